/*
 * Runs the TV pairing search screen. After a two-second wait with a progress indicator, it asks
 * the server for candidate PINs and shows them one at a time, asking whether each one matches the
 * code on the TV. A match opens the add-frame flow with that PIN. If the list runs out, or a retry
 * again returns an empty list, the screen offers manual code entry. An empty list on the first
 * attempt shows a not-found state with a try-again button instead. Each state relabels the two
 * shared buttons and gives them new listeners, while pins, pinIndex and retries carry progress
 * from one state to the next.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.model.GetPINResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrameSearchActivity extends BaseActivity {

    @BindView(R.id.btn_top)
    MaterialButton topButton;
    @BindView(R.id.btn_bottom)
    MaterialButton bottomButton;
    @BindView(R.id.ll_tv_not_found)
    LinearLayout tvNotFoundView;
    @BindView(R.id.txt_pin)
    TextView pinText;
    @BindView(R.id.txt_top_line)
    TextView topLineText;

    String TAG = "FrameSearchActivity";
    private String frameName = "";

    /**
     * Candidate PINs from the last non-empty HTTP 200 reply. The field stays null until such a
     * reply arrives, and showPIN, registerTV and nextPIN all read from it.
     */
    private List<String> pins;
    /**
     * Index of the PIN currently shown. nextPIN steps it back when it runs past the end, so it
     * stays a valid index into pins.
     */
    private int pinIndex = 0;

    /**
     * Counts how many times the not-found state has been shown. Zero marks the first search, which
     * decides whether an empty reply shows not-found or goes to manual entry.
     */
    private int retries = 0;

    /**
     * Passed on to the add-frame screen, and it decides where the NO answer on the manual-entry
     * state leads.
     */
    private boolean startTrial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_search);
        ButterKnife.bind(this);
        addAppEvent("pixo_tv_search",new Bundle());
        frameName = getIntent().getStringExtra("frame_name");
        startTrial = getIntent().getBooleanExtra("start_trial",false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both counters are reset on every start, so coming back to this screen restarts the
        // search as a first attempt.
        pinIndex = 0;
        retries = 0;
        showSearching();
    }

    private void showSearching () {
        topLineText.setText("Searching for your TV..");
        pinText.setVisibility(View.INVISIBLE);
        tvNotFoundView.setVisibility(View.INVISIBLE);
        topButton.setVisibility(View.INVISIBLE);
        bottomButton.setVisibility(View.INVISIBLE);
        // Started here and stopped in both the response callback and the failure callback below.
        UiHelper.startProgress(FrameSearchActivity.this,false, R.style.ProgressBarThemeWhite);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPINs();
            }
        },2000);
    }

    private void getPINs () {
        // Offline, the code shows a message and sends no request.
        if (CommonUtility.isNetworkAvailable(this)) {
            // A nonzero retries value means this search came from the try-again button.
            if (retries > 0) {
                addAppEvent("pixo_tv_search_tv_not_found_try_again",new Bundle());
            }
            GenericRequest request = new GenericRequest();
            request.setAction("GetPIN");
            RetrofitService.getInstance(this).getApiInterface().getPIN(request).enqueue(new Callback<GetPINResponse>() {
                @Override
                public void onResponse(Call<GetPINResponse> call, Response<GetPINResponse> response) {
                    UiHelper.stopProgress(FrameSearchActivity.this);
                    // Only HTTP 200 is handled. For any other code, or on a network failure, the
                    // callbacks just stop the progress indicator and leave the screen as it is.
                    if (response.code() == 200) {
                        if (response.body().getPins().isEmpty()) {
                            // Example: the first empty reply shows not-found and raises retries to
                            // 1. If TRY AGAIN then gets another empty reply, manual entry is
                            // offered.
                            if (retries == 0) {
                                showTVNotFound();
                            } else {
                                showManualEntry();
                            }
                        } else {
                            pins = response.body().getPins();
                            showPIN();

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetPINResponse> call, Throwable t) {
                    UiHelper.stopProgress(FrameSearchActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    private void showPIN () {
        addAppEvent("pixo_tv_search_show_pin",new Bundle());
        topLineText.setText("Is this the code that appears on your TV?");
        // Put a space between every character of the PIN
        pinText.setText(pins.get(pinIndex).replace(""," ").trim());

        pinText.setVisibility(View.VISIBLE);

        topButton.setText("YES");
        topButton.setVisibility(View.VISIBLE);

        bottomButton.setText("NO");
        bottomButton.setVisibility(View.VISIBLE);

        // Every state replaces both listeners, so the buttons always act for the state currently
        // on screen.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerTV();
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPIN();
            }
        });
    }

    private void showTVNotFound () {
        addAppEvent("pixo_tv_search_tv_not_found",new Bundle());
        topLineText.setText("TV Not Found.");
        tvNotFoundView.setVisibility(View.VISIBLE);
        topButton.setVisibility(View.INVISIBLE);
        bottomButton.setText("TRY AGAIN");
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearching();
            }
        });
        // Raised after the not-found state is shown, so the next empty reply goes to manual entry
        // instead.
        retries++;
    }

    private void showManualEntry () {
        addAppEvent("pixo_tv_search_manual",new Bundle());
        topLineText.setText("Would you like to enter the code manually?");
        tvNotFoundView.setVisibility(View.INVISIBLE);
        pinText.setVisibility(View.INVISIBLE);

        topButton.setText("YES");
        topButton.setVisibility(View.VISIBLE);

        bottomButton.setText("NO");
        bottomButton.setVisibility(View.VISIBLE);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPINScreen();
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoValueSlides();
            }
        });
    }

    private void registerTV() {
        addAppEvent("pixo_tv_search_show_pin_matches",new Bundle());
        // Sends the PIN the user confirmed, in "register" mode.
        UiHelper.startAddFrameSearchActivity(this, startTrial, frameName, "register" ,pins.get(pinIndex));
    }

    private void nextPIN() {
        addAppEvent("pixo_tv_search_show_pin_not_matches",new Bundle());
        // Example: with three pins and pinIndex 2, the index becomes 3, the size check fails, and
        // it drops back to 2 before manual entry is shown.
        pinIndex ++;
        if (pins.size() > pinIndex) {
            showPIN();
        } else {
            pinIndex --;
            showManualEntry();
        }
    }

    private void gotoPINScreen() {
        addAppEvent("pixo_tv_search_manual_goto_pin",new Bundle());
        // Manual mode has no candidate to pass, so an empty PIN is sent.
        UiHelper.startAddFrameSearchActivity(this, startTrial, frameName, "pin", "");
    }

    private void gotoValueSlides() {
        addAppEvent("pixo_tv_search_manual_goto_value",new Bundle());
        // During a trial, the exit bottom sheet is shown instead of going straight home.
        if (startTrial) {
            showExitFlowBottomSheet(this, "pixo_tv_search_manual_goto_value");
        } else {
            UiHelper.startHomeActivity(this,false);
        }
    }

    /**
     * Because super is never called, the system back key does nothing while the search is running.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
