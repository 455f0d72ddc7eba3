/*
 * Signs a user in using either the username and password from views given to setFields or values
 * passed in directly. Each login adds a device object built from a Firebase installation id. The
 * constructor requests that id asynchronously and stores it, with the OS name, in mobileDevice. A
 * login sent before the id arrives carries whatever mobileDevice held at that moment. Interceptor
 * wraps each login callback: on a non-error reply it starts a background download of the avatar
 * into a private file, then relays the reply without waiting. getInstance updates the context on
 * each call.
 */
package com.pelsara.pixo.controller.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.api.request.MobileDevice;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.http.Http;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.Validator;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;

import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

public class LoginController extends Controller {

    private static final String D_LOGIN = "login() passed validation. Proceeding to next step...";

    private static final String E_FIELDS_NOT_SET = "setFields() must be called before login().";

    private static final String TAG = "LoginController";

    // get device id from Firebase instance
    private final MobileDevice mobileDevice = new MobileDevice();

    /** Controller Singleton */
    private static LoginController instance;

    private EditText usernameField;
    private EditText passwordField;

    private TextView emailRemark;
    private TextView passwordRemark;

    private LoginController(Context context) {
        super(context);
        // Only success is handled; if the lookup fails, device_id and os keep their initial
        // values.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String deviceId) {
                mobileDevice.setDevice_id(deviceId);
                mobileDevice.setOs("android");
            }
        });

    }

    public static LoginController getInstance(Context context) {
        if (instance == null) {
            instance = new LoginController(context);
        } else {
            instance.setContext(context);
        }

        return instance;
    }

    public void setFields(EditText usernameField,
                          EditText passwordField,
                          TextView emailRemark,
                          TextView passwordRemark) {
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.emailRemark = emailRemark;
        this.passwordRemark = passwordRemark;
    }

    /**
     * setFields must run first, and both remark views must be set too, since failed validation
     * writes to them.
     */
    public void login(Callback callback) {
        if (usernameField == null || passwordField == null) {
            callback.onFailure(new Response(getContext().getString(R.string.display_request_error, "Login"), true));
            Log.e(TAG, E_FIELDS_NOT_SET);
            return;
        }

        String usernameInput = usernameField.getText().toString();
        String passwordInput = passwordField.getText().toString();

        String validationErrorString = "";
        validationErrorString += Validator.validate(null, "Username", usernameInput);
        validationErrorString += Validator.validate(null, "Password", passwordInput);

        if (validationErrorString.isEmpty()) {
            login(callback,
                    usernameInput,
                    passwordInput,
                    "email",
                    null);
        } else {
            // Both remarks are shown whenever either field fails, so one may be visible with empty
            // text.
            emailRemark.setVisibility(View.VISIBLE);
            emailRemark.setText(Validator.validate(null, "Username", usernameInput));
            passwordRemark.setVisibility(View.VISIBLE);
            passwordRemark.setText(Validator.validate(null, "Password", passwordInput));
        }
    }

    /**
     * Entry point without view validation; when fbid is null, that key is left out of the body.
     */
    public void login(Callback callback,
                      String usernameInput,
                      String passwordInput,
                      String type,
                      String fbid) {
        Log.d(TAG, D_LOGIN);

        // Built fresh on each call from mobileDevice and sent as a nested JSON object under the
        // third key of Headers.LOGIN.
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("os", mobileDevice.getOs());
            deviceObj.put("device_id", mobileDevice.getDevice_id());
            Log.e("Call", "FIRE==" + mobileDevice.getDevice_id());
        } catch (Exception ex) {
            Log.e(TAG, "error adding device_id to login request", ex);
        }

        // Six values are matched by position with Headers.LOGIN; if the counts differ, the base
        // class reports onFailure instead of sending.
        sendRequest(new Interceptor(callback),
                "Login",
                Headers.LOGIN,
                usernameInput,
                passwordInput,
                deviceObj,
                type,
                fbid,
                Helper.getAppVersion());
    }
    /**
     * Same as the five-argument overload, with type fixed to "email" and no fbid; it also sends no
     * app version.
     */
    public void login(Callback callback,
                      String usernameInput,
                      String passwordInput
                     ) {
        Log.d(TAG, D_LOGIN);

        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("os", mobileDevice.getOs());
            deviceObj.put("device_id", mobileDevice.getDevice_id());
            Log.e("Call", "FIRE==" + mobileDevice.getDevice_id());
        } catch (Exception ex) {
            Log.e(TAG, "error adding device_id to login request", ex);
        }

        sendRequest(new Interceptor(callback),
                "Login",
                Headers.LOGIN,
                usernameInput,
                passwordInput,
                deviceObj,
                "email",
                null);
    }

    /**
     * Non-static so the background task can call the outer controller's getContext(), which
     * reflects the latest getInstance context when the task runs.
     */
    private class Interceptor implements Callback {

        private Callback callback;

        public Interceptor(Callback callback) {
            this.callback = callback;
        }

        /**
         * Failures pass straight through, and no avatar fetch is attempted.
         */
        @Override
        public void onFailure(Response response) {
            // relay back to callback
            callback.onFailure(response);
        }

        @Override
        public void onCompletion(Response response) {
            if (!response.isError()) {
                // runAsync uses the common ForkJoinPool, and the relay below does not wait for it,
                // so the caller may continue before the avatar file is written.
                CompletableFuture.runAsync(() -> {
                    Log.d(TAG, "doingInBackground");

                    Bitmap bmp = Http.getBitmap(getContext(),
                            PropertyManager.getInstance().getServer() + "pws/action/GetAvatar");
                    Log.d(TAG, "bmp=" + bmp);
                    // A null or empty bitmap leaves any earlier my_avatar file untouched.
                    if (bmp != null && bmp.getByteCount() > 0) {
                        try {
                            // MODE_PRIVATE replaces an existing file; the bitmap is saved as JPEG
                            // at quality 75.
                            FileOutputStream out = getContext().openFileOutput("my_avatar", Context.MODE_PRIVATE);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
                            out.close();
                        } catch (Exception ex) {
                            Log.e(TAG, "error writing bmp to file", ex);
                        }
                        // Frees the pixels only after compress has used them.
                        bmp.recycle();
                    }
                });
            }

            // relay back to caller
            callback.onCompletion(response);
        }
    }
}
