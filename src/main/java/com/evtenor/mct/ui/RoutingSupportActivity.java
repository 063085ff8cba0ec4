/*
 * Shows a single device-control screen, picked by the integer extra "FlagmentMark" from the
 * launching intent. init copies the optional Device, Position and TimeZone extras into one
 * argument Bundle. It then either reuses a matching fragment already held by the activity or
 * creates a new one, and loads it as the root of routingActContainer. A missing flag, a negative
 * flag or an unmatched flag closes the activity, so it never stays open without content.
 */
package com.evtenor.mct.ui;

import android.os.Bundle;

import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseSupportActivity;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.ui.device.BrightnessModuleFragment;
import com.evtenor.mct.ui.device.CCTRGB1Fragment;
import com.evtenor.mct.ui.device.CCTRGB2Fragment;
import com.evtenor.mct.ui.device.CCTRGBFragment;
import com.evtenor.mct.ui.device.Fra_AC_Remote;
import com.evtenor.mct.ui.device.FragmentCurtainMotor;
import com.evtenor.mct.ui.device.FragmentDimmerModule;
import com.evtenor.mct.ui.device.FragmentTempLamp;
import com.evtenor.mct.ui.device.GroundWarmingFragment;
import com.evtenor.mct.ui.device.NewTrendFragment;
import com.evtenor.mct.ui.device.TemperatureFragment;
import com.evtenor.mct.ui.device.ValvePushSwitchFragment;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RoutingSupportActivity extends BaseSupportActivity {

    /**
     * Callers put one of these values under "FlagmentMark". Each value selects one case in init's
     * switch, and the valid range is 0 to 11. Any value of 12 or more matches no case and leads to
     * finishSelf.
     */
    public static final int FLAG_TO_AIRCONDITIONING = 0;
    public static final int FLAG_TO_DIMMERMODULE = 1;
    public static final int FLAG_TO_CURTAINMOTOR = 2;
    public static final int FLAG_TO_TEMPLAMP = 3;
    public static final int FLAG_TO_BRIGHTNESS = 4;
    public static final int FLAG_TO_COLOR = 5;
    public static final int FLAG_TO_COLOR_RGB = 6;
    public static final int FLAG_TO_RGB = 7;
    public static final int FLAG_TO_VALVE_PUSH_SWITCH = 8;
    public static final int FLAG_TO_XIN_FENG = 9;
    public static final int FLAG_TO_DI_NUAN = 10;
    public static final int FLAG_TO_TEMPERATURE_CONTROLLER = 11;



    /**
     * The layout must contain routingActContainer, since init loads the chosen fragment into that
     * container.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_routing;
    }

    @Override
    public String setTitle() {
        return null;
    }

    /**
     * Nothing happens when the service connection completes. All setup is done in init from the
     * intent extras.
     */
    @Override
    public void onConnectedServicComplete() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // When the extra is absent, the default of -1 sends the activity into the early finish
        // below.
        int flag = getIntent().getIntExtra("FlagmentMark",-1);
        // May be null. Only the dimmer branch requires it, because it reads the device type for
        // logging.
        Device device = (Device) getIntent().getSerializableExtra("Device");
        if(flag<0)
        {
            // The return is needed so that no fragment is built or loaded after the activity has
            // been asked to finish.
            finishSelf();
            return;
        }

        Bundle bundle = new Bundle();
        if(device!=null)
        {
            bundle.putSerializable("Device",device);
            // Position is forwarded only when a Device is present and the value is non-negative.
            // For example, an absent extra gives -1, and then the bundle has no "Position" key at
            // all.
            int position = getIntent().getIntExtra("Position",-1);
            if(position>=0)
                bundle.putInt("Position",position);
        }
        // TimeZone is forwarded whether or not a Device was passed.
        String timeZone=getIntent().getStringExtra("TimeZone");
        if(timeZone!=null)
            bundle.putString("TimeZone",timeZone);

        SupportFragment supportFragment=null;
        switch (flag)
        {
            case FLAG_TO_AIRCONDITIONING:
                // Every case follows the same pattern. If an instance of the class is already in
                // this activity's fragment stack, it is reused and gets the new bundle as its
                // arguments; otherwise newInstance builds a fresh one from the same bundle.
                supportFragment = findFragment(Fra_AC_Remote.class);
                if(supportFragment==null) {
                    supportFragment = Fra_AC_Remote.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;

            case FLAG_TO_DIMMERMODULE:
                // device is dereferenced here without a null check, so flag 1 requires a Device
                // extra in the intent.
                showLog("device:"+device.getDevType());
                supportFragment = findFragment(FragmentDimmerModule.class);
                if(supportFragment==null) {
                    supportFragment = FragmentDimmerModule.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;

            case FLAG_TO_CURTAINMOTOR:
                supportFragment = findFragment(FragmentCurtainMotor.class);
                if(supportFragment==null) {
                    supportFragment = FragmentCurtainMotor.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;

            case FLAG_TO_TEMPLAMP:
                supportFragment = findFragment(FragmentTempLamp.class);
                if(supportFragment==null) {
                    supportFragment = FragmentTempLamp.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;

            case FLAG_TO_BRIGHTNESS:
                supportFragment = findFragment(BrightnessModuleFragment.class);
                if(supportFragment==null) {
                    supportFragment = BrightnessModuleFragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_COLOR:
                supportFragment = findFragment(CCTRGB1Fragment.class);
                // The "new_flag" value of 1 is added only for the CCTRGB1 and CCTRGB2 screens;
                // flag 6 does not add it. It is put before either path below, so both the reused
                // fragment and a new instance receive it.
                bundle.putInt("new_flag",1);
                if(supportFragment==null) {
                    supportFragment = CCTRGB1Fragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_COLOR_RGB:
                supportFragment = findFragment(CCTRGBFragment.class);
                if(supportFragment==null) {
                    supportFragment = CCTRGBFragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_RGB:
                supportFragment = findFragment(CCTRGB2Fragment.class);
                bundle.putInt("new_flag",1);
                if(supportFragment==null) {
                    supportFragment = CCTRGB2Fragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_VALVE_PUSH_SWITCH:
                supportFragment = findFragment(ValvePushSwitchFragment.class);
                if(supportFragment==null) {
                    supportFragment = ValvePushSwitchFragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_XIN_FENG:
                supportFragment = findFragment(NewTrendFragment.class);
                if(supportFragment==null) {
                    supportFragment = NewTrendFragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_DI_NUAN:
                supportFragment = findFragment(GroundWarmingFragment.class);
                if(supportFragment==null) {
                    supportFragment = GroundWarmingFragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
            case FLAG_TO_TEMPERATURE_CONTROLLER:
                supportFragment = findFragment(TemperatureFragment.class);
                if(supportFragment==null) {
                    supportFragment = TemperatureFragment.newInstance(bundle);
                }
                else
                    supportFragment.setArguments(bundle);
                break;
        }
        // supportFragment stays null only when the flag matched no case, because every case
        // assigns a non-null fragment.
        if(supportFragment != null) {
            loadRootFragment(R.id.routingActContainer,supportFragment);
            // The horizontal animator is set only after the root fragment is loaded, and it
            // replaces the no-animation default returned by onCreateFragmentAnimator.
            setFragmentAnimator(new DefaultHorizontalAnimator());
        }
        else
        {
            finishSelf();
        }
    }

    /**
     * Provides the activity's initial animator, which has no animation. init overrides it with
     * DefaultHorizontalAnimator once a root fragment has been loaded.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        log.info("RoutingSupportActivity onCreateFragmentAnimator");
        return new DefaultNoAnimator();
    }
}
