/*
 * Timber tree that drops VERBOSE and DEBUG messages, echoes every other message to logcat at error
 * level, and appends it to a per-day text file on external storage. Logcat is written first, so a
 * message still appears there if the file write fails. File errors are caught and printed rather
 * than thrown back to the caller.
 */
package com.evtenor.mct.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class CrashReportingTree extends Timber.Tree {

    @Override
    protected void log(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t) {

        // Same cutoff as isLoggable, which accepts only INFO and above.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        logcat(tag, message, t);
        try {
            saveLogcat(tag, message, t);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("LogNotTimber")
    private void logcat(@Nullable String tag, @NotNull String message, @Nullable Throwable t) {

        // A null tag is replaced by the literal "TAG"; the priority is ignored and Log.e is always
        // used.
        if (tag==null) {
            if (t==null) {
                Log.e("TAG",message);
            }else {
                Log.e("TAG",message,t);
            }
        }else {
            if (t==null) {
                Log.e(tag,message);
            }else {
                Log.e(tag,message,t);
            }
        }

    }

    @SuppressLint("LogNotTimber")
    private void saveLogcat(@Nullable String tag, @NotNull String message, @Nullable Throwable t) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();

        //年-月-日 时:分:秒
        stringBuilder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(new Date()));

        // Each entry is a timestamp, a label, then [tag] {message} and a newline; a null tag is
        // appended as the text null.
        stringBuilder.append("  日志：");
        // 标签
        stringBuilder.append("[").append(tag).append("] {").append(message).append("}\n");

        if (t!=null) {
            // 追踪栈
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            t.printStackTrace(printWriter);
            // After the full trace, each cause in the chain is printed again on its own, following
            // getCause until it returns null.
            Throwable cause = t.getCause();
            while (cause!=null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = stringWriter.toString();
            stringBuilder.append("错误信息：").append("\n").append(result);
        }

        String log_file_root_path = Environment.getExternalStorageDirectory().getPath() + File.separator + "DemoSigMesh"
                + File.separator + "log";
        File folder = new File(log_file_root_path);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // There is one file per calendar day, named by the yyyy-MM-dd date alone with no extension
        // and opened in append mode, so entries accumulate.
        String file_name = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(new Date());
        File log_file = new File(folder, file_name);
        FileOutputStream fileOutputStream = new FileOutputStream(log_file,true);
        try {
            // getBytes uses the platform default charset.
            fileOutputStream.write(stringBuilder.toString().getBytes());
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }

    }

    @Override
    protected boolean isLoggable(@Nullable String tag, int priority) {
        return priority >= Log.INFO;
    }
}
