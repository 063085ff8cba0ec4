/*
 * Shows the RGB colour page of a CCT+RGB device and turns each user action into a control command.
 * The device state is a 24-character hex string: characters 8–10 hold the switch, 10–16 hold the
 * red, green and blue bytes, and 16–18 hold the brightness percent. changeStatus copies that
 * string into the fields and views, and svrDevParameterSet builds a command from the fields plus
 * the stored status. After each send, a timer on the handler restores the UI from the stored
 * status if no reply cleared isClick first. Replies for this device replace the stored status and
 * redraw the page.
 */
package com.evtenor.mct.ui.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.constant.DeviceType;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.ColorUtil;
import com.evtenor.mct.utils.CommonUtil;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.view.ColorPickView;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * CCT+RGB 模块的 RGB 调色页
 */
public class CCTRGB2Fragment extends BaseTaskSupportFragment implements View.OnClickListener{
    private static final String TAG = "cctrgb2";
    /**
     * Switch byte as two hex characters: "01" is on and any other value counts as off.
     */
    private String switchStr = "00";
    /**
     * Last colour shown or sent. Colour pick and effect clicks only send a command when the new
     * colour differs from it.
     */
    private int mColor = 0xFFFFFF;
    private Device mDevice ;
    /**
     * Brightness percent, written as the status byte at 16–18. The slider keeps it within 1..100.
     */
    private int brightnessPer = 100;

    ColorPickView colorPickerView;
    TextView rgb_select_color;
    LinearLayout effect1,effect2,effect3,effect4,effect5;
    ConstraintLayout swLayout;
    TextView tvWhiteLevel;
    SeekBar sbWhiteBrightness;
    ImageView color_open;

    /**
     * Receives the timeout message from the countdown started in svrDevParameterSet.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Reacts only to what == 1 with arg1 == 0, and only while isClick is still true,
            // meaning no matching reply has arrived. It then redraws from the stored status,
            // undoing the optimistic UI change.
            if (msg.what == 1 && msg.arg1 ==0) {
                // 等待超时仍未收到返回，恢复为设备当前状态
                if ( isClick ) {
                    showLog("-handler--");
                    changeStatus(mDevice.getDevStatus());
                }
            }
        }
    };
    /**
     * Both parent and caller pass the bundle whose "Device" entry setTitle, onNewBundle and init
     * read.
     */
    public static synchronized BaseTaskSupportFragment newInstance(Bundle bundle) {
        CCTRGB2Fragment fragment = new CCTRGB2Fragment(); // bundle 携带参数
        fragment.setArguments(bundle);        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        mDevice = (Device) args.getSerializable("Device");
    }
    @Override
    public String setTitle() {
        Bundle args = getArguments();
        if (args != null) {
            mDevice = (Device) args.getSerializable("Device");
            if ( mDevice == null){
                pop();
                return "";
            }
            // Devices of type "0133" hide the title bar.
            if ( mDevice.getDevType().equals(DeviceType.CCT_RGB_MODULE) ){
                title_layout.setVisibility(View.GONE);
            }

        }
        return mDevice.getDevName();
    }

    @Override
    protected void init() {
        if ( mDevice != null ){
            Timber.d("mDevice devStatus:"+mDevice.getDevStatus());
            // A missing or wrongly sized status is replaced with a 24-character default so later
            // substring calls cannot fail. changeStatus reads it as switch "00", colour ffffff and
            // brightness 0x64 = 100.
            if ( mDevice.getDevStatus() == null || mDevice.getDevStatus().length() != 24){
                mDevice.setDevStatus("0064006400ffffff64006402");
            }
            showLog("---init----");
            initView();
            // The colour listener is attached before needConnectServcie. A pick made before the
            // service is connected updates the fields and swatch, but svrDevParameterSet sends
            // nothing.
            colorPickerView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {
                @Override
                public void onColorChange(int color) {  // 点击触发
                    Timber.d("onColorChange color:"+ ColorUtil.int2Hex(color));

                    // A colour of 0 is dropped, so the page never sends black.
                    if ( color == 0 ){ // 有时候点反而会被改成黑色，主动拦截这种非法操作
                        return;
                    }

                    // 非正常状态，非全关状态，打开状态按钮也要改下
                    if ("00".equals(switchStr)){
                        switchStr = "01";
                    }
                    // 颜色改变才发命令
                    if ( mColor != color){
                        mColor = color;
                        showLog("mColor:"+mColor);
                        showLog( "----"+ ColorUtil.hex2Int(ColorUtil.int2Hex(color)));

                        rgb_select_color.setBackgroundColor(mColor);
                        svrDevParameterSet();
                    }
                }
            });

            needConnectServcie();
        } else {
            pop();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 页面可见时按当前状态刷新界面
        String status = mDevice != null ? mDevice.getDevStatus() : null;
        showLog( "onSupportVisible  status:"+status);
        if ( status != null && status.length() == 24) {
            changeStatus(status);
        }
    }

