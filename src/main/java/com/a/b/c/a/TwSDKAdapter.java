/*
 * BaseSDK subclass with empty hooks: init never reports success, so loginSDK on it only sets the
 * deferred-login flag and returns.
 */
package com.a.b.c.a;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDKParams;

public class TwSDKAdapter extends BaseSDK {
	@Override
	public void pay(TWPayParams params) {
	}

	@Override
	public void getParams(TWSDKParams params) {
	}

	@Override
	public void init() {
	}

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void exit() {
	}


}
