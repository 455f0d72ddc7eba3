// Stand-in for the app's backend (see StandInServer): the TV frame actions, as
// activity/tv_instruction, activity/navigation/AddFrameSearch, controller/frame, activity/ui,
// activity/setting and api/service (TVService, ChannelsService) send them.
package pixo.server;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for GetPIN, RegisterFrameByPIN, GetFrame, SetFrame, UnregisterFrame and
 * GetFrameOptions (the StartFreeTrial that AddFrameSearch sends next is SubscriptionActions').
 * A TV that is not yet registered shows a PIN that it got from the server ({@link #issuePin});
 * GetPIN lists those PINs and RegisterFrameByPIN binds the TV to the member under a label.
 * Frames are kept as the JSON that model.frame.Frame parses.
 */
public final class FrameActions {

    private static final Map<StandInServer, FrameActions> BY_SERVER = new WeakHashMap<>();

    /** SetFrame keys (as the app sends them) to the keys GetFrame answers with. */
    private static final Map<String, String> FRAME_KEYS = new LinkedHashMap<>();

    static {
        FRAME_KEYS.put("frameOrientation", "frame_orientation");
        FRAME_KEYS.put("displayMode", "display_mode");
        FRAME_KEYS.put("displayFilter", "display_filter");
        FRAME_KEYS.put("slideshowInterval", "slideshow_interval");
        FRAME_KEYS.put("slideShowInterval", "slideshow_interval");
        FRAME_KEYS.put("pelsaraModeEnabled", "pelsara_mode_enabled");
        FRAME_KEYS.put("pelsaraQueueSize", "pelsara_queue_size");
    }

    private final StandInServer server;
    private final Random random = new Random();
    /** PIN shown by an unregistered TV to that TV's frame id. */
    private final Map<String, String> pins = new LinkedHashMap<>();
    /** Registered frames by id. */
    private final Map<String, JsonObject> frames = new LinkedHashMap<>();
    /** The TVs online, by frame id. */
    private final Map<String, StandInFrame> tvs = new LinkedHashMap<>();
    private long nextFrameId = 1;

    private FrameActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        FrameActions a = new FrameActions(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, a);
        }
        a.bind();
    }

    /**
     * Makes this area's handlers answer its actions. Several areas serve some actions (GetAlbum,
     * GetFrame, ...) from their own data: the area bound last answers them.
     */
    private void bind() {
        server.register("GetPIN", true, this::getPin);
        server.register("RegisterFrameByPIN", true, this::registerFrameByPin);
        server.register("GetFrame", true, this::getFrame);
        server.register("SetFrame", true, this::setFrame);
        server.register("UnregisterFrame", true, this::unregisterFrame);
        server.register("GetFrameOptions", true, this::getFrameOptions);
    }

    /** The frame actions of a server. */
    public static FrameActions of(StandInServer server) {
        FrameActions a;
        synchronized (BY_SERVER) {
            a = BY_SERVER.get(server);
        }
        a.bind();
        return a;
    }

    // ---------------------------------------------------------------- the TV's side, for tests

    /**
     * A TV that is not registered asks for a PIN to show: a new six-digit PIN for a new frame id.
     *
     * @return the PIN the TV shows
     */
    public String issuePin() {
        synchronized (server) {
            String pin;
            do {
                pin = String.format("%06d", random.nextInt(1000000));
            } while (pins.containsKey(pin) || pin.equals("123456"));
            pins.put(pin, "tv-" + (nextFrameId++));
            return pin;
        }
    }

    /** A TV that the member has paired already (as RegisterFrameByPIN does); gives its id. */
    public String pairedFrame(String memberId, String label) {
        synchronized (server) {
            return addFrame("tv-" + (nextFrameId++), memberId, label);
        }
    }

    /**
     * The TV of a frame id, online: SetFrame tells it of a new slideshow status, new display
     * settings and a new playlist mode, as the backend tells a frame through IoT.
     */
    public void online(StandInFrame tv) {
        synchronized (server) {
            tvs.put(tv.getFrameId(), tv);
        }
    }

    /** A copy of the registered frame with this id, or null. */
    public JsonObject frame(String id) {
        synchronized (server) {
            JsonObject frame = frames.get(id);
            return frame == null ? null : frame.deepCopy();
        }
    }

    /** The ids of the frames registered to a member. */
    public Set<String> framesOf(String memberId) {
        synchronized (server) {
            Set<String> ids = new HashSet<>();
            for (JsonObject frame : frames.values()) {
                if (memberId.equals(frame.get("member_id").getAsString())) {
                    ids.add(frame.get("id").getAsString());
                }
            }
            return ids;
        }
    }

    // ---------------------------------------------------------------- actions

    /** {"action":"GetPIN"} gives {"pins":[...]}, the PINs unregistered TVs show. */
    private Reply getPin(Call call) {
        JsonArray list = new JsonArray();
        for (String pin : pins.keySet()) {
            list.add(pin);
        }
        JsonObject body = ok();
        body.add("pins", list);
        return Reply.ok(body);
    }

    /**
     * RegisterTVRequest {pin, label}: binds the TV showing the PIN to the member; answers
     * {"token":{"id":frameId}}. An unknown PIN is refused.
     */
    private Reply registerFrameByPin(Call call) {
        String pin = call.text("pin");
        String frameId = pin == null ? null : pins.remove(pin);
        if (frameId == null) {
            return Reply.error("Invalid PIN. Please check the code shown on your TV.");
        }
        JsonObject token = new JsonObject();
        token.addProperty("id", addFrame(frameId, call.member.id, call.text("label")));
        JsonObject body = ok();
        body.add("token", token);
        return Reply.ok(body);
    }

    private String addFrame(String frameId, String memberId, String label) {
        JsonObject frame = new JsonObject();
        frame.addProperty("id", frameId);
        frame.addProperty("label", label == null ? "My Pixo" : label);
        frame.addProperty("member_id", memberId);
        frame.addProperty("thingName", frameId);
        frame.addProperty("type", "tv");
        frame.addProperty("frame_orientation", "landscape");
        frame.addProperty("display_mode", "");
        frame.addProperty("display_filter", "");
        frame.addProperty("slideshow_interval", 15);
        frame.addProperty("playlistMode", "");
        frame.addProperty("slideshowStatus", "play");
        frame.add("managers", new JsonArray());
        frames.put(frameId, frame);
        return frameId;
    }

    /**
     * Headers.GET_FRAME {frame_id, frame_ids}: the member's frames, or only the named ones;
     * {"frames":[...]}.
     */
    private Reply getFrame(Call call) {
        Set<String> wanted = new HashSet<>();
        String one = call.text("frame_id");
        if (one != null) {
            wanted.add(one);
        }
        JsonElement many = call.body.get("frame_ids");
        if (many != null && many.isJsonArray()) {
            for (JsonElement id : many.getAsJsonArray()) {
                wanted.add(id.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject frame : frames.values()) {
            if (mine(call, frame) && (wanted.isEmpty() || wanted.contains(frame.get("id").getAsString()))) {
                list.add(frame.deepCopy());
            }
        }
        JsonObject body = ok();
        body.add("frames", list);
        return Reply.ok(body);
    }

    /** {id, key: value, ...}: sets the frame's values; the member's frames only. */
    private Reply setFrame(Call call) {
        JsonObject frame = frames.get(String.valueOf(call.text("id")));
        if (frame == null || !mine(call, frame)) {
            return Reply.error("No such frame.");
        }
        for (Map.Entry<String, JsonElement> entry : call.body.entrySet()) {
            String key = entry.getKey();
            if (key.equals("action") || key.equals("id") || entry.getValue().isJsonNull()) {
                continue;
            }
            if (key.equals("label") && call.text("label") == null) {
                return Reply.error("The name of the frame must not be empty.");
            }
            frame.add(FRAME_KEYS.getOrDefault(key, key), entry.getValue());
        }
        tell(frame, call);
        JsonObject body = ok();
        body.add("frame", frame.deepCopy());
        return Reply.ok(body);
    }

    /** Tells the frame's TV, if online, what this SetFrame changed. */
    private void tell(JsonObject frame, Call call) {
        StandInFrame tv = tvs.get(frame.get("id").getAsString());
        if (tv == null) {
            return;
        }
        String status = call.text("slideshowStatus");
        if (StandInFrame.PLAY.equals(status) || StandInFrame.PAUSE.equals(status)) {
            tv.setSlideshowStatus(status);
        }
        if (call.text("playlistMode") != null) {
            tv.setPlaylistMode(call.text("playlistMode"));
        }
        for (String key : new String[]{"frameOrientation", "displayMode", "slideshowInterval", "slideShowInterval"}) {
            if (call.body.has(key)) {
                tv.setSettings(frame.get("frame_orientation").getAsString(),
                        frame.get("slideshow_interval").getAsInt(), frame.get("display_mode").getAsString());
                return;
            }
        }
    }

    /** UnregisterTVRequest {frame_id}: removes the member's frame. */
    private Reply unregisterFrame(Call call) {
        JsonObject frame = frames.get(String.valueOf(call.text("frame_id", "id")));
        if (frame == null || !mine(call, frame)) {
            return Reply.error("No such frame.");
        }
        frames.remove(frame.get("id").getAsString());
        JsonObject body = ok();
        body.addProperty("message", frame.get("label").getAsString() + " was unregistered.");
        return Reply.ok(body);
    }

    /** The display modes and filters a frame offers: {"displayMode":[...],"displayFilters":[...]}. */
    private Reply getFrameOptions(Call call) {
        JsonObject body = ok();
        body.add("displayMode", options("layout", new String[][]{
                {"Full Screen", "fullscreen", "1"}, {"Side by Side", "sidebyside", "2"},
                {"Collage", "collage", "4"}}));
        body.add("displayFilters", options("filter", new String[][]{
                {"None", "none", "1"}, {"Black and White", "bw", "1"}, {"Sepia", "sepia", "1"}}));
        return Reply.ok(body);
    }

    private static JsonArray options(String type, String[][] rows) {
        JsonArray list = new JsonArray();
        for (String[] row : rows) {
            JsonObject option = new JsonObject();
            option.addProperty("name", row[0]);
            option.addProperty("value", row[1]);
            option.addProperty("thumbnail", "option-" + row[1]);
            option.addProperty("img_count", Integer.parseInt(row[2]));
            option.addProperty("type", type);
            list.add(option);
        }
        return list;
    }

    /** Owned by the caller, or managed by them. */
    private static boolean mine(Call call, JsonObject frame) {
        if (call.member.id.equals(frame.get("member_id").getAsString())) {
            return true;
        }
        for (JsonElement manager : frame.getAsJsonArray("managers")) {
            if (manager.getAsString().equals(call.member.id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return body;
    }
}
