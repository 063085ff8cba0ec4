/*
 * Runs the wait-for-reply countdown of the device pages. startDownTime posts what = 1 messages to
 * the caller's handler, one a second, with arg1 counting the seconds left: 3, 2, 1 and finally 0,
 * which the pages take as the timeout. Starting again on the same handler drops the old countdown.
 */
package com.evtenor.mct.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 控制指令等待返回的秒数
     */
    private static final int DOWN_TIME = 3;
    private static final int WHAT_DOWN_TIME = 1;

    private static volatile CommonUtil instance;

    private CommonUtil() {
    }

    public static CommonUtil getInstance() {
        if (instance == null) {
            synchronized (CommonUtil.class) {
                if (instance == null) {
                    instance = new CommonUtil();
                }
            }
        }
        return instance;
    }

    // 倒计时：每秒发送一次 what=1，arg1=剩余秒数，到 0 结束
    public void startDownTime(Handler handler) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(WHAT_DOWN_TIME);
        for (int left = DOWN_TIME; left >= 0; left--) {
            Message msg = handler.obtainMessage(WHAT_DOWN_TIME, left, 0);
            handler.sendMessageDelayed(msg, (DOWN_TIME - left) * 1000L);
        }
    }
}
