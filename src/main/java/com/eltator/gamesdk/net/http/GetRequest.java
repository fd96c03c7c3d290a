/*
 * Binds the fields a GetBuilder collected to a RequestCall that runs them as GET, whatever method
 * was set on the request.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.net.HttpUtility;

import java.util.Map;

/**
 * 自定义的GetRequest类
 * 主要的作用是，
 * 传入RequestCall，进行方法的调用
 *
 */
public class GetRequest extends TwHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        super(url, tag, params, mParameters, headers);
    }

    public RequestCall build() {

        return new RequestCall(this, HttpUtility.HttpMethod.GET);
    }

}
