/*
 * Configures logback and plants one Timber tree on the first getLogger call, then hands out a
 * single slf4j logger named admin. Debug builds get FileLoggingDebugTree and all other builds get
 * FileLoggingTree.
 */
package com.evtenor.mct.log;

import android.util.Log;

import com.evtenor.mct.BuildConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class MyLogger {

    private static boolean isInit = false;
    private static Logger logger;
    private static void initLogger() {
        Log.i("log","BuildConfig.DEBUG:" + BuildConfig.DEBUG);
        if (BuildConfig.DEBUG) {
            // 自定义 Timber Tree
            Timber.plant(new FileLoggingDebugTree());
        }else {
            // 自定义 Timber Tree
            Timber.plant(new FileLoggingTree());
        }

        isInit = true;
    }

    public static synchronized Logger getLogger() {

        if (!isInit) {
            // If configuration fails, no tree is planted and isInit stays false, so the next call
            // tries again.
            if (LogConfigurator.confifure()) {
                initLogger();
            }
        }

        if (logger == null) {
            logger = LoggerFactory.getLogger("admin");
        }

        return logger;
    }
}
