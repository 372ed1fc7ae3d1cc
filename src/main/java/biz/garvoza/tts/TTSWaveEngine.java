/*
 * Turns queued text into speech by synthesizing each sentence to a file under external storage and
 * playing that file with MediaPlayer, so playback volume can be set independently. The constructor
 * starts asynchronous engine setup; onInit applies locale, pitch and rate, registers this object
 * for utterance callbacks and starts GTTSWavePlayThread. Each queue entry is text and a file name
 * joined by a bar. The thread writes the file, blocks on mSem until onDone or onError releases it,
 * waits for any playback or speech to finish, and then plays the new file. Remove closes the
 * queue, shuts the engine down and releases mSem.
 */
package biz.garvoza.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TTSWaveEngine extends android.speech.tts.UtteranceProgressListener implements android.speech.tts.TextToSpeech.OnInitListener, TTSAPI {
    private static final String TAG = "GTTSWAVE";
    private TextToSpeech mTTS = null;

    private Locale mLocale = null;
    private int m_nInitTTS = -2;
    private Context mContext = null;

    private ANaviApplication m_gApp;

    public final float VOICE_TONE_DEFAULT = 1.0f;
    public final float VOICE_RATE_DEFAULT = 1.0f;

    public final float VOICE_WAVE_VOLUME_DEFAULT = 1.0f;

    private GTTSWavePlayThread mPlayThread = null;

    /**
     * Ends the play thread and shuts down the TextToSpeech instance.
     */
    public void Remove() {
        RemovePlayThread();
        mTTS.shutdown();
        // Releasing a permit frees a play thread blocked in acquire while waiting for a completion
        // callback.
        mSem.release();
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
     * Starts with one permit. The play thread drains it before each synthesis, so the following
     * acquire blocks until onDone, onError or Remove adds one.
     */
    private Semaphore mSem = null;

    private void Create(Context context, Locale lo) {
        mLocale = lo;
        mContext = context;

        m_gApp = (ANaviApplication) mContext.getApplicationContext();

        mSem = new Semaphore(1);
        // Uses the default engine. Setup finishes in onInit, which replaces the 0.90 rate set
        // below with VOICE_RATE_DEFAULT.
        mTTS = new TextToSpeech(context, this);

        setSpeechRate(0.90f);
    }

    public TTSWaveEngine(Context context, Locale lo) {
        Create(context, lo);
    }

    @Override
    public String resultToString(int result) {
        String sRet = "";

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
        // Returns 1 when queued. Returns 0 when there is no play thread yet (before onInit) or any
        // longer (after Remove). The text must already be in the text|file form the thread
        // expects.
        if( mPlayThread != null )
        {
            mPlayThread.speak(text);
            return 1;
        }
        return 0;
    }

    @Override
    public int NativeSpeak(String text) {
        if( mPlayThread != null )
        {
            mPlayThread.speak(text);
            return 1;
        }

        return 0;
    }

    /**
     * True only when the language check passed and synthesis was accepted. On false, the helper
     * has already started an ErrorToastRunnable with both codes.
     */
    private boolean tts_to_file(String text, String fileName) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            return speak2File_Greater21(text, fileName);
        } else {
            return speak2File_Under20(text, fileName);
        }
    }

    private boolean speak2File_Under20(String text, String fileName) {
        // Checked against the application locale, not mLocale. This older path accepts only
        // LANG_AVAILABLE.
        int ifstatus_tts = mTTS.isLanguageAvailable(m_gApp.getFatosLocale());
        int ifwrite_tts = -1;

        if (ifstatus_tts == TextToSpeech.LANG_AVAILABLE) {
            HashMap<String, String> hash = new HashMap<String, String>();
            hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");

            File f = new File(fileName);
            // Any earlier file of the same name is removed before synthesizing into it.
            if (f.exists())
                f.delete();

            ifwrite_tts = mTTS.synthesizeToFile(text, hash, fileName);
        }

        // A write result of 0 is TextToSpeech.SUCCESS; any other value, or the -1 left when the
        // language check failed, takes the error branch.
        if (ifstatus_tts != TextToSpeech.LANG_AVAILABLE || ifwrite_tts != 0) {
            (new Thread(new ErrorToastRunnable(ifstatus_tts, ifwrite_tts))).start();
            return false;
        } else {
            return true;
        }
    }

    private boolean speak2File_Greater21(String text, String fileName) {
        int ifstatus_tts = mTTS.isLanguageAvailable(m_gApp.getFatosLocale());
        int ifwrite_tts = -1;
        // Accepts partial matches. For a locale whose language and country are available but not
        // its variant, isLanguageAvailable gives LANG_COUNTRY_AVAILABLE (1), which passes here but
        // fails the older path's LANG_AVAILABLE test.
        boolean languageOk = ifstatus_tts != TextToSpeech.LANG_MISSING_DATA && ifstatus_tts != TextToSpeech.LANG_NOT_SUPPORTED;

        if (languageOk) {
            File f = new File(fileName);
            if (f.exists())
                f.delete();

            // Every synthesis shares this id; onDone and onError release mSem without looking at
            // it.
            String utteranceId = this.hashCode() + "";
            ifwrite_tts = mTTS.synthesizeToFile(text, null, new File(fileName), utteranceId);
        }

        if (!languageOk || ifwrite_tts != 0) {
            (new Thread(new ErrorToastRunnable(ifstatus_tts, ifwrite_tts))).start();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Locale getLanguage() {
        return mTTS.getLanguage();
    }

    @Override
    public int setLanguage(Locale loc) {
        return mTTS.setLanguage(loc);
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
            setSpeechRate(VOICE_RATE_DEFAULT);

            // The listener is registered before the play thread starts, since that thread waits on
            // the permits these callbacks release.
            mTTS.setOnUtteranceProgressListener(this);
            mPlayThread = new GTTSWavePlayThread();
            mPlayThread.start();
        }
    }

    private void RemovePlayThread() {
        if (mPlayThread != null) {
            mPlayThread.ExitThread();
        }

        mPlayThread = null;
    }

    class GTTSWavePlayThread extends Thread {
        private ThreadSafeList<String> mPlayList = new ThreadSafeList<String>(-1);

        /**
         * Created with the thread object, reused for every file through stop and reset, and
         * released when run ends.
         */
        private MediaPlayer mMediaPlayer = new MediaPlayer();

        public void run() {
            setVolume(mfVolume);

            // Files are written to a fixed subdirectory of external storage, created if it is
            // absent.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath();

            File dirFile = new File(dir + "/fatos_sound/");
            dirFile.mkdirs();

            do {
                try {
                    // 항목 형식: "문장|파일명"
                    String param = mPlayList.pop_front_timeout(500, TimeUnit.MILLISECONDS);

                    if (param != null) {
                        // An entry such as "Turn left|guide1.wav" splits into text and file name.
                        // An entry with no bar, or with more than one, yields a length other than
                        // 2 and is dropped.
                        String[] arrString = param.split("\\|");

                        if (arrString.length == 2)
                            {
                            String sText = arrString[0];
                            String fileName = arrString[1];

                            fileName = dirFile.getAbsolutePath() + "/" + fileName;

                            // Clears any leftover permit so the acquire below returns only after a
                            // callback for this synthesis, or after Remove.
                            mSem.drainPermits();
                            if (tts_to_file(sText, fileName)) {
                                // Waits until the file has been written.
                                mSem.acquire();
                                // MediaPlayer start returns at once, so this loop keeps the
                                // previous file's playback, or speech still in progress, from
                                // being overlapped.
                                while (mMediaPlayer.isPlaying() || mTTS.isSpeaking()) {
                                    Thread.sleep(100);
                                }

                                File fGuide = new File(fileName);
                                if (fGuide.exists()) {
                                    FileInputStream inFeed = new FileInputStream(fGuide);
                                    // Stop and reset return the player to its idle state so a new
                                    // data source can be set.
                                    mMediaPlayer.stop();
                                    mMediaPlayer.reset();

                                    setVolume(mfVolume);

                                    try {
                                        // The player holds its own reference to the descriptor
                                        // once this call returns, so the stream can be closed
                                        // right after.
                                        mMediaPlayer.setDataSource(inFeed.getFD(), 0, fGuide.length());
                                    } finally {
                                        inFeed.close();
                                    }
                                    // Prepare runs synchronously; an IOException from it or from
                                    // opening the file is logged, and the loop moves on to the
                                    // next entry.
                                    mMediaPlayer.prepare();
                                    mMediaPlayer.setLooping(false);
                                    mMediaPlayer.start();
                                }
                            }
                        }
                    }
                } catch (InterruptedException | IOException ex) {
                    Log.e(TAG, "wave play error", ex);
                }
            } while (!mPlayList.isExit());
            mMediaPlayer.release();
        }

        public void speak(String text) {
            Log.d(TAG, "push->" + text);
            mPlayList.push_back(text, ThreadSafeList.PushType.PUSH_AFTER_NONE);
        }

        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        public void setVolume(float mfVolume) {
            mMediaPlayer.setVolume(mfVolume, mfVolume);
        }

        public void ExitThread() {
            mPlayList.close();
        }
    }

    /**
     * Carries the availability and write codes from a failed synthesis and, on its own thread,
     * posts an ErrorToastHandler with them to handler.
     */
    public class ErrorToastRunnable implements Runnable {
        private int ifwrite_tts;
        private int istatus_tts;

        public ErrorToastRunnable(int statusws_tts, int ifwrite_levl) {
            this.istatus_tts = statusws_tts;
            this.ifwrite_tts = ifwrite_levl;
        }

        @Override
        public void run() {
            handler.post(new ErrorToastHandler(this.istatus_tts, this.ifwrite_tts));
        }

    }

    public class ErrorToastHandler implements Runnable {
        private int ifwrite_tts;
        private int istatus_tts;

        public ErrorToastHandler(int statusws_tts, int ifwrite_levl) {
            this.istatus_tts = statusws_tts;
            this.ifwrite_tts = ifwrite_levl;
        }

        @Override
        public void run() {
        }

    }

    /**
     * Created at construction, so it posts to the constructing thread's Looper, which must exist.
     */
    final Handler handler = new Handler();

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {
        // Adds the permit that the play thread's acquire waits for; onError does the same, so a
        // failed synthesis does not leave the thread blocked.
        mSem.release();
    }

    @Override
    public void onError(String utteranceId) {
        mSem.release();
    }

    private float mfVolume = VOICE_WAVE_VOLUME_DEFAULT;

    @Override
    public float getVolume() {
        return mfVolume;
    }

    @Override
    public void setVolume(float vol) {
        // The value is also stored in mfVolume, which run applies before every playback; a live
        // player is updated at once.
        if( mPlayThread != null )
            mPlayThread.setVolume(vol);

        mfVolume = vol;
    }

    @Override
    public boolean isSpeaking() {
        // Reports only MediaPlayer playback, not synthesis in progress, and false when there is no
        // play thread.
        if( mPlayThread != null ) {
            return mPlayThread.isPlaying();
        }
        return false;
    }

}
