package com.pelsara.pixo.mqtt;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttLastWillAndTestament;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.pelsara.pixo.R;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.mqtt.callback.ConnectCallback;
import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single app-wide wrapper that prefixes all topics with "<release_type>/<user id>/" and installs
 * keep-alive and a last will before each connect.
 */
public class PixoMqttConnection {

    private static final String TAG = "PixoMqttConnection";
    /**
     * Base topic format. With release_type "prod" and user id 42 it yields "prod/42/".
     */
    private static final String BASE_TOPIC = "%s/%s/";
    private static final String LWT_COMMAND = "disconnectedEvent";
    private static final String LWT_TOPIC_SUFFIX = "frame";
    /**
     * AWS IoT keep-alive is in seconds, so 1500 is 25 minutes.
     */
    private static final int KEEP_ALIVE = 1500;

    private static final AWSIotMqttQos QOS = AWSIotMqttQos.QOS1;

    /**
     * Replaced on every createInstance(). getInstance() returns the most recent one, or null
     * before the first call or after a failed one.
     */
    private static PixoMqttConnection instance;

    private MqttConnection connection;
    private String baseTopic;
    private User user;

    /**
     * Wraps the caller's callback to configure the manager before connecting. Every other event is
     * forwarded unchanged.
     */
    private class ServerConnectionCallback implements ConnectCallback {

        private ConnectCallback callback;

        public ServerConnectionCallback(ConnectCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConnected() {
            callback.onConnected();
        }

        @Override
        public void onDisconnected() {
            callback.onDisconnected();
        }

        @Override
        public void onConnecting() {
            callback.onConnecting();
        }

        @Override
        public void onFailed(Throwable error) {
            callback.onFailed(error);
        }

        @Override
        public void onPreConnect(AWSIotMqttManager manager) {
            manager.setKeepAlive(KEEP_ALIVE);

            // With base "prod/42/" this is "prod/42/frame".
            String lwtTopic = baseTopic + LWT_TOPIC_SUFFIX;
            // Runs after MqttConnection.connect() has set the clientId, so the last will
            // carries the id the manager connects with.
            MqttMessage lwtMessage = generateCommand(LWT_COMMAND, null);

            if (lwtMessage != null) {
                manager.setMqttLastWillAndTestament(new AWSIotMqttLastWillAndTestament(lwtTopic, lwtMessage.toString(), AWSIotMqttQos.QOS1));
            } else {
                Log.w(TAG, S.get(R.string.i_mqtt_connect, "Last will and testament could not be set."));
            }

            // Called last, so the caller may still override the keep-alive or last will set above.
            callback.onPreConnect(manager);
        }
    }

    /**
     * Creates the Message Broker singleton instance.
     *
     * @param context The context of service or application.
     * @param user    The user information.
     */
    private PixoMqttConnection(Context context, User user) throws IOException {
        PropertyManager props = PropertyManager.getInstance();

        // Get release type, keystore, and endpoint
        String releaseType = props.getProperty("release_type");
        String keystorePath;
        String endpoint;

        // Only the exact value "prod" selects the production keystore and endpoint. Any other
        // value uses the default pair.
        if (releaseType.equals("prod")) {
            keystorePath = props.getProperty("aws_frame_keystore_file_prod");
            endpoint = props.getProperty("aws_frame_endpoint_prod");
        } else {
            keystorePath = props.getProperty("aws_frame_keystore_file");
            endpoint = props.getProperty("aws_frame_endpoint");
        }

        String keystoreAlias = props.getProperty("aws_frame_keystore_alias");
        String keystorePassword = props.getProperty("aws_frame_keystore_password");

        this.user = user;
        // Instances built for the same endpoint share one MqttConnection. Creating another one
        // replaces the shared keystore and keeps its connection state.
        this.connection = MqttConnection.getInstance(context, endpoint);

        this.baseTopic = String.format(Locale.US, BASE_TOPIC, releaseType, user.getId());
        // An IOException from opening the asset makes createInstance() return null. A failed
        // keystore load is not reported here; it surfaces later as a false connect().
        try (InputStream keystore = context.getAssets().open(keystorePath)) {
            this.connection.setKeystore(keystore, keystoreAlias, keystorePassword);
        }
    }

