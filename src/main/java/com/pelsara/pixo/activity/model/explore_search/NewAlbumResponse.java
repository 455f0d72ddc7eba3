/*
 * Carries a list of album records through Android's Parcel so they can be passed between
 * components, for example as an Intent extra. The outer object parcels only its list and hands
 * each element to AlbumsBean. AlbumsBean's Parcel constructor reads its fields in exactly the
 * order writeToParcel writes them. The nested FeedPropertiesBean and BINGBean are plain holders
 * with getters and setters; they are not Parcelable and are left out of the parcel, so they exist
 * only on the object that was filled in directly.
 */
package com.pelsara.pixo.activity.model.explore_search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewAlbumResponse implements Parcelable {

    /**
     * May be null. writeTypedList then records a null list and createTypedArrayList reads it back
     * as null, so callers of getAlbums must handle null as well as an empty list.
     */
    private List<AlbumsBean> albums;

    /**
     * Used only by CREATOR. It reads the list written by writeToParcel and builds each element
     * through AlbumsBean.CREATOR.
     */
    protected NewAlbumResponse(Parcel in) {
        albums = in.createTypedArrayList(AlbumsBean.CREATOR);
    }

    /**
     * Required by Parcelable: the framework looks up this static field by name to rebuild single
     * instances and arrays of them.
     */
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

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumsBean> albums) {
        this.albums = albums;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each album with its own writeToParcel. The constructor must read it back in the
        // same typed-list form.
        dest.writeTypedList(albums);
    }

    /**
     * One album entry. Its parcel layout is the fixed sequence of writes in writeToParcel, so a
     * new field must be added at the same position in both writeToParcel and the Parcel
     * constructor. Otherwise every later field is read from the wrong slot.
     */
    public static class AlbumsBean implements Parcelable {

        private String member_id;
        private boolean temporary;
        private String thumbnail;
        private int picture_count;
        private String picture_source;
        private String description;
        private String source;
        private String type;
        private String name;
        private int shared_count;
        /**
         * Never written to or read from the parcel, so an AlbumsBean rebuilt from a Parcel has
         * this as null.
         */
        private FeedPropertiesBean feed_properties;
        private String id;
        private String ts;

        /**
         * Reads in the same order writeToParcel writes: member_id, temporary, thumbnail,
         * picture_count, picture_source, description, source, type, name, shared_count, id, ts.
         */
        protected AlbumsBean(Parcel in) {
            member_id = in.readString();
            // The boolean travels as one byte, and any non-zero byte reads as true, matching the 1
            // or 0 written in writeToParcel.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(member_id);
            // Stored as byte 1 for true and 0 for false, which the constructor turns back into a
            // boolean with != 0.
            dest.writeByte((byte) (temporary ? 1 : 0));
            dest.writeString(thumbnail);
            dest.writeInt(picture_count);
            dest.writeString(picture_source);
            dest.writeString(description);
            dest.writeString(source);
            dest.writeString(type);
            dest.writeString(name);
            dest.writeInt(shared_count);
            // feed_properties is skipped here, matching the constructor, which goes straight from
            // shared_count to id.
            dest.writeString(id);
            dest.writeString(ts);
        }

        @Override
        public String toString() {
            // Includes feed_properties, which has no toString of its own, so it prints either as
            // the default class name and hash or as null.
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

        /**
         * Holder for feed settings. It is not Parcelable, so it is filled only through setters on
         * an object that has not been through a Parcel.
         */
        public static class FeedPropertiesBean {
            /**
             * BING : {"SEARCH":""}
             */

            private BINGBean BING;

            public BINGBean getBING() {
                return BING;
            }

            public void setBING(BINGBean BING) {
                this.BING = BING;
            }

            public static class BINGBean {
                /**
                 * SEARCH :
                 */

                private String SEARCH;

                public String getSEARCH() {
                    return SEARCH;
                }

                public void setSEARCH(String SEARCH) {
                    this.SEARCH = SEARCH;
                }
            }
        }
    }
}
