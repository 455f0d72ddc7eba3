/*
 * Holds a mutable publisher record that can cross Android components as a Parcelable. Its three
 * strings are written to a Parcel in one order and rebuilt through CREATOR by the Parcel
 * constructor.
 */
package com.pelsara.pixo.activity.model.explore_search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A publisher found by GetPublishers: member id, user name and avatar image.
 */
public class PublishersData implements Parcelable {

    private String id;
    private String username;
    private String userimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    /**
     * The empty constructor leaves every field null until the setters run.
     */
    public PublishersData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PublishersData(Parcel in) {
        id = in.readString();
        username = in.readString();
        userimage = in.readString();
    }

    /**
     * Android finds CREATOR by this exact name to rebuild instances and arrays, so it must stay
     * public, static and final.
     */
    public static final Creator<PublishersData> CREATOR = new Creator<PublishersData>() {
        @Override
        public PublishersData createFromParcel(Parcel in) {
            return new PublishersData(in);
        }

        @Override
        public PublishersData[] newArray(int size) {
            return new PublishersData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor. Otherwise every later field is read shifted.
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(userimage);
    }
}
