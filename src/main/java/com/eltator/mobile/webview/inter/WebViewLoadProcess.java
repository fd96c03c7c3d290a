package com.eltator.mobile.webview.inter;

/**
 * Told when the game page has finished loading.
 */
public interface WebViewLoadProcess {

    /**
     * This takes no arguments, so the implementer keeps its own reference to whatever it updates.
     */
    void onLoadFinish();
}
