// Stand-in for the AWS SDK's com.amazonaws.services.iot.AWSIotClient: the IoT control-plane client
// that MqttConnection.createKeystore uses to make a device certificate and attach a policy to it.
package com.amazonaws.services.iot;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.model.AttachPrincipalPolicyRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.amazonaws.services.iot.model.KeyPair;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * In-process IoT service. Certificates are made here for real (RSA 2048 key pair and a self-signed
 * SHA256withRSA X.509 certificate) and registered in a registry shared by every client of the
 * process, where policies can then be attached to them by ARN.
 */
public class AWSIotClient {

    /**
     * Account id used in the ARNs of the local registry.
     */
    private static final String LOCAL_ACCOUNT = "000000000000";
    private static final Regions REGION = Regions.US_EAST_1;
    private static final long VALIDITY_MS = 10L * 365 * 24 * 60 * 60 * 1000;

    /**
     * A registered certificate: whether it is active and which policies are attached.
     */
    private static class Certificate {
        final boolean active;
        final Set<String> policies = new HashSet<>();

        Certificate(boolean active) {
            this.active = active;
        }
    }

    /**
     * Process-wide registry, keyed by certificate ARN.
     */
    private static final Map<String, Certificate> CERTIFICATES = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    /**
     * @param credentialsProvider Credentials of the caller; must not be null.
     */
    public AWSIotClient(AWSCredentialsProvider credentialsProvider) {
        if (credentialsProvider == null) {
            throw new IllegalArgumentException("credentialsProvider must be set");
        }
    }

    /**
     * Makes a new RSA key pair and a certificate for it, and registers the certificate.
     *
     * @param request Whether the certificate starts active.
     * @return The certificate PEM, id and ARN, and the PEM key pair.
     */
    public CreateKeysAndCertificateResult createKeysAndCertificate(CreateKeysAndCertificateRequest request) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            java.security.KeyPair keys = generator.generateKeyPair();

            byte[] certificateDer = selfSignedCertificate(keys, "AWS IoT Certificate");
            String certificateId = hex(MessageDigest.getInstance("SHA-256").digest(certificateDer));
            String arn = "arn:aws:iot:" + REGION.getName() + ":" + LOCAL_ACCOUNT + ":cert/" + certificateId;

            boolean active = request != null && Boolean.TRUE.equals(request.getSetAsActive());
            synchronized (CERTIFICATES) {
                CERTIFICATES.put(arn, new Certificate(active));
            }

            KeyPair keyPair = new KeyPair();
            keyPair.setPublicKey(pem("PUBLIC KEY", keys.getPublic().getEncoded()));
            keyPair.setPrivateKey(pem("PRIVATE KEY", keys.getPrivate().getEncoded()));

            CreateKeysAndCertificateResult result = new CreateKeysAndCertificateResult();
            result.setCertificateArn(arn);
            result.setCertificateId(certificateId);
            result.setCertificatePem(pem("CERTIFICATE", certificateDer));
            result.setKeyPair(keyPair);
            return result;
        } catch (GeneralSecurityException ex) {
            throw new AmazonClientException("Could not create keys and certificate", ex);
        }
    }

    /**
     * Attaches a policy to a registered certificate.
     *
     * @param request Policy name and certificate ARN.
     * @throws AmazonClientException if the policy name is empty or the ARN is not registered.
     */
    public void attachPrincipalPolicy(AttachPrincipalPolicyRequest request) {
        String policyName = request.getPolicyName();
        if (policyName == null || policyName.isEmpty()) {
            throw new AmazonClientException("Policy name must be set");
        }
        synchronized (CERTIFICATES) {
            Certificate certificate = CERTIFICATES.get(request.getPrincipal());
            if (certificate == null) {
                throw new AmazonClientException("Unknown principal: " + request.getPrincipal());
            }
            certificate.policies.add(policyName);
        }
    }

    /**
     * Builds a DER X.509 v1 certificate for the key pair, issued by and to "CN=commonName" and
     * signed with its own private key.
     */
    private byte[] selfSignedCertificate(java.security.KeyPair keys, String commonName) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, concat(
                der(0x06, new byte[]{0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B}),
                der(0x05, new byte[0])));
        byte[] name = der(0x30, der(0x31, der(0x30, concat(
                der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0C, commonName.getBytes(StandardCharsets.UTF_8))))));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, concat(utcTime(new Date(now)), utcTime(new Date(now + VALIDITY_MS))));
        byte[] serial = der(0x02, new BigInteger(64, random).add(BigInteger.ONE).toByteArray());

        byte[] tbs = der(0x30, concat(serial, algorithm, name, validity, name, keys.getPublic().getEncoded()));

        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(tbs);
        byte[] signature = concat(new byte[]{0}, signer.sign());

        return der(0x30, concat(tbs, algorithm, der(0x03, signature)));
    }

    private static byte[] utcTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, format.format(date).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * One DER element: tag, definite length, content.
     */
    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] bytes = BigInteger.valueOf(length).toByteArray();
            int start = (bytes[0] == 0) ? 1 : 0;
            out.write(0x80 | (bytes.length - start));
            out.write(bytes, start, bytes.length - start);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static String pem(String type, byte[] der) {
        String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der);
        return "-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n";
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }
}
