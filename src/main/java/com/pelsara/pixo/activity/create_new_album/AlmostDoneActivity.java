/*
 * Runs the last step of album creation: terms text with a tappable link, a checkbox that must be
 * ticked, and the publish flow. A tap on frm_next while the box is ticked calls publishAlbum. It
 * looks up the album in Realm by the albumid extra and asks the server for it with GetAlbum. If
 * the server has no such album, createNewAlbum sends SetAlbum and then uploads a first image or
 * imports from the source. If the album exists, callSetAlbumApi turns it into a CHANNEL and opens
 * the announce screen. EventBusHeroTrigger events received between onStart and onStop also lead to
 * callSetAlbumApi.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlmostDoneActivity extends BaseActivity {

    private final static String TAG = "AlmostDoneActivity";
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_next)
    FrameLayout frmNext;
    /**
     * Read from the "albumid" extra in onCreate; the announce screen opened by callSetAlbumApi
     * always gets this field, not the id passed to that method.
     */
    String albumId;
    Activity mActivity;
    /**
     * Taken from the "cat_data" and "keyword_data" extras and put unchanged into the SetAlbum
     * request; they are null when the starting intent lacks those extras.
     */
    ArrayList<String> categoriesArrayList;
    ArrayList<String> keywordArrayList;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.termsText)
    TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amost_done);
        ButterKnife.bind(this);

        mActivity = this;
        albumId = getIntent().getStringExtra("albumid");
        categoriesArrayList = getIntent().getStringArrayListExtra("cat_data");
        keywordArrayList = getIntent().getStringArrayListExtra("keyword_data");
        // Only changes how the confirm text looks and whether it is enabled; onViewClicked checks
        // checkbox.isChecked() itself before publishing.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txtConfirm.setEnabled(true);
                    txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                } else {
                    txtConfirm.setEnabled(false);
                    txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                }
            }
        });

        setTermsText(termsText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus refuses to register the same subscriber twice, so this check keeps a second
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setTermsText(TextView termsText) {
        String termsOfLinkText = "Terms of Use";

        // The span must be set before the rest of the text is appended, because its range is
        // measured back from the current end. "Please read the " has 16 characters and the link
        // text has 12, so the link covers 16 to 28.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("Please read the ");
        spannableStringBuilder.append(termsOfLinkText);
        // Make the "Terms of Use" part a clickable link
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UiHelper.startTermsActivity(AlmostDoneActivity.this, "https://www.app-site.example/terms-conditions");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(AlmostDoneActivity.this, R.color.text_color_blue));
            }
        }, spannableStringBuilder.length() - termsOfLinkText.length(), spannableStringBuilder.length(), 0);
        spannableStringBuilder.append("  carefully before publishing content to the PIXO Community. \n\n\n We want PIXO to be an authentic and safe place for inspiration and expression. Help us foster this community. Post only your own photos and always follow the law. Respect everyone on PIXO, don’t spam people or post nudity.");

        // A ClickableSpan gets no taps unless the TextView has LinkMovementMethod.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onStop() {
        // Pairs with the register call in onStart, so hero-trigger events arrive only while the
        // screen is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread, so the handler can drive the progress UI. Album ids that fail
     * CommonUtility.isValid are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        if (CommonUtility.isValid(event.getAlbumid())) {
            callSetAlbumApi(event.getAlbumid());
        }
        Log.e(TAG, "HeroTriggerEvent");
    }

    /**
     * Back just finishes. Cancel returns result code 203 with exit=true so the caller can close
     * too. Next publishes only while the checkbox is ticked.
     */
    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.frm_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:
                Intent mIntet = new Intent();
                mIntet.putExtra("exit", true);
                setResult(203, mIntet);
                finish();
                break;
            case R.id.frm_next:
                if (checkbox.isChecked())
                    publishAlbum(albumId);
                break;
        }
    }

    /**
     * Shows progress first, and every ending has to clear it. With no local album, progress stops
     * at once and no message is shown. Server errors stop it and show "Error". The success paths
     * hand off to createNewAlbum or callSetAlbumApi.
     */
    public void publishAlbum(String albumId) {
        UiHelper.startProgress(mActivity, false);
        Log.d(getClass().getSimpleName(), "Checking if album " + albumId + " exists");
        // findFirst returns null when no local album has this id, which leads to the silent else
        // branch below.
        final Album album = RealmManager.getRealm().where(Album.class)
                .equalTo("id", albumId)
                .findFirst();

        if (album != null) {
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetAlbum");
            getAlbumRequest.setId(albumId);
            RetrofitService.getInstance(this).getApiInterface()
                    .getAlbumId(getAlbumRequest)
                    .enqueue(new Callback<CustomAlbumResponse>() {
                        @Override
                        public void onResponse(Call<CustomAlbumResponse> call, final Response<CustomAlbumResponse> response) {
                            // Needs HTTP 200 and a body. An empty albums list means the server
                            // does not know the album yet, so it is created. Otherwise the first
                            // entry's picture count is only logged before the album is switched to
                            // a channel.
                            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                                if (response.body().getAlbums().isEmpty()) {
                                    Log.d(getClass().getSimpleName(), "Album" + albumId + " does not exist");
                                    createNewAlbum(album);
                                } else {
                                    CustomAlbumResponse.AlbumsBean albumsBean = response.body().getAlbums().get(0);
                                    int pictureCount = albumsBean.getPicture_count();
                                    Log.d(getClass().getSimpleName(), "Album" + albumId + " exists - count = " + pictureCount);
                                    callSetAlbumApi(albumId);
                                }
                            } else {
                                UiHelper.stopProgress(mActivity);
                                UiHelper.toast("Error");
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {
                            UiHelper.stopProgress(mActivity);
                            UiHelper.toast("Error");
                        }
                    });
        } else {
            UiHelper.stopProgress(mActivity);
        }
    }

    /**
     * Sends the local name, description and type, with the local picture count as
     * initial_picture_count. After a 200, an album of type "LOCAL" uploads its first image tagged
     * "publish". Any other type starts an import from its picture source.
     */
    private void createNewAlbum(final Album album) {
        Log.d(getClass().getSimpleName(), "***CREATE ALBUM STARTING*** for " + album.getId());
        SetAlbumRequest putRequest = new SetAlbumRequest();
        putRequest.setAction("SetAlbum");
        putRequest.setId(album.getId());
        putRequest.setName(album.getName());
        putRequest.setDescription(album.getDescription());

        putRequest.setType(album.getType());
        putRequest.setInitial_picture_count(album.getLocalPictureCount());
        RetrofitService.getInstance(this).getApiInterface().
                SetAlbum(putRequest).
                enqueue(new Callback<SetAlbumResponse>() {
                    @Override
                    public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            Log.e("SET_ALBUM", "No Data");
                            UiHelper.stopProgress(mActivity);
                            UiHelper.toast("Error");
                        } else if (album.getType().equals("LOCAL")) {
                            uploadFirstImage(album, "publish");
                        } else {
                            importSourceAlbum(album);
                        }
                    }

                    @Override
                    public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                        UiHelper.stopProgress(mActivity);
                        UiHelper.toast("Error");
                    }
                });
    }

    /**
     * Asks the server to import a whole source album. The list holds just one id, the album's
     * lookup id, and a 200 reply is only logged.
     */
    private void importSourceAlbum(final Album album) {
        NewPictureRequest importRequest = new NewPictureRequest();
        importRequest.setAction("NewPicture");
        importRequest.setMethod("import_album");
        importRequest.setAlbum_id(album.getId());
        importRequest.setSource(album.getPicture_source());
        importRequest.setSource_album_ids(Collections.singletonList(album.getLookupId()));

        RetrofitService retrofitService = RetrofitService.getInstance(this);
        retrofitService.getApiInterface().newPictureRequest(importRequest)
                .enqueue(new retrofit2.Callback<NewPictureResponse>() {
                    @Override
                    public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Log.d(getClass().getSimpleName(), "***IMPORT ALBUM STARTED*** for " + album.getId());
                        }
                    }

                    @Override
                    public void onFailure(Call<NewPictureResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Checks connectivity first and shows the no-internet message instead of calling the server.
     * The request marks the album as a CHANNEL rated "Family" and carries the categories and
     * keywords from the intent.
     */
    private void callSetAlbumApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setType("CHANNEL");
            setAlbumRequest.setRating("Family");
            setAlbumRequest.setCategories(categoriesArrayList);
            setAlbumRequest.setKeywords(keywordArrayList);

            RetrofitService retrofitService = RetrofitService.getInstance(mActivity);
            retrofitService.getApiInterface().SetAlbum(setAlbumRequest)
                    .enqueue(new Callback<SetAlbumResponse>() {
                        @Override
                        public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                            // Progress is stopped before the status check, so both success and
                            // error clear it.
                            UiHelper.stopProgress(mActivity);
                            System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                UiHelper.startAnnounceNewChannelActivity(mActivity, AlmostDoneActivity.this.albumId);
                            } else {
                                UiHelper.toast("Error");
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
}
