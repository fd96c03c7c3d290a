/*
 * A process-wide singleton links the game to one channel's adapters. onAppCreate loads the
 * settings file from assets, and init stores the activity and callback, then builds both adapters
 * by reflection. login, logout, exit and pay go to those adapters. The channel reports back
 * through onLoginResult and onResult, which turn numeric codes into calls on the game's callback,
 * so init has to run before any of these.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.logreport.LogReportUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK core: holds the game's activity, the SDK params, the in-game flag and the channel's
 * adapters, and hands each result code to the game's TwSDKCallBack.
 */
public class TWSDK {

    private static final String SDK_PARAMS_FILE = "eltator_developer_config.properties";
    private static final String USER_ADAPTER = "com.a.b.c.a.EltatorUserAdapter";
    private static final String PAY_ADAPTER = "com.a.b.c.a.EltatorPayAdapter";

    private static TWSDK instance;

    private Activity context;
    /**
     * Starts with empty properties, so getSDKParams is never null, even before onAppCreate; until
     * then every key reads as null.
     */
    private TWSDKParams sdkParams = new TWSDKParams(new Properties());
    private TwSDKCallBack callBack;
    private TWUserAdapter userAdapter;
    private TWPay payAdapter;
    private boolean inGame;

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onAppCreate(Application application) {
        Properties configs = new Properties();
        // Try-with-resources closes the asset stream even when loading fails, and the reader
        // decodes the file as UTF-8.
        try (InputStream in = application.getAssets().open(SDK_PARAMS_FILE)) {
            configs.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable file is logged rather than thrown, and the SDK then runs
            // with empty params.
            Log.e("eltator", "no SDK params: " + e);
        }
        sdkParams = new TWSDKParams(configs);
    }

    /**
     * Makes the adapters; the user adapter's constructor initialises the channel SDK, whose
     * result reaches the callback as code 1.
     */
    public void init(Activity context, TwSDKCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        // Runs after the context assignment because newAdapter passes the context field to each
        // adapter's constructor.
        userAdapter = (TWUserAdapter) newAdapter(USER_ADAPTER);
        payAdapter = (TWPay) newAdapter(PAY_ADAPTER);
    }

    private Object newAdapter(String className) {
        try {
            // Needs a public constructor that takes exactly one Activity. A missing class or
            // constructor, or a constructor that throws, becomes an IllegalStateException, so init
            // fails.
            return Class.forName(className).getConstructor(Activity.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no adapter " + className, e);
        }
    }

    public Activity getContext() {
        return context;
    }

    public TWSDKParams getSDKParams() {
        return sdkParams;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    public void login() {
        // Uses the adapter that init built, so calling this before init throws a
        // NullPointerException.
        userAdapter.login();
    }

    public void logout() {
        userAdapter.logout();
    }

    public void exit() {
        userAdapter.exit();
    }

    public void pay(TWPayParams params) {
        payAdapter.pay(params);
    }

    public void onLoginResult(TwUser user, boolean isSuccess) {
        callBack.onLoginResult(user, isSuccess);
    }

    /**
     * 1: init, 8: logout, 10 / 11 / 33: pay success / fail / cancel, 34: exit.
     */
    public void onResult(int code, String msg) {
        // Every code is logged before dispatch, including codes that no case handles.
        Log.i("eltator", "onResult " + code + " " + msg);
        switch (code) {
            case 1:
                callBack.onInitResult(code);
                break;
            case 8:
                callBack.onLogoutResult(code);
                break;
            // The three pay codes share one callback, which receives the code so the game can tell
            // success, failure and cancel apart.
            case 10:
            case 11:
            case 33:
                callBack.onPayResult(code);
                break;
            case 34:
                // Exit is reported to the log reporting before the game hears of it.
                LogReportUtils.getDefault().onExitResult();
                callBack.onExitResult(true);
                break;
            // Any other code, such as 2, is only logged.
            default:
                break;
        }
    }
}
