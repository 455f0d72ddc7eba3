package com.pelsara.pixo.model.album;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A picture of an album as the picture screens page through it, kept in the in-memory Realm.
 */
public class AlbumPicture extends RealmObject {

    /** Pictures are identified by uuid, so insertOrUpdate replaces a stored row with the same uuid. */
    @PrimaryKey
    private String uuid;
    private String url;
    private String thumbnail;
    private String ts;
    private String pictureDescription;
    private String albumId;
    private String localAlbumId;
    private String localPictureId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPictureDescription() {
        return pictureDescription;
    }

    public void setPictureDescription(String pictureDescription) {
        this.pictureDescription = pictureDescription;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setLocalAlbumId(String localAlbumId) {
        this.localAlbumId = localAlbumId;
    }

    public void setLocalPictureId(String localPictureId) {
        this.localPictureId = localPictureId;
    }
}
