/*
 * An abstract fluent builder: every setter returns a builder so calls chain, and build ends the
 * chain with a RequestCall. The protected fields hold the values for subclasses to read when they
 * build.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * The request builder that TwHttpUtils hands out: the URL, the params and the progress dialog.
 */
public abstract class TwHttpRequestBuilder {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected boolean isShowprogressDia;
    protected Activity mActivity;
    protected String diaMsg;

    /**
     * Two overloads: this one turns the dialog on or off for an activity, and the next also sets
     * the dialog's message.
     */
    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg);

    public abstract TwHttpRequestBuilder url(String url);

    public abstract TwHttpRequestBuilder overWriteTime(String time);

    public abstract TwHttpRequestBuilder overWriteSign(String sign);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder addDo(String doString);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    /**
     * Adds one header, while headers replaces the whole map.
     */
    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();
}
