/* Stand-in for the curl_native library (com.github.yutianzuo.curl_native): only the members this app calls. */
package com.github.yutianzuo.curl_native;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds the shared request settings and the worker threads that run the requests. */
public enum HttpManager {
    INSTANCE;

    private volatile String userAgent = "curl_native (Android " + Build.VERSION.RELEASE + ")";
    private volatile ExecutorService workers;

    /** Takes the app's name and version into the User-Agent of every request. */
    public void init(Context context) {
        String name = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
            name += "/" + info.versionName;
        } catch (Exception ignored) {
            // no version known: the package name alone
        }
        userAgent = name + " (Android " + Build.VERSION.RELEASE + ")";
        executor();
    }

    /** A fresh request, which is given its URL with setHost. */
    public RequestManager getRequest() {
        return new RequestManager(this);
    }

    String userAgent() {
        return userAgent;
    }

    synchronized ExecutorService executor() {
        if (workers == null) {
            workers = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "curl_native-http");
                t.setDaemon(true);
                return t;
            });
        }
        return workers;
    }
}
