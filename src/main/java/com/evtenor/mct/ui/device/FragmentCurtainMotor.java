/*
 * Shows a curtain motor's position on one or two seek bars and sends open, pause, close and
 * set-position commands for it. init parses the curtain style from the device params to pick which
 * bars show, maps the device status onto the bars and wires the bar listeners. Button presses and
 * bar releases go through svrDevParameterSet to the service, while a 200 ms runnable animates the
 * bars until the device reports back. onServiceDataCallback applies status replies, device updates
 * and unbinding, each only for this device. curPer, isMoving and controlType are shared between the
 * buttons, the runnable and the service callback.
 */
package com.evtenor.mct.ui.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.R;
import com.evtenor.mct.adapter.ControlCountDown;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.constant.DeviceConstant;
import com.evtenor.mct.model.Curtain;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.view.ScrollableSeekBar;

import org.json.JSONObject;

import timber.log.Timber;

public class FragmentCurtainMotor extends BaseTaskSupportFragment {
    private Device mDevice;

    /** 进度条最大值 */
    public static final int MAX = 50;

    @BindView(R.id.sbLeft)
    ScrollableSeekBar sbLeft;
    @BindView(R.id.sbRight)
    ScrollableSeekBar sbRight;

    /** 开关 */
    private boolean isMoving = false;
    /** 间隔计时器 */
    private ControlCountDown countDownTimer = new ControlCountDown();

    /**
     * Curtain style from the device params. 01 shows only the left bar and 02 only the right.
     * Anything else shows both, including null after a parse failure. 00 also mirrors each bar
     * onto the other.
     */
    private String params;

    /**
     * Shared bar position in progress units, written by user drags, by the runnable and by
     * updateUI, and read by the handler.
     */
    private int curPer = MAX;

    /**
     * 0=还未设置操作方案 <br>
     * 1=开始向上模拟 <br>
     * 2=开始向下模拟
     */
    private int controlType = 0;

    /**
     * Each tick moves curPer two units toward 0 for open, or toward MAX for close. It then
     * reschedules itself every 200 ms until the device's reply clears isMoving; removeCallbacks,
     * and onDestroy, stop the chain earlier. A full 50-unit travel takes 25 ticks, five seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (controlType == 1 && isMoving) {
                if (curPer >= 2) {
                    curPer -= 2;
                    handler.sendEmptyMessage(0);
                }
            } else if (controlType == 2 && isMoving) {
                if (curPer < MAX) {
                    curPer += 2;
                    handler.sendEmptyMessage(0);
                }
            }
            if (isMoving) {
                handler.postDelayed(runnable, 200);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (sbLeft != null) {
                sbLeft.setProgress(curPer);
            }
            if (sbRight != null) {
                sbRight.setProgress(curPer);
            }
        }
    };

    public static synchronized BaseTaskSupportFragment newInstance(Bundle extras) {
        FragmentCurtainMotor instance = new FragmentCurtainMotor();
        instance.setArguments(extras);
        return instance;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);

        mDevice = (Device) args.getSerializable("Device");
    }

    @Override
    public String setTitle() {
        Bundle bundle = getArguments();
        mDevice = (Device) bundle.getSerializable("Device");

        if (mDevice == null) {
            getActivity().finish();
            return "";
        }

        setTopLeftButton("返回");
        return mDevice.getDevName();
    }

    @Override
    protected void init() {
        // Without a device setTitle has finished the activity; there is nothing to draw.
        if (mDevice == null) return;
        // A parse failure, or no params at all, leaves params unset, so initCur then shows both
        // bars.
        try {
            //控制模式:00-双电机联控 ;01-左窗帘单独控制;02-右窗帘单独控制；
            String oParams = mDevice.getParams();
            Timber.d("init params:" + oParams);

            Gson gson = new Gson();
            Curtain curtain = gson.fromJson(oParams, Curtain.class);

            params = curtain != null ? curtain.getCurtainStyle() : null;
        } catch (JsonSyntaxException e) {
            showLog("格式不正确");
        }
        initCur();

        String devStatus = mDevice.getDevStatus();
        // A missing status, or one shorter than two characters, returns here, before the timer,
        // the bar listeners and the service connection are set up.
        if (devStatus == null || devStatus.length() < 2) {
            showLog("状态不对");
            return;
        }
        updateUI(devStatus);

        // Eight-second countdown with one-second ticks; its callbacks only log.
        countDownTimer.setTimer(8000, 1000);
        countDownTimer.setOnCallback(new ControlCountDown.OnCallback() {

            @Override
            public void onTick(long millis) {
                Timber.d("countDownTimer onTick:" + millis / 1000);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onBegin(long millis) {

            }
        });

        sbLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int i = seekBar.getProgress();

                // Inverts the bar position into a percentage and sends 05 plus two hex digits.
                // Progress 25 gives 100 - 50 = 50, hex 32, command 0532. Progress 50 gives 0,
                // padded to 00, command 0500. Progress 0 gives 0564, the same string Open sends.
                int per = 100 - (int) (((float) i / MAX) * 100);
                String perHex = Integer.toHexString(per);

                perHex = perHex.length() < 2 ? "0" + perHex : perHex;
                showLog("sbRight onStop:" + per + ", perHex:" + perHex + ",i:" + i);

                // Stops the simulation; isMoving is set so that the next 05 status reply clears it.
                handler.removeCallbacks(runnable);

                isMoving = true;
                svrDevParameterSet("05" + perHex);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update curPer. Under style 00 the change is copied to the right bar,
                // whose own listener then sees fromUser false.
                if (fromUser) {
                    curPer = progress;
                }
                if ("00".equals(params)) {
                    sbRight.setProgress(progress);
                }

            }
        });

        sbRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int i = seekBar.getProgress();

                // Same inverted conversion and padding as the left bar.
                int per = 100 - (int) (((float) i / MAX) * 100);
                String perHex = Integer.toHexString(per);

                perHex = perHex.length() < 2 ? "0" + perHex : perHex;
                showLog("sbRight onStop:" + per + ", perHex:" + perHex);

                handler.removeCallbacks(runnable);

                isMoving = true;
                svrDevParameterSet("05" + perHex);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    curPer = progress;
                }
                // Mirrors into the left bar under style 00, as the left listener does for the
                // right.
                if ("00".equals(params)) {
                    sbLeft.setProgress(progress);
                }
            }
        });

        // The offline warnings only inform; setup still continues.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast(getString(R.string.str_network_error));
        }

        if (MCTApplication.mGateway != null && !"01".equals(MCTApplication.mGateway.getGatewayStatus())) {
            showShortToast("网关离线，请检查网关!");
        }
        if (!"01".equals(mDevice.getIsOnline())) {
            showShortToast("设备离线，请检查设备!");
        }

        // Once connected, onConnectedServiceComplete registers for service data.
        needConnectServcie();
    }

    /**
     * Reverse of the bar-release conversion: everything after the first two characters is read as
     * a hex percentage. 0532 gives 50 and curPer 50 - 25 = 25; 0564 gives 100 and curPer 0.
     * Statuses under four characters are ignored, and non-hex digits throw NumberFormatException.
     */
    private void updateUI(String devStatus) {
        if (TextUtils.isEmpty(devStatus)) {
            return;
        }
        if (devStatus.length() < 4) {
            return;
        }

        int hexInt = Integer.parseInt(devStatus.substring(2), 16);
        curPer = MAX - (int) ((hexInt / 100f) * MAX);

        showLog("devStatus:" + devStatus + ", percentage:" + hexInt + ", curPer:" + curPer);
        sbLeft.setProgress(curPer);
        sbRight.setProgress(curPer);
    }

