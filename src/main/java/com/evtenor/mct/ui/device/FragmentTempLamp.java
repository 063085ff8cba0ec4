/*
 * Shows and controls a two-channel lamp with an on/off switch, a cold-light slider, a warm-light
 * slider and four preset scenes. The sw, coldLight and warmLight fields are shared state. Slider
 * releases, switch taps and scene taps write these fields and then call svrDevParameterSet, which
 * packs all three into one six-hex-char command. The device's initial status and later
 * svrDevControl messages use the same six-char layout: they are parsed back into the fields, and
 * updateUI then refreshes the controls. init asks for a service connection, and
 * onConnectedServiceComplete registers the data callback through which those status messages
 * arrive.
 */
package com.evtenor.mct.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.view.VerticalSeekBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FragmentTempLamp extends BaseTaskSupportFragment {

    private static final String TAG = "TempLamp";
    @BindView(R.id.seekBar1)
    VerticalSeekBar seekBar1;
    @BindView(R.id.seekBar2)
    VerticalSeekBar seekBar2;
    @BindView(R.id.sceRecyclerView)
    RecyclerView sceRecyclerView;
    @BindView(R.id.cbSwtich)
    CheckBox cbSwtich;

    @BindView(R.id.coverClick1)
    FrameLayout coverClick1;
    @BindView(R.id.coverClick)
    FrameLayout coverClick;

    /**
     * The device being controlled. Its devId addresses outgoing commands and filters incoming
     * status. It is replaced by setTitle, onNewBundle and matching updateDevice messages.
     */
    private Device mDevice;

    /**
     * Last reported or requested switch state, where updateUI treats 1 as on. It is sent as the
     * first two hex chars of every command.
     */
    private int sw;
    /**
     * Cold and warm brightness, each sent as two hex chars. Scene presets keep them within 0..100.
     */
    private int coldLight;
    private int warmLight;

    /**
     * Scene codes 1 to 4. An item's adapter position indexes this list to get the code that both
     * convert and the click listener switch on.
     */
    private List<Integer> sceneList;
    private CommonAdapter<Integer> commonAdapter;

    public static synchronized BaseTaskSupportFragment newInstance(Bundle bundle) {
        FragmentTempLamp fragment = new FragmentTempLamp();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public String setTitle() {
        // Besides building the title, this loads mDevice from the arguments. With no Device, the
        // host activity is finished and an empty title is returned.
        mDevice = (Device) getArguments().getSerializable("Device");
        if (mDevice == null) {
            getActivity().finish();
            return "";
        }
        setTopLeftButton("返回");
        return mDevice.getDevName();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Only mDevice is swapped here; the controls keep showing the old values until the next
        // status update.
        mDevice = (Device) args.getSerializable("Device");
    }

    @Override
    protected int getContentView() {
        return R.layout.frag_sup_temp_lamp;
    }

    @Override
    protected void init() {

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.tag(FragmentTempLamp.TAG).d("seekBar1 change:" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A command goes out only when the drag ends, so one drag sends one update rather
                // than one per progress step; onProgressChanged only logs.
                coldLight = seekBar.getProgress();
                svrDevParameterSet();
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.tag(FragmentTempLamp.TAG).d("seekBar2 change:" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                warmLight = seekBar.getProgress();
                svrDevParameterSet();
            }
        });

        cbSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateUI calls setChecked, which also fires this listener. isPressed is false in
                // that case, so only real taps send a command and an incoming status is not echoed
                // back to the device.
                if (!buttonView.isPressed()) {
                    return;
                }

                if (isChecked) {
                    sw = 1;
                    svrDevParameterSet();
                    // The overlays are hidden while on and shown while off, matching what updateUI
                    // does for a reported state.
                    coverClick1.setVisibility(View.GONE);
                    coverClick.setVisibility(View.GONE);
                } else {
                    sw = 0;
                    svrDevParameterSet();
                    coverClick1.setVisibility(View.VISIBLE);
                    coverClick.setVisibility(View.VISIBLE);
                }
            }
        });

        sceneList = Arrays.asList(1, 2, 3, 4);
        // Four columns fit all four scenes in a single row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        sceRecyclerView.setLayoutManager(manager);

        commonAdapter = new CommonAdapter<Integer>(context, R.layout.item_tl_scene, sceneList) {
            @Override
            protected void convert(ViewHolder holder, Integer scene, int position) {
                // A code outside 1..4 leaves the recycled item's image and text as they were.
                switch (scene) {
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
                // Scene taps only change the fields and send; the sliders move only when the
                // device later reports its status through svrDevControl.
                int type = sceneList.get(position);
                // Presets: 1 sets full cold, 2 sets half of each, 3 sets full warm, and 4 sets
                // warm to 30 with cold off. sw is left unchanged.
                switch (type) {
                    case 1:
                        coldLight = 100;
                        warmLight = 0;
                        svrDevParameterSet();
                        break;
                    case 2:
                        coldLight = 50;
                        warmLight = 50;
                        svrDevParameterSet();
                        break;
                    case 3:
                        coldLight = 0;
                        warmLight = 100;
                        svrDevParameterSet();
                        break;
                    case 4:
                        coldLight = 0;
                        warmLight = 30;
                        svrDevParameterSet();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes long presses so that they do nothing.
                return true;
            }
        });
        sceRecyclerView.setAdapter(commonAdapter);

        if (mDevice != null && mDevice.getDevStatus() != null) {
            // A status shorter than six chars is ignored, and the controls keep their layout
            // defaults.
            if (mDevice.getDevStatus().length() >= 6) {
                // status: switch (decimal), cold light (hex), warm light (hex), two chars each
                String sw_ = mDevice.getDevStatus().substring(0, 2);
                String cold_ = mDevice.getDevStatus().substring(2, 4);
                String warm_ = mDevice.getDevStatus().substring(4, 6);

                try {
                    // Example: status "016432" gives sw 1 from the decimal "01", coldLight 0x64 =
                    // 100 and warmLight 0x32 = 50. A parse failure is swallowed and updateUI is
                    // skipped, but any field parsed before the failure keeps its new value.
                    sw = Integer.parseInt(sw_);
                    coldLight = Integer.parseInt(cold_, 16);
                    warmLight = Integer.parseInt(warm_, 16);
                    updateUI();
                } catch (Exception e) {
                }

            }
        }


        // These checks only warn with toasts; init continues and still requests the service
        // connection.
        if (!NetworkUtil.isNetConnected(context)) {
            showShortToast(getString(R.string.str_network_error));
        }

        if (MCTApplication.mGateway != null) {
            // Any gateway status other than "01" shows the warning toast; with no gateway object
            // the check is skipped.
            if (!"01".equals(MCTApplication.mGateway.getGatewayStatus())) {
                showShortToast("网关离线，请检查网关!");
            }
        }


        if (mDevice != null && !"01".equals(mDevice.getIsOnline())) {//设备离线
            showShortToast("设备离线，请检查设备!");
        }


        // Completion is reported in onConnectedServiceComplete, which registers the data callback.
        needConnectServcie();

    }


    @Override
    public void onConnectedServiceComplete() {
        // Registering here, once the connection is reported complete, lets status messages reach
        // onServiceDataCallback.
        registerSmtServiceDataCallback();
    }

    @Override
    protected void onServiceDataCallback(String api, String ver, String json, int resultCode, String msg, String content) {
        super.onServiceDataCallback(api, ver, json, resultCode, msg, content);
        if ("svrDevControl".equals(api)) {
            // Only svrDevControl messages with result code 1 are used.
            if (resultCode == 1) {
                try {
                    JSONObject object = new JSONObject(content);
                    // Messages missing devId or devStatus, or addressed to another device, are
                    // dropped; malformed JSON is swallowed.
                    if (object.isNull("devId") || object.isNull("devStatus"))
                        return;
                    String devId = object.getString("devId");
                    String devStatus = object.getString("devStatus");
                    if (devId != null && devId.equals(mDevice.getDevId())) {
                        // This uses the same six-char layout as the initial status and parses it
                        // the same way; chars after the sixth are ignored.
                        if (devStatus != null && devStatus.length() >= 6) {
                            Timber.tag(FragmentTempLamp.TAG).d("svrDevControl devStatus:" + devStatus);
                            String sw_ = devStatus.substring(0, 2);
                            String cold_ = devStatus.substring(2, 4);
                            String warm_ = devStatus.substring(4, 6);

                            try {
                                sw = Integer.parseInt(sw_);
                                coldLight = Integer.parseInt(cold_, 16);
                                warmLight = Integer.parseInt(warm_, 16);
                                updateUI();
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } else if ("updateDevice".equals(api)) {
            // A matching updateDevice message replaces mDevice with a clone, so later commands and
            // filters use the new data; other devIds are ignored.
            Device device = new Gson().fromJson(content, Device.class);
            if (device != null && mDevice.getDevId().equals(device.getDevId())) {
                mDevice = device.clone();
            }
        } else if ("unboundDevice".equals(api)) {

        }
    }

    private void svrDevParameterSet() {
        // With no connected service the call returns without sending, so the change exists only in
        // the fields.
        if (mctManager != null && mctManager.isConnectService()) {
            // command: switch, cold light, warm light as two-digit hex each
            String cmdContent = String.format("%02x", sw);
            String cold_ = Integer.toHexString(coldLight);
            // toHexString adds no padding, so single-digit values get a leading zero to keep each
            // field two chars wide.
            if (cold_.length() < 2) {
                cold_ = "0" + cold_;
            }
            String warm_ = Integer.toHexString(warmLight);
            if (warm_.length() < 2) {
                warm_ = "0" + warm_;
            }
            cmdContent = cmdContent + cold_ + warm_;

            // The client id is the one DeviceUtils returns for this context, while the lamp itself
            // is named by devId in the data params.
            String clientId = DeviceUtils.getInstance().getDevId(context);
            RequestBase requestBase = new RequestBase();
            requestBase.setApi("svrCommonDevCtrl");
            requestBase.setClientId(clientId);
            requestBase.setDataParams("devId", mDevice.getDevId());
            requestBase.setDataParams("cmdContent", cmdContent);
            sendMessage(new Gson().toJson(requestBase));
        }
    }


    private void updateUI() {
        // Any sw other than 1 is shown as off. The setChecked calls fire the switch listener,
        // which ignores them because the button is not pressed.
        if (sw == 1) {
            cbSwtich.setChecked(true);
            coverClick1.setVisibility(View.GONE);
            coverClick.setVisibility(View.GONE);
        } else {
            coverClick1.setVisibility(View.VISIBLE);
            coverClick.setVisibility(View.VISIBLE);
            cbSwtich.setChecked(false);
        }
        // setProgress triggers onProgressChanged, which only logs, so updating the UI sends no
        // command back.
        seekBar1.setProgress(coldLight);
        seekBar2.setProgress(warmLight);
    }

}
