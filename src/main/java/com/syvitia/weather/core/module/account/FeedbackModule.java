/*
 * Gathers feedback attachments into a feedback directory: the chosen images, a copy of the app log
 * and a copy of the system database. It zips that directory into the upload directory and uploads
 * an archive through GcsUploader. When the upload succeeds, it sends the content, the email and
 * the returned URL to the feedback endpoint, then tells FeedbackListener feedbackOk or
 * feedbackFail. All of this runs on a Bolts background task, and the upload itself is started as a
 * further background task. The temporary directory and archive are deleted before collecting, and
 * again after a failed upload or after the submit response; a failed upload only cleans up and
 * notifies no listener.
 */
package com.syvitia.weather.core.module.account;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.syvitia.app.common.util.AppDirs;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.common.FileUtil;
import com.syvitia.common.LogUtils;
import com.syvitia.common.gcs.DirectUploadTask;
import com.syvitia.common.gcs.GcsUploader;
import com.syvitia.common.gcs.TokenFetchTask;
import com.syvitia.common.gcs.UploadAfterTokenContinuation;
import com.syvitia.common.ZipUtils;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.listener.FeedbackListener;
import com.syvitia.weather.core.module.BaseBuss;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.task.ListenerCallable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

public class FeedbackModule extends BaseBuss<FeedbackListener> {

