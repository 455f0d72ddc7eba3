// Stand-in for the app's backend (see StandInServer): the sharing actions of activity/invite,
// activity/create_new_album (members), setting.ManagersActivity and activity/Settings (albums
// shared with members and invites, frames with their managers, relationships between members),
// and the activity log that NotificationMyActivity shows.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Album;
import pixo.server.Store.Frame;
import pixo.server.Store.Invite;

/**
 * Handlers for ShareAlbum, GetAlbumShareStatus, GetInvite, SetInvite, GetRelationships,
 * RemoveRelationship, SetFrameManager and GetActivityLog. An invite to an album or a frame is
 * pending until its invitee answers it (SetInvite "accept" or "reject"); accepting makes the
 * invitee a member of the album or a manager of the frame and relates inviter and invitee. An
 * invite by email is for the member of that address; one by phone goes out as a link, and whoever
 * holds the link answers it. An album is shared with a member at once. Invites made and answered, and managers leaving, are logged for
 * those they concern.
 */
final class SharingActions {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final StandInServer server;
    private final Store store;

    private SharingActions(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        SharingActions a = new SharingActions(server);
        server.register("ShareAlbum", true, a::shareAlbum);
        server.register("GetAlbumShareStatus", true, a::getAlbumShareStatus);
        server.register("GetInvite", true, a::getInvite);
        server.register("SetInvite", true, a::setInvite);
        server.register("GetRelationships", true, a::getRelationships);
        server.register("RemoveRelationship", true, a::removeRelationship);
        server.register("SetFrameManager", true, a::setFrameManager);
        server.register("GetActivityLog", true, a::getActivityLog);
    }

