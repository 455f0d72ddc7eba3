/*
 * Shows the category step of album creation. It fetches the category list from the server and lays
 * out each category as a tappable chip in a flow layout, allowing at most three selections.
 * Selection state lives on each ChannelCategories object, which is stored as its chip's tag, so
 * getSelectedCategoryNames and the next handler read state back from the chips rather than from a
 * separate list. Next forwards the album id and the selected names to the keyword screen. Cancel,
 * or an exit flag coming back from a later screen, finishes this screen with result 201 and
 * exit=true.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCategoriesActivity extends BaseAppCompatActivity {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_next)
    FrameLayout frmNext;

    /**
     * Read from the "albumid" extra and only forwarded to the keyword screen.
     */
    String albumId;
    /**
     * The same objects become chip tags, so selection flags set by taps are also visible through
     * this list.
     */
    public ArrayList<ChannelCategories> categoriesArrayList;
    /**
     * The names selected at the moment next is pressed, rebuilt on every press.
     */
    ArrayList<String> categoriesList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        ButterKnife.bind(this);
        albumId = getIntent().getStringExtra("albumid");

        // The request is asynchronous, so the flow layout stays empty until the response arrives,
        // and next finds nothing selected before then.
        getCategories();

    }


    private void getCategories() {
        GetChannelsRequest request = new GetChannelsRequest();
        request.setAction("GetCategories");
        UiHelper.startProgress(mActivity, false);
        new PixoAdapter(mActivity).getChannelsService().getChannels(request).enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                UiHelper.stopProgress(mActivity);
                // Only HTTP 200 builds the chips. Any other code, or onFailure, stops the
                // progress and shows a message.
                if (response.code() == 200) {
                    // Replaces any earlier list; an empty server list leaves the layout without
                    // chips.
                    categoriesArrayList = new ArrayList<>();
                    categoriesArrayList.addAll(response.body().getCategories());
                    if (categoriesArrayList.size() > 0)
                        setCategories(categoriesArrayList);

                } else {
                    UiHelper.toast("Could not load categories. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {
                UiHelper.stopProgress(mActivity);
                UiHelper.toast("Could not load categories. Please try again.");
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.frm_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:

                Intent intent = new Intent();
                intent.putExtra("exit", true);
                // Result 201 with exit=true tells the caller to close as well, whereas back
                // finishes without setting any result.
                setResult(201, intent);
                finish();

                break;
            case R.id.frm_next:
                categoriesList = new ArrayList<>();
                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                    TextView chip = (TextView) flowlayout.getChildAt(i);
                    ChannelCategories category = (ChannelCategories) chip.getTag();
                    if (category.isSelected()) {
                        categoriesList.add(category.getName());
                    }
                }
                // Next does nothing while no chip is selected.
                if (categoriesList.size() > 0)
                    UiHelper.startAddKeyWordActivity(mActivity, albumId, categoriesList);


                break;
        }
    }

    private void setCategories(ArrayList<ChannelCategories> categoriesArrayList) {


        // Side margins go through UiHelper.dip2px, but top and bottom are a raw 10 pixels, because
        // setMargins takes pixel values.
        int height = UiHelper.dip2px(mActivity, 35);
        for (int i = 0; i < categoriesArrayList.size(); i++) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(UiHelper.dip2px(mActivity, 8), 10, UiHelper.dip2px(mActivity, 8), 10);

            // Inflated with no parent, so params are set by hand; addView below replaces them with
            // the margin params.
            final View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_categories, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView txt_title = itemView.findViewById(R.id.txt_title);
            txt_title.setText(categoriesArrayList.get(i).getName());
            // The tag is the model object itself, and taps flip its selected flag in place.
            txt_title.setTag(categoriesArrayList.get(i));

            txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG=", txt_title.getText().toString());

                    // Selecting the item view also marks its children selected, which is why
                    // txt_title.isSelected() below follows this toggle.
                    itemView.setSelected(itemView.isSelected() ? false : true);
                    ChannelCategories category = (ChannelCategories) v.getTag();
                    category.setSelected(!category.isSelected());
                    txt_title.setTag(category);

                    // Confirm is enabled with white text while at least one category is selected,
                    // and disabled with gray text when none are.
                    if (getSelectedCategoryNames().size() > 0){
                        txtConfirm.setEnabled(true);
                        txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    }

                    else{
                        txtConfirm.setEnabled(false);
                        txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                    }

                    // With three already chosen, tapping a fourth makes the count 4, so the else
                    // branch clears that chip's view and model flags and shows a message, leaving
                    // its colors as they were. A deselect always lands here, because the count
                    // can't exceed three after it.
                    if (getSelectedCategoryNames().size() <= 3) {
                        txt_title.setTextColor(ContextCompat.getColor(mActivity, (!txt_title.isSelected() ? R.color.black : R.color.white)));
                        txt_title.setBackgroundResource(txt_title.isSelected() ? R.drawable.rounded_corners_black : R.drawable.rounded_corners_gray);


                    } else {
                        if (txt_title.isSelected()) {
                            itemView.setSelected(false);
                            category.setSelected(false);
                            txt_title.setTag(category);
                            UiHelper.toast("Please select up to 3 categories.");
                        }
                    }

                }
            });
            flowlayout.addView(itemView, params);
        }
    }

    /**
     * Rescans every chip's tag on each call, so the result reflects the flags as they stand right
     * now.
     */
    public ArrayList<String> getSelectedCategoryNames() {

        ArrayList<String> selectedNames = new ArrayList<>();
        for (int i = 0; i < flowlayout.getChildCount(); i++) {
            TextView chip = (TextView) flowlayout.getChildAt(i);
            ChannelCategories category = (ChannelCategories) chip.getTag();
            if (category.isSelected()) {
                selectedNames.add(category.getName());
            }
        }

        return selectedNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 202 carrying exit=true is passed up as result 201 and closes
        // this screen, so a cancel on a later screen unwinds through here. A null intent or
        // exit=false leaves the screen open.
        if (requestCode == 202 && null != data) {

            try {
                boolean isExit = data.getBooleanExtra("exit", false);
                if (isExit) {
                    Intent intent = new Intent();
                    intent.putExtra("exit", true);
                    setResult(201, intent);
                    finish();
                }
            } catch (Exception e) {

            }


        }

    }

}
