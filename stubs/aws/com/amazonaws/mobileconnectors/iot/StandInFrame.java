// Stand-in for the Pixo TV frame device (not an AWS SDK class): a small frame that joins the
// in-process LocalBroker like the real frame joins AWS IoT, takes the app's commands and answers
// with the state messages the app's receivers (com.pelsara.pixo.mqtt.topic.receiver) parse.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in of the TV frame device, for tests and local runs.
 *
 * Topics, with base = "&lt;release_type&gt;/&lt;owner member id&gt;/" as PixoMqttConnection builds it:
 * <ul>
 * <li>listens on base + "frame/&lt;frameId&gt;" (the app's SenderTopic for this frame) and on
 * base + "frame" (all frames; the app's last will "disconnectedEvent" arrives there);</li>
 * <li>answers on base + "app/frame/&lt;frameId&gt;" (the app's frame ReceiverTopic).</li>
 * </ul>
 * Messages are MqttMessage JSON: {"sender":"frame","senderFrameID":id,"command":..., params...}.
 *
 * Commands and answers:
 * <ul>
 * <li>"frameActiveView" {"active":t}: t != 0 adds the sending client as a viewer and answers
 * "frameStatus"; t == 0 removes it;</li>
 * <li>"remoteKey" {"remoteValue":"right"|"left"}: shows the next / previous picture of the
 * playlist (wrapping) and answers "frameStatus";</li>
 * <li>"displayInfoSlide": shows the info slide of the current picture; answers "frameStatus";</li>
 * <li>"setOffState": turns the display off, pausing the slideshow; answers "frameStatus";</li>
 * <li>"pong" {"eventTime":t}: keeps t as the last pong time (reply to {@link #ping()});</li>
 * <li>"disconnectedEvent": removes the sending client from the viewers.</li>
 * </ul>
 * "frameStatus" carries the current picture (lastDisplayedPicture* keys, "NONE" as id when the
 * playlist is empty), the playlist name ("lastdisplayedPlaylistName"), picture count, a window of
 * up to {@link #WINDOW_SIZE} picture ids around the current one with the current one's index, the
 * last step's direction ("forward"/"backward"), and the settings (frameOrientation,
 * slideshowInterval, slideshowStatus "play"/"pause", displayMode, playlistMode). Changes that reach a real frame
 * from the server (playlist, settings, play/pause) are made here with the public setters, which
 * send "frameSettingsChangedEvent" and/or "frameStatus" as the change calls for. The slideshow does
 * not advance by itself; {@link #advance()} is one tick. While not started nothing is sent, but
 * changes are kept.
 */
public class StandInFrame {

    /**
     * Most picture ids sent in a status's "playlistWindow".
     */
    public static final int WINDOW_SIZE = 10;
    public static final String NO_PICTURE = "NONE";
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";

    private static final String BASE_TOPIC = "%s/%s/";
    private static final String CLIENT_PREFIX = "pixo-";
    private static final long START_TIMEOUT_SECONDS = 5;

    /**
     * One picture of the playlist.
     */
    public static final class Picture {
        private final String id;
        private final String from;
        private final String albumId;
        private final String albumName;

        /**
         * @param id        Picture id.
         * @param from      Who the picture is from (member name or id).
         * @param albumId   Id of the album it belongs to.
         * @param albumName Name of that album.
         */
        public Picture(String id, String from, String albumId, String albumName) {
            this.id = id;
            this.from = from;
            this.albumId = albumId;
            this.albumName = albumName;
        }

        public String getId() {
            return id;
        }
    }

    private final String frameId;
    private final String baseTopic;
    private final AWSIotMqttManager manager;

    private String playlistName = "";
    private List<Picture> playlist = new ArrayList<>();
    private int position;
    private String direction = "forward";
    private long lastDisplayedTime;

    private String orientation = "landscape";
    private int slideshowInterval = 15;
    private String slideshowStatus = PLAY;
    private String displayMode = "";
    private String playlistMode = "";
    private boolean on = true;

    private final Set<String> viewers = new LinkedHashSet<>();
    private long lastPongTime;

    /**
     * @param endpoint    IoT endpoint the app connects to ("aws_frame_endpoint").
     * @param releaseType Release type of the topics ("release_type", e.g. "dev").
     * @param memberId    Id of the member owning the frame.
     * @param frameId     Id of the frame.
     */
    public StandInFrame(String endpoint, String releaseType, String memberId, String frameId) {
        this.frameId = frameId;
        this.baseTopic = String.format(Locale.US, BASE_TOPIC, releaseType, memberId);
        this.manager = new AWSIotMqttManager("frame-" + frameId, endpoint);
    }

    /**
     * Connects and subscribes to the frame's command topics, waiting for both.
     *
     * @param keyStore Keystore with the frame's key entry, from AWSIotKeystoreHelper.getIotKeystore.
     * @return True once the frame listens; false if the connection failed or took too long.
     */
    public boolean start(KeyStore keyStore) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean listening = new AtomicBoolean();
        manager.connect(keyStore, (status, throwable) -> {
            if (throwable == null && status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected) {
                AWSIotMqttNewMessageCallback onCommand = (topic, data) -> onCommand(data);
                manager.subscribeToTopic(baseTopic + "frame/" + frameId, AWSIotMqttQos.QOS1, onCommand);
                manager.subscribeToTopic(baseTopic + "frame", AWSIotMqttQos.QOS1, onCommand);
                listening.set(true);
                done.countDown();
            } else if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost) {
                listening.set(false);
                done.countDown();
            }
        });
        done.await(START_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return listening.get();
    }

    /**
     * Disconnects the frame from the broker.
     */
    public void stop() {
        manager.disconnect();
    }

    /**
     * Replaces the playlist, shows its first picture and sends "frameStatus".
     *
     * @param name     Playlist name; "quick" and "pelsara" switch the app into those modes.
     * @param pictures Pictures in play order.
     */
    public void setPlaylist(String name, List<Picture> pictures) {
        synchronized (this) {
            playlistName = (name == null) ? "" : name;
            playlist = new ArrayList<>(pictures);
            position = 0;
            direction = "forward";
            lastDisplayedTime = System.currentTimeMillis();
        }
        publishStatus();
    }

    /**
     * One slideshow tick: if playing and on, shows the next picture and sends "frameStatus".
     */
    public void advance() {
        synchronized (this) {
            if (!on || !PLAY.equals(slideshowStatus) || playlist.isEmpty()) {
                return;
            }
            step(1);
        }
        publishStatus();
    }

    /**
     * Plays or pauses the slideshow (as the server tells the frame after the app's SetFrame call)
     * and sends "frameSettingsChangedEvent" then "frameStatus". Playing turns the display on.
     *
     * @param status "play" or "pause".
     */
    public void setSlideshowStatus(String status) {
        if (!PLAY.equals(status) && !PAUSE.equals(status)) {
            throw new IllegalArgumentException("Slideshow status must be play or pause: " + status);
        }
        synchronized (this) {
            slideshowStatus = status;
            if (PLAY.equals(status)) {
                on = true;
            }
        }
        publishSettings();
        publishStatus();
    }

    /**
     * Changes the display settings and sends "frameSettingsChangedEvent".
     *
     * @param orientation       "landscape" or "portrait".
     * @param slideshowInterval Seconds per picture.
     * @param displayMode       Display mode value.
     */
    public void setSettings(String orientation, int slideshowInterval, String displayMode) {
        synchronized (this) {
            this.orientation = orientation;
            this.slideshowInterval = slideshowInterval;
            this.displayMode = displayMode;
        }
        publishSettings();
    }

    /**
     * Changes the playlist mode ("Shuffle" or "Play All") and sends "frameSettingsChangedEvent".
     */
    public void setPlaylistMode(String playlistMode) {
        synchronized (this) {
            this.playlistMode = playlistMode;
        }
        publishSettings();
    }

    public synchronized String getPlaylistMode() {
        return playlistMode;
    }

    public synchronized int getSlideshowInterval() {
        return slideshowInterval;
    }

    public synchronized String getDisplayMode() {
        return displayMode;
    }

    /**
     * @return The name of the playlist shown ("quick" and "pelsara" for those modes).
     */
    public synchronized String getPlaylistName() {
        return playlistName;
    }

    /**
     * Sends "ping"; the app answers "pong", kept as {@link #getLastPongTime()}.
     */
    public void ping() {
        publish("ping", new JSONObject());
    }

    public String getFrameId() {
        return frameId;
    }

    /**
     * @return The picture shown, or null when the playlist is empty.
     */
    public synchronized Picture getCurrentPicture() {
        return playlist.isEmpty() ? null : playlist.get(position);
    }

    public synchronized String getSlideshowStatus() {
        return slideshowStatus;
    }

    /**
     * @return False after "setOffState", until the slideshow is played again.
     */
    public synchronized boolean isOn() {
        return on;
    }

    /**
     * @return True while at least one app client has the frame's view active.
     */
    public synchronized boolean isViewed() {
        return !viewers.isEmpty();
    }

    /**
     * @return True while the app client of this id has the frame's view active.
     */
    public synchronized boolean isViewedBy(String clientId) {
        return viewers.contains(clientId);
    }

    /**
     * @return The "eventTime" of the last "pong", 0 if none.
     */
    public synchronized long getLastPongTime() {
        return lastPongTime;
    }

    /**
     * Handles one command message from the app, on the manager's delivery thread.
     */
    private void onCommand(byte[] data) {
        JSONObject message;
        try {
            message = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException ex) {
            return;
        }
        if ("frame".equals(message.optString("sender"))) {
            return;
        }
        // The app sends its client id both bare and with "pixo-" (see PixoMqttConnection).
        String client = message.optString("senderClientID");
        if (client.startsWith(CLIENT_PREFIX)) {
            client = client.substring(CLIENT_PREFIX.length());
        }

        boolean answer;
        synchronized (this) {
            switch (message.optString("command")) {
                case "frameActiveView":
                    answer = message.optLong("active") != 0;
                    if (answer) {
                        viewers.add(client);
                    } else {
                        viewers.remove(client);
                    }
                    break;
                case "remoteKey":
                    String key = message.optString("remoteValue");
                    answer = key.equals("right") || key.equals("left");
                    if (answer && !playlist.isEmpty()) {
                        step(key.equals("right") ? 1 : -1);
                    }
                    break;
                case "displayInfoSlide":
                    answer = true;
                    break;
                case "setOffState":
                    on = false;
                    slideshowStatus = PAUSE;
                    answer = true;
                    break;
                case "pong":
                    lastPongTime = message.optLong("eventTime");
                    answer = false;
                    break;
                case "disconnectedEvent":
                    viewers.remove(client);
                    answer = false;
                    break;
                default:
                    answer = false;
            }
        }
        if (answer) {
            publishStatus();
        }
    }

    /**
     * Moves by delta pictures, wrapping round the playlist. Caller holds the lock.
     */
    private void step(int delta) {
        int size = playlist.size();
        position = ((position + delta) % size + size) % size;
        direction = (delta > 0) ? "forward" : "backward";
        lastDisplayedTime = System.currentTimeMillis();
    }

    private void publishStatus() {
        JSONObject params = new JSONObject();
        try {
            synchronized (this) {
                Picture picture = playlist.isEmpty() ? null : playlist.get(position);
                params.put("lastDisplayedPictureID", (picture == null) ? NO_PICTURE : picture.id);
                params.put("lastDisplayedPictureFrom", (picture == null) ? "" : picture.from);
                params.put("lastDisplayedPictureAlbumID", (picture == null) ? "" : picture.albumId);
                params.put("lastDisplayedPictureAlbumName", (picture == null) ? "" : picture.albumName);
                params.put("lastdisplayedPlaylistName", playlistName);
                params.put("lastDisplayedPictureTime", lastDisplayedTime);
                params.put("currentPlaylistPictureCount", playlist.size());
                params.put("playlistWindowDirection", direction);

                int start = Math.max(0, Math.min(position - WINDOW_SIZE / 2, playlist.size() - WINDOW_SIZE));
                int end = Math.min(playlist.size(), start + WINDOW_SIZE);
                JSONArray window = new JSONArray();
                for (Picture inWindow : playlist.subList(start, end)) {
                    window.put(inWindow.id);
                }
                params.put("playlistWindow", window);
                params.put("playlistWindowIndex", playlist.isEmpty() ? 0 : position - start);
                putSettings(params);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        publish("frameStatus", params);
    }

    private void publishSettings() {
        JSONObject params = new JSONObject();
        try {
            synchronized (this) {
                putSettings(params);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        publish("frameSettingsChangedEvent", params);
    }

    private void putSettings(JSONObject params) throws JSONException {
        params.put("frameOrientation", orientation);
        params.put("slideshowInterval", slideshowInterval);
        params.put("slideshowStatus", slideshowStatus);
        params.put("displayMode", displayMode);
        params.put("playlistMode", playlistMode);
    }

    /**
     * Sends a command with params from this frame on base + "app/frame/&lt;frameId&gt;".
     */
    private void publish(String command, JSONObject params) {
        try {
            JSONObject message = new JSONObject();
            message.put("sender", "frame");
            message.put("senderFrameID", frameId);
            message.put("command", command);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                message.put(key, params.get(key));
            }
            manager.publishString(message.toString(), baseTopic + "app/frame/" + frameId, AWSIotMqttQos.QOS1, null, null);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        } catch (AmazonClientException ex) {
            // Not connected (before start() or after stop()): the change is kept, nothing is sent.
        }
    }
}
