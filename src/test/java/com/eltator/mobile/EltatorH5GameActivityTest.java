/*
 * Drives EltatorH5GameActivity through GameScreen under Robolectric: launch, the permission
 * request, the sign-in dialog, loading the game page, paying from the page's twAnd JavaScript
 * interface, switching user, the back key, rotation and the webview client's link handling.
 * GAME_URL captures the uid and session id that a sign-in puts into the page URL, so tests can
 * compare them across sign-ins. ChannelPlatform's billing answer is static and is reset to unpaid
 * after each test. playing() is the shared setup that leaves a signed-in game whose page has
 * finished loading.
 */
package com.eltator.mobile;

import static com.eltator.mobile.GameScreen.allowPermissions;
import static com.eltator.mobile.GameScreen.find;
import static com.eltator.mobile.GameScreen.idle;
import static com.eltator.mobile.GameScreen.launch;
import static com.eltator.mobile.GameScreen.setMetaData;
import static com.eltator.mobile.GameScreen.signIn;
import static com.eltator.mobile.GameScreen.textOf;
import static com.eltator.mobile.GameScreen.waitFor;
import static com.eltator.mobile.GameScreen.waitForSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.h5.game.R;
import com.eltator.mobile.webview.H5Webview;
import com.eltator.mobile.webview.H5X5Webview;
import com.eltator.platform.ChannelPlatform;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EltatorH5GameActivityTest {

    /**
     * Group 1 captures the uid digits and group 2 the session id of word characters and hyphens;
     * find() is used, so the match may sit anywhere in the URL.
     */
    private static final Pattern GAME_URL = Pattern.compile("appid=1001&uname=alice&uid=(\\d+)&sessionid=([\\w-]+)");

    @After
    public void resetBilling() {
        // The answer is static, so a test that sets it to paid or cancelled must not carry that
        // into the next test.
        ChannelPlatform.setBillingAnswer(ChannelPlatform.PAY_UNPAID);
    }

    @Test
    public void launchShowsTheReadyPageOverTheX5WebviewInTheNamedOrientation() {
        EltatorH5GameActivity activity = launch().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tw_homepage_readypage).getVisibility());
        assertTrue(activity.findViewById(R.id.tw_game_webview) instanceof H5X5Webview);
        // Portrait is the orientation expected after a plain launch with no meta-data changed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void channel56GetsTheSystemWebviewAndPlaysOnIt() {
        // Passed as an int, so setMetaData stores it with putInt.
        setMetaData("ELTATOR_CHANNELID", 56);
        // onCreate is run again after the meta-data change so application-level setup sees channel
        // 56 before the launch.
        RuntimeEnvironment.getApplication().onCreate();
        EltatorH5GameActivity activity = launch().get();
        // With channel 56 the view is the system-webview H5Webview, not the X5 view that the
        // default launch gives.
        H5Webview webview = activity.findViewById(R.id.tw_game_webview);

        signIn(allowPermissions(activity), "alice");
        // The client is taken from the shadow here, while the X5 tests call the view's own client.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, webview.getUrl());

        assertTrue(GAME_URL.matcher(webview.getUrl()).find());
        assertEquals(View.VISIBLE, webview.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tw_homepage_readypage).getVisibility());

        // A link to another site is expected to leave the game URL in place and open through a
        // started activity that carries the link as its data.
        shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "https://elsewhere.test/page");
        assertTrue(GAME_URL.matcher(webview.getUrl()).find());
        assertEquals("https://elsewhere.test/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstStartAsksForThePermissionsAndARefusalStopsInit() {
        EltatorH5GameActivity activity = launch().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The three permissions are expected in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));

        // One denial among the grants is enough to stop init.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertEquals("请前往设置权限界面批准权限再重启游戏", ShadowToast.getTextOfLatestToast());
        // The absence of the "init success" log line is the sign that init stopped.
        assertFalse(ShadowLog.getLogsForTag("eltator").stream().anyMatch(log -> log.msg.equals("init success")));
    }

    @Test
    public void signingInLoadsTheGameUnderTheLoadingDialogUntilThePageFinishes() {
        EltatorH5GameActivity activity = launch().get();
        H5X5Webview webview = activity.findViewById(R.id.tw_game_webview);

        signIn(allowPermissions(activity), "alice");
        // Waits until no thread named Timer-… is left, so timed work started by the sign-in has
        // run before the asserts.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("Timer-")));

        Matcher url = GAME_URL.matcher(webview.getUrl());
        assertTrue(webview.getUrl().startsWith(BaseService.INGAME) && url.find());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing() && textOf(loading).contains("正在加载游戏"));
        // The logged game URL masks the session id as ***, while the uid matches the one in the
        // real URL.
        assertTrue(ShadowLog.getLogsForTag("eltator").stream().anyMatch(log -> log.msg.equals(
                "gameUrl is appid=1001&uname=alice&uid=" + url.group(1) + "&sessionid=***")));

        // Finishing the page is expected to close the loading dialog and replace the ready page
        // with the webview.
        webview.getWebViewClient().onPageFinished(webview, webview.getUrl());

        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, webview.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tw_homepage_readypage).getVisibility());
    }

    @Test
    public void anAccountKeepsItsUidAcrossSignInsWithANewSession() {
        EltatorH5GameActivity activity = launch().get();
        H5X5Webview webview = activity.findViewById(R.id.tw_game_webview);
        signIn(allowPermissions(activity), "alice");
        Matcher first = GAME_URL.matcher(webview.getUrl());
        assertTrue(first.find());

        webview.getWebViewClient().onPageFinished(webview, webview.getUrl());
        // switchUser brings the sign-in dialog back, which waitForSignIn then picks up.
        switchUser(webview);
        signIn(waitForSignIn(), "alice");

        Matcher second = GAME_URL.matcher(webview.getUrl());
        assertTrue(second.find());
        // The same account keeps the same uid, while each sign-in must get a new session id.
        assertEquals(first.group(1), second.group(1));
        assertNotEquals(first.group(2), second.group(2));
    }

    @Test
    public void aFailedSignInShowsTheTimeoutDialogWhoseConfirmSignsInAgain() {
        EltatorH5GameActivity activity = launch().get();

        // An empty account makes the sign-in fail.
        signIn(allowPermissions(activity), "");

        // The timeout dialog is a DialogFragment tagged with the activity's simple class name.
        DialogFragment timeout = (DialogFragment) activity.getFragmentManager().findFragmentByTag("EltatorH5GameActivity");
        Dialog dialog = timeout.getDialog();
        // textOf brackets each visible text, so this requires these three texts first, in this
        // order.
        assertTrue(dialog.isShowing() && textOf(dialog).startsWith("[网络请求超时][点击确定重新登陆][确定]"));
        assertFalse(timeout.isCancelable());

        // find returns the first Button met depth-first in the dialog's view tree.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(waitForSignIn().isShowing());
    }

    @Test
    public void aTapOnTheReadyPageSignsInOnlyWhileLoggedOut() {
        EltatorH5GameActivity activity = launch().get();
        AlertDialog delayed = allowPermissions(activity);

        // A tap while logged out is expected to open a new sign-in dialog, distinct from the one
        // the delayed login showed.
        activity.findViewById(R.id.tw_homepage_readypage).performClick();
        idle();
        AlertDialog tapped = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(delayed, tapped);
        signIn(tapped, "alice");
        // After the reset, a null latest dialog proves that the second tap, made while signed in,
        // opened none.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.tw_homepage_readypage).performClick();
        idle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void thePagePaysThroughTheSdkAndToastsTheAnswer() {
        H5X5Webview webview = playing();
        // The page reaches the SDK through the JavaScript interface named twAnd, which is read
        // from the X5 view's underlying WebView.
        H5X5Webview.WebJs twAnd = (H5X5Webview.WebJs) shadowOf((android.webkit.WebView) webview.getView()).getJavascriptInterface("twAnd");

        // With the default unpaid answer the toast reports failure; each answer set below is
        // expected to give its own toast.
        pay(twAnd, "6");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        ChannelPlatform.setBillingAnswer(ChannelPlatform.PAY_PAID);
        pay(twAnd, "6");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        ChannelPlatform.setBillingAnswer(ChannelPlatform.PAY_CANCELLED);
        pay(twAnd, "6");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceThatIsNoNumberPaysNothing() {
        H5X5Webview.WebJs twAnd = (H5X5Webview.WebJs) shadowOf((android.webkit.WebView) playing().getView()).getJavascriptInterface("twAnd");
        // Clears the toasts left by the sign-in, so the count below covers only this payment.
        ShadowToast.reset();

        pay(twAnd, "x");

        // A price of "x" is expected to stop before any payment or toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void switchUserBlanksThePageAndAsksToSignInAgain() {
        H5X5Webview webview = playing();
        EltatorH5GameActivity activity = (EltatorH5GameActivity) webview.getContext();

        switchUser(webview);

        assertEquals("about:blank", webview.getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tw_homepage_readypage).getVisibility());
        assertTrue(waitForSignIn().isShowing());
    }

    @Test
    public void theBackKeyAsksWhetherToLeaveAndContinueStays() {
        EltatorH5GameActivity activity = (EltatorH5GameActivity) playing().getContext();

        // true means the activity consumed the back key instead of closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏?", shadowOf(exit).getTitle());
        // The neutral button leaves the game; the positive button clicked next is the one that
        // stays.
        assertEquals("退出游戏", exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        // Continuing only dismisses the dialog; the activity is not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rotationSwapsTheBackgrounds() {
        ActivityController<EltatorH5GameActivity> controller = launch();
        View readyPage = controller.get().findViewById(R.id.tw_homepage_readypage);
        View webview = controller.get().findViewById(R.id.tw_game_webview);

        // The views found before the change are checked after it, so the activity is expected to
        // update their backgrounds in place.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(R.drawable.h5background_land, shadowOf(readyPage.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.h5background_land, shadowOf(webview.getBackground()).getCreatedFromResId());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Back in portrait, only the ready page's background is checked.
        assertEquals(R.drawable.h5background, shadowOf(readyPage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void linksGoToAlipayWechatOrTheWebviewAndAnSslErrorCancels() {
        EltatorH5GameActivity activity = launch().get();
        H5X5Webview webview = activity.findViewById(R.id.tw_game_webview);
        com.tencent.smtt.sdk.WebViewClient client = webview.getWebViewClient();
        // The user agent is expected to end with the SDK's own suffix.
        assertTrue(webview.getSettings().getUserAgentString().endsWith(" TW_Webview(wzcq)/1.2.4.124"));

        // With neither payment app installed, each link gives a not-installed toast instead of
        // starting anything.
        client.shouldOverrideUrlLoading(webview, "alipays://platformapi/startapp?order=1");
        assertEquals("您尚未安装支付宝", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(webview, "https://pay.test/weixin/order?id=1");
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());

        // install adds bare package entries to the shadow package manager, which is enough for the
        // installed check.
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        client.shouldOverrideUrlLoading(webview, "alipays://platformapi/startapp?order=1");
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startapp?order=1", alipay.getDataString());
        client.shouldOverrideUrlLoading(webview, "https://pay.test/weixin/order?id=1");
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        // The weixin link opens TwWebReActivity with the URL as pay_url instead of an external
        // app.
        assertEquals(TwWebReActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals("https://pay.test/weixin/order?id=1", wechat.getStringExtra("pay_url"));

        // Links under BaseService.www load in the game webview, while others leave it unchanged
        // and go to a started activity.
        client.shouldOverrideUrlLoading(webview, BaseService.www + "/api/h5/level2.php");
        assertEquals(BaseService.www + "/api/h5/level2.php", webview.getUrl());
        client.shouldOverrideUrlLoading(webview, "https://elsewhere.test/page");
        assertEquals(BaseService.www + "/api/h5/level2.php", webview.getUrl());
        assertEquals("https://elsewhere.test/page", shadowOf(activity).getNextStartedActivity().getDataString());

        boolean[] cancelled = new boolean[1];
        // The handler only records whether cancel was called; a null SslError is enough for this
        // path.
        client.onReceivedSslError(webview, new SslErrorHandler() {
            @Override
            public void proceed() {
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, (SslError) null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void anEltatorWwwSettingMovesTheGameUrl() {
        // ELTATOR_WWW is expected to overwrite both statics, so the finally block restores them
        // for later tests.
        String www = BaseService.www;
        String inGame = BaseService.INGAME;
        try {
            setMetaData("ELTATOR_WWW", "https://www.game.test");
            EltatorH5GameActivity activity = launch().get();
            H5X5Webview webview = activity.findViewById(R.id.tw_game_webview);

            signIn(allowPermissions(activity), "alice");

            // The game URL follows the new www, with the inGame path and the query after it.
            assertTrue(webview.getUrl().startsWith("https://www.game.test/api/h5/inGame.php?appid=1001&uname=alice&uid="));
        } finally {
            BaseService.www = www;
            BaseService.INGAME = inGame;
        }
    }

    /** Launches, allows the permissions, signs in as alice and lets the game page finish. */
    private static H5X5Webview playing() {
        EltatorH5GameActivity activity = launch().get();
        H5X5Webview webview = activity.findViewById(R.id.tw_game_webview);
        signIn(allowPermissions(activity), "alice");
        // Finishes the page through the view's own client so the webview is visible before the
        // test uses it.
        webview.getWebViewClient().onPageFinished(webview, webview.getUrl());
        return webview;
    }

    private static void switchUser(H5X5Webview webview) {
        ((H5X5Webview.WebJs) shadowOf((android.webkit.WebView) webview.getView()).getJavascriptInterface("twAnd")).switchUser();
        // Runs the work that switchUser posted to the main looper.
        idle();
    }

    private static void pay(H5X5Webview.WebJs twAnd, String price) {
        // Only the price varies; the other arguments are fixed example values, in the order the
        // interface takes them.
        twAnd.pay("1", "order-1", price, "gem60", "60 gems", "a bag of gems", "r1", "10", "hero", "s1", "server 1", "0");
        idle();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo with only the package name set is enough for an installed check to find
        // the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
