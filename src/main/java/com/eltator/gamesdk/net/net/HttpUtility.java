/*
 * Makes one blocking HTTP call and turns every outcome into an HttpCallResult. GET appends the
 * parameters to the URL, and POST writes them as a form body in the given charset. The state is
 * the response code, 408 on a socket timeout or 0 on any other I/O error, and getErrMsgInner turns
 * that state into a message for the user.
 */
package com.eltator.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Sends a form request over HttpURLConnection; a failed request comes back as a result too.
 */
public class HttpUtility {

    /**
     * Fifteen seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public enum HttpMethod {
        GET, POST
    }

    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String parameters, HttpMethod method) {
        HttpCallResult result = new HttpCallResult();
        HttpURLConnection connection = null;
        try {
            boolean isGet = method == HttpMethod.GET;
            // Appends with "&" when the URL already has a query. For example, "a?x=1" with "y=2"
            // gives "a?x=1&y=2", and "a" gives "a?y=2".
            String target = isGet && parameters != null && !parameters.isEmpty()
                    ? url + (url.contains("?") ? "&" : "?") + parameters : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method.name());
            if (!isGet) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                try (OutputStream out = connection.getOutputStream()) {
                    // Null parameters send an empty body. An unknown charset throws
                    // UnsupportedEncodingException, which ends up as state 0.
                    out.write((parameters == null ? "" : parameters).getBytes(charset));
                }
            }
            result.state = connection.getResponseCode();
            // Codes of 400 and above read the error stream, which can be null, in which case the
            // result is left null.
            InputStream in = result.state < 400 ? connection.getInputStream() : connection.getErrorStream();
            result.result = in == null ? null : read(in, charset);
        } catch (SocketTimeoutException e) {
            // This catch comes before the IOException catch because SocketTimeoutException is an
            // IOException.
            result.state = 408;
        } catch (IOException e) {
            // Also covers a malformed URL or an unsupported charset, both of which are
            // IOExceptions.
            result.state = 0;
        } finally {
            if (connection != null) {
                // The connection is disconnected on every path, success or failure.
                connection.disconnect();
            }
        }
        return result;
    }

    public String getErrMsgInner(HttpCallResult result) {
        // A null result and state 0 both give the connection-failure message, and 408 gives the
        // timeout message. Any other code is shown appended to the server-error text.
        if (result == null || result.state == 0) {
            return "网络连接失败";
        }
        if (result.state == 408) {
            return "网络请求超时";
        }
        return "服务器异常:" + result.state;
    }

    private static String read(InputStream in, String charset) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole body at
            // once.
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        }
    }
}
