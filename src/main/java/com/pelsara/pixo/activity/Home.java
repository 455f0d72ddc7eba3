/*
 * Runs the signed-in home screen. onCreate checks for a session user and binds views, then
 * initContent starts MQTT, wires the buttons, drawer and tabs, and routes launch extras or a
 * pending deep link. onStart calls getFrames, whose result flows through onFrameListChanged,
 * setSessionToFrame and getPlaylist into loadAlbums and loadAlbum, which rebuild albumList and
 * fill the album and dailies containers. Frame status and trigger messages arrive through one
 * shared ReceiverGroup, and EventBus events posted elsewhere feed back into the same loaders.
 * onDestroy stops MQTT, closes Realm and unregisters from EventBus, in that order.
 */
package com.pelsara.pixo.activity;
import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.AlbumSort;
import com.pelsara.pixo.activity.album.EventBusAlbum;
import com.pelsara.pixo.activity.eventbus.EventBusAddNewAlbum;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusFrameStatus;
import com.pelsara.pixo.activity.eventbus.EventBusHideAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHomeRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHomeTabRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.eventbus.EventBusMissedAlbumTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusMissedPlaylistTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusProfileRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusReloadAlbums;
import com.pelsara.pixo.activity.eventbus.EventBusSourcesUpdate;
import com.pelsara.pixo.activity.eventbus.EventBusStopMqtt;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.model.EmailClickRequest;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.GetSharedChannelResponse;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.SourcesData.Source;
import com.pelsara.pixo.activity.model.VerifyEmailRequest;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.HiddenAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.navigation.MyProfileActivity;
import com.pelsara.pixo.activity.navigation.Notifications;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.activity.navigation.WalkThroughActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.TvFrameAdapter;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumSelectSourceAdapter;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.controller.frame.GetPlaylistController;
import com.pelsara.pixo.controller.frame.UpdateSettingsController;
import com.pelsara.pixo.fragment.Channels;
import com.pelsara.pixo.listener.AnimateNavigationListener;
import com.pelsara.pixo.listener.SimpleAnimatorListener;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.SubscribedResponse;
import com.pelsara.pixo.model.SuccessResponse;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.FrameDisplayModes;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.mqtt.PixoMqttConnection;
import com.pelsara.pixo.mqtt.callback.EmptyConnectCallback;
import com.pelsara.pixo.mqtt.topic.ClientTopic;
import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.mqtt.topic.ReceiverTopic;
import com.pelsara.pixo.mqtt.topic.SenderTopic;
import com.pelsara.pixo.mqtt.topic.receiver.FrameSettingsReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.PingReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.mqtt.topic.receiver.TriggerReceiver;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.util.SyncManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen shown to a logged-in member. It redirects to Login when no session exists, and
 * processPendingIntent routes deep links and push-notification extras to other screens.
 *
 * Home screen activity. It lists the user's albums and offers search, refresh, album creation,
 * subscription and TV connection.
 *
 * Home screen activity. It lists the session's frames, fills the dailies and album containers,
 * and reacts to frame triggers by reloading frames and albums.
 *
 * Main screen: hosts the navigation drawer and owns the MQTT session lifecycle, covering
 * connection, user, client and frame topics, the shared receiver group, and teardown on destroy or
 * logout.
 */
public class Home extends BaseActivity {
    private static final String TAG = "Home";
    /**
     * Duration in milliseconds of the slide-and-fade that TabSelector plays when tab content
     * appears or leaves.
     */
    private static final long ANIMATION_DURATION = 200;
    /**
     * Distance in dp; TabSelector converts it to pixels once with BitmapLoader.dpToPx and slides
     * the content of an unselected tab down by that amount.
     */
    private static final int TAB_CONTENT_ANIM_DIST = 200;
    private static final String TOPIC_CREATION_FAIL = "Could not create mqtt connection with server.";
    /**
     * Set by getFrames on the first successful frame load after onCreate. getPlaylist clears it
     * before posting SyncManager.startSync, so a non-empty playlist starts the sync once per
     * activity instance.
     */
    private boolean run_sync;

    /**
     * Filled by getChannels with the channel categories whose group equals "public"; getChannels
     * runs only on the first frame load after onCreate.
     */
    public ArrayList<ChannelCategories> community_data = new ArrayList<>();

    /**
     * Root of the main content. The drawer slide listener moves it sideways with the drawer, and
     * the logout path slides it off screen before signing out.
     */
    private CoordinatorLayout layout;
    /**
     * Frame control bar, visible only while a session frame exists: onStart and onFrameListChanged
     * show it, and clearFrameSelector hides it.
     */
    private LinearLayout bottom_button_bar;

    /**
     * Feeds the create-album source dialog. GetSourcesApi clears and refills it, and
     * showCreateAlbumDialog attaches it to the dialog's RecyclerView.
     */
    CreateAlbumSelectSourceAdapter sourceAdapter;

    @BindView(com.pelsara.pixo.R.id.txt_version_name)
    TextView txtVersionName;

    /**
     * The create-album source dialog, kept in a field so that a source click and a tap on the
     * dialog's own background can dismiss it.
     */
    AlertDialog alertDialog;

    /**
     * Shortcut back to the top of the album list; the scroll listener in getViews fades it in and
     * out.
     */
    @BindView(com.pelsara.pixo.R.id.back_to_top)
    ImageView back_to_top;

    /**
     * This view, llQuickMode, llResume, the exit and play/pause views below, displaynowLayout and
     * exitQuickviewLayout form the control bar's mode layouts. FrameStatusCallback and
     * SetFrameController switch between the quick, the Pixo.isPelsaraMode and the normal
     * play/pause layout.
     */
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

