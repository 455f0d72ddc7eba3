/*
 * Shows a titled list of channel items passed in by the launching intent and lets the user
 * favourite or unfavourite each one. onCreate binds the views and subscribes to the shared session
 * playlist. It then copies the "data" and "search" extras, and setDataToList sets each item's
 * favourite and play flags from BaseActivity's favourite data and playlist before building the
 * adapter. Adapter callbacks either open the album detail screen or call callFavUnFavApi, which on
 * success updates the row and reloads the shared favourite list through loadFavAlbums. Later
 * playlist changes push fresh play state into the existing adapter.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.JustAddAdapter;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmChangeListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PixoCommuViewMoreActivity extends BaseAppCompatActivity {

    /**
     * Used only as the screen title.
     */
    String searchTerm;
    /**
     * The activity, the adapter and the playlist listener all work on this list, and the favourite
     * and play flags are set in place on its item objects.
     */
    ArrayList<ChannelsItem> channelsItemArrayList;

    /**
     * Image size passed to Image.getImageURL when building the URL handed to the album detail
     * screen.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    @BindView(R.id.btn_back_light)
    ImageView btnBackLight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    /**
     * Created in setDataToList, then reused by the playlist listener and by the favourite callback
     * to refresh rows.
     */
    private JustAddAdapter justAddAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more);
        // Binding runs after setContentView because the binding looks views up in the window's
        // decor view.
        ButterKnife.bind(this);
        // The listener registered here reads channelsItemArrayList only when the playlist changes,
        // so it sees the items added below.
        initView();
        channelsItemArrayList = new ArrayList<>();
        channelsItemArrayList.addAll(getIntent().getParcelableArrayListExtra("data"));


        searchTerm = getIntent().getStringExtra("search");
        tvTitle.setText(searchTerm);

        // With no items, no adapter is set and the list stays empty.
        if (channelsItemArrayList != null && channelsItemArrayList.size() > 0) {
            setDataToList(BaseActivity.getSessionPlaylist(),channelsItemArrayList);
        }
    }

    private void initView() {
        bottomButtonBar.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this.getApplicationContext());
        rvList.setLayoutManager(manager);

        // Each playlist change is stored as the session playlist and then handed, with the current
        // items, to the adapter so play state can be redrawn.
        BaseActivity.subscribeToPlaylist(new RealmChangeListener<Playlist>() {
            @Override
            public void onChange(Playlist playlist) {

                BaseActivity.setSessionPlaylist(playlist);
                if (channelsItemArrayList != null && channelsItemArrayList.size()>0){
                    justAddAdapter.updateAllNew(BaseActivity.getSessionPlaylist(),channelsItemArrayList);
                }

            }
        });

    }

    private void setDataToList(Playlist playlist,final ArrayList<ChannelsItem> dataItemArrayList) {
        // An item ends up favourite only if some favourite id matches its id, ignoring case, and
        // false otherwise. For example, items A and B against favourites [B]: A fails the compare
        // and is set false, while B matches and is set true. When the favourite data is null or
        // empty, the flags are left as they came.
        if (BaseActivity.getFavData()!= null  && BaseActivity.getFavData().size()>0){
            for (int i = 0; i < dataItemArrayList.size(); i++) {
                for (int j = 0; j < BaseActivity.getFavData().size(); j++) {
                    if (dataItemArrayList.get(i).getId().equalsIgnoreCase(BaseActivity.getFavData().get(j).getId())) {
                        dataItemArrayList.get(i).setFavourite(true);
                        break;
                    }else{
                        dataItemArrayList.get(i).setFavourite(false);
                    }
                }

            }
        }
        // Play flags follow the same rule against the playlist's album ids. An item is set true on
        // the first case-insensitive match and false otherwise, and nothing changes when the
        // playlist is null or empty.
        if (playlist != null && playlist.getAlbumIds().size() > 0) {
            for (int i = 0; i < dataItemArrayList.size(); i++) {
                for (RealmString string : playlist.getAlbumIds()) {
                    if (string.getValue().equalsIgnoreCase(dataItemArrayList.get(i).getId())) {
                        dataItemArrayList.get(i).setPlay(true);
                        break;
                    }else{
                        dataItemArrayList.get(i).setPlay(false);
                    }
                }

            }
        }
        justAddAdapter = new JustAddAdapter(this, dataItemArrayList,"more"){
            @Override
            protected void onFavUnFavClick(ChannelsItem item, int position) {
                super.onFavUnFavClick(item, position);
                // An item without a valid id is only logged, and no request is sent.
                if (CommonUtility.isValid(item.getId())) {
                    // The item's current state picks the action. A favourite is removed (isFavourite
                    // true) and a non-favourite is added (isFavourite false).
                    if (item.isFavourite()) {
                        callFavUnFavApi(item, position, true);
                    } else {
                        callFavUnFavApi(item, position, false);
                    }
                } else {
                    Log.e("TAG", "Not Valid Id");
                }

            }
            @Override
            protected void onItemClick(int position, ChannelsItem item) {
                super.onItemClick(position, item);
                // Item clicks and option clicks both open the same detail screen, with an image
                // URL built from the item id at 500 by 175.
                String imageUrl = Image.getImageURL(item.getId(),DEFAULT_WIDTH,DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(PixoCommuViewMoreActivity.this, item.getId(), imageUrl);
            }

            @Override
            protected void onOptionClick(ChannelsItem item, int position) {
                super.onOptionClick(item, position);
                String imageUrl = Image.getImageURL(item.getId(),DEFAULT_WIDTH,DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(PixoCommuViewMoreActivity.this, item.getId(), imageUrl);
            }
        };
          rvList.setAdapter(justAddAdapter);

    }

    @OnClick(R.id.btn_back_light)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * isFavourite true sends "delete" and false sends "add". Only a 200 flips the item and reloads
     * favourites. A 403 opens login. Other codes and network failures only stop the progress
     * indicator, so the item keeps its old state.
     */
    private void callFavUnFavApi(final ChannelsItem item, final int position, final boolean isFavourite) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            // Started before the request. Both onResponse and onFailure stop it.
            UiHelper.startProgress(mActivity, false);

            SendFavRequest sendFavRequest = new SendFavRequest();
            sendFavRequest.setAction("FavoriteAlbum");

            if (isFavourite) {
                sendFavRequest.setMethod("delete");
            } else {
                sendFavRequest.setMethod("add");
            }
            sendFavRequest.setId(item.getId());
            // Sent as action "FavoriteAlbum" with the item id and method "delete" or "add".
            Call<JustAddedDto> call = RetrofitService.getInstance(mActivity).getApiInterface().setFavUnFav(sendFavRequest);
            call.enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // !isFavourite gives the new state: a successful delete leaves the item
                        // unfavourited.
                        item.setFavourite(!isFavourite);
                        // The row at the given position is redrawn with the new flag.
                        // loadFavAlbums then reloads BaseActivity's favourite data, so
                        // setDataToList and other screens read the server's list.
                        justAddAdapter.update(position, item);
                        loadFavAlbums();
                        // A removal logs a rating of "0" and action "unfavorite". An addition logs
                        // a rating of "1" and action "favorite", each as two app events.
                        if (isFavourite) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_content_type", "channel");
                            bundle.putString("fb_content_id", item.getId());
                            bundle.putString("fb_content", item.getName());
                            bundle.putString("fb_max_rating_value", "1");
                            bundle.putString("rating", "0");
                            PixoCommuViewMoreActivity.this.addAppEvent("fb_mobile_rate", bundle);

                            Bundle params = new Bundle();
                            params.putString("action", "unfavorite");
                            params.putString("name", item.getName());
                            PixoCommuViewMoreActivity.this.addAppEvent("PixoAppFavoriteAlbum", params);

                        } else {
                            Bundle bundl = new Bundle();
                            bundl.putString("fb_content_type", "channel");
                            bundl.putString("fb_content_id", item.getId());
                            bundl.putString("fb_content", item.getName());
                            bundl.putString("fb_max_rating_value", "1");
                            bundl.putString("rating", "1");
                            PixoCommuViewMoreActivity.this.addAppEvent("fb_mobile_rate", bundl);

                            Bundle params = new Bundle();
                            params.putString("action", "favorite");
                            params.putString("name", item.getName());
                            PixoCommuViewMoreActivity.this.addAppEvent("PixoAppFavoriteAlbum", params);
                        }
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(PixoCommuViewMoreActivity.this,false);
                    }
                }

                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Asks FavouriteController for the favourite albums with refresh set. BaseActivity's favourite
     * data is replaced only when the response has no error, is a FavResponse and holds Realm
     * results, so in every other case the previous data stays. A failure with code 403 opens the
     * login screen.
     */
    private void loadFavAlbums() {

        FavouriteController favouriteController = FavouriteController.getInstance(this);
        favouriteController.setRefresh(true);
        favouriteController.getFavAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (!response.isError() && response instanceof FavResponse) {
                    if (response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                        try {
                            BaseActivity.setFavData(((FavResponse) response).getList());
                        } catch (Exception e) {
                            Log.e("CAll", "error handling albums response", e);
                        }
                    }
                }

            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("CAll FAILURE", response.getMessage());
                if (response.getResponseCode()==403){
                    UiHelper.startLoginActivity(PixoCommuViewMoreActivity.this,false);
                }
            }
        });
    }
}
