/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getContentView(), binds ButterKnife
 * to that root, optionally registers EventBus, calls init and then runs lazyLoad once. MCTManager
 * connection, data callbacks and publishing mirror the activity but skip the network check. Toasts
 * are forwarded to the host screen, and navigation and finishing go through the host activity.
 */
package com.evtenor.mct.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.model.MessageWrap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment implements MCTManager.OnMCTServiceDataCallback {
    protected Context context;
    private Unbinder mBind;
    protected View rootView;
    protected boolean isConnectedService;
    protected MCTManager mctManager;//服务管理器
    /**
     * isInitView marks a finished init until isCanLoadData consumes it. isLazyLoad keeps lazyLoad
     * to one run until onDestroy resets it. isDebug is false, so the lifecycle logs stay off.
     */
    private boolean isInitView = false, isLazyLoad, isDebug = false;//是否显示调试日志

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getContentView(), container, false);
        context = this.getActivity();
        mBind = ButterKnife.bind(this, rootView);
        //检查是否注册eventbus
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        isInitView = true;
        // Called right after init, so lazyLoad runs in the same onCreateView call as the first
        // view creation.
        isCanLoadData();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract int getContentView();

    protected abstract void init();

    protected void lazyLoad() {
    }

    /**
     * 初始化过程结束,调用是否加载数据的方法
     */
    private void isCanLoadData() {
        // A recreated view does not run lazyLoad again because isLazyLoad stays true until
        // onDestroy; isInitView is cleared either way.
        if (isInitView) {
            if (!isLazyLoad) {
                if (isDebug) Timber.d(getClass().getCanonicalName() + "--->>>  lazyLoad()");
                lazyLoad();//懒加载数据
                isLazyLoad = true;
            }
            isInitView = false;
        }
    }

    /**
     * 查询mctManager 是否连接至mqtt 服务器
     */
    protected boolean isConnectMqtt() {
        if (mctManager != null) {
            return mctManager.isConnectMqtt();
        }
        return false;
    }

    /**
     * 连接mctManager
     */
    protected void needConnectServcie() {
        // Same single-manager rule as BaseActivity; onConnectedServicComplete runs only after a
        // successful connection.
        if (mctManager == null) {
            mctManager = new MCTManager(context, this.getClass().getCanonicalName());
            mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
                @Override
                public void onServiceConnectComplete() {
                    isConnectedService = true;
                    onConnectedServicComplete();
                }

                @Override
                public void onServiceConnectFail() {
                    Timber.v("onServiceConnectFail");
                }
            });
            mctManager.connectService();
        }
    }

    protected void registerSmtServiceDataCallback() {
        if (mctManager != null) {
            mctManager.setOnMCTServiceDataCallback(this);
        }
    }

    protected void removeSmtServiceDataCallback() {
        if (mctManager != null) {
            mctManager.setOnMCTServiceDataCallback(null);
        }
    }

    /**
     * 发布消息
     *
     * @param smtMsg
     */
    protected void sendMessage(Object smtMsg) {
        // Unlike BaseActivity, no connectivity check is made before publishing.
        if (mctManager != null) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(smtMsg);
            mctManager.publish(jsonStr);
        }
    }

    /**
     * 发布消息
     *
     * @param message
     */
    protected void sendMessage(String message) {
        // A null message or a missing manager drops the call.
        if (mctManager != null && message != null) {
            mctManager.publish(message);
        }
    }

    @Override
    public void onMCTServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) throws Exception {
        // Forwards service data to the overridable hook below.
        onServiceDataCallback(api, ver, json, resultCode, resultMsg, data);
    }


    public void onServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) {

    }

    public void onRefreshGlobalVariable(String key) {

    }

    public abstract void onConnectedServicComplete();

    ///////////////////////////////////////////////////////////////////////////
    // EventBus
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        onRefreshGlobalVariable(wrap.key);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isDebug) Timber.d(this.getClass().getCanonicalName() + "--->>>  lazyLoad()");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDebug) Timber.d(this.getClass().getCanonicalName() + "--->>>  onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //检查是否注册需要eventbus
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (isDebug) Timber.d(this.getClass().getCanonicalName() + "--->>>  onDestroy");
        // Resetting both flags lets lazyLoad run again if the view is created after this.
        isInitView = false;
        isLazyLoad = false;

        // The data callback is detached before the service is disconnected.
        removeSmtServiceDataCallback();
        mBind.unbind();
        mBind = null;
        if (mctManager != null) {
            mctManager.disconnectService();
            mctManager = null;
        }
    }

    protected void showShortToast(String msg) {
        FragmentActivity activity = getActivity();
        // Forwards to the host only when it is a BaseActivity or BaseSupportActivity; with any
        // other host the message is dropped.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showShortToast(msg);
        } else if (activity instanceof BaseSupportActivity) {
            ((BaseSupportActivity) activity).showShortToast(msg);
        }
    }

    /**
     * 界面跳转
     *
     * @param cls
     */
    protected void launcher(Class cls) {
        Intent intent = new Intent(context, cls);
        // Starts through the host activity, so the result goes to the activity and not to this
        // fragment.
        getActivity().startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    /**
     * 界面跳转
     *
     * @param intent
     */
    protected void launcher(Intent intent) {
        getActivity().startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }


    protected void finishActivity() {
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }
}
