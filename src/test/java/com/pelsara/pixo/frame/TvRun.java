package com.pelsara.pixo.frame;

import static org.junit.Assert.assertNotNull;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import pixo.server.Member;
import pixo.server.StandInServer;

/** A member logged in as LoginForm does it: LoginController, then BaseActivity.setSessionUser. */
final class TvRun {

    static {
        // Retrofit runs its callbacks on the main thread on Android, which it knows by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private TvRun() {
    }

    /** Settles until the condition holds, for at most about ten seconds. */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppRun.settle();
        }
    }

    static User login(StandInServer server, String name) {
        // What FacebookInitProvider and FirebaseInitProvider do on a device.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("100000000000000");
            FacebookSdk.setClientToken("local");
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        }
        // What FirebaseInitProvider does on a device (its manifest entry is not merged here).
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:100000000000:android:0000000000000000").setProjectId("pixo-local")
                    .setApiKey("A" + "0".repeat(38)).build());
        }
        Member member = server.addMember(name, name + "@pixo.example", "secret12");
        AtomicReference<Response> answer = new AtomicReference<>();
        LoginController.getInstance(RuntimeEnvironment.getApplication()).login(new Callback() {
            @Override
            public void onCompletion(Response response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Response response) {
                answer.set(response);
            }
        }, member.getEmail(), "secret12", "email", null);
        for (int i = 0; i < 50 && answer.get() == null; i++) {
            AppRun.settle();
        }
        assertNotNull(answer.get());
        try {
            BaseActivity.setSessionUser(new User(answer.get().getJSON()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BaseActivity.getSessionUser();
    }
}
