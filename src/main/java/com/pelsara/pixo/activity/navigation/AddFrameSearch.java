/*
 * Pairs a TV with the user's account by a six-digit PIN, then offers sample albums to play on it.
 * The PIN comes from the intent when "from" is "register", or from an on-screen pad whose
 * NumPadListener fills six digit fields and, on its non-numeric key, joins them into pin. Both
 * paths hide the entry views and call makeRegisterAPI. On success it stores the frame id and
 * either starts a trial or opens the completion screen; on 403 it signs in again through login()
 * and retries; otherwise it sets status_code to 400. The next button reads status_code to choose
 * between retry and going home.
 */
package com.pelsara.pixo.activity.navigation;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.MobileDevice;
import com.pelsara.pixo.api.request.RegisterTVRequest;
import com.pelsara.pixo.api.request.UserLoginRequest;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.listener.SimpleAnimatorListener;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.TvRegisterResponse;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFrameSearch extends BaseActivity {
    private final static String DEVICE_NAME = "pixo";
    private final static int NUM_PIN_DIGITS = 6;
    private final static int NUM_PAD_BUTTONS = 12;
    private final static int MANUFACTURER_ID = 123;
    /**
     * Animation length in milliseconds for the pad fade-out in setupFrame.
     */
    private final static long SHORT_DURATION = 500;
    /**
     * Id of the TV just registered, taken from the register response token. It stays empty until
     * then, and while it is empty playAlbumById uses the session frame instead.
     */
    String currentFrameId = "";
    private GridLayout padLayout;
    private TextView topLine;
    private TextView bottomLine;
    private Button nextButton;
    private ImageView backBtn;
    private LinearLayout pinLayout;
    /**
     * Six-digit code sent with the register request; it comes from the intent on the register path
     * or is built by NumPadListener from the digit fields.
     */
    private String pin;
    /**
     * 400 marks the retry state, which is set after a failed registration or login, and 0 marks
     * every other state. When it is 400 the next button clears the PIN and reopens the pad;
     * otherwise the button goes home.
     */
    private int status_code = 0;
    /**
     * Label sent with the register request and used in status texts and toasts; it is read from
     * the "frame_name" extra, so it can be null.
     */
    private String frameName = "";
    private boolean startTrial;
    /**
     * Launch source from the "from" extra; only "register" changes the flow.
     */
    private String from = "";
    /**
     * Device id and OS are set when the Firebase installation id arrives, so a login sent before
     * that carries an unfilled device.
     */
    private final MobileDevice mobileDevice = new MobileDevice();

    /**
     * "What would you like to do next" rows: sample albums to play on the new TV, and a new album.
     */
    @BindView(R.id.ll_what_like_to_do_next)
    LinearLayout llWhatLikeToDoNext;
    @BindView(R.id.ll_cat_dog)
    LinearLayout llCatDog;
    @BindView(R.id.ll_art)
    LinearLayout llArt;
    @BindView(R.id.ll_classic_mustang)
    LinearLayout llClassicMustang;
    @BindView(R.id.ll_zendya)
    LinearLayout llZendya;
    @BindView(R.id.ll_new_album)
    LinearLayout llNewAlbum;

    /**
     * Shows the PIN fields and pad with the entry prompts and logs the enter-PIN event.
     */
    private void addPinView() {
        pinLayout.setVisibility(View.VISIBLE);
        topLine.setText(R.string.addframe_search_top_line);
        bottomLine.setText(R.string.addframe_search_bottom_line);
        bottomLine.setVisibility(View.VISIBLE);
        padLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        addAppEvent("pixo_enter_pin", bundle);
    }

    /**
     * Fades the pad out while sliding it down by its own width, then sets it GONE when the
     * animation ends so it stops taking space and touches; it does nothing if either view has not
     * been found yet.
     */
    private void setupFrame() {
        if (pinLayout != null && padLayout != null) {
            padLayout.animate().alpha(0f)
                    .translationY(padLayout.getWidth())
                    .setDuration(SHORT_DURATION)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            padLayout.setVisibility(View.GONE);
                        }
                    });
        }

    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // The back arrow is hidden while registration is in flight, so system back is ignored then
        // and the screen stays until the request returns.
        if (backBtn.getVisibility() != View.INVISIBLE) {
            addAppEvent("pixo_enter_pin_back", bundle);
            super.onBackPressed();
        }
    }

    /**
     * Replaces the PIN entry with a single status line; it runs just before a register request so
     * the code cannot be edited mid-request.
     */
    private void hidePinAndShowFrameLayout(String text) {
        topLine.setText(text);
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.GONE);
        pinLayout.setVisibility(View.GONE);
        padLayout.setVisibility(View.GONE);
    }

    /**
     * Sends RegisterFrameByPIN with the current frameName and pin under a blocking progress
     * dialog, which both callbacks stop before branching.
     */
    private void makeRegisterAPI() {
        RegisterTVRequest registerTVRequest = new RegisterTVRequest();
        registerTVRequest.setAction("RegisterFrameByPIN");
        registerTVRequest.setLabel(frameName);
        registerTVRequest.setPin(pin);
        UiHelper.startProgress(AddFrameSearch.this, false, R.style.ProgressBarThemeWhite);
        new PixoAdapter(AddFrameSearch.this).getTVService().registerTV(registerTVRequest).enqueue
                (new Callback<TvRegisterResponse>() {
                    @Override
                    public void onResponse(Call<TvRegisterResponse> call, Response<TvRegisterResponse> response) {
                        UiHelper.stopProgress(AddFrameSearch.this);

                        if (response.code() == 200) {
                            // The id is stored only when both the token and its id are present;
                            // otherwise currentFrameId keeps its previous value.
                            if (response.body().getToken() != null && response.body().getToken().getId() != null) {
                                currentFrameId = response.body().getToken().getId();
                            }
                            topLine.setText(frameName + " is now setup and ready");

                            Bundle bundle = new Bundle();
                            addAppEvent("pixo_register_tv_complete", bundle);
                            // With start_trial set, callStartTrial opens the completion screen,
                            // and only after the trial has started.
                            if (startTrial) {
                                callStartTrial();
                            } else {
                                UiHelper.startRegistrationCompleteActivity(AddFrameSearch.this, currentFrameId,false);
                            }
                        } else if (response.code() == 403) {
                            login();
                        } else {
                            Bundle bundle = new Bundle();
                            addAppEvent("pixo_enter_pin_invalid_pin", bundle);
                            status_code = 400;
                            topLine.setText(R.string.addframe_search_invalid_pin_top);
                            bottomLine.setText(R.string.addframe_search_invalid_pin_bottom);
                            bottomLine.setVisibility(View.VISIBLE);
                            nextButton.setText(R.string.retry);
                            nextButton.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(Call<TvRegisterResponse> call, Throwable t) {
                        UiHelper.stopProgress(AddFrameSearch.this);
                        topLine.setText(frameName + " TV setup failed, Please try again.");
                        bottomLine.setText("Or contact support@frameapp.example for help.");
                        bottomLine.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        status_code = 400;
                    }
                });
    }

    /**
     * Requests a free trial. Only a 200 with success true logs the trial events and opens the
     * completion screen with the trial flag. Without network it shows the no-internet message and
     * sends nothing.
     */
    private void callStartTrial() {
        if (CommonUtility.isNetworkAvailable(AddFrameSearch.this)) {
            GenericRequest genericRequest = new GenericRequest();
            genericRequest.setAction("StartFreeTrial");
            UiHelper.startProgress(AddFrameSearch.this, false, R.style.ProgressBarThemeWhite);
            RetrofitService.getInstance(AddFrameSearch.this).getApiInterface().startFreeTrial(genericRequest).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    UiHelper.stopProgress(AddFrameSearch.this);

                    if (response.code() == 200 && response.body().getSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("_valueToSum", 0.00);
                        addAppEvent("StartTrial", bundle);
                        Bundle startTrialBundle = new Bundle();
                        addAppEvent("pixo_start_trial_non_auto_renewing", startTrialBundle);
                        UiHelper.startRegistrationCompleteActivity(AddFrameSearch.this, currentFrameId, true);
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    UiHelper.stopProgress(AddFrameSearch.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(AddFrameSearch.this);
        }
    }

    /**
     * Signs in again with the username and password stored in the app's shared preferences,
     * sending the device info gathered in onCreate.
     */
    private void login() {
        final UserLoginRequest loginRequest = new UserLoginRequest();
        loginRequest.setAction("Login");
        loginRequest.setMobile_device(mobileDevice);
        final SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
        // "false" is the default that marks no stored user; in that case the Login screen opens
        // instead of a request being sent.
        String email = sharedPreferences.getString("username", "false");
        if (email.equalsIgnoreCase("false")) {
            startActivity(new Intent(this, Login.class));
        } else {
            loginRequest.setUser(email);
            String password = sharedPreferences.getString("password", "");
            loginRequest.setPassword(password);
            new PixoAdapter(AddFrameSearch.this).getTVService().userlogin(loginRequest).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        // A successful login repeats the registration with the same pin and
                        // frameName; any other code opens the Login screen.
                        makeRegisterAPI();
                    } else {
                        startActivity(new Intent(AddFrameSearch.this, Login.class));
                    }
                }

                // A failure enters the retry state, so the PIN can be typed again.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    topLine.setText(frameName + " TV setup failed, Please try again.");
                    nextButton.setVisibility(View.VISIBLE);
                    status_code = 400;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frame_search);
        ButterKnife.bind(this);
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String id) {
                mobileDevice.setDevice_id(id);
                mobileDevice.setOs("android");
            }
        });
        frameName = getIntent().getStringExtra("frame_name");
        startTrial = getIntent().getBooleanExtra("start_trial", false);
        from = getIntent().getStringExtra("from");
        padLayout = (GridLayout) findViewById(R.id.number_pad);
        padLayout.setTranslationY(padLayout.getHeight());
        View.OnClickListener numPadListener = new NumPadListener();
        // The listener goes on the first twelve children of the pad grid, so the layout must hold
        // at least that many children.
        for (int i = 0; i < NUM_PAD_BUTTONS; i++) {
            padLayout.getChildAt(i).setOnClickListener(numPadListener);
        }
        backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                addAppEvent("pixo_enter_pin_exit", bundle);
                // During the trial flow, exit goes through a bottom sheet instead of straight
                // home.
                if (startTrial) {
                    showExitFlowBottomSheet(AddFrameSearch.this, "pixo_enter_pin_exit");
                } else {
                    UiHelper.startHomeActivity(AddFrameSearch.this);

                }

            }
        });
        topLine = (TextView) findViewById(R.id.txt_top_line);
        bottomLine = (TextView) findViewById(R.id.txt_bottom_line);
        nextButton = (Button) findViewById(R.id.btn_next);
        pinLayout = (LinearLayout) findViewById(R.id.pin_layout);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the six digit fields, rewinds the pad listener and restores the
                // entry prompts.
                if (status_code == 400) {
                    for (int j = 0; j < NUM_PIN_DIGITS; j++) {
                        TextView text = (TextView) pinLayout.getChildAt(j);
                        text.setText("");
                    }
                    ((NumPadListener) numPadListener).resetPosition();
                    pinLayout.setVisibility(View.VISIBLE);
                    padLayout.setVisibility(View.VISIBLE);
                    topLine.setText(R.string.addframe_search_top_line);
                    bottomLine.setText(R.string.addframe_search_bottom_line);
                    bottomLine.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                    status_code = 0;
                } else {
                    UiHelper.startHomeActivity(AddFrameSearch.this, false);
                }
            }
        });
        // On the register path the PIN arrives in the intent, so the pad is skipped and
        // registration starts at once.
        if ("register".equals(from)) {
            pin = getIntent().getStringExtra("pin");
            hidePinAndShowFrameLayout(S.get("add_tv_sync_message"));
            backBtn.setVisibility(View.INVISIBLE);
            makeRegisterAPI();
        } else {
            addPinView();
        }

    }

    /**
     * Drives the six PIN fields from the pad. position is the index of the next empty field, from
     * 0 to 6.
     */
    private class NumPadListener implements View.OnClickListener {
        private int position;
        private TextView[] numTexts;

        private NumPadListener() {
            Resources resources = getResources();
            numTexts = new TextView[NUM_PIN_DIGITS];
            // Digit fields are looked up in order by the resource names pin_0 to pin_5.
            for (int i = 0; i < numTexts.length; i++) {
                numTexts[i] = (TextView) findViewById(resources.getIdentifier("pin_" + i, "id",
                        AddFrameSearch.this.getPackageName()));
            }
            position = 0;

        }

        public void resetPosition() {
            position = 0;
        }

        @Override
        public void onClick(View view) {
            // An ImageButton deletes. For example, with 4 and 7 entered, position drops from 2 to
            // 1 and field 1 is cleared; at 0 nothing happens.
            if (view instanceof ImageButton) {
                if (position > 0) {
                    numTexts[--position].setText("");
                }
            } else {
                Button button = (Button) view;

                // A non-numeric pad button is the "done" key
                try {
                    int num = Integer.parseInt(button.getText().toString());

                    // Digits beyond the sixth are ignored, and so is a button whose label parses
                    // to a negative number.
                    if (num >= 0 && position < NUM_PIN_DIGITS) {
                        numTexts[position++].setText(((Button) view).getText());
                    }
                } catch (NumberFormatException e) {
                    // The done key acts only when all six fields are full and joins them in order,
                    // so 4,7,0,1,9,2 gives "470192".
                    if (position == NUM_PIN_DIGITS) {
                        pin = "";
                        for (TextView textView : numTexts) {
                            pin += textView.getText().toString();
                        }


                        // The example PIN shown in the instructions is refused with a hint dialog,
                        // and nothing is sent.
                        if (pin.equals("123456")) {
                            UiHelper.showAlertDialogForOneButton(AddFrameSearch.this, "Enter the code that appears on your TV. 123456 is just an example.", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else {
                            Bundle bundle = new Bundle();
                            addAppEvent("pixo_enter_pin_done", bundle);
                            hidePinAndShowFrameLayout(S.get("add_tv_sync_message"));
                            backBtn.setVisibility(View.INVISIBLE);
                            makeRegisterAPI();
                        }


                    }
                }
            }
        }
    }

    /**
     * New album opens the photo sources to build one. A sample row plays the album whose id its
     * layout row carries as tag, titled with the row's text; a row without a tag does nothing.
     */
    @OnClick({R.id.ll_cat_dog, R.id.ll_art, R.id.ll_classic_mustang, R.id.ll_zendya, R.id.ll_new_album})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_new_album) {
            UiHelper.startSourcesActivity(this);
        } else if (view.getTag() != null) {
            // The row's first child supplies the title; if it is not a TextView, the title is
            // empty.
            View title = ((LinearLayout) view).getChildAt(0);
            playAlbumById(view.getTag().toString(), title instanceof TextView ? ((TextView) title).getText().toString() : "");
        }
    }

    /**
     * Queues the album on the TV registered here if there is one, else on the session frame; with
     * neither, nothing happens. On completion it refreshes the playlist, shows a toast with the
     * title and TV name when a name is known, and returns home.
     */
    private void playAlbumById(final String id, final String title) {
        final Frame frame = getSessionFrame();
        final PlayAlbumController contoller = PlayAlbumController.getInstance(this);
        if (CommonUtility.isValid(currentFrameId)) {
            contoller.addAlbum("", "", id, currentFrameId, new com.pelsara.pixo.callback.Callback() {
                @Override
                public void onCompletion(com.pelsara.pixo.callback.Response response) {
                    callGetPlayList();
                    if (frameName != null) {
                        UiHelper.toast(getResources().getString(R.string.now_playing) + " " + title + " on " + frameName);
                    }
                    UiHelper.startHomeActivity(AddFrameSearch.this, false);
                }

                @Override
                public void onFailure(com.pelsara.pixo.callback.Response response) {

                }
            });
        } else {
            if (frame != null) {
                contoller.addAlbum("", "", id, frame.getId(), new com.pelsara.pixo.callback.Callback() {
                    @Override
                    public void onCompletion(com.pelsara.pixo.callback.Response response) {
                        callGetPlayList();
                        if (frame.getLabel() != null) {
                            UiHelper.toast(getResources().getString(R.string.now_playing) + " " + title + " on " + frame.getLabel());
                        }
                        UiHelper.startHomeActivity(AddFrameSearch.this, false);
                    }

                    @Override
                    public void onFailure(com.pelsara.pixo.callback.Response response) {

                    }
                });
            }
        }
    }

}
