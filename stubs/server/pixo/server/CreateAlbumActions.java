// Stand-in for the app's backend (see StandInServer): the actions of the album creation screens
// (activity/create_new_album, service/UploadService) and the multipart upload they post pictures to.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for SetAlbum, NewPicture, DeletePicture, GetCategories, GetAlbum (also SyncManager's
 * sourceids_only form),
 * GetSharedChannelUrl, ShareAlbum, GetAlbumShareStatus, GetSources, GetSourceAlbums, GetSourcePictures and
 * GetSourceParameters, the pictures of the photo
 * sources (generated images), and the upload URL that
 * NewPicture hands out (POST upload/ with the parts "key" = picture id and "file"). Albums are
 * kept per member with their pictures; uploaded files are kept in memory.
 */
public final class CreateAlbumActions {

    /** Path of the upload URL; the query mimics a signed storage URL. */
    static final String UPLOAD_PATH = "/upload/";

    /** Path of the photo sources' pictures: source/<source>/<album>-<n>.jpg. */
    static final String SOURCE_PATH = "/source/";

    /** The photo sources that activity/model/SourcesData names, each with albums of its own. */
    public static final String[] SOURCES = {"Instagram", "Pinterest", "Google Photos", "Facebook",
            "Flickr", "Prime Photos", "Pelsara"};

    /** Albums of every photo source; each holds PICTURES_PER_ALBUM generated pictures. */
    static final String[] SOURCE_ALBUMS = {"Summer", "Friends"};
    static final int PICTURES_PER_ALBUM = 3;

    /** The categories GetCategories offers. */
    public static final String[] CATEGORIES = {"Animals", "Art", "Family", "Food", "Nature", "Sports", "Travel"};

    /** One picture of an album; its id is "<album id>$<uuid>". */
    public static final class Picture {
        public final String id;
        public final String name;
        public final String sourceId;
        public byte[] file;
        /** Where an imported picture comes from. */
        public String url = "";

        Picture(String id, String name, String sourceId) {
            this.id = id;
            this.name = name;
            this.sourceId = sourceId;
        }
    }

    /** An album as SetAlbum stores it. */
    public static final class Album {
        public final String id;
        public final String ownerId;
        public String name = "";
        public String description = "";
        public String type = "";
        public String rating = "";
        /** The photo source its pictures were imported from (NewPicture's source), if any. */
        public String pictureSource = "";
        public final List<String> categories = new ArrayList<>();
        public final List<String> keywords = new ArrayList<>();
        public final List<String> localAlbums = new ArrayList<>();
        public final List<Picture> pictures = new ArrayList<>();
        /** Member id to share type (VIEWER, ...) of the members it is shared with. */
        public final Map<String, String> shares = new LinkedHashMap<>();

        Album(String id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    private final StandInServer server;
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private long nextAlbumId = 5001;

    private static final Map<StandInServer, CreateAlbumActions> BY_SERVER = new HashMap<>();

    private CreateAlbumActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        CreateAlbumActions a = new CreateAlbumActions(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, a);
        }
        server.context(UPLOAD_PATH, a::upload);
        server.context(SOURCE_PATH, a::sourcePicture);
        a.bind();
    }

    /**
     * Makes this area's handlers answer its actions. Several areas serve some actions (GetAlbum,
     * GetFrame, ...) from their own data: the area bound last answers them.
     */
    private void bind() {
        server.register("SetAlbum", true, this::setAlbum);
        server.register("NewPicture", true, this::newPicture);
        server.register("DeletePicture", true, this::deletePicture);
        server.register("GetCategories", false, this::getCategories);
        server.register("GetAlbum", true, this::getAlbum);
        server.register("GetSharedChannelUrl", true, this::getSharedChannelUrl);
        server.register("ShareAlbum", true, this::shareAlbum);
        server.register("GetAlbumShareStatus", true, this::getAlbumShareStatus);
        server.register("GetSources", true, this::getSources);
        server.register("GetSourceAlbums", true, this::getSourceAlbums);
        server.register("GetSourcePictures", true, this::getSourcePictures);
        server.register("GetSourceParameters", true, this::getSourceParameters);
    }

