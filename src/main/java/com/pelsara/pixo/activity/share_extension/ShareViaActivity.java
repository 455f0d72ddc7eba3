/*
 * Receives images shared from other apps and sends them either for quick viewing on one of the
 * user's frames or on to an album screen. Once the read-images permission is granted, the shared
 * URIs are stored as strings in arrayList and the first one is shown as a thumbnail. A login with
 * the saved credentials then starts a chain of requests, frames first and then albums. Their
 * answers set tvsConnected, firstTV and the enabled album list, and so decide which buttons show.
 * The View On path registers the items in one server request, then uploads them one at a time:
 * each is decoded by Glide, re-encoded as a cached JPEG and posted to the returned upload URL, and
 * each success or failed decode starts the next index. After the last item the task is closed, and
 * onDestroy deletes the cache files.
 */
package com.pelsara.pixo.activity.share_extension;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.share_extension.PelsaraAlbumResponse;
import com.pelsara.pixo.activity.model.share_extension.PelsaraAlbumsData;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.MobileDevice;
import com.pelsara.pixo.api.request.UserLoginRequest;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.ProgressRequestBody;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Share target for images sent from other apps. After storage permission is granted it signs in
 * with the saved login, loads the user's frames and Pelsara albums, and offers "View On" for the
 * first frame or sending to an enabled Pelsara album.
 */
