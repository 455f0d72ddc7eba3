/*
 * Declares the HTTP endpoints the app calls on its server, plus the static helpers that build the
 * HTTP stack for uploads. Each JSON endpoint posts its request object as the body to the relative
 * path "pws" of the base URL its Retrofit instance was built with, asks for JSON, and gets the
 * reply decoded into the declared response type. Only the two multipart endpoints use other paths.
 * The upload helpers build a fresh Retrofit around a caller-supplied URL through getRetrofit and
 * getClient, while RetrofitService builds the shared instance used for the "pws" calls.
 */
package com.pelsara.pixo.activity.service;

import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.invite.GetUserMetadataRequest;
import com.pelsara.pixo.activity.login.ValidationRequest;
import com.pelsara.pixo.activity.login.ValidationResponse;
import com.pelsara.pixo.activity.model.BookMarkRequest;
import com.pelsara.pixo.activity.model.EmailClickRequest;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.GetPINResponse;
import com.pelsara.pixo.activity.model.GetProductsResponse;
import com.pelsara.pixo.activity.model.GetSharedChannelResponse;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.model.ManagerResponse;
import com.pelsara.pixo.activity.model.ProcessTransactionResponse;
import com.pelsara.pixo.activity.model.ResetPasswordRequest;
import com.pelsara.pixo.activity.model.SendFrameData;
import com.pelsara.pixo.activity.model.SendShuffleData;
import com.pelsara.pixo.activity.model.SendSlideSpeedData;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.UnregisterTVRequest;
import com.pelsara.pixo.activity.model.VerifyEmailRequest;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.HiddenAlbumResponse;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.album.SourceIdsAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.explore_search.FollowingIdResponse;
import com.pelsara.pixo.activity.model.explore_search.GetPublishersRequest;
import com.pelsara.pixo.activity.model.explore_search.PeopleDataResponse;
import com.pelsara.pixo.activity.model.explore_search.PublicMemberResponse;
import com.pelsara.pixo.activity.model.explore_search.UpdateFolllowUnFollowRequest;
import com.pelsara.pixo.activity.model.favorite.FavoritesDto;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.MemberIdsResponse;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.model.invite.SendInvitationResponse;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.model.like.LikeDto;
import com.pelsara.pixo.activity.model.share_extension.PelsaraAlbumResponse;
import com.pelsara.pixo.activity.model.sources.SourceParamResponse;
import com.pelsara.pixo.activity.model.sources.SourcePicturesResponse;
import com.pelsara.pixo.activity.model.sources.SourcesRequest;
import com.pelsara.pixo.activity.model.tv.TVDetailsDto;
import com.pelsara.pixo.activity.model.tv.UnregisterTVDto;
import com.pelsara.pixo.activity.setting.GetFrameOptionResponse;
import com.pelsara.pixo.activity.subscribe.TransactionRequest;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.request.GooglePickerRequest;
import com.pelsara.pixo.api.request.TVDetailsRequest;
import com.pelsara.pixo.api.request.UserLoginRequest;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.api.response.GetActivityLogResponse;
import com.pelsara.pixo.api.response.GooglePickerResponse;
import com.pelsara.pixo.api.response.UserloginResponse;
import com.pelsara.pixo.model.DeleteAccountRequest;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.model.GetConfigurationResponse;
import com.pelsara.pixo.model.GetProductRequest;
import com.pelsara.pixo.model.SubscribedResponse;
import com.pelsara.pixo.model.SuccessResponse;
import com.pelsara.pixo.model.UpdateAccountRequest;
import com.pelsara.pixo.model.UrlSuccessResponse;

