/*
 * Builds a fragment screen inside a shared top-bar layout. onCreateView inflates the bar, places
 * the subclass's content view in its content frame, binds ButterKnife, registers with EventBus
 * when the class is annotated, and then calls init. The bar's left button pops the back stack or
 * finishes the host activity, and the right button only forwards to its installed callback. A
 * loading dialog is hidden by a background timer through a main-thread handler. needConnectServcie
 * opens an MCTManager connection, whose data reaches onServiceDataCallback once registered and
 * which sendMessage publishes through; onDestroy tears all of this down.
 */
package com.evtenor.mct.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.dlg.LoadingDialog;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.utils.GsonUtil;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.ViewUtil;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 请将所有的快捷标题，设置成函数，去使用。
 */

public abstract class BaseTaskSupportFragment extends SupportFragment implements
        MCTManager.OnMCTServiceDataCallback {
    /**
     * Uses the runtime subclass's simple name, so showLog lines name the concrete screen.
     */
    private final String TAG = getClass().getSimpleName();
    public boolean isClick = false;

    protected Context context;//上下文

    //顶部标题齐平
    private boolean isImmerse = true;


    /**
     * Created lazily by initLoadDialog and shared by every show and hide method below; onDestroy
     * dismisses and nulls it only when it is showing.
     */
    protected LoadingDialog loadingDialog = null;
    private volatile int loadingShown;


    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates the
     * fragment. It receives the timer messages from showLoadingDialog: what 1 replaces the dialog
     * text with the String in obj, and what 2 hides the dialog. Other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null) {
                        // The cast expects obj to be a String; a null longMsg reaches setMsg as
                        // null.
                        loadingDialog.setMsg((String) msg.obj);
                    }
                    break;

                case 2: {
                    hideLoadingDialog();
                }
                break;
            }
        }
    };

    public void showLog(String log) {
        Log.e(TAG, log);
    }


    protected boolean setImmerse(boolean isImmerse) {
        this.isImmerse = isImmerse;
        return this.isImmerse;
    }


    //主界面加载的过程，子类的内容视图
    protected abstract int getContentView();

    /**
     * Acts as a getter despite its name. onCreateView calls it once and shows a non-empty result;
     * null or "" leaves the layout's own title text in place.
     */
    public abstract String setTitle();

    // 初始化代码在子类中实现 initView+initData
    protected abstract void init();

    /**
     * Set in onCreateView and dereferenced in onDestroy, so onDestroy expects onCreateView to have
     * run.
     */
    private Unbinder mBind;

    private FrameLayout viewContent;   //主布局
    protected View rootView;           //根布局

    protected ConstraintLayout title_layout; //顶部根布局
    protected TextView left, rightBtn, tvTitle; // 左右

    /**
     * The left callback runs after the built-in back navigation; the right callback is the right
     * button's only action.
     */
    private OnClickListener onClickListenerTopLeft;
    private OnClickListener onClickListenerTopRight;

    public interface OnClickListener {
        void onClick();
    }

    /**
     * The order matters. Bar views are looked up first, and the subclass layout is inflated into
     * viewContent before ButterKnife binds. EventBus registration and init come last, so init can
     * use bound views and the title. The root is inflated without a parent, so it gets no layout
     * params from container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_top_bar_base, null);
        // The host activity; every later cast to Activity relies on this.
        context = getActivity();


        viewContent = rootView.findViewById(R.id.frag_view_content);
        title_layout = rootView.findViewById(R.id.title_layout);
        rightBtn = rootView.findViewById(R.id.right);
        left = rootView.findViewById(R.id.left);
        tvTitle = rootView.findViewById(R.id.title);


        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one back-stack entry means a fragment lies below this one, so it pops.
                // Otherwise this is the root, and the activity finishes with a backward slide.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    pop();
                } else {
                    getActivity().finish();
                    ((Activity) context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
                }
                if (onClickListenerTopLeft != null) {
                    onClickListenerTopLeft.onClick();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerTopRight != null) {
                    onClickListenerTopRight.onClick();
                }
            }
        });
        // Passing viewContent as root attaches the subclass layout as a child of the content
        // frame.
        LayoutInflater.from(context).inflate(getContentView(), viewContent);

        //标题栏的标题
        String title = setTitle();
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        //绑定ButterKnife
        mBind = ButterKnife.bind(this, viewContent);
        // Keyed on the annotation of the runtime class. onDestroy checks the same annotation to
        // unregister, which keeps the two calls paired.
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return rootView;
    }


    // 顶部需要沉浸式
    protected void setImmerseLayout(View rootView) {
        // Pads the top of the given view by the status-bar height so its content clears the status
        // bar; below KITKAT nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ViewUtil.getStatusBarHeight(context);
            //topBar 顶部留白
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }
    }


    // 顶部不需要不需要沉浸式
    protected void ressetImmerseLayout(View rootView) {
        // All four sides are set to zero, so any left, right or bottom padding is cleared as well.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //topBar 顶部留白
            rootView.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * Unregisters from EventBus and dismisses a showing dialog. It then detaches the data callback
     * before disconnecting the service, and nulls the manager so a later needConnectServcie would
     * build a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        Timber.d(getClass().getCanonicalName() + "--->>>  onDestroy");

        if (mctManager != null) {
            mctManager.setOnMCTServiceDataCallback(null);
        }
        mBind.unbind();
        mBind = null;

        if (mctManager != null) {
            mctManager.disconnectService();
            mctManager = null;
        }
    }


    /**
     * <p>
     * 退出整个fragment
     * <p>
     * 在所有的fragment中调用此方法，进行退出当前的整个fragment的条件处理：
     * <p>
     * 如果当前的fragment不是跟fragment，直接pop掉
     * 如果当前的fragment是跟fragment ，直接finish掉对应的Activity
     */
    @Override
    public boolean onBackPressedSupport() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            return super.onBackPressedSupport();
        } else {
            getActivity().finish();
            ((Activity) context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
            return true;
        }
    }


    protected void showShortToast(String msg) {
        if (msg != null) {
            // Assumes the host is a BaseSupportActivity. A null message is dropped, and a detached
            // fragment, with a null activity, shows nothing.
            BaseSupportActivity activity = (BaseSupportActivity) getActivity();
            if (activity != null) {
                activity.showShortToast(msg);
            }
        }
    }

    /**
     * 使用这个方法进行Fragment之间的跳转
     *
     * @param toFragment
     */
    public void startBrotherFragment(SupportFragment toFragment) {
        start(toFragment);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window rectangle.
     * Example: a field at (100,200) sized 300x50 gives false for a touch at (250,220) and true for
     * (250,260). The comparisons are strict, so a touch exactly on an edge counts as outside. The
     * event's coordinates must be in the same window space as getLocationInWindow.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    protected String string(@StringRes int resId) {
        return getString(resId);
    }


    /**
     * 右边的按钮，文字描述
     *
     * @param value
     */
    protected void setTopRightButton(String value, OnClickListener onClickListenerTopRight) {
        // Replaces any earlier right callback and makes the button visible.
        this.onClickListenerTopRight = onClickListenerTopRight;
        rightBtn.setText(value);
        rightBtn.setVisibility(View.VISIBLE);
    }


    /**
     * 右边的按钮，icon描述
     *
     * @param iconValue
     */
    protected void setTopRightButton(int iconValue, OnClickListener onClickListenerTopRight) {
        this.onClickListenerTopRight = onClickListenerTopRight;
        // Puts the icon at the start of the text view and keeps any existing text.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(iconValue, 0, 0, 0);
        rightBtn.setVisibility(View.VISIBLE);
    }


    /**
     * 左边边的按钮，文字描述
     *
     * @param value
     */
    protected void setTopLeftButton(String value) {
        left.setText(value);
        left.setVisibility(View.VISIBLE);
    }


    /**
     * 左边边的按钮，icon描述
     *
     * @param iconValue
     */
    protected void setTopLeftButton(int iconValue) {
        left.setCompoundDrawablesWithIntrinsicBounds(iconValue, 0, 0, 0);
        left.setVisibility(View.VISIBLE);
    }


    /**
     * 左边边的按钮，显示或者隐藏
     *
     * @param type
     */
    protected void setBackButton(int type) {
        // Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
        left.setVisibility(type);
    }


    /**
     * 左边边的按钮，设置回掉
     *
     * @param iconValue
     */
    protected void setTopLeftButton(int iconValue, OnClickListener onClickListenerTopLeft) {
        // Shows the icon and stores the callback, which the left button runs after its back
        // navigation.
        this.onClickListenerTopLeft = onClickListenerTopLeft;
        left.setCompoundDrawablesWithIntrinsicBounds(iconValue, 0, 0, 0);
        left.setVisibility(View.VISIBLE);
    }


    protected void launcher(Class<?> clazz) {
        // overridePendingTransition is called right after startActivity so the forward slide
        // applies to this launch; the same holds for the other launchers.
        startActivity(new Intent(context, clazz));
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }


    protected void launcher(Intent intent) {
        startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }


    protected void launcherForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }


    protected void finishSelfWithAnim() {
        pop();
        ((Activity) context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }


    /**
     * 当前加载显示的dialog
     */
    protected void initLoadDialog() {
        // Created once and kept. It cannot be cancelled by back or an outside touch, so only code
        // closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false).setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }


    /**
     * loading加载超时执行
     */
    protected void loadOutTime() {
        hideLoadingDialog();
    }


    /**
     * Does nothing when the dialog is already showing, and no new timer starts. Otherwise it shows
     * msg and starts a timer: at about 6 s the text becomes longMsg, and at about 7 s the dialog
     * is hidden, unless it was hidden earlier. A later showing silences the earlier timer.
     */
    protected void showLoadingDialog(final String msg, final String longMsg) {
        if (loadingDialog == null) {
            initLoadDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMsg(msg);
            loadingDialog.show();


            // The sleeps run on an IO thread so the UI is not blocked. Dialog changes go through
            // handler to reach the UI thread.
            final int shown = ++loadingShown;
            SchedulersHelper.runInIoThread(() -> {

                try {
                    Thread.sleep(6l * 1000);
                } catch (InterruptedException e) {
                    // An interrupt only logs and skips to the next step, which shortens the wait.
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                message.obj = longMsg;
                if (shown == loadingShown) handler.sendMessage(message);

                try {
                    Thread.sleep(1l * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (shown == loadingShown) handler.sendEmptyMessage(2);

            });
        }
    }


    protected void hideLoadingDialogWithMsg(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMsg(msg);
            // Shows the closing message, then dismisses after 1.2f * 1000 = 1200 ms.
            loadingDialog.dismissDelay((int) (1.2f * 1000));
        }
    }

    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismisses and resets the text, keeping the instance for reuse.
            loadingDialog.dismiss();
            loadingDialog.setMsg("");
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////// MCT相关

    protected MCTManager mctManager;
    /**
     * Becomes true only in the connection-complete callback below.
     */
    protected boolean isConnectedService = false;

    /**
     * 需要连接mct后台服务
     */
    protected void needConnectServcie() {
        // Only the first call creates and connects a manager, named by the subclass's canonical
        // name. The listener is installed before connectService so completion is reported. Success
        // sets the flag and then calls onConnectedServiceComplete; failure is only logged.
        if (mctManager == null) {
            mctManager = new MCTManager(context, getClass().getCanonicalName());
            //连接
            mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
                @Override
                public void onServiceConnectComplete() {
                    isConnectedService = true;
                    onConnectedServiceComplete();
                }

                @Override
                public void onServiceConnectFail() {
                    Timber.v("onServiceConnectFail");
                }
            });
            mctManager.connectService();
        }
    }


    /**
     * 设置服务数据回调
     */
    protected void registerSmtServiceDataCallback() {
        // Does nothing until needConnectServcie has created the manager.
        if (mctManager != null) {
            mctManager.setOnMCTServiceDataCallback(this);
        }
    }


    /**
     * 移除服务数据回调
     */
    protected void removeSmtServiceDataCallback() {
        if (mctManager != null) {
            mctManager.setOnMCTServiceDataCallback(null);
        }
    }


    /**
     * Bridges the manager's callback to the overridable hook below, which declares no exception.
     */
    @Override
    public void onMCTServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) throws Exception {
        onServiceDataCallback(api, ver, json, resultCode, resultMsg, data);
    }


    /**
     * The default ignores all data.
     */
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) {
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// eventBus

    public abstract void onConnectedServiceComplete();

    /**
     * Only classes annotated with BindEventBus register, so only they receive these events, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        onRefreshGlobalVariable(messageWrap.key);
    }

    public void onRefreshGlobalVariable(String key) {

    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// sendSmtMessage

    /**
     * smt 对象的JSON字符串
     *
     * @param smtObj
     */
    protected void sendMessage(Object smtObj) {
        // Checks the network first; offline, it shows a toast and publishes nothing. Otherwise the
        // object is serialised to JSON with GsonUtil and published, or dropped silently while the
        // manager is null.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast("网络连接异常");
            return;
        }

        if (mctManager != null) {
            String json = GsonUtil.toJson(smtObj);
            mctManager.publish(json);
        }
    }


    /**
     * smt 对象的JSON字符串
     *
     * @param smtObj
     */
    protected void sendMessage(String smtObj) {
        // Publishes the string as given; a null string is dropped.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast("网络连接异常");
            return;
        }

        if (mctManager != null && smtObj != null) {
            mctManager.publish(smtObj);
        }
    }


    /**
     * smt 发送的topic  ,  smt 对象的JSON字符串
     *
     * @param smtObj
     */
    protected void sendMessageWithTopic(String topic, String smtObj) {
        // A null topic drops the message; a null body is passed on.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast("网络连接异常");
            return;
        }

        if (mctManager != null && topic != null) {
            mctManager.publishWithTopic(topic, smtObj);
        }
    }

}
