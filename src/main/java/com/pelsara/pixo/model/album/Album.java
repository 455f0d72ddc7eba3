/*
 * Defines the album record that is stored in Realm, passed between Android components as a
 * Parcelable and built from server JSON. The JSON constructor starts from the no-argument defaults
 * and overwrites only the keys the server sends. parseAll turns a server array into albums and
 * merges each one with the copy already stored for the session user, field by field. When
 * something changed, or when a new album is the user's own LOCAL or SOURCE album, it saves the
 * record with an asynchronous Realm transaction. The Parcel constructor and writeToParcel share
 * one fixed field order, so the two must always change together.
 */
package com.pelsara.pixo.model.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.view.UiHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Realm row keyed by id, with type indexed for queries. equals and hashCode also go by id alone,
 * so two instances with the same id count as the same album whatever their other fields hold.
 */
public class Album extends RealmObject implements Parcelable {

    /**
     * Values stored in the type field. parseAll tests only LOCAL and SOURCE, and it may assign
     * CONVERT or DELETE to a new album of the user's own.
     */
    public static final String TYPE_LOCAL = "LOCAL";
    public static final String TYPE_CHANNEL = "CHANNEL";
    public static final String TYPE_SOURCE = "SOURCE";
    public static final String TYPE_CONVERT = "CONVERT";
    public static final String TYPE_DELETE = "DELETE";
    public static final String TYPE_ADDALBUMS = "ADDALBUMS";
    public static final String TYPE_PELSARA_ARCHIVE = "PELSARA_ARCHIVE";
    public static final String TYPE_PELSARA_LATEST = "PELSARA_LATEST";
    public static final String TYPE_FEED = "FEED";
    public static final String TYPE_BOOKMARK = "BOOKMARK";
    public static final String TYPE_QUICKVIEW = "QUICKVIEW";
    public static final String TYPE_UPLOAD = "UPLOAD";
    public static final String TYPE_DELETED = "DELETED";

    private RealmList<RealmString> categories;
    private String description;
    /**
     * Counts are boxed so the parcel format can carry null, but their getters and setters use int.
     * A null count unboxes into a NullPointerException when its getter is called.
     */
    private Integer favoritedCount;
    private RealmList<FeedProperty> feedProperties;
    /**
     * Realm's insertOrUpdate replaces any stored row with the same id, so this value decides which
     * row a save overwrites.
     */
    @PrimaryKey
    private String id;
    private RealmList<RealmString> keywords;
    private String memberId;
    private String name;
    private User owner;
    private PelsaraProperties pelsara_properties;
    private Integer pictureCount;
    private String rating;
    private String picture_source;
    private Integer sharedCount;
    private String shareType;
    private String thumbnail;
    private String thumbnailUrl;
    private String pictureUrl;
    private String ts;
    @Index
    private String type;
    private String source;
    /**
     * Kept as text and read through isHidden. The constructor default is the string form of false.
     */
    private String hidden;
    private String container;
    private Integer localPictureCount;
    private String lookupId;
    private String feed_type;

    @SuppressWarnings("unused")
    public Album() {
        this.categories = new RealmList<>();
        this.description = "";
        this.favoritedCount = 0;
        this.feedProperties = new RealmList<>();
        this.keywords = new RealmList<>();
        this.id = "";
        this.memberId = "";
        this.name = "";
        this.owner = new User();
        this.pelsara_properties = new PelsaraProperties();
        this.pictureCount = 0;
        this.picture_source = "";
        this.rating = "";
        this.sharedCount = 0;
        this.shareType = "";
        this.thumbnail = "";
        this.thumbnailUrl = "";
        this.pictureUrl = "";
        this.ts = "";
        this.type = "";
        this.source = "";
        this.hidden = String.valueOf(false);
        this.container = "";
        this.localPictureCount = 0;
        this.lookupId = "";
        this.feed_type = "";
    }

