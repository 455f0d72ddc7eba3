// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest:
// the request MqttConnection.createKeystore sends to have a certificate and key pair made.
package com.amazonaws.services.iot.model;

/**
 * Asks AWSIotClient for a new key pair and certificate.
 */
public class CreateKeysAndCertificateRequest {

    private Boolean setAsActive;

    /**
     * @param setAsActive True to create the certificate ACTIVE, false or null for INACTIVE.
     */
    public void setSetAsActive(Boolean setAsActive) {
        this.setAsActive = setAsActive;
    }

    public Boolean getSetAsActive() {
        return setAsActive;
    }
}
