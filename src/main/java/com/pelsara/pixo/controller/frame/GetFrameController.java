/*
 * Serves a user's frames and the frame display modes from Realm. Each public method passes a
 * RealmQueryExecutor, a request label and a header to the inherited sendRequest. The executor's
 * setData writes the server's JSON into Realm. Its getData runs an asynchronous query and hands
 * the first result to the caller's callback, after which its listener is removed. Only one
 * instance exists, and getAllFrames also seeds FrameTrigger.sequenceNo from TriggerController when
 * it is still zero.
 */
package com.pelsara.pixo.controller.frame;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.controller.TriggerController;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.FrameDisplayModes;
import com.pelsara.pixo.realm.RealmQueryExecutor;
import com.pelsara.pixo.trigger.FrameTrigger;
import com.pelsara.pixo.util.S;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller to get frames and frame display options.
 */
public class GetFrameController extends Controller {
    /**
     * Used as the log tag and as the name in the no-instance error message.
     */
    private static final String TAG = "GetFrameController";

    /**
     * Created lazily by the first getInstance call, which keeps the first Context it receives.
     * Later calls ignore their argument.
     */
    private static GetFrameController instance;

    /**
     * Constructor. Sets mode to refresh once.
     * @param context Current context
     */
    private GetFrameController(Context context) {
        super(context, Mode.REFRESH_ONCE);
    }

    /**
     * Returns the instance of the controller, creating a new instance if one does not already
     * exist.
     */
    public static GetFrameController getInstance(Context context) {
        if(instance == null) {
            instance = new GetFrameController(context);
        }

        return instance;
    }

    /**
     * Returns the existing instance of the controller if one exists, or throws an exception
     * if one does not exist.
     */
    public static GetFrameController getExistingInstance() throws Exception {
        if(instance == null) {
            // For callers that cannot supply a Context; getInstance must have run at least once
            // before this is called.
            throw new Exception(S.get(R.string.e_no_instance, TAG));
        } else {
            return instance;
        }
    }

    /**
     * Get all of a users frames.
     * @param callback Callback to run when the response is received
     */
    public void getAllFrames(Callback callback) {
        // Passes a null id, so the request covers every frame. The label "GetFrame" is shared with
        // getFrame.
        sendRequest(new GetAllFramesExecutor(), callback, "GetFrame", Headers.GET_FRAME, null, null);

        // If trigger sequence number is empty, pull it from the trigger controller.
        if(FrameTrigger.sequenceNo == 0) {
            TriggerController.getInstance(getContext()).getTrigger("frame", new EmptyCallback() {
                @Override
                public void onCompletion(Response response) {
                    // The trigger response object must be an Integer; any other type fails the
                    // cast.
                    FrameTrigger.sequenceNo = (int) response.getObject();
                }
            });
        }
    }

    /**
     * Get an individual frame.
     * @param frameId The ID of the frame you want to retrieve.
     * @param callback Callback for when the response is received.
     */
    public void getFrame(String frameId, Callback callback) {
        // The id is given both to the executor, for the query and possible deletion, and to
        // sendRequest, for the request itself.
        sendRequest(new GetFrameExecutor(frameId), callback, "GetFrame", Headers.GET_FRAME, frameId, null);
    }

    /**
     * Get a list of frame display options.
     * @param callback Callback to run when the response is recieved
     */
    public void getFrameOptions(Callback callback) {
        sendRequest(new GetFrameOptionsExecutor(), callback, "GetFrameOptions", Headers.GET_FRAME, null, null);
    }

