/*
 * Stand-in for net.gotev.uploadservice.data.UploadNotificationConfig (gotev's Android Upload
 * Service 4.x): the notification settings of an upload.
 */
package net.gotev.uploadservice.data;

/**
 * Channel, ringtone and per-state settings of an upload's notification. Kept with the request;
 * this stand-in shows no notifications.
 */
public class UploadNotificationConfig {

    private final String notificationChannelId;
    private final boolean isRingToneEnabled;
    private final UploadNotificationStatusConfig progress;
    private final UploadNotificationStatusConfig success;
    private final UploadNotificationStatusConfig error;
    private final UploadNotificationStatusConfig cancelled;

    public UploadNotificationConfig(String notificationChannelId, boolean isRingToneEnabled,
                                    UploadNotificationStatusConfig progress,
                                    UploadNotificationStatusConfig success,
                                    UploadNotificationStatusConfig error,
                                    UploadNotificationStatusConfig cancelled) {
        this.notificationChannelId = notificationChannelId;
        this.isRingToneEnabled = isRingToneEnabled;
        this.progress = progress;
        this.success = success;
        this.error = error;
        this.cancelled = cancelled;
    }
}