    /**
     * Generates a new singleton Message Broker Connection
     *
     * @param context The context of service or application.
     * @param user    The user information.
     * @return Singleton Message Broker connection object.
     */
    public static PixoMqttConnection createInstance(Context context, User user) {
        try {
            PixoMqttConnection.instance = new PixoMqttConnection(context, user);
            return PixoMqttConnection.instance;
        } catch (IOException ex) {
            Log.e(TAG, context.getString(R.string.e_create_fail, "PixoMqttConnection"), ex);
            return null;
        }
    }

    /**
     * Gets an existing singleton Message Broker connection.
     *
     * @return Singleton Message Broker connection object if it has been created, null otherwise.
     */
    public static PixoMqttConnection getInstance() {
        return PixoMqttConnection.instance;
    }

    /**
     * Sets up and starts the Message Broker connection.
     *
     * @param callback Callback called when connection status changes.
     * @return True if the connection is already established, false otherwise.
     */
    public boolean connect(ConnectCallback callback) {
        try {
            // A new wrapper is made per call, so the last will is rebuilt on every connect
            // attempt.
            return this.connection.connect(new ServerConnectionCallback(callback));
        } catch (Exception ex) {
            Log.e(TAG, S.get(R.string.e_unknown), ex);
            if (callback != null) {
                callback.onFailed(ex);
            }
            return false;
        }
    }

    /**
     * Disconnects from the Message Broker service.
     *
     * @param callback Callback called when the connection status changes.
     * @return True if the MQTT connection is not established, false otherwise.
     */
    public boolean disconnect(ConnectCallback callback) {
        // The caller's callback is passed unwrapped, since disconnecting needs no manager setup.
        return this.connection.disconnect(callback);
    }

    /**
     * Gets the MQTT Client ID, set during the creation of the Message Broker service.
     *
     * @return Client ID, or null if not connected.
     */
    public String getClientId() {
        // Hides the id while disconnected, even though one may already have been generated.
        if (!connection.isConnected()) {
            return null;
        }

        return this.connection.getClientId();
    }

    /**
     * Gets the status of the Message Broker
     *
     * @return True if connected, false otherwise.
     */
    public boolean isConnected() {
        return this.connection.isConnected();
    }

    /**
     * Generates an mqtt-message object with the provided params and the configs of the instance
     *
     * @param id      the id from the sender. (ex: app or frame id)
     * @param method  the method or topic we are sending the message to.
     * @param content the content of the message that will be sent
     * @return the generated message or null if the json for the message can't be created.
     */
    public MqttMessage generateCommand(String id, String method, JSONObject content) {
        try {
            // Unlike the two-argument overload, the client id is prefixed with "pixo-". Before the
            // first connect the id is null, which gives "pixo-null".
            return new MqttMessage(id, "pixo-" + this.connection.getClientId(), method, content);
        } catch (JSONException ex) {
            Log.e(TAG, S.get(R.string.e_json_parse), ex);
            return null;
        }
    }

    /**
     * Generates an mqtt-message object with the provided params and the configs of the instance
     *
     * @param method  the method or topic we are sending the message to.
     * @param content the content of the message that will be sent
     * @return the generated message or null if the json for the message can't be created.
     */
    public MqttMessage generateCommand(String method, JSONObject content) {
        try {
            // The sender id is always the user's id. The client id is null before the first
            // connect attempt.
            return new MqttMessage(this.user.getId(), this.connection.getClientId(), method, content);
        } catch (JSONException ex) {
            Log.e(TAG, S.get(R.string.e_json_parse), ex);
            return null;
        }
    }

