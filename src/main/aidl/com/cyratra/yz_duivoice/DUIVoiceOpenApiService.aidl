// Served by the SDK's VoiceControlService: the voice app reports wake-ups, TTS results,
// voice states and dialog actions here.
package com.cyratra.yz_duivoice;

interface DUIVoiceOpenApiService {
    void onWakeUp();
    boolean onTTSResult(int type, String jsonTTS);
    void VoiceStatus(String status);
    boolean ddsAction(String data);
}
