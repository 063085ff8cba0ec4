/*
 * Drives an air-conditioner remote screen from a 24-character hex state string. updateUI reads
 * power, wind, mode and temperature out of that string. Every control edits its own slice of the
 * same string and sends the whole string back through sendCmd. mDeviceState and mStringBuilder are
 * shared by all edits, and only updateUI sets them, so power, mode, wind and temperature changes
 * do nothing until a valid state has arrived. Characters 2–4 carry a command code that each sender
 * writes before its own field: 01 power, 02 temperature, 03 wind, 04 mode. The power flag enables
 * or dims the seek bar and the mode and wind buttons.
 */
package com.evtenor.mct.ui.device;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.utils.ScreenSizeUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 空调遥控：开关、模式、风速、温度
 */
public class TemperatureFragment extends BaseDeviceFragment implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mSbTemperature;
    private TextView mTvTemperature;
    private TextView mInTemperature, mTvMode, mTvWindy;
    private ImageButton mIvOpenState;
    /**
     * mDeviceState is the last received or last sent 24-character state; mMode and mWindy hold its
     * two-character codes at positions 18–20 and 16–18.
     */
    private String mDeviceState, mMode, mWindy;
    /**
     * Mirrors characters 4–6 of the state, where "01" means on. The power button flips it locally
     * before sending, and mode, wind and temperature sends are skipped while it is false.
     */
    private boolean mIsOpen;
    /**
     * Working copy of mDeviceState that each sender edits in place with replace(). It is created
     * only in updateUI, so every sender checks mDeviceState first and never reaches the builder
     * while it is null.
     */
    private StringBuilder mStringBuilder;

    public static synchronized BaseTaskSupportFragment newInstance(Bundle bundle) {
        TemperatureFragment fragment = new TemperatureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        mSbTemperature = findViewById(R.id.sbTemperature);
        mTvTemperature = findViewById(R.id.tvACTemperature);
        mInTemperature = findViewById(R.id.in_temperature);
        mTvMode = findViewById(R.id.mode);
        mIvOpenState = findViewById(R.id.open);
        mTvWindy = findViewById(R.id.windy);
        // Progress maps to temperature as progress + 16, so a max of 14 gives 16–30 and a max of
        // 16 gives 16–32, though onStopTrackingTouch only sends 16–30. mDevice must already be set
        // here; otherwise checkIncludeAutoMode returns false and the max is 16.
        mSbTemperature.setMax(checkIncludeAutoMode() ? 14 : 16);
    }

    @Override
    public void initListener() {
        mTvMode.setOnClickListener(v -> showModeDialog());
        mTvWindy.setOnClickListener(v -> showWindyDialog());
        // Flips the flag before sending so turnOnOff writes the new power value; turnOnOff itself
        // is not gated by mIsOpen. Before a valid state has arrived nothing is flipped or sent.
        mIvOpenState.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mDeviceState)) return;
            mIsOpen = !mIsOpen;
            mIvOpenState.setImageResource(mIsOpen ? R.drawable.power_click_bg_open : R.drawable.power_click_bg_close);
            turnOnOff(mIsOpen);
        });
        mSbTemperature.setOnSeekBarChangeListener(this);
    }

    @Override
    public void updateUI(String deviceState) {
        // A state that is empty or not exactly 24 characters is ignored, leaving the previous
        // state and views unchanged.
        if (!TextUtils.isEmpty(deviceState) && deviceState.length() == 24) {
            mDeviceState = deviceState;
            mStringBuilder = new StringBuilder(mDeviceState);
            mIsOpen = deviceState.startsWith("01", 4);
            mIvOpenState.setImageResource(mIsOpen ? R.mipmap.open : R.mipmap.close);
            mMode = deviceState.substring(18, 20);
            mWindy = deviceState.substring(16, 18);
            // Characters 12–16 hold the temperature times 100 in hex; for example "0a28" is 2600,
            // giving 26, and integer division drops any fraction.
            int temp = Integer.parseInt(deviceState.substring(12, 16), 16) / 100;
            mTvTemperature.setText(String.valueOf(temp));
            mIvOpenState.setImageResource(mIsOpen ? R.drawable.power_click_bg_open : R.drawable.power_click_bg_close);
            // Temperatures below 16 clamp to progress 0. If setProgress changes the value,
            // onProgressChanged rewrites the label as progress + 16, so 26 becomes progress 10 and
            // still shows 26.
            mSbTemperature.setProgress(Math.max(0, temp - 16));
            mTvWindy.setText(getWindyName(mWindy));
            mTvMode.setText(getModeName(mMode));
            // Re-applies the enabled state after every parsed update so the controls match the
            // reported power flag.
            setClickable(mIsOpen);
        }
    }

    /**
     * Unknown or empty codes give an empty label rather than a default.
     */
    private String getModeName(String code) {
        if (TextUtils.isEmpty(code)) return "";
        else if (code.equals("00")) return "自动";
        else if (code.equals("01")) return "送风";
        else if (code.equals("02")) return "除湿";
        else if (code.equals("03")) return "制冷";
        else if (code.equals("04")) return "制热";
        else return "";
    }

    /**
     * Reverse of getModeName; any unrecognised name falls back to "00".
     */
    private String getModeCode(String modeName) {
        if (TextUtils.isEmpty(modeName)) return "00";
        else if (modeName.equals("自动")) return "00";
        else if (modeName.equals("送风")) return "01";
        else if (modeName.equals("除湿")) return "02";
        else if (modeName.equals("制冷")) return "03";
        else if (modeName.equals("制热")) return "04";
        else return "00";
    }

    private String getWindyName(String code) {
        if (TextUtils.isEmpty(code)) return "";
        else if (code.equals("00")) return "自动风速";
        else if (code.equals("01")) return "低速风";
        else if (code.equals("02")) return "中速风";
        else if (code.equals("03")) return "高速风";
        else return "";
    }

    /**
     * Reverse of getWindyName; unrecognised names fall back to "00".
     */
    private String getWindyCode(String windyName) {
        if (TextUtils.isEmpty(windyName)) return "00";
        else if (windyName.equals("自动风速")) return "00";
        else if (windyName.equals("低速风")) return "01";
        else if (windyName.equals("中速风")) return "02";
        else if (windyName.equals("高速风")) return "03";
        else return "00";
    }

    /**
     * Only devices whose icon type is "b0" get the automatic mode and wind choices and the 14-step
     * seek bar.
     */
    private boolean checkIncludeAutoMode() {
        if (mDevice == null) return false;
        return "b0".equals(this.mDevice.getDevIconType());
    }

    /**
     * The off state both dims and disables the controls, so their click listeners do not fire
     * while the unit is off.
     */
    private void setClickable(boolean isOpen) {
        mSbTemperature.setClickable(isOpen);
        mSbTemperature.setSelected(isOpen);
        mSbTemperature.setFocusable(isOpen);
        mSbTemperature.setAlpha(isOpen ? 1.0f : 0.5F);
        mTvMode.setAlpha(isOpen ? 1.0f : 0.5F);
        mTvWindy.setAlpha(isOpen ? 1.0f : 0.5F);
        mSbTemperature.setEnabled(isOpen);
        mTvMode.setEnabled(isOpen);
        mTvWindy.setEnabled(isOpen);
    }

    private void showModeDialog() {
        ConfigDialog dialogParamsFun = params -> {
            params.width = ScreenSizeUtils.getInstance(context).getScreenWidth() >> 1; //宽度设置为全屏的1/2
        };

        ConfigTitle titleParamsFun = params -> {
            params.gravity = Gravity.CENTER; //标题居中
            params.isShowBottomDivider = true; //显示底部分割线
            params.backgroundColor = Color.parseColor("#F78E1E"); //背景色
        };

        ConfigItems itemsParamsFun = params -> {
            params.textColor = getResources().getColor(R.color.main_theme_color); //文字颜色
            params.dividerHeight = 1;
        };

        // The list order differs from the code order, so getModeCode turns the tapped item back
        // into a code by its name, not by its index.
        List<String> items = null;
        if (checkIncludeAutoMode()) {
            items = Arrays.asList("自动", "制冷", "制热", "除湿", "送风");
        } else {
            items = Arrays.asList("制冷", "制热", "除湿", "送风");
        }

        final List<String> finalItems = items;
        new CircleDialog.Builder()
                .setTitle("请选择模式")
                .setItems(finalItems, (view, position) -> {
                    // Ignores a position outside the list, so only a listed name ever reaches
                    // getModeCode.
                    if (finalItems.size() > position) {
                        mMode = getModeCode(finalItems.get(position));
                        switchMode(mMode);
                    }
                    return true;
                })
                .configTitle(titleParamsFun)
                .configItems(itemsParamsFun)
                .setCanceledOnTouchOutside(true)
                .configDialog(dialogParamsFun)
                .setGravity(Gravity.CENTER) //居中显示
                .create()
                .show(getParentFragmentManager(), "");
    }

    private void showWindyDialog() {
        ConfigDialog dialogParamsFun = params -> {
            params.width = ScreenSizeUtils.getInstance(context).getScreenWidth() >> 1; //宽度设置为全屏的1/2
        };

        ConfigTitle titleParamsFun = params -> {
            params.gravity = Gravity.CENTER; //标题居中
            params.isShowBottomDivider = true; //显示底部分割线
            params.backgroundColor = Color.parseColor("#F78E1E"); //背景色
        };

        ConfigItems itemsParamsFun = params -> {
            params.textColor = getResources().getColor(R.color.main_theme_color); //文字颜色
            params.dividerHeight = 1;
        };

        List<String> items = null;
        if (checkIncludeAutoMode()) {
            items = Arrays.asList("自动风速", "低速风", "中速风", "高速风");
        } else {
            items = Arrays.asList("低速风", "中速风", "高速风");
        }

        final List<String> finalItems = items;
        new CircleDialog.Builder()
                .setTitle("请选择风速")
                .setItems(finalItems, (view, position) -> {
                    if (finalItems.size() > position) {
                        mWindy = getWindyCode(finalItems.get(position));
                        switchWindy(mWindy);
                    }
                    return true;
                })
                .configTitle(titleParamsFun)
                .configItems(itemsParamsFun)
                .setCanceledOnTouchOutside(true)
                .configDialog(dialogParamsFun)
                .setGravity(Gravity.CENTER) //居中显示
                .create()
                .show(getParentFragmentManager(), "");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for programmatic setProgress alike, so the label follows the bar
        // without sending anything; sending waits until the touch ends.
        mTvTemperature.setText(String.valueOf(progress + 16));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, progress 10 gives 26. The command is sent only while the unit is on and the
        // value is within 16–30, so the top of a 16-step bar is shown but never sent.
        int temp = seekBar.getProgress() + 16;
        if (mIsOpen && temp >= 16 && temp < 31) {
            setTemperature(temp);
        }
    }

    private void switchWindy(String windy) {
        if (TextUtils.isEmpty(mDeviceState)) return;
        if (!mIsOpen) return;
        // If the builder is no longer 24 characters, it is rebuilt from mDeviceState so the fixed
        // offsets stay valid.
        if (mStringBuilder.length() != 24) {
            mStringBuilder.setLength(0);
            mStringBuilder.append(mDeviceState);
        }
        // Writes command code 03 and the wind code, then keeps the result as the new mDeviceState
        // so later edits build on it.
        mDeviceState = mStringBuilder.replace(2, 4, "03")
                .replace(16, 18, windy)
                .toString();
        sendCmd(mDeviceState);
    }

    private void switchMode(String mode) {
        if (TextUtils.isEmpty(mDeviceState)) return;
        if (!mIsOpen) return;
        if (mStringBuilder.length() != 24) {
            mStringBuilder.setLength(0);
            mStringBuilder.append(mDeviceState);
        }
        // Command code 04, with the mode code at 18–20.
        mDeviceState = mStringBuilder.replace(2, 4, "04")
                .replace(18, 20, mode)
                .toString();
        sendCmd(mDeviceState);
    }

    private void setTemperature(int temp) {
        if (TextUtils.isEmpty(mDeviceState)) return;
        // Rejects values outside 16–30 even when this method is called directly.
        if (temp >= 16 && temp <= 30) {
            if (!mIsOpen) return;
            if (mStringBuilder.length() != 24) {
                mStringBuilder.setLength(0);
                mStringBuilder.append(mDeviceState);
            }
            mDeviceState = mStringBuilder.replace(2, 4, "02")
                    .replace(12, 16, String.format("%04x", temp * 100))
                    .toString();
            sendCmd(mDeviceState);
        }
    }

    private void turnOnOff(boolean isOpen) {
        if (TextUtils.isEmpty(mDeviceState)) return;
        if (mStringBuilder.length() != 24) {
            mStringBuilder.setLength(0);
            mStringBuilder.append(mDeviceState);
        }
        // Command code 01, with the power flag at 4–6. Unlike the other senders, this runs whether
        // the unit is on or off, so it can be switched back on.
        mDeviceState = mStringBuilder.replace(2, 4, "01")
                .replace(4, 6, isOpen ? "01" : "00")
                .toString();
        sendCmd(mDeviceState);
        mIvOpenState.setImageResource(isOpen ? R.mipmap.open : R.mipmap.close);
        setClickable(isOpen);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_ac_remote;
    }
}
