/*
 * Holds a TV's string attributes, its managers, its manager invites and a selection flag, and lets
 * them pass between Android components as a Parcel. The parcel constructor reads back exactly the
 * sequence writeToParcel writes: nine strings, a tri-state byte, a string list, a typed invite
 * list, a flag byte and two more strings. Adding or moving a field means changing both methods in
 * step, or every later value is read from the wrong position.
 */
package com.pelsara.pixo.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TVDetails implements Parcelable {

    String slideshow_interval;
    String pelsara_queue_size;
    String display_mode;
    String label ;
    String type ;
    String id ;
    String playlistMode ;
    String frameOrientation ;
    @SerializedName("member_id")
    private String memberId;

    String share_type ;

    /**
     * Defaults to false for new objects, but a parcel can turn it into null, so the boxed type is
     * needed to carry three states.
     */
    Boolean pelsara_mode_enabled = false ;
    ArrayList<String> managers ;
    ArrayList<AlbumShareStatusData.Invites> manager_invites ;
    /**
     * Written to the parcel as 1 or 0 and read back as true for any nonzero byte.
     */
    boolean isSelected ;
    String display_filter;

    public ArrayList<AlbumShareStatusData.Invites> getManager_invites() {
        return manager_invites;
    }

    public void setManager_invites(ArrayList<AlbumShareStatusData.Invites> manager_invites) {
        this.manager_invites = manager_invites;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDisplay_filter() {
        return display_filter;
    }

    public void setDisplay_filter(String display_filter) {
        this.display_filter = display_filter;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public ArrayList<String> getManagers() {
        return managers;
    }

    public void setManagers(ArrayList<String> managers) {
        this.managers = managers;
    }

    /**
     * May return null after unparcelling, so unboxing the result straight into a boolean can throw
     * a NullPointerException.
     */
    public Boolean getPelsara_mode_enabled() {
        return pelsara_mode_enabled;
    }

    public void setPelsara_mode_enabled(Boolean pelsara_mode_enabled) {
        this.pelsara_mode_enabled = pelsara_mode_enabled;
    }

    protected TVDetails(Parcel in) {
        pelsara_mode_enabled = false ;
        slideshow_interval = in.readString();
        pelsara_queue_size = in.readString();
        display_mode = in.readString();
        label = in.readString();
        type = in.readString();
        id = in.readString();
        playlistMode = in.readString();
        frameOrientation = in.readString();
        share_type = in.readString();
        // 0 = null, 1 = true, anything else = false
        byte pelsaraModeEnabledVal = in.readByte();
        pelsara_mode_enabled = pelsaraModeEnabledVal == 0x00 ? null : Boolean.valueOf(pelsaraModeEnabledVal == 0x01);
        // A null managers list is written as a length of -1 and comes back null here, not as an
        // empty list.
        managers = in.createStringArrayList();
        // Each invite is rebuilt through the CREATOR of AlbumShareStatusData.Invites, which must
        // read what its own writeToParcel wrote.
        manager_invites = in.createTypedArrayList(AlbumShareStatusData.Invites.CREATOR);
        isSelected = in.readByte() != 0;
        display_filter = in.readString();
        // memberId is read last because writeToParcel writes it last.
        memberId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild TVDetails objects and arrays from a Parcel.
     */
    public static final Creator<TVDetails> CREATOR = new Creator<TVDetails>() {
        @Override
        public TVDetails createFromParcel(Parcel in) {
            return new TVDetails(in);
        }

        @Override
        public TVDetails[] newArray(int size) {
            return new TVDetails[size];
        }
    };

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPlaylistMode() {
        return playlistMode;
    }

    public void setPlaylistMode(String playlistMode) {
        this.playlistMode = playlistMode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlideshow_interval() {
        return slideshow_interval;
    }

    public void setSlideshow_interval(String slideshow_interval) {
        this.slideshow_interval = slideshow_interval;
    }

    public String getDisplay_mode() {
        return display_mode;
    }

    public void setDisplay_mode(String display_mode) {
        this.display_mode = display_mode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrameOrientation() {
        return frameOrientation;
    }

    public void setFrameOrientation(String frameOrientation) {
        this.frameOrientation = frameOrientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPelsara_queue_size() {
        return pelsara_queue_size;
    }

    public void setPelsara_queue_size(String pelsara_queue_size) {
        this.pelsara_queue_size = pelsara_queue_size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slideshow_interval);
        dest.writeString(pelsara_queue_size);
        dest.writeString(display_mode);
        dest.writeString(label);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(playlistMode);
        dest.writeString(frameOrientation);
        dest.writeString(share_type);
        // Worked case: null writes 0x00, true writes 0x01 and false writes 0x02, which the
        // constructor reads back as null, true and false.
        dest.writeByte((byte) (pelsara_mode_enabled == null ? 0x00 : pelsara_mode_enabled ? 0x01 : 0x02));
        dest.writeStringList(managers);
        // writeTypedList calls each invite's own writeToParcel; a null list is read back as null.
        dest.writeTypedList(manager_invites);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(display_filter);
        dest.writeString(memberId);
    }

    @Override
    public String toString() {
        // The manager_invites list is not part of the string.
        return "TVDetails{" +
                "slideshow_interval='" + slideshow_interval + '\'' +
                ", pelsara_queue_size='" + pelsara_queue_size + '\'' +
                ", display_mode='" + display_mode + '\'' +
                ", label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", playlistMode='" + playlistMode + '\'' +
                ", frameOrientation='" + frameOrientation + '\'' +
                ", memberId='" + memberId + '\'' +
                ", share_type='" + share_type + '\'' +
                ", pelsara_mode_enabled=" + pelsara_mode_enabled +
                ", managers=" + managers +
                ", isSelected=" + isSelected +
                ", display_filter='" + display_filter + '\'' +
                '}';
    }
}
