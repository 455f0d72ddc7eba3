/*
 * Covers AlbumImageDetail as reached by clicking a picture in the grid of an album opened through
 * UiHelper.startAlbumDetail. openAlbum does the opening and lays the grid out so its pictures can
 * be clicked. The tests page with the arrows, bookmark and delete a picture, and read the title
 * and arrow visibility. They check the bookmark and the deletion against the Store on the server.
 */
package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumImageDetail;
import com.pelsara.pixo.view.UiHelper;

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

/** A picture full screen, opened from the album's grid. */
@RunWith(RobolectricTestRunner.class)
public class AlbumImageDetailTest {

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

    /** Opens the album as UiHelper does and returns its grid once the pictures are in. */
    private RecyclerView openAlbum(Activity from, String albumId) {
        UiHelper.startAlbumDetail(from, albumId);
        Activity screen = AppRun.next(from);
        AppRun.settle();
        RecyclerView grid = screen.findViewById(R.id.picture_container);
        // Manual measure and layout create the grid's view holders so their pictures can be
        // clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void pageBookmarkAndDeleteAPicture() {
        Store albums = AlbumRun.albums(server);
        Store.Album album = albums.addAlbum(member.getId(), "Summer", "beach", "sea", "sun");
        AlbumRun.loadAlbums();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = openAlbum(home, album.id);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture_image).performClick();
        // The grid's context is the album screen, so the detail screen is the one that screen
        // started.
        Activity detail = AppRun.next((Activity) grid.getContext());
        TextView title = detail.findViewById(R.id.album_title);

        assertEquals(AlbumImageDetail.class, detail.getClass());
        // The click on position 1 opens the second picture. The title counts from 1, giving 2 Of
        // 3, and one click of next gives 3 Of 3.
        assertEquals("Summer | 2 Of 3 Images", title.getText().toString());
        detail.findViewById(R.id.iv_next).performClick();
        AppRun.settle();
        assertEquals("Summer | 3 Of 3 Images", title.getText().toString());

        detail.findViewById(R.id.img_book_mark).performClick();
        AppRun.settle();
        // The bookmarked picture is the third, sun, and it must be the first picture of the
        // member's album of type BOOKMARK.
        String sun = album.pictures.get(2).uuid;
        Store.Album marks = albums.albumsOf(member.getId()).stream()
                .filter(a -> a.type.equals("BOOKMARK")).findFirst().get();
        assertEquals(sun, marks.pictures.get(0).uuid);

        // Delete asks for confirmation, and the positive button confirms it. The server's album
        // drops to two pictures and the title reads 2 Of 2 after the third is gone.
        detail.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(2, album.pictures.size());
        assertEquals("Summer | 2 Of 2 Images", title.getText().toString());

        // Reopening the album from the same home shows the smaller grid as well.
        assertEquals(2, openAlbum(home, album.id).getAdapter().getItemCount());
    }

    @Test
    public void theArrowsFollowThePagesOfATwoPictureAlbum() {
        Store.Album album = AlbumRun.albums(server).addAlbum(member.getId(), "Pair", "left", "right");
        AlbumRun.loadAlbums();
        RecyclerView grid = openAlbum(Robolectric.buildActivity(Activity.class).setup().get(), album.id);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picture_image).performClick();
        Activity detail = AppRun.next((Activity) grid.getContext());

        // Opened on the first of two pictures, one click of next reaches the last one, so next
        // becomes INVISIBLE (not GONE) while previous shows. Going back shows next again.
        detail.findViewById(R.id.iv_next).performClick();
        AppRun.settle();
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_previous).getVisibility());
        detail.findViewById(R.id.iv_previous).performClick();
        AppRun.settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_next).getVisibility());
    }
}
