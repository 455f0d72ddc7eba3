package com.pelsara.pixo.activity.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Settings;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.album.SourceIdsAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.sources.PicturesData;
import com.pelsara.pixo.activity.model.sources.SourcePicturesResponse;
import com.pelsara.pixo.activity.model.sources.SourcesRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.api.request.GooglePickerRequest;
import com.pelsara.pixo.api.response.GooglePickerResponse;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.UrlSuccessResponse;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.AlbumPicture;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.trigger.AlbumTrigger;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.SyncManager;
import com.pelsara.pixo.view.PictureContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.ObjectChangeSet;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;

/**
 * Activity for one album, chosen by the "album_id" intent extra. The album is a managed Realm
 * object that is watched through albumListener from when it loads until onStop. Picture paging,
 * the picker session and the play state are all kept in fields on this instance.
 */
public class AlbumDetailsNew extends BaseActivity {

    private static final String TAG = "AlbumDetailsNew";

    private static final int HERO_PAGE = 0;
    private static final int DETAILS_PAGE = 1;
    private static final int PICTURES_PAGE = 2;

    /**
     * Image levels set on playBtn's drawable. They are the only record of whether this album is in
     * the frame's playlist: STATE_PLAY shows the stop icon, and STATE_UNPLAY shows the play icon.
     */
    private static final int STATE_UNPLAY = 0;
    private static final int STATE_PLAY = 1;

