/*
 * Client-side wrapper around a bound service that exposes MQTT connection, publishing,
 * subscription and media commands as calls on an AIDL interface. The constructor prepares one
 * ServiceConnection. connectService binds and starts the service, but the manager becomes usable
 * only when onServiceConnected later runs: that callback stores the remote proxy, registers
 * mCallback, sets mConnectComplete and tells the connect listener. Each command method first
 * checks the proxy and that flag; if either check fails it does nothing or returns false, so
 * commands issued before the connection completes are dropped. Data the service pushes through
 * mCallback is reposted to handler and handed to OnMCTServiceDataCallback. disconnectService only
 * unbinds; exit also stops the service.
 */
package com.evtenor.mct;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.evtenor.mct.model.RequestBase;

public class MCTManager {
    protected static final String TAG = "MCTManager";

    /**
     * Used to bind, start, unbind and stop the service, so it must stay valid for as long as the
     * manager is connected.
     */
    private Context mContext;
    /**
     * Appears only in log lines, to tell which caller's manager produced them.
     */
    private String clsName;

    //aidl与service交互的服务
    private IServiceConnect mIServiceConnect = null;
    /**
     * Built once in defaultParam and reused for both binding and unbinding. unbindService must
     * receive the same instance that was bound.
     */
    private ServiceConnection mServiceConnection;
    /**
     * Local service object taken from the binder; the shown code uses it only in exit to call
     * stopSelf.
     */
    private MCTService mService = null;
    /**
     * True only between onServiceConnected and the next disconnectService, exit or
     * onServiceDisconnected. Every command method is gated on it.
     */
    private Boolean mConnectComplete;
    /**
     * Created on the thread that constructs the manager, so that thread needs a Looper (for
     * example the main thread). Service data callbacks are delivered on that thread.
     */
    public Handler handler = new Handler();

    // 初始化context
    public MCTManager(Context context, String clsName) {
        mContext = context;
        this.clsName = clsName;
        // Must run in the constructor, because connectService bails out to false when
        // mServiceConnection is null.
        defaultParam();
    }

    private void defaultParam() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The system calls this when the service's process is lost, not after
                // unbindService. Clearing the proxy and the flag turns all command methods into
                // no-ops until the next connection.
                Log.e(TAG, "MCTService  onServiceDisconnected");
                mIServiceConnect = null;
                mConnectComplete = false;
                if (mIOnServiceConnectListener != null) {
                    mIOnServiceConnectListener.onServiceConnectFail();
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e(TAG, clsName + "---->>>> onServiceConnected");
                // asInterface returns either the local implementation or a proxy, depending on
                // whether the binder lives in this process.
                mIServiceConnect = (IServiceConnect.Stub.asInterface(service));
                // Requires the binder to be an MCTService.LocalBinder. Any other binder throws
                // ClassCastException here, before the flag is set or the listener is notified.
                mService = ((MCTService.LocalBinder) service).getService();

                if (mIServiceConnect != null) {
                    try {
                        // Registers mCallback so the service can push data back. A RemoteException
                        // here is only printed, and the connection still counts as complete.
                        mIServiceConnect.registerCallback(mCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // Set after the callback is registered, so a listener that issues commands from
                // onServiceConnectComplete passes the gate.
                mConnectComplete = true;

                if (mIOnServiceConnectListener != null) {
                    mIOnServiceConnectListener.onServiceConnectComplete();
                }
            }
        };

        // Starting state: every command method is a no-op until onServiceConnected runs.
        mIServiceConnect = null;
        mConnectComplete = false;
    }

    // 获取Service连接状态
    public boolean isConnectService() {
        // The Boolean field is auto-unboxed here.
        return mConnectComplete;
    }

    /**
     * Returns true as soon as the bind and start requests are issued, not when the connection is
     * ready; readiness is reported through IOnServiceConnectListener. A second call before
     * onServiceConnected issues the requests again.
     */
    public boolean connectService() {
        if (mConnectComplete) {
            return true;
        }
        try {
            Intent serviceIntent = new Intent();
            // Explicit component: the MCTService class inside the app's own package.
            serviceIntent.setClassName(mContext.getPackageName(), "com.evtenor.mct.MCTService");
            if (mContext != null && mServiceConnection != null) {
                // BIND_AUTO_CREATE creates the service if it is not running. The extra start call
                // below keeps it alive after unbinding until it is stopped.
                mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8.0 and later the service must call startForeground shortly after
                    // this, or the system stops it with an error.
                    mContext.startForegroundService(serviceIntent);
                } else {
                    mContext.startService(serviceIntent);
                }
                return true;
            }
        } catch (Exception e) {
            // Any failure, including a null context reaching getPackageName, is logged and ends in
            // false.
            Log.e(TAG, "connectService failed", e);
        }
        return false;
    }

    // 中断Service连接
    public boolean disconnectService() {
        // When not connected there is nothing to undo, so the method reports success.
        if (!mConnectComplete) {
            return true;
        }
        if (mContext != null && mServiceConnection != null) {
            Log.e(TAG, clsName + "  begin to disconnect MCTService");
            try {
                // Unregisters the callback before unbinding, while the proxy is still reachable.
                // Exceptions from either step are swallowed, and the state below is reset
                // regardless.
                if (mIServiceConnect != null)
                    mIServiceConnect.unregisterCallback(mCallback);
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
            }
            mConnectComplete = false;
            mIServiceConnect = null;
            return true;
        }
        // Reached only when the context or the connection object is null.
        return false;
    }

