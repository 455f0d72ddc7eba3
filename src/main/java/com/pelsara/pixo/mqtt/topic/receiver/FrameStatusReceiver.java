/*
 * Turns each "frameStatus" message into a FrameStatus and passes it to the handler given at
 * construction. FrameStatus reuses the parent constructor for the frame ID and the orientation,
 * interval, slideshow status and display-mode keys. It then reads its own playback keys from the
 * same params object.
 */
package com.pelsara.pixo.mqtt.topic.receiver;

import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.view.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameStatusReceiver implements MqttReceiver {
    private static final String COMMAND = "frameStatus";

    private FrameStatusHandler handler;

    public FrameStatusReceiver(FrameStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getCommandString() {
        return COMMAND;
    }

    @Override
    public void onMessageReceived(MqttMessage message) {
        handler.handleMessage(new FrameStatus(message.getFrameId(), message.getParams()));
    }


    public static class FrameStatus extends FrameSettingsReceiver.FrameSettings {
        private String lastDisplayedId;
        private String lastDisplayedFrom;
        private String lastDisplayedAlbumId;
        private String lastDisplayedAlbumName;
        private long lastDisplayedTime;
        private int currentPlaylistCount;
        /**
         * This field hides the parent's private field of the same name. Both read the same
         * "slideshowStatus" key, and the overriding getSlideshowStatus returns this copy.
         */
        private String slideshowStatus;
        private String playlistWindowDirection;
        private int playlistWindowIndex;
        private JSONArray playlistWindow;
        private String lastdisplayedPlaylistName;

        public FrameStatus(String frameId, JSONObject params) {
            super(frameId, params);
            lastDisplayedId = params.optString("lastDisplayedPictureID");
            lastDisplayedFrom = params.optString("lastDisplayedPictureFrom");
            lastDisplayedAlbumId = params.optString("lastDisplayedPictureAlbumID");
            // Unlike the other fields, the album name goes through
            // UiHelper.getSpannedHtmlForTextView and is stored as that result's toString, not as
            // the raw string.
            lastDisplayedAlbumName = UiHelper.getSpannedHtmlForTextView(params.optString("lastDisplayedPictureAlbumName")).toString();
            lastdisplayedPlaylistName = params.optString("lastdisplayedPlaylistName");
            // Missing or unparsable values become 0 for the numeric fields and an empty string for
            // the text ones.
            lastDisplayedTime = params.optLong("lastDisplayedPictureTime");
            currentPlaylistCount = params.optInt("currentPlaylistPictureCount");
            slideshowStatus = params.optString("slideshowStatus");
            playlistWindowDirection = params.optString("playlistWindowDirection");
            playlistWindowIndex = params.optInt("playlistWindowIndex");
            // This field has no empty default: optJSONArray yields null when the key is absent or
            // not an array, so callers of getPlaylistWindow must check for null.
            playlistWindow = params.optJSONArray("playlistWindow");

        }

        public String getLastDisplayedId() {
            return lastDisplayedId;
        }

        public String getLastDisplayedFrom() {
            return lastDisplayedFrom;
        }

        public String getLastDisplayedAlbumId() {
            return lastDisplayedAlbumId;
        }

        public String getLastDisplayedAlbumName() {
            return lastDisplayedAlbumName;
        }

        public long getLastDisplayedTime() {
            return lastDisplayedTime;
        }

        public int getCurrentPlaylistCount() {
            return currentPlaylistCount;
        }

        public String getPlaylistWindowDirection() {
            return playlistWindowDirection;
        }

        public int getPlaylistWindowIndex() {
            return playlistWindowIndex;
        }

        public JSONArray getPlaylistWindow() {
            return playlistWindow;
        }

        @Override
        public String getSlideshowStatus() {
            return slideshowStatus;
        }

        public String getLastdisplayedPlaylistName() {
            return lastdisplayedPlaylistName;
        }

        /**
         * This is the only setter here, so the playlist name is the one field that callers can
         * change after construction.
         */
        public void setLastdisplayedPlaylistName(String lastdisplayedPlaylistName) {

            this.lastdisplayedPlaylistName = lastdisplayedPlaylistName;
        }
    }

    public interface FrameStatusHandler {
        void handleMessage(FrameStatus frameStatus);
    }

}
