/*
 * Response bean whose nested path data.data.backMusicBindSceList holds scenes; getSceneNameList
 * flattens that path into a list of names.
 */
package com.evtenor.mct.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DevSceneBean extends BaseBean{

    public DataBean data;

    /**
     * Checks each nested level for null and returns an empty list, never null, when any level is
     * missing. Null scenes and scenes with an empty name are skipped, so three scenes with one
     * blank name give two names.
     */
    public List<String> getSceneNameList(){
        List<String> sceNameList = new ArrayList<>();
        if (data != null){
            if (data.data != null){
                if (data.data.backMusicBindSceList != null){
                    for (Scene scene: data.data.backMusicBindSceList) {
                        if (scene != null && !TextUtils.isEmpty(scene.getSceName())){
                            sceNameList.add(scene.getSceName());
                        }
                    }
                }
            }
        }

        return sceNameList;
    }

    public static class DataBean{
        public int backMusicBindSceListVer;
        public int code;
        public DataBeanScene data;
        public String msg;

        public static class DataBeanScene{
            public String backMusicId;
            public List<Scene> backMusicBindSceList;
        }
    }
}
