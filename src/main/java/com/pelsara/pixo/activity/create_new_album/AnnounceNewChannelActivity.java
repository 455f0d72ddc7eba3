/*
 * Announces a newly published channel album. onStart loads the album with GetAlbum into the album
 * field whenever an albumid extra is present. The announce button asks the server for a shared
 * channel URL and, once it is returned, opens a share intent whose message uses the loaded album's
 * name. The done control goes to the home screen, and the back button does nothing, so done is the
 * only exit here.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.UrlSuccessResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnounceNewChannelActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.btn_announce)
    ImageView btnAnnounce;
    @BindView(R.id.frm_done)
    FrameLayout frmDone;
    String albumId;
    /**
     * Stays null until a GetAlbum reply has at least one album. The share event and shareVia both
     * check it before use.
     */
    CustomAlbumResponse.AlbumsBean album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_new_channel);
        ButterKnife.bind(this);

        albumId = getIntent().getStringExtra("albumid");
    }

    /**
     * Loads again on every start, so the cached album is refreshed after returning to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (albumId != null) {
            loadAlbum(albumId);
        }
    }

    @OnClick({R.id.btn_announce, R.id.frm_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_announce:
                // If the album is not loaded yet, a load starts, but the share request is sent at
                // once without waiting. The album is used only if it is set by the time the share
                // reply arrives.
                if (albumId != null) {
                    if (album == null) {
                        loadAlbum(albumId);
                    }
                    callShareChannelApi(albumId);
                }
                break;
            case R.id.frm_done:
                UiHelper.startHomeActivity(mActivity);
                break;
        }
    }

    /**
     * Empty on purpose of the code path: back presses are swallowed and the screen is left only
     * through frm_done.
     */
    @Override
    public void onBackPressed() {

    }

    private void loadAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetAlbum");
            getAlbumRequest.setId(albumId);
            RetrofitService.getInstance(this).getApiInterface()
                    .getAlbumId(getAlbumRequest)
                    .enqueue(new retrofit2.Callback<CustomAlbumResponse>() {
                        @Override
                        public void onResponse(Call<CustomAlbumResponse> call, Response<CustomAlbumResponse> response) {
                            // A 200 with a non-empty list caches the first album. A 403 sends the
                            // user to login. Other codes are ignored, and a transport failure
                            // shows the no-internet message.
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                if (response.body().getAlbums().size() > 0) {
                                    album = response.body().getAlbums().get(0);
                                }
                            } else if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                                UiHelper.startLoginActivity(AnnounceNewChannelActivity.this, false);
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {
                            CommonUtility.showNoInternetMessage(AnnounceNewChannelActivity.this);
                        }
                    });
        }
    }

    /**
     * Reuses SetAlbumRequest with the GetSharedChannelUrl action. Progress is cleared in both
     * callbacks, and sharing happens only on a 200 whose URL passes CommonUtility.isValid.
     */
    private void callShareChannelApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest getRequest = new SetAlbumRequest();
            getRequest.setAction("GetSharedChannelUrl");
            getRequest.setId(albumId);

            RetrofitService retrofitService = RetrofitService.getInstance(this);
            retrofitService.getApiInterface().GetSharedChannelUrl(getRequest)
                    .enqueue(new Callback<UrlSuccessResponse>() {
                        @Override
                        public void onResponse(Call<UrlSuccessResponse> call, Response<UrlSuccessResponse> response) {
                            UiHelper.stopProgress(AnnounceNewChannelActivity.this);
                            System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                            if (response.code() == HttpURLConnection.HTTP_OK && CommonUtility.isValid(response.body().getUrl())) {
                                // The album may not be loaded yet
                                if (album != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("publicAlbumName", album.getName());
                                    addAppEvent("PixoAppEventSharePublicAlbum",
                                            bundle);
                                }
                                shareVia(response.body().getUrl());
                            }
                        }

                        @Override
                        public void onFailure(Call<UrlSuccessResponse> call, Throwable t) {
                            UiHelper.stopProgress(AnnounceNewChannelActivity.this);
                        }
                    });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The text combines the session user's full name, the album name and the URL. Nothing is
     * shared while album is null.
     */
    private void shareVia(String url) {
        if (album != null) {
            UiHelper.openShareIntent(this, BaseActivity.getSessionUser().getFull_name() +
                    " thinks that you'll enjoy the " + album.getName() +
                    " Pixo Community Album.\n" + url);
        }
    }
}
