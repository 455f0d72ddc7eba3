/*
 * A request bean with setters only and no getters. Callers set just the fields their method needs,
 * and every field left unset stays null. toString prints every field, null or not.
 */
package com.pelsara.pixo.activity.create_new_album;

import java.util.List;

/**
 * Request body for NewPicture: registers pictures in an album (or albums, or frames) before their
 * upload or import, and for the other picture methods.
 */
public class NewPictureRequest {

    private String action;
    private String method;
    /**
     * Names a single album, while album_ids below carries a list; the two are set independently.
     */
    private String album_id;
    private List<String> album_ids;
    private List<String> source_album_ids;
    /**
     * This field holds a list of frame ids even though its name is singular.
     */
    private List<String> frame_id;
    private String source;
    private List<PictureData> pictures;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_ids(List<String> album_ids) {
        this.album_ids = album_ids;
    }

    public void setSource_album_ids(List<String> source_album_ids) {
        this.source_album_ids = source_album_ids;
    }

    public void setFrame_id(List<String> frame_id) {
        this.frame_id = frame_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores the given list by reference, so changes the caller makes to it afterwards are part of
     * the request.
     */
    public void setPictures(List<PictureData> pictures) {
        this.pictures = pictures;
    }

    @Override
    public String toString() {
        // The lists print through List.toString. PictureData does not override toString, so each
        // picture prints in Object's default class@hash form.
        return "NewPictureRequest{action=" + action + ", method=" + method
                + ", album_id=" + album_id + ", album_ids=" + album_ids
                + ", source_album_ids=" + source_album_ids + ", frame_id=" + frame_id
                + ", source=" + source + ", pictures=" + pictures + "}";
    }

    /**
     * One picture to register: file name, id at its source and, for imports, its URL.
     */
    public static class PictureData {

        private String name;
        private String sourceid;
        private String url;
        /**
         * The picture's properties are free strings, and nothing here restricts their values.
         */
        private List<String> properties;

        public void setName(String name) {
            this.name = name;
        }

        public void setSourceid(String sourceid) {
            this.sourceid = sourceid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setProperties(List<String> properties) {
            this.properties = properties;
        }
    }
}
