/* Stand-in for the AppUpdater library (com.king.app.updater): only the members this app calls. */
package com.king.app.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.king.app.updater.callback.UpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an APK over HTTP into path/filename on its own thread; stop() cancels it. */
public class AppUpdater {

    private final Context context;
    private final String url;
    private final File file;
    private final boolean installApk;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateCallback callback;
    private volatile Thread worker;
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;

    private AppUpdater(Context context, Builder b) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = b.url;
        this.file = new File(b.path, b.filename);
        this.installApk = b.installApk;
    }

    public void setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        if (worker != null) {
            post(() -> callback.onDownloading(true));
            return;
        }
        cancelled = false;
        // The download runs on a plain thread and shows no notification, unlike AppUpdater, which
        // downloads in a service and by default shows its progress in a notification.
        worker = new Thread(this::download, "AppUpdater");
        worker.start();
    }

    /** Cancels a running download. */
    public synchronized void stop() {
        if (worker != null) {
            cancelled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect(); // unblocks a read in progress
            }
        }
    }

    private void download() {
        post(() -> callback.onStart(url));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            if (cancelled) {
                throw new IOException("cancelled");
            }
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = conn.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    final long progress = done;
                    final boolean changed = percent != lastPercent;
                    lastPercent = percent;
                    if (changed || total <= 0) {
                        post(() -> callback.onProgress(progress, total, changed));
                    }
                }
            }
            if (cancelled) {
                finish(null, null);
            } else if (total > 0 && done != total) {
                throw new IOException("download ended at " + done + " of " + total + " bytes");
            } else {
                finish(file, null);
            }
        } catch (IOException | RuntimeException e) {
            finish(null, cancelled ? null : e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Ends the run: a file is success, an error is failure, neither is cancellation. */
    private void finish(File done, Exception error) {
        if (done == null) {
            file.delete();
        }
        synchronized (this) {
            worker = null;
            connection = null;
        }
        post(() -> {
            if (done != null) {
                callback.onFinish(done);
                if (installApk) {
                    AppUtils.installApp(done);
                }
            } else if (error != null) {
                callback.onError(error);
            } else {
                callback.onCancel();
            }
        });
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (callback != null) {
                r.run();
            }
        });
    }

    public static class Builder {
        private String url;
        private String path;
        private String filename;
        private boolean installApk = true;

        /** The APK's download URL (the library's own spelling). */
        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        /** The directory the file is saved in. */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** Whether the system installer is opened on the file once it is downloaded. */
        public Builder setInstallApk(boolean installApk) {
            this.installApk = installApk;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, this);
        }
    }
}