    private void initView() {
        colorPickerView = rootView.findViewById(R.id.color_picker_view);
        rgb_select_color = rootView.findViewById(R.id.rgb_select_color);

        effect1 = rootView.findViewById(R.id.effect1);
        effect1 .setOnClickListener(this);
        effect2 = rootView.findViewById(R.id.effect2);
        effect2.setOnClickListener(this);
        effect3 = rootView.findViewById(R.id.effect3);
        effect3 .setOnClickListener(this);
        effect4 = rootView.findViewById(R.id.effect4);
        effect4 .setOnClickListener(this);
        effect5 = rootView.findViewById(R.id.effect5);
        effect5 .setOnClickListener(this);
        swLayout = rootView.findViewById(R.id.swLayout);
        swLayout.setOnClickListener(this);
        tvWhiteLevel = rootView.findViewById(R.id.light_rgb);
        sbWhiteBrightness = rootView.findViewById(R.id.sbWhiteBrightness);
        color_open = rootView.findViewById(R.id.color_open);

    }

    private void changeStatus(String status) {
        try {
            // Example status "0064006401ff000064006402": switch "01", r = 255, g = 0, b = 0,
            // brightness 0x64 = 100. Any parse or view error is only logged, so a bad string
            // leaves the UI partly updated.
            switchStr = status.substring(8, 10);
            String bPer = status.substring(16, 18);
            brightnessPer = Integer.parseInt(bPer,16);
            // 根据switchStr 等的状态，改变界面上的值
            int r = Integer.parseInt(status.substring(10, 12),16);
            int g = Integer.parseInt(status.substring(12, 14),16);
            int b = Integer.parseInt(status.substring(14, 16),16);
            int tColor = ColorUtil.rgb2Int(new int[]{r,g,b});
            showLog("tColor:"+tColor);
            // 颜色改变才需要操作
            if ( tColor != mColor){
                mColor =tColor;
                rgb_select_color.setBackgroundColor(tColor);
            }
            if ("01".equals(switchStr)){
                color_open.setImageResource(R.mipmap.open);
            } else {
                color_open.setImageResource(R.mipmap.close);
            }

            tvWhiteLevel .setText(brightnessPer+"%");
            sbWhiteBrightness.setProgress(brightnessPer);

        } catch (Exception e){
            showLog("====="+e.getMessage());
        }
    }
    private void svrDevParameterSet(){
        // 命令: 00 + 原状态[2,8) + 开关 + rr gg bb + 亮度pp + 原状态[18,22) + 02
        if ( mctManager != null && mctManager.isConnectService()){
            try {
                int[] rgb = ColorUtil.int2Rgb(mColor);
                // Example: stored status "0064006400ffffff64006402", switch "01", red, brightness
                // 100 gives "0064006401ff000064006402". The first two and last two characters are
                // always replaced with "00" and "02".
                String cmdContent ="00"+mDevice.getDevStatus().substring(2,8)
                        +switchStr
                        + String.format("%02x",rgb[0])
                        +String.format("%02x",rgb[1])
                        +String.format("%02x",rgb[2])
                        +String.format("%02x",brightnessPer)
                        +mDevice.getDevStatus().substring(18,22)
                        +"02";
                Timber.d("svrDevParameterSet cmd:"+cmdContent);
                String clientId = DeviceUtils.getInstance().getDevId(context);
                // The flag must be set before the countdown starts. A reply clears it in
                // onServiceDataCallback, which stops the handler from rolling back.
                isClick = true;// 标记可以进行返回数据操作
                CommonUtil.getInstance().startDownTime(handler);
                RequestBase requestBase = new RequestBase();
                requestBase.setApi("svrCommonDevCtrl");
                requestBase.setClientId(clientId);
                requestBase.setDataParams("devId",mDevice.getDevId());
                requestBase.setDataParams("cmdContent",cmdContent);
                sendMessage(new Gson().toJson(requestBase));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onConnectedServiceComplete() {
        // The slider listener is attached only after connection, so a drag before then sends
        // nothing.
        registerSmtServiceDataCallback();
        sbWhiteBrightness .setOnSeekBarChangeListener( onSeekBarChangeListener);
    }

    // 白光亮度调节
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener= new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            showLog("onProgressChanged");
            // The label shows the value clamped to 1..100. No command is sent until the drag ends.
            progress = progress>100 ?100:(progress<1 ?1:progress);
            tvWhiteLevel .setText(progress+"%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            showLog("onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showLog("----onStopTrackingTouch");
            // 下发命令
            int percent = seekBar.getProgress();
            percent = percent>100 ?100:(percent<1 ?1:percent);
            // 非正常状态，非全关状态，打开状态按钮也要改下
            if ("00".equals(switchStr)){
                switchStr = "01";
            }
            brightnessPer = percent;
            svrDevParameterSet();
        }
    };

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String data) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, data);
        // Replies are handled only while this page is resumed. Otherwise the stored status stays
        // old until a later reply arrives.
        if ( isResumed() ){
            try {
                // 单个设备返回命令
                if ("svrDevControl".equals(api)&&resultCode == 1) { // 单个状态返回或监听的单个变化
                    showLog( "-"+api+" result code:" + resultCode + ", data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("devId") && !jsonObject.isNull("devStatus")) {
                        String devId = jsonObject.getString("devId");
                        String devStatus = jsonObject.getString("devStatus");
                        // 只处理本设备的返回
                        if ( devId != null && devId.equals(mDevice.getDevId())  ){
                            // Only a full 24-character status is accepted. It ends the wait,
                            // becomes the stored status for later commands, and is drawn.
                            if(devStatus!=null&&devStatus.length()==24) {
                                isClick = false; // 收到设备返回，结束等待
                                mDevice.setDevStatus(devStatus);
                                changeStatus(devStatus);
                            }
                        }
                    }
                }
            } catch (Exception e ){
                showLog(e.getMessage()+"----");
            }
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_cct_rgb2;
    }

