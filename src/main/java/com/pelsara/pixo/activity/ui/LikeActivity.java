/*
 * Shows a list of recommended public albums and keeps a small frame control bar in step with the
 * frame's reported state. Each time the screen starts, it requests the recommended channels and
 * marks each one as a favourite or as in the session playlist by matching ids. It then hands the
 * list to a JustAddAdapter, whose callbacks toggle favourites or open album detail. A playlist
 * change listener and an EventFavRefresh event refresh the list later. Frame status messages
 * arrive through a ReceiverGroup on the app's frame topic; StatusHandler copies them into static
 * fields on Pixo and switches the bar between quick, Pelsara and normal layouts, while
 * SetFrameController sends SetFrame requests when play/pause is pressed.
 */
package com.pelsara.pixo.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Settings;
import com.pelsara.pixo.activity.eventbus.EventFavRefresh;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.favorite.FavoritesDto;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.model.like.LikeDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.JustAddAdapter;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeActivity extends BaseActivity {
    /**
     * Created in setDataToList on every successful non-empty load, replacing the previous adapter;
     * the playlist listener reaches it only after channelsItemArrayList has been filled, which
     * happens in the same method just before.
     */
    private JustAddAdapter justAddAdapter;
    private RecyclerView rv_likes;
    private LinearLayout ll_noData;
    private TextView tv_title, tv_noDat;
    /**
     * A second list holding the same ChannelsItem objects that the adapter shows, built in
     * setDataToList. It stays null until the first non-empty response, and the playlist listener
     * checks it before touching the adapter.
     */
    ArrayList<ChannelsItem> channelsItemArrayList;
    /**
     * Holds the frame-status receiver for this instance, so the same object can later be passed to
     * removeReceivers in onDestroy.
     */
    private ReceiverGroup addedReceivers;
    /**
     * ButterKnife fills these annotated fields in onCreate after setContentView, so they are null
     * before that call; the plain view fields above are filled by initView with findViewById
     * instead.
     */
    @BindView(R.id.btn_info1)
    LinearLayout btnInfo1;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;
    @BindView(R.id.control_bar_image_new)
    LinearLayout control_bar_image_new;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    @BindView(R.id.btn_frame_next1)
    LinearLayout btnFrameNext;
    @BindView(R.id.btn_frame_prev1)
    LinearLayout btnFramePrev;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;
    @BindView(R.id.ll_resume1)
    LinearLayout llResume;

    /**
     * Copy of the frame's playlist window, rebuilt on each status message by StatusHandler and
     * passed to openNowPlaying; it stays null until the first status arrives.
     */
    private String[] history;

    /**
     * Size passed to Image.getImageURL when building the cover URL for album detail; width 500 and
     * height 175, in the argument order used below.
     */
    private static final int DEFAULT_HEIGHT = 175;
    private static final int DEFAULT_WIDTH = 500;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen-view event is recorded before the layout is inflated, so it is logged even if
        // later setup throws.
        addAppEvent("PixoCommunityWhatYouMightLike", new Bundle());
        setContentView(R.layout.activity_like);
        ButterKnife.bind(this);

        // EventBus throws when a subscriber registers twice, so the check keeps a repeated call
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView looks views up by id, so it needs setContentView to have run first; it also
        // installs the playlist listener.
        initView();

        // The bar is only shown when a session frame exists, because its controls build SetFrame
        // requests from getSessionFrame().getId().
        if (getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.VISIBLE);
        } else {
            bottomButtonBar.setVisibility(View.GONE);
        }

        if (getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.VISIBLE);
        } else {
            bottomButtonBar.setVisibility(View.GONE);
        }

        // The starting layout comes from the static mode flags left by the last status message;
        // StatusHandler corrects it when a fresh status arrives. If neither flag is set, the bound
        // views keep their layout defaults.
        if (Pixo.isQuickMode) {
            llQuickMode.setVisibility(View.VISIBLE);
            exitQuickviewLayout.setVisibility(View.VISIBLE);
            displaynowLayout.setVisibility(View.GONE);
            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            llResume.setVisibility(View.GONE);
            btnFramePlaypause.setImageResource(R.drawable.light_play);
        } else if (Pixo.isPelsaraMode) {
            llQuickMode.setVisibility(View.GONE);
            exitQuickviewLayout.setVisibility(View.VISIBLE);
            btnExitQuick.setText("PLAY FULL SLIDESHOW");
            displaynowLayout.setVisibility(View.GONE);
            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            llPelsaraMode.setVisibility(View.VISIBLE);
            llResume.setVisibility(View.GONE);
            btnFramePlaypause.setImageResource(R.drawable.light_play);
        }

        // The receiver group is created once per instance. It is attached only when a frame topic
        // exists, so without one no status updates arrive. onDestroy removes it.
        if (addedReceivers == null) {
            System.out.println("connection2=====>");
            addedReceivers = new ReceiverGroup(
                    new FrameStatusReceiver(new LikeActivity.StatusHandler()));
        }

        if (Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading from onStart rather than onCreate means the list is requested again every time
        // the screen comes back into view, so favourite and playlist marks pick up changes made
        // elsewhere.
        initData();
    }

    private void initView() {
        rv_likes = (RecyclerView) findViewById(R.id.rv_list);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_noDat = (TextView) findViewById(R.id.tv_noData);
        tv_title.setText("WHAT YOU MIGHT LIKE");
        tv_noDat.setText("No Pixo public albums found");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_likes.setLayoutManager(mLayoutManager);

        // On each playlist change the new playlist becomes the session playlist, and the adapter
        // recomputes its rows from it. Nothing is updated when no list has loaded yet or the last
        // load was empty.
        BaseActivity.subscribeToPlaylist(new RealmChangeListener<Playlist>() {
            @Override
            public void onChange(Playlist playlist) {
                BaseActivity.setSessionPlaylist(playlist);
                if (channelsItemArrayList != null && channelsItemArrayList.size() > 0) {
                    justAddAdapter.updateAllNew(BaseActivity.getSessionPlaylist(), channelsItemArrayList);
                }

            }
        });
    }

    private void initData() {
        callChannelPublishApi();
    }

    /**
     * Sends a GetFollowing request. A 200 response only chains into callChannelPublishApi; the
     * FavoritesDto body is printed but not used. A 403 sends the user to login, and other codes
     * show a server error whose OK button leaves the screen.
     */
    private void callLikeApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetFollowing");
            Call<FavoritesDto> callRequest = RetrofitService.getInstance(this).getApiInterface().getLike(generalRequestDto);
            callRequest.enqueue(new Callback<FavoritesDto>() {
                @Override
                public void onResponse(Call<FavoritesDto> call, Response<FavoritesDto> response) {
                    System.out.println("response====>" + String.valueOf(response.body()));
                    if (response.code() == 200) {
                        callChannelPublishApi();
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(LikeActivity.this, false);
                    } else {
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(LikeActivity.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call<FavoritesDto> call, Throwable t) {
                    // A transport failure offers the same retry prompt as the channel request, and
                    // its Retry reissues the recommended-channels request.
                    retryFetch();
                }
            });


        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void callChannelPublishApi() {
        // With no network only a message is shown, and no retry is offered; the list keeps
        // whatever it showed before.
        if (CommonUtility.isNetworkAvailable(this)) {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetRecommendedChannels");
            Call<LikeDto> callRequest = RetrofitService.getInstance(this).getApiInterface().getChannelByPublisher(generalRequestDto);
            callRequest.enqueue(new Callback<LikeDto>() {
                @Override
                public void onResponse(Call<LikeDto> call, Response<LikeDto> response) {
                    System.out.println("response====>" + String.valueOf(response.body()));
                    // Three outcomes: 200 fills or empties the list, 403 opens login, and any
                    // other code shows a server error whose OK button backs out of the screen.
                    if (response.code() == 200) {
                        // An empty channel list swaps the RecyclerView for the no-data panel;
                        // otherwise the list is shown and setDataToList, which dismisses the
                        // dialog itself, fills it.
                        if (response.body().getChannels().size() > 0) {
                            rv_likes.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            setDataToList(BaseActivity.getSessionPlaylist(), response.body().getChannels());

                        } else {
                            rv_likes.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);

                            dialog.dismiss();
                        }
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(LikeActivity.this, false);
                    } else {
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(LikeActivity.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call<LikeDto> call, Throwable t) {
                    // A network or parsing failure never reaches onResponse, so the dialog is left
                    // to retryFetch's prompt.
                    retryFetch();
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Sets the favourite and play flags on each item in place, then builds a new adapter around
     * likeList and dismisses the dialog. The flags are left as they came from the server when
     * there are no stored favourites or no playlist albums.
     */
    private void setDataToList(Playlist playlist, List<ChannelsItem> likeList) {
        RealmResults<FavData> favDataRealmResults = BaseActivity.getFavData();
        // Stored favourites are only read when the Realm results exist, are still valid and are
        // non-empty; an invalid result set would throw on access.
        if (favDataRealmResults != null && favDataRealmResults.isValid() && favDataRealmResults.size() > 0) {

            for (int i = 0; i < likeList.size(); i++) {
                boolean isDataFound = false;
                for (int j = 0; j < favDataRealmResults.size(); j++) {

                    // Ids match case-insensitively. An item is favourite only if some stored id
                    // matches: with stored ids [b, A] and item id a, the first comparison sets
                    // false, the second matches, sets true and breaks, so the item ends true; an
                    // item with no match ends false.
                    if (likeList.get(i).getId().equalsIgnoreCase(favDataRealmResults.get(j).getId())) {
                        likeList.get(i).setFavourite(true);
                        isDataFound = true;

                        break;
                    }
                    if (!isDataFound) {
                        likeList.get(i).setFavourite(false);
                    }
                }
            }
        }


        // Same matching against the playlist's album ids, setting the play flag; an item whose id
        // appears anywhere in the playlist ends true, and any other item ends false.
        if (playlist != null && playlist.getAlbumIds().size() > 0) {

            for (int i = 0; i < likeList.size(); i++) {
                boolean isDataFound = false;
                for (RealmString id : playlist.getAlbumIds()) {
                    if (id.getValue().equalsIgnoreCase(likeList.get(i).getId())) {
                        likeList.get(i).setPlay(true);
                        isDataFound = true;
                        break;
                    }
                    if (!isDataFound) {
                        likeList.get(i).setPlay(false);
                    }

                }

            }
        }
        // A shallow copy: the new list holds the same item objects as likeList, so flag changes
        // through the adapter are seen through both lists.
        channelsItemArrayList = new ArrayList<>();
        channelsItemArrayList.addAll(likeList);
        // The cast requires likeList to be an ArrayList at runtime; the "like" string is passed to
        // JustAddAdapter as given.
        justAddAdapter = new JustAddAdapter(this, (ArrayList<ChannelsItem>) likeList, "like") {
            @Override
            protected void onFavUnFavClick(ChannelsItem channelsItem, int position) {
                super.onFavUnFavClick(channelsItem, position);
                // The current flag picks the request: an item that is already a favourite is sent
                // as a delete and any other item as an add. Items with an id that fails
                // CommonUtility.isValid are only logged.
                if (CommonUtility.isValid(channelsItem.getId())) {
                    if (channelsItem.isFavourite()) {
                        callFavUnFavApi(channelsItem, position, true);
                    } else {
                        callFavUnFavApi(channelsItem, position, false);
                    }
                } else {
                    Log.e("TAG", "Not Valid Id");
                }

            }

            @Override
            protected void onItemClick(int position, ChannelsItem channelsItem) {
                super.onItemClick(position, channelsItem);
                // Both item and option clicks open the same album detail screen, passing the album
                // id and a cover URL built at the fixed DEFAULT_WIDTH by DEFAULT_HEIGHT size.
                String imageUrl = Image
                        .getImageURL(channelsItem
                                .getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(LikeActivity.this, channelsItem.getId(), imageUrl);

            }

            @Override
            protected void onOptionClick(ChannelsItem channelsItem, int position) {
                super.onOptionClick(channelsItem, position);
                String imageUrl = Image
                        .getImageURL(channelsItem
                                .getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(LikeActivity.this, channelsItem.getId(), imageUrl);

            }
        };
        rv_likes.setAdapter(justAddAdapter);

        // The dialog is dismissed only after the adapter is attached, so it stays up while the
        // list is built.
        dialog.dismiss();

    }

    /**
     * Retry always reissues the recommended-channels request. When it is reached from a failed
     * favourite toggle, it reloads the list instead of repeating the toggle; Cancel does nothing.
     */
    private void retryFetch() {
        CommonUtility.showAlertDialogue(this, "Connection error! please retry.", "Retry", new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
                callChannelPublishApi();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * isFav is the item's state before the click: true sends method "delete" and false sends "add"
     * for the FavoriteAlbum action, keyed by the channel id.
     */
    private void callFavUnFavApi(ChannelsItem channelsItem, int position, boolean isFav) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendFavRequest sendFavRequest = new SendFavRequest();
            sendFavRequest.setAction("FavoriteAlbum");
            if (isFav) {
                sendFavRequest.setMethod("delete");
            } else {
                sendFavRequest.setMethod("add");
            }

            sendFavRequest.setId(channelsItem.getId());
            Call<JustAddedDto> callRequest = RetrofitService.getInstance(this).getApiInterface().setFavUnFav(sendFavRequest);
            callRequest.enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200) {

                        // On success the local flag is flipped rather than re-read, and only that
                        // row is refreshed through the adapter at the given position.
                        channelsItem.setFavourite(!isFav);
                        justAddAdapter.update(position, channelsItem);
                        // Reloading the stored favourites keeps BaseActivity's favourite data in
                        // line with the server, so the next setDataToList marks items correctly.
                        loadFavAlbums();
                        // Both branches log the same two events with different values: an
                        // unfavourite logs rating "0" and action "unfavorite", a favourite logs
                        // rating "1" and action "favorite", each with the channel id and name.
                        if (isFav) {
                            Bundle params = new Bundle();
                            params
                                    .putString(
                                            "fb_content_type",
                                            "channel");
                            params.putString(
                                    "fb_content_id",
                                    channelsItem.getId());
                            params.putString(
                                    "fb_content",
                                    channelsItem.getName());
                            params.putString(
                                    "fb_max_rating_value",
                                    "1");
                            params.putString(
                                    "rating",
                                    "0");
                            addAppEvent("fb_mobile_rate", params);

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("action", "unfavorite");
                            bundle1.putString("name", channelsItem.getName());
                            addAppEvent("PixoAppFavoriteAlbum", bundle1);
                        } else {
                            Bundle params = new Bundle();
                            params
                                    .putString(
                                            "fb_content_type",
                                            "channel");
                            params.putString(
                                    "fb_content_id",
                                    channelsItem.getId());
                            params.putString(
                                    "fb_content",
                                    channelsItem.getName());
                            params.putString(
                                    "fb_max_rating_value",
                                    "1");
                            params.putString(
                                    "rating",
                                    "1");
                            addAppEvent("fb_mobile_rate", params);

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("action", "favorite");
                            bundle1.putString("name", channelsItem.getName());
                            addAppEvent("PixoAppFavoriteAlbum", bundle1);
                        }

                    } else {
                        // Any non-200 code leaves the item's flag unchanged and shows a server
                        // error whose OK button backs out of the screen.
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(LikeActivity.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {
                    // The retry prompt here reloads the list rather than resending the favourite
                    // change.
                    retryFetch();
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Asks FavouriteController for the favourite albums with its refresh flag set to true, then
     * stores the returned Realm list as BaseActivity's favourite data. Only a non-error
     * FavResponse carrying Realm results is stored; other responses are ignored.
     */
    private void loadFavAlbums() {
        FavouriteController controller = FavouriteController
                .getInstance(this);
        controller.setRefresh(true);
        controller.getFavAlbums(new com.pelsara.pixo.callback.Callback() {

            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // TYPE_REALM_RESULTS is the data type of the favourite albums response
                if (!response.isError()
                        && response instanceof FavResponse
                        && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    // Any exception while reading or storing the list is logged and swallowed, so
                    // the favourite toggle that triggered the reload still counts as done.
                    try {
                        BaseActivity
                                .setFavData(((FavResponse) response)
                                        .getList());
                    } catch (Exception e) {
                        Log.e("CAll",
                                "error handling albums response", e);
                    }
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                // A failed reload only logs its message; the stored favourite data keeps its
                // previous value.
                Log.e("CAll FAILURE", response.getMessage());

            }
        });
    }

    /**
     * Runs on the main thread, so the Handler below is tied to the main looper and the delayed
     * reload runs there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFavRefresh event) {
        // The list is requested again 200 ms after the event instead of at once; any number of
        // events within that time each schedule their own request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callChannelPublishApi();
            }
        }, 200);
    }

    /**
     * Unregisters the subscriber and removes the frame-status receivers that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the guarded register in onCreate, so no events are delivered
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (addedReceivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
        }
    }

    /**
     * Log tag shared by the click handling, SetFrameController and StatusHandler.
     */
    String TAG = ("LikeActivity");

    /**
     * btn_exit_quick shares the play/pause path. In quick or Pelsara mode that path leaves the mode
     * instead of toggling.
     */
    @OnClick({R.id.btn_frame_playpause1, R.id.btn_frame_prev1, R.id.btn_frame_next1, R.id.btn_back_light,
            R.id.btn_info1, R.id.control_bar_image_new, R.id.btn_exit_quick, R.id.btn_frame_playpause1_layout})
    public void onViewClicked(View view) {
        // Play/pause only acts while Pixo.isBottomTvPlaying is set; otherwise the press is only
        // logged.
        switch (view.getId()) {
            case R.id.btn_frame_playpause1:
            case R.id.btn_frame_playpause1_layout:
            case R.id.btn_exit_quick:
                if (Pixo.isBottomTvPlaying) {
                    // The status sent is the opposite of what the button shows: a button tagged
                    // with the cd_pause string sends "pause", and any other tag, including none,
                    // sends "play".
                    String status = "play";
                    String eventTag = null;
                    if (getString(R.string.cd_pause).equals(
                            btnFramePlaypause.getTag())) {
                        status = "pause";
                        // In quick or Pelsara mode both branches send "alternatePlaylist" with an
                        // empty value, whatever the tag says.
                        if (Pixo.isQuickMode) {
                            Log.e(TAG, "isQuickMode==true");
                            eventTag = "pixo_cb_resume_from_quick";
                            new SetFrameController(LikeActivity.this)
                                    .setquickMode("alternatePlaylist", "");
                        } else if (Pixo.isPelsaraMode) {
                            Log.e(TAG, "isCeviaMode==true");
                            eventTag = "pixo_cb_resume_from_pelsara";
                            new SetFrameController(LikeActivity.this)
                                    .setceivaMode("alternatePlaylist", "");
                        } else {
                            Log.e(TAG, "isDefaultMode==true");
                            eventTag = "pixo_cb_" + status;
                            new SetFrameController(LikeActivity.this)
                                    .set("slideshowStatus", status);
                        }
                    } else {
                        if (Pixo.isQuickMode) {
                            Log.e(TAG, "isQuickMode==true");
                            eventTag = "pixo_cb_resume_from_quick";
                            new SetFrameController(LikeActivity.this)
                                    .setquickMode("alternatePlaylist", "");
                        } else if (Pixo.isPelsaraMode) {
                            Log.e(TAG, "isCeviaMode==true");
                            eventTag = "pixo_cb_resume_from_pelsara";
                            new SetFrameController(LikeActivity.this)
                                    .setceivaMode("alternatePlaylist", "");
                        } else {
                            Log.e(TAG, "isDefaultMode==true");
                            eventTag = "pixo_cb_" + status;
                            new SetFrameController(LikeActivity.this)
                                    .set("slideshowStatus", status);
                        }
                    }
                    // The event is logged as soon as the request is sent, before the frame
                    // answers.
                    Bundle params = new Bundle();
                    addAppEvent(eventTag, params);
                } else {
                    Log.e(TAG, "No Playing");
                }
                break;
            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;
            case R.id.btn_frame_next1:
                callNextClick();
                break;
            case R.id.btn_back_light:
                onBackPressed();
                break;
            case R.id.btn_info1:

                // Opens Settings with tvId set to 0.
                Intent intentNp = new Intent(LikeActivity.this, Settings.class);
                intentNp.putExtra("tvId", 0);
                startActivity(intentNp);
                break;
            case R.id.control_bar_image_new:
                // history comes from the latest status message, so it is null if none has arrived
                // since this activity was created.
                openNowPlaying(history, view.getId());
                break;
        }
    }

    /**
     * Sends SetFrame requests for the session frame and, on success, updates the play/pause button
     * and the mode layouts. Each method needs a session frame, because getSessionFrame().getId()
     * is read when the request is built.
     */
    private class SetFrameController extends Controller {

        public SetFrameController(Context context) {
            // Every instance is built with Mode.REFRESH_NEVER, which is passed to Controller
            // unchanged.
            super(context, Mode.REFRESH_NEVER);
        }

        /**
         * Sets one frame key and then redraws the button to match the value sent.
         */
        public void set(String key, final String value) {
            Log.d(TAG, "set(" + key + ", " + value + ")");
            // The request names the SetFrame action with keys id and key, paired in order with the
            // frame id and value.
            sendRequest(new com.pelsara.pixo.callback.Callback() {

                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
                    // Success is judged by the response's string form: anything whose text
                    // contains "error" is treated as a failure and leaves the button untouched.
                    if (!response.toString().contains("error")) {
                        // The button shows the next action: sending "pause" sets the play icon and
                        // the cd_play tag, and any other value sets the pause icon and the
                        // cd_pause tag, which the next press reads to choose its status.
                        int drawable = "pause".equals(value) ? R.drawable.light_play
                                : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources()
                                .getDrawable(drawable));
                        final String tag = "pause".equals(value) ? getString(R.string.cd_play)
                                : getString(R.string.cd_pause);
                        Log.d(TAG,
                                "setting playpause tag to " + tag + " (p=n?"
                                        + ("pause".equals(value)) + ")");
                        btnFramePlaypause.setTag(tag);
                        // The resume panel is changed on the UI thread; it is hidden only when the
                        // chosen tag text equals "pause" ignoring case, which depends on the
                        // string resource's text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tag.equalsIgnoreCase("pause")) {
                                    llResume.setVisibility(View.GONE);
                                } else {
                                    llResume.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }

            }, "SetFrame", new String[]{"id", key},
                    getSessionFrame().getId(), value);
        }

        /**
         * Used to leave quick mode. With the empty value sent from onViewClicked, value is not
         * "pause", so the button gets the pause icon and cd_pause tag; the bar then switches to
         * the normal layout.
         */
        public void setquickMode(String key, final String value) {
            Log.d(TAG, "set(" + key + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {

                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
                    if (!response.toString().contains("error")) {
                        int drawable = "pause".equals(value) ? R.drawable.light_play
                                : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources()
                                .getDrawable(drawable));
                        final String tag = "pause".equals(value) ? getString(R.string.cd_play)
                                : getString(R.string.cd_pause);
                        Log.d(TAG,
                                "setting playpause tag to " + tag + " (p=n?"
                                        + ("pause".equals(value)) + ")");
                        btnFramePlaypause.setTag(tag);

                        if (tag.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }

                        // Success also swaps the quick-mode and exit panels for the normal
                        // display-now bar and play/pause control.
                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }

            }, "SetFrame", new String[]{"id", key},
                    getSessionFrame().getId(), value);
        }

        /**
         * Same as setquickMode, but also hides the Pelsara-mode layout on success.
         */
        public void setceivaMode(String key, final String value) {
            Log.d(TAG, "set(" + key + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {

                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
                    if (!response.toString().contains("error")) {
                        int drawable = "pause".equals(value) ? R.drawable.light_play
                                : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources()
                                .getDrawable(drawable));
                        final String tag = "pause".equals(value) ? getString(R.string.cd_play)
                                : getString(R.string.cd_pause);
                        Log.d(TAG,
                                "setting playpause tag to " + tag + " (p=n?"
                                        + ("pause".equals(value)) + ")");
                        btnFramePlaypause.setTag(tag);

                        if (tag.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }

                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                        llPelsaraMode.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }

            }, "SetFrame", new String[]{"id", key},
                    getSessionFrame().getId(), value);
        }

    }

    /**
     * Receives frame status messages through the FrameStatusReceiver built in onCreate. It updates
     * the shared Pixo fields and this screen's layout from them.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {

        @Override
        public void handleMessage(FrameStatusReceiver.FrameStatus status) {
            // "NONE" as the last displayed id marks an empty playlist; in that case only the
            // window and now-playing fields below are updated.
            boolean isEmptyPlaylist = status.getLastDisplayedId().equals("NONE");

            Log.d(TAG, "status.slideshowStatus=" + status.getSlideshowStatus());
            JSONArray playlistWindow = status.getPlaylistWindow();
            // The array is rebuilt at the window's length each time, so a shorter window drops old
            // entries; optString gives an empty string for an entry it cannot read.
            LikeActivity.this.history = new String[playlistWindow.length()];
            for (int i = 0; i < playlistWindow.length(); i++) {
                LikeActivity.this.history[i] = playlistWindow.optString(i);
            }
            // These static fields are shared app-wide and are written even for an empty playlist,
            // so other screens see the latest window index, album name and display mode.
            Pixo.nowPlaying = status.getPlaylistWindowIndex();
            Pixo.nowPlayingAlbum = status
                    .getLastDisplayedAlbumName();
            Pixo.nowPlayingAlbumMode = status
                    .getDisplayMode();

            if (isEmptyPlaylist) {
                Log.e(TAG, "FALSE");
            } else {
                // The mode comes from the playlist name, case-insensitive. "quick" sets quick
                // mode, "pelsara" sets Pelsara mode, and any other name clears both.
                Pixo.isQuickMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                // The slideshow status and large image URL are only refreshed when something is
                // displayed; an empty playlist keeps their previous values.
                Pixo.slideshowstatus = status.getSlideshowStatus();
                Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                // The large image URL is built from the last displayed id, at full device width
                // and UiHelper.getDeviceHeight(70).
                Pixo.nowPlayingAlbumlargeImage = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                // Layout changes are posted to the UI thread, so they apply safely whichever
                // thread delivers the status.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Quick mode shows the quick panel and an exit button labelled EXIT
                        // QUICKVIEW MODE, hides play/pause and forces the play icon.
                        if (Pixo.isQuickMode) {
                            llQuickMode.setVisibility(View.VISIBLE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("EXIT QUICKVIEW MODE");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llResume.setVisibility(View.GONE);
                            btnFramePlaypause.setImageResource(R.drawable.light_play);
                        } else if (Pixo.isPelsaraMode) {
                            llQuickMode.setVisibility(View.GONE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("PLAY FULL SLIDESHOW");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llPelsaraMode.setVisibility(View.VISIBLE);
                            llResume.setVisibility(View.GONE);
                            btnFramePlaypause.setImageResource(R.drawable.light_play);
                        } else {
                            // In normal mode the button again shows the next action: a "play"
                            // status, ignoring case, gives the pause icon, cd_pause tag and a
                            // hidden resume panel; any other status gives the play icon, cd_play
                            // tag and a visible resume panel.
                            if (status.getSlideshowStatus().equalsIgnoreCase("play")) {
                                llResume.setVisibility(View.GONE);
                                btnFramePlaypause.setImageResource(R.drawable.light_pause);
                                btnFramePlaypause.setTag(getString(R.string.cd_pause));
                                Log.e(TAG, "setting to PAUSE");
                            } else {
                                llResume.setVisibility(View.VISIBLE);
                                btnFramePlaypause.setImageResource(R.drawable.light_play);
                                btnFramePlaypause.setTag(getString(R.string.cd_play));
                                Log.e(TAG, "setting to PLAY");
                            }

                            llQuickMode.setVisibility(View.GONE);
                            exitQuickviewLayout.setVisibility(View.GONE);
                            displaynowLayout.setVisibility(View.VISIBLE);
                            btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                            llPelsaraMode.setVisibility(View.GONE);
                        }
                    }
                });
                String tag = String.valueOf(btnFramePlaypause.getTag());
                if (tag.equalsIgnoreCase(status.getSlideshowStatus())) {
                    Log.e(TAG, "tag " + tag
                            + " eq " + status.getSlideshowStatus()
                            + " returning");
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
