/*
 * Searches publishers by the text typed and lists the results; tapping a row opens
 * PeopleDetailActivity for that publisher. A search starts only when the keyboard's Done action
 * fires with valid text. Typing only toggles the clear icon and hides the no-data panel, and
 * emptying the field clears the list. GetPublishers shows a progress indicator while waiting, and
 * on a 200 answer it either fills the list or shows the no-data panel when the list is empty.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.model.explore_search.GetPublishersRequest;
import com.pelsara.pixo.activity.model.explore_search.PeopleDataResponse;
import com.pelsara.pixo.activity.model.explore_search.PublishersData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.PeopleAdapter;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleFragment extends BaseFragment {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    /**
     * Not bound from the layout; onCreateView creates it.
     */
    PeopleAdapter peopleAdapter;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ll_noData)
    LinearLayout llNoData;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people, container, false);
        // Binds against the inflated view, because the fragment's own view does not exist until
        // onCreateView returns it.
        ButterKnife.bind(this, view);

        // The cast to PublishersData holds because GetPublishers is the only code here that adds
        // items, and it adds PublishersData.
        peopleAdapter = new PeopleAdapter(mActivity) {
            @Override
            protected void onItemClick(int position, Object item) {
                super.onItemClick(position, item);
                UiHelper.startPeopleDetailActivity(mActivity, (PublishersData) item);
            }
        };

        rcv.setAdapter(peopleAdapter);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE starts a search; any other editor action is ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValid(edtSearch.getText().toString())) {
                        GetPublishers(edtSearch.getText().toString());
                    }

                }
                // Returning false leaves the action unconsumed, so the editor still does its
                // default handling.
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hides the no-data panel, so an earlier "no results" does not linger
                // while the query changes.
                llNoData.setVisibility(View.GONE);
                if (s.length() == 0) {
                    imgCancel.setVisibility(View.GONE);
                    // Emptying the field also empties the results; clearing through the cancel
                    // icon ends up here.
                    peopleAdapter.clear();
                } else {
                    imgCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // A click listener makes the panel consume taps, so they do not fall through to views
        // beneath it.
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Posts the query to GetPublishers and fills the adapter from the answer.
     */
    private void GetPublishers(String query) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            // The progress shown here is stopped in both onResponse and onFailure, so every
            // outcome dismisses it.
            UiHelper.startProgress(mActivity, false);

            GetPublishersRequest getPublishersRequest = new GetPublishersRequest();
            getPublishersRequest.setAction("GetPublishers");
            getPublishersRequest.setQuery(query);

            RetrofitService.getInstance(mActivity).getApiInterface().GetPublishers(getPublishersRequest).enqueue(new Callback<PeopleDataResponse>() {
                @Override
                public void onResponse(Call<PeopleDataResponse> call, Response<PeopleDataResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    if (response.code() == 200) {
                        // The list is cleared before the body is checked, so a 200 answer with no
                        // body leaves an empty list and no no-data panel.
                        peopleAdapter.clear();
                        if (response.body() != null) {
                            ArrayList<PublishersData> arrayList = (ArrayList<PublishersData>) response.body().getPublishers();
                            if (arrayList.size() > 0) {
                                peopleAdapter.addAll(arrayList);
                            }else{
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A non-200 answer empties the list but does not show the no-data panel.
                        peopleAdapter.clear();
                    }
                }

                @Override
                public void onFailure(Call<PeopleDataResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    @OnClick(R.id.img_cancel)
    public void onViewClicked() {
        // Setting "" fires afterTextChanged, which hides this icon and clears the results.
        edtSearch.setText("");
    }
}
