/*
 * Controls a device with an on/off switch, a temperature readout and three speed buttons; its
 * whole state is one 24-hex-char string passed to updateUI. updateUI keeps the string plus a
 * StringBuilder copy and refreshes every control from it. The switch and the speed buttons edit
 * fields of the copy and send the whole string through sendCmd. mIsOpen changes only on updateUI,
 * so it follows the last report.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeTextView;
import com.evtenor.mct.R;

public class NewTrendFragment extends BaseDeviceFragment {

    public static NewTrendFragment newInstance(Bundle args) {
        NewTrendFragment fragment = new NewTrendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView mTvTemperature, mTvOpenState;
    private ShapeTextView mTvModeLow, mTvModeMedium, mTvModeHigh;

    private ConstraintLayout mClOpenState;

    private ImageView mIvOpenState;

    private boolean mIsOpen;

    /**
     * 24 hex chars: [4,6) "01" when on, [8,12) temperature times 100, [16,18) speed code "01" to
     * "03".
     */
    private String mDeviceState;

    private StringBuilder mStringBuilder;

    @Override
    public void initView() {
        mTvTemperature = findViewById(R.id.tvTemperature);
        mTvModeLow = findViewById(R.id.tvModeLow);
        mTvModeMedium = findViewById(R.id.tvModeMedium);
        mTvModeHigh = findViewById(R.id.tvModeHigh);
        mClOpenState = findViewById(R.id.clOpenState);
        mIvOpenState = findViewById(R.id.ivOpenState);
        mTvOpenState = findViewById(R.id.tvOpenState);
    }

    @Override
    public void initListener() {
        // Each button passes its speed code, which switchSpeedMode writes into chars 16..18.
        mTvModeLow.setOnClickListener(v -> switchSpeedMode("01"));
        mTvModeMedium.setOnClickListener(v -> switchSpeedMode("02"));
        mTvModeHigh.setOnClickListener(v -> switchSpeedMode("03"));

        mClOpenState.setOnClickListener(v -> turnOnOff(!mIsOpen));

    }

    @Override
    public void updateUI(String state) {
        if (!TextUtils.isEmpty(state) && state.length() == 24) {
            mDeviceState = state;

            mStringBuilder = new StringBuilder(mDeviceState);

            mIsOpen = mDeviceState.startsWith("01", 4);

            mIvOpenState.setImageResource(mIsOpen ? R.mipmap.open : R.mipmap.close);

            String windSpeed = mDeviceState.substring(16, 18);

            // Buttons are selected only while on; a code outside 01..03 leaves none selected.
            mTvModeLow.setSelected(mIsOpen && "01".equals(windSpeed));
            mTvModeMedium.setSelected(mIsOpen && "02".equals(windSpeed));
            mTvModeHigh.setSelected(mIsOpen && "03".equals(windSpeed));

            // While off, all three speed buttons are disabled, and switchSpeedMode also refuses to
            // send.
            mTvModeLow.setEnabled(mIsOpen);
            mTvModeMedium.setEnabled(mIsOpen);
            mTvModeHigh.setEnabled(mIsOpen);

            // Hex hundredths are integer-divided to whole degrees: "0a5a" is 2650, shown as 26.
            int temperature = Integer.parseInt(
                mDeviceState.substring(8, 12), 16) / 100;

            mTvTemperature.setText(String.valueOf(temperature));
        }
    }

    private void switchSpeedMode(String windSpeed) {
        if (TextUtils.isEmpty(mDeviceState)) {
            return;
        }

        if(!mIsOpen) {
            return;
        }

        // If the builder is not 24 chars, it is rebuilt from mDeviceState so the fixed offsets
        // still line up.
        if (mStringBuilder.length() != 24) {
            mStringBuilder.setLength(0);
            mStringBuilder.append(mDeviceState);
        }

        // Chars 2..4 become "03" and chars 16..18 the chosen speed code, for example "02" for the
        // middle button.
        mDeviceState = mStringBuilder
            .replace(2, 4, "03")
            .replace(16, 18, windSpeed)
            .toString();

        sendCmd(mDeviceState);

        // The selection changes at once without waiting for the device to report the new speed.
        mTvModeLow.setSelected("01".equals(windSpeed));
        mTvModeMedium.setSelected("02".equals(windSpeed));
        mTvModeHigh.setSelected("03".equals(windSpeed));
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
        return R.layout.fragment_new_trend;
    }

}
