// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.CreateKeysAndCertificateResult:
// the certificate PEM, ARN and key pair that MqttConnection.createKeystore saves and attaches.
package com.amazonaws.services.iot.model;

/**
 * Outcome of AWSIotClient.createKeysAndCertificate. The private key exists only here.
 */
public class CreateKeysAndCertificateResult {

    private String certificateArn;
    private String certificateId;
    private String certificatePem;
    private KeyPair keyPair;

    public String getCertificateArn() {
        return certificateArn;
    }

    public void setCertificateArn(String certificateArn) {
        this.certificateArn = certificateArn;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    /**
     * @return The X.509 certificate as PEM ("-----BEGIN CERTIFICATE-----").
     */
    public String getCertificatePem() {
        return certificatePem;
    }

    public void setCertificatePem(String certificatePem) {
        this.certificatePem = certificatePem;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }
}
