/*
 * Stand-in for net.gotev.uploadservice.data.UploadInfo (gotev's Android Upload Service 4.x): the
 * state of an upload as given to observers.
 */
package net.gotev.uploadservice.data;

/**
 * A snapshot of one upload: its id, when it started and how many bytes are sent of how many.
 */
public class UploadInfo {

    private final String uploadId;
    private final long startTime;
    private final long uploadedBytes;
    private final long totalBytes;

    public UploadInfo(String uploadId, long startTime, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.startTime = startTime;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public String getUploadId() {
        return uploadId;
    }

    /** Sent bytes as a percentage of the total, 0 to 100; 0 while the total is unknown. */
    public int getProgressPercent() {
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) Math.min(100, uploadedBytes * 100 / totalBytes);
    }

    /** Milliseconds from the start of the upload to now. */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public String toString() {
        return "UploadInfo(uploadId=" + uploadId + ", uploadedBytes=" + uploadedBytes
                + ", totalBytes=" + totalBytes + ")";
    }
}
