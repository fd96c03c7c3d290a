/*
 * Hosts a game page in a Tencent X5 WebView: loadwebUrl shows a loading dialog and loads
 * BaseService.INGAME plus a path, and when a non-blank page finishes the dialog is closed and the
 * WebViewLoadProcess callback is told. Every navigation is intercepted. Payment-scheme URLs go to
 * external apps, URLs on the game host reload in place, and the rest go to the system. Pages call
 * native code through the twAnd JavaScript object, whose methods post work to the UI thread and
 * call TwAPI. The Context must be an Activity, because it is cast for the dialog, for UI-thread
 * work and for logout.
 */
package com.eltator.mobile.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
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
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

public class H5X5Webview extends WebView implements IWebview{

	private Context mContext;
	private TwLoadingDialog twLoadingDialog;
		
	
	private int cnt;  //无用Flag
	private int mWebCnt;   //无用Flag
	/**
	 * Gets each intercepted URL except those containing /Payment/WeiXinH5. Entries are only added,
	 * never removed.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	
	@SuppressLint("NewApi")
	public H5X5Webview(Context context) {
		super(context);
		Log.i("eltator", "x5 webview");
		mContext = context;
		initwebview();
	}
	
	public H5X5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("eltator", "x5 webview");
		mContext = context;
		initwebview();
	}
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@SuppressWarnings("deprecation")
	private H5X5Webview initwebview(){
		
		// Guarded at API 17, so on older devices media autoplay keeps its default.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { 
			getSettings().setMediaPlaybackRequiresUserGesture(false);  
	    }
	
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		getSettings().setDomStorageEnabled(true);
		
		
		setUa(); // 在UA后追加应用版本信息
		
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new WebJs(), "twAnd"); //实现网页调用原生相关方法
		
		setWebViewClient(new WebViewClient(){
			
			@Override
			public void onLoadResource(WebView view, String url) {
				//如果是首次进入游戏界面
				if(cnt==0){
					cnt++;
				} 
				
				if(mWebCnt>0){
					mWebCnt=0;
				}else{ 
					//命中基础URL时计数 下一次加载资源时重置
					if(url.equals(mBasicUrl)){
						mWebCnt++;
					} 
					super.onLoadResource(view, url);
				}					
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(!url.contains("/Payment/WeiXinH5")){   //如果不是微信支付的URL 则加入历史URL中
					loadHistoryUrls.add(url);					
				}
				if(parseAlipayScheme(url)){   //如果url是支付宝端的URL
					// The payment app is detected by package name. If it is missing, the user only
					// sees a toast and the URL is dropped.
					if(Util.isAppInstalled(mContext, "com.eg.android.AlipayGphone")){  //通过包名判断 如果是否安装支付宝
						Uri uri= Uri.parse(url); // 如果已安装支付宝则通过Intent跳转
						Intent intent= new Intent(Intent.ACTION_VIEW,uri);
						mContext.startActivity(intent);				
					}else {
						Toast.makeText(mContext, "您尚未安装支付宝" , Toast.LENGTH_LONG).show();						
					}
					
				}else if(url.contains("weixin")){  //如果URL包含微信  则代表URL是微信端的URL
					if(Util.isAppInstalled(mContext, "com.tencent.mm")){  //通过包名判断是否安装微信
						//如果已安装微信则新起Activity 并传入URL参数 让Activity中的另一个Webview加载
						Intent intent = new Intent(mContext, TwWebReActivity.class);
						// The full URL travels as the pay_url extra for TwWebReActivity to load.
						intent.putExtra("pay_url", url);
						mContext.startActivity(intent);
					}else {
						Toast.makeText(mContext, "您尚未安装微信" , Toast.LENGTH_LONG).show();
					}
				} else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BaseService.INGAME).getHost())) {  //游戏自己的URL
					view.loadUrl(url);   //让当前Webview加载url
				} else {  //其他网站不带twAnd接口, 交给系统打开
					// ACTION_VIEW throws ActivityNotFoundException when no installed app handles
					// the URL's scheme.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("eltator", "load finish");
				if(!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")){
					//网页加载完成后取消加载并调用接口回调通知activity
					twLoadingDialog.cancelCustomDialogForLoading();
					mH5WebviewLoadCallback.onLoadFinish();
				} 
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedHttpError(WebView view,
					WebResourceRequest request,
					WebResourceResponse response) {
				Log.i("eltator", "response.getReasonPhrase() = " + response.getReasonPhrase());
				super.onReceivedHttpError(view, request, response);
			}  
			
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				Log.i("eltator", "errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override  
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();// 证书校验失败时取消加载
			}  
		
		});
		
		setWebChromeClient(new WebChromeClient());
		return this;
	}
	
	/**
	 * Matches alipays: anywhere in the string, not only as the scheme.
	 */
	private boolean parseAlipayScheme(String url){
		if(url.contains("alipays:")){ //如果URL包含alipays  则代表该URL是进行支付宝支付的URL 
			return true;
		} else {
			Log.i("pay","alipay return fasle ");
			return false;
		}
	}

