package com.pelsara.pixo.frame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.StandInFrame;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import pixo.server.FrameActions;

import pixo.server.Member;
import pixo.server.StandInServer;

/** A member logged in as LoginForm does it: LoginController, then BaseActivity.setSessionUser. */
final class TvRun {

    private TvRun() {
    }

    /** Settles until the condition holds, for at most about ten seconds. */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppRun.settle();
        }
    }

    /** The member's paired TV, started on the broker and online for the backend. */
    static StandInFrame tvOnline(StandInServer server, User user, String label) {
        PropertyManager props = PropertyManager.getInstance();
        String id = FrameActions.of(server).pairedFrame(user.getId(), label);
        StandInFrame tv = new StandInFrame(props.getProperty("aws_frame_endpoint"),
                props.getProperty("release_type"), user.getId(), id);
        try (InputStream keys = RuntimeEnvironment.getApplication().getAssets()
                .open(props.getProperty("aws_frame_keystore_file"))) {
            assertTrue(tv.start(AWSIotKeystoreHelper.getIotKeystore(props.getProperty("aws_frame_keystore_alias"),
                    keys, props.getProperty("aws_frame_keystore_password"))));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        FrameActions.of(server).online(tv);
        return tv;
    }

    static User login(StandInServer server, String name) {
        AppRun.startProviders();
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
