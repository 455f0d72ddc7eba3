/*
 * Wraps a single string in a Realm object so strings can be kept in a RealmList and parceled. Its
 * constructors and parseAll never store null, since value is a required Realm field.
 */
package com.pelsara.pixo.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Required;

import org.json.JSONArray;

public class RealmString extends RealmObject implements Parcelable {

	/**
	 * Required means Realm refuses to store null here, which is why both constructors start from
	 * "".
	 */
	@Required
	private String value;
	
	public RealmString() {
		this.setValue("");
	}
	
	/**
	 * A null argument leaves the value as "".
	 */
	public RealmString(String val) {
		this();
		if(val != null) {
			this.setValue(val);
		}
	}
	
	protected RealmString(Parcel in) {
		this.setValue(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getValue());
	}
	
	public static final Creator<RealmString> CREATOR = new Creator<RealmString>() {
		@Override
		public RealmString createFromParcel(Parcel in) {
			return new RealmString(in);
		}
		
		@Override
		public RealmString[] newArray(int size) {
			return new RealmString[size];
		}
	};
	
	/**
	 * A null array gives an empty list, not null. Each element is read as a string, and a failing
	 * element is left out.
	 */
	public static RealmList<RealmString> parseAll(JSONArray data) {
		RealmList<RealmString> strings = new RealmList<>();

		if(data != null) {
			for(int i = 0; i < data.length(); i++) {
				try {
					strings.add(new RealmString(data.getString(i)));
				} catch (Exception e) {
					// unreadable entries are skipped
				}
			}
		}
		
		return strings;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
