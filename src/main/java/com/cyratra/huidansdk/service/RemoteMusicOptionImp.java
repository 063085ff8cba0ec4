/*
 * Gives the app a single handle for driving a music service in another process over Android
 * binding. The constructor binds to the service found by a fixed action string, and the anonymous
 * ServiceConnection fills in or clears the shared remoteMusicOptionServer field as the link comes
 * and goes. Every command or query forwards to that field when it is set. When it is not set, most
 * methods start a new bind attempt and drop the request. Once connected, the device id read from
 * the service is pushed to any IOnLineMusic given earlier through attach.
 */
package com.cyratra.huidansdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.Interface.IRemoteMusicOption;
import com.cyratra.music.IRemoteMusicOptionServer;
import com.cyratra.music.onLine.IOnLineMusic;

import java.util.List;

/**
 * Acts as a thin proxy: it keeps no music state of its own, and every result comes straight from
 * the remote service or from a fixed default.
 */
public class RemoteMusicOptionImp implements IRemoteMusicOption {
    private static final String TAG = RemoteMusicOptionImp.class.getName();
    /**
     * Binder proxy for the remote service. It is null until onServiceConnected runs and again
     * after onServiceDisconnected, and every forwarding method checks it first.
     */
    private IRemoteMusicOptionServer remoteMusicOptionServer = null;
    private Context mContext = null;
    /**
     * Shared instance created lazily by getInstance; the constructor is private, so that is the
     * only way to get one.
     */
    private static volatile RemoteMusicOptionImp instance = null;
    /**
     * Set by attach. Only the connect callback reads it, to hand over the device id, so it must be
     * set before the connection completes to receive that id.
     */
    private IOnLineMusic mOnLineMusic = null;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. Later calls ignore
     * their context argument and return the first instance.
     */
    protected static RemoteMusicOptionImp getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteMusicOptionImp.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the long-lived
                    // singleton does not hold on to an Activity or similar component, and the
                    // bindings it makes live as long as the process.
                    instance = new RemoteMusicOptionImp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private RemoteMusicOptionImp(Context context) {
        this.mContext = context;
        // Binding is asynchronous, so this returns before the proxy exists. A command issued right
        // after getInstance, such as play(), usually still finds the field null, starts another
        // bind and is dropped.
        bindServer(mContext);
    }

    /**
     * One connection object serves every bind attempt, so all of them report into the same field.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "RemoteMusicOptionImp \u670d\u52a1\u8fde\u63a5\u6210\u529f");
            // Wraps the raw binder in the generated interface so later calls are marshalled across
            // processes.
            remoteMusicOptionServer = IRemoteMusicOptionServer.Stub.asInterface(service);
            // The field was set just above, so getDeviceImi here asks the remote service rather
            // than falling back to its empty-string default. No IOnLineMusic attached means no id
            // is pushed, and attaching later does not push it either.
            if (mOnLineMusic != null) {
                mOnLineMusic.attach(getDeviceImi());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "RemoteMusicOptionImp \u670d\u52a1\u65ad\u5f00\u8fde\u63a5");
            // Clearing the field makes the next command or query start a fresh bind instead of
            // calling a dead binder.
            remoteMusicOptionServer = null;
        }
    };

    /**
     * Resolves the fixed action to a concrete component and binds with BIND_AUTO_CREATE, so the
     * service is started if it is not already running.
     */
    private void bindServer(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.cyratra.music.api_RemoteMusicOptionServer");
            // Recent Android versions reject implicit intents in bindService, so the action must
            // first be turned into an explicit component.
            Intent eintent = new Intent(createExplicitFromImplicitIntent(context, intent));
            context.bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // Any failure in resolving or binding is only printed. The caller sees nothing, and
            // the field stays null until some later call retries.
            e.printStackTrace();
        }
    }

    /**
     * Turns the implicit intent into an explicit one when exactly one service matches it.
     * @return the explicit intent, or null if no single matching service was found
     */
    private Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks the package manager for every installed service whose filter matches the
        // action.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Exactly one match is required. With none there is nothing to bind, and with two or more
        // there is no way to choose, so both cases yield null.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copies the original intent so its action and any other data carry over, and only the
        // component is added.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    @Override
    public void attach(IOnLineMusic onLineMusic) {
        mOnLineMusic = onLineMusic;
    }

    @Override
    public void play() {
        // The pattern used by most of the methods below: forward when bound, and print a
        // RemoteException if the call fails. When unbound, start a bind and drop the request, so
        // the caller must repeat the call after the connection is up.
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Each unbound call starts another bindService with the same connection object, so
            // quick repeated calls can start several binds before the first one connects.
            bindServer(mContext);
        }
    }

    @Override
    public void pause() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void next() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.next();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void previous() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.previous();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playAndPause() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playAndPause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playByIndex(int index) {
        // The index is passed through unchecked; any range check is left to the remote service.
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playByIndex(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playByPath(String path) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playByPath(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playByMusicId(int musicId) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playByMusicId(musicId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void doSwitchSource(int source) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.doSwitchSource(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void reset() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void setFavourite() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.setFavourite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void cancelFavourite() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.cancelFavourite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void setEQMode(int mode) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.setEQMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void setPlayMode(int mode) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.setPlayMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.setVolume(volume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void seek(int time) {
        if (remoteMusicOptionServer != null) {
            try {
                // Passed through unchanged; nothing here limits its range.
                remoteMusicOptionServer.seek(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void openMute() {
        // Unlike most commands, this one does not start a bind when unbound; the request is simply
        // dropped.
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openMute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancelMute() {
        // Like openMute, this never rebinds, so it stays ineffective until some other call or the
        // constructor has connected.
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.cancelMute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void download() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.download();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void shutDown() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.shutDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playCustomMusic(String path, String picPath) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playCustomMusic(path, picPath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playRandomMusic() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playRandomMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playFavouriteMusic() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playFavouriteMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playLocalMusic() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playLocalMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void playXMLYMusic(String name, String aId, String tName, String tId, String url, String dUrl) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playXMLYMusic(name, aId, tName, tId, url, dUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playRandomXMLY() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playRandomXMLY();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void backHome() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.backHome();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void openBluetooth() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openBluetooth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void closeBluetooth() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.closeBluetooth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void openSettings() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openSettings();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void openAUX() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openAUX();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void closeAUX() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.closeAUX();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public boolean getPlayState() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getPlayState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return false;
    }

    @Override
    public int getMusicSource() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getMusicSource();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getEQMode() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getEQMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getPlayMode() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getPlayMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getVolume() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getVolume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getMaxVolume() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getMaxVolume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public String getMusicList(int source) {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getMusicList(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return "";
    }

    @Override
    public void setLauncherUrl(String url) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.setLauncherUrl(url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public void update() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.update();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
    }

    @Override
    public String getDeviceImi() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getDeviceImi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindServer(mContext);
        }
        return "";
    }
}
