/*
 * Shows what a digital photo frame is displaying right now: the current image, album title,
 * display mode and the frame's album list, with controls to step, pause or leave a special mode.
 * The screen starts from intent extras. It is then kept up to date by frame-status events that
 * arrive through EventBus and are handled by StatusHandler. Each onStart runs a chain: fetch the
 * playlist, subscribe a Realm listener to it, fetch frame options (which fill layoutList and
 * filterList and build the mode label), then load the albums into the RecyclerView. Button taps
 * send SetFrame requests through the inner SetFrameController, whose callbacks rewrite the
 * play/pause icon and its tag. The click handler reads that tag to choose the next command.
 */
package com.pelsara.pixo.activity.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Settings;
import com.pelsara.pixo.activity.eventbus.EventBusFrameStatus;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.setting.GetFrameOptionResponse;
import com.pelsara.pixo.adapter.NewAdapter.NowPlayingScreenAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.OnSwipeTouchListener;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;

/**
 * Needs a session frame: onStart closes the screen without one. Lifecycle work comes in pairs.
 * EventBus registration in onCreate is undone in onDestroy. The Realm playlist listener, attached
 * after each playlist fetch, is removed in onStop and again in onDestroy.
 */
public class NowPlayingScreenActivity extends BaseActivity {
    @BindView(R.id.album_image)
    ImageView albumImage;
    @BindView(R.id.rcv_playing_album)
    RecyclerView rcvPlayingAlbum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_noData)
    LinearLayout llNoData;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.btn_frame_prev1)
    LinearLayout btnFramePrev1;
    @BindView(R.id.btn_frame_next1)
    LinearLayout btnFrameNext;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;
    @BindView(R.id.btn_info1)
    LinearLayout btnInfo;
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    @BindView(R.id.ll_parent)
    NestedScrollView llParent;
    @BindView(R.id.ll_resume1)
    LinearLayout llResume;
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.control_bar_image_new)
    LinearLayout control_bar_image_new;
    @BindView(R.id.now_playing_label)
    TextView nowPlayingLabel;
    @BindView(R.id.black_mask)
    ImageView blackMask;
    @BindView(R.id.album_mode)
    TextView albumMode;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;

    /**
     * Rebuilt with a new adapter every time a non-empty album list is loaded.
     */
    NowPlayingScreenAdapter nowPlayingScreenAdapter;
    /**
     * Holds the one Realm listener currently attached to the session playlist, or null when none
     * is attached.
     */
    private RealmChangeListener<Playlist> playlistSubscriber;
    String TAG = "NowPlayingScreenActivity";
    String from;
    private static final String TOPIC_CREATION_FAIL = "Could not create mqtt connection with server.";
    /**
     * Created once in onCreate; onMessageEvent checks for null before forwarding status to it.
     */
    private StatusHandler statusHandler;
    /**
     * Seeded from the launch extras and overwritten on every status message from the last
     * displayed playlist name. These are separate from the app-wide Pixo.isQuickMode and
     * Pixo.isPelsaraMode flags that the play/pause click reads.
     */
    boolean isQuickMode= false;
    boolean isPelsaraMode= false;
    /**
     * name and mode come from the extras; when either is not valid, StatusHandler fills the title
     * from the status or rebuilds the mode label instead.
     */
    String name ="";
    String mode="";
    String status="";
    /**
     * Either the image URL passed in the extras or, when that is not valid, the default image URL.
     * loadPlaylist treats an empty value as "no current image" when choosing the no-connection
     * image.
     */
    String nowPlayingAlbumlargeImage = "";
    /**
     * Both stay null until GetFrameOptions answers 200; setMode skips whichever list is still
     * null.
     */
    ArrayList<GetFrameOptionResponse.DisplayFiltersBean> layoutList;
    ArrayList<GetFrameOptionResponse.DisplayFiltersBean> filterList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);
        // Binding must follow setContentView and come before any use of the bound views below.
        ButterKnife.bind(this);

        // The guard avoids a second register call, which EventBus rejects with an exception if
        // this subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A non-null "from" extra makes closeNowPlaying go to the home screen instead of just
        // finishing.
        from = getIntent().getStringExtra("from");

        // The bottom control bar is shown only while a session frame exists; onStart repeats this
        // check each time the screen returns.
        if (getSessionFrame() != null)
            bottomButtonBar.setVisibility(View.VISIBLE);
        else
            bottomButtonBar.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        addAppEvent("pixo_now_playing", bundle);

        Frame frame = getSessionFrame();
        if (frame != null)
            tvName.setText(frame.getLabel());

        // onCreate already runs on the main thread, so this runnable executes at once, before the
        // first layout pass. It sizes the image height with UiHelper.getDeviceHeight(50).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                albumImage.getLayoutParams().height = UiHelper.getDeviceHeight(50);
            }
        });

        Bundle data = getIntent().getExtras();
        int nowPlayingIndex = -1;
        // When there are no extras, name, mode, status and the image URL keep their field
        // defaults.
        if (data != null) {
            String[] playlistWindow = data.getStringArray("history");
            name = data.getString("name");
            mode = data.getString("mode");
            nowPlayingAlbumlargeImage = data.getString("large_image");
            status = data.getString("status");
            isPelsaraMode = data.getBoolean("isPelsaraMode", false);
            isQuickMode = data.getBoolean("isQuickMode", false);
            nowPlayingIndex = data.getInt("now_playing", -1);
            // Forwards the window only when the extras include both a "history" array and a
            // now_playing index other than -1. The strings are copied in order into a JSONArray,
            // the same shape that status messages carry.
            if (playlistWindow != null && nowPlayingIndex != -1) {
                JSONArray jsonArray = new JSONArray();
                for (String item : playlistWindow) jsonArray.put(item);
                onStatusReceived(jsonArray, nowPlayingIndex);
            }

        }

        albumTitle.setText(name);

        // Without a valid image URL the title set just above is cleared and the labels are hidden,
        // so no album name appears over the default image. The default image loads only when the
        // app config exists.
        if(CommonUtility.isValid(nowPlayingAlbumlargeImage)){
            Glide.with(this).load(nowPlayingAlbumlargeImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);
        }else {
            albumTitle.setText("");
            nowPlayingLabel.setVisibility(View.INVISIBLE);
            albumMode.setVisibility(View.INVISIBLE);
            if (Pixo.getAppInstance().getConfig() != null) {
                nowPlayingAlbumlargeImage = Image.getImageURL(Pixo.getAppInstance().getConfig().getDefaultImageID(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                Glide.with(this).load(nowPlayingAlbumlargeImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);
            }
        }

        // The status extra sets the starting icon and tag. Any case of "play" shows the pause icon
        // with the cd_pause tag; any other valid value shows the play icon, the cd_play tag and
        // the resume view. With no valid status the tag stays unset.
        if(CommonUtility.isValid(status)){
            if(status.equalsIgnoreCase("play")){
                llResume.setVisibility(View.GONE);
                btnFramePlaypause.setImageResource(R.drawable.light_pause);
                btnFramePlaypause.setTag(getString(R.string.cd_pause));
                Log.e(TAG, "setting to PAUSE");
            }else{
                llResume.setVisibility(View.VISIBLE);
                btnFramePlaypause.setImageResource(R.drawable.light_play);
                btnFramePlaypause.setTag(getString(R.string.cd_play));
                Log.e(TAG, "setting to PLAY");
            }
        }

        // Quick mode is checked before pelsara mode. Neither branch sets the play/pause tag, so it
        // keeps any earlier value.
        if(isQuickMode){
            llQuickMode.setVisibility(View.VISIBLE);
            exitQuickviewLayout.setVisibility(View.VISIBLE);
            displaynowLayout.setVisibility(View.GONE);
            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            llResume.setVisibility(View.GONE);
            btnFramePlaypause.setImageResource(R.drawable.light_play);
        } else if (isPelsaraMode) {
            llQuickMode.setVisibility(View.GONE);
            exitQuickviewLayout.setVisibility(View.GONE);
            displaynowLayout.setVisibility(View.VISIBLE);
            btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
            llPelsaraMode.setVisibility(View.VISIBLE);
            llResume.setVisibility(View.GONE);
            btnFramePlaypause.setImageResource(R.drawable.light_play);
        }

        if (statusHandler == null)
            statusHandler = new StatusHandler();

        // Swipes reuse the step buttons: right goes to the previous item, left to the next. Each
        // swipe is logged as an analytics event and acts only while a session frame exists.
        llParent.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Bundle bundle = new Bundle();
                addAppEvent("pixo_now_playing_swipe_right", bundle);
                if (getSessionFrame() != null)
                    callPreviousClick();
                Log.e(TAG, "onSwipeRight");
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Bundle bundle = new Bundle();
                addAppEvent("pixo_now_playing_swipe_left", bundle);
                if (getSessionFrame() != null)
                    callNextClick();
                Log.e(TAG, "onSwipeLeft");
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so the playlist and frame options are fetched
        // again each time. Without a session frame the screen finishes straight away.
        super.onStart();
        if (getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.VISIBLE);
            getPlaylist();
        } else {
            bottomButtonBar.setVisibility(View.GONE);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Removing the listener stops Realm change callbacks while the screen is hidden; the next
        // onStart attaches a new one through getPlaylist.
        if (playlistSubscriber != null) {
            unsubscribeFromPlaylist(playlistSubscriber);
            playlistSubscriber = null;
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusFrameStatus event) {
        if (statusHandler != null)
            statusHandler.handleMessage(event.getFrameStatus());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        if(event.getActionId() == EventBusLoginComplete.ACTION_GET_PLAYLIST) {
            if(!isInBackground()){
                getPlaylist();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Repeats onStop's cleanup; the null check makes it do nothing when onStop already
        // detached the listener.
        if (playlistSubscriber != null) {
            unsubscribeFromPlaylist(playlistSubscriber);
            playlistSubscriber = null;
        }
        // Pairs with the registration in onCreate, so no further EventBus events reach a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.ll_noData, R.id.btn_frame_prev1, R.id.btn_frame_next1, R.id.btn_info1, R.id.control_bar_image_new, R.id.img_cancel, R.id.btn_frame_playpause1,
            R.id.btn_exit_quick,R.id.btn_frame_playpause1_layout})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // The no-data view always just finishes, unlike the cancel icon, which may route to
            // the home screen.
            case R.id.ll_noData:
                finish();
                break;

            case R.id.img_cancel:
                addAppEvent("pixo_now_playing_exit", bundle);
                closeNowPlaying();
                break;

            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;

            case R.id.btn_frame_next1:
                callNextClick();
                break;

            case R.id.btn_frame_playpause1:
            case R.id.btn_exit_quick:
            case R.id.btn_frame_playpause1_layout:
                // Pixo.isBottomTvPlaying is an app-wide flag. When it is false the tap only writes
                // a log line and sends nothing.
                if (Pixo.isBottomTvPlaying == true) {
                    // The tag decides the command. If it equals the cd_pause string, the frame is
                    // playing and "pause" is sent; any other tag, including a null tag before any
                    // status is known, sends "play".
                    String status = getString(R.string.cd_pause).equals(btnFramePlaypause.getTag()) ? "pause" : "play";
                    String event;
                    // Uses the app-wide Pixo flags, not this screen's isQuickMode/isPelsaraMode
                    // fields. Quick mode wins over pelsara mode. Both leave their mode by sending
                    // alternatePlaylist with an empty value.
                    if (Pixo.isQuickMode) {
                        Log.e(TAG, "isQuickMode==true");
                        event = "pixo_cb_resume_from_quick";
                        new SetFrameController(NowPlayingScreenActivity.this).setquickMode("alternatePlaylist", "");
                    }
                    else if (Pixo.isPelsaraMode) {
                        Log.e(TAG, "isCeviaMode==true");
                        event = "pixo_cb_resume_from_pelsara";
                        new SetFrameController(NowPlayingScreenActivity.this).setceivaMode("alternatePlaylist", "");
                    }
                    else {
                        Log.e(TAG, "isDefaultMode==true");
                        // The analytics name follows the command, for example "pixo_cb_pause".
                        event = "pixo_cb_" + status;
                        // The icon and tag change only when the request succeeds, inside
                        // SetFrameController.set.
                        new SetFrameController(NowPlayingScreenActivity.this).set("slideshowStatus", status);
                    }

                    addAppEvent(event, bundle);
                }
                else{
                    Log.e(TAG, "No Playing");
                }

                 break;

            // Same exit path as the cancel icon, logged under a different analytics event.
            case R.id.control_bar_image_new:
                addAppEvent("pixo_cb_now_playing_thumb_close", bundle);
                closeNowPlaying();
                break;

            case R.id.btn_info1:
                // Opens Settings with a tvId extra of 0.
                Intent intent1 = new Intent(this, Settings.class);
                intent1.putExtra("tvId", 0);
                startActivity(intent1);
                break;

        }
    }

    private void closeNowPlaying() {
        // Launched with a "from" extra, the screen goes home, passing isLogout as true when
        // Pixo.memberId is null. Otherwise finish returns to the previous screen.
        if (from != null) {
            boolean isLogout = Pixo.memberId == null ? true : false;
            UiHelper.startHomeActivity(this, isLogout);
        } else
            finish();
    }

    private void getPlaylist() {
        // callGetPlayList comes from BaseActivity. Success leads to getFrameOptionApi, which in
        // turn calls loadPlaylist; a 403 sends the user to login with a retry event.
        callGetPlayList(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // A new listener is created on every completion; the previous one is removed
                // first, so the field always holds the only subscribed one.
                if (!UiHelper.isActivityAlive(NowPlayingScreenActivity.this))
                    return;
                if (playlistSubscriber != null)
                    unsubscribeFromPlaylist(playlistSubscriber);
                // Later Realm changes reload with isCallAPI false, so the album controller is not
                // told to refresh and the progress stop tied to the options call is skipped.
                playlistSubscriber = new RealmChangeListener<Playlist>() {
                    @Override
                    public void onChange(Playlist element) {
                        loadPlaylist(element, false);
                    }
                };
                subscribeToPlaylist(playlistSubscriber);
                // Called only after the listener is attached, so playlist changes made while
                // options load are still observed.
                getFrameOptionApi();

            }

            @Override
            public void onFailure(Response response) {
                // Failures other than 403 are ignored, and the screen keeps what it already shows.
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete loginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_PLAYLIST,null);
                    UiHelper.startLoginActivity(NowPlayingScreenActivity.this,false,loginComplete);
                }
            }
        });
    }

    /**
     * isCallAPI is true only when called from the frame-options response, which started the
     * progress indicator. Every exit path in that case must stop it: the early check below, or the
     * album callbacks.
     */
    private void loadPlaylist(final Playlist playlist, final boolean isCallAPI) {
        Log.d(TAG, "loadPlaylist");
        // Covers the cases where no album request is made, so nothing else would stop the progress
        // indicator.
        if (isCallAPI && (getSessionFrame() == null || playlist == null || playlist.getAlbumIds() == null))
            UiHelper.stopProgress(this);
        if (getSessionFrame() != null && playlist != null) {
            if (playlist.getAlbumIds() != null) {

                RealmList<RealmString> albumIds = playlist.getAlbumIds();
                // A one-element array lets the album callback read the flag. Once the
                // no-connection image is shown, a later successful album load will not bring the
                // labels back over it.
                final boolean[] displayNoConnectionImage = {false};

                JSONArray array = new JSONArray();
                // lastDisplayedTime is in milliseconds, so the difference is divided by 1000 to
                // get seconds.
                long timeDifferenceInSeconds = (new Date().getTime() - Pixo.lastDisplayedTime) / 1000;
                // Long intervals get one extra minute and short ones five intervals. Example: an
                // interval of 1800 gives 1860 seconds, and an interval of 60 gives 300 seconds.
                long secondsForNoConnectionImage = getSessionFrame().getSlideShowInterval() >= 1800 ? getSessionFrame().getSlideShowInterval() + 60 :  (getSessionFrame().getSlideShowInterval() * 5L);
                // The no-connection image is used when the playlist has albums and either there is
                // no current image URL or the last display is older than the threshold. Example:
                // with an interval of 60 and a last display 400 seconds ago, 400 > 300 selects it.
                if ((albumIds.size() > 0 && nowPlayingAlbumlargeImage.isEmpty()) || (albumIds.size() > 0 && timeDifferenceInSeconds > secondsForNoConnectionImage)) {
                    if (Pixo.getAppInstance().getConfig() != null) {
                        blackMask.setVisibility(View.GONE);
                        nowPlayingLabel.setVisibility(View.INVISIBLE);
                        albumMode.setVisibility(View.INVISIBLE);
                        albumTitle.setVisibility(View.INVISIBLE);
                        String url = Image.getImageURL(Pixo.getAppInstance().getConfig().getDefaultNoConnectionImageID(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                        if (UiHelper.isActivityAlive(this)) {
                            Glide.with(this).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);
                        }
                    }
                    displayNoConnectionImage[0] = true;
                }

                if (albumIds != null) {
                    for (RealmString albumId : albumIds) {
                        array.put(albumId.getValue());
                    }
                }
                // The refresh flag is set on the shared controller right before the request that
                // uses it.
                AlbumController albumController = AlbumController.getInstance(this);
                albumController.setRefresh(isCallAPI);
                albumController.getAlbums(new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        if (!UiHelper.isActivityAlive(NowPlayingScreenActivity.this))
                            return;
                        // Only an error-free album response backed by Realm results counts as
                        // success; anything else goes through onFailure, which stops the progress
                        // indicator.
                        if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                            Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                            // With albums found, the labels come back only if the no-connection
                            // image was not chosen above; the list replaces the no-data view.
                            if (albumResponse.getList() != null && albumResponse.getList().size() > 0) {
                                if (!displayNoConnectionImage[0]) {
                                    blackMask.setVisibility(View.VISIBLE);
                                    nowPlayingLabel.setVisibility(View.VISIBLE);
                                    albumMode.setVisibility(View.VISIBLE);
                                    albumTitle.setVisibility(View.VISIBLE);
                                }
                                rcvPlayingAlbum.setVisibility(View.VISIBLE);
                                nowPlayingScreenAdapter = new NowPlayingScreenAdapter(NowPlayingScreenActivity.this, albumResponse.getList());
                                rcvPlayingAlbum.setAdapter(nowPlayingScreenAdapter);
                                rcvPlayingAlbum.setNestedScrollingEnabled(false);
                                llNoData.setVisibility(View.GONE);
                            } else {
                                // With no albums, the app-wide image URL is cleared, the no-data
                                // view is shown and the default image replaces the album image.
                                blackMask.setVisibility(View.VISIBLE);
                                // remove album image if no album found
                                Pixo.nowPlayingAlbumlargeImage = "";
                                rcvPlayingAlbum.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                                nowPlayingLabel.setVisibility(View.INVISIBLE);
                                albumMode.setVisibility(View.INVISIBLE);
                                if (Pixo.getAppInstance().getConfig() != null) {
                                    nowPlayingAlbumlargeImage = Image.getImageURL(Pixo.getAppInstance().getConfig().getDefaultImageID(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                                    if (UiHelper.isActivityAlive(NowPlayingScreenActivity.this)) {
                                        Glide.with(NowPlayingScreenActivity.this).load(nowPlayingAlbumlargeImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);
                                    }
                                }
                            }
                            UiHelper.stopProgress(NowPlayingScreenActivity.this);
                        } else
                            onFailure(response);
                    }

                    @Override
                    public void onFailure(Response response) {
                        // Unlike getPlaylist's 403 path, no EventBusLoginComplete is passed here,
                        // so no playlist retry is requested after login.
                        UiHelper.stopProgress(NowPlayingScreenActivity.this);
                        if (response.getResponseCode() == 403) {
                            UiHelper.startLoginActivity(NowPlayingScreenActivity.this, false);
                        }
                    }
                }, array);
            }
        }
    }
    /**
     * Builds the mode label from the frame's display mode and filter, matched case-insensitively
     * against the option lists. Example: a layout named Fill and the filter "none" give "FILL +
     * NORMAL". Layout Fill with filter Warm gives "FILL + WARM". A filter with no layout match
     * gives just "WARM".
     */
    public void setMode() {
        Frame frame = getSessionFrame();
        StringBuilder stringBuilder = new StringBuilder();
        if(frame!= null && frame.getDisplay_filter() != null) {
            // Checks validity first, then compares with "none" ignoring case. Any other filter
            // value falls through to the layout-plus-filter branch.
            if(CommonUtility.isValid(frame.getDisplay_filter()) && frame.getDisplay_filter().equalsIgnoreCase("none")){
                if (layoutList != null) {

                    layoutList.stream().filter(s -> s.getValue().equalsIgnoreCase(frame.getDisplayMode())).findFirst().ifPresent(
                            filter -> stringBuilder.append(filter.getName().toUpperCase()).append(" + ").append("NORMAL"));
                }
            }else {
                if (layoutList != null) {

                    layoutList.stream().filter(s -> s.getValue().equalsIgnoreCase(frame.getDisplayMode())).findFirst().ifPresent(
                            filter -> stringBuilder.append(filter.getName().toUpperCase()).append(" + "));
                }

                if (filterList != null) {

                    filterList.stream().filter(s -> s.getValue().equalsIgnoreCase(frame.getDisplay_filter())).findFirst().ifPresent(
                            filter -> stringBuilder.append(filter.getName().toUpperCase()));
                }
            }

        }else{
            // When the frame has no display filter, the raw display mode is shown in upper case
            // without looking it up.
            if(frame!= null ){

                stringBuilder.append(frame.getDisplayMode().toUpperCase());
            }
        }
        // Setting an empty builder clears the label when no option matched.
        albumMode.setText(stringBuilder);
    }
    /**
     * Called with the launch window and with each status window. The body only writes a debug log.
     */
    private void onStatusReceived(JSONArray playlistWindow, int index) {
        Log.d(TAG, "onStatusReceived");
    }
    /**
     * Turns one frame status into screen state. A last displayed id of "NONE" resets to the
     * default image. Any other id updates the mode flags and controls, and then loads that image
     * with a fade.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {

        @Override
        public void handleMessage(final FrameStatusReceiver.FrameStatus status) {
            // A last displayed id equal to "NONE" means no photo is on the frame, so the title is
            // cleared. The black background shows until the default image, when the config exists,
            // loads over it.
            boolean defaultImageShown = status.getLastDisplayedId().equals("NONE");
            Log.d(TAG,"status.slideshowStatus="+status.getSlideshowStatus());
            JSONArray windowIds = status.getPlaylistWindow();
            int windowIndex = status.getPlaylistWindowIndex();
            if(defaultImageShown) {
                Log.e(TAG, "FALSE");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Pixo.nowPlayingAlbumlargeImage = "";
                        albumImage.setImageResource(R.drawable.black_bg);
                        nowPlayingLabel.setVisibility(View.INVISIBLE);
                        albumMode.setVisibility(View.INVISIBLE);
                        albumTitle.setText("");
                        if (Pixo.getAppInstance().getConfig() != null) {
                            nowPlayingAlbumlargeImage = Image.getImageURL(Pixo.getAppInstance().getConfig().getDefaultImageID(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                            Glide.with(NowPlayingScreenActivity.this).load(nowPlayingAlbumlargeImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);
                        }
                    }
                });
            } else {
                // These visibility changes run on the calling thread, not in a runnable;
                // onMessageEvent delivers on the main thread.
                nowPlayingLabel.setVisibility(View.VISIBLE);
                albumMode.setVisibility(View.VISIBLE);
                blackMask.setVisibility(View.VISIBLE);
                albumTitle.setVisibility(View.VISIBLE);
                // The last displayed playlist name picks the mode, ignoring case: "quick" or
                // "pelsara". Any other name clears both flags.
                isQuickMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                isPelsaraMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                // Stored app-wide; loadPlaylist compares it with the slideshow interval to decide
                // whether to show the no-connection image.
                Pixo.lastDisplayedTime = status.getLastDisplayedTime();
                // The image URL is built from the displayed id at full device width and the height
                // from UiHelper.getDeviceHeight(70).
                final String url = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                final FrameStatusReceiver.FrameStatus frameStatus = status;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Values that came from the extras win. The status fills in only a missing
                        // title or mode label.
                        if(!CommonUtility.isValid(name)){
                            albumTitle.setText(frameStatus.getLastDisplayedAlbumName());
                        }
                        if(!CommonUtility.isValid(mode)){
                            setMode();
                        }

                        // Quick mode hides the now-playing controls and shows only the exit
                        // button. The play/pause tag is not touched here, so it keeps its last
                        // value.
                        if(isQuickMode) {
                            llQuickMode.setVisibility(View.VISIBLE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("EXIT QUICKVIEW MODE");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llResume.setVisibility(View.GONE);
                            btnFramePlaypause.setImageResource(R.drawable.light_play);
                        } else if(isPelsaraMode) {
                            llQuickMode.setVisibility(View.GONE);
                            exitQuickviewLayout.setVisibility(View.GONE);
                            displaynowLayout.setVisibility(View.VISIBLE);
                            btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                            llPelsaraMode.setVisibility(View.VISIBLE);
                            llResume.setVisibility(View.GONE);
                            btnFramePlaypause.setImageResource(R.drawable.light_play);
                            } else {
                            // Only the normal mode sets the tag from the slideshow status. That
                            // tag is what the next play/pause tap reads.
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

                // The image is first fetched with preload. On success, the listener puts the
                // decoded drawable into the view itself, so the old image stays until the new one
                // is ready.
                if (!url.isEmpty()) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "loading now playing image from " + url);
                            if (UiHelper.isActivityAlive(NowPlayingScreenActivity.this)) {
                                Glide.with(NowPlayingScreenActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                // Returning false lets Glide go on with its default
                                                // failure handling; the current image stays.
                                                Log.e(TAG, "error loading " + url);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // fade the new image in
                                                albumImage.setAlpha(0.25f);

                                                Glide.with(NowPlayingScreenActivity.this).load(resource).into(albumImage);
                                                albumImage.animate().setDuration( 2000).alpha(1.0f).start();
                                                // The title follows the status only once the image
                                                // has arrived, so name and picture change together.
                                                albumTitle.setText(frameStatus.getLastDisplayedAlbumName());

                                                // Returning true marks the resource as handled, so
                                                // Glide does not also deliver it to the preload
                                                // target.
                                                return true;
                                            }
                                        }).preload();
                            }
                        }
                    });


                }


                onStatusReceived(windowIds, windowIndex);
                // String.valueOf turns a missing tag into "null". The comparison only logs a match
                // and changes nothing.
                String playPauseTag = String.valueOf(btnFramePlaypause.getTag());
                if (playPauseTag.equalsIgnoreCase(status.getSlideshowStatus()))
                    Log.e(TAG, "tag " + playPauseTag + " eq " + status.getSlideshowStatus() + " returning");
            }
        }
    }
    /**
     * A Controller that never refreshes. Each method sends one "SetFrame" request with the session
     * frame id and one named parameter. On success the callbacks update the play/pause icon, the
     * tag and the related views.
     */
    private class SetFrameController extends Controller {
        public SetFrameController(Context context) {
            super(context, Mode.REFRESH_NEVER);
        }

        /**
         * Sends nothing when there is no session frame.
         */
        public void set(String setParamName, final String setParamValue) {
            Log.d(TAG, "set(" + setParamName + ", " + setParamValue + ")");
            if (getSessionFrame() != null) {
                sendRequest(new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        if (!response.toString().contains("error")) {
                            // The icon shows the next action. After a successful "pause" it
                            // becomes the play icon with the cd_play tag; any other value gives
                            // the pause icon with the cd_pause tag.
                            int resId = "pause".equals(setParamValue) ? R.drawable.light_play: R.drawable.light_pause;
                            btnFramePlaypause.setImageDrawable(getResources().getDrawable(resId));

                            String tag = "pause".equals(setParamValue) ? getString(R.string.cd_play) : getString(R.string.cd_pause);
                            Log.d(TAG, "setting playpause tag to "+tag+" (p=n?"+"pause".equals(setParamValue)+")");
                            btnFramePlaypause.setTag(tag);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The resume view hides only when the tag text equals "pause"
                                    // ignoring case; otherwise it is shown.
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
                        String errorString = response.toString();
                        Log.e(TAG, "failed to set frame: " + errorString);
                    }
                }, "SetFrame", new String[]{"id", setParamName}, getSessionFrame().getId(), setParamValue);
            }
        }

        /**
         * Sends the same request as set, then on success also puts back the normal controls that
         * quick mode hid.
         */
        public void setquickMode(String setParamName, final String setParamValue) {
            Log.d(TAG, "set(" + setParamName + ", " + setParamValue + ")");
                sendRequest(new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        if (!response.toString().contains("error")) {
                            // setParamValue is the empty string from the click handler, so this
                            // always takes the pause icon and the cd_pause tag.
                            int resId = "pause".equals(setParamValue) ? R.drawable.light_play: R.drawable.light_pause;
                            btnFramePlaypause.setImageDrawable(getResources().getDrawable(resId));

                            String tag = "pause".equals(setParamValue) ? getString(R.string.cd_play) : getString(R.string.cd_pause);
                            Log.d(TAG, "setting playpause tag to "+tag+" (p=n?"+"pause".equals(setParamValue)+")");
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
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        String errorString = response.toString();
                        Log.e(TAG, "failed to set frame: " + errorString);
                    }
                }, "SetFrame", new String[]{"id", setParamName}, getSessionFrame().getId(), setParamValue);
            }

        /**
         * Requires a session frame like setquickMode. On success it restores the normal controls
         * and hides the pelsara-mode view.
         */
        public void setceivaMode(String setParamName, final String setParamValue) {
            Log.d(TAG, "set(" + setParamName + ", " + setParamValue + ")");
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        // Same outcome as setquickMode: an empty value is never "pause", so the
                        // pause icon and cd_pause tag are set.
                        int resId = "pause".equals(setParamValue) ? R.drawable.light_play: R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(resId));

                        String tag = "pause".equals(setParamValue) ? getString(R.string.cd_play) : getString(R.string.cd_pause);
                        Log.d(TAG, "setting playpause tag to "+tag+" (p=n?"+"pause".equals(setParamValue)+")");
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
                public void onFailure(Response response) {
                    String errorString = response.toString();
                    Log.e(TAG, "failed to set frame: " + errorString);
                }
            }, "SetFrame", new String[]{"id", setParamName}, getSessionFrame().getId(), setParamValue);
        }
    }

    /**
     * Fetches display layouts and filters. The progress indicator starts here and is stopped on
     * every path: directly on 403, other codes or failure, and through loadPlaylist on 200.
     * Without a network connection only a message is shown and the playlist is not loaded.
     */
    private void getFrameOptionApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(NowPlayingScreenActivity.this, true);
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetFrameOptions");
            RetrofitService.getInstance(NowPlayingScreenActivity.this).getApiInterface().getFrameOption(generalRequestDto).enqueue(new retrofit2.Callback<GetFrameOptionResponse>() {
                @Override
                public void onResponse(Call<GetFrameOptionResponse> call, retrofit2.Response<GetFrameOptionResponse> response) {
                    if (response.code() == 200) {

                        layoutList = new ArrayList<>();
                        filterList = new ArrayList<>();

                        // The response lists are cast to ArrayList. setMode reads them right
                        // after, so the label is rebuilt with the new options.
                        layoutList = (ArrayList) response.body().getDisplayMode();
                        filterList = (ArrayList) response.body().getDisplayFilters();
                        setMode();
                        // Loads with isCallAPI true, forcing an album refresh. The progress
                        // indicator started above is then stopped by loadPlaylist or its album
                        // callbacks.
                        loadPlaylist(BaseActivity.getSessionPlaylist(), true);
                    } else if (response.code() == 403) {
                        UiHelper.stopProgress(NowPlayingScreenActivity.this);
                        // A 403 sends the user to login without a retry event, so reloading relies
                        // on the next onStart.
                        UiHelper.startLoginActivity(NowPlayingScreenActivity.this,false);
                    } else {
                        UiHelper.stopProgress(NowPlayingScreenActivity.this);
                    }


                }

                @Override
                public void onFailure(Call<GetFrameOptionResponse> call, Throwable t) {
                    UiHelper.stopProgress(NowPlayingScreenActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(NowPlayingScreenActivity.this);
        }
    }
}
