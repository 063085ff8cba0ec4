/*
 * Controls a heating device whose whole state is one 24-hex-char string passed to updateUI.
 * updateUI keeps that string plus a StringBuilder copy and shows the on/off state, room
 * temperature and set temperature. The switch and the temperature slider edit fields of the copy
 * and send the whole string through sendCmd. mIsOpen changes only when updateUI receives a new
 * state, so it follows the device's last report rather than the last command.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtenor.mct.R;

public class GroundWarmingFragment extends BaseDeviceFragment {

    public static GroundWarmingFragment newInstance(Bundle args) {
        GroundWarmingFragment fragment = new GroundWarmingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView mTvTemperature, mTvOpenState, mTvTemperatureSet;

    private ConstraintLayout mClOpenState;

    private SeekBar mSbTemperature;

    private ImageView mIvOpenState;

    /**
     * True when chars 4..6 of the last reported state are "01". It gates the slider and decides
     * what the toggle asks for.
     */
    private boolean mIsOpen;
    // 24 hex chars: [4,6) on/off, [8,12) room temperature x100, [12,16) set temperature x100
    private String mDeviceState;

    /**
     * Working copy edited in place by setTemperature and turnOnOff. It is created together with
     * mDeviceState, so the empty-state checks also ensure it is not null.
     */
    private StringBuilder mStringBuilder;

    @Override
    public void initView() {
        mTvTemperature = findViewById(R.id.tvTemperature);
        mClOpenState = findViewById(R.id.clOpenState);
        mIvOpenState = findViewById(R.id.ivOpenState);
        mTvOpenState = findViewById(R.id.tvOpenState);
        mTvTemperatureSet = findViewById(R.id.tvTemperatureSet);
        mSbTemperature = findViewById(R.id.sbTemperature);
    }

    @Override
    public void initListener() {
        mSbTemperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by 16, so progress 0 shows 16 degrees. The label follows the
                // drag, but the command goes out only on release.
                mTvTemperatureSet.setText(String.valueOf(progress + 16));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setTemperature(seekBar.getProgress() + 16);
            }
        });

        mClOpenState.setOnClickListener(v -> turnOnOff(!mIsOpen));

    }

    @Override
    public void updateUI(String state) {
        if (!TextUtils.isEmpty(state) && state.length() == 24) {
            mDeviceState = state;

            mStringBuilder = new StringBuilder(mDeviceState);

            mIsOpen = mDeviceState.startsWith("01", 4);

            mIvOpenState.setImageResource(mIsOpen ? R.mipmap.open : R.mipmap.close);

            // While off, the slider is disabled and dimmed, and the room temperature is hidden.
            setSeekBarClickable(mIsOpen);

            // These fields are hex hundredths cut to whole degrees: "0a28" is 2600, shown as 26.
            int roomTemperature = Integer.parseInt(
                mDeviceState.substring(8, 12), 16) / 100;
            int setTemperature = Integer.parseInt(mDeviceState.substring(12, 16), 16) / 100;

            mTvTemperature.setText("室内温度：");
            mTvTemperature.append(String.valueOf(roomTemperature));
            mTvTemperature.append("°C");
            mTvTemperature.setVisibility(mIsOpen ? View.VISIBLE : View.INVISIBLE);

            mTvTemperatureSet.setText(String.valueOf(setTemperature));
            // Clamped so that a set temperature under 16 gives progress 0 instead of a negative
            // value.
            mSbTemperature.setProgress(Math.max(0, setTemperature - 16));
        }
    }

    private void setSeekBarClickable(boolean clickable) {
        mSbTemperature.setClickable(clickable);
        mSbTemperature.setSelected(clickable);
        mSbTemperature.setFocusable(clickable);
        mSbTemperature.setAlpha(clickable ? 1.0f : 0.5f);
        mSbTemperature.setEnabled(clickable);
    }

    private void setTemperature(int temperature) {
        if (TextUtils.isEmpty(mDeviceState)) {
            return;
        }

        // Only 16..30 degrees are sent, and only while the last report says on.
        if (temperature < 16 || temperature > 30) {
            return;
        }

        if(!mIsOpen) {
            return;
        }

        // If the builder is not 24 chars, it is rebuilt from mDeviceState before editing so the
        // fixed offsets still line up.
        if (mStringBuilder.length() != 24) {
            mStringBuilder.setLength(0);
            mStringBuilder.append(mDeviceState);
        }

        // Chars 2..4 become "02" and chars 12..16 become the set temperature in hundredths: 25
        // degrees is 2500, written as "09c4".
        mDeviceState = mStringBuilder
            .replace(2, 4, "02")
            .replace(12, 16, String.format("%04x", temperature * 100))
            .toString();

        sendCmd(mDeviceState);
    }

    private void turnOnOff(boolean turnOn) {
        if (TextUtils.isEmpty(mDeviceState)) {
            return;
        }

        if (mStringBuilder.length() != 24) {
            mStringBuilder.setLength(0);
            mStringBuilder.append(mDeviceState);
        }

        // Chars 2..4 become "01" and chars 4..6 the requested state. The icon changes at once, but
        // mIsOpen waits for the next updateUI.
        mDeviceState = mStringBuilder.replace(2, 4, "01")
            .replace(4, 6, turnOn ? "01" : "00")
            .toString();

        sendCmd(mDeviceState);

        mIvOpenState.setImageResource(turnOn ? R.mipmap.open : R.mipmap.close);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_ground_warming;
    }

}
