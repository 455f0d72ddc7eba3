package com.pelsara.pixo.activity.login.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class UserRequest {

  private static final String ME_ENDPOINT = "/me";

  /**
   * Fetch user information via the Facebook Graph API
   * @param callback Callback to be notified when the request completes
   */
  public static void makeUserRequest(GraphRequest.Callback callback) {
    Bundle parameters = new Bundle();
    // Asks for a 1024 by 1024 profile picture plus name, id, email, permissions and link.
    parameters.putString(
        "fields",
        "picture.width(1024).height(1024),name,id,email,permissions,link");

    // Uses whatever access token is current at call time.
    GraphRequest request = new GraphRequest(
        AccessToken.getCurrentAccessToken(),
        ME_ENDPOINT,
        parameters,
        HttpMethod.GET,
        callback);
    // Returns at once; callback runs when the request finishes.
    request.executeAsync();
  }
}
