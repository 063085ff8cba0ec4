/*
 * Shared base for device screens. It reads the Device from the fragment arguments, runs the
 * subclass setup hooks, sends control commands through the service connection and applies the
 * device status the service reports back. Each command arms a three-second timer. A matching
 * svrDevControl reply cancels it; otherwise the UI falls back to the status stored in mDevice.
 * Subclasses supply initView, initListener and updateUI, and updateUI may receive null when no
 * device is known.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.IdRes;

import com.google.gson.Gson;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDeviceFragment extends BaseTaskSupportFragment {

    protected Device mDevice;

    /**
     * 控制指令3秒超时处理
     */
    protected final Handler mHandler = new Handler();
    /**
     * Restores the screen to the stored mDevice status when no reply arrives in time; it reads
     * mDevice but does not change it.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            updateUI(mDevice.getDevStatus());
        }
    };

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        mDevice= (Device) args.getSerializable("Device");
    }

    @Override
    public String setTitle() {
        // The arguments replace any Device set by onNewBundle; if they carry none, the hosting
        // activity is finished.
        Bundle arg=getArguments();
        if(arg != null){
            mDevice= (Device) arg.getSerializable("Device");
            if(mDevice == null && getActivity() != null){
                getActivity().finish();
            }
        }
        return mDevice != null ? mDevice.getDevName() : "";
    }

    @Override
    protected void init(){
        // Views and listeners are set up before connecting, so the status applied by the first
        // updateUI call lands on ready views.
        initView();
        initListener();
        needConnectServcie();

        updateUI(mDevice != null?mDevice.getDevStatus():null);
    }

    /**
     * Searches only the fragment's rootView and returns null until that view exists.
     */
    public final <T extends View> T findViewById(@IdRes int id){
        if(null != rootView){
            return rootView.findViewById(id);
        }
        return null;
    }

    public abstract void initView();
    public abstract void initListener();

    @Override
    public void onConnectedServiceComplete() {
        // Registering here, once the connection is ready, lets svrDevControl replies reach
        // onServiceDataCallback.
        registerSmtServiceDataCallback();
    }

    public abstract void updateUI(String devStatus);

    public void sendCmd(String cmdContent){
        // Does nothing without a connected service, so no timeout is armed either.
        if(null == mctManager || !mctManager.isConnectService())
            return;
        try {
            String clientId= DeviceUtils.getInstance().getDevId(context);
            RequestBase requestBase = new RequestBase();
            requestBase.setApi("svrCommonDevCtrl");
            requestBase.setClientId(clientId);
            requestBase.setDataParams("devId", mDevice.getDevId());
            requestBase.setDataParams("cmdContent", cmdContent);
            String json = new Gson().toJson(requestBase);
            sendMessage(json);

            // Removing before posting keeps a single pending timeout. If two commands are sent one
            // second apart, the UI is restored three seconds after the second.
            mHandler.removeCallbacks(mTimeoutRunnable);
            mHandler.postDelayed(mTimeoutRunnable, 3 * 1000);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String sdata) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, sdata);
        if ("svrDevControl".equals(api)) {
            //解析设备控制返回结果
            showLog("svrDevControl result code:" + resultCode + ", sdata:" + sdata);
            // Only result code 1 is handled; other codes and replies for another devId leave the
            // timeout running.
            if(resultCode == 1){
                try {
                    JSONObject objResData = new JSONObject(sdata);
                    if(!objResData.isNull("devId") && !objResData.isNull("devStatus")){
                        String devId = objResData.getString("devId");
                        String devStatus = objResData.getString("devStatus");
                        if (devId.equals(mDevice.getDevId())) {
                            showLog("svrDevControl devStatus:" + devStatus);
                            updateUI(devStatus);
                            mHandler.removeCallbacks(mTimeoutRunnable);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending timeout so it does not call updateUI after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
