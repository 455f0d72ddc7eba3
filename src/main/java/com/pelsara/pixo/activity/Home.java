package com.pelsara.pixo.activity;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.ui.adapter.TvFrameAdapter;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumSelectSourceAdapter;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.mqtt.topic.ReceiverTopic;
import com.pelsara.pixo.mqtt.topic.SenderTopic;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import io.realm.OrderedRealmCollection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen shown to a logged-in member. It redirects to Login when no session exists, and
 * processPendingIntent routes deep links and push-notification extras to other screens.
 */
public class Home extends BaseActivity {
    private static final String TAG = "Home";
    private static final long ANIMATION_DURATION = 200;
    private static final int TAB_CONTENT_ANIM_DIST = 200;
    private static final String TOPIC_CREATION_FAIL = "Could not create mqtt connection with server.";
    private boolean run_sync;

    public ArrayList<ChannelCategories> community_data = new ArrayList<>();

    private CoordinatorLayout layout;
    private LinearLayout bottom_button_bar;

    CreateAlbumSelectSourceAdapter sourceAdapter;

    @BindView(com.pelsara.pixo.R.id.txt_version_name)
    TextView txtVersionName;

    AlertDialog alertDialog;

    @BindView(com.pelsara.pixo.R.id.back_to_top)
    ImageView back_to_top;

