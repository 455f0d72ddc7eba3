package com.pelsara.pixo.activity.model.album;

/**
 * Reply of SetAlbum: the id of the album written.
 */
public class SetAlbumResponse {

    private String id;

    public String getId() {
        return id;
    }
}
