// Stand-in for the app's backend (see StandInServer): one member account as the stand-in server
// keeps it in memory.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A member of the stand-in server. The password is kept only as a salted SHA-256 hash. Social
 * members ("facebook", "google") are known by their account_id instead of a password.
 */
public class Member {

    /**
     * Notification types every member starts with, in the order the app's Notifications screen
     * labels them (invites, shared albums, followed publishers, favourites, daily photos).
     */
    static final String[][] NOTIFICATION_TYPES = {
            {"INVITE", "Invitations"},
            {"SHARED_ALBUM", "Shared Albums"},
            {"FOLLOWING", "Following"},
            {"FAVORITE", "Favorites"},
            {"CEIVAVIEW", "Daily Photos"}
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    final String id;
    String email;
    String username;
    String fullName = "";
    String birthday = "";
    String accountType = "email";
    String accountId = "";
    String avatarUrl = "";
    String cohort = "";
    String version = "";
    boolean emailVerified;
    /** Every member may publish albums. */
    boolean canPublish = true;
    String androidId = "";
    String os = "";
    String deviceToken = "";
    final List<String> interests = new ArrayList<>();
    /** Ids of the members this one follows. */
    final Set<String> following = new LinkedHashSet<>();
    /** Notification type to enabled flag, in NOTIFICATION_TYPES order. */
    final Map<String, Boolean> notifications = new LinkedHashMap<>();
    /** Registered mobile devices by device_id, each the last SetMobileDevice body for it. */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Uploaded avatar image, or null while none was uploaded. */
    byte[] avatar;

    private byte[] salt;
    private byte[] passwordHash;

    Member(String id, String username, String email) {
        this.id = id;
        this.username = username;
        this.email = email;
        for (String[] type : NOTIFICATION_TYPES) {
            notifications.put(type[0], true);
        }
    }

    /** The member's id, as the app receives it in "id". */
    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    void setPassword(String password) {
        salt = new byte[16];
        RANDOM.nextBytes(salt);
        passwordHash = hash(salt, password);
    }

    /** True when a password is set and equals the given one. */
    boolean checkPassword(String password) {
        return passwordHash != null && password != null
                && MessageDigest.isEqual(passwordHash, hash(salt, password));
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The notification types as the app stores them: [{"type","name","enabled"}, ...]. */
    JsonArray notificationTypesJson() {
        JsonArray types = new JsonArray();
        for (String[] type : NOTIFICATION_TYPES) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type[0]);
            entry.addProperty("name", type[1]);
            entry.addProperty("enabled", notifications.get(type[0]));
            types.add(entry);
        }
        return types;
    }

    /**
     * The member as the app parses it: model.User(JSONObject) reads the snake_case keys, while
     * Gson-read classes (UserloginResponse.member as model.User, PublicMemberResponse members)
     * read field names, so both spellings are given where they differ.
     *
     * @param own whether the member is the caller; only then are email and device data included
     * @param followerCount how many members follow this one
     */
    JsonObject toJson(boolean own, int followerCount) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("username", username);
        json.addProperty("full_name", fullName);
        json.addProperty("fullName", fullName);
        json.addProperty("follower_count", followerCount);
        json.addProperty("followerCount", followerCount);
        json.addProperty("following_count", following.size());
        json.addProperty("followingCount", following.size());
        json.addProperty("can_publish", canPublish);
        JsonArray interestArray = new JsonArray();
        for (String name : interests) {
            JsonObject interest = new JsonObject();
            interest.addProperty("name", name);
            interest.addProperty("thumbnail", "");
            interest.addProperty("group", "");
            interestArray.add(interest);
        }
        json.add("interests", interestArray);
        if (own) {
            json.addProperty("email", email);
            json.addProperty("email_verified", emailVerified);
            json.addProperty("is_email_verified", emailVerified);
            json.addProperty("account_type", accountType);
            json.addProperty("account_id", accountId);
            json.addProperty("android_id", androidId);
            json.addProperty("os", os);
            json.addProperty("device_token", deviceToken);
            json.addProperty("bday", birthday);
        }
        return json;
    }
}
