/*
 * Realm model for an entry's owner, with full name and username mapped by Gson from "full_name"
 * and "username". Accessors and toString go through realmGet$/realmSet$. The no-arg constructor
 * sets both values to empty strings. The JSONObject constructor reads each key through
 * getStringFromJson, so a missing key becomes "", while a null object leaves both fields null.
 */
package com.pelsara.pixo.activity.model.favorite;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Owner extends RealmObject{

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("username")
	private String username;

	public void setFullName(String fullName){
		realmSet$fullName(fullName);
	}

	public String getFullName(){
		return realmGet$fullName();
	}

	public void setUsername(String username){
		realmSet$username(username);
	}

	public String getUsername(){
		return realmGet$username();
	}

	@Override
 	public String toString(){
		return 
			"Owner{" + 
			"full_name = '" + realmGet$fullName() + '\'' +
			",username = '" + realmGet$username() + '\'' +
			"}";
		}

	public Owner(){
		realmSet$fullName("");
		realmSet$username("");
	}

	public Owner(JSONObject jsonObjectOwner) throws JSONException {
		if (jsonObjectOwner != null) {
			realmSet$fullName(getStringFromJson(jsonObjectOwner,"full_name"));
			realmSet$username(getStringFromJson(jsonObjectOwner,"username"));
		}
	}

	private String getStringFromJson(JSONObject jsonObjectOwner, String name) throws JSONException {
		// Checking has() first turns a missing key into "" rather than the JSONException getString
		// throws for it; keys that are present still go through getString.
		if(jsonObjectOwner.has(name))
			return jsonObjectOwner.getString(name);
		else
			return "";
	}

	public String realmGet$fullName() {
		return fullName;
	}

	public String realmGet$username() {
		return username;
	}

	public void realmSet$fullName(String fullName) {
		this.fullName = fullName;
	}

	public void realmSet$username(String username) {
		this.username = username;
	}
}
