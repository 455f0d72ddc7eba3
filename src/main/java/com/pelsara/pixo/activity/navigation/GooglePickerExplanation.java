/*
 * Explains a change to Google Photos picking before the picker opens. Learn more opens an
 * explanatory web page, and the checkbox stores a do-not-show-again preference. Cancel closes the
 * screen, while Next closes it and starts the Google Photos picker session.
 */
package com.pelsara.pixo.activity.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

public class GooglePickerExplanation extends BaseActivity {
    String TAG = "GooglePickerExplanation";

    @BindView(R.id.txt_learn_more)
    TextView txtLearnMore;

    @BindView(R.id.btn_checkbox)
    CheckBox btnCheckbox;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_picker_explanation);
        ButterKnife.bind(this);
        txtLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.LinkRedirect(GooglePickerExplanation.this, "https://frameapp.example/changes-to-google-photos/");
            }
        });

        btnCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the box's current state on each click, so unchecking stores false again;
                // apply() saves the value in the background.
                SharedPreferences shared_preferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                shared_preferences.edit().putBoolean("DoNotShowGooglePickerExplanation", btnCheckbox.isChecked()).apply();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first removes this screen from the back stack, so back from the picker
                // does not return here.
                finish();
                UiHelper.startGooglePhotosPickerSessionActivity(GooglePickerExplanation.this);
            }
        });
    }
}
