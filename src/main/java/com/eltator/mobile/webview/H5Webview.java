/*
 * Hosts the game's web pages inside the SDK and connects them to native login and payment.
 * Construction sets up the web settings, a versioned user agent, a JavaScript bridge named twAnd
 * and a client that routes every navigation. loadwebUrl shows a loading dialog and loads
 * BaseService.INGAME plus a path; onPageFinished closes that dialog and notifies the callback
 * given to setCallback, so both calls must come before the first real page finishes. Bridge calls
 * from the page become logout or pay requests run on the UI thread.
 */
package com.eltator.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;

import java.util.ArrayList;

public class H5Webview extends WebView implements IWebview{
	
	/**
	 * Called from onPageFinished for every finished page whose URL is neither empty nor
	 * about:blank.
	 */
	private WebViewLoadProcess mH5WebviewLoadCallback;
	/**
	 * Must be an Activity, because loadwebUrl and the bridge cast it to one.
	 */
	private Context mContext;
	/**
	 * Appended to for each intercepted URL that does not contain "/Payment/WeiXinH5".
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	/**
	 * Created anew by each loadwebUrl call and cancelled in onPageFinished.
	 */
	private TwLoadingDialog twLoadingDialog;
	private String mBasicUrl;
	/**
	 * Trace for resources A, mBasicUrl, B: A passes to super; mBasicUrl sets this to 1 and passes
	 * to super; B only resets it to 0 and skips super.
	 */
	private int mWebCnt;
	public H5Webview(Context context) {
		super(context);
		Log.i("eltator", "normal webview");
		mContext = context;
		this.initwebview();
	}
	
	public H5Webview(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("eltator", "normal webview");
		mContext = context;
		this.initwebview();
	}
	
