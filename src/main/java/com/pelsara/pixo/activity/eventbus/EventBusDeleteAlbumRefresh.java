/*
 * Event payload carrying one album id string, set by the constructor or later through setAlbumId;
 * the no-argument constructor leaves it null.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusDeleteAlbumRefresh {
    String albumId;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public EventBusDeleteAlbumRefresh(String albumId) {
        setAlbumId(albumId);
    }

    public EventBusDeleteAlbumRefresh() {
    }

}
