package biz.velmeno.anavi.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.Locale;

/**
 * SpeechManager : <br>
 * STT (Speech to Text) 관리 Class
 */
public class FatosSttManager {

    public final String TAG = FatosSttManager.class.getSimpleName();

    /**
     * Member Variable Declare
     */
    public SpeechRecognizer mRecognizer;
    public Intent mSpeechIntent;
    public Context mContext;

    /**
     * Mike Status Variable
     */
    public Boolean mListening = false;

    /**
     * Speech Listener Interface Declare
     */
    public FatosSTTListener fatosSTTListener;

    /**
     * Speech-Api Listener Interface
     */
    public interface FatosSTTListener {
        public void onBeginningOfSpeech();

        public void onEndOfSpeech();

        public void onError(int errorCode);

        public void onReadyForSpeech(Bundle params);

        public void onResults(Bundle results);

        public void onBufferReceived(byte[] buffer);

        public void onRmsChanged(float rmsdB);

        public void onPartialResults(Bundle partialResults);

        public void onEvent(int eventType, Bundle params);
    }

    /**
     * StartRecognition-Api Listener 정의
     */
    public RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onBeginningOfSpeech() {
            fatosSTTListener.onBeginningOfSpeech();
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            fatosSTTListener.onBufferReceived(buffer);
        }

        @Override
        public void onEndOfSpeech() {
            fatosSTTListener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            if (mListening) {
                fatosSTTListener.onError(error);
                mListening = false;
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            fatosSTTListener.onEvent(eventType,params);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            fatosSTTListener.onPartialResults(partialResults);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            fatosSTTListener.onReadyForSpeech(params);
        }

        @Override
        public void onResults(Bundle results) {
            if (mListening) {
                fatosSTTListener.onResults(results);
                mListening = false;
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            fatosSTTListener.onRmsChanged(rmsdB);
        }
    };

    /**
     * Speech: 음성인식 Interface (Listener)를 설정한다.
     *
     * @param listener Speech-Api Listener
     */
    public void setListener(FatosSTTListener listener) {
        fatosSTTListener = listener;
    }

    /**
     * Speech: 음성인식 Interface (Listener)를 반환한다.
     *
     * @return Speech-Api Listener
     */
    public FatosSTTListener getListener() {
        return fatosSTTListener;
    }

    /**
     * SpeechManager 생성자 Construct
     */
    public FatosSttManager() {
    }

    /**
     * SpeechManager 생성자 Construct
     *
     * @param context 음성인식 서비스 Application Context (getApplicationContext)
     */
    public FatosSttManager(Context context) {
        mContext = context;
        mSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 20000);
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        //SpeechRecognizer = Mike On/Off, STT Api 등을 수행하는 주체
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        mRecognizer.setRecognitionListener(listener);
    }

    /**
     * SpeechManager 생성자 Construct
     *
     * @param context : 음성인식 서비스 Application Context (getApplicationContext)
     * @param locale  : 음성 인식 언어셋
     */
    public FatosSttManager(Context context, Locale locale) {
        mContext = context;
        mSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.getLanguage());
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 20000);
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        //SpeechRecognizer = Mike On/Off, STT Api 등을 수행하는 주체
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        mRecognizer.setRecognitionListener(listener);
    }

    /**
     * STT API: StartRecognition -> 음성 인식을 시작한다. (Mike On)
     */
    public void ListenForNewMessage() {
        mRecognizer.setRecognitionListener(listener);
        if ((SpeechRecognizer.isRecognitionAvailable(mContext) == true) && (mListening == false)) {
            mListening = true;
            mRecognizer.startListening(mSpeechIntent);
        }
    }


    /**
     * STT API: StartRecognition -> 음성 인식을 종료한다. (Mike Off)
     */
    public void StopListen() {
        mRecognizer.stopListening();
        mListening = false;
    }
}
