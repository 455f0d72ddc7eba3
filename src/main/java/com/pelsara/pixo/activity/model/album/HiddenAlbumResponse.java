/*
 * Parcelable list of entries that each carry a single album string, passed between Android
 * components in a Parcel. The outer writeToParcel writes the list as a typed list, and each
 * AlbumsBean writes and reads its one string. Because each entry holds just one value, its read
 * and write sides stay matched.
 */
package com.pelsara.pixo.activity.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HiddenAlbumResponse implements Parcelable {

    private List<AlbumsBean> albums;

    protected HiddenAlbumResponse(Parcel in) {
        albums = in.createTypedArrayList(AlbumsBean.CREATOR);
    }

    public static final Creator<HiddenAlbumResponse> CREATOR = new Creator<HiddenAlbumResponse>() {
        @Override
        public HiddenAlbumResponse createFromParcel(Parcel in) {
            return new HiddenAlbumResponse(in);
        }

        @Override
        public HiddenAlbumResponse[] newArray(int size) {
            return new HiddenAlbumResponse[size];
        }
    };

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumsBean> albums) {
        this.albums = albums;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(albums);
    }

    /**
     * Entry with a single album string; the string may be null, and readString restores it as
     * null.
     */
    public static class AlbumsBean  implements Parcelable {

        private String album;

        protected AlbumsBean(Parcel in) {
            album = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(album);
        }

        public static final Creator<AlbumsBean> CREATOR = new Creator<AlbumsBean>() {
            @Override
            public AlbumsBean createFromParcel(Parcel in) {
                return new AlbumsBean(in);
            }

            @Override
            public AlbumsBean[] newArray(int size) {
                return new AlbumsBean[size];
            }
        };

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        /**
         * Builds a label that contains the album value; a null album prints as the text null.
         */
        @Override
        public String toString() {
            return "AlbumsBean{" +
                    "album='" + album +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
