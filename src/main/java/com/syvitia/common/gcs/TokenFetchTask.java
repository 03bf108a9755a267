package com.syvitia.common.gcs;

import java.util.concurrent.Callable;

/**
 * Fetches an upload token for the file; the result is the token.
 */
public class TokenFetchTask implements Callable<String> {
    private final GcsUploader uploader;
    private final String path;
    private final String appKey;

    public TokenFetchTask(GcsUploader uploader, String path, String appKey) {
        this.uploader = uploader;
        this.path = path;
        this.appKey = appKey;
    }

    @Override
    public String call() throws Exception {
        return uploader.fetchToken(path, appKey);
    }
}