    @BindView(com.pelsara.pixo.R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;

    @BindView(com.pelsara.pixo.R.id.ll_quick_mode)
    LinearLayout llQuickMode;

    @BindView(com.pelsara.pixo.R.id.ll_resume1)
    LinearLayout llResume;

    @BindView(com.pelsara.pixo.R.id.btn_exit_quick)
    Button btnExitQuick;

    @BindView(com.pelsara.pixo.R.id.btn_info1)
    LinearLayout btnInfo;

    @BindView(com.pelsara.pixo.R.id.btn_frame_prev1)
    LinearLayout btnFramePrev;

    @BindView(com.pelsara.pixo.R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;

    @BindView(com.pelsara.pixo.R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;

    @BindView(com.pelsara.pixo.R.id.btn_frame_next1)
    LinearLayout btnFrameNext;

    private AlbumContainer albumContainer;
    OrderedRealmCollection<Album> albumList;

    @BindView(com.pelsara.pixo.R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;

    @BindView(com.pelsara.pixo.R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;

    @BindView(com.pelsara.pixo.R.id.options_dummy)
    ImageView optionsDummy;

    private AlbumContainer dailiesContainer;
    private TabLayout homeTabs;
    TabItem dailiesTab;
    private DrawerLayout navigationDrawer;
    private AppBarLayout appBar;

    private Button allowPermission;
    private ImageView connectATVButton;
    private LinearLayout control_bar_image_new;
    private Button createAlbum;
    private Button createAlbumButton;
    private TextView darkFrameSelector;
    private ImageView darkLogo;
    private View drawer;
    private EditText et_search;
    private FrameLayout fl_logo;
    private View.OnClickListener frameSelectorListener;
    private SenderTopic frameSenderTopic;
    private ReceiverTopic frameTopic;
    private String[] history;
    private ImageView iv_cross;
    private LinearLayout layout_with_permission;
    private LinearLayout layout_without_permission;
    private LinearLayout ll_frames;
    private LinearLayout llcreateNewAlbum;
    private LinearLayout lldailes;
    private ImageView options;
    private Button otherAlbumWithPermission;
    private Button otherAlbumWithoutPermission;
    private ImageView photos_icon_with_permission;
    private ImageView photos_icon_without_permission;
    private ReceiverGroup receivers;
    private ConstraintLayout refresh_layout;
    private ImageView reloadButton;
    private ProgressBar reloadSpinner;
    private RecyclerView rv_frames;
    private ImageView search_dark;
    private ImageView settingsButton;
    private ImageView subscribeButton;
    private LinearLayout tb_search;
    private TvFrameAdapter tvFrameAdapter;
    private TextView tv_searchCancel;

    int searchType = 0;
    String fromType = "";
    private Activity activity = null;
    private ArrayList<Frame> framesList = new ArrayList<>();
    private int selectedTvId = 0;

    private boolean isTrialUser = false;
    private boolean isSubscribed = false;
    private boolean  isSubscriber = false;
    private long daysLeftInTrial = 0;
    String newFrameId = null;
    private boolean just_created = false;

    private boolean albums_loaded = false;

    private int firstItemPos = 0;

    // Records the photos permission result and refreshes the sources or the permission layout
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Bundle bundle = new Bundle();
            addAppEvent("pixo_photos_perm_authorized", bundle);
            // Both callbacks write the same cameraRollEnabled key in the preferences file named by
            // the "shared_preferences" property, so the latest result overwrites the previous one.
            getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit()
                    .putBoolean("cameraRollEnabled", true).apply();
            // Sources are reloaded about 1000 ms after the grant, on the looper of the thread that
            // calls back. The flag is already saved by then.
            new Handler().postDelayed(() -> getSources(false, true), 1000);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Bundle bundle = new Bundle();
            addAppEvent("pixo_photos_perm_denied", bundle);
            getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit()
                    .putBoolean("cameraRollEnabled", false).apply();
            // The reload button is hidden before the permission layout is re-evaluated, so it does
            // not stay visible while access is denied.
            reloadButton.setVisibility(View.INVISIBLE);
            checkAndDisplayPermissionLayoutView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the session check, so it is true even on the path that redirects
        // to Login.
        just_created = true;

        // With no session user the activity finishes before setContentView and ButterKnife.bind,
        // so no bound view or other view field is set on this path.
        if (getSessionUser() == null) {
            Log.e(TAG, "no session user... let's login");
            Intent intent = new Intent(this, Login.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
            finish();
        } else {
            // The member id is published globally before any views or content are set up.
            Pixo.memberId = getSessionUser().getId();

            setContentView(com.pelsara.pixo.R.layout.activity_home);
            // Binding must follow setContentView, because the annotated views are looked up in the
            // inflated layout.
            ButterKnife.bind(this);

            // Configuration is fetched only when none is cached, and the result is ignored through
            // an empty callback.
            if(Pixo.getAppInstance().getConfig() == null) {
                getConfiguration(new EmptyCallback());
            }

            // EventBus throws if the same subscriber registers twice, so registration is skipped
            // when an earlier pass has already registered this instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // getViews() runs before initContent(), after binding and EventBus registration.
            getViews();
            initContent();

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases skip
            // the request. The result arrives with request code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }
        }
    }

    public void processPendingIntent() {
        // The pending intent is dereferenced without a check, so this must only be called once one
        // has been set, or it throws NullPointerException.
        final Intent intent = Pixo.getAppInstance().getPendingIntent();
        Uri uri = intent.getData();
        if (uri != null && uri.getPath() != null) {
            Bundle bundle = new Bundle();
            String path = uri.getPath();
            // Keyword tests use contains() on the whole path, and the first match wins, so
            // reordering these branches changes routing for any path that holds more than one
            // keyword.
            if (path.contains("AlbumInvite")) {
                addAppEvent("pixo_album_invite_click", bundle);
                // The second argument is 0 for album invites and 1 for frame invites, matching the
                // values used for push-notification invites further down.
                getInviteApi(uri.getLastPathSegment(), 0);
            } else if (path.contains("FrameInvite")) {
                addAppEvent("pixo_frame_invite_click", bundle);
                getInviteApi(uri.getLastPathSegment(), 1);
            } else if (path.contains("SharedChannel")) {
                addAppEvent("pixo_shared_channel_click", bundle);
                // the last path segment is the channel id
                getSharedChannel(uri.getLastPathSegment());
            } else if (path.contains("MyAlbums")) {
                addAppEvent("pixo_my_albums_click", bundle);
                UiHelper.startHomeActivity(this);
            } else if (path.contains("VerifyEmail")) {
                // Every "/VerifyEmail/" in the path is removed and the rest is passed on, so
                // "/VerifyEmail/abc123" sends "abc123". The pattern has no regex metacharacters,
                // so replaceAll matches it literally.
                callVerifyEmailApi(path.replaceAll("/VerifyEmail/", ""));
            } else if (path.contains("ConnectATV")) {
                addAppEvent("pixo_connect_a_tv_click", bundle);

                UiHelper.startSelectTVActivity(this, true, false, true);
            } else if (path.contains("CreateAlbum")) {
                addAppEvent("pixo_create_album_click", bundle);

                // Source names are compared case-insensitively, so "flickr" and "Flickr" open the
                // same screen.
                final String source = uri.getQueryParameter("source");
                if (CommonUtility.isValid(source)) {
                    SourcesData.Source source1 = new SourcesData.Source();
                    source1.setName(source);

                    if (source1.getName().equalsIgnoreCase("Pinterest")) {
                        UiHelper.startNewAlbumByPintrestActivity(this, source1);
                    } else if (source1.getName().equalsIgnoreCase("Flickr")) {
                        UiHelper.startSourceAlbumActivity(this, source1);
                    } else if (source1.getName().equalsIgnoreCase("Facebook")) {
                        UiHelper.startSourceAlbumActivity(this, source1);
                    } else if (source1.getName().equalsIgnoreCase("Prime Photos")) {
                        UiHelper.startSourceAlbumActivity(this, source1);
                    } else if (source1.getName().equalsIgnoreCase("Pelsara")) {
                        UiHelper.startSourceAlbumActivity(this, source1);
                    } else if (source1.getName().equalsIgnoreCase("Google Photos")) {
                        UiHelper.startSourceAlbumActivity(this, source1);
                    } else if (source1.getName().equalsIgnoreCase("Instagram")) {
                        UiHelper.startNewInstagramAlbumActivity(this, source1, true);
                    }
                }
                // This finish() runs whenever the CreateAlbum branch is taken, even when the
                // source is missing or matches none of the names above and no activity has been
                // started.
                finish();
            } else if (path.contains("Subscribe")) {
                addAppEvent("pixo_subscribe_click", bundle);

                // The last path segment is sent as the email token before the subscription screen
                // opens.
                String email_token = uri.getLastPathSegment();
                callEmailClickApi(email_token);

                UiHelper.startNewSubscriptionActivity(this);
            } else if (path.contains("Community")) {
                addAppEvent("pixo_community_click", bundle);

                String email_token = uri.getLastPathSegment();
                callEmailClickApi(email_token);

                UiHelper.startHomeActivity(this, "community");
            }
        } else if (intent.getExtras() != null) {

            // An album_id extra takes precedence over frame_id, and both take precedence over
            // category. Within either id branch, a valid invite_id routes to the invite API
            // instead of the direct action.
            if (intent.hasExtra("album_id") && CommonUtility.isValid(intent.getStringExtra("album_id"))) {

                if (intent.hasExtra("invite_id") && CommonUtility.isValid(intent.getStringExtra("invite_id"))) {
                    getInviteApi(intent.getStringExtra("invite_id"), 0);

                } else {
                    String album_id = intent.getStringExtra("album_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("album_id", album_id);
                    addAppEvent("pixo_engagement_push_open", bundle);

                    // The album id is both logged with the push-open event and passed to the
                    // detail screen.
                    UiHelper.starMyActivityDetail(this, "share", album_id, null);
                }
            } else if (intent.hasExtra("frame_id") && CommonUtility.isValid(intent.getStringExtra("frame_id"))) {
                if (intent.hasExtra("invite_id") && CommonUtility.isValid(intent.getStringExtra("invite_id"))) {
                    getInviteApi(intent.getStringExtra("invite_id"), 1, intent.getStringExtra("frame_id"));
                } else {
                    // the notification must have triggered this
                    frameTriggerUpdate(intent.getStringExtra("frame_id"), "manager_added");
                }
            } else if (intent.hasExtra("category") && CommonUtility.isValid(intent.getStringExtra("category"))) {
                String category = intent.getStringExtra("category");

                if (category.equals("NUDGE")) {

                    Bundle bundle_nudge = new Bundle();

                    String target = intent.getStringExtra("target");
                    bundle_nudge.putString("target", target);

                    if (target.equals("first_instruction")) {
                        addAppEvent("pixo_nudge_push_open", bundle_nudge);
                        UiHelper.startSelectTVActivity(this, true, false, true);
                    } else if (target.equals("third_instruction")) {
                        addAppEvent("pixo_nudge_push_open", bundle_nudge);
                        UiHelper.startThirdTvInstructionActivity(this, "PUSH");
                    } else if (target.equals("youtube")) {
                        if (intent.hasExtra("video")) {
                            // The video extra is appended to the logged target before the event is
                            // sent, so target "youtube" with video "intro" is logged as
                            // "youtube_intro".
                            bundle_nudge.putString("target", bundle_nudge.getString("target") + "_" + intent.getStringExtra("video"));
                        }
                        addAppEvent("pixo_nudge_push_open", bundle_nudge);
                        UiHelper.startYoutubeLandingActivity(this, intent.getExtras());
                    } else if (target.equals("subscribe")) {
                        addAppEvent("pixo_nudge_push_open", bundle_nudge);
                        UiHelper.startNewSubscriptionActivity(this);
                    }
                } else if (category.equals("INVITE")) {

                } else if (category.equals("ALBUM")) {

                } else if (category.equals("FOLLOW")) {

                } else if (category.equals("FAVORITE")) {

                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle oldInstanceState) {
        super.onSaveInstanceState(oldInstanceState);
    }

}
