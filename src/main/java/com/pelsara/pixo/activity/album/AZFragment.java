/*
 * Shows the member's albums in a recycler list with a letter side bar. onCreateView binds the
 * views, subscribes to the default EventBus and starts a load. loadAlbums asks
 * AlbumController.getAlbumByAZ for the albums and hands a successful Realm result to bindAlbums.
 * bindAlbums copies each album with a valid name into an AlbumData list, attaches a new adapter
 * and wires the side bar to it. An EventBusAlbum of type 3 repeats the load, and onDestroy ends
 * the subscription.
 */
package com.pelsara.pixo.activity.album;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.adapter.NewAdapter.PersonRecyclerViewAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.CommonUtility;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.zhouzhuo.zzletterssidebar.ZzLetterSideBar;
import me.zhouzhuo.zzletterssidebar.adapter.BaseSortRecyclerViewAdapter;
import me.zhouzhuo.zzletterssidebar.interf.OnLetterTouchListener;
import me.zhouzhuo.zzletterssidebar.widget.ZzRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AZFragment extends BaseFragment {

    String TAG = "AZFragment";
    @BindView(R.id.rv)
    ZzRecyclerView rv;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.sidebar)
    ZzLetterSideBar sideBar;
    /**
     * Rebuilt from scratch on every bindAlbums call, so entries never pile up across reloads.
     */
    private List<AlbumData> mDatas;
    /**
     * Replaced only when a load produces at least one valid name. Otherwise it keeps the previous
     * adapter, or null if no load has succeeded yet.
     */
    private PersonRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_az, container, false);
        // Binding has to happen before loadAlbums, because bindAlbums writes to rv, tvDialog and
        // sideBar.
        ButterKnife.bind(this, view);
        // EventBus throws if an already registered subscriber registers again. The check prevents
        // that when the view is recreated for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadAlbums();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering here instead of when the view is destroyed means events can still arrive
        // between those two points.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Reloads the list when an A-Z refresh (type 3) is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlbum event) {

        // Type 2 is the newest-album reload handled by NewestAlbumFragment, and every other type
        // is ignored here. This list never applies the event's search text.
        if (event.type == 3) {
            Log.e(TAG, "" + event.type);
            loadAlbums();
        }
    }

    private void loadAlbums() {
        // Only an error-free AlbumResponse holding Realm results reaches bindAlbums. Any other
        // response goes to onFailure, which only logs, so the list on screen stays as it was.
        AlbumController.getInstance(mActivity).getAlbumByAZ(new Callback() {
            @Override
            public void onCompletion(Response response) {
                if (!response.isError() && (response instanceof Album.AlbumResponse) && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {

                    Album.AlbumResponse albumResponse = (Album.AlbumResponse) response;

                    bindAlbums(albumResponse.getList());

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
     * Sorts the list in place by name, ignoring case, and returns the same list object. For
     * example, "beach", "Cats" and "dogs" end up in that order. A null name on either album throws
     * NullPointerException from compareToIgnoreCase.
     */
    public static RealmResults<Album> sortbyName(RealmResults<Album> list) {
        Collections.sort(list, new Comparator<Album>() {
            public int compare(Album o1, Album o2) {


                return (o1.getName().compareToIgnoreCase(o2.getName())); // To compare string values

            }
        });
        return list;
    }


    // Copies albums with a valid name into the sortable list and binds it to the side bar
    public void bindAlbums(RealmResults<Album> list) {

        mDatas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Albums whose names fail CommonUtility.isValid are left out. For example, five
            // results with one invalid name produce four rows.
            if (CommonUtility.isValid(list.get(i).getName())) {
                // Copies each field into AlbumData, the element type that
                // PersonRecyclerViewAdapter is built from.
                AlbumData albumData = new AlbumData();
                albumData.setId(list.get(i).getId());
                albumData.setName(list.get(i).getName());
                albumData.setThumbnail(list.get(i).getThumbnail());
                albumData.setPictureCount(list.get(i).getPictureCount());
                albumData.setSharedCount(list.get(i).getSharedCount());
                albumData.setType(list.get(i).getType());
                albumData.setTs(list.get(i).getTs());
                albumData.setShareType(list.get(i).getShareType());
                albumData.setFavoritedCount(list.get(i).getFavoritedCount());
                albumData.setRating(list.get(i).getRating());
                albumData.setDescription(list.get(i).getDescription());
                albumData.setOwner(list.get(i).getOwner());
                mDatas.add(albumData);
            }
        }
        // mDatas cannot be null at this point. The size check means an empty or all-invalid result
        // leaves rv showing its previous adapter and data.
        if (mDatas != null && mDatas.size() > 0) {
            adapter = new PersonRecyclerViewAdapter(mActivity, mDatas);
            // The click listener is empty, so tapping a row does nothing in this fragment.
            adapter.setRecyclerViewClickListener(new BaseSortRecyclerViewAdapter.OnRecyclerViewClickListener() {
                @Override
                public void onClick(View v, int position) {
                }
            });
            rv.setAdapter(adapter);
            adapter.updateRecyclerView(mDatas);
            adapter.notifyDataSetChanged();

        }
        // This is rewired on every load, even when no new adapter was built. Both touch callbacks
        // are empty, so any letter-to-position handling comes from the side bar and adapter
        // themselves.
        sideBar.setLetterTouchListener(rv, adapter, tvDialog, new OnLetterTouchListener() {
            @Override
            public void onLetterTouch(String letter, int position) {

            }

            @Override
            public void onActionUp() {

            }
        });


    }
}
