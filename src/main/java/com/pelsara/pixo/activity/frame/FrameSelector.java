/*
 * Runs the frame-control screen: it shows the frame's playlist albums and a history of played
 * pictures in two tabs, and sends remote commands to the frame. onCreate finds the views and sets
 * starting offsets, then animates them into place after the first layout. It also subscribes to
 * the playlist, seeds the history from intent extras and registers a status receiver on the frame
 * topic. Live status pushes update the history and the play/pause button on the UI thread. Button
 * presses either publish a JSON packet to "frame/<id>" or send a SetFrame request through the
 * inner controller. The play/pause button's tag (cd_play or cd_pause) is state shared by the
 * status handler, the controller callback and the click handler.
 */
package com.pelsara.pixo.activity.frame;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.listener.SimpleAnimatorListener;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.mqtt.PixoMqttConnection;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.FrameContainer;
import com.pelsara.pixo.view.PictureContainer;
import com.google.android.material.tabs.TabLayout;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameSelector extends BaseActivity implements View.OnClickListener {
  private static final String TAG = "FrameSelector";
  /**
   * In dp; used both as the history tab's starting offset and as the distance TabSelector slides a
   * tab's content down when that tab is unselected.
   */
  private static final int TAB_CONTENT_ANIM_DIST = 200;
  private static final int PLAYLIST_INIT_OFFSET = 50;
  private static final int INITIAL_OFFSET = -10;
  private static final long ANIMATION_DURATION = 200;
  /**
   * Both extras are read only by initializeStatus: a string array of history entries and the index
   * of the entry now playing.
   */
  public static final String EXTRA_HISTORY = "history";
  public static final String EXTRA_NOW_PLAYING = "now_playing";
  private View content;
  private View frameSelector;
  private View closeBtn;
  private View bottomBar;
  private FrameContainer frameContainer;
  private AlbumContainer playlistContainer;
  private PictureContainer historyContainer;
  private TabLayout tabLayout;
  /**
   * Built once so the same instance is added on create and foreground, and removed on background
   * and destroy.
   */
  private ReceiverGroup addedReceivers;
  /**
   * Kept in a field so onDestroy can remove the same listener instance that onCreate registered.
   */
  private BaseActivity.BackgroundListener backgroundListener;

  /**
   * Handles status pushes from FrameStatusReceiver, refreshing the history and syncing the
   * play/pause icon and tag with the reported slideshow status.
   */
  private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {

    @Override
    public void handleMessage(final FrameStatusReceiver.FrameStatus status) {
      Log.d(TAG, "status.slideshowStatus="+status.getSlideshowStatus());

      // Messages arrive on the MQTT thread; the history and the button are views, so they are
      // updated on the UI thread.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // update history, if we have it
          JSONArray jsonList = status.getPlaylistWindow();

          // Position within the playlist window of the entry the frame is showing, passed on so
          // the history can mark it.
          int nowPlaying = status.getPlaylistWindowIndex();

          onStatusReceived(jsonList, nowPlaying);

          ImageView playPauseButton = findViewById(R.id.btn_frame_playpause);
          // The button has no tag until the first status or press sets one; "null" then redraws.
          String tagStr = String.valueOf(playPauseButton.getTag());
          Log.d(TAG, "playpause tag=" + tagStr + "; slidehowStatus=" + status.getSlideshowStatus());

          // Redraws only when the tag differs from the one the reported status calls for; the tag
          // holds cd_pause while playing and cd_play otherwise, the same values
          // SetFrameController writes.
          if (tagStr.equals(getString("play".equals(status.getSlideshowStatus()) ? R.string.cd_pause : R.string.cd_play))) {
            Log.d(TAG, "tag " + tagStr + " matches " + status.getSlideshowStatus() + " returning");
          } else {
            if ("play".equals(status.getSlideshowStatus())) {
              Log.d(TAG, "setting to PAUSE");

              // Example: status "play" arrives while the tag is cd_play; the pause icon is shown
              // and the tag becomes cd_pause, so the next press sends "pause".
              playPauseButton.setImageDrawable(getDrawable(R.drawable.light_pause));
              playPauseButton.setTag(getString(R.string.cd_pause));
            } else {
              Log.d(TAG, "setting to PLAY");

              playPauseButton.setImageDrawable(getDrawable(R.drawable.light_play));
              playPauseButton.setTag(getString(R.string.cd_play));
            }
          }
        }
      });
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Passing 0 for both arguments suppresses the window transition, so the screen closes without
    // a system animation.
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_frame_selector);

    getViews();

    // Starting offsets in dp: the frame selector sits 10 up, the playlist 50 down and the history
    // 200 down. The history stays offset until its tab is selected and TabSelector animates it to
    // 0.
    frameSelector.setTranslationY(BitmapLoader.dpToPx(this, INITIAL_OFFSET));
    playlistContainer.setTranslationY(BitmapLoader.dpToPx(this, PLAYLIST_INIT_OFFSET));
    historyContainer.setTranslationY(BitmapLoader.dpToPx(this, TAB_CONTENT_ANIM_DIST));
    // Each global-layout listener runs once after the first layout and then unregisters itself, so
    // later layouts do not replay the entry animation.
    content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        content.animate().alpha(1).setDuration(200);
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    frameSelector.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The frame selector slides to its resting position first; only when that ends does the
        // bottom bar slide up over 100 ms.
        frameSelector.animate()
                .translationY(0).setDuration(ANIMATION_DURATION)
                .setListener(new SimpleAnimatorListener() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                    bottomBar.animate().translationY(0).setDuration(100);
                  }
                });
        frameSelector.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Pushes the bar down by its own measured height, which is known only after layout, so it
        // stays hidden until the frame selector animation finishes.
        bottomBar.setTranslationY(bottomBar.getHeight());
        bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    tabLayout.addOnTabSelectedListener(new TabSelector());

    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // Every change to the stored playlist reloads its albums through loadPlaylist.
    subscribeToPlaylist(new RealmChangeListener<Playlist>() {
      @Override
      public void onChange(Playlist playlist) {
        loadPlaylist(playlist);
      }
    });

    // Seeds the history from the launching intent, so something shows before the first live status
    // arrives.
    initializeStatus();

    addedReceivers = new ReceiverGroup(
            new FrameStatusReceiver(new StatusHandler())
    );
    // The topic can be null, so every add and remove is guarded; receivers come off in the
    // background and go back on in the foreground; onDestroy removes them and the listener.
    if (Pixo.getAppInstance().getFrameTopic() != null) {
      Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);
    }

    backgroundListener = new BaseActivity.BackgroundListener() {
      @Override
      public void onEnterBackground() {
        if (Pixo.getAppInstance().getFrameTopic() != null) {
          Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
        }
      }

      @Override
      public void onEnterForeground() {
        if (Pixo.getAppInstance().getFrameTopic() != null) {
          Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);
        }
      }
    };
    addBackgroundListener(backgroundListener);

    // All four frame controls share this activity's onClick, which dispatches on the view id.
    int[] buttons = new int[]{
            R.id.btn_frame_prev,
            R.id.btn_frame_playpause,
            R.id.btn_frame_next,
            R.id.btn_frame_onoff
    };

    for (int b : buttons) {
      findViewById(b).setOnClickListener(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removeBackgroundListener(backgroundListener);
    if (Pixo.getAppInstance().getFrameTopic() != null) {
      Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
    }
  }

  /**
   * Needs both extras. A missing index reads as -1 and skips the seeding. Example: history
   * {"a","b"} with index 1 becomes a two-entry JSONArray, and the second entry is marked as
   * playing.
   */
  private void initializeStatus() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      String[] history = extras.getStringArray(EXTRA_HISTORY);
      int nowPlaying = extras.getInt(EXTRA_NOW_PLAYING, -1);

      if (history != null && nowPlaying != -1) {
        JSONArray array = new JSONArray();
        for (String s : history) {
          array.put(s);
        }

        onStatusReceived(array, nowPlaying);
      }
    }
  }

  private void getViews() {
    content = findViewById(R.id.frame_selector_content);
    frameSelector = findViewById(R.id.frame_selector);
    closeBtn = findViewById(R.id.btn_cancel);
    bottomBar = findViewById(R.id.bottom_button_bar);
    frameContainer = (FrameContainer) findViewById(R.id.container_frame);
    playlistContainer = (AlbumContainer) findViewById(R.id.container_playlist);
    tabLayout = (TabLayout) findViewById(R.id.selector_tabs);
    historyContainer = (PictureContainer) findViewById(R.id.container_history);
  }

  private void loadFrames() {
    GetFrameController.getInstance(this).getAllFrames(new Callback() {
      @Override
      public void onCompletion(Response response) {
        if (!response.isError() &&
            response instanceof Frame.FrameResponse &&
            response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
          Frame.FrameResponse frameResponse = (Frame.FrameResponse) response;
          frameContainer.setupLayout(frameResponse.getList());
        } else {
          onFailure(response);
        }
      }

      @Override
      public void onFailure(Response response) {
        Log.w(TAG, getString(R.string.w_cannot_load, "Frame List", response.getMessage()));
      }
    });
  }

  /**
   * Copies the playlist's album ids into a JSONArray and asks AlbumController for those albums.
   */
  private void loadPlaylist(Playlist playlist) {
    RealmList<RealmString> idList = playlist.getAlbumIds();
    JSONArray ids = new JSONArray();
    for (RealmString s : idList) {
      ids.put(s.getValue());
    }
    AlbumController.getInstance(this).getAlbums(new Callback() {
      @Override
      public void onCompletion(Response response) {
        // Anything other than a successful AlbumResponse carrying realm results goes to onFailure,
        // which only logs.
        if (!response.isError() &&
            response instanceof Album.AlbumResponse &&
            response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
          Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;

          playlistContainer.setupLayout(albumResponse.getList(), "frame");

          // Slides the albums in only while the playlist tab is visible; otherwise TabSelector
          // brings the container to 0 when that tab is selected.
          if (playlistContainer.getVisibility() == View.VISIBLE) {
            playlistContainer.animate().translationY(0).setDuration(200);
          }
        } else {
          onFailure(response);
        }
      }

      @Override
      public void onFailure(Response response) {
        Log.w(TAG, getString(R.string.w_cannot_load, "Playlist", response.getMessage()));
      }
    }, ids);
  }

  /**
   * Shows the playlist history, marking the entry that is now playing.
   */
  private void onStatusReceived(JSONArray jsonList, final int nowPlaying) {
    // An empty window clears the history by laying it out with zero entries.
    if (jsonList.length() == 0) {
      runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        historyContainer.setupLayout(new String[0], nowPlaying);
                      }
                    });
    } else {
      final String[] photos = new String[jsonList.length()];
      for (int i = 0; i < jsonList.length(); i++) {
        // Each entry is turned into the URL of a 200×200 image before the history lays it out.
        photos[i] = Image.getImageURL(jsonList.optString(i), 200, 200);
      }
      historyContainer.setupLayout(photos, nowPlaying);
    }
  }

  /**
   * Sends a SetFrame request that changes one frame property, then updates the play/pause button
   * to match. REFRESH_NEVER is passed to the Controller base.
   */
  private class SetFrameController extends Controller {

    public SetFrameController(Context context) {
      super(context, Mode.REFRESH_NEVER);
    }

    /**
     * Field names "id" and prop pair up, in order, with the session frame's id and value.
     */
    public void set(final String prop, final String value) {
      Log.d(TAG, "set(" + prop + ", " + value + ")");

      sendRequest(
              new Callback() {
                @Override
                public void onCompletion(Response response) {
                  // Success is judged by the response text: if it contains "error", the button is
                  // left unchanged. After "pause", the button shows the play icon with tag
                  // cd_play; after any other value, it shows the pause icon with tag cd_pause.
                  if (!response.toString().contains("error")) {
                    int resId = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                    ((ImageView) FrameSelector.this.findViewById(R.id.btn_frame_playpause)).setImageDrawable(FrameSelector.this.getResources().getDrawable(resId));
                    String tag = "pause".equals(value) ? FrameSelector.this.getString(R.string.cd_play) : FrameSelector.this.getString(R.string.cd_pause);
                    Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" +"pause".equals(value) +")");
                    FrameSelector.this.findViewById(R.id.btn_frame_playpause).setTag(tag);
                  }
                }

                @Override
                public void onFailure(Response response) {
                  Log.e(TAG, "failed to set frame: " + response.toString());
                }
              },
              "SetFrame",
              new String[]{"id", prop},
              getSessionFrame().getId(),
              value
      );
    }
  }

  @Override
  public void onClick(View view) {
    Log.d(TAG, "frame control clicked...");
    Log.d(TAG, "sessionFrame=" + getSessionFrame());

    try {
      // Stays null for play/pause, which goes through SetFrameController instead, so nothing is
      // published for that button.
      JSONObject packet = null;
      switch (view.getId()) {
        case R.id.btn_frame_onoff:
          packet = new JSONObject();
          packet.put("sender", "app");
          packet.put("senderMemberID", getSessionUser().getId());
          packet.put("senderClientID", PixoMqttConnection.getInstance().getClientId());
          // Each packet identifies the sending member and this MQTT client, so the frame knows
          // where the command came from.
          packet.put("command", "setOffState");
          break;
        case R.id.btn_frame_playpause:
          Log.d(TAG, "playpause tag is " + view.getTag());
          // A cd_pause tag means the frame is playing, so the press sends "pause". Any other tag,
          // including none yet, sends "play".
          boolean isPaused = getString(R.string.cd_pause).equals(view.getTag());
          String state = isPaused ? "pause" : "play";
          new SetFrameController(FrameSelector.this).set("slideshowStatus", state);
          break;

        case R.id.btn_frame_prev:
        case R.id.btn_frame_next:
          packet = new JSONObject();
          packet.put("sender", "app");
          packet.put("senderMemberID", getSessionUser().getId());
          packet.put("senderClientID", PixoMqttConnection.getInstance().getClientId());
          packet.put("command", "remoteKey");
          // Next maps to "right" and prev to "left", stamped with the current time in
          // milliseconds.
          packet.put("remoteValue",
                  (view.getId() == R.id.btn_frame_next) ? "right" : "left"
          );
          packet.put("eventTime", System.currentTimeMillis());
          break;
      }

      if (packet != null) {
        Log.d(TAG, "publishing " + packet.toString());
        // Each frame has its own topic, built from the session frame's id.
        PixoMqttConnection.getInstance().publish("frame/" + getSessionFrame().getId(), packet.toString());
      }
    } catch (Exception err) {
      Log.e(TAG, "error handling click", err);
    }
  }

  /**
   * Maps tab 0 to the playlist and tab 1 to the history. Selecting a tab makes its view visible
   * and slides it to 0 while fading it in. Unselecting slides it down by animDist while fading it
   * out, then sets it to GONE.
   */
  private class TabSelector implements TabLayout.OnTabSelectedListener {
    private float animDist;

    private TabSelector() {
      // Converted from dp to pixels once, because every unselection uses the same distance.
      animDist = BitmapLoader.dpToPx(FrameSelector.this, TAB_CONTENT_ANIM_DIST);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      final View toAnim = getLinkedView(tab);
      if (toAnim != null) {
        toAnim.setVisibility(View.VISIBLE);
        // The view's animator keeps the listener set on unselection; clearing it stops that GONE
        // callback from hiding the view again when this animation ends.
        toAnim.animate()
                .translationY(0).alpha(1).setDuration(200)
                .setListener(null);
      }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
      final View toAnim = getLinkedView(tab);
      if (toAnim != null) {
        toAnim.animate()
                .translationY(animDist).alpha(0).setDuration(200)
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
     * Any position other than 0 or 1 gives null, and both handlers then do nothing.
     */
    private View getLinkedView(TabLayout.Tab tab) {
      switch (tab.getPosition()) {
        case 0:
          return playlistContainer;
        case 1:
          return historyContainer;
        default:
          return null;
      }
    }
  }
}
