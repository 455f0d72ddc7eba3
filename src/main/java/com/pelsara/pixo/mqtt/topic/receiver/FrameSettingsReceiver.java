/*
 * Turns each "frameSettingsChangedEvent" message into a FrameSettings snapshot of the sending
 * frame's ID and settings params, and passes it to the handler given at construction. A
 * ReceiverGroup files this receiver under the string getCommandString returns, so only messages
 * with that command reach onMessageReceived.
 */
package com.pelsara.pixo.mqtt.topic.receiver;

import com.pelsara.pixo.mqtt.topic.MqttMessage;

import org.json.JSONObject;

public class FrameSettingsReceiver implements MqttReceiver {
    private static final String COMMAND = "frameSettingsChangedEvent";

    private FrameSettingsHandler handler;

    public FrameSettingsReceiver(FrameSettingsHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getCommandString() {
        return COMMAND;
    }

    @Override
    public void onMessageReceived(MqttMessage message) {
        handler.handleMessage(new FrameSettings(message.getFrameId(), message.getParams()));
    }

    public static class FrameSettings {
        private String frameId;
        private String orientation;
        private int slideshowInterval;
        private String slideshowStatus;
        private String displayMode;

        /**
         * Missing keys fall back to an empty string from optString and 0 from optInt, so a message
         * carrying only some settings still builds. frameId is null unless the message's sender
         * was "frame".
         */
        public FrameSettings(String frameId, JSONObject params) {
            this.frameId = frameId;
            orientation = params.optString("frameOrientation");
            slideshowInterval = params.optInt("slideshowInterval");
            slideshowStatus = params.optString("slideshowStatus");
            displayMode = params.optString("displayMode");
        }

        public String getFrameId() {
            return frameId;
        }

        public String getOrientation() {
            return orientation;
        }

        public int getSlideshowInterval() {
            return slideshowInterval;
        }

        public String getSlideshowStatus() {
            return slideshowStatus;
        }

        public String getDisplayMode() {
            return displayMode;
        }
    }

    public interface FrameSettingsHandler {
        void handleMessage(FrameSettings frameSettings);
    }
}
