package com.pelsara.pixo.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;

/**
 * Builds the URLs of server images (pictures, album thumbnails) from their ids. The host is the
 * string resource "<release_type>_image_request_endpoint" (dev, stage or prod), so it follows
 * the same release_type property as the API server.
 */
public class Image {

    private static final String TAG = "Image";

    private static String endpoint;

    /**
     * URL of the image with this id, scaled to fit width x height. Returns "" for a null or empty
     * id, which callers treat as "no image".
     */
    public static String getImageURL(String id, int width, int height) {
        return getImageURL(id, width, height, null);
    }

    /**
     * As getImageURL(id, width, height), rendered with a frame display mode or filter value (as
     * sent to the frame in SetFrame). A null or empty mode leaves the image as it is. Sizes of
     * 0 or less, as from a view not laid out yet, are left out so the server picks the size.
     */
    public static String getImageURL(String id, int width, int height, String mode) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        String base = getEndpoint();
        if (base == null) {
            return "";
        }
        StringBuilder url = new StringBuilder(base);
        if (!base.endsWith("/")) {
            url.append('/');
        }
        url.append(Uri.encode(id));
        char sep = '?';
        if (width > 0) {
            url.append(sep).append("width=").append(width);
            sep = '&';
        }
        if (height > 0) {
            url.append(sep).append("height=").append(height);
            sep = '&';
        }
        if (!TextUtils.isEmpty(mode)) {
            url.append(sep).append("mode=").append(Uri.encode(mode));
        }
        return url.toString();
    }

    /**
     * Reads the endpoint once. Unknown release types fall back to prod. Null while the
     * application does not exist yet.
     */
    private static synchronized String getEndpoint() {
        if (endpoint == null) {
            Context context = Pixo.getAppInstance();
            if (context == null) {
                Log.w(TAG, "no application yet, cannot read the image endpoint");
                return null;
            }
            String releaseType = PropertyManager.getInstance().getProperty(PropertyManager.Property.RELEASE_TYPE);
            int resId = 0;
            if (releaseType != null) {
                resId = context.getResources().getIdentifier(releaseType + "_image_request_endpoint",
                        "string", context.getPackageName());
            }
            if (resId == 0) {
                resId = R.string.prod_image_request_endpoint;
            }
            endpoint = context.getString(resId);
        }
        return endpoint;
    }
}
