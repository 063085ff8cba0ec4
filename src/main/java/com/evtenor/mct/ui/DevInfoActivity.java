/*
 * Shows a device information screen with the device ID, MAC, server IP, app version and the bound
 * gateway's MAC and IP, and asks the server which gateway this device is bound to. onCreate binds
 * the views and starts the query, then fills the gateway fields from the shared
 * MCTApplication.mGateway. When the query succeeds, its callback updates the same views, replaces
 * or clears MCTApplication.mGateway, and saves the binding to preferences. The views are released
 * in onDestroy.
 */
package com.evtenor.mct.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.github.yutianzuo.curl_native.HttpManager;
import com.github.yutianzuo.curl_native.RequestManager;
import com.google.gson.Gson;
import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.R;
import com.evtenor.mct.constant.Api;
import com.evtenor.mct.constant.ApiGlobalURL;
import com.evtenor.mct.curlnative.BeanResponse;
import com.evtenor.mct.curlnative.BizNetWrapper;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.SPUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class DevInfoActivity extends AppCompatActivity {

    private final static String TAG = "DevInfoActivity";

    /**
     * Kept so the response callback can reach SPUtils and DeviceUtils without holding its own
     * reference to the activity.
     */
    private Context context;

    @BindView(R.id.left)
    TextView tvBack;
    @BindView(R.id.tvGateway)
    TextView tvGateway;
    @BindView(R.id.tvGatewayIP)
    TextView tvGatewayIP;
    @BindView(R.id.tvIP)
    TextView tvIP;
    @BindView(R.id.tvID)
    TextView tvID;
    @BindView(R.id.tvMac)
    TextView tvMac;
    @BindView(R.id.tvAppVer)
    TextView tvAppVer;

    private Unbinder mBind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info);
        // Must run before any view field is used, because the fields are null until binding.
        mBind = ButterKnife.bind(this);
        context = DevInfoActivity.this;

        String devId = DeviceUtils.getInstance().getDevId(DevInfoActivity.this);
        String mac = DeviceUtils.getInstance().getMac();
        // The query's success callback writes the same gateway views that are filled below from
        // the cached gateway, so whichever runs last decides what is shown.
        queryMusicHost(mac, devId);

        Timber.d("deviceId:" + devId + ", mac:" + mac);

        // Each cached field is checked separately, so a missing MAC or name leaves that view's
        // layout text in place. The name is shown as the gateway IP because the callback stores
        // gwIp as the name.
        if (MCTApplication.mGateway != null) {
            if (MCTApplication.mGateway.getGatewayMac() != null) {
                tvGateway.setText(MCTApplication.mGateway.getGatewayMac());
            }
            if (MCTApplication.mGateway.getGatewayName() != null) {
                tvGatewayIP.setText(MCTApplication.mGateway.getGatewayName());
            }
        }

        tvBack.setText("设备信息");

        tvIP.setText(ApiGlobalURL.IP);
        tvID.setText(devId);
        tvMac.setText(mac);

        tvAppVer.setText(AppUtils.getAppVersionName());
    }

    /**
     * Only the back view is wired, and it closes the screen.
     */
    @OnClick({R.id.left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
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

        // Clears the bound view fields and the click listener. A second unbind throws
        // IllegalStateException.
        mBind.unbind();
    }

    private void queryMusicHost(String mac, String devId) {

        RequestManager request = HttpManager.INSTANCE.getRequest();
        String url = "http://" + ApiGlobalURL.IP + ":" + Api.IP_PORT + "/digihome/api/";
        request.setHost(url + "queryMusicHost");

        String bodyJson = "{\n" +
                "	\"devId\":\"" + devId + "\",\n" +
                "	\"devMac\":\"" + mac + "\"}";
        new BizNetWrapper.UrlBuilder()
                .with(request)
                .setJson(bodyJson)
                .postJson(new BizNetWrapper.OnHttpCallbackBiz() {
                    @Override
                    public void success(BeanResponse resp) {
                        super.success(resp);
                        Log.d(TAG, "success BeanResponse:" + resp.rep);

                        try {
                            // Expects code, msg and a data string that holds a nested JSON object.
                            // code and msg are read only to require them: if either key is
                            // missing, an exception skips every update.
                            JSONObject jsRes = new JSONObject(resp.rep);
                            jsRes.getInt("code");
                            jsRes.getString("msg");
                            String data = jsRes.getString("data");

                            JSONObject obj = new JSONObject(data);

                            // A present, non-null gwIp means the device is bound. gwStatus and
                            // gwMac are read before any view changes, so if either is absent,
                            // nothing is updated.
                            if (!obj.isNull("gwIp")) {
                                String gwIp = obj.getString("gwIp");
                                String gwStatus = obj.getString("gwStatus");
                                String gwMac = obj.getString("gwMac");

                                // The views are gone once onDestroy has unbound them.
                                if (tvGateway != null) {
                                    tvGateway.setText(gwMac);
                                    tvGatewayIP.setText(gwIp);
                                }

                                if (MCTApplication.mGateway == null) {
                                    MCTApplication.mGateway = new Gateway();
                                }

                                MCTApplication.mGateway.setGatewayMac(gwMac);
                                MCTApplication.mGateway.setGatewayStatus(gwStatus);
                                MCTApplication.mGateway.setGatewayName(gwIp);
                                // Saves the gateway as JSON under "BindGateway" and sets
                                // "DevBound-<devId>" to true, using the device ID read again here.
                                SPUtils.getInstance(context).setParam("BindGateway", new Gson().toJson(MCTApplication.mGateway));

                                String devId = DeviceUtils.getInstance().getDevId(context);
                                SPUtils.getInstance(context).setParam("DevBound-" + devId, true);
                            } else {
                                // A missing or null gwIp means the device is unbound: the cache
                                // and both preferences are cleared, but the gateway views keep
                                // their current text.
                                MCTApplication.mGateway = null;

                                SPUtils.getInstance(context).setParam("BindGateway", "");

                                String devId = DeviceUtils.getInstance().getDevId(context);
                                SPUtils.getInstance(context).setParam("DevBound-" + devId, false);
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed, and no state is rolled back.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(int errcode) {
                        super.fail(errcode);
                        // Failures are only logged, so the views keep the cached values.
                        Log.d(TAG, "fail errcode:" + errcode);
                    }
                });
    }
}
