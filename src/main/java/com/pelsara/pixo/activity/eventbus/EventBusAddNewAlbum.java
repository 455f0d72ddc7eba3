/*
 * Event payload holding one string position; the no-argument constructor leaves it null until
 * setPos fills it.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusAddNewAlbum {
    String pos;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public EventBusAddNewAlbum(String pos) {
        setPos(pos);
    }

    public EventBusAddNewAlbum() {
    }

}
