/*
 * Controls a colour-temperature light through a device status string of 24 hex characters. The
 * first two characters are the on/off flag, the next two are the cold-light level, and the pair at
 * positions 6–8 is the brightness. Two vertical seek bars, a grid of four preset scenes and an
 * on/off layout all edit the shared fields switchStr, coldLight and brightnessPer. Each then calls
 * svrDevParameterSet, which builds a new status and sends it over the connected service. Replies
 * for this device arrive in onServiceDataCallback, replace the stored status and redraw through
 * changeStatus and updateUI; if no reply comes, the countdown handler redraws from the old stored
 * status.
 */
package com.evtenor.mct.ui.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.constant.DeviceType;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.CommonUtil;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.view.VerticalSeekBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class CCTRGB1Fragment extends BaseTaskSupportFragment {


    private static final String TAG="cctrgb1";

    /**
     * Builds the fragment with the given arguments; callers must put the Device under the key
     * "Device", which setTitle and onNewBundle read.
     */
    public static synchronized BaseTaskSupportFragment newInstance(Bundle args) {
        CCTRGB1Fragment fragment = new CCTRGB1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Brightness in percent, 0–100, from seekBar1; a release of the bar at 0 is stored as 1.
     */
    private int brightnessPer=100;
    /**
     * Cold-light level in percent; the second level field sent with it is always 100 minus this
     * value.
     */
    private int coldLight;

    private Device mDevice;

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Replaces the device when the fragment receives a new bundle.
        mDevice = (Device) args.getSerializable("Device");
    }

    @Override
    public String setTitle() {
        Bundle args = getArguments();
        if (args != null) {
            // Also assigns mDevice from the arguments, which init and every later method depend
            // on.
            mDevice = (Device) args.getSerializable("Device");
            if (mDevice == null) {
                pop();
                return "";
            }

            // Devices of type 0133 hide the title bar.
            if (mDevice.getDevType().equals(DeviceType.CCT_RGB_MODULE)) {
                title_layout.setVisibility(View.GONE);
            }
        }
        return mDevice.getDevName();
    }


    @BindView(R.id.color_open)
    ImageView color_open;
    /**
     * Two-character on/off flag taken from the status: updateUI treats "01" as on and anything
     * else as off, and every control turns "00" into "01" before sending.
     */
    private String switchStr;

    @Override
    protected int getContentView() {
        return R.layout.fragment_cct_rgb1;
    }

    @BindView(R.id.seekBar1)
    VerticalSeekBar seekBar1;
    @BindView(R.id.seekBar2)
    VerticalSeekBar seekBar2;

    @Override
    protected void init() {
        if (mDevice != null) {
            Timber.d("mDevice devStatus:" + mDevice.getDevStatus());

            // A missing or wrong-length status is replaced by a fixed 24-character default, so the
            // substring ranges used by changeStatus and svrDevParameterSet stay in bounds.
            if (mDevice.getDevStatus() == null || mDevice.getDevStatus().length() != 24
            ) {
                mDevice.setDevStatus("0064006400ffffff64006401");
            }

            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The command is sent only on release; moving the bar sends nothing until
                    // then.
                    brightnessPer = seekBar.getProgress();
                    if (brightnessPer == 0) {
                        brightnessPer = 1;
                    }
                    // Changing brightness on a light that is off also switches it on.
                    if (switchStr.equals("00")) {
                        switchStr = "01";
                    }
                    svrDevParameterSet();
                }
            });


            seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Timber.tag(TAG).d("seekBar2 change:" + progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Unlike brightness, a cold-light value of 0 is sent as is, with the second
                    // level field at 100.
                    coldLight = seekBar.getProgress();
                    if (switchStr.equals("00")) {
                        switchStr = "01";
                    }
                    svrDevParameterSet();
                }
            });

            // The scene grid and the service connection are set up only when a device exists;
            // otherwise the fragment closes.
            initRecyclerView();
            needConnectServcie();

        } else {
            pop();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        showLog("onSupportVisible");
        // Redraws from the stored status each time the fragment becomes visible, skipping any
        // status that is not 24 characters long.
        String status = mDevice != null ? mDevice.getDevStatus() : null;
        showLog("status:" + status);
        if (status != null && status.length() == 24) {
            changeStatus(status);
        }
    }

    //开启服务后的回调
    @Override
    public void onConnectedServiceComplete() {
            //注册服务数据的零时回调
            registerSmtServiceDataCallback();
    }

    @BindView(R.id.swLayout)
    ConstraintLayout swLayout;
    @BindView(R.id.sceRecyclerView)
    RecyclerView sceRecyclerView;
    private CommonAdapter<Integer> commonAdapter;
    private List<Integer> sceneList;

    private void initRecyclerView() {

        // Four fixed scene ids, shown in a single row by a four-column grid.
        sceneList = Arrays.asList(1,2,3,4);

        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        sceRecyclerView.setLayoutManager(manager);

        commonAdapter = new CommonAdapter<Integer>(context, R.layout.item_tl_scene, sceneList) {
            @Override
            protected void convert(ViewHolder holder, Integer scene, int position) {


                // Each id maps to its own picture and label; an id outside 1–4 leaves the row as
                // inflated.
                switch (scene){
                    case 1:
                        holder.setImageResource(R.id.ivPic, R.drawable.tl_scene1);
                        holder.setText(R.id.tvName, "清冷");
                        break;
                    case 2:
                        holder.setImageResource(R.id.ivPic, R.drawable.tl_scene2);
                        holder.setText(R.id.tvName, "自然");
                        break;
                    case 3:
                        holder.setImageResource(R.id.ivPic, R.drawable.tl_scene3);
                        holder.setText(R.id.tvName, "温暖");
                        break;
                    case 4:
                        holder.setImageResource(R.id.ivPic, R.drawable.tl_scene4);
                        holder.setText(R.id.tvName, "起床");
                        break;
                }

            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Each scene writes preset levels, moves both bars to match and sends one command;
                // for example, scene 2 gives brightness 70 and cold light 50, so the level part of
                // the command becomes 32 32 46 in hex.
                Integer type = sceneList.get(position);//场景
                if (switchStr.equals("00")) {
                    switchStr = "01";
                }

                switch (type){
                    case 1: //清冷
                        coldLight=100;
                        brightnessPer=100;

                        seekBar1.setProgress(brightnessPer);
                        seekBar2.setProgress(coldLight);
                        svrDevParameterSet();
                        break;
                    case 2: //自然
                        coldLight=50;
                        brightnessPer=70;

                        seekBar1.setProgress(brightnessPer);
                        seekBar2.setProgress(coldLight);
                        svrDevParameterSet();
                        break;
                    case 3: //温暖
                        coldLight=0;
                        brightnessPer=100;

                        seekBar1.setProgress(brightnessPer);
                        seekBar2.setProgress(coldLight);
                        svrDevParameterSet();
                        break;
                    case 4: //起床
                        coldLight=20;
                        brightnessPer=30;

                        seekBar1.setProgress(brightnessPer);
                        seekBar2.setProgress(coldLight);

                        svrDevParameterSet();
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes long presses so they do nothing.
                return true;
            }
        });
        sceRecyclerView.setAdapter(commonAdapter);
    }

    private void changeStatus(String status) {
        try {
            // Characters 4–6 are not read back, since svrDevParameterSet derives them from
            // coldLight; for example, a status starting "011e4650" gives on, coldLight 30 and
            // brightness 80.
            switchStr = status.substring(0, 2);
            coldLight = Integer.parseInt(status.substring(2, 4), 16);
            brightnessPer = Integer.parseInt(status.substring(6, 8), 16);
            updateUI();
        } catch (Exception e) {
            showLog("=====" + e.getMessage());
        }
    }

    private int new_flag=0;

    private void svrDevParameterSet() {

        // Nothing is sent while the service is not connected, but the caller's field changes and
        // bar positions still stand.
        if (mctManager != null && mctManager.isConnectService()) {
            try {
                // Layout: flag, cold level, 100 minus cold, brightness, "00", characters 10–22 of
                // the stored status copied unchanged, then "01"; with flag 01, cold 30 and
                // brightness 80 this starts "011e465000" and totals 24 characters.
                String cmdContent = switchStr+String.format("%02x",coldLight)
                        +String.format("%02x",100-coldLight)+String.format("%02x",brightnessPer)
                        +"00"+mDevice.getDevStatus().substring(10,22)+"01";
                Timber.d("svrDevParameterSet cmd:" + cmdContent);
                String clientId = DeviceUtils.getInstance().getDevId(context);
                // isClick marks a command awaiting a reply; the handler reverts the view only
                // while it is true, and a matching reply clears it.
                isClick=true;
                CommonUtil.getInstance().startDownTime(handler);

                RequestBase requestBase = new RequestBase();
                requestBase.setApi("svrCommonDevCtrl");
                requestBase.setClientId(clientId);
                requestBase.setDataParams("devId", mDevice.getDevId());
                requestBase.setDataParams("cmdContent", cmdContent);

                // The sent status is not stored in mDevice; only a device reply updates it.
                sendMessage(new Gson().toJson(requestBase));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.swLayout})
    void onClick(View view){
        switch (view.getId()){
            case R.id.swLayout:
                //上报
                if (switchStr.equals("01")) {
                    switchStr = "00";
                    color_open.setImageResource(R.mipmap.close);
                } else {
                    switchStr = "01";
                    color_open.setImageResource(R.mipmap.open);
                }
                svrDevParameterSet();
                break;

        }
    }


    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String content) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, content);
        // Replies arriving while the fragment is not resumed are dropped and do not update
        // mDevice.
        if(!isResumed()){
            return;
        }
        if ("svrDevControl".equals(api)) {
            if (resultCode == 1) {
                try {
                    showLog("色温模块--svrDevControl result code:" + resultCode + ", data:" + content);
                    JSONObject jsonObject = new JSONObject(content);

                    if (!jsonObject.isNull("devId") && !jsonObject.isNull("devStatus")) {

                        String devId = jsonObject.getString("devId");

                        String devStatus = jsonObject.getString("devStatus");
                        // Replies for other devices, and statuses that are not 24 characters long,
                        // are ignored and leave isClick set.
                        if (devId != null && devId.equals(mDevice.getDevId())) {
                            if (devStatus != null && devStatus.length() == 24) {

                                isClick=false;
                                mDevice.setDevStatus(devStatus);
                                changeStatus(devStatus);
                            }
                        }
                    }

                } catch (Exception e) {
                    showLog(e.getMessage() + "----");
                }
            }

        }

    }

    private void updateUI() {
        // Any flag other than "01", including null, shows the off icon.
        if ("01".equals(switchStr)) {
            color_open.setImageResource(R.mipmap.open);
        } else {
            color_open.setImageResource(R.mipmap.close);
        }
        // Setting progress from code only reaches onProgressChanged, which just logs, so redrawing
        // never sends a command.
        seekBar1.setProgress(brightnessPer);
        seekBar2.setProgress(coldLight);
    }

    // Restores the last known status when the countdown ends without a device reply
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The restore uses mDevice's status, which only replies change, so the bars and icon
            // return to the last confirmed state; isClick is not cleared here.
            if(msg.what==1){
                if(msg.arg1==0 && isClick){
                    showLog("-handler--");
                    changeStatus(mDevice.getDevStatus());
                }
            }
        }
    };
}
