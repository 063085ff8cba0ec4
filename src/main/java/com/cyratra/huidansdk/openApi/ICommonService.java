/*
 * Service that triggers an update and sets the launcher page URL.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

public interface ICommonService extends IService {

    void update();

    void setLauncherPageUrl(String url);
}
