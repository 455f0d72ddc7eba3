package com.pelsara.pixo.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * The frame settings of a Pelsara album (the album that a frame's senders post to): which frame,
 * its label, whether Pelsara mode is on, the queue size and how many new pictures wait.
 */
public class PelsaraProperties extends RealmObject implements Parcelable {

    private String frame_label;
    private boolean pelsara_mode_enabled;
    private String frame_id;
    private int pelsara_queue_size;
    private int pelsara_new_picture_count;

    /**
     * Empty strings and zeros, so the getters are safe on an album without Pelsara settings.
     */
    public PelsaraProperties() {
        this.frame_label = "";
        this.pelsara_mode_enabled = false;
        this.frame_id = "";
        this.pelsara_queue_size = 0;
        this.pelsara_new_picture_count = 0;
    }

    /**
     * Reads the "pelsara_properties" object of an album. Absent keys, or a null object, keep the
     * defaults.
     */
    public PelsaraProperties(JSONObject jsonObject) {
        this();
        if (jsonObject != null) {
            this.frame_label = jsonObject.optString("frame_label");
            this.pelsara_mode_enabled = jsonObject.optBoolean("pelsara_mode_enabled");
            this.frame_id = jsonObject.optString("frame_id");
            this.pelsara_queue_size = jsonObject.optInt("pelsara_queue_size");
            this.pelsara_new_picture_count = jsonObject.optInt("pelsara_new_picture_count");
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PelsaraProperties(Parcel in) {
        frame_label = in.readString();
        pelsara_mode_enabled = in.readByte() != 0;
        frame_id = in.readString();
        pelsara_queue_size = in.readInt();
        pelsara_new_picture_count = in.readInt();
    }

    public static final Creator<PelsaraProperties> CREATOR = new Creator<PelsaraProperties>() {
        @Override
        public PelsaraProperties createFromParcel(Parcel in) {
            return new PelsaraProperties(in);
        }

        @Override
        public PelsaraProperties[] newArray(int size) {
            return new PelsaraProperties[size];
        }
    };

    public String getFrame_label() {
        return frame_label;
    }

    public void setFrame_label(String frame_label) {
        this.frame_label = frame_label;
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

    public int getPelsara_queue_size() {
        return pelsara_queue_size;
    }

    public void setPelsara_queue_size(int pelsara_queue_size) {
        this.pelsara_queue_size = pelsara_queue_size;
    }

    public int getPelsara_new_picture_count() {
        return pelsara_new_picture_count;
    }

    public void setPelsara_new_picture_count(int pelsara_new_picture_count) {
        this.pelsara_new_picture_count = pelsara_new_picture_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(frame_label);
        dest.writeByte((byte) (pelsara_mode_enabled ? 1 : 0));
        dest.writeString(frame_id);
        dest.writeInt(pelsara_queue_size);
        dest.writeInt(pelsara_new_picture_count);
    }

    @Override
    public String toString() {
        return "PelsaraProperties{frame_label=" + frame_label
                + ", pelsara_mode_enabled=" + pelsara_mode_enabled
                + ", frame_id=" + frame_id + ", pelsara_queue_size=" + pelsara_queue_size
                + ", pelsara_new_picture_count=" + pelsara_new_picture_count + "}";
    }
}
