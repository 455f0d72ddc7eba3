/*
 * Holds one album id string that the constructor sets, the setter can replace and the getter
 * returns unchanged.
 */
package com.pelsara.pixo.activity;

public class EventBusHeroTrigger {
    String albumid;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public EventBusHeroTrigger(String albumid) {
        this.albumid = albumid;
    }
}
