/*
 * Starts the navigation engine and links it with the map fragment and the main screen.
 * initFatosNaviEngine must run first: it gives the engine a NaviCallback over m_RGHandler, so
 * guidance samples arrive on the main thread and pass through rgDataUpdate to the fragment set by
 * updateRGFragment. Map events from the map fragment come in through the onUpdate hooks and go out
 * to OnMainActivityListener or OnFatosMapBaseActivityListener. Map commands from the screen go out
 * through the static OnFatosMapListener. The static fields m_rgInfo, m_uTickReRoute and
 * onFatosMapListener are shared by every instance, so the listener registered last is the one
 * used.
 */
package biz.garvoza.fminterface;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import biz.garvoza.R;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;

/**
 * Base of the main map screen. It starts the engine, relays map commands to the map fragment
 * (OnFatosMapListener), map events to the screen (OnFatosMapBaseActivityListener) and the engine's
 * route guidance samples to the shown guidance fragment.
 */
public class FMBaseActivity extends AMapBaseActivity {

    public static boolean m_bNightMode = false;
    /**
     * Time in ms (System.currentTimeMillis) of the last route start or reroute request.
     * rgDataUpdate measures against it so that reroute requests come at least 3000 ms apart.
     */
    public static long m_uTickReRoute = 0;
    public static boolean m_b500mReroute = false;
    /**
     * The single buffer that nativeGetRouteGuidanceEx fills in place for each sample, so a
     * reference kept elsewhere sees the next sample's values.
     */
    public static RouteGuidanceInfo m_rgInfo = new RouteGuidanceInfo();
    public static LinkData fmksLinkData = new LinkData();

    /**
     * Static and set by the map fragment that registered last; every map command below does
     * nothing while it is null.
     */
    public static OnFatosMapListener onFatosMapListener = null;
    protected OnMainActivityListener onMainActivityListener = null;
    protected OnFatosMapBaseActivityListener onFatosMapBaseActivityListener = null;

    /**
     * Null until updateRGFragment runs; rgDataUpdate skips every sample while it is null or not
     * added.
     */
    private AMapRGFragment m_RGFragment = null;
    private boolean m_bAutoScaleDelay = false;
    /**
     * World position (x, y) saved under the anchor by the touch hooks; onUpdateTwoTouchUp puts it
     * back after a two-finger move.
     */
    private final int[] m_iMapCurPos = new int[2];
    /**
     * Vertical shift of the two-finger anchor, as a fraction of the screen height.
     */
    private static final float SCREEN_REVISION_FACTOR = 0.025f;
    private int m_nRouteReqType = 0;

    /**
     * One-element out parameters for nativeGetRouteGuidanceEx, reused for each sample.
     */
    private final float[] m_fTilt = new float[1];
    private final float[] m_fMapGoal = new float[1];

