// Stand-in for the app's backend (see StandInServer): the album actions, as Home, AlbumView,
// activity/album, activity/create_new_album and util/SyncManager send them.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Album;
import pixo.server.Store.Frame;
import pixo.server.Store.Picture;

/**
 * Handlers for GetAlbum, SetAlbum, GetPicture, DeletePicture, Bookmark, SyncAlbum,
 * GetSharedChannelUrl and GetSharedChannel, on the store's albums.
 */
final class AlbumActions {

    private final StandInServer server;
    private final Store store;

    private AlbumActions(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        AlbumActions a = new AlbumActions(server);
        server.register("GetAlbum", true, a::getAlbum);
        server.register("SetAlbum", true, a::setAlbum);
        server.register("GetPicture", true, a::getPicture);
        server.register("DeletePicture", true, a::deletePicture);
        server.register("Bookmark", true, a::bookmark);
        server.register("SyncAlbum", true, a::syncAlbum);
        server.register("GetSharedChannelUrl", true, a::getSharedChannelUrl);
        server.register("GetSharedChannel", true, a::getSharedChannel);
    }

    /**
     * GetAlbum. {sourceids_only:"true", ids | id}: the caller's albums' pictures as
     * {"albums":[{album, pictures:[{uuid, sourceid}]}]}. {pelsara_only:"true"}: the dailies
     * albums the caller owns ("pelsara_albums") and shares ("shared_pelsara_albums").
     * {hidden_only:"true"}: {"albums":[{"album":id}]}, the ones the caller hid. {id} or {ids}:
     * those the caller may see (an unknown or deleted one is left out, which the app reads as
     * gone). Otherwise the caller's albums, those shared with them and those playing on frames
     * they manage, all or of one "type".
     */
    private Reply getAlbum(Call call) {
        List<String> ids = Store.strings(call.body.get("ids"), null);
        if (call.text("id") != null) {
            ids = new ArrayList<>(List.of(call.text("id")));
        }
        if ("true".equals(call.text("sourceids_only"))) {
            return sourceIds(call, ids == null ? new ArrayList<>() : ids);
        }
        if ("true".equals(call.text("pelsara_only"))) {
            return pelsaraAlbums(call);
        }
        JsonArray list = new JsonArray();
        if ("true".equals(call.text("hidden_only"))) {
            for (String id : store.hiddenBy(call.member)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("album", id);
                list.add(entry);
            }
        } else if (ids != null) {
            for (String id : ids) {
                Album album = store.albums.get(id);
                if (album != null && store.canSee(call.member, album)) {
                    list.add(store.albumJson(album, call.member, false));
                }
            }
        } else {
            String type = call.text("type");
            for (Album album : store.albums.values()) {
                if (listed(album, call.member) && (type == null || type.equalsIgnoreCase(album.type))) {
                    list.add(store.albumJson(album, call.member, false));
                }
            }
        }
        return Reply.success("albums", list);
    }

    /** Whether the album is in the member's own list: theirs, shared with them, or on their TV. */
    private boolean listed(Album album, Member member) {
        if (album.memberId.equals(member.id) || album.sharedWith.containsKey(member.id)) {
            return true;
        }
        for (Frame frame : store.frames.values()) {
            if ((frame.playlist.contains(album.id) || frame.id.equals(album.frameId)) && frame.managedBy(member)) {
                return true;
            }
        }
        return false;
    }

