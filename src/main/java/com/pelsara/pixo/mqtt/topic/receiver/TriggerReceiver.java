/*
 * Handles the "trigger" command in two steps. First it passes a FrameStatusTrigger, built from the
 * action, type and value params, to the handler given at construction. Then it asks TriggerFactory
 * for a Trigger from the same params and runs it. The handler is called before the try block, so
 * an exception from the handler is not caught here and the trigger is not run.
 */
package com.pelsara.pixo.mqtt.topic.receiver;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.trigger.Trigger;
import com.pelsara.pixo.trigger.TriggerFactory;
import com.pelsara.pixo.util.S;

import org.json.JSONObject;

public class TriggerReceiver implements MqttReceiver {
    private static final String TAG = "TriggerReceiver";

    private static final String TRIGGER_COMMAND = "trigger";

    private TrigerHandler handler;

    @Override
    public String getCommandString() {
        return TRIGGER_COMMAND;
    }

    public TriggerReceiver(TrigerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onMessageReceived(MqttMessage message) {
        handler.handleMessage(new FrameStatusTrigger(message.getFrameId(), message.getParams()));
        try {
            // Null means unrecognized. Any exception from parsing or from handleTrigger is logged
            // with its cause.
            Trigger trigger = TriggerFactory.getTrigger(message.getParams());
            if (trigger != null)
                trigger.handleTrigger();
            else
                Log.w(TAG, S.get(R.string.w_trigger_failed, "Trigger could not be parsed or is not recognized."));
        } catch (Exception e) {
            Log.w(TAG, S.get(R.string.w_trigger_failed, "Trigger threw an exception while parsing or running."), e);
        }
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing TriggerReceiver
     * instance, which onMessageReceived provides.
     */
    public class FrameStatusTrigger {
        @Override
        public String toString() {
            // For action "a", type "b" and value "c", this yields
            // FrameStatusTrigger{action_name='a', action_type='b', action_value='c'}.
            return "FrameStatusTrigger{" +
                    "action_name='" + action_name + '\'' +
                    ", action_type='" + action_type + '\'' +
                    ", action_value='" + action_value + '\'' +
                    '}';
        }

        private String action_name = null;
        private String action_type = null;

        private String action_value = null;
        public FrameStatusTrigger(String frameId, JSONObject params) {
            // Absent keys give empty strings, so every construction overwrites the null
            // initializers; only the setters can set a field back to null.
            action_name = params.optString("action");
            action_type = params.optString("type");
            action_value = params.optString("value");

        }

        public String getAction_value() {
            return action_value;
        }

        public void setAction_value(String action_value) {
            this.action_value = action_value;
        }

        public String getAction_name() {
            return action_name;
        }

        public void setAction_name(String action_name) {
            this.action_name = action_name;
        }

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }
    }
    /**
     * The caller implements this to receive the parsed trigger fields before the Trigger itself
     * runs.
     */
    public interface TrigerHandler {
        void handleMessage(FrameStatusTrigger frameStatus);
    }
}
