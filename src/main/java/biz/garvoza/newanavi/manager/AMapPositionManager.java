/*
 * Keeps the app's navigation positions in static state: the current and simulated position, the
 * selected, start, goal and via points, place names, and the chosen route source. The current
 * position is persisted in preferences as integer world coordinates, each degree value plus 180
 * scaled by 2^20, under keys suffixed with the route service type. CreateInstance must run first:
 * it stores the context and application that the preference and position-list methods read, and
 * restores the saved position. When no valid position is saved, a default point is used instead.
 * The getters for the current position fill unset values lazily from the saved coordinates or that
 * default.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Location;

import biz.garvoza.auth.Users;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.PreferencesUtil;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import com.google.android.gms.maps.model.LatLng;

/**
 * Every field is static, so all callers and any instances share one set of values; the constructor
 * stores nothing.
 */
public class AMapPositionManager {
    private static ANaviApplication m_gApp;

    /**
     * Bounding box in degrees (X is longitude, Y is latitude) used by isKoreaArea, whose
     * comparisons are strict, so points exactly on an edge count as outside.
     */
    private static final double m_fKoreaMinX = 125.202506;
    private static final double m_fKoreaMaxX = 131.343863;
    private static final double m_fKoreaMinY = 32.897258;
    private static final double m_fKoreaMaxY = 39.001388;

    /**
     * DEFAULT_GP starts as the Paris point and is reassigned by loadCurrentLocation;
     * CreateInstance may overwrite the Korea and Paris points first, so later reads see those
     * replacements.
     */
    public static LatLng DEFAULT_GP_PARIS = new LatLng(48.8586030, 2.2944920);
    public static LatLng DEFAULT_GP_KOREA = new LatLng(37.48286647037711, 126.89608601576235);
    public static LatLng DEFAULT_GP = DEFAULT_GP_PARIS;

    /**
     * Integer world-coordinate form of the current position and angle, as last loaded from or
     * written to preferences.
     */
    public static int m_nWSaveLonX = 0;
    public static int m_nWSaveLatY = 0;
    public static int m_nSavetAngle = 0;
    /**
     * Until this is set, setCurrentLocation ignores positions unless simulated GPS is on.
     */
    private static boolean m_bFirstFix = false;
    private static Context mContext;

    private static int m_eMMStatus;
    private static int m_eGpsStatus;
    private static boolean m_bVaildGPS;
    private static boolean m_bKoreaArea;
    private static boolean m_bRgStart;

    /**
     * Via coordinates start at -1, not the -180 marker the other coordinates use, so isVaildPoint
     * accepts them.
     */
    private static double m_fViaLonX = -1;
    private static double m_fViaLatY = -1;

    /**
     * -180 marks an unset coordinate; isVaildPoint rejects it and the lazy getters replace it.
     */
    private static double m_fCurLonX = -180;
    private static double m_fCurLatY = -180;

    private static double m_fSimulCurLonX = -180;
    private static double m_fSimulCurLatY = -180;
    private static int m_nSimulCurAngle = 0;

    private static double m_fSelelctLonX = -180;
    private static double m_fSelectLatY = -180;
    private static double m_fSelectStartLonX;
    private static double m_fSelectStartLatY;
    private static double m_fStartFlagLonX = -180;
    private static double m_fStartFlagLatY = -180;
    private static String m_strStartName = "";
    private static String m_strGoalName = "";
    private static String m_strGoalAddrName = "";
    private static boolean m_bSearchStartPos = true;
    private static String m_strCurPosName = "";
    private static String m_strPoiID="";

    private static String m_strLowerBizName;
    private static String m_strUpperBizName;
    private static String m_strTelNo;
    public static int[] listViaRemainderDist;
    public static int[] listViaRemainderTime;
    public static int nViaTotalCount;

    private static String m_strGoalNameEdit="";
    private static String m_strRpFlag ="";
    private static double m_fCenterDestLonX = -180;
    private static double m_fCenterDestLatY = -180;
    private static double m_fDestLonX = -180;
    private static double m_fDestLatY = -180;

    private static int m_nCurAngle = 0;
    private static int m_nSpeed = 0;

    private static int[] mRgInfo_listAngle = null;
    private static double[] mRgInfo_listLon = null;
    private static double[] mRgInfo_listLat = null;

