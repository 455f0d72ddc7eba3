// Stand-in for the AWS SDK's com.amazonaws.AmazonClientException: the unchecked error the local
// IoT client, keystore helper and MQTT manager of stubs/aws throw when a call cannot be served.
package com.amazonaws;

/**
 * Unchecked failure of a call to the local AWS stand-ins (not connected, unknown certificate,
 * unreadable keystore, ...).
 */
public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
