package biz.velmeno.anavi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import biz.velmeno.anavi.activity.FMPSettingAPKUpdateActivity;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.velmeno.anavi.activity.subActivity.InfoWindowActivity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.list.FMPDic;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialogForTruck;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 본 앱의 메인 Activity
 *
 *
 */
public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener, GPSService.GPSServiceListener {
    FMPApplication	m_gApp;
    public static Context m_Context;

    Route m_routeApi;
    PathPointInfo m_RoutePathInfo;

    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

    /**
     * [0]값은 X좌표 [1]값은 Y좌표를 담고 있다.
     * [0]값은 경도 [1]값은 위도를 담고 있다.
     */
    private double[] m_dMapTouchScreenWGS84 = new double[2];

    public static int m_nPreCommStatus = 0;

    private lastRouteDataItem m_PoiLastRouteInfo = null;
    private SweetNoAniAlertDialog m_ContinueRouteAlertDlg = null;
    private SweetNoAniAlertDialog m_APKUpdatetDlg = null;

    // Base layer options
    private int[] m_arBaseLayerOption = new int[7];

    /**
     * Brings to the front the first recent task whose base intent belongs to the given package.
     * Nothing happens below SDK 11 or when no such task is found.
     */
    public void callActivity(String pack){
        if (Build.VERSION.SDK_INT >= 11) {
            // 액티비티 관리자를 얻어옵니다.
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RecentTaskInfo rankingInfo = null;

            // 최근 작업 목록을 가져옵니다.
            List<ActivityManager.RecentTaskInfo> recentTaskInfoList = activityManager.getRecentTasks(Integer.MAX_VALUE,
                    ActivityManager.RECENT_IGNORE_UNAVAILABLE);



            for (int i = 0; i < recentTaskInfoList.size(); i++) {
                ActivityManager.RecentTaskInfo info = recentTaskInfoList.get(i);

                if (info.baseIntent.getComponent().getPackageName().equals(pack)) {
                    rankingInfo = info;
                    break;
                }
            }

            // A task id of -1 means the task is not running, so it is left alone. moveTaskToFront
            // is given the persistent id.
            if (rankingInfo != null && rankingInfo.id > -1) {
                activityManager.moveTaskToFront(rankingInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);

            }
        }
    }

    Handler m_HTmsdgAuth = new Handler(Looper.getMainLooper());
    /**
     * Sends the authorisation request notification, then after 15000 ms (15 s) shows a dialog on
     * the main looper. Its confirm button runs TmsdgAuthCheck.
     */
    private void TMSDG_RequstAuthorize(){
        if(PathPointInfo.m_nServiceType == 20 && !FatosBuildConfig.b_isTMSDGAuth){
            FatosNotiManager.sendNOTI_MSG_Add(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_AUTHORIZATION");

            m_HTmsdgAuth.postDelayed(new Runnable() {
                @Override
                    public void run() {
                        new SweetAlertDialogForTruck(FMPMainActivity.m_Context, 8, 0.6f, 0.6f)
                            .setTitleText(getResources().getString(R.string.string_authorization_noti_title))
                            .setContentText(getResources().getString(R.string.string_authorization_noti3_text))
                            .setConfirmText(getResources().getString(R.string.string_authorization_noti2_yes))
                            .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialogForTruck sDialog) {
                                    sDialog.dismiss();
                                    TmsdgAuthCheck();

                                }
                            })
                            .show();
                    }
           }, 15000);
        }
    }

    private int m_nEngineRetureCode;

    private FMInterface 		m_FMInterface;

    // 현재 화면에 보여지는 지도의 중심점. [0] : X, [1] : Y
    private int[] m_iMapScreenCenter = new int[2];

    // 현재 화면에 보여지는 지도의 중심점. [0] : 경도, [1] : 위도
    public double[] m_dMapWGS84Center = new double[2];

    public static boolean m_bEngineInit = false;

    /**
     * Order matters here. The engine and dictionary are set up first, then the map interface and
     * its listener, then the map and route settings, and only then the layout and the
     * route-recovery prompt.
     */
    private void iNitProcess(){

        // With service type 20 and no authorisation yet, engine init is skipped entirely. Only the
        // authorisation request is sent.
        if(PathPointInfo.m_nServiceType == 20 && !FatosBuildConfig.b_isTMSDGAuth){
            this.TMSDG_RequstAuthorize();
        }
        else{
            try {
                m_nEngineRetureCode = initFatosNaviEngine();

                FMPDic.InithDic(m_Context);

                // Engine code -2 is handled by a full restart, code 1 marks the engine ready, and
                // code 60 asks for an APK update. Any other code leaves the engine uninitialised.
                if(m_nEngineRetureCode == -2){
                    m_bEngineInit = false;
                    //엔진 심각오류, 재설치 해야함.
                    Intent intent = new Intent(m_Context, FatosSplashVol2Activity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(m_Context, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlarmManager mgr = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
                    // The relaunch alarm is set before the process exits because it outlives this
                    // process. About 100 ms after the exit, AlarmManager starts the splash
                    // activity again. Request code 123456 identifies this PendingIntent.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

                    // finishAffinity closes this task's activities first, and then the whole
                    // process is stopped, so the restart begins from a fresh process.
                    finishAffinity();
                    Runtime.getRuntime().exit(0);
                }
                else if(m_nEngineRetureCode == 1){

                    m_bEngineInit = true;
                }
                else if(m_nEngineRetureCode == 60) {
                    if(m_APKUpdatetDlg == null) {
                        m_APKUpdatetDlg = new SweetNoAniAlertDialog(m_Context, 3);

                        m_APKUpdatetDlg.setTitleText(getResources().getString(R.string.apk_update_title));
                        m_APKUpdatetDlg.setContentText(getResources().getString(R.string.apk_update_message));
                        m_APKUpdatetDlg.setConfirmText(getResources().getString(R.string.string_startupdate));
                        m_APKUpdatetDlg.setCancelText(getResources().getString(R.string.string_cancelupdate));
                        m_APKUpdatetDlg.setCancelable(true);
                        m_APKUpdatetDlg.showCancelButton(true);
                        m_APKUpdatetDlg.setEnableBackBtn(false);

                        m_APKUpdatetDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                FatosBuildConfig.b_isMustUpdateApk = false;
                                sDialog.dismiss();

                                // Cancelling clears the must-update flag and runs the whole init
                                // again. The dialog object stays non-null, so a second code 60
                                // result shows no new dialog.
                                iNitProcess();
                            }
                        });

                        m_APKUpdatetDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                Intent UpdateFromMarket = new Intent(m_Context, FMPSettingAPKUpdateActivity.class);
                                UpdateFromMarket.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // Request code 1 marks the return from the update screen.
                                startActivityForResult(UpdateFromMarket, 1);
                            }
                        });

                        if(!m_APKUpdatetDlg.isShowing())
                            m_APKUpdatetDlg.show();
                    }
                }
                else
                    m_bEngineInit = false;

                // Map setup below runs only after code 1. For code 60 it waits for the user's
                // choice in the update dialog.
                if(!m_bEngineInit)
                    return;
            }catch (Exception e){

            }


            m_routeApi = m_gApp.getRouteApiInstance();
            m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

            // The map interface instance must be created before GetInstance is used below.
            FMInterface.CreateInstance(m_Context);

            setOnFatosMapBaseActivityListener(this);

            m_FMInterface = FMInterface.GetInstance();
            m_FMInterface.FM_Init(m_Context, "YOUR_FATOS_API_KEY", new ANaviApplication.MapStatusListener() {

                @Override
                public void mapReady() {
                }

                @Override
                public void onRouteFinish() {

                    // Service type 20 records finish kind 1 and sends the finish notification with
                    // the transport ID. Service types 23, 29, 47, 49 and 50 save driving habits
                    // once the goal is reached.
                    if(PathPointInfo.m_nServiceType == 20) {
                        // 목적지 도착 Noti 전송
                        ANaviApplication.m_nTrnspFinishKind = 1;
                        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "finish", ANaviApplication.m_strTrnspID);
                    }else if(PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 23
                            || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50){
                        // 목적지 도착 후 전송.
                        m_gApp.saveDrivingHabitsFull(true);
                    }

                }

                @Override
                public void onMapMove(boolean bDoEvent) {
                    // The map centre is refreshed only when bDoEvent is set. Otherwise it keeps
                    // its last value.
                    if( bDoEvent ) {
                        // 현재 화면에 보여지는 지도의 중심점을 얻어온다. ( 화면 좌표를 맵 월드 좌표로 변환 )
                        NativeNavi.nativeMapGetPosWorldFromScreen( FMPApplication.m_MapHandle, 0.5f, 0.5f, m_iMapScreenCenter );
                        // 월드 좌표를 WGS84 좌표로 변환
                        NativeNavi.nativeConvWorldtoWGS84(m_iMapScreenCenter[0], m_iMapScreenCenter[1],
                                m_dMapWGS84Center);
                    }
                }

                @Override
                public void onReRouting() {
                    if(PathPointInfo.m_nServiceType == 20) {
                        // Event code 21 is sent for a normal reroute.
                        FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 21, ANaviApplication.m_strTrnspID);
                    }
                }

                @Override
                public void onCycleReRouting() {
                    if(PathPointInfo.m_nServiceType == 20) {
                        // Event code 22 is sent for a cycle reroute.
                        FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 22, ANaviApplication.m_strTrnspID);
                    }
                }

                @Override
                public void updateMapTouch(float touchX, float touchY) {
                    // Touch is forwarded only while the shared map fragment exists.
                    if(m_AndoFragment != null)
                        m_AndoFragment.updateMapTouch(touchX, touchY);
                }

                @Override
                public void updateMapLongTouch(float touchX, float touchY) {

                    // Long touch does nothing while offline or for service type 33.
                    if(AMapUtil.checkNetworkStatus(m_Context, false) == 0){
                        return;
                    }
                    else if(PathPointInfo.m_nServiceType == 33){// 롱터치 비활성화.
                        return;
                    }

                    // Fills the touch array from the screen point. Its [0] and [1] are then used
                    // as longitude and latitude.
                    m_FMInterface.FM_GetWGS84ToScreen(touchX, touchY, m_dMapTouchScreenWGS84);
                    final double dMapInfoX = m_dMapTouchScreenWGS84[0];
                    final double dMapInfoY = m_dMapTouchScreenWGS84[1];

                    // The address is looked up here, on the calling thread, before any worker
                    // thread starts.
                    String strName = m_FMInterface.FM_GetAddressVol2(dMapInfoX, dMapInfoY);

                    // 서비스 20 또는 W3W 사용 시 일반 정보창 대신 W3W 정보창만 사용
                    if(PathPointInfo.m_nServiceType == 20|| FMPApplication.m_bIsW3wUseSite)
                    {
                        if (PathPointInfo.m_nServiceType == 48)
                        {
                            Thread thread1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String strX = "";
                                    String strY = "";

                                    String returnvalue = "";
                                    What3WordsV3 sub_lib = new What3WordsV3();
                                    strX = String.valueOf(m_dMapTouchScreenWGS84[0]);
                                    strY = String.valueOf(m_dMapTouchScreenWGS84[1]);

                                    returnvalue = sub_lib.coordToW3w(strX, strY, FMPApplication.getAppSettingInfo().m_nDefaultLanguage);
                                    // "W3W_RESULT_FALSE" means no result, and nothing is shown.
                                    if (returnvalue.equals("W3W_RESULT_FALSE"))
                                    {

                                    }
                                    else
                                    {
                                        try {
                                            JSONObject json = new JSONObject(returnvalue);

                                            String key = null;
                                            String details = null;
                                            String Name = null;
                                            String sswLng = null;
                                            String sswLat = null;
                                            String neLng = null;
                                            String neLat = null;

                                            // getString throws JSONException when a key is
                                            // missing. One missing field therefore aborts the
                                            // whole lookup, and no window opens.
                                            key = json.getString("country");
                                            details = json.getString("nearestPlace");
                                            // The W3W words are shown with a "///" prefix.
                                            Name = "///" + json.getString("words");
                                            key = json.getString("language");
                                            key = json.getString("map");
                                            key = URLDecoder.decode(key, "UTF-8");


                                            JSONObject valSquareArray = json.getJSONObject("square");
                                            JSONObject valSouthwest = valSquareArray.getJSONObject("southwest");

                                            sswLng = valSouthwest.getString("lng");
                                            sswLat = valSouthwest.getString("lat");

                                            JSONObject valNortheast = valSquareArray.getJSONObject("northeast");

                                            neLng = valNortheast.getString("lng");
                                            neLat = valNortheast.getString("lat");

                                            JSONObject valCoordinates = json.getJSONObject("coordinates");
                                            // The window receives the W3W coordinates returned by
                                            // the service, not the raw touch point.
                                            strX = valCoordinates.getString("lng");
                                            strY = valCoordinates.getString("lat");

                                            // The map is moved to the raw touch point, not to the
                                            // W3W coordinates passed to the window.
                                            m_FMInterface.FM_SetMapPosition(0, m_dMapTouchScreenWGS84[0], m_dMapTouchScreenWGS84[1], 16.0f);

                                            boolean bIsRoute = m_FMInterface.FM_GetDriveInfo().isM_bIsRoute();

                                            Intent i = new Intent(m_Context, InfoWindowActivity.class);
                                            Bundle b = new Bundle();
                                            b.putString("XCoord", strX);
                                            b.putString("YCoord", strY);
                                            b.putString("Name", Name);
                                            b.putString("Address", details);
                                            b.putBoolean("IsRoute", bIsRoute);
                                            i.putExtras(b);
                                            // Request code 100 is used for every info window
                                            // opened from a long touch.
                                            startActivityForResult(i, 100);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }
                            });

                            thread1.start();
                        }

                        return;
                    }

                    // The info window is opened only while fragment 0 is current.
                    if(ANaviApplication.current_fragment == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //지도 위치 이동 후 정보창 표시
                                m_FMInterface.FM_SetMapPosition(0, m_dMapTouchScreenWGS84[0], m_dMapTouchScreenWGS84[1], 16.0f);

                                boolean bIsRoute = m_FMInterface.FM_GetDriveInfo().isM_bIsRoute();

                                Intent i = new Intent(m_Context, InfoWindowActivity.class);
                                Bundle b = new Bundle();
                                b.putString("XCoord", String.valueOf(m_dMapTouchScreenWGS84[0]));
                                b.putString("YCoord", String.valueOf(m_dMapTouchScreenWGS84[1]));
                                b.putString("Name", strName);
                                b.putBoolean("IsRoute", bIsRoute);
                                i.putExtras(b);
                                startActivityForResult(i, 100);
                            }
                        }).start();
                    }

                }

                @Override
                public void updateMapAngle(float nAngle) {

                }

                @Override
                public void onInControlLineArea() {

                }

                @Override
                public void updateObjPickerInfo(int layerID, String layerName, String name, double dPickX, double dPickY) {

                }
            });

            // 지도 모드 셋팅.
            m_gApp.m_nCurMapMode = FMPApplication.getAppSettingInfo().m_nMapViewMode;

            // The aero/DEM mode update is skipped in LOHIM builds.
            if( !FatosBuildConfig.buildLOHIM ) { updateNSaveAeroNDEMMode(); }

            setMainMapMode();

            NativeNavi.nativeMapSetNightMode(FMPApplication.getAppSettingInfo().m_nDayNightMode);

            NativeNavi.nativeSetRoutePath(PathPointInfo.m_nServiceType);

            NaviInterface.UseGuideDB(FMPApplication.getAppSettingInfo().m_bFatosGuide);

            // This must run before the route-comm check below, so a Vietnam build always calls
            // nativeSetMapMode(true).
            if(FatosBuildConfig.buildVietnam){
                FMPApplication.getAppSettingInfo().m_nRouteComm = 2;
            }

            // The seven layer values are fixed, and their order is kept as written.
            m_arBaseLayerOption[0] = 5;
            m_arBaseLayerOption[1] = 1;
            m_arBaseLayerOption[2] = 8;
            m_arBaseLayerOption[3] = 10;
            m_arBaseLayerOption[4] = 6;
            m_arBaseLayerOption[5] = 4;
            m_arBaseLayerOption[6] = 9;

            if(FMPApplication.getAppSettingInfo().m_nRouteComm == 2)
                NativeNavi.nativeSetMapMode(true);
            else
                NativeNavi.nativeSetMapMode(false);

            // 즐겨찾기가 없으면 기본 항목(집, 회사)을 만든다.
            ArrayList<DtoPoiInfo> infoPoi = m_gApp.getFavoriteForAuto(m_Context);
            // Default favorites are created only when the list is null or empty. Home is inserted
            // at index 0 and work at index 1, and home gets a select count one higher than work
            // (99999 against 99998).
            if(infoPoi == null || infoPoi.size() < 1) {
                ArrayList<DtoPoiInfo> arrPoi = new ArrayList<DtoPoiInfo>();

                DtoPoiInfo tmpPOI1 = new DtoPoiInfo();
                tmpPOI1.strName = "우리집";
                tmpPOI1.dCenterX = 0.0;
                tmpPOI1.dCenterY = 0.0;
                tmpPOI1.dGuideX = 0.0;
                tmpPOI1.dGuideY = 0.0;
                tmpPOI1.setSelectCount(99999);
                arrPoi.add(0, tmpPOI1);

                DtoPoiInfo tmpPOI2 = new DtoPoiInfo();
                tmpPOI2.strName = "회사";
                tmpPOI2.dCenterX = 0.0;
                tmpPOI2.dCenterY = 0.0;
                tmpPOI2.dGuideX = 0.0;
                tmpPOI2.dGuideY = 0.0;
                tmpPOI2.setSelectCount(99998);
                arrPoi.add(1, tmpPOI2);


                m_gApp.saveFavoriteForAuto(m_Context, arrPoi);
            }

            int nNetworkStatus = AMapUtil.checkNetworkStatus(m_Context, false);
            // checkNetworkStatus returns 0 when offline. The stored status is then -1 instead, so
            // 0 is never stored here.
            if( nNetworkStatus != 0 ) // 통신망이 연결 되었을 때.
                m_nPreCommStatus = nNetworkStatus;
            else
                m_nPreCommStatus = -1;

            FMPApplication.getAppSettingInfo().updateSDIInfo();

            //GPS 모드 확인
            switch( FMPApplication.getAppSettingInfo().m_nAutoLabRouteOption ) {
                case 0:
                    AMapPositionManager.GetInstance().setRpSource( 3 );	break;
                case 1:
                    AMapPositionManager.GetInstance().setRpSource( 0 );				break;

                default:	break;
            }

            UpdateRGService();
            UpdateAMapFragment();

            FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context, 0);

            // Service type 33 gets its own layout. The content view is set only after the RG
            // service and map fragment updates.
            if(PathPointInfo.m_nServiceType == 33){
                setContentView(R.layout.activity_fmp_main_cits_taxi);

            }else {
                setContentView(R.layout.activity_fmp_main);
            }

            NativeNavi.nativeSetDrawSDILine(FMPApplication.m_MapHandle, FMPApplication.getAppSettingInfo().m_bSdiLine);

            {//Gps로그강제드로잉;

                NativeNavi.nativeMapSetUseGpsLogDraw(ANaviApplication.m_MapHandle,FMPApplication.getAppSettingInfo().m_bDrawGps,FMPApplication.getAppSettingInfo().m_bDrawGps);
            }


            ((FMBaseActivity)m_Context).setMainMapMode();

            if(FatosBuildConfig.buildContinueRoute && PathPointInfo.m_nServiceType != 20){
                m_PoiLastRouteInfo = m_gApp.getLastRouteInfoforAuto(m_Context);

                if(m_PoiLastRouteInfo != null)
                {
                    long currentTime = System.currentTimeMillis();

                    // 43200000 ms = 12 × 60 × 60 × 1000, which is 12 hours. An unfinished route
                    // older than that is not offered for recovery.
                    if (!m_PoiLastRouteInfo.IsArriveGoal() && currentTime - m_PoiLastRouteInfo.getSaveTime() < 43200000)//12H
                    {
                        m_gApp.loadRoutePositionList(m_Context);
                        // The recovery dialog is offered only once per activity, only when the app
                        // was not started from outside, and only when more than one route position
                        // was loaded.
                        if (m_ContinueRouteAlertDlg == null && !m_gApp.isM_bExternalCallFatos() && m_gApp.getM_PosList().size() > 1)
                        {
                            m_ContinueRouteAlertDlg = new SweetNoAniAlertDialog(m_Context, 3);

                            m_ContinueRouteAlertDlg.setTitleText(getResources().getString(R.string.string_routerecovery));
                            m_ContinueRouteAlertDlg.setContentText(getResources().getString(R.string.string_routebefore));
                            m_ContinueRouteAlertDlg.setCancelText(getResources().getString(R.string.string_no));
                            m_ContinueRouteAlertDlg.setConfirmText(getResources().getString(R.string.string_yes));
                            m_ContinueRouteAlertDlg.setCancelable(true);
                            m_ContinueRouteAlertDlg.showCancelButton(true);

                            m_ContinueRouteAlertDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {

                                    // Declining passes the saved route to ArriveGoalforAuto, then
                                    // continues with goTruck, as the no-saved-route branch does.
                                    m_gApp.ArriveGoalforAuto(m_Context);
                                    sDialog.dismiss();

                                    goTruck();
                                }
                            });

                            m_ContinueRouteAlertDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    // The press is ignored and the dialog stays open while the map
                                    // fragment is still loading, so the user has to press again.
                                    if(m_AndoFragment != null && !m_AndoFragment.m_bLoadingComplete) {
                                        return;
                                    }

                                    routeVol3_Continue(m_PoiLastRouteInfo);

                                    if(m_AndoFragment != null)
                                        m_AndoFragment.SaveLastRouteData();

                                    sDialog.dismiss();
                                }
                            });

                            if(!m_ContinueRouteAlertDlg.isShowing())
                                m_ContinueRouteAlertDlg.show();
                        }
                    }
                }
                else if(PathPointInfo.m_nServiceType == 47||PathPointInfo.m_nServiceType == 50 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63){
                    goTruck();
                }
            }
            else if(PathPointInfo.m_nServiceType == 20){
                if(FatosBuildConfig.buildTMSDGAuth){
                    showFine();
                }
                else{
                    tmsdgContinueRouteInit(1);
                }
            }
        }
    }

}
