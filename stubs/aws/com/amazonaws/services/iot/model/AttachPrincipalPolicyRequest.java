// Stand-in for the AWS SDK's com.amazonaws.services.iot.model.AttachPrincipalPolicyRequest: binds
// an IoT policy to a certificate ARN (MqttConnection.createKeystore).
package com.amazonaws.services.iot.model;

/**
 * Names a policy and the principal (certificate ARN) it is attached to.
 */
public class AttachPrincipalPolicyRequest {

    private String policyName;
    private String principal;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPrincipal() {
        return principal;
    }

    /**
     * @param principal Certificate ARN, as returned by createKeysAndCertificate.
     */
    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
