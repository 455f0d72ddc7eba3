/*
 * Lists the friends of the signed-in user who can be added to an album or to the frame's managers,
 * and sends the chosen ones to the server. Each onStart runs a chain of calls. The album's share
 * status is fetched and its members are kept in membersBeanList, then the relationship ids are
 * fetched, then member metadata is loaded through ContactsController. Finally setData builds the
 * list adapter from Realm, leaving out people already in the album. Selection and search go
 * through the adapter, and txt_add picks one of three send paths from albumType and album_id.
 * album_id is read at onStart, so setAlbum_id has to come first to take effect.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.model.invite.SendInvitationResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.InvitePixoDbAdapter;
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

public class PixoInviteFragment extends BaseFragment {
    /**
     * Filled only on the albumType path of onViewClicked; InviteManagerApi builds its own local
     * list of the same name instead.
     */
    ArrayList<Invite> invites;
    /**
     * Member ids from the last GetRelationships reply, replaced as a whole on each 200 response.
     */
    List<String> arrayListIds;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.txt_people_selected)
    TextView txtPeopleSelected;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.friends_explanation)
    ImageView friendsExplanation;
    @BindView(R.id.btn_select)
    Button btnSelect;
    /**
     * Null until setData runs, and null again when the friend count drops to zero; the search
     * watcher, setBottomView and the txt_add handler check for null before using it.
     */
    InvitePixoDbAdapter invitePixoAdapter;
    /**
     * Size of the last relationship id list, exposed through getFriendsCount(); it stays 0 until
     * the first GetRelationships reply.
     */
    private int friendsCount = 0;
    /**
     * Album members from GetAlbumShareStatus, which setData uses to hide people already in the
     * album. It is replaced only when the reply has non-null invites and a non-empty member list,
     * so otherwise it keeps its earlier value, null at first.
     */
    List<AlbumShareStatusData.MembersBean> membersBeanList;
    String album_id;
    /**
     * When null, txt_add uses the manager or share path; any value sends it down the edit-member
     * path, with the share type chosen from this value.
     */
    private String albumType;
    private boolean fromSharedWithActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixo_invite, container, false);
        ButterKnife.bind(this, view);
        // Filtering runs after each edit. An empty box resets the adapter filter and hides the
        // clear icon, and any other text is lowercased before filtering, so typing Ann and ann
        // gives the same query.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    if (invitePixoAdapter != null) {
                        invitePixoAdapter.filter("");
                    }
                    imgCancel.setVisibility(View.GONE);
                } else {
                    String query = edtSearch.getText().toString().toLowerCase();
                    if (invitePixoAdapter != null)
                        invitePixoAdapter.filter(query);
                    imgCancel.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment fetches the share status and friends
        // again and rebuilds the list.
        initData();
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    /**
     * Entry point of the load chain; callRelationshipApi also calls it again after a relationship
     * is removed.
     */
    private void initData() {
        GetAlbumShareStatus(album_id);
    }

    private void GetRelationshipsApi() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            final GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetRelationships");
            Call<MemberIdsResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().GetRelationships(generalRequestDto);
            call.enqueue(new Callback<MemberIdsResponse>() {
                @Override
                public void onResponse(Call<MemberIdsResponse> call, Response<MemberIdsResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only 200 fills the list. 403 sends the user to login, and any other code
                    // shows a server error dialog whose buttons do nothing.
                    if (response.code() == 200) {
                        arrayListIds = new ArrayList<>();
                        arrayListIds.addAll(response.body().getMemberIds());
                        // Counted before branching. For example, 3 ids give friendsCount 3, start
                        // the metadata load and show the select button, while exactly 1 id starts
                        // the load but leaves the button as it was.
                        friendsCount = response.body().getMemberIds().size();
                        // getActivity() returns null once the fragment is detached, which the
                        // check below covers before checkFriends() is called.
                        InviteActivity inviteActivity = (InviteActivity) getActivity();
                        if (inviteActivity != null) {
                            inviteActivity.checkFriends();
                        }
                        if (friendsCount > 0) {
                            // The ids go to ContactsController, and the list itself is filled
                            // later from its callback through setData.
                            getUserMetadataApi(arrayListIds);
                            txtTitle.setText(R.string.invite_has_friends_message);
                            if (friendsCount > 1)
                                btnSelect.setVisibility(View.VISIBLE);

                        } else {
                            txtTitle.setText(R.string.invite_has_no_friends_message);
                            // The old adapter still holds the removed friend for search, so it
                            // is dropped rather than only cleared.
                            invitePixoAdapter = null;
                            rcv.setAdapter(null);
                            friendsExplanation.setVisibility(View.VISIBLE);
                            btnSelect.setVisibility(View.GONE);
                        }

                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(mActivity, false);
                    } else {

                        CommonUtility.showAlertDialogue(mActivity,
                                getString(R.string.server_error),
                                "Ok", new AlertDialogueCallBack() {

                                    @Override
                                    public void onSubmit() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                    }
                }

                // A network failure shows the no-internet message here, with no retry. Some of the
                // other calls below do the same.
                @Override
                public void onFailure(Call<MemberIdsResponse> call, Throwable t) {
                    CommonUtility.showNoInternetMessage(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    private void getUserMetadataApi(List<String> arrayList) {
        // ContactsController is shared through getInstance, and setRefresh(true) is set on that
        // shared instance before each metadata request for the given ids.
        ContactsController contactsController = ContactsController.getInstance(mActivity);
        contactsController.setRefresh(true);
        contactsController.getUserMetadata(new com.pelsara.pixo.callback.Callback() {

            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // Errors, and any response that is not PixoInviteMemberData carrying realm
                // results, are dropped with no feedback; an empty result also leaves the current
                // list untouched.
                if (!response.isError()) {

                    if (response instanceof PixoInviteMemberData && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                        try {
                            PixoInviteMemberData memberData = (PixoInviteMemberData) response;
                            //  reference the collection of members associated with the response
                            final RealmResults<MembersData> list = memberData.getList();
                            if (list.size() > 0) {
                                setData(list);
                            }

                        } catch (Exception e) {
                            // An exception while reading the results is only logged, so the list
                            // on screen stays as it was.
                            Log.e("CAll", "error handling albums response", e);
                        }

                    }
                }

            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                // A failed metadata load is only logged, and the list stays as it was.
                Log.e("CAll FAILURE", response.getMessage());
            }
        }, arrayList);
    }

    /**
     * Builds a new adapter on each call and installs it before filling it, so the RecyclerView
     * shows the newest one. The rows come from getModelList(), which reads all stored members from
     * Realm; results only has to be non-empty for getUserMetadataApi to call this.
     */
    public void setData(RealmResults<MembersData> results) {
        invitePixoAdapter = new InvitePixoDbAdapter(this.mActivity) {

            @Override
            protected void onMainClick(MembersData selectUser, int POS) {

                // The adapter handles the selection first, then the bottom bar is refreshed from
                // the new selection count.
                super.onMainClick(selectUser, POS);
                setBottomView();

            }

            @Override
            protected void onLongClickCall(final MembersData selectUser, final int POS) {
                super.onLongClickCall(selectUser, POS);

                // A long press asks for confirmation and then removes the relationship; on success
                // initData() reloads the whole chain.
                UiHelper.showAlertDialog(mContext, "Are you sure you want to delete this person?", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callRelationshipApi(selectUser.getId());
                    }
                });

            }
        };
        rcv.setAdapter(invitePixoAdapter);

        // When album members are known, a nested scan keeps each stored member whose id matches no
        // album member. For example, stored A, B and C with album member B give A and C. The cost
        // grows with stored members times album members.
        if (membersBeanList != null && membersBeanList.size() > 0) {

            // keep only members who are not already in the album
            ArrayList<MembersData> nonMembers = new ArrayList<>();
            for (MembersData memberBean : getModelList()) {
                boolean isMemberFound = false;
                for (AlbumShareStatusData.MembersBean albumMember : membersBeanList) {
                    if (memberBean.getId().equals(albumMember.getMember_id())) {
                        isMemberFound = true;
                        break;
                    }
                }
                if (!isMemberFound) {
                    nonMembers.add(memberBean);
                }
            }

            invitePixoAdapter.clear();
            invitePixoAdapter.addAllNew(nonMembers);

        } else {

            // Without album members, every stored member except the session user is listed.
            invitePixoAdapter.clear();
            invitePixoAdapter.addAllNew(getModelList());
        }
    }

    private void setBottomView() {
        // The bar is visible only while something is selected, and the noun follows the count: 1
        // gives 1 person selected, 2 gives 2 people selected, and 0 hides the bar.
        if (invitePixoAdapter != null && invitePixoAdapter.getSelectedSkills().size() > 0) {
            frmSelected.setVisibility(View.VISIBLE);
            if (invitePixoAdapter != null && invitePixoAdapter.getSelectedSkills().size() > 1) {
                txtPeopleSelected.setText(invitePixoAdapter.getSelectedSkills().size() + " people selected");
            } else {
                txtPeopleSelected.setText(invitePixoAdapter.getSelectedSkills().size() + " person selected");
            }
        } else {
            frmSelected.setVisibility(View.GONE);
        }
    }

    public ArrayList<MembersData> getModelList() {
        Realm realmObj = RealmManager.getRealm();
        // Leaves out the session user by id, so getSessionUser() must return a user when this
        // runs.
        RealmResults<MembersData> results = realmObj.where(MembersData.class).notEqualTo("id", BaseActivity.getSessionUser().getId()).findAll();
        ArrayList<MembersData> list = new ArrayList<>();
        // copyFromRealm returns unmanaged copies, so the returned list does not follow later
        // changes in Realm.
        list.addAll(realmObj.copyFromRealm(results));
        return list;
    }

    //GetAlbumShareStatus
    private void GetAlbumShareStatus(String albumId) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SendAlbumShareStatusRequeset shareAlbumRequest = new SendAlbumShareStatusRequeset();
            shareAlbumRequest.setAction("GetAlbumShareStatus");
            shareAlbumRequest.setId(albumId);

            Call<AlbumShareStatusData> call = RetrofitService.getInstance(mActivity).getApiInterface().getAlbumShareStatus(shareAlbumRequest);
            call.enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {

                        // Members are taken only when the reply has invites, has members, and the
                        // member list is non-empty.
                        if (response.body().getInvites() != null && response.body().getMembers() != null && response.body().getMembers().size() > 0) {
                            membersBeanList = new ArrayList<>();
                            membersBeanList = response.body().getMembers();
                        }

                        // Relationships are fetched only after a 200 here, so setData sees this
                        // call's album members. 403 goes to login, and other codes stop the chain
                        // with no message.
                        GetRelationshipsApi();
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(mActivity, false);
                    }
                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {
                    CommonUtility.showNoInternetMessage(mActivity);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }


    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public void setFromSharedWithActivity(boolean fromSharedWithActivity) {
        this.fromSharedWithActivity = fromSharedWithActivity;
    }

    /**
     * Shares the selected members into album_id. The share type is "sender" when albumType equals
     * "PELSARA_LATEST" ignoring case. Otherwise, including when albumType is null, it is "VIEWER".
     */
    private void InviteManagerApi() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            ArrayList<Invite> invites = new ArrayList<>();
            // One Invite per selected id, in the order getSelectedSkills() returns them.
            for (int i = 0; i < invitePixoAdapter.getSelectedSkills().size(); i++) {
                Invite invite = new Invite();
                invite.setMember_id(invitePixoAdapter.getSelectedSkills().get(i));
                if (albumType != null)
                    if (albumType.equalsIgnoreCase("PELSARA_LATEST")) {
                        invite.setShare_type("sender");
                    } else
                        invite.setShare_type("VIEWER");
                else
                    invite.setShare_type("VIEWER");
                invites.add(invite);
            }
            SendEmailInvitationRequest shareAlbumRequest = new SendEmailInvitationRequest();
            shareAlbumRequest.setAction("ShareAlbum");
            // Sent against album_id, the same id used for the share status request.
            shareAlbumRequest.setId(album_id);
            shareAlbumRequest.setMembers(invites);
            Call<SendInvitationResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().sendEmailInvitation(shareAlbumRequest);
            call.enqueue(new Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, Response<SendInvitationResponse> response) {
                    // Non-200 replies are ignored. On 200 an app event is logged, the activity is
                    // finished, a toast is shown (singular or plural by selection count), and
                    // EventRefreshManagers carries the selected ids and members to subscribers.
                    if (response.code() == 200) {
                        Bundle params = new Bundle();
                        params.putString("inviteType", "tv");
                        params.putString("inviteMethod", "friend");
                        addAppEvent("PixoAppEventInvite", params);
                        // finish() comes before the toast and the EventBus post, which still read
                        // the adapter this fragment holds.
                        mActivity.finish();
                        if (invitePixoAdapter.getSelectedSkills().size() > 1) {
                            toast("Invites have been sent");
                        } else {
                            toast("Invite has been sent");
                        }

                        EventBus.getDefault().post(new EventRefreshManagers(invitePixoAdapter.getSelectedSkills(), invitePixoAdapter.getSelectedMember()));

                    }

                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {
                    CommonUtility.showNoInternetMessage(mActivity);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    @OnClick({R.id.img_cancel, R.id.txt_add})
    public void onViewClicked(View view) {
        // img_cancel only clears the text; the watcher then resets the filter and hides the icon
        // itself.
        switch (view.getId()) {
            case R.id.img_cancel:
                edtSearch.setText("");
                break;
            case R.id.txt_add:
                // Nothing is sent while there is no adapter or nothing is selected.
                if (invitePixoAdapter != null && invitePixoAdapter.getSelectedSkills().size() > 0) {
                    // There are three paths. A set albumType re-shares into album_id with a share
                    // type taken from albumType. Otherwise album_id equal to managers, in any
                    // case, invites to the session frame's managers, and any other id is shared
                    // through InviteManagerApi.
                    if (albumType != null) {
                        this.invites = new ArrayList<>();
                        for (int i = 0; i < invitePixoAdapter.getSelectedSkills().size(); i++) {
                            Invite invite = new Invite();
                            invite.setMember_id(invitePixoAdapter.getSelectedSkills().get(i));
                            // PELSARA_LATEST in any letter case gives sender and anything else
                            // gives VIEWER; albumType is known to be non-null here.
                            if (albumType.equalsIgnoreCase("PELSARA_LATEST")) {
                                invite.setShare_type("sender");
                            } else
                                invite.setShare_type("VIEWER");
                            invites.add(invite);
                        }
                        InviteEditMemberApi(album_id, invites);
                        Log.e("CAll", "from edit");
                    } else {
                        // album_id must already be set, since equalsIgnoreCase is called on it.
                        if (album_id.equalsIgnoreCase("managers")) {
                            InviteManagerFromSettingApi();
                        } else {
                            InviteManagerApi();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the prepared invites as a ShareAlbum request. On 200 it posts EventRefreshManagers
     * before finishing the activity, the reverse of the order the other send paths use, and logs
     * no app event.
     */
    private void InviteEditMemberApi(String album_id, List<Invite> invites) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SendEmailInvitationRequest shareAlbumRequest = new SendEmailInvitationRequest();
            shareAlbumRequest.setAction("ShareAlbum");
            shareAlbumRequest.setId(album_id);
            shareAlbumRequest.setMembers(invites);
            Call<SendInvitationResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().sendEmailInvitation(shareAlbumRequest);
            call.enqueue(new Callback<SendInvitationResponse>() {
                @Override
                public void onResponse(Call<SendInvitationResponse> call, Response<SendInvitationResponse> response) {
                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventRefreshManagers(invitePixoAdapter.getSelectedSkills(), invitePixoAdapter.getSelectedMember()));
                        mActivity.finish();
                        if (invitePixoAdapter.getSelectedSkills().size() > 1) {
                            toast("Invites have been sent");
                        } else {
                            toast("Invite has been sent");
                        }
                    }

                }

                @Override
                public void onFailure(Call<SendInvitationResponse> call, Throwable t) {

                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Invites the selected ids as managers of the session frame with SetFrameManager and method
     * invite; album_id is not part of this request. The success handling matches InviteManagerApi.
     */
    private void InviteManagerFromSettingApi() {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            ManagerRequest managerRequest = new ManagerRequest();
            managerRequest.setAction("SetFrameManager");
            managerRequest.setMethod("invite");
            managerRequest.setMember_ids(invitePixoAdapter.getSelectedSkills());
            // getSessionFrame() must return a frame here, since its id is read directly.
            managerRequest.setFrame_id(BaseActivity.getSessionFrame().getId());
            Log.e("REQUEST=", managerRequest.toString());
            Call<ManagerResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().setManager(managerRequest);
            call.enqueue(new Callback<ManagerResponse>() {
                @Override
                public void onResponse(Call<ManagerResponse> call, Response<ManagerResponse> response) {
                    if (response.code() == 200) {
                        Bundle params = new Bundle();
                        params.putString("inviteType", "tv");
                        params.putString("inviteMethod", "friend");
                        addAppEvent("PixoAppEventInvite", params);
                        mActivity.finish();
                        if (invitePixoAdapter.getSelectedSkills().size() > 1) {
                            toast("Invites have been sent");
                        } else {
                            toast("Invite has been sent");
                        }

                        EventBus.getDefault().post(new EventRefreshManagers(invitePixoAdapter.getSelectedSkills(), invitePixoAdapter.getSelectedMember()));

                    }

                }

                @Override
                public void onFailure(Call<ManagerResponse> call, Throwable t) {

                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Removes one friend relationship through the SetAlbum endpoint with action
     * RemoveRelationship. A 200 reruns the load chain through initData(), and any other code shows
     * an Error toast.
     */
    private void callRelationshipApi(String member_id) {
        // This call shows no offline message when the network is unavailable, unlike the other
        // calls in this fragment.
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("RemoveRelationship");
            setAlbumRequest.setFriend_member_id(member_id);
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest);
            call.enqueue(new Callback<SetAlbumResponse>() {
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

                }
            });

        }
    }
}
