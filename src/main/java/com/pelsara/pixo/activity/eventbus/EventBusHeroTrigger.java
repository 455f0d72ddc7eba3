/*
 * Event payload carrying one album id string; there is no no-argument constructor, so the id must
 * be given at creation.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusHeroTrigger {
    String albumid;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public EventBusHeroTrigger(String albumid) {
        setAlbumid(albumid);
    }
}
