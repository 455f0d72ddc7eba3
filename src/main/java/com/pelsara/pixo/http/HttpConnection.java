package com.pelsara.pixo.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.Internet;
import com.pelsara.pixo.util.S;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An abstract class that handles HTTP connections. Sub-classes should use this class
 * to make requests to the sought HTTP server. All of the implementation details of the
 * connection should go here, this class should expose only the returned objects of the
 * connection.
 */
public abstract class HttpConnection {

  private static final String TAG = "HttpConnection";

  private static final String READ = "Retrieving data from server.";
  private static final String WRITE = "Sending data to server.";

  /**
   * readString reads the stream in chunks of this many bytes.
   */
  private static final int BUFSIZ = 1024;

  /**
   * Defines the action to construct the connection object.
   */
  protected HttpConnection(Context context, String url) {
    this.context = context;
    this.url = url;
  }

  private HttpURLConnection connection;
  private String url;
  private Context context;

  /**
   * To be implemented by the sub-class. The method is used to set instance-specific
   * request params that are used to adapt a single class to various request sending
   * styles (such as HTTP POST requests vs. HTTP GET requests).
   * 
   * @param request The HTTPUrlConnection.
   */
  protected abstract void setRequestParams(HttpURLConnection request);

  /**
   * Initiates the connection from the sub-class. This method is to be called when the
   * connection should run and execute.
   * @param method The HTTP method to use.
   * 
   * @return The connection, or null if none could be opened.
   * @throws IOException If the connection fails.
   */
  protected HttpURLConnection connect(String method) throws IOException {
    // Reset the connection.
    reset();

    // Is connection established?
    if (null == connection) {
      // Null means there is no network or the URL could not be opened. Callers must check for it.
      return null;
    }

    // And connect.
    setRequestParams(connection);
    // Request params and the method must be set before connect(). HttpURLConnection rejects these
    // changes once connected.
    connection.setRequestMethod(method);
    connection.connect();
    return connection;
  }

  /**
   * Writes information to the given stream. This method is a helper method used to
   * write information onto a stream from a String.
   * @param stream The {@link java.io.OutputStream OutputStream} to write to.
   * @param content The text to write to the stream.
   * 
   * @throws IOException If writing fails.
   */
  protected void write(OutputStream stream, String content) throws IOException {
    // Encodes with the platform default charset, which is UTF-8 on Android.
    stream.write(content.getBytes());
  }

  /**
   * Writes information to the given stream and closes.
   * @param stream The {@link java.io.OutputStream OutputStream} to write to.
   * @param content The text to write to the stream.
   * 
   * @throws IOException If writing or closing fails.
   */
  protected void writeEnd(OutputStream stream, String content) throws IOException {
    write(stream, content);
    // Closing the output stream ends the request body. It must happen before the response is read.
    stream.close();
  }

  /**
   * Reads information from the stream into a String.
   * @param stream The {@link java.io.InputStream InputStream} to read from.
   * 
   * @return The String representation of the information read.
   * @throws IOException If reading fails.
   */
  protected String readString(InputStream stream) throws IOException {
    int count;
    byte[] buffer = new byte[BUFSIZ];
    // An empty stream yields "". The stream is always closed once end of stream (-1) is reached.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    while (-1 != (count = stream.read(buffer))) {
      bytes.write(buffer, 0, count);
    }
    stream.close();
    return bytes.toString();
  }

  /** Reads information from the stream into a Bitmap.
   * @param stream The {@link java.io.InputStream InputStream} to read from.
   *
   * @return The Bitmap.
   * @throws IOException IOException.
   */
  protected Bitmap readBitmap(InputStream stream) throws IOException {
    Log.i(TAG, "reading bitmap...");
    // decodeStream returns null for data it cannot decode. The stream is not closed here.
    return BitmapFactory.decodeStream(stream);
  }

  /**
   * Returns the object's URL String
   */
  protected String getUrlString() {
    return url;
  }

  /**
   * Establishes (in the case of an HTTPURLConnection, initializes the HTTPURLConnection
   * with the URL.
   */
  protected void open() {
    // Init HttpUrlConnection in the case of a stale connection
    if (!Internet.getInstance(context).isNetworkConnected()) {
      // Clearing the connection makes connect() return null instead of trying the network.
      Log.i(TAG, "i_no_internet");
      connection = null;
    } else if (null == connection) {
      try {
        // A malformed URL throws MalformedURLException, an IOException, so it lands in the catch
        // below.
        URL u = new URL(url);
        // openConnection does not touch the network yet. The cast requires an http or https URL.
        connection = (HttpURLConnection) u.openConnection();
        connection.setDoInput(true);
      } catch (IOException e) {
        Log.w(TAG, S.get(R.string.w_connect_fail, url, Log.getStackTraceString(e)));
        connection = null;
      }
    }
  }

  /**
   * Sets the HttpUrlConnection to null so that a new one is opened on the next
   * connect.
   */
  protected void close() {
    // This only drops the reference. The streams are closed by readString and writeEnd.
    connection = null;
  }

  /**
   * Closes the connection and immediately re-opens.
   */
  protected void reset() {
    // close() must come first, because open() keeps an existing connection.
    close();
    open();
  }

}
