package com.pelsara.pixo.mqtt.topic;

import com.pelsara.pixo.mqtt.PixoMqttConnection;

/**
 * This interface ensures that the implemented class has some way to generate a topic suffix
 * when given a connection to the MQTT server.
 */
public interface TopicSuffixGenerator {
    /**
     * Generates a topic suffix.
     * @param connection The connection to the MQTT server
     * @return The topic suffix.
     */
    String generateTopicSuffix(PixoMqttConnection connection);
}
