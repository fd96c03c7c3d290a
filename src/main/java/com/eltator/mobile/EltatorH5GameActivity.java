/*
 * Hosts the H5 game in a web view and drives it through the Tw SDK. onCreate sets the window flags
 * and orientation and picks the X5 or system web view layout. On Android M and later it then
 * requests any missing storage and phone-state permissions before calling initSDK; below M it
 * calls initSDK directly. Init success schedules a login, a successful login loads the game query
 * string, and the load-finished callback swaps the ready page for the web view. Logout reverses
 * this and logs in again, mHasLogin tracks which state is current, and every lifecycle callback is
 * also forwarded to TwAPI.
 */
package com.eltator.mobile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.h5.game.R;
import com.eltator.mobile.webview.H5Webview;
import com.eltator.mobile.webview.H5X5Webview;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 联运Activity
 */
public class EltatorH5GameActivity extends Activity {

    /**
     * Kept in a field so that the retry listener, which is created inside the dialog's own
     * constructor call, can dismiss the same dialog.
     */
    private TwCommomDialog loginDialog;

    /**
     * Placeholder shown until the game page finishes loading and shown again after logout; tapping
     * it starts a login while no user is logged in.
     */
    private RelativeLayout mReadyPage;
    /**
     * Holds either an H5X5Webview or an H5Webview, chosen in setContentView(); all later calls go
     * through the IWebview interface.
     */
    private IWebview mWebView;

    /**
     * Runtime permissions checked on Android M and later; if any one of them is denied, SDK init
     * does not run.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Rebuilt by checkNeedPermissionState() so it holds only the entries of permissions that are
     * not yet granted; an empty list means initSDK can run at once.
     */
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * True from a successful login until the next logout; it stops a tap on the ready page from
     * starting a second login.
     */
    private boolean mHasLogin = false;

