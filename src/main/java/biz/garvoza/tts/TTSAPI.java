/*
 * Declares what a speech backend must offer: speaking text, locale and language control, speech
 * rate, pitch, volume and state queries. Most setters report an int result.
 */
package biz.garvoza.tts;

import java.util.Locale;

/**
 * What every speech backend offers (system TTS, file-and-play).
 */
public interface TTSAPI {
    void setLocale(Locale locale);
    String resultToString(int result);
    boolean isInit();
    int speak(String text);
    int NativeSpeak(String text);
    Locale getLanguage();
    int setLanguage(Locale loc);
    int getMaxSpeechInputLength();
    int setSpeechRate(float speechRate);
    int setVoiceTone(float pitch);
    int isLanguageAble(Locale loc);
    void setVolume(float volume);
    float getVolume();
    boolean isSpeaking();
}
