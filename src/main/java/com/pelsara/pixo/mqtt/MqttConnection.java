package com.pelsara.pixo.mqtt;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iot.model.AttachPrincipalPolicyRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.pelsara.pixo.R;
import com.pelsara.pixo.mqtt.callback.ConnectCallback;
import com.pelsara.pixo.util.S;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.UUID;

/**
 * Thin wrapper class around AWS IoT MQTT Client.
 */
public class MqttConnection {

    /**
     * Message for the exception thrown by connect() when no keystore has been loaded.
     */
    private static final String TAG = "MqttConnection";
    private static final String KEYSTORE_ABSENT = "Keystore MUST be set before calling connect().";

    /**
     * Keyed by endpoint, so every caller passing the same endpoint shares one object, with one
     * keystore, manager and connected flag. Created lazily on the first getInstance() call.
     */
    private static HashMap<String, MqttConnection> instances;

    private AWSIotMqttManager manager;

    private String clientId;
    private String endpoint;
    private KeyStore authKeystore;

    /**
     * Changed only by the connect status callback and by disconnect(). It reflects the last status
     * reported, not a live check.
     */
    private volatile boolean connected;
    private Context context;

    /**
     * Creates a new MQTT Connection
     */
    private MqttConnection(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
        this.connected = false;
    }

    /**
     * Gets an instance of a Message Broker connection.
     *
     * @param context  Service or Application Context
     * @param endpoint Message Broker endpoint
     * @return MqttConnection object if it exists, or creates it if it does not exist.
     */
    public static MqttConnection getInstance(Context context, String endpoint) {
        if (instances == null) {
            Log.i(TAG, context.getString(R.string.i_mqtt_creating_store));
            instances = new HashMap<>();
        }

        // An existing entry is returned as is, so the context passed on later calls is ignored.
        // The first caller's context stays in use, including by createKeystore().
        MqttConnection instance = instances.get(endpoint);
        if (instance == null) {
            Log.i(TAG, context.getString(R.string.i_mqtt_creating_object, endpoint));
            instance = new MqttConnection(context, endpoint);
            instances.put(endpoint, instance);
        }
        return instance;
    }

    /**
     * Accesses the Message Broker manager
     *
     * @return Message Broker connection manager
     */
    public AWSIotMqttManager getManager() {
        return this.manager;
    }

    /**
     * Gets the Client ID
     *
     * @return Unique Client ID
     */
    public String getClientId() {
        return this.clientId;
    }

    /**
     * Gets the connection status.
     *
     * @return True if connected, false otherwise.
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Checks if the keystore is set
     *
     * @return True if keystore is set, false otherwise.
     */
    public boolean isKeystoreSet() {
        return this.authKeystore != null;
    }

    /**
     * Sets the authentication keystore.
     *
     * @param keystore Keystore used for authenticating the connection.
     * @return True if set, false otherwise.
     */
    public boolean setKeystore(KeyStore keystore) {
        Log.i(TAG, S.get(R.string.i_mqtt_setting_keystore, "KeyStore object"));
        // Passing null clears any keystore set earlier and returns false.
        this.authKeystore = keystore;
        return this.authKeystore != null;
    }

