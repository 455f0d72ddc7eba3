/*
 * Opens an album the way UiHelper.startAlbumDetail does, from a bare Activity, with ann logged in
 * on the server from AlbumRun. It checks the title text, the grid of three pictures, the play
 * dialog and the intent that a picture click starts.
 */
package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.AlbumImageDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** AlbumDetailsNew as UiHelper.startAlbumDetail opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsTest {

    private StandInServer server;
    private Member member;

    @Before
    public void setUp() {
        server = AlbumRun.start();
        member = Members.loggedIn(server, "ann");
        AlbumRun.loadAlbums();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAlbumShowsItsPicturesAndOpensThePickedOne() {
        Store.Album album = AlbumRun.albums(server).addAlbum(member.getId(), "Summer", "beach", "sea", "sun");
        // Loads again after addAlbum, because the load in setUp ran before Summer existed.
        AlbumRun.loadAlbums();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.pelsara.pixo.view.UiHelper.startAlbumDetail(home, album.id);

        Activity screen = AppRun.next(home);
        // Five settle rounds give the screen time to receive the album and its pictures before the
        // checks.
        for (int i = 0; i < 5; i++) {
            AppRun.settle();
        }

        assertEquals(AlbumDetailsNew.class, screen.getClass());
        assertTrue(AppRun.visibleTexts(screen).toString(), AppRun.visibleTexts(screen).contains("Summer"));
        RecyclerView grid = screen.findViewById(R.id.picture_container);
        // Three items, one for each of the values beach, sea and sun passed to addAlbum.
        assertEquals(3, grid.getAdapter().getItemCount());

        screen.findViewById(R.id.img_play).performClick();
        TextView asked = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.dont_have_tv), asked.getText().toString());

        // The grid is measured and laid out by hand at 1080 by 1920 so view holders exist; without
        // this, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture_image).performClick();
        Intent picked = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumImageDetail.class.getName(), picked.getComponent().getClassName());
        // Position 1 is the second picture, sent as pos together with the album's id.
        assertEquals(1, picked.getIntExtra("pos", -1));
        assertEquals(album.id, picked.getStringExtra("album_id"));
    }
}