	/**
	 * Appends " TW_Webview(wzcq)/" plus versionName, a dot and versionCode. For example, version
	 * 1.2 with code 5 gives "/1.2.5". If the package lookup fails, nothing is appended.
	 */
	private void setUa(){
		String settingUa = getSettings().getUserAgentString();  
		
		String twUa ="";
		try {
			twUa = " TW_Webview(wzcq)/" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName
					 + "." + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		getSettings().setUserAgentString(settingUa + twUa);
	}

	@Override
	public void loadwebUrl(String newUrl){
		twLoadingDialog = new TwLoadingDialog();
		twLoadingDialog.showCustomDialogForLoading((Activity)mContext , "正在加载游戏" , false);
		Log.i("eltator", "gameUrl is " + BaseService.INGAME + newUrl);
		loadUrl(BaseService.INGAME + newUrl);
	}
	
	@Override
	public void loadBlank(){
		Log.i("eltator", "gameUrl is loadBlank");
		loadUrl("about:blank");
	}

	
	private String mBasicUrl;
	/**
	 * Sets the URL that onLoadResource counts. While unset it is null, and equals never matches.
	 */
	public H5X5Webview setBasicUrl(String mBasicUrl) {
		this.mBasicUrl = mBasicUrl;
		return this;
	}

	@Override
	public void onDestroy() {
		mContext = null;
		mH5WebviewLoadCallback = null;
	}

	@Override
	public void setBackgroundResource(int id){
		super.setBackgroundResource(id);
	}

	@Override
	public void setVisibility(int id){
		super.setVisibility(id);
	}

	private WebViewLoadProcess mH5WebviewLoadCallback;

	@Override
	public void setCallback(WebViewLoadProcess callback){
		mH5WebviewLoadCallback = callback;
	}



	public class WebJs{  //实现原生方法接口的内部类
	
		@JavascriptInterface
		public void pay(final String buynumber , final String extension ,final String price , final String productid , final String productname,
				final String productdesc , final String roleid , final String rolelevel , final String rolename,
				final String serverid , final String servername , final String vip){  //游戏调起sdk支付
			Log.i("eltator","class twAnd method pay , buynumber = " + buynumber + " extension = "  + extension + " price = " + price + " productid = "
			+ productid + " productname = " + productname + " productdesc = " + productdesc + " roleid = "+ roleid + " rolelevel = " + rolelevel
			+ " rolename = " + rolename + " serverid = " + serverid + " servername = " + servername + " vip = " + vip);
			((Activity)mContext).runOnUiThread(new Runnable() {  //切到UI线程调用支付SDK
				
				@Override
				public void run() {
					TWPayParams params = new TWPayParams();
					// Price and buy count must parse as whole numbers. For example, "600" becomes
					// 600, while "6.00" or an empty string throws, and the payment is abandoned
					// after logging.
					try {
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

					// The SDK gets TwBaseInfo.gContext as its Activity, not mContext.
					TwAPI.getInstance().pay((Activity)TwBaseInfo.gContext, params);
				}
			});
		}
		@JavascriptInterface
		public void switchUser() {
			Log.i("eltator", "game logout");
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Logout uses this view's Context, so it must still be set, which it no longer
					// is after onDestroy.
					TwAPI.getInstance().logout((Activity)mContext);
				}
			});
		}

	}
}
