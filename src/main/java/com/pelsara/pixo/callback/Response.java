/*
 * Carries the result of a request in one of three forms: a message with an error flag, a parsed
 * JSON body, or an arbitrary object. The form is tagged by one of the TYPE_ constants. setType
 * converts the stored message or object into the typed form. JSON parsing can turn on the error
 * flag and swap in a localized error text, and an object's toString becomes the message. Parsing
 * reads the message, so the message must be set before setType(TYPE_JSON) is called. The string
 * constructors call neither, so their dataType stays 0.
 */
package com.pelsara.pixo.callback;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response {

    private final static String TAG = "Response";

    public static final int TYPE_STRING = 1;
    public static final int TYPE_JSON = 2;
    public static final int TYPE_OBJECT = 3;

    private int responseCode;

    private boolean error;

    private String message;

    private JSONObject json;

    private Object obj;

    private int dataType;

    /**
     * The error flag stays false, and the message becomes obj.toString(), or stays null when obj
     * is null.
     */
    public Response(Object obj) {
        this.obj = obj;
        setType(TYPE_OBJECT);
    }

    /** @see #Response(String, boolean) */
    public Response(String message) {
        this(message, false);
    }

    public Response(String message, boolean isError) {
        setError(isError);
        setMessage(message);
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getDataType() {
        return dataType;
    }


    public int getResponseCode() {
        return responseCode;
    }


    public JSONObject getJSON() {
        return json;
    }


    public Object getObject() { return obj; }

    protected void setError(boolean isError) {
        this.error = isError;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Only ever sets the error flag to true and never clears it, so an error set earlier survives.
     */
    protected void setType(int type) {
        dataType = type;

        switch (type) {
            case TYPE_JSON:
            {
                try {
                    json = new JSONObject(getMessage());

                    dataType = type;
                } catch (JSONException e) {
                    //there was an issue with the response
                    setError(true);
                    setMessage(S.get(R.string.e_json_parse));
                    // Downgraded so that toString prints the error text rather than the still-null
                    // JSON object.
                    dataType = TYPE_STRING;

                    break;
                }

                try {
                    JSONArray errors = json.getJSONArray("error");
                    // The flag is set before entry 0 is read, so an empty error array leaves the
                    // response flagged while keeping the raw body as its message.
                    setError(true);

                    //we received an error with the response
                    String errorMessage = errors.getString(0);
                    setMessage(errorMessage);
                } catch (JSONException e) {
                    //if an error is not found, keep parsing the json response
                }

                break;
            }
            case TYPE_OBJECT:
            {
                if (obj != null) {
                    setMessage(obj.toString());
                }

                break;
            }
        }

        if (isError()) {
            Log.e(TAG, S.get("e_server_response", message));
        }
    }

    @Override
    public String toString() {
        String message;
        switch (dataType) {
            case TYPE_STRING:
                message = "String:message=" + getMessage();
                break;
            case TYPE_JSON:
                message = "JSON:json=" + json;
                break;
            case TYPE_OBJECT:
                // For example, an Integer 5 prints as Object:Integer=5.
                message = "Object:" + (obj == null ? "null" : obj.getClass().getSimpleName() + "=" + obj);
                break;
            default:
                message = "unknown:type=" + dataType;
                break;
        }
        return message;
    }
}
