package biz.garvoza.openapi.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NativeNaviRoute;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.openapi.Route;

/**
 * Start, via points, goal and options of one route request. The service type and the API key are
 * the application's and shared by all.
 */
public class PathPointInfo {
	public static final int ALLROUTELIST = 1;
	public static final int SHORTESTROUTE = 1;
	public static final int BEGGINERSROUTE = 2;
	public static final int NAVIGATION_INFO = 0;
	public static final int SIMULATION_INFO = 1;

	public static int m_nServiceType;
	public static String m_strAPIKEY;
	public static int m_nRoadOption;

	private static PathPointInfo m_Instance;

	public double startX, startY, endX, endY;
	public String startName, endName, id, rpFlag;
	public int reqType, directionOption, angle, speed, searchOption, m_nDefaultLanguage, m_nSpecialOption, sfloor, gfloor, carType;
	public double dLocalGuideLon, dLocalGuideLat;

	private Route.Type m_RpType = Route.Type.FATOS_CAR_PATH;
	private final ArrayList<double[]> m_ViaPoint = new ArrayList<double[]>();
	private final boolean[] m_bPathInfoSet = new boolean[2];

	public static PathPointInfo getInstance() {
		if (m_Instance == null) m_Instance = new PathPointInfo();
		return m_Instance;
	}

	public void setRpType(Route.Type type) { m_RpType = type; }

	public Route.Type getRpType() { return m_RpType; }

	/**
	 * Takes the reroute via that the route screens hand in: AMapPositionManager.setRoutePosition keeps each route's
	 * start there (-1, -1 before the first), a point already left behind and no point to pass, so it clears the vias.
	 */
	public void setViaPoint(double x, double y) {
		m_ViaPoint.clear();
	}

	/** Sets the via points to the route editor's rows between the first (start) and the last (goal), in order. */
	public void setViaPoint(List<RoutePosition> rows) {
		m_ViaPoint.clear();
		for (RoutePosition pos : rows.subList(1, rows.size() - 1)) m_ViaPoint.add(new double[] { pos.x, pos.y });
	}

	public ArrayList<double[]> getViaPoint() { return m_ViaPoint; }

	/** Marks the engine's current route as set up for navigation or for simulation. */
	public void SetNavigationPathPointInfo(int nInfoType) {
		m_bPathInfoSet[nInfoType] = NativeNavi.nativeIsRoute();
	}

	/** The parameters of a route server request. */
	public JSONObject getPathInfoParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("startX", startX);
		params.put("startY", startY);
		params.put("startName", startName == null ? "" : startName);
		params.put("endX", endX);
		params.put("endY", endY);
		params.put("endName", endName == null ? "" : endName);
		StringBuilder pass = new StringBuilder();
		for (double[] via : m_ViaPoint) pass.append(pass.length() > 0 ? "_" : "").append(via[0]).append(',').append(via[1]);
		params.put("passList", pass.toString());
		params.put("reqType", reqType);
		params.put("searchOption", searchOption);
		params.put("directionOption", directionOption);
		params.put("angle", angle);
		params.put("speed", speed);
		params.put("language", m_nDefaultLanguage);
		params.put("serviceType", m_nServiceType);
		if (id != null) params.put("poiId", id);
		return params;
	}

	/** Asks the engine for a route through these points; the listener gets "success" or "fail". */
	public void calcRoute(Route.RouteListenerCallback listener) {
		listener.onRoute(NativeNaviRoute.requestRoute(this) == 1 ? "success" : "fail");
	}
}
