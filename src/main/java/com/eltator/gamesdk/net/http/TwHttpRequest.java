/*
 * Holds one request's url, tag, raw params, encoded parameter string, headers, method and dialog
 * settings, and turns them into a RequestCall that reads these fields directly. Builders create it
 * through one of the constructors, set the method with the chainable setMethod, and then call
 * build.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.http.utils.Exceptions;
import com.eltator.gamesdk.net.net.HttpUtility;

import java.util.Map;

/**
 * 本类还是相当于一个数据模型
 */
public class TwHttpRequest {
    protected HttpUtility.HttpMethod method;

    /**
     * Set only by the six-argument constructor; RequestCall reads the dialog flag from paramsBean
     * instead.
     */
    protected boolean isShowProDia = false;//是否显示进度条
    protected ParamsBean paramsBean;
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String mParameters;

    protected TwHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        // Each constructor passes a null url to Exceptions.illegalArgument after the fields are
        // assigned.
        if (url == null)
            Exceptions.illegalArgument("url can not be null.");
    }

    protected TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        if (url == null)
            Exceptions.illegalArgument("url can not be null.");
    }

    public TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers, boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        this.isShowProDia = isShowProDia;
        if (url == null)
            Exceptions.illegalArgument("url can not be null.");
    }

    /**
     * Copies every field from the bean and keeps the bean itself for RequestCall's dialog
     * settings; a null bean fails on the first getter.
     */
    protected TwHttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        this.url = paramsBean.getUrl();
        this.tag = paramsBean.getTag();
        this.params = paramsBean.getParams();
        this.headers = paramsBean.getHeaders();
        this.mParameters = paramsBean.getmParameters();
        if (paramsBean.getUrl() == null)
            Exceptions.illegalArgument("url can not be null.");
    }

    /**
     * Uses the method set most recently; subclasses such as GetRequest override this to fix the
     * method.
     */
    public RequestCall build() {
        return new RequestCall(this, method);
    }

    /* 提供给外部POST的方式 还是GET的方式*/
    public TwHttpRequest setMethod(HttpUtility.HttpMethod method) {
        this.method = method;
        return this;
    }


}
