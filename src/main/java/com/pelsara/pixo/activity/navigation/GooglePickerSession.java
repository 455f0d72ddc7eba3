/*
 * Runs the screen that lets a user pick photos through a Google Photos picker session managed by
 * the app's server. Pressing the next button asks the server to create a session, keeps the
 * returned session id in a field and opens the returned picker link. Each later onStart polls that
 * session, shows progress text and then checks the hero trigger sequence. An EventBus hero trigger
 * event with an album id asks the user to name the album, sends the name to the server and opens
 * the album detail screen. A 403 from a session call starts the login screen with an
 * EventBusLoginComplete whose action id tells onMessageEvent which call to repeat after login.
 */
package com.pelsara.pixo.activity.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.request.GooglePickerRequest;
import com.pelsara.pixo.api.response.GooglePickerResponse;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.trigger.HeroTrigger;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class GooglePickerSession extends BaseActivity {

    String TAG = "GooglePickerSession";

    /**
     * Set in onCreate and used as the context for the alert dialogs and the login screen shown
     * from network callbacks.
     */
    Activity mActivity;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.txt_top)
    TextView txtTop;

    @BindView(R.id.txt_middle)
    TextView txtMiddle;

    @BindView(R.id.txt_bottom)
    TextView txtBottom;

    @BindView(R.id.loading_progress)
    ProgressBar progressBar;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Null until createPickerSession gets a 200 reply. While it is null, onStart polls nothing,
     * CANCEL just finishes, and a login-complete event for a session check finishes the screen.
     */
    String sessionId;

    // Hero Trigger
    int heroTriggerSequence = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_google_picker_session);
        // Binding looks up the annotated views in the layout just set, so it has to follow
        // setContentView; every bound field is null before this.
        ButterKnife.bind(this);

        // In the starting layout the two intro texts show, while the status text and the progress
        // bar stay hidden until a session is requested.
        txtTop.setVisibility(View.VISIBLE);
        txtMiddle.setVisibility(View.VISIBLE);
        txtBottom.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // Set starting HeroTrigger sequence
        getTriggerSequence();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label holds the screen state. SELECT PHOTOS swaps to the waiting
                // view and requests a session. CANCEL deletes a known session, which finishes the
                // screen once the server answers, or finishes at once if no session id has come
                // back yet.
                if (btnNext.getText().equals("SELECT PHOTOS")) {
                    txtTop.setVisibility(View.INVISIBLE);
                    txtMiddle.setVisibility(View.INVISIBLE);
                    txtBottom.setVisibility(View.VISIBLE);
                    btnNext.setText("CANCEL");
                    btnClose.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.animate();

                    // Create a new Google Picker session
                    createPickerSession();
                } else if (btnNext.getText().equals("CANCEL")) {
                    if (sessionId != null)
                        deletePickerSession(sessionId);
                    else
                        finish();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Coming back from the picker link restarts this activity, so each onStart with a session
        // re-reads its status and, with check_seq true, then checks the hero trigger sequence.
        if (sessionId != null) {
            getPickerSession(sessionId, true);
        }
    }

    @Override
    protected void onStop() {
        // Once unregistered here, events posted while the screen is stopped are not delivered to
        // it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger triggerEvent) {
        // Only an event whose album id passes CommonUtility.isValid opens the naming dialog; any
        // other event is logged and dropped.
        if (CommonUtility.isValid(triggerEvent.getAlbumid())) {
            Log.e(TAG, "HeroTriggerEvent for " + triggerEvent.getAlbumid());
            showNameAlbumDialog(triggerEvent.getAlbumid());
        } else
            Log.e(TAG, "HeroTriggerEvent ignored for " + triggerEvent.getAlbumid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        // Both actions are handled only while the screen is not in the background. For
        // ACTION_GET_PICKER_SESSION, the action value carries the check_seq flag of the call that
        // got the 403, so the retried check behaves the same way.
        if (event.getActionId() == EventBusLoginComplete.ACTION_GET_PICKER_SESSION && !isInBackground()) {
            Boolean check_seq = (Boolean)event.getActionValue();

            if (sessionId != null)
                getPickerSession(sessionId, check_seq);
            else
                finish();
        } else if (event.getActionId() == EventBusLoginComplete.ACTION_CREATE_PICKER_SESSION && !isInBackground()) {
            createPickerSession();
        }
    }

    /**
     * The first call, from onCreate, only records the shared HeroTrigger.sequenceNo as the
     * starting value. Each later call asks TriggerController for the current hero sequence. If it
     * differs from the starting value, the session is checked again without a further sequence
     * check, and the shared value is updated either way. Example: start 5, server 6, so
     * getPickerSession(sessionId, false) runs and HeroTrigger.sequenceNo becomes 6. A failed fetch
     * is ignored.
     */
    private void getTriggerSequence() {
        if (heroTriggerSequence == 0) {
            heroTriggerSequence = HeroTrigger.sequenceNo;
        } else {
            // Fetch the current hero trigger sequence number
            TriggerController.getInstance(this).getTrigger("hero", new Callback() {

                @Override
                public void onCompletion(Response response) {
                    // The response object is cast and unboxed to an int, so it has to hold an
                    // Integer.
                    int seqno = (int)response.getObject();
                    if (heroTriggerSequence != seqno) {
                        getPickerSession(sessionId, false);
                    }
                    HeroTrigger.sequenceNo = seqno;
                }

                @Override
                public void onFailure(Response errorResponse) {

                }
            });
        }
    }

    /**
     * Builds a dialog that asks for an album name and cannot be cancelled. The keyboard Done
     * action and the OK text both dismiss it. A valid name goes to setAlbumName, while an invalid
     * one opens a fresh copy of this dialog, so the dialog keeps coming back until a valid name is
     * given.
     */
    private void showNameAlbumDialog(final String albumId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(GooglePickerSession.this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_create_album_name, null);
        dialogBuilder.setView(dialogView);

        ((TextView)dialogView.findViewById(R.id.title)).setText("Name your album");
        ((TextView)dialogView.findViewById(R.id.message)).setVisibility(View.INVISIBLE);
        final TextView txtOK = (TextView) dialogView.findViewById(R.id.txt_next);
        txtOK.setText("OK");
        txtOK.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));

        final EditText edt = (EditText)dialogView.findViewById(R.id.edt_name);

        ImageView imgCancel = (ImageView)dialogView.findViewById(R.id.img_cancel);
        imgCancel.setVisibility(View.VISIBLE);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear name
                edt.setText("");
            }
        });

        final AlertDialog alertDialog = dialogBuilder.create();
        // A transparent window background means only the inflated layout's own background shows,
        // and the width is stretched to the screen.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With both settings off, neither a touch outside nor back closes the dialog, so it ends
        // only through OK or Done.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        // Focus the name field
        edt.requestFocus();
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    alertDialog.dismiss();
                    if (CommonUtility.isValid(edt.getText().toString()))
                        setAlbumName(albumId, edt.getText().toString());
                    else {
                        showNameAlbumDialog(albumId);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        txtOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                if (CommonUtility.isValid(edt.getText().toString()))
                    setAlbumName(albumId, edt.getText().toString());
                else {
                    showNameAlbumDialog(albumId);
                }
            }
        });
    }

    /**
     * Sends a SetAlbum request with the album id, the name and a description built from the name;
     * for example, the name Beach gives Photos of Beach.
     */
    private void setAlbumName(final String albumId, final String name) {

        SetAlbumRequest request = new SetAlbumRequest();
        request.setAction("SetAlbum");
        request.setId(albumId);
        request.setName(name);
        request.setDescription("Photos of " + name);

        // Retrofit runs the call asynchronously and, on Android, delivers its callbacks on the
        // main thread, which is what lets them touch the UI.
        RetrofitService.getInstance(this).getApiInterface().SetAlbum(request)
                .enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                    @Override
                    public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                        // Only status 200 leads on to the album. Any other status or a network
                        // failure shows an alert and then asks for the name again.
                        if (response.code() == 200) {
                            gotoAlbumDetail(albumId);
                        } else {
                            Log.e("SET_ALBUM", "No Data");
                            showSetAlbumError(albumId);
                        }
                    }

                    @Override
                    public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                        showSetAlbumError(albumId);
                    }
                });
    }

    /**
     * Marks AlbumController for refresh and then loads the album. Only a response that is an
     * Album.AlbumResponse holding a Realm object finishes this screen and opens the album detail
     * for album_id. An error response or a failure shows an alert that closes the screen, and any
     * other successful response does nothing.
     */
    private void gotoAlbumDetail(final String album_id) {
        AlbumController controller = AlbumController.getInstance(this);
        controller.setRefresh(true);
        controller.getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                if (response.isError()) {
                    showAlbumLoadError();
                    return;
                }

                if ((response instanceof Album.AlbumResponse) && (response.getDataType() == RealmResponse.TYPE_REALM_OBJECT)) {
                    Album.AlbumResponse albumResponse = (Album.AlbumResponse)response;
                    Album album = albumResponse.getItem();
                    // Finishing here keeps this screen out of the back stack once the album detail
                    // opens.
                    finish();
                    UiHelper.startAlbumDetail(GooglePickerSession.this, album_id);
                }
            }

            @Override
            public void onFailure(Response errorResponse) {
                showAlbumLoadError();
            }
        }, album_id);

    }

    /**
     * The alert's single button reopens the naming dialog, so a failed save leads to another try
     * with the same album id.
     */
    private void showSetAlbumError(final String albumId) {
        UiHelper.showAlertDialogForOneButton(
                mActivity,
                "Error saving the album name. Please try again.", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showNameAlbumDialog(albumId);
                    }
                }
        );
    }

    /**
     * Unlike the save error, this alert's button closes the screen.
     */
    private void showAlbumLoadError() {
        UiHelper.showAlertDialogForOneButton(
                mActivity,
                "Error opening the album. Please try again.", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        );
    }

    /**
     * Asks the server for the state of sessionId and updates the status text. Once a selection is
     * made, the text reads Processing selected photos.... until the server reports an album id,
     * and then shows the import count: 1 gives Importing 1 photo...., 3 gives Importing 3
     * photos..... With check_seq true, a successful reply goes on to getTriggerSequence. The
     * trigger path itself passes false, so it does not start another sequence check.
     */
    private void getPickerSession(String sessionId, final boolean check_seq) {
        GooglePickerRequest googlePickerRequest = new GooglePickerRequest();
        googlePickerRequest.setAction("GetGooglePickerSession");
        googlePickerRequest.setSession_id(sessionId);
        RetrofitService.getInstance(getBaseContext()).getApiInterface().getGooglePickerSession(googlePickerRequest)
                .enqueue(new retrofit2.Callback<GooglePickerResponse>() {
                    @Override
                    public void onResponse(Call<GooglePickerResponse> call, retrofit2.Response<GooglePickerResponse> response) {
                        // A 200 reply with a null body is not a 403, so it falls to the generic
                        // error alert.
                        if (response.code() == 200 && response.body() != null) {
                            GooglePickerResponse pickerResponse = response.body();
                            boolean selection_made = pickerResponse.isSelection_made();
                            String album_id = pickerResponse.getAlbum_id();
                            int pic_count = pickerResponse.getPicture_count();
                            if (selection_made) {
                                if (album_id == null)
                                    txtBottom.setText("Processing selected photos....");
                                else {
                                    String pluralSuffix = pic_count==1?"":"s";
                                    txtBottom.setText("Importing " + pic_count + " photo" + pluralSuffix + "....");
                                }
                            }
                            if (check_seq)
                                getTriggerSequence();
                        } else if (response.code() == 403) {
                            //Login required
                            EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_PICKER_SESSION, check_seq);
                            // The login screen carries this event back, and its action id lets
                            // onMessageEvent retry this check with the same check_seq.
                            UiHelper.startLoginActivity(mActivity, false, eventBusLoginComplete);
                        } else {
                            // Any other status shows an alert that closes the screen.
                            UiHelper.showAlertDialogForOneButton(
                                    mActivity,
                                    "Error checking Google Photos session. Please try again.", false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<GooglePickerResponse> call, Throwable t) {
                        UiHelper.showAlertDialogForOneButton(
                                mActivity,
                                "Error checking Google Photos session. Please try again.", false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }
                        );
                    }
                });
    }


    /**
     * Requests a new session. On a 200 reply the session id is stored before the picker link
     * opens, so the onStart that follows the return can poll it. A null link leaves the screen on
     * its waiting view.
     */
    private void createPickerSession() {
        GooglePickerRequest googlePickerRequest = new GooglePickerRequest();
        googlePickerRequest.setAction("CreateGooglePickerSession");
        RetrofitService.getInstance(getBaseContext()).getApiInterface().createGooglePickerSession(googlePickerRequest)
                .enqueue(new retrofit2.Callback<GooglePickerResponse>() {
                    @Override
                    public void onResponse(Call<GooglePickerResponse> call, retrofit2.Response<GooglePickerResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            GooglePickerResponse pickerResponse = response.body();
                            String pickerURI = pickerResponse.getPickerUri();
                            sessionId = pickerResponse.getSessionId();
                            if (pickerURI!=null) {
                                UiHelper.LinkRedirect(GooglePickerSession.this, pickerURI);
                            }
                        } else if (response.code() == 403) {
                            //Login required
                            EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_CREATE_PICKER_SESSION, null);
                            // After login, ACTION_CREATE_PICKER_SESSION makes onMessageEvent
                            // create the session again, so no action value is needed.
                            UiHelper.startLoginActivity(mActivity, false, eventBusLoginComplete);
                        } else {
                            UiHelper.showAlertDialogForOneButton(
                                    mActivity,
                                    "Error creating a Google Photos session. Please check that you have a Google Photos account." ,
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }
                            );
                        }

                    }

                    @Override
                    public void onFailure(Call<GooglePickerResponse> call, Throwable t) {
                        UiHelper.showAlertDialogForOneButton(
                                mActivity,
                                "Error creating Google Photos session. Please try again.", false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Asks the server to delete the session and finishes the screen on every outcome: success,
     * error status or network failure.
     */
    private void deletePickerSession(String sessionId) {
        GooglePickerRequest googlePickerRequest = new GooglePickerRequest();
        googlePickerRequest.setAction("DeleteGooglePickerSession");
        googlePickerRequest.setSessionId(sessionId);
        RetrofitService.getInstance(getBaseContext()).getApiInterface().deleteGooglePickerSession(googlePickerRequest)
                .enqueue(new retrofit2.Callback<GooglePickerResponse>() {
                    @Override
                    public void onResponse(Call<GooglePickerResponse> call, retrofit2.Response<GooglePickerResponse> response) {
                        finish();
                    }

                    @Override
                    public void onFailure(Call<GooglePickerResponse> call, Throwable t) {
                        finish();
                    }
                });
    }

}
