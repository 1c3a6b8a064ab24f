/*
 * Receives the followed users who don't follow back, or a prompt to log in again when a list
 * request reports login_required.
 */
package com.belnofen.instagram.ig.unfollower.callback;

import com.belnofen.instagram.ig.unfollower.bean.UsersResponse;

public interface UsersCallback {
	public void onResult(UsersResponse response);

	public void loginRequired();
}
