/*
 * Runs a built request on AsyncTask's thread pool and delivers the outcome to an optional Callback
 * on the main thread. doGetData checks connectivity, shows the loading dialog if the request's
 * ParamsBean asks for it, and runs the inherited callHttpRequestAndResponse off the main thread.
 * It then closes the dialog and passes either the response text or an error message to
 * Callback.onAfter. The object also listens for the dialog being cancelled and cancels the running
 * task.
 */
package com.eltator.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {
    private HttpUtility.HttpMethod method;

    private TwHttpRequest twHttpRequest;
    private Callback<?> callback;

    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;


    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;


    public RequestCall(TwHttpRequest twHttpRequest, HttpMethod method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }

    public void doGetData() {

        // With no network a toast is shown and the method returns before any task is created, so
        // the callback is never called.
        boolean isCurrentNetWorkAvailable = CommonFunctionUtils.isNetWorkAvailable(TwBaseInfo.gContext);
        if (!isCurrentNetWorkAvailable) {
            ToastUtils.toastShow(TwBaseInfo.gContext, "网络错误");
            return;
        }
        //  得到结果
        postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {

            @Override
            protected HttpCallResult doInBackground(String... params) {
                // Logging sits in its own try block so that a failure there, such as a null
                // mParameters, cannot stop the request.
                try {
                    Log.i("eltator", "url=" + twHttpRequest.url);
                    Log.i("eltator", "twHttpRequest.mParameters=" + twHttpRequest.mParameters.toString());
                } catch (Exception e) {

                }
                HttpCallResult result = callHttpRequestAndResponse(twHttpRequest.url, "utf8", twHttpRequest.mParameters, method);
                Log.i("eltator", "result = " + (result == null ? null : result.result));
                return result;
            }

            /*进度条*/
            @Override
            protected void onPreExecute() {
                // paramsBean must be set, as both builders do; the dialog's cancel listener is
                // this RequestCall, which wires a user cancel to onCancel.
                if (twHttpRequest.paramsBean.isShowprogressDia()) {
                    TwLoadingDialog.showDialogForLoading(twHttpRequest.paramsBean.getmActivity(), twHttpRequest.paramsBean.getDiaMsg(), true).setOnCancelListener(RequestCall.this);
                }
            }

            /**
             * 获取到网络请求返回之后的结果
             * @param result
             */
            @Override
            protected void onPostExecute(HttpCallResult result) {
                super.onPostExecute(result);
                try {
                    // The dialog stays open for the reg_msg action and is closed for every other
                    // action, including requests without params.
                    String doParam = twHttpRequest.params == null ? null : twHttpRequest.params.get("do");
                    if (!"reg_msg".equals(doParam)) {
                        Log.i("eltator", "do = " + doParam);
                        TwLoadingDialog.cancelDialogForLoading();
                    }
                    // A null result throws here and is swallowed, then handled by the null check
                    // below.
                    Log.i("eltator", "http result = " + result.result);
                } catch (Exception e) {

                }
                // Null or empty responses go to the callback as getErrMsgInner's text, which
                // onAfter then tries to parse like any reply.
                if (result == null || TextUtils.isEmpty(result.result)) {  //网络通信失败了、包括断网了等等
                    if (callback != null) {
                        callback.onAfter(getErrMsgInner(result));
                    }
                    return;
                }
                // Status 200 passes the body through, and any other status sends the error text.
                // Status 555 also shows that text as a toast, but only when a callback is set.
                if (result.state == 200) {
                    if (callback != null) {
                        callback.onAfter(result.result);
                    }
                } else if (callback != null) {
                    callback.onAfter(getErrMsgInner(result));
                    if (result.state == 555) {
                        ToastUtils.toastShow(TWSDK.getInstance().getContext().getApplicationContext(), getErrMsgInner(result));
                    }
                }
            }


        };

        postAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Without a callback the result is only logged.
     */
    public void execute() {
        doGetData();
    }

    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    /* 提供给外部的，超时时长*/
    public void setConnTimeOut(long timeOut) {
        this.connTimeOut = timeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setReadTimeOut(long timeOut) {
        this.readTimeOut = timeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setWriteTimeOut(long timeout) {
        this.writeTimeOut = timeout;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels only a task that is still running and not already cancelled, then drops the
        // reference; a dialog cancelled after the task finished does nothing.
        if (postAsyncTask != null && !postAsyncTask.isCancelled() && postAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            postAsyncTask.cancel(true);
            postAsyncTask = null;
        }
    }

}