    /**
     * The engine posts each guidance sample here (what 0 from GPS, 1 from simulation).
     */
    private final Handler m_RGHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A sample reaches the fragment only when the engine call returns true. The message's
            // what is not read, so GPS and simulation samples take the same path.
            if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, true, m_fTilt, m_fMapGoal))
                rgDataUpdate(m_rgInfo);
        }
    };

    public static class LinkData {
        public double fLonX;
        public double fLatY;
        public long id;
    }

    public interface OnFatosMapBaseActivityListener {
        void mapReady();
        void manualReRouteMenu();
        void updatePickerInfo(String strInfo, int worldX, int worldY);
        void updateMapTouch(float x, float y);
    }

    /**
     * Commands that this activity and FMInterface.FM_RouteSummary send to the map fragment.
     */
    public interface OnFatosMapListener {
        void onSetMapStatus(int status);
        void onMapLevelInOut(float fLevel);
        void onMapLevelInOut(float x, float y);
        void onCustomZoomInOut();
        void onCustomZoomInOutEnd(boolean bTouchDown);
        void moveMapCurrentPos();
        void mapMoveDirectCurPos();
        void mapMoveAniReset();
        void mapCenterUpdate();
        void setMapMode();
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    /**
     * Implemented by the main screen: onUpdateMapMode calls enableMapMoveMode, and each routed
     * guidance sample calls enableTBT.
     */
    public interface OnMainActivityListener {
        void doBack();
        void enableMapMoveMode(boolean bEnable, int nMapStatus);
        void enableTBT(boolean bEnable, boolean bViewNextTbtLayout);
        void closeEvPopup();
    }

    public void setOnFatosMapBaseActivityListener(OnFatosMapBaseActivityListener listener) {
        onFatosMapBaseActivityListener = listener;
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    public void setOnMainActivityListener(OnMainActivityListener listener) {
        onMainActivityListener = listener;
    }

    /**
     * Starts the engine with the screen size and the last saved position. Returns 1 when the engine
     * is ready, else the engine's error code.
     */
    public int initFatosNaviEngine() {
        ANaviApplication app = (ANaviApplication) getApplicationContext();
        // The callback is set right after the instance exists, so the engine's guidance messages
        // reach m_RGHandler.
        NaviInterface.CreateInstance(this);
        NaviInterface.SetCallback(new NaviCallback(m_RGHandler));
        TTSNaviCallBack.CreateInstance(this);
        AMapPositionManager.CreateInstance(this);
        // The saved location must be loaded before Initialize, which takes m_nWSaveLonX and
        // m_nWSaveLatY as its starting point.
        AMapPositionManager.loadCurrentLocation();
        app.updateSettingInfo();
        // The screen size is stored on the application; the two-finger hooks and
        // FMInterface.FM_GetWGS84ToScreen divide by it.
        app.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        app.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;
        app.m_dDpi = getResources().getDisplayMetrics().densityDpi;
        // FMInterface.GetInstance returns null until this line runs, and nativeDATRRunRoutePlan
        // depends on it.
        FMInterface.CreateInstance(this);
        FatosToast.CreateInstance(getApplicationContext(), this);
        // m_nDefaultLanguage indexes LOCALE_NAME_LIST; an index outside the list throws.
        app.setFatosLocale(new Locale(ANaviApplication.LOCALE_NAME_LIST[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]));
        FMInterface.FM_SetServerInfo(PathPointInfo.m_nServiceType, false);
        String nandPath = getFilesDir().getAbsolutePath();
        int nErr = NaviInterface.Initialize(app.m_nScreenWidth, app.m_nScreenHeight, AMapPositionManager.m_nWSaveLonX,
                AMapPositionManager.m_nWSaveLatY, 0, nandPath, nandPath, "", false, false,
                PathPointInfo.m_nServiceType, Build.MODEL, "", "");
        // A nonzero code returns before units and guidance are set, so the engine is left without
        // them.
        if (nErr != 0)
            return nErr;
        NaviInterface.SetDistanceUnit(ANaviApplication.getAppSettingInfo().m_nDistUnit);
        NaviInterface.SetSpeedUnit(ANaviApplication.getAppSettingInfo().m_nSpeedUnit);
        NativeNavi.nativeStartAndoGuidance();
        return 1;
    }

    public void releaseFatosAuto() {
        // The callback is cleared first, so no guidance message reaches m_RGHandler while the
        // engine is released. IsInstance keeps Release from running when no engine exists.
        NaviInterface.SetCallback(null);
        if (NaviInterface.IsInstance())
            NaviInterface.Release();
    }

    public void nativeDATRInitData(int nReqType, int nNewRoute, int nOption) {
        m_nRouteReqType = nReqType;
    }

    /**
     * Routes the path handed to FMInterface.FM_SetPathPointInfo and starts guidance on it.
     */
    public void nativeDATRRunRoutePlan(int nIndex, int nOption) {
        final ANaviApplication app = (ANaviApplication) getApplicationContext();
        PathPointInfo info = FMInterface.GetInstance().getPathPointInfo();
        // Nothing is requested unless FMInterface.FM_SetPathPointInfo has stored a path.
        if (info == null)
            return;
        app.getRouteApiInstance().findPathDataVol2(info, new ANaviApplication.RouteListenerCallback() {
            @Override
            public void onRouteStart() {
            }

            @Override
            public void onErrorCode(int code) {
                // On failure a toast shows the server's code, and any running guidance stays as it
                // was.
                FatosToast.ShowFatosYellow(String.format("[%d] %s", code, getString(R.string.string_getdirectionsfailed_server)));
            }

            @Override
            public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                // The route data goes to the application before the engine's route context is
                // requested. m_uTickReRoute is reset, so an off-route sample in the next 3000 ms
                // asks for no new route.
                app.setRouteData(bufRouteData, bLocalRpResult);
                app.setRgData(NativeNavi.nativeReqeustRouteContext());
                m_uTickReRoute = System.currentTimeMillis();
                NativeNavi.nativeStartRouteGuidance();
            }
        });
    }

    public void removeAllFragments() {
        // Every fragment the manager holds is removed, the guidance fragment included.
        // m_RGFragment keeps its reference, but rgDataUpdate skips it once it is no longer added.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            removeAllowingStateLossFragment(fragment);
    }

    /**
     * The guidance fragment that receives the route guidance from now on.
     */
    public void updateRGFragment(AMapRGFragment fragment) {
        m_RGFragment = fragment;
        // Replaces any earlier guidance fragment, then calls the new one's updateActivityListener.
        fragment.updateActivityListener();
    }

    private void rgDataUpdate(RouteGuidanceInfo info) {
        if (m_RGFragment == null || !m_RGFragment.isAdded())
            return;
        ANaviApplication app = (ANaviApplication) getApplicationContext();
        // A negative speed is shown as 0.
        m_RGFragment.updateCurSpeed(Integer.toString(Math.max(info.nCarSpeed, 0)));
        m_RGFragment.updateCompass(info.nAngle);
        m_RGFragment.updateCurDongName(info.szRoadName, AMapPositionManager.getGoalName());
        m_RGFragment.updateRoadCate(info.nRoadCate);
        // Only the first entry of listSDIService is shown; with nSDIService 0 or less the panel
        // gets false and zeros.
        if (info.nSDIService > 0)
            m_RGFragment.updateSDIService(true, info.listSDIService[0].nType, info.listSDIService[0].nMaxSpeed, info.listSDIService[0].nDist, info.listSDIService[0].nSectionDist, 0, 0, "", "");
        else
            m_RGFragment.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
        // The stored location changes only outside simulation and when eGpsStatus is nonzero.
        boolean bReal = !NativeNavi.nativeIsSimulationMode() && info.eGpsStatus != 0;
        if (bReal)
            AMapPositionManager.setCurrentLocation(info.fLonX, info.fLatY, info.nAngle);
        // Without a route, handling stops after the speed, compass, road, camera and position
        // updates.
        if (!NativeNavi.nativeIsRoute())
            return;
        // As the other main screen: arrival (3) ends guidance, off route (2) asks for a new route
        // from the car, at most once every 3 s; both only on real fixes.
        ANaviApplication.MapStatusListener listener = app.getM_MapStatusListener();
        if (bReal && info.nStatus == 3) {
            if (listener != null)
                listener.onRouteFinish();
            m_RGFragment.updateRouteCancel(false);
            return;
        }
        if (bReal && info.nStatus == 2) {
            // Example: a sample at 10000 ms after a request at 8000 ms gives 2000, not over 3000,
            // so nothing happens; at 11500 ms it fires and moves the mark to 11500. While no
            // screen listener is set, nothing fires and the mark stays.
            if (System.currentTimeMillis() - m_uTickReRoute > 3000 && onFatosMapBaseActivityListener != null) {
                m_uTickReRoute = System.currentTimeMillis();
                // The reroute phrase is skipped while the engine is already speaking, so it never
                // cuts into another prompt.
                if (TTSEngine.getInstance() != null && !TTSEngine.getInstance().isSpeaking())
                    TTSEngine.getInstance().speak(getString(R.string.reRoute));
                if (listener != null)
                    listener.onReRouting();
                onFatosMapBaseActivityListener.manualReRouteMenu();
            }
            return;
        }
        m_RGFragment.updateTimeNDist(info.nTotalRemainderDist, info.nTotalRemainderTime);
        RgDataContext rgData = app.rgData();
        RouteData rt = rgData == null ? null : rgData.getAt(0);
        // With no route data, or an index outside the first route's nServiceLinkCount, the
        // remaining time and distance above are the last thing updated.
        if (rt == null || info.nServiceLinkIndex < 0 || info.nServiceLinkIndex >= rt.nServiceLinkCount)
            return;
        m_RGFragment.updateDistProgress(info.nTotalRemainderDist, rt.nLength);
        SERVICE_LINK sLK = rt.pServiceLink[info.nServiceLinkIndex];
        m_RGFragment.updateCurTbt(sLK.slinkInfo.nType, info.nServiceLinkRemainderDist, sLK.slinkInfo.nAngleIndex);
        m_RGFragment.updateStringLink(sLK, info.nServiceLinkRemainderDist, info.szDirText, info.szTurnText);
        // On every link but the last, the next link's turn is shown and the next index is passed
        // on. Example: with 5 links, index 3 passes 4; index 4, the last, passes 4.
        if (info.nServiceLinkIndex < rt.nServiceLinkCount - 1) {
            SERVICE_LINK sLKNext = rt.pServiceLink[info.nServiceLinkIndex + 1];
            m_RGFragment.updateServiceLinkIdx(info.nServiceLinkIndex + 1, false);
            m_RGFragment.updateNextTbt(sLKNext.slinkInfo.nType, sLKNext.slinkInfo.nLength, info.nServiceLinkRemainderDist, sLKNext.slinkInfo.nAngleIndex);
        } else {
            m_RGFragment.updateServiceLinkIdx(info.nServiceLinkIndex, false);
        }
        // The next-turn layout is asked for only while less than 2100 of the current link remains.
        if (onMainActivityListener != null)
            onMainActivityListener.enableTBT(true, info.nServiceLinkRemainderDist < 2100);
    }

    // Map events from the map fragment.

    public void onMapReady() {
        if (onFatosMapBaseActivityListener != null)
            onFatosMapBaseActivityListener.mapReady();
    }

    public void onUpdateMapScaleInfo(int nTouchState) {
        if (m_RGFragment != null)
            m_RGFragment.onUpdateMapScaleInfo(nTouchState);
    }

    /**
     * Any map status but 2 (following the car) is a move by hand: the guidance fragment switches to
     * its map-move mode.
     */
    public void onUpdateMapMode(int mode) {
        // Going back to status 2 clears the two-touch flag that the touch hooks set. Example: mode
        // 5 gives enableMapMoveMode(true, 5).
        if (mode == 2)
            ((ANaviApplication) getApplicationContext()).m_bTwoTouchMode = false;
        if (onMainActivityListener != null)
            onMainActivityListener.enableMapMoveMode(mode != 2, mode);
    }

    /**
     * The first touch anchors the map at the screen centre, keeping the position shown there.
     */
    public void onUpdateFirstMapTouch() {
        ((ANaviApplication) getApplicationContext()).m_bTwoTouchMode = true;
        // The point at mid screen is read, mid screen becomes the anchor, then that point is set
        // again, so moving the anchor does not shift the picture.
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.5f, 0.5f, m_iMapCurPos);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, 0.5f, 0.5f);
        NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
    }

    /**
     * Two fingers down: the map turns and zooms about their midpoint (pixels).
     */
    public void onUpdateTwoTouchCenter(float x, float y) {
        ANaviApplication app = (ANaviApplication) getApplicationContext();
        app.m_bTwoTouchMode = true;
        app.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        app.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer division gives whole pixels: 1080 by 2340 gives 540 and 1170. onUpdateTwoTouchUp
        // puts the anchor back from these values.
        app.m_fCenterX = app.m_nScreenWidth / 2;
        app.m_fCenterY = app.m_nScreenHeight / 2;
        // Anchor in screen fractions with y from the top, lifted by SCREEN_REVISION_FACTOR.
        // Example: y 1170 on 2340 gives 0.5 - 0.025 = 0.475.
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, x / app.m_nScreenWidth, y / app.m_nScreenHeight - SCREEN_REVISION_FACTOR);
        // The screen position counts y from the bottom, so y is flipped: 2340 - 1170 = 1170.
        NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int) x, (int) Math.abs(app.m_nScreenHeight - y));
        // The world point now under the fingers is kept for onUpdateTwoTouchUp.
        NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos);
    }

    /**
     * Two fingers up: the anchor goes back to the screen centre; after a move the position under
     * the fingers stays.
     */
    public void onUpdateTwoTouchUp(boolean bMapMove) {
        ANaviApplication app = (ANaviApplication) getApplicationContext();
        // Prevents division by zero before any screen size is stored.
        if (app.m_nScreenWidth == 0 || app.m_nScreenHeight == 0)
            return;
        // Example: 540 / 1080 = 0.5 and 1170 / 2340 = 0.5.
        float fRateX = app.m_fCenterX / app.m_nScreenWidth;
        float fRateY = app.m_fCenterY / app.m_nScreenHeight;
        if (bMapMove) {
            // Here the factor is added, not subtracted: 0.5 + 0.025 = 0.525. The world point saved
            // at two-finger down is then placed at that anchor.
            NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fRateX, fRateY + SCREEN_REVISION_FACTOR);
            NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
        } else {
            NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fRateX, fRateY);
            // Without a move, the centre pixel, with y flipped as in onUpdateTwoTouchCenter, goes
            // to the plain centre anchor.
            NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int) app.m_fCenterX, (int) Math.abs(app.m_nScreenHeight - app.m_fCenterY));
        }
    }

    public void onUpdateMapAngle(float fAngle) {
        // A fractional angle is cut toward zero: 45.9 becomes 45.
        if (m_RGFragment != null)
            m_RGFragment.updateCompass((int) fAngle);
    }

    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {
        if (onFatosMapBaseActivityListener != null)
            onFatosMapBaseActivityListener.updatePickerInfo(strInfo, worldX, worldY);
    }

    // Map commands to the map fragment.

    public void setMainMapMode() {
        if (onFatosMapListener != null)
            onFatosMapListener.setMapMode();
    }

    public void mapMoveDirectCurPos() {
        if (onFatosMapListener != null)
            onFatosMapListener.mapMoveDirectCurPos();
    }

    public void mapMoveCurrnetPostion() {
        if (onFatosMapListener != null)
            onFatosMapListener.moveMapCurrentPos();
    }

    /**
     * While set, the map keeps its level instead of following the route's auto scale.
     */
    public void onAutoScaleDelay(boolean bDelay) {
        m_bAutoScaleDelay = bDelay;
    }

    public void onMapLevelInOut(float fLevel) {
        if (onFatosMapListener != null)
            onFatosMapListener.onMapLevelInOut(fLevel);
    }

    public void onCustomZoomInOut() {
        if (onFatosMapListener != null)
            onFatosMapListener.onCustomZoomInOut();
    }

    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (onFatosMapListener != null)
            onFatosMapListener.onCustomZoomInOutEnd(bTouchDown);
    }

    /**
     * Aerial photo (1) or plain map (0) as the base layer.
     */
    public void changeMapAerialMode(int nMode) {
        // Only base layer 1 is switched: nMode 1 shows it and any other value hides it. The
        // refresh then redraws the map.
        NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, new int[]{1}, new boolean[]{nMode == 1});
        NativeNavi.nativeMapRefresh();
    }
}
