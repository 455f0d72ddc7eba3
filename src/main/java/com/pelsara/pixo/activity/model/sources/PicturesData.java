/*
 * Holds a source picture record that can cross Android components as a Parcelable. Only count can
 * be changed through a method. The four strings have getters only, so a new instance carries them
 * only when built from a Parcel.
 */
package com.pelsara.pixo.activity.model.sources;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a source album (Flickr, Pinterest, ...): its id there, name, URLs and, for folders,
 * how many pictures it holds.
 */
public class PicturesData implements Parcelable {

    private String id;
    private String name;
    private String url;
    private String thumbnail;
    /**
     * count is an int, so it reads 0 when never set. It is the only field parcelled with writeInt
     * and readInt rather than as a string.
     */
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PicturesData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PicturesData(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        thumbnail = in.readString();
        // count is read last with readInt, matching the writeInt at the end of writeToParcel.
        // Moving it, or changing its type on one side only, misreads it.
        count = in.readInt();
    }

    /**
     * Android finds CREATOR by this exact name to rebuild instances and arrays, so it must stay
     * public, static and final.
     */
    public static final Creator<PicturesData> CREATOR = new Creator<PicturesData>() {
        @Override
        public PicturesData createFromParcel(Parcel in) {
            return new PicturesData(in);
        }

        @Override
        public PicturesData[] newArray(int size) {
            return new PicturesData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then the int. The Parcel constructor reads them back in exactly this
        // order.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeInt(count);
    }
}
