/*
 * Realm model pairing one BING and one FLICKR sub-object, mapped from the JSON keys "BING" and
 * "FLICKR". Public accessors and toString go through the realmGet$/realmSet$ methods. The no-arg
 * constructor fills both slots with fresh objects whose search value is empty. The JSONObject
 * constructor builds each from optJSONObject, which gives null for a missing or non-object key.
 */
package com.pelsara.pixo.activity.model.favorite;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedProperties extends RealmObject{

	@SerializedName("BING")
	private BING bING;

	@SerializedName("FLICKR")
	private FLICKR fLICKR;

	public void setBING(BING bING){
		realmSet$bING(bING);
	}

	public BING getBING(){
		return realmGet$bING();
	}

	public void setFLICKR(FLICKR fLICKR){
		realmSet$fLICKR(fLICKR);
	}

	public FLICKR getFLICKR(){
		return realmGet$fLICKR();
	}

	@Override
 	public String toString(){
		return 
			"FeedProperties{" + 
			"bING = '" + realmGet$bING() + '\'' + 
			",fLICKR = '" + realmGet$fLICKR() + '\'' + 
			"}";
		}

	public FeedProperties(){
		realmSet$bING(new BING());
		realmSet$fLICKR(new FLICKR());
	}

	public FeedProperties(JSONObject jsonObjectFeedProperties) throws JSONException {
		// A null argument skips both assignments, leaving bING and fLICKR null, unlike the no-arg
		// constructor.
		if (jsonObjectFeedProperties != null) {
			realmSet$bING(new BING(jsonObjectFeedProperties.optJSONObject("BING")));
			realmSet$fLICKR(new FLICKR(jsonObjectFeedProperties.optJSONObject("FLICKR")));
		}
	}

	public BING realmGet$bING() {
		return bING;
	}

	public FLICKR realmGet$fLICKR() {
		return fLICKR;
	}

	public void realmSet$bING(BING bING) {
		this.bING = bING;
	}

	public void realmSet$fLICKR(FLICKR fLICKR) {
		this.fLICKR = fLICKR;
	}
}
