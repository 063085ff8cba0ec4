/*
 * A scene as getHouseSceneByHouseId returns it: its name and the other names it is called by.
 */
package com.evtenor.mct.model;

import java.util.List;

public class SceneAll {

    private String sceName; //场景名
    private List<String> sceAlias; //场景别名

    public String getSceName() {
        return sceName;
    }

    public List<String> getSceAlias() {
        return sceAlias;
    }
}
