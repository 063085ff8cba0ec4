/*
 * Client side of the voice engine's AIDL service. The constructor finds the first installed
 * service that answers VOICE_ACTION and binds to it through the application context. The
 * ServiceConnection stores the DUIVoiceControl proxy once the bind completes and clears it on
 * disconnect. Each public call forwards to that proxy when it exists. Most calls made before the
 * connection, or after a disconnect, are dropped and start a new bind attempt instead, so the
 * caller's request itself is not retried. RemoteExceptions from the proxy are caught and printed
 * and never reach the caller.
 */
package com.cyratra.huidansdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.Interface.VoiceControl;
import com.cyratra.yz_duivoice.DUIVoiceControl;

import java.util.List;

public class VoiceControlImp implements VoiceControl{

    /**
     * The service lookup uses this string exactly as written, so no service is found unless one
     * declares exactly this action.
     */
    private static final String VOICE_ACTION = "com.youzhaun.duivoice";
    private static final String TAG = VoiceControlImp.class.getName();
    private Context mContext = null;
    private boolean isConnect = false;
    private DUIVoiceControl voiceControl = null;
    protected VoiceControlImp(Context _context){
        mContext = _context;
        bindService();
    }

    /**
     * Binding is asynchronous: voiceControl stays null until onServiceConnected runs, and calls
     * made before then take the rebind branch. When no service matches, nothing is bound and no
     * exception is raised.
     */
    protected void bindService(){
        Intent intent = new Intent();
        intent.setAction(VOICE_ACTION);

        Intent eIntent = createAIDLIntent(mContext, intent);
        // createAIDLIntent returns null when no service matches. The bind is then skipped, and the
        // only trace is its debug log line.
        if(eIntent != null){
            mContext.getApplicationContext().bindService(eIntent,connection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection connection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in the same process. Every later call goes through this reference.
            voiceControl = DUIVoiceControl.Stub.asInterface(service);
            isConnect = true;
            Log.d(TAG,"语音控制连接成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Clearing the proxy makes the next call to a rebinding method, such as speak, start a
            // new bind.
            voiceControl = null;
            isConnect = false;
            Log.d(TAG,"语音服务连接断开");
        }
    };

    protected void release() {
        if(mContext != null) {
            if(isConnect)
                mContext.getApplicationContext().unbindService(connection);
            mContext = null;
        }
    }

    /**
     * Turns the action-only intent into an explicit one, because bindService rejects implicit
     * service intents from Android 5.0 on. When several services answer, the first result is used.
     * When none answer, null is returned.
     */
    protected Intent createAIDLIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // Flags 0 adds no extra match restrictions to the query.
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);

        if (null == resolveInfos || resolveInfos.size() < 1) {
            Log.d(TAG,"没有找到连接的aidl文件");
            return null;
        }
        ResolveInfo serviceInfo = resolveInfos.get(0);
        String className = serviceInfo.serviceInfo.name;
        String packageName = serviceInfo.serviceInfo.packageName;
        ComponentName component = new ComponentName(packageName, className);
        Intent eIntent = new Intent(intent);
        eIntent.setComponent(component);
        return eIntent;
    }

    @Override
    public void speak(String ttsString, String ttsId) {
        // Before the connection the text is dropped, not queued. Only a bind is started, so the
        // caller must call again once connected.
        if(voiceControl != null) {
            try {
                voiceControl.speak(ttsString, ttsId);
                // Only calls that returned without a RemoteException reach this log line.
                Log.d(TAG, "playTTS:" + ttsString);

            } catch (RemoteException e) {
                Log.d(TAG,"speak exception :"+e.toString());
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void voiceControl(int voiceKeyCode, String opt) {
        // Unlike most methods here, a missing proxy starts no rebind, so repeated calls keep being
        // dropped until some other method triggers a bind.
        if (null != voiceControl) {
            try {
                voiceControl.voiceControl(voiceKeyCode, opt);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setWakeUp(boolean enable, boolean isPlayBack) {
        if(null != voiceControl){
            try {
                voiceControl.setWakeUp(enable, isPlayBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // A rebind is requested, but this enable/isPlayBack request is lost and must be sent
            // again after the connection.
            bindService();
        }
    }

    @Override
    public void addMainWakeupWord(String wakeupWord, String wakeupWordTransfer, String wakeupRes, String oldWord) {
        if(null != voiceControl){
            try {
                voiceControl.addMainWakeupWord(wakeupWord, wakeupWordTransfer, wakeupRes, oldWord);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public String getMainWakeupWord() {
        if(null != voiceControl){
            try {
                // The final return also covers both the unconnected case and a failed remote call,
                // so callers cannot tell those apart from the remote value by the return value
                // alone.
                return voiceControl.getMainWakeupWord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
        return "";
    }

    @Override
    public void removeMainWakeupWord(String key) {
        if(null != voiceControl){
            try {
                voiceControl.removeMainWakeupWord(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }


    @Override
    public String getDDSString(String msg) {

        return null;
    }

    @Override
    public void setDDSString(String key, String value) {
        // Like voiceControl, this starts no bind when unconnected, so the key/value pair is simply
        // dropped.
        if (voiceControl != null) {
            try {
                voiceControl.setDDSString(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean setDDSVersion(String ver) {

        return false;
    }

    @Override
    public void publishMsg(String clientId, int type) {
        if(null != voiceControl){
            try {
                voiceControl.publishMsg(clientId, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void publishMusicMsg(String str1, String str2, String str3, String str4, int durationTime, String number, String str5, String str6) {
        if(null != voiceControl){
            try {
                voiceControl.publishMusicMsg(str1, str2, str3, str4, durationTime, number, str5, str6);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void feedbackNativeMusicApiResult(int nativeType, String result, String msgId, String resId, String name, String resUrl, String coverUrl, String hash) {
        if(null != voiceControl){
            try {
                voiceControl.feedbackNativeMusicApiResult(nativeType, result, msgId, resId, name, resUrl, coverUrl, hash);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void nativeResult(String type, String data) {
        if(null != voiceControl){
            try {
                voiceControl.nativeResult(type, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public void updateVocabs(boolean enable, String word, String type) {
        if(null != voiceControl){
            try {
                voiceControl.updateVocabs(enable, word, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    @Override
    public boolean getBoolean(String key) {
        if(null != voiceControl){
            try {
                return voiceControl.getBoolean(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean showDLAQRCode() {

        return false;
    }
}
