/*
 * Holds static int and String codes: play and pause, service names, TTS result origins, audio
 * source flags, online music request IDs and their progress status codes, volume adjustment types,
 * play modes, EQ modes and voice speaking states. Callers read them as Constants.NAME without an
 * instance.
 */
package com.cyratra.huidansdk.constants;

public class Constants {

    public final static int PLAY = 0;
    public final static int PAUSE = 1;

    /**
     * Names for services, in the String form that IServiceManager.getService takes.
     */
    public final static String VOICE_CONTROL_SERVICE = "voice_service";

    public final static String MUSIC_CONTROL_SERVICE = "music_service";

    public final static String COMMON_SERVICE = "common_service";

    public static final int TTS_RESULT_TYPE_RECORDED = 0;
    public static final int TTS_RESULT_TYPE_NET_CALLBACK = 1;

    /**
     * The FLG_ source flags are not final, so they are not compile-time constants and cannot be
     * switch case labels. Each derived value is computed once when the class initializes, giving
     * SD 1, USB 2, AUX1 3, dlna 4, BT 5, favourite 6, XMLY 7, all music 8 and scene 11.
     */
    public static int FLG_LOCAL_MUSIC = 0;
    public static int FLG_LOCAL_SD = FLG_LOCAL_MUSIC + 1;
    public static int FLG_LOCAL_USB = FLG_LOCAL_MUSIC + 2;
    public static int FLG_local_dlna = FLG_LOCAL_MUSIC + 4;
    public static int FLG_LOCAL_AUX1 = FLG_LOCAL_MUSIC + 3;
    public static int FLG_LOCAL_BT = FLG_LOCAL_MUSIC + 5;
    public static int FLG_LOCAL_FAVORITE = FLG_LOCAL_MUSIC + 6;
    public static int FLG_Local_XMLY = FLG_LOCAL_MUSIC + 7;
    public static int FLG_Local_All_MUSIC = FLG_LOCAL_MUSIC + 8;
    public static int FLG_LOCAL_SCENE = FLG_LOCAL_MUSIC + 11;
    /**
     * These absolute values share one numbering with the flags above, so a new flag must avoid 0
     * to 8, 11, 14 and 17 to 19.
     */
    public static int FLG_MIGU_MUSIC = 19;
    public static int FLG_XMLY_RADIO = 18;

    /**
     * 网络儿童电台
     */
    public static int FLG_NET_CHILD = 17;

    public static int FLG_NO_SOURCE = 14;
    public final static String ONLINE_MUSIC_SERVICE = "online_music_service";
    /**
     * Online request IDs run from 0 to 10 without gaps, ONLINE_RADIO_INFO included.
     */
    public static final int ONLINE_MUSIC_SONG_LIST = 0; //获取可灵通音乐榜单信息服务ID
    public static final int ONLINE_MUSIC_SONG_LIST_INFO_BY_ID = 1; //获取可灵通音乐榜单下音乐服务ID
    public static final int ONLINE_MUSIC_PLAY_MUSIC_LIST = 2; //获取可灵通音乐播放列表
    public static final int ONLINE_MUSIC_LIST = 3; //获取可灵通音乐播放列表
    public static final int ONLINE_LIST = 4; //获取可灵通音乐播放列表
    public static final int ONLINE_NEW_MUSIC = 5; //获取可灵通新歌信息
    public static final int ONLINE_NEW_MUSIC_LIST = 6; //获取可灵通新歌列表信息
    public static final int ONLINE_NEW_ALBUM = 7; //获取可灵通 专辑信息
    public static final int ONLINE_NEW_ALBUM_INFO = 8; //获取可灵通 专辑信息
    public static final int ONLINE_NEW_ALBUM_MUSIC_LIST = 9; //获取可灵通 专辑信息

    public static final int ONLINE_RADIO_INFO = 10; //获取网络电台 信息

