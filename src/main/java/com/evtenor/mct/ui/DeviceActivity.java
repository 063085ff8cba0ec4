/*
 * Shows the devices bound to this host as a grid of status cells and keeps them current from MQTT
 * messages handled by MCTManager. onCreate builds the views and loading dialog, then initMCTLink
 * registers callbacks and connects the service. Once MQTT is up, getDeviceRelation publishes a
 * request, and the reply under key "getDeviceRelation" refills bindDeviceList, which the adapter
 * draws. Later push messages patch or reload that same list. Taps either publish a toggle command
 * or open RoutingSupportActivity, while EventBus events and an HTTP gateway query (queryMusicHost)
 * set the status text in tvBindInfo and the shared MCTApplication.mGateway.
 */
package com.evtenor.mct.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.yutianzuo.curl_native.HttpManager;
import com.github.yutianzuo.curl_native.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.base.BaseApplication;
import com.evtenor.mct.constant.Api;
import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.constant.DeviceConstant;
import com.evtenor.mct.constant.DeviceType;
import com.evtenor.mct.curlnative.BeanResponse;
import com.evtenor.mct.curlnative.BizNetWrapper;
import com.evtenor.mct.dlg.LoadingDialog;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.DeviceInfo;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.AppManager;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.SPUtils;
import com.evtenor.mct.utils.ScreenSizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One instance owns one MCTManager and one bindDeviceList. Every callback that changes the device
 * grid edits that list in place and then notifies deviceCommonAdapter, so the list and the adapter
 * always stay paired.
 */
public class DeviceActivity extends AppCompatActivity {
    private static final String TAG = "DeviceActivity";
    RecyclerView deviceRecyclerView;
    TextView tvNoDevice;
    TextView left;
    TextView tvBindInfo;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Set to this activity in onCreate before initView runs, because the adapter, the grid layout
     * manager and the loading dialog are all built with it.
     */
    private Context context;

    private CommonAdapter<Device> deviceCommonAdapter;
    /**
     * The adapter is constructed over this exact list object, so callbacks clear and refill it
     * rather than assign a new list; a newly assigned list would not be drawn.
     */
    private List<Device> bindDeviceList = new ArrayList<>();
    private MCTManager mctManager;
    /**
     * Makes sure only one of onServiceConnectComplete or onResume issues the first
     * getDeviceRelation. It is reset to false in initMCTLink and set to true by whichever of the
     * two runs first with a connection.
     */
    private boolean isFirstGet = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        showLog("==============onCreate");

        // Registered with AppManager here and removed again by finishActivity in onDestroy.
        AppManager.getMe().addActivity(this);

        context = this;
        // Order matters: initView must come before initMCTLink, since the connection callbacks and
        // the network check at the end of initMCTLink write to tvBindInfo, which initView looks
        // up.
        initView();
        initLoadDialog();
        initMCTLink();

