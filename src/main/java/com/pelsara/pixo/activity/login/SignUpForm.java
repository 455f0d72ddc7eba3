/*
 * Runs the sign-up screen: it collects email, full name, username, password, a retyped password
 * and a birth-date checkbox, and creates the account. Text watchers hide each field's remark label
 * as the user types, and focus-loss handlers flag empty fields, ask the server to check email and
 * username, and call changeSignUpColor. That method enables the sign-up button only when every
 * field is filled, the passwords match and no tracked remark is visible. A click hands the shared
 * views to CreateAccountController. Its CreateAccountCallback chains into LoginController, and
 * LoginCallback then saves credentials, sets the session user, registers the device token and
 * opens onboarding.
 */
package com.pelsara.pixo.activity.login;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.controller.account.CreateAccountController;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.DateUtilsCommon;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpForm extends BaseActivity {
    private static final String TAG = "SignUpForm";

    private LinearLayout fieldsLayout;
    /**
     * Each EditText pairs with the remark TextView of the same prefix. The visibility of the
     * email, username and retyped-password remarks also serves as the error state that hasRemarks
     * reads.
     */
    private EditText emailField, passwordField, rePasswordField, usernameField, nameField;
    private TextView emailText, usernameText, nameText, passwordText, rePasswordText;

    @BindView(R.id.checkbox_birthdate)
    AppCompatCheckBox checkboxBirthdate;

    @BindView(R.id.img_eye_confirm_pass)
    ImageView imgEyeConfirmPass;

    @BindView(R.id.img_eye_pass)
    ImageView imgEyePass;
    private Button signupBtn;
    /**
     * True while imgEyePass shows both password fields as plain text.
     */
    boolean isChecked = false;
    /**
     * True while imgEyeConfirmPass shows only the retyped password as plain text.
     */
    boolean isCheckedConfirm = false;
    String privacy_url = "http://www.photoframe.example/privacy-policy";


    /**
     * Filled once in setupLayout. It is passed to CreateAccountController, and allFieldsFilled
     * requires it to be non-empty.
     */
    String currentDate = "";

    /**
     * Kept as a field because LoginCallback runs only after CreateAccountCallback succeeds, long
     * after setupLayout returns.
     */
    private LoginController loginController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_form);
        // Must run before setupLayout, which uses the bound checkboxBirthdate, imgEyePass and
        // imgEyeConfirmPass; without the binding those stay null.
        ButterKnife.bind(this);
        setupLayout();

    }

    private void setupLayout() {
        final View contentView = findViewById(android.R.id.content);
        ImageButton backBtn = findViewById(R.id.btn_cancel);

        fieldsLayout = (LinearLayout) findViewById(R.id.layout_fields);
        emailField =  findViewById(R.id.field_email);
        nameField =  findViewById(R.id.field_full_name);
        usernameField = findViewById(R.id.field_username);
        passwordField = findViewById(R.id.field_password);
        rePasswordField = findViewById(R.id.field_re_type_password);
        emailText = (TextView) findViewById(R.id.email_remark);
        TextView birthdayText =  findViewById(R.id.birthday_remark);
        passwordText =  findViewById(R.id.password_remark);
        rePasswordText =  findViewById(R.id.re_password_remark);
        usernameText =  findViewById(R.id.user_name_remark);
        nameText =  findViewById(R.id.full_name_remark);

       // The checkbox label and currentDate come from two different DateUtilsCommon calls, so the
       // text shown and the value sent to the controller are produced separately.
       checkboxBirthdate.setText("I was born on or before\n"+DateUtilsCommon.getCurrentDateNew());
       currentDate = DateUtilsCommon.getDisplayDateSignup();

        signupBtn =  findViewById(R.id.btn_signup);
        // Starts disabled; changeSignUpColor is the only place that enables it again.
        signupBtn.setEnabled(false);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtility.hideKeyboard(SignUpForm.this);
                onBackPressed();
            }
        });

        loginController = LoginController.getInstance(this);
        // Both controllers get the same username and password views. LoginCallback later reads
        // these same views again when it stores the credentials.
        loginController.setFields(usernameField, passwordField, emailText, passwordText);

        final CreateAccountController controller = CreateAccountController.getInstance(this);
        // currentDate is passed as the string captured at setup, so the date does not change if
        // the screen stays open.
        controller.setFields(emailField, nameField, usernameField, passwordField, emailText, usernameText, nameText, passwordText, rePasswordText, currentDate);

        signupBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked again on click because the text watchers never call changeSignUpColor,
                // so the button can still be enabled after a field was cleared without losing
                // focus. The same toast covers a password mismatch.
                if (!allFieldsFilled() || !passwordsMatch()) {
                    Toast.makeText(SignUpForm.this, "Please fill out all fields.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // From here every path must stop the spinner: the false branch below, or one of
                // the callbacks.
                UiHelper.startProgress(SignUpForm.this, false);
                // On a false return the spinner is stopped and the button is greyed out and
                // disabled at once. Otherwise the spinner stays up until CreateAccountCallback or
                // LoginCallback stops it.
                if (!controller.createAccount(new CreateAccountCallback())) {
                    UiHelper.stopProgress(SignUpForm.this);
                    signupBtn.setTextColor(Color.parseColor("#BBBBBB"));
                    signupBtn.setBackgroundColor(Color.WHITE);
                    signupBtn.setEnabled(false);


                    // Picks focus by whether a remark has text, not whether it is visible. Email
                    // is tried before username; if neither remark has text, nothing gets focus.
                    if (emailText.getText().length() > 0)
                        emailField.requestFocus();
                    else if (usernameText.getText().length() > 0)
                        usernameField.requestFocus();
                    else
                        return;
                }
            }
        });



        // The watchers on email, username and name share one rule: non-empty text hides the
        // remark, and an empty field marks it as required. None of them changes the button state.
        emailField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    emailText.setVisibility(View.INVISIBLE);
                } else {
                    UiHelper.setRemark(emailText, R.string.required);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        usernameField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    usernameText.setVisibility(View.INVISIBLE);
                } else {
                    UiHelper.setRemark(usernameText, R.string.required);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        nameField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    nameText.setVisibility(View.INVISIBLE);
                } else {
                    UiHelper.setRemark(nameText, R.string.required);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // Also shows the eye icon only while the password has content, so there is nothing to
        // reveal when the field is empty.
        passwordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    passwordText.setVisibility(View.INVISIBLE);
                    imgEyePass.setVisibility(View.VISIBLE);

                } else {
                    imgEyePass.setVisibility(View.INVISIBLE);
                    UiHelper.setRemark(passwordText, R.string.required);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Only hides the remark. The empty check and the comparison wait for focus loss or the
        // Done key.
        rePasswordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(rePasswordText.getVisibility() == View.VISIBLE) {
                    rePasswordText.setVisibility(View.INVISIBLE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // On gaining focus, each field hides the remark of the field after it (email hides
        // username, username hides name, name hides password). On losing focus, a filled email is
        // sent for server validation, and an empty one is flagged and given focus back.
        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    usernameText.setVisibility(View.INVISIBLE);
                } else {

                    if (!TextUtils.isEmpty(emailField.getText().toString())) {
                        validateEmail(emailField.getText().toString());
                    } else {
                        UiHelper.setRemark(emailText, R.string.required);
                        UiHelper.requestFocus(emailField);
                    }
                    changeSignUpColor();
                }
            }
        });
        usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    nameText.setVisibility(View.INVISIBLE);
                } else {

                    if (!TextUtils.isEmpty(usernameField.getText().toString())) {
                        validateUsername(usernameField.getText().toString());
                    } else if (!emailField.hasFocus()){
                        UiHelper.setRemark(usernameText, R.string.required);
                        UiHelper.requestFocus(usernameField);
                    }
                    changeSignUpColor();
                }
            }
        });
        nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordText.setVisibility(View.INVISIBLE);
                } else {

                    // The name is never validated by the server; only emptiness is checked, and
                    // only when no earlier field has focus.
                    if (TextUtils.isEmpty(nameField.getText().toString())  && !emailField.hasFocus() &&  !usernameField.hasFocus()) {
                        UiHelper.setRemark(nameText, R.string.required);
                        UiHelper.requestFocus(nameField);
                    }
                    changeSignUpColor();
                }
            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The retyped-password remark is hidden here only when its text is empty; a
                    // remark with a message stays as it is.
                    if(rePasswordText.getText().toString().isEmpty()){
                        rePasswordText.setVisibility(View.INVISIBLE);
                    }
                }
                else {

                    if (TextUtils.isEmpty(passwordField.getText().toString()) && !emailField.hasFocus() && !usernameField.hasFocus() && !nameField.hasFocus()) {
                        UiHelper.setRemark(passwordText, R.string.required);
                        imgEyePass.setVisibility(View.INVISIBLE);
                        UiHelper.requestFocus(passwordField);
                    }

                    changeSignUpColor();
                }
            }
        });

        rePasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {


                    // The retyped field is known to be non-empty in the else branch, so comparison
                    // needs only a filled password. With "abc" and "abd" the mismatch remark is
                    // shown; with an empty password and a filled confirmation nothing changes.
                    if (TextUtils.isEmpty(rePasswordField.getText().toString())) {
                        UiHelper.setRemark(rePasswordText, R.string.required);
                    } else if (!TextUtils.isEmpty(passwordField.getText().toString())
                            && !TextUtils.isEmpty(rePasswordField.getText().toString())) {
                        // Both passwords entered, do the comparison
                        if (!passwordsMatch()) {
                            UiHelper.setRemark(rePasswordText, R.string.passwords_dont_match);

                            // Focus returns to the confirmation only if no earlier field took it,
                            // so the user can still move back up the form.
                            if(!emailField.hasFocus() && !usernameField.hasFocus() && !nameField.hasFocus() && !passwordField.hasFocus())
                                UiHelper.requestFocus(rePasswordField);

                        } else {
                            rePasswordText.setVisibility(View.INVISIBLE);
                        }
                    }


                    changeSignUpColor();
                    CommonUtility.hideKeyboard(SignUpForm.this);
                } }
        });

        // Repeats the focus-loss checks for the Done key, because pressing Done does not have to
        // move focus. Returning false leaves the event unconsumed, so the keyboard still applies
        // its default Done action.
        rePasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(rePasswordField.getText().toString())) {
                        UiHelper.setRemark(rePasswordText, R.string.required);
                    } else if (!TextUtils.isEmpty(passwordField.getText().toString())
                            && !TextUtils.isEmpty(rePasswordField.getText().toString())) {
                        // Both passwords entered, do the comparison
                        if (!passwordsMatch()) {
                            UiHelper.setRemark(rePasswordText, R.string.passwords_dont_match);
                            if(!emailField.hasFocus() && !usernameField.hasFocus() && !nameField.hasFocus() && !passwordField.hasFocus())
                                UiHelper.requestFocus(rePasswordField);

                        } else {
                            rePasswordText.setVisibility(View.INVISIBLE);
                        }
                    }
                    changeSignUpColor();
                    CommonUtility.hideKeyboard(SignUpForm.this);
                    return false;
                }
                return false;
            }
        });



        // Toggles both password fields together. The cursor is moved to the end of each field
        // after the transformation method is swapped.
        imgEyePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isChecked){

                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    rePasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgEyePass.setSelected(true);
                    isChecked= true;
                    passwordField.setSelection(passwordField.length());
                    rePasswordField.setSelection(rePasswordField.length());

                } else{

                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    rePasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = false;
                    imgEyePass.setSelected(false);
                    passwordField.setSelection(passwordField.length());
                    rePasswordField.setSelection(rePasswordField.length());
                }
            }
        });

        // Affects only the retyped field. When hiding, it sets isChecked again from the main eye's
        // selected state.
        imgEyeConfirmPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCheckedConfirm){
                    rePasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgEyeConfirmPass.setSelected(true);
                    isCheckedConfirm= true;
                    rePasswordField.setSelection(rePasswordField.length());

                } else{
                    rePasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = imgEyePass.isSelected();
                    isCheckedConfirm = false;
                    imgEyeConfirmPass.setSelected(false);
                    rePasswordField.setSelection(rePasswordField.length());
                }
            }
        });

        // The new checked value is not used. Passwords are compared again, so a filled password
        // with an empty confirmation is flagged as a mismatch and focus moves to the confirmation.
        checkboxBirthdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!passwordsMatch()) {
                    UiHelper.setRemark(rePasswordText, R.string.passwords_dont_match);
                    UiHelper.requestFocus(rePasswordField);

                }
                changeSignUpColor();
            }
        });
    }

    /**
     * True only when all five fields are non-empty, currentDate is non-empty and the checkbox is
     * ticked. It does not look at remarks or compare passwords.
     */
    private boolean allFieldsFilled() {
        return  !TextUtils.isEmpty(emailField.getText().toString()) &&
                !TextUtils.isEmpty(usernameField.getText().toString()) &&
                !TextUtils.isEmpty(nameField.getText().toString())&&
                !TextUtils.isEmpty(passwordField.getText().toString()) &&
                !TextUtils.isEmpty(rePasswordField.getText().toString()) &&
                !TextUtils.isEmpty(currentDate) &&
                checkboxBirthdate.isChecked();
    }

    /**
     * Exact, case-sensitive comparison. Two empty fields count as a match, which is why callers
     * pair it with allFieldsFilled.
     */
    private boolean passwordsMatch() {
        return passwordField.getText().toString().equals(rePasswordField.getText().toString());
    }
    /**
     * The background is white in both branches; only the text colour and the enabled flag differ.
     */
    private void changeSignUpColor() {
        if (allFieldsFilled() && passwordsMatch() && !hasRemarks()) {
            signupBtn.setTextColor(Color.parseColor("#000000"));
            signupBtn.setBackgroundColor(Color.WHITE);
            signupBtn.setEnabled(true);
        }
        else {
            signupBtn.setTextColor(Color.parseColor("#BBBBBB"));
            signupBtn.setBackgroundColor(Color.WHITE);
            signupBtn.setEnabled(false);
        }
    }

    /**
     * Only the email, username and retyped-password remarks count. INVISIBLE or GONE both count as
     * no remark, since only VISIBLE is tested.
     */
    private boolean hasRemarks() {
        Log.d(TAG, "emailText.visibility =" + emailText.getVisibility());
        Log.d(TAG, "username.visibility =" + usernameText.getVisibility());
        Log.d(TAG, "rePasswordText.visibility =" + rePasswordText.getVisibility());

        if (emailText.getVisibility() == View.VISIBLE ||
                usernameText.getVisibility() == View.VISIBLE ||
                rePasswordText.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }


    private void transitionFocus(float translateAmount) {
        fieldsLayout.animate().translationY(translateAmount);
    }

    /**
     * Skipped entirely when offline. The request is asynchronous, and changeSignUpColor runs
     * before the answer arrives, so a remark set here affects the button only at the next focus
     * change, checkbox toggle or Done.
     */
    private void validateEmail(String email) {
        if (!CommonUtility.isNetworkAvailable(getBaseContext()))
            return;

        final ValidationRequest request = new ValidationRequest();
        request.setAction("IsValidEmail");
        request.setEmail(email);

        final RetrofitService service = RetrofitService.getInstance(getBaseContext());
        service.getApiInterface().validate(request).enqueue(new Callback<ValidationResponse>() {
            @Override
            public void onResponse(Call<ValidationResponse> call, Response<ValidationResponse> response) {
                // Acts only on an HTTP 200 that reports the email as invalid. It shows the first
                // server error, or a local fallback when the list is null or empty. Other status
                // codes and network failures leave the form unchanged.
                if (response.code() == HttpURLConnection.HTTP_OK && !response.body().isIs_valid()) {
                    String displayError;
                    ArrayList<String> errors = response.body().getError();
                    if (errors != null && !errors.isEmpty())
                        displayError = errors.get(0);
                    else
                        displayError = getString(R.string.display_invalid_email);

                    UiHelper.setRemark(emailText, displayError);
                    UiHelper.requestFocus(emailField);
                }
            }
            @Override
            public void onFailure(Call<ValidationResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same flow as validateEmail, but with the IsValidUsername action, the username remark and a
     * different fallback message.
     */
    private void validateUsername(String username) {
        if (!CommonUtility.isNetworkAvailable(getBaseContext()))
            return;

        final ValidationRequest request = new ValidationRequest();
        request.setAction("IsValidUsername");
        request.setUsername(username);

        final RetrofitService service = RetrofitService.getInstance(getBaseContext());
        service.getApiInterface().validate(request).enqueue(new Callback<ValidationResponse>() {
            @Override
            public void onResponse(Call<ValidationResponse> call, Response<ValidationResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_OK && !response.body().isIs_valid()) {
                    String displayError;
                    ArrayList<String> errors = response.body().getError();
                    if (errors != null && !errors.isEmpty())
                        displayError = errors.get(0);
                    else
                        displayError = getString(R.string.display_invalid_username);

                    UiHelper.setRemark(usernameText, displayError);
                    UiHelper.requestFocus(usernameField);
                }
            }
            @Override
            public void onFailure(Call<ValidationResponse> call, Throwable t) {
            }
        });
    }

    /**
     * On success it records an analytics event and starts the login while keeping the spinner
     * running. On an error response it stops the spinner and shows the server message under the
     * retyped-password field.
     */
    private class CreateAccountCallback implements com.pelsara.pixo.callback.Callback {
        @Override
        public void onCompletion(com.pelsara.pixo.callback.Response response) {
            if (!response.isError()) {
                Bundle bundle = new Bundle();
                bundle.putString("account_type", "email");
                addAppEvent("pixo_create_account_complete", bundle);

                loginController.login(new LoginCallback());
            }
            else {
                UiHelper.stopProgress(SignUpForm.this);
                UiHelper.setRemark(rePasswordText, response.getMessage());
            }
        }

        @Override
        public void onFailure(com.pelsara.pixo.callback.Response response) {
            if (response.isError()) {
                UiHelper.stopProgress(SignUpForm.this);
                if (CommonUtility.isNetworkAvailable(SignUpForm.this)) {
                    UiHelper.setRemark(rePasswordText, response.getMessage());
                }
                else {
                    CommonUtility.showNoInternetMessage(SignUpForm.this);
                }
            }
        }
    }

    /**
     * Runs after the automatic login that follows account creation. A success leads to onboarding,
     * and a JSON parse failure stops the flow before device registration and navigation.
     */
    private class LoginCallback implements com.pelsara.pixo.callback.Callback {
        @Override
        public void onCompletion(com.pelsara.pixo.callback.Response response) {
            if (!response.isError()) {
                // The preferences file name comes from PropertyManager. clear() removes every
                // earlier key in that file before the new values are written, and apply() saves
                // them without blocking.
                SharedPreferences preferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.putString("username", usernameField.getText().toString());
                editor.putString("password", passwordField.getText().toString());
                editor.putBoolean("remembered", true);
                editor.apply();

                // Try to parse user info
                JSONObject json = response.getJSON();
                try {
                    // If parsing throws, the session user and the AppsFlyer customer id are not
                    // set, and the method returns with a generic error remark.
                    BaseActivity.setSessionUser(new User(json));
                    // Add a reference for AppsFlyer
                    AppsFlyerLib.getInstance().setCustomerUserId(getSessionUser().getId());

                } catch (JSONException je) {
                    Log.e(TAG, getString(R.string.e_json_parse));
                    UiHelper.stopProgress(SignUpForm.this);
                    UiHelper.setRemark(rePasswordText, R.string.unable_to_process_request);
                    return;
                }

                // Save the notification_types returned with the login response
                try {
                    if (json.has("notification_types")) {
                        // Stores the array as its JSON string under the key named by
                        // R.string.notification_types. It is skipped when the key is absent.
                        getSharedPreferences().edit().putString(getString(R.string.notification_types), json.getJSONArray("notification_types").toString()).apply();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error saving notification types", e);
                    // Do NOT fail here!
                }

                // The token fetch and device registration run asynchronously. Onboarding below
                // starts without waiting for them.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(final String deviceToken) {
                        final SetMobileDeviceController controller = SetMobileDeviceController.getInstance(SignUpForm.this);
                        controller.setMobileDevice(deviceToken,
                                new com.pelsara.pixo.callback.Callback() {
                                    @Override
                                    public void onCompletion(com.pelsara.pixo.callback.Response response) {
                                        Log.d(TAG, "setMobileDevice complete: " + response);
                                        User user = BaseActivity.getSessionUser();
                                        // The token is copied onto the session user only if one
                                        // exists with a valid id, and the updated user is then
                                        // stored again as the session user.
                                        if (user != null && CommonUtility.isValid(user.getId())) {
                                            user.setDevice_token(deviceToken);
                                            BaseActivity.setSessionUser(user);
                                        }
                                    }

                                    @Override
                                    public void onFailure(com.pelsara.pixo.callback.Response response) {
                                        Log.d(TAG, "setMobileDevice fail: " + response.getMessage());
                                    }
                                },true);
                    }
                });

                // Refresh configuration info; the result is ignored.
                getConfiguration(new EmptyCallback());

                // The spinner is stopped before navigating, so it is not left on screen.
                UiHelper.stopProgress(SignUpForm.this);
                UiHelper.startOnboardingSubscriptionActivity(SignUpForm.this);
            }
            else {
                UiHelper.stopProgress(SignUpForm.this);
                // Notification to User: Login failed
                // e.g. incorrect password
                Toast.makeText(SignUpForm.this, "Incorrect login credentials. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(com.pelsara.pixo.callback.Response response) {
            // Same handling as CreateAccountCallback.onFailure, so a failed login shows the same
            // error or the no-internet notice.
            if (response.isError()) {
                UiHelper.stopProgress(SignUpForm.this);
                if (CommonUtility.isNetworkAvailable(SignUpForm.this)) {
                    UiHelper.setRemark(rePasswordText, response.getMessage());
                }
                else {
                    CommonUtility.showNoInternetMessage(SignUpForm.this);
                }
            }
        }
    }
}
