package com.pelsara.pixo.mqtt.topic.receiver;

import com.pelsara.pixo.mqtt.topic.MqttMessage;

/**
 * The base class for any receiver.
 */
public interface MqttReceiver {
    /**
     * Get the string representation associated with this message.
     * @return The command string.
     */
    String getCommandString();

    /**
     * Behavior for when a message is received.
     * @param message The message received.
     */
    void onMessageReceived(MqttMessage message);
}
