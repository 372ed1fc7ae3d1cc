package biz.garvoza.navi;

import android.content.Context;

import biz.garvoza.navi.rgdata.RgDataContext;

/** Stand-in for the native map, route and search engine (skeleton). */
public class NativeNavi {
	public static void CreateInstance() {  }
	public static void CreateInstance(Context a0) {  }
	public static void nativeSetRouteCallback(Object callback) {  }
	public static Context getContext() { return null; }
	public static boolean isLoaded() { return false; }
	public static int nativeCheckSdkKey(String a0) { return 0; }
	public static String nativeGetFatosAuthUri(int a0) { return null; }
	public static String nativeGetFatosNostraCateUri() { return null; }
	public static String nativeGetFatosNostraUri() { return null; }
	public static String nativeGetFatosSearchUri() { return null; }
	public static String nativeGetFatosUri(int a0) { return null; }
	public static String nativeGetSiteTypeKey(String a0) { return null; }
	public static void nativeMapInitResource(String a0, String a1, String a2) {  }
	public static String nativeMglFunction(String a0) { return null; }
	public static String nativeSdkKey2Encode(String a0) { return null; }
	public static void nativeSetApiReferer(String a0) {  }
	public static void nativeSetAppID(String a0) {  }
	public static void nativeSetKeyString(String a0) {  }
	public static void nativeSetScreenInfo(int a0, int a1, double a2) {  }
	public static void nativeSetWgetSystemVersion(String a0) {  }
	public static String nativeDeviceRouteGuidanceOption() { return null; }
	public static void nativeSetTollTicketInfo(int a0, int a1) {  }
	public static void nativeSetTruckCarInfo(int a0, int a1, int a2, int a3, int a4) {  }
	public static void SetEnvironment(String a0) {  }
	public static void ForestSetVisibleLayer(long a0, int[] a1, boolean[] a2) {  }
	public static void nativeAddMarker(long a0, String a1) {  }
	public static void nativeConvWGS84toWorld(double a0, double a1, int[] a2) {  }
	public static void nativeConvWorldtoWGS84(int a0, int a1, double[] a2) {  }
	public static long nativeCreateMapHandle(int a0) { return 0; }
	public static void nativeDelMarkerGroup(long a0, String a1) {  }
	public static void nativeDestroyMapHandle(long a0) {  }
	public static void nativeGetCarPos(long a0, int[] a1, float[] a2) {  }
	public static void nativeGetMapCenter(long a0, float[] a1, float[] a2) {  }
	public static void nativeInitMarkerImage(String a0, java.io.FileDescriptor a1, long a2, long a3) {  }
	public static boolean nativeLineFitLevelPos(long a0, int a1, float[] a2, double[] a3) { return false; }
	public static void nativeMapCreateGL(long a0) {  }
	public static void nativeMapDestroyGL(long a0) {  }
	public static boolean nativeMapFitLevelPosArray(long a0, float[] a1, float[] a2, double[] a3, double[] a4) { return false; }
	public static void nativeMapGeomClear(long a0) {  }
	public static void nativeMapGeomColor(long a0, int[] a1) {  }
	public static void nativeMapGeomSetLines(long a0, double[] a1) {  }
	public static void nativeMapGeomType(long a0, int a1) {  }
	public static void nativeMapGeomVisibleLevel(long a0, int a1, int a2) {  }
	public static void nativeMapGetPosWGS84(long a0, double[] a1, double[] a2) {  }
	public static void nativeMapGetPosWorld(long a0, int[] a1) {  }
	public static void nativeMapGetPosWorldFromScreen(long a0, float a1, float a2, int[] a3) {  }
	public static void nativeMapGetStatus(long a0, float[] a1, int[] a2) {  }
	public static float nativeMapGetViewAngle(long a0) { return 0; }
	public static float nativeMapGetViewLevel(long a0) { return 0; }
	public static float nativeMapGetViewTilt(long a0) { return 0; }
	public static void nativeMapInitialize(long a0, android.view.Display a1, String a2) {  }
	public static float nativeMapLevelInterval() { return 0; }
	public static float nativeMapLevelMax() { return 0; }
	public static void nativeMapMemoryWarning(long a0) {  }
	public static boolean nativeMapObjPicking(long a0, float a1, float a2, StringBuffer a3, int[] a4) { return false; }
	public static String nativeMapObjPickingForest(long a0, float a1, float a2, int[] a3) { return null; }
	public static boolean nativeMapObjPickingLogisall(long a0, float a1, float a2, StringBuffer a3, int[] a4) { return false; }
	public static int nativeMapObjPickingUserLine(long a0, float a1, float a2) { return 0; }
	public static boolean nativeMapObjPickingUserMarker(long a0, float a1, float a2, StringBuffer a3, int[] a4) { return false; }
	public static void nativeMapRefresh() {  }
	public static void nativeMapSetCarvata(long a0, int a1) {  }
	public static void nativeMapSetCarvataCircle(long a0, boolean a1, int a2, int a3, String a4) {  }
	public static void nativeMapSetFlagName(long a0, int a1, String a2, int a3) {  }
	public static void nativeMapSetFlagPosWorld(long a0, int a1, int a2, int a3, int a4) {  }
	public static void nativeMapSetNightMode(int a0) {  }
	public static void nativeMapSetPinPos(long a0, int[] a1, double[] a2, double[] a3) {  }
	public static void nativeMapSetPosScreen(long a0, int a1, int a2) {  }
	public static void nativeMapSetPosWGS84(long a0, double a1, double a2) {  }
	public static void nativeMapSetPosWorld(long a0, int a1, int a2) {  }
	public static void nativeMapSetStatus(long a0, boolean[] a1, float[] a2, boolean a3, int[] a4) {  }
	public static void nativeMapSetUseGpsLogDraw(long a0, boolean a1, boolean a2) {  }
	public static void nativeMapSetViewAngle(long a0, float a1) {  }
	public static void nativeMapSetViewLevel(long a0, float a1) {  }
	public static void nativeMapSetViewMode(long a0, int a1) {  }
	public static void nativeMapSetViewTilt(long a0, float a1) {  }
	public static void nativeMapSetVisible(long a0, int[] a1, boolean[] a2) {  }
	public static void nativeMapSetVisibleBaseLayer(long a0, int[] a1, boolean[] a2) {  }
	public static void nativeMapUpdateRender(long a0, int a1, float a2, float a3, float a4, float a5) {  }
	public static void nativeMapViewSize(long a0, int a1, int a2) {  }
	public static void nativeSetDrawSDILine(long a0, boolean a1) {  }
	public static boolean nativeSetLine(long a0, String a1) { return false; }
	public static void nativeSetMapCenter(long a0, float a1, float a2) {  }
	public static void nativeSetMapMode(boolean a0) {  }
	public static void nativeSetMapScalePosition(long a0, float a1, float a2) {  }
	public static void nativeSetZooming(long a0, boolean a1) {  }
	public static void getRequestRoutePath() {  }
	public static void nativeCancelRoute() {  }
	public static int nativeGetGRouteErrCode() { return 0; }
	public static boolean nativeIsRoute() { return false; }
	public static void nativeMapApplySelectRouteLine(long a0, int a1) {  }
	public static void nativeMapRefreshServiceRouteLine(long a0) {  }
	public static void nativeMapReLoadRouteLine(long a0) {  }
	public static void nativeMapRouteLineFitLevelPos(long a0, float[] a1, double[] a2) {  }
	public static boolean nativeMapRouteLineFitLevelPosEx(long a0, float[] a1, float[] a2, double[] a3, boolean a4) { return false; }
	public static void nativeMapRouteLineFitLevelPosOld(long a0, float[] a1, double[] a2) {  }
	public static void nativeMapSelectRouteLine(long a0, int a1) {  }
	public static void nativeMapSetDrawPassRouteLine(boolean a0) {  }
	public static void nativeMapSetRoutelineColor(long a0, int a1, int[] a2, int[] a3) {  }
	public static RgDataContext nativeReqeustRouteContext() { return null; }
	public static String nativeRequestPOIRoute(String a0) { return null; }
	public static boolean nativeRequestReRoute() { return false; }
	public static int nativeRequestRoute(boolean a0, RouteParam a1) { return 0; }
	public static int nativeRequestRouteOnemap(String a0, RouteParam a1) { return 0; }
	public static boolean nativeRoute(int a0, double[] a1, double[] a2, String[] a3, int a4, int a5, int a6, int a7, int a8, int a9, RouteResult a10) { return false; }
	public static String nativeRouteErrorCodeString(int a0, int a1) { return null; }
	public static int nativeRouteGetError() { return 0; }
	public static RgDataContext nativeRouteRequestLGD(RouteParam a0, String a1, int[] a2) { return null; }
	public static void nativeSetAutoRemoveRouteForViaPoint(boolean a0) {  }
	public static boolean nativeSetGRoute(int a0, boolean a1, String a2, RgDataContext a3) { return false; }
	public static boolean nativeSetRoute(int a0, boolean a1, byte[] a2, int a3, RgDataContext a4) { return false; }
	public static void nativeSetRouteParam(int a0, double[] a1, double[] a2, String[] a3, int a4, int a5, int a6, int a7, int a8, int a9, RouteResult a10) {  }
	public static void nativeSetRoutePath(int a0) {  }
	public static boolean nativeSimulationUpdateRouteData() { return false; }
	public static boolean nativeUpdateRouteExistingData() { return false; }
	public static void nativeUpdateRouteParam(RouteParam a0) {  }
	public static boolean nativeGetRouteGuidanceEx(RouteGuidanceInfo a0, boolean a1, float[] a2, float[] a3) { return false; }
	public static int nativeGetSimulSpeed() { return 0; }
	public static boolean nativeIsPause() { return false; }
	public static boolean nativeIsRepeat() { return false; }
	public static boolean nativeIsSimulationMode() { return false; }
	public static void nativePauseRouteGuidance() {  }
	public static void nativePauseSimulation() {  }
	public static void nativeRepeatSimulation(boolean a0) {  }
	public static void nativeResumeimulation() {  }
	public static void nativeSendTrackerData(boolean a0) {  }
	public static void nativeSetSimulationSpeed(int a0) {  }
	public static void nativeSetSimulIndex(int a0) {  }
	public static void nativeStartAndoGuidance() {  }
	public static void nativeStartRouteGuidance() {  }
	public static void nativeStartRouteGuidanceIndex(int a0) {  }
	public static void nativeStartSimulation() {  }
	public static void nativeStartSimulationIndex(int a0) {  }
	public static void nativeStopSimulation() {  }
	public static void nativeStopWalkMode() {  }
	public static void nativeUpdateYugo(String a0) {  }
	public static void nativeEvGetChargeInfo(int a0) {  }
	public static String nativeEvSearchCharge(double a0, double a1, int a2, String a3) { return null; }
	public static String nativeGetLogisallPOIInfo(int a0, int a1) { return null; }
	public static int nativeMapGetDist(double[] a0, double[] a1) { return 0; }
	public static byte[] nativeMglFunctionByteArray(String a0) { return null; }
	public static void nativeNaviStartDrawGpsLog(boolean a0, boolean a1) {  }
	public static void nativeNaviStopDrawGpsLog() {  }
	public static void nativeSetLocationSimulGpsNSaveLog(boolean a0, boolean a1) {  }
	public static void nativeDestroyAudio() {  }
	public static void nativeCloseTripSession(long a0) {  }
	public static long nativeCreateTripSession(int a0, String a1) { return 0; }
	public static void nativeGetTripUserData(String a0, StringBuffer a1, int[] a2) {  }
	public static void nativeMapSetTriplineColor(int[] a0, int[] a1) {  }
	public static void nativeMapSetTripSession(long a0, String a1) {  }
	public static void nativeMapTripFitLevelPos(long a0, float[] a1, double[] a2) {  }
	public static long nativeOpenTripSession(String a0) { return 0; }
	public static void nativeSaveTripSessionUserData(long a0, String a1) {  }
	public static void nativeTripSessionEnd(long a0) {  }
	public static void nativeTripSessionStart(long a0) {  }
}
