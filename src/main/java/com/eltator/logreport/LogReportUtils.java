/*
 * Single shared entry point for reporting. It forwards lifecycle, account and event calls to one
 * LogReportSDK and posts error logs to BaseService.SDKERRORLOG_URL, tagging each with a type code.
 * Payment reporting depends on order: getVirtualOrder must get a successful reply before
 * onPayReport forwards anything. initLogReport also uploads any crash info saved earlier before it
 * starts the reporting channel.
 */
package com.eltator.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.eltator.logreport.sdk.LogReportSDK;

public class LogReportUtils {
    /**
     * Every report made through an instance goes to this one channel object.
     */
    private LogReportSDK reportSDK = new LogReportSDK();

    /**
     * Sent as the "type" parameter so the server can tell login errors (1), pay errors (2) and
     * crash logs (3) apart.
     */
    public static final String LOGINERRORDATACODE = "1";//登录错误数据
    public static final String PAYERRORDATACODE = "2";//支付错误数据汇报
    public static final String CRASHHANDLERCODE = "3";//运行崩溃数据

    /**
     * Written only by getVirtualOrder's callbacks; together with isGetOrderSucc it gates
     * onPayReport.
     */
    private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;
    private boolean isGetOrderSucc = false;

    /**
     * volatile, so the double-checked lock never lets another thread see a partly built instance.
     */
    private static volatile LogReportUtils defaultInstance;

    /**
     * The first check skips locking once the instance exists. The second, inside the lock, stops
     * two threads that both saw null from each creating one.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    public void initLogReport(final Context mContext, Bundle savedInstanceState) {
        // Crash info is posted only when some is stored. error_time is the saved ERRORLOGTIME
        // preference, or an empty string if none is saved.
        String msg = TwCrashHandlerInfoUtils.getCrashHandlerInfo(mContext);
        Log.i("eltator", "initLogReport");
        if (!TextUtils.isEmpty(msg)) {
            TwHttpUtils.getInstance().post()
                    .url(BaseService.SDKERRORLOG_URL)
                    .addParams("msg", msg)
                    .addParams("type", CRASHHANDLERCODE)
                    .addParams("error_time", SPUtils.get(mContext, "ERRORLOGTIME", "").toString())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int ret, String msg) {
                            Log.i("eltator", "initLogReport, on error " + "ret = " + ret + " msg = " + msg);
                        }

                        @Override
                        protected void onNext(BaseData entity) {
                            Log.i("eltator", "initLogReport, on next " + "ret = " + entity.getRet() + " msg = " + entity.getMsg());
                            // Any onNext reply deletes the stored crash info, whatever its ret, so
                            // it is not sent again. After onError it stays and is retried on the
                            // next init.
                            TwCrashHandlerInfoUtils.delCrashHandlerInfo(mContext);
                        }
                    });
        }
        // Starts the channel whether or not there was crash info to post.
        reportSDK.initLogReport(mContext, savedInstanceState);
    }


    /**
     * This and the following methods pass their arguments straight to reportSDK.
     */
    public void onStopReport() {
        reportSDK.onStopReport();
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        reportSDK.onSaveInstanceStateReport(outState);
    }

    public void onResumeReport() {
        reportSDK.onResumeReport();
    }

    public void onRestartReport() {
        reportSDK.onRestartReport();
    }

    public void onPauseReport() {
        reportSDK.onPauseReport();
    }

    public void onNewIntentReport(Intent intent) {
        reportSDK.onNewIntentReport(intent);
    }

    public void onLoginReport(LoginReturn loginReturn) {
        reportSDK.onLoginReport(loginReturn);
    }

    /**
     * Maps to the channel's onRegisterReport.
     */
    public void onRegisterSuccReport(FastRegResult regMsg) {
        reportSDK.onRegisterReport(regMsg);
    }

    public void onRegisterErrorReport(int type, String msg) {

        reportSDK.onRegisterErrorReport(type, msg);
    }

    public void onDestroyReport() {
        reportSDK.onDestroyReport();
    }

    public void onExitResult() {
        reportSDK.onExitResult();
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    public void onEventReport(Object action) {
        reportSDK.onEventReport(action);
    }

    /**
     * isOpenVirtualOrders comes from the caller here, whereas the order report asks
     * reportSDK.getVirtualOrders(). Calls made before the order reply arrives, or after it fails,
     * are dropped rather than queued.
     */
    public void onPayReport(TWPayParams twPayParams, String payWay, boolean isOpenVirtualOrders) {
        // Reports only after getVirtualOrder has got an order from the server.
        if (isGetOrderSucc && mSyToutiaoGetOrderBean != null) {
            reportSDK.onPayReport(twPayParams, payWay, isOpenVirtualOrders);
        }
    }

    public void getVirtualOrder(final TWPayParams twPayParams, Context mContext) {
        // Posts the price as a string along with the product id.
        TwHttpUtils.getInstance().post()
                .url(BaseService.SY_TOUTIAO_GET_ORDER)
                .addParams("price", String.valueOf(twPayParams.getPrice()))
                .addParams("productid", twPayParams.getProductId())
                .build()
                .execute(new Callback<SyToutiaoGetOrderBean>(SyToutiaoGetOrderBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("eltator", "getVirtualOrder, on error " + "ret = " + ret + " msg = " + msg);
                        // Clears the flag so payments are no longer reported, although an earlier
                        // order bean is kept.
                        isGetOrderSucc = false;
                    }

                    @Override
                    protected void onNext(SyToutiaoGetOrderBean entity) {
                        mSyToutiaoGetOrderBean = entity;
                        isGetOrderSucc = true;
                        // The order is reported only after the reply has been stored, so
                        // onPayReport can forward from that point on.
                        reportSDK.onOrderReport(twPayParams, entity, reportSDK.getVirtualOrders());
                    }
                });
    }

    public void onLoginErrorReport(String msg, String errortype, String error_message) {
        // Uses type 1 and sends errortype and error_message alongside msg.
        TwHttpUtils.getInstance().post()
                .url(BaseService.SDKERRORLOG_URL)
                .addParams("msg", msg)
                .addParams("type", LOGINERRORDATACODE)
                .addParams("errortype", errortype)
                .addParams("error_message", error_message)
                .build()
                .execute(new ErrorLogCallback("onLoginErrorReport"));
    }

    public void doPayErrorReport(String msg, String orderId, String error_message) {
        // Uses type 2 and sends the order id with the error message.
        TwHttpUtils.getInstance().post()
                .url(BaseService.SDKERRORLOG_URL)
                .addParams("msg", msg)
                .addParams("type", PAYERRORDATACODE)
                .addParams("orderid", orderId)
                .addParams("error_message", error_message)
                .build()
                .execute(new ErrorLogCallback("doPayErrorReport"));
    }

    /** Logs the server's reply to an error report. */
    private static class ErrorLogCallback extends Callback<BaseData> {
        /**
         * Prefixes each log line. For example, an error reply with ret 5 and msg x logs
         * "doPayErrorReport, on error ret = 5 msg = x".
         */
        private final String report;

        ErrorLogCallback(String report) {
            super(BaseData.class);
            this.report = report;
        }

        @Override
        protected void onError(int ret, String msg) {
            Log.i("eltator", report + ", on error " + "ret = " + ret + " msg = " + msg);
        }

        @Override
        protected void onNext(BaseData entity) {
            Log.i("eltator", report + ", on next " + "ret = " + entity.getRet() + " msg = " + entity.getMsg());
        }
    }

}
