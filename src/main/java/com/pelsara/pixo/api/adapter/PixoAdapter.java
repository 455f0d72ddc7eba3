package com.pelsara.pixo.api.adapter;

import android.content.Context;

import com.pelsara.pixo.api.service.ChannelsService;
import com.pelsara.pixo.api.service.TVService;
import com.pelsara.pixo.util.PropertyManager;

import java.net.CookieHandler;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** This is the PixoAdapter class that is responsible for creating instances of the retrofit
 * services. Each service's client uses the default cookie handler for its cookies.
 * The base URL is read from the "server_" property of the configured release type.
 * */
public class PixoAdapter {

    /**
     * Set once in the constructor and shared by every service this adapter builds.
     */
    private String baseURL;
    private Context context;

    public PixoAdapter(Context ctx){
        PropertyManager mgr = PropertyManager.getInstance();
        // Two-step lookup: with release_type "dev", the URL comes from the property "server_dev".
        this.baseURL = mgr.getProperty("server_"+mgr.getProperty("release_type"));
        this.context = ctx;
    }

    /**
    * This is the method that creates a TVService
    * */
    public TVService getTVService(){
        // Scalars is added before Gson because Retrofit uses the first converter that accepts a
        // type, so String bodies stay plain text.
        return new Retrofit.Builder().baseUrl(this.baseURL).client(this.getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(TVService.class);
    }

    /**
     * This is the method that creates a ChannelsService
     * */
    public ChannelsService getChannelsService(){
        return new Retrofit.Builder().baseUrl(this.baseURL).client(this.getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ChannelsService.class);
    }

    /**
     * Each call builds a new client, but all of them use the process-wide default CookieHandler,
     * so cookies carry across services.
     */
    private OkHttpClient getClient(){
        new OkHttpClient();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()));

        return builder.build();
    }
}
