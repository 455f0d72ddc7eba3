/*
 * A Parcelable bean, so camera-roll folders can be passed in Intents and Bundles. The Parcel
 * constructor and writeToParcel must handle the five fields in the same order and with matching
 * types; otherwise every read after the first mismatch shifts and yields wrong values.
 */
package com.pelsara.pixo.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A folder of the camera roll: its name, the paths of its images, and for a single picture its path
 * and uuid.
 */
public class Model_images implements Parcelable {

    private String str_folder;
    private ArrayList<String> al_imagepath;
    private String img_path;
    private String uuid;
    /**
     * Set by its own setter and never derived from al_imagepath, so it can differ from that list's
     * size.
     */
    private int count;

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.al_imagepath = al_imagepath;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Leaves every reference field null and count at 0.
     */
    public Model_images() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Model_images(Parcel in) {
        str_folder = in.readString();
        // Pairs with writeStringList, and a null list comes back as null.
        al_imagepath = in.createStringArrayList();
        img_path = in.readString();
        uuid = in.readString();
        count = in.readInt();
    }

    /**
     * Parcelable unmarshalling looks up a public static final field with exactly this name.
     */
    public static final Creator<Model_images> CREATOR = new Creator<Model_images>() {
        @Override
        public Model_images createFromParcel(Parcel in) {
            return new Model_images(in);
        }

        @Override
        public Model_images[] newArray(int size) {
            return new Model_images[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(str_folder);
        dest.writeStringList(al_imagepath);
        dest.writeString(img_path);
        dest.writeString(uuid);
        dest.writeInt(count);
    }
}
