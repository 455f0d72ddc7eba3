// Stand-in for the app's backend (see StandInServer): the one store that every action reads and
// writes (albums with their pictures, frames with their playlists, invites, the activity log,
// subscriptions, linked photo sources), so that what one action stores the next one sees.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The backend's data, kept in memory for one server. Handlers run while the server is locked;
 * the public methods here, for the start and the tests (the outside world's data and a job's
 * prerequisites), lock it themselves.
 */
public final class Store {

    /** One album: the member's own, a published channel, a feed, a frame's dailies, bookmarks. */
    public static final class Album {
        public final String id;
        public final String memberId;
        /** When it was made, in milliseconds: its "ts", and the order of the newest lists. */
        public final long created;
        public String name = "";
        public String description = "";
        public String type = "UPLOAD";
        public String rating = "";
        /** The photo source its pictures come from ("camera roll", "pinterest", ...), or "". */
        public String pictureSource = "";
        /** The type it goes back to when made private ("" or "PHOTOS" for uploads). */
        public String source = "";
        public String hero = "";
        public boolean temporary;
        public final List<String> categories = new ArrayList<>();
        public final List<String> keywords = new ArrayList<>();
        public final List<String> localAlbums = new ArrayList<>();
        /** Feeds of a FEED album: name (bing, instagram) and search. */
        public final List<JsonObject> feeds = new ArrayList<>();
        public final List<Picture> pictures = new ArrayList<>();
        public final Set<String> favoritedBy = new LinkedHashSet<>();
        /** Members it is shared with, by id, and their share type (VIEWER, COLLABORATOR, SENDER). */
        public final Map<String, String> sharedWith = new LinkedHashMap<>();
        /** The frame of a dailies (PELSARA_LATEST) album. */
        public String frameId;

        Album(String id, String memberId, long created) {
            this.id = id;
            this.memberId = memberId;
            this.created = created;
        }

        public boolean isPublic() {
            return "CHANNEL".equals(type);
        }
    }

    /** One picture; its upload key is "<album id>$<uuid>". */
    public static final class Picture {
        public final String uuid;
        public final String albumId;
        public final String memberId;
        public final String name;
        public final String sourceId;
        final long created;
        /** Where an imported picture comes from. */
        public String url = "";
        /** The uploaded or imported file, null until it arrives. */
        public byte[] file;

        Picture(String uuid, String albumId, String memberId, String name, String sourceId, long created) {
            this.uuid = uuid;
            this.albumId = albumId;
            this.memberId = memberId;
            this.name = name;
            this.sourceId = sourceId;
            this.created = created;
        }

        public String key() {
            return albumId + "$" + uuid;
        }
    }

    /** A TV frame: its values as model.frame.Frame reads them, its managers and playlist. */
    public static final class Frame {
        public final String id;
        public final String memberId;
        /** The frame's values in Frame(JSONObject)'s keys. */
        public final JsonObject values = new JsonObject();
        public final List<String> managers = new ArrayList<>();
        /** Album ids playing on it. */
        public final List<String> playlist = new ArrayList<>();
        /** Pictures sent to it to show at once (quick view). */
        public final List<Picture> quickview = new ArrayList<>();
        /** The TV, while it is switched on. */
        Tv tv;

        Frame(String id, String memberId) {
            this.id = id;
            this.memberId = memberId;
        }

        public String label() {
            return values.get("label").getAsString();
        }

        boolean managedBy(Member member) {
            return memberId.equals(member.id) || managers.contains(member.id);
        }
    }

    /** An invite to an album (albumId) or to manage a frame (frameId). */
    public static final class Invite {
        public final String id;
        public final String fromMemberId;
        public String albumId;
        public String frameId;
        public String toMemberId;
        public String toEmail;
        public String toPhone;
        public String shareType = "VIEWER";
        public String url = "";
        /** pending, accepted or rejected. */
        public String status = "pending";
        long ts = System.currentTimeMillis();