    /**
     * Gets the client MQTT Topic
     *
     * @param subtopic The MQTT topic for the message.
     * @return Client specific MQTT Topic.
     */
    private String getTopic(String subtopic) {
        // No separator is added: base "prod/42/" plus "status" gives "prod/42/status".
        return this.baseTopic + subtopic;
    }

    /**
     * Publishes data to a topic
     *
     * @param subtopic MQTT subtopic.
     * @param data     Data to be published.
     * @param callback MQTT data send callback.
     * @param userData Callback context data.
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String subtopic, byte[] data, AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        return this.connection.publish(this.getTopic(subtopic), data, QOS, callback, userData);
    }

    /**
     * Publishes message to a topic
     *
     * @param subtopic MQTT subtopic.
     * @param message  Message to be published
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String subtopic, String message) {
        return this.connection.publish(this.getTopic(subtopic), message, QOS);
    }

    /**
     * Publishes message to a topic
     *
     * @param prefixTopic MQTT prefixTopic.
     * @param subtopic    MQTT subtopic.
     * @param message     Message to be published
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String prefixTopic, String subtopic, String message) {
        // Bypasses the base topic. The caller must supply the separator, for example "a/" + "b".
        return this.connection.publish(prefixTopic + subtopic, message, QOS);
    }

    /**
     * Publishes data to a topic
     *
     * @param subtopic MQTT subtopic.
     * @param data     Data to be published.
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String subtopic, byte[] data) {
        return this.connection.publish(this.getTopic(subtopic), data, QOS);
    }

    /**
     * Publishes message to a topic
     *
     * @param subtopic MQTT subtopic.
     * @param message  Message to be published
     * @param callback MQTT publish message callback.
     * @param userData Callback context data.
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String subtopic, String message, AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        // Writes the full message and userData to the debug log.
        Log.d("Publish MQTT", message + "====" + userData);
        return this.connection.publish(this.getTopic(subtopic), message, QOS, callback, userData);
    }

    /**
     * Publishes message to a topic
     *
     * @param prefixTopic MQTT prefixTopic.
     * @param subtopic    MQTT subtopic.
     * @param message     Message to be published
     * @param callback    MQTT publish message callback.
     * @param userData    Callback context data.
     * @return True if data was sent, otherwise false.
     */
    public boolean publish(String prefixTopic, String subtopic, String message, AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        return this.connection.publish(prefixTopic + subtopic, message, QOS, callback, userData);
    }

    /**
     * Subscribes to MQTT messages from a topic
     *
     * @param subtopic   Topic to begin subscribing.
     * @param onReceived MQTT message received callback.
     * @return True if subscribed, otherwise false.
     */
    public boolean subscribe(String subtopic, AWSIotMqttNewMessageCallback onReceived) {
        return this.connection.subscribe(this.getTopic(subtopic), QOS, onReceived);
    }

    /**
     * Subscribes to MQTT messages from a topic
     *
     * @param prefixTopic The topic.
     * @param subtopic    MQTT subTopic.
     * @param onReceived  MQTT message received callback.
     * @return True if subscribed, otherwise false.
     */
    public boolean subscribe(String prefixTopic, String subtopic, AWSIotMqttNewMessageCallback onReceived) {
        // The prefix replaces the base topic entirely, so the result is not scoped to this user
        // unless the prefix is.
        return this.connection.subscribe(prefixTopic + subtopic, QOS, onReceived);
    }

    /**
     * Stops subscribing to MQTT messages from a topic
     *
     * @param subtopic Topic to stop subscribing.
     * @return True if unsubscribed, otherwise false.
     */
    public boolean unsubscribe(String subtopic) {
        return this.connection.unsubscribe(this.getTopic(subtopic));
    }

    /**
     * Stops subscribing to MQTT messages from a topic
     *
     * @param prefixTopic MQTT prefixTopic.
     * @param subtopic    Topic to stop subscribing.
     * @return True if unsubscribed, otherwise false.
     */
    public boolean unsubscribe(String prefixTopic, String subtopic) {
        return this.connection.unsubscribe(prefixTopic + subtopic);
    }

}
