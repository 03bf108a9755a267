/*
 * Runs asynchronous HTTP GET downloads into a local file through OkHttp, resuming a partial file
 * with a Range request when overwriting is off. The public downloadFile checks the request and
 * picks a client, the private overload builds and enqueues the call, and the callback writes the
 * body, reports progress and finishes through onDownloaded. Calls in flight sit in a static map
 * keyed by cancelID, shared with cancelDownload, isDownloadCanceled and isDownloading; each access
 * to it is synchronized on the map. Listener methods run on OkHttp's callback threads, not on the
 * caller's thread.
 */
package com.syvitia.weather.core.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.syvitia.app.common.http.OkHttpClientProvider;
import com.syvitia.common.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * OkHttp库工具
 */

public class OkHttpDownloadKit {
    private static final String TAG = "OkHttpToolkit";

    private static final int TIMEOUT_MILLISEC = 30 * 1000;  // 30秒
    /**
     * Upper bound on bytes per read, which also sets how often onProgress fires.
     */
    private static final int DOWNLOAD_CHUNK_SIZE = 2048;

    /**
     * Holds one call per cancelID. Entries are replaced on a 416 retry and removed by onDownloaded
     * or cancelDownload.
     */
    private static final ArrayMap<String, Call> cancelCallMap = new ArrayMap<>();

