package com.pelsara.pixo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import pixo.server.StandInServer;

/**
 * The start (the host's part): starts the backend stand-in, launches Splash as the launcher does,
 * follows it to the screen it reaches, prints that screen's visible texts and saves its screenshot
 * under target/. Left out of the test run by its name; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(AppRun.serverPort());
        try {
            Activity screen = AppRun.follow(AppRun.launch(null));
            System.out.println("Screen reached: " + screen.getClass().getName());
            for (String text : AppRun.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            File shot = AppRun.screenshot(screen, new File("target/start-screen.png"));
            System.out.println("Screenshot: " + shot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
