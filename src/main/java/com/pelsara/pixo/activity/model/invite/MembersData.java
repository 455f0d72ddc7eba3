/*
 * Keeps a Realm member record with a string primary key, name fields and two counts. It can be
 * built empty with defaults or filled from a JSONObject. Every public getter and setter goes
 * through the realmGet$/realmSet$ accessors of the proxy interface, which here read and write the
 * plain fields. parseAll turns a JSONArray into a RealmList by running the JSON constructor on
 * each element. The static JSON helpers put defaults in place of absent keys.
 */
package com.pelsara.pixo.activity.model.invite;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pelsara_pixo_activity_model_invite_MembersDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembersData extends RealmObject
        implements com_pelsara_pixo_activity_model_invite_MembersDataRealmProxyInterface {
    private String full_name;

    private int follower_count;

    private String username;

    /**
     * Primary key; the no-arg constructor sets it to an empty string rather than leaving it null.
     */
    @PrimaryKey
    private String id;

    private int following_count;

    /**
     * Getters call realmGet$ instead of reading the field directly, so a managed proxy subclass
     * can supply the stored value.
     */
    public String getFull_name() {
        return realmGet$full_name();
    }

    public void setFull_name(String full_name) {
        realmSet$full_name(full_name);
    }

    public int getFollowing_count() {
        return realmGet$following_count();
    }

    public void setFollowing_count(int following_count) {
        realmSet$following_count(following_count);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public int getFollower_count() {
        return realmGet$follower_count();
    }

    public void setFollower_count(int follower_count) {
        realmSet$follower_count(follower_count);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    /**
     * Null input gives an empty list. An element that is not a JSON object makes getJSONObject
     * throw; the stack trace is printed and the element is skipped, so the result can be shorter
     * than the input. For example, [{...}, "x", {...}] yields two entries.
     */
    public static RealmList<MembersData> parseAll(JSONArray data) {
        RealmList<MembersData> list = new RealmList<>();
        if (data != null) {
            for (int i=0; i< data.length(); i++) {
                try {
                    list.add(new MembersData(data.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Only id, full_name and username are taken from the JSON. The two counts keep the zero set by
     * this(). A missing key becomes an empty string, and a null object leaves every default in
     * place.
     */
    public MembersData(JSONObject object) throws JSONException {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        if (object != null) {
            this.setId(getStringFromJson(object, "id"));
            this.setFull_name(getStringFromJson(object, "full_name"));
            this.setUsername(getStringFromJson(object, "username"));
        }
    }

    /**
     * Gives every field a non-null default, empty strings and zero counts, so getters on a fresh
     * object do not return null.
     */
    public MembersData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$full_name("");
        realmSet$following_count(0);
        realmSet$id("");
        realmSet$follower_count(0);
        realmSet$username("");
    }

    /**
     * Returns "" only when the key is absent. A present key always goes to getString, so its value
     * never falls back to the default.
     */
    public static String getStringFromJson(JSONObject object, String fieldName) throws JSONException {
        return object.has(fieldName) ? object.getString(fieldName) : "";
    }

    /**
     * An absent key gives 0. A present value that getInt cannot turn into an int, such as "abc",
     * throws JSONException to the caller.
     */
    public static int getIntFromJson(JSONObject object, String fieldName) throws JSONException {
        return object.has(fieldName) ? object.getInt(fieldName) : 0;
    }

    /**
     * Plain field accessors that satisfy the proxy interface; the public getters and setters above
     * go through these.
     */
    @Override
    public int realmGet$follower_count() {
        return follower_count;
    }

    @Override
    public int realmGet$following_count() {
        return following_count;
    }

    @Override
    public String realmGet$full_name() {
        return full_name;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$follower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    @Override
    public void realmSet$following_count(int following_count) {
        this.following_count = following_count;
    }

    @Override
    public void realmSet$full_name(String full_name) {
        this.full_name = full_name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
