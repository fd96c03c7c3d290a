/*
 * Runs the HTTP helper against a local SdkServer. Each request is built through the post or get
 * chain with url and addParams, then executed with a Reply callback that records what reaches
 * onNext or onError. Each test gets a fresh server and app info from a throwaway activity, and
 * send blocks in waitFor until either callback has fired. The tests check the signing fields added
 * to requests, how a refused reply, a missing page and a down server are routed, and that nothing
 * is sent without a network.
 */
package com.eltator.gamesdk.net.http;

import static com.eltator.mobile.GameScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.eltator.game.sdk.TWConfig;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.mobile.GameScreen;
import com.eltator.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TwHttpUtilsTest {

    private SdkServer server;
    private String errorLogUrl;

    @Before
    public void start() throws Exception {
        server = new SdkServer();
        errorLogUrl = server.getApi() + "/log/sdkErrorLog.php";
        // Done before each test so the requests carry the app fields asserted below, such as appid
        // 1001.
        TWConfig.setAppInfo(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSignedPostAndGetReachTheServerAndComeBackThroughOnNext() {
        // The message mixes &, =, + and non-ASCII text, so the equality below shows the body was
        // encoded and decoded intact.
        Reply post = send(TwHttpUtils.getInstance().post().url(errorLogUrl).addParams("msg", "posted a=1&b=2 + 日志").addParams("type", "3").build());
        Reply get = send(TwHttpUtils.getInstance().get().url(errorLogUrl).addParams("msg", "got a=1&b=2 + 日志").build());

        assertEquals(1, post.next.getRet());
        assertEquals(1, get.next.getRet());
        // Index 0 is the post and index 1 the get, because send waits for each reply before the
        // next request starts.
        Map<String, String> posted = server.getErrorLogs().get(0);
        assertEquals("posted a=1&b=2 + 日志", posted.get("msg"));
        assertEquals("1001", posted.get("appid"));
        // The expected sign is recomputed from the time field this request carried, as the MD5 of
        // the key string followed by that time, rather than being fixed.
        assertEquals(MD5.getMD5String("eltator_app_key" + posted.get("time")), posted.get("sign"));
        Map<String, String> got = server.getErrorLogs().get(1);
        assertEquals("got a=1&b=2 + 日志", got.get("msg"));
        // mtype 67 is expected on the get even though the test never added it.
        assertEquals("67", got.get("mtype"));
        assertEquals(MD5.getMD5String("eltator_app_key" + got.get("time")), got.get("sign"));
    }

    @Test
    public void aReplyOtherThanRet1AndADownServerComeBackThroughOnError() {
        // Without a msg the server refuses the log; its ret 0 and text are expected through
        // onError, not onNext.
        Reply refused = send(TwHttpUtils.getInstance().post().url(errorLogUrl).addParams("type", "3").build());
        Reply missing = send(TwHttpUtils.getInstance().post().url(server.getApi() + "/no/such/page.php").addParams("msg", "lost").build());
        // The server is stopped early so the third request meets a closed port; @After then stops
        // it a second time.
        server.stop();
        Reply down = send(TwHttpUtils.getInstance().post().url(errorLogUrl).addParams("msg", "lost").build());

        assertEquals(0, refused.errorCode.intValue());
        assertEquals("no log text", refused.errorMsg);
        // A missing page and an unreachable server are both expected to report -10086.
        assertEquals(-10086, missing.errorCode.intValue());
        assertEquals(-10086, down.errorCode.intValue());
        assertNull(refused.next);
    }

    @Test
    public void withNoNetworkNothingIsSentAndTheToastSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Reply reply = new Reply();

        TwHttpUtils.getInstance().post().url(errorLogUrl).addParams("msg", "offline").build().execute(reply);
        // One pass of the main looper is used instead of waitFor, because neither callback is
        // expected to fire and waitFor would fail after 5 s.
        GameScreen.idle();

        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getErrorLogs().isEmpty() && reply.next == null && reply.errorCode == null);
    }

    private static Reply send(RequestCall call) {
        Reply reply = new Reply();
        call.execute(reply);
        // Waits up to about 5 s for either callback; if neither fires, waitFor's assert fails the
        // test.
        waitFor(() -> reply.next != null || reply.errorCode != null);
        return reply;
    }

    /**
     * Each field stays null until its callback sets it, which send and the asserts read as "no
     * reply yet".
     */
    private static class Reply extends Callback<BaseData> {
        BaseData next;
        Integer errorCode;
        String errorMsg;

        Reply() {
            // Passes the class that the reply body is parsed into.
            super(BaseData.class);
        }

        @Override
        protected void onNext(BaseData base) {
            next = base;
        }

        @Override
        protected void onError(int errorCode, String msg) {
            this.errorCode = errorCode;
            errorMsg = msg;
        }
    }
}
