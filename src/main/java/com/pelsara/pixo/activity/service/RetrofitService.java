/*
 * Provides one process-wide ApiInterface whose relative paths resolve against a server URL chosen
 * from the app's properties by release type. getInstance creates the service on first use and
 * returns it afterwards, and getApiInterface hands out the proxy built in the constructor.
 */
package com.pelsara.pixo.activity.service;

import android.content.Context;

import com.pelsara.pixo.util.PropertyManager;

import java.net.CookieHandler;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitService {

    private ApiInterface apiInterface = null;
    private static RetrofitService retrofitService;

    public  RetrofitService() {

        PropertyManager properties = PropertyManager.getInstance();
        String releaseType = properties.getProperty("release_type");
        // The key is built from the release type, so a release_type of "x" reads the property
        // "server_x".
        String baseUrl= properties.getProperty("server_" + releaseType);
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        if(Boolean.parseBoolean("true")){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.connectTimeout(60L, TimeUnit.SECONDS);
            httpClient.readTimeout(180L, TimeUnit.SECONDS);
           httpClient.addInterceptor(interceptor);

        }

        // The client attached here comes from getClient, with 90-second connect and read timeouts
        // and BASIC logging.
        Retrofit retrofit = new Retrofit.Builder()
		.baseUrl(baseUrl)
.client(getClient())
		.addConverterFactory(ScalarsConverterFactory.create())
		.addConverterFactory(GsonConverterFactory.create())
		.build();

        apiInterface = retrofit.create(ApiInterface.class);
    }

    public static RetrofitService getInstance(Context mContext){

        // The first call builds the instance and later calls return it, so the URL read then stays
        // in effect for everything obtained through getInstance.
        if(retrofitService == null)
            retrofitService=new RetrofitService();

        return retrofitService;
    }

    public ApiInterface getApiInterface() {
        return apiInterface;
    }

     static OkHttpClient getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request bodies carry passwords and session data, so only the request line is logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        final int CONNECT_TIMEOUT_SEC = 90;
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
                .build();
    }
}
