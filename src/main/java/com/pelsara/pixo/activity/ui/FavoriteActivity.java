/*
 * Shows the user's favorite albums in a list and hosts the frame's playback control bar. onStart
 * calls loadFavAlbums, which fetches Realm results through FavouriteController and hands them to
 * setDataAdapter; an unfavorite click goes through callFavUnFavApi and then removeFavAlbums, which
 * reloads the list. An EventFavRefresh event also reloads the list after a short delay. Frame
 * status messages reach StatusHandler, which updates the shared Pixo mode flags and the control
 * layouts. Play, pause and exit clicks send SetFrame requests through SetFrameController. onCreate
 * registers the EventBus subscriber and the receiver group, and onDestroy removes both.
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
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.FavoriteDataBaseAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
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

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;

/**
 * Its view fields are set by ButterKnife.bind in onCreate, so any code that touches them must run
 * after that call.
 */
public class FavoriteActivity extends BaseActivity {


    /**
     * Control-bar views are bound by id; they are null until ButterKnife.bind runs, which is why
     * initView and the mode layout setup come after it in onCreate.
     */
    @BindView(R.id.btn_frame_next1)
    LinearLayout btnFrameNext;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;
    @BindView(R.id.btn_frame_prev1)
    LinearLayout btnFramePrev;
    @BindView(R.id.control_bar_image_new)
    LinearLayout control_bar_image_new;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;
    @BindView(R.id.favorites_help)
    ImageView favoritesHelp;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;

    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    @BindView(R.id.ll_resume1)
    LinearLayout llResume;
    @BindView(R.id.btn_info1)
    LinearLayout btnInfo;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;
    /**
     * Kept as a field so that onDestroy can remove the same group instance that onCreate added to
     * the frame topic.
     */
    private ReceiverGroup addedReceivers;
    /**
     * Replaced by a new adapter on every load in setDataAdapter; callFavUnFavApi removes an album
     * only while this is non-null.
     */
    private FavoriteDataBaseAdapter dataBaseAdapter;
    /**
     * Width and height passed to Image.getImageURL when a list item opens the album detail screen.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    /**
     * Looked up by id in initView rather than bound by ButterKnife.
     */
    private RecyclerView rv_favorites;
    String TAG = FavoriteActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs one analytics event each time the screen is created.
        addAppEvent("PixoCommunityFavorites", new Bundle());
        setContentView(R.layout.activity_favorites);
        ButterKnife.bind(this);
        // The guard avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sets the layout manager before any load can attach an adapter; the first load starts in
        // onStart, after onCreate.
        initView();

