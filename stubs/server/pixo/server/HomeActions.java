// Stand-in for the app's backend (see StandInServer): the actions that Home and what it starts on
// its way send (albums and their pictures, frames and playlists, categories, sources, invites,
// subscription state, shared channels, trigger numbers), on in-memory data.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home's actions. Albums and frames belong to a member ("member_id"); a member sees their own and
 * those of the frames they manage. Replies have the shapes of the app's parsers: Album(JSONObject)
 * and Frame(JSONObject) keys, Playlist's {"mode","albums"}, the Retrofit response classes.
 */
public class HomeActions {

    /** Source names every member is offered; none is linked until the member links it. */
    static final String[] SOURCE_NAMES = {"Facebook", "Flickr", "Instagram", "Pinterest", "Prime Photos"};

    private final StandInServer server;
    /** Albums by id, in creation order, each in Album(JSONObject)'s keys. */
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    /** Picture objects of each album id. */
    final Map<String, List<JsonObject>> pictures = new HashMap<>();
    /** Frames by id, in Frame(JSONObject)'s keys. */
    final Map<String, JsonObject> frames = new LinkedHashMap<>();
    /** Album ids playing on each frame id. */
    final Map<String, List<String>> playlists = new HashMap<>();
    /** Invites by id: id, album_id or frame_id, from_member, from_member_id, to_member_id, status. */
    final Map<String, JsonObject> invites = new LinkedHashMap<>();
    /** Channel categories: name and group. */
    final List<JsonObject> categories = new ArrayList<>();
    /** Ids of members whose subscription is stored as active. */
    final Set<String> subscribers = new HashSet<>();
    /** Ids of members whose free trial has ended unpaid. */
    final Set<String> trialsEnded = new HashSet<>();
    /** Linked source names of each member id. */
    final Map<String, Set<String>> linked = new HashMap<>();
    /** Email tokens received with SetEmailClick, oldest first. */
    final List<String> emailClicks = new ArrayList<>();
    /** Trigger sequence number of each trigger type. */
    final Map<String, Integer> triggers = new HashMap<>();
    private long nextId = 5001;

    HomeActions(StandInServer server) {
        this.server = server;
        String[][] known = {{"Hot Trends", "public"}, {"Nature", "public"}, {"Travel", "public"}, {"Art", "public"},
                {"Staff picks", "internal"}, {"Animals", "public"}};
        for (String[] category : known) {
            JsonObject c = new JsonObject();
            c.addProperty("name", category[0]);
            c.addProperty("group", category[1]);
            categories.add(c);
        }
    }

    static HomeActions register(StandInServer server) {
        HomeActions a = new HomeActions(server);
        server.register("GetAlbum", true, a::getAlbum);
        server.register("SetAlbum", true, a::setAlbum);
        server.register("GetPicture", true, a::getPicture);
        server.register("SyncAlbum", true, a::syncAlbum);
        server.register("GetFrame", true, a::getFrame);
        server.register("GetFrameOptions", true, a::getFrameOptions);
        server.register("GetPlaylist", true, a::getPlaylist);
        server.register("PlayAlbum", true, a::playAlbum);
        server.register("GetTriggerSequenceNumber", true, a::getTrigger);
        server.register("GetCategories", false, a::getCategories);
        server.register("GetChannels", true, a::getChannels);
        server.register("GetSources", true, a::getSources);
        server.register("UnlinkSource", true, a::unlinkSource);
        server.register("GetFavorites", true, a::getFavorites);
        server.register("IsSubscribed", true, a::isSubscribed);
        server.register("GetInvite", true, a::getInvite);
        server.register("SetInvite", true, a::setInvite);
        server.register("GetSharedChannel", true, a::getSharedChannel);
        server.register("SetEmailClick", false, a::setEmailClick);
        return a;
    }

    // ---------------------------------------------------------------- seeding, for tests and start

    /** Stores an album of the member with one picture, which is its cover; returns the album id. */
    public synchronized String seedAlbum(String memberId, String name) {
        JsonObject album = newAlbum(memberId, name, "UPLOAD");
        addPicture(album);
        return album.get("id").getAsString();
    }

    /** Stores a public channel (a FEED album with one picture) in a category; returns its id. */
    public synchronized String seedChannel(String memberId, String name, String category) {
        JsonObject album = newAlbum(memberId, name, "FEED");
        album.addProperty("share_type", "public");
        JsonArray in = new JsonArray();
        in.add(category);
        album.add("categories", in);
        addPicture(album);
        return album.get("id").getAsString();
    }