        Invite(String id, String fromMemberId) {
            this.id = id;
            this.fromMemberId = fromMemberId;
        }
    }

    /** One member's subscription state. */
    static final class Subscription {
        String product = "";
        Date since;
        Date renews;
        boolean trial;
        boolean trialUsed;
        boolean paid;
    }

    final StandInServer server;
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Frame> frames = new LinkedHashMap<>();
    final Map<String, Invite> invites = new LinkedHashMap<>();
    /** Activity log entries by member id, newest first. */
    final Map<String, List<JsonObject>> logs = new HashMap<>();
    /** The album ids each member hid: albums here, or camera-roll albums not uploaded yet. */
    final Map<String, Set<String>> hidden = new HashMap<>();
    /** The album ids each member favourited, in the order added. */
    final Map<String, Set<String>> favorites = new HashMap<>();
    /** Member id to the ids of the members related to it (both ways). */
    final Map<String, Set<String>> relationships = new HashMap<>();
    /** Linked photo source names by member id. */
    final Map<String, Set<String>> linked = new HashMap<>();
    /** Google Photos picker sessions by id. */
    final Map<String, JsonObject> pickerSessions = new LinkedHashMap<>();
    final Map<String, Subscription> subscriptions = new HashMap<>();
    /** Play purchase token to the member id it was recorded for. */
    final Map<String, String> receipts = new HashMap<>();
    /** The PINs that TVs switched on and not yet paired show, to those TVs. */
    final Map<String, Tv> pins = new LinkedHashMap<>();
    /** Trigger sequence number of each trigger type. */
    final Map<String, Integer> triggers = new HashMap<>();
    /** Email tokens received with SetEmailClick, oldest first. */
    final List<String> emailClicks = new ArrayList<>();
    private long nextId = 5001;
    private long lastCreated;

