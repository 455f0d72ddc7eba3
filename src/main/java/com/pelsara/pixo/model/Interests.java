/*
 * A tagged interest made of thumbnail, name and group strings. It is stored by Realm and passed
 * between Android components as a Parcelable. JSON arrays become a RealmList through parseAll,
 * which builds each entry with the JSONObject constructor. Two interests count as the same when
 * their names match ignoring case, and hashCode folds case the same way so hashed collections
 * agree with equals.
 */
package com.pelsara.pixo.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interests extends RealmObject implements Parcelable {
	private String thumbnail;
	private String name;
	private String group;
	
	/**
	 * Every field starts as an empty string, so JSON with missing keys leaves "" rather than null.
	 */
	public Interests() {
		thumbnail = "";
		name = "";
		group = "";
	}
	
	/**
	 * The read order must match the write order in writeToParcel: thumbnail, then name, then
	 * group.
	 */
	protected Interests(Parcel in) {
		thumbnail = in.readString();
		name = in.readString();
		group = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumbnail);
		dest.writeString(name);
		dest.writeString(group);
	}

	@Override
   public boolean equals(Object obj) {
		if(obj instanceof Interests) {
			String thisName = this.getName();
			// Only the names are compared, and thumbnail and group are ignored, so "Jazz" equals
			// "JAZZ".
			return (((Interests)obj).getName().equalsIgnoreCase(thisName));
		}
		return false;
	}

	@Override
	public int hashCode() {
		String thisName = this.getName();
		// A null name hashes to 0.
		if(thisName == null) return 0;
		int h = 0;
		for(int i = 0; i < thisName.length(); i ++) {
			// Upper-casing and then lower-casing folds each character, so names equal ignoring
			// case get the same hash. For "Ab" or "AB": h = 97, then 31 * 97 + 98 = 3105.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(thisName.charAt(i)));
		}
		return h;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Interests> CREATOR = new Creator<Interests>() {
		@Override
		public Interests createFromParcel(Parcel in) {
			return new Interests(in);
		}

		@Override
		public Interests[] newArray(int size) {
			return new Interests[size];
		}
	};

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public static RealmList<Interests> parseAll(JSONArray interestsJson) {
		RealmList<Interests> data = new RealmList<Interests>();
		if(interestsJson != null) {
			for(int i = 0; i < interestsJson.length(); i ++) {
				try {
					// An entry that is not a JSON object throws JSONException here. It is caught
					// per element, so that entry is dropped and the rest still parse.
					data.add(new Interests(interestsJson.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	public Interests(JSONObject interestJson) throws JSONException {
		this();
		// A null JSONObject yields an interest with all three fields empty.
		if(interestJson != null) {
			this.setThumbnail(Interests.getStringFromJson(interestJson, "thumbnail"));
			this.setName(Interests.getStringFromJson(interestJson, "name"));
			this.setGroup(Interests.getStringFromJson(interestJson, "group"));
		}
	}
	
	public static String getStringFromJson(JSONObject obj, String key) throws JSONException {
		// A missing key gives "" instead of letting getString throw.
		if(obj.has(key)) return obj.getString(key);
		return "";
	}
}
