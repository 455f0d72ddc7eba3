/*
 * Describes one selectable display mode, keyed by its value, as a Realm object filled either with
 * defaults or from a JSON object.
 */
package com.pelsara.pixo.model.frame;

import com.pelsara.pixo.realm.RealmResponse;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameDisplayModes extends RealmObject {

	private int imageCount;
	private String name;
	private String thumbnail;
	private String type;
	@PrimaryKey private String value;

	public static class FrameDisplayModesResponse extends RealmResponse<FrameDisplayModes> {
		public FrameDisplayModesResponse(RealmResults<FrameDisplayModes> results) {
			super(results);
		}

		public FrameDisplayModesResponse(FrameDisplayModes result) {
			super(result);
		}
	}

	public FrameDisplayModes() {
		this.imageCount = 1;
		this.name = "";
		this.thumbnail = "";
		this.type = "";
		this.value = "";
	}
	
	/**
	 * thumbnail is required: getString throws JSONException when it is absent. The other keys are
	 * optional, so a missing img_count gives 0 rather than the default of 1, and a missing value
	 * gives an empty primary key.
	 */
	public FrameDisplayModes(JSONObject fdmJson) throws JSONException {
		imageCount = fdmJson.optInt("img_count");
		name = fdmJson.optString("name");
		thumbnail = fdmJson.getString("thumbnail");
		type = fdmJson.optString("type");
		value = fdmJson.optString("value");
	}

	public int getImageCount() {
		return imageCount;
	}

	public String getName() {
		return name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

}
