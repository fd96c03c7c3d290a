/*
 * Holds the server endpoints and signing-key template shared by the SDK's service classes. On top
 * of HttpUtility it adds two helpers. One RSA-encrypts the UDID from the shared application
 * context and Base64-encodes it. The other turns a non-200 HTTP result into an exception.
 * Subclasses build request strings from these constants, call the inherited HTTP method, and pass
 * the result through transformsException before parsing.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.context.TwApplicationContext;
import com.eltator.gamesdk.net.exception.NetworkException;
import com.eltator.gamesdk.net.exception.TimeoutException;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.utilss.Base64;
import com.eltator.gamesdk.net.utilss.RuntimeContext;
import com.eltator.gamesdk.net.utilss.StringHelper;

import javax.crypto.Cipher;

/**
 * 根地址服务类
 */

public class BaseService extends HttpUtility {
    /**
     * 正式环境
     */
    public static String www = "https://www.sdkportal.example";
    public static String api = "https://apisdk.sdkportal.example";
    public static String pay = "https://pay.sdkportal.example";

    /**
     * Template with one %s slot: callers insert the app id with String.format and append a
     * timestamp before hashing, which gives the request sign.
     */
    public static String KEY = "SIGN_KEY_PLACEHOLDER#%s#SIGN_KEY_PLACEHOLDER";

    /**
     * Derived URLs are computed once when the class initialises, so reassigning www, api or pay
     * later does not change them.
     */
    public static String BASE_URL = www + "/api/h5/sdk.php";
    public static String BASE_PAY_URL = pay + "/api/h5/sdk.php";
    public static String DATAS_URL = www + "/api/mobile/sdk_passport.php";//获取游戏信息的地址

    public static String BASE_DATAUP_URL = api + "/user/getUserInfo/";// 角色上报地址
    public static String BASE_PLATFORMSTATE = api + "/state.php";// 传回平台状态
    public static String PAY_WFT_WAY = api + "/p_change.php";// 威富通支付渠道

    public static String LOG_URL = api + "/log/sdklog.php";//上传日志地址
    public static String SDKERRORLOG_URL = api + "/log/sdkErrorLog.php";// 上传日志地址


    public static String SY_TOUTIAO_GET_ORDER = "https://gdtapi.sdkportal.example/api/sy_toutiao_get_order.php";//头条订单接口

    public BaseService() {
    }

    public static String INGAME = www + "/api/h5/inGame.php?";

    /**
     * Throws IllegalArgumentException before any cipher work if the context has no key or a blank
     * UDID; the result is the Base64 text of the RSA block.
     */
    public static String encryptUDID() throws Exception {
        if (TwApplicationContext.shareContext().privateKey == null)
            throw new IllegalArgumentException("私钥不能为空");
        if (StringHelper.isBlank(TwApplicationContext.shareContext().UDID))
            throw new IllegalArgumentException("UDID不能为空");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, TwApplicationContext.shareContext().privateKey);
        byte[] cipherBytes = rsa.doFinal(TwApplicationContext.shareContext().UDID.getBytes());
        RuntimeContext.writeDebugMsg("GameSDK", new String(cipherBytes));
        String encrypted = Base64.encode(cipherBytes);
        RuntimeContext.writeDebugMsg("GameSDK", "encrypted:" + encrypted);
        return encrypted;
    }

    protected void transformsException(HttpCallResult result)
            throws Exception {
        // Status 200 passes silently. 408 becomes TimeoutException. Any other code, for example
        // 500, becomes NetworkException carrying the status and body.
        if (result.state != 200) {
            if (result.state == 408)
                throw new TimeoutException();
            else
                throw new NetworkException("服务器异常::" + result.state + "|result:" + result.result);
        }
    }

}
