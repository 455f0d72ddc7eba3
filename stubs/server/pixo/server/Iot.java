// Stand-in for the backend's side of AWS IoT (see StandInServer): it tells the app's MQTT
// connection of changes (triggers) and brings the stand-in TVs (StandInFrame) online, on the
// in-process broker of the endpoint that the app's pixo.properties names.
package pixo.server;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pixo.server.Store.Frame;

/**
 * The backend's IoT connection. Topics are "&lt;release_type&gt;/&lt;member id&gt;/..." as the app
 * builds them; a trigger goes to the member's "app" topic as {"sender":"server",
 * "command":"trigger", action, type, value, seq_no, thumbnail}, which the app's TriggerReceiver
 * reads. The endpoint, release type and the frames' keystore come from the app's settings
 * (src/main/assets/pixo.properties), as a TV of that release is set up.
 */
final class Iot {

    private static final String ASSETS = "src/main/assets/";

    private final Store store;
    private final Properties properties = new Properties();
    private AWSIotMqttManager manager;

    Iot(Store store) {
        this.store = store;
        try (InputStream in = new FileInputStream(ASSETS + "pixo.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the app's settings", e);
        }
    }

    private String endpoint() {
        return properties.getProperty("aws_frame_endpoint");
    }

    private String releaseType() {
        return properties.getProperty("release_type");
    }

    private KeyStore keyStore() throws IOException {
        try (InputStream keys = new FileInputStream(ASSETS + properties.getProperty("aws_frame_keystore_file"))) {
            return AWSIotKeystoreHelper.getIotKeystore(properties.getProperty("aws_frame_keystore_alias"), keys,
                    properties.getProperty("aws_frame_keystore_password"));
        }
    }

    /**
     * Tells the member's app of a change: action HERO (a new album is ready), ALBUM, PLAYLIST or
     * FRAME, with the value (an album or frame id). Each action counts its own sequence number,
     * which GetTriggerSequenceNumber answers.
     */
    void trigger(String memberId, String action, String type, String value, String thumbnail) {
        int sequence = store.triggers.merge(action.toLowerCase(), 1, Integer::sum);
        JsonObject message = new JsonObject();
        message.addProperty("sender", "server");
        message.addProperty("command", "trigger");
        message.addProperty("action", action);
        message.addProperty("type", type);
        message.addProperty("value", value);
        message.addProperty("seq_no", sequence);
        message.addProperty("thumbnail", thumbnail == null ? "" : thumbnail);
        if (connected()) {
            manager.publishString(message.toString(), releaseType() + "/" + memberId + "/app", AWSIotMqttQos.QOS1,
                    null, null);
        }
    }

    private synchronized boolean connected() {
        if (manager == null) {
            AWSIotMqttManager connecting = new AWSIotMqttManager("pixo-backend", endpoint());
            CountDownLatch done = new CountDownLatch(1);
            boolean[] up = new boolean[1];
            try {
                connecting.connect(keyStore(), (status, throwable) -> {
                    up[0] = status == AWSIotMqttClientStatus.Connected;
                    if (status != AWSIotMqttClientStatus.Connecting) {
                        done.countDown();
                    }
                });
                done.await(5, TimeUnit.SECONDS);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            manager = up[0] ? connecting : null;
        }
        return manager != null;
    }

    /**
     * The frame's TV, online on the broker under its frame id and its owner's topics, starting
     * with the settings the backend gives the frame; null if it can't connect.
     */
    StandInFrame device(String ownerId, Frame frame) {
        StandInFrame device = new StandInFrame(endpoint(), releaseType(), ownerId, frame.id);
        FrameActions.tellSettings(device, frame);
        device.setPlaylistMode(frame.values.get("playlistMode").getAsString());
        try {
            return device.start(keyStore()) ? device : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Disconnects the backend's connection. */
    synchronized void stop() {
        if (manager != null) {
            manager.disconnect();
            manager = null;
        }
    }
}
