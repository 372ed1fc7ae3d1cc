package biz.velmeno.anavi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.activity.FMPAddrSearch_MAPITActivity;
import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.velmeno.anavi.activity.FMPCateSearchActivity;
import biz.velmeno.anavi.activity.FMPRecentActivity;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.activity.TmsdgAccidentEventActivity;
import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.menuItemList;
import biz.velmeno.anavi.tmsdg.Tmsdg_Accident_PopupActivity;
import biz.velmeno.anavi.tmsdg.TransAddCars;
import biz.velmeno.anavi.tmsdg.TransAddDrivers;
import biz.velmeno.anavi.tmsdg.TransAddMttrs;
import biz.velmeno.anavi.tmsdg.TransAddVialocs;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.TransPlanMaterial;
import biz.velmeno.anavi.tmsdg.TransPlanViaPoint;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener,
		GPSService.GPSServiceListener {
	private boolean m_bOnMapReady = false;

	public static Context m_Context = null;

	public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

	public Fragment fmp_routeedit_fragment;
	AudioManager m_AudioMgr;
	public CustomProgressDialog m_CustomProgressDialog;
	FMPApplication m_gApp;
	TransPlan m_transPlan;

	Handler m_HTmsdgAuth = new Handler(Looper.getMainLooper());

	Route m_routeApi = null;

	private boolean m_bBackExternalApp = false;
	
	private int m_nEngineRetureCode = 0;
	private String 		mConnectedDeviceName = null;
	private List<RoutePosition> m_PosList;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BTService mBtService = null;
	
	private MapAnimation m_MapAnimation;
	private final Runnable MapInit = new Runnable() {
		@Override
		public void run() {
			if(m_gApp.m_bIsW3wUseSite){
				if(!IsPhone()){
					AlertDialog.Builder builder = new AlertDialog.Builder(FMPMainActivity.m_Context);
					builder.setMessage(getResources().getString(R.string.dialog_message));
					builder.setCancelable(false);
					builder.setPositiveButton(getResources().getString(R.string.dialog_message_postive),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
					builder.show();
				}else{
					iNitProcess();
				}
			}else{
				iNitProcess();
			}
		}
	};
	
	private int deviceWidth = 0;

	// dumps GPU and system memory usage to the log
	TimerTask addTask = new TimerTask() {
		@Override
		public void run() {
			String strMemInfo = "";
			try {
				BufferedReader reader = new BufferedReader(new FileReader("/d/mali/gpu_memory"));
				String strGpuInfo = "";
				String strLine;
				while ((strLine = reader.readLine()) != null) {
					strGpuInfo = strGpuInfo + strLine + "\n";
				}
				reader.close();
				Log.d("AMAP", "======== /d/mali/gpu_memory ========\n");
				Log.d("AMAP", strGpuInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
				String strLine;
				while ((strLine = reader.readLine()) != null) {
					strMemInfo = strMemInfo + strLine + "\n";
				}
				reader.close();
				Log.d("AMAP", "======== /proc/meminfo ========\n");
				Log.d("AMAP", strMemInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private int[] selectRouteLineColor = new int[2];
	private int[] nonSelectRouteLineColor = new int[2];

	final Handler Topview_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	};

	private final String AUTO_IN_REQ_NAVI_EXIT = "biz.velmeno.auto.REQ_NAVI_EXIT";
	private final String AUTO_IN_REQ_NAVI_ROUTE = "biz.velmeno.auto.REQ_NAVI_ROUTE";
	private final String AUTO_IN_REQ_NAVI_RG_INFO = "biz.velmeno.auto.REQ_NAVI_RG_INFO";
	private final String AUTO_IN_REQ_NAVI_ROUTE_FINISH = "biz.velmeno.auto.REQ_NAVI_ROUTE_FINISH";
	private final String AUTO_IN_REQ_NAVI_ADDRESS = "biz.velmeno.auto.REQ_NAVI_ADDRESS";
	private final String AUTO_IN_REQ_NAVI_MAP_MOVE = "biz.velmeno.auto.REQ_NAVI_MAP_MOVE";
	private final String AUTO_IN_REQ_NAVI_REG_ROUTE = "biz.velmeno.auto.REQ_NAVI_REG_ROUTE";
	private final String AUTO_IN_REQ_NAVI_DEST_INFO = "biz.velmeno.auto.REQ_NAVI_DEST_INFO";
	private final String AUTO_IN_REQ_NAVI_SCREEN_MOVE = "biz.velmeno.auto.REQ_NAVI_SCREEN_MOVE";
	private final String AUTO_IN_REQ_NAVI_VOLUME = "biz.velmeno.auto.REQ_NAVI_VOLUME";
	private final String AUTO_IN_NAVI_GETVERSION = "biz.velmeno.auto.REQ_NAVI_VERSION";
	
	private final String AUTO_IN_NAVI_CARINFO_TMSDG = "kr.or.kotsa.tmsdg.navi.REQ_NAVI_CARINFO";
	private final String AUTO_IN_NAVI_MODEM_STATE_TMSDG = "kr.or.kotsa.tmsdg.system.MODEM_STATE";
	private final String AUTO_IN_RES_AUTHORIZATION = "kr.or.kotsa.tmsdg.navi.RES_AUTHORIZATION";
	private final String AUTO_IN_RES_TRPT_LIST = "kr.or.kotsa.tmsdg.navi.RES_TRPT_LIST";
	private final String AUTO_IN_RES_TRPT_DETAIL_INFO = "kr.or.kotsa.tmsdg.navi.RES_TRPT_DETAIL_INFO";
	private final String AUTO_IN_RES_DRIVER_INFO = "kr.or.kotsa.tmsdg.navi.RES_DRIVER_INFO";
	private final String AUTO_IN_RES_MTTR_INFO = "kr.or.kotsa.tmsdg.navi.RES_MTTR_INFO";
	private final String AUTO_IN_RES_TRPT_CONTROL = "kr.or.kotsa.tmsdg.navi.RES_TRPT_CONTROL";
	private final String AUTO_IN_RES_EVENT = "kr.or.kotsa.tmsdg.navi.RES_EVENT";
	private final String AUTO_IN_NAVI_GETVERSION_TMSDG = "kr.or.kotsa.tmsdg.navi.REQ_NAVI_VERSION";
	
	private final String AUTO_IN_REQ_SET_CAR_INFO = "kr.or.kotsa.tmsdg.navi.REQ_SET_CAR_INFO";
	private final String AUTO_IN_REQ_CAR_INFO = "kr.or.kotsa.tmsdg.navi.REQ_CAR_INFO";
	
	private ArrayList<menuItemList> m_arCateInfo = new ArrayList<menuItemList>();
	private ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<DtoCateInfo>();
	int m_nMaxVolume = 0;
	private BroadcastReceiver autoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			callActivity(getPackageName());

			String action = intent.getAction();
			if(action == null || action.isEmpty() )
				return;

			if(m_bOnMapReady == false){
				if(action.equals(AUTO_IN_RES_AUTHORIZATION) == false)
				{
					return;
				}
			}
			
			if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
				Intent intent0 = new Intent();
				intent0.setAction("APP_FINISH_POPUP");
				sendBroadcast(intent0);
				finish();
				
			}
			
			if(action.equals("GO_MENU_CATE")){
				moveMainMenu();

				Intent intent1 = new Intent(m_Context, FMPCateSearchActivity.class);
				startActivity(intent1);
			}
			
			if(action.equals("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY")){
				
				ANaviApplication.setCurrent_fragment(4);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_ROUTEEDIT_FRAGMENT")){
				
				ANaviApplication.setCurrent_fragment(3);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			
			if(action.equals("GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO")){
				
				ANaviApplication.setCurrent_fragment(3);
				ChangeSurfaceFragment();
				removeMainMenu();	
				((Activity)m_Context).runOnUiThread(new Runnable() {
					@Override
	    	        public void run() {
	    	            	
		    	        	m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name) + " Volvo", "영업소 목록을 불러오는 중입니다." ,false);
		    	     		m_CustomProgressDialog.show();
	    	     		}
	    	    });
				m_Handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						((FMPRouteEditFragment)fmp_routeedit_fragment).showVolvoView();
					}
				}, 10);
			}
			
			if(action.equals("SHOW_SEARCH_FRAGMENT")){
				
				ANaviApplication.setCurrent_fragment(2);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_SUMMARY_FRAGMENT")){
				
				ANaviApplication.setCurrent_fragment(1);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_ROUTEINFO_FRAGMENT")){
				
				ANaviApplication.setCurrent_fragment(6);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_MAIN_MAP")){
				
				GoMainMap();
			}
			if(action.equals("android.intent.action.FATOS_HOME_GO_CURPOS")){
				if(m_AndoFragment!= null){
					m_AndoFragment.goCurpos();
				}
			}
			
			if(action.equals(AUTO_IN_NAVI_CARINFO_TMSDG)){
				String strData = intent.getStringExtra("data");
				if(strData != null)
				{
					try {
						new JSONObject(strData);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_EXIT)){
				exitFatosAuto();
			}else if(action.equals(AUTO_IN_REQ_NAVI_ROUTE)){
				if( NativeNavi.nativeIsRoute()){
					if(m_AndoFragment!= null){
						m_AndoFragment.updateRouteCancel(true);
						m_AndoFragment.updateUIStatus();
						m_AndoFragment.updateFixMapCenter();
					}
				}
				
				try {
					List<RoutePosition> posList = m_gApp.getM_PosList();
					
					posList.clear();
					
					RoutePosition startpos = new RoutePosition();
					RoutePosition goalpos = new RoutePosition();
					
					String strCarInfo = intent.getStringExtra("data");
					
					if(!TextUtils.isEmpty(strCarInfo)){
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("serialKey") == false){
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
							return;
						}
						data.getString("serialKey");
						if(data.has("routeType"))
							data.getInt("routeType");
							
							JSONObject subData = new JSONObject(data.getString("contents"));
							
							if(subData.has("startName")){
								startpos.name = subData.getString("startName");
							}else{
								startpos.name = "출발지"; 
							}
							
							if(subData.has("startX") && subData.has("startY")){
								m_gApp.m_bStartPoiPosition = true;
								startpos.x = Double.valueOf(subData.getString("startX"));
								startpos.y = Double.valueOf(subData.getString("startY"));
								
								m_gApp.getPoiStartPos().setStartPosName(startpos.name);
								m_gApp.getPoiStartPos().setCoordX(Double.toString(startpos.x));
								m_gApp.getPoiStartPos().setCoordY(Double.toString(startpos.y));
							}else {
								m_gApp.m_bStartPoiPosition = false;
								startpos.x = AMapPositionManager.getCurrentLonX();
								startpos.y = AMapPositionManager.getCurrentLatY();
							}
							posList.add(startpos);
							
							JSONArray subData_Vialoc = subData.getJSONArray("vialocs");
							if(subData_Vialoc != null && subData_Vialoc.length() > 0) {
								for (int j = 0; j < subData_Vialoc.length(); j++) {
									// at most 10 via points are taken
									if (j > 9){
										break;
									}
									RoutePosition viapos = new RoutePosition();
									if(subData_Vialoc.getJSONObject(j).has("viaName"))
									{
										viapos.name = subData_Vialoc.getJSONObject(j).getString("viaName");
									}else{
										viapos.name = "경유지 "+(j+1);
									}
									
									if(subData_Vialoc.getJSONObject(j).has("viaX"))
									{
										viapos.x = Double.valueOf(subData_Vialoc.getJSONObject(j).getString("viaX"));
									}else{
										FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
										return;
									}
									
									if(subData_Vialoc.getJSONObject(j).has("viaY"))
									{
										viapos.y = Double.valueOf(subData_Vialoc.getJSONObject(j).getString("viaY"));
									}else{
										FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
										return;
									}
									
									posList.add(viapos);
								}
							}
							
							if(subData.has("goalName")){
								goalpos.name = subData.getString("goalName");
							}else{
								goalpos.name = "목적지";
							}
							
							if(subData.has("goalX"))
							{
								goalpos.x = Double.valueOf(subData.getString("goalX"));
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
								return;
							}
							
							if(subData.has("goalY"))
							{
								goalpos.y = Double.valueOf(subData.getString("goalY"));
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
								return;
							}
							
							posList.add(goalpos);
							
							lastRouteDataItem routeItem = new lastRouteDataItem();
							routeItem.setStartPosName(startpos.name);

							routeItem.setCoordX(String.valueOf(startpos.x));
							routeItem.setCoordY(String.valueOf(startpos.y));

							routeItem.setGoalPosName(goalpos.name);
							Double frontX = goalpos.x;
							String strFrontCoordX = Double.toString(frontX);
							routeItem.setFrontCoordX(strFrontCoordX);

							Double frontY = goalpos.y;
							String strFrontCoordY = Double.toString(frontY);
							routeItem.setFrontCoordY(strFrontCoordY);
							
							routeExternal(routeItem);

							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, 0);
						
					}else{
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -12);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -11);
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_RG_INFO)){
				Intent intentExt = new Intent();
				intentExt.setAction("AUTO_OUT_SEND_RG_INFO");
				sendBroadcast(intentExt);
			}else if(action.equals(AUTO_IN_REQ_NAVI_ROUTE_FINISH)){
				if(!NativeNavi.nativeIsRoute()){
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE_FINISH(m_Context, -41);
				}else{
					if(m_AndoFragment != null){
						m_AndoFragment.updateRouteCancel(true);
						m_AndoFragment.updateUIStatus();
						m_AndoFragment.updateFixMapCenter();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE_FINISH(m_Context, 0);
					}
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_ADDRESS)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("addrType")){

						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -101, null);
							return;
						}
						
						int addrType = data.getInt("addrType");
						
						String address;
						
						switch (addrType) {
						case 0:
							address = m_AndoFragment.getCurDongName();
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, 0, address);
							break;
						case 1:
							if(data.has("coordX") && data.has("coordY")){
								
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -101, null);
								return;
							}
							
							String coordX = data.getString("coordX");
							String coordY = data.getString("coordY");

							double [] dCoord = new double [2];

							dCoord[0] = Double.valueOf(coordX);
							dCoord[1] = Double.valueOf(coordY);
							
							String strAddr = AMapGoogleSearchUtil.getCenterAddress(dCoord[1], dCoord[0]);
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, 0, strAddr);
							break;
						default:
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -21, null);
							break;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -11, null);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -12, null);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_MAP_MOVE)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("coordX") && data.has("coordY")){
							
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -101);
							return;
						}
						
						String coordX = data.getString("coordX");
						String coordY = data.getString("coordY");

						double [] dCoord = new double [2];

						dCoord[0] = Double.valueOf(coordX);
						dCoord[1] = Double.valueOf(coordY);
						
						m_MapAnimation = new MapAnimation();
						m_MapAnimation.Reset();
						m_MapAnimation.setLevel(17.2f, 17.2f, 3);
						m_MapAnimation.setMapWGS84(dCoord[0],dCoord[1], 3);
						m_MapAnimation.setCenter(0.5f,0.5f,3);
						
						if(ANaviApplication.current_fragment == 0){
							ANaviApplication.m_nFatosAutoApp_Interface = 0;
							ChangeSurfaceFragment();
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, 0);
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -71);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -12);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_REG_ROUTE)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("regType")){
							
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -101);
							return;
						}
						
						int regType = data.getInt("regType");

						switch (regType) {
						case 0:
							if(ANaviApplication.current_fragment == 0){
								if(m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX == 0 || m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideY == 0){
									FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -91);
									break;
								}
								
								route(m_gApp.getFavoriteForAuto(m_Context).get(0));
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, 0);
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -92);
							}
							break;
						case 1:
							if(ANaviApplication.current_fragment == 0){
								if(m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX == 0 || m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideY == 0){
									FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -91);
									break;
								}
								
								route(m_gApp.getFavoriteForAuto(m_Context).get(1));
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, 0);
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -92);
							}
							break;
						default:
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -21);
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -12);
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_DEST_INFO)){
				ArrayList<DtoPoiInfo> m_Recents = m_gApp.getRecentsforAuto(m_Context);
				if(m_Recents != null && m_Recents.size() > 0){
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_DEST_INFO(m_Context, 0, m_Recents);
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_DEST_INFO(m_Context, -111, null);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_SCREEN_MOVE)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("regType")){
							
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -101);
							return;
						}
						
						int regType = data.getInt("regType");

						Intent intent1 = null;
						Boolean isNetworkNavi = false;

						Intent intentRecent ;

						switch (regType) {
						case 0:
							if(ANaviApplication.current_fragment == 0){
								m_AndoFragment.enableMapMoveMode(false, 1);
								m_AndoFragment.updateGoCurPos();
								AMapPositionManager.setEmptyGoalEdit();
								ANaviApplication.m_nSelectTab = -1;
								m_gApp.m_bStartPoiPosition = false;
								m_gApp.m_bStartSetMode = false;
								
								Intent intent2 = new Intent();
								intent2.setAction("GO_SEARCH_FRAGMENT");
								intent2.setPackage(getPackageName());

								if(FatosBuildConfig.build_onemap){
									m_gApp.sendBroadcast(intent2);
								}else{
									intent1 = new Intent(m_AndoFragment.getActivity(), FMPAllSearchActivity.class);
								}
								
								if(intent1 != null){
									intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									startActivityForResult(intent1, 1);
								}
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, 0);
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -115);
							}
							break;
						case 1:
							if(ANaviApplication.current_fragment == 0){
								// network search is used only when online routing is set and the network is up
								if(m_gApp.getAppSettingInfo().m_nRouteComm == 0){
									int nCheckNetwork = AMapUtil.checkNetworkStatus(m_AndoFragment.getActivity(), false);
									
									if(nCheckNetwork != 0){
										isNetworkNavi = true;
									}
								}
								
								if(isNetworkNavi == false && NaviInterface.CheckPartDB(2, m_gApp.getFatosAutoStroagePath()) == false){
								new SweetNoAniAlertDialog(m_AndoFragment.getActivity(), 3)
										.setTitleText("DB Error")
										.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
										.setConfirmText(getResources().getString(R.string.string_comfirm))
												.showCancelButton(false)
										.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
											}
										})
										.show();
								}else{
									if(PathPointInfo.m_nServiceType != 21 && PathPointInfo.m_nServiceType != 48
							          && PathPointInfo.m_nServiceType != 28
							          && PathPointInfo.m_nServiceType != 27){
										intent1 = new Intent(m_AndoFragment.getActivity(), FMPAddrSearchActivity.class);
										intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										startActivityForResult(intent1, 1);
									}else{
										intent1 = new Intent(m_AndoFragment.getActivity(), FMPAddrSearch_MAPITActivity.class);
										intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										startActivityForResult(intent1, 1);
									}
									FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, 0);
								}
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -115);
							}
							break;
						case 2:
							if(ANaviApplication.current_fragment == 0){
								Intent intent2 = new Intent();
								intent2.setAction("GO_RECENT_FRAGMENT");
								intent2.setPackage(getPackageName());
								
								intentRecent = new Intent(m_AndoFragment.getActivity(), FMPRecentActivity.class);
								if(FatosBuildConfig.build_onemap){
									m_gApp.sendBroadcast(intent2);
								}else{
									intent1 = new Intent(m_AndoFragment.getActivity(), FMPRecentActivity.class);
								}
								
								if(intent1 != null){
									intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									startActivityForResult(intent1, 1);
								}
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, 0);				
						    }else{
						    	FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -115);
						    } 
							
							break;
						default:
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -21);
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -12);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_VOLUME)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("volume")){

						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -101);
							return;
						}
						
						int nVol = data.getInt("volume");

						if(nVol < 0 || nVol > m_nMaxVolume){
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -21);
						}else{


							FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(m_Context, nVol,-1);

							m_gApp.getAppSettingInfo().m_nAppVolume = nVol;

							if(m_gApp.getAppSettingInfo().m_bFatosGuide) {
								if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
									m_AudioMgr.setStreamVolume(AudioManager.STREAM_RING,
											m_gApp.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_PLAY_SOUND);
								}
								NaviInterface.SetVolume(getFatosVolume(m_gApp.getAppSettingInfo().m_nAppVolume));
							}else{
								m_AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
										m_gApp.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_PLAY_SOUND);
							}

							m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, 0);
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -12);
				}	
			}else if(action.equals(AUTO_IN_NAVI_MODEM_STATE_TMSDG)){
				AMapUtil.MODEM_STATUS_TMSDG = intent.getIntExtra("data", 1);
			}else if(action.equals(AUTO_IN_RES_AUTHORIZATION)){
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");

						if(data.has("tel_no"))
							ANaviApplication.m_strTelNo = data.getString("tel_no");
						if(data.has("vin"))
							ANaviApplication.m_strVin = data.getString("vin");
						if(data.has("car_reg_no")){
							ANaviApplication.m_strCarRegNo = data.getString("car_reg_no");
						}
                        if(data.has("biz_reg_no")){
                            ANaviApplication.m_strBizRegNo = data.getString("biz_reg_no");
                        }
						if(data.has("center_no"))
							ANaviApplication.m_strCenterNo = data.getString("center_no");
						if(data.has("imei")){
							ANaviApplication.m_strIMEI = data.getString("imei");
						}
						if(data.has("model")){
							ANaviApplication.m_strModel = data.getString("model");
						}

						switch(nRespCode){
						case -200:
							FatosBuildConfig.b_isTMSDGAuth = false;
							FatosBuildConfig.buildTMSDGAuth = false;
						case 0:
							 if(nRespCode == 0){
								 m_HTmsdgAuth.removeMessages(0);
								FatosBuildConfig.b_isTMSDGAuth = true;
								FatosBuildConfig.buildTMSDGAuth = true;
								iNitProcess();

								Intent intentRes = new Intent();
								intentRes.setAction("TMSDG_DEVICE_AUTH");
								sendBroadcast(intentRes);
								break;
							}
						default:
                            final String msg = respMessage;
                            final int code = nRespCode;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FatosToast.ShowFatosYellow(msg + " ["+code+"] ");
								}
							});
							TmsdgAuthCheck();
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}else if(action.equals(AUTO_IN_RES_TRPT_LIST)){
				DeleteResWait();
				
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							List<TransPlan> m_TransList = m_gApp.getM_TransPlanList();
							m_TransList.clear();
							
							JSONArray data_tpsplan = data.getJSONArray("contents");
							if(data_tpsplan != null && data_tpsplan.length() > 0) {
								for (int j = 0; j < data_tpsplan.length(); j++) {
									TransPlan m_transPlan = new TransPlan();
									if(data_tpsplan.getJSONObject(j).has("trnsprtPlanNo"))
									{
										m_transPlan.setTrnsprtPlanNo(data_tpsplan.getJSONObject(j).getString("trnsprtPlanNo"));
									}
									if(data_tpsplan.getJSONObject(j).has("stdrDe"))
									{
										m_transPlan.setStdrDe(data_tpsplan.getJSONObject(j).getString("stdrDe"));
									}
									if(data_tpsplan.getJSONObject(j).has("drverNm"))
									{
										m_transPlan.setDrverNm(data_tpsplan.getJSONObject(j).getString("drverNm"));
									}
									if(data_tpsplan.getJSONObject(j).has("telNo"))
									{
										m_transPlan.settelNo(data_tpsplan.getJSONObject(j).getString("telNo"));
									}
									if(data_tpsplan.getJSONObject(j).has("drverQualfNo"))
									{
										m_transPlan.setDrverQualfNo(data_tpsplan.getJSONObject(j).getString("drverQualfNo"));
									}
									if(data_tpsplan.getJSONObject(j).has("startPrarnde"))
									{
										m_transPlan.setStartPrarnde(data_tpsplan.getJSONObject(j).getString("startPrarnde"));
									}
									if(data_tpsplan.getJSONObject(j).has("arvlPrarnde"))
									{
										m_transPlan.setArvlPrarnde(data_tpsplan.getJSONObject(j).getString("arvlPrarnde"));
									}
									if(data_tpsplan.getJSONObject(j).has("strtpntNm"))
									{
										m_transPlan.setStrtpntNm(data_tpsplan.getJSONObject(j).getString("strtpntNm"));
									}
									if(data_tpsplan.getJSONObject(j).has("strtpntX"))
									{
										m_transPlan.setStrtpntX(data_tpsplan.getJSONObject(j).getString("strtpntX"));
									}
									if(data_tpsplan.getJSONObject(j).has("strtpntY"))
									{
										m_transPlan.setStrtpntY(data_tpsplan.getJSONObject(j).getString("strtpntY"));
									}
									if(data_tpsplan.getJSONObject(j).has("dstnNm"))
									{
										m_transPlan.setDstnNm(data_tpsplan.getJSONObject(j).getString("dstnNm"));
									}
									if(data_tpsplan.getJSONObject(j).has("dstnX"))
									{
										m_transPlan.setDstnX(data_tpsplan.getJSONObject(j).getString("dstnX"));
									}
									if(data_tpsplan.getJSONObject(j).has("dstnY"))
									{
										m_transPlan.setDstnY(data_tpsplan.getJSONObject(j).getString("dstnY"));
									}
									if(data_tpsplan.getJSONObject(j).has("opratCd"))
									{
										m_transPlan.setOpratCd(data_tpsplan.getJSONObject(j).getString("opratCd"));
									}
									if(data_tpsplan.getJSONObject(j).has("carWeight"))
									{
										m_transPlan.setCarWeight(data_tpsplan.getJSONObject(j).getString("carWeight"));
									}
									if(data_tpsplan.getJSONObject(j).has("carHeight"))
									{
										m_transPlan.setCarHeight(data_tpsplan.getJSONObject(j).getString("carHeight"));
									}
									if(data_tpsplan.getJSONObject(j).has("carLength"))
									{
										m_transPlan.setCarLength(data_tpsplan.getJSONObject(j).getString("carLength"));
									}
									if(data_tpsplan.getJSONObject(j).has("carUTurn"))
									{
										m_transPlan.setCarUTurn(data_tpsplan.getJSONObject(j).getInt("carUTurn"));
									}
									
									if(data_tpsplan.getJSONObject(j).has("tpsVialocPlans")){
										JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsVialocPlans");
										if(sub_array != null && sub_array.length() > 0){ 
											List<TransPlanViaPoint> m_tpsVia = new ArrayList<TransPlanViaPoint>();
											for (int k = 0; k < sub_array.length(); k++) {
												TransPlanViaPoint m_viaPoint = new TransPlanViaPoint();
												if(sub_array.getJSONObject(k).has("tmvpSn"))
												{
													m_viaPoint.setTmvpSn(sub_array.getJSONObject(k).getString("tmvpSn"));
												}
												if(sub_array.getJSONObject(k).has("vialocNm"))
												{
													m_viaPoint.setVialocNm(sub_array.getJSONObject(k).getString("vialocNm"));
												}
												if(sub_array.getJSONObject(k).has("vialocX"))
												{
													m_viaPoint.setVialocX(sub_array.getJSONObject(k).getString("vialocX"));
												}
												if(sub_array.getJSONObject(k).has("vialocY"))
												{
													m_viaPoint.setVialocY(sub_array.getJSONObject(k).getString("vialocY"));
												}
												m_viaPoint.setnViaType(0);
												m_tpsVia.add(m_viaPoint);
											}
											m_transPlan.setTpsVialocPlans(m_tpsVia);
										}
									}
									
									if(data_tpsplan.getJSONObject(j).has("tpsMttrPlans")){
										JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsMttrPlans");
										if(sub_array != null && sub_array.length() > 0){ 
											List<TransPlanMaterial> m_tpsMtrt = new ArrayList<TransPlanMaterial>();
											for (int k = 0; k < sub_array.length(); k++) {
												TransPlanMaterial m_mtrt = new TransPlanMaterial();
												if(sub_array.getJSONObject(k).has("tmmpSn"))
												{
													m_mtrt.setTmmpSn(sub_array.getJSONObject(k).getString("tmmpSn"));
												}
												if(sub_array.getJSONObject(k).has("dgstNo"))
												{
													m_mtrt.setDgstNo(sub_array.getJSONObject(k).getString("dgstNo"));
												}
												if(sub_array.getJSONObject(k).has("mttrNm"))
												{
													m_mtrt.setMttrNm(sub_array.getJSONObject(k).getString("mttrNm"));
												}
												m_tpsMtrt.add(m_mtrt);
											}
											m_transPlan.setTpsMttrPlans(m_tpsMtrt);
											if(ANaviApplication.m_strCenterNo != null)
												m_transPlan.setCenter_no(ANaviApplication.m_strCenterNo);
                                            if(ANaviApplication.m_strBizRegNo != null)
                                                m_transPlan.setBiz_reg_no(ANaviApplication.m_strBizRegNo);
										}
									}
									
									m_TransList.add(m_transPlan);
								}
								m_gApp.saveLastTransPlan(m_Context, m_TransList.get(0));
								Intent intent2 = new Intent();
								intent2.setAction("TMSDG_TRPT_END_ALARM");
								sendBroadcast(intent2);
							}
							break;
						default:
							FatosToast.ShowFatosYellow(respMessage + " [" + nRespCode + "] ");
							Intent intent2 = new Intent();
							intent2.setAction("TMSDG_TRPT_END_ALARM");
							intent2.putExtra("ErrCode",nRespCode);
							intent2.putExtra("ErrMessage",respMessage);
							sendBroadcast(intent2);
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		   	else if(action.equals(AUTO_IN_RES_TRPT_DETAIL_INFO)){
				DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						switch(nRespCode){
						case 0:
							break;
						default:
							FatosToast.ShowFatosYellow(FatosNotiManager.getErrCode(nRespCode));
							return;
							
						}
						
						if(m_gApp.getM_TransAdd() != null)
						{
							m_gApp.removeM_TransAdd();
						}
						
						JSONObject data_add = new JSONObject(data.getString("contents"));
						
						if(data_add.has("trnsprtPlanNo"))
						{
							m_gApp.getM_TransAdd().setTrnsprtPlanNo(data_add.getString("trnsprtPlanNo"));
						}
						if(data_add.has("mxldg"))
						{
							m_gApp.getM_TransAdd().setMxldg(data_add.getString("mxldg"));
						}
						if(data_add.has("startPrarnde"))
						{
							m_gApp.getM_TransAdd().setStartPrarnde(data_add.getString("startPrarnde"));
						}
						if(data_add.has("arvlPrarnde"))
						{
							m_gApp.getM_TransAdd().setArvlPrarnde(data_add.getString("arvlPrarnde"));
						}
						if(data_add.has("strtpntNm"))
						{
							m_gApp.getM_TransAdd().setStrtpntNm(data_add.getString("strtpntNm"));
						}
						if(data_add.has("startAddr"))
						{
							m_gApp.getM_TransAdd().setStartAddr(data_add.getString("startAddr"));
						}
						if(data_add.has("startDetailAddr"))
						{
							m_gApp.getM_TransAdd().setStartDetailAddr(data_add.getString("startDetailAddr"));
						}
						if(data_add.has("strtpntGeomX"))
						{
							m_gApp.getM_TransAdd().setStrtpntGeomX(data_add.getString("strtpntGeomX"));
						}
						if(data_add.has("strtpntGeomY"))
						{
							m_gApp.getM_TransAdd().setStrtpntGeomY(data_add.getString("strtpntGeomY"));
						}
						if(data_add.has("dstnNm"))
						{
							m_gApp.getM_TransAdd().setDstnNm(data_add.getString("dstnNm"));
						}
						if(data_add.has("dstnAddr"))
						{
							m_gApp.getM_TransAdd().setDstnAddr(data_add.getString("dstnAddr"));
						}
						if(data_add.has("dstnDetailAddr"))
						{
							m_gApp.getM_TransAdd().setDstnDetailAddr(data_add.getString("dstnDetailAddr"));
						}
						if(data_add.has("dstnGeomX"))
						{
							m_gApp.getM_TransAdd().setDstnGeomX(data_add.getString("dstnGeomX"));
						}
						if(data_add.has("dstnGeomY"))
						{
							m_gApp.getM_TransAdd().setDstnGeomY(data_add.getString("dstnGeomY"));
						}
						if(data_add.has("bizrno"))
						{
							m_gApp.getM_TransAdd().setBizrno(data_add.getString("bizrno"));
						}
						
						JSONArray data_car = data_add.getJSONArray("cars");
						
						if(data_car != null && data_car.length() > 0){
							List<TransAddCars> m_TransAdd = new ArrayList<TransAddCars>();
							for (int j = 0; j < data_car.length(); j++) {
								TransAddCars m_TransCar = new TransAddCars();
								if(data_car.getJSONObject(j).has("sn"))
								{
									m_TransCar.setSn(data_car.getJSONObject(j).getString("sn"));
								}
								if(data_car.getJSONObject(j).has("carRegNo"))
								{
									m_TransCar.setCarRegNo(data_car.getJSONObject(j).getString("carRegNo"));
								}
								if(data_car.getJSONObject(j).has("vhcleClCd"))
								{
									m_TransCar.setVhcleClCd(data_car.getJSONObject(j).getString("vhcleClCd"));
								}
								m_TransAdd.add(m_TransCar);
							}
						m_gApp.getM_TransAdd().setTransAddCarsList(m_TransAdd);
						}
						
						JSONArray data_drivers = data_add.getJSONArray("drivers");
						if(data_drivers != null && data_drivers.length() > 0){
							List<TransAddDrivers> m_TransAddDriver = new ArrayList<TransAddDrivers>();
							for (int j = 0; j < data_drivers.length(); j++) {
								TransAddDrivers m_TransDriver = new TransAddDrivers();
								if(data_drivers.getJSONObject(j).has("sn"))
								{
									m_TransDriver.setSn(data_drivers.getJSONObject(j).getString("sn"));
								}
								if(data_drivers.getJSONObject(j).has("drverNm"))
								{
									m_TransDriver.setDrverNm(data_drivers.getJSONObject(j).getString("drverNm"));
								}
								if(data_drivers.getJSONObject(j).has("drverQualfNo"))
								{
									m_TransDriver.setDrverQualfNo(data_drivers.getJSONObject(j).getString("drverQualfNo"));
								}
								if(data_drivers.getJSONObject(j).has("drverTelno"))
								{
									m_TransDriver.settelNo(data_drivers.getJSONObject(j).getString("drverTelno"));
								}
								m_TransAddDriver.add(m_TransDriver);
							}
							m_gApp.getM_TransAdd().setTransAddDriversList(m_TransAddDriver);
						}
						
						JSONArray data_mttrs = data_add.getJSONArray("mttrs");
						
						if(data_mttrs != null && data_mttrs.length() > 0){
							List<TransAddMttrs> m_TransAddMttr = new ArrayList<TransAddMttrs>();
							for (int j = 0; j < data_mttrs.length(); j++) {
								TransAddMttrs m_TransMttr = new TransAddMttrs();
								if(data_mttrs.getJSONObject(j).has("sn"))
								{
									m_TransMttr.setSn(data_mttrs.getJSONObject(j).getString("sn"));
								}
								if(data_mttrs.getJSONObject(j).has("groupSn"))
								{
									m_TransMttr.setGroupSn(data_mttrs.getJSONObject(j).getString("groupSn"));
								}
								if(data_mttrs.getJSONObject(j).has("dgstNo"))
								{
									m_TransMttr.setDgstNo(data_mttrs.getJSONObject(j).getString("dgstNo"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrClCd"))
								{
									m_TransMttr.setMttrClCd(data_mttrs.getJSONObject(j).getString("mttrClCd"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrNm"))
								{
									m_TransMttr.setMttrNm(data_mttrs.getJSONObject(j).getString("mttrNm"));
								}
								if(data_mttrs.getJSONObject(j).has("ldg"))
								{
									m_TransMttr.setLdg(data_mttrs.getJSONObject(j).getString("ldg"));
								}
								if(data_mttrs.getJSONObject(j).has("unitCd"))
								{
									m_TransMttr.setUnitCd(data_mttrs.getJSONObject(j).getString("unitCd"));
								}
								if(data_mttrs.getJSONObject(j).has("cont"))
								{
									m_TransMttr.setCont(data_mttrs.getJSONObject(j).getString("cont"));
								}
								if(data_mttrs.getJSONObject(j).has("prvnbeEqpmn"))
								{
									m_TransMttr.setPrvnbeEqpmn(data_mttrs.getJSONObject(j).getString("prvnbeEqpmn"));
								}
								m_TransAddMttr.add(m_TransMttr);
							}
						m_gApp.getM_TransAdd().setTransAddMttrsList(m_TransAddMttr);
						}
						
						JSONArray data_vialocs = data_add.getJSONArray("vialocs");
						
						if(data_vialocs != null && data_vialocs.length() > 0){
							List<TransAddVialocs> m_TransAddVialocList = new ArrayList<TransAddVialocs>();
							for (int j = 0; j < data_vialocs.length(); j++) {
								TransAddVialocs m_TransVialoc = new TransAddVialocs();
								if(data_vialocs.getJSONObject(j).has("sn"))
								{
									m_TransVialoc.setSn(data_vialocs.getJSONObject(j).getString("sn"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocNm"))
								{
									m_TransVialoc.setVialocNm(data_vialocs.getJSONObject(j).getString("vialocNm"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocAddr"))
								{
									m_TransVialoc.setVialocAddr(data_vialocs.getJSONObject(j).getString("vialocAddr"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocGeomX"))
								{
									m_TransVialoc.setVialocGeomX(data_vialocs.getJSONObject(j).getString("vialocGeomX"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocGeomY"))
								{
									m_TransVialoc.setVialocGeomY(data_vialocs.getJSONObject(j).getString("vialocGeomY"));
								}
								m_TransAddVialocList.add(m_TransVialoc);
							}
						m_gApp.getM_TransAdd().setAddVialocsList(m_TransAddVialocList);
						}
						
						Intent intent2 = new Intent();
						intent2.setAction("TMSDG_TRPT_DETAIL_INFO");
						sendBroadcast(intent2);
									
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		   	}
		   	else if(action.equals(AUTO_IN_RES_MTTR_INFO)){
		   		DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
                        String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							break;
						default:
							FatosToast.ShowFatosYellow(respMessage + " ["+nRespCode+"] ");
							return;
						}
						
						JSONObject contents = data.getJSONObject("contents");
						int totalCount = 0;
						
						if(contents.has("totalCount"))
							totalCount = contents.getInt("totalCount");
						
						JSONArray data_mttrs = contents.getJSONArray("mttrs");
						
						if(data_mttrs != null && data_mttrs.length() > 0){
                            for (int j = 0; j < data_mttrs.length(); j++) {
								TransAddMttrs m_TransMttr = new TransAddMttrs();
								m_TransMttr.setTotalCount(totalCount);
								if(data_mttrs.getJSONObject(j).has("dgstNo"))
								{
									m_TransMttr.setDgstNo(data_mttrs.getJSONObject(j).getString("dgstNo"));
								}
								if(data_mttrs.getJSONObject(j).has("casNo"))
								{
									m_TransMttr.setCasNo(data_mttrs.getJSONObject(j).getString("casNo"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrNm"))
								{
									m_TransMttr.setMttrNm(data_mttrs.getJSONObject(j).getString("mttrNm"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrEngNm"))
								{
									m_TransMttr.setMttrEngNm(data_mttrs.getJSONObject(j).getString("mttrEngNm"));
								}
								if(data_mttrs.getJSONObject(j).has("unNo"))
								{
									m_TransMttr.setUnNo(data_mttrs.getJSONObject(j).getString("unNo"));
								}
								if(data_mttrs.getJSONObject(j).has("div"))
								{
									m_TransMttr.setDiv(data_mttrs.getJSONObject(j).getString("div"));
								}
								m_gApp.setM_TransAddMttrList(m_TransMttr);
							}
						}

                        if(m_gApp.getM_TransAddMttrList().size() > 0) {
                            Intent intent2 = new Intent();
                            intent2.setAction("TMSDG_TRPT_END_RES_MTTRS");
                            sendBroadcast(intent2);
                        }

					}catch (Exception e) {
						// malformed responses are ignored
					}
				}else{
					FatosToast.ShowFatosYellowShort("검색 결과가 없습니다.");
				}
				
				
		   	}
		   	else if(action.equals(AUTO_IN_RES_DRIVER_INFO)){
		   		DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = -1000;
						
						if(data.has("respCode"))
							nRespCode = data.getInt("respCode");
						
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						if(nRespCode != 0){
							FatosToast.ShowFatosYellow(respMessage + " ["+nRespCode+"] ");
							return;
						}
						
						ArrayList<TransAddDrivers> m_TransAddDrivers = new ArrayList<TransAddDrivers>();

						JSONArray data_drivers = data.getJSONArray("contents");

						
						if(data_drivers != null && data_drivers.length() > 0){
							for (int j = 0; j < data_drivers.length(); j++) {
								TransAddDrivers m_TransDriver = new TransAddDrivers();
								if(data_drivers.getJSONObject(j).has("driverNm"))
								{
									m_TransDriver.setDrverNm(data_drivers.getJSONObject(j).getString("driverNm"));
								}
								if(data_drivers.getJSONObject(j).has("qualfNo"))
								{
									m_TransDriver.setDrverQualfNo(data_drivers.getJSONObject(j).getString("qualfNo"));
								}
								if(data_drivers.getJSONObject(j).has("telNo"))
								{
									m_TransDriver.settelNo(data_drivers.getJSONObject(j).getString("telNo"));
								}
		
								m_TransDriver.setM_nDrverType(0);
								
								m_TransAddDrivers.add(m_TransDriver);
							}
						}
						
						if(m_TransAddDrivers.size() == 0){
							return;
						}
						
						m_gApp.setM_TransAddDriverList(m_TransAddDrivers);
						Intent intent2 = new Intent();
						intent2.setAction("TMSDG_TRPT_END_RES_DRIVER");
						sendBroadcast(intent2);
						
					}catch (Exception e) {
						// malformed responses are ignored
					}
				}
		   	}
			else if(action.equals("kr.or.kotsa.tmsdg.navi.RES_TRPT_ADD")){
		   		DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							Intent intent2 = new Intent();
							intent2.setAction("TMSDG_TRPT_ADD_SUCCESS");
							sendBroadcast(intent2);
							m_gApp.saveLastMttrInfoTMSDG(m_Context, ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd());
							break;
						default:
							FatosToast.ShowFatosYellow(respMessage + " ["+nRespCode+"] ");
							Intent intent3 = new Intent();
							intent3.setAction("TMSDG_TRPT_ADD_FAIL");
							sendBroadcast(intent3);
							break;
						}
					
					} catch (Exception e) {
						// malformed responses are ignored
					}
				}
		   	}
			else if(action.equals(AUTO_IN_RES_TRPT_CONTROL)){
		   		DeleteResWait();
				
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String type = data.getString("type");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							String strID = ANaviApplication.m_strTrnspID;
							if(type.equals("start")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										String strState = m_gApp.getM_TransPlanList().get(i).getOpratCd();
										if(strState.equals("pause") && ANaviApplication.getCurrent_fragment() != 1){
											if(strState.equals("pause")){
												m_gApp.getM_TransPlanList().get(i).setOpratCd("pause");
												m_gApp.saveLastRouteInfoTMSDG(m_Context, m_gApp.getM_TransPlanList().get(i));

												FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "pause", ANaviApplication.m_strTrnspID);
											}
											break;
										}
										m_gApp.getM_TransPlanList().get(i).setOpratCd("start");
										m_gApp.saveLastRouteInfoTMSDG(m_Context, m_gApp.getM_TransPlanList().get(i));

										Intent intentRes = new Intent();
										intentRes.setAction("TMSDG_ROUTE_START");
										m_Context.sendBroadcast(intentRes);

										FatosToast.ShowFatosYellowShort("운송이 시작 되었습니다.");
										break;
									}
								}
							}else if(type.equals("pause")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										m_gApp.getM_TransPlanList().get(i).setOpratCd("pause");
										m_gApp.saveLastRouteInfoTMSDG(m_Context, m_gApp.getM_TransPlanList().get(i));
										
										if(!NativeNavi.nativeIsRoute()){
											Intent intent2 = new Intent();
											intent2.setAction("TMSDG_ROUTE_START");
											m_Context.sendBroadcast(intent2);
										}

										FatosToast.ShowFatosYellowShort("운송이 휴식 상태입니다.");
										break;
									}
								}
							
							}else if(type.equals("cancel")){
								m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
								boolean bExistTrns = false;		
								// restore the last saved plan into the list if it is missing
								if(m_transPlan != null && m_gApp.getM_TransPlanList().size() > 0){
									for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
										if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(m_transPlan.getTrnsprtPlanNo())){
											bExistTrns = true;
											break;
										}
									}
									if(!bExistTrns){
										m_gApp.getM_TransPlanList().add(m_transPlan);
									}
								}
								
								if(m_gApp.getM_TransPlanList().size() > 0){
									for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
										if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
											m_gApp.getM_TransPlanList().get(i).setOpratCd("cancel");
											m_gApp.deleteLastRouteInfoTMSDG(m_Context);

											Intent intentRes = new Intent();
											intentRes.setAction("TMSDG_ROUTE_CANCEL");
											m_Context.sendBroadcast(intentRes);

											FatosToast.ShowFatosYellowShort("운송이 취소 되었습니다.");
											break;
										}
									}
								}
							}else if(type.equals("finish")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										m_gApp.getM_TransPlanList().get(i).setOpratCd("finish");
										m_gApp.deleteLastRouteInfoTMSDG(m_Context);

										Intent intentRes = new Intent();
										intentRes.setAction("TMSDG_ROUTE_FINISH");
										m_Context.sendBroadcast(intentRes);

										FatosToast.ShowFatosYellowShort("운송이 종료 되었습니다.");
										break;
									}
								}
							}else if(type.equals("ready")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										m_gApp.getM_TransPlanList().get(i).setOpratCd("ready");
										m_gApp.deleteLastRouteInfoTMSDG(m_Context);
										break;
									}
								}
							}

							Intent intentRefresh = new Intent();									
							intentRefresh.setAction("TMSDG_TRPT_REFRESH");
							sendBroadcast(intentRefresh);

							Intent intentState = new Intent();
							intentState.putExtra("Tmsdg_TrptID",strID);
							intentState.setAction("TMSDG_TRPT_STATE");
							sendBroadcast(intentState);
							break;
						default:
							Intent intent2 = new Intent();
							intent2.setAction("TMSDG_TRPT_END_ALARM");
							intent2.putExtra("ErrCode",nRespCode);
							intent2.putExtra("ErrMessage",respMessage);
							sendBroadcast(intent2);
							break;
						}
											
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
			}else if(action.equals(AUTO_IN_RES_EVENT)){
		   		DeleteResWait();

				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						int type = -999;
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						if(data.has("type"))
							type = data.getInt("type");
						
						if(type == 31 || type == 32 || type == 33 || type ==34){
							
						}else{
							FatosToast.ShowFatosYellow(respMessage + " [" + nRespCode + "] ");
						}
						
					}catch (Exception e) {
						// malformed responses are ignored
					}
				}
			}else if(action.equals("kr.or.kotsa.tmsdg.navi.REQ_NOTI")) {
				String strData = intent.getStringExtra("data");
				if(TextUtils.isEmpty(strData) == false) {
					
					try {
						JSONObject data = new JSONObject(strData);
						String strType = data.getString("type");
						String strMsg = data.getString("message");
						String strTTS = data.getString("tts");

						if(strType.equals("3")) {
							
							//액티비티가 실행되어 있는지 확인한다.
							ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
							List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1); 
							ComponentName componentName = taskInfo.get(0).topActivity; 
							if(TmsdgAccidentEventActivity.class.getName().equals(componentName.getClassName()))
							{
								return;     //액티비티가 실행되어 있다면 암것도 안함
							}
							
							Intent callIntent = new Intent(m_Context, TmsdgAccidentEventActivity.class);
							startActivity(callIntent);
						}else if(strType.equals("2") || strType.equals("1") || strType.equals("0") || strType.equals("4") || strType.equals("5") || strType.equals("6")){
							if ( m_AndoFragment != null )
								m_AndoFragment.TMSDG_reqNotiAlarm(Integer.parseInt(strType), strMsg, strTTS);
						}
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}else if(action.equals(AUTO_IN_NAVI_GETVERSION) || action.equals(AUTO_IN_NAVI_GETVERSION_TMSDG)) {
				try {
					PackageInfo i = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					FatosNotiManager.sendNOTI_MSG_Send_VERSION(FMPMainActivity.this, i.versionName, String.valueOf(i.versionCode));
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
			} else if (action.equals(AUTO_IN_REQ_SET_CAR_INFO)) {
				String strCarInfo = intent.getStringExtra("data");
				if (TextUtils.isEmpty(strCarInfo) == false) {

					try {
						JSONObject data = new JSONObject(strCarInfo);

						if (data.has("type") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차종 값이 없습니다.");
							return;
						}
						int nCarType = data.getInt("type");
						if (data.has("car_weight") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량중량 값이 없습니다.");
							return;
						}
						int nCarWeight = data.getInt("car_weight");
						if (data.has("mtrl_weight") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "적재중량 값이 없습니다.");
							return;
						}
						int nMtrlWeight = data.getInt("mtrl_weight");
						if (data.has("height") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량높이 값이 없습니다.");
							return;
						}
						int nHeight = data.getInt("height");
						if (data.has("length") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량길이 값이 없습니다.");
							return;
						}
						int nLength = data.getInt("length");
						if (data.has("u_turn") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "유턴가능 차선 값이 없습니다.");
							return;
						}
						int nUTurn = data.getInt("u_turn");

                        // weights arrive in kg, sizes in cm
                        m_gApp.getAppSettingInfo().m_nTruckCarType = nCarType;
                        m_gApp.getAppSettingInfo().m_nTruck_carWeight = Math.round(nCarWeight / 1000.0 * 100.0 / 100.0);
                        m_gApp.getAppSettingInfo().m_nTruck_Weight = Math.round(nMtrlWeight / 1000.0 * 100.0 / 100.0);
                        m_gApp.getAppSettingInfo().m_nTruck_Height = Math.round(nHeight / 100.0 * 100.0 / 100.0);
                        m_gApp.getAppSettingInfo().m_nTruck_Length = Math.round(nLength / 100.0 * 100.0 / 100.0);
                        m_gApp.getAppSettingInfo().m_nTruck_LineInfo = nUTurn;
                        FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, 0, "정상");
                    } catch (JSONException e) {
                            FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량 제원 정보를 파싱중 오류가 발생하였습니다.");
                            e.printStackTrace();
                        }
                } else {
                        FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량 제원 정보 데이터가 없습니다.");
                    }

            } else if(action.equals(AUTO_IN_REQ_CAR_INFO)){
                int nCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
                int nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_carWeight * 1000.0);
                int nMtrlWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight * 1000.0);
                int nHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 100.0);
                int nLength = (int)(m_gApp.getAppSettingInfo().m_nTruck_Length * 100.0);
                int nUTurn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                FatosNotiManager.sendNOTI_MSG_RES_CAR_INFO(FMPMainActivity.m_Context, nCarType, nCarWeight, nMtrlWeight, nHeight, nLength, nUTurn);
            } else if(action.equals("kr.or.kotsa.tmsdg.navi.ENGINE_ON")){
                Intent callIntent = new Intent(FMPMainActivity.m_Context, Tmsdg_Accident_PopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "kr.or.kotsa.tmsdg.navi.ENGINE_ON");
                bundle.putInt("kind", 0);
                callIntent.putExtras(bundle);
                startActivityForResult(callIntent, 1104);
            } else if(action.equals("kr.or.kotsa.tmsdg.navi.ENGINE_OFF")){
                Intent callIntent = new Intent(FMPMainActivity.m_Context, Tmsdg_Accident_PopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "kr.or.kotsa.tmsdg.navi.ENGINE_OFF");
                bundle.putInt("kind", 0);
                callIntent.putExtras(bundle);
                startActivityForResult(callIntent, 1103);
            } else if(action.equals("kr.or.kotsa.tmsdg.navi.RES_REC_TRPT_LIST")){
                DeleteResWait();

                String strData = intent.getStringExtra("data");
                if(!TextUtils.isEmpty(strData)){
                    try {
                    	JSONObject data = new JSONObject(strData);

						int code = data.getInt("respCode");
						
						if(code != 0){
							FatosToast.ShowFatosYellow(FatosNotiManager.getErrCode(code));
							return;
						}

						m_gApp.removeM_TransAddFinishList();
						List<TransPlan> m_TransList = m_gApp.getM_TransAddFinishList();
						
						JSONArray data_tpsplan = data.getJSONArray("contents");
						if(data_tpsplan != null && data_tpsplan.length() > 0) {
							for (int j = 0; j < data_tpsplan.length(); j++) {
								TransPlan m_transPlan = new TransPlan();
								if(data_tpsplan.getJSONObject(j).has("trnsprtPlanNo"))
								{
									m_transPlan.setTrnsprtPlanNo(data_tpsplan.getJSONObject(j).getString("trnsprtPlanNo"));
								}
								if(data_tpsplan.getJSONObject(j).has("stdrDe"))
								{
									m_transPlan.setStdrDe(data_tpsplan.getJSONObject(j).getString("stdrDe"));
								}
								if(data_tpsplan.getJSONObject(j).has("drverNm"))
								{
									m_transPlan.setDrverNm(data_tpsplan.getJSONObject(j).getString("drverNm"));
								}
								if(data_tpsplan.getJSONObject(j).has("drverQualfNo"))
								{
									m_transPlan.setDrverQualfNo(data_tpsplan.getJSONObject(j).getString("drverQualfNo"));
								}
								if(data_tpsplan.getJSONObject(j).has("startPrarnde"))
								{
									m_transPlan.setStartPrarnde(data_tpsplan.getJSONObject(j).getString("startPrarnde"));
								}
								if(data_tpsplan.getJSONObject(j).has("arvlPrarnde"))
								{
									m_transPlan.setArvlPrarnde(data_tpsplan.getJSONObject(j).getString("arvlPrarnde"));
								}
								if(data_tpsplan.getJSONObject(j).has("strtpntNm"))
								{
									m_transPlan.setStrtpntNm(data_tpsplan.getJSONObject(j).getString("strtpntNm"));
								}
								if(data_tpsplan.getJSONObject(j).has("strtpntX"))
								{
									m_transPlan.setStrtpntX(data_tpsplan.getJSONObject(j).getString("strtpntX"));
								}
								if(data_tpsplan.getJSONObject(j).has("strtpntY"))
								{
									m_transPlan.setStrtpntY(data_tpsplan.getJSONObject(j).getString("strtpntY"));
								}
								if(data_tpsplan.getJSONObject(j).has("dstnNm"))
								{
									m_transPlan.setDstnNm(data_tpsplan.getJSONObject(j).getString("dstnNm"));
								}
								if(data_tpsplan.getJSONObject(j).has("dstnX"))
								{
									m_transPlan.setDstnX(data_tpsplan.getJSONObject(j).getString("dstnX"));
								}
								if(data_tpsplan.getJSONObject(j).has("dstnY"))
								{
									m_transPlan.setDstnY(data_tpsplan.getJSONObject(j).getString("dstnY"));
								}
								if(data_tpsplan.getJSONObject(j).has("opratCd"))
								{
									m_transPlan.setOpratCd(data_tpsplan.getJSONObject(j).getString("opratCd"));
								}
								if(data_tpsplan.getJSONObject(j).has("tpsVialocPlans")){
									JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsVialocPlans");
									if(sub_array != null && sub_array.length() > 0){ 
										List<TransPlanViaPoint> m_tpsVia = new ArrayList<TransPlanViaPoint>();
										for (int k = 0; k < sub_array.length(); k++) {
											TransPlanViaPoint m_viaPoint = new TransPlanViaPoint();
											if(sub_array.getJSONObject(k).has("tmvpSn"))
											{
												m_viaPoint.setTmvpSn(sub_array.getJSONObject(k).getString("tmvpSn"));
											}
											if(sub_array.getJSONObject(k).has("vialocNm"))
											{
												m_viaPoint.setVialocNm(sub_array.getJSONObject(k).getString("vialocNm"));
											}
											if(sub_array.getJSONObject(k).has("vialocX"))
											{
												m_viaPoint.setVialocX(sub_array.getJSONObject(k).getString("vialocX"));
											}
											if(sub_array.getJSONObject(k).has("vialocY"))
											{
												m_viaPoint.setVialocY(sub_array.getJSONObject(k).getString("vialocY"));
											}
											m_viaPoint.setnViaType(0);
											m_tpsVia.add(m_viaPoint);
										}
										m_transPlan.setTpsVialocPlans(m_tpsVia);
									}
								}
								
								if(data_tpsplan.getJSONObject(j).has("tpsMttrPlans")){
									JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsMttrPlans");
									if(sub_array != null && sub_array.length() > 0){ 
										List<TransPlanMaterial> m_tpsMtrt = new ArrayList<TransPlanMaterial>();
										for (int k = 0; k < sub_array.length(); k++) {
											TransPlanMaterial m_mtrt = new TransPlanMaterial();
											if(sub_array.getJSONObject(k).has("tmmpSn"))
											{
												m_mtrt.setTmmpSn(sub_array.getJSONObject(k).getString("tmmpSn"));
											}
											if(sub_array.getJSONObject(k).has("dgstNo"))
											{
												m_mtrt.setDgstNo(sub_array.getJSONObject(k).getString("dgstNo"));
											}
											if(sub_array.getJSONObject(k).has("mttrNm"))
											{
												m_mtrt.setMttrNm(sub_array.getJSONObject(k).getString("mttrNm"));
											}
											m_tpsMtrt.add(m_mtrt);
										}
										m_transPlan.setTpsMttrPlans(m_tpsMtrt);
										if(ANaviApplication.m_strCenterNo != null)
											m_transPlan.setCenter_no(ANaviApplication.m_strCenterNo);
										if(ANaviApplication.m_strBizRegNo != null)
											m_transPlan.setBiz_reg_no(ANaviApplication.m_strBizRegNo);
									}
								}
								
								m_TransList.add(m_transPlan);
							}
						}

						Intent intent2 = new Intent();
						intent2.setAction("TMSDG_TRPT_FINISH_END_ALARM");
						sendBroadcast(intent2);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
		}
	};

	private final long FINSH_INTERVAL_TIME = 2000;
    private long backPressedTime = 0;

	Handler m_Handler = new Handler(Looper.getMainLooper());

	// Bluetooth service messages
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AMapLog.i("AMAP", "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				case 3:
					setDeviceName(mConnectedDeviceName);
					setStatus(getResources().getString(R.string.title_connected_to));
					break;
				case 2:
					setDeviceName(mConnectedDeviceName);
					setStatus(getResources().getString(R.string.title_connecting));
					break;
				case 1:
				case 0:
					setStatus(getResources().getString(R.string.title_not_connected));
					break;
				}
				break;
			case 2:
				byte[] writeBuf = (byte[]) msg.obj;
				new String(writeBuf, 0, msg.arg1);
				break;
			case 3:
				byte[] readBuf = (byte[]) msg.obj;
				new String(readBuf);
				break;
			case 4:
				mConnectedDeviceName = msg.getData().getString("device_name");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FatosToast.ShowFatosYellow("Connected to " + mConnectedDeviceName);
					}
				});
				break;
			case 5:
				final String strToast = msg.getData().getString("toast");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FatosToast.ShowFatosYellow(strToast + mConnectedDeviceName);
					}
				});
				break;
			}
		}
	};

	private String m_strBtStatus = "";
	private String m_strBtDeviceName = "";
}
