/*
 * Debug Timber tree that sends each message to logcat at its own priority and also to the slf4j
 * logger, which LogConfigurator routes into the rolling log file. Long messages are cut into
 * chunks for the file side only; logcat gets each message in one call.
 */
package com.evtenor.mct.log;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class FileLoggingDebugTree extends Timber.DebugTree {

    static Logger mLogger = LoggerFactory.getLogger(FileLoggingDebugTree.class);

    @SuppressLint("LogNotTimber")
    private void logcat(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t) {

        // This reassigns only the local parameter; log still passes the original null tag to the
        // file path.
        if (tag == null) {
            tag = "TAG";
        }

        if (t == null) {
            if (priority == Log.VERBOSE) {
                Log.v(tag, message);
            }else if (priority == Log.DEBUG) {
                Log.d(tag, message);
            }else if (priority == Log.INFO) {
                Log.i(tag, message);
            }else if (priority == Log.WARN) {
                Log.w(tag, message);
            }else if (priority == Log.ERROR) {
                Log.e(tag, message);
            }else if (priority == Log.ASSERT) {
                // ASSERT also goes to Log.e; priorities outside VERBOSE..ASSERT reach no logcat
                // call.
                Log.e(tag, message);
            }
        }else {
            if (priority == Log.VERBOSE) {
                Log.v(tag, message, t);
            }else if (priority == Log.DEBUG) {
                Log.d(tag, message, t);
            }else if (priority == Log.INFO) {
                Log.i(tag, message, t);
            }else if (priority == Log.WARN) {
                Log.w(tag, message, t);
            }else if (priority == Log.ERROR) {
                Log.e(tag, message, t);
            }else if (priority == Log.ASSERT) {
                Log.e(tag, message, t);
            }
        }

    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        logcat(priority, tag, message, t);

        // The chunk size is 2001 minus the tag length. For example, tag "Net" gives 1998, so a
        // 4500-character message is written as 1998, then 1998, then the final 504 characters.
        int lenth = 2001;
        if (tag != null) {
            lenth = lenth - tag.length();
        }
        if (message.length() > lenth) {

            while (message.length() > lenth) {
                String logContent = message.substring(0, lenth);
                // Each chunk is prefixed with the tag and a colon; a null tag becomes the text
                // null.
                printfLog(priority,tag + ":" + logContent);
                message = message.substring(lenth);
            }

        }

        printfLog(priority,tag + ":" + message);
    }

    private void printfLog (int priority, String msg) {
        switch (priority) {
            // VERBOSE and ASSERT are never written to the file.
            case Log.VERBOSE:
                break;
            case Log.DEBUG:
                mLogger.debug(msg);
                break;
            case Log.INFO:
                mLogger.info(msg);
                break;
            case Log.WARN:
                mLogger.warn(msg);
                break;
            case Log.ERROR:
                mLogger.error(msg);
                break;
        }
    }
}