    /**
     * Stores a frame (a TV) of the member; returns its id. With dailies, the frame runs in pelsara
     * mode and has its dailies album (PELSARA_LATEST, named "Dailies of <label>").
     */
    public synchronized String seedFrame(String memberId, String label, boolean dailies) {
        String id = "frame-" + nextId++;
        JsonObject frame = new JsonObject();
        frame.addProperty("id", id);
        frame.addProperty("label", label);
        frame.addProperty("member_id", memberId);
        frame.addProperty("thingName", "thing-" + id);
        frame.addProperty("display_mode", "fit");
        frame.addProperty("frame_orientation", "landscape");
        frame.addProperty("slideshow_interval", 15);
        frame.addProperty("type", "ROKU");
        frame.addProperty("playlistMode", "");
        frame.addProperty("share_type", "");
        frame.add("managers", new JsonArray());
        frame.addProperty("pelsara_mode_enabled", dailies);
        frames.put(id, frame);
        playlists.put(id, new ArrayList<>());
        if (dailies) {
            JsonObject album = newAlbum(memberId, "Dailies of " + label, "PELSARA_LATEST");
            JsonObject properties = new JsonObject();
            properties.addProperty("frame_id", id);
            properties.addProperty("frame_label", label);
            properties.addProperty("pelsara_mode_enabled", true);
            album.add("pelsara_properties", properties);
            addPicture(album);
        }
        return id;
    }

    /** Stores an invite from one member to another to manage a frame; returns its id. */
    public synchronized String seedFrameInvite(String fromMemberId, String toMemberId, String frameId) {
        String id = "invite-" + nextId++;
        JsonObject invite = new JsonObject();
        invite.addProperty("id", id);
        invite.addProperty("frame_id", frameId);
        invite.addProperty("album_id", "");
        invite.addProperty("from_member_id", fromMemberId);
        invite.addProperty("from_member", server.member(fromMemberId).username);
        invite.addProperty("to_member_id", toMemberId);
        invite.addProperty("status", "pending");
        invites.put(id, invite);
        return id;
    }

    /** Stores the member's subscription as active. */
    public synchronized void subscribe(String memberId) {
        subscribers.add(memberId);
    }

    /** Stores the member's free trial as ended, unpaid. */
    public synchronized void endTrial(String memberId) {
        trialsEnded.add(memberId);
    }

    /** Links a source for the member, as its OAuth callback would (any name, e.g. a legacy one). */
    public synchronized void linkSource(String memberId, String name) {
        linked.computeIfAbsent(memberId, k -> new HashSet<>()).add(name);
    }

    /** Whether the member has the source linked. */
    public synchronized boolean isLinked(String memberId, String name) {
        return linked.getOrDefault(memberId, new HashSet<>()).contains(name);
    }

    /** The email tokens received with SetEmailClick, oldest first. */
    public synchronized List<String> emailClicks() {
        return new ArrayList<>(emailClicks);
    }

    /** A copy of the stored album, or null. */
    public synchronized JsonObject album(String id) {
        JsonObject album = albums.get(id);
        return album == null ? null : album.deepCopy();
    }

    /** A copy of the stored invite, or null. */
    public synchronized JsonObject invite(String id) {
        JsonObject invite = invites.get(id);
        return invite == null ? null : invite.deepCopy();
    }

    /** The album ids playing on the frame. */
    public synchronized List<String> playlist(String frameId) {
        return new ArrayList<>(playlists.getOrDefault(frameId, new ArrayList<>()));
    }

    // ---------------------------------------------------------------- albums

    private JsonObject newAlbum(String memberId, String name, String type) {
        String id = "album-" + nextId++;
        JsonObject album = new JsonObject();
        album.addProperty("id", id);
        album.addProperty("member_id", memberId);
        album.addProperty("name", name);
        album.addProperty("type", type);
        album.addProperty("description", "");
        album.addProperty("thumbnail", "");
        album.addProperty("picture_count", 0);
        album.addProperty("share_type", "");
        album.addProperty("hidden", "false");
        album.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        JsonObject owner = new JsonObject();
        owner.addProperty("id", memberId);
        Member member = server.member(memberId);
        owner.addProperty("username", member == null ? "" : member.username);
        owner.addProperty("full_name", member == null ? "" : member.fullName);
        album.add("owner", owner);
        albums.put(id, album);
        pictures.put(id, new ArrayList<>());
        return album;
    }

