/*
 * Retrofit declarations for TV login and registration. Like the channel calls, both POST to "pws"
 * and differ only in body and response types. The login response is typed as a plain String.
 */
package com.pelsara.pixo.api.service;

import com.pelsara.pixo.api.request.RegisterTVRequest;
import com.pelsara.pixo.api.request.UserLoginRequest;
import com.pelsara.pixo.model.TvRegisterResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TVService {

    @Headers("Accept: application/json")
    @POST("pws")
    Call<String> userlogin(@Body UserLoginRequest request);

    @Headers("Accept: application/json")
    @POST("pws")
    Call<TvRegisterResponse> registerTV(@Body RegisterTVRequest request);

}
