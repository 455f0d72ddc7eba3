/*
 * Loads a user's metadata either from the server or from the local Realm store, using the base
 * sendRequest that takes a query object. While needsRefresh() is true, the request goes to the
 * server wrapped in a RealmCallback with GetMemberQuery. Otherwise GetMemberQuery.getData reads
 * the stored User at once. The default mode is REFRESH_ALWAYS, so the flag stays true after each
 * send and every call goes to the server unless setRefresh(false) is called. getInstance updates
 * the context on each call.
 */
package com.pelsara.pixo.controller.account;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.realm.RealmQueryExecutor;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserMetadataController extends Controller {

    private static final String TAG = "UserMetadataController";

    /** Controller Singleton */
    private static GetUserMetadataController instance;

    private GetUserMetadataController(Context context) {
        super(context);
    }

    public static GetUserMetadataController getInstance(Context context) {
        if (instance == null) {
            instance = new GetUserMetadataController(context);
        } else {
            instance.setContext(context);
        }

        return instance;
    }

    public void getUserMetadata(Callback callback,
                                String id) {
        Log.d(TAG, "getUserMetadata(" + id + ")");
        // The null second value is dropped, so only the id is sent.
        sendRequest(new GetMemberQuery(id),
                callback,
                "GetUserMetadata",
                Headers.GET_USER_METADATA,
                id,
                null);
    }

    /** a realm query object to fetch a member */
    private static class GetMemberQuery implements RealmQueryExecutor {
        private String member_id;

        public GetMemberQuery(String member_id) {
            this.member_id = member_id;
        }

        @Override
        public void getData(Callback callback, Realm realm) {
            // query the record asynchronously
            final User result = realm.where(User.class)
                    .equalTo("id", member_id)
                    .findFirstAsync();

            // setup listener to wait for update
            result.addChangeListener(new RealmChangeListener<User>() {
                @Override
                public void onChange(User member) {
                    // Removing the listener on the first change makes the callback fire once per
                    // query.
                    result.removeChangeListener(this);
                    // return user response
                    callback.onCompletion(new User.UserResponse(result));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject json = response.getJSON();
            if (json != null) {
                try {
                    JSONArray members = json.optJSONArray("members");
                    // Only the first member is stored. copyToRealmOrUpdate is a Realm write, so it
                    // needs a write transaction open on this realm.
                    if (members != null && members.length() > 0) {
                        User model = new User(members.getJSONObject(0));
                        realm.copyToRealmOrUpdate(model);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error handling response " + response.toString());
                }
            }
        }
    }

}
