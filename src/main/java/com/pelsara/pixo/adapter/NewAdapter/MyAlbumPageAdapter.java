/*
 * Supplies the four album tabs of a pager. The fragments are created once in the constructor, and
 * the same instance is returned for its position each time. Titles are read from a parallel array
 * of string resources.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.album.HiddenFragment;
import com.pelsara.pixo.activity.album.LegacyAlbumFragment;
import com.pelsara.pixo.activity.album.PublicAlbumFragment;
import com.pelsara.pixo.activity.album.SharedFragment;

import java.util.ArrayList;

public class MyAlbumPageAdapter extends FragmentStatePagerAdapter {


    /**
     * Title ids are indexed by the same position as the fragment list, so both must keep the same
     * order and the array must be at least as long.
     */
    private int[] titles = {R.string.shared,R.string.public_new, R.string.newest, R.string.atoz};
    private ArrayList<BaseFragment> mPagerFragments;

    public MyAlbumPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mPagerFragments = new ArrayList<>();
        mPagerFragments.add(new SharedFragment());
        mPagerFragments.add(new PublicAlbumFragment());
        mPagerFragments.add(new LegacyAlbumFragment());
        mPagerFragments.add(new HiddenFragment());
    }

    @Override
    public Fragment getItem(int position) {

        return getFragment(position);
    }


    public BaseFragment getFragment(int position) {
        return mPagerFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Strings are resolved through the application instance, not through a passed context.
        return Pixo.getAppInstance().getString(titles[position]);
    }


    @Override
    public int getCount() {
        return mPagerFragments.size();
    }
}
