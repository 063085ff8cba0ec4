/*
 * Shows and controls one air-conditioner device, whose state is a 16-character hex status string.
 * init substitutes a default when the status is missing or the wrong length, and updateDeviceUI
 * decodes power, fan speed, temperature and mode into the widgets and the editable fields. The
 * power button, the mode and fan dialogs, and the temperature seek bar each change one field,
 * choose an end code and call svrDevParameterSet. That method rebuilds a 16-character command from
 * the fields plus untouched status characters and sends it. A reply carrying this device's status
 * replaces the stored status and redraws the screen. If no reply arrives before the handler's
 * countdown message, the screen is redrawn from the old stored status.
 */
package com.evtenor.mct.ui.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;
import com.evtenor.mct.R;
import com.evtenor.mct.base.BaseTaskSupportFragment;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.utils.CommonUtil;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.ScreenSizeUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Fra_AC_Remote extends BaseTaskSupportFragment {

  @BindView(R.id.tvACTemperature) TextView tvACTemperature;
  @BindView(R.id.in_temperature) TextView in_temperature;

  @BindView(R.id.sbTemperature) SeekBar sbTemperature;
  @BindView(R.id.open) ImageButton open;
  @BindView(R.id.mode) TextView mode;
  @BindView(R.id.windy) TextView windy;

  /**
   * Set from the "Device" argument. Holds the last confirmed 16-character status, which
   * svrDevParameterSet copies the unchanged characters from.
   */
  private Device mDevice;

  /**
   * Seek bar progress 0 maps to 16 degrees and progress 14 to 30.
   */
  private final static int PROGRESS_MIN = 16;
  /**
   * Pending values the user may change before sending. The string fields are two hex characters
   * each; temperature is kept as an int and formatted back to two lowercase hex digits.
   */
  private int temperature;
  private String airOpen;
  private String airMode;
  private String airWindy;
  /**
   * Last two characters of the next command. Every action sets its own value before sending.
   */
  private String end = "01";

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if(msg.what == 1) {
        if(msg.arg1 == 0) {
          if(isClick) {
            showLog("-handler--");
            updateDeviceUI(mDevice.getDevStatus());
          }
        }
      }
    }
  };

  public static synchronized BaseTaskSupportFragment newInstance(Bundle args) {
    BaseTaskSupportFragment fragment = new Fra_AC_Remote();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onNewBundle(Bundle args){
    super.onNewBundle(args);
    // Swaps the device and redraws the screen and the pending fields from its status.
    mDevice = (Device) args.getSerializable("Device");
    updateDeviceUI(mDevice.getDevStatus());
  }

  @Override public String setTitle() {
    // When no device was passed, the activity is finished and an empty title is returned.
    mDevice = (Device) getArguments().getSerializable("Device");
    if(mDevice == null){
      getActivity().finish();
      return "";
    }
    return mDevice.getDevName();
  }

  @Override protected int getContentView() {
    return R.layout.fragment_ac_remote;
  }

  @Override protected void init() {
    // Without a device setTitle has finished the activity; there is nothing to draw.
    if(mDevice == null) return;
    Timber.d("init devId:" + mDevice.getDevId());
    Timber.d("init device devStatus:" + mDevice.getDevStatus());

    // updateDeviceUI ignores anything that is not 16 characters long, so a fixed fallback status
    // is stored to give it something to draw.
    if(mDevice.getDevStatus() == null || mDevice.getDevStatus().length() != 16){
      mDevice.setDevStatus("000100011403fe01");
    }
    updateDeviceUI(mDevice.getDevStatus());

    needConnectServcie();
  }

  private void updateDeviceUI(String devStatus){
    // A malformed status is dropped silently, and the widgets keep their previous state.
    if(devStatus == null || devStatus.length() != 16) return;

    // Characters 0–2 hold power. Only "01" counts as on; any other value shows the off icon and
    // locks the seek bar.
    airOpen = devStatus.substring(0, 2);
    if(airOpen.equals("01")){
      open.setImageResource(R.drawable.power_click_bg_open);
      setSeekBarClickable(true);
    }else{
      open.setImageResource(R.drawable.power_click_bg_close);
      setSeekBarClickable(false);
    }

    // Characters 8–10 hold the temperature in hex. For example, "1a" gives 26, which is shown as
    // 26 with seek bar progress 10.
    temperature = Integer.parseInt(devStatus.substring(8, 10), 16);
    tvACTemperature.setText(temperature + "");
    // SeekBar clamps progress to 0..max, so a temperature outside 16–30 pins the thumb to an end
    // while the label still shows the raw value.
    sbTemperature.setMax(14);//14 + 16 = 30
    sbTemperature.setProgress(temperature - PROGRESS_MIN);

    Log.e("updateDeviceUI", "temperature: " + temperature + "; setProgress: " + (temperature - PROGRESS_MIN)) ;

    // Characters 10–12 hold the mode. An unlisted code leaves the previous label in place.
    airMode = devStatus.substring(10, 12);
    if(airMode.equals("00")){
      mode.setText("自动");
    }else if(airMode.equals("01")){
      mode.setText("送风");
    }else if(airMode.equals("02")){
      mode.setText("除湿");
    }else if(airMode.equals("03")){
      mode.setText("制冷");
    }else if(airMode.equals("04")){
      mode.setText("制热");
    }else if(airMode.equals("05")){
      mode.setText("睡眠");
    }

    // Characters 2–4 hold the fan speed. As with mode, an unlisted code keeps the old label.
    airWindy = devStatus.substring(2, 4);
    if(airWindy.equals("00")){
      windy.setText("自动风速");
    }else if(airWindy.equals("01")){
      windy.setText("低速风");
    }else if(airWindy.equals("02")){
      windy.setText("中速风");
    }else if(airWindy.equals("03")){
      windy.setText("高速风");
    }
  }

  /**
   * Disabling the bar and dimming it to 0.7 alpha stops drags, so the temperature cannot change
   * while power is off.
   */
  private void setSeekBarClickable(boolean clickable) {
    showLog("setSeekBarClickable:"+clickable);
    if(clickable) {
      sbTemperature.setClickable(true);
      sbTemperature.setSelected(true);
      sbTemperature.setFocusable(true);
      sbTemperature.setAlpha(1f);
      sbTemperature.setEnabled(true);
    }else{
      sbTemperature.setClickable(false);
      sbTemperature.setSelected(false);
      sbTemperature.setFocusable(false);
      sbTemperature.setAlpha(0.7f);
      sbTemperature.setEnabled(false);
    }
  }

  /**
   * Power flips locally and sends right away with end "01". The icon changes immediately, but the
   * seek bar lock only follows when updateDeviceUI runs on a reply or a revert. The mode and fan
   * dialogs open only while airOpen is "01".
   */
  @OnClick({R.id.open, R.id.mode, R.id.windy}) void onClick(View view) {
    int id = view.getId();
    if(id == R.id.open){
      if(airOpen.equals("01")){
        airOpen = "00";
        open.setImageResource(R.drawable.power_click_bg_close);
      }else{
        airOpen = "01";
        open.setImageResource(R.drawable.power_click_bg_open);
      }
      end = "01";
      svrDevParameterSet();
    }else if(id == R.id.mode){
      if(airOpen.equals("01")) {
        showModeDialog();
      }
    }else if(id == R.id.windy){
      if(airOpen.equals("01")) {
        showWindyDialog();
      }
    }
  }

  /**
   * List order differs from the status codes: positions 0–4 send "00", "03", "04", "02" and "01".
   * Code "05" can be displayed but not chosen here. Every choice sends with end "06".
   */
  private void showModeDialog(){
    ConfigDialog configDialog = new ConfigDialog() {
      @Override public void onConfig(DialogParams params) {
        // The dialog is half the screen width.
        params.width = ScreenSizeUtils.getInstance(context).getScreenWidth()/2;
      }
    };

    ConfigTitle title = new ConfigTitle() {
      @Override public void onConfig(TitleParams params) {
        params.gravity = Gravity.CENTER;
        params.isShowBottomDivider = true;
        params.backgroundColor = Color.parseColor("#F78E1E");
      }
    };

    ConfigItems items = new ConfigItems() {
      @Override public void onConfig(ItemsParams params) {
        params.textColor = getResources().getColor(R.color.main_theme_color);
        params.dividerHeight = 1;
      }
    };

    List<String> list =  Arrays.asList("自动", "制冷", "制热", "除湿", "送风");
    new CircleDialog.Builder()
        .setTitle("请选择模式")
        .setItems(list, new OnRvItemClickListener() {
          @Override public boolean onItemClick(View view, int position) {
            if(position == 0){
              airMode = "00";
            }else if(position == 1){
              airMode ="03";
            }else if(position == 2){
              airMode ="04";
            }else if(position == 3){
              airMode ="02";
            }else if(position == 4){
              airMode ="01";
            }
            end = "06";
            svrDevParameterSet();
            return true;
          }
        })
        .configTitle(title)
        .configItems(items)
        .setCanceledOnTouchOutside(true)
        .configDialog(configDialog)
        .setGravity(Gravity.CENTER)
        .create()
        .show(getParentFragmentManager(), "");
  }

  /**
   * Positions 0–3 map straight to fan codes "00" to "03", and every choice sends with end "02".
   */
  private void showWindyDialog(){
    ConfigDialog configDialog = new ConfigDialog() {
      @Override public void onConfig(DialogParams params) {
        params.width = ScreenSizeUtils.getInstance(context).getScreenWidth()/2;
      }
    };

    ConfigTitle title = new ConfigTitle() {
      @Override public void onConfig(TitleParams params) {
        params.gravity = Gravity.CENTER;
        params.isShowBottomDivider = true;
        params.backgroundColor = Color.parseColor("#F78E1E");
      }
    };

    ConfigItems items = new ConfigItems() {
      @Override public void onConfig(ItemsParams params) {
        params.textColor = getResources().getColor(R.color.main_theme_color);
        params.dividerHeight = 1;
      }
    };

    List<String> list =  Arrays.asList("自动风速", "低速风", "中速风", "高速风");
    new CircleDialog.Builder()
        .setTitle("请选择风速")
        .setItems(list, new OnRvItemClickListener() {
          @Override public boolean onItemClick(View view, int position) {
            if(position == 0){
              airWindy = "00";
            }else if(position == 1){
              airWindy ="01";
            }else if(position == 2){
              airWindy ="02";
            }else if(position == 3){
              airWindy ="03";
            }
            end = "02";
            svrDevParameterSet();
            return true;
          }
        })
        .configTitle(title)
        .configItems(items)
        .setCanceledOnTouchOutside(true)
        .configDialog(configDialog)
        .setGravity(Gravity.CENTER)
        .create()
        .show(getParentFragmentManager(), "");
  }

  /**
   * Does nothing unless the service manager is connected, and any local UI change made before the
   * call stays as it is. Example: power "01", fan "02", temperature 26, mode "03" and end "05"
   * produce "0102" + status[4,8] + "1a03" + status[12,14] + "05".
   */
  private void svrDevParameterSet(){
    if(mctManager != null && mctManager.isConnectService()){
      //开关+风速+原状态+温度+模式+原状态+结束码
      String cmdContent = airOpen + airWindy +
          mDevice.getDevStatus().substring(4, 8) +
          String.format("%02x", temperature) + airMode +
          mDevice.getDevStatus().substring(12, 14) + end;

      // Marks a command as pending and starts the countdown whose message may trigger the revert
      // in the handler.
      isClick = true;
      CommonUtil.getInstance().startDownTime(handler);

      String clientId = DeviceUtils.getInstance().getDevId(context);
      RequestBase requestBase = new RequestBase();
      requestBase.setApi("svrCommonDevCtrl");
      requestBase.setClientId(clientId);
      requestBase.setDataParams("devId", mDevice.getDevId());
      requestBase.setDataParams("cmdContent", cmdContent);
      // The request uses API "svrCommonDevCtrl" with devId and cmdContent, is serialized with Gson
      // and is sent through the base class.
      sendMessage(new Gson().toJson(requestBase));
    }
  }

  @Override public void onConnectedServiceComplete() {
      registerSmtServiceDataCallback();
      // The listener is attached only after the connection completes, so drags made earlier are
      // never sent.
      sbTemperature.setOnSeekBarChangeListener(onSeekBarChangeListener);
  }

  private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      showLog("onProgressChanged---progress:"+progress);
      // The label follows the thumb live; nothing is sent until the touch ends.
      tvACTemperature.setText(progress + PROGRESS_MIN + "");
    }
    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
      // For example, progress 10 becomes 26 degrees, sent with end "05".
      temperature = seekBar.getProgress() + PROGRESS_MIN;
      end = "05";
      svrDevParameterSet();
    }
  };

  /**
   * Only a "svrDevControl" reply with result 1, a matching devId and a 16-character status updates
   * state. It clears isClick so the pending countdown does not revert the screen. JSON parse
   * errors are ignored.
   */
  @Override protected void onServiceDataCallback(String api,
      String ver, String json,
      int result,
      String msg, String sdata) {
    super.onServiceDataCallback(api,ver,json,result,msg,sdata);
    if ("svrMatchAC".equals(api)) {
      Timber.d("svrMatchAC:" + result + ", sdata:" + sdata);
    } else if ("svrDevControl".equals(api)) {
      Timber.d("svrDevControl result code:" + result + ", sdata:" + sdata);
      if(result == 1){
        try {
          JSONObject jsonObject = new JSONObject(sdata);
          if( !jsonObject.isNull("devId") && !jsonObject.isNull("devStatus") ){
            String devId = jsonObject.getString("devId");
            String devStatus = jsonObject.getString("devStatus");

            if(devId.equals(mDevice.getDevId())){
              if(devStatus.length() == 16) {
                isClick = false;
                mDevice.setDevStatus(devStatus);
                updateDeviceUI(devStatus);
              }
            }
          }
        } catch (JSONException e) {
        }
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
