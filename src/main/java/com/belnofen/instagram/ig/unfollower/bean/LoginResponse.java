/*
 * Holds the parsed reply to a login request: the inherited status and message, plus the logged-in
 * user that Instagram.login checks before storing session data.
 */
package com.belnofen.instagram.ig.unfollower.bean;

public class LoginResponse extends Response {
	
	private User logged_in_user;

	public User getLogged_in_user() {
		return logged_in_user;
	}

	public void setLogged_in_user(User logged_in_user) {
		this.logged_in_user = logged_in_user;
	}

	@Override
	public String toString() {
		return "LoginResponse [logged_in_user=" + logged_in_user + ", status="
				+ status + ", message=" + message + "]";
	}
	
}
