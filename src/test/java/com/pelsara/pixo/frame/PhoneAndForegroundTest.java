/*
 * Tests two phone-side behaviours: playing an album on the phone pages through its pictures, and
 * moving the app to the background and back tells an online TV whether it is viewed. Before each
 * test a server starts and a member with a clock-based name logs in, and after it the server
 * stops. The foreground test also stops its TV in a finally block.
 */
package com.pelsara.pixo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.iot.StandInFrame;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.ui.PlayScreenActivity;
import com.pelsara.pixo.model.album.Album;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** The album's pictures on the phone; the app's foreground and background told to the TV. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndForegroundTest {

    private StandInServer server;
    private Member user;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        user = Members.loggedIn(server, "phone" + System.nanoTime() % 100000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playOnPhonePagesThroughTheAlbum() {
        // Three pictures are stored for the album, so the pager gets three pages.
        Store.Album stored = server.store.addAlbum(user.getId(), "Summer", "Beach", "Hills", "Lake");
        // The screen takes a local Album built from the stored album's id, name and type.
        Album album = new Album();
        album.setId(stored.id);
        album.setName(stored.name);
        album.setType(stored.type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayScreenActivity.class)
                .putExtra("album", album).putExtra("album_name", "Ann");
        Activity play = AppRun.open(intent);
        ViewPager pager = play.findViewById(R.id.view_pager);
        AppRun.settleUntil(() -> pager.getAdapter() != null, 50);
        assertTrue(AppRun.visibleTexts(play).contains("Summer"));
        assertEquals(3, pager.getAdapter().getCount());
        // Page 2 is the last of the three.
        pager.setCurrentItem(2);
        AppRun.settle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void foregroundAndBackgroundTellTheTv() {
        StandInFrame tv = TvRun.tvOnline(server, user, "Den");
        try {
            AppRun.startProviders();
            // Building Home through a controller lets the test pause, stop and restart it later.
            ActivityController<Home> home = Robolectric.buildActivity(Home.class,
                    new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup();
            AppRun.settleUntil(tv::isViewed, 50);
            assertTrue(tv.isViewed());
            // The app's last screen stops: ProcessLifecycleOwner tells Pixo after its delay.
            home.pause().stop();
            // Advancing the main looper one second passes the lifecycle delay, so the background
            // event is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRun.settleUntil(() -> !tv.isViewed(), 50);
            assertFalse(tv.isViewed());
            // Bringing Home back to the front makes the TV viewed again.
            home.restart().resume();
            AppRun.settleUntil(tv::isViewed, 50);
            assertTrue(tv.isViewed());
        } finally {
            // Stopping the TV in finally means it does not outlive a failed assertion.
            tv.stop();
        }
    }
}