	private H5Webview initwebview(){

		// setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip the
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		this.getSettings().setDomStorageEnabled(true);
		
		setUa();
		
		this.getSettings().setJavaScriptEnabled(true);
		
		// Page scripts reach the WebJs methods as window.twAnd; only methods marked
		// @JavascriptInterface are exposed.
		this.addJavascriptInterface(new WebJs(), "twAnd");
		
		this.setWebViewClient(new WebViewClient(){			
			private int cnt;

			@Override
			public void onLoadResource(WebView view, String url) {
				if (cnt == 0) {
					cnt++;
				}
				
				if(mWebCnt > 0) {
					mWebCnt = 0;
				}else {
					if(url.equals(mBasicUrl)) {
						mWebCnt++;
					}
					
					super.onLoadResource(view, url);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("eltator", "load finish");
				// Skipping about:blank keeps loadBlank from closing the dialog or firing the load
				// callback.
				if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
					twLoadingDialog.cancelCustomDialogForLoading();
					mH5WebviewLoadCallback.onLoadFinish();
				}
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

				// Cancelling means a page with a certificate error does not load.
				handler.cancel();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String url) {
				
				// Without braces, only the add depends on this check.
				if(!url.contains("/Payment/WeiXinH5"))
				loadHistoryUrls.add(url);
				
				// The order of checks matters: an "alipays:" URL is handled first, then any URL
				// containing lower-case "weixin", then same-host URLs, then everything else.
				if (parseAlipayScheme(url)) {
					if (!Util.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
						Toast.makeText(mContext, "您尚未安装支付宝", Toast.LENGTH_LONG).show();
					}else {

						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(intent);

					}
				}else if (url.contains("weixin")){
					if (!Util.isAppInstalled(mContext, "com.tencent.mm")) {

						Toast.makeText(mContext, "您尚未安装微信", Toast.LENGTH_LONG).show();
					}else {

						Intent intent = new Intent(mContext,TwWebReActivity.class);
						intent.putExtra("pay_url", url);
						mContext.startActivity(intent);
						
					}
				}else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BaseService.INGAME).getHost())) {
					view.loadUrl(url);
				}else {
					// The bridge twAnd is for the game's own pages: any other site opens outside this view.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				
				
				
				// The WebView never follows a link by itself; same-host pages are loaded again
				// through loadUrl above.
				return true;
			}
		});
		
		this.setWebChromeClient(new WebChromeClient());

	  return this;
	}
	
	//判断是否是支付宝支付
		private boolean parseAlipayScheme(String scheme) {
			// contains, not startsWith, so the marker matches anywhere in the URL.
			if (scheme.contains("alipays:")) {
				return true;
			} else {
				Log.i("pay", "alipay return fasle ");
				return false;
			}

		}
	
		private void setUa() {
			String ua = this.getSettings().getUserAgentString();
			try {
				// A versionName of 1.2 and a versionCode of 5 add " TW_Webview(wzcq)/1.2.5"; if
				// the package lookup throws, ua keeps its old value.
				ua += " TW_Webview(wzcq)/"+mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName+"."+mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			this.getSettings().setUserAgentString(ua);
		}

	public void loadBlank(){

		Log.i("eltator", "gameUrl is loadBlank");
		this.loadUrl("about:blank");
	}
	
	public void loadwebUrl(String gameUrl) {
		twLoadingDialog = new TwLoadingDialog();
		// The cast throws ClassCastException if the view was not created with an Activity.
		twLoadingDialog.showCustomDialogForLoading((Activity)mContext, "正在加载游戏", false);
		
		Log.i("eltator", "gameUrl is "+BaseService.INGAME+gameUrl);
		// gameUrl is added with no separator, so it must carry any slash it needs.
		this.loadUrl(BaseService.INGAME+gameUrl);
	}
	
	public void onDestroy() {
		// After this, the view must not load more pages or take bridge calls, since they use
		// mContext.
		mContext = null;
		mH5WebviewLoadCallback = null;
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	/**
	 * Returns this so the call can be chained before loadwebUrl.
	 */
	public H5Webview setBasicUrl(String basicUrl) {
		mBasicUrl = basicUrl;
		return this;
	}
	
	public class WebJs {
		@JavascriptInterface
		public void switchUser() {
			Log.i("eltator", "game logout");
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					TwAPI.getInstance().logout((Activity)mContext);
				}
			});
			
		}
		
		@JavascriptInterface
		public void pay(String buynumber, String extension, String price,
				String productid, String productname, String productdesc,
				String roleid, String rolelevel, String rolename, String serverid, String servername,String vip) {
			
			Log.i("eltator", "class twAnd method pay "+
							", buynumber = "+ buynumber +
							" extension = "+ extension +
							" price = "+ price +
							" productid = "+ productid +
							" productname = "+ productname +
							" productdesc = "+ productdesc +
							" roleid = "+ roleid +
							" rolelevel = "+ rolelevel +
							" rolename = "+ rolename +
							" serverid = "+ serverid +
							" servername = "+ servername +
							" vip = "+ vip
							);
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					TWPayParams params = new TWPayParams();
					try {
						// Both values must be plain integers: "6.00" throws, is logged, and no
						// payment starts.
						params.setPrice(Integer.valueOf(price));
						params.setBuyNum(Integer.valueOf(buynumber));
					} catch (NumberFormatException e) {
						Log.e("eltator", "pay params--  price , BuyNum  -- error!!!");
						return;
					}
					params.setServerId(serverid);
					params.setServerName(servername);
					params.setExtension(extension);
					params.setProductId(productid);
					params.setProductName(productname);
					params.setProductDesc(productdesc);
					params.setRoleId(roleid);
					params.setRoleLevel(rolelevel);
					params.setRoleName(rolename);
					
					params.setVip(vip);

		
					// The payment goes to the Activity held in TwBaseInfo.gContext, not to
					// mContext.
					TwAPI.getInstance().pay((Activity)TwBaseInfo.gContext, params);
				}
			});

		}
	}

	@Override
	public void setCallback(WebViewLoadProcess h5WebviewLoad) {
		mH5WebviewLoadCallback = h5WebviewLoad;
		
	}
}
