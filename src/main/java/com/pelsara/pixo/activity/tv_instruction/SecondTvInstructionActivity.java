/*
 * The TV app instruction step. It logs an event when it opens, and its three buttons go back,
 * leave through an exit bottom sheet, or move on to the frame search with the frame name taken
 * from the intent. Back presses, whether from the button or the system key, are logged before the
 * normal back behaviour runs.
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
import com.google.android.material.button.MaterialButton;

public class SecondTvInstructionActivity extends BaseActivity {

    @BindView(R.id.btn_next)
    MaterialButton btnNext;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_cancel)
    ImageView btnCancel;

    String fromType = "";
    String frameName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_tv_insruction);
        ButterKnife.bind(this);
        addAppEvent("pixo_start_tv_app",new Bundle());
        fromType = getIntent().getStringExtra("fromType");
        // Either string is null when the starting intent lacks that extra.
        frameName = getIntent().getStringExtra("frameName");
    }

    @OnClick({R.id.btn_next, R.id.btn_back, R.id.btn_cancel})
    public void onViewClicked(View view) {
        Bundle  bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_back:
                // Routing the button through onBackPressed means the back event is logged the same
                // way as for the system back key.
                onBackPressed();
                break;
            case R.id.btn_cancel:
                addAppEvent("pixo_start_tv_app_exit",bundle);
                showExitFlowBottomSheet(this,"pixo_start_tv_app_exit");
                break;
            case R.id.btn_next:
                addAppEvent("pixo_start_tv_app_next",bundle);
                UiHelper.startAddFrameSearchActivity(this,true, frameName);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        addAppEvent("pixo_start_tv_app_back",new Bundle());
        super.onBackPressed();
    }
}
