package com.pelsara.pixo.activity.invite.contact;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.activity.invite.PixoInviteMemberData;
import com.pelsara.pixo.activity.model.invite.MembersData;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.http.Headers;
import com.pelsara.pixo.realm.RealmQueryExecutor;
import com.pelsara.pixo.util.S;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all processing and data connection related to the invite members' metadata.
 *
 */
public class ContactsController extends Controller {

    private static final String TAG = "AlbumController";


    /**
     * Single shared instance. The first getInstance call creates it; later calls return it
     * unchanged and ignore their context argument.
     */
    private static ContactsController instance;

    /**
     * Retrieves the only available instance of {@link ContactsController}, and if it doesn't
     * exist, creates a new one.
     *
     * @param context Usually the current visible view, what controls the lifecycle of this object
     *
     * @return The created instance.
     */
    public static ContactsController getInstance( Context context ) {

        // Not synchronized, so only the first caller's context is used.
        if ( instance == null )
            instance = new ContactsController( context );

        return instance;

    }


    /**
     * Retrieves the only available instance of {@link ContactsController}, and if it doesn't
     * exist, throws an exception.
     *
     * @return  The existing instance.
     *
     * @throws Exception    If no instance was previously created of this object.
     */
    public static ContactsController getExistingInstance() throws Exception {

        // For callers that must not create the controller: they fail at once if getInstance has
        // never run.
        if ( instance == null )
            throw new Exception( S.get( "e_no_instance", TAG ) );

        return instance;

    }


    /**
     * Builds {@link ContactsController} in {@link Mode#REFRESH_ONCE} mode, avoiding other
     * instances of this object with the same scope.
     *
     * @param context Usually the current visible view, what controls the lifecycle of this object
     */
    private ContactsController( Context context ) {
        // Private, so instances come only from getInstance. Runs in Mode.REFRESH_ONCE.
        super( context, Mode.REFRESH_ONCE );
    }


    /**
     * Retrieves the locally stored members' metadata, updating it with the server.
     *
     * @param callback Used to invoke a method with the obtained result on a particular view.
     */
    public void getUserMetadata(Callback callback, List<String>  memberIds) {
        // memberIds is passed to sendRequest along with the request name and the GET_IDS header set.
        sendRequest(new ContactsController.GetUserMetadata(), callback, "GetUserMetadata", Headers.GET_IDS, memberIds);
    }

    private static class GetUserMetadata implements RealmQueryExecutor {

        @Override
        public void getData(final Callback callback, Realm realm) {

            RealmQuery<MembersData> query = realm.where(MembersData.class);


            // findAllAsync returns at once. The results can be read only once the change listener
            // below fires.
            RealmResults<MembersData> results =
                    query .findAllAsync();
            PENDING.add(results);

            results.addChangeListener(
                    new RealmChangeListener<RealmResults<MembersData>>() {
                        @Override
                        public void onChange(RealmResults<MembersData> element) {
                            // The listener is removed first, so the callback runs once per query
                            // rather than on every later change to MembersData.
                            element.removeChangeListener(this);
                            PENDING.remove(element);

                            callback.onCompletion(new PixoInviteMemberData(element));

                        }
                    }
            );

        }

        @Override
        public void setData(Response response, Realm realm) {

            JSONObject responseJSON = response.getJSON();

            try {
                // All stored MembersData rows are deleted before the insert, so the stored set
                // matches the server's "members" array. If "members" is missing or malformed, the
                // exception is only logged, and the stored rows are kept.
                Iterable<MembersData> members = MembersData.parseAll(responseJSON.getJSONArray("members"));
                realm.delete(MembersData.class);
                realm.copyToRealmOrUpdate(members);
            }
            catch ( JSONException e ) {
                Log.e( "AlbumController", S.get( "e_json_parse" ), e );
            }


        }
    }

}
