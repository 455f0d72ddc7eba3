// Stand-in for Google Sign-In's service (Google Play services' sign-in screen, SignInHubActivity):
// the served play-services-auth client starts it and reads its answer with
// GoogleSignIn.getSignedInAccountFromIntent. The run sets the account; result() is the answer.
package pixo.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a Google sign-in with the account that the run sets, in the result Intent that the
 * served library parses: extras "googleSignInAccount" and "googleSignInStatus"
 * (internal.zzh.getSignInResultFromIntent).
 */
public final class GoogleSignInStandIn {

    private static String id;
    private static String email;
    private static String name;

    private GoogleSignInStandIn() {
    }

    /** The Google account that the next sign-in answers with. */
    public static void setAccount(String accountId, String accountEmail, String displayName) {
        id = accountId;
        email = accountEmail;
        name = displayName;
    }

    /**
     * The sign-in screen's result data: the account set, built by the library's own JSON reader
     * (the form in which the library stores a signed-in account), with its ID token; or, without
     * an account, the cancelled status.
     */
    public static Intent result() {
        Intent data = new Intent();
        if (id == null) {
            data.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            return data;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("id", id)
                    .put("tokenId", "google-id-token-" + id)
                    .put("email", email)
                    .put("displayName", name)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", "pixo-signin-" + id)
                    .put("grantedScopes", new JSONArray().put("email").put("profile").put("openid"));
            data.putExtra("googleSignInAccount", GoogleSignInAccount.zaa(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return data;
    }
}
