package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.tts.ThreadSafeList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
	
	private LinearLayout m_andolayout;
	private LinearLayout m_andoDist;
	private FrameLayout  m_andoSpeedWarning;
	private LinearLayout m_andocameraspeed1;
	private LinearLayout m_andocameraspeed2;
	private LinearLayout m_gugan_end;
	
	private ImageButton m_imgCamera;
	private ImageButton m_imgGuganCamera;
    private TextView m_CurSpeed;
	private TextView m_CameraSpeed1;
	private TextView m_CameraSpeed2;
	private TextView m_CameraDist;
	private TextView m_txtAvgSpeed;
	private TextView m_txtAvgSpeedTitle;
	private TextView m_txtRemainTime;

	private TextView m_AddressTxt;
	private ANaviApplication m_gApp = null;

	private LocationNameUpdateThread mLocationNameUpdateThread = null;
	private AMapGoogleSearchUtil m_SearchUtil = null;


	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());	
	
	private ImageButton m_AerialModeBtn;
	
	private LinearLayout  linearLayout_Mobilizer;
	private TextView textView_Mobilizer1;
	private TextView textView_Mobilizer2;
	private TextView textView_Mobilizer3;
	
	private boolean		m_bMapMoveMode = false;
	
	private ImageView img_gpsstatus;
	private LinearLayout linearLayout_TempOnemap;
	private FMPLaneView laneView = null;

	private Handler m_hMobilizerVisible = new Handler();	
	
	private int	m_nUIMode = 0;
	private int m_nGpsAppMode = 0;
	
	/**
	 * Times under 60 s are raised to 60 so at least one minute shows. Examples: 30 gives "01min",
	 * 5400 gives "01h 30m", 7200 gives "02hour".
	 */
	@Override
	public String updateTotalRemainTime(int nRestTime) {
        String string2 = "";
		Calendar calendar2;
		Calendar calendar = Calendar.getInstance();

		if (nRestTime < 60) {
			nRestTime = 60;
		}

		// Field 13 is Calendar.SECOND. Formatting with an English US locale keeps the AM/PM
		// markers in English so the replace calls below match them.
		if (ANaviApplication.getAppSettingInfo().m_bArriveTime) {
			calendar2 = (Calendar) calendar.clone();
			calendar2.add(13, nRestTime);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
			string2 = simpleDateFormat.format(calendar2.getTime());
			string2 = string2.replace("AM", "am").replace("PM", "pm");

		} else {
			int n2 = nRestTime / 60;
			if (60 > n2) {
				string2 = String.format("%02dmin", n2);
			} else {
				int n3 = n2 / 60;
				n2 %= 60;
				if (n2 == 0) {
					string2 = String.format("%02dhour", n3);
				} else {
					string2 = String.format("%02dh %02dm", n3, n2);
				}
			}
		}

		return string2; 
	}	
	
	public synchronized void startLocationNameUpdateThread() {
		if(m_SearchUtil == null ){
			m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		}
	}
		
	public synchronized void endLocationNameUpdateThread() {
		if(mLocationNameUpdateThread.isRunning()) {
			mLocationNameUpdateThread.closeThread();
		}
	}
	
	/**
	 * Closing the queue must come first: the run loop leaves only once the list reports exit, so
	 * joining an open queue would block forever.
	 */
	private void stopLocationNameUpdateThread() {
		endLocationNameUpdateThread();
		
		boolean isRetry = true;
		// Join is retried until it succeeds, so an interrupt of the calling thread cannot leave
		// the worker running after this returns.
		while(isRetry)
		{
			try {
				mLocationNameUpdateThread.join();
				isRetry = false;
			}catch(Exception e) {
				isRetry = true;
			}
		}
		
		synchronized(LocationNameUpdateThread.class) {
			if(mLocationNameUpdateThread != null) {
				mLocationNameUpdateThread = null;
			}
		}
	}	
	
	class LocationNameUpdateThread extends Thread{
		private boolean		mIsRun = false;
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
		
		private double		fLatY = 0.0;
		private double	  	longitude = 0.0;

		public boolean isRunning() {
			return mIsRun;
		}

		public void closeThread() {
			mUpdateList.close();
		}

		/**
		 * Spherical law of cosines. The angle in degrees times 60 gives nautical miles, times
		 * 1.1515 statute miles, times 1.609344 km, times 1000 metres, so the result is in metres.
		 */
		public double calDistance(double lat1, double lon1, double lat2, double lon2)
		{
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60;
			dist = dist * 1.1515;
			dist *= 1.609344;
			dist *= 1000;

			return dist;
		}

		private double deg2rad(double deg)
		{
			return (deg * Math.PI / 180.0);
		}

		private double rad2deg(double rad)
		{
			return (rad * 180.0 / Math.PI);
		}

		/**
		 * Runs on the UI thread with the last geocoded point. A zero coordinate counts as "no
		 * point yet" and forces a lookup. Otherwise a new "xy" request is queued only after moving
		 * more than 1000 m.
		 */
		private void calcDistUpdate()
		{
			class ParamRunable implements Runnable 
			{
				public double latitude = 0.0;
				public double longitude = 0.0;

				@Override
				public void run() 
				{
					if(latitude == 0.0 || longitude == 0.0)
					{
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();
						String xyMsg = "xy,"+ latitude+","+longitude;
						mUpdateList.push_back(xyMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					}
					else
					{
						double calDist =  calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
						if(calDist > 1000.0)
						{
							latitude = AMapPositionManager.getCurrentLatY();
							longitude = AMapPositionManager.getCurrentLonX();
							String xyMsg = "xy,"+ latitude+","+longitude;
							mUpdateList.push_back(xyMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						}
					}
				}

			}
			
			ParamRunable runnable = new ParamRunable();
			runnable.latitude = fLatY;
			runnable.longitude = longitude;
			
			getActivity().runOnUiThread(runnable);
		}

		/**
		 * The address label is rewritten only for a non-empty name that differs from the current
		 * text.
		 */
		private void updateDongName(String strDongName) {
			class ParamRunable implements Runnable 
			{
				public String mStrDongName = null;

				@Override
				public void run() 
				{
					String strDong = m_AddressTxt.getText().toString();
					if(mStrDongName != null && strDong != null && !mStrDongName.isEmpty())
					{
						if(!mStrDongName.equals("")) {
							
							if(!strDong.equals(mStrDongName)) {
								updateCurDongName(mStrDongName, "");
							}
						}
					}
				}

			}
			
			ParamRunable runnable = new ParamRunable();
			runnable.mStrDongName = strDongName;
			
			getActivity().runOnUiThread(runnable);
		}
		/**
		 * Each pass waits up to 1000 ms for a message. A timeout (null) triggers the distance
		 * check, so an idle queue still re-checks position about once a second.
		 */
		@Override
		public void run() {
			mIsRun = true;

			while(true) {
				try {
					String strMsg = mUpdateList.pop_front_timeout(1000L, TimeUnit.MILLISECONDS);
					
					if(strMsg == null) 
					{
						calcDistUpdate();	
					}
					else
					{
						String strSplitMsg[] = strMsg.split(",");
						
						if(strSplitMsg[0].equals("xy"))
						{
							fLatY = Double.parseDouble(strSplitMsg[1]);
							longitude = Double.parseDouble(strSplitMsg[2]);
							
							// A non-empty address is queued back as a "dong" message rather than
							// shown here, so the UI update goes through updateDongName on the UI
							// thread.
							String strGetAddr = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
							
							if(strGetAddr.isEmpty() || strGetAddr.length() == 0)
							{
							}
							else
							{
								String xyMsg = "dong,"+ strGetAddr;
								mUpdateList.push_back(xyMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
							}
						}
						else if(strSplitMsg[0].equals("dong"))
						{
							updateDongName(strSplitMsg[1]);
						}
					}

				} catch (InterruptedException e) {

				}

				// The loop ends only after closeThread(). An InterruptedException alone does not
				// stop it.
				if(mUpdateList.isExit()) break;

			}
			mIsRun = false;
		}
	}

	/**
	 * The receiver must have been registered on this activity, or unregisterReceiver throws. The
	 * handlers are emptied before the worker is stopped.
	 */
	private void CloseNavi() {
		
		getActivity().unregisterReceiver(quickMenuFinishReceiver);
		
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);

		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
				
		stopLocationNameUpdateThread();			
	}
	
    private void SaveLastRouteData() {
    	poiDataItemDetailList moveData = new poiDataItemDetailList();
    	
        double nLat  = AMapPositionManager.getDestLatY();
        double nLong = AMapPositionManager.getDestLongX();
        
        // Coordinates are stored as strings, with X holding longitude and Y holding latitude.
        String tmp1 = "" + nLong;
        String tmp2 = "" + nLat;
        
        moveData.setPlusCount();
        moveData.setCoordX(tmp1);
        moveData.setCoordY(tmp2);
        moveData.setGoalPosName(AMapPositionManager.getGoalName());
        moveData.setAddrName(AMapPositionManager.getGoalAddrName());
        moveData.setLowerBizName(AMapPositionManager.getLowerBizName());
        moveData.setUpperBizName(AMapPositionManager.getUpperBizName());
        moveData.setTelNo( AMapPositionManager.getTelNo() );
        
        m_gApp.saveLastRouteInfo(getContext(), moveData);
    }
	
	@Override
	public void updateSDIService(boolean visible, int type, int unit, int dist, int kind, final int nAvgSpeed, final int nRemainingTIme, String tmpLON, String tmpLAT) {

		if ( m_nUIMode == 1 || m_nGpsAppMode == 2 || m_nGpsAppMode == 1 )
		{
			m_andolayout.setVisibility(View.INVISIBLE);
			m_andoDist.setVisibility(View.INVISIBLE);
			m_andoSpeedWarning.setVisibility(View.INVISIBLE);
			m_gugan_end.setVisibility(View.INVISIBLE);
			m_imgCamera.setVisibility(View.INVISIBLE);
			m_imgGuganCamera.setVisibility(View.INVISIBLE);
			m_andocameraspeed1.setVisibility(View.INVISIBLE);
			m_andocameraspeed2.setVisibility(View.INVISIBLE);
			return ;
		}
		
		// Speed unit 1 converts the limit from km/h to mph before it is shown or compared, e.g.
		// 100 becomes (int)62.14 = 62.
		if ( ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1 )
		{
			unit = (int)(unit * 0.6214f);
		}
		
		if (visible == false) {
			m_andolayout.setVisibility(View.INVISIBLE);
			m_andoDist.setVisibility(View.INVISIBLE);
			m_andoSpeedWarning.setVisibility(View.INVISIBLE);
		} else {
			m_andolayout.setVisibility(View.VISIBLE);
			m_andoDist.setVisibility(View.VISIBLE);
			
			
			if (type == 13) {
				m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
			} else if (type == 9) {
				m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
			} else {
				m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
			}
					
			// type indexes both SDI_ATTR_LIST and SDI_IMG_LIST. The attribute picks the layout: 1
			// and 2 show a speed limit, 3 adds average speed and remaining time, 4 shows only icon
			// and distance, 5 hides the distance box too.
			switch (ANaviApplication.SDI_ATTR_LIST[type]) {
				case 1:
					m_andocameraspeed1.setVisibility(View.VISIBLE);
					m_andocameraspeed2.setVisibility(View.INVISIBLE);
					m_gugan_end.setVisibility(View.INVISIBLE);
					m_CameraSpeed1.setText(String.valueOf(unit));
					m_CameraDist.setText(String.valueOf(getAndoDist(dist)));
					m_imgCamera.setVisibility(View.VISIBLE);
					m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[type]);
					m_imgGuganCamera.setVisibility(View.INVISIBLE);
							
					// The warning is shown only when over the limit, within 600 m and not
					// simulating. Each qualifying call flips its visibility, so repeated updates
					// make it blink.
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > unit && !m_gApp.IsSimulateMode() && dist < 600)
					{
						if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
						else
						m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
					else
					{
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					}
							
				break;
						
				case 2:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.VISIBLE);
					m_gugan_end.setVisibility(View.INVISIBLE);
					m_CameraSpeed2.setText(String.valueOf(unit));
					m_CameraDist.setText(String.valueOf(getAndoDist(dist)));
					m_imgCamera.setVisibility(View.VISIBLE);
					m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[type]);
					m_imgGuganCamera.setVisibility(View.INVISIBLE);
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > unit && !m_gApp.IsSimulateMode() && dist < 600)
					{
						if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
							m_andoSpeedWarning.setVisibility(View.INVISIBLE);
						else
							m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
					else
					{
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					}
							
					break;
							
				case 3:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.VISIBLE);
					m_gugan_end.setVisibility(View.VISIBLE);

					m_imgCamera.setVisibility(View.INVISIBLE);
					m_CameraSpeed2.setText(String.valueOf(unit));
 					m_CameraDist.setText(String.valueOf(getAndoDist(dist)));
					m_imgGuganCamera.setVisibility(View.VISIBLE);
					m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[type]);

					m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
					m_txtAvgSpeed.setText(String.valueOf(nAvgSpeed));
									
					int nMinute = 0;
					int nSecond = 0;
				
					// For negative input the seconds are made positive, so the sign shows only on
					// the minute part, e.g. -65 gives "-1:05". Minutes wrap at one hour, e.g. 3725
					// gives "2:05".
					if ( nRemainingTIme < 0 )
					{
						nMinute = (nRemainingTIme % 3600) / 60;
						nSecond = (nRemainingTIme % 60) * -1;
					}
					else
					{
						nMinute = (nRemainingTIme % 3600) / 60;
						nSecond = (nRemainingTIme % 60);
					}
						
					String restTime = String.format("%d:%02d", nMinute , nSecond);
					m_txtRemainTime.setText(restTime);
	
					
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > unit && !m_gApp.IsSimulateMode() && dist < 600)
					{
						if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
							m_andoSpeedWarning.setVisibility(View.INVISIBLE);
						else
							m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
					else
					{
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					}
					
					
					break;

				case 4:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.INVISIBLE);

					m_gugan_end.setVisibility(View.INVISIBLE);

					m_imgCamera.setVisibility(View.VISIBLE);
					m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[type]);
					m_imgGuganCamera.setVisibility(View.INVISIBLE);
					
					m_CameraDist.setText(String.valueOf(getAndoDist(dist)));
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					break;

				case 5:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.INVISIBLE);
					m_gugan_end.setVisibility(View.INVISIBLE);
					m_imgCamera.setVisibility(View.VISIBLE);
					m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[type]);
					m_imgGuganCamera.setVisibility(View.INVISIBLE);
					
					m_andoDist.setVisibility(View.INVISIBLE);
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					break;

			} // end switch
		}
	}

	
	/**
	 * dist is in metres. Km mode: under 1000 m truncates to 10 m, e.g. 437 gives "430m"; 2500
	 * gives "2.5 km"; 150000 gives "150 km".
	 */
	public String getAndoDist(int dist)
	{
		String strAndoDist = "";
		
		if ( ANaviApplication.getAppSettingInfo().m_nDistUnit == 0 ) 
		{
			// KM
			if (dist >= 1000)
			{
				float lCon = dist / 1000.0f;
				
				if(lCon >= 100.0f)
				{
					strAndoDist = String.format("%d km",(int)lCon);
				}
				else if (lCon >= 10.0f)
				{
					strAndoDist = String.format("%.1f km",lCon);
				}
				else
				{
					strAndoDist = String.format("%.1f km",lCon);
				}
			}
			else
			{
				// 10 M
				if (dist <= 0)
				{
					dist = 0;
				}
				
				if(dist >= 10)
					strAndoDist = String.format("%dm",dist - (dist%10));
				else
					strAndoDist = String.format("%dm",dist);
			}
		}
		else 
		{
			// Mile
			if (dist >= 300)
			{
				float lCon = dist / 1000.0f;
				
				if(lCon >= 100.0f)
				{
					strAndoDist = String.format("%d mi",(int)(lCon * 0.6214f));
				}
				else if (lCon >= 10.0f)
				{
					strAndoDist = String.format("%.1f mi",lCon * 0.6214f);
				}
				else
				{
					strAndoDist = String.format("%.2f mi",lCon * 0.6214f);
				}
			}
			else
			{
				// FT
				if (dist <= 0)
				{
					dist = 0;
				}
				
				if(dist >= 10)
					strAndoDist = String.format("%d ft",(int)((dist - (dist%10)) * 3.28084f));
				else
					strAndoDist = String.format("%d ft",(int)(dist * 3.28084f));
			}
		}
				
		return strAndoDist;
	} 
	
	
	/**
	 * These buffers are reused on every touch and overwritten by the native calls: world x/y, then
	 * longitude at [0] and latitude at [1].
	 */
	private int[] m_iMapTouchScreen = new int[2];
	private double[] m_dMapTouchScreenWGS84 = new double[2];
	
	@Override
	public void updateMapTouch(float x, float y)
	{
		// Screen y grows downward, so it is flipped into a bottom-origin fraction: (height - y) /
		// height. Both axes are passed as 0..1 fractions of the screen size.
		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 
													(float) x / (float) m_gApp.m_nScreenWidth, 
													(float) (m_gApp.m_nScreenHeight - y) / (float) m_gApp.m_nScreenHeight, 
													m_iMapTouchScreen);
		
		NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);
		
		AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
		AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
	}
	
	private void updateAerialModeButton(int nMode) 
	{
		// Modes outside 0..3 leave the button image unchanged.
		switch (nMode) 
		{
		case 0:
			m_AerialModeBtn.setImageResource(R.drawable.map_air_on);
			break;

		case 1:
			m_AerialModeBtn.setImageResource(R.drawable.map_air_off);
			break;

		case 2:
			m_AerialModeBtn.setImageResource(R.drawable.map_nor);
			break;

		case 3:
			m_AerialModeBtn.setImageResource(R.drawable.d_map_air_road_on);
			break;
		}

	}
	
	@Override
	public void updateHipassUI(HIPASSINFO hipassinfo) {}
	@Override
	public void updateMapUpdateStatus(boolean state) {}
	
	
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            intent.getAction();
        }
    };
    
	@Override
	public void updateLaneUI(LANEINFO laneinfo) {
		if(laneView != null) {
			if(laneinfo!=null && laneinfo.nLane >= 1) {
				if(laneinfo.nDist!=0) {	
					if(!m_bMapMoveMode && !NativeNavi.nativeIsSimulationMode()) {
						laneView.setFatosLaneInfo(laneinfo);
						laneView.setFar(laneinfo.nDist);
						if(laneView.getVisibility() == View.INVISIBLE) {
							laneView.setVisibility(View.VISIBLE);
						}
					} else {
						laneView.setVisibility(View.INVISIBLE);
					}
				} else {
					laneView.setVisibility(View.INVISIBLE);
				}
			} else {
				laneView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private Runnable m_rMobilizerVisible = new Runnable() {
		@Override
		public void run() {
			linearLayout_Mobilizer.setVisibility(View.GONE);
		}
	};
	
	@Override
	public void updateGpsStatus(final boolean b) {
		
		if (NativeNavi.nativeIsSimulationMode()) 
		{
			img_gpsstatus.setVisibility(View.GONE);
			m_CurSpeed.setVisibility(View.VISIBLE);
		} 
		else 
		{
			if(m_nUIMode != 1) 
			{
				if(b) 
				{				
					if(img_gpsstatus.getVisibility() == View.VISIBLE) {
						img_gpsstatus.setVisibility(View.GONE);
					} else {
						img_gpsstatus.setVisibility(View.VISIBLE);
					}
					m_CurSpeed.setVisibility(View.GONE);			
				} 
				else 
				{
					img_gpsstatus.setVisibility(View.GONE);
					m_CurSpeed.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void setCopyrightLocation(int f) 
	{
		// The opposing rule is removed before the new one is added, so ABOVE and
		// ALIGN_PARENT_BOTTOM are never set together. Other values of f reapply the params
		// unchanged.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)linearLayout_TempOnemap.getLayoutParams();
		if(f==0)
		{
				param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ABOVE, R.id.linearLayout_Temp);
		}
		else if(f==1)
		{
				param.removeRule(RelativeLayout.ABOVE);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		linearLayout_TempOnemap.setLayoutParams(param);
	}

	@Override
	public void updateMobilizerInfo(String[] listStrMsg) 
	{
		// Cancelling the pending hide keeps the panel up for 3 s after the latest message, not the
		// first one.
		m_hMobilizerVisible.removeCallbacks(m_rMobilizerVisible);
		if( linearLayout_Mobilizer.getVisibility() != View.VISIBLE)
			linearLayout_Mobilizer.setVisibility(View.VISIBLE);
				
		// Labels are cleared first so a shorter list leaves no stale text. Entries past the third
		// are ignored.
		textView_Mobilizer1.setText("");
		textView_Mobilizer2.setText("");
		textView_Mobilizer3.setText("");
		
		for(int i=0;i<listStrMsg.length;i++) 
		{
			if(i == 0)
			{
				textView_Mobilizer1.setText(listStrMsg[i]);
			}
			else if(i == 1)
			{
				textView_Mobilizer2.setText(listStrMsg[i]);
			}
			else if(i == 2)
			{
				textView_Mobilizer3.setText(listStrMsg[i]);
			}
		}
		
		m_hMobilizerVisible.postDelayed(m_rMobilizerVisible, 3000L);
	}

	
	
	
	@Override
	public void updateTollFee(int nNo, int nTollFee) 
	{}
	@Override
	public void updatePickerInfo(String sDistance, int nSpeed, int nDirection) 
	{}
	@Override
	public void onProgressChange(int current, int max) 
	{}

	@Override
	public void inSafeGuard() { }

	private void updateLayoutRouteStatus()
	{}
	
	private boolean initInfoBoomSubMenu()
	{
		return true; 
	}
	
	public boolean isShowBoomMenu() 
	{
		return false;
	}
	
    private void Animation_BoomBtn(boolean state)
    {
    }
    
}