    private static final String TAG = "FeedbackModule";
    /**
     * Looks the HTTP module up on the WeatherCore singleton each time it is called, so nothing is
     * cached in this class.
     */
    private HttpRequestModule getHttpRequestModule(){
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    //上传反馈信息，图片
    public void uploadFeedBackFile(final Context context, final String content, final String email, final List<String> imgList) {
        // Copying, zipping and starting the upload all happen off the caller's thread; the
        // background Task's own result is always null, and the outcome is reported only through
        // the listener callbacks.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {

                String feedbackDirPath = AppDirs.getFeedbackDir();
                // Old attachments and any archive left by an earlier attempt are removed first, so
                // they cannot end up in this upload.
                FileUtil.deleteFileByPath(feedbackDirPath);
                String upDirPath = AppDirs.getUploadDir();
                FileUtil.deletePath(new File(upDirPath,"feedbacktemp.zip"),false);
                //图片
                for (String imgPath : imgList) {
                    // Null or empty entries in imgList are skipped instead of aborting the whole
                    // batch.
                    if (imgPath == null || TextUtils.isEmpty(imgPath)) {
                        continue;
                    }
                    // The part from the last separator onward is kept, separator included; for
                    // example "/sdcard/pics/a.jpg" yields "/a.jpg", which is then appended after
                    // the feedback directory and another separator.
                    int index = imgPath.lastIndexOf(File.separator);
                    String fileName = imgPath.substring(index);
                    String imgfile = feedbackDirPath + File.separator + fileName;
                    // A failed image copy is only logged, so the feedback still goes out with the
                    // remaining files.
                    if (!FileUtil.copyFileByPath(imgPath, imgfile)) {
                        LogUtils.d(TAG,"copy file fail:"+imgPath);
                    }
                }
                //拷贝日志
                String logName = AppDirs.getLogFilePath();
                String logFile = feedbackDirPath + File.separator + "log.txt";
                // The result of the log copy is not checked; a missing log just leaves log.txt out
                // of the archive.
                FileUtil.copyFileByPath(logName, logFile);
                //拷贝数据库
                try {
                    // Any exception while reaching the database module or copying its file is
                    // printed and ignored, so feedback proceeds without the database copy.
                    String dbName = mImCore.getDbModule().dbSys.getPath();
                    String dbFile = feedbackDirPath + File.separator + "link_sys.db";
                    FileUtil.copyFileByPath(dbName, dbFile);
                }catch (Exception e){
                    e.printStackTrace();
                }


                FileOutputStream fos = null;
                final String newPath;
                //压缩文件
                try {
                    File feedbackDir = new File(feedbackDirPath);
                    File targetFile = new File(upDirPath);
                    // The upload directory is created when absent so that FileOutputStream can
                    // open the archive inside it.
                    if (!targetFile.exists()) {
                        targetFile.mkdirs();
                    }
                    // The archive is named after the feedback directory's own name plus ".zip".
                    String fileName = feedbackDir.getName() + ".zip";
                    File zip = new File(upDirPath, fileName);
                    fos = new FileOutputStream(zip);
                    ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
                            fos));
                    ZipUtils.zipFile(zos, feedbackDir, "");
                    // Closing the zip stream flushes the buffer and writes the zip central
                    // directory, and this must happen before the upload reads the file.
                    zos.close();

                    //上传文件
                        newPath = upDirPath + File.separator + "feedbacktemp.zip";
                        GcsUploader gcsUploader = new GcsUploader(context, AdUnitIds.GCS_UPLOAD_ID);
                        gcsUploader.options = new GcsUploader.UploadOptions();
                        // The statistics app key is passed to both the token fetch and the upload
                        // task.
                        String appKey = StatisticsAgent.getAppKey(mContext);
                        GcsUploader.UploadCallback defCallback = new GcsUploader.UploadCallback() {
                            @Override
                            public void uploadStart(String filePath) {
                                LogUtils.d(TAG, "start uploading:" + newPath);
                            }

                            @Override
                            public void uploadFailed(String filePath, String msg) {
                                // A failed upload removes the feedback directory and the archive
                                // but does not call any FeedbackListener.
                                LogUtils.d(TAG, "upload fail:" + newPath);
                                //删除文件夹
                                String feedbackDirPath = AppDirs.getFeedbackDir();
                                FileUtil.deleteFileByPath(feedbackDirPath);
                                //删除压缩包
                                String upDirPath = AppDirs.getUploadDir();
                                File zipFile = new File(upDirPath, "feedbacktemp.zip");
                                FileUtil.deletePath(zipFile, false);
                            }

                            @Override
                            public void uploadSuccess(final String filePath, final String showUrl) {
                                LogUtils.d(TAG, "upload image success:" + newPath + " url:" + showUrl);
                                // The TreeMap keeps the request fields sorted by key; the same map
                                // is passed as both arguments of getFeedBackInfo.
                                TreeMap<String, Object> reqs = new TreeMap<>();
                                reqs.put("content", content);
                                reqs.put("attach", showUrl);
                                reqs.put("email", email);
                                getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getFeedBackInfo(reqs, reqs), new HttpSubscriber(new HttpApiCallBack<Object>(null) {
                                    @Override
                                    public void onResult(int errCode, String msg, Object parsedObject) {
                                        // Only error code 0 counts as a successful submit; any
                                        // other code reports feedbackFail.
                                        if (errCode == 0) {
                                            LogUtils.d(TAG, "upload submit success url:" + showUrl);
                                            callbackListener(new ListenerCallable<FeedbackListener>() {
                                                @Override
                                                public void call(FeedbackListener listener) throws Exception {
                                                    listener.feedbackOk();
                                                }
                                            });
                                        } else {
                                            callbackListener(new ListenerCallable<FeedbackListener>() {
                                                @Override
                                                public void call(FeedbackListener listener) throws Exception {
                                                    listener.feedbackFail();
                                                }
                                            });
                                        }

                                        //删除文件夹
                                        String feedbackDirPath = AppDirs.getFeedbackDir();
                                        FileUtil.deleteFileByPath(feedbackDirPath);
                                        //删除压缩包
                                        String upDirPath = AppDirs.getUploadDir();
                                        File zipFile = new File(upDirPath, "feedbacktemp.zip");
                                        FileUtil.deletePath(zipFile, false);
                                    }
                                }));
                            }

                            @Override
                            public void onProgress(String filePath, long bytesRead, long totalBytes) {

                            }
                        };

                        // The uploader's token is reused only when it is set and the current time
                        // in milliseconds has not passed expire. Otherwise TokenFetchTask runs
                        // first, and UploadAfterTokenContinuation then uploads with the same
                        // callback.
                        if (gcsUploader.accessToken != null && System.currentTimeMillis() <= gcsUploader.expire) {
                            Task.callInBackground(new DirectUploadTask(gcsUploader, newPath, appKey, defCallback));
                        } else {
                            Task.callInBackground(new TokenFetchTask(gcsUploader, newPath, appKey))
                                    .continueWith(new UploadAfterTokenContinuation(gcsUploader, defCallback, appKey, newPath));
                        }

                } catch (Exception ex) {

                } finally {
                    // The file stream is closed here as well, in case zipping threw before
                    // zos.close(); errors while closing are ignored.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }


                return null;
            }
        });
    }
}
