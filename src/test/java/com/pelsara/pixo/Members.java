package com.pelsara.pixo;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.UserLoginRequest;
import com.pelsara.pixo.model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import pixo.server.StandInServer;

/**
 * A logged-in member: added on the backend stand-in and logged in. LoginController can't be built
 * here (it needs Firebase Installations, whose components the manifest does not declare), so the
 * login goes through the app's re-login call (PixoAdapter.userlogin, as AddFrameSearch sends it)
 * and the session user is set from its answer as LoginForm sets it.
 */
public final class Members {

    public static final String PASSWORD = "Secret123";

    private Members() {
    }

    public static User loggedIn(StandInServer server, String username) {
        String email = username + "@pixo.example";
        AppRun.startProviders();
        server.addMember(username, email, PASSWORD);
        UserLoginRequest login = new UserLoginRequest();
        login.setAction("Login");
        login.setUser(email);
        login.setPassword(PASSWORD);
        try {
            String answer = new PixoAdapter(RuntimeEnvironment.getApplication()).getTVService()
                    .userlogin(login).execute().body();
            BaseActivity.setSessionUser(new User(new JSONObject(answer)));
        } catch (Exception e) {
            throw new IllegalStateException("login failed", e);
        }
        return BaseActivity.getSessionUser();
    }
}