    private Reply sourceIds(Call call, List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            Album album = store.albums.get(id);
            if (album == null || !album.memberId.equals(call.member.id)) {
                continue;
            }
            JsonArray pictures = new JsonArray();
            for (Picture picture : album.pictures) {
                JsonObject entry = new JsonObject();
                entry.addProperty("uuid", picture.uuid);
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

    private Reply pelsaraAlbums(Call call) {
        JsonArray own = new JsonArray();
        JsonArray shared = new JsonArray();
        for (Album album : store.albums.values()) {
            if (album.frameId != null && store.frames.containsKey(album.frameId) && store.canSee(call.member, album)) {
                (album.memberId.equals(call.member.id) ? own : shared).add(store.albumJson(album, call.member, false));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("pelsara_albums", own);
        body.add("shared_pelsara_albums", shared);
        return Reply.ok(body);
    }

    /**
     * SetAlbumRequest. {id, method "hide"|"unhide"}: hides an album the caller sees, or one of
     * their camera-roll albums ("<member id>$<bucket>"), for the caller alone. Without an id, or
     * with an unknown one of the caller's ("<member id>$..."), creates an album (a name is
     * needed); with the id of one of the caller's albums, changes it: name, description, type
     * ("DELETED" removes it, "CHANNEL" publishes it), rating, hero, source, categories, keywords,
     * local_albums, feeds. A FEED album gets its feeds' pictures. Answers {"id"}.
     */
    private Reply setAlbum(Call call) {
        String id = call.text("id");
        Album album = id == null ? null : store.albums.get(id);
        String method = call.text("method");
        if (id != null && ("hide".equals(method) || "unhide".equals(method))) {
            if (album == null ? !id.startsWith(call.member.id + "$") : !store.canSee(call.member, album)) {
                return Reply.error("No album " + id + ".");
            }
            Set<String> hidden = store.hiddenBy(call.member);
            if ("hide".equals(method)) {
                hidden.add(id);
            } else {
                hidden.remove(id);
            }
            return Reply.success("id", id);
        }
        if (album == null) {
            if (id != null && !id.startsWith(call.member.id + "$")) {
                return Reply.error("No album " + id + ".");
            }
            if (call.text("name") == null) {
                return Reply.error("Please enter an album name.");
            }
            String type = call.text("type") == null ? "UPLOAD" : call.text("type").toUpperCase(Locale.ROOT);
            album = id == null ? store.newAlbum(call.member.id, "", type) : store.newAlbum(id, call.member.id, "", type);
        } else if (!album.memberId.equals(call.member.id)) {
            return Reply.error("Only the album's owner can change it.");
        }
        if (call.str("name") != null) {
            if (call.text("name") == null) {
                return Reply.error("Please enter an album name.");
            }
            album.name = call.text("name");
        }
        if (call.str("description") != null) {
            album.description = call.str("description").trim();
        }
        String type = call.text("type");
        if ("DELETED".equals(type)) {
            store.albums.remove(album.id);
            for (Frame frame : store.frames.values()) {
                if (frame.playlist.remove(album.id)) {
                    FrameActions.tellPlaylist(store, frame);
                }
            }
            return Reply.success("id", album.id);
        }
        if (type != null) {
            album.type = type.toUpperCase(Locale.ROOT);
        }
        for (String key : new String[] {"rating", "hero", "source"}) {
            if (call.text(key) != null) {
                set(album, key, call.text(key));
            }
        }
        album.temporary |= "true".equals(call.text("temporary"));
        replace(album.categories, Store.strings(call.body.get("categories"), null));
        replace(album.keywords, Store.strings(call.body.get("keywords"), null));
        replace(album.localAlbums, Store.strings(call.body.get("local_albums"), "name"));
        JsonElement feeds = call.body.get("feeds");
        if (feeds != null && feeds.isJsonArray() && feeds.getAsJsonArray().size() > 0) {
            String refused = SourceActions.fillFeeds(store, call, album, feeds.getAsJsonArray());
            if (refused != null) {
                store.albums.remove(album.id);
                return Reply.error(refused);
            }
            if (!album.pictures.isEmpty()) {
                server.iot.trigger(album.memberId, "HERO", "created", album.id, album.pictures.get(0).uuid);
            }
        }
        return Reply.success("id", album.id);
    }

    private static void set(Album album, String key, String value) {
        if (key.equals("rating")) {
            album.rating = value;
        } else if (key.equals("hero")) {
            album.hero = value;
        } else {
            album.source = value;
        }
    }

    private static void replace(List<String> target, List<String> values) {
        if (values != null) {
            target.clear();
            target.addAll(values);
        }
    }

    /**
     * Headers.GET_ALBUM_PICTURES {album_id}: {"pictures":[{uuid, album_id, member_id, name, url,
     * source, ts}]} of an album the caller sees; "url" serves the picture itself.
     */
    private Reply getPicture(Call call) {
        String id = call.text("album_id", "id");
        Album album = id == null ? null : store.albums.get(id);
        if (album == null || !store.canSee(call.member, album)) {
            return Reply.error("No album " + id + ".");
        }
        JsonArray list = new JsonArray();
        for (Picture picture : album.pictures) {
            JsonObject json = new JsonObject();
            json.addProperty("uuid", picture.uuid);
            json.addProperty("album_id", album.id);
            json.addProperty("member_id", picture.memberId);
            json.addProperty("name", picture.name);
            json.addProperty("url", call.baseUrl + "pws/action/GetImage/" + picture.uuid);
            json.addProperty("source", album.pictureSource);
            json.addProperty("ts", Store.stamp(picture.created));
            list.add(json);
        }
        return Reply.success("pictures", list);
    }

    /** SetAlbumRequest {action:"DeletePicture", album_id, uuid}: the owner removes a picture. */
    private Reply deletePicture(Call call) {
        Album album = store.albums.get(String.valueOf(call.text("album_id")));
        if (album == null || !album.memberId.equals(call.member.id)) {
            return Reply.error("You can only delete pictures of your own albums.");
        }
        Picture picture = Store.picture(album, call.text("uuid"));
        if (picture == null) {
            return Reply.error("No such picture in this album.");
        }
        album.pictures.remove(picture);
        return Reply.success();
    }

    /**
     * BookMarkRequest {method "add"|"remove"|"remove_image", uuid}: adds a picture the caller
     * sees to their BOOKMARK album (made on the first add), or takes it off.
     */
    private Reply bookmark(Call call) {
        String uuid = call.text("uuid");
        String method = call.text("method");
        if ("add".equals(method)) {
            Picture source = null;
            for (Album album : store.albums.values()) {
                if (source == null && store.canSee(call.member, album)) {
                    source = Store.picture(album, uuid);
                }
            }
            if (source == null) {
                return Reply.error("No such picture.");
            }
            Album marks = store.bookmarks(call.member, true);
            if (Store.picture(marks, uuid) == null) {
                Picture copy = new Picture(source.uuid, marks.id, source.memberId, source.name, source.uuid,
                        System.currentTimeMillis());
                copy.file = source.file;
                copy.url = source.url;
                marks.pictures.add(copy);
            }
            return Reply.success();
        }
        if (!"remove".equals(method) && !"remove_image".equals(method)) {
            return Reply.error("Unknown bookmark method: " + method);
        }
        Album marks = store.bookmarks(call.member, false);
        Picture marked = marks == null ? null : Store.picture(marks, uuid);
        if (marked == null) {
            return Reply.error("This picture is not bookmarked.");
        }
        marks.pictures.remove(marked);
        return Reply.success();
    }

    /** SyncAlbum {id} (BaseActivity.syncAlbum): a sync of one of the caller's albums is queued. */
    private Reply syncAlbum(Call call) {
        Album album = store.albums.get(String.valueOf(call.text("id")));
        if (album == null || !album.memberId.equals(call.member.id)) {
            return Reply.error("No album " + call.text("id") + ".");
        }
        return Reply.success("status", "queued");
    }

    /** {action:"GetSharedChannelUrl", id}: {"url"} of a public album's shared link. */
    private Reply getSharedChannelUrl(Call call) {
        Album album = store.albums.get(String.valueOf(call.text("id")));
        if (album == null || !album.isPublic()) {
            return Reply.error("Only a published album has a shared link.");
        }
        return Reply.success("url", call.baseUrl + "SharedChannel/" + album.id);
    }

    /** GetSharedChannel {id, type} (the last part of a shared link): {"id"} of that public album. */
    private Reply getSharedChannel(Call call) {
        Album album = store.albums.get(String.valueOf(call.text("id")));
        if (album == null || !store.canSee(call.member, album)) {
            return Reply.error("No album " + call.text("id") + ".");
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("id", album.id);
        return Reply.ok(body);
    }
}
