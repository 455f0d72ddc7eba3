/*
 * Stand-in for net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest (gotev's Android
 * Upload Service 4.x): a multipart/form-data upload of files and parameters.
 */
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;

import net.gotev.uploadservice.UploadTaskRunner;
import net.gotev.uploadservice.data.UploadNotificationConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.functions.Function2;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds a multipart/form-data request; {@link #startUpload()} sends it in the background and
 * reports its events to the GlobalRequestObservers.
 */
public class MultipartUploadRequest {

    private final Context context;
    private final String serverUrl;
    private String method = "POST";
    private final List<FilePart> files = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private boolean autoDeleteFiles;
    private Function2<Context, String, UploadNotificationConfig> notificationConfig;

    /**
     * @param context   any context of the app
     * @param serverUrl http or https URL to upload to
     * @throws IllegalArgumentException if the URL is not http or https
     */
    public MultipartUploadRequest(Context context, String serverUrl) {
        if (serverUrl == null || !(serverUrl.toLowerCase(Locale.ROOT).startsWith("http://")
                || serverUrl.toLowerCase(Locale.ROOT).startsWith("https://"))) {
            throw new IllegalArgumentException("Server URL must be http or https: " + serverUrl);
        }
        this.context = context;
        this.serverUrl = serverUrl;
    }

    /** HTTP method of the request; POST by default. */
    public MultipartUploadRequest setMethod(String method) {
        this.method = method.toUpperCase(Locale.ROOT);
        return this;
    }

    /**
     * Adds a file part.
     *
     * @param filePath      path of the file
     * @param parameterName form field name
     * @param fileName      file name sent to the server
     * @param contentType   MIME type of the file, e.g. "image/jpeg"
     */
    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName, String fileName,
                                                  String contentType) {
        files.add(new FilePart(new File(filePath), parameterName, fileName, contentType));
        return this;
    }

    /** Adds a text form field. */
    public MultipartUploadRequest addParameter(String paramName, String paramValue) {
        parameters.add(new String[]{paramName, paramValue});
        return this;
    }

    /** Whether the uploaded files are deleted after a successful upload. */
    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        this.autoDeleteFiles = autoDelete;
        return this;
    }

    /**
     * Makes the notification settings of the upload from the context and the upload id. Kept;
     * this stand-in shows no notifications.
     */
    public MultipartUploadRequest setNotificationConfig_2(
            Function2<Context, String, UploadNotificationConfig> notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    /**
     * Starts the upload in the background.
     *
     * @return the upload's id, as reported in UploadInfo
     */
    public String startUpload() {
        if (files.isEmpty() && parameters.isEmpty()) {
            throw new IllegalArgumentException("Nothing to upload: add a file or a parameter");
        }
        String uploadId = UUID.randomUUID().toString();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] parameter : parameters) {
            builder.addFormDataPart(parameter[0], parameter[1]);
        }
        List<File> uploadFiles = new ArrayList<>();
        for (FilePart part : files) {
            MediaType type = part.contentType != null ? MediaType.parse(part.contentType) : null;
            builder.addFormDataPart(part.parameterName, part.fileName, RequestBody.create(type, part.file));
            uploadFiles.add(part.file);
        }
        UploadTaskRunner.start(context, uploadId, method, serverUrl, builder.build(), uploadFiles,
                autoDeleteFiles);
        return uploadId;
    }

    private static final class FilePart {
        final File file;
        final String parameterName;
        final String fileName;
        final String contentType;

        FilePart(File file, String parameterName, String fileName, String contentType) {
            this.file = file;
            this.parameterName = parameterName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
