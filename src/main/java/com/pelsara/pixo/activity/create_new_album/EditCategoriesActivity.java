/*
 * Lets the user choose up to three categories for an existing album and saves them to the server.
 * onCreate takes the album id and calls loadAlbum. Whether or not the album loads, getCategories
 * then fetches the full category list, and setCategories builds one chip per entry, preselecting
 * those the album already has. Each chip's tag holds its ChannelCategories object, and that
 * object's selected flag is the state read by the tap handler, by getSelectedCategoryNames and by
 * the Save branch of onViewClicked. Save collects the selected names, and callSetAlbumApi sends
 * them, posting EventSetCategories on success.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventSetCategories;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.adapter.PixoAdapter;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCategoriesActivity extends BaseAppCompatActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.frm_next)
    FrameLayout frmNext;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    /**
     * Rebuilt on each successful category response. Its elements are the same objects placed in
     * the chip tags, so selection changes made on chips show up here too.
     */
    public ArrayList<ChannelCategories> categoriesArrayList;
    /**
     * From the "album_data" string extra. When it is null the album is still requested, but Save
     * sends nothing.
     */
    String albumId;
    /**
     * Snapshot of the selected names taken at the Save tap. callSetAlbumApi sends it, and the
     * success event carries it.
     */
    ArrayList<String> categoriesList;
    /**
     * Set only when loadAlbum gets an album response. Null means no chip is preselected.
     */
    Album album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        ButterKnife.bind(this);
        albumId = getIntent().getStringExtra("album_data");
        txtConfirm.setText("Save");
        // The categories are requested once loadAlbum finishes, so setCategories can preselect
        // the album's current chips.
        loadAlbum(albumId);
    }

    private void getCategories() {
        GetChannelsRequest request = new GetChannelsRequest();
        request.setAction("GetCategories");
        UiHelper.startProgress(mActivity, false);
        new PixoAdapter(mActivity).getChannelsService().getChannels(request).enqueue(new retrofit2.Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                UiHelper.stopProgress(mActivity);
                // Non-200 codes give a toast. A 200 with an empty list builds no chips.
                if (response.code() == 200) {
                    categoriesArrayList = new ArrayList<>();
                    categoriesArrayList.addAll(response.body().getCategories());
                    if (categoriesArrayList.size() > 0) {
                        setCategories(categoriesArrayList);
                    }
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
                finish();

                break;
            case R.id.frm_next:
                // Each Save tap replaces the list with a fresh scan of the chips in layout order,
                // which is the order in which the categories arrived.
                categoriesList = new ArrayList<>();
                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                    // The cast requires the root of item_categories to be the txt_title TextView
                    // itself, so each child of flowlayout is both addview and txt_title.
                    TextView txt_title = (TextView) flowlayout.getChildAt(i);
                    ChannelCategories category = (ChannelCategories) txt_title.getTag();
                    if (category.isSelected())
                        categoriesList.add(category.getName());
                }
                if (albumId != null)
                    callSetAlbumApi(albumId);
                break;
        }
    }


    private void setCategories(ArrayList<ChannelCategories> categoriesArrayList) {

        // The chip height and the horizontal margins of 8 go through UiHelper.dip2px, while the
        // vertical margins of 10 are raw pixels.
        int chipHeightPx = UiHelper.dip2px(mActivity, 35);
        for (int i = 0; i < categoriesArrayList.size(); i++) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chipHeightPx);
            layoutParams.setMargins(UiHelper.dip2px(mActivity, 8), 10, UiHelper.dip2px(mActivity, 8), 10);
            View addview = LayoutInflater.from(mActivity).inflate(R.layout.item_categories, null);
            // These params are replaced by layoutParams when the chip is added to flowlayout at
            // the end of the loop.
            addview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView txt_title = addview.findViewById(R.id.txt_title);
            txt_title.setText(categoriesArrayList.get(i).getName());
            txt_title.setTag(categoriesArrayList.get(i));
            try {
                // Preselect the categories the album already has
                if (album != null && album.getCategories() != null) {
                    for (int j = 0; j < album.getCategories().size(); j++) {
                        // Names are matched case-insensitively against each album category's
                        // value. A match marks the chip selected, gives it the black background
                        // with white text and flips the category's flag.
                        if (album.getCategories().get(j).getValue().equalsIgnoreCase(categoriesArrayList.get(i).getName())) {
                            addview.setSelected(true);
                            txt_title.setTextColor(ContextCompat.getColor(mActivity, txt_title.isSelected() ? R.color.white : R.color.black));
                            txt_title.setBackgroundResource(txt_title.isSelected() ? R.drawable.rounded_corners_black : R.drawable.rounded_corners_gray);
                            ChannelCategories category = categoriesArrayList.get(i);
                            category.setSelected(!category.isSelected());
                            txt_title.setTag(category);
                        }

                    }
                }
            }catch (Exception e){
                // An exception while preselecting is printed, and the chip is still added to the
                // layout.
                e.printStackTrace();
            }

            txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap toggles the chip first and checks the limit afterwards. For example,
                    // with three chips selected, tapping a fourth makes the count 4, so its view
                    // and flag are set back to unselected, its styling is left untouched and a
                    // toast shows. Tapping a selected chip drops the count to 2 and restyles it
                    // gray.
                    addview.setSelected(!addview.isSelected());
                    ChannelCategories category = (ChannelCategories) v.getTag();
                    category.setSelected(!category.isSelected());
                    txt_title.setTag(category);
                    if (getSelectedCategoryNames().size() <= 3) {
                        txt_title.setTextColor(ContextCompat.getColor(mActivity, txt_title.isSelected() ? R.color.white : R.color.black));

                        txt_title.setBackgroundResource(txt_title.isSelected() ? R.drawable.rounded_corners_black : R.drawable.rounded_corners_gray);
                    } else {
                        if (txt_title.isSelected()) {
                            addview.setSelected(false);
                            category.setSelected(false);
                            txt_title.setTag(category);
                            UiHelper.toast("Please select up to 3 categories.");
                        }
                    }
                    // Save is clickable with white text while at least one chip is selected, and
                    // unclickable with light gray text when none is.
                    if (getSelectedCategoryNames().size() > 0) {
                        frmNext.setClickable(true);
                        txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    } else {
                        frmNext.setClickable(false);
                        txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                    }
                }
            });

            flowlayout.addView(addview, layoutParams);
        }

    }

    /**
     * Reads each chip's tag in layout order and returns the names whose flag is set. The tap
     * handler counts this list to enforce the three-category limit.
     */
    public ArrayList<String> getSelectedCategoryNames() {
        ArrayList<String> selected = new ArrayList<String>();
        for (int i = 0; i < flowlayout.getChildCount(); i++) {
            TextView txt_title = (TextView) flowlayout.getChildAt(i);
            ChannelCategories category = (ChannelCategories) txt_title.getTag();
            if (category.isSelected())
                selected.add(category.getName());
        }
        return selected;
    }
    /**
     * Sends the list captured when Save was tapped. On HTTP 200 it posts EventSetCategories with
     * "1" and that list, then closes. Other codes and failures show a toast.
     */
    private void callSetAlbumApi(String albumId) {
        // When offline, nothing is sent and only the no-internet message shows. Otherwise the
        // request carries just the action, the album id and categoriesList.
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId(albumId);
            request.setCategories(categoriesList);
            RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(request).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        EventBus.getDefault().post(new EventSetCategories("1",categoriesList));
                        finish();
                    } else {
                        UiHelper.toast("Error");
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                    UiHelper.toast("Error");
                }
            });

        } else
            CommonUtility.showNoInternetMessage(mActivity);
    }

    private void loadAlbum(String album_id) {
        AlbumController.getInstance(EditCategoriesActivity.this).setRefresh(false);
        AlbumController.getInstance(EditCategoriesActivity.this).getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // album is assigned only when the response is an Album.AlbumResponse. Any other
                // response, or a failure, leaves it null. getCategories runs in every case, so
                // chips always appear, though without preselection when album is null.
                if (response instanceof Album.AlbumResponse) {
                    album = ((Album.AlbumResponse) response).getItem();

                }
                getCategories();
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                getCategories();
            }
        }, album_id);
    }


}
