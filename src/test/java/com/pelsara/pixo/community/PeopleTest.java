/*
 * Finds a member through the people tab of the community search and checks their profile screen.
 * The profile lists only that member's channels, and its follow button toggles the server's
 * follower count between 0 and 1 while its label switches. A second test opens a profile directly
 * with an id the server does not know and checks the error dialog. A community server is started
 * before each test and closed after it.
 */
package com.pelsara.pixo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.explore_discover.PeopleDetailActivity;
import com.pelsara.pixo.activity.explore_discover.SearchCommunityActivity;
import com.pelsara.pixo.activity.model.explore_search.PublishersData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import pixo.server.Member;

/** A person found in the community: their public albums, following and unfollowing them. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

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
    public void aPersonShowsTheirAlbumsAndCanBeFollowedAndUnfollowed() {
        Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        Member cleo = community.server.addMember("cleo", "cleo@pixo.example", "pw");
        community.publish(bob, "Alps in winter", "Travel", "snow");
        community.publish(bob, "Rome at night", "Travel", "city");
        community.publish(cleo, "Kittens", "Animals", "cats");
        Activity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class));
        // Tab 2 of the pager holds the people search; its fragment's view is taken from the
        // adapter, and the test types into that view directly.
        ViewPager pager = search.findViewById(R.id.viewpager_profile);
        android.view.View people = ((SearchCommunityActivity.SearchCommunityPageAdapter) pager.getAdapter())
                .getFragment(2).getView();
        EditText box = people.findViewById(R.id.edt_search);
        box.setText("bob");
        // Done on the keyboard runs the search; the result list must show just the one matching
        // username.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.settle();
        RecyclerView found = people.findViewById(R.id.rcv);
        assertEquals(Arrays.asList("bob"), Community.rowTexts(found));

        // Tapping the found row opens the person's profile as the next activity of the search
        // screen.
        found.getChildAt(0).performClick();
        Activity person = AppRun.next(search);
        assertEquals(PeopleDetailActivity.class, person.getClass());
        List<String> albums = Community.rowTexts(person.findViewById(R.id.rcv));
        assertTrue(albums.toString(), albums.contains("Rome at night") && albums.contains("Alps in winter"));
        assertTrue(!albums.contains("Kittens"));
        TextView follow = person.findViewById(R.id.txt_follow_unfollow);
        assertEquals("Follow", follow.getText().toString());
        assertEquals("0", ((TextView) person.findViewById(R.id.txt_followers)).getText().toString());

        // Each tap is checked twice: by the label on screen and by the follower count the server
        // keeps.
        follow.performClick();
        AppRun.settle();
        assertEquals("UnFollow", follow.getText().toString());
        assertEquals(1, followers(bob));

        follow.performClick();
        AppRun.settle();
        assertEquals("Follow", follow.getText().toString());
        assertEquals(0, followers(bob));
    }

    @Test
    public void followingSomeoneWhoLeftShowsNoItemAndGoesBack() {
        Members.loggedIn(community.server, "ann");
        Member bob = community.server.addMember("bob", "bob@pixo.example", "pw");
        PublishersData data = new PublishersData();
        // Appending 0 to the real id gives an id that belongs to no member on the server, as for a
        // person who left.
        data.setId(bob.getId() + "0");
        data.setUsername("bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleDetailActivity.class);
        // The profile is opened straight from an intent carrying the PublishersData under the data
        // key, without going through the search.
        Activity person = AppRun.open(intent.putExtra("data", data));

        person.findViewById(R.id.txt_follow_unfollow).performClick();
        AppRun.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No item", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the No item dialog is expected to close the profile.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(person.isFinishing());
    }

    /**
     * Reads the count from the server's store, not from the screen.
     */
    private int followers(Member member) {
        return community.server.store.followerCount(member.getId());
    }
}
