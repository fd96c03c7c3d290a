package com.eltator.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's server (the ELTATOR_API host), a game server not rebuilt here. It runs on
 * a loopback port, takes the error-log request (POST form or GET query) at /log/sdkErrorLog.php,
 * keeps the params it got and answers ret 1, or ret 0 when the log text msg is missing. It also
 * takes the order request at ORDER_PATH, keeps its params and answers ret 1. Point the ELTATOR_API
 * meta-data at getApi(), and BaseService.SY_TOUTIAO_GET_ORDER at getApi() + ORDER_PATH.
 */
public class SdkServer {

    public static final String ORDER_PATH = "/api/sy_toutiao_get_order.php";

    private final HttpServer server;
    private final List<Map<String, String>> errorLogs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log/sdkErrorLog.php", this::errorLog);
        server.createContext(ORDER_PATH, this::order);
        server.start();
    }

    public String getApi() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public List<Map<String, String>> getErrorLogs() {
        return errorLogs;
    }

    public List<Map<String, String>> getOrders() {
        return orders;
    }

    public void stop() {
        server.stop(0);
    }

    private void errorLog(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        errorLogs.add(params);
        String msg = params.get("msg");
        reply(exchange, msg == null || msg.isEmpty()
                ? "{\"ret\":0,\"msg\":\"no log text\"}" : "{\"ret\":1,\"msg\":\"ok\"}");
    }

    private void order(HttpExchange exchange) throws IOException {
        orders.add(params(exchange));
        reply(exchange, "{\"ret\":1,\"msg\":\"ok\"}");
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        return parseForm("POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery());
    }

    private static void reply(HttpExchange exchange, String reply) throws IOException {
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null) {
            return params;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