    Store(StandInServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- for the start and tests

    /** Stores an album of the member with pictures of the given names (the first is its cover). */
    public Album addAlbum(String memberId, String name, String... pictureNames) {
        synchronized (server) {
            Album album = newAlbum(memberId, name, "UPLOAD");
            for (String pictureName : pictureNames) {
                addPicture(album, memberId, pictureName, "");
            }
            return album;
        }
    }

    /**
     * Stores a public album (a channel) of the member with one picture; categories and keywords
     * are comma separated.
     */
    public Album addChannel(String memberId, String name, String categories, String keywords) {
        synchronized (server) {
            Album album = addAlbum(memberId, name, name);
            album.type = "CHANNEL";
            album.description = name + " by " + server.member(memberId).username;
            album.categories.addAll(split(categories));
            album.keywords.addAll(split(keywords));
            return album;
        }
    }

    /** The album with this id, or null (deleted albums are gone). */
    public Album album(String id) {
        synchronized (server) {
            return albums.get(id);
        }
    }

    /** The member's albums, oldest first. */
    public List<Album> albumsOf(String memberId) {
        synchronized (server) {
            List<Album> found = new ArrayList<>();
            for (Album album : albums.values()) {
                if (album.memberId.equals(memberId)) {
                    found.add(album);
                }
            }
            return found;
        }
    }

    /** Stores a frame that the member paired earlier (no TV of it is on); its dailies album too. */
    public Frame addFrame(String memberId, String label) {
        synchronized (server) {
            return FrameActions.addFrame(this, memberId, label);
        }
    }

    /** Whether the member hid the album with this id. */
    public boolean isHidden(String memberId, String albumId) {
        synchronized (server) {
            return hidden.getOrDefault(memberId, new LinkedHashSet<>()).contains(albumId);
        }
    }

    /** The frame with this id, or null. */
    public Frame frame(String id) {
        synchronized (server) {
            return frames.get(id);
        }
    }

    /** The member's frames, oldest first. */
    public List<Frame> framesOf(String memberId) {
        synchronized (server) {
            List<Frame> found = new ArrayList<>();
            for (Frame frame : frames.values()) {
                if (frame.memberId.equals(memberId)) {
                    found.add(frame);
                }
            }
            return found;
        }
    }

    /** Stores a pending invite from one member to another, to an album or to manage a frame. */
    public Invite addInvite(String fromMemberId, String toMemberId, String albumId, String frameId) {
        synchronized (server) {
            Invite invite = new Invite(newId("invite-"), fromMemberId);
            invite.toMemberId = toMemberId;
            invite.albumId = albumId;
            invite.frameId = frameId;
            invite.shareType = frameId == null ? "VIEWER" : "MANAGER";
            invites.put(invite.id, invite);
            return invite;
        }
    }

    /** The invite with this id, or null. */
    public Invite invite(String id) {
        synchronized (server) {
            return invites.get(id);
        }
    }

    /** The invites sent to the member (by id or by address), oldest first. */
    public List<Invite> invitesTo(String memberId) {
        synchronized (server) {
            List<Invite> found = new ArrayList<>();
            for (Invite invite : invites.values()) {
                if (isInvitee(invite, server.member(memberId))) {
                    found.add(invite);
                }
            }
            return found;
        }
    }

    /** Relates two members, as an accepted invite does. */
    public void relate(String memberId, String otherId) {
        synchronized (server) {
            relationships.computeIfAbsent(memberId, k -> new LinkedHashSet<>()).add(otherId);
            relationships.computeIfAbsent(otherId, k -> new LinkedHashSet<>()).add(memberId);
        }
    }

    /** Makes the member follow the other one. */
    public void follow(String memberId, String otherId) {
        synchronized (server) {
            server.member(memberId).following.add(otherId);
        }
    }

    /** How many members follow the member. */
    public int followerCount(String memberId) {
        synchronized (server) {
            return server.followerCount(server.member(memberId));
        }
    }

    /** The ids of the albums the member favourited, in the order added. */
    public List<String> favoritesOf(String memberId) {
        synchronized (server) {
            return new ArrayList<>(favorites.getOrDefault(memberId, new LinkedHashSet<>()));
        }
    }

    /** Stores the member's subscription as paid and active (a purchase made elsewhere). */
    public void subscribe(String memberId) {
        synchronized (server) {
            Subscription s = subscription(memberId);
            s.paid = true;
            s.since = new Date();
            s.renews = new Date(System.currentTimeMillis() + 30 * 86_400_000L);
            s.product = "pixo.tft.level2.monthly";
        }
    }

    /** Stores the member's free trial as used and ended yesterday, unpaid. */
    public void endTrial(String memberId) {
        synchronized (server) {
            Subscription s = subscription(memberId);
            s.trial = true;
            s.trialUsed = true;
            s.since = new Date(System.currentTimeMillis() - 15 * 86_400_000L);
            s.renews = new Date(System.currentTimeMillis() - 86_400_000L);
            s.product = "pixo.tft.level1.monthly";
        }
    }

    /** Links a source for the member, as its provider's consent page does. */
    public void linkSource(String memberId, String source) {
        synchronized (server) {
            linked.computeIfAbsent(memberId, k -> new LinkedHashSet<>()).add(source);
        }
    }

    /** Whether the member has the source linked. */
    public boolean isLinked(String memberId, String source) {
        synchronized (server) {
            return linked.getOrDefault(memberId, new LinkedHashSet<>()).contains(source);
        }
    }

    /** The activity log of the member, newest first. */
    public List<JsonObject> log(String memberId) {
        synchronized (server) {
            return new ArrayList<>(logs.getOrDefault(memberId, new ArrayList<>()));
        }
    }

    /** The email tokens received with SetEmailClick, oldest first. */
    public List<String> emailClicks() {
        synchronized (server) {
            return new ArrayList<>(emailClicks);
        }
    }

    // ---------------------------------------------------------------- albums and pictures

    Set<String> hiddenBy(Member member) {
        return hidden.computeIfAbsent(member.id, k -> new LinkedHashSet<>());
    }

    String newId(String prefix) {
        return prefix + nextId++;
    }

    Album newAlbum(String memberId, String name, String type) {
        return newAlbum(newId("album-"), memberId, name, type);
    }

    /** A new album under the given id; each is a second newer than the one before. */
    Album newAlbum(String id, String memberId, String name, String type) {
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1000);
        Album album = new Album(id, memberId, lastCreated);
        album.name = name;
        album.type = type;
        albums.put(album.id, album);
        return album;
    }

