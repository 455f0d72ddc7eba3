/*
 * Hosts three search pages (keyword, categories, people) as tabs. On leaving, it deletes albums
 * whose ids are queued in the static albumIdList but are not in the session playlist. Both the
 * on-screen back button and system back run RemomveAlbum, which sends one SetAlbum "DELETED"
 * request per such id and finishes at once when there are none. Each successful response drops its
 * id from the list and from the local Realm store. Once no queued id is missing from the playlist,
 * the activity posts an album refresh event and finishes.
 */
package com.pelsara.pixo.activity.explore_discover;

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
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCommunityActivity extends BaseAppCompatActivity {


    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.tabLayout_chat)
    TabLayout tabLayoutChat;
    @BindView(R.id.viewpager_profile)
    ViewPager viewpagerProfile;
    /**
     * Public and static, so it outlives this activity instance. An id leaves it only after the
     * server returns 200 for its deletion.
     */
    public static ArrayList<String> albumIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_community);

        ButterKnife.bind(this);
        SearchCommunityPageAdapter pageAdapter = new SearchCommunityPageAdapter(getSupportFragmentManager());
        viewpagerProfile.setAdapter(pageAdapter);
        // For three pages the limit is 2, which keeps every page alive while switching tabs.
        viewpagerProfile.setOffscreenPageLimit(pageAdapter.getCount() - 1);
        // Tab labels come from the adapter's getPageTitle.
        tabLayoutChat.setupWithViewPager(viewpagerProfile);
    }
    @OnClick(R.id.btn_back_secondary)
    public void onViewClicked() {
        RemomveAlbum();
    }

    public class SearchCommunityPageAdapter extends FragmentStatePagerAdapter {


        /**
         * Each page fragment is created once per adapter, and getItem hands back these same
         * instances.
         */
        KeywordFragment keywordFragment = new KeywordFragment();
        CategoriesFragment categoriesFragment = new CategoriesFragment();
        PeopleFragment peopleFragment = new PeopleFragment();

        /**
         * Indexed in parallel with mPagerFragments, so the order here must match the order they
         * are added.
         */
        private int[] titles = new int[]{
                R.string.keyword,
                R.string.categories,
                R.string.people,
        };


        private ArrayList<BaseFragment> mPagerFragments = new ArrayList<>();


        public SearchCommunityPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            mPagerFragments.add(keywordFragment);
            mPagerFragments.add(categoriesFragment);
            mPagerFragments.add(peopleFragment);

        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        public BaseFragment getFragment(int i) {
            return mPagerFragments.get(i);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return Pixo.getAppInstance().getString(titles[position]);
        }


        @Override
        public int getCount() {
            return mPagerFragments.size();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so RemomveAlbum alone decides when the activity finishes.
        RemomveAlbum();
    }

    private void RemomveAlbum() {
        // For example, with queued ids [a, b] and a playlist holding a, only b gets a removal
        // request and isFinish becomes false, so closing waits for its response. An empty queue or
        // an empty playlist finishes at once. When offline, each request only shows a message and
        // the activity stays open.
        if (albumIdList!=null && albumIdList.size() >0 ){
           Playlist playlist = BaseActivity.getSessionPlaylist();
            boolean isFinish = true;
            if (playlist != null && playlist.getAlbumIds().size() > 0) {
                for (int i = 0; i < albumIdList.size(); i++) {
                   if (!playlist.contains(albumIdList.get(i))){
                       callRemoveApi(albumIdList.get(i));
                       isFinish = false;
                   }
                }
                if (isFinish){
                    finish();
                }
            } else {
                finish();
            }
        }else {
            finish();
        }

    }

    /**
     * Marks the album DELETED on the server. Only a 200 response removes the id; a failure or any
     * other response closes the activity. When offline, nothing is sent and a message is shown.
     */
    private void callRemoveApi(final String id) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(id);
            setAlbumRequest.setType("DELETED");
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest);
            Log.e("REQ", setAlbumRequest.toString() + "");
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // The album row is found by its "id" field and deleted inside a Realm
                        // transaction, and only if it is stored locally.
                        if (albumIdList != null) {
                            albumIdList.remove(id);
                            final Realm realm = RealmManager.getRealm();
                            final Album album = realm.where(Album.class).equalTo("id", id).findFirst();
                            if (album != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        album.deleteFromRealm();
                                    }
                                });
                            }

                            // Finishing waits until every queued id missing from the playlist has
                            // been removed. Observers are told to refresh albums before the
                            // activity closes.
                            if (!hasPendingRemoval()) {
                                EventBus.getDefault().post(new EventBusAlbumRefresh(false));
                                SearchCommunityActivity.this.finish();
                            }
                        }
                    } else {
                        Log.e("REQ", "SetAlbum failed with code " + response.code());
                        SearchCommunityActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    Log.e("REQ", "SetAlbum failed", t);
                    SearchCommunityActivity.this.finish();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Returns true while any queued id is missing from the session playlist. A null or empty
     * playlist returns false, so the caller finishes.
     */
    private boolean hasPendingRemoval() {
        Playlist playlist = BaseActivity.getSessionPlaylist();
        if (playlist == null || playlist.getAlbumIds().size() == 0) {
            return false;
        }
        for (String albumId : albumIdList) {
            if (!playlist.contains(albumId)) {
                return true;
            }
        }
        return false;
    }


}
