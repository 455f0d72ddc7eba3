/*
 * Immutable event carrying one string type, fixed at construction and readable through getType.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusProfileRefresh {

    private String type;
    public EventBusProfileRefresh(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
