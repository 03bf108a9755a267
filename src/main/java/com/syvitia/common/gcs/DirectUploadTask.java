package com.syvitia.common.gcs;

import java.util.concurrent.Callable;

/**
 * Uploads with the token the uploader already holds.
 */
public class DirectUploadTask implements Callable<Void> {
    private final GcsUploader uploader;
    private final String path;
    private final String appKey;
    private final GcsUploader.UploadCallback callback;

    public DirectUploadTask(GcsUploader uploader, String path, String appKey, GcsUploader.UploadCallback callback) {
        this.uploader = uploader;
        this.path = path;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public Void call() {
        uploader.upload(path, appKey, callback);
        return null;
    }
}
