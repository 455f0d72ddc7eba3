// Stand-in for the app's backend (see StandInServer): the TV frame actions, as
// activity/tv_instruction, activity/navigation/AddFrameSearch, controller/frame, activity/Settings,
// activity/setting, activity/ui and the play buttons send them.
package pixo.server;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Album;
import pixo.server.Store.Frame;
import pixo.server.Store.Invite;
import pixo.server.Store.Picture;

/**
 * Handlers for GetPIN, RegisterFrameByPIN, GetFrame, SetFrame, UnregisterFrame,
 * GetFrameOptions, GetPlaylist, PlayAlbum and GetTriggerSequenceNumber. A TV switched on shows
 * a PIN ({@link StandInServer#switchOnTv}); GetPIN lists the PINs shown and RegisterFrameByPIN
 * pairs that TV with the member under a label, with its dailies album. What PlayAlbum and
 * SetFrame change is told to the frame's TV while it is online.
 */
final class FrameActions {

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
    private final Store store;

    private FrameActions(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        FrameActions a = new FrameActions(server);
        server.register("GetPIN", true, a::getPin);
        server.register("RegisterFrameByPIN", true, a::registerFrameByPin);
        server.register("GetFrame", true, a::getFrame);
        server.register("SetFrame", true, a::setFrame);
        server.register("UnregisterFrame", true, a::unregisterFrame);
        server.register("GetFrameOptions", true, a::getFrameOptions);
        server.register("GetPlaylist", true, a::getPlaylist);
        server.register("PlayAlbum", true, a::playAlbum);
        server.register("GetTriggerSequenceNumber", true, a::getTrigger);
    }

    /** {"action":"GetPIN"} gives {"pins":[...]}, the PINs that TVs switched on show. */
    private Reply getPin(Call call) {
        JsonArray list = new JsonArray();
        store.pins.keySet().forEach(list::add);
        return Reply.success("pins", list);
    }

    /**
     * RegisterTVRequest {pin, label}: pairs the TV showing the PIN with the member; answers
     * {"token":{"id":frameId}}. An unknown PIN is refused.
     */
    private Reply registerFrameByPin(Call call) {
        String pin = call.text("pin");
        Tv tv = pin == null ? null : store.pins.remove(pin);
        if (tv == null) {
            return Reply.error("Invalid PIN. Please check the code shown on your TV.");
        }
        Frame frame = addFrame(store, call.member.id, call.text("label") == null ? "My Pixo" : call.text("label"));
        frame.tv = tv;
        tv.pin = null;
        tv.frameId = frame.id;
        tv.device = server.iot.device(call.member.id, frame);
        JsonObject token = new JsonObject();
        token.addProperty("id", frame.id);
        return Reply.success("token", token);
    }

    /** A new frame of the member, with its dailies album (PELSARA_LATEST). */
    static Frame addFrame(Store store, String memberId, String label) {
        Frame frame = new Frame(store.newId("frame-"), memberId);
        JsonObject values = frame.values;
        values.addProperty("id", frame.id);
        values.addProperty("label", label);
        values.addProperty("member_id", memberId);
        values.addProperty("thingName", frame.id);
        values.addProperty("type", "tv");
        values.addProperty("frame_orientation", "landscape");
        values.addProperty("display_mode", "fullscreen");
        values.addProperty("display_filter", "none");
        values.addProperty("slideshow_interval", 15);
        values.addProperty("playlistMode", "");
        values.addProperty("slideshowStatus", StandInFrame.PLAY);
        values.addProperty("pelsara_mode_enabled", false);
        values.addProperty("pelsara_queue_size", 0);
        store.frames.put(frame.id, frame);
        Album dailies = store.newAlbum(memberId, "Dailies of " + label, "PELSARA_LATEST");
        dailies.frameId = frame.id;
        return frame;
    }

    /**
     * Headers.GET_FRAME {frame_id | frame_ids}: {"frames":[...]}, the frames the caller owns or
     * manages (share_type "Frame Manager"), or only those asked; each with its managers and
     * pending manager invites.
     */
    private Reply getFrame(Call call) {
        List<String> wanted = Store.strings(call.body.get("frame_ids"), null);
        if (call.text("frame_id") != null) {
            wanted = List.of(call.text("frame_id"));
        }
        JsonArray list = new JsonArray();
        for (Frame frame : store.frames.values()) {
            if (frame.managedBy(call.member) && (wanted == null || wanted.contains(frame.id))) {
                list.add(frameJson(frame, call.member));
            }
        }
        return Reply.success("frames", list);
    }

