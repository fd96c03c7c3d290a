package com.a.b.c.a;

import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;

/**
 * Single shared instance that the user and pay adapters both drive; getInstance is not
 * synchronized, so it assumes first use happens on one thread.
 */
public class Tsdk extends BaseSDK {
	private static Tsdk mInstance;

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
	}
	@Override
	public void init() {

		Log.i("eltator", "s init sdk");
		// init reports success at once, so the state moves to StateInited straight away and a
		// login queued earlier can go ahead.
		initSucc();
	}
	@Override
	public void logout() {
		Log.i("eltator", "s logout sdk");
	}
	@Override
	public void exit() {
		Log.i("eltator", "exit sdk");
	}

	@Override
	public void pay(TWPayParams params) {
		
	}

	public void submitExtraData(TWUserExtraData extraData) {
		
	}

	

}
