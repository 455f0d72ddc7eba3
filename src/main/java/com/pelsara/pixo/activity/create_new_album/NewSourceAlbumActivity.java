/*
 * Builds a new album on the server from one of three inputs taken from the launching intent: a
 * list of pictures, a list of source albums, or an internet search. onCreate reads the extras,
 * fills a five-slot preview and a summary line, and picks the mode from the "type" extra: "0" for
 * pictures, "internet" for a search feed, and any other value for albums. Tapping the confirm
 * frame checks the name and description, swaps in the upload panel and starts a request chain. For
 * pictures or albums that chain is SetAlbum followed by a NewPicture import; for the internet mode
 * it is a single SetAlbum of type FEED. After a successful request, a Handler waits
 * HERO_TRIGGER_TIMEOUT and then opens the album, unless an EventBusHeroTrigger event has already
 * set heroLoaded and opened it. Member ids that arrive through EventRefreshManagers become VIEWER
 * invites, and those invites are handed to the album screen.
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
import com.pelsara.pixo.activity.eventbus.EventBusHomeRefresh;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.invite.GetUserMetadataRequest;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.explore_search.FeedsData;
import com.pelsara.pixo.activity.model.explore_search.PublicMemberResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.sources.PicturesData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.SelectImageAdapter;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSourceAlbumActivity extends BaseAppCompatActivity {


    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_thumbnail)
    CircleImageView imgThumbnail;
    @BindView(R.id.img_source)
    ImageView imgSource;
    @BindView(R.id.txt_albumn_name)
    EditText txtAlbumnName;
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
    @BindView(R.id.img_shadow)
    ImageView imgShadow;
    @BindView(R.id.txt_more_count)
    TextView txtMoreCount;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_album_desc)
    EditText txtAlbumDesc;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.rcv_manager)
    RecyclerView rcvManager;
    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.frm_bottom_upload)
    FrameLayout frmBottomUpload;
    @BindView(R.id.txt_upload_title)
    TextView txtUploadTitle;
    @BindView(R.id.txt_hide)
    TextView txtHide;

    @BindView(R.id.rcv_images)
    RecyclerView rcvImages;
    @BindView(R.id.ll_invite_people)
    LinearLayout llInvitePeople;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.ll_images)
    LinearLayout llImages;
    @BindView(R.id.iv_internet)
    ImageView ivInternet;

    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;
    /**
     * Album name taken from the "name" extra. It seeds both the name field and the default
     * description.
     */
    String name = "";

    /**
     * Replaced in onCreate by the "type" extra. onCreate, onViewClicked and CallCreateAlbumApi
     * compare it case-insensitively. The extra must be present, because getStringExtra returns
     * null when it is absent and equalsIgnoreCase would then be called on null.
     */
    String type = "0";
    /**
     * Search text for the internet mode. It appears in the description and is sent as the single
     * feed's search value.
     */
    String search = "";

    /**
     * Parcelable source from the intent. Its name chooses the icon and feeds the summary text, the
     * upload title, the analytics parameter and the lowercased source field of import requests.
     */
    SourcesData.Source source;

    /**
     * Filled only when type is "0"; otherwise it stays null.
     */
    ArrayList<PicturesData> selectedPictures;

    /**
     * Filled only when type is neither "0" nor "internet"; otherwise it stays null.
     */
    ArrayList<NewAlbumResponse.AlbumsBean> selectedAlbums;

    SelectImageAdapter imageAdapter;

    SettingManagerAdapter managerAdapter;
    /**
     * Set to true by a hero trigger event and read by the delayed open runnables. onStart clears
     * it, but only while the confirm frame is still visible.
     */
    boolean heroLoaded;
    /**
     * Each successful request callback assigns a new Handler here. onDestroy removes the callbacks
     * of whichever Handler was assigned last.
     */
    Handler handler;
    /**
     * Member ids from the most recent EventRefreshManagers event.
     */
    ArrayList<String> arrayListUser=new ArrayList<>();
    /**
     * One VIEWER invite per member id. The whole list is passed to every startYourAlbumActivity
     * call.
     */
    ArrayList<Invite> invites=new ArrayList<>();
    ArrayList<String> allimages=new ArrayList<>();
    /**
     * postDelayed takes milliseconds, so 20*1000 gives a 20000 ms, or 20 second, wait before the
     * fallback opens the album.
     */
    public static final int HERO_TRIGGER_TIMEOUT = 20*1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, and this check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        name = getIntent().getStringExtra("name");
        search = getIntent().getStringExtra("search");
        type = getIntent().getStringExtra("type");
        source = getIntent().getParcelableExtra("source");

        txtAlbumnName.setText(name);
        // Default description; for example, a name of "Trip" gives "Photos of Trip". The internet
        // branch below replaces it with the search-based text.
        txtAlbumDesc.setText("Photos of " + name);

        // Chooses the mode. Only the picture and album branches read the "data" extra, and each
        // reads it into a different typed list.
        if (type.equalsIgnoreCase("0")) {
            selectedPictures = getIntent().getParcelableArrayListExtra("data");
        } else if (type.equalsIgnoreCase("internet")) {
            txtAlbumDesc.setText("What the Internet has for " + search);
            // In internet mode there are no thumbnails to preview. The edit icon and the preview
            // strip are hidden, and the internet image is shown in their place.
            imgEdit.setVisibility(View.INVISIBLE);
            llImages.setVisibility(View.GONE);
            ivInternet.setVisibility(View.VISIBLE);

        } else {
            selectedAlbums = getIntent().getParcelableArrayListExtra("data");

        }
        // The icon is picked by a case-insensitive match of the source name against string
        // resources. A name that matches none of them leaves the icon the layout sets. The
        // internet source also replaces the summary line with a fixed daily-update text.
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
            }
            else if (source.getName().equalsIgnoreCase(getString(R.string.camera_roll))) {
                imgSource.setImageResource(R.drawable.ic_gallery_new);
            }
            else if (source.getName().equalsIgnoreCase(getString(R.string.pelsara))) {
                imgSource.setImageResource(R.drawable.ic_pelsara_white);
            } else if (source.getName().equalsIgnoreCase(getString(R.string.internet_source))) {
                imgSource.setImageResource(R.drawable.ic_internet_sources);
                txtCameraRoll.setAllCaps(false);
                txtCameraRoll.setText(source.getName().toUpperCase() + " | 60 photos updated daily");
            }
        }

        // The adapter must exist before the picture branch below calls addAll on it.
        imageAdapter = new SelectImageAdapter(mActivity);
        rcvImages.setAdapter(imageAdapter);


        // In picture mode the preview is filled and the adapter receives the pictures. In album
        // mode only the preview is filled.
        if (selectedPictures != null) {
            setImageUi(selectedPictures);
            imageAdapter.addAll(selectedPictures);
        }

        if (selectedAlbums != null) {
            setImageUiAlbum(selectedAlbums);
            for (int i = 0; i < selectedAlbums.size(); i++) {
            }

        }

        txtAlbumDesc.length();

        // Puts the cursor after the prefilled name so that typing appends to it.
        txtAlbumnName.setSelection(txtAlbumnName.length());

        managerAdapter = new SettingManagerAdapter(mActivity);
        rcvManager.setAdapter(managerAdapter);


        // Keeps a character counter in step with the description field.
        txtAlbumDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field length rather than s; both give the same count. For example, 12
                // characters show "12/127". The 127 is only text here; this code does not enforce
                // any limit.
                int length = txtAlbumDesc.length();
                txtCount.setText(length + "/127");
                // An empty description hides the counter instead of showing "0/127".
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
   
    }
    
    /**
     * Clears the flag when the screen starts while no album request is pending. A pending
     * fallback therefore still respects a hero trigger received before the latest start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (frmSelected.getVisibility() == View.VISIBLE) {
            heroLoaded=false;
        }
    }
    /**
     * Fills the summary line and up to five thumbnail slots from the picture list. A non-empty
     * list needs source to be non-null, because the summary dereferences it.
     */
    private void setImageUi(ArrayList<PicturesData> list) {

        // Skips all view work when UiHelper reports that the activity is no longer alive.
        if (!UiHelper.isActivityAlive(this)) {
            return;
        }

        // An empty list leaves every preview view as the layout set it.
        if (list.size() > 0) {

            // Picks singular or plural; for example, 3 pictures give "<source> | 3 photos".
            if (list.size() > 1) {
                txtCameraRoll.setText(source.getName() + " | " + list.size() + " photos");
            } else {
                txtCameraRoll.setText(source.getName() + " | " + list.size() + " photo");
            }

            // The fifth slot's frame appears only when there are at least five items.
            if (list.size() > 4) {
                frmFive.setVisibility(View.VISIBLE);
            } else {
                frmFive.setVisibility(View.GONE);
            }

            // Items beyond five become a badge over a shadow; for example, 8 pictures show "+ 3".
            if (list.size() > 5) {
                txtMoreCount.setVisibility(View.VISIBLE);
                txtMoreCount.setText("+ " + (list.size() - 5));
                imgShadow.setVisibility(View.VISIBLE);

            }

            // Thumbnails go into slots in list order, loading the first min(size, 5) items. Every
            // size above five is handled like five, so only the badge shows the rest.
            if (list.size() == 1) {

                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);

            } else if (list.size() == 2) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);

            } else if (list.size() == 3) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);


            } else if (list.size() == 4) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getThumbnail()).into(ivAlbum4);


            } else if (list.size() == 5) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getThumbnail()).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4).getThumbnail()).into(ivAlbum5);

            } else {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getThumbnail()).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4).getThumbnail()).into(ivAlbum5);

            }
        }
    }

    /**
     * Same preview layout as setImageUi, but for albums. The summary adds the total picture count,
     * so albums holding 10 and 15 pictures show "<source> | 2 albums | 25 photos".
     */
    private void setImageUiAlbum(ArrayList<NewAlbumResponse.AlbumsBean> list) {

        if (!UiHelper.isActivityAlive(this)) {
            return;
        }

        if (list.size() > 0) {

            // Only the album word changes between singular and plural; the photo total is always
            // followed by "photos".
            if (list.size() > 1) {
                txtCameraRoll.setText(source.getName() + " | " + list.size() + " albums | " + getTotalImages() + " photos");
            } else {
                txtCameraRoll.setText(source.getName() + " | " + list.size() + " album | " + getTotalImages() + " photos");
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

                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);

            } else if (list.size() == 2) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);

            } else if (list.size() == 3) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);


            } else if (list.size() == 4) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getThumbnail()).into(ivAlbum4);


            } else if (list.size() == 5) {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getThumbnail()).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4).getThumbnail()).into(ivAlbum5);

            } else {
                Glide.with(mActivity).load(list.get(0).getThumbnail()).into(ivAlbum1);
                Glide.with(mActivity).load(list.get(1).getThumbnail()).into(ivAlbum2);
                Glide.with(mActivity).load(list.get(2).getThumbnail()).into(ivAlbum3);
                Glide.with(mActivity).load(list.get(3).getThumbnail()).into(ivAlbum4);
                Glide.with(mActivity).load(list.get(4).getThumbnail()).into(ivAlbum5);

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the pending delayed open so that it cannot start the album screen after this
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Unregistering balances the registration in onCreate, so the subscribers stop receiving
        // events once the screen is gone.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sums picture_count over the selected albums. It must only run in album mode, because it
     * reads selectedAlbums without a null check.
     */
    public int getTotalImages(){

        ArrayList<Integer> list=new ArrayList<>();

        int total=0;
        // Adds the count of each album into an int; for example, counts of 3, 0 and 7 return 10.
        for (int i=0;i<selectedAlbums.size();i++){
            total=total+selectedAlbums.get(i).getPicture_count();
        }
        return total;
    }


    /**
     * One handler serves four views. The edit icon and the back button both close the screen.
     */
    @OnClick({R.id.btn_back_secondary, R.id.txt_invite, R.id.frm_selected, R.id.img_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_edit:
                finish();
                break;
            case R.id.txt_invite:

                // Opens the invite screen with the arguments 0 and "0".
                UiHelper.startInviteNewActivity(mActivity,0,"0");
                break;
            case R.id.frm_selected:
                // On valid input, hiding the confirm frame also stops onStart from clearing
                // heroLoaded. The failure callbacks show the frame again so that the user can
                // retry.
                if (isValid()) {
                    frmSelected.setVisibility(View.GONE);
                    frmBottomUpload.setVisibility(View.VISIBLE);

                    if (type.equalsIgnoreCase("internet")) {

                        // The internet title prefixes "the " to the capitalized source name; for
                        // example, a source named "web" gives "the Web".
                        txtUploadTitle.setText(getString(R.string.title_pixo_is_off_fetching_images_from_source, "the " + StringUtils.capitalize(source.getName())));
                        // Sends the name as currently edited, not the original extra.
                        callInternetApi(txtAlbumnName.getText().toString(), search);

                    } else {
                        txtUploadTitle.setText(getString(R.string.title_pixo_is_off_fetching_images_from_source, source.getName()));
                        // Forwards the mode so that CallCreateAlbumApi can choose local albums and
                        // the matching import call.
                        CallCreateAlbumApi(type);
                    }
                }
                break;
            case R.id.btn_back_secondary:
                finish();
                break;
        }
    }


    /**
     * The name is checked before the description. When both fail, only the name toast appears and
     * false is returned.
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
     * Asks the server for metadata on the given member ids. On a 200 response it replaces the
     * manager list with the ids the response returns. Any other status only hides the invite row,
     * and a network failure changes nothing.
     */
    private void GetUserMetadataApi(List<String> memberIds) {

        // Without a network, no request is sent and only the no-internet message is shown.
        if (CommonUtility.isNetworkAvailable(mActivity)) {

            GetUserMetadataRequest request = new GetUserMetadataRequest();
            request.setAction("GetUserMetadata");
            request.setIds(memberIds);
            Call<PublicMemberResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().GetUserMetadataById(request);
            call.enqueue(new Callback<PublicMemberResponse>() {
                @Override
                public void onResponse(Call<PublicMemberResponse> call, Response<PublicMemberResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // Treats the body as present whenever the status is 200.
                        if (response.body().getMembers().size() > 0) {

                            // This local list shadows the parameter, so only ids taken from the
                            // response reach the adapter.
                            ArrayList<String> memberIds = new ArrayList<>();
                            for (int i = 0; i < response.body().getMembers().size(); i++) {
                                memberIds.add(response.body().getMembers().get(i).getId());
                            }
                            llInvitePeople.setVisibility(View.GONE);
                            managerAdapter.clear();
                            managerAdapter.addAll(memberIds);

                        } else {
                            llInvitePeople.setVisibility(View.GONE);
                            managerAdapter.clear();


                        }
                    } else {
                        llInvitePeople.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<PublicMemberResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Runs on the main thread. Both the member list and the invites are rebuilt from this event
     * alone rather than appended to, so the latest selection wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshManagers event) {

        arrayListUser = new ArrayList<>();
        arrayListUser.addAll(event.getMemberIds());

        invites =new ArrayList<>();

        if (arrayListUser != null && arrayListUser.size() > 0) {

            llInvitePeople.setVisibility(View.GONE);
            managerAdapter.clear();
            managerAdapter.addAll(arrayListUser);
        } else {
            // An empty selection shows the invite prompt again and empties the manager list.
            llInvitePeople.setVisibility(View.VISIBLE);
            managerAdapter.clear();
        }

        // Each member id becomes an invite with share type "VIEWER"; for example, ids [a, b] give
        // two VIEWER invites.
        for (int i=0;i<arrayListUser.size();i++){

            Invite invite=new Invite();
            invite.setMember_id(arrayListUser.get(i));
            invite.setShare_type("VIEWER");
            invites.add(invite);
        }
    }

    /**
     * Runs on the main thread. A valid album id sets heroLoaded before opening the album, so any
     * delayed runnable that fires later skips its own open. Events without a valid id are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {

        if(CommonUtility.isValid(event.getAlbumid())){
            heroLoaded =true;
            UiHelper.startYourAlbumActivity(mActivity,event.getAlbumid(),invites);
        }
        Log.e(TAG, "event");
    }
    /**
     * Creates the album with SetAlbum, using an empty id and type UPLOAD. A 200 response chains
     * into the import that matches the mode. The type parameter carries the same value as the
     * field.
     */
    private void CallCreateAlbumApi(String type) {

        if (CommonUtility.isNetworkAvailable(mActivity)) {

            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId("");
            request.setName(txtAlbumnName.getText().toString());
            request.setDescription(txtAlbumDesc.getText().toString());
            request.setType("UPLOAD");
            // Only type "1" attaches local albums, each holding a name and a hero taken from the
            // album's thumbnail with an empty id. Type "0" sends no local albums.
            if (type.equalsIgnoreCase("1")) {
                List<SetAlbumRequest.LocalAlbums> list = new ArrayList<>();
                if (selectedAlbums != null && selectedAlbums.size() > 0) {
                    for (int i = 0; i < selectedAlbums.size(); i++) {
                        SetAlbumRequest.LocalAlbums localAlbums = new SetAlbumRequest.LocalAlbums();
                        localAlbums.setId("");
                        localAlbums.setName(selectedAlbums.get(i).getName());
                        localAlbums.setHero(selectedAlbums.get(i).getThumbnail());
                        list.add(localAlbums);

                    }
                }

                request.setLocal_albums(list);
            }


            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(request);
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    // On 200, type "0" imports individual pictures and every other type imports
                    // whole albums, using the id of the album just created. A non-200 status is
                    // only logged, and the upload panel stays visible.
                    if (response.code() == 200) {
                        if (type.equalsIgnoreCase("0")) {
                            callNewPictureApi(response.body().getId());
                        } else {
                            callUploadAlbumApi(response.body().getId());
                        }

                    } else {
                        Log.e("SET_ALBUM", "No Data");
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    // A transport failure swaps back to the confirm frame so that the user can
                    // press it again.
                    frmBottomUpload.setVisibility(View.GONE);
                    frmSelected.setVisibility(View.VISIBLE);
                    UiHelper.toast("Could not create the album, please try again");
                }
            });
        } else {
            // With no network, the upload panel already shown by onViewClicked stays visible.
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Imports the selected pictures into the new album with method "import". The picture list is
     * built before the network check, and a null or empty selection sends an empty list.
     */
    private void callNewPictureApi(String id) {

        List<NewPictureRequest.PictureData> list = new ArrayList<>();

        if (selectedPictures != null && selectedPictures.size() > 0) {
            for (int i = 0; i < selectedPictures.size(); i++) {

                // Each picture carries its name, its id as sourceid, its url and an empty
                // properties list.
                NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
                pictureData.setName(selectedPictures.get(i).getName());
                pictureData.setSourceid(selectedPictures.get(i).getId());
                pictureData.setUrl(selectedPictures.get(i).getUrl());
                pictureData.setProperties(new ArrayList<>());
                list.add(pictureData);
            }
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {

            NewPictureRequest request = new NewPictureRequest();
            request.setAction("NewPicture");
            request.setMethod("import");
            request.setAlbum_id(id);
            // The source is sent in lower case, while the analytics parameter keeps the original
            // case.
            request.setSource(source.getName().toLowerCase());
            request.setPictures(list);
            Call<NewPictureResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().newPictureRequest(request);
            call.enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {


                    // Only a 200 response logs the creation event and arms the fallback. Any other
                    // status shows a message and opens the album.
                    if (response.code() == 200) {
                        Bundle params = new Bundle();
                        params.putString("contentType", "album");
                        params.putString("contentSource", source.getName());
                        addAppEvent("PixoAppEventCreateContent",params);
                        // Open the album if no hero trigger event arrived in the meantime
                        handler = new Handler();
                        // The album opens after HERO_TRIGGER_TIMEOUT only if no hero trigger
                        // arrived first. A hero trigger that arrives afterwards starts the album
                        // screen a second time.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!heroLoaded) {
                                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                                }
                            }
                        }, HERO_TRIGGER_TIMEOUT);

                    } else {
                        UiHelper.toast("Could not import the pictures");
                        UiHelper.startYourAlbumActivity(mActivity, id, invites);
                    }
                }

                // After a transport failure the album still exists, so the screen opens it anyway
                // along with the current invites.
                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                    UiHelper.toast("Could not import the pictures");
                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Same flow as callNewPictureApi, but it sends the selected source album ids with method
     * "import_album" instead of individual pictures.
     */
    private void callUploadAlbumApi(String id) {

        List<String> list = new ArrayList<>();

        // Only album ids are sent here. The names and thumbnails went to the server earlier in the
        // SetAlbum request.
        if (selectedAlbums != null && selectedAlbums.size() > 0) {
            for (int i = 0; i < selectedAlbums.size(); i++) {
                list.add(selectedAlbums.get(i).getId());
            }
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {

            NewPictureRequest request = new NewPictureRequest();
            request.setAction("NewPicture");
            request.setMethod("import_album");
            request.setAlbum_id(id);
            request.setSource(source.getName().toLowerCase());
            request.setSource_album_ids(list);
            Call<NewPictureResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().newPictureRequest(request);
            call.enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {

                    if (response.code() == 200) {
                        Bundle params = new Bundle();
                        params.putString("contentType", "album");
                        params.putString("contentSource", source.getName());
                        addAppEvent("PixoAppEventCreateContent",params);

                        handler = new Handler();
                        // Same timed fallback as in callNewPictureApi: the album opens after the
                        // timeout unless heroLoaded has been set.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!heroLoaded) {
                                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                                }
                            }
                        }, HERO_TRIGGER_TIMEOUT);

                    } else {
                        UiHelper.toast("Could not import the pictures");
                        UiHelper.startYourAlbumActivity(mActivity, id, invites);
                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                    UiHelper.toast("Could not import the pictures");
                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Sets the hero image of an existing album by sending SetAlbum with only the album id and a
     * url. A 200 response posts EventBusHomeRefresh so that subscribers can reload.
     */
    private void CallSetHeroImagesApi(String album_id, String url) {

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            // Shows a progress indicator, which both callbacks stop whatever the outcome.
            UiHelper.startProgress(mActivity, false);

            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId(album_id);
            request.setHero(url);

            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(request);
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code Hero====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventBusHomeRefresh());
                        Log.e("callHero", "Success");

                    } else {
                        Log.e("callHero", "Failure");

                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * The int parameter makes this a separate overload from callNewPictureApi(String).
     */
    private void callNewPictureApi(String id, int count) {
    }

    /**
     * Creates the album as type FEED with a single feed entry that carries the search text. The
     * server response is the last request in this mode; no import call follows.
     */
    private void callInternetApi(String name, String search) {

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);

            List<FeedsData> list = new ArrayList<>();

            // The feed's name is a fixed string, and only the search value comes from the intent.
            FeedsData data = new FeedsData();
            data.setName("bing");
            data.setSearch(search);

            list.add(data);

            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId("");
            // The name comes from the name field as edited at confirm time, passed in by
            // onViewClicked.
            request.setName(name);
            request.setDescription(txtAlbumDesc.getText().toString());
            request.setType("FEED");
            request.setFeeds(list);


            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(request);

            Log.e("REQ", "" + request.toString());
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // The id is captured as final because the delayed runnable reads it after
                        // this callback returns.
                        final String id = response.body().getId();
                        Bundle params = new Bundle();
                        params.putString("contentType", "album");
                        // Here the analytics source is capitalized, which differs from the raw
                        // name the import calls send.
                        params.putString("contentSource", StringUtils.capitalize(source.getName()));
                        addAppEvent("PixoAppEventCreateContent",params);
                        handler = new Handler();
                        // Same timed fallback: the album opens after HERO_TRIGGER_TIMEOUT unless a
                        // hero trigger has already opened it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!heroLoaded) {
                                    UiHelper.startYourAlbumActivity(mActivity, id, invites);
                                }
                            }
                        }, HERO_TRIGGER_TIMEOUT);


                    } else {

                        // A non-200 status stops the progress indicator and logs, but the upload
                        // panel stays visible.
                        Log.e("callInternetApi", "No Data");

                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    // A transport failure stops the progress indicator and restores the confirm
                    // frame so that the user can retry.
                    UiHelper.stopProgress(mActivity);
                    frmBottomUpload.setVisibility(View.GONE);
                    frmSelected.setVisibility(View.VISIBLE);
                    UiHelper.toast("Could not create the album, please try again");
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }
}