    /**
     * Online progress codes are Strings grouped by hundreds per request family, so compare them
     * with equals, not ==. Most groups of four follow the order start, finish, failure, success,
     * e.g. radio info 500, 501, 502, 503. The codes 100 to 104 do not follow that order.
     */
    public final static String ONLINE_MUSIC_START_GET_MUSIC_INFO = "100";
    public final static String ONLINE_MUSIC_GET_DATA_SUCCESS = "101";
    public final static String ONLINE_MUSIC_GET_MUSIC_FAILURE = "102";
    public final static String ONLINE_MUSIC_GET_FINISH = "103";
    public final static String ONLINE_MUSIC_GET_MUSIC_INFO_SUCCESS = "104";
    public final static String ONLINE_MUSIC_GET_PLAY_LIST_START = "105";
    public final static String ONLINE_MUSIC_GET_PLAY_LIST_FINISH = "106";
    public final static String ONLINE_MUSIC_GET_PLAY_LIST_FAILURE = "107";
    public final static String ONLINE_MUSIC_GET_PLAY_LIST_SUCCESS = "108";
    public final static String ONLINE_MUSIC_START_GET_LIST = "200";
    public final static String ONLINE_MUSIC_GET_LIST_FINISH = "201";
    public final static String ONLINE_MUSIC_GET_LIST_FAILURE = "202";
    public final static String ONLINE_MUSIC_GET_LIST_SUCCESS = "203";

    public final static String ONLINE_NEW_MUSIC_GET_TITLE_START = "300";
    public final static String ONLINE_NEW_MUSIC_GET_TITLE_FINISH = "301";
    public final static String ONLINE_NEW_MUSIC_GET_TITLE_FAILURE = "302";
    public final static String ONLINE_NEW_MUSIC_GET_TITLE_SUCCESS = "303";

    public final static String ONLINE_NEW_ALBUM_GET_DATA_START = "400";
    public final static String ONLINE_NEW_ALBUM_GET_DATA_FINISH = "401";
    public final static String ONLINE_NEW_ALBUM_GET_DATA_FAILURE = "402";
    public final static String ONLINE_NEW_ALBUM_GET_DATA_SUCCESS = "403";
    public final static String ONLINE_NEW_ALBUM_GET_INFO_START = "404";
    public final static String ONLINE_NEW_ALBUM_GET_INFO_FINISH = "405";
    public final static String ONLINE_NEW_ALBUM_GET_INFO_FAILURE = "406";
    public final static String ONLINE_NEW_ALBUM_GET_INFO_SUCCESS = "407";

    public final static String ONLINE_GET_RADIO_INFO_START = "500";
    public final static String ONLINE_GET_RADIO_INFO_FINISH = "501";
    public final static String ONLINE_GET_RADIO_INFO_FAILURE = "502";
    public final static String ONLINE_GET_RADIO_INFO_SUCCESS = "503";

    public final static String ONLINE_MUSIC_ACTIVATION = "600";//激活服务
    /**
     * 定义了几种音量调节的方式
     * VOLUME_TYPE_VALUE 参数为具体值
     * VOLUME_TYPE_ADD   参数为步进值
     * VOLUME_TYPE_REDUCE 参数为步进值
     */
    public static final int VOLUME_TYPE_VALUE = 0;
    /**
     * The type chooses how an accompanying value is read: with VOLUME_TYPE_ADD and 5 the value is
     * a step of 5 upward, and with VOLUME_TYPE_VALUE and 5 it is the level itself.
     */
    public static final int VOLUME_TYPE_ADD = 1;
    public static final int VOLUME_TYPE_REDUCE = 2;


    //播放模式
    // 顺序播放
    public static final int play_mode_sequence = 0;
    // 随机播放
    public static final int play_mode_random = 1;
    // 单曲循环
    public static final int play_mode_repeat_one = 2;
    // 列表循环
    public static final int play_mode_loop = 3;

    /**
     * EQ相关
     */
    public static final int EQ_MODE_NORMAL = 0;
    /**
     * EQ codes run from 0 to 4 with no gaps, with NORMAL as 0.
     */
    public static final int EQ_MODE_CLASSIC = 1;
    public static final int EQ_MODE_JAZZ = 2;
    public static final int EQ_MODE_ROCK = 3;
    public static final int EQ_MODE_POP = 4;

    /**
     * 虚拟语音 状态
     */
    public static final String VOICE_SPEAK_BEGIN = "VOICE_SPEAK_BEGIN";
    /**
     * Each voice state String equals its own constant name, so a received status can be matched
     * against these with equals.
     */
    public static final String VOICE_SPEAK_END = "VOICE_SPEAK_END";
    public static final String VOICE_END = "VOICE_END";

}
