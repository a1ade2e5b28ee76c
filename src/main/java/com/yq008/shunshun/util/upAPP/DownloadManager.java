/*
 * Keeps one process-wide downloader that is set up through chained setters. download starts an
 * HttpDownloadManager, whose worker thread streams the file to disk and posts start, progress,
 * done or error back to the main thread. The listener built in download turns those calls into one
 * ongoing notification. On done it removes that notification and hands the file to the system
 * installer. The downloading flag is set before the thread starts and cleared only by error or
 * done, which keeps a second download from starting meanwhile.
 */
package com.yq008.shunshun.util.upAPP;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK from the URL the update check returned, shows the progress in a
 * notification and opens the installer when the file is complete.
 */
public class DownloadManager {

    /**
     * A fixed id makes each progress update replace the same notification, and lets cancel remove
     * it.
     */
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager instance;

    private final Context context;
    private String apkUrl = "";
    private String apkName = "";
    private String downloadPath = "";
    /**
     * -1 means no icon was set. notifyProgress then posts nothing, but the download and install
     * still go ahead.
     */
    private int smallIcon = -1;
    /**
     * error and done clear this through the main-thread handler, so a finished or failed download
     * lets the next download call run.
     */
    private boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The screen that asks usually closes at once, so the application context is kept. */
    public static synchronized DownloadManager getInstance(Context context) {
        // Later calls return the first instance and ignore the context they pass.
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Starts the download unless one is already running or the URL or name is missing. */
    public void download() {
        // The name must end with Constant.APK_SUFFIX. A running download, an empty or null URL, or
        // a null name returns without any callback or notification.
        if (downloading || apkUrl == null || apkUrl.isEmpty() || apkName == null
                || !apkName.endsWith(Constant.APK_SUFFIX)) {
            return;
        }
        downloading = true;
        new HttpDownloadManager().download(apkUrl, downloadPath, new OnDownloadListener() {
            @Override
            public void start() {
                // A total of 0 shows an indeterminate bar until the first progress call arrives.
                notifyProgress(0, 0);
            }

            @Override
            public void downloading(int totalSize, int downloadedSize) {
                notifyProgress(totalSize, downloadedSize);
            }

            @Override
            public void error(Exception e) {
                downloading = false;
                e.printStackTrace();
                // The notification is removed without a message; the failure is only printed.
                notificationManager().cancel(NOTIFY_ID);
            }

            @Override
            public void done(File file) {
                downloading = false;
                notificationManager().cancel(NOTIFY_ID);
                install(file);
            }
        });
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notifyProgress(int total, int done) {
        if (smallIcon == -1) {
            return;
        }
        NotificationManager nm = notificationManager();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id only updates its name, so doing it on
            // every update is allowed.
            nm.createNotificationChannel(new NotificationChannel(Constant.DEFAULT_CHANNEL_ID,
                    Constant.DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, Constant.DEFAULT_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIcon)
                .setContentTitle(apkName)
                .setOngoing(true)
                .setProgress(total, done, total <= 0);
        if (total > 0) {
            // The 100L keeps the multiplication in long: done * 100 in int would overflow once
            // done passes about 21.4 MB, e.g. 30,000,000 * 100.
            builder.setContentText(done * 100L / total + "%");
        }
        nm.notify(NOTIFY_ID, builder.build());
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context is the application context, so the installer can only be started as a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Plain HTTP GET of the APK into downloadPath/apkName on a background thread. The listener is
     * called on the main thread.
     */
    private class HttpDownloadManager extends BaseHttpDownloadManager {

        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void download(final String url, final String downloadPath,
                             final OnDownloadListener listener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread; every listener call from here is posted to the
                    // main thread.
                    fullDownload(url, downloadPath, listener);
                }
            }, Constant.THREAD_NAME).start();
        }

        private void fullDownload(String url, String path, final OnDownloadListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.start();
                }
            });
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");
                con.setReadTimeout(Constant.HTTP_TIME_OUT);
                con.setConnectTimeout(Constant.HTTP_TIME_OUT);
                // Asking for an uncompressed body keeps getContentLength equal to the bytes
                // actually read, so the percentage is meaningful.
                con.setRequestProperty("Accept-Encoding", "identity");
                // A non-200 reply becomes an error through the catch below, so an error page is
                // never saved under the APK name.
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + con.getResponseCode() + " for " + url);
                }
                final int total = con.getContentLength();
                FileUtil.createDirDirectory(path);
                // An older file of the same name is deleted first so that the write starts with an
                // empty file.
                if (FileUtil.fileExists(path, apkName)) {
                    FileUtil.delete(path, apkName);
                }
                RandomAccessFile raf = FileUtil.createRAFile(path, apkName);
                if (raf == null) {
                    throw new java.io.IOException("cannot write " + path + "/" + apkName);
                }
                InputStream is = con.getInputStream();
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int len;
                    int done = 0;
                    int lastPercent = -1;
                    while ((len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        done += len;
                        // Progress is posted only when the whole percent changes, so there are at
                        // most 101 posts whatever the size. With an unknown length the percent
                        // stays -1, equal to the starting lastPercent, so no progress is posted at
                        // all.
                        int percent = total > 0 ? (int) (done * 100L / total) : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // done keeps changing, so its current value is copied into a final
                            // variable for the posted runnable.
                            final int d = done;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.downloading(total, d);
                                }
                            });
                        }
                    }
                } finally {
                    // Both streams are closed even when a read or write fails; that exception
                    // still reaches the outer catch.
                    is.close();
                    raf.close();
                }
                final File file = FileUtil.createFile(path, apkName);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(file);
                    }
                });
            } catch (final Exception e) {
                // Any failure, including the HTTP and file checks above, becomes one error call on
                // the main thread, and that call clears downloading.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.error(e);
                    }
                });
            } finally {
                // con stays null when the URL or openConnection throws, hence the check.
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        private void post(Runnable r) {
            // Posts run in order on the main thread, so start always comes first and done or error
            // comes last.
            main.post(r);
        }
    }
}
