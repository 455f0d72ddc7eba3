package com.pelsara.pixo.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumSort;
import com.pelsara.pixo.activity.ui.adapter.TvFrameAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.frame.GetPlaylistController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.util.SyncManager;
import com.pelsara.pixo.view.UiHelper;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.List;

public class Home extends BaseActivity {
    private String[] history;
    private ImageView settingsButton;
    private TextView darkFrameSelector;
    private ArrayList<Frame> framesList = new ArrayList<>();
    private LinearLayout bottom_button_bar;
    private ImageView darkLogo;
    private LinearLayout control_bar_image_new;
    OrderedRealmCollection<Album> albumList;
    private View.OnClickListener frameSelectorListener;
    private LinearLayout ll_frames;
    private  TvFrameAdapter tvFrameAdapter;
    private int selectedTvId = 0;
    private ImageView iv_cross;

    private ImageView options;
    String newFrameId = null;
    private boolean run_sync = false;
    private void clearFrameSelector() {
        Pixo.isBottomTvPlaying = false;
        if (Pixo.frameArrayList != null) {
            Pixo.frameArrayList.clear();
        }
        removeTab("");
        darkFrameSelector.setVisibility(View.GONE);
        settingsButton.setVisibility(View.INVISIBLE);
        bottom_button_bar.setVisibility(View.GONE);
        darkLogo.setVisibility(View.VISIBLE);
        if (UiHelper.isActivityAlive(Home.this))
            dialog.dismiss();
    }

    private void onFrameListChanged(final List<Frame> list, final String frameId) {
        onFrameListChanged(list, frameId, null, null);
    }

