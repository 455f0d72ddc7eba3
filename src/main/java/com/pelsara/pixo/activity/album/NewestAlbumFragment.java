/*
 * Loads the member's albums through AlbumController.getAlbumByNewest. It passes them, optionally
 * filtered by a case-insensitive name substring, to an AlbumContainer together with the label
 * "newest". The first load runs from onCreateView with an empty search, which means no filter.
 * Each EventBusAlbum of type 2, delivered on the main thread, reloads the list using that event's
 * search text. The fragment subscribes to the default EventBus when its view is created and
 * unsubscribes in onDestroy.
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

public class NewestAlbumFragment extends BaseFragment {

    List<Album> standaloneCities;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ll_noData)
    LinearLayout llNoData;
    @BindView(R.id.container_playlist)
    AlbumContainer containerPlaylist;
    SharedAlbumAdapter sharedAlbumAdapter;
    String TAG = "NewestAlbumFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shared, container, false);
        ButterKnife.bind(this, view);
        // EventBus throws if an already registered subscriber registers again. The check prevents
        // that when the view is recreated for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadAlbums("");
        return view;
    }


    private void loadAlbums(String search) {
        AlbumController.getInstance(mActivity).getAlbumByNewest(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Error responses and any response that is not Realm results go to onFailure,
                // which only logs, leaving the container unchanged.
                if (!response.isError() && (response instanceof Album.AlbumResponse) && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {

                    Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;

                    RealmResults<Album> albums = albumResponse.getList();

                    // An empty search shows every album, otherwise filter by name
                    RealmResults<Album> filteredAlbums;
                    // The search must not be null, because calling length() on null throws
                    // NullPointerException. This covers the text taken from an event as well.
                    if (search.length() == 0) {
                        filteredAlbums = albumResponse.getList();
                    } else

                    {
                        // This filters within the returned results. For example, the search "sum"
                        // matches both "Summer Trip" and "Beach SUMMER". An empty match set is
                        // still passed to setupLayout, so the container is redrawn with nothing in
                        // it.
                        filteredAlbums = albums.where().contains("name", search, Case.INSENSITIVE).findAll();
                    }
                    containerPlaylist.setupLayout(filteredAlbums, "newest");

                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("", getString(R.string.w_cannot_load, "Playlist", response.getMessage()));
            }
        }, "", Pixo.memberId);
    }


    /**
     * Sorts the list in place by ts in ascending order using its compareTo and returns the same
     * list. A null ts on the first album of a comparison throws NullPointerException.
     */
    public List<Album> sortAlbumsByTs(List<Album> albums) {
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                return o1.getTs().compareTo(o2.getTs());
            }
        });
        return albums;
    }


    @Override
    public void onDestroy() {
        // Unregistering here instead of when the view is destroyed means events can still arrive
        // after the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Reloads the list when a newest-album refresh (type 2) is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbum event) {

        // Type 3 is AZFragment's reload, and every other type is ignored here. Unlike AZFragment,
        // this fragment applies the event's search text.
        if (event.type == 2) {
            Log.e(TAG, "" + event.type);
            loadAlbums(event.search);
        }
    }

}
