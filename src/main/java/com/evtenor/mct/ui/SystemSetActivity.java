/*
 * Runs the device settings screen: it shows connection state in a status label and offers rows to
 * open device info, check binding, reset the device, check for app updates and, in a hidden test
 * mode, switch servers. Three sources write the status label: the MCTManager service callback, the
 * network check at the end of initMCTLink, and EventBus messages handled in onGetMessage. Binding
 * state comes from an HTTP query and is saved in preferences, and the reset row reads that saved
 * flag. Unbinding is sent as an MQTT publish, and its reply arrives through the manager's data
 * callback. A shared loading dialog hides itself on a timer, and a show counter keeps old timers
 * from touching a later display.
 */
package com.evtenor.mct.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.yutianzuo.curl_native.HttpManager;
import com.github.yutianzuo.curl_native.RequestManager;
import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigSubTitle;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.constant.Api;
import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.curlnative.BeanResponse;
import com.evtenor.mct.curlnative.BizNetWrapper;
import com.evtenor.mct.dlg.LoadingDialog;
import com.evtenor.mct.model.ApkUpdateInfo;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.ScreenSizeUtils;
import com.evtenor.mct.view.UpdateApkDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SystemSetActivity extends AppCompatActivity {

    /**
     * Log tag used by the debug lines in the HTTP success and failure callbacks.
     */
    private static final String TAG = "SystemSet";


    /**
     * Left header label, which initView turns into a button that returns to the launcher home
     * screen.
     */
    @BindView(R.id.left)
    TextView txtLeft;
    /**
     * Status label that shows connection, network or gateway text; every tap on it also counts
     * toward toggling test mode.
     */
    @BindView(R.id.right)
    TextView tvBindInfo;

    /**
     * Server-switch row, shown only while test mode is on; clicking it opens showIpSetDialog.
     */
    @BindView(R.id.layoutIp)
    ConstraintLayout layoutIp;



    /**
     * Holds the ButterKnife binding so onDestroy can release the bound views.
     */
    private Unbinder mBind;

    /**
     * Set to this activity in onCreate before any helper runs, because the dialogs, preferences
     * and network checks all read it.
     */
    private Context context;
    /**
     * Created in initMCTLink; onClick and unbind test it for null before using it.
     */
    private MCTManager mctManager;

    /**
     * Created once at the end of onCreate and reused each time checkUpdateInfo finds a newer
     * version.
     */
    private UpdateApkDialog dialog;

    /**
     * Counts taps on the status label. It goes back to 0 at each toggle, so every switch needs 20
     * more taps.
     */
    private int mClickDevModeCount = 0;
    /**
     * In-memory copy of the persisted "APP_MODE_TEST" preference, which controls whether layoutIp
     * is visible.
     */
    private boolean mIsTestMode = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_sys);
        // Binding must come after setContentView so the views exist, and before initView, which
        // dereferences the bound fields.
        mBind = ButterKnife.bind(this);
        context = this;

        initView();
        // Registration lets onGetMessage receive status events; onDestroy removes it.
        EventBus.getDefault().register(this);
        initLoadDialog();

        // Connects to the service only after the views are bound, because its callbacks write to
        // tvBindInfo.
        initMCTLink();

        dialog = new UpdateApkDialog(context);

    }

    private void initView() {
        txtLeft.setText("回到主页");

        // Reads the saved test-mode flag, defaulting to false, so a fresh install hides the
        // server-switch row.
        mIsTestMode = SPUtils.getInstance().getBoolean("APP_MODE_TEST",false);
        layoutIp.setVisibility(mIsTestMode ? View.VISIBLE:View.GONE);
        // On the 20th tap the mode flips, is saved and the row visibility is updated. Starting
        // from false, tap 20 shows the row and tap 40 hides it again.
        tvBindInfo.setOnClickListener(view -> {
            mClickDevModeCount++;
            if(mClickDevModeCount >= 20)
            {
                mClickDevModeCount = 0;
                mIsTestMode = !mIsTestMode;
                SPUtils.getInstance().put("APP_MODE_TEST",mIsTestMode);
                layoutIp.setVisibility(mIsTestMode ? View.VISIBLE:View.GONE);
            }
        });

        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回Home界面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // An ACTION_MAIN intent with the HOME category and a new-task flag brings up the
                // launcher; finish then closes this screen instead of leaving it on the back
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initMCTLink() {
        // The manager is keyed by this activity's local class name, and all listeners are attached
        // before connectService is called.
        mctManager = new MCTManager(this, getLocalClassName());
        mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
            @Override
            public void onServiceConnectComplete() {
                // Once the service is bound, the label shows whether MQTT is connected at that
                // moment.
                if(mctManager.isConnectMqtt()) {
                    tvBindInfo.setText("已连接服务器");

                } else {
                    tvBindInfo.setText("未连接服务器,请检查网络");
                }
            }

            @Override
            public void onServiceConnectFail() {
            }
        });

        mctManager.setOnConnectMqttListener(new MCTManager.OnConnectMqttListener() {
            @Override
            public void onConnectMqttSuccess(boolean success, String msg) {
            }

            @Override
            public void onConnectMqttFail() {
            }

            @Override
            public void onSubscribeCallback(String topic, boolean success) {
            }

        });

        mctManager.setOnMCTServiceDataCallback(new MCTManager.OnMCTServiceDataCallback() {
            @Override
            public void onMCTServiceDataCallback(String api, String ver, String json, int code, String msg, String data) throws Exception {
                // Only replies to "musicHostDel", the api that unbind publishes, are handled. Code
                // 1 means unbound, codes 6 and 7 mean not bound, and any other code is reported as
                // a failure.
                if("musicHostDel".equals(api))
                {
                    if(code == 1)
                    {
                        showToast("设备已解绑");
                    } else if((code == 7) || (code == 6))
                    {
                        showToast("设备未绑定");
                    } else
                    {
                        showToast("解绑失败");
                    }
                }
            }
        });

        // The network check below runs right after this call, so a later service-connect callback
        // can overwrite its "not connected" text.
        mctManager.connectService();

        //显示网络状态信息
        if(!NetworkUtil.isNetConnected(context))
        {
            tvBindInfo.setText("网络未连接");
        }
    }

    /**
     * ButterKnife sends clicks on these five rows here, and the branch is chosen by view id.
     */
    @OnClick({R.id.layoutIp,R.id.layoutInfo,R.id.layoutConnect,R.id.layoutReset,R.id.layoutUpdate})
    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layoutInfo:
                startActivity(new Intent(this,DevInfoActivity.class));
                break;
            // The checks run in order: service bound, then network, then MQTT. The first one that
            // fails shows its own dialog, and only when all three pass is the binding queried with
            // the device MAC and device id.
            case R.id.layoutConnect:
                if(mctManager == null)
                    return;
                if(mctManager.isConnectService())
                {
                    if(NetworkUtil.isNetConnected(context))
                    {
                        if(mctManager.isConnectMqtt())
                        {
                            String clientId = DeviceUtils.getInstance().getDevId(context);
                            queryMusicHost(DeviceUtils.getInstance().getMac(),clientId);
                        } else
                        {
                            showDialog("未连接服务器");
                        }
                    } else
                    {
                        showDialog("未连接网络");
                    }
                } else
                {
                    showDialog("未连上Android服务");
                }
                break;
            // Reset needs MQTT and a saved "DevBound-<devId>" flag of true. Only queryMusicHost
            // sets that flag to true, so the connect row must succeed first.
            case R.id.layoutReset:
                if((mctManager != null) && (mctManager.isConnectMqtt())) {

                    String clientId = DeviceUtils.getInstance().getDevId(context);
                    boolean isBind = com.evtenor.mct.utils.SPUtils.getInstance(context).getParam("DevBound-" + clientId,false);
                    if(isBind) {
                        showResetDialog();  //显示恢复出厂对话框
                    } else {
                        showDialog("设备未绑定");
                    }
                } else {
                    showDialog("未连接服务器");
                }
                break;
            case R.id.layoutUpdate:
                // Without a network the update check stops here with a toast and sends no request.
                if(!NetworkUtil.isNetConnected(context)) {
                    showToast("请先连接网络");
                    return;
                }
                checkUpdateInfo();

                break;
            case R.id.layoutIp:
                showIpSetDialog();
                break;
        }
    }

    /**
     * 检查升级信息
     */
    private void checkUpdateInfo() {
        // Posts the current version code with type "7" and status "1" to queryLatestVersion. Reply
        // code 1 goes on to compare versions, code 9 means already latest, and any other code
        // shows a server-data error toast.
        RequestManager request = HttpManager.INSTANCE.getRequest();
        // The host is built from ApiGlobalURL.IP at call time, so a server switch made in
        // showIpSetDialog applies to later requests.
        request.setHost("http://" + ApiGlobalURL.IP + ":" + Api.IP_PORT + "/digihome/api/queryLatestVersion");
        int curVer = AppUtils.getAppVersionCode();
        String json = "{\n" +
                "\t\"curVersion\":\""+curVer+"\",\n" +
                "\t\"type\":\"7\",\n" +
                "\t\"status\":\"1\"\n" +
                "}";
        new BizNetWrapper.UrlBuilder().with(request).setJson(json).postJson(new BizNetWrapper.OnHttpCallbackBiz() {
            @Override
            public void success(BeanResponse beanResponse) {
                super.success(beanResponse);
                Log.d(TAG, "success BeanResponse:"+beanResponse.rep);

                String data = "";
                try{
                    // If the reply is not JSON or lacks code, msg or data, the exception is
                    // printed and nothing is shown to the user.
                    JSONObject jsonObject = new JSONObject(beanResponse.rep);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    data = jsonObject.getString("data");
                    if(code == 1)
                    {
                    } else if(code == 9)
                    {
                        showToast("当前已是最新版本");
                        return;
                    } else {
                        showToast("服务器数据异常");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Compares the returned latest version as an integer with the local version
                    // code. For example, local 12 with latest "13" opens the update dialog, while
                    // latest "12" shows the already-latest toast. A non-numeric version ends the
                    // method without any message.
                    ApkUpdateInfo updateInfo = new Gson().fromJson(data, ApkUpdateInfo.class);
                    int curVer = AppUtils.getAppVersionCode();
                    int latestVer =  Integer.parseInt(updateInfo.getLatestVersion());
                    if (curVer >= latestVer)
                    {
                        showToast("当前已是最新版本");
                        return;
                    }
                    dialog.setApkUpdateInfo(updateInfo);
                    dialog.show();
                } catch (Exception e){}
            }

            @Override
            public void fail(int errCode) {
                super.fail(errCode);
                Log.d(TAG, "fail errcode:"+errCode);
            }
        });
    }

    /**
     * Runs on the main thread because it writes to the status label. The "networkconnected" and
     * "ClickRefresh" events leave the label unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap)
    {
        switch (messageWrap.key) {
            case "connectComplete":
                tvBindInfo.setText("已连接服务器");
                break;
            case "networkconnected":
                break;
            case "connectionLost":
                tvBindInfo.setText("未连接服务器,请检查网络");
                break;
            case "networkdisconnect":
                tvBindInfo.setText("网络未连接");
                break;
            case "GatewayOnline":       //网关在线状态
                tvBindInfo.setText("网关在线");
                break;
            case "GatewayOffline":       //网关离线状态
                tvBindInfo.setText("网关离线");
                break;
            case "ClickRefresh":
                break;
        }
    }


    private void showToast(String msg) {
        // Short toast through the utilcode helper, used for the update and unbind results.
        ToastUtils.showShort(msg);
    }

    private void showDialog(String msg) {
        // Plain AlertDialog with only a message and no buttons, used for the check and result
        // messages on this screen.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .show();
    }


    /**
     * Shows the loading dialog, then posts the device id and MAC to queryMusicHost. On success it
     * hides the dialog and reads the nested "data" object to decide whether a gateway is bound.
     */
    private void queryMusicHost(String deviceMAC,String clientId) {
        showLoadingDialog("","");
        RequestManager request = HttpManager.INSTANCE.getRequest();
        // The base path is kept separate here, and the endpoint name is appended on the next line.
        String host = "http://" + ApiGlobalURL.IP + ":" + Api.IP_PORT + "/digihome/api/";
        request.setHost(host+"queryMusicHost");
        String json = "{\n" +
                "\t\"devId\":\""+clientId+"\",\n" +
                "\t\"devMac\":\""+deviceMAC+"\"" +
                "}";
        new BizNetWrapper.UrlBuilder().with(request).setJson(json).postJson(new BizNetWrapper.OnHttpCallbackBiz() {
            @Override
            public void success(BeanResponse beanResponse) {
                super.success(beanResponse);
                hideLoadingDialog();
                Log.d(TAG, "success BeanResponse:"+beanResponse.rep);
                try{
                    JSONObject jsonObject = new JSONObject(beanResponse.rep);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");

                    JSONObject object = new JSONObject(data);

                    // A present, non-null gwIp means a gateway is bound, so its MAC, status and IP
                    // are copied into the application-wide gateway, which is created if it is
                    // null.
                    if(!object.isNull("gwIp")) {
                        String ip = object.getString("gwIp");
                        String status = object.getString("gwStatus");
                        String gwMac = object.getString("gwMac");

                        if(MCTApplication.mGateway == null) {
                            MCTApplication.mGateway = new Gateway();
                        }

                        MCTApplication.mGateway.setGatewayMac(gwMac);
                        MCTApplication.mGateway.setGatewayStatus(status);
                        // The gateway's name field holds the gateway IP returned by the server.
                        MCTApplication.mGateway.setGatewayName(ip);

                        // Saves the gateway as Gson JSON under "BindGateway" so it outlasts this
                        // screen.
                        com.evtenor.mct.utils.SPUtils.getInstance(context).setParam("BindGateway",new Gson().toJson(MCTApplication.mGateway));

                        if(ip != null)
                        {
                            showDialog("设备已连接");
                            // Marks this device as bound, which later lets the reset row open its
                            // confirmation dialog.
                            com.evtenor.mct.utils.SPUtils.getInstance(context).setParam("DevBound-" + clientId,true);//设置设备绑定模式
                        } else {
                            showDialog("设备未绑定");
                        }

                    } else {
                        // With no gateway IP, the shared gateway, its saved JSON and the bound
                        // flag are all cleared, so a later reset click reports "not bound".
                        MCTApplication.mGateway = null;
                        com.evtenor.mct.utils.SPUtils.getInstance(context).setParam("BindGateway","");
                        showDialog("设备未绑定");
                        com.evtenor.mct.utils.SPUtils.getInstance(context).setParam("DevBound-" + clientId,false);//设置设备绑定模式
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int errCode) {
                super.fail(errCode);
                // Failure also hides the loading dialog right away instead of waiting for its
                // timer.
                hideLoadingDialog();
                Log.d(TAG, "fail errcode:"+errCode);
            }
        });
    }


    private void showResetDialog() {

        ConfigDialog configDialog = new ConfigDialog() {
            @Override
            public void onConfig(DialogParams params) {
                // The dialog is half the screen width; the title is centered with an orange
                // background and a bottom divider.
                params.width = ScreenSizeUtils.getInstance(context).getScreenWidth() / 2;//实现宽度设置
            }
        };
        ConfigTitle configTitle = new ConfigTitle() {
            @Override
            public void onConfig(TitleParams params) {
                params.gravity = Gravity.CENTER;
                params.isShowBottomDivider = true;
                params.backgroundColor = Color.parseColor("#F78E1E");
            }
        };

        new CircleDialog.Builder()
                .setTitle("恢复出厂设置")
                .setTitleColor(getResources().getColor(R.color.white))
                .setText("确定清除数据及退网？")
                .setTextColor(Color.BLACK)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming sends the unbind request over MQTT, and cancelling does
                        // nothing.
                        unbind();
                    }
                })
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configTitle(configTitle)
                .configDialog(configDialog)
                .setGravity(Gravity.CENTER)
                .create()
                .show(getSupportFragmentManager(), "");
    }

    private void showIpSetDialog() {
        ConfigDialog configDialog = new ConfigDialog() {
            @Override
            public void onConfig(DialogParams params) {
                // Uses the same half-width layout and orange title as the reset dialog.
                params.width = ScreenSizeUtils.getInstance(context).getScreenWidth() / 2;//实现宽度设置
            }
        };
        ConfigTitle configTitle = new ConfigTitle() {
            @Override
            public void onConfig(TitleParams params) {
                params.gravity = Gravity.CENTER;
                params.isShowBottomDivider = true;
                params.backgroundColor = Color.parseColor("#F78E1E");
            }
        };
        ConfigSubTitle configSubTitle = new ConfigSubTitle() {
            @Override
            public void onConfig(SubTitleParams params) {
                params.isShowBottomDivider = true;
            }
        };
        ConfigItems configItems = new ConfigItems() {
            @Override
            public void onConfig(ItemsParams params) {
                params.textColor = getResources().getColor(R.color.main_theme_color);
                params.dividerHeight = 1;
            }
        };

        // The list order sets the position index that is saved as "ServerNetwork" and used by the
        // switch below.
        List<String> list = Arrays.asList("公网", "内网", "预发布");
        new CircleDialog.Builder()
                .setTitle("切换服务器IP")
                .setSubTitle("切换服务器IP需要重新登录，请选择服务器网络")
                .setItems(list, new OnRvItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position) {
                        // The chosen index is saved before the static connection settings are
                        // rewritten, so it persists whichever branch runs.
                        com.evtenor.mct.utils.SPUtils.getInstance(context).setParam("ServerNetwork",position);
                        switch(position) {
                            case 0:
                                ApiGlobalURL.HOST = "tcp://mqtt.vendor.example:1883";
                                ApiGlobalURL.USERNAME = "mqttuser";
                                ApiGlobalURL.PASSWORD = "YOUR_MQTT_PASSWORD";
                                ApiGlobalURL.IP = "mqtt.vendor.example";
                                break;
                            case 1:
                                ApiGlobalURL.HOST = "tcp://203.0.113.10:1883";
                                ApiGlobalURL.USERNAME = "admin";
                                ApiGlobalURL.PASSWORD = "YOUR_MQTT_PASSWORD";
                                ApiGlobalURL.IP = "203.0.113.10";
                                break;
                            case 2:
                                ApiGlobalURL.HOST = "tcp://203.0.113.11:1883";
                                ApiGlobalURL.USERNAME = "admin";
                                ApiGlobalURL.PASSWORD = "YOUR_MQTT_PASSWORD";
                                ApiGlobalURL.IP = "203.0.113.11";
                                break;
                        }
                        // Disconnect, exit and reconnect run in this order so the manager
                        // reconnects with the new host, user name and password.
                        mctManager.disConnectMqtt();
                        mctManager.exit();
                        mctManager.connectService();
                        return true;
                    }
                })
                .configTitle(configTitle)
                .configSubTitle(configSubTitle)
                .configItems(configItems)
                .setCanceledOnTouchOutside(false)
                .configDialog(configDialog)
                .setGravity(Gravity.CENTER)
                .create()
                .show(getSupportFragmentManager(), "");
    }



    /**
     * Publishes a RequestBase with api "musicHostDel" and this device's id. If the manager is
     * missing or MQTT is down it does nothing, and the reply is handled in the data callback set
     * up in initMCTLink.
     */
    private void unbind() {
        if((mctManager != null) && (mctManager.isConnectMqtt())) {
            String clientId = DeviceUtils.getInstance().getDevId(this);
            RequestBase requestBase = new RequestBase();
            requestBase.setApi("musicHostDel");
            requestBase.setClientId(clientId);
            mctManager.publish(requestBase);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings and the EventBus registration that were set up in onCreate.
        mBind.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * One loading dialog shared by every show and hide call on this screen.
     */
    protected LoadingDialog loadingDialog = null;
    /**
     * A show counter: each display takes a new number, and its timer acts only while that number
     * is still current. It is volatile because the timer reads it on an IO thread.
     */
    private volatile int loadingShown;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.setMsg((String) msg.obj);
                    }
                    break;
                case 2:
                    hideLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    protected void initLoadDialog() {
        // Builds the dialog only once. Back-press and outside taps cannot dismiss it, so only hide
        // calls or the timer close it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);//返回键和点击屏幕时不消失
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    protected void loadOutTime() {
        // Timeout hook that simply hides the loading dialog.
        hideLoadingDialog();
    }

    //显示等待对话框
    protected void showLoadingDialog(String loadingMsg,String handlerMsg) {
        if (loadingDialog == null) {
            initLoadDialog();
        }
        // Nothing happens while the dialog is already showing, so repeated calls start no extra
        // timers.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMsg(loadingMsg);
            loadingDialog.show();
            // For example, the first show captures 1. After 6 seconds, if the counter is still 1,
            // the text becomes handlerMsg, and 1 second later message 2 hides the dialog. If
            // another show has raised the counter to 2, the old timer sends nothing.
            final int shown = ++loadingShown;
            SchedulersHelper.runInIoThread(() -> {
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                message.obj = handlerMsg;
                // Hiding does not change the counter, so after an early hide the timer still
                // fires, but message 2 then finds the dialog not showing and does nothing.
                if (shown == loadingShown) handler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (shown == loadingShown) handler.sendEmptyMessage(2);
            });
        }
    }

    //判断对话框是否正在显示
    protected boolean isLoadingShowing() {
        // False when the dialog has not been created yet.
        return loadingDialog != null && loadingDialog.isShowing();
    }

    //取消对话框并显示信息
    protected void hideLoadingDialogWithMsg(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Shows a final message and then calls the dialog's delayed dismiss with 1200, instead
            // of closing at once.
            loadingDialog.setMsg(msg);
            loadingDialog.dismissDelay(1200);
        }
    }

    //隐藏等待对话框
    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The text is cleared after dismissing so the next show starts from the message it is
            // given.
            loadingDialog.setMsg("");
        }
    }


}
