/*
 * Copies the plain fields of a RoutePosition into an object Gson can store, and rebuilds a
 * RoutePosition from it.
 */
package biz.garvoza.navi;

/** RoutePosition as stored with Gson in the preferences. */
public class RoutePositionData {
	public double x;
	public double y;
	public String name;
	public String addr;
	public boolean bDir;
	public int nFloor;
	public int nPoiID;
	public int nPosKind;

	/**
	 * Copies only these eight fields; bPassingPoint, nTmsdgType, poiFlag and the transient views
	 * are not kept.
	 */
	public RoutePositionData(RoutePosition pos) {
		x = pos.x; y = pos.y; name = pos.name; addr = pos.addr; bDir = pos.bDir; nFloor = pos.nFloor; nPoiID = pos.nPoiID; nPosKind = pos.nPosKind;
	}

	/**
	 * The fields not kept here come back with their defaults (false, 0 or null), and no row view
	 * is attached.
	 */
	public RoutePosition getRoutePosition() {
		RoutePosition pos = new RoutePosition();
		pos.x = x; pos.y = y; pos.name = name; pos.addr = addr; pos.bDir = bDir; pos.nFloor = nFloor; pos.nPoiID = nPoiID; pos.nPosKind = nPosKind;
		return pos;
	}
}
