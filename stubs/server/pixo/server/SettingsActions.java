// Stand-in for the app's backend (see StandInServer): the actions of the settings and profile
// screens, as MyInterestsActivity and activity/Settings send them.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Map;
import java.util.WeakHashMap;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for GetCategories, GetFrame, GetFrameOptions, SetFrame, UnregisterFrame and
 * SetFrameManager, GetActivityLog, GetSources, GetSourceAlbums, UnlinkSource and
 * Create/Get/DeleteGooglePickerSession. A manager leaving a frame is logged for the frame's owner. Frames are
 * kept per server, each the JSON that Frame(JSONObject) reads.
 */
public final class SettingsActions {

    private static final Map<StandInServer, SettingsActions> BY_SERVER = new WeakHashMap<>();

    /** The display layouts and colour filters GetFrameOptions offers: {name, value}. */
    static final String[][] DISPLAY_MODES = {{"Full Screen", "fullscreen"}, {"Matted", "matted"}};
    static final String[][] DISPLAY_FILTERS = {{"Normal", "none"}, {"Sepia", "sepia"}};

    /** Activity log entries by member id, newest first, each {actor, actor_id, message, when, ...}. */
    private final Map<String, List<JsonObject>> logs = new HashMap<>();

    /** The photo sources a member may link, as GetSources names them. */
    static final String[] SOURCES = {"Flickr", "Google Picker", "Instagram"};
    /** Linked sources by member id. */
    private final Map<String, List<String>> linked = new HashMap<>();

    /** Google Photos picker sessions by id: {session_id, sessionId, member_id, selection_made, ...}. */
    private final Map<String, JsonObject> pickerSessions = new HashMap<>();

    /** Frames by id, in registration order. */
    private final Map<String, JsonObject> frames = new LinkedHashMap<>();
    private long nextFrameId = 501;

    /** The channel categories a member picks interests from: {name, group}. */
    static final String[][] CATEGORIES = {
            {"Animals", "Nature"}, {"Art", "Culture"}, {"Family", "People"},
            {"Landscapes", "Nature"}, {"Sports", "Leisure"}, {"Travel", "Leisure"}
    };

    private final StandInServer server;