    private void addPicture(JsonObject album) {
        String albumId = album.get("id").getAsString();
        String id = "picture-" + nextId++;
        JsonObject picture = new JsonObject();
        picture.addProperty("uuid", id);
        picture.addProperty("name", id + ".jpg");
        picture.addProperty("album_id", albumId);
        picture.addProperty("member_id", album.get("member_id").getAsString());
        picture.addProperty("caption", "");
        pictures.get(albumId).add(picture);
        album.addProperty("picture_count", pictures.get(albumId).size());
        if (album.get("thumbnail").getAsString().isEmpty()) {
            album.addProperty("thumbnail", id);
        }
    }

    /** Whether the member may see the album: their own, or one playing on a frame they manage. */
    private boolean visible(JsonObject album, Member member) {
        if (album.get("member_id").getAsString().equals(member.id)) {
            return true;
        }
        String id = album.get("id").getAsString();
        for (Map.Entry<String, List<String>> playing : playlists.entrySet()) {
            JsonObject frame = frames.get(playing.getKey());
            if (playing.getValue().contains(id) && frame != null && managedBy(frame, member)) {
                return true;
            }
        }
        return false;
    }

    private static boolean deleted(JsonObject album) {
        return "DELETED".equals(album.get("type").getAsString());
    }

    /** Albums as the member sees them: "hidden" is "true" when the member hid it. */
    private JsonObject shown(JsonObject album, Member member) {
        JsonObject copy = album.deepCopy();
        JsonArray hiddenBy = album.has("hidden_by") ? album.getAsJsonArray("hidden_by") : new JsonArray();
        copy.remove("hidden_by");
        copy.addProperty("hidden", String.valueOf(hiddenBy.contains(new JsonPrimitive(member.id))));
        return copy;
    }

