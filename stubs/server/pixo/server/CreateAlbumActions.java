// Stand-in for the app's backend (see StandInServer): NewPicture, as the album creation screens,
// service/UploadService, util/SyncManager, the share screens and AlbumImageDetail send it, and the
// multipart upload URL that it hands out.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Album;
import pixo.server.Store.Frame;
import pixo.server.Store.Picture;

/**
 * NewPictureRequest {method, album_id | album_ids | frame_id, source, source_album_ids,
 * pictures:[{name, sourceid, url}]}. "upload" adds pictures whose files are then posted to the
 * upload URL (POST upload/ with the parts "key" = picture id and "file"); "import" takes them
 * from their URLs; "import_album" copies albums of a linked photo source; "bookmark" and
 * "bookmark_import" put them into the caller's BOOKMARK album; "quickview" and "quickview_import"
 * show them on frames at once.
 */
final class CreateAlbumActions {

    /** Path of the upload URL; the query mimics a signed storage URL. */
    static final String UPLOAD_PATH = "/upload/";

    private final StandInServer server;
    private final Store store;

    private CreateAlbumActions(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        CreateAlbumActions a = new CreateAlbumActions(server);
        server.context(UPLOAD_PATH, a::upload);
        server.register("NewPicture", true, a::newPicture);
    }

