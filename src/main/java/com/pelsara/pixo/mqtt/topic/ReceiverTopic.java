package com.pelsara.pixo.mqtt.topic;

import android.util.Log;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.pelsara.pixo.R;
import com.pelsara.pixo.mqtt.PixoMqttConnection;
import com.pelsara.pixo.mqtt.topic.receiver.MqttReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.util.S;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * The base class for receiver MQTT topics.
 */
public class ReceiverTopic {
    private static final String TAG = "ReceiverTopic";
    private static final String NEW_MESSAGE = "A new message has been received: %s";
    private static final String UNCAUGHT_MESSAGE = "A message was unable to be caught because no receiver is set for that command (\"%s\").";

    public static final String USER_SUFFIX = "app";
    /**
     * One %s each, e.g. CLIENT_SUFFIX with "x" gives "app/x".
     */
    public static final String CLIENT_SUFFIX = USER_SUFFIX + "/%s";
    public static final String VIEWING_FRAME_SUFFIX = USER_SUFFIX + "/frame/%s";


    /**
     * Dispatches each arriving message to every receiver registered for its command, in
     * registration order.
     */
    private class MessageHandler implements AWSIotMqttNewMessageCallback {

        @Override
        public void onMessageArrived(String topic, byte[] data) {
            String dataStr = (data != null) ? new String(data) : "";
            Log.d(TAG, "Message Arrived on ReceiverTopic:"+thisTopic+ " data="+dataStr);

            try {
                MqttMessage msg = new MqttMessage(data);
                // The result is null when no receiver is registered for the command; that case is
                // logged here. An NPE thrown inside a receiver is logged and the rest still run.
                LinkedList<MqttReceiver> recvrs = receivers.getReceiverList(msg.getCommand());
                if (recvrs == null) {
                    Log.w(TAG, String.format(UNCAUGHT_MESSAGE, msg.getCommand()));
                    return;
                }
                for (MqttReceiver recvr: recvrs) {
                    try {
                        recvr.onMessageReceived(msg);
                    } catch (NullPointerException e) {
                        Log.e(TAG, "A receiver failed while handling a message.", e);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, S.get(R.string.e_json_parse), e);
            } catch (NullPointerException e) {
                Log.e(TAG, "A message could not be handled.", e);
            }
        }
    }

    private String baseTopic;
    private String topicSuffix;
    private final ReceiverGroup receivers = new ReceiverGroup();
    /**
     * The shared connection instance is fetched once, when the topic is constructed.
     */
    private final PixoMqttConnection connection = PixoMqttConnection.getInstance();
    public ReceiverTopic thisTopic;
    /**
     * Sets up the topic suffix that will be used for the receiver MQTT topic, but does not subscribe.
     * @param topicSuffix The topic suffix to use when subscribing and unsubscribing.
     */
    public ReceiverTopic(String topicSuffix) throws Exception {
        // A null base selects the single-argument subscribe and unsubscribe overloads.
        this.baseTopic = null;
        this.topicSuffix = topicSuffix;
        thisTopic = this;
    }

    /**
     * Sets up the topic that will be used for the receiver MQTT topic, but does not subscribe.
     * @param baseTopic The topic prefix that will be used for subscribing and unsubscribing.
     * @param topicSuffix The topic suffix that will be used for subscribing and unsubscribing.
     */
    public ReceiverTopic(String baseTopic, String topicSuffix) throws Exception {
        this.topicSuffix = topicSuffix;
        this.baseTopic = baseTopic;
        thisTopic = this;
    }

    /**
     * Add a list of receivers that will be run when a message is caught on this topic.
     * @param receivers The list of receivers.
     */
    public void addReceivers(ReceiverGroup receivers) {
        // Lists are copied into this topic's own group, so later changes to the passed group do
        // not reach this topic.
        this.receivers.addReceivers(receivers);
    }

    /**
     * Unregister a list of receivers that will be run when a message is caught on this topic.
     * @param receivers The list of receivers.
     */
    public void removeReceivers(ReceiverGroup receivers) {
        this.receivers.removeReceivers(receivers);
    }

    /**
     * Remove all receivers so they no longer receive messages from this topic.
     */
    public void removeAllReceivers() {
        this.receivers.removeAllReceivers();
    }

    /**
     * Subscribes to the topic stored in Receiver.
     * @return boolean value in terms of success of subscription
     */
    public boolean subscribe() {
        if (baseTopic != null) {
            // Every call registers a fresh handler instance.
            return connection.subscribe(baseTopic, topicSuffix, new MessageHandler());
        } else {
            return connection.subscribe(topicSuffix, new MessageHandler());
        }
    }


    /**
     * Unsubscribe from an iot topic.
     *
     * @return boolean value in terms of the success of unsubscribing
     */
    public boolean unsubscribe() {
        if (baseTopic != null) {
            return connection.unsubscribe(baseTopic, topicSuffix);
        } else {
            return connection.unsubscribe(topicSuffix);
        }
    }

    /**
     * Uses the given base and suffix and ignores the ones stored in this topic.
     */
    public boolean unsubscribe(String topicBase, String topicSuffix) {
        return connection.unsubscribe(topicBase, topicSuffix);
    }




    /**
     * Subclasses set this before delegating to subscribe or unsubscribe.
     */
    protected void setTopicSuffix(String topicSuffix) {
        this.topicSuffix = topicSuffix;
    }


    protected PixoMqttConnection getConnection() {
        return connection;
    }

}
