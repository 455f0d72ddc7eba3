/*
 * Runs the same four-tab invite screen as InviteActivity, but the first page is a
 * PixoInviteHomeFragment that receives the whole Album object. The album comes from the intent, or
 * otherwise from a local Realm lookup by album id. The pager is built only when the id is valid.
 * The adapter reads album_id, album, from and fromSharedActivityAfterInvite from the activity, so
 * onCreate sets them first and creates the contacts fragment just before the adapter configures
 * it. While the activity is started it is registered on the default EventBus and logs hero-trigger
 * events.
 */
package com.pelsara.pixo.activity.invite;

import android.os.Bundle;
import android.util.Log;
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
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteFromHomeActivity extends BaseAppCompatActivity {
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.tabLayout_chat)
    TabLayout tabLayoutChat;
    @BindView(R.id.viewpager_profile)
    ViewPager viewpagerProfile;
    InvitePageAdapter pageAdapter;
    /**
     * Created in onCreate before the adapter; the adapter configures it and the page listener
     * calls it when tab 1 is selected.
     */
    ContactsInviteFragment contactsInviteFragment;
    String album_id;
    Album album;
    /**
     * Not read from the intent in this activity, so it stays 0 unless assigned elsewhere.
     */
    int from=0;
    Boolean fromSharedActivityAfterInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        ButterKnife.bind(this);
        album_id = getIntent().getStringExtra("album_id");
        if (getIntent().getParcelableExtra("album_data") != null) {
            this.album = getIntent().getParcelableExtra("album_data");
        }else{
            // Fall back to the locally stored album
            Album tempAlbum = RealmManager.getRealm().where(Album.class).equalTo("id",album_id).findFirst();
            this.album = tempAlbum != null ? tempAlbum :null;
        }
        // Must be set before the adapter is built, because its constructor passes this flag to all
        // four pages.
        fromSharedActivityAfterInvite = getIntent().getBooleanExtra("show_shared_activity",false);
        if(CommonUtility.isValid(album_id)) {
            contactsInviteFragment = new ContactsInviteFragment();
            pageAdapter = new InvitePageAdapter(getSupportFragmentManager());
            viewpagerProfile.setAdapter(pageAdapter);
            // With four pages the limit is 3, so every page stays alive as the user switches tabs.
            viewpagerProfile.setOffscreenPageLimit(pageAdapter.getCount() - 1);
            tabLayoutChat.setupWithViewPager(viewpagerProfile);
            viewpagerProfile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Contacts tab: load the contacts when it is shown
                    if(position==1) {
                        // The contacts call is skipped whenever UiHelper.isActivityAlive reports
                        // false for this activity.
                        if(UiHelper.isActivityAlive(InviteFromHomeActivity.this))
                        contactsInviteFragment.setContactCall();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check stops a repeated onStart from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so events arrive only between onStart and
        // onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread; it only logs that a hero-trigger event arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        CommonUtility.isValid(event.getAlbumid());
        Log.e(TAG,"HeroTriggerEvent");
    }

    public void checkFriends()
    {
        // Page 0 here is a PixoInviteHomeFragment, not the PixoInviteFragment that InviteActivity
        // uses.
        PixoInviteHomeFragment pixoInviteFragment = (PixoInviteHomeFragment)pageAdapter.getFragment(0);
        int friendCount = pixoInviteFragment.getFriendsCount();
        if(friendCount==0) {
            tabLayoutChat.setScrollPosition(1, 0f, true);
            viewpagerProfile.setCurrentItem(1);
            tabLayoutChat.getTabAt(1).select();
        }
    }

    @OnClick(R.id.btn_back_secondary)
    public void onViewClicked() {
        finish();
    }

    /**
     * Uses the same page order and titles as InviteActivity's adapter, but also keeps the friends,
     * email and text fragments in fields and does not override saveState.
     */
    public class InvitePageAdapter extends FragmentStatePagerAdapter {
        private ArrayList<BaseFragment> mPagerFragments;
        private int[] titles = {
                R.string.pixo_friends,
                R.string.contacts,
                R.string.email,
                R.string.text
        };
        PixoInviteHomeFragment pixoInviteFragment;
        EmailInviteFragment emailInviteFragment;
        MobileInviteFragment mobileInviteFragment;

        public InvitePageAdapter(FragmentManager fm) {
            super(fm);
            mPagerFragments = new ArrayList<>();
            pixoInviteFragment = new PixoInviteHomeFragment();
            pixoInviteFragment.setAlbum_id(album_id);
            // The friends page receives the whole Album, while the other pages receive only its
            // type.
            if(album!=null)
                pixoInviteFragment.setAlbumData(album);
            pixoInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            mPagerFragments.add(pixoInviteFragment);
            contactsInviteFragment.setAlbum_id(album_id);
            contactsInviteFragment.setFrom(from);
            if(contactsInviteFragment!=null) {
                // Here the contacts page gets album.getType() even when that type is null.
                if(album!=null)
                contactsInviteFragment.setAlbumType(album.getType());
                contactsInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            }
            mPagerFragments.add(contactsInviteFragment);
            emailInviteFragment = new EmailInviteFragment();
            emailInviteFragment.setAlbum_id(album_id);
            emailInviteFragment.setFrom(from);
            if(emailInviteFragment!=null) {
                if(album!=null)
                emailInviteFragment.setAlbumType(album.getType());
                emailInviteFragment.setFromSharedWithActivity(fromSharedActivityAfterInvite);
            }
            mPagerFragments.add(emailInviteFragment);
            mobileInviteFragment = new MobileInviteFragment();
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
        public Fragment getItem(int position) {
            return getFragment(position);
        }


        public BaseFragment getFragment(int position) {
            return mPagerFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 to 3 to match the titles array.
            return Pixo.getAppInstance().getString(titles[position]);
        }
    }

}
