package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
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

    private Activity openEditor(Activity from, String albumId) {
        UiHelper.startEditAlbumActivity(from, albumId);
        return AppRun.next(from);
    }

    @Test
    public void renameDescribeKeywordsMakePrivateAndDelete() {
        Store.Album album = AlbumRun.albums(server).addAlbum(member.getId(), "Summer", "beach");
        album.type = "CHANNEL";
        AlbumRun.loadAlbums();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity editor = openEditor(home, album.id);

        EditText name = editor.findViewById(R.id.txt_albumn_name);
        EditText description = editor.findViewById(R.id.txt_album_desc);
        assertEquals("Summer", name.getText().toString());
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
        again.findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertNull(AlbumRun.albums(server).album(album.id));
        assertEquals(Home.class.getName(),
                org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
