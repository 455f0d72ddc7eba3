// Stand-in for the app's backend (see StandInServer): the photo sources, as activity/navigation
// (Sources, GooglePickerSession), the album creation screens and BaseActivity send their actions,
// with the providers' side that can't be had: each source's consent page (link/...), one linked
// account's albums and pictures per source (source/...), an internet search and Google's picker.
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Album;
import pixo.server.Store.Picture;

/**
 * Handlers for GetSources, UnlinkSource, GetSourceAlbums, GetSourcePictures,
 * GetSourceParameters and Create/Get/DeleteGooglePickerSession. A source is linked when the
 * member opens the redirect_url that GetSourceParameters gives (the provider's consent page,
 * GET link/&lt;source&gt;?state=..., which for Instagram goes on to its callback
 * link/instagram/Callback?code=...); Bing (the internet search) needs no account.
 */
final class SourceActions {

    /** The sources that the app's code names, as GetSources lists them. */
    static final String[] SOURCES = {"Bing", "Facebook", "Flickr", "Google Photos", "Google Picker", "Instagram",
            "Pelsara", "Pinterest", "Prime Photos"};

    /** The albums of every linked account (Instagram's are its feed); PICTURES_PER_ALBUM each. */
    static final String[] SOURCE_ALBUMS = {"Summer", "Friends"};
    static final int PICTURES_PER_ALBUM = 3;
    /** How many pictures an internet search finds. */
    static final int SEARCH_RESULTS = 6;

    private final StandInServer server;
    private final Store store;
    /** Consent page state token to {member id, source}. */
    private final Map<String, String[]> states = new HashMap<>();

    private SourceActions(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        SourceActions a = new SourceActions(server);
        server.context("/source/", a::sourcePicture);
        server.context("/link/", a::consent);
        server.context("/picker/", a::picker);
        server.register("GetSources", true, a::getSources);
        server.register("UnlinkSource", true, a::unlinkSource);
        server.register("GetSourceAlbums", true, a::getSourceAlbums);
        server.register("GetSourcePictures", true, a::getSourcePictures);
        server.register("GetSourceParameters", true, a::getSourceParameters);
        server.register("CreateGooglePickerSession", true, a::createPickerSession);
        server.register("GetGooglePickerSession", true, a::getPickerSession);
        server.register("DeleteGooglePickerSession", true, a::deletePickerSession);
    }

    /** GeneralRequestDto: {"sources":[{name, enabled, is_feed, has_albums, has_public_search, ...}]}. */
    private Reply getSources(Call call) {
        JsonArray list = new JsonArray();
        for (String name : SOURCES) {
            boolean linked = name.equals("Bing") || store.isLinked(call.member.id, name);
            JsonObject source = new JsonObject();
            source.addProperty("name", name);
            source.addProperty("enabled", linked);
            source.addProperty("is_feed", name.equals("Instagram") || name.equals("Bing"));
            source.addProperty("has_albums", !name.equals("Google Picker") && !name.equals("Bing"));
            source.addProperty("has_public_search", name.equals("Bing"));
            source.addProperty("token_expired", false);
            source.addProperty("username", linked && !name.equals("Bing") ? call.member.username : "");
            list.add(source);
        }
        return Reply.success("sources", list);
    }

    /** SourcesRequest {action:"UnlinkSource", source}: unlinks the caller's source. */
    private Reply unlinkSource(Call call) {
        String source = sourceName(call.text("source"));
        if (source == null || !store.linked.getOrDefault(call.member.id, new java.util.HashSet<>()).remove(source)) {
            return Reply.error("The source " + call.text("source") + " is not linked.");
        }
        return Reply.success();
    }

    /** The caller's linked source named in the request, or null. */
    private String linkedSource(Call call) {
        String source = sourceName(call.text("source"));
        return source != null && store.isLinked(call.member.id, source) ? source : null;
    }