public class ShareViaActivity extends BaseAppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    private static final String TAG="ShareViaActivity";
    /**
     * First frame from the frame list, stored only when it has a label; while it is null, clicks
     * on View On and Choose TV do nothing.
     */
    private Frame firstTV;
    /**
     * The first list holds own and shared albums merged from the last 200 answer; the second is
     * the enabled subset built by setUiPelsara and handed to the album list screen with the shared
     * items.
     */
    ArrayList<PelsaraAlbumsData> pelsara_albumsList, pelsara_albums_enableList;
    /**
     * Shared items as URI strings from getPath, in intent order; index i is paired with picture ID
     * i in the upload chain.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * JPEG files written to the cache directory for upload. They are deleted when the activity is
     * destroyed.
     */
    private final ArrayList<File> cacheFiles = new ArrayList<>();

    int pStatus = 0;
    /**
     * Grows by the length of every item each time callViewOnApi runs and is not reset.
     */
    private long totalFileLength = 0;
    /**
     * Filled with the installation ID and "android" once the installation ID task succeeds; login
     * sends whatever it holds at that moment.
     */
    private final MobileDevice mobileDevice = new MobileDevice();
    /**
     * True once the frame list has at least one entry. setUiPelsara reads it, so getFrames must
     * finish before the albums are shown.
     */
    private boolean tvsConnected = false;

    /**
     * Returns a new filtered bitmap turned by angle degrees; createBitmap sizes the result to the
     * rotated bounds, so a 200x100 source at 90 degrees yields 100x200.
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Mirrors by scaling -1 on each chosen axis; horizontal true and vertical false gives
     * preScale(-1, 1), a left-right mirror of the same size, and both false give an identity
     * scale.
     */
    public static Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Wraps a form value as a multipart/form-data text body; a value that CommonUtility.isValid
     * rejects, or an exception while building, yields an empty body instead of an error reaching
     * the caller.
     */
    private static RequestBody getBody(String value) {
        try {
            if (CommonUtility.isValid(value)) {
                return RequestBody.create(MediaType.parse("multipart/form-data"),
                        value);
            } else {
                return RequestBody.create(MediaType.parse("multipart/form-data"),
                        "");
            }
        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"),
                    "");
        }
    }

    /**
     * The permission result drives the whole screen: on grant, shared items are collected and then
     * login starts the network chain; on denial nothing further runs and the buttons keep their
     * layout state.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Runs before login so arrayList is filled before any frame or album answer can enable
            // a button that reads it.
            getImages();
            login();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }
    };

    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.frm_progress)
    FrameLayout frmProgress;
    @BindView(R.id.circularProgressbar)
    ProgressBar mProgress;
    @BindView(R.id.img_thumbnail)
    ImageView imgThumbnail;
    @BindView(R.id.txt_send_to_pelsara)
    TextView txtSendToPelsara;
    @BindView(R.id.txt_choose_tv)
    TextView txtChooseTv;
    @BindView(R.id.txt_upload)
    TextView txtUpload;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.txt_tv_name)
    TextView txtTvName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_via);

        ButterKnife.bind(this);

        // The installation ID arrives asynchronously; until this succeeds, mobileDevice keeps
        // whatever fields it had.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String installationId) {
                mobileDevice.setDevice_id(installationId);
                mobileDevice.setOs("android");
            }
        });

        Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress);
        // Primary progress starts at 0 and secondary at the full value of a 0 to 100 range, set
        // before the circular drawable is applied.
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
        mProgress.setProgressDrawable(progressDrawable);
        // Android 13 (API 33) and later gate shared images behind READ_MEDIA_IMAGES, while older
        // versions use READ_EXTERNAL_STORAGE; both paths report to the same listener.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            TedPermission.create().setPermissionListener(permissionlistener).setDeniedMessage(R.string.permission_msg).setPermissions(Manifest.permission.READ_MEDIA_IMAGES).check();
        }
        else
            TedPermission.create().setPermissionListener(permissionlistener).setDeniedMessage(R.string.permission_msg).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).check();
    }

    /**
     * A single send counts only when its MIME type starts with "image/"; a multiple send is taken
     * whenever it carries EXTRA_STREAM, whatever its type. Null URIs are skipped. Example: three
     * URIs in a multiple send give three entries in arrayList and a thumbnail of the first.
     */
    private void getImages() {
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // The thumbnail is requested before the null check below; handleSendImage ignores
                // a null URI itself.
                handleSendImage(imageUri);
                if (imageUri != null) {
                    String picturePath = getPath(imageUri);
                    Log.d(TAG, "Image path = " + picturePath);
                    if (picturePath != null) {
                        arrayList.add(picturePath);
                    }
                }
            }
        }
        // This is a separate check rather than an else branch, but an intent has one action, so at
        // most one of the two blocks runs.
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
            ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris != null) {
                for (Uri imageUri : imageUris) {
                    if (imageUri != null) {
                        String picturePath = getPath(imageUri);
                        Log.d(TAG, "Image path = " + picturePath);
                        if (picturePath != null) {
                            arrayList.add(picturePath);
                        }
                    }
                }

            }
            // Only the first URI gets a thumbnail; the others are only recorded.
            if (imageUris != null && imageUris.size() > 0) {
                Uri imageUri = imageUris.get(0);
                if (imageUri != null) {
                    handleSendImage(imageUri);
                }
            }

        }
    }

    /**
     * Returns the URI's string form rather than a file system path; Glide loads that string
     * directly, and a File built from it yields only the text after the last slash as its name.
     */
    public String getPath(Uri uri) {
        return uri.toString();
    }

    /**
     * Loads the image into the thumbnail view through Glide; it does nothing for a null URI or
     * when UiHelper reports the activity is no longer alive.
     */
    public void handleSendImage(Uri imageUri) {
        if (imageUri != null) {
            if (UiHelper.isActivityAlive(ShareViaActivity.this))
                Glide.with(this)
                        .asBitmap()
                        .load(getPath(imageUri))
                        .into(imgThumbnail);
        }
    }

    /**
     * "View On" needs a loaded first frame and at least one shared item. "Choose TV" needs only
     * the frame. "Send to Pelsara" stays inert until setUiPelsara has found at least one enabled
     * album.
     */
    @OnClick({R.id.txt_cancel, R.id.txt_tv_name, R.id.txt_choose_tv, R.id.txt_send_to_pelsara})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                // finishAffinity closes this activity and those below it in the same task.
                finishAffinity();
                break;
            case R.id.txt_tv_name:
                if (tvsConnected && firstTV != null) {
                    // Needs at least one shared item, because callViewOnApi builds one picture
                    // entry per item.
                    if (arrayList != null && arrayList.size() > 0) {
                        callViewOnApi(firstTV.getId());
                    }
                }
                break;
            case R.id.txt_choose_tv:
                if (tvsConnected && firstTV != null)
                    UiHelper.startTvsListActivity(mActivity,
                            firstTV.getId());
                break;
            case R.id.txt_send_to_pelsara:
                if (pelsara_albums_enableList != null && pelsara_albums_enableList.size() > 0) {
                    // Opens the album list with the enabled albums and the shared item strings.
                    UiHelper.startCeivasListActivity(mActivity,
                            pelsara_albums_enableList, arrayList);
                }
                break;
        }
    }

    /**
     * Builds the login request from saved preferences. If no login was remembered, or the username
     * equals the default "false", it shows a sign-in dialog and stops. Otherwise it posts the
     * login: a 200 answer starts getFrames and stores the session user parsed from the body, and
     * any other code opens the login form. The account ID and app version are sent only when an
     * account ID was saved.
     */
    private void login() {

        UserLoginRequest loginRequest = new UserLoginRequest();
        loginRequest.setAction("Login");
        loginRequest.setMobile_device(mobileDevice);


        // The preferences file name is looked up through PropertyManager under the key
        // "shared_preferences".
        SharedPreferences sharedPref = getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), Context.MODE_PRIVATE);


        String account_type = sharedPref.getString("account_type", "email");//get the account type for userlogin
        String account_id = sharedPref.getString("account_id", null);//get the account id for userlogin
        String version = Helper.getAppVersion();
        //sharedPref picking up the saved value of login for validation
        boolean remember = sharedPref.getBoolean("remembered", false);
        String username = sharedPref.getString("username", "false");

        // The stored username defaults to the string "false", so a missing username and a literal
        // "false" (any case) are treated alike.
        if (!remember || username.equalsIgnoreCase("false")) {
            // No saved login: ask the user to sign in
            UiHelper.showCustomDialogWith(this,
                    "Pixo",
                    "Sign in to your Pixo account",
                    "Sign in",
                    "Dismiss",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiHelper.startLoginFormActivity(mActivity,
                                    "share_extension");
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishAffinity();
                        }
                    },
                    false);
            return;
        } else {
            if (account_id != null) {
                loginRequest.setUser(username);
                loginRequest.setPassword(sharedPref.getString("password", ""));
                loginRequest.setAccountType(account_type);
                loginRequest.setAccountId(account_id);
                loginRequest.setVersion(version);
            } else {
                loginRequest.setUser(username);
                loginRequest.setPassword(sharedPref.getString("password", ""));
                loginRequest.setAccountType(account_type);
            }

            PixoAdapter adapter = new PixoAdapter(mActivity);
            @SuppressLint({"MissingInflatedId", "LocalSuppress"}) Call<String> callback = adapter.getTVService().userlogin(loginRequest);
            callback.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.code() == 200) {
                        // getFrames starts before the body is parsed, so the frame request can go
                        // out before setSessionUser runs; a body that fails to parse is only
                        // logged and the frames still load.
                        getFrames();
                        if (response.body() != null) {

                            try {
                                JSONObject obj = new JSONObject(response.body());
                                BaseActivity.setSessionUser(new User(obj));
                            } catch (JSONException e) {
                                Log.e(TAG, "Error parsing login response", e);
                            }

                        }


                    } else {

                        // Any code other than 200 sends the user to the login form with the same
                        // "share_extension" tag the dialog uses.
                        UiHelper.startLoginFormActivity(mActivity, "share_extension");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Asks GetFrameController for a refreshed frame list. On a success holding Realm results it
     * records whether any frame exists, shows Choose TV only for two or more frames, and labels
     * View On with the first frame. It then requests albums whether or not any frame came back; an
     * error response goes to onFailure, and then albums are not requested.
     */
    private void getFrames() {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(mActivity,
                    false);
            GetFrameController getFrameController = GetFrameController.getInstance(this);
            getFrameController.setRefresh(true);

            getFrameController.getAllFrames(new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
                    // All three checks must pass; for example, a non-error answer whose data type
                    // is not TYPE_REALM_RESULTS is handled as a failure.
                    if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                        UiHelper.stopProgress(mActivity);
                        RealmResults<Frame> frames = ((Frame.FrameResponse) response).getList();
                        if (frames != null) {
                            if (frames.size() > 0) {
                                tvsConnected = true;
                                // Example: one frame makes Choose TV INVISIBLE, which still keeps
                                // its space; three frames make it visible.
                                if (frames.size() > 1) {
                                    txtChooseTv.setVisibility(View.VISIBLE);
                                } else {
                                    txtChooseTv.setVisibility(View.INVISIBLE);
                                }
                                Frame frame = frames.get(0);
                                // If the first frame has no label, the name is hidden and firstTV
                                // stays null, so View On and Choose TV stay inert even though
                                // tvsConnected is true.
                                if (frame != null && frame.getLabel() != null) {
                                    firstTV = frame;
                                    // The label goes through UiHelper's HTML helper and is then
                                    // flattened back to plain text.
                                    txtTvName.setText("View On " + UiHelper.getSpannedHtmlForTextView(frame.getLabel()).toString());
                                    txtTvName.setVisibility(View.VISIBLE);
                                } else
                                    txtTvName.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Called after the frame state is set, because setUiPelsara, reached from
                        // the album answer, reads tvsConnected.
                        getPelsaraAlbum();
                    } else
                        onFailure(response);
                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {
                    UiHelper.stopProgress(mActivity);
                    Log.e(TAG, "Error getting TV details");
                }
            });
        } else CommonUtility.showNoInternetMessage(this);
    }

    /**
     * Asks for Pelsara albums only, and merges the user's own albums with shared ones. A non-200
     * answer or a failure leaves both lists as they were and leaves the UI unchanged.
     */
    private void getPelsaraAlbum() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetAlbum");
            getAlbumRequest.setPelsara_only("true");
            RetrofitService retrofitService = RetrofitService.getInstance(mActivity);
            ApiInterface apiInterface = retrofitService.getApiInterface();
            Call<PelsaraAlbumResponse> call = apiInterface.getPelsaraAlbum(getAlbumRequest);
            call.enqueue(new Callback<PelsaraAlbumResponse>() {
                @Override
                public void onResponse(Call<PelsaraAlbumResponse> call, Response<PelsaraAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    if (response.code() == 200) {
                        // A fresh list for each 200 answer: own albums first, then shared ones,
                        // each in server order.
                        pelsara_albumsList = new ArrayList<>();
                        if (response.body().getPelsara_albums() != null && response.body().getPelsara_albums().size() > 0) {
                            pelsara_albumsList.addAll(response.body().getPelsara_albums());
                        }
                        if (response.body().getShared_pelsara_albums() != null && response.body().getShared_pelsara_albums().size() > 0) {
                            pelsara_albumsList.addAll(response.body().getShared_pelsara_albums());
                        }
                        setUiPelsara();
                    }
                }

                @Override
                public void onFailure(Call<PelsaraAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else CommonUtility.showNoInternetMessage(mActivity);
    }

    /**
     * Keeps only albums whose Pelsara properties exist and have Pelsara mode enabled. Albums with no
     * properties are skipped.
     */
    private void setUiPelsara() {
        // Rebuilt on each call, so an empty or missing merged list gives an empty enabled list and
        // hides the send button.
        pelsara_albums_enableList = new ArrayList<>();
        if (pelsara_albumsList != null && pelsara_albumsList.size() > 0) {
            for (PelsaraAlbumsData pelsaraAlbum : pelsara_albumsList) {
                if (pelsaraAlbum.getPelsara_properties() != null) {
                    if (pelsaraAlbum.getPelsara_properties().isPelsara_mode_enabled())
                        pelsara_albums_enableList.add(pelsaraAlbum);
                }
            }
        }
        // Example: two enabled albums and no frames show Send and put "NO TVS CONNECTED" on the
        // name view; no enabled albums and no frames put it on the Choose TV view instead. When
        // frames exist, only the visibility of Send changes here.
        if (pelsara_albums_enableList != null && pelsara_albums_enableList.size() > 0) {
            txtSendToPelsara.setVisibility(View.VISIBLE);
            if(!tvsConnected){
                txtChooseTv.setVisibility(View.INVISIBLE);
                txtTvName.setVisibility(View.VISIBLE);
                txtTvName.setText("NO TVS CONNECTED");
            }
        } else {
            txtSendToPelsara.setVisibility(View.INVISIBLE);
            if (!tvsConnected) {
                txtTvName.setVisibility(View.INVISIBLE);
                txtChooseTv.setVisibility(View.VISIBLE);
                txtChooseTv.setText("NO TVS CONNECTED");
            }
        }

    }

    /**
     * Registers the shared items for quick viewing on one frame. The frame list holds only
     * frameId, and each item becomes a picture entry named after its last path segment. A 200
     * answer passes the returned picture IDs and upload URL to uploadImage with an empty album ID,
     * which later shows up only in log lines; other codes and failures end without any message.
     */
    public void callViewOnApi(String frameId) {

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            ArrayList<String> frameIds = new ArrayList<>();
            frameIds.add(frameId);
            List<NewPictureRequest.PictureData> newPicture = new ArrayList<>();
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    File file = new File(arrayList.get(i));
                    NewPictureRequest.PictureData newPictureData = new NewPictureRequest.PictureData();
                    newPictureData.setName(file.getName());
                    newPicture.add(newPictureData);
                }
            }
            NewPictureRequest newPictureRequest = new NewPictureRequest();
            File[] fileToUpload = new File[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                fileToUpload[i] = new File(arrayList.get(i));
                this.totalFileLength += fileToUpload[i].length();
            }
            newPictureRequest.setAction("NewPicture");
            newPictureRequest.setMethod("quickview");
            newPictureRequest.setFrame_id(frameIds);
            newPictureRequest.setPictures(newPicture);

            RetrofitService retrofitService = RetrofitService.getInstance(mActivity);
            ApiInterface apiInterface = retrofitService.getApiInterface();
            Call<NewPictureResponse> call = apiInterface.newPictureRequest(newPictureRequest);
            call.enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                    if (response.code() == 200) {
                        String albumId =
                                "";
                        uploadImage(response.body(), albumId);
                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                }
            });
        } else CommonUtility.showNoInternetMessage(mActivity);
    }

    /**
     * Starts the per-item chain at index 0 only when the server returned at least one picture ID
     * and at least one item was shared; otherwise nothing is uploaded and the screen stays open.
     */
    private void uploadImage(NewPictureResponse newPictureResponse, String albumId) {
        if (newPictureResponse.getPicture_ids() != null && newPictureResponse.getPicture_ids().size() > 0) {
            if ((this.arrayList != null && this.arrayList.size() > 0) && (newPictureResponse.getPicture_ids() != null && newPictureResponse.getPicture_ids().size() > 0)) {
                CallOneByOne(newPictureResponse, 0, albumId);
            }
        }
    }

    /**
     * Uploads items strictly one after another: it decodes item pos through Glide, writes it as a
     * JPEG in the cache directory and calls callupload, whose success, or this target's
     * onLoadFailed, starts item pos + 1. Item pos is paired with picture ID pos, so both lists
     * must keep the same order. If the activity is no longer alive, the load is not started and
     * the chain stops.
     */
    private void CallOneByOne(NewPictureResponse newPictureResponse, int pos, String albumId) {

        if (UiHelper.isActivityAlive(ShareViaActivity.this))
            Glide.with(this)
                    .asBitmap()
                    .load(this.arrayList.get(pos))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //create a file to write bitmap data
                            File file = new File(getCacheDir(), System.currentTimeMillis() + "pos" + pos);
                            cacheFiles.add(file);
                            try {

                                file.createNewFile();

                                //Convert bitmap to byte array
                                Bitmap bitmap = resource;
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // Re-encodes whatever format was shared as a quality 80 JPEG; the
                                // upload sends these bytes, not the shared original.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                byte[] bitmapdata = bos.toByteArray();

                                //write the bytes in file
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(file);
                                } catch (FileNotFoundException e) {
                                    Log.e("Call New Album to", e.getMessage());
                                    e.printStackTrace();
                                    // A file that cannot be opened is handled like a failed load,
                                    // which logs and moves on to the next item.
                                    onLoadFailed(null);
                                    return;
                                }
                                try {
                                    fos.write(bitmapdata);
                                    fos.flush();
                                } catch (IOException e) {
                                    Log.e("Call New Album from", e.getMessage());
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The part is named "file" and wraps a ProgressRequestBody that
                                // reports to this activity's UploadCallbacks methods.
                                MultipartBody.Part multipartBody = createMultipartBody(file.getPath(), "file");
                                callupload(newPictureResponse, newPictureResponse.getUpload_url(), newPictureResponse.getPicture_ids().get(pos), multipartBody, pos,
                                        albumId);

                            } catch (Exception e) {
                                e.printStackTrace();
                                onLoadFailed(null);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Only the part after the first '$' of the picture ID is logged; for
                            // example "a$b" logs "b".
                            String uuid = newPictureResponse.getPicture_ids().get(pos);
                            if (uuid != null) {
                                String[] idParts = uuid.split("\\$");
                                if (idParts.length > 1) {
                                    Log.e(TAG, "Image failed to load! - uuid:" + idParts[1] + ", album_id:" + albumId);
                                }
                            }
                            // Advances by the picture ID count: with three IDs, a failure at pos 1
                            // moves to pos 2, and a failure at pos 2 finishes.
                            if (newPictureResponse.getPicture_ids().size() - 1 > pos) {
                                CallOneByOne(newPictureResponse, pos + 1, albumId);

                            } else {
                                // On finishing, "Finished" is shown; after 800 ms an analytics
                                // event records "View On", the overlay is hidden and the task
                                // closes.
                                txtUpload.setText("Finished");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("methodSelected", "View On");
                                        addAppEvent("PixoAppShareExtension", bundle);
                                        frmProgress.setVisibility(View.GONE);
                                        finishAffinity();
                                    }
                                }, 800);
                            }

                        }

                        // The bitmap is not kept beyond onResourceReady, so there is nothing to
                        // release here.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }


                    });

    }


    /**
     * Sends one item to the server's upload URL. The URL's query parameters move into a map, the
     * picture ID goes in the form field "key", and the file goes as a multipart part. Only 204
     * counts as success: it starts the next item or, after the last shared item, runs the same 800
     * ms finish as the failure path. Any other code only logs, and the chain stops with the screen
     * open. A transport failure hides the overlay and shows the no-internet message.
     */
    private void callupload(NewPictureResponse newPictureResponse, String url, String key,
                            MultipartBody.Part multipartbody, int pos, String albumId) {

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            // Split the upload URL into its base and its query parameters
            Uri uri = Uri.parse(url);
            // getQueryParameterNames returns a set; copying it into a list lets each name be read
            // by index below.
            Set<String> paramNames = uri.getQueryParameterNames();
            ArrayList<String> params = new ArrayList<>();
            for (String param : paramNames) {
                params.add(param);
            }
            String baseUrl = url.substring(0, url.indexOf("?") - 1);
            HashMap<String, RequestBody> stringRequestBodyHashMap = new HashMap<>();
            stringRequestBodyHashMap.put("key", getBody(key));
            Map<String, String> urlRest = new HashMap<>();
            // Example: a query of a=1&b=2 becomes the map {a=1, b=2}, with values decoded by
            // getQueryParameter.
            for (int j = 0; j < params.size(); j++) {
                urlRest.put(params.get(j), uri.getQueryParameter(params.get(j)));
            }

            Call<String> call = ApiInterface.callUploadImages(stringRequestBodyHashMap, multipartbody, baseUrl, urlRest);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 204) {
                        if ((arrayList != null && arrayList.size() > 0) && (newPictureResponse.getPicture_ids() != null && newPictureResponse.getPicture_ids().size() > 0)) {
                            // Advances by the shared item count: with two items, success at pos 0
                            // starts pos 1, and success at pos 1 finishes.
                            if (arrayList.size() - 1 > pos) {
                                CallOneByOne(newPictureResponse, pos + 1, albumId);
                            } else {
                                if (newPictureResponse.getPicture_ids().size() > 0) {
                                    txtUpload.setText("Finished");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("methodSelected", "View On");
                                            addAppEvent("PixoAppShareExtension", bundle);
                                            frmProgress.setVisibility(View.GONE);
                                            finishAffinity();
                                        }
                                    }, 800);
                                }
                            }
                        }
                        Log.e("Call", "Success");
                    } else {
                        Log.e("Call", "Failure");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("call onFailure", "" + t.getMessage());
                    frmProgress.setVisibility(View.GONE);
                    CommonUtility.showNoInternetMessage(mActivity);
                }
            });
        } else CommonUtility.showNoInternetMessage(mActivity);
    }

    @Override
    public void onProgressUpdate(long uploaded, int percentage) {

    }

    @Override
    public void onError() {
        Log.e("Call", "onError");
    }

    @Override
    public void onFinish() {
        Log.e("Call", "Upload Successfully");
    }

    /**
     * Runs as the UploadCallbacks start hook and shows the overlay only when it is not already
     * visible, so later items leave it as it is.
     */
    @Override
    public void uploadStart() {
        if (frmProgress.getVisibility() != View.VISIBLE) {
            frmProgress.setVisibility(View.VISIBLE);
        }
        Log.e("Call", "Upload started");
    }

    /**
     * Wraps the file at path in a ProgressRequestBody tied to this activity's callbacks and names
     * the part partName, using the file's own name, so the server receives the cache file name.
     */
    public MultipartBody.Part createMultipartBody(String path, String partName) {
        File file = new File(path);
        ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
        return MultipartBody.Part.createFormData(partName, file.getName(), fileBody);
    }

    /**
     * For request 111, an "id" extra runs View On for that frame ID instead of firstTV, and any
     * exception there is swallowed. For request 112, any result other than canceled closes the
     * task, so backing out returns to this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (data != null) {
                try {
                    if (data.getStringExtra("id") != null) {
                        callViewOnApi(data.getStringExtra("id"));
                    }
                } catch (Exception e) {

                }
            }
        }
        if (requestCode == 112) {
            if (resultCode != Activity.RESULT_CANCELED) {
                finishAffinity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes each cache JPEG recorded by CallOneByOne before the activity goes away; the
        // result of each delete is ignored.
        for (File cacheFile : cacheFiles) {
            cacheFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes the whole task stack before the default back handling runs.
        finishAffinity();
        super.onBackPressed();

    }

}