    /** The album-creation actions of a server, bound to answer them (see bind). */
    public static CreateAlbumActions of(StandInServer server) {
        CreateAlbumActions a;
        synchronized (BY_SERVER) {
            a = BY_SERVER.get(server);
        }
        a.bind();
        return a;
    }

    /** The albums of the member with this id, oldest first (for tests and the start). */
    public static List<Album> albumsOf(StandInServer server, String memberId) {
        CreateAlbumActions a;
        synchronized (BY_SERVER) {
            a = BY_SERVER.get(server);
        }
        synchronized (server) {
            List<Album> found = new ArrayList<>();
            for (Album album : a.albums.values()) {
                if (album.ownerId.equals(memberId)) {
                    found.add(album);
                }
            }
            return found;
        }
    }

    /**
     * SetAlbumRequest {action, id, name, description, type, rating, hero, categories, keywords,
     * local_albums, feeds}: an empty or unknown id creates an album (a name is needed), a known one
     * of the caller's is updated with the fields sent; feeds add their pictures (feedPictures).
     * Answers {"success":true,"id":...}.
     */
    private Reply setAlbum(Call call) {
        String id = call.text("id");
        Album album = id == null ? null : albums.get(id);
        if (album != null && !album.ownerId.equals(call.member.id)) {
            return Reply.error("You can only change your own albums.");
        }
        List<String[]> feed = feedPictures(call);
        if (feed == null) {
            return Reply.error("Unknown feed.");
        }
        if (album == null) {
            if (call.text("name") == null) {
                return Reply.error("Please enter an album name.");
            }
            album = new Album(id != null ? id : String.valueOf(nextAlbumId++), call.member.id);
            albums.put(album.id, album);
        }
        String name = call.text("name");
        if (name != null) {
            album.name = name;
        }
        String description = call.str("description");
        if (description != null) {
            album.description = description.trim();
        }
        String type = call.text("type");
        if (type != null) {
            album.type = type.toUpperCase(Locale.ROOT);
        }
        String rating = call.text("rating");
        if (rating != null) {
            album.rating = rating;
        }
        replace(album.categories, call.body.get("categories"), null);
        replace(album.keywords, call.body.get("keywords"), null);
        replace(album.localAlbums, call.body.get("local_albums"), "name");
        for (String[] from : feed) {
            Picture picture = new Picture(album.id + "$" + UUID.randomUUID(), from[1] + " " + from[2],
                    from[1] + "-" + from[2]);
            picture.url = sourceUrl(call, from[0], from[1], Integer.parseInt(from[2]));
            picture.file = sourceFile(picture.url);
            album.pictures.add(picture);
        }
        return Reply.success("id", album.id);
    }

