package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelsara.pixo.activity.EditProfileActivity;
import com.pelsara.pixo.create.Creating;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The profile photo as EditProfileActivity changes it: picked, cropped, uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.SERVER_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndKept() throws Exception {
        Member kim = SignedIn.member(server, "kim");
        // These are granted before the click so the permission screen finds them already held and
        // passes straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Only one photo is added, so grid position 0 in the picker is that photo.
        Creating.addPhotos("Camera", 1);
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));

        screen.findViewById(R.id.frm_user).performClick();
        AppRun.next(screen); // TedPermission's screen finds the permissions granted
        Activity picker = AppRun.next(screen);
        GridView photos = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        Activity crop = AppRun.next(screen);
        AppRun.settleUntil(crop::isFinishing, 20);
        // Robolectric does not return the crop's result by itself, so the crop's code and data are
        // handed to the profile screen here.
        shadowOf(screen).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        URL kept = new URL("http://127.0.0.1:" + AppRun.SERVER_PORT + "/pws/action/GetAvatar/" + kim.getId() + ".jpg");
        BufferedImage avatar = ImageIO.read(kept);
        // The upload may not have landed yet, so the avatar is read again up to 30 times, settling
        // between reads, until it is 40 wide.
        for (int i = 0; i < 30 && avatar.getWidth() != 40; i++) {
            AppRun.settle();
            avatar = ImageIO.read(kept);
        }

        assertEquals(40, avatar.getWidth());
        assertEquals(30, avatar.getHeight());
        File shown = screen.getFileStreamPath("my_avatar");
        // The shown copy is written separately from the upload, so the test waits for the file
        // before reading it.
        AppRun.settleUntil(shown::exists, 20);
        AppRun.settle();
        assertEquals(30, ImageIO.read(shown).getHeight());
    }
}
