/*
 * Fixed command payloads, written as hex strings, that switch each device kind on, off or to a
 * curtain position. There are also name and id suffixes and a key for play information.
 */
package com.evtenor.mct.constant;

public class DeviceConstant {

    /**
     * A single byte, two hex characters, for plain on/off.
     */
    public static final String COMMAND_SWITCH_ON = "01";//开指令
    public static final String COMMAND_SWITCH_OFF = "00";//关指令

    public static final String COMMAND_CLOTHES_CONTROL_OFF = "0100000000000000000000";//智能晾衣架关指令
    public static final String COMMAND_TEMPERATURE_CONTROL_OFF = "bc02000009600a2801030000";//地暖温控器关指令
    public static final String COMMAND_FLOOR_HEATING_OFF = "b001000008fc0a2800000000";//地暖关指令
    /**
     * Differs from COMMAND_TEMPERATURE_CONTROL_OFF only in characters 5–6 (01 instead of 00). The
     * floor-heating pair follows the same pattern.
     */
    public static final String COMMAND_TEMPERATURE_CONTROL_ON = "bc02010009600a2801030000";//地暖温控器开指令
    public static final String COMMAND_FLOOR_HEATING_ON = "b001010008fc0a2800000000";//地暖开指令

    public static final String COMMAND_NEW_WIND_ON = "a80301000a28000002000000";//新风开指令
    public static final String COMMAND_NEW_WIND_OFF = "a80300000a28000002000000";//新风关指令
    /**
     * 16 hex characters (8 bytes), shorter than the 24-character heating and fresh-air payloads,
     * so the payload length depends on the device kind.
     */
    public static final String COMMAND_AIR_CONDITIONER_ON = "010100011403fe01";//空调开指令
    public static final String COMMAND_AIR_CONDITIONER_OFF = "000100011403fe01";//空调关指令

    public static final String COMMAND_RGB_ON = "0032323201ffffff32003202";//rgb开指令
    public static final String COMMAND_RGB_OFF = "0032323200ffffff32003202";//rgb关指令
    public static final String COMMAND_CCT_ON = "0132323200ffffff32003201";//cct开指令
    public static final String COMMAND_CCT_OFF = "0032323200ffffff32003201";//cct关指令
    public static final String COMMAND_DIMMING_ON = "01ffffff0064";//调光模块开指令
    public static final String COMMAND_DIMMING_OFF = "00ffffff0064";//调光模块关指令
    public static final String COMMAND_BRIGHTNESS_ON = "0064006400ffffff64016403";//亮度模块开指令
    public static final String COMMAND_BRIGHTNESS_OFF = "0064006400ffffff64006403";//亮度模块关指令

    public static final String COMMAND_CURTAIN_CLOSE = "0500";//窗帘闭合指令
    /**
     * Holds the same value as COMMAND_CURTAIN_SWITCH_STOP, so comparing a received string cannot
     * tell which of the two constants it came from.
     */
    public static final String COMMAND_CURTAIN_STOP = "0200";//窗帘停止指令
    public static final String COMMAND_CURTAIN_OPEN = "0564";//窗帘打开指令

    public static final String COMMAND_CURTAIN_SWITCH_CLOSE = "0100";//窗帘开关关闭指令
    public static final String COMMAND_CURTAIN_SWITCH_STOP = "0200";//窗帘开关停止指令
    public static final String COMMAND_CURTAIN_SWITCH_OPEN = "0101";//窗帘开关打开指令

    public static final int DOWN_TIME = 2; // 关闭或者打开延时发送指令时间

    /**
     * Appended to a name, for example "客厅" becomes "客厅的电视".
     */
    public static final String TV_NAME_FLAG = "的电视"; //电视设备名称后缀
    public static final String ALL_SONG = "all_song"; //全部歌曲
    public static final String TV_ID_FLAG = "_tv"; //电视设备后缀
    public static final String PLAY_MUSIC_INFO = "PlayMusicInfo"; //播放歌曲信息的键
}
