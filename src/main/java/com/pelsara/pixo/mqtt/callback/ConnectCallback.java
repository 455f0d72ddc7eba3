package com.pelsara.pixo.mqtt.callback;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;

/**
 * Simple interface to allow for several events when connecting to the MQTT server.
 */
public interface ConnectCallback {
    /**
     * Called before the connection is started.
     * @param client The client that is being started on.
     */
    void onPreConnect(AWSIotMqttManager client);

    /**
     * Called while the connection to the server is being established.
     */
    void onConnecting();

    /**
     * Called when the connection to the server is closed or dropped.
     */
    void onDisconnected();

    /**
     * Called when the connection to the server is established.
     */
    void onConnected();

    /**
     * Called when the connection cannot be established.
     * @param exception The reason the connection was denied.
     */
    void onFailed(Throwable exception);
}
