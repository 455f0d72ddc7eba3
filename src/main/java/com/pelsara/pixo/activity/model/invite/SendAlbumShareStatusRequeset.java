package com.pelsara.pixo.activity.model.invite;

/**
 * Request body asking for the share status of the members of an album.
 */
public class SendAlbumShareStatusRequeset {

    private String action;
    private String id;

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }
}
