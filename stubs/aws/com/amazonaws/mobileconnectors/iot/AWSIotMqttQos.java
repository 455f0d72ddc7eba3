// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttQos: the MQTT quality of
// service that MqttConnection and PixoMqttConnection pass on publish, subscribe and last will.
package com.amazonaws.mobileconnectors.iot;

/**
 * MQTT QoS levels. The in-process broker of stubs/aws delivers every message exactly once to each
 * matching subscription, which satisfies both levels.
 */
public enum AWSIotMqttQos {
    /** At most once. */
    QOS0,
    /** At least once. */
    QOS1
}
