package com.pelsara.pixo;

import android.content.Context;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import pixo.server.Member;
import pixo.server.SettingsActions;
import pixo.server.StandInServer;

/** A member logged in on the stand-in server the way LoginForm does it. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Adds a member with this name (email name@pixo.example, password "secret1") and logs in. */
    public static Member member(StandInServer server, String name) {
        AppRun.startProviders();
        SettingsActions.of(server);
        Member member = server.addMember(name, name + "@pixo.example", "secret1");
        again(name);
        RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), Context.MODE_PRIVATE).edit()
                .putString("username", member.getEmail()).putString("password", "secret1")
                .putBoolean("remembered", true).putString("account_type", "email").apply();
        return member;
    }

    /** Logs the member with this name (password "secret1") in again as the session user. */
    public static void again(String name) {
        try {
            BaseActivity.setSessionUser(new User(login(name, "secret1")));
        } catch (Exception e) {
            throw new IllegalStateException("login failed", e);
        }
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
        for (int i = 0; i < 20 && answer[0] == null; i++) {
            AppRun.settle();
        }
        return answer[0] == null || answer[0].isError() ? null : answer[0].getJSON();
    }
}
