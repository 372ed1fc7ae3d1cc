package biz.velmeno.anavi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryFragment;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.menuItemList;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialogForTruck;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener, GPSService.GPSServiceListener {

	public static Context m_Context;
	private ArrayList <menuItemList> m_arCateInfo;
	
	/**
	 * Static and created when the class loads, so every activity instance shares one fragment.
	 */
	public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();
	FMPApplication m_gApp;
	
	public CustomProgressDialog m_CustomProgressDialog;
	public ProgressDialog m_dialog;
	public CustomProgressDialog m_CustomProgressDialogTemp;

	Intent m_intentService;

	Handler m_HTmsdgAuth = new Handler(Looper.getMainLooper());

	public double[] m_dMapWGS84Center = new double[2];
	public double[] m_dMapWGS84CenterWorld = new double[2];

	int m_nMaxVolume = 0;

	public void getCateList()
	{
        // The list is cleared first. In cases 0 and 1 it stays empty until the category result
        // arrives through HttpResultHandler; case 2 fills it right away. Any other m_nRouteComm
        // value leaves it empty.
        m_arCateInfo.clear();
		switch (FMPApplication.getAppSettingInfo().m_nRouteComm)
		{
			case 0:
			case 1:
                FMInterface.GetInstance().FM_Category_ForNostra(new HttpResultHandler(this), false);
                break;
			case 2:
            {
                ArrayList<DtoCateInfo> nStraInfo = NaviInterface.GetAroundLocalCateID(false);
                for (int i = 0; i < nStraInfo.size(); i++) {
                    menuItemList tm_item = new menuItemList();

                    tm_item.setM_strCateID(nStraInfo.get(i).strId);
					// Language setting 1 shows strName as the title; every other value shows
					// strLocName. The subtitle is always strName.
					if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
						tm_item.setM_strTitle(nStraInfo.get(i).strLocName);
					else
						tm_item.setM_strTitle(nStraInfo.get(i).strName);

					tm_item.setM_strSubTitle(nStraInfo.get(i).strName);

					tm_item.setM_bEnable(true);
					m_arCateInfo.add(tm_item);
                }
                break;

            }
		}
	}

	public void TmsdgAuthCheck ()
	{
		if(m_HTmsdgAuth.hasMessages(0))
			m_HTmsdgAuth.removeMessages(0);

		// new Handler() binds to the calling thread's looper, so the dialog is built after the
		// current message on that thread finishes.
		new Handler().post(new Runnable()
		{
			public void run()
			{
				// 텔레포니 매니저를 얻어온다
				 TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				// 네트워크사업자 이름을 받아온다.
				 String strContact = "";
				 String carrierName = manager.getNetworkOperatorName();
				 // A null or empty operator name leaves strContact empty, so only the fixed
				 // contact line is shown. The first check matches anywhere in the name; the others
				 // compare only the first two characters.
				 if(!TextUtils.isEmpty(carrierName))
				 {
					 if(carrierName.matches(".*LG.*")) {
						 strContact = "\nLG U+ 고객센터 : 1544-0010";
					 }
					 else if(carrierName.substring(0, 2).equals("SK")==true) {
						 strContact = "\nSK텔레콤 고객센터 : 080-011-6000";
					 }
					 else if(carrierName.substring(0,2).equals("KT")==true || carrierName.substring(0,2).equals("ol")==true) {
						 strContact = "\nKT 고객센터 : 1588-0010";
					 }
				}
				 SweetAlertDialogForTruck myDialog = new SweetAlertDialogForTruck(m_Context, 6, 0.6f, 0.6f)
						 .setTitleText(getResources().getString(R.string.string_authorization_noti_title))
						 .setContentText(getResources().getString(R.string.string_authorization_noti_text) + strContact + "\n위험물질운송 안전관리센터 : 054-459-7864")
						 .setCancelText(getResources().getString(R.string.string_authorization_noti_no))
						 .setConfirmText(getResources().getString(R.string.string_authorization_noti_yes))
						 .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener()
						 {
							 @Override
							 public void onClick(SweetAlertDialogForTruck sDialog)
							 {
								 sDialog.dismiss();

								 SweetAlertDialogForTruck myDialog = new SweetAlertDialogForTruck(m_Context, 7, 0.6f, 0.6f)
										 .setTitleText(getResources().getString(R.string.string_authorization_noti2_title))
										 .setContentText(getResources().getString(R.string.string_authorization_noti2_text))
										 .setConfirmText(getResources().getString(R.string.string_authorization_noti2_yes))
										 .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener()
										 {
											 @Override
											 public void onClick(SweetAlertDialogForTruck sDialog)
											 {
												 // Both flags are set before iNitProcess() runs and
												 // the TMSDG_DEVICE_AUTH broadcast is sent.
												 FatosBuildConfig.b_isTMSDGAuth = true;
												 FatosBuildConfig.buildTMSDGAuth = false;
												 sDialog.dismiss();
												 //Process 초기화
												 iNitProcess();

												 Intent intent = new Intent();
												 intent.setAction("TMSDG_DEVICE_AUTH");
												 sendBroadcast(intent);
											 }
										 });
								 myDialog.show();
							 }
						 }).showCancelButton(true)
						 .setCancelClickListener(new SweetAlertDialogForTruck.OnSweetClickListener()
						 {
							 @Override
							 public void onClick(SweetAlertDialogForTruck sDialog)
							 {
								 sDialog.dismiss();
								 // Declining the first dialog requests authorization again instead
								 // of granting it.
								 TMSDG_RequstAuthorize();
							 }
						 });
				 myDialog.show();
			}
		});
	}
	
	/**
	 * Holds the activity only through a WeakReference, so a pending HTTP result does not keep a
	 * finished activity alive; once it has been collected, the message is dropped.
	 */
	static class HttpResultHandler extends Handler
	{
        private final WeakReference<FMPMainActivity> mActivity;
        HttpResultHandler(FMPMainActivity activity)
		{
            mActivity = new WeakReference<FMPMainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg)
		{
        	FMPMainActivity activity = mActivity.get();
            if (activity != null)
            {
            	activity.handleMessage(msg);
            }
        }
    }
	/**
	 * Same pattern as HttpResultHandler, but results go to handleMessageAddr; public so other
	 * classes can create it.
	 */
	public static class HttpResultHandlerAddr extends Handler
	{
		private final WeakReference<FMPMainActivity> mActivity;
        public HttpResultHandlerAddr(FMPMainActivity activity) {
            mActivity = new WeakReference<FMPMainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
        	FMPMainActivity activity = mActivity.get();
            if (activity != null) {
            	activity.handleMessageAddr(msg);
            }
        }
    }

	private void sendTmsdgState()
	{
		String strStateCode = "";
		// The first plan whose number equals m_strTrnspID wins. If no plan matches, or its code is
		// not one of the five below, nothing is sent.
		for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++)
		{
			if(((TransPlan) m_gApp.getM_TransPlanList().get(i)).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)) {
				strStateCode = ((TransPlan) m_gApp.getM_TransPlanList().get(i)).getOpratCd();
				break;
			}
		}

		if(strStateCode.equals("ready"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"ready"	, ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("start"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"start"	, ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("pause"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"pause"	, ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("cancel"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"cancel", ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("finish"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"finish", ANaviApplication.m_strTrnspID);
	}
	
	private void DeleteResWait()
	{
		// Cleanup runs only while m_HandlerProgress is set. The wait dialog reference is cleared
		// only if it was showing.
		if(FatosNotiManager.m_HandlerProgress != null) {
			if(FatosNotiManager.m_AndroidProgressDlgWait != null) {
				if(FatosNotiManager.m_AndroidProgressDlgWait.isShowing()) {
					FatosNotiManager.m_AndroidProgressDlgWait.dismiss();
					FatosNotiManager.m_AndroidProgressDlgWait = null;
				}
			}
			FatosNotiManager.m_HTmsdgResWait.removeMessages(0);
			FatosNotiManager.m_HandlerProgress.removeMessages(0);
			FatosNotiManager.m_HandlerProgress = null;
		}
	}

	public OnFatosMapListener getOnFatosMapListener() 
	{
		return onFatosMapListener;
	}

	@Override
	public void updatePickerInfo(String title, int max, int min) {
		
	}

	public void onUpdateTwoTouchCenter() {
		
	}
	
	@Override
	public void updateMapTouch(float x, float y) {
	
	}

	/**
	 * nMode is not used; the level is read from the map handle. The label shows the ceiling minus
	 * one, e.g. 12.3 -> 13 -> "12".
	 */
	public void updateMapMode(int nMode) {
		float nZLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);

		if		(m_AndoFragment == null)
			return;
		else
			m_AndoFragment.m_nUIViewLevel = (int) Math.ceil(nZLevel);
		runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 m_AndoFragment.m_txtUILevel.setText(String.format("%d", (int)m_AndoFragment.m_nUIViewLevel-1));
			 }
		});
	}

	/**
	 * Same display rule as updateMapMode(int), using the given level.
	 */
	public void updateMapMode(float nZLevel) {

		if (m_AndoFragment == null)
			return;
		else
			m_AndoFragment.m_nUIViewLevel = (int) Math.ceil(nZLevel);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_AndoFragment.m_txtUILevel.setText(String.format("%d", (int) m_AndoFragment.m_nUIViewLevel - 1));
			}
		});
	}

	public Fragment fmp_summary_fragment;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The summary fragment gets the event only when current_fragment is 1 and it is showing.
		// The event still reaches super, so both handle it.
		if(fmp_summary_fragment!= null && ANaviApplication.current_fragment==1 && ((FMPRouteSummaryFragment)fmp_summary_fragment).isShowing()) {
			((FMPRouteSummaryFragment)fmp_summary_fragment).dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void GoMainMap()
	{
		m_gApp.m_nCurMapMode = FMPApplication.getAppSettingInfo().m_nMapViewMode;
		FatosNotiManager.send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(m_Context, 0);

		if(onMainActivityListener!= null)
			onMainActivityListener.enableMapMoveMode(false,0);

		ANaviApplication.setCurrent_fragment(0);
		ChangeSurfaceFragment();

		mapMoveDirectCurPos();
	}

	public ProgressDialog changeDialogMessage(String strTitle)
	{
		if(m_dialog != null)
			m_dialog.setMessage(strTitle);
		return m_dialog;
	}
	public void setDiaglog(ProgressDialog progressDialog)
	{
		this.m_dialog = progressDialog;
	}

	public CustomProgressDialog changeCustomDialogMessage(String strTitle)
	{
		// This works on m_CustomProgressDialogTemp; dismissDialog() only touches
		// m_CustomProgressDialog.
		if(m_CustomProgressDialogTemp != null)
			m_CustomProgressDialogTemp.setChangeMessage(strTitle);
		return m_CustomProgressDialogTemp;
	}
	public void setDiaglog(CustomProgressDialog progressDialog)
	{
		this.m_CustomProgressDialogTemp = progressDialog;
	}

	public void dismissDialog()
	{
		if(m_CustomProgressDialog != null)
		{
			if ( m_CustomProgressDialog.isShowing() )
				m_CustomProgressDialog.dismiss();
		}
	}

	public boolean IsPhone() {
		// Service type 37 always counts as a phone. Otherwise small and normal screen layouts
		// count. An undefined size is neither phone nor tablet.
		if (PathPointInfo.m_nServiceType == 37)
			return true;
		else{
			int layout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if (layout == Configuration.SCREENLAYOUT_SIZE_SMALL || layout == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				return true;
		}
		return false;
	}

	public boolean IsTablet()
	{
		int layout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (layout == Configuration.SCREENLAYOUT_SIZE_XLARGE || layout == Configuration.SCREENLAYOUT_SIZE_LARGE)
			return true;
		return false;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}


	public void saveCenterWorld()
	{
		// clone() copies the two doubles, so later writes to m_dMapWGS84Center leave the saved
		// world center unchanged.
		m_dMapWGS84CenterWorld = m_dMapWGS84Center.clone();
	}

	private int getFatosVolume(int nVolume) {
		if		(nVolume == 0)
			return 0;

		// Scales to percent with integer division, e.g. 7 of 15 -> 700/15 = 46. A zero volume
		// returns 0 before dividing.
		int result = (nVolume*100)/m_nMaxVolume;
		return result;
	}

	private void processKill()
	{
		FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context, 1);

		if(PathPointInfo.m_nServiceType == 20)
			FatosNotiManager.sendNOTI_MSG_Add_WithCode(this, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 91, ANaviApplication.m_strTrnspID);

		//운전습관 관련
		if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50) {
			// Driving habits are saved here because nothing runs after System.exit below.
			m_gApp.saveDrivingHabitsFull(false);
		}

		//Service Stop
		if(m_intentService != null) stopService(m_intentService);

		//Fatos 라이브러리 해제 호출
		releaseFatosAuto();

		//Task 종료
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			finishAndRemoveTask();
		}
		else
			finishAffinity();

		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
