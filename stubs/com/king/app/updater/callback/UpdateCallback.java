/* Stand-in for the AppUpdater library (com.king.app.updater): only the members this app calls. */
package com.king.app.updater.callback;

import java.io.File;

/** Download events of an AppUpdater, all on the main thread. */
public interface UpdateCallback {

    /** start() was called while this updater is still downloading (isDownloading true); nothing new starts. */
    void onDownloading(boolean isDownloading);

    /** The download of url begins. */
    void onStart(String url);

    /** progress bytes of total so far (total -1 when the server gives no length); isChange when the whole percentage moved. */
    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    /** stop() ended the download; the partial file is deleted. */
    void onCancel();
}
