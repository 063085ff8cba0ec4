/*
 * Singleton registry that builds the four SDK services once and hands them out by flag. The
 * constructor creates MusicPlayerControlService, VoiceService, CommonService and
 * OnLineMusicDataService and stores each one under its own getFlag value, so
 * getService("music_service") and the others return the same object each time. release calls
 * release on every service and empties the map, and after that every getService call throws.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.text.TextUtils;

import com.cyratra.huidansdk.openApi.IServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务管理实现类。单例，全局也只需要一个服务管理类
 */
public final class ServiceManager implements IServiceManager {
    private static String TAG = ServiceManager.class.getName();
    private static volatile IServiceManager instance ;
    private Map<String,IService> serviceMap = null;
    private IService service = null;
    private Context mContext = null;
    private ServiceManager(Context context){
        mContext = context;
        serviceMap = new HashMap<>();

        registerService();
    }

    /**
     * 获取服务管理实例对象，提供实例对象做统一管理
     * @param context
     * @return 管理类实例对象
     */
    public static IServiceManager getInstance (Context context){
        // Only the context from the first call is used, converted to the application context.
        // Later calls return the existing manager whatever context they pass.
        if(instance == null)
        synchronized (ServiceManager.class){
            if(instance == null){
                instance = new ServiceManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 根据不同的flag来获取相应的实例对象。
     * @param flag 服务标识
     * @return 返回各服务的实例对象
     */
    @Override
    public IService getService(String flag) {
        // An empty or unknown flag throws NullPointerException rather than returning null, so
        // callers must pass one of the four registered flags.
        if(TextUtils.isEmpty(flag) || !serviceMap.containsKey(flag)){
            throw new NullPointerException("this flag is null or this service not implements");
        }
        return serviceMap.get(flag);
    }

    /**
     * 统一调用服务的释放方法
     */
    @Override
    public void release() {
        if(mContext != null)
            mContext = null;

        for(String flag:serviceMap.keySet()){
            serviceMap.get(flag).release();
        }
        serviceMap.clear();
    }

    private void registerService(){
        // Each service is stored under the flag it reports itself. If two services reported the
        // same flag, the later put would replace the earlier service in the map.
        service = new MusicPlayerControlService(mContext);
        serviceMap.put(service.getFlag(),service);

        service = new VoiceService(mContext);
        serviceMap.put(service.getFlag(), service);

        service = new CommonService(mContext);
        serviceMap.put(service.getFlag(), service);

        service = new OnLineMusicDataService(mContext);
        serviceMap.put(service.getFlag(), service);
    }
}
