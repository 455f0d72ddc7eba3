// Stand-in for the app's backend (see StandInServer): the sharing actions of activity/invite,
// activity/share_extension and setting.ManagersActivity (albums shared with members and invites,
// frames with their managers, relationships between members, pictures shared from other apps).
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for GetAlbum, ShareAlbum, GetAlbumShareStatus, GetInvite, SetInvite, GetRelationships,
 * RemoveRelationship, GetFrame, SetFrameManager and the share screen's NewPicture with its upload
 * URL. An invite to an album or frame is pending until its invitee accepts it (SetInvite
 * "accept"); accepting makes the invitee a member of the album or a manager of the frame, and
 * relates inviter and invitee. Members shared directly by id count as invited members too.
 */
public final class SharingActions {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ()\\-.]{7,}$");
    private static final Map<StandInServer, SharingActions> OF = Collections.synchronizedMap(new WeakHashMap<>());

    /** An album: its owner, and members by id with their share type. */
    private static final class Album {
        String id;
        String ownerId;
        String name;
        String type;
        /** The frame of a Pelsara (dailies) album, which the share screen sends pictures to. */
        String frameId;
        final Map<String, String> members = new LinkedHashMap<>();
    }

    /** A frame: its owner and its managers' ids. */
    private static final class Frame {
        String id;
        String ownerId;
        String label;
        final List<String> managers = new ArrayList<>();
    }

    /** A pending invite to an album (albumId) or to manage a frame (frameId). */
    private static final class Invite {
        String id;
        String albumId;
        String frameId;
        String fromMemberId;
        String toMemberId;
        String toEmail;
        String toPhone;
        String shareType;
        String url;
        long ts;
    }

    /** A picture sent from the share screen into albums or onto frames; its file once uploaded. */
    public static final class Picture {
        public final String id;
        public final String name;
        public final List<String> albumIds = new ArrayList<>();
        public final List<String> frameIds = new ArrayList<>();
        public byte[] file;

        Picture(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Path of the share screen's upload URL (POST with the parts "key" = picture id and "file"). */
    static final String UPLOAD_PATH = "/share-upload/";

    private final StandInServer server;
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, Frame> frames = new LinkedHashMap<>();
    private final Map<String, Invite> invites = new LinkedHashMap<>();
    private final Map<String, Picture> pictures = new LinkedHashMap<>();
    /** Member id to the ids of the members related to it (both ways). */
    private final Map<String, Set<String>> relationships = new LinkedHashMap<>();
    private long nextInviteId = 5001;

    private SharingActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        SharingActions a = new SharingActions(server);
        OF.put(server, a);
        server.context(UPLOAD_PATH, a::upload);
        a.bind();
    }

    /**
     * Makes this area's handlers answer its actions. Several areas serve some actions (GetAlbum,
     * GetFrame, ...) from their own data: the area bound last answers them.
     */
    private void bind() {
        server.register("GetAlbum", true, this::getAlbum);
        server.register("ShareAlbum", true, this::shareAlbum);
        server.register("GetAlbumShareStatus", true, this::getAlbumShareStatus);
        server.register("GetInvite", true, this::getInvite);
        server.register("SetInvite", true, this::setInvite);
        server.register("GetRelationships", true, this::getRelationships);
        server.register("RemoveRelationship", true, this::removeRelationship);
        server.register("GetFrame", true, this::getFrame);
        server.register("SetFrameManager", true, this::setFrameManager);
        server.register("NewPicture", true, this::newPicture);
    }

    /** The sharing data of a server. */
    public static SharingActions of(StandInServer server) {
        SharingActions a = OF.get(server);
        a.bind();
        return a;
    }

    // ---------------------------------------------------------------- seeding, for tests

    /** Adds an album owned by the member. */
    public void addAlbum(String ownerId, String id, String name, String type) {
        synchronized (server) {
            Album album = new Album();
            album.id = id;
            album.ownerId = ownerId;
            album.name = name;
            album.type = type;
            albums.put(id, album);
        }
    }

    /** Invites a member to the album, as ShareAlbum does; returns the pending invite's id. */
    public String addInvite(String albumId, String fromId, String toMemberId) {
        synchronized (server) {
            JsonObject entry = new JsonObject();
            entry.addProperty("member_id", toMemberId);
            Invite invite = newInvite(fromId, entry, "");
            invite.albumId = albumId;
            invite.shareType = "VIEWER";
            invites.put(invite.id, invite);
            return invite.id;
        }
    }

    /** Whether the invite is still pending. */
    public boolean isPending(String inviteId) {
        synchronized (server) {
            return invites.containsKey(inviteId);
        }
    }

    /** Adds the Pelsara (dailies) album of a frame, owned by the member. */
    public void addDailies(String ownerId, String id, String frameId) {
        synchronized (server) {
            addAlbum(ownerId, id, "Dailies", "PELSARA_LATEST");
            albums.get(id).frameId = frameId;
        }
    }

    /** The pictures sent into the album or onto the frame with this id. */
    public List<Picture> picturesOf(String albumOrFrameId) {
        synchronized (server) {
            List<Picture> list = new ArrayList<>();
            for (Picture picture : pictures.values()) {
                if (picture.albumIds.contains(albumOrFrameId) || picture.frameIds.contains(albumOrFrameId)) {
                    list.add(picture);
                }
            }
            return list;
        }
    }

    /** Whether the member shares the album. */
    public boolean isMember(String albumId, String memberId) {
        synchronized (server) {
            return albums.get(albumId).members.containsKey(memberId);
        }
    }

    /** Makes the member share the album, as an accepted invite does. */
    public void addMember(String albumId, String memberId, String shareType) {
        synchronized (server) {
            albums.get(albumId).members.put(memberId, shareType);
        }
    }

    /** Adds a frame owned by the member. */
    public void addFrame(String ownerId, String id, String label) {
        synchronized (server) {
            Frame frame = new Frame();
            frame.id = id;
            frame.ownerId = ownerId;
            frame.label = label;
            frames.put(id, frame);
        }
    }

    /** Makes the member a manager of the frame, as an accepted manager invite does. */
    public void addManager(String frameId, String memberId) {
        synchronized (server) {
            frames.get(frameId).managers.add(memberId);
        }
    }

    /** Relates two members, as an accepted invite does. */
    public void relate(String memberId, String otherId) {
        synchronized (server) {
            relationships.computeIfAbsent(memberId, k -> new LinkedHashSet<>()).add(otherId);
            relationships.computeIfAbsent(otherId, k -> new LinkedHashSet<>()).add(memberId);
        }
    }

    // ---------------------------------------------------------------- albums

    /**
     * GetAlbumRequest {id, invite_id}: {"albums":[album]} when the caller owns or shares it, or
     * holds the pending invite to it, else []. {pelsara_only:"true"}: the caller's Pelsara albums.
     */
    private Reply getAlbum(Call call) {
        if ("true".equals(call.text("pelsara_only"))) {
            return pelsaraAlbums(call);
        }
        Album album = albums.get(call.text("id"));
        Invite invite = invites.get(String.valueOf(call.text("invite_id")));
        JsonArray list = new JsonArray();
        if (album != null && (canSee(album, call.member.id)
                || invite != null && album.id.equals(invite.albumId) && isInvitee(invite, call.member))) {
            JsonObject json = new JsonObject();
            json.addProperty("id", album.id);
            json.addProperty("member_id", album.ownerId);
            json.addProperty("name", album.name);
            json.addProperty("type", album.type);
            json.addProperty("shared_count", album.members.size());
            json.addProperty("share_type", album.ownerId.equals(call.member.id)
                    ? "OWNER" : album.members.get(call.member.id));
            list.add(json);
        }
        return Reply.success("albums", list);
    }

    /**
     * GetAlbumRequest {pelsara_only}: {"pelsara_albums":[...], "shared_pelsara_albums":[...]}, the
     * Pelsara albums the caller owns and shares, each with its owner and pelsara_properties.
     */
    private Reply pelsaraAlbums(Call call) {
        JsonArray own = new JsonArray();
        JsonArray shared = new JsonArray();
        for (Album album : albums.values()) {
            if (album.frameId == null || !canSee(album, call.member.id)) {
                continue;
            }
            Member owner = server.members.get(album.ownerId);
            Frame frame = frames.get(album.frameId);
            JsonObject json = new JsonObject();
            json.addProperty("id", album.id);
            json.addProperty("name", album.name);
            json.addProperty("type", album.type);
            json.addProperty("member_id", album.ownerId);
            json.addProperty("picture_count", picturesOf(album.id).size());
            JsonObject ownerJson = new JsonObject();
            ownerJson.addProperty("id", album.ownerId);
            ownerJson.addProperty("username", owner == null ? "" : owner.username);
            ownerJson.addProperty("full_name", owner == null ? "" : owner.fullName);
            json.add("owner", ownerJson);
            JsonObject properties = new JsonObject();
            properties.addProperty("frame_id", album.frameId);
            properties.addProperty("frame_label", frame == null ? "" : frame.label);
            properties.addProperty("pelsara_mode_enabled", frame != null);
            properties.addProperty("pelsara_queue_size", picturesOf(album.id).size());
            json.add("pelsara_properties", properties);
            (album.ownerId.equals(call.member.id) ? own : shared).add(json);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("pelsara_albums", own);
        body.add("shared_pelsara_albums", shared);
        return Reply.ok(body);
    }

    /**
     * SendEmailInvitationRequest {id, members, non_members}: each entry {member_id | email | phone,
     * share_type}. Share type NONE takes a member off; any other makes a pending invite. Only the
     * owner shares. Answers {"results":[{"result":{"invite_url"}}]} in the entries' order.
     */
    private Reply shareAlbum(Call call) {
        Album album = albums.get(call.text("id"));
        if (album == null) {
            return Reply.error("No album was found.");
        }
        if (!album.ownerId.equals(call.member.id)) {
            return Reply.error("Only the album's owner can share it.");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (String key : new String[] {"members", "non_members"}) {
            JsonElement list = call.body.get(key);
            if (list != null && list.isJsonArray()) {
                for (JsonElement entry : list.getAsJsonArray()) {
                    entries.add(entry.getAsJsonObject());
                }
            }
        }
        if (entries.isEmpty()) {
            return Reply.error("Nobody was invited.");
        }
        List<Invite> made = new ArrayList<>();
        for (JsonObject entry : entries) {
            String shareType = str(entry, "share_type");
            if ("NONE".equalsIgnoreCase(shareType)) {
                String memberId = str(entry, "member_id");
                if (memberId == null || !album.members.containsKey(memberId)) {
                    return Reply.error("This person does not share the album.");
                }
                made.add(null);
                continue;
            }
            Invite invite = newInvite(call.member.id, entry, call.baseUrl);
            if (invite == null) {
                return Reply.error("Please enter a valid email address or phone number.");
            }
            invite.albumId = album.id;
            invite.shareType = shareType == null ? "VIEWER" : shareType.toUpperCase();
            made.add(invite);
        }
        JsonArray results = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            Invite invite = made.get(i);
            JsonObject result = new JsonObject();
            if (invite == null) {
                String memberId = str(entries.get(i), "member_id");
                album.members.remove(memberId);
                invites.values().removeIf(o -> album.id.equals(o.albumId) && memberId.equals(o.toMemberId));
            } else {
                invites.put(invite.id, invite);
                result.addProperty("invite_url", invite.url);
                result.addProperty("invite_id", invite.id);
            }
            JsonObject item = new JsonObject();
            item.add("result", result);
            results.add(item);
        }
        return Reply.success("results", results);
    }

    /**
     * {id}: {"members":[{member_id, share_type}], "invites":[pending invites]} for one album; empty
     * for an album the caller does not own or share (the manager invite screen sends "managers").
     */
    private Reply getAlbumShareStatus(Call call) {
        Album album = albums.get(call.text("id"));
        if (album == null || !canSee(album, call.member.id)) {
            album = new Album();
        }
        JsonArray members = new JsonArray();
        for (Map.Entry<String, String> entry : album.members.entrySet()) {
            JsonObject member = new JsonObject();
            member.addProperty("member_id", entry.getKey());
            member.addProperty("share_type", entry.getValue());
            members.add(member);
        }
        JsonArray pending = new JsonArray();
        for (Invite invite : invites.values()) {
            if (invite.albumId != null && invite.albumId.equals(album.id)) {
                pending.add(inviteJson(invite));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("members", members);
        body.add("invites", pending);
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- invites

    /** SetAlbumRequest {id}: {"invites":[{id, album_id, from_member, from_member_id}]} to the caller. */
    private Reply getInvite(Call call) {
        Invite invite = invites.get(call.text("id"));
        if (invite == null || !isInvitee(invite, call.member)) {
            return Reply.error("This invite is no longer valid.");
        }
        JsonObject json = inviteJson(invite);
        Member from = server.members.get(invite.fromMemberId);
        json.addProperty("from_member", from == null ? "" : from.fullName.isEmpty() ? from.username : from.fullName);
        JsonArray list = new JsonArray();
        list.add(json);
        return Reply.success("invites", list);
    }

    /**
     * SetAlbumRequest {invite_id, method}: "accept" or "reject" by the invitee; "delete" or
     * "resend" by the inviter or the owner of the album or frame.
     */
    private Reply setInvite(Call call) {
        Invite invite = invites.get(call.text("invite_id"));
        String method = call.text("method");
        if (invite == null) {
            return Reply.error("This invite is no longer valid.");
        }
        String me = call.member.id;
        if ("accept".equalsIgnoreCase(method) || "reject".equalsIgnoreCase(method)) {
            if (!isInvitee(invite, call.member)) {
                return Reply.error("This invite was not sent to you.");
            }
            invites.remove(invite.id);
            if ("accept".equalsIgnoreCase(method)) {
                if (invite.albumId != null && albums.containsKey(invite.albumId)) {
                    albums.get(invite.albumId).members.put(me, invite.shareType);
                } else if (invite.frameId != null && frames.containsKey(invite.frameId)) {
                    List<String> managers = frames.get(invite.frameId).managers;
                    if (!managers.contains(me)) {
                        managers.add(me);
                    }
                }
                relate(invite.fromMemberId, me);
            }
            return Reply.success();
        }
        if ("delete".equalsIgnoreCase(method) || "resend".equalsIgnoreCase(method)) {
            String owner = invite.albumId != null ? albums.get(invite.albumId).ownerId
                    : frames.get(invite.frameId).ownerId;
            if (!me.equals(invite.fromMemberId) && !me.equals(owner)) {
                return Reply.error("Only the sender can change this invite.");
            }
            if ("delete".equalsIgnoreCase(method)) {
                invites.remove(invite.id);
            } else {
                invite.ts = System.currentTimeMillis();
            }
            return Reply.success();
        }
        return Reply.error("Unknown invite method: " + method);
    }

    // ---------------------------------------------------------------- relationships

    /** GeneralRequestDto: {"member_ids":[...]}, the members related to the caller. */
    private Reply getRelationships(Call call) {
        JsonArray ids = new JsonArray();
        for (String id : relationships.getOrDefault(call.member.id, Collections.emptySet())) {
            if (server.members.containsKey(id)) {
                ids.add(id);
            }
        }
        return Reply.success("member_ids", ids);
    }

    /** SetAlbumRequest {friend_member_id}: ends the relationship both ways. */
    private Reply removeRelationship(Call call) {
        String friend = call.text("friend_member_id");
        Set<String> mine = relationships.get(call.member.id);
        if (friend == null || mine == null || !mine.remove(friend)) {
            return Reply.error("This person is not among your friends.");
        }
        relationships.getOrDefault(friend, new LinkedHashSet<>()).remove(call.member.id);
        return Reply.success();
    }

    // ---------------------------------------------------------------- frames

    /**
     * TVDetailsRequest {frame_id}: {"frames":[{id, label, member_id, managers, manager_invites}]};
     * without frame_id, every frame the caller owns or manages.
     */
    private Reply getFrame(Call call) {
        if (call.text("frame_id") == null) {
            JsonArray list = new JsonArray();
            for (Frame frame : frames.values()) {
                if (frame.ownerId.equals(call.member.id) || frame.managers.contains(call.member.id)) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", frame.id);
                    json.addProperty("label", frame.label);
                    json.addProperty("member_id", frame.ownerId);
                    list.add(json);
                }
            }
            return Reply.success("frames", list);
        }
        Frame frame = frames.get(call.text("frame_id"));
        if (frame == null || !(frame.ownerId.equals(call.member.id) || frame.managers.contains(call.member.id))) {
            return Reply.error("No frame was found.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", frame.id);
        json.addProperty("label", frame.label);
        json.addProperty("member_id", frame.ownerId);
        json.addProperty("share_type", frame.ownerId.equals(call.member.id) ? "OWNER" : "MANAGER");
        JsonArray managers = new JsonArray();
        frame.managers.forEach(managers::add);
        json.add("managers", managers);
        JsonArray pending = new JsonArray();
        for (Invite invite : invites.values()) {
            if (frame.id.equals(invite.frameId)) {
                pending.add(inviteJson(invite));
            }
        }
        json.add("manager_invites", pending);
        JsonArray list = new JsonArray();
        list.add(json);
        return Reply.success("frames", list);
    }

    /**
     * ManagerRequest {frame_id, method, member_id | member_ids | email | phone}: "invite" makes a
     * pending manager invite per person (answering the last one's invite_id and invite_url),
     * "remove" takes a manager off. Only the frame's owner does either.
     */
    private Reply setFrameManager(Call call) {
        Frame frame = frames.get(call.text("frame_id"));
        if (frame == null) {
            return Reply.error("No frame was found.");
        }
        if (!frame.ownerId.equals(call.member.id)) {
            return Reply.error("Only the frame's owner can change its managers.");
        }
        String method = call.text("method");
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        if ("remove".equalsIgnoreCase(method)) {
            if (!frame.managers.remove(call.text("member_id"))) {
                return Reply.error("This person does not manage the frame.");
            }
            return Reply.ok(body);
        }
        if (!"invite".equalsIgnoreCase(method)) {
            return Reply.error("Unknown manager method: " + method);
        }
        List<JsonObject> entries = new ArrayList<>();
        JsonElement ids = call.body.get("member_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject entry = new JsonObject();
                entry.add("member_id", id);
                entries.add(entry);
            }
        } else {
            JsonObject entry = new JsonObject();
            for (String key : new String[] {"member_id", "email", "phone"}) {
                if (call.text(key) != null) {
                    entry.addProperty(key, call.text(key));
                }
            }
            entries.add(entry);
        }
        List<Invite> made = new ArrayList<>();
        for (JsonObject entry : entries) {
            Invite invite = newInvite(call.member.id, entry, call.baseUrl);
            if (invite == null) {
                return Reply.error("Please enter a valid email address or phone number.");
            }
            invite.frameId = frame.id;
            invite.shareType = "MANAGER";
            made.add(invite);
        }
        for (Invite invite : made) {
            invites.put(invite.id, invite);
            body.addProperty("invite_id", invite.id);
            body.addProperty("invite_url", invite.url);
        }
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- shared pictures

    /**
     * NewPictureRequest {method "upload", album_ids, pictures:[{name}]} into Pelsara albums the
     * caller owns or shares, or {method "quickview", frame_id:[ids], pictures} onto frames the
     * caller owns or manages: one picture per entry, answered as {"picture_ids", "upload_url"}.
     */
    private Reply newPicture(Call call) {
        String method = call.text("method");
        List<String> albumIds = strings(call.body.get("album_ids"));
        List<String> frameIds = strings(call.body.get("frame_id"));
        if ("upload".equals(method) && !albumIds.isEmpty()) {
            for (String id : albumIds) {
                Album album = albums.get(id);
                if (album == null || album.frameId == null || !canSee(album, call.member.id)) {
                    return Reply.error("No such album: " + id);
                }
            }
            frameIds.clear();
        } else if ("quickview".equals(method) && !frameIds.isEmpty()) {
            for (String id : frameIds) {
                Frame frame = frames.get(id);
                if (frame == null || !(frame.ownerId.equals(call.member.id) || frame.managers.contains(call.member.id))) {
                    return Reply.error("No frame was found.");
                }
            }
            albumIds.clear();
        } else {
            return Reply.error("No album or frame was chosen.");
        }
        JsonElement entries = call.body.get("pictures");
        if (entries == null || !entries.isJsonArray() || entries.getAsJsonArray().size() == 0) {
            return Reply.error("No pictures were given.");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement entry : entries.getAsJsonArray()) {
            Picture picture = new Picture("share$" + (nextInviteId++), str(entry.getAsJsonObject(), "name"));
            picture.albumIds.addAll(albumIds);
            picture.frameIds.addAll(frameIds);
            pictures.put(picture.id, picture);
            ids.add(picture.id);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("picture_ids", ids);
        // The app posts to the URL before the "/" that precedes the query, as to a storage bucket.
        body.addProperty("upload_url", call.baseUrl + UPLOAD_PATH.substring(1) + "/?policy=stand-in");
        return Reply.ok(body);
    }

    /** POST share-upload/: "key" = a picture id and "file"; 204 once stored, 400 otherwise. */
    private void upload(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        Map<String, byte[]> parts = CreateAlbumActions.parts(exchange.getRequestBody().readAllBytes(),
                exchange.getRequestHeaders().getFirst("Content-Type"));
        int status = 400;
        synchronized (server) {
            byte[] key = parts.get("key");
            Picture picture = key == null ? null : pictures.get(new String(key, java.nio.charset.StandardCharsets.UTF_8));
            if (picture != null && parts.get("file") != null && parts.get("file").length > 0) {
                picture.file = parts.get("file");
                status = 204;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> strings(JsonElement list) {
        List<String> values = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(value -> values.add(value.getAsString()));
        }
        return values;
    }

    private boolean canSee(Album album, String memberId) {
        return album.ownerId.equals(memberId) || album.members.containsKey(memberId);
    }

    private boolean isInvitee(Invite invite, Member member) {
        return member.id.equals(invite.toMemberId)
                || (invite.toEmail != null && invite.toEmail.equalsIgnoreCase(member.email));
    }

    /** An invite from the entry's member_id, email or phone; null when none is valid. */
    private Invite newInvite(String fromId, JsonObject entry, String baseUrl) {
        Invite invite = new Invite();
        String memberId = str(entry, "member_id");
        String email = str(entry, "email");
        String phone = str(entry, "phone");
        if (memberId != null) {
            if (!server.members.containsKey(memberId) || memberId.equals(fromId)) {
                return null;
            }
            invite.toMemberId = memberId;
        } else if (email != null) {
            if (!EMAIL.matcher(email.trim()).matches()) {
                return null;
            }
            invite.toEmail = email.trim();
            Member known = server.findByEmail(email);
            invite.toMemberId = known == null ? null : known.id;
        } else if (phone != null && PHONE.matcher(phone.trim()).matches()) {
            invite.toPhone = phone.trim();
        } else {
            return null;
        }
        invite.id = String.valueOf(nextInviteId++);
        invite.fromMemberId = fromId;
        invite.url = baseUrl + "Invite/" + invite.id;
        invite.ts = System.currentTimeMillis();
        return invite;
    }

    private static JsonObject inviteJson(Invite invite) {
        JsonObject json = new JsonObject();
        json.addProperty("id", invite.id);
        json.addProperty("album_id", invite.albumId);
        json.addProperty("from_member_id", invite.fromMemberId);
        json.addProperty("to_member_id", invite.toMemberId);
        json.addProperty("to_email", invite.toEmail);
        json.addProperty("to_phone", invite.toPhone);
        json.addProperty("share_type", invite.shareType);
        json.addProperty("invite_url", invite.url);
        json.addProperty("ts_invited", String.valueOf(invite.ts / 1000));
        return json;
    }

    private static String str(JsonObject entry, String key) {
        JsonElement value = entry.get(key);
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()
                ? null : value.getAsString();
    }
}
