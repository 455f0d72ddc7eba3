/*
 * Registers this device with the server, sending its Firebase installation id, push token, a
 * readable device name, the OS and the enabled notification types. setMobileDevice first reads the
 * types from shared preferences, then sends the request only after the id lookup succeeds. Only a
 * success listener is attached, so if the lookup fails no request is sent and the callback is
 * never invoked. getInstance updates the context on each call.
 */
package com.pelsara.pixo.controller.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to register this device with the server.
 *
 */
public class SetMobileDeviceController extends Controller {


    /** Android OS name */
    private static final String OS = "android";

    /** Controller Singleton */
    private static SetMobileDeviceController instance;

    private SetMobileDeviceController(Context context) {
        super(context);
    }

    public static SetMobileDeviceController getInstance(Context context) {
        if (instance == null) {
            instance = new SetMobileDeviceController(context);
        } else {
            instance.setContext(context);
        }

        return instance;
    }

    public void setMobileDevice(final String pushToken, final Callback callback, final boolean enabled) {
        Log.d(getClass().getSimpleName(), "setMobileDevice");


        final ArrayList<String> pushTypes = new ArrayList<>();
        try {
            SharedPreferences settings = getContext().getSharedPreferences(PropertyManager.getInstance().getProperty(
                    "shared_preferences"), Context.MODE_PRIVATE);
            // Stored as a JSON array of objects with "type" and "enabled"; a missing entry
            // defaults to "[]", which gives no types.
            String strArray = settings.getString(S.get(R.string.notification_types), "[]");

            // load up array
            JSONArray typeArr = new JSONArray(strArray);
            for (int i = 0; i < typeArr.length(); i++) {
                JSONObject type = typeArr.getJSONObject(i);
                // Entries without an enabled flag count as disabled: for
                // [{"type":"a","enabled":true},{"type":"b"}] only "a" is collected.
                if (type.optBoolean("enabled", false)) {
                    pushTypes.add(type.getString("type"));
                }
            }
        } catch (Exception ex) {
            // A read or parse error keeps the types collected so far, and the request is still
            // sent.
            Log.e(getClass().getSimpleName(), "error reading notification types from shared prefs", ex);
        }

        // send device id via Firebase Installations.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener( new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String deviceId) {
                // pushTypes is a Collection, so the base class turns it into a JSON array in the
                // request body.
                sendRequest(callback,
                        "SetMobileDevice",
                        Headers.SET_MOBILE_DEVICE,
                        deviceId,
                        pushToken,
                        getDeviceName(),
                        OS,
                        Boolean.valueOf(enabled),
                        pushTypes);

            }
        });

    }

    /**
     * Joins manufacturer, model and build user with single spaces, skipping nulls, and falls back
     * to Build.DISPLAY when nothing was appended.
     */
    private String getDeviceName() {
        StringBuilder builder = new StringBuilder();

        if (Build.MANUFACTURER != null) {
            builder.append(Build.MANUFACTURER);
        }

        if (Build.MODEL != null) {
            // An empty string adds nothing, so no space is added for it either: manufacturer ""
            // and model "m1" give "m1".
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(Build.MODEL);
        }

        if (Build.USER != null) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(Build.USER);
        }

        // final fall back
        if (builder.length() == 0) {
            builder.append(Build.DISPLAY);
        }

        return builder.toString();
    }
}
