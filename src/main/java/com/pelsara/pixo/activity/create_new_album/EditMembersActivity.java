/*
 * Shows the signed-in user's header and splits an album's members into two lists, viewers and
 * collaborators, then lets the user change the role of the selected members or remove them.
 * Loading is a chain of two network calls: GetUserMetadataApi fetches member records for a list of
 * ids, and on success GetAlbumShareStatus fetches each member's share type and fills both
 * adapters. The field permissionType records which list was tapped last, and the permission dialog
 * and removal read it to decide whose selection to send. A role change reloads the lists, a
 * removal posts an album refresh event and closes the screen, and an EventRefreshManagers event
 * rebuilds the id list from the share status and reloads.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.invite.GetUserMetadataRequest;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.explore_search.PublicMemberResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.model.invite.SendInvitationResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.ManagerAdapter;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditMembersActivity extends BaseActivity {
    /**
     * Set to 0 when an item in the viewer list (managerAdapter) is tapped and to 1 for the
     * collaborator list. It starts at 0, so the dialog and removal act on managerAdapter until a
     * collaborator is tapped.
     */
    int permissionType = 0;

    /**
     * Sets the view as content and shows the dialog before returning it, so the caller can still
     * restyle the window and attach listeners. showPermissionDialog depends on setContentView
     * having already given the view a parent.
     */
    public static BottomSheetDialog openBottomSheetDialog(Activity activity, View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        return bottomSheetDialog;
    }

    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.img_thumbnail)
    CircleImageView imgThumbnail;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.ll_permission)
    LinearLayout llPermission;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.rcv_collaborator)
    RecyclerView rcvCollaborator;
    @BindView(R.id.txt_viewer_type)
    TextView txtViewerType;
    @BindView(R.id.frm_bottom)
    FrameLayout frmBottom;
    @BindView(R.id.txt_remove)
    TextView txtRemove;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;
    @BindView(R.id.txt_empty_collaborator)
    TextView txtEmptyCollaborator;
    @BindView(R.id.ll_collaborator)
    LinearLayout llCollaborator;
    Context mContext;
    /**
     * managerAdapter lists members whose share type is anything other than COLLABORATOR.
     * collaboratorAdapter lists only COLLABORATOR members.
     */
    ManagerAdapter managerAdapter;
    ManagerAdapter collaboratorAdapter;
    /**
     * Reused after a successful role change to reload. GetAlbumStatus collects its ids into a
     * local list of the same name, so refresh events never update this field.
     */
    ArrayList<String> memberIds;
    /**
     * Member records from the last non-empty GetUserMetadata response. GetAlbumShareStatus matches
     * share status entries against this list.
     */
    ArrayList<PublicMemberResponse.MembersBean> membersBeanList;
    public static final String TYPE_PELSARA_LATEST = "PELSARA_LATEST";
    public static final String TYPE_PELSARA_ARCHIVE = "PELSARA_ARCHIVE";
    /**
     * Both lists are recreated on each successful share status response and then copied into the
     * adapters.
     */
    ArrayList<PublicMemberResponse.MembersBean> colloborateList;
    ArrayList<PublicMemberResponse.MembersBean> viewersList;
    CustomAlbumResponse.AlbumsBean album;
    /**
     * Pending role changes built by the dialog rows or by CallRemove. showPermissionDialog resets
     * it to null, so pressing Done without tapping a row sends nothing.
     */
    ArrayList<Invite> invites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member);
        ButterKnife.bind(this);
        mContext = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // album is required by the share-status calls, the add button and the permission dialog.
        // memberIds holds the member ids to load.
        album = getIntent().getParcelableExtra("album_data");
        memberIds = getIntent().getStringArrayListExtra("data");
        if (getSessionUser() != null) {
            User user = getSessionUser();
            txtTitle.setText(user.getFullName());
            txtName.setText(user.getUsername());
            // Reads the property whose key is "server_" followed by the value of the release_type
            // property. With a base B the avatar URL is B + "pws/action/GetAvatar/" + user id +
            // ".jpg". A missing base shows the placeholder directly, and Glide also shows it if
            // the load fails.
            String str_server = PropertyManager.getInstance().getProperty("server_" + PropertyManager.getInstance().getProperty("release_type"));
            String str_url = str_server == null ? null : str_server + "pws/action/GetAvatar/" + user.getId()+".jpg";
            if (str_url == null) {
                imgThumbnail.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(mContext).load(str_url).error(R.drawable.profile_dummy).into(imgThumbnail);
            }
        }
        // Tapping a viewer sets permissionType to 0 and passes the item to the collaborator
        // adapter's setRefresh. It then shows or hides the bottom bar from the viewer selection
        // alone.
        managerAdapter = new ManagerAdapter(mContext) {
            @Override
            protected void onMainClick(PublicMemberResponse.MembersBean item, int position) {
                super.onMainClick(item, position);
                permissionType = 0;
                collaboratorAdapter.setRefresh(item);
                setBottomView();

            }
        };

        rcv.setAdapter(managerAdapter);
        // Mirrors the viewer handler: sets permissionType to 1, passes the item to the viewer
        // adapter's setRefresh and sizes the bottom bar from the collaborator selection.
        collaboratorAdapter = new ManagerAdapter(mContext) {
            @Override
            protected void onMainClick(PublicMemberResponse.MembersBean item, int position) {
                super.onMainClick(item, position);
                permissionType = 1;
                managerAdapter.setRefresh(item);
                setBottomViewCollaborator();

            }
        };
        rcvCollaborator.setAdapter(collaboratorAdapter);
        // Without ids no request is made, so both lists stay empty and the empty labels keep their
        // layout state.
        if (memberIds != null && memberIds.size() > 0) {
            GetUserMetadataApi(memberIds);
        }
        // Quickview and PELSARA_LATEST albums hide the collaborator section and relabel the viewer
        // header. Every other type shows both sections.
        if (album != null) {
            if (album.getType().toLowerCase().equalsIgnoreCase("quickview")) {
                llCollaborator.setVisibility(View.GONE);
                txtViewerType.setText("quickview");
            } else if (album.getType().equalsIgnoreCase(TYPE_PELSARA_LATEST)) {
                llCollaborator.setVisibility(View.GONE);
                txtViewerType.setText("sender");
            } else {
                llCollaborator.setVisibility(View.VISIBLE);
                txtViewerType.setText("Viewer");
            }
        }
    }

    /**
     * First step of the load chain: posts a GetUserMetadata request with the ids. On HTTP 200 with
     * at least one member, it stores the records and asks for the album's share status, which
     * fills the adapters. Other status codes and network failures leave the lists as they were.
     * When offline it only shows the no-internet message.
     */
    private void GetUserMetadataApi(ArrayList<String> memberIds) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            GetUserMetadataRequest requestModel = new GetUserMetadataRequest();
            requestModel.setAction("GetUserMetadata");
            requestModel.setIds(memberIds);
            Call<PublicMemberResponse> call = RetrofitService.getInstance(this).getApiInterface().GetUserMetadataById(requestModel);
            call.enqueue(new Callback<PublicMemberResponse>() {
                @Override
                public void onResponse(Call<PublicMemberResponse> call, Response<PublicMemberResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only status 200 is handled, and the body is read as non-null in that branch.
                    if (response.code() == 200) {
                        if (response.body().getMembers().size() > 0) {
                            membersBeanList = new ArrayList<>();
                            membersBeanList.addAll(response.body().getMembers());
                            GetAlbumShareStatus(album.getId());
                        } else {
                            // An empty metadata result clears both adapters. The empty
                            // labels are then recomputed from what each adapter holds.
                            managerAdapter.clear();
                            collaboratorAdapter.clear();
                            setEmptyView();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PublicMemberResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Each empty label is visible only when its adapter exists and holds zero items. A null
     * adapter hides its label.
     */
    private void setEmptyView() {
        if (managerAdapter != null && managerAdapter.getmArrayList().size() == 0) {
            txtEmpty.setVisibility(View.VISIBLE);
        } else {
            txtEmpty.setVisibility(View.GONE);
        }
        if (collaboratorAdapter != null && collaboratorAdapter.getmArrayList().size() == 0) {
            txtEmptyCollaborator.setVisibility(View.VISIBLE);
        } else {
            txtEmptyCollaborator.setVisibility(View.GONE);
        }
    }

    /**
     * Both bottom-bar methods write the same frmBottom, so the bar reflects only the list tapped
     * last. For example, a viewer selection is hidden by a collaborator tap that leaves the
     * collaborator selection empty.
     */
    private void setBottomView() {
        if (managerAdapter !=null && managerAdapter.getSelectedSkills().size() > 0) {
            frmBottom.setVisibility(View.VISIBLE);
        } else {
            frmBottom.setVisibility(View.GONE);
        }
    }
    private void setBottomViewCollaborator() {
        if (collaboratorAdapter !=null && collaboratorAdapter.getSelectedSkills().size() > 0) {
            frmBottom.setVisibility(View.VISIBLE);
        } else {
            frmBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the role picker. The row matching the current list's role starts at full opacity and
     * the other row at half, so permissionType 0 highlights Viewer. A row tap rebuilds invites
     * from the selection of the list chosen by permissionType, and Done sends them.
     */
    private void showPermissionDialog() {
        View parentView = getLayoutInflater().inflate(R.layout.permission_bottom_sheet_dialog, null);
        BottomSheetDialog bottomSheetDialog = openBottomSheetDialog(this, parentView);
        // Both the dialog window and the sheet container around parentView are made transparent,
        // so only the inflated layout's own background is drawn.
        bottomSheetDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ((View) parentView.getParent()).setBackgroundColor(
                getResources().getColor(android.R.color.transparent));
        TextView txtCollaborator = parentView.findViewById(R.id.txt_collaborator);
        TextView txtAddNewContent = parentView.findViewById(R.id.txt_add_new_content);
        TextView txtViewer = parentView.findViewById(R.id.txt_viewer);
        TextView txtViewContent = parentView.findViewById(R.id.txt_view_content);
        LinearLayout llColla = parentView.findViewById(R.id.ll_colla);
        LinearLayout llViewer = parentView.findViewById(R.id.ll_viewer);
        Button btnDone = parentView.findViewById(R.id.btn_done);
        // Cleared on every open so a previous dialog's choice is never resent.
        invites = null;
        if (permissionType == 0) {
            txtViewer.setAlpha((float) 1.0);
            txtCollaborator.setAlpha((float) 0.5);
        } else {
            txtCollaborator.setAlpha((float) 1.0);
            txtViewer.setAlpha((float) 0.5);

        }
        // Each tap builds a fresh list, one COLLABORATOR invite per selected member id. For
        // example, two ids selected in the viewer list give two invites. Tapping a row again
        // replaces the list rather than appending, so the last tap wins.
        llColla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtCollaborator.setAlpha((float) 1.0);
                txtViewer.setAlpha((float) 0.5);
                invites = new ArrayList<>();
                if (permissionType == 0) {
                    for (int i = 0; i < managerAdapter.getSelectedSkills().size(); i++) {
                        Invite invite = new Invite();
                        invite.setMember_id(managerAdapter.getSelectedSkills().get(i));
                        invite.setShare_type("COLLABORATOR");
                        invites.add(invite);
                    }
                } else {
                    for (int i = 0; i < collaboratorAdapter.getSelectedSkills().size(); i++) {
                        Invite invite = new Invite();
                        invite.setMember_id(collaboratorAdapter.getSelectedSkills().get(i));
                        invite.setShare_type("COLLABORATOR");
                        invites.add(invite);
                    }

                }
            }
        });
        // Same as the collaborator row but with share type VIEWER. Tapping Collaborator and then
        // Viewer leaves only VIEWER invites.
        llViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtViewer.setAlpha((float) 1.0);
                txtCollaborator.setAlpha((float) 0.5);
                invites = new ArrayList<>();
                if (permissionType == 0) {
                    for (int i = 0; i < managerAdapter.getSelectedSkills().size(); i++) {
                        Invite invite = new Invite();
                        invite.setMember_id(managerAdapter.getSelectedSkills().get(i));
                        invite.setShare_type("VIEWER");
                        invites.add(invite);
                    }
                } else {
                    for (int i = 0; i < collaboratorAdapter.getSelectedSkills().size(); i++) {
                        Invite invite = new Invite();
                        invite.setMember_id(collaboratorAdapter.getSelectedSkills().get(i));
                        invite.setShare_type("VIEWER");
                        invites.add(invite);
                    }
                }

            }
        });
        // Done always dismisses the sheet, but sends only if a row was tapped after opening. A tap
        // with nothing selected produces an empty list, which is still sent.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                if (invites != null) {
                    setMemberTypeApi(album.getId(), invites);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It fetches the album's share status, collects every member id from
     * it and restarts the full load, so members added elsewhere appear without reopening the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefreshManagers managers) {
        GetAlbumStatus(album.getId());
    }

    /**
     * ButterKnife routes all four clicks here, dispatching on the clicked view's id.
     */
    @OnClick({R.id.btn_back_secondary, R.id.img_add, R.id.ll_permission, R.id.txt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.img_add:
                UiHelper.startInviteActivity(mContext, album.getId(), album, false);
                break;
            case R.id.ll_permission:
                showPermissionDialog();
                break;
            case R.id.txt_remove:
                CallRemove();
                break;
        }
    }

    /**
     * Builds one invite with share type NONE per selected id in the list named by permissionType.
     * For example, permissionType 1 with ids a and b yields two NONE invites for the collaborator
     * selection. The request is sent even when nothing is selected.
     */
    private void CallRemove() {
        invites = new ArrayList<>();
        ManagerAdapter selectedAdapter = permissionType == 0 ? managerAdapter : collaboratorAdapter;
        for (int i = 0; i < selectedAdapter.getSelectedSkills().size(); i++) {
            Invite invite = new Invite();
            invite.setMember_id(selectedAdapter.getSelectedSkills().get(i));
            invite.setShare_type("NONE");
            invites.add(invite);
        }
        RemoveMemberApi(album.getId(), invites);
    }

    /**
     * Uses the same ShareAlbum action as a role change; only the NONE share types differ. On 200
     * it posts EventBusAlbumRefresh and closes the screen. Other codes do nothing, and a network
     * failure shows a toast.
     */
    private void RemoveMemberApi(String id, List<Invite> remove) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendEmailInvitationRequest requestModel = new SendEmailInvitationRequest();
            requestModel.setAction("ShareAlbum");
            requestModel.setId(id);
            requestModel.setMembers(remove);
            Call<SendInvitationResponse> call = RetrofitService.getInstance(this).getApiInterface().sendEmailInvitation(requestModel);
            call.enqueue(new Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, Response<SendInvitationResponse> response) {
                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventBusAlbumRefresh());
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {
                    Toast.makeText(mContext, "Could not remove members", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Sends the chosen roles with the ShareAlbum action. On 200 it reloads from the intent's
     * memberIds, not from ids gathered by refresh events. Non-200 codes are ignored, and a network
     * failure shows a toast.
     */
    private void setMemberTypeApi(String id, List<Invite> invites) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendEmailInvitationRequest requestModel = new SendEmailInvitationRequest();
            requestModel.setAction("ShareAlbum");
            requestModel.setId(id);
            requestModel.setMembers(invites);
            Call<SendInvitationResponse> call = RetrofitService.getInstance(this).getApiInterface().sendEmailInvitation(requestModel);
            call.enqueue(new Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, Response<SendInvitationResponse> response) {
                    if (response.code() == 200) {
                        if (memberIds != null && memberIds.size() > 0) {
                            GetUserMetadataApi(memberIds);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {
                    Toast.makeText(mContext, "Could not change role", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Second step of the load chain: sorts the loaded members into collaborators and viewers by
     * their share status. Any type other than COLLABORATOR, compared case-insensitively, counts as
     * a viewer. A member with no status entry is left out of both lists. For example, members A, B
     * and C with statuses A COLLABORATOR and B VIEWER give collaborators [A] and viewers [B], and
     * C is not shown.
     */
    private void GetAlbumShareStatus(String id) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            SendAlbumShareStatusRequeset requestModel = new SendAlbumShareStatusRequeset();
            requestModel.setAction("GetAlbumShareStatus");
            requestModel.setId(id);
            Call<AlbumShareStatusData> call = RetrofitService.getInstance(mContext).getApiInterface().getAlbumShareStatus(requestModel);
            call.enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    if (response.code() == 200) {
                        colloborateList = new ArrayList<>();
                        viewersList = new ArrayList<>();
                        // If either the status list or the member list is empty, both lists stay
                        // empty and the adapters are cleared below.
                        if (response.body().getMembers() != null && response.body().getMembers().size() > 0 && membersBeanList != null && membersBeanList.size() > 0) {
                            // Share status entries are matched to the loaded members by member id
                            for (int i = 0; i < response.body().getMembers().size(); i++) {
                                for (int j = 0; j < membersBeanList.size(); j++) {
                                    if (response.body().getMembers().get(i).getMember_id().equalsIgnoreCase(membersBeanList.get(j).getId())) {
                                        if (response.body().getMembers().get(i).getShare_type().equalsIgnoreCase("COLLABORATOR")) {
                                            colloborateList.add(membersBeanList.get(j));
                                        } else {
                                            viewersList.add(membersBeanList.get(j));
                                        }
                                    }
                                }
                            }
                        }
                        // The adapters' contents are replaced, not merged, and the empty labels
                        // are then recomputed.
                        collaboratorAdapter.clear();
                        collaboratorAdapter.addAll(colloborateList);
                        managerAdapter.clear();
                        managerAdapter.addAll(viewersList);
                        setEmptyView();
                    }
                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Sends the same share status request as GetAlbumShareStatus but uses only the member ids, to
     * restart the chain at GetUserMetadataApi. An empty status list, any non-200 code or a network
     * failure leaves the lists unchanged.
     */
    private void GetAlbumStatus(String id) {
        if (CommonUtility.isNetworkAvailable(mContext)) {
            SendAlbumShareStatusRequeset requestModel = new SendAlbumShareStatusRequeset();
            requestModel.setAction("GetAlbumShareStatus");
            requestModel.setId(id);
            Call<AlbumShareStatusData> call = RetrofitService.getInstance(mContext).getApiInterface().getAlbumShareStatus(requestModel);
            call.enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (response.body().getMembers().size() > 0) {
                            // This local list shadows the memberIds field, which stays as it came
                            // from the intent.
                            ArrayList<String> memberIds = new ArrayList<>();

                            for (int i = 0; i < response.body().getMembers().size(); i++) {
                                memberIds.add(response.body().getMembers().get(i).getMember_id());
                            }
                            GetUserMetadataApi(memberIds);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }
}
