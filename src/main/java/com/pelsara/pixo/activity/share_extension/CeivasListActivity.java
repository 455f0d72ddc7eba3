/*
 * Lets the user pick one or more albums from a list handed over in the launching intent, then
 * uploads the image paths also handed over to those albums. Tapping send posts a NewPicture
 * request that lists the file names and the selected album ids. On HTTP 200 the response's picture
 * ids and upload URL drive a sequential chain: CallOneByOne decodes the image at one position with
 * Glide and writes it as a JPEG cache file, then callupload posts that file, and a 204 reply moves
 * the chain to the next position. The chain shares arrayList, the response body and the position
 * index, so picture ids are paired with image paths purely by index. After the last upload the
 * activity returns result 111 and finishes, and onDestroy deletes the cache files.
 */
package com.pelsara.pixo.activity.share_extension;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.share_extension.PelsaraAlbumsData;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.PelsaraListAdapter;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CeivasListActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.rcv_tv)
    RecyclerView rcvTv;
    @BindView(R.id.txt_people_selected)
    TextView txtPeopleSelected;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.circularProgressbar)
    ProgressBar circularProgressbar;
    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.txt_upload)
    TextView txtUpload;
    @BindView(R.id.frm_progress)
    FrameLayout frmProgress;
    /**
     * Album list adapter; its selected ids feed both the upload request and the count in the
     * bottom selection bar.
     */
    PelsaraListAdapter pelsaraListAdapter;
    /**
     * Paths of the images to upload, read from the "image_data" extra and null when that extra is
     * absent. Position i is uploaded under picture id i from the server response, so the order
     * here must match the order of names sent in the request.
     */
    ArrayList<String> arrayList;
    /**
     * Albums read from the "album_data" extra and shown in the list when present.
     */
    ArrayList<PelsaraAlbumsData> pelsara_album;
    /**
     * JPEG files written to the cache directory for upload. They are deleted when the activity is
     * destroyed.
     */
    private final ArrayList<File> cacheFiles = new ArrayList<>();

    public static MultipartBody.Part createMultipartBody(String filePath, String partName) {
        File file = new File(filePath);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * Returns value as a multipart/form-data text body. When CommonUtility.isValid rejects the
     * value, or building the body throws, an empty body is returned instead, so the caller gets a
     * body rather than an exception.
     */
    private static RequestBody getBody(String value) {
        try {
            if (CommonUtility.isValid(value)) {
                return RequestBody.create(
                        MediaType.parse("multipart/form-data"), value);
            } else {
                return RequestBody.create(
                        MediaType.parse("multipart/form-data"), "");
            }
        } catch (Exception e) {
            return RequestBody.create(
                    MediaType.parse("multipart/form-data"), "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceivas_list);
        // Binding must come after setContentView because the views are looked up in the layout
        // inflated there.
        ButterKnife.bind(this);
        arrayList = getIntent().getStringArrayListExtra("image_data");
        llSearch.setVisibility(View.GONE);
        // The adapter subclass calls the base click handling first, so the selection is already
        // updated when setBottomView reads the new count.
        pelsaraListAdapter = new PelsaraListAdapter(mActivity) {
            @Override
            protected void onMainClick(PelsaraAlbumsData mdl, int pos) {
                super.onMainClick(mdl, pos);
                setBottomView();
            }
        };
        rcvTv.setAdapter(pelsaraListAdapter);
        // getParcelableArrayListExtra returns null when the extra is missing, which is why the
        // list is filled only when it is present.
        pelsara_album = getIntent().getParcelableArrayListExtra("album_data");

        if (pelsara_album != null)
            pelsaraListAdapter.addAll(pelsara_album);

    }

    /**
     * Back returns RESULT_CANCELED to the caller; send starts the upload flow.
     */
    @OnClick({R.id.btn_back_secondary, R.id.txt_send, R.id.frm_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.txt_send:
                callViewOnApi();
                break;
        }
    }

    /**
     * Builds one PictureData per image path that carries only the file name, e.g. a path ending in
     * /a.jpg gives "a.jpg". It sends these with the selected album ids. Only an HTTP 200 reply
     * starts the upload chain; other codes and transport failures do nothing visible. When the
     * device is offline, it shows a message and sends no request.
     */
    public void callViewOnApi() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            List<NewPictureRequest.PictureData> pictures = new ArrayList<>();
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    File file = new File(arrayList.get(i));
                    NewPictureRequest.PictureData picture = new NewPictureRequest.PictureData();
                    picture.setName(file.getName());
                    pictures.add(picture);
                }
            }
            NewPictureRequest request = new NewPictureRequest();
            request.setAction("NewPicture");
            request.setMethod("upload");
            request.setPictures(pictures);
            request.setAlbum_ids(pelsaraListAdapter.getSelectedSkills());
            ApiInterface apiService = RetrofitService.getInstance(mActivity).getApiInterface();

            Call<NewPictureResponse> call = apiService.newPictureRequest(request);
            call.enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, final Response<NewPictureResponse> response) {
                    switch (response.code()) {
                        case 200:
                            // The progress overlay is shown before the first image is decoded and
                            // is hidden only when the chain ends.
                            frmProgress.setVisibility(View.VISIBLE);
                            txtUpload.setText("Processing");
                            // An empty album id is passed down; it is used only in log lines.
                            uploadImage(response.body(), "");
                            break;
                    }

                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Starts the chain at position 0 only when the server returned at least one picture id and
     * there is at least one local path.
     */
    private void uploadImage(NewPictureResponse body, String albumId) {
        if (body.getPicture_ids() != null && body.getPicture_ids().size() > 0 && arrayList.size() > 0) {

            if (body.getPicture_ids().size() > 0) {
                CallOneByOne(body, 0, albumId);
            }
        }
    }

    /**
     * Handles the image at pos and then either recurses to pos + 1 or ends the flow. A decode
     * success writes the file and hands it to callupload; a decode failure logs and moves on
     * directly. Nothing happens when the activity is no longer alive, which also stops the chain.
     */
    private void CallOneByOne(NewPictureResponse body, int pos, String albumid) {

        if (UiHelper.isActivityAlive(this)) {
            Glide.with(this)
                    .asBitmap()
                    .load(arrayList.get(pos))
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }


                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The picture id is split on "$" and the second piece is logged, e.g.
                            // "abc$123" logs uuid 123; an id without "$" logs nothing.
                            String pictureId = body.getPicture_ids().get(pos);
                            if (pictureId != null) {
                                String[] uids = pictureId.split("\\$");
                                if (uids.length > 1) {
                                    String uid = uids[1];
                                    Log.e(TAG, "Image failed to load! - uuid:" + uid + ", album_id:" + albumid);
                                }
                            }
                            // The failure path advances by picture-id count. With 3 ids, a failure
                            // at pos 1 continues with pos 2, and a failure at pos 2 ends the flow.
                            if (body.getPicture_ids().size() - 1 > pos) {
                                CallOneByOne(body, pos + 1, albumid);
                            } else {
                                txtUpload.setText("Finished");
                                // After 800 ms it records the "View On" event, hides the overlay
                                // and calls finishAffinity, which also finishes the activities
                                // below this one in the task that share its affinity.
                                new Handler().postDelayed(new Runnable() {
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

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {

                                // The name is the current time in milliseconds plus "pos" plus the
                                // index, e.g. 1234pos2. It is added to cacheFiles before it is
                                // created, so onDestroy removes it even if a later step fails.
                                File f = new File(getCacheDir(), System.currentTimeMillis() + "" + "pos" + pos);
                                cacheFiles.add(f);
                                f.createNewFile();
                                //Convert bitmap to byte array
                                Bitmap bitmap = resource;
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // The bitmap is re-encoded as JPEG at quality 80 in memory before
                                // being written, so the uploaded bytes differ from the source
                                // file.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                byte[] bitmapdata = bos.toByteArray();

                                //write the bytes in file
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(f);
                                } catch (FileNotFoundException e) {
                                    Log.e("Call New Album to", e.getMessage());
                                    e.printStackTrace();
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
                                MultipartBody.Part imgpart = createMultipartBody(f.getPath(), "file");
                                // The picture id at the same pos is sent as the upload key, which
                                // is what pairs each server id with its local image.
                                callupload(body, body.getUpload_url(), body.getPicture_ids().get(pos), imgpart, pos, albumid);

                            } catch (Exception e) {
                                e.printStackTrace();
                                onLoadFailed(null);
                            }
                        }
                    });

        }
    }

    /**
     * Uploads one prepared image part. The upload URL is split: its query parameters become
     * request headers, and the picture id goes in a form field named "key". For example, a URL
     * ending in ?x=1&y=2 yields the headers x=1 and y=2.
     */
    private void callupload(NewPictureResponse body, String upload_url, String key, MultipartBody.Part part, final int pos, String albumid) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            Uri uri = Uri.parse(upload_url);
            // Uri returns decoded names, and duplicates collapse to one; getQueryParameter then
            // returns the first value for that name.
            Set<String> names = uri.getQueryParameterNames();
            ArrayList<String> paramNames = new ArrayList<>();
            for (String n : names) {
                paramNames.add(n);
            }
            // Base URL without the character before "?" and the query string
            String baseUrl = upload_url.substring(0, upload_url.indexOf("?") - 1);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("key", getBody(key));
            Map<String, String> header = new HashMap<>();
            for (int i = 0; i < paramNames.size(); i++) {
                header.put(paramNames.get(i), uri.getQueryParameter(paramNames.get(i)));
            }
            Call<String> call = ApiInterface.callUploadImages(map, part, baseUrl, header);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // Only 204 counts as success. It continues with pos + 1 while arrayList has
                    // more entries; otherwise it ends the flow. Any other code only logs, and the
                    // chain stops there.
                    if (response.code() == 204) {
                        if (arrayList.size() > 0 && body.getPicture_ids().size() > 0) {
                            if (arrayList.size() - 1 > pos) {
                                CallOneByOne(body, pos + 1, albumid);
                            } else if (body.getPicture_ids().size() > 0) {
                                txtUpload.setText("Finished");
                                // After 800 ms it posts an album refresh event, records the "SEND
                                // TO DAILIES" event, hides the overlay, and finishes with result
                                // code 111 for the caller.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        EventBus.getDefault().post(new EventBusAlbumRefresh());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("methodSelected", "SEND TO DAILIES");
                                        addAppEvent("PixoAppShareExtension", bundle);
                                        frmProgress.setVisibility(View.GONE);
                                        Intent intent = new Intent();
                                        setResult(111, intent);
                                        finish();
                                    }

                                }, 800);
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
                    // A transport failure hides the overlay, shows the no-internet message and
                    // stops the chain at this position.
                    frmProgress.setVisibility(View.GONE);
                    CommonUtility.showNoInternetMessage(mActivity);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes every JPEG written by CallOneByOne during this activity's life; the results of
        // delete are ignored.
        for (File cacheFile : cacheFiles) {
            cacheFile.delete();
        }
        super.onDestroy();
    }

    /**
     * Shows the bottom bar while at least one album is selected, with matching wording: 1 gives "1
     * DAILY is selected" and 3 gives "3 DAILIES are selected". It hides the bar when nothing is
     * selected.
     */
    private void setBottomView() {
        if (pelsaraListAdapter != null && pelsaraListAdapter.getSelectedSkills().size() > 0) {
            frmSelected.setVisibility(View.VISIBLE);
            if (pelsaraListAdapter.getSelectedSkills().size() > 1) {
                txtPeopleSelected.setText(pelsaraListAdapter.getSelectedSkills().size() + " DAILIES are selected");
            } else {
                txtPeopleSelected.setText(pelsaraListAdapter.getSelectedSkills().size() + " DAILY is selected");
            }

        } else {
            frmSelected.setVisibility(View.GONE);
        }
    }


}
