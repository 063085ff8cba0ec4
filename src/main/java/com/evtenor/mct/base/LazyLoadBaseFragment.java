/*
 * Turns the ways a fragment can appear or vanish into one tracked state and three hooks. Those
 * ways are setUserVisibleHint from pagers, show and hide through onHiddenChanged, and resume and
 * pause. onFragmentFirstVisible fires once, onFragmentResume fires on each gain, and
 * onFragmentPause fires on each loss. dispatchUserVisibleHint alone changes the state. It ignores
 * repeats, stays hidden under an invisible LazyLoadBaseFragment parent, and forwards changes to
 * eligible children. A loading dialog appears only while the inherited mctManager reports its MQTT
 * link as connected.
 */
package com.evtenor.mct.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.dlg.LoadingDialog;

import java.util.List;

/**
 * 类功能说明：
 * <p>
 * Fragment懒加载设计
 * <p>
 * fragment 从onCreateView到  onFragmentPause
 */

public abstract class LazyLoadBaseFragment extends BaseFragment {
    private String TAG = "LazyLoadBase";
    /**
     * True until the first visible dispatch; onDestroyView sets it back.
     */
    private boolean mIsFirstVisible = true;
    /**
     * Set in onActivityCreated; until then setUserVisibleHint changes are ignored.
     */
    private boolean isViewCreated = false;
    /**
     * The last visibility dispatched; only dispatchUserVisibleHint writes it.
     */
    private boolean currentVisibleState = false;
    /**
     * Created lazily on the main looper by getHandler.
     */
    private Handler mHandler; //处理子Fragment可见性的分发


    protected LoadingDialog loadingDialog = null;
    private volatile int loadingShown;

    protected void initLoadDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false).setCanceledOnTouchOutside(false);
        }
    }

    protected void loadOutTime() {
    }

    protected void showLoadingDialog(final String msg, final String longMsg) {
        // Shows only when mctManager exists and isConnectMqtt is true; otherwise it does nothing.
        // The timer changes the text to longMsg at about 9 s and hides the dialog at about 10 s,
        // unless a later showing has started a timer of its own.
        if (mctManager != null && mctManager.isConnectMqtt()) {
            initLoadDialog();
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setMsg(msg);
                loadingDialog.show();
                final int shown = ++loadingShown;
                SchedulersHelper.runInIoThread(() -> {

                    try {
                        Thread.sleep(9l * 1000);
                    } catch (InterruptedException e) {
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
    }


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

                case 2: {
                    hideLoadingDialog();
                }
                break;

            }
        }
    };


    protected void hideLoadingDialogWithMsg(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMsg(msg);
            loadingDialog.dismissDelay((int) (1.2f * 1000));
        }
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The text is cleared before dismissing; the instance is kept.
            loadingDialog.setMsg("");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are handled later by onActivityCreated.
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser && !currentVisibleState) {
            dispatchUserVisibleHint(true);
        } else if (!isVisibleToUser && currentVisibleState) {
            dispatchUserVisibleHint(false);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // getUserVisibleHint is true by default outside pagers, so a plain shown fragment becomes
        // visible here.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first visibility so onActivityCreated or setUserVisibleHint drive
        // that. Afterwards it restores visibility on return from the background.
        if (!mIsFirstVisible) {
            if (!isHidden() && !currentVisibleState && getUserVisibleHint()) {
                dispatchUserVisibleHint(true);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is currently visible with a true hint is marked hidden; the dialog
        // is hidden on every pause.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }

        hideLoadingDialog();
    }


    /**
     * 统一处理显示和隐藏时的逻辑
     *
     * @param isVisible
     */
    private void dispatchUserVisibleHint(boolean isVisible) {
        //当父Fragment可见性为false时，子Fragment统一都为false，不去做多余的调度分发; 如果可见性为true时则需要考虑当前子Fragment是否已调用setUserVisibleHint方法
        if (isVisible && isParentInvisible()) {
            return;
        }
        //这里限制，完成第一次可见之前，getUserVisibleHint()会被默认调用并且传入false，不进行任何处理
        if (currentVisibleState == isVisible) {
            return;
        }
        // Example: on the first show, state false and isVisible true set the state to true.
        // onFragmentFirstVisible and onFragmentResume(true) run, then onFragmentResume(), and the
        // children are queued. A second true call stops at the equality check. The state is set
        // before the isAdded check, so an unadded fragment is marked visible without hooks.
        currentVisibleState = isVisible;
        if (isVisible) {
            //子Fragment未添加就直接返回
            if (!isAdded()) {
                return;
            }
            if (mIsFirstVisible) {
                onFragmentFirstVisible();
                onFragmentResume(true);
                mIsFirstVisible = false;
            } else {
                onFragmentResume(false);
            }
            onFragmentResume();
            // Children are notified later on the main looper, after this call returns. When
            // hiding, children are notified first and at once, then this fragment's
            // onFragmentPause runs.
            enqueueDispatchVisible();
        } else {
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
    }

    private void enqueueDispatchVisible() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchChildVisibleState(true);
            }
        });
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }


//====================================================父Fragment======================================================================

    private boolean isParentInvisible() {
        // A parent that is not a LazyLoadBaseFragment, or no parent, counts as visible.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyLoadBaseFragment) {
            LazyLoadBaseFragment lazyLoadBaseFragment = (LazyLoadBaseFragment) parentFragment;
            return !lazyLoadBaseFragment.isSupportVisible();
        }
        return false;
    }

    private boolean isSupportVisible() {
        return currentVisibleState;
    }


    //当父Fragment发生可见性变化时，相应的子Fragment也需要处理可见性变化的分发
    private void dispatchChildVisibleState(boolean visible) {
        if (!isAdded()) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment child : fragments) {
                // Only added, unhidden LazyLoadBaseFragment children with a true hint are updated,
                // and each one applies its own checks.
                if (child instanceof LazyLoadBaseFragment && child.isAdded() && !child.isHidden() && child.getUserVisibleHint()) {
                    ((LazyLoadBaseFragment) child).dispatchUserVisibleHint(visible);
                }
            }
        }
    }


//====================================================生命周期======================================================================

    /**
     * 是否已经第一次可见过
     */
    public boolean hasFirstVisible() {
        return !mIsFirstVisible;
    }


    public void onFragmentFirstVisible() {
        Log.d(TAG, getClass().getCanonicalName() + "  ---->>>  onFragmentFirstVisible");
    }


    public void onFragmentResume(boolean firstResume) {
        Log.d(TAG, getClass().getCanonicalName() + "  ---->>>  onFragmentResume  firstResume：" + firstResume);
    }


    /**
     * Runs on every gain, after onFragmentResume(boolean).
     */
    public void onFragmentResume() {

    }


    public void onFragmentPause() {
        Log.d(TAG, getClass().getCanonicalName() + "  ---->>>  onFragmentPause");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resetting both flags sends a recreated view through the first-visible path again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        isViewCreated = false;
        mIsFirstVisible = true;
    }

}
