/*
 * Receives a login result on the UI thread once Instagram.login's worker thread finishes.
 */
package com.belnofen.instagram.ig.unfollower.callback;

import com.belnofen.instagram.ig.unfollower.bean.LoginResponse;

public interface LoginCallBack {

	public void onResult(LoginResponse response);
}
