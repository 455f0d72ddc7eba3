/*
 * Stand-in for net.gotev.uploadservice.extensions.ContextExtensionsKt (gotev's Android Upload
 * Service 4.x): the Kotlin Context extension functions, as Java sees them.
 */
package net.gotev.uploadservice.extensions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.gotev.uploadservice.UploadTaskRunner;

/**
 * Context helpers of the upload library.
 */
public final class ContextExtensionsKt {

    private ContextExtensionsKt() {
    }

    /**
     * A PendingIntent that cancels the upload with the given id when sent (for a notification
     * button). It works once UploadServiceConfig.initialize has run.
     */
    public static PendingIntent getCancelUploadIntent(Context context, String uploadId) {
        Intent intent = new Intent(UploadTaskRunner.cancelAction(context))
                .setPackage(context.getPackageName())
                .putExtra(UploadTaskRunner.EXTRA_UPLOAD_ID, uploadId);
        return PendingIntent.getBroadcast(context, uploadId.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
