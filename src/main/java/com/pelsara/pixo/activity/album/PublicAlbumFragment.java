/*
 * Shows the albums that getAlbumByPublic returns for Pixo.memberId in an AlbumContainer, with a
 * no-data panel when the list is empty. The view is inflated and bound, the fragment joins the
 * default EventBus, and an unfiltered load starts at once. Later EventBusAlbum events of type 1
 * reload the list using their search text. loadAlbums filters the Realm results by name when the
 * text is non-empty, then passes them to the container; the fragment leaves the bus in onDestroy.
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

import io.realm.Case;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicAlbumFragment extends BaseFragment {

    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ll_noData)
    LinearLayout llNoData;
    @BindView(R.id.container_playlist)
    AlbumContainer containerPlaylist;

    String TAG = "PublicAlbumFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_shared, container, false);
        ButterKnife.bind(this, rootView);
        // The isRegistered check avoids registering twice when the view is created again for the
        // same fragment, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        tvNoData.setText("YOU HAVE NO PUBLIC ALBUMS");

        loadAlbums("");

        return rootView;
    }

    /**
     * filter must be non-null; an empty string means show every album returned.
     */
    private void loadAlbums(String filter) {

        AlbumController ac = AlbumController.getInstance(mActivity);
        ac.getAlbumByPublic(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Only a non-error AlbumResponse carrying Realm results is used; anything else
                // goes to onFailure.
                if (!response.isError() && (response instanceof Album.AlbumResponse)
                        && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {

                    Album.AlbumResponse ar = (Album.AlbumResponse) response;
                    RealmResults<Album> list = ar.getList();
                    RealmResults<Album> queryFilteredList;

                    if (filter.length() == 0) {
                        queryFilteredList = ar.getList();
                    } else {
                        // Case-insensitive substring match on the name field over the returned
                        // results; for example filter "sum" keeps "Summer Trip" and drops
                        // "Winter".
                        queryFilteredList = list.where().contains("name", filter, Case.INSENSITIVE).findAll();
                    }

                    // The container is refreshed even for an empty list, and the no-data panel is
                    // then shown only when nothing matched.
                    containerPlaylist.setupLayout(queryFilteredList, "public");
                    if (queryFilteredList != null && queryFilteredList.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }


                } else {
                    onFailure(response);

                }

            }

            @Override
            public void onFailure(Response response) {
                // Only logs, with an empty tag and the response message; no other recovery happens
                // here.
                Log.w("", getString(R.string.w_cannot_load, "Playlist", response.getMessage()));
            }

        }, "CHANNEL", Pixo.memberId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only type 1 events concern this fragment, and their search
     * text becomes the filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbum eventBusAlbum) {

        if (eventBusAlbum.type == 1) {
            Log.e(TAG, "" + eventBusAlbum.type);
            loadAlbums(eventBusAlbum.search);
        }

    }
}
