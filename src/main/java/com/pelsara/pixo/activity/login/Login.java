package com.pelsara.pixo.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import java.io.Serializable;

/**
 * Landing screen of a member who is not logged in. When LoginForm has remembered credentials
 * ("remembered" in the app's shared preferences), it logs in again with them and moves on without
 * showing anything; otherwise it offers Log In (LoginForm) and Sign Up (BeforeSignupActivity).
 *
 * Extras: "go_home" (default true) goes on to Home after the silent login, false returns to the
 * caller instead; "event" is a login-complete event posted on EventBus after the silent login so
 * the caller can retry what failed. Any other extras (push data copied by Splash) are passed on to
 * Home, which reads album_id, frame_id, invite_id and category from them.
 */
public class Login extends BaseActivity {

    private static final String TAG = "Login";

    private View loginButton;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progress = findViewById(R.id.loading_progress);
        loginButton = findViewById(R.id.btn_login);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            addAppEvent("pixo_sign_in", new Bundle());
            UiHelper.startLoginFormActivity(this);
        });
        findViewById(R.id.btn_signup).setOnClickListener(v -> {
            addAppEvent("pixo_sign_up", new Bundle());
            UiHelper.startBeforeSignupActivity(this);
        });

        SharedPreferences prefs = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
        if (getSessionUser() != null) {
            proceed();
        } else if (prefs.getBoolean("remembered", false) && !prefs.getString("username", "").isEmpty()) {
            loginWithStoredCredentials(prefs);
        } else {
            showButtons(true);
        }
    }

    private void showButtons(boolean show) {
        loginButton.setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_signup).setVisibility(show ? View.VISIBLE : View.GONE);
        progress.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Logs in with what LoginForm stored: email and password, or the social account's email,
     * token and id.
     */
    private void loginWithStoredCredentials(SharedPreferences prefs) {
        showButtons(false);
        String accountType = prefs.getString("account_type", "email");
        LoginController.getInstance(this).login(new Callback() {
            @Override
            public void onCompletion(Response response) {
                if (response.isError()) {
                    onFailure(response);
                    return;
                }
                try {
                    setSessionUser(new User(response.getJSON()));
                    AppsFlyerLib.getInstance().setCustomerUserId(getSessionUser().getId());
                } catch (JSONException e) {
                    Log.e(TAG, getString(R.string.e_json_parse));
                    showButtons(true);
                    return;
                }
                proceed();
            }

            @Override
            public void onFailure(Response response) {
                Log.w(TAG, "stored login failed: " + response.getMessage());
                showButtons(true);
            }
        }, prefs.getString("username", ""), prefs.getString("password", ""), accountType,
                "email".equals(accountType) ? null : prefs.getString("account_id", null));
    }

    /**
     * With a session user: posts the waiting event, then goes Home (with the push extras) or back
     * to the caller.
     */
    private void proceed() {
        Intent it = getIntent();
        Serializable event = it.getSerializableExtra("event");
        // Splash copies push extras as strings, so only a real event object is posted.
        if (event != null && !(event instanceof String)) {
            EventBus.getDefault().post(event);
        }
        if (it.getBooleanExtra("go_home", true)) {
            Intent home = new Intent(this, Home.class);
            if (it.getExtras() != null) {
                home.putExtras(it.getExtras());
            }
            home.removeExtra("go_home");
            home.removeExtra("event");
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
            UiHelper.animateTransition(this);
        }
        finish();
    }
}
