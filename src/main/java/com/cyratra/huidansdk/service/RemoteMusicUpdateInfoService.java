/*
 * Provides a bound service whose binder receives playback events from a client through the
 * RemoteMusicUpdateInfo AIDL interface and hands each event to the RemoteUpdateInfoManager
 * singleton. Android runs onCreate before onBind, so the manager is fetched before any binder call
 * can arrive. The null checks guard only against that lookup returning null. onBind builds a new
 * Stub each time it is called. The stub covers progress, list, track-info and play-status events.
 */
package com.cyratra.huidansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.RemoteUpdateInfoManager;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.RemoteMusicUpdateInfo;

public class RemoteMusicUpdateInfoService extends Service {

    private final static String TAG = RemoteMusicUpdateInfoService.class.getName();

    private RemoteUpdateInfoManager infoManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "RemoteMusicUpdateInfoService onCreate");
        infoManager = RemoteUpdateInfoManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Calls from another process run these methods on binder threads, not the main thread, so
        // the manager's callbacks are reached from those threads.
        return new RemoteMusicUpdateInfo.Stub(){
            @Override
            public void onPlayTimeUpdate(int currentTime, long duration) throws RemoteException {
                if (infoManager != null) {
                    infoManager.onPlayTimeCallback(currentTime, duration);
                }
            }

            @Override
            public void onMusicListChange(String jsonMusicList) throws RemoteException {
                if (infoManager != null) {
                    infoManager.onMusicListChanged(jsonMusicList);
                }
            }

            @Override
            public void onPlayInfoChange(PlayMusicInfo playMusicInfo) throws RemoteException {
                // The whole PlayMusicInfo is logged through string concatenation, which prints
                // "null" for a null argument; this log runs before the manager check.
                Log.d(TAG, "播放信息改变：" + playMusicInfo);
                if (infoManager != null) {
                    infoManager.onPlayInfoChanged(playMusicInfo);
                }
            }

			@Override
			public void onPlayStatusChanged(boolean isPlay, String status) throws RemoteException {
				Log.d(TAG, "播放状态改变：" + status  + " --->isPlay:" + isPlay);
				if (infoManager != null) {
                    infoManager.onPlayStatusChanged(isPlay, status);
                }
				
			}
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "RemoteMusicUpdateInfoService onDestroy");
    }
}
