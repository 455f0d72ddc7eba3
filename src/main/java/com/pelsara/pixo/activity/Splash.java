/*
 * Entry screen that routes each launch by its intent, at first start and when a new intent reaches
 * the open instance. A password-reset link opens the reset screen with the token from the path. A
 * fresh task clears the local Realm data, stores the intent for later handling and opens Login; an
 * already running task reads push extras and opens an album, frame, invite or nudge destination,
 * or finishes. Frame invites go through GetInvite, an accept or decline dialog, and SetInvite
 * before Home opens.
 */
package com.pelsara.pixo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends Activity {

    private static final String TAG = "Splash";
    private static final String PASSWORD_RESET_LINK = "/PasswordReset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "### onCreate()");
        init(getIntent());
    }

    /**
     * Re-runs the same routing for an intent delivered to an instance that is already open, so
     * repeated pushes are handled too.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "### onNewIntent()");
        init(intent);
    }

    /**
     * intent may be null; then extras and data both stay null, so the method either opens Login
     * with no extras or finishes.
     */
    private void init(Intent intent) {
        Log.d(TAG, "### init");
        Bundle extras = null;
        Uri deeplinkloadData = null;
        if (intent != null) {
            extras = intent.getExtras();
            deeplinkloadData = intent.getData();
        }
        if (deeplinkloadData != null &&  deeplinkloadData.getPath() != null && deeplinkloadData.getPath().contains(PASSWORD_RESET_LINK)) {
            // replaceAll removes every occurrence of the marker, for example the path
            // /PasswordReset/abc123 gives the token abc123; the marker has no regex metacharacters
            // so it matches literally.
            String token = deeplinkloadData.getPath().replaceAll(PASSWORD_RESET_LINK, "");
            UiHelper.startPasswordResetActivity(this, token);
        } else {
            // isTaskRoot is true when Splash is the bottom activity of its task; otherwise the app
            // is already running and push extras are acted on here instead of after login.
            if (isTaskRoot()) {
                Intent loginScreenIntent = new Intent(this, Login.class);
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        // Every extra is copied as a string by concatenation, so a non-string
                        // value becomes its toString form and a null value becomes the text null.
                        loginScreenIntent.putExtra(key, "" + extras.get(key));
                    }
                }

                // Home handles the deep link and the push extras once the member is logged in
                if (extras != null || deeplinkloadData != null) {
                    Pixo.getAppInstance().setPendingIntent(intent);
                    Pixo.getAppInstance().setPendingIntentAvailable(true);
                }

                // Deletes all objects from the local Realm asynchronously, so the transaction may
                // still be running when Login starts.
                RealmManager.getRealm().executeTransactionAsync(realm -> realm.deleteAll());

                Log.d(TAG, "### Starting login..");
                startActivity(loginScreenIntent);
                UiHelper.animateTransition(this);
            } else {
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        Log.e(getClass().getSimpleName(), "extra " + key + " -> " + extras.get(key));
                    }

                    //Handling push notifications
                    if (intent.hasExtra("album_id") && CommonUtility.isValid(intent.getStringExtra("album_id"))) {
                        if (intent.hasExtra("invite_id") && CommonUtility.isValid(intent.getStringExtra("invite_id"))) {
                            getInviteApi(intent.getStringExtra("invite_id"), 0);
                        } else {
                            String albumId = intent.getStringExtra("album_id");
                            Bundle albumEvent = new Bundle();
                            albumEvent.putString("album_id", albumId);
                            addAppEvent("pixo_engagement_push_open", albumEvent);
                            // Passes the literal share where NotificationMyActivity passes a log
                            // entry's actor, and no invite object.
                            UiHelper.starMyActivityDetail(this, "share", albumId, null);
                        }
                    } else if (intent.hasExtra("frame_id") && CommonUtility.isValid(intent.getStringExtra("frame_id"))) {
                        if (intent.hasExtra("invite_id") && CommonUtility.isValid(intent.getStringExtra("invite_id"))) {
                            getInviteApi(intent.getStringExtra("invite_id"), 1, intent.getStringExtra("frame_id"));
                        } else {
                            // Without an invite, Home is opened for the frame and Splash is
                            // finished so it does not remain under Home.
                            Intent intent_home = new Intent(this, Home.class);
                            intent_home.putExtra("frameId", intent.getStringExtra("frame_id"));
                            intent_home.putExtra("from", "manager_added");
                            startActivity(intent_home);
                            UiHelper.animateTransition(this);
                            finish();
                        }
                    } else if (intent.hasExtra("category") && CommonUtility.isValid(intent.getStringExtra("category"))) {
                        String category = intent.getStringExtra("category");

                        switch (category) {
                            // These four categories open nothing and only close Splash.
                            case "INVITE":
                            case "ALBUM":
                            case "FAVORITE":
                            case "FOLLOW":
                                finish();
                                break;
                            case "NUDGE":
                                Bundle nudgeEvent = new Bundle();
                                String nudgeTarget = intent.getStringExtra("target");
                                nudgeEvent.putString("target", nudgeTarget);
                                // A missing target is switched on as an empty string, which
                                // matches no case and falls to default, so a nudge without a
                                // target just finishes.
                                switch (nudgeTarget != null ? nudgeTarget : "") {
                                    case "first_instruction":
                                        addAppEvent("pixo_nudge_push_open", nudgeEvent);
                                        UiHelper.startSelectTVActivity(this, true, true, true);
                                        break;
                                    case "third_instruction":
                                        addAppEvent("pixo_nudge_push_open", nudgeEvent);
                                        UiHelper.startThirdTvInstructionActivity(this, "PUSH");
                                        break;
                                    case "subscribe":
                                        addAppEvent("pixo_nudge_push_open", nudgeEvent);
                                        UiHelper.startNewSubscriptionActivity(this);
                                        break;
                                    case "youtube":
                                        // With a video extra the logged target joins the two
                                        // values, for example target youtube and video abc give
                                        // youtube_abc; the whole extras bundle is handed to the
                                        // landing screen.
                                        nudgeEvent.putString("target", intent.hasExtra("video") ? String.format("%s_%s", nudgeTarget, intent.getStringExtra("video")) : nudgeTarget);
                                        addAppEvent("pixo_nudge_push_open", nudgeEvent);
                                        UiHelper.startYoutubeLandingActivity(this, intent.getExtras());
                                        break;
                                    default:
                                        finish();
                                        break;
                                }
                                break;
                            default:
                                finish();
                                break;
                        }
                        // When a screen was opened, returns without calling finish, so it stacks
                        // above Splash.
                        return;
                    } else {
                        finish();
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            }

        }
    }

    /**
     * Left empty without calling super, so the back key does nothing while Splash is routing or
     * showing progress.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Type 0 is used for album invites; the frame id defaults to null because only the dialog path
     * needs it.
     */
    private void getInviteApi(String inviteID, int type) {
        getInviteApi(inviteID, type, null);
    }

    /**
     * Fetches one invite by id; type 0 opens the first returned invite in the detail screen with
     * an empty album id, type 1 shows the accept or decline dialog carrying frameId. An empty or
     * missing invite list, a non-200 code or a failure finishes Splash; with no network the
     * no-internet message is shown.
     */
    private void getInviteApi(String inviteID, int type, String frameId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest getInviteRequest = new SetAlbumRequest();
            getInviteRequest.setAction("GetInvite");
            getInviteRequest.setId(inviteID);

            Call<GetInviteResponse> call = RetrofitService.getInstance(Splash.this).getApiInterface().getInviteApi(getInviteRequest);
            call.enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(Splash.this);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (response.body().getInvites() != null && response.body().getInvites().size() > 0) {
                            // type 0 and type 1 are checked separately; for type 1 Splash stays
                            // open behind the dialog until SetInvite completes.
                            if (type == 0) {
                                UiHelper.starMyActivityDetail(Splash.this, "invite", "", response.body().getInvites().get(0));
                                finish();
                            }
                            if (type == 1) {
                                showInviteDialog(response.body().getInvites().get(0), frameId);
                            }
                        } else {
                            Splash.this.finish();
                        }
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(Splash.this);
                    finish();
                }
            });
        } else {
            showNoInternetAndFinish();
        }
    }

    private void showInviteDialog(GetInviteResponse.InvitesBean invitesBean, String frameId) {
        String message = "Would you like to accept this manager invite from " + invitesBean.getFrom_member() + "?";
        // Accept passes frameId along so Home can open that frame, while decline passes null; both
        // go through SetInviteApi, which opens Home on success either way.
        UiHelper.showCustomDialogWith(this,
                getString(R.string.invite), message,
                getString(R.string.accept),
                getString(R.string.decline),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        SetInviteApi(invitesBean.getId(), "accept", frameId);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        SetInviteApi(invitesBean.getId(), "reject", null);
                    }
                }, true);
    }

    /**
     * Sends a SetInvite action with the invite id and the method accept or reject through the same
     * getInviteApi endpoint and response type used for GetInvite.
     */
    private void SetInviteApi(String inviteID, String method, String frameId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            SetAlbumRequest setInviteRequest = new SetAlbumRequest();
            setInviteRequest.setAction("SetInvite");
            setInviteRequest.setInvite_id(inviteID);
            setInviteRequest.setMethod(method);

            Call<GetInviteResponse> call = RetrofitService.getInstance(Splash.this).getApiInterface().getInviteApi(setInviteRequest);
            call.enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(Splash.this);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // On HTTP 200 Home is opened with frameId, which is null after a decline; any
                    // other code or a failure only finishes Splash.
                    if (response.code() == 200) {
                        Intent intent_home = new Intent(Splash.this, Home.class);
                        intent_home.putExtra("frameId", frameId);
                        startActivity(intent_home);
                        UiHelper.animateTransition(Splash.this);
                        finish();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(Splash.this);
                    finish();
                }
            });

        } else {
            showNoInternetAndFinish();
        }
    }

    /** Splash closes once the message is dismissed. */
    private void showNoInternetAndFinish() {
        android.app.AlertDialog message = CommonUtility.showNoInternetMessage(this);
        if (message != null) {
            message.setOnDismissListener(dialog -> finish());
        }
    }

    /**
     * Logs one event with the same name and parameters to the Facebook, Firebase and AppsFlyer
     * loggers. AppsFlyer takes a map, so each bundle entry is read with getString; a non-string
     * value would be stored as null, and every caller here puts only strings.
     */
    public void addAppEvent(String eventName, Bundle params) {
        Log.d(this.getClass().getSimpleName(), "Logging event --- ##### " + eventName + " #####");
        AppEventsLogger logger = AppEventsLogger.newLogger(this);

        logger.logEvent(eventName, params);
        FirebaseAnalytics.getInstance(this).logEvent(eventName, params);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        for (String key : params.keySet()) {
            eventValue.put(key, params.getString(key));
        }
        AppsFlyerLib.getInstance().logEvent(this, eventName, eventValue);
    }
}
