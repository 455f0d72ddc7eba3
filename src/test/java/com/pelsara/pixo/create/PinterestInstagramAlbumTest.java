/*
 * Tests two albums made from linked photo sources against a fresh server, with ann logged in. Each
 * test first links the source with Creating.link and opens the creation screen from a plain caller
 * activity. It waits until the server's album has its pictures, then advances the main looper by
 * the screen's HERO_TRIGGER_TIMEOUT so that the screen moves on to YourAlbumActivity. The
 * Pinterest test also picks boards and names the album, with an empty name refused on the way. The
 * Instagram test makes its album from the feed without any picking.
 */
package com.pelsara.pixo.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.create_new_album.NewInstagramAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.NewPinterestAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.YourAlbumActivity;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Albums from Pinterest boards and from the Instagram feed. */
@RunWith(RobolectricTestRunner.class)
public class PinterestInstagramAlbumTest {

    private StandInServer server;
    private Member member;

    @Before
    public void startServer() throws Exception {
        server = Creating.start();
        member = Members.loggedIn(server, "ann");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void boardsPickedFromPinterestBecomeANewAlbum() throws Exception {
        // Linking first lets the boards screen load ann's boards from the server.
        Creating.link("Pinterest");
        SourcesData.Source source = new SourcesData.Source();
        source.setName("Pinterest");
        Activity home = Creating.caller();
        UiHelper.startNewAlbumByPintrestActivity(home, source);
        Activity boards = AppRun.next(home);

        RecyclerView list = boards.findViewById(R.id.rcv_my_boards);
        // Two boards are offered; they are tapped second first, yet the album's pictures end up in
        // the order Summer, Friends.
        assertEquals(2, list.getAdapter().getItemCount());
        Creating.tap(list, 1, R.id.ll_item);
        Creating.tap(list, 0, R.id.ll_item);
        boards.findViewById(R.id.frm_selected).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_next).performClick();
        NewPinterestAlbumActivity confirm = (NewPinterestAlbumActivity) AppRun.next(boards);
        EditText name = confirm.findViewById(R.id.txt_albumn_name);
        // The name field starts as "Summer", the source id of the album's first picture.
        assertEquals("Summer", name.getText().toString());
        name.setText("");
        // An empty name is refused with a toast, and no album is made.
        confirm.findViewById(R.id.frm_selected).performClick();
        assertEquals("Please enter album name", ShadowToast.getTextOfLatestToast());
        name.setText("Boards");
        AppRun.settle();
        confirm.findViewById(R.id.frm_selected).performClick();
        // The pictures reach the album before the screen waits for its cover
        AppRun.settleUntil(() -> !server.store.albumsOf(member.getId()).isEmpty()
                && server.store.albumsOf(member.getId()).get(0).pictures.size() == 2, 50);
        AppRun.settle();
        // Advancing by the screen's own timeout lets its delayed step run and open the album
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewPinterestAlbumActivity.HERO_TRIGGER_TIMEOUT));

        assertEquals(YourAlbumActivity.class, AppRun.next(confirm).getClass());
        Store.Album album = server.store.albumsOf(member.getId()).get(0);
        assertEquals("Boards", album.name);
        assertEquals(2, album.pictures.size());
        // Each picture's sourceId is the board it came from.
        assertEquals("Summer", album.pictures.get(0).sourceId);
        assertEquals("Friends", album.pictures.get(1).sourceId);
    }

    @Test
    public void theInstagramFeedBecomesAnAlbumOfItsPictures() throws Exception {
        Creating.link("Instagram");
        SourcesData.Source source = new SourcesData.Source();
        source.setName("Instagram");
        Activity home = Creating.caller();
        UiHelper.startNewInstagramAlbumActivity(home, source, true);
        Activity creating = AppRun.next(home);
        // The pictures reach the album before the screen waits for its cover
        AppRun.settleUntil(() -> !server.store.albumsOf(member.getId()).isEmpty()
                && !server.store.albumsOf(member.getId()).get(0).pictures.isEmpty(), 50);
        AppRun.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewInstagramAlbumActivity.HERO_TRIGGER_TIMEOUT));

        // The feed screen itself moves on to the album screen once the timeout has passed.
        Activity yours = AppRun.next(creating);
        assertEquals(YourAlbumActivity.class, yours.getClass());
        // The album screen shows only the text "Instagram".
        assertEquals(List.of("Instagram"), AppRun.visibleTexts(yours));
        Store.Album album = server.store.albumsOf(member.getId()).get(0);
        assertEquals("Instagram", album.name);
        // A feed album is named after the source and typed FEED; its sixth picture comes from
        // Friends-3.
        assertEquals("FEED", album.type);
        assertEquals(6, album.pictures.size());
        assertEquals("Friends-3", album.pictures.get(5).sourceId);
    }
}
