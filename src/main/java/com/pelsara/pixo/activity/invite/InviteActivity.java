/*
 * Runs a four-tab invite screen for one album, with tabs for Pixo friends, contacts, email and
 * text. onCreate reads the album id, the "from" code, the "show_shared_activity" flag and an
 * optional parcelled album from the intent. It builds the pager only when the id is valid. The
 * adapter constructor reads those activity fields, so they must be set before the adapter is
 * created. The constructor also configures the contacts fragment that onCreate creates just before
 * it, and the page listener later calls that same instance. checkFriends moves to the contacts tab
 * when the friends page reports no friends.
 */
package com.pelsara.pixo.activity.invite;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class InviteActivity extends BaseAppCompatActivity {
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.tabLayout_chat)
    TabLayout tabLayoutChat;
    @BindView(R.id.viewpager_profile)
    ViewPager viewpagerProfile;
    InvitePageAdapter pageAdapter;
    /**
     * Shared by the adapter, which configures it and places it at page 1, and by the page
     * listener, which calls it when that page is selected.
     */
    public ContactsInviteFragment contactsInviteFragment;
    String album_id;
    CustomAlbumResponse.AlbumsBean album;
    /**
     * Passed on to the contacts, email and text pages; it is 0 when the intent has no "from"
     * extra.
     */
    int from=0;
    /**
     * Boxed, but set from getBooleanExtra with default false before the adapter reads it, so the
     * pages never receive null from here.
     */
    Boolean fromSharedActivityAfterInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the adapter always builds and configures fresh pages.
        super.onCreate(null);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        album_id = getIntent().getStringExtra("album_id");
        from = getIntent().getIntExtra("from",0);
        fromSharedActivityAfterInvite = getIntent().getBooleanExtra("show_shared_activity",false);
        // The album is optional; when it is absent, album stays null and no page is given an album
        // type.
        if (getIntent().getParcelableExtra("album_data") != null) {
            this.album = getIntent().getParcelableExtra("album_data");
        }
        // Without a valid album id, none of the pager, adapter or listener is set up, so
        // pageAdapter stays null and the tabs stay empty.
        if(CommonUtility.isValid(album_id)) {
            // Must exist before the adapter is built, because the adapter constructor configures
            // and adds this exact instance.
            contactsInviteFragment = new ContactsInviteFragment();
            pageAdapter = new InvitePageAdapter(getSupportFragmentManager());
            viewpagerProfile.setAdapter(pageAdapter);
            // With four pages the limit is 4 - 1 = 3, so from any tab the other three pages stay
            // alive and keep their state.
            viewpagerProfile.setOffscreenPageLimit(pageAdapter.getCount() - 1);
            tabLayoutChat.setupWithViewPager(viewpagerProfile);
            viewpagerProfile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Contacts tab: load the contacts when it is shown
                    if(position==1)
                        contactsInviteFragment.setContactCall();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    public void checkFriends()
    {
        // Page 0 is the PixoInviteFragment that the adapter adds first, so the cast matches the
        // list order.
        PixoInviteFragment pixoInviteFragment = (PixoInviteFragment)pageAdapter.getFragment(0);
        int friendCount = pixoInviteFragment.getFriendsCount();
        if(friendCount==0) {
            // The tab indicator, the pager and the tab selection all move to index 1, so the three
            // agree on the contacts tab.
            tabLayoutChat.setScrollPosition(1, 0f, true);
            viewpagerProfile.setCurrentItem(1);
            tabLayoutChat.getTabAt(1).select();
        }
    }
    /**
     * Builds the four page fragments once, in the constructor, in a fixed list. getItem hands back
     * these same instances rather than new ones, so the setters called here stay in effect.
     */
    public class InvitePageAdapter extends FragmentStatePagerAdapter {
        private ArrayList<BaseFragment> mPagerFragments;
        /**
         * Title ids in the same order as mPagerFragments: 0 is friends, 1 contacts, 2 email and 3
         * text. getPageTitle indexes this array by position, so the two must stay parallel.
         */
        private int[] titles = {
                R.string.pixo_friends,
                R.string.contacts,
                R.string.email,
                R.string.text
        };

        public InvitePageAdapter(FragmentManager fm) {
            super(fm);
            mPagerFragments = new ArrayList<>();
            PixoInviteFragment pixoInviteFragment = new PixoInviteFragment();
            pixoInviteFragment.setAlbum_id(album_id);
            // The friends page gets the album type only when an album came with the intent.
            if(album!=null)
                pixoInviteFragment.setAlbumType(album.getType());
            pixoInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            mPagerFragments.add(pixoInviteFragment);
            contactsInviteFragment.setAlbum_id(album_id);
            contactsInviteFragment.setFrom(from);
            if(contactsInviteFragment!=null) {
                // The contacts page gets the type only when it is non-null, while the email and
                // text pages below receive album.getType() even when it is null.
                if(album!=null)
                    if(album.getType()!=null)
                        contactsInviteFragment.setAlbumType(album.getType());
                contactsInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            }
            mPagerFragments.add(contactsInviteFragment);
            EmailInviteFragment emailInviteFragment = new EmailInviteFragment();
            emailInviteFragment.setAlbum_id(album_id);
            emailInviteFragment.setFrom(from);
            if(emailInviteFragment!=null) {
                if(album!=null)
                emailInviteFragment.setAlbumType(album.getType());
                emailInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            }
            mPagerFragments.add(emailInviteFragment);
            MobileInviteFragment mobileInviteFragment = new MobileInviteFragment();
            mobileInviteFragment.setAlbum_id(album_id);
            mobileInviteFragment.setFrom(from);
            if(mobileInviteFragment!=null){
                if(album!=null)
                mobileInviteFragment.setAlbumType(album.getType());
                mobileInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            }
            mPagerFragments.add(mobileInviteFragment);
        }

        @Override
        public int getCount() {
            return mPagerFragments.size();
        }

        @Override
        public Parcelable saveState() {
            // Null means the pager keeps no saved page state, in step with onCreate building fresh
            // fragments each time.
            return null;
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
            // Resolves the title through the application instance rather than the activity.
            return Pixo.getAppInstance().getString(titles[position]);
        }
    }


    @OnClick(R.id.btn_back_secondary)
    public void onViewClicked() {
        // Closes the screen; InviteActivity_ViewBinding wires this to the back button.
        finish();
    }
}
