/*
 * Presents a popup of event buttons (accident, car trouble, leak, fall, fog, frost) while an
 * 11-second countdown runs; if nothing stops it first, the countdown reports event kind 43 on its
 * own. onCreate starts the countdown and its circle animation together, and the OK button, the
 * three report buttons and onDestroy each stop both. onActivityResult restarts both when a child
 * popup comes back without RESULT_OK. Reports go through FatosNotiManager with the REQ_EVENT
 * action string, a kind code and the application's transport ID.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.tmsdg.Tmsdg_Accident_PopupActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.newanavi.ANaviApplication;

public class FMPTMSDGPopupActivity extends Activity {
    
    private AMapSCFrameLayout layout_accident_btn, layout_car_trouble_btn, layout_leak_accident_btn, layout_fall_accident_btn, layout_fog_btn, layout_frost_accident_btn;
    private LinearLayout linearLayout_Ok, linearLayout_exit;
    private TextView fmp_txt_rgstart_counter;
    private ImageView fmp_img_rgstart_counter;
    private AutoRGStartTimer m_autoRGStartTimer;
    /**
     * Set to this activity in onCreate; the timer and the click callbacks use it as the Context
     * for dialogs and notifications.
     */
    private Context m_Context = null;
    /**
     * Taken from the counter image's background and started and stopped in step with the timer;
     * onCreate casts it, so the drawable must be an AnimationDrawable.
     */
    private AnimationDrawable m_AniFrame;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_tmsdg);
        m_Context = this;
        
        // 상단 영역을 누르면 팝업 닫기
        findViewById(R.id.linearLayout_Head).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    closePopup();
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                    break;
                    
                case MotionEvent.ACTION_CANCEL:
                    break;
                    
                case MotionEvent.ACTION_UP:
                    break;
                }
                return false;
            }
        });
        
        layout_accident_btn = (AMapSCFrameLayout)findViewById(R.id.layout_accident_btn);
        layout_car_trouble_btn = (AMapSCFrameLayout)findViewById(R.id.layout_car_trouble_btn);
        layout_leak_accident_btn = (AMapSCFrameLayout)findViewById(R.id.layout_leak_accident_btn);
        layout_fall_accident_btn = (AMapSCFrameLayout)findViewById(R.id.layout_fall_accident_btn);
        layout_fog_btn = (AMapSCFrameLayout)findViewById(R.id.layout_fog_btn);
        layout_frost_accident_btn = (AMapSCFrameLayout)findViewById(R.id.layout_frost_accident_btn);
        linearLayout_Ok = (LinearLayout)findViewById(R.id.linearLayout_Ok);
        linearLayout_exit = (LinearLayout)findViewById(R.id.linearLayout_exit);
        
        fmp_txt_rgstart_counter = (TextView)findViewById(R.id.fmp_txt_rgstart_counter);
        fmp_img_rgstart_counter = (ImageView)findViewById(R.id.fmp_img_rgstart_counter);
        fmp_img_rgstart_counter.setBackgroundResource(R.drawable.count_circle);
        // setBackgroundResource has to run first so that getBackground returns the count_circle
        // drawable; a drawable that is not an animation would throw ClassCastException at this
        // cast.
        m_AniFrame = (AnimationDrawable)fmp_img_rgstart_counter.getBackground();
        
        m_autoRGStartTimer = new AutoRGStartTimer(11000, 1 * 1000); // 11초간 진행 10초에 종료
        // With a 1-second interval, onTick refreshes the counter about once a second, and onFinish
        // sends kind 43 after 11 seconds unless the timer is cancelled.
        m_autoRGStartTimer.start();
        m_AniFrame.start();
        
        //확인 버튼
        linearLayout_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling here, before closing, keeps onFinish from sending a second kind-43
                // report after the one sent below.
                if (m_autoRGStartTimer != null) {
                    m_AniFrame.stop();
                    m_autoRGStartTimer.cancel();
                }
                // OK reports kind 43 at once, the same code the countdown sends when it expires,
                // and closePopup then ends the popup with RESULT_CANCELED.
                FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 43, ANaviApplication.m_strTrnspID);
                closePopup();
            }
        });
        
        //종료버튼
        linearLayout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });
        
    }
    
    @Override
    public void setFinishOnTouchOutside(boolean finish) {
    
        super.setFinishOnTouchOutside(finish);
    }
    
    /**
     * 팝업 종료
     */
    private void closePopup() {
    
        // Every close path that goes through here reports RESULT_CANCELED, the OK button included;
        // the timer itself is stopped afterwards in onDestroy.
        setResult(RESULT_CANCELED);
        
        finish();
    }
    
    @Override
    protected void onDestroy() {
    
        super.onDestroy();
        // Cancels the countdown however the popup ends, so onFinish cannot send kind 43 or call
        // finish on an activity that is already gone.
        if (m_autoRGStartTimer != null) {
            m_AniFrame.stop();
            m_autoRGStartTimer.cancel();
        }
    }
    
    @Override
    public void onBackPressed() {
        closePopup();
    }
    
    /**
     * Opens the confirmation popup for kind 41 under request code 1100; onActivityResult maps each
     * request code back to its kind, so the two must change together.
     */
    public void onClickAccidentBtn(View v) {
        Intent intent = new Intent(this, Tmsdg_Accident_PopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "kr.or.kotsa.tmsdg.navi.REQ_EVENT");
        bundle.putInt("kind", 41);
        intent.putExtras(bundle);
        
        // Pausing the countdown while the child popup is open stops it from sending kind 43 while
        // the user chooses; a child that returns without RESULT_OK restarts it.
        m_AniFrame.stop();
        m_autoRGStartTimer.cancel();
        startActivityForResult(intent, 1100);
    }
    
    /**
     * Same as onClickAccidentBtn, but with kind 42 and request code 1101.
     */
    public void onClickCarTroubleBtn(View v) {
        Intent intent = new Intent(this, Tmsdg_Accident_PopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "kr.or.kotsa.tmsdg.navi.REQ_EVENT");
        bundle.putInt("kind", 42);
        intent.putExtras(bundle);
        
        m_AniFrame.stop();
        m_autoRGStartTimer.cancel();
        startActivityForResult(intent, 1101);
    }
    
    /**
     * Same pattern with kind 43 and request code 1102, so a confirmed leak report sends the same
     * code as OK and the countdown.
     */
    public void onClickLeakAccidentBtn(View v) {
        Intent intent = new Intent(this, Tmsdg_Accident_PopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "kr.or.kotsa.tmsdg.navi.REQ_EVENT");
        bundle.putInt("kind", 43);
        intent.putExtras(bundle);
        
        m_AniFrame.stop();
        m_autoRGStartTimer.cancel();
        startActivityForResult(intent, 1102);
    }
    
    /**
     * Shows a one-button notice dialog and does nothing else; the countdown keeps running, so the
     * timer can still report kind 43 and finish the popup while the dialog is open.
     */
    public void onClickFallAccidentBtn(View v) {
        new SweetNoAniAlertDialog(m_Context, 3)
                .setTitleText(m_Context.getResources().getString(R.string.string_alert))
                .setContentText("해당 기능은 12월 기능 구축 예정입니다.")
                .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false)
                .setEnableBackBtn(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }
    
    /**
     * Same notice dialog as onClickFallAccidentBtn, with the countdown left running.
     */
    public void onClickFogBtn(View v) {
        new SweetNoAniAlertDialog(m_Context, 3)
                .setTitleText(m_Context.getResources().getString(R.string.string_alert))
                .setContentText("해당 기능은 12월 기능 구축 예정입니다.")
                .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false)
                .setEnableBackBtn(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }
    
    /**
     * Same notice dialog as onClickFallAccidentBtn, with the countdown left running.
     */
    public void onClickFrosttBtn(View v) {
        new SweetNoAniAlertDialog(m_Context, 3)
                .setTitleText(m_Context.getResources().getString(R.string.string_alert))
                .setContentText("해당 기능은 12월 기능 구축 예정입니다.")
                .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false)
                .setEnableBackBtn(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the child popup reports the kind that matches the request code and
        // finishes the popup without restarting the timer.
        if (resultCode == RESULT_OK) {
            
            switch (requestCode) {
            case 1100:
                FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 41, ANaviApplication.m_strTrnspID);
                finish();
                break;
            case 1101:
                FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 42, ANaviApplication.m_strTrnspID);
                finish();
                break;
            case 1102:
                FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 43, ANaviApplication.m_strTrnspID);
                finish();
                break;
            default:
                break;
            }
        } else {
            // Any result other than OK restarts the countdown from the full 11 seconds, because
            // CountDownTimer.start begins a new countdown and does not resume the old one.
            m_autoRGStartTimer.start();
            m_AniFrame.start();
        }
    }
    
    /**
     * 남은 시간을 표시하고, 시간이 다 되면 이벤트(43)를 보낸 뒤 팝업을 종료.
     */
    public class AutoRGStartTimer extends CountDownTimer {
        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        /**
         * Integer division truncates, so a first tick just under 11,000 ms shows 10 and 10,400 ms
         * also shows 10.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 남은 시간 텍스트뷰에 뿌려줌
            fmp_txt_rgstart_counter.setText(String.format("%d", millisUntilFinished / 1000));
        }
        
        /**
         * Runs only when nothing has cancelled the timer: it reports kind 43 as the OK button
         * does, then finishes the outer activity directly without going through closePopup.
         */
        @Override
        public void onFinish() {
            FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 43, ANaviApplication.m_strTrnspID);
            FMPTMSDGPopupActivity.this.finish();
        }
    }
    
}
