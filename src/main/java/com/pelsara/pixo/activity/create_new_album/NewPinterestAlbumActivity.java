/*
 * Shows a form for creating an album from boards or albums picked in an external source, prefilled
 * from the launching intent, then runs a two-step network chain that creates the album and imports
 * the picked items into it. onCreate reads the extras into either selectedBoards or
 * selectedAlbums, depending on type, and draws up to five preview thumbnails. Confirming validates
 * the name and description, swaps the confirm button for a progress banner and calls
 * CallCreateAlbumApi; its success callback passes the new album id to callNewPictureApi or
 * callUploadAlbumApi. After a successful import the screen waits for an EventBusHeroTrigger event
 * to open the album, and falls back to opening it after HERO_TRIGGER_TIMEOUT ms; heroLoaded is the
 * flag the two paths share. Members picked through EventRefreshManagers events become the invites
 * handed over when the album opens.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.model.album.MyBoardData;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lives from the selection step until the album screen is opened; the views below are bound by
 * ButterKnife in onCreate, so they must not be touched before that call.
 */
public class NewPinterestAlbumActivity extends BaseAppCompatActivity {
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.ll_invite_people)
    LinearLayout llInvitePeople;
    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.rcv_manager)
    RecyclerView rcvManager;
    @BindView(R.id.iv_album_1)
    ImageView ivAlbum1;
    @BindView(R.id.iv_album_2)
    ImageView ivAlbum2;
    @BindView(R.id.iv_album_3)
    ImageView ivAlbum3;
    @BindView(R.id.iv_album_4)
    ImageView ivAlbum4;
    @BindView(R.id.iv_album_5)
    ImageView ivAlbum5;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.txt_more_count)
    TextView txtMoreCount;
    @BindView(R.id.img_shadow)
    ImageView imgShadow;

    @BindView(R.id.frm_five)
    FrameLayout frmFive;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_source)
    ImageView imgSource;

    @BindView(R.id.img_thumbnail)
    CircleImageView imgThumbnail;
    @BindView(R.id.txt_camera_roll)
    TextView txtCameraRoll;
    @BindView(R.id.txt_albumn_name)
    EditText txtAlbumnName;
    @BindView(R.id.txt_album_desc)
    EditText txtAlbumDesc;

    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_hide)
    TextView txtHide;

    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;

    @BindView(R.id.txt_confirm)
    TextView txtConfirm;

    @BindView(R.id.frm_bottom_upload)
    FrameLayout frmBottomUpload;
    @BindView(R.id.txt_upload_title)
    TextView txtUploadTitle;
    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;
    @BindView(R.id.rcv_images)
    RecyclerView rcvImages;

    /**
     * Album name from the "name" extra; it prefills the name field and the default description.
     */
    String name = "";
    /**
     * Selects what the "data" extra holds: "0" means a list of boards (selectedBoards), any other value
     * means a list of source albums (selectedAlbums). Only one of the two lists is filled.
     */
    String type = "0";
    /**
     * Boards picked in the source; drives the thumbnails, the summary label and the pictures sent
     * by callNewPictureApi.
     */
    ArrayList<MyBoardData> selectedBoards;
    /**
     * Source albums picked instead of boards; feeds getTotalImages, the local_albums of the create
     * request and the ids sent by callUploadAlbumApi.
     */
    ArrayList<NewAlbumResponse.AlbumsBean> selectedAlbums;
    /**
     * Shows the member ids from the latest EventRefreshManagers event.
     */
    SettingManagerAdapter managerAdapter;

    /**
     * Member ids from the latest invite event; each event replaces the list instead of adding to
     * it.
     */
    ArrayList<String> arrayListUser = new ArrayList<>();
    /**
     * One VIEWER invite per member id, rebuilt with arrayListUser and handed to every
     * startYourAlbumActivity call.
     */
    ArrayList<Invite> invites = new ArrayList<>();
    /**
     * Its name appears in the summary label, the upload banner title, the lowercased source field
     * of the import requests and the analytics bundle.
     */
    SourcesData.Source source;


    ArrayList<String> allimages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        ButterKnife.bind(this);
        // The guard is needed because the EventBus library throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        // type picks how the "data" extra is parsed; only one of the two selection lists ends up
        // non-null, and the null checks below choose which preview is drawn.
        if (type.equalsIgnoreCase("0")) {
            selectedBoards = getIntent().getParcelableArrayListExtra("data");
        } else {
            selectedAlbums = getIntent().getParcelableArrayListExtra("data");
        }
        source = getIntent().getParcelableExtra("source");
        txtAlbumnName.setText(name);
        // Default description built from the name; for example, the name "Trip" gives "Photos of
        // Trip".
        txtAlbumDesc.setText("Photos of " + name);
        imgSource.setImageResource(R.drawable.ic_pinterest_sources);
        if (selectedBoards != null) {
            setImageUi(selectedBoards);
        }
        if (selectedAlbums != null) {
            setImageUiAlbum(selectedAlbums);
        }
        // Puts the cursor after the prefilled name so typing continues at the end.
        txtAlbumnName.setSelection(txtAlbumnName.length());
        managerAdapter = new SettingManagerAdapter(mActivity);
        rcvManager.setAdapter(managerAdapter);

        txtAlbumDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Shows the description length against a fixed 127; for example, 12 characters
                // read "12/127", and an empty field hides the counter.
                int len = txtAlbumDesc.length();
                txtCount.setText(len + "/" + 127);
                if (len == 0) {
                    txtCount.setVisibility(View.GONE);
                } else {
                    txtCount.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Set to true when a hero event opens the album; the delayed fallback checks it so the album
     * screen is not opened a second time. Cleared before each upload.
     */
    boolean heroLoaded;
    /**
     * Holds the fallback timer posted after a successful import, so onDestroy can remove it.
     */
    Handler handler;

    /**
     * Fills the preview for boards: a summary label, up to five 60x60 thumbnails and a "+N"
     * overlay for extra boards. It does nothing once the activity is no longer alive.
     */
    private void setImageUi(ArrayList<MyBoardData> boards) {
        if (UiHelper.isActivityAlive(this)) {
            // An empty list leaves the label and thumbnails as the layout defines them.
            if (boards.size() > 0) {
                // Picks the plural; for example, 3 boards read "<source name> | 3 BOARDS" and 1
                // board reads "... | 1 BOARD".
                if (boards.size() > 1) {
                    txtCameraRoll.setText(source.getName() + " | " + boards.size() + " BOARDS");
                } else {
                    txtCameraRoll.setText(source.getName() + " | " + boards.size() + " BOARD");
                }
                // The fifth slot's frame is shown only when there are at least five boards.
                if (boards.size() > 4) {
                    frmFive.setVisibility(View.VISIBLE);
                } else {
                    frmFive.setVisibility(View.GONE);
                }
                // Counts what does not fit in the five slots; for example, 8 boards show "+ 3"
                // with the shadow behind it.
                if (boards.size() > 5) {
                    txtMoreCount.setVisibility(View.VISIBLE);
                    txtMoreCount.setText("+ " + (boards.size() - 5));
                    imgShadow.setVisibility(View.VISIBLE);
                }
                // Each branch fills the first n slots for n boards; six or more boards fill all
                // five slots, the same as exactly five.
                if (boards.size() == 1) {
                    Glide.with(mActivity).load(boards.get(0).getImage().get_$60x60().getUrl()).into(ivAlbum1);
                } else if (boards.size() == 2) {
                    Glide.with(mActivity).load(boards.get(0).getImage().get_$60x60().getUrl()).into(ivAlbum1);
                    Glide.with(mActivity).load(boards.get(1).getImage().get_$60x60().getUrl()).into(ivAlbum2);
                } else if (boards.size() == 3) {
                    Glide.with(mActivity).load(boards.get(0).getImage().get_$60x60().getUrl()).into(ivAlbum1);
                    Glide.with(mActivity).load(boards.get(1).getImage().get_$60x60().getUrl()).into(ivAlbum2);
                    Glide.with(mActivity).load(boards.get(2).getImage().get_$60x60().getUrl()).into(ivAlbum3);
                } else if (boards.size() == 4) {
                    Glide.with(mActivity).load(boards.get(0).getImage().get_$60x60().getUrl()).into(ivAlbum1);
                    Glide.with(mActivity).load(boards.get(1).getImage().get_$60x60().getUrl()).into(ivAlbum2);
                    Glide.with(mActivity).load(boards.get(2).getImage().get_$60x60().getUrl()).into(ivAlbum3);
                    Glide.with(mActivity).load(boards.get(3).getImage().get_$60x60().getUrl()).into(ivAlbum4);
                } else if (boards.size() == 5) {
                    Glide.with(mActivity).load(boards.get(0).getImage().get_$60x60().getUrl()).into(ivAlbum1);
                    Glide.with(mActivity).load(boards.get(1).getImage().get_$60x60().getUrl()).into(ivAlbum2);
                    Glide.with(mActivity).load(boards.get(2).getImage().get_$60x60().getUrl()).into(ivAlbum3);
                    Glide.with(mActivity).load(boards.get(3).getImage().get_$60x60().getUrl()).into(ivAlbum4);
                    Glide.with(mActivity).load(boards.get(4).getImage().get_$60x60().getUrl()).into(ivAlbum5);
                } else {
                    Glide.with(mActivity).load(boards.get(0).getImage().get_$60x60().getUrl()).into(ivAlbum1);
                    Glide.with(mActivity).load(boards.get(1).getImage().get_$60x60().getUrl()).into(ivAlbum2);
                    Glide.with(mActivity).load(boards.get(2).getImage().get_$60x60().getUrl()).into(ivAlbum3);
                    Glide.with(mActivity).load(boards.get(3).getImage().get_$60x60().getUrl()).into(ivAlbum4);
                    Glide.with(mActivity).load(boards.get(4).getImage().get_$60x60().getUrl()).into(ivAlbum5);
                }

            }


        }
    }

    /**
     * Same layout rules as setImageUi, but thumbnails come from each album's thumbnail, and the
     * label adds the photo total. For example, 2 albums of 10 and 25 pictures read "<source name>
     * | 2 albums | 35 photos".
     */
    private void setImageUiAlbum(ArrayList<NewAlbumResponse.AlbumsBean> albums) {
        if (UiHelper.isActivityAlive(this)) {
            if (albums.size() > 0) {
                if (albums.size() > 1) {
                    txtCameraRoll.setText(source.getName() + " | " + albums.size() + " albums | " + getTotalImages() + " photos");
                } else {
                    txtCameraRoll.setText(source.getName() + " | " + albums.size() + " album | " + getTotalImages() + " photos");
                }
                if (albums.size() > 4) {
                    frmFive.setVisibility(View.VISIBLE);
                } else {
                    frmFive.setVisibility(View.GONE);
                }
                if (albums.size() > 5) {
                    txtMoreCount.setVisibility(View.VISIBLE);
                    txtMoreCount.setText("+ " + (albums.size() - 5));
                    imgShadow.setVisibility(View.VISIBLE);
                }
                if (albums.size() == 1) {
                    Glide.with(mActivity).load(albums.get(0).getThumbnail()).into(ivAlbum1);
                } else if (albums.size() == 2) {
                    Glide.with(mActivity).load(albums.get(0).getThumbnail()).into(ivAlbum1);
                    Glide.with(mActivity).load(albums.get(1).getThumbnail()).into(ivAlbum2);
                } else if (albums.size() == 3) {
                    Glide.with(mActivity).load(albums.get(0).getThumbnail()).into(ivAlbum1);
                    Glide.with(mActivity).load(albums.get(1).getThumbnail()).into(ivAlbum2);
                    Glide.with(mActivity).load(albums.get(2).getThumbnail()).into(ivAlbum3);
                } else if (albums.size() == 4) {
                    Glide.with(mActivity).load(albums.get(0).getThumbnail()).into(ivAlbum1);
                    Glide.with(mActivity).load(albums.get(1).getThumbnail()).into(ivAlbum2);
                    Glide.with(mActivity).load(albums.get(2).getThumbnail()).into(ivAlbum3);
                    Glide.with(mActivity).load(albums.get(3).getThumbnail()).into(ivAlbum4);
                } else if (albums.size() == 5) {
                    Glide.with(mActivity).load(albums.get(0).getThumbnail()).into(ivAlbum1);
                    Glide.with(mActivity).load(albums.get(1).getThumbnail()).into(ivAlbum2);
                    Glide.with(mActivity).load(albums.get(2).getThumbnail()).into(ivAlbum3);
                    Glide.with(mActivity).load(albums.get(3).getThumbnail()).into(ivAlbum4);
                    Glide.with(mActivity).load(albums.get(4).getThumbnail()).into(ivAlbum5);
                } else {
                    Glide.with(mActivity).load(albums.get(0).getThumbnail()).into(ivAlbum1);
                    Glide.with(mActivity).load(albums.get(1).getThumbnail()).into(ivAlbum2);
                    Glide.with(mActivity).load(albums.get(2).getThumbnail()).into(ivAlbum3);
                    Glide.with(mActivity).load(albums.get(3).getThumbnail()).into(ivAlbum4);
                    Glide.with(mActivity).load(albums.get(4).getThumbnail()).into(ivAlbum5);
                }

            }


        }
    }

    /**
     * Routes the four clickable views; only the confirm frame starts network work.
     */
    @OnClick({R.id.btn_back_secondary, R.id.frm_selected, R.id.img_edit, R.id.txt_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                // Back leaves without creating anything.
                finish();
                break;
            case R.id.frm_selected:
                if (isValid()) {
                    // Hiding the confirm frame keeps it from being tapped again while the chain
                    // runs; showUploadFailed brings it back if album creation fails.
                    frmSelected.setVisibility(View.GONE);
                    frmBottomUpload.setVisibility(View.VISIBLE);
                    txtUploadTitle.setText(getString(R.string.title_pixo_is_off_fetching_images_from_source, source.getName()));
                    // Cleared for each upload, so a hero event from an earlier upload cannot
                    // suppress the fallback for this one.
                    heroLoaded = false;
                    CallCreateAlbumApi(type);
                }
                break;
            case R.id.img_edit:
                // Edit also closes this screen, which returns the user to the screen that launched
                // it.
                finish();
                break;
            case R.id.txt_invite:
                // The members chosen there come back through the EventRefreshManagers subscriber
                // below.
                UiHelper.startInviteNewActivity(mActivity, 0, "0");
                break;
        }
    }

    /**
     * Checks the name first, then the description; the first failing field shows its toast and
     * stops the check, so only one message appears per tap.
     */
    private boolean isValid() {

        if (!CommonUtility.isValid(txtAlbumnName.getText().toString())) {
            UiHelper.toast("Please enter album name");
            return false;
        } else if (!CommonUtility.isValid(txtAlbumDesc.getText().toString())) {
            UiHelper.toast("Please enter album description");
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the member list and invites from the event; an empty list shows the invite prompt
     * again and empties the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshManagers event) {

        // Fresh lists on every event mean the latest selection replaces any earlier one.
        arrayListUser = new ArrayList<>();
        arrayListUser.addAll(event.getMemberIds());
        invites = new ArrayList<Invite>();

        if (arrayListUser != null && arrayListUser.size() > 0) {
            llInvitePeople.setVisibility(View.GONE);
            managerAdapter.clear();
            managerAdapter.addAll(arrayListUser);
        } else {
            llInvitePeople.setVisibility(View.VISIBLE);
            managerAdapter.clear();
        }


        // For example, two member ids produce two invites, both with share type "VIEWER".
        for (int i = 0; i < arrayListUser.size(); i++) {
            Invite invite = new Invite();
            invite.setMember_id(arrayListUser.get(i));
            invite.setShare_type("VIEWER");
            invites.add(invite);
        }
    }

    /**
     * Opens the album named in the event when its id passes CommonUtility.isValid. heroLoaded is
     * set first, so a pending fallback that fires later skips its own start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger data) {
        if (CommonUtility.isValid(data.getAlbumid())) {
            heroLoaded = true;
            UiHelper.startYourAlbumActivity(mActivity, data.getAlbumid(),invites);
        }
        Log.e(TAG, "event");
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sums picture_count over the selected source albums; for example, albums of 10 and 25
     * pictures give 35. This needs selectedAlbums to be set, so it is only used on the album
     * path.
     */
    public int getTotalImages() {
        ArrayList<String> list = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < selectedAlbums.size(); i++) {
            total = total + selectedAlbums.get(i).getPicture_count();
        }
        return total;
    }


    /**
     * Step one of two: creates the empty album. On HTTP 200 the returned id is chained into the
     * picture import that matches type. Any other status or a failed request restores the form.
     */
    private void CallCreateAlbumApi(String type) {


        // When offline, only the no-internet message is shown and no request is sent.
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            // Every album made here is sent with an empty id and the type "UPLOAD".
            setAlbumRequest.setId("");
            setAlbumRequest.setName(txtAlbumnName.getText().toString());
            setAlbumRequest.setDescription(txtAlbumDesc.getText().toString());
            setAlbumRequest.setType("UPLOAD");
            // Only type "1" attaches local_albums: one entry per selected album with an empty id,
            // the album's name and its thumbnail as hero. Other types send none.
            if (type.equalsIgnoreCase("1")) {
                List<SetAlbumRequest.LocalAlbums> localAlbumsList = new ArrayList<>();
                if (selectedAlbums != null) {
                    if (selectedAlbums.size() > 0) {
                        for (int i = 0; i < selectedAlbums.size(); i++) {
                            SetAlbumRequest.LocalAlbums localAlbums = new SetAlbumRequest.LocalAlbums();
                            localAlbums.setId("");
                            localAlbums.setName(selectedAlbums.get(i).getName());
                            localAlbums.setHero(selectedAlbums.get(i).getThumbnail());
                            localAlbumsList.add(localAlbums);
                        }
                    }
                }
                setAlbumRequest.setLocal_albums(localAlbumsList);
            }
            RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    // Only status 200 continues the chain, using the id in the response body. The
                    // type argument chooses the import: "0" imports boards as pictures, and any
                    // other value imports the source albums.
                    if (response.code() == 200) {
                        if (type.equalsIgnoreCase("0")) {

                            callNewPictureApi(response.body().getId());
                        } else {

                            callUploadAlbumApi(response.body().getId());
                        }


                    } else {
                        Log.e("SET_ALBUM", "No Data");
                        showUploadFailed("Could not create album, please try again");
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    showUploadFailed("Could not create album, please try again");
                }
            });


        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }

    }

    /**
     * Imports the picked boards as pictures into the album with the given id. Each PictureData
     * carries the board name, the board id as sourceid, the 60x60 image URL and an empty property
     * list. On success it records an analytics event and arms the fallback timer. On any other
     * result it still opens the album, because the album already exists.
     */
    private void callNewPictureApi(final String id) {
        List<NewPictureRequest.PictureData> pictureDataArrayList = new ArrayList<>();
        if (selectedBoards != null) {
            if (selectedBoards.size() > 0) {
                for (int i = 0; i < selectedBoards.size(); i++) {
                    NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
                    pictureData.setName(selectedBoards.get(i).getName());
                    pictureData.setSourceid(selectedBoards.get(i).getId());
                    pictureData.setUrl(selectedBoards.get(i).getImage().get_$60x60().getUrl());
                    pictureData.setProperties(new ArrayList<>());
                    pictureDataArrayList.add(pictureData);
                }
            }
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            NewPictureRequest request = new NewPictureRequest();
            request.setAction("NewPicture");
            // "import" with a picture list is the board path; callUploadAlbumApi sends
            // "import_album" with source album ids instead.
            request.setMethod("import");
            request.setAlbum_id(id);
            request.setSource(source.getName().toLowerCase());
            request.setPictures(pictureDataArrayList);
            RetrofitService.getInstance(mActivity).getApiInterface().newPictureRequest(request).enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                    if (response.code() == 200) {
                        Bundle bundle = new Bundle();
                        // Tags the create-content app event as an album from this source.
                        bundle.putString("contentType", "album");
                        bundle.putString("contentSource", source.getName());
                        addAppEvent("PixoAppEventCreateContent", bundle);
                        // Open the album anyway if no hero trigger event arrives in time
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is read when the delay ends, not when it is posted, so
                                // a hero event within the timeout wins and this fallback does
                                // nothing.
                                if (!heroLoaded) {
                                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                                }

                            }
                        }, HERO_TRIGGER_TIMEOUT);

                    } else {
                        // The album was created even though the import failed, so the user is
                        // taken to it at once instead of waiting for a hero event.
                        UiHelper.toast("Could not import pictures");
                        UiHelper.startYourAlbumActivity(mActivity, id, invites);
                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                    UiHelper.toast("Could not import pictures");
                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Fallback delay in milliseconds, 20000 ms being 20 seconds, used by both import methods
     * before opening the album without a hero event.
     */
    public static final int HERO_TRIGGER_TIMEOUT = 20000;

    /**
     * Swaps the progress banner back for the confirm button and tells the user what went wrong.
     */
    private void showUploadFailed(String message) {
        // Used only when album creation fails; once the album exists, the import callbacks open it
        // instead of restoring the form.
        frmBottomUpload.setVisibility(View.GONE);
        frmSelected.setVisibility(View.VISIBLE);
        UiHelper.toast(message);
    }

    /**
     * Imports whole source albums into the new album by sending their ids with method
     * "import_album". The response handling matches callNewPictureApi: an analytics event and the
     * fallback timer on 200, and otherwise a toast plus opening the album right away.
     */
    private void callUploadAlbumApi(final String id) {
        List<String> sourcelist = new ArrayList<>();
        if (selectedAlbums != null) {
            if (selectedAlbums.size() > 0) {
                for (int i = 0; i < selectedAlbums.size(); i++) {
                    // Ids are sent in selection order; a null or empty selection sends an empty
                    // list.
                    sourcelist.add(selectedAlbums.get(i).getId());
                }
            }
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            NewPictureRequest request = new NewPictureRequest();
            request.setAction("NewPicture");
            request.setMethod("import_album");
            request.setAlbum_id(id);
            request.setSource(source.getName().toLowerCase());
            request.setSource_album_ids(sourcelist);
            RetrofitService.getInstance(mActivity).getApiInterface().newPictureRequest(request).enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                    if (response.code() == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putString("contentType", "album");
                        bundle.putString("contentSource", source.getName());
                        addAppEvent("PixoAppEventCreateContent", bundle);
                        // Stored in the field so onDestroy can remove this pending fallback.
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!heroLoaded) {
                                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                                }
                            }
                        }, HERO_TRIGGER_TIMEOUT);
                    } else {
                        UiHelper.toast("Could not import pictures");
                        UiHelper.startYourAlbumActivity(mActivity, id, invites);
                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                    // A failed request still leads to the album, which was created in the first
                    // step.
                    UiHelper.toast("Could not import pictures");
                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }
}