    /**
     * SendEmailInvitationRequest {id, members, non_members}: each entry {member_id | email |
     * phone, share_type}. A member gets the album shared at once with that share type (NONE takes
     * them off); an email or phone gets a pending invite. Only the owner shares. Answers
     * {"results":[{"result":{"invite_url", "invite_id"}}]} in the entries' order (empty results for
     * members).
     */
    private Reply shareAlbum(Call call) {
        Album album = store.albums.get(String.valueOf(call.text("id")));
        if (album == null) {
            return Reply.error("No album was found.");
        }
        if (!album.memberId.equals(call.member.id)) {
            return Reply.error("Only the album's owner can share it.");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (String key : new String[] {"members", "non_members"}) {
            JsonElement list = call.body.get(key);
            if (list != null && list.isJsonArray()) {
                list.getAsJsonArray().forEach(entry -> entries.add(entry.getAsJsonObject()));
            }
        }
        if (entries.isEmpty()) {
            return Reply.error("Nobody was invited.");
        }
        List<Invite> made = new ArrayList<>();
        for (JsonObject entry : entries) {
            String memberId = str(entry, "member_id");
            String shareType = str(entry, "share_type") == null ? "VIEWER" : str(entry, "share_type").toUpperCase();
            if (memberId != null && (!server.members.containsKey(memberId) || memberId.equals(album.memberId)
                    || "NONE".equals(shareType) && !album.sharedWith.containsKey(memberId))) {
                return Reply.error("Cannot share the album with member " + memberId + ".");
            }
            Invite invite = memberId == null ? newInvite(call, entry, "AlbumInvite/") : null;
            if (memberId == null && invite == null) {
                return Reply.error("Please enter a valid email address or phone number.");
            }
            if (invite != null) {
                invite.albumId = album.id;
                invite.shareType = shareType;
            }
            made.add(invite);
        }
        JsonArray results = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            Invite invite = made.get(i);
            JsonObject result = new JsonObject();
            if (invite == null) {
                String memberId = str(entries.get(i), "member_id");
                String shareType = str(entries.get(i), "share_type") == null ? "VIEWER"
                        : str(entries.get(i), "share_type").toUpperCase();
                if ("NONE".equals(shareType)) {
                    album.sharedWith.remove(memberId);
                } else if (album.sharedWith.put(memberId, shareType) == null) {
                    store.relate(call.member.id, memberId);
                    store.log(memberId, call.member, "shared the album " + album.name + " with you.", album.id, null);
                }
            } else {
                store.invites.put(invite.id, invite);
                store.log(invite.toMemberId, call.member, "invited you to the album " + album.name + ".", album.id, null);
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
     * {id}: {"members":[{member_id, share_type}], "invites":[pending invites]} of an album the
     * caller sees; both empty otherwise (the manager invite screen sends the id "managers").
     */
    private Reply getAlbumShareStatus(Call call) {
        Album album = store.albums.get(String.valueOf(call.text("id")));
        JsonArray members = new JsonArray();
        JsonArray pending = new JsonArray();
        if (album != null && store.canSee(call.member, album)) {
            for (Map.Entry<String, String> entry : album.sharedWith.entrySet()) {
                JsonObject member = new JsonObject();
                member.addProperty("member_id", entry.getKey());
                member.addProperty("share_type", entry.getValue());
                members.add(member);
            }
            for (Invite invite : store.invites.values()) {
                if (album.id.equals(invite.albumId) && "pending".equals(invite.status)) {
                    pending.add(inviteJson(invite));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("members", members);
        body.add("invites", pending);
        return Reply.ok(body);
    }

    /** Whether the member may answer the invite: its invitee, or anyone holding a phone invite's link. */
    private static boolean mayAnswer(Invite invite, Member member) {
        return Store.isInvitee(invite, member) || invite.toMemberId == null && invite.toEmail == null;
    }

    /** SetAlbumRequest {id}: {"invites":[{id, album_id, frame_id, from_member, ...}]}, a pending invite. */
    private Reply getInvite(Call call) {
        Invite invite = store.invites.get(String.valueOf(call.text("id")));
        if (invite == null || !"pending".equals(invite.status) || !mayAnswer(invite, call.member)) {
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
        Invite invite = store.invites.get(String.valueOf(call.text("invite_id")));
        String method = String.valueOf(call.text("method")).toLowerCase();
        if (invite == null || !"pending".equals(invite.status)) {
            return Reply.error("This invite is no longer valid.");
        }
        Album album = invite.albumId == null ? null : store.albums.get(invite.albumId);
        Frame frame = invite.frameId == null ? null : store.frames.get(invite.frameId);
        String what = album != null ? "the album " + album.name : frame != null ? "managing " + frame.label() : "";
        if (method.equals("accept") || method.equals("reject")) {
            if (!mayAnswer(invite, call.member)) {
                return Reply.error("This invite was not sent to you.");
            }
            invite.toMemberId = call.member.id;
            if (method.equals("reject")) {
                invite.status = "rejected";
                store.log(invite.fromMemberId, call.member, "declined your invite to " + what + ".", null, null);
                return Reply.success("invites", new JsonArray());
            }
            invite.status = "accepted";
            if (album != null) {
                album.sharedWith.put(call.member.id, invite.shareType);
            } else if (frame != null && !frame.managers.contains(call.member.id)) {
                frame.managers.add(call.member.id);
            }
            store.relate(invite.fromMemberId, call.member.id);
            store.log(invite.fromMemberId, call.member, "accepted your invite to " + what + ".", invite.albumId, null);
            return Reply.success("invites", new JsonArray());
        }
        if (method.equals("delete") || method.equals("resend")) {
            String owner = album != null ? album.memberId : frame != null ? frame.memberId : null;
            if (!call.member.id.equals(invite.fromMemberId) && !call.member.id.equals(owner)) {
                return Reply.error("Only the sender can change this invite.");
            }
            if (method.equals("delete")) {
                store.invites.remove(invite.id);
            } else {
                invite.ts = System.currentTimeMillis();
            }
            return Reply.success();
        }
        return Reply.error("Unknown invite method: " + method);
    }

    /** GeneralRequestDto: {"member_ids":[...]}, the members related to the caller. */
    private Reply getRelationships(Call call) {
        JsonArray ids = new JsonArray();
        for (String id : store.relationships.getOrDefault(call.member.id, new LinkedHashSet<>())) {
            if (server.members.containsKey(id)) {
                ids.add(id);
            }
        }
        return Reply.success("member_ids", ids);
    }

    /** SetAlbumRequest {friend_member_id}: ends the relationship both ways. */
    private Reply removeRelationship(Call call) {
        String friend = call.text("friend_member_id");
        Set<String> mine = store.relationships.get(call.member.id);
        if (friend == null || mine == null || !mine.remove(friend)) {
            return Reply.error("This person is not among your friends.");
        }
        store.relationships.getOrDefault(friend, new LinkedHashSet<>()).remove(call.member.id);
        return Reply.success();
    }

    /**
     * ManagerRequest {frame_id, method, member_id | member_ids | email | phone}: "invite" (by the
     * owner) makes a pending manager invite per person, answering the last one's invite_id and
     * invite_url (the phone invite screen sends the number as "email"); "remove" takes a manager
     * off, by the owner or by the manager itself.
     */
    private Reply setFrameManager(Call call) {
        Frame frame = store.frames.get(String.valueOf(call.text("frame_id")));
        if (frame == null || !frame.managedBy(call.member)) {
            return Reply.error("No frame was found.");
        }
        boolean owner = frame.memberId.equals(call.member.id);
        String method = call.text("method");
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        if ("remove".equalsIgnoreCase(method)) {
            String manager = call.text("member_id");
            if (!(owner || call.member.id.equals(manager)) || !frame.managers.remove(manager)) {
                return Reply.error("This person does not manage the frame.");
            }
            if (owner) {
                store.log(manager, call.member, "removed you as a manager of " + frame.label() + ".", store.dailies(frame), null);
            } else {
                store.log(frame.memberId, call.member, "stopped managing " + frame.label() + ".", store.dailies(frame), null);
            }
            return Reply.ok(body);
        }
        if (!"invite".equalsIgnoreCase(method) || !owner) {
            return Reply.error("Only the frame's owner can invite managers.");
        }
        List<JsonObject> entries = new ArrayList<>();
        List<String> ids = Store.strings(call.body.get("member_ids"), null);
        if (ids != null) {
            for (String id : ids) {
                JsonObject entry = new JsonObject();
                entry.addProperty("member_id", id);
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
            Invite invite = newInvite(call, entry, "FrameInvite/");
            if (invite == null) {
                return Reply.error("Please enter a valid email address or phone number.");
            }
            invite.frameId = frame.id;
            invite.shareType = "MANAGER";
            made.add(invite);
        }
        for (Invite invite : made) {
            store.invites.put(invite.id, invite);
            store.log(invite.toMemberId, call.member, "invited you to manage " + frame.label() + ".", store.dailies(frame), null);
            body.addProperty("invite_id", invite.id);
            body.addProperty("invite_url", invite.url);
        }
        return Reply.ok(body);
    }

    /** GetActivityLogRequest {get, set_viewed}: {"log":[{actor, actor_id, message, when, ...}]}, newest first. */
    private Reply getActivityLog(Call call) {
        JsonArray list = new JsonArray();
        store.logs.getOrDefault(call.member.id, new ArrayList<>()).forEach(entry -> list.add(entry.deepCopy()));
        return Reply.success("log", list);
    }

    /**
     * An invite from the caller to the entry's member_id, email or phone (a number sent as
     * "email" counts as a phone); null when none is valid.
     */
    private Invite newInvite(Call call, JsonObject entry, String path) {
        Invite invite = new Invite(store.newId("invite-"), call.member.id);
        String memberId = str(entry, "member_id");
        String email = str(entry, "email");
        String phone = str(entry, "phone");
        if (memberId != null) {
            if (!server.members.containsKey(memberId) || memberId.equals(call.member.id)) {
                return null;
            }
            invite.toMemberId = memberId;
        } else if (email != null && EMAIL.matcher(email.trim()).matches()) {
            invite.toEmail = email.trim();
            Member known = server.findByEmail(email);
            invite.toMemberId = known == null ? null : known.id;
        } else if (isPhone(phone != null ? phone : email)) {
            invite.toPhone = (phone != null ? phone : email).trim();
        } else {
            return null;
        }
        invite.url = call.baseUrl + path + invite.id;
        return invite;
    }

    /** A phone number: seven digits or more, maybe with a label ("555 0101 (Mobile)"). */
    private static boolean isPhone(String text) {
        return text != null && !text.contains("@") && text.replaceAll("[^0-9]", "").length() >= 7;
    }

    static JsonObject inviteJson(Invite invite) {
        JsonObject json = new JsonObject();
        json.addProperty("id", invite.id);
        json.addProperty("album_id", invite.albumId);
        json.addProperty("frame_id", invite.frameId);
        json.addProperty("from_member_id", invite.fromMemberId);
        json.addProperty("to_member_id", invite.toMemberId);
        json.addProperty("to_email", invite.toEmail);
        json.addProperty("to_phone", invite.toPhone);
        json.addProperty("share_type", invite.shareType);
        json.addProperty("invite_url", invite.url);
        json.addProperty("status", invite.status);
        json.addProperty("ts_invited", String.valueOf(invite.ts / 1000));
        return json;
    }

    private static String str(JsonObject entry, String key) {
        JsonElement value = entry.get(key);
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()
                ? null : value.getAsString();
    }
}
