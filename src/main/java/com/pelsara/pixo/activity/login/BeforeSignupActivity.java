/*
 * Runs the sign-up choice screen, where the user continues with Facebook, Google or email. A
 * Facebook or Google result fills the shared fields email, token, accountId and accountType. That
 * result goes first to account creation, whose reply is handled by CreateAccountCallback. When
 * creation succeeds, or the server reports the same provider already owns the email, LoginCallback
 * logs in, stores the credentials, loads the session user, registers the messaging token and opens
 * the home or onboarding screen. showSpinner records whether progress should be visible so
 * onResume can restore it, and accountExists picks home over onboarding. Failure paths clear the
 * spinner, and several also sign the provider out through Logout before the next attempt.
 */
package com.pelsara.pixo.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.login.facebook.GetUserCallback;
import com.pelsara.pixo.activity.login.facebook.User;
import com.pelsara.pixo.activity.login.facebook.UserRequest;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.controller.account.CreateAccountController;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.trigger.AlbumTrigger;
import com.pelsara.pixo.trigger.HeroTrigger;
import com.pelsara.pixo.util.AppConstants;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.DateUtilsCommon;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;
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

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeforeSignupActivity extends BaseActivity implements GetUserCallback.IGetUserResponse {

    /**
     * Server account_type value for an account created with email and password;
     * CreateAccountCallback compares the reported type with it to choose the email-exists dialog
     * over the switch-provider dialog.
     */
    private static final String EMAIL = "email";
    /**
     * Text searched for in the server's first error message to recognise that the email already
     * belongs to an account; any other error text is handled as a plain creation failure.
     */
    private static final String SIGNIN_WITH_ERROR = "This account was created with";

    @BindView(R.id.btn_cancel)
    ImageView btnCancel;
    @BindView(R.id.sign_up_form_root)
    LinearLayout signUpFormRoot;
    @BindView(R.id.privacy_policy_link)
    TextView privacyPolicyLink;
    @BindView(R.id.terms_link)
    TextView termsLink;
    String TAG = "BeforeSignupActivity";
    private ImageView fbLoginButton;
    private ImageView emailLoginButton;
    private ImageView googleLoginButton;
    /**
     * Created with the field, so it exists before onCreate registers the Facebook callback;
     * onActivityResult must forward results to it or none of the Facebook callbacks run.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    private String email;
    /**
     * Holds the Facebook access token or the Google ID token, whichever provider ran last; it is
     * the credential sent to account creation and login and is saved under the password key.
     */
    private String token;
    private String accountId;
    /**
     * Starts as email and is switched to facebook or google by the matching button; the email
     * button does not change it, so after a social attempt it keeps that provider. Logout and the
     * analytics events read it.
     */
    private String accountType = "email";
    /**
     * Whether progress should be on screen: set true when a social flow starts and false on each
     * terminal outcome, then read by onResume to restore or clear the indicator when the activity
     * comes back.
     */
    private boolean showSpinner = false;
    private LoginController loginController;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set only when creation reports the email already registered with the same provider, which
     * makes LoginCallback open home instead of onboarding; nothing sets it back to false in this
     * activity.
     */
    private boolean accountExists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_signup);
        ButterKnife.bind(this);

        Bundle data = new Bundle();
        // Logged on every creation of the screen, with an empty bundle.
        addAppEvent("pixo_disclose_subscription", data);

        fbLoginButton = (ImageView) findViewById(R.id.btn_ca_with_facebook);
        googleLoginButton = (ImageView) findViewById(R.id.btn_ca_with_google);
        emailLoginButton = (ImageView) findViewById(R.id.btn_ca_with_email);
        // Results reach these callbacks only after onActivityResult passes them to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // The token from the login result, not from getCurrentAccessToken, is the
                        // one kept for creation and login; the current token only feeds the log
                        // line.
                        token = loginResult.getAccessToken().getToken();
                        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                        Log.d(TAG, "LoginManager onSuccess....isLoggedIn:" + isLoggedIn + " accessToken:" + accessToken);
                        GetUserCallback userCallback = new GetUserCallback(BeforeSignupActivity.this);
                        // Fetches the Facebook profile asynchronously; the ON_FB_SUCCESS code
                        // makes onCompleted take the create-account branch.
                        UserRequest.makeUserRequest(userCallback.getCallback(AppConstants.ON_FB_SUCCESS));
                    }

                    @Override
                    public void onCancel() {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // A cancel while a token is still cached means a Facebook session already
                        // exists, so the profile is fetched with ON_FB_CANCEL and onCompleted logs
                        // in directly instead of creating an account.
                        if (accessToken != null) {
                            token = accessToken.getToken();
                            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                            Log.d(TAG, "LoginManager onCancel....user already logged in? isLoggedIn:" + isLoggedIn + " accessToken:" + accessToken);
                            GetUserCallback userCallback = new GetUserCallback(BeforeSignupActivity.this);
                            UserRequest.makeUserRequest(userCallback.getCallback(AppConstants.ON_FB_CANCEL));
                        } else {
                            // No cached token means a real cancel: only the event is logged and
                            // the spinner cleared.
                            Bundle data = new Bundle();
                            data.putString("account_type", accountType);
                            addAppEvent("pixo_continue_with_canceled", data);
                            showSpinner = false;
                            UiHelper.stopProgress(BeforeSignupActivity.this);
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Bundle data = new Bundle();
                        data.putString("account_type", accountType);
                        data.putString("error", exception.getLocalizedMessage());
                        addAppEvent("pixo_continue_with_failed", data);
                        // The spinner is cleared before the dialog so it does not stay over the
                        // error.
                        showSpinner = false;
                        UiHelper.stopProgress(BeforeSignupActivity.this);
                        Log.d(TAG, "LoginManager onError....");
                        final String message = getString(R.string.facebook_creation_error) + ": " + exception.getLocalizedMessage();
                        // The error dialog needs a network; offline, the generic no-internet
                        // message is shown instead.
                        if (CommonUtility.isNetworkAvailable(BeforeSignupActivity.this)) {
                            UiHelper.showAlertDialogForOneButton(BeforeSignupActivity.this, message, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        } else {
                            CommonUtility.showNoInternetMessage(BeforeSignupActivity.this);
                        }
                    }
                });

        fbLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "fbLoginButton onClick....");
                // Set before login starts so the events, onCompleted, and later create and login
                // calls all carry facebook.
                accountType = "facebook";
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                addAppEvent("pixo_continue_with", data);
                String[] permissions = {"public_profile,email"};
                // Progress is not started here; because showSpinner is now true, onResume starts
                // it when this activity returns to the foreground after the Facebook screen.
                showSpinner = true;
                LoginManager.getInstance().logInWithReadPermissions(BeforeSignupActivity.this, Arrays.asList(permissions));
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
                // Set before the sign-in intent, since handleSignInResult and the callbacks read
                // accountType to tag events and requests.
                accountType = "google";
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                addAppEvent("pixo_continue_with", data);
                showSpinner = true;
                // Google shows progress at once, before its sign-in screen opens; the result
                // returns through onActivityResult under RC_SIGN_IN.
                UiHelper.startProgress(BeforeSignupActivity.this, false);
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, AppConstants.RC_SIGN_IN);
            }
        });

        emailLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "emailLoginButton onClick....");
                Bundle data = new Bundle();
                data.putString("account_type", "email");
                addAppEvent("pixo_continue_with", data);
                // Email sign-up is handed to a separate form screen; none of this activity's
                // shared fields are changed, and the event hard-codes email because accountType
                // may still hold a social provider.
                UiHelper.startSignupFormActivity(BeforeSignupActivity.this);
            }
        });

        // Each link opens the terms screen with its own fixed page and logs its own event.
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                addAppEvent("pixo_disclose_subscription_terms", data);
                UiHelper.startTermsActivity(BeforeSignupActivity.this, "https://www.frameapp.example/terms-conditions");
            }
        });

        String content = getString(R.string.terms_of_use);
        SpannableString termsOfUseContent = new SpannableString(content);
        // Underlines the whole string, from index 0 to its length, so the label reads as a link.
        termsOfUseContent.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsLink.setText(termsOfUseContent);

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                addAppEvent("pixo_disclose_subscription_privacy", data);
                UiHelper.startTermsActivity(BeforeSignupActivity.this, "https://www.frameapp.example/privacy-policy");
            }
        });

        content = getString(R.string.privacy_policy);
        SpannableString privacyPolicyContent = new SpannableString(content);
        privacyPolicyContent.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // Same underline treatment as the terms label, reusing the content variable.
        privacyPolicyLink.setText(privacyPolicyContent);

        // Kept as a field because both the Facebook cancel path and CreateAccountCallback log in
        // through it.
        loginController = LoginController.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded first so Facebook's manager sees its own request codes; the
        // Google branch below only reacts to RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Success and failure are both decided inside handleSignInResult, from the completed
            // task.
            handleSignInResult(task);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the stored progress state, so a flow still in progress shows the spinner
        // again after another screen was on top.
        if (showSpinner) {
            UiHelper.startProgress(BeforeSignupActivity.this, false);
        } else {
            UiHelper.stopProgress(BeforeSignupActivity.this);
        }
    }

    @Override
    public void onCompleted(User user, int requestCode) {
        email = user.getEmail();
        accountId = user.getId();
        final String name = user.getName();
        String picture = null;
        // The picture stays null when the profile has none, and null is passed on to account
        // creation.
        if (user.getPicture() != null)
            picture = user.getPicture().toString();

        Log.d(TAG, "FB Callback Status=" + requestCode);
        Log.d(TAG, "FB Email=" + email);
        Log.d(TAG, "FB Picture=" + picture);
        Log.d(TAG, "FB Name=" + name);
        Log.d(TAG, "FB Id=" + accountId);

        if (requestCode == AppConstants.ON_FB_SUCCESS) {
            if (!TextUtils.isEmpty(email)) {
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                addAppEvent("pixo_continue_with_success", data);
                Log.d(TAG, "FB Email=" + email);
                String username = email.substring(0, email.lastIndexOf('@'));
                CreateAccountController createAccountController = CreateAccountController.getInstance(this);
                // The sign-up date comes from DateUtilsCommon; CreateAccountCallback handles the
                // reply and logs in on success.
                createAccountController.createAccount(new CreateAccountCallback(), email, name, username, token, DateUtilsCommon.getDisplayDateSignup(), accountType, picture, accountId);
            } else {
                // Without an email no account can be created, so the spinner is cleared and the
                // user chooses between email sign-up and retrying Facebook.
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                addAppEvent("pixo_continue_with_failed_no_email", data);
                Log.d(TAG, "No FB Email");
                showSpinner = false;
                UiHelper.stopProgress(BeforeSignupActivity.this);
                if (CommonUtility.isNetworkAvailable(this)) {
                    UiHelper.showCustomDialogWith(BeforeSignupActivity.this, getString(R.string.app_name), getString(R.string.no_facebook_email),
                            String.format(getString(R.string.continue_with_account), "EMAIL ONLY"),
                            getString(R.string.retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout clears the Facebook session first, so the email form
                                    // starts without the social sign-in still active.
                                    Logout();
                                    emailLoginButton.performClick();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logout();
                                    // Retrying by clicking the button runs the whole Facebook flow
                                    // again, including the analytics event and accountType.
                                    fbLoginButton.performClick();
                                }
                            }, false);
                } else {
                    CommonUtility.showNoInternetMessage(this);
                }
            }
        } else if (requestCode == AppConstants.ON_FB_CANCEL) {
            // Logs in only when both email and id came back; otherwise this path does nothing
            // more.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(accountId)) {
                loginController.login(new LoginCallback(), email, token, accountType, accountId);
            }
        }
    }

    /**
     * Signs out only the provider named by accountType; for email or any other value it does
     * nothing. The Google sign-out finishes asynchronously and its result is ignored.
     */
    private void Logout() {
        if (accountType != null && accountType.equals("facebook"))
            LoginManager.getInstance().logOut();

        else if (accountType != null && accountType.equals("google")) {
            // Google sign out
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    });
        }
    }

    /**
     * Unpacks the Google sign-in task; getResult throws ApiException when sign-in failed, which
     * sends control to the catch block.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // With a null account nothing further happens.
            if (account != null) {
                email = account.getEmail();
                // The ID token exists because onCreate requested it with requestIdToken; it serves
                // as the credential for creation and login.
                token = account.getIdToken();
                accountId = account.getId();
                String name = account.getDisplayName();
                Uri picture = account.getPhotoUrl();
                String photo = null;
                if (picture != null)
                    photo = picture.toString();
                Log.d(TAG, "handleSignInResults: account=" + account.toString());
                Log.d(TAG, "" + email);
                Log.d(TAG, "" + name);
                Log.d(TAG, "" + account.getFamilyName());
                Log.d(TAG, "" + account.getGivenName());
                Log.d(TAG, "" + accountId);
                Log.d(TAG, "" + photo);

                if (!TextUtils.isEmpty(email)) {
                    Bundle data = new Bundle();
                    data.putString("account_type", accountType);
                    addAppEvent("pixo_continue_with_success", data);
                    Log.d(TAG, "Google Email=" + email);
                    String username = email.substring(0, email.lastIndexOf('@'));
                    CreateAccountController createAccountController = CreateAccountController.getInstance(this);
                    createAccountController.createAccount(new CreateAccountCallback(), email, name, username, token, DateUtilsCommon.getDisplayDateSignup(), accountType, photo, accountId);
                } else {
                    Bundle data = new Bundle();
                    data.putString("account_type", accountType);
                    addAppEvent("pixo_continue_with_failed_no_email", data);
                    Log.d(TAG, "No Google Email");
                    // No email means no account can be created, so the user is offered email
                    // sign-up or a Google retry.
                    showSpinner = false;
                    UiHelper.stopProgress(BeforeSignupActivity.this);
                    if (CommonUtility.isNetworkAvailable(this)) {
                        UiHelper.showCustomDialogWith(BeforeSignupActivity.this, getString(R.string.app_name), getString(R.string.no_google_email),
                                String.format(getString(R.string.continue_with_account), "EMAIL ONLY"),
                                getString(R.string.retry), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logout();
                                        emailLoginButton.performClick();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logout();
                                        // Logout signs Google out first, so the retried sign-in
                                        // intent starts from a signed-out client.
                                        googleLoginButton.performClick();
                                    }
                                }, false);
                    } else {
                        CommonUtility.showNoInternetMessage(this);
                    }
                }
            }
        } catch (ApiException e) {
            // Every failure code clears the spinner before the code-specific handling below.
            showSpinner = false;
            UiHelper.stopProgress(BeforeSignupActivity.this);
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            int statusCode = e.getStatusCode();
            Log.w(TAG, "signInResult:failed code=" + statusCode);
            // The message joins the error text and the numeric code, so status 7 gives the
            // google_login_error text followed by ": 7".
            final String message = getString(R.string.google_login_error) + ": " + statusCode;
            // A cancel only logs an event, an in-progress code is only logged, and any other code
            // logs a failure event and shows the message.
            if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                addAppEvent("pixo_continue_with_canceled", data);
                Log.w(TAG, "User canceled Google Sign in");
            } else if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS) {
                Log.w(TAG, "Google Sign in in progress.....");
            } else {
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                data.putString("error", "Google Status Code:" + statusCode);
                addAppEvent("pixo_continue_with_failed", data);
                // The dialog needs a network; offline, the no-internet message is shown instead.
                if (CommonUtility.isNetworkAvailable(this)) {
                    UiHelper.showAlertDialogForOneButton(BeforeSignupActivity.this, message, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                } else {
                    CommonUtility.showNoInternetMessage(this);
                }
            }
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked(View view) {
        Bundle data = new Bundle();
        switch (view.getId()) {
            case R.id.btn_cancel:
                addAppEvent("pixo_disclose_subscription_exit", data);
                finish();
                break;
        }
    }

    /**
     * Completes a login started after account creation or from the Facebook cancel path, reading
     * the shared email, token, accountId and accountType fields.
     */
    private class LoginCallback implements Callback {

        @Override
        public void onCompletion(Response response) {
            if (!response.isError()) {
                // Clears every value in the preference file named by the shared_preferences
                // property before writing, so keys from an earlier account do not remain next to
                // the new ones.
                SharedPreferences.Editor editor = BeforeSignupActivity.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit();
                editor.clear();
                editor.putString("username", email);
                // The provider token, not a typed password, is stored under the password key
                // alongside the account id and type.
                editor.putString("password", token);
                editor.putString("account_id", accountId);
                editor.putBoolean("remembered", true);
                editor.putString("account_type", accountType);
                editor.apply();

                JSONObject oResponse = response.getJSON();
                try {
                    // A parse failure here stops the login: the spinner is cleared, a
                    // not-connected toast appears, and the remaining steps and navigation are
                    // skipped.
                    BaseActivity.setSessionUser(new com.pelsara.pixo.model.User(oResponse));
                    AppsFlyerLib.getInstance().setCustomerUserId(BaseActivity.getSessionUser().getId());
                } catch (JSONException e) {
                    Log.e(TAG, getString(R.string.e_json_parse));
                    showSpinner = false;
                    UiHelper.stopProgress(BeforeSignupActivity.this);
                    Toast.makeText(BeforeSignupActivity.this, S.get("display_not_connected"), Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // Notification types are optional; any failure while saving them is logged and
                    // the login continues.
                    if (oResponse.has("notification_types")) {

                        getSharedPreferences().edit().putString(getString(R.string.notification_types), oResponse.getJSONArray("notification_types").toString()).apply();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error saving notification types", e);
                }

                // Device registration is asynchronous; navigation below does not wait for it, nor
                // for the configuration and trigger requests.
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String deviceToken) {
                                SetMobileDeviceController setMobileDeviceController = SetMobileDeviceController.getInstance(BeforeSignupActivity.this);
                                setMobileDeviceController.setMobileDevice(deviceToken, new Callback() {
                                    @Override
                                    public void onCompletion(Response response) {
                                        Log.d(TAG, "setMobileDevice complete: " + response);
                                        com.pelsara.pixo.model.User user = BaseActivity.getSessionUser();
                                        // Copies the device token into the session user only if
                                        // one is still set with a valid id, then stores it back.
                                        if (user != null && CommonUtility.isValid(user.getId())) {
                                            user.setDevice_token(deviceToken);
                                            BaseActivity.setSessionUser(user);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Response response) {
                                        Log.d(TAG, "setMobileDevice fail: " + response.getMessage());
                                    }
                                }, true);
                            }
                        });

                getConfiguration(new EmptyCallback());
                TriggerController triggerController = TriggerController.getInstance(BeforeSignupActivity.this);
                triggerController.getTrigger("hero", new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        // The response object is cast to Integer and kept in a static field that
                        // any code reading HeroTrigger sees.
                        HeroTrigger.sequenceNo = (Integer) response.getObject();
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                });

                triggerController.getTrigger("album", new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        // Same handling for the album trigger; failures of either trigger are
                        // ignored.
                        AlbumTrigger.sequenceNo = (Integer) response.getObject();
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                });
                showSpinner = false;
                UiHelper.stopProgress(BeforeSignupActivity.this);
                // An existing account with the same provider goes home; a newly created one goes
                // to onboarding.
                if (accountExists) {
                    UiHelper.startHomeActivity(BeforeSignupActivity.this);
                } else {
                    UiHelper.startOnboardingSubscriptionActivity(BeforeSignupActivity.this);
                }
            } else {
                // A reply flagged as an error is shown as wrong credentials, and the provider
                // session is signed out.
                showSpinner = false;
                Logout();
                UiHelper.stopProgress(BeforeSignupActivity.this);
                Toast.makeText(BeforeSignupActivity.this, "Incorrect login credentials. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Response response) {
            // Acts only when the response is flagged as an error; then it signs out, clears the
            // spinner and shows the server message.
            if (response.isError()) {
                showSpinner = false;
                Logout();
                UiHelper.stopProgress(BeforeSignupActivity.this);
                Toast.makeText(BeforeSignupActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the create-account reply; in onCompletion each path either logs in through
     * loginController or ends the flow with a dialog or a cleared spinner.
     */
    private class CreateAccountCallback implements Callback {

        @Override
        public void onCompletion(Response response) {
            if (!response.isError()) {
                Bundle data = new Bundle();
                data.putString("account_type", accountType);
                addAppEvent("pixo_create_account_complete", data);
                // Creation succeeded, so login follows with the same shared credentials;
                // accountExists stays false here, leading to onboarding.
                loginController.login(new LoginCallback(), email, token, accountType, accountId);
            } else {
                // resultMsg stays empty unless the reply carries an error array, so a reply with
                // neither errors nor success ends in the creation-failed branch.
                String resultMsg = "";
                JSONObject jResponse = response.getJSON();
                try {
                    JSONArray oErrorNode = jResponse.optJSONArray("error");
                    if (oErrorNode != null) {
                        // Only the first error string is examined; getString throws JSONException
                        // when it is not readable, handled below.
                        resultMsg = oErrorNode.getString(0);
                    } else if (jResponse.optBoolean("success", false)) {
                        Bundle data = new Bundle();
                        data.putString("account_type", accountType);
                        addAppEvent("pixo_create_account_complete", data);
                        loginController.login(new LoginCallback(), email, token, accountType, accountId);
                        return;
                    }

                    // The provider the server says owns the email; optString gives an empty string
                    // when it is missing.
                    final String account_type = jResponse.optString("account_type");
                    if (resultMsg.contains(SIGNIN_WITH_ERROR)) {
                        // For a Google attempt, a server answer of google logs in as an existing
                        // user, email shows the email-exists dialog, and facebook offers to
                        // continue with Facebook.
                        if (accountType.equals(account_type)) {
                            Bundle data = new Bundle();
                            data.putString("account_type", accountType);
                            addAppEvent("pixo_continue_with_account_exists", data);
                            accountExists = true;
                            loginController.login(new LoginCallback(), email, token, accountType, accountId);
                        } else {
                            if (EMAIL.equals(account_type)) {
                                Bundle data = new Bundle();
                                data.putString("account_type", accountType);
                                addAppEvent("pixo_continue_with_account_exists", data);
                                // Signs out of the social provider before steering the user to
                                // email login or password reset.
                                Logout();
                                showSpinner = false;
                                UiHelper.stopProgress(BeforeSignupActivity.this);
                                // The positive button opens the login form and the negative one
                                // opens password reset; both close this screen.
                                UiHelper.showCustomDialogWith(BeforeSignupActivity.this, getString(R.string.app_name), getString(R.string.email_already_exists),
                                        getString(R.string.ok), getString(R.string.forgot_password), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                UiHelper.startLoginFormActivity(BeforeSignupActivity.this);
                                                finish();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                UiHelper.startForgotPasswordActivity(BeforeSignupActivity.this);
                                                finish();
                                            }
                                        }, false);
                            } else {
                                Bundle data = new Bundle();
                                data.putString("account_type", accountType);
                                addAppEvent("pixo_continue_with_wrong_account", data);
                                showSpinner = false;
                                UiHelper.stopProgress(BeforeSignupActivity.this);
                                // The server's own error text is shown, with a button naming the
                                // provider that owns the email.
                                UiHelper.showCustomDialogWith(BeforeSignupActivity.this, getString(R.string.app_name), resultMsg,
                                        String.format(getString(R.string.continue_with_account), account_type),
                                        getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Any server type other than facebook is retried
                                                // with Google.
                                                if (account_type.equals("facebook")) {
                                                    Logout();
                                                    fbLoginButton.performClick();
                                                } else {
                                                    Logout();
                                                    googleLoginButton.performClick();
                                                }
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The dismiss button leads to the login form and
                                                // closes this screen.
                                                UiHelper.startLoginFormActivity(BeforeSignupActivity.this);
                                                finish();
                                            }
                                        }, false);
                            }
                        }
                    } else {
                        // Any error text other than the account-exists one ends the flow with a
                        // failure event, a sign-out and a cleared spinner, and no message.
                        Bundle data = new Bundle();
                        data.putString("account_type", accountType);
                        addAppEvent("pixo_create_account_failed", data);
                        Logout();
                        showSpinner = false;
                        UiHelper.stopProgress(BeforeSignupActivity.this);
                    }
                } catch (JSONException ex) {
                    // Reached when reading the error entry fails; the toast shows the response's
                    // own message.
                    Bundle data = new Bundle();
                    data.putString("account_type", accountType);
                    addAppEvent("pixo_create_account_failed", data);
                    Logout();
                    showSpinner = false;
                    UiHelper.stopProgress(BeforeSignupActivity.this);
                    Toast.makeText(BeforeSignupActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();

                }

            }
        }

        @Override
        public void onFailure(Response response) {
            // Acts only when the response is flagged as an error, signing out and showing the
            // server message.
            if (response.isError()) {
                Logout();
                showSpinner = false;
                UiHelper.stopProgress(BeforeSignupActivity.this);
                Toast.makeText(BeforeSignupActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
