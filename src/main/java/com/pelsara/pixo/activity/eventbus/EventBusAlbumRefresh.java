/*
 * Immutable event carrying a refresh flag; the no-argument constructor sets it to true, and the
 * other constructor takes it as given.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusAlbumRefresh {

    private final boolean refresh;

    public EventBusAlbumRefresh() {
        this.refresh = true;
    }
    public EventBusAlbumRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return this.refresh;
    }
}
