/*
 * Serves a fixed array of fragments to a ViewPager by position, and reports zero pages when the
 * array is null.
 */
package com.evtenor.mct.adapter;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import me.yokeyword.fragmentation.SupportFragment;

public class ViewPagerSupperFragmentAdpater extends FragmentPagerAdapter {
    private FragmentManager fm;

    private SupportFragment [] fragments;

    @SuppressLint("WrongConstant")
    public ViewPagerSupperFragmentAdpater(FragmentManager fm,SupportFragment [] fragments) {
        super(fm);
        this.fragments=fragments;
        this.fm=fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the array directly, so position must be less than its length.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.length;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // An exception while restoring saved pager state is printed and swallowed, so the pager
        // carries on without the restored state instead of failing.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
