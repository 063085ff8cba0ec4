package com.evtenor.mct;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The system puts every activity in a task; Robolectric's getTaskId() says 0 (none). On the panel
 * all the app's activities share its one task (same affinity, NEW_TASK from the service included),
 * so each one reports that task's id. Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowTaskActivity extends ShadowActivity {
    public static final int APP_TASK_ID = 1;

    @Implementation
    protected int getTaskId() {
        return APP_TASK_ID;
    }
}
