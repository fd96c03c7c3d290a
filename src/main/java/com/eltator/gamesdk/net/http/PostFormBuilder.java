/*
 * Builds a POST request the same way as the GET builder. Chained setters fill the inherited url,
 * params, headers and dialog fields, and build encodes params into a parameter string, packs all
 * of it into a ParamsBean and hands that with the file list to a PostFormRequest bound to a
 * RequestCall. The first addDo or addParams seeds params with a signed fixed set, which
 * overWriteTime and overWriteSign can then replace.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostFormBuilder extends TwHttpRequestBuilder {
    private List<FileInput> files = new ArrayList<>();
    private String mParameters;
    private ParamsBean paramsBean;
    /**
     * Default loading-dialog text, replaced only by the three-argument isShowprogressDia.
     */
    private String msg = "加载中...";

    /**
     * Used by the factory methods that preset the base or pay URL; the empty constructor leaves
     * url to be set by url().
     */
    public PostFormBuilder(String url) {
        this.url = url;
    }

    public PostFormBuilder() {

    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }


    @Override
    public TwHttpRequestBuilder overWriteTime(String time) {
        // Writes straight into params, so addDo or addParams must have run first; on a null map
        // this throws NullPointerException, and the sign is left unchanged.
        params.put("time", time);
        return this;
    }

    @Override
    public TwHttpRequestBuilder overWriteSign(String sign) {
        Log.i("eltator", "over sign is " + sign);
        params.put("sign", sign);
        Log.i("eltator", "final sign is " + params.get("sign"));
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String doString) {
        if (params == null) {
            initParams();
        }
        // An empty or null do value is skipped, yet the fixed params are still seeded.
        if (!TextUtils.isEmpty(doString)) {
            params.put("do", doString);
        }
        return this;
    }

    /**
     * 添加参数，params 为空时先走 initParams()
     */
    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }


    @Override
    public RequestCall build() {
        // With no params, mParameters stays null rather than empty.
        if (params != null) {
            mParameters = appendParams(url, params);
        }

        // Unlike the GET builder, this bean also carries url, tag, params, headers and the encoded
        // string, because PostFormRequest receives only the bean and the files.
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(msg);
        return new PostFormRequest(paramsBean, files).setMethod(HttpUtility.HttpMethod.POST).build();
    }

    /**
     * 初始化固定参数
     */
    private void initParams() {
        // This fixed set is smaller than the GET one and always signs the MD5 of the app key plus
        // timestamp, with no platform-state branch; e.g. key k and t 1000 give MD5 of k1000.
        String mAppId = TwBaseInfo.gAppId;
        String mAppKey = TwBaseInfo.gAppKey;
        long t = System.currentTimeMillis();
        String sign = MD5.getMD5String(mAppKey + t);
        Log.i("eltator", "original sign is " + sign);
        params = new IdentityHashMap<>();
        String siteid = CommonFunctionUtils.getSiteId(TwBaseInfo.gContext);
        params.put("placeid", siteid);
        String agentid = CommonFunctionUtils.getAgentId(TwBaseInfo.gContext);
        params.put("agent_id", agentid);
        params.put("sign", sign);
        params.put("time", t + "");
        params.put("appid", mAppId);
        params.put("os", "android");// 传递平台信息给服务器
        // Same uuid fallback as the GET builder.
        try {
            params.put("uuid", BaseService.encryptUDID());
        } catch (Exception e) {
            params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
        }

    }

    /**
     * 将参数加上
     */
    private String appendParams(String url, Map<String, String> params) {
        // Produces key=encoded-value pairs joined by &, with the trailing & removed. For example,
        // a=1 and b=x y give a=1&b=x%20y, and an empty map gives an empty string.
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

    //文件和文件名封装类
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
