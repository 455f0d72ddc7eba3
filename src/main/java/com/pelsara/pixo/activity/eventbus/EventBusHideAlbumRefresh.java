/*
 * Event payload holding one string position, given to the constructor or set later; the
 * no-argument constructor leaves it null.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusHideAlbumRefresh {
    String pos;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public EventBusHideAlbumRefresh(String pos) {
        setPos(pos);
    }

    public EventBusHideAlbumRefresh() {
    }

}
