/*
 * Checks that Home carries out a play, add, replace, remove or hide request that reaches it
 * through Login's completion event. Each test adds frames and albums for one logged-in member on a
 * backend started on AppRun.SERVER_PORT, then opens Home and waits for its album list. For each
 * request it starts Login with an EventBusLoginComplete carrying an action number and an album id,
 * and steps to the screen that Login call started. It then settles until the backend's playlist or
 * hidden flag, Home's list and the latest toast show the result.
 */
package com.pelsara.pixo.home;

import static com.pelsara.pixo.Journey.albumTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pixo.server.Member;
import pixo.server.StandInServer;

/**
 * Play and hide from Home: what a screen asked when the backend wanted a new login (403) is done by
 * Home once Login has posted its login-complete event.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlayTest {

    private StandInServer server;
    private Member ann;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        ann = Members.loggedIn(server, "ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Home open() {
        Home home = (Home) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        RecyclerView albums = home.findViewById(R.id.container_album);
        // Waits until the album adapter has at least one item, so Home has finished loading before
        // any request is replayed.
        AppRun.settleUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0, 40);
        return home;
    }

    /** Opens Login as a screen does after a 403 (UiHelper.startLoginActivity with the event to retry). */
    private static void afterLogin(Home home, int action, String albumId) {
        UiHelper.startLoginActivity(home, false, new EventBusLoginComplete(action, albumId));
        // Steps to the screen the startLoginActivity call started, so Login runs and its event can
        // reach Home.
        AppRun.next(home);
    }

    /** Settles until the frame's playlist on the backend is the one given. */
    private List<String> playlistBecomes(String frame, String... albumIds) {
        // List equality is ordered, so [summer, winter] and [winter, summer] differ; the extra
        // settle lets the toast and session state catch up once the backend matches.
        AppRun.settleUntil(() -> server.store.frame(frame).playlist.equals(Arrays.asList(albumIds)), 20);
        AppRun.settle();
        return server.store.frame(frame).playlist;
    }

    @Test
    public void playAddReplaceAndUnplayChangeTheFramesPlaylist() {
        String den = server.store.addFrame(ann.getId(), "Den").id;
        String summer = server.store.addAlbum(ann.getId(), "Summer", "Summer").id;
        String winter = server.store.addAlbum(ann.getId(), "Winter", "Winter").id;
        Home home = open();
        // Home chose the member's only frame as the session frame, so every request below targets
        // it.
        assertEquals(den, BaseActivity.getSessionFrame().getId());

        // Action 1 adds the album to the frame's playlist: Summer alone first, then Winter
        // appended after it.
        afterLogin(home, 1, summer);
        assertEquals(Arrays.asList(summer), playlistBecomes(den, summer));
        assertEquals("Now playing Summer on Den", ShadowToast.getTextOfLatestToast());

        afterLogin(home, 1, winter);
        assertEquals(Arrays.asList(summer, winter), playlistBecomes(den, summer, winter));

        // Action 2 replaces the whole playlist with the album, and the session playlist held by
        // BaseActivity must match the backend.
        afterLogin(home, 2, winter);
        assertEquals(Arrays.asList(winter), playlistBecomes(den, winter));
        assertEquals("Now playing Winter on Den", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(winter), BaseActivity.getSessionPlaylist().getAlbumIds().stream()
                .map(id -> id.getValue()).collect(java.util.stream.Collectors.toList()));

        // Action 3 removes the album, leaving an empty playlist and a removal toast.
        afterLogin(home, 3, winter);
        assertEquals(Collections.emptyList(), playlistBecomes(den));
        assertEquals("Winter removed from Den", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHiddenAlbumLeavesTheAlbumsListAndStaysHiddenOnTheBackend() {
        server.store.addAlbum(ann.getId(), "Summer", "Summer");
        String winter = server.store.addAlbum(ann.getId(), "Winter", "Winter").id;
        Home home = open();
        assertEquals(Arrays.asList("Summer", "Winter"), albumTitles(home));

        // Action 8 hides the album: it stays on the backend with type UPLOAD but is marked hidden
        // for the member and leaves Home's list.
        afterLogin(home, 8, winter);
        AppRun.settleUntil(() -> !albumTitles(home).contains("Winter"), 20);

        assertEquals("UPLOAD", server.store.album(winter).type);
        assertTrue(server.store.isHidden(ann.getId(), winter));
        assertEquals(Arrays.asList("Summer"), albumTitles(home));
    }
}
