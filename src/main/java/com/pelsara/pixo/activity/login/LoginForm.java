/*
 * Runs the sign-in screen, accepting an email and password or a Facebook or Google account, and
 * sends every attempt to loginController.login with a LoginCallback. The social paths first fill
 * the shared fields token, email, accountId and accountType, which LoginCallback later reads to
 * decide what to store and which error dialog to show. On success the callback saves credentials
 * to shared preferences, builds the session user, registers the push device, and requests
 * configuration and triggers. It then either closes the task for the share extension or continues
 * through getSources. The getLocalAlbums and loadAlbums overrides fetch frames, pick a default
 * frame, load albums, mark the server's hidden albums in Realm and open the home screen. The flags
 * showSpinner and signinInProgress keep the progress overlay and the back key in step across these
 * asynchronous steps.
 */
package com.pelsara.pixo.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.login.facebook.GetUserCallback;
import com.pelsara.pixo.activity.login.facebook.User;
import com.pelsara.pixo.activity.login.facebook.UserRequest;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.HiddenAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.trigger.AlbumTrigger;
import com.pelsara.pixo.trigger.HeroTrigger;
import com.pelsara.pixo.util.AppConstants;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.CustomEditText;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;
import io.realm.RealmResults;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements IGetUserResponse so the Facebook profile request started in the login callbacks
 * reports back through onCompleted.
 */
public class LoginForm extends BaseActivity implements GetUserCallback.IGetUserResponse {

    private static final String TAG = "LoginForm";
    /**
     * Shown under the password field when the server's error JSON cannot be parsed, and by
     * LoginCallback.onFailure when the network is available.
     */
    static final String LOGIN_INCORRECT = "Incorrect login credentials. Please try again.";
    /**
     * Matched as a substring of the server's first error string to detect an account registered
     * with another sign-in method. If the server wording no longer contains this text, the
     * provider-mismatch dialogs are never shown.
     */
    static final String SIGNIN_WITH_ERROR = "This account was created with";

    private Button loginBtn;
    /**
     * Created at field initialisation so it already exists when setupLayout registers the Facebook
     * callback, and when onActivityResult forwards results to it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    private ImageView fbLoginButton;
    private ImageView googleLoginButton;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Credential sent for social logins: the Facebook access token or the Google ID token.
     * LoginCallback stores it under "password" on success.
     */
    private String token;
    /**
     * Provider account id, set by onCompleted or handleSignInResult and stored as "account_id"
     * after a successful social login.
     */
    private String accountId;
    /**
     * Email reported by the provider. It is only filled for social logins; the email path reads
     * emailField instead.
     */
    private String email;

    /**
     * Starts as an empty string so the equalsIgnoreCase check in LoginCallback works when the
     * intent carries no "from" extra.
     */
    private String from = "";

    private FrameLayout frmProgress;
    private EditText emailField;
    private CustomEditText passwordField;
    private TextView emailRemark;
    private TextView passwordRemark;
    private TextView forgotPass;
    private LinearLayout fieldsLayout;

    private EmailValidator emailValidator;
    private LoginController loginController;
    /**
     * Only the Facebook and Google click handlers change this. LoginCallback compares it with
     * "email" to choose the stored credentials, the analytics parameter and the error dialog.
     */
    private String accountType = "email";

    /**
     * Static reference to the most recently created instance, reassigned on every onCreate.
     */
    public static LoginForm mContext;
    /**
     * Whether the overlay should be visible. onResume reapplies it, because the Facebook and
     * Google flows leave this activity and come back to it.
     */
    private boolean showSpinner = false;
    /**
     * Set by showProgress and cleared by hideProgress; onBackPressed ignores the back key while it
     * is true.
     */
    private boolean signinInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The layout must be set before setupLayout, which looks up every view by id.
        setContentView(R.layout.activity_login_form);

        // Shared validator used by the blur check, the Done action, the login button and
        // updateLoginButton, so all four apply the same email format rule.
        emailValidator = EmailValidator.getInstance();

