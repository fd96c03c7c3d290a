/*
 * User adapter that forwards login, logout and exit to the Tsdk singleton and starts SDK
 * initialisation when constructed. isSupportMethod splits the configured control-type string on
 * commas and reports whether the method name is one of the parts.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.utils.TWArrays;
import com.eltator.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;

public class EltatorUserAdapter extends TWUserAdapter {

	public EltatorUserAdapter(Activity context) {
		Log.d("eltator","reflect b constronter u");
		// Init runs at construction with TWSDK's stored parameters, so with Tsdk, whose init
		// succeeds at once, a later login finds the SDK already initialised.
		Tsdk.getInstance().initSDK(TWSDK.getInstance().getSDKParams());
	}
	
	@Override
	public void exit() {
		Log.i("eltator", "f exit sdk");
		Tsdk.getInstance().exit();
		
	}

	@Override
	public boolean isSupportMethod(String method) {
		Log.d("eltator", "method : isSupportMethod");
		String controlType = CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext());
		ArrayList<String> arrayList = new ArrayList<String>();
		// split the comma separated control types
		while(controlType.contains(",")){
			String a = controlType.substring(0, controlType.indexOf(","));
			controlType = controlType.substring(controlType.indexOf(",")+1, controlType.length());
			arrayList.add(a);
		}
		arrayList.add(controlType);
		String[] resultArray = new String[arrayList.size()];
		for(int i=0;i<arrayList.size();i++){
			resultArray[i] = arrayList.get(i);
			Log.d("eltator", "method : "+resultArray[i]);
		}
		return TWArrays.contain(resultArray, method);
	}

	@Override
	public void login() {
		Log.i("eltator", "f login sdk");
		Tsdk.getInstance().loginSDK();
	}

	@Override
	public void logout() {
		Log.i("eltator", "f logout sdk");
		Tsdk.getInstance().logoutSDK();
	}

}
