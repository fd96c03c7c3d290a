/*
 * On startup, reads the integer manifest metadata ELTATOR_CHANNELID and stores it as a string in
 * the shared TwBaseInfo.gChannelId, which EltatorH5GameActivity later reads to choose its web view
 * layout. For any channel other than "56" it also starts the X5 browser environment asynchronously
 * through QbSdk. The callback passed to QbSdk only logs whether view init finished.
 */
package com.eltator.mobile;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.eltator.game.sdk.TWApplication;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.tencent.smtt.sdk.QbSdk;

public class EltatorApplication extends TWApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("eltator", " EltatorApplication onCreate");

        // Appending "" turns the int into the string form that both this class and the activity
        // compare against "56".
        TwBaseInfo.gChannelId = TWHttpUtils.getIntFromMateData(this.getPackageName(),
                this.getPackageManager(), "ELTATOR_CHANNELID") + "";

        Log.i("eltator", "channelId is " + TwBaseInfo.gChannelId);

        boolean isX5 = false;

        // channel 56 uses the system webview, every other channel initialises X5
        if (!TwBaseInfo.gChannelId.equals("56")) {
            isX5 = true;
        }

        if (isX5) {
            Log.i("eltator", "QbSdk.PreInitCallback");

            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    Log.i("eltator", " onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };

            QbSdk.initX5Environment(getApplicationContext(), cb);
        }


    }

}
