package com.syvitia.common.gcs;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs after TokenFetchTask: uploads with the new token, or reports the failed fetch.
 */
public class UploadAfterTokenContinuation implements Continuation<String, Void> {
    private final GcsUploader uploader;
    private final GcsUploader.UploadCallback callback;
    private final String appKey;
    private final String path;

    public UploadAfterTokenContinuation(GcsUploader uploader, GcsUploader.UploadCallback callback, String appKey, String path) {
        this.uploader = uploader;
        this.callback = callback;
        this.appKey = appKey;
        this.path = path;
    }

    @Override
    public Void then(Task<String> task) {
        if (task.isFaulted() || task.getResult() == null || task.getResult().isEmpty()) {
            callback.uploadFailed(path, task.isFaulted() ? task.getError().getMessage() : "no token");
        } else {
            uploader.upload(path, appKey, callback);
        }
        return null;
    }
}
