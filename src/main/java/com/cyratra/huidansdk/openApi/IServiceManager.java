/*
 * Hands out IService instances by String name and offers a release call.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

public interface IServiceManager {
    IService getService(String service);
    void release();
}
