package com.pelsara.pixo.community;

import static org.junit.Assert.assertNotNull;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pixo.server.CommunityActions;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Test helper: the stand-in server on the port of pixo.properties and a logged-in member. */
final class Community {

    final StandInServer server;
    final CommunityActions data;

    Community() {
        AppRun.startProviders();
        server = StandInServer.start(Uri.parse(PropertyManager.getInstance().getServer()).getPort());
        data = CommunityActions.of(server);
    }

    /** Stops the server and logs out, so that later tests start as a new member would. */
    void close() {
        server.stop();
        BaseActivity.setSessionUser(null);
        BaseActivity.setFavData(null);
    }

    /** Adds a member and logs in as LoginForm does: LoginController, then setSessionUser. */
    Member login(String username) {
        Member member = server.addMember(username, username + "@pixo.example", "secret1");
        final User[] user = new User[1];
        LoginController.getInstance(RuntimeEnvironment.getApplication()).login(new Callback() {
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
                throw new IllegalStateException(response.getMessage());
            }
        }, username, "secret1", "email", null);
        for (int i = 0; i < 20 && user[0] == null; i++) {
            AppRun.settle();
        }
        assertNotNull("logged in", user[0]);
        BaseActivity.setSessionUser(user[0]);
        return member;
    }

    /** The texts that the list's rows show. */
    static List<String> rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
