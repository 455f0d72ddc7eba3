/*
 * Shows channel categories as clickable chips in a flow layout and filters them with a search box.
 * Each onStart fetches the categories from the server asynchronously and stores them in
 * categoriesArrayList; searchfilter then rebuilds the chips from that list, keeping names that
 * contain the typed text in any letter case. Typing, clearing with the cancel icon and each
 * non-empty fetch all route through searchfilter, so the chips follow both the latest list and the
 * current search text. Tapping a chip opens the detail screen for that category name, and a 403
 * reply opens the login screen.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends BaseFragment {

    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;

    /**
     * Null until the first successful fetch; searchfilter does nothing while it is null or empty.
     */
    public ArrayList<ChannelCategories> categoriesArrayList;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    private Unbinder unbinder;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // Binds the annotated view fields and the cancel click; the returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box passes an empty keyword, which every name contains, so all
                // categories show and the cancel icon hides.
                if (editable.length() == 0) {
                    searchfilter("");
                    imgCancel.setVisibility(View.GONE);
                } else {
                    // Lowercased here and again inside searchfilter, so matching ignores case
                    // either way; typing before the first fetch changes nothing because the list
                    // is still null.
                    String keyword = edtSearch.getText().toString().toLowerCase();
                    searchfilter(keyword);
                    imgCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Refetches on every start, so returning to the fragment reloads categories from the
        // server.
        getChannels();
    }

    private void getChannels() {
        GetChannelsRequest getChannelsRequest = new GetChannelsRequest();
        // The request names its action as a string; only the categories list is read from the
        // reply.
        getChannelsRequest.setAction("GetCategories");
        Call<ChannelsResponse> call = new PixoAdapter(mActivity).getChannelsService().getChannels(getChannelsRequest);
        // The callbacks arrive after the call completes, which can be after the fragment's view
        // has been destroyed.
        call.enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                // flowlayout is null once onDestroyView has unbound the views, so a late reply is
                // dropped instead of touching a released layout.
                if (response.code() == 200 && flowlayout != null) {
                    // The list is replaced, not appended to, so each fetch starts from the
                    // server's current set.
                    categoriesArrayList = new ArrayList<>();
                    categoriesArrayList.addAll(response.body().getCategories());
                    if (categoriesArrayList.size() > 0) {
                        // onStart reloads the list, so drop the chips added last time
                        flowlayout.removeAllViews();
                        // Reapplies whatever is in the search box, so a filter typed before the
                        // reload still holds.
                        searchfilter(edtSearch.getText().toString());
                    }
                } else if (response.code() == 403) {
                    // A 403 reply opens the login screen; other codes and onFailure leave the
                    // shown chips as they are.
                    UiHelper.startLoginActivity(mActivity, false);
                }
            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {
            }
        });
    }

    private void setCategories(ArrayList<ChannelCategories> categoriesArrayList) {

        // Chip height is 35 dp converted to pixels for this screen; side margins are 8 dp each,
        // while the 10 top and bottom are raw pixels.
        int height = UiHelper.dip2px(mActivity, 35f);
        for (int i = 0; i < categoriesArrayList.size(); i++) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(UiHelper.dip2px(mActivity, 8f), 10, UiHelper.dip2px(mActivity, 8f), 10);
            // Inflated with no parent, and the layout params set on it are replaced by the margin
            // params passed to addView below.
            View view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_categories, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView txt_title = view.findViewById(R.id.txt_title);
            txt_title.setText(categoriesArrayList.get(i).getName());
            // The category is kept as the tag, but the click handler below builds a new category
            // from the displayed name.
            txt_title.setTag(categoriesArrayList.get(i));
            txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG=", txt_title.getText().toString());
                    ChannelCategories channelCategories = new ChannelCategories();
                    // Only the name is set, so the detail screen receives a category with no other
                    // fields filled.
                    channelCategories.setName(txt_title.getText().toString());
                    CommonUtility.startCatDetailActivity(getActivity(), channelCategories);
                }
            });
            flowlayout.addView(view, layoutParams);

        }
    }

    /**
     * Rebuilds the chips from categoriesArrayList, keeping names that contain keyword in any case;
     * for keyword "ar", "Art" and "Cars" stay and "Music" is dropped. With no list yet it returns
     * without touching the layout.
     */
    public void searchfilter(String keyword) {
        ArrayList<ChannelCategories> filteredCategories = new ArrayList<>();
        if (categoriesArrayList != null && categoriesArrayList.size() > 0) {

            for (ChannelCategories channelCategories : categoriesArrayList) {
                if (channelCategories.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredCategories.add(channelCategories);

                }

            }
            // Clears the old chips first; without it each keystroke would append another full set.
            flowlayout.removeAllViews();
            setCategories(filteredCategories);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop unbind from running twice, which would throw because the
        // bindings are already cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @OnClick(R.id.img_cancel)
    public void onViewClicked() {
        // Setting empty text fires afterTextChanged, which shows every category and hides this
        // icon.
        edtSearch.setText("");
    }
}
