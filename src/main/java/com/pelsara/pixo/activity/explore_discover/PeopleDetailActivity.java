/*
 * Shows one publisher's profile, taken from the launching intent's "data" extra: name, avatar,
 * follower and following counts, their channels, and a follow toggle. onCreate binds the views and
 * installs the adapter. Only when the extra is present does it send three independent asynchronous
 * requests, whose callbacks fill the channel list, the counts and the follow label. The follow
 * state lives in followingIds: the GetFollowing answer fills it, callUpdateFollowApi edits it
 * after each successful change, and the click handler reads it to choose between "add" and
 * "delete". Without network, each request only shows the no-internet message.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.invite.GetUserMetadataRequest;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.explore_search.FollowingIdResponse;
import com.pelsara.pixo.activity.model.explore_search.PublicMemberResponse;
import com.pelsara.pixo.activity.model.explore_search.PublishersData;
import com.pelsara.pixo.activity.model.explore_search.UpdateFolllowUnFollowRequest;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.PeopleDetailAdapter;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleDetailActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.txt_followers)
    TextView txtFollowers;
    @BindView(R.id.txt_following)
    TextView txtFollowing;
    @BindView(R.id.txt_follow_unfollow)
    TextView txtFollowUnfollow;

    /**
     * The publisher parcelled by the caller. When the extra is absent it is null, no request is
     * sent and the screen keeps only its layout defaults.
     */
    PublishersData data;
    PeopleDetailAdapter peopleDetailAdapter;
    /**
     * Ids the current user follows, as returned by GetFollowing. Both the label and the method
     * sent on a tap come from testing whether data.getId() is in this list.
     */
    ArrayList<String> followingIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_detail);
        // Must follow setContentView so the annotated fields find their views before txtTitle, rcv
        // and the others are used below.
        ButterKnife.bind(this);
        data = getIntent().getParcelableExtra("data");

        peopleDetailAdapter = new PeopleDetailAdapter(mActivity);
        rcv.setAdapter(peopleDetailAdapter);
        // The list does not pass nested-scroll events to its parent.
        rcv.setNestedScrollingEnabled(false);
        if (data != null) {
            txtTitle.setText(data.getUsername());
            // The avatar is loaded only when the URL passes isValid; otherwise the layout's own
            // image stays.
            if (CommonUtility.isValid(data.getUserimage())) {
                Glide.with(mActivity).load(data.getUserimage()).into(userImage);
            }
            // The three requests are sent in this order, but their answers can arrive in any
            // order. Each one writes its own views.
            callgetChannelApi();
            callGetFollowingApi();
            GetUserMetadataApi(data.getId());
        }

    }

    /**
     * Asks GetUserMetadata for member_id and shows the first returned member's counts. An empty
     * member list, a non-200 answer or a failure leaves the counts as the layout set them.
     */
    private void GetUserMetadataApi(String member_id) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            GetUserMetadataRequest getUserMetadataRequest = new GetUserMetadataRequest();
            getUserMetadataRequest.setAction("GetUserMetadata");
            getUserMetadataRequest.setId(member_id);
            RetrofitService.getInstance(mActivity).getApiInterface()
                    .GetUserMetadataById(getUserMetadataRequest).enqueue(new Callback<PublicMemberResponse>() {
                @Override
                public void onResponse(Call<PublicMemberResponse> call, Response<PublicMemberResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (response.body().getMembers().size() > 0) {
                            // Prefixing "" builds a String, so a numeric count is shown as text
                            // instead of reaching setText(int), which would treat it as a resource
                            // id.
                            txtFollowers.setText("" + response.body().getMembers().get(0).getFollower_count());
                            txtFollowing.setText("" + response.body().getMembers().get(0).getFollowing_count());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PublicMemberResponse> call, Throwable t) {

                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Requests the channels owned by data's id and replaces the adapter's contents. A 200 answer
     * with no channels empties the list. A non-200 answer or a failure keeps whatever was already
     * shown.
     */
    private void callgetChannelApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetChannels");
            getAlbumRequest.setOwner_id(data.getId());
            RetrofitService.getInstance(this).getApiInterface().getJustAdd(getAlbumRequest).enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {
                    if (response.code() == 200) {
                        if (response.body().getChannels().size() > 0) {
                            peopleDetailAdapter.clear();
                            peopleDetailAdapter.addAll((ArrayList) response.body().getChannels());
                        } else {
                            peopleDetailAdapter.clear();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The request carries only the action, no member id. followingIds stays null until the first 200
     * answer, and the click handler relies on that null to ignore taps.
     */
    private void callGetFollowingApi() {
        if (CommonUtility.isNetworkAvailable(this)) {

            GeneralRequestDto request = new GeneralRequestDto();
            request.setAction("GetFollowing");

            RetrofitService.getInstance(this).getApiInterface().getFollowing(request).enqueue(new Callback<FollowingIdResponse>() {
                @Override
                public void onResponse(Call<FollowingIdResponse> call, Response<FollowingIdResponse> response) {
                    System.out.println("response====>" + response.body());
                    if (response.code() == 200) {
                        // Each 200 answer builds a fresh list that replaces any earlier one, and
                        // this also ends the null state in which taps on the label are ignored.
                        followingIds = new ArrayList<>();
                        if (response.body().getFollowing().size() > 0) {
                            for (int i = 0; i < response.body().getFollowing().size(); i++) {
                                followingIds.add(response.body().getFollowing().get(i));

                            }
                        }
                        // For example, if data.getId() is "42" and the list holds "42", the label
                        // reads "UnFollow" in black; otherwise it reads "Follow" in red.
                        if (followingIds.contains(data.getId())) {
                            txtFollowUnfollow.setText("UnFollow");
                            txtFollowUnfollow.setTextColor(Color.BLACK);
                        } else {
                            txtFollowUnfollow.setText("Follow");
                            txtFollowUnfollow.setTextColor(Color.RED);

                        }

                    } else {
                        // A non-200 answer shows a "No item" dialog whose Ok leaves the screen
                        // through onBackPressed; cancelling does nothing.
                        CommonUtility.showAlertDialogue(mActivity, "No item", "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<FollowingIdResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    @OnClick({R.id.btn_back_secondary, R.id.txt_follow_unfollow})
    public void onViewClicked(View view) {
        // Both ids reach this method through the click listeners set up when the views are bound.
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.txt_follow_unfollow:
                // The following list has not been loaded yet
                if (followingIds == null) {
                    break;
                }
                // This is the same membership test that set the label, so a label reading
                // "UnFollow" sends "delete" and one reading "Follow" sends "add".
                if (followingIds.contains(data.getId())) {
                    callUpdateFollowApi("delete", data.getId(), data.getUsername());
                } else {
                    callUpdateFollowApi("add", data.getId(), data.getUsername());
                }
                break;
        }
    }

    /**
     * method holds the method sent to the server. On a 200 answer the cached list and the label are
     * updated locally without refetching, so the next tap sends the opposite method. Each change
     * logs "PixoAppFollowAlbum" with the action and the publisher name.
     */
    private void callUpdateFollowApi(String method, String id, String name) {
        if (CommonUtility.isNetworkAvailable(this)) {

            UpdateFolllowUnFollowRequest request = new UpdateFolllowUnFollowRequest();
            request.setAction("UpdateFollowing");
            request.setMethod(method);
            request.setFollow_member_id(id);
            RetrofitService.getInstance(this).getApiInterface().updateFollowing(request).enqueue(new Callback<FollowingIdResponse>() {
                @Override
                public void onResponse(Call<FollowingIdResponse> call, Response<FollowingIdResponse> response) {
                    System.out.println("response====>" + response.body());
                    if (response.code() == 200) {
                        // Any method other than "delete", compared without case, takes the follow
                        // branch below.
                        if (method.equalsIgnoreCase("delete")) {
                            // remove(Object) drops the first entry equal to id, so the next tap's
                            // contains check sends "add".
                            followingIds.remove(id);
                            txtFollowUnfollow.setText("Follow");
                            txtFollowUnfollow.setTextColor(Color.RED);
                            Bundle params = new Bundle();
                            params.putString("action", "unfollow");
                            params.putString("name", name);
                            addAppEvent("PixoAppFollowAlbum", params);
                        } else {
                            // Adding the id locally makes the next tap send "delete" without
                            // asking the server again.
                            followingIds.add(id);
                            txtFollowUnfollow.setText("UnFollow");
                            txtFollowUnfollow.setTextColor(Color.BLACK);
                            Bundle params = new Bundle();
                            params.putString("action", "follow");
                            params.putString("name", name);
                            addAppEvent("PixoAppFollowAlbum", params);
                        }
                    } else {
                        // Same handling as the following request: "No item", then Ok goes back.
                        CommonUtility.showAlertDialogue(mActivity, "No item", "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                // On failure neither the list nor the label changes, so the next tap resends the
                // same method.
                @Override
                public void onFailure(Call<FollowingIdResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }
}
