/*
 * Lets the user pick one or more albums for the images whose paths arrive in the "image_data"
 * intent extra, then uploads those images into the chosen albums. loadAlbums fills the adapter
 * from AlbumController, the search box filters it, and each tap on an album refreshes the
 * selection bar. Tapping that bar makes callViewOnApi register the pictures, and the server
 * replies with picture ids and an upload URL. CallOneByOne then re-encodes one image into the
 * cache and callupload posts it; each success starts the next index, so uploads run strictly one
 * after another. After the last image the activity shows "Finished" and closes 800 ms later.
 */
package com.pelsara.pixo.activity.share_extension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.AlbumListAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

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

import retrofit2.Call;

public class AlbumsListActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcv_tv)
    RecyclerView rcvTv;
    @BindView(R.id.txt_people_selected)
    TextView txtPeopleSelected;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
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
    AlbumListAdapter albumListAdapter;

    /**
     * Local image paths from the intent; index i is paired with the i-th picture id in the server
     * response, and both CallOneByOne and callupload read it by position. It is null when the
     * extra is absent, which callViewOnApi checks for.
     */
    ArrayList<String> arrayList;
    /**
     * JPEG files written to the cache directory for upload. They are deleted when the activity is
     * destroyed.
     */
    private final ArrayList<File> cacheFiles = new ArrayList<>();

    private static final String TAG = "AlbumsListActivity";

    /**
     * Wraps a string as a multipart/form-data part. When CommonUtility.isValid rejects the string,
     * or creating the body throws, an empty body is returned instead, so the caller always gets a
     * part to put in the map.
     */
    private static RequestBody getBody(String body) {
        try {
            if (CommonUtility.isValid(body)) {
                return RequestBody.create(MediaType.parse("multipart/form-data"), body);
            } else {
                return RequestBody.create(MediaType.parse("multipart/form-data"), "");
            }

        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceivas_list);
        ButterKnife.bind(this);
        txtTitle.setText("Albums");
        txtSend.setText("ADD");
        edtSearch.setHint("Search Album");


        // Read before the adapter is built, so the paths are in place before any upload can be
        // started from the selection bar.
        arrayList = getIntent().getStringArrayListExtra("image_data");
        // The adapter's own click handling runs first, so the selection that setBottomView reads
        // already includes this tap.
        albumListAdapter = new AlbumListAdapter(mActivity) {
            @Override
            protected void onMainClick(Album album, int position) {
                super.onMainClick(album, position);
                setBottomView();
            }
        };
        rcvTv.setAdapter(albumListAdapter);


        // Asynchronous: albums reach the adapter later, through the controller callback, so the
        // adapter must be set on the list first.
        loadAlbums();

        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An emptied box resets the filter with "" to show every album; any other text is
                // lowercased before it is passed to filter.
                if (s.length() == 0) {
                    if (albumListAdapter != null) {
                        albumListAdapter.filter("");
                    }

                } else {
                    String query = edtSearch.getText().toString().toLowerCase();
                    if (albumListAdapter != null) {
                        albumListAdapter.filter(query);
                    }

                }
            }
        });
    }

    @OnClick({R.id.btn_back_secondary, R.id.frm_selected})
    public void onViewClicked(View view) {
        // Back returns RESULT_CANCELED with an empty intent; the selection bar starts the upload
        // flow.
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.frm_selected:
                callViewOnApi();
                break;
        }
    }

    private void loadAlbums() {
        Log.d(TAG, "loadAlbums()");

        final AlbumController controller = AlbumController.getInstance(this);
        // The flag is set on the shared controller instance before the fetch is issued.
        controller.setRefresh(true);
        controller.getWihoutPelsaraAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Only an error-free AlbumResponse carrying Realm results is used; other
                // successful responses are ignored, and errors are routed to onFailure, which only
                // logs them.
                if (!response.isError() && response instanceof Album.AlbumResponse &&
                        response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {

                    try {

                        RealmResults<Album> albumRealmResults = ((Album.AlbumResponse) response).getList();
                        ArrayList<Album> albumArrayList = new ArrayList<>();
                        // Copies the Realm results into a plain list before handing them to the
                        // adapter; an empty result leaves the adapter unchanged.
                        albumArrayList.addAll(albumRealmResults);
                        if (albumArrayList.size() > 0) {
                            albumListAdapter.addAllNew(albumArrayList);
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "error handling albums response", ex);
                    }
                } else if (response.isError()) {
                    onFailure(response);
                }

            }

            @Override
            public void onFailure(Response response) {
                Log.w(TAG, getString(R.string.w_cannot_load, "Album List", response.getMessage()));
            }
        });
    }

    /**
     * partName becomes the form field name, and the file's own name becomes the filename sent.
     */
    public static MultipartBody.Part createMultipartBody(String filePath, String partName) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }


    public void callViewOnApi() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            // Each picture is described only by its file name, in arrayList order, so the ids in
            // the response can be matched back to paths by index.
            List<NewPictureRequest.PictureData> pictureDataList = new ArrayList<>();
            if (arrayList!= null && arrayList.size() > 0) {
                for (int index = 0; index < arrayList.size(); index++) {
                    Log.d(TAG, "Image path = "+arrayList.get(index));
                    File imageFile = new File(arrayList.get(index));
                    NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
                    pictureData.setName(imageFile.getName());
                    pictureDataList.add(pictureData);
                }
            }


            NewPictureRequest newPictureRequest = new NewPictureRequest();
            newPictureRequest.setAction("NewPicture");
            newPictureRequest.setMethod("upload");
            newPictureRequest.setPictures(pictureDataList);
            // The albums to upload into are whatever the adapter currently has selected.
            newPictureRequest.setAlbum_ids(albumListAdapter.getSelectedSkills());

            RetrofitService.
                    getInstance(mActivity).
                    getApiInterface()
                    .newPictureRequest(newPictureRequest)
                    .enqueue(new retrofit2.Callback<NewPictureResponse>() {
                        @Override
                        public void onResponse(Call<NewPictureResponse> call, retrofit2.Response<NewPictureResponse> response) {
                            // Only HTTP 200 starts the upload; any other status or a network
                            // failure leaves the screen as it is, with no message.
                            if (response.code() == 200) {
                                frmProgress.setVisibility(View.VISIBLE);
                                txtUpload.setText("Processing");
                                uploadImage(response.body(), "");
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

    private void uploadImage(NewPictureResponse body, String albumId) {
        // Uploading starts at index 0 only when the server returned at least one picture id and
        // there is at least one path.
        if (body.getPicture_ids() != null && body.getPicture_ids().size() > 0) {
            if (arrayList.size() > 0 && body.getPicture_ids().size() > 0)
                CallOneByOne(body, 0, albumId);
        }
    }

    /**
     * Handles the image at position, and its callbacks carry the chain on to position + 1. Nothing
     * happens once UiHelper reports that the activity is no longer alive, which ends the chain.
     */
    private void CallOneByOne(NewPictureResponse body, int position, String albumid) {
        if(UiHelper.isActivityAlive(this)) {
            Glide.with(this)
                    .asBitmap().load(arrayList.get(position))
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            // The name is the current millisecond count, then "pos", then the
                            // index. The file is recorded before anything is written, so onDestroy
                            // deletes it even if writing fails.
                            File file = new File(getCacheDir(), System.currentTimeMillis() + "pos" + position);
                            cacheFiles.add(file);
                            try {
                                file.createNewFile();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Every image is re-encoded as JPEG at quality 80, whatever its
                                // source format, and the encoded bytes are held in memory before
                                // being written.
                                resource.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                byte[] bitmapdata = stream.toByteArray();

                                //write the bytes in file
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(file);
                                } catch (FileNotFoundException e) {

                                    Log.e("Call New Album to", e.getMessage());
                                    e.printStackTrace();
                                    // Skipped like an image that failed to load, so the chain goes on.
                                    onLoadFailed(null);
                                    return;
                                }
                                try {
                                    fos.write(bitmapdata);
                                    fos.flush();
                                } catch (IOException e) {
                                    // A write error is only logged; the upload below still sends
                                    // whatever reached the file.
                                    Log.e("Call New Album from", e.getMessage());
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }


                                MultipartBody.Part filePart = createMultipartBody(file.getPath(), "file");

                                // The picture id is taken at the same index as the path, so the
                                // i-th image is uploaded under the i-th id.
                                callupload(body, body.getUpload_url(), body.getPicture_ids().get(position), filePart, position, albumid);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any other exception is handled like a failed image load, so the
                                // chain skips this image and moves on.
                                onLoadFailed(null);
                            }
                        }


                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The id is split on "$" and the second field is logged as the uuid;
                            // for example "a$b" gives ["a", "b"] and logs "b". An id without "$"
                            // is not logged.
                            String pictureId = body.getPicture_ids().get(position);
                            if (pictureId != null) {
                                String[] idArr = pictureId.split("\\$");
                                if (idArr.length > 1)
                                    Log.e(TAG, "Image failed to load! - uuid:" + idArr[1] + ", album_id:" + albumid);
                            }
                            // Here the end is decided by the picture id count. For example, with 3
                            // ids, position 1 goes on to 2 and position 2 finishes. This ending
                            // records a "View On" event and calls finishAffinity, which closes the
                            // whole task without setting a result.
                            if (body.getPicture_ids().size() - 1 > position)
                                CallOneByOne(body, position + 1, albumid);
                            else {
                                txtUpload.setText("Finished");
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                          bundle.putString("methodSelected", "View On");
                                        addAppEvent("PixoAppShareExtension",bundle);

                                        frmProgress.setVisibility(View.GONE);
                                        finishAffinity();
                                    }
                                };
                                // The 800 ms delay keeps "Finished" on screen before the overlay
                                // is hidden.
                                handler.postDelayed(r, 800);
                            }

                        }
                    });
        }
    }


    /**
     * Splits the upload URL into a base and its query parameters, then posts the file with form
     * field "key" set to the picture id. A 204 reply either uploads the next image or ends the
     * flow.
     */
    private void callupload(NewPictureResponse body, String upload_url, String pictureId, MultipartBody.Part filePart, int position, String albumid) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            Uri uri = Uri.parse(upload_url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            ArrayList<String> queryKey = new ArrayList<>();
            for (String key : queryParameterNames) {
                queryKey.add(key);
            }
            String base_url = upload_url.substring(0, upload_url.indexOf("?") - 1);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("key", getBody(pictureId));
            Map<String, String> queryMap = new HashMap<>();

            // Each query parameter is copied into queryMap so that it is sent again as a query;
            // Uri.getQueryParameter keeps only the first value of a repeated name.
            for (int i = 0; i < queryKey.size(); i++) {
                String value = uri.getQueryParameter(queryKey.get(i));
                queryMap.put(queryKey.get(i), value);
            }

            Call<String> call = ApiInterface.callUploadImages(map, filePart, base_url, queryMap);
            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // Only 204 counts as success. Any other status just logs "Failure", which
                    // stops the chain and leaves the progress overlay showing.
                    if (response.code() == 204) {
                        if (arrayList.size() > 0 && body.getPicture_ids().size() > 0) {


                            // Here the next index is chosen by the number of paths. For example,
                            // with 2 paths, position 0 goes on to 1 and position 1 finishes.
                            if (arrayList.size() - 1 > position) {
                                CallOneByOne(body, position + 1, albumid);
                            } else {

                                if (body.getPicture_ids().size() > 0) {
                                    txtUpload.setText("Finished");
                                    Handler handler = new Handler(Looper.getMainLooper());

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("methodSelected", "ADD TO ALBUM");
                                            addAppEvent("PixoAppShareExtension",bundle);


                                            frmProgress.setVisibility(View.GONE);
                                            Intent intent = new Intent();
                                            // Result code 112 with an empty intent tells the
                                            // caller the images were added, unlike the
                                            // load-failure ending, which closes the task instead.
                                            setResult(112, intent);
                                            finish();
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
                    // A transport failure hides the overlay and shows the no-internet message; the
                    // remaining images are never tried.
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
        // Deletes every cache file this activity created, whether or not its upload finished; the
        // result of delete is ignored.
        for (File cacheFile : cacheFiles) {
            cacheFile.delete();
        }
        super.onDestroy();
    }

    /**
     * Shows the bar only while at least one album is selected, with singular or plural wording: 1
     * gives "1 album is selected" and 3 gives "3 albums are selected".
     */
    private void setBottomView() {
        if (albumListAdapter != null && albumListAdapter.getSelectedSkills().size() > 0) {
            frmSelected.setVisibility(View.VISIBLE);
            if (albumListAdapter.getSelectedSkills().size() > 1) {
                txtPeopleSelected.setText(albumListAdapter.getSelectedSkills().size() + " albums are selected");
            } else {
                txtPeopleSelected.setText(albumListAdapter.getSelectedSkills().size() + " album is selected");
            }
        } else {
            frmSelected.setVisibility(View.GONE);
        }

    }
}
