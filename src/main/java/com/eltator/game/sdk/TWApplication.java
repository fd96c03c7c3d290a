/*
 * Application subclass that logs each lifecycle callback and forwards it to the TWSDK singleton.
 */
package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * TW游戏 - 安卓集成SDK
 */
public class TWApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // super runs first so the base context is attached before TWSDK receives it.
        super.attachBaseContext(base);
        Log.i("eltator", "application attachBaseContext");
        TWSDK.getInstance().onAppAttachBaseContext(this, base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("eltator", "application onConfigurationChanged");
        TWSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("eltator", "application onAppCreate");
        // The crash handler is set up with the application context before TWSDK.onAppCreate runs.
        TwCrashHandler crashHandler = TwCrashHandler.getInstance();  
        crashHandler.init(getApplicationContext());
        TWSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        // Only logs; nothing is forwarded to TWSDK, and Android calls onTerminate only in emulated
        // processes.
        Log.i("eltator", "application onTerminate");
    }
}
