package com.pelsara.pixo.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelsara.pixo.callback.Callback;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * A wrapper around HTTP requests to the server. Provides utility methods for querying
 * the server for data. Uses an instance of {@link HttpDefaultConnection HttpConnection}
 */
public class Http {

  /**
   * Sends a POST request to the server. The callback will allow information about the
   * request to be propagated to the UI.
   *
   * @param context The context to attach this request to.
   * @param callback The callback marking the response.
   * @param json The JSON to send to the server.
   */
  public static void sendRequest(Context context, Callback callback, JSONObject json) {
    // Each call builds a new connection to the server address plus "pws". The send is
    // asynchronous, so this returns before the callback fires.
    HttpDefaultConnection connection = HttpDefaultConnection.getInstance(context);
    connection.sendRequest(callback, json);
  }

  /**
   * Determines the {@link android.graphics.Bitmap Bitmap} from the URL.
   * @param context The context to attach this request to.
   * @param url The URL.
   *
   * @return The Bitmap.
   */
  public static Bitmap getBitmap(Context context, String url) {
    // The download below blocks the calling thread. Android throws NetworkOnMainThreadException if
    // this runs on the main thread.
    HttpDefaultConnection connection = HttpDefaultConnection.getInstance(context, url);

    HttpURLConnection http = null;
    try {
      // connect returns null when offline, so getInputStream throws. The catch below turns that
      // into a null result.
      http = connection.connect("GET");
      return connection.readBitmap(http.getInputStream());
    } catch (Exception e) {
      Log.e("Http", "error reading Bitmap from " + url, e);
      // Every failure yields null, so callers must handle a null Bitmap.
      return null;
    } finally {
      if (http != null)
        http.disconnect();
      connection.close();
    }
  }

}
