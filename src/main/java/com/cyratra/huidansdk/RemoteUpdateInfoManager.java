/*
 * Singleton, created when the class loads, that receives playback updates and passes each one on
 * to a single OnPlayInfoListener. Whoever last calls setOnPlayInfoListener gets every event. Until
 * a listener is set, or after it is set to null, the four callbacks do nothing.
 */
package com.cyratra.huidansdk;

import com.cyratra.music.PlayMusicInfo;

public class RemoteUpdateInfoManager {

    private static final String TAG = RemoteUpdateInfoManager.class.getName();
    private static RemoteUpdateInfoManager instance = new RemoteUpdateInfoManager();
    /**
     * This is one slot, not a list, so setting a new listener replaces the old one rather than
     * adding to it.
     */
    private OnPlayInfoListener mListener = null;

    private RemoteUpdateInfoManager() {

    }

    public static RemoteUpdateInfoManager getInstance(){
        return instance;
    }

    public void setOnPlayInfoListener(OnPlayInfoListener _listener){
        mListener = _listener;
    }

    /**
     * duration is passed through unchanged as the listener's second argument, and nothing is stored
     * here between calls.
     */
    public void onPlayTimeCallback(int _position, long duration){
        if(null!= mListener)
            mListener.onPlayTimeUpdate(_position,duration);
    }

    public void onMusicListChanged(String _data){
        if(null != mListener)
            mListener.onMusicListChange(_data);
    }

    public void onPlayInfoChanged(PlayMusicInfo _info){
        if(null != mListener)
            mListener.onPlayInfoChanged(_info);
    }

    public void onPlayStatusChanged(boolean _isPlaying, String _playControlInfo){
        if(null != mListener)
            mListener.onPlayStatusChanged(_isPlaying,_playControlInfo);
    }



    /**
     * 播放状态回调接口
     */
    public interface OnPlayInfoListener{

        /**
         * Receives the position and the duration exactly as they were given to
         * onPlayTimeCallback.
         */
        public abstract void onPlayTimeUpdate(int _position, long _duration);

        //音乐列表变化回调
        public abstract void onMusicListChange(String _data);

        //音乐播放信息回调
        public abstract void onPlayInfoChanged(PlayMusicInfo _info);

        //播放状态回调
        public abstract void onPlayStatusChanged(boolean _isPlaying, String _playControlInfo);

    }


}
