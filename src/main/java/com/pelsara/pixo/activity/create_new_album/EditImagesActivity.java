/*
 * Shows the pictures of one album, taken from the "album_data" intent extra, and lets the user
 * select pictures to delete or share, or add new images to the album. onStart loads the album
 * through AlbumController into the adapter; in selection mode, taps update the delete and share
 * bar. Images picked elsewhere arrive as an EventEditImages. Confirming them sends a NewPicture
 * request, whose reply gives picture ids and an upload URL, and the images are then compressed and
 * uploaded one at a time. Deletion likewise chains one request per selected uuid. After the last
 * item, both chains post EventBusAlbumRefresh and finish.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventEditImages;
import com.pelsara.pixo.activity.model.Model_images;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumSelectImageAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class EditImagesActivity extends BaseActivity {
    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.txt_sources)
    TextView txtSources;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.img_optiom)
    ImageView imgOptiom;
    @BindView(R.id.txt_select)
    TextView txtSelect;
    @BindView(R.id.rcv_photos)
    RecyclerView rcvPhotos;
    @BindView(R.id.txt_camera_roll)
    TextView txtCameraRoll;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_bottom)
    FrameLayout frmBottom;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.txt_upload_title)
    TextView txtUploadTitle;
    @BindView(R.id.frm_bottom_upload)
    FrameLayout frmBottomUpload;
    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;
    CreateAlbumSelectImageAdapter imageAdapter;
    /**
     * Fixed to the name "gallery" and handed to the camera roll screen when adding images.
     */
    SourcesData.Source source;
    /**
     * onStart loads pictures only when this is non-null.
     */
    CustomAlbumResponse.AlbumsBean album;
    /**
     * Stays null until the first load completes; picked images are merged into it only after that.
     */
    ArrayList<Model_images> all_images;
    String TAG = "EditImagesActivity";
    /**
     * Local paths from the last EventEditImages. Index i is uploaded under the i-th picture id of
     * the NewPicture reply.
     */
    ArrayList<String> selectedImagesList;
    // Picasso keeps targets weakly, so pending share loads are held here until they finish.
    ArrayList<Target> shareTargets = new ArrayList<>();
    @BindView(R.id.txt_title)
    TextView txtTitle;
    Context mContext;

    /**
     * Wraps the file at path as a form part with the given field name and the file's own name as
     * filename. For example, "/cache/123pos0" with name "file" gives field "file" and filename
     * "123pos0".
     */
    public static MultipartBody.Part createMultipartBody(String path, String name) {
        File mFile = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mFile);
        return MultipartBody.Part.createFormData(name, mFile.getName(), requestFile);
    }

    /**
     * Builds a text form part. Any value that CommonUtility.isValid rejects, or any exception
     * thrown while building, yields an empty body instead.
     */
    private static RequestBody getBody(String property) {
        try {
            if (CommonUtility.isValid(property))
                return RequestBody.create(MediaType.parse("multipart/form-data"), property);
            else
                return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_images);
        // Fields must be bound before anything below touches the views.
        ButterKnife.bind(this);
        mContext = this;
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        source = new SourcesData.Source();
        source.setName("gallery");
        album = getIntent().getParcelableExtra("album_data");

        // Delete and share start disabled; setBottomView turns them on once something is selected.
        imgDelete.setClickable(false);
        imgShare.setClickable(false);

        imageAdapter = new CreateAlbumSelectImageAdapter(mContext, "edit") {
            @Override
            protected void onMainClick(Model_images bean, int position) {
                super.onMainClick(bean, position);
                // In selection mode a tap toggles selection, otherwise it opens the picture
                if (imgCancel.getVisibility() == View.VISIBLE) {
                    imageAdapter.setRefreshnew("camera");
                    setBottomView();
                } else {
                    UiHelper.startEditAlbumParticularImageAcivity(EditImagesActivity.this, album, bean);
                }
            }
        };
        rcvPhotos.setAdapter(imageAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so coming back from the single-image or
        // camera roll screens reloads the list.
        if (album != null)
            loadPictures(album.getId());
    }

    private void loadPictures(String album_id) {
        Log.d(TAG, "loadPictures(" + album_id + ")");
        AlbumController controller = AlbumController.getInstance(EditImagesActivity.this);
        controller.setRefresh(true);
        controller.getPictures(new Callback() {
            @Override
            public void onCompletion(Response response) {
                Log.d(TAG, "pictures:" + response.toString());
                try {
                    // A reply of another type throws here, and the catch below only logs it,
                    // leaving the list unchanged.
                    Picture.PictureResponse pictureResponse = (Picture.PictureResponse) response;
                    RealmResults<Picture> pictures = pictureResponse.getList();
                    Log.d(TAG, "pictures.size()= " + pictures.size());
                    all_images = new ArrayList<>();
                    for (int i = 0; i < pictures.size(); i++) {
                        Model_images model_images = new Model_images();
                        model_images.setUuid(pictures.get(i).getUuid());
                        // Each entry keeps the uuid, and its path is a 500 by 500 image URL built
                        // from that uuid.
                        model_images.setImg_path(Image.getImageURL(pictures.get(i).getUuid(), 500, 500));
                        all_images.add(model_images);
                    }
                    // Pinterest albums count boards: 3 items gives "Pinterest | 3 BOARDS", while 1
                    // or 0 gives "BOARD". Other albums read like "Trip | 5 photos".
                    if (album.getPicture_source() != null && album.getPicture_source().equalsIgnoreCase("Pinterest")) {
                        if (all_images.size() > 1)
                            txtCameraRoll.setText(album.getPicture_source() + " | " + all_images.size() + " BOARDS");
                        else
                            txtCameraRoll.setText(album.getPicture_source() + " | " + all_images.size() + " BOARD");
                    } else {
                        txtCameraRoll.setText(album.getName() + " | " + all_images.size() + " photos");
                    }
                    txtSources.setText(album.getPicture_source());
                    // Clearing before adding makes a reload replace the list instead of appending
                    // to it.
                    imageAdapter.clear();
                    imageAdapter.addAll(all_images);
                } catch (Exception e) {
                    Log.e(TAG, "error parsing pictures", e);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.e(TAG, "failed getting pictures for album: " + response.toString());
                // A 403 is treated as an ended session and sends the user to login.
                if (response.getResponseCode() == 403) {
                    UiHelper.startLoginActivity(EditImagesActivity.this, false);
                }
            }
        }, album_id);
    }

    /**
     * One handler serves all eight ids and switches on the clicked view's id.
     */
    @OnClick({R.id.btn_back_secondary, R.id.img_add, R.id.img_cancel, R.id.img_optiom, R.id.txt_select, R.id.frm_selected, R.id.img_delete, R.id.img_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.img_add:
                UiHelper.startCameraRollActivity(EditImagesActivity.this, source, "edit");
                break;
            case R.id.img_cancel:
                finish();
                frmBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.img_optiom:
                // Enters selection mode. Making imgCancel visible is what makes onMainClick toggle
                // selection instead of opening the picture.
                imgOptiom.setVisibility(View.GONE);
                txtSelect.setVisibility(View.GONE);
                imgCancel.setVisibility(View.VISIBLE);
                frmBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_select:
                imgOptiom.setVisibility(View.GONE);
                txtSelect.setVisibility(View.GONE);
                imgCancel.setVisibility(View.VISIBLE);
                frmBottom.setVisibility(View.VISIBLE);
                break;
            // Starts the upload: the confirm panel gives way to the progress panel until the chain
            // ends or reports a failure.
            case R.id.frm_selected:
                frmSelected.setVisibility(View.GONE);
                frmBottomUpload.setVisibility(View.VISIBLE);
                callNewPictureApi(album.getId());
                break;
            case R.id.img_delete:
                showDeleteImageDialog();
                break;
            case R.id.img_share:
                ShareImage();
                break;
        }
    }

    /**
     * With one or more selected images, delete and share are fully opaque and clickable; with
     * none, they are half transparent and ignore taps.
     */
    private void setBottomView() {
        if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {
            imgDelete.setAlpha(1.0f);
            imgShare.setAlpha(1.0f);
            imgDelete.setClickable(true);
            imgShare.setClickable(true);
        } else {
            imgDelete.setAlpha(0.5f);
            imgShare.setAlpha(0.5f);
            imgDelete.setClickable(false);
            imgShare.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private void showDeleteImageDialog() {
        String msg = "";
        // The wording follows the count: 2 gives "delete 2 images", 1 gives "delete 1 image".
        if (imageAdapter.getSelectedImages().size() > 1)
            msg = "Do you want to delete " + imageAdapter.getSelectedImages().size() + " images from the album?";
        else
            msg = "Do you want to delete " + imageAdapter.getSelectedImages().size() + " image from the album?";
        UiHelper.showCustomDialogWith(EditImagesActivity.this,
                "Delete Confirmation",
                msg,
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the delete chain, at index 0; the
                        // negative button does nothing.
                        CallDeleteOneByOne(album.getId(), 0);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
                , false);
    }

    /**
     * Starts deleting at position pos of the adapter's selected uuids, always under the album's
     * own id.
     */
    private void CallDeleteOneByOne(String id, int pos) {
        callDeleteImagesApi(album.getId(), imageAdapter.getSelectedUUID().get(pos), pos);

    }

    /**
     * Reloads on any refresh event, including the one posted by this screen's own chains just
     * before it finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbumRefresh event) {
        loadPictures(album.getId());
    }

    // Deletes the selected pictures one after another, chaining each request on the previous success
    private void callDeleteImagesApi(String id, String uuid, int pos) {
        // When offline, no request is made and only the no-internet message is shown.
        if (CommonUtility.isNetworkAvailable(EditImagesActivity.this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("DeletePicture");
            setAlbumRequest.setAlbum_id(id);
            setAlbumRequest.setUuid(uuid);
            Call<SetAlbumResponse> call = RetrofitService.getInstance(EditImagesActivity.this).getApiInterface().SetAlbum(setAlbumRequest);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // With 3 selected: pos 0 succeeds and 2 > 0 goes to pos 1, then 2 > 1 goes to
                    // pos 2, then 2 > 2 fails, so the screen posts a refresh and finishes. Any
                    // other code ends the chain at that item.
                    if (response.code() == 200 && imageAdapter.getSelectedUUID().size() > 0) {
                        if (imageAdapter.getSelectedUUID().size() - 1 > pos)
                            callDeleteImagesApi(album.getId(), imageAdapter.getSelectedUUID().get(pos + 1), pos + 1);
                        else {
                            EventBus.getDefault().post(new EventBusAlbumRefresh());
                            finish();
                        }

                    }


                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(EditImagesActivity.this);
        }
    }

    /**
     * Loads each selected path with Picasso and saves it as a local bitmap URI. Once every load
     * has ended, it sends all collected URIs in a single ACTION_SEND_MULTIPLE intent.
     */
    private void ShareImage() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        final ArrayList<Uri> files = new ArrayList<Uri>();
        // The count sits in a one-element array so the anonymous targets can decrement it. With 3
        // selected it starts at 3, and the third finished load starts the share.
        final int[] pending = {imageAdapter.getSelectedImages().size()};
        for (String path : imageAdapter.getSelectedImages()) {
            Picasso.with(this)
                    .load(path)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            files.add(UiHelper.getLocalBitmapUri(bitmap, EditImagesActivity.this));
                            startShareWhenDone(shareIntent, files, pending);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // Failed loads still count down, so a bad image is left out instead of
                            // holding up the share.
                            startShareWhenDone(shareIntent, files, pending);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            shareTargets.add(this);
                        }
                    });
        }
    }

    /**
     * Only the call that brings the count to zero adds the URIs and launches the chooser. It also
     * releases the held targets.
     */
    private void startShareWhenDone(Intent shareIntent, ArrayList<Uri> files, int[] pending) {
        if (--pending[0] == 0) {
            shareTargets.clear();
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(shareIntent);
        }
    }

    /**
     * Restores the confirm panel so the user can start the upload again.
     */
    private void showUploadFailed() {
        frmBottomUpload.setVisibility(View.GONE);
        frmSelected.setVisibility(View.VISIBLE);
        Toast.makeText(EditImagesActivity.this, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventEditImages event) {
        // Kept so that a later confirm can upload these paths.
        selectedImagesList = event.getArrayList();

        // The picks are appended after the album's pictures as path-only entries, with no uuid.
        if (all_images != null) {
            for (int i = 0; i < event.getArrayList().size(); i++) {
                Model_images model_images = new Model_images();
                model_images.setImg_path(event.getArrayList().get(i));
                all_images.add(model_images);
            }

            imageAdapter.clear();
            imageAdapter.addAll(all_images);

        }
        // A non-empty pick shows the confirm panel in place of the bottom bar; an empty one shows
        // the bottom bar again.
        if (event.getArrayList().size() > 0) {
            imgCancel.setVisibility(View.GONE);
            imgOptiom.setVisibility(View.GONE);
            txtSelect.setVisibility(View.VISIBLE);
            frmSelected.setVisibility(View.VISIBLE);
            frmBottom.setVisibility(View.GONE);
        } else {
            frmSelected.setVisibility(View.GONE);
            frmBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one NewPicture upload request for all picks. A 200 reply starts the uploads, a network
     * failure shows the failure panel, and other codes do nothing.
     */
    private void callNewPictureApi(String album_id) {
        List<NewPictureRequest.PictureData> list = new ArrayList<>();
        NewPictureRequest.PictureData data = new NewPictureRequest.PictureData();
        if (selectedImagesList != null && selectedImagesList.size() > 0) {
            for (int i = 0; i < selectedImagesList.size(); i++) {
                File file = new File(selectedImagesList.get(i));
                data = new NewPictureRequest.PictureData();
                data.setProperties(new ArrayList<>());
                // Only the last path segment is sent, so "/sdcard/DCIM/a.jpg" becomes "a.jpg".
                data.setName(file.getName());
                list.add(data);
            }
        }
        if (CommonUtility.isNetworkAvailable(EditImagesActivity.this)) {
            NewPictureRequest new_picture = new NewPictureRequest();
            new_picture.setAction("NewPicture");
            new_picture.setMethod("upload");
            new_picture.setAlbum_id(album_id);
            data.setProperties(new ArrayList<>());
            new_picture.setPictures(list);
            Call<NewPictureResponse> newPictureCall = RetrofitService.getInstance(EditImagesActivity.this).getApiInterface().newPictureRequest(new_picture);
            newPictureCall.enqueue(new retrofit2.Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, retrofit2.Response<NewPictureResponse> response) {
                    if (response.code() == 200)// success
                    {
                        uploadImage(response.body(), album_id);
                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                    showUploadFailed();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(EditImagesActivity.this);
        }
    }

    /**
     * The upload chain starts at index 0 only when the reply holds at least one picture id and
     * there are picks to send.
     */
    private void uploadImage(NewPictureResponse body, String album_id) {
        if (body.getPicture_ids() != null && body.getPicture_ids().size() > 0) {
            if (selectedImagesList.size() > 0 && body.getPicture_ids().size() > 0) {
                CallOneByOne(body, 0, album_id);
            }
        }
    }

    // Compresses the selected image at pos into a cache file and uploads it; the next one follows on success
    private void CallOneByOne(NewPictureResponse body, int pos, String album_id) {
        // The label is shown before each upload; pos 0 of 3 reads "Sending 1 of 3 to PIXO".
        txtUploadTitle.setText("Sending " + (pos + 1) + " of " + selectedImagesList.size() + " to PIXO");
        // Glide refuses to start a load for a destroyed activity, so the chain stops here once the
        // screen is gone.
        if (UiHelper.isActivityAlive(EditImagesActivity.this)) {
            Glide.with(EditImagesActivity.this)
                    .asBitmap()
                    .load(selectedImagesList.get(pos))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bm, Transition<? super Bitmap> transition) {
                            // Adding the time and the index gives each step its own cache file.
                            File cacheFile = new File(getCacheDir(), System.currentTimeMillis() + "pos" + pos);
                            byte[] bitmapdata = null;
                            try {
                                cacheFile.createNewFile();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // Each image is re-encoded as JPEG at quality 80 before upload.
                                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                bitmapdata = bos.toByteArray();
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(cacheFile);
                                } catch (FileNotFoundException e) {
                                    Log.e("Call New Album to", e.getMessage());
                                    e.printStackTrace();
                                }
                                try {
                                    fos.write(bitmapdata);
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    Log.e("Call New Album from", e.getMessage());
                                    e.printStackTrace();
                                }
                                MultipartBody.Part filePart = createMultipartBody(cacheFile.getPath(), "file");
                                // Image pos is sent under the picture id at the same index in the
                                // NewPicture reply.
                                callupload(body, body.getUpload_url(), body.getPicture_ids().get(pos), filePart, pos, album_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showUploadFailed();
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // An image that cannot be decoded ends the chain with the failure
                            // panel.
                            showUploadFailed();
                        }
                    });
        }
    }

    /**
     * Splits the upload URL into a base URL and its query parameters. It then sends the file part,
     * plus a "key" field holding the picture id, to ApiInterface.callUploadImages.
     */
    private void callupload(NewPictureResponse body, String upload_url, String picture_id, MultipartBody.Part filePart, int pos, String album_id) {
        if (CommonUtility.isNetworkAvailable(EditImagesActivity.this)) {
            Uri myUri = Uri.parse(upload_url);
            Set<String> queryParameterNames = myUri.getQueryParameterNames();
            String url = "";
            HashMap<String, RequestBody> params = new HashMap<>();
            Map<String, String> map = new HashMap<>();
            List<String> key_list = new ArrayList<>();
            // Names are copied into a list so they can be walked by index below.
            for (String key : queryParameterNames) {
                key_list.add(key);
            }
            // Cuts the url just before the '?' and also drops the character before it, e.g.
            // "a/b/?x=1" becomes "a/b". A url without '?' throws here, and the caller's catch
            // reports the failure.
            url = upload_url.substring(0, upload_url.indexOf("?") - 1);
            // The picture id travels as the "key" form field.
            params.put("key", getBody(picture_id));
            // For "...?a=1&b=2" the map becomes {a=1, b=2}. For a repeated name, getQueryParameter
            // returns its first value.
            for (int i = 0; i < key_list.size(); i++) {
                map.put(key_list.get(i), myUri.getQueryParameter(key_list.get(i)));
            }
            Call<String> call = ApiInterface.callUploadImages(params, filePart, url, map);
            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // Only 204 counts as uploaded. It then uploads the next image or, after the
                    // last, posts a refresh and closes. Any other code or failure reports the
                    // failure.
                    if (response.code() == 204) {
                        // With 2 picks: pos 0 gets 204 and 1 > 0 uploads pos 1; pos 1 gets 204 and
                        // 1 > 1 fails, so the screen posts a refresh and finishes.
                        if (selectedImagesList.size() > 0 && body.getPicture_ids().size() > 0) {
                            if (selectedImagesList.size() - 1 > pos)
                                CallOneByOne(body, pos + 1, album_id);
                            else if (body.getPicture_ids().size() > 0) {
                                EventBus.getDefault().post(new EventBusAlbumRefresh());
                                finish();
                            }
                        }
                        Log.e("Call", "Success");
                    } else {
                        Log.e("Call", "Failure");
                        showUploadFailed();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network errors, like codes other than 204, leave the remaining images unsent
                    // and show the failure panel.
                    Log.e("call onFailure", "" + t.getMessage());
                    showUploadFailed();
                }
            });
        } else
            CommonUtility.showNoInternetMessage(EditImagesActivity.this);
    }
}
