// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper: loads and
// saves the device keystore (certificate + private key) that MqttConnection connects with.
//
// Keystore format: the JVM has no "BKS" keystore type, so every keystore file and stream read or
// written here is PKCS12. The app's asset src/main/assets/frame_keystore.bks (named by
// "aws_frame_keystore_file" in pixo.properties) is therefore PKCS12 content despite its name. It
// holds one RSA 2048 key entry, alias "pixo_frame", store and key password "pixo_frame",
// self-signed certificate CN=pixo-frame, and was made with:
//   keytool -genkeypair -alias pixo_frame -keyalg RSA -keysize 2048 -storetype PKCS12
//           -keystore frame_keystore.bks -storepass pixo_frame -keypass pixo_frame
//           -dname CN=pixo-frame -validity 36500
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads and writes IoT device keystores with java.security.KeyStore (PKCS12).
 *
 * The keystores handed out by getIotKeystore are in-memory copies holding only the requested
 * alias, with the key protected by {@link #INTERNAL_KEYSTORE_PASSWORD}. AWSIotMqttManager.connect
 * takes no password, so it opens the key with that same password.
 */
public final class AWSIotKeystoreHelper {

    private static final Logger LOG = Logger.getLogger("AWSIotKeystoreHelper");
    private static final String KEYSTORE_TYPE = "PKCS12";

    /**
     * Password of the key in keystores returned by getIotKeystore.
     */
    static final String INTERNAL_KEYSTORE_PASSWORD = "aws-iot-internal-keystore";

    private AWSIotKeystoreHelper() {
    }

    /**
     * @param keystorePath Directory of the keystore file.
     * @param keystoreName File name of the keystore.
     * @return True if the file exists.
     */
    public static boolean isKeystorePresent(String keystorePath, String keystoreName) {
        return new File(keystorePath, keystoreName).isFile();
    }

    /**
     * @return True if the keystore file opens with the password and holds a key entry under alias;
     * false if it does not, or the file cannot be read.
     */
    public static boolean keystoreContainsAlias(String keystoreAlias, String keystorePath, String keystoreName,
                                                String keystorePassword) {
        try {
            KeyStore store = load(new File(keystorePath, keystoreName), keystorePassword);
            return store.isKeyEntry(keystoreAlias);
        } catch (IOException | GeneralSecurityException ex) {
            LOG.log(Level.WARNING, "Could not read keystore " + keystoreName, ex);
            return false;
        }
    }

    /**
     * Loads the key entry under alias from a keystore file.
     *
     * @return An in-memory keystore holding that entry, or null if the file cannot be read or has
     * no key entry under alias.
     */
    public static KeyStore getIotKeystore(String keystoreAlias, String keystorePath, String keystoreName,
                                          String keystorePassword) {
        try {
            return extract(load(new File(keystorePath, keystoreName), keystorePassword), keystoreAlias, keystorePassword);
        } catch (IOException | GeneralSecurityException ex) {
            LOG.log(Level.WARNING, "Could not load keystore " + keystoreName, ex);
            return null;
        }
    }

    /**
     * Loads the key entry under alias from a keystore stream. The stream is read to the end and
     * closed.
     *
     * @return An in-memory keystore holding that entry, or null if the stream is not a keystore
     * that opens with the password or has no key entry under alias.
     */
    public static KeyStore getIotKeystore(String keystoreAlias, InputStream keystoreStream, String keystorePassword) {
        try (InputStream in = keystoreStream) {
            KeyStore store = KeyStore.getInstance(KEYSTORE_TYPE);
            store.load(in, chars(keystorePassword));
            return extract(store, keystoreAlias, keystorePassword);
        } catch (IOException | GeneralSecurityException ex) {
            LOG.log(Level.WARNING, "Could not load keystore stream", ex);
            return null;
        }
    }

    /**
     * Stores a certificate and its private key under alias in a keystore file, adding to the file
     * if it exists (replacing an entry of the same alias) or creating it and its directory.
     *
     * @param certPem       X.509 certificate, PEM.
     * @param privateKeyPem RSA private key, PEM, PKCS#8 ("PRIVATE KEY") or PKCS#1 ("RSA PRIVATE KEY").
     * @throws AmazonClientException if the PEMs cannot be parsed or the file cannot be written.
     */
    public static void saveCertificateAndPrivateKey(String certId, String certPem, String privateKeyPem,
                                                    String keystorePath, String keystoreName, String keystorePassword) {
        File file = new File(keystorePath, keystoreName);
        try {
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(certPem.getBytes(StandardCharsets.US_ASCII)));
            PrivateKey key = parsePrivateKey(privateKeyPem);

            KeyStore store;
            if (file.isFile()) {
                store = load(file, keystorePassword);
            } else {
                store = KeyStore.getInstance(KEYSTORE_TYPE);
                store.load(null, null);
            }
            store.setKeyEntry(certId, key, chars(keystorePassword), new Certificate[]{certificate});

            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Could not create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, chars(keystorePassword));
            }
        } catch (IOException | GeneralSecurityException | IllegalArgumentException ex) {
            throw new AmazonClientException("Could not save certificate and key to " + file, ex);
        }
    }

    private static KeyStore load(File file, String password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance(KEYSTORE_TYPE);
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, chars(password));
        }
        return store;
    }

    /**
     * Copies the key entry under alias into a new in-memory keystore, re-protected with the
     * internal password. Null if there is no key entry under alias.
     */
    private static KeyStore extract(KeyStore source, String alias, String password) throws IOException, GeneralSecurityException {
        if (alias == null || !source.isKeyEntry(alias)) {
            LOG.warning("Keystore has no key entry with alias " + alias);
            return null;
        }
        KeyStore store = KeyStore.getInstance(KEYSTORE_TYPE);
        store.load(null, null);
        store.setKeyEntry(alias, source.getKey(alias, chars(password)), INTERNAL_KEYSTORE_PASSWORD.toCharArray(),
                source.getCertificateChain(alias));
        return store;
    }

    private static PrivateKey parsePrivateKey(String pem) throws GeneralSecurityException {
        boolean pkcs1 = pem.contains("BEGIN RSA PRIVATE KEY");
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.getDecoder().decode(body);
        if (pkcs1) {
            der = pkcs1ToPkcs8(der);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /**
     * Wraps a PKCS#1 RSAPrivateKey in a PKCS#8 PrivateKeyInfo (version 0, rsaEncryption).
     */
    private static byte[] pkcs1ToPkcs8(byte[] pkcs1) {
        byte[] version = {0x02, 0x01, 0x00};
        byte[] algorithm = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01,
                0x01, 0x01, 0x05, 0x00};
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(version, 0, version.length);
        content.write(algorithm, 0, algorithm.length);
        byte[] octets = der(0x04, pkcs1);
        content.write(octets, 0, octets.length);
        return der(0x30, content.toByteArray());
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (content.length < 0x80) {
            out.write(content.length);
        } else {
            byte[] length = BigInteger.valueOf(content.length).toByteArray();
            int start = (length[0] == 0) ? 1 : 0;
            out.write(0x80 | (length.length - start));
            out.write(length, start, length.length - start);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private static char[] chars(String password) {
        return (password == null) ? null : password.toCharArray();
    }
}
