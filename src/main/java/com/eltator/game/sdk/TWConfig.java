/*
 * Copies manifest meta-data into static fields read elsewhere: setAppInfo fills TwBaseInfo's app
 * id, key, context and channel and clears the session object, and setHostAddress rebuilds
 * BaseService endpoint URLs from three host entries. Each host group is replaced only when its key
 * is non-empty, so an absent entry leaves that group's current values.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TWConfig {
	    
	/**
	 * 初始化appid，appkey，channelid
	 */
	public static void setAppInfo(Activity gContext){
		
		// The integer meta-data is turned into a string by concatenation, e.g. 1234 becomes
		// "1234".
		TwBaseInfo.gAppId = TWHttpUtils.getIntFromMateData(gContext, "ELTATOR_GAME_ID")+"";
		TwBaseInfo.gAppKey=TWHttpUtils.getStringFromMateData(gContext, "ELTATOR_APP_KEY");
		TwBaseInfo.gContext = gContext;
		// A missing or zero ELTATOR_CHANNELID falls back to channel 67; any other value is used as
		// read.
		TwBaseInfo.gChannelId=TWHttpUtils.getIntFromMateData(gContext, "ELTATOR_CHANNELID")==0?(67+"") :(TWHttpUtils.getIntFromMateData(gContext, "ELTATOR_CHANNELID")+"");
		TwBaseInfo.gSessionObj =null;
		Log.i("eltator","gAppId "+TwBaseInfo.gAppId);
		Log.i("eltator","gAppKey "+TwBaseInfo.gAppKey);
		Log.i("eltator","gChannelId "+TwBaseInfo.gChannelId);

	}

	/**
	 * 修改域名配置信息
	 * @param context
	 */
	public static void setHostAddress(Activity context){

		// Each URL is the host value followed by a fixed path with no separator added, so a host
		// ending in '/' yields '//' in every derived URL.
		if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(context, "ELTATOR_WWW"))){
			BaseService.www=TWHttpUtils.getStringFromMateData(context, "ELTATOR_WWW");
			BaseService.BASE_URL=BaseService.www+"/api/h5/sdk.php";
			BaseService.DATAS_URL=BaseService.www+"/api/mobile/sdk_passport.php";
			BaseService.INGAME=BaseService.www+"/api/h5/inGame.php?";
		}
		if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(context, "ELTATOR_API"))){
			BaseService.api=TWHttpUtils.getStringFromMateData(context, "ELTATOR_API");
			BaseService.BASE_DATAUP_URL=BaseService.api+"/user/getUserInfo/";
			BaseService.BASE_PLATFORMSTATE=BaseService.api+"/state.php";
			BaseService.PAY_WFT_WAY=BaseService.api+"/p_change.php";
			BaseService.LOG_URL=BaseService.api+"/log/sdklog.php";
			BaseService.SDKERRORLOG_URL=BaseService.api+"/log/sdkErrorLog.php";

		}
		if(!TextUtils.isEmpty(TWHttpUtils.getStringFromMateData(context, "ELTATOR_PAY"))){
			// BASE_PAY_URL uses the same path as BASE_URL but on the pay host.
			BaseService.pay=TWHttpUtils.getStringFromMateData(context, "ELTATOR_PAY");
			BaseService.BASE_PAY_URL=BaseService.pay+"/api/h5/sdk.php";
		}


	}
}
