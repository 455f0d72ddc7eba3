/*
 * Shows one album's settings screen and saves edits to it through the server's SetAlbum action.
 * onCreate binds the views, registers for EventBus events, reads the album id from the intent and
 * attaches three list adapters. Each onStart fetches the album with GetAlbum, stores it in `album`
 * and calls setUiData. setUiData sets what is shown or editable from the album's type, name and
 * picture source, starts the share-status and picture loads, and adds listeners that save the name
 * or description when a field loses focus. Click handlers open other screens or send SetAlbum
 * requests, and EventBus events reload members, pictures or categories and keywords for the album
 * already held in `album`.
 */
package com.pelsara.pixo.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventSetCategories;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.InterestsAdapter;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.Interests;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Depends on BaseActivity's getSessionUser for the can-publish and email-verified flags that gate
 * the publish frame, the publish dialog and the invite screen.
 */
public class EditAlbumActivity extends BaseActivity {

    /**
     * Compared case-insensitively against the album type; albums of this type or
     * TYPE_PELSARA_LATEST get read-only name and description, no delete and no sharing section.
     */
    public static final String TYPE_PELSARA_ARCHIVE = "PELSARA_ARCHIVE";
    public static final String TYPE_PELSARA_LATEST = "PELSARA_LATEST";
    /**
     * Set to this activity in onCreate and used for network checks, progress display, Glide loads
     * and dialogs, including from Retrofit callbacks.
     */
    Context mContext;
    String TAG = "EditAlbumActivity";
    @BindView(R.id.ll_categories)
    LinearLayout llCategories;
    @BindView(R.id.rcv_categories)
    RecyclerView rcvCategories;

    @BindView(R.id.txt_categories_edit)
    TextView txtCategoriesEdit;
    @BindView(R.id.ll_keywords)
    LinearLayout llKeywords;
    @BindView(R.id.rcv_keywords)
    RecyclerView rcvKeywords;

