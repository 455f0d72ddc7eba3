// Stand-in for Facebook Login's service: the login screen (FacebookActivity, which the served
// facebook-login starts for LoginManager) and the Graph API at https://graph.facebook.com, which the
// served SDK asks for "/me". The run sets the account; result() is the login screen's answer and
// route() makes the Graph API's URLs answer here, in this process.
package pixo.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers a Facebook login with the account that the run sets, and the Graph API's "/me" for that
 * account's access token (id, name, email, picture.data.url); any other Graph request is refused.
 */
public final class FacebookStandIn {

    /** The Graph API's host, whose https URLs route() answers here. */
    public static final String GRAPH_HOST = "graph.facebook.com";

    private static String id;
    private static String email;
    private static String name;
    private static boolean routed;

    private FacebookStandIn() {
    }

    /** The Facebook account that the next login answers with. */
    public static void setAccount(String accountId, String accountEmail, String displayName) {
        id = accountId;
        email = accountEmail;
        name = displayName;
    }

    private static String token() {
        return "facebook-token-" + id;
    }

    /**
     * The login screen's result data for the intent that LoginManager started: the
     * LoginClient.Result (extra "com.facebook.LoginFragment:Result") with the request the intent
     * carried and an access token of the account set, granting public_profile and email. The
     * Result is read from its Parcel form, in which it crosses from the login screen.
     */
    public static Intent result(Intent login) {
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        long now = System.currentTimeMillis();
        AccessToken token = new AccessToken(token(), FacebookSdk.getApplicationId(), id,
                Arrays.asList("public_profile", "email"), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(now + 3600_000L), new Date(now),
                new Date(now + 3600_000L));
        Parcel parcel = Parcel.obtain();
        parcel.writeString("com.facebook.login.LoginClient$Result");
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(token, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(request, 0);
        parcel.writeInt(0); // logging extras
        parcel.writeInt(0); // extra data
        parcel.setDataPosition(0);
        Parcelable result = parcel.readParcelable(AccessToken.class.getClassLoader());
        parcel.recycle();
        return new Intent().putExtra("com.facebook.LoginFragment:Result", result);
    }

    /**
     * Makes https URLs of GRAPH_HOST answer through this stand-in, once per JVM (the JVM's
     * URLStreamHandlerFactory); other https URLs keep the JDK's own handler. The Graph connection
     * ignores the chunked streaming mode that the SDK sets on every request, GET included, as
     * Android's HttpURLConnection does for a request without a body.
     */
    public static synchronized void route() throws IOException {
        if (routed) {
            return;
        }
        URL jdk = new URL("https://" + GRAPH_HOST + "/"); // made before the factory: the JDK's handler
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return GRAPH_HOST.equals(url.getHost()) ? new Graph(url) : new URL(jdk, url.toExternalForm()).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                return GRAPH_HOST.equals(url.getHost()) ? new Graph(url) : new URL(jdk, url.toExternalForm()).openConnection(proxy);
            }
        });
        routed = true;
    }

    /** One Graph request: GET "/vX.Y/me" (the SDK asks "/vX.Y//me" for "/me") with the account's token answers the account. */
    private static final class Graph extends HttpURLConnection {

        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private byte[] body;

        Graph(URL url) {
            super(url);
        }

        @Override
        public void setChunkedStreamingMode(int chunkLength) {
        }

        @Override
        public OutputStream getOutputStream() {
            return sent;
        }

        @Override
        public void connect() throws IOException {
            if (body != null) {
                return;
            }
            connected = true;
            Map<String, String> query = query(url.getQuery());
            String text;
            try {
                if ("GET".equals(method) && url.getPath().matches("/v\\d+\\.\\d+/+me") && id != null
                        && token().equals(query.get("access_token"))) {
                    responseCode = HTTP_OK;
                    text = new JSONObject().put("id", id).put("name", name).put("email", email)
                            .put("picture", new JSONObject().put("data", new JSONObject()
                                    .put("url", "https://" + GRAPH_HOST + "/" + id + "/picture"))).toString();
                } else {
                    responseCode = HTTP_BAD_REQUEST;
                    text = new JSONObject().put("error", new JSONObject().put("message", "Unsupported request: "
                            + url.getPath()).put("type", "GraphMethodException").put("code", 100)).toString();
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (responseCode >= HTTP_BAD_REQUEST) {
                throw new IOException("Server returned HTTP response code: " + responseCode + " for URL: " + url);
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public InputStream getErrorStream() {
            return body != null && responseCode >= HTTP_BAD_REQUEST ? new ByteArrayInputStream(body) : null;
        }

        @Override
        public String getContentType() {
            return "application/json";
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
