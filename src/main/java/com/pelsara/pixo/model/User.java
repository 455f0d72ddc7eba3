/*
 * Holds one user as a Realm-stored object that can be built from JSON, copied from another User,
 * or passed between Android components through a Parcel. Every constructor except the Parcel one
 * sets or copies a value for every field except interests, which only the no-arg and JSON
 * constructors set. The JSON constructor first runs the no-arg one, so each key it lacks leaves
 * that field at its default. writeToParcel and the Parcel constructor must keep the same field
 * order. Equality and hash code depend only on the id.
 */
package com.pelsara.pixo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsara.pixo.realm.RealmResponse;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends RealmObject implements Parcelable {

    private String email;
    private int followerCount;
    private int followingCount;
    /**
     * Both fullName and full_name are filled from the same JSON key "full_name" and written to the
     * parcel separately, so a change to one must be mirrored in the other.
     */
    private String fullName;
    private String id;
    private String username;
    private RealmList<Interests> interests;
    private String device_token;
    private String full_name;
    private boolean is_email_verified;
    private String account_type;
    private String account_id;
    private boolean can_publish;
    private String android_id;
    private String os;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field. The leading empty device token is overwritten at the
     * eighth read, and interests is not set here.
     */
    protected User(Parcel parcel) {
        setDevice_token("");
        setEmail(parcel.readString());
        setFollowerCount(parcel.readInt());
        setFollowingCount(parcel.readInt());
        setFullName(parcel.readString());
        setId(parcel.readString());
        setUsername(parcel.readString());
        setFull_name(parcel.readString());
        setDevice_token(parcel.readString());
        // Booleans arrive as strings, so "true" gives true and any other text, or null, gives
        // false.
        setIsEmailVerified(Boolean.valueOf(parcel.readString()));
        setAccount_type(parcel.readString());
        setAccount_id(parcel.readString());
        setCan_publish(Boolean.valueOf(parcel.readString()));
        setAndroid_id(parcel.readString());
        setOs(parcel.readString());
    }

    public User() {
        setDevice_token("");
        setEmail("");
        setFollowerCount(0);
        setFollowingCount(0);
        setFullName("");
        setUsername("");
        setId("");
        setFull_name("");
        setInterests(new RealmList<Interests>());
        setDevice_token("");
        setIsEmailVerified(false);
        setAccount_type("email");
        setAccount_id("");
        setCan_publish(false);
        setAndroid_id("");
        setOs("");
    }

    /**
     * A null object leaves every default from the no-arg constructor in place. optString and
     * optInt return "" and 0 for missing keys, so {"username":"a"} yields follower counts of 0 and
     * an empty email.
     */
    public User(JSONObject object) throws JSONException {
        this();
        if (object != null) {
            setEmail(object.optString("email"));
            setFollowerCount(object.optInt("follower_count"));
            setFollowingCount(object.optInt("following_count"));
            setFullName(object.optString("full_name"));
            setFull_name(object.optString("full_name"));
            setId(getStringFromJson(object, "id"));
            setUsername(object.optString("username"));

            setInterests(Interests.parseAll(object.optJSONArray("interests")));

            // Without this key the token stays at the empty string set by the no-arg constructor.
            if (object.has("device_token")) {
                setDevice_token(object.getString("device_token"));
            }

            setIsEmailVerified(object.optBoolean("email_verified", false));
            // Missing keys fall back to false and "email", matching the no-arg defaults.
            setAccount_type(object.optString("account_type", "email"));
            setAccount_id(object.optString("account_id"));
            setCan_publish(object.optBoolean("can_publish", false));
            setAndroid_id(object.optString("android_id"));
            setOs(object.optString("os"));
        }
    }

    /**
     * Copies scalar fields one by one; interests is not copied, and a null argument throws when
     * its first getter is called.
     */
    public User(User user) {
        setDevice_token("");
        setEmail(user.getEmail());
        setFollowerCount(user.getFollowerCount());
        setFollowingCount(user.getFollowingCount());
        setFullName(user.getFullName());
        setUsername(user.getUsername());
        setFull_name(user.getFull_name());
        setFull_name(user.getFull_name());
        setDevice_token(user.getDevice_token());
        setId(user.getId());
        setIsEmailVerified(user.getIsEmailVerified());
        setAccount_type(user.getAccount_type());
        setAccount_id(user.getAccount_id());
        setCan_publish(user.isCan_publish());
        setAndroid_id(user.getAndroid_id());
        setOs(user.getOs());
    }

    /**
     * A null array gives an empty list. Elements that are not JSON objects make getJSONObject
     * throw and are skipped, so [{...}, 5, {...}] yields two users.
     */
    public static RealmList<User> parseAll(JSONArray usersJson) {
        RealmList<User> users = new RealmList<>();
        if (usersJson != null) {
            for (int i = 0; i < usersJson.length(); i++) {
                try {
                    users.add(new User(usersJson.getJSONObject(i)));
                } catch (JSONException e) {
                }
            }
        }
        return users;
    }

    /**
     * Returns "" when the key is absent, so the id is never left null by the JSON constructor.
     */
    private String getStringFromJson(JSONObject object, String key) throws JSONException {
        if (object.has(key)) {
            return object.getString(key);
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        // Any failure counts as "not equal": a non-User argument fails the cast, and a null
        // argument or a null id on this object throws inside getId().equals. Two users with the
        // same id but different names compare equal.
        try {
            User user = ((User) o);
            return getId().equals(user.getId());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; equal ids always give equal hashes, keeping this consistent with
        // equals.
        String userId = getId();
        return userId == null ? 0 : userId.hashCode();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    //region Getters/ Setters
    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean getIsEmailVerified() {
        return is_email_verified;
    }

    public void setIsEmailVerified(boolean is_email_verified) {
        this.is_email_verified = is_email_verified;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public boolean isCan_publish() {
        return can_publish;
    }

    public void setCan_publish(boolean can_publish) {
        this.can_publish = can_publish;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    //endregion

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the contract read back by the Parcel constructor; interests
        // is not written.
        parcel.writeString(getEmail());
        parcel.writeInt(getFollowerCount());
        parcel.writeInt(getFollowingCount());
        parcel.writeString(getFullName());
        parcel.writeString(getId());
        parcel.writeString(getUsername());
        parcel.writeString(getFull_name());
        parcel.writeString(getDevice_token());
        // Written as "true" or "false" so the reader can turn it back with Boolean.valueOf.
        parcel.writeString(String.valueOf(getIsEmailVerified()));
        parcel.writeString(getAccount_type());
        parcel.writeString(getAccount_id());
        parcel.writeString(String.valueOf(isCan_publish()));
        parcel.writeString(getAndroid_id());
        parcel.writeString(getOs());

    }

    /**
     * Android uses this to rebuild a User from a Parcel and to size arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public RealmList<Interests> getInterests() {
        return interests;
    }

    public void setInterests(RealmList<Interests> interests) {
        this.interests = interests;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * Lets the RealmResponse base carry either a single User or a Realm query result of users.
     */
    public static class UserResponse extends RealmResponse<User> {
        public UserResponse(User object) {
            super(object);
        }

        public UserResponse(RealmResults<User> objects) {
            super(objects);
        }
    }
}