    private static int m_nFloor =0;
    private static int m_gFloor =1;
    private static int m_sFloor =1;

    private static int m_gCarType=1;
    private static boolean m_bCannotEnterRoad = false; // 출발지/도착지 진입금지
    private static int m_nCannotEnterRoadCode = 0;
    private static int m_nTotalRemainderDist = 0;
    private static int m_nServiceLinkRemainderTime = 0;

    /**
     * Route source codes; setRpSource maps each to a Route.Type.
     */
    public static final int eRpSrc_Fatos = 0;
    public static final int eRpSrc_Google = 1;
    public static final int eRpSrc_Naver = 2;
    public static final int eRpSrc_Tmap = 3;
    public static final int eRpSrc_Tmap_MultiLanguage = 4;

    /**
     * Holds 1 until the first CreateInstance sets the Tmap source; m_rpType stays null until then.
     */
    private static int m_rpPrevSrc = 1;
    private static int m_rpSrc = 1;
    private static Route.Type m_rpType;

    private static double m_fMapTouchLatY = -180;
    private static double m_fMapTouchLonX = -180;

    private static double[] m_dCoord1 = new double[2];
    private static double[] m_dCoord2 = new double[2];

    public static final String TAG = "AMAP";

    public static boolean is_FirstFix() {
        return m_bFirstFix;
    }

    public static void set_FirstFix(boolean bFirstFix) {
        m_bFirstFix = bFirstFix;
    }

    public static double getM_fMapTouchLatY() {
        return m_fMapTouchLatY;
    }

    public static void setM_fMapTouchLatY(double m_fMapTouchLatY) {
        AMapPositionManager.m_fMapTouchLatY = m_fMapTouchLatY;
    }

    public static double getM_fMapTouchLonX() {
        return m_fMapTouchLonX;
    }

    public static void setM_fMapTouchLonX(double m_fMapTouchLonX) {
        AMapPositionManager.m_fMapTouchLonX = m_fMapTouchLonX;
    }

    public static int getnViaTotalCount() {
        return nViaTotalCount;
    }

    public static void setnViaTotalCount(int nViaTotalCount) {
        AMapPositionManager.nViaTotalCount = nViaTotalCount;
    }

    public static int[] getListViaRemainderDist() {
        return listViaRemainderDist;
    }

    public static void setListViaRemainderDist(int[] listViaRemainderDistParam) {
        listViaRemainderDist = listViaRemainderDistParam;
    }

    public static int[] getListViaRemainderTime() {
        return listViaRemainderTime;
    }

    public static void setListViaRemainderTime(int[] listViaRemainderTimeParam) {
        listViaRemainderTime = listViaRemainderTimeParam;
    }

    public static int getM_nTotalRemainderDist() {
        return m_nTotalRemainderDist;
    }

    public static void setM_nTotalRemainderDist(int m_nTotalRemainderDist) {
        AMapPositionManager.m_nTotalRemainderDist = m_nTotalRemainderDist;
    }

    public static int getM_nServiceLinkRemainderTime() {
        return m_nServiceLinkRemainderTime;
    }

    public static void setM_nServiceLinkRemainderTime(int m_nServiceLinkRemainderTime) {
        AMapPositionManager.m_nServiceLinkRemainderTime = m_nServiceLinkRemainderTime;
    }

    /**
     * Constructor for the origin creating an instance
     */
    public AMapPositionManager(Context context) {

    }

