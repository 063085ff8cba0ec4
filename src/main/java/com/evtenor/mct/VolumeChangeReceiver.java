/*
 * Watches the system volume broadcast and reports the music stream's new volume, in the same
 * percent scale as DisplayHelper, to one listener. Other streams are ignored.
 */
package com.evtenor.mct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.evtenor.mct.utils.DisplayHelper;

public class VolumeChangeReceiver extends BroadcastReceiver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface ChangeVolumeListener {
        void changeVolume(int volume);
    }

    private final Context mContext;
    private final ChangeVolumeListener mListener;
    /**
     * register and unregister check this flag, so repeated or unmatched calls do nothing; Android
     * throws when asked to unregister a receiver that is not registered.
     */
    private boolean mRegistered;

    public VolumeChangeReceiver(Context context, ChangeVolumeListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void register() {
        if (!mRegistered) {
            mContext.registerReceiver(this, new IntentFilter(VOLUME_CHANGED_ACTION));
            mRegistered = true;
        }
    }

    public void unregister() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the stream extra reads as -1, which never equals STREAM_MUSIC, so it
        // is skipped like a change to any other stream.
        if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                && mListener != null) {
            // The value comes from DisplayHelper at the moment of delivery, not from the
            // broadcast's own extras.
            mListener.changeVolume(DisplayHelper.getSoundStreamVolume(context));
        }
    }
}
