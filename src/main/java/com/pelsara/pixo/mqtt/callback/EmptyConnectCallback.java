package com.pelsara.pixo.mqtt.callback;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;

/**
 * Connect callback that ignores every event, for callers that need none or override a few.
 */
public class EmptyConnectCallback implements ConnectCallback {

    @Override
    public void onPreConnect(AWSIotMqttManager client) {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onFailed(Throwable exception) {
    }
}
