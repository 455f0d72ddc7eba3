package com.pelsara.pixo.frame;

import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.StandInFrame;

import com.pelsara.pixo.util.PropertyManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

import pixo.server.FrameActions;
import pixo.server.Member;
import pixo.server.StandInServer;

/** The frame tests' TVs: a member's paired TV online on the broker. */
final class TvRun {

    private TvRun() {
    }

    /** The member's paired TV, started on the broker and online for the backend. */
    static StandInFrame tvOnline(StandInServer server, Member user, String label) {
        PropertyManager props = PropertyManager.getInstance();
        String id = FrameActions.of(server).pairedFrame(user.getId(), label);
        StandInFrame tv = new StandInFrame(props.getProperty("aws_frame_endpoint"),
                props.getProperty("release_type"), user.getId(), id);
        try (InputStream keys = RuntimeEnvironment.getApplication().getAssets()
                .open(props.getProperty("aws_frame_keystore_file"))) {
            assertTrue(tv.start(AWSIotKeystoreHelper.getIotKeystore(props.getProperty("aws_frame_keystore_alias"),
                    keys, props.getProperty("aws_frame_keystore_password"))));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        FrameActions.of(server).online(tv);
        return tv;
    }
}
