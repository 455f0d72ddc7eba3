/*
 * Saves a frame's orientation and display mode straight into Realm in one write transaction,
 * without sending any request. Only one instance exists, created on the first getInstance call.
 */
package com.pelsara.pixo.controller.frame;

import android.content.Context;

import com.pelsara.pixo.controller.Controller;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmManager;

import io.realm.Realm;

/**
 * Controller to save a frame's settings to Realm.
 */
public class UpdateSettingsController extends Controller {
    private static UpdateSettingsController instance;

    private UpdateSettingsController(Context context) {
        super(context, Mode.REFRESH_ALWAYS);
    }

    public static UpdateSettingsController getInstance(Context context) {
        if(instance == null) {
            instance = new UpdateSettingsController(context);
        }

        return instance;
    }

    public void updateSettings(String frameId, String frameOrientation, String displayMode) {
        Realm realm = RealmManager.getRealm();
        realm.beginTransaction();
        // frameId must match a stored frame; findFirst returns null when no row has that id.
        Frame frame = realm.where(Frame.class).equalTo("id", frameId).findFirst();
        frame.setFrameOrientation(frameOrientation);
        frame.setDisplayMode(displayMode);
        realm.commitTransaction();
    }
}