    /**
     * Runs the defaults first, so a null object gives an album with an empty id. Keys read with
     * optString become "" when missing and keys read with optInt become 0. Only "id" is required,
     * because getString throws JSONException when it is absent. pictureUrl, hidden, container,
     * localPictureCount and lookupId are never read from JSON and keep their defaults.
     */
    public Album(JSONObject jsonObject) throws JSONException {
        this();
        if (jsonObject != null) {
            this.categories = RealmString.parseAll(jsonObject.optJSONArray("categories"));
            this.keywords = RealmString.parseAll(jsonObject.optJSONArray("keywords"));
            this.description = jsonObject.optString("description");
            this.favoritedCount = jsonObject.optInt("favorited_count");
            this.feedProperties = FeedProperty.parseAll(jsonObject.optJSONObject("feed_properties"));
            this.id = jsonObject.getString("id");
            this.memberId = jsonObject.optString("member_id");
            // The stored name is the plain string produced by UiHelper.getSpannedHtmlForTextView
            // from the raw server value, not the raw value itself.
            this.name = UiHelper.getSpannedHtmlForTextView(jsonObject.optString("name")).toString();
            this.owner = new User(jsonObject.optJSONObject("owner"));
            this.pelsara_properties = new PelsaraProperties(jsonObject.optJSONObject("pelsara_properties"));
            this.pictureCount = jsonObject.optInt("picture_count");
            this.picture_source = jsonObject.optString("picture_source");
            this.rating = jsonObject.optString("rating");
            this.sharedCount = jsonObject.optInt("shared_count");
            this.shareType = jsonObject.optString("share_type");
            this.thumbnail = jsonObject.optString("thumbnail");
            this.thumbnailUrl = jsonObject.optString("thumbnail_url");
            this.ts = jsonObject.optString("ts");
            this.source = jsonObject.optString("source");
            this.type = jsonObject.optString("type");
            this.feed_type = jsonObject.optString("feed_type");
        }
    }

