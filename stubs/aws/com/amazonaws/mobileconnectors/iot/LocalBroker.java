// Stand-in for the AWS IoT message broker (the service behind an IoT endpoint), which the AWS SDK
// reaches over MQTT/TLS: here an in-process broker that every AWSIotMqttManager of the process
// connected to the same endpoint shares.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-process MQTT broker for one endpoint. Clients are AWSIotMqttManagers, one session per client
 * id; a publish is routed to every subscription whose topic filter matches the topic, by the MQTT
 * rules ("+" one level, "#" the remaining levels including the parent, wildcards not matching a
 * first level starting with "$"). Sessions are clean: subscriptions end with the connection.
 */
public final class LocalBroker {

    private static final Map<String, LocalBroker> BROKERS = new HashMap<>();

    /**
     * A connected client: its manager, last will and subscriptions (filter to callback, in
     * subscription order).
     */
    static final class Session {
        final String clientId;
        final AWSIotMqttManager manager;
        final AWSIotMqttLastWillAndTestament will;
        final Map<String, AWSIotMqttNewMessageCallback> subscriptions = new LinkedHashMap<>();

        Session(String clientId, AWSIotMqttManager manager, AWSIotMqttLastWillAndTestament will) {
            this.clientId = clientId;
            this.manager = manager;
            this.will = will;
        }
    }

    private final String endpoint;
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    private LocalBroker(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * @param endpoint IoT endpoint, as given to AWSIotMqttManager.
     * @return The broker of that endpoint, made on first use.
     */
    public static LocalBroker forEndpoint(String endpoint) {
        if (endpoint == null) {
            throw new IllegalArgumentException("endpoint must be set");
        }
        synchronized (BROKERS) {
            LocalBroker broker = BROKERS.get(endpoint);
            if (broker == null) {
                broker = new LocalBroker(endpoint);
                BROKERS.put(endpoint, broker);
            }
            return broker;
        }
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Drops a client's connection as a network failure would: its manager reports ConnectionLost
     * with an IOException and its last will, if any, is published.
     *
     * @param clientId Client id of the connection.
     * @return True if the client was connected.
     */
    public synchronized boolean dropConnection(String clientId) {
        Session session = sessions.remove(clientId);
        if (session == null) {
            return false;
        }
        lose(session, new IOException("Connection to " + endpoint + " lost"));
        return true;
    }

    /**
     * Opens a session. An existing session of the same client id is taken over: it is dropped as
     * by dropConnection, the MQTT rule for a second connection with one client id.
     */
    synchronized Session connect(String clientId, AWSIotMqttManager manager, AWSIotMqttLastWillAndTestament will) {
        Session old = sessions.remove(clientId);
        if (old != null) {
            lose(old, new IOException("Client id " + clientId + " connected again elsewhere"));
        }
        Session session = new Session(clientId, manager, will);
        sessions.put(clientId, session);
        return session;
    }

    /**
     * Closes a session cleanly: no last will.
     */
    synchronized void disconnect(Session session) {
        if (sessions.get(session.clientId) == session) {
            sessions.remove(session.clientId);
        }
    }

    /**
     * Adds or replaces the session's subscription to a topic filter.
     */
    synchronized void subscribe(Session session, String topicFilter, AWSIotMqttNewMessageCallback callback) {
        checkFilter(topicFilter);
        if (callback == null) {
            throw new IllegalArgumentException("callback must be set");
        }
        checkOpen(session);
        session.subscriptions.put(topicFilter, callback);
    }

    /**
     * Removes the session's subscription to exactly this topic filter, if any.
     */
    synchronized void unsubscribe(Session session, String topicFilter) {
        checkOpen(session);
        session.subscriptions.remove(topicFilter);
    }

    /**
     * Routes a message to every matching subscription of every session, the publisher's included.
     *
     * @return False if the publishing session is no longer open, so nothing was routed.
     */
    synchronized boolean publish(Session from, String topic, byte[] data) {
        checkTopic(topic);
        if (sessions.get(from.clientId) != from) {
            return false;
        }
        route(topic, data);
        return true;
    }

    private void route(String topic, byte[] data) {
        for (Session session : new ArrayList<>(sessions.values())) {
            for (Map.Entry<String, AWSIotMqttNewMessageCallback> subscription : session.subscriptions.entrySet()) {
                if (matches(subscription.getKey(), topic)) {
                    session.manager.deliver(session, topic, data.clone(), subscription.getValue());
                }
            }
        }
    }

    /**
     * Ends a removed session abnormally: publishes its will and tells its manager.
     */
    private void lose(Session session, Throwable cause) {
        if (session.will != null) {
            route(session.will.getTopic(), session.will.getMessage().getBytes(StandardCharsets.UTF_8));
        }
        session.manager.connectionLost(session, cause);
    }

    private void checkOpen(Session session) {
        if (sessions.get(session.clientId) != session) {
            throw new AmazonClientException("Client is disconnected or not yet connected.");
        }
    }

    /**
     * MQTT topic filter match.
     *
     * @param topicFilter Filter, possibly with "+" and "#".
     * @param topic       Topic of a message.
     * @return True if the filter matches the topic.
     */
    static boolean matches(String topicFilter, String topic) {
        String[] filter = topicFilter.split("/", -1);
        String[] levels = topic.split("/", -1);
        if (topic.startsWith("$") && (filter[0].equals("+") || filter[0].equals("#"))) {
            return false;
        }
        for (int i = 0; i < filter.length; i++) {
            if (filter[i].equals("#")) {
                return true;
            }
            if (i >= levels.length) {
                return false;
            }
            if (!filter[i].equals("+") && !filter[i].equals(levels[i])) {
                return false;
            }
        }
        return filter.length == levels.length;
    }

    /**
     * A topic filter is non-empty, "#" only as the whole last level, "+" only as a whole level.
     */
    static void checkFilter(String topicFilter) {
        if (topicFilter == null || topicFilter.isEmpty()) {
            throw new IllegalArgumentException("Topic filter must not be empty");
        }
        String[] levels = topicFilter.split("/", -1);
        for (int i = 0; i < levels.length; i++) {
            String level = levels[i];
            boolean hash = level.contains("#");
            boolean plus = level.contains("+");
            if ((hash && (!level.equals("#") || i != levels.length - 1)) || (plus && !level.equals("+"))) {
                throw new IllegalArgumentException("Invalid topic filter: " + topicFilter);
            }
        }
    }

    /**
     * A publish topic is non-empty and has no wildcards.
     */
    static void checkTopic(String topic) {
        if (topic == null || topic.isEmpty() || topic.contains("+") || topic.contains("#")) {
            throw new IllegalArgumentException("Invalid topic: " + topic);
        }
    }
}
