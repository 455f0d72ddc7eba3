// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttLastWillAndTestament:
// the last will PixoMqttConnection installs before each connect.
package com.amazonaws.mobileconnectors.iot;

/**
 * A message the broker publishes on the client's behalf when its connection is lost without a
 * clean disconnect (see LocalBroker.dropConnection).
 */
public class AWSIotMqttLastWillAndTestament {

    private final String topic;
    private final String message;
    private final AWSIotMqttQos qos;

    /**
     * @param topic   Topic the will is published on; no wildcards.
     * @param message Message body (UTF-8).
     * @param qos     Quality of service of the will.
     */
    public AWSIotMqttLastWillAndTestament(String topic, String message, AWSIotMqttQos qos) {
        if (topic == null || message == null || qos == null) {
            throw new IllegalArgumentException("topic, message and qos of a last will must be set");
        }
        this.topic = topic;
        this.message = message;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }

    public AWSIotMqttQos getQos() {
        return qos;
    }
}
