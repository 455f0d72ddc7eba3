/*
 * Shows the user's friends who can be invited to an album and sends the invites. Each start
 * fetches the album's share status, then the friend ids, then the friends' metadata, and fills the
 * list with friends who are not already album members; each request starts only from the previous
 * one's success callback. The search box filters the list, a select button toggles selection of
 * all rows, and the send button either invites the selection to the album or, when no album was
 * set, invites them as managers of the session frame. A confirmed long press removes a friend and
 * reruns the whole chain.
 */
package com.pelsara.pixo.activity.invite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.explore_discover.EventRefreshManagers;
import com.pelsara.pixo.activity.invite.contact.ContactsController;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.model.ManagerResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.MemberIdsResponse;
import com.pelsara.pixo.activity.model.invite.MembersData;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.InvitePixoHomeAdapter;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers set album_id, and optionally the album and the origin flag, before the fragment starts,
 * because onStart sends album_id straight into the share-status request.
 */
public class PixoInviteHomeFragment extends BaseFragment {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.txt_people_selected)
    TextView txtPeopleSelected;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_select)
    Button btnSelect;
    @BindView(R.id.friends_explanation)
    ImageView friendsExplanation;
    @BindView(R.id.btn_send_invite)
    Button btnSendInvite;
    /**
     * Null until the metadata request returns at least one member, so the handlers below check it
     * before use; every reload that reaches setData replaces it with a fresh adapter.
     */
    InvitePixoHomeAdapter invitePixoAdapter;
    String album_id;
    private boolean fromSharedWithActivity;
    Album album;
    /**
     * Members already on the album, filled from the share-status response; setData leaves them out
     * of the list. A later response with no members does not reset it.
     */
    List<AlbumShareStatusData.MembersBean> membersBeanList;
    ArrayList<Invite> invites;
    List<String> arrayListIds;
    /**
     * Exposed through getFriendsCount; stays 0 until a relationships response with code 200
     * arrives.
     */
    private int friendsCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pixo_invite_home, container, false);
        ButterKnife.bind(this, v);

        edtSearch.setHint("Search your friends list");
        // Filtering runs after each edit, and the cancel icon is shown only while the box holds
        // text.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text passes an empty filter to the adapter and hides the cancel icon.
                if (s.length() == 0) {
                    if (invitePixoAdapter != null) {
                        invitePixoAdapter.filter("");
                    }
                    imgCancel.setVisibility(View.GONE);

                } else {
                    // The text is lowercased before filtering, so typing "Ann" filters with "ann".
                    String typedString = edtSearch.getText().toString().toLowerCase();
                    if (invitePixoAdapter != null) {
                        invitePixoAdapter.filter(typedString);
                    }
                    imgCancel.setVisibility(View.VISIBLE);
                }

            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen refetches the whole request chain.
        initData();
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    private void initData(){
        // album_id must already be set through setAlbum_id; it becomes the id of the share-status
        // request.
        GetAlbumShareStatus(album_id);
    }


    /**
     * Second step of the load chain, reached only after the share-status response returns 200.
     */
    private void GetRelationshipsApi() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            final GeneralRequestDto requestModel = new GeneralRequestDto();
            requestModel.setAction("GetRelationships");

            RetrofitService.getInstance(mActivity).getApiInterface().GetRelationships(requestModel).enqueue(new Callback<MemberIdsResponse>() {
                @Override
                public void onResponse(Call<MemberIdsResponse> call, Response<MemberIdsResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only code 200 counts as success; any other code shows a server error dialog
                    // with empty callbacks and leaves the list as it was.
                    if (response.code() == 200) {
                        arrayListIds = new ArrayList<>();
                        // Ids are copied into a new list on each response, and friendsCount is
                        // their count, for example three ids give 3.
                        arrayListIds.addAll(response.body().getMemberIds());
                        friendsCount = response.body().getMemberIds().size();
                        // The host must be an InviteFromHomeActivity for this cast to succeed; a
                        // null activity means the fragment is detached, and the notification is
                        // skipped.
                        InviteFromHomeActivity activity = (InviteFromHomeActivity) getActivity();
                        if(activity != null) {
                            activity.checkFriends();
                        }
                        // With one friend the metadata still loads, but the select button is not
                        // made visible; two or more friends show it. With none, the metadata
                        // request is skipped, the explanation image appears and the select button
                        // is hidden.
                        if (friendsCount > 0){
                            getUserMetadataApi(arrayListIds);
                            txtTitle.setText(R.string.invite_has_friends_message);
                            if (friendsCount > 1) {
                                btnSelect.setVisibility(View.VISIBLE);
                            }
                        } else{
                            txtTitle.setText(R.string.invite_has_no_friends_message);
                            friendsExplanation.setVisibility(View.VISIBLE);
                            btnSelect.setVisibility(View.GONE);
                        }

                    }else {
                        CommonUtility.showAlertDialogue(mActivity, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }

                // A transport failure shows an error toast and leaves the screen as it was.
                @Override
                public void onFailure(Call<MemberIdsResponse> call, Throwable t) {
                    Log.e("CAll FAILURE", "GetRelationships failed", t);
                    UiHelper.toast("Error");
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    private void getUserMetadataApi(List<String> arrayListIds) {
        ContactsController controller = ContactsController.getInstance(mActivity);
        controller.setRefresh(true);
        // Only a non-error PixoInviteMemberData response holding Realm results reaches setData.
        controller.getUserMetadata(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (!response.isError()) {
                    if (response instanceof PixoInviteMemberData) {

                        // 257: members list response type
                        if (response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                            try {
                                RealmResults<MembersData> members = ((PixoInviteMemberData) response).getList();
                                // An empty result does not call setData, so the list keeps
                                // whatever adapter it already had.
                                if (members.size() > 0) {
                                    setData(members);
                                }
                            } catch (Exception e) {
                                // Any exception while reading the results is logged, and the list
                                // stays unchanged.
                                Log.e("CAll", "error handling albums response", e);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("CAll FAILURE", response.getMessage());
            }
        }, arrayListIds);
    }

    /**
     * Builds a new adapter on each call and fills its rows from getModelList, the detached Realm
     * copy of all members except the session user.
     */
    public void setData(RealmResults<MembersData> modelList) {
        invitePixoAdapter = new InvitePixoHomeAdapter(mActivity) {
            @Override
            protected void onMainClick(MembersData modelUserList, int position) {
                // The base class records the tap first; setBottomView then reads the updated
                // selection.
                super.onMainClick(modelUserList, position);
                setBottomView();
            }

            @Override
            protected void onLongClickCall(MembersData selectUser, int position) {
                super.onLongClickCall(selectUser, position);
                // Removal runs only after the user confirms the dialog; callRelationshipApi then
                // reloads the chain.
                UiHelper.showAlertDialog(mContext, "Are you sure you want to delete this person?", true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callRelationshipApi(selectUser.getId());
                            }
                        });
            }
        };
        rcv.setAdapter(invitePixoAdapter);


        // Rows whose id matches any member_id of the album are left out. For example, friends A, B
        // and C with album member B give rows A and C. With no album members, every friend is
        // listed.
        if (membersBeanList != null && membersBeanList.size() > 0) {
            ArrayList<MembersData> arrayList = new ArrayList();
            boolean isMember;
            for (MembersData member : getModelList()) {
                isMember=false;
                for (AlbumShareStatusData.MembersBean membersBean : membersBeanList) {
                    if (member.getId().equals(membersBean.getMember_id())) {
                        isMember=true;
                    }
                }
                if(!isMember){
                    arrayList.add(member);
                }

            }
            invitePixoAdapter.clear();
            invitePixoAdapter.addAllNew(arrayList);
        } else {
            invitePixoAdapter.clear();
            invitePixoAdapter.addAllNew(getModelList());
        }

    }

    /**
     * Keeps the send button in step with the selection count: 3 selected gives "INVITE 3 PEOPLE",
     * 1 gives "INVITE 1 PERSON", and 0 hides the button.
     */
    private void setBottomView() {
        if (invitePixoAdapter != null && invitePixoAdapter.getSelectedSkills().size() > 0) {
            btnSendInvite.setVisibility(View.VISIBLE);
            if (invitePixoAdapter != null) {
                if (invitePixoAdapter.getSelectedSkills().size() > 1) {
                    btnSendInvite.setText("INVITE " + invitePixoAdapter.getSelectedSkills().size() + " PEOPLE");
                } else {
                    btnSendInvite.setText("INVITE " + invitePixoAdapter.getSelectedSkills().size() + " PERSON");
                }
                // If the label reads SELECT NONE but fewer rows are selected than the adapter
                // holds, say 2 of 5, the label returns to SELECT ALL and the adapter's current
                // state is set to an empty string.
                if (btnSelect.getText().toString().equalsIgnoreCase("SELECT NONE")) {
                    if(invitePixoAdapter.getSelectedSkills().size() < invitePixoAdapter.getItemCount()) {
                        btnSelect.setText("SELECT ALL");
                        invitePixoAdapter.setCurrentState("");
                    }
                }
            }
        } else {
            btnSendInvite.setVisibility(View.GONE);
        }
    }

    public ArrayList<MembersData> getModelList() {
        // Queries on the calling thread, excludes the session user's id, and returns unmanaged
        // copies so the rows stay usable after the Realm changes.
        Realm realm = RealmManager.getRealm();
        final RealmResults<MembersData> realmMembers = realm.where(MembersData.class).notEqualTo("id", BaseActivity.getSessionUser().getId()).findAll();
        List<MembersData> inMemoryObjects = new ArrayList<>();
        // Don't forget to copy objects from Realm if you want to send them to another thread.
        inMemoryObjects.addAll(realm.copyFromRealm(realmMembers));
        return new ArrayList<>(inMemoryObjects);
    }

    /**
     * First step of the load chain. On 200 it stores the album's members and then calls the
     * relationships request even when the album has none. A 403 opens the login screen, and any
     * other code ends the chain with no message.
     */
    private void GetAlbumShareStatus(String album_id) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            final SendAlbumShareStatusRequeset requeset = new SendAlbumShareStatusRequeset();
            requeset.setAction("GetAlbumShareStatus");
            requeset.setId(album_id);

            RetrofitService.getInstance(mActivity).getApiInterface().getAlbumShareStatus(requeset).enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (response.body().getInvites() != null && response.body().getMembers().size() > 0) {
                            membersBeanList = new ArrayList<>();
                            membersBeanList = response.body().getMembers();
                        }
                        GetRelationshipsApi();
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(mActivity, false);
                    }

                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {
                    Log.e("CAll FAILURE", "GetAlbumShareStatus failed", t);
                    UiHelper.toast("Error");
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }


    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    /**
     * When album stays null, the send button invites the selection as managers of the session
     * frame rather than to an album.
     */
    public void setAlbumData(Album album) {
        this.album = album;
    }

    /**
     * Passed unchanged into sendInvite.
     */
    public void setFromSharedWithActivity(boolean fromSharedWithActivity) {
        this.fromSharedWithActivity = fromSharedWithActivity;
    }

    @OnClick({R.id.btn_send_invite,
            R.id.btn_select, R.id.img_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select:
                if (invitePixoAdapter != null) {
                    // selectAll is called for both labels; the only difference between the two
                    // presses here is the label flip.
                    if (btnSelect.getText().toString().equalsIgnoreCase("SELECT ALL")) {
                        btnSelect.setText("SELECT NONE");
                    } else {
                        btnSelect.setText("SELECT ALL");
                    }
                    invitePixoAdapter.selectAll();
                    // Refreshes the send button for the new selection count.
                    setBottomView();
                }
                break;
            case R.id.btn_send_invite:
                if (invitePixoAdapter != null && invitePixoAdapter.getSelectedSkills().size() > 0) {
                    if (album != null) {

                        // A fresh invite list is built on each press, with one invite per selected
                        // id.
                        invites = new ArrayList<>();
                        for (int i = 0; i < invitePixoAdapter.getSelectedSkills().size(); i++) {
                            Invite invite = new Invite();
                            invite.setMember_id(invitePixoAdapter.getSelectedSkills().get(i));
                            // PELSARA_LATEST albums share with type "sender". Every other album type
                            // uses "VIEWER".
                            if (album.getType().equalsIgnoreCase("PELSARA_LATEST")) {
                                invite.setShare_type("sender");
                            } else {
                                invite.setShare_type("VIEWER");
                            }
                            invites.add(invite);
                        }
                        // All invites go out in a single sendInvite call, together with the
                        // album's id and type and the origin flag.
                        sendInvite(album.getId(), invites, false, album.getType(), fromSharedWithActivity);
                        Log.e("CAll","from edit");
                    } else {
                        InviteManagerApi();
                    }
                }
                break;
            case R.id.img_cancel:
                // Clearing the text triggers afterTextChanged, which passes an empty filter and
                // hides this icon.
                edtSearch.setText("");
                break;
        }
    }


    /**
     * Used when no album was set. It sends the ids of the selected friends in one SetFrameManager
     * invite request for the session frame.
     */
    private void InviteManagerApi() {

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            ArrayList<String> friendList = new ArrayList<>();
            // Ids come from getSelectedItem, whereas the album path reads
            // getSelectedSkills.
            for (int i = 0; i < invitePixoAdapter.getSelectedItem().size(); i++) {
                friendList.add(invitePixoAdapter.getSelectedItem().get(i).getId());
            }
            ManagerRequest request = new ManagerRequest();
            request.setAction("SetFrameManager");
            request.setMethod("invite");
            request.setFrame_id(BaseActivity.getSessionFrame().getId());
            request.setMember_ids(friendList);
            RetrofitService.getInstance(mActivity).getApiInterface().setManager(request).enqueue(new Callback<ManagerResponse>() {
                @Override
                public void onResponse(Call<ManagerResponse> call, Response<ManagerResponse> response) {
                    // On 200 the activity finishes first, and then the app event, the toast and
                    // the refresh event follow. The toast is plural for more than one selection,
                    // for example 2 gives "Invites have been sent". Other codes do nothing.
                    if (response.code() == 200) {

                        mActivity.finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteType", "album");
                        bundle.putString("inviteMethod", "friend");
                        addAppEvent("PixoAppEventInvite", bundle);
                        if (invitePixoAdapter.getSelectedItem().size() > 1) {
                            toast("Invites have been sent");
                        } else {
                            toast("Invite has been sent");
                        }
                        // Subscribers to EventRefreshManagers on the default bus receive the
                        // selected ids and members.
                        EventBus.getDefault().post(new EventRefreshManagers(invitePixoAdapter.getSelectedSkills(),invitePixoAdapter.getSelectedMember()));

                    }
                }

                @Override
                public void onFailure(Call<ManagerResponse> call, Throwable t) {
                    Log.e("CAll FAILURE", "SetFrameManager failed", t);
                    UiHelper.toast("Error");
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Removes the relationship with memberId. A 200 reruns initData so the list reloads without
     * that friend, and any other code shows an error toast. Without a network, nothing is sent and
     * no message is shown.
     */
    private void callRelationshipApi(String memberId) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SetAlbumRequest requeset = new SetAlbumRequest();
            requeset.setAction("RemoveRelationship");
            requeset.setFriend_member_id(memberId);

            RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(requeset).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        initData();
                    } else {
                        UiHelper.toast("Error");
                    }


                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    Log.e("CAll FAILURE", "RemoveRelationship failed", t);
                    UiHelper.toast("Error");
                }
            });

        }

    }


}
