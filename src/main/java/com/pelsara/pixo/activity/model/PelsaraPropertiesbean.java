/*
 * Carries a frame's label and id, a mode flag, a queue size kept as a string and a new-picture
 * count, and copies them into and out of a Parcel. The only constructor reads a Parcel, so code
 * outside the package and subclasses get instances through CREATOR and then adjust them with
 * setters.
 */
package com.pelsara.pixo.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PelsaraPropertiesbean implements Parcelable {
    private String frame_label;
    private boolean pelsara_mode_enabled;
    private String frame_id;
    /**
     * Kept as a string, so it passes through exactly as given; parse it before doing arithmetic.
     */
    private String pelsara_queue_size;
    private int pelsara_new_picture_count;

    /**
     * Reads in writeToParcel's order: label, flag byte, id, queue size, count; one misplaced read
     * shifts every later field.
     */
    protected PelsaraPropertiesbean(Parcel in) {
        frame_label = in.readString();
        // The flag travels as one byte: writeToParcel sends 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        pelsara_mode_enabled = in.readByte() != 0;
        frame_id = in.readString();
        pelsara_queue_size = in.readString();
        pelsara_new_picture_count = in.readInt();
    }

    public static final Creator<PelsaraPropertiesbean> CREATOR = new Creator<PelsaraPropertiesbean>() {
        @Override
        public PelsaraPropertiesbean createFromParcel(Parcel in) {
            return new PelsaraPropertiesbean(in);
        }

        @Override
        public PelsaraPropertiesbean[] newArray(int size) {
            return new PelsaraPropertiesbean[size];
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

    public void setFrame_id(String frame_id) {
        this.frame_id = frame_id;
    }

    public String getPelsara_queue_size() {
        return pelsara_queue_size;
    }

    public void setPelsara_queue_size(String pelsara_queue_size) {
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
        dest.writeString(pelsara_queue_size);
        dest.writeInt(pelsara_new_picture_count);
    }
}
