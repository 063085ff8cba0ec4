package com.evtenor.mct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.cyratra.huidansdk.service.RemoteMusicUpdateInfoService;
import com.cyratra.huidansdk.service.VoiceControlService;
import com.cyratra.music.standin.MusicAppService;
import com.cyratra.yz_duivoice.standin.VoiceAppService;
import com.evtenor.mct.constant.ApiGlobalURL;

import digihome.CloudServer;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part under Robolectric, shared by the launcher and the tests: it points the app at
 * this machine, grants the overlay permission, lets bindService and startService reach the real
 * services and the stand-in apps, starts the activities the app asks for, and keeps the main looper's
 * clock in step with real time.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final java.util.Set<String> created = new java.util.HashSet<>();
    private int startId;
    private long clock = SystemClock.uptimeMillis(), real = System.currentTimeMillis();

    /** The app's server settings, from system properties; nothing reaches an address the code names. */
    public static void pointAtThisMachine() {
        ApiGlobalURL.IP = System.getProperty("mct.ip", "127.0.0.1");
        ApiGlobalURL.HOST = "tcp://" + ApiGlobalURL.IP + ":" + System.getProperty("mct.mqttPort", "1883");
        ApiGlobalURL.USERNAME = System.getProperty("mct.user", "mct");
        ApiGlobalURL.PASSWORD = System.getProperty("mct.password", "mct");
        applied = serverSetting();
        java.net.ProxySelector.setDefault(THIS_MACHINE_ONLY);
    }

    /** The server settings as pointAtThisMachine left them. */
    private static String applied;

    private static String serverSetting() {
        return ApiGlobalURL.IP + "\n" + ApiGlobalURL.HOST + "\n" + ApiGlobalURL.USERNAME + "\n" + ApiGlobalURL.PASSWORD;
    }

    /**
     * The app's server switch (SystemSetActivity, layoutIp) sets ApiGlobalURL to addresses it names
     * and reconnects on the next turn of the looper: pump() first puts the launcher's setting back,
     * so every choice reaches this machine. The choice itself stays in the app's ServerNetwork.
     */
    private static void keepOnThisMachine() {
        if (serverSetting().equals(applied)) return;
        System.out.println("[host] the app switched its server to " + ApiGlobalURL.IP + "; the launcher's setting keeps it on " + System.getProperty("mct.ip", "127.0.0.1"));
        pointAtThisMachine();
    }

    /** The connections the device tried to make elsewhere than this machine. */
    public static final List<java.net.URI> refused = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The device's network reaches only this machine: a connection elsewhere goes to a closed local port and fails. */
    private static final java.net.ProxySelector THIS_MACHINE_ONLY = new java.net.ProxySelector() {
        @Override
        public List<java.net.Proxy> select(java.net.URI uri) {
            String h = uri.getHost() == null ? "" : uri.getHost();
            if (h.equals("localhost") || h.startsWith("127.") || h.equals("[::1]") || h.equals("::1")) return List.of(java.net.Proxy.NO_PROXY);
            System.out.println("[host] refused a connection to " + uri);
            refused.add(uri);
            return List.of(new java.net.Proxy(java.net.Proxy.Type.SOCKS, new java.net.InetSocketAddress("127.0.0.1", 9)));
        }

        @Override
        public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
        }
    };

    public final CloudServer cloud;

    /** Starts the cloud-server stand-in (from a copy of its data file) and installs the stand-in apps. */
    public AppHost() {
        newProcess();
        pointAtThisMachine();
        if (Boolean.getBoolean("mct.log")) ShadowLog.stream = System.out;
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAlarmManager.setAutoSchedule(true);
        try {
            Path data = Files.createTempFile("digihome", ".json");
            Files.copy(Paths.get("stubs/digihome/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
            cloud = new CloudServer(data, ApiGlobalURL.HOST, 8088);
            cloud.start();
        } catch (Exception e) {
            throw new IllegalStateException("cloud-server stand-in: " + e, e);
        }
        serve(MqttService.class, null, true);
        serve(RemoteMusicUpdateInfoService.class, null, true);
        serve(VoiceControlService.class, null, true);
        serve(new ComponentName("com.cyratra.music", MusicAppService.class.getName()), MusicAppService.class, MusicAppService.ACTION, true);
        serve(new ComponentName("com.cyratra.yz_duivoice", VoiceAppService.class.getName()), VoiceAppService.class, VoiceAppService.ACTION, true);
    }

    /**
     * Robolectric keeps static fields from one test to the next; on the device a new run is a new
     * process. The SDK's singletons (bound to the last run's stand-in apps), the song list and its
     * waiting callbacks, the speech queue and blankj's cached preferences start anew.
     */
    private static void newProcess() {
        try {
            for (String c : new String[]{"com.cyratra.huidansdk.ServiceManager", "com.cyratra.huidansdk.service.RemoteMusicOptionManger",
                    "com.cyratra.huidansdk.service.RemoteMusicOptionImp", "com.cyratra.music.onLine.OnLineMusicManager"}) {
                field(Class.forName(c), "instance").set(null, null);
            }
            com.evtenor.mct.right.RightMusicManager songs = com.evtenor.mct.right.RightMusicManager.getInstance();
            for (String name : new String[]{"mMusicDateListenerList", "mAllSongList", "mLocalSongList", "mSdSongList"}) {
                ((List<?>) field(songs.getClass(), name).get(songs)).clear();
            }
            field(songs.getClass(), "mQueryState").set(songs, false);
            ((Map<?, ?>) field(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MCTService.sPlayTextList.clear();
        MCTService.sPlayState = false;
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws NoSuchFieldException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Closes the activities and services, so that nothing of this run stays connected. */
    public void close() {
        try {
            closeApp();
        } finally {
            // A new process next time: paho's clients of this run never unregister from the static LocalBroadcastManager.
            org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
            cloud.stop();
        }
    }

    private void closeApp() {
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        activities.clear();
        // paho ignores a disconnect while its connect is under way, and that client would stay on the broker
        if (created.contains(MCTService.class.getName()) && startId > 0) {
            IServiceConnect binder = (IServiceConnect) service(MCTService.class).onBind(null);
            await(() -> {
                try {
                    return binder.isConnectMqtt();
                } catch (android.os.RemoteException e) {
                    return true;
                }
            }, 10000);
        }
        for (String name : new String[]{MCTService.class.getName(), MqttService.class.getName()}) {
            if (created.remove(name)) services.get(name).destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes bindService and startService reach a real service, created as the system would. */
    public <T extends Service> T serve(Class<T> cls, String action, boolean create) {
        return serve(new ComponentName(app, cls), cls, action, create);
    }

    public <T extends Service> T serve(ComponentName cn, Class<T> cls, String action, boolean create) {
        ServiceController<T> c = Robolectric.buildService(cls, new Intent().setComponent(cn));
        services.put(cls.getName(), c);
        if (action != null) {
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
            shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(action));
        }
        if (create) create(cls.getName());
        Intent bind = new Intent(action).setComponent(cn);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, c.get().onBind(bind));
        return c.get();
    }

    private ServiceController<? extends Service> create(String name) {
        ServiceController<? extends Service> c = services.get(name);
        if (c != null && created.add(name)) c.create();
        return c;
    }

    public <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls.getName()).get());
    }

    /** The device boots: BOOT_COMPLETED goes to the app, whose services start when it asks. */
    public void boot() {
        sync();
        serve(MCTService.class, null, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    }

    /** The user opens the app from the home screen, with MCTService already running. */
    public Activity launch() {
        sync();
        serve(MCTService.class, null, true);
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.evtenor.mct.ui.MCTActivity"));
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!activities.isEmpty()) visible(top().pause().stop(), false);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            activities.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on the device, a stopped activity's window is hidden until it comes back. */
    private static void visible(ActivityController<? extends Activity> c, boolean shown) {
        c.get().getWindow().getDecorView().setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    public ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /** The looper's clock follows real time from now on, not from the host's own start. */
    private void sync() {
        clock = SystemClock.uptimeMillis();
        real = System.currentTimeMillis();
    }

    /** Runs what the device would: started services, started activities, finished ones, and the looper. */
    public void pump() {
        keepOnThisMachine();
        // Robolectric's auto-schedule runs only elapsed-time alarms; wall-clock ones (paho's keep-alive ping) go off here when due.
        android.app.AlarmManager alarms = app.getSystemService(android.app.AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.getType() <= android.app.AlarmManager.RTC && a.getTriggerAtMs() <= System.currentTimeMillis()) shadowOf(alarms).fireAlarm(a);
        }
        Intent i;
        // Robolectric records bindService as a start too; the app binds and starts with one Intent.
        java.util.Set<Intent> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> c = i.getComponent() == null ? null : create(i.getComponent().getClassName());
            if (c != null && seen.add(i)) c.withIntent(i).startCommand(0, ++startId);
        }
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) start(i);
            else System.out.println("[host] the app opened " + i);
        }
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            if (c.get().isFinishing()) {
                activities.remove(k);
                c.pause().stop().destroy();
                if (k == activities.size() && k > 0) visible(top().restart().resume(), true);
            }
        }
        long now = System.currentTimeMillis();
        clock += now - real;
        real = now;
        long ahead = clock - SystemClock.uptimeMillis();
        if (ahead > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ahead));
        else shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's network goes down or comes back: the active network changes and the system sends CONNECTIVITY_ACTION. */
    public void network(boolean up) {
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo.State state = up ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.valueOf(state.name()),
                android.net.ConnectivityManager.TYPE_WIFI, 0, up, state));
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Pumps for the given real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump();
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        pump();
    }

    /**
     * Pumps until the condition holds, for at most the given real time. It pumps at least once, so
     * that the looper runs between two touches as on a screen (ButterKnife drops a click until it has).
     */
    public boolean await(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            pump();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
    }

    /** Every window on the screen: activities, dialogs and the floating window. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.isShown()) out.add(v);
        // in z-order: application windows under the overlays
        out.sort(java.util.Comparator.comparingInt(v -> v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type : 0));
        return out;
    }

    /** The n-th shown view with that id name, across all windows. */
    public View find(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        List<View> found = new ArrayList<>();
        for (View w : windows()) collect(w, id, found);
        return n < found.size() ? found.get(n) : null;
    }

    /** The back key, to the top window under the overlays: an open dialog, else the top activity. */
    public void back() {
        View top = null;
        for (View w : windows()) {
            if (!(w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)
                    || ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type < android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) top = w;
        }
        long t = SystemClock.uptimeMillis();
        // the up event as the system's dispatcher passes it on: tracked since its down event
        top.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0,
                0, android.view.KeyCharacterMap.VIRTUAL_KEYBOARD, 0, android.view.KeyEvent.FLAG_TRACKING));
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** The texts on the screen, one line a window. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View w : windows()) {
            StringBuilder line = new StringBuilder();
            texts(w, line);
            if (line.length() > 0) sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) out.append(out.length() > 0 ? " | " : "").append(t);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }
}
