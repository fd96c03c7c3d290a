/*
 * Wraps each SDK server call. Each one builds a form-style parameter string, usually signed with
 * the MD5 of KEY (app id inserted) plus a timestamp, and sends it through the inherited
 * callHttpRequestAndResponse. It then checks the status with transformsException and maps the JSON
 * body to a model via JsonUtility. Some methods block the caller and throw; others run the request
 * on a new thread and report through an Android Handler message whose what field is the caller's
 * success or error code. Log uploads share one builder that stamps app, device and build details.
 * getInstance lazily creates and hands out a single shared instance.
 */
package com.eltator.gamesdk.net.service;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.context.TwApplicationContext;
import com.eltator.gamesdk.net.exception.NetworkException;
import com.eltator.gamesdk.net.model.AlreadyReadJBean;
import com.eltator.gamesdk.net.model.BBSUrl;
import com.eltator.gamesdk.net.model.DownLoadFragmentJBean;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.GiftCodeJBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.PrivateKeyResult;
import com.eltator.gamesdk.net.model.ShowPopImgData;
import com.eltator.gamesdk.net.model.TwNewAppVersionInfo;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.net.utilss.json.JsonUtility;
import com.eltator.gamesdk.net.utilss.reflection.ReflectionUtils;

import java.util.HashMap;

/**
 * 在用户获得登陆token后系统内部使用服务类
 *
 */

public class SystemService extends BaseService {

    /**
     * Secret appended to the IMEI to form the device-upload sign, in place of the KEY template the
     * other calls use.
     */
    private final static String UPLOAD_KEY = "UPLOAD_KEY_PLACEHOLDER";

