package com.pelsara.pixo.activity.tv_instruction;

import android.os.Bundle;
import android.view.View;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.UiHelper;

/**
 * Step after picking a TV in SelectTVActivity: tells the member to open the Pixo app on that TV.
 * Extras: "tvBrand" (the picker's event name, e.g. "pixo_select_tv_roku") and "start_trial".
 * Next goes on to naming the frame; a TV that is not in the list ("other") gets the no-support
 * screen instead.
 */
public class FourthTvInstructionActivity extends BaseActivity {

    private static final String OTHER_TV = "pixo_select_tv_other";

    String tvBrand = "";
    boolean startTrial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourth_tv_instruction);
        tvBrand = getIntent().getStringExtra("tvBrand");
        startTrial = getIntent().getBooleanExtra("start_trial", false);
        addAppEvent("pixo_open_tv_app", brandParams());

        findViewById(R.id.btn_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_next).setOnClickListener(this::onViewClicked);
    }

    private Bundle brandParams() {
        Bundle bundle = new Bundle();
        bundle.putString("tv_brand", tvBrand);
        return bundle;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                addAppEvent("pixo_open_tv_app_exit", brandParams());
                showExitFlowBottomSheet(this, "pixo_open_tv_app_exit");
                break;
            case R.id.btn_next:
                addAppEvent("pixo_open_tv_app_next", brandParams());
                if (OTHER_TV.equals(tvBrand)) {
                    UiHelper.startThirdTvInstructionActivity(this, "SELECT_TV");
                } else {
                    UiHelper.startFrameNameActivity(this, startTrial);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        addAppEvent("pixo_open_tv_app_back", brandParams());
        super.onBackPressed();
    }
}
