package com.pelsara.pixo.album;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.User;

import org.robolectric.RuntimeEnvironment;

import pixo.server.AlbumActions;
import pixo.server.Member;
import pixo.server.StandInServer;

/** The album tests' stand-in server and logged-in member. */
final class AlbumRun {

    private AlbumRun() {
    }

    static StandInServer start() {
        AppRun.startProviders();
        return StandInServer.start(AppRun.SERVER_PORT);
    }

    static AlbumActions albums(StandInServer server) {
        return AlbumActions.of(server);
    }

    /** Adds a member on the server and logs in as LoginForm does: LoginController, then setSessionUser. */
    static Member login(StandInServer server, String name) {
        Member member = server.addMember(name, name + "@pixo.example", "secret1");
        LoginController controller = LoginController.getInstance(RuntimeEnvironment.getApplication());
        EditText username = new EditText(RuntimeEnvironment.getApplication());
        EditText password = new EditText(RuntimeEnvironment.getApplication());
        username.setText(name);
        password.setText("secret1");
        controller.setFields(username, password, null, null);
        User[] user = new User[1];
        controller.login(new Callback() {
            @Override
            public void onCompletion(Response response) {
                try {
                    user[0] = new User(response.getJSON());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onFailure(Response response) {
                throw new AssertionError("login: " + response.getMessage());
            }
        });
        for (int i = 0; i < 10 && user[0] == null; i++) {
            AppRun.settle();
        }
        assertNotNull("login", user[0]);
        BaseActivity.setSessionUser(user[0]);
        loadAlbums();
        return member;
    }

    /** Reads the member's albums into Realm as LoginForm.loadAlbums does after a login. */
    static void loadAlbums() {
        boolean[] done = new boolean[1];
        AlbumController controller = AlbumController.getInstance(RuntimeEnvironment.getApplication());
        controller.setRefresh(true);
        controller.getAllAlbums(new Callback() {
            @Override
            public void onCompletion(Response response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Response response) {
                throw new AssertionError("albums: " + response.getMessage());
            }
        });
        for (int i = 0; i < 10 && !done[0]; i++) {
            AppRun.settle();
        }
    }

}