        // The control bar is only useful with a session frame, because SetFrameController sends
        // that frame's id with every request.
        if (getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.VISIBLE);
        } else {
            bottomButtonBar.setVisibility(View.GONE);
        }
        // One receiver group is created per activity instance. It is added only when a frame topic
        // exists, so without one no status updates reach this screen; onDestroy removes it.
        if (addedReceivers == null) {
            System.out.println("connection2=====>");
            addedReceivers = new ReceiverGroup(new FrameStatusReceiver(new StatusHandler()));
        }
        if (Pixo.getAppInstance().getFrameTopic() != null)
            Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);

        // Applies the layout for the shared mode flags left by the last status message, and
        // StatusHandler applies it again when new status arrives. Quick mode is checked first, so
        // it wins if both flags are true. In default mode the layout keeps its XML visibility
        // until a status message arrives.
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Sets up a vertical list; the adapter is attached later by setDataAdapter.
     */
    private void initView() {
        rv_favorites = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_favorites.setLayoutManager(layoutManager);

    }

    private void initData() {
        loadFavAlbums();
    }

    /**
     * Marks each favorite "y" if its id matches, ignoring case, any album id in the session
     * playlist, and "n" otherwise, then builds a new adapter. For example, playlist ids [A1, b2]
     * and favorites A1 and C3 mark A1 "y" and C3 "n". If the playlist or the list is null, or the
     * playlist has no ids, the flags are left as stored.
     */
    private void setDataAdapter(Playlist playlist, RealmResults<FavData> favPublicList) {
        if (playlist != null && favPublicList != null) {
            if (playlist.getAlbumIds().size() > 0) {
                for (int k = 0; k < favPublicList.size(); k++) {
                    String play = "n";
                    for (RealmString realmString : playlist.getAlbumIds()) {
                        if (realmString.getValue().equalsIgnoreCase(favPublicList.get(k).getId())) {
                            play = "y";
                            break;
                        }
                    }
                    favPublicList.get(k).setIsPlay(play);
                }
            }
        }
        // Heart clicks start the unfavorite request. Item clicks and option clicks both open the
        // album detail with a thumbnail URL for that album.
        dataBaseAdapter = new FavoriteDataBaseAdapter(this, favPublicList) {
            @Override
            protected void onFavClick(FavData channelsItem, int position) {
                super.onFavClick(channelsItem, position);
                callFavUnFavApi(channelsItem, position);
            }

            @Override
            protected void OnItemClickCall(FavData channelsItem) {
                super.OnItemClickCall(channelsItem);
                // The URL is built from the album id at the 500 by 175 default size.
                String path = Image.getImageURL(channelsItem.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(FavoriteActivity.this, channelsItem.getId(), path);


            }

            @Override
            protected void onOptionClick(FavData channelsItem, int i) {
                super.onOptionClick(channelsItem, i);
                String path = Image.getImageURL(channelsItem.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(FavoriteActivity.this, channelsItem.getId(), path);

            }
        };
        rv_favorites.setAdapter(dataBaseAdapter);
        // The base activity's dialog is dismissed here, in the fetch error branch and in the
        // non-200 unfavorite branch. A fetch that throws leaves it showing.
        dialog.dismiss();
        // The list is hidden when the results are null or empty; loadFavAlbums separately shows
        // the help image only for a non-null, empty list.
        if (favPublicList != null && favPublicList.size() > 0) {
            rv_favorites.setVisibility(View.VISIBLE);
        } else {
            rv_favorites.setVisibility(View.GONE);
        }

    }


    /**
     * Offers a retry after a failed fetch: Retry runs loadFavAlbums again, and cancel does
     * nothing.
     */
    private void retryFetch() {
        String msg = "Connection error! please retry.";
        String submitMsg = "Retry";
        CommonUtility.showAlertDialogue(this, msg, submitMsg, new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
                loadFavAlbums();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sets the controller's refresh flag to false before each fetch; removeFavAlbums sets it to
     * true before its own request.
     */
    private void loadFavAlbums() {
        FavouriteController controller = FavouriteController.getInstance(this);
        controller.setRefresh(false);
        controller.getFavAlbums(new Callback() {


            @Override
            public void onCompletion(Response response) {
                // Error responses dismiss the dialog and offer a retry.
                if (response.isError()) {
                    dialog.dismiss();
                    retryFetch();
                    return;
                }

                // Only a FavResponse with data type TYPE_REALM_RESULTS is handled. Any other
                // completion is ignored.
                if (response instanceof FavResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    try {

                        RealmResults<FavData> favList = ((FavResponse) response).getList();


                        // A null list takes the else branch and hides the help image; only an
                        // empty list shows it.
                        if (favList != null && favList.isEmpty()) {
                            favoritesHelp.setVisibility(View.VISIBLE);

                        } else {
                            favoritesHelp.setVisibility(View.GONE);
                        }

                        // The session playlist decides which favorites setDataAdapter marks as
                        // playing.
                        setDataAdapter(getSessionPlaylist(), favList);

                        // The same results are passed on after the adapter has been built.
                        setFavData(favList);

                    } catch (Exception e) {
                        Log.e("CAll", "error handling albums response", e);
                    }
                }
            }

            // Only a 403 code is handled, by opening the login screen; other failure codes get no
            // handling here.
            @Override
            public void onFailure(Response response) {
                if (response.getResponseCode() == 403) {
                    UiHelper.startLoginActivity(FavoriteActivity.this, false);
                }
            }
        });
    }

    /**
     * Always sends a delete action, so this screen can only remove favorites. Without a network
     * connection it shows a message and sends no request.
     */
    private void callFavUnFavApi(FavData channelsItem, int position) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendFavRequest jsonFavRequest = new SendFavRequest();
            jsonFavRequest.setAction("FavoriteAlbum");
            jsonFavRequest.setMethod("delete");
            jsonFavRequest.setId(channelsItem.getId());
            // Read before the request is queued, so the analytics bundles in the callback use the
            // values from the moment of the click.
            String albumName = channelsItem.getName();
            String favAlbumId = channelsItem.getId();
            Call<JustAddedDto> favUnFavAddCall = RetrofitService.getInstance(this).getApiInterface().setFavUnFav(jsonFavRequest);
            favUnFavAddCall.enqueue(new retrofit2.Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, retrofit2.Response<JustAddedDto> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    // Only 200 counts as success. Any other code, for example 404, shows a "No
                    // item" dialog whose OK button leaves the screen.
                    if (response.code() == 200) {
                        //Facebook
                        Bundle fbBundle = new Bundle();
                        // A rate event with rating "0" out of a maximum of "1" records the
                        // unfavorite for the channel id.
                        fbBundle.putString("fb_content_type", "channel");
                        fbBundle.putString("fb_content_id", favAlbumId);
                        fbBundle.putString("fb_content", albumName);
                        fbBundle.putString("fb_max_rating_value", "1");
                        fbBundle.putString("rating", "0");
                        addAppEvent("fb_mobile_rate", fbBundle);

                        // A second event records the unfavorite action with the album name.
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "unfavorite");
                        bundle.putString("name", albumName);
                        addAppEvent("PixoAppFavoriteAlbum", bundle);

                        // isValid is false once the Realm object is deleted or its Realm is
                        // closed, so a stale item skips the local removal.
                        if (dataBaseAdapter != null && channelsItem.isValid()) {
                            removeFavAlbums(channelsItem);
                        }
                    } else {
                        dialog.dismiss();
                        String msg = "No item";
                        String submitMsg = "Ok";
                        CommonUtility.showAlertDialogue(FavoriteActivity.this, msg, submitMsg, new AlertDialogueCallBack() {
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

                // Transport failures show the no-internet message, and the item stays in the list.
                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {
                    CommonUtility.showNoInternetMessage(FavoriteActivity.this);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Asks the controller to remove the album by id with refresh set to true. A successful result
     * calls loadFavAlbums, which sets refresh back to false and rebuilds the list. An error
     * response returns without reloading, so the list stays as it was.
     */
    private void removeFavAlbums(FavData favorite) {
        FavouriteController mController = FavouriteController.getInstance(this);

        mController.setRefresh(true);

        mController.removeFavAlbums(new Callback() {


            @Override
            public void onCompletion(Response response) {
                if (response.isError())
                    return;

                if (response instanceof FavResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {

                    try {
                        loadFavAlbums();

                    } catch (Exception e) {
                        Log.e("CAll", "error handling albums response", e);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.e("CAll FAILURE", response.getMessage());
            }
        }, favorite.getId());
    }

    /**
     * Runs on the main thread. A Handler created there posts the reload after 200 ms, and each
     * event schedules its own reload, so several events cause several loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFavRefresh event) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                loadFavAlbums();
            }
        }, 200);
    }

    /**
     * Unregisters from EventBus and removes the receiver group, matching what onCreate added;
     * removal is skipped when there is no frame topic.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (addedReceivers != null && Pixo.getAppInstance().getFrameTopic() != null)
            Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
    }

    /**
     * Holds the playlist window ids from the latest status message and is passed to
     * openNowPlaying; it stays null until the first message arrives.
     */
    private String[] history;

    /**
     * Dispatches the control-bar clicks bound by ButterKnife.
     */
    @OnClick({R.id.btn_back_light, R.id.btn_frame_playpause1, R.id.btn_frame_prev1, R.id.btn_frame_next1, R.id.btn_frame_playpause1_layout, R.id.control_bar_image_new, R.id.btn_exit_quick, R.id.btn_info1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_light:
                onBackPressed();
                break;
            case R.id.btn_frame_playpause1_layout:
            case R.id.btn_frame_playpause1:
            case R.id.btn_exit_quick:
                // Commands are sent only while Pixo.isBottomTvPlaying is set; otherwise the click
                // is only logged.
                if (Pixo.isBottomTvPlaying) {
                    String resumeClickedEvent = null;
                    String slideshowCommand;
                    // A tag equal to the cd_pause string means the frame is playing, so "pause" is
                    // sent; any other tag, including null, sends "play".
                    if (getString(R.string.cd_pause).equals(btnFramePlaypause.getTag())) {
                        slideshowCommand = "pause";
                    } else {
                        slideshowCommand = "play";
                    }

                    // Quick and pelsara modes are left by sending alternatePlaylist with an empty
                    // value. Only the default mode sends slideshowStatus. Example event name:
                    // "pixo_cb_pause".
                    if (Pixo.isQuickMode) {
                        Log.e(TAG, "isQuickMode==true");
                        SetFrameController setFrameController = new SetFrameController(this);
                        setFrameController.setquickMode("alternatePlaylist", "");
                        resumeClickedEvent = "pixo_cb_resume_from_quick";
                    } else if (Pixo.isPelsaraMode) {
                        Log.e(TAG, "isCeviaMode==true");
                        SetFrameController setFrameController = new SetFrameController(this);
                        setFrameController.setceivaMode("alternatePlaylist", "");
                        resumeClickedEvent = "pixo_cb_resume_from_pelsara";
                    } else {
                        Log.e(TAG, "isDefaultMode==true");
                        resumeClickedEvent = "pixo_cb_" + slideshowCommand;
                        SetFrameController setFrameController = new SetFrameController(this);
                        setFrameController.set("slideshowStatus", slideshowCommand);
                    }
                    // Logs exactly one analytics event per command, named in the branch above.
                    addAppEvent(resumeClickedEvent, new Bundle());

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
            case R.id.control_bar_image_new:
                // The history passed here can still be null if no status message has arrived yet.
                openNowPlaying(history, view.getId());

                break;
            case R.id.btn_info1:
                // Opens Settings with tvId set to 0.
                Intent intent = new Intent(this, Settings.class);
                intent.putExtra("tvId", 0);
                startActivity(intent);
                break;

        }
    }

    /**
     * Receives frame status messages. It copies the playlist window into history and the
     * now-playing fields into Pixo statics. Unless the last displayed id is "NONE", it also
     * updates the mode flags and posts the layout changes through runOnUiThread.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {
        @Override
        public void handleMessage(FrameStatusReceiver.FrameStatus status) {
            String lastDisplayedId = status.getLastDisplayedId();
            // "NONE" means nothing is displayed; the mode flags and slideshow status then keep
            // their previous values.
            boolean isNone = lastDisplayedId.equals("NONE");
            Log.d(TAG, "status.slideshowStatus=" + status.getSlideshowStatus());
            JSONArray playlistWindow = status.getPlaylistWindow();
            // history is replaced on every message, with one entry per window item; optString
            // turns each entry into a string.
            history = new String[playlistWindow.length()];
            for (int i = 0; i < playlistWindow.length(); i++) {
                history[i] = playlistWindow.optString(i);
            }
            // These statics are written on every message, including when nothing is displayed.
            Pixo.nowPlaying = status.getPlaylistWindowIndex();
            Pixo.nowPlayingAlbum = status.getLastDisplayedAlbumName();
            Pixo.nowPlayingAlbumMode = status.getDisplayMode();


            if (isNone) {
                Log.e(TAG, "FALSE");
            } else {
                // The playlist name is compared ignoring case. "Quick" sets quick mode and clears
                // pelsara mode, and any other name clears both, which selects the default layout
                // below.
                Pixo.isQuickMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                Pixo.slideshowstatus = status.getSlideshowStatus();

                // The URL is sized to the full device width and the device height value for 70;
                // only this large URL is stored in Pixo.
                String smallImageURL = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));

                String largeImageURL = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));

                Pixo.nowPlayingAlbumlargeImage = largeImageURL;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                            // In default mode, "play" shows the pause icon and tags the button
                            // cd_pause, so the next click sends "pause". Any other status shows
                            // the play icon and the resume layout.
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

                // the tag may not be set yet, e.g. in quick or pelsara mode
                String tag = String.valueOf(btnFramePlaypause.getTag());
                if (tag.equalsIgnoreCase(status.getSlideshowStatus())) {
                    Log.e(TAG, "tag " + tag + " eq " + status.getSlideshowStatus() + " returning");
                    return;
                }


            }
        }
    }

    /**
     * Sends SetFrame requests with REFRESH_NEVER mode. Each method sends the keys id and name,
     * with the session frame's id and the given value, so a session frame must exist when one is
     * called.
     */
    private class SetFrameController extends Controller {
        public SetFrameController(Context ctx) {
            super(ctx, Controller.Mode.REFRESH_NEVER);
        }

        /**
         * On success the icon flips. A value of "pause" sets the play icon and the cd_play tag;
         * any other value sets the pause icon and the cd_pause tag. For example, "play" leaves the
         * tag as cd_pause, so the next click sends "pause".
         */
        public void set(String name, final String value) {
            Log.d(TAG, "set(" + name + ", " + value + ")");
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    // Success is judged by the response's string form not containing "error"; the
                    // failure path only logs.
                    if (!response.toString().contains("error")) {
                        int playPauseIcon = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        String tag = "pause".equals(value) ? getString(R.string.cd_play) : getString(R.string.cd_pause);

                        Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")");
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(playPauseIcon));
                        btnFramePlaypause.setTag(tag);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // llResume is hidden only when the chosen tag string equals
                                // "pause" ignoring case, so the result depends on the text of the
                                // cd_pause and cd_play resources.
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
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", name}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * On success the quick-mode layouts are hidden and the normal play/pause controls shown.
         * The pelsara layout is left untouched here.
         */
        public void setquickMode(String name, final String value) {
            Log.d(TAG, "set(" + name + ", " + value + ")");
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        // onViewClicked passes an empty value here, so "pause".equals is false and
                        // the button gets the pause icon and the cd_pause tag.
                        int playPauseIcon = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        String tag = "pause".equals(value) ? getString(R.string.cd_play) : getString(R.string.cd_pause);

                        Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")");
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(playPauseIcon));
                        btnFramePlaypause.setTag(tag);
                        if (tag.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }

                        // Switches to the default controls, matching the default branch of
                        // StatusHandler except for the pelsara layout.
                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);

                    }

                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", name}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Same as setquickMode, but this one also hides the pelsara layout.
         */
        public void setceivaMode(String name, final String value) {
            Log.d(TAG, "set(" + name + ", " + value + ")");
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        // With the empty value from onViewClicked this also yields the pause icon
                        // and the cd_pause tag.
                        int playPauseIcon = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        String tag = "pause".equals(value) ? getString(R.string.cd_play) : getString(R.string.cd_pause);

                        Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")");
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(playPauseIcon));
                        btnFramePlaypause.setTag(tag);
                        if (tag.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }

                        // Hides the quick and exit layouts and shows the default controls, like
                        // the default branch of StatusHandler.
                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                        llPelsaraMode.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", name}, BaseActivity.getSessionFrame().getId(), value);
        }

    }
}