    /**
     * Volatile so the unlocked null check in CreateInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile AMapPositionManager m_PositionManager;

    /** creating an instance of singleton */
    public static void CreateInstance(Context context) {
        // Assigned on every call, so the last context passed decides which application the
        // start-flag getters read.
        m_gApp	= (ANaviApplication)context.getApplicationContext();
        // These overrides sit outside the lock and run on every call, including each GetInstance.
        // They run before loadCurrentLocation, so the first call takes DEFAULT_GP from the
        // service type's point.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 8){
            DEFAULT_GP_KOREA = new LatLng(37.8103217, 126.7659156);
        } else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 18){
            DEFAULT_GP_KOREA =new LatLng(37.52733144, 127.1936733);
        }  else if (FatosBuildConfig.buildVietnam ){ /* for Vietnam */
            DEFAULT_GP_KOREA = new LatLng(16.0552431, 108.1964468);
        } else if(FatosBuildConfig.buildHMNS_HEREMAP) {
            DEFAULT_GP_KOREA = new LatLng(38.9090248,-77.0370942);
        }else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
            DEFAULT_GP_KOREA = new LatLng(36.1246324, 128.1816031);
        }else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 21){
            DEFAULT_GP_KOREA = new LatLng(3.1579278, 101.7075007);
            DEFAULT_GP_PARIS = new LatLng(3.1579278, 101.7075007);
        } else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 27){
            DEFAULT_GP_KOREA = new LatLng(1.3759300, 103.8338320);
            DEFAULT_GP_PARIS = new LatLng(1.3759300, 103.8338320);
        } else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 28){
            DEFAULT_GP_KOREA = new LatLng(1.3759300, 103.8338320);
            DEFAULT_GP_PARIS = new LatLng(1.3759300, 103.8338320);
        } else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 49){
            DEFAULT_GP_KOREA = new LatLng(13.7538150, 100.5018330);
            DEFAULT_GP_PARIS = new LatLng(13.7538150, 100.5018330);
        }

        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both passed the outer one from creating two.
        if(m_PositionManager == null) {
            synchronized (AMapPositionManager.class) {
                if (m_PositionManager == null) {
                    // The context is stored only at first creation, so later calls' contexts are
                    // not used for preferences.
                    mContext = context;
                    m_bRgStart = false;
                    // Must follow the mContext assignment, because loadCurrentLocation reads
                    // preferences through it.
                    loadCurrentLocation();

                    m_PositionManager = new AMapPositionManager(mContext);
                    m_PositionManager.setRpSource(AMapPositionManager.eRpSrc_Tmap);
                }
            }
        }
    }

    /**
     * Returns null until CreateInstance has run once, since mContext is null until then;
     * afterwards each call goes through CreateInstance again.
     */
    public static AMapPositionManager GetInstance() {
        if(mContext != null) {
            CreateInstance(mContext);
        }

        return m_PositionManager;
    }

    /**
     * Clears only the instance reference; mContext and every static position survive, so the next
     * GetInstance recreates it, reloads the location from preferences, clears the route-guidance
     * flag and resets the route source to Tmap.
     */
    public static void RemoveInstance() {
        synchronized(AMapPositionManager.class) {
            if(m_PositionManager != null)
                m_PositionManager = null;
        }
    }

    public static boolean isM_bCannotEnterRoad() {
        return m_bCannotEnterRoad;
    }

    public static void setM_bCannotEnterRoad(boolean m_bCannotEnterRoad) {
        AMapPositionManager.m_bCannotEnterRoad = m_bCannotEnterRoad;
    }

    public static int getM_nCannotEnterRoadCode() {
        return m_nCannotEnterRoadCode;
    }

    public static void setM_nCannotEnterRoadCode(int m_nCannotEnterRoadCode) {
        AMapPositionManager.m_nCannotEnterRoadCode = m_nCannotEnterRoadCode;
    }

    public static int getM_gCarType() {
        return m_gCarType;
    }

    public static void setM_gCarType(int m_gCarType) {
        AMapPositionManager.m_gCarType = m_gCarType;
    }

    public static int getM_nFloor() {
        return m_nFloor;
    }

    public static void setM_nFloor(int m_nFloor) {
        AMapPositionManager.m_nFloor = m_nFloor;
    }

    public static String getLowerBizName() {
        return m_strLowerBizName;
    }

    public static void setLowerBizName(String lowerBizName) {
        m_strLowerBizName = lowerBizName;
    }

    public static String getUpperBizName() {
        return m_strUpperBizName;
    }

    public static void setUpperBizName(String upperBizName) {
        m_strUpperBizName = upperBizName;
    }

    public static String getTelNo() {
        return m_strTelNo;
    }

    public static void setTelNo(String telNo) {
        m_strTelNo = telNo;
    }

    public static int getGfloor() {
        return m_gFloor;
    }

    public static void setGfloor(int m_gFloor) {
        AMapPositionManager.m_gFloor = m_gFloor;
    }

    public static int getSfloor() {
        return m_sFloor;
    }

    public static void setSfloor(int m_sFloor) {
        AMapPositionManager.m_sFloor = m_sFloor;
    }

    /**
     * Needs mContext set. Service type 9 in the external SDK build uses its own fixed keys; every
     * other case appends the service type, for example service type 8 reads "StartLatY8".
     */
    public static void loadCurrentLocation() {
        int nSaveFlag = 0;
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9 && FatosBuildConfig.buildExternalSDKVersion)
        {
            m_nWSaveLatY = PreferencesUtil.getPreferencesInteger(mContext, "KfireStartLatY");/*Current GP 를 출발지로 처리하기위해 현재값을 Start값으로 사용*/
            m_nWSaveLonX = PreferencesUtil.getPreferencesInteger(mContext, "KfireStartLonX");/*Current GP 를 출발지로 처리하기위해 현재값을 Start값으로 사용*/
            m_nSavetAngle = PreferencesUtil.getPreferencesInteger(mContext, "KfireStartAngle");
            nSaveFlag = PreferencesUtil.getPreferencesInteger(mContext, "KfireSaveFlag");
        } else {
            m_nWSaveLatY = PreferencesUtil.getPreferencesInteger(mContext, "StartLatY"+ ANaviApplication.getRoutePathInfo().m_nServiceType);
            m_nWSaveLonX = PreferencesUtil.getPreferencesInteger(mContext, "StartLonX"+ ANaviApplication.getRoutePathInfo().m_nServiceType);
            m_nSavetAngle = PreferencesUtil.getPreferencesInteger(mContext, "StartAngle"+ ANaviApplication.getRoutePathInfo().m_nServiceType);
            nSaveFlag = PreferencesUtil.getPreferencesInteger(mContext, "SaveFlag"+ ANaviApplication.getRoutePathInfo().m_nServiceType);
        }

        // Latitude uses the same conversion as longitude, including the +180 offset. A stored 0
        // becomes -180, which isVaildPoint rejects, so that case falls back to the default point.
        m_fCurLatY = mglWorldToDegree(m_nWSaveLatY);
        m_fCurLonX = mglWorldToDegree(m_nWSaveLonX);
        m_nCurAngle = m_nSavetAngle;

        if(!isVaildPoint(m_fCurLatY, m_fCurLonX)){
                if (Users.getAuth()) { //auth일때는 KOR이 선택되었다고 보면 됨....
                    DEFAULT_GP = DEFAULT_GP_KOREA;
                } else {
                    DEFAULT_GP = DEFAULT_GP_PARIS;
                }
            m_fCurLatY = DEFAULT_GP.latitude;
            m_fCurLonX = DEFAULT_GP.longitude;
            // Also refreshes the world coordinates, so a later save writes the default point
            // rather than the rejected value.
            m_nWSaveLonX = mglDegreeToWorld(DEFAULT_GP.longitude);
            m_nWSaveLatY = mglDegreeToWorld(DEFAULT_GP.latitude);
        } else {
            // The flag is written as 1 by saveCurrentLocation, so once any position has been saved
            // it becomes the default point.
            if(nSaveFlag == 1){
                DEFAULT_GP = new LatLng(m_fCurLatY, m_fCurLonX);
            }

            // For these service types the fixed point replaces the default even after a saved one
            // was taken; the current position itself keeps the saved value.
            if (ANaviApplication.getRoutePathInfo().m_nServiceType == 21){
                DEFAULT_GP = new LatLng(3.1579278, 101.7075007);
            } else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 27){
                DEFAULT_GP = new LatLng(1.3759300, 103.8338320);
            }else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 28){
                DEFAULT_GP = new LatLng(1.3759300, 103.8338320);
            }
        }
    }

    /**
     * Sets the position and saves it without the first-fix and valid-GPS checks that
     * setCurrentLocation applies.
     */
    public static void setLocationWps(Location loc) {
        m_fCurLatY = loc.getLatitude();
        m_fCurLonX = loc.getLongitude();
        m_nWSaveLonX = mglDegreeToWorld(loc.getLongitude());
        m_nWSaveLatY = mglDegreeToWorld(loc.getLatitude());
        saveCurrentLocation();
    }

    /**
     * Writes the current position, or DEFAULT_GP when it is invalid, to the same keys
     * loadCurrentLocation reads, and sets the save flag to 1.
     */
    public static void saveCurrentLocation() {

        if(!isVaildPoint(m_fCurLatY, m_fCurLonX)){
            m_nWSaveLonX = mglDegreeToWorld(DEFAULT_GP.longitude);
            m_nWSaveLatY = mglDegreeToWorld(DEFAULT_GP.latitude);
        } else {
            m_nWSaveLatY = mglDegreeToWorld(m_fCurLatY);
            m_nWSaveLonX = mglDegreeToWorld(m_fCurLonX);
        }
        m_nSavetAngle = m_nCurAngle;

        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9 && FatosBuildConfig.buildExternalSDKVersion)
        {
            /**************************************/
            /*Preffence 에 저장된 좌표를 Start로사용*/
            /**************************************/
            PreferencesUtil.setPreferencesInteger(mContext, "KfireStartLatY", m_nWSaveLatY);
            PreferencesUtil.setPreferencesInteger(mContext, "KfireStartLonX", m_nWSaveLonX);
            PreferencesUtil.setPreferencesInteger(mContext, "KfireStartAngle", m_nSavetAngle);
            PreferencesUtil.setPreferencesInteger(mContext, "KfireSaveFlag", 1);
        } else {
            PreferencesUtil.setPreferencesInteger(mContext, "StartLatY"+ ANaviApplication.getRoutePathInfo().m_nServiceType, m_nWSaveLatY);
            PreferencesUtil.setPreferencesInteger(mContext, "StartLonX"+ ANaviApplication.getRoutePathInfo().m_nServiceType, m_nWSaveLonX);
            PreferencesUtil.setPreferencesInteger(mContext, "StartAngle"+ ANaviApplication.getRoutePathInfo().m_nServiceType, m_nSavetAngle);
            PreferencesUtil.setPreferencesInteger(mContext, "SaveFlag"+ ANaviApplication.getRoutePathInfo().m_nServiceType, 1);
        }

    }

    /**
     * Reads the raw fields rather than the lazy getters, so an unset position of -180 gives false;
     * the result is also cached in m_bKoreaArea.
     */
    public static boolean isKoreaArea() {
        m_bKoreaArea = isKoreaArea(m_fCurLatY, m_fCurLonX);
        return m_bKoreaArea;
    }

    public static boolean isVaildGPS() {
        return m_bVaildGPS;
    }

    public static void setRgStatus(boolean bRgStart) {
        m_bRgStart = bRgStart;
    }

    public static int getGPSStatus() {
        return m_eGpsStatus;
    }

    public static void setMMStatus(int mmStatus) {
        m_eMMStatus = mmStatus;
    }

    public static int getMMStatus() {
        return m_eMMStatus;
    }

    /**
     * A status of 0 marks GPS invalid and any other value marks it valid; the status itself is
     * kept for getGPSStatus.
     */
    public static void setValidGPS(int status){
        m_eGpsStatus = status;
        m_bVaildGPS = true;
        if(m_eGpsStatus == 0)
            m_bVaildGPS = false;
    }
    /**
     * Inverse of mglDegreeToWorld, used for both latitude and longitude: world 0 gives -180.0 and
     * world 188,743,680 (180 × 1,048,576) gives 0.0.
     */
    public static double mglWorldToDegree(int iWorld)
    {

        double dLon;
        final double MGL_WORLDCOORD_MAXVALUE = ((double)(1<<20));

        dLon = ((double)iWorld / MGL_WORLDCOORD_MAXVALUE) - 180.0;
        return dLon;

    }

    /**
     * Reports only whether the angle list is non-null; the coordinate lists are not checked.
     */
    public static synchronized boolean isEnableRgInfo_posList() {
        if(mRgInfo_listAngle == null) return false;
        return true;
    }

    /**
     * Takes latitude first and longitude second.
     */
    public static void setGoalPosition(double fDestY, double fDestX){
        m_fDestLonX = fDestX;
        m_fDestLatY = fDestY;
    }
    public static void setRpFlag(String rpFlag){
        m_strRpFlag = rpFlag;
    }
    public static String getRpFlag(){
        return m_strRpFlag;
    }

    public static void setPoiID(String POIID){
        m_strPoiID = POIID;
    }
    public static String getPoiID(){
        return m_strPoiID;
    }

    /**
     * Stores destination, map-centre destination and via point together; setViaPosition passes the
     * same values straight through.
     */
    public static void setRoutePosition(double fViaY, double fViaX,double fDestY, double fDestX, double fCenterY, double fCenterX)
    {
        m_fDestLonX = fDestX;
        m_fDestLatY = fDestY;
        m_fCenterDestLonX = fCenterX;
        m_fCenterDestLatY = fCenterY;

        m_fViaLonX = fViaX;
        m_fViaLatY = fViaY;
    }

    public static void setViaPosition(double fViaY, double fViaX, double fDestY, double fDestX, double fCenterY, double fCenterX)
    {
        setRoutePosition(fViaY, fViaX, fDestY, fDestX, fCenterY, fCenterX);
    }

    /**
     * Overwrites the current position directly, without updating the world coordinates or saving
     * to preferences.
     */
    public static void seReRoutePosition(double latY, double lonX)
    {
        m_fCurLonX = lonX;
        m_fCurLatY = latY;

    }
    /**
     * An instance method, but it writes static fields, so the choice applies to every caller; any
     * unknown code maps to the Tmap path type.
     */
    public void setRpSource(int flag) {
        m_rpSrc = flag;
        switch(m_rpSrc) {
            case eRpSrc_Fatos:  m_rpType = Route.Type.FATOS_CAR_PATH;		  break;
            case eRpSrc_Google: m_rpType = Route.Type.GOOGLE_CAR_PATH;		  break;
            case eRpSrc_Naver:  m_rpType = Route.Type.NAVER_CAR_PATH;		  break;
            case eRpSrc_Tmap:   m_rpType = Route.Type.TMAP_CAR_PATH1;		  break;
            case eRpSrc_Tmap_MultiLanguage:   m_rpType = Route.Type.TMAP_CAR_PATH1_MUTILANGUAGE;		  break;
            default:			m_rpType = Route.Type.TMAP_CAR_PATH1;		  break;
        }
    }

    public static int getRpSource() {
        return m_rpSrc;
    }

    public Route.Type getRpType() {
        return m_rpType;
    }

    /**
     * -180.0f is exactly representable, so comparing the double fields with it matches the value
     * set by initSelectXY.
     */
    public static boolean isSelectYX(){
        return (m_fSelelctLonX != -180.0f) && (m_fSelectLatY != -180.0f);
    }

    public static double getSelectLonX() {
        return m_fSelelctLonX;
    }

    public static double getSelectLatY() {
        return m_fSelectLatY;
    }

    public static void initSelectXY(){
        m_fSelelctLonX = -180.0f;
        m_fSelectLatY = -180.0f;
    }

    public static void setSelectLocation(double selectY, double selectX) {
        m_fSelelctLonX = selectX;
        m_fSelectLatY = selectY;
    }

    /**
     * Lazy getter: an unset longitude is filled from the saved world coordinate, or, when that is
     * also unset, both coordinates are taken from DEFAULT_GP.
     */
    public static double getCurrentLonX() {

        // Zero also counts as unset, so a real longitude of exactly 0 is replaced.
        if(m_fCurLonX == -180.0f || m_fCurLonX == 0.0f){
            // The world value is compared with -180 and 0; only 0 can come from preferences here,
            // and it would convert to -180 degrees.
            if(m_nWSaveLonX == -180 || m_nWSaveLonX == 0) {
                m_fCurLonX = DEFAULT_GP.longitude;
                m_fCurLatY = DEFAULT_GP.latitude;
            } else {
                // saved value is in world coordinates
                m_fCurLonX = mglWorldToDegree(m_nWSaveLonX);
            }
        }
        return m_fCurLonX;
    }

    public static double getCurrentLatY() {

        if(m_fCurLatY == -180.0f || m_fCurLatY == 0.0f){
            if (m_nWSaveLatY == -180 || m_nWSaveLatY == 0) {
                m_fCurLatY = DEFAULT_GP.latitude;
                m_fCurLonX = DEFAULT_GP.longitude;
            } else {
                // saved value is in world coordinates
                m_fCurLatY = mglWorldToDegree(m_nWSaveLatY);
            }
        }
        return m_fCurLatY;
    }

    public static double getSimulLonX() {

        // Unlike the current-position getters there is no saved value to fall back to, so an unset
        // simulated position always takes DEFAULT_GP.
        if(m_fSimulCurLonX == -180.0f || m_fSimulCurLonX == 0.0f){
                m_fSimulCurLonX = DEFAULT_GP.longitude;
                m_fSimulCurLatY = DEFAULT_GP.latitude;
        }
        return m_fSimulCurLonX;
    }

    public static double getSimulLatY() {

        // Tests the simulated longitude field, not the latitude, and fills both from DEFAULT_GP.
        if(m_fSimulCurLonX == -180.0f || m_fSimulCurLonX == 0.0f){
            m_fSimulCurLonX = DEFAULT_GP.longitude;
            m_fSimulCurLatY = DEFAULT_GP.latitude;
        }
        return m_fSimulCurLatY;
    }


    public static double getDestLongX(){
        return m_fDestLonX;
    }

    public static double getDestLatY(){
        return m_fDestLatY;
    }

    public static double getCenterDestLongX(){
        return m_fCenterDestLonX;
    }
    public static double getCenterDestLatY(){
        return m_fCenterDestLatY;
    }

    public static int getCurSpeed(){
        return m_nSpeed;
    }

    public static void setCurSpeed(int speed){
        m_nSpeed = speed;
    }


    public static int getCurAngle(){
        return m_nCurAngle;
    }
    public static void setCurAngle(int angle){
        m_nCurAngle = angle;
    }

    public static double getSimuCurAngle(){

        return m_nSimulCurAngle;
    }

    /**
     * Rejects latitudes at or beyond ±90 and longitudes outside ±180. The explicit -180 checks
     * make the unset marker invalid even as a longitude, which the range alone would allow.
     */
    public static boolean isVaildPoint(double fLat, double fLon){

        if (fLat <= -90.0f || fLat >= 90.0f || fLon < -180.0f || fLon > 180.0f ||
                fLat == -180.0f || fLon == -180.0f)
            return false;
        return true;
    }


    /**
     * The position is stored only after the first fix or under simulated GPS. Whenever GPS is
     * valid it is saved anyway, so a pre-fix call re-saves the previous position.
     */
    public static void setCurrentLocation(double dblLon, double dblLat, int angle) {
        if(is_FirstFix() || ANaviApplication.getAppSettingInfo().m_bSimulGps ) {
            m_fCurLatY = dblLat;
            m_fCurLonX = dblLon;
            m_nCurAngle = angle;
        }

        if(m_bVaildGPS)
            saveCurrentLocation();

    }

    public static void setSimulLocation(double dblLon, double dblLat, int angle) {
        m_fSimulCurLatY = dblLat;
        m_fSimulCurLonX = dblLon;
        m_nSimulCurAngle = angle;

    }
    public static void setViaLocation(double ViaLon, double ViaLat) {
        m_fViaLonX = ViaLon;
        m_fViaLatY = ViaLat;
    }

    /**
     * For Naver and Tmap this returns the current position as "lon,lat"; for other sources it
     * returns the via point as "lat,lon".
     */
    public static String getReRouteViaPoint(){

        if(AMapPositionManager.m_rpSrc == AMapPositionManager.eRpSrc_Naver || AMapPositionManager.m_rpSrc == AMapPositionManager.eRpSrc_Tmap)
            return m_fCurLonX + "," + m_fCurLatY;
        else
            return m_fViaLatY + "," + m_fViaLonX;
    }
    public static double getReRouteViaPointX(){
        return m_fViaLonX;
    }

    public static double getReRouteViaPointY(){
        return m_fViaLatY;
    }
    /**
     * The mirror of getReRouteViaPoint: for Naver and Tmap it returns the via point as "lon,lat";
     * otherwise it returns the current position as "lat,lon".
     */
    public static String getReRouteStartPoint(){
        if(AMapPositionManager.m_rpSrc == AMapPositionManager.eRpSrc_Naver || AMapPositionManager.m_rpSrc == AMapPositionManager.eRpSrc_Tmap)
            return m_fViaLonX + "," + m_fViaLatY;
        else
            return m_fCurLatY + "," + m_fCurLonX;
    }

    /**
     * Clears only the names; the coordinates are kept.
     */
    public static void emptyPos(){
        m_strStartName = "";
        m_strGoalName = "";
        m_strGoalAddrName = "";
        m_strGoalNameEdit = "";

    }
    /**
     * Takes longitude first, the opposite of setStartYX and setGoalYX.
     */
    public static void setStartFlagYX(String strLonX, String strLatY){
        m_fStartFlagLonX = parseDouble(strLonX);
        m_fStartFlagLatY = parseDouble(strLatY);
    }
    /**
     * Needs CreateInstance to have set m_gApp. When the application's position list is non-empty,
     * its first entry, cast to RoutePosition, takes precedence over the stored start flag.
     */
    public static double getSelectStartFlagLonX(){

        if(m_gApp.getM_PosList() != null && m_gApp.getM_PosList().size() > 0)
            return ((RoutePosition) m_gApp.getM_PosList().get(0)).x;
        else
            return m_fStartFlagLonX;

    }
    public static double getSelectStartFlagLatY(){

        if(m_gApp.getM_PosList() != null && m_gApp.getM_PosList().size() > 0)
            return ((RoutePosition) m_gApp.getM_PosList().get(0)).y;
        else
            return m_fStartFlagLatY;

    }

    public static void setStartYX(String strLatY, String strLonX){
        m_fSelectStartLonX  = parseDouble(strLonX);
        m_fSelectStartLatY = parseDouble(strLatY);
    }

    public static double getSelectStartLonX() {
        return m_fSelectStartLonX;
    }

    public static double getSelectStartLatY() {
        return m_fSelectStartLatY;
    }

    public static void setGoalYX(String strLatY, String strLonX){
        m_fDestLonX = parseDouble(strLonX);
        m_fDestLatY = parseDouble(strLatY);
    }

    /**
     * An empty string gives 0; a null string or text that is not a number throws.
     */
    public static double parseDouble(String v) {
        if(v.isEmpty() || v.length() == 0) return 0;
        return Double.parseDouble(v);
    }
    public static void setStartName(String strStartName){
        m_strStartName = strStartName;
    }
    public static String getStartName( ){
        return m_strStartName;
    }
    /**
     * Also copies the name into the editable goal name, which setEmptyGoalEdit can later clear on
     * its own.
     */
    public static void setGoalName(String strGoalName){
        m_strGoalName = strGoalName;
        m_strGoalNameEdit = m_strGoalName;
    }

    public static String getCurPosName() {
        return  m_strCurPosName;
    }
    public static void setCurPosName(String strPosName) {
        m_strCurPosName = strPosName;
    }
    public static void setEmptyGoalEdit() {
        m_strGoalNameEdit="";
    }

    public static String getGoalName( ) {
        return m_strGoalName;
    }
    public static String getGoalNameEdit( ) {
        return m_strGoalNameEdit;
    }

    public static void setGoalAddrName(String strGoalAddrName){
        m_strGoalAddrName = strGoalAddrName;
    }
    public static String getGoalAddrName( ){
        return m_strGoalAddrName;
    }
    /**
     * Returns 1 when both names are empty, 2 when only the start is empty, 3 when only the goal is
     * empty, 0 when they are equal, and 100 otherwise. Neither name may be null.
     */
    public static int checkVaildPos( ) {

        if(m_strStartName.equals("") && m_strGoalName.equals("")) {
            return 1;
        } else if(m_strStartName.equals("")) {
            return 2;
        } else if(m_strGoalName.equals("")) {
            return 3;
        } else if(m_strStartName.equals(m_strGoalName)) {
            return 0;
        }
        return 100;
    }
    public static void setSearchStartPos(boolean bSearchStartPos) {
        m_bSearchStartPos = bSearchStartPos;
    }
    public static boolean isSearchStartPos() {
        return m_bSearchStartPos;
    }
    public static boolean isKoreaArea(double fLat, double fLon) {
        if(fLon > m_fKoreaMinX &&  fLon < m_fKoreaMaxX &&
                fLat > m_fKoreaMinY &&  fLat < m_fKoreaMaxY)
            return true;
        return false;
    }

    /**
     * Scales the degree value plus 180 by 2^20 and adds 0.5 to round: 0.0 gives 188,743,680, and
     * the largest in-range value, 360 × 1,048,576 = 377,487,360, fits in an int. One unit is about
     * 9.5e-7 degrees.
     */
    public static int mglDegreeToWorld(double dDegree)
    {
        final int MGL_WORLDCOORD_MAXVALUE = (1<<20);
        int lx ;

        lx = (int)((dDegree + 180.0) * MGL_WORLDCOORD_MAXVALUE + 0.5);
        return lx;
    }
}