    private static <T> OkHttpClient getHttpClient(DownloadRequest<T> request) {
        OkHttpClient client;
        // -1 in both timeouts reuses the shared client. Setting either one builds a new client
        // from the provider's builder with only the set timeouts overridden.
        if (request.connectTimeout != -1 || request.readTimeout != -1) {
            OkHttpClient.Builder builder = OkHttpClientProvider.newClientBuilder();
            if (request.connectTimeout != -1) {
                builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (request.readTimeout != -1) {
                builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        } else {
            client = OkHttpClientProvider.getOkHttpClient();
        }
        return client;
    }

    private static <T> boolean checkDownloadRequest(DownloadRequest<T> request) {
        // A request is usable only with a non-empty url and cancelID and a non-null filePath;
        // otherwise the public downloadFile returns null.
        return request != null && !TextUtils.isEmpty(request.url) && !TextUtils.isEmpty(request.cancelID) &&
                request.filePath != null;
    }

    public static <T> Call downloadFile(final DownloadRequest<T> downloadRequest, final IDownloadListener<T> downloadListener) {
        if (!checkDownloadRequest(downloadRequest)) {
            return null;
        }
        OkHttpClient client = getHttpClient(downloadRequest);
        return downloadFile(downloadRequest, client, downloadListener);
    }

    private static <T> Call downloadFile(final DownloadRequest<T> downloadRequest, final OkHttpClient okHttpClient,
                                            final IDownloadListener<T> downloadListener) {
        Call call = null;
        if (okHttpClient != null && checkDownloadRequest(downloadRequest)) {
            Call requestCall;
            synchronized (cancelCallMap) {
                requestCall = cancelCallMap.get(downloadRequest.cancelID);
            }
            // A live call with the same cancelID is returned as is, with no new request and
            // without attaching this listener.
            if (requestCall != null && !requestCall.isCanceled()) {
                return requestCall;
            }
            String requestUrl = downloadRequest.url;
            Request.Builder requestBuilder = new Request.Builder()
                    .url(requestUrl)
                    .method("GET", null);
            final File file = FileUtil.ensureFile(downloadRequest.filePath, false, false);
            long fileSize;
            // Resuming asks only for the bytes after those already in the file, so a 1000-byte
            // file sends "bytes=1000-". With overwriteFile set, fileSize stays 0 and the file is
            // later opened without append, which truncates it.
            if (!downloadRequest.overwriteFile) {
                fileSize = FileUtil.getFileSize(file);
                if (fileSize > 0) {
                    requestBuilder.header("RANGE", "bytes=" + fileSize + "-");
                }
            } else {
                fileSize = 0;
            }
            Request request = requestBuilder.build();
            try {
                call = okHttpClient.newCall(request);
                // Registered before enqueue so that a cancelDownload issued straight away can
                // reach the call.
                synchronized (cancelCallMap) {
                    cancelCallMap.put(downloadRequest.cancelID, call);
                }
                call.enqueue(new Callback() {
                    // Kept on the callback object, which is reused for the 416 retry.
                    long existingSize = fileSize;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        onDownloaded(downloadRequest, downloadListener, false, e, call.isCanceled());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //根据响应结果判断是否成功，建议使用响应码判断，比较准确
                        boolean success = response.isSuccessful();
                        Throwable e = null;
                        if (success) {
                            ResponseBody body = response.body();
                            long contentLength = body.contentLength();
                            // 获取响应流
                            BufferedSource source = body.source();
                            // Appending needs both an existing file and a Content-Range start
                            // above zero. A server that ignores Range and sends the whole body
                            // gives start 0, so the file is rewritten from the beginning.
                            boolean append = existingSize > 0;
                            long fileStartPos = 0;
                            if (append) {
                                fileStartPos = getRangeStart(response.header("Content-Range", null));
                                append = fileStartPos > 0;
                            }
                            if (downloadListener != null) {
                                // A false return aborts the download: the call is cancelled and no
                                // onDownloaded follows, which leaves the cancelled call in the
                                // map.
                                if (!downloadListener.onResponse(downloadRequest, fileStartPos, contentLength)) {
                                    response.close();
                                    call.cancel();
                                    return;
                                }
                            }
                            // When appending, contentLength becomes the full file size, so 1000
                            // bytes on disk plus a 500-byte body gives 1500. An empty body
                            // switches back to overwriting.
                            if (append) {
                                if (contentLength == 0) {
                                    append = false;
                                } else {
                                    contentLength += existingSize;
                                }
                            }
                            BufferedSink sink = Okio.buffer(Okio.sink(new FileOutputStream(file, append)));
                            // A length of zero, or an unknown length of -1, closes the sink
                            // without reading and counts as failure.
                            if (contentLength > 0) {
                                long startPos = 0;
                                if (append) {
                                    startPos = fileStartPos;
                                }
                                long readSize = startPos;
                                try {
                                    while(true) {
                                        // Reads straight into the sink's buffer. readSize starts
                                        // at the resume offset, so progress runs from startPos up
                                        // to contentLength; at end of stream writeAll drains
                                        // whatever remains.
                                        long read = source.read(sink.buffer(), DOWNLOAD_CHUNK_SIZE);
                                        if (read != -1) {
                                            readSize += read;
                                            if (downloadListener != null) {
                                                downloadListener.onProgress(downloadRequest, contentLength, startPos, readSize);
                                            }
                                        } else {
                                            sink.writeAll(source);
                                            break;
                                        }
                                    }
                                    e = null;
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    e = throwable;
                                    success = false;
                                }
                                sink.flush();
                                sink.close();
                            } else {
                                sink.close();
                                success = false;
                            }
                        } else {
                            response.close();
                            // 416 means the requested range cannot be served, as when the local
                            // file already holds the whole resource. The partial file is deleted
                            // and the same request is sent again without the Range header, reusing
                            // this callback and replacing the map entry so that cancellation
                            // reaches the new call. No onDownloaded is sent for the refused
                            // attempt.
                            if (response.code() == 416 && !call.isCanceled()) {
                                file.delete();
                                Request rangeRequest = response.request().newBuilder().removeHeader("RANGE").build();
                                if (!call.isCanceled()) {
                                    call = okHttpClient.newCall(rangeRequest);
                                    call.enqueue(this);
                                    synchronized (cancelCallMap) {
                                        cancelCallMap.put(downloadRequest.cancelID, call);
                                    }
                                    return;
                                }
                            }
                        }
                        response.close();
                        // Other error codes arrive here with success false and no throwable.
                        onDownloaded(downloadRequest, downloadListener, success, e, call.isCanceled());
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return call;
    }

    private static long getRangeStart(String contentRange) {
        // Expects a header such as "bytes 1000-1499/1500": the five-character unit is cut off and
        // the number before the dash, 1000, is the start. A missing, unitless or unparsable value
        // returns 0.
        if(TextUtils.isEmpty(contentRange) || contentRange.indexOf("bytes") == -1) {
            return 0;
        }
        contentRange = contentRange.substring(5).trim();
        int index = contentRange.indexOf('-');
        if(index != -1) {
            try {
                return Long.parseLong(contentRange.substring(0, index));
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private static <T> void onDownloaded(DownloadRequest<T> downloadRequest, IDownloadListener<T> downloadListener,
                                         boolean success, Throwable throwable, boolean isCancelled) {
        // The listener runs while the map lock is held, so the entry is still present during
        // onDownloaded, and other threads that touch the map wait until the listener returns.
        synchronized (cancelCallMap) {
            if (downloadListener != null) {
                downloadListener.onDownloaded(downloadRequest, success, throwable, isCancelled);
            }
            cancelCallMap.remove(downloadRequest.cancelID);
        }
    }

    public static void cancelDownload(String cancelID) {
        Log.d(TAG, "cancelDownload: " + cancelID);
        synchronized (cancelCallMap) {
            Call call = cancelCallMap.get(cancelID);
            if (call != null) {
                // The entry is removed straight away, so isDownloadCanceled returns false for this
                // ID afterwards.
                call.cancel();
                cancelCallMap.remove(cancelID);
            }
        }
    }

    public static boolean isDownloadCanceled(String cancelID) {
        synchronized (cancelCallMap) {
            Call call = cancelCallMap.get(cancelID);
            // True only for a cancelled call that is still in the map, such as one aborted by the
            // listener's onResponse.
            return call != null && call.isCanceled();
        }
    }

    public static boolean isDownloading(String cancelID) {
        synchronized (cancelCallMap) {
            Call call = cancelCallMap.get(cancelID);
            // Same lookup; a call in the map counts as running until it is cancelled or removed.
            return call != null && !call.isCanceled();
        }
    }

    /**
     * Parameter holder read by downloadFile; extObject travels with the request to the listener
     * callbacks and is not read here.
     */
    public static class DownloadRequest<T> {
        public String url;
        public File filePath;
        /**
         * Defaults to a full download; set false to resume from the file's current size.
         */
        public boolean overwriteFile = true;
        public String cancelID;
        /**
         * Milliseconds; -1 keeps the client's default.
         */
        public long readTimeout = -1;
        public long connectTimeout = -1;
        public T extObject;
    }

    public interface IDownloadListener<T> {
        /**
         * Called once per successful response, before any bytes are written. position is the
         * resume offset or 0, totalLength is the body length, and returning false cancels the
         * download.
         */
        boolean onResponse(DownloadRequest<T> request, long position, long totalLength);
        /**
         * position is the resume offset and readSize counts the bytes in the file so far, offset
         * included, so readSize / totalLength gives the fraction done.
         */
        void onProgress(DownloadRequest<T> request, long totalLength, long position, long readSize);
        /**
         * Reports the end of a download with success, the error if any, and whether the call was
         * cancelled.
         */
        void onDownloaded(DownloadRequest<T> request, boolean success, Throwable throwable, boolean isCancelled);
    }

    public static abstract class SimpleDownloadListener<T> implements IDownloadListener<T> {
        /**
         * Accepts every response, so subclasses only need to supply onProgress and onDownloaded.
         */
        @Override
        public boolean onResponse(DownloadRequest<T> request, long position, long totalLength) {
            return true;
        }
    }
}