    /**
     * Both mActivity and mContext are set to this activity in onCreate. Callbacks use them in
     * place of an explicit outer reference.
     */
    Activity mActivity;
    Context mContext;
    @BindView(R.id.cl_album_details)
    CoordinatorLayout clAlbumDetails;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.album_details_scroll)
    RelativeLayout albumDetailsScroll;
    @BindView(R.id.ll_album_details)
    LinearLayout llAlbumDetails;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.txt_album_desc)
    TextView txtAlbumDesc;
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.dark_action_bar)
    FrameLayout darkActionBar;
    @BindView(R.id.btn_back_dark)
    ImageView btnBackDark;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_download)
    ImageView imgDownload;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.share_with_section)
    LinearLayout shareWithSection;
    @BindView(R.id.picture_container)
    PictureContainer pictureContainer;
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    @BindView(R.id.btn_publish)
    MaterialButton btnPublish;
    @BindView(R.id.img_play)
    ImageView playBtn;
    @BindView(R.id.play_progress)
    ProgressBar play_progress;

    @BindView(R.id.circularProgressbar)
    ProgressBar mProgress;
    @BindView(R.id.txt_upload)
    TextView progressText;
    @BindView(R.id.frm_progress)
    FrameLayout progressDialog;
    @BindView(R.id.back_to_top)
    ImageView back_to_top;
    @BindView(R.id.bottom_buffer)
    LinearLayout bottomBuffer;
    @BindView(R.id.rcv_manager)
    RecyclerView rcvManager;
    /**
     * Holds the member ids returned by GetAlbumShareStatus. The adapter is cleared when the album
     * has no members.
     */
    SettingManagerAdapter managerAdapter;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;

    /**
     * These buttons are found with findViewById in onCreate rather than bound by ButterKnife.
     * GetAlbumShareStatus toggles ellipses and invite_edit so that only one of the two is visible.
     */
    MaterialButton add_photos, ellipses, invite_edit;

    @BindView(R.id.ll_resume1)
    LinearLayout llResume1;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.btn_frame_prev1)
    LinearLayout btnFramePrev1;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause1;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;
    @BindView(R.id.control_bar_image_new)
    LinearLayout control_bar_image_new;

    @BindView(R.id.btn_frame_next1)
    LinearLayout btnFrameNext1;
    @BindView(R.id.btn_info1)
    LinearLayout btnInfo1;
    @BindView(R.id.txt_owner_creator)
    TextView txtOwnerCreator;
    @BindView(R.id.txt_this_album)
    TextView txtThisAlbum;
    @BindView(R.id.txt_member)
    TextView txtMember;
    private static final double FLING_THRESHOLD_VELOCITY = 300;
    private static final double FLING_MIN_DISTANCE = 5;
    private static final int MID_SNAP_OFFSET = 200;
    private static final long SCROLL_DURATION = 300;


    /**
     * End index of the page loaded most recently. It is copied into totalItemCount, and
     * getAlbumPictures uses it to cap how many rows it copies.
     */
    int pictureCount = 0;
    /**
     * Start index of the next page to load. onStart reloads the album only while this is still 0,
     * so returning to the screen keeps the pictures already paged in.
     */
    int imageIndex = 0;
    /**
     * Stops a second page load from starting while one is still being built. It is set and cleared
     * within the same synchronous call.
     */
    boolean imageRequestInProgress = false;
    /**
     * Cursor over the MediaStore images in the album's bucket. This activity owns it: it is closed
     * before a new query and in onStop.
     */
    Cursor localPhotoAssets;
    String albumId;
    Album album;

    private ReceiverGroup addedReceivers;
    /**
     * Cached AlbumPicture rows for this album in the in-memory Realm, sorted by their zero-padded
     * or space-padded ts string. loadSourcePictures pages thumbnails out of it.
     */
    RealmResults<AlbumPicture> images;
    /**
     * Both page sizes are 96. A page covers start to start plus 96, or fewer at the end of the
     * data.
     */
    int localPageSize = 96;
    int sourcePageSize = 96;
    /**
     * Number of thumbnails currently in the grid. While it is 0, the scroll listener does nothing.
     */
    int totalItemCount = 0;

    /**
     * Added to the album in loadAlbum and in onStart, and removed in onStop. It ends the activity
     * when the album is deleted, and reloads pictures when pictureCount changes.
     */
    RealmObjectChangeListener<Album> albumListener;

    /**
     * Id of the picker session that is still pending. When it is non-null, onStart polls the
     * session instead of reloading the album. It is cleared when the import finishes or the
     * session is deleted.
     */
    String sessionId;
    ArrayList<Picture> sourcePictures;

    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    /**
     * heightCalculated makes the bottom-buffer height be computed only once per start.
     * pictureContainerHeight stores that height so the scroll listener can restore it.
     */
    boolean heightCalculated = false;
    int pictureContainerHeight = 0;

    /**
     * Album trigger sequence recorded on the first call to getTriggerSequence. Later calls compare
     * the server's value against it to detect a finished import.
     */
    int albumTriggerSequence = 0;
    /**
     * Playlist window from the most recent frame status. It is passed to openNowPlaying when the
     * control bar is tapped.
     */
    private String[] history;
    private Point screenSize;
    /**
     * Either "add" or "replace". It is kept so that createNewAlbum and the hero-trigger event can
     * finish the play request after the album has been created on the server.
     */
    private String playMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The album id is read before the layout is set. onStart needs it to decide what to load.
        albumId = getIntent().getStringExtra("album_id");
        setContentView(R.layout.activity_album_details_new);
        // Binding has to follow setContentView, because the bound views do not exist before the
        // layout is inflated.
        ButterKnife.bind(this);
        mContext=this;
        setSupportActionBar(toolbar);



        // The isRegistered check stops a double registration: onStart registers again and onStop
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // On the first call this only records the current AlbumTrigger.sequenceNo, because
        // albumTriggerSequence is still 0.
        getTriggerSequence();

        // The bottom control bar only makes sense with a session frame. onStart repeats this check
        // in case the frame changed while the activity was stopped.
        if (getSessionFrame() !=null){
            bottomButtonBar.setVisibility(View.VISIBLE);
        }else {
            bottomButtonBar.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the button's space in the layout. SetUiData shows the button for channel
        // albums, and for owners who are allowed to publish.
        btnPublish.setVisibility(View.INVISIBLE);
        Drawable myIcon = getResources().getDrawable(R.drawable.light_back);
        getSupportActionBar().setHomeAsUpIndicator(myIcon);
        findViewById(R.id.btn_back_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_back_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.managerAdapter = new SettingManagerAdapter(this);
        this.rcvManager.setAdapter(this.managerAdapter);
        this.rcvManager.setNestedScrollingEnabled(false);


        // Starts with an empty grid. Thumbnails are inserted later by the load methods.
        pictureContainer.setupLayout(new String[]{}, -1);

        setupLayout();
        add_photos= findViewById(R.id.btn_add_photos);
        ellipses=findViewById(R.id.ellipses);
        invite_edit=findViewById(R.id.invite_edit);
        add_photos.setOnClickListener(view -> addGooglePhotos());
        ellipses.setOnClickListener(view -> showInviteActivity());
        invite_edit.setOnClickListener(view -> showSharedWithActivity());
        // When a picker session exists, it is deleted on the server, and that callback hides the
        // overlay. Without a session, the overlay is hidden here.
        txtCancel.setOnClickListener(view -> {
            if (sessionId != null) {
            deletePickerSession(sessionId);
        } else {
            progressDialog.setVisibility(View.GONE);
        }
        });
        // Swaps to dark icons once the app bar has collapsed by more than 180 px. For example, an
        // offset of -200 gives 200, which is over 180, so the dark icons are used; an offset of
        // -100 keeps the light ones.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset)>180){
                    Drawable myIcon = getResources().getDrawable(R.drawable.dark_back);
                    getSupportActionBar().setHomeAsUpIndicator(myIcon);
                    imgDownload.setImageDrawable(getDrawable(R.drawable.ic_android_share_dark));
                    imgEdit.setImageDrawable(getDrawable(R.drawable.ic_edit_black_new));
                }else {
                    Drawable myIcon = getResources().getDrawable(R.drawable.light_back);
                    getSupportActionBar().setHomeAsUpIndicator(myIcon);
                    imgDownload.setImageDrawable(getDrawable(R.drawable.ic_android_share));
                    imgEdit.setImageDrawable(getDrawable(R.drawable.ic_edit_white_new));
                }

            }
        });


        // Needs both a session frame and a loaded album. Without them, a dialog offers to connect
        // a TV.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Frame frame = BaseActivity.getSessionFrame();
                PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
                if (frame != null && album != null) {
                    Log.d(TAG, "mContext ="+mContext.getClass().getCanonicalName());
                    Bundle bundle = new Bundle();
                    // A level of STATE_UNPLAY means the album is not playing. If the frame's
                    // playlist already holds albums, the user chooses between replace and add in a
                    // popup. It plays straight away with "add" when the playlist is empty or
                    // Pixo.nowPlayingAlbum equals the literal ready message.
                    if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                        addAppEvent("pixo_play_album_detail", bundle);
                        boolean isFirstTimeTVPlay = Pixo.nowPlayingAlbum.equals("Your TV is ready");
                        Playlist playlist = BaseActivity.getSessionPlaylist();
                        if(playlist!=null && playlist.getAlbumIds().size()>0 && !isFirstTimeTVPlay) {
                            displayPlayAlubmPopupMenu(v, frame);
                        }else{
                            playAlbum(frame,"add");
                        }
                    } else {
                        addAppEvent("pixo_play_stop_album_detail", bundle);
                        if((album.getType().equals("LOCAL")||album.getType().equals("SOURCE") )
                                && !album.getMemberId().equals(getSessionUser().getId())
                                && album.getShareType().isEmpty()){
                            SharedPreferences preferences = mContext.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                            if (!preferences.getBoolean("DoNotShowManagerStopPopup", false)){
                                showStopDialog(frame);
                            }else {
                                stopAlbum(frame);
                            }

                        }
                        else {
                            stopAlbum(frame);
                        }
                    }
                }
                else{
                    showAlertDialog(mContext, mContext.getString(R.string.dont_have_tv), (dialogInterface, i) -> UiHelper.getIsSubcribed(mContext), (dialogInterface, i) -> dialogInterface.dismiss());
                }
            }
        });

        // Asks the server for a shared-channel URL, then opens a share intent with it in
        // callShareChannelApi.
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != album){
                    callShareChannelApi(album.getId());
                }

            }
        });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                addAppEvent("PixoAppEventEditAlbum",bundle);
                // Albums of type UPLOAD whose pictures come from Google Photos are only renamed in
                // place. All other albums open the full edit screen.
                if(album.getType().equalsIgnoreCase("UPLOAD") && album.getPicture_source().equalsIgnoreCase("google photos")){
                    showNameAlbumDialog();
                }else{
                    UiHelper.startEditAlbumActivity(AlbumDetailsNew.this,albumId);
                }

            }
        });

        if (addedReceivers == null) {
            System.out.println("connection2=====>");
            addedReceivers = new ReceiverGroup(new FrameStatusReceiver(new StatusHandler()));
        }
        // Frame status receivers are attached only when a frame topic exists. The group is created
        // once per activity instance and removed in onDestroy.
        if (Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);
        }


        // Sets the first state of the control bar from the static mode flags. StatusHandler
        // updates it again when frame status arrives.
        if (Pixo.isQuickMode) {
            llQuickMode.setVisibility(View.VISIBLE);
            exitQuickviewLayout.setVisibility(View.VISIBLE);
            displaynowLayout.setVisibility(View.GONE);
            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            llResume1.setVisibility(View.GONE);
            btnFramePlaypause1.setImageResource(R.drawable.light_play);
        } else  if(Pixo.isPelsaraMode){
            llQuickMode.setVisibility(View.GONE);
            exitQuickviewLayout.setVisibility(View.VISIBLE);
            btnExitQuick.setText("PLAY FULL SLIDESHOW");
            displaynowLayout.setVisibility(View.GONE);
            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            llPelsaraMode.setVisibility(View.VISIBLE);
            llResume1.setVisibility(View.GONE);
            btnFramePlaypause1.setImageResource(R.drawable.light_play);
        }
        // Sizes bottomBuffer once after the first real layout, so that the grid can scroll up to
        // the bottom bar. The height is the coordinator height minus the container's screen y
        // minus the bottom-bar height, plus a margin. For example, 1800 - 600 - 150 = 1050 px,
        // plus the margin.
        pictureContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getSessionFrame() != null) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int yPos = location[1];

                    if (v.getHeight() > 0 && bottom > 0) {
                        // A value of 0 for oldBottom means this is the first layout pass. The flag
                        // blocks later passes until onStart resets it.
                        if (oldBottom == 0 && !heightCalculated) {
                            int margin = getResources().getDimensionPixelSize(R.dimen._10sdp_reference);

                            pictureContainerHeight = clAlbumDetails.getHeight() - yPos - bottomButtonBar.getHeight();

                            pictureContainerHeight = pictureContainerHeight + margin;

                            heightCalculated = true;

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pictureContainerHeight);
                            bottomBuffer.setLayoutParams(lp);
                        }
                    }
                }
            }

        });

        pictureContainer.setVisibility(View.VISIBLE);
        // Does two jobs on every scroll: it asks for the next page when the last loaded item is
        // fully visible, and it shows or hides back_to_top.
        pictureContainer.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (totalItemCount > 0) {
                    View view = pictureContainer.getChildAt(0);
                    int itemHeight = view.getHeight();
                    if (itemHeight == 0) {
                        return;
                    }
                    // Rows scrolled past, from the scroll offset and the height of the first
                    // child. For example, an offset of 1400 with items 200 tall gives 7 rows.
                    int scrolledRows = pictureContainer.computeVerticalScrollOffset()/ itemHeight;

                    LinearLayoutManager layoutManager = (LinearLayoutManager) pictureContainer.getLayoutManager();

                    if (album.isValid()) {
                        if (album.getType().equals("LOCAL") && album.getMemberId().equals(getSessionUser().getId())) {
                            // Loads more only while fewer items are loaded than the album's
                            // pictureCount and the last completely visible position is the last
                            // loaded item. The load is posted rather than run inside the scroll
                            // callback.
                            if (totalItemCount < album.getPictureCount() && layoutManager != null && (layoutManager.findLastCompletelyVisibleItemPosition() == totalItemCount - 1)) {
                                Handler handler = new Handler();
                                handler.post(() -> getLocalPictures(imageIndex));
                            }
                        } else if (album.getType().equals("SOURCE") && album.getMemberId().equals(getSessionUser().getId())) {
                            if (totalItemCount < album.getPictureCount() && layoutManager != null && (layoutManager.findLastCompletelyVisibleItemPosition() == totalItemCount - 1)) {
                                Handler handler = new Handler();
                                // For these two picture sources, loadSourcePictures reads the
                                // pages from the cached images. Any other source fetches the page
                                // from the server through getSourcePictures, which also caches it.
                                if (album.getPicture_source().equalsIgnoreCase("google photos") || album.getPicture_source().equalsIgnoreCase("pelsara") ) {
                                    handler.post(() -> loadSourcePictures(imageIndex));
                                } else {
                                    handler.post(() -> getSourcePictures(album, imageIndex));
                                }
                            }
                        }
                    }

                    // Past 6 rows the app bar collapses and back_to_top fades in, once. The
                    // visibility check stops the animation from repeating on every scroll event.
                    if (scrolledRows > 6) {
                        if (back_to_top.getVisibility()!= View.VISIBLE) {
                            appBar.setExpanded(false,true);
                            Animation fadeIn = AnimationUtils.loadAnimation(AlbumDetailsNew.this, R.anim.fade_in);
                            back_to_top.setVisibility(View.VISIBLE);
                            back_to_top.setAnimation(fadeIn);

                            // While back_to_top shows, the buffer shrinks to wrap its content plus
                            // a 60sdp bottom margin. The else branch puts back the height computed
                            // in the layout listener.
                            if(getSessionFrame() !=null){
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0,0,0,getResources().getDimensionPixelSize(R.dimen._60sdp_reference));
                                bottomBuffer.setLayoutParams(lp);
                            }
                        }
                        return;
                    } else {
                        if (back_to_top.getVisibility()!= View.GONE) {
                            appBar.setExpanded(true,true);
                            Animation fadeOut = AnimationUtils.loadAnimation(AlbumDetailsNew.this, R.anim.fade_out);
                            back_to_top.setVisibility(View.GONE);
                            back_to_top.setAnimation(fadeOut);
                            if(getSessionFrame() !=null){
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pictureContainerHeight);
                                bottomBuffer.setLayoutParams(lp);
                            }
                        }
                    }
                }
            }
        });
        // Jumps the grid to the first item and expands the app bar, which brings the scroll
        // listener back under 6 rows.
        back_to_top.setOnClickListener(v->{
            RecyclerView.LayoutManager layoutManager = pictureContainer.getLayoutManager();
            if(layoutManager!=null){
                layoutManager.scrollToPosition(0);
            }

            appBar.setExpanded(true);
        });


        albumListener = new RealmObjectChangeListener<Album>() {
            @Override
            public void onChange(@NonNull Album object, @Nullable ObjectChangeSet changeset) {

                // A deleted album closes the screen. A change to pictureCount is taken as a
                // finished import: the grid reloads, the overlay hides, and the picker session is
                // forgotten.
                if (changeset != null && changeset.isDeleted()) {
                    finish();
                }
                else if (changeset != null && changeset.isFieldChanged("pictureCount")) {
                    loadPictures(object.getId());
                    progressDialog.setVisibility(View.GONE);
                    sessionId = null;
                }
            }
        };

    }

    /**
     * Removes the album from the frame's playlist. The name and id are copied before the
     * asynchronous call, and the callbacks use those copies.
     */
    private void stopAlbum(Frame frame) {
        PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
        String album_name = album.getName();
        String tmpAlbumId = album.getId();
        controller.removeAlbum(album.getId(), frame.getId(), new Callback() {
            @Override
            public void onCompletion(Response response) {
                // For albums outside the LOCAL or SOURCE case, for albums whose member matches the
                // session frame's member id, and for albums with a share type, the button resets,
                // the playlist refreshes and UploadService gets "stop". Otherwise an
                // EventBusDeleteAlbumRefresh is posted with the copied id.
                if ((!album.getType().equals("LOCAL") && !album.getType().equals("SOURCE"))
                        || album.getMemberId().equals(getSessionFrame().getMember_id())
                        || !album.getShareType().isEmpty()) {


                    playBtn.setImageResource(R.drawable.play_circle);
                    playBtn.setImageLevel(STATE_UNPLAY);
                    BaseActivity.callGetPlayList();
                    UiHelper.toast(album_name + " " + mContext.getResources().getString(R.string.removed_from) + " " + BaseActivity.getSessionFrame().getLabel());
                    startUploadService(album, "stop");
                } else {
                    EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(tmpAlbumId));
                }
            }

            @Override
            public void onFailure(Response response) {
                // On a 403, the user logs in again. The login event carries the unplay action and
                // the album id, so the stop can be retried.
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, tmpAlbumId);
                    UiHelper.startLoginActivity(mContext, false, data);
                }
            }

        });
    }

    /**
     * Confirmation before stopping a member-owned album. "Got it" dismisses the dialog and stops
     * the album.
     */
    private void showStopDialog(Frame frame) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
        Button btn_got_it = (Button) dialog.findViewById(R.id.btn_got_it);
        CheckBox donotshow = (CheckBox) dialog.findViewById(R.id.donotshow);

        dialog_text.setText(mContext.getString(R.string.manager_stop_dialog));

        btn_got_it.setOnClickListener(v->{
            dialog.dismiss();
            stopAlbum(frame);
        });
        // Only a ticked box is stored. Unticking does not clear the DoNotShowManagerStopPopup
        // preference, so once it is set the dialog stays skipped.
        donotshow.setOnClickListener(v->{
            if (donotshow.isChecked()) {
                SharedPreferences preferences = mContext.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("DoNotShowManagerStopPopup", true);
                editor.apply();
            }
        });
        dialog.show();

    }

    private void playAlbum(Frame frame,String method) {
        // The play button stays hidden behind the spinner until a failed check or an add or
        // replace callback shows it again.
        playBtn.setVisibility(View.GONE);
        play_progress.animate();
        play_progress.setVisibility(View.VISIBLE);
        // Stored so that the createNewAlbum path and the EventBusHeroTrigger handler can later
        // finish with the same add or replace choice.
        playMethod = method;
        Log.d(TAG, "Checking if album " + album.getId() + " exists");
        // Asks the server for the album before playing. An empty album list means the server has
        // no such album yet.
        GetAlbumRequest albumRequest = new GetAlbumRequest();
        albumRequest.setAction("GetAlbum");
        albumRequest.setId(album.getId());
        Call<CustomAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().getAlbumId(albumRequest);
        call.enqueue(new retrofit2.Callback<CustomAlbumResponse>() {
            @Override
            public void onResponse(@NonNull Call<CustomAlbumResponse> call, @NonNull retrofit2.Response<CustomAlbumResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    // The album is created first. The spinner stays up, because neither this
                    // branch nor createNewAlbum hides it.
                    if (response.body().getAlbums().isEmpty()) {
                        Log.d(TAG, "Album" + album.getId() + " does not exist");
                        createNewAlbum(album);
                    }
                    else{
                        int server_pointer_count = response.body().getAlbums().get(0).getPicture_count();
                        Log.d(TAG, "Album" + album.getId() + " - server count = "+server_pointer_count+", local count = "+album.getLocalPictureCount());
                        // A LOCAL album whose server picture count differs from its local count
                        // starts a SyncManager run, posted to the main looper. For example, server
                        // 40 and local 42 start a sync. Play then goes on either way.
                        if (album.getType().equals("LOCAL") && server_pointer_count != album.getLocalPictureCount()) {
                            String localAlbumId = album.getId();
                            Log.d(TAG, "Dispatch SyncManager to background for album" + album.getId());
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    SyncManager syncManager = SyncManager.getInstance();
                                    syncManager.startSync(localAlbumId);
                                }
                            });

                        }
                        // The comparison ignores case, so "ADD" also adds. Any other value
                        // replaces.
                        if (method.equalsIgnoreCase("add")) {
                            playAlbumAdd(frame);
                        } else {
                            playAlbumReplace(frame);

                        }
                    }

                } else {
                    play_progress.clearAnimation();
                    play_progress.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomAlbumResponse> call, @NonNull Throwable t) {
                play_progress.clearAnimation();
                play_progress.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces the frame's current playlist with this album, or removes the album when it is
     * already playing. The action is chosen by the drawable level at the time of the call. Any
     * exception, such as one from a Realm object that is no longer valid, is printed and ignored.
     */
    private void playAlbumReplace(Frame frame) {
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
            if (album != null && frame != null && frame.isValid() && album.isValid()) {

                // Only on completion does the button switch to the stop icon and STATE_PLAY. On
                // failure the spinner hides and the level stays as it was.
                if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                    controller.replaceAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            play_progress.clearAnimation();
                            play_progress.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                            playBtn.setImageResource(R.drawable.ic_stop_album);
                            playBtn.setImageLevel(STATE_PLAY);
                            UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + BaseActivity.getSessionFrame().getLabel());
                            BaseActivity.callGetPlayList();
                        }
                        @Override
                        public void onFailure(Response response) {
                            play_progress.clearAnimation();
                            play_progress.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, album.getId());
                                UiHelper.startLoginActivity(mContext, false, data);
                            }

                        }

                    });

                } else {
                    controller.removeAlbum(album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            playBtn.setImageResource(R.drawable.play_circle);
                            playBtn.setImageLevel(STATE_UNPLAY);

                            BaseActivity.callGetPlayList();
                            UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + BaseActivity.getSessionFrame().getLabel());

                        }

                        @Override
                        public void onFailure(Response response) {
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                                UiHelper.startLoginActivity(mContext, false, data);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same flow as playAlbumReplace, using addAlbum. The album name is copied first, for the toast
     * in the callbacks.
     */
    private void playAlbumAdd(Frame frame) {
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
            if (album != null && frame != null && frame.isValid() && album.isValid()) {

                String album_name = album.getName();
                if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                    controller.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {

                            // An error response hides the spinner and shows the button again; the
                            // log records it.
                            if (!response.isError()) {
                                play_progress.clearAnimation();
                                play_progress.setVisibility(View.GONE);
                                playBtn.setVisibility(View.VISIBLE);
                                playBtn.setImageResource(R.drawable.ic_stop_album);
                                playBtn.setImageLevel(STATE_PLAY);

                                // The toast reads the label of the session frame at the time of
                                // the callback, not the frame that was passed in.
                                UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album_name + " on " + BaseActivity.getSessionFrame().getLabel());
                                BaseActivity.callGetPlayList();
                            } else {
                                play_progress.clearAnimation();
                                play_progress.setVisibility(View.GONE);
                                playBtn.setVisibility(View.VISIBLE);
                                Log.d(TAG, "Error playing album=" + response.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Response response) {
                            play_progress.clearAnimation();
                            play_progress.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                            Log.e(TAG, "Error playing album=" + response.getMessage());
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                                UiHelper.startLoginActivity(mContext, false, data);
                            }

                        }

                    });

                } else {
                    controller.removeAlbum(album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            playBtn.setImageResource(R.drawable.play_circle);
                            playBtn.setImageLevel(STATE_UNPLAY);

                            BaseActivity.callGetPlayList();
                            UiHelper.toast(album_name + " " + mContext.getResources().getString(R.string.removed_from) + " " + BaseActivity.getSessionFrame().getLabel());

                        }

                        @Override
                        public void onFailure(Response response) {
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                                UiHelper.startLoginActivity(mContext, false, data);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tells UploadService which album is involved and what action to take, through the "album_id"
     * and "method" extras.
     */
    private void startUploadService(Album album, String action) {
        Intent intent = new Intent(mContext, UploadService.class);
        intent.putExtra("album_id", album.getId());
        intent.putExtra("method", action);
        mContext.startService(intent);
    }

    /**
     * Registers the album on the server with its local picture count as the initial count. On a
     * 200, a LOCAL album goes on to uploadFirstImage with the stored playMethod, and every other
     * type starts a server-side import.
     */
    private void createNewAlbum(Album album) {
        Log.d(TAG, "***CREATE ALBUM STARTING*** for " + album.getId());
        SetAlbumRequest albumRequest = new SetAlbumRequest();
        albumRequest.setAction("SetAlbum");
        albumRequest.setId(album.getId());
        albumRequest.setName(album.getName());
        albumRequest.setDescription(album.getDescription());
        albumRequest.setType(album.getType());
        albumRequest.setInitial_picture_count(album.getLocalPictureCount());

        Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(albumRequest);
        call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(@NonNull Call<SetAlbumResponse> call, @NonNull retrofit2.Response<SetAlbumResponse> response) {
                if (response.code() == 200 ) {
                    if(album.getType().equals("LOCAL")){
                        uploadFirstImage(album, playMethod);
                    }
                    else{
                        importSourceAlbum(album);
                    }
                } else {
                    Log.e("SET_ALBUM", "No Data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SetAlbumResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Asks the server to import the album's pictures from its picture source. The album's lookup
     * id is sent as the only source album id. Only the start is logged, and progress shows up
     * later through the album's pictureCount.
     */
    private void importSourceAlbum(Album album) {
        NewPictureRequest pictureRequest = new NewPictureRequest();
        pictureRequest.setAction("NewPicture");
        pictureRequest.setMethod("import_album");
        pictureRequest.setAlbum_id(album.getId());
        pictureRequest.setSource(album.getPicture_source());
        pictureRequest.setSource_album_ids(Collections.singletonList(album.getLookupId()));
        Call<NewPictureResponse> call = RetrofitService.getInstance(mContext).getApiInterface().newPictureRequest(pictureRequest);
        call.enqueue(new retrofit2.Callback<NewPictureResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewPictureResponse> call, @NonNull retrofit2.Response<NewPictureResponse> response) {
                if (response.code() == 200 ) {
                    Log.d(TAG, "***IMPORT ALBUM STARTED*** for " + album.getId());

                }
            }

            @Override
            public void onFailure(@NonNull Call<NewPictureResponse> call, @NonNull Throwable t) {
            }
        });
    }
    /**
     * Picker import is offered only when the user's sources include an enabled one named "google
     * picker", matched ignoring case. Otherwise a dialog offers to open the sources screen.
     */
    private void addGooglePhotos(){
        boolean connected = false;
        List<SourcesData.Source> userSources = getSessionSources();
        for (SourcesData.Source source : userSources) {
            if (source.getName().equalsIgnoreCase("google picker") && source.isEnabled()) {
                connected = true;
            }
        }
        if (connected) {
            // The overlay shows an indeterminate spinner and a cancel control. It stays up until
            // the session is deleted, the album's pictureCount changes, or getPickerSession closes
            // it.
            progressText.setText("Waiting ...");
            mProgress.setIndeterminate(true);
            progressDialog.setVisibility(View.VISIBLE);
            txtCancel.setVisibility(View.VISIBLE);
            createPickerSession(albumId);
            return;
        }
        UiHelper.showCustomDialogWith(this,
                "Connect to Google Photos?", "You are not connected to Google Photos.", "Yes", "No",
                (dialogInterface, i) -> UiHelper.startSourcesActivity(this), (dialog, which) -> dialog.dismiss(),
                false);
    }

    /**
     * Any server response, whatever its code, hides the overlay and clears the session id. A
     * network failure closes the activity.
     */
    private void deletePickerSession(String sessionId) {
        GooglePickerRequest pickerRequest = new GooglePickerRequest();
        pickerRequest.setAction("DeleteGooglePickerSession");
        pickerRequest.setSessionId(sessionId);

        Call<GooglePickerResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().deleteGooglePickerSession(pickerRequest);
        call.enqueue(new retrofit2.Callback<GooglePickerResponse>() {
            @Override
            public void onResponse(@NonNull Call<GooglePickerResponse> call, @NonNull retrofit2.Response<GooglePickerResponse> response) {
                progressDialog.setVisibility(View.GONE);
                AlbumDetailsNew.this.sessionId = null;
            }

            @Override
            public void onFailure(@NonNull Call<GooglePickerResponse> call, @NonNull Throwable t) {
                finish();
            }
        });
    }
    /**
     * On a 200, the session id is stored and the picker URI opens outside the app. When the user
     * comes back, onStart sees the session id and polls the session.
     */
    private void createPickerSession(String albumId) {
        GooglePickerRequest pickerRequest = new GooglePickerRequest();
        pickerRequest.setAction("CreateGooglePickerSession");
        pickerRequest.setAlbum_id(albumId);

        Call<GooglePickerResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().createGooglePickerSession(pickerRequest);
        call.enqueue(new retrofit2.Callback<GooglePickerResponse>() {
            @Override
            public void onResponse(@NonNull Call<GooglePickerResponse> call, @NonNull retrofit2.Response<GooglePickerResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    GooglePickerResponse pickerResponse = response.body();
                    String pickerUri = pickerResponse.getPickerUri();
                    sessionId = pickerResponse.getSessionId();
                    if (pickerUri != null) {
                        UiHelper.LinkRedirect(AlbumDetailsNew.this, pickerUri);
                    }
                    return;
                }
                else if (response.code() == 403) {
                    EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_CREATE_PICKER_SESSION, null);
                    UiHelper.startLoginActivity(mActivity, false, data);
                    return;
                }
                // Other codes, and network failures, show an error. Dismissing it closes the
                // activity.
                UiHelper.showAlertDialogForOneButton(mActivity, "Error creating a Google Photos session. Please check " + "that you have a Google Photos account.", false, (dialog, which) -> finish());
            }

            @Override
            public void onFailure(@NonNull Call<GooglePickerResponse> call, @NonNull Throwable t) {
                UiHelper.showAlertDialogForOneButton(mActivity, "Error creating Google Photos session. " + "Please try again.", false, (dialog, which) -> finish());
            }
        });
    }


    /**
     * Publishing needs a verified email. If the album is shared with anyone, the user is warned
     * first that publishing removes all shared users.
     */
    private void showPublishDialog() {

        if (getSessionUser().getIsEmailVerified())
        {

            if (album.getSharedCount() > 0)
            {
                UiHelper.showCustomDialogWith(this, "Publish Album",
                        "Publishing this album will remove all shared users", getString(R.string.publish),getString(R.string.cancel),
                        (dialogInterface, i) ->
                                UiHelper.startWhatPublicAlbumActivity(this, album.getId()), (dialog, which) -> {
                        }, false);
            }
            else
            {
                UiHelper.startWhatPublicAlbumActivity(this, album.getId());
            }
            return;
        }
        UiHelper.showCustomDialogWith(this,
                "Verify Email", "Your email is not verified yet.", getString(R.string.cancel),getString(R.string.resend_email),
                (dialogInterface, i) -> {
                }, (dialog, which) -> resendVerifyEmail(),
                false);
    }


    /**
     * Sends SetAlbum with a non-channel type to unpublish. The type is derived from the album: a
     * source of "PHOTOS" or "" gives "UPLOAD", an empty type falls back to the source, and
     * otherwise the current type is kept.
     */
    private void unpublishAlbum(String id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest albumRequest = new SetAlbumRequest();
            albumRequest.setAction("SetAlbum");
            albumRequest.setId(id);

            if (album.getSource().equalsIgnoreCase("PHOTOS") || album.getSource().equalsIgnoreCase("")) {
                albumRequest.setType("UPLOAD");
            } else if (album.getType().isEmpty()) {
                albumRequest.setType(album.getSource());
            } else {
                albumRequest.setType(album.getType());
            }

            Call<SetAlbumResponse> call = RetrofitService.getInstance(this).getApiInterface().SetAlbum(albumRequest);
            Log.e("REQ", "" + albumRequest.toString());
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(@NonNull Call<SetAlbumResponse> call, @NonNull retrofit2.Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(AlbumDetailsNew.this);
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    // On success, other screens are told to refresh through EventBusAlbumRefresh,
                    // and the button text changes back to PUBLISH.
                    if (response.code() == 200 ) {

                        EventBus.getDefault().post(new EventBusAlbumRefresh());
                        btnPublish.setText("PUBLISH");
                        UiHelper.toast(album.getName() + " is now unpublished.");

                    }

                }

                @Override
                public void onFailure(@NonNull Call<SetAlbumResponse> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(AlbumDetailsNew.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Needs a logged-in user with a verified email. Albums of type PELSARA_LATEST go to the invite
     * screen with a bean that carries only the type. All other albums open the invite-from-home
     * screen.
     */
    private void showInviteActivity() {
        if (getSessionUser() != null) {
            if (getSessionUser().getIsEmailVerified()) {
                try {
                    if(album.getType().equalsIgnoreCase("PELSARA_LATEST")){
                        CustomAlbumResponse.AlbumsBean albumObj = new CustomAlbumResponse.AlbumsBean();
                        albumObj.setType(album.getType());
                        UiHelper.startInviteActivity(mContext, album.getId(), albumObj,false);
                    }else{
                        UiHelper.startInviteFromHomeActivity(mContext, album.getId(),false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            UiHelper.showCustomDialogWith(mContext, "Verify Email", "Your email is not verified yet.", mContext.getString(R.string.cancel), mContext.getString(R.string.resend_email), (dialog, id) -> {
            }, (dialog, id) -> resendVerifyEmail(), false);
        } else {
            UiHelper.startLoginActivity(mContext, false);
        }
    }
    /**
     * Same login and email checks as showInviteActivity. It opens the shared-with screen and
     * passes the album type in a bean.
     */
    private void showSharedWithActivity() {
        if (getSessionUser() != null) {
            if (getSessionUser().getIsEmailVerified()) {
                try {
                    CustomAlbumResponse.AlbumsBean albumObj = new CustomAlbumResponse.AlbumsBean();
                    albumObj.setType(album.getType());
                    UiHelper.startSharedWithActivity(this, albumObj, album.getId(),false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            UiHelper.showCustomDialogWith(mContext, "Verify Email", "Your email is not verified yet.", mContext.getString(R.string.cancel), mContext.getString(R.string.resend_email), (dialog, id) -> {
            }, (dialog, id) -> resendVerifyEmail(), false);
        } else {
            UiHelper.startLoginActivity(mContext, false);
        }
    }

    /**
     * Asks the server to send the verification email again. Only a 200 confirms it to the user,
     * and failures are silent.
     */
    private void resendVerifyEmail() {
        Log.d(TAG, "Resending verify email....");
        if (CommonUtility.isNetworkAvailable(mContext)) {

            GenericRequest verifyEmailRequest = new GenericRequest();
            verifyEmailRequest.setAction("SendEmailVerification");
            Call<GenericResponse> call = RetrofitService.getInstance(mContext).getApiInterface().sendRequest(verifyEmailRequest);
            Log.e("REQ", "" + verifyEmailRequest.toString());

            call.enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull retrofit2.Response<GenericResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200 ) {

                        UiHelper.showCustomOKDialog(mContext, "Verification Email Sent", "Please check your email and follow the instructions.", false, (dialog, id) -> {
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                }
            });

        } else {

            CommonUtility.showNoInternetMessage(mContext);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reset so that the layout listener can size the bottom buffer again after the activity
        // restarts.
        heightCalculated = false;

        if (getSessionFrame() !=null){
            bottomButtonBar.setVisibility(View.VISIBLE);
        }else {
            bottomButtonBar.setVisibility(View.GONE);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Sources are fetched if the session has none, because addGooglePhotos needs them.
        if (getSessionSources() == null) {
            getSources(false,false);
        }

        // A pending picker session means the user is coming back from the picker. The album
        // listener is attached again and the session is polled with triggerSequence set. When the
        // album id is set and no page has loaded yet, the album is loaded from the start.
        if (sessionId != null && albumId != null) {
            Realm realm = RealmManager.getRealm();
            Album tmpAlbum = realm.where(Album.class).equalTo("id", albumId).findFirst();
            if (tmpAlbum != null) {
                album = tmpAlbum;
                album.addChangeListener(albumListener);
            }
            getPickerSession(sessionId,true);
        }
        else if (albumId != null && imageIndex == 0) {
            loadAlbum(albumId);
        }
    }

    @Override
    protected void onStop() {
        // Undoes what onStart set up: the event subscription, the local cursor, and the Realm
        // listener. The isManaged check is there because only managed objects take change
        // listeners.
        EventBus.getDefault().unregister(this);
        if (localPhotoAssets != null && !localPhotoAssets.isClosed()) {
            localPhotoAssets.close();
        }

        if (album != null && album.isValid() && album.isManaged()) {
            album.removeChangeListener(albumListener);
        }
        super.onStop();
    }
    /**
     * Finishes a play that was waiting for the album to be created, using the stored add or
     * replace choice. It is ignored before any play attempt, because playMethod is still null
     * then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        if (CommonUtility.isValid(event.getAlbumid()) && playMethod!=null) {
            Log.e(TAG, "HeroTriggerEvent for " + event.getAlbumid() + " playMethod = "+playMethod);
            if (playMethod.equalsIgnoreCase("add")){
                playAlbumAdd(BaseActivity.getSessionFrame());
            }else {
                playAlbumReplace(BaseActivity.getSessionFrame());
            }

        } else {
            Log.e(TAG, "HeroTriggerEvent ignored for " + event.getAlbumid());
        }
    }

    /**
     * Resumes a picker action after a forced login, but only while the activity is in the
     * foreground. Resuming a poll without a session id closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete data) {
        if (data.getActionId() == EventBusLoginComplete.ACTION_GET_PICKER_SESSION && !isInBackground()) {
            Boolean triggerSequence = (Boolean) data.getActionValue();
            if (sessionId != null) {
                getPickerSession(sessionId, triggerSequence);
            } else {
                finish();
            }
        } else if (data.getActionId() == EventBusLoginComplete.ACTION_CREATE_PICKER_SESSION  && !isInBackground()) {
            createPickerSession(albumId);
        }
    }
    /**
     * Caches the screen size, read through BitmapLoader from the window manager.
     */
    public void setupLayout(){
        screenSize = BitmapLoader.getScreenSize(getWindowManager());
    }

    /**
     * Checks whether the user has finished choosing in the picker. With triggerSequence true, it
     * goes on to compare trigger sequences. With false, it reloads the pictures and closes the
     * overlay at once.
     */
    private void getPickerSession(String sessionId, boolean triggerSequence) {

        GooglePickerRequest pickerRequest = new GooglePickerRequest();
        pickerRequest.setAction("GetGooglePickerSession");
        pickerRequest.setSession_id(sessionId);

        Call<GooglePickerResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().getGooglePickerSession(pickerRequest);
        call.enqueue(new retrofit2.Callback<GooglePickerResponse>() {
            @Override
            public void onResponse(@NonNull Call<GooglePickerResponse> call, @NonNull retrofit2.Response<GooglePickerResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    GooglePickerResponse pickerResponse = response.body();
                    boolean selectionMade = pickerResponse.isSelection_made();
                    String _album_id = pickerResponse.getAlbum_id();
                    int pictureCount = pickerResponse.getPicture_count();

                    // Once a selection exists, cancelling is no longer offered. The text changes
                    // to "Importing N ..." once the server reports a target album, or to
                    // "Processing ..." before that.
                    if (selectionMade)
                    {
                        txtCancel.setVisibility(View.GONE);
                        if(_album_id == null){
                            progressText.setText("Processing ...");
                        }else{
                            progressText.setText("Importing " + pictureCount + " ...");
                        }
                    }
                    if (triggerSequence) {
                        getTriggerSequence();
                    }
                    else
                    {
                        loadPictures(album.getId());
                        progressDialog.setVisibility(View.GONE);
                        AlbumDetailsNew.this.sessionId = null;
                    }
                    return;
                }
                else if (response.code() == 403) {
                    // The flag is kept as the event's action value, so the poll runs again with
                    // the same mode after login.
                    EventBusLoginComplete data = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_PICKER_SESSION, triggerSequence);
                    UiHelper.startLoginActivity(mActivity, false, data);
                    return;
                }
                UiHelper.showAlertDialogForOneButton(mActivity, "Error checking Google Photos session. Please try again.",
                        false, (dialog, which) -> {
                        });
            }

            @Override
            public void onFailure(@NonNull Call<GooglePickerResponse> call, @NonNull Throwable t) {

            }
        });
    }
    /**
     * The first call only records the current global sequence number. Later calls fetch the
     * "album" trigger, and a number that differs from the recorded one makes getPickerSession
     * reload the pictures. For example, recorded 5 and server 6 causes a reload.
     */
    private void getTriggerSequence() {
        if (albumTriggerSequence == 0) {
            albumTriggerSequence = AlbumTrigger.sequenceNo;
            return;
        }

        TriggerController controller = TriggerController.getInstance(this);
        controller.getTrigger("album", new Callback() {
            @Override
            public void onCompletion(Response response) {
                int sequenceNo = (Integer) response.getObject();
                if (albumTriggerSequence != sequenceNo) {
                    getPickerSession(sessionId,false);
                }
                // The global sequence number is always updated with the server's value, whether or
                // not a reload was started.
                AlbumTrigger.sequenceNo = sequenceNo;
            }

            @Override
            public void onFailure(Response response) {
            }
        });
    }

    /**
     * Chooses where the grid's pictures come from. Does nothing unless the album is still valid.
     */
    private void loadPictures(String albumId)
    {
        Log.d(TAG, "loadPictures(" + albumId + ")");

        if (album != null && album.isValid()) {
            // Cached rows for this album, sorted ascending by ts. The SOURCE branch compares their
            // count with the album's pictureCount to decide whether to fetch from the server
            // again.
            images = RealmManager.getInMemoryRealm().where(AlbumPicture.class).equalTo("albumId", album.getId()).findAll().sort("ts", Sort.ASCENDING);

            if (album.getType().equalsIgnoreCase("LOCAL") && album.getMemberId().equals(getSessionUser().getId())) {
                // For the user's own LOCAL albums, the MediaStore cursor for the album's bucket is
                // opened first, and then the first page is read from it.
                getAlbumAssets(album.getLookupId());
                getLocalPictures(0);

            } else if (album.getType().equalsIgnoreCase("SOURCE") && album.getMemberId().equals(getSessionUser().getId())) {
                // When the cache and the album disagree on picture count, the first page is
                // fetched again from the server, which also clears the cache. Otherwise the cached
                // rows are shown.
                if (album.getPictureCount() != images.size()) {
                    getSourcePictures(album, 0);
                } else {
                    loadSourcePictures(0);
                }
            } else {
                loadServerPictures(albumId);
            }
        }
    }

    /**
     * Loads the bookmark album's picture ids into the static Pixo bookmark collections. It only
     * runs when a BOOKMARK album exists in Realm, and it asks only for source ids.
     */
    private void loadBookmarkImages() {
        Realm realm = RealmManager.getRealm();
        Album bookmarkAlbum = realm.where(Album.class).equalTo("type", "BOOKMARK").findFirst();
        if (bookmarkAlbum != null) {

            GetAlbumRequest albumRequest = new GetAlbumRequest();
            albumRequest.setAction("GetAlbum");
            albumRequest.setId(bookmarkAlbum.getId());
            albumRequest.setMember_id(getSessionUser().getId());
            albumRequest.setSourceids_only("true");


            Call<SourceIdsAlbumResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().getSourceIdAlbums(albumRequest);
            call.enqueue(new retrofit2.Callback<SourceIdsAlbumResponse>() {
                @Override
                public void onResponse(@NonNull Call<SourceIdsAlbumResponse> call, @NonNull retrofit2.Response<SourceIdsAlbumResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        List<SourceIdsAlbumResponse.AlbumsBean> bookmarkAlbumsList = response.body().getAlbums();
                        if(bookmarkAlbumsList.size()>0) {
                            for (SourceIdsAlbumResponse.AlbumsBean albums : bookmarkAlbumsList) {
                                List<SourceIdsAlbumResponse.PicturesBean> pictureBean = albums.getPictures();
                                for (SourceIdsAlbumResponse.PicturesBean picturesBean : pictureBean) {

                                    String uuid = picturesBean.getUuid();
                                    String sourceid = picturesBean.getSourceid();
                                    // Each list skips values it already holds, so repeated loads
                                    // do not add duplicates. The map gets an entry only when both
                                    // ids are non-empty.
                                    if (!Pixo.bookmarkedImagesUUidsArray.contains(uuid)) {
                                        Pixo.bookmarkedImagesUUidsArray.add(uuid);
                                    }
                                    if (!Pixo.bookmarkedImagesSourceIdsArray.contains(sourceid)) {
                                        Pixo.bookmarkedImagesSourceIdsArray.add(sourceid);
                                    }
                                    if (!uuid.isEmpty() && !sourceid.isEmpty())
                                        Pixo.bookmarkedImagesMap.put(sourceid, uuid);

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SourceIdsAlbumResponse> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Opens a cursor over every external image whose BUCKET_ID equals the album's lookup id,
     * newest first by DATE_MODIFIED. Any cursor that is still open is closed first.
     */
    private void getAlbumAssets(String lookupId) {
        Uri collection;
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(lookupId)};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        if (localPhotoAssets != null && !localPhotoAssets.isClosed()) {
            localPhotoAssets.close();
        }

        localPhotoAssets =
                getContentResolver().query(collection,
                        projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Adds the next page of local thumbnails, built as content URIs from the cursor's _ID column.
     * end_index is start plus 96, capped at the cursor count. For example, with 250 rows, a start
     * of 96 gives 192, and a start of 192 gives 250.
     */
    private void getLocalPictures(int start_index) {
        if (localPhotoAssets == null || localPhotoAssets.isClosed()) {
            return;
        }

        Uri collection;
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        int idColumn = localPhotoAssets.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        if(imageRequestInProgress) {
            return;
        }
        imageRequestInProgress = true;
        // pictureCount is set before the rows are read, so it already holds the new end while the
        // page is built.
        int end_index = localPhotoAssets.getCount() > (start_index + localPageSize)?(start_index + localPageSize):localPhotoAssets.getCount();
        pictureCount = end_index;
        ArrayList<String> thumbnails = new ArrayList<>();

        // For later pages, the cursor moves to the row before start, so that the first moveToNext
        // lands exactly on start. For example, moveToPosition(95) followed by moveToNext reads row
        // 96.
        if (start_index != 0) {
            localPhotoAssets.moveToPosition(start_index - 1);

            while(localPhotoAssets.moveToNext() && (start_index < end_index) ){
                String stringId = localPhotoAssets.getString(idColumn);

                Uri contentUri = Uri.withAppendedPath(collection, stringId);
                if (contentUri != null) {
                    thumbnails.add(contentUri.toString());
                    start_index++;
                }
            }
            pictureContainer.insertItems(thumbnails.toArray(new String[0]));
        } else {
            // The first page reads from wherever the cursor stands. A freshly queried cursor
            // stands before row 0, so this begins at row 0.
            int loop=0;
            while(localPhotoAssets.moveToNext() && (loop < end_index) ){
                String stringId = localPhotoAssets.getString(idColumn);
                Uri contentUri = Uri.withAppendedPath(collection, stringId);
                if (contentUri != null) {
                    thumbnails.add(contentUri.toString());
                    loop++;
                }
            }
            pictureContainer.insertItems(thumbnails.toArray(new String[0]));
        }
        // The next start is the page end. For example, after the page from 96 to 192, the next
        // call starts at 192.
        imageIndex = end_index;
        totalItemCount = pictureCount;
        imageRequestInProgress = false;
    }
    public String getAlbumId() {
        return album.getId();
    }
    /**
     * Rebuilds this album's cached AlbumPicture rows from the local cursor. It copies at most
     * pictureCount rows, the number already shown in the grid, and leaves images sorted
     * descending.
     */
    public void getAlbumPictures() {
        Uri collection;
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (localPhotoAssets == null || localPhotoAssets.isClosed()) {
            return;
        }
        int idColumn = localPhotoAssets.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int nameColumn = localPhotoAssets.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int modColumn = localPhotoAssets.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        if (!localPhotoAssets.moveToFirst()) {
            return;
        }
        Realm realm = RealmManager.getInMemoryRealm();
        // The cached rows are wiped first, so that rows from an earlier load do not mix in with
        // the new ones.
        realm.executeTransaction(realm1 -> images.deleteAllFromRealm());

        int picture_count=0;
        do {
            String uuid = localPhotoAssets.getString(idColumn);
            String name = localPhotoAssets.getString(nameColumn);
            long date = localPhotoAssets.getLong(modColumn);
            Uri contentUri = Uri.withAppendedPath(collection, uuid);
            String url = null;
            if (contentUri != null) {
                url = contentUri.toString();
            }
            AlbumPicture picture = new AlbumPicture();
            picture.setAlbumId(album.getId());
            picture.setLocalAlbumId(album.getId());
            picture.setUuid(uuid);
            picture.setLocalPictureId(uuid);
            picture.setPictureDescription(name);
            // A zero-padded, 15-digit ts makes string order match numeric order. For example, 7
            // becomes "000000000000007", which sorts before "000000000000012".
            picture.setTs(String.format("%015d", picture_count));
            picture.setUrl(url);
            realm.executeTransaction(realm1 -> {
                realm1.insertOrUpdate(picture);
            });

            // Stop at the number of pictures already shown
            picture_count++;
        } while (localPhotoAssets.moveToNext() && picture_count < pictureCount);
        images = realm.where(AlbumPicture.class).equalTo("albumId", album.getId()).findAll().sort("ts", Sort.DESCENDING);
    }

    /**
     * Fetches one page of up to 96 pictures from the album's picture source, by lookup id and
     * start index. The page is cached in the in-memory Realm, then loadSourcePictures shows it.
     */
    private void getSourcePictures(Album album, int startIndex) {
        UiHelper.startProgress(this, false);
        SourcesRequest sourcesRequest = new SourcesRequest();
        sourcesRequest.setAction("GetSourcePictures");
        sourcesRequest.setSource(album.getPicture_source());
        sourcesRequest.setId(album.getLookupId());
        sourcesRequest.setStart_index(startIndex);
        sourcesRequest.setMax_results(sourcePageSize);

        Call<SourcePicturesResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().GetSourcePics(sourcesRequest);
        call.enqueue(new retrofit2.Callback<SourcePicturesResponse>() {
            @Override
            public void onResponse(@NonNull Call<SourcePicturesResponse> call, @NonNull retrofit2.Response<SourcePicturesResponse> response) {
                // Only a 200 with at least one picture changes the cache. A page of 0 leaves the
                // grid and the cached rows as they are.
                if (response.code() == 200 && response.body() != null && response.body().getPictures() != null && response.body().getPictures().size() > 0) {
                    ArrayList<PicturesData> data = new ArrayList<>(response.body().getPictures());
                    Realm realm = RealmManager.getInMemoryRealm();
                    // A request for the first page clears the old cached rows, so the cache
                    // matches the server's order again.
                    if (startIndex == 0) {
                        realm.executeTransaction(realm1 -> images.deleteAllFromRealm());
                    }
                    for (int i = 0; i < data.size(); i++) {
                        PicturesData pictureData = data.get(i);
                        AlbumPicture picture = new AlbumPicture();
                        picture.setAlbumId(album.getId());
                        picture.setUuid(pictureData.getId());
                        picture.setPictureDescription(pictureData.getName());
                        // "%15d" pads with spaces rather than zeros. Spaces sort before digits, so
                        // for example "   7" still sorts before "  12", as long as both have the
                        // same width.
                        picture.setTs(String.format("%15d", startIndex + i));
                        // The "mezz" token in the thumbnail URL is swapped for "thumb" before the
                        // URL is stored.
                        picture.setThumbnail(pictureData.getThumbnail().replace("mezz", "thumb"));
                        picture.setUrl(pictureData.getUrl());
                        realm.executeTransaction(realm1 -> realm1.insertOrUpdate(picture));
                    }
                    images = realm.where(AlbumPicture.class).equalTo("albumId", album.getId()).findAll().sort("ts", Sort.ASCENDING);
                    UiHelper.stopProgress(AlbumDetailsNew.this);
                    loadSourcePictures(startIndex);
                }

            }

            @Override
            public void onFailure(@NonNull Call<SourcePicturesResponse> call, @NonNull Throwable t) {
                UiHelper.stopProgress(AlbumDetailsNew.this);
            }
        });
    }
    /**
     * Appends cached thumbnails from index up to index plus 96, capped at the size of images. For
     * example, with 150 cached rows, index 96 adds 54 thumbnails and moves imageIndex to 150.
     */
    private void loadSourcePictures(int index) {
        if (imageRequestInProgress) {
            return;
        }

        Log.d(TAG, "loadSourcePictures(" + index + ")");

        imageRequestInProgress = true;
        int end_index = Math.min(images.size(), (index + sourcePageSize));

        pictureCount = end_index;
        ArrayList<String> thumbnails = new ArrayList<>();

        while (index < end_index) {
            String thumbnail = images.get(index).getThumbnail();
            thumbnails.add(thumbnail);
            index++;
        }

        // imageIndex and totalItemCount move forward only when something was added. A call past
        // the end of the cache leaves them unchanged.
        if (!thumbnails.isEmpty()) {
            pictureContainer.insertItems(thumbnails.toArray(new String[0]));
            imageIndex = end_index;
            totalItemCount = pictureCount;
        }
        imageRequestInProgress = false;
    }

    /**
     * Loads every picture of an album that is not the user's own LOCAL or SOURCE album in a single
     * request, with no paging. The session frame's id is included when one exists.
     */
    private void loadServerPictures(String albumId)
    {
        Log.d(TAG, "loadServerPictures(" + albumId + ")");
        String frameId = BaseActivity.getSessionFrame() != null ? BaseActivity.getSessionFrame().getId() : null;

        AlbumController controller = AlbumController.getInstance(this);
        controller.setRefresh(true);
        controller.getPictures(new Callback() {
            @Override
            public void onCompletion(Response response) {
                Log.d(TAG, "pictures:" + response.toString());
                try {
                    // Any error, unexpected response type or non-results payload closes the
                    // activity.
                    if (response.isError() || !(response instanceof Picture.PictureResponse) || response.getDataType() != RealmResponse.TYPE_REALM_RESULTS) {
                        Log.e(TAG, "error parsing pictures... returning to dashboard");
                        finish();
                        return;
                    }
                    Picture.PictureResponse pictureResponse = (Picture.PictureResponse) response;
                    RealmResults<Picture> pictures = pictureResponse.getList();
                    Log.d(TAG, "pictures.size()= " + pictures.size());

                    Realm realm = RealmManager.getInMemoryRealm();
                    realm.executeTransaction(realm1 -> images.deleteAllFromRealm());

                    // The grid gets 200x200 thumbnails. The cached row stores a URL sized to the
                    // full device width by half the device height, and its ts is the list
                    // position, space-padded to width 15.
                    String[] thumbnails = new String[pictures.size()];
                    for (int i = 0; i < pictures.size(); i++) {
                        Picture picture = pictures.get(i);
                        String url = Image.getImageURL(picture.getUuid(), 200, 200);
                        thumbnails[i] = url;
                        AlbumPicture albumPicture = new AlbumPicture();
                        albumPicture.setAlbumId(album.getId());
                        albumPicture.setUuid(picture.getUuid());
                        albumPicture.setPictureDescription(picture.getName());
                        albumPicture.setTs(String.format("%15d", i));
                        albumPicture.setUrl(Image.getImageURL(picture.getUuid(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(50)));
                        realm.executeTransaction(realm1 -> realm1.insertOrUpdate(albumPicture));
                    }
                    updatePictureGrid(thumbnails);

                } catch (Exception e) {
                    Log.e(TAG, "error parsing pictures" + e.getMessage());
                }
            }
            @Override
            public void onFailure(Response response) {
                Log.e(TAG, "failed getting pictures for album: " + response.toString());
            }
        }, albumId, frameId);
    }

    /**
     * Replaces the whole grid at once. totalItemCount becomes the full length, so the scroll
     * listener only uses it to show or hide back_to_top.
     */
    private void updatePictureGrid(String[] thumbnails) {
        totalItemCount = thumbnails.length;
        PictureContainer pictureContainer = (PictureContainer) findViewById(R.id.picture_container);
        pictureContainer.setVisibility(View.VISIBLE);
        pictureContainer.setupLayout(thumbnails, -1);
        pictureContainer.setNestedScrollingEnabled(false);
    }

    /**
     * The toolbar's home button closes the screen, which the call to super does not do.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Popup that asks whether to replace the frame's playlist or add to it. Each choice calls
     * playAlbum with its method and then dismisses the popup.
     */
    private void displayPlayAlubmPopupMenu(View view, Frame frame) {

        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_play_album, null);

        LinearLayout ll_replace_playing = popupView.findViewById(R.id.ll_replace_playing);
        LinearLayout ll_add_whats_playing = popupView.findViewById(R.id.ll_add_whats_playing);
        TextView txt_add_whats_playing = popupView.findViewById(R.id.txt_add_whats_playing);

        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, -120);

        // Dim the window behind the popup
        View container = popupWindow.getContentView().getRootView();
        if (container != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;//Dim level. 0.0 - no dim, 1.0 - completely opaque
            if (wm != null) {
                wm.updateViewLayout(container, p);
            }
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        ll_replace_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAlbum(frame,"replace");
                popupWindow.dismiss();
            }
        });

        ll_add_whats_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAlbum(frame,"add");
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(view);
    }


    /**
     * Two-button alert used when there is no session frame. The positive button goes to the
     * connect-a-TV flow.
     */
    private void showAlertDialog(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_label_name)
                .setMessage(message)
                .setPositiveButton(R.string.connect_a_tv, positiveListener)
                .setNegativeButton(R.string.later, negativeListener)
                .show();
    }
    /**
     * Fetches who the album is shared with. Members make the button show "EDIT", invites alone
     * make it show "SHARE", and with neither the ellipses button is shown instead.
     */
    private void GetAlbumShareStatus(String id) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            SendAlbumShareStatusRequeset albumRequest = new SendAlbumShareStatusRequeset();
            albumRequest.setAction("GetAlbumShareStatus");
            albumRequest.setId(id);

            Call<AlbumShareStatusData> call = RetrofitService.getInstance(mContext).getApiInterface().getAlbumShareStatus(albumRequest);
            call.enqueue(new retrofit2.Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(@NonNull Call<AlbumShareStatusData> call, @NonNull retrofit2.Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200 && response.body() != null) {
                        if (response.body().getMembers().size() > 0) {
                            invite_edit.setText("EDIT");
                            ellipses.setVisibility(View.GONE);
                            invite_edit.setVisibility(View.VISIBLE);
                        } else if (response.body().getInvites().size() > 0) {
                            invite_edit.setText("SHARE");
                            ellipses.setVisibility(View.GONE);
                            invite_edit.setVisibility(View.VISIBLE);
                        } else {
                            invite_edit.setVisibility(View.GONE);
                            ellipses.setVisibility(View.VISIBLE);
                        }
                        // The manager list shows the member ids of everyone returned as a member.
                        // With no members, the "this album" text is shown in its place.
                        if (response.body().getMembers().size() > 0) {
                            txtThisAlbum.setVisibility(View.GONE);
                            ArrayList<String> managerList = new ArrayList<>();
                            for (int i = 0; i < response.body().getMembers().size(); i++) {

                                managerList.add(response.body().getMembers().get(i).getMember_id());

                            }
                            managerAdapter.clear();
                            managerAdapter.addAll(managerList);

                        } else {
                            txtThisAlbum.setVisibility(View.VISIBLE);
                            managerAdapter.clear();
                        }

                    } else {
                        ellipses.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(@NonNull Call<AlbumShareStatusData> call, @NonNull Throwable t) {
                    ellipses.setVisibility(View.GONE);

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Sets the play icon from whether this album's id is in the playlist. The loop returns on the
     * first match. For example, with ids [a, b] and album b, id a first sets play, then b sets
     * stop and returns.
     */
    private void setPlayButton(Playlist playlist) {
        if (album != null && playlist != null) {
            if (playlist != null && playlist.getAlbumIds().size() > 0) {
                for (RealmString str : playlist.getAlbumIds()) {
                    if(str.getValue().equals(album.getId())) {
                        playBtn.setImageResource(R.drawable.ic_stop_album);
                        playBtn.setImageLevel(STATE_PLAY);
                        return;
                    } else {
                        playBtn.setImageResource(R.drawable.play_circle);
                        playBtn.setImageLevel(STATE_UNPLAY);
                    }
                }
            } else {
                playBtn.setImageResource(R.drawable.play_circle);
                playBtn.setImageLevel(STATE_UNPLAY);
            }
        }
    }

    /**
     * Unregisters from EventBus and detaches the frame status receivers that onCreate attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (addedReceivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
        }
    }

    /**
     * Any managers refresh reloads the album, so SetUiData runs again, including its share-status
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshManagers event) {
        loadAlbum(albumId);
    }


    /**
     * Asks the server for a shared-channel URL. A 200 with a valid URL opens the share sheet.
     */
    private void callShareChannelApi(String id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest albumRequest = new SetAlbumRequest();

            albumRequest.setAction("GetSharedChannelUrl");
            albumRequest.setId(id);


            Call<UrlSuccessResponse> call = RetrofitService.getInstance(this).getApiInterface().GetSharedChannelUrl(albumRequest);
            call.enqueue(new retrofit2.Callback<UrlSuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<UrlSuccessResponse> call, @NonNull retrofit2.Response<UrlSuccessResponse> response) {
                    UiHelper.stopProgress(AlbumDetailsNew.this);
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200 && CommonUtility.isValid(response.body().getUrl())) {

                        shareVia(response.body().getUrl());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<UrlSuccessResponse> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(AlbumDetailsNew.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The share text combines the user's full name, the album name and the URL.
     */
    private void shareVia(String url) {
        if (album != null) {
            String shareText = getSessionUser().getFull_name() + " thinks that you'll enjoy the " + album.getName() + " Pixo Community Album.\n" + url;
            UiHelper.openShareIntent(this, shareText);
        }
    }



    /**
     * The exit-quick button and the play/pause button share one branch. They act only while
     * Pixo.isBottomTvPlaying is set.
     */
    @OnClick({R.id.btn_exit_quick, R.id.btn_frame_prev1, R.id.btn_frame_playpause1_layout, R.id.btn_frame_next1, R.id.btn_info1, R.id.control_bar_image_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exit_quick:
            case R.id.btn_frame_playpause1_layout:
                if (Pixo.isBottomTvPlaying) {
                    // The action comes from the button's tag. A tag equal to the cd_pause string
                    // means the next action is "pause", and anything else means "play".
                    String action = getString(R.string.cd_pause).equals(btnFramePlaypause1.getTag()) ? "pause" : "play";
                    String analyticsKey = "pixo_cb_" + action;
                    // In quick mode or in the isPelsaraMode mode, the frame goes back to its
                    // alternate playlist. Otherwise the frame's slideshowStatus is set to the
                    // chosen action. The analytics key names which of these happened.
                    if (Pixo.isQuickMode) {
                        Log.e(TAG, "isQuickMode" + "==true");
                        new SetFrameController(this).setquickMode("alternatePlaylist","");
                        analyticsKey = "pixo_cb_resume_from_quick";
                    } else if(Pixo.isPelsaraMode){
                        Log.e(TAG, "isCeviaMode" + "==true");
                        analyticsKey = "pixo_cb_resume_from_pelsara";
                        new SetFrameController(this).setceivaMode("alternatePlaylist","");
                    }else {
                        Log.e(TAG, "isDefaultMode" + "==true");
                        new SetFrameController(this).set("slideshowStatus", action);
                    }
                    addAppEvent(analyticsKey, new Bundle());
                } else {
                    Log.e(TAG, "No Playing");
                }
                break;
            case R.id.control_bar_image_new:
                // Opens the now-playing screen with the playlist window from the most recent frame
                // status.
                openNowPlaying(history, view.getId());
                break;
            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;
            case R.id.btn_frame_next1:
                callNextClick();
                break;
            case R.id.btn_info1:
                Intent in = new Intent(AlbumDetailsNew.this, com.pelsara.pixo.activity.Settings.class);
                in.putExtra("tvId", 0);
                startActivity(in);
                break;
        }

    }

    private void loadAlbum(String albumId) {
        loadAlbum(albumId, false);
    }

    /**
     * With refresh set, the controller is told to fetch again instead of using cached data. A
     * managed, valid album gets the change listener. An album that is invalid or unmanaged closes
     * the screen.
     */
    private void loadAlbum(String albumId, boolean refresh)
    {
        AlbumController controller = AlbumController.getInstance(this);
        controller.setRefresh(refresh);
        controller.getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {

                try {
                    if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                        Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                        album = albumResponse.getItem();
                        if (album != null) {
                            if (!album.isValid() || !album.isManaged()) {
                                finish();
                                return;
                            } else {
                                album.addChangeListener(albumListener);
                            }
                        }
                    } else {
                        if (response.isError()) {
                            onFailure(response);
                        }
                        return;
                    }

                    // An album without a thumbnail is taken as not yet fully loaded. The load is
                    // retried with refresh every 200 ms until a thumbnail appears.
                    if (CommonUtility.isValid(album.getThumbnail())) {
                        SetUiData(album);

                    } else if (CommonUtility.isValid(album.getId())) {
                        // Album not fully loaded yet, retry with a refresh
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAlbum(albumId, true);
                            }
                        }, 200);
                        return;
                    }

                } catch (Exception e) {
                    Log.e(TAG, "error handling albums response", e);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w(TAG, getString(R.string.w_cannot_load, "Album List", response.getMessage()));

                // Only a 403 leads anywhere: it sends the user to log in. Other failures are only
                // logged.
                if (response.getResponseCode() == 403) {
                    UiHelper.startLoginActivity(AlbumDetailsNew.this, false);
                }
            }
        }, albumId);
    }
    /**
     * Fills the header and action controls from the album, and then starts loading the bookmarks
     * and the pictures. It also sets the static Pixo.albumId to this album's id.
     */
    private void SetUiData(Album album) {

        Pixo.albumId = this.albumId = album.getId();

        txtAlbumDesc.setText(album.getDescription());
        // Channel albums always show UNPUBLISH. For the other types not excluded here, and picture
        // sources other than "internet", PUBLISH is shown only to an owner who is allowed to
        // publish.
        if (album.getType().equalsIgnoreCase("CHANNEL")) {
            btnPublish.setVisibility(View.VISIBLE);
            btnPublish.setText("UNPUBLISH");
            btnPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unpublishAlbum(albumId);
                }
            });

        } else if ((!album.getType().equalsIgnoreCase("PELSARA_ARCHIVE")
                && (!album.getType().equalsIgnoreCase("PELSARA_LATEST"))
                && (!album.getType().equalsIgnoreCase("BOOKMARK"))
                && (!album.getType().equalsIgnoreCase("QUICKVIEW"))
        ) && (!album.getPicture_source().equalsIgnoreCase("internet"))
        ) {
            if (album.getMemberId().equals(getSessionUser().getId())) {
                if (getSessionUser().isCan_publish()) {
                    btnPublish.setText("PUBLISH");
                    btnPublish.setVisibility(View.VISIBLE);
                    btnPublish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPublishDialog();
                        }
                    });
                }

            }
        }

        albumTitle.setText(UiHelper.getSpannedHtmlForTextView(album.getName()));
        setText(R.id.album_timestamp, parseTs(album.getTs()));

        // When the properties name a frame and their mode is enabled, PELSARA_LATEST albums
        // describe their queue. For example, a queue size of 20 gives "The most current 20 images
        // sent." With the mode disabled, the plain description set above stays.
        if (album.getPelsara_properties() != null && CommonUtility.isValid(album.getPelsara_properties().getFrame_id())) {
            if(album.getPelsara_properties().isPelsara_mode_enabled()) {
                if(album.getType().equalsIgnoreCase("PELSARA_LATEST")) {
                    int queue_size = album.getPelsara_properties().getPelsara_queue_size();
                    txtAlbumDesc.setText("The most current " + queue_size + " images sent.");
                }else{
                    txtAlbumDesc.setText(UiHelper.getSpannedHtmlForTextView(album.getDescription()));
                }
            }
        } else {
            txtAlbumDesc.setText(UiHelper.getSpannedHtmlForTextView(album.getDescription()));
        }

        // The sharing section is hidden for archive albums and for another member's LOCAL or
        // SOURCE album with no share type. Every other album fetches its share status.
        if ((album.getType().equalsIgnoreCase("PELSARA_ARCHIVE")) || ((album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && !album.getMemberId().equals(getSessionUser().getId()) && album.getShareType().isEmpty())){
            shareWithSection.setVisibility(View.GONE);
            rcvManager.setVisibility(View.GONE);
            txtThisAlbum.setVisibility(View.GONE);
        }else {
            GetAlbumShareStatus(album.getId());
        }
        if (album.getType().equalsIgnoreCase("CHANNEL")) {
            txtThisAlbum.setText("This album has been made public.");
        }else if(album.getType().equalsIgnoreCase("PELSARA_LATEST")) {
            txtThisAlbum.setText("This Pixo has no senders.");
            txtMember.setText("SENDERS");
        }
        else {
            txtThisAlbum.setText("This album is private.");
        }


        // The owner's icons depend on the album type: channel albums can be shared, Google Photos
        // uploads can be renamed and get more photos, and the rest show neither icon. For other
        // users, the share type decides: collaborators can share, and viewers see neither icon and
        // lose the sharing section.
        if (getSessionUser()!=null&& getSessionUser().getId()!=null && getSessionUser().getId().equals(album.getMemberId())) {
            if(album.getType().equalsIgnoreCase("CHANNEL")) {
                imgDownload.setVisibility(View.VISIBLE);
                imgEdit.setVisibility(View.GONE);
            }
            else if(album.getType().equalsIgnoreCase("quickview")) {
                imgDownload.setVisibility(View.GONE);
                imgEdit.setVisibility(View.GONE);
            }
            else if(album.getType().equalsIgnoreCase("bookmark")) {
                imgDownload.setVisibility(View.GONE);
                imgEdit.setVisibility(View.GONE);
            }
            else if(album.getType().equalsIgnoreCase("UPLOAD") && album.getPicture_source().equalsIgnoreCase("google photos")){
                add_photos.setVisibility(View.VISIBLE);
                imgDownload.setVisibility(View.GONE);
                imgEdit.setVisibility(View.VISIBLE);
            }else {
                imgDownload.setVisibility(View.GONE);
                imgEdit.setVisibility(View.GONE);
            }

        } else {
            if(album.getShareType()!=null){
                if (album.getShareType().equalsIgnoreCase("OWNER")) {
                    imgDownload.setVisibility(View.GONE);
                    imgEdit.setVisibility(View.GONE);

                }else if(album.getShareType().equalsIgnoreCase("COLLABORATOR")) {
                    imgDownload.setVisibility(View.VISIBLE);
                    imgEdit.setVisibility(View.GONE);
                    shareWithSection.setVisibility(View.GONE);
                    rcvManager.setVisibility(View.GONE);
                    txtThisAlbum.setVisibility(View.GONE);
                }
                else if(album.getShareType().equalsIgnoreCase("VIEWER")) {
                    imgDownload.setVisibility(View.GONE);
                    imgEdit.setVisibility(View.GONE);
                    shareWithSection.setVisibility(View.INVISIBLE);
                    rcvManager.setVisibility(View.GONE);
                    txtThisAlbum.setVisibility(View.GONE);
                }
            }
        }

        setPlayButton(getSessionPlaylist());

        if (album.getOwner() != null && CommonUtility.isValid(album.getOwner().getFull_name())) {
            setText(R.id.album_owner, album.getOwner().getFull_name());
            PropertyManager propertyManager = PropertyManager.getInstance();
            // The avatar URL is the server URL from the property "server_" plus the release type,
            // followed by "pws/action/GetAvatar/" plus the owner id plus ".jpg". The placeholder
            // image is used when that property is missing.
            String server_url = propertyManager.getProperty("server_" + propertyManager.getProperty("release_type"));
            String photo_url = server_url == null ? null : server_url + "pws/action/GetAvatar/" + album.getOwner().getId() + ".jpg";

            if (photo_url == null) {
                userImage.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(this).load(photo_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);
            }

        }
        else if (getSessionUser() != null && getSessionUser().getId().equals(album.getMemberId())){
            setText(R.id.album_owner, getSessionUser().getFullName());
            PropertyManager propertyManager = PropertyManager.getInstance();
            String server_url = propertyManager.getProperty("server_" + propertyManager.getProperty("release_type"));
            String photo_url = server_url == null ? null : server_url + "pws/action/GetAvatar/" + getSessionUser().getId() + ".jpg";
            if (photo_url == null) {
                userImage.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(this).load(photo_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);
            }

        }
        else {
            // With neither an owner object nor ownership by the session user, the owner label
            // shows the member's username fetched by member id. No avatar is loaded in this case.
            GetUserMetadataController userController = GetUserMetadataController.getInstance(this);
            userController.getUserMetadata(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    Log.d(TAG, "got member: "+response.toString());
                    User.UserResponse userResponse = (User.UserResponse) response;
                    User member = userResponse.getItem();
                    setText(R.id.album_owner, member.getUsername());
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to get member meta: "+response.toString());
                }
            }, album.getMemberId());
        }


        ImageView albumDetailHeader = (ImageView) findViewById(R.id.album_details_background);
        String thumbnailUrl;

        // The user's own LOCAL and SOURCE albums use the album's own thumbnail URL. Others build a
        // server image URL sized to full device width by half device height.
        if (!((album.getType().equals("LOCAL")|| album.getType().equals("SOURCE")) && album.getMemberId().equals(getSessionUser().getId())) ) {
            thumbnailUrl = Image.getImageURL(album.getThumbnail(),UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight( 50));
        }else{
            thumbnailUrl = album.getThumbnailUrl();
        }

        if (thumbnailUrl != null && UiHelper.isActivityAlive(this)) {
            Glide.with(mContext)
                    .load(thumbnailUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(.1f).into(albumDetailHeader);
        }
        loadBookmarkImages();
        loadPictures(album.getId());

        // Albums with more than 5000 pictures show a warning that they may load slowly. Loading
        // has already started by then.
        if (album.getPictureCount() > 5000) {
            UiHelper.showCustomOKDialog(this, "Large Album", "Loading this album may take a minute.", true, (dialog, id) -> {
            });
        }
    }

    /**
     * Rename dialog, filled with the current name. The IME Done action and the OK text both
     * dismiss it and save. An empty or invalid name opens the dialog again instead of saving.
     */
    private void showNameAlbumDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_create_album_name, null);
        builder.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText("Name your album");
        TextView album_info = dialogView.findViewById(R.id.message);
        album_info.setVisibility(View.INVISIBLE);
        TextView txt_next = dialogView.findViewById(R.id.txt_next);
        txt_next.setText("OK");
        txt_next.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
        EditText edt_name = dialogView.findViewById(R.id.edt_name);
        ImageView img_cancel = dialogView.findViewById(R.id.img_cancel);
        img_cancel.setVisibility(View.VISIBLE);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_name.setText("");
            }
        });
        edt_name.setText(album.getName());

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
        edt_name.requestFocus();
        edt_name.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    alertDialog.dismiss();
                    if (CommonUtility.isValid(edt_name.getText().toString())) {
                        setAlbumName(edt_name.getText().toString());
                    } else {
                        showNameAlbumDialog();
                    }
                }
                // Returning false lets the editor handle the action in its default way as well.
                return false;
            }
        });


        txt_next.setOnClickListener(view -> {
            alertDialog.dismiss();
            if (CommonUtility.isValid(edt_name.getText().toString())) {
                setAlbumName(edt_name.getText().toString());
            } else {
                showNameAlbumDialog();
            }

        });
    }

    /**
     * Sends the new name together with a description of "Photos of " plus the name. The title and
     * description on screen change only after a 200.
     */
    private void setAlbumName(String name) {
        SetAlbumRequest albumRequest = new SetAlbumRequest();
        albumRequest.setAction("SetAlbum");
        albumRequest.setId(album.getId());
        albumRequest.setName(name);
        albumRequest.setDescription("Photos of "+name);
        Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(albumRequest);
        call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(@NonNull Call<SetAlbumResponse> call, @NonNull retrofit2.Response<SetAlbumResponse> response) {
                if (response.code() == 200 ) {
                    UiHelper.hideKeyboard(AlbumDetailsNew.this);
                    albumTitle.setText(name);
                    txtAlbumDesc.setText("Photos of "+name);

                } else {
                    Log.e("SET_ALBUM", "No Data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SetAlbumResponse> call, @NonNull Throwable t) {
            }
        });
    }




    /**
     * Receives frame status from the frame topic and stores it in the static Pixo now-playing
     * fields. View changes are posted with runOnUiThread.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {
        @Override
        public void handleMessage(FrameStatusReceiver.FrameStatus status) {
            // A last displayed id of "NONE" marks the status as inactive. The history and
            // now-playing fields are still updated, but the mode flags and the control bar are
            // left alone.
            boolean isStatusActive = !status.getLastDisplayedId().equals("NONE");

            Log.d("AlbumDetailsNew", "status.slideshowStatus=" + status.getSlideshowStatus());
            JSONArray jsonArray = status.getPlaylistWindow();
            history = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                history[i] = jsonArray.optString(i);
            }

            Pixo.nowPlaying = status.getPlaylistWindowIndex();
            Pixo.nowPlayingAlbum = status.getLastDisplayedAlbumName();
            Pixo.nowPlayingAlbumMode = status.getDisplayMode();
            if (!isStatusActive) {
                Log.e("AlbumDetailsNew", "FALSE");
            } else {
                // The playlist name, compared ignoring case, decides the quick and isPelsaraMode
                // flags. Both are recomputed on every active status, so a normal playlist clears
                // both.
                Pixo.isQuickMode = (status.getLastdisplayedPlaylistName()).equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = (status.getLastdisplayedPlaylistName()).equalsIgnoreCase("pelsara");
                Pixo.slideshowstatus = status.getSlideshowStatus();
                String nowPlayingAlbumlargeImage = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight( 70));
                Pixo.nowPlayingAlbumlargeImage = Image.getImageURL(status.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight( 70));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Pixo.isQuickMode) {
                            llQuickMode.setVisibility(View.VISIBLE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("EXIT QUICKVIEW MODE");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llResume1.setVisibility(View.GONE);
                            btnFramePlaypause1.setImageResource(R.drawable.light_play);
                        } else if(Pixo.isPelsaraMode){
                            llQuickMode.setVisibility(View.GONE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("PLAY FULL SLIDESHOW");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llPelsaraMode.setVisibility(View.VISIBLE);
                            llResume1.setVisibility(View.GONE);
                            btnFramePlaypause1.setImageResource(R.drawable.light_play);
                        } else {
                            // In normal mode, a slideshow status of "play" shows the pause icon
                            // with the cd_pause tag and hides the resume row. Any other status
                            // shows play with the cd_play tag.
                            if (status.getSlideshowStatus().equalsIgnoreCase("play")) {
                                llResume1.setVisibility(View.GONE);
                                btnFramePlaypause1.setImageResource(R.drawable.light_pause);
                                btnFramePlaypause1.setTag(getString(R.string.cd_pause));
                                Log.e("AlbumDetailsNew", "setting to PAUSE");
                            } else {
                                llResume1.setVisibility(View.VISIBLE);
                                btnFramePlaypause1.setImageResource(R.drawable.light_play);
                                btnFramePlaypause1.setTag(getString(R.string.cd_play));
                                Log.e("AlbumDetailsNew", "setting to PLAY");
                            }
                            llQuickMode.setVisibility(View.GONE);
                            exitQuickviewLayout.setVisibility(View.GONE);
                            displaynowLayout.setVisibility(View.VISIBLE);
                            btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                            llPelsaraMode.setVisibility(View.GONE);
                        }
                    }
                });
                String tag = String.valueOf(btnFramePlaypause1.getTag());
                if (tag.equalsIgnoreCase(status.getSlideshowStatus())) {
                    Log.e("AlbumDetailsNew", "tag " + tag + " eq " + status.getSlideshowStatus() + " returning");
                }
            }
        }
    }
    /**
     * Sends SetFrame requests for the session frame. REFRESH_NEVER is passed to the Controller
     * superclass. Each method sends the keys "id" and what, with the frame id and the value.
     */
    private class SetFrameController extends Controller {

        public SetFrameController(Context context) {
            super(context, Controller.Mode.REFRESH_NEVER);
        }

        public void set(String what, String value) {
            Log.d("AlbumDetailsNew", "set(" + what + ", " + value + ")");

            sendRequest(new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                // Success means the response text does not contain "error". The
                                // icon then shows the opposite action: a value of "pause" shows
                                // the play icon with the cd_play tag, and any other value shows
                                // the pause icon with the cd_pause tag.
                                if (!response.toString().contains("error")) {

                                    int resourceId = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                                    btnFramePlaypause1.setImageDrawable(AlbumDetailsNew.this.getResources().getDrawable(resourceId));

                                    String tag = "pause".equals(value) ? AlbumDetailsNew.this.getString(R.string.cd_play) : AlbumDetailsNew.this.getString(R.string.cd_pause);
                                    Log.d("AlbumDetailsNew", "setting playpause tag to " + tag + " (p=n?" + "pause".equals(value) + ")" );
                                    btnFramePlaypause1.setTag(tag);
                                    AlbumDetailsNew.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The resume row is hidden only when the tag text
                                            // equals "pause", ignoring case.
                                            if (tag.equalsIgnoreCase("pause")) {
                                                llResume1.setVisibility(View.GONE);
                                            } else{
                                                llResume1.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });
                                }

                            }

                            @Override
                            public void onFailure(Response response) {
                                Log.e("AlbumDetailsNew", "failed to set frame: " + response.toString());
                            }
                        }, "SetFrame",
                    new String[]{"id", what},
                    BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Takes the frame out of quick mode. onViewClicked passes "" as the value, so the button
         * shows the pause icon, and the bar goes back to the normal play/pause layout.
         */
        public void setquickMode(String what, String value) {
            Log.d("AlbumDetailsNew", "set(" + what + ", " + value + ")");

            sendRequest(new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                if (!response.toString().contains("error")) {

                                    int resourceId = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                                    btnFramePlaypause1.setImageDrawable(AlbumDetailsNew.this.getResources().getDrawable(resourceId));

                                    String current = "pause".equals(value) ? AlbumDetailsNew.this.getString(R.string.cd_play) : AlbumDetailsNew.this.getString(R.string.cd_pause);
                                    Log.d("AlbumDetailsNew", "setting playpause tag to " + current + " (p=n?" + "pause".equals(value) + ")" );
                                    btnFramePlaypause1.setTag(current);
                                    if (current.equalsIgnoreCase("pause")) {
                                        llResume1.setVisibility(View.GONE);
                                    } else{
                                        llResume1.setVisibility(View.VISIBLE);
                                    }
                                    llQuickMode.setVisibility(View.GONE);
                                    exitQuickviewLayout.setVisibility(View.GONE);
                                    displaynowLayout.setVisibility(View.VISIBLE);
                                    btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onFailure(Response response) {
                                Log.e("AlbumDetailsNew", "failed to set frame: " + response.toString());
                            }
                        }, "SetFrame",
                    new String[]{"id", what},
                    BaseActivity.getSessionFrame().getId(), value);
        }
        /**
         * Same as setquickMode for the isPelsaraMode mode. It also hides the llPelsaraMode row on
         * success.
         */
        public void setceivaMode(String what, String value) {
            Log.d("AlbumDetailsNew", "set(" + what + ", " + value + ")");

            sendRequest(new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                if (!response.toString().contains("error")) {

                                    int resourceId = "pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause;
                                    btnFramePlaypause1.setImageDrawable(AlbumDetailsNew.this.getResources().getDrawable(resourceId));

                                    String current = "pause".equals(value) ? AlbumDetailsNew.this.getString(R.string.cd_play) : AlbumDetailsNew.this.getString(R.string.cd_pause);
                                    Log.d("AlbumDetailsNew", "setting playpause tag to " + current + " (p=n?" + "pause".equals(value) + ")" );
                                    btnFramePlaypause1.setTag(current);
                                    if (current.equalsIgnoreCase("pause")) {
                                        llResume1.setVisibility(View.GONE);
                                    } else{
                                        llResume1.setVisibility(View.VISIBLE);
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
                                Log.e("AlbumDetailsNew", "failed to set frame: " + response.toString());
                            }
                        }, "SetFrame",
                    new String[]{"id", what},
                    BaseActivity.getSessionFrame().getId(), value);
        }
    }

}