    Picture addPicture(Album album, String memberId, String name, String sourceId) {
        Picture picture = new Picture(newId("pic"), album.id, memberId, name, sourceId, System.currentTimeMillis());
        album.pictures.add(picture);
        return picture;
    }

    /** The member's BOOKMARK album, made on first use when asked. */
    Album bookmarks(Member member, boolean make) {
        for (Album album : albums.values()) {
            if (album.memberId.equals(member.id) && "BOOKMARK".equals(album.type)) {
                return album;
            }
        }
        return make ? newAlbum(member.id, "Bookmarks", "BOOKMARK") : null;
    }

    /** The picture of the album with this uuid or upload key ("<album id>$<uuid>"), or null. */
    static Picture picture(Album album, String uuid) {
        String bare = uuid == null ? null : uuid.substring(uuid.lastIndexOf('$') + 1);
        for (Picture picture : album.pictures) {
            if (picture.uuid.equals(bare)) {
                return picture;
            }
        }
        return null;
    }

    /** The picture with this uuid or upload key in any album, or null. */
    Picture picture(String uuid) {
        for (Album album : albums.values()) {
            Picture picture = picture(album, uuid);
            if (picture != null) {
                return picture;
            }
        }
        return null;
    }

    /**
     * Whether the member may see the album: their own, a public one, one shared with them or to
     * which they hold an invite, one playing on (or the dailies of) a frame they manage.
     */
    boolean canSee(Member member, Album album) {
        if (album.memberId.equals(member.id) || album.isPublic() || album.sharedWith.containsKey(member.id)) {
            return true;
        }
        for (Invite invite : invites.values()) {
            if (album.id.equals(invite.albumId) && "pending".equals(invite.status) && isInvitee(invite, member)) {
                return true;
            }
        }
        for (Frame frame : frames.values()) {
            if ((frame.playlist.contains(album.id) || frame.id.equals(album.frameId)) && frame.managedBy(member)) {
                return true;
            }
        }
        return false;
    }

    /** The id of the frame's dailies album, or null. */
    String dailies(Frame frame) {
        for (Album album : albums.values()) {
            if (frame.id.equals(album.frameId)) {
                return album.id;
            }
        }
        return null;
    }

    /** The album's cover: its hero, its first picture, or the configured default image. */
    String thumbnail(Album album) {
        if (!album.pictures.isEmpty()) {
            return album.pictures.get(0).uuid;
        }
        return album.hero.isEmpty() ? server.configuration.get("defaultImageID") : album.hero;
    }

