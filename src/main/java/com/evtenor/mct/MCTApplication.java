/*
 * The app's Application. It sets up blankj Utils, the logger, the greenDAO database, the HTTP
 * manager and one shared worker pool, and restores the gateway last saved under "BindGateway".
 */
package com.evtenor.mct;

import com.blankj.utilcode.util.Utils;
import com.evtenor.mct.base.BaseApplication;
import com.evtenor.mct.db.DaoMaster;
import com.evtenor.mct.db.DaoSession;
import com.evtenor.mct.log.MyLogger;
import com.evtenor.mct.model.Gateway;
import com.evtenor.mct.utils.GsonUtil;
import com.evtenor.mct.utils.SPUtils;
import com.github.yutianzuo.curl_native.HttpManager;

import cn.ycbjie.ycthreadpoollib.PoolThread;

public class MCTApplication extends BaseApplication {

    private static final String DB_NAME = "mct.db";

    /**
     * 当前绑定的网关，未绑定时为null
     */
    public static Gateway mGateway;

    private static DaoSession sDaoSession;

    private PoolThread executor;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        MyLogger.getLogger().info("MCTApplication ---->>>>>  onCreate");

        sDaoSession = new DaoMaster(new DaoMaster.OpenHelper(this, DB_NAME).getWritableDb()).newSession();

        HttpManager.INSTANCE.init(this);

        String gateway = SPUtils.getInstance(this).getParam("BindGateway", "");
        mGateway = gateway.isEmpty() ? null : GsonUtil.fromJson(gateway, Gateway.class);
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    /**
     * 全局共用的线程池
     */
    public synchronized PoolThread getExecutor() {
        if (executor == null) {
            executor = PoolThread.ThreadBuilder.createFixed(4).build();
        }
        return executor;
    }
}
