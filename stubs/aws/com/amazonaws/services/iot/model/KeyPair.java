// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.KeyPair: the PEM key pair inside a
// CreateKeysAndCertificateResult (MqttConnection.createKeystore reads getPrivateKey()).
package com.amazonaws.services.iot.model;

/**
 * A freshly made key pair, PEM encoded.
 */
public class KeyPair {

    private String publicKey;
    private String privateKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * @return The private key as PEM ("-----BEGIN PRIVATE KEY-----", PKCS#8).
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
