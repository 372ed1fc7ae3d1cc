/*
 * A process-wide text-to-speech facade. CreateInstance builds one TTSEngine, which picks a backend
 * (TTSSystemEngine speaks directly; TTSWaveEngine renders to files and plays them) and keeps it in
 * mAPI. Nearly every TTSAPI method just forwards to that backend. NativeSpeak is the entry point
 * with logic of its own: it screens out unsupported languages, rewrites the text for
 * pronunciation, notifies an external service on three device models, and then queues the text on
 * the backend. RemoveInstance tears the backend down and clears the singleton, and getInstance
 * returns null until CreateInstance runs again.
 */
package biz.garvoza.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.Locale;

public class TTSEngine implements TTSAPI {
    public final int TTSMODE_ORI = 0;// MODE 0 : ORIGINAL. GoogleTTS 사용.

    public final int TTSMODE_WAV = 1;// MODE1 : Wave, TTS 생성 중 File Write
    // 후 Media로 재생.

    private static TTSEngine mgInstance = null;
    private ANaviApplication m_gApp;

    /**
     * TTSMODE is an instance field set to TTSMODE_ORI before the constructor body runs, so
     * construction selects the system engine.
     */
    public int TTSMODE = TTSMODE_ORI;

    private TTSSystemEngine mAPI_System = null;
    private TTSWaveEngine mAPI_Media = null;
    /**
     * Aliases whichever backend was built. Every forwarding method dereferences it, so none may be
     * called after Destroy has cleared it.
     */
    private TTSAPI mAPI = null;

    private Context mContext = null;

    private TTSEngine(Context context, Locale lo) {
        mContext = context;

        mAPI = null;
        m_gApp = (ANaviApplication) mContext.getApplicationContext();

        if (TTSMODE == TTSMODE_ORI) {
            mAPI_System = new TTSSystemEngine(context, lo);
            mAPI = mAPI_System;
        } else {
            mAPI_Media = new TTSWaveEngine(context, lo);
            mAPI = mAPI_Media;
        }
    }

    private void Destroy() {
        if (mAPI_System != null) {
            mAPI_System.Remove();
        }

        if (mAPI_Media != null) {
            mAPI_Media.Remove();
        }

        mAPI_System = null;
        mAPI_Media = null;
        mAPI = null;
    }

    /**
     * While an instance exists, later calls are ignored, so a different locale passed then has no
     * effect; setLocale changes the locale instead.
     */
    public static void CreateInstance(Context context, Locale lo) {
        synchronized (TTSEngine.class) {
            if (mgInstance == null) {
                mgInstance = new TTSEngine(context, lo);
            }
        }
    }

    public static TTSEngine getInstance() {
        return mgInstance;
    }

    public static void RemoveInstance() {
        synchronized (TTSEngine.class) {
            if (mgInstance != null) {
                mgInstance.Destroy();
                mgInstance = null;
            }
        }
    }

    @Override
    public void setLocale(Locale locale) {
        mAPI.setLocale(locale);
    }

    @Override
    public String resultToString(int result) {
        return mAPI.resultToString(result);
    }

    @Override
    public boolean isInit() {
        return mAPI.isInit();
    }

    @Override
    public int speak(String text) {
        // NO Use
        return 0;
    }

    @Override
    public int NativeSpeak(String text) {
        // On every model except the three listed, text is dropped when the backend gives a
        // negative availability code (missing data or unsupported) for the current language. This
        // check runs before the null and empty test.
        if (!Build.MODEL.equals("AN-300D") && !Build.MODEL.equals("M2C-8100") && !Build.MODEL.equals("M2C-7100")) {
            if (mAPI.isLanguageAble(this.getLanguage()) < 0) {
                // 지원 언어 없음
                return 0;
            }
        }

        if (text == null || text.isEmpty()) {
            return 0;
        }
        // "/" 는 "," 로, "IC" 는 리소스의 발음으로 바꾼다.
        text = text.replaceAll("/", ",").toUpperCase().replaceAll("(?<![A-Z])IC(?![A-Z])", mContext.getString(R.string.TTS_IC));

        // On the listed models the text is also broadcast to an external speech service, followed
        // by a play-status request, and is still queued on the backend below.
        if (Build.MODEL.equals("AN-300D") || Build.MODEL.equals("M2C-8100") || Build.MODEL.equals("M2C-7100")) {
            Intent intent = new Intent();
            intent.setAction("tts.fatos.intent.action.REQUEST_TTS");
            intent.putExtra("data", text);
            mContext.sendBroadcast(intent);
            Intent i = new Intent();
            i.setAction("tts.fatos.intent.action.REQUEST_GET_PLAY_STATUS");
            mContext.sendBroadcast(i);
        }

        return mAPI.speak(text);
    }

    @Override
    public Locale getLanguage() {
        return mAPI.getLanguage();
    }

    @Override
    public int setLanguage(Locale loc) {
        return mAPI.setLanguage(loc);
    }

    @Override
    public int getMaxSpeechInputLength() {
        return mAPI.getMaxSpeechInputLength();
    }

    @Override
    public int setSpeechRate(float speechRate) {
        return mAPI.setSpeechRate(speechRate);
    }

    @Override
    public int setVoiceTone(float pitch) {
        return mAPI.setVoiceTone(pitch);
    }

    @Override
    public int isLanguageAble(Locale loc) {
        return mAPI.isLanguageAble(loc);
    }

    @Override
    public void setVolume(float volume) {
        mAPI.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return mAPI.getVolume();
    }

    @Override
    public boolean isSpeaking() {
        return mAPI.isSpeaking();
    }

}
