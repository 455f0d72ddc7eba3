package com.pelsara.pixo.activity.model.just_add;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Owner of a channel, as the server sends it inside each channel. Parcelable because the
 * channels travel between screens in intents.
 */
public class Owner implements Parcelable {

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("username")
	private String username;

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected Owner(Parcel in) {
		fullName = in.readString();
		username = in.readString();
	}

	public static final Creator<Owner> CREATOR = new Creator<Owner>() {
		@Override
		public Owner createFromParcel(Parcel in) {
			return new Owner(in);
		}

		@Override
		public Owner[] newArray(int size) {
			return new Owner[size];
		}
	};

	public String getFullName() {
		return fullName;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fullName);
		dest.writeString(username);
	}

	@Override
	public String toString() {
		return "Owner{full_name = '" + fullName + "',username = '" + username + "'}";
	}
}
