/*
 * Holds one guidance sample as plain public fields: the car's position, heading and speed, road
 * categories, remaining distance and time, guidance texts and the speed cameras or limits ahead.
 */
package biz.garvoza.navi;

import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.VERTEX32;

/** One guidance sample from the engine (NativeNavi.nativeGetRouteGuidanceEx). */
public class RouteGuidanceInfo {
	public int nStatus;
	public int eGpsStatus;
	/**
	 * Both coordinates start at -180.0, so a sample whose position was never filled reads -180.0,
	 * not 0.
	 */
	public double fLonX = -180.0;
	public double fLatY = -180.0;
	public int nAngle;
	public int nCarSpeed;
	public int nLinkCate;
	public int nRoadCate;
	public int nServiceLinkIndex;
	public int nServiceLinkRemainderDist;
	public int nTotalRemainderDist;
	public int nTotalRemainderTime;
	public String szDirText;
	public String szTurnText;
	public String szRoadName;
	public int nSDIService;
	/**
	 * Starts as an empty array, not null, so a loop over it runs zero times until the engine fills
	 * it.
	 */
	public SDI_SERVICE[] listSDIService = new SDI_SERVICE[0];
	public VERTEX32 wpVia;
}
