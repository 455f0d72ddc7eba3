/*
 * Wraps a list of Source entries, each naming a content source and a username, with five flags:
 * feed, albums, public search, enabled and expired token. SourcesData writes the list with
 * writeTypedList and rebuilds it with createTypedArrayList, which calls Source.CREATOR once per
 * element, so the list's layout in a Parcel rests on Source's field order.
 */
package com.pelsara.pixo.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SourcesData implements Parcelable {

    @SerializedName("sources")
    @Expose
    private List<Source> sources = null;

    /**
     * createTypedArrayList reads a length, then each Source through Source.CREATOR; a list written
     * as null comes back null, and an empty list comes back empty.
     */
    protected SourcesData(Parcel in) {
        sources = in.createTypedArrayList(Source.CREATOR);
    }

    public static final Creator<SourcesData> CREATOR = new Creator<SourcesData>() {
        @Override
        public SourcesData createFromParcel(Parcel in) {
            return new SourcesData(in);
        }

        @Override
        public SourcesData[] newArray(int size) {
            return new SourcesData[size];
        }
    };

    public List<Source> getSources() {
        return sources;
    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with createTypedArrayList above; e.g. two sources are written as the
        // count 2 followed by each Source's seven values in its writeToParcel order.
        dest.writeTypedList(sources);
    }

    public static class Source implements Parcelable {

        private boolean is_feed;
        private String name;
        private boolean has_albums;
        private boolean has_public_search;
        private boolean enabled;
        private String username;
        private boolean token_expired;

        /**
         * Setting token_expired to false matches Java's default, so every flag starts false and
         * both strings start null.
         */
        public Source() {
            this.token_expired = false;
        }

        /**
         * Public, unlike the other Parcel constructors here; reads the seven values in exactly
         * writeToParcel's order, each boolean as one byte where nonzero means true.
         */
        public Source(Parcel in) {
            is_feed = in.readByte() != 0;
            name = in.readString();
            has_albums = in.readByte() != 0;
            has_public_search = in.readByte() != 0;
            enabled = in.readByte() != 0;
            username = in.readString();
            token_expired = in.readByte() != 0;
        }

        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        public boolean isIs_feed() {
            return is_feed;
        }

        public void setIs_feed(boolean is_feed) {
            this.is_feed = is_feed;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHas_albums() {
            return has_albums;
        }

        public void setHas_albums(boolean has_albums) {
            this.has_albums = has_albums;
        }

        public boolean isHas_public_search() {
            return has_public_search;
        }

        public void setHas_public_search(boolean has_public_search) {
            this.has_public_search = has_public_search;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public boolean isToken_expired() {
            return token_expired;
        }

        public void setToken_expired(boolean token_expired) {
            this.token_expired = token_expired;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Five flags go out as single bytes, 1 for true and 0 for false, interleaved with the two
         * strings; reordering here without matching Source(Parcel) misreads every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (is_feed ? 1 : 0));
            dest.writeString(name);
            dest.writeByte((byte) (has_albums ? 1 : 0));
            dest.writeByte((byte) (has_public_search ? 1 : 0));
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeString(username);
            dest.writeByte((byte) (token_expired ? 1 : 0));
        }
    }
}
