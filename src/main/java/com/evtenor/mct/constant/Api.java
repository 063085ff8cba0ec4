/*
 * Holds server addresses, WeChat OAuth URL templates and MQTT topic names as interface constants.
 * MQTT_IP_PORT and BASE_URL are built from ApiGlobalURL.IP when this interface is initialized, so
 * later changes to that field do not reach them.
 */
package com.evtenor.mct.constant;

public interface Api {
    int IP_PORT = 8088;//服务器端口号
    /**
     * The %s slot takes the device id, for example through String.format.
     */
    String callBackUrl = "http://k2-portal.example/mp/k2/html/device_coach_login.html?device_id=%s"; //扫描二维码登陆
    String deviceWeChatCallBak = "http://k2-portal.example/mp/k2/html/deviceActivation.html";//微信回调地址拉取用户信息
    /**
     * Two %s slots, filled in order: the redirect URI, then the state value.
     */
    String deviceWeChatOauthUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=WECHAT_APP_ID&redirect_uri=%s&response_type=code&scope=snsapi_userinfo&state=%s#wechat_redirect";
    String payCallBackUrl = "http://k2-portal.example/mp/k2/html/scan_pay.html";//微信回调扫码购买
    String scanPay = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=WECHAT_APP_ID&redirect_uri=%s&response_type=code&scope=snsapi_userinfo&state=%s#wechat_redirect";

    String coach_state_code = "1";//教练登录码
    String student_state_code = "2";//学员登陆码

    String WX_BASE_CB_URL = "http://k2-portal.example/mp/k2";//基础回调地址


    //MQTT协议
    String MQTT_IP_PORT = ApiGlobalURL.IP+":"+IP_PORT;//连接服务器端口号
    String PUBLISH_TOPIC = "digihome/svr/forward";  // 发布主题
    /**
     * Ends with a slash so that an id appended directly gives a complete topic path.
     */
    String USER_TOPIC_HEAD = "digihome/app/";   //用户订阅主题头部
    String REGLOGIN_TOPIC_HEAD = "digihome/app/reglogin/";   //注册订阅主题
    String PUBLISH_USER_TOPIC = "digihome/app/"; //用户发布主题
    String FAMILY_TOPIC_HEAD = "digihome/app/family/"; //家庭发布主题头部
    String MUSIC_TOPIC_HEAD = "digihome/device/music/"; //音乐设备发布主题头部

    //网关服务器
    String BASE_URL = "http://"+ApiGlobalURL.IP+"/";
}