    private void initCur() {
        if ("01".equals(params)) {
            sbLeft.setVisibility(android.view.View.VISIBLE);
            sbRight.setVisibility(android.view.View.GONE);
        } else if ("02".equals(params)) {
            sbLeft.setVisibility(android.view.View.GONE);
            sbRight.setVisibility(android.view.View.VISIBLE);
        } else {
            sbLeft.setVisibility(android.view.View.VISIBLE);
            sbRight.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_curtain_motor;
    }

    @Override
    public void onConnectedServiceComplete() {
        registerSmtServiceDataCallback();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String data) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, data);

        // Only statuses for this device that start with 05 are applied. Clearing isMoving halts the
        // runnable's movement, so the bars rest at the reported position.
        if ("svrDevControl".equals(api)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                if (dataObj.isNull("devId")) {
                    return;
                }

                String devId = dataObj.getString("devId");
                String devStatus = dataObj.getString("devStatus");

                if (!devId.equals(mDevice.getDevId()) || devStatus == null || !devStatus.startsWith("05")) {
                    return;
                }

                isMoving = false;
                mDevice.setDevStatus(devStatus);
                updateUI(devStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("updateDevice".equals(api)) {
            Gson gson = new Gson();
            Device dev = gson.fromJson(data, Device.class);
            if (dev == null) {
                return;
            }
            if (!mDevice.getDevId().equals(dev.getDevId())) {
                return;
            }

            mDevice = dev.clone();

            ThreadUtils.runOnUiThread(() -> {
                try {
                    String oParams = mDevice.getParams();
                    Curtain curtain = new Gson().fromJson(oParams, Curtain.class);

                    params = curtain != null ? curtain.getCurtainStyle() : null;

                    initCur();

                    updateUI(mDevice.getDevStatus());
                } catch (Exception e) {
                }
            });
        } else if ("unboundDevice".equals(api)) {
            Gson gson = new Gson();
            Device dev = gson.fromJson(data, Device.class);
            if (dev == null) {
                return;
            }
            if (!mDevice.getDevMac().equals(dev.getDevMac())) {
                return;
            }
            showShortToast("此设备已被删除");
            getActivity().finish();
        }
    }

    @OnClick({R.id.btnCOpen, R.id.btnCPause, R.id.btnCClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCOpen:
                controlType = 1;
                isMoving = true;
                svrDevParameterSet(DeviceConstant.COMMAND_CURTAIN_OPEN);
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                break;
            case R.id.btnCPause:
                controlType = 0;
                svrDevParameterSet(DeviceConstant.COMMAND_CURTAIN_STOP);
                handler.removeCallbacks(runnable);
                break;
            case R.id.btnCClose:
                controlType = 2;
                isMoving = true;
                svrDevParameterSet(DeviceConstant.COMMAND_CURTAIN_CLOSE);
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                break;
        }
    }

    /**
     * Drops the command silently when the service isn't connected. Otherwise it wraps the command
     * in an svrCommonDevCtrl request carrying this phone's client id and the device id, serialized
     * with Gson.
     */
    private void svrDevParameterSet(String cmd) {
        if (mctManager == null || !mctManager.isConnectService()) {
            return;
        }

        try {
            Timber.d("svrDevParameterSet cmd:" + cmd);

            String clientId = DeviceUtils.getInstance().getDevId(context);

            RequestBase requestBase = new RequestBase();
            requestBase.setApi("svrCommonDevCtrl");
            requestBase.setClientId(clientId);
            requestBase.setDataParams("devId", mDevice.getDevId());
            requestBase.setDataParams("cmdContent", cmd);

            Gson gson = new Gson();
            sendMessage(gson.toJson(requestBase));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
