/*
 * Holds a list of invites, each an InvitesBean with four strings: album_id, from_member,
 * from_member_id and id. Both classes are Parcelable, and each CREATOR calls its class's Parcel
 * constructor. For InvitesBean, writeToParcel and the Parcel constructor handle the four strings
 * in the same fixed order, so a bean written to a Parcel reads back field for field.
 */
package com.pelsara.pixo.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetInviteResponse implements Parcelable {


    /**
     * Null until setInvites is called; getInvites returns the stored list itself, so changes made
     * to it through the getter show here.
     */
    private List<InvitesBean> invites;


    protected GetInviteResponse(Parcel in) {
    }

    public static final Creator<GetInviteResponse> CREATOR = new Creator<GetInviteResponse>() {
        @Override
        public GetInviteResponse createFromParcel(Parcel in) {
            return new GetInviteResponse(in);
        }

        @Override
        public GetInviteResponse[] newArray(int size) {
            return new GetInviteResponse[size];
        }
    };

    public List<InvitesBean> getInvites() {
        return invites;
    }

    public void setInvites(List<InvitesBean> invites) {
        this.invites = invites;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static class InvitesBean implements Parcelable {


        private String album_id;
        private String from_member;
        private String from_member_id;
        private String id;

        /**
         * Parcel values carry no names, so reads must follow writeToParcel's order; swapping two
         * lines would put one string into another field with no error.
         */
        protected InvitesBean(Parcel in) {
            album_id = in.readString();
            from_member = in.readString();
            from_member_id = in.readString();
            id = in.readString();
        }

        /**
         * A new field must be written here and read in the Parcel constructor at the same
         * position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(album_id);
            dest.writeString(from_member);
            dest.writeString(from_member_id);
            dest.writeString(id);
        }

        /**
         * Lets Parcel helpers such as readTypedList rebuild beans; newArray only allocates an
         * empty array of the requested size.
         */
        public static final Creator<InvitesBean> CREATOR = new Creator<InvitesBean>() {
            @Override
            public InvitesBean createFromParcel(Parcel in) {
                return new InvitesBean(in);
            }

            @Override
            public InvitesBean[] newArray(int size) {
                return new InvitesBean[size];
            }
        };

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public String getFrom_member() {
            return from_member;
        }

        public void setFrom_member(String from_member) {
            this.from_member = from_member;
        }

        public String getFrom_member_id() {
            return from_member_id;
        }

        public void setFrom_member_id(String from_member_id) {
            this.from_member_id = from_member_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        @Override
        public int describeContents() {
            return 0;
        }


    }
}
