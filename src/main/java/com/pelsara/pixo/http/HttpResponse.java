/*
 * Turns a finished HttpURLConnection plus its body text into a Response, deciding from the status
 * code whether the body keeps its given type, is flagged as an error, or is replaced by the status
 * text.
 */
package com.pelsara.pixo.http;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.util.S;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A wrapper class. This class allows data to mold into the Response style.
 */
public class HttpResponse extends Response {
  private static final String TAG = "HttpResponse";

  @Override
  public int getResponseCode() {
    return responseCode;
  }

  public String getResponseMessage() {
    return responseMessage;
  }

  private int responseCode;
  private String responseMessage;

  protected HttpResponse(HttpURLConnection connection, String message, int type) {
    super(message);
    // If reading the status fails, responseCode stays 0 and responseMessage stays null, so the
    // else branch marks an error with a null message.
    try {
      responseCode = connection.getResponseCode();
      responseMessage = connection.getResponseMessage();
    } catch (IOException e) {
      Log.w(TAG, S.get(R.string.w_no_response));
    }

    // A 400 or 403 keeps the body's type but sets the error flag, while a 404 falls to the else
    // branch and its body text is replaced by the status text.
    if (responseCode == HttpURLConnection.HTTP_OK) {
      setType(type);
    } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST
        || responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
      // This is the error case. Display the JSON.
      setError(true);
      setType(type);
    } else {
      setError(true);
      setMessage(responseMessage);
    }

    setResponseCode(responseCode);
  }

}
