/*
 * Shows a list of trending channels fetched from the server and lets the user favourite them or
 * open their album detail. onCreateView wires the views, registers for EventBus and subscribes to
 * the shared session playlist. onViewCreated then starts the fetch through initData. Each response
 * is decorated by setDataToList with favourite and play flags, taken from the favourites and
 * playlist held statically on Home, and the result becomes a fresh JustAddAdapter. A favourite
 * toggle sends an add or delete request, logs analytics events and reloads Home's favourites. An
 * EventFavRefresh event triggers a full refetch.
 */
package com.pelsara.pixo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.eventbus.EventFavRefresh;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.favorite.SendFavRequest;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.just_add.JustAddedDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.FavoriteActivity;
import com.pelsara.pixo.activity.ui.JustAddedActivity;
import com.pelsara.pixo.activity.ui.LikeActivity;
import com.pelsara.pixo.activity.ui.adapter.JustAddAdapter;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Channels extends Fragment {
    private static final String TAG = "Channels";
    private static final String BKGD_NAME = "channels_carousel_";
    private static final int NUM_BKGDS = 4;
    /**
     * Thumbnail size, 500 by 175, passed to Image.getImageURL when an item or its option button
     * opens the public album detail.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    private TextView tv_noDat;
    private LinearLayout ll_topMenu,ll_noData;
    private RelativeLayout community_favourites;
    private RelativeLayout community_like;
    private RelativeLayout community_just_added;
    private View rootView;
    private RecyclerView rv_justAdd;
    private JustAddAdapter justAddAdapter;
    /**
     * Copy of the last decorated channel list, assigned in setDataToList just before
     * justAddAdapter, so a non-empty list here means the adapter already exists; the playlist
     * listener relies on that.
     */
    ArrayList<ChannelsItem> channelsItemArrayList;
    /**
     * Package-private rather than private because Channels_ViewBinding assigns these fields
     * directly from outside the class.
     */
    @BindView(R.id.btn_create_album)
    Button btnCreateAlbum;
    @BindView(R.id.explore_button_layout)
    LinearLayout exploreButtonLayout;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; it clears the two bound fields
     * and their click listeners.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_pixo_community, container, false);

        Point display = BitmapLoader.getScreenSize(getActivity().getWindowManager());
        int width;
        int height;
        if (display != null) {
            height = display.y / NUM_BKGDS;
            width = (display.x - 10) / 3;
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreateView on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
         ll_noData = rootView.findViewById(R.id.ll_noData);
         tv_noDat = rootView.findViewById(R.id.tv_noData);
        tv_noDat.setText("There is no trending pixo channels");
        rv_justAdd = rootView.findViewById(R.id.rv_list);
        // The default LinearLayoutManager gives a vertical, single-column list of channels.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        rv_justAdd.setLayoutManager(linearLayoutManager);
        linearLayoutManager=new LinearLayoutManager(getActivity());

        community_favourites = rootView.findViewById(R.id.community_favourites);
        community_just_added = rootView.findViewById(R.id.community_just_added);
        community_like = rootView.findViewById(R.id.community_like);


        community_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtility.startNewActivity(getActivity(), FavoriteActivity.class, false);
            }
        });

        community_just_added.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be Home; the community data it holds is
                // handed to JustAddedActivity under the key "categoriesList".
                Intent intent = new Intent(requireActivity(),JustAddedActivity.class);
                intent.putExtra("categoriesList",((Home)getActivity()).community_data);
                startActivity(intent);
            }
        });

        community_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtility.startNewActivity(getActivity(), LikeActivity.class, false);
            }
        });
        ll_topMenu = rootView.findViewById(R.id.ll_topMenu);



        // Runs after inflation so the generated binder can find btn_create_album and
        // explore_button_layout in rootView; a missing id makes it throw.
        unbinder = ButterKnife.bind(this, rootView);

        Home activity = (Home) getActivity();
        if (activity != null){
            Home activity1 = (Home) getActivity();
            // The listener is registered only when a host activity exists. On each playlist change
            // it stores the new playlist as the session playlist. Once a list has been shown, it
            // re-applies the play state to every row through updateAllNew.
            Home.subscribeToPlaylist(new RealmChangeListener<Playlist>() {
                @Override
                public void onChange(Playlist element) {
                    Home activity2 = (Home) getActivity();
                    Home.setSessionPlaylist(element);
                    if(channelsItemArrayList!=null && channelsItemArrayList.size()>0){
                        Home activity3 = (Home) getActivity();
                        justAddAdapter.updateAllNew(Home.getSessionPlaylist(),channelsItemArrayList);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.d(TAG,"onAttach()");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,"onViewCreated()");
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView. Unbinding drops the view references; a
        // second unbind on the same binder throws.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Both bound views route here, but only btn_create_album has a case; it opens the community
     * search screen.
     */
    @OnClick({R.id.btn_create_album, R.id.explore_button_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create_album:
                UiHelper.startSearchCommunityActivity(getActivity());
                break;
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG,"onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onResume()");
        super.onResume();
        // Re-attaches the adapter built by the last successful fetch. On the first resume it is
        // usually still null, because the response has not arrived yet.
        if(justAddAdapter!=null){
            rv_justAdd.setAdapter(justAddAdapter);
        }
    }

    /**
     * Polls until the fragment is attached: while getActivity is null it re-posts itself every 200
     * ms on the current thread's looper, and only then starts the fetch.
     */
    private void initData() {
        if(getActivity() == null){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            },200);
            return;
        }
        callGetChannelsApi();
    }

    /**
     * Sends a GetChannels request for the "Hot Trends" category asynchronously and shows a
     * progress indicator until the callback runs. Without network it only shows the no-internet
     * message and does not retry later.
     */
    private void callGetChannelsApi() {

        if (CommonUtility.isNetworkAvailable(getContext())) {
            UiHelper.startProgress(getActivity(), false);

            GetAlbumRequest getAlbumRequest = new GetAlbumRequest();
            getAlbumRequest.setAction("GetChannels");
            getAlbumRequest.setCategory("Hot Trends");

            Call<JustAddedDto> call = RetrofitService.getInstance(getContext()).getApiInterface().getJustAdd(getAlbumRequest);
            call.enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(@NonNull Call<JustAddedDto> call, @NonNull Response<JustAddedDto> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // The progress indicator is stopped before the detached check, so it is
                    // dismissed even when the result is thrown away.
                    UiHelper.stopProgress(getActivity());
                    // The answer can arrive after the fragment is detached, when there is no screen
                    // to show it on.
                    if (getActivity() == null) {
                        return;
                    }
                    // A 200 with at least one channel shows the list. A 200 with none shows the
                    // no-data panel instead. A 403 sends the user to login, and any other code
                    // shows a server error dialog whose buttons do nothing.
                    if (response.code() == 200) {
                        if (response.body().getChannels().size() > 0) {
                            rv_justAdd.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            setDataToList(Home.getSessionPlaylist(),(ArrayList<ChannelsItem>) response.body().getChannels());
                        }
                        else{
                            rv_justAdd.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);
                        }


                    }else if (response.code() == 403){
                        UiHelper.startLoginActivity(getActivity(),false);
                    }
                    else {
                        CommonUtility.showAlertDialogue(getActivity(), getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }
                }

                @Override
                public void onFailure(@NonNull Call<JustAddedDto> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(getActivity());
                    if (getActivity() == null) {
                        return;
                    }
                    // A transport or parsing failure offers a Retry dialog that re-runs this same
                    // fetch.
                    retryFetch();

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(getActivity());
        }


    }
    /**
     * Sets favourite and play flags on each item by comparing ids case-insensitively against
     * Home's favourites and the given playlist, then builds a new adapter. In each inner loop a
     * non-matching entry sets false and a match sets true and stops. So the final flag is true
     * exactly when some entry matches. Example: for item "a1" and favourites ["b2", "A1"], j=0
     * sets false and j=1 sets true. A null, invalid or empty source leaves that flag as the server
     * sent it.
     */
    private void setDataToList(Playlist playlist, ArrayList<ChannelsItem> channelsItems){
        Home activity1 = (Home) getActivity();
        if(Home.getFavData()!=null){
            Home activity2 = (Home) getActivity();
            RealmResults<FavData> favourites = Home.getFavData();
            if (favourites.isValid() && favourites.size()>0) {
                for(int i=0;i<channelsItems.size();i++){
                    for(int j=0;j<favourites.size();j++){
                        if(channelsItems.get(i).getId().equalsIgnoreCase(favourites.get(j).getId())){
                            channelsItems.get(i).setFavourite(true);
                            break;
                        }
                        else{
                            channelsItems.get(i).setFavourite(false);
                        }
                    }
                }
            }
        }
        // Same scan as above, against the playlist's album ids, for the play flag.
        if (playlist != null){
            if(playlist.getAlbumIds().size()>0){
                for(int i=0;i<channelsItems.size();i++){
                    for(RealmString realmString:playlist.getAlbumIds()){
                        if (realmString.getValue().equalsIgnoreCase(channelsItems.get(i).getId())){
                            channelsItems.get(i).setPlay(true);
                            break;
                        }
                        else{
                            channelsItems.get(i).setPlay(false);

                        }
                    }
                }


            }
        }
        // A separate list object holding the same item objects, kept for the playlist listener.
        // The adapter receives the channelsItems list itself.
        channelsItemArrayList = new ArrayList<>();
        channelsItemArrayList.addAll(channelsItems);

       // Each successful fetch replaces the adapter, so rows always reflect the latest response
       // and flags.
       justAddAdapter = new JustAddAdapter(getContext(), channelsItems,"just") {
           @Override
           protected void onFavUnFavClick(ChannelsItem channelsItem, int position) {
               super.onFavUnFavClick(channelsItem, position);
               // The item's current favourite state is passed as wasFavourite, so a favourite item
               // sends "delete" and any other sends "add". An invalid id is only logged and sends
               // nothing.
               if (CommonUtility.isValid(channelsItem.getId())) {
                   if(channelsItem.isFavourite()) {
                      callFavUnFavApi(channelsItem, position,true);
                   }else {
                      callFavUnFavApi(channelsItem, position,false);
                   }
               } else {
                   Log.e("TAG", "Not Valid Id");
               }
           }

           // The item click and the option click do the same thing: they open the public album
           // detail with a 500 by 175 thumbnail URL built from the channel id.
           @Override
           protected void onItemClick(int position, ChannelsItem channelsItem) {
               super.onItemClick(position, channelsItem);

               String thumbnail = Image.getImageURL(
                       channelsItem.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);

               UiHelper.startPublicAlbumDetail(getActivity(),channelsItem.getId(),thumbnail);
           }

           @Override
           protected void onOptionClick(ChannelsItem channelsItem, int position) {
               super.onOptionClick(channelsItem, position);

               String thumbnail = Image.getImageURL(
                       channelsItem.getId(), DEFAULT_WIDTH, DEFAULT_HEIGHT);

               UiHelper.startPublicAlbumDetail(getActivity(),channelsItem.getId(),thumbnail);
           }
       };
        rv_justAdd.setAdapter(justAddAdapter);
    }
    /**
     * Serves both the channel fetch and the favourite request. Either way, Retry re-runs the
     * channel fetch, and Cancel does nothing. It calls requireActivity, which throws when
     * detached, so both callers check getActivity first.
     */
    private void retryFetch() {
        CommonUtility.showAlertDialogue(requireActivity(), "Connection error! please retry.", "Retry", new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
                callGetChannelsApi();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * wasFavourite is the item's favourite state before the click. True sends "delete", false
     * sends "add". On success the flag becomes !wasFavourite.
     */
    private void callFavUnFavApi(ChannelsItem channelsItem, int position, boolean wasFavourite) {
        // Offline, the request is not sent and the item's flag stays unchanged.
        if (CommonUtility.isNetworkAvailable(requireContext())) {
            UiHelper.startProgress(requireActivity(), false);

            SendFavRequest sendFavRequest = new SendFavRequest();
            sendFavRequest.setAction("FavoriteAlbum");
            if(wasFavourite){
                sendFavRequest.setMethod("delete");
            }else{
                sendFavRequest.setMethod("add");
            }
            sendFavRequest.setId(channelsItem.getId());

            Call<JustAddedDto> call = RetrofitService.getInstance(requireContext()).getApiInterface().setFavUnFav(sendFavRequest);
            call.enqueue(new Callback<JustAddedDto>() {
                @Override
                public void onResponse(@NonNull Call<JustAddedDto> call, @NonNull Response<JustAddedDto> response) {
                    UiHelper.stopProgress(getActivity());
                    // The answer can arrive after the fragment is detached (the screen was left),
                    // when requireActivity and requireContext below would throw.
                    if (getActivity() == null) {
                        return;
                    }
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // The flag flips only on a 200, and only that row is refreshed. On any
                        // other result the item keeps its old state.
                        channelsItem.setFavourite(!wasFavourite);
                        justAddAdapter.update(position,channelsItem);
                        // Unfavouriting logs a rating of "0" with the action "unfavorite", and
                        // favouriting logs "1" with "favorite"; both send a maximum rating of "1".
                        if(wasFavourite){

                            Bundle bundle = new Bundle();
                            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "channel");
                            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, channelsItem.getId());
                            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, channelsItem.getName());
                            bundle.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, "1");
                            bundle.putString("rating", "0");
                            addAppEvent(AppEventsConstants.EVENT_NAME_RATED,bundle);

                            bundle = new Bundle();
                            bundle.putString("action","unfavorite");
                            bundle.putString("name",channelsItem.getName());
                            addAppEvent("PixoAppFavoriteAlbum",bundle);
                        }
                        else {

                            Bundle bundle = new Bundle();
                            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "channel");
                            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, channelsItem.getId());
                            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, channelsItem.getName());
                            bundle.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, "1");
                            bundle.putString("rating", "1");
                            addAppEvent(AppEventsConstants.EVENT_NAME_RATED,bundle);

                            bundle = new Bundle();
                            bundle.putString("action","favorite");
                            bundle.putString("name",channelsItem.getName());
                            addAppEvent("PixoAppFavoriteAlbum",bundle);
                        }
                        // Refreshes Home's shared favourites so the next setDataToList marks items
                        // from the server's current state.
                        loadFavAlbums();

                    }
                    else {
                        CommonUtility.showAlertDialogue(requireActivity(), getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JustAddedDto> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(getActivity());
                    if (getActivity() == null) {
                        return;
                    }
                    retryFetch();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(requireActivity());
        }
    }

    /**
     * Forces the favourites controller to refresh, then stores the returned favourites in Home.
     * This happens only when the response has no error, is a FavResponse and carries realm
     * results. An exception during the cast or store is logged and otherwise ignored. On failure
     * only the message is logged.
     */
    private void loadFavAlbums(){
        FavouriteController favouriteController = FavouriteController.getInstance(requireContext());
        favouriteController.setRefresh(true);
        favouriteController.getFavAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if(!response.isError()){
                    if(response instanceof FavResponse){
                        // 257: favourite album data type
                        if(response.getDataType() == RealmResponse.TYPE_REALM_RESULTS){
                            try{
                                FavResponse favResponse = (FavResponse)response;

                                RealmResults<FavData> favourites = favResponse.getList();
                                Home activity1 = (Home) getActivity();
                                Home.setFavData(favourites);
                            }catch(Exception se){
                                Log.e("CAll","error handling albums response",se);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("CAll FAILURE",response.getMessage());
            }
        });

    }

   /**
    * Delivered on the main thread. After a 200 ms delay the whole channel list is fetched again,
    * which rebuilds the adapter with the favourites current at that time.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(EventFavRefresh eventFavRefresh) {
       Handler handler = new Handler();
       handler.postDelayed(new Runnable() {
           @Override
           public void run() {
               callGetChannelsApi();
           }
       },200);

   }
    /**
     * Sends the same event name and parameters to the Facebook, Firebase and AppsFlyer loggers.
     * AppsFlyer takes a Map, so each bundle entry is copied with getString; that works here
     * because every value put by this class is a String. requireContext throws when detached, so
     * callers must still be attached.
     */
    public void addAppEvent(String eventName, Bundle params) {
        Log.d(getClass().getName(), "Logging event --- ##### " + eventName + " #####");
        AppEventsLogger logger = AppEventsLogger.newLogger(requireContext());
        logger.logEvent(eventName, params);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        firebaseAnalytics.logEvent(eventName, params);
        Map<String, Object> value = new HashMap<>();
        for(String key : params.keySet()) {
            value.put(key, params.getString(key));
        }
        AppsFlyerLib.getInstance().logEvent(requireContext(), eventName, value);
    }


}
