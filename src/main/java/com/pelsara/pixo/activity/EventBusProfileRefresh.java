package com.pelsara.pixo.activity;

public class EventBusProfileRefresh {

    private String type;

    /**
     * Package-private, so only this package can create it; type cannot change after construction.
     */
    EventBusProfileRefresh(String action1_value) {
        this.type = action1_value;

    }

    public String getType() {
        return type;
    }
}