    /**
     * Passing both an active frame id and its label stops that frame explicitly. Otherwise the
     * session frame is stopped only when it differs from frameId.
     */
    private void onFrameListChanged(final List<Frame> list, String frameId, String activeFrameId, String activeFrameLabel) {
        if (activeFrameId != null && activeFrameLabel != null) {
            stopActiveFrame(activeFrameId, activeFrameLabel);
        } else {
            // stop the active frame if the session frame is not the selected frame
            Frame frame = getSessionFrame();
            if (frame != null && frame.isValid() && !frame.getId().equals(frameId))
                stopActiveFrame();
        }
        // With one frame the selector shows no drop-down arrow. With several it shows one. An
        // empty list changes no views and leaves the session frame as it is.
        if (list.size() == 1) {
            settingsButton.setVisibility(View.INVISIBLE);
            darkFrameSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            darkLogo.setVisibility(View.INVISIBLE);
            bottom_button_bar.setVisibility(View.VISIBLE);
            darkFrameSelector.setVisibility(View.VISIBLE);
            // The label may hold HTML. It is turned into plain text and upper-cased before
            // display.
            darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(list.get(0).getLabel()).toString().toUpperCase());
            selectedTvId = 0;
            setSessionToFrame(list.get(0));
        } else if (list.size() > 1) {
            settingsButton.setVisibility(View.INVISIBLE);
            darkLogo.setVisibility(View.INVISIBLE);
            bottom_button_bar.setVisibility(View.VISIBLE);
            darkFrameSelector.setVisibility(View.VISIBLE);
            darkFrameSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_down_arrow, 0);
            Frame frameToSelect = null;
            // A frameId that matches a frame in the list selects that frame. A missing or
            // unmatched id falls back to the first frame.
            if (CommonUtility.isValid(frameId) && (frameToSelect = list.stream().filter((frame) -> frame.getId().equals(frameId)).findFirst().orElse(null)) != null) {
                selectedTvId = list.indexOf(frameToSelect);
                darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(frameToSelect.getLabel()).toString().toUpperCase());
                setSessionToFrame(frameToSelect);
            } else {
                selectedTvId = 0; // Start first Frame.
                // If the first frame has no label, the session is not switched to it.
                if (list.get(0).getLabel() != null) {
                    darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(list.get(0).getLabel()).toString().toUpperCase());
                    setSessionToFrame(list.get(0));
                }
            }
        }
        // executeTransaction cannot be nested. While another transaction is open, this re-checks
        // every 200 ms on the main looper and updates only once the realm is free.
        Realm realm = RealmManager.getRealm();
        if (realm.isInTransaction()) {
            final Handler handler;
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (realm.isInTransaction()) {
                        handler.postDelayed(this, 200);
                    } else {
                        updateFrameList(realm, list);
                    }
                }
            }, 200);
        } else {
            updateFrameList(realm, list);
        }
    }

    private void updateFrameList(Realm realm, List<Frame> list) {
        realm.executeTransaction(realm1 -> {
                    // Frames are Realm objects, so selection flags can only change inside a
                    // transaction. Invalid entries are dropped, and i is decremented so the
                    // element that shifts into slot i is checked too.
                    for (int i = 0; i < framesList.size(); i++) {
                        Frame frame1 = framesList.get(i);
                        if (frame1 != null && frame1.isValid()) {
                            framesList.get(i).setSelected(false);
                        } else {
                            framesList.remove(i--);
                        }
                    }
                    // selectedTvId was computed as an index into list. This relies on framesList
                    // holding the frames in the same order.
                    Frame frame1 = framesList.get(selectedTvId);
                    if (frame1 != null && frame1.isValid()) {
                        framesList.get(selectedTvId).setSelected(true);
                    } else {
                        framesList.remove(frame1);
                    }
                }
        );

        loadAlbums(false);
        // The listener keeps the list from this call and ignores clicks once that list is empty.
        frameSelectorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() > 0) {
                    openNowPlaying(history, v.getId());
                }
            }
        };
        control_bar_image_new.setOnClickListener(frameSelectorListener);
        // The frame is started only after the selection flags and albums are refreshed.
        startActiveFrame(getSessionFrame());
        if (dialog != null) {
            if (UiHelper.isActivityAlive(Home.this))
                dialog.dismiss();
        }
    }

    /**
     * The dailies tab appears only when the session user owns the frame and the frame has pelsara
     * mode enabled.
     */
    private void setSessionToFrame(Frame frame) {
        if (frame.getMember_id().equals(getSessionUser().getId()) && frame.isPelsara_mode_enabled())
            addTab(getString(R.string.home_tab_dailies));
        else {
            removeTab("");
        }
        setSessionFrame(frame);
        newFrameId = frame.getId();
        // The choice is persisted as default_frame_id before the playlist fetch starts.
        getSharedPreferences().edit().putString("default_frame_id", frame.getId()).apply();
        getPlaylist();
    }

    private void getPlaylist() {
        getPlaylist(null, false);
    }

    /**
     * fromTrigger marks a refresh pushed for frameIdFromTrigger. Without a trigger, the session
     * frame's playlist is fetched.
     */
    private void getPlaylist(String frameIdFromTrigger, boolean fromTrigger) {
        Log.e("Home", "-- getPlaylist -- for frame id = " + frameIdFromTrigger + " fromTrigger =" + fromTrigger);
        try {
            // Snapshot of the stored playlist's album ids, taken before the server response
            // overwrites it. It is the "previous" set for the diff below.
            ArrayList<String> prePlaylistAlbums = new ArrayList<>();
            Realm realm1 = RealmManager.getRealm();
            Playlist preplaylist = realm1.where(Playlist.class).equalTo("frameId", frameIdFromTrigger).findFirst();

            if(preplaylist != null) {
                for (RealmString ra : preplaylist.getAlbumIds()) {
                    prePlaylistAlbums.add(ra.getValue());
                }
            }

            Log.e("Home", "-- getPlaylist -- prePlaylistAlbums = " + prePlaylistAlbums);

            final String ffId;
            // A triggered refresh is dropped unless it targets the session frame. A non-trigger id
            // is used as given. With no id and no session frame, nothing is fetched.
            if (frameIdFromTrigger != null) {
                if (fromTrigger) {
                    if (getSessionFrame() != null && getSessionFrame().getId().equals(frameIdFromTrigger)) {
                        ffId = getSessionFrame().getId();
                    } else {
                        return;
                    }
                } else {
                    ffId = frameIdFromTrigger;
                }
            } else {
                if (getSessionFrame() != null) {
                    ffId = getSessionFrame().getId();
                } else {
                    return;
                }
            }
            ArrayList<String> albumIds = new ArrayList<>();
            GetPlaylistController.getExistingInstance().getPlaylist(ffId, new Callback() {
                @Override
                public void onCompletion(Response response) {
                    // Only a successful PlaylistResponse with data type 256 is processed. Failures
                    // are ignored.
                    if (!response.isError() && response instanceof Playlist.PlaylistResponse && response.getDataType() == 256) {
                        try {
                            Playlist.PlaylistResponse playlistResponse = (Playlist.PlaylistResponse) response;
                            final Playlist playlist = playlistResponse.getItem();
                            setSessionPlaylist(playlist);

                            ///Check for items deleted from playlist on the server.
                            RealmList<RealmString> tempAlbumIds = ((Playlist) playlistResponse.getItem()).getAlbumIds();

                            Realm playlistRealm = RealmManager.getRealm();
                            final Frame frame = getSessionFrame();
                            // The session frame is stored with the new playlist first, so the
                            // later scan of other frames' playlists sees current data.
                            playlistRealm.executeTransaction(realm -> {
                                        frame.setPlaylist(playlist);
                                        realm.copyToRealmOrUpdate(frame);
                                 }
                            );

                            if (tempAlbumIds != null && tempAlbumIds.isValid()) {
                                if (tempAlbumIds.isEmpty()) {
                                    Log.d("Home", "-- getPlaylist -- playlist is empty");
                                    Pixo.nowPlayingAlbumlargeImage = "";
                                    setSessionPlaylist(null);

                                    // If the new playlist and the previous one are both empty,
                                    // every LOCAL or SOURCE album is removed from the cache when
                                    // another member owns it and it has no share type.
                                    if (prePlaylistAlbums.isEmpty()) {
                                        RealmResults<Album> albumsToUncache = playlistRealm
                                                .where(Album.class).beginGroup()
                                                .equalTo("type", "LOCAL")
                                                .or()
                                                .equalTo("type", "SOURCE")
                                                .endGroup()
                                                .and()
                                                .notEqualTo("memberId", getSessionUser().getId())
                                                .and()
                                                .isEmpty("shareType")
                                                .findAll();
                                        if (!albumsToUncache.isEmpty()) {
                                            playlistRealm.executeTransaction(realm -> albumsToUncache.deleteAllFromRealm());
                                        }
                                    } else {
                                        for (String id : prePlaylistAlbums) {
                                            Album a = playlistRealm
                                                    .where(Album.class)
                                                    .equalTo("id", id)
                                                    .findFirst();
                                            if (a != null) {
                                                // This stays true only when no other frame's
                                                // playlist lists this album. Only then may the album
                                                // be deleted.
                                                boolean existsInAnyFrame = true;

                                                for (Frame f : playlistRealm
                                                        .where(Frame.class).findAll()) {
                                                    if (!f.getId().equals(frame.getId())) {
                                                        Playlist mPlaylist = f.getPlaylist();
                                                        if (mPlaylist != null) {

                                                            RealmList<RealmString> aIds = mPlaylist.getAlbumIds();
                                                            if (aIds.contains(new RealmString(id))) {
                                                                existsInAnyFrame = false;
                                                                continue;
                                                            }
                                                        }
                                                        Log.e("Home", "Playlist is null!");
                                                    }
                                                }

                                                // Deletion here uses the same rules as the bulk case
                                                // above: LOCAL or SOURCE, owned by another member,
                                                // empty share type.
                                                if (existsInAnyFrame) {
                                                    if (a.getType().equals("LOCAL") || a.getType().equals("SOURCE")) {
                                                        if (!a.getMemberId().equals(getSessionUser().getId())) {
                                                            if (a.getShareType().isEmpty()) {
                                                                playlistRealm.executeTransaction(realm -> a.deleteFromRealm());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    loadAlbums(false);
                                } else {
                                    Log.d("Home", "-- getPlaylist -- playlist is not empty");
                                    for (RealmString albumId : tempAlbumIds) {
                                        albumIds.add(albumId.getValue());

                                        Album aAlbum = playlistRealm
                                                .where(Album.class)
                                                .equalTo("id", albumId.getValue()).findFirst();
                                        if (aAlbum != null) {
                                            Log.d("Home", "-- getPlaylist -- album exists in realm... id = " + aAlbum.getId());
                                            // An album that was already in the playlist is
                                            // reloaded only on a trigger for a frame shared as
                                            // "Frame Manager".
                                            if (prePlaylistAlbums.contains(aAlbum.getId())) {
                                                Log.d("Home", "-- getPlaylist -- album exists in previous playlist");
                                                if (fromTrigger) {
                                                    if (frame.getShare_type().equalsIgnoreCase("Frame Manager")) {
                                                        Log.d("Home", "-- MANAGER -- calling getAlbums for " + aAlbum.getId());
                                                        loadAlbum(aAlbum.getId(), true, frame.getId());
                                                    }
                                                }
                                            } else {
                                                // A newly added album that is already cached is
                                                // loaded only once albumList exists.
                                                Log.d("Home", "-- getPlaylist -- album does not exist in previous playlist... call getAlbums");
                                                if (albumList != null) {
                                                    loadAlbum(aAlbum.getId(), false, null);
                                                }
                                            }
                                        } else {
                                            Log.d("Home", "-- getPlaylist -- album does not exist in realm... id = " + albumId.getValue());
                                            Log.d("Home", "-- getPlaylist -- managers size = " + frame.getManagers().size());
                                            Log.d("Home", "-- getPlaylist -- share type = " + frame.getShare_type());
                                            // An album not in the realm is fetched only for frames
                                            // that have managers or are shared as "Frame Manager".
                                            if (frame.getManagers().size() > 0 || frame.getShare_type().equalsIgnoreCase("Frame Manager")) {
                                                Log.d("Home", "-- calling getAlbums for " + albumId.getValue());
                                                loadAlbum(albumId.getValue(), true, frame.getId());
                                            }
                                        }
                                    }

                                    // Albums dropped from the playlist are reloaded. On a trigger
                                    // for a manager frame they are loaded with the manager flag.
                                    for (String aId : prePlaylistAlbums) {
                                        Album a = playlistRealm
                                                .where(Album.class)
                                                .equalTo("id", aId).findFirst();
                                        if (a != null && !albumIds.contains(a.getId())) {
                                            Log.d("Home", "-- getPlaylist -- album no longer in playlist.. calling getAlbums for " + aId);
                                            boolean isManagerFrame = false;
                                            if (fromTrigger) {
                                                if (frame.getShare_type().equalsIgnoreCase("Frame Manager")) {
                                                    isManagerFrame = true;
                                                }
                                            }
                                            loadAlbum(a.getId(), isManagerFrame, null);
                                        }
                                    }
                                    // run_sync is one-shot. It is cleared before the sync is
                                    // posted, so one non-empty playlist starts at most one sync.
                                    if (run_sync) {
                                        run_sync = false;
                                        Handler syncHandler = new Handler(Looper.getMainLooper());
                                        syncHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SyncManager.getInstance().startSync();
                                            }
                                        });
                                    }
                                }
                            } else {
                                Log.e("Home", "-- getPlaylist -- playlist is null or invalid");
                            }
                        } catch (Exception e) {}
                    }
                }

                @Override
                public void onFailure(Response response) {
                }
            });
        } catch (Exception e) {
            // Any failure before the request is sent, including a missing GetPlaylistController,
            // is only logged. No playlist is fetched in that case.
            Log.w("Home", S.get(R.string.w_trigger_failed, "No GetPlaylistController"), e);
        }
    }

    private void setupButtons() {
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                addAppEvent("PixoAppMyAlbumsEllipses", bundle);
              startActivity(new Intent(Home.this, AlbumSort.class));
                overridePendingTransition(0, 0);
            }
        });

        // hide the frame list container
        iv_cross.setOnClickListener(view -> {
            ll_frames.setVisibility(View.GONE);
        });

        darkFrameSelector.setOnClickListener(view -> {
            // The frame list opens only when there is a choice to make. With a single frame the
            // selector does nothing.
            if (framesList.size() > 1) {
                ll_frames.setVisibility(View.VISIBLE);
                tvFrameAdapter.clearAll();
                tvFrameAdapter.setData(framesList);
                Realm realm = RealmManager.getRealm();
                // The current frame's selected flag is set inside a transaction because the frames
                // are Realm-managed.
                realm.executeTransaction(realm1 -> {
                    framesList.get(selectedTvId).setSelected(true);
                });
                setFrameAdapter();
            }
        });
    }

    private void setFrameAdapter() {
        tvFrameAdapter.setOnTvClickListener(new TvFrameAdapter.OnTvChangeClick() {
            @Override
            public void onTvClick(int position) {
                if (dialog != null) {
                    dialog.show();
                }
                // The clicked position becomes the selection before any flags change. The flags
                // are reset inside a transaction so exactly one frame is selected.
                selectedTvId = position;
                Realm realm = RealmManager.getRealm();
                realm.executeTransaction(realm1 -> {
                    for (int i = 0; i < framesList.size(); i++) {
                        framesList.get(i).setSelected(false);
                    }

                    framesList.get(selectedTvId).setSelected(true);
                });
                String frameTitle = framesList.get(selectedTvId).getLabel();
                // A frame without a label is marked selected, but the session does not switch to
                // it.
                if (frameTitle != null) {
                    darkFrameSelector.setText(UiHelper.getSpannedHtmlForTextView(frameTitle).toString().toUpperCase());
                    tvFrameAdapter.notifyDataSetChanged();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ll_frames.setVisibility(View.GONE);
                    Pixo.nowPlayingAlbumlargeImage = "";

                    // The order matters. The old session frame is stopped before the session moves
                    // to the clicked frame, and only then is the new frame started and its albums
                    // loaded.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            stopActiveFrame();

                            // now we set the session to the clicked frame...
                            setSessionToFrame(framesList.get(selectedTvId));

                            startActiveFrame(getSessionFrame());

                            loadAlbums(false);
                        }
                    });
                }
            }
        });
    }
}
