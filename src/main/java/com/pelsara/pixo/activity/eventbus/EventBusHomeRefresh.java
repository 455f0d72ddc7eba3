/*
 * Event payload with one string position, filled by the one-argument constructor or setPos, and
 * null otherwise.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusHomeRefresh {
    String pos;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public EventBusHomeRefresh(String pos) {
        setPos(pos);
    }

    public EventBusHomeRefresh() {
    }

}
