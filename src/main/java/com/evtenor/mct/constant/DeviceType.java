/*
 * Four-character hex codes that identify device categories. The first two characters group the
 * kind: 01 for switches and modules, 06 and 08 for climate devices, 12 for the clothes dryer.
 */
package com.evtenor.mct.constant;

public final class DeviceType {

    /**
     * For the single-point, touch and sticker families, the last digit equals the number of gangs.
     * The third digit separates the families: 0 for single-point, 2 for touch, 4 for stickers.
     */
    public static final String SINGLE_SWITCH = "0101";//一路开关单点式
    public static final String DOUBLE_SWITCH = "0102";//二路开关单点式
    public static final String THREE_SWITCH = "0103";//三路开关单点式
    public static final String FOUR_SWITCH = "0104";//四路开关单点式
    /**
     * No 0105 code exists; the six-gang switch keeps the gang count in its last digit.
     */
    public static final String SIX_SWITCH = "0106";//六路开关
    public static final String WALL_SOCKET = "0107";//墙插
    public static final String CURTAIN_SWITCH = "0108";//窗帘
    public static final String PERCENT_CURTAIN_SWITCH = "0109";//百分比窗帘
    public static final String SCENE_SWITCH = "0111";//场景开关
    public static final String OPEN_THE_WINDOW = "0112";//电动开窗器
    public static final String DIMMER_MODULE = "0113";//调光模块
    public static final String VALVE_SWITCH = "0114";//电磁阀开关
    public static final String LIGHT_MODULE = "0115";//灯控模块
    public static final String VISUAL_INTERCOM = "0116";//可视对讲
    /**
     * The old and new central air conditioners have separate codes, 0602 and 0604.
     */
    public static final String AIR_CONDITIONER_OLD = "0602";//老中央空调
    public static final String AIR_CONDITIONER_NEW = "0604";//新中央空调
    public static final String CENTRAL_TEMPERATURE_CONTROLLER = "0803";//中央新风温控器

    public static final String SINGLE_TOUCH_SWITCH = "0121";//一路开关触摸式
    public static final String DOUBLE_TOUCH_SWITCH = "0122";//二路开关触摸式
    public static final String THREE_TOUCH_SWITCH = "0123";//三路开关触摸式
    public static final String FOUR_TOUCH_SWITCH = "0124"; //四路开关触摸式

    /**
     * The lighting modules share the 013x range, running from BRIGHTNESS_MODULE (0130) up to
     * CCT_RGB_MODULE (0133).
     */
    public static final String CCT_RGB_MODULE = "0133";//CCT RGB模块
    public static final String RGB_MODULE = "0132"; //RGB模块
    public static final String CCT_MODULE = "0131"; //CCT模块
    public static final String BRIGHTNESS_MODULE = "0130"; //亮度模块

    public static final String UNDERFLOOR_HEATING = "0802";//地暖
    public static final String NEW_WINDY = "0801";//新风

    public static final String VRV_AIR_CONDITIONER = "0804"; //中央空调VRV

    /**
     * STICKER_TWE is the two-gang sticker; 0145 is skipped, as with the switches.
     */
    public static final String STICKER_ONE = "0141"; //智能贴一路
    public static final String STICKER_TWE = "0142";//智能贴二路
    public static final String STICKER_THREE = "0143";//智能贴三路
    public static final String STICKER_FOUR = "0144";//智能贴四路
    public static final String STICKER_SIX = "0146";//智能贴六路


    public static final String SMART_CLOTHES_DRYER = "1201";//智能晾衣架



}
