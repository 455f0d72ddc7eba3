/*
 * Carries a single type string that is fixed at construction, and only classes in this package can
 * call its constructor.
 */
package com.pelsara.pixo.activity;

public class EventBusProfileRefresh {

    private String type;

    EventBusProfileRefresh(String type) {
        this.type = type;

    }

    public String getType() {
        return type;
    }
}
