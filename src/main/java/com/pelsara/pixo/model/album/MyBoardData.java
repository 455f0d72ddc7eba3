package com.pelsara.pixo.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One Pinterest board: id, name and cover image.
 */
public class MyBoardData implements Parcelable {

    private String id;
    private String name;
    private ImageBean image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ImageBean getImage() {
        return image;
    }

    public MyBoardData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MyBoardData(Parcel in) {
        id = in.readString();
        name = in.readString();
        String url = in.readString();
        if (url != null) {
            image = new ImageBean();
            image._$60x60 = new ImageBean._$60x60Bean();
            image._$60x60.url = url;
        }
    }

    public static final Creator<MyBoardData> CREATOR = new Creator<MyBoardData>() {
        @Override
        public MyBoardData createFromParcel(Parcel in) {
            return new MyBoardData(in);
        }

        @Override
        public MyBoardData[] newArray(int size) {
            return new MyBoardData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Only the 60x60 url is parcelled: it is all that is read from the image.
        dest.writeString(image == null || image._$60x60 == null ? null : image._$60x60.url);
    }

    /**
     * The board's cover image, in the sizes the server sends; only "60x60" is used.
     */
    public static class ImageBean {

        @SerializedName("60x60")
        private _$60x60Bean _$60x60;

        public _$60x60Bean get_$60x60() {
            return _$60x60;
        }

        public static class _$60x60Bean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