    /**
     * Sets the authentication keystore.
     *
     * @param keystorePath     Path to Keystore.
     * @param keystoreName     Name of Keystore.
     * @param keystoreAlias    Alias of Keystore.
     * @param keystorePassword Password of Keystore.
     * @return True if set, false otherwise.
     */
    public boolean setKeystore(String keystorePath, String keystoreName, String keystoreAlias, String keystorePassword) {
        boolean present = AWSIotKeystoreHelper.isKeystorePresent(keystorePath, keystoreName);

        // If the file is missing or lacks the alias, the current keystore is left untouched and
        // false is returned.
        if (present && AWSIotKeystoreHelper.keystoreContainsAlias(keystoreAlias, keystorePath, keystoreName, keystorePassword)) {
            Log.i(TAG, S.get(R.string.i_mqtt_setting_keystore, "File " + keystoreName));
            this.authKeystore = AWSIotKeystoreHelper.getIotKeystore(keystoreAlias, keystorePath, keystoreName, keystorePassword);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the authentication keystore.
     *
     * @param inputStream      Keystore input stream.
     * @param keystoreAlias    Keystore alias string.
     * @param keystorePassword Password of the Private Key.
     * @return True if set, false otherwise.
     */
    public boolean setKeystore(InputStream inputStream, String keystoreAlias, String keystorePassword) {
        Log.i(TAG, S.get(R.string.i_mqtt_setting_keystore, "InputStream"));
        // Replaces any earlier keystore. If loading yields null, the keystore is cleared and
        // connect() will throw until a new one is set.
        this.authKeystore = AWSIotKeystoreHelper.getIotKeystore(keystoreAlias, inputStream, keystorePassword);
        return this.authKeystore != null;
    }

    /**
     * Creates a certificate and private key. Attaches a policy to the certificate. Saves keystore
     * to disk. Load keystore into memory. This method runs asynchronously.
     *
     * @param keystorePath     Path to keystore file.
     * @param keystoreName     Keystore file name.
     * @param keystoreAlias    Alias of Keystore.
     * @param keystorePassword Password of keystore.
     * @param identityPoolId   Identity Pool ID of AWS user.
     * @param regionName       AWS Region Name.
     * @param iotPolicyName    AWS IoT Pincipal Policy.
     */
    public void createKeystore(final String keystorePath, final String keystoreName, final String keystoreAlias,
                               final String keystorePassword, final String identityPoolId,
                               final String regionName, final String iotPolicyName) {

        (new AsyncTask<Void, Void, Boolean>() {
            // Runs off the calling thread and gives nothing back to the caller. Check
            // isKeystoreSet() or the log to see the outcome.
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    Log.i(TAG, S.get(R.string.i_mqtt_creating_keystore, "Starting..."));

                    // IoT client
                    AWSCredentialsProvider awsCredentialsProvider = new CognitoCachingCredentialsProvider(context, identityPoolId, Regions.fromName(regionName));
                    AWSIotClient awsClient = new AWSIotClient(awsCredentialsProvider);

                    // Request keystore and keys
                    CreateKeysAndCertificateRequest request = new CreateKeysAndCertificateRequest();
                    // The certificate is created active so it can authenticate at once, without a
                    // separate activation call.
                    request.setSetAsActive(true);
                    // The private key exists only in this response. It is written to disk once the
                    // policy is attached, because it cannot be fetched again.
                    CreateKeysAndCertificateResult result = awsClient.createKeysAndCertificate(request);

                    // Attach policy to certificate
                    AttachPrincipalPolicyRequest policyAttachRequest = new AttachPrincipalPolicyRequest();
                    policyAttachRequest.setPolicyName(iotPolicyName);
                    // Binds the policy to the certificate just created, by its ARN. This runs
                    // before the keystore is saved or assigned, so a failure here leaves both as
                    // they were.
                    policyAttachRequest.setPrincipal(result.getCertificateArn());
                    awsClient.attachPrincipalPolicy(policyAttachRequest);

                    // Save to file system
                    AWSIotKeystoreHelper.saveCertificateAndPrivateKey(keystoreAlias, result.getCertificatePem(),
                            result.getKeyPair().getPrivateKey(), keystorePath, keystoreName, keystorePassword);

                    // Load into memory
                    authKeystore = AWSIotKeystoreHelper.getIotKeystore(keystoreAlias, keystorePath, keystoreName, keystorePassword);

                    Log.i(TAG, S.get(R.string.i_mqtt_creating_keystore, "Creation successful"));
                    return true;
                } catch (Exception ex) {
                    Log.e(TAG, S.get(R.string.i_mqtt_creating_keystore, "Creation failed"), ex);
                    return false;
                }
            }
        }).execute();
    }

