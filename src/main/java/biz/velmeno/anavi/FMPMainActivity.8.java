package biz.velmeno.anavi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import biz.velmeno.anavi.bt.BTDeviceListActivity;
import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.TrptTMSDGActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.service.GPSService;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener,
	GPSService.GPSServiceListener {

	public static Context m_Context = null;
	/**
	 * Shared through static fields, so every instance of this activity sees the same fragment and
	 * context.
	 */
	public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();
	
	private FMInterface m_FMInterface = null;
	
	FMPApplication m_gApp;
	
	TransPlan m_transPlan;
	private lastRouteDataItem m_PoiLastRouteInfo = null;
	private SweetNoAniAlertDialog m_ContinueRouteAlertDlg = null;
	
	/**
	 * Seven slots, indexed 0 to 6. Slot 6 is written only by updateMAPMODE_BASEMAP_LAYER_MODELING,
	 * so the other methods keep its last value.
	 */
	private int[] m_arBaseLayerOption = new int[7];
	private boolean[] m_arBaseLayerVisibleOption = new boolean[7];
	
	final Handler Topview_handler;
	
	public void updateNSaveAeroNDEMMode(){
		
		// Base layer visibility depends on the aerial / building setting
		int nAirLocalBuildMode = FMPApplication.getAppSettingInfo().m_nAirLocalBuild;
		// Modes 0 to 3 are handled. Any other value keeps the previous flags but still pushes them
		// to the map. Slot 3 is off in every mode for the Vietnam build.
		switch (nAirLocalBuildMode) {
		case 0:
			m_arBaseLayerVisibleOption[5] = true;
			m_arBaseLayerVisibleOption[0] = true;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = true;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
			break;
		case 1:
			m_arBaseLayerVisibleOption[5] = true;
			m_arBaseLayerVisibleOption[0] = true;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = false;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
			break;
		case 2:
			m_arBaseLayerVisibleOption[5] = false;
			m_arBaseLayerVisibleOption[0] = false;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = true;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
			break;
		case 3:
			m_arBaseLayerVisibleOption[5] = true;
			m_arBaseLayerVisibleOption[0] = true;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = false;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = false;
			break;
		default:
			break;
		}
		
		// setMainMapMode runs before the visibility flags are pushed and the map is refreshed.
		setMainMapMode();
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();	
	}
	
	public void updateAeroNDEMMode(){
		// Stored aerial/DEM settings apply only on fragment 0 with route comm other than 2.
		// Otherwise a fixed set is used: slots 5, 0 and 1 off, 2 and 4 on.
		if(ANaviApplication.current_fragment == 0 && FMPApplication.getAppSettingInfo().m_nRouteComm != 2 ) {
			updateNSaveAeroNDEMMode();
		} else {
			m_arBaseLayerVisibleOption[5] = false;
			m_arBaseLayerVisibleOption[0] = false;
			m_arBaseLayerVisibleOption[1] = false;
			m_arBaseLayerVisibleOption[2] = true;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
		}
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();	
	}
	
	public void updateMAPMODE_AIR_OFF_BUILDING_ON()
	{		
		m_arBaseLayerVisibleOption[5] = false;
		m_arBaseLayerVisibleOption[0] = false;
		m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
		m_arBaseLayerVisibleOption[2] = true;
		if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
		else m_arBaseLayerVisibleOption[3] = true;
		m_arBaseLayerVisibleOption[4] = true;
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}

	public void updateMAPMODE_BASEMAP_LAYER_MODELING()
	{
		m_arBaseLayerVisibleOption[6] = FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff;
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}
	
	/**
	 * Does nothing when no fragment instance is held.
	 */
	public static void updateResetUIStatus(){
		if(m_AndoFragment != null){
			m_AndoFragment.updateResetUIStatus();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void setupBt() {
		// The service comes from the application and may be null, in which case no handler is
		// attached. The outgoing buffer is reset on every call.
		mBtService = m_gApp.getmBtService();
		if( mBtService != null) {
			mBtService.setBTHandler(mHandler);
		}
		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}
	
	// The Handler that gets information back from the BTService
    private final Handler mHandler;
    
	private void setStatus(String str) {
        
        m_strBtStatus = str;
     }
	
	
	private void setDeviceName(String str) {
		m_strBtDeviceName = str;
    }

	private BluetoothAdapter mBluetoothAdapter;
    // Status of the Bluetooth connection
    private String m_strBtStatus;
    // Name of the connected device
    private String m_strBtDeviceName;
    // Member object for the services
    private BTService mBtService;
    // String buffer for outgoing messages
    private StringBuffer mOutStringBuffer;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	AMapLog.d("AMAP","onActivityResult " + resultCode);
    	
    	if (resultCode == RESULT_OK) {
    		
    		switch (requestCode) {
    		case 1:
    			// Connect to the selected device (secure)
    			connectDevice(data, true);
    			
    			break;
    		case 3:
    			// When the request to enable Bluetooth returns
    			if (resultCode == RESULT_OK) {
    				setupBt();
    			}
    			else {
    				// User did not enable Bluetooth or an error occurred
    				AMapLog.d("AMAP", "BT not enabled");
    				this.runOnUiThread(new Runnable() {
    					public void run() {
    						FatosToast.ShowFatosYellow(getResources().getString(R.string.bt_not_enabled_leaving));
    					}
    				});

    				finish();
    			}
    			
    			break;
    		case 2:
    			// Connect to the selected device (insecure)
    			connectDevice(data, false);
    			
    			break;
    		case 7:
				if (resultCode == RESULT_OK) {
					DtoPoiInfo dpi = new DtoPoiInfo();
					Double lon, lat;

					dpi.strName = data.getStringExtra("name");
					// Missing extras fall back to 0, which routes to coordinate (0, 0).
					lon = data.getDoubleExtra("x", 0);
					lat = data.getDoubleExtra("y", 0);
					dpi.dCenterX = lon.doubleValue();
					dpi.dCenterY = lat.doubleValue();
					// A zero guide point leaves only the center coordinate to route to.
					dpi.dGuideX = 0.0;
					dpi.dGuideY = 0.0;
					route(dpi);
				}
				break;
    			
    		case 100:
    			if (resultCode == RESULT_OK && data.getExtras() != null) {
    				
    				Bundle bundle = data.getExtras();
    				int nType = bundle.getInt("TYPE");
    				String strName = bundle.getString("NAME");
    				String strAddress = bundle.getString("ADDRESS");
    				String strX = bundle.getString("X");
    				String strY = bundle.getString("Y");
    				
    				switch(nType){
    				case 0:
    					// Insert as the first via point
    					List<RoutePosition> routePosition = m_FMInterface.FM_GetViaPOIList();
    					RoutePosition refreshterminalPosition = new RoutePosition();
    					// Double.valueOf throws if X or Y is missing or not numeric.
    					refreshterminalPosition.x = Double.valueOf(strX);
    					refreshterminalPosition.y = Double.valueOf(strY);
    					refreshterminalPosition.name = strName;
    					refreshterminalPosition.addr = strAddress;
    					// Index 1 places the new point right after element 0, so [start, goal]
    					// becomes [start, new, goal]. The list needs at least one element, or add
    					// throws IndexOutOfBoundsException.
    					routePosition.add(1, refreshterminalPosition);
						route(routePosition);
    					break;
    				case 1:
    					// Route to it as the destination
    					DtoPoiInfo dpi = new DtoPoiInfo();
    					dpi.strName = strName;
    					dpi.strAddress = strAddress;
					    dpi.dCenterX = Double.valueOf(strX);
					    dpi.dCenterY = Double.valueOf(strY);
					    dpi.dGuideX = 0.0;
						dpi.dGuideY = 0.0;
						route(dpi);
						break;
    				}
    				
    				// After routing, map move mode is turned off and the view recenters on the
    				// current position, but only if the fragment is visible.
    				if(m_AndoFragment != null && m_AndoFragment.isVisible()){
    					m_AndoFragment.enableMapMoveMode(false, 1);
    					m_AndoFragment.updateGoCurPos();
    				}
    			}
    			break;
    		case 1004:
    			tmsdgContinueRouteInit(0);
    			break;
    		case 1103:
    			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "pause", ANaviApplication.m_strTrnspID);
    			break;
    		case 1104:
    			// The plan is added and "start" is sent only when a stored plan exists. If there
    			// is none, nothing is sent.
    			List<TransPlan> m_TransPlanList = m_gApp.getM_TransPlanList();
    			m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
    			if(m_transPlan != null){
    				m_TransPlanList.add(m_transPlan);
    				// 운행이력 재개 저장
    				ANaviApplication.m_nTrnspStartKind = 0;
    				FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);

    			}
    			break;
    		case 1105:
    			FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 40, ANaviApplication.m_strTrnspID);
    			this.runOnUiThread(new Runnable() {
    				public void run() {
    					// 전송되었습니다.
    					FatosToast.ShowFatosYellow("전송 되었습니다");	
    				}
    			});
    		}
    		
    	} else if (resultCode == RESULT_CANCELED) {
    		
    		// A cancelled 1104 always sends "cancel" for the current transport id.
    		if(requestCode == 1104){
    			m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
    			// 운행 이력 취소
    			ANaviApplication.m_nTrnspCancelKind = 0;
    			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);
    		}else if(requestCode == 1004 && data != null){
    			tmsdgContinueRouteInit(-1);
    		}
    	}
    }
    
    /**
     * Asks whether an unfinished transport run should be resumed. i_nFlag picks the follow-up: 0
     * opens the transport screen, and 1 or -1 resumes guidance through goTruck. onActivityResult
     * passes 0 for an OK result of request 1004 and -1 when 1004 is cancelled with data.
     */
    private void tmsdgContinueRouteInit(final int i_nFlag){
    	final List<TransPlan> m_TransPlanList = m_gApp.getM_TransPlanList();
		
		// 운행 이력
		m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
		// 이전 검색 경로
		m_PoiLastRouteInfo = m_gApp.getLastRouteInfoforAuto(m_Context);
		
		 if(FatosBuildConfig.buildTMSDGAuth){

			 /* 운행 이력이 있으면 */
			 if(m_transPlan != null){
				 m_TransPlanList.add(m_transPlan);
				 // The dialog is built once per activity, and only for a run whose operation code
				 // is not "finish", "cancel" or "ready". Any of those three codes counts as no
				 // active run.
				 if(m_ContinueRouteAlertDlg == null && 
						 !(m_transPlan.getOpratCd().equals("finish") || 
								 m_transPlan.getOpratCd().equals("cancel") ||
								 m_transPlan.getOpratCd().equals("ready"))){
					 
					 m_ContinueRouteAlertDlg = new SweetNoAniAlertDialog(m_Context, 3);
					 m_ContinueRouteAlertDlg.setTitleText(getResources().getString(R.string.string_routerecovery));
					 m_ContinueRouteAlertDlg.setContentText(getResources().getString(R.string.string_routebefore));
					 m_ContinueRouteAlertDlg.setCancelText(getResources().getString(R.string.string_no));
					 m_ContinueRouteAlertDlg.setConfirmText(getResources().getString(R.string.string_yes));
					 m_ContinueRouteAlertDlg.setCancelable(true);
					 m_ContinueRouteAlertDlg.showCancelButton(true);
					 m_ContinueRouteAlertDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						 @Override
						 public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							 // Declining the dialog cancels the run first, then takes the same
							 // i_nFlag branch that the block below takes when no dialog is shown.
							 ANaviApplication.m_nTrnspCancelKind = 0;
							 FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);

							 sweetAlertDialog.dismiss();			
							 if(i_nFlag == -1){
								 goTruck();
							 }else if(i_nFlag == 0){
								 if(FatosBuildConfig.buildTMSDGAuth){
									 Intent intent = new Intent(getApplicationContext(), TrptTMSDGActivity.class);
									 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									 FMPMainActivity.this.startActivityForResult(intent, 1);
								 } else {
									 SweetNoAniAlertDialog  BluetoothAlertDlg = new SweetNoAniAlertDialog(getApplicationContext(), 3);
									 BluetoothAlertDlg.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
									 .setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
									 .setConfirmText(getResources().getString(R.string.string_comfirm))
									 .showCancelButton(false)
									 .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										 @Override
										 public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {

											 sweetAlertDialog.dismiss();
										 }
									 })
									 .show();
								 }
							 }
						 }
					 });
					 
					 // Accepting restarts the run with start kind 0. The top-view message and the
					 // i_nFlag branch are not run on this path.
					 m_ContinueRouteAlertDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
				            @Override
				            public void onClick(SweetNoAniAlertDialog sDialog) {
				            	ANaviApplication.m_nTrnspStartKind = 0;
				 	        	FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);
								sDialog.dismiss();
				            }
					 });
		   			
					 if(!m_ContinueRouteAlertDlg.isShowing()){
						 m_ContinueRouteAlertDlg.show();
					 }
					 
				 }else{
					 // Clears the transport id and operation code, then broadcasts the state so
					 // receivers see that no run is active.
					 ANaviApplication.m_strTrnspID = "";
					 ANaviApplication.m_strOpratCd = "";	
					 Intent intent = new Intent();
					 intent.setAction("TMSDG_TRPT_STATE");
					 sendBroadcast(intent);
				 }
			 }else{
				 ANaviApplication.m_strTrnspID = "";
				 ANaviApplication.m_strOpratCd = "";
				 Intent intent = new Intent();
				 intent.setAction("TMSDG_TRPT_STATE");
				 sendBroadcast(intent);
			 }
		 } else {
			// Without TMSDG auth, any stored run is cancelled outright and both route-cancel and
			// state broadcasts are sent, with no dialog.
			ANaviApplication.m_nTrnspCancelKind = 0;
			Intent intent = new Intent();
			intent.setAction("TMSDG_ROUTE_CANCEL");
			sendBroadcast(intent);
			
			Intent intent2 = new Intent();
			intent2.setAction("TMSDG_TRPT_STATE");
			sendBroadcast(intent2);

		 }	
		 
		 // This block runs only when no resume dialog is on screen. While the dialog is showing,
		 // its buttons decide what follows, so the top-view message and the flag handling below
		 // are skipped.
		 if((m_ContinueRouteAlertDlg == null) || (m_ContinueRouteAlertDlg != null && !m_ContinueRouteAlertDlg.isShowing())){
	    	 
			// The message is sent from a worker thread; Topview_handler delivers it on its own
			// looper. The message carries no fields set here.
			new Thread() {
		         @Override
		         public void run() {
		             // Create a new Message to be sent
		             Message msg = Topview_handler.obtainMessage();
		             // Send the message
		             Topview_handler.sendMessage(msg);
		         }
		     }.start();
 
		     if(i_nFlag == 0){
				if(FatosBuildConfig.buildTMSDGAuth){
					Intent intent = new Intent(getApplicationContext(), TrptTMSDGActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					FMPMainActivity.this.startActivityForResult(intent, 1);
				} else {
		 			SweetNoAniAlertDialog BluetoothAlertDlg = new SweetNoAniAlertDialog(getApplicationContext(), 3);
		 			BluetoothAlertDlg.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
		 			 .setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
		 			 .setConfirmText(getResources().getString(R.string.string_comfirm))
		 			 .showCancelButton(false)
		 			 .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
			 			 @Override
			 			 public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
		 					 sweetAlertDialog.dismiss();
			 			 }
		 			 })
		 			 .show();
		 		}
			}else if(i_nFlag == 1 || i_nFlag == -1){
				// 길안내 재개
				goTruck();
			}
		 }
    }
    
    /**
     * Request 1 connects securely and request 2 insecurely. The address comes from the
     * "device_address" extra.
     */
    private void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras()
            .getString("device_address");
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        mBtService.connect(device, secure);
    }
    
    /**
     * Makes this device discoverable.
     */
    private void ensureDiscoverable() {
        AMapLog.d("AMAP", "ensure discoverable");
        setBluetoothScanMode(0x00000017);
    }
    
    /**
     * Turns the adapter on if it is off, then calls setScanMode by reflection. Returns false on
     * any reflection failure and true only when the call returned.
     */
    private boolean setBluetoothScanMode(int mode) {
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        if (!BA.isEnabled()) {
            BA.enable();
        }
        Method setScanMode;
        try {
            setScanMode = BA.getClass().getMethod("setScanMode", int.class);
            setScanMode.invoke(BA, mode);
        } catch (SecurityException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
        return true;
    }

    /**
     * Sends a message.
     * @param message  A string of text to send.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (mBtService.getState() != 3) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BTService to write
            byte[] send = message.getBytes();
            mBtService.write(send);
        }
    }

    /**
     * Request code 1 makes the chosen device connect through the secure path in onActivityResult.
     */
    public void showDeviceList() {
        // Launch the DeviceListActivity to see devices and do scan
        Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
        startActivityForResult(serverIntent, 1);
    }

}
