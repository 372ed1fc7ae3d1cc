/*
 * Wraps the native engine and the app's route state for the screens as a single instance.
 * CreateInstance stores the application context, which several methods cast to ANaviApplication or
 * pass to the search helpers. Until it runs, GetInstance returns null and those methods find
 * m_Context null. FM_SetPathPointInfo stores the path that FMBaseActivity.nativeDATRRunRoutePlan
 * later routes. The map calls act on the shared ANaviApplication.m_MapHandle.
 */
package biz.garvoza.fminterface;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapCileSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * The map and engine face the screens call: a singleton over NativeNavi and the app's route state.
 */
public class FMInterface {

    private static FMInterface m_Instance = null;

    private static Context m_Context = null;

    public static String m_strMapUrl = "";
    public static String m_strMapPORT = "";
    public static String m_strRPUrl = "";
    public static String m_strRPPort = "";

    private static int m_nServiceType = 0;
    private static boolean m_bDevServer = false;

    private PathPointInfo m_PathPointInfo = null;

    public static void CreateInstance(Context context) {
        // The context is replaced on each call, but the instance is made once, so later calls keep
        // the same object and its stored path.
        m_Context = context.getApplicationContext();
        if (m_Instance == null)
            m_Instance = new FMInterface();
    }

    public static FMInterface GetInstance() {
        return m_Instance;
    }

    /**
     * Remembers the site and server choice and takes the engine's server addresses.
     */
    public static void FM_SetServerInfo(int nServiceType, boolean bDevServer) {
        m_nServiceType = nServiceType;
        m_bDevServer = bDevServer;
        // The map and route URLs both come from the same build config value; the port fields are
        // not set here.
        m_strMapUrl = FatosBuildConfig.getFatos_Uri();
        m_strRPUrl = FatosBuildConfig.getFatos_Uri();
    }

    public void FM_ResetServerInfo() {
        // Applies the last stored service type and server choice again, reading the build config
        // URLs once more.
        FM_SetServerInfo(m_nServiceType, m_bDevServer);
    }

    public static void setAutoReRouteforOnemap(int nServiceType) {
        ((ANaviApplication) m_Context).getRouteApiInstance().setAutoReRouteforOnemap(nServiceType);
    }

    /**
     * The intent that brings the main screen back (used by the GPS notification).
     */
    public static Intent FM_GetMainActivity() {
        // Null before CreateInstance; the package's launch intent can also be null.
        if (m_Context == null)
            return null;
        Intent intent = m_Context.getPackageManager().getLaunchIntentForPackage(m_Context.getPackageName());
        if (intent != null)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static int FM_GetDistance_ForNostra(double dLon, double dLat) {
        // Measured from the current position held by AMapPositionManager.
        double[] from = {AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY()};
        double[] to = {dLon, dLat};
        return NativeNavi.nativeMapGetDist(from, to);
    }

    public void FM_Init(Context context, String strApiKey, ANaviApplication.MapStatusListener listener) {
        PathPointInfo.m_strAPIKEY = strApiKey;
        ((ANaviApplication) context.getApplicationContext()).setRouteDriveListener(listener);
    }

    /**
     * Screen point (pixels from the top left) of the main map to longitude [0] and latitude [1];
     * the engine takes the point as a fraction of the screen, y from the bottom.
     */
    public void FM_GetWGS84ToScreen(float x, float y, double[] outLonLat) {
        int[] world = new int[2];
        ANaviApplication app = (ANaviApplication) m_Context;
        // Example: on 1080 by 2340, x 540 and y 585 give 0.5 and 1 - 0.25 = 0.75. The screen size
        // is set by initFatosNaviEngine and is zero before it runs.
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, x / app.m_nScreenWidth, 1 - y / app.m_nScreenHeight, world);
        NativeNavi.nativeConvWorldtoWGS84(world[0], world[1], outLonLat);
    }

    public String FM_GetAddressVol2(double dLon, double dLat) {
        // GeoCode takes latitude first, so the arguments swap order; a null address becomes an
        // empty string.
        String strAddr = NaviInterface.GeoCode(dLat, dLon);
        return strAddr == null ? "" : strAddr;
    }

