/*
 * Lists the member's legacy albums in an AlbumContainer, optionally narrowed by a name search, and
 * shows a no-data panel when nothing matches. onCreateView binds the views, subscribes to EventBus
 * once, sets the empty-state text and loads with an empty search, so the first display shows every
 * album. After that, each EventBusAlbum event of type 2 reloads on the main thread using the
 * event's search text. Each load asks AlbumController for legacy albums for Pixo.memberId and
 * filters the Realm results before updating the view. sortAlbumsByTs stands apart from the load
 * path and orders a list in place by timestamp. The subscription stays registered until onDestroy.
 */
package com.pelsara.pixo.activity.album;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.adapter.NewAdapter.SharedAlbumAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.view.AlbumContainer;

import io.realm.Case;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LegacyAlbumFragment extends BaseFragment{
    @BindView(R.id.container_playlist) AlbumContainer containerPlaylist;
    @BindView(R.id.rcv) RecyclerView rcv;
    @BindView(R.id.tv_noData) TextView tvNoData;
    @BindView(R.id.ll_noData) LinearLayout llNoData;
    SharedAlbumAdapter sharedAlbumAdapter;
    List<Album> standaloneCities;
    String TAG = "LegacyAlbumFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shared, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvNoData.setText("YOU HAVE NO LEGACY ALBUMS");
        // An empty search string makes loadAlbums use the whole result list.
        loadAlbums("");
        return view;
    }
    /**
     * Asks for all legacy albums first, then filters locally; the controller request itself always
     * gets an empty string, not the search text.
     */
    private void loadAlbums(String search) {
        AlbumController ac = AlbumController.getInstance(mActivity);
        ac.getAlbumByLegacy(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // An error, an unexpected response class or a non-RealmResults payload only gets
                // logged through onFailure, and the displayed list stays as it was.
                if (response.isError()
                        || !(response instanceof Album.AlbumResponse)
                        || response.getDataType() != RealmResponse.TYPE_REALM_RESULTS) {
                    onFailure(response);
                } else {
                    Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;
                    RealmResults<Album> albums = albumResponse.getList();
                    RealmResults<Album> filteredAlbum;
                    // search must be non-null. Empty uses the whole list; otherwise it keeps names that
                    // contain search, ignoring case. For example, "ma" matches "Summer" and "MAY".
                    if (search.length() == 0) {
                        filteredAlbum = albumResponse.getList();
                    } else {
                        filteredAlbum = albums.where().contains("name", search, Case.INSENSITIVE).findAll();
                    }
                    // The container is given the filtered results even when they are empty, so a
                    // search with no matches clears the list and shows the no-data panel.
                    containerPlaylist.setupLayout(filteredAlbum,"legacy");
                    if (filteredAlbum != null && filteredAlbum.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("", getString(R.string.w_cannot_load, "Playlist", response.getMessage()));
            }
        }, "", Pixo.memberId);
    }

    /**
     * Sorts the given list in place in ascending order of getTs and returns that same list; every
     * element must have a non-null timestamp, because compareTo is called on the left-hand value.
     */
    public List<Album> sortAlbumsByTs(List<Album> albums){
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album lhs, Album rhs) {
                return lhs.getTs().compareTo(rhs.getTs());
            }
        });

        return albums;
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbum event) {
        // Type 2 events carry the search text; for example, an event with search "ma" reloads and
        // keeps only albums whose names contain "ma" in any case.
        if (event.type == 2) {
            Log.e(TAG, "" + event.type);
            loadAlbums(event.search);
        }
    }
}
