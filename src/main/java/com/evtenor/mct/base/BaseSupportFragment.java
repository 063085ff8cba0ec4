/*
 * Gives fragments a common base that inflates the subclass layout, binds views to it, optionally
 * registers with EventBus when the class has BindEventBus, and then calls init. onDestroy
 * unregisters and unbinds. Toasts are forwarded to the host activity when it is a BaseActivity or
 * BaseSupportActivity.
 */
package com.evtenor.mct.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSupportFragment extends SupportFragment {

    private static final String TAG = "BaseSupport";
    private Unbinder mBind;
    protected Context context;
    protected View rootView;

    protected abstract int getContentView();


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not applied from
        // XML.
        rootView = inflater.inflate(getContentView(), null);
        // Taken before init so subclasses can use context there.
        context = getActivity();
        mBind = ButterKnife.bind(this, rootView);
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return rootView;
    }

    protected abstract void init();

    /**
     * Skips null text; showShortToast below passes null on to the host.
     */
    protected void showToast(String text){
        if (text != null) {
            FragmentActivity fragmentActivity=getActivity();
            if (fragmentActivity instanceof BaseActivity){
                ((BaseActivity) fragmentActivity).showShortToast(text);
            }else if (fragmentActivity instanceof BaseSupportActivity){
                ((BaseSupportActivity) fragmentActivity).showShortToast(text);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        // onDestroy 中一定要调用 unbind() 为了防止内存泄漏
        mBind.unbind();
        mBind = null;
    }

    protected void showShortToast(String text) {
        FragmentActivity fragmentActivity=getActivity();
        // With any other host activity type nothing is shown.
        if (fragmentActivity instanceof BaseActivity){
            ((BaseActivity) fragmentActivity).showShortToast(text);
        }else if (fragmentActivity instanceof BaseSupportActivity){
            ((BaseSupportActivity) fragmentActivity).showShortToast(text);
        }
    }


    /**
     * Starts the target through the Fragmentation library from this fragment.
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }
}
