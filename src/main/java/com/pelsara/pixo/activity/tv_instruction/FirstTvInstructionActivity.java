package com.pelsara.pixo.activity.tv_instruction;

import android.os.Bundle;
import android.view.View;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.UiHelper;

/**
 * First step of connecting a TV ("Let's connect Pixo to your TV"). Next opens the TV picker.
 * Extras: "fromType" (e.g. "SIGNUP", which makes this screen the task root) and "startTrial".
 */
public class FirstTvInstructionActivity extends BaseActivity {

    String fromType = "";
    boolean startTrial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_tv_insruction);
        fromType = getIntent().getStringExtra("fromType");
        startTrial = getIntent().getBooleanExtra("startTrial", false);
        addAppEvent("pixo_connect_tv", new Bundle());

        findViewById(R.id.btn_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_next).setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                addAppEvent("pixo_connect_tv_exit", new Bundle());
                showExitFlowBottomSheet(this, "pixo_connect_tv_exit");
                break;
            case R.id.btn_next:
                addAppEvent("pixo_connect_tv_next", new Bundle());
                // The picker keeps this screen below it, so it shows its back arrow.
                UiHelper.startSelectTVActivity(this, startTrial, false, true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        addAppEvent("pixo_connect_tv_back", new Bundle());
        super.onBackPressed();
    }
}
