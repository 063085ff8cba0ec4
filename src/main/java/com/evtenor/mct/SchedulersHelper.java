/*
 * Static helpers that run RxJava 2 work on the io scheduler and deliver results on the Android
 * main thread, plus fire-and-forget runners for either thread.
 */
package com.evtenor.mct;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SchedulersHelper {

    /**
     * 在IO线程中发送消息然后在主线程中订阅
     */
    public static <T> Observable<T> io2Main(Observable<T> observable){
        return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在IO线程中发送消息然后在主线程中订阅
     */
    public static <T> Observable<T> io2Main(ObservableOnSubscribe<T> observableOnSubscribe){
        return Observable.create(observableOnSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在IO线程中发送消息然后在主线程中订阅，设置接收超时时间（秒）
     */
    public static <T> Observable<T> io2Main(ObservableOnSubscribe<T> observableOnSubscribe, long timeLimit){
        Observable observable= Observable.create(observableOnSubscribe);
        // timeLimit is in seconds. With 10, a gap of more than ten seconds before any item ends
        // the stream with a TimeoutException in onError.
        observable = observable.timeout(timeLimit, TimeUnit.SECONDS);
        return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }
    public static void runInIoThread(Runnable command) {
        // A delay of 0 runs the command as soon as an io thread is free.
        runIoThread(command, 0, TimeUnit.SECONDS);
    }

    public static void runIoThread(Runnable command, long delay, TimeUnit unit) {
        // The returned Disposable is ignored, so the scheduled command cannot be cancelled.
        Schedulers.io().scheduleDirect(command, delay, unit);
    }

    public static void runInMainThread(Runnable command) {
        // Each call schedules the command once on a fresh main-thread worker.
        AndroidSchedulers.mainThread().createWorker().schedule(command);
    }

}
