/*
 * Lazily loads key-value settings from the pixo.properties asset into a Properties object held by
 * a singleton, then answers string and int lookups from it. setContext must run before the first
 * lookup, because the asset is opened through that context. Without it, the load throws, gets
 * caught, and lookups return null. update merges further properties text into the loaded set.
 * getProps writes the current set back out as properties text. getServer picks the server entry
 * named by the release type.
 */
package com.pelsara.pixo.util;

import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.R;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

public class PropertyManager {
    private static final String TAG = "PropertyManager";
    /**
     * Key names looked up in the properties asset; SERVER_BASE is only a prefix that getServer
     * joins with the release type.
     */
    public static class Property {
        public static final String SHARED_PREFERENCES = "shared_preferences";
        public static final String AWS_FRAME_KEYSTORE_FILE = "aws_frame_keystore_file";
        public static final String AWS_FRAME_KEYSTORE_FILE_PROD = "aws_frame_keystore_file_prod";
        public static final String AWS_FRAME_KEYSTORE_ALIAS = "aws_frame_keystore_alias";
        public static final String AWS_FRAME_KEYSTORE_PASSWORD = "aws_frame_keystore_password";
        public static final String AWS_FRAME_IDENTITY_POOL_ID = "aws_frame_identity_pool_id";
        public static final String AWS_FRAME_ENDPOINT = "aws_frame_endpoint";
        public static final String AWS_FRAME_ENDPOINT_PROD = "aws_frame_endpoint_prod";
        public static final String AWS_FRAME_REGION = "aws_frame_region";
        public static final String AWS_FRAME_POLICY_NAME = "aws_frame_policy_name";
        public static final String REALM_DB_VERSION = "realm_db_version";
        public static final String REALM_DB_NAME = "realm_db_name";
        public static final String RELEASE_TYPE = "release_type";
        public static final String SERVER_BASE = "server_";
        public static final String LEGACY_GOOGLE_ENABLED = "legacy_google_enabled";
    }

    private static final String PROPERTIES_FILE = "pixo.properties";
    private Context context;
    private Properties props;

    private static PropertyManager instance = null;
    /**
     * Creates the single instance on first call and returns that same one afterwards.
     */
    public static PropertyManager getInstance(){
        if (instance == null){
            instance = new PropertyManager();
        }
        return instance;
    }

    public String getProperty(String key){
        // Loads once. On any failure props is reset to null, so the next call tries the load again
        // and logs the warning again.
        if (props == null){
            props = new Properties();
            try (InputStream in = context.getAssets().open(PROPERTIES_FILE)) {
                props.load(in);
            } catch (Exception e) {
                props = null;
            }
        }
        if (props != null) {
            return props.getProperty(key);
        } else {
            Log.w(TAG, S.get(R.string.w_properties_load_error, PROPERTIES_FILE));
            return null;
        }
    }

    /**
     * A missing key makes getProperty return null, and parseInt(null) also throws
     * NumberFormatException. For example, "42" gives 42, while "abc" or an absent key gives def.
     */
    public int getIntProperty(String key, int def){
        try {
            return Integer.parseInt(getProperty(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Returns null until getProperty has loaded the set. Properties.store also writes a timestamp
     * comment line into the text.
     */
    public String getProps() {
        try {
            if (props != null) {
                StringWriter sw = new StringWriter();
                props.store(sw, null);
                return sw.toString();
            }
        } catch (Exception e) {
            Log.e(TAG,"error getting props",e);
        }
        return null;
    }

    /**
     * Adds new keys and overwrites same-named ones while keeping the rest. It does nothing before
     * the first successful load. Parse errors are swallowed.
     */
    public void update(String propertiesString) {
        try {
            if ( props != null && propertiesString != null) {
                props.load(new StringReader(propertiesString));
            }
        } catch (Exception e) {
            //no action
        }
    }

    /**
     * For example, release_type=prod looks up server_prod. The result is null if either key is
     * missing.
     */
    public String getServer() {
        String releaseType = getProperty(Property.RELEASE_TYPE);
        if (releaseType == null) return null;
        String key = Property.SERVER_BASE + releaseType;
        return getProperty(key);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private PropertyManager(){}
}
