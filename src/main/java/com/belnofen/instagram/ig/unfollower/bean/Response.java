/*
 * Base reply that Gson fills from a JSON response with a status and a message; unFollow returns it
 * as is, and LoginResponse extends it.
 */
package com.belnofen.instagram.ig.unfollower.bean;

public class Response {
	protected String message;
	protected String status;

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String state) {
		this.status = state;
	}

}
