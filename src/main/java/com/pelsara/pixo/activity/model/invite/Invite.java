/*
 * Holds an invite record that can be passed between Android components as a Parcelable. Its four
 * string fields are written and read in one fixed order.
 */
package com.pelsara.pixo.activity.model.invite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invite to an album: to a member, an email or a phone number, with the share type it grants.
 */
public class Invite implements Parcelable {

    private String member_id;
    private String email;
    private String phone;
    private String share_type;

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * phone is the only field with a getter. The member id, email and share type can be set but
     * not read back through this class.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public Invite() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Invite(Parcel in) {
        member_id = in.readString();
        email = in.readString();
        phone = in.readString();
        share_type = in.readString();
    }

    /**
     * Android finds CREATOR by this exact name when unparcelling, so it must stay public, static
     * and final.
     */
    public static final Creator<Invite> CREATOR = new Creator<Invite>() {
        @Override
        public Invite createFromParcel(Parcel in) {
            return new Invite(in);
        }

        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (member id, email, phone, share type) must match the Parcel constructor
        // exactly. A mismatch swaps values silently, because all four are strings.
        dest.writeString(member_id);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(share_type);
    }
}
