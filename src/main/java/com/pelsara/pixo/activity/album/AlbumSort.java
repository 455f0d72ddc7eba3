package com.pelsara.pixo.activity.album;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelsara.pixo.R;

/**
 * "Sort Albums" screen, opened from Home's album options. Its tabs show the member's albums
 * as Shared (0), Channels (1), Newest (2) and A-Z (3), each in its album fragment.
 * AlbumView reads the open tab to name the screen in its play analytics.
 */
public class AlbumSort extends BaseAppCompatActivity {

    private TabLayout tabLayout;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_sort);
        setTitle(R.string.album_sort_title);

        LinearLayout root = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        tabLayout = new TabLayout(this);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.album_sort_tab_shared));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.album_sort_tab_channels));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.album_sort_tab_newest));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.album_sort_tab_az));
        root.addView(tabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(this);
        // A fixed id, so that a tab's fragment restored after the screen is rebuilt finds this
        // container and the replace below removes it.
        containerId = R.id.album_sort_container;
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    /** Position of the open tab: 0 Shared, 1 Channels, 2 Newest, 3 A-Z. */
    public int getTabPosition() {
        return tabLayout == null ? 0 : Math.max(0, tabLayout.getSelectedTabPosition());
    }

    private void showTab(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new PublicAlbumFragment();
                break;
            case 2:
                fragment = new NewestAlbumFragment();
                break;
            case 3:
                fragment = new AZFragment();
                break;
            default:
                fragment = new SharedFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
