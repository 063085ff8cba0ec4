/* Stand-in for the YCThreadPool library (cn.ycbjie.ycthreadpoollib): only the members this app calls. */
package cn.ycbjie.ycthreadpoollib.deliver;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Delivers to the main thread. */
public class AndroidDeliver implements Executor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        MAIN.post(command);
    }
}