    /**
     * Connect to the Message Broker service
     *
     * @param callback Connection callback handler.
     * @return True if already connected, otherwise false.
     */
    public synchronized boolean connect(final ConnectCallback callback) throws Exception {
        // Already connected: onConnected() is called synchronously on the caller's thread and no
        // new attempt is made.
        if (connected) {
            callback.onConnected();
            return true;
        }

        // Checked before any state changes, so a missing keystore leaves clientId and manager as
        // they were.
        if (authKeystore == null) {
            throw new Exception(KEYSTORE_ABSENT);
        }

        try {
            Log.i(TAG, S.get(R.string.i_mqtt_connect, "Starting connection..."));

            // A new id is drawn only when the manager is built, so getClientId() always matches
            // the id the manager connects with.
            if (manager == null) {
                clientId = UUID.randomUUID().toString();
                manager = new AWSIotMqttManager(clientId, endpoint);
            }

            // Must run before manager.connect(), so that keep-alive and last-will settings made by
            // the callback apply to this connection.
            callback.onPreConnect(manager);

            // The outcome arrives only through this status callback. The method itself returns
            // false even when the connection later succeeds.
            manager.connect(authKeystore, new AWSIotMqttClientStatusCallback() {
                @Override
                public void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable) {
                    // A throwable wins over the status value and is always reported as a failure.
                    if (throwable != null) {
                        connected = false;
                        Log.e(TAG, S.get(R.string.i_mqtt_connect, "Connection failed!"));
                        callback.onFailed(throwable);
                    } else if (status.equals(AWSIotMqttClientStatus.Connected)) {
                        connected = true;
                        Log.i(TAG, S.get(R.string.i_mqtt_connect, "Connected."));
                        callback.onConnected();
                    } else if (status.equals(AWSIotMqttClientStatus.ConnectionLost)) {
                        connected = false;
                        Log.i(TAG, S.get(R.string.i_mqtt_disconnect, "Disconnected."));
                        callback.onDisconnected();
                    } else if (status.equals(AWSIotMqttClientStatus.Connecting)) {
                        connected = false;
                        Log.i(TAG, S.get(R.string.i_mqtt_connect, "Connecting..."));
                        callback.onConnecting();
                    } else {
                        // Any other status leaves the connected flag unchanged and invokes no
                        // callback method.
                        Log.w(TAG, S.get(R.string.w_mqtt_unknown_status, status));
                    }
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, S.get(R.string.i_mqtt_connect, "Connection failed!"), ex);
            callback.onFailed(ex);
        }
        return false;
    }

    /**
     * Disconnects from the Message Broker service
     *
     * @param callback Connection callback handler.
     * @return True if not connected, otherwise false
     */
    public boolean disconnect(ConnectCallback callback) {
        // Not connected: onDisconnected() is called synchronously and true is returned.
        if (!connected) {
            callback.onDisconnected();
            return true;
        }

        try {
            Log.i(TAG, S.get(R.string.i_mqtt_disconnect, "Starting disconnect..."));
            manager.disconnect();
            // Cleared here without invoking the callback. If manager.disconnect() throws, the flag
            // stays true.
            connected = false;
        } catch (Exception ex) {
            Log.w(TAG, S.get(R.string.i_mqtt_disconnect, "Disconnect failed!"), ex);
        }

        return false;
    }

    /**
     * Publishes data to a topic
     *
     * @param topic    MQTT topic.
     * @param data     Data to be published.
     * @param qos      MQTT Quality of Service
     * @param callback MQTT data send callback.
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String topic, byte[] data, AWSIotMqttQos qos, AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        // No attempt is made while disconnected. True below means the data was handed to the
        // manager, not that it was delivered.
        if (!connected) {
            return false;
        }

        try {
            Log.i(TAG, S.get(R.string.i_mqtt_publish, "data", topic));
            manager.publishData(data, topic, qos, callback, userData);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, S.get(R.string.e_mqtt_publish_fail), ex);
            return false;
        }
    }

    /**
     * Publishes message to a topic
     *
     * @param topic    MQTT topic.
     * @param message  Message to be published
     * @param qos      MQTT Quality of Service
     * @param callback MQTT data send callback.
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String topic, String message, AWSIotMqttQos qos, AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        // Same rule as the byte[] variant: false if disconnected, true once handed to the manager.
        if (!connected) {
            return false;
        }

        try {
            Log.i(TAG, S.get(R.string.i_mqtt_publish, "\"" + message + "\"", topic));
            manager.publishString(message, topic, qos, callback, userData);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, S.get(R.string.e_mqtt_publish_fail), ex);
            return false;
        }
    }

    /**
     * Publishes data to a topic
     *
     * @param topic MQTT topic.
     * @param data  Data to be published.
     * @param qos   MQTT Quality of Service
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String topic, byte[] data, AWSIotMqttQos qos) {
        return this.publish(topic, data, qos, null, null);
    }

    /**
     * Publishes message to a topic
     *
     * @param topic   MQTT topic.
     * @param message Message to be published
     * @param qos     MQTT Quality of Service
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String topic, String message, AWSIotMqttQos qos) {
        return this.publish(topic, message, qos, null, null);
    }

    /**
     * Subscribes to MQTT messages from a topic
     *
     * @param topic    Topic to subscribe.
     * @param qos      MQTT Quality of Service
     * @param callback Message received callback.
     * @return True if subscribed, otherwise false.
     */
    public boolean subscribe(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        // Subscriptions fail fast while disconnected, so a caller must subscribe again after
        // connecting.
        if (!connected) {
            return false;
        }

        try {
            Log.i(TAG, S.get(R.string.i_mqtt_subscribe, topic));
            manager.subscribeToTopic(topic, qos, callback);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, S.get(R.string.e_mqtt_subscribe_fail), ex);
            return false;
        }
    }

    /**
     * Unsubscribes from MQTT messages
     *
     * @param topic Topic to stop subscribing.
     * @return True if unsubscribed, otherwise false.
     */
    public boolean unsubscribe(String topic) {
        if (!connected) {
            return false;
        }

        try {
            Log.i(TAG, S.get(R.string.i_mqtt_unsubscribe, topic));
            manager.unsubscribeTopic(topic);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, S.get(R.string.e_mqtt_unsubscribe_fail, ex));
            return false;
        }
    }
}
