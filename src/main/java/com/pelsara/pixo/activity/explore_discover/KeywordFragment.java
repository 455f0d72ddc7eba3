/*
 * Runs a channel keyword search and shows the results in two lists, sponsored and community, each
 * built on a JustAddAdapter. Pressing Done in the search box sends two parallel GetChannels
 * requests. Each response marks every item as favourite or playing, using BaseActivity's
 * favourites and session playlist, before building a fresh adapter. Both result sets are appended
 * into the shared channelsItemArrayList field. A playlist change listener uses that field to
 * refresh play state in both adapters. Favourite toggles go through callFavUnFavApi, which flips
 * the item, updates its row and reloads favourites. Further methods can create a temporary FEED
 * album for the keyword, load it into a third list and delete it again, tracking ids in
 * SearchCommunityActivity.albumIdList.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.explore_search.FeedsData;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.JustAddAdapter;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.appevents.AppEventsConstants;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment holding the search box and three result sections. All views are bound by ButterKnife in
 * onCreateView, so they are null before that call.
 */
public class KeywordFragment extends BaseFragment {
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.ll_search_text)
    LinearLayout llSearchText;
    @BindView(R.id.ll_noData)
    LinearLayout llNoData;
    @BindView(R.id.tv_search_term)
    TextView tvSearchTerm;
    @BindView(R.id.rcv_pixo_community)
    RecyclerView rcvPixoCommunity;
    @BindView(R.id.txt_more)
    TextView txtMore;
    @BindView(R.id.ll_pixo_community)
    LinearLayout llPixoCommunity;
    @BindView(R.id.rcv_sponsored)
    RecyclerView rcvSponsored;
    @BindView(R.id.ll_sponsered)
    LinearLayout llSponsered;
    @BindView(R.id.rcv_internet)
    RecyclerView rcvInternet;
    @BindView(R.id.ll_internet)
    LinearLayout llInternet;
    /**
     * pixocommunityArraylist is the last community result set, which the "more" link hands on.
     * channelsItemArrayList collects the sponsored and community items of every search, and is set
     * back to null only when the search text becomes empty.
     */
    ArrayList<ChannelsItem> pixocommunityArraylist, channelsItemArrayList;
    /**
     * Each adapter is null until its first successful response and is replaced by a new instance
     * on every later response. callFavUnFavApi reaches these fields when a favourite request
     * returns.
     */
    private JustAddAdapter sponseredAdapter, pixocommunityAdapter, internetAdapter;

    @BindView(R.id.progress_internet)
    ProgressBar progressInternet;
    @BindView(R.id.img_search)
    ImageView imgSearch;

    @BindView(R.id.ll_internet_porgress)
    LinearLayout llInternetPorgress;
    /**
     * Holds the id the server returns for the temporary internet album created in callInternetApi.
     */
    private String internetAlbumId;
    /**
     * Width and height passed to Image.getImageURL when building the image URL handed to a detail
     * screen.
     */
    private static final int DEFAULT_WIDTH=500;
    private static final int DEFAULT_HEIGHT=200;


    /**
     * Inflates and binds the layout, then wires the search box and the playlist subscription.
     * Nothing is fetched until the user submits a query.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyword,
                container, false);
        ButterKnife.bind(this, view);

        // Each new view starts with an empty shared album id list, which callInternetApi and
        // callRemoveApi add to and remove from.
        SearchCommunityActivity.albumIdList.clear();
        // Plain text input with suggestions turned off.
        edtSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only the Done action starts a search. Other editor actions fall through and
                // return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The search runs only when CommonUtility.isValid accepts the current text.
                    // Otherwise the keyboard action does nothing here.
                    if (CommonUtility.isValid(edtSearch.getText().toString())) {
                        // The two requests run at the same time, and each starts and stops the
                        // progress indicator on its own. Their responses can arrive in either
                        // order and both append to channelsItemArrayList.
                        callSponsoredApi(edtSearch.getText().toString());
                        callPixoCommunitydApi(edtSearch.getText().toString());
                        // Hides the hint panel once results are requested. afterTextChanged shows
                        // it again when the box is emptied.
                        llSearchText.setVisibility(View.GONE);

                        // Logs a standard search app event carrying the content type and the raw
                        // query.
                        Bundle params = new Bundle();
                        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "channels");
                        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, edtSearch.getText().toString());
                        addAppEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor still applies its
                // default Done handling.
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
                // An emptied box resets the screen. It hides both result sections, shows the hint
                // and the cancel icon goes away. Dropping the merged list also stops the playlist
                // listener from pushing updates into the old adapters.
                if (s.length() == 0) {
                    llSponsered.setVisibility(View.GONE);
                    llPixoCommunity.setVisibility(View.GONE);
                    llSearchText.setVisibility(View.VISIBLE);
                    imgCancel.setVisibility(View.GONE);
                    channelsItemArrayList=null;
                } else {
                    imgCancel.setVisibility(View.VISIBLE);
                }

            }
        });


        // When the session playlist changes, the new playlist is stored first so
        // getSessionPlaylist returns it inside the loop. Both adapters then get the whole merged
        // list, so each can re-mark play state against the updated album ids.
        BaseActivity.subscribeToPlaylist(new RealmChangeListener<Playlist>() {
            @Override
            public void onChange(Playlist element) {
                BaseActivity.setSessionPlaylist(element);

                //update status of all fragments and adapters
                if(channelsItemArrayList!=null &&channelsItemArrayList.size()>0) {

                    if (sponseredAdapter != null) {
                        sponseredAdapter.updateAllNew(BaseActivity.getSessionPlaylist(), channelsItemArrayList);
                    }


                    if (pixocommunityAdapter != null) {
                        pixocommunityAdapter.updateAllNew(BaseActivity.getSessionPlaylist(), channelsItemArrayList);
                    }
                }
            }
        });
        return view;
    }



    /**
     * Unregisters this fragment from the default EventBus when it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Requests channels in the Sponsored category that match the keyword. With no network it only
     * shows the no-internet message and sends nothing.
     */
    private void callSponsoredApi(String keyword) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetChannels");
            getAlbumRequest.setCategory("Sponsored");
            getAlbumRequest.setQuery(keyword);
            RetrofitService.getInstance(mActivity).getApiInterface().getJustAdd(getAlbumRequest).enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + (response.body()) + "====>" + response.errorBody());
                    // Only HTTP 200 is handled, and the body is assumed non-null then. Any other
                    // code just logs, leaving the section as it was. A transport failure only
                    // stops the progress indicator.
                    if (response.code() == 200) {

                        // An empty channel list hides the sponsored section. A non-empty one shows
                        // it and rebuilds its adapter through setSponsoredList.
                        if (response.body().getChannels().size() > 0) {
                            llSponsered.setVisibility(View.VISIBLE);
                            setSponsoredList(BaseActivity.getSessionPlaylist(), (ArrayList<ChannelsItem>) response.body().getChannels());
                        } else {
                            llSponsered.setVisibility(View.GONE);

                        }

                    } else {
                        Log.e("callSponsoredApi", "No Data");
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
     * Same GetChannels request as callSponsoredApi but with no category set. It fills the
     * community section, or the no-data panel when nothing matches.
     */
    private void callPixoCommunitydApi(String keyword) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetChannels");
            getAlbumRequest.setQuery(keyword);
            RetrofitService.getInstance(mActivity).getApiInterface().getJustAdd(getAlbumRequest).enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + (response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200) {

                        if (response.body().getChannels().size() > 0) {
                            llNoData.setVisibility(View.GONE);
                            llPixoCommunity.setVisibility(View.VISIBLE);
                            ArrayList<ChannelsItem> channelsItemArrayList = new ArrayList<>();
                            setPixoCommunityList(BaseActivity.getSessionPlaylist(), (ArrayList<ChannelsItem>) response.body().getChannels());

                            // The "more" link appears only when the server returns over three
                            // channels. For example, 4 results show it and exactly 3 hide it.
                            if (response.body().getChannels().size() > 3) {
                                txtMore.setVisibility(View.VISIBLE);
                            } else {
                                txtMore.setVisibility(View.GONE);
                            }
                        } else {
                            // No matches swaps the community section for the no-data panel and
                            // echoes the searched keyword in it.
                            llPixoCommunity.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            tvSearchTerm.setText(keyword);
                        }

                    } else {
                        Log.e("callPixoCommunitydApi", "No Data");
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
     * Mutates the given items in place, setting their favourite and play flags, then appends them
     * to the merged list and installs a new sponsored adapter.
     */
    private void setSponsoredList(Playlist playlist, ArrayList<ChannelsItem> channelsItemArrayList) {
        // Favourite check. The inner loop sets false on each id that does not match and stops at
        // the first match, so an item ends true only if some favourite has its id, compared
        // ignoring case. For example, with favourites [a, b], item b goes false at a and then true
        // at b. Item c ends false. With no favourite data the flags keep whatever the server sent.
        if (BaseActivity.getFavData()!=null&&BaseActivity.getFavData().size() > 0) {
            for (int i = 0; i < channelsItemArrayList.size(); i++) {
                for (int j = 0; j < BaseActivity.getFavData().size(); j++) {
                    if (channelsItemArrayList.get(i).getId().equalsIgnoreCase(BaseActivity.getFavData().get(j).getId())) {
                        channelsItemArrayList.get(i).setFavourite(true);
                        break;
                    } else {
                        channelsItemArrayList.get(i).setFavourite(false);
                    }
                }

            }
        }
        // Play state is computed the same way against the session playlist's album ids, and is
        // skipped when there is no playlist or it is empty.
        if (playlist!=null && playlist.getAlbumIds().size() > 0) {
            for (int i = 0; i < channelsItemArrayList.size(); i++) {
                for (RealmString item : playlist.getAlbumIds()) {
                    if (item.getValue().equalsIgnoreCase(channelsItemArrayList.get(i).getId())) {
                        channelsItemArrayList.get(i).setPlay(true);
                        break;
                    } else {
                        channelsItemArrayList.get(i).setPlay(false);
                    }
                }

            }
        }

        // Items are appended, not replacing the list, so the merged list keeps growing with each
        // search until the box is cleared.
        if (this.channelsItemArrayList==null)
        {
            this.channelsItemArrayList=new ArrayList<>();
        }
        this.channelsItemArrayList.addAll(channelsItemArrayList);

        sponseredAdapter = new JustAddAdapter(mActivity, channelsItemArrayList,"spo") {
            @Override
            protected void onFavUnFavClick(ChannelsItem channelsItem, int position) {
                super.onFavUnFavClick(channelsItem, position);

                if (CommonUtility.isValid(channelsItem.getId())) {
                    if (channelsItem.isFavourite()) {
                        callFavUnFavApi(channelsItem, position, true,"sponser");
                    } else {
                        callFavUnFavApi(channelsItem, position, false,"sponser");
                    }
                } else {
                    Log.e("TAG", "Not Valid Id");
                }
            }

            // Opens the public album detail screen for the tapped channel, passing a thumbnail URL
            // sized by the default dimensions.
            @Override
            protected void onItemClick(int position, ChannelsItem channelsItem) {
                super.onItemClick(position, channelsItem);
                String imgUrl = Image.getImageURL(channelsItem.getThumbnail(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(mActivity,channelsItem.getId(),imgUrl);
            }

            // The option menu also opens the public album detail, using the hosting activity from
            // requireActivity.
            @Override
            protected void onOptionClick(ChannelsItem item, int position) {
                super.onOptionClick(item, position);
                String imgUrl = Image.getImageURL(item.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(requireActivity(),item.getId(),imgUrl);
            }
        };
        rcvSponsored.setAdapter(sponseredAdapter);
        rcvSponsored.setNestedScrollingEnabled(false);
    }

    /**
     * Same flag marking and merging as setSponsoredList, but for the community list. It also keeps
     * the list for the "more" screen and tags the adapter "pixo" so favourite results update this
     * adapter.
     */
    private void setPixoCommunityList(Playlist playlist, ArrayList<ChannelsItem> channelsItemArrayList) {
        // Same favourite matching as in setSponsoredList. Only a case-insensitive id match leaves
        // an item marked true.
        if (BaseActivity.getFavData()!=null&&BaseActivity.getFavData().size() > 0) {
            for (int i = 0; i < channelsItemArrayList.size(); i++) {
                for (int j = 0; j < BaseActivity.getFavData().size(); j++) {
                    if (channelsItemArrayList.get(i).getId().equalsIgnoreCase(BaseActivity.getFavData().get(j).getId())) {
                        channelsItemArrayList.get(i).setFavourite(true);
                        break;
                    } else {
                        channelsItemArrayList.get(i).setFavourite(false);
                    }
                }

            }
        }

        // Play flags come from the session playlist's album ids, following the same rule.
        if (playlist!=null && playlist.getAlbumIds().size() > 0) {
            for (int i = 0; i < channelsItemArrayList.size(); i++) {
                for (RealmString item : playlist.getAlbumIds()) {
                    if (item.getValue().equalsIgnoreCase(channelsItemArrayList.get(i).getId())) {
                        channelsItemArrayList.get(i).setPlay(true);
                        break;
                    } else {
                        channelsItemArrayList.get(i).setPlay(false);
                    }
                }

            }
        }

        if (this.channelsItemArrayList==null)
        {
            this.channelsItemArrayList=new ArrayList<>();
        }
        this.channelsItemArrayList.addAll(channelsItemArrayList);

        ArrayList<ChannelsItem> channelsItemArrayListLatest = new ArrayList<>();
        // Kept so the "more" link can pass the full community result set on, including the items
        // past the first three.
        this.pixocommunityArraylist = channelsItemArrayList;
        pixocommunityAdapter = new JustAddAdapter(mActivity, channelsItemArrayList,"pixo") {
            @Override
            protected void onFavUnFavClick(ChannelsItem channelsItem, int position) {
                super.onFavUnFavClick(channelsItem, position);
                if (CommonUtility.isValid(channelsItem.getId())) {
                    if (channelsItem.isFavourite()) {
                        callFavUnFavApi(channelsItem, position, true,"pixo");
                    } else {
                        callFavUnFavApi(channelsItem, position, false,"pixo");
                    }
                } else {
                    Log.e("TAG", "Not Valid Id");
                }
            }

            @Override
            protected void onItemClick(int position, ChannelsItem channelsItem) {
                super.onItemClick(position, channelsItem);
                String imgUrl = Image.getImageURL( channelsItem.getThumbnail(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(mActivity,channelsItem.getId(),imgUrl);
            }

            @Override
            protected void onOptionClick(ChannelsItem item, int position) {
                super.onOptionClick(item, position);
                String imgUrl = Image.getImageURL(item.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(requireActivity(),item.getId(),imgUrl);
            }
        };
        rcvPixoCommunity.setAdapter(pixocommunityAdapter);
        rcvPixoCommunity.setNestedScrollingEnabled(false);
    }


    /**
     * isFavourite is the item's state before the tap. true sends method "delete" and false sends
     * "add". The item's flag is changed only after a 200 response, so a failed request leaves the
     * row as it was.
     */
    private void callFavUnFavApi(ChannelsItem channelsItem, int position, boolean isFavourite,String type) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SendFavRequest favRequest = new SendFavRequest();
            favRequest.setAction("FavoriteAlbum");
            if (isFavourite)
                favRequest.setMethod("delete");
            else
                favRequest.setMethod("add");

            favRequest.setId(channelsItem.getId());

            RetrofitService.getInstance(mActivity).getApiInterface().setFavUnFav(favRequest).enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(Call<JustAddedDto> call, Response<JustAddedDto> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + (response.body()) + "====>" + response.errorBody());
                    // On success the flag is inverted, the single row at position is refreshed,
                    // and favourites are reloaded. The reload matters because later list builds
                    // read BaseActivity.getFavData.
                    if (response.code() == 200) {

                        // The type string picks which adapter owns the row. "sponser" updates the
                        // sponsored adapter and "pixo" updates the community adapter.
                        if (type.equalsIgnoreCase("sponser"))
                        {
                            channelsItem.setFavourite(!isFavourite);
                            sponseredAdapter.update(position,channelsItem);
                            loadFavAlbums();
                        }else if (type.equalsIgnoreCase("pixo"))
                        {
                            channelsItem.setFavourite(!isFavourite);
                            pixocommunityAdapter.update(position,channelsItem);
                            loadFavAlbums();
                        }

                        // Analytics mirror the change. Removing a favourite logs a rating of "0"
                        // and action "unfavorite". Adding one logs a rating of "1" and action
                        // "favorite".
                        if (isFavourite) {
                            Bundle params1 = new Bundle();
                            params1.putString("fb_content_type", "channel");
                            params1.putString("fb_content_id", channelsItem.getId());
                            params1.putString("fb_content", channelsItem.getName());
                            params1.putString("fb_max_rating_value", "1");
                            params1.putString("rating", "0");
                            addAppEvent(AppEventsConstants.EVENT_NAME_RATED, params1);

                            Bundle params = new Bundle();
                            params.putString("action", "unfavorite"); // when user favorites (or unfavorites) an album
                            params.putString("name", channelsItem.getName()); // album name
                            addAppEvent("PixoAppFavoriteAlbum", params);
                        } else {
                            Bundle params1 = new Bundle();
                            params1.putString("fb_content_type", "channel");
                            params1.putString("fb_content_id", channelsItem.getId());
                            params1.putString("fb_content", channelsItem.getName());
                            params1.putString("fb_max_rating_value", "1");
                            params1.putString("rating", "1");
                            addAppEvent(AppEventsConstants.EVENT_NAME_RATED, params1);

                            Bundle params = new Bundle();
                            params.putString("action", "favorite"); // when user favorites (or unfavorites) an album
                            params.putString("name", channelsItem.getName()); // album name
                            addAppEvent("PixoAppFavoriteAlbum", params);
                        }
                    } else {
                        // Any non-200 reply shows a "No item" dialog, and confirming it backs out
                        // of the current screen.
                        CommonUtility.showAlertDialogue(mActivity, "No item", "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                mActivity.onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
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
     * Reloads the user's favourite albums and stores them in BaseActivity
     */
    private void loadFavAlbums() {
        // Reloads favourites through the shared FavouriteController, setting its refresh flag
        // before the request. The result replaces BaseActivity's favourite data asynchronously.
        FavouriteController favCtrl = FavouriteController.getInstance(mActivity);
        favCtrl.setRefresh(true);
        favCtrl.getFavAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (!response.isError()) {
                    // Only a FavResponse carrying Realm results is stored. Other response types
                    // and error responses leave the previous favourite data in place.
                    if (response instanceof FavResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                        try {
                            BaseActivity.setFavData(((FavResponse) response).getList());
                        } catch (Exception ex) {
                            Log.e("CAll", "error handling albums response", ex);
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("CAll FAILURE", response.getMessage());
            }
        });
    }


    /**
     * Click handler bound by ButterKnife for the cancel icon and the "more" link.
     */
    @OnClick({R.id.img_cancel, R.id.txt_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                // Clearing the text fires afterTextChanged, which resets the result sections. The
                // no-data panel is hidden here separately.
                edtSearch.setText("");
                llNoData.setVisibility(View.GONE);
                break;
            case R.id.txt_more:
                    // Opens the view-more screen with the stored community results and the current
                    // query, only when there are results to show.
                    if (pixocommunityArraylist != null && pixocommunityArraylist.size() > 0) {
                    UiHelper.startPixoCommuViewMoreActivity(mActivity, pixocommunityArraylist, edtSearch.getText().toString());
                }

                break;
        }
    }

    // Internet
    private void callInternetApi(String keyword) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);

            List<FeedsData> feedsDataList;
            FeedsData feedsData;

            feedsDataList =new ArrayList<>();
            feedsData =new FeedsData();
            feedsData.setName("bing");
            feedsData.setSearch(keyword);
            feedsDataList.add(feedsData);

            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId("");
            setAlbumRequest.setName(keyword);
            setAlbumRequest.setDescription("What the Internet has for "+keyword);
            setAlbumRequest.setTemporary("true");
            setAlbumRequest.setType("FEED");
            setAlbumRequest.setFeeds(feedsDataList);
            Call<SetAlbumResponse> albumResponseCall = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest);

            Log.e("REQ", "" + setAlbumRequest.toString());

            albumResponseCall.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + (response.body()) + "====>" + response.errorBody());
                    // On 200 the returned id is kept, and the internet section appears with its
                    // spinner showing and its list hidden. getAlbumByIdApi is the method that
                    // later shows the list.
                    if (response.code() == 200) {
                        internetAlbumId=response.body().getId();
                        Log.e("albumID=", "" + internetAlbumId);

                        llInternet.setVisibility(View.VISIBLE);
                        progressInternet.setVisibility(View.VISIBLE);
                        rcvInternet.setVisibility(View.GONE);
                        // Toggles the id in the shared list: it is added when absent and removed
                        // when already present.
                        if (SearchCommunityActivity.albumIdList!=null)
                        if (!SearchCommunityActivity.albumIdList.contains(internetAlbumId))
                        {
                        SearchCommunityActivity.albumIdList.add(internetAlbumId);
                        }else {
                            SearchCommunityActivity.albumIdList.remove(internetAlbumId);
                        }
                    } else {
                        Log.e("callInternetApi", "No Data");
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Fetches one album by id and shows it as a single-item internet list. No progress indicator
     * is shown, and a transport failure is ignored.
     */
    private void getAlbumByIdApi(String albumId) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetAlbum");
            getAlbumRequest.setId(albumId);
            RetrofitService.getInstance(mActivity).getApiInterface().getAlbumById(getAlbumRequest).enqueue(new Callback<NewAlbumResponse>() {
                @Override
                public void onResponse(Call<NewAlbumResponse> call, Response<NewAlbumResponse> response) {
                    if (response.code() == 200) {
                        // Only the first album is used. If its thumbnail is null nothing changes,
                        // so the spinner stays visible.
                        if (response.body().getAlbums().size() > 0) {
                            if (response.body().getAlbums().get(0).getThumbnail()!=null) {
                                rcvInternet.setVisibility(View.VISIBLE);
                                progressInternet.setVisibility(View.GONE);
                                NewAlbumResponse.AlbumsBean alb = response.body().getAlbums().get(0);
                                // Copies the album fields one by one into a ChannelsItem so the
                                // same JustAddAdapter can display it.
                                ArrayList<ChannelsItem> channelsItems = new ArrayList<>();
                                ChannelsItem item = new ChannelsItem();
                                item.setId(alb.getId());
                                item.setMemberId(alb.getMember_id());
                                item.setPictureCount(alb.getPicture_count());
                                item.setPictureSource(alb.getPicture_source());
                                item.setName(alb.getName());
                                item.setSharedCount(alb.getShared_count());
                                item.setSource(alb.getSource());
                                item.setType(alb.getType());
                                item.setThumbnail(alb.getThumbnail());
                                channelsItems.add(item);

                                setDataInternetList(BaseActivity.getSessionPlaylist(), channelsItems);

                            }
                        } else {
                            rcvInternet.setVisibility(View.GONE);
                            llInternet.setVisibility(View.GONE);
                        }

                    } else {
                        Log.e("getAlbumByIdApi", "No Data");
                        llInternet.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NewAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }
    /**
     * Marks the given album as DELETED on the server. On success the id is removed from the shared
     * list and the local copy is deleted.
     */
    private void callRemoveApi(final String internetAlbumId) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SetAlbumRequest albumRequest = new SetAlbumRequest();
            albumRequest.setAction("SetAlbum");
            albumRequest.setId(internetAlbumId);
            albumRequest.setType("DELETED");
            Call<SetAlbumResponse> deleteResponseCall = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(albumRequest);

            deleteResponseCall.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + (response.body()) + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if(SearchCommunityActivity.albumIdList!=null){
                            SearchCommunityActivity.albumIdList.remove(internetAlbumId);
                            Realm realm=RealmManager.getRealm();
                            // Looks up the local Album with the same id. It is deleted inside a
                            // transaction only if it exists and its Realm object is still valid.
                            Album album=realm.where(Album.class).equalTo("id",internetAlbumId).findFirst();
                            if(album!=null && album.isValid())
                            {
                                realm.executeTransaction(rea -> album.deleteFromRealm());
                            }
                            // Once the shared list is empty, posts EventBusAlbumRefresh(false) so
                            // subscribers can react.
                            if(SearchCommunityActivity.albumIdList.isEmpty()){
                                EventBus.getDefault().post(new EventBusAlbumRefresh(false));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }
    /**
     * Marks favourite and play flags the same way as the other two list builders, then installs
     * the internet adapter. These items are not added to the merged list, so the playlist listener
     * never refreshes this adapter.
     */
    private void setDataInternetList(Playlist playlist, ArrayList<ChannelsItem> channelsItemArrayList) {
        RealmResults<FavData>  favData=BaseActivity.getFavData();
        // The isValid check matters because Realm results cannot be read once their Realm has been
        // closed or the results invalidated.
        if (favData!=null && favData.isValid() && BaseActivity.getFavData().size() > 0) {
            for (int i = 0; i < channelsItemArrayList.size(); i++) {
                for (int j = 0; j < favData.size(); j++) {
                    if (channelsItemArrayList.get(i).getId().equalsIgnoreCase(favData.get(j).getId())) {
                      channelsItemArrayList.get(i).setFavourite(true);
                        break;
                    } else {
                        channelsItemArrayList.get(i).setFavourite(false);
                    }
                }

            }
        }

        // Same playlist matching: a case-insensitive id match marks the item playing and ends the
        // scan for that item.
        if (playlist!=null && playlist.getAlbumIds().size() > 0) {
            for (int i = 0; i < channelsItemArrayList.size(); i++) {
                for (RealmString item : playlist.getAlbumIds()) {
                    if (item.getValue().equalsIgnoreCase(channelsItemArrayList.get(i).getId())) {
                        channelsItemArrayList.get(i).setPlay(true);
                        break;
                    } else {
                        channelsItemArrayList.get(i).setPlay(false);
                    }
                }

            }
        }


        // Adapter for the single internet album, tagged "inter".
        internetAdapter = new JustAddAdapter(mActivity, channelsItemArrayList,"inter") {
            @Override
            protected void onFavUnFavClick(ChannelsItem channelsItem, int position) {
                super.onFavUnFavClick(channelsItem, position);

                if (CommonUtility.isValid(channelsItem.getId())) {
                    if (channelsItem.isFavourite()) {
                        callFavUnFavApi(channelsItem, position, true,"inter");
                    } else {
                        callFavUnFavApi(channelsItem, position, false,"inter");
                    }
                } else {
                    Log.e("TAG", "Not Valid Id");
                }
            }

            // Tapping the album opens AlbumDetailsNew directly with extras "album_id" and
            // "album_clicked_url", instead of the public detail screen the other lists open.
            @Override
            protected void onItemClick(int position, ChannelsItem channelsItem) {
                super.onItemClick(position, channelsItem);
                Intent intent=new Intent(mActivity, AlbumDetailsNew.class);
                String imgUrl = Image.getImageURL(channelsItem.getThumbnail(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                intent.putExtra("album_id",channelsItem.getId());
                intent.putExtra("album_clicked_url",imgUrl);
                mActivity.startActivity(intent);
            }
            @Override
            protected void onOptionClick(ChannelsItem item, int position) {
                super.onOptionClick(item, position);
                String imgUrl = Image.getImageURL(item.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
                UiHelper.startPublicAlbumDetail(requireActivity(),item.getId(),imgUrl);
            }
        };
        rcvInternet.setAdapter(internetAdapter);
        rcvInternet.setNestedScrollingEnabled(false);
    }


}
