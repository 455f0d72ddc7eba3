/*
 * Holds the body of an album write as plain fields that callers fill through setters. There are no
 * getters, so toString is the only code here that reads the fields back. The nested LocalAlbums
 * carries one entry of the local_albums list in the same way.
 */
package com.pelsara.pixo.activity.model.album;

import com.pelsara.pixo.activity.model.explore_search.FeedsData;

import java.util.List;

/**
 * Request body for SetAlbum and the other album writes: the method (new, update, delete, ...) and
 * the album fields to set.
 */
public class SetAlbumRequest {

    /**
     * Both action and method are free strings. Nothing here checks their values or ties one to the
     * other, so the caller must set the pair that the request needs.
     */
    private String action;
    private String method;
    private String id;
    private String uuid;
    /**
     * album_id is kept apart from id and uuid. Each is held exactly as set, and any left unset
     * stays null.
     */
    private String album_id;
    private String type;
    private String name;
    private String description;
    private String hero;
    private String rating;
    private String source;
    private String member_id;
    private String friend_member_id;
    private String invite_id;
    private String temporary;
    private String alternatePlaylist;
    /**
     * The four list setters store the caller's list reference without copying it, so later changes
     * to that list show up in this request.
     */
    private List<String> categories;
    private List<String> keywords;
    private List<FeedsData> feeds;
    private List<LocalAlbums> local_albums;
    /**
     * This is Integer, unlike the two int counts below, so it can stay null when no initial count
     * is set. The int fields can never be null and read 0 until they are set.
     */
    private Integer initial_picture_count;
    private int target_picture_count;
    private int update_interval;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setFriend_member_id(String friend_member_id) {
        this.friend_member_id = friend_member_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setTemporary(String temporary) {
        this.temporary = temporary;
    }

    public void setAlternatePlaylist(String alternatePlaylist) {
        this.alternatePlaylist = alternatePlaylist;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setFeeds(List<FeedsData> feeds) {
        this.feeds = feeds;
    }

    public void setLocal_albums(List<LocalAlbums> local_albums) {
        this.local_albums = local_albums;
    }

    public void setInitial_picture_count(Integer initial_picture_count) {
        this.initial_picture_count = initial_picture_count;
    }

    /**
     * No range is checked here. Zero, negative or very large counts are stored as given.
     */
    public void setTarget_picture_count(int target_picture_count) {
        this.target_picture_count = target_picture_count;
    }

    public void setUpdate_interval(int update_interval) {
        this.update_interval = update_interval;
    }

    @Override
    public String toString() {
        // Concatenates every field, and null fields print as "null". Lists print through their
        // elements' toString. FeedsData and LocalAlbums define none, so their entries show as the
        // default class name and hash code.
        return "SetAlbumRequest{action=" + action + ", method=" + method + ", id=" + id
                + ", uuid=" + uuid + ", album_id=" + album_id + ", type=" + type
                + ", name=" + name + ", description=" + description + ", hero=" + hero
                + ", rating=" + rating + ", source=" + source + ", member_id=" + member_id
                + ", friend_member_id=" + friend_member_id + ", invite_id=" + invite_id
                + ", temporary=" + temporary + ", alternatePlaylist=" + alternatePlaylist
                + ", categories=" + categories + ", keywords=" + keywords + ", feeds=" + feeds
                + ", local_albums=" + local_albums
                + ", initial_picture_count=" + initial_picture_count
                + ", target_picture_count=" + target_picture_count
                + ", update_interval=" + update_interval + "}";
    }

    /**
     * A device folder attached to a new album: its name and the image shown for it.
     */
    public static class LocalAlbums {

        /**
         * These three fields are set only through the setters below. Like the outer class,
         * LocalAlbums has no getters.
         */
        private String id;
        private String name;
        private String hero;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHero(String hero) {
            this.hero = hero;
        }
    }
}
