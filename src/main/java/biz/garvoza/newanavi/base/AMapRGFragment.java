/*
 * Declares every guidance update the host can push as an empty default, so the host can call any
 * of them on any guidance fragment without knowing which ones that fragment overrides. The only
 * methods that return a value are the remaining-distance and remaining-time formatters, and both
 * return an empty string. All values arrive unchecked: the base reads no argument, so an override
 * must handle whatever distances, angles, objects or nulls the host passes.
 */
package biz.garvoza.newanavi.base;

import android.view.View;

import biz.garvoza.navi.rgdata.DIRECTION_SIGN_INFO;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.navi.rgdata.SERVICE_LINK;

/**
 * Base of the guidance fragments. The host activity pushes route guidance into these hooks; each
 * guidance fragment overrides the ones it shows, the rest do nothing.
 */
public class AMapRGFragment extends AMapBaseFragment {

    /**
     * Both font hooks leave the view unchanged; a subclass that styles its text overrides them.
     */
    protected void setGlobalFont(View view) {
    }

    protected void setNanumBoldFont(View view) {
    }

    public void updateActivityListener() {
    }

    public void updateUIStatus() {
    }

    public void updateRouteCancel(boolean bCancel) {
    }

    public void updateCompass(int nAngle) {
    }

    public void updateCurSpeed(String speed) {
    }

    public void updateCurDongName(String curDongName, String goalName) {
    }

    /**
     * Distance and angle are not range-checked here, so an override must accept whatever values
     * the host sends.
     */
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {
    }

    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
    }

    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
    }

    /**
     * The base never reads sLink, so it places no null rule on it; an override that does read it
     * must check for null itself.
     */
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
    }

    public void updateRoadTurnString(String strDirName, String strTurnName, int nServiceLinkLen) {
    }

    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch) {
    }

    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
    }

    public void updateDistProgress(int nRemainDist, int nTotalDist) {
    }

    /**
     * Returns an empty string rather than null, so a caller that shows the result displays nothing
     * for fragments that do not override it.
     */
    public String updateTotalRemainDist(int nTotalDist) {
        return "";
    }

    /**
     * The same applies here: an empty string, never null.
     */
    public String updateTotalRemainTime(int nTotalSec) {
        return "";
    }

    public void updatePickerInfo(String strInfo, int worldX, int worldY) {
    }

    public void updateFPSText(String strFPS) {
    }

    /**
     * Has the same parameters as updateSDIServiceVol2, and both do nothing here, so the host may
     * call either on a fragment that overrides neither.
     */
    public void updateSDIService(boolean bShow, int nType, int nSpeed, int nDist, int nSectionDist, int nAvgSpeed, int nSecTime, String strHeight, String strWeight) {
    }

    public void updateSDIServiceVol2(boolean bShow, int nType, int nSpeed, int nDist, int nSectionDist, int nAvgSpeed, int nSecTime, String strHeight, String strWeight) {
    }

    public void updateMapTouch(float x, float y) {
    }

    public void updateMapUpdateStatus(boolean bUpdateStatus) {
    }

    public void onUpdateMapScaleInfo(int nTouchState) {
    }

    public void updateGpsStatus(boolean bValid) {
    }

    public void updateHipassUI(HIPASSINFO info) {
    }

    public void updateLaneUI(LANEINFO laneInfo) {
    }

    public void updateMobilizerInfo(String[] strInfo) {
    }

    public void updateTollFee(int nAmount, int nFee) {
    }

    public void updateDirectionSign(DIRECTION_SIGN_INFO dirSignInfo) {
    }

    public void updateCurSpeedColor(int nSpeed) {
    }

    public void updateComplexImgData(byte[] img) {
    }

    public void updateAroundVia(boolean bShow) {
    }

    public void updateFixMapCenter() {
    }

    /**
     * Declares InterruptedException even though this body never throws, so every caller must catch
     * it or pass it on.
     */
    public void updateHybridStatus() throws InterruptedException {
    }

    public void updateInitRGService() {
    }

    public void updateKSLinkID(long linkID, double x, double y) {
    }

    public void updateTunnelKSLinkID(long linkID, double x, double y, boolean bTunnel) {
    }

    public void updateNightMode(boolean bNightMode) {
    }

    public void updateRoadCate(int nRoadCate) {
    }

    public void updateRouteInfoTxt() {
    }

    public void updateRouteParam() {
    }

    public void updateSoundStatus(int soundStatus) {
    }

    public void updateTMSDGProtectionAreaEvent(int evtCode, boolean bEnter, String strAreaName) {
    }

    public void updateTMSDGWayPointState() {
    }

    public void updateTruckWarnning(boolean bShow) {
    }

    public void setCopyrightLocation(int nLocation) {
    }

    public void setGpsAppMode(int nMode) {
    }

    public void setUIMode(int nMode) {
    }

    public void showTbtLayout(boolean bShow) {
    }

    public void inSafeGuard() {
    }

    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
    }

    /**
     * The two enableMapMoveMode overloads do not call each other; overriding one leaves the other
     * empty, so a subclass must override the one the host actually calls.
     */
    public void enableMapMoveMode(boolean bEnable) {
    }

    public void enableMapMoveMode(boolean bEnable, int nMapStatus) {
    }

    /**
     * Has no effect unless overridden, so a back action routed to a fragment without an override
     * does nothing.
     */
    public void doBack() {
    }

    public void closeEvPopup() {
    }
}
