/*
 * Runs as a long-lived foreground Android service that connects a local music player and voice SDK
 * to an MQTT server and to bound AIDL clients. Player callbacks for progress, play/pause, track
 * info and volume become requestPlayerState reports published over MQTT. Voice callbacks drive a
 * main-thread text-to-speech queue and forward unclaimed utterances to the server. Incoming MQTT
 * messages are parsed on a pool thread and dispatched on their "api" field. Depending on the api,
 * a message updates the device database, voice lexicons, gateway state, playback or volume, and is
 * then broadcast to AIDL callbacks. onCreate must run first to get the SDK services, device id and
 * bound flag; onStartCommand then opens MQTT, whose completion starts device registration and a
 * two-minute online heartbeat.
 */
package com.evtenor.mct;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.ycbjie.ycthreadpoollib.PoolThread;
import cn.ycbjie.ycthreadpoollib.deliver.AndroidDeliver;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtenor.mct.base.BaseApplication;
import com.evtenor.mct.constant.DeviceConstant;
import com.evtenor.mct.db.DeviceDao;
import com.evtenor.mct.db.manager.DBManagerFactory;
import com.evtenor.mct.db.manager.DeviceManager;
import com.evtenor.mct.db.manager.SceneManager;
import com.evtenor.mct.model.DevSceneBean;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.DeviceBind;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.model.JsonRequest;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.model.MusicData;
import com.evtenor.mct.model.MusicDel;
import com.evtenor.mct.model.MusicPlayState;
import com.evtenor.mct.model.MusicRsp;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.model.RequestDirList;
import com.evtenor.mct.model.RequestPlayList;
import com.evtenor.mct.model.RequestPlayState;
import com.evtenor.mct.model.SceneAll;
import com.evtenor.mct.model.SysInfo;
import com.evtenor.mct.model.right.Song;
import com.evtenor.mct.right.RightMusicManager;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.DisplayHelper;
import com.evtenor.mct.utils.GsonUtil;
import com.evtenor.mct.utils.SPUtils;
import com.evtenor.mct.utils.StringUtil;
import com.evtenor.mct.view.MyFloatDialog;
import com.cyratra.huidansdk.Interface.VoiceStatusListener;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.huidansdk.openApi.IVoiceService;
import com.cyratra.music.PlayMusicInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<desc>
 *    服务类
 *</desc>
 */
