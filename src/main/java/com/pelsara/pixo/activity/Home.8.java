package com.pelsara.pixo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.EmailClickRequest;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.GetSharedChannelResponse;
import com.pelsara.pixo.activity.model.VerifyEmailRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.model.SubscribedResponse;
import com.pelsara.pixo.model.SuccessResponse;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends BaseActivity {

    private ImageView connectATVButton;

    private ArrayList<Frame> framesList = new ArrayList<>();

    private View drawer;
    private DrawerLayout navigationDrawer;

    private boolean isTrialUser = false;
    private boolean isSubscribed = false;
    private boolean isSubscriber = false;
    private ImageView subscribeButton;
    private long daysLeftInTrial = 0;
    private TabLayout homeTabs;

    /**
     * Returns the label text of the selected tab, not its position.
     */
    public String getSelectedTab() {
        TabLayout tabLayout = homeTabs;
        return tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString();
    }

    /**
     * Fetches the album first because removal needs its id, and the toast needs its name. Refresh
     * is turned off on the controller before the fetch.
     */
    private void loadAndUnplayAlbum(String id, Frame frame) {

        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);

        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // A response that is neither an AlbumResponse nor an error is ignored.
                if (response instanceof Album.AlbumResponse) {
                    Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                    final Album album = albumResponse.getItem();

                    PlayAlbumController playAlbumController = PlayAlbumController.getInstance(Home.this);
                    playAlbumController.removeAlbum(album.getId(), frame.getId(), new com.pelsara.pixo.callback.Callback() {
                        @Override
                        public void onCompletion(com.pelsara.pixo.callback.Response response) {
                            if (response.isError()) {
                                Log.d("Home", "Error playing album=" + response.getMessage());
                            } else {
                                // On success the playlist is fetched again, the toast names both
                                // the album and the frame, and the album list is reloaded.
                                callGetPlayList();
                                String msg = album.getName() + " " + getResources().getString(R.string.removed_from) + " "
                                        + frame.getLabel();

                                UiHelper.toast(msg);
                                loadAlbums(false);

                            }
                        }

                        @Override
                        public void onFailure(com.pelsara.pixo.callback.Response response) {
                            Log.e("Home", "Error playing album=" + response.getMessage());

                            // A 403 during removal starts login with the resolved album's id and
                            // code 3. This is the same code used when the fetch itself fails.
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete e = new EventBusLoginComplete(3, album.getId());
                                UiHelper.startLoginActivity(Home.this, false, e);
                            }
                        }
                    });
                } else if (response.isError()) {
                    // Errors are sent to this callback's own onFailure, so a 403 here also goes to
                    // login.
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album", response.getMessage()));

                // Here the requested id is used, because no album has been loaded.
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete e = new EventBusLoginComplete(3, id);
                    UiHelper.startLoginActivity(Home.this, false, e);
                }
            }
        }, id);
    }

    /**
     * Marks the album as DELETED on the server. Only a 200 posts the refresh event, and a 403
     * starts login with code 5. Other codes and network failures are ignored without a message.
     */
    @Override
    protected void deleteAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setType("DELETED");

            RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));
                    } else if (response.code() == 403) {
                        EventBusLoginComplete e = new EventBusLoginComplete(5, albumId);
                        UiHelper.startLoginActivity(Home.this, false, e);
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Hides the album for the session user by sending a member id and the "hide" method. Unlike
     * deleteAlbum, it sends no type. It posts the same refresh event on 200, and a 403 starts
     * login with code 8.
     */
    private void hideAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setMember_id(getSessionUser().getId());
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setMethod("hide");

            RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));
                    } else if (response.code() == 403) {
                        EventBusLoginComplete e = new EventBusLoginComplete(8, albumId);
                        UiHelper.startLoginActivity(Home.this, false, e);
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * @param type = 0 -> show the Subscribe Now / Connect a TV buttons
     *             = 1 -> connect a TV, or show the subscription message when there is no active subscription
     *             = any other value -> open manage subscription, or show the no active subscription message
     */
    private void GetIsSubscribed(int type) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(Home.this, false, R.style.ProgressBarThemeWhite);

            GetActivityLogRequest req = new GetActivityLogRequest();
            req.setAction("IsSubscribed");

            RetrofitService.getInstance(getBaseContext()).getApiInterface().isSubscribed(req).enqueue(new Callback<SubscribedResponse>() {
                @Override
                public void onResponse(Call<SubscribedResponse> call, Response<SubscribedResponse> response) {
                    // Progress is stopped before any status check, so it also ends for codes other
                    // than 200 and 403, which otherwise do nothing.
                    UiHelper.stopProgress(Home.this);

                    if (response.code() == 200) {
                        // Null product fields become empty strings before they are passed to the
                        // isValid checks and the activity starters.
                        String autoRelayProduct = "";
                        if (response.body().getAuto_renewal_product() != null) {
                            autoRelayProduct = response.body().getAuto_renewal_product();
                        }


                        String upgradeProduct = "";
                        if (response.body().getUpgrade_product() != null) {
                            upgradeProduct = response.body().getUpgrade_product();
                        }

                        // These fields are kept for later use. The branches below read the same
                        // values straight from the body.
                        isSubscribed = response.body().isIs_subscribed();
                        isSubscriber = response.body().isSubscriber();
                        isTrialUser = response.body().isTrial_user();

                        String renews_on = response.body().getRenews_on();
                        String subscriberSince = response.body().getSubscriber_since();

                        if (isTrialUser) {
                            // Locale.US fixes English month abbreviations whatever the device
                            // locale is. If renews_on does not match "MMM d, yyyy", the error is
                            // logged and the day count is not updated.
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

                            Date trialEndsOn = null;
                            try {
                                trialEndsOn = dateFormat.parse(renews_on);
                            } catch (Exception e) {
                                Log.e("Home", "Unable to parse renews on date:" + renews_on, e);
                            }

                            // daysLeftInTrial is a field and starts at 0. It changes only when the
                            // user is on trial and the date parses, so otherwise it keeps the
                            // value from an earlier call.
                            if (trialEndsOn != null) {
                                Date currentDate = new Date();
                                long diff = (trialEndsOn.getTime() - currentDate.getTime());
                                // Integer division truncates toward zero, so partial days are
                                // dropped. For example, 1.5 days left is 129,600,000 ms, which
                                // gives 1. A trial that has already ended gives 0 or a negative
                                // count. One day is 86,400,000 ms.
                                daysLeftInTrial = diff / (24 * 60 * 60 * 1000);
                            }
                        }

                        if (type == 0) {

                            // Only frames that are valid and belong to the session user count
                            // here. The emptiness tests below look at the whole framesList
                            // instead.
                            int activeFrameCount = 0;
                            for (Frame frame : framesList) {
                                if (frame.isValid() && frame.getMember_id().equals(getSessionUser().getId())) {
                                    activeFrameCount++;
                                }
                            }
                            // The branches are checked in order and the first match wins, so
                            // reordering them changes which button shows. When framesList is
                            // empty, activeFrameCount is 0, so the Subscribe Now trial branch
                            // cannot match before the frame-less branches. If no branch matches,
                            // both buttons are hidden.
                            if (!response.body().isTrial_user() && !response.body().isIs_subscribed() && framesList.isEmpty()) {
                                Log.d("Home", "Showing Connect a TV button");
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.VISIBLE);

                            } else if (response.body().isTrial_user() && response.body().isIs_subscribed() && framesList.isEmpty()) {
                                Log.d("Home", "Showing Connect a TV button");
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.VISIBLE);

                            } else if (response.body().isTrial_user() && activeFrameCount > 0 && daysLeftInTrial <= 5) {
                                Log.d("Home", "Showing Subscribe Now button");
                                subscribeButton.setVisibility(View.VISIBLE);
                                connectATVButton.setVisibility(View.GONE);

                            } else if (response.body().isTrial_user() && !response.body().isIs_subscribed() && framesList.isEmpty()) {
                                Log.d("Home", "Showing Connect a TV button");
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.VISIBLE);

                            } else if (response.body().isSubscriber() && !response.body().isIs_subscribed()) {
                                Log.d("Home", "Showing Subscribe Now button");
                                subscribeButton.setVisibility(View.VISIBLE);
                                connectATVButton.setVisibility(View.GONE);

                            } else {
                                subscribeButton.setVisibility(View.GONE);
                                connectATVButton.setVisibility(View.GONE);
                            }

                        } else if (type == 1) { //select tv
                            Bundle eventLog = new Bundle();
                            eventLog.putString("hasSubscription", String.valueOf(response.body().isIs_subscribed()));
                            addAppEvent("pixo_connect_a_tv_menu", eventLog);

                            if (response.body().isIs_subscribed()) {
                                int tvsRemaining = response.body().getTvs_remaining();
                                if (tvsRemaining > 0) {
                                    // This branch runs only when isIs_subscribed is true, so
                                    // isSubscribed is true here and the second argument is always
                                    // false.
                                    UiHelper.startSelectTVActivity(Home.this, (!isTrialUser && !isSubscribed), false, true);
                                } else if (CommonUtility.isValid(upgradeProduct)) {
                                    UiHelper.startUpgradeSubscriptionsActivity(Home.this, upgradeProduct, autoRelayProduct);
                                }
                            } else {

                                if (response.body().isSubscriber()) {
                                    showSubscriptionDialog(getString(R.string.no_active_subscription));
                                    return;
                                } else if (response.body().isTrial_user()) {
                                    showSubscriptionDialog(getString(R.string.trial_is_over));
                                    return;
                                } else {
                                    // The stored flag only decides whether it gets written; the
                                    // activity below starts either way. After the first time, the
                                    // flag stays true.
                                    SharedPreferences pref = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                                    boolean splashShowed = pref.getBoolean("selectTVShown", false);

                                    if (!splashShowed) {
                                        pref.edit().putBoolean("selectTVShown", true).apply();
                                    }

                                    UiHelper.startSelectTVActivity(Home.this, true, false, true);
                                }
                            }
                        } else {
                            Bundle eventLog = new Bundle();
                            eventLog.putString("hasSubscription", String.valueOf(response.body().isIs_subscribed()));
                            addAppEvent("pixo_subscription_menu", eventLog);

                            if (response.body().isIs_subscribed()) {
                                // A subscribed user with no auto-renewal product gets no screen
                                // and no message.
                                if (CommonUtility.isValid(autoRelayProduct)) {
                                    UiHelper.startManageSubscriptionActivity(Home.this, autoRelayProduct, renews_on, subscriberSince, response.body().isTrial_user());
                                }
                            } else {
                                showSubscriptionDialog(getString(R.string.no_active_subscription));
                            }
                        }
                    } else if (response.code() == 403) {
                        // On 403 the login flow receives the requested type with code 0, in place
                        // of an album id.
                        EventBusLoginComplete e = new EventBusLoginComplete(0, type);
                        UiHelper.startLoginActivity(Home.this, false, e);
                    }
                }

                @Override
                public void onFailure(Call<SubscribedResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }


    }

    /**
     * Passes no frame id, so accepting an invite from this path never triggers a frame update.
     */
    protected void getInviteApi(String id, int type) {
        getInviteApi(id, type, null);

    }

    protected void getInviteApi(String id, int type, String frame_id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("GetInvite");
            setAlbumRequest.setId(id);

            RetrofitService.getInstance(this).getApiInterface().getInviteApi(setAlbumRequest).enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        // Only the first invite is used. With type 0 it opens the detail screen
                        // and with type 1 it shows the accept dialog. Other types and an empty or
                        // null list do nothing.
                        if (response.body().getInvites() != null && response.body().getInvites().size() > 0) {
                            if (type == 0)
                                UiHelper.starMyActivityDetail(Home.this, "invite", "", response.body().getInvites().get(0));

                            if (type == 1)
                                showInviteDialog(response.body().getInvites().get(0), frame_id);

                        }


                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void showInviteDialog(GetInviteResponse.InvitesBean invitesBean, String frame_id) {

        // The message is built in English here instead of coming from string resources.
        String msg = "Would you like to accept this manager invite from " + invitesBean.getFrom_member() + "?";

        UiHelper.showCustomDialogWith(Home.this, getString(R.string.invite), msg, getString(R.string.accept), getString(R.string.decline), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only accepting passes the frame id. Declining passes null, so no frame update
                // follows.
                SetInviteApi(invitesBean.getId(), "accept", frame_id);

            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetInviteApi(invitesBean.getId(), "reject", null);

            }
        }, true);
    }

    /**
     * Sends through the same endpoint as getInviteApi but with the SetInvite action. A frame
     * update is triggered only on 200 and only when a frame id was given.
     */
    private void SetInviteApi(String id, String method, String frame_id) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetInvite");
            setAlbumRequest.setInvite_id(id);
            setAlbumRequest.setMethod(method);

            RetrofitService.getInstance(this).getApiInterface().getInviteApi(setAlbumRequest).enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        if (frame_id != null)
                            frameTriggerUpdate(frame_id, "manager_added");
                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Requests the PIXO shared channel for the album. On 200 it opens the detail screen titled
     * with the session user's full name and the returned channel id.
     */
    private void getSharedChannel(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("GetSharedChannel");
            setAlbumRequest.setId(albumId);
            setAlbumRequest.setType("PIXO");

            RetrofitService.getInstance(this).getApiInterface().getSharedChannel(setAlbumRequest).enqueue(new Callback<GetSharedChannelResponse>() {
                @Override
                public void onResponse(Call<GetSharedChannelResponse> call, Response<GetSharedChannelResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    if (response.code() == 200) {
                        UiHelper.starMyActivityDetail(Home.this, getSessionUser().getFull_name(), response.body().getId(), null);
                    }
                }

                @Override
                public void onFailure(Call<GetSharedChannelResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Fire and forget: there is no progress indicator, and failures are dropped without a message.
     * Only a 200 is logged.
     */
    private void callEmailClickApi(final String code) {
        if (CommonUtility.isNetworkAvailable(this)) {

            EmailClickRequest emailClickRequest = new EmailClickRequest();
            emailClickRequest.setAction("SetEmailClick");
            emailClickRequest.setMsg_id(code);

            RetrofitService.getInstance(this).getApiInterface().setEmailClick(emailClickRequest).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.code() == 200) {
                        Log.d("Home", "Email click sent for msg_id: " + code);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The success dialog appears only when a 200 has a body whose success flag is true. A 200 with
     * a null body or a false flag shows nothing.
     */
    private void callVerifyEmailApi(final String code) {
        if (CommonUtility.isNetworkAvailable(this)) {

            UiHelper.startProgress(this, false);

            VerifyEmailRequest verifyEmailRequest = new VerifyEmailRequest();
            verifyEmailRequest.setAction("VerifyEmail");
            verifyEmailRequest.setCode(code);

            RetrofitService.getInstance(this).getApiInterface().verifyEmail(verifyEmailRequest).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    UiHelper.stopProgress(Home.this);

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                UiHelper.showAlertDialogForOneButton(Home.this, "Email verified successfully", false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                            }
                        }
                    } else {
                        UiHelper.showAlertDialogForOneButton(Home.this, "Link no longer valid", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    UiHelper.stopProgress(Home.this);
                    UiHelper.showAlertDialogForOneButton(Home.this, "Link no longer valid", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Opens the navigation drawer first if it is closed, so the dialog appears with the drawer
     * open.
     */
    private void showSubscriptionDialog(String msg) {
        if (!navigationDrawer.isDrawerOpen(drawer)) {
            navigationDrawer.openDrawer(drawer);
        }

        // Subscribe opens the new-subscription screen, and the second button only closes the
        // dialog.
        UiHelper.showCustomDialogWith(this, getString(R.string.app_name), msg, getString(R.string.subscribe), getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiHelper.startNewSubscriptionActivity(Home.this);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, true);
    }

}
