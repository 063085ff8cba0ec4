package com.evtenor.mct;

import android.content.Intent;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The system tells every app when a stream's volume changes (VOLUME_CHANGED_ACTION, with the stream
 * and the new and old index); Robolectric's AudioManager only stores it. Registered in
 * robolectric.properties.
 */
@Implements(AudioManager.class)
public class ShadowVolumeAudioManager extends ShadowAudioManager {

    @Implementation
    @Override
    protected void setStreamVolume(int streamType, int index, int flags) {
        int before = getStreamVolume(streamType);
        super.setStreamVolume(streamType, index, flags);
        int after = getStreamVolume(streamType);
        if (after != before) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", streamType)
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", after)
                    .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", before));
        }
    }
}
