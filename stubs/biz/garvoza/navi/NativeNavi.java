package biz.garvoza.navi;

import android.content.Context;
import android.view.Display;

import biz.garvoza.navi.NaviDto.DtoBasicReq;
import biz.garvoza.navi.NaviDto.FuncType;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the native map, route and search engine (a JNI library that is not to be had).
 * It draws nothing. It keeps each map handle's state (position, level, angle, tilt, markers, user
 * geometry) with (degrees + 180) * 2^20 as world coordinates; answers NaviInterface's JSON requests
 * (NaviDto) from a small POI file (navi_poi.tsv); routes as straight legs through start, vias and
 * goal (haversine length, time at 60 km/h); guides along that route from GPS input or by
 * simulation, speaking each manoeuvre through the TTS callback. Server addresses come from the system property "anavi.server.url" (this machine).
 * Site keys and device certification are not known here: key checks refuse.
 * Route data bytes are JSON: {"points":[[lon,lat,name],...],"nLength":metres,"nTime":seconds}. Turn types: 1 straight, 2 left,
 * 3 right, 4 U-turn, 49 via point, 50 goal.
 */
public class NativeNavi {
	public static final String SERVER_URL_PROPERTY = "anavi.server.url";
	static final double WORLD_PER_DEGREE = 1 << 20;
	/** World units per pixel at level 0 (256-pixel tiles): 360 degrees over 256 pixels. */
	static final double WORLD_PER_PIXEL_L0 = 360 * WORLD_PER_DEGREE / 256;
	static final int ROUTE_SPEED_KMH = 60;

	private static Context sContext;
	private static final Object sLock = new Object();

	// ---------------------------------------------------------------- init and settings
	public static void CreateInstance() { }

	public static void CreateInstance(Context context) { sContext = context; }

	public static Context getContext() { return sContext; }

	public static boolean isLoaded() { return true; }

