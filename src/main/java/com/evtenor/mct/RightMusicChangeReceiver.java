/*
 * Broadcast receiver for a single action. When the intent's TYPE extra is 1, it decodes the
 * SUB_MUSIC_LIST_OBJECT byte array as UTF-8 and passes the text to the RightMusicManager
 * singleton.
 */
package com.evtenor.mct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evtenor.mct.right.RightMusicManager;

import java.nio.charset.StandardCharsets;

/**
*   类描述：右控模块音乐变化广播接收器
*/
public class RightMusicChangeReceiver extends BroadcastReceiver {
    private final String ACTION_MUSIC_CHANGE = "ACTION_TO_REMOTE_CONTROL_SERVER";
    private final Context mContext;

    public RightMusicChangeReceiver(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_MUSIC_CHANGE)) {
            getMusicList(intent);
        }
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MUSIC_CHANGE);
        // Registered on the context given to the constructor; unregister must use the same
        // context.
        mContext.registerReceiver(this, intentFilter);
    }

    public void unregister() {
        // Throws IllegalArgumentException if the receiver is not currently registered.
        mContext.unregisterReceiver(this);
    }

    public void getMusicList(Intent data) {
        // A missing TYPE defaults to -1 and is ignored, like any value other than 1.
        int type = data.getIntExtra("TYPE", -1);
        if (type==1){
            byte[] result = data.getByteArrayExtra("SUB_MUSIC_LIST_OBJECT");
            // A type-1 intent without the byte array is dropped silently.
            if (result == null) {
                return;
            }
            String musicList = new String(result, StandardCharsets.UTF_8);
            Log.e("getMusicList 歌曲有更新", "getMusicList: "+musicList );
            RightMusicManager.getInstance().musicListUpdate(musicList);
        }

    }



}