    public String fcm(String appid, String trueName, String idCard) {
        long time;
        String sign;
        String parameter;
        // Time here is in seconds, while most other signed calls use milliseconds, so both the
        // sign input and the time field differ in unit.
        time = System.currentTimeMillis() / 1000;
        sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // The session token is read before the try, so a failure while fetching it propagates
        // instead of producing a null return.
        parameter = "sign=" + sign + "&time=" + time + "&idcard=" + idCard + "&truename=" + trueName + "&do=" +
                "setFcm&appid=" + appid + "&phpsessid=" + TWSDK.getInstance().getUser().getToken();

        Log.i("gamesdk", "fcm params: appid=" + appid);
        final HttpCallResult resp = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
        String result = null;
        // A non-200 status or any other exception is printed and swallowed; the caller then gets
        // null rather than an exception.
        try {
            transformsException(resp);
            Log.i("gamesdk", "fcm result: " + resp.result);
            result = resp.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public TwNewAppVersionInfo checkAppUpdate(String gGameId, String gGameVersion, String gAgentId) throws Exception {
        long time = System.currentTimeMillis();
        // Example: with app id 42 and time 1000, the sign is the MD5 of KEY with 42 in its slot,
        // followed by the digits 1000.
        String sign = MD5.getMD5String(String.format(KEY, gGameId) + time);
        String parameter = "sign=" + sign + "&time=" + time + "&do=update&appid=" + gGameId + "&version=" + gGameVersion + "&agent_id=" + gAgentId;
        //sign=加密串&time=时间戳&do=update&appid=游戏ID&version=游戏当前版本号&agent_id=广告ID
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        TwNewAppVersionInfo info = (TwNewAppVersionInfo) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(TwNewAppVersionInfo.class),
                result.result);
        // A non-empty key in the reply is handed to the shared context's constructPrivateKey; an
        // empty one leaves the context untouched, and encryptUDID rejects calls while the
        // context's privateKey is still null.
        if (!TextUtils.isEmpty(info.getKey())) {
            TwApplicationContext.shareContext().constructPrivateKey(info.getKey());
        }
        return info;
    }


    private static SystemService mInstance = null;

    /**
     * The first call creates the instance; later calls return the same object.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * Returns the response body parsed as an int; a non-numeric body throws NumberFormatException
     * after the status check passes.
     */
    public int uploadBaseInfo(HashMap<String, String> maps, String token)
            throws Exception {
        String parameter = "do=device";
        // HashMap.get yields null for an absent key, and that concatenates as the text null, so a
        // missing imei still yields a sign and an IMEI field.
        String sign = MD5.getMD5String(maps.get("imei") + UPLOAD_KEY);
        parameter += "&sign=" + sign;
        parameter += "&IMEI=" + maps.get("imei");
        parameter += "&agent_id=" + maps.get("agent_id");
        parameter += "&networkType=" + maps.get("networkType");
        parameter += "&cpuHz=" + maps.get("cpuHz");
        parameter += "&cpuCores=" + maps.get("cpuCores");
        parameter += "&totalMemory=" + maps.get("totalMemory");
        parameter += "&ipAdress=" + maps.get("ipAdress");
        parameter += "&androidVersion=" + maps.get("androidVersion");
        parameter += "&placeid=" + maps.get("placeid");
        parameter += "&cplaceid=" + maps.get("cplaceid");
        parameter += "&adid=" + maps.get("adid");
        // encryptUDID throws before any request is sent if the context lacks a private key or
        // UDID.
        parameter += "&uuid=" + encryptUDID();
        parameter += "&phpsessid=" + token;

        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        return Integer.parseInt(result.result);
    }

    /**
     * 上报日志到服务器
     *
     * @param logClass   日志tag
     * @param logMessage 日志内容
     */
    public void upInfoToServer(String logClass, String logMessage) {
        // Blocks the calling thread for the request; the returned status and body are ignored.
        String parameter = getLogParamters(logClass, logMessage, "info");
        callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
    }


    /**
     * 上报日志到服务器
     *
     * @param logClass   日志tag
     * @param logMessage 日志内容
     */
    public void upErrorToServer(String logClass, String logMessage) {
        // Same as upInfoToServer except for the error level; both send to LOG_URL.
        String parameter = getLogParamters(logClass, logMessage, "error");
        callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
    }

    // 日志内容中的逗号替换为"-"
    private String getLogParamters(String logClass, String logMessage, String logLevel) {
        // String.replace removes every comma in one pass, so the loop ends after its first
        // iteration; a null message throws NullPointerException here.
        do {
            logMessage = logMessage.replace(",", "-");
        } while (logMessage.contains(","));
        long currentTime = System.currentTimeMillis() / 1000;
        // Only the message is URI-encoded; the class name and the other values are appended as
        // they are.
        String parameter = "time=" + currentTime +
                "&log=" + Uri.encode(logMessage) +
                "&loglevel=" + logLevel +
                "&packagename=" + TwBaseInfo.gContext.getPackageName() +
                "&appid=" + TwBaseInfo.gAppId +
                "&versionname=" + CommonFunctionUtils.getVersion(TwBaseInfo.gContext) +
                "&versioncode=" + CommonFunctionUtils.getVersionCode(TwBaseInfo.gContext) +
                "&class=" + logClass +
                "&placeid=" + CommonFunctionUtils.getSiteId(TwBaseInfo.gContext) +
                "&agentid=" + CommonFunctionUtils.getAgentId(TwBaseInfo.gContext) +
                "&mtype=" + TwBaseInfo.gChannelId +
                "&androidversion=" + Build.VERSION.RELEASE +
                "&phonebrand=" + Build.BRAND +
                "&phonemodel=" + Build.MODEL;
        return parameter;
    }


    public FastRegResult getRandomAccount(HashMap<String, String> maps) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, maps.get("appid")) + time);
        // The map must hold appid, since it fills the sign's key slot; other absent entries are
        // sent as the text null. os and reg_type are fixed for every fast-registration call.
        String parameter = "sign=" + sign + "&time=" + time +
                "&do=fastreg&os=android" +
                "&agent_id=" + maps.get("agent_id") +
                "&placeid=" + maps.get("placeid") +
                "&cplaceid=" + maps.get("cplaceid") +
                "&adid=" + maps.get("adid") +
                "&appid=" + maps.get("appid") +
                "&server_id=" + maps.get("server_id") +
                "&reg_type=1";
        Log.i("gamesdk", "getRandomAccount.parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        Log.i("gamesdk", "result.result : " + result.result);
        return (FastRegResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(FastRegResult.class),
                result.result);
    }

    /**
     * 上报日志到服务器
     *
     * @param logClass   日志tag
     * @param logMessage 日志内容
     */
    public void upErrorToServerThread(final String logClass, final String logMessage) {
        // Parameters are built on the caller's thread, so the context lookups and comma
        // replacement happen before the new thread starts; the upload runs in the background and
        // reports nothing back.
        final String parameter = getLogParamters(logClass, logMessage, "error");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
            }
        }).start();
    }


    /**
     * 上报日志到服务器
     *
     * @param logClass   日志tag
     * @param logMessage 日志内容
     */
    public void upInfoToServerThread(final String logClass, final String logMessage) {
        // Background counterpart of upInfoToServer, with parameters built the same way.
        final String parameter = getLogParamters(logClass, logMessage, "info");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
            }
        }).start();
    }


    public LoginReturn getSendMsgResult() throws Exception {
        // Sends an empty POST body with no sign, time or do field.
        HttpCallResult prefresult = callHttpRequestAndResponse(BASE_URL, "utf8",
                "", HttpUtility.HttpMethod.POST);
        String result = prefresult.result;
        // Only a null body counts as failure here; the status is not checked, so a non-200 reply
        // that has a body is still parsed.
        if (result == null) {
            throw new NetworkException("服务器异常::" + prefresult.state + "|result:" + result);
        }
        LoginReturn newresult = (LoginReturn) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(LoginReturn.class),
                result);
        return newresult;
    }

    public BBSUrl getBBSUrl(String gameId) throws Exception {

        // The query goes in the URL itself and the body is null; no sign or time is sent.
        HttpCallResult h = callHttpRequestAndResponse(BASE_URL + "?do=bbsUrl&appid=" + gameId, "utf8", null, HttpUtility.HttpMethod.GET);
        transformsException(h);
        return (BBSUrl) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(BBSUrl.class), h.result);
    }

    /**
     * Synchronized on this instance, so callers sharing the singleton run these requests one at a
     * time.
     */
    public synchronized ShowPopImgData getShowPopImgData(String game_id, String deviceId) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, game_id) + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=news&os=android&appid=" + game_id +
                "&device_id=" + deviceId;
        Log.i("gamesdk", "parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse(DATAS_URL, "utf8",
                parameter, HttpUtility.HttpMethod.GET);
        transformsException(result);
        return (ShowPopImgData) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(ShowPopImgData.class),
                result.result);
    }

    /**
     * 获取游戏内下载信息列表
     */
    public void getDownLoadData(String deviceId, final Handler suggestHandler, final int what, final int error) {
        // The app id comes from TwBaseInfo rather than an argument; the sign and parameter string
        // are fixed before the thread starts.
        final String gameId = TwBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, gameId) + time);
        final String parameter = "sign=" + sign + "&time=" + time
                + "&do=gamelist&os=android"
                + "&from=u8"
                + "&appid=" + gameId +
                "&device_id=" + deviceId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCallResult result = callHttpRequestAndResponse(DATAS_URL, "utf8",
                        parameter, HttpUtility.HttpMethod.GET);
                // The message is obtained before the try so the finally block can always send it.
                // Success sets what and the parsed bean; any exception sets the error code and
                // leaves obj unset.
                Message msg = suggestHandler.obtainMessage();
                try {
                    transformsException(result);
                    DownLoadFragmentJBean data = (DownLoadFragmentJBean) JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(DownLoadFragmentJBean.class),
                            result.result);
                    msg.what = what;
                    msg.obj = data;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = error;
                } finally {
                    suggestHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * 获取礼包码
     */
    public synchronized void getGiftCodeData(final String game_id, final String device_id, final String hd,
                                             final String phpsessid, final Handler popHandler,
                                             final int what, final int error, final String username, final String userid) {
        // The lock covers only starting the thread; the timestamp, sign and request all happen on
        // the new thread, outside it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // The timestamp is taken when the thread runs, not when the method was called.
                String sign = MD5.getMD5String(String.format(KEY, game_id) + time);
                String parameter = "sign=" + sign + "&time=" + time
                        + "&do=get_gamecode&os=android"
                        + "&from=u8"
                        + "&appid=" + game_id
                        + "&device_id=" + device_id
                        + "&hd=" + hd
                        + "&phpsessid=" + phpsessid
                        + "&username=" + username
                        + "&userid=" + userid;
                HttpCallResult result = callHttpRequestAndResponse(DATAS_URL, "utf8",
                        parameter, HttpUtility.HttpMethod.GET);
                Message msg = popHandler.obtainMessage();
                try {
                    transformsException(result);
                    GiftCodeJBean giftCodeData = (GiftCodeJBean) JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(GiftCodeJBean.class),
                            result.result);
                    msg.what = what;
                    msg.obj = giftCodeData;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = error;
                } finally {
                    popHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    public void getMsgIsAlreadyRead(final String game_id, final String device_id, final Handler msgReadHandler,
                                    final int what, final int error, final String phpsessid,
                                    final String notice_id, final String username, final String userid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                String sign = MD5.getMD5String(String.format(KEY, game_id) + time);
                String parameter = "sign=" + sign + "&time=" + time
                        + "&do=notice_read&os=android"
                        + "&from=u8"
                        + "&appid=" + game_id
                        + "&device_id=" + device_id
                        + "&notice_id=" + notice_id
                        + "&phpsessid=" + phpsessid
                        + "&username=" + username
                        + "&userid=" + userid;
                HttpCallResult result = callHttpRequestAndResponse(DATAS_URL, "utf8",
                        parameter, HttpUtility.HttpMethod.GET);
                // Both outcomes reach sendMessage after the try/catch: success carries the parsed
                // bean, while the error path sends the error code with no object.
                Message msg = msgReadHandler.obtainMessage();
                try {
                    transformsException(result);
                    AlreadyReadJBean readData = (AlreadyReadJBean) JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(AlreadyReadJBean.class),
                            result.result);
                    Log.i("gamesdk", "AlreadyReadJBean : " + readData);
                    msg.what = what;
                    msg.obj = readData;
                } catch (Exception e) {
                    msg.what = error;
                    e.printStackTrace();
                }
                msgReadHandler.sendMessage(msg);
            }
        }).start();
    }

    public String getPrivateKey(String gameId) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, gameId) + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=getprivkey&os=android"
                + "&appid=" + gameId;
        // Logs the status before checking it, so a failing state is recorded before
        // transformsException throws.
        final HttpCallResult resp = callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
        Log.i("gamesdk", "getPrivateKey state : " + resp.state);
        transformsException(resp);
        PrivateKeyResult result = (PrivateKeyResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(PrivateKeyResult.class),
                resp.result);
        // Returns only the pri_k2 field of the reply; unlike checkAppUpdate, it does not pass the
        // key to the shared context.
        return result.getPri_k2();

    }

    /**
     * Fire-and-forget GET to a fixed tracking address with the query appended after its trailing
     * question mark. uid, sid and gameid are inserted unencoded, every other field is constant,
     * and nothing is signed or returned.
     */
    public void zhtUpdate(final String uid, final String sid, final String gameid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://track.sdkstats.example/index.html?";
                String parameter = "ref=deeplink&referer=&uid=" + uid + "&gid=" + gameid + "&aid=&sid=" + sid + "&rand=1&type=1&step=6&cplaceid=0";
                Log.i("gamesdk", "zht parameter : " + parameter);

                callHttpRequestAndResponse(url + parameter, "utf8", "", HttpUtility.HttpMethod.GET);
            }
        }).start();
    }

}
