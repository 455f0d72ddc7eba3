/*
 * Loads one album from the server, fills a detail screen with its title, owner, description, cover
 * and owner avatar, and then lets the user play the album on the session TV frame or answer an
 * invite to it. onCreate reads the intent extras and calls loadAlbum, whose completion callback is
 * the only place the album field is set. The click handler and the play helpers read that field
 * together with inviteData, so until the load succeeds they either go home or do nothing. Playing
 * goes through PlayAlbumController, which adds to or replaces the frame's playlist, while invite
 * answers go through a Retrofit SetInvite request. The static Pixo.albumId is written here and
 * read elsewhere as shared state.
 */
package com.pelsara.pixo.activity.navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one album's details. It opens either from an invite ("pos" equal to "invite", plus the
 * invite's data) or from an album id. For PELSARA_LATEST albums the two buttons decline or accept
 * the invite instead of leaving or playing.
 */
public class MyActivityDetail extends BaseAppCompatActivity {
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.tvCreatorType)
    TextView tvCreatorType;
    @BindView(R.id.album_owner)
    TextView albumOwner;
    @BindView(R.id.album_description)
    TextView albumDescription;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.img_book_mark)
    ImageView imgBookMark;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;
    @BindView(R.id.txt_view_later)
    Button btnViewLater;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.dailies_description)
    TextView dailiesDescription;
    @BindView(R.id.txt_play_now)
    Button btnPlayNow;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Raw "pos" extra. It chooses the load path in onCreate and is shown as the owner text until a
     * loaded album with an owner overwrites it.
     */
    String actor = "";
    /**
     * Set only in loadAlbum's completion callback, so it stays null before the response or after a
     * failed load; the click handler and play methods check it before use.
     */
    Album album;
    /**
     * Invite parcel from the "invitedata" extra; null when the screen is opened by album id, which
     * hides DECLINE and turns ACCEPT into OK for PELSARA_LATEST albums.
     */
    GetInviteResponse.InvitesBean inviteData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity_detail);
        ButterKnife.bind(this);
        actor = getIntent().getStringExtra("pos");
        // Written to the shared static before any check, so it is overwritten even on the invite
        // path; showInviteDialog later sets it again to the invite's album id.
        Pixo.albumId = getIntent().getStringExtra("albumid");
        inviteData = getIntent().getParcelableExtra("invitedata");
        albumOwner.setText(actor);
        // When isValid rejects actor, or the chosen path has no invite data or no valid album id,
        // no load starts and the views keep their layout defaults.
        if (CommonUtility.isValid(actor)) {
            if (actor.equalsIgnoreCase("invite")) {
                if (inviteData != null) {
                    // Passing the invite id here is what later makes the completion callback skip
                    // the refresh event and offer accept or decline instead.
                    loadAlbum(inviteData.getAlbum_id(), inviteData.getId());
                }
            } else {
                if (CommonUtility.isValid(Pixo.albumId)) {
                    loadAlbum(Pixo.albumId, null);
                }
            }
        }
    }

    /**
     * Shows a progress indicator and asks AlbumController for the album with refresh switched on;
     * id, invite_id and the trailing true are forwarded unchanged to getAlbum. Success fills every
     * view from the returned Album, failure shows the server message in a toast.
     */
    private void loadAlbum(String id, String invite_id) {
        UiHelper.startProgress(this, false);
        AlbumController controller = AlbumController.getInstance(this);
        // The controller is a shared instance, so this flag stays on for any other caller until
        // the completion callback turns it off again.
        controller.setRefresh(true);
        controller.getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Any exception while filling the views is printed and swallowed, and the
                // remaining steps, stopProgress included, are skipped.
                try {
                    AlbumController controller = AlbumController.getInstance(MyActivityDetail.this);
                    controller.setRefresh(false);
                    // Only an AlbumResponse fills the screen; any other response type skips every
                    // step below, including stopProgress.
                    if (response instanceof Album.AlbumResponse) {
                        album = ((Album.AlbumResponse) response).getItem();
                        // CHANNEL is matched ignoring case, while PELSARA_LATEST below must match
                        // exactly, so "pelsara_latest" would get the normal layout.
                        if (album.getType().equalsIgnoreCase("CHANNEL")) {
                            tvCreatorType.setText(getString(R.string.title_channel_creator));
                        } else {
                            tvCreatorType.setText(getString(R.string.title_owner));
                        }
                        if (CommonUtility.isValid(album.getDescription())) {
                            albumDescription.setText(album.getDescription());
                        } else {
                            albumDescription.setText("This image has no description");
                        }
                        if (album.getOwner() != null) {
                            albumOwner.setText(album.getOwner().getFullName());
                        }
                        // For an album named Trip with 12 pictures this reads "Trip | 12 Images";
                        // the PELSARA_LATEST branch clears it again.
                        albumTitle.setText(album.getName() + " | " + album.getPictureCount() + " Images");
                        // PELSARA_LATEST is shown as an invitation to send photos to the owner's TV.
                        // The title is cleared, a fixed cover image is used and the buttons become
                        // DECLINE/ACCEPT. Without invite data only an OK button remains.
                        if (album.getType().equals("PELSARA_LATEST")) {
                            albumTitle.setText("");
                            albumDescription.setVisibility(View.GONE);
                            imgCover.setImageDrawable(ContextCompat.getDrawable(MyActivityDetail.this, R.drawable.dailies_hero));
                            btnViewLater.setText("DECLINE");
                            btnPlayNow.setText("ACCEPT");
                            dailiesDescription.setVisibility(View.VISIBLE);
                            dailiesDescription.setText(album.getOwner().getFullName() + " has invited you to send photos to their Pixo TV.");
                            if (inviteData == null) {
                                btnViewLater.setVisibility(View.GONE);
                                btnPlayNow.setText("OK");
                            }
                        } else {
                            // The thumbnail URL is built by Image.getImageURL with the two size
                            // arguments UiHelper derives from the device width and height.
                            String imgURL = Image.getImageURL(album.getThumbnail(), UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(50));
                            // Glide shows the darken_background color until the image arrives and
                            // keeps both the downloaded and the resized image in its disk cache.
                            Glide.with(mActivity)
                                    .load(imgURL)
                                    .placeholder(R.color.darken_background)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgCover);
                        }
                        // Avatar choice: the owner's id when the owner has a username, else the
                        // session user's id when that user is the album's member, else only a
                        // metadata fetch whose callbacks just log and set no image.
                        if (album.getOwner() != null && CommonUtility.isValid(album.getOwner().getUsername())) {
                            String avatar = null;
                            PropertyManager pm = PropertyManager.getInstance();
                            // The base URL is found in two steps: release_type names the
                            // environment and server_<release_type> holds its URL, so a
                            // release_type of X reads the key server_X.
                            String url = pm.getProperty("server_" + pm.getProperty("release_type"));
                            // The avatar URL is base + "pws/action/GetAvatar/<owner id>.jpg" with
                            // no separator added; when no base URL is configured the profile_dummy
                            // drawable is shown instead.
                            avatar = url == null ? null : url + "pws/action/GetAvatar/" + album.getOwner().getId() + ".jpg";
                            if (avatar == null) {
                                userImage.setImageResource(R.drawable.profile_dummy);
                            } else {
                                Glide.with(MyActivityDetail.this.mActivity)
                                        .load(avatar)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(userImage);
                            }
                        } else if (BaseActivity.getSessionUser() != null && BaseActivity.getSessionUser().getId().equals(album.getMemberId())) {
                            String avatar = null;
                            PropertyManager pm = PropertyManager.getInstance();
                            String url = pm.getProperty("server_" + pm.getProperty("release_type"));
                            // Same lookup as above, but keyed by the signed-in user's id since
                            // this album has no usable owner username.
                            avatar = url == null ? null : url + "pws/action/GetAvatar/" + BaseActivity.getSessionUser().getId() + ".jpg";
                            if (avatar == null) {
                                userImage.setImageResource(R.drawable.profile_dummy);
                            } else {
                                Glide.with(MyActivityDetail.this.mActivity)
                                        .load(avatar)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(userImage);
                            }
                        } else {
                            // Neither callback touches userImage, so in this branch it keeps its
                            // layout default.
                            GetUserMetadataController.getInstance(mActivity).getUserMetadata(new Callback() {
                                @Override
                                public void onCompletion(Response response) {
                                    Log.d(TAG, "got member: " + response.toString());
                                }

                                @Override
                                public void onFailure(Response response) {
                                    Log.e(TAG, "failed to get member meta: " + response.toString());
                                }
                            }, album.getMemberId());
                        }
                        // Progress stops here on every successful AlbumResponse, before the invite
                        // handling, so the dialog appears without the indicator.
                        UiHelper.stopProgress(MyActivityDetail.this);
                        // With no invite id, the other screens are told to refresh their albums.
                        // With an invite id, a normal album asks accept or decline in a dialog. A
                        // PELSARA_LATEST album leaves the choice to the on-screen DECLINE/ACCEPT
                        // buttons.
                        if (invite_id == null)
                            EventBus.getDefault().post(new EventBusAlbumRefresh());
                        else {
                            if (!album.getType().equals("PELSARA_LATEST"))
                                showInviteDialog(inviteData);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Response response) {
                // After a failed load album stays null: cancel and view-later then return home and
                // the play button does nothing.
                UiHelper.stopProgress(MyActivityDetail.this);
                Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, id, invite_id, true);
    }

    /**
     * Routes clicks on the bound views. For PELSARA_LATEST albums cancel and DECLINE reject the
     * invite while ACCEPT accepts it; for other albums, or before loading, cancel and view-later
     * go home and the second button plays on TV.
     */
    @OnClick({R.id.btn_cancel, R.id.iv_previous, R.id.iv_next, R.id.img_book_mark, R.id.txt_view_later, R.id.txt_play_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_book_mark:
                break;
            case R.id.btn_cancel:
            case R.id.txt_view_later:
                // album is set only in loadAlbum's completion callback. Until then these buttons
                // return home.
                if (album == null || !album.getType().equals("PELSARA_LATEST")) {
                    // A null Pixo.memberId marks the user as a guest when opening the home screen.
                    boolean isGuest = (Pixo.memberId == null);
                    UiHelper.startHomeActivity(mActivity, isGuest);
                } else {
                    // Without invite data view-later is hidden, so only cancel can reach this
                    // branch, and then it has no effect.
                    if (inviteData != null) {
                        SetInviteApi(inviteData.getId(), "reject");
                    }
                }
                break;
            case R.id.txt_play_now:
                // For PELSARA_LATEST this button is ACCEPT, or OK when there is no invite to answer.
                if (album != null && album.getType().equals("PELSARA_LATEST")) {
                    if (inviteData != null) {
                        SetInviteApi(inviteData.getId(), "accept");
                    } else {
                        boolean isGuest = (Pixo.memberId == null);
                        UiHelper.startHomeActivity(mActivity, isGuest);
                    }
                } else {
                    playOnTv();
                }
                break;
        }
    }

    /**
     * Plays the loaded album on the session TV frame. With no frame it offers to connect a TV;
     * with a frame it asks replace or add when something is already playing, or adds directly.
     * Nothing happens while album is null, and any exception is printed and swallowed.
     */
    private void playOnTv() {
        Frame sessionFrame = BaseActivity.getSessionFrame();
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(this.mActivity);
            if (this.album != null) {
                if (sessionFrame == null) {
                    // The positive "connect a TV" button runs UiHelper.getIsSubcribed; the
                    // negative "later" button only dismisses.
                    showAlertDialog(this, getString(R.string.dont_have_tv), (dialog, which) -> {
                        UiHelper.getIsSubcribed(this);
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else {
                    // A nowPlayingAlbum holding this exact text counts as nothing playing, so the
                    // album is added directly even if the playlist lists albums; a null
                    // nowPlayingAlbum throws here into the catch and nothing plays.
                    boolean isYourTvReady = Pixo.nowPlayingAlbum.equals("Your TV is ready");
                    Playlist curPlaylist = BaseActivity.getSessionPlaylist();
                    // Something is already playing: let the user choose to replace or add
                    if (curPlaylist != null && curPlaylist.getAlbumIds().size() > 0 && !isYourTvReady) {
                        displayPlayAlubmPopupMenu(this.albumDescription, sessionFrame);
                    } else {
                        playAlbumAdd(sessionFrame);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the no-TV prompt with a fixed title and fixed connect/later button labels; only the
     * message and the two listeners vary.
     */
    private void showAlertDialog(Context context, String message, DialogInterface.OnClickListener posClickListener, DialogInterface.OnClickListener nagClickListener) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_label_name)
                .setMessage(message)
                .setPositiveButton(R.string.connect_a_tv, posClickListener)
                .setNegativeButton(R.string.later, nagClickListener)
                .show();
    }

    /**
     * Shows a popup at the bottom of the window with replace and add choices for the given frame;
     * each choice runs its play method and then dismisses the popup.
     */
    private void displayPlayAlubmPopupMenu(View view, Frame sessionFrame) {
        LayoutInflater layoutInflater
                = (LayoutInflater) mActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because a PopupWindow, not a view group, hosts it, so layout
        // params on the root element are not applied.
        View popupView = layoutInflater.inflate(R.layout.dialog_play_album, null);

        LinearLayout llayPlayAlbumReplace = popupView.findViewById(R.id.ll_replace_playing);
        LinearLayout llayPlayAlbumAdd = popupView.findViewById(R.id.ll_add_whats_playing);
        TextView textViewAddToWhatsPlaying = popupView.findViewById(R.id.txt_add_whats_playing);
        // Wrap-content in both directions sizes the popup to the inflated layout.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        llayPlayAlbumReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAlbumReplace(sessionFrame);
                popupWindow.dismiss();
            }
        });

        llayPlayAlbumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAlbumAdd(sessionFrame);
                popupWindow.dismiss();
            }
        });

        // The view argument only supplies the window token; Gravity.BOTTOM with zero offsets pins
        // the popup to the window's bottom edge.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the controller to replace the frame's playlist with this album. Success refreshes the
     * session playlist, toasts "<now playing> <album> on <frame label>" and goes home. A 403 opens
     * login with an EventBusLoginComplete carrying ACTION_PLAY_ALBUM_REPLACE and the album id;
     * other failures are silent.
     */
    private void playAlbumReplace(Frame sessionFrame) {
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(this.mActivity);
            if (this.album != null && sessionFrame != null) {
                controller.replaceAlbum(this.album.getType(), this.album.getName(), this.album.getId(), sessionFrame.getId(), new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        BaseActivity.callGetPlayList();
                        UiHelper.toast(getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + sessionFrame.getLabel());
                        boolean isGuest = (Pixo.memberId == null);
                        UiHelper.startHomeActivity(mActivity, isGuest);
                    }

                    @Override
                    public void onFailure(Response response) {
                        if (response.getResponseCode() == 403) {
                            EventBusLoginComplete loginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, album.getId());
                            UiHelper.startLoginActivity(mActivity, false, loginComplete);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends this album to the frame's playlist, additionally requiring album.isValid(). Unlike
     * replace, a completion with isError set only logs the message, and every failure is logged; a
     * 403 opens login carrying ACTION_PLAY_ALBUM_ADD and the album id.
     */
    private void playAlbumAdd(Frame frame) {
        try {
            PlayAlbumController controller = PlayAlbumController.getInstance(this.mActivity);
            if (this.album != null && frame != null && this.album.isValid()) {
                controller.addAlbum(this.album.getType(), this.album.getName(), this.album.getId(), frame.getId(), new Callback() {
                    @Override
                    public void onCompletion(Response response) {
                        if (!response.isError()) {
                            BaseActivity.callGetPlayList();
                            UiHelper.toast(getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                            boolean isGuest = (Pixo.memberId == null);
                            UiHelper.startHomeActivity(mActivity, isGuest);
                        } else {
                            Log.d(TAG, "Error playing album=" + response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        Log.e(TAG, "Error playing album=" + response.getMessage());
                        if (response.getResponseCode() == 403) {
                            EventBusLoginComplete loginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                            UiHelper.startLoginActivity(mActivity, false, loginComplete);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets Pixo.albumId from the inviteData field rather than the parameter; loadAlbum passes that
     * same object, so both agree. The accept and decline buttons map to SetInviteApi methods
     * "accept" and "reject" for the invite's id.
     */
    private void showInviteDialog(final GetInviteResponse.InvitesBean invite) {
        Pixo.albumId = inviteData.getAlbum_id();
        // The prompt names the sender from getFrom_member, for example "Would you like to accept
        // this invite from Sam?".
        String desc = "Would you like to accept this invite from " + invite.getFrom_member() + "?";
        UiHelper.showCustomDialogWith(this, getString(R.string.invite), desc, getString(R.string.accept), getString(R.string.decline), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SetInviteApi(invite.getId(), "accept");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SetInviteApi(invite.getId(), "reject");
            }
        }, true);
    }

    /**
     * Sends a SetInvite request carrying the invite id and method ("accept" or "reject")
     * asynchronously through Retrofit; without a network it only shows the no-internet message.
     * Only HTTP 200 acts: accept posts an album refresh and stays on this screen, while reject
     * deletes the local album and goes home. Any other code, or a transport failure, only stops
     * the progress indicator.
     */
    private void SetInviteApi(String invite_id, final String method) {
        if (CommonUtility.isNetworkAvailable(MyActivityDetail.this)) {
            UiHelper.startProgress(MyActivityDetail.this, false);
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetInvite");
            setAlbumRequest.setInvite_id(invite_id);
            setAlbumRequest.setMethod(method);
            retrofit2.Call<GetInviteResponse> call = RetrofitService.getInstance(MyActivityDetail.this).getApiInterface().getInviteApi(setAlbumRequest);
            call.enqueue(new retrofit2.Callback<GetInviteResponse>() {
                @Override
                public void onResponse(retrofit2.Call<GetInviteResponse> call, retrofit2.Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(MyActivityDetail.this);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Non-200 responses, including server errors carried in errorBody, change
                    // nothing beyond stopping progress.
                    if (response.code() == 200) {
                        if (method.equals("accept")) {
                            EventBus.getDefault().post(new EventBusAlbumRefresh());
                        } else {
                            // The album to delete is looked up by inviteData's album id, not by
                            // invite_id; every caller runs only with inviteData set, and a missing
                            // Realm row is simply skipped.
                            Realm realm = RealmManager.getRealm();
                            Album existingAlbum = realm.where(Album.class).equalTo("id", inviteData.getAlbum_id()).findFirst();
                            if (existingAlbum != null) {
                                // Realm deletions must run inside a write transaction, so the
                                // delete is wrapped in executeTransaction.
                                realm.executeTransaction(realmTransaction -> existingAlbum.deleteFromRealm());
                            }
                            boolean isGuest = (Pixo.memberId == null);
                            UiHelper.startHomeActivity(mActivity, isGuest);
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(MyActivityDetail.this);
                }
            });
        } else
            CommonUtility.showNoInternetMessage(MyActivityDetail.this);

    }
}
