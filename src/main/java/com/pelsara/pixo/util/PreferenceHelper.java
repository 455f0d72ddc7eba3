/*
 * Stores and reads string and int values in a single private SharedPreferences file, which is
 * fetched from Pixo.getAppInstance() on every call. Callers therefore need no Context, but the app
 * instance must already exist. Writes use apply(), so the value is visible in memory at once and
 * reaches disk later. The static field is reassigned on each call and is never relied on between
 * calls.
 */
package com.pelsara.pixo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsara.pixo.Pixo;

public class PreferenceHelper {
    private static String PREFERENCE = "pref_delivery_driver";

    private static final String TAG = "Helper";
    private static SharedPreferences sharedpreferences;

    /**
     * Logs at error level under the caller's own tag, which hides the class TAG here.
     */
    public static void debugLog(String TAG, String error) {
        Log.e(TAG, error);
    }

    public static void setStringValue(String key, String value) {
        sharedpreferences = Pixo.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setIntValue(String key, int value) {
        sharedpreferences = Pixo.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns "" for a missing key, so a stored empty string looks the same as an absent one.
     */
    public static String getStringValue(String key) {
        sharedpreferences = Pixo.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, "");
    }

    /**
     * Returns -1 for a missing key, so a stored -1 cannot be told apart from an absent value.
     */
    public static int getIntValue(String key) {
        sharedpreferences = Pixo.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        return sharedpreferences.getInt(key, -1);
    }

    /**
     * Removes every key in this preferences file, including keys written by other code under the
     * same file name.
     */
    public static void clearPreferences() {
        sharedpreferences = Pixo.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        sharedpreferences.edit().clear().apply();
    }
}
