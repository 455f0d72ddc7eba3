/*
 * Shows the signed-in user's profile: name, follower and following counts, an avatar read from a
 * local file, an interests list, and the user's channels fetched from the server. onCreate binds
 * the views and registers for EventBus profile-refresh events. It then builds both adapters, fills
 * the interests and header from the session user through setupLoginUi, and finally requests the
 * channels. A refresh event re-runs setupLoginUi so changes to the session user show up, while the
 * channel list is loaded once per creation. Clicks on the header icons and the interest views
 * start other screens through UiHelper.
 */
package com.pelsara.pixo.activity.navigation;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusProfileRefresh;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.InterestsAdapter;
import com.pelsara.pixo.adapter.NewAdapter.PeopleDetailAdapter;
import com.pelsara.pixo.listener.AfterNavigationListener;
import com.pelsara.pixo.model.Interests;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends BaseAppCompatActivity {
    /**
     * Size given to Image.getImageURL when a channel is opened, so the detail screen receives a
     * 500 by 175 image URL for that channel's id.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;


    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.img_notification)
    ImageView imgNotification;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_user)
    CircleImageView imgUser;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_followers)
    TextView txtFollowers;
    @BindView(R.id.txt_following)
    TextView txtFollowing;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindView(R.id.rcv_interests)
    RecyclerView rcvInterests;
    @BindView(R.id.ll_my_interests)
    LinearLayout llMyInterests;

    PeopleDetailAdapter peopleDetailAdapter;
    InterestsAdapter interestsAdapter;
    /**
     * Replaced with a new list on every setupLoginUi call, and onCreate makes the first call
     * before any click can arrive.
     */
    ArrayList<Interests> interestsArrayList;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide-in-left and slide-out-right pair replaces the default exit
        // animation of the finishing activity.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Every @BindView field stays null until this call, so it has to come right after
        // setContentView and before any view is used.
        ButterKnife.bind(this);

        Bundle b = getIntent().getExtras();
        // The layout listener is added only when the caller passed animate=true in the extras;
        // with no extras nothing is added.
        if (b != null && b.getBoolean("animate")) {
            LinearLayout mainContent = findViewById(R.id.main_content);
            mainContent.getViewTreeObserver().addOnGlobalLayoutListener(new AfterNavigationListener(mainContent));

        }

        // Checking first avoids registering twice, which EventBus rejects with an exception;
        // onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle params = new Bundle();
        addAppEvent("PixoAppViewProfile",params);


        // onCreate already runs on the UI thread, so this runnable executes at once. The posted
        // load then waits 500 ms and is skipped if isActivityAlive reports the activity gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Disk and memory caching are both off, so a newly saved my_avatar file is
                        // shown instead of an older cached picture.
                        if (UiHelper.isActivityAlive(mActivity))
                            Glide.with(mActivity).load(Uri.fromFile(MyProfileActivity.this.getFileStreamPath("my_avatar"))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(RequestOptions.circleCropTransform()).into(imgUser);

                    }
                }, 500);
            }
        });



        // Clicking a channel opens its public detail with the channel id and a URL built from the
        // 500 by 175 defaults. The cast requires the adapter's items to be ChannelsItem.
        peopleDetailAdapter = new PeopleDetailAdapter(mActivity) {
            @Override
            protected void onItemClick(int position, Object object) {
                super.onItemClick(position, object);
                ChannelsItem channelsItem = (ChannelsItem) object;
                String url = Image.getImageURL(channelsItem.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(MyProfileActivity.this, channelsItem.getId(), url);
            }
        };
        rcv.setAdapter(peopleDetailAdapter);
        interestsAdapter = new InterestsAdapter(mActivity,0) {
            @Override
            protected void onItemClick(int position, Object object) {
                super.onItemClick(position, object);
                UiHelper.startMyInterestsActivity(mActivity, interestsArrayList);
            }
        };
        // Both adapters must exist before the next two calls, because setupLoginUi clears and
        // fills the interests adapter and the channel callback does the same to the people
        // adapter.
        rcvInterests.setAdapter(interestsAdapter);
        setupLoginUi();

        callChannelApi();
    }

    private void setUiData() {

        // Nothing is set when there is no session user or no username; in that case the counts are
        // skipped as well.
        if (BaseActivity.getSessionUser() != null){
            if (BaseActivity.getSessionUser().getUsername() != null){
                txtName.setText(BaseActivity.getSessionUser().getUsername());
                // This schedules another delayed avatar load besides the one in onCreate, and it
                // is the load that runs again on each profile-refresh event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (UiHelper.isActivityAlive(mActivity))
                                    Glide.with(MyProfileActivity.this).load(Uri.fromFile(MyProfileActivity.this.getFileStreamPath("my_avatar"))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(RequestOptions.circleCropTransform()).into(imgUser);

                            }
                        }, 500);
                    }
                });
                // Concatenating with an empty string makes the argument a String, so setText shows
                // the number as text rather than treating an int as a resource id.
                txtFollowers.setText("" + BaseActivity.getSessionUser().getFollowerCount());
                txtFollowing.setText("" + BaseActivity.getSessionUser().getFollowingCount());
            }
        }
    }

    /**
     * Both interest views open the list with the current interestsArrayList, which setupLoginUi
     * rebuilds on each call and leaves empty when the user has no interests.
     */
    @OnClick({R.id.btn_back_secondary, R.id.img_edit, R.id.img_notification, R.id.rcv_interests, R.id.ll_my_interests})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                onBackPressed();

                break;
            case R.id.img_edit:
                UiHelper.startEditProfileActivity(mActivity);
                break;
            case R.id.img_notification:
                UiHelper.startNotificationMyActivity(mActivity);
                break;
            case R.id.rcv_interests:
            case R.id.ll_my_interests:
                UiHelper.startMyInterestsActivity(mActivity,interestsArrayList);
                break;

        }
    }


    private void callChannelApi() {

        // Without a connection only a message is shown, and the channel list keeps what it holds,
        // which is nothing on first load.
        boolean isConnected = CommonUtility.isNetworkAvailable(MyProfileActivity.this);
        if (isConnected) {

            if (BaseActivity.getSessionUser() != null) {
                GetAlbumRequest albumRequest = new GetAlbumRequest();
                // Asks for the channels owned by the session user's id; when there is no session
                // user no request is made at all.
                albumRequest.setAction("GetChannels");
                albumRequest.setOwner_id(BaseActivity.getSessionUser().getId());
                RetrofitService.getInstance(this).getApiInterface().getJustAdd(albumRequest).enqueue(new Callback<JustAddedDto>() {
                    @Override
                    public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {

                        // Only a 200 response with at least one channel fills the list, replacing
                        // earlier items; an empty list or any other code leaves it cleared.
                        // onFailure does nothing, so a failed call leaves the list as it was.
                        if (response.code() == 200) {
                            if (response.body().getChannels().size() > 0) {

                                peopleDetailAdapter.clear();
                                peopleDetailAdapter.addAll((ArrayList<ChannelsItem>) response.body().getChannels());
                            } else {
                                peopleDetailAdapter.clear();
                            }

                        } else {
                            peopleDetailAdapter.clear();
                        }
                    }

                    @Override
                    public void onFailure(Call<JustAddedDto> call, Throwable t) {

                    }
                });
            }
        } else {
            CommonUtility.showNoInternetMessage(MyProfileActivity.this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so refresh events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusProfileRefresh message) {
        setupLoginUi();
    }

    /**
     * Each call builds a new interestsArrayList from the session user's interests, so later clicks
     * pass the latest list.
     */
    private void setupLoginUi() {

        // Interests are copied one by one into a new list, so the adapter and later clicks get a
        // list object separate from the session user's own.
        if (BaseActivity.getSessionUser() != null && BaseActivity.getSessionUser().getInterests() != null && BaseActivity.getSessionUser().getInterests().size() > 0) {
            llMyInterests.setVisibility(View.VISIBLE);
            interestsArrayList = new ArrayList<>();
            for (int i=0;i<BaseActivity.getSessionUser().getInterests().size();i++){
                interestsArrayList.add(BaseActivity.getSessionUser().getInterests().get(i));
            }
            interestsAdapter.clear();
            interestsAdapter.addAll(interestsArrayList);
        } else {
            // With no interests the adapter is emptied and an empty list is kept, and the
            // interests section is still set visible.
            interestsArrayList = new ArrayList<>();
            interestsAdapter.clear();
            llMyInterests.setVisibility(View.VISIBLE);
        }

        // Runs on every refresh as well, so the name, counts and avatar follow the current session
        // user.
        setUiData();
    }

}
