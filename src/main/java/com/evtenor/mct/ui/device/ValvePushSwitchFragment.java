/*
 * Sends open, stop and close commands to one device, passed in the fragment arguments under
 * "Device", and picks the icon set from its device type. setTitle loads the device and closes the
 * activity if it is missing. init then asks for a service connection, and once that completes the
 * fragment registers for service data. Each button press sends a status code through
 * svrDevParameterSet and highlights that button for a few seconds using a shared Handler. The
 * pending reset is cleared on every press and when the fragment is destroyed, and replies for the
 * current device are only logged.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.constant.DeviceConstant;
import com.evtenor.mct.constant.DeviceType;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.view.DrawableTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 气阀，推窗器，窗户
 */
public class ValvePushSwitchFragment extends BaseTaskSupportFragment {

    @BindView(R.id.tvOpen)
    DrawableTextView mTvOpen;
    @BindView(R.id.tvStop)
    DrawableTextView mTvStop;
    @BindView(R.id.tvClose)
    DrawableTextView mTvClose;

    /**
     * Set from the arguments in setTitle and replaced in onNewBundle; the other methods assume it
     * is non-null once init has passed.
     */
    private Device mDevice;

    /**
     * One handler shared by the three buttons, so at most one highlight reset is pending at a
     * time.
     */
    private Handler mHandler = new Handler();

    public static synchronized BaseTaskSupportFragment newInstance(Bundle bundle) {
        ValvePushSwitchFragment fragment = new ValvePushSwitchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Replaces the device when the fragment is reused with new arguments; the views are not
        // redrawn here.
        mDevice = (Device) args.getSerializable("Device");
    }