    private JsonObject frameJson(Frame frame, Member caller) {
        JsonObject json = frame.values.deepCopy();
        json.addProperty("frameOrientation", json.get("frame_orientation").getAsString());
        json.addProperty("share_type", frame.memberId.equals(caller.id) ? "" : "Frame Manager");
        json.add("managers", Store.strings(frame.managers));
        JsonArray pending = new JsonArray();
        for (Invite invite : store.invites.values()) {
            if (frame.id.equals(invite.frameId) && "pending".equals(invite.status)) {
                pending.add(SharingActions.inviteJson(invite));
            }
        }
        json.add("manager_invites", pending);
        return json;
    }

    private Frame managedFrame(Call call, String id) {
        Frame frame = id == null ? null : store.frames.get(id);
        return frame != null && frame.managedBy(call.member) ? frame : null;
    }

    /**
     * {id, key: value, ...} (label, frameOrientation, displayMode, displayFilter,
     * slideshowInterval, playlistMode, pelsaraModeEnabled, pelsaraQueueSize, slideshowStatus,
     * alternatePlaylist): sets the values of a frame the caller owns or manages and tells its TV.
     */
    private Reply setFrame(Call call) {
        Frame frame = managedFrame(call, call.text("id"));
        if (frame == null) {
            return Reply.error("No such frame.");
        }
        if (call.str("label") != null && call.text("label") == null) {
            return Reply.error("The name of the frame must not be empty.");
        }
        String orientation = call.text("frameOrientation");
        if (orientation != null && !orientation.equals("portrait") && !orientation.equals("landscape")) {
            return Reply.error("Unknown orientation " + orientation + ".");
        }
        for (Map.Entry<String, JsonElement> entry : call.body.entrySet()) {
            String key = entry.getKey();
            if (!List.of("action", "id", "target_picture_count", "update_interval").contains(key)
                    && !entry.getValue().isJsonNull()) {
                frame.values.add(FRAME_KEYS.getOrDefault(key, key), entry.getValue());
            }
        }
        tell(frame, call);
        return Reply.success("frame", frameJson(frame, call.member));
    }

    /** Tells the frame's TV, if online, what this SetFrame changed. */
    private void tell(Frame frame, Call call) {
        StandInFrame tv = frame.tv == null ? null : frame.tv.device;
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
        if (call.body.has("alternatePlaylist")) {
            tellPlaylist(store, frame);
        }
        for (String key : new String[] {"frameOrientation", "displayMode", "slideshowInterval", "slideShowInterval"}) {
            if (call.body.has(key)) {
                tellSettings(tv, frame);
                return;
            }
        }
    }

    /** Gives the TV the frame's orientation, slideshow interval and display mode. */
    static void tellSettings(StandInFrame tv, Frame frame) {
        tv.setSettings(frame.values.get("frame_orientation").getAsString(),
                frame.values.get("slideshow_interval").getAsInt(), frame.values.get("display_mode").getAsString());
    }

    /**
     * Tells the frame's TV, if online, what it plays: its dailies while alternatePlaylist is
     * "pelsara", else the pictures of the albums on its playlist.
     */
    static void tellPlaylist(Store store, Frame frame) {
        StandInFrame tv = frame == null || frame.tv == null ? null : frame.tv.device;
        if (tv == null) {
            return;
        }
        boolean dailies = frame.values.has("alternatePlaylist")
                && "pelsara".equals(frame.values.get("alternatePlaylist").getAsString());
        List<StandInFrame.Picture> pictures = new ArrayList<>();
        for (Album album : store.albums.values()) {
            if (dailies ? frame.id.equals(album.frameId) : frame.playlist.contains(album.id)) {
                for (Picture picture : album.pictures) {
                    pictures.add(shown(store, picture, album.name));
                }
            }
        }
        tv.setPlaylist(dailies ? "pelsara" : "", pictures);
    }

    /** Tells the frame's TV, if online, to show the pictures sent to it at once. */
    static void tellQuickview(Frame frame) {
        StandInFrame tv = frame.tv == null ? null : frame.tv.device;
        if (tv != null) {
            List<StandInFrame.Picture> pictures = new ArrayList<>();
            frame.quickview.forEach(picture -> pictures.add(new StandInFrame.Picture(picture.uuid, picture.memberId,
                    picture.albumId, "Quick view")));
            tv.setPlaylist("quick", pictures);
        }
    }

