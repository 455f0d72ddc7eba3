/*
 * Marker class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.pelsara.pixo.activity;

public class EventBusStopMqtt {
}
