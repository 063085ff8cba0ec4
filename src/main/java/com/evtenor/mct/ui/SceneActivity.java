/*
 * Shows the scenes bound to this device in a grid, and a tap runs a scene over the MQTT link that
 * MCTManager holds. onCreate builds the views, the loading dialog and the MCTManager link, then
 * registers for EventBus messages. Once the service connects, getScene publishes a getDeviceScene
 * request, and onMCTServiceDataCallback refills the shared scenes list that the adapter draws.
 * queryMusicHost asks the HTTP API for the bound gateway and stores it in MCTApplication.mGateway,
 * and svrCommonSceneCtrl only sends when that gateway's status is "01". The loading dialog closes
 * on a reply or on a background timer.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.github.yutianzuo.curl_native.HttpManager;
import com.github.yutianzuo.curl_native.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.SchedulersHelper;
import com.evtenor.mct.adapter.SceneAdapter;
import com.evtenor.mct.constant.Api;
import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.curlnative.BeanResponse;
import com.evtenor.mct.curlnative.BizNetWrapper;
import com.evtenor.mct.dlg.LoadingDialog;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.model.MessageWrap;
import com.evtenor.mct.model.RequestBase;
import com.evtenor.mct.model.Scene;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.NetworkUtil;
import com.evtenor.mct.utils.SPUtils;
import com.evtenor.mct.utils.ScreenSizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SceneActivity extends AppCompatActivity {

	private static final String TAG = "SceneActivity";
	private Context context;
	private MCTManager mctManager;

	RecyclerView deviceRecyclerView;
	SmartRefreshLayout smartRefreshLayout;
	TextView tvBindInfo;

	/**
	 * The adapter holds this same list instance, so it is only cleared and refilled in place,
	 * never reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<Scene> scenes = new ArrayList<>();
	private SceneAdapter sceneAdapter;
	TextView tvNoScene;

	/**
	 * Set once the first scene fetch has gone out, so the service-connect callback and onResume
	 * don't both send it; initMCTLink resets it.
	 */
	private boolean isFirstGet = false;
	protected LoadingDialog loadingDialog = null;
	private volatile int loadingShown;

	TextView left;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene);

		showLog("--------onCreate----------");
		context = this;
		initView();
		initLoadDialog();
		// initMCTLink runs after initView and initLoadDialog because its callbacks write to
		// tvBindInfo and open the loading dialog.
		initMCTLink();

		//把当前类对象注册到EventBus
		EventBus.getDefault().register(this);
		
	}
	
	private void showLog(String log) {
		Log.d(TAG, log);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		deviceRecyclerView = findViewById(R.id.deviceRecyclerView);
		smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
		tvBindInfo = findViewById(R.id.right);
		tvNoScene = findViewById(R.id.tvNoScene);

		left = findViewById(R.id.left);
		left.setText("回到主页");
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回桌面
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				// finish() removes this screen, so coming back to the app builds it again through
				// onCreate.
				finish();
			}
		});
		

		initRecyclerView();
		// Pull-to-refresh and load-more are off; the list only reloads through getScene, from
		// connect events, replies or the "ClickRefresh" message.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setEnableLoadMore(false);
		smartRefreshLayout.setEnableOverScrollBounce(false);
		smartRefreshLayout.setEnableOverScrollDrag(false);
	}

	private void initRecyclerView() {
		// Small screens get two columns and all others three.
		int spanCount = ScreenSizeUtils.isSmallDevice(this) ? 2 : 3;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
		gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
		deviceRecyclerView.setLayoutManager(gridLayoutManager);
		sceneAdapter = new SceneAdapter(context,R.layout.item_scene,scenes);
		sceneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// The list can be refilled between binding and the tap, so a position outside
				// 0..size-1 is ignored.
				if(scenes.size()>position && position>=0){
                    Scene scene = scenes.get(position);
					svrCommonSceneCtrl(scene.getSceId());
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

				// Long presses start no action.
				return true;
			}
		});
		deviceRecyclerView.setAdapter(sceneAdapter);
	}
	private void showId(){
		// Logs the calling thread id from myTid and the task id, next to the scene-list push that
		// onMCTServiceDataCallback handles.
		showLog("Process.myUid() = " + android.os.Process.myTid());
		showLog("getTaskId() = " + getTaskId());
	}

	//查询设备绑定状态
	private void queryMusicHost(String mac, String devId) {
		RequestManager request = HttpManager.INSTANCE.getRequest();
		// The endpoint is built from ApiGlobalURL.IP on port 8088 and the queryMusicHost path,
		// with devId and devMac sent as the JSON body.
		String url = "http://" + ApiGlobalURL.IP + ":" + Api.IP_PORT + "/digihome/api/";
		request.setHost(url + "queryMusicHost");
		// http://ip:8088/digihome/api/queryMusicHost
		String json = "{\n" +
				"\t\"devId\":\"" + devId + "\",\n" +
				"\t\"devMac\":\"" + mac + "\"" +
				"}";
		BizNetWrapper.UrlBuilder builder = new BizNetWrapper.UrlBuilder();

		BizNetWrapper.OnHttpCallbackBiz callbackBiz = new BizNetWrapper.OnHttpCallbackBiz() {
			@Override
			public void success(BeanResponse response) {
				super.success(response);
				Log.d(TAG, "success BeanResponse:" + response.rep);

				try {
					// The reply carries a "data" field that holds a JSON object as a string, so it
					// is parsed a second time.
					org.json.JSONObject root = new org.json.JSONObject(response.rep);
					int code = root.getInt("code");
					String msg = root.getString("msg");
					String data = root.getString("data");
					org.json.JSONObject jdata = new org.json.JSONObject(data);
					// A present gwIp means the device is bound: the gateway's mac, status and ip
					// are copied into the shared MCTApplication.mGateway, which is created if
					// absent, and saved as JSON under "BindGateway".
					if(!jdata.isNull("gwIp")){
						String gwIp = jdata.getString("gwIp");
						String gwStatus = jdata.getString("gwStatus");
						String gwMac = jdata.getString("gwMac");
						if (MCTApplication.mGateway == null) {
							MCTApplication.mGateway = new Gateway();
						}
						MCTApplication.mGateway.setGatewayMac(gwMac);
						MCTApplication.mGateway.setGatewayStatus(gwStatus);
						// The gateway ip is stored as its name.
						MCTApplication.mGateway.setGatewayName(gwIp);
						SPUtils.getInstance(context).setParam("BindGateway", new Gson().toJson(MCTApplication.mGateway));
                        if(gwIp!=null){
							tvBindInfo.setText("设备已连接");
						}else{
							tvBindInfo.setText("设备未绑定");
						}
						// Status "00" overrides the text set just above; svrCommonSceneCtrl
						// accepts only "01", so any other status blocks scene taps.
						if("00".equals(gwStatus)){
							tvBindInfo.setText("网关离线");
						}
					}else{
						// With no gwIp, the in-memory gateway is cleared, "BindGateway" is blanked
						// and "DevBound-" plus devId is stored as false, so taps are refused until
						// a later query finds a gateway.
						MCTApplication.mGateway = null;
						SPUtils.getInstance(context).setParam("BindGateway", "");
						tvBindInfo.setText("设备未绑定");
						SPUtils.getInstance(context).setParam("DevBound-" + devId, false);
                    }
				} catch (Exception e) {
					// A parse failure only prints the trace and leaves the status text as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void fail(int errCode) {
				super.fail(errCode);

				Log.d(TAG, "fail errcode:" + errCode);
			}

		};
		// Posts the JSON body to the host set on the request; success or fail above runs with the
		// result.
		builder.with(request).setJson(json).postJson(callbackBiz);
	}
	private void initMCTLink() {
		isFirstGet = false;
		mctManager = new MCTManager(this,getLocalClassName());
		mctManager.setOnServiceConnectComplete(new MCTManager.IOnServiceConnectListener() {
			@Override
			public void onServiceConnectComplete(){
				// Only when MQTT is up does the screen fetch scenes (first time only), show the
				// connected text and query the gateway binding.
				if(mctManager.isConnectMqtt()){
					if(!isFirstGet){
						getScene();
						isFirstGet = true;
					}
					tvBindInfo.setText("已连接服务器");
					String devId = DeviceUtils.getInstance().getDevId(context);
					String mac = DeviceUtils.getInstance().getMac();
					queryMusicHost(mac,devId);
				}else{
					tvBindInfo.setText("未连接服务器,请检查网络");
				}
			}
			@Override
			public void onServiceConnectFail() {

			}

		});
		// Every successful MQTT connect, reconnects included, fetches scenes again whatever
		// isFirstGet holds.
		mctManager.setOnConnectMqttListener(new MCTManager.OnConnectMqttListener() {
				@Override
				public void onConnectMqttSuccess(boolean success, String msg) {
					getScene();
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
				public void onMCTServiceDataCallback(final String api, final String ver,final String json,final int code,final String msg,final String result) throws Exception{
					// Replies are dropped unless getTaskId() is positive.
					if(getTaskId()<=0){
						return;
					}
					// The scene-list push is handled only for code 1 and a backMusicId equal
					// to this device's id, so lists meant for other devices are ignored.
					if ("svrBackMusicBindSceList".equals(api)) {
						showId();
						Timber.tag(TAG).d("onMCTServiceDataCallback data:" + json);
						if (code == 1) {
							try {
								org.json.JSONObject root = new org.json.JSONObject(result);
								if (!root.isNull("backMusicId")) {
									String backMusicId = root.getString("backMusicId");
									if (DeviceUtils.getInstance().getDevId(context).equals(backMusicId)) {
										String data = root.getString("backMusicBindSceList");
										Type listType = new TypeToken<List<Scene>>() {
										}.getType();
										Gson gson = new Gson();
										List<Scene> scenelist = gson.fromJson(data, listType);
										// A null or empty list shows tvNoScene; INVISIBLE keeps
										// its layout space while hidden.
										if(scenelist==null||scenelist.size()==0){
                                            tvNoScene.setVisibility(View.VISIBLE);
										}else {
											tvNoScene.setVisibility(View.INVISIBLE);
										}
										scenes.clear();
										if(scenelist!=null){
											scenes.addAll(scenelist);
										}
										sceneAdapter.notifyDataSetChanged();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else if ("updateScene".equals(api)) {
						try {
							// Only a change to a scene already on screen triggers a refetch. With
							// scenes 3 and 7 shown, an update for 7 calls getScene once and
							// returns, and an update for 5 does nothing.
							if (code != 1 || scenes.size() <= 0) {
								return;// 没有场景的时候直接返回
							}
							org.json.JSONObject root = new org.json.JSONObject(result);
							if (root.isNull("sceId")) {
								return;
							}
							long sid = root.getLong("sceId");
							for (Scene obj : scenes) {
								if (obj.getSceId() == sid) {
									getScene();
									return;
								}
							}
						}catch(Exception e){
							Log.e(TAG,"---"+e.getMessage());
						}
					} else if("getDeviceScene".equals(api)) {
						// Any getDeviceScene reply closes the loading dialog before its code is
						// read, so the timer in showLoadingDialog is only the fallback.
						hideLoadingDialog();
						if (code == 1) {
							try {
								org.json.JSONObject root = new org.json.JSONObject(result);
								if (!root.isNull("backMusicId")) {
									String backMusicId = root.getString("backMusicId");
									if (DeviceUtils.getInstance().getDevId(context).equals(backMusicId)) {
										// Here the list is cleared only after backMusicBindSceList
										// is found, so a reply without it keeps the current
										// scenes.
										if(!root.isNull("backMusicBindSceList")) {
											String data = root.getString("backMusicBindSceList");
											Type listType = new TypeToken<List<Scene>>() {
											}.getType();
											Gson gson = new Gson();
											List<Scene> scenelist = gson.fromJson(data, listType);
											if (scenelist==null || scenelist.size() == 0) {
												tvNoScene.setVisibility(View.VISIBLE);
											} else {
												tvNoScene.setVisibility(View.INVISIBLE);
											}
											scenes.clear();
											if (scenelist != null) {
												scenes.addAll(scenelist);
											}
											sceneAdapter.notifyDataSetChanged();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if (code == 10) {
							ToastUtils.showShort("没有绑定场景哦");
						}
						 else if (code == 12) {
							ToastUtils.showShort(getString(R.string.code_12));
						} else if (code == 20) {
							ToastUtils.showShort(getString(R.string.code_20));
						} else {
							ToastUtils.showShort(getString(R.string.code_error));
						}
					}
				}
		});
		// The callbacks above are set before the service connect starts, so no completion is
		// missed.
		mctManager.connectService();

		// With no network the text is set at once; later connect callbacks or events can overwrite
		// it.
		if(!NetworkUtil.isNetConnected(context)){
			tvBindInfo.setText("网络未连接");
		}
	}
	private void getScene(){
		// Returns silently because several callers reach this on reconnects; only a user tap in
		// svrCommonSceneCtrl shows a toast.
		if (mctManager == null || !mctManager.isConnectMqtt()) {
			return;
		}
		// The dialog stays open until a getDeviceScene reply or the timer closes it.
		showLoadingDialog("", "");

		String devId = DeviceUtils.getInstance().getDevId(this);

		RequestBase request = new RequestBase();
		request.setApi("getDeviceScene");
		// The device id serves as both client id and devId, with fixed type, devFlag and
		// list-version values.
		request.setClientId(devId);
		request.setDataParams("devId", devId);
		request.setDataParams("type", 2);
		request.setDataParams("devFlag", 1);
		request.setDataParams("backMusicBindSceListVer", 0);
		mctManager.publish(request);
	}
	private void svrCommonSceneCtrl(long sceId) {
		if (mctManager == null || !mctManager.isConnectMqtt()) {
			ToastUtils.showShort("未连接服务器");
			return;
		}
		// A missing gateway or any status other than "01" blocks the command.
		if(MCTApplication.mGateway==null|| !"01".equals(MCTApplication.mGateway.getGatewayStatus())) {
			ToastUtils.showShort("网关离线");
			return;
		}
		// The toast appears once the request is sent; no branch in onMCTServiceDataCallback
		// handles a reply to svrCommonSceneCtrl.
		ToastUtils.showShort("已执行");
		String devId = DeviceUtils.getInstance().getDevId(this);

		RequestBase request = new RequestBase();
		request.setApi("svrCommonSceneCtrl");
		request.setClientId(devId);
		request.setDataParams("sceId", sceId);
		mctManager.publish(request);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(MessageWrap messageWrap) {
		// EventBus delivers these on the main thread, so views can be changed directly.
		switch (messageWrap.key){
			// Does the same work as onServiceConnectComplete, but fetches scenes without checking
			// isFirstGet.
			case "connectComplete":
				tvBindInfo.setText("已连接服务器");
				getScene();
				String  devId = DeviceUtils.getInstance().getDevId(context);
				String mac = DeviceUtils.getInstance().getMac();
				queryMusicHost(mac,devId);
				break;
			case "connectionLost":
				tvBindInfo.setText("未连接服务器,请检查网络");
				break;
			case "networkconnected":
			
				break;
			case "networkdisconnect":
				tvBindInfo.setText("网络未连接");
				break;
			case "ClickRefresh":
				getScene();
				break;
			case "GatewayOnline":
				tvBindInfo.setText("网关在线");
				break;
			case "GatewayOffline":
				tvBindInfo.setText("网关离线");
				break;
			default:
				break;
		}
	}
	/**
	 * 在界面激活后回调 切换到其他界面再返回,重新执行
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mctManager!=null){
			// Covers a service that connected before this screen resumed and no fetch has gone out
			// yet.
			if(mctManager.isConnectService()&&!isFirstGet) {
				isFirstGet = true;
				getScene();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The EventBus registration from onCreate is undone here, so the destroyed screen gets no
		// more messages.
		showLog("--------onDestroy----------");
		//取消Eventbus注册
		EventBus.getDefault().unregister(this);
	}

	protected void initLoadDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			// The user cannot dismiss the dialog; only a reply or the timer closes it.
			loadingDialog.setCancelable(false).setCanceledOnTouchOutside(false);
			loadingDialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	protected void loadOutTime() {
		hideLoadingDialog();
	}

	protected void showLoadingDialog(String msg, String timeoutMsg) {
		if (loadingDialog == null) {
			initLoadDialog();
		}
		// An open dialog is left as it is, so showing it again starts no second timer.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setMsg(msg);
			loadingDialog.show();
			// On a background thread, message 1 swaps in timeoutMsg as the text after 6 seconds, and
			// message 2 hides the dialog 1 second later, so it closes about 7 seconds after
			// opening; a timer whose showing was followed by another sends nothing.
			final int shown = ++loadingShown;
			SchedulersHelper.runInIoThread(() -> {
				// 延时发送消息
				try {
					Thread.sleep(6 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 1;
				message.obj = timeoutMsg;
				if (shown == loadingShown) handler.sendMessage(message);

				// 延时发送消息
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (shown == loadingShown) handler.sendEmptyMessage(2);
			});
		}
	}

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
			}
		}
	};

	protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

	protected void hideLoadingDialogWithMsg(String msg) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setMsg(msg);
			// Shows the final message, then closes the dialog after a delay of 1200 instead of at
			// once.
			loadingDialog.dismissDelay(1200);
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.setMsg("");
		}
	}

}
