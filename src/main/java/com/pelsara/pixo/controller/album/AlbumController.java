/*
 * Fetches albums and album pictures by pairing each public request method with a
 * RealmQueryExecutor and handing both to the inherited sendRequest. Each executor has two halves:
 * setData parses the "albums" or "pictures" array of a server Response and writes it into Realm,
 * and getData runs an asynchronous Realm query and passes the matching rows to the caller's
 * Callback, wrapped in an AlbumResponse or PictureResponse. Async results are parked in the shared
 * PENDING collection until their first change notification arrives. The all-albums executor also
 * keeps static results whose listeners refresh the Pixo.getPELSARAAlbum and
 * Pixo.getBookMarkQuickAlbum globals.
 */
package com.pelsara.pixo.controller.album;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmQueryExecutor;
import com.pelsara.pixo.trigger.AlbumTrigger;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.S;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton created with Mode.REFRESH_ONCE; each public method builds a fresh
 * executor holding that call's arguments.
 */
public class AlbumController extends Controller {

    private static final String TAG = "AlbumController";

    /**
     * Created lazily by the first getInstance call; that call's Context is the one passed to the
     * superclass, and the contexts of later calls are ignored.
     */
    private static AlbumController instance;

    private AlbumController(Context context) {
        super(context, Mode.REFRESH_ONCE);
    }