        // Paired with unregister in onDestroy; until then onGetMessage receives MessageWrap events
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        showLog("==============initView");
        deviceRecyclerView = findViewById(R.id.deviceRecyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // tvBindInfo is the view with id "right"; every connection and gateway status message in
        // this class is written to it.
        tvBindInfo = findViewById(R.id.right);
        tvNoDevice = findViewById(R.id.tvNoDevice);
        left = findViewById(R.id.left);
        left.setText("回到主页");
        // The left button sends the user to the launcher home screen and finishes this activity,
        // rather than navigating back.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK plus ACTION_MAIN/CATEGORY_HOME launches the home screen in its own
                // task; finish() then removes this activity so returning does not land here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
            }
        });

        initRecyclerView();

        // Both pull gestures are off, so the layout never triggers a reload itself; reloads come
        // only from MQTT callbacks and the "ClickRefresh" event.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Diagnostic only: logs the value from Process.myTid() and this activity's task id. It is
     * called when a getDeviceRelation reply is handled.
     */
    private void showId() {
        showLog("Process.myUid() = " + android.os.Process.myTid());
        showLog("getTaskId() = " + getTaskId());
    }

    private void initRecyclerView() {
        // Column count is 3, or 2 when ScreenSizeUtils reports a small device.
        int spanCount = 3;
        if (ScreenSizeUtils.isSmallDevice(this)) {
            spanCount = 2;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        deviceCommonAdapter = new CommonAdapter<Device>(context, R.layout.item_device_1, bindDeviceList) {
            @Override
            protected void convert(ViewHolder holder, Device device, int position) {
                try {
                    ImageView background = holder.itemView.findViewById(R.id.background);
                    TextView deviceName = holder.itemView.findViewById(R.id.deviceName);
                    TextView deviceStatus = holder.itemView.findViewById(R.id.deviceStatus);
                    TextView deviceRoom = holder.itemView.findViewById(R.id.deviceRoom);
                    ImageView deviceIcon = holder.itemView.findViewById(R.id.deviceIcon);

                    deviceName.setText(device.getDevName());
                    deviceRoom.setText(device.getRoomName());
                    String devType = device.getDevType();

                    // A null devType throws here and ends in the catch below, so such a cell keeps
                    // whatever the recycled holder showed.
                    if (devType.equals(DeviceType.SINGLE_SWITCH)
                            || devType.equals(DeviceType.DOUBLE_SWITCH)
                            || devType.equals(DeviceType.THREE_SWITCH)
                            || devType.equals(DeviceType.FOUR_SWITCH)) {
                        updateSwitchAndSocketUI(device, deviceStatus, deviceIcon, background, R.mipmap.switch_on, R.mipmap.switch_off);
                    } else if (devType.equals(DeviceType.WALL_SOCKET)) {
                        updateSwitchAndSocketUI(device, deviceStatus, deviceIcon, background, R.mipmap.socket_on, R.mipmap.socket_off);
                    } else if (devType.equals(DeviceType.PERCENT_CURTAIN_SWITCH)) {
                        updateCurtainUI(device, deviceStatus, deviceIcon, background, R.mipmap.curtain_open, R.mipmap.curtain_close_bg);
                    } else if (devType.equals(DeviceType.OPEN_THE_WINDOW)) {
                        updateValvePushSwitchUI(device, deviceStatus, deviceIcon, background, R.mipmap.dev_push_open, R.mipmap.dev_push_close);
                    } else if (devType.equals(DeviceType.VALVE_SWITCH)) {
                        updateValvePushSwitchUI(device, deviceStatus, deviceIcon, background, R.mipmap.dev_valve_open, R.mipmap.dev_valve_close);
                    } else if (devType.equals(DeviceType.CURTAIN_SWITCH)) {
                        // Type 0108 reuses the online/offline-only renderer but with the curtain
                        // images.
                        updateValvePushSwitchUI(device, deviceStatus, deviceIcon, background, R.mipmap.curtain_open, R.mipmap.curtain_close_bg);
                    } else if (devType.equals(DeviceType.BRIGHTNESS_MODULE)) {
                        updateBrightnessUI(device, deviceStatus, deviceIcon, background, R.mipmap.brightness_on, R.mipmap.brightness_off);
                    } else if (devType.equals(DeviceType.CCT_MODULE)) {
                        updateColorUI(device, deviceStatus, deviceIcon, background, R.mipmap.color_on, R.mipmap.color_off);
                    } else if (devType.equals(DeviceType.DIMMER_MODULE)) {
                        // Type 0113 goes through the RGB renderer with the colour images; 0131
                        // above uses the colour renderer with the same images.
                        updateRGBUI(device, deviceStatus, deviceIcon, background, R.mipmap.color_on, R.mipmap.color_off);
                    } else if (devType.equals(DeviceType.CCT_RGB_MODULE)) {
                        updateCCTRGBUI(device, deviceStatus, deviceIcon, background, R.mipmap.dimmer_on, R.mipmap.dimmer_off);
                    } else if (devType.equals(DeviceType.AIR_CONDITIONER_OLD) || devType.equals(DeviceType.AIR_CONDITIONER_NEW) || devType.equals("0609")) {
                        updateAirConditionUI(device, deviceStatus, deviceIcon, background, R.mipmap.air_condition_on, R.mipmap.air_condition_off);
                    } else if (devType.equals(DeviceType.NEW_WINDY)) {
                        updateXinFengUI(device, deviceStatus, deviceIcon, background);
                    } else if (devType.equals(DeviceType.UNDERFLOOR_HEATING)) {
                        updateDiNuanUI(device, deviceStatus, deviceIcon, background);
                    } else if (devType.equals(DeviceType.CENTRAL_TEMPERATURE_CONTROLLER)) {
                        updateTemperatureControllerUI(device, deviceStatus, deviceIcon, background);
                    } else {
                        // Any other type only gets an icon looked up by DeviceUtils; status text
                        // and background are not set here.
                        int devIconId = DeviceUtils.getInstance().getDevIconId(devType);
                        deviceIcon.setImageResource(devIconId);
                    }
                } catch (Exception e) {
                    showLog("cover---" + e.getMessage());
                }
            }
        };

        // The bounds check rejects a position that is negative or past the end, for example after
        // a callback has cleared bindDeviceList while an old row was still on screen.
        deviceCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                showLog("onItemClick: size = " + bindDeviceList.size() + "; index = " + position);
                if (bindDeviceList.size() > position && position >= 0) {
                    clickDeviceItem(bindDeviceList.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });

        deviceRecyclerView.setAdapter(deviceCommonAdapter);
    }

    /**
     * The on/off types are toggled straight away over MQTT. The other listed types open
     * RoutingSupportActivity with the Device and an int under "FlagmentMark", and the branches
     * differ only in that number. Unlisted types show a toast.
     */
    private void clickDeviceItem(Device device) {
        String devType = device.getDevType();//设备类型
        String devSt = device.getDevStatus();//设备状态
        switch (devType) {
            case DeviceType.SINGLE_SWITCH://开关
            case DeviceType.DOUBLE_SWITCH:
            case DeviceType.THREE_SWITCH:
            case DeviceType.FOUR_SWITCH:
            case DeviceType.WALL_SOCKET://插座
                // Only the exact status "01" sends "00". Any other value, including null, sends
                // "01"; for example "00" becomes "01". bindDeviceList is not changed here, so the
                // cell only changes when a svrDevControl push brings the new status.
                if ("01".equals(devSt)) {
                    svrCommonDevCtrl(device.getDevId(), DeviceConstant.COMMAND_SWITCH_OFF);
                } else {
                    svrCommonDevCtrl(device.getDevId(), DeviceConstant.COMMAND_SWITCH_ON);
                }
                break;
            case DeviceType.AIR_CONDITIONER_OLD:
            case DeviceType.AIR_CONDITIONER_NEW:
            case "0609": {//空调
                // FlagmentMark values sent by this switch: 0 for 0602/0604/0609, 1 for 0113, 2 for
                // 0109, 8 for 0112/0114/0108, 3 for 0115, 4 for 0130, 5 for 0131/0132, 6 for 0133,
                // and 9, 10, 11 for 0801, 0802, 0803.
                Intent intent = new Intent(context, RoutingSupportActivity.class);
                intent.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_AIRCONDITIONING);
                intent.putExtra("Device", device);
                startActivity(intent);
            }
            break;
            case DeviceType.DIMMER_MODULE: {
                Intent intentRGB = new Intent(context, RoutingSupportActivity.class);
                intentRGB.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_DIMMERMODULE);
                intentRGB.putExtra("Device", device);
                startActivity(intentRGB);
            }
            break;
            case DeviceType.PERCENT_CURTAIN_SWITCH: {//窗帘
                Intent intentCur = new Intent(context, RoutingSupportActivity.class);
                intentCur.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_CURTAINMOTOR);
                intentCur.putExtra("Device", device);
                startActivity(intentCur);
            }
            break;
            case DeviceType.OPEN_THE_WINDOW:
            case DeviceType.VALVE_SWITCH:
            case DeviceType.CURTAIN_SWITCH: {
                Intent intentRtu = new Intent(context, RoutingSupportActivity.class);
                intentRtu.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_VALVE_PUSH_SWITCH);
                intentRtu.putExtra("Device", device);
                startActivity(intentRtu);
            }
            break;
            case DeviceType.LIGHT_MODULE: {
                Intent intentLamp = new Intent(context, RoutingSupportActivity.class);
                intentLamp.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_TEMPLAMP);
                intentLamp.putExtra("Device", device);
                startActivity(intentLamp);
            }
            break;
            case DeviceType.BRIGHTNESS_MODULE: {
                Intent intentBrightness = new Intent(context, RoutingSupportActivity.class);
                intentBrightness.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_BRIGHTNESS);
                intentBrightness.putExtra("Device", device);
                startActivity(intentBrightness);
            }
            break;
            case DeviceType.CCT_MODULE:
            case DeviceType.RGB_MODULE: {
                Intent intentTemperature = new Intent(context, RoutingSupportActivity.class);
                intentTemperature.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_COLOR);
                intentTemperature.putExtra("Device", device);
                startActivity(intentTemperature);
            }
            break;
            case DeviceType.CCT_RGB_MODULE: {
                Intent intentCctRgb = new Intent(context, RoutingSupportActivity.class);
                intentCctRgb.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_COLOR_RGB);
                intentCctRgb.putExtra("Device", device);
                startActivity(intentCctRgb);
            }
            break;
            case DeviceType.NEW_WINDY: {//新风
                Intent intentXinFeng = new Intent(context, RoutingSupportActivity.class);
                intentXinFeng.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_XIN_FENG);
                intentXinFeng.putExtra("Device", device);
                startActivity(intentXinFeng);
            }
            break;
            case DeviceType.UNDERFLOOR_HEATING: {//地暖
                Intent intentDiNuan = new Intent(context, RoutingSupportActivity.class);
                intentDiNuan.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_DI_NUAN);
                intentDiNuan.putExtra("Device", device);
                startActivity(intentDiNuan);
            }
            break;
            case DeviceType.CENTRAL_TEMPERATURE_CONTROLLER: {//温控器
                Intent intentController = new Intent(context, RoutingSupportActivity.class);
                intentController.putExtra("FlagmentMark", RoutingSupportActivity.FLAG_TO_TEMPERATURE_CONTROLLER);
                intentController.putExtra("Device", device);
                startActivity(intentController);
            }
            break;
            default:
                // Reached by every type not listed above, including types that the grid draws with
                // the fallback icon.
                ToastUtils.showShort("功能正在完善中...");
                break;
        }
    }

    /**
     * Both the online flag and devStatus are compared with the same string resource
     * device_online_value. onIcon is the "on" image and offIcon the "off" image; offIcon is also
     * used while offline.
     */
    private void updateSwitchAndSocketUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background, int onIcon, int offIcon) {
        // A null isOnline or devStatus throws NullPointerException, which the catch in convert
        // absorbs.
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            if (device.getDevStatus().equals(getString(R.string.device_online_value))) {
                deviceStatus.setText("打开");
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * Online status needs exactly four characters beginning with "05"; the last two are a hex
     * percentage. For example, "0532" gives 0x32 = 50 and shows "打开/50%" with onIcon. "0505"
     * gives 5, which is not above 5, so it shows closed. Any other status shows closed.
     */
    private void updateCurtainUI(final Device device, final TextView deviceStatus, final ImageView deviceIcon, final ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            String devStatus = device.getDevStatus();
            if (devStatus.length() == 4) {
                if (devStatus.startsWith("05")) {
                    // Integer.parseInt with radix 16 throws NumberFormatException on non-hex
                    // characters; the catch in convert handles it.
                    int open = Integer.parseInt(device.getDevStatus().substring(2), 16);
                    if (open > 5) {
                        deviceStatus.setText("打开/" + open + "%");
                        background.setImageResource(R.drawable.device_bg_on);
                        deviceIcon.setImageResource(onIcon);
                    } else {
                        deviceStatus.setText("关闭");
                        background.setImageResource(R.drawable.device_bg_off);
                        deviceIcon.setImageResource(offIcon);
                    }
                } else {
                    deviceStatus.setText("关闭");
                    background.setImageResource(R.drawable.device_bg_off);
                    deviceIcon.setImageResource(offIcon);
                }
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * Needs a 24-character status. Characters 18–19 must equal device_online_value to count as on,
     * and characters 20–21 are a hex percentage; for example "64" there shows "打开/100%". Anything
     * else shows closed.
     */
    private void updateBrightnessUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            if (device.getDevStatus().length() == 24 && device.getDevStatus().substring(18, 20).equals(getString(R.string.device_online_value))) {
                deviceStatus.setText("打开/" + Integer.parseInt(device.getDevStatus().substring(20, 22), 16) + "%");
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * Same layout as the brightness renderer but reading different fields: the on flag is
     * characters 0–1 and the hex percentage is characters 6–7, so "32" there shows "打开/50%".
     */
    private void updateColorUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            if (device.getDevStatus().length() == 24 && device.getDevStatus().substring(0, 2).equals(getString(R.string.device_online_value))) {
                deviceStatus.setText("打开/" + Integer.parseInt(device.getDevStatus().substring(6, 8), 16) + "%");
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * Shows only the online state and never reads devStatus: online gives "在线" with onIcon,
     * offline gives "离线" with offIcon.
     */
    private void updateValvePushSwitchUI(final Device device, final TextView deviceStatus, final ImageView deviceIcon, final ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            deviceStatus.setText("在线");
            deviceIcon.setImageResource(onIcon);
            background.setImageResource(R.drawable.device_bg_on);
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * Two on flags are checked in order. If characters 0–1 match, it shows the cct percentage from
     * characters 6–7; otherwise, if characters 8–9 match, it shows the rgb percentage from
     * characters 16–17. When both are on, the cct text wins. For example, "0A" at 6–7 gives
     * "打开/cct 10%".
     */
    private void updateCCTRGBUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            if (device.getDevStatus().length() == 24 && device.getDevStatus().substring(0, 2).equals(getString(R.string.device_online_value))) {
                deviceStatus.setText("打开/cct " + Integer.parseInt(device.getDevStatus().substring(6, 8), 16) + "%");
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else if (device.getDevStatus().length() == 24 && device.getDevStatus().substring(8, 10).equals(getString(R.string.device_online_value))) {
                deviceStatus.setText("打开/rgb " + Integer.parseInt(device.getDevStatus().substring(16, 18), 16) + "%");
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * The on flag is characters 8–9 and the hex percentage is characters 16–17. The text has no
     * separator, so "32" shows "打开50%".
     */
    private void updateRGBUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            if (device.getDevStatus().length() == 24 && device.getDevStatus().substring(8, 10).equals(getString(R.string.device_online_value))) {
                deviceStatus.setText("打开" + Integer.parseInt(device.getDevStatus().substring(16, 18), 16) + "%");
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * Needs a 16-character status with the on flag in characters 0–1. Characters 8–9 are the
     * temperature in whole degrees and characters 10–11 are the mode code. For example, "1A" and
     * "03" give "打开/26℃  制冷". A mode code outside 00–05 leaves the mode text empty.
     */
    private void updateAirConditionUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background, int onIcon, int offIcon) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            String devStatus = device.getDevStatus();
            if (devStatus.length() == 16 && devStatus.substring(0, 2).equals(getString(R.string.device_online_value))) {
                int temperature = Integer.parseInt(devStatus.substring(8, 10), 16);
                String mode = "";
                String patterns = devStatus.substring(10, 12);
                if (patterns.equals("00")) {
                    mode = "自动";
                } else if (patterns.equals("01")) {
                    mode = "送风";
                } else if (patterns.equals("02")) {
                    mode = "除湿";
                } else if (patterns.equals("03")) {
                    mode = "制冷";
                } else if (patterns.equals("04")) {
                    mode = "制热";
                } else if (patterns.equals("05")) {
                    mode = "睡眠";
                }
                deviceStatus.setText("打开/" + temperature + "℃  " + mode);
                deviceIcon.setImageResource(onIcon);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(offIcon);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(offIcon);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * 更新温控器UI
     *
     * @param device
     * @param deviceStatus
     * @param deviceIcon
     * @param background
     */
    private void updateTemperatureControllerUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background) {
        // Counts as on when the status has 24 characters and "01" sits at index 4. This is a
        // literal check, not the string resource the other renderers use. It uses fixed
        // air-conditioner images instead of onIcon/offIcon parameters.
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {//设备在线
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            String devStatus = device.getDevStatus();
            if (devStatus.length() == 24 && devStatus.startsWith("01", 4)) {//开启
                String patternStr = devStatus.substring(18, 20);
                // Characters 12–15 hold hundredths of a degree, and the integer division below
                // drops the fraction. For example, "09C4" = 2500 shows 25℃, and "0A0F" = 2575 also
                // shows 25℃.
                int temperature = Integer.parseInt(devStatus.substring(12, 16), 16);
                String patterns;
                switch (patternStr) {
                    case "00":
                        patterns = "自动";
                        break;
                    case "01":
                        patterns = "送风";
                        break;
                    case "02":
                        patterns = "除湿";
                        break;
                    case "03":
                        patterns = "制冷";
                        break;
                    case "04":
                        patterns = "制热";
                        break;
                    case "05":
                        patterns = "睡眠";
                        break;
                    default:
                        // 未知模式显示原始值
                        patterns = patternStr;
                        break;
                }
                deviceStatus.setText("打开/" + temperature / 100 + "℃  " + patterns);
                deviceIcon.setImageResource(R.mipmap.air_condition_on);
                background.setImageResource(R.drawable.device_bg_on);
            } else {//关闭
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(R.mipmap.air_condition_off);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(R.mipmap.air_condition_off);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateXinFengUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            String devStatus = device.getDevStatus();
            // Uses the same on test as the temperature controller ("01" at index 4 of a
            // 24-character status). The fan code is characters 16–17: "01" shows low, "03" shows
            // high, and any other value shows medium.
            if (devStatus.length() == 24 && devStatus.startsWith("01", 4)) {//新风面板
                String patternStr = devStatus.substring(16, 18);
                String patterns;
                if ("01".equals(patternStr)) {
                    patterns = "低风速";
                } else if ("03".equals(patternStr)) {
                    patterns = "高风速";
                } else {
                    patterns = "中风速";
                }
                deviceStatus.setText("打开/" + patterns);
                deviceIcon.setImageResource(R.mipmap.dev_xin_feng_on);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(R.mipmap.dev_xin_feng_off);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(R.mipmap.dev_xin_feng_off);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateDiNuanUI(Device device, TextView deviceStatus, ImageView deviceIcon, ImageView background) {
        if (device.getIsOnline().equals(getString(R.string.device_online_value))) {
            deviceStatus.setTextColor(getResources().getColor(R.color.white));
            String devStatus = device.getDevStatus();
            if (devStatus.length() == 24 && devStatus.startsWith("01", 4)) {//地暖
                // Characters 8–11 are the room temperature in hundredths of a degree. For example,
                // "0A28" = 2600 shows "打开/室温:26℃"; integer division drops any fraction.
                int room = Integer.parseInt(devStatus.substring(8, 12), 16);//室温
                deviceStatus.setText("打开/室温:" + room / 100 + "℃");
                deviceIcon.setImageResource(R.mipmap.dev_di_nuan_on);
                background.setImageResource(R.drawable.device_bg_on);
            } else {
                deviceStatus.setText("关闭");
                deviceIcon.setImageResource(R.mipmap.dev_di_nuan_off);
                background.setImageResource(R.drawable.device_bg_off);
            }
        } else {
            deviceStatus.setTextColor(getResources().getColor(R.color.red));
            deviceStatus.setText("离线");
            deviceIcon.setImageResource(R.mipmap.dev_di_nuan_off);
            background.setImageResource(R.drawable.device_bg_off);
        }
    }

    /**
     * 设备控制
     *
     * @param devId
     * @param devStatus
     */
    private void svrCommonDevCtrl(String devId, String devStatus) {
        if (null != mctManager && mctManager.isConnectMqtt()) {
            if (MCTApplication.mGateway != null && "01".equals(MCTApplication.mGateway.getGatewayStatus())) {
                String clientId = DeviceUtils.getInstance().getDevId(this);
                RequestBase requestBase = new RequestBase();
                requestBase.setApi("svrCommonDevCtrl");
                requestBase.setClientId(clientId);
                requestBase.setDataParams("devId", devId);
                requestBase.setDataParams("cmdContent", devStatus);
                mctManager.publish(requestBase);
            } else {
                ToastUtils.showShort("网关离线");
            }
        } else {
            ToastUtils.showShort("未连接服务器");
        }
    }

    /**
     * POSTs {devId, devMac} to the queryMusicHost endpoint at ApiGlobalURL.IP on port 8088. The
     * reply decides whether this host has a gateway: it updates MCTApplication.mGateway, the
     * persisted "BindGateway" entry and tvBindInfo. It is called after each successful connection.
     */
    private void queryMusicHost(String mac, String backMusicId) {
        showLog("queryMusicHost");
        // 获取RequestManager
        RequestManager req = HttpManager.INSTANCE.getRequest();
        StringBuilder sb = new StringBuilder();

        sb.append("http://");
        sb.append(ApiGlobalURL.IP);
        sb.append(":").append(Api.IP_PORT).append("/digihome/api/");
        req.setHost(sb.toString() + "queryMusicHost");

        String json = "{\n" +
                "\t\"devId\":\"" + backMusicId + "\",\n" +
                "\t\"devMac\":\"" + mac + "\"" +
                "}";
        new BizNetWrapper.UrlBuilder()
                .with(req)
                .setJson(json)
                .postJson(new BizNetWrapper.OnHttpCallbackBiz() {
                    @Override
                    public void success(BeanResponse response) {
                        super.success(response);
                        showLog("success BeanResponse:" + response.rep);
                        try {
                            JSONObject jsonObject = new JSONObject(response.rep);
                            // A missing "code", "msg" or "data" key makes getInt/getString throw
                            // JSONException. The outer catch takes it, and the gateway state stays
                            // untouched.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            String data = jsonObject.getString("data");
                            JSONObject jsonObjectData = new JSONObject(data);
                            // The presence of a non-null gwIp in data is what separates the bound
                            // case from the unbound case.
                            if (!jsonObjectData.isNull("gwIp")) {
                                String gwIp = jsonObjectData.getString("gwIp");
                                String gwStatus = jsonObjectData.getString("gwStatus");
                                String gwMac = jsonObjectData.getString("gwMac");
                                String houseId = jsonObjectData.getString("houseId");
                                showLog("houseId:" + houseId);
                                try {
                                    // houseId must parse as a long. If it does not, the method
                                    // returns before the gateway object or the stored entry is
                                    // changed.
                                    BaseApplication.selectHouseId = Long.parseLong(houseId);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // The shared gateway object is reused when it exists, so other
                                // readers of MCTApplication.mGateway see the new MAC, status and
                                // gwIp (stored as the name).
                                if (MCTApplication.mGateway == null) {
                                    MCTApplication.mGateway = new Gateway();
                                }

                                MCTApplication.mGateway.setGatewayMac(gwMac);
                                MCTApplication.mGateway.setGatewayStatus(gwStatus);
                                MCTApplication.mGateway.setGatewayName(gwIp);
                                // Saved as Gson JSON under "BindGateway"; the unbound branch below
                                // stores an empty string under the same key.
                                SPUtils.getInstance(context).setParam("BindGateway", new Gson().toJson(MCTApplication.mGateway));
                                if (gwIp != null) {
                                    tvBindInfo.setText("设备已连接");
                                } else {
                                    tvBindInfo.setText("设备未绑定");
                                }
                                // This check comes after the bound/unbound text, so a gateway
                                // status of "00" always ends up showing "网关离线".
                                if ("00".equals(gwStatus)) {
                                    tvBindInfo.setText("网关离线");
                                }
                            } else {
                                // Unbound: clears the gateway in memory and in storage, and writes
                                // false under "DevBound-" plus this host's id.
                                MCTApplication.mGateway = null;
                                SPUtils.getInstance(context).setParam("BindGateway", "");
                                tvBindInfo.setText("设备未绑定");
                                SPUtils.getInstance(context).setParam("DevBound-" + backMusicId, false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(int errCode) {
                        super.fail(errCode);
                        Log.d(TAG, "fail errcode:" + errCode);
                    }
                });
    }

    /**
     * 连接MCT并初始化
     */
    private void initMCTLink() {

        isFirstGet = false;

        // 创建MCTManager管理对象 （tag 为当前Activity名）
        mctManager = new MCTManager(DeviceActivity.this, DeviceActivity.this.getLocalClassName());

        mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
            @Override
            public void onServiceConnectComplete() {
                // When the service connects and MQTT is already up, the device list is fetched at
                // most once (shared guard with onResume). The gateway is queried over HTTP on
                // every such callback.
                if (mctManager.isConnectMqtt()) {//已连接
                    if (!isFirstGet) {
                        showLog("onServiceConnectComplete");
                        getDeviceRelation();
                        isFirstGet = true;
                    }
                    tvBindInfo.setText("已连接服务器");
                    String mac = DeviceUtils.getInstance().getMac();
                    String backMusicId = DeviceUtils.getInstance().getDevId(context);
                    queryMusicHost(mac, backMusicId);
                } else {//未连接
                    tvBindInfo.setText("未连接服务器,请检查网络");
                }
            }

            @Override
            public void onServiceConnectFail() {

            }
        });

        // MQTT连接回调
        mctManager.setOnConnectMqttListener(new MCTManager.OnConnectMqttListener() {
            @Override
            public void onConnectMqttSuccess(boolean success, String msg) {
                showLog("onConnectMqttSuccess");
                getDeviceRelation();
            }

            @Override
            public void onConnectMqttFail() {

            }

            @Override
            public void onSubscribeCallback(String topic, boolean success) {
            }
        });

        // 接收回调数据
        mctManager.setOnMCTServiceDataCallback(new MCTManager.OnMCTServiceDataCallback() {
            /**
             * 接收服务返回数据
             *
             * @param key         接口名
             * @param code        返回码
             * @param msg         返回码描述
             * @param data        返回数据(JSON)
             */
            @Override
            public void onMCTServiceDataCallback(String key, String ver, String json, int code, String msg, String data) throws Exception {

                // Every message is ignored unless getTaskId() returns a positive id.
                if (getTaskId() > 0) {
                    // If the deleted devId is this host's own id, the grid is emptied. tvNoDevice
                    // is left as it was.
                    if ("musicHostDel".equals(key)) {//删除设备
                        if (code == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (!jsonObject.isNull("devId")) {
                                    String devId = jsonObject.getString("devId");
                                    showLog("devId:" + devId);
                                    String bindDevId = DeviceUtils.getInstance().getDevId(DeviceActivity.this);
                                    if (bindDevId.equals(devId)) {
                                        showLog("刷新");
                                        bindDeviceList.clear();
                                        deviceCommonAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("unboundDevice".equals(key)) {//解绑设备
                        // An unbind is not patched locally; a successful one triggers a full
                        // reload through getDeviceRelation.
                        if (code == 1) {
                            getDeviceRelation();
                        }
                    } else if ("getDeviceRelation".equals(key)) {//查询本机绑定的设备
                        // The loading dialog is hidden on every getDeviceRelation reply, whatever
                        // its code, so an error reply also clears the spinner.
                        hideLoadingDialog();
                        if (code == 1) {//接口访问成功
                            try {
                                showId();
                                showLog("getDeviceRelation-音乐主机绑定的设备--sdata:" + data);
                                JSONObject jsonObject = new JSONObject(data);
                                if (!jsonObject.isNull("backMusicId")) {
                                    String backMusicId = jsonObject.getString("backMusicId");
                                    //是当前音乐主机
                                    String bindDevId = DeviceUtils.getInstance().getDevId(DeviceActivity.this);
                                    // Replies whose backMusicId is not this host's id (from
                                    // DeviceUtils) are ignored. A reply without
                                    // backMusicBindDevList leaves the grid as it was.
                                    if (bindDevId.equals(backMusicId)) {
                                        if (!jsonObject.isNull("backMusicBindDevList")) {
                                            String backMusicBindDevList = jsonObject.getString("backMusicBindDevList");
                                            // The anonymous TypeToken subclass keeps the generic
                                            // type List<Device>, which Gson needs to build Device
                                            // elements rather than maps.
                                            Type listType = new TypeToken<List<Device>>() {
                                            }.getType();
                                            List<Device> list = new Gson().fromJson(backMusicBindDevList, listType);
                                            bindDeviceList.clear();
                                            // A null or empty list shows tvNoDevice. INVISIBLE
                                            // rather than GONE keeps its layout space when devices
                                            // exist.
                                            if (list == null || list.size() == 0) {
                                                if (tvNoDevice != null) {
                                                    tvNoDevice.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                bindDeviceList.addAll(list);
                                                if (tvNoDevice != null) {
                                                    tvNoDevice.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                            deviceCommonAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                showLog("code==1---" + e.getMessage());
                                ToastUtils.showShort("code==1---" + e.getMessage());
                            }
                        } else if (code == 10) {
                            ToastUtils.showShort("设备不存在");
                        } else if (code == 12) {
                            ToastUtils.showShort(getString(R.string.code_12));
                        } else if (code == 20) {
                            ToastUtils.showShort(getString(R.string.code_20));
                        } else {
                            ToastUtils.showShort(msg + "---" + getString(R.string.code_error));
                        }
                    } else if ("svrBackMusicBindDevList".equals(key)) {//下发音乐主机绑定设备
                        Timber.tag("DeviceActivity").d("svrBackMusicBindDevList--下发音乐主机绑定设备-onMCTServiceDataCallback data:" + json);
                        if (code == 1) {//接口访问成功
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (!jsonObject.isNull("backMusicId")) {
                                    String backMusicId = jsonObject.getString("backMusicId");
                                    //是当前音乐主机
                                    String bindDevId = DeviceUtils.getInstance().getDevId(DeviceActivity.this);
                                    if (bindDevId.equals(backMusicId)) {
                                        // Here the list key is read without an isNull check, so a
                                        // reply missing it throws. The catch below takes it,
                                        // leaving the grid unchanged.
                                        String backMusicBindDevList = jsonObject.getString("backMusicBindDevList");
                                        Type listType = new TypeToken<List<Device>>() {
                                        }.getType();
                                        List<Device> list = new Gson().fromJson(backMusicBindDevList, listType);
                                        bindDeviceList.clear();
                                        if (list.size() > 0) {
                                            bindDeviceList.addAll(list);
                                            tvNoDevice.setVisibility(View.INVISIBLE);
                                        } else {
                                            tvNoDevice.setVisibility(View.VISIBLE);
                                        }
                                        deviceCommonAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("svrDevControl".equals(key)) {//设备推送
                        showLog("svrDevControl code:" + code + ", data:" + data);
                        if (code == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Both devId and devStatus must be present. Only the first device
                                // with that id gets the new status, then the whole grid is
                                // redrawn; ids not in the list are ignored.
                                if (!jsonObject.isNull("devId") && !jsonObject.isNull("devStatus")) {
                                    String devId = jsonObject.getString("devId");
                                    String devStatus = jsonObject.getString("devStatus");
                                    if (bindDeviceList.size() > 0) {
                                        for (Device device : bindDeviceList) {
                                            if (device.getDevId().equals(devId)) {
                                                device.setDevStatus(devStatus);
                                                deviceCommonAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                showLog("---" + e.getMessage());
                            }
                        }
                    } else if ("updateDevice".equals(key)) {//设备推送
                        try {
                            if (code == 1) {
                                if (bindDeviceList.size() > 0) {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (!jsonObject.isNull("devId")) {
                                        String devId = jsonObject.getString("devId");
                                        for (Device device : bindDeviceList) {
                                            if (device.getDevId().equals(devId)) {
                                                showLog("updateDevice");
                                                getDeviceRelation();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            showLog("---" + e.getMessage());
                        }
                    } else if ("svrQueryDevInfo".equals(key)) {//查询设备信息
                        if (code == 1) {
                            try {
                                if (bindDeviceList.size() > 0) {


                                    DeviceInfo obj = GsonUtils.fromJson(data, DeviceInfo.class);

                                    // Returns early unless the parsed object carries both devId
                                    // and isOnline.
                                    if(obj == null || obj.devId == null || obj.isOnline == null) return;

                                    // Null entries and entries without an id are skipped. Only
                                    // isOnline of the first match changes, and only that row is
                                    // redrawn with notifyItemChanged(i).
                                    for (int i = 0; i < bindDeviceList.size(); i++) {
                                        if(bindDeviceList.get(i) == null) continue;
                                        if(bindDeviceList.get(i).getDevId() == null) continue;

                                        if(bindDeviceList.get(i).getDevId().equals(obj.devId)){
                                            bindDeviceList.get(i).setIsOnline(obj.isOnline);
                                            deviceCommonAdapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                showLog("---" + e.getMessage());
                            }
                        }
                    }
                }
            }
        });
        // Called after all three listeners are set, so the connect callbacks find them in place.
        mctManager.connectService();
        // Sets the text right away when there is no network. Later connection callbacks or events
        // may overwrite it.
        if (!NetworkUtil.isNetConnected(context)) {
            tvBindInfo.setText("网络未连接");
        }
    }

    /**
     * Every message in this class is logged at error level under TAG, whatever its importance.
     */
    private void showLog(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 获取本机绑定的设备列表
     */
    private void getDeviceRelation() {
        if (null != mctManager && mctManager.isConnectMqtt()) {
            showLoadingDialog("", "");
            String clientId = DeviceUtils.getInstance().getDevId(this);
            RequestBase requestBase = new RequestBase();
            requestBase.setApi("getDeviceRelation");
            requestBase.setClientId(clientId);
            requestBase.setDataParams("parentId", clientId);
            requestBase.setDataParams("type", 2);
            requestBase.setDataParams("devFlag", 1);
            requestBase.setDataParams("backMusicBindDevListVer", 0);
            mctManager.publish(requestBase);
        } else {
            showLog("-------mctManager-------" + mctManager.isConnectMqtt());
        }
    }

    /**
     * 注册eventbus调用
     *
     * @param object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap object) {
        showLog("onGetMessage---" + object.key);
        switch (object.key) {
            case "connectComplete"://已连接
                tvBindInfo.setText("已连接服务器");
                showLog("connectComplete");
                getDeviceRelation();
                String mac = DeviceUtils.getInstance().getMac();
                String backMusicId = DeviceUtils.getInstance().getDevId(context);
                queryMusicHost(mac, backMusicId);
                break;
            case "connectionLost":
                tvBindInfo.setText("未连接服务器,请检查网络");
                break;
            case "networkdisconnect":
                tvBindInfo.setText("网络未连接");
                break;
            case "networkconnected":
                break;
            case "ClickRefresh"://点击刷新
                showLog("ClickRefresh");
                getDeviceRelation();
                break;
            case "GatewayOnline"://网关在线
                tvBindInfo.setText("网关在线");
                break;
            case "GatewayOffline"://网关离线
                tvBindInfo.setText("网关离线");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks that the service is connected, while getDeviceRelation itself needs MQTT. If MQTT
        // is not up yet, nothing is published but isFirstGet still becomes true, and the list then
        // arrives through onConnectMqttSuccess or a "connectComplete" event.
        if (mctManager != null && mctManager.isConnectService()) {
            if (!isFirstGet) {
                showLog("onResume");
                getDeviceRelation();
                isFirstGet = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and the AppManager entry made in onCreate.
        super.onDestroy();
        showLog("==============onDestroy");
        EventBus.getDefault().unregister(this);
        AppManager.getMe().finishActivity(this);
    }


    //---加载提示
    protected LoadingDialog loadingDialog = null;

    /**
     * Created only once. It cannot be cancelled by the back key or by touching outside, so only
     * hide calls or the timer in showLoadingDialog close it; it is centred in its window.
     */
    protected void initLoadDialog() {
        if (loadingDialog == null) {
            //指定Activity为Context，事件关联到Activity
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false).setCanceledOnTouchOutside(false);
            //对话框显示的位置
            Window window = loadingDialog.getWindow();
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Simply hides the dialog.
     */
    protected void loadOutTime() {
        hideLoadingDialog();
    }

    /**
     * Does nothing while the dialog is already showing, so overlapping requests don't start extra
     * timers. Each shown dialog starts an IO-thread timer: after 6 s it posts what=1 to replace
     * the text with timeoutMsg, and 1 s later posts what=2 to hide. The dialog is therefore gone
     * about 7 s after showing even if no reply comes.
     */
    protected void showLoadingDialog(final String msg, final String timeoutMsg) {
        if (loadingDialog == null) {
            initLoadDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMsg(msg);
            loadingDialog.show();

            // 6秒后更新提示，再过1秒关闭
            SchedulersHelper.runInIoThread(() -> {
                try {
                    Thread.sleep(6 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 1;
                message.obj = timeoutMsg;
                handler.sendMessage(message);
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * uses the main looper. The timer's messages therefore touch the dialog on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // what=1 carries the replacement text in obj as a String; what=2 hides the dialog.
                // Other codes are ignored.
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.setMsg((String) msg.obj);
                    }
                    break;
                case 2:
                    hideLoadingDialog();
                    break;
            }
        }
    };

    /**
     * False both before the dialog is created and after it is dismissed.
     */
    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Shows a final message and passes 1200 to dismissDelay instead of closing immediately. It
     * does nothing if the dialog is not showing.
     */
    protected void hideLoadingDialogWithMsg(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMsg(msg);
            loadingDialog.dismissDelay(1200);
        }
    }

    /**
     * 关闭加载动画
     */
    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.setMsg("");
        }
    }
}