    @BindView(R.id.txt_empty_category)
    TextView txtEmptyCategory;
    @BindView(R.id.txt_keywords_edit)
    TextView txtKeywordsEdit;
    @BindView(R.id.txt_empty_keyword)
    TextView txtEmptyKeyword;
    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.frm_make_album_public)
    FrameLayout frmMakeAlbumPublic;

    @BindView(R.id.txt_this_album)
    TextView txtThisAlbum;
    @BindView(R.id.txt_name_edit)
    TextView txtNameEdit;
    @BindView(R.id.txt_albumn_name)
    EditText txtAlbumnName;
    @BindView(R.id.txt_albumn_name_count)
    TextView txtAlbumnNameCount;
    @BindView(R.id.txt_edt_desc)
    TextView txtEdtDesc;
    @BindView(R.id.txt_album_desc)
    EditText txtAlbumDesc;
    @BindView(R.id.frm_make_album_private)
    FrameLayout frmMakeAlbumPrivate;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.txt_image_title)
    TextView txtImageTitle;
    @BindView(R.id.txt_image_edit)
    TextView txtImageEdit;
    @BindView(R.id.iv_album_2)
    ImageView ivAlbum2;
    @BindView(R.id.iv_album_3)
    ImageView ivAlbum3;
    @BindView(R.id.frm_five)
    FrameLayout frmFive;
    @BindView(R.id.iv_album_4)
    ImageView ivAlbum4;
    @BindView(R.id.iv_album_5)
    ImageView ivAlbum5;
    @BindView(R.id.txt_more_count)
    TextView txtMoreCount;
    @BindView(R.id.img_shadow)
    ImageView imgShadow;
    @BindView(R.id.iv_album_1)
    ImageView ivAlbum1;
    @BindView(R.id.txt_camera_roll)
    TextView txtCameraRoll;
    @BindView(R.id.ll_images)
    LinearLayout llImages;
    @BindView(R.id.txt_shared_invite)
    TextView txtSharedInvite;
    @BindView(R.id.rcv_manager)
    RecyclerView rcvManager;
    @BindView(R.id.txt_shared_edit)
    TextView txtSharedEdit;
    @BindView(R.id.ll_shared_with)
    LinearLayout llSharedWith;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_delete)
    TextView txtDelete;
    @BindView(R.id.txt_insta_tag)
    TextView txtInstaTag;
    @BindView(R.id.fl_share_with_manager)
    FrameLayout flShareWithManager;


    /**
     * Holds the member ids from the last successful share-status response; setEditInviteUi reads
     * its list size, and the same list is passed to the members editor.
     */
    SettingManagerAdapter managerAdapter;
    InterestsAdapter interestsAdapter;
    InterestsAdapter keywordAdapter;
    /**
     * Null until the first GetAlbum response arrives, so click handlers and event subscribers
     * check it first; loadAlbum also replaces it when categories change.
     */
    CustomAlbumResponse.AlbumsBean album;
    /**
     * Rebuilt from scratch by setCategoriesUi on every call, so it always mirrors the latest album
     * object rather than accumulating entries.
     */
    ArrayList<Interests> interestsArrayList;
    ArrayList<Interests> keywordArrayList;
    /**
     * Read from the "album_data" intent extra and used only by the onStart fetch; later refreshes
     * use the id of the fetched `album` instead.
     */
    String albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in the inflated content; binding earlier would leave the fields null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_album);
        ButterKnife.bind(this);
        mContext = this;

        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // re-run of onCreate on this instance from crashing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        albumId = getIntent().getStringExtra("album_data");
        // The adapters are created empty here; they are filled only after the network responses
        // arrive, through clear followed by addAll.
        managerAdapter = new SettingManagerAdapter(this);
        rcvManager.setAdapter(managerAdapter);
        rcvManager.setNestedScrollingEnabled(false);

        // Categories and keywords use the same adapter class with the same second argument, so
        // both lists render Interests items the same way.
        interestsAdapter = new InterestsAdapter(this, 1);
        rcvCategories.setAdapter(interestsAdapter);
        rcvCategories.setNestedScrollingEnabled(false);

        keywordAdapter = new InterestsAdapter(this, 1);
        rcvKeywords.setAdapter(keywordAdapter);
        rcvKeywords.setNestedScrollingEnabled(false);


    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, for example after the images or members
        // editors close, so the album is fetched again and setUiData re-applies the whole layout.
        getAlbumByIdApi(albumId);

    }

    private void setUiData(CustomAlbumResponse.AlbumsBean albumsBean) {

        try {


            // The null checks cover only this first test; later lines call getType and getName
            // directly, so a null there throws and the catch at the end skips all the remaining
            // steps.
            if (albumsBean != null && albumsBean.getType() != null && albumsBean.getType().equalsIgnoreCase("CHANNEL")) {
                frmMakeAlbumPrivate.setVisibility(View.VISIBLE);
                frmMakeAlbumPublic.setVisibility(View.GONE);

            } else {
                frmMakeAlbumPrivate.setVisibility(View.GONE);
                // A non-channel album shows the make-public frame only when the session user may
                // publish; the type checks below can still hide it again.
                if (getSessionUser().isCan_publish()) {
                    frmMakeAlbumPublic.setVisibility(View.VISIBLE);
                } else {
                    frmMakeAlbumPublic.setVisibility(View.GONE);
                }

            }

            txtAlbumnName.setText(UiHelper.getSpannedHtmlForTextView(albumsBean.getName()));
            // An existing description switches the label to "Edit" and fills the field; without
            // one the label reads "Add" and the field keeps whatever text it already had.
            if (CommonUtility.isValid(albumsBean.getDescription())) {

                txtEdtDesc.setText("Edit");
                txtAlbumDesc.setText(UiHelper.getSpannedHtmlForTextView(albumsBean.getDescription()));
            } else {
                txtEdtDesc.setText("Add");
            }


            // Moving the cursor to the end means that tapping into a field appends to the current
            // text instead of inserting at the start.
            txtAlbumnName.setSelection(txtAlbumnName.length());
            txtAlbumDesc.setSelection(txtAlbumDesc.length());
            // parseTs comes from BaseActivity; the album's timestamp is shown as returned by it.
            txtDate.setText(parseTs(albumsBean.getTs()));

            // The share-status and picture requests are asynchronous; their callbacks fill the
            // member list and thumbnails later, independently of the rest of this method.
            GetAlbumShareStatus(albumsBean.getId());

            loadPictures(albumsBean.getId());

            // Overrides the first visibility block: system-style albums (archive, latest,
            // bookmark, quickview, feed) and the album named "My First Album" never show either
            // the public or the private frame, whatever the publish permission. For example, a
            // FEED album for a user who can publish first gets the public frame, which is then
            // hidden here.
            if (albumsBean.getType().equalsIgnoreCase(TYPE_PELSARA_ARCHIVE) ||
                    albumsBean.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST) || albumsBean.getType().equalsIgnoreCase("BOOKMARK") || albumsBean.getType().
                    equalsIgnoreCase("quickview") || albumsBean.getType().equalsIgnoreCase("FEED") || albumsBean.getName().equalsIgnoreCase("My First Album")) {
                frmMakeAlbumPrivate.setVisibility(View.GONE);
                frmMakeAlbumPublic.setVisibility(View.GONE);

            }


            // Feed albums and Pinterest-sourced albums cannot have their images edited here, so
            // the edit link is hidden and the header is relabelled.
            if (albumsBean.getType().equalsIgnoreCase("FEED") || "Pinterest".equalsIgnoreCase(albumsBean.getPicture_source())) {

                txtImageEdit.setVisibility(View.GONE);
                txtImageTitle.setText("IMAGES");

            } else {
                txtImageEdit.setVisibility(View.VISIBLE);
            }

            // Instagram albums hide the whole image section; the hashtag or search term is shown
            // only when feed_properties, its INSTAGRAM entry and its SEARCH value are all present.
            if ("Instagram".equalsIgnoreCase(albumsBean.getPicture_source())) {
                txtImageTitle.setVisibility(View.GONE);
                llImages.setVisibility(View.GONE);
                if (albumsBean.getFeed_properties() != null && albumsBean.getFeed_properties().getINSTAGRAM() != null &&
                        albumsBean.getFeed_properties().getINSTAGRAM().getSEARCH() != null)

                {
                    txtInstaTag.setVisibility(View.VISIBLE);
                    txtInstaTag.setText(albumsBean.getFeed_properties().getINSTAGRAM().getSEARCH());
                }
            }

            // The first matching branch wins. PELSARA types are checked before the name, so a PELSARA
            // album named "My First Album" gets the PELSARA rules. Only the final branch re-enables
            // the fields and shows delete.
            if (albumsBean.getType().equalsIgnoreCase(TYPE_PELSARA_ARCHIVE) || albumsBean.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST)) {
                // Disabling the field and turning off focus in touch mode keeps the user from
                // typing into it, so its focus listener has nothing to save.
                txtAlbumnName.setEnabled(false);
                txtAlbumnName.setFocusableInTouchMode(false);
                txtAlbumDesc.setEnabled(false);
                txtAlbumDesc.setFocusableInTouchMode(false);
                txtDelete.setVisibility(View.GONE);
                llSharedWith.setVisibility(View.GONE);
                flShareWithManager.setVisibility(View.GONE);
            } else if (albumsBean.getName().equalsIgnoreCase("My First Album")) {
                llSharedWith.setVisibility(View.GONE);
                flShareWithManager.setVisibility(View.GONE);

            } else if (albumsBean.getType().equalsIgnoreCase("quickview")) {
                txtAlbumnName.setEnabled(false);
                txtAlbumnName.setFocusableInTouchMode(false);
                txtAlbumDesc.setEnabled(false);
                txtAlbumDesc.setFocusableInTouchMode(false);
                llSharedWith.setVisibility(View.GONE);
                flShareWithManager.setVisibility(View.GONE);
                txtNameEdit.setVisibility(View.GONE);
                txtEdtDesc.setVisibility(View.GONE);
            } else if (albumsBean.getType().equalsIgnoreCase("BOOKMARK")) {
                txtAlbumnName.setEnabled(false);
                txtAlbumnName.setFocusableInTouchMode(false);
                txtAlbumDesc.setEnabled(false);
                txtAlbumDesc.setFocusableInTouchMode(false);
                llSharedWith.setVisibility(View.GONE);
                flShareWithManager.setVisibility(View.GONE);
                txtDelete.setVisibility(View.GONE);
                txtNameEdit.setVisibility(View.GONE);
                txtEdtDesc.setVisibility(View.GONE);
            } else if (albumsBean.getType().equalsIgnoreCase("CHANNEL")) {
                llSharedWith.setVisibility(View.GONE);
                flShareWithManager.setVisibility(View.GONE);
            } else {
                // The only branch that explicitly re-enables both fields and shows delete, which
                // matters when setUiData runs again on a view that an earlier call had configured
                // differently.
                txtAlbumnName.setEnabled(true);
                txtAlbumnName.setFocusableInTouchMode(true);

                txtAlbumDesc.setEnabled(true);
                txtAlbumDesc.setFocusableInTouchMode(true);

                txtDelete.setVisibility(View.VISIBLE);
            }

            // Order matters: setCatKeyData reads the adapters' item counts, so the two lists must
            // be refilled first, otherwise the Add or Edit labels would reflect the previous
            // contents.
            setCategoriesUi(albumsBean);
            setKeywordsUi(albumsBean);
            setCatKeyData(albumsBean);


            // A new watcher is attached on each call, and these run for every change, including
            // the setText calls made above on later calls of this method.
            txtAlbumnName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // remaining characters out of 24
                    int length = txtAlbumnName.length();
                    // Counts down from 24: a name "Summer" (6 chars) shows 18; an empty field
                    // hides the counter instead of showing 24.
                    int charCount = 24 - length;
                    txtAlbumnNameCount.setText(String.valueOf(charCount));
                    if (length == 0) {
                        txtAlbumnNameCount.setVisibility(View.GONE);
                    } else {
                        txtAlbumnNameCount.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Saves the name when the field loses focus, not on each keystroke, so one server
            // request is sent per editing session.
            txtAlbumnName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String albumName = txtAlbumnName.getText().toString();

                    if (!hasFocus) {
                        // Compared case-insensitively with the name of the album object passed to
                        // this method, so changing only letter case (for example "trip" to "Trip")
                        // is not saved, and after a successful save this object still holds the
                        // old name.
                        if (albumName != null && !albumName.equalsIgnoreCase(albumsBean.getName())) {
                            // Both current field values are sent so that saving the name does not
                            // clear the description on the server; "0" marks a name save.
                            callUpdateNameApi(albumsBean.getId(), txtAlbumnName.getText().toString(), txtAlbumDesc.getText().toString(), "0");
                        }
                    }
                }
            });

            txtAlbumDesc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // remaining characters out of 500
                    int length = txtAlbumDesc.length();
                    // Counts down from 500; a 120-character description shows 380 and an empty one
                    // hides the counter.
                    int charCount = 500 - length;
                    txtCount.setText(String.valueOf(charCount));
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

            txtAlbumDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    String desc = txtAlbumDesc.getText().toString();
                    if (!hasFocus) {
                        // If the album has no description, equalsIgnoreCase(null) is false, so any
                        // loss of focus sends an update, even with empty text.
                        if (desc != null && !desc.equalsIgnoreCase(albumsBean.getDescription())) {
                            // Sends the current name along with the description; "1" marks a
                            // description save, though both markers lead to the same refresh
                            // event.
                            callUpdateNameApi(albumsBean.getId(), txtAlbumnName.getText().toString(), txtAlbumDesc.getText().toString(), "1");
                        }
                    }

                }
            });

        } catch (Exception e) {
            // Any exception is only printed, so the screen stays partly configured up to the
            // failing step rather than crashing.
            e.printStackTrace();
        }
    }

    /**
     * Categories and keywords are shown only for CHANNEL albums; the Add or Edit label and the
     * empty hint depend on whether the matching adapter currently has items.
     */
    private void setCatKeyData(CustomAlbumResponse.AlbumsBean albumsBean) {
        if (albumsBean.getType().equalsIgnoreCase("CHANNEL")) {
            llCategories.setVisibility(View.VISIBLE);
            llKeywords.setVisibility(View.VISIBLE);

            if (keywordAdapter != null && keywordAdapter.getItemCount() == 0) {
                txtEmptyKeyword.setVisibility(View.VISIBLE);
                txtKeywordsEdit.setText("Add");
            } else {
                txtEmptyKeyword.setVisibility(View.GONE);
                txtKeywordsEdit.setText("Edit");

            }
            if (interestsAdapter != null && interestsAdapter.getItemCount() == 0) {
                txtEmptyCategory.setVisibility(View.VISIBLE);
                txtCategoriesEdit.setText("Add");
            } else {
                txtEmptyCategory.setVisibility(View.GONE);
                txtCategoriesEdit.setText("Edit");
            }
        } else {
            llCategories.setVisibility(View.GONE);
            llKeywords.setVisibility(View.GONE);
        }
    }

    private void setKeywordsUi(CustomAlbumResponse.AlbumsBean albumsBean) {
        // Each keyword string is wrapped in an Interests object with only its name set, because
        // the adapter works with Interests items; a null keyword list gives an empty adapter.
        keywordArrayList = new ArrayList<>();
        if (albumsBean.getKeywords() != null) {
            for (int position = 0; position < albumsBean.getKeywords().size(); position++) {
                Interests interests = new Interests();
                interests.setName(albumsBean.getKeywords().get(position));
                keywordArrayList.add(interests);
            }
        }
        // Clearing before addAll replaces the old contents, so a reload after editing keywords
        // does not duplicate entries.
        keywordAdapter.clear();
        keywordAdapter.addAll(keywordArrayList);
    }

    private void setCategoriesUi(CustomAlbumResponse.AlbumsBean albumsBean) {
        interestsArrayList = new ArrayList<>();
        if (albumsBean.getCategories() != null) {
            for (int position = 0; position < albumsBean.getCategories().size(); position++) {
                Interests interests = new Interests();
                interests.setName(albumsBean.getCategories().get(position));
                interestsArrayList.add(interests);
            }
        }
        interestsAdapter.clear();
        interestsAdapter.addAll(interestsArrayList);
    }


    private void GetAlbumShareStatus(String albumId) {
        // Without a network the request is not made and the invite or edit labels keep their
        // previous state.
        if (CommonUtility.isNetworkAvailable(mContext)) {

            SendAlbumShareStatusRequeset sendAlbumShareStatusRequeset = new SendAlbumShareStatusRequeset();
            sendAlbumShareStatusRequeset.setAction("GetAlbumShareStatus");
            sendAlbumShareStatusRequeset.setId(albumId);

            Call<AlbumShareStatusData> dataCall = RetrofitService.getInstance(mContext).getApiInterface().getAlbumShareStatus(sendAlbumShareStatusRequeset);
            dataCall.enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only a 200 response updates the member list; any other code leaves the
                    // adapter and labels as they were, and the body is read without a null check.
                    if (response.code() == 200) {
                        if (response.body().getMembers().size() > 0) {
                            // Only each member's id is kept; two members give two ids, which are
                            // then passed on to the members editor when Edit is tapped.
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < response.body().getMembers().size(); i++) {
                                AlbumShareStatusData.MembersBean membersBean = response.body().getMembers().get(i);
                                list.add(membersBean.getMember_id());
                            }


                            managerAdapter.clear();
                            managerAdapter.addAll(list);
                            setEditInviteUi();
                        } else {
                            // No members clears the old list so that setEditInviteUi switches back
                            // to showing Invite.
                            managerAdapter.clear();
                            setEditInviteUi();
                        }


                    }
                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {
                    // A failed call still re-evaluates the labels from whatever the adapter holds,
                    // so the section is not left in its initial layout state.
                    setEditInviteUi();
                }
            });
        } else
            CommonUtility.showNoInternetMessage(this);
    }

    private void setEditInviteUi() {
        // An empty list shows Invite and the "this album" hint and hides Edit; any members reverse
        // this. The adapter is created in onCreate, so the null check only matters before that.
        if (managerAdapter != null && managerAdapter.getmArrayList().size() == 0) {
            txtSharedInvite.setVisibility(View.VISIBLE);
            txtSharedEdit.setVisibility(View.GONE);
            txtThisAlbum.setVisibility(View.VISIBLE);
        } else {
            txtSharedInvite.setVisibility(View.GONE);
            txtSharedEdit.setVisibility(View.VISIBLE);
            txtThisAlbum.setVisibility(View.GONE);
        }
    }

    private void loadPictures(String id) {
        Log.d(TAG, "loadPictures(" + id + ")");

        // The controller comes from a shared getInstance, and setRefresh(true) is set on it before
        // getPictures, so this request's behaviour depends on that controller's state.
        AlbumController pictureController = AlbumController.getInstance(this);
        pictureController.setRefresh(true);
        pictureController.getPictures(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(final com.pelsara.pixo.callback.Response response) {
                Log.d(TAG, "pictures:" + response.toString());
                try {
                    // The generic response is cast to PictureResponse; any other type, or a
                    // failure while reading, is logged and the thumbnails stay as they were.
                    Picture.PictureResponse pictureResponse = (Picture.PictureResponse) response;
                    RealmResults<Picture> pictures = pictureResponse.getList();
                    Log.d(TAG, "pictures.size()= " + pictures.size());
                    ArrayList<String> pictureList = new ArrayList<>();
                    String[] UUIDs = new String[pictures.size()];
                    for (int x = 0; x < pictures.size(); x++) {
                        Picture picture = pictures.get(x);
                        // Each picture's uuid becomes a 200x200 image URL; the list keeps the
                        // pictures' order, and the first five become thumbnails.
                        String url = Image.getImageURL(picture.getUuid(), 200, 200);
                        pictureList.add(url);
                    }
                    setImageUi(pictureList);

                } catch (Exception e) {
                    Log.e(TAG, "error parsing pictures", e);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e(TAG, "failed getting pictures for album: " + response.toString());
            }
        }, id);
    }

    private void setImageUi(ArrayList<String> list) {

        // Skips the update if the activity is no longer alive, since this runs from an
        // asynchronous callback; an empty list changes nothing, so old thumbnails and labels
        // remain.
        if (UiHelper.isActivityAlive(this) && list.size() > 0) {
            // Reads the `album` field, which getAlbumByIdApi sets before setUiData starts this
            // load, so the label follows the fetched album's type and source.
            if (album.getType().equalsIgnoreCase("BOOKMARK")) {
                txtCameraRoll.setText("BOOKMARKS" + " | " + list.size() + " photos");
            } else {
                if (album.getPicture_source() != null && album.getPicture_source().equalsIgnoreCase("Pinterest")) {
                    // Pinterest counts are shown as boards: 3 items gives "Pinterest | 3 BOARDS",
                    // 1 gives "Pinterest | 1 BOARD".
                    if (list.size() > 1) {
                        txtCameraRoll.setText(album.getPicture_source() + " | " + list.size() + " BOARDS");
                    } else {
                        txtCameraRoll.setText(album.getPicture_source() + " | " + list.size() + " BOARD");

                    }
                } else {
                    if (list.size() > 1) {
                        txtCameraRoll.setText(album.getPicture_source() + " | " + list.size() + " photos");
                    } else {
                        txtCameraRoll.setText(album.getPicture_source() + " | " + list.size() + " photo");
                    }
                }
            }
            // The fifth thumbnail frame appears only when there are at least five pictures.
            if (list.size() > 4) {
                frmFive.setVisibility(View.VISIBLE);
            } else {
                frmFive.setVisibility(View.GONE);
            }
            // Beyond five, the overflow count covers the rest: 8 pictures show "+ 3" over the
            // shadowed fifth slot.
            if (list.size() > 5) {
                txtMoreCount.setVisibility(View.VISIBLE);
                txtMoreCount.setText("+ " + (list.size() - 5));
                imgShadow.setVisibility(View.VISIBLE);
            } else {
                txtMoreCount.setVisibility(View.GONE);
                imgShadow.setVisibility(View.GONE);
            }


            // Fills one slot per picture up to five; with six or more the final branch fills all
            // five. Slots past the list size are not cleared, so a shorter reload can leave older
            // images in them.
            if (list.size() == 1) {
                Glide.with(mContext).load(list.get(0)).into(ivAlbum1);
            } else if (list.size() == 2) {
                Glide.with(mContext).load(list.get(0)).into(ivAlbum1);
                Glide.with(mContext).load(list.get(1)).into(ivAlbum2);
            } else if (list.size() == 3) {
                Glide.with(mContext).load(list.get(0)).into(ivAlbum1);
                Glide.with(mContext).load(list.get(1)).into(ivAlbum2);
                Glide.with(mContext).load(list.get(2)).into(ivAlbum3);
            } else if (list.size() == 4) {
                Glide.with(mContext).load(list.get(0)).into(ivAlbum1);
                Glide.with(mContext).load(list.get(1)).into(ivAlbum2);
                Glide.with(mContext).load(list.get(2)).into(ivAlbum3);
                Glide.with(mContext).load(list.get(3)).into(ivAlbum4);
            } else if (list.size() == 5) {
                Glide.with(mContext).load(list.get(0)).into(ivAlbum1);
                Glide.with(mContext).load(list.get(1)).into(ivAlbum2);
                Glide.with(mContext).load(list.get(2)).into(ivAlbum3);
                Glide.with(mContext).load(list.get(3)).into(ivAlbum4);
                Glide.with(mContext).load(list.get(4)).into(ivAlbum5);
            } else {
                Glide.with(mContext).load(list.get(0)).into(ivAlbum1);
                Glide.with(mContext).load(list.get(1)).into(ivAlbum2);
                Glide.with(mContext).load(list.get(2)).into(ivAlbum3);
                Glide.with(mContext).load(list.get(3)).into(ivAlbum4);
                Glide.with(mContext).load(list.get(4)).into(ivAlbum5);

            }

        }

    }


    /**
     * Deletion is a SetAlbum request with type "DELETED" rather than a separate delete action.
     */
    private void callDeleteApi(String id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest deleteAlbumRequest = new SetAlbumRequest();
            deleteAlbumRequest.setAction("SetAlbum");
            deleteAlbumRequest.setId(id);
            deleteAlbumRequest.setType("DELETED");
            Call<SetAlbumResponse> callDeleteAlbum = RetrofitService.getInstance(this).getApiInterface().SetAlbum(deleteAlbumRequest);
            Log.e("REQ", "" + deleteAlbumRequest.toString());
            callDeleteAlbum.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // On success the user is sent to the home screen; on any other code or on
                        // failure nothing visible happens.
                        UiHelper.startHomeActivity(EditAlbumActivity.this);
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

    private void showPublishDialog() {
        // Publishing requires a verified email; otherwise a dialog offers to resend the
        // verification email.
        if (getSessionUser().getIsEmailVerified()) {
            // When the album is shared with anyone, the user must first confirm that publishing
            // removes the shared users; with no shares the publish flow starts directly.
            if (album.getShared_count() > 0) {
                UiHelper.showCustomDialogWith(this, "Publish Album", "Publishing this album will remove all the shared users", getString(R.string.publish),
                        getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UiHelper.startWhatPublicAlbumActivity(EditAlbumActivity.this, album.getId());

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, false);

            } else {
                UiHelper.startWhatPublicAlbumActivity(EditAlbumActivity.this, album.getId());
            }

        } else {
            UiHelper.showCustomDialogWith(this, "Verify Email", "Your email is not verified yet.",
                    getString(R.string.cancel), getString(R.string.resend_email), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this listener, paired with the resend label, sends the email;
                            // the other only closes the dialog.
                            resendVerifyEmail();
                        }
                    }, false);
        }
    }

    private void showInviteActivity() {
        // Inviting also requires a verified email; the album id and album object are passed so the
        // invite screen can act on this album.
        if (getSessionUser().getIsEmailVerified()) {

            if (album != null) {
                UiHelper.startInviteActivity(this, album.getId(), album, false);
            }
        } else {
            UiHelper.showCustomDialogWith(this, "Verify Email", "Your email is not verified yet.",
                    mContext.getString(R.string.cancel), mContext.getString(R.string.resend_email), new DialogInterface.OnClickListener() {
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

    private void resendVerifyEmail() {
        Log.d(TAG, "Resending verify email....");
        if (CommonUtility.isNetworkAvailable(this)) {
            GenericRequest genericRequest = new GenericRequest();
            // The request carries only the action, so the server decides which address to send to.
            genericRequest.setAction("SendEmailVerification");
            Call<GenericResponse> callResendEmail = RetrofitService.getInstance(this).getApiInterface().sendRequest(genericRequest);
            Log.e("REQ", "" + genericRequest.toString());
            callResendEmail.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // The confirmation dialog appears only on 200; other codes and network
                    // failures give no feedback.
                    if (response.code() == 200) {
                        UiHelper.showCustomOKDialog(EditAlbumActivity.this, "Verification Email Sent",
                                "Please check your email and follow the instructions.", false, new DialogInterface.OnClickListener() {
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
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void callMakePrivate(String id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest makePrivateRequest = new SetAlbumRequest();
            makePrivateRequest.setAction("SetAlbum");
            makePrivateRequest.setId(id);
            // Making a channel private sets its type back from the album source: "PHOTOS" or an
            // empty source becomes "UPLOAD", and any other source, for example "INSTAGRAM", is
            // sent as the type as is.
            if (album.getSource().equalsIgnoreCase("PHOTOS") || album.getSource().equalsIgnoreCase("")) {
                makePrivateRequest.setType("UPLOAD");
            } else {
                makePrivateRequest.setType(album.getSource());
            }
            Call<SetAlbumResponse> makePrivateCall = RetrofitService.getInstance(this).getApiInterface().SetAlbum(makePrivateRequest);
            Log.e("REQ", "" + makePrivateRequest.toString());
            makePrivateCall.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // The refresh event lets other screens reload their album lists before
                        // this screen closes.
                        EventBus.getDefault().post(new EventBusAlbumRefresh());
                        finish();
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
     * Despite its name this saves both name and description; `type` only chooses which path posts
     * the refresh event, and values other than "0" or "1" post none.
     */
    private void callUpdateNameApi(String id, String name, String desc, String type) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(id);
            setAlbumRequest.setName(name);
            setAlbumRequest.setDescription(desc);
            Call<SetAlbumResponse> callSetAlbum = RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest);
            callSetAlbum.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Both markers post the same EventBusAlbumRefresh, which this activity also
                    // receives, so a save reloads share status and pictures here as well.
                    if (response.code() == 200) {
                        if (type.equalsIgnoreCase("1")) {
                            EventBus.getDefault().post(new EventBusAlbumRefresh());
                        }
                        if (type.equalsIgnoreCase("0")) {
                            EventBus.getDefault().post(new EventBusAlbumRefresh());
                        }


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops sending events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbumRefresh refresh) {
        // The refresh reloads only members and pictures; the name, description and type-based
        // layout are not re-applied until the next onStart.
        if (album != null) {
            GetAlbumShareStatus(album.getId());
            loadPictures(album.getId());
        }
    }

    /**
     * Fires when the member list may have changed elsewhere; only the share status is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshManagers event) {
        if (album != null) {
            GetAlbumShareStatus(album.getId());

        }

    }

    @OnClick({R.id.btn_back_secondary, R.id.frm_make_album_public, R.id.txt_categories_edit,
            R.id.txt_keywords_edit, R.id.txt_image_edit, R.id.txt_edt_desc,
            R.id.frm_make_album_private, R.id.txt_name_edit, R.id.txt_delete,
            R.id.txt_shared_invite, R.id.txt_shared_edit
    })
    public void onViewClicked(View view) {

        // Every action that needs the album checks `album` first, because taps can arrive before
        // GetAlbum has responded.
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.frm_make_album_public:
                showPublishDialog();
                break;
            case R.id.txt_categories_edit:
                if (album != null) {
                    UiHelper.startEditCategoriesActivity(this, album.getId());

                }
                break;

            case R.id.txt_keywords_edit:
                if (album != null) {

                    UiHelper.startEditKeyWordActivity(this, album.getId());

                }
                break;
            case R.id.txt_image_edit:
                if (album != null) {
                    UiHelper.startEditImagesActivity(this, album);
                }

                break;
            case R.id.txt_edt_desc:
                // Requesting focus first is needed so the soft keyboard attaches to the
                // description field; a disabled read-only field cannot take this focus.
                txtAlbumDesc.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(txtAlbumDesc, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.txt_name_edit:
                txtAlbumnName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtAlbumnName, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.txt_delete:

                // Repeats the type exclusions so delete is refused even if the link is visible;
                // CHANNEL, FEED and other types may still be deleted after the confirmation
                // dialog.
                if (album != null && !album.getType().equalsIgnoreCase(TYPE_PELSARA_ARCHIVE) &&
                        !album.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST) && !album.getType().equalsIgnoreCase("BOOKMARK") && !album.
                        getType().equalsIgnoreCase("quickview")) {
                    UiHelper.showAlertDialog(mContext, "Are you sure you want to delete this album?", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callDeleteApi(album.getId());
                        }
                    });
                }
                break;
            case R.id.txt_shared_edit:
                if (album != null) {
                    // Passes the member ids currently in the adapter, so the editor starts from
                    // the last loaded share status.
                    UiHelper.startEditMembersActivity(EditAlbumActivity.this, album, managerAdapter.getmArrayList());
                }
                break;

            case R.id.txt_shared_invite:
                showInviteActivity();
                break;

            case R.id.frm_make_album_private:
                if (album != null) {
                    // Only reachable through the private frame, which setUiData shows just for
                    // CHANNEL albums.
                    callMakePrivate(album.getId());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventSetCategories event) {
        // Category or keyword edits reload only the album data behind those two lists, not the
        // whole screen.
        if (album != null) {
            loadAlbum(album.getId());
        }

    }

    /**
     * A lighter fetch than getAlbumByIdApi: no progress indicator, no 403 handling and no offline
     * message, and it refreshes only the categories, keywords and their labels.
     */
    private void loadAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {

            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetAlbum");
            getAlbumRequest.setId(albumId);
            Call<CustomAlbumResponse> getAlbumCall = RetrofitService.getInstance(this).getApiInterface().getAlbumId(getAlbumRequest);
            getAlbumCall.enqueue(new Callback<CustomAlbumResponse>() {
                @Override
                public void onResponse(Call<CustomAlbumResponse> call, Response<CustomAlbumResponse> response) {
                    if (response.code() == 200 && response.body().getAlbums().size() > 0) {
                        // Replaces `album`, so later clicks and event refreshes use this newer
                        // object; the focus listeners still compare against the object captured
                        // when setUiData last ran.
                        album = response.body().getAlbums().get(0);
                        setKeywordsUi(album);
                        setCategoriesUi(album);
                        setCatKeyData(album);
                    }

                }

                @Override
                public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {

                }
            });
        }
    }

    private void getAlbumByIdApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            // The progress indicator is stopped in both the response and failure callbacks, so it
            // always closes once the request ends.
            UiHelper.startProgress(mContext, false);
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetAlbum");
            getAlbumRequest.setId(albumId);
            Call<CustomAlbumResponse> getAlbumCall = RetrofitService.getInstance(this).getApiInterface().getAlbumId(getAlbumRequest);
            getAlbumCall.enqueue(new Callback<CustomAlbumResponse>() {
                @Override
                public void onResponse(Call<CustomAlbumResponse> call, Response<CustomAlbumResponse> response) {
                    UiHelper.stopProgress(mContext);
                    // An empty album list on 200 leaves `album` unchanged and the screen unfilled.
                    if (response.code() == 200) {
                        if (response.body().getAlbums().size() > 0) {
                            album = response.body().getAlbums().get(0);
                            setUiData(album);
                        }
                    } else if (response.code() == 403) {
                        // A 403 sends the user to the login screen, since the album cannot be read
                        // without a valid session.
                        UiHelper.startLoginActivity(EditAlbumActivity.this,false);
                    }

                }

                @Override
                public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mContext);
                }
            });
        } else {
            // Offline, nothing is fetched, so `album` stays null on the first start and most
            // actions do nothing.
            CommonUtility.showNoInternetMessage(this);
        }
    }
}
