/*
 * Holds one favourite feed entry as a Realm model whose fields carry Gson names matching the
 * server's JSON keys. An entry can be built empty with placeholder values, from a server JSON
 * object, or from a ChannelsItem. The JSON constructor starts from the empty defaults and
 * overwrites only the keys it reads. Every public getter and setter works through a realmGet$ or
 * realmSet$ method. parseAll turns a JSON array into a list of entries and skips any element that
 * fails to parse.
 */
package com.pelsara.pixo.controller.favourite;

import com.pelsara.pixo.activity.model.favorite.FavoritesItem;
import com.pelsara.pixo.activity.model.favorite.FeedProperties;
import com.pelsara.pixo.activity.model.favorite.LocalAlbumsItem;
import com.pelsara.pixo.activity.model.favorite.Owner;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.realm.RealmManager;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pelsara_pixo_controller_favourite_FavDataRealmProxyInterface;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavData extends RealmObject implements com_pelsara_pixo_controller_favourite_FavDataRealmProxyInterface {

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("owner")
    private Owner owner;

    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * keywords : []
     * target_picture_count : 0
     * picture_source :
     * rating :
     * description :
     * source :
     * ts_played :
     * type :
     * thumbnail_url :
     * update_interval : 0
     * name :
     * shared_count : 0
     */

    @SerializedName("picture_count")
    private int pictureCount;

    /**
     * Filled from the JSON "keywords" array through RealmString.parseAll; the no-argument and
     * ChannelsItem constructors set it to an empty list rather than null.
     */
    @SerializedName("keywords")
    private RealmList<RealmString> keywords;

    @SerializedName("target_picture_count")
    private int targetPictureCount;
    @SerializedName("picture_source")
    private String pictureSource;
    @SerializedName("rating")
    private String rating;
    @SerializedName("description")
    private String description;
    @SerializedName("source")
    private String source;
    @SerializedName("ts_played")
    private String tsPlayed;
    @SerializedName("type")
    private String type;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("update_interval")
    private int updateInterval;
    @SerializedName("name")
    private String name;
    @SerializedName("shared_count")
    private int sharedCount;
    @SerializedName("feed_properties")
    private FeedProperties feedProperties;
    @SerializedName("categories")
    private RealmList<RealmString> categories;
    /**
     * Primary key: insertOrUpdate and copyToRealmOrUpdate replace a stored entry that has the same
     * id. Entries parsed from JSON without an "id" key all get "", so they share one key and the
     * last one written wins.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;
    @SerializedName("favorited_count")
    private int favoritedCount;
    @SerializedName("ts")
    private String ts;
    /**
     * Package-private, unlike the other fields. The no-argument and JSON constructors set it to
     * "n"; the ChannelsItem constructor never assigns it, so it stays null there.
     */
    @SerializedName("isPlay")
    String isPlay;
    /**
     * Read from a JSON object under "local_albums", not from an array like categories and
     * keywords.
     */
    @SerializedName("local_albums")
    private RealmList<LocalAlbumsItem> localAlbums;


    /**
     * Sorts FavoritesItem values, not FavData, by comparing upper-cased names, so case is ignored:
     * "abc" and "ABC" compare equal (0) and "b" sorts after "A". A null name on either side throws
     * NullPointerException.
     */
    public static Comparator<FavoritesItem> FavoriteNameSort = new Comparator<FavoritesItem>() {
        @Override
        public int compare(FavoritesItem o1, FavoritesItem o2) {
            // ascending order
            return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
        }
    };

    /**
     * Gives every string and number a non-null starting value ("" or 0), and gives owner,
     * feedProperties and the three lists fresh empty objects. The JSON constructor relies on this,
     * because it keeps these values for keys the JSON lacks.
     */
    public FavData() {
        realmSet$memberId("");
        realmSet$owner(new Owner());
        realmSet$thumbnail("");
        realmSet$pictureCount(0);
        realmSet$keywords(new RealmList<>());
        realmSet$targetPictureCount(0);
        realmSet$pictureSource("");
        realmSet$rating("");
        realmSet$description("");
        realmSet$source("");
        realmSet$tsPlayed("");
        realmSet$type("");
        realmSet$thumbnailUrl("");
        realmSet$updateInterval(0);
        realmSet$name("");
        realmSet$sharedCount(0);
        realmSet$feedProperties(new FeedProperties());
        realmSet$categories(new RealmList<>());
        realmSet$id("");
        realmSet$favoritedCount(0);
        realmSet$ts("");
        realmSet$isPlay("n");
        realmSet$localAlbums(new RealmList<>());

    }

    /**
     * Calls the no-argument constructor first, so a null object leaves every default in place. The
     * keys "favorited_count" and "ts" are never read here, so those fields keep 0 and "" even when
     * the JSON has them. A JSONException from any present key ends construction, and parseAll then
     * drops the whole element.
     */
    public FavData(JSONObject object) throws JSONException {
        this();


        if (object != null) {
            // getStringFromJson and getIntFromJson fall back to "" or 0 only when the key is
            // absent; a present key goes through getString or getInt, which can throw
            // JSONException.
            realmSet$memberId(getStringFromJson(object, "member_id"));
            realmSet$id(getStringFromJson(object, "id"));
            // The owner value is passed on unchecked, so an absent "owner" key hands the Owner
            // constructor the null that optJSONObject returns.
            realmSet$owner(new Owner(object.optJSONObject("owner")));
            realmSet$thumbnail(getStringFromJson(object, "thumbnail"));
            realmSet$pictureCount(getIntFromJson(object, "picture_count"));
            realmSet$updateInterval(getIntFromJson(object, "update_interval"));
            realmSet$targetPictureCount(getIntFromJson(object, "target_picture_count"));
            realmSet$pictureSource(getStringFromJson(object, "picture_source"));
            realmSet$rating(getStringFromJson(object, "rating"));
            realmSet$description(getStringFromJson(object, "description"));
            realmSet$source(getStringFromJson(object, "source"));
            realmSet$tsPlayed(getStringFromJson(object, "ts_played"));
            realmSet$type(getStringFromJson(object, "type"));
            realmSet$name(getStringFromJson(object, "name"));
            realmSet$sharedCount(getIntFromJson(object, "shared_count"));
            // Read with optString instead of getStringFromJson; both give "" when the key is
            // absent.
            realmSet$thumbnailUrl(object.optString("thumbnail_url"));
            // optJSONArray yields null when the key is absent or is not an array. That null goes
            // straight to RealmString.parseAll, and its result replaces the empty list the
            // no-argument constructor set.
            realmSet$categories(RealmString.parseAll(object.optJSONArray("categories")));
            realmSet$keywords(RealmString.parseAll(object.optJSONArray("keywords")));
            // optJSONObject yields null for an absent key or for an array under it, and that null
            // is passed to LocalAlbumsItem.parseAll.
            realmSet$localAlbums(LocalAlbumsItem.parseAll(object.optJSONObject("local_albums")));

            // getJSONObject throws JSONException when the key holds something other than an
            // object, such as a string or an array, and that aborts this constructor. An absent
            // key gets a fresh empty FeedProperties instead.
            if (object.has("feed_properties")) {
                realmSet$feedProperties(new FeedProperties(object.getJSONObject("feed_properties")));
            } else {
                realmSet$feedProperties(new FeedProperties());
            }


        }
    }


    /**
     * Copies the fields a ChannelsItem shares and sets the rest to the same empties as the
     * no-argument constructor, but does not call it. The object must be non-null because its
     * getters are called directly.
     */
    public FavData(ChannelsItem object) {

        realmSet$memberId(object.getMemberId());
        realmSet$owner(new Owner());
        realmSet$thumbnail(object.getThumbnail());
        realmSet$pictureCount(object.getPictureCount());
        realmSet$keywords(new RealmList<>());
        realmSet$targetPictureCount(0);
        realmSet$pictureSource(object.getPictureSource());
        realmSet$rating(object.getRating());
        realmSet$description(object.getDescription());
        realmSet$source(object.getSource());
        realmSet$tsPlayed("");
        realmSet$type(object.getType());
        realmSet$thumbnailUrl("");
        realmSet$updateInterval(0);
        realmSet$name(object.getName());
        realmSet$sharedCount(0);
        realmSet$feedProperties(new FeedProperties());
        realmSet$categories(new RealmList<>());
        realmSet$id(object.getId());
        realmSet$favoritedCount(0);
        // Appending "" turns the timestamp into its text form whatever its type; a numeric 1500,
        // for example, becomes "1500".
        realmSet$ts(object.getTs() + "");
        realmSet$localAlbums(new RealmList<>());

    }

    /**
     * Returns an empty list for a null array, never null. Each element is built separately, so one
     * that throws JSONException is printed and skipped while the rest are kept. Examples of such
     * elements are one that is not an object or one with a non-numeric "picture_count". With three
     * elements where the second fails, the result holds the first and third.
     */
    public static RealmList<FavData> parseAll(JSONArray array) {
        RealmList<FavData> items = new RealmList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    items.add(new FavData(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return items;
    }

    public String getIsPlay() {
        return realmGet$isPlay();
    }

    /**
     * Unlike every other setter, this one opens its own write transaction on the realm from
     * RealmManager, so it works on a managed entry outside a transaction. If that realm is already
     * in a transaction, executeTransaction throws.
     */
    public void setIsPlay(String isPlay) {
        RealmManager.getRealm().executeTransaction(realm -> realmSet$isPlay(isPlay));

    }

    public String getMemberId() {
        return realmGet$memberId();
    }

    /**
     * This setter and the other plain ones write through realmSet$ without opening a transaction,
     * so on a managed entry the caller must already have one open.
     */
    public void setMemberId(String memberId) {
        realmSet$memberId(memberId);
    }

    public Owner getOwner() {
        return realmGet$owner();
    }

    public void setOwner(Owner owner) {
        realmSet$owner(owner);
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public int getPictureCount() {
        return realmGet$pictureCount();
    }

    public void setPictureCount(int pictureCount) {
        realmSet$pictureCount(pictureCount);
    }

    public RealmList<RealmString> getKeywords() {
        return realmGet$keywords();
    }

    public void setKeywords(RealmList<RealmString> keywords) {
        realmSet$keywords(keywords);
    }

    public int getTargetPictureCount() {
        return realmGet$targetPictureCount();
    }

    public void setTargetPictureCount(int targetPictureCount) {
        realmSet$targetPictureCount(targetPictureCount);
    }

    public String getPictureSource() {
        return realmGet$pictureSource();
    }

    public void setPictureSource(String pictureSource) {
        realmSet$pictureSource(pictureSource);
    }

    public String getRating() {
        return realmGet$rating();
    }

    public void setRating(String rating) {
        realmSet$rating(rating);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getSource() {
        return realmGet$source();
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    public String getTsPlayed() {
        return realmGet$tsPlayed();
    }

    public void setTsPlayed(String tsPlayed) {
        realmSet$tsPlayed(tsPlayed);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    public int getUpdateInterval() {
        return realmGet$updateInterval();
    }

    public void setUpdateInterval(int updateInterval) {
        realmSet$updateInterval(updateInterval);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getSharedCount() {
        return realmGet$sharedCount();
    }

    public void setSharedCount(int sharedCount) {
        realmSet$sharedCount(sharedCount);
    }

    public FeedProperties getFeedProperties() {
        return realmGet$feedProperties();
    }

    public void setFeedProperties(FeedProperties feedProperties) {
        realmSet$feedProperties(feedProperties);
    }

    public RealmList<RealmString> getCategories() {
        return realmGet$categories();
    }

    public void setCategories(RealmList<RealmString> categories) {
        realmSet$categories(categories);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public int getFavoritedCount() {
        return realmGet$favoritedCount();
    }

    public void setFavoritedCount(int favoritedCount) {
        realmSet$favoritedCount(favoritedCount);
    }

    public String getTs() {
        return realmGet$ts();
    }

    public void setTs(String ts) {
        realmSet$ts(ts);
    }

    /**
     * Declared as List, but it returns the stored RealmList itself rather than a copy, so changes
     * made through it alter this entry.
     */
    public List<LocalAlbumsItem> getLocalAlbums() {
        return realmGet$localAlbums();
    }

    public void setLocalAlbums(RealmList<LocalAlbumsItem> localAlbums) {
        realmSet$localAlbums(localAlbums);
    }

    /**
     * Returns "" only when the key is absent. A JSONException from getString on a present key
     * propagates to the constructor and on to parseAll, which skips that element.
     */
    private String getStringFromJson(JSONObject object, String path) throws JSONException {
        if (object.has(path)) {
            return object.getString(path);
        }
        return "";
    }

    /**
     * Returns 0 only when the key is absent. getInt converts a numeric string, so "12" gives 12,
     * but "abc" throws JSONException.
     */
    private int getIntFromJson(JSONObject object, String path) throws JSONException {
        if (object.has(path)) {
            return object.getInt(path);
        }
        return 0;
    }

    /**
     * Reads every field through its realmGet$ accessor, so a managed entry prints its stored
     * values; nested objects and lists print with their own toString.
     */
    @Override
    public String toString() {
        return "FavData{" +
                "memberId='" + realmGet$memberId() + '\'' +
                ", owner=" + realmGet$owner() +
                ", thumbnail='" + realmGet$thumbnail() + '\'' +
                ", pictureCount=" + realmGet$pictureCount() +
                ", keywords=" + realmGet$keywords() +
                ", targetPictureCount=" + realmGet$targetPictureCount() +
                ", pictureSource='" + realmGet$pictureSource() + '\'' +
                ", rating='" + realmGet$rating() + '\'' +
                ", description='" + realmGet$description() + '\'' +
                ", source='" + realmGet$source() + '\'' +
                ", tsPlayed='" + realmGet$tsPlayed() + '\'' +
                ", type='" + realmGet$type() + '\'' +
                ", thumbnailUrl='" + realmGet$thumbnailUrl() + '\'' +
                ", updateInterval=" + realmGet$updateInterval() +
                ", name='" + realmGet$name() + '\'' +
                ", sharedCount=" + realmGet$sharedCount() +
                ", feedProperties=" + realmGet$feedProperties() +
                ", categories=" + realmGet$categories() +
                ", id='" + realmGet$id() + '\'' +
                ", favoritedCount=" + realmGet$favoritedCount() +
                ", ts='" + realmGet$ts() + '\'' +
                ", localAlbums=" + realmGet$localAlbums() +
                ", isPlay='" + realmGet$isPlay() + '\'' +
                '}';
    }

    /**
     * The realmGet$ and realmSet$ methods below are the only code that touches the fields
     * directly; constructors, getters, setters and toString all go through them. A Realm-managed
     * copy overrides them so they read and write the database instead.
     */
    @Override
    public RealmList<RealmString> realmGet$categories() {
        return categories;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$favoritedCount() {
        return favoritedCount;
    }

    @Override
    public FeedProperties realmGet$feedProperties() {
        return feedProperties;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$isPlay() {
        return isPlay;
    }

    @Override
    public RealmList<RealmString> realmGet$keywords() {
        return keywords;
    }

    @Override
    public RealmList<LocalAlbumsItem> realmGet$localAlbums() {
        return localAlbums;
    }

    @Override
    public String realmGet$memberId() {
        return memberId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Owner realmGet$owner() {
        return owner;
    }

    @Override
    public int realmGet$pictureCount() {
        return pictureCount;
    }

    @Override
    public String realmGet$pictureSource() {
        return pictureSource;
    }

    @Override
    public String realmGet$rating() {
        return rating;
    }

    @Override
    public int realmGet$sharedCount() {
        return sharedCount;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public int realmGet$targetPictureCount() {
        return targetPictureCount;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String realmGet$ts() {
        return ts;
    }

    @Override
    public String realmGet$tsPlayed() {
        return tsPlayed;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$updateInterval() {
        return updateInterval;
    }

    /**
     * Assigns the reference with no copy or null check, so the caller's list becomes this entry's
     * list.
     */
    @Override
    public void realmSet$categories(RealmList<RealmString> categories) {
        this.categories = categories;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$favoritedCount(int favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    @Override
    public void realmSet$feedProperties(FeedProperties feedProperties) {
        this.feedProperties = feedProperties;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    @Override
    public void realmSet$keywords(RealmList<RealmString> keywords) {
        this.keywords = keywords;
    }

    @Override
    public void realmSet$localAlbums(RealmList<LocalAlbumsItem> localAlbums) {
        this.localAlbums = localAlbums;
    }

    @Override
    public void realmSet$memberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$owner(Owner owner) {
        this.owner = owner;
    }

    @Override
    public void realmSet$pictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    @Override
    public void realmSet$pictureSource(String pictureSource) {
        this.pictureSource = pictureSource;
    }

    @Override
    public void realmSet$rating(String rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$sharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$targetPictureCount(int targetPictureCount) {
        this.targetPictureCount = targetPictureCount;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void realmSet$ts(String ts) {
        this.ts = ts;
    }

    @Override
    public void realmSet$tsPlayed(String tsPlayed) {
        this.tsPlayed = tsPlayed;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$updateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }
}
