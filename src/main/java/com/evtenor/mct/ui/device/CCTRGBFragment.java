/*
 * Hosts the CCT+RGB device screen as two pages, one for CCT and one for RGB, in a pager that
 * cannot be swiped. A radio group and the pager keep each other in step. Tapping a tab selects a
 * page, and selecting a page checks the matching tab. Both pages receive this fragment's own
 * arguments, so they read the same "Device" entry and each connect to the service themselves.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evtenor.mct.R;
import com.evtenor.mct.adapter.ViewPagerSupperFragmentAdpater;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.utils.ViewUtils;
import com.evtenor.mct.view.NoSlidingViewPager;

/**
 * CCT+RGB 模块，分为 CCT 与 RGB 两页
 */
public class CCTRGBFragment extends BaseTaskSupportFragment {
    private Device mDevice;
    @BindView(R.id.rgDimmingTab)
    RadioGroup rgDimmingTab;
    @BindView(R.id.rbtnCCT)
    RadioButton rbtnCCT;
    @BindView(R.id.rbtnRGB)
    RadioButton rbtnRGB;
    @BindView(R.id.startfragsContainer)
    NoSlidingViewPager startfragsContainer;
    private ViewPagerSupperFragmentAdpater viewPagerFragmentAdpater; //-- viewpage 组件 --
    private BaseTaskSupportFragment [] fragments;
    public static synchronized BaseTaskSupportFragment newInstance(Bundle bundle) {
        CCTRGBFragment fragment = new CCTRGBFragment(); // bundle 携带参数
        fragment.setArguments(bundle);        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        mDevice = (Device) args.getSerializable("Device");
    }

    @Override
    public String setTitle() {
        Bundle args = getArguments();
        if (args != null) {
            mDevice = (Device) args.getSerializable("Device");
            if ( mDevice == null){
                pop();
            }
        }
        // The title falls back to "CCT+RGB模块" when there is no device or it has no name.
        if ( mDevice != null && mDevice.getDevName() != null ){
            return mDevice.getDevName();
        }else{
            return "CCT+RGB模块";
        }
    }

    @Override
    protected void init() {
        // Without a device no pages are built: they would read the same missing "Device" entry.
        if (mDevice == null) return;
        showLog("DevStatus:"+mDevice.getDevStatus());
        rgDimmingTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // Ignores check changes not caused by a press. The page listener checks tabs in
                // code through lastRadioChecked, and this guard keeps that from driving the pager
                // again.
                if(radioButton != null && !radioButton.isPressed()){
                    return;
                }
                int id = group.getCheckedRadioButtonId();
                if(id == R.id.rbtnCCT){
                    startfragsContainer.setCurrentItem(0,false);
                }else if(id == R.id.rbtnRGB){
                    startfragsContainer.setCurrentItem(1,false);
                }
            }
        });
        fragments = new BaseTaskSupportFragment[2];
        fragments[0] = CCTRGB1Fragment.newInstance(getArguments());
        fragments[1] = CCTRGB2Fragment.newInstance(getArguments());
        viewPagerFragmentAdpater = new ViewPagerSupperFragmentAdpater(getChildFragmentManager(),fragments);
        // A limit of 2 keeps both child pages created, so the RGB page can keep receiving service
        // data while the CCT page is shown.
        startfragsContainer.setOffscreenPageLimit(2);
        startfragsContainer.setAdapter(viewPagerFragmentAdpater);
        // Scrolling is turned off here and again after the first item is chosen. Pages therefore
        // change only through the tabs.
        startfragsContainer.setScrollable(false);
        startfragsContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lastRadioChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        startfragsContainer.setCurrentItem(0,false);
        startfragsContainer.setScrollable(false);
        ViewUtils.setRadioButton(rgDimmingTab);
        needConnectServcie();
    }

    private BaseTaskSupportFragment createFragment(int pos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Device", mDevice);
        switch (pos) {
            case 0:
                CCTRGB1Fragment cctFragment = findFragment(CCTRGB1Fragment.class);
                if (null != cctFragment) {
                    cctFragment.setArguments(bundle);
                    return cctFragment;
                }
                return CCTRGB1Fragment.newInstance(bundle);
            case 1:
                CCTRGB2Fragment rgbFragment = findFragment(CCTRGB2Fragment.class);
                if (null != rgbFragment) {
                    rgbFragment.setArguments(bundle);
                    return rgbFragment;
                }
                return CCTRGB2Fragment.newInstance(bundle);

        }
        return null;

    }

    /**
     * Checks the tab for the selected page. Positions other than 0 and 1 are ignored.
     */
    private void lastRadioChecked(int position) {
        switch (position) {
            case 0:
                ((RadioButton) rgDimmingTab.findViewById(R.id.rbtnCCT)).setChecked(true);
                break;
            case 1:
                ((RadioButton) rgDimmingTab.findViewById(R.id.rbtnRGB)).setChecked(true);
                break;

        }

    }

    @Override
    public void onConnectedServiceComplete() {
        registerSmtServiceDataCallback();
    }

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String data) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, data);
        if ("updateDevice".equals(api)) { // update
        } else if ("unboundDevice".equals(api)) { // unbound
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_cct_rgb;
    }
}
