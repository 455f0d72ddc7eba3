/*
 * Tests creating an album from a linked photo source: the source's pictures are listed, two are
 * tapped, a name is typed in a dialog and the confirm screen imports them. The server's store is
 * then checked for the album's name, for its pictures' source ids in tap order, and for a stored
 * file that matches what the picture's URL serves. Before each test a server starts and a member
 * logs in; after it the server stops.
 */
package com.pelsara.pixo.create;

import static org.junit.Assert.assertArrayEquals;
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
import com.pelsara.pixo.activity.create_new_album.NewSourceAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.SourceAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.YourAlbumActivity;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** A new album from a photo source: the source's pictures are listed, picked and imported. */
@RunWith(RobolectricTestRunner.class)
public class SourceAlbumTest {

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
    public void picturesPickedFromGooglePhotosBecomeANewAlbum() throws Exception {
        // Linking the source first gives its screen the six pictures it lists below.
        Creating.link("Google Photos");
        SourcesData.Source source = new SourcesData.Source();
        source.setName("Google Photos");
        Activity home = Creating.caller();
        UiHelper.startSourceAlbumActivity(home, source);
        SourceAlbumActivity pick = (SourceAlbumActivity) AppRun.next(home);

        RecyclerView pictures = pick.findViewById(R.id.rcv_photos);
        assertEquals(6, pictures.getAdapter().getItemCount());
        // Items 0 and 4 are selected, and their source ids Summer-1 and Friends-2 are checked at
        // the end in this order.
        Creating.tap(pictures, 0, R.id.iv_album_content_image);
        Creating.tap(pictures, 4, R.id.iv_album_content_image);
        pick.findViewById(R.id.txt_add).performClick();
        // The add button opens a naming dialog, which is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("Best of");
        dialog.findViewById(R.id.txt_next).performClick();
        NewSourceAlbumActivity confirm = (NewSourceAlbumActivity) AppRun.next(pick);
        confirm.findViewById(R.id.frm_selected).performClick();
        // The pictures reach the album before the screen waits for its cover
        AppRun.settleUntil(() -> !server.store.albumsOf(member.getId()).isEmpty()
                && server.store.albumsOf(member.getId()).get(0).pictures.size() == 2, 50);
        // Once both pictures are stored, settling and then advancing the main looper by
        // HERO_TRIGGER_TIMEOUT lets the confirm screen go on to the next screen.
        AppRun.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewSourceAlbumActivity.HERO_TRIGGER_TIMEOUT));

        assertEquals(YourAlbumActivity.class, AppRun.next(confirm).getClass());
        Store.Album album = server.store.albumsOf(member.getId()).get(0);
        assertEquals("Best of", album.name);
        assertEquals(2, album.pictures.size());
        assertEquals("Summer-1", album.pictures.get(0).sourceId);
        assertEquals("Friends-2", album.pictures.get(1).sourceId);
        // The stored bytes must equal what the picture's URL serves.
        assertArrayEquals(album.pictures.get(1).file, fetch(album.pictures.get(1).url));
    }

    /**
     * Reads the whole response body; an IOException is rethrown unchecked, so the test fails
     * without declaring it.
     */
    private static byte[] fetch(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
