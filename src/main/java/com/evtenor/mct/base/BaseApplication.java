/*
 * Application base that keeps the activities which are alive, in start order, so a screen can
 * finish the others, and the house the app currently works on.
 */
package com.evtenor.mct.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * 当前选中的房屋id
     */
    public static long selectHouseId;

    private final List<Activity> mAliveActivities = new ArrayList<>();

    public void addActivity(Activity activity) {
        if (!mAliveActivities.contains(activity)) {
            mAliveActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mAliveActivities.remove(activity);
    }

    public List<Activity> getCurrentAliveAtys() {
        return mAliveActivities;
    }
}
