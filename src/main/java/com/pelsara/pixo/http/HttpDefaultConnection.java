package com.pelsara.pixo.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.UUID;

import org.json.JSONObject;

/**
 * A class that handles an HTTP connection to the server. It also provides methods
 * for callback management so that asynchronous callbacks can occur.
 */
public class HttpDefaultConnection extends HttpConnection {

  private static final String TAG = "HttpDefaultConnection";

  private static final String CONNECT = "Sending request...";
  private static final String REQUEST_SEND = "Sending POST request to server.";
  private static final String REQUEST_COMPLETE =
      "Server request now complete. Initiating callback.";

  private String url;

  /**
   * A random id per instance tags every log line of one request, so a request's lines can be
   * matched.
   */
  private UUID requestId;

  private JSONObject request;
  private Callback callback;
  private JSONObject json;

  private HttpDefaultConnection(Context context, String url) {
    super(context, url);
    requestId = UUID.randomUUID();
    this.url = url;
  }

  /**
   * Enables input and output on the connection.
   */
  @Override
  protected void setRequestParams(HttpURLConnection request) {
    // setDoOutput(true) is required before getOutputStream() can be used to write the POST body.
    request.setDoInput(true);
    request.setDoOutput(true);
  }

  /** Creates a new HttpDefaultConnection to the server.
   * @param context The context.
   * @return An HttpDefaultConnection.
   */
  static HttpDefaultConnection getInstance(Context context) {
    // The base is joined directly to "pws", so a base ending in "/" yields base + "pws".
    return getInstance(context, PropertyManager.getInstance().getServer() + "pws");
  }

  /** Returns a rep'd HttpDefaultConnection.
   * @param context The Context.
   * @param url The url to use.
   * @return An HttpDefaultConnection
   */
  static HttpDefaultConnection getInstance(Context context, String url) {
    // Each call makes a new instance with its own requestId.
    return new HttpDefaultConnection(context, url);
  }

  /**
   * Sends a request to the URL of the connection.
   * @param callback The callback marking the response.
   * @param json The JSON to send to the server.
   */
  void sendRequest(Callback callback, JSONObject json) {
    // A second call on the same instance would replace this callback.
    this.callback = callback;
    this.request = json;
    // doInBackground runs on a worker thread and onPostExecute on the main thread. A task can
    // execute only once, so a new one is made per send.
    new RequestTask().execute(json);
  }

  private class RequestTask extends AsyncTask<JSONObject, Void, HttpResponse> {
    private static final String TAG = "HttpRequestTask";

    /**
     * {@inheritDoc}
     */
    @Override
    protected HttpResponse doInBackground(JSONObject... json) {
      // Empty arguments return null, which onPostExecute reports as not connected.
      if (json.length < 1) {
        return null;
      }

      HttpURLConnection connection = null;
      try {
        JSONObject body = json[0];
        // The request body may carry passwords, so it is not logged.
        Log.i(TAG, requestId + ": " + CONNECT);
        connection = connect("POST");
        if (connection == null) {
          Log.e(TAG, S.get(R.string.e_server_connect, getUrlString()));
          return null;
        }
        // The body is written and the stream closed before getResponseCode(), which waits for the
        // server's reply.
        writeEnd(connection.getOutputStream(), body.toString());

        String responseString = "";
        // A non-200 reply is read from the error stream so the server's error body is kept.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          responseString = readString(connection.getInputStream());
        } else {
          responseString = readString(connection.getErrorStream());
        }

        // close socket
        close();

        return new HttpResponse(connection, responseString, Response.TYPE_JSON);
      } catch (IOException e) {
        Log.e(TAG, S.get(R.string.e_server_connect, getUrlString()), e);
        if (connection != null)
          connection.disconnect();
        close();
        return null;
      }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
      // An empty call, an offline state and an IOException all end here. All three report the same
      // not-connected message.
      if (response == null) {
        callback.onFailure(new Response(
            S.get(R.string.display_not_connected),
            true
        ));
      } else {
        Log.i(TAG, requestId + ": " + "response code: " + response.getResponseCode());
        try {
          // Logging failures are caught so an unparsable body still reaches the callback below.
          Log.i(TAG, requestId + ": " + "response: " + response.getJSON().toString(2));
          Log.i(TAG, requestId + ": " + REQUEST_COMPLETE);
        } catch (Exception e) {
          Log.e(TAG, requestId + ": " + "Unable to parse JSON response (" + response + ")", e);
        }

        // A 403 fails even with valid JSON, and a missing JSON body fails for any code. A 400 with
        // parseable JSON reaches onCompletion carrying the error flag.
        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN
            || response.getJSON() == null) {
          callback.onFailure(response);
        } else {
          callback.onCompletion(response);
        }
      }
    }
  }
}
