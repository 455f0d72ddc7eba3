/*
 * Lets the user pick a TV or device type from ten image buttons. Each click logs an event named
 * for that choice and opens the fourth instruction screen with that same name as the model,
 * together with the startTrial flag read from the intent. The back arrow is shown only when the
 * intent asks for it, and it finishes the screen. The system back key is ignored.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.UiHelper;

public class SelectTVActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    ImageView btnBack;

    @BindView(R.id.btn_androidtablet)
    ImageView btnAndroindTablet;
    @BindView(R.id.btn_androidtv)
    ImageView btnAndroidTV;
    @BindView(R.id.btn_firehd)
    ImageView btnFireHD;
    @BindView(R.id.btn_firetv)
    ImageView btnFireTV;
    @BindView(R.id.btn_lg)
    ImageView btnLG;
    @BindView(R.id.btn_other)
    ImageView btnOther;
    @BindView(R.id.btn_roku)
    ImageView btnRoku;
    @BindView(R.id.btn_samsung)
    ImageView btnSamsung;
    @BindView(R.id.btn_sony)
    ImageView btnSony;
    @BindView(R.id.btn_tcl)
    ImageView btnTcl;

    String TAG = "SelectTVActivity";
    boolean startTrial= false;
    boolean showBackArrow= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tv);
        ButterKnife.bind(this);
        addAppEvent("pixo_select_tv",new Bundle());
        // Both flags default to false when the extra is absent.
        startTrial = getIntent().getBooleanExtra("startTrial",false);
        showBackArrow = getIntent().getBooleanExtra("showBackArrow",false);
        if (showBackArrow) {
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
        }
        // The listener is attached even when the arrow is hidden, but a GONE view cannot receive
        // clicks.
        btnBack.setOnClickListener(view -> finish());
    }


    @OnClick({R.id.btn_tcl, R.id.btn_samsung, R.id.btn_roku, R.id.btn_other, R.id.btn_lg, R.id.btn_sony,
            R.id.btn_androidtv, R.id.btn_androidtablet, R.id.btn_firetv, R.id.btn_firehd})
    public void onViewClicked(View view) {
        // Every id in the @OnClick list has a case below, so model is always set before the screen
        // change.
        String model = "";
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_androidtablet:
                // The model string doubles as the analytics event name, so the two literals in
                // each case must stay equal.
                model = "pixo_select_tv_androidtablet";
                addAppEvent("pixo_select_tv_androidtablet",bundle);
                break;
            case R.id.btn_androidtv:
                model = "pixo_select_tv_androidtv";
                addAppEvent("pixo_select_tv_androidtv",bundle);
                break;
            case R.id.btn_firehd:
                model = "pixo_select_tv_firehd";
                addAppEvent("pixo_select_tv_firehd",bundle);
                break;
            case R.id.btn_firetv:
                model = "pixo_select_tv_firetv";
                addAppEvent("pixo_select_tv_firetv",bundle);
                break;
            case R.id.btn_lg:
                model = "pixo_select_tv_lg";
                addAppEvent("pixo_select_tv_lg",bundle);
                break;
            case R.id.btn_other:
                model = "pixo_select_tv_other";
                addAppEvent("pixo_select_tv_other",bundle);
                break;
            case R.id.btn_roku:
                model = "pixo_select_tv_roku";
                addAppEvent("pixo_select_tv_roku",bundle);
                break;
            case R.id.btn_samsung:
                model = "pixo_select_tv_samsung";
                addAppEvent("pixo_select_tv_samsung",bundle);
                break;
            case R.id.btn_sony:
                model = "pixo_select_tv_sony";
                addAppEvent("pixo_select_tv_sony",bundle);
                break;
            case R.id.btn_tcl:
                model = "pixo_select_tv_tcl";
                addAppEvent("pixo_select_tv_tcl",bundle);
                break;
        }
        // Every choice, including other, opens the same screen; only the model string differs.
        UiHelper.startFourthTvInstructionActivity(this, model,startTrial);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
