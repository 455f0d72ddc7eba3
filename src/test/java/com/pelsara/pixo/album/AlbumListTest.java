package com.pelsara.pixo.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumSort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pixo.server.AlbumActions;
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
        member = AlbumRun.login(server, "ann");
        // Home.onCreate sets it before it opens AlbumSort.
        Pixo.memberId = member.getId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Selects the tab and returns its laid-out list. */
    private static RecyclerView tab(Activity sort, int position, int listId) {
        ViewGroup root = (ViewGroup) ((ViewGroup) sort.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TabLayout) {
                ((TabLayout) root.getChildAt(i)).getTabAt(position).select();
            }
        }
        AppRun.settle();
        RecyclerView list = sort.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.album_title)).getText().toString();
    }

    @Test
    public void newestAndAToZTabsListTheAlbumsInTheirOrder() {
        AlbumActions albums = AlbumRun.albums(server);
        albums.addAlbum(member, "Zebra", "z");
        AlbumActions.Album apple = albums.addAlbum(member, "apple", "a");
        albums.addAlbum(member, "Mango", "m");
        AlbumRun.loadAlbums();
        Activity sort = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AlbumSort.class));

        RecyclerView newest = tab(sort, 2, R.id.container_playlist);
        assertEquals("Mango", title(newest, 0));

        RecyclerView rv = tab(sort, 3, R.id.rv);

        assertEquals(3, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("apple", title(rv, 0));
        first.itemView.findViewById(R.id.add_user_btn).performClick();
        assertEquals(apple.id, shadowOf(sort).getNextStartedActivity().getStringExtra("album_id"));
    }
}
