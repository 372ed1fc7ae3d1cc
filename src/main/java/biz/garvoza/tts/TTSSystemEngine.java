/*
 * Wraps an Android TextToSpeech instance that speaks text aloud, feeding it through a background
 * queue. The constructor starts asynchronous engine setup; onInit then applies locale, pitch and
 * speech rate and starts GTTSPlayThread. speak and NativeSpeak only push text onto that thread's
 * list, so text given before onInit has started the thread is discarded. The thread pops one entry
 * at a time, waits until the engine stops speaking, and calls tts_speak, which picks the speak
 * overload for the running API level. Remove stops and shuts down the engine and closes the queue.
 */
package biz.garvoza.tts;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import biz.garvoza.newanavi.ANaviApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TTSSystemEngine implements android.speech.tts.TextToSpeech.OnInitListener, TTSAPI {
    private static final String TAG = "GTTS";
    private TextToSpeech mTTS = null;
    private Locale mLocale = null;
    private ANaviApplication m_gApp;

    public final float VOICE_TONE_DEFAULT = 1.0f;
    public final float VOICE_RATE_KO = 0.95f;
    public final float VOICE_RATE_EN = 0.95f;

    /**
     * Holds the status passed to onInit. It is -2 until then, so isInit is false both before the
     * engine reports and after a failed init.
     */
    private int m_nInitTTS = -2;
    private GTTSPlayThread mPlayThread = null;


    private Context mContext = null;

    public void Remove() {
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }

        RemovePlayThread();
    }

    @Override
    public void setLocale(Locale loc) {
        mLocale = loc;
        setLanguage(loc);
    }

    @Override
    public boolean isInit() {
        return (m_nInitTTS == TextToSpeech.SUCCESS);
    }

    /**
     * The engine package is named explicitly. Setup finishes later in onInit, which applies the
     * locale and speech rate again.
     */
    public TTSSystemEngine(Context context, Locale lo) {
        mLocale = lo;

        mContext = context;
        m_gApp = (ANaviApplication) mContext.getApplicationContext();

        mTTS = new TextToSpeech(mContext, this, "com.google.android.tts");
        m_nInitTTS = -2;

        if (mLocale.getLanguage().equals("ko")) {
            setSpeechRate(VOICE_RATE_KO);
        } else {
            setSpeechRate(VOICE_RATE_EN);
        }
    }

    @Override
    public String resultToString(int result) {
        String sRet = "";

        // Codes -2 to 2 match the TextToSpeech LANG_ results of setLanguage and
        // isLanguageAvailable; any other code yields an empty description.
        switch (result) {
            case -2:
                sRet = "Denotes the language is not supported.";
                break;
            case -1:
                sRet = "Denotes the language data is missing.";
                break;
            case 0:
                sRet = "Denotes the language is available for the language by the locale, but not the country and variant.";
                break;
            case 1:
                sRet = "Denotes the language is available for the language and country specified by the locale, but not the variant.";
                break;
            case 2:
                sRet = "Denotes the language is available exactly as specified by the locale.";
                break;
        }

        return sRet;
    }

    @Override
    public int speak(String text) {
        // The rate is reapplied before each enqueue so it follows the current mLocale; both rate
        // constants are 0.95.
        if (mLocale.getLanguage().equals("ko")) {
            setSpeechRate(VOICE_RATE_KO);
        } else {
            setSpeechRate(VOICE_RATE_EN);
        }

        // Returns 0 whether or not the text was queued; with no play thread yet, the text is
        // discarded.
        if (mPlayThread != null) {
            mPlayThread.speak(text);
        }
        return 0;
    }

    @Override
    public int NativeSpeak(String text) {
        if (mLocale.getLanguage().equals("ko")) {
            setSpeechRate(VOICE_RATE_KO);
        } else {
            setSpeechRate(VOICE_RATE_EN);
        }
        if (mPlayThread != null) {
            mPlayThread.speak(text);
        }

        return 0;
    }

    @Override
    public Locale getLanguage() {
        return mTTS.getLanguage();

    }

    @Override
    public int setLanguage(Locale loc) {
        int nRet = 0;
        // A thrown exception is reported as 0 instead of being propagated.
        try {
            nRet = mTTS.setLanguage(loc);
        } catch (Exception e) {
            e.printStackTrace();
            nRet = 0;
        }
        // The rate follows the stored mLocale, not loc, which is why setLocale updates mLocale
        // before calling here.
        if (mLocale.getLanguage().equals("ko")) {
            setSpeechRate(VOICE_RATE_KO);
        } else {
            setSpeechRate(VOICE_RATE_EN);
        }
        return nRet;
    }

    /**
     * Created when the engine is constructed, so it is bound to the Looper of the constructing
     * thread, which must have one.
     */
    final Handler handler = new Handler();

    /**
     * Path for API levels below 21, using the HashMap parameter overload with a fixed utterance
     * id. It treats any result other than LANG_AVAILABLE for the application locale as a problem.
     */
    private void speakUnder20(String tts) {
        if (mTTS.isLanguageAvailable(m_gApp.getFatosLocale()) != TextToSpeech.LANG_AVAILABLE) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            t.start();

        }

        HashMap<String, String> hash = new HashMap<String, String>();
        hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");

        // QUEUE_FLUSH discards anything still queued in the engine. The play thread waits for
        // isSpeaking to turn false before calling here, so earlier text is not cut off.
        if (mTTS.speak(tts, TextToSpeech.QUEUE_FLUSH, hash) == TextToSpeech.ERROR) {
            Thread tt = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            tt.start();
        }
    }

    private void speakGreater21(String tts) {
        // Unlike the older path, partial matches such as LANG_COUNTRY_AVAILABLE pass here; only
        // missing data and unsupported language count as problems. Availability is checked against
        // the application locale, not mLocale.
        if ((mTTS.isLanguageAvailable(m_gApp.getFatosLocale()) == TextToSpeech.LANG_MISSING_DATA) || (mTTS.isLanguageAvailable(m_gApp.getFatosLocale()) == TextToSpeech.LANG_NOT_SUPPORTED)) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            t.start();
        }

        // Every utterance from this engine shares the same id.
        String utteranceId = this.hashCode() + "";

        if (mTTS.speak(tts, TextToSpeech.QUEUE_FLUSH, null, utteranceId) == TextToSpeech.ERROR) {
            Thread tt = new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            tt.start();
        }

    }

    private void tts_speak(String tts) {
        if (mLocale.getLanguage().equals("ko")) {
            setSpeechRate(VOICE_RATE_KO);
        } else {
            setSpeechRate(VOICE_RATE_EN);
        }

        // The four-argument speak overload exists from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speakGreater21(tts);
        } else {
            speakUnder20(tts);
        }
    }

    @Override
    public boolean isSpeaking() {
        if (mTTS == null) {
            return false;
        }

        return mTTS.isSpeaking();
    }


    @Override
    public int getMaxSpeechInputLength() {
        return TextToSpeech.getMaxSpeechInputLength();
    }

    @Override
    public int setSpeechRate(float speechRate) {
        return mTTS.setSpeechRate(speechRate);
    }

    @Override
    public int setVoiceTone(float pitch) {
        return mTTS.setPitch(pitch);
    }

    @Override
    public int isLanguageAble(Locale loc) {
        return mTTS.isLanguageAvailable(loc);
    }

    @Override
    public void onInit(int status) {
        // Runs setup only while no successful status has been recorded.
        if (m_nInitTTS != TextToSpeech.SUCCESS) {
            m_nInitTTS = status;
            setLanguage(mLocale);
            setVoiceTone(VOICE_TONE_DEFAULT);
            if (mLocale.getLanguage().equals("ko")) {
                setSpeechRate(VOICE_RATE_KO);
            } else {
                setSpeechRate(VOICE_RATE_EN);
            }
            // The play thread is started only here, so speak needs a non-null mPlayThread to queue
            // anything.
            mPlayThread = new GTTSPlayThread();
            mPlayThread.start();
        }
    }

    /**
     * Closing the list lets the play loop end at its next condition test; clearing the field makes
     * later speak calls ignore their text.
     */
    private void RemovePlayThread() {
        if (mPlayThread != null) {
            mPlayThread.ExitThread();
        }

        mPlayThread = null;
    }

    class GTTSPlayThread extends Thread {
        private ThreadSafeList<String> mPlayList = new ThreadSafeList<String>(-1);

        public void run() {
            do {
                try {
                    // Waits at most 500 ms. A null result is skipped and the loop condition is
                    // tested again, so a closed list is noticed even when idle.
                    String sText = mPlayList.pop_front_timeout(500, TimeUnit.MILLISECONDS);

                    if (sText != null) {
                        // 이전 발화가 끝날 때까지 대기
                        while (isSpeaking()) {
                            Thread.sleep(250);
                        }

                        tts_speak(sText);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!mPlayList.isExit());
        }

        public void speak(String text) {
            mPlayList.push_back(text, ThreadSafeList.PushType.PUSH_AFTER_NONE);
        }

        public void ExitThread() {
            mPlayList.close();
        }
    }

    @Override
    public float getVolume() {
        return 0.0f;
    }

    @Override
    public void setVolume(float vol) {
    }
}
