/*
 * Parcelable model for a list of albums, so that each album's owner, feed properties and nested
 * properties can travel between Android components in a Parcel. Writing goes top-down. The outer
 * writeToParcel writes the typed list, and each AlbumsBean writes its own values and then passes
 * OwnerBean, FeedProperties and PelsaraPropertiesbean to writeParcelable. Reading mirrors this
 * through each class's CREATOR and protected Parcel constructor, which must read values in exactly
 * the order they were written. Apart from the parcel code, the classes are plain holders with
 * getters and setters and no validation.
 */
package com.pelsara.pixo.activity.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsara.pixo.activity.model.PelsaraPropertiesbean;

import java.util.List;

public class CustomAlbumResponse implements Parcelable {

    /**
     * Null survives a parcel round trip: writeTypedList writes a marker for a null list and
     * createTypedArrayList reads it back as null, while an empty list comes back as an empty
     * ArrayList.
     */
    private List<AlbumsBean> albums;

    /**
     * Reads only the album list, matching the single writeTypedList call in writeToParcel. It is
     * protected, so code outside this package and its subclasses gets instances from CREATOR.
     */
    protected CustomAlbumResponse(Parcel in) {
        albums = in.createTypedArrayList(AlbumsBean.CREATOR);
    }

    /**
     * Parcelable requires this static field: the framework uses it to rebuild instances, and
     * newArray supplies typed arrays when arrays of this type are unparcelled.
     */
    public static final Creator<CustomAlbumResponse> CREATOR = new Creator<CustomAlbumResponse>() {
        @Override
        public CustomAlbumResponse createFromParcel(Parcel in) {
            return new CustomAlbumResponse(in);
        }

        @Override
        public CustomAlbumResponse[] newArray(int size) {
            return new CustomAlbumResponse[size];
        }
    };

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumsBean> albums) {
        this.albums = albums;
    }

    /**
     * Zero means no file descriptors are among the marshalled contents; the same holds for every
     * nested class here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the album list, each entry through AlbumsBean.writeToParcel, and it must stay the
     * exact mirror of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(albums);
    }

    /**
     * One album with counts, text fields, an owner and nested property objects. Counts are ints
     * that default to 0. Every other field may be null, including after unparcelling, because
     * nothing here checks them.
     */
    public static class AlbumsBean implements Parcelable {


        /**
         * String constants for album kinds; type is a free String, and nothing in this class
         * checks it against these values.
         */
        public static final String TYPE_CHANNEL = "CHANNEL";
        public static final String TYPE_BOOKMARK = "BOOKMARK";
        public static final String TYPE_FEED = "FEED";
        public static final String TYPE_UPLOAD = "UPLOAD";
        public static final String TYPE_PELSARA_ARCHIVE = "PELSARA_ARCHIVE";
        public static final String TYPE_DELETED = "DELETED";
        public static final String TYPE_PELSARA_LATEST = "PELSARA_LATEST";
        public static final String TYPE_QUICKVIEW = "QUICKVIEW";

        private String member_id;
        private OwnerBean owner;
        private String thumbnail;
        private int picture_count;
        private String picture_source;
        private String rating;
        private String description;
        private String source;
        private String ts_played;
        private String type;
        private String name;
        private int shared_count;
        private String id;
        private int favorited_count;
        private String ts;
        private List<String> keywords;
        private List<String> categories;
        private FeedProperties feed_properties;
        private String share_type;
        private PelsaraPropertiesbean pelsara_properties;
        /**
         * Kept as a String rather than a boolean, returned unchanged by isHidden, and parcelled
         * last.
         */
        private String hidden;

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        /**
         * Despite the is-prefix, this returns the raw String, which may be null.
         */
        public String isHidden() {
            return hidden;
        }

        public void setHidden(String hidden) {
            this.hidden = hidden;
        }

        public PelsaraPropertiesbean getPelsara_properties() {
            return pelsara_properties;
        }

        public void setPelsara_properties(PelsaraPropertiesbean pelsara_properties) {
            this.pelsara_properties = pelsara_properties;
        }

        /**
         * Reads fields in parcel order, which differs from declaration order: share_type comes
         * right after id and before feed_properties, and pelsara_properties and hidden come last.
         * Any field that is added or moved must be changed the same way here and in writeToParcel,
         * or every later value is read from the wrong position. Nested objects are read with their
         * own class's loader so the framework can resolve their CREATOR; a null written by
         * writeParcelable comes back as null.
         */
        protected AlbumsBean(Parcel in) {
            member_id = in.readString();
            owner = in.readParcelable(OwnerBean.class.getClassLoader());
            thumbnail = in.readString();
            picture_count = in.readInt();
            picture_source = in.readString();
            rating = in.readString();
            description = in.readString();
            source = in.readString();
            ts_played = in.readString();
            type = in.readString();
            name = in.readString();
            shared_count = in.readInt();
            id = in.readString();
            share_type = in.readString();
            feed_properties = in.readParcelable(FeedProperties.class.getClassLoader());
            favorited_count = in.readInt();
            ts = in.readString();
            // keywords and categories each come back as an ArrayList of String, or as null if null
            // was written.
            keywords = in.createStringArrayList();
            categories = in.createStringArrayList();
            pelsara_properties = in.readParcelable(PelsaraPropertiesbean.class.getClassLoader());
            hidden = in.readString();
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
         * Mirror of the Parcel constructor, value for value. For example, a picture_count of 12 is
         * written as an int right after thumbnail, and it is read back by the readInt that follows
         * the readString for thumbnail.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(member_id);
            // writeParcelable records the class name before the object's data so the reader can
            // resolve the nested type; flags are passed on unchanged.
            dest.writeParcelable(owner, flags);
            dest.writeString(thumbnail);
            dest.writeInt(picture_count);
            dest.writeString(picture_source);
            dest.writeString(rating);
            dest.writeString(description);
            dest.writeString(source);
            dest.writeString(ts_played);
            dest.writeString(type);
            dest.writeString(name);
            dest.writeInt(shared_count);
            dest.writeString(id);
            dest.writeString(share_type);
            dest.writeParcelable(feed_properties, flags);
            dest.writeInt(favorited_count);
            dest.writeString(ts);
            dest.writeStringList(keywords);
            dest.writeStringList(categories);
            dest.writeParcelable(pelsara_properties, flags);
            dest.writeString(hidden);
        }

        /**
         * Album owner with three strings, parcelled in the order full_name, id, username; its
         * constructor and writeToParcel must keep that order.
         */
        public static class OwnerBean implements Parcelable {

            private String full_name;
            private String id;
            private String username;

            protected OwnerBean(Parcel in) {
                full_name = in.readString();
                id = in.readString();
                username = in.readString();
            }

            public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
                @Override
                public OwnerBean createFromParcel(Parcel in) {
                    return new OwnerBean(in);
                }

                @Override
                public OwnerBean[] newArray(int size) {
                    return new OwnerBean[size];
                }
            };

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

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

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(full_name);
                dest.writeString(id);
                dest.writeString(username);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Public no-argument constructor, the only way besides CREATOR to create an album; every
         * field starts as null or 0.
         */
        public AlbumsBean() {

        }


        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public OwnerBean getOwner() {
            return owner;
        }

        public void setOwner(OwnerBean owner) {
            this.owner = owner;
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

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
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

        public String getTs_played() {
            return ts_played;
        }

        public void setTs_played(String ts_played) {
            this.ts_played = ts_played;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getFavorited_count() {
            return favorited_count;
        }

        public void setFavorited_count(int favorited_count) {
            this.favorited_count = favorited_count;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public List<String> getCategories() {
            return categories;
        }

        public void setCategories(List<String> categories) {
            this.categories = categories;
        }

        public FeedProperties getFeed_properties() {
            return feed_properties;
        }

        public void setFeed_properties(FeedProperties feed_properties) {
            this.feed_properties = feed_properties;
        }

        @Override
        public int describeContents() {
            return 0;
        }


    }

    /**
     * Wraps a single INSTAGRAMBean, parcelled with writeParcelable so that a null value
     * round-trips as null.
     */
    public static class FeedProperties implements Parcelable {

        private INSTAGRAMBean INSTAGRAM;

        protected FeedProperties(Parcel in) {
            INSTAGRAM = in.readParcelable(INSTAGRAMBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(INSTAGRAM, flags);
        }

        public static final Creator<FeedProperties> CREATOR = new Creator<FeedProperties>() {
            @Override
            public FeedProperties createFromParcel(Parcel in) {
                return new FeedProperties(in);
            }

            @Override
            public FeedProperties[] newArray(int size) {
                return new FeedProperties[size];
            }
        };

        public INSTAGRAMBean getINSTAGRAM() {
            return INSTAGRAM;
        }

        public void setINSTAGRAM(INSTAGRAMBean INSTAGRAM) {
            this.INSTAGRAM = INSTAGRAM;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Holds one string, SEARCH, which is the only value it writes and reads, so its two sides
         * cannot drift out of order.
         */
        public static class INSTAGRAMBean implements Parcelable {

            private String SEARCH;

            protected INSTAGRAMBean(Parcel in) {
                SEARCH = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(SEARCH);
            }

            public static final Creator<INSTAGRAMBean> CREATOR = new Creator<INSTAGRAMBean>() {
                @Override
                public INSTAGRAMBean createFromParcel(Parcel in) {
                    return new INSTAGRAMBean(in);
                }

                @Override
                public INSTAGRAMBean[] newArray(int size) {
                    return new INSTAGRAMBean[size];
                }
            };

            public String getSEARCH() {
                return SEARCH;
            }

            public void setSEARCH(String SEARCH) {
                this.SEARCH = SEARCH;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
