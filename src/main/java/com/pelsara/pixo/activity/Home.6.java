package com.pelsara.pixo.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.navigation.MyProfileActivity;
import com.pelsara.pixo.activity.navigation.Notifications;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.activity.navigation.WalkThroughActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.controller.account.SetMobileDeviceController;
import com.pelsara.pixo.controller.frame.UpdateSettingsController;
import com.pelsara.pixo.listener.AnimateNavigationListener;
import com.pelsara.pixo.listener.SimpleAnimatorListener;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.mqtt.PixoMqttConnection;
import com.pelsara.pixo.mqtt.callback.EmptyConnectCallback;
import com.pelsara.pixo.mqtt.topic.ClientTopic;
import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.mqtt.topic.ReceiverTopic;
import com.pelsara.pixo.mqtt.topic.SenderTopic;
import com.pelsara.pixo.mqtt.topic.receiver.FrameSettingsReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.PingReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.mqtt.topic.receiver.TriggerReceiver;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: hosts the navigation drawer and owns the MQTT session lifecycle, covering
 * connection, user, client and frame topics, the shared receiver group, and teardown on destroy or
 * logout.
 */
public class Home extends BaseActivity{
    private CoordinatorLayout layout;
    private ImageView options;
    private DrawerLayout navigationDrawer;
    private View drawer;
    private ReceiverGroup receivers;


    private ReceiverTopic frameTopic;
    private SenderTopic frameSenderTopic;

