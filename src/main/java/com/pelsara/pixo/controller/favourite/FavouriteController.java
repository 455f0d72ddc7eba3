/*
 * Syncs the favourites list between the server and the local Realm store through one shared
 * controller instance. Each public method hands sendRequest a RealmQueryExecutor. Its getData
 * answers the callback from Realm, and its setData replaces all stored favourites with the
 * server's "favorites" array. In each getData the async query is added to PENDING, and the change
 * listener removes itself and that entry before delivering one FavResponse.
 */
package com.pelsara.pixo.controller.favourite;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.realm.RealmQueryExecutor;
import com.pelsara.pixo.util.S;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteController extends Controller {

    /**
     * Used both as the log tag and as the name in the no-instance error, so both read
     * "AlbumController".
     */
    private static final String TAG = "AlbumController";

    private static FavouriteController instance;


    private FavouriteController(Context context) {
        super(context, Controller.Mode.REFRESH_ONCE);
    }

    /**
     * Only the context from the first call is kept; later calls ignore the context they pass.
     */
    public static FavouriteController getInstance(Context context) {
        if (instance == null) {
            instance = new FavouriteController(context);
        }
        return instance;
    }

    /**
     * Throws a checked Exception with the "e_no_instance" message until getInstance has been
     * called once.
     */
    public static FavouriteController getExistingInstance() throws Exception {
        if (instance == null) {
            throw new Exception(S.get("e_no_instance", TAG));
        }
        return instance;
    }

    public void getFavAlbums(Callback callback) {
        sendRequest(
                new GetAllFavQuery(), callback, "GetFavorites", null, null
        );
    }

    /**
     * featureId is matched against FavData's primary key id; the request uses the same name as the
     * fetch, plus Headers.GET_FAV.
     */
    public void removeFavAlbums(Callback callback,String featureId) {
        sendRequest(
                new removeFavAlbums(featureId), callback, "GetFavorites", Headers.GET_FAV, null, null
        );
    }

    public void addFavAlbums(Callback callback,ChannelsItem item) {
        sendRequest(
                new addFavAlbums(item), callback, "GetFavorites", Headers.GET_FAV, null, null
        );
    }


    private static class GetAllFavQuery implements RealmQueryExecutor {
        @Override
        public void getData(Callback callback, Realm realm) {
            RealmResults<FavData> results = realm.where(FavData.class).findAllAsync();
            PENDING.add(results);
            results.addChangeListener(new RealmChangeListener<RealmResults<FavData>>() {
                @Override
                public void onChange(RealmResults<FavData> element) {
                    // Removing the listener first makes the callback fire once per call rather
                    // than on every later change to the favourites table.
                    element.removeChangeListener(this);
                    PENDING.remove(element);
                    callback.onCompletion(new FavResponse(element));
                }
            });

        }

        @Override
        public void setData(Response apiResponse, Realm realm) {
            JSONObject json = apiResponse.getJSON();
            try {
                // Clears every stored favourite before the array is read, so on success the table
                // holds exactly the server list. A response without a "favorites" array only logs
                // the error, after the delete has already run in this call.
                realm.delete(FavData.class);
                realm.copyToRealmOrUpdate(FavData.parseAll(json.getJSONArray("favorites")));
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

    private static class removeFavAlbums implements RealmQueryExecutor {

        String id;

        public removeFavAlbums(String id) {
            this.id = id;
        }

        @Override
        public void getData(Callback callback, Realm realm) {
            // Matches only this id, so the FavResponse covers that id rather than the whole list.
            final RealmResults<FavData> favData = realm.where(FavData.class).
                    equalTo("id", id).findAllAsync();
            PENDING.add(favData);


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deletes the local copy in its own transaction without waiting for the
                    // server; an id that matches nothing deletes nothing.
                    realm.where(FavData.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            });

            favData.addChangeListener(new RealmChangeListener<RealmResults<FavData>>() {
                @Override
                public void onChange(RealmResults<FavData> element) {
                    element.removeChangeListener(this);
                    PENDING.remove(element);
                    callback.onCompletion(new FavResponse(element));
                }
            });

        }

        @Override
        public void setData(Response apiResponse, Realm realm) {
            JSONObject json = apiResponse.getJSON();
            try {
                realm.delete(FavData.class);
                realm.copyToRealmOrUpdate(FavData.parseAll(json.getJSONArray("favorites")));
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

    private static class addFavAlbums implements RealmQueryExecutor {

        ChannelsItem item;

        public addFavAlbums(ChannelsItem item) {
            this.item = item;
        }

        @Override
        public void getData(Callback callback, Realm realm) {

            // Queries the whole table, so the callback receives the full favourites list, not just
            // the added entry.
            RealmResults<FavData> favData = realm.where(FavData.class).findAllAsync();
            PENDING.add(favData);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    FavData data = new FavData(item);
                    // Because insertOrUpdate is keyed on id, an existing favourite with the same
                    // id is replaced rather than duplicated. Fields the ChannelsItem lacks are
                    // stored as empties, and isPlay as null.
                    realm.insertOrUpdate(data);
                }
            });


            favData.addChangeListener(new RealmChangeListener<RealmResults<FavData>>() {
                @Override
                public void onChange(RealmResults<FavData> element) {
                    element.removeChangeListener(this);
                    PENDING.remove(element);
                    callback.onCompletion(new FavResponse(element));
                }
            });

        }

        @Override
        public void setData(Response apiResponse, Realm realm) {
            JSONObject json = apiResponse.getJSON();
            try {
                realm.delete(FavData.class);
                realm.copyToRealmOrUpdate(FavData.parseAll(json.getJSONArray("favorites")));
            } catch (JSONException e) {
                Log.e(TAG, S.get("e_json_parse"), e);
            }
        }
    }

}