	public static String serverUrl() { return System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:18480"); }

	public static String nativeGetFatosUri(int routeServerType) { return serverUrl() + "/route"; }

	public static String nativeGetFatosAuthUri(int routeServerType) { return serverUrl() + "/auth"; }

	public static String nativeGetFatosSearchUri() { return serverUrl() + "/search"; }

	public static String nativeGetFatosNostraUri() { return serverUrl() + "/search"; }

	public static String nativeGetFatosNostraCateUri() { return serverUrl() + "/search"; }

	/** No site is registered for any key here: 0, no service type. */
	public static int nativeCheckSdkKey(String apiKey) { return 0; }

	/** No site is registered for any key here: no site information. */
	public static String nativeGetSiteTypeKey(String apiKey) { return ""; }

	private static final Map<String, String> sSettings = new HashMap<String, String>();

	public static String nativeSdkKey2Encode(String key) {
		StringBuilder sb = new StringBuilder();
		for (byte b : (key == null ? "" : key).getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%02X", b));
		return sb.toString();
	}

	public static void nativeSetApiReferer(String referer) { sSettings.put("referer", referer); }

	public static void nativeSetAppID(String packageName) { sSettings.put("appId", packageName); }

	public static void nativeSetKeyString(String apiKey) { sSettings.put("key", apiKey); }

	public static void nativeSetWgetSystemVersion(String agent) { sSettings.put("agent", agent); }

	public static void nativeSetScreenInfo(int width, int height, double dpi) { sScreenW = width; sScreenH = height; }

	public static void nativeMapInitResource(String storagePath, String nandPath, String fileName) { sSettings.put("resource", storagePath + fileName); }

	public static String nativeDeviceRouteGuidanceOption() { return "0"; }

	public static void nativeSetTollTicketInfo(int limit, int unit) { }

	public static void nativeSetTruckCarInfo(double weightTotal, double height, double length, int lineInfo, int carType) { sSettings.put("truck", weightTotal + "," + height + "," + length + "," + lineInfo + "," + carType); }

	public static void SetEnvironment(String json) { sSettings.put("environment", json); }

	// ---------------------------------------------------------------- coordinates

	/** World units of a WGS84 point: (degrees + 180) * 2^20 on each axis, the unit the app's own AMapPositionManager uses. */
	static double[] toWorld(double lon, double lat) {
		return new double[] { (lon + 180) * WORLD_PER_DEGREE, (lat + 180) * WORLD_PER_DEGREE };
	}

	static double[] toWGS84(double x, double y) {
		return new double[] { x / WORLD_PER_DEGREE - 180, y / WORLD_PER_DEGREE - 180 };
	}

	/** Great-circle distance in metres. */
	static double haversine(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
	}

	/** Initial bearing in degrees clockwise from north. */
	static double bearing(double lon1, double lat1, double lon2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
		double b = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
		return (b + 360) % 360;
	}

	public static void nativeConvWGS84toWorld(double lon, double lat, int[] outWorldXY) {
		double[] w = toWorld(lon, lat);
		outWorldXY[0] = (int) Math.round(w[0]);
		outWorldXY[1] = (int) Math.round(w[1]);
	}

	public static void nativeConvWorldtoWGS84(int worldX, int worldY, double[] outLonLat) {
		double[] g = toWGS84(worldX, worldY);
		outLonLat[0] = g[0];
		outLonLat[1] = g[1];
	}

	public static int nativeMapGetDist(double[] pos1, double[] pos2) {
		return (int) Math.round(haversine(pos1[0], pos1[1], pos2[0], pos2[1]));
	}

	// ---------------------------------------------------------------- map handles
	static int sScreenW = 1080, sScreenH = 1920;
	private static final float LEVEL_MIN = 1f, LEVEL_MAX = 19f, LEVEL_INTERVAL = 1f;
	private static boolean sNightMode, sMapMode, sDrawPassRouteLine;

	/** The state of one map view. */
	static class MapState {
		final int type;
		double x, y;
		float level = 15f, angle, tilt, centerX = 0.5f, centerY = 0.5f, gestureAngle;
		int touchState;
		int width = sScreenW, height = sScreenH, viewMode, carIcon, selectRoute;
		boolean zooming, gl;
		final List<JSONObject> markers = new ArrayList<JSONObject>();
		final List<double[]> pins = new ArrayList<double[]>();
		final Map<String, int[]> flags = new HashMap<String, int[]>();
		final Map<Integer, Boolean> visible = new HashMap<Integer, Boolean>();
		int geomType, geomMinLevel, geomMaxLevel;
		int[] geomColors = new int[0];
		double[] geomLines = new double[0];
		final List<double[]> userLines = new ArrayList<double[]>();
		String tripPath;

		MapState(int type) {
			this.type = type;
			double[] w = toWorld(126.978388, 37.566610);
			x = w[0];
			y = w[1];
		}

		double worldPerPixel() { return WORLD_PER_PIXEL_L0 / Math.pow(2, level); }

		/** World point at a screen ratio (0..1 each, y from the bottom). */
		double[] worldAtRatio(double rx, double ry) {
			double dx = (rx - centerX) * width * worldPerPixel(), dy = (ry - centerY) * height * worldPerPixel();
			double a = Math.toRadians(angle);
			return new double[] { x + dx * Math.cos(a) - dy * Math.sin(a), y + dx * Math.sin(a) + dy * Math.cos(a) };
		}

		/** Screen pixel (y from the top) of a world point. */
		float[] pixelOf(double wx, double wy) {
			double a = -Math.toRadians(angle), dx = (wx - x) / worldPerPixel(), dy = (wy - y) / worldPerPixel();
			double sx = dx * Math.cos(a) - dy * Math.sin(a), sy = dx * Math.sin(a) + dy * Math.cos(a);
			return new float[] { (float) (centerX * width + sx), (float) (height - (centerY * height + sy)) };
		}
	}

	private static final Map<Long, MapState> sMaps = new HashMap<Long, MapState>();
	private static long sNextHandle = 1;

	private static MapState map(long handle) {
		synchronized (sLock) {
			MapState m = sMaps.get(handle);
			if (m == null) {
				m = new MapState(0);
				sMaps.put(handle, m);
			}
			return m;
		}
	}

	public static long nativeCreateMapHandle(int type) {
		synchronized (sLock) {
			long h = sNextHandle++;
			sMaps.put(h, new MapState(type));
			return h;
		}
	}

	public static void nativeDestroyMapHandle(long h) { synchronized (sLock) { sMaps.remove(h); } }

	public static void nativeMapInitialize(long h, Display display, String storagePath) {
		MapState m = map(h);
		if (display != null) {
			android.graphics.Point size = new android.graphics.Point();
			display.getSize(size);
			if (size.x > 0 && size.y > 0) { m.width = size.x; m.height = size.y; }
		}
	}

	public static void nativeMapCreateGL(long h) { map(h).gl = true; }

	public static void nativeMapDestroyGL(long h) { map(h).gl = false; }

	public static void nativeMapMemoryWarning(long h) { }

	public static void nativeMapViewSize(long h, int width, int height) {
		MapState m = map(h);
		if (width > 0 && height > 0) { m.width = width; m.height = height; }
	}

	/**
	 * Draws a frame: applies the gesture of the view's touch state (1 fling and 3 drag move the map
	 * by x, y pixels; 4 two fingers zoom by the factor scale and turn by rotate degrees from the gesture's start).
	 */
	public static void nativeMapUpdateRender(long h, int touchState, float x, float y, float rotate, float scale) {
		MapState m = map(h);
		if ((touchState == 1 || touchState == 3 || touchState == 4) && (x != 0 || y != 0)) {
			double[] w = m.worldAtRatio(m.centerX - x / m.width, m.centerY + y / m.height);
			m.x = w[0];
			m.y = w[1];
		}
		if (touchState == 4) {
			if (m.touchState != 4) m.gestureAngle = m.angle;
			if (scale > 0) m.level = clampLevel(m.level + (float) (Math.log(scale) / Math.log(2)));
			m.angle = (m.gestureAngle + rotate) % 360;
		}
		m.touchState = touchState;
	}

	public static void nativeMapRefresh() { }

	public static float nativeMapLevelInterval() { return LEVEL_INTERVAL; }

	public static float nativeMapLevelMax() { return LEVEL_MAX; }

	private static float clampLevel(float level) { return Math.max(LEVEL_MIN, Math.min(LEVEL_MAX, level)); }

	public static float nativeMapGetViewLevel(long h) { return map(h).level; }

	public static void nativeMapSetViewLevel(long h, float level) { map(h).level = clampLevel(level); }

	public static float nativeMapGetViewAngle(long h) { return map(h).angle; }

	public static void nativeMapSetViewAngle(long h, float angle) { map(h).angle = angle; }

	public static float nativeMapGetViewTilt(long h) { return map(h).tilt; }

	public static void nativeMapSetViewTilt(long h, float tilt) { map(h).tilt = Math.max(0, Math.min(80, tilt)); }

	/** 0 north-up, 1 heading-up, 2 bird view (tilted). */
	public static void nativeMapSetViewMode(long h, int mode) {
		MapState m = map(h);
		m.viewMode = mode;
		if (mode == 0) m.angle = 0;
		m.tilt = mode == 2 ? 45 : 0;
	}

	public static void nativeSetMapCenter(long h, float x, float y) { MapState m = map(h); m.centerX = x; m.centerY = y; }

	public static void nativeGetMapCenter(long h, float[] outX, float[] outY) { MapState m = map(h); outX[0] = m.centerX; outY[0] = m.centerY; }

	public static void nativeSetMapScalePosition(long h, float x, float y) { }

	public static void nativeSetZooming(long h, boolean zooming) { map(h).zooming = zooming; }

	public static void nativeSetMapMode(boolean mode) { sMapMode = mode; }

	public static void nativeMapSetNightMode(int dayNightMode) { sNightMode = dayNightMode == 1; }

	public static void nativeMapSetPosWGS84(long h, double lon, double lat) {
		MapState m = map(h);
		double[] w = toWorld(lon, lat);
		m.x = w[0];
		m.y = w[1];
	}

	public static void nativeMapGetPosWGS84(long h, double[] outLon, double[] outLat) {
		MapState m = map(h);
		double[] g = toWGS84(m.x, m.y);
		outLon[0] = g[0];
		outLat[0] = g[1];
	}

	public static void nativeMapSetPosWorld(long h, int worldX, int worldY) { MapState m = map(h); m.x = worldX; m.y = worldY; }

	public static void nativeMapGetPosWorld(long h, int[] outXY) { MapState m = map(h); outXY[0] = (int) Math.round(m.x); outXY[1] = (int) Math.round(m.y); }

	/**
	 * Puts the map's position at the screen pixel (y from the bottom, as its callers count it): the anchor moves
	 * there and the position stays, so the callers' re-anchoring for a two-finger touch keeps the place shown.
	 */
	public static void nativeMapSetPosScreen(long h, int x, int y) {
		MapState m = map(h);
		m.centerX = (float) x / m.width;
		m.centerY = (float) y / m.height;
	}

	/** World point at a screen ratio (0..1, y from the bottom). */
	public static void nativeMapGetPosWorldFromScreen(long h, float x, float y, int[] outWorldXY) {
		double[] w = map(h).worldAtRatio(x, y);
		outWorldXY[0] = (int) Math.round(w[0]);
		outWorldXY[1] = (int) Math.round(w[1]);
	}

	/** level, angle, tilt, centre x, centre y; position in world coordinates. */
	public static void nativeMapGetStatus(long h, float[] status, int[] position) {
		MapState m = map(h);
		status[0] = m.level; status[1] = m.angle; status[2] = m.tilt; status[3] = m.centerX; status[4] = m.centerY;
		position[0] = (int) Math.round(m.x);
		position[1] = (int) Math.round(m.y);
	}

	public static void nativeMapSetStatus(long h, boolean[] flags, float[] values, boolean bPosition, int[] position) {
		MapState m = map(h);
		if (flags[0]) m.level = clampLevel(values[0]);
		if (flags[1]) m.angle = values[1];
		if (flags[2]) m.tilt = values[2];
		if (flags[3]) m.centerX = values[3];
		if (flags[4]) m.centerY = values[4];
		if (bPosition) { m.x = position[0]; m.y = position[1]; }
	}

	public static void nativeGetCarPos(long h, int[] outPos, float[] outAngle) {
		double[] p = currentPosition();
		double[] w = toWorld(p[0], p[1]);
		outPos[0] = (int) Math.round(w[0]);
		outPos[1] = (int) Math.round(w[1]);
		outAngle[0] = (float) p[2];
	}

	public static void nativeMapSetCarvata(long h, int carIcon) { map(h).carIcon = carIcon; }

	public static void nativeMapSetCarvataCircle(long h, boolean show, int radiusM, int argbColor, String driveKm) { }

	public static void nativeMapSetUseGpsLogDraw(long h, boolean a, boolean b) { }

	public static void nativeSetDrawSDILine(long h, boolean draw) { }

	public static void nativeMapSetVisible(long h, int[] objTypes, boolean[] visible) {
		MapState m = map(h);
		for (int i = 0; i < objTypes.length && i < visible.length; i++) m.visible.put(objTypes[i], visible[i]);
	}

	public static void nativeMapSetVisibleBaseLayer(long h, int[] layerTypes, boolean[] visible) { nativeMapSetVisible(h, layerTypes, visible); }

	public static void ForestSetVisibleLayer(long h, int[] layerOption, boolean[] enable) { nativeMapSetVisible(h, layerOption, enable); }

	/** Pins at WGS84 points; a point at 0, 0 removes that pin. */
	public static void nativeMapSetPinPos(long h, int[] imgIdx, double[] lon, double[] lat) {
		MapState m = map(h);
		synchronized (sLock) {
			m.pins.clear();
			for (int i = 0; i < imgIdx.length && i < lon.length && i < lat.length; i++)
				if (lon[i] != 0 || lat[i] != 0) m.pins.add(new double[] { imgIdx[i], lon[i], lat[i] });
		}
	}

	/** Start (flag 1), goal (2), via (8) and other flags; 0, 0 removes the flag. */
	public static void nativeMapSetFlagPosWorld(long h, int flagType, int worldX, int worldY, int index) {
		MapState m = map(h);
		if (worldX == 0 && worldY == 0) m.flags.remove(flagType + ":" + index);
		else m.flags.put(flagType + ":" + index, new int[] { worldX, worldY });
	}

	public static void nativeMapSetFlagName(long h, int flagType, String name, int index) { }

	public static void nativeInitMarkerImage(String markerJson, FileDescriptor fd, long offset, long size) { }

	/** Adds the markers of a JSON object or array (each with a group and x, y in WGS84). */
	public static void nativeAddMarker(long h, String markerJson) {
		MapState m = map(h);
		try {
			JSONArray arr = markerJson.trim().startsWith("[") ? new JSONArray(markerJson) : new JSONArray().put(new JSONObject(markerJson));
			synchronized (sLock) { for (int i = 0; i < arr.length(); i++) m.markers.add(arr.getJSONObject(i)); }
		} catch (JSONException e) {
			// not a marker description: nothing is added
		}
	}

	/** Removes the markers of the group named in the JSON ("group"); without one, all markers. */
	public static void nativeDelMarkerGroup(long h, String markerJson) {
		MapState m = map(h);
		String group = null;
		try { group = new JSONObject(markerJson).optString("group", null); } catch (JSONException e) { }
		synchronized (sLock) {
			if (group == null) m.markers.clear();
			else for (int i = m.markers.size() - 1; i >= 0; i--) if (group.equals(m.markers.get(i).optString("group"))) m.markers.remove(i);
		}
	}

	public static void nativeMapGeomClear(long h) { MapState m = map(h); m.geomLines = new double[0]; m.geomColors = new int[0]; }

	public static void nativeMapGeomColor(long h, int[] colors) { map(h).geomColors = colors.clone(); }

	public static void nativeMapGeomSetLines(long h, double[] lineXY) { map(h).geomLines = lineXY.clone(); }

	public static void nativeMapGeomType(long h, int type) { map(h).geomType = type; }

	public static void nativeMapGeomVisibleLevel(long h, int minLevel, int maxLevel) { MapState m = map(h); m.geomMinLevel = minLevel; m.geomMaxLevel = maxLevel; }

	/** A user line from JSON {"points":[[lon,lat],...]} or [lon,lat,lon,lat,...]. */
	public static boolean nativeSetLine(long h, String lineJson) {
		try {
			Object o = new org.json.JSONTokener(lineJson).nextValue();
			JSONArray pts = o instanceof JSONObject ? ((JSONObject) o).getJSONArray("points") : (JSONArray) o;
			double[] line = new double[pts.length() * (pts.optJSONArray(0) != null ? 2 : 1)];
			for (int i = 0, k = 0; i < pts.length(); i++) {
				JSONArray p = pts.optJSONArray(i);
				if (p != null) { line[k++] = p.getDouble(0); line[k++] = p.getDouble(1); } else line[k++] = pts.getDouble(i);
			}
			map(h).userLines.add(line);
			return line.length >= 4;
		} catch (Exception e) {
			return false;
		}
	}

	/** Index of the user line passing within 30 pixels of the screen pixel, or -1. */
	public static int nativeMapObjPickingUserLine(long h, float x, float y) {
		MapState m = map(h);
		for (int i = 0; i < m.userLines.size(); i++) {
			double[] l = m.userLines.get(i);
			for (int k = 0; k + 1 < l.length; k += 2) {
				double[] w = toWorld(l[k], l[k + 1]);
				float[] p = m.pixelOf(w[0], w[1]);
				if (Math.hypot(p[0] - x, p[1] - y) < 30) return i;
			}
		}
		return -1;
	}

	private static boolean pick(MapState m, float x, float y, List<JSONObject> objects, StringBuffer outInfo, int[] outPos) {
		for (JSONObject o : objects) {
			double lon = o.optDouble("x", o.optDouble("lon", 0)), lat = o.optDouble("y", o.optDouble("lat", 0));
			double[] w = toWorld(lon, lat);
			float[] p = m.pixelOf(w[0], w[1]);
			if (Math.hypot(p[0] - x, p[1] - y) < 40) {
				outInfo.setLength(0);
				outInfo.append(o.toString());
				outPos[0] = (int) Math.round(w[0]);
				outPos[1] = (int) Math.round(w[1]);
				return true;
			}
		}
		return false;
	}

	/** A POI of the data file or a pin near the tapped pixel (y from the top). */
	public static boolean nativeMapObjPicking(long h, float x, float y, StringBuffer outInfo, int[] outPos) {
		MapState m = map(h);
		List<JSONObject> objects = new ArrayList<JSONObject>();
		synchronized (sLock) {
			for (double[] pin : m.pins) objects.add(poiJson(null, pin[1], pin[2]));
		}
		for (Poi p : pois()) objects.add(poiJson(p, p.lon, p.lat));
		return pick(m, x, y, objects, outInfo, outPos);
	}

	public static boolean nativeMapObjPickingLogisall(long h, float x, float y, StringBuffer outInfo, int[] outPos) {
		return pick(map(h), x, y, new ArrayList<JSONObject>(), outInfo, outPos);
	}

	public static boolean nativeMapObjPickingUserMarker(long h, float x, float y, StringBuffer outInfo, int[] outPos) {
		MapState m = map(h);
		List<JSONObject> objects;
		synchronized (sLock) { objects = new ArrayList<JSONObject>(m.markers); }
		return pick(m, x, y, objects, outInfo, outPos);
	}

	public static String nativeMapObjPickingForest(long h, float x, float y, int[] outResult) {
		StringBuffer info = new StringBuffer();
		if (!nativeMapObjPickingUserMarker(h, x, y, info, outResult)) return "";
		try { return new JSONObject(info.toString()).optString("uuid", ""); } catch (JSONException e) { return ""; }
	}

	/** Level and WGS84 centre that show all points (lon, lat pairs) in the given part of the screen. */
	private static boolean fit(MapState m, float sx, float sy, double[] lonLat, float[] outLevel, double[] outCenterXY) {
		if (lonLat == null || lonLat.length < 2) return false;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i + 1 < lonLat.length; i += 2) {
			double[] w = toWorld(lonLat[i], lonLat[i + 1]);
			minX = Math.min(minX, w[0]); maxX = Math.max(maxX, w[0]); minY = Math.min(minY, w[1]); maxY = Math.max(maxY, w[1]);
		}
		double mppX = (maxX - minX) / Math.max(1, m.width * (sx > 0 ? sx : 0.8f)), mppY = (maxY - minY) / Math.max(1, m.height * (sy > 0 ? sy : 0.8f));
		double mpp = Math.max(Math.max(mppX, mppY), 0.1);
		outLevel[0] = clampLevel((float) (Math.log(WORLD_PER_PIXEL_L0 / mpp) / Math.log(2)));
		double[] c = toWGS84((minX + maxX) / 2, (minY + maxY) / 2);
		outCenterXY[0] = c[0];
		outCenterXY[1] = c[1];
		return true;
	}

	public static boolean nativeMapFitLevelPosArray(long h, float[] scaleScreen, float[] outLevel, double[] outCenterXY, double[] xyArray) {
		return fit(map(h), scaleScreen[0], scaleScreen[1], xyArray, outLevel, outCenterXY);
	}

	public static boolean nativeLineFitLevelPos(long h, int routeType, float[] outLevel, double[] outCenterXY) {
		MapState m = map(h);
		double[] all = new double[0];
		for (double[] l : m.userLines) { double[] n = new double[all.length + l.length]; System.arraycopy(all, 0, n, 0, all.length); System.arraycopy(l, 0, n, all.length, l.length); all = n; }
		return fit(m, 0.8f, 0.8f, all, outLevel, outCenterXY);
	}

	// ---------------------------------------------------------------- routes
	/** One route: its points (lon, lat) and names, and per point the distance from the start. */
	static class RoutePath {
		final double[][] pts;
		final String[] names;
		final double[] cum;

		RoutePath(List<double[]> points, List<String> pointNames) {
			pts = points.toArray(new double[0][]);
			names = pointNames.toArray(new String[0]);
			cum = new double[pts.length];
			for (int i = 1; i < pts.length; i++) cum[i] = cum[i - 1] + haversine(pts[i - 1][0], pts[i - 1][1], pts[i][0], pts[i][1]);
		}

		double length() { return cum[cum.length - 1]; }

		/** lon, lat, heading and leg index at a distance from the start. */
		double[] at(double dist) {
			dist = Math.max(0, Math.min(length(), dist));
			int i = 1;
			while (i < pts.length - 1 && cum[i] < dist) i++;
			double legLen = cum[i] - cum[i - 1], t = legLen > 0 ? (dist - cum[i - 1]) / legLen : 1;
			return new double[] { pts[i - 1][0] + (pts[i][0] - pts[i - 1][0]) * t, pts[i - 1][1] + (pts[i][1] - pts[i - 1][1]) * t,
					bearing(pts[i - 1][0], pts[i - 1][1], pts[i][0], pts[i][1]), i - 1 };
		}

		/** Turn type at the end of leg i (1 straight, 2 left, 3 right, 4 U-turn, 49 via, 50 goal). */
		int turnType(int i) {
			if (i + 1 >= pts.length - 1) return 50;
			double d = (bearing(pts[i + 1][0], pts[i + 1][1], pts[i + 2][0], pts[i + 2][1]) - bearing(pts[i][0], pts[i][1], pts[i + 1][0], pts[i + 1][1]) + 540) % 360 - 180;
			return Math.abs(d) > 150 ? 4 : d < -30 ? 2 : d > 30 ? 3 : 49;
		}

		byte[] toBytes() {
			JSONArray arr = new JSONArray();
			try {
				for (int i = 0; i < pts.length; i++) arr.put(new JSONArray().put(pts[i][0]).put(pts[i][1]).put(names[i] == null ? "" : names[i]));
				return new JSONObject().put("points", arr).put("nLength", (int) Math.round(length())).put("nTime", travelTime(length())).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		static RoutePath fromJson(String json) throws JSONException {
			JSONArray arr = new JSONObject(json).getJSONArray("points");
			List<double[]> pts = new ArrayList<double[]>();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < arr.length(); i++) {
				JSONArray p = arr.getJSONArray(i);
				pts.add(new double[] { p.getDouble(0), p.getDouble(1) });
				names.add(p.optString(2, ""));
			}
			if (pts.size() < 2) throw new JSONException("a route needs two points");
			return new RoutePath(pts, names);
		}

		RouteData toRouteData(int nType) {
			RouteData rd = new RouteData();
			rd.nType = nType;
			rd.nLength = (int) Math.round(length());
			rd.nTime = travelTime(length());
			rd.nServiceLinkCount = pts.length - 1;
			rd.pServiceLink = new SERVICE_LINK[rd.nServiceLinkCount];
			for (int i = 0; i < rd.nServiceLinkCount; i++) {
				SERVICE_LINK link = new SERVICE_LINK();
				double len = cum[i + 1] - cum[i];
				link.slinkInfo.nType = turnType(i);
				link.slinkInfo.nLength = (int) Math.round(len);
				link.slinkInfo.nTime = travelTime(len);
				link.slinkInfo.nAngleIndex = (int) Math.round(bearing(pts[i][0], pts[i][1], pts[i + 1][0], pts[i + 1][1]));
				link.slinkInfo.szStringText = names[i + 1] == null || names[i + 1].length() == 0 ? (i + 1 == pts.length - 1 ? "Goal" : "Via " + (i + 1)) : names[i + 1];
				link.slinkInfo.szVoiceText = link.slinkInfo.szStringText;
				link.wpGP = new VERTEX32(pts[i + 1][0], pts[i + 1][1]);
				link.voiceNode = new biz.garvoza.navi.rgdata.VOICE_NODE();
				link.voiceNode.bUse = true;
				link.voiceNode.cfg.nType = link.slinkInfo.nType;
				rd.pServiceLink[i] = link;
			}
			return rd;
		}
	}

	static int travelTime(double metres) { return (int) Math.round(metres / (ROUTE_SPEED_KMH / 3.6)); }

	public static final int ROUTE_OK = 1, ROUTE_ERR_START = 2, ROUTE_ERR_GOAL = 3, ROUTE_ERR_SAME = 4, ROUTE_ERR_FAILED = 5;
	private static RoutePath sRoute;
	private static int sRouteType, sLastError, sSelectRoute;
	private static Object sRouteCallback;

	/** Straight legs through the points (lon, lat), or an error code. */
	static Object makeRoute(List<double[]> points, List<String> names) {
		if (points.size() < 1 || (points.get(0)[0] == 0 && points.get(0)[1] == 0)) return ROUTE_ERR_START;
		if (points.size() < 2 || (points.get(points.size() - 1)[0] == 0 && points.get(points.size() - 1)[1] == 0)) return ROUTE_ERR_GOAL;
		double[] s = points.get(0), g = points.get(points.size() - 1);
		if (haversine(s[0], s[1], g[0], g[1]) < 1 && points.size() == 2) return ROUTE_ERR_SAME;
		return new RoutePath(points, names);
	}

	private static Object routeOf(RouteParam param) {
		List<double[]> pts = new ArrayList<double[]>();
		List<String> names = new ArrayList<String>();
		for (RoutePosition p : param.posList) { pts.add(new double[] { p.x, p.y }); names.add(p.name); }
		return makeRoute(pts, names);
	}

	private static int setRoute(Object result, int nType) {
		synchronized (sLock) {
			if (!(result instanceof RoutePath)) return sLastError = (Integer) result;
			sLastError = 0;
			sRoute = (RoutePath) result;
			sRouteType = nType;
			sSelectRoute = 0;
			sPassedDist = 0;
			sAnnouncedLeg = -1;
			return ROUTE_OK;
		}
	}

	/** The route answer goes to the registered Route.RouteCallback, as the native engine calls it. */
	public static void nativeSetRouteCallback(Object callback) { sRouteCallback = callback; }

	/** Hands the answer to the callback, which queues it on its handler before the request returns. */
	private static void postRouteResult(int nError, boolean bLocal, byte[] data) {
		Object cb = sRouteCallback;
		if (cb == null) return;
		try {
			Method m = cb.getClass().getDeclaredMethod("updateRouteResultData", int.class, boolean.class, byte[].class);
			m.setAccessible(true);
			m.invoke(cb, nError, bLocal, data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static int nativeRequestRoute(boolean localMode, RouteParam param) {
		int ret = setRoute(routeOf(param), param.ServiceType);
		if (ret == ROUTE_OK) postRouteResult(0, localMode, sRoute.toBytes());
		return ret;
	}

	public static int nativeRequestRouteOnemap(String onemapJson, RouteParam param) { return nativeRequestRoute(false, param); }

	private static double[] sParamX = new double[0], sParamY = new double[0];
	private static String[] sParamNames = new String[0];

	public static void nativeSetRouteParam(int position, double[] x, double[] y, String[] names, int reqType, int directionOption, int angle, int language, int serviceType, int searchOption, RouteResult result) {
		sParamX = x.clone(); sParamY = y.clone(); sParamNames = names.clone();
	}

	public static boolean nativeRoute(int position, double[] x, double[] y, String[] names, int reqType, int directionOption, int angle, int language, int serviceType, int searchOption, RouteResult result) {
		List<double[]> pts = new ArrayList<double[]>();
		List<String> nm = new ArrayList<String>();
		for (int i = 0; i < position && i < x.length && i < y.length; i++) { pts.add(new double[] { x[i], y[i] }); nm.add(i < names.length ? names[i] : null); }
		int ret = setRoute(makeRoute(pts, nm), serviceType);
		result.errorCode = ret == ROUTE_OK ? 0 : ret;
		result.buffer = ret == ROUTE_OK ? sRoute.toBytes() : null;
		result.size = result.buffer == null ? 0 : result.buffer.length;
		return ret == ROUTE_OK;
	}

	public static void nativeUpdateRouteParam(RouteParam param) { }

	public static boolean nativeRequestReRoute() {
		RoutePath r = sRoute;
		if (r == null) return false;
		double[] pos = currentPosition();
		List<double[]> pts = new ArrayList<double[]>();
		List<String> names = new ArrayList<String>();
		pts.add(new double[] { pos[0], pos[1] });
		names.add("");
		int leg = (int) r.at(sPassedDist)[3];
		for (int i = leg + 1; i < r.pts.length; i++) { pts.add(r.pts[i]); names.add(r.names[i]); }
		return setRoute(makeRoute(pts, names), sRouteType) == ROUTE_OK;
	}

	private static void fill(RgDataContext ctx) {
		RoutePath r = sRoute;
		ctx.m_nContextCount = r == null ? 0 : 1;
		ctx.m_pContext = r == null ? new RouteData[0] : new RouteData[] { r.toRouteData(sRouteType) };
		ctx.m_strError = r == null ? nativeRouteErrorCodeString(sLastError, 0) : null;
	}

	public static RgDataContext nativeReqeustRouteContext() {
		RgDataContext ctx = new RgDataContext();
		fill(ctx);
		return ctx;
	}

	public static RgDataContext nativeRouteRequestLGD(RouteParam param, String option, int[] outErrorCode) {
		int ret = setRoute(routeOf(param), param.ServiceType);
		outErrorCode[0] = ret == ROUTE_OK ? 0 : ret;
		return nativeReqeustRouteContext();
	}

	/** Loads route data (this engine's JSON) and fills ctx with it. */
	public static boolean nativeSetRoute(int routeType, boolean b, byte[] routeData, int size, RgDataContext ctx) {
		try {
			setRoute(RoutePath.fromJson(new String(routeData, 0, size, StandardCharsets.UTF_8)), routeType);
		} catch (JSONException e) {
			sLastError = ROUTE_ERR_FAILED;
			if (ctx != null) ctx.m_strError = "unknown route data";
			return false;
		}
		if (ctx != null) fill(ctx);
		return true;
	}

	public static boolean nativeSetGRoute(int routeType, boolean b, String routeData, RgDataContext ctx) {
		byte[] data = routeData == null ? new byte[0] : routeData.getBytes(StandardCharsets.UTF_8);
		return nativeSetRoute(routeType, b, data, data.length, ctx);
	}

	/** Routes from the JSON NaviDto.DtoRouteTransInfo builds; answers the route data. */
	public static String nativeRequestPOIRoute(String requestInfo) {
		try {
			JSONObject req = new JSONObject(requestInfo);
			List<double[]> pts = new ArrayList<double[]>();
			List<String> names = new ArrayList<String>();
			pts.add(new double[] { req.getDouble("startX"), req.getDouble("startY") });
			names.add(req.optString("startName"));
			JSONArray via = req.optJSONArray("via");
			for (int i = 0; via != null && i < via.length(); i++) { pts.add(new double[] { via.getJSONArray(i).getDouble(0), via.getJSONArray(i).getDouble(1) }); names.add(""); }
			pts.add(new double[] { req.getDouble("endX"), req.getDouble("endY") });
			names.add(req.optString("endName"));
			if (setRoute(makeRoute(pts, names), req.optInt("rpType")) != ROUTE_OK) return null;
			return new String(sRoute.toBytes(), StandardCharsets.UTF_8);
		} catch (JSONException e) {
			sLastError = ROUTE_ERR_FAILED;
			return null;
		}
	}

	public static int nativeGetGRouteErrCode() { return sLastError; }

	public static int nativeRouteGetError() { return sLastError; }

	public static String nativeRouteErrorCodeString(int errorCode, int language) {
		switch (errorCode) {
			case 0: case ROUTE_OK: return "Route found";
			case ROUTE_ERR_START: return "No start point";
			case ROUTE_ERR_GOAL: return "No destination";
			case ROUTE_ERR_SAME: return "Start and destination are the same";
			default: return "Route search failed";
		}
	}

	public static void nativeSetAutoRemoveRouteForViaPoint(boolean b) { }

	public static void nativeSetRoutePath(int serviceType) { sRouteType = serviceType; }

	public static boolean nativeIsRoute() { return sRoute != null; }

	public static void nativeCancelRoute() {
		synchronized (sLock) {
			stopSimulationTimer();
			sRoute = null;
			sGuidance = false;
			sSimulation = false;
		}
	}

	public static void getRequestRoutePath() { }

	public static boolean nativeUpdateRouteExistingData() { return sRoute != null; }

	public static boolean nativeSimulationUpdateRouteData() { return sRoute != null; }

	public static void nativeMapSelectRouteLine(long h, int routeIndex) { map(h).selectRoute = routeIndex; }

	public static void nativeMapApplySelectRouteLine(long h, int routeIndex) { map(h).selectRoute = routeIndex; sSelectRoute = routeIndex; }

	public static void nativeMapRefreshServiceRouteLine(long h) { }

	public static void nativeMapReLoadRouteLine(long h) { }

	public static void nativeMapSetRoutelineColor(long h, int routeIndex, int[] selectedColor, int[] unselectedColor) { }

	public static void nativeMapSetDrawPassRouteLine(boolean draw) { sDrawPassRouteLine = draw; }

	private static double[] routeLonLat() {
		RoutePath r = sRoute;
		if (r == null) return null;
		double[] a = new double[r.pts.length * 2];
		for (int i = 0; i < r.pts.length; i++) { a[2 * i] = r.pts[i][0]; a[2 * i + 1] = r.pts[i][1]; }
		return a;
	}

	public static void nativeMapRouteLineFitLevelPos(long h, float[] outLevel, double[] outCenterXY) { fit(map(h), 0.8f, 0.8f, routeLonLat(), outLevel, outCenterXY); }

	public static void nativeMapRouteLineFitLevelPosOld(long h, float[] outLevel, double[] outCenterXY) { nativeMapRouteLineFitLevelPos(h, outLevel, outCenterXY); }

	public static boolean nativeMapRouteLineFitLevelPosEx(long h, float[] scaleScreen, float[] outLevel, double[] outCenterXY, boolean b) {
		return fit(map(h), scaleScreen[0], scaleScreen[1], routeLonLat(), outLevel, outCenterXY);
	}

	// ---------------------------------------------------------------- guidance
	private static volatile boolean sGuidance, sSimulation, sPause, sRepeat, sPaused;
	private static volatile int sSimulSpeed = 60;
	private static volatile double sPassedDist;
	private static double[] sGps;
	private static int sGpsSpeed;
	private static Timer sSimTimer;
	static final int STATUS_ON_ROUTE = 1, STATUS_OFF_ROUTE = 2, STATUS_ARRIVED = 3;

	/** lon, lat, heading of the car: simulated on the route, else the last GPS fix, else the map default. */
	static double[] currentPosition() {
		RoutePath r = sRoute;
		if (sSimulation && r != null) return r.at(sPassedDist);
		if (sGps != null) return sGps.clone();
		return new double[] { 126.978388, 37.566610, 0 };
	}

	private static int sAnnouncedLeg = -1;

	/** Speaks the next manoeuvre when the car enters a new leg, and the arrival, through the TTS callback. */
	private static void announce() {
		RoutePath r = sRoute;
		biz.garvoza.tts.TTSNaviCallBack tts = NativeInterface.GetTTSCallback();
		if (r == null || tts == null) return;
		boolean arrived = r.length() - sPassedDist < 1;
		int leg = arrived ? r.pts.length : (int) r.at(sPassedDist)[3];
		if (leg == sAnnouncedLeg) return;
		sAnnouncedLeg = leg;
		tts.Play(arrived ? "You have arrived" : nativeRouteTurnText(r.turnType(leg)) + " in " + Math.round(r.cum[leg + 1] - sPassedDist) + " metres");
	}

	private static void notifyGuidance(boolean bSimulation) {
		announce();
		NaviCallback cb = NativeInterface.GetCallback();
		if (cb != null) cb.onRouteGuidance(bSimulation);
	}

	public static void nativeStartRouteGuidance() { sGuidance = true; sPaused = false; }

	public static void nativeStartRouteGuidanceIndex(int routeIndex) { sSelectRoute = routeIndex; nativeStartRouteGuidance(); }

	public static void nativeStartAndoGuidance() { sGuidance = true; sPaused = false; }

	public static void nativePauseRouteGuidance() { sPaused = true; }

	private static void stopSimulationTimer() {
		if (sSimTimer != null) sSimTimer.cancel();
		sSimTimer = null;
	}

	/** Drives along the route at the simulation speed, one guidance sample a second. */
	public static void nativeStartSimulation() {
		synchronized (sLock) {
			if (sRoute == null) return;
			stopSimulationTimer();
			sSimulation = true;
			sPause = false;
			sPassedDist = 0;
			sAnnouncedLeg = -1;
			sSimTimer = new Timer("navi-simulation", true);
			sSimTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() { simulationStep(1.0); }
			}, 1000, 1000);
		}
	}

	/** Advances the simulation by seconds of driving and reports a sample. */
	static void simulationStep(double seconds) {
		RoutePath r = sRoute;
		if (!sSimulation || sPause || r == null) return;
		sPassedDist += sSimulSpeed / 3.6 * seconds;
		if (sPassedDist >= r.length()) {
			if (sRepeat) sPassedDist = 0;
			else sPassedDist = r.length();
		}
		notifyGuidance(true);
	}

	public static void nativeStartSimulationIndex(int routeIndex) { sSelectRoute = routeIndex; nativeStartSimulation(); }

	public static void nativeStopSimulation() { synchronized (sLock) { stopSimulationTimer(); sSimulation = false; sPause = false; } }

	public static void nativePauseSimulation() { sPause = true; }

	public static void nativeResumeimulation() { sPause = false; }

	public static void nativeRepeatSimulation(boolean repeat) { sRepeat = repeat; }

	public static boolean nativeIsRepeat() { return sRepeat; }

	public static boolean nativeIsPause() { return sPause; }

	public static boolean nativeIsSimulationMode() { return sSimulation; }

	public static int nativeGetSimulSpeed() { return sSimulSpeed; }

	public static void nativeSetSimulationSpeed(int speed) { sSimulSpeed = speed; }

	/** Moves the simulated car to the start of service link index. */
	public static void nativeSetSimulIndex(int index) {
		RoutePath r = sRoute;
		if (r != null && index >= 0 && index < r.cum.length) sPassedDist = r.cum[index];
	}

	public static void nativeStartWalkMode() { }

	public static void nativeStopWalkMode() { }

	public static void nativeSendTrackerData(boolean tracker) { }

	public static void nativeUpdateYugo(String yugo) { }

	/** A GPS fix: matched onto the route (a fix more than 100 m away is off-route) and reported. */
	static void inputLocation(double lon, double lat, float bearing, float speedMs) {
		synchronized (sLock) {
			sGps = new double[] { lon, lat, bearing };
			sGpsSpeed = (int) Math.round(speedMs * 3.6);
			RoutePath r = sRoute;
			if (r != null && !sSimulation) {
				double best = Double.MAX_VALUE, bestDist = sPassedDist;
				for (double d = 0; d < r.length() + 5; d += 5) {
					double[] p = r.at(d);
					double e = haversine(lon, lat, p[0], p[1]);
					if (e < best) { best = e; bestDist = Math.min(d, r.length()); }
				}
				sOffRoute = best > 100;
				if (!sOffRoute) sPassedDist = bestDist;
			}
		}
		// a pause holds route guidance only: without a route the car's samples go on
		if (sGuidance && !(sPaused && sRoute != null) && !sSimulation) notifyGuidance(false);
	}

	private static boolean sOffRoute;

	/** Fills one guidance sample for the car's current place on the route. */
	public static boolean nativeGetRouteGuidanceEx(RouteGuidanceInfo info, boolean b, float[] outTilt, float[] outMapGoal) {
		double[] pos = currentPosition();
		RoutePath r = sRoute;
		info.fLonX = pos[0];
		info.fLatY = pos[1];
		info.nAngle = (int) Math.round(pos[2]);
		info.eGpsStatus = (sSimulation || sGps != null) ? 1 : 0;
		info.nCarSpeed = sSimulation ? (sPause ? 0 : sSimulSpeed) : sGpsSpeed;
		info.nSDIService = 0;
		// no road data: the road name is the area of the nearest POI (as reverse geocoding), the road kind unknown
		Poi near = nearest(pos[0], pos[1]);
		info.szRoadName = near == null ? "" : near.sido + " " + near.gugun + " " + near.dong;
		info.nRoadCate = -1;
		if (r == null) {
			info.nStatus = 0;
			info.nTotalRemainderDist = 0;
			info.nTotalRemainderTime = 0;
			info.nServiceLinkIndex = 0;
			info.nServiceLinkRemainderDist = 0;
		} else {
			int leg = (int) r.at(sPassedDist)[3];
			double remain = r.length() - sPassedDist;
			info.nServiceLinkIndex = leg;
			info.nServiceLinkRemainderDist = (int) Math.round(r.cum[leg + 1] - sPassedDist);
			info.nTotalRemainderDist = (int) Math.round(remain);
			info.nTotalRemainderTime = travelTime(remain);
			info.nStatus = remain < 1 ? STATUS_ARRIVED : (!sSimulation && sOffRoute) ? STATUS_OFF_ROUTE : STATUS_ON_ROUTE;
			info.szDirText = r.names[leg + 1] == null ? "" : r.names[leg + 1];
			info.szTurnText = nativeRouteTurnText(r.turnType(leg));
		}
		if (outTilt != null && outTilt.length > 0) outTilt[0] = 0;
		if (outMapGoal != null && outMapGoal.length > 0) outMapGoal[0] = 15f;
		return true;
	}

	private static String nativeRouteTurnText(int nType) {
		switch (nType) {
			case 2: return "Turn left";
			case 3: return "Turn right";
			case 4: return "U-turn";
			case 50: return "Destination";
			default: return "Go straight";
		}
	}

	public static void nativeNaviStartDrawGpsLog(boolean a, boolean b) { }

	public static void nativeNaviStopDrawGpsLog() { }

	public static void nativeSetLocationSimulGpsNSaveLog(boolean simulGps, boolean saveLog) { }

	public static void nativeDestroyAudio() { }

	// ---------------------------------------------------------------- trip log
	/** An open trip: its file, the user data JSON and the distance driven. */
	private static class Trip {
		final String path;
		String userData = "";
		double dist;
		double[] last;
		boolean running;

		Trip(String path) { this.path = path; }
	}

	private static final Map<Long, Trip> sTrips = new HashMap<Long, Trip>();
	private static long sNextTrip = 1;

	private static Trip readTrip(String path) {
		Trip t = new Trip(path);
		try {
			JSONObject o = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			t.userData = o.optString("userData", "");
			t.dist = o.optDouble("dist", 0);
		} catch (Exception e) {
			// a new trip file
		}
		return t;
	}

	private static void writeTrip(Trip t) {
		try {
			File f = new File(t.path);
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(new JSONObject().put("userData", t.userData).put("dist", t.dist).toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			// the trip stays in memory only
		}
	}

	public static long nativeCreateTripSession(int type, String tripFilePath) {
		synchronized (sLock) {
			long h = sNextTrip++;
			sTrips.put(h, new Trip(tripFilePath));
			return h;
		}
	}

	public static long nativeOpenTripSession(String tripFilePath) {
		synchronized (sLock) {
			long h = sNextTrip++;
			sTrips.put(h, readTrip(tripFilePath));
			return h;
		}
	}

	public static void nativeTripSessionStart(long h) {
		Trip t = sTrips.get(h);
		if (t != null) { t.running = true; t.last = currentPosition(); }
	}

	/** Adds the distance driven since the trip started or was last ended. */
	public static void nativeTripSessionEnd(long h) {
		Trip t = sTrips.get(h);
		if (t == null) return;
		double[] p = currentPosition();
		if (t.running && t.last != null) t.dist += haversine(t.last[0], t.last[1], p[0], p[1]);
		t.running = false;
		writeTrip(t);
	}

	public static void nativeSaveTripSessionUserData(long h, String userDataJson) {
		Trip t = sTrips.get(h);
		if (t != null) { t.userData = userDataJson; writeTrip(t); }
	}

	public static void nativeCloseTripSession(long h) {
		Trip t;
		synchronized (sLock) { t = sTrips.remove(h); }
		if (t != null) writeTrip(t);
	}

	public static void nativeGetTripUserData(String tripFilePath, StringBuffer outUserData, int[] outRealTotalDist) {
		Trip t = readTrip(tripFilePath);
		outUserData.setLength(0);
		outUserData.append(t.userData);
		outRealTotalDist[0] = (int) Math.round(t.dist);
	}

	public static void nativeMapSetTriplineColor(int[] color, int[] fadeColor) { }

	public static void nativeMapSetTripSession(long h, String tripFilePath) { map(h).tripPath = tripFilePath; }

	public static void nativeMapTripFitLevelPos(long h, float[] outLevel, double[] outCenterXY) {
		MapState m = map(h);
		double[] c = toWGS84(m.x, m.y);
		outLevel[0] = m.level;
		outCenterXY[0] = c[0];
		outCenterXY[1] = c[1];
	}

	// ---------------------------------------------------------------- search
	/** One POI of navi_poi.tsv. */
	static class Poi {
		String id, name, sido, gugun, dong, jibun, road, buildNo, tel;
		int cate;
		double lon, lat;

		String jibunAddress() { return sido + " " + gugun + " " + dong + " " + jibun; }

		String roadAddress() { return sido + " " + gugun + " " + road + " " + buildNo; }
	}

	static final String[][] CATEGORIES = { { "1", "주유소", "Gas station" }, { "2", "주차장", "Parking" }, { "3", "음식점", "Restaurant" }, { "4", "카페", "Cafe" },
			{ "5", "병원", "Hospital" }, { "6", "은행", "Bank" }, { "7", "편의점", "Convenience store" }, { "8", "관광명소", "Attraction" }, { "9", "전기차충전소", "EV charging" },
			{ "10", "약국", "Pharmacy" }, { "11", "호텔", "Hotel" }, { "12", "세차장", "Car wash" }, { "13", "정비소", "Car repair" }, { "14", "휴게소", "Rest area" } };

	private static List<Poi> sPois;

	static synchronized List<Poi> pois() {
		if (sPois != null) return sPois;
		List<Poi> list = new ArrayList<Poi>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(NativeNavi.class.getResourceAsStream("navi_poi.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (line.startsWith("#") || line.trim().isEmpty()) continue;
				String[] f = line.split("\t");
				Poi p = new Poi();
				p.id = f[0]; p.name = f[1]; p.cate = Integer.parseInt(f[2]); p.sido = f[3]; p.gugun = f[4]; p.dong = f[5]; p.jibun = f[6];
				p.road = f[7]; p.buildNo = f[8]; p.tel = f[9]; p.lon = Double.parseDouble(f[10]); p.lat = Double.parseDouble(f[11]);
				list.add(p);
			}
		} catch (Exception e) {
			throw new IllegalStateException("navi_poi.tsv", e);
		}
		return sPois = Collections.unmodifiableList(list);
	}

	private static JSONObject poiJson(Poi p, double lon, double lat) {
		try {
			JSONObject o = new JSONObject().put("x", lon).put("y", lat);
			if (p != null) o.put("id", p.id).put("name", p.name).put("addr", p.roadAddress()).put("tel", p.tel);
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean matches(Poi p, String keyword) {
		String k = keyword == null ? "" : keyword.trim().toLowerCase().replace(" ", "");
		if (k.isEmpty()) return false;
		return (p.name + "|" + p.jibunAddress() + "|" + p.roadAddress()).toLowerCase().replace(" ", "").contains(k);
	}

	static NaviDto.DtoPoiInfo toPoiInfo(Poi p, double fromLon, double fromLat) {
		NaviDto.DtoPoiInfo d = new NaviDto.DtoPoiInfo();
		d.strPoiID = p.id; d.strName = p.name; d.strAddress = p.roadAddress(); d.strTelNo = p.tel; d.strRpFlag = "16";
		d.strUpperBizName = category(p.cate)[1]; d.strLowerBizName = category(p.cate)[1];
		d.dCenterX = d.dGuideX = p.lon; d.dCenterY = d.dGuideY = p.lat;
		d.nDist = (int) Math.round(haversine(fromLon, fromLat, p.lon, p.lat));
		return d;
	}

	static String[] category(int cate) {
		for (String[] c : CATEGORIES) if (Integer.parseInt(c[0]) == cate) return c;
		return new String[] { String.valueOf(cate), "", "" };
	}

	/** The POI nearest to (lon, lat), or null with no POIs. */
	static Poi nearest(double lon, double lat) {
		Poi best = null;
		for (Poi p : pois()) if (best == null || haversine(lon, lat, p.lon, p.lat) < haversine(lon, lat, best.lon, best.lat)) best = p;
		return best;
	}

	/** POIs matching keyword, nearest to (lon, lat) first. */
	static List<Poi> searchByName(String keyword, final double lon, final double lat) {
		List<Poi> found = new ArrayList<Poi>();
		for (Poi p : pois()) if (matches(p, keyword)) found.add(p);
		Collections.sort(found, (a, b) -> Double.compare(haversine(lon, lat, a.lon, a.lat), haversine(lon, lat, b.lon, b.lat)));
		return found;
	}

	public static String nativeEvSearchCharge(double lon, double lat, int radius, String option) {
		JSONArray arr = new JSONArray();
		try {
			for (Poi p : pois()) {
				double d = haversine(lon, lat, p.lon, p.lat);
				if (p.cate == 9 && (radius <= 0 || d <= radius)) arr.put(poiJson(p, p.lon, p.lat).put("dist", (int) Math.round(d)));
			}
			return new JSONObject().put("cnt", arr.length()).put("items", arr).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void nativeEvGetChargeInfo(int stationId) { }

	/** The logistics point's details: the POI of that id, its address and telephone. */
	public static String nativeGetLogisallPOIInfo(int stationId, int flag) {
		JSONArray arr = new JSONArray();
		try {
			for (Poi p : pois()) if (p.id.equals(String.valueOf(stationId))) arr.put(new JSONObject().put("주소", p.roadAddress()).put("전화번호", p.tel));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return arr.toString();
	}

	// ---------------------------------------------------------------- JSON interface (NaviInterface)
	private static boolean sInitialized;
	private static final HangulAutomata sAutomata = new HangulAutomata();
	private static int sVolume = 100, sLanguage, sDistUnit, sSpeedUnit;

	public static byte[] nativeMglFunctionByteArray(String jsonRequest) {
		String res = nativeMglFunction(jsonRequest);
		return res == null ? null : res.getBytes(StandardCharsets.UTF_8);
	}

	/** Answers one NaviDto request; null when the request is not understood. */
	public static String nativeMglFunction(String jsonRequest) {
		try {
			JSONObject req = new JSONObject(jsonRequest);
			FuncType type = FuncType.fromValue(req.optInt("nFuncType", -1));
			if (type == null) return null;
			return NaviEngineRequests.answer(type, req);
		} catch (JSONException e) {
			return null;
		}
	}

	// state the request handlers read and change
	static boolean isInitialized() { return sInitialized; }

	static void setInitialized(boolean b) { sInitialized = b; }

	static HangulAutomata automata() { return sAutomata; }

	static void setUnits(int language, int dist, int speed) {
		if (language >= 0) sLanguage = language;
		if (dist >= 0) sDistUnit = dist;
		if (speed >= 0) sSpeedUnit = speed;
	}

	static void setVolume(int volume) { sVolume = volume; }

	static String setting(String key) { return sSettings.get(key); }
}
