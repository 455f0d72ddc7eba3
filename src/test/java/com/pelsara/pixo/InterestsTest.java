/*
 * Starts a StandInServer with "bea" signed in, then opens MyInterestsActivity with the session
 * user's current interests as its extra. The test taps the second category chip and checks the
 * choice in two places. A fresh login shows that the backend saved it, and a reopened screen shows
 * it as the only chip in the member's own list.
 */
package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.MyInterestsActivity;
import com.pelsara.pixo.model.Interests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import pixo.server.StandInServer;

/** The member's interests as MyInterestsActivity saves them, opened as MyProfileActivity does. */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        SignedIn.member(server, "bea");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aChosenCategoryIsSavedAndShownAgain() throws Exception {
        Activity screen = open();
        ViewGroup all = screen.findViewById(R.id.flowlayout_all);
        // The first chip reads "Animals"; the chip clicked next, at index 1, is expected to be
        // "Art", which the saved name confirms.
        assertEquals("Animals", ((TextView) all.getChildAt(0)).getText().toString());
        all.getChildAt(1).performClick();
        AppRun.settle();

        // A new login reads the interests back from the server rather than from the screen, so
        // this proves the tap was saved on the backend.
        assertEquals("Art", Members.login("bea", Members.PASSWORD).getJSONArray("interests")
                .getJSONObject(0).getString("name"));
        // The screen is reopened with an extra rebuilt from the session user, and exactly one
        // chip, "Art", is expected.
        ViewGroup mine = open().findViewById(R.id.flowlayout_my);
        assertEquals(1, mine.getChildCount());
        assertEquals("Art", ((TextView) mine.getChildAt(0)).getText().toString());
    }

    /**
     * Copies the session user's interests one by one into an ArrayList, casting each element to
     * Interests, so the extra carries the list in the shape MyProfileActivity passes it; an empty
     * list gives an empty extra.
     */
    private static Activity open() {
        ArrayList<Interests> interests = new ArrayList<>();
        for (int i = 0; i < BaseActivity.getSessionUser().getInterests().size(); i++) {
            interests.add((Interests) BaseActivity.getSessionUser().getInterests().get(i));
        }
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MyInterestsActivity.class)
                .putExtra("interest", interests));
    }
}
