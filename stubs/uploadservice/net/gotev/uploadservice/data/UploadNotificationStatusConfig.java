/*
 * Stand-in for net.gotev.uploadservice.data.UploadNotificationStatusConfig (gotev's Android Upload
 * Service 4.x): how the upload notification looks in one state (progress, success, error or
 * cancelled).
 */
package net.gotev.uploadservice.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Notification settings of one upload state. Kept with the request; this stand-in shows no
 * notifications.
 */
public class UploadNotificationStatusConfig {

    private final String title;
    private final String message;
    private final int iconResourceID;
    private final int iconColorInt;
    private final Bitmap largeIcon;
    private final PendingIntent clickIntent;
    private final ArrayList<UploadNotificationAction> actions;
    private final boolean clearOnAction;
    private final boolean autoClear;

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorInt,
                                          Bitmap largeIcon, PendingIntent clickIntent,
                                          ArrayList<UploadNotificationAction> actions, boolean clearOnAction,
                                          boolean autoClear) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
        this.iconColorInt = iconColorInt;
        this.largeIcon = largeIcon;
        this.clickIntent = clickIntent;
        this.actions = actions;
        this.clearOnAction = clearOnAction;
        this.autoClear = autoClear;
    }
}