    @Override
    protected void onDestroy() {
        destroySessionData();
        RealmManager.close();
        stopMqtt();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    private void setupNavigationMenu() {
        navigationDrawer = findViewById(R.id.navigation_drawer);
        drawer = findViewById(R.id.drawer_view);
        ImageView menu = findViewById(R.id.btn_menu);
        ImageView back = findViewById(R.id.btn_back);
        ImageView user_avatar = findViewById(R.id.nav_user_avatar);
        LinearLayout ll_profile = findViewById(R.id.ll_profile);
        LinearLayout ll_sources = findViewById(R.id.ll_sources);
        LinearLayout ll_google_photos = findViewById(R.id.ll_add_google_album);
        LinearLayout ll_notification = findViewById(R.id.ll_notification);
        LinearLayout ll_walkthrough = findViewById(R.id.ll_walkthorugh);
        LinearLayout ll_subscription = findViewById(R.id.ll_subscription);
        LinearLayout ll_support = findViewById(R.id.ll_support);
        LinearLayout ll_logout = findViewById(R.id.ll_logout);
        LinearLayout ll_connecttv = findViewById(R.id.ll_connect_tv);



      menu.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Bundle properties = new Bundle();
              addAppEvent("PixoMenuDrawer", properties);
              navigationDrawer.openDrawer(drawer);
          }
      });


      navigationDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content moves by the visible part of the drawer. For example, a 300px drawer
                // at offset 0.5 shifts the content by 150px, so the drawer pushes the content
                // aside instead of covering it.
                float slideX = drawerView.getWidth() * slideOffset;
                layout.setTranslationX(slideX);
            }
        });
        // No scrim is drawn because the content slides aside rather than being dimmed.
        navigationDrawer.setScrimColor(0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.closeDrawer(drawer);
            }
        });


        ll_sources.setOnClickListener(new AnimateNavigationListener(this, Sources.class, this.layout){
            @Override
            public void onClick(View v) {
                // The superclass performs the animated navigation; the event is logged after it
                // starts.
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_photo_sources_menu", properties);
            }
        });

        ll_google_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle properties = new Bundle();
                addAppEvent("pixo_google_photos_menu", properties);
                checkGooglePhotosSource();
            }
        });

        ll_notification.setOnClickListener(new AnimateNavigationListener(this, Notifications.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_notifications_menu", properties);

            }
        });


        ll_walkthrough.setOnClickListener(new AnimateNavigationListener(this, WalkThroughActivity.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_walk_thru_menu", properties);


            }
        });

        ll_profile.setOnClickListener(new AnimateNavigationListener(this, MyProfileActivity.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_my_profile_menu", properties);

            }
        });

        user_avatar.setOnClickListener(new AnimateNavigationListener(this, MyProfileActivity.class, this.layout){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Bundle properties = new Bundle();
                addAppEvent("pixo_my_profile_menu", properties);

            }
        });


        ll_connecttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetIsSubscribed(1);
            }
        });


        ll_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetIsSubscribed(2);
            }
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiHelper.startProgress(Home.this, false, R.style.ProgressBarThemeWhite);

                Bundle properties = new Bundle();
                addAppEvent("pixo_sign_out", properties);
                // Sign out once the content has slid off screen
                layout.animate().setListener(new SimpleAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for every later animate() call
                        // on the same view, so it is cleared here; otherwise any future animation
                        // of the layout would run the sign-out again.
                        layout.animate().setListener(null);

                        SharedPreferences sharedPreferences = Home.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                        // Accounts default to "email"; only Facebook and Google sessions also need
                        // a provider sign-out.
                        String accountType = sharedPreferences.getString("account_type", "email");
                        if ("facebook".equals(accountType)){
                            LoginManager.getInstance().logOut();
                        } else if ("google".equals(accountType)){
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestIdToken(getString(R.string.google_client_id))
                                    .build();
                            GoogleSignIn.getClient(Home.this, gso).signOut();
                        }

                        FirebaseMessaging.getInstance().getToken()
                                .addOnSuccessListener(new OnSuccessListener<String>() {
                                    @Override
                                    public void onSuccess(String token) {
                                        SetMobileDeviceController smd = SetMobileDeviceController.getInstance(Home.this);
                                        smd.setMobileDevice(token,new com.pelsara.pixo.callback.Callback() {
                                            @Override
                                            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                                                // The server-side logout runs whether the device
                                                // update succeeds or fails, so the user is never
                                                // left signed in because of it.
                                                logout();
                                            }

                                            @Override
                                            public void onFailure(com.pelsara.pixo.callback.Response errorResponse) {
                                                // Same as on completion: a failed device update
                                                // still proceeds to logout.
                                                logout();
                                            }
                                        },false);

                                    }
                                });
                    }
                });
                // The listener is set before this call so it is already attached when the slide
                // starts. The content slides right by its own width, fully off screen, before
                // sign-out begins.
                layout.animate().translationX(layout.getWidth());
                Log.d("AnimateNvgtnListener", S.get("d_nav_animation"));
            }
        });

        ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle properties = new Bundle();
                addAppEvent("pixo_support_menu", properties);

                UiHelper.startTermsActivity(Home.this,"https://www.frameapp.example/faq");
            }
        });

        setUiImage();

    }

    private void logout(){
        // When offline only a message is shown; no preferences, session data or local files are
        // touched.
        if (CommonUtility.isNetworkAvailable(Home.this)) {
            GenericRequest req = new GenericRequest();
            req.setAction("Logout");
            RetrofitService retrofitService = RetrofitService.getInstance(Home.this);
            Call<GenericResponse> call = retrofitService.getApiInterface().sendRequest(req);
            call.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {

                    // This runs before the preferences and session user are cleared because
                    // stopMqtt reads the session frame and PropertyManager values to build the
                    // unsubscribe topics.
                    stopMqtt();

                    // The app's named preferences are wiped completely. Only the "remembered" flag
                    // is reset in the activity's own preferences.
                    Home.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE).edit().clear().apply();
                    Home.this.getSharedPreferences().edit().putBoolean("remembered", false).apply();
                    Helper.clearPreferences();

                    // The session user is cleared before Login starts so nothing new reads the old
                    // account.
                    BaseActivity.setSessionUser(null);

                    Intent intent = new Intent(Home.this, Login.class);
                    intent.putExtra("animate", true);
                    startActivity(intent);
                    // Disables the transition so Login can run its own entry animation, requested
                    // by the "animate" extra.
                    overridePendingTransition(0, 0);
                    // The avatar file is removed so the next account's drawer does not load this
                    // user's picture.
                    getFileStreamPath("my_avatar").delete();
                    RealmManager.deleteRealmData();
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {

                }
            });
        }else{
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * The avatar always lives at the same file path, so both Glide caches are bypassed; otherwise
     * a new picture written to "my_avatar" would keep showing the old cached one.
     */
    private void setUiImage() {
        Glide.with(Home.this)
                .load(Uri.fromFile(Home.this.getFileStreamPath("my_avatar")))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) findViewById(R.id.nav_user_avatar));
    }

    @Override
    public void onBackPressed() {
        UiHelper.hideKeyboard(this);
        // Back does nothing until the drawer is set up.
        if (navigationDrawer != null) {
            if (navigationDrawer.isDrawerOpen(drawer)) {
                navigationDrawer.closeDrawer(drawer);
            } else {
                // Back moves the task to the background instead of finishing, so Home and its MQTT
                // session stay alive. With false, this works only when Home is the task's root.
                moveTaskToBack(false);
            }
        }
    }


    private String getFrameOwnerBaseTopic(){
        // The result ends with a slash so a sub-topic can be appended directly. For example,
        // release type "x" and member "42" give "x/42/". It always uses the session frame's owner.
        String ownerTopic = String.format(Locale.US, "%s/%s/", PropertyManager.getInstance().getProperty("release_type"), getSessionFrame().getMember_id());
        return ownerTopic;
    }



    private void startActiveFrame(Frame frame){

        // Nothing is subscribed or sent unless the shared connection is already up; startMqtt
        // calls this again from onConnected.
        if (PixoMqttConnection.getInstance().isConnected()) {

            try {
                // A frame owned by the session user uses bare topics "app/frame/<id>" and
                // "frame/<id>". Any other frame falls through to topics prefixed with the owner's
                // base topic.
                if (frame.getMember_id().equals(getSessionUser().getId())){
                    frameTopic = new ReceiverTopic(String.format(Locale.US, "app/frame/%s", frame.getId()));
                    frameTopic.subscribe();
                    // This relies on receivers already being built by startMqtt; both are added
                    // only after subscribe.
                    frameTopic.addReceivers(receivers);
                    Log.d("Home", "Created frameTopic ReceiverTopic:" + frameTopic);
                    System.out.println("is connected======"+frameTopic.toString());

                    Pixo.getAppInstance().setFrameTopic(frameTopic);
                    frameSenderTopic = new SenderTopic(String.format(Locale.US, "frame/%s", frame.getId()));
                    Log.d("Home", "Created frameSenderTopic ReceiverTopic:" + frameSenderTopic);


                    Log.d("Home", "Sending frameActiveView = 1");
                    // The active flag carries the current time in milliseconds, which is always
                    // nonzero; stopActiveFrame sends 0 to mark the view inactive. The member id
                    // comes from the session frame, not from the frame argument.
                    MqttMessage command = frameSenderTopic.generateCommand(getSessionFrame().getMember_id(), "frameActiveView", "{\"active\":%d}", new Date().getTime());
                    frameSenderTopic.publish(command);
                    System.out.println("======>"+frameSenderTopic.toString());
                    Pixo.getAppInstance().setFrameSenderTopic(frameSenderTopic);
                    Log.e("Home", command.toString() + "");

                    return;
                }
                // Frame managed for another owner: topics live under the owner's base topic
                Log.e("Home", "Managed frame: " + frame.getId() + " owner:" + frame.getMember_id());
                String frameBaseTopic = getFrameOwnerBaseTopic();
                frameTopic = new ReceiverTopic(frameBaseTopic, String.format(Locale.US, "app/frame/%s", frame.getId()));
                frameTopic.subscribe();
                frameTopic.addReceivers(receivers);

                Pixo.getAppInstance().setFrameTopic(frameTopic);
                System.out.println("is connected======"+frameTopic.toString());

                frameSenderTopic = new SenderTopic(frameBaseTopic, String.format(Locale.US, "frame/%s", frame.getId()));

                Log.d("Home", "Sending frameActiveView = 1");
                MqttMessage command = frameSenderTopic.generateCommand(getSessionFrame().getMember_id(), "frameActiveView", "{\"active\":%d}", new Date().getTime());
                frameSenderTopic.publish(command);
                System.out.println("======>"+frameSenderTopic.toString());
                Pixo.getAppInstance().setFrameSenderTopic(frameSenderTopic);
                Log.e("Command===", command.toString() + "");

            } catch (Exception exc) {
                Log.e("Home", S.get("e_create_fail", "ReceiverTopic"), exc);
            }

        }
    }


    private void startMqtt() {
        if (getSessionUser() != null) {
            try {

                // The connection is a process-wide singleton; a new one is created only when none
                // exists yet.
                PixoMqttConnection pixoMqttConnection = PixoMqttConnection.getInstance();
                if (pixoMqttConnection == null) {
                    pixoMqttConnection = PixoMqttConnection.createInstance(Home.this, getSessionUser());
                }
                if (pixoMqttConnection != null) {
                    ReceiverTopic userTopic = new ReceiverTopic("app");
                    Log.d("Home", "Created userTopic ReceiverTopic:" + userTopic);
                    ReceiverTopic clientTopic = new ClientTopic("app/%s");
                    Log.d("Home", "Created clientTopic ReceiverTopic:" + clientTopic);


                    if (!pixoMqttConnection.isConnected()) {
                        final ReceiverTopic finalUserTopic = userTopic;
                        final ReceiverTopic finalClientTopic = clientTopic;

                        // Topics are subscribed only after the broker connects. The active frame
                        // is started only on this path; the already-connected branch below does
                        // not start it.
                        pixoMqttConnection.connect(new EmptyConnectCallback() {
                            @Override
                            public void onConnected() {
                                finalUserTopic.subscribe();
                                finalClientTopic.subscribe();
                               
                                // The receiver group is built once and reused, so the user, client
                                // and frame topics share one instance. stopMqtt relies on that
                                // same instance to remove them.
                                if (receivers == null) {
                                    System.out.println("connection2=====>");
                                    receivers = new ReceiverGroup();
                                    receivers.addReceiver(new FrameSettingsReceiver(new FrameSettingsCallback()));
                                    receivers.addReceiver(new FrameStatusReceiver(new FrameStatusCallback()));
                                    receivers.addReceiver(new PingReceiver());
                                    receivers.addReceiver(new TriggerReceiver(new TriggerReceiverCallback()));
                                }


                                finalUserTopic.addReceivers(receivers);
                                finalClientTopic.addReceivers(receivers);

                                if(getSessionFrame() != null) {
                                    System.out.println("connection333=====>");
                                    // onConnected is not assumed to run on the main thread, so
                                    // frame setup is posted to it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActiveFrame(getSessionFrame());
                                        }
                                    });
                                }
                            }
                        });
                    }
                    else {
                        final ReceiverTopic finalUserTopic = userTopic;
                        final ReceiverTopic finalClientTopic = clientTopic;

                        finalUserTopic.subscribe();
                        finalClientTopic.subscribe();

                        if (receivers == null) {
                            System.out.println("connection2=====>");
                            receivers = new ReceiverGroup();
                            receivers.addReceiver(new FrameSettingsReceiver(new FrameSettingsCallback()));
                            receivers.addReceiver(new FrameStatusReceiver(new FrameStatusCallback()));
                            receivers.addReceiver(new PingReceiver());
                            receivers.addReceiver(new TriggerReceiver(new TriggerReceiverCallback()));
                        }


                        finalUserTopic.addReceivers(receivers);
                        finalClientTopic.addReceivers(receivers);

                    }
                } else {
                    Log.e("Home", S.get("e_create_fail", "PixoMqttConnection"));
                }
            } catch (Exception exc) {
                Log.e("Home", "Could not create mqtt connection with server.", exc);
            }
        }
        else
        {
            System.out.println("is not in=====>");
        }
    }


    private void stopActiveFrame(){
        stopActiveFrame(null, null);
    }

    private void stopActiveFrame(String frameId, String memberId) {
        String baseTopic, subTopic;
        if (Pixo.getAppInstance().getFrameTopic() != null) {
            // Explicit ids are used only when both are given. If either is null, the topic comes
            // from the session frame, which must then be non-null.
            if (frameId != null && memberId != null){
                baseTopic = String.format(Locale.US, "%s/%s/", PropertyManager.getInstance().getProperty("release_type"), memberId);
                subTopic = String.format(Locale.US, "app/frame/%s",frameId);
            }else{
                baseTopic = getFrameOwnerBaseTopic();
                subTopic = String.format(Locale.US, "app/frame/%s", getSessionFrame().getId());
            }
            boolean unsubscribe = Pixo.getAppInstance().getFrameTopic().unsubscribe(baseTopic, subTopic);
            Log.d("Home","Unsubscribe status = "+unsubscribe);
            frameTopic = null;
            Pixo.getAppInstance().setFrameTopic(null);
        }

        if (frameSenderTopic != null) {

                Log.d("Home", "Sending frameActiveView = 0");

                // A missing member id falls back to the session frame's owner, so the inactive
                // command matches the one sent at start.
                memberId = memberId == null ? getSessionFrame().getMember_id() : memberId;
                MqttMessage command = frameSenderTopic.generateCommand(memberId, "frameActiveView", "{\"active\":%d}", 0);
                frameSenderTopic.publish(command);
                // Both the field and the app-wide copy are cleared so a later start creates fresh
                // topics.
                frameSenderTopic = null;
                Pixo.getAppInstance().setFrameSenderTopic(null);
        }
    }

    private void stopMqtt(){

        // stopActiveFrame without ids dereferences the session frame, so it is skipped when there
        // is none.
        if (getSessionFrame() != null) {
            stopActiveFrame();
        }

        if(receivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(receivers);
        } else {
            Log.d("Home","receivers are null, so no need to remove");
        }

        // The shared playback flag is reset because MQTT updates stop after disconnect.
        Pixo.isBottomTvPlaying = false;

        // A null connection instance or a failing disconnect is ignored so teardown still
        // completes.
        try {
            PixoMqttConnection pixoMqttConnection = PixoMqttConnection.getInstance();
            pixoMqttConnection.disconnect(new EmptyConnectCallback());
        } catch (Exception exc) {
        }
    }


    /**
     * Forwards each settings message's frame id, orientation and display mode to the settings
     * controller.
     */
    private class FrameSettingsCallback implements FrameSettingsReceiver.FrameSettingsHandler {

        @Override
        public void handleMessage(FrameSettingsReceiver.FrameSettings frameSettings) {
            System.out.println("FrameSettingsCallback=====>"+frameSettings.toString());
            UpdateSettingsController.getInstance(Home.this).updateSettings(frameSettings.getFrameId(), frameSettings.getOrientation(), frameSettings.getDisplayMode());

        }
    }
}
