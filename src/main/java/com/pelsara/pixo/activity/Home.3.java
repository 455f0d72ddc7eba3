package com.pelsara.pixo.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.request.GetChannelsRequest;
import com.pelsara.pixo.api.response.ChannelCategories;
import com.pelsara.pixo.api.response.ChannelsResponse;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.fragment.Channels;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.tabs.TabLayout;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends BaseActivity {
    @BindView(R.id.options_dummy)
    ImageView optionsDummy;

    public ArrayList<ChannelCategories> community_data = new ArrayList<>();
    /**
     * 0 after showSearchIcon, 1 after hideSearchIcon.
     */
    int searchType = 0;
    String fromType="" ;



    private void getChannels() {
        com.pelsara.pixo.api.request.GetChannelsRequest request = new GetChannelsRequest();
        request.setAction("GetCategories");

        Call<ChannelsResponse> responseCall = RetrofitService.getInstance(this).getApiInterface().getChannels(request);
        responseCall.enqueue(new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                // Only a 200 response sets up the fragment; other codes and failures leave
                // community_data and the fragment untouched.
                if (response.code() == 200) {
                    if (response.body().getCategories() != null) {
                        for (int i = 0; i < response.body().getCategories().size() - 1; i++) {
                            // Only categories whose group is "public" are kept.
                            if (response.body().getCategories().get(i).getGroup().equals("public")) {
                                community_data.add(response.body().getCategories().get(i));
                            }
                        }
                    }
                    setCommunityFragment();
                    // commitAllowingStateLoss runs asynchronously, so the tab switch waits 200 ms
                    // to let the transaction run first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // fromType can be null after onNewIntent, so it is checked before the
                            // comparison. The "community" route selects the last tab.
                            if(CommonUtility.isValid(fromType))if (fromType.equalsIgnoreCase("community")) {
                                homeTabs.getTabAt(homeTabs.getTabCount() - 1).select();
                            }

                        }
                    },200);

                }
            }


            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {

            }
        });

    }
    private void setCommunityFragment() {
        if (UiHelper.isActivityAlive(this)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


            Channels fragmentCommunity = new Channels();
            fragmentTransaction.replace(R.id.channels_fragment, fragmentCommunity);
            // The fragment is attached but hidden in the same transaction, so it holds the channel
            // list without being shown until something unhides it.
            fragmentTransaction.hide(fragmentCommunity);
            // The callback can arrive after the activity has saved its state, when a plain
            // commit() would throw IllegalStateException; this variant accepts that the change may
            // be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();

        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (getSessionFrame() != null) {
            bottom_button_bar.setVisibility(View.VISIBLE);

        } else {
            bottom_button_bar.setVisibility(View.GONE);
        }

        // The second argument stays true until albums_loaded is set.
        getFrames(newFrameId, !albums_loaded);

    }

    private void handleSourceErrors() {
        // Handles only the first source with errors; the list must not be empty, or get(0) throws.
        unlinkSourceApi(Pixo.sourcesWithErrors.get(0));
    }

    private DrawerLayout navigationDrawer;
    String newFrameId = null;
    private FrameLayout fl_logo;
    private EditText et_search;
    private ImageView search_dark, darkLogo;
    private LinearLayout tb_search;
    private ImageView reloadButton;
    private ProgressBar reloadSpinner;
    private ImageView options;
    private Button createAlbumButton;
    private TabLayout homeTabs;
    @BindView(R.id.txt_version_name)
    TextView txtVersionName;
    private View drawer;
    private ConstraintLayout refresh_layout;
    private LinearLayout llcreateNewAlbum;
    private LinearLayout layout_with_permission, layout_without_permission;
    private AlbumContainer albumContainer, dailiesContainer;
    private boolean albums_loaded = false;
    /**
     * First fully visible row of the album list, updated after each redraw.
     */
    private int firstItemPos = 0;
    private LinearLayout bottom_button_bar;

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("Home", "### onNewIntent");
        super.onNewIntent(intent);
        // Both fields are overwritten on each new intent, with null when the extra is missing.
        newFrameId = intent.getStringExtra("frameId");
        fromType = intent.getStringExtra("from");
        if (fromType != null) {
            if (fromType.equalsIgnoreCase("calendar")) {
                // The calendar route always passes true to getFrames before showing the reminder
                // prompt.
                getFrames(newFrameId, true);
                showCalendarReminderDialog();
            } else if (fromType.equalsIgnoreCase("manager_added")) {
                // manager_added and frame_added do nothing without a frame id; frame_added reports
                // "updated" to frameTriggerUpdate.
                if (newFrameId != null) {
                    frameTriggerUpdate(newFrameId, "manager_added");
                }
            } else if (fromType.equalsIgnoreCase("frame_added")) {
                if (newFrameId != null) {
                    frameTriggerUpdate(newFrameId, "updated");
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigationDrawer != null) {
            // Closed without animation so the screen returns with the drawer already shut.
            navigationDrawer.closeDrawer(drawer, false);
        }

        if (getLegacyGooglePhotosEnabled()) {
            // The flag is cleared before the message appears, so it shows once per time the flag
            // is set.
            setLegacyGooglePhotosEnabled((false));
            showLegacyGooglePhotosMessage(Home.this);
        }
    }


    private void initContent() {
        Log.d("Home", "### initContent");
        // Any exception from showing the dialog is swallowed, so setup continues.
        try {

            if (dialog != null && UiHelper.isActivityAlive(Home.this)) {
                dialog.show();
            }
        } catch (Exception e) {

        }

        Pixo.isBottomTvPlaying = false;
        final Intent intent = getIntent();
        // Extras are read only when present, so values from earlier intents are kept otherwise.
        if (intent.hasExtra("frameId")) newFrameId = intent.getStringExtra("frameId");
        if (intent.hasExtra("from")) {
            fromType = intent.getStringExtra("from");
        }
        startMqtt();
        setupButtons();
        setupNavigationMenu();
        homeTabs.addOnTabSelectedListener(new TabSelector());

        txtVersionName.setText(Pixo.getVersionName());
        SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), 0);

        if (fromType != null && fromType.equalsIgnoreCase("connect_a_tv")) {
            // The flag is saved before the screen opens, so it is recorded even if that screen is
            // left early.
            sharedPreferences.edit().putBoolean("selectTVShown", true).apply();
            //onboarding flow
            if (Pixo.onboardingSubscription) {
                // The onboarding flag is consumed before the launch, so it takes effect only once.
                Pixo.onboardingSubscription = false;
                UiHelper.startSelectTVActivity(this, false, false, false);
            } else {
                UiHelper.startSelectTVActivity(this, true, false, false);
            }
        } else if (fromType != null && fromType.equalsIgnoreCase("welcome")) {
            sharedPreferences.edit().putBoolean("valueShown", true).apply();
            UiHelper.startValueAddOneActivity(this);
        } else if (fromType != null && fromType.equalsIgnoreCase("calendar")) {
            showCalendarReminderDialog();

        } else if (Pixo.getAppInstance().isPendingIntentAvailable()) {
            Pixo.getAppInstance().setPendingIntentAvailable(false);
            processPendingIntent();
        }

    }

    private void showCalendarReminderDialog() {
        UiHelper.showCustomDialogWith(Home.this, getString(R.string.app_name), "Add a calendar reminder to connect your TV!", "Add reminder", "No, thanks",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();

                        addAppEvent("pixo_set_reminder_dash_add_calendar", bundle);
                        addEventToCalendar(888);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();

                        addAppEvent("pixo_set_reminder_dash_no_thanks", bundle);


                        dialog.dismiss();
                    }
                }, false);
    }


    private void filterAlbum(String search) {

        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(false);
        albumController.getAllAlbums(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // 257: album list data type
                if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == 257) {
                    try {
                        Album.AlbumResponse albumList = (Album.AlbumResponse) response;
                        RealmResults<Album> onlineAlbums = albumList.getList();
                        RealmResults<Album> albumRealmResults;
                        // An empty search shows every album. Otherwise the name is matched as a
                        // case-insensitive substring; a null search throws here and is caught
                        // below.
                        if (search.length() == 0) {
                            albumRealmResults = albumList.getList();
                        } else {
                            albumRealmResults = onlineAlbums.where().contains("name", search, Case.INSENSITIVE).findAll();
                        }
                        OrderedRealmCollection<Album> onlineAlbum = new RealmList<>();
                        OrderedRealmCollection<Album> onlineArchiveAlbum = new RealmList<>();
                        // The search filters only the main row; the dailies row always shows all
                        // of Pixo.getPELSARAAlbum.
                        if (com.pelsara.pixo.Pixo.getPELSARAAlbum != null && com.pelsara.pixo.Pixo.getPELSARAAlbum.size() > 0) {
                            for (Album album : com.pelsara.pixo.Pixo.getPELSARAAlbum) {
                                onlineArchiveAlbum.add(album);
                            }
                        }
                        onlineAlbum.addAll(albumRealmResults);
                        albumContainer.setupLayout(onlineAlbum, "home");
                        LinearLayoutManager mlayoutManager = (LinearLayoutManager) albumContainer.getLayoutManager();
                        if (mlayoutManager != null) {
                            // Holds -1 when no item is fully visible.
                            firstItemPos = mlayoutManager.findFirstCompletelyVisibleItemPosition();
                        }

                        dailiesContainer.setupLayout(onlineArchiveAlbum, "home");

                        if (Home.this.getIntent().hasExtra("album_id")) {
                            String albumId = getIntent().getStringExtra("album_id");

                            // The album opens only if it is in the filtered results. The loop
                            // returns at the first match.
                            for (int i=0;i<albumRealmResults.size();i++){
                                if(albumRealmResults.get(i).getId().equals(albumId)){
                                    // The extra is removed before the details screen opens, so a
                                    // later refresh does not open the same album again.
                                    getIntent().removeExtra("album_id");
                                    startActivity(new Intent(Home.this, AlbumDetailsNew.class).putExtra("album_id", albumId));
                                    return;
                                }
                            }

                        }

                    } catch (Exception e) {
                        Log.e("Home", "error handling albums response", e);
                    }
                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album List", response.getMessage()));
            }
        });

    }

    void hideSearchIcon() {
        // searchType is 1 while the search icon replaces the toolbar actions and 0 after
        // showSearchIcon.
        searchType = 1;
        search_dark.setVisibility(View.VISIBLE);
        if (darkLogo.getVisibility() == View.VISIBLE) {
            options.setVisibility(View.INVISIBLE);
            optionsDummy.setVisibility(View.INVISIBLE);

        } else {
            options.setVisibility(View.INVISIBLE);
            optionsDummy.setVisibility(View.INVISIBLE);
        }

        createAlbumButton.setVisibility(View.GONE);
        llcreateNewAlbum.setVisibility(View.GONE);
        refresh_layout.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        layout_with_permission.setVisibility(View.GONE);
        layout_without_permission.setVisibility(View.GONE);
        // Closing an open search bar clears its text and brings back the logo.
        if (tb_search.getVisibility() == View.VISIBLE) {
            et_search.setText(null);

            fl_logo.setVisibility(View.VISIBLE);
            tb_search.setVisibility(View.GONE);

        }
    }

    void showSearchIcon(int type) {
        options.setVisibility(View.INVISIBLE);
        optionsDummy.setVisibility(View.INVISIBLE);

        searchType = 0;
        search_dark.setVisibility(View.VISIBLE);
        createAlbumButton.setVisibility(View.GONE);
        // Type 0 hides the reload controls. Other types show the refresh row, show the reload
        // button only when albums are loaded, and check permissions after 500 ms.
        if (type == 0) {
            llcreateNewAlbum.setVisibility(View.GONE);
            reloadButton.setVisibility(View.GONE);
            reloadSpinner.setVisibility(View.GONE);

        } else {
            llcreateNewAlbum.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.VISIBLE);
            if (albumList != null && !albumList.isEmpty()) {
                reloadButton.setVisibility(View.VISIBLE);
            }
            options.setVisibility(View.VISIBLE);
            optionsDummy.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(this::checkAndDisplayPermissionLayoutView, 500);


        }


    }

    OrderedRealmCollection<Album> albumList;

    private void loadAlbum(String starredAlbumId) {
        // Defaults to a refresh with no frame id.
        loadAlbum(starredAlbumId, true, null);
    }

    private void loadAlbum(String starredAlbumId, boolean refresh, String frame_id) {

        AlbumController albumController = AlbumController.getInstance(this);
        albumController.setRefresh(refresh);

        albumController.getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                // 256: single album data type
                if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == 256) {
                    try {
                        Album.AlbumResponse albums = (Album.AlbumResponse) response;
                        Album updated_album_bookmark_quick = albums.getItem();
                        int prev_album_count = albumList.size();
                        Log.e("Home", "loadAlbum() -- prev_album_count = " + prev_album_count);
                        int current_album_pos = 0;
                        int new_album_count = 0;
                        int album_diff = 0;
                        boolean album_added = false;
                        OrderedRealmCollection<Album> onlineAlbum = new RealmList<>();


                        // A result with no album or an empty id removes the starred album and any
                        // Realm objects that are no longer valid, then redraws the list and stops.
                        if (updated_album_bookmark_quick == null || updated_album_bookmark_quick.getId().isEmpty()) {
                            albumList.removeIf(album -> !album.isValid() || album.getId().equalsIgnoreCase(starredAlbumId));
                            albumContainer.setupLayout(albumList, "trigger");
                            return;
                        }


                        if (albumList != null && !updated_album_bookmark_quick.getType().equals("PELSARA_LATEST") && !updated_album_bookmark_quick.getType().equals("PELSARA_ARCHIVE")) {
                            if (!albumList.contains(updated_album_bookmark_quick)) {
                                Log.d("Home", "Adding new album to the list");
                                // Own albums may be LOCAL, SOURCE, UPLOAD, FEED, CHANNEL or
                                // DELETE; other members' albums only LOCAL, SOURCE, UPLOAD or
                                // FEED. The result is sorted by name, ascending.
                                onlineAlbum.addAll(RealmManager.getRealm().where(Album.class).
                                        notEqualTo("type", "DELETED").
                                        notEqualTo("type", "PELSARA_LATEST").
                                        notEqualTo("type", "PELSARA_ARCHIVE").
                                        notEqualTo("type", "BOOKMARK").
                                        notEqualTo("type", "QUICKVIEW").
                                        notEqualTo("hidden", "true").
                                        beginGroup().
                                        equalTo("memberId", getSessionUser().getId()).
                                        and().beginGroup().
                                        equalTo("type", "LOCAL").
                                        or().equalTo("type", "SOURCE").
                                        or().equalTo("type", "UPLOAD").
                                        or().equalTo("type", "FEED").
                                        or().equalTo("type", "CHANNEL").
                                        or().equalTo("type", "DELETE").
                                        endGroup().endGroup().
                                        or().beginGroup().
                                        notEqualTo("memberId", getSessionUser().getId()).
                                        and().beginGroup().
                                        equalTo("type", "LOCAL").
                                        or().equalTo("type", "SOURCE").
                                        or().equalTo("type", "UPLOAD").
                                        or().equalTo("type", "FEED").
                                        endGroup().endGroup().findAll().
                                        sort("name", Sort.ASCENDING));


                                // Each bookmark or quick album is removed before being put at
                                // index 0, so it appears only once; because each goes to the front
                                // in turn, the last in getBookMarkQuickAlbum ends up first, e.g.
                                // [B1, B2] gives B2, B1, then the rest.
                                for (Album album : com.pelsara.pixo.Pixo.getBookMarkQuickAlbum) {
                                    onlineAlbum.remove(album);
                                    onlineAlbum.add(0, album);
                                }

                                if (getSessionFrame() != null) {
                                    List<String> playlist_ids = new ArrayList<String>();
                                    Playlist playlist = getSessionFrame().getPlaylist();
                                    if (playlist != null) {

                                        Log.e("Home", "Playlst = " + playlist.getAlbumIds().toString());
                                        for (RealmString albumId : playlist.getAlbumIds()) {
                                            playlist_ids.add(albumId.getValue());
                                        }
                                    } else Log.e("Home", "Playlst is null!");

                                    // With a session frame, albums from other members that have an
                                    // empty share type are dropped unless the frame's playlist
                                    // holds their id.
                                    onlineAlbum.removeIf(album -> (!album.getMemberId().equals(getSessionUser().getId())) && (album.getShareType().isEmpty()) && !playlist_ids.contains(album.getId()));

                                }
                                // The ADDALBUMS placeholder is always appended last, after sorting
                                // and filtering.
                                Album a = new Album();
                                a.setId("new album");
                                a.setType("ADDALBUMS");
                                onlineAlbum.add(a);
                                album_added = true;
                            }
                        }


                        // PELSARA_LATEST and PELSARA_ARCHIVE updates redraw only the dailies row from
                        // Pixo.getPELSARAAlbum and leave the main list unchanged.
                        if (updated_album_bookmark_quick.getType().equals("PELSARA_LATEST") || updated_album_bookmark_quick.getType().equals("PELSARA_ARCHIVE")) {

                            OrderedRealmCollection<Album> onlineArchiveAlbum = new RealmList<>();

                            if (com.pelsara.pixo.Pixo.getPELSARAAlbum != null && com.pelsara.pixo.Pixo.getPELSARAAlbum.size() > 0) {
                                onlineArchiveAlbum.addAll(com.pelsara.pixo.Pixo.getPELSARAAlbum);
                            }

                            dailiesContainer.setupLayout(onlineArchiveAlbum, "trigger");


                            return;
                        }

                        Log.e("Home", "loadAlbum() -- album_added = " + album_added);
                        if (album_added){
                            new_album_count = onlineAlbum.size();
                            Log.e("Home", "loadAlbum() -- new_album_count = " + new_album_count);

                            current_album_pos = onlineAlbum.indexOf(updated_album_bookmark_quick);
                            // prev_album_count was taken from albumList before the rebuild, and
                            // onlineAlbum includes the ADDALBUMS placeholder, so both counts cover
                            // the same kind of list.
                            album_diff = new_album_count - prev_album_count;
                            Log.e("Home", "loadAlbum() -- album_diff = " + album_diff);
                            // Exactly one new entry is inserted as a single item at its position;
                            // any other change rebuilds the whole list. E.g. 5 before and 6 after
                            // uses addItem, 5 before and 8 after uses setupLayout.
                            if (album_diff == 1) {
                                albumContainer.addItem(current_album_pos, updated_album_bookmark_quick);
                            } else {
                                albumList.clear();
                                albumList.addAll(onlineAlbum);
                                albumContainer.setupLayout(albumList, "trigger");
                            }
                        } else{
                            // The album is already listed, so it is refreshed in place at its
                            // current index.
                            current_album_pos = albumList.indexOf(updated_album_bookmark_quick);
                            albumContainer.updateItem(current_album_pos, updated_album_bookmark_quick);
                        }
                        LinearLayoutManager mlayoutManager = (LinearLayoutManager) albumContainer.getLayoutManager();
                        if (mlayoutManager != null) {
                            firstItemPos = mlayoutManager.findFirstCompletelyVisibleItemPosition();
                        }


                    } catch (Exception e) {
                        Log.e("Home", "error handling albums response", e);
                    }
                } else if (response.isError()) {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w("Home", getString(R.string.w_cannot_load, "Album List", response.getMessage()));
            }
        }, starredAlbumId, frame_id);
    }

    @Override
    protected void loadAlbums(boolean refresh) {
        // Delegates with false as the second argument.
        loadAlbums(refresh, false);
    }

}
