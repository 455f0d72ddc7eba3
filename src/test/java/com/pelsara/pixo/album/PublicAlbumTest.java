/*
 * Opens an album owned by a second member as a public channel and checks the logged-in member's
 * favourite taps against the test server's record: the first tap adds the member's id and the
 * second removes it. It also checks that sharing hands a chooser a link to the channel.
 */
package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Another member's public album, as UiHelper.startPublicAlbumDetail opens it. */
@RunWith(RobolectricTestRunner.class)
public class PublicAlbumTest {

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
    public void favouriteUnfavouriteAndShareIt() {
        Member bob = server.addMember("bob", "bob@pixo.example", "secret2");
        Store.Album album = AlbumRun.albums(server).addAlbum(bob.getId(), "Alps", "peak");
        // The type is set on the server record before the screen asks for the album.
        album.type = "CHANNEL";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.startPublicAlbumDetail(home, album.id, "");
        Activity screen = AppRun.next(home);

        // visibleTexts is read twice: once as the failure message, listing every shown text, and
        // once for the check itself.
        assertTrue(AppRun.visibleTexts(screen).toString(), AppRun.visibleTexts(screen).contains("Alps"));
        // With no favourites yet the counter reads 0 like.
        assertEquals("0 like", ((TextView) screen.findViewById(R.id.txt_fav_count)).getText().toString());
        screen.findViewById(R.id.img_fav).performClick();
        AppRun.settle();
        assertEquals(Collections.singleton(member.getId()), album.favoritedBy);
        screen.findViewById(R.id.img_fav).performClick();
        AppRun.settle();
        assertTrue(album.favoritedBy.isEmpty());

        screen.findViewById(R.id.img_share).performClick();
        AppRun.settle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is read from the intent that the chooser wraps; only its end, the
        // channel path and the album id, is checked.
        assertTrue(text, text.endsWith("/SharedChannel/" + album.id));
    }
}
