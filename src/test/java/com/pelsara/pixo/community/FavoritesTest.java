/*
 * Covers liking and favouriting channels from the liked, favourites and Home screens against the
 * test server. It also provides the row and filled helpers that ChannelsTest and SearchTest use.
 * row first lays the list out through Community.rowTexts, so only rows inside that 1080 by 4000
 * layout can be found. filled reads which drawable resource the heart was created from. Each test
 * starts its own server through Community and closes it afterwards.
 */
package com.pelsara.pixo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.ui.FavoriteActivity;
import com.pelsara.pixo.activity.ui.LikeActivity;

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

/** Liked and recommended channels, favouriting them and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private Community community;

    @Before
    public void start() {
        community = new Community();
    }

    @After
    public void stop() {
        community.close();
    }

    /** The laid-out row that shows the given name. */
    static View row(RecyclerView list, String name) {
        // The texts are kept only for the failure message; the search itself compares each
        // laid-out row's tv_name with the name exactly.
        List<String> rows = Community.rowTexts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + rows);
    }

    /** Whether the row's heart shows the filled picture that a favourite gets. */
    static boolean filled(View row) {
        Drawable heart = ((ImageButton) row.findViewById(R.id.ib_heart)).getDrawable();
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // equality with thumbs_up_filled tells the filled heart from any other.
        return shadowOf(heart).getCreatedFromResId() == R.drawable.thumbs_up_filled;
    }

    @Test
    public void aRecommendedChannelIsFavouritedThenUnfavouritedFromTheFavourites() {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        Member cleo = community.server.addMember("cleo", "cleo@pixo.example", "pw");
        String alps = community.publish(bob, "Alps in winter", "Travel", "snow");
        community.publish(cleo, "Kittens", "Animals", "cats");
        community.publish(ann, "My garden", "Travel", "flowers");
        // Following the second member is what puts that member's channel on the liked screen; the
        // third member's channel and the viewer's own are expected to stay off it.
        community.server.store.follow(ann.getId(), bob.getId());

        Activity like = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class));
        RecyclerView liked = like.findViewById(R.id.rv_list);
        List<String> rows = Community.rowTexts(liked);
        assertTrue(rows.toString(), rows.contains("Alps in winter") && !rows.contains("Kittens")
                && !rows.contains("My garden"));
        row(liked, "Alps in winter").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Arrays.asList(alps), community.server.store.favoritesOf(ann.getId()));

        Activity favorites = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        RecyclerView list = favorites.findViewById(R.id.rv_list);
        assertTrue(Community.rowTexts(list).contains("Alps in winter"));
        // Unfavouriting from the favourites screen is expected both to empty the server's list and
        // to drop the row from the shown list.
        row(list, "Alps in winter").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Collections.emptyList(), community.server.store.favoritesOf(ann.getId()));
        assertTrue(Community.rowTexts(list).toString(), !Community.rowTexts(list).contains("Alps in winter"));
    }

    @Test
    public void aPlayingFavouriteStoppedThenScrolledAwayIsNamedWhenTheFrameAnswers() throws Exception {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        String den = community.server.store.addFrame(ann.getId(), "Den").id;
        String alps = null;
        // Seven channels are published and each favourited through a direct FavoriteAlbum request;
        // alps ends holding the id of the last one, which the favourites list is expected to show
        // first.
        for (String name : new String[] {"Trip 1", "Trip 2", "Trip 3", "Trip 4", "Trip 5", "Trip 6", "Alps in winter"}) {
            alps = community.publish(bob, name, "Travel", "snow");
            AppRun.post("{\"action\":\"FavoriteAlbum\",\"method\":\"add\",\"id\":\"" + alps + "\"}");
        }
        // Putting that channel in the frame's playlist, then waiting until Home has read the
        // session playlist, makes it the playing channel when the favourites open.
        community.server.store.frame(den).playlist.add(alps);
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        AppRun.settleUntil(() -> BaseActivity.getSessionPlaylist() != null, 40);

        Activity favorites = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        RecyclerView list = favorites.findViewById(R.id.rv_list);
        View first = list.getChildAt(0);
        assertEquals("Alps in winter", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The play button on the playing channel is expected to take it out of Den's playlist; the
        // list is scrolled as far as it goes before the answer, and the toast must still name the
        // channel and the frame.
        first.findViewById(R.id.album_btn_play).performClick();
        list.scrollBy(0, 100000);
        AppRun.settleUntil(() -> community.server.store.frame(den).playlist.isEmpty(), 20);
        AppRun.settle();
        assertEquals("Alps in winter removed from Den", ShadowToast.getTextOfLatestToast());
    }
}
