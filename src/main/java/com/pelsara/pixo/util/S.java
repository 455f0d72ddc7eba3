/*
 * Looks up string resources by name or by id from the Resources captured in setActivity, and
 * formats arguments into them. The name-based get returns a fixed failure text when setActivity
 * has not run or the name is unknown. The id-based overloads use res directly, with no such check.
 */
package com.pelsara.pixo.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class S {
    private final static String TAG = "S";
    private final static String E_STRING_DNE = "The string resource with name = %s could not be found.";
    private final static String E_LOAD_FAIL = "String failed to load! Check logs for details.";
    private final static String E_CANNOT_LOAD_RES = "Cannot load resources! setActivity(...) must be called before calling get(...).";

    private static Context act;
    private static Resources res;

    /**
     * Keeps the context and its resources in static fields; each later call replaces both.
     */
    public static void setActivity(Context act) {
        S.act = act;
        S.res = act.getResources();
    }

    public static String get(String name, Object... extras) {
        if(act != null && res != null) {
            // getIdentifier returns 0 when the package has no string with that name.
            int res_id = res.getIdentifier(name, "string", act.getPackageName());
            if(res_id == 0) {
                Log.e(TAG, String.format(Locale.US, E_STRING_DNE, name));
                return E_LOAD_FAIL;
            }
            // Formats with Locale.US rather than the device locale; for example "%d items" with 3
            // gives "3 items".
            return String.format(Locale.US, res.getString(res_id), extras);
        }
        Log.e(TAG, E_CANNOT_LOAD_RES);
        return E_LOAD_FAIL;
    }

    public static String get(int res_id){
        return res.getString(res_id);
    }

    /**
     * Android's getString(id, args) formats with the current configuration's locale, unlike the
     * name-based overload.
     */
    public static String get(int res_id, Object... extras){
        return res.getString(res_id,extras);
    }
}
