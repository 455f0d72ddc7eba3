/*
 * Shows the user's chosen interests and all categories as two flow layouts of tappable chips, and
 * keeps the server and the cached session user in step with each change. onCreate draws the
 * interests passed in the intent, then fetches the categories and shows those not yet chosen.
 * Tapping a category moves it to the chosen list; tapping a chosen chip removes it and redraws the
 * categories. Each path sends the full list of names to the server. categoriesArrayList is the
 * state that every handler shares, and on success it is copied into the session user.
 */
package com.pelsara.pixo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusProfileRefresh;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.api.response.UserloginResponse;
import com.pelsara.pixo.model.Interests;
import com.pelsara.pixo.model.UpdateAccountRequest;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInterestsActivity extends BaseAppCompatActivity {

    /**
     * Interests the user currently holds. It is never null after onCreate, and it is the source
     * for both the chosen chips and the names sent to the server.
     */
    ArrayList<Interests> categoriesArrayList;

    /**
     * Last category list from the server, kept so the lower layout can be redrawn after a chosen
     * chip is removed. It stays null until a fetch returns at least one category.
     */
    List<ChannelCategories> allCategories;

    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.flowlayout_my)
    FlowLayout flowlayoutMy;
    @BindView(R.id.flowlayout_all)
    FlowLayout flowlayoutAll;
    /**
     * Rebuilt from scratch in each chip click handler and passed to changeInteretsApi as the
     * complete list of names.
     */
    ArrayList<String> selectedInterest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interests);
        ButterKnife.bind(this);
        // A missing extra yields null, and the empty list created below takes its place so that
        // later add and remove calls have a list to work on.
        categoriesArrayList = getIntent().getParcelableArrayListExtra("interest");

        if (categoriesArrayList != null) {
            setInterests(categoriesArrayList);
        } else {
            categoriesArrayList = new ArrayList<>();
        }

        // Categories are fetched after the chosen chips are drawn, so setCategories can skip the
        // ones already chosen.
        getChannels();
    }

    private void getChannels() {
        GetChannelsRequest getChannelsRequest = new GetChannelsRequest();
        getChannelsRequest.setAction("GetCategories");
        UiHelper.startProgress(mActivity, false);
        PixoAdapter adapterWrapper = new PixoAdapter(mActivity);
        Call<ChannelsResponse> getChannelsCall = adapterWrapper.getChannelsService().getChannels(getChannelsRequest);
        getChannelsCall.enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                UiHelper.stopProgress(mActivity);
                // Only a 200 response with a non-empty category list updates the screen; other
                // codes and failures just close the progress dialog.
                if (response.code() == 200) {
                    if (response.body().getCategories().size() > 0) {
                        allCategories = response.body().getCategories();
                        setCategories(allCategories);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {
                UiHelper.stopProgress(mActivity);
            }
        });
    }

    private void setCategories(List<ChannelCategories> channelCategories) {
        int itemHeight;
        ViewGroup.MarginLayoutParams layoutParams;
        // Chip height is 35 dp converted to pixels. The horizontal margins below are 8 dp, while
        // the vertical margins are a raw 10 pixels.
        itemHeight = UiHelper.dip2px(mActivity, 35);
        for (int i = 0; i < channelCategories.size(); i++) {
            final Interests interests = new Interests();
            interests.setName(channelCategories.get(i).getName());

            // Skips categories already chosen, using Interests equality on an object that has only
            // its name set.
            if (!categoriesArrayList.contains(interests)) {

                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
                layoutParams.setMargins(UiHelper.dip2px(mActivity, 8), 10, UiHelper.dip2px(mActivity, 8), 10);
                final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_categories, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView txt_title = view.findViewById(R.id.txt_title);

                txt_title.setText(channelCategories.get(i).getName());
                txt_title.setTag(channelCategories.get(i));
                txt_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG=", txt_title.getText().toString());
                        // Collects every chosen name and notes, ignoring case, whether the tapped
                        // name is already among them.
                        selectedInterest = new ArrayList<>();
                        boolean isAlreadyAdded = false;
                        if (categoriesArrayList != null) {
                            for (int i = 0; i < categoriesArrayList.size(); i++) {
                                selectedInterest.add(categoriesArrayList.get(i).getName());
                                if (categoriesArrayList.get(i).getName().equalsIgnoreCase(txt_title.getText().toString())) {
                                    isAlreadyAdded = true;
                                }
                            }
                            // Example: with chosen [Art], tapping Music gives selectedInterest
                            // [Art, Music]. The upper layout is redrawn with Music, and the full
                            // list is sent.
                            if (!isAlreadyAdded) {
                                categoriesArrayList.add(interests);
                                setInterests(categoriesArrayList);
                                selectedInterest.add(txt_title.getText().toString());
                                changeInteretsApi(selectedInterest);
                                flowlayoutAll.removeView(v);
                            }
                        } else {
                            categoriesArrayList.add(interests);
                            selectedInterest.add(txt_title.getText().toString());
                            setInterests(categoriesArrayList);
                            changeInteretsApi(selectedInterest);
                            flowlayoutAll.removeView(v);
                        }
                    }
                });
                flowlayoutAll.addView(view, layoutParams);
            }

        }
    }

    private void setInterests(final List<Interests> interestsList) {

        // Redraws the whole upper layout from the list each time, so calling it after any change
        // keeps the layout in step.
        flowlayoutMy.removeAllViews();
        int itemHeight;
        ViewGroup.MarginLayoutParams layoutParams;
        itemHeight = UiHelper.dip2px(mActivity, 35);
        for (int i = 0; i < interestsList.size(); i++) {

            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
            layoutParams.setMargins(UiHelper.dip2px(mActivity, 8), 10, UiHelper.dip2px(mActivity, 8), 10);
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_interests, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView txt_title = view.findViewById(R.id.txt_title);

            txt_title.setText(interestsList.get(i).getName());
            txt_title.setTag(interestsList.get(i));
            txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the name list without the tapped name: each name is added first and
                    // removed again if it matches.
                    if (categoriesArrayList != null) {
                        selectedInterest = new ArrayList<>();
                        // Example: with [A, B, C] and B tapped, A is added; B is added and then
                        // removed from both lists, and i steps back so the next pass reads C at
                        // index 1. The result is [A, C]. Every case-insensitive match is removed.
                        for (int i = 0; i < categoriesArrayList.size(); i++) {
                            selectedInterest.add(categoriesArrayList.get(i).getName());
                            if (categoriesArrayList.get(i).getName().equalsIgnoreCase(txt_title.getText().toString())) {
                                categoriesArrayList.remove(i);
                                selectedInterest.remove(selectedInterest.size() - 1);
                                // Stay on this index, the next item has moved into it
                                i--;
                            }
                        }
                        // An empty entry tells the server that no interests are left
                        if (selectedInterest.isEmpty()) {
                            selectedInterest.add("");
                        }
                    }
                    if (selectedInterest != null) {
                        changeInteretsApi(selectedInterest);
                    }
                    // The chip leaves the upper layout, and the lower layout is rebuilt from
                    // allCategories so the removed interest can appear there again. If the
                    // categories have not loaded yet, the lower layout is only emptied.
                    flowlayoutMy.removeView(view);
                    flowlayoutAll.removeAllViews();
                    if (allCategories != null) {
                        setCategories(allCategories);
                    }

                }
            });
            flowlayoutMy.addView(view, layoutParams);
        }
    }

    /**
     * Back only closes the screen, because each change was already sent when its chip was tapped.
     */
    @OnClick(R.id.btn_back_secondary)
    public void onViewClicked() {
        finish();
    }

    private void changeInteretsApi(final ArrayList<String> interestNames) {
        // With no network, nothing is sent and only a message is shown, although the chips on
        // screen have already changed.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            //Display the progress dialog
            UiHelper.startProgress(mActivity, false);

            //Create the Request object
            UpdateAccountRequest updateAccountRequest = new UpdateAccountRequest();
            updateAccountRequest.setAction("UpdateAccount");
            // The list is the full set of chosen names, not just the single change.
            updateAccountRequest.setInterests(interestNames);
            //Call the api to update the account
            RetrofitService.getInstance(getBaseContext()).getApiInterface().updateAccount(updateAccountRequest).enqueue(new Callback<UserloginResponse>() {
                @Override
                public void onResponse(Call<UserloginResponse> call, Response<UserloginResponse> response) {

                    //Hide the progress dialog
                    UiHelper.stopProgress(mActivity);
                    //If successful
                    if (response.code() == 200) {
                        // On success, the session user's interest list is emptied and refilled
                        // from categoriesArrayList, then a profile refresh event is posted on the
                        // default EventBus.
                        if (BaseActivity.getSessionUser() != null) {
                            RealmList<Interests> interestsList = BaseActivity.getSessionUser().getInterests();
                            interestsList.clear();

                            // categoriesArrayList is read when the response arrives, so it
                            // reflects any taps made while the request was running.
                            for (int i = 0; i < categoriesArrayList.size(); i++) {
                                interestsList.add(categoriesArrayList.get(i));
                            }
                        }
                        EventBus.getDefault().post(new EventBusProfileRefresh(null));
                    }

                }

                @Override
                public void onFailure(Call<UserloginResponse> call, Throwable t) {
                    //Hide the progress dialog
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }
}
