// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttManager: the MQTT client
// that MqttConnection connects with a keystore, publishes, subscribes and disconnects through.
// Instead of MQTT over TLS it talks to the in-process LocalBroker of its endpoint.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback.MessageDeliveryStatus;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MQTT client of one client id on one endpoint.
 *
 * Every callback (status, new message, delivery) runs on this manager's single delivery thread,
 * in the order the events happened. connect() reports Connecting, then Connected, or
 * ConnectionLost with the cause if the keystore holds no usable key entry. disconnect() reports
 * ConnectionLost without a throwable; a connection dropped by the broker reports ConnectionLost
 * with the cause. Subscribing, unsubscribing and publishing while not connected throw
 * AmazonClientException.
 */
public class AWSIotMqttManager {

    private static final Logger LOG = Logger.getLogger("AWSIotMqttManager");

    private enum State { DISCONNECTED, CONNECTING, CONNECTED }

    private final String clientId;
    private final LocalBroker broker;
    private final ExecutorService deliveryThread;

    /**
     * Seconds; kept as configuration only, since an in-process link never idles out.
     */
    private int keepAlive = 300;
    private AWSIotMqttLastWillAndTestament lastWill;

    private State state = State.DISCONNECTED;
    /**
     * Counts connect attempts, so that an attempt overtaken by disconnect() does not complete.
     */
    private long attempt;
    private LocalBroker.Session session;
    private AWSIotMqttClientStatusCallback statusCallback;

    /**
     * @param mqttClientId Client id; a second connection with the same id takes the first one over.
     * @param endpoint     IoT endpoint; managers on the same endpoint share a broker.
     */
    public AWSIotMqttManager(final String mqttClientId, String endpoint) {
        if (mqttClientId == null || mqttClientId.isEmpty()) {
            throw new IllegalArgumentException("Client id must be set");
        }
        this.clientId = mqttClientId;
        this.broker = LocalBroker.forEndpoint(endpoint);
        this.deliveryThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "AWSIotMqttManager-" + mqttClientId);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * @param keepAlive Keep-alive interval in seconds, 0 for none.
     */
    public void setKeepAlive(int keepAlive) {
        if (keepAlive < 0) {
            throw new IllegalArgumentException("Keep alive must be >= 0");
        }
        this.keepAlive = keepAlive;
    }

    /**
     * @param lastWill Will published by the broker if this client's connection is lost; applies
     *                 from the next connect().
     */
    public void setMqttLastWillAndTestament(AWSIotMqttLastWillAndTestament lastWill) {
        this.lastWill = lastWill;
    }

    /**
     * Starts connecting with the key entry of a keystore from AWSIotKeystoreHelper.getIotKeystore.
     * Returns at once; the outcome is reported to statusCallback on the delivery thread.
     *
     * @throws AmazonClientException if already connected or connecting.
     */
    public void connect(final KeyStore keyStore, AWSIotMqttClientStatusCallback statusCallback) {
        if (statusCallback == null) {
            throw new IllegalArgumentException("Status callback must be set");
        }
        final long thisAttempt;
        synchronized (this) {
            if (state != State.DISCONNECTED) {
                throw new AmazonClientException("Client is already connected or connecting.");
            }
            state = State.CONNECTING;
            thisAttempt = ++attempt;
            this.statusCallback = statusCallback;
        }
        final AWSIotMqttLastWillAndTestament will = lastWill;

        post(() -> {
            report(statusCallback, AWSIotMqttClientStatus.Connecting, null);
            try {
                checkKeyStore(keyStore);
            } catch (Exception ex) {
                synchronized (this) {
                    if (attempt == thisAttempt) {
                        state = State.DISCONNECTED;
                    }
                }
                report(statusCallback, AWSIotMqttClientStatus.ConnectionLost, ex);
                return;
            }

            LocalBroker.Session opened = broker.connect(clientId, this, will);
            boolean current;
            synchronized (this) {
                current = attempt == thisAttempt && state == State.CONNECTING;
                if (current) {
                    session = opened;
                    state = State.CONNECTED;
                }
            }
            if (!current) {
                // disconnect() came first and has already reported ConnectionLost.
                broker.disconnect(opened);
                return;
            }
            report(statusCallback, AWSIotMqttClientStatus.Connected, null);
        });
    }

