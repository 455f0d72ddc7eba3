/*
 * Shows a list of channel categories passed in by the caller and a bottom control bar that drives
 * the slideshow on the current session frame. onCreate loads the categories from the launching
 * intent, builds the list and registers a StatusHandler on the frame topic. Each status message
 * refreshes the shared Pixo now-playing fields, the playlist window kept in history, and the
 * control bar layout for quick, Pelsara or normal playback. Clicks on the controls go through
 * onViewClicked, which sends SetFrame requests with SetFrameController. The success callbacks of
 * those requests set the play/pause icon and its tag, and the next click reads that tag to choose
 * its command. onDestroy unregisters the receiver group.
 */
package com.pelsara.pixo.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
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
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.adapter.CommunityAdapter;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fields marked with BindView are null until ButterKnife.bind runs in onCreate, so nothing may use
 * them before that call.
 */
public class JustAddedActivity extends BaseActivity {
    /**
     * Log tag shared by the activity and its inner handler and controller classes.
     */
    String TAG = "JustAddedActivity";
    /**
     * The categories.
     */
    ArrayList<ChannelCategories> categoriesList = new ArrayList<>();
    /**
     * The Channels item list.
     */
    ArrayList<ChannelsItem> channelsItemArrayList;
    @BindView(R.id.btn_back_light)
    ImageView btnBackLight;
    @BindView(R.id.btn_info1)
    LinearLayout btnInfo;
    /**
     * The Category list recycler view.
     */
    private RecyclerView categoriesRecyclerView;
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    /**
     * Wraps the StatusHandler and is created once in onCreate; the same instance is passed to both
     * addReceivers and removeReceivers.
     */
    private ReceiverGroup addedReceivers;
    @BindView(R.id.control_bar_image_new)
    LinearLayout control_bar_image_new;
    /**
     * Latest playlist window reported by the frame, rebuilt on every status message; it is null
     * until StatusHandler has handled one and is passed as is to openNowPlaying.
     */
    private String[] history;
    private TextView tv_title;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;
    @BindView(R.id.btn_frame_prev1)
    LinearLayout btnFramePrev;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;
    @BindView(R.id.btn_frame_next1)
    LinearLayout btnFrameNext;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.ll_resume1)
    LinearLayout llResume;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAppEvent("PixoCommunityTrending", new Bundle());
        // The layout must be set before ButterKnife.bind, initView and initCategoryList, because
        // all three look up views in it.
        setContentView(R.layout.activity_just_added);
        ButterKnife.bind(this);
        // Replaces the empty list from the field initializer with the caller's extra. If the
        // intent has no "categoriesList" extra this becomes null and is handed to the adapter as
        // is.
        categoriesList = (ArrayList<ChannelCategories>) getIntent().getSerializableExtra("categoriesList");
        /**
         * initialise views on this screen.
         */
        initView();
        /**
         * iniatialise the categories lists.
         */
        initCategoryList();
        // The control bar is shown only when a session frame exists, because every
        // SetFrameController request reads getSessionFrame().getId().
        if (getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.VISIBLE);
        } else {
            bottomButtonBar.setVisibility(View.GONE);
        }

        // One receiver group is created per activity instance. It is registered only when a frame
        // topic exists; without one, no status messages reach StatusHandler. onDestroy removes it.
        if (addedReceivers == null) {
            System.out.println("connection2=====>");
            addedReceivers = new ReceiverGroup(new FrameStatusReceiver(new StatusHandler()));
        }

        if (Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);
        }

        // This initial layout must match the quick and Pelsara branches in StatusHandler, which
        // reapply it on every status message. Only the handler sets the quick-mode exit label.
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
    protected void onDestroy() {
        super.onDestroy();
        // Removal is skipped when there is no frame topic, mirroring the guarded registration in
        // onCreate.
        if (addedReceivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
        }
    }

    private void initCategoryList() {
        // Looked up directly with findViewById rather than through a ButterKnife binding.
        categoriesRecyclerView = (RecyclerView) findViewById(R.id.channel_categories_recycler_view);
        // Example: a 1080x1920 screen gives imageHeight 480 and screenWidth 1080. If getScreenSize
        // returns null, both stay 0 and the adapter is built with zero sizes.
        Point screenSize = BitmapLoader.getScreenSize(getWindowManager());
        int imageHeight = 0;
        int screenWidth = 0;
        if (screenSize != null) {
            imageHeight = (screenSize.y / 4);
            screenWidth = screenSize.x;
            int imageWidth = (screenWidth - (6 + 4)) / 3;
        }
        // The anonymous subclass keeps the adapter's own click handling through super, then opens
        // the category detail screen for the tapped item.
        CommunityAdapter communityAdapter = new CommunityAdapter(categoriesList,this,
                screenWidth, imageHeight) {
            @Override
            protected void onItemClick(ChannelCategories item, int position) {
                super.onItemClick(item, position);
                CommonUtility.startCatDetailActivity(JustAddedActivity.this,item);
                Log.e("Call",""+item.getName());
            }
        };

        // A LinearLayoutManager built from a context alone lays the categories out vertically, one
        // per row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(JustAddedActivity.this);
        categoriesRecyclerView.setLayoutManager(layoutManager);
        categoriesRecyclerView.setAdapter(communityAdapter);
    }

    /**
     * Init view.
     */
    private void initView() {
        // The title is fixed text, whatever categories were passed in.
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Categories");
    }

    @OnClick({R.id.btn_back_light, R.id.btn_frame_prev1, R.id.btn_frame_next1, R.id.btn_exit_quick, R.id.control_bar_image_new, R.id.btn_info1, R.id.btn_frame_playpause1,R.id.btn_frame_playpause1_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_light:
                onBackPressed();
                break;
            case R.id.btn_info1:
                // Opens Settings with a tvId extra of 0.
                Intent intent1 = new Intent(JustAddedActivity.this, Settings.class);
                intent1.putExtra("tvId", 0);
                startActivity(intent1);
                break;
            case R.id.control_bar_image_new:
                // history may still be null here if no status message has arrived yet.
                openNowPlaying(history, view.getId());
                break;
            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;
            case R.id.btn_frame_next1:
                callNextClick();
                break;
            // The exit button shares the play/pause path, so in quick or Pelsara mode it sends the
            // alternatePlaylist request rather than play or pause.
            case R.id.btn_exit_quick:
            case R.id.btn_frame_playpause1:
            case R.id.btn_frame_playpause1_layout:
                // Every play/pause and exit click is ignored unless Pixo.isBottomTvPlaying is set;
                // only a log line results.
                if (Pixo.isBottomTvPlaying) {
                    String slideshowCommand = "play";
                    String eventType = "";

                    // Get inverse state from the current button state
                    if (getString(R.string.cd_pause).equals(btnFramePlaypause.getTag())) {
                        slideshowCommand = "pause";
                    }

                    // Quick and Pelsara modes ignore slideshowCommand and send "alternatePlaylist"
                    // with an empty value. Because that value is not "pause", the success callback
                    // always shows the pause icon and sets the cd_pause tag.
                    if (Pixo.isQuickMode) {
                        Log.e(TAG, "isQuickMode==true");
                        new SetFrameController(JustAddedActivity.this).setquickMode("alternatePlaylist", "");
                        eventType = "pixo_cb_resume_from_quick";
                    } else if (Pixo.isPelsaraMode) {
                        Log.e(TAG, "isCeviaMode==true");
                        new SetFrameController(JustAddedActivity.this).setceivaMode("alternatePlaylist", "");
                        eventType = "pixo_cb_resume_from_pelsara";
                    } else {
                        Log.e(TAG, "isDefaultMode==true");
                        // Produces "pixo_cb_play" or "pixo_cb_pause".
                        eventType = "pixo_cb_".concat(slideshowCommand);
                        // Sends SetFrame with slideshowStatus set to the command for the session
                        // frame.
                        new SetFrameController(JustAddedActivity.this).set("slideshowStatus", slideshowCommand);
                    }
                    // The app event is logged right after the request is sent, before its result
                    // is known.
                    addAppEvent(eventType, new Bundle());
                } else {
                    Log.e(TAG, "No Playing");
                }
                break;
        }
    }

    /**
     * Receives frame status messages and mirrors them into the Pixo static fields, history and the
     * control bar views.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {
        /**
         * This routine is called when a new topic message has been received.
         *
         * @param status The frame status message.
         */
        @Override
        public void handleMessage(FrameStatusReceiver.FrameStatus status) {
            // A last displayed id of "NONE" marks a frame that has shown nothing yet. In that case
            // only history and the now-playing fields are updated; the mode flags, the image URL
            // and the layout are left untouched.
            boolean isFirstTime = status.getLastDisplayedId().equals("NONE");
            Log.d(TAG, "status.slideshowStatus=" + status.getSlideshowStatus());
            JSONArray jsonArray = status.getPlaylistWindow();
            // Copies the JSON playlist window into a fresh array of the same length, so an empty
            // window gives an empty but non-null history.
            history = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                history[i] = jsonArray.optString(i);
            }

            // These statics are written on every message, including the first-time case.
            Pixo.nowPlaying = status.getPlaylistWindowIndex();
            Pixo.nowPlayingAlbum = status.getLastDisplayedAlbumName();
            Pixo.nowPlayingAlbumMode = status.getDisplayMode();

            if (isFirstTime) {
                Log.e(TAG, "FALSE");

            } else {
                // The mode comes from the last displayed playlist name, compared ignoring case.
                // "Quick" sets quick mode and "PELSARA" sets Pelsara mode; any other name clears
                // both flags, so the default branch below runs.
                Pixo.isQuickMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = status.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                Pixo.slideshowstatus=status.getSlideshowStatus();
                Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100),
                        UiHelper.getDeviceHeight(70));
                // The large image URL is sized to the full device width and the height UiHelper
                // returns for 70.
                Pixo.nowPlayingAlbumlargeImage = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100),
                        UiHelper.getDeviceHeight(70));

                            // View changes are posted with runOnUiThread so they run on the main
                            // thread whichever thread delivers the message. The runnable reads
                            // status only when it actually runs.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Pixo.isQuickMode) {
                                        llQuickMode.setVisibility(View.VISIBLE);
                                        exitQuickviewLayout.setVisibility(View.VISIBLE);
                                        // Quick mode relabels the exit button and hides the normal
                                        // play/pause controls and the Pelsara row.
                                        btnExitQuick.setText("EXIT QUICKVIEW MODE");
                                        displaynowLayout.setVisibility(View.GONE);
                                        btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                                        llPelsaraMode.setVisibility(View.GONE);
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
                                        // Normal playback: a status of "play" (in any case) shows
                                        // the pause icon, sets the cd_pause tag and hides the
                                        // resume row. Any other status shows the play icon, the
                                        // cd_play tag and the resume row. This tag is what
                                        // onViewClicked reads to pick the next command.
                                        String slideshowStatus = status.getSlideshowStatus();
                                        if (slideshowStatus.equalsIgnoreCase("play")) {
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
                        // This check only writes a log line, and the handler carries on either
                        // way. It runs on the calling thread, possibly before the posted layout
                        // update has run.
                        String playPauseTag = String.valueOf(btnFramePlaypause.getTag());
                        if (playPauseTag.equalsIgnoreCase(status.getSlideshowStatus())) {
                            Log.e(TAG, "tag " + playPauseTag + " eq " + status.getSlideshowStatus() + " returning");
                        }
            }
        }
    }

    /**
     * Sends SetFrame requests for the session frame in Mode.REFRESH_NEVER. On success it updates
     * the play/pause controls of the enclosing activity.
     */
    private class SetFrameController extends Controller {

        /**
         * Create a controller with the given context.
         *
         * @param context The context.
         */
        public SetFrameController(Context context) {
            super(context, Mode.REFRESH_NEVER);
        }

        /**
         * Sends field=value for the session frame. For example, set("slideshowStatus", "pause")
         * pairs the names {"id", "slideshowStatus"} with the frame id and "pause".
         */
        public void set(String field, final String value) {

            Log.d(TAG, "set(" + field + ", " + value + ")");
            Callback frameOperationCallback = new Callback() {
                @Override
                public void onCompletion(Response response) {
                    // A response counts as success only when its string form contains no "error";
                    // otherwise nothing changes here and only onFailure logs.
                    if (!response.toString().contains("error")) {
                        // A value of "pause" means the frame is now paused, so the icon becomes
                        // play and the tag cd_play. Any other value shows the pause icon and sets
                        // tag cd_pause.
                        int id = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(id));
                        String state = "pause".equals(value) ?
                                getString(R.string.cd_play) :
                                getString(R.string.cd_pause);
                        Log.d(TAG, "setting playpause tag to " + state +" (p=n?" + ("pause".equals(value)) + ")");
                        btnFramePlaypause.setTag(state);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // state is the text of cd_pause or cd_play, not the command sent.
                                // Whether the resume row hides therefore depends on that resource
                                // text equalling "pause", ignoring case.
                                if (state.equalsIgnoreCase("pause")) {
                                    llResume.setVisibility(View.GONE);
                                } else {
                                    llResume.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                    // Failure case handled by onFailure
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            };

            // The name array and the trailing values are matched by position: id gets the session
            // frame id and field gets value. A session frame is required, since its id is read
            // here.
            sendRequest(frameOperationCallback, "SetFrame", new String[] { "id",
                    field
            }, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Leaves quick mode; onViewClicked calls it with "alternatePlaylist" and an empty value.
         * On success the bar switches to the normal layout with the pause icon. Pixo.isQuickMode
         * keeps its value until the next status message recomputes it from the playlist name.
         */
        public void setquickMode(String field, final String value) {

            Log.d(TAG, "set(" + field + ", " + value + ")");
            Callback frameOperationCallback = new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        int id = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(id));
                        String state = "pause".equals(value) ?
                                getString(R.string.cd_play) :
                                getString(R.string.cd_pause);
                        Log.d(TAG, "setting playpause tag to " + state +" (p=n?" + ("pause".equals(value)) + ")");
                        btnFramePlaypause.setTag(state);

                        // As in set, this depends on the cd_play or cd_pause text compared with
                        // "pause".
                        if (state.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }

                        // Switches to the normal control layout, matching the default branch of
                        // StatusHandler.
                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);

                    }
                    // Failure case handled by onFailure
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            };

            // Same request shape as set: id plus the given field, matched by position.
            sendRequest(frameOperationCallback, "SetFrame", new String[] { "id",
                    field
            }, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Pelsara counterpart of setquickMode, with the same request and success handling.
         * Pixo.isPelsaraMode likewise waits for the next status message to change.
         */
        public void setceivaMode(String field, final String value) {

            Log.d(TAG, "set(" + field + ", " + value + ")");
            Callback frameOperationCallback = new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        int id = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(getResources().getDrawable(id));
                        String state = "pause".equals(value) ?
                                getString(R.string.cd_play) :
                                getString(R.string.cd_pause);
                        Log.d(TAG, "setting playpause tag to " + state +" (p=n?" + ("pause".equals(value)) + ")");
                        btnFramePlaypause.setTag(state);

                        // As in set, this depends on the cd_play or cd_pause text compared with
                        // "pause".
                        if (state.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }

                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                        // Same as the quick-mode exit, and the Pelsara row is also hidden.
                        llPelsaraMode.setVisibility(View.GONE);

                    }
                    // Failure case handled by onFailure
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            };

            // Same id-plus-field request as set, so it also needs a session frame.
            sendRequest(frameOperationCallback, "SetFrame", new String[] { "id",
                    field
            }, BaseActivity.getSessionFrame().getId(), value);
        }

    }
}
