/*
 * A singleton facade for the game. initSDK sets up the app info, the host address and event
 * reporting, and then the TWSDK core. login, logout, exit and pay forward to TWSDK and do not use
 * their activity argument. Most activity lifecycle hooks forward to LogReportUtils, while
 * onActivityResult, onStart and onWindowFocusChanged do nothing.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWConfig;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.logreport.LogReportUtils;

/**
 * The SDK facade the game calls: init, login, logout, exit, pay, and the activity's lifecycle,
 * which goes on to the event reporting.
 */
public class TwAPI {

    private static TwAPI instance;

    private int screenOrientation;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * TWSDK init comes last, so its adapters are built after reporting is set up. initSDK must run
     * before login, logout, exit or pay, because those calls use the adapters that this step
     * creates.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        TWConfig.setAppInfo(activity);
        TWConfig.setHostAddress(activity);
        LogReportUtils.getDefault().initLogReport(activity, savedInstanceState);
        TWSDK.getInstance().init(activity, callBack);
    }

    public void login(Activity activity) {
        // The activity argument is not used; only TWSDK's stored activity reaches the adapter.
        TWSDK.getInstance().login();
    }

    public void logout(Activity activity) {
        TWSDK.getInstance().logout();
    }

    public void exit(Activity activity) {
        TWSDK.getInstance().exit();
    }

    public void pay(Activity activity, TWPayParams params) {
        // The params go to the pay adapter unchanged, and the result returns later through
        // TWSDK.onResult.
        TWSDK.getInstance().pay(params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Each reporting hook fetches LogReportUtils.getDefault() on every call rather than
        // holding a reference.
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onDestroy() {
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onNewIntent(Intent intent) {
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onPause() {
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onRestart() {
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onResume() {
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onSaveInstanceState(Bundle outState) {
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onStart() {
    }

    public void onStop() {
        LogReportUtils.getDefault().onStopReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