    /**
     * The album as the app's parsers read it (model.album.Album, the Gson album beans). A channel
     * list's items (ChannelsItem) read "ts" as a number, albums as yyyyMMdd'T'HHmmss'Z'.
     */
    JsonObject albumJson(Album album, Member caller, boolean numericTs) {
        Member owner = server.members.get(album.memberId);
        JsonObject json = new JsonObject();
        json.addProperty("id", album.id);
        json.addProperty("member_id", album.memberId);
        JsonObject ownerJson = new JsonObject();
        ownerJson.addProperty("id", album.memberId);
        ownerJson.addProperty("username", owner == null ? "" : owner.username);
        ownerJson.addProperty("full_name", owner == null ? "" : owner.fullName);
        json.add("owner", ownerJson);
        json.addProperty("name", album.name);
        json.addProperty("description", album.description);
        json.addProperty("type", album.type);
        json.addProperty("source", album.source);
        json.addProperty("rating", album.rating);
        json.addProperty("picture_source", album.pictureSource);
        json.addProperty("share_type", album.sharedWith.getOrDefault(caller.id, ""));
        json.addProperty("hidden", String.valueOf(hiddenBy(caller).contains(album.id)));
        json.addProperty("temporary", album.temporary);
        json.addProperty("picture_count", album.pictures.size());
        json.addProperty("shared_count", album.sharedWith.size());
        json.addProperty("favorited_count", album.favoritedBy.size());
        json.addProperty("favorited", album.favoritedBy.contains(caller.id));
        if (numericTs) {
            json.addProperty("ts", album.created);
        } else {
            json.addProperty("ts", stamp(album.created));
        }
        json.addProperty("thumbnail", thumbnail(album));
        json.add("categories", strings(album.categories));
        json.add("keywords", strings(album.keywords));
        if (!album.feeds.isEmpty()) {
            JsonObject properties = new JsonObject();
            for (JsonObject feed : album.feeds) {
                JsonObject search = new JsonObject();
                search.addProperty("SEARCH", feed.has("search") ? feed.get("search").getAsString() : "");
                properties.add(feed.get("name").getAsString().toUpperCase(Locale.ROOT), search);
            }
            json.add("feed_properties", properties);
        }
        Frame frame = album.frameId == null ? null : frames.get(album.frameId);
        if (frame != null) {
            JsonObject properties = new JsonObject();
            properties.addProperty("frame_id", frame.id);
            properties.addProperty("frame_label", frame.label());
            properties.addProperty("pelsara_mode_enabled", frame.values.get("pelsara_mode_enabled").getAsBoolean());
            properties.addProperty("pelsara_queue_size", frame.values.get("pelsara_queue_size").getAsInt());
            properties.addProperty("pelsara_new_picture_count", 0);
            json.add("pelsara_properties", properties);
        }
        return json;
    }

    // ---------------------------------------------------------------- invites and the log

    static boolean isInvitee(Invite invite, Member member) {
        return member != null && (member.id.equals(invite.toMemberId)
                || invite.toEmail != null && invite.toEmail.equalsIgnoreCase(member.email));
    }

    /**
     * Adds an entry to the member's activity log, as MyActivityAdapter and MyActivityDetail read
     * it: {actor, actor_id, message, when, album_id, picture_id}.
     */
    void log(String memberId, Member actor, String message, String albumId, String pictureId) {
        if (memberId == null || memberId.equals(actor.id) || !server.members.containsKey(memberId)) {
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("actor", actor.username);
        entry.addProperty("actor_id", actor.id);
        entry.addProperty("message", actor.username + " " + message);
        SimpleDateFormat when = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        when.setTimeZone(TimeZone.getTimeZone("UTC"));
        entry.addProperty("when", when.format(new Date()));
        if (albumId != null) {
            entry.addProperty("album_id", albumId);
        }
        if (pictureId != null) {
            entry.addProperty("picture_id", pictureId);
        }
        logs.computeIfAbsent(memberId, k -> new ArrayList<>()).add(0, entry);
    }

    /** Logs the entry for everyone who has the album but the actor: owner and members. */
    void logAlbum(Album album, Member actor, String message, String pictureId) {
        log(album.memberId, actor, message, album.id, pictureId);
        for (String memberId : album.sharedWith.keySet()) {
            log(memberId, actor, message, album.id, pictureId);
        }
    }

    Subscription subscription(String memberId) {
        return subscriptions.computeIfAbsent(memberId, id -> new Subscription());
    }

    // ---------------------------------------------------------------- helpers

    /** The app's time stamp, yyyyMMdd'T'HHmmss'Z' in UTC. */
    static String stamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** The strings of a sent array (or the given field of its objects); null when none was sent. */
    static List<String> strings(JsonElement sent, String field) {
        if (sent == null || !sent.isJsonArray()) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (JsonElement element : sent.getAsJsonArray()) {
            if (field != null && element.isJsonObject() && element.getAsJsonObject().has(field)) {
                values.add(element.getAsJsonObject().get(field).getAsString());
            } else if (element.isJsonPrimitive() && !values.contains(element.getAsString())) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }
}
