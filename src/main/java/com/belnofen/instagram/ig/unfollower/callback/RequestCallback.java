/*
 * Receives an unfollow result, which Instagram.unFollow delivers on the UI thread.
 */
package com.belnofen.instagram.ig.unfollower.callback;

import com.belnofen.instagram.ig.unfollower.bean.Response;

public interface RequestCallback {

	public void onResult(Response response);
}
