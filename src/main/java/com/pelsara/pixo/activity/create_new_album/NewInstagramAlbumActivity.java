/*
 * Collects a name and description for a new feed album, sends a create request to the backend, and
 * then starts the album screen through UiHelper.startYourAlbumActivity. If the launching intent
 * sets the "instagramConnected" flag, onCreate fills in preset text and submits at once, with an
 * empty search term and a target of 200 pictures. Otherwise a hashtag dialog leads to a name
 * dialog, whose result fills both fields through setUIData, and a tap on frmSelected submits.
 * After a successful create, a delayed runnable opens the album unless an EventBus hero event
 * opened it first; heroLoaded records which one won. The activity registers with EventBus in
 * onCreate, and onDestroy unregisters it and drops any pending runnable.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.explore_search.FeedsData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewInstagramAlbumActivity extends BaseAppCompatActivity {
    /**
     * Delay in milliseconds (20 seconds) that postDelayed waits after a successful create before
     * it falls back to opening the album itself.
     */
    public static final int HERO_TRIGGER_TIMEOUT = 20000;
    @BindView(R.id.txt_albumn_name)
    EditText txtAlbumnName;
    @BindView(R.id.txt_album_desc)
    EditText txtAlbumDesc;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.img_source)
    ImageView imgSource;
    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.img_thumbnail)
    CircleImageView imgThumbnail;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.ll_invite_people)
    LinearLayout llInvitePeople;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;
    @BindView(R.id.txt_upload_title)
    TextView txtUploadTitle;
    @BindView(R.id.txt_hide)
    TextView txtHide;
    @BindView(R.id.frm_bottom_upload)
    FrameLayout frmBottomUpload;
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    /**
     * Holds the whole raw text typed into the hashtag dialog, not only the matched tag. In
     * onViewClicked it chooses between a target of 60 (non-empty) and 200 (empty), and it is sent
     * unchanged as the feed search.
     */
    String hashtag = "";
    /**
     * Stays empty until a create response with code 200 stores the returned id. onStart uses it to
     * decide whether heroLoaded may be reset.
     */
    String albumId = "";
    /**
     * Set only by the hero event. It is reset in onStart only while no album has been created, so
     * the fallback in CallCreateAlbumApi does not reopen an album the hero event already opened.
     */
    boolean heroLoaded;
    /**
     * Created anew on each successful create response. onDestroy clears its queue so the fallback
     * runnable cannot start the album screen after the activity is gone.
     */
    Handler handler;

    /**
     * Returns, in input order, every '#' followed by 2 to 50 ASCII letters or digits. For example,
     * "#ab #c x#Dog1 #ab_c" yields ["#ab", "#Dog1", "#ab"]: "#c" is too short, and the underscore
     * ends the last tag. Text with no match gives an empty list.
     */
    public static List<String> getHashTags(String inputText) {
        Pattern MY_PATTERN = Pattern.compile("(#[a-zA-Z0-9]{2,50})");
        Matcher mat = MY_PATTERN.matcher(inputText);
        List<String> strings = new ArrayList<>();
        while (mat.find()) {
            strings.add(mat.group(1));
        }
        return strings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album_instagram);
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate path from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Preset path: both fields get fixed text, so the dialogs are skipped and the album is
        // created straight away with no hashtag.
        if (getIntent().getBooleanExtra("instagramConnected", false)) {
            txtAlbumnName.setText("Instagram");
            txtAlbumDesc.setText("Photos from my Instagram feed");
            if (isValid()) {
                // Swaps the selection panel for the upload panel before the request starts.
                // showCreateFailed swaps them back if the create does not succeed.
                frmSelected.setVisibility(View.GONE);
                frmBottomUpload.setVisibility(View.VISIBLE);
                CallCreateAlbumApi("", 200);
            }
        } else {
            // The dialogs only fill in the fields. Nothing is sent until the user taps
            // frmSelected.
            showHashtagDialog();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!CommonUtility.isValid(albumId)) {
            heroLoaded = false;
        }
    }

    /**
     * @noinspection WeakerAccess
     */
    @OnClick({R.id.btn_back_secondary, R.id.frm_bottom_upload, R.id.frm_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                onBackPressed();
                break;
            case R.id.frm_selected:
                // isValid shows its own toast for the first empty field, so a failed check needs
                // no further handling here.
                if (isValid()) {
                    frmSelected.setVisibility(View.GONE);
                    frmBottomUpload.setVisibility(View.VISIBLE);
                    // Any non-empty hashtag input, even one with no '#tag' in it, takes the
                    // 60-picture branch and is sent as the search text.
                    if (CommonUtility.isValid(hashtag)) {
                        CallCreateAlbumApi(hashtag, 60);
                    } else {
                        CallCreateAlbumApi("", 200);
                    }
                }
                break;
            // Taps on the upload panel are consumed with no action while a create is in progress.
            case R.id.frm_bottom_upload:
                break;
        }
    }

    private void showHashtagDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewInstagramAlbumActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_create_hashtags, null);
        builder.setView(alertLayout);
        TextView txt_next = alertLayout.findViewById(R.id.txt_next);
        EditText editText = alertLayout.findViewById(R.id.edt_name);
        ImageView imgCancel = alertLayout.findViewById(R.id.img_cancel);
        // The clear icon only empties the input; the dialog stays open.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        AlertDialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show, and the width is
        // stretched to the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Back or a touch outside cancels the dialog, and cancelling leaves the activity, because
        // the screen has no other way into the album flow.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not fire the cancel listener, so confirming moves on to the name
                // dialog instead of leaving.
                dialog.dismiss();
                hashtag = editText.getText().toString();
                if (CommonUtility.isValid(hashtag)) {
                    List<String> hashtagList = new ArrayList<>();
                    hashtagList = getHashTags(hashtag);
                    // Only the first tag becomes the name suffix. For example, "trip #beach #sun"
                    // gives " - #beach", which is appended to the prefilled name.
                    if (hashtagList.size() > 0) {
                        showCreateAlbumDialog(" - " + hashtagList.get(0));
                    } else {
                        showCreateAlbumDialog("");
                    }
                } else {
                    showCreateAlbumDialog("");
                }
            }
        });
    }

    /**
     * Asks for the album name, prefilled with "Instagram" + nameSuffix. Next is enabled only for 3 or
     * more characters, and the clear icon is hidden when the field is empty.
     */
    private void showCreateAlbumDialog(String nameSuffix) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewInstagramAlbumActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_create_album_name, null);
        builder.setView(alertLayout);
        TextView txt_next = alertLayout.findViewById(R.id.txt_next);
        EditText editText = alertLayout.findViewById(R.id.edt_name);
        ImageView imgCancel = alertLayout.findViewById(R.id.img_cancel);
        editText.setText("Instagram" + nameSuffix);
        // Next starts enabled because the prefilled name is already longer than 2 characters. The
        // watcher only reacts to later edits.
        txt_next.setEnabled(true);
        txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    imgCancel.setVisibility(View.GONE);
                    txt_next.setEnabled(false);
                    txt_next.setTextColor(ContextCompat.getColor(
                            mActivity, R.color.light_gray_ios));
                } else {
                    imgCancel.setVisibility(View.VISIBLE);
                    if (editable.length() > 2) {
                        txt_next.setEnabled(true);
                        txt_next.setTextColor(ContextCompat.getColor(
                                mActivity, R.color.black));
                    } else {
                        txt_next.setEnabled(false);
                        txt_next.setTextColor(ContextCompat.getColor(
                                mActivity, R.color.light_gray_ios));
                    }
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        // Focus and the soft keyboard are requested before the dialog is shown, so typing can
        // start at once.
        editText.requestFocus();
        UiHelper.showKeyboard(mActivity);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is ignored here as well; short text never reaches this point because
                // Next is disabled.
                if (CommonUtility.isValid(editText.getText().toString())) {
                    dialog.dismiss();
                    // This only fills in the form. The create request still waits for a tap on
                    // frmSelected.
                    setUIData(editText.getText().toString());

                }
            }
        });
    }

    /**
     * Derives the description from the name; for example, "Beach" gives "Photos of Beach".
     */
    public void setUIData(String albumName) {
        txtAlbumnName.setText(albumName);
        txtAlbumDesc.setText("Photos of " + albumName);
    }

    /**
     * The name is checked before the description, so at most one toast appears and it names the
     * first missing field.
     */
    private boolean isValid() {
        if (!CommonUtility.isValid(txtAlbumnName.getText().toString())) {
            UiHelper.toast("Please enter album name");
            return false;
        } else if (!CommonUtility.isValid(txtAlbumDesc.getText().toString())) {
            UiHelper.toast("Please enter album description");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a CREATE request of type FEED with exactly one feed entry, whose search is the given
     * text (empty means no hashtag), plus a fixed update interval of 8 and the given picture
     * target. Success stores albumId and schedules the fallback open; a non-200 code or a
     * transport failure restores the form.
     */
    private void CallCreateAlbumApi(String search, int count) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            // Both callbacks stop this progress indicator, so it ends whether the call succeeds or
            // fails.
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setMethod("CREATE");
            setAlbumRequest.setType("FEED");
            setAlbumRequest.setName(txtAlbumnName.getText().toString());
            List<FeedsData> feedtypeList = new ArrayList<>();
            FeedsData feedsData = new FeedsData();
            feedsData.setName("instagram");
            feedsData.setSearch(search);
            feedtypeList.add(feedsData);
            setAlbumRequest.setFeeds(feedtypeList);
            setAlbumRequest.setDescription(txtAlbumDesc.getText().toString());
            setAlbumRequest.setUpdate_interval(8);
            setAlbumRequest.setTarget_picture_count(count);
            RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, is treated as a failed create.
                    if (response.code() == 200) {
                        albumId = response.body().getId();
                        // Retrofit delivers enqueue callbacks on the Android main thread, so this
                        // Handler posts back to the main looper.
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // heroLoaded is read when the runnable fires, not when it is
                                // scheduled, so a hero event that arrives within the 20 seconds
                                // prevents a second opening.
                                if (!heroLoaded)
                                    UiHelper.startYourAlbumActivity(mActivity, albumId, null);
                            }
                        }, HERO_TRIGGER_TIMEOUT);
                    } else {
                        Log.e("SET_ALBUM", "No Data");
                        showCreateFailed();
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                    showCreateFailed();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Hides the upload panel and shows the selection panel again, so the user can retry by tapping
     * frmSelected.
     */
    private void showCreateFailed() {
        frmBottomUpload.setVisibility(View.GONE);
        frmSelected.setVisibility(View.VISIBLE);
        UiHelper.toast("Could not create album, please try again");
    }

    /**
     * Sends a SetAlbum request with only the album id and hero URL set. The result only reaches
     * the log and stdout and does not change the screen.
     */
    private void CallSetHeroImagesApi(String albumId, String url) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest setHeroRequest = new SetAlbumRequest();
            setHeroRequest.setAction("SetAlbum");
            setHeroRequest.setId(albumId);
            setHeroRequest.setHero(url);
            RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setHeroRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code Hero====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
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

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback on this handler, including the delayed
            // fallback open.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Events without a valid album id are ignored apart from the log
     * line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        if (CommonUtility.isValid(event.getAlbumid())) {
            // The flag is set before starting the screen so that a pending fallback runnable skips
            // its own start. The event's id is used, not albumId.
            heroLoaded = true;
            UiHelper.startYourAlbumActivity(mActivity, event.getAlbumid(), null);
        }
        Log.e(TAG, "event");
    }
}
