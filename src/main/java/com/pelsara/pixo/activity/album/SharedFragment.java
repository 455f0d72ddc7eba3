/*
 * Shows the albums returned by getAlbumByShared for the VIEWER and COLLABORATOR values in an
 * AlbumContainer, with a no-data panel when the list is empty. The list reloads unfiltered in
 * every onResume, and EventBusAlbum events of type 0 reload it using their search text. A failure
 * or unexpected response is logged, and a 403 response code opens the login screen. The fragment
 * joins the default EventBus when its view is created and leaves it in onDestroy.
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

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;

import io.realm.Case;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SharedFragment extends BaseFragment {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ll_noData)
    LinearLayout llNoData;
    @BindView(R.id.container_playlist)
    AlbumContainer containerPlaylist;

    String TAG = "SharedFragment";

    String filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_shared, container, false);
        ButterKnife.bind(this, rootView);
        // Guarded so a recreated view does not register the fragment a second time, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        tvNoData.setText("YOU HAVE NO SHARED ALBUMS");

        return rootView;
    }

    /**
     * Reloading here refreshes the list each time the fragment returns to the foreground, and any
     * search filter applied earlier is dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAlbums("");
    }

    /**
     * filter must be non-null; an empty string shows every album returned.
     */
    private void loadAlbums(String filter) {
        AlbumController ac = AlbumController.getInstance(mActivity);
        ac.getAlbumByShared(new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Only a non-error AlbumResponse carrying Realm results is displayed.
                if (!response.isError() && (response instanceof Album.AlbumResponse)
                        && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    Album.AlbumResponse ar = (Album.AlbumResponse) response;
                    RealmResults<Album> list = ar.getList();
                    RealmResults<Album> queryFilteredList;
                    if (filter.length() == 0) {
                        queryFilteredList = ar.getList();
                    } else {
                        // Case-insensitive substring match on name; filter "ca" keeps "Cats" and
                        // "Vacation".
                        queryFilteredList = list.where().contains("name", filter, Case.INSENSITIVE).findAll();
                    }
                    // The container gets the list tagged "shared", even when empty, before the
                    // no-data panel is toggled.
                    containerPlaylist.setupLayout(queryFilteredList, "shared");
                    if (queryFilteredList != null && queryFilteredList.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An unexpected response is logged and passed to onFailure for its 403 handling.
                    Log.d(TAG, "Error=" + response.getMessage());
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w("", getString(R.string.w_cannot_load, "Playlist", response.getMessage()));
                // Only a 403 response code leads to the login screen; other failures are only
                // logged.
                if(response.getResponseCode()==403){
                    UiHelper.startLoginActivity(mActivity, false);
                }
            }
        }, "VIEWER", "COLLABORATOR");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbum eventBusAlbum) {

        // Only type 0 events reload this list; each event's search text becomes the name filter.
        if (eventBusAlbum.type == 0) {
            Log.e(TAG, "" + eventBusAlbum.type);
            loadAlbums(eventBusAlbum.search);
        }
    }
}
