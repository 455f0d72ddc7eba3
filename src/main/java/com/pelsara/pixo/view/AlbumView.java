/*
 * Renders one album row with a thumbnail, title, status line, source line and a play/stop button,
 * and handles the actions on it: opening details, hiding, unhiding or deleting the album, and
 * adding it to or removing it from the session frame's playlist. A RealmContainerAdapter gets rows
 * through AlbumViewCreator and binds each one with fillData, which stores the Album that every
 * click handler and network callback reads later. Play state is kept as the play button's drawable
 * level (STATE_PLAY or STATE_UNPLAY) and is refreshed from the session playlist, while playMethod
 * marks a play request that is still in flight. Starting play first asks the server for the album
 * through GetAlbum. A missing album is created with SetAlbum and then seeded by an upload or an
 * import, and an existing one goes to PlayAlbumController as an add or a replace. The view
 * registers with EventBus only while attached, and an EventBusHeroTrigger for its album resumes
 * the pending add or replace.
 */
package com.pelsara.pixo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.AlbumSort;
import com.pelsara.pixo.activity.album.EventBusAlbum;
import com.pelsara.pixo.activity.album.PublicAlbumDetail;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusHideAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmContainerAdapter;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.SyncManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Row view that the adapter fills through fillData and shows through getView. Handlers read the
 * album field when they run, not when they are wired, so one set of listeners built in the
 * constructor works for whatever album was bound last. The play button's drawable level is the
 * state every play, stop and hide branch checks.
 */
public class AlbumView extends FrameLayout implements RealmContainerAdapter.RealmView<Album> {
    /**
     * Instance field, not a constant; it is only used as the log tag for this class's Log calls.
     */
    String TAG = "AlbumView";
    /**
     * Raw pixel value, not dp: the constructor and the PELSARA_LATEST branch of fillData pass it
     * straight to setMargins as top (and bottom) margin.
     */
    public static final int SEPARATOR_MARGIN = 2;
    /**
     * Size passed to Image.getImageURL for thumbnails of albums that are not the session user's
     * own LOCAL or SOURCE albums; those own albums use getThumbnailUrl as-is.
     */
    public static final int IMAGE_WIDTH = 500;
    public static final int IMAGE_HEIGHT = 200;
    /**
     * These two values are written with setImageLevel on playBtn and read back through
     * getDrawable().getLevel(), so the button image doubles as the play state for play, stop, hide
     * and the delayed hero-trigger path.
     */
    private static final int STATE_UNPLAY = 0;
    private static final int STATE_PLAY = 1;
    /**
     * Both are in dp and converted in the one-argument constructor; the parent constructor then
     * replaces width with the parent's current width.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    /**
     * DAILIES_HEIGHT is converted from dp, while DAILIES_MARGIN goes to setMargins unconverted, so
     * it is in pixels.
     */
    private static final int DAILIES_HEIGHT=225;
    private static final int DAILIES_MARGIN=20;
    private static final int FLASHBACK_HEIGHT=225;


    /**
     * Album type values compared against album.getType(). Some checks use equalsIgnoreCase and
     * others equals, so a type in different letter case takes only the case-insensitive branches.
     */
    public static final String TYPE_PELSARA_ARCHIVE = "PELSARA_ARCHIVE";
    public static final String TYPE_PELSARA_LATEST = "PELSARA_LATEST";

    /**
     * Starts as the dp default, is overwritten with the parent's width, and fillData swaps a 0 for
     * the full device width, as the parent may not be laid out yet when rows are created.
     */
    private int width;
    private int height;
    /**
     * Defaults to an empty string so the equals("hidden") checks never meet null on the
     * one-argument constructor path; "hidden" turns long press into unhide and hides the play and
     * details buttons.
     */
    private String fromWhere = "";
    /**
     * Null until fillData runs; the click and long-press handlers check for null, and the Realm
     * callbacks check isValid before use.
     */
    private Album album;
    /**
     * Together with imageRunnable this forms the retry loop for thumbnails: each Glide failure
     * posts imageRunnable 200 ms later, and it calls loadImage again with the current imageUrl.
     */
    private Handler imageHandler;
    private Runnable imageRunnable;
    /**
     * Computed in fillData and read by loadImage and the request listener, so a retry after
     * rebinding loads the new album's URL.
     */
    private String imageUrl;
    /**
     * Static, so it is filled once from the first Activity-backed row and shared by every later
     * instance.
     */
    private static Point screenSize;
    /**
     * Holds "add" or "replace" from the moment playAlbum starts until the controller reports back,
     * and is reset to null on completion, failure or a non-200 GetAlbum. While it is set, fillData
     * shows the spinner instead of the button, the hero-trigger handler resumes that method, and
     * callUpload passes it to the upload service.
     */
    private String playMethod;

    private LinearLayout albumCell;
    private ImageView image,gradient, goto_details_btn;
    private TextView title;
    private TextView status;
    private TextView picture_source, image_count;
    private TextView txt_desc_dailes;
    private ImageButton playBtn;
    private ProgressBar play_progress;

    /**
     * Format templates filled with Locale.US, so the counts always print with ASCII digits
     * whatever the device locale.
     */
    private final static String STATUS_DEFAULT = "%d IMAGES | %d INVITED";
    private final static String STATUS_DEFAULT_0_IMAGE = "%d IMAGE | %d INVITED";
    private final static String STATUS_BOOKMARK = "%d BOOKMARKS SAVED";
    private final static String STATUS_CHANNEL = "%d IMAGES | PUBLIC";
    private final static String STATUS_CHANNEL_0_IMAGE = "%d IMAGE | PUBLIC";
    private final static String STATUS_SHARED_WITH_PRIVATE = "%d IMAGES | PRIVATE";
    private final static String STATUS_SHARED_WITH_PRIVATE_IMAGE = "%d IMAGE | PRIVATE";
    private final static String STATUS_SHARED_WITH_MORE = "%d IMAGES | SHARED WITH %d  PEOPLE";
    private final static String STATUS_SHARED_WITH_ONE_PERSON = "%d IMAGE | SHARED WITH %d  PERSON";
    private final static String STATUS_SHARED_WITH_PEOPLE_ = "%d IMAGE | SHARED WITH %d  PEOPLE";
    private final static String STATUS_SHARED_WITH = "%d IMAGES | SHARED WITH PERSON";
    private final static String STATUS_SHARED = "%d IMAGES | SHARED ";
    private final static String STATUS_WITH_SUFFIX = "%d IMAGES | %s ";
    private final static String STATUS_SENDER = "%d IMAGE |  %d SENDER";
    private final static String STATUS_SENDERS = "%d IMAGES |  %d SENDERS";
    private final static String STATUS_NO_SENDERS = "%d IMAGES |  NO SENDER";

    /**
     * Adapter path: runs the full setup of the one-argument constructor first, then takes the
     * parent's current width and the screen tag. fromWhere is set after the listeners exist, which
     * works because they read the field only when a click arrives.
     */
    public AlbumView(ViewGroup parent, String fromWhere) {
        this(parent.getContext());
        width = parent.getWidth();
        this.fromWhere = fromWhere;
    }

