// Stand-in for the app's backend (see StandInServer): the album actions of activity/album
// (AlbumDetailsNew, AlbumImageDetail, EditAlbumActivity, PublicAlbumDetail and the album lists).
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for GetAlbum, GetPicture, SetAlbum, NewPicture, DeletePicture, Bookmark,
 * FavoriteAlbum, GetFavorites, GetSharedChannelUrl and GetAlbumShareStatus, on albums and pictures kept per
 * member. Pictures are served as small generated JPEGs at GET /image/<uuid>.
 */
public final class AlbumActions {

    private static final Map<StandInServer, AlbumActions> BY_SERVER = new WeakHashMap<>();

    /** One album. shareType "" is private; "PUBLIC" (a published CHANNEL) is listed for all. */
    public static final class Album {
        public final String id;
        public final String memberId;
        public String name = "";
        public String description = "";
        public String type = "UPLOAD";
        public String shareType = "";
        public String pictureSource = "";
        /** Where the pictures came from ("" or "PHOTOS" for uploads): the type going private. */
        public String source = "";
        public final long ts;
        public final List<String> categories = new ArrayList<>();
        public final List<String> keywords = new ArrayList<>();
        public final List<Picture> pictures = new ArrayList<>();
        public final Set<String> favoritedBy = new LinkedHashSet<>();
        /** Members it is shared with, by id, and their share type (VIEWER, COLLABORATOR). */
        public final Map<String, String> sharedWith = new LinkedHashMap<>();

        Album(String id, String memberId, long ts) {
            this.id = id;
            this.memberId = memberId;
            this.ts = ts;
        }
    }

    /** One picture of an album. */
    public static final class Picture {
        public final String uuid;
        public final String name;
        final long ts;

        Picture(String uuid, String name, long ts) {
            this.uuid = uuid;
            this.name = name;
            this.ts = ts;
        }
    }

    private final StandInServer server;
    /** Albums by id, in creation order. */
    final Map<String, Album> albums = new LinkedHashMap<>();
    /** Album ids each member hid, by member id: their own, or their source albums ("<member id>$<id>"). */
    private final Map<String, Set<String>> hidden = new LinkedHashMap<>();
    private long nextId = 5001;

