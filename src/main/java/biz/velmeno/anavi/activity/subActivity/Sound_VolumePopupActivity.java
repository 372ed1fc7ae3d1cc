/*
 * Runs a volume popup that keeps the app's stored volume setting, the seek bar, an Android audio
 * stream and the guidance engine in step. onCreate sizes the window, binds the views, loads the
 * stream maximum into the seek bar range, then applies the stored volume. Seek bar moves, the
 * on-screen up/down rows and the hardware volume keys all end by writing the setting and saving it
 * through the application. Each seek bar change re-arms a five-second auto-close. The build kind
 * picks the ring or music stream, and the guide flag decides whether the engine is told.
 */
package biz.velmeno.anavi.activity.subActivity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class Sound_VolumePopupActivity extends Activity {
    private final String TAG = Sound_VolumePopupActivity.class.getSimpleName();
    public static volatile Sound_VolumePopupActivity instance;

    /**
     * Lazily fills the static field with double-checked locking; because the field is volatile,
     * the second null check sees a completed write.
     */
    public static Sound_VolumePopupActivity getInstance() {
        if (instance == null) {
            synchronized (Sound_VolumePopupActivity.class) {
                if (instance == null) {
                    instance = new Sound_VolumePopupActivity();
                }
            }
        }
        return instance;
    }

    private ConstraintLayout constraintLayout;

    private Button button_VolumeDown;
    private Button button_VolumeUp;

    private LinearLayoutCompat linearLayout_VolumeUp;
    private LinearLayoutCompat linearLayout_VolumeDown;

    private ImageView button_Mute;
    private TextView textView_VolumeText;
    private SeekBar  seekBar_Volume;

    private Button button_Close;

    private ANaviApplication  m_gApp;
    private Context           m_nContext;
    /**
     * Posts and cancels m_rClose; both calls use the same Runnable instance, which is what lets
     * removeCallbacks find the pending close.
     */
    private Handler           m_hClose = new Handler();
    private AudioManager      m_AudioMgr = null;

    /**
     * Holds the stream maximum set by getVolumeInfo and is 0 until then; getFatosVolume and
     * setSoundImage both depend on it, so getVolumeInfo must run before any volume is applied.
     */
    private int               m_nMaxVolume = 0;

    private LinearLayoutCompat ll_touch_volume_down;
    private LinearLayoutCompat ll_touch_volume_up;

    Runnable m_rClose = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // API 26에서는 방향 요청을 무시한다.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_sound_volume_popup);

            m_gApp = (ANaviApplication)getApplicationContext();

            m_nContext = getApplicationContext();

            m_AudioMgr = (AudioManager) m_nContext.getSystemService(Context.AUDIO_SERVICE);

            // 가로/세로 크기를 화면 비율로 고정한다.
            final DisplayMetrics m = getResources().getDisplayMetrics();
            // The popup is 60% of the screen width and 45% of its height, truncated, e.g.
            // 1920x1080 gives 1152x486.
            final int _getWidth = (int) (m.widthPixels * 0.6);
            final int _getHeight = (int) (m.heightPixels * 0.45);

            getWindow().getAttributes().width = _getWidth;
            getWindow().getAttributes().height = _getHeight;

            // Service type 33 adds a vertical margin of a tenth of the container height to the
            // window position.
            int m_nRouteEngType = ANaviApplication.getRoutePathInfo().m_nServiceType;
            if(m_nRouteEngType==33) {
                getWindow().getAttributes().verticalMargin = 0.1f;
            }

            //각각의 엘리먼트 맵핑
            initView();

            //최대 볼륨값 불러오기
            getVolumeInfo();

            //업데이트
            updateVolumeInfo();
        } catch (IllegalStateException e) {
            // Any IllegalStateException raised during setup is replaced by one carrying this fixed
            // message, so the original message and stack are not kept.
            throw new IllegalStateException("Only fullscreen opaque activities can request orientation");
        }
    }

    private void initView() {

        button_Close      = findViewById(R.id.button_Close     );
        button_VolumeDown = findViewById(R.id.button_VolumeDown);
        button_VolumeUp   = findViewById(R.id.button_VolumeUp  );

        seekBar_Volume     = findViewById(R.id.seekBar_Volume);
        textView_VolumeText = findViewById(R.id.textView_VolumeText);

        button_Mute = findViewById(R.id.button_Mute);

        linearLayout_VolumeUp = findViewById(R.id.linearLayout_VolumeUp);
        linearLayout_VolumeDown  = findViewById(R.id.linearLayout_VolumeDown);

        ll_touch_volume_down = findViewById(R.id.ll_touch_volume_down);
        ll_touch_volume_up = findViewById(R.id.ll_touch_volume_up);

        button_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishclose();
                finish();
            }
        });

        ll_touch_volume_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves one step down; SeekBar clamps progress to 0..max, and the
                // resulting change runs the listener that applies the volume.
                seekBar_Volume.setProgress(seekBar_Volume.getProgress() - 1);
            }
        });

        // This only swaps the button artwork for the pressed and released states; returning false
        // lets the row still receive its click.
        ll_touch_volume_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button_VolumeDown.setBackgroundResource(R.drawable.btn_vol_down_sel);
                        break;
                    case MotionEvent.ACTION_UP:
                        button_VolumeDown.setBackgroundResource(R.drawable.btn_vol_down_nor);
                        break;
                }

                return false;
            }
        });

        ll_touch_volume_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar_Volume.setProgress(seekBar_Volume.getProgress() + 1);
            }
        });

        ll_touch_volume_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button_VolumeUp.setBackgroundResource(R.drawable.btn_vol_up_sel);
                        break;
                    case MotionEvent.ACTION_UP:
                        button_VolumeUp.setBackgroundResource(R.drawable.btn_vol_up_nor);
                        break;
                }

                return false;
            }
        });

        seekBar_Volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any pending auto-close is cancelled first, so the restart at the end leaves
                // exactly one close pending, five seconds after the latest change. This also fires
                // on programmatic setProgress calls that change the value, so updateVolumeInfo and
                // updateVolume re-apply the volume through setVolume.
                finishclose();

                textView_VolumeText.setText(String.valueOf(progress));

                setSoundImage(progress);
                setVolume(progress);

                startClose();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void startClose(){
        m_hClose.postDelayed(m_rClose, 5000);
    }

    private void finishclose(){
        m_hClose.removeCallbacks(m_rClose);
    }

    private void getVolume(){
        // A stored -1 is treated as unset and becomes 9, and that default is written back into the
        // shared settings.
        if(ANaviApplication.getAppSettingInfo().m_nAppVolume ==-1){
            ANaviApplication.getAppSettingInfo().m_nAppVolume = 9;
        }

        seekBar_Volume.setProgress(ANaviApplication.getAppSettingInfo().m_nAppVolume );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * Reads the maximum stream volume into the seek bar range
     */
    public void getVolumeInfo(){
        // TruckScania builds use the ring stream's maximum and every other build uses the music
        // stream's, matching the stream each setter writes.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
            m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_RING);
        }else {
            m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        seekBar_Volume.setMax(m_nMaxVolume);
    }

    private void updateVolumeInfo(){
        // This is the same unset default as getVolume, and the save at the end persists it.
        if(ANaviApplication.getAppSettingInfo().m_nAppVolume ==-1){
            ANaviApplication.getAppSettingInfo().m_nAppVolume = 9;
        }

        // If the value differs from the current progress, the seek bar listener runs setVolume
        // here as well, which also notifies the car side and arms the auto-close.
        seekBar_Volume.setProgress(ANaviApplication.getAppSettingInfo().m_nAppVolume);

        // With the engine guide on, volume goes to the engine as a percentage, and TruckScania
        // also sets the ring stream. Otherwise the app's stream (ring on TruckScania, else music) is set directly.
        if(ANaviApplication.getAppSettingInfo().m_bFatosGuide){
            if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
                m_AudioMgr.setStreamVolume(AudioManager.STREAM_RING, ANaviApplication.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            NaviInterface.SetVolume(getFatosVolume(ANaviApplication.getAppSettingInfo().m_nAppVolume));
        }else{
            m_AudioMgr.setStreamVolume(FatosBuildConfig.m_strBuildKind.equals("TruckScania") ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC, ANaviApplication.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }

        m_gApp.saveSettingInfoForAuto(m_nContext, ANaviApplication.getAppSettingInfo());
    }

    private int getFatosVolume(int appVolume) {
        int nFatosVolume = 0;
        // Converts a stream step to a 0-100 engine value with integer division, e.g. 9 of max 15
        // gives 900/15 = 60 and 7 gives 46. A value of 0 short-circuits to 0, but any other value
        // divides by m_nMaxVolume, so the maximum must already be loaded.
        if (appVolume != 0) {
            nFatosVolume = (100 * appVolume) / m_nMaxVolume;
        }

        return nFatosVolume;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here and not passed on to the default handling; all other keys
        // go to the superclass.
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                keyDown();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                keyUp();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /*
     * Lowers the volume by one step
     */
    public void keyDown() {
        updateVolume(false, false);
    }

    /*
     * Raises the volume by one step
     */
    public void keyUp() {
        updateVolume(true, false);
    }

    private void updateVolume(boolean bFlag, boolean bKey) {
        // The direction is -1 or +1, the same values as AudioManager.ADJUST_LOWER and ADJUST_RAISE
        // that adjustStreamVolume expects.
        int nVolDown = -1;

        if(bFlag) nVolDown = 1;

        try {
            // With bKey false, as in keyDown and keyUp, this method changes the volume itself;
            // with true it would only resynchronise the stored setting from the stream.
            if(!bKey) {
                if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                    try {
                        m_AudioMgr.adjustStreamVolume(AudioManager.STREAM_RING, nVolDown, AudioManager.FLAG_SHOW_UI);
                    }catch(Exception e){

                    }
                }else if(ANaviApplication.getAppSettingInfo().m_bFatosGuide){
                    // In guide mode no stream is touched; the stored step moves by one and is
                    // clamped to 0..max, e.g. 15 plus 1 with max 15 stays 15.
                    ANaviApplication.getAppSettingInfo().m_nAppVolume = Math.max(0, Math.min(m_nMaxVolume, ANaviApplication.getAppSettingInfo().m_nAppVolume + nVolDown));
                }else{
                    m_AudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, nVolDown, AudioManager.FLAG_SHOW_UI);
                }
            }
            // The stream-driven modes read the result back from the system, so the stored value
            // follows whatever step the stream actually reached.
            if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                ANaviApplication.getAppSettingInfo().m_nAppVolume = m_AudioMgr.getStreamVolume(AudioManager.STREAM_RING);
            }else if(!ANaviApplication.getAppSettingInfo().m_bFatosGuide){
                ANaviApplication.getAppSettingInfo().m_nAppVolume = m_AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // seekbar
            seekBar_Volume.setProgress(ANaviApplication.getAppSettingInfo().m_nAppVolume);
            // 현재 볼륨 값을 저장한다
            m_gApp.saveSettingInfoForAuto(m_nContext, ANaviApplication.getAppSettingInfo());
        } catch(NullPointerException e) {

        }
    }

    /**
     * Reports the new level to the car side with -1 as the second value and stores it. It then
     * applies the level to the stream and/or engine as updateVolumeInfo does, but with
     * FLAG_PLAY_SOUND, so each change plays feedback instead of staying silent.
     */
    public void setVolume(int volume) {
        // 자동차 사운드 상태 응답 전송
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(m_nContext, volume, -1);

        ANaviApplication.getAppSettingInfo().m_nAppVolume = volume;

        if(ANaviApplication.getAppSettingInfo().m_bFatosGuide){
            if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
                m_AudioMgr.setStreamVolume(AudioManager.STREAM_RING, ANaviApplication.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            NaviInterface.SetVolume(getFatosVolume(ANaviApplication.getAppSettingInfo().m_nAppVolume));
        }else{
            m_AudioMgr.setStreamVolume(FatosBuildConfig.m_strBuildKind.equals("TruckScania") ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC, ANaviApplication.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_PLAY_SOUND);
        }

        m_gApp.saveSettingInfoForAuto(m_nContext, ANaviApplication.getAppSettingInfo());
    }

    public void setSoundImage(int volume) {
        // 볼륨 단계에 따라 아이콘을 바꾼다
        int m_volume = m_nMaxVolume;
        // With max 15 the half is 7: 0 shows mute, 15 the full icon, 7 to 14 the higher icon and 1
        // to 6 the lower one.
        int m_half_volume = (m_volume / 2);

        if(volume == 0) {
            button_Mute.setBackgroundResource(R.drawable.icon_volume_mute);
        } else if (volume == m_volume) {
            button_Mute.setBackgroundResource(R.drawable.icon_volume_up);
        } else if (volume >= m_half_volume) {
            button_Mute.setBackgroundResource(R.drawable.icon_volume_down2);
        } else if (volume < m_half_volume) {
            button_Mute.setBackgroundResource(R.drawable.icon_volume_down1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This static flag on the main activity is true only while the popup is in the foreground,
        // and onPause clears it again.
        FMPMainActivity.m_bViewVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        FMPMainActivity.m_bViewVisible = false;
    }
}
