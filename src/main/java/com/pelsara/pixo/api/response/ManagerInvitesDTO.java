/*
 * Holds one manager invite, made of an email, a timestamp and an id mapped from the JSON keys in
 * the sample above, and lets it travel inside an Android Parcel. The parcel constructor and
 * writeToParcel must handle the fields in the same order, or values shift into the wrong fields
 * when read back.
 */
package com.pelsara.pixo.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/*
"manager_invites" : [{
                    "to_email" : "test1@test.com",
                    "ts_invited" : 1563857959428,
                    "id" : "5679d6732e132ac9d3a79c5e1a6f12e0"
                }]
 */
public class ManagerInvitesDTO implements Parcelable {

    @SerializedName("to_email")
    private String toEmail;

    @SerializedName("ts_invited")
    private long tsInvited;

    @SerializedName("id")
    private String id;

    /**
     * Reads toEmail, tsInvited and id in exactly the order writeToParcel writes them.
     */
    protected ManagerInvitesDTO(Parcel in) {
        toEmail = in.readString();
        tsInvited = in.readLong();
        id = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ManagerInvitesDTO> CREATOR = new Creator<ManagerInvitesDTO>() {
        @Override
        public ManagerInvitesDTO createFromParcel(Parcel in) {
            return new ManagerInvitesDTO(in);
        }

        @Override
        public ManagerInvitesDTO[] newArray(int size) {
            return new ManagerInvitesDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toEmail);
        dest.writeLong(tsInvited);
        dest.writeString(id);
    }

    public String getToEmail() {
        return toEmail;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public long getTsInvited() {
        return tsInvited;
    }

    public void setTsInvited(long tsInvited) {
        this.tsInvited = tsInvited;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Uses the JSON key names as labels and quotes every value, the long timestamp included.
        return
                "ManagerInvitesDTO{" +
                        "to_email = '" + toEmail + '\'' +
                        ",ts_invited = '" + tsInvited + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