    /**
     * Its tag carries the play state, not just its image: onViewClicked compares the tag with
     * R.string.cd_pause to decide whether a tap sends pause or play, and FrameStatusCallback and
     * SetFrameController keep the tag updated.
     */
    @BindView(com.pelsara.pixo.R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;

    @BindView(com.pelsara.pixo.R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;

    @BindView(com.pelsara.pixo.R.id.btn_frame_next1)
    LinearLayout btnFrameNext;

    /**
     * Main album list view. finishGetAlbums, filterAlbum and loadAlbum draw into it, and its
     * layout manager supplies firstItemPos.
     */
    private AlbumContainer albumContainer;
    /**
     * Rebuilt from scratch by loadAlbums, patched by loadAlbum, and read by
     * checkAndDisplayPermissionLayoutView, showSearchIcon and TabSelector. It is null until the
     * first loadAlbums result arrives, and TabSelector calls getFrames when it finds it still
     * null.
     */
    OrderedRealmCollection<Album> albumList;

    @BindView(com.pelsara.pixo.R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;

    @BindView(com.pelsara.pixo.R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;

    @BindView(com.pelsara.pixo.R.id.options_dummy)
    ImageView optionsDummy;

    /**
     * Dailies row. Only Pixo.getPELSARAAlbum is drawn here, by loadAlbums, filterAlbum and
     * loadAlbum's dailies branch.
     */
    private AlbumContainer dailiesContainer;
    /**
     * Tab 0 is the albums tab. addTab inserts the dailies tab at index 1 only while there are
     * fewer than 3 tabs, and removeTab drops index 1 only when there are 3 or more, so the tab
     * count acts as the dailies flag.
     */
    private TabLayout homeTabs;
    TabItem dailiesTab;
    /**
     * Null until setupNavigationMenu runs from initContent, which is why onResume and
     * onBackPressed check it first.
     */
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
    /**
     * Set in updateFrameList: a click on the control bar image opens now playing with the latest
     * history, as long as the frame list it was built with is not empty.
     */
    private View.OnClickListener frameSelectorListener;
    /**
     * Outgoing MQTT topic of the active frame. startActiveFrame sets it after publishing an active
     * message, and stopActiveFrame publishes an inactive message on it and clears it.
     */
    private SenderTopic frameSenderTopic;
    /**
     * Incoming topic of the active frame. It is also stored in Pixo, and stopActiveFrame
     * unsubscribes through that stored copy.
     */
    private ReceiverTopic frameTopic;
    /**
     * Playlist window from the latest frame status message, one string per JSON entry; the control
     * bar click passes it to openNowPlaying.
     */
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
    /**
     * Built once inside startMqtt and reused afterwards. The same group is attached to the user,
     * client and frame topics, so a single set of callbacks handles all three.
     */
    private ReceiverGroup receivers;
    private ConstraintLayout refresh_layout;
    private ImageView reloadButton;
    private ProgressBar reloadSpinner;
    private RecyclerView rv_frames;
    private ImageView search_dark;
    private ImageView settingsButton;
    private ImageView subscribeButton;
    private LinearLayout tb_search;
    /**
     * Adapter of the frame picker list; it is recreated in getViews and refilled from framesList
     * whenever the picker opens or a frame trigger arrives.
     */
    private TvFrameAdapter tvFrameAdapter;
    private TextView tv_searchCancel;

    /**
     * Chooses what the search icon does. 0 opens the inline bar that filters the albums on this
     * screen. Any other value opens the community search screen instead.
     * 0 after showSearchIcon, 1 after hideSearchIcon.
     */
    int searchType = 0;
    /**
     * The "from" extra of the launch intent or of the latest onNewIntent. initContent and
     * onNewIntent branch on it, and getChannels selects the last tab when it equals "community".
     * onNewIntent can set it to null.
     */
    String fromType = "";
    private Activity activity = null;
    /**
     * Frames known to the session. It is refilled in place rather than replaced, so tvFrameAdapter
     * and the Realm selection updates keep working on the same list. selectedTvIndex indexes into
     * it.
     */
    private ArrayList<Frame> framesList = new ArrayList<>();
    /**
     * Passed to Settings as the "tvId" extra.
     */
    private int selectedTvIndex = 0;

    /**
     * The three flags below are copied from the latest IsSubscribed response and read by
     * connectATVButton. Before the first response all three are false, so a tap goes straight to
     * TV selection with its first flag set.
     */
    private boolean isTrialUser = false;
    private boolean isSubscribed = false;
    private boolean  isSubscriber = false;
    /**
     * Whole days until the trial's renews_on date, computed only for trial users. Integer division
     * truncates, so 5 days and 23 hours counts as 5, and a date already passed gives a negative
     * count.
     */
    private long daysLeftInTrial = 0;
    /**
     * Frame to select on the next frame load. It starts from the frameId extra, and
     * setSessionToFrame overwrites it with each frame it selects, so onStart reselects the frame
     * chosen last.
     */
    String newFrameId = null;
    /**
     * True from onCreate until the first successful frame list. That first load forces a server
     * refresh of albums, sets run_sync, and loads favourites and channels once.
     */
    private boolean just_created = false;

    /**
     * Set when getFrames has loaded albums; from then on onStart refetches frames without
     * reloading albums.
     */
    private boolean albums_loaded = false;

    /**
     * Baseline position for the back-to-top button. The scroll listener counts items from here,
     * not from position 0.
     * First fully visible row of the album list, updated after each redraw.
     */
    private int firstItemPos = 0;

    // Records the photos permission result and refreshes the sources or the permission layout
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Bundle bundle = new Bundle();
            addAppEvent("pixo_photos_perm_authorized", bundle);
            // The preference file name comes from PropertyManager's "shared_preferences" property;
            // every preference in this class uses that same file.
            getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit()
                    .putBoolean("cameraRollEnabled", true).apply();
            // Sources are refetched one second later through getSources(false, true) inherited
            // from BaseActivity, not right away inside the permission callback.
            new Handler().postDelayed(() -> getSources(false, true), 1000);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Bundle bundle = new Bundle();
            addAppEvent("pixo_photos_perm_denied", bundle);
            getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit()
                    .putBoolean("cameraRollEnabled", false).apply();
            // INVISIBLE keeps the reload button's space. checkAndDisplayPermissionLayoutView then
            // shows the without-permission panel if the albums tab is selected and the album list
            // is empty.
            reloadButton.setVisibility(View.INVISIBLE);
            checkAndDisplayPermissionLayoutView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the session check so the first getFrames from onStart treats its load as the
        // first one.
        just_created = true;

        // Without a session user the activity starts Login and finishes. All setup sits in the
        // else branch, so in that case no views are bound, no MQTT connection starts and nothing
        // registers with EventBus.
        if (getSessionUser() == null) {
            Log.e(TAG, "no session user... let's login");
            Intent intent = new Intent(this, Login.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
            finish();
        } else {
            // Pixo.memberId is set before any view or network work so the rest of the app sees the
            // current member from the start.
            Pixo.memberId = getSessionUser().getId();

            setContentView(com.pelsara.pixo.R.layout.activity_home);
            // ButterKnife must bind before getViews, because the listeners installed there use
            // bound fields such as back_to_top.
            ButterKnife.bind(this);

            // The configuration is fetched only when Pixo has none cached, and the EmptyCallback
            // ignores the result.
            if(Pixo.getAppInstance().getConfig() == null) {
                getConfiguration(new EmptyCallback());
            }

            // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
            // unregisters.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // getViews must run before initContent, since initContent and the code it calls use
            // the views found there.
            getViews();
            initContent();

            // From API 33 posting notifications needs a runtime permission, so it is requested
            // here with request code 1 when not yet granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }
        }
    }

    /**
     * Routes the intent stored by Pixo. A URI path wins over extras, and the path keywords are
     * tested in order with contains, so a path containing several keywords takes the first
     * matching branch.
     */
    public void processPendingIntent() {
        final Intent intent = Pixo.getAppInstance().getPendingIntent();
        Uri uri = intent.getData();
        if (uri != null && uri.getPath() != null) {
            Bundle bundle = new Bundle();
            String path = uri.getPath();
            // Type 0 makes getInviteApi open the album detail in invite mode; type 1 makes it show
            // the frame manager invite dialog.
            if (path.contains("AlbumInvite")) {
                addAppEvent("pixo_album_invite_click", bundle);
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
                // replaceAll strips every "/VerifyEmail/" from the path, so the path
                // "/VerifyEmail/abc123" sends the code "abc123".
                callVerifyEmailApi(path.replaceAll("/VerifyEmail/", ""));
            } else if (path.contains("ConnectATV")) {
                addAppEvent("pixo_connect_a_tv_click", bundle);

                UiHelper.startSelectTVActivity(this, true, false, true);
            } else if (path.contains("CreateAlbum")) {
                addAppEvent("pixo_create_album_click", bundle);

                // Only the name of the requested source is set on the Source built below, so the
                // screens started from here receive a source with no other fields.
                final String source = uri.getQueryParameter("source");
                if (CommonUtility.isValid(source)) {
                    SourcesData.Source requestedSource = new SourcesData.Source();
                    requestedSource.setName(source);

                    if (requestedSource.getName().equalsIgnoreCase("Pinterest")) {
                        UiHelper.startNewAlbumByPintrestActivity(this, requestedSource);
                    } else if (requestedSource.getName().equalsIgnoreCase("Flickr")) {
                        UiHelper.startSourceAlbumActivity(this, requestedSource);
                    } else if (requestedSource.getName().equalsIgnoreCase("Facebook")) {
                        UiHelper.startSourceAlbumActivity(this, requestedSource);
                    } else if (requestedSource.getName().equalsIgnoreCase("Prime Photos")) {
                        UiHelper.startSourceAlbumActivity(this, requestedSource);
                    } else if (requestedSource.getName().equalsIgnoreCase("Pelsara")) {
                        UiHelper.startSourceAlbumActivity(this, requestedSource);
                    } else if (requestedSource.getName().equalsIgnoreCase("Google Photos")) {
                        UiHelper.startSourceAlbumActivity(this, requestedSource);
                    } else if (requestedSource.getName().equalsIgnoreCase("Instagram")) {
                        UiHelper.startNewInstagramAlbumActivity(this, requestedSource, true);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                // This finish() runs only after one of the screens above has been started. A
                // missing source or one that matches none of the names above returns earlier.
                finish();
            } else if (path.contains("Subscribe")) {
                addAppEvent("pixo_subscribe_click", bundle);

                // The last path segment is reported as the email message id through
                // callEmailClickApi, whose result is only logged; the subscription screen opens
                // without waiting for it.
                String email_token = uri.getLastPathSegment();
                callEmailClickApi(email_token);

                UiHelper.startNewSubscriptionActivity(this);
            } else if (path.contains("Community")) {
                addAppEvent("pixo_community_click", bundle);

                // Same email click report as the Subscribe branch, then Home restarts with
                // "community" so getChannels selects the channels tab.
                String email_token = uri.getLastPathSegment();
                callEmailClickApi(email_token);

                UiHelper.startHomeActivity(this, "community");
            }
        } else if (intent.getExtras() != null) {

            // Push payload routing: album_id is checked first, then frame_id, then category. An
            // invite_id alongside either id turns the push into an invite lookup.
            if (intent.hasExtra("album_id") && CommonUtility.isValid(intent.getStringExtra("album_id"))) {

                if (intent.hasExtra("invite_id") && CommonUtility.isValid(intent.getStringExtra("invite_id"))) {
                    getInviteApi(intent.getStringExtra("invite_id"), 0);

                } else {
                    String album_id = intent.getStringExtra("album_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("album_id", album_id);
                    addAppEvent("pixo_engagement_push_open", bundle);

                    // Without an invite the album detail opens in "share" mode, and the album id
                    // is logged with the push-open event.
                    UiHelper.starMyActivityDetail(this, "share", album_id, null);
                }
            } else if (intent.hasExtra("frame_id") && CommonUtility.isValid(intent.getStringExtra("frame_id"))) {
                if (intent.hasExtra("invite_id") && CommonUtility.isValid(intent.getStringExtra("invite_id"))) {
                    // Passing the frame id lets an accepted manager invite refresh that frame
                    // through frameTriggerUpdate in SetInviteApi.
                    getInviteApi(intent.getStringExtra("invite_id"), 1, intent.getStringExtra("frame_id"));
                } else {
                    // the notification must have triggered this
                    frameTriggerUpdate(intent.getStringExtra("frame_id"), "manager_added");
                }
            } else if (intent.hasExtra("category") && CommonUtility.isValid(intent.getStringExtra("category"))) {
                String category = intent.getStringExtra("category");

                // NUDGE pushes open a screen chosen by the target extra; an unknown target logs
                // nothing and opens nothing.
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
                            // For youtube the logged target gets the video extra appended, so
                            // video "v1" logs the target "youtube_v1".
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Finds the views and installs the listeners that do not depend on frame or album data.
     */
    private void getViews() {

        activity = this;
        appBar = findViewById(R.id.app_bar);
        layout = findViewById(R.id.main_layout);
        options = findViewById(R.id.options_dark);
        fl_logo = findViewById(R.id.fl_logo);
        tb_search = findViewById(R.id.tb_search);
        darkFrameSelector = findViewById(R.id.btn_frame_selector_dark);
        tv_searchCancel = findViewById(R.id.tv_searchCancel);
        search_dark = findViewById(R.id.search_dark);
        et_search = findViewById(R.id.et_search);
        darkLogo = findViewById(R.id.dark_logo);
        albumContainer = findViewById(R.id.container_album);
        dailiesContainer = findViewById(R.id.container_dailies);
        homeTabs = findViewById(R.id.home_tabs);
        createAlbumButton = findViewById(R.id.btn_create_album);
        createAlbum = findViewById(R.id.create_album);
        allowPermission = findViewById(R.id.allow_permission);
        otherAlbumWithPermission = findViewById(R.id.other_album_with_permission);
        otherAlbumWithoutPermission = findViewById(R.id.other_album_without_permission);
        settingsButton = findViewById(R.id.favorites_tab);
        llcreateNewAlbum = findViewById(R.id.ll_create_album);
        subscribeButton = findViewById(R.id.btn_subscribe);
        connectATVButton = findViewById(R.id.btn_connect_a_tv);
        photos_icon_without_permission = findViewById(R.id.photos_icon_without_permission);
        photos_icon_with_permission = findViewById(R.id.photos_icon_with_permission);
        reloadButton = findViewById(R.id.reload_button);
        reloadSpinner = findViewById(R.id.reload_spinner);
        refresh_layout = findViewById(R.id.refresh_layout);
        lldailes = findViewById(R.id.ll_dailes);
        ll_frames = findViewById(R.id.ll_frames);
        iv_cross = findViewById(R.id.iv_cross);
        rv_frames = findViewById(R.id.rv_frames);
        control_bar_image_new = findViewById(R.id.control_bar_image_new);
        layout_without_permission = findViewById(R.id.layout_without_permission);
        layout_with_permission = findViewById(R.id.layout_with_permission);
        // The frame adapter is attached empty here; it gets frames only when the picker opens or a
        // frame trigger arrives.
        tvFrameAdapter = new TvFrameAdapter(this);
        rv_frames.setAdapter(tvFrameAdapter);
        bottom_button_bar = findViewById(R.id.bottom_button_bar);


        // searchType is set by showSearchIcon and hideSearchIcon as tabs change. Type 0 opens the
        // inline filter bar, focuses it and asks the input method to show the keyboard; any other
        // value opens community search.
        search_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (searchType == 0) {
                    reloadButton.setVisibility(View.GONE);
                    fl_logo.setVisibility(View.GONE);

                    tb_search.setVisibility(View.VISIBLE);

                    et_search.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    UiHelper.startSearchCommunityActivity(Home.this);
                }

            }
        });

        // Clearing the text also fires afterTextChanged with an empty string, which calls
        // loadAlbums(false) itself before the call at the end of this handler.
        tv_searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_search.setText(null);

                fl_logo.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
                tb_search.setVisibility(View.GONE);
                UiHelper.hideKeyboard(Home.this);
                loadAlbums(false);
            }
        });

        // Unless refreshpopup was stored as true through the dialog's checkbox, a tap shows
        // showRefreshMessageDialog, whose button then performs the same refresh as the branch
        // below.
        reloadButton.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            addAppEvent("pixo_refresh_albums", bundle);

            SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
            boolean refreshpopup = sharedPreferences.getBoolean("refreshpopup", false);
            if (refreshpopup) {
                reloadButton.setVisibility(View.GONE);
                reloadSpinner.setVisibility(View.VISIBLE);
                reloadSpinner.animate();
                getSources(true, false);
            } else {
                showRefreshMessageDialog(Home.this);
            }
        });



        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing
            }

            // Empty text restores the full list through loadAlbums. Any other text goes to
            // filterAlbum, whose Realm query ignores case anyway.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    loadAlbums(false);
                    return;
                }
                String filter = editable.toString().toLowerCase();
                filterAlbum(filter);

            }
        });



        // Settings receives the index of the selected frame as "tvId".
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Settings.class);
                intent.putExtra("tvId", selectedTvIndex);
                startActivity(intent);

            }
        });

        // A source's name decides which screen opens. The camera roll, internet and
        // link-new-source entries are matched against string resources, the others against fixed
        // names, all ignoring case. An unmatched name only dismisses the dialog.
        sourceAdapter = new CreateAlbumSelectSourceAdapter(this) {
            @Override
            protected void onItemClick(int pos, Object item) {
                super.onItemClick(pos, item);

                SourcesData.Source source = (SourcesData.Source) item;


                // The dialog is dismissed before any screen starts, so it is not left open behind
                // the next screen.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                if (source.getName().equalsIgnoreCase(getResources().getString(R.string.camera_roll))) {
                    //Camera Roll
                    UiHelper.startCameraRollActivity(Home.this, source, "home");
                } else if (source.getName().equalsIgnoreCase("Pinterest")) {
                    //Pinterest
                    UiHelper.startNewAlbumByPintrestActivity(Home.this, source);


                } else if (source.getName().equalsIgnoreCase("Flickr")) {
                    //Flickr
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Facebook")) {
                    //Facebook
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Prime Photos")) {
                    //Prime Photos
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Pelsara")) {
                    //Pelsara
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Google Photos")) {
                    //Google Photos
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Instagram")) {
                    //Instagram
                    UiHelper.startNewInstagramAlbumActivity(Home.this, source, true);
                }else if (source.getName().equalsIgnoreCase(getString(R.string.internet_source))) {
                    //Internet Source
                    UiHelper.startSearchInternetActivity(Home.this);
                }  else if (source.getName().equalsIgnoreCase(getString(R.string.link_new_photo_source))) {
                    // The link-new-source entry opens Sources with animate set to true, while the
                    // other Sources launches in this class pass false.
                    Intent albumSource = new Intent(Home.this, Sources.class);
                    albumSource.putExtra("animate", true);
                    mContext.startActivity(albumSource);
                }
            }
        };

        // Both create-album entry points, this button and llcreateNewAlbum, go through
        // GetSourcesApi and the source dialog.
        createAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSourcesApi();
            }
        });

        // On devices whose manufacturer is "google", ignoring case, this goes to the Google Photos
        // check. Elsewhere it opens a fixed gallery package when installed, then any app in
        // CATEGORY_APP_GALLERY, and falls back to an alert that leads to Sources.
        createAlbum.setOnClickListener(view -> {
            if (Build.MANUFACTURER.equalsIgnoreCase("google")) {
                checkGooglePhotosSource();
            } else {
                // Try the Samsung gallery first, then any gallery app
                Intent launchIntent = Home.this.getPackageManager().getLaunchIntentForPackage("com.sec.android.gallery3d");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                } else {
                    // makeMainSelectorActivity builds a selector intent for the gallery category;
                    // startActivity throws ActivityNotFoundException when no app handles it, and
                    // the catch turns that into the alert.
                    Intent intent = Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN,
                            Intent.CATEGORY_APP_GALLERY);
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            UiHelper.showAlertDialogForOneButton(Home.this, "Unable to open Gallery app. Enable Google Photos instead.", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent createNew = new Intent(Home.this, Sources.class);
                                    createNew.putExtra("animate", false);
                                    startActivity(createNew);
                                }
                            });
                        }
                    } else {
                        UiHelper.showAlertDialogForOneButton(Home.this, "Unable to open Gallery app. Enable Google Photos instead.", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent createNew = new Intent(Home.this, Sources.class);
                                createNew.putExtra("animate", false);
                                startActivity(createNew);
                            }
                        });
                    }

                }
            }
        });


        // API 33 replaced storage read access for photos with READ_MEDIA_IMAGES, so the requested
        // permission depends on the SDK level. checkAndDisplayPermissionLayoutView checks the same
        // split, and both paths share permissionlistener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            allowPermission.setOnClickListener(view -> TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.permission_msg)
                    .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .check());
        } else {
            allowPermission.setOnClickListener(view -> TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.permission_msg)
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check());
        }


        // Both "other album" buttons open Sources without animation, whether or not photo access
        // was granted.
        otherAlbumWithPermission.setOnClickListener(view -> {
            Intent createNew = new Intent(Home.this, Sources.class);
            createNew.putExtra("animate", false);
            startActivity(createNew);
        });

        otherAlbumWithoutPermission.setOnClickListener(view -> {
            Intent createNew = new Intent(Home.this, Sources.class);
            createNew.putExtra("animate", false);
            startActivity(createNew);
        });
        llcreateNewAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSourcesApi();
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                addAppEvent("pixo_subscribe_now_cta", bundle);

                UiHelper.startNewSubscriptionActivity(Home.this);
            }

        });

        // Uses the flags cached by the last IsSubscribed response in order: an active subscription
        // goes straight to TV selection, then a lapsed subscriber and then an expired trial get
        // the subscription dialog with different messages. With no flag set, selectTVShown is
        // saved and TV selection opens with its first flag true.
        connectATVButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                /*  Check sub  */

                Bundle bundle = new Bundle();
                addAppEvent("pixo_connect_a_tv_cta", bundle);

                if (isSubscribed) {
                    UiHelper.startSelectTVActivity(Home.this, false, false, true);
                    return;
                }

                if (isSubscriber) {


                    showSubscriptionDialog(getString(R.string.no_active_subscription));
                    return;
                }

                if (isTrialUser) {
                    showSubscriptionDialog(getString(R.string.trial_is_over));
                    return;
                }

                // The check only avoids writing a value that is already stored; selectTVShown ends
                // up true either way.
                SharedPreferences sharedPreverences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Home.MODE_PRIVATE);
                boolean isSelectTVHelperScreenShown = sharedPreverences.getBoolean("selectTVShown", false);
                if (!isSelectTVHelperScreenShown) {
                    sharedPreverences.edit().putBoolean("selectTVShown", true).apply();
                }
                UiHelper.startSelectTVActivity(Home.this, true, false, true);

            }
        });

        back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumContainer.smoothScrollToPosition(0);
            }
        });


        // Shows back_to_top once the first fully visible row is more than 7 rows past
        // firstItemPos. With a baseline of 0, row 8 gives 8 > 7 and fades the button in, while row
        // 7 hides it. The visibility checks stop the fade from restarting on every scroll event.
        albumContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) albumContainer.getLayoutManager());
                // This holds the first completely visible position. It is -1
                // when no item is fully visible, which makes itemPos negative and hides the
                // button.
                int firstCompletelyVisiblePosition = layoutManager != null ? layoutManager.findFirstCompletelyVisibleItemPosition() : 0;

                int itemPos = firstCompletelyVisiblePosition - firstItemPos;
                if (itemPos > 7) {
                    if (back_to_top.getVisibility() != View.VISIBLE) {
                        Animation fadeIn = AnimationUtils.
                                loadAnimation(Home.this, R.anim.fade_in);
                        back_to_top.setVisibility(View.VISIBLE);
                        back_to_top.setAnimation(fadeIn);
                    }
                } else {
                    if (back_to_top.getVisibility() != View.GONE) {
                        Animation fadeOut = AnimationUtils.
                                loadAnimation(Home.this, R.anim.fade_out);
                        back_to_top.setVisibility(View.GONE);
                        back_to_top.setAnimation(fadeOut);
                    }

                }


            }


        });
    }

    /**
     * Explains the refresh before running it. The button dismisses the dialog and runs the same
     * refresh as the reload button, and a ticked checkbox stores refreshpopup so later taps skip
     * the dialog.
     */
    public void showRefreshMessageDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnGotIt = dialog.findViewById(R.id.btn_got_it);
        final CheckBox checkbox = dialog.findViewById(R.id.donotshow);

        btnGotIt.setOnClickListener(view -> {
            dialog.dismiss();
            reloadButton.setVisibility(View.GONE);
            reloadSpinner.setVisibility(View.VISIBLE);
            reloadSpinner.animate();
            getSources(true, false);
        });
        // Only a checked state is written, so once stored the flag stays true until the
        // preferences are cleared, which logout does.
        checkbox.setOnClickListener(view -> {
            if (checkbox.isChecked()) {
                SharedPreferences sp = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                sp.edit().putBoolean("refreshpopup", true).apply();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the refresh dialog layout with the checkbox hidden and the learn-more row shown. The
     * dialog cannot be cancelled, so only its button closes it.
     */
    public void showLegacyGooglePhotosMessage(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dialogText = dialog.findViewById(R.id.dialog_text);
        Button btnGotIt = dialog.findViewById(R.id.btn_got_it);
        final CheckBox checkbox = dialog.findViewById(R.id.donotshow);
        LinearLayout learnMore = dialog.findViewById(R.id.ll_learn_more);


        dialogText.setText(getString(R.string.legacy_google_photos_msg));
        checkbox.setVisibility(View.GONE);
        learnMore.setVisibility(View.VISIBLE);

        btnGotIt.setOnClickListener(view -> dialog.dismiss());
        learnMore.setOnClickListener(view -> {
            UiHelper.LinkRedirect(Home.this, "https://photoframe.example/changes-to-google-photos/");
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the source list. A tap on the dialog's root layout dismisses it like an outside tap,
     * and the dialog is built only while the activity is not finishing.
     */
    private void showCreateAlbumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_create_alumb_select_source, null);
        alertDialogBuilder.setView(view);
        RecyclerView rcvSources = view.findViewById(R.id.rcv_sources);
        LinearLayout dialog_layout = view.findViewById(R.id.create_album_dialog);
        rcvSources.setAdapter(sourceAdapter);
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        if (!isFinishing()) {
            alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
        }


    }

    /**
     * Requests channel categories and keeps those whose group is "public". It then attaches a
     * hidden Channels fragment and, 200 ms later, selects the last tab if the screen was opened
     * from "community".
     */
    private void getChannels() {
        com.pelsara.pixo.api.request.GetChannelsRequest request = new GetChannelsRequest();
        request.setAction("GetCategories");

        Call<ChannelsResponse> responseCall = RetrofitService.getInstance(this).getApiInterface().getChannels(request);
        responseCall.enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                if (response.code() == 200) {
                    if (response.body().getCategories() != null) {
                        for (int i = 0; i < response.body().getCategories().size(); i++) {
                            if (response.body().getCategories().get(i).getGroup().equals("public")) {
                                community_data.add(response.body().getCategories().get(i));
                            }
                        }
                    }
                    // The fragment is attached on any 200 response, even when the body holds no
                    // categories.
                    setCommunityFragment();
                    // Retrofit delivers callbacks on the main thread on Android, so this Handler
                    // posts the delayed tab selection to the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The isValid check guards against a null fromType, which onNewIntent
                            // sets when the new intent has no "from" extra.
                            if(CommonUtility.isValid(fromType))if (fromType.equalsIgnoreCase("community")) {
                                homeTabs.getTabAt(homeTabs.getTabCount() - 1).select();
                            }

                        }
                    },200);

                }
            }


            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {

            }
        });

    }

    /**
     * replace() followed by hide() in one transaction adds the Channels fragment invisibly, and
     * TabSelector's getLinkedView later returns its view. commitAllowingStateLoss lets the commit
     * go through even after onSaveInstanceState, since this runs from a network callback.
     */
    private void setCommunityFragment() {
        if (UiHelper.isActivityAlive(this)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


            Channels fragmentCommunity = new Channels();
            fragmentTransaction.replace(R.id.channels_fragment, fragmentCommunity);
            fragmentTransaction.hide(fragmentCommunity);
            fragmentTransaction.commitAllowingStateLoss();

        }

    }

    /**
     * Runs on every return to the screen: it shows the control bar when a session frame exists and
     * refetches frames, loading albums with them only until albums_loaded is set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getSessionFrame() != null) {
            bottom_button_bar.setVisibility(View.VISIBLE);

        } else {
            bottom_button_bar.setVisibility(View.GONE);
        }

        // newFrameId holds the frame selected last, so returning to the screen reselects it.
        getFrames(newFrameId, !albums_loaded);

    }

    /**
     * Unlinks only the first entry of Pixo.sourcesWithErrors per call; finishGetAlbums calls this
     * only when the list is non-empty.
     */
    private void handleSourceErrors() {
        unlinkSourceApi(Pixo.sourcesWithErrors.get(0));
    }

    /**
     * The frameId and from extras replace the stored values, even with null. calendar refetches
     * frames with albums and shows the reminder; manager_added and frame_added run
     * frameTriggerUpdate with the types manager_added and updated. setIntent is not called, so
     * getIntent() elsewhere still returns the intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("Home", "### onNewIntent");
        super.onNewIntent(intent);
        newFrameId = intent.getStringExtra("frameId");
        fromType = intent.getStringExtra("from");
        if (fromType != null) {
            if (fromType.equalsIgnoreCase("calendar")) {
                getFrames(newFrameId, true);
                showCalendarReminderDialog();
            } else if (fromType.equalsIgnoreCase("manager_added")) {
                if (newFrameId != null) {
                    frameTriggerUpdate(newFrameId, "manager_added");
                }
            } else if (fromType.equalsIgnoreCase("frame_added")) {
                if (newFrameId != null) {
                    frameTriggerUpdate(newFrameId, "updated");
                }
            }
        }

    }

    /**
     * The drawer is closed without animation on every resume. The legacy Google Photos flag is set
     * to false before its message shows, so the message appears once each time the flag is raised.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (navigationDrawer != null) {
            navigationDrawer.closeDrawer(drawer, false);
        }

        if (getLegacyGooglePhotosEnabled()) {
            setLegacyGooglePhotosEnabled((false));
            showLegacyGooglePhotosMessage(Home.this);
        }
    }

    /**
     * Order matters here. MQTT starts before the buttons and drawer are wired, and the tab
     * listener is added before anything can change tabs. Only then does the from extra pick a
     * follow-up screen, and a pending deep link is processed only when no from value matched.
     */
    private void initContent() {
        Log.d("Home", "### initContent");
        try {

            // dialog comes from BaseActivity. It is shown here and dismissed later by
            // updateFrameList, clearFrameSelector or the failure path of getFrames; exceptions
            // while showing it are ignored.
            if (dialog != null && UiHelper.isActivityAlive(Home.this)) {
                dialog.show();
            }
        } catch (Exception e) {

        }

        // Nothing is playing until a frame status message says otherwise.
        Pixo.isBottomTvPlaying = false;
        final Intent intent = getIntent();
        // The extras are copied only when present, so the field defaults stay in place otherwise.
        if (intent.hasExtra("frameId")) newFrameId = intent.getStringExtra("frameId");
        if (intent.hasExtra("from")) {
            fromType = intent.getStringExtra("from");
        }
        startMqtt();
        setupButtons();
        setupNavigationMenu();
        homeTabs.addOnTabSelectedListener(new TabSelector());

        txtVersionName.setText(Pixo.getVersionName());
        SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);

        if (fromType != null && fromType.equalsIgnoreCase("connect_a_tv")) {
            sharedPreferences.edit().putBoolean("selectTVShown", true).apply();
            //onboarding flow
            if (Pixo.onboardingSubscription) {
                Pixo.onboardingSubscription = false;
                UiHelper.startSelectTVActivity(this, false, false, false);
            } else {
                UiHelper.startSelectTVActivity(this, true, false, false);
            }
        } else if (fromType != null && fromType.equalsIgnoreCase("welcome")) {
            // valueShown is stored before the value screen opens.
            sharedPreferences.edit().putBoolean("valueShown", true).apply();
            UiHelper.startValueAddOneActivity(this);
        } else if (fromType != null && fromType.equalsIgnoreCase("calendar")) {
            showCalendarReminderDialog();

        } else if (Pixo.getAppInstance().isPendingIntentAvailable()) {
            Pixo.getAppInstance().setPendingIntentAvailable(false);
            processPendingIntent();
        }

    }

    /**
     * Accepting logs an event and calls addEventToCalendar from BaseActivity; declining logs a
     * different event and dismisses. The dialog cannot be cancelled any other way.
     */
    private void showCalendarReminderDialog() {
        UiHelper.showCustomDialogWith(Home.this, getString(R.string.app_name), "Add a calendar reminder to connect your TV!", "Add reminder", "No, thanks",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();

                        addAppEvent("pixo_set_reminder_dash_add_calendar", bundle);
                        addEventToCalendar(888);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();

                        addAppEvent("pixo_set_reminder_dash_no_thanks", bundle);


                        dialog.dismiss();
                    }
                }, false);
    }

    /**
     * Reads albums from AlbumController without a refresh and narrows them with a Realm contains
     * query on name that ignores case, so "beach" matches "Beach Trip". Unlike loadAlbums it adds
     * no bookmark or quick albums, no playlist filter and no add-albums tile.
     */
    private void filterAlbum(String search) {

        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);
        albumController.getAllAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // 257: album list data type
                if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    try {
                        Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                        RealmResults<Album> onlineAlbums = albumResponse.getList();
                        RealmResults<Album> albumRealmResults;
                        // The text watcher never passes an empty string because it handles that
                        // case itself, but this branch keeps the method usable with one.
                        if (search.length() == 0) {
                            albumRealmResults = albumResponse.getList();
                        } else {
                            albumRealmResults = onlineAlbums.where().contains("name", search, Case.INSENSITIVE).findAll();
                        }
                        OrderedRealmCollection<Album> onlineAlbum = new RealmList<>();
                        OrderedRealmCollection<Album> onlineArchiveAlbum = new RealmList<>();
                        // The search filters only the main row; the dailies row always shows all
                        // of Pixo.getPELSARAAlbum.
                        if (com.pelsara.pixo.Pixo.getPELSARAAlbum != null && com.pelsara.pixo.Pixo.getPELSARAAlbum.size() > 0) {
                            for (Album album : com.pelsara.pixo.Pixo.getPELSARAAlbum) {
                                onlineArchiveAlbum.add(album);
                            }
                        }
                        onlineAlbum.addAll(albumRealmResults);
                        // The filtered list replaces the container contents, and the scroll
                        // baseline is taken again so back_to_top counts rows from the new first
                        // row.
                        albumContainer.setupLayout(onlineAlbum, "home");
                        LinearLayoutManager mlayoutManager = (LinearLayoutManager) albumContainer.getLayoutManager();
                        if (mlayoutManager != null) {
                            firstItemPos = mlayoutManager.findFirstCompletelyVisibleItemPosition();
                        }

                        dailiesContainer.setupLayout(onlineArchiveAlbum, "home");

                        // If the filtered results hold the album named by the launch extra
                        // album_id, that album opens and the extra is removed, so it opens only
                        // once.
                        if (Home.this.getIntent().hasExtra("album_id")) {
                            String albumId = getIntent().getStringExtra("album_id");

                            for (int i=0;i<albumRealmResults.size();i++){
                                if(albumRealmResults.get(i).getId().equals(albumId)){
                                    getIntent().removeExtra("album_id");
                                    startActivity(new Intent(Home.this, AlbumDetailsNew.class).putExtra("album_id", albumId));
                                    return;
                                }
                            }

                        }

                    } catch (Exception e) {
                        Log.e("Home", "error handling albums response", e);
                    }
                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album List", response.getMessage()));
            }
        });

    }

    /**
     * Used for the channels tab and for tabs with empty text. Search then opens community search,
     * the album controls and permission panels are hidden, and an open search bar is cleared and
     * closed.
     */
    void hideSearchIcon() {
        searchType = 1;
        search_dark.setVisibility(View.VISIBLE);
        if (darkLogo.getVisibility() == View.VISIBLE) {
            options.setVisibility(View.INVISIBLE);
            optionsDummy.setVisibility(View.INVISIBLE);

        } else {
            options.setVisibility(View.INVISIBLE);
            optionsDummy.setVisibility(View.INVISIBLE);
        }

        createAlbumButton.setVisibility(View.GONE);
        llcreateNewAlbum.setVisibility(View.GONE);
        refresh_layout.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        layout_with_permission.setVisibility(View.GONE);
        layout_without_permission.setVisibility(View.GONE);
        // Clearing the text fires the watcher, which reloads the full album list.
        if (tb_search.getVisibility() == View.VISIBLE) {
            et_search.setText(null);

            fl_logo.setVisibility(View.VISIBLE);
            tb_search.setVisibility(View.GONE);

        }
    }

    /**
     * Type 0 is the dailies tab, where the create and refresh controls stay hidden. Any other
     * value is an album tab: the refresh row and options button show, the reload button only when
     * albumList has items, and the permission panel is rechecked after 500 ms.
     */
    void showSearchIcon(int type) {
        options.setVisibility(View.INVISIBLE);
        optionsDummy.setVisibility(View.INVISIBLE);

        searchType = 0;
        search_dark.setVisibility(View.VISIBLE);
        createAlbumButton.setVisibility(View.GONE);
        if (type == 0) {
            llcreateNewAlbum.setVisibility(View.GONE);
            reloadButton.setVisibility(View.GONE);
            reloadSpinner.setVisibility(View.GONE);

        } else {
            llcreateNewAlbum.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.VISIBLE);
            if (albumList != null && !albumList.isEmpty()) {
                reloadButton.setVisibility(View.VISIBLE);
            }
            options.setVisibility(View.VISIBLE);
            optionsDummy.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(this::checkAndDisplayPermissionLayoutView, 500);


        }


    }

    /**
     * Reloads one album with a server refresh and without a frame id; trigger handlers and the
     * delete refresh use it.
     */
    private void loadAlbum(String starredAlbumId) {
        loadAlbum(starredAlbumId, true, null);
    }

    /**
     * Fetches one album and patches the list on screen instead of rebuilding it.
     * AlbumController.getInstance returns a shared controller, so the refresh flag is set
     * immediately before the request that uses it.
     */
    private void loadAlbum(String starredAlbumId, boolean refresh, String frame_id) {

        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(refresh);

        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // 256: single album data type
                if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                    try {
                        Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                        Album updated_album_bookmark_quick = albumResponse.getItem();
                        // Precondition: albumList was built by loadAlbums. If it was not, the size
                        // call throws and the catch at the end logs the error.
                        int prev_album_count = albumList.size();
                        Log.e("Home", "loadAlbum() -- prev_album_count = " + prev_album_count);
                        int current_album_pos = 0;
                        int new_album_count = 0;
                        int album_diff = 0;
                        boolean album_added = false;
                        OrderedRealmCollection<Album> onlineAlbum = new RealmList<>();


                        // A null or id-less result means the album is gone, so it is removed from
                        // albumList together with any Realm objects that are no longer valid, and
                        // the container is redrawn.
                        if (updated_album_bookmark_quick == null || updated_album_bookmark_quick.getId().isEmpty()) {
                            albumList.removeIf(album -> !album.isValid() || album.getId().equalsIgnoreCase(starredAlbumId));
                            albumContainer.setupLayout(albumList, "trigger");
                            return;
                        }


                        // A new album that is not a dailies type is not inserted directly. Instead
                        // the list is rebuilt from Realm, so the album lands in its name-sorted
                        // position.
                        if (albumList != null && !updated_album_bookmark_quick.getType().equals("PELSARA_LATEST") && !updated_album_bookmark_quick.getType().equals("PELSARA_ARCHIVE")) {
                            if (!albumList.contains(updated_album_bookmark_quick)) {
                                Log.d("Home", "Adding new album to the list");
                                // Realm query for the visible albums sorted by name. The excluded
                                // types and hidden albums are filtered out, one group covers the
                                // session member's own album types, and the other covers other
                                // members' local, source, upload and feed albums.
                                onlineAlbum.addAll(RealmManager.getRealm().where(Album.class).
                                        notEqualTo("type", "DELETED").
                                        notEqualTo("type", "PELSARA_LATEST").
                                        notEqualTo("type", "PELSARA_ARCHIVE").
                                        notEqualTo("type", "BOOKMARK").
                                        notEqualTo("type", "QUICKVIEW").
                                        notEqualTo("hidden", "true").
                                        beginGroup().
                                        equalTo("memberId", getSessionUser().getId()).
                                        and().beginGroup().
                                        equalTo("type", "LOCAL").
                                        or().equalTo("type", "SOURCE").
                                        or().equalTo("type", "UPLOAD").
                                        or().equalTo("type", "FEED").
                                        or().equalTo("type", "CHANNEL").
                                        or().equalTo("type", "DELETE").
                                        endGroup().endGroup().
                                        or().beginGroup().
                                        notEqualTo("memberId", getSessionUser().getId()).
                                        and().beginGroup().
                                        equalTo("type", "LOCAL").
                                        or().equalTo("type", "SOURCE").
                                        or().equalTo("type", "UPLOAD").
                                        or().equalTo("type", "FEED").
                                        endGroup().endGroup().findAll().
                                        sort("name", Sort.ASCENDING));


                                // Each bookmark or quick album is removed and reinserted at index
                                // 0, so they end up on top in reverse order; A then B ends as B,
                                // A.
                                for (Album album : com.pelsara.pixo.Pixo.getBookMarkQuickAlbum) {
                                    onlineAlbum.remove(album);
                                    onlineAlbum.add(0, album);
                                }

                                if (getSessionFrame() != null) {
                                    List<String> playlist_ids = new ArrayList<String>();
                                    Playlist playlist = getSessionFrame().getPlaylist();
                                    if (playlist != null) {

                                        Log.e("Home", "Playlst = " + playlist.getAlbumIds().toString());
                                        for (RealmString albumId : playlist.getAlbumIds()) {
                                            playlist_ids.add(albumId.getValue());
                                        }
                                    } else Log.e("Home", "Playlst is null!");

                                    // With a session frame, other members' unshared albums stay
                                    // only when the frame's playlist holds them, the same rule
                                    // loadAlbums applies.
                                    onlineAlbum.removeIf(album -> (!album.getMemberId().equals(getSessionUser().getId())) && (album.getShareType().isEmpty()) && !playlist_ids.contains(album.getId()));

                                }
                                // The add-albums tile goes last, as in loadAlbums.
                                Album a = new Album();
                                a.setId("new album");
                                a.setType("ADDALBUMS");
                                onlineAlbum.add(a);
                                album_added = true;
                            }
                        }


                        // PELSARA_LATEST and PELSARA_ARCHIVE updates redraw only the dailies row from
                        // Pixo.getPELSARAAlbum and leave the main list unchanged.
                        if (updated_album_bookmark_quick.getType().equals("PELSARA_LATEST") || updated_album_bookmark_quick.getType().equals("PELSARA_ARCHIVE")) {

                            // The dailies row is rebuilt from the current Pixo.getPELSARAAlbum,
                            // not from the fetched album.
                            OrderedRealmCollection<Album> onlineArchiveAlbum = new RealmList<>();

                            if (com.pelsara.pixo.Pixo.getPELSARAAlbum != null && com.pelsara.pixo.Pixo.getPELSARAAlbum.size() > 0) {
                                onlineArchiveAlbum.addAll(com.pelsara.pixo.Pixo.getPELSARAAlbum);
                            }

                            dailiesContainer.setupLayout(onlineArchiveAlbum, "trigger");


                            return;
                        }

                        Log.e("Home", "loadAlbum() -- album_added = " + album_added);
                        // album_diff compares the rebuilt size with the old one. Exactly one more
                        // means a single insert at the new album's index, so 12 listed and 13
                        // rebuilt inserts one row; any other difference replaces albumList's
                        // contents and redraws it.
                        if (album_added){
                            new_album_count = onlineAlbum.size();
                            Log.e("Home", "loadAlbum() -- new_album_count = " + new_album_count);

                            current_album_pos = onlineAlbum.indexOf(updated_album_bookmark_quick);
                            album_diff = new_album_count - prev_album_count;
                            Log.e("Home", "loadAlbum() -- album_diff = " + album_diff);
                            if (album_diff == 1) {
                                albumContainer.addItem(current_album_pos, updated_album_bookmark_quick);
                            } else {
                                albumList.clear();
                                albumList.addAll(onlineAlbum);
                                albumContainer.setupLayout(albumList, "trigger");
                            }
                        } else{
                            // An album already listed is updated in place at its current index,
                            // without reordering.
                            current_album_pos = albumList.indexOf(updated_album_bookmark_quick);
                            albumContainer.updateItem(current_album_pos, updated_album_bookmark_quick);
                        }
                        // Inserts and updates can move the rows, so the scroll baseline is taken
                        // again.
                        LinearLayoutManager mlayoutManager = (LinearLayoutManager) albumContainer.getLayoutManager();
                        if (mlayoutManager != null) {
                            firstItemPos = mlayoutManager.findFirstCompletelyVisibleItemPosition();
                        }


                    } catch (Exception e) {
                        Log.e("Home", "error handling albums response", e);
                    }
                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album List", response.getMessage()));
            }
        }, starredAlbumId, frame_id);
    }

    /**
     * Called by this class and by the event handlers; it skips the hidden-album lookup.
     */
    @Override
    protected void loadAlbums(boolean refresh) {
        loadAlbums(refresh, false);
    }

		/**
		 * Loads all albums and fills the album and dailies containers.
		 *
		 * @param refresh         Passed to the album controller to force a refresh
		 * @param getHiddenAlbums If true, hidden albums are fetched before finishing, else the albums are shown right away
		 */
	protected void loadAlbums(final boolean refresh, final boolean getHiddenAlbums) {
		// Progress shows until the list is ready: finishGetAlbums stops it, as do the error paths
		// below.
		UiHelper.startProgress(Home.this, false);
		AlbumController albumController = AlbumController.getInstance(Home.this);
		albumController.setRefresh(refresh);
		albumController.getAllAlbums(new com.pelsara.pixo.callback.Callback() {
			@Override
			public void onCompletion(com.pelsara.pixo.callback.Response response) {
				Log.e("Home", "onCompletion called for loadAlbums -- refresh = " + refresh + " getHiddenAlbums = " + getHiddenAlbums);
				if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
					try {
						RealmResults<Album> albumRealmResults = ((Album.AlbumResponse) response).getList();
						// albumList is replaced with a new RealmList on each result, so the album
						// container keeps showing the previous list until finishGetAlbums calls
						// setupLayout again.
						albumList = new RealmList<>();
						OrderedRealmCollection<Album> get_pelsara_albums = new RealmList<>();
						if (Pixo.getPELSARAAlbum != null && Pixo.getPELSARAAlbum.size() > 0) {
							get_pelsara_albums.addAll(Pixo.getPELSARAAlbum);
						}
						// The bookmarked picture ids are rebuilt here: cleared, then refilled
						// asynchronously by loadBookmarkPictures for each non-quick bookmark
						// album.
						Pixo.bookmarkedImagesUUidsArray.clear();
						if (Pixo.getBookMarkQuickAlbum != null && Pixo.getBookMarkQuickAlbum.size() > 0) {
							for (Album album : Pixo.getBookMarkQuickAlbum) {
								// QUICKVIEW albums are listed only while at least one frame is
								// known; other bookmark albums are always added, ahead of the
								// regular albums.
								if (!album.getType().equalsIgnoreCase("QUICKVIEW")) {
									albumList.add(album);
									loadBookmarkPictures(album.getId());
								}
								else{
									if(framesList.size()>0){
										albumList.add(album);
									}
								}
							}
						}
						albumList.addAll(albumRealmResults);
						// With an active frame, keep only own albums, shared albums and albums in the frame's playlist
						if (BaseActivity.getSessionFrame() != null) {
							ArrayList<String> playlstAlbumids = new ArrayList<>();
							Playlist playlst = BaseActivity.getSessionFrame().getPlaylist();
							if (playlst != null) {
								Log.e("Home", "Playlst = " + playlst.getAlbumIds().toString());
								for (RealmString rs : playlst.getAlbumIds())
									playlstAlbumids.add(rs.getValue());
							} else {
								Log.e("Home", "Playlst is null!");
							}
							albumList.removeIf(s -> {
								// An album stays when the session user owns it, when it has a
								// share type, or when the frame's playlist holds it.
								boolean selectionCriteria = s.getMemberId().equals(BaseActivity.getSessionUser().getId()) ||
										!s.getShareType().isEmpty() || playlstAlbumids.contains(s.getId());
								return !selectionCriteria;
							});
						}

						Log.d("Home", "GetAlbum results = " + albumList.toString());
						// The add-albums tile is appended only to a non-empty list, so an empty
						// result leaves albumList empty and checkAndDisplayPermissionLayoutView
						// can show a permission panel.
						if (albumList != null && albumList.size() > 0) {
							Album albumRealm = new Album();
							albumRealm.setId("new album");
							albumRealm.setType("ADDALBUMS");
							albumList.add(albumRealm);
						}

						reloadSpinner.clearAnimation();
						// The reload button is hidden on the dailies tab and shown on every other
						// tab once the spinner stops.
						if (getSelectedTab().equals("DAILIES")) {
							reloadSpinner.setVisibility(View.GONE);
							reloadButton.setVisibility(View.GONE);
						} else {
							reloadSpinner.setVisibility(View.GONE);
							reloadButton.setVisibility(View.VISIBLE);
						}
						UiHelper.stopProgress(Home.this);
						// With getHiddenAlbums set, the list is shown only after the hidden albums
						// are marked. getHiddenAlbums then either calls finishGetAlbums or reruns
						// loadAlbums(false), which shows the list.
						if (getHiddenAlbums) {
							// Mark hidden albums before showing the list
							getHiddenAlbums();
						} else {
							finishGetAlbums();
						}

						// The dailies row is filled right away, even while the hidden lookup is
						// still running.
						dailiesContainer.setupLayout(get_pelsara_albums, "home");

						// Opens the album named by the launch extra album_id when the results
						// contain it, and removes the extra so it opens only once.
						if(getIntent().hasExtra("album_id")) {
							for (int i = 0; i < albumRealmResults.size(); ++i) {
								if (albumRealmResults.get(i).getId().equals(getIntent().getStringExtra("album_id"))) {
									String albumId = getIntent().getStringExtra("album_id");
									getIntent().removeExtra("album_id");
									startActivity(new Intent(Home.this, AlbumDetailsNew.class).putExtra("album_id", albumId));
									break;
								}
							}
						}
					} catch (Exception e) {
						Log.e("Home", "error handling albums response", e);
						UiHelper.stopProgress(Home.this);
					}
				} else {
					// A non-error response of another type only stops the progress indicator.
					if (response.isError())
						onFailure(response);
					else
						UiHelper.stopProgress(Home.this);
				}
			}

			@Override public void onFailure(com.pelsara.pixo.callback.Response response) {
				UiHelper.stopProgress(Home.this);
				Log.w("Home", getString(R.string.w_cannot_load, "Album List", response.getMessage()));
			}
		});
	}

	/**
	 * Asks the server for the member's hidden albums and flags each one found in Realm with hidden
	 * "true". If any changed it posts EventBusAlbum and reloads the list; otherwise it shows the
	 * list as already built.
	 */
	@Override
	protected void getHiddenAlbums() {
		GetAlbumRequest mGetAlbumRequest = new GetAlbumRequest();
		mGetAlbumRequest.setAction("GetAlbum");
		mGetAlbumRequest.setMember_id(getSessionUser().getId());
		mGetAlbumRequest.setHidden_only("true");
		RetrofitService.getInstance(getBaseContext()).getApiInterface().getHiddenAlbums(mGetAlbumRequest)
				.enqueue(new retrofit2.Callback<HiddenAlbumResponse>() {
					@Override
					public void onResponse(Call<HiddenAlbumResponse> call, retrofit2.Response<HiddenAlbumResponse> response) {
						boolean isAlbumUpdated = false;
						if (response.code() == 200 && response.body() != null) {
							List<HiddenAlbumResponse.AlbumsBean> albums = response.body().getAlbums();
							Realm realm = RealmManager.getRealm();
							for (HiddenAlbumResponse.AlbumsBean albumObject : albums) {
								Album album = realm.where(Album.class).equalTo("id", albumObject.getAlbum()).findFirst();
								if (album != null) {
									// Each album is written in its own transaction.
									realm.executeTransaction(r -> {
										album.setHidden("true");
										r.insertOrUpdate(album);
									});
									isAlbumUpdated = true;
								}
							}
							if (isAlbumUpdated) {
								EventBus.getDefault().post(new EventBusAlbum(null, 3));
								// loadAlbums(false) skips the hidden lookup, so this reload cannot
								// loop back here.
								loadAlbums(false);
							} else {
								finishGetAlbums();
							}

						} else {
							// Any non-200 response or a null body still shows the list already
							// built.
							finishGetAlbums();
						}
					}

					@Override
					public void onFailure(Call<HiddenAlbumResponse> call, Throwable t) {
						finishGetAlbums();
					}
				});
	}

	/**
	 * Shows albumList in albumContainer, takes the scroll baseline again and resolves source
	 * errors. The reload control follows the selected tab and stays hidden on the dailies tab.
	 */
	private void finishGetAlbums() {
		reloadSpinner.clearAnimation();
		if (getSelectedTab().equals("DAILIES")) {
			reloadSpinner.setVisibility(View.GONE);
			reloadButton.setVisibility(View.GONE);
		} else {
			reloadSpinner.setVisibility(View.GONE);
			reloadButton.setVisibility(View.VISIBLE);
		}
		UiHelper.stopProgress(Home.this);
		checkAndDisplayPermissionLayoutView();
		albumContainer.setupLayout(albumList, "home");
		LinearLayoutManager mlayoutManager = (LinearLayoutManager) albumContainer.getLayoutManager();
		if(mlayoutManager!=null) {
			firstItemPos = mlayoutManager.findFirstCompletelyVisibleItemPosition();
		}
		if (Pixo.sourcesWithErrors.size() > 0)
			handleSourceErrors();
	}

	/**
	 * Compares the stored local albums with the device's local albums, reloads the albums
	 * and starts a sync when the session playlist has albums.
	 *
	 * @return the device's local album ids
	 */
	@Override
	protected ArrayList<String> getLocalAlbums() {
		// Collects the ids of the stored LOCAL albums with an empty share type.
		ArrayList<String> albumListUuids = new ArrayList<>();
		Realm realm = RealmManager.getRealm();
		RealmResults<Album> localAlbums = realm.where(Album.class)
				.equalTo("type", "LOCAL").and().equalTo("shareType", "")
				.findAll();


		for (Album a : localAlbums) {
			albumListUuids.add(a.getId());
		}
		ArrayList<String> localAlbumsUuid = super.getLocalAlbums();
		// Both lists are sorted in place so compareAlbumLists receives them in the same order.
		Collections.sort( albumListUuids );
		Collections.sort( localAlbumsUuid );
		compareAlbumLists(albumListUuids, localAlbumsUuid);
		// Runs the hidden-album lookup before the list appears.
		loadAlbums(false, true);
		if (getSessionPlaylist() != null && getSessionPlaylist().getAlbumIds().size() > 0) {
			// A sync starts only when the session playlist holds albums; it is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					SyncManager.getInstance().startSync();
				}
			});
		}
		// showRefreshToast comes from BaseActivity and decides whether the refreshed-albums
		// snackbar appears.
		if (showRefreshToast) {
			showSnackbar();
		}
		return localAlbumsUuid;
	}

	/**
	 * Long snackbar anchored to albumContainer, with a transparent tint and a rounded background
	 * on its centred text view.
	 */
	private void showSnackbar() {
		Snackbar snackbar = Snackbar.make(albumContainer, getString(R.string.album_refreshed), Snackbar.LENGTH_LONG);
		snackbar.setBackgroundTint(Color.TRANSPARENT);
		Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
		layout.setPadding(15, 0, 15, 0);
		TextView tv = (TextView) snackbar.getView().findViewById(com.appsflyer.R.id.snackbar_text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._14sdp_reference));
		tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		tv.setBackground(AppCompatResources.getDrawable(Home.this,R.drawable.rounded_corners));

		snackbar.setAnchorView(albumContainer);
		snackbar.show();
	}

	/**
	 * Acts on the albums tab only, which is tab 0. A non-empty albumList shows the list; an empty
	 * one hides it and shows one of two panels depending on photo read permission, using the same
	 * SDK 33 split as allowPermission. On any other tab both panels stay hidden.
	 */
	private void checkAndDisplayPermissionLayoutView() {
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean permissionStatus = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ?
				TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES) : TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

		// On devices whose manufacturer does not contain "google", both panel icons switch to the
		// alternate gallery drawable.
		if (!manufacturer.toLowerCase().contains("google")) {
			photos_icon_without_permission.setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.samsung_photos_icon));
			photos_icon_with_permission.setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.samsung_photos_icon));

		}
		layout_with_permission.setVisibility(View.GONE);
		layout_without_permission.setVisibility(View.GONE);
		if (homeTabs.getTabAt(0).isSelected()) {
			if (albumList != null && !albumList.isEmpty()) {
				reloadButton.setVisibility(View.VISIBLE);
				albumContainer.setVisibility(View.VISIBLE);
				layout_with_permission.setVisibility(View.GONE);
				layout_without_permission.setVisibility(View.GONE);
				return;
			} else {
				if (permissionStatus) {
					layout_with_permission.setVisibility(View.VISIBLE);
					layout_without_permission.setVisibility(View.GONE);
				} else {
					reloadButton.setVisibility(View.INVISIBLE);
					layout_with_permission.setVisibility(View.GONE);
					layout_without_permission.setVisibility(View.VISIBLE);
				}
				albumContainer.setVisibility(View.GONE);
			}
		}


	}

	/**
	 * Requests frame display options with a server refresh; on success only the response message
	 * is logged.
	 */
	private void loadDisplayModes() {
		GetFrameController frameController = GetFrameController.getInstance(Home.this);
		frameController.setRefresh(true);
		frameController.getFrameOptions(new com.pelsara.pixo.callback.Callback() {
			@Override public void onCompletion(com.pelsara.pixo.callback.Response response) {
				if (!response.isError() && response instanceof FrameDisplayModes.FrameDisplayModesResponse
						&& response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
					Log.e("Home", ((FrameDisplayModes.FrameDisplayModesResponse) response).getMessage());

				} else if (response.isError()) {
					onFailure(response);
				}
			}

			@Override public void onFailure(com.pelsara.pixo.callback.Response response) {
				Log.w("Home", S.get("w_cannot_load", new Object[]{"Frame Options", response.getMessage()}));
			}
		});
	}

	/**
	 * Refetches all frames from the server and then drives frame selection, the session frame list
	 * and, when get_albums is true, the album load. Without a network it only shows the
	 * no-internet message.
	 */
	private void getFrames(final String newFrameId, final boolean get_albums) {
		Log.e("Home", "getFrames called -- newFrameId = " + newFrameId + " get_albums = " + get_albums);
		if (CommonUtility.isNetworkAvailable(Home.this)) {
			GetFrameController frameController = GetFrameController.getInstance(Home.this);
			frameController.setRefresh(true);
			frameController.getAllFrames(new com.pelsara.pixo.callback.Callback() {
				@Override
				public void onCompletion(com.pelsara.pixo.callback.Response response) {
					if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
						RealmResults<Frame> frameRealmResults = ((Frame.FrameResponse) response).getList();
						// framesList and the shared Pixo.frameArrayList are cleared and refilled
						// in place; the shared list is refilled only when it exists.
						framesList.clear();
						if (frameRealmResults != null && frameRealmResults.size() > 0) {
							framesList.addAll(frameRealmResults);
							if(Pixo.frameArrayList != null) {
								Pixo.frameArrayList.clear();
								Pixo.frameArrayList.addAll(framesList);
							}

							if (just_created)
								run_sync = true;
							// newFrameId picks the frame to select; onFrameListChanged falls back
							// to the first frame when it is null or unknown.
							onFrameListChanged(framesList, newFrameId);
						} else {
							clearFrameSelector();
						}


						// The session frame list is set even when it is empty.
						BaseActivity.setSessionFrameList(framesList);
						if (get_albums) {
							albums_loaded = true;
							loadAlbums(just_created);
						}

						// just_created is cleared after the first pass, so only the first load
						// refreshes albums from the server, and favourites and channels load once.
						// The subscription check that follows runs on every successful frame load.
						if (just_created) {
							just_created = false;
							loadFavAlbums();
							getChannels();
						}
						/* Check subscription status */
						GetIsSubscribed(0);

					} else {
						onFailure(response);
					}


				}

				@Override
				public void onFailure(com.pelsara.pixo.callback.Response response) {
					// A 403 means the session was rejected, so login opens. Other failures only
					// dismiss the dialog shown by initContent or setFrameAdapter.
					if (response.getResponseCode() == 403) {
						UiHelper.startLoginActivity(Home.this, false);
					} else {
						if (dialog != null && UiHelper.isActivityAlive(Home.this))
							dialog.dismiss();
					}
				}
			});
		} else {
			CommonUtility.showNoInternetMessage(Home.this);
		}
	}

	/**
	 * Reloads the frame list after a frame trigger and updates the session frame and albums.
	 *
	 * @param frame_id The frame that triggered the update
	 * @param type     The trigger type: updated, removed, manager_added or manager_removed
	 */
	private void frameTriggerUpdate(final String frame_id, final String type) {
		// The owner id must be read before the refetch, because a removed frame may no longer be
		// valid once it returns. A one-element array lets the if block assign it while the
		// callback can still read it.
		final String[] member_id = {""};
		if (type.equalsIgnoreCase("removed") || type.equalsIgnoreCase("manager_removed")) {
			Frame frame = RealmManager.getRealm().where(Frame.class).equalTo("id", frame_id).findFirst();
			if (frame != null && frame.isValid()) {
				member_id[0] = frame.getMember_id();
			}
		}
		GetFrameController frameController = GetFrameController.getInstance(Home.this);
		frameController.setRefresh(true);
		frameController.getFrame(frame_id, new com.pelsara.pixo.callback.Callback() {
			@Override
			public void onCompletion(com.pelsara.pixo.callback.Response response) {
				if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
					Frame updatedFrame = (Frame) ((Frame.FrameResponse) response).getObject();
					Realm realm = RealmManager.getRealm();
					// framesList is rebuilt from all Realm frames sorted by label, and the picker
					// adapter is refilled with it.
					RealmResults<Frame> frameRealmResults = realm.where(Frame.class).sort("label", Sort.ASCENDING).findAll();
					framesList.clear();
					framesList.addAll(frameRealmResults);
					tvFrameAdapter.clearAll();
					tvFrameAdapter.setData(framesList);
					if (updatedFrame != null && updatedFrame.isValid()) {
						Log.e("Home", "Frame " + frame_id + " is valid -- trigger type:" + type + "...");
						// An update to a frame other than the session frame switches the session
						// to it and reloads albums, with a server refresh when another member owns
						// the frame. An update to the session frame, or one with no session frame,
						// just stores the new copy.
						if (type.equalsIgnoreCase("updated")) {
							Frame sessionFrame = BaseActivity.getSessionFrame();
							if (sessionFrame != null && sessionFrame.isValid() && !sessionFrame.getId().equals(updatedFrame.getId())) {
								onFrameListChanged(framesList, updatedFrame.getId());
								loadAlbums(!updatedFrame.getMember_id().equals(BaseActivity.getSessionUser().getId()));
							} else {
								BaseActivity.setSessionFrame(updatedFrame);
							}
						} else if (type.equalsIgnoreCase("manager_added")) {
							// A frame newly managed by the user becomes the session frame, and
							// albums reload with a server refresh.
							onFrameListChanged(framesList, updatedFrame.getId());
							loadAlbums(true);
						} else if (type.equalsIgnoreCase("manager_removed")) {
							Log.e("Home", "Manager removed and object is valid...sessionUser owns it...remove manager albums");
							// Local and source albums of other members that are not shared
							RealmResults<Album> managerAlbums = realm.where(Album.class).beginGroup()
									.equalTo("type", "LOCAL").or().equalTo("type", "SOURCE").endGroup().and()
									.notEqualTo("memberId", BaseActivity.getSessionUser().getId()).and()
									.isEmpty("shareType").findAll();
							if (!managerAlbums.isEmpty()) {
								realm.executeTransaction(r -> managerAlbums.deleteAllFromRealm());
							}
							loadAlbums(false);
						}
					} else {
						Log.e("Home", "Frame " + frame_id + " is not valid -- trigger type:" + type + "...");
						if (framesList.isEmpty()) {
							Log.e("Home", "Frame list is empty...");
							stopActiveFrame(frame_id, member_id[0]);
							BaseActivity.setSessionFrame(null);
							BaseActivity.setSessionFrameList(new ArrayList<>());
							BaseActivity.setSessionPlaylist(null);
							clearFrameSelector();
							if (type.equalsIgnoreCase("manager_removed")) {
								RealmResults<Album> memberAlbums = realm.where(Album.class)
										.equalTo("memberId", member_id[0]).and()
										.equalTo("shareType", "").findAll();
								if (memberAlbums != null && memberAlbums.size() > 0) {
									realm.executeTransaction(r -> memberAlbums.deleteAllFromRealm());
								}
							}
							loadAlbums(false);
							return;
						}
						Log.e("Home", "Frame list is not empty...");
						// Otherwise the first frame by label is the fallback. updated only makes
						// it the session frame; removed and manager_added stop the old frame's
						// topics with its owner id and select the fallback.
						Frame firstFrame = framesList.get(0);
						if (type.equalsIgnoreCase("updated")) {
							BaseActivity.setSessionFrame(firstFrame);
						} else if (type.equalsIgnoreCase("removed") || type.equalsIgnoreCase("manager_added")) {
							onFrameListChanged(framesList, firstFrame.getId(), frame_id, member_id[0]);
							loadAlbums(false);
						} else if (type.equalsIgnoreCase("manager_removed")) {
							// manager_removed also deletes the former owner's unshared albums, and
							// albums reload only when any were deleted.
							onFrameListChanged(framesList, firstFrame.getId(), frame_id, member_id[0]);
							RealmResults<Album> memberAlbums = realm.where(Album.class)
									.equalTo("memberId", member_id[0]).and()
									.equalTo("shareType", "").findAll();
							if (memberAlbums != null && memberAlbums.size() > 0) {
								realm.executeTransaction(r -> memberAlbums.deleteAllFromRealm());
								loadAlbums(false);
							}
						}
					}
				} else {
					onFailure(response);
				}
			}

			@Override
			public void onFailure(com.pelsara.pixo.callback.Response response) {
				Log.e("Home", "GetFrame failed...response = " + response.getMessage());
			}
		});
	}

    /**
     * Returns the screen to the no-frame state: dailies tab removed, selector and settings hidden,
     * logo shown, shared frame list cleared and nothing marked as playing.
     */
    private void clearFrameSelector() {
        Pixo.isBottomTvPlaying = false;
        if (Pixo.frameArrayList != null) {
            Pixo.frameArrayList.clear();
        }
        removeTab("");
        darkFrameSelector.setVisibility(View.GONE);
        settingsButton.setVisibility(View.INVISIBLE);
        bottom_button_bar.setVisibility(View.GONE);
        darkLogo.setVisibility(View.VISIBLE);
        if (UiHelper.isActivityAlive(Home.this))
            dialog.dismiss();
    }

    /**
     * Selects a frame without an explicit active frame to stop.
     */
    private void onFrameListChanged(final List<Frame> list, final String frameId) {
        onFrameListChanged(list, frameId, null, null);
    }

    /**
     * Passing both an active frame id and its member id stops that frame explicitly. Otherwise the
     * session frame is stopped only when it differs from frameId.
     */
    private void onFrameListChanged(final List<Frame> list, String frameId, String activeFrameId, String activeFrameMemberId) {
        if (activeFrameId != null && activeFrameMemberId != null) {
            stopActiveFrame(activeFrameId, activeFrameMemberId);
        } else {
            // stop the active frame if the session frame is not the selected frame
            Frame frame = getSessionFrame();
            if (frame != null && frame.isValid() && !frame.getId().equals(frameId))
                stopActiveFrame();
        }
        // A single frame is selected directly and the selector arrow is removed. With several
        // frames the arrow shows and frameId picks the frame, falling back to the first. An empty
        // list skips selection.
        if (list.size() == 1) {
            settingsButton.setVisibility(View.INVISIBLE);
            darkFrameSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            darkLogo.setVisibility(View.INVISIBLE);
            bottom_button_bar.setVisibility(View.VISIBLE);
            darkFrameSelector.setVisibility(View.VISIBLE);
            darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(list.get(0).getLabel()).toString().toUpperCase());
            selectedTvIndex = 0;
            setSessionToFrame(list.get(0));
        } else if (list.size() > 1) {
            settingsButton.setVisibility(View.INVISIBLE);
            darkLogo.setVisibility(View.INVISIBLE);
            bottom_button_bar.setVisibility(View.VISIBLE);
            darkFrameSelector.setVisibility(View.VISIBLE);
            darkFrameSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_down_arrow, 0);
            Frame frameToSelect = null;
            // frameId must match an id in list; with ids [a, b, c] and frameId "b",
            // selectedTvIndex becomes 1.
            if (CommonUtility.isValid(frameId) && (frameToSelect = list.stream().filter((frame) -> frame.getId().equals(frameId)).findFirst().orElse(null)) != null) {
                selectedTvIndex = list.indexOf(frameToSelect);
                darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(frameToSelect.getLabel()).toString().toUpperCase());
                setSessionToFrame(frameToSelect);
            } else {
                selectedTvIndex = 0; // Start first Frame.
                // If the first frame's label is null, the session frame is left unchanged.
                if (list.get(0).getLabel() != null) {
                    darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(list.get(0).getLabel()).toString().toUpperCase());
                    setSessionToFrame(list.get(0));
                }
            }
        }
        // Realm does not allow a transaction to start while another is open on the same instance,
        // so updateFrameList is retried every 200 ms until the open one ends.
        Realm realm = RealmManager.getRealm();
        if (realm.isInTransaction()) {
            final Handler handler;
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (realm.isInTransaction()) {
                        handler.postDelayed(this, 200);
                    } else {
                        updateFrameList(realm, list);
                    }
                }
            }, 200);
        } else {
            updateFrameList(realm, list);
        }
    }

    /**
     * Marks the selected frame in Realm, drops invalid frames from framesList, reloads albums,
     * makes the control bar open now playing, and starts the MQTT frame topics for the session
     * frame.
     */
    private void updateFrameList(Realm realm, List<Frame> list) {
        realm.executeTransaction(realm1 -> {
                    for (int i = 0; i < framesList.size(); i++) {
                        Frame frame1 = framesList.get(i);
                        if (frame1 != null && frame1.isValid()) {
                            framesList.get(i).setSelected(false);
                        } else {
                            // remove(i--) steps the index back, so the element that shifts into
                            // slot i is checked next instead of skipped.
                            framesList.remove(i--);
                        }
                    }
                    // selectedTvIndex was computed as an index into list. This relies on framesList
                    // holding the frames in the same order.
                    Frame frame1 = framesList.get(selectedTvIndex);
                    if (frame1 != null && frame1.isValid()) {
                        framesList.get(selectedTvIndex).setSelected(true);
                    } else {
                        framesList.remove(frame1);
                    }
                }
        );

        loadAlbums(false);
        frameSelectorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openNowPlaying gets the latest history and the id of the clicked view.
                if (list.size() > 0) {
                    openNowPlaying(history, v.getId());
                }
            }
        };
        control_bar_image_new.setOnClickListener(frameSelectorListener);
        // The frame topics start only after the session frame was set by setSessionToFrame.
        startActiveFrame(getSessionFrame());
        if (dialog != null) {
            if (UiHelper.isActivityAlive(Home.this))
                dialog.dismiss();
        }
    }

    /**
     * The dailies tab appears only when the session user owns the frame and the frame has pelsara
     * mode enabled.
     */
    private void setSessionToFrame(Frame frame) {
        // Frame ownership and its mode flag decide whether the dailies tab is added or removed.
        if (frame.getMember_id().equals(getSessionUser().getId()) && frame.isPelsara_mode_enabled())
            addTab(getString(R.string.home_tab_dailies));
        else {
            removeTab("");
        }
        // The chosen frame id is stored in newFrameId and in preferences as default_frame_id, and
        // then its playlist is fetched.
        setSessionFrame(frame);
        newFrameId = frame.getId();
        getSharedPreferences().edit().putString("default_frame_id", frame.getId()).apply();
        getPlaylist();
    }

    /**
     * Fetches the session frame's playlist outside any trigger.
     */
    private void getPlaylist() {
        getPlaylist(null, false);
    }

    /**
     * Fetches a frame's playlist and reconciles the cached albums. The previous album ids are read
     * from the stored Realm playlist before the request; afterwards new ids are fetched, dropped
     * ids reloaded, and other members' cached albums deleted when the playlist becomes empty.
     */
    private void getPlaylist(String frameIdFromTrigger, boolean fromTrigger) {
        Log.e("Home", "-- getPlaylist -- for frame id = " + frameIdFromTrigger + " fromTrigger =" + fromTrigger);
        try {
            ArrayList<String> prePlaylistAlbums = new ArrayList<>();
            Realm realm1 = RealmManager.getRealm();
            Playlist preplaylist = realm1.where(Playlist.class).equalTo("frameId", frameIdFromTrigger != null ? frameIdFromTrigger : (getSessionFrame() != null ? getSessionFrame().getId() : null)).findFirst();

            if(preplaylist != null) {
                for (RealmString ra : preplaylist.getAlbumIds()) {
                    prePlaylistAlbums.add(ra.getValue());
                }
            }

            Log.e("Home", "-- getPlaylist -- prePlaylistAlbums = " + prePlaylistAlbums);

            final String playlistFrameId;
            // A trigger fetches the playlist only when it is for the session frame; a trigger for
            // any other frame returns. Without a frame id the session frame is used, and with no
            // session frame there is nothing to fetch.
            if (frameIdFromTrigger != null) {
                if (fromTrigger) {
                    if (getSessionFrame() != null && getSessionFrame().getId().equals(frameIdFromTrigger)) {
                        playlistFrameId = getSessionFrame().getId();
                    } else {
                        return;
                    }
                } else {
                    playlistFrameId = frameIdFromTrigger;
                }
            } else {
                if (getSessionFrame() != null) {
                    playlistFrameId = getSessionFrame().getId();
                } else {
                    return;
                }
            }
            ArrayList<String> albumIds = new ArrayList<>();
            GetPlaylistController.getExistingInstance().getPlaylist(playlistFrameId, new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
                    if (!response.isError() && response instanceof Playlist.PlaylistResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                        try {
                            Playlist.PlaylistResponse playlistResponse = (Playlist.PlaylistResponse) response;
                            final Playlist playlist = playlistResponse.getItem();
                            // The session playlist is set before it is attached to the session
                            // frame in Realm.
                            setSessionPlaylist(playlist);

                            ///Check for items deleted from playlist on the server.
                            RealmList<RealmString> newPlaylistAlbumIds = playlistResponse.getItem().getAlbumIds();

                            Realm playlistRealm = RealmManager.getRealm();
                            final Frame frame = getSessionFrame();
                            // The playlist is written to the current session frame inside a
                            // transaction, and copyToRealmOrUpdate stores the frame with it.
                            playlistRealm.executeTransaction(realm -> {
                                        frame.setPlaylist(playlist);
                                        realm.copyToRealmOrUpdate(frame);
                                 }
                            );

                            if (newPlaylistAlbumIds != null && newPlaylistAlbumIds.isValid()) {
                                // An empty playlist clears the now-playing image and the session
                                // playlist. If the previous playlist was also empty, every other
                                // member's unshared local or source album is deleted; otherwise
                                // only previously listed albums that no other frame's playlist
                                // holds are deleted, when they are other members' unshared local
                                // or source albums.
                                if (newPlaylistAlbumIds.isEmpty()) {
                                    Log.d("Home", "-- getPlaylist -- playlist is empty");
                                    Pixo.nowPlayingAlbumlargeImage = "";
                                    setSessionPlaylist(null);

                                    if (prePlaylistAlbums.isEmpty()) {
                                        RealmResults<Album> albumsToUncache = playlistRealm
                                                .where(Album.class).beginGroup()
                                                .equalTo("type", "LOCAL")
                                                .or()
                                                .equalTo("type", "SOURCE")
                                                .endGroup()
                                                .and()
                                                .notEqualTo("memberId", getSessionUser().getId())
                                                .and()
                                                .isEmpty("shareType")
                                                .findAll();
                                        if (!albumsToUncache.isEmpty()) {
                                            playlistRealm.executeTransaction(realm -> albumsToUncache.deleteAllFromRealm());
                                        }
                                    } else {
                                        for (String id : prePlaylistAlbums) {
                                            Album a = playlistRealm
                                                    .where(Album.class)
                                                    .equalTo("id", id)
                                                    .findFirst();
                                            if (a != null) {
                                                boolean unusedByOtherFrames = true;

                                                for (Frame f : playlistRealm
                                                        .where(Frame.class).findAll()) {
                                                    if (!f.getId().equals(frame.getId())) {
                                                        Playlist mPlaylist = f.getPlaylist();
                                                        if (mPlaylist != null) {

                                                            RealmList<RealmString> aIds = mPlaylist.getAlbumIds();
                                                            if (aIds.contains(new RealmString(id))) {
                                                                unusedByOtherFrames = false;
                                                                continue;
                                                            }
                                                        }
                                                        Log.e("Home", "Playlist is null!");
                                                    }
                                                }

                                                if (unusedByOtherFrames) {
                                                    if (a.getType().equals("LOCAL") || a.getType().equals("SOURCE")) {
                                                        if (!a.getMemberId().equals(getSessionUser().getId())) {
                                                            if (a.getShareType().isEmpty()) {
                                                                playlistRealm.executeTransaction(realm -> a.deleteFromRealm());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The list reloads after the deletions so removed albums leave
                                    // the screen.
                                    loadAlbums(false);
                                } else {
                                    Log.d("Home", "-- getPlaylist -- playlist is not empty");
                                    // For each album id in the new playlist: a cached album
                                    // already in the previous playlist is refreshed with the frame
                                    // id only for a trigger on a managed frame; a cached album new
                                    // to the playlist is loaded without refresh; an uncached one
                                    // is fetched with refresh when the frame has managers or is
                                    // shared as "Frame Manager".
                                    for (RealmString albumId : newPlaylistAlbumIds) {
                                        albumIds.add(albumId.getValue());

                                        Album aAlbum = playlistRealm
                                                .where(Album.class)
                                                .equalTo("id", albumId.getValue()).findFirst();
                                        if (aAlbum != null) {
                                            Log.d("Home", "-- getPlaylist -- album exists in realm... id = " + aAlbum.getId());
                                            if (prePlaylistAlbums.contains(aAlbum.getId())) {
                                                Log.d("Home", "-- getPlaylist -- album exists in previous playlist");
                                                if (fromTrigger) {
                                                    if (frame.getShare_type().equalsIgnoreCase("Frame Manager")) {
                                                        Log.d("Home", "-- MANAGER -- calling getAlbums for " + aAlbum.getId());
                                                        loadAlbum(aAlbum.getId(), true, frame.getId());
                                                    }
                                                }
                                            } else {
                                                Log.d("Home", "-- getPlaylist -- album does not exist in previous playlist... call getAlbums");
                                                if (albumList != null) {
                                                    loadAlbum(aAlbum.getId(), false, null);
                                                }
                                            }
                                        } else {
                                            Log.d("Home", "-- getPlaylist -- album does not exist in realm... id = " + albumId.getValue());
                                            Log.d("Home", "-- getPlaylist -- managers size = " + frame.getManagers().size());
                                            Log.d("Home", "-- getPlaylist -- share type = " + frame.getShare_type());
                                            if (frame.getManagers().size() > 0 || frame.getShare_type().equalsIgnoreCase("Frame Manager")) {
                                                Log.d("Home", "-- calling getAlbums for " + albumId.getValue());
                                                loadAlbum(albumId.getValue(), true, frame.getId());
                                            }
                                        }
                                    }

                                    // Albums that left the playlist are loaded again so the list
                                    // drops or updates them; a refresh is requested only for
                                    // triggers on a managed frame.
                                    for (String aId : prePlaylistAlbums) {
                                        Album a = playlistRealm
                                                .where(Album.class)
                                                .equalTo("id", aId).findFirst();
                                        if (a != null && !albumIds.contains(a.getId())) {
                                            Log.d("Home", "-- getPlaylist -- album no longer in playlist.. calling getAlbums for " + aId);
                                            boolean isManagerFrame = false;
                                            if (fromTrigger) {
                                                if (frame.getShare_type().equalsIgnoreCase("Frame Manager")) {
                                                    isManagerFrame = true;
                                                }
                                            }
                                            loadAlbum(a.getId(), isManagerFrame, null);
                                        }
                                    }
                                    // run_sync is consumed once, so the first non-empty playlist
                                    // after onCreate starts the sync.
                                    if (run_sync) {
                                        run_sync = false;
                                        Handler syncHandler = new Handler(Looper.getMainLooper());
                                        syncHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SyncManager.getInstance().startSync();
                                            }
                                        });
                                    }
                                }
                            } else {
                                Log.e("Home", "-- getPlaylist -- playlist is null or invalid");
                            }
                        } catch (Exception e) {
                            Log.e("Home", "error handling playlist response", e);
                        }
                    }
                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                }
            });
        } catch (Exception e) {
            // Exceptions while preparing the request are logged as a warning.
            Log.w("Home", S.get(R.string.w_trigger_failed, "No GetPlaylistController"), e);
        }
    }

    private void setupButtons() {
        // Opens the album sort screen without a transition animation.
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                addAppEvent("PixoAppMyAlbumsEllipses", bundle);
              startActivity(new Intent(Home.this, AlbumSort.class));
                overridePendingTransition(0, 0);
            }
        });

        // hide the frame list container
        iv_cross.setOnClickListener(view -> {
            ll_frames.setVisibility(View.GONE);
        });

        // The frame picker opens only with two or more frames. The adapter is refilled and the
        // current frame is marked selected inside a Realm transaction, because setSelected writes
        // a managed Realm object.
        darkFrameSelector.setOnClickListener(view -> {
            if (framesList.size() > 1) {
                ll_frames.setVisibility(View.VISIBLE);
                tvFrameAdapter.clearAll();
                tvFrameAdapter.setData(framesList);
                Realm realm = RealmManager.getRealm();
                realm.executeTransaction(realm1 -> {
                    framesList.get(selectedTvIndex).setSelected(true);
                });
                setFrameAdapter();
            }
        });
    }

    /**
     * On a frame click only that frame is marked selected, the selector label is updated and the
     * picker closes. Then the old frame's topics stop before the session switches and the new
     * frame's topics start; stopActiveFrame reads the session frame to build the topic it
     * unsubscribes, so it must run first. A frame with a null label stops after the selection is
     * marked.
     */
    private void setFrameAdapter() {
        tvFrameAdapter.setOnTvClickListener(new TvFrameAdapter.OnTvChangeClick() {
            @Override
            public void onTvClick(int position) {
                if (dialog != null) {
                    dialog.show();
                }
                selectedTvIndex = position;
                Realm realm = RealmManager.getRealm();
                realm.executeTransaction(realm1 -> {
                    for (int i = 0; i < framesList.size(); i++) {
                        framesList.get(i).setSelected(false);
                    }

                    framesList.get(selectedTvIndex).setSelected(true);
                });
                String frameTitle = framesList.get(selectedTvIndex).getLabel();
                if (frameTitle != null) {
                    darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(frameTitle).toString().toUpperCase());
                    tvFrameAdapter.notifyDataSetChanged();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ll_frames.setVisibility(View.GONE);
                    Pixo.nowPlayingAlbumlargeImage = "";

                    runOnUiThread(new Runnable() {
                        public void run() {
                            stopActiveFrame();

                            // now we set the session to the clicked frame...
                            setSessionToFrame(framesList.get(selectedTvIndex));

                            startActiveFrame(getSessionFrame());

                            loadAlbums(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * stopMqtt runs before destroySessionData because it reads the session frame to unsubscribe
     * and publish the inactive message. Realm is closed afterwards and EventBus is unregistered
     * last before super.
     */
    @Override
    protected void onDestroy() {
        stopMqtt();
        destroySessionData();
        RealmManager.close();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Wires the drawer and its menu rows, then loads the avatar.
     */
    private void setupNavigationMenu() {
        navigationDrawer = findViewById(R.id.navigation_drawer);
        drawer = findViewById(R.id.drawer_view);
        ImageView menu = findViewById(R.id.btn_menu);
        ImageView back = findViewById(R.id.btn_back);
        ImageView user_avatar = findViewById(R.id.nav_user_avatar);
        LinearLayout ll_profile = findViewById(R.id.ll_profile);
        LinearLayout ll_sources = findViewById(R.id.ll_sources);
        LinearLayout ll_google_photos = findViewById(R.id.ll_add_google_album);
        LinearLayout ll_notification = findViewById(R.id.ll_notification);
        LinearLayout ll_walkthrough = findViewById(R.id.ll_walkthorugh);
        LinearLayout ll_subscription = findViewById(R.id.ll_subscription);
        LinearLayout ll_support = findViewById(R.id.ll_support);
        LinearLayout ll_logout = findViewById(R.id.ll_logout);
        LinearLayout ll_connecttv = findViewById(R.id.ll_connect_tv);



      menu.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Bundle properties = new Bundle();
              addAppEvent("PixoMenuDrawer", properties);
              navigationDrawer.openDrawer(drawer);
          }
      });


      // The content slides with the drawer by the drawer width times slideOffset, so a 300 px
      // drawer at 0.5 moves it 150 px. Scrim colour 0 leaves the content undimmed.
      navigationDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                float slideX = drawerView.getWidth() * slideOffset;
                layout.setTranslationX(slideX);
            }
        });
        navigationDrawer.setScrimColor(0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.closeDrawer(drawer);
            }
        });


        // AnimateNavigationListener performs the navigation, and the override only adds the
        // analytics event.
        ll_sources.setOnClickListener(new AnimateNavigationListener(this, Sources.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_photo_sources_menu", properties);
            }
        });

        ll_google_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle properties = new Bundle();
                addAppEvent("pixo_google_photos_menu", properties);
                checkGooglePhotosSource();
            }
        });

        ll_notification.setOnClickListener(new AnimateNavigationListener(this, Notifications.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_notifications_menu", properties);

            }
        });


        ll_walkthrough.setOnClickListener(new AnimateNavigationListener(this, WalkThroughActivity.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_walk_thru_menu", properties);


            }
        });

        ll_profile.setOnClickListener(new AnimateNavigationListener(this, MyProfileActivity.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_my_profile_menu", properties);

            }
        });

        user_avatar.setOnClickListener(new AnimateNavigationListener(this, MyProfileActivity.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_my_profile_menu", properties);

            }
        });


        // Both rows run IsSubscribed first: type 1 decides TV selection and type 2 the
        // manage-subscription screen.
        ll_connecttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetIsSubscribed(1);
            }
        });


        ll_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetIsSubscribed(2);
            }
        });

        // Shows progress and slides the content off screen. When the slide ends it signs out of
        // the SDK named by account_type, gets the push token, reports it through
        // SetMobileDeviceController and calls logout whether that report succeeds or fails.
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiHelper.startProgress(Home.this, false, R.style.ProgressBarThemeWhite);

                Bundle properties = new Bundle();
                addAppEvent("pixo_sign_out", properties);
                // Sign out once the content has slid off screen
                layout.animate().setListener(new SimpleAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is removed first so later animations on layout do not run
                        // the sign-out again.
                        layout.animate().setListener(null);

                        SharedPreferences sharedPreferences = Home.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                        String accountType = sharedPreferences.getString("account_type", "email");
                        if ("facebook".equals(accountType)){
                            LoginManager.getInstance().logOut();
                        } else if ("google".equals(accountType)){
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestIdToken(getString(R.string.google_client_id))
                                    .build();
                            GoogleSignIn.getClient(Home.this, gso).signOut();
                        }

                        FirebaseMessaging.getInstance().getToken()
                                .addOnSuccessListener(new OnSuccessListener<String>() {
                                    @Override
                                    public void onSuccess(String token) {
                                        SetMobileDeviceController smd = SetMobileDeviceController.getInstance(Home.this);
                                        smd.setMobileDevice(token,new com.pelsara.pixo.callback.Callback() {
                                            @Override
                                            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                                                logout();
                                            }

                                            @Override
                                            public void onFailure(com.pelsara.pixo.callback.Response errorResponse) {
                                                logout();
                                            }
                                        },false);

                                    }
                                });
                    }
                });
                // The slide starts only after the listener is set, so its end is what starts the
                // sign-out.
                layout.animate().translationX(layout.getWidth());
                Log.d("AnimateNvgtnListener", S.get("d_nav_animation"));
            }
        });

        ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle properties = new Bundle();
                addAppEvent("pixo_support_menu", properties);

                UiHelper.startTermsActivity(Home.this,"https://www.frameapp.example/faq");
            }
        });

        setUiImage();

    }

    /**
     * Sends the server Logout request. On any HTTP response it stops MQTT, clears preferences and
     * the session user, opens Login, deletes the avatar file and Realm data, and finishes every
     * activity in the task. A network failure slides the content back to the drawer's edge and
     * keeps the session.
     */
    private void logout(){
        if (CommonUtility.isNetworkAvailable(Home.this)) {
            GenericRequest req = new GenericRequest();
            req.setAction("Logout");
            RetrofitService retrofitService = RetrofitService.getInstance(Home.this);
            Call<GenericResponse> call = retrofitService.getApiInterface().sendRequest(req);
            call.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {

                    stopMqtt();

                    Home.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit().clear().apply();
                    Home.this.getSharedPreferences().edit().putBoolean("remembered", false).apply();
                    Helper.clearPreferences();

                    BaseActivity.setSessionUser(null);

                    Intent intent = new Intent(Home.this, Login.class);
                    intent.putExtra("animate", true);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    getFileStreamPath("my_avatar").delete();
                    RealmManager.deleteRealmData();
                    finishAffinity();
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(Home.this);
                    layout.animate().translationX(drawer.getWidth());
                    CommonUtility.showNoInternetMessage(Home.this);
                }
            });
        }else{
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Loads the avatar file with disk and memory caching turned off, so a replaced file shows
     * after EventBusProfileRefresh.
     */
    private void setUiImage() {
        Glide.with(Home.this)
                .load(Uri.fromFile(Home.this.getFileStreamPath("my_avatar")))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) findViewById(R.id.nav_user_avatar));
    }

    /**
     * Back closes an open drawer; otherwise it moves the task to the background instead of
     * finishing Home.
     */
    @Override
    public void onBackPressed() {
        UiHelper.hideKeyboard(this);
        if (navigationDrawer != null) {
            if (navigationDrawer.isDrawerOpen(drawer)) {
                navigationDrawer.closeDrawer(drawer);
            } else {
                moveTaskToBack(false);
            }
        }
    }

    /**
     * Base topic of the session frame's owner in the form "<release_type>/<member id>/", so "r"
     * and "m1" give "r/m1/". It needs a session frame.
     */
    private String getFrameOwnerBaseTopic(){
        return String.format(Locale.US, "%s/%s/", PropertyManager.getInstance().getProperty("release_type"), getSessionFrame().getMember_id());
    }

    /**
     * Does nothing unless MQTT is connected. For a frame the user owns, it subscribes
     * app/frame/<id> and sends frameActiveView to frame/<id> on the default base; for a frame
     * owned by someone else both topics sit under the owner's base topic. Both topics are stored
     * in Pixo so stopActiveFrame can undo them.
     */
    private void startActiveFrame(Frame frame){

        if (PixoMqttConnection.getInstance().isConnected()) {

            try {
                if (frame.getMember_id().equals(getSessionUser().getId())){
                    frameTopic = new ReceiverTopic(String.format(Locale.US, "app/frame/%s", frame.getId()));
                    frameTopic.subscribe();
                    frameTopic.addReceivers(receivers);
                    Log.d("Home", "Created frameTopic ReceiverTopic:" + frameTopic);
                    System.out.println("is connected======"+frameTopic.toString());

                    Pixo.getAppInstance().setFrameTopic(frameTopic);
                    frameSenderTopic = new SenderTopic(String.format(Locale.US, "frame/%s", frame.getId()));
                    Log.d("Home", "Created frameSenderTopic ReceiverTopic:" + frameSenderTopic);


                    Log.d("Home", "Sending frameActiveView = 1");
                    // The command carries the session frame owner's id, the format with %d and the
                    // current time in milliseconds; stopActiveFrame sends the same format with 0.
                    MqttMessage command = frameSenderTopic.generateCommand(getSessionFrame().getMember_id(), "frameActiveView", "{\"active\":%d}", new Date().getTime());
                    frameSenderTopic.publish(command);
                    System.out.println("======>"+frameSenderTopic.toString());
                    Pixo.getAppInstance().setFrameSenderTopic(frameSenderTopic);
                    Log.e("Home", command.toString() + "");

                    return;
                }
                // Frame managed for another owner: topics live under the owner's base topic
                Log.e("Home", "Managed frame: " + frame.getId() + " owner:" + frame.getMember_id());
                String frameBaseTopic = getFrameOwnerBaseTopic();
                frameTopic = new ReceiverTopic(frameBaseTopic, String.format(Locale.US, "app/frame/%s", frame.getId()));
                frameTopic.subscribe();
                frameTopic.addReceivers(receivers);

                Pixo.getAppInstance().setFrameTopic(frameTopic);
                System.out.println("is connected======"+frameTopic.toString());

                frameSenderTopic = new SenderTopic(frameBaseTopic, String.format(Locale.US, "frame/%s", frame.getId()));

                Log.d("Home", "Sending frameActiveView = 1");
                MqttMessage command = frameSenderTopic.generateCommand(getSessionFrame().getMember_id(), "frameActiveView", "{\"active\":%d}", new Date().getTime());
                frameSenderTopic.publish(command);
                System.out.println("======>"+frameSenderTopic.toString());
                Pixo.getAppInstance().setFrameSenderTopic(frameSenderTopic);
                Log.e("Command===", command.toString() + "");

            } catch (Exception exc) {
                Log.e("Home", S.get("e_create_fail", "ReceiverTopic"), exc);
            }

        }
    }

    /**
     * Creates the connection singleton on first use, subscribes the user topic "app" and the
     * client topic, and attaches the shared receivers. When not yet connected this happens in the
     * connect callback, which also starts the session frame's topics; when already connected, the
     * frame topics are left to updateFrameList.
     */
    private void startMqtt() {
        if (getSessionUser() != null) {
            try {

                PixoMqttConnection pixoMqttConnection = PixoMqttConnection.getInstance();
                if (pixoMqttConnection == null) {
                    pixoMqttConnection = PixoMqttConnection.createInstance(Home.this, getSessionUser());
                }
                if (pixoMqttConnection != null) {
                    ReceiverTopic userTopic = new ReceiverTopic("app");
                    Log.d("Home", "Created userTopic ReceiverTopic:" + userTopic);
                    ReceiverTopic clientTopic = new ClientTopic("app/%s");
                    Log.d("Home", "Created clientTopic ReceiverTopic:" + clientTopic);


                    if (!pixoMqttConnection.isConnected()) {
                        final ReceiverTopic finalUserTopic = userTopic;
                        final ReceiverTopic finalClientTopic = clientTopic;

                        pixoMqttConnection.connect(new EmptyConnectCallback() {
                            @Override
                            public void onConnected() {
                                finalUserTopic.subscribe();
                                finalClientTopic.subscribe();
                               
                                // The receiver group is built once and reused on later calls, so
                                // repeated starts do not create a second set of callbacks.
                                if (receivers == null) {
                                    System.out.println("connection2=====>");
                                    receivers = new ReceiverGroup();
                                    receivers.addReceiver(new FrameSettingsReceiver(new FrameSettingsCallback()));
                                    receivers.addReceiver(new FrameStatusReceiver(new FrameStatusCallback()));
                                    receivers.addReceiver(new PingReceiver());
                                    receivers.addReceiver(new TriggerReceiver(new TriggerReceiverCallback()));
                                }


                                finalUserTopic.addReceivers(receivers);
                                finalClientTopic.addReceivers(receivers);

                                if(getSessionFrame() != null) {
                                    System.out.println("connection333=====>");
                                    // The frame topics are started through runOnUiThread, and the
                                    // session frame is read again inside the runnable.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActiveFrame(getSessionFrame());
                                        }
                                    });
                                }
                            }
                        });
                    }
                    else {
                        final ReceiverTopic finalUserTopic = userTopic;
                        final ReceiverTopic finalClientTopic = clientTopic;

                        finalUserTopic.subscribe();
                        finalClientTopic.subscribe();

                        if (receivers == null) {
                            System.out.println("connection2=====>");
                            receivers = new ReceiverGroup();
                            receivers.addReceiver(new FrameSettingsReceiver(new FrameSettingsCallback()));
                            receivers.addReceiver(new FrameStatusReceiver(new FrameStatusCallback()));
                            receivers.addReceiver(new PingReceiver());
                            receivers.addReceiver(new TriggerReceiver(new TriggerReceiverCallback()));
                        }


                        finalUserTopic.addReceivers(receivers);
                        finalClientTopic.addReceivers(receivers);

                    }
                } else {
                    Log.e("Home", S.get("e_create_fail", "PixoMqttConnection"));
                }
            } catch (Exception exc) {
                Log.e("Home", "Could not create mqtt connection with server.", exc);
            }
        }
        else
        {
            System.out.println("is not in=====>");
        }
    }

    /**
     * Stops the session frame's topics.
     */
    private void stopActiveFrame(){
        stopActiveFrame(null, null);
    }

    /**
     * Unsubscribes the stored frame topic and publishes frameActiveView with 0 on the stored
     * sender topic. With an explicit frame id and owner id the unsubscribe targets that frame,
     * which matters once it has left the session; without them the topic is rebuilt from the
     * session frame.
     */
    private void stopActiveFrame(String frameId, String memberId) {
        String baseTopic, subTopic;
        if (Pixo.getAppInstance().getFrameTopic() != null) {
            if (frameId != null && memberId != null){
                baseTopic = String.format(Locale.US, "%s/%s/", PropertyManager.getInstance().getProperty("release_type"), memberId);
                subTopic = String.format(Locale.US, "app/frame/%s",frameId);
            }else{
                baseTopic = getFrameOwnerBaseTopic();
                subTopic = String.format(Locale.US, "app/frame/%s", getSessionFrame().getId());
            }
            boolean unsubscribe = Pixo.getAppInstance().getFrameTopic().unsubscribe(baseTopic, subTopic);
            Log.d("Home","Unsubscribe status = "+unsubscribe);
            frameTopic = null;
            Pixo.getAppInstance().setFrameTopic(null);
        }

        if (frameSenderTopic != null) {

                Log.d("Home", "Sending frameActiveView = 0");

                // The owner id falls back to the session frame's owner, so a session frame must
                // exist when none is passed.
                memberId = memberId == null ? getSessionFrame().getMember_id() : memberId;
                MqttMessage command = frameSenderTopic.generateCommand(memberId, "frameActiveView", "{\"active\":%d}", 0);
                frameSenderTopic.publish(command);
                frameSenderTopic = null;
                Pixo.getAppInstance().setFrameSenderTopic(null);
        }
    }

    /**
     * Stops the active frame, detaches the receivers from the frame topic when one is stored, and
     * disconnects. Exceptions from the disconnect are ignored.
     */
    private void stopMqtt(){

        if (getSessionFrame() != null) {
            stopActiveFrame();
        }

        if(receivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(receivers);
        } else {
            Log.d("Home","receivers are null, so no need to remove");
        }

        Pixo.isBottomTvPlaying = false;

        try {
            PixoMqttConnection pixoMqttConnection = PixoMqttConnection.getInstance();
            pixoMqttConnection.disconnect(new EmptyConnectCallback());
        } catch (Exception exc) {
        }
    }

    /**
     * Forwards each frame settings message to UpdateSettingsController with its frame id,
     * orientation and display mode.
     */
    private class FrameSettingsCallback implements FrameSettingsReceiver.FrameSettingsHandler {

        @Override
        public void handleMessage(FrameSettingsReceiver.FrameSettings frameSettings) {
            System.out.println("FrameSettingsCallback=====>"+frameSettings.toString());
            UpdateSettingsController.getInstance(Home.this).updateSettings(frameSettings.getFrameId(), frameSettings.getOrientation(), frameSettings.getDisplayMode());

        }
    }

    /**
     * Makes sure session sources exist before addGooglePhotosAlbum. When none are cached,
     * GetSources runs: an enabled google photos source is removed from the list and unlinked, a
     * disabled one is only removed, and then one excluded name and disabled sources are dropped
     * before the list is cached.
     */
    private void checkGooglePhotosSource()
    {
        if(getSessionSources() == null)
        {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetSources");
            RetrofitService.getInstance(getBaseContext()).
                    getApiInterface().GetSources(generalRequestDto)
                    .enqueue(new Callback<SourcesData>() {
                        @Override
                        public void onResponse(Call<SourcesData> call, Response<SourcesData> response) {


                            System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                            if (response.code() == 200 && response.body() != null) {
                                SourcesData sourcesPojo = response.body();
                                if (sourcesPojo.getSources().size() > 0) {
                                    sources = new ArrayList<>(response.body().getSources());


                                    Source g_photo_source = sources.stream().filter(source -> source.getName().equalsIgnoreCase("google photos") && source.isEnabled()).findFirst().orElse(null);
                                    if(g_photo_source != null)
                                    {
                                        sources.remove(g_photo_source);
                                        unlinkSourceApi(g_photo_source, false);
                                    }else{
                                        //google photos disabled or not present
                                        sources.removeIf(source -> "google photos".equalsIgnoreCase(source.getName()));
                                    }
                                    // A disabled source is kept only when its token has expired.
                                    sources.removeIf(source -> ("Bing".equalsIgnoreCase(source.getName())|| (!source.isEnabled() && !source.isToken_expired())));
                                    setSessionSources(sources);
                                    addGooglePhotosAlbum();

                                }
                            } else {
                                // A 403 opens login; any other failure status shows the server
                                // error alert.
                                if (response.code() == 403) {
                                    UiHelper.startLoginActivity(Home.this,false);
                                } else {
                                    CommonUtility.showAlertDialogue(Home.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                                        @Override
                                        public void onSubmit() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<SourcesData> call, Throwable t) {

                        }
                    });
        }else{
            addGooglePhotosAlbum();
        }


    }

    /**
     * Looks for an enabled "google picker" source. If found, it opens the picker session directly
     * when DoNotShowGooglePickerExplanation is set, or the explanation screen otherwise; if not
     * found, a dialog offers the sources screen.
     */
    private void addGooglePhotosAlbum()
    {
        SharedPreferences sp = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);

        ArrayList<Source> sources = getSessionSources();
        boolean gphotos_picker_found = false;
        for (Source source: sources) {
            if(source.getName().equalsIgnoreCase("google picker") && source.isEnabled()){
                gphotos_picker_found = true;
                if (sp.getBoolean("DoNotShowGooglePickerExplanation", false)) {
                    UiHelper.startGooglePhotosPickerSessionActivity(Home.this);
                }else{
                    UiHelper.startGooglePickerExplanationActivity(Home.this);
                }
                break;
            }
        }

        if(!gphotos_picker_found) {
            UiHelper.showCustomDialogWith(Home.this, "Connect to Google Photos?", "You are not connected to Google Photos.", "Yes", "No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UiHelper.startSourcesActivity(Home.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            }, false);
        }

    }

    // code to handle fav fragment
    private void loadFavAlbums() {
        FavouriteController favouriteController = FavouriteController.getInstance(this);
        favouriteController.setRefresh(true);
        favouriteController.getFavAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // Favourites are fetched with a forced refresh and passed to setFavData only for a
                // non-error FavResponse of the list data type; errors at any stage are only
                // logged.
                if (!response.isError()) {
                    if(response instanceof FavResponse) {
                        if (response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                            try {
                                setFavData(((FavResponse) response).getList());
                            } catch (Exception ex) {
                                Log.e("CAll", "error handling albums response", ex);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("CAll FAILURE", response.getMessage());

            }
        });
    }

    /**
     * Adds the uuid of each picture in a bookmark album to Pixo.bookmarkedImagesUUidsArray.
     * loadAlbums clears that list before calling this, and these asynchronous callbacks refill it.
     */
    private void loadBookmarkPictures(String albumId) {


        Log.d("Home", "loadPictures("+albumId+")");
        final AlbumController albumController = AlbumController.getInstance(this);




        albumController.setRefresh(true);
        albumController.getPictures(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                Log.d("Home", "pictures:" + response.toString());
                try {
                    // A response of another type fails the cast, and the exception is caught and
                    // logged below.
                    RealmResults<Picture> pictures = ((Picture.PictureResponse) response).getList();
                    if(pictures != null && pictures.size() > 0){
                        for(int i=0;i<pictures.size();i++){
                            Pixo.bookmarkedImagesUUidsArray.add(pictures.get(i).getUuid());
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Home", "error parsing pictures", ex);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("Home", "failed getting pictures for album: " + response.toString());
            }


        }, albumId);
    }

    /**
     * ButterKnife routes the control bar buttons here. Exit quick and both play/pause ids share
     * one branch, which acts only while Pixo.isBottomTvPlaying, set by FrameStatusCallback.
     */
    @OnClick({R.id.btn_frame_playpause1, R.id.btn_frame_playpause1_layout ,R.id.btn_frame_prev1, R.id.btn_frame_next1, R.id.btn_info1,R.id.btn_exit_quick})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_exit_quick:
            case R.id.btn_frame_playpause1_layout:
            case R.id.btn_frame_playpause1:
                if(Pixo.isBottomTvPlaying)
                {
                    String bStatus ;
                    // Tag cd_pause means the frame is playing, so the tap sends pause; tag cd_play
                    // sends play.
                    if(getString(R.string.cd_pause).equals(btnFramePlaypause.getTag())){
                        bStatus = "pause";
                    }else{
                        bStatus = "play";
                    }

                    String event = "pixo_cb_"+bStatus;
                    // Quick mode is checked before Pelsara mode. Either one switches to
                    // "alternatePlaylist" with an empty value and replaces the event name, so
                    // bStatus is ignored in both.
                    if(Pixo.isQuickMode){
                        Log.e("Home", "isQuickMode==true");
                        SetFrameController setFrameController = new SetFrameController(Home.this);
                         setFrameController.setquickMode ("alternatePlaylist", "");
                         event ="pixo_cb_resume_from_quick";
                    }else if(Pixo.isPelsaraMode){
                        Log.e("Home", "isCeviaMode==true");
                        SetFrameController setFrameController = new SetFrameController(Home.this);
                         setFrameController.setceivaMode("alternatePlaylist", "");
                         event ="pixo_cb_resume_from_pelsara";
                    }else{
                        Log.e("Home", "isDefaultMode==true");
                        SetFrameController setFrameController = new SetFrameController(Home.this);
                        setFrameController.set("slideshowStatus", bStatus);
                    }
                    addAppEvent(event, new Bundle());

                }else{
                    Log.e("Home", "No Playing");
                }
                break;
            // Next and previous are handled by callNextClick and callPreviousClick from
            // BaseActivity.
            case R.id.btn_frame_next1:
                callNextClick();
                break;
            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;
            case R.id.btn_info1:
                Intent settingsIntent = new Intent(Home.this, Settings.class);
                // Settings receives the current selectedTvIndex under the "tvId" extra.
                settingsIntent.putExtra("tvId", selectedTvIndex);
                startActivity(settingsIntent);
                break;


        }

    }

    /**
     * Builds the create-album source list and shows the dialog: camera roll first, then the
     * server's enabled sources minus one excluded name, then the internet and link-new-source
     * entries. Nothing shows when the server returns no sources, and a 403 opens login with
     * ACTION_GET_SOURCES so sources are fetched again after sign-in.
     */
    private void GetSourcesApi() {
        if (CommonUtility.isNetworkAvailable(getBaseContext()))
        {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetSources");

            UiHelper.startProgress(this,false);
            RetrofitService.getInstance(getBaseContext()).
                    getApiInterface().GetSources(generalRequestDto)
                    .enqueue(new Callback<SourcesData>() {
                        @Override
                        public void onResponse(Call<SourcesData> call, Response<SourcesData> response) {

                            UiHelper.stopProgress(Home.this);

                            System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                            if (response.code() == 200) {
                                SourcesData sourcesPojo = response.body();
                                if (sourcesPojo.getSources().size() > 0) {
                                    sources = new ArrayList<>();

                                    //adding camera roll
                                    Source cr_source = new SourcesData.Source();
                                    cr_source.setName("Camera Roll");
                                    cr_source.setEnabled(true);
                                    sources.add(cr_source);

                                    //adding sources from API
                                    sources.addAll(response.body().getSources());
                                    // The loop keeps an entry only when it is enabled and not the
                                    // excluded name; Iterator.remove drops the others without a
                                    // ConcurrentModificationException. The camera roll entry added
                                    // above is enabled, so it stays.
                                    Iterator<Source> it = sources.iterator();
                                    while (it.hasNext()) {
                                        Source source = it.next();
                                        if(!"Bing".equalsIgnoreCase(source.getName()) && source.isEnabled()){

                                        }else{
                                            it.remove();
                                        }
                                    }

                                    //adding internet
                                    Source internet = new SourcesData.Source();
                                    internet.setName(getResources().getString(R.string.internet_source));
                                    internet.setEnabled(true);
                                    sources.add(internet);

                                    //adding link new sources
                                    Source link_new_sources = new SourcesData.Source();
                                    link_new_sources.setName(getResources().getString(R.string.link_new_photo_source));
                                    link_new_sources.setEnabled(true);
                                    sources.add(link_new_sources);


                                    // The adapter is cleared before refilling, so repeated taps do
                                    // not stack entries.
                                    sourceAdapter.clear();
                                    sourceAdapter.addAll(sources);
                                    showCreateAlbumDialog();

                                }
                            }else{
                                if (response.code() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_SOURCES, null);
                                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<SourcesData> call, Throwable t) {
                            UiHelper.stopProgress(Home.this);

                        }
                    });


        }else {
            CommonUtility.showNoInternetMessage(this);
        }

    }

    /**
     * A home refresh reloads every album with a server refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHomeRefresh event) {
        loadAlbums(true);
    }

    /**
     * With an album id the single album is reloaded and leaves the list when loadAlbum gets no
     * album back; the frame id goes along when a session frame exists. Without an id the whole
     * list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusDeleteAlbumRefresh event) {
        if (albumContainer != null)
        {
            if (event.getAlbumId() != null)
                if (getSessionFrame() != null)
                {
                    loadAlbum(event.getAlbumId(), true , getSessionFrame().getId());
                } else
                {
                    loadAlbum(event.getAlbumId());
                }
            else {
                loadAlbums(false);
            }
        }

    }

    /**
     * hideAlbum has already flagged the album as hidden in Realm, so a plain reload leaves it out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHideAlbumRefresh event) {
        if (albumContainer != null)
        {
            loadAlbums(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAddNewAlbum event) {
        GetSourcesApi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSourcesUpdate event) {
        loadAlbums(false);
    }

    /**
     * TriggerReceiverCallback records album triggers that arrive during a sync on SyncManager;
     * this event reloads albums with a server refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMissedAlbumTrigger event) {
        loadAlbums(true);
    }

    /**
     * A missed playlist trigger is handled by refetching the session frame's playlist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMissedPlaylistTrigger event) {
        getPlaylist();
    }

    /**
     * Tab 0 is selected before the insert at index 1, so adding the dailies tab does not change
     * which tab is shown. Only the tab count guards against adding it twice.
     */
    private void addTab(String title) {
        if(homeTabs.getTabCount() < 3){
            homeTabs.getTabAt(0).select();
            homeTabs.addTab(homeTabs.newTab().setText(title), 1);
        }else{
            //not allow to add
            Log.e("Home", "DONT ADD TAB");
        }

    }

    /**
     * Removes the tab at index 1 when three or more tabs exist and selects tab 0 again.
     */
    private void removeTab(String title) {
        if(homeTabs.getTabCount() >= 3 ){
            homeTabs.removeTabAt(1);
            homeTabs.getTabAt(0).select();
        }else{
            //not allow to remove
            Log.e("Home", "DONT REMOVE TAB");
        }

    }

    /**
     * Refetches frames and loads albums with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHomeTabRefresh event) {
        getFrames(null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusProfileRefresh event) {
        setUiImage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbumRefresh event) {
        loadAlbums(event.getRefresh());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusReloadAlbums event) {
        getSources(false,false);
    }

    /**
     * Resumes an action that hit a 403 before login, using the id or type saved in the event. The
     * play actions run only while the activity is in the foreground, and action id 0 is the
     * subscription check, whose value is the GetIsSubscribed type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        if (event.getActionId() == EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD && !isInBackground()) {
            final String id = (String) event.getActionValue();
            if (id != null) {
                loadAndPlayAlbumAdd(id,getSessionFrame());
            }
        } else if (event.getActionId() == EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE && !isInBackground()) {
            final String id = (String) event.getActionValue();
            if (id != null) {
                loadAndPlayAlbumReplace(id,getSessionFrame());
            }
        } else if (event.getActionId() == EventBusLoginComplete.ACTION_UNPLAY_ALBUM && !isInBackground()) {
            final String id = (String) event.getActionValue();
            if (id != null) {
                loadAndUnplayAlbum(id, getSessionFrame());
            }
        } else if (event.getActionId() == 0) {
            GetIsSubscribed((Integer) event.getActionValue());
        } else if (event.getActionId() == EventBusLoginComplete.ACTION_GET_SOURCES) {
            getSources(true,false);
        }else if (event.getActionId() == EventBusLoginComplete.ACTION_DELETE_ALBUM) {
            String albumId = (String)event.getActionValue();
            if(albumId!=null)
                deleteAlbum(albumId);
        } else if (event.getActionId() == EventBusLoginComplete.ACTION_HIDE_ALBUM) {
            String albumId = (String)event.getActionValue();
            if(albumId!=null)
                hideAlbum(albumId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusStopMqtt event) {
        stopMqtt();
    }

    /**
     * Loads the album without a refresh, asks PlayAlbumController to add it to the frame's
     * playlist, then refetches the playlist, shows a toast and reloads the list. A 403 at either
     * step reopens login carrying the album id.
     */
    private void loadAndPlayAlbumAdd(final String albumId, final Frame frame) {
        final AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);
        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();
                    PlayAlbumController playAlbumController = PlayAlbumController.getInstance(Home.this);
                    playAlbumController.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new com.pelsara.pixo.callback.Callback() {
                        @Override
                        public void onCompletion(final com.pelsara.pixo.callback.Response response) {
                            callGetPlayList();
                            UiHelper.toast(getResources().getString(R.string.now_playing)+" " + album.getName() + " on " + frame.getLabel());
                            loadAlbums(false);
                        }

                        @Override
                        public void onFailure(final com.pelsara.pixo.callback.Response response) {
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                                UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                            }
                        }
                    });


                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, albumId);
                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                }
            }


        }, albumId);
    }

    /**
     * Same flow as loadAndPlayAlbumAdd but replaces the frame's playlist with the album, and a 403
     * is stored as ACTION_PLAY_ALBUM_REPLACE.
     */
    private void loadAndPlayAlbumReplace(final String albumId, final Frame frame) {
        final AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);
        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();
                    try
                    {
                        PlayAlbumController playAlbumController = PlayAlbumController.getInstance(Home.this);
                        playAlbumController.replaceAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new com.pelsara.pixo.callback.Callback() {
                            @Override
                            public void onCompletion(final com.pelsara.pixo.callback.Response response) {
                                callGetPlayList();
                                UiHelper.toast(getResources().getString(R.string.now_playing)+" " + album.getName() + " on " + frame.getLabel());
                                loadAlbums(false);
                            }

                            @Override
                            public void onFailure(final com.pelsara.pixo.callback.Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, album.getId());
                                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                                }
                            }
                        });
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, albumId);
                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                }
            }


        }, albumId);
    }

    /**
     * Text of the selected tab; loadAlbums and finishGetAlbums compare it with "DAILIES".
     */
    public String getSelectedTab() {
        TabLayout tabLayout = homeTabs;
        return tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString();
    }

    /**
     * Loads the album without a refresh and removes it from the frame's playlist. An error
     * response is only logged, and a 403 stores ACTION_UNPLAY_ALBUM for replay after login.
     */
    private void loadAndUnplayAlbum(String id, Frame frame) {

        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);

        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (response instanceof Album.AlbumResponse) {
                    Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                    final Album album = albumResponse.getItem();

                    PlayAlbumController playAlbumController = PlayAlbumController.getInstance(Home.this);
                    playAlbumController.removeAlbum(album.getId(), frame.getId(), new com.pelsara.pixo.callback.Callback() {
                        @Override
                        public void onCompletion(com.pelsara.pixo.callback.Response response) {
                            if (response.isError()) {
                                Log.d("Home", "Error playing album=" + response.getMessage());
                            } else {
                                callGetPlayList();
                                String msg = album.getName() + " " + getResources().getString(R.string.removed_from) + " "
                                        + frame.getLabel();

                                UiHelper.toast(msg);
                                loadAlbums(false);

                            }
                        }

                        @Override
                        public void onFailure(com.pelsara.pixo.callback.Response response) {
                            Log.e("Home", "Error playing album=" + response.getMessage());

                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete e = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                                UiHelper.startLoginActivity(Home.this, false, e);
                            }
                        }
                    });
                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album", response.getMessage()));

                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete e = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, id);
                    UiHelper.startLoginActivity(Home.this, false, e);
                }
            }
        }, id);
    }

    /**
     * Marks the album as DELETED on the server. On 200, EventBusDeleteAlbumRefresh makes the list
     * reload that album, and a 403 stores the delete for replay after login.
     */
    @Override
    protected void deleteAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setType("DELETED");

            RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));
                    } else if (response.code() == 403) {
                        EventBusLoginComplete e = new EventBusLoginComplete(EventBusLoginComplete.ACTION_DELETE_ALBUM, albumId);
                        UiHelper.startLoginActivity(Home.this, false, e);
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Hides the album for the session user by sending a member id and the "hide" method. Unlike
     * deleteAlbum, it sends no type. On 200 it marks the album hidden locally and posts the hide
     * refresh event (the list reloads without it), and a 403 starts login with code 8.
     */
    private void hideAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setMember_id(getSessionUser().getId());
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setMethod("hide");

            RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        // as AlbumView's hide: the local flag first, so the reload leaves it out
                        Album hidden = RealmManager.getRealm().where(Album.class).equalTo("id", albumId).findFirst();
                        if (hidden != null) {
                            RealmManager.getRealm().executeTransaction(realm -> hidden.setHidden("true"));
                        }
                        EventBus.getDefault().post(new EventBusHideAlbumRefresh(albumId));
                    } else if (response.code() == 403) {
                        EventBusLoginComplete e = new EventBusLoginComplete(EventBusLoginComplete.ACTION_HIDE_ALBUM, albumId);
                        UiHelper.startLoginActivity(Home.this, false, e);
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * @param type = 0 -> show the Subscribe Now / Connect a TV buttons
     *             = 1 -> connect a TV, or show the subscription message when there is no active subscription
     *             = any other value -> open manage subscription, or show the no active subscription message
     */
    private void GetIsSubscribed(int type) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(Home.this, false, R.style.ProgressBarThemeWhite);

            GetActivityLogRequest req = new GetActivityLogRequest();
            req.setAction("IsSubscribed");

            RetrofitService.getInstance(getBaseContext()).getApiInterface().isSubscribed(req).enqueue(new Callback<SubscribedResponse>() {
                @Override
                public void onResponse(Call<SubscribedResponse> call, Response<SubscribedResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    // Any status other than 200 or 403 only stops the progress indicator.
                    if (response.code() == 200) {
                        String autoRelayProduct = "";
                        if (response.body().getAuto_renewal_product() != null) {
                            autoRelayProduct = response.body().getAuto_renewal_product();
                        }


                        String upgradeProduct = "";
                        if (response.body().getUpgrade_product() != null) {
                            upgradeProduct = response.body().getUpgrade_product();
                        }

                        // These flags are cached for connectATVButton; type 1 also reads them when
                        // choosing TV selection's first flag.
                        isSubscribed = response.body().isIs_subscribed();
                        isSubscriber = response.body().isSubscriber();
                        isTrialUser = response.body().isTrial_user();

                        String renews_on = response.body().getRenews_on();
                        String subscriberSince = response.body().getSubscriber_since();

                        if (isTrialUser) {
                            // renews_on is parsed as "MMM d, yyyy" in the US locale, for example
                            // "Jan 5, 2030". A parse failure leaves daysLeftInTrial at its
                            // previous value.
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

                            Date trialEndsOn = null;
                            try {
                                trialEndsOn = dateFormat.parse(renews_on);
                            } catch (Exception e) {
                                Log.e("Home", "Unable to parse renews on date:" + renews_on, e);
                            }

                            if (trialEndsOn != null) {
                                Date currentDate = new Date();
                                long diff = (trialEndsOn.getTime() - currentDate.getTime());
                                // Milliseconds divided by one day truncate, so 5.5 days left
                                // counts as 5.
                                daysLeftInTrial = diff / (24 * 60 * 60 * 1000);
                            }
                        }

                        // Type 0 rules apply in order: no trial, no subscription and no frames
                        // shows Connect a TV, as do a subscribed trial and an unsubscribed trial
                        // without frames. A trial with an owned frame and at most 5 days left
                        // shows Subscribe Now, as does a lapsed subscriber. Anything else hides
                        // both buttons.
                        if (type == 0) {

                            // Counts only frames the session user owns; managed frames of other
                            // members do not count.
                            int activeFrameCount = 0;
                            for (Frame frame : framesList) {
                                if (frame.isValid() && frame.getMember_id().equals(getSessionUser().getId())) {
                                    activeFrameCount++;
                                }
                            }
                            if (!response.body().isTrial_user() && !response.body().isIs_subscribed() && framesList.isEmpty()) {
                                Log.d("Home", "Showing Connect a TV button");
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.VISIBLE);

                            } else if (response.body().isTrial_user() && response.body().isIs_subscribed() && framesList.isEmpty()) {
                                Log.d("Home", "Showing Connect a TV button");
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.VISIBLE);

                            } else if (response.body().isTrial_user() && activeFrameCount > 0 && daysLeftInTrial <= 5) {
                                Log.d("Home", "Showing Subscribe Now button");
                                subscribeButton.setVisibility(View.VISIBLE);
                                connectATVButton.setVisibility(View.GONE);

                            } else if (response.body().isTrial_user() && !response.body().isIs_subscribed() && framesList.isEmpty()) {
                                Log.d("Home", "Showing Connect a TV button");
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.VISIBLE);

                            } else if (response.body().isSubscriber() && !response.body().isIs_subscribed()) {
                                Log.d("Home", "Showing Subscribe Now button");
                                subscribeButton.setVisibility(View.VISIBLE);
                                connectATVButton.setVisibility(View.GONE);

                            } else {
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.GONE);
                            }

                        } else if (type == 1) { //select tv
                            Bundle eventLog = new Bundle();
                            eventLog.putString("hasSubscription", String.valueOf(response.body().isIs_subscribed()));
                            addAppEvent("pixo_connect_a_tv_menu", eventLog);

                            // With a subscription, a free TV slot opens TV selection; with none
                            // left, an upgrade product opens the upgrade screen, and otherwise
                            // nothing happens.
                            if (response.body().isIs_subscribed()) {
                                int tvsRemaining = response.body().getTvs_remaining();
                                if (tvsRemaining > 0) {
                                    // isSubscribed was just set to true, so the first flag passed
                                    // here is false.
                                    UiHelper.startSelectTVActivity(Home.this, (!isTrialUser && !isSubscribed), false, true);
                                } else if (CommonUtility.isValid(upgradeProduct)) {
                                    UiHelper.startUpgradeSubscriptionsActivity(Home.this, upgradeProduct, autoRelayProduct);
                                }
                            } else {

                                if (response.body().isSubscriber()) {
                                    showSubscriptionDialog(getString(R.string.no_active_subscription));
                                    return;
                                } else if (response.body().isTrial_user()) {
                                    showSubscriptionDialog(getString(R.string.trial_is_over));
                                    return;
                                } else {
                                    SharedPreferences pref = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                                    boolean splashShowed = pref.getBoolean("selectTVShown", false);

                                    if (!splashShowed) {
                                        pref.edit().putBoolean("selectTVShown", true).apply();
                                    }

                                    UiHelper.startSelectTVActivity(Home.this, true, false, true);
                                }
                            }
                        } else {
                            Bundle eventLog = new Bundle();
                            eventLog.putString("hasSubscription", String.valueOf(response.body().isIs_subscribed()));
                            addAppEvent("pixo_subscription_menu", eventLog);

                            // Type 2 opens manage subscription only when an auto-renewal product
                            // is known; without a subscription it shows the no-subscription
                            // dialog.
                            if (response.body().isIs_subscribed()) {
                                if (CommonUtility.isValid(autoRelayProduct)) {
                                    UiHelper.startManageSubscriptionActivity(Home.this, autoRelayProduct, renews_on, subscriberSince, response.body().isTrial_user());
                                }
                            } else {
                                showSubscriptionDialog(getString(R.string.no_active_subscription));
                            }
                        }
                    } else if (response.code() == 403) {
                        // The type travels in the login event, so onMessageEvent reruns the same
                        // check after sign-in.
                        EventBusLoginComplete e = new EventBusLoginComplete(0, type);
                        UiHelper.startLoginActivity(Home.this, false, e);
                    }
                }

                @Override
                public void onFailure(Call<SubscribedResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }


    }

    /**
     * Invite lookup without a frame id.
     */
    protected void getInviteApi(String id, int type) {
        getInviteApi(id, type, null);

    }

    /**
     * Fetches an invite by id and uses only the first one returned: type 0 opens the album detail
     * in invite mode, type 1 shows the manager invite dialog with frame_id. Other types and empty
     * results do nothing.
     */
    protected void getInviteApi(String id, int type, String frame_id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("GetInvite");
            setAlbumRequest.setId(id);

            RetrofitService.getInstance(this).getApiInterface().getInviteApi(setAlbumRequest).enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        if (response.body().getInvites() != null && response.body().getInvites().size() > 0) {
                            if (type == 0)
                                UiHelper.starMyActivityDetail(Home.this, "invite", "", response.body().getInvites().get(0));

                            if (type == 1)
                                showInviteDialog(response.body().getInvites().get(0), frame_id);

                        }


                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Accept passes frame_id so a successful response refreshes that frame through
     * frameTriggerUpdate; decline passes null.
     */
    private void showInviteDialog(GetInviteResponse.InvitesBean invitesBean, String frame_id) {

        String msg = "Would you like to accept this manager invite from " + invitesBean.getFrom_member() + "?";

        UiHelper.showCustomDialogWith(Home.this, getString(R.string.invite), msg, getString(R.string.accept), getString(R.string.decline), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetInviteApi(invitesBean.getId(), "accept", frame_id);

            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetInviteApi(invitesBean.getId(), "reject", null);

            }
        }, true);
    }

    /**
     * Sends SetInvite with the invite id and method through the same endpoint as GetInvite. On 200
     * a frame id triggers a manager_added refresh.
     */
    private void SetInviteApi(String id, String method, String frame_id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetInvite");
            setAlbumRequest.setInvite_id(id);
            setAlbumRequest.setMethod(method);

            RetrofitService.getInstance(this).getApiInterface().getInviteApi(setAlbumRequest).enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        if (frame_id != null)
                            frameTriggerUpdate(frame_id, "manager_added");
                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Looks up a shared channel by id with type "PIXO" and opens its detail screen, passing the
     * session user's full name as the first argument.
     */
    private void getSharedChannel(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("GetSharedChannel");
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setType("PIXO");

            RetrofitService.getInstance(this).getApiInterface().getSharedChannel(setAlbumRequest).enqueue(new Callback<GetSharedChannelResponse>() {
                @Override
                public void onResponse(Call<GetSharedChannelResponse> call, Response<GetSharedChannelResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        UiHelper.starMyActivityDetail(Home.this, getSessionUser().getFull_name(), response.body().getId(), null);
                    }
                }

                @Override
                public void onFailure(Call<GetSharedChannelResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Reports an email link click; the result is only logged and failures are ignored.
     */
    private void callEmailClickApi(final String code) {
        if (CommonUtility.isNetworkAvailable(this)) {

            EmailClickRequest emailClickRequest = new EmailClickRequest();
            emailClickRequest.setAction("SetEmailClick");
            emailClickRequest.setMsg_id(code);

            RetrofitService.getInstance(this).getApiInterface().setEmailClick(emailClickRequest).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.code() == 200) {
                        Log.d("Home", "Email click sent for msg_id: " + code);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Any status other than 200, and any network failure, shows the link-no-longer-valid alert; a
     * 200 whose success flag is false shows nothing.
     */
    private void callVerifyEmailApi(final String code) {
        if (CommonUtility.isNetworkAvailable(this)) {

            UiHelper.startProgress(this, false);

            VerifyEmailRequest verifyEmailRequest = new VerifyEmailRequest();
            verifyEmailRequest.setAction("VerifyEmail");
            verifyEmailRequest.setCode(code);

            RetrofitService.getInstance(this).getApiInterface().verifyEmail(verifyEmailRequest).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                UiHelper.showAlertDialogForOneButton(Home.this, "Email verified successfully", false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                            }
                        }
                    } else {
                        UiHelper.showAlertDialogForOneButton(Home.this, "Link no longer valid", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                    UiHelper.showAlertDialogForOneButton(Home.this, "Link no longer valid", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The drawer is opened first if closed, then the dialog appears; Subscribe opens the
     * subscription screen and OK only closes the dialog.
     */
    private void showSubscriptionDialog(String msg) {
        if (!navigationDrawer.isDrawerOpen(drawer)) {
            navigationDrawer.openDrawer(drawer);
        }

        UiHelper.showCustomDialogWith(this, getString(R.string.app_name), msg, getString(R.string.subscribe), getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiHelper.startNewSubscriptionActivity(Home.this);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, true);
    }

    //region Frame Callback Handler

    private class FrameStatusCallback implements FrameStatusReceiver.FrameStatusHandler {
        @Override
        public void handleMessage(FrameStatusReceiver.FrameStatus frameStatus) {
            // LastDisplayedId "NONE" marks an empty playlist. That case clears the large image and
            // returns before any view update, leaving the mode flags as they were.
            boolean isEmptyPlaylist = frameStatus.getLastDisplayedId().equals("NONE");
            // The raw status is reposted on EventBus before any processing, so other screens
            // receive every message.
            EventBus.getDefault().post(new EventBusFrameStatus(frameStatus));
            Log.d("Home", "FrameStatusCallback====>" + !isEmptyPlaylist + "....." + frameStatus.getPlaylistWindow().toString());
            JSONArray jsonArray = frameStatus.getPlaylistWindow();
            // history is rebuilt for every message and shared through Pixo.history; optString
            // gives "" for entries that are not strings.
            history = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                history[i] = jsonArray.optString(i);
            }
            Pixo.history = history;
            Pixo.nowPlaying = frameStatus.getPlaylistWindowIndex();
            if (isEmptyPlaylist) {
                Log.e("Home", "FALSE");
                Pixo.nowPlayingAlbumlargeImage = "";
                return;
            } else {
                Pixo.nowPlayingAlbum = frameStatus.getLastDisplayedAlbumName();
                Pixo.nowPlayingAlbumMode = frameStatus.getDisplayMode();
                Pixo.lastDisplayedTime = frameStatus.getLastDisplayedTime();
                Pixo.current_play_image = frameStatus.getLastDisplayedId();
                Pixo.isBottomTvPlaying = true;
                // The now-playing image URL is sized to the full device width and 70 percent of
                // its height.
                Pixo.nowPlayingAlbumlargeImage = Image.getImageURL(frameStatus.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                Log.e("last", frameStatus.getLastdisplayedPlaylistName());
                // The playlist name sets the two mode flags, ignoring case, which onViewClicked
                // and the layout below read.
                Pixo.isQuickMode = frameStatus.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = frameStatus.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                Pixo.slideshowstatus = frameStatus.getSlideshowStatus();
            }
            // Views are changed only through runOnUiThread.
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
                        // The tag set here is what onViewClicked reads to choose pause or play.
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

    /**
     * FRAME triggers run frameTriggerUpdate on the main looper with the trigger's value as frame
     * id and its type as trigger type. ALBUM and PLAYLIST triggers are recorded as missed on
     * SyncManager while a sync runs, and the missed-trigger events later reload them.
     */
    private class TriggerReceiverCallback implements TriggerReceiver.TrigerHandler {
        @Override
        public void handleMessage(TriggerReceiver.FrameStatusTrigger frameTrigger) {
            Log.d("Home", "TriggerReceiverCallback=====>");
            Log.e("Home", frameTrigger.toString() + "");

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
                if (SyncManager.getInstance().isSyncRunning()) {
                    SyncManager.getInstance().setMissedAlbumTrigger(true);
                    return;
                }
                String albumId = frameTrigger.getAction_value();
                // loadAlbum runs directly on the receiver's thread here, while the other two
                // branches post to the main looper.
                loadAlbum(albumId);
            } else if (frameTrigger.getAction_name().equals("PLAYLIST")) {
                if (SyncManager.getInstance().isSyncRunning()) {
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
        /**
         * Passes Mode.REFRESH_NEVER to the Controller base.
         */
        public SetFrameController(Context context) {
            super(context, Mode.REFRESH_NEVER);
        }

        /**
         * Sends SetFrame with the session frame id and one field and value. On a response whose
         * text lacks "error", value "pause" sets the play icon with tag cd_play, and any other
         * value sets the pause icon with tag cd_pause.
         */
        public void set(String field, final String value) {
            Log.d("Home", "set(" + field + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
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
                    }
                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                    Log.e("Home", "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Same request as set; on success it also hides the quick-mode views and shows the normal
         * play/pause layout.
         */
        public void setquickMode(String field, final String value) {
            Log.d("Home", "set(" + field + ", " + value + ")");
            sendRequest(new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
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
                public void onFailure(com.pelsara.pixo.callback.Response response) {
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
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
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
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                    Log.e("Home", "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }
    }

    //endregion

    //region Tab Selector Handler

    private class TabSelector implements TabLayout.OnTabSelectedListener {
        /**
         * Converted to pixels once, when the selector is created in initContent.
         */
        private float animDist = BitmapLoader.dpToPx(Home.this, TAB_CONTENT_ANIM_DIST);


        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            appBar.setExpanded(false);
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
            // The content of the selected tab slides back to its resting position and fades in;
            // any listener left by an earlier exit animation is cleared.
            View animView = getLinkedView(tab);
            if (animView != null) {
                animView.setVisibility(View.VISIBLE);
                animView.animate().translationY(0).alpha(1).setDuration(ANIMATION_DURATION).setListener(null);
            }
            if (success) {
                if (albumList != null && albumList.isEmpty()) {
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
            final View toAnim = getLinkedView(tab);
            if (toAnim != null) {
                toAnim.animate().translationY(animDist)
                        .alpha(0)
                        .setDuration(ANIMATION_DURATION)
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
         * Maps a tab title, ignoring case, to its content view and toggles the dailies views. The
         * channels tab returns the Channels fragment's view only once setCommunityFragment has
         * added it, otherwise null. It also hides the keyboard on every tab change.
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
                if (fragmentManager != null && fragmentManager.findFragmentById(R.id.channels_fragment) != null)
                    return fragmentManager.findFragmentById(R.id.channels_fragment).getView();
                Log.d("Home", "Cannot return community fragment!");
            }
            return null;
        }
    }
    //endregion
}
