/*
 * Builds a fresh SenderTopic for each ping, addressed to "frame/<frameId>", and publishes through
 * the shared connection, so no state is kept between pings.
 */
package com.pelsara.pixo.mqtt.topic.receiver;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.mqtt.topic.SenderTopic;
import com.pelsara.pixo.util.S;

import java.util.Date;
import java.util.Locale;

/**
 * Answers a frame's ping by sending a pong with the current time to that frame.
 */
public class PingReceiver implements MqttReceiver {
    private static final String TAG = "PingReceiver";

    private static final String PING_COMMAND = "ping";

    @Override
    public String getCommandString() {
        return PING_COMMAND;
    }

    @Override
    public void onMessageReceived(MqttMessage message) {
        try {
            SenderTopic topic = new SenderTopic(String.format(Locale.US, SenderTopic.FRAME_SUFFIX, message.getFrameId()));
            // The current time fills PONG_PARAMS; for example, a time of 1000 gives
            // {"eventTime":1000}.
            topic.publish(topic.generateCommand(SenderTopic.PONG_COMMAND, SenderTopic.PONG_PARAMS, new Date().getTime()));
        } catch (Exception e) {
            // Any failure while building or publishing is logged and not rethrown, so the
            // remaining receivers for the message still run.
            Log.e(TAG, S.get(R.string.e_create_fail, "SenderTopic"), e);
        }
    }
}