    /**
     * Headers.GET_ALBUM: id, ids, frame_id. With id, that album (unknown or unseen: refused; a
     * deleted one: an empty list, which the app reads as gone);
     * with ids, those; otherwise every album the member sees. GetAlbumRequest's "hidden_only" asks only
     * for the hidden ones, answered as HiddenAlbumResponse {"albums":[{"album":id}]}.
     */
    private Reply getAlbum(Call call) {
        JsonArray list = new JsonArray();
        String id = call.text("id");
        if (id != null) {
            JsonObject album = albums.get(id);
            if (album == null || !visible(album, call.member)) {
                return Reply.error("No album " + id + ".");
            }
            if (!deleted(album)) {
                list.add(shown(album, call.member));
            }
        } else if (call.body.has("ids") && call.body.get("ids").isJsonArray()) {
            for (JsonElement each : call.body.getAsJsonArray("ids")) {
                JsonObject album = albums.get(each.getAsString());
                if (album != null && visible(album, call.member) && !deleted(album)) {
                    list.add(shown(album, call.member));
                }
            }
        } else {
            boolean onlyHidden = "true".equals(call.text("hidden_only"));
            for (JsonObject album : albums.values()) {
                if (!visible(album, call.member) || deleted(album)) {
                    continue;
                }
                JsonObject shown = shown(album, call.member);
                if (!onlyHidden) {
                    list.add(shown);
                } else if ("true".equals(shown.get("hidden").getAsString())) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("album", shown.get("id").getAsString());
                    list.add(entry);
                }
            }
        }
        return Reply.success("albums", list);
    }

    /**
     * SetAlbumRequest. Without id: creates an album of the member (name needed). With id: the
     * owner may rename it or set its type (e.g. DELETED); method "hide"/"unhide" hides it for
     * the session member only.
     */
    private Reply setAlbum(Call call) {
        String id = call.text("id");
        if (id == null) {
            String name = call.text("name");
            if (name == null) {
                return Reply.error("Please give the album a name.");
            }
            JsonObject album = newAlbum(call.member.id, name, call.text("type") == null ? "UPLOAD" : call.text("type"));
            return Reply.success("id", album.get("id").getAsString());
        }
        JsonObject album = albums.get(id);
        if (album == null || !visible(album, call.member)) {
            return Reply.error("No album " + id + ".");
        }
        String method = call.text("method");
        if ("hide".equals(method) || "unhide".equals(method)) {
            JsonArray hiddenBy = album.has("hidden_by") ? album.getAsJsonArray("hidden_by") : new JsonArray();
            hiddenBy.remove(new JsonPrimitive(call.member.id));
            if ("hide".equals(method)) {
                hiddenBy.add(call.member.id);
            }
            album.add("hidden_by", hiddenBy);
        } else {
            if (!album.get("member_id").getAsString().equals(call.member.id)) {
                return Reply.error("Only the album's owner can change it.");
            }
            for (String key : new String[]{"name", "type", "description"}) {
                if (call.text(key) != null) {
                    album.addProperty(key, call.text(key));
                }
            }
            if ("DELETED".equals(call.text("type"))) {
                for (List<String> playing : playlists.values()) {
                    playing.remove(id);
                }
            }
        }
        return Reply.success("id", id);
    }

    /** Headers.GET_ALBUM_PICTURES: the pictures of an album the member sees. */
    private Reply getPicture(Call call) {
        String id = call.text("album_id", "id");
        JsonObject album = id == null ? null : albums.get(id);
        if (album == null || !visible(album, call.member)) {
            return Reply.error("No album " + id + ".");
        }
        JsonArray list = new JsonArray();
        for (JsonObject picture : pictures.get(id)) {
            list.add(picture.deepCopy());
        }
        return Reply.success("pictures", list);
    }

    /** SyncAlbum {id} (BaseActivity.syncAlbum): a sync of an album the member owns is queued. */
    private Reply syncAlbum(Call call) {
        String id = call.text("id");
        JsonObject album = id == null ? null : albums.get(id);
        if (album == null || !album.get("member_id").getAsString().equals(call.member.id)) {
            return Reply.error("No album " + id + ".");
        }
        return Reply.success("status", "queued");
    }

    // ---------------------------------------------------------------- frames

    private boolean managedBy(JsonObject frame, Member member) {
        return frame.get("member_id").getAsString().equals(member.id)
                || frame.getAsJsonArray("managers").contains(new JsonPrimitive(member.id));
    }

    /** Headers.GET_FRAME: frame_id or frame_ids, else every frame the member owns or manages. */
    private Reply getFrame(Call call) {
        JsonArray list = new JsonArray();
        String only = call.text("frame_id");
        for (JsonObject frame : frames.values()) {
            if (managedBy(frame, call.member) && (only == null || only.equals(frame.get("id").getAsString()))) {
                list.add(frame.deepCopy());
            }
        }
        return Reply.success("frames", list);
    }

    /** The display modes a frame offers. */
    private Reply getFrameOptions(Call call) {
        JsonArray modes = new JsonArray();
        for (String[] mode : new String[][]{{"fit", "Fit"}, {"fill", "Fill"}}) {
            JsonObject m = new JsonObject();
            m.addProperty("value", mode[0]);
            m.addProperty("label", mode[1]);
            modes.add(m);
        }
        return Reply.success("displayMode", modes);
    }

    private JsonObject managedFrame(Call call, String id) {
        JsonObject frame = id == null ? null : frames.get(id);
        return frame != null && managedBy(frame, call.member) ? frame : null;
    }

    /** Headers.GET_PLAYLIST: {"mode", "albums":[ids]} of a frame the member manages. */
    private Reply getPlaylist(Call call) {
        String id = call.text("id", "frame_id");
        JsonObject frame = managedFrame(call, id);
        if (frame == null) {
            return Reply.error("No frame " + id + ".");
        }
        JsonArray ids = new JsonArray();
        playlists.get(id).forEach(ids::add);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("mode", frame.get("playlistMode").getAsString());
        body.add("albums", ids);
        return Reply.ok(body);
    }

    /** Headers.PLAY_ALBUM: method add, replace or remove of an album on a frame's playlist. */
    private Reply playAlbum(Call call) {
        String frameId = call.text("frame_id");
        String albumId = call.text("album_id");
        if (managedFrame(call, frameId) == null) {
            return Reply.error("No frame " + frameId + ".");
        }
        JsonObject album = albumId == null ? null : albums.get(albumId);
        if (album == null || !visible(album, call.member)) {
            return Reply.error("No album " + albumId + ".");
        }
        List<String> playing = playlists.get(frameId);
        String method = call.text("method");
        if ("replace".equals(method)) {
            playing.clear();
            playing.add(albumId);
        } else if ("add".equals(method)) {
            if (!playing.contains(albumId)) {
                playing.add(albumId);
            }
        } else if ("remove".equals(method)) {
            playing.remove(albumId);
        } else {
            return Reply.error("Unknown method: " + method);
        }
        triggers.merge("playlist", 1, Integer::sum);
        return Reply.success();
    }

    /** Headers.GET_TRIGGER_SEQUENCE_NUMBER: {"sequence_no": n} of the type, 0 at first. */
    private Reply getTrigger(Call call) {
        JsonObject body = new JsonObject();
        body.addProperty("sequence_no", triggers.getOrDefault(call.text("type"), 0));
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- channels, sources, account

    /** GetCategories / GetChannels: {"categories":[{name, group}]}. */
    private Reply getCategories(Call call) {
        JsonArray list = new JsonArray();
        categories.forEach(c -> list.add(c.deepCopy()));
        return Reply.success("categories", list);
    }

    /** GetChannels {category}: {"channels":[...]}, the public albums in that category. */
    private Reply getChannels(Call call) {
        String category = call.text("category");
        JsonArray list = new JsonArray();
        for (JsonObject album : albums.values()) {
            if ("public".equals(album.get("share_type").getAsString()) && album.has("categories")
                    && album.getAsJsonArray("categories").contains(new JsonPrimitive(category))) {
                list.add(album.deepCopy());
            }
        }
        return Reply.success("channels", list);
    }

    /** GetSources: the sources offered and any other the member linked, enabled when linked. */
    private Reply getSources(Call call) {
        Set<String> mine = linked.getOrDefault(call.member.id, new HashSet<>());
        Set<String> names = new java.util.LinkedHashSet<>(java.util.Arrays.asList(SOURCE_NAMES));
        names.addAll(mine);
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject source = new JsonObject();
            source.addProperty("name", name);
            source.addProperty("enabled", mine.contains(name));
            source.addProperty("token_expired", false);
            source.addProperty("has_albums", true);
            source.addProperty("is_feed", false);
            source.addProperty("has_public_search", false);
            source.addProperty("username", mine.contains(name) ? call.member.username : "");
            list.add(source);
        }
        return Reply.success("sources", list);
    }

    /** SourcesRequest {action:"UnlinkSource", source}: unlinks the member's source. */
    private Reply unlinkSource(Call call) {
        String source = call.text("source");
        if (source == null || !linked.getOrDefault(call.member.id, new HashSet<>()).remove(source)) {
            return Reply.error("The source " + source + " is not linked.");
        }
        return Reply.success();
    }

    /** GetFavorites: the member has favourited no channel here. */
    private Reply getFavorites(Call call) {
        return Reply.success("favorites", new JsonArray());
    }

    /** IsSubscribed: unsubscribed unless stored (billing answers unpaid); an ended trial too. */
    private Reply isSubscribed(Call call) {
        boolean subscribed = subscribers.contains(call.member.id);
        boolean trialEnded = trialsEnded.contains(call.member.id);
        JsonObject body = new JsonObject();
        body.addProperty("is_subscribed", subscribed);
        body.addProperty("subscriber", subscribed);
        body.addProperty("trial_user", trialEnded);
        if (trialEnded) {
            body.addProperty("renews_on", new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() - 86_400_000L)));
        }
        body.addProperty("is_free_trial", false);
        body.addProperty("tvs_remaining", subscribed ? 5 : 1);
        return Reply.ok(body);
    }

    /** GetInvite {id}: {"invites":[invite]} of an invite sent to the member. */
    private Reply getInvite(Call call) {
        JsonObject invite = invites.get(call.text("id"));
        if (invite == null || !invite.get("to_member_id").getAsString().equals(call.member.id)) {
            return Reply.error("No such invite.");
        }
        JsonArray list = new JsonArray();
        list.add(invite.deepCopy());
        return Reply.success("invites", list);
    }

    /** SetInvite {invite_id, method accept|reject}: accepting makes the member a frame manager. */
    private Reply setInvite(Call call) {
        JsonObject invite = invites.get(call.text("invite_id"));
        String method = call.text("method");
        if (invite == null || !invite.get("to_member_id").getAsString().equals(call.member.id)) {
            return Reply.error("No such invite.");
        }
        if (!"pending".equals(invite.get("status").getAsString())) {
            return Reply.error("The invite was already answered.");
        }
        if ("accept".equals(method)) {
            JsonObject frame = frames.get(invite.get("frame_id").getAsString());
            if (frame != null) {
                frame.getAsJsonArray("managers").add(call.member.id);
            }
            invite.addProperty("status", "accepted");
        } else if ("reject".equals(method)) {
            invite.addProperty("status", "rejected");
        } else {
            return Reply.error("Unknown method: " + method);
        }
        return Reply.success("invites", new JsonArray());
    }

    /** GetSharedChannel {id, type}: the channel id of an album the member sees. */
    private Reply getSharedChannel(Call call) {
        String id = call.text("id");
        JsonObject album = id == null ? null : albums.get(id);
        if (album == null || !visible(album, call.member)) {
            return Reply.error("No album " + id + ".");
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return Reply.ok(body);
    }

    /** SetEmailClick {msg_id}: records the click on an email link. */
    private Reply setEmailClick(Call call) {
        String code = call.text("msg_id");
        if (code == null) {
            return Reply.error("No email token.");
        }
        emailClicks.add(code);
        return Reply.success();
    }
}
