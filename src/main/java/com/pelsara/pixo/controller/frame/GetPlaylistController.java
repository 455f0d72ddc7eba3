package com.pelsara.pixo.controller.frame;

import android.content.Context;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmQueryExecutor;
import com.pelsara.pixo.trigger.PlaylistTrigger;
import com.pelsara.pixo.util.S;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.HashMap;

/**
 * Controller to get a frame's playlist.
 */
public class GetPlaylistController extends Controller {
    private static GetPlaylistController instance;
    /**
     * Per frame id, true means the playlist counts as fetched and false means it should be
     * refreshed.
     */
    private static HashMap<String, Boolean> fetched;

    /**
     * Constructor. Sets mode to refresh once.
     * @param context Current context
     */
    private GetPlaylistController(Context context) {
        super(context, Mode.REFRESH_ONCE);
    }

    /**
     * Returns the controller instance, creating a new instance if one does not already exist.
     * @param context Current context
     * @return The controller instance
     */
    public static GetPlaylistController getInstance(Context context) {
        if(instance == null) {
            instance = new GetPlaylistController(context);
            // The map is created only together with the first instance, so setRefresh needs
            // getInstance to have run before it.
            fetched = new HashMap<>();
        }

        return instance;
    }

    /**
     * Returns the existing controller instance.
     * @return The existing controller instance, if one exists.
     * @throws Exception If one does not exist.
     */
    public static GetPlaylistController getExistingInstance() throws Exception {
        if(instance == null) {
            throw new Exception(S.get(R.string.e_no_instance, "GetPlaylistController"));
        } else {
            return instance;
        }
    }

    /**
     * Stores the inverse of the argument: setRefresh(id, true) records false, meaning not yet
     * fetched.
     */
    public void setRefresh(String frameId, boolean refresh) {
        fetched.put(frameId, !refresh);
    }

    /**
     * Replacing the map clears every flag at once, so every frame counts as not fetched.
     */
    public void invalidateCache() {
        fetched = new HashMap<>();
    }

    /**
     * Get the frame's playlist.
     * @param frameId The ID of the frame to get the playlist for.
     * @param callback Callback to run when the response is received.
     */
    public void getPlaylist(String frameId, Callback callback) {
        setRefresh(true);
        sendRequest(new GetPlaylistExecutor(frameId), callback, "GetPlaylist",
                Headers.GET_PLAYLIST, frameId);

        // If trigger sequence number is empty, pull it from the trigger controller.
        if(PlaylistTrigger.sequenceNo == 0) {
            TriggerController.getInstance(getContext()).getTrigger("playlist", new EmptyCallback() {
                @Override
                public void onCompletion(Response response) {
                    PlaylistTrigger.sequenceNo = (int) response.getObject();
                }
            });
        }
    }

    /**
     * Get frame playlist realm query executor.
     */
    private static class GetPlaylistExecutor implements RealmQueryExecutor {
        private String id;

        public GetPlaylistExecutor(String id) {
            this.id = id;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {
            // Playlists are looked up by frameId; the listener removes itself so the callback runs
            // once.
            final Playlist result = realm.where(Playlist.class).equalTo("frameId", id).findFirstAsync();
            result.addChangeListener(new RealmChangeListener<Playlist>() {
                @Override
                public void onChange(Playlist playlist) {
                    result.removeChangeListener(this);
                    callback.onCompletion(new Playlist.PlaylistResponse(playlist));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            // The whole response becomes one Playlist for this frame id and replaces any stored
            // object with the same primary key.
            realm.copyToRealmOrUpdate(new Playlist(id, response.getJSON()));
        }
    }
}