        setupLayout();

    }

    private void setupLayout() {
        findViewById(android.R.id.content);
        ImageButton cancel = (ImageButton) findViewById(R.id.btn_cancel);

        fieldsLayout = (LinearLayout) findViewById(R.id.layout_fields);
        emailField = (EditText) findViewById(R.id.field_email);
        passwordField = (CustomEditText) findViewById(R.id.field_password);
        emailRemark = (TextView) findViewById(R.id.email_remark);
        passwordRemark = (TextView) findViewById(R.id.password_remark);
        forgotPass = (TextView) findViewById(R.id.btn_forgot_password);
        loginBtn = (Button) findViewById(R.id.btn_login);
        // The button starts disabled. Only updateLoginButton enables it, after both fields are
        // filled and the email passes validation.
        loginBtn.setEnabled(false);

        fbLoginButton = (ImageView) findViewById(R.id.btn_cw_with_facebook);
        googleLoginButton = (ImageView) findViewById(R.id.btn_cw_with_google);

        frmProgress = (FrameLayout) findViewById(R.id.frm_progress);

        Intent it = getIntent();
        // A "from" value of "share_extension" makes a successful login close the task instead of
        // loading sources.
        if (it.hasExtra("from")) {
            from = it.getStringExtra("from");
        }

        // Register a callback to respond to the user
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Starts the profile request whose answer arrives in onCompleted with
                        // ON_FB_SUCCESS. onCompleted passes token to the server, so it must
                        // already hold the token from this login result by then.
                        UserRequest.makeUserRequest(new GetUserCallback(LoginForm.this).getCallback(AppConstants.ON_FB_SUCCESS));
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // isLoggedIn and the current token are only used for the log line.
                        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                        token = loginResult.getAccessToken().getToken();
                        Log.d(TAG, "LoginManager onSuccess....isLoggedIn:" + isLoggedIn + " accessToken:" + accessToken);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled Facebook dialog is logged as a cancel event under the
                        // current accountType before checking for an existing session.
                        Bundle params = new Bundle();
                        params.putString("account_type", accountType);
                        addAppEvent("pixo_sign_in_with_canceled", params);

                        Log.d(TAG, "LoginManager onCancel....already logged in?");

                        AccessToken accessToken  = AccessToken.getCurrentAccessToken();

                        // After a cancel, a current, unexpired token is treated as an existing
                        // session: the token is reused and the profile is requested with
                        // ON_FB_CANCEL, so login continues. Without one, the overlay is cleared.
                        if (accessToken != null && !accessToken.isExpired()) {
                            token = accessToken.getToken();
                            UserRequest.makeUserRequest(new GetUserCallback(LoginForm.this).getCallback(AppConstants.ON_FB_CANCEL));

                        } else {
                            showSpinner = false;
                            hideProgress();
                        }

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Bundle params = new Bundle();
                        params.putString("account_type", accountType);
                        addAppEvent("pixo_sign_in_with_failed", params);

                        Log.d(TAG, "LoginManager onError....");
                        // Errors clear the overlay before any dialog is shown, so the screen is
                        // usable again after the dialog is dismissed.
                        showSpinner = false;
                        hideProgress();

                        String title = getString(R.string.facebook_login_error);
                        String message = title + ": " + exception.getLocalizedMessage();

                        // The provider's error text is shown only when a network is present.
                        // Offline, the generic no-internet message replaces it.
                        if (CommonUtility.isNetworkAvailable(LoginForm.this)) {
                            // The button listener does nothing; the dialog simply closes.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };
                            UiHelper.showAlertDialogForOneButton(LoginForm.this, message, true, listener);

                        } else {
                            CommonUtility.showNoInternetMessage(LoginForm.this);
                        }

                    }
                });

        fbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "fbLoginButton onClick....");

                // Set before the login starts so that onCompleted and LoginCallback report and
                // store this attempt as "facebook".
                accountType = "facebook";
                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with", params);

                String[] permissions = {"public_profile,email"};

                // No showProgress call is made here. The overlay appears through onResume when the
                // activity returns from the Facebook screen with showSpinner still true.
                showSpinner = true;

                // The result comes back through onActivityResult into callbackManager, which then
                // calls the registered onSuccess, onCancel or onError.
                LoginManager.getInstance().logInWithReadPermissions(LoginForm.this, Arrays.asList(permissions));

            }
        });


        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_client_id))
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "googleLoginButton onClick....");

                // Set before the sign-in intent starts so handleSignInResult and LoginCallback
                // treat this attempt as "google".
                accountType = "google";
                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with", params);

                showSpinner = true;

                // Unlike the Facebook path, the overlay is shown at once. onResume keeps it shown
                // because showSpinner is already true.
                showProgress();

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result is handled in onActivityResult under RC_SIGN_IN and passed to
                // handleSignInResult.
                startActivityForResult(signInIntent, AppConstants.RC_SIGN_IN);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtility.hideKeyboard(LoginForm.this);
                // Goes through this class's onBackPressed, so cancel does nothing while a sign-in
                // is in progress.
                onBackPressed();
            }
        });

        // The controller gets the field and remark views here. The email paths later call
        // login(callback) with no credentials of their own, after this call has run.
        loginController = LoginController.getInstance(this);
        loginController.setFields(emailField, passwordField, emailRemark, passwordRemark);

        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                // Logged with an empty bundle: no account type is attached to this event.
                addAppEvent("pixo_sign_in_forgot_password", params);

                UiHelper.startForgotPasswordActivity(LoginForm.this);
                // The login screen is finished, so back from the forgot-password screen does not
                // return here.
                finish();
            }
        });

        // Set up the listener to buttons on screen
        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the email field hides any password remark. The email remark itself is
                // cleared by the text watcher below.
                if (hasFocus) {
                    passwordRemark.setVisibility(View.INVISIBLE);
                } else {
                    // On blur, an empty email shows "required" and an unparseable one such as
                    // "name@" shows "not a valid email". In both cases focus is pulled back to the
                    // field.
                    String mail = emailField.getText().toString();
                    if (TextUtils.isEmpty(mail)) {
                        UiHelper.setRemark(emailRemark, R.string.required);
                        UiHelper.requestFocus(emailField);

                    } else {
                        if (!emailValidator.isValid(mail)) {
                            UiHelper.setRemark(emailRemark, R.string.not_a_valid_email);
                            UiHelper.requestFocus(emailField);

                        }
                    }

                    // The button state is refreshed after every email blur, valid or not.
                    updateLoginButton();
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
                // Any edit hides the email remark. The next blur decides whether it reappears.
                if (emailRemark.getVisibility() == View.VISIBLE) {
                    emailRemark.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only losing focus is checked: an empty password shows "required", then the
                // button is refreshed.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(passwordField.getText().toString())) {
                        UiHelper.setRemark(passwordRemark, R.string.required);
                    }

                    updateLoginButton();
                }
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action applies the same filled-and-valid check as the login
                // button. Unlike the button, it starts the login without logging the
                // "pixo_sign_in_with" event.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updateLoginButton();

                    if (allFieldsFilled() && emailValidator.isValid(emailField.getText().toString())) {
                        //Attempting to login
                        showProgress();
                        loginController.login(new LoginCallback());

                    } else {
                        if (TextUtils.isEmpty(passwordField.getText().toString())) {
                            UiHelper.setRemark(passwordRemark, R.string.required);
                            // The action is consumed only when the password is empty. Every other
                            // case returns false and leaves default Done handling in place,
                            // including after a login has started.
                            return true;
                        }
                    }
                }

                return false;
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
                // Typing in the password hides its remark, mirroring the email watcher.
                if (passwordRemark.getVisibility() == View.VISIBLE) {
                    passwordRemark.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Runs when the custom field reports the keyboard's back key, refreshing the button and
        // the required remark as a blur would.
        passwordField.setOnEditTextImeBackListener(new CustomEditText.CustomEditTextListener() {
            @Override
            public void onImeBack(CustomEditText ctrl, String text) {
                updateLoginButton();

                if (TextUtils.isEmpty(passwordField.getText().toString())) {
                    UiHelper.setRemark(passwordRemark, R.string.required);
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text can change after the last blur enabled the button, so the full check is
                // repeated before logging the event and starting the email login.
                if (allFieldsFilled() && emailValidator.isValid(emailField.getText().toString())) {
                    Bundle params = new Bundle();
                    params.putString("account_type", accountType);
                    addAppEvent("pixo_sign_in_with", params);

                    showProgress();
                    loginController.login(new LoginCallback());
                }
            }
        });
    }

    /**
     * Every result is first given to the Facebook CallbackManager, which handles only its own
     * requests. Only RC_SIGN_IN is then handled here, for Google.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AppConstants.RC_SIGN_IN:
                // The task built from the result intent is read synchronously in
                // handleSignInResult through getResult.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
    }

    /**
     * Reapplies the overlay after returning from another screen or a provider flow, based on
     * showSpinner rather than on the overlay's previous visibility.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (showSpinner) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * While signinInProgress is true the back key is swallowed, so the user cannot leave during a
     * pending login.
     */
    @Override
    public void onBackPressed() {
        if (!signinInProgress) {
            super.onBackPressed();
        }
    }

    /**
     * Hides both cursors and shows the overlay. It also sets the flag that blocks the back key
     * until hideProgress runs.
     */
    private void showProgress() {
        signinInProgress = true;

        emailField.setCursorVisible(false);
        passwordField.setCursorVisible(false);
        frmProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The exact reverse of showProgress. Every failure path calls it so the back key and the
     * cursors work again.
     */
    private void hideProgress() {
        signinInProgress = false;

        emailField.setCursorVisible(true);
        passwordField.setCursorVisible(true);
        frmProgress.setVisibility(View.GONE);
    }

    /**
     * Receives the Facebook profile for both ON_FB_SUCCESS and ON_FB_CANCEL; requestCode is not
     * used. token must already be set, because it is sent as the credential.
     */
    @Override
    public void onCompleted(User user, int requestCode) {
        email = user.getEmail();

        accountId = user.getId();

        Log.d(TAG, "FB Picture=" + user.getPicture().toString());
        Log.d(TAG, "FB Name=" + user.getName());
        Log.d(TAG, "FB Id=" + user.getId());


        // A Facebook account without an email cannot be used here. The attempt ends with an
        // analytics event, the overlay cleared and an error dialog.
        if (!TextUtils.isEmpty(email)) {
            Log.d(TAG, "FB Email=" + email);
            loginController.login(new LoginCallback(), email, token, accountType, accountId);

        } else {
            Bundle params = new Bundle();
            params.putString("account_type", accountType);
            addAppEvent("pixo_sign_in_with_no_email", params);

            Log.d(TAG, "No FB Email");
            showSpinner = false;
            this.hideProgress();

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            UiHelper.showAlertDialogForOneButton(this, getString(R.string.facebook_login_error), true, listener);
        }
    }

    /**
     * Signs out of the provider matching accountType after a failed server login. Any value other
     * than "facebook", including "email", signs out the Google client.
     */
    private void Logout() {
        if (accountType.equals("facebook")) {
            LoginManager.getInstance().logOut();

        } else {
            // The completion listener is empty; sign-out runs in the background and nothing waits
            // for it.
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        }
    }

    /**
     * Reads the finished Google task. getResult throws ApiException on failure, which sends the
     * flow to the catch block.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully.
            if (account != null) {
                email = account.getEmail();

                // OpenID Connect id token from account
                token = account.getIdToken();

                accountId = account.getId();

                email.substring(0, email.lastIndexOf('@'));
                // The display name, family and given names, and photo URL are only logged.
                String displayName = account.getDisplayName();
                Uri uri = account.getPhotoUrl();
                String photoUrl = null;
                if (uri != null) {
                    photoUrl = uri.toString();
                }

                Log.d(TAG, "handleSignInResults: account=" + account.toString());
                Log.d(TAG, "" + email);
                Log.d(TAG, "" + displayName);
                Log.d(TAG, "" + account.getFamilyName());
                Log.d(TAG, "" + account.getGivenName());
                Log.d(TAG, "" + accountId);
                Log.d(TAG, "" + photoUrl);

                // An empty Google email ends the attempt the same way as the Facebook path: an
                // analytics event, the overlay cleared and an error dialog.
                if (!TextUtils.isEmpty(email)) {
                    Log.d(TAG, "Google Email=" + email);
                    loginController.login(new LoginCallback(), email, token, accountType, accountId);

                } else {
                    Bundle params = new Bundle();
                    params.putString("account_type", accountType);
                    addAppEvent("pixo_sign_in_with_no_email", params);

                    Log.d(TAG, "No Google Email");
                    showSpinner = false;
                    this.hideProgress();

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    UiHelper.showAlertDialogForOneButton(this, getString(R.string.google_login_error), true, listener);
                }
            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.

            showSpinner = false;
            // Every ApiException clears the overlay, whichever status code caused it.
            this.hideProgress();

            int code = e.getStatusCode();
            Log.w(TAG, "signInResult:failed code=" + code);

            String title = getString(R.string.google_login_error);
            // For a status code with no special branch, the dialog text is the error title, a
            // colon and the numeric code, for example "title: 12".
            String message = title + ": " + code;

            // A cancel and a sign-in already in progress are only logged as analytics events, with
            // no dialog. Any other code shows the error dialog or the no-internet message.
            if (code == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with_canceled", params);

                Log.w(TAG, "User canceled Google Sign in");

            } else if (code == GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS) {
                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with_in_progress", params);

                Log.w(TAG, "Google Sign in in progress.....");

            } else {
                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with_failed", params);

                if (CommonUtility.isNetworkAvailable(this)) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    UiHelper.showAlertDialogForOneButton(this, message, true, listener);

                } else {
                    CommonUtility.showNoInternetMessage(this);
                }
            }
        }
    }

    /**
     * True only when both fields are non-empty. Whitespace-only text counts as filled, and the
     * email format is checked separately.
     */
    private boolean allFieldsFilled() {
        return !(TextUtils.isEmpty(emailField.getText().toString()) || TextUtils.isEmpty(passwordField.getText().toString()));
    }

    /**
     * Enables the button only for a filled form with a valid email, switching the text from grey
     * to black. Both states keep a white background.
     */
    private void updateLoginButton() {
        if (allFieldsFilled() && emailValidator.isValid(emailField.getText().toString())) {
            loginBtn.setTextColor(Color.parseColor("#000000"));
            loginBtn.setBackgroundColor(Color.WHITE);
            loginBtn.setEnabled(true);

        } else {
            loginBtn.setTextColor(Color.parseColor("#bbbbbb"));
            loginBtn.setBackgroundColor(Color.WHITE);
            loginBtn.setEnabled(false);
        }
    }

    /**
     * Moves the fields block and the forgot-password link together. The value is an absolute
     * translation, so 0 returns both to their layout position.
     */
    private void transitionFocus(float y) {
        fieldsLayout.animate().translationY(y);
        forgotPass.animate().translationY(y);
    }

    /**
     * Shows the overlay and returns the base list at once. Frames load asynchronously, and
     * loadAlbums then continues the chain to the home screen.
     */
    @Override
    protected ArrayList<String> getLocalAlbums() {
        showProgress();
        ArrayList<String> records = super.getLocalAlbums();
        GetFrameController frameController = GetFrameController.getInstance(this);
        // Forces a refresh, so frames are fetched again rather than served from whatever the
        // controller already holds.
        frameController.setRefresh(true);
        frameController.getAllFrames(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Only a non-error FrameResponse carrying Realm results leads to loadAlbums.
                // Anything else falls through to onFailure below, which ends with the overlay
                // hidden.
                if (!response.isError() && response instanceof Frame.FrameResponse) {

                    int type = response.getDataType();
                    if (type == RealmResponse.TYPE_REALM_RESULTS) {
                        RealmResults<Frame> list = ((Frame.FrameResponse) response).getList();

                        // isValid guards against RealmResults whose Realm instance is already
                        // closed. An empty list skips frame selection but still loads albums.
                        if (list != null && list.isValid() && !list.isEmpty()) {
                            // Without a stored default frame, the first frame becomes the default
                            String defaultPreference = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE)
                                    .getString("default_frame_id", "");
                            Frame current;

                            // With no stored id, the first frame becomes the default and is saved.
                            // With a stored id that is missing, for example "f2" against frames
                            // [f1, f3], f1 is used for the session and "f2" stays stored.
                            if (defaultPreference.isEmpty()) {
                                current = list.get(0);
                                getSharedPreferences().edit().putString("default_frame_id", current.getId()).apply();
                            } else {
                                current = list.stream().filter(frame -> frame.getId().equals(defaultPreference))
                                        .findFirst()
                                        .orElse(list.get(0));
                            }

                            // The chosen frame becomes the session frame before the albums load.
                            setSessionFrame(current);
                        }

                        loadAlbums(true);
                        // The return stops the fall-through into onFailure after a successful
                        // frame load.
                        return;
                    }
                }

                onFailure(response);
            }

            @Override
            public void onFailure(Response response) {
                showSpinner = false;
                hideProgress();
            }
        });

        return records;
    }

    @Override
    protected void loadAlbums(boolean refresh) {
        Log.e(TAG, "***** load Albums ****");
        AlbumController albumController = AlbumController.getInstance(this);
        // refresh is passed straight to the controller; getLocalAlbums calls this with true.
        albumController.setRefresh(refresh);
        albumController.getAllAlbums(
                new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        if (!response.isError() && response instanceof Album.AlbumResponse) {
                            int type = response.getDataType();
                            // A non-error AlbumResponse with any other data type does nothing
                            // here.
                            if (type == RealmResponse.TYPE_REALM_RESULTS) {
                                try {
                                    RealmResults<Album> list = ((Album.AlbumResponse) response).getList();
                                    // With local albums present, the server is asked for this
                                    // member's hidden albums. An empty list goes straight to the
                                    // home screen.
                                    if (list != null && list.size() > 0) {

                                        GetAlbumRequest params = new GetAlbumRequest();
                                        params.setAction("GetAlbum");
                                        // Uses the session user that LoginCallback stored before
                                        // getSources was called.
                                        params.setMember_id(getSessionUser().getId());
                                        params.setHidden_only("true");
                                        RetrofitService.getInstance(LoginForm.this).getApiInterface().getHiddenAlbums(params).enqueue(new retrofit2.Callback<HiddenAlbumResponse>() {
                                            @Override
                                            public void onResponse(Call<HiddenAlbumResponse> call, retrofit2.Response<HiddenAlbumResponse> response) {
                                                // Hidden flags are only applied for HTTP 200 with a
                                                // body. Any other status, or a network failure
                                                // below, still opens home, so this sync does not
                                                // block login.
                                                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                                                    HiddenAlbumResponse body = response.body();
                                                    List<HiddenAlbumResponse.AlbumsBean> hiddenAlbums = body.getAlbums();
                                                    Realm realm = RealmManager.getRealm();
                                                    // Each hidden id is looked up in Realm. Ids with no
                                                    // local album are skipped, and each match gets its
                                                    // own write transaction.
                                                    for (HiddenAlbumResponse.AlbumsBean hiddenAlbum : hiddenAlbums) {
                                                        Album foundAlbum = realm.where(Album.class).equalTo("id", hiddenAlbum.getAlbum()).findFirst();
                                                        if (foundAlbum != null) {
                                                            // A managed Realm object may only be changed inside
                                                            // a write transaction, so setHidden runs inside
                                                            // executeTransaction.
                                                            realm.executeTransaction(realmTransaction -> {
                                                                foundAlbum.setHidden("true");
                                                                realmTransaction.insertOrUpdate(foundAlbum);
                                                            });
                                                        }
                                                    }
                                                }
                                                showSpinner = false;
                                                UiHelper.startHomeActivity(LoginForm.this, true);
                                            }

                                            @Override
                                            public void onFailure(Call<HiddenAlbumResponse> call, Throwable t) {
                                                showSpinner = false;
                                                UiHelper.startHomeActivity(LoginForm.this, true);
                                            }
                                        });
                                    } else {
                                        showSpinner = false;
                                        UiHelper.startHomeActivity(LoginForm.this, true);
                                    }

                                } catch (Exception e) {
                                    // Exceptions while reading the list or building the request
                                    // are logged and swallowed; no navigation follows on this
                                    // path.
                                    Log.e(this.getClass().getSimpleName(), "error handling albums response", e);
                                }

                            }

                        } else {
                            // Only error responses reach onFailure. A non-error response of
                            // another type is ignored.
                            if (response.isError()) {
                                onFailure(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        // Logs the failure with the album-list label and clears the overlay,
                        // leaving the user on the login screen.
                        Log.w(this.getClass().getSimpleName(), getString(R.string.w_cannot_load, "Album List", response.getMessage()));
                        showSpinner = false;
                        hideProgress();
                    }
                });
    }

    /**
     * Handles the server's answer for all three sign-in paths, reading the outer activity's
     * accountType, email, token and accountId.
     */
    private class LoginCallback implements Callback {
        @Override
        public void onCompletion(Response response) {
            // Every error clears the overlay and signs out of the provider first, so each dialog
            // below appears over an idle screen.
            if (response.isError()) {
                LoginForm.this.showSpinner = false;
                LoginForm.this.hideProgress();
                Logout();
                JSONObject data = response.getJSON();
                try {
                    // Retrieve error message
                    String errorMessage = data.getJSONArray("error").getString(0);
                    String account_type = data.optString("account_type");

                    // The server reports that this email is registered with another method. Its
                    // own account_type decides which dialog to show, and the return below skips
                    // the generic handling.
                    if (errorMessage.contains(SIGNIN_WITH_ERROR)) {
                        // Try to log in with different account
                        if (!"email".equals(account_type)) {
                            Bundle params = new Bundle();
                            params.putString("account_type", accountType);
                            addAppEvent("pixo_sign_in_with_wrong_account", params);

                            UiHelper.showCustomDialogWith(
                                    LoginForm.this,
                                    getString(R.string.app_name),
                                    errorMessage,
                                    String.format(getString(R.string.continue_with_account), account_type),
                                    getString(R.string.dismiss),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // performClick runs the full button handler again,
                                            // including setting accountType and logging the event.
                                            // Any type other than "facebook" starts Google.
                                            if (account_type.equals("facebook")) {
                                                fbLoginButton.performClick();

                                            } else {
                                                googleLoginButton.performClick();
                                            }
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            emailField.requestFocus();
                                            UiHelper.showKeyboard(LoginForm.this);
                                        }
                                    },
                                    false
                            );
                        } else {
                            Bundle params = new Bundle();
                            params.putString("account_type", accountType);
                            addAppEvent("pixo_sign_in_with_wrong_account", params);

                            // The account was created with email and password, so this dialog
                            // offers a retry in the fields or the forgot-password screen.
                            UiHelper.showCustomDialogWith(
                                    LoginForm.this,
                                    getString(R.string.app_name),
                                    errorMessage,
                                    getString(R.string.ok),
                                    getString(R.string.forgot_password),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            emailField.requestFocus();
                                            UiHelper.showKeyboard(LoginForm.this);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            UiHelper.startForgotPasswordActivity(LoginForm.this);
                                            // Finished for the same reason as the forgot-password
                                            // link: back should not return to this screen.
                                            finish();
                                        }
                                    },
                                    false
                            );
                        }

                        return;

                    }

                    String acc = "email";
                    // Not a provider mismatch. A social attempt means no account exists for that
                    // provider, so sign-up is offered; an email attempt shows the server's message
                    // under the password.
                    if (!acc.equals(LoginForm.this.accountType)) {
                        Bundle params = new Bundle();
                        params.putString("account_type", accountType);
                        addAppEvent("pixo_sign_in_with_no_account", params);

                        // No register account for the account type
                        UiHelper.showCustomDialogWith( LoginForm.this,
                                getString(R.string.app_name), getString(R.string.no_social_account, StringUtils.capitalize(accountType)),
                                getString(R.string.signup_btn), getString(R.string.dismiss),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The login screen is finished once the sign-up flow
                                        // starts.
                                        UiHelper.startBeforeSignupActivity(LoginForm.this);
                                        finish();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, false);

                    } else {
                        Bundle params = new Bundle();
                        params.putString("account_type", accountType);
                        addAppEvent("pixo_sign_in_with_failed", params);

                        if (CommonUtility.isNetworkAvailable(LoginForm.this)) {
                            // The server's message is shown only when a network is present;
                            // otherwise the generic no-internet message is used.
                            UiHelper.setRemark(passwordRemark, errorMessage);

                        } else {
                            CommonUtility.showNoInternetMessage(LoginForm.this);
                        }

                    }

                } catch (JSONException e) {
                    // A missing or malformed "error" array falls back to the fixed
                    // incorrect-credentials text.
                    UiHelper.setRemark(passwordRemark, LOGIN_INCORRECT);
                }

            } else {
                // clear() removes every key in this preferences file, not only the login keys,
                // before the new login is written.
                SharedPreferences.Editor editor = LoginForm.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit();
                editor.clear();

                // Email logins store the typed email and password. Social logins store the
                // provider email, the token as the password, and the account id.
                if ("email".equals(LoginForm.this.accountType)) {
                    editor.putString("username", emailField.getText().toString());
                    editor.putString("password", passwordField.getText().toString());

                } else {
                    editor.putString("username", email);
                    editor.putString("password", token);
                    editor.putString("account_id", accountId);
                }

                editor.putBoolean("remembered", true);
                editor.putString("account_type", accountType);

                // apply writes in the background, so the code below does not wait for the disk.
                editor.apply();

                JSONObject responseObj = response.getJSON();

                com.pelsara.pixo.model.User user = null;

                try {
                    // store session
                    user = new com.pelsara.pixo.model.User(responseObj);
                    setSessionUser(user);
                    // The session user's id becomes the AppsFlyer customer id, so attribution
                    // events are tied to this account.
                    AppsFlyerLib.getInstance().setCustomerUserId(getSessionUser().getId());

                } catch (JSONException e) {
                    Log.e(TAG, getString(R.string.e_json_parse));
                    UiHelper.setRemark(passwordRemark, R.string.unable_to_process_request);
                    return;
                }


                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with_success", params);


                try {
                    // The notification types array is saved as its JSON text, under a key taken
                    // from a string resource. Failures are only logged and do not stop the login.
                    if (responseObj.has("notification_types")) {
                        SharedPreferences sharedPreferences = getSharedPreferences();
                        sharedPreferences.edit().putString(LoginForm.this.getString(R.string.notification_types), responseObj.getJSONArray("notification_types").toString()).apply();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error saving notification types", e);
                }

                // Register the device
                OnSuccessListener<String> successListener = deviceToken -> {
                    SetMobileDeviceController.getInstance(LoginForm.this).setMobileDevice(deviceToken, new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            Log.d(TAG, "setMobileDevice complete: " + response);
                            com.pelsara.pixo.model.User sessionUser = getSessionUser();
                            if ( null != sessionUser && CommonUtility.isValid(sessionUser.getId()) ){
                                sessionUser.setDevice_token(deviceToken);
                                setSessionUser(sessionUser);
                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            Log.d(TAG, "setMobileDevice fail: " + response.getMessage());

                        }
                    }, true);

                };
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(successListener);

                // Get a configuration from Mobile server
                LoginForm.this.getConfiguration(new EmptyCallback());

                TriggerController controller = TriggerController.getInstance(LoginForm.this);
                // Both trigger requests run in parallel with everything after them. Their sequence
                // numbers land in static fields, and failures are ignored.
                controller.getTrigger( "hero", new Callback() {
                    @Override
                    public void onCompletion( Response response ) {
                        // getObject is cast straight to Integer; a response carrying another type
                        // would throw here.
                        Integer seqNo = (Integer)response.getObject();
                        HeroTrigger.sequenceNo = seqNo;
                    }

                    @Override
                    public void onFailure( Response response ) {
                    }
                });
                controller.getTrigger( "album", new Callback() {
                    @Override
                    public void onCompletion( Response response ) {
                        Integer seqNo = (Integer) response.getObject();
                        AlbumTrigger.sequenceNo = seqNo;
                    }

                    @Override
                    public void onFailure( Response response ) {
                    }
                });

                // When opened from the share extension, the overlay is cleared and finishAffinity
                // closes this activity and those below it in the task. Otherwise the sources load
                // continues through the base activity.
                if (from.equalsIgnoreCase("share_extension")) {
                    showSpinner = false;
                    hideProgress();
                    finishAffinity();

                } else {
                    getSources(false, false);
                }
            }
        }

        /**
         * Acts only on error responses: it logs a failure event, clears the overlay and signs out
         * of the provider. It then shows the fixed remark, or the no-internet message when
         * offline.
         */
        @Override
        public void onFailure( Response response ) {
            if (response.isError()) {
                Bundle params = new Bundle();
                params.putString("account_type", accountType);
                addAppEvent("pixo_sign_in_with_failed", params);

                LoginForm.this.showSpinner = false;
                LoginForm.this.hideProgress();
                Logout();

                if (CommonUtility.isNetworkAvailable(LoginForm.this)) {
                    UiHelper.setRemark(passwordRemark, LOGIN_INCORRECT);

                } else {
                    CommonUtility.showNoInternetMessage(LoginForm.this);
                }

            }
        }
    }
}
