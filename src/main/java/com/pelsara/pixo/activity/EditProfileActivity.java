/*
 * Lets the signed-in user edit their profile. Full name, username and email are sent to the server
 * when the keyboard's Done action fires, and an avatar is picked, cropped, re-encoded and
 * uploaded. Successful field updates and finished avatar uploads post an EventBusProfileRefresh,
 * which this activity receives on the main thread; setUserData then redraws the fields from the
 * session user shared through BaseActivity and adds a check mark to the field named by the event's
 * type. Logout and account deletion both run clearData, which wipes preferences, the session user,
 * the my_avatar file and Realm data, before restarting at the login or splash screen. The activity
 * stays registered on the EventBus from onCreate to onDestroy so that these refreshes reach it.
 */
package com.pelsara.pixo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusProfileRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusStopMqtt;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.response.UserloginResponse;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.http.Http;
import com.pelsara.pixo.model.DeleteAccountRequest;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.SuccessResponse;
import com.pelsara.pixo.model.UpdateAccountRequest;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class EditProfileActivity extends BaseAppCompatActivity {
    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.lbl_name)
    TextView lblName;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.txt_change_password)
    TextView txtChangePassword;
    @BindView(R.id.txt_logout)
    TextView txtLogout;
    @BindView(R.id.txt_delete_account)
    TextView txtDeleteAccount;
    @BindView(R.id.lbl_user_name)
    TextView lblUserName;
    @BindView(R.id.edt_user_name)
    EditText edtUserName;
    @BindView(R.id.lbl_email)
    TextView lblEmail;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.lbl_password)
    TextView lblPassword;
    @BindView(R.id.profile_separator_3)
    View profileSeparator3;
    @BindView(R.id.profile_separator_4)
    View profileSeparator4;
    @BindView(R.id.txt_alt_account)
    TextView txtAltAccount;

    /**
     * Holds the multipart avatar part built in onActivityResult; callupload receives it as an
     * argument rather than reading this field.
     */
    MultipartBody.Part part;

    boolean isCheckedNew = false, isCheckedCurrent = false, isCheckedRetype = false;
    /**
     * Set first to the picker URI's path and then overwritten with the crop output path, which is
     * the path Glide decodes again for the upload.
     */
    private String selectedImagePath;
    private int selectedTvForModification = 0;

    /**
     * Both permission requests in onViewClicked use this listener. TedPermission calls
     * onPermissionGranted only when every requested permission is granted, and only then does the
     * picker open. A denial does nothing here beyond the denied message set on the request.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            openImagePicker();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }
    };

    public static MultipartBody.Part createMultipartBody(String filePath, String uploadParam) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(uploadParam, file.getName(), requestBody);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Binding has to come before the listener setup and setUserData below, because both
        // dereference the bound views.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when the activity isn't registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts with no check marks, so a mark appears only after an update succeeds in this
        // session.
        edtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        edtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtChangePassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Passing null fills the fields from the session user and marks none of them as updated.
        setUserData(null);

        // Done on the name field sends type "1". Invalid text is ignored and stays in the field.
        // Returning false leaves the default Done handling in place.
        edtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValid(edtName.getText().toString())) {
                        changeUserApi(edtName.getText().toString(), "1");
                    }
                }
                return false;
            }
        });
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit removes the check mark set by setUserData, so a visible mark always refers
            // to text the server accepted.
            @Override
            public void afterTextChanged(Editable editable) {
                edtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        // Same flow for the username, sent as type "2"; changeUserApi lowercases the value before
        // sending it.
        edtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValid(edtUserName.getText().toString())) {
                        changeUserApi(edtUserName.getText().toString(), "2");
                    }
                }
                return false;
            }
        });
        edtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        // Unlike the other two fields, a malformed email produces a toast, and setUserData(null)
        // overwrites the typed text with the session user's stored email.
        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValidEmail(edtEmail.getText().toString())) {
                        changeUserApi(edtEmail.getText().toString(), "3");
                    } else {
                        UiHelper.toast("Email is not in the proper format");
                        setUserData(null);
                    }
                }
                return false;
            }
        });
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
    }

    /**
     * Unregistering pairs with the registration in onCreate. Refresh events posted after this
     * point, for instance by an upload that finishes late, no longer reach this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread even when callupload posts it from a
     * background thread, so setUserData can touch the views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusProfileRefresh event) {
        setUserData(event);
    }

    /**
     * Does nothing unless a session user with a username exists. Accounts whose type isn't "email"
     * hide the email and password rows and show which provider created the account. For example,
     * type "google" is capitalized to "Google" and inserted into profile_created_with. The event's
     * type then chooses which field gets the check mark; a null event or any other type marks
     * none.
     */
    private void setUserData(EventBusProfileRefresh event) {
        if (BaseActivity.getSessionUser() != null &&
                BaseActivity.getSessionUser().getUsername() != null) {
            edtUserName.setText(BaseActivity.getSessionUser().getUsername());
            if (CommonUtility.isValid(BaseActivity.getSessionUser().getFullName())) {
                edtName.setText(BaseActivity.getSessionUser().getFullName());
            } else {
                edtName.setText(BaseActivity.getSessionUser().getFull_name());
            }
            String strAccountType = BaseActivity.getSessionUser().getAccount_type();
            if (!"email".equals(strAccountType)) {
                edtEmail.setVisibility(View.GONE);
                lblEmail.setVisibility(View.GONE);
                txtChangePassword.setVisibility(View.GONE);
                lblPassword.setVisibility(View.GONE);
                profileSeparator3.setVisibility(View.GONE);
                profileSeparator4.setVisibility(View.GONE);
                txtAltAccount.setText(String.format(getString(R.string.profile_created_with), StringUtils.capitalize(strAccountType)));
                txtAltAccount.setVisibility(View.VISIBLE);
            } else {
                edtEmail.setText(BaseActivity.getSessionUser().getEmail());
            }
            // The type strings match those passed to changeUserApi, because that method echoes its
            // type back in the refresh event.
            if (event != null && "1".equalsIgnoreCase(event.getType())) {
                edtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
            } else if (event != null && "2".equalsIgnoreCase(event.getType())) {
                edtUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
            } else if (event != null && "3".equalsIgnoreCase(event.getType())) {
                edtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
            }
            // The avatar reload waits 500 ms and skips both Glide caches. Since my_avatar keeps
            // the same URI after it is rewritten, a cached copy would otherwise hide the new
            // picture.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RequestOptions requestOptions = RequestOptions.circleCropTransform();
                            Glide.with(mActivity).load(Uri.fromFile(getFileStreamPath("my_avatar")))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .apply(requestOptions)
                                    .into(imgUser);
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * A single handler serves all five bound views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.btn_back_secondary, R.id.frm_user, R.id.txt_change_password, R.id.txt_logout, R.id.txt_delete_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.frm_user:
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, and earlier versions
                // ask for READ_EXTERNAL_STORAGE. Both request the camera as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    TedPermission.create().setPermissionListener(permissionlistener).setDeniedMessage(R.string.permission_msg)
                            .setPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA).check();
                else {
                    TedPermission.create().setPermissionListener(permissionlistener).setDeniedMessage(R.string.permission_msg)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA).check();
                }
                break;
            case R.id.txt_change_password:

                showChangePasswordDialog();

                break;
            case R.id.txt_logout:
                // The stored account type defaults to "email" when it's missing. Only "facebook"
                // and "google" trigger a provider sign-out; any other value skips straight to the
                // shared steps.
                SharedPreferences sp = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                String strAccountType = sp.getString("account_type", "email");
                if ("facebook".equals(strAccountType)) {
                    LoginManager.getInstance().logOut();
                } else {
                    if ("google".equals(strAccountType)) {
                        // A new client is built with the same options as a sign-in request,
                        // including the app's client id, and is used only to call signOut.
                        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .requestIdToken(getString(R.string.google_client_id))
                                .build());
                        mGoogleSignInClient.signOut();
                    }
                }
                // Posted for other subscribers; this activity has no handler for EventBusStopMqtt.
                EventBus.getDefault().post(new EventBusStopMqtt());

                // Token retrieval and the device update both run asynchronously. The server Logout
                // request is sent only from the device update's completion callback, and the local
                // clearing and navigation below don't wait for either one.
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {

                                SetMobileDeviceController setMobileDeviceController = SetMobileDeviceController.getInstance(EditProfileActivity.this);
                                setMobileDeviceController.setMobileDevice(s, new Callback() {
                                    @Override
                                    public void onCompletion(Response object) {
                                        logout();
                                    }

                                    @Override
                                    public void onFailure(Response object) {
                                    }
                                }, false);
                            }
                        });

                // Local state is wiped before navigation. finishAffinity then closes every
                // activity in the task, so Back can't return to a signed-in screen, and
                // overridePendingTransition(0, 0) removes the switch animation.
                clearData();
                Intent i = new Intent(mActivity, Login.class);
                i.putExtra("animate", true);
                startActivity(i);
                overridePendingTransition(0, 0);
                finishAffinity();
                break;
            case R.id.txt_delete_account:
                // Deletion is blocked while the session frame list has any entry. A null or empty
                // list counts as zero and lets the confirmation dialog open.
                int nTVCount = 0;
                if (BaseActivity.getSessionFrameList() != null && !BaseActivity.getSessionFrameList().isEmpty())
                    nTVCount = BaseActivity.getSessionFrameList().size();
                if (nTVCount > 0) {
                    CommonUtility.showAlertDialogueWithoutNegativeButton(EditProfileActivity.this, "TV Connected", "Please remove all TVs before deleting your account. ", "Ok", new AlertDialogueCallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSubmit() {
                        }
                    });
                } else {
                    showDeleteAccountDialog();
                }
                break;
        }
    }

    /**
     * The progress indicator starts once the user confirms, and it is stopped in deleteAccount's
     * callbacks.
     */
    private void showDeleteAccountDialog() {
        CommonUtility.showAlertDialogue(EditProfileActivity.this, "Delete My Pixo Account",
                "This action will delete your account and all related data.",
                "Delete", "Cancel", new AlertDialogueCallBack() {
                    @Override
                    public void onSubmit() {
                        UiHelper.startProgress(mActivity, false);
                        deleteAccount();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends the DeleteMember action with the session user's id and username, so a session user
     * must exist. Only HTTP 200 clears local data and restarts at Splash with the task finished.
     * Any other status or a transport failure just stops the progress and leaves the user signed
     * in on this screen.
     */
    private void deleteAccount() {
        DeleteAccountRequest deleteAccountRequest = new DeleteAccountRequest();
        deleteAccountRequest.setAction("DeleteMember");
        deleteAccountRequest.setMember_id(BaseActivity.getSessionUser().getId());
        deleteAccountRequest.setUsername(BaseActivity.getSessionUser().getUsername());
        RetrofitService.getInstance(EditProfileActivity.this).getApiInterface().DeleteAccount(deleteAccountRequest).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                UiHelper.stopProgress(mActivity);
                if (response.code() == 200) {
                    clearData();
                    Intent i = new Intent(EditProfileActivity.this, Splash.class);
                    startActivity(i);
                    finishAffinity();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                UiHelper.stopProgress(mActivity);
            }
        });
    }

    /**
     * Sends the Logout action and ignores the outcome in both callbacks. It runs from the device
     * update's completion callback, by which time onViewClicked has already cleared local data and
     * finished the task.
     */
    private void logout() {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {

            GenericRequest genericRequest = new GenericRequest();
            genericRequest.setAction("Logout");

            Call<GenericResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().
                    sendRequest(genericRequest);

            call.enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, retrofit2.Response<GenericResponse> response) {

                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {

                }
            });
        } else CommonUtility.showNoInternetMessage(this);
    }

    /**
     * The first apply empties the preferences file and the second writes remembered=false back in,
     * so afterwards the file holds only that key. Then the helper's preferences, the session user,
     * the cached avatar file and the Realm data are cleared.
     */
    private void clearData() {
        getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit().clear().apply();
        getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit().putBoolean("remembered", false).apply();

        Helper.clearPreferences();
        BaseActivity.setSessionUser(null);
        getFileStreamPath("my_avatar").delete();

        RealmManager.deleteRealmData();
    }

    /**
     * Builds a non-cancelable dialog from dialog_change_password, with an eye toggle for each of
     * its three password fields. OK checks the conditions in order: current password valid, new
     * password valid, new equal to retype. The first failure shows a toast and keeps the dialog
     * open.
     */
    private void showChangePasswordDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditProfileActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_change_password, null);
        dialogBuilder.setView(dialogView);

        EditText edtCurrent = (EditText) dialogView.findViewById(R.id.edt_current_password);
        EditText edtNew = (EditText) dialogView.findViewById(R.id.edt_new_password);
        EditText edtRetype = (EditText) dialogView.findViewById(R.id.edt_retype_password);
        ImageView imgEyePass = (ImageView) dialogView.findViewById(R.id.img_eye_pass);
        ImageView imgEyePassNew = (ImageView) dialogView.findViewById(R.id.img_eye_new_pass);
        ImageView imgEyePassRetype = (ImageView) dialogView.findViewById(R.id.img_eye_retype_pass);
        imgEyePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPass(imgEyePass, edtCurrent);
            }
        });
        imgEyePassNew.setOnClickListener(v -> showPass(imgEyePassNew, edtNew));
        imgEyePassRetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPass(imgEyePassRetype, edtRetype);
            }
        });
        // Clears a check mark left by an earlier change, so the mark only reflects this attempt.
        txtChangePassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        final AlertDialog alertDialog = dialogBuilder.create();
        // The transparent window background lets the layout's own background show. The width is
        // stretched to the screen and the height wraps the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        // Set after show; together these leave OK and Cancel as the only ways to close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        UiHelper.showKeyboard(mActivity);
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        TextView txtOk = (TextView) dialogView.findViewById(R.id.txt_ok);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtility.isValid(edtCurrent.getText().toString())) {
                    UiHelper.toast("Invalid Current Password");
                } else if (!CommonUtility.isValid(edtNew.getText().toString())) {
                    UiHelper.toast("Invalid New Password");
                } else if (!edtNew.getText().toString().equals(edtRetype.getText().toString())) {
                    UiHelper.toast("New Password and Re-Type Password not match");
                } else {
                    // The dialog is dismissed as soon as the request is queued. The outcome is
                    // reported only through a toast and the check mark on txtChangePassword.
                    changePasswordApi(alertDialog,edtCurrent.getText().toString(), edtNew.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Flips the icon's selected state and picks the transformation from it. For example, a first
     * tap on an unselected icon selects it and masks the text, and a second tap unselects it and
     * shows the plain text. Resetting the selection returns the cursor to the end of the text
     * after the transformation changes.
     */
    public void showPass(ImageView imgView, EditText edtTxt) {
        imgView.setSelected(!imgView.isSelected());
        if (!imgView.isSelected()) {
            edtTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            edtTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        edtTxt.setSelection(edtTxt.length());
    }

    /**
     * Sends UpdateAccount with the current and new passwords and reports the result through a
     * toast. The progress indicator starts only when the network is available, and both callbacks
     * stop it.
     */
    private void changePasswordApi(AlertDialog alertDialog,String currentPassword, String newpassword) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            UpdateAccountRequest updateAccountRequest = new UpdateAccountRequest();
            updateAccountRequest.setAction("UpdateAccount");
            updateAccountRequest.setPassword(currentPassword);
            updateAccountRequest.setNew_password(newpassword);
            RetrofitService.getInstance(getBaseContext()).getApiInterface().updateAccount(updateAccountRequest).enqueue(new retrofit2.Callback<UserloginResponse>() {
                @Override
                public void onResponse(Call<UserloginResponse> call, retrofit2.Response<UserloginResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    // On 200 the preferences are rebuilt to hold only the new password,
                    // remembered=true and the username. getString still returns the old username
                    // because editor.clear takes effect only at apply, so the username survives
                    // while every other key is dropped.
                    if (response.code() == 200) {
                        SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.putString("password", newpassword);
                        editor.putBoolean("remembered", true);
                        editor.putString("username", sharedPreferences.getString("username", ""));
                        editor.apply();
                        UiHelper.toast("Password change successfully");
                        txtChangePassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
                    } else {
                        UiHelper.toast("Unable to change password");
                    }
                }

                @Override
                public void onFailure(Call<UserloginResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                    UiHelper.toast("Unable to change password");
                }
            });
        } else CommonUtility.showNoInternetMessage(this);
    }

    // type: "1" = full name, "2" = username, "3" = email
    private void changeUserApi(String param, String type) {
        // The network check comes before the progress indicator starts, so when offline only the
        // no-internet message appears.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            SharedPreferences sp = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
            UpdateAccountRequest updateAccountRequest = new UpdateAccountRequest();
            updateAccountRequest.setAction("UpdateAccount");
            // A provider token is looked up for facebook and google accounts. It stays null for
            // email accounts, and also when there is no current access token or signed-in account.
            String strToken = null;
            if ("facebook".equals(BaseActivity.getSessionUser().getAccount_type())) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null)
                    strToken = accessToken.getToken();
            } else if ("google".equals(BaseActivity.getSessionUser().getAccount_type())) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                if (account != null)
                    strToken = account.getIdToken();
            }
            // A full-name change sends only the name. Username and email changes also send
            // credentials: email accounts send the saved password, and other accounts send the
            // provider token, account type and account id. Only the username case adds the app
            // version. Both values are lowercased, so "ABC" is sent as "abc".
            if (type.equalsIgnoreCase("1")) {
                updateAccountRequest.setFull_name(param);
            } else if (type.equalsIgnoreCase("2")) {
                updateAccountRequest.setUsername(param.toLowerCase());
                if ("email".equals(BaseActivity.getSessionUser().getAccount_type())) {
                    updateAccountRequest.setPassword(sp.getString("password", ""));
                } else {
                    updateAccountRequest.setPassword(strToken);
                    updateAccountRequest.setAccount_type(BaseActivity.getSessionUser().getAccount_type());
                    updateAccountRequest.setAccount_id(BaseActivity.getSessionUser().getAccount_id());
                    updateAccountRequest.setVersion(Helper.getAppVersion());
                }
            } else if (type.equalsIgnoreCase("3")) {
                updateAccountRequest.setEmail(param.toLowerCase());
                if ("email".equals(BaseActivity.getSessionUser().getAccount_type())) {
                    updateAccountRequest.setPassword(sp.getString("password", ""));
                } else {
                    updateAccountRequest.setPassword(strToken);
                    updateAccountRequest.setAccount_type(BaseActivity.getSessionUser().getAccount_type());
                    updateAccountRequest.setAccount_id(BaseActivity.getSessionUser().getAccount_id());
                }
            }
            RetrofitService.getInstance(getBaseContext()).getApiInterface().updateAccount(updateAccountRequest).enqueue(new retrofit2.Callback<UserloginResponse>() {
                @Override
                public void onResponse(Call<UserloginResponse> call, retrofit2.Response<UserloginResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    // On 200 the returned member's email, username and both name fields overwrite
                    // the shared session user in place. The refresh then carries the same type,
                    // which redraws the fields and marks the changed one.
                    if (response.code() == 200) {
                        User mUser = response.body().getMember();
                        BaseActivity.getSessionUser().setEmail(mUser.getEmail());
                        BaseActivity.getSessionUser().setUsername(mUser.getUsername());
                        BaseActivity.getSessionUser().setFullName(mUser.getFullName());
                        BaseActivity.getSessionUser().setFull_name(mUser.getFull_name());
                        EventBus.getDefault().post(new EventBusProfileRefresh(type));
                    } else {
                        // A JSON error body with an "error" array shows its first entry. The
                        // fields are then redrawn from the unchanged session user, which discards
                        // the rejected text. An unparsable body only produces the generic toast,
                        // and a missing error body produces no message at all.
                        if (response.errorBody() != null) {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONArray jsonArray = jObjError.getJSONArray("error");
                                UiHelper.toast(jsonArray.getString(0));
                                EventBus.getDefault().post(new EventBusProfileRefresh(null));
                            } catch (Exception e) {
                                UiHelper.toast("Unable to update account");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserloginResponse> call, Throwable t) {
                    // A transport failure stops the progress silently, and the typed text stays in
                    // its field.
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else CommonUtility.showNoInternetMessage(this);
    }

    /**
     * Picks a single image and passes its URI straight to cropping; the selected path is logged
     * along the way.
     */
    private void openImagePicker() {
        TedImagePicker.with(mActivity)
                .start(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull Uri uri) {
                        selectedImagePath = uri.getPath();
                        Log.e("selectedImagePath", "" + selectedImagePath);
                        beginCrop(uri);
                    }

                });
    }

    /**
     * Crop output goes to a uniquely named cache file such as profile_12345.jpg and is limited to
     * 140 by 140 pixels. The progress indicator started here is stopped either in onActivityResult
     * when cropping doesn't succeed or by the upload path.
     */
    private void beginCrop(Uri source) {
        UiHelper.startProgress(mActivity, false);
        Uri destination = Uri.fromFile(new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setFreeStyleCropEnabled(true);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setShowCropFrame(false);
        options.setDimmedLayerColor(Color.BLACK);
        options.setImageToCropBoundsAnimDuration(400);
        UCrop.of(source, destination).withOptions(options)
                .withMaxResultSize(140, 140)
                .start(mActivity);
    }

    /**
     * Handles only the crop request. On RESULT_OK the crop is shown at once through Picasso, then
     * decoded again by Glide and re-encoded as JPEG at quality 80 into a new cache file, which
     * becomes the "avatar" upload part. Any other result code stops the progress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                Uri resultUri = UCrop.getOutput(data);
                selectedImagePath = resultUri.getPath();
                Picasso.with(mActivity).load(UCrop.getOutput(data)).into(imgUser);
                Glide.with(this).asBitmap().load(selectedImagePath).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The name is the current milliseconds followed by "pos", for example
                        // 12345pos, with no extension; createMultipartBody uses it as the upload
                        // filename.
                        File bmpFile = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + "pos");
                        try {
                            bmpFile.createNewFile();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            byte[] bmpBytes = bos.toByteArray();

                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(bmpFile);
                            } catch (FileNotFoundException e) {
                                Log.e("Call New Album to", e.getMessage());
                                e.printStackTrace();
                            }
                            try {
                                fos.write(bmpBytes);
                                fos.flush();
                            } catch (IOException e) {
                                Log.e("Call New Album from", e.getMessage());
                                e.printStackTrace();
                                // Rethrowing after the stream is closed sends a write error to the
                                // outer catch, which stops the progress and skips the upload.
                                throw e;
                            } finally {
                                fos.close();
                            }
                            part = createMultipartBody(bmpFile.getPath(), "avatar");
                            callupload(part);
                        } catch (Exception e) {
                            UiHelper.stopProgress(mActivity);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                UiHelper.stopProgress(mActivity);
            }
        }
    }

    /**
     * Uploads the part to the server's pws/action/ endpoint when the network is available. Any
     * response, whatever its status code, triggers a fetch of GetAvatar. A non-empty bitmap is
     * written into my_avatar as JPEG at quality 75 before the progress stops and a refresh with a
     * null type is posted, so setUserData loads the server's copy without marking any field.
     */
    private void callupload(MultipartBody.Part part) {

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            final String strApiUrl = PropertyManager.getInstance().getServer();
            Call<SuccessResponse> uploadProfilePic = ApiInterface.uploadProfilePicCall(part, strApiUrl + "pws/action/");
            uploadProfilePic.enqueue(new retrofit2.Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, retrofit2.Response<SuccessResponse> response) {
                    // CompletableFuture.runAsync runs the fetch and file write on the common pool,
                    // not the main thread. The refresh event reaches the views through the
                    // MAIN-mode subscriber.
                    CompletableFuture.runAsync(() -> {
                        Bitmap bitmap = Http.getBitmap(getBaseContext(), strApiUrl + "pws/action/GetAvatar");
                        if (bitmap != null) {
                            if (bitmap.getByteCount() > 0) {
                                try {
                                    // MODE_PRIVATE replaces the earlier file contents, and this is
                                    // the same file that setUserData and clearData use.
                                    FileOutputStream out = getBaseContext().openFileOutput("my_avatar", MODE_PRIVATE);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                                    out.close();
                                } catch (Exception e) {
                                    Log.e(TAG, "error writing bmp to file", e);
                                }
                                // The bitmap is recycled only after compress has finished reading
                                // it; a failed write still reaches this line.
                                bitmap.recycle();
                            }

                        }

                        UiHelper.stopProgress(mActivity);
                        EventBus.getDefault().post(new EventBusProfileRefresh(null));
                    });
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // On transport failure the progress stops but no refresh is posted, so the
                    // Picasso preview of the crop stays on screen.
                    UiHelper.stopProgress(mActivity);
                    Log.e("call onFailure", "" + t.getMessage());
                }
            });

        } else {
            // beginCrop started the progress indicator, so the offline branch has to stop it here
            // as well.
            UiHelper.stopProgress(mActivity);
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }
}
