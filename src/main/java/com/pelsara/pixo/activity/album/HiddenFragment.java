/*
 * Shows the member's hidden albums in an AlbumContainer, with a no-data panel when none match.
 * onCreateView binds the views, subscribes to EventBus, sets the empty-state text and loads once.
 * Any later EventBusAlbum event whose type is 3 triggers a reload on the main thread. Each load
 * asks AlbumController for albums by hidden status for Pixo.memberId, keeps those whose "hidden"
 * field contains "true", hands them to the container and shows the panel only when the result is
 * empty. The subscription lasts until onDestroy.
 */
package com.pelsara.pixo.activity.album;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.view.AlbumContainer;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiddenFragment extends BaseFragment{
    /**
     * Filled in by HiddenFragment_ViewBinding during ButterKnife.bind; the fields are
     * package-private so that binding class can assign them.
     */
    @BindView(R.id.container_playlist) AlbumContainer containerPlaylist;
    @BindView(R.id.tv_noData) TextView tvNoData;
    @BindView(R.id.ll_noData) LinearLayout llNoData;
    String TAG = "HiddenFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_az, container, false);
        ButterKnife.bind(this, view);
        // onCreateView can run again for the same fragment instance, and registering a subscriber
        // twice makes EventBus throw, so registration happens only if it is not already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvNoData.setText("YOU HAVE NO HIDDEN ALBUMS");
        loadAlbums();
        return view;
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbum event) {
        // Only type 3 events trigger a reload; other fragments handle other types, for example
        // LegacyAlbumFragment reloads on type 2.
        if (event.type == 3) {
            Log.e(TAG, "" + event.type);
            loadAlbums();
        }
    }
    private void loadAlbums(){
        AlbumController ac = AlbumController.getInstance(mActivity);
        // Turns refresh off on the shared controller before the request; the same controller
        // instance is used by every caller of getInstance.
        ac.setRefresh(false);
        ac.getAlbumByHidden(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // An error, an unexpected response class or a non-RealmResults payload all go to
                // onFailure, which only logs, so the current view stays as it is.
                if (response.isError()
                        || !(response instanceof Album.AlbumResponse)
                        || response.getDataType() != RealmResponse.TYPE_REALM_RESULTS) {
                    onFailure(response);
                } else {
                    Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                    // When the list is null the container and the no-data panel are left
                    // unchanged.
                    if (albumResponse.getList() != null) {
                        // A substring match on the "hidden" field, so a value such as "true"
                        // passes, while "false" or an empty value does not.
                        RealmResults<Album> filteredAlbums = albumResponse.getList().where().contains("hidden", "true").findAll();
                        containerPlaylist.setupLayout(filteredAlbums, "hidden");
                        // Example: 4 matches hide the no-data panel; 0 matches show it, with the
                        // container set up on the empty results.
                        if (filteredAlbums != null && filteredAlbums.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("", getString(R.string.w_cannot_load, "Playlist", response.getMessage()));
            }
        }, "", Pixo.memberId);
    }
}
