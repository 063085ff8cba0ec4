/*
 * Shows and controls one dimmer's on/off state, RGB colour and brightness from a hex status
 * string. changeUIData parses that string into switchStr, mColor and brightnessPer and redraws the
 * widgets. The string comes from the device's stored status in init and from "svrDevControl"
 * results in onServiceDataCallback. Taps on the switch, colour picks and releasing the brightness
 * bar update the same fields and call svrDevParameterSet, which rebuilds the status-shaped command
 * in initCmd and sends it. init reads mDevice without loading it, so it relies on setTitle or
 * onNewBundle having pulled the Device out of the arguments first.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.ColorUtil;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.view.ColorPickView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentDimmerModule extends BaseTaskSupportFragment {

    @BindView(R.id.color_picker_view)
    ColorPickView colorPickerView;
    @BindView(R.id.txt_color)
    TextView txtColor;
    @BindView(R.id.view_color)
    View view_color;
    @BindView(R.id.cbSwtich)
    ImageButton cbSwtichState;
    @BindView(R.id.tvSwtich)
    TextView tvSwtich;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.sbBrightness)
    SeekBar sbBrightness;
    @BindView(R.id.colorLayout)
    FrameLayout colorLayout;
    @BindView(R.id.barLayout)
    LinearLayout barLayout;
    @BindView(R.id.swLayout)
    ConstraintLayout swLayout;
    private Device mDevice;
    /**
     * Dragging only updates the percentage label; a command goes out once, when the finger lifts,
     * rather than once per step.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int brightness, boolean fromUser) {
            Timber.d("onProgressChanged brightness:" + brightness);
            tvLevel.setText(brightness + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The progress is copied into brightnessPer first because initCmd builds the command
            // from that field, not from the bar.
            brightnessPer = seekBar.getProgress();
            svrDevParameterSet();
        }
    };

    //主机返回，00为关，01为开
    private String switchStr = "00";
    //颜色转换之后的实际颜色值
    private int mColor = 0xffffff;
    //亮度百分比
    private int brightnessPer = 100;

    //为true时不发送控制命令
    private boolean isOpenAction = false;
    private int position = -1;

    /**
     * The bundle is expected to carry a Serializable Device under the key "Device", which setTitle
     * reads back.
     */
    public static synchronized BaseTaskSupportFragment newInstance(Bundle bundle) {
        FragmentDimmerModule fragment = new FragmentDimmerModule();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String setTitle() {
        // Reads the Device from the arguments; if it is missing, the activity is finished and an
        // empty title is returned.
        mDevice = (Device) getArguments().getSerializable("Device");

        if (mDevice == null) {
            getActivity().finish();
            return "";
        }

        showLog("--setTitle--");

        setTopLeftButton(mDevice.getDevName());
        return mDevice.getDevName();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Only replaces mDevice; the widgets are not refreshed here.
        mDevice = (Device) args.getSerializable("Device");
    }

    @Override
    protected int getContentView() {
        return R.layout.frag_sup_dimmer_module;
    }

    @Override
    protected void init() {
        showLog("---init--");
        // finish() does not stop this method, so the code below keeps guarding every use of
        // mDevice against null.
        if (mDevice == null) {
            showShortToast("设备为空");
            getActivity().finish();
        }

        mColor = 0xffffff;
        colorPickerView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
            @Override
            public void onColorChange(int color) {
                Timber.d("onColorChange color:" + ColorUtil.int2Hex(color));
                // A colour of 0 is ignored, and a colour equal to mColor sends nothing, so
                // repeated callbacks with the same colour do not resend.
                if (color == 0) {
                    return;
                }
                if (mColor != color) {
                    mColor = color;
                    view_color.setBackgroundColor(mColor);
                    svrDevParameterSet();
                }
            }
        });

        // The range 0–100 matches the brightness percentage, which travels as two hex digits (100
        // = 0x64).
        sbBrightness.setEnabled(false);
        sbBrightness.setMax(100);

        setSwitchUI(false);
        setUIEnable(false);
        //初始原有UI
        if (mDevice != null) {
            Timber.d("mDevice devStatus:" + mDevice.getDevStatus());
        }
        // A 12-character status is parsed as is; a 14-character one has its first two characters
        // dropped; any other length falls back to off, white and 100% with dimmed controls.
        if (mDevice != null && mDevice.getDevStatus() != null) {
            if (mDevice.getDevStatus().length() == 12) {
                changeUIData(mDevice.getDevStatus());
            } else if (mDevice.getDevStatus().length() == 14) {
                changeUIData(mDevice.getDevStatus().substring(2));
            } else {
                switchStr = "00";
                mColor = 0xffffffff;
                view_color.setBackgroundColor(mColor);
                setSwitchUI(false);
                sbBrightness.setEnabled(false);
                sbBrightness.setProgress(100);
                colorPickerView.setCanTouch(false);
                colorLayout.setAlpha(0.7f);
                barLayout.setAlpha(0.7f);
            }
        } else {
            switchStr = "00";
            mColor = 0xffffffff;
            view_color.setBackgroundColor(mColor);
            setSwitchUI(false);
            sbBrightness.setEnabled(false);
            sbBrightness.setProgress(100);
            colorPickerView.setCanTouch(false);
            colorLayout.setAlpha(0.7f);
            barLayout.setAlpha(0.7f);
        }

        // With isOpenAction set, the switch row is hidden and the controls are enabled; otherwise
        // the user is only warned about a missing network or an offline device.
        if (isOpenAction) {
            swLayout.setVisibility(View.GONE);
            switchStr = "01";
            setUIEnable(true);
        } else {
            if (!NetworkUtil.isNetConnected(context)) {
                showShortToast(getString(R.string.str_network_error));
            }
            // An isOnline value other than "01" is treated as offline.
            if (mDevice != null && !"01".equals(mDevice.getIsOnline())) {
                showShortToast("设备离线，请检查设备!");
            }
        }
        // Connecting to the service leads to onConnectedServiceComplete, which wires up the data
        // callback and the brightness bar.
        needConnectServcie();
    }

    @OnClick({R.id.swLayout, R.id.cbSwtich})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.swLayout:
            case R.id.cbSwtich:
                showLog("--swLayout---");
                if ("01".equals(switchStr)) {
                    switchStr = "00";
                    setUIEnable(false);
                    setSwitchUI(false);
                } else {
                    switchStr = "01";
                    setUIEnable(true);
                    setSwitchUI(true);
                }
                svrDevParameterSet();
                break;
        }
    }

    @Override
    public void onConnectedServiceComplete() {
        registerSmtServiceDataCallback();
        // Because the listener is attached only here, a brightness change can only be sent once
        // the service is connected.
        sbBrightness.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    private void setSwitchUI(boolean isOpen) {
        if (isOpen) {
            cbSwtichState.setImageResource(R.mipmap.ic_ac_open);
        } else {
            cbSwtichState.setImageResource(R.mipmap.ic_ac_off_d);
        }
    }

    /**
     * Disabled controls stay visible at 0.7 alpha; the colour picker refuses touches rather than
     * hiding.
     */
    private void setUIEnable(boolean isEnable) {
        if (isEnable) {
            sbBrightness.setEnabled(true);
            colorPickerView.setCanTouch(true);
            colorLayout.setAlpha(1.0f);
            barLayout.setAlpha(1.0f);
        } else {
            sbBrightness.setEnabled(false);
            colorPickerView.setCanTouch(false);
            colorLayout.setAlpha(0.7f);
            barLayout.setAlpha(0.7f);
        }
    }

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String data) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, data);
        // Only successful (resultCode 1) "svrDevControl" replies are used, and only when devId
        // matches this device. A 14-character status loses its two-character prefix, so mDevice
        // always stores 12 characters. Malformed JSON is silently ignored.
        if ("svrDevControl".equals(api)) {
            showLog("svrDevControl result code:" + resultCode + ", data:" + data);
            if (resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("devId") && !jsonObject.isNull("devStatus")) {
                        String devId = jsonObject.getString("devId");
                        String devStatus = jsonObject.getString("devStatus");
                        if (devId != null && devId.equals(mDevice.getDevId()) && devStatus != null && devStatus.length() == 12) {
                            mDevice.setDevStatus(devStatus);
                            changeUIData(devStatus);
                            showLog("----devStatus-" + devStatus);
                        } else if (devId != null && devId.equals(mDevice.getDevId()) && devStatus != null && devStatus.length() == 14) {
                            mDevice.setDevStatus(devStatus.substring(2));
                            changeUIData(devStatus.substring(2));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * The status layout is: chars 0–1 switch, 2–7 RRGGBB, 8–9 not read, 10–11 brightness in hex.
     * For example, "01FF80000032" means on, colour FF8000 and brightness 0x32 = 50%. A short or
     * non-hex string throws before any field or widget changes, and the exception is discarded.
     */
    private void changeUIData(String devStatus) {
        Timber.d("changeUIData devStatus:" + devStatus);
        try {
            String tswitchStr = devStatus.substring(0, 2);
            String tcolor = devStatus.substring(2, 8);

            String tbrightness = devStatus.substring(10, 12);
            int[] rgbs = ColorUtil.hex2Rgb("#" + tcolor);
            Timber.d("init dev status, R:" + rgbs[0] + ", G:" + rgbs[1] + ",B:" + rgbs[2]);
            int tbrightnessPer = Integer.parseInt(tbrightness, 16);
            Timber.d("changeUIData tbrightnessPer:" + tbrightnessPer);
            int tcolorint = ColorUtil.rgb2Int(rgbs);

            Timber.d("init dev status, tswitchStr:" + tswitchStr + ", tColor:" + ColorUtil.int2Hex(tcolorint) + ",tbrightnessPer:" + tbrightnessPer);


            //刷新UI
            if ("01".equals(tswitchStr.trim())) {
                setUIEnable(true);
                setSwitchUI(true);
                Timber.d("changeUIData setChecked true");
            } else {
                setUIEnable(false);
                setSwitchUI(false);
                Timber.d("changeUIData setChecked false");
            }

            switchStr = tswitchStr;
            // The swatch is redrawn only when the colour actually differs.
            if (tcolorint != mColor) {
                mColor = tcolorint;
                view_color.setBackgroundColor(mColor);
            }
            brightnessPer = tbrightnessPer;
            // setProgress also fires onProgressChanged once the listener is attached, but it never
            // sends a command, because only onStopTrackingTouch does.
            sbBrightness.setProgress(brightnessPer);
            tvLevel.setText(brightnessPer + "%");
            Timber.d("init finish ");
        } catch (Exception e) {
        }
    }

    private void svrDevParameterSet() {
        // Nothing is sent while isOpenAction is set or the service is disconnected; such changes
        // stay local and are not queued.
        if (isOpenAction) return;
        if (mctManager != null && mctManager.isConnectService()) {
            try {
                String cmd = initCmd();
                Timber.d("svrDevParameterSet cmd:" + cmd);
                // The request names the "svrCommonDevCtrl" API, this phone's id as the client, the
                // target devId and the encoded command. Any failure is printed and dropped.
                String clientId = DeviceUtils.getInstance().getDevId(context);
                RequestBase requestBase = new RequestBase();
                requestBase.setApi("svrCommonDevCtrl");
                requestBase.setClientId(clientId);
                requestBase.setDataParams("devId", mDevice.getDevId());
                requestBase.setDataParams("cmdContent", cmd);
                String jsonStr = new Gson().toJson(requestBase);
                sendMessage(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NotNull
    private String initCmd() {
        String hexPer = Integer.toHexString(brightnessPer);
        // toHexString drops leading zeros, so one digit is padded: 5 becomes "05". The maximum,
        // 100, gives "64" and needs no padding.
        if (hexPer != null && hexPer.length() < 2) {
            hexPer = "0" + hexPer;
        }

        int[] rgbs = ColorUtil.int2Rgb(mColor);
        Timber.d("svrDevParameterSet, R:" + rgbs[0] + ", G:" + rgbs[1] + ",B:" + rgbs[2]);

        //R
        String r = Integer.toHexString(rgbs[0]);
        // Each colour component gets the same two-digit padding so the fields keep fixed
        // positions.
        if (r != null && r.length() < 2) {
            r = "0" + r;
        }
        //G
        String g = Integer.toHexString(rgbs[1]);
        if (g != null && g.length() < 2) {
            g = "0" + g;
        }
        //B
        String b = Integer.toHexString(rgbs[2]);
        if (b != null && b.length() < 2) {
            b = "0" + b;
        }

        return switchStr + r + g + b + "00" + hexPer;
    }

}