    private AlbumActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        AlbumActions a = new AlbumActions(server);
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
        server.register("GetAlbum", true, this::getAlbum);
        server.register("GetPicture", true, this::getPicture);
        server.register("SetAlbum", true, this::setAlbum);
        server.register("NewPicture", true, this::newPicture);
        server.register("DeletePicture", true, this::deletePicture);
        server.register("Bookmark", true, this::bookmark);
        server.register("FavoriteAlbum", true, this::favoriteAlbum);
        server.register("GetFavorites", true, this::getFavorites);
        server.register("GetSharedChannelUrl", true, this::getSharedChannelUrl);
        server.register("GetAlbumShareStatus", true, this::getAlbumShareStatus);
    }

    /** The album store of this server. */
    public static AlbumActions of(StandInServer server) {
        AlbumActions a;
        synchronized (BY_SERVER) {
            a = BY_SERVER.get(server);
        }
        a.bind();
        return a;
    }

    // ---------------------------------------------------------------- for tests and start

    /** Adds an album of the member with pictures of the given names. */
    public Album addAlbum(Member member, String name, String... pictureNames) {
        synchronized (server) {
            Album album = newAlbum(member.id);
            album.name = name;
            for (String pictureName : pictureNames) {
                album.pictures.add(new Picture(newId("pic"), pictureName, tick()));
            }
            return album;
        }
    }

    /** The album with this id, or null. */
    public Album album(String id) {
        synchronized (server) {
            return albums.get(id);
        }
    }

    /** The album ids the member hid. */
    public Set<String> hidden(Member member) {
        synchronized (server) {
            return new LinkedHashSet<>(hidden.getOrDefault(member.id, new LinkedHashSet<>()));
        }
    }

    /** All albums, in creation order. */
    public List<Album> albums() {
        synchronized (server) {
            return new ArrayList<>(albums.values());
        }
    }

    // ---------------------------------------------------------------- actions

    /**
     * GetAlbum: {id} one album (the caller's, or a public one), {ids} those of them, or else the
     * caller's albums and those shared with the caller, all or by "type"; "hidden_only" answers
     * the caller's hidden ones as HiddenAlbumResponse {"albums":[{"album":id}]}.
     * Answers {"albums":[...]}.
     */
    private Reply getAlbum(Call call) {
        JsonArray list = new JsonArray();
        String id = call.text("id");
        JsonElement ids = call.body.get("ids");
        if (id != null || (ids != null && ids.isJsonArray())) {
            List<String> wanted = new ArrayList<>();
            if (id != null) {
                wanted.add(id);
            } else {
                for (JsonElement e : ids.getAsJsonArray()) {
                    wanted.add(e.getAsString());
                }
            }
            for (String one : wanted) {
                Album album = albums.get(one);
                if (album != null && canSee(call.member, album)) {
                    list.add(albumJson(album, call.member));
                }
            }
        } else {
            String type = call.text("type");
            boolean hiddenOnly = "true".equals(call.text("hidden_only"));
            if (hiddenOnly) {
                for (String hiddenId : hidden(call.member)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("album", hiddenId);
                    list.add(entry);
                }
            } else {
                for (Album album : albums.values()) {
                    if ((album.memberId.equals(call.member.id) || album.sharedWith.containsKey(call.member.id))
                            && (type == null || type.equalsIgnoreCase(album.type))) {
                        list.add(albumJson(album, call.member));
                    }
                }
            }
        }
        return Reply.success("albums", list);
    }

    /** GetPicture {album_id}: answers {"pictures":[{uuid, album_id, member_id, name, url, ts}]}. */
    private Reply getPicture(Call call) {
        Album album = albums.get(call.text("album_id"));
        if (album == null || !canSee(call.member, album)) {
            return Reply.error("No such album.");
        }
        JsonArray list = new JsonArray();
        for (Picture picture : album.pictures) {
            JsonObject json = new JsonObject();
            json.addProperty("uuid", picture.uuid);
            json.addProperty("album_id", album.id);
            json.addProperty("member_id", album.memberId);
            json.addProperty("name", picture.name);
            json.addProperty("url", call.baseUrl + "image/" + picture.uuid);
            json.addProperty("ts", stamp(picture.ts));
            list.add(json);
        }
        return Reply.success("pictures", list);
    }

    /**
     * SetAlbumRequest: without an id creates an album of the caller; with one, updates the
     * caller's album: name, description, type ("DELETED" removes it, "CHANNEL" publishes it),
     * categories, keywords; method "hide"/"unhide" hides it, or one of the caller's source albums,
     * for the caller or not. Answers {"id"}.
     */
    private Reply setAlbum(Call call) {
        String id = call.text("id");
        String method = call.text("method");
        if (id != null && ("hide".equals(method) || "unhide".equals(method))) {
            Album album = albums.get(id);
            if (album == null ? !id.startsWith(call.member.id + "$") : !album.memberId.equals(call.member.id)) {
                return Reply.error("You can only hide your own albums.");
            }
            Set<String> ids = hidden.computeIfAbsent(call.member.id, k -> new LinkedHashSet<>());
            if ("hide".equals(method)) {
                ids.add(id);
            } else {
                ids.remove(id);
            }
            return Reply.success("id", id);
        }
        Album album;
        if (id == null) {
            String name = call.text("name");
            if (name == null) {
                return Reply.error("Please enter an album name.");
            }
            album = newAlbum(call.member.id);
        } else {
            album = albums.get(id);
            if (album == null || !album.memberId.equals(call.member.id)) {
                return Reply.error("You can only change your own albums.");
            }
        }
        String name = call.str("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                return Reply.error("Please enter an album name.");
            }
            album.name = name.trim();
        }
        String description = call.str("description");
        if (description != null) {
            album.description = description;
        }
        String type = call.text("type");
        if ("DELETED".equals(type)) {
            albums.remove(album.id);
        } else if (type != null) {
            album.type = type;
            album.shareType = "CHANNEL".equals(type) ? "PUBLIC" : "";
        }
        replace(album.categories, call.body.get("categories"));
        replace(album.keywords, call.body.get("keywords"));
        return Reply.success("id", album.id);
    }

    /** NewPicture {album_id, uuid | name}: adds a picture to the caller's album. */
    private Reply newPicture(Call call) {
        Album album = albums.get(call.text("album_id"));
        if (album == null || !album.memberId.equals(call.member.id)) {
            return Reply.error("You can only add pictures to your own albums.");
        }
        String uuid = call.text("uuid");
        Picture picture = new Picture(uuid == null ? newId("pic") : uuid, orEmpty(call.text("name")), tick());
        album.pictures.add(picture);
        return Reply.success("uuid", picture.uuid);
    }

    /** DeletePicture {album_id, uuid}: removes the picture from the caller's album. */
    private Reply deletePicture(Call call) {
        Album album = albums.get(call.text("album_id"));
        if (album == null || !album.memberId.equals(call.member.id)) {
            return Reply.error("You can only delete pictures of your own albums.");
        }
        Picture picture = find(album, call.text("uuid"));
        if (picture == null) {
            return Reply.error("No such picture in this album.");
        }
        album.pictures.remove(picture);
        return Reply.success();
    }

    /**
     * BookMarkRequest {method:"add"|"remove", uuid}: adds the picture to, or removes it from, the
     * caller's BOOKMARK album (made on the first add).
     */
    private Reply bookmark(Call call) {
        String uuid = call.text("uuid");
        String method = call.text("method");
        Picture source = null;
        for (Album album : albums.values()) {
            if (canSee(call.member, album) && find(album, uuid) != null) {
                source = find(album, uuid);
            }
        }
        Album marks = null;
        for (Album album : albums.values()) {
            if (album.memberId.equals(call.member.id) && "BOOKMARK".equals(album.type)) {
                marks = album;
            }
        }
        if ("add".equals(method)) {
            if (source == null) {
                return Reply.error("No such picture.");
            }
            if (marks == null) {
                marks = newAlbum(call.member.id);
                marks.name = "Favorites";
                marks.type = "BOOKMARK";
            }
            if (find(marks, uuid) == null) {
                marks.pictures.add(new Picture(source.uuid, source.name, tick()));
            }
        } else if ("remove".equals(method) || "remove_image".equals(method)) {
            Picture marked = marks == null ? null : find(marks, uuid);
            if (marked == null) {
                return Reply.error("This picture is not bookmarked.");
            }
            marks.pictures.remove(marked);
        } else {
            return Reply.error("Unknown bookmark method: " + method);
        }
        return Reply.success();
    }

    /** SendFavRequest {method:"add"|"delete", id}: the caller favourites a public album or not. */
    private Reply favoriteAlbum(Call call) {
        Album album = albums.get(call.text("id"));
        if (album == null || !canSee(call.member, album)) {
            return Reply.error("No such album.");
        }
        String method = call.text("method");
        if ("add".equals(method)) {
            album.favoritedBy.add(call.member.id);
        } else if ("delete".equals(method)) {
            album.favoritedBy.remove(call.member.id);
        } else {
            return Reply.error("Unknown favorite method: " + method);
        }
        return Reply.success();
    }

    /** {action:"GetFavorites"}: {"favorites":[...]}, the albums the caller favourited. */
    private Reply getFavorites(Call call) {
        JsonArray list = new JsonArray();
        for (Album album : albums.values()) {
            if (album.favoritedBy.contains(call.member.id) && canSee(call.member, album)) {
                list.add(albumJson(album, call.member));
            }
        }
        return Reply.success("favorites", list);
    }

    /** {action:"GetSharedChannelUrl", id}: {"url"} of a public album's page. */
    private Reply getSharedChannelUrl(Call call) {
        Album album = albums.get(call.text("id"));
        if (album == null || !canSee(call.member, album)) {
            return Reply.error("No such album.");
        }
        return Reply.success("url", call.baseUrl + "channel/" + album.id);
    }

    /** {action:"GetAlbumShareStatus", id}: the owner alone, no invites (sharing is not kept). */
    private Reply getAlbumShareStatus(Call call) {
        Album album = albums.get(call.text("id"));
        if (album == null || !canSee(call.member, album)) {
            return Reply.error("No such album.");
        }
        JsonObject owner = new JsonObject();
        owner.addProperty("member_id", album.memberId);
        owner.addProperty("share_type", "OWNER");
        JsonArray members = new JsonArray();
        members.add(owner);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("members", members);
        body.add("invites", new JsonArray());
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- images

    /** GET /image/<uuid>[?width=..]: a small generated JPEG in a colour taken from the id. */
    static void serveImage(HttpExchange exchange, String uuid) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((uuid.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        byte[] bytes = out.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    private boolean canSee(Member member, Album album) {
        return album.memberId.equals(member.id) || !album.shareType.isEmpty()
                || album.sharedWith.containsKey(member.id);
    }

    private JsonObject albumJson(Album album, Member caller) {
        JsonObject json = new JsonObject();
        json.addProperty("id", album.id);
        json.addProperty("member_id", album.memberId);
        json.addProperty("name", album.name);
        json.addProperty("description", album.description);
        json.addProperty("type", album.type);
        json.addProperty("source", album.source);
        json.addProperty("share_type", album.sharedWith.getOrDefault(caller.id, album.shareType));
        json.addProperty("picture_source", album.pictureSource);
        json.addProperty("hidden", String.valueOf(hidden(caller).contains(album.id)));
        json.addProperty("picture_count", album.pictures.size());
        json.addProperty("favorited_count", album.favoritedBy.size());
        json.addProperty("favorited", album.favoritedBy.contains(caller.id));
        json.addProperty("ts", stamp(album.ts));
        json.addProperty("thumbnail", album.pictures.isEmpty()
                ? server.configuration.get("defaultImageID") : album.pictures.get(0).uuid);
        json.add("categories", strings(album.categories));
        json.add("keywords", strings(album.keywords));
        Member owner = server.members.get(album.memberId);
        if (owner != null) {
            JsonObject ownerJson = new JsonObject();
            ownerJson.addProperty("id", owner.id);
            ownerJson.addProperty("username", owner.username);
            ownerJson.addProperty("full_name", owner.fullName);
            json.add("owner", ownerJson);
        }
        return json;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static void replace(List<String> target, JsonElement values) {
        if (values != null && values.isJsonArray()) {
            target.clear();
            for (JsonElement value : values.getAsJsonArray()) {
                if (!target.contains(value.getAsString())) {
                    target.add(value.getAsString());
                }
            }
        }
    }

    private static Picture find(Album album, String uuid) {
        for (Picture picture : album.pictures) {
            if (picture.uuid.equals(uuid)) {
                return picture;
            }
        }
        return null;
    }

    private Album newAlbum(String memberId) {
        Album album = new Album(newId("alb"), memberId, tick());
        albums.put(album.id, album);
        return album;
    }

    private String newId(String prefix) {
        return prefix + nextId++;
    }

    private long tick() {
        return nextId++;
    }

    /** The app's time stamp (yyyyMMdd'T'HHmmss'Z'): a minute per tick from 1 January 2026. */
    private static String stamp(long tick) {
        return DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'")
                .format(LocalDateTime.of(2026, 1, 1, 0, 0).plusMinutes(tick - 5000));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
