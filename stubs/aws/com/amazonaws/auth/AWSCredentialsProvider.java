// Stand-in for the AWS SDK's com.amazonaws.auth.AWSCredentialsProvider: the type of the
// credentials source handed to AWSIotClient (see MqttConnection.createKeystore).
package com.amazonaws.auth;

/**
 * Source of the credentials an AWS client signs its calls with. The local stand-ins of stubs/aws
 * serve every call in-process and sign nothing, so the project only needs this as a type.
 */
public interface AWSCredentialsProvider {
}
