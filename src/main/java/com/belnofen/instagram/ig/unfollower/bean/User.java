/*
 * One account as Gson parses it from a user list or a login reply. Equality goes by pk, so that
 * list lookups can match the same account across the followers and following pages.
 */
package com.belnofen.instagram.ig.unfollower.bean;

public class User implements Comparable<User>{
	private String full_name;
	private Boolean is_private;
	private Long pk;
	private String profile_pic_url;
	private String username;

	public String getFull_name() {
		return full_name;
	}

	public Boolean getIs_private() {
		return is_private;
	}

	public Long getPk() {
		return pk;
	}

	public String getProfile_pic_url() {
		return profile_pic_url;
	}

	public String getUsername() {
		return username;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setIs_private(Boolean is_private) {
		this.is_private = is_private;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public void setProfile_pic_url(String profile_pic_url) {
		this.profile_pic_url = profile_pic_url;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "User [username=" + username + ", full_name=" + full_name
				+ ", pk=" + pk + ", is_private=" + is_private
				+ ", profile_pic_url=" + profile_pic_url + "]";
	}

	@Override
	public boolean equals(Object o) {
		// Two users are equal when their pk values match; getUsers depends on this through
		// List.contains to find followed accounts that are missing from the followers list. A null
		// pk on the other user throws NullPointerException.
		return o instanceof User && (((User) o).getPk().equals(pk));
	}
	
	@Override
	public int hashCode() {
		// Hashes the username, and gives 0 when it is null.
		return username != null ? username.hashCode() : 0;
	}

	@Override
	public int compareTo(User another) {
		// Orders users by username with String's case-sensitive ordering; a null username on
		// either side throws NullPointerException.
		return getUsername().compareTo(another.getUsername());
	}

}