    /**
     * SourcesRequest {source}: {"albums":[{id (e.g. "flickr-Summer"), name, thumbnail,
     * picture_count, ...}]} of the account.
     */
    private Reply getSourceAlbums(Call call) {
        String source = linkedSource(call);
        if (source == null) {
            return Reply.error("The source " + call.text("source") + " is not linked.");
        }
        JsonArray list = new JsonArray();
        for (String name : source.equals("Google Picker") ? new String[0] : SOURCE_ALBUMS) {
            JsonObject album = new JsonObject();
            album.addProperty("id", slug(source) + "-" + name);
            album.addProperty("name", name);
            album.addProperty("member_id", call.member.id);
            album.addProperty("thumbnail", sourceUrl(call, source, name, 1));
            album.addProperty("picture_count", PICTURES_PER_ALBUM);
            album.addProperty("picture_source", slug(source));
            album.addProperty("source", slug(source));
            album.addProperty("type", "SOURCE");
            album.addProperty("description", "Photos of " + name);
            list.add(album);
        }
        return Reply.success("albums", list);
    }

    /**
     * SourcesRequest {source, id?, start_index, max_results}: {"pictures":[{id, name, url,
     * thumbnail}]} of the account's album named by id, or of all its albums; max_results 0 is all.
     */
    private Reply getSourcePictures(Call call) {
        String source = linkedSource(call);
        if (source == null) {
            return Reply.error("The source " + call.text("source") + " is not linked.");
        }
        String only = call.text("id");
        List<JsonObject> found = new ArrayList<>();
        for (String album : SOURCE_ALBUMS) {
            if (only == null || only.endsWith(album)) {
                found.addAll(sourcePictures(call, source, album));
            }
        }
        int start = Math.min(number(call, "start_index"), found.size());
        int max = number(call, "max_results");
        JsonArray list = new JsonArray();
        found.subList(start, max > 0 ? Math.min(found.size(), start + max) : found.size()).forEach(list::add);
        return Reply.success("pictures", list);
    }

