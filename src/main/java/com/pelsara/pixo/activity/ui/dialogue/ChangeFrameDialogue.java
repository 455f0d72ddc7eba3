/*
 * Activity that lets the user rename a frame: it reads the frame id from the launching intent,
 * prefills the name field from the session frame, and on OK or the keyboard's Done action sends
 * the trimmed name to the server as a "SetFrame" request. A 200 reply logs an app event, shows a
 * toast and finishes with RESULT_OK, other replies show a server-error alert, and a failed call
 * offers a retry that validates and sends again. Cancel closes the screen without setting a result
 * here.
 */
package com.pelsara.pixo.activity.ui.dialogue;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.model.SendFrameData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeFrameDialogue extends BaseActivity {
    private EditText et_frameName;
    private String frameId;
    private ImageView imgCancel;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifts StrictMode checks for this thread with permitAll, so disk or network work on the
        // main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The layout must be set before ButterKnife.bind, which looks up btnCancel and btnOk in
        // it, and before the helpers below find views and attach listeners.
        setContentView(R.layout.dialogue_change_frame_name);
        ButterKnife.bind(this);
        getBundle();
        initView();
        onAttachListener();
    }

    private void getBundle() {
        // Requires the launching intent to carry extras with a "frameId" string; without extras
        // getExtras() returns null and this line throws.
        frameId = getIntent().getExtras().getString("frameId");
    }

    private void initView() {
        et_frameName = findViewById(R.id.et_frameName);
        imgCancel = findViewById(R.id.img_cancel);
    }

    private void onAttachListener() {
        if (getSessionFrame() != null) {
            // The session frame's label is HTML, so it is converted to spanned text and then plain
            // text before filling the field, and the cursor is moved to its end. This runs before
            // the text watcher is attached, so the prefill does not itself change the clear icon's
            // visibility.
            et_frameName.setText(UiHelper.getSpannedHtmlForTextView(getSessionFrame().getLabel()).toString());
            et_frameName.setSelection(et_frameName.getText().length());
        }
        et_frameName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonUtility.hideKeyboard(ChangeFrameDialogue.this);
                    if (isValid()) {
                        initData();
                    }
                    // Done is consumed even when validation fails, so the editor does not run its
                    // default Done handling.
                    return true;
                }
                return false;
            }
        });

        et_frameName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field has text; clearing the field through
                // the icon hides it again.
                if (editable.length() == 0) {
                    imgCancel.setVisibility(View.GONE);
                } else {
                    imgCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_frameName.setText("");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    initData();
                }
            }
        });
    }

    /**
     * Perform validation on input data
     *
     * @return true / false
     */
    private boolean isValid() {

        // Trimming means input of only spaces, such as "   ", counts as empty and is rejected with
        // a toast.
        if (TextUtils.isEmpty(et_frameName.getText().toString().trim())) {
            UiHelper.toast("Please enter new tv name");
            return false;
        }
        return true;
    }

    private void initData() {
        callFrameNameApi();
    }

    private void callFrameNameApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendFrameData sendFrameData = new SendFrameData();
            sendFrameData.setAction("SetFrame");
            sendFrameData.setId(frameId);
            sendFrameData.setLabel(et_frameName.getText().toString().trim());
            // The call is asynchronous; the callbacks below run after the response and read the
            // field again, so the logged value is whatever the field holds then.
            RetrofitService.getInstance(this).getApiInterface().updateFrameName(sendFrameData)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only status 200 counts as success; any other code, including other
                            // 2xx codes, shows the server-error alert.
                            if (response.code() == 200) {
                                Bundle params = new Bundle();
                                params.putString("settingChanged","name");
                                params.putString("settingValue",et_frameName.getText().toString().trim());
                                addAppEvent("PixoAppEventTVSettings",params);
                                CommonUtility.showToast(ChangeFrameDialogue.this, "Frame name updated successfully");
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                CommonUtility.showAlertDialogue(ChangeFrameDialogue.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {

                                    @Override
                                    public void onSubmit() {
                                        // Acknowledging the server error leaves the screen through
                                        // back handling.
                                        onBackPressed();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Network-level failures, not HTTP error codes, land here.
                            retryFetch();
                        }
                    });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Incase of connection error, this will help you exec same api again
     */
    private void retryFetch() {
        CommonUtility.showAlertDialogue(ChangeFrameDialogue.this, "Connection error! please retry.", "Retry", new AlertDialogueCallBack() {

            @Override
            public void onSubmit() {
                // Retry re-validates the current field text before resending, so edits made since
                // the failure are what gets sent.
                if (isValid()) {
                    initData();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