    /**
     * Clears the list first so repeated calls do not duplicate entries; for example, if only
     * READ_PHONE_STATE is missing, the list ends up with exactly that one entry.
     */
    private void checkNeedPermissionState() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * Login starts one second after init succeeds, on a one-shot timer; the task cancels the
     * timer, so its thread ends, and hands the login call to the UI thread.
     */
    private void delaylogin() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new StartGame());
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 1000);
    }

    /**
     * Fixes the SDK to portrait before init, then registers one callback object that receives
     * init, login, pay, logout and exit results for the rest of the activity's life.
     */
    private void initSDK(Bundle savedInstanceState) {
        TwAPI.getInstance().setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        TwAPI.getInstance().initSDK(this, savedInstanceState, new TwSDKCallBack() {

            @Override
            public void onInitResult(int code) {
                // The code is not inspected: any init result logs success and schedules the
                // delayed login.
                Log.i("eltator", "init success");
                delaylogin();
            }

            @Override
            public void onLoginResult(TwUser user, boolean isSuccess) {
                if (isSuccess) {

                    // Builds a bare query string rather than a full URL, made from the app id and
                    // the user's name, id and token, and hands it to loadwebUrl.
                    String gameUrl = "appid=" + TwBaseInfo.gAppId + "&uname=" + user.getUsername() + "&uid=" + user.getUserID() + "&sessionid=" + user.getToken();
                    // Logs everything before the token and masks the session id; indexOf always
                    // finds the marker here because it was appended on the line above.
                    Log.i("eltator", "gameUrl is " + gameUrl.substring(0, gameUrl.indexOf("&sessionid=")) + "&sessionid=***");
                    mWebView.loadwebUrl(gameUrl);
                    mHasLogin = true;
                    TWSDK.getInstance().setInGame(true);
                } else {
                    loginfail();
                }

            }

            @Override
            public void onPayResult(int payState) {
                // Codes 33, 10 and 11 each show their own toast (cancelled, succeeded, failed);
                // any other state is ignored.
                switch (payState) {
                    case 33:
                        ToastUtils.toastShow(EltatorH5GameActivity.this, "支付取消");
                        break;
                    case 10:
                        ToastUtils.toastShow(EltatorH5GameActivity.this, "支付成功");
                        break;
                    case 11:
                        ToastUtils.toastShow(EltatorH5GameActivity.this, "支付失败");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLogoutResult(int state) {
                // 8: logout succeeded
                if (state == 8) {
                    Log.i("eltator", "onLogoutResult success");
                    // Blanks the game page, shows the ready page again and starts a fresh login;
                    // the flags are reset so that a tap on the ready page can start login again.
                    mWebView.loadBlank();
                    mReadyPage.setVisibility(View.VISIBLE);
                    TwAPI.getInstance().login(EltatorH5GameActivity.this);
                    mHasLogin = false;
                    TWSDK.getInstance().setInGame(false);
                }
            }

            // isExit is ignored, so the confirmation dialog is shown on every exit result.
            @Override
            public void onExitResult(boolean isExit) {
                //退出SDK时
                AlertDialog.Builder alert = new AlertDialog.Builder(EltatorH5GameActivity.this);
                alert.setTitle("退出游戏?");
                alert.setCancelable(true);
                // The listener is empty, so choosing this button only closes the dialog and the
                // game continues.
                alert.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the activity and then terminates the whole process.
                        EltatorH5GameActivity.this.finish();
                        System.exit(0);
                    }
                });
                alert.show();
            }

        });
    }

    /**
     * Runnable posted to the UI thread by delaylogin(); it only starts the SDK login, and the
     * result arrives in onLoginResult.
     */
    class StartGame implements Runnable {

        public void run() {

            TwAPI.getInstance().login(EltatorH5GameActivity.this);

        }

    }

    /**
     * Shows a retry dialog that cannot be cancelled, so its button, which starts login again and
     * dismisses the dialog, is the only way forward. commitAllowingStateLoss lets the dialog be
     * added even if the activity has already saved its state when the failed result arrives.
     */
    private void loginfail() {

        loginDialog = new TwCommomDialog("网络请求超时", "点击确定重新登陆", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwAPI.getInstance().login(EltatorH5GameActivity.this);
                loginDialog.dismiss();
            }
        });
        loginDialog.setCancelable(false);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(loginDialog, this.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Must run after checkNeedPermissionState(). Request code 1 is the one
     * onRequestPermissionsResult() handles, and in that branch initSDK waits until the user
     * answers.
     */
    private void requestPermissons(Bundle savedInstanceState) {
        if (mPermissionList.isEmpty()) {
            initSDK(savedInstanceState);
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
        }
    }


    /**
     * Channel 56 always gets the system web view. Other channels get the X5 layout only when the
     * SDK param H5GAME_ISX5WEBVIEW is exactly "true"; when it is empty, missing or any other
     * value, such as "TRUE", they get the system layout. Both layouts must contain tw_game_webview
     * and tw_homepage_readypage, because these views are looked up by id.
     */
    private void setContentView() {
        if (!TwBaseInfo.gChannelId.equals("56")) {
            Log.i("eltator", "setContentView() x5");

            String isX5Webview = TWSDK.getInstance().getSDKParams().getString("H5GAME_ISX5WEBVIEW");
            Log.i("eltator", "isX5Webview is " + isX5Webview);

            boolean normalwebview = false;
            if (!TextUtils.isEmpty(isX5Webview)) {

                if (isX5Webview.equals("true")) {
                    Log.i("eltator", "setContentView() x5");
                    setContentView(R.layout.game_x5);
                    mWebView = (H5X5Webview) this.findViewById(R.id.tw_game_webview);
                } else {
                    normalwebview = true;
                }

            } else {
                normalwebview = true;
            }

            if (normalwebview) {
                Log.i("eltator", "setContentView() noraml");
                setContentView(R.layout.game);
                mWebView = (H5Webview) this.findViewById(R.id.tw_game_webview);
            }

        } else {
            Log.i("eltator", "setContentView() noraml");
            setContentView(R.layout.game);
            mWebView = (H5Webview) this.findViewById(R.id.tw_game_webview);
        }
    }

    /**
     * Passes the raw H5GAME_ORIENTATION param to OrientationManager; this runs in onCreate before
     * the content view is set.
     */
    private void setOrientation() {


        String  h5Orientation = TWSDK.getInstance().getSDKParams().getString("H5GAME_ORIENTATION");
        new OrientationManager().setOrientation(this, h5Orientation);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("eltator", "onBackPressed");
        TwAPI.getInstance().exit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the orientation from the current resources rather than from newConfig. Both views
        // get the matching landscape or portrait background, and any other orientation leaves the
        // backgrounds unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //处理横屏事件
            Log.i("eltator", "ORIENTATION_LANDSCAPE");
            mReadyPage.setBackgroundResource(R.drawable.h5background_land);
            mWebView.setBackgroundResource(R.drawable.h5background_land);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //处理竖屏事件
            Log.i("eltator", "ORIENTATION_PORTRAIT");
            mReadyPage.setBackgroundResource(R.drawable.h5background);
            mWebView.setBackgroundResource(R.drawable.h5background);
        }

        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before a content view is set, so all window setup
        // comes before setContentView().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOrientation();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The ready-page lookup and the web view callback below both depend on the layout and the
        // mWebView chosen here.
        setContentView();
        mReadyPage = (RelativeLayout) this.findViewById(R.id.tw_homepage_readypage);
        mReadyPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHasLogin) {
                    TwAPI.getInstance().login(EltatorH5GameActivity.this);
                }
            }
        });

        // When the game page finishes loading, the web view takes the ready page's place;
        // onLogoutResult later shows the ready page again.
        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("eltator", "onLoadedFinish");
                mWebView.setVisibility(View.VISIBLE);
                mReadyPage.setVisibility(View.GONE);
            }
        });

        // Runtime permissions exist only from Android M; earlier versions grant them at install
        // time, so init starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("eltator", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");

            //需要动态申请权限
            checkNeedPermissionState();
            requestPermissons(savedInstanceState);
        } else {
            Log.i("eltator", "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
            initSDK(savedInstanceState);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down before the SDK is notified.
        mWebView.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: instead of the default handling, the SDK exit flow runs, and
        // returning true ends further handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("eltator", "onkeydown");
            TwAPI.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Like the other lifecycle overrides below, this calls super first and then forwards the
        // same event to TwAPI.
        TwAPI.getInstance().onPause();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Starts false when the result array is empty, which Android returns when the
                // request is interrupted, so in that case no init happens.
                boolean allGranted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // One denial is enough: a single toast asks the user to grant the
                        // permissions in settings and restart, and the loop stops.
                        Toast.makeText(this, "请前往设置权限界面批准权限再重启游戏", Toast.LENGTH_LONG).show();
                        allGranted = false;
                        break;
                    }
                }
                // The bundle from onCreate is not kept, so init receives null on this path.
                if (allGranted) {
                    //申请权限成功，初始化SDK
                    initSDK(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

}
