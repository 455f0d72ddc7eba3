package com.pelsara.pixo.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.eventbus.EventBusAddNewAlbum;
import com.pelsara.pixo.activity.eventbus.EventBusAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHideAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHomeRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHomeTabRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.eventbus.EventBusMissedAlbumTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusMissedPlaylistTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusProfileRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusReloadAlbums;
import com.pelsara.pixo.activity.eventbus.EventBusSourcesUpdate;
import com.pelsara.pixo.activity.eventbus.EventBusStopMqtt;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.SourcesData.Source;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumSelectSourceAdapter;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.controller.favourite.FavResponse;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.tabs.TabLayout;
import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.Iterator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends BaseActivity {

    private TabLayout homeTabs;
    private AlbumContainer albumContainer;
    private int selectedTvId = 0;



    /**
     * Only the first fetch asks the server for sources; later calls reuse the session list and go
     * straight to addGooglePhotosAlbum. If the server returns an empty list, nothing is cached and
     * the picker flow never starts, so the next call fetches again.
     */
    private void checkGooglePhotosSource()
    {
        if(getSessionSources() == null)
        {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetSources");
            RetrofitService.getInstance(getBaseContext()).
                    getApiInterface().GetSources(generalRequestDto)
                    .enqueue(new Callback<SourcesData>() {
                        @Override
                        public void onResponse(Call<SourcesData> call, Response<SourcesData> response) {


                            System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                            if (response.code() == 200 && response.body() != null) {
                                SourcesData sourcesPojo = response.body();
                                if (sourcesPojo.getSources().size() > 0) {
                                    sources = new ArrayList<>(response.body().getSources());


                                    // Only the first enabled "google photos" entry (any letter
                                    // case) is unlinked and dropped from the list. The picker flow
                                    // below looks only for "google picker", so this entry is never
                                    // offered here.
                                    Source g_photo_source = sources.stream().filter(source -> source.getName().equalsIgnoreCase("google photos") && source.isEnabled()).findFirst().orElse(null);
                                    if(g_photo_source != null)
                                    {
                                        sources.remove(g_photo_source);
                                        unlinkSourceApi(g_photo_source, false);
                                    }else{
                                        //google photos disabled or not present
                                        sources.removeIf(source -> "google photos".equalsIgnoreCase(source.getName()));
                                    }
                                    // A disabled source is kept only when its token has expired.
                                    // Every other disabled source, and any "Bing" entry, is
                                    // dropped before the list is cached.
                                    sources.removeIf(source -> ("Bing".equalsIgnoreCase(source.getName())|| (!source.isEnabled() && !source.isToken_expired())));
                                    setSessionSources(sources);
                                    addGooglePhotosAlbum();

                                }
                            } else {
                                // A 200 response with a null body also lands here and shows the
                                // server error dialog, since only 403 leads to login.
                                if (response.code() == 403) {
                                    UiHelper.startLoginActivity(Home.this,false);
                                } else {
                                    CommonUtility.showAlertDialogue(Home.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                                        @Override
                                        public void onSubmit() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }

                        }

                        // Transport failures are silent, and addGooglePhotosAlbum is not reached
                        // on this path.
                        @Override
                        public void onFailure(Call<SourcesData> call, Throwable t) {

                        }
                    });
        }else{
            addGooglePhotosAlbum();
        }


    }

    /**
     * The session source list must already be set before this runs. Callers are the cached branch
     * and the fetch callback, which sets it just before calling.
     */
    private void addGooglePhotosAlbum()
    {
        SharedPreferences sp = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);

        ArrayList<Source> sources = getSessionSources();
        boolean gphotos_picker_found = false;
        for (Source source: sources) {
            // The first enabled "google picker" source wins. The explanation screen is shown until
            // the "DoNotShowGooglePickerExplanation" preference is set to true; after that the
            // picker session opens directly.
            if(source.getName().equalsIgnoreCase("google picker") && source.isEnabled()){
                gphotos_picker_found = true;
                if (sp.getBoolean("DoNotShowGooglePickerExplanation", false)) {
                    UiHelper.startGooglePhotosPickerSessionActivity(Home.this);
                }else{
                    UiHelper.startGooglePickerExplanationActivity(Home.this);
                }
                break;
            }
        }

        // With no enabled picker, the user is sent to the Sources screen to link one. "No" only
        // dismisses the dialog.
        if(!gphotos_picker_found) {
            UiHelper.showCustomDialogWith(Home.this, "Connect to Google Photos?", "You are not connected to Google Photos.", "Yes", "No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UiHelper.startSourcesActivity(Home.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            }, false);
        }

    }






    // code to handle fav fragment
    private void loadFavAlbums() {
        // Refresh is set on the shared controller before the fetch. Only a non-error FavResponse
        // whose data type is 257 is applied.
        FavouriteController favouriteController = FavouriteController.getInstance(this);
        favouriteController.setRefresh(true);
        favouriteController.getFavAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (!response.isError()) {
                    if(response instanceof FavResponse) {
                        if (response.getDataType() == 257) {
                            try {
                                setFavData(((FavResponse) response).getList());
                            } catch (Exception ex) {
                                Log.e("CAll", "error handling albums response", ex);
                            }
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
     * Uuids are appended to Pixo.bookmarkedImagesUUidsArray. Nothing here clears it first, so each
     * call adds to what is already there.
     */
    private void loadBookmarkPictures(String albumId) {


        Log.d("Home", "loadPictures("+albumId+")");
        final AlbumController albumController = AlbumController.getInstance(this);




        albumController.setRefresh(true);
        albumController.getPictures(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                Log.d("Home", "pictures:" + response.toString());
                try {
                    // A response that is not a PictureResponse throws on this cast and is caught
                    // and logged below.
                    RealmResults<Picture> pictures = ((Picture.PictureResponse) response).getList();
                    if(pictures != null && pictures.size() > 0){
                        for(int i=0;i<pictures.size();i++){
                            Pixo.bookmarkedImagesUUidsArray.add(pictures.get(i).getUuid());
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Home", "error parsing pictures", ex);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.e("Home", "failed getting pictures for album: " + response.toString());
            }


        }, albumId);
    }


    @BindView(R.id.btn_frame_playpause1)
    ImageView btnFramePlaypause;

    /**
     * The quick-mode exit button shares the play/pause path. Nothing is sent unless
     * Pixo.isBottomTvPlaying is set.
     */
    @OnClick({R.id.btn_frame_playpause1, R.id.btn_frame_playpause1_layout ,R.id.btn_frame_prev1, R.id.btn_frame_next1, R.id.btn_info1,R.id.btn_exit_quick})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_exit_quick:
            case R.id.btn_frame_playpause1_layout:
            case R.id.btn_frame_playpause1:
                if(Pixo.isBottomTvPlaying)
                {
                    String bStatus ;
                    // If the button's tag is the cd_pause string, the command sent is "pause";
                    // otherwise it is "play". So with that tag the default mode sends
                    // slideshowStatus=pause and logs "pixo_cb_pause".
                    if(getString(R.string.cd_pause).equals(btnFramePlaypause.getTag())){
                        bStatus = "pause";
                    }else{
                        bStatus = "play";
                    }

                    String event = "pixo_cb_"+bStatus;
                    // Quick mode is checked before Pelsara mode. Either one switches to
                    // "alternatePlaylist" with an empty value and replaces the event name, so
                    // bStatus is ignored in both.
                    if(Pixo.isQuickMode){
                        Log.e("Home", "isQuickMode==true");
                        SetFrameController setFrameController = new SetFrameController(Home.this);
                         setFrameController.setquickMode ("alternatePlaylist", "");
                         event ="pixo_cb_resume_from_quick";
                    }else if(Pixo.isPelsaraMode){
                        Log.e("Home", "isCeviaMode==true");
                        SetFrameController setFrameController = new SetFrameController(Home.this);
                         setFrameController.setceivaMode("alternatePlaylist", "");
                         event ="pixo_cb_resume_from_pelsara";
                    }else{
                        Log.e("Home", "isDefaultMode==true");
                        SetFrameController setFrameController = new SetFrameController(Home.this);
                        setFrameController.set("slideshowStatus", bStatus);
                    }
                    addAppEvent(event, new Bundle());

                }else{
                    Log.e("Home", "No Playing");
                }
                break;
            case R.id.btn_frame_next1:
                callNextClick();
                break;
            case R.id.btn_frame_prev1:
                callPreviousClick();
                break;
            case R.id.btn_info1:
                Intent intent1 = new Intent(Home.this, Settings.class);
                // Settings receives the current selectedTvId under the "tvId" extra.
                intent1.putExtra("tvId", selectedTvId);
                startActivity(intent1);
                break;


        }

    }



    CreateAlbumSelectSourceAdapter sourceAdapter;
    /**
     * sourceAdapter must be assigned before this runs, because the success path writes into it.
     * The progress spinner is stopped on every response and on failure.
     */
    private void GetSourcesApi() {
        if (CommonUtility.isNetworkAvailable(getBaseContext()))
        {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetSources");

            UiHelper.startProgress(this,false);
            RetrofitService.getInstance(getBaseContext()).
                    getApiInterface().GetSources(generalRequestDto)
                    .enqueue(new Callback<SourcesData>() {
                        @Override
                        public void onResponse(Call<SourcesData> call, Response<SourcesData> response) {

                            UiHelper.stopProgress(Home.this);

                            System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                            if (response.code() == 200) {
                                SourcesData sourcesPojo = response.body();
                                // An empty source list from the server leaves the adapter
                                // unchanged and opens no dialog.
                                if (sourcesPojo.getSources().size() > 0) {
                                    // The final order is Camera Roll, then the enabled non-Bing
                                    // server sources, then Internet, then "link new source". For
                                    // example, server [Bing, A(disabled), B] gives [Camera Roll,
                                    // B, Internet, link new].
                                    sources = new ArrayList<>();

                                    //adding camera roll
                                    Source cr_source = new SourcesData.Source();
                                    cr_source.setName("Camera Roll");
                                    cr_source.setEnabled(true);
                                    sources.add(cr_source);

                                    //adding sources from API
                                    sources.addAll(response.body().getSources());
                                    Iterator<Source> it = sources.iterator();
                                    while (it.hasNext()) {
                                        Source source = it.next();
                                        // The filter also runs over the Camera Roll entry added
                                        // above, which survives only because it was marked
                                        // enabled.
                                        if(!"Bing".equalsIgnoreCase(source.getName()) && source.isEnabled()){

                                        }else{
                                            it.remove();
                                        }
                                    }

                                    //adding internet
                                    Source internet = new SourcesData.Source();
                                    internet.setName(getResources().getString(R.string.internet_source));
                                    internet.setEnabled(true);
                                    sources.add(internet);

                                    //adding link new sources
                                    Source link_new_sources = new SourcesData.Source();
                                    link_new_sources.setName(getResources().getString(R.string.link_new_photo_source));
                                    link_new_sources.setEnabled(true);
                                    sources.add(link_new_sources);


                                    // Clearing first replaces the adapter contents instead of
                                    // appending duplicates on each request.
                                    sourceAdapter.clear();
                                    sourceAdapter.addAll(sources);
                                    showCreateAlbumDialog();

                                }
                            }else{
                                if (response.code() == 403) {
                                    // Action 4 makes the login-complete handler call
                                    // getSources(true, false) once login succeeds. Other non-200
                                    // codes are ignored here.
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(4, null);
                                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<SourcesData> call, Throwable t) {
                            UiHelper.stopProgress(Home.this);

                        }
                    });


        }else {
            CommonUtility.showNoInternetMessage(this);
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHomeRefresh event) {
        loadAlbums(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusDeleteAlbumRefresh event) {
        // Events that arrive before albumContainer exists are dropped. With an album id, only that
        // album is reloaded, and the session frame's id is passed when there is one. Without an
        // id, all albums are reloaded.
        if (albumContainer != null)
        {
            if (event.getAlbumId() != null)
                if (getSessionFrame() != null)
                {
                    loadAlbum(event.getAlbumId(), true , getSessionFrame().getId());
                } else
                {
                    loadAlbum(event.getAlbumId());
                }
            else {
                loadAlbums(false);
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHideAlbumRefresh event) {
        if (albumContainer != null)
        {
            loadAlbums(false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAddNewAlbum refresh) {
        GetSourcesApi();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSourcesUpdate event) {
        loadAlbums(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMissedAlbumTrigger event) {
        loadAlbums(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMissedPlaylistTrigger event) {
        getPlaylist();
    }





    /**
     * The bar holds at most three tabs. The extra tab always goes in at index 1, after tab 0 has
     * been selected.
     */
    private void addTab(String title) {
        if(homeTabs.getTabCount() < 3){
            homeTabs.getTabAt(0).select();
            homeTabs.addTab(homeTabs.newTab().setText(title), 1);
        }else{
            //not allow to add
            Log.e("Home", "DONT ADD TAB");
        }

    }
    /**
     * The title is not used. Removal always takes index 1, and only when at least three tabs
     * exist, which undoes addTab.
     */
    private void removeTab(String title) {
        if(homeTabs.getTabCount() >= 3 ){
            homeTabs.removeTabAt(1);
            homeTabs.getTabAt(0).select();
        }else{
            //not allow to remove
            Log.e("Home", "DONT REMOVE TAB");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHomeTabRefresh event) {
        getFrames(null, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusProfileRefresh event) {
        setUiImage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbumRefresh event) {
        loadAlbums(event.getRefresh());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusReloadAlbums event) {
        getSources(false,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        // Actions 1, 2 and 3 are dropped, not queued, while the activity is in the background. For
        // actions 1, 2, 3, 5 and 8 the value must be a String album id; for action 0 it must be an
        // Integer.
        if (event.getActionId() == 1 && !isInBackground()) {
            final String id = (String) event.getActionValue();
            if (id != null) {
                loadAndPlayAlbumAdd(id,getSessionFrame());
            }
        } else if (event.getActionId() == 2 && !isInBackground()) {
            final String id = (String) event.getActionValue();
            if (id != null) {
                loadAndPlayAlbumReplace(id,getSessionFrame());
            }
        } else if (event.getActionId() == 3 && !isInBackground()) {
            final String id = (String) event.getActionValue();
            if (id != null) {
                loadAndUnplayAlbum(id, getSessionFrame());
            }
        } else if (event.getActionId() == 0) {
            GetIsSubscribed((Integer) event.getActionValue());
        } else if (event.getActionId() == 4) {
            getSources(true,false);
        }else if (event.getActionId() == 5) {
            String albumId = (String)event.getActionValue();
            if(albumId!=null)
                deleteAlbum(albumId);
        } else if (event.getActionId() == 8) {
            String albumId = (String)event.getActionValue();
            if(albumId!=null)
                deleteAlbum(albumId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusStopMqtt event) {
        stopMqtt();
    }

    /**
     * A 403 at either the album fetch or the add step re-logs in with action 1 and this album id,
     * so the add is retried after login. A successful add refreshes the playlist, shows a toast
     * and reloads albums.
     */
    private void loadAndPlayAlbumAdd(final String albumId, final Frame frame) {
        final AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);
        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();
                    PlayAlbumController playAlbumController = PlayAlbumController.getInstance(Home.this);
                    playAlbumController.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new com.pelsara.pixo.callback.Callback() {
                        @Override
                        public void onCompletion(final com.pelsara.pixo.callback.Response response) {
                            callGetPlayList();
                            UiHelper.toast(getResources().getString(R.string.now_playing)+" " + album.getName() + " on " + frame.getLabel());
                            loadAlbums(false);
                        }

                        @Override
                        public void onFailure(final com.pelsara.pixo.callback.Response response) {
                            if (response.getResponseCode() == 403) {
                                EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(1, album.getId());
                                UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                            }
                        }
                    });


                } else if (response.isError()) {
                    // This calls the onFailure of this same callback, so error responses get the
                    // same logging and 403 handling. Non-error responses of any other type are
                    // ignored.
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(1, albumId);
                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                }
            }


        }, albumId);
    }

    /**
     * This is the same flow as loadAndPlayAlbumAdd, but it uses replaceAlbum and login action 2.
     */
    private void loadAndPlayAlbumReplace(final String albumId, final Frame frame) {
        final AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);
        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();
                    // This catches only exceptions thrown while starting replaceAlbum, not ones
                    // raised later inside its callbacks.
                    try
                    {
                        PlayAlbumController playAlbumController = PlayAlbumController.getInstance(Home.this);
                        playAlbumController.replaceAlbum(album.getType(), album.getName(), album.getId(), frame.getId(), new com.pelsara.pixo.callback.Callback() {
                            @Override
                            public void onCompletion(final com.pelsara.pixo.callback.Response response) {
                                callGetPlayList();
                                UiHelper.toast(getResources().getString(R.string.now_playing)+" " + album.getName() + " on " + frame.getLabel());
                                loadAlbums(false);
                            }

                            @Override
                            public void onFailure(final com.pelsara.pixo.callback.Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(2, album.getId());
                                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                                }
                            }
                        });
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album", response.getMessage()));
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(2, albumId);
                    UiHelper.startLoginActivity(Home.this, false, eventBusLoginComplete);
                }
            }


        }, albumId);
    }

}
