/*
 * Stand-in for the voice app (com.cyratra.yz_duivoice): its DUIVoiceControl service, which the
 * SDK binds by action "com.youzhaun.duivoice". It has no speech engine: it prints what it is
 * asked to speak, the vocabularies and wake-up words it is given and the messages it is asked to
 * publish. Speaking takes about 200 ms per character, framed by VOICE_SPEAK_BEGIN and
 * VOICE_SPEAK_END. What the user says reaches it through hear(text) (or as the DDS text sent with
 * setDDSString("DDS_CONTROL_SEND_TEXT", text)); it reports the wake-up and the recognised text
 * (type 0) to the app through the app's VoiceControlService (DUIVoiceOpenApiService).
 * A vocabulary update's word may be one word or a JSON array of words.
 */
package com.cyratra.yz_duivoice.standin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.cyratra.yz_duivoice.DUIVoiceControl;
import com.cyratra.yz_duivoice.DUIVoiceOpenApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoiceAppService extends Service {

    public static final String ACTION = "com.youzhaun.duivoice";
    /** The app's service that receives the voice app's events. */
    public static final ComponentName OPEN_API_SERVICE = new ComponentName("com.evtenor.mct",
            "com.cyratra.huidansdk.service.VoiceControlService");

    private static VoiceAppService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Set<String>> vocabs = new LinkedHashMap<>();
    /** What it has spoken, in order. */
    public final List<String> spoken = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> wakeupWords = new LinkedHashMap<>();
    private final Map<String, String> ddsStrings = new HashMap<>();
    private DUIVoiceOpenApiService openApi;
    private boolean binding;
    private boolean wakeUpEnabled = true;
    private boolean speaking;

    public static VoiceAppService running() {
        return running;
    }

    /** The words of one vocabulary (a copy; empty when it has none). */
    public synchronized Set<String> vocab(String type) {
        return new LinkedHashSet<>(vocabs.getOrDefault(type, Collections.emptySet()));
    }

    private static void print(String msg) {
        System.out.println("[voice app] " + msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        bindOpenApi();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(speakEnd);
        running = null;
        super.onDestroy();
    }

    private void bindOpenApi() {
        binding = true;
        bindService(new Intent().setComponent(OPEN_API_SERVICE), connection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            openApi = service == null ? null : DUIVoiceOpenApiService.Stub.asInterface(service);
            print("open api service " + (openApi != null ? "connected" : "not reachable"));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            openApi = null;
        }
    };

    /** Returns the app's open api, or null after asking for it again. */
    private DUIVoiceOpenApiService api() {
        if (openApi == null && !binding) bindOpenApi();
        return openApi;
    }

    private void status(String status) {
        try {
            if (api() != null) openApi.VoiceStatus(status);
        } catch (RemoteException e) {
            openApi = null;
        }
    }

    private final Runnable speakEnd = () -> {
        speaking = false;
        status("VOICE_SPEAK_END");
    };

    /** The microphone: the user says text to the voice app. */
    public void hear(String text) {
        print("heard: " + text);
        boolean claimed = false;
        try {
            if (api() == null) {
                print("app not connected, utterance dropped");
                return;
            }
            if (wakeUpEnabled) openApi.onWakeUp();
            claimed = openApi.onTTSResult(0, text);
        } catch (RemoteException e) {
            openApi = null;
        }
        print(claimed ? "the app takes \"" + text + "\"" : "the app leaves \"" + text + "\" to the voice engine");
    }

    private final DUIVoiceControl.Stub binder = new DUIVoiceControl.Stub() {
        @Override
        public void speak(String ttsString, String ttsId) {
            print("speak [" + ttsId + "]: " + ttsString);
            spoken.add(ttsString);
            handler.removeCallbacks(speakEnd);
            speaking = true;
            status("VOICE_SPEAK_BEGIN");
            handler.postDelayed(speakEnd, Math.max(1000, 200L * (ttsString == null ? 0 : ttsString.length())));
        }

        @Override
        public void voiceControl(int voiceKeyCode, String opt) {
            print("voice control " + voiceKeyCode + " " + opt);
            // 0 interrupts the speech in progress.
            if (voiceKeyCode == 0 && speaking) {
                handler.removeCallbacks(speakEnd);
                speakEnd.run();
            }
        }

        @Override
        public void setWakeUp(boolean enable, boolean isPlayBack) {
            wakeUpEnabled = enable;
            print("wake-up " + (enable ? "on" : "off") + (isPlayBack ? " (with playback)" : ""));
        }

        @Override
        public void addMainWakeupWord(String wakeupWord, String wakeupWordTransfer, String wakeupRes, String oldWord) {
            if (oldWord != null) wakeupWords.remove(oldWord);
            wakeupWords.put(wakeupWord, wakeupWordTransfer);
            print("wake-up words " + wakeupWords.keySet() + " (reply " + wakeupRes + ")");
        }

        @Override
        public String getMainWakeupWord() {
            return String.join(",", wakeupWords.keySet());
        }

        @Override
        public void removeMainWakeupWord(String key) {
            wakeupWords.remove(key);
            print("wake-up words " + wakeupWords.keySet());
        }

        @Override
        public void setDDSString(String key, String value) {
            ddsStrings.put(key, value);
            print("DDS " + key + " = " + value);
            if ("DDS_CONTROL_SEND_TEXT".equals(key)) hear(value);
        }

        @Override
        public void publishMsg(String clientId, int type) {
            print("publish msg client " + clientId + " type " + type);
        }

        @Override
        public void publishMusicMsg(String str1, String str2, String str3, String str4, int durationTime, String number, String str5, String str6) {
            print("publish music msg " + String.join(" | ", str1, str2, str3, str4, String.valueOf(durationTime), number, str5, str6));
        }

        @Override
        public void feedbackNativeMusicApiResult(int nativeType, String result, String msgId, String resId, String name, String resUrl, String coverUrl, String hash) {
            print("native music result " + nativeType + " " + result + " " + name + " " + resUrl);
        }

        @Override
        public void nativeResult(String type, String data) {
            print("native result " + type + ": " + data);
        }

        @Override
        public void updateVocabs(boolean enable, String word, String type) {
            List<String> given = new ArrayList<>();
            try {
                org.json.JSONArray a = new org.json.JSONArray(word);
                for (int i = 0; i < a.length(); i++) given.add(a.optString(i));
            } catch (org.json.JSONException | NullPointerException e) {
                given.add(word);
            }
            synchronized (VoiceAppService.this) {
                Set<String> words = vocabs.computeIfAbsent(type, k -> new LinkedHashSet<>());
                if (enable) words.addAll(given);
                else words.removeAll(given);
                print("vocab " + (enable ? "+ " : "- ") + type + ": " + given + " -> " + words);
            }
        }

        @Override
        public boolean getBoolean(String key) {
            return Boolean.parseBoolean(ddsStrings.get(key));
        }
    };
}
