/*
 * Shows who an album is shared with, as pending invites and accepted members, and lets the user
 * resend or delete invites, remove members or add new people. Each resume calls
 * GetAlbumShareStatus, which turns the server's invites and members into InviteAndMembers rows and
 * collects their ids. It then calls GetUserMetadataApi, which looks those ids up, copies names and
 * usernames onto matching rows and only then hands the rows to the adapter. The two calls share
 * inviteAndMembersArrayList and the progress spinner, which the first starts and the second stops
 * on success. Row actions come back through the adapter's overridden hooks and end in SetInviteApi
 * or RemoveMemberApi.
 */
package com.pelsara.pixo.activity.invite;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.explore_search.PublicMemberResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.model.invite.SendInvitationResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmQuery;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the album context read from the intent and the lists rebuilt by each share-status load.
 * albumId is sent with every server call and is also used for the local Realm lookup.
 */
public class SharedWithActivity extends BaseAppCompatActivity {
    ImageButton btn_back_secondary, img_close;
    RecyclerView rcv;
    ImageView inviteAdd;
    /**
     * Read only when the add button is tapped, to pick which invite screen opens.
     */
    CustomAlbumResponse.AlbumsBean albumsBean;
    boolean showCloseIcon;
    SharedWithAdapter sharedWithAdapter;
    String TAG = "SharedWithActivity";
    /**
     * Rows for the adapter, replaced on every successful share-status load and completed with
     * names by GetUserMetadataApi before they are shown.
     */
    ArrayList<InviteAndMembers> inviteAndMembersArrayList;
    /**
     * Local Realm copy of the album, or null when no album_id came in or no stored album has that
     * id; resending by SMS needs it to be non-null.
     */
    Album album;
    ArrayList<Invite> invites;
    /**
     * Ids sent for metadata lookup: each invite contributes its to_member_id, or its own id when
     * that is null, and each member contributes its member_id.
     */
    ArrayList<String> membersIdList;
    ArrayList<PublicMemberResponse.MembersBean> membersBeanList;
    ArrayList<AlbumShareStatusData.Invites> invitesList;
    String albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_with);
        // album_data is optional; without it albumsBean stays null and the add button falls
        // through to the home invite flow.
        if (getIntent().getParcelableExtra("album_data") != null) {
            albumsBean = getIntent().getParcelableExtra("album_data");
        }
        if (getIntent().getStringExtra("album_id") != null) {
            albumId = getIntent().getStringExtra("album_id");
            // Takes the first stored Album whose id equals albumId; findFirst gives null when
            // nothing matches.
            RealmQuery<Album> realmQuery = RealmManager.getRealm().where(Album.class);
            realmQuery.equalTo("id", albumId);
            album = realmQuery.findFirst();

        }
        showCloseIcon = getIntent().getBooleanExtra("show_close_icon", false);
        btn_back_secondary = findViewById(R.id.btn_back_secondary);
        img_close = findViewById(R.id.img_close);
        inviteAdd = findViewById(R.id.inviteAdd);
        rcv = findViewById(R.id.rcv);
        // Exactly one of the close icon and the back button is shown, chosen by the
        // show_close_icon extra, which defaults to false.
        if (showCloseIcon) {
            img_close.setVisibility(View.VISIBLE);
            btn_back_secondary.setVisibility(View.GONE);
        } else {
            img_close.setVisibility(View.GONE);
            btn_back_secondary.setVisibility(View.VISIBLE);
        }
        btn_back_secondary.setOnClickListener(view -> {
            finish();
        });
        img_close.setOnClickListener(view -> {
            // Close opens the album detail for albumId, while back only finishes this screen.
            UiHelper.startAlbumDetail(this, albumId, true);
        });
        inviteAdd.setOnClickListener(view -> {
            // Only PELSARA_LATEST albums open the invite screen with a bean that carries nothing but
            // the type. Every other type, including a missing or empty one, goes to the home
            // invite flow.
            if (null != albumsBean && null != albumsBean.getType() && !albumsBean.getType().equals("")) {
                if (albumsBean.getType().equalsIgnoreCase("PELSARA_LATEST")) {
                    CustomAlbumResponse.AlbumsBean albumsBean1 = new CustomAlbumResponse.AlbumsBean();
                    albumsBean1.setType(albumsBean.getType());
                    UiHelper.startInviteActivity(this, albumId, albumsBean1, true);

                } else {
                    UiHelper.startInviteFromHomeActivity(this, albumId, true);
                }
            } else {
                UiHelper.startInviteFromHomeActivity(this, albumId, true);
            }
        });
        // Anonymous subclass that fills in the adapter's empty action hooks, so each row action
        // reaches this activity's dialogs and API calls.
        sharedWithAdapter = new SharedWithAdapter(mActivity) {
            @Override
            protected void onItemLongClickCall(InviteAndMembers selectUser, int adapterPosition) {
                super.onItemLongClickCall(selectUser, adapterPosition);
                // Confirming sends a delete for the row's id through SetInviteApi, which reloads
                // the whole list on success.
                UiHelper.showCustomDialog(SharedWithActivity.this, SharedWithActivity.this.getString(R.string.app_name), "Are you sure you want to delete this invitation?", getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SetInviteApi(selectUser.getId(), "delete", adapterPosition);
                    }
                });
            }

            @Override
            protected void onInviteResendClick(InviteAndMembers selectUser, int adapterPosition) {
                super.onInviteResendClick(selectUser, adapterPosition);
                UiHelper.showAlertDialog(mContext, "Would you like to resend this invite?", "Resend Invite", "Yes", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Invites that carry a link are resent by SMS when the album is stored locally, the rest through the server
                        if (album != null && selectUser.getInviteUrl() != null && !selectUser.getInviteUrl().isEmpty()) {
                            String inviteUrl = selectUser.getInviteUrl();
                            String msg;
                            // The SMS wording depends on the album type. PELSARA_LATEST names the
                            // frame label and other albums name the album.
                            if (album.getType().equals("PELSARA_LATEST")) {
                                // The frame label comes from the stored album's pelsara
                                // properties, so this branch needs them present on PELSARA_LATEST
                                // albums.
                                msg = "I've invited you to send daily photos to my " + album.getPelsara_properties().getFrame_label() + " Pixo.\n\n" + inviteUrl;
                            } else {
                                msg = "I've invited you to view my " + album.getName() + " Pixo album.\n\n" + inviteUrl;
                            }
                            // For phone invites full_name was set to the cleaned number, so it
                            // serves as the SMS recipient.
                            Uri uri = Uri.parse("smsto:" + selectUser.getFull_name());
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            smsIntent.putExtra("sms_body", msg);
                            // With no app able to take ACTION_SENDTO, the exception is only logged
                            // and the user sees nothing.
                            try {
                                Log.e(getClass().getSimpleName(), "Start sending SMS...");
                                startActivity(smsIntent);
                            } catch (ActivityNotFoundException ex) {
                                Log.e(getClass().getSimpleName(), "Error sending SMS...", ex);
                            }
                        } else {
                            // Server resend; SetInviteApi shows a toast and redraws a row when it
                            // succeeds.
                            SetInviteApi(selectUser.getId(), "resend", adapterPosition);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

            @Override
            protected void onDeleteMemberClick(InviteAndMembers selectUser, int adapterPosition) {
                UiHelper.showAlertDialog(mContext, "Are you sure you want to remove this person?", "Remove From Album", "Yes", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal goes by toMemberId, which GetAlbumShareStatus sets on every
                        // member row.
                        CallRemoveMember(selectUser.getToMemberId());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // The base hook is empty, so calling it after the dialog is shown changes nothing.
                super.onDeleteMemberClick(selectUser, adapterPosition);
            }
        };
        rcv.setAdapter(sharedWithAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in the invite screens show up when the user
        // comes back.
        GetAlbumShareStatus(albumId);
    }

    /**
     * Sends a SetInvite request whose method field is the operation, here either resend or delete.
     * A resend that succeeds toasts and redraws one row, while a delete reloads the whole list.
     */
    private void SetInviteApi(String invite_id, String operation, int adapterPosition) {
        UiHelper.startProgress(this, false);
        // Without a network the spinner is stopped again and the no-internet message is shown, so
        // no request goes out.
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetInvite");
            setAlbumRequest.setInvite_id(invite_id);
            setAlbumRequest.setMethod(operation);
            Call<GetInviteResponse> call = RetrofitService.getInstance(mActivity).
                    getApiInterface().getInviteApi(setAlbumRequest);
            call.enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(SharedWithActivity.this);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only HTTP 200 counts as success; any other code toasts only for resend, so a
                    // failed delete shows nothing.
                    if (response.code() == 200) {
                        if (operation.equalsIgnoreCase("resend")) {
                            UiHelper.toast("Your invite was resent");
                            // onItemRefresh redraws the row remembered from the previous call, not
                            // necessarily this position.
                            sharedWithAdapter.onItemRefresh(adapterPosition);
                        } else {
                            // After a delete the list is rebuilt from the server rather than
                            // edited locally, so rows and positions always match the server's
                            // view.
                            GetAlbumShareStatus(albumId);
                        }
                    } else {
                        if (operation.equalsIgnoreCase("resend")) {
                            UiHelper.toast("Your invite was not sent.Try Again");
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(SharedWithActivity.this);
                }
            });

        } else {
            UiHelper.stopProgress(SharedWithActivity.this);
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Removing a member is sent as a ShareAlbum request with one entry giving that member share
     * type NONE.
     */
    private void CallRemoveMember(String member_id) {
        invites = new ArrayList<>();
        Invite invite = new Invite();
        invite.setMember_id(member_id);
        invite.setShare_type("NONE");
        invites.add(invite);
        RemoveMemberApi(albumId, invites);
    }

    /**
     * Posts the share change for album id with the given member entries. On 200 it starts a
     * reload, posts EventBusAlbumRefresh so subscribers can refresh the album, and closes this
     * screen.
     */
    private void RemoveMemberApi(String id, List<Invite> invitesListNew) {
        UiHelper.startProgress(SharedWithActivity.this, false);
        if (CommonUtility.isNetworkAvailable(SharedWithActivity.this)) {
            SendEmailInvitationRequest sendEmailInvitationRequest = new SendEmailInvitationRequest();
            sendEmailInvitationRequest.setAction("ShareAlbum");
            sendEmailInvitationRequest.setId(id);
            sendEmailInvitationRequest.setMembers(invitesListNew);
            Call<SendInvitationResponse> call = RetrofitService.getInstance(SharedWithActivity.this).
                    getApiInterface().sendEmailInvitation(sendEmailInvitationRequest);
            call.enqueue(new Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, Response<SendInvitationResponse> response) {
                    UiHelper.stopProgress(SharedWithActivity.this);
                    if (response.code() == 200) {
                        GetAlbumShareStatus(albumId);
                        EventBus.getDefault().post(new EventBusAlbumRefresh());
                        // The screen finishes right after the reload is queued, so the user
                        // returns to the previous screen instead of seeing the new list here.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {
                    UiHelper.stopProgress(SharedWithActivity.this);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(SharedWithActivity.this);
        }
    }

    /**
     * First half of the load chain: fetches invites and members, builds one row each, then passes
     * the collected ids to GetUserMetadataApi. The spinner started here stays up until that second
     * call ends.
     */
    private void GetAlbumShareStatus(String id) {
        UiHelper.startProgress(SharedWithActivity.this, false);
        if (CommonUtility.isNetworkAvailable(SharedWithActivity.this)) {
            SendAlbumShareStatusRequeset sendAlbumShareStatusRequeset = new SendAlbumShareStatusRequeset();
            sendAlbumShareStatusRequeset.setAction("GetAlbumShareStatus");
            sendAlbumShareStatusRequeset.setId(id);
            Call<AlbumShareStatusData> call = RetrofitService.getInstance(SharedWithActivity.this).
                    getApiInterface().getAlbumShareStatus(sendAlbumShareStatusRequeset);
            call.enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // Fresh lists on each 200 response, so rows from an earlier load never
                        // carry over.
                        inviteAndMembersArrayList = new ArrayList<>();
                        sharedWithAdapter.clear();
                        membersIdList = new ArrayList<>();
                        if (sharedWithAdapter != null)
                            sharedWithAdapter.clear();
                        if (response.body() != null && response.body().getInvites() != null) {
                            invitesList = new ArrayList<>();
                            invitesList.addAll(response.body().getInvites());
                            // Invite rows come before member rows, each group in the order the
                            // server sent it.
                            for (AlbumShareStatusData.Invites invite : response.body().getInvites()) {
                                if (invite.getTo_member_id() != null) {
                                    membersIdList.add(invite.getTo_member_id());
                                } else {
                                    membersIdList.add(invite.getId());
                                }
                                InviteAndMembers inviteAndMembers = new InviteAndMembers();
                                // Email wins over phone for the shown name; an invite with neither
                                // gets no name here and relies on the metadata step.
                                if (invite.getTo_email() != null) {
                                    inviteAndMembers.setFull_name(invite.getTo_email());
                                } else if (invite.getTo_phone() != null) {
                                    // The class keeps only plus signs and digits, so "+1 (555)
                                    // 123-4567" becomes "+15551234567"; only phone invites get the
                                    // invite URL used for SMS resend.
                                    inviteAndMembers.setFull_name(invite.getTo_phone().replaceAll("[^\\+[0-9]]", ""));
                                    inviteAndMembers.setInviteUrl(invite.getInvite_url());
                                }
                                if (invite.getTo_member_id() != null) {
                                    inviteAndMembers.setToMemberId(invite.getTo_member_id());
                                }
                                inviteAndMembers.setId(invite.getId());
                                // The type decides the row's buttons in the adapter: Invite rows
                                // get resend, all others get remove.
                                inviteAndMembers.setType("Invite");
                                inviteAndMembersArrayList.add(inviteAndMembers);
                            }
                            Log.d(TAG, "Invites list size: " + response.body().getInvites().size());
                        }
                        if (response.body() != null && response.body().getMembers() != null) {
                            for (AlbumShareStatusData.MembersBean membersBean : response.body().getMembers()) {
                                InviteAndMembers inviteAndMembers = new InviteAndMembers();
                                // Members without a member_id get no row, since removal and
                                // avatars both need that id.
                                if (membersBean.getMember_id() != null) {
                                    inviteAndMembers.setId(membersBean.getMember_id());
                                    inviteAndMembers.setToMemberId(membersBean.getMember_id());
                                    inviteAndMembers.setType("Members");
                                    inviteAndMembersArrayList.add(inviteAndMembers);
                                }
                                membersIdList.add(membersBean.getMember_id());
                            }
                        }
                        // Rows are not shown yet; GetUserMetadataApi adds them to the adapter once
                        // names are known.
                        GetUserMetadataApi(membersIdList);
                        Log.d(TAG, "inviteAndMembersArrayList size: " + inviteAndMembersArrayList.size());
                    } else {
                        // Non-200 codes leave the adapter untouched, since clearing only happens
                        // in the 200 branch.
                        UiHelper.stopProgress(SharedWithActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {
                    UiHelper.stopProgress(SharedWithActivity.this);
                }
            });

        } else {
            UiHelper.stopProgress(SharedWithActivity.this);
            CommonUtility.showNoInternetMessage(SharedWithActivity.this);
        }
    }

    /**
     * Second half of the load chain: fetches public metadata for the collected ids, copies
     * non-null names and usernames onto rows whose toMemberId matches, then replaces the adapter
     * contents.
     */
    private void GetUserMetadataApi(ArrayList<String> membersIdList) {
        if (CommonUtility.isNetworkAvailable(SharedWithActivity.this)) {
            GetUserMetadataRequest getUserMetadataRequest = new GetUserMetadataRequest();
            getUserMetadataRequest.setAction("GetUserMetadata");
            getUserMetadataRequest.setIds(membersIdList);
            Call<PublicMemberResponse> call = RetrofitService.getInstance(this).getApiInterface().GetUserMetadataById(getUserMetadataRequest);
            call.enqueue(new Callback<PublicMemberResponse>() {
                @Override
                public void onResponse(Call<PublicMemberResponse> call, Response<PublicMemberResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        // An empty result skips the merge, but the rows are still shown with the
                        // names taken from the invite step.
                        if (response.body().getMembers().size() > 0) {
                            membersBeanList = new ArrayList<>();
                            membersBeanList.addAll(response.body().getMembers());
                            if (inviteAndMembersArrayList != null) {
                                for (InviteAndMembers invitesAndMembers : inviteAndMembersArrayList) {
                                    if (response.body().getMembers() != null) {
                                        for (PublicMemberResponse.MembersBean memberBean : response.body().getMembers()) {
                                            // Matching is by toMemberId, so an invite row without
                                            // one never matches and keeps its email or phone as
                                            // its name; a member id that appears in both an invite
                                            // and a member row renames both.
                                            if (memberBean.getId().equals(invitesAndMembers.getToMemberId())) {
                                                if (memberBean.getFull_name() != null) {
                                                    invitesAndMembers.setFull_name(memberBean.getFull_name());
                                                }
                                                if (memberBean.getUsername() != null) {
                                                    invitesAndMembers.setUsername(memberBean.getUsername());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        UiHelper.stopProgress(SharedWithActivity.this);
                        Log.d(TAG, "inviteAndMembersArrayList list size: " + inviteAndMembersArrayList.size());
                        // Clearing before addAll makes the adapter hold exactly this load's rows.
                        sharedWithAdapter.clear();
                        sharedWithAdapter.addAll(inviteAndMembersArrayList);

                    } else {
                        UiHelper.stopProgress(SharedWithActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<PublicMemberResponse> call, Throwable t) {
                    // The adapter was already cleared in GetAlbumShareStatus, so a failure here
                    // leaves the list empty until the next resume.
                    UiHelper.stopProgress(SharedWithActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(SharedWithActivity.this);
        }
    }
}