    private SettingsActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        SettingsActions a = new SettingsActions(server);
        BY_SERVER.put(server, a);
        a.bind();
    }

    /**
     * Makes this area's handlers answer its actions. Several areas serve some actions (GetAlbum,
     * GetFrame, ...) from their own data: the area bound last answers them.
     */
    private void bind() {
        server.register("GetCategories", true, this::getCategories);
        server.register("GetFrame", true, this::getFrame);
        server.register("GetFrameOptions", true, this::getFrameOptions);
        server.register("SetFrame", true, this::setFrame);
        server.register("UnregisterFrame", true, this::unregisterFrame);
        server.register("SetFrameManager", true, this::setFrameManager);
        server.register("GetActivityLog", true, this::getActivityLog);
        server.register("GetSources", true, this::getSources);
        server.register("GetSourceAlbums", true, this::getSourceAlbums);
        server.register("UnlinkSource", true, this::unlinkSource);
        server.register("CreateGooglePickerSession", true, this::createPickerSession);
        server.register("GetGooglePickerSession", true, this::getPickerSession);
        server.register("DeleteGooglePickerSession", true, this::deletePickerSession);
    }

    /** The settings actions of a server, bound to answer them (see bind). */
    public static SettingsActions of(StandInServer server) {
        SettingsActions a = BY_SERVER.get(server);
        a.bind();
        return a;
    }

    /** Registers a frame owned by the member, as pairing would; returns its JSON (live). */
    public static JsonObject addFrame(StandInServer server, Member owner, String label) {
        synchronized (server) {
            SettingsActions a = BY_SERVER.get(server);
            JsonObject frame = new JsonObject();
            frame.addProperty("id", String.valueOf(a.nextFrameId++));
            frame.addProperty("label", label);
            frame.addProperty("member_id", owner.id);
            frame.addProperty("type", "roku");
            frame.addProperty("display_mode", "fullscreen");
            frame.addProperty("display_filter", "none");
            frame.addProperty("frame_orientation", "portrait");
            frame.addProperty("slideshow_interval", 15);
            frame.addProperty("playlistMode", "Shuffle");
            frame.add("managers", new JsonArray());
            a.frames.put(frame.get("id").getAsString(), frame);
            return frame;
        }
    }

    /** Whether the frame with this id is still registered. */
    public static boolean hasFrame(StandInServer server, String id) {
        synchronized (server) {
            return BY_SERVER.get(server).frames.containsKey(id);
        }
    }

    /** Links a source for the member, as its OAuth callback would. */
    public static void linkSource(StandInServer server, Member member, String source) {
        synchronized (server) {
            BY_SERVER.get(server).linked.computeIfAbsent(member.id, k -> new ArrayList<>()).add(source);
        }
    }

    /** Whether the member has this source linked. */
    public static boolean isLinked(StandInServer server, Member member, String source) {
        synchronized (server) {
            return BY_SERVER.get(server).linked.getOrDefault(member.id, new ArrayList<>()).contains(source);
        }
    }

    /** GeneralRequestDto {action}: {"sources":[{name, enabled, has_albums, ...}]}. */
    private Reply getSources(Call call) {
        List<String> mine = linked.getOrDefault(call.member.id, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (String name : SOURCES) {
            JsonObject source = new JsonObject();
            source.addProperty("name", name);
            source.addProperty("enabled", mine.contains(name));
            source.addProperty("has_albums", !name.equals("Google Picker"));
            source.addProperty("is_feed", name.equals("Instagram"));
            source.addProperty("has_public_search", false);
            source.addProperty("token_expired", false);
            source.addProperty("username", mine.contains(name) ? call.member.username : "");
            list.add(source);
        }
        return Reply.success("sources", list);
    }

    /** SourcesRequest {action, source}: {"albums":[...]}, the linked source's albums. */
    private Reply getSourceAlbums(Call call) {
        String source = call.text("source");
        if (source == null || !linked.getOrDefault(call.member.id, new ArrayList<>()).contains(source)) {
            return Reply.error("The source " + source + " is not linked.");
        }
        JsonArray albums = new JsonArray();
        JsonObject album = new JsonObject();
        album.addProperty("id", source.toLowerCase(Locale.ROOT) + "-1");
        album.addProperty("name", "My " + source);
        album.addProperty("member_id", call.member.id);
        album.addProperty("picture_count", 3);
        album.addProperty("picture_source", source);
        album.addProperty("thumbnail", "");
        albums.add(album);
        return Reply.success("albums", albums);
    }

    /** SourcesRequest {action:"UnlinkSource", source}: unlinks the caller's source. */
    private Reply unlinkSource(Call call) {
        String source = call.text("source");
        if (source == null || !linked.getOrDefault(call.member.id, new ArrayList<>()).remove(source)) {
            return Reply.error("The source " + source + " is not linked.");
        }
        return Reply.success();
    }

    /**
     * The member picks photos in Google's picker for the session, as Google would report it:
     * the selection is made and the server imports it into a new album.
     */
    public static void pickPhotos(StandInServer server, String sessionId, int count) {
        synchronized (server) {
            JsonObject session = BY_SERVER.get(server).pickerSessions.get(sessionId);
            session.addProperty("selection_made", true);
            session.addProperty("picture_count", count);
            session.addProperty("album_id", "upload-" + sessionId);
        }
    }

    /** The ids of the open picker sessions. */
    public static List<String> pickerSessions(StandInServer server) {
        synchronized (server) {
            return new ArrayList<>(BY_SERVER.get(server).pickerSessions.keySet());
        }
    }

    /** GooglePickerRequest {action}: a new session {session_id, sessionId, pickerUri, ...}. */
    private Reply createPickerSession(Call call) {
        String id = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject session = new JsonObject();
        session.addProperty("session_id", id);
        session.addProperty("sessionId", id);
        session.addProperty("member_id", call.member.id);
        session.addProperty("selection_made", false);
        session.addProperty("picture_count", 0);
        session.addProperty("pickerUri", "https://photos.google.example/picker/" + id);
        pickerSessions.put(id, session);
        JsonObject body = session.deepCopy();
        body.addProperty("success", true);
        return Reply.ok(body);
    }

    /** The caller's picker session named by session_id or sessionId, or null. */
    private JsonObject pickerSession(Call call) {
        JsonObject session = pickerSessions.get(String.valueOf(call.text("session_id", "sessionId")));
        return session != null && call.member.id.equals(session.get("member_id").getAsString()) ? session : null;
    }

    /** GooglePickerRequest {action, session_id}: the session's state. */
    private Reply getPickerSession(Call call) {
        JsonObject session = pickerSession(call);
        if (session == null) {
            return Reply.error("No such Google Photos session.");
        }
        JsonObject body = session.deepCopy();
        body.addProperty("success", true);
        return Reply.ok(body);
    }

    /** GooglePickerRequest {action, sessionId}: ends the session. */
    private Reply deletePickerSession(Call call) {
        JsonObject session = pickerSession(call);
        if (session == null) {
            return Reply.error("No such Google Photos session.");
        }
        pickerSessions.remove(session.get("session_id").getAsString());
        return Reply.success();
    }

    /** The caller's frame with the id sent, or null when it is not the caller's. */
    private JsonObject ownFrame(Call call, String id) {
        JsonObject frame = id == null ? null : frames.get(id);
        return frame != null && call.member.id.equals(frame.get("member_id").getAsString()) ? frame : null;
    }

    private static boolean manages(JsonObject frame, Member member) {
        return frame.getAsJsonArray("managers").contains(new JsonPrimitive(member.id));
    }

    /**
     * Headers.GET_FRAME {frame_id, frame_ids}: {"frames":[...]}, the frames the caller owns or
     * manages (share_type "Frame Manager"), or only the one asked.
     */
    private Reply getFrame(Call call) {
        String only = call.text("frame_id");
        JsonArray list = new JsonArray();
        for (JsonObject frame : frames.values()) {
            boolean managed = manages(frame, call.member);
            if ((managed || ownFrame(call, frame.get("id").getAsString()) != null)
                    && (only == null || only.equals(frame.get("id").getAsString()))) {
                JsonObject copy = frame.deepCopy();
                if (managed) {
                    copy.addProperty("share_type", "Frame Manager");
                }
                list.add(copy);
            }
        }
        return Reply.success("frames", list);
    }

    /** GeneralRequestDto {action}: {"displayMode":[{name,value}], "displayFilters":[...]}. */
    private Reply getFrameOptions(Call call) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("displayMode", options(DISPLAY_MODES));
        body.add("displayFilters", options(DISPLAY_FILTERS));
        return Reply.ok(body);
    }

    private static JsonArray options(String[][] values) {
        JsonArray list = new JsonArray();
        for (String[] value : values) {
            JsonObject option = new JsonObject();
            option.addProperty("name", value[0]);
            option.addProperty("value", value[1]);
            option.addProperty("thumbnail", "");
            list.add(option);
        }
        return list;
    }

    /** SendFrameData / SendShuffleData {action, id, label, frameOrientation, playlistMode}. */
    private Reply setFrame(Call call) {
        JsonObject frame = ownFrame(call, call.text("id"));
        if (frame == null) {
            return Reply.error("No such frame.");
        }
        String orientation = call.text("frameOrientation", "frame_orientation");
        if (orientation != null && !orientation.equals("portrait") && !orientation.equals("landscape")) {
            return Reply.error("Unknown orientation " + orientation + ".");
        }
        if (orientation != null) {
            frame.addProperty("frame_orientation", orientation);
        }
        String label = call.text("label");
        if (label != null) {
            frame.addProperty("label", label);
        }
        String mode = call.text("playlistMode");
        if (mode != null) {
            frame.addProperty("playlistMode", mode);
        }
        return Reply.success();
    }

    /**
     * ManagerRequest {action, method "add"|"remove", member_id, frame_id}: the owner adds or
     * removes a manager; a manager may only remove itself.
     */
    private Reply setFrameManager(Call call) {
        JsonObject frame = frames.get(String.valueOf(call.text("frame_id")));
        Member target = server.members.get(String.valueOf(call.text("member_id")));
        String method = call.text("method");
        if (frame == null || target == null) {
            return Reply.error("No such frame or member.");
        }
        boolean owner = call.member.id.equals(frame.get("member_id").getAsString());
        JsonArray managers = frame.getAsJsonArray("managers");
        JsonPrimitive id = new JsonPrimitive(target.id);
        if ("remove".equals(method) && (owner || target == call.member) && managers.contains(id)) {
            managers.remove(id);
            if (!owner) {
                log(frame.get("member_id").getAsString(), call.member,
                        call.member.username + " stopped managing " + frame.get("label").getAsString() + ".");
            }
        } else if ("add".equals(method) && owner && !managers.contains(id) && target != call.member) {
            managers.add(id);
        } else {
            return Reply.error("This manager change is not allowed.");
        }
        return Reply.success("managers", managers.deepCopy());
    }

    private void log(String memberId, Member actor, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("actor", actor.username);
        entry.addProperty("actor_id", actor.id);
        entry.addProperty("message", message);
        SimpleDateFormat when = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        when.setTimeZone(TimeZone.getTimeZone("UTC"));
        entry.addProperty("when", when.format(new Date()));
        entry.addProperty("album_id", "");
        entry.addProperty("picture_id", "");
        logs.computeIfAbsent(memberId, k -> new ArrayList<>()).add(0, entry);
    }

    /** GetActivityLogRequest {action, get, set_viewed}: {"log":[...]}, newest first. */
    private Reply getActivityLog(Call call) {
        JsonArray list = new JsonArray();
        logs.getOrDefault(call.member.id, new ArrayList<>()).forEach(list::add);
        return Reply.success("log", list);
    }

    /** UnregisterTVRequest {action, frame_id}: removes the caller's frame. */
    private Reply unregisterFrame(Call call) {
        JsonObject frame = ownFrame(call, call.text("frame_id"));
        if (frame == null) {
            return Reply.error("No such frame.");
        }
        frames.remove(frame.get("id").getAsString());
        return Reply.success();
    }

    /** GetChannelsRequest {action:"GetCategories"} gives {"categories":[{name, group}, ...]}. */
    private Reply getCategories(Call call) {
        JsonArray categories = new JsonArray();
        for (String[] category : CATEGORIES) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", category[0]);
            entry.addProperty("group", category[1]);
            categories.add(entry);
        }
        return Reply.success("categories", categories);
    }
}
