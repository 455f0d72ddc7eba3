/*
 * Collects sign-up input from the views handed in by setFields, validates the email and username,
 * and posts a CreateAccount request through the base sendRequest. setFields must run before
 * createAccount(Callback). It also resets the account type to "email", so setAccountType only
 * takes effect when called after it. Validation messages are written back into the passed label
 * views. The singleton keeps the context from its first getInstance call.
 */
package com.pelsara.pixo.controller.account;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.Validator;

/**
 * This class is responsible for HTTP requests to create an account.
 * */
public class CreateAccountController extends Controller {

    private static final String E_FIELDS_NOT_SET = "setFields() must be called before calling" +
            "createAccount().";

    private static final String TAG = "CreateAccountController";

    /**
     * Sent as a fixed value with every account creation.
     */
    private static final String TFT_COHORT = "tft";

    /** Controller Singleton */
    private static CreateAccountController instance;

    /**
     * Set to "email" by setFields and passed through unchanged as the request's type value.
     */
    private String accountType;

    private EditText email;
    private EditText fullName;
    private EditText username;
    private EditText passwd;
    private String birthday;

    private TextView emailText;
    private TextView usernameText;
    private TextView fullNameText;
    private TextView passwordText;
    private TextView rePasswordText;


    private CreateAccountController(Context context) {
        super(context);
    }

    public static CreateAccountController getInstance(Context context) {
        if (instance == null) {
            instance = new CreateAccountController(context);
        }

        return instance;
    }

    public void setAccountType(String type) {
        accountType = type;
    }

    public void setFields(EditText email,
                          EditText fullName,
                          EditText username,
                          EditText passwd,
                          TextView emailText,
                          TextView usernameText,
                          TextView fullNameText,
                          TextView passwordText,
                          TextView rePasswordText,
                          String birthday) {
        this.email = email;
        this.fullName = fullName;
        this.username = username;
        this.passwd = passwd;
        this.emailText = emailText;
        this.usernameText = usernameText;
        this.fullNameText = fullNameText;
        this.passwordText = passwordText;
        this.rePasswordText = rePasswordText;
        this.birthday = birthday;
        accountType = "email";
    }

    public boolean createAccount(Callback callback) {
        // emailText and usernameText must also have been set, because the validation-failure
        // branch writes to them.
        if (email == null ||
                fullName == null ||
                username == null ||
                passwd == null ||
                birthday == null) {
            // The failure goes to the callback before false is returned, so callers receive both
            // signals.
            callback.onFailure(new Response(getContext().getString(R.string.display_request_error, "Create Account"), true));
            Log.e(TAG, E_FIELDS_NOT_SET);
            return false;
        }

        String emailInput = email.getText().toString();
        String fullnameInput = fullName.getText().toString();
        String usernameInput = username.getText().toString();
        String passwordInput = passwd.getText().toString();

        // Full name and password are not validated; an empty combined string is treated as both
        // fields passing.
        String validationErrorString = "";
        validationErrorString += Validator.validate(Validator.Type.EMAIL, "Email", emailInput);
        validationErrorString += Validator.validate(Validator.Type.USERNAME, "Username", usernameInput);

        if (validationErrorString.isEmpty()) {
            createAccount(callback,
                    emailInput,
                    fullnameInput,
                    usernameInput,
                    passwordInput,
                    birthday,
                    accountType,
                    null,
                    null);

            // True only means the request was dispatched; the server's answer arrives through the
            // callback.
            return true;
        } else {
            // Each field is validated again so its label shows only its own message. A label is
            // made visible when its message is non-empty, but it is not hidden again here.
            emailText.setText(Validator.validate(Validator.Type.EMAIL, "Email", emailInput));
            if (emailText.getText().length() > 0) {
                emailText.setVisibility(View.VISIBLE);
            }
            usernameText.setText(Validator.validate(Validator.Type.USERNAME, "Username", usernameInput));
            if (usernameText.getText().length() > 0) {
                usernameText.setVisibility(View.VISIBLE);
            }

            return false;
        }
    }

    /**
     * Direct entry point that skips reading views and validation; createAccount(Callback) calls it
     * with null token and fbid.
     */
    public void createAccount(Callback callback,
                              String emailInput,
                              String fullnameInput,
                              String usernameInput,
                              String passwordInput,
                              String birthday,
                              String type,
                              String tokenInput,
                              String fbid) {
        // Values match Headers.CREATE_ACCOUNT by position, so username comes before full name,
        // unlike this method's parameter order. A null token or fbid is left out of the body.
        sendRequest(callback,
                "CreateAccount",
                Headers.CREATE_ACCOUNT,
                emailInput,
                usernameInput,
                fullnameInput,
                birthday,
                passwordInput,
                type,
                tokenInput,
                fbid,
                TFT_COHORT,
                Helper.getAppVersion());
    }
}
