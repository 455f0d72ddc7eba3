package com.pelsara.pixo.activity.album;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the album, create, invite, share and profile screens, and the host type that
 * BaseFragment expects. It is a plain AppCompatActivity, not a BaseActivity: several of its
 * subclasses (e.g. Sources) declare private methods with the same signatures as BaseActivity's
 * protected ones, and reach the session through BaseActivity's static getters instead.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /** The screen's simple class name, for logging. */
    protected final String TAG = getClass().getSimpleName();

    /** This activity, typed for the helpers that take a BaseAppCompatActivity. Set in onCreate. */
    public BaseAppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs an analytics event to Facebook, Firebase and AppsFlyer, as BaseActivity.addAppEvent
     * does. Only String values reach AppsFlyer; other values are sent as null.
     */
    public void addAppEvent(String eventName, Bundle params) {
        Log.d(TAG, "Logging event --- ##### " + eventName + " #####");
        AppEventsLogger.newLogger(this).logEvent(eventName, params);
        FirebaseAnalytics.getInstance(this).logEvent(eventName, params);

        Map<String, Object> afParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                afParams.put(key, params.getString(key));
            }
        }
        AppsFlyerLib.getInstance().logEvent(this, eventName, afParams);
    }

    /**
     * Logs a content event (what was played or looked up, in the params) under the given name,
     * through the same three analytics services as addAppEvent.
     */
    public void addSearchEvent(String eventName, Bundle params) {
        addAppEvent(eventName, params);
    }
}
