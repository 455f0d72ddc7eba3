/*
 * Shows a read-only summary of the images being sent, either image paths from the intent (type
 * "0") or camera-roll albums held by the app instance, and starts the upload as soon as the screen
 * appears. The send runs as a chain of calls: SetAlbum creates the album, NewPicture registers
 * each file name under it, and UploadService gets the local paths together with the returned
 * picture ids. albumRequested survives recreation so that onStart does not create a second album,
 * and createdAlbumId lets a retry skip album creation. EventBus events keep the invite list
 * current and open the album screen once a hero album id arrives.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.model.Model_images;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.SelectImageAdapter;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAlbumActivity extends BaseAppCompatActivity {

    public static final int HERO_TRIGGER_TIMEOUT = 20 * 1000;

    @BindView(R.id.new_album_title)
    TextView newAlbumTitle;
    @BindView(R.id.ll_invite_people)
    LinearLayout llInvitePeople;
    @BindView(R.id.txt_albumn_name)
    EditText txtAlbumnName;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_album_desc)
    EditText txtAlbumDesc;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.rcv_manager)
    RecyclerView rcvManager;
    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.img_source)
    ImageView imgSource;
    @BindView(R.id.txt_camera_roll)
    TextView txtCameraRoll;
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
    @BindView(R.id.frm_five)
    FrameLayout frmFive;
    @BindView(R.id.txt_more_count)
    TextView txtMoreCount;
    @BindView(R.id.img_shadow)
    ImageView imgShadow;
    @BindView(R.id.rcv_images)
    RecyclerView rcvImages;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.txt_hide)
    TextView txtHide;
    @BindView(R.id.frm_bottom_upload)
    FrameLayout frmBottomUpload;
    /**
     * Local file paths from the "data" extra; filled only when type is "0", otherwise null.
     */
    ArrayList<String> imagePaths;
    /**
     * Replaced in onCreate by the "type" extra, which must be present because equalsIgnoreCase is
     * called on it; "0" means loose image paths and anything else means selected albums.
     */
    String type = "0";
    String name = "";
    SelectImageAdapter imageAdapter;
    SettingManagerAdapter managerAdapter;
    /**
     * Member ids from the latest EventRefreshManagers event; each event replaces the list instead
     * of adding to it.
     */
    ArrayList<String> arrayListUser = new ArrayList<>();
    /**
     * One VIEWER invite per member id, rebuilt on each manager event and passed to the album
     * screen when the hero event arrives.
     */
    ArrayList<Invite> invites = new ArrayList<>();
    /**
     * All album image paths flattened album by album, in the same order that callNewPictureApi
     * lists picture names, so index i here matches index i of the names sent to the server.
     */
    ArrayList<String> allimages = new ArrayList<>();
    /**
     * Shares the app instance's cameraRollSelectedImages list when type is not "0"; every album in
     * it must have at least one image path, since element 0 is read for covers and heroes.
     */
    ArrayList<Model_images> selectedAlbums;
    @BindView(R.id.img_thumbnail)
    de.hdodenhof.circleimageview.CircleImageView imgThumbnail;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.txt_upload_title)
    TextView txtUploadTitle;
    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;

    /**
     * Read from the "source" extra; it picks the header icon, and its name fills the upload title,
     * so it must be non-null by the time frm_selected is handled.
     */
    SourcesData.Source source;
    /**
     * Reset on every start and set true only when a hero event carries a valid album id.
     */
    boolean heroLoaded;
    /**
     * True while a SetAlbum request is in flight or has succeeded; saved in the instance state so
     * recreating the screen does not send a second request.
     */
    boolean albumRequested;
    /**
     * Id returned by a successful SetAlbum call; once set, later attempts go straight to picture
     * registration.
     */
    String createdAlbumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the flag written in onSaveInstanceState under the same key, so after a rotation
        // onStart does not send SetAlbum again.
        albumRequested = savedInstanceState != null && savedInstanceState.getBoolean("album_requested");
        setContentView(R.layout.activity_new_album);

        ButterKnife.bind(this);

        // The isRegistered guard matters because EventBus throws when an object is registered
        // twice; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        // type must be exactly one of the two sources: intent paths for "0", the shared album list
        // otherwise, with the other field left null.
        if (type.equalsIgnoreCase("0")) {
            imagePaths = getIntent().getStringArrayListExtra("data");
        } else {
            Log.d(TAG, "Getting image list from the app instance");
            selectedAlbums = Pixo.getAppInstance().cameraRollSelectedImages;
        }
        source = getIntent().getParcelableExtra("source");

        txtAlbumnName.setText(name);
        txtAlbumDesc.setText("Photos of " + name);
        // Names are compared case-insensitively against string resources; a source name that
        // matches none of them keeps the layout's default icon.
        if (source != null && CommonUtility.isValid(source.getName())) {
            if (source.getName().equalsIgnoreCase(getString(R.string.google_photos))) {
                imgSource.setImageResource(R.drawable.ic_google_sources);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.facebook))) {
                imgSource.setImageResource(R.drawable.ic_facebook_sources);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.pinterest))) {
                imgSource.setImageResource(R.drawable.ic_pinterest_sources);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.flickr))) {
                imgSource.setImageResource(R.drawable.ic_fliker_sources);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.prime_photo))) {
                imgSource.setImageResource(R.drawable.ic_amazon_sourced);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.camera_roll))) {
                imgSource.setImageResource(R.drawable.ic_gallery_new);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.pelsara))) {
                imgSource.setImageResource(R.drawable.ic_pelsara_white);
            }
        }
        imageAdapter = new SelectImageAdapter(mActivity);
        rcvImages.setAdapter(imageAdapter);
        // The image adapter is filled only for loose paths, while for albums allimages is built
        // instead and only the cover previews are shown.
        if (imagePaths != null) {

            setImageUi(imagePaths);
            imageAdapter.addAll(imagePaths);
        }

        if (selectedAlbums != null) {

            setImageUiAlbum(selectedAlbums);
            for (int i = 0; i < selectedAlbums.size(); i++) {
                allimages.addAll(selectedAlbums.get(i).getAl_imagepath());
            }
        }

        int charNumber = txtAlbumDesc.length();
        txtAlbumnName.setSelection(txtAlbumnName.length());


        managerAdapter = new SettingManagerAdapter(mActivity);
        rcvManager.setAdapter(managerAdapter);

        txtAlbumDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = txtAlbumDesc.length();

                // Shows the current length against a fixed 127 limit, so typing "Hello" gives
                // "5/127"; the counter is hidden when the field is empty.
                txtCount.setText(length + "/127");
                if (length == 0) {
                    txtCount.setVisibility(View.GONE);
                } else {

                    txtCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Locks the screen into send mode: name and description can't be edited, and the edit and
        // secondary back buttons are hidden, so img_edit's finish branch can't be reached while
        // the button is hidden.
        newAlbumTitle.setText("SEND TO PIXO");
        txtAlbumnName.setEnabled(false);
        txtAlbumDesc.setEnabled(false);
        txtConfirm.setText("");
        btnBackSecondary.setVisibility(View.GONE);
        imgEdit.setVisibility(View.GONE);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // This resets the hero state on every start, including a return from the album screen.
        heroLoaded = false;
        // Calls the same handler as tapping frm_selected, so the album request starts as soon as
        // the screen is shown, unless an album request has already been sent.
        if (!albumRequested) {
            frmSelected.callOnClick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreate; without it a recreated activity would start a new
        // album request from onStart.
        outState.putBoolean("album_requested", albumRequested);
    }


    private void setImageUi(ArrayList<String> list) {

        // Glide needs a live activity, so nothing is loaded once the screen is finishing or gone.
        if (!UiHelper.isActivityAlive(this)) {

            return;
        }

        // An empty list leaves the labels and previews as the layout defines them.
        if (list.size() > 0) {
            if (list.size() > 1) {
                txtCameraRoll.setText("Camera Roll" + " | " + list.size() + " photos");
            } else {
                txtCameraRoll.setText("Camera Roll" + " | " + list.size() + " photo");
            }
            // The fifth slot is visible only above four images, and the "+ n" overlay only above
            // five. With 8 paths the label reads "Camera Roll | 8 photos", the overlay shows "+
            // 3", and paths 0 to 4 are loaded into the five slots. The overlay and shadow are only
            // ever made visible here, never hidden.
            if (list.size() > 4) {
                frmFive.setVisibility(View.VISIBLE);
            } else {

                frmFive.setVisibility(View.GONE);
            }
            if (list.size() > 5) {

                txtMoreCount.setVisibility(View.VISIBLE);
                txtMoreCount.setText("+ " + (list.size() - 5));
                imgShadow.setVisibility(View.VISIBLE);
            }

            // Each branch fills as many slots as there are images, up to five; the size-5 branch
            // and the final branch for more than five load the same five slots.
            if (list.size() == 1) {

                Glide.with(mActivity).load(list.get(0)).into(ivAlbum1);
            } else

            if (list.size() == 2) {
                Glide.with(mActivity).load(list.get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1)).into(ivAlbum2);

            } else

            if (list.size() == 3) {
                Glide.with(mActivity).load(list.get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2)).into(ivAlbum3);

            } else

            if (list.size() == 4) {

                Glide.with(mActivity).load(list.get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2)).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3)).into(ivAlbum4);

            } else

            if (list.size() == 5) {

                Glide.with(mActivity).load(list.get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2)).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3)).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4)).into(ivAlbum5);

            } else {

                Glide.with(mActivity).load(list.get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2)).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3)).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4)).into(ivAlbum5);
            }

        }
    }

    /**
     * Works like setImageUi, but counts albums and uses each album's first image as its cover.
     */
    private void setImageUiAlbum(ArrayList<Model_images> list) {

        if (!UiHelper.isActivityAlive(this)) {

            return;
        }

        if (list.size() > 0) {
            if (list.size() > 1) {
                // Two albums holding 3 and 4 images give "Camera Roll | 2 albums | 7 photos".
                txtCameraRoll.setText("Camera Roll" + " | " + list.size() + " albums | " + getTotalImages() + " photos");
            } else {
                txtCameraRoll.setText("Camera Roll" + " | " + list.size() + " album | " + getTotalImages() + " photos");
            }

            if (list.size() > 4) {
                frmFive.setVisibility(View.VISIBLE);
            } else {

                frmFive.setVisibility(View.GONE);
            }

            if (list.size() > 5) {
                txtMoreCount.setVisibility(View.VISIBLE);
                txtMoreCount.setText("+ " + (list.size() - 5));
                imgShadow.setVisibility(View.VISIBLE);
            }

            if (list.size() == 1) {

                Glide.with(mActivity).load(list.get(0).getAl_imagepath().get(0)).into(ivAlbum1);
            } else

            if (list.size() == 2) {
                Glide.with(mActivity).load(list.get(0).getAl_imagepath().get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getAl_imagepath().get(0)).into(ivAlbum2);

            } else

            if (list.size() == 3) {
                Glide.with(mActivity).load(list.get(0).getAl_imagepath().get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getAl_imagepath().get(0)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getAl_imagepath().get(0)).into(ivAlbum3);

            } else

            if (list.size() == 4) {

                Glide.with(mActivity).load(list.get(0).getAl_imagepath().get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getAl_imagepath().get(0)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getAl_imagepath().get(0)).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getAl_imagepath().get(0)).into(ivAlbum4);

            } else

            if (list.size() == 5) {

                Glide.with(mActivity).load(list.get(0).getAl_imagepath().get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getAl_imagepath().get(0)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getAl_imagepath().get(0)).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getAl_imagepath().get(0)).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4).getAl_imagepath().get(0)).into(ivAlbum5);

            } else

            {

                Glide.with(mActivity).load(list.get(0).getAl_imagepath().get(0)).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getAl_imagepath().get(0)).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getAl_imagepath().get(0)).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getAl_imagepath().get(0)).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4).getAl_imagepath().get(0)).into(ivAlbum5);
            }
        }
    }

    @OnClick({R.id.frm_selected, R.id.img_edit, R.id.txt_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frm_selected:
                // Both fields are disabled in onCreate, so validation depends on the name extra
                // and the "Photos of" text set there.
                if (isValid()) {
                    // Swaps the send button for the progress panel before the request goes out;
                    // showUploadRequestError swaps them back on failure.
                    frmSelected.setVisibility(View.GONE);
                    frmBottomUpload.setVisibility(View.VISIBLE);
                    txtUploadTitle.setText(getString(R.string.title_pixo_is_off_fetching_images_from_source, source.getName()));
                    // Both branches make the same call; CallCreateAlbumApi itself decides whether
                    // local albums go into the request.
                    if (type.equalsIgnoreCase("0")) {

                        CallCreateAlbumApi(type);
                    } else {

                        CallCreateAlbumApi(type);
                    }
                }
                break;
            case R.id.img_edit:
                finish();
                break;
            case R.id.txt_invite:
                // Opens the invite screen; the chosen members come back through the
                // EventRefreshManagers event.
                UiHelper.startInviteNewActivity(mActivity, 0, "0");
                break;
        }
    }

    /**
     * The name is checked before the description, and only the first failing field is reported in
     * a toast.
     */
    private boolean isValid() {
        if (!CommonUtility.isValid(txtAlbumnName.getText().toString())) {
            UiHelper.toast("Please enter album name");
            return false;
        }
        if (!CommonUtility.isValid(txtAlbumDesc.getText().toString())) {
            UiHelper.toast("Please enter album description");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshManagers event) {
        // The list is rebuilt from the event rather than merged, so the last event decides the
        // members.
        arrayListUser = new ArrayList<>();
        arrayListUser.addAll(event.getMemberIds());


        invites = new ArrayList<>();
        // With members the invite prompt is hidden and the adapter shows them; with none the
        // prompt returns and the adapter is emptied.
        if (arrayListUser != null && arrayListUser.size() > 0) {

            llInvitePeople.setVisibility(View.GONE);
            managerAdapter.clear();
            managerAdapter.addAll(arrayListUser);
        } else {

            llInvitePeople.setVisibility(View.VISIBLE);
            managerAdapter.clear();
        }

        for (int i = 0; i < arrayListUser.size(); i++) {
            Invite invite = new Invite();
            invite.setMember_id(arrayListUser.get(i));
            // Every member gets the same VIEWER share type.
            invite.setShare_type("VIEWER");
            invites.add(invite);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        // Only an event with a valid album id opens the album screen, and it takes the invites as
        // they are at that moment; the id is not compared with createdAlbumId.
        if (CommonUtility.isValid(event.getAlbumid())) {
            heroLoaded = true;
            UiHelper.startYourAlbumActivity(mActivity, event.getAlbumid(), invites);
        }
        Log.e(TAG, "event");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty body means the back button does nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {


    }

    /**
     * Sums the image counts of all selected albums. selectedAlbums must be non-null.
     */
    public int getTotalImages() {
        List originalList = new ArrayList();
        int total = 0;
        for (int i = 0; i < selectedAlbums.size(); i++) {
            originalList.add(String.valueOf(selectedAlbums.get(i).getAl_imagepath().size()));

            // Album sizes of 3, 4 and 1 give a total of 8.
            total = total + selectedAlbums.get(i).getAl_imagepath().size();
        }
        return total;
    }


    private void CallCreateAlbumApi(String type) {

        // Without a network the method returns before albumRequested is set, so the next onStart
        // tries again.
        if (!CommonUtility.isNetworkAvailable(mActivity)) {
            CommonUtility.showNoInternetMessage(mActivity);
            return;
        }

        // A retry after a failed picture registration reuses the album already created.
        if (createdAlbumId != null) {
            callNewPictureApi(createdAlbumId);
            return;
        }

        final SetAlbumRequest request = new SetAlbumRequest();

        request.setAction("SetAlbum");
        // An empty id asks for a new album; the server's id comes back in the response.
        request.setId("");
        request.setName(txtAlbumnName.getText().toString());
        request.setDescription(txtAlbumDesc.getText().toString());
        request.setType("UPLOAD");
        // Only type "1" adds local albums, one per selected folder, using its folder name and
        // first image as the hero.
        if (type.equalsIgnoreCase("1")) {
            List<SetAlbumRequest.LocalAlbums> localAlbumsArrayList = new ArrayList<>();
            if (selectedAlbums != null && selectedAlbums.size() > 0) {
                for (int i = 0; i < selectedAlbums.size(); i++) {
                    SetAlbumRequest.LocalAlbums localAlbums = new SetAlbumRequest.LocalAlbums();
                    localAlbums.setId("");
                    localAlbums.setName(selectedAlbums.get(i).getStr_folder());
                    localAlbums.setHero(selectedAlbums.get(i).getAl_imagepath().get(0));
                    localAlbumsArrayList.add(localAlbums);
                }
            }
            request.setLocal_albums(localAlbumsArrayList);
        }
        // Set before the call is queued so that an onStart during the request does not send a
        // duplicate; both error paths clear it again.
        albumRequested = true;
        RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(request).enqueue(new Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                // Any status other than 200 counts as failure, and on 200 the body is assumed
                // non-null. Retrofit on Android delivers these callbacks on the main thread, so
                // the views can be touched here.
                if (response.code() == 200) {

                    // Stored before the picture call so a later picture-registration failure can
                    // be retried without creating another album.
                    createdAlbumId = response.body().getId();
                    callNewPictureApi(createdAlbumId);
                } else {
                    Log.e("SET_ALBUM", "No Data");
                    albumRequested = false;
                    showUploadRequestError();
                }
            }

            @Override
            public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                albumRequested = false;
                showUploadRequestError();
            }
        });
    }

    /**
     * Callbacks can arrive after the activity is gone, so the views are touched only while it is
     * alive; the send button comes back and the progress panel is hidden.
     */
    private void showUploadRequestError() {
        if (!UiHelper.isActivityAlive(this)) {
            return;
        }
        frmBottomUpload.setVisibility(View.GONE);
        frmSelected.setVisibility(View.VISIBLE);
        UiHelper.toast("Could not send the images, please try again");
    }

    /**
     * Only the last path segment of each file is sent: "/sdcard/DCIM/a.jpg" becomes "a.jpg". Loose
     * paths win when present; otherwise every image of every album is listed, album by album.
     */
    private void callNewPictureApi(final String Id) {

        List<NewPictureRequest.PictureData> pictures = new ArrayList<>();

        NewPictureRequest.PictureData data;

        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                data = new NewPictureRequest.PictureData();
                data.setName(new File(imagePaths.get(i)).getName());
                pictures.add(data);

            }
        } else {

            if (selectedAlbums != null && selectedAlbums.size() > 0) {
                for (int i = 0; i < selectedAlbums.size(); i++) {
                    for (int j = 0; j < selectedAlbums.get(i).getAl_imagepath().size(); j++) {
                        data = new NewPictureRequest.PictureData();
                        data.setName(new File(selectedAlbums.get(i).getAl_imagepath().get(j)).getName());
                        pictures.add(data);

                    }
                }
            }
        }


        // The list is built before the network check, so an offline call still does that work and
        // then returns without resetting the panel.
        if (!CommonUtility.isNetworkAvailable(mActivity)) {
            CommonUtility.showNoInternetMessage(mActivity);
            return;
        }

        NewPictureRequest request = new NewPictureRequest();

        request.setAction("NewPicture");
        request.setMethod("upload");
        request.setAlbum_id(Id);
        // The source is sent as "camera roll" whatever the source extra holds.
        request.setSource("camera roll");
        request.setPictures(pictures);

        RetrofitService.getInstance(mActivity).getApiInterface().newPictureRequest(request).enqueue(new Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                if (response.code() == 200) {

                    // The response carries the upload URL and the picture ids that uploadImage
                    // hands to the service.
                    uploadImage(response.body(), Id);
                } else {
                    showUploadRequestError();
                }
            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {

                showUploadRequestError();
            }
        });

    }


    /**
     * Sends nothing, starts no service and shows no message when the response has no picture ids
     * or there are no local images to send.
     */
    private void uploadImage(NewPictureResponse response, String albumId) {
        if (type.equalsIgnoreCase("0")) {
            // images passed in the intent
            if (!(response.getPicture_ids() != null && response.getPicture_ids().size() > 0) || !(imagePaths.size() > 0 && response.getPicture_ids().size() > 0)) {
                return;
            }


            Intent uploadIntent = new Intent(this, UploadService.class);
            uploadIntent.putExtra("album_id", albumId);
            uploadIntent.putExtra("upload_url", response.getUpload_url());
            uploadIntent.putStringArrayListExtra("pictures", imagePaths);
            // The ids are copied into an ArrayList because putStringArrayListExtra only takes that
            // type; they are sent alongside the paths in the order the server returned them.
            uploadIntent.putStringArrayListExtra("picture_ids", new ArrayList<>(response.getPicture_ids()));

            startService(uploadIntent);
        } else {

            // images of the selected camera roll albums

            if (!(response.getPicture_ids() != null && response.getPicture_ids().size() > 0) || !(selectedAlbums.size() > 0 && response.getPicture_ids().size() > 0)) {
                return;
            }

            Intent uploadIntent = new Intent(this, UploadService.class);
            uploadIntent.putExtra("album_id", albumId);
            uploadIntent.putExtra("upload_url", response.getUpload_url());
            // The flattened allimages list goes to the service, in the same order as the names
            // registered in callNewPictureApi.
            uploadIntent.putStringArrayListExtra("pictures", allimages);
            uploadIntent.putStringArrayListExtra("picture_ids", new ArrayList<>(response.getPicture_ids()));

            startService(uploadIntent);
        }
    }

}
