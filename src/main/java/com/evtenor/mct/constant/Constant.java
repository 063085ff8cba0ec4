/*
 * Shared request codes, an intent key and file paths. Every path derives from ROOT_PATH, which
 * reads the external storage directory once, when the interface is first initialized.
 */
package com.evtenor.mct.constant;

import android.os.Environment;

import java.io.File;

public interface Constant {

    String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";  // 二维码扫码后返回字段
    /**
     * These request codes must stay distinct from each other so that permission and activity
     * result callbacks can tell the requests apart.
     */
    int REQ_PERM_CAMERA = 11003; // 请求相机权限
    int REQ_PERM_EXTERNAL_STORAGE = 11004;// 请求外部存储读写权限

    int REQ_QR_CODE = 11002; // 请求二维码返回的code


    String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "MusicControlTransfer2"; //根目录
    String LOG_PATH = ROOT_PATH + File.separator + "log";   // log文件路径
    String ERROR_LOG_PATH = LOG_PATH + File.separator + "error_crash";  // 崩溃错误log文件路径

    String SUPPORT_IMAGE_FILE_NAME = "support_image.jpg";   // 支持的图片文件名
    String SUPPORT_IMAGE_FILE_PATH = ROOT_PATH + "/" + SUPPORT_IMAGE_FILE_NAME;  // 支持的图片文件路径

}
