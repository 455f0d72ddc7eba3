/*
 * Shows a settings screen with one switch row per notification type, built from a JSON array kept
 * as a string in shared preferences. loadNotificationTypes parses that string into
 * notification_types once, in onCreate, and inflates the rows. Each switch carries its type string
 * as a tag. Toggling a switch calls updateNotificationPreference, which changes the same in-memory
 * array, writes all of it back to preferences, and then sends the device's Firebase messaging
 * token through SetMobileDeviceController. Both methods share the notification_types field, so the
 * array that is saved is always the one that was loaded.
 */
package com.pelsara.pixo.activity.navigation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.listener.AfterNavigationListener;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.S;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notifications extends BaseActivity {
    private static final String TAG = "Notifications";
    /**
     * Row i shows subtitle[i] next to the name of stored entry i, so the stored array must list
     * its types in this order. The loading loop also runs subtitle.length (five) times, not to the
     * array's length.
     */
    String[] subtitle = new String[] {
            "Receive a notification when someone sends you an invite.",
            "Receive a notification when a shared album gets new pictures.",
            "Receive a notification when someone you follow publishes a new public album.",
            "Receive a notification when a member favorites one of your public albums.",
            "Receive a notification when your Pixo gets new daily photos."
    };
    /**
     * Stays null until loadNotificationTypes finds a stored string. After that it is changed in
     * place by updateNotificationPreference and written back whole.
     */
    private JSONArray notification_types;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the slide animation is applied to the close that was
        // just requested.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAppEvent("PixoMenuNotifications", new Bundle());
        setContentView(R.layout.activity_notifications);
        Bundle extras=getIntent().getExtras();
        if (extras!=null)
        {
            // Bundle.getBoolean returns false for a missing key, so the layout listener is added
            // only when the caller passed animate=true.
            boolean animate=extras.getBoolean("animate");
            if (animate){
                LinearLayout mainContainer=(LinearLayout)findViewById(R.id.main_content);
                mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new AfterNavigationListener(mainContainer)
                );
            }
        }
        ImageButton btnBack=(ImageButton)findViewById(R.id.btn_back_secondary);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadNotificationTypes();
    }
    private void loadNotificationTypes() {
        try {
            // Null when nothing was ever stored, in which case no rows are added and the container
            // stays empty.
            String typesString=getSharedPreferences().getString(getString(R.string.notification_types),null);

            if (typesString!=null) {
                notification_types = new JSONArray(typesString);
                if (notification_types.length() > 0) {
                    // If the stored array has fewer entries than subtitle, say three,
                    // getJSONObject(3) throws. The catch below ends the loop and keeps rows 0 to
                    // 2, which were already added.
                    for (int i=0;i<subtitle.length;i++)
                    {
                        JSONObject jsonObject=notification_types.getJSONObject(i);
                        Log.d(TAG, "type=" + jsonObject.toString());
                        // don't provide the CEIVAVIEW notification preference unless a frame is registered
                        if (!"CEIVAVIEW".equals(jsonObject.getString("type")) || getSessionFrame()!=null) {
                            View typeRow = getLayoutInflater().inflate(R.layout.notification_type, null);
                            TextView typeName = (TextView) typeRow.findViewById(R.id.notification_type_text);
                            TextView typeDetail = (TextView) typeRow.findViewById(R.id.notification_type_detail_text);
                            SwitchCompat typeSwitch = (SwitchCompat) typeRow.findViewById(R.id.notification_type_switch);
                            typeName.setText(jsonObject.getString("name"));
                            typeDetail.setText(subtitle[i]);
                            // One listener class serves every row, so the tag is how a toggle
                            // finds which entry to change.
                            typeSwitch.setTag(jsonObject.getString("type"));
                            // A stored entry with no "enabled" key is shown as on.
                            typeSwitch.setChecked(jsonObject.optBoolean("enabled", true));
                            // The listener is attached after setChecked, so setting the initial
                            // state does not save anything or contact the server.
                            typeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Log.d(TAG, "changed: " + buttonView.getTag() + "->" + isChecked);
                                    updateNotificationPreference(buttonView.getTag().toString(), isChecked);

                                }
                            });
                            Log.d(TAG, "adding " + jsonObject.toString());
                            ((ViewGroup) findViewById(R.id.notification_types)).addView(typeRow);
                        }
                    }
                }
            }


        } catch (Exception e) {
            // Any failure, including a stored string that is not valid JSON, is only logged, and
            // rows added before it stay on screen.
            Log.e(TAG, "error loading notifications", e);
        }
    }
    /**
     * Only the first entry whose type matches is changed. If none matches, the array is still
     * saved unchanged and the token is still sent. Nothing happens while notification_types is
     * null or empty.
     */
    private void updateNotificationPreference(final String type, boolean checked) {
        if (notification_types!=null && notification_types.length() > 0) {
            try {
                for (int i = 0; i < notification_types.length(); i++) {
                    if (type.equals(notification_types.getJSONObject(i).getString("type"))) {
                        notification_types.getJSONObject(i).put("enabled", checked);
                        break;
                    }
                }
                // Writes under the key returned by S.get for the same resource that
                // loadNotificationTypes read. apply() writes in the background, so the call does
                // not block the UI thread.
                getSharedPreferences().edit().putString(S.get(R.string.notification_types),notification_types.toString()).apply();
                // The token arrives asynchronously. Nothing runs if getting the token fails,
                // because only a success listener is attached.
                FirebaseMessaging.getInstance().getToken().
                        addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(final String deviceToken) {
                                SetMobileDeviceController.getInstance(Notifications.this)
                                        .setMobileDevice(deviceToken, new Callback() {
                                            @Override
                                            public void onCompletion(Response response) {
                                                Log.d(TAG, "setMobileDevice complete: " + response);
                                                // Runs for any completed response without checking
                                                // its content. The token is copied onto the session
                                                // user only when a user with a valid id exists.
                                                User user = getSessionUser();
                                                if (user != null && CommonUtility.isValid(user.getId())) {
                                                    user.setDevice_token(deviceToken);
                                                    setSessionUser(user);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Response response) {
                                                Log.d(TAG, "setMobileDevice fail: " + response.getMessage());
                                            }
                                        }, true);
                            }
                        });

            } catch (Exception e) {
                // The exception itself is not passed to Log.e, so no stack trace is logged.
                Log.e(TAG, "error setting " + type + "->" + checked);
            }
        }

    }
}
