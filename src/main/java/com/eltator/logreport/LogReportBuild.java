/*
 * Declares the hooks a reporting channel implements: activity lifecycle callbacks, login,
 * registration success and failure, order and payment reports, and generic events. LogReportUtils
 * calls them through its LogReportSDK, passing each argument through unchanged.
 */
package com.eltator.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.SyToutiaoGetOrderBean;

public abstract class LogReportBuild {

    //初始化数据汇报渠道
    public abstract void initLogReport(Context context, Bundle savedInstanceState);

    protected abstract void onStopReport();

    public abstract void onSaveInstanceStateReport(Bundle outState);

    public abstract void onResumeReport();

    protected abstract void onRestartReport();

    public abstract void onPauseReport();

    protected abstract void onNewIntentReport(Intent intent);

    /**
     * Receives the LoginReturn exactly as given to LogReportUtils.onLoginReport.
     */
    public abstract void onLoginReport(LoginReturn msg);

    public abstract void onExitResult();

    //帐号注册成功汇报
    public abstract void onRegisterReport(FastRegResult regMsg);

    //帐号注册失败错误码汇报
    public abstract void onRegisterErrorReport(int code, String msg);

    /**
     * Lifecycle hooks such as this one carry no data; the implementation decides what each event
     * reports.
     */
    protected abstract void onDestroyReport();

    /**
     * Receives the new Configuration unchanged from LogReportUtils.onConfigurationChangedReport.
     */
    public abstract void onConfigurationChangedReport(Configuration newConfig);

    // 是否开启测试直接支付充值汇报
    public abstract boolean getVirtualOrders();

    // 下单汇报
    public abstract void onOrderReport(TWPayParams twPayParams, SyToutiaoGetOrderBean orderEntity, boolean isOpenVirtualOrders);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    // 支付汇报
    public abstract void onPayReport(TWPayParams twPayParams, String payWay, boolean isOpenVirtualOrders);

    /**
     * The action is an untyped Object, so each implementation must check what it was given.
     */
    public abstract void onEventReport(Object action);
}
