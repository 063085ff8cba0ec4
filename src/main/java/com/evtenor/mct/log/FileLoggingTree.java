/*
 * Release Timber tree that writes only to the slf4j logger, with no logcat output, and splits long
 * messages the same way as the debug tree.
 */
package com.evtenor.mct.log;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {

    static Logger mLogger = LoggerFactory.getLogger(FileLoggingTree.class);

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // With tag "Net", chunks are 1998 characters, and a message of exactly 1998 characters is
        // written once.
        int lenth = 2001;
        if (tag != null) {
            lenth = lenth - tag.length();
        }

        if (message.length() > lenth) {

            while (message.length() > lenth) {
                String logContent = message.substring(0, lenth);
                printfLog(priority,tag,logContent);
                message = message.substring(lenth);
            }

        }

        printfLog(priority,tag, message);
    }

    private void printfLog (int priority, String tag, String message) {
        // The separator here is a colon and a space, and a null tag appears as the text null.
        // VERBOSE and ASSERT fall through without writing.
        String msg = tag + ": " + message;
        switch (priority) {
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
