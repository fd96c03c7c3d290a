/*
 * Base lifecycle for a channel SDK: public entry points log and call abstract hooks, and
 * subclasses answer through the protected success, fail and cancel methods, which set state or
 * send a numeric code and message to TWSDK.onResult. A login requested before init succeeds is
 * held in loginAfterInit and replayed by initSucc.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWSDKTools;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class BaseSDK {
	protected Activity activity;

	/**
	 * isInited and isLogined compare ordinals, so reordering or inserting constants changes both
	 * checks.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined,
	};

	protected SDKState state;
	private boolean loginAfterInit;

	public BaseSDK() {
		state = SDKState.StateDefault;
		activity = TWSDK.getInstance().getContext();
	}

	/**
	 * True for StateInited, StateLogin and StateLogined, so a login in progress still counts as
	 * initialised.
	 */
	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	public void initSDK(TWSDKParams params) {
		parseSDKParams(params);
		Log.i("eltator", "f init sdk");
		init();
	}

	protected abstract void getParams(TWSDKParams params);

	private void parseSDKParams(TWSDKParams params) {
		Log.i("eltator", "f get params");
		getParams(params);
	}

	protected abstract void init();

	protected void initSucc() {
		state = SDKState.StateInited;
		TWSDK.getInstance().onResult(1, "init success");
		Log.i("eltator", "init success");
		// Set by loginSDK when it was called before init finished: the deferred login runs once,
		// as soon as init reports success.
		if (loginAfterInit) {
			loginAfterInit = false;
			loginSDK();
		}
	}

	public void loginSDK() {
		Log.i("eltator", "f login sdk");
		// Before init, login is deferred: the flag is set and init is started; when init calls
		// initSucc synchronously, as Tsdk does, the login runs inside this same call.
		if (!isInited()) {
			loginAfterInit = true;
			init();
			return;
		}

		// Without a network the call returns silently: state is unchanged and no result reaches
		// TWSDK.
		if (!TWSDKTools.isNetworkAvailable(TWSDK.getInstance().getContext())) {
			return;
		}
		state = SDKState.StateLogin;
		login();
	}

	protected abstract void login();

	/**
	 * Only records the state; the subclass reports the user to TWSDK itself.
	 */
	protected void loginSucc() {
		state = SDKState.StateLogined;
	}

	public void logoutSDK() {
		Log.i("eltator", "f logout sdk");
		logout();
	}

	protected abstract void logout();

	protected void logoutSucc() {
		TWSDK.getInstance().onResult(8, "logout success");
	}

	public void paySDK(TWPayParams params) {
		Log.i("eltator", "f pay sdk");
		pay(params);
	}

	protected abstract void pay(TWPayParams params);

	protected void paySucc() {
		TWSDK.getInstance().onResult(10, "pay success");
	}

	protected void payFail() {
		TWSDK.getInstance().onResult(11, "pay fail");
	}

	protected void payCancel() {
		TWSDK.getInstance().onResult(33, "pay cancel");
	}

	/**
	 * If any put or helper throws, the trace is printed and the partly filled object is returned,
	 * e.g. a failing getAgentId leaves only openid, access_token and uuid.
	 */
	protected String getThirdLoginParam(String openid, String accessToken) {
		JSONObject object = new JSONObject();
		try {
			object.put("openid", openid);
			object.put("access_token", accessToken);
			object.put("uuid",
					Util.getDeviceParams(TWSDK.getInstance().getContext()));
			object.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK
					.getInstance().getContext()));
			object.put("site_id", CommonFunctionUtils.getSiteId(TWSDK
					.getInstance().getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	protected abstract void exit();

	protected void exitSucc() {
		TWSDK.getInstance().onResult(34, "exit success");
	}

	
}
