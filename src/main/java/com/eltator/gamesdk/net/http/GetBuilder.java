/*
 * Builds a GET request by chaining setters that fill the inherited url, params, headers and dialog
 * fields. build then turns the params into an encoded query string and wraps everything in a
 * GetRequest bound to a RequestCall. The first addDo or addParams on a builder without params
 * seeds a fresh map with signed fixed fields, and passing a map through params skips that seeding.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.net.Uri;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class GetBuilder extends TwHttpRequestBuilder {


    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = diaMsg;
        return this;
    }

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public TwHttpRequestBuilder overWriteTime(String time) {
        return null;
    }

    @Override
    public TwHttpRequestBuilder overWriteSign(String sign) {
        return null;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String doString) {
        // Seeding happens here, so url must already be set, because initParams calls url.equals
        // and would fail on a null url.
        if (params == null) {
            initParams();
        }
        params.put("do", doString);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // The map compares keys by identity, so keys with equal text held in different String
            // objects are kept as separate entries.
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }


    @Override
    public RequestCall build() {

        // Stays empty when no params were ever added, so the request goes out with an empty query
        // string.
        String mParameters = "";
        if (params != null) {
            mParameters = appendParams(params);
        }

        // Only the dialog settings go into the bean here; url, params and headers reach GetRequest
        // through its constructor instead.
        ParamsBean paramsBean = new ParamsBean();
        paramsBean.setmActivity(mActivity);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(diaMsg);
        GetRequest getRequest = new GetRequest(url, tag, params, mParameters, headers);
        getRequest.paramsBean = paramsBean;
        // setMethod returns the same GetRequest, so build dispatches to GetRequest.build, which
        // creates the RequestCall with GET.
        return getRequest.setMethod(HttpUtility.HttpMethod.GET).build();
    }

    /**
     * 初始化固定参数
     */
    private void initParams() {
        // The default sign is the MD5 of the app key followed by the millisecond timestamp, e.g.
        // key k and t 1000 give MD5 of k1000; the same t is sent as the time field.
        String mAppId = TwBaseInfo.gAppId;
        String mAppKey = TwBaseInfo.gAppKey;
        long t = System.currentTimeMillis();
        String sign = MD5.getMD5String(mAppKey + t);

        // The platform-state URL signs the app id, timestamp and channel id instead, e.g. id a, t
        // 1000 and channel c give MD5 of a1000c.
        if (url.equals(BaseService.BASE_PLATFORMSTATE)) {
            sign = MD5.getMD5String(mAppId + t + TwBaseInfo.gChannelId);
        }

        params = new IdentityHashMap<>();
        params.put("sign", sign);
        params.put("time", t + "");
        params.put("appid", mAppId);
        params.put("os", "android");// 传递平台信息给服务器
        String siteid = CommonFunctionUtils.getSiteId(TwBaseInfo.gContext);
        params.put("placeid", siteid);
        String agentid = CommonFunctionUtils.getAgentId(TwBaseInfo.gContext);
        params.put("agent_id", agentid);
        params.put("sdkversion", "1.3.8");
        params.put("mtype", TwBaseInfo.gChannelId);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext) + "");
        // If encryptUDID throws, uuid falls back to the device parameters from Util rather than
        // being omitted.
        try {
            params.put("uuid", BaseService.encryptUDID());
        } catch (Exception e) {
            params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
        }
    }

    /**
     * 将参数加上
     */
    private String appendParams(Map<String, String> params) {
        // Joins each pair as key=value, passing the value through Uri.encode and separating pairs
        // with &, then drops the trailing &. For example, a=1 and b=x y give a=1&b=x%20y in the
        // map's iteration order, and an empty map gives an empty string.
        StringBuilder sb = new StringBuilder();

        if (params != null && !params.isEmpty()) {
            Set set = params.keySet();
            for (Object key : set) {
                sb.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