    /**
     * Full teardown. Because connectService also started the service, unbinding alone would leave
     * it running, so the service is stopped both by intent and through the local instance. Does
     * nothing when not connected.
     */
    public void exit() {
        if (mConnectComplete) {
            try {
                if (mIServiceConnect != null)
                    mIServiceConnect.unregisterCallback(mCallback);
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(mContext.getPackageName(), "com.evtenor.mct.MCTService");
                mContext.unbindService(mServiceConnection);
                mContext.stopService(serviceIntent);
                if (mService != null)
                    mService.stopSelf();
                Log.i(TAG, "exit,the MCTService  will destory!");
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()), e);
            }
            // The proxy stays assigned, but the cleared flag still makes every command method a
            // no-op.
            mConnectComplete = false;
        }
    }

    // Mqtt连接
    public void connectMqtt(String clientId, boolean deleteOldSubscribes) {
        // Same gate as every command below: skipped silently unless both the proxy exists and the
        // connection is complete. RemoteException is printed, not rethrown.
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.connectMqtt(clientId, deleteOldSubscribes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnectMqtt() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                return mIServiceConnect.isConnectMqtt();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // False covers both "not connected to the service" and a failed remote call, so callers
        // cannot tell the two apart.
        return false;
    }

    public void reConnectMqtt() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.reConnectMqtt();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs at error level, whatever the message.
     */
    private void showLog(String str) {
        Log.e(TAG, str);
    }

    public void disConnectMqtt() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                showLog("disConnectMqtt");
                mIServiceConnect.disConnectMqtt();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void publish(String msg) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.publicMsg(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises the request to JSON with a fresh Gson, then sends it through the same publicMsg
     * call as the String overload.
     */
    public void publish(RequestBase json) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.publicMsg(new Gson().toJson(json));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void publishWithTopic(String topic, String msg) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.publishWithTopic(topic, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean subscribeRegisterOrLogin(String clientId, int qos) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                return mIServiceConnect.subscribeRegisterOrLogin(clientId, qos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean subscribe(String topic, int qos, boolean isCleanAnotherTopic) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                return mIServiceConnect.subscribe(topic, qos, isCleanAnotherTopic);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 订阅家庭对应的topic
     *
     * @param familyId 家庭的ID，目前的topic格式是 "digihome/app/family/" + familyId
     * @param regist   true 订阅，false取消订阅
     * @return 是否成功
     */
    public boolean subTopicByFamilyId(long familyId, boolean regist) {
        // QoS is fixed at 1. A familyId of 0 or below returns false without any remote call;
        // familyId 42 produces the topic ending in /42.
        if (mIServiceConnect != null && mConnectComplete && familyId > 0) {
            try {
                String topic = "digihome/app/family/" + familyId;
                return mIServiceConnect.subscribeFamily(topic, 1, regist);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Returns the service's own result, or false when not connected or when the call throws.
     */
    public boolean cleanTopic(String topic) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                return mIServiceConnect.cleanTopic(topic);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void sendTestData(String deviceRemark) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.sendTestData(deviceRemark);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceBound(boolean isBound) {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.setDeviceBound(isBound);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the other media commands below, this returns nothing, so the shown code gives no report
     * of whether the command took effect.
     */
    public void play() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void prev() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.prev();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void next() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.next();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getPlayList() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.getPlayList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getSdCardPlayList() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.getSdCardPlayList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void queryLocalSceneMusic() {
        if (mIServiceConnect != null && mConnectComplete) {
            try {
                mIServiceConnect.queryLocalSceneMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Read from inside the ServiceConnection callbacks; it must be set before connectService for
     * the caller to hear the connect event.
     */
    private IOnServiceConnectListener mIOnServiceConnectListener = null;

    public void setOnServiceConnectComplete(IOnServiceConnectListener mIOnServiceConnectListener) {
        this.mIOnServiceConnectListener = mIOnServiceConnectListener;
    }

    public interface IOnServiceConnectListener {
        void onServiceConnectComplete();

        void onServiceConnectFail();
    }

    /**
     * Checked when data arrives; when it is null, incoming service data is dropped.
     */
    private OnMCTServiceDataCallback onMCTServiceDataCallback = null;

    public void setOnMCTServiceDataCallback(OnMCTServiceDataCallback onMCTServiceDataCallback) {
        this.onMCTServiceDataCallback = onMCTServiceDataCallback;
    }

    public interface OnMCTServiceDataCallback {
        void onMCTServiceDataCallback(String api, String ver, String json, int resultCode, String resultMsg, String data) throws Exception;
    }

    private OnConnectMqttListener onConnectMqttListener = null;

    public interface OnConnectMqttListener {
        // 连接结果回调
        void onConnectMqttSuccess(boolean success, String msg);

        // 连接失败回调
        void onConnectMqttFail();

        // 订阅结果回调
        void onSubscribeCallback(String topic, boolean success);
    }

    /**
     * 设置获取Mqtt状态的回调接口
     *
     * @param onConnectMqttListener
     */
    public void setOnConnectMqttListener(OnConnectMqttListener onConnectMqttListener) {
        this.onConnectMqttListener = onConnectMqttListener;
    }

    /**
     * Stub registered with the service in onServiceConnected and unregistered on disconnect or
     * exit. The service invokes it to push data.
     */
    private ICallback.Stub mCallback = new ICallback.Stub() {
        @Override
        public void onServiceDataCallback(final AidlData aidlData)
                throws RemoteException {
            // Drops null payloads. The payload is not handled on the calling thread but posted to
            // handler's thread.
            if (onMCTServiceDataCallback != null && aidlData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String api = aidlData.getApi();
                            String ver = aidlData.getVer();
                            String json = aidlData.getJson();
                            int code = aidlData.getResultCode();
                            String msg = aidlData.getResultMsg();
                            String data = aidlData.getData();
                            // Exceptions thrown by the receiver are caught and printed, so they
                            // never propagate back to the service side.
                            onMCTServiceDataCallback.onMCTServiceDataCallback(api, ver, json, code, msg, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

}
