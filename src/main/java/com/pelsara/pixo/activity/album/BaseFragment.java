/*
 * Provides subclasses with shared UI helpers (toasts, progress, keyboard hiding), multi-SDK
 * analytics logging and a multi-step album invite flow. sendInvite reads the album from Realm and
 * asks the server whether it exists. If the server has no such album, createNewAlbum registers it,
 * and then either importSourceAlbum or uploadFirstImage → uploadImage → callUpload runs before
 * sendEmailInvitationApi shares it. Each step is an enqueued Retrofit callback that starts the
 * next one only from its success branch. The album, invites, nonMember and fromSharedActivity
 * fields carry state between these callbacks, so sendInvite must store them before the chain
 * starts.
 */
package com.pelsara.pixo.activity.album;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.model.invite.SendInvitationResponse;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields below are written by sendInvite and read later by asynchronous callbacks. A second
 * sendInvite started before the first chain finishes overwrites them for both.
 */
public class BaseFragment extends Fragment {

    /**
     * Assigned in onCreate and null before it; the cast throws ClassCastException if the host
     * activity is not a BaseAppCompatActivity.
     */
    public BaseAppCompatActivity mActivity;
    protected boolean fromSharedActivity = false;
    protected boolean showSharedWithScreen = false;
    /**
     * Set to true once an SMS composer has been started; nothing in this class resets it.
     */
    protected boolean smsLaunched = false;
    /**
     * Loaded in sendInvite and reloaded by id in sendEmailInvitationApi; uploadImage and the
     * upload callback read this field rather than their parameters.
     */
    private Album album;
    private List<Invite> invites;
    /**
     * Chooses the members or non_members request field, and when true suppresses the success toast
     * and analytics event.
     */
    protected boolean nonMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseAppCompatActivity) getActivity();
        // Makes the framework call this fragment's options-menu callbacks, which subclasses can
        // override.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden on both pause and stop, so it is closed whichever lifecycle step
        // is reached first.
        UiHelper.hideKeyboard(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        UiHelper.hideKeyboard(mActivity);
    }

    public Toast toast(String message) {
        return UiHelper.toast(message);
    }

    public Toast toast(int id) {
        return UiHelper.toast(id);
    }

    public boolean isNetworkAvailable() {
        return UiHelper.isNetworkAvailable(mActivity);
    }

    public void startProgress(boolean useLoadingBackground) {
        UiHelper.startProgress(mActivity, useLoadingBackground);
    }

    public void stopProgress() {
        // stopProgress is called from network callbacks that may arrive after the fragment has
        // been detached; the isAdded check skips the UI call in that case.
        if (isAdded()) {
            UiHelper.stopProgress(mActivity);
        }
    }

    /**
     * Sends the same event name and bundle to the Facebook, Firebase and AppsFlyer loggers.
     */
    public void addAppEvent(String eventName, Bundle bundle){
        Log.d(getClass().getName(), "Logging event --- ##### " + eventName + " #####");

        AppEventsLogger.newLogger(mActivity).logEvent(eventName, bundle);
        FirebaseAnalytics.getInstance(mActivity).logEvent(eventName,bundle);
        Map<String, Object> conversionValues = new HashMap<>();
        // Values are read with getString, so any non-String entry in the bundle is put into the
        // map as null.
        for(String key : bundle.keySet()) {
            conversionValues.put(key, bundle.getString(key));
        }
        AppsFlyerLib.getInstance().logEvent(mActivity,eventName,conversionValues);

    }

    /**
     * Starts the invite flow. A missing local album or a network failure ends it with a toast. A
     * server reply listing no albums routes to creation, and a non-empty list goes straight to
     * sharing. For example, a local-only album goes sendInvite → createNewAlbum → upload or import
     * → sendEmailInvitationApi.
     */
    public void sendInvite(String id, List<Invite> invites, boolean nonMember, String albumType, boolean fromSharedActivity) {
        startProgress(false);
        Log.d(getClass().getSimpleName(), "Checking if album " + id + " exists");
        this.invites = invites;
        this.nonMember = nonMember;
        this.fromSharedActivity = fromSharedActivity;
        Realm realm = RealmManager.getRealm();
        album = realm.where(Album.class)
                .equalTo("id", id)
                .findFirst();
        // Without a local record there is nothing to create on the server, so the flow stops
        // before any network call.
        if(album == null){ stopProgress(); toast("Invite could not be sent"); return; }
        GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
        getAlbumRequest.setAction("GetAlbum");
        getAlbumRequest.setId(id);
        Call<CustomAlbumResponse> call = RetrofitService.getInstance(getContext()).getApiInterface().getAlbumId(getAlbumRequest);
        call.enqueue(new Callback<CustomAlbumResponse>() {
            @Override
            public void onResponse(Call<CustomAlbumResponse> call, Response<CustomAlbumResponse> response) {
                // A non-200 reply or a null body does nothing, which leaves the progress indicator
                // running.
                if(response.code() == 200 && response.body() != null){
                    if(response.body().getAlbums().isEmpty()){
                    // Album does not exist on the server yet, create it
                        Log.d(getClass().getSimpleName(), "Album" + id + " does not exist");
                        createNewAlbum(album);
                    } else {
                        // Only the first returned album is read, and its picture count is just
                        // logged.
                        int pictureCount = response.body().getAlbums().get(0).getPicture_count();
                        Log.d(getClass().getSimpleName(), "Album" + id + " exists - count = " + pictureCount);

                        // An album that already exists skips creation, and showSharedWithScreen is
                        // passed as true.
                        sendEmailInvitationApi(id, invites, true, albumType, fromSharedActivity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {
                Log.e(getClass().getSimpleName(), "" + t.getMessage());
                stopProgress();
                toast("Invite could not be sent");

            }
        });

    }

    /**
     * Copies the local name, description, type and local picture count into a SetAlbum request. On
     * a 200 reply it continues the chain according to the album type.
     */
    private void createNewAlbum(Album album){
        Log.d(getClass().getSimpleName(), "***CREATE ALBUM STARTING*** for " + album.getId());
        SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
        setAlbumRequest.setAction("SetAlbum");
        setAlbumRequest.setId(album.getId());
        setAlbumRequest.setName(album.getName());
        setAlbumRequest.setDescription(album.getDescription());
        setAlbumRequest.setType(album.getType());
        setAlbumRequest.setInitial_picture_count(album.getLocalPictureCount());

        Call<SetAlbumResponse> setAlbumResponse = RetrofitService.getInstance(getContext()).getApiInterface().SetAlbum(setAlbumRequest);
        setAlbumResponse.enqueue(new Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                if(response.code() == 200){
                    // LOCAL albums are backed by a device gallery bucket, so one picture is
                    // uploaded. Any other type asks the server to import from the album's picture
                    // source.
                    if(album.getType().equals("LOCAL")) {
                        uploadFirstImage(album);
                    }else{
                        importSourceAlbum(album);
                    }
                } else {
                    // A non-200 reply is only logged, so the flow stops here with progress still
                    // shown.
                    Log.e(getClass().getSimpleName(), "No Data");
                }
            }

            @Override
            public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                Log.e(getClass().getSimpleName(), "" + t.getMessage());
                stopProgress();
                toast("Invite could not be sent");

            }
        });
    }

    /**
     * Sends a NewPicture request with method import_album and the lookup id as the single source
     * album id. Once the server accepts it, sharing proceeds with an empty albumType.
     */
    private void importSourceAlbum(Album album){
        NewPictureRequest newPictureRequest = new NewPictureRequest();
        newPictureRequest.setAction("NewPicture");
        newPictureRequest.setMethod("import_album");
        newPictureRequest.setAlbum_id(album.getId());
        newPictureRequest.setSource(album.getPicture_source());
        newPictureRequest.setSource_album_ids(Collections.singletonList(album.getLookupId()));
        Call<NewPictureResponse> newPictureResponse = RetrofitService.getInstance(getContext()).getApiInterface().newPictureRequest(newPictureRequest);
        newPictureResponse.enqueue(new Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                if(response.code() == 200){
                    Log.d(getClass().getSimpleName(), "***IMPORT ALBUM STARTED*** for " + album.getId());
                    sendEmailInvitationApi(album.getId(), invites, true, "", fromSharedActivity);
                }
            }

            // A failure is ignored, so the flow ends with no toast and progress still shown.
            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Queries MediaStore for images in the bucket whose id equals the album's lookup id, newest
     * first. It registers one picture with the server and hands the server's reply to uploadImage.
     */
    private void uploadFirstImage(Album album) {
        NewPictureRequest newPictureRequest = new NewPictureRequest();
        newPictureRequest.setAction("NewPicture");
        newPictureRequest.setMethod("upload");
        newPictureRequest.setAlbum_id(album.getId());
        newPictureRequest.setSource("camera roll");
        NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
        Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        String selection = "bucket_id = ?";

        // The album's lookup id is used as the MediaStore bucket id.
        String[] selectionArgs = new String[]{String.valueOf(album.getLookupId())};

        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED +
                " DESC";
        Cursor cur = getContext().getContentResolver().query(
                EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder);
        int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int displayNameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        // Only the most recently modified picture of the bucket is used
        while (cur.moveToNext()) {
            String id = cur.getString(idColumn);
            // If the bucket has no images, the loop body never runs and a single PictureData with
            // no id or name is still sent.
            pictureData.setSourceid(id);
            pictureData.setName(cur.getString(displayNameColumn));
            Uri contentUri = Uri.withAppendedPath(EXTERNAL_CONTENT_URI,id);
            break;
        }
        cur.close();
        // The request always carries exactly one picture entry.
        newPictureRequest.setPictures(Collections.singletonList(pictureData));
        Call<NewPictureResponse> newPictureResponse = RetrofitService.getInstance(getContext()).getApiInterface().newPictureRequest(newPictureRequest);
        newPictureResponse.enqueue(new Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                if(response.code() == 200 ){
                    // The reply body supplies the upload URL and picture ids that callUpload
                    // needs.
                    uploadImage(response.body(),album.getId());
                }
            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {

            }
        });
    }

    public static MultipartBody.Part createMultipartBody(String imagePath, String imageParam) {
        File imageFile = new File(imagePath);
        RequestBody requestImage = RequestBody.create(MediaType.parse("image/*"), imageFile);
        return MultipartBody.Part.createFormData(imageParam, imageFile.getName(), requestImage);
    }

    /**
     * Never returns null. An invalid value, or any exception while building the body, yields an
     * empty-string body instead.
     */
    private static RequestBody getBody(String value) {
        RequestBody requestBody;
        try {
            if (CommonUtility.isValid(value))
                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), value);
            else
                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        } catch (Exception ex) {
            requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
        return requestBody;
    }

    /**
     * The bitmap comes from the album's thumbnail URL. It is re-encoded as JPEG into a cache file,
     * which is then uploaded with the first picture id from the NewPicture reply.
     */
    private void uploadImage(NewPictureResponse body, String albumID) {
        Glide.with(this)
                .asBitmap()
                .load(album.getThumbnailUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            Transition<? super Bitmap> transition) {
                        // The name is the current time in milliseconds followed by "pos", for
                        // example 12345pos, so repeated uploads get distinct cache files.
                        File file = new File(getContext().getCacheDir(), System.currentTimeMillis() + "pos");
                        try {
                            file.createNewFile();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The bitmap is compressed into memory at quality 80 first, and the
                            // resulting bytes are then written to the file in one call.
                            resource.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            byte[] bitmapdata = bos.toByteArray();

                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                fos.write(bitmapdata);
                                fos.flush();
                                fos.close();
                            } catch (FileNotFoundException e) {
                                Log.e(getClass().getSimpleName(), e.getMessage());
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                            }

                            MultipartBody.Part imageBody = createMultipartBody(file.getPath(), "file");
                            // Only the first picture id is used, which matches the single picture
                            // registered in uploadFirstImage.
                            callUpload(body, body.getUpload_url(), body.getPicture_ids().get(0), imageBody, albumID, file);

                        } catch (Exception e) {
                            // Any exception, including a detached fragment making getContext
                            // return null, ends the flow with progress stopped and a toast.
                            e.printStackTrace();
                            stopProgress();
                            toast("Invite could not be sent");
                        }

                    }

                    // A cleared load is ignored.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    // A failed thumbnail load is ignored, so the invite is never sent and progress
                    // stays shown.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }
                });
    }

    /**
     * Splits upload_url into a base URL and its query parameters, which are sent as a separate
     * map; pictureId goes in the form field "key" next to the file part. For a query "a=1&b=2"
     * the map is {a=1, b=2}. Only a 204 counts as success; on any other result the cache file is
     * kept and nothing is shared.
     */
    private void callUpload(NewPictureResponse body, String upload_url, String pictureId, MultipartBody.Part part, String albumID, File file) {
        // When offline, only a message is shown; progress is not stopped and the cache file is
        // kept.
        if (CommonUtility.isNetworkAvailable(getContext())) {
            String url = upload_url;
            Uri uri = Uri.parse(url);
            Set<String> args = uri.getQueryParameterNames();
            ArrayList<String> queries = new ArrayList<>(args);
            url = url.substring(0, url.indexOf("?") - 1);
            Call serviceCall;
            HashMap<String, RequestBody> hashData = new HashMap<>();

            // The picture id is sent as the multipart form field named key.
            hashData.put("key", getBody(pictureId));
            Map<String, String> map = new HashMap<>();
            // Each parameter name maps to its first value as returned by getQueryParameter, so a
            // repeated name keeps only its first value.
            for (int i = 0; i < queries.size(); i++) {
                map.put("" + queries.get(i), uri.getQueryParameter(queries.get(i)));
            }
            // The stripped URL, the query map and the form fields are sent together in one
            // multipart call.
            serviceCall = ApiInterface.callUploadImages(hashData, part, url, map);
            serviceCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 204) {
                        // The temporary JPEG is removed only after a successful upload. Sharing is
                        // then requested before the upload service is started.
                        file.delete();
                        sendEmailInvitationApi(album.getId(), invites, true, "", fromSharedActivity);
                        // The upload service receives this album id with method "invite".
                        startUploadService(album, "invite");
                        Log.e(getClass().getSimpleName(), "Success");
                    } else {
                        Log.e(getClass().getSimpleName(), "Failure");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // A network failure is only logged, with no toast and no progress change.
                    Log.e(getClass().getSimpleName(), "" + throwable.getMessage());
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(getContext());
        }
    }

    /**
     * Returns silently when the fragment has no context. Otherwise it starts UploadService with
     * album_id and method extras.
     */
    private void startUploadService(Album album, String method){
        if (getContext() == null) {
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("album_id",album.getId());
        intent.putExtra("method",method);
        context.startService(intent);
    }

    /**
     * nonMember decides whether the invites go in the members or the non-members field. Progress
     * stops on a 200 with a body or a failure; other replies leave it running.
     */
    public void sendEmailInvitationApi(String id, List<Invite> invites, Boolean showSharedWithScreen, String albumType, boolean fromSharedActivity) {
        // Stored before the network check, so the flag is updated even when no request is sent.
        this.showSharedWithScreen = showSharedWithScreen;
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SendEmailInvitationRequest sendEmailInvitationRequest = new SendEmailInvitationRequest();
            sendEmailInvitationRequest.setAction("ShareAlbum");
            sendEmailInvitationRequest.setId(id);

            if(nonMember){
                sendEmailInvitationRequest.setNon_members(invites);
            }else{
                sendEmailInvitationRequest.setMembers(invites);
            }
            // Built with mActivity rather than getContext, unlike the earlier steps.
            Call<SendInvitationResponse> sendInvitationResponse = RetrofitService.getInstance(mActivity).getApiInterface().sendEmailInvitation(sendEmailInvitationRequest);
            Log.e(getClass().getSimpleName(), "" + sendEmailInvitationRequest.toString());
            sendInvitationResponse.enqueue(new Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, Response<SendInvitationResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        stopProgress();
                        List<SendInvitationResponse.ResponseResult> responseResults = response.body().getResults();
                        if (responseResults != null) {
                                // The album is re-read by id. If it is missing or no longer valid,
                                // the method returns with progress already stopped and nothing
                                // shown.
                                Realm realm = RealmManager.getRealm();
                                album = realm.where(Album.class)
                                        .equalTo("id", id)
                                        .findFirst();
                                if(album == null || !album.isValid()){ return; }

                                /* Check if phone number is included in invite.  If yes, launch SMS Activity */
                                if(invites.stream()
                                         .anyMatch(invite -> invite.getPhone() != null && !invite.getPhone().isEmpty())){
                                    // count walks the invites in step with the results, so result
                                    // i is paired with invite i. An invite without a phone is
                                    // skipped but still uses up its result.
                                    int count = 0;
                                    for (SendInvitationResponse.ResponseResult userDetail : responseResults) {
                                        String inviteUrl = userDetail.getResult().getInvite_url();
                                        String message;
                                        // The upload and import paths pass "" as albumType, so
                                        // they always get the album-name message; only
                                        // PELSARA_LATEST uses the frame label.
                                        if(albumType.equals("PELSARA_LATEST")){
                                            message = "I invited you to send daily photos to my " + album.getPelsara_properties().getFrame_label() + " Pixo.\n\n" + inviteUrl;
                                        }else{
                                            message = "I invited you to view my " + album.getName() + " Pixo album.\n\n" +  inviteUrl;
                                        }

                                        if (invites.get(count).getPhone() == null || invites.get(count).getPhone().isEmpty()) {
                                            count++;
                                            continue;
                                        }
                                        // The character class keeps only digits and '+'. For
                                        // example, "+1 (555) 010-0000" becomes smsto:+15550100000.
                                        Uri uri = Uri.parse("smsto:" + invites.get(count).getPhone().replaceAll("[^\\+[0-9]]", ""));
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);

                                        // sms_body pre-fills the message text in the SMS app.
                                        smsIntent.putExtra("sms_body", message);
                                        count++;
                                        try {
                                            Log.e(getClass().getSimpleName(), "Start sending SMS...");
                                            // One composer is started for each phone invite, so
                                            // several may open one after another. A device with no
                                            // SMS handler only logs the error.
                                            startActivity(smsIntent);
                                            smsLaunched = true;
                                        } catch (ActivityNotFoundException ex) {
                                            Log.e(getClass().getSimpleName(), "Error sending SMS...", ex);
                                        }
                                    }
                                } else {

                                    // This branch runs only when no invite has a phone, so the
                                    // toast, analytics event and navigation below never happen
                                    // alongside SMS launches.
                                    if(!nonMember){
                                        /* Toast if adding member */
                                        if(invites.size() > 1){
                                            toast("Invites have been sent");
                                        }else{
                                            toast("Invite has been sent");
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("inviteType", "album");
                                        bundle.putString("inviteMethod", "friend");
                                        addAppEvent("PixoAppEventInvite",bundle);
                                    }

                                    // All internal callers pass true, so navigation then depends
                                    // only on fromSharedActivity.
                                    if (showSharedWithScreen) {
                                        if(fromSharedActivity) {
                                            // When the invite started from the shared screen,
                                            // finishing the activity returns the user to it.
                                            mActivity.finish();
                                        }else {
                                            // The bean carries only the album type, which is empty
                                            // on the upload and import paths.
                                            CustomAlbumResponse.AlbumsBean albumsBean = new CustomAlbumResponse.AlbumsBean();
                                            albumsBean.setType(albumType);
                                            UiHelper.startSharedWithActivity(mActivity, albumsBean, album.getId(), true);
                                        }
                                    }
                                }
                            }
                    }
                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {
                    Log.e(getClass().getSimpleName(), "" + t.getMessage());
                    stopProgress();
                    // A network failure stops progress and shows the same toast as the earlier
                    // steps.
                    toast("Invite could not be sent");

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

}