    @Override
    public void onClick(View view) {
        // The switch row toggles between "01" and "00" and sends the current colour and brightness
        // with the new switch value.
        if ( view.getId() == R.id.swLayout ){
            if ( switchStr.equals("01")){
                switchStr = "00";
                color_open.setImageResource(R.mipmap.close);
            } else {
                switchStr = "01";
                color_open.setImageResource(R.mipmap.open);
            }
            svrDevParameterSet();
        }else if ( view.getId() == R.id.effect1 ){
            if ("00".equals(switchStr)){
                switchStr = "01";
            }
            int color = Color.parseColor("#ff0000");
            if ( mColor != color){
                mColor = color;
                rgb_select_color.setBackgroundColor(color);
                svrDevParameterSet();
            }
        }else if ( view.getId() == R.id.effect2 ){
            if ("00".equals(switchStr)){
                switchStr = "01";
            }
            int color = Color.parseColor("#f7fe00");
            if ( mColor != color){
                mColor = color;
                rgb_select_color.setBackgroundColor(color);
                svrDevParameterSet();
            }
        }else if ( view.getId() == R.id.effect3 ){
            if ("00".equals(switchStr)){
                switchStr = "01";
            }
            int color = Color.parseColor("#0c00f1");
            if ( mColor != color){
                mColor = color;
                rgb_select_color.setBackgroundColor(color);
                svrDevParameterSet();
            }
        }else if ( view.getId() == R.id.effect4 ){
            if ("00".equals(switchStr)){
                switchStr = "01";
            }
            int color = Color.parseColor("#03f9fe");
            if ( mColor != color){
                mColor = color;
                rgb_select_color.setBackgroundColor(color);
                svrDevParameterSet();
            }
        }else if ( view.getId() == R.id.effect5 ){
            if ("00".equals(switchStr)){
                switchStr = "01";
            }
            int color = Color.parseColor("#ff00fc");
            if ( mColor != color){
                mColor = color;
                rgb_select_color.setBackgroundColor(color);
                svrDevParameterSet();
            }
        }
    }
}
