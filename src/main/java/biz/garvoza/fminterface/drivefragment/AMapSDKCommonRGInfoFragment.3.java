package biz.garvoza.fminterface.drivefragment;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity.OnMainActivityListener;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;

/**
 * Shows the current view level with zoom buttons, and builds the popup that controls route
 * simulation: pause, stop, repeat and speed.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements OnMainActivityListener, OnProgressBarListener {
	
	private int m_nUIViewLevel = 0;

	private TextView m_txtUILevel = null;
	private ImageButton m_ZoomIn = null;
	private ImageButton m_ZoomOut = null;
	
	private ANaviApplication m_gApp = null;
	
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	
	private FMPLaneView laneView = null;
	
	private PopupWindow m_PopupWindow;	
	private LinearLayout m_popupSimulRepeat;
	private LinearLayout m_popupSimulStartPause;
	private LinearLayout m_popupSimulStop;
	private LinearLayout m_popupSimulSpeed70;
	private LinearLayout m_popupSimulSpeed120;
	private LinearLayout m_popupSimulSpeed200;
	private LinearLayout m_popDismiss;
	private TextView m_txtStartNPause;
	
	@Override
	public void onUpdateMapScaleInfo(int nScale) {
		// the displayed level follows the map's current view level, rounded up
		m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
		
		// Views are only touched inside this task, which runs on the UI thread, so the scale
		// callback may arrive on any thread.
		Runnable changLevelTask = new Runnable() {
			@Override
			public void run() {
				// Shows the rounded-up level minus one. For example, view level 3.2 becomes 4 and
				// is shown as "3".
				m_txtUILevel.setText(Integer.toString((int) m_nUIViewLevel - 1));
			
				if ( m_nUIViewLevel - 1 == 18.5f )
				{	
					
					m_ZoomIn.setEnabled(false);	
					if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
						// Drops the pending mZoomInOutView callback and every other message queued
						// on this handler.
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					}
				}
				else 
					m_ZoomIn.setEnabled(true);	

				if ( m_nUIViewLevel - 1 == 0.75f )
				{	
					
					m_ZoomOut.setEnabled(false);	
					if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					}
				}
				else 
					m_ZoomOut.setEnabled(true);	
				
			}
		};
		
		// The fragment must be attached, because getActivity() returns null after it is detached.
		Activity odsActivity = getActivity();
		odsActivity.runOnUiThread(changLevelTask);
	
			
	}
	
	/**
	 * Uses the same rounding as onUpdateMapScaleInfo, so 15.1 shows as "15". It sets the text
	 * directly, so call it on the UI thread.
	 */
	public void setCurZoomLev(float lev) {
		m_nUIViewLevel =  (int)(Math.ceil(lev));
		m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));
	}
	
	/**
	 * dimAmount runs from 0 to 1 and becomes alpha 0 to 255, so 0.5 gives 127. The bounds are the
	 * parent's size at call time. Before layout that size is 0×0 and nothing is dimmed. Each call
	 * stacks another layer.
	 */
	public static void applyDim(ViewGroup parent, float dimAmount){
	    Drawable dim = new ColorDrawable(Color.BLACK);
	    dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
	    dim.setAlpha((int) (255 * dimAmount));

	    ViewGroupOverlay overlay = parent.getOverlay();
	    overlay.add(dim);
	}

	/**
	 * Removes every drawable in the parent's overlay, not only those added by applyDim.
	 */
	public static void clearDim(ViewGroup parent) {
	    ViewGroupOverlay overlay = parent.getOverlay();
	    overlay.clear();
	}
	
	
	/**
	 * Each call creates a new full-screen popup, replaces m_PopupWindow, wires each row and shows
	 * the popup centred.
	 */
	private void popupInitSimulMode(View popupView) {
		m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
		m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
		
		m_popupSimulStartPause.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// With no active route, a touch only closes a showing popup. If none is showing,
				// the lane view is hidden and the touch is still handled.
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
					
					if ( laneView != null) {
						laneView.setVisibility(View.INVISIBLE);
					}
					
				}
				
				// ACTION_DOWN shows the pressed background. Returning true below keeps ACTION_UP
				// coming to this listener, and the action runs on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);				
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
	
					
					// Flips the current native pause state.
					if( NativeNavi.nativeIsPause()){
						NativeNavi.nativeResumeimulation();
					}
					else {
						NativeNavi.nativePauseSimulation();
					}
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					
					}
				}
				
				return true;
			}
		});
		
		// The label is set once from the pause state when the popup is built and is not updated
		// while it stays open.
		if( NativeNavi.nativeIsPause()){
			m_txtStartNPause.setText("재시작");
		}
		else {
			m_txtStartNPause.setText("일시정지");
		}
		
		m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
		m_popupSimulStop.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {			

				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
					
					// Only acts in simulate mode. The flag is cleared, then the simulation stops
					// and route guidance starts.
					if (m_gApp.IsSimulateMode()) {
						m_gApp.setSimulateMode(false);
								
						NativeNavi.nativeStopSimulation();
						NativeNavi.nativeStartRouteGuidance();

				
						if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
							m_PopupWindow.dismiss();
							return false;
						}		
					}						
				}
				
				return true;
			}
		});
		
		
		m_popupSimulRepeat = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_repeat);
		m_popupSimulRepeat.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}	
				
				// Repeat has no pressed look on touch. Its background shows whether repeat is on.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(	NativeNavi.nativeIsRepeat() ){	
						NativeNavi.nativeRepeatSimulation(false);
					}
					else {						
						NativeNavi.nativeRepeatSimulation(true);
					}
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		// The pressed background marks repeat as enabled.
		if(	NativeNavi.nativeIsRepeat() ){
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
		}
		else {			
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
		}
		
		m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
		m_popupSimulSpeed70.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {		
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}	
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Buttons are refreshed from the speed the native side reports, not from the
					// value just requested.
					NativeNavi.nativeSetSimulationSpeed(70);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
		m_popupSimulSpeed120.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					NativeNavi.nativeSetSimulationSpeed(120);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
		m_popupSimulSpeed200.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					NativeNavi.nativeSetSimulationSpeed(200);
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		// Highlights the speed button that matches the current simulation speed when the popup
		// opens.
		updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

		// Close
		m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
		
		m_popDismiss.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);				
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);
	
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();					
					}
				}
				
				return true;
			}
		});
		
		m_PopupWindow.setTouchable(true); 
		m_PopupWindow.setFocusable(true); 
		
		{
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), "")); 
			// With a background drawable set and outside touches enabled, a touch outside the
			// content dismisses the popup.
			m_PopupWindow.setOutsideTouchable(true); 
		}
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		m_PopupWindow.setOnDismissListener(new OnDismissListener() {			
			@Override
			public void onDismiss() {
				if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
					m_PopupWindow.dismiss();
				}
			}
		});
		
	}

}