    private static int number(Call call, String key) {
        String value = call.text(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * SourcesRequest {source}: {"has_token", "redirect_url" (the consent page), "myboards":
     * {"data":[{id, name, image:{"60x60":{url}}}]}, "following":{"data":[]}}; the boards are the
     * linked account's albums.
     */
    private Reply getSourceParameters(Call call) {
        String source = sourceName(call.text("source"));
        if (source == null) {
            return Reply.error("Unknown photo source: " + call.text("source"));
        }
        boolean linked = store.isLinked(call.member.id, source);
        JsonArray boards = new JsonArray();
        for (String name : linked ? SOURCE_ALBUMS : new String[0]) {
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
        String state = UUID.randomUUID().toString().replace("-", "");
        states.put(state, new String[] {call.member.id, source});
        JsonObject myboards = new JsonObject();
        myboards.add("data", boards);
        JsonObject following = new JsonObject();
        following.add("data", new JsonArray());
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("has_token", linked);
        body.addProperty("source_type_has_albums", !source.equals("Google Picker"));
        body.addProperty("redirect_url", call.baseUrl + "link/" + slug(source) + "?state=" + state);
        body.add("myboards", myboards);
        body.add("following", following);
        return Reply.ok(body);
    }

    /**
     * GET link/&lt;source&gt;?state=...: the provider's consent page, agreed to. Links the source to
     * the member who asked for the page; Instagram goes on to its callback with a code.
     */
    private void consent(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String page;
        synchronized (server) {
            String[] asked = query.startsWith("state=") ? states.remove(query.substring(6)) : null;
            if (path.endsWith("/Callback")) {
                page = "Instagram is linked to Pixo.";
            } else if (asked == null) {
                page = null;
            } else {
                store.linkSource(asked[0], asked[1]);
                if (asked[1].equals("Instagram")) {
                    exchange.getResponseHeaders().set("Location", "/link/instagram/Callback?code=" + query.substring(6));
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                page = asked[1] + " is linked to Pixo. You can go back to the app.";
            }
        }
        byte[] html = ("<html><body><p>" + (page == null ? "This link has expired." : page) + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    // ---------------------------------------------------------------- Google Photos picker

    /** GooglePickerRequest {album_id?}: a new session {session_id, sessionId, pickerUri, ...}. */
    private Reply createPickerSession(Call call) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject session = new JsonObject();
        session.addProperty("session_id", id);
        session.addProperty("sessionId", id);
        session.addProperty("member_id", call.member.id);
        session.addProperty("selection_made", false);
        session.addProperty("picture_count", 0);
        if (call.text("album_id") != null) {
            session.addProperty("album_id", call.text("album_id"));
        }
        session.addProperty("pickerUri", call.baseUrl + "picker/" + id);
        store.pickerSessions.put(id, session);
        JsonObject body = session.deepCopy();
        body.addProperty("success", true);
        return Reply.ok(body);
    }

    /**
     * GET picker/&lt;session&gt;: Google's picker, where the member picks the photos of their
     * "Summer" album. The backend learns of the pick when the app next reads the session.
     */
    private void picker(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/picker/".length());
        String page;
        synchronized (server) {
            JsonObject session = store.pickerSessions.get(id);
            if (session == null) {
                page = null;
            } else if (session.has("mediaItemsSet")) {
                page = "These photos were picked already.";
            } else {
                session.addProperty("mediaItemsSet", true);
                page = PICTURES_PER_ALBUM + " photos picked. You can go back to the app.";
            }
        }
        byte[] html = ("<html><body><p>" + (page == null ? "This session has ended." : page) + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    /**
     * The photos picked in the session, imported into the session's album, or a new one, once;
     * the member's app is told of the album (HERO).
     */
    private void importPicked(Call call, JsonObject session) {
        if (!session.has("mediaItemsSet") || session.get("selection_made").getAsBoolean()) {
            return;
        }
        Album album = session.has("album_id") ? store.albums.get(session.get("album_id").getAsString()) : null;
        if (album == null) {
            album = store.newAlbum(call.member.id, "Google Photos", "UPLOAD");
            album.description = "Photos of Google Photos";
        }
        album.pictureSource = "google photos";
        for (int n = 1; n <= PICTURES_PER_ALBUM; n++) {
            String url = call.baseUrl + "source/google-photos/Summer-" + n + ".jpg";
            Picture picture = store.addPicture(album, call.member.id, "Summer " + n, "Summer-" + n);
            picture.url = url;
            picture.file = sourceFile(url);
        }
        session.addProperty("selection_made", true);
        session.addProperty("picture_count", PICTURES_PER_ALBUM);
        session.addProperty("album_id", album.id);
        server.iot.trigger(call.member.id, "HERO", "created", album.id, store.thumbnail(album));
    }

    /** The caller's picker session named by session_id or sessionId, or null. */
    private JsonObject pickerSession(Call call) {
        JsonObject session = store.pickerSessions.get(String.valueOf(call.text("session_id", "sessionId")));
        return session != null && call.member.id.equals(session.get("member_id").getAsString()) ? session : null;
    }

    /** GooglePickerRequest {session_id}: the session's state, the photos picked imported. */
    private Reply getPickerSession(Call call) {
        JsonObject session = pickerSession(call);
        if (session == null) {
            return Reply.error("No such Google Photos session.");
        }
        importPicked(call, session);
        JsonObject body = session.deepCopy();
        body.addProperty("success", true);
        return Reply.ok(body);
    }

    /** GooglePickerRequest {sessionId}: ends the session. */
    private Reply deletePickerSession(Call call) {
        JsonObject session = pickerSession(call);
        if (session == null) {
            return Reply.error("No such Google Photos session.");
        }
        store.pickerSessions.remove(session.get("session_id").getAsString());
        return Reply.success();
    }

    // ---------------------------------------------------------------- feeds and the accounts' pictures

    /**
     * Fills a FEED album from its feeds [{name, search}] (SetAlbum): "bing" with the internet's
     * pictures for the search, "instagram" with the linked account's pictures whose album the
     * search names (a hashtag), or all; up to target_picture_count when one is given. Answers
     * why it can't, or null.
     */
    static String fillFeeds(Store store, Call call, Album album, JsonArray feeds) {
        JsonElement target = call.body.get("target_picture_count");
        int count = target == null || target.getAsInt() <= 0 ? Integer.MAX_VALUE : target.getAsInt();
        for (JsonElement entry : feeds) {
            JsonObject feed = entry.getAsJsonObject();
            String name = feed.has("name") ? feed.get("name").getAsString() : "";
            String search = feed.has("search") ? feed.get("search").getAsString().trim() : "";
            List<JsonObject> found = new ArrayList<>();
            if (name.equalsIgnoreCase("bing")) {
                for (int n = 1; n <= SEARCH_RESULTS && !search.isEmpty(); n++) {
                    found.add(sourcePicture(call, "Bing", search, n));
                }
            } else if (name.equalsIgnoreCase("instagram")) {
                if (!store.isLinked(call.member.id, "Instagram")) {
                    return "Instagram is not linked.";
                }
                for (String from : SOURCE_ALBUMS) {
                    if (search.isEmpty() || search.toLowerCase(Locale.ROOT).contains(from.toLowerCase(Locale.ROOT))) {
                        found.addAll(sourcePictures(call, "Instagram", from));
                    }
                }
            } else {
                return "Unknown feed: " + name;
            }
            album.feeds.add(feed.deepCopy());
            album.pictureSource = name.equalsIgnoreCase("bing") ? "internet" : name.toLowerCase(Locale.ROOT);
            for (JsonObject from : found.subList(0, Math.min(found.size(), count))) {
                Picture picture = store.addPicture(album, call.member.id, from.get("name").getAsString(),
                        from.get("id").getAsString());
                picture.url = from.get("url").getAsString();
                picture.file = sourceFile(picture.url);
            }
        }
        return null;
    }

    /** The pictures of one album of the source's account: {id, name, url, thumbnail}. */
    static List<JsonObject> sourcePictures(Call call, String source, String album) {
        List<JsonObject> list = new ArrayList<>();
        if (java.util.Arrays.asList(SOURCE_ALBUMS).contains(album)) {
            for (int n = 1; n <= PICTURES_PER_ALBUM; n++) {
                list.add(sourcePicture(call, source, album, n));
            }
        }
        return list;
    }

    private static JsonObject sourcePicture(Call call, String source, String album, int n) {
        JsonObject picture = new JsonObject();
        picture.addProperty("id", album + "-" + n);
        picture.addProperty("name", album + " " + n);
        picture.addProperty("url", sourceUrl(call, source, album, n));
        picture.addProperty("thumbnail", sourceUrl(call, source, album, n));
        return picture;
    }

    /** The known source of that name or slug (any case), or null. */
    static String sourceName(String name) {
        for (String source : SOURCES) {
            if (source.equalsIgnoreCase(name) || slug(source).equals(name)) {
                return source;
            }
        }
        return null;
    }

    private static String slug(String source) {
        return source.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    private static String sourceUrl(Call call, String source, String album, int n) {
        return call.baseUrl + "source/" + slug(source) + "/" + album.replace(' ', '-') + "-" + n + ".jpg";
    }

    /** GET source/&lt;source&gt;/&lt;album&gt;-&lt;n&gt;.jpg: the account's picture. */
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

    /** A 64x48 JPEG for a source picture URL (its colour from the path), or null if not one. */
    static byte[] sourceFile(String url) {
        int at = url == null ? -1 : url.indexOf("/source/");
        if (at < 0 || !url.endsWith(".jpg")) {
            return null;
        }
        String[] parts = url.substring(at + "/source/".length(), url.length() - 4).split("/");
        if (parts.length != 2 || sourceName(parts[0]) == null || !parts[1].matches(".+-[0-9]+")) {
            return null;
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((url.substring(at).hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
