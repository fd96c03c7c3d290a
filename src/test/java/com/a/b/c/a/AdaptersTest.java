/*
 * Checks which methods the user and pay adapters report as supported once the SDK has been
 * initialised with the ELTATOR_CONTROL_TYPE meta-data set to "login,pay".
 */
package com.a.b.c.a;

import static com.eltator.mobile.GameScreen.setMetaData;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @Test
    public void theUserAdapterSupportsTheControlTypesAndThePayAdapterEverything() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written before init runs, so init sees the comma-separated list.
        setMetaData("ELTATOR_CONTROL_TYPE", "login,pay");
        // Every callback body is empty because the test only needs init to have run.
        TWSDK.getInstance().init(activity, new TwSDKCallBack() {
            public void onInitResult(int code) {
            }

            public void onLoginResult(TwUser user, boolean isSuccess) {
            }

            public void onPayResult(int payState) {
            }

            public void onLogoutResult(int state) {
            }

            public void onExitResult(boolean isExit) {
            }
        });
        EltatorUserAdapter user = new EltatorUserAdapter(activity);

        assertTrue(user.isSupportMethod("login") && user.isSupportMethod("pay"));
        // "log" is a prefix of "login" yet must be unsupported, so the check matches whole names,
        // not prefixes.
        assertFalse(user.isSupportMethod("exit") || user.isSupportMethod("log"));
        // The pay adapter is expected to support even "exit", which is outside the configured
        // list.
        assertTrue(new EltatorPayAdapter(activity).isSupportMethod("exit"));
    }
}
