/*
 * Controls a single dimmable device from one screen. A power toggle and a brightness slider edit
 * two fields of the device's 24-character hex status, and every change is sent as a full status
 * string through the service. Characters 18-19 hold the switch state ("01" on, otherwise off) and
 * characters 20-21 hold the brightness in hex; the rest are copied unchanged from the stored
 * status. After each send, a countdown from CommonUtil posts to the local handler, which restores
 * the stored status unless a matching svrDevControl reply has cleared isClick first.
 */
package com.evtenor.mct.ui.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.CommonUtil;
import com.evtenor.mct.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BrightnessModuleFragment extends BaseTaskSupportFragment {
    @BindView(R.id.sbWhiteBrightness)
    SeekBar sbWhiteBrightness;
    @BindView(R.id.tvWhiteLevel)
    TextView tvWhiteLevel;
    @BindView(R.id.c_open)
    ConstraintLayout c_open;
    @BindView(R.id.power)
    ImageView power;
    @BindView(R.id.open)
    TextView open;

    private Device mDevice;
    /**
     * Switch state as two hex characters; anything other than "01" is shown and toggled as off.
     */
    private String switchStr = "00";
    /**
     * Brightness percent as parsed from or sent in the status; updateUI raises 0 to 1.
     */
    private int brightnessPer=100;

    public static synchronized BaseTaskSupportFragment newInstance(Bundle arg) {
        BrightnessModuleFragment f = new BrightnessModuleFragment();
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        mDevice= (Device) args.getSerializable("Device");
    }

    @Override
    public String setTitle() {
        // Reads the Device from the arguments, replacing any set by onNewBundle, and pops the
        // fragment when none is present.
        Bundle arg=getArguments();
        if(arg != null){
            mDevice= (Device) arg.getSerializable("Device");
            if(mDevice == null){
                pop();
            }
        }
        return mDevice != null ? mDevice.getDevName() : "";
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_brightness_module;
    }
    @Override
    protected void init() {
        if(mDevice!=null){
            showLog("mDevice devStatus:"+mDevice.getDevStatus());
            // A missing or wrong-length status is replaced with a fixed 24-character default, so
            // changeStatus below always receives a string of the expected length.
            if(mDevice.getDevStatus()==null||mDevice.getDevStatus().length()!=24){
                mDevice.setDevStatus("0064006400ffffff64006403");
            }

            String status = mDevice.getDevStatus();
            showLog("status:"+status);
            if (status != null && status.length() == 24) {
                changeStatus(status);
            }

            // The service connection is requested only when a device is present; without one the
            // fragment pops itself.
            needConnectServcie();
        }else{
            pop();
        }
    }
    @OnClick({R.id.c_open, R.id.power, R.id.open})
    void onClick(View v) {
        // All three views toggle the same way: the state flips, the icon follows at once, and the
        // new state is sent without waiting for the device.
        if (v.getId() == R.id.c_open || v.getId() == R.id.power||v.getId() == R.id.open) {
            if ("01".equals(switchStr)) {
                switchStr = "00";
                power.setImageResource(R.mipmap.close);
            } else {
                switchStr = "01";
                power.setImageResource(R.mipmap.open);
            }
            svrDevParameterSet();
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Acts only on a message with what 1 and arg1 0, and only while isClick is still true.
            // It then reverts the controls to the stored mDevice status.
            if (msg.what == 1 && msg.arg1 == 0 && isClick) {
                //倒计时执行重新加载方法
                showLog("-handler--");
                changeStatus(mDevice.getDevStatus());
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
            showLog("onProgressChanged");
            // Dragging the slider while the device is off switches the state to on, so the command
            // sent when the drag ends also turns the device on.
            if (fromUser && switchStr.equals("00"))
                switchStr = "01";

            // Only the label follows the drag; nothing is sent until onStopTrackingTouch.
            if (percent>100){
                percent=100;
            }else if(percent<1){
                percent=1;
            }
            tvWhiteLevel.setText(percent+"%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            showLog("onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showLog("----onStopTrackingTouch");
            if (switchStr.equals("00"))
                switchStr = "01";
            // Reads the final slider position clamped to 1..100. A drag released at 0 therefore
            // sends brightness 1, encoded as "01".
            int percent = seekBar.getProgress();
            if (percent>100){
                percent=100;
            }else if(percent<1){
                percent=1;
            }
            brightnessPer=percent;
            svrDevParameterSet();
        }
    };

    @Override
    public void onConnectedServiceComplete() {
        registerSmtServiceDataCallback();
        // The listener is attached only once the service is connected, so slider moves before then
        // send no command.
        sbWhiteBrightness.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    private void changeStatus(String status) {
        try {
            // Example: a status whose characters 18-21 are "0132" gives switchStr "01" and
            // brightness 0x32, which is 50. A short or non-hex string throws and is logged, and
            // switchStr may already have changed while brightnessPer has not.
            switchStr = status.substring(18, 20);
            brightnessPer = Integer.parseInt(status.substring(20, 22), 16);
            updateUI();
        } catch (Exception e) {
            showLog("changeStatus--" + e.getMessage());
        }
    }
    private void svrDevParameterSet() {
        if (null == mctManager || !mctManager.isConnectService())
            return;
        try {
            // Rebuilds the command from the stored status: the first 18 characters, then the
            // switch, then the brightness as two lowercase hex digits, then everything from index
            // 22. For example, brightness 50 becomes "32". The stored mDevice status itself is not
            // changed here.
            String cmd = mDevice.getDevStatus().substring(0, 18) + switchStr
                    + String.format("%02x", brightnessPer)+mDevice.getDevStatus().substring(22);
            Timber.d("svrDevParameterSet cmd:" + cmd);
            String clientId = DeviceUtils.getInstance().getDevId(context);
            // isClick is set before the countdown starts, so the handler can revert the UI if no
            // confirming reply clears it.
            isClick = true;
            CommonUtil.getInstance().startDownTime(handler);
            RequestBase requestBase = new RequestBase();
            requestBase.setApi("svrCommonDevCtrl");
            requestBase.setClientId(clientId);
            requestBase.setDataParams("devId", mDevice.getDevId());
            requestBase.setDataParams("cmdContent", cmd);
            String json = new Gson().toJson(requestBase);
            sendMessage(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void updateUI() {
        if (brightnessPer==0)
            brightnessPer=1;
        tvWhiteLevel.setText(brightnessPer+"%");
        // setProgress is posted to the view's queue, so it runs on a later UI-thread pass rather
        // than during this call.
        tvWhiteLevel.post(new Runnable() {
            @Override
            public void run() {
                sbWhiteBrightness.setProgress(brightnessPer);
            }
        });
        if ("01".equals(switchStr)) {
            power.setImageResource(R.mipmap.open);
        } else {
            power.setImageResource(R.mipmap.close);
        }
    }
    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String sdata) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, sdata);
        if ("svrDevControl".equals(api)) {
            //解析设备控制返回结果
            showLog("svrDevControl result code:" + resultCode + ", sdata:" + sdata);
            if (resultCode == 1) {
                try {
                    JSONObject objResData = new JSONObject(sdata);
                    if (!objResData.isNull("devId") && !objResData.isNull("devStatus")) {
                        String devId = objResData.getString("devId");
                        String devStatus = objResData.getString("devStatus");
                        // Replies for other devices, or with a null status, or with a status that
                        // is not 24 characters long are ignored, leaving the countdown free to
                        // revert the UI.
                        if (devId != null) {
                            if (devId.equals(mDevice.getDevId())) {
                                if (devStatus == null)
                                    return;
                                if (devStatus.length() != 24) {
                                    return;
                                }
                                showLog("svrDevControl devStatus:" + devStatus);
                                // Clearing isClick stops the pending countdown from reverting; the
                                // confirmed status is stored and then drives the controls.
                                isClick = false;
                                mDevice.setDevStatus(devStatus);
                                changeStatus(devStatus);
                            }
                        }
                    }
                } catch (JSONException e) {
                    showLog("---" + e.getMessage());
                }
            }
        }
    }
}
