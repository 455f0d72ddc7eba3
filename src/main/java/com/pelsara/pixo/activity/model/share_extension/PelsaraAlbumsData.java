/*
 * Lets one album record be written to an Android Parcel and rebuilt from it by implementing
 * Parcelable, with two nested Parcelable beans for the owner and the album's properties.
 * Serialization is a fixed sequence: writeToParcel writes each field in turn, and the protected
 * constructor, reached through CREATOR, reads them back in the same order and with the same types.
 * Each nested bean repeats this pattern for its own fields. Any field added, removed or retyped
 * must change both sides identically, or every later field is read from the wrong bytes.
 */
package com.pelsara.pixo.activity.model.share_extension;

import android.os.Parcel;
import android.os.Parcelable;

public class PelsaraAlbumsData implements Parcelable {

    private String member_id;
    private PelsaraAlbumsData.OwnerBean owner;
    private PelsaraAlbumsData.PelsaraPropertiesBean pelsara_properties;
    private String thumbnail;
    private int picture_count;
    private String name;
    private int shared_count;
    private String description;
    private String source;
    private String id;
    private String type;
    /**
     * A String, unlike the long ts of ChannelsItem, and parcelled with writeString and readString.
     */
    private String ts;

    /**
     * This is the only constructor, so code outside this package and its subclasses gets instances
     * only from CREATOR. It consumes the parcel in the order writeToParcel produced it, and
     * swapping two reads shifts every later field.
     */
    protected PelsaraAlbumsData(Parcel in) {
        member_id = in.readString();
        // Uses the class loader of OwnerBean to resolve the class name that writeParcelable
        // stored; a null owner written on the other side comes back as null.
        owner = in.readParcelable(OwnerBean.class.getClassLoader());
        pelsara_properties = in.readParcelable(PelsaraPropertiesBean.class.getClassLoader());
        thumbnail = in.readString();
        // Strings and ints alternate here, so reading a String where an int was written corrupts
        // this value and all following ones.
        picture_count = in.readInt();
        name = in.readString();
        shared_count = in.readInt();
        description = in.readString();
        source = in.readString();
        id = in.readString();
        type = in.readString();
        ts = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: member_id, owner, pelsara_properties, thumbnail,
        // picture_count, name, shared_count, description, source, id, type, ts.
        dest.writeString(member_id);
        // writeParcelable records the bean's class name before its fields, and readParcelable
        // needs that name to find the bean's CREATOR.
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(pelsara_properties, flags);
        dest.writeString(thumbnail);
        dest.writeInt(picture_count);
        dest.writeString(name);
        dest.writeInt(shared_count);
        dest.writeString(description);
        dest.writeString(source);
        dest.writeString(id);
        dest.writeString(type);
        // A new field must take the same position here as in the constructor, for example appended
        // after ts in both.
        dest.writeString(ts);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field named CREATOR by reflection when rebuilding the
     * object from a Parcel, so renaming it breaks unparcelling.
     */
    public static final Creator<PelsaraAlbumsData> CREATOR = new Creator<PelsaraAlbumsData>() {
        @Override
        public PelsaraAlbumsData createFromParcel(Parcel in) {
            return new PelsaraAlbumsData(in);
        }

        @Override
        public PelsaraAlbumsData[] newArray(int size) {
            // Returns an array of the given size that holds only nulls, for Parcel code that reads
            // typed arrays.
            return new PelsaraAlbumsData[size];
        }
    };

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public PelsaraAlbumsData.OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(PelsaraAlbumsData.OwnerBean owner) {
        this.owner = owner;
    }

    public PelsaraAlbumsData.PelsaraPropertiesBean getPelsara_properties() {
        return pelsara_properties;
    }

    public void setPelsara_properties(PelsaraAlbumsData.PelsaraPropertiesBean pelsara_properties) {
        this.pelsara_properties = pelsara_properties;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Holds the owner's full name, id and username, parcelled as three strings in that order.
     */
    public static class OwnerBean implements Parcelable {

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

        private String full_name;
        private String id;
        private String username;

        /**
         * Reads the three strings in the order writeToParcel writes them. It is protected like the
         * outer constructor, so outside code goes through CREATOR.
         */
        protected OwnerBean(Parcel in) {
            full_name = in.readString();
            id = in.readString();
            username = in.readString();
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
    }

    /**
     * Holds album properties: a frame label and id, a queue size and a mode flag, parcelled in
     * declaration order.
     */
    public static class PelsaraPropertiesBean implements Parcelable {

        public static final Creator<PelsaraPropertiesBean> CREATOR = new Creator<PelsaraPropertiesBean>() {
            @Override
            public PelsaraPropertiesBean createFromParcel(Parcel in) {
                return new PelsaraPropertiesBean(in);
            }

            @Override
            public PelsaraPropertiesBean[] newArray(int size) {
                return new PelsaraPropertiesBean[size];
            }
        };

        private String frame_label;
        private int pelsara_queue_size;
        private boolean pelsara_mode_enabled;
        private String frame_id;

        protected PelsaraPropertiesBean(Parcel in) {
            frame_label = in.readString();
            pelsara_queue_size = in.readInt();
            // The flag travels as one byte, and any non-zero byte reads back as true.
            pelsara_mode_enabled = in.readByte() != 0;
            frame_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(frame_label);
            dest.writeInt(pelsara_queue_size);
            // Writes 1 for true and 0 for false, the encoding the constructor expects.
            dest.writeByte((byte) (pelsara_mode_enabled ? 1 : 0));
            dest.writeString(frame_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getFrame_label() {
            return frame_label;
        }

        public void setFrame_label(String frame_label) {
            this.frame_label = frame_label;
        }

        public int getPelsara_queue_size() {
            return pelsara_queue_size;
        }

        public void setPelsara_queue_size(int pelsara_queue_size) {
            this.pelsara_queue_size = pelsara_queue_size;
        }

        public boolean isPelsara_mode_enabled() {
            return pelsara_mode_enabled;
        }

        public void setPelsara_mode_enabled(boolean pelsara_mode_enabled) {
            this.pelsara_mode_enabled = pelsara_mode_enabled;
        }

        public String getFrame_id() {
            return frame_id;
        }

        public void setFrame_id(String frame_id) {
            this.frame_id = frame_id;
        }
    }
}
