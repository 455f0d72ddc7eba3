/*
 * Drives the album editor against a test server that setUp starts, with a member logged in and
 * that member's albums read into the app before each test. Each test adds an album to the server's
 * store, opens the editor from a bare activity through UiHelper and works its controls. It then
 * checks mostly the server-side album record, plus what the screen shows or starts. The server is
 * stopped after each test.
 */
package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** EditAlbumActivity as the album screen's edit button opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditAlbumTest {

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

    /**
     * Starts the editor for the album id from the given activity and returns the activity that
     * this start produced, as AppRun.next reads it.
     */
    private Activity openEditor(Activity from, String albumId) {
        UiHelper.startEditAlbumActivity(from, albumId);
        return AppRun.next(from);
    }

    @Test
    public void renameDescribeKeywordsMakePrivateAndDelete() {
        Store.Album album = AlbumRun.albums(server).addAlbum(member.getId(), "Summer", "beach");
        // The type is changed on the server record after setUp's first read, so the albums are
        // read again to bring the channel type into the app before the editor opens; the
        // make-private step later is expected to turn it into UPLOAD.
        album.type = "CHANNEL";
        AlbumRun.loadAlbums();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity editor = openEditor(home, album.id);

        EditText name = editor.findViewById(R.id.txt_albumn_name);
        EditText description = editor.findViewById(R.id.txt_album_desc);
        assertEquals("Summer", name.getText().toString());
        // Focus is moved off each field after its text is set, and back to the name at the end so
        // the description also loses focus; only after these moves and a settle is the server's
        // record expected to hold both new values.
        name.requestFocus();
        name.setText("Summer 2026");
        description.requestFocus();
        description.setText("Days at the sea");
        name.requestFocus();
        AppRun.settle();
        assertEquals("Summer 2026", album.name);
        assertEquals("Days at the sea", album.description);

        editor.findViewById(R.id.txt_keywords_edit).performClick();
        Activity keywords = AppRun.next(editor);
        EditText search = keywords.findViewById(R.id.edt_search);
        search.setText("sea");
        // Done on the search box takes the typed word, and frm_next leaves the keyword screen; the
        // album is then expected to hold just that keyword and the editor's list to show one item.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        keywords.findViewById(R.id.frm_next).performClick();
        AppRun.settle();
        assertEquals(Arrays.asList("sea"), album.keywords);
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.rcv_keywords)).getAdapter().getItemCount());

        editor.findViewById(R.id.frm_make_album_private).performClick();
        AppRun.settle();
        assertEquals("UPLOAD", album.type);
        assertTrue(editor.isFinishing());

        Activity again = openEditor(home, album.id);
        // Delete asks for confirmation in an AlertDialog; after its positive button the album is
        // expected to be gone from the store and Home to be the next activity started.
        again.findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertNull(AlbumRun.albums(server).album(album.id));
        assertEquals(Home.class.getName(),
                org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectedPicturesAreSharedAsContentUris() {
        Store.Album album = AlbumRun.albums(server).addAlbum(member.getId(), "Summer", "beach");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity editor = openEditor(home, album.id);
        editor.findViewById(R.id.txt_image_edit).performClick();
        Activity pictures = AppRun.next(editor);
        RecyclerView grid = pictures.findViewById(R.id.rcv_photos);
        // The picture grid fills asynchronously, so the test waits for its first item and then
        // lays the grid out at 1080 by 1920 pixels, which gives position 0 a view holder to tap.
        AppRun.settleUntil(() -> grid.getAdapter().getItemCount() > 0, 25);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);

        pictures.findViewById(R.id.txt_select).performClick();
        // After txt_select turns on selecting, the first picture is tapped twice, yet the share
        // intent below is expected to carry exactly one stream, and as a content URI.
        for (int tap = 0; tap < 2; tap++) {
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_album_content_image).performClick();
        }
        AppRun.settle();
        pictures.findViewById(R.id.img_share).performClick();
        // Picasso hands its loaded bitmaps to the main thread in batches, after a short delay.
        AppRun.settleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return org.robolectric.Shadows.shadowOf(pictures).peekNextStartedActivity() != null;
        }, 50);

        Intent share = org.robolectric.Shadows.shadowOf(pictures).getNextStartedActivity();
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals("content", streams.get(0).getScheme());
    }
}