    private static StandInFrame.Picture shown(Store store, Picture picture, String albumName) {
        Member from = store.server.members.get(picture.memberId);
        return new StandInFrame.Picture(picture.uuid, from == null ? picture.memberId : from.username,
                picture.albumId, albumName);
    }

    /**
     * UnregisterTVRequest {frame_id}: the owner removes the frame; its TV goes back to a PIN, and
     * the apps of its owner and managers are told (FRAME trigger "removed").
     */
    private Reply unregisterFrame(Call call) {
        Frame frame = store.frames.get(String.valueOf(call.text("frame_id", "id")));
        if (frame == null || !frame.memberId.equals(call.member.id)) {
            return Reply.error("No such frame.");
        }
        store.frames.remove(frame.id);
        store.albums.values().removeIf(album -> frame.id.equals(album.frameId));
        server.iot.trigger(frame.memberId, "FRAME", "removed", frame.id, null);
        for (String manager : frame.managers) {
            server.iot.trigger(manager, "FRAME", "removed", frame.id, null);
        }
        if (frame.tv != null) {
            if (frame.tv.device != null) {
                frame.tv.device.stop();
            }
            frame.tv.frameId = null;
            frame.tv.device = null;
            server.showPin(frame.tv);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", frame.label() + " was unregistered.");
        return Reply.ok(body);
    }

    /** The display layouts and filters a frame offers: {"displayMode":[...],"displayFilters":[...]}. */
    private Reply getFrameOptions(Call call) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("displayMode", options("layout", DISPLAY_MODES));
        body.add("displayFilters", options("filter", DISPLAY_FILTERS));
        return Reply.ok(body);
    }

    /** The frame options: name, value, pictures shown at once. */
    private static final String[][] DISPLAY_MODES = {
            {"Full Screen", "fullscreen", "1"}, {"Side by Side", "sidebyside", "2"}, {"Collage", "collage", "4"}};
    private static final String[][] DISPLAY_FILTERS = {
            {"None", "none", "1"}, {"Black and White", "bw", "1"}, {"Sepia", "sepia", "1"}};

    /** Whether the image id is the thumbnail of a frame option. */
    static boolean isOptionThumbnail(String id) {
        for (String[][] rows : new String[][][] {DISPLAY_MODES, DISPLAY_FILTERS}) {
            for (String[] row : rows) {
                if (id.equals("option-" + row[1])) {
                    return true;
                }
            }
        }
        return false;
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

    /** Headers.GET_PLAYLIST {id}: {"mode", "albums":[ids]} of a frame the caller manages. */
    private Reply getPlaylist(Call call) {
        Frame frame = managedFrame(call, call.text("id", "frame_id"));
        if (frame == null) {
            return Reply.error("No frame " + call.text("id", "frame_id") + ".");
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("mode", frame.values.get("playlistMode").getAsString());
        body.add("albums", Store.strings(frame.playlist));
        return Reply.ok(body);
    }

    /** Headers.PLAY_ALBUM {method add|replace|remove, album_id, frame_id}: changes the playlist. */
    private Reply playAlbum(Call call) {
        Frame frame = managedFrame(call, call.text("frame_id"));
        if (frame == null) {
            return Reply.error("No frame " + call.text("frame_id") + ".");
        }
        String albumId = call.text("album_id");
        Album album = albumId == null ? null : store.albums.get(albumId);
        if (album == null || !store.canSee(call.member, album)) {
            return Reply.error("No album " + albumId + ".");
        }
        String method = call.text("method");
        if ("replace".equals(method)) {
            frame.playlist.clear();
            frame.playlist.add(albumId);
        } else if ("add".equals(method)) {
            if (!frame.playlist.contains(albumId)) {
                frame.playlist.add(albumId);
            }
        } else if ("remove".equals(method)) {
            frame.playlist.remove(albumId);
        } else {
            return Reply.error("Unknown method: " + method);
        }
        store.triggers.merge("playlist", 1, Integer::sum);
        tellPlaylist(store, frame);
        return Reply.success();
    }

    /** Headers.GET_TRIGGER_SEQUENCE_NUMBER {type}: {"sequence_no": n} of the type, 0 at first. */
    private Reply getTrigger(Call call) {
        JsonObject body = new JsonObject();
        body.addProperty("sequence_no", store.triggers.getOrDefault(String.valueOf(call.text("type")), 0));
        return Reply.ok(body);
    }
}
