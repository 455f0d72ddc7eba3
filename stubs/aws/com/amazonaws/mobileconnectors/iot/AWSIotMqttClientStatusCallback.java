// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback:
// the connection status callback MqttConnection.connect() reacts to.
package com.amazonaws.mobileconnectors.iot;

/**
 * Receives connection status changes of an AWSIotMqttManager, on its delivery thread.
 */
public interface AWSIotMqttClientStatusCallback {

    /**
     * Connection states reported by AWSIotMqttManager.
     */
    enum AWSIotMqttClientStatus {
        /** connect() was called and the attempt is under way. */
        Connecting,
        /** The broker accepted the connection. */
        Connected,
        /**
         * The connection is closed: by disconnect() (no throwable), or because the attempt failed
         * or the broker dropped it (with the cause as throwable).
         */
        ConnectionLost
    }

    /**
     * @param status    New status.
     * @param throwable Cause of a failure, or null.
     */
    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
