// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback:
// the publish outcome callback MqttConnection/PixoMqttConnection/SenderTopic pass through.
package com.amazonaws.mobileconnectors.iot;

/**
 * Told, on the publishing manager's delivery thread, whether a published message was handed to
 * the broker.
 */
public interface AWSIotMqttMessageDeliveryCallback {

    /**
     * Outcome of one publish.
     */
    enum MessageDeliveryStatus {
        /** The broker accepted the message and routed it to every matching subscription. */
        Success,
        /** The message could not be handed to the broker. */
        Fail
    }

    /**
     * @param status   Outcome of the publish.
     * @param userData The object given to publishString/publishData.
     */
    void statusChanged(MessageDeliveryStatus status, Object userData);
}
