package com.pelsara.pixo.activity;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.eventbus.EventBusFrameStatus;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.frame.UpdateSettingsController;
import com.pelsara.pixo.listener.SimpleAnimatorListener;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.mqtt.topic.receiver.FrameSettingsReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.TriggerReceiver;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.SyncManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import io.realm.OrderedRealmCollection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class Home extends BaseActivity {
    //region Properties
    private AppBarLayout appBar;
    private AlbumContainer albumContainer;
    private AlbumContainer dailiesContainer;
    private LinearLayout lldailes;
    private String[] history;
    @BindView(R.id.ll_resume1)
    LinearLayout llResume;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;
    OrderedRealmCollection<Album> albumList;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;

    //endregion

    //region Frame Callback Handler

    private class FrameSettingsCallback implements FrameSettingsReceiver.FrameSettingsHandler {
        @Override
        public void handleMessage(FrameSettingsReceiver.FrameSettings frameSettings) {
            System.out.println("FrameSettingsCallback=====>" + frameSettings.toString());
            UpdateSettingsController.getInstance(Home.this).updateSettings(frameSettings.getFrameId(), frameSettings.getOrientation(), frameSettings.getDisplayMode());
        }
    }

    private class FrameStatusCallback implements FrameStatusReceiver.FrameStatusHandler {
        @Override
        public void handleMessage(FrameStatusReceiver.FrameStatus frameStatus) {
            // A last displayed id of "NONE" marks an empty playlist. The status event is posted
            // before this check, so subscribers receive empty statuses too.
            boolean isEmptyPlaylist = frameStatus.getLastDisplayedId().equals("NONE");
            EventBus.getDefault().post(new EventBusFrameStatus(frameStatus));
            Log.d("Home", "FrameStatusCallback====>" + !isEmptyPlaylist + "....." + frameStatus.getPlaylistWindow().toString());
            JSONArray jsonArray = frameStatus.getPlaylistWindow();
            // The history is rebuilt from the playlist window on every status, with one entry per
            // array element. An empty window yields a zero-length array rather than null.
            history = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                history[i] = jsonArray.optString(i);
            }
            Pixo.history = history;
            // The history and the index are published before the empty check, so they stay current
            // even when nothing is playing.
            Pixo.nowPlaying = frameStatus.getPlaylistWindowIndex();
            if (isEmptyPlaylist) {
                Log.e("Home", "FALSE");
                // On an empty playlist only the large image is cleared before returning. The other
                // now-playing fields and the mode layout keep their previous values.
                Pixo.nowPlayingAlbumlargeImage = "";
                return;
            } else {
                Pixo.nowPlayingAlbum = frameStatus.getLastDisplayedAlbumName();
                Pixo.nowPlayingAlbumMode = frameStatus.getDisplayMode();
                Pixo.lastDisplayedTime = frameStatus.getLastDisplayedTime();
                Pixo.current_play_image = frameStatus.getLastDisplayedId();
                Pixo.isBottomTvPlaying = true;
                // The image URL is sized to the full device width and 70% of the device height.
                Pixo.nowPlayingAlbumlargeImage = Image.getImageURL(frameStatus.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                Log.e("last", frameStatus.getLastdisplayedPlaylistName());
                // Both flags compare the playlist name case-insensitively. Since the name cannot
                // equal both words, at most one flag is true.
                Pixo.isQuickMode = frameStatus.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = frameStatus.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                Pixo.slideshowstatus = frameStatus.getSlideshowStatus();
            }
            // The views are changed through runOnUiThread because Android views may only be
            // touched on the UI thread.
            Home.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Quick mode is checked first, and pelsara mode applies only when quick mode is
                    // off. Any other playlist falls through to the normal play/pause layout.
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
                        // Any slideshow status other than "play", in any case, is treated as
                        // paused and shows the resume row.
                        if (frameStatus.getSlideshowStatus().equalsIgnoreCase("play")) {
                            llResume.setVisibility(View.GONE);
                            btnFramePlaypause.setImageResource(R.drawable.light_pause);
                            btnFramePlaypause.setTag(getString(R.string.cd_pause));
                            Log.e("Home", "setting to PAUSE");
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                            btnFramePlaypause.setImageResource(R.drawable.light_play);
                            btnFramePlaypause.setTag(getString(R.string.cd_play));
                            Log.e("Home", "setting to PLAY");
                        }
                        llQuickMode.setVisibility(View.GONE);
                        exitQuickviewLayout.setVisibility(View.GONE);
                        displaynowLayout.setVisibility(View.VISIBLE);
                        btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                        llPelsaraMode.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private class TriggerReceiverCallback implements TriggerReceiver.TrigerHandler {
        @Override
        public void handleMessage(TriggerReceiver.FrameStatusTrigger frameTrigger) {
            Log.d("Home", "TriggerReceiverCallback=====>");
            Log.e("Home", frameTrigger.toString() + "");

            // FRAME triggers are handled even while a sync is running. The update is posted to the
            // main looper, and the method returns so the checks below are skipped.
            if (frameTrigger.getAction_name().equals("FRAME")) {
                String frame_id = frameTrigger.getAction_value();
                String type = frameTrigger.getAction_type();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        frameTriggerUpdate(frame_id, type);
                    }
                });
                return;
            }

            if (frameTrigger.getAction_name().equals("ALBUM")) {
                // During a sync the album is not loaded here. The trigger is only flagged as
                // missed on SyncManager.
                if (SyncManager.getInstance().isSyncRunning()) {
                    SyncManager.getInstance().setMissedAlbumTrigger(true);
                    return;
                }
                String albumId = frameTrigger.getAction_value();
                // Unlike the FRAME and PLAYLIST branches, loadAlbum is called directly on the
                // receiving thread.
                loadAlbum(albumId);
            } else if (frameTrigger.getAction_name().equals("PLAYLIST")) {
                if (SyncManager.getInstance().isSyncRunning()) {
                    // During a sync the playlist trigger is only flagged as missed. Otherwise the
                    // playlist is fetched on the main looper.
                    SyncManager.getInstance().setMissedPlaylistTrigger(true);
                    return;
                }
                String frame_id = frameTrigger.getAction_value();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getPlaylist(frame_id, true);
                    }
                });
            }
        }
    }
    //endregion

    //region Frame Controller

    private class SetFrameController extends Controller {
        public SetFrameController(Context context) {
            super(context, Mode.REFRESH_NEVER);
        }

        /**
         * Sends SetFrame with id set to the session frame id and the given field set to value. A
         * "pause" value switches the button to the play icon and the cd_play tag. Any other value
         * shows the pause icon and the cd_pause tag.
         */
        public void set(String field, final String value) {
            Log.d("Home", "set(" + field + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(Response response) {
                    // A response is treated as failed when its text contains "error", and the UI
                    // is then left unchanged.
                    if (!response.toString().contains("error")) {
                        int res = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(Home.this.getResources().getDrawable(res));
                        String tag = "pause".equals(value) ? Home.this.getString(R.string.cd_play) : Home.this.getString(R.string.cd_pause);
                        Log.d("Home", "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")");
                        btnFramePlaypause.setTag(tag);
                        // The resume row is hidden only when the tag string equals "pause",
                        // ignoring case.
                        if (tag.equalsIgnoreCase("pause")) {
                            llResume.setVisibility(View.GONE);
                        } else {
                            llResume.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Response response) {
                    Log.e("Home", "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Same as set, and on success the layout also returns from quick mode to the normal
         * play/pause layout.
         */
        public void setquickMode(String field, final String value) {
            Log.d("Home", "set(" + field + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        int res = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(Home.this.getResources().getDrawable(res));
                        String tag = "pause".equals(value) ? Home.this.getString(R.string.cd_play) : Home.this.getString(R.string.cd_pause);
                        Log.d("Home", "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")");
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
                    Log.e("Home", "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Same as set, and on success the layout also returns from pelsara mode to the normal
         * play/pause layout.
         */
        public void setceivaMode(String field, final String value) {
            Log.d("Home", "set(" + field + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.toString().contains("error")) {
                        int res = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                        btnFramePlaypause.setImageDrawable(Home.this.getResources().getDrawable(res));
                        String tag = "pause".equals(value) ? Home.this.getString(R.string.cd_play) : Home.this.getString(R.string.cd_pause);
                        Log.d("Home", "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")");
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
                    Log.e("Home", "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }
    }
    //endregion

    //region Tab Selector Handler

    private class TabSelector implements TabLayout.OnTabSelectedListener {
        /**
         * This is the distance an unselected tab's view slides down while fading out.
         */
        private float animDist = BitmapLoader.dpToPx(Home.this, 200.0F);


        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            appBar.setExpanded(false);
            // Album loading below runs only for a tab with a non-empty title that is neither
            // channels nor dailies.
            boolean success = true;
            if (tab.getText().equals(Home.this.getString(R.string.home_tab_channels))) {
                Bundle bundle = new Bundle();
                addAppEvent("PixoAppCommunity", bundle);
                hideSearchIcon();
                success = false;
                String text = tab.getText() + "";
                Log.d("Home", "Tab selected:" + text);
            } else if (tab.getText().equals(Home.this.getString(R.string.home_tab_dailies))) {
                showSearchIcon(0);
                success = false;
                String text = tab.getText() + "";
                Log.d("Home", "Tab selected:" + text);
            } else if (!tab.getText().equals("")) {
                showSearchIcon(1);
                String text = tab.getText() + "";
                Log.d("Home", "Tab selected:" + text);
            } else {
                hideSearchIcon();
                String text = tab.getText() + "";
                Log.d("Home", "Tab selected:" + text);
                success = false;
            }
            View animView = getLinkedView(tab);
            if (animView != null) {
                animView.setVisibility(View.VISIBLE);
                // setListener(null) clears the end listener left by onTabUnselected. Without it, a
                // view reselected during its exit animation could still be set to GONE when the
                // animation ends.
                animView.animate().translationY(0).alpha(1).setDuration(200L).setListener(null);
            }
            if (success) {
                // An album list that is loaded but empty shows the permission layout after 200 ms,
                // the length of the tab animation. A null list triggers a frame fetch instead. A
                // non-empty list needs nothing more.
                if (albumList != null && albumList.isEmpty()) {
                    // This Handler binds to the current thread's looper, which is the main thread
                    // for tab callbacks.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAndDisplayPermissionLayoutView();
                        }
                    }, 200);
                } else {
                    if (albumList == null) {
                        getFrames(null, true);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // The view slides down by animDist and fades out over 200 ms, and becomes GONE only
            // when the animation ends.
            final View toAnim = (View) getLinkedView(tab);
            if (toAnim != null) {
                toAnim.animate().translationY(animDist)
                        .alpha(0)
                        .setDuration(200)
                        .setListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                toAnim.setVisibility(View.GONE);
                            }
                        });
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        /**
         * Besides returning the view to animate, this hides the keyboard and shows or hides the
         * dailies containers. Tab titles here are matched case-insensitively, while onTabSelected
         * matches them exactly.
         */
        private View getLinkedView(TabLayout.Tab tab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            UiHelper.hideKeyboard(Home.this);
            if (tab.getText() != null && Home.this.getString(R.string.home_tab_albums).equalsIgnoreCase(tab.getText().toString())) {
                dailiesContainer.setVisibility(View.GONE);
                lldailes.setVisibility(View.GONE);
                return Home.this.albumContainer;

            } else if (tab.getText() != null && Home.this.getString(R.string.home_tab_dailies).equalsIgnoreCase(tab.getText().toString())) {
                lldailes.setVisibility(View.VISIBLE);
                dailiesContainer.setVisibility(View.VISIBLE);
                return Home.this.dailiesContainer;

            } else if (tab.getText() != null && Home.this.getString(R.string.home_tab_channels).equalsIgnoreCase(tab.getText().toString())) {
                lldailes.setVisibility(View.GONE);
                dailiesContainer.setVisibility(View.GONE);
                // Returns null when the channels fragment is not attached, and the caller then
                // skips the animation.
                if (fragmentManager != null && fragmentManager.findFragmentById(R.id.channels_fragment) != null)
                    return fragmentManager.findFragmentById(R.id.channels_fragment).getView();
                Log.d("Home", "Cannot return community fragment!");
            }
            return null;
        }
    }
    //endregion
}
