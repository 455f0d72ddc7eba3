/*
 * Shows one image from an album with the album's name, description, date and owner, and offers
 * close, share and delete actions. onCreate reads the album and the image from the launching
 * Intent and fills the views through setUiData only when the album is present. Sharing asks the
 * server for a link in callShareChannelApi and hands it to shareVia to build a share message.
 * Deleting goes through a confirmation dialog before callDeleteImagesApi. A successful delete
 * posts EventBusAlbumRefresh and closes the screen, so other screens learn of the change only
 * through that event.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.model.Model_images;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.model.UrlSuccessResponse;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class EditAlbumParticularImageAcivity extends BaseActivity {
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.iv_album)
    ImageView ivAlbum;
    @BindView(R.id.txt_albumn_name)
    TextView txtAlbumnName;
    @BindView(R.id.txt_edit)
    TextView txtEdit;
    @BindView(R.id.edt_album_desc)
    EditText edtAlbumDesc;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.txt_owner_name)
    TextView txtOwnerName;
    @BindView(R.id.txt_date)
    TextView txtDate;
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    /**
     * Parcelable from the "album_data" extra. It stays null when the extra is absent; then the
     * views are not filled and the share button does nothing.
     */
    CustomAlbumResponse.AlbumsBean album;
    /**
     * Parcelable from the "image" extra. Its path feeds ivAlbum, and its uuid names the picture
     * that callDeleteImagesApi removes.
     */
    Model_images model_images;
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, so a Target held
     * nowhere else could be collected before the bitmap arrives.
     */
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_album_particular_images);
        ButterKnife.bind(this);

        album = getIntent().getParcelableExtra("album_data");
        model_images = getIntent().getParcelableExtra("image");
        if (album != null)
            setUiData(album);

    }

    private void setUiData(CustomAlbumResponse.AlbumsBean album) {
        // The image is loaded only when CommonUtility.isValid accepts its path. thumbnail(0.1f)
        // makes Glide show a copy at a tenth of the size first, then the full image.
        if (model_images != null && CommonUtility.isValid(model_images.getImg_path()))
            Glide.with(this).load(model_images.getImg_path()).thumbnail(0.1f).into(ivAlbum);
        txtAlbumnName.setText(album.getName());
        edtAlbumDesc.setText(album.getDescription());
        txtDate.setText(parseTs(album.getTs()));
        // The owner label is chosen in this order: the owner's full name carried in the album;
        // else the session user's full name when that user's id equals the album's member id; else
        // a username fetched asynchronously for the member id.
        if (album.getOwner() != null && CommonUtility.isValid(album.getOwner().getFull_name())) {
            txtOwnerName.setText(album.getOwner().getFull_name());
        } else if (getSessionUser() != null && getSessionUser().getId().equals(album.getMember_id())) {
            txtOwnerName.setText(getSessionUser().getFullName());
        } else
            GetUserMetadataController.getInstance(this).getUserMetadata(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    // The label is filled later, when the metadata call returns. A failure leaves
                    // it as the layout set it.
                    txtOwnerName.setText(((User.UserResponse) response).getItem().getUsername());
                }

                @Override
                public void onFailure(Response response) {

                }
            }, album.getMember_id());
    }

    @OnClick({R.id.img_delete, R.id.img_share, R.id.img_cancel, R.id.txt_edit, R.id.frm_selected})
    public void onViewClicked(View view) {
        // img_cancel and frm_selected both close the screen. txt_edit is routed here by the
        // binding but has no case, so tapping it has no effect.
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.frm_selected:
                finish();
                break;
            case R.id.img_share:
                if (album != null)
                    callShareChannelApi(album.getId());
                break;
            case R.id.img_delete:
                showDeleteImageDialog();
                break;
        }
    }

    /**
     * Without a network, only the no-internet message appears. Otherwise a progress indicator runs
     * until either callback stops it. shareVia runs only for HTTP 200 with a valid URL; any other
     * outcome just removes the indicator.
     */
    private void callShareChannelApi(String id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("GetSharedChannelUrl");
            request.setId(id);
            RetrofitService.getInstance(this).getApiInterface().GetSharedChannelUrl(request).enqueue(new retrofit2.Callback<UrlSuccessResponse>() {
                @Override
                public void onResponse(Call<UrlSuccessResponse> call, retrofit2.Response<UrlSuccessResponse> response) {
                    UiHelper.stopProgress(EditAlbumParticularImageAcivity.this);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (CommonUtility.isValid(response.body().getUrl()))
                            shareVia(response.body().getUrl());
                    }
                }

                @Override
                public void onFailure(Call<UrlSuccessResponse> call, Throwable t) {
                    UiHelper.stopProgress(EditAlbumParticularImageAcivity.this);
                }
            });
        } else
            CommonUtility.showNoInternetMessage(this);
    }

    private void shareVia(String url) {
        if (album != null) {
            // For example, session user "<full name>" and album "Trips" give "<full name> thinks
            // that you'll enjoy the Trips Pixo Community Album.", followed by the URL on its own
            // line.
            String message = BaseActivity.getSessionUser().getFull_name() + " thinks that you'll enjoy the " + album.getName() + " Pixo Community Album.\n" + url;
            UiHelper.openShareIntent(this, message);

        }
    }

    private void ShareImage() {

        String imagePath = model_images.getImg_path();
        if (CommonUtility.isValid(imagePath)) {
            shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, UiHelper.getLocalBitmapUri(bitmap, EditAlbumParticularImageAcivity.this));
                            startActivity(Intent.createChooser(share, "Share Image"));

                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    };
            Picasso.with(this)
                    .load(imagePath)
                    .into(shareTarget);
        }
    }

    private void showDeleteImageDialog() {
        UiHelper.showCustomDialogWith(EditAlbumParticularImageAcivity.this, "Delete Confirmation", "Do you want to delete image from the album?", getString(R.string.yes), getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the album id and the image uuid. The no button's
                        // listener is empty, so declining sends nothing.
                        callDeleteImagesApi(album.getId(), model_images.getUuid());

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, false);
    }

    private void callDeleteImagesApi(String album_id, String uuid) {
        if (CommonUtility.isNetworkAvailable(this)) {

            // Unlike sharing, no progress indicator is shown while this request runs.
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("DeletePicture");
            request.setAlbum_id(album_id);
            request.setUuid(uuid);
            RetrofitService.getInstance(this).getApiInterface().SetAlbum(request).enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only HTTP 200 posts the refresh event for subscribers and then closes the
                    // screen. Other codes and failures leave the screen open with no message.
                    if (response.code() == 200) {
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

}
