/* Stand-in for the Fragmentation library (me.yokeyword.fragmentation): only the members this app calls. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment that starts its siblings on top of itself (added to the same container, itself
 * hidden, the step put on the back stack under the class name) and pops back. It reports when it
 * becomes visible to the user: resumed, not hidden, its pager page selected and its parent visible.
 */
public class SupportFragment extends Fragment {
    private static final int STANDARD = 0;
    private static final int SINGLETOP = 1;
    private static final int SINGLETASK = 2;

    private boolean mSupportVisible;

    /** Return true when the fragment has handled back itself. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Called on a fragment that start() brought back to the top, with the new fragment's arguments. */
    public void onNewBundle(Bundle args) {
    }

    /** Called each time the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    public void start(SupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * launchMode 1 (single top) reuses the top fragment when it has the same class; 2 (single task)
     * pops back to an instance of the class already on the stack. A reused fragment gets the new
     * arguments through onNewBundle instead of a new instance being added.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager fm = requireFragmentManager();
        String tag = toFragment.getClass().getName();
        if (launchMode == SINGLETOP || launchMode == SINGLETASK) {
            Fragment existing = launchMode == SINGLETOP ? topOf(fm) : fm.findFragmentByTag(tag);
            if (existing != null && existing.getClass() == toFragment.getClass()) {
                if (existing != topOf(fm)) {
                    fm.popBackStackImmediate(tag, 0);
                }
                Bundle args = toFragment.getArguments();
                ((SupportFragment) existing).onNewBundle(args != null ? args : new Bundle());
                return;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        FragmentActivity activity = getActivity();
        if (activity instanceof SupportActivity) {
            FragmentAnimator a = ((SupportActivity) activity).getFragmentAnimator();
            if (a != null) {
                ft.setCustomAnimations(a.getEnter(), a.getExit(), a.getPopEnter(), a.getPopExit());
            }
        }
        ft.add(getId(), toFragment, tag).hide(this).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Goes back one step in the stack this fragment belongs to. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    /** The manager this fragment was added to (androidx.fragment 1.2's name for it). */
    public FragmentManager getParentFragmentManager() {
        return requireFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateSupportVisible();
        }
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateSupportVisible();
            }
        }
    }

    /** Offers back to the visible child first, then to this fragment. */
    boolean dispatchBackPressed() {
        SupportFragment child = isAdded() ? activeOf(getChildFragmentManager()) : null;
        return (child != null && child.dispatchBackPressed()) || onBackPressedSupport();
    }

    static SupportFragment topOf(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /** The topmost fragment the user can see: added, not hidden, and its pager page selected. */
    static SupportFragment activeOf(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null) {
            return null;
        }
        Fragment f = fm.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(f) ? fragmentClass.cast(f) : null;
    }
}
