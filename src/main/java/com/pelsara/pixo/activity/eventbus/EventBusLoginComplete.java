/*
 * Event payload pairing an integer action code with an untyped value, mutable through setters and
 * marked Serializable.
 */
package com.pelsara.pixo.activity.eventbus;

import java.io.Serializable;

public class EventBusLoginComplete implements Serializable {

    /**
     * Action codes run contiguously from 0 to 12, one per named operation; the class itself never
     * checks that a stored action id is one of them.
     */
    public static final int ACTION_IS_SUBSCRIBED = 0;
    public static final int ACTION_PLAY_ALBUM_ADD = 1;
    public static final int ACTION_PLAY_ALBUM_REPLACE = 2;
    public static final int ACTION_UNPLAY_ALBUM = 3;
    public static final int ACTION_GET_SOURCES = 4;
    public static final int ACTION_DELETE_ALBUM = 5;
    public static final int ACTION_PROCESS_TRANSACTION = 6;
    public static final int ACTION_UPDATE_SUBSCRIPTION = 7;
    public static final int ACTION_HIDE_ALBUM = 8;
    public static final int ACTION_GET_PICKER_SESSION = 9;
    public static final int ACTION_CREATE_PICKER_SESSION = 10;
    public static final int ACTION_GET_CONFIGURATION = 11;
    public static final int ACTION_GET_PLAYLIST = 12;


    private int action_id;
    /**
     * Declared as Object, so its concrete type depends on the action and a receiver has to cast it
     * to match; Java serialization of the event also needs this value to be Serializable.
     */
    private Object action_value;

    public int getActionId() {
        return this.action_id;
    }

    public void setActionId(int action_id) {
        this.action_id = action_id;
    }

    public Object getActionValue() {
        return this.action_value;
    }

    public void setActionValue(Object action_value) {
        this.action_value = action_value;
    }

    public EventBusLoginComplete(int action_id, Object action_value) {
        this.action_id = action_id;
        this.action_value = action_value;
    }
}
