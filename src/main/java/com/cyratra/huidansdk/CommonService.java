/*
 * Implements ICommonService by passing launcher-URL and update requests to the shared
 * RemoteMusicOptionManger obtained in the constructor, and registers under the flag
 * "common_service", which ServiceManager uses as its map key.
 */
package com.cyratra.huidansdk;

import android.content.Context;

import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.service.RemoteMusicOptionManger;

public class CommonService implements ICommonService{
    private RemoteMusicOptionManger optionManger = null;
    private Context mContext = null;

    protected CommonService(Context _context){
        mContext = _context;

        optionManger = RemoteMusicOptionManger.getInstance(mContext);
    }

    @Override
    public void setLauncherPageUrl(String _url) {
        // Calls made while the manager reference is null are skipped without error, and release
        // leaves the reference in place, so these calls still work after release.
        if(null != optionManger)
            optionManger.setLauncherUrl(_url);
    }

    @Override
    public void release() {

    }

    @Override
    public void update() {
        if(null != optionManger){
            optionManger.update();
        }
    }

    @Override
    public String getFlag() {
        return "common_service";
    }
}