    /** Answers {"picture_ids":[...] in request order, "upload_url"}. */
    private Reply newPicture(Call call) {
        String method = String.valueOf(call.text("method"));
        List<Album> albums = new ArrayList<>();
        List<Frame> frames = new ArrayList<>();
        if (method.startsWith("quickview")) {
            for (String id : listOrEmpty(Store.strings(call.body.get("frame_id"), null))) {
                Frame frame = store.frames.get(id);
                if (frame == null || !frame.managedBy(call.member)) {
                    return Reply.error("No frame was found.");
                }
                frames.add(frame);
            }
        } else if (method.startsWith("bookmark")) {
            albums.add(store.bookmarks(call.member, true));
        } else if (call.text("album_id") != null) {
            Album album = store.albums.get(call.text("album_id"));
            if (album == null || !mayAdd(call.member, album)) {
                return Reply.error("No such album.");
            }
            albums.add(album);
        } else {
            for (String id : listOrEmpty(Store.strings(call.body.get("album_ids"), null))) {
                Album album = store.albums.get(id);
                if (album == null || album.frameId == null || !store.canSee(call.member, album)) {
                    return Reply.error("No such album: " + id);
                }
                albums.add(album);
            }
        }
        if (albums.isEmpty() && frames.isEmpty()) {
            return Reply.error("No album or frame was chosen.");
        }
        if (call.text("source") != null && !method.startsWith("bookmark") && !method.startsWith("quickview")) {
            albums.get(0).pictureSource = call.text("source");
        }
        if ("import_album".equals(method)) {
            return importAlbums(call, albums.get(0));
        }
        if (!List.of("upload", "import", "bookmark", "bookmark_import", "quickview", "quickview_import").contains(method)) {
            return Reply.error("Unknown NewPicture method: " + method);
        }
        JsonElement entries = call.body.get("pictures");
        if (entries == null || !entries.isJsonArray() || entries.getAsJsonArray().size() == 0) {
            return Reply.error("No pictures were given.");
        }
        boolean imported = method.endsWith("import");
        String uuid = null;
        JsonArray ids = new JsonArray();
        for (JsonElement entry : entries.getAsJsonArray()) {
            JsonObject data = entry.isJsonObject() ? entry.getAsJsonObject() : new JsonObject();
            String name = text(data, "name");
            String url = text(data, "url");
            byte[] file = imported ? SourceActions.sourceFile(url) : null;
            if (imported && file == null) {
                return Reply.error("Cannot import " + url);
            }
            List<Picture> made = new ArrayList<>();
            for (Album album : albums) {
                Picture picture = uuid == null ? store.addPicture(album, call.member.id, name, text(data, "sourceid"))
                        : new Picture(uuid, album.id, call.member.id, name, text(data, "sourceid"), System.currentTimeMillis());
                if (uuid != null) {
                    album.pictures.add(picture);
                }
                uuid = picture.uuid;
                made.add(picture);
            }
            for (Frame frame : frames) {
                Picture picture = new Picture(uuid == null ? store.newId("pic") : uuid, "quick-" + frame.id,
                        call.member.id, name, text(data, "sourceid"), System.currentTimeMillis());
                uuid = picture.uuid;
                frame.quickview.add(picture);
                made.add(picture);
            }
            for (Picture picture : made) {
                picture.url = url;
                picture.file = file;
            }
            ids.add((albums.isEmpty() ? "quick-" + frames.get(0).id : albums.get(0).id) + "$" + uuid);
            uuid = null;
        }
        for (Album album : albums) {
            Picture first = album.pictures.get(album.pictures.size() - entries.getAsJsonArray().size());
            store.logAlbum(album, call.member, "added pictures to " + album.name + ".", first.uuid);
            if (imported) {
                heroReady(album);
            }
        }
        if (!frames.isEmpty() && imported) {
            frames.forEach(FrameActions::tellQuickview);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("picture_ids", ids);
        // The app cuts the character before '?' (a storage bucket's root "/").
        body.addProperty("upload_url", call.baseUrl + UPLOAD_PATH.substring(1) + "/?policy=stand-in");
        return Reply.ok(body);
    }

    /** Owners add pictures to their albums; collaborators and senders to albums shared with them. */
    private boolean mayAdd(Member member, Album album) {
        return album.memberId.equals(member.id) || List.of("COLLABORATOR", "SENDER")
                .contains(album.sharedWith.getOrDefault(member.id, "").toUpperCase());
    }

    /** {method:"import_album", source, source_album_ids}: copies those albums of a linked source. */
    private Reply importAlbums(Call call, Album album) {
        String source = SourceActions.sourceName(call.text("source"));
        List<String> ids = Store.strings(call.body.get("source_album_ids"), null);
        if (source == null || ids == null || ids.isEmpty()) {
            return Reply.error("No source albums were given.");
        }
        if (!store.isLinked(call.member.id, source)) {
            return Reply.error(source + " is not linked.");
        }
        for (String id : ids) {
            String sourceAlbum = id.substring(Math.max(id.lastIndexOf('$'), id.lastIndexOf('-')) + 1);
            List<JsonObject> pictures = SourceActions.sourcePictures(call, source, sourceAlbum);
            if (pictures.isEmpty()) {
                return Reply.error("No such album on " + source + ": " + sourceAlbum);
            }
            for (JsonObject from : pictures) {
                Picture picture = store.addPicture(album, call.member.id, from.get("name").getAsString(),
                        from.get("id").getAsString());
                picture.url = from.get("url").getAsString();
                picture.file = SourceActions.sourceFile(picture.url);
            }
        }
        heroReady(album);
        return Reply.success();
    }

    /**
     * POST upload/: multipart with "key" = a picture id and "file"; stores the file on that
     * picture (on every album or frame it went to) and answers 204 as a storage service does; an
     * unknown key or no file is 400.
     */
    private void upload(HttpExchange exchange) throws IOException {
        int status = 400;
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = "POST".equals(exchange.getRequestMethod())
                    ? parts(exchange.getRequestBody().readAllBytes(), contentType) : new HashMap<>();
            byte[] key = parts.get("key");
            byte[] file = parts.get("file");
            synchronized (server) {
                String uuid = key == null ? "" : new String(key, StandardCharsets.UTF_8);
                uuid = uuid.substring(uuid.lastIndexOf('$') + 1);
                if (file != null && file.length > 0 && store(uuid, file)) {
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

    /** Tells the owner's app that the album's cover (its first picture) is ready: a HERO trigger. */
    private void heroReady(Album album) {
        if (!album.pictures.isEmpty() && album.pictures.get(0).file != null) {
            server.iot.trigger(album.memberId, "HERO", "created", album.id, album.pictures.get(0).uuid);
        }
    }

    /** Stores the file on every picture with this uuid; whether there was one. */
    private boolean store(String uuid, byte[] file) {
        boolean found = false;
        for (Album album : store.albums.values()) {
            for (Picture picture : album.pictures) {
                if (picture.uuid.equals(uuid)) {
                    picture.file = file;
                    found = true;
                    if (picture == album.pictures.get(0)) {
                        heroReady(album);
                    }
                }
            }
            if (found && album.frameId != null) {
                FrameActions.tellPlaylist(store, store.frames.get(album.frameId));
            }
        }
        for (Frame frame : store.frames.values()) {
            for (Picture picture : frame.quickview) {
                if (picture.uuid.equals(uuid)) {
                    picture.file = file;
                    found = true;
                    FrameActions.tellQuickview(frame);
                }
            }
        }
        return found;
    }

    private static List<String> listOrEmpty(List<String> values) {
        return values == null ? new ArrayList<>() : values;
    }

    private static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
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

    static int indexOf(byte[] data, byte[] pattern, int from) {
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
