/*
 * Abstract RxJava Observer that shows a non-cancelable progress dialog while a subscription runs.
 * onSubscribe shows it unless the loading type is NotShowLoading or null, and onError or
 * onComplete dismisses it. Subclasses implement only onNext.
 */
package com.evtenor.mct;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SubscribeListener<T> implements Observer<T> {
    private ProgressDialog progressDialog;
    private LoadingType loadingType;
    private Context context;
    /**
     * A null context means no dialog is ever created, shown or dismissed.
     */
    public SubscribeListener(Context context,LoadingType loadingType){
        if (context!=null){
            progressDialog=new ProgressDialog(context);
            // A null type still gives the dialog NotShowLoading's message, but onSubscribe will
            // then never show it.
            if (loadingType!=null)
               progressDialog.setMessage(loadingType.msg);
            else
                progressDialog.setMessage(LoadingType.NotShowLoading.msg);
            progressDialog.setTitle("请稍等");
            // Not cancelable, so only onError or onComplete can close the dialog; a stream that
            // never terminates leaves it on screen.
            progressDialog.setCancelable(false);

        }
        this.loadingType=loadingType;
        this .context=context;
    }
    @Override
    public void onSubscribe(Disposable disposable) {
        if (progressDialog!=null&&loadingType!=null
        &&loadingType!=LoadingType.NotShowLoading){
            progressDialog.show();
        }
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        if (e!=null){
            e.printStackTrace();
           Log.d("qin","SubscribeListener onError:"+e.getMessage());
        }
        if (context!=null&&loadingType!=null){
            Activity activity=(Activity)context;
        }
        // Dismissed on error so a failed request does not leave the dialog open.
        if (progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onComplete() {
       if (progressDialog!=null)
           progressDialog.dismiss();
    }
}
