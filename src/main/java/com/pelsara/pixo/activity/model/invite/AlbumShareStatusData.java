/*
 * Holds sharing status as two lists: member entries, each with a share type, and invite records,
 * each built from nested Parcelable types. The lists are read and replaced through plain getters
 * and setters. Each nested type copies its string fields into and out of a Parcel in one fixed
 * order. Its CREATOR rebuilds it from that stream by calling the protected Parcel constructor.
 */
package com.pelsara.pixo.activity.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlbumShareStatusData implements Parcelable {
    /**
     * Stays null until setMembers is called. The getter hands back this same list reference, so
     * changes a caller makes to it show up here.
     */
    private List<MembersBean> members;
    /**
     * Same rules as members: null until setInvites runs, and shared by reference with whoever
     * reads it through getInvites.
     */
    private List<Invites> invites;

    protected AlbumShareStatusData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The platform finds this factory by the field name CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray gives typed arrays of the requested size for lists of these
     * objects.
     */
    public static final Creator<AlbumShareStatusData> CREATOR = new Creator<AlbumShareStatusData>() {
        @Override
        public AlbumShareStatusData createFromParcel(Parcel in) {
            return new AlbumShareStatusData(in);
        }

        @Override
        public AlbumShareStatusData[] newArray(int size) {
            return new AlbumShareStatusData[size];
        }
    };

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    public List<Invites> getInvites() {
        return invites;
    }

    public void setInvites(List<Invites> invites) {
        this.invites = invites;
    }

    @Override
    public String toString() {
        // Builds the text from each list's own toString, so a null list prints as null. The
        // entries inside print in Object's default form, because neither nested type overrides
        // toString.
        return "AlbumShareStatusData{" +
                "members=" + members +
                ", invites=" + invites +
                '}';
    }

    /**
     * One member entry made of two strings, a member id and a share type, kept in a Parcel as two
     * strings in that order.
     */
    public static class MembersBean implements Parcelable {
        private String member_id;
        private String share_type;

        /**
         * Reads member_id and then share_type, the same order writeToParcel uses. Swapping either
         * side would put each value into the other field.
         */
        protected MembersBean(Parcel in) {
            member_id = in.readString();
            share_type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(member_id);
            dest.writeString(share_type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MembersBean> CREATOR = new Creator<MembersBean>() {
            @Override
            public MembersBean createFromParcel(Parcel in) {
                return new MembersBean(in);
            }

            @Override
            public MembersBean[] newArray(int size) {
                return new MembersBean[size];
            }
        };

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }
    }

    /**
     * One invite record of nine string fields. No field is parsed or checked here; each is stored
     * and returned exactly as given.
     */
    public static class Invites implements Parcelable {
        private String to_email;
        private String from_member_id;
        private String to_member_id;
        private String album_id;
        /**
         * Kept as raw text; nothing in this class turns it into a time value.
         */
        private String ts_invited;
        private String share_type;
        private String id;
        private String invite_url;
        private String to_phone;

        /**
         * The read order is to_email, to_phone, and then the other fields as declared. to_phone
         * comes second even though it is declared last, to match writeToParcel, so any new field
         * must go in at the same position in both methods.
         */
        protected Invites(Parcel in) {
            to_email = in.readString();
            to_phone = in.readString();
            from_member_id = in.readString();
            to_member_id = in.readString();
            album_id = in.readString();
            ts_invited = in.readString();
            share_type = in.readString();
            id = in.readString();
            invite_url = in.readString();
        }

        /**
         * Null strings round-trip as well, since writeString accepts null and readString returns
         * it back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(to_email);
            dest.writeString(to_phone);
            dest.writeString(from_member_id);
            dest.writeString(to_member_id);
            dest.writeString(album_id);
            dest.writeString(ts_invited);
            dest.writeString(share_type);
            dest.writeString(id);
            dest.writeString(invite_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Invites> CREATOR = new Creator<Invites>() {
            @Override
            public Invites createFromParcel(Parcel in) {
                return new Invites(in);
            }

            @Override
            public Invites[] newArray(int size) {
                return new Invites[size];
            }
        };

        public String getTo_email() {
            return to_email;
        }

        public void setTo_email(String to_email) {
            this.to_email = to_email;
        }

        public String getFrom_member_id() {
            return from_member_id;
        }

        public void setFrom_member_id(String from_member_id) {
            this.from_member_id = from_member_id;
        }

        public String getTo_member_id() {
            return to_member_id;
        }

        public void setTo_member_id(String to_member_id) {
            this.to_member_id = to_member_id;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public String getTs_invited() {
            return ts_invited;
        }

        public void setTs_invited(String ts_invited) {
            this.ts_invited = ts_invited;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTo_phone() {
            return to_phone;
        }

        public void setTo_phone(String to_phone) {
            this.to_phone = to_phone;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }
    }
}
