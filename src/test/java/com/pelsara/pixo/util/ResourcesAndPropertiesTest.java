/*
 * Checks that the build's asset properties and string resources load under Robolectric: the
 * release type picks the server address, and S finds strings by name and formats them.
 */
package com.pelsara.pixo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The build's whole pipeline: pixo.properties from the merged assets, strings from the resource
 * apk that aapt made, looked up by name as S does.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesAndPropertiesTest {

    @Test
    public void serverComesFromTheReleaseTypeInTheAssets() {
        PropertyManager properties = PropertyManager.getInstance();
        // The singleton needs a context before it can read pixo.properties from the assets.
        properties.setContext(RuntimeEnvironment.getApplication());

        assertEquals("dev", properties.getProperty(PropertyManager.Property.RELEASE_TYPE));
        assertEquals(properties.getProperty("server_dev"), properties.getServer());
        assertTrue(properties.getServer().startsWith("http://127.0.0.1:"));
        // A missing key falls back to the given default.
        assertEquals(7, properties.getIntProperty("no_such_key", 7));
    }

    @Test
    public void stringsAreFoundByNameAndFormatted() {
        Application app = RuntimeEnvironment.getApplication();
        S.setActivity(app);

        assertEquals("Failed to create PixoMqttConnection.", S.get("e_create_fail", "PixoMqttConnection"));
        // An unknown name gives a fixed failure text instead of throwing.
        assertEquals("String failed to load! Check logs for details.", S.get("no_such_string"));
    }
}