    /**
     * Builds the whole row: sizes, the retry runnable, layout inflation, the playlist subscription
     * and the four listeners. Every later method depends on the views found here.
     */
    public AlbumView(Context context) {
        super(context);
        height = (int)BitmapLoader.dpToPx(context, DEFAULT_HEIGHT);
        width = (int)BitmapLoader.dpToPx(context, DEFAULT_WIDTH);
        mContext = context;
        // The screen size is only looked up once and only when the context is an Activity, because
        // the window manager comes from the Activity.
        if( screenSize == null && context instanceof Activity) {
            screenSize = BitmapLoader.getScreenSize(((Activity)context).getWindowManager());
        }

        // A Handler made with no arguments binds to the looper of the thread that builds the view,
        // so retries from onLoadFailed run on that thread.
        imageHandler = new Handler();
        imageRunnable = new Runnable() {
            @Override
            public void run() {
                loadImage();
            }
        };

        // Full width, height from content, with the separator margin above and below each row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, SEPARATOR_MARGIN, 0, SEPARATOR_MARGIN);
        setLayoutParams(params);

        // Inflating with this as root attaches the layout's views to this FrameLayout, which is
        // what lets the findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_album, this);

        albumCell = (LinearLayout) findViewById(R.id.album_cell);
        image = (ImageView) findViewById(R.id.album_image);
        gradient = (ImageView) findViewById(R.id.gradient);
        goto_details_btn=findViewById(R.id.goto_details_btn);
        playBtn = (ImageButton) findViewById(R.id.album_btn_play);
        title = (TextView) findViewById(R.id.album_title);
        status = (TextView) findViewById(R.id.album_status);
        picture_source = (TextView)  findViewById(R.id.picture_source);
        image_count = (TextView)  findViewById(R.id.image_count);
        txt_desc_dailes = (TextView)  findViewById(R.id.txt_desc_dailes);
        play_progress = (ProgressBar) findViewById(R.id.play_progress);

        // Each time the subscription reports a playlist, it is stored as the session playlist and
        // this row's button is re-synced, so rows flip between play and stop when the playlist
        // changes elsewhere.
        BaseActivity.subscribeToPlaylist(new RealmChangeListener<Playlist>() {
            @Override
            public void onChange(Playlist playlist) {
                BaseActivity.setSessionPlaylist(playlist);
                setPlayButton(playlist);
            }
        });

        // Tapping the thumbnail routes by type: ADDALBUMS opens Sources, a CHANNEL album owned by
        // someone else opens the public detail screen, and every other album opens the album
        // detail screen. Activity contexts go through UiHelper; other contexts build the intent
        // directly with album_id and album_clicked_url extras.
        image.setOnClickListener(v -> {
            try {
                if (album != null) {
                    if (album.getType().equals("ADDALBUMS")) {
                        Intent intent = new Intent(getContext(), Sources.class);
                        mContext.startActivity(intent);
                    } else {
                        String url;
                        // Same URL rule as fillData: the session user's own LOCAL or SOURCE album
                        // uses its stored thumbnail URL, and every other album gets a sized URL.
                        // Objects.equals keeps a null member id from throwing here.
                        if ((album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && Objects.equals(album.getMemberId(), BaseActivity.getSessionUser().getId())) {
                            url = album.getThumbnailUrl();
                        } else {
                            url = Image.getImageURL(album.getThumbnail(), IMAGE_WIDTH, IMAGE_HEIGHT);
                        }

                        // Only CHANNEL albums of other members count as public; the owner's own
                        // channel falls through to the regular detail screen.
                        if (album.getType().equals("CHANNEL") && !Objects.equals(album.getMemberId(), BaseActivity.getSessionUser().getId())) {
                            if (mContext instanceof Activity) {
                                UiHelper.startPublicAlbumDetail((Activity) mContext, album.getId(), url);
                            } else {
                                Intent intent = new Intent(mContext, PublicAlbumDetail.class);
                                intent.putExtra("album_id", album.getId());
                                intent.putExtra("album_clicked_url", url);
                                mContext.startActivity(intent);
                            }
                        } else {
                            if (mContext instanceof Activity) {
                                UiHelper.startAlbumDetail((Activity) mContext, album.getId());
                            } else {
                                Intent intent = new Intent(mContext, AlbumDetailsNew.class);
                                intent.putExtra("album_id", album.getId());
                                intent.putExtra("album_clicked_url", url);
                                mContext.startActivity(intent);
                            }
                        }


                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        /**
         * Long Press on item will call this.
         */
        image.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (album != null) {
                        if (fromWhere.equals("hidden")) {
                            // The id is copied into a final local so the dialog callback uses the
                            // album that was pressed, even if the row is rebound before the user
                            // confirms.
                            final String albumId = album.getId();
                            UiHelper.showAlertDialog(mContext, "Are you sure you want to unhide this album?", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    callUnhideAlbumApi(albumId);
                                }
                            });
                        } else if ((album.getType().equalsIgnoreCase("UPLOAD") || album.getType().equalsIgnoreCase("FEED") || album.getType().equalsIgnoreCase("CHANNEL") || !album.getShareType().isEmpty())) {
                            final String albumId = album.getId();
                            UiHelper.showAlertDialog(mContext, "Are you sure you want to delete this album?", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    callDeleteAlbumApi(albumId);
                                }
                            });
                        } else if (album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) {
                            if (album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                                final String albumId = album.getId();
                                UiHelper.showAlertDialog(mContext, "Are you sure you want to hide this album?", true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        // The playing check runs when the user confirms, not when
                                        // the dialog opens, and a playing album only gets an
                                        // information dialog whose OK does nothing.
                                        if (playBtn.getDrawable().getLevel() == STATE_PLAY) {
                                            UiHelper.showCustomOKDialog(mContext, mContext.getString(R.string.app_name), "Albums playing cannot be hidden.", true, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface di, int i) {
                                                }
                                            });
                                        } else {
                                            callHideAlbumApi(albumId);

                                        }
                                    }
                                });

                            } else {
                                Log.e("CAll", "==album_type==" + album.getType());
                            }
                        } else {
                            Log.e("CAll", "==album_type==" + album.getType());
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Returning true marks the long press as consumed, so the thumbnail's normal click
                // does not also fire.
                return true;
            }
        });

        // The play button either starts or stops this album on the session frame, depending on the
        // drawable level; without a frame it offers to connect a TV instead.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Frame frame = BaseActivity.getSessionFrame();

                    if (frame != null) {
                        Log.d(TAG, "albumId = " + album.getId() + "mContext =" + mContext.getClass().getCanonicalName());
                        // fromScreen only builds an analytics event name: on Home it is
                        // "dashboard" or "pelsara" by selected tab, on AlbumSort it is one of four
                        // names by tab position, and it stays empty (no event) elsewhere.
                        String fromScreen = "";
                        if (mContext.getClass().getCanonicalName().contains("Home")) {
                            String selectedTab = ((Home) mContext).getSelectedTab();
                            if (selectedTab.equalsIgnoreCase("my albums")) {
                                fromScreen = "dashboard";
                            } else if (selectedTab.equalsIgnoreCase("dailies")) {
                                fromScreen = "pelsara";
                            }
                        } else if (mContext.getClass().getCanonicalName().contains("AlbumSort")) {
                            // Tab positions 0 to 3 are mapped; any other position leaves
                            // fromScreen empty, so no event is logged.
                            int poistion = ((AlbumSort) mContext).getTabPosition();
                            switch (poistion) {
                                case 0:
                                    fromScreen = "my_albums_shared";
                                    break;
                                case 1:
                                    fromScreen = "my_albums_channels";
                                    break;
                                case 2:
                                    fromScreen = "my_albums_newest";
                                    break;
                                case 3:
                                    fromScreen = "my_albums_az";
                                    break;
                            }
                        }

                        if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {


                            if (!fromScreen.isEmpty()) {
                                Bundle bundle = new Bundle();
                                UiHelper.addEvent("pixo_play_" + fromScreen, bundle);
                            }

                            // Decides whether a menu is needed. A non-empty playlist, when
                            // nowPlayingAlbum is not that exact ready text, gets the menu with
                            // replace and add (plus new photos if any). Otherwise a PELSARA_LATEST
                            // album with new pictures gets the menu without replace, and any other
                            // album is added at once. For example, an empty playlist and 0 new
                            // pictures call playAlbum(frame, "add") directly.
                            boolean isLatestPhoto;
                            if (Pixo.nowPlayingAlbum.equals("Your TV is ready")) {
                                isLatestPhoto = true;
                            } else {
                                isLatestPhoto = false;
                            }
                            Playlist playlist = BaseActivity.getSessionPlaylist();
                            boolean hasNewPhotos = false;
                            // Only PELSARA_LATEST albums with at least one new picture get the "play
                            // new photos" option.
                            if (album.getType().equals(TYPE_PELSARA_LATEST) && album.getPelsara_properties().getPelsara_new_picture_count() > 0) {
                                hasNewPhotos = true;
                            }
                            // getAlbumIds().size() > 0 means at least one album is already
                            // playing, which is when "replace" is a meaningful choice.
                            if (playlist != null && playlist.getAlbumIds().size() > 0 && !isLatestPhoto) {

                                displayPlayAlbumPopupMenu(v, frame, true, hasNewPhotos);
                            } else {
                                if (hasNewPhotos) {
                                    displayPlayAlbumPopupMenu(v, frame, false, true);
                                } else {
                                    playAlbum(frame, "add");
                                }
                            }
                        } else {
                            if (!fromScreen.isEmpty()) {
                                Bundle bundle = new Bundle();
                                UiHelper.addEvent("pixo_play_stop_" + fromScreen, bundle);
                            }


                            // Stopping another member's unshared LOCAL or SOURCE album shows the
                            // manager warning first, unless the user ticked do-not-show earlier;
                            // every other album stops right away.
                            if ((album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && !album.getMemberId().equals(BaseActivity.getSessionUser().getId()) && album.getShareType().isEmpty()) {
                                // The preference file name comes from PropertyManager, and the key
                                // here must match the one showStopDialog writes, or the opt-out
                                // would never be seen.
                                SharedPreferences preferences = mContext.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                                boolean doNotShowManagerPopUp = preferences.getBoolean("DoNotShowManagerStopPopup", false);
                                if (!doNotShowManagerPopUp) {
                                    showStopDialog(frame);
                                } else {
                                    stopAlbum(frame);
                                }
                            } else {
                                stopAlbum(frame);
                            }
                        }
                    } else {
                        // Without a session frame nothing is played; the positive button runs the
                        // subscription check and the negative one just closes the dialog.
                        showAlertDialog(mContext, mContext.getString(R.string.dont_have_tv),
                                (dialog, which) -> UiHelper.getIsSubcribed(mContext),
                                (dialog, which) -> dialog.dismiss());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The details arrow reuses the thumbnail's click so both go through the same type-based
        // routing.
        goto_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image.callOnClick();
            }
        });
    }

    /**
     * The isRegistered check avoids a second registration when a row is attached again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering on detach stops rows that left the screen from reacting to hero triggers or
     * holding on to the bus.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread. If the event's album id matches this row and a play is still
     * pending, it runs the pending add or replace directly against the current session frame,
     * skipping the GetAlbum check in playAlbum. Any other event is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        if (album != null && album.isValid()) {
            Log.e(TAG, "EventBusHeroTrigger received.. event.album_id = " + event.getAlbumid() +
                    " album.id = " + album.getId() + " playMethod=" + playMethod);
            if (CommonUtility.isValid(event.getAlbumid()) && album.getId().equals(event.getAlbumid()) && playMethod != null) {
                Log.e(TAG, "HeroTriggerEvent for " + event.getAlbumid() + " playMethod = " + playMethod);
                if (playMethod.equalsIgnoreCase("add")) {
                    playAlbumAdd(BaseActivity.getSessionFrame());
                } else {
                    playAlbumReplace(BaseActivity.getSessionFrame());
                }
            } else {
                Log.e(TAG, "HeroTriggerEvent ignored for " + event.getAlbumid());
            }
        }
    }

    /**
     * Binds an album to the row. It stores the album, works out the thumbnail URL, sets which
     * views show, and builds the status and source text by type. A null album leaves the row as it
     * was, and any exception is printed and the rest of the binding is skipped.
     */
    @Override
    public void fillData(Album album, String from) {

        if (album != null) {
            try {
                Log.e(TAG, "fillData() for " + album.getName() + "(" + album.getId() + ") from = " + from);

                this.album = album;

                String thumbnail = album.getThumbnail();
                // A width of 0 means the parent had no size when the row was made, so the full
                // device width is used instead.
                if (width == 0) {
                    width = UiHelper.getDeviceWidthInPercentage(100);
                }


                // Own LOCAL or SOURCE albums keep their stored thumbnail URL; all others get a 500
                // by 200 sized URL from Image.getImageURL.
                if ((album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                    imageUrl = album.getThumbnailUrl();
                } else {
                    imageUrl = Image.getImageURL(thumbnail, IMAGE_WIDTH, IMAGE_HEIGHT);
                }

                // The add-more tile shows a bundled drawable and hides the count, status and
                // gradient; the play and details buttons are hidden further down.
                if (album.getType().equals("ADDALBUMS")) {
                    playBtn.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                    image_count.setVisibility(View.GONE);
                    gradient.setVisibility(View.GONE);
                    Glide.with(getContext()).load(R.drawable.add_more_albums).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                } else {
                    status.setVisibility(View.VISIBLE);
                    image_count.setVisibility(View.VISIBLE);
                    gradient.setVisibility(View.VISIBLE);
                    // Empty URLs and URLs containing "missing_icon" clear the image instead of
                    // starting a load, so the retry loop in imageRequestListener is not entered
                    // for them.
                    if (imageUrl.isEmpty() || imageUrl.contains("missing_icon")) {
                        image.setImageBitmap(null);
                    } else {
                        loadImage();
                    }
                }

                // A null source is turned into an empty string so the equalsIgnoreCase and
                // toUpperCase calls below cannot throw.
                String picture_source_name = album.getPicture_source() != null ? album.getPicture_source() : "";
                title.setText(UiHelper.getSpannedHtmlForTextView(album.getName()));
                int picture_count;
                // Only the owner's LOCAL albums use the on-device picture count; SOURCE albums,
                // even the owner's, use the server count here although they share the URL rule
                // above.
                if (album.getType().equals("LOCAL") && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                    picture_count = album.getLocalPictureCount();
                } else {
                    picture_count = album.getPictureCount();
                }
                // Hidden by default on every bind, since only the two dailies types turn the
                // description back on.
                txt_desc_dailes.setVisibility(View.GONE);
                // Dailies rows are taller: 225 dp for both kinds. PELSARA_LATEST also gets a 20 px
                // bottom margin. The params belong to albumCell, not to this view.
                if(album.getType().equalsIgnoreCase(TYPE_PELSARA_ARCHIVE) || album.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST)){
                    txt_desc_dailes.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) albumCell.getLayoutParams();
                    // Only PELSARA_LATEST changes the margins; the archive row keeps whatever
                    // margins albumCell already had and only gets its height.
                    if(album.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST)){
                        params.height =(int)BitmapLoader.dpToPx(mContext, DAILIES_HEIGHT);
                        params.setMargins(0, SEPARATOR_MARGIN, 0, DAILIES_MARGIN);
                        txt_desc_dailes.setText("The dailies album has a limited number of images that play in a loop. A notification appears on the TV when "+
                                "new pictures arrive.");

                    }else{
                        txt_desc_dailes.setText("Flashback holds all of the pictures that have ever been sent to dailies. Pictures move from Dailies into the flashback "+
                                "album after they\u2019ve been viewed.");


                        params.height =(int)BitmapLoader.dpToPx(mContext, FLASHBACK_HEIGHT);
                    }
                    albumCell.setLayoutParams(params);
                }
                // On the hidden screen and for the add tile, both buttons are hidden. Otherwise a
                // pending play (playMethod set) keeps the spinner in place of the button across a
                // rebind, and with nothing pending the button is shown and synced with the session
                // playlist.
                if (fromWhere.equals("hidden") || album.getType().equals("ADDALBUMS")) {
                    playBtn.setVisibility(View.GONE);
                    goto_details_btn.setVisibility(View.GONE);
                } else {
                    if (playMethod != null) {
                        playBtn.setVisibility(INVISIBLE);
                        play_progress.animate();
                        play_progress.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        setPlayButton(BaseActivity.getSessionPlaylist());
                    }
                    goto_details_btn.setVisibility(View.VISIBLE);
                }
                // Status text is chosen by type in the order QUICKVIEW, CHANNEL, PELSARA_LATEST,
                // PELSARA_ARCHIVE, ADDALBUMS, another member's album, then the user's own album;
                // only the first match applies. For QUICKVIEW, 5 pictures give "5 IMAGES |
                // PRIVATE" and 1 or 0 pictures use the singular "IMAGE" form.
                String statusText = "";
                if (album.getType().equals("QUICKVIEW")) {
                    if (picture_count > 1) {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_PRIVATE, picture_count);
                    } else {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_PRIVATE_IMAGE, picture_count);
                    }

                } else if (album.getType().equals("CHANNEL")) {
                    if (picture_count > 1) {
                        statusText = String.format(Locale.US, STATUS_CHANNEL, picture_count);
                    } else {
                        statusText = String.format(Locale.US, STATUS_CHANNEL_0_IMAGE, picture_count);
                    }
                    if (album.getType().equals("LOCAL") && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                        this.picture_source.setText("FROM GALLERY ALBUMS");
                    } else if (album.getType().equals("SOURCE") && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                        this.picture_source.setText("FROM " + picture_source_name.toUpperCase());
                    } else {
                        this.picture_source.setText("LEGACY PIXO ALBUM");
                    }
                } else if (album.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST)) {
                    // PELSARA_LATEST uses the server picture count. For example, 3 pictures and 2
                    // senders give "3 PICTURES | 2 SENDERS", 1 picture gives "1 PICTURE", and 0
                    // gives "0 PICTURES". A negative sender count leaves statusText empty.
                    int frameSenderCount = album.getSharedCount();
                    int total_picture_count = album.getPictureCount();
                    String pictureText = total_picture_count > 1 ? " PICTURES" : " PICTURE";
                    if (total_picture_count == 0) {
                        pictureText = " PICTURES";
                    }

                    if (frameSenderCount == 1) {
                        statusText = total_picture_count + pictureText + " | " + frameSenderCount + " SENDER";
                    } else if (frameSenderCount > 1) {
                        statusText = total_picture_count + pictureText + " | " + frameSenderCount + " SENDERS";
                    } else if (frameSenderCount == 0) {
                        statusText = total_picture_count + pictureText + " | " + "NO SENDERS";
                    }


                    // A positive new-picture count replaces the text built above and always uses
                    // "PICTURES". For example, 3 pictures with 2 new and 1 sender give "3 PICTURES
                    // (2 NEW) | 1 SENDER"; with a negative sender count the earlier empty text
                    // stays.
                    int total_new_picture_count = album.getPelsara_properties().getPelsara_new_picture_count();
                    if (total_new_picture_count > 0) {
                        if (frameSenderCount == 1) {
                            statusText = album.getPictureCount() + " PICTURES" + " (" + album.getPelsara_properties().getPelsara_new_picture_count() + " NEW) | " + frameSenderCount + " SENDER";

                        } else if (frameSenderCount > 1) {
                            statusText = album.getPictureCount() + " PICTURES" + " (" + album.getPelsara_properties().getPelsara_new_picture_count() + " NEW) | " + frameSenderCount + " SENDERS";

                        } else if (frameSenderCount == 0) {
                            statusText = album.getPictureCount() + " PICTURES" + " (" + album.getPelsara_properties().getPelsara_new_picture_count() + " NEW) |  " + "NO SENDERS";

                        }
                    }
                } else if (album.getType().equalsIgnoreCase(TYPE_PELSARA_ARCHIVE)) {
                    // Archive albums choose the template by shared count: 1 uses the PERSON
                    // wording, more than 1 the PEOPLE wording, and 0 the PRIVATE wording. A
                    // negative count leaves statusText empty.
                    if (album.getSharedCount() == 1) {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_ONE_PERSON, picture_count, 1);

                    } else if (album.getSharedCount() > 1) {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_MORE, picture_count, album.getSharedCount());

                    } else if (album.getSharedCount() == 0) {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_PRIVATE, picture_count);
                    }
                }else if (album.getType().equals("ADDALBUMS")) {
                    this.picture_source.setText("");
                }else if (!album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                    if (album.getShareType().isEmpty()) {
                        String role =  "";
                        if (BaseActivity.getSessionFrame() != null && album.getMemberId().equals(BaseActivity.getSessionFrame().getMember_id())) {
                            role = "TV OWNER";
                        } else {
                            role = "MANAGER";
                        }
                        statusText = String.format(Locale.US, STATUS_WITH_SUFFIX, album.getPictureCount(), role);
                        this.picture_source.setText("PLAYED BY " + album.getOwner().getFullName().toUpperCase());

                    } else {
                        statusText = String.format(Locale.US, STATUS_SHARED, album.getPictureCount());
                        this.picture_source.setText("FROM " + album.getOwner().getFullName().toUpperCase());
                    }
                }  else {
                    if (album.getSharedCount() == 1) {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_ONE_PERSON, picture_count, 1);

                    } else if (album.getSharedCount() > 1) {
                        statusText = String.format(Locale.US, STATUS_SHARED_WITH_MORE, picture_count, album.getSharedCount());

                    } else if (album.getSharedCount() == 0) {
                        if (picture_count > 1) {
                            statusText = String.format(Locale.US, STATUS_SHARED_WITH_PRIVATE, picture_count);
                        } else {
                            statusText = String.format(Locale.US, STATUS_SHARED_WITH_PRIVATE_IMAGE, picture_count);
                        }
                    }
                    // For "pelsara" as the source, the container name is appended when present,
                    // giving "FROM PELSARA - <container>".
                    if (picture_source_name.equalsIgnoreCase("pelsara")) {
                        if(album.getContainer().isEmpty()){
                            this.picture_source.setText("FROM " + picture_source_name.toUpperCase());

                        }else{
                            this.picture_source.setText("FROM " + picture_source_name.toUpperCase() + " - " +album.getContainer());
                        }

                    } else if (album.getType().equals("LOCAL")) {
                        this.picture_source.setText("FROM GALLERY ALBUMS");
                    } else if (album.getType().equals("SOURCE") || picture_source_name.equalsIgnoreCase("Instagram")) {
                        this.picture_source.setText("FROM " + picture_source_name.toUpperCase());
                    } else if (picture_source_name.equalsIgnoreCase("internet")) {
                        this.picture_source.setText("FROM THE INTERNET");
                    } else if (picture_source_name.equalsIgnoreCase("google photos")) {
                        this.picture_source.setText("FROM " + picture_source_name.toUpperCase());
                    } else {
                        this.picture_source.setText("LEGACY PIXO ALBUM");
                    }
                }
                // For the two dailies types the computed text goes into the source row instead,
                // and the status view is not written in this bind.
                if(album.getType().equals(TYPE_PELSARA_LATEST) || album.getType().equals(TYPE_PELSARA_ARCHIVE)) {
                    this.picture_source.setText(statusText);
                }else{
                    status.setText(statusText);
                }
                // Bookmark rows keep only the text before the first "|", so "7 IMAGES | PRIVATE"
                // shows "7 IMAGES ", and the source row is hidden. An empty statusText splits into
                // one empty piece, so the status set above stays.
                String statusSanitizePicture_source[] = statusText.split("\\|");
                if(album.getType().equals("BOOKMARK")){
                    if(statusSanitizePicture_source.length>0 ){
                        String text=statusSanitizePicture_source[0];
                        if(text!=null && !text.isEmpty()){
                            status.setText(statusSanitizePicture_source[0]);
                        }

                    }
                    picture_source.setVisibility(View.GONE);
                }else{
                    picture_source.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Syncs the button with a playlist by walking its album ids. Each non-matching id sets the
     * play icon, and the first match sets the stop icon and returns, so the row shows stop only if
     * its id appears anywhere in the list. For ids [a, b] and album b, a sets play and then b sets
     * stop. A null, invalid or empty playlist, or an unbound or invalid album, leaves play.
     */
    private void setPlayButton(Playlist playlist) {
        try {
            if (album != null && album.isValid() && playlist != null) {
                if (playlist != null && playlist.isValid() && playlist.getAlbumIds().size() > 0) {
                    for (RealmString albumId : playlist.getAlbumIds()) {
                        if (albumId.getValue().equals(album.getId())) {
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
            } else {
                playBtn.setImageResource(R.drawable.play_circle);
                playBtn.setImageLevel(STATE_UNPLAY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returning true from onLoadFailed tells Glide the failure is handled, so the target gets no
     * error callback, and another attempt is posted 200 ms later. Returning false from
     * onResourceReady lets Glide put the drawable into the ImageView as usual.
     */
    private final RequestListener<Drawable> imageRequestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            Log.d(TAG, "load failed for album: " + album.getId() + " url:" + imageUrl);
            imageHandler.postDelayed(imageRunnable, 200);
            return true;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            Log.d(TAG, "load successful for album: " + album.getId() + " url:" + imageUrl);
            return false;
        }
    };

    /**
     * Loads imageUrl into the thumbnail, caching both source and resized data on disk, with a
     * 60-second timeout; failures go back through imageRequestListener.
     */
    private void loadImage() {
        RequestBuilder<Drawable> builder = Glide.with(getContext())
                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.listener(imageRequestListener).timeout(60000).into(image);
    }

    /**
     * The construction context, used for dialogs, intents, preferences and network calls. Several
     * handlers cast it to Activity, Home or AlbumSort after checking its type or class name.
     */
    Context mContext;

    /**
     * Manager warning before stopping another member's album. Only "Got it" dismisses and stops;
     * closing the dialog any other way leaves the album playing. Ticking the checkbox saves the
     * opt-out right away, and unticking it does not clear it.
     */
    private void showStopDialog( Frame frame) {

        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
        Button btn_got_it = (Button) dialog.findViewById(R.id.btn_got_it);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.donotshow);
        dialog_text.setText(mContext.getString(R.string.manager_stop_dialog));
        btn_got_it.setOnClickListener(v->{
            dialog.dismiss();
            stopAlbum(frame);
        });
        checkBox.setOnClickListener(v->{
            if (checkBox.isChecked()) {
                SharedPreferences preferences = mContext.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                preferences.edit().putBoolean("DoNotShowManagerStopPopup", true).apply();
            }
        });
        dialog.show();
    }

    /**
     * The positive button is labeled to connect a TV and the negative "later"; each runs the
     * listener it is given.
     */
    private void showAlertDialog(Context context, String message, DialogInterface.OnClickListener positiveButtonOnClickListener,
                                 DialogInterface.OnClickListener negativeButtonOnClickListener) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_label_name)
                .setMessage(message)
                .setPositiveButton(R.string.connect_a_tv, positiveButtonOnClickListener)
                .setNegativeButton(R.string.later, negativeButtonOnClickListener)
                .show();
    }

    /**
     * Play menu below the play button. With new photos and displayReplace false, the replace row
     * is hidden, the add row is relabeled "play this album" with a play icon, and the x offset
     * moves to -150. With new photos and displayReplace true, all three rows show and the y offset
     * moves to -200. Without new photos it keeps -200/-150 and the new-photos row is not made
     * visible.
     */
    private void displayPlayAlbumPopupMenu(View v, Frame frame, boolean displayReplace, boolean isNewPicturesBar_Visible) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.dialog_play_album, null);

        LinearLayout ll_replace_playing = (LinearLayout) popupView.findViewById(R.id.ll_replace_playing);
        LinearLayout ll_add_whats_playing= (LinearLayout) popupView.findViewById(R.id.ll_add_whats_playing);
        TextView txt_add_whats_playing= (TextView) popupView.findViewById(R.id.txt_add_whats_playing);
        ImageView img_add_whats_playing= (ImageView) popupView.findViewById(R.id.img_add_whats_playing);
        LinearLayout ll_play_new_photos = (LinearLayout) popupView.findViewById(R.id.ll_play_new_photos);


        int xOffset = -200;
        int yOffset = -150;

        if (isNewPicturesBar_Visible) {
            if (!displayReplace) {
                ll_replace_playing.setVisibility(View.GONE);
                xOffset = -150;

                img_add_whats_playing.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.play_circle));
                txt_add_whats_playing.setText(R.string.play_this_album);
            } else {
                yOffset = -200;
            }
            ll_play_new_photos.setVisibility(View.VISIBLE);
        }
        // Outside-touchable lets a tap elsewhere close the menu; each row's handler also dismisses
        // it after starting its action.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        // Replace and add both go through playAlbum, so each still checks that the album exists on
        // the server first.
        ll_replace_playing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playAlbum(frame, "replace");
                popupWindow.dismiss();

            }
        });
        ll_add_whats_playing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playAlbum(frame, "add");
                popupWindow.dismiss();
            }
        });

        // Switches the frame's alternate playlist to "pelsara" instead of adding the album. It does
        // nothing when the album has no pelsara properties.
        ll_play_new_photos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (album.getPelsara_properties() != null) {
                        Bundle bundle = new Bundle();
                        UiHelper.addEvent("pixo_play_popup_new_photos", bundle);
                        callPlayNewPhoto(album.getPelsara_properties().getFrame_id());
                        popupWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The negative offsets move the menu left of and above the anchor from its drop-down
        // position.
        popupWindow.showAsDropDown(v, xOffset, yOffset);
    }

    /**
     * Removes this album from the frame. Name and id are captured first for use in the async
     * callbacks. On completion it returns if the album's Realm is closed, since a managed object
     * can't be read from a closed Realm. Another member's unshared LOCAL or SOURCE album (compared
     * with the frame's owner) posts a delete refresh for its row. Any other album resets the icon,
     * shows a toast and starts the upload service with "stop". A 403 sends the user to log in with
     * an unplay action.
     */
    private void stopAlbum(Frame frame) {
        PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
        String name = album.getName();
        String albumId = album.getId();

        controller.removeAlbum(album.getId(), frame.getId(), new Callback() {
            @Override
            public void onCompletion(Response response) {
                if ( album.getRealm().isClosed() ) return;

                if( (album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && !album.getMemberId().equals(frame.getMember_id()) && album.getShareType().isEmpty() ) {
                    EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));
                } else {
                    playBtn.setImageResource(R.drawable.play_circle);
                    playBtn.setImageLevel(STATE_UNPLAY);
                    UiHelper.toast(name + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());

                    startUploadService(album,"stop");

                }
            }

            @Override
            public void onFailure(Response response) {
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM,albumId);
                    UiHelper.startLoginActivity(mContext, false,event);
                }
            }
        });

    }




    /**
     * Start of every play. It shows the spinner, records the method, and asks the server for the
     * album by id. An empty result means the album is not on the server yet, so it is created and
     * playMethod stays set. Otherwise a LOCAL album whose server and local counts differ, say 40
     * and 42, gets a sync, and then add or replace runs. A non-200 answer or a transport failure
     * clears playMethod and restores the button.
     */
    private void playAlbum(Frame frame, String method){
        playBtn.setVisibility(INVISIBLE);
        play_progress.animate();
        play_progress.setVisibility(View.VISIBLE);
        playMethod = method;

        Log.d(TAG, "playMethod =" + playMethod);
        Log.d(TAG, "Checking if album " + album.getId() + " exists");
        GetAlbumRequest getAlbumRequest = new GetAlbumRequest();

        getAlbumRequest.setAction("GetAlbum");
        getAlbumRequest.setId(album.getId());

        Call<CustomAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().getAlbumId(getAlbumRequest);

        call.enqueue(new retrofit2.Callback<CustomAlbumResponse>() {
            @Override
            public void onResponse(Call<CustomAlbumResponse> call, retrofit2.Response<CustomAlbumResponse> response) {

                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getAlbums().isEmpty()) {
                        Log.d(TAG, "Album" + album.getId() + " does not exist");
                        createNewAlbum(album);
                    } else {
                        int serverCount = response.body().getAlbums().get(0).getPicture_count();

                        Log.d(TAG, "Album" + album.getId() + " - server count = " + serverCount + ", local count = " + album.getLocalPictureCount());
                        if (album.getType().equals("LOCAL") && serverCount != album.getLocalPictureCount()) {
                            final String albumId = album.getId();

                            Log.d(TAG, "Dispatch SyncManager to background for album" + album.getId());
                            // Posting to the main looper runs startSync after this callback
                            // returns, and the id is captured in a final local for the runnable.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    SyncManager.getInstance().startSync(albumId);
                                }
                            });
                        }

                        if (method.equalsIgnoreCase("add")) {
                            playAlbumAdd(frame);
                        } else {
                            playAlbumReplace(frame);
                        }
                    }

                } else {
                    playMethod = null;
                    play_progress.clearAnimation();
                    play_progress.setVisibility(View.INVISIBLE);
                    playBtn.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {
                playMethod = null;
                play_progress.clearAnimation();
                play_progress.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * If the button shows play, it asks the controller to replace the frame's playlist with this
     * album. On completion it shows stop, toasts and refreshes the playlist; on failure it
     * restores the button and sends a 403 to login. If the button shows stop, it removes the album
     * instead. The null guard covers hero triggers that arrive when no frame is set.
     */
    private void playAlbumReplace(Frame frame) {
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
            if (album == null || frame == null) return;

            if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                controller.replaceAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        playMethod = null;

                        play_progress.clearAnimation();
                        play_progress.setVisibility(View.INVISIBLE);
                        playBtn.setVisibility(VISIBLE);
                        playBtn.setImageResource(R.drawable.ic_stop_album);
                        playBtn.setImageLevel(STATE_PLAY);
                        UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                        BaseActivity.callGetPlayList();
                    }

                    @Override
                    public void onFailure(Response response) {
                        playMethod = null;

                        play_progress.clearAnimation();
                        play_progress.setVisibility(View.INVISIBLE);
                        playBtn.setVisibility(VISIBLE);

                        if (response.getResponseCode() == 403) {
                            EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, album.getId());
                            UiHelper.startLoginActivity(mContext, false, event);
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
                        UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                    }

                    @Override
                    public void onFailure(Response response) {
                        if (response.getResponseCode() == 403) {
                            EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                            UiHelper.startLoginActivity(mContext, false, event);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as replace but adds alongside what is playing. It also requires a valid Realm
     * object and captures the name first, and completion tells a success response from an error
     * response: only a success shows stop and refreshes the playlist.
     */
    private void playAlbumAdd(Frame frame) {
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
            if (album == null || frame == null || !album.isValid() ) return;
            final String album_name = album.getName();
            if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                controller.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        playMethod = null;
                        if (!response.isError()) {
                            play_progress.clearAnimation();
                            play_progress.setVisibility(View.INVISIBLE);
                            playBtn.setVisibility(VISIBLE);
                            playBtn.setImageResource(R.drawable.ic_stop_album);
                            playBtn.setImageLevel(STATE_PLAY);
                            UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album_name + " on " + frame.getLabel());
                            BaseActivity.callGetPlayList();
                        } else {
                            play_progress.clearAnimation();
                            play_progress.setVisibility(View.INVISIBLE);
                            playBtn.setVisibility(VISIBLE);
                            Log.d(TAG, "Error playing album=" + response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        playMethod = null;

                        play_progress.clearAnimation();
                        play_progress.setVisibility(View.INVISIBLE);
                        playBtn.setVisibility(VISIBLE);
                        Log.e(TAG, "Error playing album=" + response.getMessage());
                        if (response.getResponseCode() == 403) {
                            EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD,album.getId());
                            UiHelper.startLoginActivity(mContext, false,event);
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
                        UiHelper.toast(album_name + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                    }

                    @Override
                    public void onFailure(Response response) {
                        if (response.getResponseCode() == 403) {
                            EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM,album.getId());
                            UiHelper.startLoginActivity(mContext, false,event);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Creates the album on the server with the local picture count as its initial count. On 200, a
     * LOCAL album is seeded by uploading its newest device picture and any other type by an import
     * from its source. Non-200 is only logged and a transport failure does nothing, so the spinner
     * stays and playMethod remains set.
     */
    private void createNewAlbum(Album album) {
        Log.d(TAG, "***CREATE ALBUM STARTING*** for " + album.getId());

        SetAlbumRequest setAlbumRequest = new SetAlbumRequest();

        setAlbumRequest.setAction("SetAlbum");
        setAlbumRequest.setId(album.getId());
        setAlbumRequest.setName(album.getName());
        setAlbumRequest.setDescription(album.getDescription());
        setAlbumRequest.setType(album.getType());
        setAlbumRequest.setInitial_picture_count(album.getLocalPictureCount());

        Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(setAlbumRequest);

        call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {

                if (response.code() == 200) {
                    if (album.getType().equals("LOCAL")) {
                        uploadFirstImage(album);
                    } else {
                        importSourceAlbum(album);
                    }

                } else {
                    Log.e("SET_ALBUM", "No Data");
                }

            }

            @Override
            public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server to import the whole source album, passing the album's lookup id as the
     * single source album id and its picture source as the source.
     */
    private void importSourceAlbum(Album album) {

        NewPictureRequest newPictureRequest = new NewPictureRequest();
        newPictureRequest.setAction("NewPicture");
        newPictureRequest.setMethod("import_album");
        newPictureRequest.setAlbum_id(album.getId());
        newPictureRequest.setSource(album.getPicture_source());
        newPictureRequest.setSource_album_ids(Collections.singletonList((album.getLookupId())));


        Call<NewPictureResponse> call = RetrofitService.getInstance(mContext).getApiInterface().newPictureRequest(newPictureRequest);

        call.enqueue(new retrofit2.Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, retrofit2.Response<NewPictureResponse> response) {

                if (response.code() == 200) {
                    Log.d(TAG, "***IMPORT ALBUM STARTED*** for " + album.getId());
                }

            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Finds the album's device pictures by bucket id (the lookup id), newest modified first, and
     * reports only the first one to the server as an upload from the camera roll. A 200 answer
     * continues with uploadImage; other answers and failures stop the chain.
     */
    private void uploadFirstImage(Album album) {
        NewPictureRequest newPictureRequest = new NewPictureRequest();

        newPictureRequest.setAction("NewPicture");
        newPictureRequest.setMethod("upload");
        newPictureRequest.setAlbum_id(album.getId());
        newPictureRequest.setSource("camera roll");
        NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME};
        final String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(album.getLookupId())};
        Cursor cursor = mContext.getContentResolver().query(imagesUri,
                projection, // Which columns to return
                selection,       // Which rows to return
                selectionArgs,       // Selection arguments (the album's bucket id)
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"        // Ordering
        );

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        // The loop exits after its first row, so only the newest picture is used; an empty bucket
        // leaves pictureData without a source id or name.
        while (cursor.moveToNext()) {
            String imageId = cursor.getString(columnIndex);

            pictureData.setSourceid(imageId);
            pictureData.setName(cursor.getString(columnIndexName));
            Uri uri = Uri.withAppendedPath(imagesUri, imageId);
            break;
        }
        cursor.close();
        newPictureRequest.setPictures(Collections.singletonList(pictureData));

        Call<NewPictureResponse> call = RetrofitService.getInstance(mContext).getApiInterface().newPictureRequest(newPictureRequest);

        call.enqueue(new retrofit2.Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, retrofit2.Response<NewPictureResponse> response) {
                if (response.code() == 200) {
                    uploadImage(response.body(), album.getId());
                }

            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Create Multipartbody
     */
    private MultipartBody.Part createMultipartBody(String filePath, String partname) {
        //Create a file object using file path
        File file = new File(filePath);
        // Create a request body with file and image media type
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
        // Create MultipartBody.Part using file request-body,file name and part name
        return MultipartBody.Part.createFormData(partname, file.getName(), fileReqBody);
    }

    //Simple String to other format converted here
    private RequestBody getBody(String s) {
        // Wraps a string as a multipart text part; an invalid string or any exception gives an
        // empty body instead of failing the upload.
        try {
            if (CommonUtility.isValid(s)) {
                return RequestBody.create(MediaType.parse("multipart/form-data"), s);
            } else {
                return RequestBody.create(MediaType.parse("multipart/form-data"), "");
            }
        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
    }

    /**
     * Loads the album's thumbnail URL from Realm as a bitmap, writes it to a cache file named with
     * the current time in milliseconds plus "pos", and uploads it as part "file" under the first
     * picture id the server returned.
     */
    private void uploadImage(NewPictureResponse body, String albumid) {
        Glide.with(this)
                .asBitmap()
                .load(RealmManager.getRealm().where(Album.class).equalTo("id", albumid).findFirst().getThumbnailUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        File outputFile = new File(mContext.getCacheDir(), System.currentTimeMillis() + "pos");
                        try {
                            outputFile.createNewFile();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The bitmap is always re-encoded as JPEG at quality 80 before it is
                            // written, whatever format it was loaded from.
                            resource.compress(Bitmap.CompressFormat.JPEG, 80 /*ignored for PNG*/, bos);

                            byte[] bitmapdata = bos.toByteArray();


                            FileOutputStream fos = null;

                            try {
                                fos = new FileOutputStream(outputFile);
                                fos.write(bitmapdata);

                                fos.flush();
                                fos.close();
                            } catch (FileNotFoundException e) {
                                Log.e("Call New Album to", e.getMessage());
                                e.printStackTrace();
                            }

                            MultipartBody.Part imagePart = createMultipartBody(outputFile.getPath(), "file");
                            callUpload(body, body.getUpload_url(), body.getPicture_ids().get(0), imagePart, albumid, outputFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // this is called when imageView is cleared on lifecycle call or for
                        // some other reason.
                        // if you are referencing the bitmap somewhere else too other than this imageView
                        // clear it here as you can no longer have the bitmap
                    }
                });


    }

    /**
     * Sends the file to the upload URL from the server. Every query parameter of that URL is
     * copied into a map by name and sent as query values, with the picture id as the "key" part.
     * Only a 204 counts as success: it deletes the temp file and starts the upload service for the
     * album with the current playMethod. Without a network it only shows the no-internet message.
     */
    private void callUpload(NewPictureResponse body, String upload_url, String key, MultipartBody.Part imagePart, String album_id, File tempFile) {

        if (CommonUtility.isNetworkAvailable(mContext)) {

            Uri newUrl = Uri.parse(upload_url);
            Set<String> keys = newUrl
                    .getQueryParameterNames();
            List<String> queryList = new ArrayList<String>(keys);
            int questionMarkIndex = upload_url.indexOf("?");
            String new_url = upload_url.substring(0, questionMarkIndex - 1);
            HashMap<String, RequestBody> partMap = new HashMap<>();
            partMap.put("key", getBody(key));

            Map<String, String> query = new HashMap<>();
            for (int i = 0; i < queryList.size(); i++) {
                String paramName = queryList.get(i);
                query.put(paramName, newUrl.getQueryParameter(queryList.get(i)));
            }

            Call<String> call = ApiInterface.callUploadImages(partMap, imagePart, new_url, query);

            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                    if (response.code() == 204) {
                        tempFile.delete();
                        startUploadService(RealmManager.getRealm().where(Album.class).equalTo("id", album_id).findFirst(),playMethod);
                        Log.e("Call", "Success");
                    } else {
                        Log.e("Call", "Failure");
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("call onFailure", "" + t.getMessage());
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mContext);
        }
    }



    /**
     * Hands the album id and method to UploadService; the method is "stop" from stopAlbum and the
     * pending play method after an upload.
     */
    private void startUploadService(Album album,String playMethod) {
        Intent intent = new Intent(mContext, UploadService.class);
        intent.putExtra("album_id", album.getId());
        intent.putExtra("method", playMethod);
        mContext.startService(intent);
    }

    /**
     * Inviting needs a verified email; without one, the user is offered a resend. PELSARA_LATEST
     * albums pass their type in a bean to the invite screen.
     */
    private void showInviteActivity() {


        if (BaseActivity.getSessionUser().getIsEmailVerified()) {
            try {
                if (album.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST)) {
                    CustomAlbumResponse.AlbumsBean albumsBean = new CustomAlbumResponse.AlbumsBean();
                    albumsBean.setType(album.getType());
                    UiHelper.startInviteActivity(mContext, album.getId(), albumsBean, false);
                } else {
                    UiHelper.startInviteFromHomeActivity(mContext, album.getId(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UiHelper.showCustomDialogWith(mContext, "Verify Email", "Your email is not verified yet.", mContext.getString(R.string.cancel), mContext.getString(R.string.resend_email), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resendVerifyEmail();
                }
            }, false);

        }

    }

    /**
     * Requests a new verification email. Only a 200 shows the confirmation dialog, other codes and
     * failures are silent, and without a network only the no-internet message appears.
     */
    private void resendVerifyEmail() {
        Log.d(TAG, "Resending verify email....");

        if (CommonUtility.isNetworkAvailable(mContext)) {

            GenericRequest request = new GenericRequest();
            request.setAction("SendEmailVerification");

            Call<GenericResponse> call = RetrofitService.getInstance(mContext).getApiInterface().sendRequest(request);
            Log.e("REQ", "" + request.toString());
            call.enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, retrofit2.Response<GenericResponse> response) {

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        UiHelper.showCustomOKDialog(mContext, "Verification Email Sent", "Please check your email and follow the instructions.", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {

                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mContext);
        }
    }
    /**
     * Deletes the album on the server by setting its type to DELETED. On 200 it removes the local
     * Realm row inside a transaction if present and posts a delete refresh for the id, plus an
     * EventBusAlbum(null, 3) when on the hidden screen. A 403 starts login with the delete action
     * so it can be retried; other codes and failures do nothing.
     */
    private void callDeleteAlbumApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId(albumId);
            request.setType("DELETED");
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(request);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        Realm realm = RealmManager.getRealm();
                        Album album = realm.where(Album.class).equalTo("id", albumId).findFirst();
                        if (album != null) {
                            realm.executeTransaction(realm1 -> album.deleteFromRealm());
                        }
                        EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));

                        if (fromWhere.equals("hidden")) {
                            EventBus.getDefault().post(new EventBusAlbum(null, 3));
                        }
                    } else if (response.code() == 403) {
                        EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_DELETE_ALBUM, albumId);
                        UiHelper.startLoginActivity(mContext, false, event);
                    } else {
                        int responseCode = response.code();
                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mContext);
        }

    }

    /**
     * Hides the album for the session user through SetAlbum's "hide" method. On 200 it marks the
     * local row hidden with the string "true" and posts a hide refresh for the id; a 403 starts
     * login with the hide action.
     */
    private void callHideAlbumApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setMember_id(BaseActivity.getSessionUser().getId());
            request.setId(albumId);
            request.setMethod("hide");
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(request);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        Realm realm = RealmManager.getRealm();
                        Album album = realm.where(Album.class).equalTo("id", albumId).findFirst();
                        if (album != null) {
                            realm.executeTransaction(realm1 -> album.setHidden("true"));
                        }

                        EventBus.getDefault().post(new EventBusHideAlbumRefresh(albumId));
                    } else if (response.code() == 403) {
                        EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_HIDE_ALBUM, albumId);
                        UiHelper.startLoginActivity(mContext, false, event);
                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mContext);
        }

    }
    /**
     * Reverses hide with the "unhide" method. On 200 it sets the local hidden flag to "false" and
     * posts both an EventBusAlbum(null, 3) and a delete refresh without an id. Other codes and
     * transport failures change nothing.
     */
    private void callUnhideAlbumApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setMember_id(BaseActivity.getSessionUser().getId());
            request.setId(albumId);
            request.setMethod("unhide");
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(request);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        Realm realm = RealmManager.getRealm();
                        Album album = realm.where(Album.class).equalTo("id", albumId).findFirst();
                        if (album != null) {
                            realm.executeTransaction(realm1 -> album.setHidden("false"));
                        }
                        EventBus.getDefault().post(new EventBusAlbum(null, 3));
                        EventBus.getDefault().post(new EventBusDeleteAlbumRefresh());
                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mContext);
        }

    }
    /**
     * Sets the frame's alternate playlist to "pelsara" through a SetFrame action. The progress
     * indicator started here is stopped on both response and failure; a 200 posts an album refresh
     * and a 403 starts login without a pending action.
     */
    private void callPlayNewPhoto(String frame_id) {

        if (CommonUtility.isNetworkAvailable(mContext)) {
            UiHelper.startProgress(mContext, false);
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetFrame");
            request.setId(frame_id);
            request.setAlternatePlaylist("pelsara");
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mContext).getApiInterface().SetAlbum(request);

            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mContext);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventBusAlbumRefresh());
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(mContext, false);
                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mContext);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mContext);
        }
    }

    /**
     * The adapter shows the row itself; there is no wrapper view.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Factory the adapter calls for each new row. Every row it creates gets the fromWhere the
     * factory holds at that moment, so setFromWhere affects only rows created later.
     */
    public static class AlbumViewCreator implements RealmContainerAdapter.RealmViewCreator<Album> {
        private String fromWhere;

        public AlbumViewCreator(String fromWhere) {
            this.fromWhere = fromWhere;
        }

        @Override
        public String getFromWhere() {
            return fromWhere;
        }

        public void setFromWhere(String fromWhere) {
            this.fromWhere = fromWhere;
        }

        @Override
        public RealmContainerAdapter.RealmView<Album> create(ViewGroup parent, int viewType) {
            return new AlbumView(parent, fromWhere);
        }
    }
}
