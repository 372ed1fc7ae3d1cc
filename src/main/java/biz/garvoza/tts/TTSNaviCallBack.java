package biz.garvoza.tts;

import android.content.Context;

import biz.garvoza.navi.NativeInterface;

/**
 * Speaks the guidance phrases the engine hands over, through TTSEngine.
 */
public class TTSNaviCallBack {

    private static TTSNaviCallBack mInstance = null;

    public static void CreateInstance(Context context) {
        if (mInstance == null)
            mInstance = new TTSNaviCallBack();
        NativeInterface.InitTTS(mInstance);
    }

    public static TTSNaviCallBack GetInstance(Context context) {
        CreateInstance(context);
        return mInstance;
    }

    /**
     * Speaks the text; 0 when no speech engine was made.
     */
    public int Play(String text) {
        if (TTSEngine.getInstance() == null)
            return 0;
        return TTSEngine.getInstance().NativeSpeak(text);
    }
}
