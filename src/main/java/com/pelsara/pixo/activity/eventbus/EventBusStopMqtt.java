/*
 * Data-free event whose type alone is the signal to its subscribers.
 */
package com.pelsara.pixo.activity.eventbus;

public class EventBusStopMqtt {

    public EventBusStopMqtt() {
    }

}
