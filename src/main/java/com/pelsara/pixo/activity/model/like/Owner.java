package com.pelsara.pixo.activity.model.like;

import com.google.gson.annotations.SerializedName;

/**
 * Owner of a liked channel, as the server sends it inside each channel.
 */
public class Owner {

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("username")
	private String username;

	public String getFullName() {
		return fullName;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String toString() {
		return "Owner{full_name = '" + fullName + "',username = '" + username + "'}";
	}
}
