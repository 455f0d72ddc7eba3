/*
 * Exercises the community search screen's keyword and people tabs, and the internet search screen,
 * against the test server. tab pulls a tab's view out of the pager's adapter by position, 0 for
 * keywords and 2 for people. search types into that view's box and presses Done, then settles, so
 * each query's results are on screen when it returns. Keyword results, the sponsored section and
 * the More screen are checked by their row texts. Their hearts are checked through
 * favouriteThenUnfavourite, which reads the server's favourites after each tap.
 */
package com.pelsara.pixo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.PublicAlbumDetail;
import com.pelsara.pixo.activity.explore_discover.PixoCommuViewMoreActivity;
import com.pelsara.pixo.activity.create_new_album.NewSourceAlbumActivity;
import com.pelsara.pixo.activity.explore_discover.SearchCommunityActivity;
import com.pelsara.pixo.activity.explore_discover.SearchInternetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pixo.server.Member;

/** Searching the community by keyword and for people, and the internet search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Community community;

    @Before
    public void start() {
        community = new Community();
    }

    @After
    public void stop() {
        community.close();
    }

    private static View tab(Activity search, int position) {
        ViewPager pager = search.findViewById(R.id.viewpager_profile);
        return ((SearchCommunityActivity.SearchCommunityPageAdapter) pager.getAdapter())
                .getFragment(position).getView();
    }

    /**
     * Any view holding an edt_search can be passed, including an activity's decor view, as the
     * internet search test does.
     */
    private static void search(View tab, String text) {
        EditText box = tab.findViewById(R.id.edt_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.settle();
    }

    @Test
    public void aKeywordFindsChannelsAndAnameFindsPeople() {
        Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        Member cleo = community.server.addMember("cleo", "cleo@pixo.example", "pw");
        // Four snow channels from one member and one cats channel from another give the keyword
        // search both matches and a non-match.
        for (String place : Arrays.asList("Alps", "Andes", "Rockies", "Pyrenees")) {
            community.publish(bob, place + " in winter", "Travel", "snow");
        }
        community.publish(cleo, "Kittens", "Animals", "cats");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));

        View keyword = tab(search, 0);
        // A query with no match shows the searched term back in tv_search_term.
        search(keyword, "zebra");
        TextView term = keyword.findViewById(R.id.tv_search_term);
        assertTrue(term.isShown());
        assertEquals("zebra", term.getText().toString());

        // SNOW in capitals still matches the snow keyword, hides the no-data view and leaves the
        // cats channel out.
        search(keyword, "SNOW");
        assertEquals(View.GONE, keyword.findViewById(R.id.ll_noData).getVisibility());
        List<String> rows = Community.rowTexts(keyword.findViewById(R.id.rcv_pixo_community));
        assertTrue(rows.toString(), rows.contains("Pyrenees in winter") && !rows.contains("Kittens"));
        // More opens a screen that is expected to list the first published channel as well.
        keyword.findViewById(R.id.txt_more).performClick();
        Activity more = AppRun.next(search);
        assertEquals(PixoCommuViewMoreActivity.class, more.getClass());
        assertTrue(Community.rowTexts(more.findViewById(R.id.rv_list)).contains("Alps in winter"));

        View people = tab(search, 2);
        // The upper-case fragment CLE finds only the matching member, so the people search ignores
        // case; zed finds no one and shows the no-data view.
        search(people, "CLE");
        assertEquals(Arrays.asList("cleo"), Community.rowTexts(people.findViewById(R.id.rcv)));
        search(people, "zed");
        assertEquals(View.VISIBLE, people.findViewById(R.id.ll_noData).getVisibility());
    }

    /**
     * Taps the row's heart twice: the caller's favourites hold the channel and the heart shows
     * filled, then neither.
     */
    private void favouriteThenUnfavourite(Member ann, RecyclerView list, String name, String id) {
        // The row is looked up again after each settle instead of being kept, so the checks read
        // whichever row shows the name once the list has refreshed.
        FavoritesTest.row(list, name).findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Arrays.asList(id), community.server.store.favoritesOf(ann.getId()));
        assertTrue(FavoritesTest.filled(FavoritesTest.row(list, name)));
        FavoritesTest.row(list, name).findViewById(R.id.ib_heart).performClick();
        AppRun.settle();
        assertEquals(Collections.emptyList(), community.server.store.favoritesOf(ann.getId()));
        assertFalse(FavoritesTest.filled(FavoritesTest.row(list, name)));
    }

    @Test
    public void aSponsoredMatchShowsInItsSectionIsFavouritedAndOpensItsChannel() {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        // The Sponsored channel shares the snow keyword with a Travel channel, and only the Travel
        // channel also has city.
        String ad = community.publish(bob, "Ski passes", "Sponsored", "snow");
        community.publish(bob, "Alps in winter", "Travel", "snow,city");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));
        View keyword = tab(search, 0);

        search(keyword, "snow");
        // A snow search shows the sponsored section holding only the Sponsored channel, not the
        // Travel one.
        assertEquals(View.VISIBLE, keyword.findViewById(R.id.ll_sponsered).getVisibility());
        RecyclerView sponsored = keyword.findViewById(R.id.rcv_sponsored);
        List<String> rows = Community.rowTexts(sponsored);
        assertTrue(rows.toString(), rows.contains("Ski passes") && !rows.contains("Alps in winter"));
        favouriteThenUnfavourite(ann, sponsored, "Ski passes", ad);
        // city matches only the Travel channel, so the sponsored section hides; searching snow
        // again brings it back before its row is tapped.
        search(keyword, "city");
        assertEquals(View.GONE, keyword.findViewById(R.id.ll_sponsered).getVisibility());
        search(keyword, "snow");

        // Tapping the sponsored row starts PublicAlbumDetail with the channel's id under album_id.
        FavoritesTest.row(sponsored, "Ski passes").performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PublicAlbumDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(ad, next.getStringExtra("album_id"));
    }

    @Test
    public void aKeywordResultIsFavouritedAndUnfavourited() {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        String alps = community.publish(bob, "Alps in winter", "Travel", "snow");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));

        View keyword = tab(search, 0);
        search(keyword, "snow");
        favouriteThenUnfavourite(ann, keyword.findViewById(R.id.rcv_pixo_community), "Alps in winter", alps);
    }

    @Test
    public void aChannelOnTheMoreScreenIsFavouritedAndUnfavourited() {
        Member ann = Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        String alps = community.publish(bob, "Alps in winter", "Travel", "snow");
        // Three more snow channels join the first, so the search has four matches before More is
        // opened.
        for (String place : Arrays.asList("Andes", "Rockies", "Pyrenees")) {
            community.publish(bob, place + " in winter", "Travel", "snow");
        }
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));
        View keyword = tab(search, 0);
        search(keyword, "snow");
        keyword.findViewById(R.id.txt_more).performClick();
        Activity more = AppRun.next(search);

        favouriteThenUnfavourite(ann, more.findViewById(R.id.rv_list), "Alps in winter", alps);
    }

    @Test
    public void anInternetSearchNamesTheNewAlbumAfterTheTerm() {
        Members.loggedIn(community.server, "ann");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchInternetActivity.class));

        // The decor view is passed as the tab, so search finds the screen's own edt_search.
        search(search.getWindow().getDecorView(), "cats at home");
        // The name box's root view is the dialog's view tree, where the suggested name and the
        // next button are found.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edt_name).getRootView();
        // The suggested name is the search term with its first letter in capitals.
        assertEquals("Cats at home", ((TextView) dialog.findViewById(R.id.edt_name)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edt_name)).setText("My cats");
        dialog.findViewById(R.id.txt_next).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NewSourceAlbumActivity.class.getName(), next.getComponent().getClassName());
        // The started activity gets the edited name, the term exactly as typed and internet as its
        // type.
        assertEquals("My cats", next.getStringExtra("name"));
        assertEquals("cats at home", next.getStringExtra("search"));
        assertEquals("internet", next.getStringExtra("type"));
    }
}