    @Override
    public String setTitle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDevice = (Device) arguments.getSerializable("Device");
            // A missing device closes the host activity, and the title then falls back to an empty
            // string.
            if (mDevice == null && getActivity() != null) getActivity().finish();
        }

        return mDevice != null ? mDevice.getDevName() : "";
    }

    /**
     * 初始化相应的UI
     */
    private void setDrawableView() {
        // Types "0114", "0112" and "0108" each pick their own open, stop and close icons; any
        // other type keeps the layout's defaults.
        if (DeviceType.VALVE_SWITCH.equals(mDevice.getDevType())) {
            mTvOpen.setDrawables(R.mipmap.ic_valve_open, R.mipmap.ic_valve_open_selected);
            mTvStop.setDrawables(R.mipmap.ic_valve_stop, R.mipmap.ic_valve_stop_selected);
            mTvClose.setDrawables(R.mipmap.ic_valve_close, R.mipmap.ic_valve_close_selected);
        } else if (DeviceType.OPEN_THE_WINDOW.equals(mDevice.getDevType())) {
            mTvOpen.setDrawables(R.mipmap.ic_push_open, R.mipmap.ic_push_open_selected);
            mTvStop.setDrawables(R.mipmap.ic_stop, R.mipmap.ic_stop_selected);
            mTvClose.setDrawables(R.mipmap.ic_push_close, R.mipmap.ic_push_close_selected);
        } else if (DeviceType.CURTAIN_SWITCH.equals(mDevice.getDevType())) {
            mTvOpen.setDrawables(R.mipmap.ic_window_open, R.mipmap.ic_window_open_selected);
            mTvStop.setDrawables(R.mipmap.ic_stop, R.mipmap.ic_stop_selected);
            mTvClose.setDrawables(R.mipmap.ic_window_close, R.mipmap.ic_window_close_selected);
        }
    }

    @Override
    protected void init() {
        if (mDevice != null) {
            showLog("mDevice devStatus:" + mDevice.getDevStatus());
            if (mDevice.getDevStatus() == null) { //无状态时默认为停止状态
                // The stored status defaults to the stop code, so later reads never see null.
                mDevice.setDevStatus(DeviceConstant.COMMAND_CURTAIN_SWITCH_STOP);
            }
            // Posted to the view's queue so the icons are set once the view is attached, not
            // during init itself.
            mTvClose.post(() -> {
                setDrawableView();
            });
            showLog("status:" + mDevice.getDevStatus());
            // The connection is asynchronous; onConnectedServiceComplete runs afterwards, and only
            // from then on are replies received.
            needConnectServcie();
        } else {
            pop();
        }
    }

    @Override
    public void onConnectedServiceComplete() {
        registerSmtServiceDataCallback();
    }

    /**
     * 发送设备控制指令：0101 开，0100 关，0200 停
     */
    private void svrDevParameterSet(String devStatus) {
        // Drops the command silently if there is no manager or it is not connected, so a press
        // before connection sends nothing although the button is still highlighted.
        if (mctManager == null || !mctManager.isConnectService()) return;
        try
        {
            String clientId = DeviceUtils.getInstance().getDevId(context);
            RequestBase request = new RequestBase();

            request.setApi("svrCommonDevCtrl");  //设置api
            request.setClientId(clientId);
            // The payload carries the device id and the four-character status as cmdContent, and
            // Gson serialises it to JSON before sendMessage.
            request.setDataParams("devId", mDevice.getDevId());
            request.setDataParams("cmdContent", devStatus);

            sendMessage(new Gson().toJson(request));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String sData) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, sData);
        //设备控制
        if ("svrDevControl".equals(api)) {
            showLog("svrDevControl result code:" + resultCode + ", sdata:" + sData);
            // Only successful replies that contain both devId and devStatus are read; all others
            // are ignored.
            if (resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(sData);
                    if (jsonObject.isNull("devId") || jsonObject.isNull("devStatus")) {
                        return;
                    }
                    String devId = jsonObject.getString("devId");
                    String devStatus = jsonObject.getString("devStatus");

                    // Matching replies are only logged; the reply never changes the button
                    // highlight.
                    if (devId.equals(mDevice.getDevId())) { //是当前设备
                        showLog("svrDevControl devStatus:" + devStatus);
                    }
                } catch (JSONException e) {
                    showLog("---" + e.getMessage());
                }
            }
        }
    }

    @OnClick({R.id.tvOpen, R.id.tvStop, R.id.tvClose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOpen: //开
                svrDevParameterSet(DeviceConstant.COMMAND_CURTAIN_SWITCH_OPEN);
                mTvOpen.setSelected(true);
                mTvOpen.setBackgroundResource(R.mipmap.bg_switch_center_selected);
                mTvStop.setSelected(false);
                mTvClose.setSelected(false);
                mTvStop.setBackgroundResource(R.mipmap.bg_switch_center);
                mTvClose.setBackgroundResource(R.mipmap.bg_switch_center);
                // Clears any reset still pending from an earlier press so it cannot un-highlight
                // this button early; the open highlight then clears after 5000 ms.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    mTvOpen.setSelected(false);
                    mTvOpen.setBackgroundResource(R.mipmap.bg_switch_center);
                }, 5000);
                break;
            case R.id.tvStop: //停
                svrDevParameterSet(DeviceConstant.COMMAND_CURTAIN_SWITCH_STOP);
                mTvStop.setSelected(true);
                mTvOpen.setSelected(false);
                mTvClose.setSelected(false);
                mTvOpen.setBackgroundResource(R.mipmap.bg_switch_center);
                mTvClose.setBackgroundResource(R.mipmap.bg_switch_center);
                mTvStop.setBackgroundResource(R.mipmap.bg_switch_center_selected);
                mHandler.removeCallbacksAndMessages(null);
                // The stop highlight clears after 2000 ms, sooner than open and close.
                mHandler.postDelayed(() -> {
                    mTvStop.setSelected(false);
                    mTvStop.setBackgroundResource(R.mipmap.bg_switch_center);
                }, 2000);
                break;
            case R.id.tvClose: //关
                svrDevParameterSet(DeviceConstant.COMMAND_CURTAIN_SWITCH_CLOSE);
                mTvClose.setSelected(true);
                mTvOpen.setSelected(false);
                mTvStop.setSelected(false);
                mTvOpen.setBackgroundResource(R.mipmap.bg_switch_center);
                mTvStop.setBackgroundResource(R.mipmap.bg_switch_center);
                mTvClose.setBackgroundResource(R.mipmap.bg_switch_center_selected);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    mTvClose.setSelected(false);
                    mTvClose.setBackgroundResource(R.mipmap.bg_switch_center);
                }, 5000);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_valve_switch;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending resets so they do not run against the views after the fragment is
        // destroyed.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }
}
