/*
 * Collects an email and a new password, typed twice, for a password reset tied to the code carried
 * by the launching intent, and sends them to the reset endpoint through Retrofit. onCreate binds
 * the views and reads the code, then setupLayout attaches text watchers, focus listeners, an
 * editor action and two eye toggles. Together these show remarks under each field and refresh the
 * Next button. updateNextButton enables Next only when all three fields are non-empty and both
 * passwords are equal, and Next checks the same rule again before callResetPasswordApi runs. The
 * server reply leads either to a success dialog that opens the login form or to a dialog saying
 * the link is no longer valid.
 */
package com.pelsara.pixo.activity.login;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.model.ResetPasswordRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.SuccessResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import org.apache.commons.validator.routines.EmailValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetActivity extends BaseActivity {

    private static final String TAG = "PasswordResetActivity";

    /**
     * Filled by ButterKnife.bind in onCreate; they stay null until then, so anything that touches
     * the eye icons must run after binding.
     */
    @BindView(R.id.img_eye_pass)
    ImageView imgEyePass;
    @BindView(R.id.img_eye_confirm_pass)
    ImageView imgEyeConfirmPass;

    /**
     * Used only when the email field loses focus; the Next button rule does not consult it.
     */
    private EmailValidator emailValidator;

    private Button nextBtn;

    private LinearLayout fieldsLayout;

    private TextView emailText, passwordText, rePasswordText;
    private EditText emailField, passwordField, rePasswordField;
    /**
     * Whether the main eye currently shows both password fields in plain text; each tap of
     * imgEyePass flips it.
     */
    boolean isChecked = false;
    /**
     * Tracked separately from isChecked. After the main eye has revealed both fields, the first
     * tap on the confirm eye still takes its reveal branch, so nothing visibly changes.
     */
    boolean isCheckedConfirm = false;
    private Button doneBtn;
    /**
     * Read from the intent extra "code" and sent unchanged in the reset request; it is null when
     * the extra is absent.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        // Must come after setContentView and before setupLayout, because setupLayout attaches
        // listeners to imgEyePass and imgEyeConfirmPass, which only this call assigns.
        ButterKnife.bind(this);

        emailValidator = EmailValidator.getInstance();
        code = getIntent().getStringExtra("code");

        setupLayout();
    }

    private void  setupLayout() {
        findViewById(android.R.id.content);

        ImageButton closeBtn = findViewById(R.id.btn_cancel);

        fieldsLayout = findViewById(R.id.layout_fields);

        emailField = findViewById(R.id.field_email);
        passwordField = findViewById(R.id.field_password);
        rePasswordField = findViewById(R.id.field_re_type_password);

        emailText = findViewById(R.id.email_remark);
        passwordText = findViewById(R.id.password_remark);
        rePasswordText = findViewById(R.id.re_password_remark);

        nextBtn = findViewById(R.id.btn_next);
        // Next starts disabled. Its state is then refreshed once at the end of setup, when the
        // email or password field loses focus, and on the Done action of the retype field; typing
        // alone never refreshes it.
        nextBtn.setEnabled(false);
        doneBtn = findViewById(R.id.btn_done);
        doneBtn.setEnabled(false);




         /*
         * Listeners
         */
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving for the home screen, so it does not stay
                // open over the next activity.
                CommonUtility.hideKeyboard(PasswordResetActivity.this);
                UiHelper.startHomeActivity(PasswordResetActivity.this);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check again if all the fields are filled
                if (allFieldsFilled() && passwordsMatch()) {
                    callResetPasswordApi();
                } else {
                    Toast.makeText(PasswordResetActivity.this, "Please fill out all fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Show or hide the email remark
                if (editable.length() > 0) {
                    emailText.setVisibility(View.INVISIBLE);
                } else {
                    // Emptying the field shows the "required" remark again at once, without
                    // waiting for a focus change.
                    UiHelper.setRemark(emailText, R.string.required);
                }
            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Show or hide the password remark and the eye icon
                if (editable.length() > 0) {
                    passwordText.setVisibility(View.INVISIBLE);
                    // The main eye icon is visible only while the password field has text.
                    imgEyePass.setVisibility(View.VISIBLE);
                } else {
                    imgEyePass.setVisibility(View.INVISIBLE);
                    UiHelper.setRemark(passwordText, R.string.required);
                }
            }
        });

        rePasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hide the retype password remark
                if (rePasswordText.getVisibility() == View.VISIBLE) rePasswordText.setVisibility(View.INVISIBLE);
            }
        });

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    //Clear Previous Errors
                    passwordText.setVisibility(View.INVISIBLE);
                } else {
                    // On losing focus, an empty email gets the "required" remark and an entry such
                    // as "abc" that the validator rejects gets "not_a_valid_email". In both cases
                    // focus is requested back on the email field.
                    if (TextUtils.isEmpty(emailField.getText().toString())) {
                        UiHelper.setRemark(emailText, R.string.required);
                        UiHelper.requestFocus(emailField);
                    } else if (!emailValidator.isValid(emailField.getText().toString())) {
                        UiHelper.setRemark(emailText, R.string.not_a_valid_email);
                        UiHelper.requestFocus(emailField);
                    }
                    // Refreshes Next from the fill-and-match rule only, so an email that failed
                    // validation does not by itself keep Next disabled.
                    updateNextButton();
                }
            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!focus) {
                    if (TextUtils.isEmpty(passwordField.getText().toString())) {
                        // Unlike the email field, focus is not pulled back here; the remark is the
                        // only feedback.
                        UiHelper.setRemark(passwordText, R.string.required);
                    }
                    updateNextButton();
                }
            }
        });

        //EyePass
        imgEyePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChecked) {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    rePasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgEyePass.setSelected(true);
                    isChecked = true;
                    // keep the cursor at the end of both password fields
                    passwordField.setSelection(passwordField.length());
                    rePasswordField.setSelection(rePasswordField.length());

                } else {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    rePasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    isChecked = false;
                    imgEyePass.setSelected(false);
                    // keep the cursor at the end of both password fields
                    passwordField.setSelection(passwordField.length());
                    rePasswordField.setSelection(rePasswordField.length());

                }
            }
        });

        rePasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Left false on every path, so the keyboard's default Done handling still runs
                // after this listener.
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(rePasswordField.getText().toString())) {
                        UiHelper.setRemark(rePasswordText, R.string.required);
                    }else if (!TextUtils.isEmpty(passwordField.getText().toString()) && !TextUtils.isEmpty(rePasswordField.getText().toString())) {
                        if (!passwordsMatch()) {
                            UiHelper.setRemark(rePasswordText, R.string.passwords_dont_match);
                            // Focus returns to the retype field only if neither of the other two
                            // fields holds it.
                            if (!emailField.hasFocus() && !passwordField.hasFocus()) UiHelper.requestFocus(rePasswordField);
                        }

                    }
                    // Runs on every Done press whatever the result of the checks above, so Next
                    // follows the latest text before the keyboard is hidden.
                    updateNextButton();
                    CommonUtility.hideKeyboard(PasswordResetActivity.this);
                }
                return handled;
            }

        });

        //EyeConfirmPass
        imgEyeConfirmPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheckedConfirm) {
                    rePasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgEyeConfirmPass.setSelected(true);
                    isCheckedConfirm = true;
                    // keep the cursor at the end of the confirm password field
                    rePasswordField.setSelection(rePasswordField.length());

                } else {
                    rePasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isCheckedConfirm = false;
                    imgEyeConfirmPass.setSelected(false);
                    // keep the cursor at the end of the confirm password field
                    rePasswordField.setSelection(rePasswordField.length());

                }
            }
        });

        // disabling next button until all fields are filled
        updateNextButton();

    }

    private void callResetPasswordApi() {
        // Without a network, only the no-internet message is shown; no progress indicator starts
        // and no request is made.
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            ResetPasswordRequest requestBody = new ResetPasswordRequest();
            // The request always carries the fixed action "ResetPassword" together with the code
            // from the intent and the current field text.
            requestBody.setAction("ResetPassword");
            requestBody.setCode(code);
            requestBody.setEmail(emailField.getText().toString());
            requestBody.setPassword(passwordField.getText().toString());

            RetrofitService retrofit = RetrofitService.getInstance(this);
            Call<SuccessResponse> resetPasswordCall = retrofit.getApiInterface().resetPassword(requestBody);
            resetPasswordCall.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Stopped first, so the progress indicator is dismissed for every HTTP
                    // response, whichever dialog follows.
                    UiHelper.stopProgress(PasswordResetActivity.this);
                    // Only status 200 can count as success. Any other status, such as 400 or 500,
                    // shows the same "no longer valid" dialog as a 200 whose body does not report
                    // success.
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().isSuccess()) {
                            // The dialog's button opens the login form.
                            UiHelper.showAlertDialogForOneButton(PasswordResetActivity.this, "Password successfully changed.", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //go to the login form.
                                    UiHelper.startLoginFormActivity(PasswordResetActivity.this);
                                }
                            });
                        } else {
                            UiHelper.showAlertDialogForOneButton(PasswordResetActivity.this, "This link is no longer valid.", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                        }
                    } else {
                        UiHelper.showAlertDialogForOneButton(PasswordResetActivity.this, "This link is no longer valid.", true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // A transport failure dismisses the progress and tells the user the reset did
                    // not complete.
                    UiHelper.stopProgress(PasswordResetActivity.this);
                    Toast.makeText(PasswordResetActivity.this, "Could not reset the password. Please try again.", Toast.LENGTH_SHORT).show();

                }
            });


        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * TextUtils.isEmpty checks only for zero length, so a field holding a single space counts as
     * filled.
     */
    private boolean allFieldsFilled() {
        return !TextUtils.isEmpty(emailField.getText().toString()) &&
                !TextUtils.isEmpty(passwordField.getText().toString()) &&
                !TextUtils.isEmpty(rePasswordField.getText().toString());

    }

    /**
     * Exact, case-sensitive comparison. Two empty fields also match, which is why callers combine
     * this with allFieldsFilled.
     */
    private boolean passwordsMatch() {
        return passwordField.getText().toString().equals(rePasswordField.getText().toString());
    }

    /**
     * The enabled state shows black text and the disabled state grey #BBBBBB text, both on a white
     * background; the enabled flag is set to match.
     */
    private void updateNextButton() {
        if(allFieldsFilled() && passwordsMatch()) {
            nextBtn.setTextColor(Color.parseColor("#000000"));
            nextBtn.setBackgroundColor(Color.WHITE);
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setTextColor(Color.parseColor("#BBBBBB"));
            nextBtn.setBackgroundColor(Color.WHITE);
            nextBtn.setEnabled(false);
        }
        return;
    }
}
