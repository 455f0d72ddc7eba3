// Stand-in for the AWS SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider: the Cognito
// identity-pool credentials that MqttConnection.createKeystore builds its AWSIotClient with.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/**
 * Credentials of a Cognito identity pool. Nothing is fetched: the local AWSIotClient needs no
 * signing, so this only checks and keeps the pool id and region it was built with.
 */
public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    private final String identityPoolId;
    private final Regions region;

    /**
     * @param context        Application context (unused in-process).
     * @param identityPoolId Identity pool id, e.g. "us-east-1:1234..." or "local:pixo-frames".
     * @param region         Region of the identity pool.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        if (identityPoolId == null || identityPoolId.isEmpty()) {
            throw new IllegalArgumentException("identityPoolId must be set");
        }
        if (region == null) {
            throw new IllegalArgumentException("region must be set");
        }
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
