/*
 * Parcelable list of new-album entries, each with identity, counts, text fields, a temporary flag
 * and feed properties. writeToParcel writes the list as a typed list. Each AlbumsBean writes
 * twelve values, and its Parcel constructor reads the same twelve in the same order.
 * FeedPropertiesBean and BINGBean are not Parcelable and are never written, so feed_properties
 * exists only in the original object and not in a copy rebuilt from a Parcel.
 */
package com.pelsara.pixo.activity.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewAlbumResponse implements Parcelable {

    /**
     * createTypedArrayList returns null for a list written as null and an empty list for an empty
     * one.
     */
    private List<AlbumsBean> albums;

    protected NewAlbumResponse(Parcel in) {
        albums = in.createTypedArrayList(AlbumsBean.CREATOR);
    }

    public static final Creator<NewAlbumResponse> CREATOR = new Creator<NewAlbumResponse>() {
        @Override
        public NewAlbumResponse createFromParcel(Parcel in) {
            return new NewAlbumResponse(in);
        }

        @Override
        public NewAlbumResponse[] newArray(int size) {
            return new NewAlbumResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(albums);

    }

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumsBean> albums) {
        this.albums = albums;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class AlbumsBean implements Parcelable{

        private String member_id;
        /**
         * Travels through the parcel as a single byte rather than as a boolean.
         */
        private boolean temporary;
        private String thumbnail;
        private int picture_count;
        private String picture_source;
        private String description;
        private String source;
        private String type;
        private String name;
        private int shared_count;
        private FeedPropertiesBean feed_properties;
        private String id;
        private String ts;

        /**
         * Reads the twelve parcelled values in write order. feed_properties is skipped, so it
         * stays null in the rebuilt object. Any value inserted into the parcel needs the same
         * change in writeToParcel.
         */
        protected AlbumsBean(Parcel in) {
            member_id = in.readString();
            // Any nonzero byte means true. writeToParcel writes only 1 or 0, so true is written as
            // 1 and read back as true.
            temporary = in.readByte() != 0;
            thumbnail = in.readString();
            picture_count = in.readInt();
            picture_source = in.readString();
            description = in.readString();
            source = in.readString();
            type = in.readString();
            name = in.readString();
            shared_count = in.readInt();
            id = in.readString();
            ts = in.readString();
        }

        public static final Creator<AlbumsBean> CREATOR = new Creator<AlbumsBean>() {
            @Override
            public AlbumsBean createFromParcel(Parcel in) {
                return new AlbumsBean(in);
            }

            @Override
            public AlbumsBean[] newArray(int size) {
                return new AlbumsBean[size];
            }
        };

        /**
         * Must mirror the Parcel constructor: member_id first, then temporary as a byte, then
         * thumbnail, and so on down to ts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(member_id);
            dest.writeByte((byte) (temporary ? 1 : 0));
            dest.writeString(thumbnail);
            dest.writeInt(picture_count);
            dest.writeString(picture_source);
            dest.writeString(description);
            dest.writeString(source);
            dest.writeString(type);
            dest.writeString(name);
            dest.writeInt(shared_count);
            dest.writeString(id);
            dest.writeString(ts);
        }

        /**
         * Lists every field, including feed_properties. That field prints as null, or in Object's
         * default form, because FeedPropertiesBean defines no toString.
         */
        @Override
        public String toString() {
            return "AlbumsBean{" +
                    "member_id='" + member_id + '\'' +
                    ", temporary=" + temporary +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", picture_count=" + picture_count +
                    ", picture_source='" + picture_source + '\'' +
                    ", description='" + description + '\'' +
                    ", source='" + source + '\'' +
                    ", type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", shared_count=" + shared_count +
                    ", feed_properties=" + feed_properties +
                    ", id='" + id + '\'' +
                    ", ts='" + ts + '\'' +
                    '}';
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public boolean isTemporary() {
            return temporary;
        }

        public void setTemporary(boolean temporary) {
            this.temporary = temporary;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getPicture_count() {
            return picture_count;
        }

        public void setPicture_count(int picture_count) {
            this.picture_count = picture_count;
        }

        public String getPicture_source() {
            return picture_source;
        }

        public void setPicture_source(String picture_source) {
            this.picture_source = picture_source;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getShared_count() {
            return shared_count;
        }

        public void setShared_count(int shared_count) {
            this.shared_count = shared_count;
        }

        public FeedPropertiesBean getFeed_properties() {
            return feed_properties;
        }

        public void setFeed_properties(FeedPropertiesBean feed_properties) {
            this.feed_properties = feed_properties;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        /**
         * Plain holder for one BINGBean. It is not Parcelable, which is why AlbumsBean leaves it
         * out of the parcel.
         */
        public static class FeedPropertiesBean {

            private BINGBean BING;

            public BINGBean getBING() {
                return BING;
            }

            public void setBING(BINGBean BING) {
                this.BING = BING;
            }

            /**
             * Holds a single SEARCH string and has no parcel support.
             */
            public static class BINGBean {

                private String SEARCH;

                public String getSEARCH() {
                    return SEARCH;
                }

                public void setSEARCH(String SEARCH) {
                    this.SEARCH = SEARCH;
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
