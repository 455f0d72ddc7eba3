package com.pelsara.pixo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** This interceptor gets the cookies from the Pixo server cookies headers
 * And then stores them in the shared preferences
 * */
public class ReceivedCookiesInterceptor implements Interceptor {
    private Context context;

    public ReceivedCookiesInterceptor(Context context){
        this.context = context;
    }

    @Override
    public Response intercept(final Chain chain)
            throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);

        if (!response.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = (HashSet<String>) PreferenceManager.getDefaultSharedPreferences(context).getStringSet("PREF_COOKIES", new HashSet<String>());
            // The stored set is copied before editing, because the set returned by getStringSet
            // must not be changed in place.
            HashSet<String> modCookies = new HashSet<>(cookies);
            for (String header : response.headers("Set-Cookie")) {
                String cookieName = header.substring(0, header.indexOf("="));
                for (String cookie : cookies) {
                    if (cookie.startsWith(cookieName + "=")) {
                        modCookies.remove(cookie);
                    }
                }
                // Every stored entry with this cookie's name is dropped first, so each name
                // keeps only its newest header.
                modCookies.add(header);
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putStringSet("PREF_COOKIES", modCookies).apply();
            editor.commit();
        }

        return response;
    }
}
