/*
 * Realm model holding one string, bound by Gson to the JSON key "SEARCH"; the getter, setter and
 * toString all read and write it through the realmGet$/realmSet$ pair.
 */
package com.pelsara.pixo.activity.model.favorite;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import org.json.JSONObject;

public class BING extends RealmObject{

	@SerializedName("SEARCH")
	private String sEARCH;

	/**
	 * Starts the value at an empty string instead of null, so a fresh object prints and returns
	 * "".
	 */
	public BING(){
		realmSet$sEARCH("");
	}

	public BING(JSONObject jsonObjectBING) {
	}

	public void setSEARCH(String sEARCH){
		realmSet$sEARCH(sEARCH);
	}

	public String getSEARCH(){
		return realmGet$sEARCH();
	}

	@Override
 	public String toString(){
		return 
			"BING{" + 
			"sEARCH = '" + realmGet$sEARCH() + '\'' + 
			"}";
		}

	public String realmGet$sEARCH() {
		return sEARCH;
	}

	public void realmSet$sEARCH(String sEARCH) {
		this.sEARCH = sEARCH;
	}
}
