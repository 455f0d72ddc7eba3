package com.pelsara.pixo.mqtt.topic;

import android.util.Log;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.pelsara.pixo.R;
import com.pelsara.pixo.mqtt.PixoMqttConnection;
import com.pelsara.pixo.util.S;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class for all sender MQTT topics.
 */
public class SenderTopic {
    private static final String TAG = "SenderTopic";

    /**
     * One %s; FRAME_SUFFIX with "fe:01:ab" gives "frame/fe:01:ab".
     */
    public static final String FRAME_SUFFIX = "frame/%s";
    public static final String ALL_FRAMES_SUFFIX = "frame";
    public static final String SERVER_SUFFIX = "server";

    public static final String PONG_COMMAND = "pong";
    /**
     * %d needs an integral argument: 12345L gives {"eventTime":12345}.
     */
    public static final String PONG_PARAMS = "{\"eventTime\":%d}";

    public static final String ACTIVE_VIEW_COMMAND = "frameActiveView";
    /**
     * An integral argument is required; 1 gives {"active":1}.
     */
    public static final String ACTIVE_VIEW_PARAMS = "{\"active\":%d}";

    private String topicSuffix;
    /**
     * Null means publish on the suffix alone.
     */
    private String baseTopic = null;
    private PixoMqttConnection connection = PixoMqttConnection.getInstance();

    /**
     * Sets up the topic that will be used.
     * @param topicSuffix The topic suffix that will be used when publishing.
     */
    public SenderTopic(String topicSuffix) throws Exception {
        this.topicSuffix = topicSuffix;
    }

    /**
     * Sets up the topic that will be used.
     * @param topicBase The topic prefix that will be used when publishing.
     * @param topicSuffix The topic suffix that will be used when publishing.
     * @throws Exception
     */
    public SenderTopic(String topicBase, String topicSuffix) throws Exception {
        this.topicSuffix = topicSuffix;
        this.baseTopic = topicBase;
    }

    /**
     * Publishes a message over a MQTT connection.
     *
     * @param message The message to be published.
     * @param mqttMessageDeliveryCallback The logic to handle when the message is delivered or not.
     * @param userData Some object sent to the callback when the message is sent or not.
     * @return True if the process of publishing was started successfully.
     */
    public boolean publish(MqttMessage message, AWSIotMqttMessageDeliveryCallback mqttMessageDeliveryCallback, Object userData) {
        // Uses the base plus suffix when a base was given, otherwise the suffix alone.
        if (baseTopic != null)
            return connection.publish(baseTopic, topicSuffix, message.toString(), mqttMessageDeliveryCallback, userData);
        return connection.publish(topicSuffix, message.toString(), mqttMessageDeliveryCallback, userData);
    }

    /**
     * Publishes a message over a MQTT connection.
     *
     * @param message The message to send.
     * @return True if the process of publishing was started successfully.
     */
    public boolean publish(MqttMessage message) {
        // Uses the base plus suffix when a base was given, otherwise the suffix alone.
        if (baseTopic != null)
            return connection.publish(baseTopic, topicSuffix, message.toString());
        else {
            return connection.publish(topicSuffix, message.toString());
        }
    }

    /**
     * Generate the object that stores all the information to be sent to the MQTT server.
     *
     * @param action The command the message will send to the server.
     * @param paramsJson The parameters to send with the action.
     * @return The completed message to send.
     */
    public MqttMessage generateCommand(String action, String paramsJson) throws JSONException {
        // Malformed paramsJson throws JSONException from the JSONObject constructor.
        return connection.generateCommand(action, new JSONObject(paramsJson));
    }

    /**
     * Generate the object that stores all the information to be sent to the MQTT server.
     *
     * @param action The command the message will send to the server.
     * @param topicSuffix The suffix for the topic to send the message with.
     * @param paramsJson The parameters to send with the action.
     * @return The completed message to send.
     */
    public MqttMessage generateCommand(String action, String topicSuffix, String paramsJson) throws JSONException {
        // topicSuffix goes only to the connection's command generation. It is neither stored nor
        // used for publishing here.
        return connection.generateCommand(action, topicSuffix, new JSONObject(paramsJson));
    }

    /**
     * Generate the object that stores all the information to be sent to the MQTT server.
     *
     * @param action The command the message will send to the server.
     * @param paramsJson The parameters to send with the action.
     * @param paramVars The variables to replace any "%" symbol in the parameter JSON.
     * @return The completed message to send.
     */
    public MqttMessage generateCommand(String action, String paramsJson, Object... paramVars) {
        // Three String arguments resolve to the (action, topicSuffix, paramsJson) overload, not
        // this one. A lone String variable reaches here only when passed as Object or in an array.
        try {
            // Locale.US keeps digits ASCII so the formatted text stays valid JSON. A mismatched
            // format argument throws an unchecked exception that is not caught here.
            return generateCommand(action, String.format(Locale.US, paramsJson, paramVars));
        } catch (JSONException e) {
            Log.e(TAG, S.get(R.string.e_json_parse), e);
        }

        // Null on a parse failure. publish(null) throws NullPointerException, so callers must
        // check.
        return null;
    }

    /**
     * Generate the object that stores all the information to be sent to the MQTT server.
     *
     * @param action The command the message will send to the server.
     * @param topicSuffix The suffix for the topic to send the message with.
     * @param paramsJson The parameters to send with the action.
     * @param paramVars The variables to replace any "%" symbol in the parameter JSON.
     * @return The completed message to send.
     */
    public MqttMessage generateCommand(String action, String topicSuffix, String paramsJson, Object... paramVars) {
        try {
            return generateCommand(action, topicSuffix, String.format(Locale.US, paramsJson, paramVars));
        } catch (JSONException e) {
            Log.e(TAG, S.get(R.string.e_json_parse), e);
        }

        return null;
    }

    protected void setTopicSuffix(String topicSuffix) {
        this.topicSuffix = topicSuffix;
    }



    protected PixoMqttConnection getConnection() {
        return connection;
    }
}
