/*
 * Opens the terms screen and the web view screen, each with a "socialUrl" extra, and checks
 * through the WebView shadow's last loaded URL which address each one actually loaded. No server
 * is started, because only the requested address is checked.
 */
package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelsara.pixo.activity.login.Terms;
import com.pelsara.pixo.view.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help and terms pages, opened with the intents UiHelper builds. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void theSupportPageOpensHomesAddress() {
        // Terms is expected to load the address exactly as given.
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Terms.class)
                .putExtra("socialUrl", "https://www.frameapp.example/faq"));

        assertEquals("https://www.frameapp.example/faq",
                shadowOf((WebView) screen.findViewById(R.id.terms_webview)).getLastLoadedUrl());
    }

    @Test
    public void theWebviewAddsTheSchemeAnAddressLacks() {
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("socialUrl", "photos.example/connect "));

        assertEquals("http://photos.example/connect",
                shadowOf((WebView) screen.findViewById(R.id.webview_social)).getLastLoadedUrl());
    }
}
