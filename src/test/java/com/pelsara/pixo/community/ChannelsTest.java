/*
 * Covers the community's channel screens through the real activities, each test publishing
 * channels to the test server through Community and then reading rows as the user sees them. The
 * hot-trend list is checked inside Home, the category chips inside the community search screen,
 * and the just-added categories after Home has loaded them. Hearts are tapped through
 * FavoritesTest's row and filled helpers, and the results are read from the server's favourites.
 * Community.close after each test stops the server and clears the session user and favourites.
 */
package com.pelsara.pixo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.explore_discover.SearchCommunityActivity;
import com.pelsara.pixo.activity.ui.JustAddedActivity;
import com.pelsara.pixo.activity.ui.NewClasess.CategoryDetailActivity;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.fragment.Channels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lankton.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pixo.server.Member;

/** Browsing the community's channels and categories. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private Community community;

    @Before
    public void start() {
        community = new Community();
    }

    @After
    public void stop() {
        community.close();
    }

    @Test
    public void homeListsTheHotTrendChannels() {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        // Categories are comma separated, so this channel is in both Hot Trends and Travel; of the
        // three published, only Kittens has no Hot Trends category and must be left out of the
        // list.
        String alps = community.publish(bob, "Alps in winter", "Hot Trends,Travel", "snow,mountains");
        community.publish(bob, "Kittens", "Animals", "cats");
        community.publish(bob, "Rome at night", "Hot Trends", "city");

        Home home = (Home) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        // Home adds Channels once its frames load (another part's actions): add it as it does.
        Channels channels = new Channels();
        // commitNow attaches the fragment at once, so its view exists for the lookups after the
        // settle.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.channels_fragment, channels).commitNow();
        AppRun.settle();

        RecyclerView list = channels.getView().findViewById(R.id.rv_list);
        List<String> rows = Community.rowTexts(list);
        // In the backend's order, newest first
        assertTrue(rows.toString(), rows.indexOf("Rome at night") >= 0
                && rows.indexOf("Alps in winter") > rows.indexOf("Rome at night"));
        assertFalse(rows.contains("Kittens"));

        // Each tap is followed by a settle so the server's answer arrives: the favourites then
        // hold only this channel's id and the heart shows filled, and a second tap empties both.
        FavoritesTest.row(list, "Alps in winter").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Arrays.asList(alps), community.server.store.favoritesOf(ann.getId()));
        assertTrue(FavoritesTest.filled(FavoritesTest.row(list, "Alps in winter")));
        FavoritesTest.row(list, "Alps in winter").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertTrue(community.server.store.favoritesOf(ann.getId()).isEmpty());
        assertFalse(FavoritesTest.filled(FavoritesTest.row(list, "Alps in winter")));

        // The phone turns as the heart is tapped again: the screen is rebuilt before the answer.
        home.recreate();
        // list still refers to the RecyclerView from before the rebuild; a tap on it must still
        // reach the server and add the favourite.
        FavoritesTest.row(list, "Alps in winter").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Arrays.asList(alps), community.server.store.favoritesOf(ann.getId()));
    }

    @Test
    public void aCategoryChipOpensItsChannels() {
        Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        community.publish(bob, "Alps in winter", "Hot Trends,Travel", "snow");
        community.publish(bob, "Rome at night", "Travel", "city");
        community.publish(bob, "Kittens", "Animals", "cats");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));

        // The chips show eight categories in alphabetical order, including categories that no
        // channel here was published in.
        FlowLayout chips = search.findViewById(R.id.flowlayout);
        assertEquals(Arrays.asList("Animals", "Art", "Family", "Food", "Hot Trends", "Nature", "Sports", "Travel"),
                chipNames(chips));
        // The filter box sits beside the chips in their parent view; typing ANIM leaves only
        // Animals, so the match ignores case.
        EditText filter = ((View) chips.getParent()).findViewById(R.id.edt_search);
        filter.setText("ANIM");
        assertEquals(Arrays.asList("Animals"), chipNames(chips));
        // Clearing the filter brings back all eight chips, which makes child 7 the last one,
        // Travel.
        filter.setText("");

        chips.getChildAt(7).findViewById(R.id.txt_title).performClick();
        Activity detail = AppRun.next(search);
        assertEquals(CategoryDetailActivity.class, detail.getClass());
        List<String> rows = Community.rowTexts(detail.findViewById(R.id.rv_list));
        // Both Travel channels are listed, the later published first, and the Animals channel is
        // not.
        assertTrue(rows.toString(), rows.indexOf("Rome at night") >= 0 && rows.indexOf("Alps in winter") > rows.indexOf("Rome at night"));
        assertFalse(rows.contains("Kittens"));
    }

    @Test
    public void aChannelInACategoryIsFavouritedAndUnfavourited() {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        String rome = community.publish(bob, "Rome at night", "Travel", "city");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));
        ((FlowLayout) search.findViewById(R.id.flowlayout)).getChildAt(7).findViewById(R.id.txt_title).performClick();
        // The chip at index 7 is Travel, as in the previous test; row below fails the test if the
        // category screen lacks this channel.
        RecyclerView list = AppRun.next(search).findViewById(R.id.rv_list);

        FavoritesTest.row(list, "Rome at night").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Arrays.asList(rome), community.server.store.favoritesOf(ann.getId()));
        FavoritesTest.row(list, "Rome at night").findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertTrue(community.server.store.favoritesOf(ann.getId()).isEmpty());
    }

    @Test
    public void justAddedListsHomesCategoriesAndOpensOne() {
        Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        community.publish(bob, "Alps in winter", "Travel", "snow");
        Home home = (Home) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        Channels channels = new Channels();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.channels_fragment, channels).commitNow();
        // Home keeps the public categories of GetCategories, the last one too.
        AppRun.settleUntil(() -> home.community_data.size() == 8, 20);

        // Waiting above for all eight categories means Just Added has the full list when it opens.
        channels.getView().findViewById(R.id.community_just_added).performClick();
        Activity justAdded = AppRun.next(home);
        assertEquals(JustAddedActivity.class, justAdded.getClass());
        RecyclerView list = justAdded.findViewById(R.id.channel_categories_recycler_view);
        assertEquals(Arrays.asList("Animals", "Art", "Family", "Food", "Hot Trends", "Nature", "Sports", "Travel"),
                Community.rowTexts(list));

        // Rows follow the alphabetical category order, so child 7 is Travel; row throws when the
        // channel is missing, which makes that call the check.
        list.getChildAt(7).performClick();
        Activity detail = AppRun.next(justAdded);
        assertEquals(CategoryDetailActivity.class, detail.getClass());
        FavoritesTest.row(detail.findViewById(R.id.rv_list), "Alps in winter");
    }

    /**
     * Reads each chip's title in child order, so the list mirrors what the flow layout shows at
     * that moment.
     */
    private static List<String> chipNames(FlowLayout chips) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            names.add(((TextView) chips.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return names;
    }
}
