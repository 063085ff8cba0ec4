/*
 * Supplies a common base screen that wraps each subclass layout in a shared title bar and adds
 * helpers for slide-animated navigation, a loading dialog and an MCTManager service link. onCreate
 * builds the frame, inflates the subclass layout into it, binds views, registers for EventBus when
 * the class has BindEventBus, and only then calls init. A subclass calls needConnectServcie, waits
 * for onConnectedServicComplete, then may call registerSmtServiceDataCallback so service data
 * reaches onServiceDataCallback. onDestroy undoes these steps: EventBus, the dialog, the data
 * callback, the app's activity list, view binding and the service link.
 */
package com.evtenor.mct.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.dlg.LoadingDialog;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.ViewUtil;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public abstract class BaseSupportActivity extends SupportActivity implements MCTManager.OnMCTServiceDataCallback {

    /**
     * Argument-free callback used by the title bar buttons, so a subclass does not get the clicked
     * View.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * True only between onResume and onPause.
     */
    protected boolean isAtyShow = false;
    protected final String TAG = getClass().getSimpleName();
    protected final Logger log = LoggerFactory.getLogger(getClass());
    private Unbinder mBind;
    /**
     * Hidden until one of the setTopRightButton overloads makes it visible.
     */
    protected TextView rightBtn;//顶部右侧按钮
    private TextView tvReturn;
    protected View titleLayout;
    protected TextView mTitleView;
    private FrameLayout viewContent;
    private BitmapDrawable bmpDrawImg_bd = null;
    protected Context context;
    protected LoadingDialog loadingDialog = null;
    private volatile int loadingShown;
    private View rootView;
    private OnClickListener onClickListenerTopLeft;
    private OnClickListener onClickListenerTopRight;
    /**
     * Created with the default constructor during activity construction, so it is tied to that
     * thread's looper and runs showLoadingDialog's delayed messages on the UI thread: what 1
     * replaces the dialog text with the message's String obj, and what 2 hides the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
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

    public void showLog(String message){
            Log.e(TAG,message);
    }

    public boolean setStatusBar() {
        return true;
    }

    /**
     * Walks the tree depth-first; each TextView gets a 200 ms alpha animation from 0.5 through 0.8
     * to 1 that starts on every ACTION_DOWN. The listener returns false, so normal click handling
     * still happens, but it takes the place of any touch listener the TextView already had.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void clickAnimation(final ViewGroup viewGroup) {
        final int size = viewGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            final View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                final ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 0.5f, 0.8f, 1);
                animator.setDuration(200);
                textView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下去的时候开启属性动画，每次都可以点击
                        animator.start();
                    }
                    return false;
                });
            } else if (view instanceof ViewGroup) {//不是textview的话，去遍历子view的孩子
                clickAnimation((ViewGroup) view);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        ((BaseApplication) getApplication()).addActivity(this);
        // Sets the shared frame first; the subclass layout is added into view_content further
        // down, so setContentView must not be called again by subclasses.
        setContentView(R.layout.activity_top_bar_base);
        this.rootView = findViewById(R.id.rootView);
        this.titleLayout = findViewById(R.id.titleLayout);
        this.titleLayout.setBackgroundColor(this.getResources().getColor(R.color.main_theme_color));
        this.viewContent = findViewById(R.id.view_content);
        this.mTitleView = findViewById(R.id.tv_title);
        this.rightBtn = findViewById(R.id.rightBtn);
        this.tvReturn = findViewById(R.id.ibtnReturn);
        // A subclass can veto the close by returning true from clickReturnBeforeFinish; otherwise
        // the activity finishes with a left-slide animation and only then runs the left listener.
        this.tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickReturnBeforeFinish(v)) {
                    return;
                }
                BaseSupportActivity.this.finish();
                ((Activity) BaseSupportActivity.this.context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
                if (BaseSupportActivity.this.onClickListenerTopLeft != null) {
                    BaseSupportActivity.this.onClickListenerTopLeft.onClick();
                }
            }
        });
        this.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseSupportActivity.this.onClickListenerTopRight != null) {
                    BaseSupportActivity.this.onClickListenerTopRight.onClick();
                }
            }
        });
        // An empty or null title leaves the bar hidden, as the layout defines it.
        String title = setTitle();
        if (!TextUtils.isEmpty(title)) {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.mTitleView.setText(title);
        }
        // Binding must come after this inflate so the subclass's annotated views exist; init runs
        // last so subclasses see fully bound views and an active EventBus registration.
        LayoutInflater.from(this).inflate(getContentView(), this.viewContent);
        this.mBind = ButterKnife.bind(this);

        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        init(savedInstanceState);
    }

    public boolean setImmerse() {
        return false;
    }

    /**
     * Only from API 19 (KITKAT) on: sets the top padding to the status bar height and sets the
     * other three sides to 0, dropping any padding they had.
     */
    protected void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {     // 大于4.4
            int statusBarHeight = ViewUtil.getStatusBarHeight(this.getBaseContext());
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public boolean setBartransparent() {
        return false;
    }

    public abstract String setTitle();

    /**
     * Return true to keep the activity open when the return button is pressed.
     */
    protected boolean clickReturnBeforeFinish(View view) {
        return false;
    }

    /**
     * Layout resource of the subclass, inflated into the frame's content area.
     */
    protected abstract int getContentView();

    protected boolean beforeSetContentView() {
        return false;
    }

    /**
     * Inflates without a parent, so the root's layout params from XML are not applied until the
     * caller adds it somewhere.
     */
    protected View loadView(@LayoutRes int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    /**
     * The current top fragment must be a BaseTaskSupportFragment or the cast throws
     * ClassCastException; the new fragment is started from it with mode 2.
     */
    protected void startTaskFragment(BaseTaskSupportFragment supportFragment) {
        ((BaseTaskSupportFragment) getTopFragment()).start(supportFragment, 2);
    }

    /**
     * Forward navigation slides in from the right; the finish helpers use the opposite pair of
     * animations.
     */
    protected void launcher(Class cls) {
        Intent intent = new Intent(this.context, cls);
        this.startActivity(intent);
        ((Activity) this.context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    protected void launcher(Intent intent) {
        this.startActivity(intent);
        ((Activity) this.context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    protected void launcherForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
        ((Activity) this.context).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    protected void finishSelfWithAnim() {
        this.finish();
        ((Activity) this.context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    protected void finishSelf() {
        this.finish();
        ((Activity) this.context).overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }


    /**
     * Called at the end of onCreate, after views are bound.
     */
    public abstract void init(Bundle savedInstanceState);

    @Override
    public void finish() {
        super.finish();
    }

    protected boolean isLoadingShowing() {
        return this.loadingDialog != null && this.loadingDialog.isShowing();
    }

    protected void loadOutTime() {
        hideLoadingDialog();
    }

    /**
     * Creates the dialog once and reuses it afterwards; it cannot be dismissed by back or by
     * tapping outside.
     */
    protected void initLoadDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
            this.loadingDialog.setCancelable(false).setCanceledOnTouchOutside(false);
            Window dialogWindow = this.loadingDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Does nothing while the dialog is already showing, so repeated calls start no extra timers.
     * Each call that shows it starts an IO-thread task: after 6000 ms the text becomes errorMsg,
     * and after another 1000 ms the dialog is hidden through the handler, unless a later call has
     * shown it again. Example: shown at t=0 and still open at t=6 s, the text switches, and at
     * t=7 s it closes.
     */
    protected void showLoadingDialog(String msg, String errorMsg) {
        if (this.loadingDialog == null) {
            initLoadDialog();
        }
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.setMsg(msg);
            this.loadingDialog.show();
            final int shown = ++loadingShown;
            SchedulersHelper.runInIoThread(() -> {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                message.obj = errorMsg;
                if (shown == loadingShown) handler.sendMessage(message);

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (shown == loadingShown) handler.sendEmptyMessage(2);
            });
        }
    }

    /**
     * Leaves the dialog open just long enough to show the final text, passing 1200 to
     * dismissDelay.
     */
    protected void hideLoadingDialogWithMsg(String msg) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.setMsg(msg);
            this.loadingDialog.dismissDelay(1200);
        }
    }

    /**
     * Clears the text after dismissing so the next show does not briefly display the old message.
     */
    protected void hideLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog.setMsg("");
        }
    }

    /**
     * Teardown mirrors onCreate. The service data callback is cleared before disconnecting so no
     * data is sent to this activity while it is being torn down, and the references are nulled so
     * later calls to the send helpers skip publishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d(getClass().getCanonicalName()+"--->>>  onDestroy");
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        // Nulled only when it was showing, so a hidden dialog instance stays referenced.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        Timber.d(getClass().getCanonicalName()+"--->>>  onDestroy");
        if (this.mctManager != null) {
            this.mctManager.setOnMCTServiceDataCallback(null);
        }
        ((BaseApplication) getApplication()).removeActivity(this);

        // onDestroy 中一定要调用 unbind() 为了防止内存泄漏
        mBind.unbind();
        mBind=null;
        if (mctManager != null) {
            mctManager.disconnectService();
            mctManager = null;
        }
    }

    protected void showShortToast(String msg) {
        if (msg != null) {
            BaseApplication application = (BaseApplication) getApplication();
            android.widget.Toast.makeText(application, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press can hide the keyboard. The event is then handed to the normal dispatch, so
        // the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates; edges count as outside. Example: an EditText at (40,200)
     * sized 300x60 spans x 40–340 and y 200–260, so a touch at (100,300) gives true.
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
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    protected String string(@StringRes int resId) {
        return getString(resId);
    }

    /**
     * Text and icon overloads both replace the previous listener; there is no way to hide the
     * button again here.
     */
    protected void setTopRightButton(String text, OnClickListener onClickListenerTopRight) {
        this.onClickListenerTopRight = onClickListenerTopRight;
        this.rightBtn.setText(text);
        this.rightBtn.setVisibility(View.VISIBLE);
    }

    protected void setTopRightButton(int imgId, OnClickListener onClickListenerTopRight) {
        this.onClickListenerTopRight = onClickListenerTopRight;
        this.rightBtn.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        this.rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Removes any icon so only the text shows.
     */
    protected void setTopLeftButton(String text) {
        this.tvReturn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.tvReturn.setText(text);
        this.tvReturn.setVisibility(View.VISIBLE);
    }

    protected void setTopLeftButton(int imgId) {
        this.tvReturn.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        this.tvReturn.setVisibility(View.VISIBLE);
    }


    protected void setBackButton(int visible) {
//        visible 如果隐藏 Button---View.GONE  显示 Button---View.Visible
        this.tvReturn.setVisibility(visible);
    }

    /**
     * Shows the icon and stores the listener the return button runs after finishing the activity.
     */
    protected void setTopLeftButton(int imgId, OnClickListener onClickListenerTopLeft) {
        this.onClickListenerTopLeft = onClickListenerTopLeft;
        this.tvReturn.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        this.tvReturn.setVisibility(View.VISIBLE);
    }

    /**
     * Called once the MCTManager connection is up, after isConnectedService is set.
     */
    public abstract void onConnectedServicComplete();

    protected MCTManager mctManager;

    protected boolean isConnectedService = false;


    /**
     * Creates and connects only once per activity, named by this class's canonical name. A failed
     * connection is only logged and leaves isConnectedService false.
     */
    protected void needConnectServcie() {
        if (this.mctManager == null) {
            this.mctManager = (new MCTManager(this.context, this.getClass().getCanonicalName()));
            this.mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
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
            this.mctManager.connectService();

        }
    }

    /**
     * Has no effect unless needConnectServcie has already created the manager.
     */
    protected void registerSmtServiceDataCallback() {
        if (this.mctManager != null) {
            this.mctManager.setOnMCTServiceDataCallback(this);
        }
    }

    protected void removeSmtServiceDataCallback() {
        if (this.mctManager != null) {
            this.mctManager.setOnMCTServiceDataCallback(null);
        }
    }

    /**
     * Forwards service data to the overridable onServiceDataCallback, which does nothing by
     * default.
     */
    @Override
    public void onMCTServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) throws Exception {
        this.onServiceDataCallback(api, ver, json, resultCode, resultMsg, data);
    }

    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) {

    }

    /**
     * Delivered on the main thread, and only to classes marked BindEventBus, since only those are
     * registered; only the message key is passed on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        this.onRefreshGlobalVariable(messageWrap.key);
    }

    public void onRefreshGlobalVariable(String key) {

    }

    /**
     * Checks the network first, then sends obj serialized by Gson to JSON; sends nothing before
     * needConnectServcie or after onDestroy.
     */
    protected void sendMessage(Object obj) {
        if (!NetworkUtil.isNetConnected(this.context)) {
            this.showShortToast("网络连接异常");
            return;
        }
        if (this.mctManager != null) {
            Gson gson = new Gson();
            String data = gson.toJson(obj);
            this.mctManager.publish(data);
        }
    }

    /**
     * Skips null data; the object overload has no such check.
     */
    protected void sendMessage(String data) {
        if (!NetworkUtil.isNetConnected(this.context)) {
            this.showShortToast("网络连接异常");
            return;
        }
        if (this.mctManager != null && data != null) {
            this.mctManager.publish(data);
        }
    }

    /**
     * A null topic skips the send, but data is passed on even when null.
     */
    protected void sendMessageWithTopic(String topic, String data) {
        if (!NetworkUtil.isNetConnected(this.context)) {
            this.showShortToast("网络连接异常");
            return;
        }
        if (this.mctManager != null && topic != null) {
            this.mctManager.publishWithTopic(topic, data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.isAtyShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isAtyShow = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
