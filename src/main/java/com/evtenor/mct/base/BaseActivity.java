/*
 * Base screen that wraps each subclass layout in a shared top bar and can connect the screen to an
 * MCTManager for publishing and receiving messages. onCreate prepares the window and registers
 * with the application's activity list. It then inflates the top-bar shell, puts getContentView()
 * inside its content frame, binds ButterKnife, registers EventBus when the class is annotated, and
 * only then calls init. Subclasses call needConnectServcie and then registerSmtServiceDataCallback
 * to get data through onServiceDataCallback. A loading dialog is shared with a main-thread handler
 * that swaps its text and closes it on a timer. onDestroy releases the same resources.
 */
package com.evtenor.mct.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.dlg.LoadingDialog;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.theme.A_static_function;
import com.evtenor.mct.theme.Eyes;
import com.evtenor.mct.utils.NetworkUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

@SuppressLint("InvalidR2Usage")
public abstract class BaseActivity extends AppCompatActivity implements MCTManager.OnMCTServiceDataCallback {
    /**
     * Created in onCreate only after the content layout is inflated; onDestroy unbinds it and sets
     * it to null.
     */
    private Unbinder mBind;
    protected Context context;// 上下文
    protected MCTManager mctManager;//服务管理器
    /**
     * onDestroy disposes this and sets it to null, so it can only take new disposables before
     * onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();//RxJava管理器
    /**
     * True only between onResume and onPause.
     */
    protected boolean isAtyShow = false;//是否前台显示
    protected LoadingDialog loadingDialog = null;//等待的动画对话框
    private volatile int loadingShown;