    /**
     * Closes the connection cleanly (no last will) and reports ConnectionLost without a throwable.
     *
     * @return True if the manager was connected or connecting.
     */
    public boolean disconnect() {
        LocalBroker.Session closing;
        AWSIotMqttClientStatusCallback callback;
        synchronized (this) {
            if (state == State.DISCONNECTED) {
                return false;
            }
            closing = session;
            callback = statusCallback;
            session = null;
            state = State.DISCONNECTED;
        }
        if (closing != null) {
            broker.disconnect(closing);
        }
        post(() -> report(callback, AWSIotMqttClientStatus.ConnectionLost, null));
        return true;
    }

    /**
     * Subscribes to a topic filter; a new subscription to the same filter replaces the callback.
     *
     * @throws AmazonClientException if not connected.
     */
    public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        broker.subscribe(currentSession(), topic, callback);
    }

    /**
     * Ends the subscription to exactly this topic filter.
     *
     * @throws AmazonClientException if not connected.
     */
    public void unsubscribeTopic(String topic) {
        broker.unsubscribe(currentSession(), topic);
    }

    /**
     * Publishes a UTF-8 string.
     *
     * @param callback Told Success or Fail on the delivery thread; may be null.
     * @param userData Passed back to callback.
     * @throws AmazonClientException if not connected.
     */
    public void publishString(String str, String topic, AWSIotMqttQos qos,
                              AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        if (str == null) {
            throw new IllegalArgumentException("Message must be set");
        }
        publishData(str.getBytes(StandardCharsets.UTF_8), topic, qos, callback, userData);
    }

    /**
     * Publishes bytes.
     *
     * @param callback Told Success or Fail on the delivery thread; may be null.
     * @param userData Passed back to callback.
     * @throws AmazonClientException if not connected.
     */
    public void publishData(byte[] data, String topic, AWSIotMqttQos qos,
                            final AWSIotMqttMessageDeliveryCallback callback, final Object userData) {
        if (data == null) {
            throw new IllegalArgumentException("Data must be set");
        }
        LocalBroker.checkTopic(topic);
        boolean routed = broker.publish(currentSession(), topic, data.clone());
        if (callback != null) {
            final MessageDeliveryStatus status = routed ? MessageDeliveryStatus.Success : MessageDeliveryStatus.Fail;
            post(() -> callback.statusChanged(status, userData));
        }
    }

    /**
     * Called by the broker (under its lock): queues a message for a subscription of session, to be
     * dropped if that session has ended by the time it is delivered.
     */
    void deliver(final LocalBroker.Session target, final String topic, final byte[] data,
                 final AWSIotMqttNewMessageCallback callback) {
        post(() -> {
            synchronized (this) {
                if (session != target) {
                    return;
                }
            }
            callback.onMessageArrived(topic, data);
        });
    }

    /**
     * Called by the broker (under its lock) when it dropped session: reports ConnectionLost with
     * the cause, if session is still this manager's connection.
     */
    void connectionLost(LocalBroker.Session lost, final Throwable cause) {
        final AWSIotMqttClientStatusCallback callback;
        synchronized (this) {
            if (session != lost) {
                return;
            }
            session = null;
            state = State.DISCONNECTED;
            callback = statusCallback;
        }
        post(() -> report(callback, AWSIotMqttClientStatus.ConnectionLost, cause));
    }

    private synchronized LocalBroker.Session currentSession() {
        if (state != State.CONNECTED) {
            throw new AmazonClientException("Client is disconnected or not yet connected.");
        }
        return session;
    }

    /**
     * The keystore must hold a key entry, with a certificate, whose key opens with the internal
     * password AWSIotKeystoreHelper gives the keystores it returns.
     */
    private static void checkKeyStore(KeyStore keyStore) throws GeneralSecurityException {
        if (keyStore == null) {
            throw new AmazonClientException("No keystore given for the connection.");
        }
        for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias) && keyStore.getCertificate(alias) != null
                    && keyStore.getKey(alias, AWSIotKeystoreHelper.INTERNAL_KEYSTORE_PASSWORD.toCharArray()) != null) {
                return;
            }
        }
        throw new AmazonClientException("Keystore holds no usable key entry for the connection.");
    }

    private void report(AWSIotMqttClientStatusCallback callback, AWSIotMqttClientStatus status, Throwable cause) {
        if (callback != null) {
            callback.onStatusChanged(status, cause);
        }
    }

    /**
     * Runs a task on the delivery thread; an exception from a callback is logged and does not stop
     * later deliveries.
     */
    private void post(final Runnable task) {
        deliveryThread.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException ex) {
                LOG.log(Level.WARNING, "Callback of client " + clientId + " failed", ex);
            }
        });
    }
}
