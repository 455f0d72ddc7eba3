package com.pelsara.pixo.activity.tv_instruction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.button.MaterialButton;

/**
 * Lets the member name the TV about to be paired, from a few room names or a typed one ("Other").
 * The name goes on to the TV search, which registers the frame under it as its label.
 * Extra: "start_trial", passed on.
 */
public class FrameNameActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_my_pixo)
    MaterialButton btnMyPixo;
    @BindView(R.id.btn_living_room)
    MaterialButton btnLivingRoom;
    @BindView(R.id.btn_bedroom)
    MaterialButton btnBedroom;
    @BindView(R.id.btn_family_room)
    MaterialButton btnFamilyRoom;
    @BindView(R.id.btn_office)
    MaterialButton btnOffice;
    @BindView(R.id.btn_other)
    MaterialButton btnOther;

    boolean startTrial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_name);
        ButterKnife.bind(this);
        startTrial = getIntent().getBooleanExtra("start_trial", false);
        addAppEvent("pixo_name_tv", new Bundle());
    }

    @OnClick({R.id.btn_back, R.id.btn_my_pixo, R.id.btn_living_room, R.id.btn_bedroom, R.id.btn_family_room, R.id.btn_office, R.id.btn_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_other:
                askName();
                break;
            default:
                // The room buttons use their own text as the name.
                useName(((MaterialButton) view).getText().toString());
                break;
        }
    }

    /**
     * Asks for a typed name; an empty or blank one is refused, as in ChangeFrameDialogue.
     */
    private void askName() {
        EditText field = new EditText(this);
        field.setHint(R.string.default_frame_name);
        new AlertDialog.Builder(this)
                .setView(field)
                .setPositiveButton(R.string.add_tv_next, (dialog, which) -> {
                    String name = field.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        CommonUtility.showToast(this, "Please enter new tv name");
                    } else {
                        useName(name);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void useName(String name) {
        Bundle params = new Bundle();
        params.putString("tv_name", name);
        addAppEvent("pixo_name_tv_next", params);
        UiHelper.startFrameSearchActivity(this, startTrial, name);
    }
}
