/*
 * Shows a newly made album by loading its thumbnail and name by id, and sends any pending email
 * invitations for non-members once that load succeeds. onCreate decides which actions and texts
 * appear. It uses the static first-time-user flag, the shared session frame and playlist kept on
 * BaseActivity, and a one-time "newInviteShown" preference. onStart reloads the album each time
 * the screen becomes visible. Play and replace act on the session frame and need both that frame
 * and a loaded album, so they do nothing before the first successful load.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusHomeRefresh;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.model.invite.SendInvitationResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class YourAlbumActivity extends BaseAppCompatActivity {
    @BindView(R.id.iv_album_content_image)
    ImageView ivAlbumContentImage;
    @BindView(R.id.img_shadow)
    ImageView imgShadow;
    @BindView(R.id.txt_albumn_name)
    TextView txtAlbumnName;
    @BindView(R.id.txt_play_on)
    TextView txtPlayOn;
    @BindView(R.id.txt_tv_name)
    TextView txtTvName;
    @BindView(R.id.ll_play_now)
    LinearLayout llPlayNow;
    @BindView(R.id.ll_publish_as_channel)
    LinearLayout llPublishAsChannel;
    @BindView(R.id.ll_done)
    LinearLayout llDone;
    @BindView(R.id.ll_replace_playing)
    LinearLayout llReplacePlaying;
    @BindView(R.id.txt_tv_add)
    TextView txtTvAdd;
    @BindView(R.id.txt_tv_name_add)
    TextView txtTvNameAdd;
    @BindView(R.id.ll_invite_people)
    LinearLayout llInvitePeople;
    @BindView(R.id.invite_text1)
    TextView inviteText1;
    @BindView(R.id.invite_text2)
    TextView inviteText2;
    /**
     * Replaced in onCreate by the "albumid" extra, which may be null. onStart skips loading
     * whenever CommonUtility.isValid rejects it.
     */
    String albumId="";
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;
    String image_url="";
    /**
     * Stays null until getAlbumByIdApi receives a 200 response with at least one album. playOnTv
     * and replaceTv check it and do nothing while it is null.
     */
    NewAlbumResponse.AlbumsBean album;
    /**
     * Pending invitations. SendEmailInvitationApi swaps in a fresh empty list when it sends them,
     * so a later onStart reload does not share the album again.
     */
    ArrayList<Invite> invites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_album);
        ButterKnife.bind(this);

        // First-time users get a reduced screen: play, replace and done are hidden, and the invite
        // button is relabelled "NEXT". In onViewClicked that button leads to TV selection instead
        // of the invite screen.
        if (Pixo.isFirstTimeUser){
            addAppEvent("pixo_hero", new Bundle());
            llReplacePlaying.setVisibility(View.GONE);
            llPlayNow.setVisibility(View.GONE);
            llDone.setVisibility(View.GONE);
            txtPlayOn.setText("is almost finished!");
            inviteText1.setText("NEXT");
            inviteText2.setText("Let's get your photos on the big screen");
        }else{

            // With no label on the session frame, play-now keeps its layout visibility and the TV
            // name texts keep their layout text.
            if (BaseActivity.getSessionFrame()!=null){
                if (BaseActivity.getSessionFrame().getLabel()!=null){
                    llPlayNow.setVisibility(View.VISIBLE);
                    txtTvName.setText(getString(R.string.your_album_is_ready, BaseActivity.getSessionFrame().getLabel()));
                    txtTvNameAdd.setText(getString(R.string.your_album_is_ready, BaseActivity.getSessionFrame().getLabel()));
                }
                // Replace is offered only when a session playlist exists and holds at least one
                // album id. For example, an empty id list hides it.
                if (BaseActivity.getSessionPlaylist()!=null && BaseActivity.getSessionPlaylist().getAlbumIds().size() > 0) {
                    llReplacePlaying.setVisibility(View.VISIBLE);
                }else{
                    llReplacePlaying.setVisibility(View.GONE);
                }
            }else{
                llReplacePlaying.setVisibility(View.GONE);
                txtTvAdd.setText("CONNECT A TV");
                txtTvNameAdd.setText("Connect a TV to play this album");
            }
            // The preference file name is read from the "shared_preferences" property rather than
            // written here.
            SharedPreferences sharedPref = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences" ), Context.MODE_PRIVATE);
            boolean newInviteShown = sharedPref.getBoolean( "newInviteShown", false );

            // On the first non-first-time visit the flag is stored and the layout's invite text
            // stays. Every later visit relabels the button "SEND TO" and "Someone else's TV".
            if(newInviteShown){
                inviteText1.setText("SEND TO");
                inviteText2.setText("Someone else's TV");
            }else{
                sharedPref.edit().putBoolean("newInviteShown", true).apply();
            }
        }

        albumId=getIntent().getStringExtra("albumid");

        // The default empty list is replaced only when the extra exists, so invites is not set to
        // null here.
        if (getIntent().getParcelableArrayListExtra("nonMembers")!=null){
            invites = getIntent().getParcelableArrayListExtra("nonMembers");
        }

        // Posted on every creation so subscribers to EventBusHomeRefresh can reload, whatever path
        // the user takes next.
        EventBus.getDefault().post(new EventBusHomeRefresh());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. The first successful load also sends the
        // share request while invites is non-empty.
        if(CommonUtility.isValid(albumId)){
            getAlbumByIdApi(albumId);
        }
    }

    @OnClick({R.id.ll_play_now, R.id.ll_publish_as_channel, R.id.ll_done, R.id.ll_replace_playing, R.id.ll_invite_people})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_play_now:
                // Without a session frame there is nothing to play on, so the user is sent to pick
                // a TV first.
                if (BaseActivity.getSessionFrame()!=null){
                    playOnTv();
                }else{
                    UiHelper.startSelectTVActivity( YourAlbumActivity.this, Pixo.isFirstTimeUser, false, true );
                }
                break;
            case R.id.ll_publish_as_channel:
                UiHelper.startWhatPublicAlbumActivity(mActivity, albumId);
                break;
            case R.id.ll_done:
                UiHelper.startHomeActivity(mActivity, false);
                break;
            case R.id.ll_replace_playing:
                replaceTv();
                break;
            case R.id.ll_invite_people:
                // The static flag is cleared before navigating, so other screens see the user as
                // returning and back presses here work again. The "selectTVShown" preference is
                // written only if it was not already true.
                if (Pixo.isFirstTimeUser){
                    Pixo.isFirstTimeUser = false;
                    addAppEvent("pixo_hero_next", new Bundle());
                    SharedPreferences sharedPref = getSharedPreferences( PropertyManager.getInstance().getProperty("shared_preferences" ), Context.MODE_PRIVATE);
                    boolean selectTVShown = sharedPref.getBoolean( "selectTVShown", false );
                    if(!selectTVShown){
                        sharedPref.edit().putBoolean("selectTVShown", true).apply();
                    }
                    UiHelper.startSelectTVActivity(this, true, false, true);
                }else {
                    // Returning users open the invite screen for this album. The 0 argument is
                    // passed through unchanged.
                    UiHelper.startInviteNewActivity(mActivity, 0, albumId);
                }
                break;
        }
    }

    private void playOnTv() {
        // The frame is read once into a final local, so the completion callback names the same
        // frame even if the session frame changes during the request.
        final Frame frame = BaseActivity.getSessionFrame();
        PlayAlbumController controller = PlayAlbumController.getInstance( mActivity );

        // Does nothing when the album has not loaded yet or no session frame is set.
        if (album!=null && frame!=null) {
            controller.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                @Override
                public void onFailure(Response response) {

                }

                @Override
                public void onCompletion(Response response) {

                    // After success the playlist is refreshed and a toast is shown, then the home
                    // screen opens. For example, album "Trip" on frame "Den" gives the now_playing
                    // text followed by " Trip on Den".
                    BaseActivity.callGetPlayList();

                    UiHelper.toast(getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                    UiHelper.startHomeActivity(YourAlbumActivity.this.mActivity, false);
                }
            });
        }
    }

    /**
     * Same flow as playOnTv, but it calls replaceAlbum and shows no toast.
     */
    private void replaceTv() {
        final Frame frame = BaseActivity.getSessionFrame();
        PlayAlbumController controller = PlayAlbumController.getInstance( mActivity );

        if (album!=null && frame!=null) {
            controller.replaceAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new Callback() {
                @Override
                public void onFailure(Response response) {

                }

                @Override
                public void onCompletion(Response response) {

                    BaseActivity.callGetPlayList();
                    UiHelper.startHomeActivity( mActivity, false );

                }
            });
        }
    }

    private void getAlbumByIdApi(final String albumId) {

            // When offline, no request is made and a no-internet message is shown. The next
            // onStart tries again.
            if (CommonUtility.isNetworkAvailable(mActivity)){

                GetAlbumRequest request = new GetAlbumRequest();
                request.setAction( "GetAlbum" );
                request.setId(albumId);

                RetrofitService.getInstance(mActivity).getApiInterface().getAlbumById(request).enqueue(new retrofit2.Callback<NewAlbumResponse>() {
                    @Override
                    public void onResponse(Call<NewAlbumResponse> call, retrofit2.Response<NewAlbumResponse> response) {

                        // Only 200 and 403 change anything. A 200 takes the first album of the
                        // list, and a 403 sends the user to log in. Retrofit on Android runs these
                        // callbacks on the main thread, so the views can be touched directly.
                        if (response.code()==200) {
                            if (response.body().getAlbums().size()>0){

                                album = response.body().getAlbums().get(0);

                                // Invitations go out only after the album is confirmed to exist.
                                // They are therefore tied to a successful load, not to onCreate.
                                if (invites!=null && invites.size()>0){
                                    SendEmailInvitationApi(albumId, invites);
                                }

                                // The image URL is sized to the view's current width and height.
                                // Those are the view's measured size at the moment the response
                                // arrives.
                                String url= Image.getImageURL(album.getThumbnail(), ivAlbumContentImage.getWidth(), ivAlbumContentImage.getHeight());

                                // The load is skipped when the URL is not valid or the activity is
                                // no longer alive, so Glide is not started for a destroyed screen.
                                if (CommonUtility.isValid(url) && UiHelper.isActivityAlive(mActivity))
                                    Glide.with(mActivity).load(url).into(ivAlbumContentImage);

                                txtAlbumnName.setText(album.getName());
                                album.getThumbnail();
                            }
                        } else if(response.code()==403) {
                            UiHelper.startLoginActivity(YourAlbumActivity.this, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<NewAlbumResponse> call, Throwable t) {

                    }
                });
            }else{
                CommonUtility.showNoInternetMessage(mActivity);
            }

    }

    private void SendEmailInvitationApi(String albumId, List<Invite> invites) {
        // If the network is unavailable the invites field is left as is, so the next successful
        // onStart load tries to send them again.
        if (CommonUtility.isNetworkAvailable(mActivity)){

            SendEmailInvitationRequest request = new SendEmailInvitationRequest();
            request.setAction("ShareAlbum");
            request.setId(albumId);
            request.setMembers(invites);
            // The request keeps the list it was given while the field is reset to a new empty
            // list. A later reload then finds nothing to send, even before this request has
            // completed.
            this.invites = new ArrayList<>();

            Log.e("send invite req", request.toString());

            RetrofitService.getInstance(mActivity).getApiInterface().sendEmailInvitation(request).enqueue(new retrofit2.Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, retrofit2.Response<SendInvitationResponse> response) {
                    System.out.println("response code====>"+response.code()+"=====>"+String.valueOf(response.body())+"====>"+response.errorBody());
                    response.code();
                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {

                }
            });
        }else{
            CommonUtility.showNoInternetMessage(mActivity);
        }

    }

    // First-time users cannot leave this screen with the back button.
    @Override
    public void onBackPressed() {
        if (!Pixo.isFirstTimeUser){
            // The base call finishes this screen, then the home screen is started on top.
            super.onBackPressed();
            UiHelper.startHomeActivity(mActivity, false);
        }
    }
}
