/*
 * Checks the album lists of AlbumSort against albums placed on the server through AlbumRun, with
 * Realm cleared and ann logged in before each test. tab selects a tab of the screen's TabLayout
 * and lays out the list it shows. pagerPage instead mounts MyAlbumPageAdapter in a new ViewPager
 * on AlbumSort to reach the Legacy and Hidden pages. title and noData read a row's title and an
 * empty page's text. The tests cover the newest and A to Z orders, the shared, channel and legacy
 * lists, the empty texts, and hiding an album and showing it again.
 */
package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumSort;
import com.pelsara.pixo.adapter.NewAdapter.MyAlbumPageAdapter;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** AlbumSort and its tabs, as Home opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    private StandInServer server;
    private Member member;

    @Before
    public void setUp() {
        server = AlbumRun.start();
        // Realm's data outlives a test in this JVM, as on a device between logins.
        RealmManager.deleteRealmData();
        // Logs in only after Realm is cleared, so nothing stored before this test is left when
        // ann's albums load.
        member = Members.loggedIn(server, "ann");
        AlbumRun.loadAlbums();
        // Home.onCreate sets it before it opens AlbumSort.
        Pixo.memberId = member.getId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Selects the tab and returns its laid-out list. */
    private static RecyclerView tab(Activity sort, int position, int listId) {
        // The search covers only the direct children of the layout's root view. Each TabLayout
        // found there has the tab at position selected, and if none is found no tab changes.
        ViewGroup root = (ViewGroup) ((ViewGroup) sort.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TabLayout) {
                ((TabLayout) root.getChildAt(i)).getTabAt(position).select();
            }
        }
        AppRun.settle();
        // Each tab's list is found by its own id, and measuring and laying it out creates the rows
        // that title reads.
        RecyclerView list = sort.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The Legacy (2) and Hidden (3) lists: only MyAlbumPageAdapter holds them, and nothing
     * opens it, so the test pages it here in AlbumSort.
     */
    private static View pagerPage(Activity sort, int position) {
        // A generated id keeps the new pager from sharing an id with any view already on the
        // screen.
        ViewPager pager = new ViewPager(sort);
        pager.setId(View.generateViewId());
        ((ViewGroup) ((ViewGroup) sort.findViewById(android.R.id.content)).getChildAt(0)).addView(pager);
        MyAlbumPageAdapter adapter = new MyAlbumPageAdapter(((AlbumSort) sort).getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        // Measured exactly and laid out, so the pager has a size for its pages before settling
        // lets the page build its view.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        AppRun.settle();
        // The page comes from the adapter's own getFragment, and its list is laid out the same way
        // tab does it.
        View page = adapter.getFragment(position).getView();
        RecyclerView list = page.findViewById(R.id.container_playlist);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    private static String title(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.album_title)).getText().toString();
    }

    /** The list's no-data text when it shows, else "". */
    private static String noData(View page) {
        return page.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE
                ? ((TextView) page.findViewById(R.id.tv_noData)).getText().toString() : "";
    }

    @Test
    public void newestAndAToZTabsListTheAlbumsInTheirOrder() {
        Store albums = AlbumRun.albums(server);
        albums.addAlbum(member.getId(), "Zebra", "z");
        Store.Album apple = albums.addAlbum(member.getId(), "apple", "a");
        albums.addAlbum(member.getId(), "Mango", "m");
        AlbumRun.loadAlbums();
        Activity sort = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AlbumSort.class));

        RecyclerView newest = tab(sort, 2, R.id.container_playlist);
        // Mango is added last, so the newest tab at position 2 lists it first.
        assertEquals("Mango", title(newest, 0));

        RecyclerView rv = tab(sort, 3, R.id.rv);

        assertEquals(3, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        // Tab 3 lists all three from A to Z with lowercase apple first. A case-sensitive order
        // would put apple after Zebra, so this expects the order to ignore case.
        assertEquals("apple", title(rv, 0));
        first.itemView.findViewById(R.id.add_user_btn).performClick();
        // The row's add_user_btn starts a screen that carries this album's id as album_id.
        assertEquals(apple.id, shadowOf(sort).getNextStartedActivity().getStringExtra("album_id"));

        // The phone turns: the rebuilt screen shows the view of each tab's list that it holds.
        sort.recreate();
        AppRun.settle();
        // Every resumed activity after recreate is cast to AlbumSort, and each of its fragments
        // that has a view must have that view attached to a parent.
        for (Activity turned : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            for (Fragment list : ((AlbumSort) turned).getSupportFragmentManager().getFragments()) {
                assertTrue(list + " off the screen", list.getView() == null || list.getView().getParent() != null);
            }
        }
    }

    @Test
    public void sharedChannelsAndLegacyListsShowTheirAlbums() {
        Store albums = AlbumRun.albums(server);
        Member bob = server.addMember("bob", "bob@pixo.example", "secret2");
        albums.addAlbum(bob.getId(), "Bob private", "b");
        // Of Bob's three albums, only the two shared with ann, as VIEWER and as COLLABORATOR, must
        // show in the shared tab, in the order added; Bob private must not.
        albums.addAlbum(bob.getId(), "Bob trip", "t").sharedWith.put(member.getId(), "VIEWER");
        albums.addAlbum(bob.getId(), "Bob party", "p").sharedWith.put(member.getId(), "COLLABORATOR");
        Store.Album alps = albums.addAlbum(member.getId(), "Alps", "peak");
        // Alps becomes a channel by setting the type directly on the stored album after addAlbum.
        alps.type = "CHANNEL";
        albums.addAlbum(member.getId(), "Garden", "rose");
        AlbumRun.loadAlbums();
        Activity sort = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AlbumSort.class));

        RecyclerView shared = tab(sort, 0, R.id.container_playlist);
        assertEquals(2, shared.getAdapter().getItemCount());
        assertEquals("Bob trip", title(shared, 0));
        assertEquals("Bob party", title(shared, 1));
        RecyclerView channels = tab(sort, 1, R.id.container_playlist);
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("Alps", title(channels, 0));

        // The member's own, newest first.
        RecyclerView legacy = pagerPage(sort, 2).findViewById(R.id.container_playlist);
        // Alps counts in Legacy although it is a channel, and Garden, added after it, comes first.
        assertEquals(2, legacy.getAdapter().getItemCount());
        assertEquals("Garden", title(legacy, 0));
        assertEquals("Alps", title(legacy, 1));
    }

    @Test
    public void emptyListsSaySo() {
        Activity sort = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AlbumSort.class));
        tab(sort, 0, R.id.container_playlist);
        // Empty shared and public tabs are checked among all visible texts on screen, while the
        // Legacy page is checked through its ll_noData block.
        assertTrue(AppRun.visibleTexts(sort).toString(), AppRun.visibleTexts(sort).contains("YOU HAVE NO SHARED ALBUMS"));
        tab(sort, 1, R.id.container_playlist);
        assertTrue(AppRun.visibleTexts(sort).toString(), AppRun.visibleTexts(sort).contains("YOU HAVE NO PUBLIC ALBUMS"));
        assertEquals("YOU HAVE NO LEGACY ALBUMS", noData(pagerPage(sort, 2)));
    }

    @Test
    public void aHiddenAlbumMovesToTheHiddenListAndBack() {
        // A source album, stored as the Sources screen stores a linked source's albums.
        server.store.linkSource(member.getId(), "Flickr");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the Sources screen from a bare activity and settling is the step that stores the
        // linked source's albums.
        UiHelper.startSourcesActivity(home);
        AppRun.next(home);
        AppRun.settle();
        Store albums = AlbumRun.albums(server);
        Activity sort = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AlbumSort.class));

        RecyclerView newest = tab(sort, 2, R.id.container_playlist);
        // The linked source gives the album Summer, which heads the newest tab.
        assertEquals("Summer", title(newest, 0));
        // A long press on the album image asks to hide it, and the positive button confirms.
        newest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_image).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // The hidden album's id is the member id followed by $flickr- and the title, for example
        // the member id then $flickr-Summer.
        String flickr = member.getId() + "$flickr-Summer";
        assertTrue(albums.isHidden(member.getId(), flickr));

        View hidden = pagerPage(sort, 3);
        RecyclerView list = hidden.findViewById(R.id.container_playlist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Summer", title(list, 0));
        // The same long press and confirmation on the Hidden page shows the album again, leaving
        // that page with its no-data text.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_image).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertFalse(albums.isHidden(member.getId(), flickr));
        assertEquals("YOU HAVE NO HIDDEN ALBUMS", noData(hidden));
    }
}
