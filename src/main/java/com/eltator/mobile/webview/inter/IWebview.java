/*
 * Lists what a host screen needs from a game webview: showing it, loading a path or a blank page,
 * setting its load callback and releasing it.
 */
package com.eltator.mobile.webview.inter;

public interface IWebview {

	public abstract void setVisibility(int visibility);
	public abstract void setBackgroundResource(int resource);
	public abstract void loadBlank();
	public abstract void loadwebUrl(String newUrl);
	public abstract void onDestroy();
	public abstract void setCallback(WebViewLoadProcess callback);

}
