/*
 * Gives SDK callers control of music playback and passes playback events back to them. Commands
 * such as play, seek, setPlayMode or getMusicList go straight to the shared
 * RemoteMusicOptionManger, and their return values come back unchanged. Events come from the
 * RemoteUpdateInfoManager singleton, which holds this object as its only listener, and each event
 * is sent to every registered OnPlayerStatusListener in the order they registered. That singleton
 * keeps a single listener, so building a second instance of this class makes the new instance the
 * only one that receives events.
 */
package com.cyratra.huidansdk;

import android.content.Context;

import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.service.RemoteMusicOptionManger;
import com.cyratra.music.PlayMusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerControlService implements IMusicPlayerControlService, RemoteUpdateInfoManager.OnPlayInfoListener{

    private static final String TAG = MusicPlayerControlService.class.getName();
    private RemoteUpdateInfoManager infoManager;
    /**
     * Holds listeners in registration order. A listener added twice is stored twice and gets each
     * event twice, and one remove call drops only its first copy.
     */
    private List<OnPlayerStatusListener> playerStatusCallback = new ArrayList<>();
    private Context mContext = null;
    private RemoteMusicOptionManger optionManger;

    protected MusicPlayerControlService(Context _context){

        mContext = _context;

        infoManager = RemoteUpdateInfoManager.getInstance();
        // Replaces any listener set earlier on the singleton, so from here on every playback event
        // flows through this object.
        infoManager.setOnPlayInfoListener(this);
        optionManger = RemoteMusicOptionManger.getInstance(mContext);


    }

    @Override
    public void release() {
        // Only the context reference is dropped. The listener list and the link to the update
        // singleton stay, so events are still sent to listeners after this call.
        if(null != mContext)
            mContext = null;
    }

    @Override
    public void play() {
        optionManger.play();
    }

    @Override
    public void pause() {
        optionManger.pause();
    }

    @Override
    public void seek(int time) {
        optionManger.seek(time);
    }

    @Override
    public void reset() {
        optionManger.reset();
    }

    @Override
    public void playAndPause() {
        optionManger.playAndPause();
    }

    @Override
    public void next() {
        optionManger.next();
    }

    @Override
    public void pre() {
            optionManger.previous();
    }

    @Override
    public void powerON() {

    }

    @Override
    public void powerOFF() {

    }

    @Override
    public void doSwitchSource(int type) {
        optionManger.doSwitchSource(type);
    }

    @Override
    public void registerPlayStatusListener(OnPlayerStatusListener _callback) {
        if(null != _callback){
            playerStatusCallback.add(_callback);
        }
    }

    @Override
    public void removePlayStatusListener(OnPlayerStatusListener callback) {
        if(null != callback){

            playerStatusCallback.remove(callback);
        }
    }

    @Override
    public void setBtName(String _name) {

    }

    @Override
    public void setDeviceName(String _name) {

    }

    @Override
    public void setPlayMode(int _mode) {
        optionManger.setPlayMode(_mode);
    }

    @Override
    public void setEQMode(int _mode) {
        optionManger.setEQMode(_mode);
    }

    @Override
    public String getMusicList(int type) {
        return optionManger.getMusicList(type);
    }

    @Override
    public void playMusicById(int _id) {
        optionManger.playByMusicId(_id);
    }

    @Override
    public void playMusicByPosition(int _position) {
        optionManger.playByIndex(_position);
    }

    @Override
    public int getEQMode() {
        return optionManger.getEQMode();
    }

    @Override
    public int getPlayMode() {
        return optionManger.getPlayMode();
    }

    @Override
    public void setVolume(int _type, int _value) {
        if(_type == Constants.VOLUME_TYPE_ADD)
            _value = optionManger.getVolume() + _value;
        else if(_type == Constants.VOLUME_TYPE_REDUCE)
            _value = optionManger.getVolume() - _value;
        optionManger.setVolume(_value);
    }


    @Override
    public void onPlayTimeUpdate(int _position, long duration) {
        // Listeners must not register or remove listeners from inside this callback: the for-each
        // walks the live ArrayList, and changing the list during the loop makes its iterator throw
        // ConcurrentModificationException.
        for(OnPlayerStatusListener psl:playerStatusCallback){
            psl.onPlayTimeChanged(_position,duration);
        }
    }

    @Override
    public void onMusicListChange(String _data) {
        for(OnPlayerStatusListener psl:playerStatusCallback){
            psl.onMusicListChanged(_data);
        }
    }

    @Override
    public void onPlayInfoChanged(PlayMusicInfo _info) {
        for(OnPlayerStatusListener psl:playerStatusCallback){
            psl.onPlayInfoChanged(_info);
        }
    }

    @Override
    public void onPlayStatusChanged(boolean _isPlaying, String _playControlInfo) {

        for(OnPlayerStatusListener psl:playerStatusCallback){
            psl.onPlayStatusChanged(_isPlaying,_playControlInfo);
        }
    }

    @Override
    public String getFlag() {
        // ServiceManager stores this service under this string, and callers pass it to getService
        // to get this object back.
        return "music_service";
    }
}
