/*
 * Drives the game activity under Robolectric through launch, permission grant and sign-in, then
 * fires the webview client's onPageFinished itself, because Robolectric loads no page. After each
 * step, show prints whether the ready page and webview are shown, the webview's URL, each open
 * dialog and the latest toast. The SDK server starts first, and its address goes into the
 * ELTATOR_API meta-data before launch() is called.
 */
package com.eltator.mobile;

import static com.eltator.mobile.GameScreen.allowPermissions;
import static com.eltator.mobile.GameScreen.launch;
import static com.eltator.mobile.GameScreen.setMetaData;
import static com.eltator.mobile.GameScreen.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.eltator.h5.game.R;
import com.eltator.mobile.webview.H5X5Webview;
import com.eltator.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's start: launches the manifest's application and launcher activity, allows the
 * permissions, signs in with -Daccount (alice when not given), lets the game page finish, and
 * prints what the screen shows at each step. The SDK server stand-in serves ELTATOR_API.
 * Run: mvn -q test -Dtest=Start [-Daccount=NAME]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer();
        setMetaData("ELTATOR_API", server.getApi());
        EltatorH5GameActivity activity = launch().get();
        // Lists the permissions from the activity's last requestPermissions call, as Robolectric's
        // shadow activity records them.
        show("started, asking for " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions), activity);

        // The account property is read again with the same default on the next line, so the
        // printed name is the one signed in with.
        signIn(allowPermissions(activity), System.getProperty("account", "alice"));
        show("signed in as \"" + System.getProperty("account", "alice") + "\"", activity);

        View webview = activity.findViewById(R.id.tw_game_webview);
        // The callback is only fired when the webview has a URL, and that URL is passed to it.
        if (urlOf(webview) != null) {
            if (webview instanceof H5X5Webview) {
                ((H5X5Webview) webview).getWebViewClient().onPageFinished((H5X5Webview) webview, urlOf(webview));
            } else {
                // A plain WebView's client is read through Robolectric's shadow of the view.
                shadowOf((WebView) webview).getWebViewClient().onPageFinished((WebView) webview, urlOf(webview));
            }
            show("the game page finished loading", activity);
        }
        server.stop();
    }

    private static void show(String step, EltatorH5GameActivity activity) {
        View readyPage = activity.findViewById(R.id.tw_homepage_readypage);
        View webview = activity.findViewById(R.id.tw_game_webview);
        System.out.println("== " + step);
        System.out.println("ready page: " + (readyPage.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println(webview.getClass().getSimpleName() + ": " + (webview.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", page " + urlOf(webview));
        // Robolectric lists every dialog shown during the test, dismissed ones included, so only
        // those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + GameScreen.textOf(dialog));
            }
        }
        // The latest toast stays recorded after it goes, so one toast can be printed again at
        // later steps.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String urlOf(View webview) {
        // Any view that is not an H5X5Webview must be a WebView, or the cast throws
        // ClassCastException.
        return webview instanceof H5X5Webview ? ((H5X5Webview) webview).getUrl() : ((WebView) webview).getUrl();
    }
}