    public static AlbumController getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumController(context);
        }

        return instance;
    }

    /**
     * For callers that have no Context: throws, with a message looked up through S.get, if
     * getInstance has never run.
     */
    public static AlbumController getExistingInstance() throws Exception {
        if (instance == null) {
            throw new Exception(S.get("e_no_instance", TAG));
        }

        return instance;
    }

    /**
     * Requests every album and then, while AlbumTrigger.sequenceNo is still 0, fetches the "album"
     * trigger and stores its response object as the sequence number. The cast unboxes, so that
     * object must be an Integer. Once a non-zero value is stored, later calls skip the trigger
     * request.
     */
    public void getAllAlbums(final Callback callback) {

        sendRequest(new GetAllAlbumsQuery(), callback, "GetAlbum", Headers.GET_ALBUM, null, null, null);

        if(AlbumTrigger.sequenceNo == 0){
            TriggerController.getInstance(getContext()).getTrigger("album", new EmptyCallback() {
                @Override
                public void onCompletion(Response response) {
                    AlbumTrigger.sequenceNo = (int)response.getObject();
                }
            });
        }
    }

    public void getAlbum(final Callback callback, String selectAlbumId) {

        sendRequest(new GetAlbumQuery(selectAlbumId), callback, "GetAlbum", Headers.GET_ALBUM, selectAlbumId, null, null);
    }


    /**
     * Same request as the two-argument form, with Key passed as the last sendRequest argument.
     */
    public void getAlbum(final Callback callback, String selectAlbumId, String Key) {

        sendRequest(new GetAlbumQuery(selectAlbumId), callback, "GetAlbum", Headers.GET_ALBUM, selectAlbumId, null, Key);
    }

    /**
     * Uses the shared-album header; here Key sits in the sixth position and the shared flag last,
     * unlike the other overloads.
     */
    public void getAlbum(final Callback callback, String selectAlbumId, String Key, boolean shared) {
        sendRequest(new GetAlbumQuery(selectAlbumId), callback, "GetAlbum", Headers.GET_ALBUM_SHARED, selectAlbumId, Key, shared);
    }

    /**
     * Loads the albums whose id is any entry of albumids; the array itself is also forwarded to
     * sendRequest.
     */
    public void getAlbums(final Callback callback, JSONArray albumids) {

        sendRequest(new GetAlbumsQuery(albumids), callback, "GetAlbum", Headers.GET_ALBUM, null, albumids, null);
    }

    /**
     * Picture requests use the six-argument sendRequest and GetAlbumPicturesQuery, which replaces
     * every stored Picture on each response.
     */
    public void getPictures(final Callback callback, String selectAlbumId) {

        sendRequest(new GetAlbumPicturesQuery(selectAlbumId), callback, "GetPicture", Headers.GET_ALBUM_PICTURES, selectAlbumId, null);
    }

    public void getPictures(final Callback callback, String selectAlbumId, String key) {

        sendRequest(new GetAlbumPicturesQuery(selectAlbumId), callback, "GetPicture", Headers.GET_ALBUM_PICTURES, selectAlbumId, key);
    }


    /**
     * Matches albums whose shareType equals either argument; only shareType is forwarded to
     * sendRequest.
     */
    public void getAlbumByShared(final Callback callback, String shareType, String ashareType) {
        sendRequest(new GetAlbumsShared(shareType, ashareType), callback, "GetAlbum",
                Headers.GET_ALBUM, shareType, null, null);

    }

    public void getAlbumByPublic(final Callback callback, String type, String memberId) {
        sendRequest(new getAlbumPublic(type, memberId), callback, "GetAlbum",
                Headers.GET_ALBUM, type, null, null);

    }


    public void getAlbumByLegacy(final Callback callback, String type, String memberId) {
        sendRequest(new GetLegacyAlbums(type, memberId), callback, "GetAlbum",
                Headers.GET_ALBUM, type, null, null);

    }


    public void getAlbumByHidden(final Callback callback, String hidden, String memberId) {
        sendRequest(new GetAlbumsNewest(hidden, memberId), callback, "GetAlbum",
                Headers.GET_ALBUM, hidden, null, null);

    }

    public void getAlbumByAZ(final Callback callback, String type, String memberId) {
        sendRequest(new getAlbumByAZ(type, memberId), callback, "GetAlbum",
                Headers.GET_ALBUM, type, null, null);
    }

    public void getAlbumByNewest(final Callback callback, String type, String memberId) {
        sendRequest(new GetAlbumsNewest(type, memberId), callback, "GetAlbum",
                Headers.GET_ALBUM, type, null, null);
    }

    public void getWihoutPelsaraAlbum(final Callback callback) {
        sendRequest(new GetWihoutPelsaraAlbum(), callback, "GetAlbum",
                Headers.GET_ALBUM, null, null, null);

    }


    /**
     * Returns every album of memberId in Realm's natural order. The listener stays attached, so
     * the callback runs again on each later change to the matching albums.
     */
    private static class getAlbumByAZ implements RealmQueryExecutor {
        private String type;
        private String memberId;

        public getAlbumByAZ(String type, String memberId) {
            this.type = type;
            this.memberId = memberId;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {

            RealmQuery<Album> query = realm.where(Album.class)
                    .equalTo("memberId", this.memberId);

            Log.e("Query::", query.toString());

            // findAllAsync returns at once with results that are not yet loaded; PENDING holds
            // them until the first notification, which arrives when the query has actually run.
            final RealmResults<Album> list = query.findAllAsync();
            PENDING.add(list);
            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> list) {
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                // copyToRealmOrUpdate needs an open write transaction, so the caller must supply
                // one. CHECK_SAME_VALUES_BEFORE_SET skips fields whose values are unchanged, so
                // albums that come back identical do not notify listeners. A response without an
                // "albums" array throws JSONException, which is logged, and nothing is written.
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }



    /**
     * Drives the main album list and two live globals. The static results outlive a single call so
     * that the next call can detach their listeners before attaching new ones, leaving one
     * listener set writing the Pixo globals.
     */
    private static class GetAllAlbumsQuery implements RealmQueryExecutor {

        private static RealmResults<Album> pelsaraResults;
        private static RealmResults<Album> bookmarkQuickResults;

        public void getData(final Callback callback, Realm realm) {
            try {
                RealmQuery<Album> query = realm.where(Album.class);
                // A second query object is needed because RealmQuery's filter methods modify and
                // return the same query, so reusing query would mix both filters.
                final RealmQuery<Album> query4Quick = realm.where(Album.class);

                // Sorting type descending puts PELSARA_LATEST ahead of PELSARA_ARCHIVE, since "L"
                // follows "A".
                RealmQuery<Album> pelsaraQuery = query
                        .equalTo("type", "PELSARA_ARCHIVE").or()
                        .equalTo("type", "PELSARA_LATEST").sort("type", Sort.DESCENDING);

                RealmQuery<Album> bookmarkQuickQuery = query4Quick
                        .equalTo("type", "BOOKMARK").and().equalTo("memberId", BaseActivity.getSessionUser().getId())
                        .or()
                        .equalTo("type", "QUICKVIEW").and().equalTo("memberId", BaseActivity.getSessionUser().getId());

                final RealmResults<Album> pelsaraAlbums = pelsaraQuery.findAllAsync();

                final RealmResults<Album> bookmarkQuickAlbums = bookmarkQuickQuery.findAllAsync();
                // The previous call's results lose all their listeners before being replaced; the
                // isValid check skips results whose Realm is no longer usable.
                if (pelsaraResults != null && pelsaraResults.isValid()) {
                    pelsaraResults.removeAllChangeListeners();
                }
                if (bookmarkQuickResults != null && bookmarkQuickResults.isValid()) {
                    bookmarkQuickResults.removeAllChangeListeners();
                }
                pelsaraResults = pelsaraAlbums;
                bookmarkQuickResults = bookmarkQuickAlbums;
                // This listener stays until the next getAllAlbums call replaces it, so
                // Pixo.getBookMarkQuickAlbum is reassigned to the live bookmark/quickview results
                // on every change.
                bookmarkQuickAlbums.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                    @Override
                    public void onChange(RealmResults<Album> results) {

                        Pixo.getBookMarkQuickAlbum = new RealmList<>();
                        Pixo.getBookMarkQuickAlbum = results;
                    }
                });

                // Rebuilt from scratch on every change. An album is kept only if it has
                // pelsara_properties, a valid session frame exists, the album's frame_id matches
                // that frame's id ignoring case, and pelsara mode is enabled.
                pelsaraAlbums.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                    @Override
                    public void onChange(RealmResults<Album> results) {

                        // Starting from an empty list drops albums that no longer qualify; for
                        // example, after the session frame changes, the next notification keeps
                        // only albums whose frame_id matches the new frame's id.
                        Pixo.getPELSARAAlbum = new RealmList<>();
                        for (Album album : results) {
                            if (album.getPelsara_properties() != null) {
                                Frame session_frame = BaseActivity.getSessionFrame();
                                if(session_frame!=null){
                                    if (session_frame.isValid()) {

                                        if (CommonUtility.isValid(session_frame.getId())) {
                                            if (album.getPelsara_properties().getFrame_id().equalsIgnoreCase(session_frame.getId())) {
                                                if (album.getPelsara_properties().isPelsara_mode_enabled()) {
                                                    Pixo.getPELSARAAlbum.add(album);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                // Only the session user's albums of types LOCAL, SOURCE, UPLOAD, FEED, CHANNEL,
                // DELETE or CONVERT, or other members' albums of types LOCAL, SOURCE, UPLOAD or
                // FEED, are kept, sorted by name. Before that, DELETED, both PELSARA types,
                // BOOKMARK, QUICKVIEW and albums whose hidden field is the string "true" are
                // excluded. "DELETE" and "DELETED" are distinct values.
                final RealmResults<Album> albumResults = realm.where(Album.class).notEqualTo("type", "DELETED")
                        .notEqualTo("type", "PELSARA_LATEST").notEqualTo("type", "PELSARA_ARCHIVE").notEqualTo("type", "BOOKMARK")
                        .notEqualTo("type", "QUICKVIEW").notEqualTo("hidden", "true").beginGroup()
                        .beginGroup().equalTo("memberId", BaseActivity.getSessionUser().getId()).and().beginGroup().equalTo("type", "LOCAL").or().equalTo("type", "SOURCE").or().equalTo("type", "UPLOAD").or()
                        .equalTo("type", "FEED").or()
                        .equalTo("type", "CHANNEL").or()
                        .equalTo("type", "DELETE").or()
                        .equalTo("type", "CONVERT").endGroup().endGroup()
                        .or().beginGroup().notEqualTo("memberId", BaseActivity.getSessionUser().getId()).and().beginGroup().equalTo("type", "LOCAL").or().equalTo("type", "SOURCE").or().equalTo("type", "UPLOAD").or()
                        .equalTo("type", "FEED").endGroup().endGroup().endGroup()
                        .sort("name", Sort.ASCENDING)
                        .findAllAsync();
                // Unlike the two global queries, only this one is registered in PENDING, and its
                // listener detaches itself, so the callback runs once per getAllAlbums call.
                PENDING.add(albumResults);

                albumResults.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                    @Override
                    public void onChange(RealmResults<Album> results) {
                        results.removeChangeListener(this);
                        PENDING.remove(results);

                        Log.e(TAG, "Album results change listener FIRED!!");
                        callback.onCompletion(new Album.AlbumResponse(results));
                    }
                });
            } catch (Exception e) {
                // Any exception while building the queries, such as one from reading the session
                // user's id, is only printed, and the callback is never invoked.
                e.printStackTrace();
            }
        }

        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                // Written without an ImportFlag, so every field of each parsed album is set even
                // when unchanged, which can notify the listeners above for albums that did not
                // change.
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm));
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }


    /**
     * Looks up one album by id; setData mirrors a server-side removal by deleting the local copy
     * when the response has no albums.
     */
    private static class GetAlbumQuery implements RealmQueryExecutor {

        private String id;

        public GetAlbumQuery(String id){
            this.id = id;
        }

        public void getData(final Callback callback, Realm realm) {
            // findFirstAsync returns a placeholder at once. The listener fires when the lookup
            // finishes and then removes itself, so the callback runs once. If no album has this
            // id, the object is not valid, and the callback gets a new unmanaged Album instead of
            // null.
            final Album result = realm.where(Album.class)
                    .equalTo("id", this.id)
                    .findFirstAsync();

            result.addChangeListener(new RealmChangeListener<Album>() {
                @Override
                public void onChange(Album album) {
                    result.removeChangeListener(this);
                    if (album.isValid()) {
                        callback.onCompletion(new Album.AlbumResponse(album));
                    } else {
                        callback.onCompletion(new Album.AlbumResponse(new Album()));
                    }
                }
            });
        }

        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                // An empty array means the server returned nothing for this id, so the stored
                // album with that id is deleted; for example, a response of {"albums":[]} for id X
                // removes album X locally.
                if(albumArray.length() != 0) {
                    realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
                } else {
                    Album album = realm.where(Album.class).equalTo("id", this.id).findFirst();
                    if(album != null) {
                        album.deleteFromRealm();
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }


    private static class GetAlbumsQuery implements RealmQueryExecutor {

        private JSONArray ids;

        public GetAlbumsQuery(JSONArray ids){
            this.ids = ids;
        }

        public void getData(final Callback callback, Realm realm) {
            RealmQuery<Album> query = realm.where(Album.class);
            if (ids.length() > 0) {
                // Builds an OR chain: ids ["a","b","c"] gives id == "a" or id == "b" or id == "c".
                RealmQuery<Album> realmQuery = query.equalTo("id", ids.optString(0));
                for (int i = 1; i < ids.length(); i++) {
                    realmQuery = realmQuery.or().equalTo("id", ids.optString(i));
                }
                query = realmQuery;
            }else{
                // With an empty array the filter becomes id == "-1", not no filter at all, which
                // would match every album.
                query = query.equalTo("id", "-1");
            }

            final RealmResults<Album> list = query.findAllAsync();
            PENDING.add(list);
            // The listener is never removed, so the callback runs again each time any matching
            // album changes.
            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> album) {
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });
        }

        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

    /**
     * Unlike the other executors, this one is non-static. Its setData clears the whole Picture
     * table, so only one album's pictures are ever stored at a time.
     */
    private class GetAlbumPicturesQuery implements RealmQueryExecutor {
        private String uuid;

        public GetAlbumPicturesQuery(String uuid) {
            this.uuid = uuid;
        }

        public void getData(final Callback callback, final Realm realm) {

            // The retry repeats every 200 ms for as long as a transaction stays open; only the
            // pass that finds none runs the query and reaches the callback.
            if (realm.isInTransaction()) {
                Handler handler = new Handler(Looper.getMainLooper());

                // Retry once the running transaction has had time to finish
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(callback,realm);
                    }
                },200);
                return;
            }

            // Matches on album_id, so uuid must be the album id passed to getPictures; the
            // listener stays attached, so the callback repeats on later changes.
            final RealmResults<Picture> list = realm.where(Picture.class)
                    .equalTo("album_id", uuid)
                    .findAllAsync();
            PENDING.add(list);
            list.addChangeListener(new RealmChangeListener<RealmResults<Picture>>() {
                @Override
                public void onChange(RealmResults<Picture> list) {
                    PENDING.remove(list);
                    callback.onCompletion(new Picture.PictureResponse(list));
                }
            });
        }

        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                // Every stored Picture, from any album, is deleted before the new ones are copied.
                // If "pictures" is missing, the delete has already run by the time the
                // JSONException is logged.
                realm.delete(Picture.class);
                JSONArray pictureArray = json.getJSONArray("pictures");
                realm.copyToRealmOrUpdate(Picture.parseAll(pictureArray), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

    /**
     * Matches albums whose shareType equals shareType or ashareType; shareType must be non-null,
     * since its length is read.
     */
    private static class GetAlbumsShared implements RealmQueryExecutor {

        private String shareType;
        private String ashareType;

        public GetAlbumsShared(String shareType, String ashareType) {
            this.shareType = shareType;
            this.ashareType = ashareType;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {

            RealmQuery<Album> query = realm.where(Album.class);
            RealmQuery<Album> realmQuery = query;
            // An empty shareType gives the single filter shareType == "-1" instead of the OR of
            // two values; for example, ("", "x") never queries for "x".
            if (shareType.length() > 0) {
                realmQuery = realmQuery.equalTo("shareType", shareType);
                realmQuery = realmQuery.or().equalTo("shareType", ashareType);
            } else {
                realmQuery = realmQuery.equalTo("shareType", "-1");
            }
            query = realmQuery;


            final RealmResults<Album> list = query.findAllAsync();
            PENDING.add(list);
            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> album) {
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

    /**
     * Albums of memberId with exactly this type; the listener stays attached, so the callback
     * repeats on later changes.
     */
    private static class getAlbumPublic implements RealmQueryExecutor {
        private String type;
        private String memberId;

        public getAlbumPublic(String type, String memberId) {
            this.type = type;
            this.memberId = memberId;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {

            final RealmResults<Album> list = realm.where(Album.class)
                    .equalTo("memberId", this.memberId).equalTo("type", this.type)
                    .findAllAsync();
            PENDING.add(list);

            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> list) {
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }


    /**
     * The member's albums minus the listed type values and minus albums whose picture_source is
     * exactly "Internet" or "Google Photos" (Realm compares case-sensitively by default), newest
     * ts first. The listener stays attached, so the callback repeats on later changes.
     */
    private static class GetLegacyAlbums implements RealmQueryExecutor {
        private String type;
        private String memberId;

        public GetLegacyAlbums(String type, String memberId) {
            this.type = type;
            this.memberId = memberId;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {

            RealmQuery<Album> query = realm.where(Album.class)
                    .equalTo("memberId", this.memberId)
                    .and().notEqualTo("type", "DELETED")
                    .and().notEqualTo("type", "PELSARA_LATEST")
                    .and().notEqualTo("type", "LOCAL")
                    .and().notEqualTo("type", "SOURCE")
                    .and().notEqualTo("type", "QUICKVIEW")
                    .and().notEqualTo("type", "BOOKMARK")
                    .and().notEqualTo("type", "ADDALBUMS")
                    .and().notEqualTo("type", "PELSARA_ARCHIVE")
                    .and().notEqualTo("type", "ADDALBUMS")
                    .and().notEqualTo("picture_source", "Internet")
                    .and().notEqualTo("picture_source", "Google Photos")
                    .sort("ts", Sort.DESCENDING);

            final RealmResults<Album> list = query.findAllAsync();
            PENDING.add(list);
            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> list) {
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }


    /**
     * The member's albums with a non-null id, newest ts first, minus DELETED and both PELSARA
     * types; the listener removes itself, so the callback runs once per request.
     */
    private static class GetAlbumsNewest implements RealmQueryExecutor {
        private String type;
        private String memberId;

        public GetAlbumsNewest(String type, String memberId) {
            this.type = type;
            this.memberId = memberId;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {

            RealmQuery<Album> query = realm.where(Album.class)
                    .equalTo("memberId", this.memberId)
                    .and()
                    .isNotNull("id")
                    .sort("ts", Sort.DESCENDING)
                    .notEqualTo("type", "DELETED")
                    .notEqualTo("type", "PELSARA_LATEST")
                    .notEqualTo("type", "PELSARA_ARCHIVE");

            final RealmResults<Album> list = query.findAllAsync();
            PENDING.add(list);
            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> list) {
                    list.removeChangeListener(this);
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });

        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

    /**
     * The session user is read when getData runs, not when the request is made, and the listener
     * stays attached, so the callback repeats on later changes.
     */
    private static class GetWihoutPelsaraAlbum implements RealmQueryExecutor {

        public void getData(final Callback callback, Realm realm) {

            // The session user's albums without the PELSARA, QUICKVIEW and BOOKMARK types, unsorted.
            RealmQuery<Album> query = realm.where(Album.class)
                    .notEqualTo("type", "PELSARA_ARCHIVE")
                    .notEqualTo("type", "PELSARA_LATEST")
                    .notEqualTo("type", "QUICKVIEW")
                    .notEqualTo("type", "BOOKMARK")
                    .equalTo("memberId", BaseActivity.getSessionUser().getId());


            final RealmResults<Album> list = query.findAllAsync();
            PENDING.add(list);
            list.addChangeListener(new RealmChangeListener<RealmResults<Album>>() {
                @Override
                public void onChange(RealmResults<Album> list) {
                    PENDING.remove(list);
                    callback.onCompletion(new Album.AlbumResponse(list));
                }
            });
        }

        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            try {
                JSONArray albumArray = json.getJSONArray("albums");
                realm.copyToRealmOrUpdate(Album.parseAll(albumArray, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }
}
