/*
 * A mutable bean holding one album's fields, each filled through its setter. It meets the Sortable
 * contract by returning the name from getSortKey, and the A-Z side bar sorts and groups the rows
 * by that key.
 */
package com.pelsara.pixo.activity.album;

import com.pelsara.pixo.model.User;

import me.zhouzhuo.zzletterssidebar.interf.Sortable;

/**
 * An album row of the A-Z list: a copy of the album fields that the row shows, sorted by name.
 */
public class AlbumData implements Sortable {

    /**
     * This is the only field the sort reads. getSortKey returns it as stored, with no trimming and
     * no change of case.
     */
    private String name;
    /**
     * The id is kept apart from the sort key, so two albums with the same name still differ by id.
     */
    private String id;
    private String thumbnail;
    /**
     * The counts are plain ints and stay 0 until their setters are called.
     */
    private int pictureCount;
    private int sharedCount;
    private String type;
    private String ts;
    private String shareType;
    private int favoritedCount;
    private String rating;
    private String description;
    /**
     * The owner is kept by reference: setOwner stores the object it is given, so later changes to
     * that User show through getOwner.
     */
    private User owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setFavoritedCount(int favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    /**
     * The side bar sorts and groups the albums by name.
     */
    @Override
    public String getSortKey() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
