package com.pelsara.pixo.activity.login.facebook;

import android.net.Uri;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Turns the Graph "/me" reply of UserRequest into a User and hands it to the screen, together
 * with the request code the screen chose (BeforeSignupActivity and LoginForm use 0 for a fresh
 * login and 1 for an account that was already logged in).
 */
public class GetUserCallback {

    private static final String TAG = "GetUserCallback";

    /** Receives the user read from the reply. */
    public interface IGetUserResponse {
        void onCompleted(User user, int requestCode);
    }

    private final IGetUserResponse getUserResponse;

    public GetUserCallback(IGetUserResponse getUserResponse) {
        this.getUserResponse = getUserResponse;
    }

    /**
     * A Graph callback for one request. A reply with an error or without a JSON object is
     * logged and not passed on.
     */
    public GraphRequest.Callback getCallback(final int requestCode) {
        return new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    Log.w(TAG, "Graph /me failed: " + response.getError().getErrorMessage());
                    return;
                }
                JSONObject userObj = response.getJSONObject();
                if (userObj == null) {
                    Log.w(TAG, "Graph /me gave no user object");
                    return;
                }
                getUserResponse.onCompleted(jsonToUser(userObj), requestCode);
            }
        };
    }

    /** Reads name, id, email and picture.data.url, each null when absent. */
    private static User jsonToUser(JSONObject user) {
        Uri picture = null;
        JSONObject pictureObj = user.optJSONObject("picture");
        if (pictureObj != null) {
            JSONObject data = pictureObj.optJSONObject("data");
            if (data != null) {
                String url = optString(data, "url");
                if (url != null) {
                    picture = Uri.parse(url);
                }
            }
        }
        return new User(picture, optString(user, "name"), optString(user, "id"), optString(user, "email"));
    }

    private static String optString(JSONObject obj, String key) {
        return obj.isNull(key) ? null : obj.optString(key, null);
    }
}