public class MCTService extends Service implements
        NetStateChangeReceiver.NetStateChangeObserver,
        VolumeChangeReceiver.ChangeVolumeListener{


    private static final String TAG = "MCTService";
    /**
     * Set to this service in onCreate and used for preference access and receiver registration
     * throughout.
     */
    private Context mCxt;

    /**
     * Floating control window, created once in onCreate and dismissed in onDestroy.
     */
    private MyFloatDialog mFloatDialog;

    /**
     * Static queue of text waiting to be spoken. handlePlayText appends to it while speech is
     * busy, and the VOICE_SPEAK_END handler removes its head; both sides touch it on the main
     * thread.
     */
    public static List<String> sPlayTextList = new ArrayList<>();
    /**
     * True while the voice SDK is speaking. It is set by handlePlayText when it starts speech and
     * by any voice status other than VOICE_SPEAK_END, and cleared by that end status.
     * gwMusicControl delays pause and play by 4000 ms while it is true.
     */
    public static boolean sPlayState = false;
    /**
     * Shared main-looper handler for the speech queue delay, the online heartbeat and delayed
     * player commands. onDestroy removes every pending callback on it, whoever posted it.
     */
    public static Handler sHandle = new Handler(Looper.getMainLooper());

    /**
     * Assigned on an IO thread in onCreate, so both managers stay null until that task has run.
     */
    private DeviceManager deviceManager;
    private SceneManager sceneManager;
    private RightMusicChangeReceiver mRightMusicChangeReceiver;

    private VolumeChangeReceiver volumeChangeReceiver;
    /**
     * Last known stream volume. changeVolume compares against it so only real changes are
     * reported, and sendPlayState overwrites it with the system value each time it reports.
     */
    private int currentVolume;

    /**
     * Foreground and background flags, always flipped together by the app status listener
     * registered in onCreate.
     */
    private boolean isAppForeg;
    private boolean isAppBackg;
    /** Registered in onCreate and unregistered in onDestroy. */
    private Utils.OnAppStatusChangedListener mAppStatusListener;
    private boolean isFirst = false;
    /**
     * 是否开启主动上报播放状态
     */
    private boolean isSendStateEnable = false;
    /**
     * Device names sent to the voice lexicon. The list-shaped boundDevice reply appends to it,
     * while the getHouseDeviceByHouseId reply clears and refills it, so the whole accumulated list
     * is resent each time.
     */
    private List<String> deviceListName = new ArrayList<>();
    /**
     * Names to remove from the lexicon when devices are unbound; cleared and refilled for each
     * unboundDevice message.
     */
    private List<String> deviceDeleteListName = new ArrayList<>();
    /**
     * Scene names plus aliases, rebuilt from scratch on each getHouseSceneByHouseId reply.
     */
    private List<String> sceneListName = new ArrayList<>();
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Every binding client receives the same LocalBinder instance, created during field
        // initialisation.
        return mBinder;
    }

    // notifaction
    private NotificationManager mNM;
    @Override
    public void onCreate() {
        super.onCreate();
        showLog("onCreate");
        showLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

        // musicId (the device id) must be read before the bound flag, because the preference key
        // is "DevBound-" plus this id. It is also the MQTT client id and the clientId of every
        // request this service builds.
        mCxt = this;
        isFirst = true;

        musicId = DeviceUtils.getInstance().getDevId(mCxt);
        showLog("musicId:"+musicId);

        // 注册网络监听广播
        NetStateChangeReceiver.registerReceiver(this);
        // 注册一个监听连接状态的listener
        NetStateChangeReceiver.registerObserver(this);
        // 注册监听音量的广播
        volumeChangeReceiver = new VolumeChangeReceiver(mCxt, this);
        // The receiver calls changeVolume on this service whenever the stream volume changes.
        volumeChangeReceiver.register();

        mRightMusicChangeReceiver = new RightMusicChangeReceiver(mCxt);
        mRightMusicChangeReceiver.register();

        DisplayHelper.getSoundStreamMaxVolume(this);
        // Stores the starting volume so the first changeVolume callback reports only an actual
        // change.
        currentVolume = DisplayHelper.getSoundStreamVolume(this);

        try {
            // Restores the bound flag persisted by the boundDevice and musicHostDel handlers; any
            // failure leaves it false. While it is false, sendPlayState and sendPlayList publish
            // nothing.
            isDevBound = SPUtils.getInstance(mCxt).getParam("DevBound-"+musicId,false);

            showLog("isDevBound:"+isDevBound);
        }catch (Exception e){
            showLog("service on create--"+e.getMessage());
        }

        // create悬浮窗口
        createFloatCtrlView();

        //隟单接口
        initYZInterfaces();

        // Keeps isAppForeg and isAppBackg as opposites that follow the app's foreground state.
        AppUtils.registerAppStatusChangedListener(mAppStatusListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                showLog("onForeground:"+activity);
                isAppBackg = false;
                isAppForeg = true;
            }

            @Override
            public void onBackground(Activity activity) {
                showLog("onBackground:"+activity);
                isAppBackg = true;
                isAppForeg = false;

            }
        });

        // Obtains the database managers off the main thread; MQTT device handlers that run before
        // this completes see null managers.
        SchedulersHelper.runInIoThread(() -> {
            deviceManager = DBManagerFactory.getInstance().getDeviceManager();
            sceneManager = DBManagerFactory.getInstance().getSceneManager();

        });
        // Promotes the service to the foreground; below API 26 the helper returns without doing
        // anything.
        startForeground();

        // Six seconds after creation, calls RightMusicManager.queryMusicDataListener with a null
        // callback.
        sHandle.postDelayed(() -> RightMusicManager.getInstance().queryMusicDataListener(null),6000);

    }


    /**
     * 创建悬浮窗
     */
    private void createFloatCtrlView() {
        // The null check means repeated calls never create a second window.
        if (mFloatDialog == null){
            mFloatDialog = new MyFloatDialog(getApplicationContext());
            mFloatDialog.show();
        }
    }

    /**
     * Android 8.0后通知权限
     */
    private void startForeground() {
        // Notification channels exist only from API 26 (Android 8.0), so older versions skip
        // foreground promotion entirely.
        if (Build.VERSION.SDK_INT < 26){
            return;
        }


        String appName = AppUtils.getAppName();
        String pkgName = AppUtils.getAppPackageName();

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel id is the package name and its visible name is the app name. IMPORTANCE_HIGH
        // and public lock-screen visibility apply to every notification posted on it.
        NotificationChannel notificationChannel = new NotificationChannel(pkgName
                , appName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);

        // The builder uses the same package-name id, so the notification is posted on the channel
        // just created.
        Notification.Builder builder = new Notification.Builder(this, pkgName);
        builder
                .setContentTitle(appName)
                .setContentText(appName)
                .setWhen(System.currentTimeMillis())
        .setSmallIcon(R.mipmap.app_logo)
                .build();

        int notificationId = 1;
        // Id 1 identifies the ongoing notification; startForeground requires a non-zero id.
        startForeground(notificationId, builder.build());
    }

    /*                           for YZ 隟单                           */
    private IServiceManager serviceManager = null;
    /**
     * SDK services looked up by name in initYZInterfaces; every later call through them relies on
     * that lookup having returned a service.
     */
    private IMusicPlayerControlService playerControlService = null;
    private IVoiceService voiceService = null;
    private ICommonService commonService = null;

    /**
     * Track fields reused in every state report. onPlayInfoChanged fills them from PlayMusicInfo,
     * and sendPlayState adds the playing flag.
     */
    private MusicData musicData = new MusicData();
    /**
     * Volume block of each state report, refreshed by sendPlayState just before publishing.
     */
    private SysInfo sysInfo = new SysInfo();
    /**
     * Mirrors the player's play/pause flag; onPlayStatusChanged reports only when the flag
     * actually changes.
     */
    private boolean isPlaying = false;
    /**
     * 当前音乐的时长
     */
    private long durationSong = 0;
    /**
     * 当前音乐播放的进度
     */
    private int currentTimeSong = 0;
    /**
     * 操作是否来自于APP
     */
    private boolean isFromApp = false;
    /**
     * 主动拖动播放进度，标记
     */
    private boolean isSeekToFromApp = false;
    /**
     * 初始化动作
     */
    private void initYZInterfaces() {

            // Fetches the music, common and voice services by name, then registers the two
            // listeners below. After this, addLexicon, handlePlayText and the playback commands
            // can use the services. A null service from the lookup would throw here during
            // onCreate.
            serviceManager = ServiceManager.getInstance(this);
            playerControlService = (IMusicPlayerControlService) serviceManager.getService("music_service");
            commonService = (ICommonService) serviceManager.getService("common_service");
            voiceService = (IVoiceService) serviceManager.getService("voice_service");

            playerControlService.registerPlayStatusListener(playListener);
            voiceService.registerVoiceStatusListener(voiceStatusListener);
    }

    /**
     * 1. 释放资源
     */
    private void releaseResource() {
        // Unregisters the listeners added in initYZInterfaces; called from onDestroy.
        if(voiceStatusListener != null){
            voiceService.unRegisterVoiceStatusListener(voiceStatusListener);
        }
        if(playListener != null){
            playerControlService.removePlayStatusListener(playListener);
        }
    }

    /**
     * Voice SDK listener: status changes drive the speech queue, and recognised text is either
     * left to the SDK or forwarded to the server.
     */
    private VoiceStatusListener voiceStatusListener = new VoiceStatusListener() {
        @Override
        public void onVoiceStatus(String status) {
            showLog("onVoiceStatus: " + status);
            // Only VOICE_SPEAK_END counts as idle; every other status string, including unlisted
            // ones, marks speech as busy.
            switch (status) {
                case "VOICE_SPEAK_END":
                    //语音播放结束
                    sPlayState = false;
                    break;
                default:
                    sPlayState = true;
                    break;
            }

            // On the main thread, if speech just ended and text is queued, the next entry is
            // spoken 1600 ms later. The queue is re-checked inside the delayed task because an
            // earlier delayed task may already have taken the last entry. Trace: queue [A, B] and
            // an end status speaks A after 1600 ms, leaving [B]; A's end status then speaks B.
            ThreadUtils.runOnUiThread(() -> {
                if (!sPlayState && !sPlayTextList.isEmpty()) {
                    // 稍作延时后播放队列中的下一段文本
                    sHandle.postDelayed(() -> {
                        try {
                            if (sPlayTextList == null || sPlayTextList.isEmpty()) {
                                return;
                            }
                            String result = sPlayTextList.remove(0);
                            showLog("sPlayTextList: 播放： " + result);
                            voiceService.setTTSPlay(result);
                        } catch (Exception e) {

                        }
                    }, 1600);
                }
            });

        }

        //返回false才能继续执行下一步操作
        @Override
        public boolean onTTSResult(String text, int ret) {
            // Returning false leaves the utterance to the SDK's own handling, while returning true
            // claims it for the server. A failed recognition (ret not 0) or empty text is never
            // claimed.
            showLog("语音消息：" + text);
            if (ret != 0) {
                return false;
            }

            if(TextUtils.isEmpty(text)){
                return false;
            }

            if(text.length() <= 0){
                return false;
            }

            // Playback, volume, exit and greeting phrases are left to the SDK. Only the exact text
            // "拜拜" also queues a spoken reply. Containment checks such as "你" make this branch
            // match any sentence containing that character, so such text returns false here before
            // the checks below.
            if(text.contains("播放") || text.contains("放歌") || text.contains("切歌") || text.contains("换歌")
                    || text.contains("听歌") || text.contains("音乐") || text.contains("换一首") || text.contains("换首歌")
                    || text.equals("暂停") || text.equals("暂停播放") || text.equals("停止") || text.equals("停止播放")
                    || text.contains("上一曲") || text.contains("下一曲") || text.contains("上一首") || text.contains("下一首")
                    || text.contains("声音") || text.contains("音量") || text.contains("静音")
                    || text.contains("退出") || text.contains("再见") || text.contains("退下")
                    || text.contains("拜拜") || text.contains("你好") || text.contains("你") || text.contains("您")){
                if(text.equals("拜拜")){
                    handlePlayText("好的，有需要在叫我");
                }
                return false;
            }

            // Date, time, weather, joke, chat and Bluetooth phrases are also left to the SDK.
            if(text.contains("今天") || text.contains("几号") || text.contains("星期") || text.contains("讲")
                    || text.contains("说") || text.contains("时间") || text.contains("几点") || text.contains("天气")
                    || text.contains("笑话") || text.contains("可以") || text.contains("好的") || text.contains("蓝牙")){
                return false;
            }

            // Any phrase containing "切换" is likewise left to the SDK and never forwarded.
            if(text.contains("切换")){
                //过滤含“切换”的指令
                return false;
            }

            // Text that passed every filter goes to the server. The reply arrives as an MQTT
            // sendVoiceRecognition message, and its recognizeResult is spoken through
            // handlePlayText.
            sendVoiceRecognition(text);

            return true;
        }

        @Override
        public void onWakeUp() {

        }

        @Override
        public boolean ddsAction(String data) {
            // Logs the data and returns false, leaving the action to the SDK.
            showLog("ddsAction data:"+data);

            return false;
        }
    };

    /**
     * 播放状态变化回调
     */
    private IMusicPlayerControlService.OnPlayerStatusListener playListener = new IMusicPlayerControlService.OnPlayerStatusListener() {
        /**
         * 播放进度回调
         */
        @Override
        public void onPlayTimeChanged(int time, long duration) {

            // Tracks progress and decides when to report it; currentTimeSong of 0 means no
            // progress has been stored for this track. Trace: a first callback with time 1000 and
            // duration 200000, while durationSong is 0, enters the duration branch, stores 1000
            // and reports. A later time of 2000 only updates the fields. A jump from 2000 to 60000
            // differs by 58000, over 6000, and is reported as a move made on the device.
            showLog("onPlayTimeChanged currentTimeSong："+currentTimeSong+"; time:"+time +"当前时长："+durationSong +" ;duration:"+duration +"；isSeekToFromApp： "+isSeekToFromApp);

            //2.判断播放进度是否变化
            if (currentTimeSong != 0 && !isSeekToFromApp) {
                // The 6000 (6 * 1000) threshold separates normal ticks from seeks. It is skipped
                // when the app requested the seek, because that case is reported once further
                // down.
                if (Math.abs(currentTimeSong - time) > 6 * 1000) {
                    showLog("onPlayTimeChanged: 音乐主机主动拖动了播放进度将状态回调给app");
                    //立即上报当前的播放进度
                    currentTimeSong = time;
                    durationSong = duration;

                    sendPlayState(OPT_TYPE_DEFAULT);
                    showLog("sendPlayState --> onPlayTimeChanged");
                }
            }

            //1.判断时长是否变化
            if(currentTimeSong != 0 || durationSong != duration){
                durationSong = duration;
                if(currentTimeSong == 0){
                    currentTimeSong = time;
                    sendPlayState(OPT_TYPE_DEFAULT);
                    showLog("sendPlayState --> onPlayTimeChanged");
                }
                currentTimeSong = time;
            }
            // A seekTo command from svrControlMusic sets this flag; the first progress callback
            // afterwards reports the new position and clears it.
            if(isSeekToFromApp){
                sendPlayState(OPT_TYPE_DEFAULT);
                isSeekToFromApp = false;
                showLog("sendPlayState --> isSeekToFromApp");
            }

        }
        /**
         *  播放/暂停变化回调
         */
        @Override
        public void onPlayStatusChanged(boolean isPlay, String state) {
            showLog("onPlayStatusChanged isPlay:" + isPlay + "\ttype:" + state);
            // Only real transitions are reported, so repeated callbacks with the same flag publish
            // nothing; optType 1 marks a play-state change.
            if(isPlaying != isPlay) {
                isPlaying = isPlay;
                //应该发送通知给APP刷新播放状态
                sendPlayState(OPT_TYPE_PLAY_STATE);
            }
        }

        /**
         * 播放信息变化回调
         */
        @Override
        public void onPlayInfoChanged(PlayMusicInfo playMusicInfo) {
            // Handles three cases. With no stored track, or one without a name, every field is
            // copied and optType 0 is reported. A changed play mode replaces the stored info and
            // reports optType 3 without touching musicData. A changed track name copies the fields
            // and resets progress to 0, so onPlayTimeChanged treats the next tick as a fresh
            // start. The same mode and name change nothing.
            showLog("onPlayInfoChanged播放信息回调："+playMusicInfo.toString());
            if(MCTService.this.playMusicInfo == null || TextUtils.isEmpty(MCTService.this.playMusicInfo.getMusicName())) {
                MCTService.this.playMusicInfo = playMusicInfo;
                musicData.setArtist(playMusicInfo.getArtist());
                musicData.setCatId(""+playMusicInfo.getAlbumName());
                musicData.setMusicId(Long.parseLong(""+playMusicInfo.getMusicId()));
                musicData.setTitle(playMusicInfo.getMusicName());
                //为了app初次读取音乐主机信息，发送一遍
                sendPlayState(OPT_TYPE_DEFAULT);
            }else {
                if(MCTService.this.playMusicInfo.getPlayMode() != playMusicInfo.getPlayMode()){
                    MCTService.this.playMusicInfo = playMusicInfo;
                    //播放模式切换，也要实时刷新播放状态
                    sendPlayState(OPT_TYPE_PLAY_MODE);
                }else{
                    if(!MCTService.this.playMusicInfo.getMusicName().equals(playMusicInfo.getMusicName())){
                        MCTService.this.playMusicInfo = playMusicInfo;
                        musicData.setArtist(playMusicInfo.getArtist());
                        musicData.setCatId(""+playMusicInfo.getAlbumName());
                        musicData.setMusicId(Long.parseLong(""+playMusicInfo.getMusicId()));
                        musicData.setTitle(playMusicInfo.getMusicName());

                        //切换了歌曲，进度重新计算
                        currentTimeSong = 0;
                    }
                }
            }
        }

        /**
         *  歌曲列表主动刷新回调
         */
        @Override
        public void onMusicListChanged(String musicList) {
            // Only logged; a list change triggers no report.
            showLog("onMusicListChanged歌曲列表主动刷新："+musicList);
        }
    };




    /**
     * optType values carried in requestPlayerState reports: 0 general refresh, 1 play/pause, 2
     * volume, 3 play mode.
     */
    private static final int OPT_TYPE_DEFAULT = 0x00;//默认

    private static final int OPT_TYPE_PLAY_STATE = 0x01;  //操作播放状态
    private static final int OPT_TYPE_PLAY_VOLUME = 0x02;//操作播放音量
    private static final int OPT_TYPE_PLAY_MODE = 0x03;//操作播放模式


    /**
     * Binder stub handed to clients through onBind. Callback registration locks the
     * RemoteCallbackList's own monitor, and the MQTT methods forward to mqttHelper when one
     * exists.
     */
    class LocalBinder extends IServiceConnect.Stub {
        private WeakReference<MCTService> mService;

        public MCTService getService() {
            return MCTService.this;
        }

        public LocalBinder(MCTService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void registerCallback(ICallback cb) {
            // Null callbacks are ignored. RemoteCallbackList also drops a callback automatically
            // when its hosting process dies.
            if (cb != null) {
                synchronized (mCallbackList) {
                    mCallbackList.register(cb);
                }

            }
        }

        @Override
        public void unregisterCallback(ICallback cb) throws RemoteException {

            if (cb != null) {
                synchronized (mCallbackList) {
                    mCallbackList.unregister(cb);
                }
            }
        }

        @Override
        public void connectMqtt(String id, boolean isRegisterOrLogin) throws RemoteException {
            // Only logs; the connection is opened by connectToMqtt from onStartCommand.
            showLog("connectMqtt  id:" + id + "  reConnect:" + isRegisterOrLogin);
        }

        /**
         * mqtt是否连接
         */
        @Override
        public boolean isConnectMqtt() throws RemoteException {
            showLog("isConnectMqtt");
            // False until MQTT has been started, that is, before the first onStartCommand.
            if (mqttHelper != null) {
                return mqttHelper.isAlreadyConnected();
            }
            return false;
        }

        @Override
        public void reConnectMqtt() throws RemoteException {
            if (mqttHelper != null)
                mqttHelper.reConnect();
        }

        @Override
        public void disConnectMqtt() throws RemoteException {
            if (mqttHelper != null)
                mqttHelper.disConnect();

        }

        @Override
        public boolean subscribeRegisterOrLogin(String clientId, int qos) throws RemoteException {
            // The return value is always true; the subscription itself is delegated only when a
            // helper exists. The next two methods behave the same way.
            if (mqttHelper != null)
                mqttHelper.subscribeRegisterOrLogin(clientId, qos);
            return true;
        }

        @Override
        public boolean subscribe(String topic, int qos, boolean isCleanAnotherTopic) throws RemoteException {
            if (mqttHelper != null)
                mqttHelper.subscribe(topic, qos, isCleanAnotherTopic);
            return true;
        }

        @Override
        public boolean subscribeFamily(String topic, int qos, boolean isCleanAnotherTopic) throws RemoteException {
            if (mqttHelper != null)
                mqttHelper.subscribeFamily(topic, qos, isCleanAnotherTopic);
            return true;
        }

        @Override
        public boolean cleanTopic(String topic) throws RemoteException {
            // Unlike the subscribe methods, the helper's result is passed back, and false is
            // returned when no helper exists.
            if (mqttHelper != null)
                return mqttHelper.cleanTopic(topic);
            return false;
        }

        @Override
        public void sendTestData(String testData) throws RemoteException {

        }

        @Override
        public void publicMsg(String json) throws RemoteException {
            // Goes through publish, which starts a reconnect and drops the message when the
            // connection is down.
            publish(json);
        }

        @Override
        public void publishWithTopic(String json, String topic) throws RemoteException {
            // Pretty-formats the JSON before sending it to the given topic. A null json or missing
            // helper sends nothing and raises nothing.
            if (mqttHelper != null && json != null) {
                String payload = StringUtil.toPrettyFormat(json);

                mqttHelper.sendMessage(topic, payload);
            }

        }
        @Override
        public void setDeviceBound(boolean isBound) throws RemoteException {
            // Changes only the in-memory flag. The persisted DevBound preference read in onCreate
            // is left as it was, so a restart restores the stored value.
            isDevBound = isBound;
        }

        @Override
        public void getPlayList() throws RemoteException {

        }

        @Override
        public void getSdCardPlayList() throws RemoteException {

        }

        @Override
        public void prev() throws RemoteException {

        }

        @Override
        public void play() throws RemoteException {

        }

        @Override
        public void pause() throws RemoteException {

        }

        @Override
        public void next() throws RemoteException {

        }

        @Override
        public void queryLocalSceneMusic() throws RemoteException {

        }
    }
    /**
     * Created with the field initialisers, so it exists before onCreate and onBind never returns
     * null.
     */
    private final IBinder mBinder = new LocalBinder(this);
    /**
     * AIDL callbacks registered by clients; sendDataToUI broadcasts parsed server messages to
     * them.
     */
    private RemoteCallbackList<ICallback> mCallbackList = new RemoteCallbackList<>();

    /**
     * 通过EventBus发送UI Key
     *
     * @param key
     */
    private void refreshUIKey(String key) {
        // Posts a string key on the default EventBus. The keys used here are connectComplete,
        // connectionLost, networkdisconnect, networkconnected, GatewayOnline and GatewayOffline.
        EventBus.getDefault().post(MessageWrap.getInstance(key));
    }

    /******************************* For MQTT Helper *********************************/
    private AndroidMqttHelper mqttHelper;

    /**
     * 启动MQTT环境
     */
    private void startMqtt(String id, boolean reConnect) {
        // Creates a new helper on every call, replacing any previous one; connectToMqtt calls this
        // only when no connected helper exists.
        showLog("startMqtt -->>>  id:" + id);

        mqttHelper = new AndroidMqttHelper(mCxt, id, new OnCustomMqttCallback() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                showLog("mqtt连接完成  reconnect :" + reconnect+", isDevBound:"+isDevBound);

                // On each connection or reconnection, the UI is told first and the device
                // registration (thirdDeviceReg) is published next.
                refreshUIKey("connectComplete");
                sendDeviceInfo();

                // Removing before posting keeps a single pending heartbeat even when the
                // connection completes several times; 2*60*1000 is 120000 ms.
                sHandle.removeCallbacks(mOnLineRunnable);
                sHandle.postDelayed(mOnLineRunnable,2*60*1000);
            }

            @Override
            public void connectionLost(Throwable cause) {
                // No reconnect is attempted here; publish calls reConnect when it later finds the
                // connection down.
                Log.e(TAG, "connectionLost: 连接丢失, " + cause);

                refreshUIKey("connectionLost");
            }

            /**
             * 消息回调
             */
            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Payload bytes are decoded with the platform default charset (UTF-8 on Android)
                // and pretty-formatted before dispatch on the pool thread.
                String payload = StringUtil.toPrettyFormat(new String(message.getPayload()));

                recMsgFromMQTTSev(topic, payload);
            }

            /**
             * 消息投递完成
             * @param token
             */
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                try {
                    String strMsg;
                    if (null != token) {
                        if (token.getMessage() != null) {
                            byte[] payload = token.getMessage().getPayload();
                            if (payload != null) {
                                strMsg = new String(payload);
                            }
                        }
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }, new OnMqttErrorListener() {
            @Override
            public void onConnectException() {
                showLog("onConnectException mSbTemperature<<<<------");
            }

            @Override
            public void onPublishException() {
                showLog("onPublishException  消息发布异常<<<<------");
            }
        }, reConnect);

        mqttHelper.setOnSubscribeCallback(new OnSubscribeCallback() {
            @Override
            public void onSubscribe(String topic, boolean isSuccess) {

            }
        });

    }
    private static final Class[] mStartForegroundSignature = new Class[]{
            int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[]{
            boolean.class};

    private Method mStartForeground;
    private Method mStopForeground;
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    /**
     * 发布消息
     *
     * @param msg json
     */
    public void publish(String msg) {
        // A missing helper sends nothing. A disconnected helper triggers reConnect, and the
        // message is dropped rather than queued, so a caller such as sendPlayState loses that
        // report.
        if (mqttHelper != null) {
            if (!mqttHelper.isAlreadyConnected()) {
                showLog("publish:" + msg + ", fail.");
                showLog("Failed to connect to MQTT server  ------  未能连接服务器:");
                mqttHelper.reConnect();
            } else {

                showLog("MCTService publish message:\n" + StringUtil.toPrettyFormat(msg));

                mqttHelper.sendMessage(msg);
            }
        }
    }

    /**
     * 发布消息
     *
     * @param msg json
     */
    public void publish(String msg, String topic) {
        // Same as publish(String) except that no reconnect is attempted when disconnected.
        if (mqttHelper != null) {
            if (!mqttHelper.isAlreadyConnected()) {
                showLog("Failed to connect to MQTT server  ------  未能连接服务器:");
            } else {
                mqttHelper.sendMessage(msg, topic);
            }
        }
    }

    /**
     * 向UI发送数据
     */
    private synchronized void sendDataToUI(AidlData aidlData) {
        // Walks the callbacks from the last index down to 0. beginBroadcast and finishBroadcast
        // must always pair, hence the finally block. A RemoteException from one callback, such as
        // a dead client, skips only that one.
        int N;
        try {
            N = mCallbackList.beginBroadcast();
            while (N > 0) {
                N--;
                ICallback callback = mCallbackList.getBroadcastItem(N);
                if (callback != null) {
                    try {
                        callback.onServiceDataCallback(aidlData);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            showLog("finishBroadcast");
            mCallbackList.finishBroadcast();
        }
    }

    /**
     * Heartbeat runnable that publishes the online state only while connected. sendOnlineState
     * re-posts it, so a tick that finds the connection down ends the chain until connectComplete
     * posts it again.
     */
    private final Runnable mOnLineRunnable = new Runnable() {
        @Override
        public void run() {
            if (mqttHelper != null && mqttHelper.isAlreadyConnected()) {
                sendOnlineState();
            }
        }
    };

    /**
     *   音乐主机在线状态上报接口
     */
    private void sendOnlineState(){

        // Hand-built report with isOnline "01" and the device id as clientId.
        String msg = "{\"api\":\"backMusicOnlineInfo\",\"data\":{\"isOnline\":\"01\"},\"clientId\":\""+ DeviceUtils.getInstance().getDevId(this)+"\",\"ver\":\"1001\"}";
        publish(msg);

        Log.e("MCTService", "sendOnlineState");


        // Schedules the next report 120000 ms later; a direct call also resets the timer.
        sHandle.removeCallbacks(mOnLineRunnable);
        sHandle.postDelayed(mOnLineRunnable,2*60*1000);

    }
    /**
     * 解析服务器下发的消息
     *
     * @param topic 消息主题
     * @param msg 消息内容
     */
    private void recMsgFromMQTTSev(String topic, String msg) {
        // Parsing runs on the application's shared PoolThread, whose name and AndroidDeliver are
        // set again for every message before execute.
        PoolThread executor = ((MCTApplication)getApplication()).getExecutor();
        executor.setName("Rec MQTT Msg Thread");
        executor.setDeliver(new AndroidDeliver());
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    showLog("--------name:" + Thread.currentThread().getName() + "  id:" + Thread.currentThread().getId());
                    // api, data and ver are mandatory: getString throws if any is missing, and the
                    // outer catch drops the message with no UI broadcast. clientId is optional and
                    // stays null when absent or JSON null.
                    JSONObject json = new JSONObject(msg);
                    String api = json.getString("api");

                    String data = json.getString("data");
                    String ver = json.getString("ver");

                    AidlData aidlData = new AidlData();
                    aidlData.setApi(api);
                    // The raw data string is kept for AIDL clients, while dataObject below drives
                    // dispatch.
                    aidlData.setJson(data);
                    aidlData.setVer(ver);

                    String clientId = null;
                    if (!json.isNull("clientId")) {
                        clientId = json.getString("clientId");
                    }

                    JSONObject dataObject = null;
                    int resultCode = -1;

                    try {
                        // A data value that is not a JSON object, such as a plain string, leaves
                        // dataObject null.
                        if (!json.isNull("data")) {
                            dataObject = json.getJSONObject("data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Any message that reaches this point marks the device bound in memory, even
                    // before the null check below; the persisted flag is unchanged.
                    isDevBound = true;
                    // Without a data object nothing is dispatched, and AIDL clients are not told.
                    if (dataObject == null) {
                        return;
                    }

                    // code defaults to -1 when absent, so every branch below that needs code 1 is
                    // skipped.
                    if (!dataObject.isNull("code")) {
                        resultCode = dataObject.getInt("code");
                        aidlData.setResultCode(resultCode);
                    }
                    if (!dataObject.isNull("msg")) {
                        aidlData.setResultMsg(dataObject.getString("msg"));
                    }

                    String result = "";
                    // result holds the inner data as a string, or is empty when absent. Several
                    // handlers instead re-read the inner data from the raw data string.
                    if (!dataObject.isNull("data")) {
                        result = dataObject.getString("data");
                        aidlData.setData(result);
                    }

                    // Dispatches on api. Most server replies act only when code is 1, whereas the
                    // control commands (gwMusicControl, svrControlMusic) and unboundDevice ignore
                    // code.
                    switch (api) {
                        case "svrBackMusicBindDevList":
                        case "getDeviceRelation":
                            // Bind-list reply: the first device's house id becomes the selected
                            // house and the devices are saved or updated. Their names and room
                            // names are then added to the "设备名" and "区域" lexicons.
                            if (resultCode == 1) {

                                try {
                                    DeviceBind deviceBind = GsonUtil.fromJson(result,DeviceBind.class);
                                    if (deviceBind != null) {
                                        List<Device> mDeviceList = deviceBind.getBackMusicBindDevList();
                                        showLog("从服务器中得到的设备数量："+mDeviceList.size());
                                        if (mDeviceList.size() > 0) {

                                            BaseApplication.selectHouseId = mDeviceList.get(0).getHouseId();

                                            List<Device> localDevList = deviceManager.queryBuilder()
                                                    .where(DeviceDao.Properties.HouseId.eq(BaseApplication.selectHouseId))
                                                    .build().list();

                                            showLog("本地设备数量："+localDevList.size());


                                            deviceManager.saveOrUpdate(mDeviceList);
                                            //增加设备名称和房间名字到语音库

                                            List<String> devList = new ArrayList<>();
                                            List<String> roomList = new ArrayList<>();
                                            // Null devices are skipped, but a device with a null
                                            // name or room still adds a null entry to the lists.
                                            for (Device device : mDeviceList) {
                                                if (device != null) {
                                                    devList.add(device.getDevName());
                                                    roomList.add(device.getRoomName());
                                                }
                                            }
                                            if(!devList.isEmpty()) {
                                                addLexicon(true, "设备名", GsonUtil.toJson(devList));
                                            }
                                            if(!roomList.isEmpty()) {
                                                addLexicon(true, "区域", GsonUtil.toJson(roomList));
                                            }
                                        }
                                    }
                                }catch (Exception e) {
                                    showLog("---"+e.getMessage());
                                }
                            }
                            break;
                        case "updateDevice":
                            // Single-device update: the inner data is parsed as a Device, its name
                            // is added to the "设备名" lexicon and the record is saved.
                            if (resultCode == 1) {
                                try {
                                    // Re-parses the raw data string to get the inner data; a
                                    // missing key throws, and the catch only logs it.
                                    String devData = new JSONObject(data).getString("data");

                                    if(devData != null){
                                        Device device = new Gson().fromJson(devData,Device.class);
                                        if(device != null){

                                            List<String> mDevList = new ArrayList<>();
                                            mDevList.add(device.getDevName());
                                            String jsonStr = GsonUtils.toJson(mDevList);
                                            showLog("json:"+jsonStr);
                                            addLexicon(true,"设备名",jsonStr);
                                            deviceManager.saveOrUpdate(device);
                                        }
                                    }

                                } catch (Exception e) {
                                    showLog("---"+e.getMessage());

                                }
                            }
                            break;
                        case "boundDevice":
                            //设备绑定完成，获取当前房间下面所有的设备列表
                            if (resultCode == 1) {
                                // Bound state is set in memory and persisted under DevBound plus
                                // the device id, so onCreate restores it after a restart.
                                isDevBound = true;
                                SPUtils.getInstance(mCxt).setParam("DevBound-"+musicId,true);
                                try {

                                    String dataStr = new JSONObject(data).getString("data");
                                    if(dataStr != null){

                                        // The inner data is either a JSON array of devices or a
                                        // gateway object, and its first character decides which.
                                        if(dataStr.startsWith("[")){
                                            Type type = new TypeToken<List<Device>>() {
                                            }.getType();
                                            List<Device> mDevList = new Gson().fromJson(dataStr, type);
                                            if(mDevList != null && mDevList.size() > 0){
                                                // Saves the devices and appends their names to
                                                // deviceListName, which is not cleared here, so the
                                                // lexicon call sends the full accumulated list.
                                                deviceManager.saveOrUpdate(mDevList);

                                                for (Device device : mDevList) {
                                                    deviceListName.add(device.getDevName());
                                                }
                                                String jsonStr = GsonUtils.toJson(deviceListName);

                                                addLexicon(true,"设备名",jsonStr);


                                            }
                                        }else{


                                            // Only a gateway object with gwIp is handled; gwStatus
                                            // and gwMac must then be present, or getString throws
                                            // into the catch below. gwIp is stored as the gateway
                                            // name.
                                            JSONObject gwObj = new JSONObject(dataStr);
                                            if (!gwObj.isNull("gwIp")) {
                                                String backGwName = gwObj.getString("gwIp");
                                                String backGwStatus = gwObj.getString("gwStatus");
                                                String backGwMac = gwObj.getString("gwMac");
                                                //设置主机网关信息
                                                if(MCTApplication.mGateway == null){
                                                    MCTApplication.mGateway = new Gateway();
                                                }
                                                MCTApplication.mGateway.setGatewayMac(backGwMac);
                                                MCTApplication.mGateway.setGatewayStatus(backGwStatus);
                                                MCTApplication.mGateway.setGatewayName(backGwName);
                                                // The gateway is persisted as JSON under
                                                // BindGateway; musicHostDel later writes an empty
                                                // string to the same key.
                                                SPUtils.getInstance(mCxt).setParam("BindGateway", new Gson().toJson(MCTApplication.mGateway));


                                                showLog("clientId:"+clientId+"   devId:"+musicId);
                                                // Requests the house's devices and scenes using the
                                                // device id. The replies arrive as
                                                // getHouseDeviceByHouseId and getHouseSceneByHouseId
                                                // messages, handled below.
                                                getHouseDeviceByHouseId(musicId);
                                                getHouseSceneByHouseId(musicId);
                                            }
                                        }
                                    }
                                }catch (Exception e) {
                                    showLog("error-boundDevice--"+e.getMessage());
                                }

                            }
                            break;
                        case "musicHostDel":
                            //清空数据
                            try {
                                // Host removal clears the gateway in memory and storage and unsets
                                // the bound flag both in memory and in storage. The MusicDel
                                // device-id comparison afterwards only logs.
                                if (resultCode == 1) {
                                    MCTApplication.mGateway = null;
                                    SPUtils.getInstance(mCxt).setParam("BindGateway", "");
                                    isDevBound = false;
                                    SPUtils.getInstance(mCxt).setParam("DevBound-"+musicId,false);

                                    JSONObject jsonObject = new JSONObject(data);
                                    String dataStr = jsonObject.getString("data");

                                    if(!TextUtils.isEmpty(dataStr)){
                                        Gson gson = new Gson();
                                        MusicDel musicDel = gson.fromJson(dataStr,MusicDel.class);
                                        if(musicDel.getDevId().equals(musicId)){
                                            showLog("清空数据");
                                        }
                                    }

                                }
                                showLog("musicHostDel isDevBound:"+isDevBound);
                            }catch (JSONException e){
                                showLog("musicHostDel:"+e.getMessage());
                            }
                            break;
                        case "unboundDevice":
                            //设备解绑完成
                            try {
                                // Unbind ignores code. Devices matching devMac are looked up
                                // locally, their names are removed from the "设备名" lexicon, and the
                                // devices are deleted; a missing or empty mac does nothing.
                                JSONObject jsonObject = new JSONObject(data);
                                String devData = jsonObject.getString("data");
                                if(devData != null){
                                    String mac = new JSONObject(devData).getString("devMac");
                                    showLog("mac:"+mac);
                                    if(mac != null && mac.length() > 0){
                                        List<Device> mDevList = deviceManager.queryBuilder()
                                                .where(DeviceDao.Properties.DevMac.eq(mac))
                                                .build().list();
                                        if(mDevList != null && mDevList.size() > 0){
                                            deviceDeleteListName.clear();
                                            for (Device device : mDevList) {
                                                deviceDeleteListName.add(device.getDevName());
                                            }
                                            addLexicon(false, "设备名", GsonUtils.toJson(deviceDeleteListName));
                                            deviceManager.delete(mDevList);
                                        }
                                    }
                                }
                            }catch (JSONException e){
                                showLog("-unboundDevice-error-"+e.getMessage());
                            }
                            break;
                        case "getHouseDeviceByHouseId":

                            // Full device refresh: the names replace deviceListName and are added
                            // to the lexicon, then the local table is cleared and refilled.
                            if (resultCode == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String dataStr = jsonObject.getString("data");
                                    Type type = new TypeToken<List<Device>>() {
                                    }.getType();
                                    List<Device> mDevList = new Gson().fromJson(dataStr, type);
                                    showLog("getHouseDeviceByHouseId---从服务器中得到的设备数量："+mDevList.size());
                                    if (mDevList != null && mDevList.size() > 0) {
                                        BaseApplication.selectHouseId = mDevList.get(0).getHouseId();

                                        deviceListName.clear();
                                        for (Device device : mDevList) {
                                            deviceListName.add(device.getDevName());
                                        }
                                        String jsonStr = GsonUtils.toJson(deviceListName);
                                        showLog("nameJson:"+jsonStr);
                                        addLexicon(true,"设备名",jsonStr);


                                        // deleteAll must come before saveOrUpdate; in the other
                                        // order the new devices would be wiped, and without it
                                        // stale local devices would remain.
                                        deviceManager.deleteAll();
                                        deviceManager.saveOrUpdate(mDevList);


                                    }

                                } catch (Exception e) {
                                    showLog("-getHouseDeviceByHouseId error:--"+e.getMessage());

                                }
                            }

                            break;

                        case "getHouseSceneByHouseId":
                            // Scene refresh: each scene's name plus all its aliases go into the
                            // "模式" lexicon; a scene without aliases adds its name alone.
                            if (resultCode == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String dataStr = jsonObject.getString("data");

                                    Type sceneType = new TypeToken<List<SceneAll>>() {
                                    }.getType();
                                    List<SceneAll> scenes = new Gson().fromJson(dataStr, sceneType);
                                    if (scenes != null && scenes.size() > 0) {

                                        sceneListName.clear();
                                        for (SceneAll scene : scenes) {
                                            sceneListName.add(scene.getSceName());
                                            List<String> slist = scene.getSceAlias();
                                            if (slist != null && slist.size() > 0) {
                                                sceneListName.addAll(slist);
                                            }
                                        }
                                        String sceneJson = GsonUtils.toJson(sceneListName);
                                        showLog("sceneJson:"+sceneJson);
                                        addLexicon(true,"模式",sceneJson);

                                    }

                                } catch (Exception e) {
                                    showLog("getHouseSceneByHouseId error---"+e.getMessage());

                                }
                            }
                            break;

                        case "gwMusicControl":
                            // 音乐主机APP执行网关命令（场景执行）
                            showLog("----gwMusicControl--音乐主机APP执行网关命令（场景执行）------");

                            // devControl starts with a two-character command code. Strings shorter
                            // than two characters, and codes outside 00 to 06, do nothing.
                            if(!dataObject.isNull("devControl")){
                                String devControl = dataObject.getString("devControl");
                                showLog("devControl:"+devControl);
                                if(devControl.length() >= 2){
                                    String cmdCode = devControl.substring(0,2);
                                    showLog("devControl cmdCode:"+cmdCode);
                                    // 00 暂停  01 播放  02 播放指定的音乐  03 播放一段文本  04 音量+  05 音量-  06 音量百分比

                                    if("00".equals(cmdCode)){//00 暂停

                                        // Waits 4000 ms while speech is playing (sPlayState), and
                                        // otherwise runs at once on the main thread; code 01 below
                                        // does the same for play.
                                        sHandle.postDelayed(() -> playerControlService.pause(), sPlayState ? 4000 : 0);

                                    }else if("01".equals(cmdCode)){//01 播放

                                        sHandle.postDelayed(() -> playerControlService.play(), sPlayState ? 4000 : 0);

                                    }else if("02".equals(cmdCode)){//02 播放指定的音乐
                                        // The digits after the code are the song id, so "02123"
                                        // plays id 123. Each matching song first switches source
                                        // on the main thread, then plays by id. The source is 0
                                        // for a folder under the primary external storage path and
                                        // 1 otherwise.
                                        if(devControl.length() > 2) {
                                            try {
                                                showLog("播放指定的音乐");
                                                RightMusicManager.getInstance().queryMusicDataListener(()->{
                                                    int musicId = Integer.parseInt(devControl.substring(2));
                                                    for (Song song: RightMusicManager.getInstance().getAllSongList()) {
                                                        if(song.getId() == musicId){
                                                            ThreadUtils.runOnUiThread(()->{
                                                                int type = song.getFloder().startsWith("/storage/emulated/0/") ? 0 : 1;
                                                                playerControlService.doSwitchSource(type);
                                                                playerControlService.playMusicById(musicId);
                                                            });
                                                        }
                                                    }
                                                });

                                            }catch (Exception e){
                                                showLog("gwMusicControl error:"+e.getMessage());
                                            }

                                        }
                                    }else if("03".equals(cmdCode)){// 03 播放一段文本
                                        // Text starts at index 6, so characters 2 to 5 are
                                        // skipped: "03" plus four characters plus "你好" speaks
                                        // "你好". Six characters or fewer do nothing.
                                        if(devControl.length() > 6) {
                                            String text = devControl.substring(6);
                                            handlePlayText(text);
                                        }

                                    } else if ("04".equals(cmdCode)) {//音量 +
                                        // Raises the stream volume by 10 and caps it at 100, so 95
                                        // becomes 100; code 05 below lowers it by 10 with a floor
                                        // of 0, so 4 becomes 0.
                                        int currentVolume = DisplayHelper.getSoundStreamVolume(getApplicationContext());
                                        currentVolume += 10;
                                        currentVolume = currentVolume>100?100:currentVolume;
                                        DisplayHelper.setSoundStreamVolume(getApplicationContext(),currentVolume);
                                    } else if ("05".equals(cmdCode)) {//音量 -
                                        int currentVolume = DisplayHelper.getSoundStreamVolume(getApplicationContext());
                                        currentVolume -= 10;
                                        currentVolume = currentVolume<0?0:currentVolume;
                                        DisplayHelper.setSoundStreamVolume(getApplicationContext(),currentVolume);
                                    } else if ("06".equals(cmdCode)) {//音量  百分比
                                        // Everything after the code is the volume, clamped to 0 to
                                        // 100: "0675" sets 75 and "06150" sets 100. A non-number
                                        // such as "06ab" is ignored.
                                        if(devControl.length() >= 3) {
                                            String per = devControl.substring(2);
                                            try{
                                                int percent = Integer.parseInt(per);
                                                percent = percent<0?0:percent;
                                                percent = percent>100?100:percent;
                                                DisplayHelper.setSoundStreamVolume(getApplicationContext(),percent);
                                            }catch (Exception e){
                                                // 非法的百分比，忽略
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "svrControlMusic":
                            showLog("----1.服务器控制音乐接口------");
                            // Server playback commands; an unknown controlCmd, or a missing
                            // incParam where one is needed, does nothing.
                            if(!dataObject.isNull("controlCmd")){
                                String controlCmd = dataObject.getString("controlCmd");
                                showLog("controlCmd controlCmd:"+controlCmd);
                                if("play".equals(controlCmd)){//播放
                                    isFromApp = true;
                                    playerControlService.play();

                                }else if("pause".equals(controlCmd)){//暂停
                                    isFromApp = true;
                                    playerControlService.pause();
                                }
                                else if("previous".equals(controlCmd)){//上一首
                                    isFromApp = true;
                                    playerControlService.pre();
                                }
                                else if("next".equals(controlCmd)){//下一首
                                    isFromApp = true;
                                    playerControlService.next();
                                }
                                else if("seekTo".equals(controlCmd)){//播放进度拖动
                                    // incParam is a percentage from 0 to 100 of the current track
                                    // length. For example, 25 with durationSong 200000 seeks to
                                    // 50000, and values outside the range are ignored.
                                    // isSeekToFromApp makes the next progress callback report once
                                    // instead of treating the jump as a device-side seek.
                                    if(!dataObject.isNull("incParam")){
                                        long progressRate = dataObject.getLong("incParam");
                                        if(progressRate >= 0 && progressRate <= 100) {
                                            float rate = progressRate * 1.0f / 100;
                                            showLog("progressRate:"+rate+"\t"+durationSong * rate);
                                            isSeekToFromApp = true;

                                            playerControlService.seek((int) (durationSong * rate));
                                        }
                                    }
                                }
                                else if("setPlayMode".equals(controlCmd)){//播放模式
                                    if(!dataObject.isNull("incParam")){
                                        long playMode = dataObject.getLong("incParam");
                                        showLog("setPlayMode incParam:"+playMode);
                                        isFromApp = true;
                                        // app的播放模式转换为播放器的播放模式
                                        int realPlayMode = 0;
                                        // Maps app mode to player mode: 1 to 2, 2 to 1, 3 to 3,
                                        // and anything else to 0. sendPlayState applies the
                                        // reverse mapping for 1 and 2.
                                        if(playMode == 1) {
                                            realPlayMode = 2;
                                        }else if(playMode == 2){
                                            realPlayMode = 1;
                                        }else if(playMode == 3){
                                            realPlayMode = 3;
                                        }


                                        playerControlService.setPlayMode(realPlayMode);
                                    }
                                }
                                else if("preparePlayIndex".equals(controlCmd)){//播放指定的音乐
                                    if(!dataObject.isNull("incParam")){
                                        int songId = dataObject.getInt("incParam");
                                        showLog("incParam:"+songId);
                                        // Plays only if the current song list already holds the
                                        // id; unlike gwMusicControl 02, it does not wait on
                                        // queryMusicDataListener.
                                        handlePlayByMusicId(songId);
                                    }
                                }
                                else if("requestPlayList".equals(controlCmd)){//获取设备播放列表

                                    showLog("requestPlayList   获取播放列表:");
                                    if(!dataObject.isNull("incParam")){
                                        long page = dataObject.getLong("incParam");
                                        showLog("requestPlayList incParam:"+page);
                                    }
                                }
                                else if("requestPlayerState".equals(controlCmd)){//获取播放状态
                                    showLog("获取播放状态requestPlayerState <<<---");
                                    // Reloads the JSON saved under PlayMusicInfo, the key
                                    // sendPlayState writes, and reports with optType 0. Nothing is
                                    // sent if nothing was saved.
                                    String jsonStr = com.blankj.utilcode.util.SPUtils.getInstance().getString(DeviceConstant.PLAY_MUSIC_INFO);

                                    if(!TextUtils.isEmpty(jsonStr)){
                                            playMusicInfo = GsonUtils.fromJson(jsonStr,PlayMusicInfo.class);

                                        sendPlayState(OPT_TYPE_DEFAULT);
                                    }
                                }
                                else if("playerStateEnable".equals(controlCmd)){//设置是否实时发送play state
                                    // The flag is reset first, so a command without incParam
                                    // disables reporting for this run without persisting that.
                                    // With incParam, only 1 enables it, and the choice is stored
                                    // for onStartCommand to reload.
                                    isSendStateEnable = false;
                                    if(!dataObject.isNull("incParam")){
                                        long enable = dataObject.getLong("incParam");
                                        showLog("playerStateEnable incParam:"+enable);
                                            isSendStateEnable = enable == 1;
                                            SPUtils.getInstance(mCxt).setParam("SendStateEnable",isSendStateEnable);
                                    }
                                }
                                else if("setStreamVolume".equals(controlCmd)){//设置音量 按百分比
                                    if(!dataObject.isNull("incParam")){
                                        int setVolume = dataObject.getInt("incParam");
                                        showLog("setStreamVolume incParam:"+setVolume);
                                        isFromApp = true;
                                        // Sets the volume from incParam and, when track info is
                                        // known, records it there and reports with optType 2.
                                        DisplayHelper.setSoundStreamVolume(getApplicationContext(),setVolume);
                                        if(playMusicInfo != null){
                                            playMusicInfo.setCurrentVolume(setVolume);
                                            sendPlayState(OPT_TYPE_PLAY_VOLUME);
                                        }
                                    }
                                }
                                else if("playForLocalBy".equals(controlCmd)){//
                                    if(!dataObject.isNull("incParam")){
                                        long playMode = dataObject.getLong("incParam");
                                        showLog("playForLocalBy incParam:"+playMode);
                                    }
                                }
                            }

                            break;
                        case "svrBackMusicBindSceList":
                        case "getDeviceScene":
                            // Scene-list reply: the whole message is parsed as DevSceneBean, and
                            // its scene names go into the "模式" lexicon. When code is not 1,
                            // control falls into the next case.
                            if (resultCode == 1) {
                                DevSceneBean deviceSceneBean = GsonUtil.fromJson(msg,DevSceneBean.class);
                                if (deviceSceneBean != null){
                                    List<String> deviceScene = deviceSceneBean.getSceneNameList();
                                    if (deviceScene != null && !deviceScene.isEmpty()){
                                        addLexicon(true, "模式", GsonUtil.toJson(deviceScene));
                                    }
                                }
                                break;
                            }
                            // 请求失败时继续执行下面的分支
                        case "svrGetDirList":
                        case "svrGetMusicList":
                            {
                                // userId may be absent, in which case optString gives an empty
                                // string. The work waits for the callback passed to
                                // queryMusicDataListener, which publishes the directory list or a
                                // page of songs depending on api. For a scene-list reply that fell
                                // through, neither branch matches.
                                String userId = dataObject.optString("userId");
                                JSONObject dataJson = dataObject;

                                RightMusicManager.getInstance().queryMusicDataListener(()->{
                                    if(api.equals("svrGetDirList")){
                                        showLog("---9.获取所有目录列表--");
                                        JsonRequest request = new JsonRequest();
                                        request.setApi("svrGetDirList");
                                        request.setClientId(musicId);
                                        request.setVer("1001");


                                        RequestDirList dirList = new RequestDirList();

                                        dirList.setUserId(userId);
                                        dirList.setDirList(RightMusicManager.getInstance().getMusicDirs());

                                        request.setData(dirList);
                                        publish(new Gson().toJson(request));
                                    }
                                    if(api.equals("svrGetMusicList")){
                                        showLog("获取播放列表--"+api+"  json:"+data);


                                        // A missing pageNum or pageCount reads as 0; sendPlayList
                                        // treats page 0 as page 1, and a count of 0 yields an
                                        // empty page.
                                        int pageNum = dataJson.optInt("pageNum");
                                        int pageCount = dataJson.optInt("pageCount");

                                        sendPlayList(RightMusicManager.getInstance().getAllSongList(),userId,pageNum,pageCount);
                                    }
                                });
                            }
                            break;
                        case "svrGetDirMusicList":
                            {

                                showLog("---"+api+"---");

                                // Unlike the previous case, userId, pageNum, pageCount and dirName
                                // are all required; a missing one throws and the message is
                                // dropped.
                                String userId = dataObject.getString("userId");
                                int pageNum = dataObject.getInt("pageNum");
                                int pageCount = dataObject.getInt("pageCount");
                                String dirName = dataObject.getString("dirName");

                                RightMusicManager.getInstance().queryMusicDataListener(()->{
                                    Map<String, List<Song>> musicDirSongs = RightMusicManager.getInstance().getMusicDirSongs();

                                    // Sends the page of the directory whose name equals dirName;
                                    // no matching directory sends nothing.
                                    if(musicDirSongs.size() > 0){
                                        for (String name:musicDirSongs.keySet()) {
                                            if(name.equals(dirName)){
                                                List<Song> mList = musicDirSongs.get(name);
                                                showLog("该目录下的歌曲数量:"+mList.size());
                                                sendPlayList(mList,userId,pageNum,pageCount);

                                                break;
                                            }
                                        }
                                    }
                                });

                            }
                            break;
                        case "sendVoiceRecognition":
                            //获取语音识别音乐指令返回
                            showLog("sendVoiceRecognition  json:"+data);
                            // Codes 1, 6 and 0 all carry a recognizeResult to speak. It goes
                            // through handlePlayText, so it is queued while speech is busy.
                            if(resultCode == 1
                                    || resultCode == 6
                                    || resultCode == 0){
                                try{

                                    JSONObject jsonObject = new JSONObject(result);
                                    if(!jsonObject.isNull("recognizeResult")){
                                        String recongnizeResult = jsonObject.getString("recognizeResult");
                                        handlePlayText(recongnizeResult);
                                    }

                                }catch (Exception e){
                                    showLog("-sendVoiceRecognition error--"+e.getMessage());

                                }

                            }

                            break;
                        case "svrGwStatus":
                            //网关在线状态
                            try{
                                String statusStr = new JSONObject(data).getString("data");
                                if(statusStr != null){
                                    // Applies only when the message clientId equals the bound
                                    // gateway's MAC. The status string is stored as it is; "1"
                                    // raises GatewayOnline, and any other value, including
                                    // non-numbers, raises GatewayOffline.
                                    if(MCTApplication.mGateway != null && MCTApplication.mGateway.getGatewayMac() != null
                                    && MCTApplication.mGateway.getGatewayMac().equals(clientId)){
                                        //是本地绑的网关
                                        MCTApplication.mGateway.setGatewayStatus(statusStr);
                                        int status = 0;
                                        try {
                                            status = Integer.parseInt(statusStr);
                                        }catch (Exception e){

                                        }
                                        //判断处理在线状态
                                        if(status == 1){
                                            refreshUIKey("GatewayOnline");
                                        }else{
                                            refreshUIKey("GatewayOffline");
                                        }
                                    }

                                }

                            }catch (Exception e){

                            }

                            break;
                    }

                    try {
                        // Every message that produced a data object is forwarded to AIDL clients
                        // after dispatch, even when no case above acted on it.
                        sendDataToUI(aidlData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    try{
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();

                    }

                }
            }
        });
    }

    private void handlePlayByMusicId(int musicId){
        // Searches the full song list; each song with this id posts a source switch and a play to
        // the main thread. A null or empty list does nothing.
        if(RightMusicManager.getInstance().getAllSongList() != null && !RightMusicManager.getInstance().getAllSongList().isEmpty()){
            for (Song song: RightMusicManager.getInstance().getAllSongList()) {
                if(song.getId() == musicId){
                    ThreadUtils.runOnUiThread(()->{
                        // Songs under /storage/emulated/0/ use source 0, and all others use source
                        // 1.
                        int type = song.getFloder().startsWith("/storage/emulated/0/") ? 0 : 1;
                        playerControlService.doSwitchSource(type);
                        playerControlService.playMusicById(musicId);
                    });
                }
            }
        }
    }



    /**
     * Buffers for the page being sent, reused and cleared on every sendPlayList call.
     */
    private List<Song> pageSongs = new ArrayList<>();
    private List<MusicRsp> msList = new ArrayList<>();
    private void sendPlayList(List<Song> songList,String userId,int clientPageNum,int clientPageCount){
        // Publishes one page of songs as requestPlayList, only when the device is bound and the
        // list is non-null. Pages are 1-based, with start = (page-1)*count and end = page*count.
        // Trace with 25 songs and count 10: page 3 gives 20..30, clipped to 20..25, so 5 entries.
        // Page 4 gives start 30, past the 25 songs, so an empty page with total 25 is sent.
        showLog("发送要播放的音乐列表给APP isDevBound:"+isDevBound);
        if (songList != null && isDevBound) {
            showLog("MQTT  ------->>>>>>  sendPlayList ");
            JsonRequest json = new JsonRequest();
            json.setApi("requestPlayList");
            json.setClientId(musicId);
            json.setVer("1001");


            int size = songList.size();
            RequestPlayList rpl = new RequestPlayList();

            int requestPageNum = clientPageNum <= 0 ? 1 : clientPageNum;
            int startIndex = 0;
            int endIndex = 0;
            startIndex = (requestPageNum - 1) * clientPageCount;
            endIndex = requestPageNum * clientPageCount;

            showLog("startIndex:" + startIndex + "\tendIndex:" + endIndex);
            if (size == 0 || size <= startIndex) {
                pageSongs.clear();
                msList.clear();
            }
            // When end passes the list size, the page is clipped to the tail; otherwise exactly
            // count songs are taken. Both paths convert each song to a MusicRsp carrying its id
            // and title.
            if (size > startIndex) {
                pageSongs.clear();
                if (size < endIndex) {
                    pageSongs.addAll(songList.subList(startIndex, songList.size()));
                    showLog("pageSongs:" + pageSongs.size());
                    msList.clear();
                    for (Song song : pageSongs) {
                        MusicRsp m = new MusicRsp();
                        m.setMusicId(song.getId());
                        m.setTitle(song.getName());
                        msList.add(m);
                    }
                    showLog("msList size:" + msList.size());
                } else {
                    pageSongs.addAll(songList.subList(startIndex, endIndex));
                    showLog("pageSongs:" + pageSongs.size());
                    msList.clear();
                    for (Song song : pageSongs) {
                        MusicRsp m = new MusicRsp();
                        m.setMusicId(song.getId());
                        m.setTitle(song.getName());
                        msList.add(m);
                    }
                }
            }

            rpl.setOnPlayList(msList);
            rpl.setPageCount(clientPageCount);
            rpl.setPageListSize(msList.size());
            rpl.setPageNum(requestPageNum);
            rpl.setTotal(size);
            // userId must be numeric: Long.parseLong throws on an empty or non-numeric value, and
            // then nothing is published.
            rpl.setUserId(Long.parseLong(userId));
            showLog("sendPlayList requestPageNum:"+requestPageNum+", PageListSize:"+rpl.getPageListSize());
            json.setData(rpl);
            publish(new Gson().toJson(json));
        }
    }

    /**
     * 1.上报主机产品信息，包含主机MAC,类型，支持端口信息
     */
    private void sendDeviceInfo() {
        // Registration sent on each MQTT connection. LinkedHashMap keeps the key order api,
        // clientId, ver, data in the JSON. data carries the device id, MAC, the fixed devType and
        // devPort codes and the app version.
        Map<String, Object> mBaseRequestMap = new LinkedHashMap<>();
        mBaseRequestMap.put("api", "thirdDeviceReg");
        mBaseRequestMap.put("clientId", DeviceUtils.getInstance().getDevId(this));
        mBaseRequestMap.put("ver", "1001");
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("devId", DeviceUtils.getInstance().getDevId(this));
        dataMap.put("devMac", DeviceUtils.getInstance().getMac());
        dataMap.put("devType", "0603");
        dataMap.put("devPort", "01");
        dataMap.put("version", AppUtils.getAppVersionName());
        mBaseRequestMap.put("data", dataMap);
        publish(GsonUtil.toJson(mBaseRequestMap));
    }
    //管理MQTT链接
    private void connectToMqtt() {
        //判断有没有连接，没有就连接

        if (mqttHelper == null || !mqttHelper.isAlreadyConnected()) {
                // A new helper is started only when none exists or the current one is
                // disconnected, so repeated start commands while connected do nothing.
                startMqtt(musicId, true);
        }
    }
    @Override
    public void onNetDisconnected() {
        // Only informs the UI; the MQTT connection is not touched.
        showLog("onNetDisconnected 网络已断开");

        refreshUIKey("networkdisconnect");
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Only 2G, 3G, 4G and Wi-Fi count as connected, and other types are ignored; no reconnect
        // is started here.
        switch (networkType) {
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
            case NETWORK_WIFI:
                showLog("onNetConnected 网络已连接");
                refreshUIKey("networkconnected");
                break;
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        showLog("onStartCommand startId:"+startId);

        // Reloads the reporting preference set by svrControlMusic playerStateEnable, then makes
        // sure MQTT is connected. Every start command repeats both steps.
        isSendStateEnable = SPUtils.getInstance(mCxt).getParam("SendStateEnable",false);

        connectToMqtt();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showLog("onDestroy");
        // Undoes onCreate by releasing the SDK and app-status listeners, receivers, MQTT
        // connection and floating window. removeCallbacksAndMessages(null) on the static handler
        // drops every pending task, including queued speech and the heartbeat.
        releaseResource();
        AppUtils.unregisterAppStatusChangedListener(mAppStatusListener);
        // 反注册网络广播
        NetStateChangeReceiver.unRegisterReceiver(this);
        // 反注册网络观察者
        NetStateChangeReceiver.unRegisterObserver(this);
        // 反注册音量监听广播
        volumeChangeReceiver.unregister();
        mRightMusicChangeReceiver.unregister();
        if(mqttHelper != null){
            mqttHelper.disConnect();
        }
        if(mFloatDialog != null){
            mFloatDialog.dismiss();
        }
        if(sHandle != null){
            sHandle.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void changeVolume(int volume) {
        // Reports volume (optType 2) only when the value differs from the cached one;
        // sendPlayState then re-reads the system volume.
        if(currentVolume != volume) {
            showLog("changeVolume:" + volume);
            currentVolume = volume;
            sendPlayState(OPT_TYPE_PLAY_VOLUME);
        }
    }

    private void showLog(String msg){
        Log.e(TAG,msg);
    }

    public void addLexicon(boolean isAdd, String lexiconName, String data) {
        if (isAdd) {
            showLog("词库添加: LexiconName --> " + lexiconName + "; data --> " + data);
        } else {
            showLog("词库删除: LexiconName --> " + lexiconName + "; data --> " + data);
        }
        // isAdd true adds the JSON array of words to the named lexicon, and false removes them, as
        // unboundDevice does. Needs initYZInterfaces to have run first.
        voiceService.addLexicon(isAdd, lexiconName, data);
    }

    private void sendVoiceRecognition(String content){
        showLog("发送语音识别文本");
        // The server's reply comes back as the sendVoiceRecognition case in recMsgFromMQTTSev.
        RequestBase rpl = new RequestBase();
        rpl.setApi("sendVoiceRecognition");
        rpl.setClientId(musicId);

        rpl.setDataParams("recognizeText",content);

        publish(new Gson().toJson(rpl));

    }

    /**
     * Device id from DeviceUtils, set in onCreate; used as the MQTT client id, the request
     * clientId and the bound-flag preference key suffix.
     */
    private String musicId;

    /**
     * 当前播放信息
     */
    private PlayMusicInfo playMusicInfo;
    /**
     *  上报播放状态，optType 为操作类型
     */
    private void sendPlayState(int optType){
        showLog("音乐主机发送播放状态接口--sendPlayState isDevBound:"+isDevBound);
        // Falls back to the last state saved under PlayMusicInfo when no named track is known, for
        // example right after a restart.
        if(playMusicInfo == null || TextUtils.isEmpty(playMusicInfo.getMusicName())) {
            String json = com.blankj.utilcode.util.SPUtils.getInstance().getString(DeviceConstant.PLAY_MUSIC_INFO);
            if(!TextUtils.isEmpty(json)){
                playMusicInfo = GsonUtils.fromJson(json,PlayMusicInfo.class);
            }
        }
        // Nothing is published until the device is bound and some track info exists.
        if(isDevBound && playMusicInfo != null) {
            showLog("MQTT  ------->>>>>>  sendPlayState :" + playMusicInfo.toString());
            JsonRequest json = new JsonRequest();
            json.setApi("requestPlayerState");
            json.setClientId(musicId);
            json.setVer("1001");


            RequestPlayState rqPlayState = new RequestPlayState();
            rqPlayState.setOptType(optType);
            MusicPlayState musicPlayState = new MusicPlayState();

            musicData.setIsPlaying(isPlaying);
            musicPlayState.setMusic(musicData);
            musicPlayState.setCurrentProgress(currentTimeSong);
            musicPlayState.setTotalDuration((int) durationSong);

            // 播放器的播放模式转换为app的播放模式
            if(playMusicInfo.getPlayMode() == 1){
                musicPlayState.setPlayerMode(2);
            }else if(playMusicInfo.getPlayMode() == 2){
                musicPlayState.setPlayerMode(1);
            }else if(playMusicInfo.getPlayMode() == 0||playMusicInfo.getPlayMode() == 3){
                musicPlayState.setPlayerMode(0);
            }

            // The report uses status 3 while playing and 4 otherwise.
            if(isPlaying){
                musicPlayState.setPlayerStatus(3);
            }else {

                musicPlayState.setPlayerStatus(4);
            }


            rqPlayState.setPlayerState(musicPlayState);

            // Volume is read fresh from the system and the cache is updated, so changeVolume
            // compares against the last reported value.
            currentVolume = DisplayHelper.getSoundStreamVolume(getApplicationContext());
            sysInfo.setCurrentVolume(currentVolume);
            sysInfo.setMaxVolume(DisplayHelper.getSoundStreamMaxVolume(getApplicationContext()));
            sysInfo.setMinVolume(0);

            rqPlayState.setSysInfo(sysInfo);

            json.setData(rqPlayState);
            publish(new Gson().toJson(json));

            //本地持久化播放状态数据
            String jsonPlaystatus = new Gson().toJson(playMusicInfo);
            // The PlayMusicInfo JSON is stored under PlayMusicInfo; requestPlayerState and the
            // fallback above read it back as PlayMusicInfo.
            com.blankj.utilcode.util.SPUtils.getInstance().put(DeviceConstant.PLAY_MUSIC_INFO,jsonPlaystatus);
        }
    }

    /**
     * Bound flag that gates sendPlayState and sendPlayList. It changes in onCreate,
     * recMsgFromMQTTSev and setDeviceBound.
     */
    private boolean isDevBound = false;
    private void getHouseDeviceByHouseId(String devId) {

        // Both clientId and devId carry the given id, and the only caller passes the device id.
        RequestBase rpl = new RequestBase();
        rpl.setApi("getHouseDeviceByHouseId");
        rpl.setClientId(devId);

        rpl.setDataParams("devId",devId);

        publish(new Gson().toJson(rpl));

    }

    private void getHouseSceneByHouseId(String id){

        RequestBase rpl = new RequestBase();
        rpl.setApi("getHouseSceneByHouseId");
        rpl.setClientId(id);

        rpl.setDataParams("devId",id);

        publish(new Gson().toJson(rpl));
    }

    /**
     * 播放语音文本，正在播报时加入等待队列
     */
    private void handlePlayText(String text){
        if(TextUtils.isEmpty(text)){
            return;
        }

        // On the main thread, speaks at once if nothing is queued and speech is idle, and marks
        // speech busy immediately so a second call before the SDK's status callback is queued.
        // Otherwise the text is appended to the queue that onVoiceStatus drains.
        ThreadUtils.runOnUiThread(()->{
            try {
                if(sPlayTextList.isEmpty() && !sPlayState){
                    voiceService.setTTSPlay(text);
                    showLog("sPlayTextList: 直接播放： "+text);
                    sPlayState = true;
                }else {
                    sPlayTextList.add(text);
                    showLog("sPlayTextList: 等待播放： " + text);
                }
            }catch (Exception e){

            }
        });

    }

}
