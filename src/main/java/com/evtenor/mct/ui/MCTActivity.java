/*
 * Shows a QR code that carries this device's id and MAC so the device can be bound, and switches
 * the screen between a bind state and an unbind state. In the bind state the QR code is visible.
 * In the unbind state a long-press button is visible instead. onCreate calls initView, which ends
 * in setFloatPermission. Once overlay permission is granted, or on API levels below 23, init
 * builds the QR code, restores the cached bound flag and starts MCTManager. EventBus messages set
 * the status text, and each connectComplete message makes queryMusicHost ask the server for the
 * bound gateway and store the answer. Unbinding is published through MCTManager, and the reply
 * comes back through onMCTServiceDataCallback.
 */
package com.evtenor.mct.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.yutianzuo.curl_native.HttpManager;
import com.github.yutianzuo.curl_native.RequestManager;
import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.CircleViewHolder;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnShowListener;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.constant.Api;
import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.constant.Constant;
import com.evtenor.mct.curlnative.BeanResponse;
import com.evtenor.mct.curlnative.BizNetWrapper;
import com.evtenor.mct.log.MyLogger;
import com.evtenor.mct.model.ApkUpdateInfo;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.model.MusicCode;
import com.evtenor.mct.model.RequestBase;
import com.blankj.utilcode.util.PermissionUtils;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.DialogHelper;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.QRCodeUtils;
import com.evtenor.mct.utils.SPUtils;
import com.evtenor.mct.utils.ScreenSizeUtils;
import com.evtenor.mct.view.LongTouchBtn;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * MCTManager sends server replies here through onMCTServiceDataCallback, but only after the
 * service has connected and initMCTManager has registered this activity.
 */
public class MCTActivity extends FragmentActivity implements MCTManager.OnMCTServiceDataCallback {

    /**
     * Single status line shared by the bind state, network state, server connection and gateway
     * events; whichever of them writes last decides what is shown.
     */
    TextView         tvBindInfo;
    TextView         tvTag;
    /**
     * Visible only while the device counts as bound; every state change sets it to the opposite of
     * ivQRcode.
     */
    LongTouchBtn     btnUnbind;
    ImageView        ivQRcode;
    TextView         left;

    /**
     * Request code passed with the overlay-permission settings intent.
     */
    public  final static int         FLOAT_REQUEST_CODE   = 10;
    private static final String      TAG                  = "MCTActivity";

    /**
     * Filled in by init; used in the QR payload and in the backMusicOnlineInfo message published
     * after a successful boundDevice reply.
     */
    private String                   mDeviceId;
    private String                   gatewayIp;
    private String                   mMac;

    private Context                  context;
    /**
     * Null until initMCTManager runs, so every use outside init checks it first.
     */
    private MCTManager               mctManager;
    /**
     * Fetched lazily the first time setVolume is called.
     */
    private AudioManager             am;

    /**
     * Builds the QR payload and bitmap, applies the cached bind state and network state to the
     * views, then starts the MCT service; it expects initView to have already found the views.
     */
    private void init() {
        int screenHeight = ScreenSizeUtils.getInstance(this).getScreenHeight();
        mDeviceId = DeviceUtils.getInstance().getDevId(this);
        mMac = DeviceUtils.getInstance().getMac();
        showLog("deviceId:" + mDeviceId+", mac:" + mMac);

        // The QR payload is this object serialized with Gson, so the device id and MAC reach the
        // scanner as JSON fields next to the fixed type and icon values.
        MusicCode musicCode = new MusicCode();
        musicCode.setDevId(mDeviceId);
        musicCode.setMac(mMac);
        musicCode.setType("0603");
        musicCode.setIcon("02");

        Gson    gson         = new Gson();
        String  qrcode       = gson.toJson(musicCode);

        // Square code sized from screen height: for a 600 px tall screen, 600 * 3 / 5 gives a 360
        // x 360 bitmap.
        int  width   = screenHeight * 3 / 5;
        int  height  = width;

       // Error-correction level "H" is the highest QR level, so the code stays readable with the
       // app logo drawn over its centre.
       Bitmap bitmap = QRCodeUtils.addLogo(QRCodeUtils.createQRCodeBitmap(qrcode, width, height, "UTF-8",
                "H", "0", Color.BLACK, Color.WHITE), BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));

