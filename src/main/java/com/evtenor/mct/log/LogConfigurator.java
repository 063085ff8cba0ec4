/*
 * Rebuilds the logback configuration in code so that everything logged through slf4j lands in
 * rolling files under Constant.ROOT_PATH/log. confifure is the entry point and uses
 * configureLogbackDirectly2. Each configure method resets the shared LoggerContext, builds and
 * starts a rolling policy and an encoder, starts the file appender, and only then attaches it to
 * the root logger at TRACE. The variants differ in how files roll: by day with a size split, by
 * day with a logcat copy, or by size into a fixed window of indexed files.
 */
package com.evtenor.mct.log;

import android.util.Log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;

import com.evtenor.mct.constant.Constant;

import java.io.File;

import org.slf4j.LoggerFactory;

public class LogConfigurator {

    public static boolean confifure() {
        String logPath = Constant.ROOT_PATH + File.separator + "log";
        try {
            // Success means the context was rebuilt without throwing. An exception after reset
            // leaves logback reset or partly configured, and it is reported only as false.
            configureLogbackDirectly2(logPath, "log");
            Log.d("log","confifure --->>> configureLogbackDirectly2");
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * 按日期滚动的日志文件，同时输出到logcat
     */
    private static void configureLogbackDirectly(String logPath, String fileName) {

        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset stops and removes the existing appenders, so calling this again replaces the file
        // output rather than duplicating it.
        lc.reset();

        // setup FileAppender
        RollingFileAppender<ILoggingEvent> logFileAppender = new RollingFileAppender<>();
        logFileAppender.setAppend(true);
        logFileAppender.setContext(lc);

        // setup TimeBasedRollingPolicy
        TimeBasedRollingPolicy<ILoggingEvent> logFilePolicy = new TimeBasedRollingPolicy<>();
        // Files are named with fileName, an underscore, an eight-digit day stamp and a .txt
        // suffix, one per day.
        logFilePolicy.setFileNamePattern(logPath + "/" + fileName + "_%d{yyyyMMdd}.txt");
        // maxHistory counts rollover periods, here days, so about a week of files is kept.
        logFilePolicy.setMaxHistory(7);
        logFilePolicy.setParent(logFileAppender);
        logFilePolicy.setContext(lc);

        // setup SizeAndTimeBased
        SizeAndTimeBasedFNATP<ILoggingEvent> mFileNamePolicy = new SizeAndTimeBasedFNATP<>();
         // 1024*1024*3 is 3,145,728 bytes, or 3 MiB.
         mFileNamePolicy .setMaxFileSize(new FileSize(1024*1024*3));
        mFileNamePolicy.setContext(lc);

        // attach SizeAndTimeBased
        logFilePolicy.setTimeBasedFileNamingAndTriggeringPolicy(mFileNamePolicy);
        logFilePolicy.start();
        mFileNamePolicy.start();

        // configFileAppender
        logFileAppender.setRollingPolicy(logFilePolicy);
        PatternLayoutEncoder logEncoder = new PatternLayoutEncoder();
        // The pattern writes a millisecond timestamp, the thread, the level padded to five
        // characters and the logger name abbreviated to about 36 characters, then the message.
        logEncoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        logEncoder.setContext(lc);
        logEncoder.start();
        logFileAppender.setEncoder(logEncoder);
        logFileAppender.start();

        // configLogcatAppender
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        // The same encoder instance formats both the file output and the logcat output.
        logcatAppender.setEncoder(logEncoder);
        logcatAppender.setName("logcat1");
        logcatAppender.start();

        // add the newly created appenders to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // TRACE on the root lets every level through; filtering happens earlier, in the Timber
        // trees.
        root.setLevel(Level.TRACE);
        root.addAppender(logFileAppender);
        root.addAppender(logcatAppender);
    }

    private static void configureLogbackDirectly2(String logPath, String fileName) {

        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        lc.reset();

        // setup FileAppender
        RollingFileAppender<ILoggingEvent> logFileAppender = new RollingFileAppender<>();
        logFileAppender.setAppend(true);
        logFileAppender.setContext(lc);

        // setup TimeBasedRollingPolicy
        TimeBasedRollingPolicy<ILoggingEvent> logFilePolicy = new TimeBasedRollingPolicy<>();
        // %d gives the day and %i an index within that day, so a day's output is split into files
        // such as log_<day>_0.log and log_<day>_1.log as each one fills.
        logFilePolicy.setFileNamePattern(logPath + "/" + fileName + "_%d{yyyyMMdd}_%i.log");
        logFilePolicy.setMaxHistory(7);
        logFilePolicy.setParent(logFileAppender);
        logFilePolicy.setContext(lc);

        // setup SizeAndTimeBased
        SizeAndTimeBasedFNATP<ILoggingEvent> mFileNamePolicy = new SizeAndTimeBasedFNATP<>();
        // 1024*1024*10 is 10,485,760 bytes; a file rolls to the next index once it passes this
        // size.
        mFileNamePolicy .setMaxFileSize(new FileSize(1024*1024*10));
        mFileNamePolicy.setContext(lc);
        // This links the naming policy back to the rolling policy, so each holds the other before
        // either starts.
        mFileNamePolicy.setTimeBasedRollingPolicy(logFilePolicy);

        // attach SizeAndTimeBased
        logFilePolicy.setTimeBasedFileNamingAndTriggeringPolicy(mFileNamePolicy);
        // The rolling policy is started before the appender, which has no setFile and takes its
        // active file name from the policy.
        logFilePolicy.start();
        mFileNamePolicy.start();

        // configFileAppender
        logFileAppender.setRollingPolicy(logFilePolicy);
        PatternLayoutEncoder logEncoder = new PatternLayoutEncoder();
        logEncoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        logEncoder.setContext(lc);
        logEncoder.start();
        logFileAppender.setEncoder(logEncoder);
        // The encoder is started and attached before the appender starts, and the appender is
        // already running when the root logger receives it.
        logFileAppender.start();

        // add the newly created appender to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        root.setLevel(Level.TRACE);
        root.addAppender(logFileAppender);
    }


    private static void configureLogbackDirectlyIndex(String logPath, String fileName) {

        // reset the default context (which may already have been
        // initialized)
        // since we want to reconfigure it
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        lc.reset();
        // setup FileAppender

        RollingFileAppender<ILoggingEvent> logFileAppender = new RollingFileAppender<ILoggingEvent>();
        logFileAppender.setAppend(true);
        logFileAppender.setContext(lc);

        // The active file is fileName.0.log, and rolled copies go to .1 and .2 with the oldest
        // dropped, so at most three files exist.
        logFileAppender.setFile(logPath + "/"+ fileName + ".0.log");

        // setup FixedWindowRollingPolicy

        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        rollingPolicy.setFileNamePattern(logPath + "/"+ fileName + ".%i.log");
        rollingPolicy.setMinIndex(1);
        rollingPolicy.setMaxIndex(2);
        rollingPolicy.setParent(logFileAppender);
        rollingPolicy.setContext(lc);
        rollingPolicy.start();

        // setup SizeBasedTriggeringPolicy

        SizeBasedTriggeringPolicy triggeringPolicy = new SizeBasedTriggeringPolicy();
        // Rollover triggers when the active file exceeds 10,485,760 bytes (10 MiB).
        triggeringPolicy.setMaxFileSize(new FileSize(1024*1024*10));
        triggeringPolicy.setContext(lc);
        triggeringPolicy.start();

        // attach rolling and triggering policies

        logFileAppender.setRollingPolicy(rollingPolicy);
        logFileAppender.setTriggeringPolicy(triggeringPolicy);

        PatternLayoutEncoder logEncoder = new PatternLayoutEncoder();
        logEncoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        logEncoder.setContext(lc);
        logEncoder.start();
        logFileAppender.setEncoder(logEncoder);
        logFileAppender.start();

        // add the newly created appenders to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        root.setLevel(Level.TRACE);
        root.addAppender(logFileAppender);

    }
}
