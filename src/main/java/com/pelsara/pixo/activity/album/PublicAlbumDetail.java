/*
 * Shows one public album: onStart fetches it by the id passed in the intent and stores it in
 * Realm. SetUiData then fills the header, favourite and play controls, and loadPictures fills an
 * in-memory Realm and a thumbnail grid. Buttons share the album through a server-made URL, toggle
 * its favourite state, and add, replace or remove it on the session frame's playlist; the play
 * icon's drawable level is the local record of that state. A receiver group on the frame topic
 * passes frame status messages to StatusHandler, which updates shared Pixo fields and switches the
 * bottom control bar between quick, pelsara and default layouts. SetFrameController sends SetFrame
 * requests from that bar.
 */
package com.pelsara.pixo.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Settings;
import com.pelsara.pixo.activity.eventbus.EventFavRefresh;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.explore_search.PublishersData;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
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
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.PictureContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;

/**
 * Leans on BaseActivity for the session frame, user and playlist, the cached favourite list,
 * analytics through addAppEvent, playlist refresh through callGetPlayList, and openNowPlaying. The
 * album field stays null until loadAlbum succeeds, so the album-level click handlers check it
 * before acting.
 */
public class PublicAlbumDetail extends BaseActivity {

    private static final String TAG = "PublicAlbumDetail";
    /**
     * Drawable levels stored on imgPlay. setPlayClick and the popup read the level back to decide
     * whether the next tap plays or stops the album, so every icon change below also sets the
     * matching level.
     */
    private static final int STATE_PLAY = 1;
    private static final int STATE_UNPLAY = 0;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.album_owner)
    TextView albumOwner;
    @BindView(R.id.album_timestamp)
    TextView albumTimestamp;
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.album_description)
    TextView albumDescription;
    @BindView(R.id.txt_owner_creator)
    TextView txtOwnerCreator;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_download)
    ImageView imgDownload;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.btn_back_dark)
    ImageView btnBackDark;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.dark_action_bar)
    FrameLayout darkActionBar;
    @BindView(R.id.album_details_background)
    ImageView albumDetailsBackground;
    @BindView(R.id.album_hero_page)
    FrameLayout albumHeroPage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.picture_container)
    PictureContainer pictureContainer;
    @BindView(R.id.btn_info1)
    LinearLayout btnInfo1;
    @BindView(R.id.btn_exit_quick)
    Button btnExitQuick;
    @BindView(R.id.ll_quick_mode)
    LinearLayout llQuickMode;
    @BindView(R.id.ll_pelsara_mode)
    LinearLayout llPelsaraMode;
    @BindView(R.id.txt_fav_count)
    TextView txtFavCount;
    @BindView(R.id.img_fav)
    ImageView imgFav;
    @BindView(R.id.img_fav2)
    ImageView imgFav2;
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    @BindView(R.id.bottom_buffer)
    LinearLayout bottomBuffer;
    @BindView(R.id.background_buffer)
    LinearLayout backgroundBuffer;
    @BindView(R.id.control_bar_image_new)
    LinearLayout control_bar_image_new;
    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause1;
    @BindView(R.id.btn_frame_prev1)
    LinearLayout btnFramePrev1;
    @BindView(R.id.btn_frame_next1)
    LinearLayout btnFrameNext1;
    @BindView(R.id.exit_quickview_layout)
    ConstraintLayout exitQuickviewLayout;
    @BindView(R.id.displaynow_layout)
    ConstraintLayout displaynowLayout;
    @BindView(R.id.btn_frame_playpause1_layout)
    LinearLayout btn_frame_playpause1_layout;
    @BindView(R.id.ll_resume1)
    LinearLayout llResume1;
    @BindView(R.id.public_album_nested_scroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.back_to_top_public)
    ImageView back_to_top;

    /**
     * Mirrors whether this album is in the cached favourite list. setFavui sets it, a successful
     * favourite call flips it, and callFavUnFavApi reads it to choose between delete and add.
     */
    boolean isFavourite = false;

    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    /**
     * Realm-managed album from the last successful loadAlbum, or null before that; SetUiData,
     * loadPictures and the click handlers all read it.
     */
    Album album;

    String albumId;
    /**
     * Live Realm query over this album's stored pictures, sorted by the padded ts string;
     * loadPictures rebuilds it and clears it before each refill.
     */
    RealmResults<AlbumPicture> images;
    Context mContext;
    /**
     * Playlist window from the latest frame status message, handed to openNowPlaying when the
     * control bar is tapped; it is null until a status message arrives.
     */
    private String[] history;
    private Point screenSize;
    private String memberId = "";
    /**
     * Picture count from the last fetch. The scroll listener does nothing while it is zero, so it
     * never reads a grid child before the grid is filled.
     */
    int totalItemCount = 0;
    private String albumOwnerName;
    /**
     * Receivers this activity attached to the frame topic; kept so that onDestroy can remove the
     * same group.
     */
    private ReceiverGroup addedReceivers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView, because the bound views only exist once
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_album_detail);
        ButterKnife.bind(this);
        this.mContext = this;

        // The toolbar must be set as the action bar before the getSupportActionBar calls below, or
        // they would have no bar to configure.
        setSupportActionBar(toolbar);
        setupLayout();

        // Album id from the "album_id" extra. When it is missing, onStart loads nothing and the
        // screen stays empty.
        albumId = getIntent().getStringExtra("album_id");
        Drawable backButton = getResources().getDrawable(R.drawable.light_back);
        getSupportActionBar().setHomeAsUpIndicator(backButton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The bottom play controls are shown only when the session has a frame to control.
        if (BaseActivity.getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.VISIBLE);
        } else {
            bottomButtonBar.setVisibility(View.GONE);
        }

        // The receiver group is made once per activity and attached to the frame topic only when a
        // topic exists; onDestroy takes it off again.
        if (this.addedReceivers == null) {
            System.out.println("connection2=====>");
            // StatusHandler is the inner class below, so status messages can reach this activity's
            // views and fields.
            this.addedReceivers = new ReceiverGroup(new FrameStatusReceiver(new StatusHandler()));
        }
        if (Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().addReceivers(this.addedReceivers);
        }
        // Sets the bar from the global mode flags so it looks right before the first status
        // message; StatusHandler replaces this layout later. Quick mode keeps the button text from
        // the layout, while pelsara mode relabels it. With neither flag set, the layout's own
        // visibilities stay.
        if (Pixo.isQuickMode) {
            this.llQuickMode.setVisibility(View.VISIBLE);
            this.exitQuickviewLayout.setVisibility(View.VISIBLE);
            this.displaynowLayout.setVisibility(View.GONE);
            this.btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            this.llResume1.setVisibility(View.GONE);
            this.btnFramePlaypause1.setImageResource(R.drawable.light_play);
        } else if (Pixo.isPelsaraMode) {
            this.llQuickMode.setVisibility(View.GONE);
            this.exitQuickviewLayout.setVisibility(View.VISIBLE);
            this.btnExitQuick.setText("PLAY FULL SLIDESHOW");
            this.displaynowLayout.setVisibility(View.GONE);
            this.btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
            this.llPelsaraMode.setVisibility(View.VISIBLE);
            this.llResume1.setVisibility(View.GONE);
            this.btnFramePlaypause1.setImageResource(R.drawable.light_play);
        }

        // Back-to-top appears after about eight rows of scrolling: the row is scrollY divided by
        // the first grid child's height. For example, with 200-pixel rows, scrollY 1700 gives row
        // 8 and shows the button, while 1500 gives row 7 and hides it.
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (totalItemCount > 0) {
                int imageHeight = pictureContainer.getChildAt(0).getHeight();
                int scrollRow = scrollY / imageHeight;
                if (scrollRow > 7) {
                    // Checking visibility first means the fade runs once on each change, not on
                    // every scroll event.
                    if (back_to_top.getVisibility() != View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                        back_to_top.setVisibility(View.VISIBLE);
                        back_to_top.setAnimation(animation);
                    }
                } else {
                    if (back_to_top.getVisibility() != View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
                        back_to_top.setVisibility(View.GONE);
                        back_to_top.setAnimation(animation);
                    }
                }
            }
        });

        // Expanding the app bar as well as scrolling to the top brings the collapsed header fully
        // back into view.
        back_to_top.setOnClickListener((v) -> {
            nestedScrollView.smoothScrollTo(0, 0);
            appBar.setExpanded(true);
        });

        // On either side of the 180-pixel offset, the light back arrow is set, the dark action bar
        // is hidden and the plain share icon is shown.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (Math.abs(verticalOffset) > 180) {
                    Drawable backButton = getResources().getDrawable(R.drawable.light_back);
                    getSupportActionBar().setHomeAsUpIndicator(backButton);
                    darkActionBar.setVisibility(View.GONE);
                    imgShare.setImageDrawable(getDrawable(R.drawable.ic_android_share));
                } else {
                    Drawable backButton = getResources().getDrawable(R.drawable.light_back);
                    getSupportActionBar().setHomeAsUpIndicator(backButton);
                    darkActionBar.setVisibility(View.GONE);
                    imgShare.setImageDrawable(getDrawable(R.drawable.ic_android_share));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart, not onCreate, refetches the album and pictures each time the screen
        // becomes visible again. Pixo.albumId publishes the current album id globally.
        if (albumId != null) {
            Pixo.albumId = albumId;
            loadAlbum(albumId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers are removed only while a frame topic exists; otherwise there is nothing to
        // detach from.
        if (this.addedReceivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(this.addedReceivers);
        }
    }


    public void setupLayout() {
        // The screen size is later used as the requested size of the background thumbnail.
        this.screenSize = BitmapLoader.getScreenSize(getWindowManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity and still passes the item on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs from loadAlbum's callback after the album is stored in Realm. It fills every header
     * view from the album and ends by starting loadPictures, so pictures are only fetched once
     * album is set.
     */
    private void SetUiData(Album album) {
        memberId = album.getMemberId();
        if (album.getOwner() != null && album.getOwner().getUsername() != null) {
            albumOwnerName = album.getOwner().getUsername();
        }
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", "channel");
        bundle.putString("fb_content_id", albumId);
        bundle.putString("fb_content", album.getName());
        // Logs a content-view analytics event carrying the album id and name.
        addAppEvent("fb_mobile_content_view", bundle);

        // The word is singular at one or fewer: 0 gives "0 like", 1 gives "1 like", 5 gives "5
        // likes".
        String likeWord = "likes";
        if (album.getFavoritedCount() <= 1) likeWord = "like";
        txtFavCount.setText(String.format("%d %s", album.getFavoritedCount(), likeWord));

        // From here on albumId is the id the server returned, and callFavUnFavApi and the Realm
        // query use it.
        albumId = album.getId();
        if (album.getName() != null && CommonUtility.isValid(album.getName())) {
            albumTitle.setText(UiHelper.getSpannedHtmlForTextView(album.getName()));
        }
        albumTimestamp.setText(parseTs(album.getTs()));
        if (album.getDescription() != null && CommonUtility.isValid(album.getDescription())) {
            albumDescription.setText(UiHelper.getSpannedHtmlForTextView(album.getDescription()));
        }
        // A type of CHANNEL, compared without case, shows the download and favourite buttons; any
        // other type hides both.
        if (album.getType().equalsIgnoreCase("CHANNEL")) {
            imgDownload.setVisibility(View.VISIBLE);
            imgFav.setVisibility(View.VISIBLE);
        } else {
            imgFav.setVisibility(View.GONE);
            imgDownload.setVisibility(View.GONE);
        }
        // setFavui has to run after the album is known so it can compare ids. setPlayButton checks
        // the session playlist so the play icon starts in the right state.
        setFavui(album);
        setPlayButton(getSessionPlaylist());
        // The owner display comes from one of three sources, in order. First, an owner with a
        // valid full name supplies the username and avatar. Second, if the session user owns the
        // album, the session user supplies them. Otherwise the name is fetched by member id, and
        // the avatar is left as it was.
        if (album.getOwner() != null && CommonUtility.isValid(album.getOwner().getFull_name())) {
            albumOwner.setText(album.getOwner().getUsername());
            PropertyManager pm = PropertyManager.getInstance();
            // The avatar URL is the server property chosen by release_type plus
            // pws/action/GetAvatar/<id>.jpg; for example, a release_type of prod reads
            // server_prod. With no server property, the placeholder image is shown.
            String serverUrl = pm.getProperty("server_" + pm.getProperty("release_type"));
            String URL = serverUrl == null ? null : serverUrl + "pws/action/GetAvatar/" + album.getOwner().getId() + ".jpg";
            if (URL == null) {
                userImage.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(this).load(URL).into(userImage);
            }
        } else if ((getSessionUser() != null && getSessionUser().getId().equals(album.getMemberId()))) {
            albumOwner.setText(getSessionUser().getUsername());
            PropertyManager pm = PropertyManager.getInstance();
            String serverUrl = pm.getProperty("server_" + pm.getProperty("release_type"));
            String URL = serverUrl == null ? null : serverUrl + "pws/action/GetAvatar/" + getSessionUser().getId() + ".jpg";
            if (URL == null) {
                userImage.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(this).load(URL).into(userImage);
            }
        } else {

            // Asynchronous; only the name is filled in when the metadata returns, and the response
            // is cast to User.UserResponse.
            GetUserMetadataController.getInstance(this).getUserMetadata(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    Log.d(TAG, "got member: " + response.toString());
                    albumOwner.setText(((User.UserResponse) response).getItem().getUsername());
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to get member meta: " + response.toString());
                }
            }, album.getMemberId());
        }
        // Tapping the avatar or the name opens the owner's people page with id, username and
        // avatar URL. These listeners are set only when the album carries an owner object.
        if (album.getOwner() != null) {
            PublishersData data = buildPublishersData(album.getOwner());
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startPeopleDetailActivity(PublicAlbumDetail.this, data);
                }
            });
            albumOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startPeopleDetailActivity(PublicAlbumDetail.this, data);
                }
            });
        }
        // The hero background is the album thumbnail requested at full screen size.
        Glide.with(this).load(Image.getImageURL(album.getThumbnail(), screenSize.x, screenSize.y)).into(albumDetailsBackground);
        loadPictures(album.getId());
    }

    /**
     * Packs the owner's id, username and avatar URL for the people page, building the URL the same
     * way as SetUiData but without the placeholder fallback.
     */
    private PublishersData buildPublishersData(User owner) {
        PublishersData publishersData = new PublishersData();
        PropertyManager pm = PropertyManager.getInstance();
        String userImageUrl = pm.getProperty("server_" + pm.getProperty("release_type")) + "pws/action/GetAvatar/" + owner.getId() + ".jpg";
        publishersData.setId(owner.getId());
        publishersData.setUsername(owner.getUsername());
        publishersData.setUserimage(userImageUrl);
        return publishersData;
    }

    /**
     * After loading, this returns the server's album id, because SetUiData overwrites the intent
     * value.
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * SetUiData passes album.getId(), so the request parameter and the Realm query below refer to
     * the same album.
     */
    private void loadPictures(String albumId) {
        Log.d(TAG, "loadPictures(" + albumId + ")");
        Realm realm = RealmManager.getInMemoryRealm();
        // images is queried before the fetch so that the success callback can delete this album's
        // old rows through it.
        images = realm.where(AlbumPicture.class).equalTo("albumId", album.getId()).findAll().sort("ts", Sort.ASCENDING);
        AlbumController ac = AlbumController.getInstance(this);
        ac.setRefresh(true);

        ac.getPictures(new Callback() {
            @Override
            public void onCompletion(Response response) {
                Log.d(TAG, "pictures:" + response.toString());
                // On success, the old rows are cleared, each picture is written as an
                // AlbumPicture, and the grid is laid out from the thumbnail URLs.
                try {
                    RealmResults<Picture> pictures = ((Picture.PictureResponse) response).getList();
                    Log.d(TAG, "pictures.size()= " + pictures.size());
                    if (pictures != null) {
                        totalItemCount = pictures.size();
                    }
                    // Clearing first makes the stored rows match the fresh list exactly, with no
                    // pictures left over from an earlier load.
                    realm.executeTransaction(realm1 -> {
                        images.deleteAllFromRealm();
                    });

                    String[] thumbnailUrls = new String[pictures.size()];
                    for (int i = 0; i < pictures.size(); i++) {
                        Picture pic = pictures.get(i);
                        // thumbnailUrls keeps the server order, and index i here is the same i encoded
                        // into the row's ts. The grid and the stored rows therefore line up one to
                        // one.
                        thumbnailUrls[i] = Image.getImageURL(pic.getUuid(), 200, 200);
                        AlbumPicture img = new AlbumPicture();
                        img.setAlbumId(album.getId());
                        img.setUuid(pic.getUuid());
                        img.setPictureDescription(pic.getName());
                        // Padding to width 15 with spaces makes the ascending string sort on ts
                        // match numeric order. For example, index 2 becomes fourteen spaces then
                        // "2" and index 10 becomes thirteen spaces then "10"; space sorts before
                        // the digit 1, so 2 comes first.
                        img.setTs(String.format("%15d", i));
                        img.setUrl(pic.getUrl());

                        // Each picture is written in its own transaction.
                        realm.executeTransaction(realm1 -> {
                            realm1.insertOrUpdate(img);
                        });
                    }

                    // The grid gets the 200×200 thumbnail URLs in server order. Nested scrolling
                    // is turned off so the surrounding NestedScrollView scrolls it along with the
                    // page.
                    PictureContainer pictureContainer = (PictureContainer) findViewById(R.id.picture_container);
                    pictureContainer.setVisibility(View.VISIBLE);
                    pictureContainer.setupLayout(thumbnailUrls, -1);
                    pictureContainer.setNestedScrollingEnabled(false);
                } catch (Exception e) {
                    Log.e(TAG, "error parsing pictures", e);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.e(TAG, "failed getting pictures for album: " + response.toString());
            }
        }, albumId);
    }

    /**
     * Marks the album as playing if its id appears anywhere in the playlist's album ids. For
     * example, with ids [a, b] and album b, the first pass sets unplay and the second sets play
     * and stops. Nothing changes while album or the playlist is null.
     */
    private void setPlayButton(Playlist playList) {
        if (album != null && playList != null) {
            if (playList != null && playList.getAlbumIds().size() > 0) {
                for (RealmString albumString : playList.getAlbumIds()) {
                    if (albumString.getValue().equals(album.getId())) {
                        imgPlay.setImageResource(R.drawable.ic_stop_album);
                        imgPlay.setImageLevel(STATE_PLAY);
                        break;
                    } else {
                        imgPlay.setImageResource(R.drawable.play_circle);
                        imgPlay.setImageLevel(STATE_UNPLAY);
                    }
                }
            } else {
                imgPlay.setImageResource(R.drawable.play_circle);
                imgPlay.setImageLevel(STATE_UNPLAY);
            }
        }
    }

    /**
     * Share and download both request a shared URL and open the share sheet; the two favourite
     * icons share one handler.
     */
    @OnClick({R.id.img_play, R.id.img_share, R.id.img_download, R.id.img_fav, R.id.img_fav2})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.img_share:
            case R.id.img_download:
                if (album != null && album.getId() != null) {
                    callShareChannelApi(album.getId());
                }
                break;
            case R.id.img_fav:
            case R.id.img_fav2:
                if (album != null) {
                    callFavUnFavApi(isFavourite);
                }
                break;
            case R.id.img_play:
                if (album != null) {
                    setPlayClick(view);
                }
                break;
        }
    }


    /**
     * Without a session frame, a dialog offers to connect a TV. With a frame, the imgPlay level
     * picks play or stop. Playing asks whether to replace or add when the frame already has a
     * playlist and is past its first-run message; otherwise the album is added at once. The icon
     * switches before the request returns, and on success the callbacks refresh the playlist and
     * show a toast.
     */
    private void setPlayClick(View view) {
        final Frame frame = getSessionFrame();
        final PlayAlbumController controller = PlayAlbumController.getInstance(mContext);

        if (frame == null) {
            showAlertDialog(mContext, mContext.getString(R.string.dont_have_tv), (dialog, which) -> {
                UiHelper.getIsSubcribed(mContext);
            }, (dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            Log.d(TAG, "mContext =" + mContext.getClass().getCanonicalName());

            Bundle param = new Bundle();
            if (imgPlay.getDrawable().getLevel() == STATE_UNPLAY) {
                addAppEvent("pixo_play_channel_detail", param);
                // The first-run state is recognised by the exact now-playing album text "Your TV
                // is ready", which StatusHandler updates from frame status messages.
                boolean isFirstTimeTVPlay = Pixo.nowPlayingAlbum.equals("Your TV is ready");
                Playlist playlist = getSessionPlaylist();

                if (playlist != null && playlist.getAlbumIds().size() > 0 && isFirstTimeTVPlay == false) {
                    displayPlayAlubmPopupMenu(view, frame);
                } else {
                    imgPlay.setImageResource(R.drawable.ic_stop_album);
                    imgPlay.setImageLevel(STATE_PLAY);
                    controller.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            BaseActivity.callGetPlayList();
                            UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                        }

                        @Override
                        public void onFailure(Response response) {

                        }
                    });
                }
            } else {
                addAppEvent("pixo_play_stop_channel_detail", param);
                imgPlay.setImageResource(R.drawable.play_circle);
                imgPlay.setImageLevel(STATE_UNPLAY);
                controller.removeAlbum(album.getId(), frame.getId(), new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        BaseActivity.callGetPlayList();
                        UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                });
            }
        }
    }

    /**
     * The share text joins the session user's full name, the album name and the server's share
     * URL.
     */
    private void shareVia(String share_url) {
        if (album != null) {
            UiHelper.openShareIntent(this, BaseActivity.getSessionUser().getFull_name() + " thinks that you'll enjoy the " + album.getName() + " Pixo Community Album." + "\n" + share_url);
        }
    }

    /**
     * Scans the cached favourites for this album's id, ignoring case, and sets both icons and
     * isFavourite from the result. A null, invalid or empty cache leaves the icons and flag as
     * they were.
     */
    private void setFavui(Album album) {

        RealmResults<FavData> data = BaseActivity.getFavData();
        if (data != null && data.isValid() && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (album.getId().equalsIgnoreCase(data.get(i).getId())) {
                    imgFav.setImageResource(R.drawable.thumbs_up_filled);
                    imgFav2.setImageResource(R.drawable.thumbs_up_filled);
                    isFavourite = true;
                    break;
                } else {
                    imgFav.setImageResource(R.drawable.thumbs_up_unfilled);
                    imgFav2.setImageResource(R.drawable.thumbs_up_unfilled);
                    isFavourite = false;
                }
            }
        }
    }

    /**
     * The parameter holds the state before the tap: true sends a delete request, false sends an
     * add. A 200 response refreshes the favourite cache, posts EventFavRefresh, swaps both icons,
     * logs rating and favourite analytics and flips the field. Other responses and failures change
     * nothing.
     */
    private void callFavUnFavApi(boolean isFavourite) {
        if (CommonUtility.isNetworkAvailable(this)) {

            SendFavRequest req = new SendFavRequest();
            req.setAction("FavoriteAlbum");
            if (isFavourite) {
                req.setMethod("delete");
            } else {
                req.setMethod("add");
            }
            // The request uses albumId, which after loading is the server's id set in SetUiData.
            req.setId(albumId);

            Call<JustAddedDto> call = RetrofitService.getInstance(this).getApiInterface().setFavUnFav(req);
            call.enqueue(new retrofit2.Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, retrofit2.Response<JustAddedDto> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        loadFavAlbums();
                        EventBus.getDefault().post(new EventFavRefresh());
                        // Ensure it's ok to do everything under here (data still exists, etc)
                        if (album != null && album.isValid()) {
                            if (isFavourite) {
                                imgFav.setImageResource(R.drawable.thumbs_up_unfilled);
                                imgFav2.setImageResource(R.drawable.thumbs_up_unfilled);
                                Bundle bundle = new Bundle();
                                bundle.putString("fb_content_type", "channel");
                                bundle.putString("fb_content_id", albumId);
                                bundle.putString("fb_content", album.getName());
                                bundle.putString("fb_max_rating_value", "1");
                                // A rating of 0 out of 1 records the removal; the favourite branch
                                // below sends 1.
                                bundle.putString("rating", "0");
                                addAppEvent("fb_mobile_rate", bundle);

                                Bundle appsflyerBundle = new Bundle();
                                appsflyerBundle.putString("action", "unfavorite");
                                appsflyerBundle.putString("name", album.getName());
                                addAppEvent("PixoAppFavoriteAlbum", appsflyerBundle);
                            } else {
                                imgFav.setImageResource(R.drawable.thumbs_up_filled);
                                imgFav2.setImageResource(R.drawable.thumbs_up_filled);
                                Bundle bundle = new Bundle();
                                bundle.putString("fb_content_type", "channel");
                                bundle.putString("fb_content_id", albumId);
                                bundle.putString("fb_content", album.getName());
                                bundle.putString("fb_max_rating_value", "1");
                                bundle.putString("rating", "1");
                                addAppEvent("fb_mobile_rate", bundle);

                                Bundle appsflyerBundle = new Bundle();
                                appsflyerBundle.putString("action", "favorite");
                                appsflyerBundle.putString("name", album.getName());
                                addAppEvent("PixoAppFavoriteAlbum", appsflyerBundle);
                            }
                        }
                        // The field is flipped from the value captured when the request was sent,
                        // even if the album can no longer be read.
                        PublicAlbumDetail.this.isFavourite = !(isFavourite);
                    }
                }

                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Popup with two choices for a frame that already has a playlist: replace it with this album,
     * or add this album to it. Each choice reads the imgPlay level again and stops the album
     * instead if it is already marked as playing, then closes the popup.
     */
    private void displayPlayAlubmPopupMenu(View anchorView, Frame currentFrame) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_play_album, null);
        final LinearLayout replacePlayingLinear = (LinearLayout) popupView.findViewById(R.id.ll_replace_playing);
        final LinearLayout addPlayingLinear = (LinearLayout) popupView.findViewById(R.id.ll_add_whats_playing);
        final TextView addWhatsPlayingText = (TextView) popupView.findViewById(R.id.txt_add_whats_playing);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, -120);

        // Dim the screen behind the popup
        View container = popupWindow.getContentView().getRootView();
        if (container != null) {
            // The root view's layout params are window params only after the popup is shown, which
            // is why dimming comes after showAtLocation; 0.6 darkens the screen behind it by sixty
            // percent.
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            if (windowManager != null) {
                windowManager.updateViewLayout(container, p);
            }
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        // Replace sends replaceAlbum, so the frame plays this album instead of its current
        // playlist.
        replacePlayingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
                if (album != null && currentFrame != null) {
                    if (imgPlay.getDrawable().getLevel() == STATE_UNPLAY) {
                        imgPlay.setImageResource(R.drawable.ic_stop_album);
                        imgPlay.setImageLevel(STATE_PLAY);
                        controller.replaceAlbum(album.getType(), album.getName(), album.getId(), currentFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + currentFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {

                            }
                        });
                    } else {
                        imgPlay.setImageResource(R.drawable.play_circle);
                        imgPlay.setImageLevel(STATE_UNPLAY);
                        controller.removeAlbum(album.getId(), currentFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + currentFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {

                            }
                        });
                    }

                    popupWindow.dismiss();
                }
            }
        });
        // Add sends addAlbum, the same call setPlayClick uses when there is no playlist to choose
        // about.
        addPlayingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
                if (album != null && currentFrame != null) {
                    if (imgPlay.getDrawable().getLevel() == STATE_UNPLAY) {
                        imgPlay.setImageResource(R.drawable.ic_stop_album);
                        imgPlay.setImageLevel(STATE_PLAY);
                        controller.addAlbum(album.getType(), album.getName(), album.getId(), currentFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + currentFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {

                            }
                        });
                    } else {
                        imgPlay.setImageResource(R.drawable.play_circle);
                        imgPlay.setImageLevel(STATE_UNPLAY);
                        controller.removeAlbum(album.getId(), currentFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + currentFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {

                            }
                        });
                    }

                    popupWindow.dismiss();

                }
            }
        });


        popupWindow.showAsDropDown(anchorView);
    }


    /**
     * The positive button is labelled with the connect-a-TV string and the negative with the later
     * string; the caller supplies both actions.
     */
    private void showAlertDialog(Context activity, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setTitle(R.string.app_label_name).setMessage(message).setPositiveButton(R.string.connect_a_tv, positiveListener).setNegativeButton(R.string.later, negativeListener).show();
    }

    /**
     * Get all Fav list
     */
    private void loadFavAlbums() {
        // The cache is replaced only by a non-error FavResponse that carries Realm results; other
        // responses leave the old list in BaseActivity.
        FavouriteController controller = FavouriteController.getInstance(this);
        controller.setRefresh(true);
        controller.getFavAlbums(new Callback() {
            @Override
            public void onCompletion(Response response) {
                if (!response.isError() && response instanceof FavResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    try {
                        BaseActivity.setFavData(((FavResponse) response).getList());
                    } catch (Exception e) {
                        Log.e("CAll", "error handling albums response", e);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.e("CAll FAILURE", response.getMessage());
            }
        });
    }

    /**
     * Shows a progress indicator and asks the server for this album's share URL. The indicator is
     * stopped on both response and failure, and the share sheet opens only on a 200 whose body URL
     * is valid.
     */
    private void callShareChannelApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest req = new SetAlbumRequest();
            req.setAction("GetSharedChannelUrl");
            req.setId(albumId);

            Call<UrlSuccessResponse> call = RetrofitService.getInstance(this).getApiInterface().GetSharedChannelUrl(req);
            call.enqueue(new retrofit2.Callback<UrlSuccessResponse>() {
                @Override
                public void onResponse(Call<UrlSuccessResponse> call, retrofit2.Response<UrlSuccessResponse> response) {
                    UiHelper.stopProgress(PublicAlbumDetail.this);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200 && CommonUtility.isValid(response.body().getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("publicAlbumName", album.getName());
                        addAppEvent("PixoAppEventSharePublicAlbum", bundle);
                        shareVia(response.body().getUrl());
                    }

                }

                @Override
                public void onFailure(Call<UrlSuccessResponse> call, Throwable t) {
                    UiHelper.stopProgress(PublicAlbumDetail.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Handles the bottom control bar. The play or pause controls and the exit button act only
     * while Pixo.isBottomTvPlaying is set, while previous, next, info and the now-playing image
     * act at any time.
     */
    @OnClick({R.id.btn_exit_quick, R.id.btn_frame_next1, R.id.btn_frame_prev1, R.id.btn_info1, R.id.btn_frame_playpause1, R.id.btn_frame_playpause1_layout, R.id.control_bar_image_new})
    public void onViewClicked1(View view) {
        switch (view.getId()) {
            case R.id.btn_exit_quick:
            case R.id.btn_frame_playpause1:
            case R.id.btn_frame_playpause1_layout:
                if (Pixo.isBottomTvPlaying) {
                    // The tag records what the button currently offers. A tag equal to the
                    // cd_pause string means the frame is playing, so the status sent is "pause";
                    // any other tag sends "play". For example, tag cd_pause gives the event
                    // pixo_cb_pause.
                    String status = getString(R.string.cd_pause).equals(btnFramePlaypause1.getTag()) ? "pause" : "play";
                    String eventName = "pixo_cb_" + status;
                    // In quick or pelsara mode the button leaves that mode: alternatePlaylist is
                    // sent with an empty value, and the analytics event name is replaced. Only the
                    // default mode sends slideshowStatus.
                    if (Pixo.isQuickMode) {
                        Log.e(TAG, "isQuickMode==true");
                        eventName = "pixo_cb_resume_from_quick";
                        new SetFrameController(this).setquickMode("alternatePlaylist", "");
                    } else if (Pixo.isPelsaraMode) {
                        Log.e(TAG, "isCeviaMode==true");
                        eventName = "pixo_cb_resume_from_pelsara";
                        new SetFrameController(this).setceivaMode("alternatePlaylist", "");
                    } else {
                        Log.e(TAG, "isDefaultMode==true");
                        new SetFrameController(this).set("slideshowStatus", status);
                    }
                    Bundle bundle = new Bundle();
                    PublicAlbumDetail.this.addAppEvent(eventName, bundle);
                    break;
                } else {
                    Log.e(TAG, "No Playing");
                    break;
                }
            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;
            case R.id.btn_frame_next1:
                callNextClick();
                break;
            case R.id.btn_info1:
                Intent intent = new Intent(this, Settings.class);
                // Opens Settings with a tvId extra of 0.
                intent.putExtra("tvId", 0);
                startActivity(intent);
                break;
            case R.id.control_bar_image_new:
                // history is null until a frame status message has arrived.
                openNowPlaying(history, view.getId());
                break;
        }
    }

    /**
     * Only runs when the network is up. A non-error Album.AlbumResponse that carries a Realm
     * object is stored with copyToRealmOrUpdate and then drawn by SetUiData. Error responses are
     * passed to onFailure, where a 403 sends the user to login.
     */
    private void loadAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            AlbumController ac = AlbumController.getInstance(this);
            ac.setRefresh(true);
            ac.getAlbum(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                        try {
                            album = ((Album.AlbumResponse) response).getItem();
                            RealmManager.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(album));
                            SetUiData(album);
                        } catch (Exception e) {
                            Log.e(TAG, "error handling albums response", e);
                        }
                    } else if (response.isError()) {
                        onFailure(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    Log.w(TAG, getString(R.string.w_cannot_load, "Album List", response.getMessage()));
                    if (response.getResponseCode() == 403) {
                        UiHelper.startLoginActivity(PublicAlbumDetail.this, false);
                    }
                }
            }, albumId);
        }
    }


    /**
     * Receives frame status from the frame topic. It updates history and the shared Pixo
     * now-playing fields on the calling thread, and posts all view changes to the UI thread
     * through runOnUiThread.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {
        private StatusHandler() {
        }

        public void handleMessage(FrameStatusReceiver.FrameStatus frameStatus) {
            // A lastDisplayedId of "NONE" still updates the window, index, album name and display
            // mode. The quick and pelsara flags and the control bar are left as they were.
            boolean nothingDisplayed = frameStatus.getLastDisplayedId().equals("NONE");
            Log.d(TAG, "status.slideshowStatus=" + frameStatus.getSlideshowStatus());
            // history is replaced each time with a copy of the playlist window, one string per
            // entry.
            JSONArray jsonArray = frameStatus.getPlaylistWindow();
            history = new String[jsonArray.length()];
            for (int j = 0; j < jsonArray.length(); j++) {
                history[j] = jsonArray.optString(j);
            }
            Pixo.nowPlaying = frameStatus.getPlaylistWindowIndex();
            Pixo.nowPlayingAlbum = frameStatus.getLastDisplayedAlbumName();
            Pixo.nowPlayingAlbumMode = frameStatus.getDisplayMode();
            if (nothingDisplayed) {
                Log.e(TAG, "FALSE");
            } else {

                // The mode flags come from the playlist name, compared without case. Any name
                // other than "quick" or "pelsara" clears both and selects the default play or pause
                // controls.
                Pixo.isQuickMode = frameStatus.getLastdisplayedPlaylistName().equalsIgnoreCase("quick");
                Pixo.isPelsaraMode = frameStatus.getLastdisplayedPlaylistName().equalsIgnoreCase("pelsara");
                Pixo.slideshowstatus = frameStatus.getSlideshowStatus();

                // The now-playing image URL is sized to full device width and seventy percent of
                // device height.
                String imageURL = Image.getImageURL(frameStatus.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));
                Pixo.nowPlayingAlbumlargeImage = Image.getImageURL(frameStatus.getLastDisplayedId(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(70));

                PublicAlbumDetail.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Quick and pelsara layouts hide the play or pause control and show the
                        // exit button. The default layout shows play or pause according to
                        // slideshowStatus and sets the tag that onViewClicked1 reads back.
                        if (Pixo.isQuickMode) {
                            llQuickMode.setVisibility(View.VISIBLE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("EXIT QUICKVIEW MODE");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llResume1.setVisibility(View.GONE);
                            btnFramePlaypause1.setImageResource(R.drawable.light_play);
                        } else if (Pixo.isPelsaraMode) {
                            llQuickMode.setVisibility(View.GONE);
                            exitQuickviewLayout.setVisibility(View.VISIBLE);
                            btnExitQuick.setText("PLAY FULL SLIDESHOW");
                            displaynowLayout.setVisibility(View.GONE);
                            btn_frame_playpause1_layout.setVisibility(View.INVISIBLE);
                            llPelsaraMode.setVisibility(View.VISIBLE);
                            llResume1.setVisibility(View.GONE);
                            btnFramePlaypause1.setImageResource(R.drawable.light_play);
                        } else {
                            // A status other than "play", compared without case, counts as paused:
                            // the resume row and the play icon are shown.
                            if (frameStatus.getSlideshowStatus().equalsIgnoreCase("play")) {
                                llResume1.setVisibility(View.GONE);
                                btnFramePlaypause1.setImageResource(R.drawable.light_pause);
                                btnFramePlaypause1.setTag(getString(R.string.cd_pause));
                                Log.e(TAG, "setting to PAUSE");
                            } else {
                                llResume1.setVisibility(View.VISIBLE);
                                btnFramePlaypause1.setImageResource(R.drawable.light_play);
                                btnFramePlaypause1.setTag(getString(R.string.cd_play));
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
                String tag = String.valueOf(btnFramePlaypause1.getTag());
                if (tag.equalsIgnoreCase(frameStatus.getSlideshowStatus())) {
                    Log.e(TAG, "tag " + tag + " eq " + frameStatus.getSlideshowStatus() + " returning");
                    return;
                }
            }
        }
    }

    /**
     * Sends SetFrame requests for the session frame with the keys id and the given field, whose
     * values are the frame id and the given value. On success, a value of "pause" shows the play
     * icon with the cd_play tag, and any other value, empty included, shows the pause icon with
     * the cd_pause tag. Responses whose text contains "error" are ignored.
     */
    private class SetFrameController extends Controller {
        public SetFrameController(Context context) {
            super(context, Controller.Mode.REFRESH_NEVER);
        }

        public void set(String field, final String value) {
            Log.d(TAG, "set(" + field + ", " + value + ")");

            // Without a session frame, no request is sent and the button stays as it is.
            if (BaseActivity.getSessionFrame() == null) {
                return;
            }
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (response.toString().contains("error")) {
                        return;
                    }
                    btnFramePlaypause1.setImageDrawable(getResources().getDrawable(("pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause)));

                    final String tag = "pause".equals(value) ? PublicAlbumDetail.this.getString(R.string.cd_play) : PublicAlbumDetail.this.getString(R.string.cd_pause);

                    Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" + ("pause".equals(value)) + ")");

                    btnFramePlaypause1.setTag(tag);

                    // The resume row is changed through runOnUiThread, in case the callback does
                    // not run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The resume row hides only when the tag text equals "pause" ignoring
                            // case, so this depends on the text of the cd_pause and cd_play
                            // strings.
                            if (tag.equalsIgnoreCase("pause")) {
                                llResume1.setVisibility(View.GONE);
                            } else {
                                llResume1.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Used to leave quick mode with an empty alternatePlaylist. On success, the button gets
         * the pause icon and the bar switches to the default layout, with the play or pause
         * control visible again.
         */
        public void setquickMode(String field, final String value) {
            Log.d(TAG, "set(" + field + ", " + value + ")");
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (response.toString().contains("error")) {
                        return;
                    }
                    btnFramePlaypause1.setImageDrawable(getResources().getDrawable(("pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause)));

                    final String tag = "pause".equals(value) ? PublicAlbumDetail.this.getString(R.string.cd_play) : PublicAlbumDetail.this.getString(R.string.cd_pause);

                    Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" + ("pause".equals(value)) + ")");

                    btnFramePlaypause1.setTag(tag);
                    if (tag.equalsIgnoreCase("pause")) {
                        llResume1.setVisibility(View.GONE);
                    } else {
                        llResume1.setVisibility(View.VISIBLE);
                    }

                    llQuickMode.setVisibility(View.GONE);
                    exitQuickviewLayout.setVisibility(View.GONE);
                    displaynowLayout.setVisibility(View.VISIBLE);
                    btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }

        /**
         * Used to leave pelsara mode with an empty alternatePlaylist. The success path matches
         * setquickMode, so the button shows the pause icon and the cd_pause tag.
         */
        public void setceivaMode(String field, final String value) {
            Log.d(TAG, "set(" + field + ", " + value + ")");
            sendRequest(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    if (response.toString().contains("error")) {
                        return;
                    }
                    btnFramePlaypause1.setImageDrawable(getResources().getDrawable(("pause".equals(value) ? R.drawable.light_play : R.drawable.light_pause)));

                    final String tag = "pause".equals(value) ? PublicAlbumDetail.this.getString(R.string.cd_play) : PublicAlbumDetail.this.getString(R.string.cd_pause);

                    Log.d(TAG, "setting playpause tag to " + tag + " (p=n?" + ("pause".equals(value)) + ")");

                    btnFramePlaypause1.setTag(tag);
                    if (tag.equalsIgnoreCase("pause")) {
                        llResume1.setVisibility(View.GONE);
                    } else {
                        llResume1.setVisibility(View.VISIBLE);
                    }

                    // This is the same as leaving quick mode, and it also hides the pelsara panel.
                    llQuickMode.setVisibility(View.GONE);
                    exitQuickviewLayout.setVisibility(View.GONE);
                    displaynowLayout.setVisibility(View.VISIBLE);
                    btn_frame_playpause1_layout.setVisibility(View.VISIBLE);
                    llPelsaraMode.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "failed to set frame: " + response.toString());
                }
            }, "SetFrame", new String[]{"id", field}, BaseActivity.getSessionFrame().getId(), value);
        }
    }
}
