/*
 * Stand-in for net.gotev.uploadservice.data.UploadNotificationAction (gotev's Android Upload
 * Service 4.x): a button of an upload notification.
 */
package net.gotev.uploadservice.data;

import android.app.PendingIntent;

/**
 * A notification button: icon, title and what it fires. Kept with the notification settings;
 * this stand-in shows no notifications.
 */
public class UploadNotificationAction {

    private final int icon;
    private final CharSequence title;
    private final PendingIntent intent;

    public UploadNotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
