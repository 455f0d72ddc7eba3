/*
 * Seeds a StandInServer with two members, one channel each, and a follow between them, then makes
 * "gus" the session user and opens MyProfileActivity. The test checks that only his own channel is
 * listed. It also checks his name and his follower and following counts. The server is started
 * fresh before the test and stopped after it.
 */
package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.activity.navigation.MyProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The member's own profile (MyProfileActivity), opened as Home's drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.SERVER_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMembersChannelsAndCountsAreShown() {
        Member gus = SignedIn.member(server, "gus");
        Member ivy = SignedIn.member(server, "ivy");
        server.store.addChannel(gus.getId(), "Garden", "Nature", "flowers");
        server.store.addChannel(ivy.getId(), "Beach", "Travel", "sea");
        // The assertions below read this call as ivy following gus, so gus gets 1 follower and 0
        // following.
        server.store.follow(ivy.getId(), gus.getId());
        // This makes gus the session user once both members exist, since the profile screen shows
        // the session user.
        Members.logIn("gus");

        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class)
                .putExtra("animate", true));
        RecyclerView channels = screen.findViewById(R.id.rcv);
        // The channel list loads in the background, so this waits up to 20 rounds for the adapter
        // to report any item.
        AppRun.settleUntil(() -> channels.getAdapter().getItemCount() != 0, 20);
        // Measuring with 0 (an UNSPECIFIED spec) and laying out at 480x800 makes the RecyclerView
        // create its row views; without this step getChildAt(0) has no row to return.
        channels.measure(0, 0);
        channels.layout(0, 0, 480, 800);

        // A single item shows that ivy's "Beach" channel is left out of gus's profile.
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("Garden", ((TextView) channels.getChildAt(0).findViewById(R.id.album_title)).getText().toString());
        assertEquals("gus", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.txt_followers)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.txt_following)).getText().toString());
    }
}
