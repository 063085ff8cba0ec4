/*
 * Plain mutable holder for a view entry: numeric type and view id plus a display name, enabled
 * unless cleared.
 */
package com.evtenor.mct.model;

public class ViewMode {
    public int viewId;

    /**
     * type 类型
     */
    public int type;

    /**
     * name 名称
     */
    public String name;

    public boolean enable = true;

    public ViewMode() {

    }

    public ViewMode(int type, String name, int viewId) {
        this.type = type;
        this.name = name;
        this.viewId = viewId;
    }

}