    /**
     * NewPictureRequest {action, method:"upload", album_id, source, pictures:[{name, sourceid}]}:
     * adds one picture per entry to the caller's album and answers {"picture_ids":[...] in request
     * order, "upload_url"}; each file is then posted to the upload URL under its picture id.
     */
    private Reply newPicture(Call call) {
        Album album = ownAlbum(call, call.text("album_id"));
        if (album == null) {
            return Reply.error("No such album.");
        }
        String method = call.text("method");
        if (call.text("source") != null) {
            album.pictureSource = call.text("source");
        }
        if ("import_album".equals(method)) {
            return importAlbums(call, album);
        }
        if (!"upload".equals(method) && !"import".equals(method)) {
            return Reply.error("Unknown NewPicture method: " + method);
        }
        JsonElement pictures = call.body.get("pictures");
        if (pictures == null || !pictures.isJsonArray() || pictures.getAsJsonArray().size() == 0) {
            return Reply.error("No pictures were given.");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement entry : pictures.getAsJsonArray()) {
            JsonObject data = entry.isJsonObject() ? entry.getAsJsonObject() : new JsonObject();
            Picture picture = new Picture(album.id + "$" + UUID.randomUUID(),
                    data.has("name") ? data.get("name").getAsString() : "",
                    data.has("sourceid") ? data.get("sourceid").getAsString() : "");
            if ("import".equals(method)) {
                picture.url = data.has("url") ? data.get("url").getAsString() : "";
                picture.file = sourceFile(picture.url);
                if (picture.file == null) {
                    return Reply.error("Cannot import " + picture.url);
                }
            }
            album.pictures.add(picture);
            ids.add(picture.id);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("picture_ids", ids);
        // The app cuts the character before '?' (a storage bucket's root "/"), as for share-upload.
        body.addProperty("upload_url", call.baseUrl + UPLOAD_PATH.substring(1) + "/?policy=stand-in");
        return Reply.ok(body);
    }

    /**
     * SetAlbumRequest feeds [{name, search}] and target_picture_count (a FEED album): up to that
     * many pictures {source, album, n} of the feeds' sources, of the source albums the search
     * names (any case, e.g. "#summer") or of all; empty without feeds, null for an unknown source.
     */
    private static List<String[]> feedPictures(Call call) {
        List<String[]> found = new ArrayList<>();
        JsonElement feeds = call.body.get("feeds");
        if (feeds == null || !feeds.isJsonArray()) {
            return found;
        }
        JsonElement target = call.body.get("target_picture_count");
        int count = target == null ? 0 : target.getAsInt();
        for (JsonElement entry : feeds.getAsJsonArray()) {
            JsonObject feed = entry.getAsJsonObject();
            String source = sourceName(feed.has("name") ? feed.get("name").getAsString() : null);
            if (source == null) {
                return null;
            }
            String search = feed.has("search") ? feed.get("search").getAsString().toLowerCase(Locale.ROOT) : "";
            for (String album : SOURCE_ALBUMS) {
                boolean named = search.isEmpty() || search.contains(album.toLowerCase(Locale.ROOT));
                for (int n = 1; n <= PICTURES_PER_ALBUM && named && found.size() < count; n++) {
                    found.add(new String[]{source, album, String.valueOf(n)});
                }
            }
        }
        return found;
    }

    /** NewPictureRequest {method:"import_album", source, source_album_ids}: copies those albums. */
    private Reply importAlbums(Call call, Album album) {
        String source = sourceName(call.text("source"));
        JsonElement ids = call.body.get("source_album_ids");
        if (source == null || ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Reply.error("No source albums were given.");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            String sourceAlbum = id.getAsString();
            if (!java.util.Arrays.asList(SOURCE_ALBUMS).contains(sourceAlbum)) {
                return Reply.error("No such album on " + source + ": " + sourceAlbum);
            }
            for (int n = 1; n <= PICTURES_PER_ALBUM; n++) {
                Picture picture = new Picture(album.id + "$" + UUID.randomUUID(), sourceAlbum + " " + n,
                        sourceAlbum + "-" + n);
                picture.url = sourceUrl(call, source, sourceAlbum, n);
                picture.file = sourceFile(picture.url);
                album.pictures.add(picture);
            }
        }
        return Reply.success();
    }

    /**
     * GetSources: {"sources":[{name, has_albums, has_public_search, enabled, ...}]}, the photo
     * sources a member can make albums from.
     */
    private Reply getSources(Call call) {
        JsonArray sources = new JsonArray();
        for (String name : SOURCES) {
            JsonObject source = new JsonObject();
            source.addProperty("name", name);
            source.addProperty("is_feed", false);
            source.addProperty("has_albums", true);
            source.addProperty("has_public_search", false);
            source.addProperty("enabled", true);
            source.addProperty("username", call.member.username);
            source.addProperty("token_expired", false);
            sources.add(source);
        }
        return Reply.success("sources", sources);
    }

    /** SourcesRequest {action, source}: {"albums":[{id, name, thumbnail, picture_count, ...}]}. */
    private Reply getSourceAlbums(Call call) {
        String source = sourceName(call.text("source"));
        if (source == null) {
            return Reply.error("Unknown photo source: " + call.text("source"));
        }
        JsonArray list = new JsonArray();
        for (String name : SOURCE_ALBUMS) {
            JsonObject album = new JsonObject();
            album.addProperty("id", name);
            album.addProperty("name", name);
            album.addProperty("thumbnail", sourceUrl(call, source, name, 1));
            album.addProperty("picture_count", PICTURES_PER_ALBUM);
            album.addProperty("picture_source", source.toLowerCase(Locale.ROOT));
            album.addProperty("source", source.toLowerCase(Locale.ROOT));
            album.addProperty("type", "SOURCE");
            album.addProperty("member_id", call.member.id);
            list.add(album);
        }
        return Reply.success("albums", list);
    }

    /**
     * SourcesRequest {action, source, id?}: {"pictures":[{id, name, url, thumbnail}]}, those of
     * the source album named by id, or of all its albums.
     */
    private Reply getSourcePictures(Call call) {
        String source = sourceName(call.text("source"));
        if (source == null) {
            return Reply.error("Unknown photo source: " + call.text("source"));
        }
        String only = call.text("id");
        JsonArray list = new JsonArray();
        for (String album : SOURCE_ALBUMS) {
            for (int n = 1; n <= PICTURES_PER_ALBUM && (only == null || only.equals(album)); n++) {
                JsonObject picture = new JsonObject();
                picture.addProperty("id", album + "-" + n);
                picture.addProperty("name", album + " " + n);
                picture.addProperty("url", sourceUrl(call, source, album, n));
                picture.addProperty("thumbnail", sourceUrl(call, source, album, n));
                list.add(picture);
            }
        }
        return Reply.success("pictures", list);
    }

    /**
     * SourcesRequest {action, source}: {"has_token", "source_type_has_albums", "myboards":{"data":
     * [{id, name, image:{"60x60":{url}}}]}, "following":{"data":[]}}, the boards of a source.
     */
    private Reply getSourceParameters(Call call) {
        String source = sourceName(call.text("source"));
        if (source == null) {
            return Reply.error("Unknown photo source: " + call.text("source"));
        }
        JsonArray boards = new JsonArray();
        for (String name : SOURCE_ALBUMS) {
            JsonObject url = new JsonObject();
            url.addProperty("url", sourceUrl(call, source, name, 1));
            JsonObject image = new JsonObject();
            image.add("60x60", url);
            JsonObject board = new JsonObject();
            board.addProperty("id", name);
            board.addProperty("name", name);
            board.add("image", image);
            boards.add(board);
        }
        JsonObject myboards = new JsonObject();
        myboards.add("data", boards);
        JsonObject following = new JsonObject();
        following.add("data", new JsonArray());
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("has_token", true);
        body.addProperty("source_type_has_albums", true);
        body.add("myboards", myboards);
        body.add("following", following);
        return Reply.ok(body);
    }

    /** SetAlbumRequest {action:"DeletePicture", album_id, uuid}: removes that picture. */
    private Reply deletePicture(Call call) {
        Album album = ownAlbum(call, call.text("album_id"));
        String uuid = call.text("uuid");
        if (album == null || uuid == null) {
            return Reply.error("No such album.");
        }
        for (Picture picture : album.pictures) {
            if (picture.id.equals(uuid) || picture.id.endsWith("$" + uuid)) {
                album.pictures.remove(picture);
                return Reply.success();
            }
        }
        return Reply.error("No such picture.");
    }

    /**
     * SendEmailInvitationRequest {action:"ShareAlbum", id, members:[{member_id, share_type}]}:
     * shares the caller's album with those members (share type NONE takes one off); answers one
     * result per member, in order.
     */
    private Reply shareAlbum(Call call) {
        Album album = ownAlbum(call, call.text("id"));
        JsonElement members = call.body.get("members");
        if (album == null) {
            return Reply.error("No such album.");
        }
        if (members == null || !members.isJsonArray() || members.getAsJsonArray().size() == 0) {
            return Reply.error("No members were given.");
        }
        Map<String, String> shares = new LinkedHashMap<>();
        for (JsonElement entry : members.getAsJsonArray()) {
            JsonObject invite = entry.getAsJsonObject();
            String id = invite.has("member_id") ? invite.get("member_id").getAsString() : null;
            if (id == null || server.members.get(id) == null || id.equals(album.ownerId)) {
                return Reply.error("Cannot share with member " + id + ".");
            }
            String type = invite.has("share_type") ? invite.get("share_type").getAsString() : "VIEWER";
            if ("NONE".equalsIgnoreCase(type) && !album.shares.containsKey(id)) {
                return Reply.error("This person does not share the album.");
            }
            shares.put(id, type.toUpperCase(Locale.ROOT));
        }
        album.shares.putAll(shares);
        album.shares.values().removeIf("NONE"::equals);
        JsonArray results = new JsonArray();
        for (String id : shares.keySet()) {
            JsonObject result = new JsonObject();
            result.addProperty("invite_url", call.baseUrl + "album/" + album.id + "?member=" + id);
            JsonObject item = new JsonObject();
            item.add("result", result);
            results.add(item);
        }
        return Reply.success("results", results);
    }

    /**
     * SendAlbumShareStatusRequeset {action, id}: {"members":[{member_id, share_type}], "invites":[]}
     * of the caller's album, in the order they were shared with; an unknown album has none.
     */
    private Reply getAlbumShareStatus(Call call) {
        Album album = ownAlbum(call, call.text("id"));
        JsonArray members = new JsonArray();
        if (album != null) {
            for (Map.Entry<String, String> share : album.shares.entrySet()) {
                JsonObject member = new JsonObject();
                member.addProperty("member_id", share.getKey());
                member.addProperty("share_type", share.getValue());
                members.add(member);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("members", members);
        body.add("invites", new JsonArray());
        return Reply.ok(body);
    }

    /** GetChannelsRequest {action:"GetCategories"}: {"categories":[{name, group}]}. */
    private Reply getCategories(Call call) {
        JsonArray categories = new JsonArray();
        for (String name : CATEGORIES) {
            JsonObject category = new JsonObject();
            category.addProperty("name", name);
            category.addProperty("group", "channel");
            categories.add(category);
        }
        return Reply.success("categories", categories);
    }

    /**
     * GetAlbumRequest {action, id}: {"albums":[album]} (CustomAlbumResponse.AlbumsBean keys) for an
     * album of the caller's or a published one; an unknown id gives an empty list.
     */
    private Reply getAlbum(Call call) {
        if ("true".equals(call.text("sourceids_only"))) {
            return getSourceIds(call);
        }
        Album album = albums.get(String.valueOf(call.text("id")));
        JsonArray list = new JsonArray();
        if (album != null && (album.ownerId.equals(call.member.id) || "CHANNEL".equals(album.type)
                || album.shares.containsKey(call.member.id))) {
            list.add(albumJson(album, call.member));
        }
        return Reply.success("albums", list);
    }

    /**
     * GetAlbumRequest {action, ids, member_id, sourceids_only:"true"} (SyncManager): for each of the
     * caller's albums named, {"albums":[{album, pictures:[{uuid, sourceid}]}]}.
     */
    private Reply getSourceIds(Call call) {
        JsonArray list = new JsonArray();
        JsonElement ids = call.body.get("ids");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            Album album = ownAlbum(call, id.getAsString());
            if (album == null) {
                continue;
            }
            JsonArray pictures = new JsonArray();
            for (Picture picture : album.pictures) {
                JsonObject entry = new JsonObject();
                entry.addProperty("uuid", picture.id.substring(picture.id.lastIndexOf('$') + 1));
                entry.addProperty("sourceid", picture.sourceId);
                pictures.add(entry);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("album", album.id);
            entry.add("pictures", pictures);
            list.add(entry);
        }
        return Reply.success("albums", list);
    }

    /** SetAlbumRequest {action:"GetSharedChannelUrl", id}: {"url"} of a published album. */
    private Reply getSharedChannelUrl(Call call) {
        Album album = albums.get(String.valueOf(call.text("id")));
        if (album == null || !"CHANNEL".equals(album.type)) {
            return Reply.error("Only a published album has a shared link.");
        }
        return Reply.success("url", call.baseUrl + "channel/" + album.id);
    }

    /**
     * POST upload/ (UploadService through the upload library, BaseActivity through
     * ApiInterface.upload): multipart with "key" = a picture id and "file"; stores the file on the
     * picture and answers 204 as a storage service does; an unknown key or no file is 400.
     */
    private void upload(HttpExchange exchange) throws IOException {
        int status;
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = "POST".equals(exchange.getRequestMethod())
                    ? parts(exchange.getRequestBody().readAllBytes(), contentType) : new HashMap<>();
            byte[] key = parts.get("key");
            byte[] file = parts.get("file");
            status = 400;
            synchronized (server) {
                Picture picture = key == null ? null : picture(new String(key, StandardCharsets.UTF_8));
                if (picture != null && file != null && file.length > 0) {
                    picture.file = file;
                    status = 204;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** GET source/<source>/<album>-<n>.jpg: the source's generated picture. */
    private void sourcePicture(HttpExchange exchange) throws IOException {
        byte[] image = sourceFile(exchange.getRequestURI().getPath());
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
        }
        exchange.close();
    }

    // ---------------------------------------------------------------- helpers

    /** The known source of that name (any case), or null. */
    private static String sourceName(String name) {
        for (String source : SOURCES) {
            if (source.equalsIgnoreCase(name)) {
                return source;
            }
        }
        return null;
    }

    private static String sourceUrl(Call call, String source, String album, int n) {
        return call.baseUrl + SOURCE_PATH.substring(1) + source.toLowerCase(Locale.ROOT).replace(' ', '-')
                + "/" + album + "-" + n + ".jpg";
    }

    /** A 64x48 JPEG for a source picture URL (its colour from the path), or null if not one. */
    private static byte[] sourceFile(String url) {
        int at = url == null ? -1 : url.indexOf(SOURCE_PATH);
        if (at < 0 || !url.endsWith(".jpg")) {
            return null;
        }
        String[] parts = url.substring(at + SOURCE_PATH.length(), url.length() - 4).split("/");
        if (parts.length != 2 || sourceName(parts[0].replace('-', ' ')) == null
                || !parts[1].matches("(" + String.join("|", SOURCE_ALBUMS) + ")-[1-" + PICTURES_PER_ALBUM + "]")) {
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((url.substring(at).hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject albumJson(Album album, Member caller) {
        Member owner = server.members.get(album.ownerId);
        JsonObject json = new JsonObject();
        json.addProperty("id", album.id);
        json.addProperty("member_id", album.ownerId);
        JsonObject ownerJson = new JsonObject();
        ownerJson.addProperty("id", album.ownerId);
        ownerJson.addProperty("username", owner == null ? "" : owner.username);
        ownerJson.addProperty("full_name", owner == null ? "" : owner.fullName);
        json.add("owner", ownerJson);
        json.addProperty("name", album.name);
        json.addProperty("description", album.description);
        json.addProperty("type", album.type);
        json.addProperty("rating", album.rating);
        json.addProperty("picture_source", album.pictureSource);
        json.addProperty("picture_count", album.pictures.size());
        json.addProperty("thumbnail", album.pictures.isEmpty() ? "" : album.pictures.get(0).id);
        json.addProperty("share_type", album.ownerId.equals(caller.id) ? "OWNER"
                : album.shares.getOrDefault(caller.id, "VIEWER"));
        json.addProperty("shared_count", album.shares.size());
        JsonArray categories = new JsonArray();
        album.categories.forEach(categories::add);
        json.add("categories", categories);
        JsonArray keywords = new JsonArray();
        album.keywords.forEach(keywords::add);
        json.add("keywords", keywords);
        return json;
    }

    private Album ownAlbum(Call call, String id) {
        Album album = id == null ? null : albums.get(id);
        return album != null && album.ownerId.equals(call.member.id) ? album : null;
    }

    private Picture picture(String id) {
        for (Album album : albums.values()) {
            for (Picture picture : album.pictures) {
                if (picture.id.equals(id)) {
                    return picture;
                }
            }
        }
        return null;
    }

    /** Replaces the list with the sent array's strings (or its objects' given field), if sent. */
    private static void replace(List<String> list, JsonElement sent, String field) {
        if (sent == null || !sent.isJsonArray()) {
            return;
        }
        list.clear();
        for (JsonElement element : sent.getAsJsonArray()) {
            if (field != null && element.isJsonObject() && element.getAsJsonObject().has(field)) {
                list.add(element.getAsJsonObject().get(field).getAsString());
            } else if (element.isJsonPrimitive()) {
                list.add(element.getAsString());
            }
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> parts(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim()
                .replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (start >= 0) {
            int headers = start + boundary.length() + 4;
            int content = indexOf(body, headerEnd, headers);
            int end = content < 0 ? -1 : indexOf(body, delimiter, content);
            if (end < 0) {
                break;
            }
            String head = new String(body, headers, content - headers, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                String field = head.substring(name + 6, head.indexOf('"', name + 6));
                byte[] value = new byte[end - content - headerEnd.length];
                System.arraycopy(body, content + headerEnd.length, value, 0, value.length);
                parts.put(field, value);
            }
            start = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