    /**
     * Get all frames realm query executor.
     */
    private static class GetAllFramesExecutor implements RealmQueryExecutor {
        @Override
        public void getData(final Callback callback, Realm realm) {
            // Sorted by label in ascending order. findAllAsync returns at once, and the rows load
            // later, which fires the change listener below.
            final RealmResults results = realm.where(Frame.class).sort("label", Sort.ASCENDING).findAllAsync();
            // Held in PENDING while the query runs and removed from it in the listener.
            PENDING.add(results);
            results.addChangeListener(new RealmChangeListener<RealmResults<Frame>>() {
                @Override
                public void onChange(RealmResults<Frame> objects) {
                    // Removing the listener on its first run means the callback fires once, even
                    // if frames change afterwards.
                    results.removeChangeListener(this);
                    PENDING.remove(results);
                    callback.onCompletion(new Frame.FrameResponse(objects));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject responseJSON = response.getJSON();
            try {
                // A response without "frames" leaves the stored frames untouched. Frames missing
                // from the array are not deleted, only added or updated.
                if (responseJSON.has("frames")) {
                    realm.copyToRealmOrUpdate(Frame.parseAll(responseJSON.getJSONArray("frames"), realm));
                }
            } catch(JSONException e) {
                Log.e("GetFrameController", S.get(R.string.e_json_parse), e);
            }
        }
    }

    /**
     * Get an individual frame RealmQueryExecutor.
     */
    private static class GetFrameExecutor implements RealmQueryExecutor {
        private String id;

        public GetFrameExecutor(String id) {
            this.id = id;
        }

        @Override
        public void getData(final Callback callback, Realm realm) {
            // findFirstAsync returns immediately, and the listener fires when the query resolves.
            // Unlike the list executors, this result is not added to PENDING.
            final Frame result = realm.where(Frame.class).equalTo("id", id).findFirstAsync();
            result.addChangeListener(new RealmChangeListener<Frame>() {
                @Override
                public void onChange(Frame frame) {
                    result.removeChangeListener(this);
                    callback.onCompletion(new Frame.FrameResponse(frame));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject responseJSON = response.getJSON();
            try {
                // A missing "frames" key throws here and is only logged, so nothing in Realm
                // changes.
                JSONArray frames = responseJSON.getJSONArray("frames");
                // An empty array means the server returned no frame for this id, so the local copy
                // is deleted. For example, id "42" with "frames":[] removes the stored frame "42"
                // if there is one.
                if(frames.length() != 0) {
                    // With CHECK_SAME_VALUES_BEFORE_SET, Realm only writes fields whose values
                    // differ, so an unchanged frame does not trigger change notifications.
                    realm.copyToRealmOrUpdate(Frame.parseAll(frames, realm), ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
                } else {
                    Frame frame = realm.where(Frame.class).equalTo("id", id).findFirst();
                    if(frame != null) {
                        frame.deleteFromRealm();
                    }
                }
            } catch(JSONException e) {
                Log.e(TAG, S.get(R.string.e_json_parse));
            }
        }
    }

    /**
     * Caches the display-mode options. Unlike frames, the whole table is replaced on each
     * response.
     */
    private static class GetFrameOptionsExecutor implements RealmQueryExecutor {

        @Override
        public void getData(final Callback callback, Realm realm) {
            final RealmResults results = realm.where(FrameDisplayModes.class).findAllAsync();
            PENDING.add(results);
            results.addChangeListener(new RealmChangeListener<RealmResults<FrameDisplayModes>>() {
                @Override
                public void onChange(RealmResults<FrameDisplayModes> element) {
                    results.removeChangeListener(this);
                    PENDING.remove(results);
                    callback.onCompletion(new FrameDisplayModes.FrameDisplayModesResponse(element));
                }
            });
        }

        @Override
        public void setData(Response response, Realm realm) {
            JSONObject responseJSON = response.getJSON();
            try {
                // The delete runs before "displayMode" is read, so a response missing that key
                // still clears the stored modes.
                realm.delete(FrameDisplayModes.class);
                JSONArray frameOptions = responseJSON.getJSONArray("displayMode");
                for(int i = 0; i < frameOptions.length(); i++) {
                    // Each array element becomes one FrameDisplayModes row. For example, a
                    // three-element array yields three rows after the clear above.
                    realm.copyToRealmOrUpdate(new FrameDisplayModes(frameOptions.getJSONObject(i)));
                }
            } catch(JSONException e) {
                Log.e(TAG, S.get(R.string.e_json_parse), e);
            }
        }
    }
}
