/*
 * TWPay implementation that reports every method name as supported and hands each pay request to
 * the Tsdk singleton's paySDK.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;

public class EltatorPayAdapter implements TWPay {

	public EltatorPayAdapter(Activity context) {
		Log.d("eltator","reflect b constronter p");
	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(TWPayParams params) {
		Log.i("eltator", "tool pay");
		Tsdk.getInstance().paySDK(params);
	}

	

}
