/*
 * One page of a followers or following list. next_max_id is the cursor for the next page and is
 * null on the last page, which ends the paging loops in Instagram.
 */
package com.belnofen.instagram.ig.unfollower.bean;

import java.util.List;

public class UsersResponse {
	private String next_max_id;
	private List<User> users;

	public String getNext_max_id() {
		return next_max_id;
	}

	public List<User> getUsers() {
		return this.users;
	}

	public void setNext_max_id(String next_max_id) {
		this.next_max_id = next_max_id;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "UsersResponse [users=" + users + "]";
	}
}
