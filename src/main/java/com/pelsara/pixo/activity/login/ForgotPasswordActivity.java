/*
 * Lets a user request a password reset email. The keyboard's next or done action and btn_login
 * both validate the address and call forgotPasswordApi if it passes; otherwise they show the
 * remark text. forgotPasswordApi posts a SendPasswordReset request through Retrofit and reuses the
 * remark view for the outcome, replacing btn_login with btn_done on success. Back and done both
 * just finish the activity.
 */
package com.pelsara.pixo.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.model.SuccessResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity  {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.field_email)
    EditText edtEmail;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_done)
    Button btnDone;
    @BindView(R.id.email_remark)
    TextView emailRemark;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        ButterKnife.bind(this);

        // The listener must be set after ButterKnife.bind, since edtEmail is null before binding.
        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Either keyboard action submits; other action ids fall through without a request.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValidEmail(edtEmail.getText().toString())) {
                        forgotPasswordApi();
                    } else {
                        emailRemark.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // for next or done still runs.
                return false;
            }
        });


    }

    /**
     * btn_done is made visible only after a successful send, and it closes the screen like back.
     */
    @OnClick({R.id.btn_back,  R.id.btn_login,R.id.btn_done})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back||  id == R.id.btn_done) {
            finish();
        } else if (id == R.id.btn_login) {
            if (CommonUtility.isValidEmail(edtEmail.getText().toString())) {
                forgotPasswordApi();
            } else {
                emailRemark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When offline, no request is made and the shared no-internet message is shown instead. The
     * call is asynchronous, so the method returns before any result, and the progress indicator
     * stays up until a callback stops it.
     */
    private void forgotPasswordApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            GetActivityLogRequest model = new GetActivityLogRequest();
            model.setAction("SendPasswordReset");
            model.setEmail(edtEmail.getText().toString());

            // enqueue runs the call off the main thread, and on Android Retrofit delivers
            // onResponse and onFailure on the main thread, so the views can be updated directly.
            Call<SuccessResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().forgotPassword(model);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    UiHelper.stopProgress(ForgotPasswordActivity.this);

                    // Only status 200 counts as success. Any other code, including 204 or a 4xx,
                    // shows the failure text and keeps btn_login visible so the user can retry.
                    if (response.code() == 200) {
                        emailRemark.setText("Email Sent With Further Instructions");
                        btnDone.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.GONE);
                        emailRemark.setVisibility(View.VISIBLE);
                    } else {
                        emailRemark.setText("Unable to send email. Try again later.");
                        emailRemark.setVisibility(View.VISIBLE);
                    }
                    UiHelper.hideKeyboard(ForgotPasswordActivity.this);


                }

                // Called when no HTTP response was obtained, such as a network error, and shows
                // the same failure text as a non-200 status.
                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {

                    UiHelper.hideKeyboard(ForgotPasswordActivity.this);
                    UiHelper.stopProgress(ForgotPasswordActivity.this);
                    emailRemark.setText("Unable to send email. Try again later.");
                    emailRemark.setVisibility(View.VISIBLE);

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }



}
