package com.evtenor.mct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The program's start (stubs/start runs it): boots the app under Robolectric with the real
 * MCTApplication, its services and the stand-in apps, launches MCTActivity and keeps the main looper
 * running for -Dmct.seconds. It prints the app's log and the screen's texts whenever they change,
 * and stands in for the touch screen, reading typed lines from standard input:
 * tap ID [n], long ID MS [n], seek ID PROGRESS [n], scroll ID DY [n], back, text, shot; and
 * stands in for the user's voice (say TEXT) and the device's network (net off, net on).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** The typed lines. Robolectric loads run() in its sandbox as another Launcher class, so main's reader and run() share the queue through the system properties. */
    @SuppressWarnings("unchecked")
    private static final BlockingQueue<String> input = (BlockingQueue<String>) System.getProperties().computeIfAbsent("mct.input", k -> new LinkedBlockingQueue<String>());

    public static void main(String[] args) {
        System.setProperty("mct.log", "true");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, java.nio.charset.StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line.trim());
            } catch (Exception ignored) {
            }
        }, "touch-input");
        reader.setDaemon(true);
        reader.start();
        for (Failure f : JUnitCore.runClasses(Launcher.class).getFailures()) System.out.println(f.getTrace());
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        if (System.getenv("MCT_BOOT") != null) host.boot();
        else host.launch();
        long end = System.currentTimeMillis() + 1000L * Long.getLong("mct.seconds", 60);
        String shown = "", toast = null;
        while (System.currentTimeMillis() < end) {
            String cmd = input.poll();
            if (cmd != null && !cmd.isEmpty()) {
                try {
                    touch(host, cmd.split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("[screen] " + cmd + ": " + e);
                }
            }
            host.pump();
            String now = host.texts();
            if (!now.equals(shown) || "text".equals(cmd)) System.out.print("[screen]\n" + (shown = now));
            String t = ShadowToast.getTextOfLatestToast();
            if (t != null && (ShadowToast.getLatestToast() != null) && !t.equals(toast)) System.out.println("[toast] " + (toast = t));
            if (t != null) ShadowToast.reset();
            else toast = null;
            Thread.sleep(20);
        }
        shot(host);
        host.close();
    }

    private static void touch(AppHost host, String[] a) throws Exception {
        switch (a[0]) {
            case "tap": {
                // a touch goes to the innermost clickable view under the finger, as on a screen
                View v = need(host, a[1], a, 2);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                // a finger keeps the view pressed during its click
                v.setPressed(true);
                v.performClick();
                v.setPressed(false);
                break;
            }
            case "long": {
                View v = need(host, a[1], a, 3);
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                host.run(Long.parseLong(a[2]));
                long u = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                break;
            }
            case "seek": {
                SeekBar s = (SeekBar) need(host, a[1], a, 3);
                ReflectionHelpers.callInstanceMethod(SeekBar.class, s, "onStartTrackingTouch");
                ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, s, "setProgressInternal",
                        ClassParameter.from(int.class, Integer.parseInt(a[2])),
                        ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
                ReflectionHelpers.callInstanceMethod(SeekBar.class, s, "onStopTrackingTouch");
                break;
            }
            case "scroll": // a finger's drag on a list or page, by DY pixels
                need(host, a[1], a, 3).scrollBy(0, Integer.parseInt(a[2]));
                break;
            case "say": // the user speaks to the voice app
                com.cyratra.yz_duivoice.standin.VoiceAppService.running().hear(String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length)));
                break;
            case "net": // the device's network goes off or comes back on
                if (!a[1].equals("off") && !a[1].equals("on")) throw new IllegalArgumentException("net off | net on");
                host.network(a[1].equals("on"));
                break;
            case "back":
                host.back();
                break;
            case "text":
                break;
            case "shot":
                shot(host);
                break;
            default:
                System.out.println("[screen] commands: tap ID [n] | long ID MS [n] | seek ID PROGRESS [n] | scroll ID DY [n] | say TEXT | net off|on | back | text | shot");
        }
    }

    private static View need(AppHost host, String id, String[] a, int nIndex) {
        View v = host.find(id, a.length > nIndex ? Integer.parseInt(a[nIndex]) : 0);
        if (v == null) throw new IllegalArgumentException("no view " + id + " on the screen");
        return v;
    }

    /** Draws every window, in order, into target/screen.png. */
    private static void shot(AppHost host) throws Exception {
        android.util.DisplayMetrics screen = host.app.getResources().getDisplayMetrics(); // also when no activity is open
        Bitmap b = Bitmap.createBitmap(Math.max(1, screen.widthPixels), Math.max(1, screen.heightPixels), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        int[] at = new int[2];
        for (View w : host.windows()) {
            w.getLocationOnScreen(at);
            c.save();
            c.translate(at[0], at[1]);
            w.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("mct.screen", "target/screen.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] saved " + System.getProperty("mct.screen", "target/screen.png"));
    }
}
