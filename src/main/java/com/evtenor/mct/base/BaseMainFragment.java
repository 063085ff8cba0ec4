/*
 * Root SupportFragment whose back press finishes the whole host activity, with the reverse
 * transition, when at most one back-stack entry remains.
 */
package com.evtenor.mct.base;

import androidx.fragment.app.FragmentManager;

import com.evtenor.mct.R;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMainFragment extends SupportFragment {
    private static final long WAIT_TIME = 2000L;
    private long TOUCH_TIME = 0;

    @Override
    public boolean onBackPressedSupport() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // For example, a count of 1 finishes the activity, while a count of 2 leaves back handling
        // to the superclass.
        if (count <= 1) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
            return true;
        }
        return super.onBackPressedSupport();
    }
}
