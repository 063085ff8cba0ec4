/* Stand-in for the YCThreadPool library (cn.ycbjie.ycthreadpoollib): only the members this app calls. */
package cn.ycbjie.ycthreadpoollib;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared thread pool. setName and setDeliver configure the next execute made by the calling
 * thread: the task runs under that thread name, and a failure of the task is reported (logged)
 * through that deliver rather than killing the pool thread.
 */
public final class PoolThread {

    private static final String TAG = "PoolThread";

    private final ExecutorService pool;
    private final ThreadLocal<String> nextName = new ThreadLocal<>();
    private final ThreadLocal<Executor> nextDeliver = new ThreadLocal<>();

    private PoolThread(ExecutorService pool) {
        this.pool = pool;
    }

    public PoolThread setName(String name) {
        nextName.set(name);
        return this;
    }

    public PoolThread setDeliver(Executor deliver) {
        nextDeliver.set(deliver);
        return this;
    }

    public void execute(final Runnable task) {
        final String name = nextName.get();
        final Executor deliver = nextDeliver.get();
        nextName.remove();
        nextDeliver.remove();
        pool.execute(() -> {
            Thread current = Thread.currentThread();
            String poolName = current.getName();
            if (name != null) {
                current.setName(name);
            }
            try {
                task.run();
            } catch (final Throwable t) {
                final String where = current.getName();
                Runnable report = () -> Log.e(TAG, "task on " + where + " failed", t);
                if (deliver != null) {
                    deliver.execute(report);
                } else {
                    report.run();
                }
            } finally {
                current.setName(poolName);
            }
        });
    }

    public static final class ThreadBuilder {
        private final int size;

        private ThreadBuilder(int size) {
            this.size = size;
        }

        /** A pool of size threads. */
        public static ThreadBuilder createFixed(int size) {
            return new ThreadBuilder(size);
        }

        public PoolThread build() {
            return new PoolThread(Executors.newFixedThreadPool(size));
        }
    }
}
