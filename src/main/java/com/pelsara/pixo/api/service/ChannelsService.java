/*
 * Retrofit declarations for channel data. Both calls POST a JSON body to the same relative path
 * "pws", so the server must tell them apart by the request object's contents.
 */
package com.pelsara.pixo.api.service;

import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.tv.TVDetailsDto;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ChannelsService {

    @Headers("Accept: application/json")
    @POST("pws")
    Call<ChannelsResponse> getChannels(@Body GetChannelsRequest request);

    @Headers("Accept: application/json")
    @POST("pws")
    Call<TVDetailsDto> getTvList(@Body GeneralRequestDto request);
}
