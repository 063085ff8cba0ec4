/*
 * Launches the app, starts TestActivity on top of it, and checks that the activity's content root
 * holds one FrameLayout child that is shown.
 */
package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtenor.mct.AppTest;

import org.junit.Test;

public class TestActivityTest extends AppTest {

    @Test
    public void opensWithItsLayout() {
        host.launch();
        host.start(new Intent(host.app, TestActivity.class));
        assertTrue(host.top().get() instanceof TestActivity);
        // android.R.id.content is the container for the activity's set layout, so a child count of
        // one means one root view.
        ViewGroup content = host.top().get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertTrue(content.getChildAt(0).isShown());
    }
}
