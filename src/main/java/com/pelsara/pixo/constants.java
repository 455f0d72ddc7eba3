/*
 * Holds the string names of server requests, plus a few keys and labels, as public constants so
 * that callers share one spelling. Each one is a compile-time String, so Java copies its value
 * into every class that uses it, and a change here needs those classes recompiled as well. Several
 * field names differ from their values, and the value is the string that actually gets used.
 */
package com.pelsara.pixo;

public class constants {
    public static final String APPLOGIN = "Login";
    public static final String LOGOUT = "Logout";
    public static final String HELLO = "Hello";
    public static final String GET_CONFIGURATION = "GetConfiguration";
    public static final String RESET_PASSWORD = "ResetPassword";
    /**
     * The field name says TV but the value names a frame, as with GET_TV_DETAILS and UNREGISTER_TV
     * below, so search by value when tracing a request.
     */
    public static final String REGISTERTVBYPIN = "RegisterFrameByPIN";
    public static final String GET_RELATIONSHIPS="GetRelationships";
    /**
     * Upper-case and unlike the request names around it, this value has the form of a key rather
     * than a request name.
     */
    public static final String SELECTED_FRAME ="SELECTED_FRAME";
    public static final String GET_SOURCES_PARAMETERS="GetSourceParameters";
    public static final String GET_SOURCES="GetSources";
    /**
     * The field uses the British spelling, while the value is spelled FavoriteAlbum.
     */
    public static final String FAVOURITE_ALBUM="FavoriteAlbum";

    public static final String UPDATE_ACCOUNT="UpdateAccount";
    public static final String SET_ALBUM="SetAlbum";
    public static final String GET_ALBUM_SHARE_STATUS="GetAlbumShareStatus";
    public static final String SET_FRAME="SetFrame";
    /**
     * The field name is singular, but the value is GetFollowing, which matches UPDATE_FOLLOWING
     * below.
     */
    public static final String GET_FOLLOWER="GetFollowing";
    public static final String UPDATE_FOLLOWING="UpdateFollowing";


    // Pixo - Start
    public static final String GET_TV_DETAILS="GetFrame";
    // Channels
    public static final String GET_CHANNELS="GetChannels";
    public static final String GET_RECOMMENDED_CHANNELS="GetRecommendedChannels";
    public static final String GET_SHARED_CHANNEL="GetSharedChannel";


    // Album
    public static final String GET_ALBUM="GetAlbum";
    /**
     * The value is just Bookmark, without the Set prefix the field name suggests.
     */
    public static final String SET_BOOKMARK="Bookmark";
    public static final String SET_FRAME_MANAGER="SetFrameManager";
    public static final String DELETE_PICTURE="DeletePicture";
    public static final String NEW_PICTURE="NewPicture";
    public static final String SYNC_ALBUM="SyncAlbum";
    public static final String SHARE_ALBUM="ShareAlbum";
    public static final String GET_SOURCES_PICTURES="GetSourcePictures";
    public static final String GET_SOURCES_ALBUMS="GetSourceAlbums";

    // InApp
    public static final String IS_FREE_TRIAL="IsFreeTrial";
    public static final String START_FREE_TRIAL="StartFreeTrial";
    public static final String PROCESS_TRANSACTION="ProcessTransaction";
    public static final String GET_INAPP_PRODUCT="GetProducts";
    public static final String IS_SUBSCRIBED="IsSubscribed";

    // On-boarding
    public static final String VALIDATE_EMAIL="IsValidEmail";
    public static final String VALIDATE_USERNAME="IsValidUsername";

    // My pelsara
    public static final String GET_SHARED_CHANNEL_URL="GetSharedChannelUrl";

    public static final String GET_INVITE="GetInvite";
    public static final String SET_INVITE="SetInvite";

    // Others
    public static final String GET_FRAME_OPTION="GetFrameOptions";
    public static final String GET_ACTIVITY_LOG="GetActivityLog";
    public static final String GET_FAVORITES="GetFavorites";
    public static final String CREATE_PICKER_SESSION="CreateGooglePickerSession";
    public static final String DELETE_PICKER_SESSION="DeleteGooglePickerSession";
    public static final String GET_PICKER_SESSION="GetGooglePickerSession";
    public static final String UNLINK_SOURCE="UnlinkSource";
    public static final String SEND_PASSWORD_RESET="SendPasswordReset";
    public static final String REMOVE_RELATION_SHIP="RemoveRelationship";
    public static final String UNREGISTER_TV="UnregisterFrame";
    /**
     * The field says account, but the value is DeleteMember.
     */
    public static final String DELETE_ACCOUNT="DeleteMember";
    public static final String SET_EMAIL_CLICK="SetEmailClick";
    public static final String VERIFY_EMAIL="VerifyEmail";
    public static final String SEND_EMAIL_VERIFICATION="SendEmailVerification";
    public static final String GET_PIN="GetPIN";
    public static final String GET_USER_METADATA="GetUserMetadata";
    public static final String GET_PUBLISHERS="GetPublishers";
    /**
     * Upper-case with a space, and CAT_SPONSORED below is a plain word, so these two values depart
     * from the request-name style used above.
     */
    public static final String JUST_ADDED="JUST ADDED";
    public static final String CAT_SPONSORED="Sponsored";

    // Pixo - End

}
