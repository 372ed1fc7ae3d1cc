/*
 * Shows a popup with two choices and a 30-second countdown. Picking a choice, or letting the
 * countdown run out, broadcasts an event through FatosNotiManager.sendNOTI_MSG_Add_WithCode with
 * ANaviApplication.m_strTrnspID and then finishes the activity. onCreate wires the views and
 * starts the timer and the circle animation together, and every path that sends an event stops
 * both first. Expiry sends the same action and code (REQ_EVENT, 40) as the first button, so giving
 * no answer counts as that choice. Closing through the header, the exit image or Back sends
 * nothing.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.newanavi.ANaviApplication;

public class TmsdgAccidentEventActivity extends Activity {
	private Context m_Context = null;
	
	/**
	 * Owned by this popup instance.
	 */
	private AutoRGStartTimer m_autoRGStartTimer;
	private TextView fmp_txt_rgstart_counter;
	private ImageView imageView_exit;
	
	private FrameLayout fmp_layout_rgstart_counter;
	private ImageView fmp_img_rgstart_counter;
	private AnimationDrawable m_AniFrame;

	private FMPApplication m_gApp;
	
	private AMapSCFrameLayout frameLayout_0;
	private AMapSCFrameLayout frameLayout_1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmsdg_accident_event);
		
		m_Context = this;
		m_gApp = (FMPApplication)this.getApplicationContext();
		
		// A press anywhere on the header closes the popup without sending an event; returning
		// false leaves the touch unconsumed.
		findViewById(R.id.linearLayout_Head).setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					closePopup();
				}
				
				return false;
			}
		});  
		
		frameLayout_0 = (AMapSCFrameLayout)findViewById(R.id.frameLayout_0);
		frameLayout_1 = (AMapSCFrameLayout)findViewById(R.id.frameLayout_1);
		
		fmp_txt_rgstart_counter = (TextView)findViewById(R.id.fmp_txt_rgstart_counter);		
		imageView_exit = (ImageView)findViewById(R.id.imageView_exit);
		
		this.fmp_layout_rgstart_counter = (FrameLayout)findViewById(R.id.fmp_layout_rgstart_counter);
		this.fmp_img_rgstart_counter = (ImageView)findViewById(R.id.fmp_img_rgstart_counter);
		// The background has to be the count_circle drawable before getBackground() is called, so
		// that the cast to AnimationDrawable on the next line holds.
		fmp_img_rgstart_counter.setBackgroundResource(R.drawable.count_circle);
		this.m_AniFrame = (AnimationDrawable)fmp_img_rgstart_counter.getBackground();
		
		// 30s countdown; when it runs out the default event is sent automatically
		m_autoRGStartTimer = new AutoRGStartTimer(30000,1000);
		m_autoRGStartTimer.start();

		m_AniFrame.start();
		
		frameLayout_0.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onClickStateBtn1(v);
			}
		});

		frameLayout_1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onClickStateBtn2(v);
			}
		});

		
		// These touch listeners only swap the pressed and normal backgrounds; they return false so
		// the click listeners set above still receive the tap.
		frameLayout_0.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					frameLayout_0.setBackgroundResource(R.drawable.popup_btn_accident_sel);						
				}
				if (event.getAction() == MotionEvent.ACTION_UP){
					frameLayout_0.setBackgroundResource(R.drawable.popup_btn_accident_nor);
				}
				return false;
			}			
		});
		
		
		frameLayout_1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					frameLayout_1.setBackgroundResource(R.drawable.popup_btn_no_sel);		
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP){
					frameLayout_1.setBackgroundResource(R.drawable.popup_btn_no_nor);
				}
				return false;
			}			
		});
		
		imageView_exit.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Unlike the two buttons, the exit image acts on ACTION_DOWN instead of waiting
				// for a click.
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					imageView_exit.setImageResource(R.drawable.btn_cloes_sel);
					
					closePopup();
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP){
					imageView_exit.setImageResource(R.drawable.btn_cloes_nor);
				}
				return false;
			}
		});
	}
	
	public void setFinishOnTouchOutside (boolean finish)
    {
		super.setFinishOnTouchOutside(finish);
    }
	
	private void closePopup()
	{
      finish();
	}
	
	@Override
	public void onBackPressed() {
		closePopup();
	}
	
	
	public void onClickStateBtn1(View v){
		// The timer and the animation are created together in onCreate, so the timer's null check
		// guards both. Cancelling before finish stops the timer's onFinish from sending a second
		// event.
		if(m_autoRGStartTimer != null){
			m_AniFrame.stop();
        	m_autoRGStartTimer.cancel();
		}	
		
		FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT",  40, ANaviApplication.m_strTrnspID);
    	closePopup();
	}

	public void onClickStateBtn2(View v){
		if(m_autoRGStartTimer != null){
			m_AniFrame.stop();
        	m_autoRGStartTimer.cancel();
		}	
		
		// Two broadcasts go out in this order, RES_EVENT and then REQ_EVENT, both with code 44.
		FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.RES_EVENT",  44, ANaviApplication.m_strTrnspID);
		FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT",  44, ANaviApplication.m_strTrnspID);
		closePopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
		// This covers closes that bypass the buttons, such as Back or the header, so the timer
		// cannot reach onFinish after the activity is gone.
		if(m_autoRGStartTimer != null){
			m_AniFrame.stop();
        	m_autoRGStartTimer.cancel();
		}
	}
	
	public class AutoRGStartTimer extends CountDownTimer{
	
		public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time to whole seconds; for example, 12400
			// ms left shows 12.
			fmp_txt_rgstart_counter.setText(String.format("%d", millisUntilFinished / 1000));
		}
	
		@Override
		public void onFinish() {
			// Expiry sends the first button's action with code 40, then closes.
			FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT",  40, ANaviApplication.m_strTrnspID);
        	closePopup();
		}		
	};
}