        // A null bitmap leaves the image view unchanged rather than clearing it.
        if (bitmap != null) {
            ivQRcode.setImageBitmap(bitmap);
        }

        // Flag stored under "DevBound-" plus the device id and rewritten by queryMusicHost; it
        // defaults to false, so a device that has never been checked shows the QR code.
        boolean bounded = SPUtils.getInstance(context).getParam("DevBound-"+mDeviceId, false);
        if (bounded) {
            tvTag.setText(R.string.str_unbind);
            ivQRcode.setVisibility(View.INVISIBLE);
            btnUnbind.setVisibility(View.VISIBLE);
            tvBindInfo.setText("设备已绑定");
        } else {
            tvTag.setText(R.string.str_bind);
            ivQRcode.setVisibility(View.VISIBLE);
            btnUnbind.setVisibility(View.INVISIBLE);
            tvBindInfo.setText("设备未绑定");
        }

        // Runs after the bind text is set, so with no network the status shows the offline message
        // instead of the bind state.
        boolean netConnected = NetworkUtil.isNetConnected(context);
        if (!netConnected) {
            tvBindInfo.setText("网络未连接");
        }

        initMCTManager();
    }

    private void initMCTManager() {
        showLog("-------------initMCTManager-----------");

        // Guard so repeated init calls create and connect only one manager for this activity.
        if (mctManager == null) {
            showLog("--mctManager == null-----------");

            mctManager =  new MCTManager(getApplication().getBaseContext(), getClass().getCanonicalName());
            // The data callback is registered only after the service connects, so server replies
            // arriving before that point do not reach this activity.
            mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
                @Override
                public void onServiceConnectComplete() {
                    mctManager.setOnMCTServiceDataCallback(MCTActivity.this);

                    boolean connect = mctManager.isConnectMqtt();
                    if (connect) {
                        showLog("mctManager.isConnectMqtt()");
                        tvBindInfo.setText("已连接服务器");
                    } else {
                        showLog("没有mctManager.isConnectMqtt()");
                        tvBindInfo.setText("未连接服务器,请检查网络");
                    }
                }

                @Override
                public void onServiceConnectFail() {
                    showLog("onServiceConnectFail");
                }
            });
            mctManager.connectService();
        }
    }

    /**
     * setContentView must come before initView, because initView looks up views and, through
     * setFloatPermission, may run init right away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        showLog("****************onCreate");

        context = this;
        initView();
        EventBus.getDefault().register(this);

        MyLogger.getLogger().info("MCTActivity ---->>>>>  onCreate");
    }

    private void initView() {
        tvBindInfo = findViewById(R.id.right);
        tvTag = findViewById(R.id.tvTag);
        btnUnbind = findViewById(R.id.btnUnbind);
        // Opens the unbind confirmation only when the network is up, otherwise it shows a toast;
        // the listener and 4000 are handed to LongTouchBtn together.
        btnUnbind.setOnLongTouchListener(new LongTouchBtn.LongTouchListener() {
            @Override
            public void onLongTouch() {
                boolean netConnected = NetworkUtil.isNetConnected(context);
                if (netConnected) {
                    showDialog();
                } else {
                    ToastUtils.showShort("网络未连接");
                }
            }
        },4000);

        ivQRcode = findViewById(R.id.ivQRcode);
        left = findViewById(R.id.left);
        left.setText("回到主页");
        // Starts the launcher home screen in a new task and finishes this activity, which reaches
        // onDestroy and unregisters from EventBus.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                finish();
            }
        });

        // Called last so that init, which it may trigger, finds every view already assigned.
        setFloatPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLog("onResume");
        showLog(" ApiGlobalURL.HOST:" + ApiGlobalURL.HOST);
        showLog("  ApiGlobalURL.IP:" + ApiGlobalURL.IP);
    }

    /**
     * On API 22 and above it asks for the storage and phone permission groups unless both are
     * already granted. Granting, or an already-held grant, leads to onPermissionChecked. A
     * permanent denial opens the app-settings dialog, while an ordinary denial does nothing
     * further.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT > 21) {
            boolean granted = PermissionUtils.isGranted(Manifest.permission_group.STORAGE, Manifest.permission_group.PHONE);
            if (!granted) {
                PermissionUtils.permission(Manifest.permission_group.STORAGE,
                        Manifest.permission_group.PHONE)
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(com.blankj.utilcode.util.UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                Timber.d("onDenied: 权限被拒绝后弹框提示");
                                DialogHelper.showRationaleDialog(shouldRequest, MCTActivity.this);
                            }
                        }).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        showLog("onGranted:" + permissionsGranted);
                        onPermissionChecked();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        Timber.d("onDenied: 权限被拒绝");
                        if (!permissionsDeniedForever.isEmpty()) {
                            DialogHelper.showOpenAppSettingDialog(MCTActivity.this);
                        }
                    }
                }).request();
            } else {
                showLog("拥有了权限");
                onPermissionChecked();
            }
        } else {
            onPermissionChecked();
        }
    }

    /**
     * Wraps configLogger so that any exception while creating directories is only logged and does
     * not leave this method.
     */
    private void onPermissionChecked() {
        try {
            showLog("onPermissionChecked");
            configLogger();
        } catch (Exception e) {
            showLog("--" + e.getMessage());
        }
    }

    /**
     * Creates Constant.ROOT_PATH and then Constant.LOG_PATH when they are missing. mkdirs reports
     * failure through its boolean result, which is not read, so the catch blocks only handle
     * thrown exceptions.
     */
    public void configLogger() {
        File rootDir = new File(Constant.ROOT_PATH);
        showLog("rootDir:"+rootDir.getAbsolutePath());
        if (!rootDir.exists()) {
            try {
                rootDir.mkdirs();
            } catch (Exception e) {
                System.out.println("" + e);
            }
        }

        File file =  new File(Constant.LOG_PATH);
        if (!file.exists()) {
            MyLogger.getLogger().info("------>>>> initLogDir()   1111111");

            try {
                file.mkdirs();
            } catch (Exception e) {
                showLog("按照指定的路径创建文件夹--" + e.getMessage());
            }
        }
        showLog("configLogger");

        MyLogger.getLogger().info("------>>>> initLogDir()   2222222");
    }

    /**
     * Runs on every connectComplete event. It POSTs the device id and MAC to the queryMusicHost
     * endpoint on ApiGlobalURL.IP port 8088. The presence of gwIp in the reply then decides
     * whether the device counts as bound, both in stored preferences and in the views.
     */
    private void queryMusicHost() {
        String localMac = DeviceUtils.getInstance().getMac();
        String deviceId = DeviceUtils.getInstance().getDevId(context);
        showLog("queryMusicHost---localMac:"+localMac + "  devId:" + deviceId);

        RequestManager request     = HttpManager.INSTANCE.getRequest();
        String host                = "http://"+ApiGlobalURL.IP+":"+Api.IP_PORT+"/digihome/api/";
        request.setHost(host + "queryMusicHost");

        // Body built by string concatenation, giving {"devId":"<id>","devMac":"<mac>"} with tabs
        // and newlines between the fields.
        String json = "{\n" + "\t\"devId\":\"" +
                 deviceId +
                "\",\n" +
                "\t\"devMac\":\"" +
                localMac + "\""+
                "}";

        new BizNetWrapper.UrlBuilder().with(request).setJson(json).postJson(new BizNetWrapper.OnHttpCallbackBiz() {
            @Override
            public void success(BeanResponse beanResponse) {
                super.success(beanResponse);

                showLog("success BeanResponse:"+beanResponse.rep);
                try {
                    // The reply has the form {code, msg, data}, and data is parsed again as a JSON
                    // object; code and msg are read but play no part in the bound decision.
                    JSONObject jso             = new JSONObject(beanResponse.rep);
                    int code                   = jso.getInt("code");
                    String msg                 = jso.getString("msg");
                    String data                = jso.getString("data");

                    JSONObject dataJson        = new JSONObject(data);
                    // isNull is true both when gwIp is absent and when it is JSON null, and either
                    // case is handled as unbound.
                    if (!dataJson.isNull("gwIp")) {
                        String  bindGatewayIp  = dataJson.getString("gwIp");
                        // A missing gwStatus or gwMac throws here, before any state is written, so
                        // the previous bind state stays as it was.
                        String  bindGatewayStatus= dataJson.getString("gwStatus");
                        String  bindGatewayMac = dataJson.getString("gwMac");
                        // MCTApplication.mGateway is a static shared across the app; it is created
                        // on first use, and the gateway IP is stored as its name.
                        if (MCTApplication.mGateway == null) {
                            MCTApplication.mGateway = new Gateway();
                        }

                        MCTApplication.mGateway.setGatewayMac(bindGatewayMac);
                        MCTApplication.mGateway.setGatewayStatus(bindGatewayStatus);
                        MCTApplication.mGateway.setGatewayName(bindGatewayIp);
                        // Persisted as Gson JSON under "BindGateway"; the unbound branch
                        // overwrites it with an empty string.
                        SPUtils.getInstance(context).setParam("BindGateway", new Gson().toJson(MCTApplication.mGateway));

                        gatewayIp = bindGatewayIp;
                        // org.json getString throws rather than returning null, so this block runs
                        // whenever gwIp was read.
                        if (gatewayIp != null) {
                            String deviceId = DeviceUtils.getInstance().getDevId(context);
                            SPUtils.getInstance(context).setParam("DevBound-"+deviceId, true);
                            tvTag.setText(R.string.str_unbind);
                            ivQRcode.setVisibility(View.INVISIBLE);
                            btnUnbind.setVisibility(View.VISIBLE);

                            // Keeps the manager's bound flag in step with the stored flag and the
                            // views.
                            if (mctManager != null) mctManager.setDeviceBound(true);
                        }
                    } else {
                        // 未绑定
                        MCTApplication.mGateway= null;
                        SPUtils.getInstance(context).setParam("BindGateway", "");
                        String deviceId = DeviceUtils.getInstance().getDevId(context);
                        SPUtils.getInstance(context).setParam("DevBound-"+deviceId, false);

                        tvTag.setText(R.string.str_bind);
                        ivQRcode.setVisibility(View.VISIBLE);
                        btnUnbind.setVisibility(View.INVISIBLE);

                        if (mctManager != null) mctManager.setDeviceBound(false);
                    }
                } catch (Exception e) {
                    showLog("---"+e.getMessage());
                }
            }

            // A transport failure is only logged, so the UI keeps whatever state init restored.
            @Override
            public void fail(int errcode) {
                super.fail(errcode);
                Log.d(TAG, "fail errcode:" + errcode);
            }
        });
    }

    public MCTApplication getApp() {
        return (MCTApplication) getApplication();
    }

    /**
     * Every diagnostic in this class goes out at error level under TAG.
     */
    private void showLog(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Runs on the main thread, so it may touch views directly. The key is matched to an id, and
     * unknown keys stay at -1, which no case handles. messageWrap.key must be non-null, because
     * equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        int eventId = -1;
        if (messageWrap.key.equals("connectComplete")) {
            eventId = 0;
        } else if (messageWrap.key.equals("connectionLost")) {
            eventId = 1;
        } else if (messageWrap.key.equals("networkconnected")) {
            eventId = 2;
        } else if (messageWrap.key.equals("networkdisconnect")) {
            eventId = 3;
        } else if (messageWrap.key.equals("GatewayOnline")) {
            eventId = 4;
        } else if (messageWrap.key.equals("GatewayOffline")) {
            eventId = 5;
        }

        switch (eventId) {
            // A new server connection refreshes the bind state from the server through
            // queryMusicHost.
            case 0: {
                showLog("connectComplete");
                tvBindInfo.setText("已连接服务器");
                queryMusicHost();
                break;
            }
            case 1: {
                showLog("connectionLost");
                tvBindInfo.setText("未连接服务器,请检查网络");
                break;
            }
            // Regaining the network leaves the status text unchanged; the text changes again only
            // when a later event such as connectComplete arrives.
            case 2: {
                showLog("networkconnected");
                break;
            }
            case 3: {
                showLog("networkdisconnect");
                tvBindInfo.setText("网络未连接");
                break;
            }
            case 4: {
                showLog("GatewayOnline");
                tvBindInfo.setText("网关在线");
                break;
            }
            case 5: {
                showLog("GatewayOffline");
                tvBindInfo.setText("网关离线");
                break;
            }
        }
    }

    /**
     * From API 23 the overlay permission must be granted before init and requestPermission run.
     * Without it the user is sent to the system overlay settings for this package with
     * FLOAT_REQUEST_CODE, and init runs from onActivityResult once the user comes back with it
     * granted. Below API 23 init runs directly and requestPermission is skipped.
     */
    private void setFloatPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean open = Settings.canDrawOverlays(getApplication());
            showLog("判断悬浮窗是否打开了---open:"+open);
            if (open) {
                showLog("悬浮权限给予");
                init();
                requestPermission();
            } else{
                showLog("跳转到打开悬浮的系统页面");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, FLOAT_REQUEST_CODE);
            }
        } else{
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLOAT_REQUEST_CODE && Settings.canDrawOverlays(getApplication())) {
            setFloatPermission();
        }
    }

    /**
     * Balances the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        showLog("****************onDestroy");
        EventBus.getDefault().unregister(this);
    }

    private void onPermissionDenied() {

    }

    /**
     * Stops repeated long-presses from stacking confirmation dialogs. It is set right after show()
     * and again in onShow, and cleared only in onDismiss.
     */
    private boolean isShowDialog = false;
    private void showDialog() {
        if (isShowDialog) return;

        ConfigTitle configTitle = new ConfigTitle() {
            @Override
            public void onConfig(TitleParams params) {
                params.gravity = Gravity.CENTER;
                params.isShowBottomDivider = true;
            }
        };

        ConfigDialog configDialog = new ConfigDialog() {
            @Override
            public void onConfig(DialogParams params) {
                // Dialog width is two fifths of the screen width; for example, 1280 px gives 512
                // px.
                params.width = ScreenUtils.getScreenWidth() * 2 / 5;
            }
        };

        ConfigText configText = new ConfigText() {
            @Override
            public void onConfig(TextParams params) {
                params.gravity = Gravity.CENTER;
                params.height = 40;
                params.textSize = 28;
            }
        };

        ConfigButton configButton = new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.textColor = Color.RED;
            }
        };

        new CircleDialog.Builder()
                .setTitle("解绑设备")
                .setTitleColor(getResources().getColor(R.color.black))
                .setText("服务器将解除此设备与用户的绑定关系, 确认解绑?")
                .setTextColor(getResources().getColor(R.color.main_theme_color))
                .setPositive("解绑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbind();
                    }
                }).configPositive(configButton)
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configTitle(configTitle)
                .configText(configText)
                .setOnShowListener(new OnShowListener() {
                    @Override public void onShow(DialogInterface dialogInterface, CircleViewHolder holder) {
                        isShowDialog = true;
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface dialog) {
                        isShowDialog = false;
                    }
                })
                .configDialog(configDialog)
                .setGravity(Gravity.CENTER)
                .create().show(getSupportFragmentManager(), "");

        // Set immediately after show() so that a second long-press arriving before onShow fires is
        // ignored.
        isShowDialog = true;
    }

    /**
     * Quietly does nothing without a connected MQTT session. Otherwise it publishes a RequestBase
     * with api musicHostDel and this device id as clientId, and the result arrives in
     * onMCTServiceDataCallback.
     */
    private void unbind() {
        if (mctManager == null || !mctManager.isConnectMqtt()) return;

        showLog("解绑音乐主机");
        String deviceId = DeviceUtils.getInstance().getDevId(this);
        RequestBase request = new RequestBase();
        request.setApi("musicHostDel");
        request.setClientId(deviceId);
        mctManager.publish(request);
    }

    /**
     * Accepts volumes from 0 to the music stream's maximum: with a maximum of 15, a value of 16 or
     * -1 is ignored. Flag 0 sets the volume without any extra behaviour.
     */
    private void setVolume(int vol) {
        if (am == null) {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (vol < 0 || vol > max) return;
        am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
    }

    /**
     * POSTs the current version code as a string, together with type "3" and status "1", to
     * queryLatestVersion. A code of 9 shows an already-latest toast, any other code except 1 shows
     * a data-error toast, and code 1 goes on to parse data.
     */
    private void checkUpdateInfo() {
        String curVersion = String.valueOf(AppUtils.getAppVersionCode());
        RequestManager requestManager   = HttpManager.INSTANCE.getRequest();
        String urlString                = "http://" + ApiGlobalURL.IP + ":" + Api.IP_PORT + "/digihome/api/queryLatestVersion";
        requestManager.setHost(urlString);

        String json                     = "{\n" + "\t\"curVersion\":\"" + curVersion + "\",\n" + "\t\"type\":\"" + "3" + "\",\n" + "\t\"status\":\"1\"\n" + "}";
        new BizNetWrapper.UrlBuilder().with(requestManager).setJson(json).postJson(new BizNetWrapper.OnHttpCallbackBiz() {
            @Override
            public void success(BeanResponse beanResponse) {
                super.success(beanResponse);
                Log.d(TAG, "success BeanResponse:" + beanResponse.rep);
                try {
                    JSONObject respBody = new JSONObject(beanResponse.rep);
                    int code = respBody.getInt("code");
                    String msg = respBody.getString("msg");
                    String body = respBody.getString("data");
                    if (code != 1) {
                        if (code == 9) {
                            ToastUtils.showShort("当前已是最新版本");
                        } else {
                            ToastUtils.showShort("服务器数据异常");
                        }
                        return;
                    }

                    try {
                        Gson gson = new Gson();
                        // The data string is parsed into ApkUpdateInfo, and a parse exception is
                        // caught and ignored.
                        ApkUpdateInfo updateInfo = gson.fromJson(body, ApkUpdateInfo.class);
                    } catch (Exception ignored) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int errcode) {
                super.fail(errcode);
                Log.d(TAG, "fail errcode:" + errcode);
            }
        });
    }

    /**
     * Returns at once when getTaskId() is not positive. Otherwise it dispatches on the api name of
     * the server reply.
     */
    @Override
    public void onMCTServiceDataCallback(String api, String ver, String json, int code, String msg, String result) throws Exception {
        int taskId = getTaskId();
        if (taskId <= 0) return;

        // Code 1 means the unbind succeeded, and codes 6 and 7 show a not-bound toast; both switch
        // to the QR view. Any other code keeps the unbind button visible. Only the views change
        // here, and the stored DevBound flag is rewritten the next time queryMusicHost runs.
        if ("musicHostDel".equals(api)) {
            showLog("musicHostDel"+"---json--"+ json);
            if (code == 1) {
                ToastUtils.showShort("设备已解绑");
                tvTag.setText(R.string.str_bind);
                ivQRcode.setVisibility(View.VISIBLE);
                btnUnbind.setVisibility(View.INVISIBLE);
            } else if (code == 7  || code == 6) {
                tvTag.setText(R.string.str_bind);
                ivQRcode.setVisibility(View.VISIBLE);
                btnUnbind.setVisibility(View.INVISIBLE);

                ToastUtils.showShort("设备未绑定");
            } else {
                tvTag.setText(R.string.str_unbind);
                ivQRcode.setVisibility(View.INVISIBLE);
                btnUnbind.setVisibility(View.VISIBLE);
                ToastUtils.showShort("解绑失败");
            }
        } else if ("boundDevice".equals(api)) {

            if (code == 1) {
                tvTag.setText(R.string.str_unbind);
                ivQRcode.setVisibility(View.INVISIBLE);
                btnUnbind.setVisibility(View.VISIBLE);

                if (mctManager != null) {
                    String onlineInfo = "{\"api\":\"backMusicOnlineInfo\",\"data\":{\"isOnline\":\"01\"},\"clientId\":\"" + mDeviceId + "\",\"ver\":\"1001\"}";
                    mctManager.publish(onlineInfo);
                }
             } else {
                ToastUtils.showShort("绑定失败");
            }
        } else if ("svrGwStatus".equals(api)) {
            try {
                JSONObject jso              = new JSONObject(json);
                String data                 = jso.getString("data");
            } catch (Exception e) {
            }
        }
    }
}
