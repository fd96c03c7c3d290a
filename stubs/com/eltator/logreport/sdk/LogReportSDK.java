/*
 * Each reporting hook only writes its name, and for some hooks the error code, pay way or action,
 * to the Android log under the LogReportSDK tag. getVirtualOrders always answers false.
 */
package com.eltator.logreport.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.eltator.logreport.LogReportBuild;

/**
 * Stand-in for the reporting channel, an ad data service that is not rebuilt here: it logs each
 * report it gets under the tag LogReportSDK and sends nothing.
 */
public class LogReportSDK extends LogReportBuild {

    private static final String TAG = "LogReportSDK";

    @Override
    public void initLogReport(Context context, Bundle savedInstanceState) {
        Log.i(TAG, "initLogReport");
    }

    @Override
    public void onStopReport() {
        Log.i(TAG, "onStopReport");
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        Log.i(TAG, "onSaveInstanceStateReport");
    }

    @Override
    public void onResumeReport() {
        Log.i(TAG, "onResumeReport");
    }

    @Override
    public void onRestartReport() {
        Log.i(TAG, "onRestartReport");
    }

    @Override
    public void onPauseReport() {
        Log.i(TAG, "onPauseReport");
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        Log.i(TAG, "onNewIntentReport");
    }

    @Override
    public void onLoginReport(LoginReturn msg) {
        Log.i(TAG, "onLoginReport");
    }

    @Override
    public void onExitResult() {
        Log.i(TAG, "onExitResult");
    }

    @Override
    public void onRegisterReport(FastRegResult regMsg) {
        Log.i(TAG, "onRegisterReport");
    }

    @Override
    public void onRegisterErrorReport(int code, String msg) {
        Log.i(TAG, "onRegisterErrorReport " + code);
    }

    @Override
    public void onDestroyReport() {
        Log.i(TAG, "onDestroyReport");
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChangedReport");
    }

    @Override
    public boolean getVirtualOrders() {
        return false;
    }

    @Override
    public void onOrderReport(TWPayParams twPayParams, SyToutiaoGetOrderBean orderEntity, boolean isOpenVirtualOrders) {
        Log.i(TAG, "onOrderReport");
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResultReport");
    }

    @Override
    public void onPayReport(TWPayParams twPayParams, String payWay, boolean isOpenVirtualOrders) {
        Log.i(TAG, "onPayReport " + payWay);
    }

    @Override
    public void onEventReport(Object action) {
        Log.i(TAG, "onEventReport " + action);
    }
}