import java.net.CookieHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiInterface {
    /**
     * Typed as String, so the login reply reaches the caller as unparsed text rather than as a
     * decoded object like validate's. Any change to the reply format has to be handled where the
     * caller parses it.
     */
    @Headers("Accept: application/json")
    @POST("pws")
    Call<String> userlogin(@Body UserLoginRequest user);

    @Headers("Accept: application/json")
    @POST("pws")
    Call<ValidationResponse> validate(@Body ValidationRequest user);

    /**
     * forgotPassword, isSubscribed and GetActivityLog all post a GetActivityLogRequest to the same
     * path with the same header, so on the wire the three calls differ only in the field values
     * the caller puts into the object.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<SuccessResponse> forgotPassword(@Body GetActivityLogRequest user);

    /**
     * Posts a multipart body to a URL the caller chooses. Each partMap entry becomes a part named
     * by its key, filePart is added as the caller built it with its own name and headers, and
     * options become query parameters; a null key or value there makes Retrofit throw when the
     * request is created. The path is inserted with encoded = true, so slashes and other reserved
     * characters in fullUrl are kept instead of percent-escaped, which callUploadImages relies on
     * to pass a whole URL.
     */
    @Multipart
    @POST("{fullUrl}")
    Call<String> upload(
            @PartMap HashMap<String, RequestBody> partMap,
            @Path(value = "fullUrl", encoded = true) String fullUrl,
 @Part MultipartBody.Part filePart,
            @QueryMap Map<String, String> options);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<NewPictureResponse> newPictureRequest(@Body NewPictureRequest user);

    @Headers("Accept: application/json")
    @POST("pws")
    Call<SendInvitationResponse> sendEmailInvitation(@Body SendEmailInvitationRequest emailinvite);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SuccessResponse> verifyEmail(@Body VerifyEmailRequest emailvalidation);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SuccessResponse> resetPassword(@Body ResetPasswordRequest password);

    /**
     * GetSourceAlbums, GetSourcePics and GetSourceParameters share SourcesRequest, and
     * GetSourceAlbums decodes into the same NewAlbumResponse as getAlbumById, so changing either
     * type touches several endpoints at once.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<NewAlbumResponse> GetSourceAlbums(@Body SourcesRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SetAlbumResponse> SetAlbum(@Body SetAlbumRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SourcePicturesResponse> GetSourcePics(@Body SourcesRequest user);

    /**
     * Seven methods here take GetAlbumRequest as their body, each decoding the reply into its own
     * response type, so a field added to the request goes out on all seven.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<NewAlbumResponse> getAlbumById(@Body GetAlbumRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<PelsaraAlbumResponse> getPelsaraAlbum(@Body GetAlbumRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<CustomAlbumResponse> getAlbumId(@Body GetAlbumRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SourceIdsAlbumResponse> getSourceIdAlbums(@Body GetAlbumRequest user);

    /**
     * GetSharedChannelUrl, getSharedChannel and getInviteApi send a SetAlbumRequest just as
     * SetAlbum does, each expecting a different reply type.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<UrlSuccessResponse> GetSharedChannelUrl(@Body SetAlbumRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetSharedChannelResponse> getSharedChannel(@Body SetAlbumRequest user);

    /**
     * Creating, reading and deleting a picker session all use GooglePickerRequest and
     * GooglePickerResponse, so the three differ on the wire only in the request's contents.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<GooglePickerResponse> createGooglePickerSession(@Body GooglePickerRequest pickerRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GooglePickerResponse> getGooglePickerSession(@Body GooglePickerRequest pickerRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GooglePickerResponse> deleteGooglePickerSession(@Body GooglePickerRequest pickerRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<CustomAlbumResponse> getAlbums(@Body GetAlbumRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<HiddenAlbumResponse> getHiddenAlbums(@Body GetAlbumRequest user);

    /**
     * getLike decodes into FavoritesDto, the type getFavoritesList also returns, whereas
     * getChannelByPublisher decodes into LikeDto.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<FavoritesDto> getLike(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<LikeDto> getChannelByPublisher(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<JustAddedDto> getJustAdd(@Body GetAlbumRequest getAlbumRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<JustAddedDto> getSharedAlbum(@Body GeneralRequestDto generalRequestDto);

    /**
     * getTvList and getTVDetails both decode into TVDetailsDto, one from a GeneralRequestDto and
     * one from a TVDetailsRequest.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<TVDetailsDto> getTvList(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<TVDetailsDto> getTVDetails(@Body TVDetailsRequest tvDetailsRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<ChannelsResponse> getChannels(@Body GetChannelsRequest getChannelsRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<FavoritesDto> getFavoritesList(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<FollowingIdResponse> getFollowing(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetFrameOptionResponse> getFrameOption(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SourceParamResponse> GetSourceParameters(@Body SourcesRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetConfigurationResponse> getConfiguration(@Body GenericRequest user);


    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetInviteResponse> getInviteApi(@Body SetAlbumRequest user);

    /**
     * The favourite toggle replies with a JustAddedDto, the same type getJustAdd and
     * getSharedAlbum decode, rather than a plain success result.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<JustAddedDto> setFavUnFav(@Body SendFavRequest favDto);

    /**
     * setFrame and updateFrameName post the same SendFrameData type, and like the slide-speed and
     * shuffle updates below they return the reply as raw text.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<String> setFrame(@Body SendFrameData frameData);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<String> updateFrameName(@Body SendFrameData frameData);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<String> updateSlideSpeedName(@Body SendSlideSpeedData slideSpeedData);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<String> updateShuffle(@Body SendShuffleData shuffleData);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<PublicMemberResponse> GetUserMetadataById(@Body GetUserMetadataRequest metadataRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<UserloginResponse> updateAccount(@Body UpdateAccountRequest updateaccount);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SubscribedResponse> isSubscribed(@Body GetActivityLogRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetProductsResponse> getProducts(@Body GetProductRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<ProcessTransactionResponse> processTransaction(@Body TransactionRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SubscribedResponse> isFreeTrial(@Body GenericRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GenericResponse> startFreeTrial(@Body GenericRequest user);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GenericResponse> sendRequest(@Body GenericRequest genericRequest);

    /**
     * ResponseBody skips conversion, so the caller gets the raw reply and reads the status or
     * content itself.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<ResponseBody> DeleteAccount(@Body DeleteAccountRequest deleteAccountRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetActivityLogResponse> GetActivityLog(@Body GetActivityLogRequest activityLogRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<PeopleDataResponse> GetPublishers(@Body GetPublishersRequest publishersRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<MemberIdsResponse> GetRelationships(@Body GeneralRequestDto generalRequestDto);

    /**
     * GetSources and SetBookmark both decode into SourcesData, so a bookmark change comes back as
     * the same type as the sources list.
     */
    @POST("pws")
    @Headers("Accept: application/json")
    Call<SourcesData> GetSources(@Body GeneralRequestDto generalRequestDto);


    @POST("pws")
    @Headers("Accept: application/json")
    Call<GetPINResponse> getPIN(@Body GenericRequest genericRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<FollowingIdResponse> updateFollowing(@Body UpdateFolllowUnFollowRequest updateFolllowUnFollowRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<UnregisterTVDto> unRegisterTV(@Body UnregisterTVRequest unregisterTVRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SourcesData> SetBookmark(@Body BookMarkRequest bookMarkRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<GenericResponse> SyncAlbum(@Body GeneralRequestDto generalRequestDto);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<SuccessResponse> setEmailClick(@Body EmailClickRequest emailClickRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<AlbumShareStatusData> getAlbumShareStatus(@Body SendAlbumShareStatusRequeset shareStatusRequest);

    @POST("pws")
    @Headers("Accept: application/json")
    Call<ManagerResponse> setManager(@Body ManagerRequest managerRequest);

    /**
     * The relative path "UploadAvatar" is resolved against the base URL given to
     * uploadProfilePicCall, so a base ending in /api/ sends the file to .../api/UploadAvatar.
     */
    @Multipart
    @POST("UploadAvatar")
    Call<SuccessResponse> uploadProfilePic(@Part MultipartBody.Part filePart);

    /**
     * Builds a one-off Retrofit around fullURL and starts nothing; the caller still has to execute
     * or enqueue the returned Call. The parameters come in a different order than upload's, with
     * the URL third here and second there.
     */
    static  Call<String> callUploadImages(HashMap<String, RequestBody> partMap,
                                          MultipartBody.Part filePart,
                                          String fullURL,
                                          Map<String,String> options){
        // fullURL is both the base and the path value. Because an absolute URL resolved against
        // any base yields itself, the request goes to fullURL, which must still have a path ending
        // in a slash or Retrofit rejects it as a base URL.
        return getRetrofit(fullURL).create(ApiInterface.class).upload(partMap,fullURL,filePart,options);
    }

    static  Call<SuccessResponse> uploadProfilePicCall( MultipartBody.Part filePart,
                                          String fullURL){
        // The avatar upload likewise gets a new Retrofit and client on every call.
        return getRetrofit(fullURL).create(ApiInterface.class).uploadProfilePic(filePart);
    }



     /**
      * A scalars converter is registered before Gson, so String responses are handed back raw and
      * other response types are decoded by Gson.
      */
     static Retrofit getRetrofit(String baseUrl) {
        // A new OkHttpClient is created each time, so upload calls share no connection pool with
        // each other or with RetrofitService. Only cookies cross over, through whatever store the
        // default CookieHandler holds.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
   /**
    * Builds the client for the upload helpers with BASIC logging, 90-second connect and read
    * timeouts, and cookies kept through the default CookieHandler. The write timeout is not set,
    * so the library default applies even to large uploads.
    */
   static OkHttpClient getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines with sizes and timing, never headers or
        // bodies, which keeps multipart file data out of the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
       // Used for both connect and read below, so a silent server can hold a call for up to 90
       // seconds at either stage before it fails with a timeout.
       final int CONNECT_TIMEOUT_SEC = 90;
       // JavaNetCookieJar stores and sends cookies through the handler returned by
       // CookieHandler.getDefault() when this client is built.
       return new OkHttpClient.Builder()
               .addInterceptor(interceptor)
               .readTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
               .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
               .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
               .build();
    }

}