    /**
     * Returns albums in the order of the input array. An element that fails to parse is logged and
     * left out, so the result can be shorter than the array, and a null array gives an empty list.
     * Every album in the result is unmanaged. Saves are queued asynchronously, so the database may
     * lag behind the returned list for a while. A session user must be set, because its id is read
     * for each element.
     */
    public static RealmList<Album> parseAll(JSONArray jsonArray, Realm realm) {
        RealmList<Album> realmList = new RealmList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    final Album album = new Album(jsonArray.getJSONObject(i));

                    // Because id is the primary key there is at most one row. The memberId filter
                    // makes a row stored under another member count as missing.
                    Album storedAlbum = realm.where(Album.class)
                            .equalTo("id", album.getId())
                            .and()
                            .equalTo("memberId", BaseActivity.getSessionUser().getId())
                            .findFirst();
                    // copyFromRealm detaches the stored row. The setters below can then run
                    // outside a transaction, and the copy can be handed to the background
                    // transaction that saves it.
                    final Album realmResult = storedAlbum != null ? realm.copyFromRealm(storedAlbum) : null;

                    if (realmResult != null) {

                        Log.d("Album.parseAll()", "Album " + album.getName() + " (" + album.getId() + ") exists...");

                        boolean update = false;

                        // Locality is taken from the stored type, not the incoming one. It is
                        // computed before the type below may be overwritten with the server value.
                        boolean isLocal = realmResult.getType().equals(Album.TYPE_LOCAL) || realmResult.getType().equals(Album.TYPE_SOURCE);
                        // Ownership compares the incoming memberId with the session user id,
                        // ignoring case.
                        final boolean isMyAlbum = (album.getMemberId().equalsIgnoreCase(BaseActivity.getSessionUser().getId()));
                        boolean isMyLocalAlbum = isLocal && isMyAlbum;

                        if (!Objects.equals(album.getType(), realmResult.getType())) {
                            realmResult.setType(album.getType());
                            update = true;
                        }
                        if (album.getSharedCount() != realmResult.getSharedCount()) {
                            realmResult.setSharedCount(album.getSharedCount());
                            update = true;
                        }
                        // For the user's own LOCAL or SOURCE albums, the device copy keeps its
                        // picture count, thumbnail and name. Type, shared count, picture source
                        // and the pelsara properties always take the server value.
                        if (album.getPictureCount() != realmResult.getPictureCount() && !isMyLocalAlbum) {
                            realmResult.setPictureCount(album.getPictureCount());
                            update = true;
                        }
                        // An empty thumbnail from the server never clears the stored one. The name
                        // check below follows the same rule.
                        if (!album.getThumbnail().isEmpty() && !isMyLocalAlbum) {
                            if (!Objects.equals(album.getThumbnail(), realmResult.getThumbnail())) {
                                realmResult.setThumbnail(album.getThumbnail());
                                update = true;
                            }
                        }
                        if (!album.getName().isEmpty() && !isMyLocalAlbum) {
                            if (!Objects.equals(album.getName(), realmResult.getName())) {
                                realmResult.setName(album.getName());
                                update = true;
                            }
                        }
                        if (!Objects.equals(album.getPicture_source(), realmResult.getPicture_source())) {
                            realmResult.setPicture_source(album.getPicture_source());
                            update =  true;
                        }
                        // Objects.equals compares these property values, so a null on either side
                        // counts as a difference instead of throwing.
                        if (!Objects.equals(album.getPelsara_properties().isPelsara_mode_enabled(), realmResult.getPelsara_properties().isPelsara_mode_enabled())) {
                            realmResult.getPelsara_properties().setPelsara_mode_enabled(album.getPelsara_properties().isPelsara_mode_enabled());
                            update =  true;
                        }
                        if (!Objects.equals(album.getPelsara_properties().getPelsara_queue_size(), realmResult.getPelsara_properties().getPelsara_queue_size())) {
                            realmResult.getPelsara_properties().setPelsara_queue_size(album.getPelsara_properties().getPelsara_queue_size());
                            update =  true;
                        }
                        if (!Objects.equals(album.getPelsara_properties().getPelsara_new_picture_count(), realmResult.getPelsara_properties().getPelsara_new_picture_count())) {
                            realmResult.getPelsara_properties().setPelsara_new_picture_count(album.getPelsara_properties().getPelsara_new_picture_count());
                            update =  true;
                        }
                        if (!Objects.equals(album.getPelsara_properties().getFrame_label(), realmResult.getPelsara_properties().getFrame_label())) {
                            realmResult.getPelsara_properties().setFrame_label(album.getPelsara_properties().getFrame_label());
                            update =  true;
                        }

                        // Writes only when at least one field changed. For example, a server
                        // shared count of 3 against a stored 2 sets 3 and marks update, and the
                        // whole merged copy replaces the row. With no differences, nothing is
                        // written.
                        if (update) {
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.insertOrUpdate(realmResult);
                                }
                            });
                        }
                        // The merged detached copy goes into the result whether or not it was
                        // saved.
                        realmList.add(realmResult);
                    } else {
                        Log.d("Album.parseAll()", "Album " + album.getName() + " (" + album.getId() + ") does not exist...");
                        // Infer type of album if album type is local or source

                        boolean isLocal = album.getType().equals(TYPE_LOCAL) || album.getType().equals(TYPE_SOURCE);
                        boolean isMyAlbum = (album.getMemberId().equalsIgnoreCase(BaseActivity.getSessionUser().getId()));

                        // Only new albums that are LOCAL or SOURCE and belong to the session user
                        // are stored here. A picture_source of "Google Photos" in any letter case
                        // makes the type CONVERT; any other source makes it DELETE. All other new
                        // albums are returned without being stored.
                        if (isLocal && isMyAlbum) {
                            if (album.getPicture_source().equalsIgnoreCase("google photos")) {
                                album.setType(Album.TYPE_CONVERT);
                            } else {
                                album.setType(Album.TYPE_DELETE);
                            }
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.insertOrUpdate(album);
                                }
                            });
                        }
                        // Added with its possibly reassigned type, whether or not it was saved.
                        realmList.add(album);
                    }
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                }
            }
        }
        return realmList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boxed count is preceded by
     * a flag byte: 0 means null, and any other value means an int follows. The no-argument
     * constructor is not run, so fields that are never written to the parcel, such as
     * feedProperties, are not set here.
     */
    protected Album(Parcel in) {

        this.description = in.readString();

        if (in.readByte() == 0) {
            this.favoritedCount = null;
        } else {
            this.favoritedCount = in.readInt();
        }
        this.id = in.readString();
        this.memberId = in.readString();
        this.name = in.readString();
        this.owner = in.readParcelable(User.class.getClassLoader());
        this.pelsara_properties = in.readParcelable(PelsaraProperties.class.getClassLoader());
        if (in.readByte() == 0) {
            this.pictureCount = null;
        } else {
            this.pictureCount = in.readInt();
        }
        this.rating = in.readString();
        this.picture_source = in.readString();
        if (in.readByte() == 0) {
            this.sharedCount = null;
        } else {
            this.sharedCount = in.readInt();
        }
        this.shareType = in.readString();
        this.thumbnail = in.readString();
        this.thumbnailUrl = in.readString();
        this.pictureUrl = in.readString();
        this.ts = in.readString();
        this.type = in.readString();
        this.source = in.readString();
        this.hidden = in.readString();
        this.container = in.readString();
        if (in.readByte() == 0) {
            this.localPictureCount = null;
        } else {
            this.localPictureCount = in.readInt();
        }

        // createTypedArrayList returns a plain list, so fresh RealmLists are created and filled.
        // Categories must be read before keywords to match the write order.
        this.categories = new RealmList<>();
        this.keywords = new RealmList<>();
        this.categories.addAll(in.createTypedArrayList(RealmString.CREATOR));
        this.keywords.addAll(in.createTypedArrayList(RealmString.CREATOR));

        lookupId = in.readString();
        feed_type = in.readString();
    }

    /**
     * Android uses this to rebuild albums, and arrays of albums, from a Parcel.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(description);
            if (favoritedCount == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(favoritedCount);
            }
            dest.writeString(id);
            dest.writeString(memberId);
            dest.writeString(name);
            dest.writeParcelable(owner, flags);
            dest.writeParcelable(pelsara_properties, flags);
            if (pictureCount == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(pictureCount);
            }
            dest.writeString(rating);
            dest.writeString(picture_source);
            if (sharedCount == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(sharedCount);
            }
            dest.writeString(shareType);
            dest.writeString(thumbnail);
            dest.writeString(thumbnailUrl);
            dest.writeString(pictureUrl);
            dest.writeString(ts);
            dest.writeString(type);
            dest.writeString(source);
            dest.writeString(hidden);
            dest.writeString(container);
            if (localPictureCount == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(localPictureCount);
            }
            // Written as typed lists so the reader can rebuild them with RealmString.CREATOR,
            // categories first and keywords second.
            dest.writeTypedList(categories);
            dest.writeTypedList(keywords);
            dest.writeString(lookupId);
            dest.writeString(feed_type);
        } catch (Exception ex) {}
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public RealmList<RealmString> getKeywords() {
        return keywords;
    }

    public void setKeywords(RealmList<RealmString> keywords) {
        this.keywords = keywords;
    }

    @Override
    public boolean equals(Object obj) {
        boolean value = false;
        try {
            Album album = (Album)obj;
            value = this.id.equals(album.getId());
        }
        catch (Exception ex) { }
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public RealmList<RealmString> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<RealmString> categories) {
        this.categories = categories;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFavoritedCount() {
        return favoritedCount;
    }

    public void setFavoritedCount(int favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    public RealmList<FeedProperty> getFeedProperties() {
        return feedProperties;
    }

    public void setFeedProperties(RealmList<FeedProperty> feedProperties) {
        this.feedProperties = feedProperties;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public PelsaraProperties getPelsara_properties() {
        return pelsara_properties;
    }

    public void setPelsara_properties(PelsaraProperties pelsara_properties) {
        this.pelsara_properties = pelsara_properties;
    }

    /**
     * Unboxes the stored Integer. A count read as null from a parcel throws here.
     */
    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicture_source() {
        return picture_source;
    }

    public void setPicture_source(String picture_source) {
        this.picture_source = picture_source;
    }

    /**
     * Parses the stored text with Boolean.parseBoolean, so only "true" in any letter case gives
     * true. Null or any other text gives false.
     */
    public boolean isHidden() {
        return Boolean.parseBoolean(hidden);
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    /**
     * Unlike the other count getters, this one returns the boxed value, so callers may receive
     * null after unparcelling.
     */
    public Integer getLocalPictureCount() {
        return localPictureCount;
    }

    public void setLocalPictureCount(Integer localPictureCount) {
        this.localPictureCount = localPictureCount;
    }

    public String getLookupId() {
        return lookupId;
    }

    public void setLookupId(String lookupId) {
        this.lookupId = lookupId;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    @Override
    public String toString() {
        return "Album{" +
                "categories=" + categories +
                ", keywords=" + keywords +
                ", description='" + description + '\'' +
                ", favoritedCount=" + favoritedCount +
                ", feedProperties=" + feedProperties +
                ", id='" + id + '\'' +
                ", memberId='" + memberId + '\'' +
                ", name='" + name + '\'' +
                ", owner=" + owner +
                ", pelsara_properties=" + pelsara_properties +
                ", pictureCount=" + pictureCount +
                ", rating='" + rating + '\'' +
                ", picture_source='" + picture_source + '\'' +
                ", sharedCount=" + sharedCount +
                ", shareType='" + shareType + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", ts='" + ts + '\'' +
                ", type='" + type + '\'' +
                ", source='" + source + '\'' +
                ", hidden='" + hidden + '\'' +
                ", container='" + container + '\'' +
                ", localPictureCount=" + localPictureCount +
                '}';
    }

    /**
     * Wraps either a single album or a set of Realm query results in the shared RealmResponse
     * type.
     */
    public static class AlbumResponse extends RealmResponse<Album> {
        public AlbumResponse(Album value) {
            super(value);
        }

        public AlbumResponse(RealmResults<Album> results) {
            super(results);
        }
    }
}
