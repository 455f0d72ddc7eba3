// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback: the
// subscription callback ReceiverTopic's MessageHandler implements.
package com.amazonaws.mobileconnectors.iot;

/**
 * Receives the messages of one subscription, on the subscribing manager's delivery thread.
 */
public interface AWSIotMqttNewMessageCallback {
    /**
     * @param topic The topic the message was published on (not the filter).
     * @param data  The message body.
     */
    void onMessageArrived(String topic, byte[] data);
}
