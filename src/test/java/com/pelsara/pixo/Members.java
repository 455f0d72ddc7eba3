package com.pelsara.pixo;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import pixo.server.Member;
import pixo.server.StandInServer;

/**
 * A logged-in member: added on the backend stand-in (email name@pixo.example, password PASSWORD)
 * and logged in as LoginForm does it: LoginController, then BaseActivity.setSessionUser.
 */
public final class Members {

    public static final String PASSWORD = "Secret123";

    private Members() {
    }

    public static Member loggedIn(StandInServer server, String name) {
        AppRun.startProviders();
        Member member = server.addMember(name, name + "@pixo.example", PASSWORD);
        logIn(name);
        return member;
    }

    /** Logs the member with this name in (again) as the session user. */
    public static User logIn(String name) {
        try {
            BaseActivity.setSessionUser(new User(login(name + "@pixo.example", PASSWORD)));
        } catch (Exception e) {
            throw new IllegalStateException("login failed", e);
        }
        return BaseActivity.getSessionUser();
    }

    /** Logs in through LoginController; the member's JSON, or null when refused. */
    public static JSONObject login(String user, String password) {
        Response[] answer = new Response[1];
        LoginController.getInstance(RuntimeEnvironment.getApplication()).login(new Callback() {
            @Override
            public void onCompletion(Response response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(Response response) {
                answer[0] = response;
            }
        }, user, password, "email", null);
        AppRun.settleUntil(() -> answer[0] != null, 50);
        return answer[0] == null || answer[0].isError() ? null : answer[0].getJSON();
    }
}
