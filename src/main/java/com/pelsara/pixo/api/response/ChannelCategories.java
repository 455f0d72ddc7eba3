/*
 * Holds one channel category and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the name, group and selected flag, and CREATOR rebuilds the object through
 * the Parcel constructor, which must read them in the same order.
 */
package com.pelsara.pixo.api.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel category (also used as an interest): its name, its group (e.g. "public") and whether
 * the user picked it.
 */
public class ChannelCategories implements Parcelable {

    private String name;
    private String group;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ChannelCategories() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ChannelCategories(Parcel in) {
        name = in.readString();
        group = in.readString();
        // Written as byte 1 or 0; any nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when reading a parcel.
     */
    public static final Creator<ChannelCategories> CREATOR = new Creator<ChannelCategories>() {
        @Override
        public ChannelCategories createFromParcel(Parcel in) {
            return new ChannelCategories(in);
        }

        @Override
        public ChannelCategories[] newArray(int size) {
            return new ChannelCategories[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(group);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
