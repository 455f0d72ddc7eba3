package com.pelsara.pixo;

import android.content.Context;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Properties;

import pixo.server.Member;
import pixo.server.StandInServer;

/** A member logged in on the stand-in server the way LoginForm does it. */
public final class SignedIn {

    /** The stand-in server's port, from server_dev in pixo.properties. */
    public static final int PORT = port();

    /** The cookie store of the first test: the app's HTTP clients are static and keep it. */
    private static CookieManager cookies;

    private SignedIn() {
    }

    private static int port() {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/pixo.properties")) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return java.net.URI.create(props.getProperty("server_dev")).getPort();
    }

    /** Adds a member with this name (email name@pixo.example, password "secret1") and logs in. */
    public static Member member(StandInServer server, String name) {
        // Robolectric creates manifest providers only when asked; a device starts them at once
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.pelsara.pixo.FacebookInitProvider");
        if (cookies == null) {
            cookies = (CookieManager) CookieHandler.getDefault();
        } else {
            CookieHandler.setDefault(cookies);
        }
        cookies.getCookieStore().removeAll();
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
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            // what firebase-common's init provider does at a device's start; offline options
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1000:android:0000000000000000").setProjectId("pixo-stand-in")
                    .setApiKey("A" + "0".repeat(38)).build());
        }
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