    protected View titleLayout;
    protected TextView rightBtn;
    protected TextView mTitleView;
    private TextView ibtnReturn;
    private FrameLayout viewContent;
    /**
     * Null means the matching top-bar button does nothing beyond its built-in behaviour; set
     * through setTopLeftButton and setTopRightButton.
     */
    private OnClickListener onClickListenerTopLeft, onClickListenerTopRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is its own context, which is why the later (Activity) context casts hold.
        context = this;
        //设置窗口全屏：
        if (hideSystemUI()) {
            A_static_function.hideSystemUI(this);
        }
        ((BaseApplication) getApplication()).addActivity(this);
        /**沉浸式*/
        if (setStatusBar()) {
            Eyes.setStatusBarColor(this, getResources().getColor(R.color.main_theme_color));
        }
        // The shell layout holds the top bar and an empty frame, and the subclass layout is
        // inflated into that frame instead of replacing the shell.
        setContentView(R.layout.activity_top_bar_base);
        titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.main_theme_color));
        viewContent = findViewById(R.id.view_content);
        mTitleView = findViewById(R.id.tv_title);
        rightBtn = findViewById(R.id.rightBtn);
        ibtnReturn = findViewById(R.id.ibtnReturn);
        ibtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning true from the hook keeps the screen open, and the left-button listener
                // is then not called either.
                if (clickReturnBeforeFinish(v)) return;
                finish();
                ((Activity) context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
                // The custom left listener runs after finish() has been requested, so it acts
                // while the screen is already closing.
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

        // setTitle() is called twice here. An empty or null title leaves the bar's visibility as
        // the layout defines it.
        if (!TextUtils.isEmpty(setTitle())) {
            titleLayout.setVisibility(View.VISIBLE);
            mTitleView.setText(setTitle());
        }
        //设置内容布局
        LayoutInflater.from(this).inflate(getContentView(), viewContent);
        //绑定到butterknife
        mBind = ButterKnife.bind(this);
        //检查是否注册eventbus
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        // init sees bound views and, if annotated, is already registered on EventBus.
        init(savedInstanceState);
        // Runs after init, so TextViews that init added to the content frame also get the press
        // effect; the top bar is not walked.
        clickAnimation(viewContent);
    }

    /**
     * Hook for the return button; false by default, which lets the screen finish.
     */
    protected boolean clickReturnBeforeFinish(View v) {
        return false;
    }

    /**
     * setSystemUiVisibility replaces every flag, so both branches also clear whatever
     * setNavigationBar set. The hide branch adds the two fullscreen flags on top of the stable and
     * sticky flags.
     */
    protected void setStatusBarVisible(boolean show) {
        if (show) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void setNavigationBar(int visibility) {
        /** 隐藏底部虚拟导航键 */
        View decorView = getWindow().getDecorView();
        // Only View.GONE acts, and it hides the navigation bar. Any other value leaves the current
        // flags untouched, so this method never brings the bar back.
        if (View.GONE == visibility) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }
    }

    private void finishOtherActivity(Object currentAty) {
        BaseApplication app = (BaseApplication) getApplication();
        // The loop walks a copy, so removeActivity can change the application's list without
        // disturbing the iteration.
        List<Activity> needRemoveAtys = new ArrayList<>();
        needRemoveAtys.addAll(app.getCurrentAliveAtys());
        for (Activity current : needRemoveAtys) {
            // Keeps every activity whose class is currentAty's class or one of its superclasses,
            // including other instances of that class, and finishes the rest.
            if (!current.getClass().isInstance(currentAty)) {
                app.removeActivity(current);
                current.finish();
            }
        }
    }

    /**
     * Default true tints the status bar with main_theme_color in onCreate.
     */
    protected boolean setStatusBar() {
        return true;
    }

    protected boolean setEnableSliding() {
        return false;
    }

    public abstract void init(Bundle savedInstanceState);

    protected abstract int getContentView();

    /**
     * Null or empty keeps the title bar as laid out; any other text makes it visible.
     */
    public abstract String setTitle();

    protected boolean hideSystemUI() {
        return false;
    }

    /**
     * loading 对话框初始化
     */
    protected void initLoadDialog() {
        // Builds the dialog once per activity. Back and outside touches cannot cancel it, so it
        // closes only through the hide methods or the handler timer.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false).setCanceledOnTouchOutside(false);
            Window window = loadingDialog.getWindow();
            window.setGravity(Gravity.CENTER);
        }
    }

    protected void loadOutTime() {
        hideLoadingDialog();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the dialog. Message 1 swaps in the delayed text and message 2 hides the
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.setMsg((String) msg.obj);
                    }
                    break;
                case 2:
                    hideLoadingDialog();
                    break;
            }
        }
    };

    /**
     * 显示loading
     * delayedmsg 超过6秒显示的文案
     */
    protected void showLoadingDialog(String loadingmsg, String delayedmsg) {
        if (loadingDialog == null) {
            initLoadDialog();
        }
        // While the dialog is already showing, a second call changes neither the text nor starts
        // another timer.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMsg(loadingmsg);
            loadingDialog.show();
            // Example timeline: show at 0 s, text switches to delayedmsg at 6 s, dialog hidden at
            // 7 s. The timer sends its messages only while no later showing has started one of its
            // own; after an earlier hide, message 2 then does nothing because hideLoadingDialog
            // checks isShowing.
            final int shown = ++loadingShown;
            SchedulersHelper.runInIoThread(() -> {
                try {
                    Thread.sleep(6 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                message.obj = delayedmsg;
                if (shown == loadingShown) handler.sendMessage(message);
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sent one second after the text change, so the dialog closes 7 seconds after it
                // was shown.
                if (shown == loadingShown) handler.sendEmptyMessage(2);
            });
        }
    }

    /**
     * False when the dialog was never created.
     */
    protected boolean isLoadingShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * 隐藏loading
     */
    protected void hideLoadingDialogWithMsg(String msg) {
        // Does nothing when the dialog is missing or hidden. Otherwise it shows the final text and
        // passes 1200 to dismissDelay.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.setMsg(msg);
                loadingDialog.dismissDelay(1200);
            }
        }
    }

    /**
     * 隐藏loading
     */
    protected void hideLoadingDialog() {
        // Also reached from the timer through message 2, so it must stay a no-op when the dialog
        // is absent or already hidden. The text is cleared after dismissing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.setMsg("");
            }
        }
    }

    /**
     * Set true only by the connect-complete callback in needConnectServcie; nothing
     * sets it back to false.
     */
    protected boolean isConnectedService = false;

    /**
     * 查询mctManager 是否连接至mqtt 服务器
     */
    protected boolean isConnectMqtt() {
        // False before needConnectServcie creates the manager and again after onDestroy clears it.
        if (mctManager != null) {
            return mctManager.isConnectMqtt();
        }
        return false;
    }

    /**
     * 给所以的textview 添加按钮的点声明效果
     *
     * @param group
     */
    @SuppressLint("ClickableViewAccessibility")
    public void clickAnimation(ViewGroup group) {
        // Walks the tree depth first. Each TextView, including subclasses such as Button and
        // EditText, gets an alpha 0.5→0.8→1.0 fade lasting 200 ms on ACTION_DOWN. Nested groups
        // are searched recursively.
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                final ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 0.5f, 0.8f, 1.0f);
                animator.setDuration(200);
                // Replaces any touch listener already on the view. Returning false lets clicks and
                // other touch handling go on as usual.
                textView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        animator.start();
                    }
                    return false;
                });
            } else if (view instanceof ViewGroup) {
                clickAnimation((ViewGroup) view);
            }
        }
    }

    /**
     * 连接mctManager
     */
    protected void needConnectServcie() {
        // Creates at most one manager per activity, tagged with the canonical class name, so
        // repeated calls do nothing. On failure the error is only logged and isConnectedService
        // stays false.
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

    /**
     * Needs needConnectServcie first; while mctManager is null this does nothing and no data
     * arrives at onServiceDataCallback.
     */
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

    @Override
    protected void onResume() {
        super.onResume();
        isAtyShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAtyShow = false;
    }

    protected View loadView(@LayoutRes int resource) {
        // With no parent, the root element's layout_ attributes are not applied until the caller
        // adds the view to a container.
        return LayoutInflater.from(this).inflate(resource, null);
    }

    public BaseApplication getApp() {
        return (BaseApplication) getApplication();
    }

    /**
     * 界面跳转
     *
     * @param cls
     */
    protected void launcher(Class cls) {
        // Forward transition: the new screen enters from the right. finishSelf and the return
        // button use the reverse pair.
        startActivity(new Intent(context, cls));
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    protected void launcher(Intent intent) {
        startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    /**
     * 界面跳转
     *
     * @param intent
     */
    protected void launcherForResult(Intent intent, int requetCode) {
        startActivityForResult(intent, requetCode);
        ((Activity) context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    protected void finishSelf() {
        // Closes with the reverse transition, the same pair the top-bar return button uses.
        finish();
        ((Activity) context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //检查是否注册需要eventbus
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        // A dialog still showing is dismissed so it is not left attached to the destroyed window;
        // the reference is cleared only in that case.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        Timber.d(this.getClass().getCanonicalName() + "--->>>  onDestroy");
        // The data callback is detached before the service is disconnected further down, so no
        // callback reaches a screen that is being torn down.
        if (mctManager != null) {
            mctManager.setOnMCTServiceDataCallback(null);
        }
        ((BaseApplication)getApplication()).removeActivity(this);
        // After this, mCompositeDisposable is null, so nothing may add to it later in the
        // teardown.
        mCompositeDisposable.dispose();
        mCompositeDisposable = null;
        mBind.unbind();
        mBind = null;
        if (mctManager != null) {
            mctManager.disconnectService();
            mctManager = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through finishSelf and is consumed, so the default back
        // handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN only, a touch outside the focused EditText closes the soft keyboard; the
        // touch is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText touched outside its window box, using strict comparisons.
     * Example: at (40,200) with size 300x60 the box is x 40–340 and y 200–260. A touch at
     * (100,230) returns false and the keyboard stays; a touch at (100,300) or exactly on an edge
     * returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int left = leftTop[0];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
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
     * The text form clears any icon and the icon form below clears the text. Both show the button
     * and replace the previous listener.
     */
    protected void setTopRightButton(String title, OnClickListener onClickListener) {
        this.onClickListenerTopRight = onClickListener;
        rightBtn.setText(title);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public interface OnClickListener {
        void onClick();
    }

    protected void setTopRightButton(int res, OnClickListener onClickListener) {
        this.onClickListenerTopRight = onClickListener;
        rightBtn.setText("");
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The left listener is called only after the return button's default finish, unless
     * clickReturnBeforeFinish returned true.
     */
    protected void setTopLeftButton(int res, OnClickListener onClickListener) {
        this.onClickListenerTopLeft = onClickListener;
        ibtnReturn.setText("");
        ibtnReturn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        ibtnReturn.setVisibility(View.VISIBLE);
    }

    protected void setTopLeftButton(String title, OnClickListener onClickListener) {
        this.onClickListenerTopLeft = onClickListener;
        ibtnReturn.setText(title);
        ibtnReturn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ibtnReturn.setVisibility(View.VISIBLE);
    }

    protected void setBackButton(int visibility) {
        ibtnReturn.setVisibility(visibility);
    }

    /**
     * Does nothing here; subclasses override it to show text, and the sendMessage methods and
     * BaseFragment send their notices through it.
     */
    public void showShortToast(String msg) {

    }


    /**
     * 发布消息
     *
     * @param smtMsg
     */
    protected void sendMessage(Object smtMsg) {
        // Offline, the network notice is shown and nothing is serialized or published; with a null
        // manager the call is silently dropped.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast("网络连接异常");
            return;
        }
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
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast("网络连接异常");
            return;
        }
        // A null message is dropped instead of being published.
        if (mctManager != null && message != null) {
            mctManager.publish(message);
        }
    }

    /**
     * 发布单独主题的消息
     *
     * @param topic   主题
     * @param message 消息体
     */
    protected void sendMessageWithTopic(String message, String topic) {
        // Takes the message first and the topic second, the opposite of the order in the doc
        // comment above.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast("网络连接异常");
            return;
        }
        if (mctManager != null && message != null) {
            mctManager.publishWithTopic(message, topic);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////

    public abstract void onConnectedServicComplete();

    /**
     * Default ignores the data. It is reached only after registerSmtServiceDataCallback, and it
     * cannot throw checked exceptions although the interface method may.
     */
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) {

    }

    public void onRefreshGlobalVariable(String key) {

    }

    @Override
    public void onMCTServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) throws Exception {
        onServiceDataCallback(api, ver, json, resultCode, resultMsg, data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // EventBus
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        // Delivered on the main thread, and only to classes annotated with BindEventBus; the
        // wrap's key is passed on to onRefreshGlobalVariable.
        onRefreshGlobalVariable(wrap.key);
    }
}
