/*
 * Provides a bound voice-control service that exposes the DUIVoiceOpenApiService AIDL interface.
 * It forwards wake-up, TTS, voice-status and action callbacks to the VoiceManager singleton and
 * returns the manager's boolean answers to the remote caller.
 */
package com.cyratra.huidansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyratra.huidansdk.voice.VoiceManager;
import com.cyratra.yz_duivoice.DUIVoiceOpenApiService;

/**
 * 语音控制服务
 */
public class VoiceControlService extends Service {

    private final static String TAG = VoiceControlService.class.getName();

    private VoiceManager manager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder methods below call this field directly, so it has to be set here before any
        // client call arrives.
        manager = VoiceManager.getInstance();
        Log.d(TAG, "VoiceControlService onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new DUIVoiceOpenApiService.Stub(){

            @Override
            public void onWakeUp() throws RemoteException {
                Log.d(TAG, "语音唤醒");
                manager.onWakeUp();
            }

            @Override
            public boolean onTTSResult(int type, String jsonTTS) throws RemoteException {
                Log.d(TAG, "语音内容消息：" + jsonTTS);
                // The arguments are passed in the other order, with the JSON first and type
                // second, and the manager's boolean goes back to the caller.
                return manager.onTTSResult(jsonTTS, type);
            }

            @Override
            public void VoiceStatus(String status) throws RemoteException {
                Log.d(TAG, "语音状态返回：" + status);
                manager.onVoiceStatus(status);
            }

            @Override
            public boolean ddsAction(String data) throws RemoteException {
                Log.d(TAG, "ddsAction:播放器 data = " + data);
                // The manager's boolean result is returned across the binder to the calling
                // process.
                return manager.ddsAction(data);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "VoiceControlService Destroy");
    }
}
