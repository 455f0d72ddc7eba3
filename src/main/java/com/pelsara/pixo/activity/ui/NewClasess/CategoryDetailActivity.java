/*
 * Shows the channels of one category passed in the launching intent, fetching them from the server
 * in onStart and rendering them in a RecyclerView through a JustAddAdapter subclass. Before the
 * list is built, each item is marked favourite or playing by matching its id against the stored
 * favourites and the session playlist, and a Realm playlist listener and the play callbacks
 * refresh those playing marks through the adapter. Favourite toggles go to the server, record two
 * app events and reload the favourites. Play, replace and unplay actions arrive as EventBus
 * login-complete events; each loads the album, changes the session frame's playlist, and on a 403
 * reply opens login carrying an event with the same action and id, which the login-complete
 * handler here dispatches. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.pelsara.pixo.activity.ui.NewClasess;

import android.os.Bundle;
import android.os.Handler;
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
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.eventbus.EventFavRefresh;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.JustAddAdapter;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class CategoryDetailActivity extends BaseActivity {

    private static final String TAG = "CategoryDetailActivity";
    private RecyclerView rv_justAdd;
    private TextView tv_noDat, tv_title;
    private LinearLayout ll_noData;
    private JustAddAdapter justAddAdapter;
    /**
     * Width and height passed to Image.getImageURL when an item or its option button opens the
     * album detail screen.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    /**
     * Starts empty and is set only from a non-null category; onStart fetches channels only when
     * CommonUtility.isValid accepts it.
     */
    String catName = "";
    @BindView(R.id.bottom_button_bar)
    LinearLayout bottomButtonBar;
    /**
     * Separate list holding the items last given to the adapter; it stays null until the first
     * successful non-empty fetch, and every play-state refresh checks it first.
     */
    ArrayList<ChannelsItem> channelsItemArrayList;
    /**
     * Read from the intent extra in onCreate; it is null when the extra is absent, which leaves
     * catName empty.
     */
    ChannelCategories channelCategories;
    @BindView(R.id.btn_back_light)
    ImageView btnBackLight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);

        // The category must be read before initView, which puts catName into the title.
        channelCategories = getIntent().getParcelableExtra("extra_key_cat_data");


        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Register as an event bus subscriber
            EventBus.getDefault().register(this);
        }

        if (getSessionFrame() != null) {
            bottomButtonBar.setVisibility(View.GONE);
        } else {
            bottomButtonBar.setVisibility(View.GONE);
        }
        if (channelCategories != null) {
            catName = channelCategories.getName();
        }

        // Each playlist change is stored as the session playlist; the adapter is refreshed only
        // when a list exists, because justAddAdapter is created in setDataToList and is null
        // before then.
        subscribeToPlaylist(new RealmChangeListener<Playlist>() {
            @Override
            public void onChange(Playlist playlist) {
                setSessionPlaylist(playlist);
                if (channelsItemArrayList != null && channelsItemArrayList.size() > 0) {
                    justAddAdapter.updateAllNew(getSessionPlaylist(), channelsItemArrayList);
                }
            }
        });

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so the channel list is fetched again and the
        // adapter rebuilt each time it becomes visible.
        if (CommonUtility.isValid(catName)) {
            initData();
        }
    }

    private void initView() {
        rv_justAdd = findViewById(R.id.rv_list);
        ll_noData = findViewById(R.id.ll_noData);
        tv_title = findViewById(R.id.tv_title);
        tv_noDat = findViewById(R.id.tv_noData);
        tv_title.setText(catName);
        // Text for the empty-state panel, shown when the server returns no channels.
        tv_noDat.setText("There is no data");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_justAdd.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        callGetChannelsByCategory();
    }

    /**
     * Ignored while the activity is in the background. The action value is cast to a String
     * channel id, and a null id skips the action; action ids other than the three handled are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete loginComplete) {
        if (!isInBackground()) {
            Log.d(TAG, "onMessageEvent=" + loginComplete.getActionId());

            if (loginComplete.getActionId() == EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD) {
                // Check the value
                String channelId = (String) loginComplete.getActionValue();
                if (channelId != null) {
                    // Go get the list and populate
                    loadAndPlayAlbumAdd(channelId, getSessionFrame());
                }

            } else if (loginComplete.getActionId() == EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE) {
                // Check the value
                String channelId = (String) loginComplete.getActionValue();
                if (channelId != null) {
                    // Go get the list and populate
                    loadAndPlayAlbumReplace(channelId, getSessionFrame());
                }

            } else if (loginComplete.getActionId() == EventBusLoginComplete.ACTION_UNPLAY_ALBUM) {
                // Check the value
                String channelId = (String) loginComplete.getActionValue();
                if (channelId != null) {
                    // Go get the list and populate
                    loadAndUnplayAlbum(channelId, getSessionFrame());
                }
            }
        }
    }

    /**
     * This method loads the album and then adds it to the current frame playlist
     *
     * @param channelId    The id of the album to add
     * @param sessionFrame The frame to add the album to
     */
    private void loadAndPlayAlbumAdd(String channelId, Frame sessionFrame) {
        // Call out to the album controller and get the album data
        AlbumController albumController = AlbumController.getInstance(this);
        // The same fetch-then-act pattern is used for add, replace and unplay; only the
        // PlayAlbumController call and the action id put on the login event differ.
        albumController.setRefresh(true);
        albumController.getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // A reply that is not an AlbumResponse but is marked as an error is sent to this
                // callback's own onFailure, so the 403-to-login path is shared; a non-error reply
                // of any other type is ignored.
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();

                    // add the album to the frame
                    PlayAlbumController playAlbumController = PlayAlbumController.getInstance(CategoryDetailActivity.this);
                    // Uses the fetched album's type, name and id rather than the raw channelId,
                    // and acts on the frame passed in when the event arrived.
                    playAlbumController.addAlbum(album.getType(), album.getName(), album.getId(), sessionFrame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {

                            // Now reload the playlist
                            callGetPlayList();

                            // Toast joins the now_playing text, the album name, the word "on" and
                            // the frame label.
                            UiHelper.toast(getResources().getString(R.string.now_playing)+" "+ album.getName() + " on " + sessionFrame.getLabel());

                            // Play flags are re-applied only when a list has loaded; the session
                            // playlist read here is whatever is stored at this moment, and the
                            // playlist listener updates it again when the reloaded playlist
                            // arrives.
                            if (channelsItemArrayList != null && channelsItemArrayList.size() > 0) {
                                justAddAdapter.updateAllNew(getSessionPlaylist(), channelsItemArrayList);
                            }

                        }

                        @Override
                        public void onFailure(Response response) {
                            // Only a 403 leads anywhere; other failures of the add call are
                            // dropped without a message.
                            if (response.getResponseCode() == 403) {
                                // This login event carries album.getId(), while the outer failure
                                // path carries the requested channelId.
                                EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                                UiHelper.startLoginActivity(CategoryDetailActivity.this, false, event);
                            }
                        }
                    });
                } else {
                    if (response.isError()) {
                        onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("CategoryDetailActivity", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, channelId);
                    UiHelper.startLoginActivity(CategoryDetailActivity.this, false, event);
                }
            }
        }, channelId);
    }

    /**
     * This method replaces all of the albums in the current frame with the target album id
     *
     * @param albumId      The album to add
     * @param sessionFrame The frame to operate on
     */
    private void loadAndPlayAlbumReplace(String albumId, Frame sessionFrame) {
        // Call out to the album controller and get the album data
        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(true);
        albumController.getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();

                    // replace all of the albums on the frame
                    try {
                        PlayAlbumController playAlbumController = PlayAlbumController.getInstance(CategoryDetailActivity.this);
                        playAlbumController.replaceAlbum(album.getType(), album.getName(), album.getId(), sessionFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                // Now reload the playlist
                                callGetPlayList();

                                UiHelper.toast(getResources().getString(R.string.now_playing)+" "+album.getName() + " on " + sessionFrame.getLabel());

                                if (channelsItemArrayList != null && channelsItemArrayList.size() > 0) {
                                    justAddAdapter.updateAllNew(getSessionPlaylist(), channelsItemArrayList);
                                }
                            }

                            @Override
                            public void onFailure(Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, album.getId());
                                    UiHelper.startLoginActivity(CategoryDetailActivity.this, false, event);
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.isError()) {
                        onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("CategoryDetailActivity", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, albumId);
                    UiHelper.startLoginActivity(CategoryDetailActivity.this, false, event);
                }
            }
        }, albumId);
    }

    /**
     * Removes the album from the session frame's playlist; unlike add and replace, its completion
     * callback checks isError and only logs an error reply, with no playlist reload or toast.
     */
    private void loadAndUnplayAlbum(String albumId, Frame sessionFrame) {
        // Call out to the album controller and get the album data
        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(true);
        albumController.getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();

                    // remove the requested album from the frame
                    PlayAlbumController playAlbumController = PlayAlbumController.getInstance(CategoryDetailActivity.this);
                    playAlbumController.removeAlbum(album.getId(), sessionFrame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            if (!response.isError()) {
                                callGetPlayList();

                                // Toast reads as the album name, the removed_from text and the
                                // frame label.
                                UiHelper.toast(album.getName() + " "+ getResources().getString(R.string.removed_from) +" " + sessionFrame.getLabel());

                                if (channelsItemArrayList != null && channelsItemArrayList.size() > 0) {
                                    justAddAdapter.updateAllNew(getSessionPlaylist(), channelsItemArrayList);
                                }

                            } else {
                                Log.d(TAG, "Error playing album=" + response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Response response) {
                            Log.e(TAG, "Error playing album=" + response.getMessage());
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                                UiHelper.startLoginActivity(CategoryDetailActivity.this, false, event);
                            }
                        }
                    });


                } else {
                    if (response.isError()) {
                        onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("CategoryDetailActivity", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, albumId);
                    UiHelper.startLoginActivity(CategoryDetailActivity.this, false, event);
                }
            }
        }, albumId);
    }

    /**
     * Sends a "GetChannels" request for catName; with no network only a message is shown and
     * nothing is queued.
     */
    private void callGetChannelsByCategory() {
        if (CommonUtility.isNetworkAvailable(this)) {
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetChannels");
            getAlbumRequest.setCategory(catName);

            RetrofitService.getInstance(this).getApiInterface().getJustAdd(getAlbumRequest).enqueue(new retrofit2.Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, retrofit2.Response<JustAddedDto> response) {
                    // A 200 with items shows the list; a 200 with an empty list shows the no-data
                    // panel instead and dismisses the inherited progress dialog.
                    if (response.code() == 200) {
                        if (response.body().getChannels().size() > 0) {
                            rv_justAdd.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            setDataToList(getSessionPlaylist(), (ArrayList<ChannelsItem>) response.body().getChannels());
                        } else {
                            rv_justAdd.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    } else if (response.code() == 403) {
                        // Unauthorized!
                        UiHelper.startLoginActivity(CategoryDetailActivity.this, false);
                    } else {
                        // Any other status code shows a server-error dialog whose Ok button leaves
                        // the screen through onBackPressed.
                        CommonUtility.showAlertDialogue(CategoryDetailActivity.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                CategoryDetailActivity.this.onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {
                    // Transport failures (no reply at all) offer the retry dialog instead of the
                    // server-error one.
                    retryFetch();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Marks favourite and playing flags on the items in place, keeps a copy of the list, and
     * builds a new adapter each call, replacing any earlier one.
     */
    private void setDataToList(Playlist playlist, ArrayList<ChannelsItem> arrayList) {
        RealmResults<FavData> favList = getFavData();

        // When the stored Realm results are no longer valid, favourites are reloaded with
        // refresh_channels set, which re-runs the fetch; this call returns without building the
        // list.
        if (favList != null && !favList.isValid()) {
            loadFavAlbums(true);
            return;
        }
        // Each item ends favourite only if some favourite id equals its id, ignoring case.
        // Example: favourites [a, b] and item b: j=0 sets false, j=1 sets true and breaks. With a
        // null or empty favourites list the flags are left as the server sent them.
        if (favList != null && favList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                for (int j = 0; j < favList.size(); j++) {
                    if (arrayList.get(i).getId().equalsIgnoreCase(favList.get(j).getId())) {
                        arrayList.get(i).setFavourite(true);
                        break;
                    } else {
                        arrayList.get(i).setFavourite(false);
                    }
                }

            }
        }

        // Same scan against the playlist's album ids to set the playing flag; with no playlist or
        // no ids, the flags are left untouched.
        if (playlist != null && playlist.getAlbumIds().size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {

                for (RealmString realmString : playlist.getAlbumIds()) {
                    if (realmString.getValue().equalsIgnoreCase(arrayList.get(i).getId())) {
                        arrayList.get(i).setPlay(true);
                        break;
                    } else {
                        arrayList.get(i).setPlay(false);
                    }
                }
            }
        }
        // The copy holds the same item objects, so flags later set through either list show in
        // both.
        channelsItemArrayList = new ArrayList<>();
        channelsItemArrayList.addAll(arrayList);

        // The anonymous subclass routes row clicks back into this activity; the super calls run
        // first, then the activity's handling.
        justAddAdapter = new JustAddAdapter(this, arrayList, "cat") {
            @Override
            protected void onFavUnFavClick(ChannelsItem channels, int position) {
                super.onFavUnFavClick(channels, position);
                // If the item is valid
                final String albumId = channels.getId();
                if (CommonUtility.isValid(albumId)) {

                    // The current flag chooses the request: an item already favourite sends a
                    // delete, otherwise an add.
                    if (channels.isFavourite()) {
                        callFavUnFavApi(channels, position, true);
                    } else {
                        callFavUnFavApi(channels, position, false);
                    }
                } else {
                    Log.e("TAG", "Not Valid Id");
                }

            }

            @Override
            protected void onItemClick(int position, ChannelsItem channels) {
                super.onItemClick(position, channels);
                // Item and option clicks both open the public album detail for the id, with an
                // image URL built at 500 by 175.
                String imageURL = Image.getImageURL(channels.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(CategoryDetailActivity.this, channels.getId(), imageURL);
            }

            @Override
            protected void onOptionClick(ChannelsItem channels, int position) {
                super.onOptionClick(channels, position);
                String imageURL = Image.getImageURL(channels.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(CategoryDetailActivity.this, channels.getId(), imageURL);
            }
        };
        rv_justAdd.setAdapter(justAddAdapter);



        // Dismissal is wrapped in try/catch so an exception while dismissing is printed instead of
        // thrown.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Failures of both the channel fetch and the favourite request come here; Retry always re-runs
     * the channel fetch, and cancel does nothing.
     */
    private void retryFetch() {
        CommonUtility.showAlertDialogue(CategoryDetailActivity.this, "Connection error! please retry.", "Retry", new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
                callGetChannelsByCategory();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * unFavourite true sends method "delete", false sends "add", both under action "FavoriteAlbum"
     * with the channel id.
     */
    private void callFavUnFavApi(ChannelsItem channels, int position, boolean unFavourite) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendFavRequest sendFavRequest = new SendFavRequest();
            sendFavRequest.setAction("FavoriteAlbum");
            if (unFavourite) {
                //Call UnFavAlbum
                sendFavRequest.setMethod("delete");
            } else {
                //Call FavAlbum
                sendFavRequest.setMethod("add");
            }
            sendFavRequest.setId(channels.getId());

            RetrofitService.getInstance(this).getApiInterface().setFavUnFav(sendFavRequest).enqueue(new retrofit2.Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, retrofit2.Response<JustAddedDto> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // On 200 two app events are logged: a rate event with maximum rating "1" and
                    // rating "1" for favourite or "0" for unfavourite, and a favorite or
                    // unfavorite event with the channel name.
                    if (response.code() == 200) {
                        if (unFavourite) {
                            Bundle bundleRate = new Bundle();
                            bundleRate.putString("fb_content_type", "channel");
                            bundleRate.putString("fb_content_id", channels.getId());
                            bundleRate.putString("fb_content", channels.getName());
                            bundleRate.putString("fb_max_rating_value", "1");
                            bundleRate.putString("rating", "0");
                            addAppEvent("fb_mobile_rate", bundleRate);
                            Bundle bundleFav = new Bundle();
                            bundleFav.putString("action", "unfavorite");
                            bundleFav.putString("name", channels.getName());
                            addAppEvent("PixoAppFavoriteAlbum", bundleFav);
                        } else {
                            Bundle bundleRate = new Bundle();
                            bundleRate.putString("fb_content_type", "channel");
                            bundleRate.putString("fb_content_id", channels.getId());
                            bundleRate.putString("fb_content", channels.getName());
                            bundleRate.putString("fb_max_rating_value", "1");
                            bundleRate.putString("rating", "1");
                            addAppEvent("fb_mobile_rate", bundleRate);
                            Bundle bundleFav = new Bundle();
                            bundleFav.putString("action", "favorite");
                            bundleFav.putString("name", channels.getName());
                            addAppEvent("PixoAppFavoriteAlbum", bundleFav);
                        }

                        // The flag is set to the new state, only that row is updated, and
                        // favourites are reloaded without re-fetching channels.
                        channels.setFavourite(!unFavourite);
                        justAddAdapter.update(position, channels);
                        loadFavAlbums(false);
                    } else {
                        // Any non-200 status shows the server-error dialog, whose Ok leaves the
                        // screen.
                        CommonUtility.showAlertDialogue(CategoryDetailActivity.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                CategoryDetailActivity.this.onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<JustAddedDto> call, Throwable t) {
                    retryFetch();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * This method will retrieve the users list of favorites
     */
    private void loadFavAlbums(boolean refresh_channels) {
        // call out to the API
        FavouriteController controller = FavouriteController.getInstance(this);
        controller.setRefresh(true);
        controller.getFavAlbums(new Callback() {
            @Override
            public void onCompletion(Response response) {

                if (!response.isError()) {
                    if (response instanceof FavResponse) {
                        try {
                            // Only TYPE_REALM_RESULTS is handled; other data types fall through
                            // and nothing is stored.
                            switch (response.getDataType()) {
                                case RealmResponse.TYPE_REALM_RESULTS:
                                    // Favourites list was received, capture it and store it in Session data
                                    RealmResults<FavData> dataList = ((FavResponse) response).getList();

                                    // List of Fav albums loaded, make sure to keep them
                                    BaseActivity.setFavData(dataList);
                                    if (refresh_channels) {
                                        initData();
                                    }

                            }
                        } catch (Exception e) {
                            // Error while processing the data
                            Log.e("CAll", "error handling albums response", e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.e("CAll FAILURE", response.getMessage());
            }
        });
    }

    /**
     * Reloads the channels 200 ms after a favourites-change event; the Handler is created on the
     * main thread because the subscriber runs in MAIN mode, so the fetch also starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFavRefresh eventFavRefresh) {
        // Reload the channels shortly after a favourites change
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callGetChannelsByCategory();
            }
        }, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

    @OnClick(R.id.btn_back_light)
    public void onViewClicked() {
        // Back arrow behaves exactly like the system back action.
        onBackPressed();
    }
}
