package com.pelsara.pixo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pixo.server.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, the member's main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private String ann;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.serverPort());
        ann = server.addMember("ann", "ann@pixo.example", "secret12").getId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in as LoginController does (Login through the app's Http, the session user from the
     * answer), then opens Home with the intent that Login.proceed builds.
     */
    private Home home() {
        Context app = RuntimeEnvironment.getApplication();
        // TedPermission's manifest provider, which holds the context of its checks
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        JSONObject[] answer = new JSONObject[1];
        new Controller(app) {
            {
                sendRequest(new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        answer[0] = response.getJSON();
                    }

                    @Override
                    public void onFailure(Response response) {
                    }
                }, "Login", Headers.LOGIN, "ann@pixo.example", "secret12", new JSONObject(), "email", null, "1");
            }
        };
        for (int i = 0; i < 20 && answer[0] == null; i++) {
            AppRun.settle();
        }
        try {
            BaseActivity.setSessionUser(new User(answer[0]));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(app, Home.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return (Home) AppRun.open(intent);
    }

    /** The album rows that the album list shows, by their titles. */
    private static List<String> albumTitles(Home home) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.container_album);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.album_title);
            if (title != null && title.getText().length() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theAlbumsTabListsTheMembersAlbumsWithCoversAndTheSearchNarrowsThem() {
        server.home.seedAlbum(server.addMember("bob", "bob@pixo.example", "secret12").getId(), "Bob's lake");
        server.home.seedAlbum(ann, "Summer at the lake");
        server.home.seedAlbum(ann, "Winter");
        Home home = home();
        RecyclerView list = home.findViewById(R.id.container_album);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        assertEquals(Arrays.asList("Summer at the lake", "Winter"), albumTitles(home));
        ImageView cover = list.getChildAt(0).findViewById(R.id.album_image);
        for (int i = 0; i < 20 && cover.getDrawable() == null; i++) {
            AppRun.settle();
        }
        assertNotNull(cover.getDrawable());

        home.findViewById(R.id.search_dark).performClick();
        ((EditText) home.findViewById(R.id.et_search)).setText("LAKE");
        AppRun.settle();
        list.layout(0, 0, 1080, 4000);
        assertEquals(Arrays.asList("Summer at the lake"), albumTitles(home));
    }
}
