package biz.velmeno.anavi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryFragment;
import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener,
        GPSService.GPSServiceListener {
    public static Context m_Context;
    FMPApplication m_gApp;
    private long backPressedTime;

    /**
     * The drive fragment is static and shared by every instance of this activity.
     */
    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();
    
    Route m_routeApi;
    
    private List<RoutePosition> m_PosList;
    List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();
    PathPointInfo m_RoutePathInfo;
    
    /**
     * The menu fragment is created once at class load and reused by later activity instances.
     */
    private static FatosExMainMenuFragment m_MainMenuFragment = new FatosExMainMenuFragment();

    public Fragment fmp_allsearch_fragment;
    public Fragment fmp_routeedit_fragment;
    public Fragment fmp_summary_fragment;

    private boolean m_bBackExternalApp;
    public static boolean m_bViewVisible = true;
    public static boolean m_bEngineInit = false;
    public static boolean m_bCallStop = false;

    Intent m_intentService;
    private BTService mBtService;
    private BroadcastReceiver autoReceiver;
    
    @Override
    protected void onResume() {
        m_bViewVisible = true;
        super.onResume();
        // The rest of the resume work runs once per stop. The flag is cleared before the engine
        // check, so a resume before the engine is initialised still uses it up.
        if(m_bCallStop == false)
            return;
        m_bCallStop = false;

        if(m_bEngineInit == false)
            return;

        // The route, fragment and screen state are refreshed only when the drive fragment is both
        // attached and visible.
        if(m_AndoFragment.isVisible() && m_AndoFragment.isAdded()) {
            UpdateRGService();
            addAndoFragment();
            UpdateAMapFragment();
            FatosNotiManager.send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(m_Context , 0);
        }
    }
    
    @Override
    protected void onDestroy() {
        if(m_intentService != null)
            stopService(m_intentService);
        super.onDestroy();
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context , 1);
        NativeNavi.nativeDestroyAudio();
        // The request event is sent on destroy only for service type 20.
        if(PathPointInfo.m_nServiceType == 20) {
            FatosNotiManager.sendNOTI_MSG_Add_WithCode(FMPMainActivity.this, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 91, ANaviApplication.m_strTrnspID);
        }

        // isLoaded is checked first so the native route query is never made when the library is
        // not loaded.
        if (NativeNavi.isLoaded() == true && NativeNavi.nativeIsRoute() == true) {
            NativeNavi.nativeCancelRoute();
        }

        releaseFatosAuto();
        if(mBtService != null) mBtService.stop();

        // Each receiver is set to null after unregistering, so a repeated pass does not unregister
        // it twice.
        if(quickMenuFinishReceiver != null) {
            unregisterReceiver(quickMenuFinishReceiver);
            quickMenuFinishReceiver = null;
        }
        if(autoReceiver != null) {
            unregisterReceiver(autoReceiver);
            autoReceiver = null;
        }
        // System totally terminated process.
        if(Build.VERSION.SDK_INT >= 21)
            finishAndRemoveTask();
        else
            finishAffinity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    public void UpdateRGService() {
        if (NativeNavi.nativeIsRoute() == true) {
            // Auto guidance is restarted only outside simulation mode, after any simulation has
            // been stopped.
            if (m_gApp.IsSimulateMode() == false) {
                NativeNavi.nativeStopSimulation();
                NativeNavi.nativeMapSetDrawPassRouteLine(false);
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
                m_gApp.startAutoRouteGudiance();
            }
        }
    }
    
    public void addAndoFragment() {
        // This guard prevents adding the shared static fragment a second time.
        if(m_AndoFragment.isAdded() == false)
            addAllowingStateLossFragment(android.R.id.content, m_AndoFragment, "biz.velmeno.AMapAndoFragment");
    }
    
    public void UpdateAMapFragment() {
        
        if( NativeNavi.nativeIsRoute() == false) {
            updateRGFragment(m_AndoFragment);
        }
        
        // Every handled mode resets the mode to -1, so a later resume does not start the same
        // external request again.
        switch(m_gApp.getM_nExternalCallMode())
        {
        case 0:
            route(m_gApp.getM_ExternalFATOSautoRouteData());
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        case 1:
            homeNCompanyRoute(false);
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        case 2:
            homeNCompanyRoute(true);
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        case 3:
            try {
                List<RoutePosition> posList;
                RoutePosition startPos, endPos;

                posList = m_gApp.getM_PosList();
                // The shared list is rebuilt in this order: start, then vias, then end.
                posList.clear();

                startPos = new RoutePosition();
                endPos = new RoutePosition();
                String externalRoutDatas = m_gApp.getM_strExternalRouteDatas();
                // A null payload skips routing but still falls through to the resets.
                if (externalRoutDatas != null) {
                    JSONObject jobject = new JSONObject(externalRoutDatas);

                    startPos.name = jobject.getString("startPosName");
                    startPos.x = jobject.getDouble("startX");
                    startPos.y = jobject.getDouble("startY");
                    posList.add(startPos);
                    JSONArray vpoints = jobject.getJSONArray("viapoints");
                    if (vpoints != null && vpoints.length() > 0) {
                        JSONObject jobject2;
                        // The via list stops at the first entry with a zero x or y, and later vias
                        // are dropped. With vias (127.0, 37.5), (0, 0) and (127.1, 37.6), only the
                        // first is routed.
                        for (int i = 0; i < vpoints.length(); i++) {
                            RoutePosition pos = new RoutePosition();
                            jobject2 = vpoints.getJSONObject(i);
                            pos.name = jobject2.getString("viaName");
                            pos.x = jobject2.getDouble("viaX");
                            pos.y = jobject2.getDouble("viaY");
                            if (pos.x != 0 && pos.y != 0) {
                                posList.add(pos);
                            } else {
                                break;
                            }
                        }
                    }
                    endPos.name = jobject.getString("endPosName");
                    endPos.x = jobject.getDouble("endX");
                    endPos.y = jobject.getDouble("endY");
                    posList.add(endPos);

                    // Each vehicle dimension is overwritten only when its key is present.
                    // Otherwise the earlier static value stays in effect.
                    if(jobject.has("carWeight"))
                        ANaviApplication.m_CarWeight = jobject.getDouble("carWeight");
                    if(jobject.has("carLength"))
                        ANaviApplication.m_CarLength = jobject.getDouble("carLength");
                    if(jobject.has("carHeight"))
                        ANaviApplication.m_CarHeight = jobject.getDouble("carHeight");
                    lastRouteDataItem item = new lastRouteDataItem();
                    item.setStartPosName(startPos.name);
                    // A zero start coordinate means the route starts from the current GPS
                    // position, not from a POI.
                    if(startPos.x == 0 || startPos.y == 0) {
                        m_gApp.m_bStartPoiPosition = false;
                        item.setCoordX(Double.toString(AMapPositionManager.getCurrentLonX()));
                        item.setCoordY(Double.toString(AMapPositionManager.getCurrentLatY()));
                    }
                    else {
                        m_gApp.m_bStartPoiPosition = true;
                        m_gApp.getPoiStartPos().setCoordX(Double.toString(startPos.x));
                        m_gApp.getPoiStartPos().setCoordY(Double.toString(startPos.y));
                        m_gApp.getPoiStartPos().setStartPosName(startPos.name);
                        item.setCoordX(Double.toString(startPos.x));
                        item.setCoordY(Double.toString(startPos.y));
                    }

                    item.setGoalPosName(endPos.name);
                    item.setFrontCoordX(Double.toString(endPos.x));
                    item.setFrontCoordY(Double.toString(endPos.y));
                    routeExternal(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            m_gApp.setM_strExternalRouteDatas(null);
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        default:
            break;
        }
    }

    public void DrawStartNGoalFlag() {
        if(onFatosMapListener != null) {
            if (NativeNavi.nativeIsRoute() == true) {
                // The start and destination pins are drawn only for an active route whose request
                // type is not 2.
                if (FMPApplication.getRoutePathInfo().reqType != 2) {
                    onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(),
                            AMapPositionManager.getSelectStartFlagLatY(),
                            5);
                    onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(),
                            AMapPositionManager.getDestLatY(),
                            6);
                    m_gApp.setMainMapOption(true, true, false, false);
                }
            }
        }
    }

    public boolean moveMainMenu() {
        // Returns true only when the menu was added by this call.
        if(!m_MainMenuFragment.isAdded()) {
            addAllowingStateLossFragment(android.R.id.content, m_MainMenuFragment, "biz.velmeno.anavi.FatosExMainMenuFragment");
            return true;
        }
        return false;
    }
    
    public void removeMainMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
    }
    
    public void routeCancelMainMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
        m_AndoFragment.updateRouteCancel(true);
        m_AndoFragment.updateUIStatus();
        m_AndoFragment.updateFixMapCenter();
        if(FatosBuildConfig.build_onemap) {
            Toast.makeText(this, "routeCancelMainMenu!!", Toast.LENGTH_LONG);
            MapResize();
            GoMainMap();
        }
        // Driving habits are saved on cancel only for these service types.
        if((PathPointInfo.m_nServiceType == 29) ||
                (PathPointInfo.m_nServiceType == 47) ||
                (PathPointInfo.m_nServiceType == 23) ||
                (PathPointInfo.m_nServiceType == 49) || (PathPointInfo.m_nServiceType == 50)) {
            m_gApp.saveDrivingHabitsFull(false);
        }
    }
    
    public void routeResetMainMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
        if(FatosBuildConfig.build_onemap) {
            MapResize();
            GoMainMap();
        }
        m_AndoFragment.updateRouteReset(true);
        m_AndoFragment.updateUIStatus();
        m_AndoFragment.updateFixMapCenter();
    }

    /**
     * Rebuilds the shared position list for a route update. Points with a zero coordinate are
     * dropped. Unnamed points after the first get a reverse-geocoded name. Only points with
     * nTmsdgType 0 are kept, and the first point is moved to the current position. For example,
     * [A, B(0,0), C] becomes [current position, C].
     */
    public void updateRouteParam() {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        // reqType 2 marks this as an update request, and DrawStartNGoalFlag skips pin drawing for
        // it.
        m_RoutePathInfo.reqType = 2;

        int nOption = m_gApp.getM_nSelRouteOption();

        // From here m_PosListTemp is the application's list, not the one created at field
        // initialisation, so clearing it changes shared state.
        m_PosListTemp = m_gApp.getM_PosListTemp();
        m_PosListTemp.clear();
        m_PosList = m_gApp.getM_PosList();
        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0) {
                if (i > 0) {
                    if (TextUtils.isEmpty(m_PosList.get(i).addr)
                            && TextUtils.isEmpty(m_PosList.get(i).name))
                        m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
                }

                if (m_PosList.get(i).nTmsdgType == 0)
                    m_PosListTemp.add(m_PosList.get(i));
            }
        }
        // m_PosList is also the application's list, so it is refilled in place from the filtered
        // copy.
        m_PosList.clear();

        if (m_PosListTemp.size() > 0) {

            m_PosListTemp.get(0).x = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startX = m_PosListTemp.get(0).x;

            m_PosListTemp.get(0).y = AMapPositionManager.getCurrentLatY();
            m_RoutePathInfo.startY = m_PosListTemp.get(0).y;

            m_PosList.addAll(m_PosListTemp);
        }

        // End fields are set only when at least a start and an end remain. With one point, the
        // previous end values are kept and passed on below.
        if (m_PosList.size() > 1) {
            m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
            m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
            m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;
        }
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        if (m_PosList.size() > 1) {
            m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
            AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
            AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);
        }
        m_RoutePathInfo.searchOption = nOption;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread only posts back to the UI thread, so the route update itself runs there. Any
        // exception from posting is swallowed.
        new Thread() {
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_routeApi.updateRouteParam(m_RoutePathInfo);
                        }
                    });
                } catch (Exception e) {}
            }
        }.start();
    }

    @Override
    public void manualReRouteMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
        if(m_gApp.IsManualReroute() == false) {
            reroute();
        }

        if(FatosBuildConfig.build_onemap) {
            MapResize();
            GoMainMap();
        }
    }

    private void defaultMainMap(){
        ANaviApplication.setCurrent_fragment(0);
        ChangeSurfaceFragment();
    }

    @Override
    public void onBackPressed() {
        // A value of 0 means the drive map is current. For any other value the matching screen
        // handles back, and then control still falls through to the menu or drive handling below,
        // since no case returns.
        if(ANaviApplication.getCurrent_fragment() != 0) {
            switch(ANaviApplication.getCurrent_fragment())
            {
                case 1:
                    if(fmp_summary_fragment != null) {
                        if(((FMPRouteSummaryFragment)fmp_summary_fragment).isShowingDetail()) {
                            ((FMPRouteSummaryFragment)fmp_summary_fragment).onClickDetail();
                        }else if (ANaviApplication.m_bNewRouteSummary){
                            ANaviApplication.m_strTrnspID = "";
                            Intent pintent = new Intent();
                            pintent.setAction("MAIN_ROUTESUMMARY_BACK");
                            pintent.setPackage(getPackageName());
                            m_gApp.sendBroadcast(pintent);
                            ANaviApplication.m_bSelectStartRG = false;
                        }else {
                            GoMainMap();
                            ANaviApplication.m_bSelectStartRG = true;
                            NativeNavi.nativeStartRouteGuidance();
                        }
                    }
                    break;
                case 2:
                    if(fmp_allsearch_fragment != null && ((FMPAllSearchFragment)fmp_allsearch_fragment).isShowing() && ((FMPRouteSummaryFragment)fmp_summary_fragment).isShowing() == false){
                        Intent intent = new Intent();
                        intent.setAction("GO_MAIN_MENU");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case 3:
                    if(fmp_routeedit_fragment != null && ((FMPRouteEditFragment)fmp_routeedit_fragment).isShowing()){
                        ((FMPRouteEditFragment)fmp_routeedit_fragment).setPoiListFirst();
                        Intent intent = new Intent();
                        intent.setAction("GO_MAIN_MENU");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case 4:
                    if(fmp_routeedit_fragment!= null && ((FMPRouteEditFragment)fmp_routeedit_fragment).isShowing()){
                        Intent intent = new Intent();
                        intent.setAction("GO_SUMMARY_FRAGMENT");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case 5:
                    if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
                        if(!(m_AndoFragment.isVisible() && m_AndoFragment.isAdded())) {
                            showAllowingStateLossFragment(m_AndoFragment);
                        }
                        MapResize();
                        GoMainMap();
                    }
                    break;
                default:
                    break;
            }
        } else if(m_AndoFragment != null && m_AndoFragment.isVisible()) {
            // A true result means the fragment consumed the back press.
            if(m_AndoFragment.handleBackPressed()) {
                return;
            }
        }

        if(m_MainMenuFragment.isVisible()) {
            m_MainMenuFragment.onAutoMenuDepthUpdate();
        } else if(m_AndoFragment.isVisible()) {
            long tempTime = System.currentTimeMillis();
            long intervalTime = tempTime - backPressedTime;

            // While a route is active, back is handed to the listener and never exits the app.
            if(NativeNavi.nativeIsRoute() == true) {
                ANaviApplication.m_bNewRouteSummary = false;
                if(onMainActivityListener != null)
                    onMainActivityListener.doBack();
            } else{
                // A second back press within two seconds exits the app
                if (0 <= intervalTime && 2000 >= intervalTime) {
                    // The task is sent to the background first, and the process is killed 500 ms
                    // later.
                    moveTaskToBack(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processKill();
                        }
                    },500);
                } else {
                    backPressedTime = tempTime;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_backbtnexit));
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onUpdateMapScaleInfo(int scaleinfo) {
        super.onUpdateMapScaleInfo(scaleinfo);
        m_AndoFragment.updateMapScaleInfo(scaleinfo);
    }

    @Override
    public void onUpdateMapMode(int mode) {
        super.onUpdateMapMode(mode);
    }
}