    public void FM_SetMapPosition(int nMapType, double dLon, double dLat, float fLevel) {
        // Position first, then level, then one refresh that draws both.
        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle, dLon, dLat);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, fLevel);
        NativeNavi.nativeMapRefresh();
    }

    public DriveInfo FM_GetDriveInfo() {
        // Copies the route flag once, so the object does not follow later route changes.
        return new DriveInfo(NativeNavi.nativeIsRoute());
    }

    public boolean nativeIsRoute() {
        return NativeNavi.nativeIsRoute();
    }

    /**
     * Hands the start and goal of the path to the position manager before a route request.
     */
    public void FM_SetPathPointInfo(PathPointInfo info, int nIndex) {
        m_PathPointInfo = info;
        // Coordinates go latitude (Y) before longitude (X); the goal fills both of the last two
        // pairs.
        AMapPositionManager.setRoutePosition(info.startY, info.startX, info.endY, info.endX, info.endY, info.endX);
    }

    public PathPointInfo getPathPointInfo() {
        return m_PathPointInfo;
    }

    /** The route's points, start first and goal last: callers put a via into it and route it again. */
    public List<RoutePosition> FM_GetViaPOIList() {
        return ((ANaviApplication) m_Context).getM_PosList();
    }

    public void FM_Category_ForNostra(Handler handler, boolean bAllDepth) {
        new AMapNostraSearchUtil(m_Context).getNostraCateList(handler);
    }

    public void FM_SearchPOI_ForNostra(Handler handler, ArrayList<String> params, boolean bSave) {
        AMapNostraSearchUtil util = new AMapNostraSearchUtil(m_Context);
        util.setSaverecent(bSave);
        util.NostraLocationSearch(handler, params);
    }

    public void FM_SearchPOI_CileBus(Handler handler) {
        new AMapCileSearchUtil(m_Context).LocationSearch(handler);
    }

    public MapDBVersion FM_GetMapVersion() {
        MapDBVersion version = new MapDBVersion();
        DtoGetVersionRes res = NaviInterface.GetVersion();
        // If GetVersion returns null, every date stays 0.
        if (res != null) {
            version.nMapDate = res.nMapDate;
            version.nSearchDate = res.nSearchDate;
            version.nNetworkDate = res.nNetworkDate;
            if (res.listEtc != null) {
                for (int i = 0; i < res.listEtc.length; i++) {
                    // Matches "sdi" in any case anywhere in the name; when several entries match,
                    // the last one sets nAndoDate.
                    if (res.listEtc[i].strName.toLowerCase().indexOf("sdi") != -1)
                        version.nAndoDate = res.listEtc[i].nCurDate;
                }
            }
        }
        return version;
    }

    public int FM_GetMapDist(double[] from, double[] to) {
        return NativeNavi.nativeMapGetDist(from, to);
    }

    public void FM_StartWalkMode() {
        NativeNavi.nativeStartWalkMode();
    }

    public void FM_VisibleMMLog(boolean bVisible) {
        NativeNavi.nativeNaviStartDrawGpsLog(bVisible, bVisible);
    }

    public void FM_AutoSetMapCenter(boolean bAuto) {
        // false leaves the map where it is.
        if (bAuto)
            NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle, AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY());
    }

    /**
     * Marks the start (pin 5) and the goal (pin 6) of the route on the map.
     */
    public void FM_RouteSummary(FMBaseActivity.OnFatosMapListener listener) {
        // Without a listener no pins are drawn. The start pin uses the selected start flag and the
        // goal pin the destination.
        if (listener == null)
            return;
        listener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
        listener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);
    }

    public static class DriveInfo {
        private boolean m_bIsRoute;

        DriveInfo(boolean bIsRoute) {
            m_bIsRoute = bIsRoute;
        }

        public boolean isM_bIsRoute() {
            return m_bIsRoute;
        }
    }

    public static class MapDBVersion {
        public int nMapDate;
        public int nSearchDate;
        public int nNetworkDate;
        public int nAndoDate;
    }
}
