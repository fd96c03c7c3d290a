/*
 * Concrete channel SDK held as a lazily created singleton: login and pay call ChannelPlatform and
 * map its callbacks onto BaseSDK's result methods, while init, logout and exit report success at
 * once without any outside call.
 */
package com.a.b.c.a;

import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.platform.ChannelPlatform;

public class Tsdk extends BaseSDK {
	private static Tsdk mInstance;

	/**
	 * The first call constructs the instance, and BaseSDK's constructor then captures TWSDK's
	 * current context into activity.
	 */
	public static Tsdk getInstance() {
		if (mInstance == null) {
			mInstance = new Tsdk();
		}

		return mInstance;
	}

	private Tsdk() {

	}
	@Override
	public void getParams(TWSDKParams params) {
		
	}
	@Override
	public void login() {
		
		Log.i("eltator", "s login sdk");
		ChannelPlatform.login(TWSDK.getInstance().getContext(), new ChannelPlatform.LoginListener() {
			@Override
			public void onLoginSuccess(String userId, String userName, String token) {
				// State moves to StateLogined before TWSDK hears of the user, so isLogined is
				// already true during onLoginResult.
				loginSucc();
				TWSDK.getInstance().onLoginResult(new TwUser(userId, userName, token), true);
			}

			@Override
			public void onLoginFail(String reason) {
				Log.i("eltator", "s login fail " + reason);
				// State stays StateLogin, so a later loginSDK still passes the init check and
				// retries login.
				TWSDK.getInstance().onLoginResult(null, false);
			}
		});
	}
	@Override
	public void init() {

		Log.i("eltator", "s init sdk");
		initSucc();
	}
	@Override
	public void logout() {
		Log.i("eltator", "s logout sdk");
		logoutSucc();
	}
	@Override
	public void exit() {
		Log.i("eltator", "exit sdk");
		exitSucc();
	}

	@Override
	public void pay(TWPayParams params) {
		ChannelPlatform.pay(TWSDK.getInstance().getContext(), params.getPrice(), params.getProductId(), new ChannelPlatform.PayListener() {
			@Override
			public void onPayResult(int result) {
				// Any code other than PAY_PAID or PAY_CANCELLED is reported as a failure.
				if (result == ChannelPlatform.PAY_PAID) {
					paySucc();
				} else if (result == ChannelPlatform.PAY_CANCELLED) {
					payCancel();
				} else {
					payFail();
				}
			}
		});
	}

	public void submitExtraData(TWUserExtraData extraData) {
		
	}

	

}
