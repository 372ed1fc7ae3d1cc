package biz.garvoza.navi;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviDto.FuncType;
import biz.garvoza.navi.NativeNavi.Poi;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in part of the native engine (see NativeNavi): the answers to NaviInterface's JSON
 * requests, computed from the request and the stand-in's POI file. Licence keys are neither made
 * nor accepted here.
 */
class NaviEngineRequests {
	private static final Gson GSON = new Gson();
	/** The engine's data path, given at its start, where the update files lie. */
	private static String sDataPath;

	private static String ok(boolean b) { return "{\"bSuccess\":" + b + "}"; }

	private static String field(String name, Object value) throws JSONException { return new JSONObject().put(name, value).toString(); }

	static String answer(FuncType type, JSONObject req) throws JSONException {
		HangulAutomata automata = NativeNavi.automata();
		switch (type) {
			case eFuncType_PreSetting:
			case eFuncType_PreSetServiceUrl:
			case eFuncType_UseGuideDB:
			case eFuncType_ResetInfoData:
			case eFuncType_SetPoiView:
			case eFuncType_InputSensor:
			case eFuncType_ResumePlaying:
			case eFuncType_PausePlaying:
			case eFuncType_StopPlaying:
				return ok(true);
			case eFuncType_ResetDrivingHabits:
				DrivingHabits.reset();
				return ok(true);
			case eFuncType_Initialize:
				NativeNavi.setInitialized(true);
				sDataPath = req.optString("strPartsDBPath");
				// 60: the update server holds a newer app (this one is build 1), which is to be installed first
				return field("nErrCode", LocalApiServer.serverVersion("app") > 1 && FatosBuildConfig.b_isMustUpdateApk ? 60 : 0);
			case eFuncType_Release:
				NativeNavi.setInitialized(false);
				return ok(true);
			case eFuncType_IsInitialize:
				return ok(NativeNavi.isInitialized());
			case eFuncType_InputLocation:
				NativeNavi.inputLocation(req.getDouble("longitude"), req.getDouble("latitude"), (float) req.optDouble("bearing", 0), (float) req.optDouble("speed", 0));
				return ok(true);
			case eFuncType_InputNmea:
				return ok(inputNmea(req.optString("szNmea")));
			case eFuncType_SetVolume:
				NativeNavi.setVolume(req.optInt("nVolume"));
				return ok(true);
			case eFuncType_IsPlaying:
				return ok(false);
			case eFuncType_GetAutomataType:
				return field("nAutomataType", automata.m_nType);
			case eFuncType_SetAutomataType:
				automata.m_nType = req.optInt("nInputType");
				return ok(true);
			case eFuncType_ToggleAutomataMode:
				automata.finish();
				automata.m_bKoreanMode = !automata.m_bKoreanMode;
				return ok(true);
			case eFuncType_IsAutomataKoreanMode:
				return ok(automata.m_bKoreanMode);
			case eFuncType_FinishAutomataWithoutInput:
				automata.finish();
				return ok(true);
			case eFuncType_InputAutomata:
				return field("nActionCodes", inputAutomata(automata, req.optInt("keyPadNum1"), req.optInt("keyPadNum2")));
			case eFuncType_GetAutomataString:
				return field("strAutomata", automata.getString(req.optBoolean("bksc")));
			case eFuncType_CheckPartDB:
				return ok(!NativeNavi.pois().isEmpty());
			case eFuncType_AuthoMakeKey:
			case eFuncType_AuthoMakeBasicKey:
				return "{\"bSuccess\":false,\"strKey\":\"\"}";
			case eFuncType_CheckAuthoKey:
				return ok(false);
			case eFuncType_CheckAuthoBasicKey:
				return field("nDay", 0);
			case eFuncType_IsTimeLock:
				return ok(true);
			case eFuncType_SetLanguage:
				NativeNavi.setUnits(req.optInt("nLanguage"), -1, -1);
				return ok(true);
			case eFuncType_SetDistanceUnit:
				NativeNavi.setUnits(-1, req.optInt("nUnitType"), -1);
				return ok(true);
			case eFuncType_SetSpeedUnit:
				NativeNavi.setUnits(-1, -1, req.optInt("nUnitType"));
				return ok(true);
			case eFuncType_GetVersion:
				return version();
			case eFuncType_GetComplexImage:
				return null;
			case eFuncType_Search:
			case eFuncType_SearchAddress:
				return field("strResult", search(req.optString("strKeyword")));
			case eFuncType_SearchName:
				return poiList(NativeNavi.searchByName(req.optString("strKeyword"), NativeNavi.currentPosition()[0], NativeNavi.currentPosition()[1]), 0, req.optInt("nMaxCount", 100));
			case eFuncType_GetAroundCateID:
			case eFuncType_GetAroundLocalCateID:
				return categories();
			case eFuncType_SearchAround:
				return around(req.optInt("nCateID"), req.getDouble("dLongitude"), req.getDouble("dLatitude"), req.optInt("nRadius"), req.optInt("nMaxCount", 100));
			case eFuncType_GetNextAddressName:
			case eFuncType_GetNextAddressNameFts:
				return nextAddressName(req.optJSONArray("strArrayParentName"));
			case eFuncType_GetNextAddressRoadname:
			case eFuncType_GetNextAddressRoadnameFts:
				return roadNames(req.optString("strSido"), req.optString("strGugun"));
			case eFuncType_SearchAddressJibun:
			case eFuncType_SearchAddressJibunSanFts:
			case eFuncType_SearchAddressJibunAll:
			case eFuncType_SearchAddressJibunFts:
				return byAddress(req, false);
			case eFuncType_SearchAddressRoadname:
			case eFuncType_SearchAddressRoadnameFts:
				return byAddress(req, true);
			case eFuncType_GeoCode:
			case eFuncType_GeoCodeServer:
				return field("strAddrName", geoCode(req.getDouble("dLongitude"), req.getDouble("dLatitude")));
			case eFuncType_GetDrivingHabitsInfo:
				return GSON.toJson(DrivingHabits.full());
			case eFuncType_GetDrivingHabitsFull:
				return field("strResult", GSON.toJson(DrivingHabits.full()));
			default:
				return null;
		}
	}

	/** Keyboard input: type 0 a key, 1 an added stroke, 2 a doubled consonant, 3 backspace. */
	private static int inputAutomata(HangulAutomata automata, int inputType, int code) {
		if (!automata.m_bKoreanMode) return inputType == 0 ? HangulAutomata.USE_INPUT : 0;
		switch (inputType) {
			case 0: return automata.input((char) code);
			case 1: return automata.modify(false);
			case 2: return automata.modify(true);
			default: return automata.backspace();
		}
	}

	/** A $GPRMC sentence gives a position; other sentences are taken and ignored. */
	private static boolean inputNmea(String nmea) {
		String[] f = nmea.split(",");
		if (!f[0].endsWith("RMC") || f.length < 9 || !"A".equals(f[2]) || f[3].isEmpty() || f[5].isEmpty()) return false;
		double lat = Double.parseDouble(f[3].substring(0, 2)) + Double.parseDouble(f[3].substring(2)) / 60;
		double lon = Double.parseDouble(f[5].substring(0, 3)) + Double.parseDouble(f[5].substring(3)) / 60;
		if ("S".equals(f[4])) lat = -lat;
		if ("W".equals(f[6])) lon = -lon;
		float speed = f[7].isEmpty() ? 0 : (float) (Double.parseDouble(f[7]) * 0.514444), course = f[8].isEmpty() ? 0 : Float.parseFloat(f[8]);
		NativeNavi.inputLocation(lon, lat, course, speed);
		return true;
	}

	/**
	 * The data's date on the update server (LocalApiServer.serverVersion), and the installed date: 20240101, or the
	 * server's once its update file (UpdateManager) lies in the data path. This app is build 1; a newer one
	 * downloaded to the data path is named with its path.
	 */
	private static String version() throws JSONException {
		JSONObject res = new JSONObject();
		for (String name : new String[] { "Map", "Search", "Network", "Etc" }) {
			int update = LocalApiServer.serverVersion(name), cur = new File(String.valueOf(sDataPath), name + "_" + update + ".db").exists() ? update : 20240101;
			res.put("n" + name + "Date", cur).put("list" + name, new JSONArray().put(new JSONObject().put("strName", name).put("nCurDate", cur).put("nUpdateDate", update)
					.put("fVersion", 1.0).put("bUpdate", update > cur).put("nUpdateStatus", 0)));
		}
		File apk = new File(String.valueOf(sDataPath), "app_" + LocalApiServer.serverVersion("app") + ".apk");
		res.put("appVersion", new JSONArray().put(new JSONObject().put("strVersionName", "1.0").put("nBuildNumber", 1).put("bUpdate", LocalApiServer.serverVersion("app") > 1)
				.put("nUpdateStatus", apk.exists() ? 2 : 0).put("strAppFullPath", apk.exists() ? apk.getPath() : "")));
		return res.toString();
	}

	/**
	 * Integrated search: the keyword is JSON {kwd, cx, cy[, stype, rad]} or plain text; answer {cnt, items}.
	 * stype 3 is a category search: kwd is the category id, within rad metres of (cx, cy) (0: any distance).
	 */
	private static String search(String keyword) throws JSONException {
		double cx = NativeNavi.currentPosition()[0], cy = NativeNavi.currentPosition()[1];
		String kwd = keyword;
		int stype = 0, rad = 0;
		if (keyword.trim().startsWith("{")) {
			JSONObject k = new JSONObject(keyword);
			kwd = k.optString("kwd");
			cx = k.optDouble("cx", cx);
			cy = k.optDouble("cy", cy);
			stype = k.optInt("stype");
			rad = k.optInt("rad");
		}
		List<Poi> found = NativeNavi.searchByName(kwd, cx, cy);
		if (stype == 3) {
			found = new ArrayList<Poi>();
			for (Poi p : NativeNavi.pois())
				if (String.valueOf(p.cate).equals(kwd) && (rad <= 0 || NativeNavi.haversine(cx, cy, p.lon, p.lat) <= rad)) found.add(p);
			final double x = cx, y = cy;
			found.sort((a, b) -> Double.compare(NativeNavi.haversine(x, y, a.lon, a.lat), NativeNavi.haversine(x, y, b.lon, b.lat)));
		}
		JSONArray items = new JSONArray();
		for (Poi p : found)
			items.put(new JSONObject().put("id", p.id).put("name", p.name).put("posx", p.lon).put("posy", p.lat).put("entx", p.lon).put("enty", p.lat)
					.put("addr1", p.roadAddress()).put("addr2", p.jibunAddress()).put("tel", p.tel).put("dist", (int) Math.round(NativeNavi.haversine(cx, cy, p.lon, p.lat))));
		return new JSONObject().put("cnt", String.valueOf(items.length())).put("items", items).toString();
	}

	private static String poiList(List<Poi> list, int start, int count) {
		List<NaviDto.DtoPoiInfo> out = new ArrayList<NaviDto.DtoPoiInfo>();
		double[] car = NativeNavi.currentPosition();
		for (int i = Math.max(0, start); i < list.size() && out.size() < (count > 0 ? count : list.size()); i++) out.add(NativeNavi.toPoiInfo(list.get(i), car[0], car[1]));
		return GSON.toJson(out);
	}

	private static String categories() {
		List<NaviDto.DtoCateInfo> out = new ArrayList<NaviDto.DtoCateInfo>();
		for (String[] c : NativeNavi.CATEGORIES) {
			NaviDto.DtoCateInfo info = new NaviDto.DtoCateInfo();
			info.nId = Integer.parseInt(c[0]); info.strId = c[0]; info.strName = c[1]; info.strLocName = c[2];
			out.add(info);
		}
		return GSON.toJson(out);
	}

	/** POIs of a category (0: all) within radius metres of (lon, lat), nearest first. */
	private static String around(int cate, double lon, double lat, int radius, int max) {
		List<NaviDto.DtoPoiDistInfo> out = new ArrayList<NaviDto.DtoPoiDistInfo>();
		List<Poi> all = new ArrayList<Poi>(NativeNavi.pois());
		all.sort((a, b) -> Double.compare(NativeNavi.haversine(lon, lat, a.lon, a.lat), NativeNavi.haversine(lon, lat, b.lon, b.lat)));
		for (Poi p : all) {
			int d = (int) Math.round(NativeNavi.haversine(lon, lat, p.lon, p.lat));
			if ((cate != 0 && p.cate != cate) || (radius > 0 && d > radius) || out.size() >= max) continue;
			NaviDto.DtoPoiDistInfo info = new NaviDto.DtoPoiDistInfo();
			info.strPoiID = p.id; info.strName = p.name; info.strAddress = p.roadAddress(); info.strTelNo = p.tel; info.strRpFlag = "16";
			info.dCenterX = info.dGuideX = p.lon; info.dCenterY = info.dGuideY = p.lat; info.nDist = d;
			out.add(info);
		}
		return GSON.toJson(out);
	}

	/** The next address level below the given parents: provinces, then districts, then neighbourhoods. */
	private static String nextAddressName(JSONArray parents) throws JSONException {
		int depth = parents == null ? 0 : parents.length();
		Set<String> names = new LinkedHashSet<String>();
		for (Poi p : NativeNavi.pois()) {
			String[] levels = { p.sido, p.gugun, p.dong };
			boolean match = depth < 3;
			for (int i = 0; match && i < depth; i++) match = levels[i].equals(parents.getString(i));
			if (match) names.add(levels[depth]);
		}
		return GSON.toJson(new ArrayList<String>(names));
	}

	private static String roadNames(String sido, String gugun) {
		Set<String> names = new LinkedHashSet<String>();
		for (Poi p : NativeNavi.pois()) if (p.sido.equals(sido) && p.gugun.equals(gugun)) names.add(p.road);
		return GSON.toJson(new ArrayList<String>(names));
	}

	/** POIs at a lot address (province, district, neighbourhood) or on a road (building numbers in range, 0 for any). */
	private static String byAddress(JSONObject req, boolean bRoad) {
		List<Poi> found = new ArrayList<Poi>();
		int from = req.optInt("nStartBuildNo"), to = req.optInt("nEndBuildNo"), bunji1 = req.optInt("nBunji1"), bunji2 = req.optInt("nBunji2");
		// a lot search: main number, sub number (0: any) and 산 (mountain lot)
		String lot = (req.optBoolean("bSan") ? "산" : "") + bunji1 + (bunji2 > 0 ? "-" + bunji2 : "(-\\d+)?");
		for (Poi p : NativeNavi.pois()) {
			if (!p.sido.equals(req.optString("strSido")) || !p.gugun.equals(req.optString("strGugun"))) continue;
			if (!bRoad && (!p.dong.equals(req.optString("strDong")) || (bunji1 > 0 && !p.jibun.matches(lot)))) continue;
			if (bRoad) {
				int no = Integer.parseInt(p.buildNo.replaceAll("\\D.*", "0"));
				if (!p.road.equals(req.optString("strRoadname")) || (from > 0 && no < from) || (to > 0 && no > to)) continue;
			}
			found.add(p);
		}
		// every caller passes (50, 0) in the (nStartPos, nCount) slots: at most 50, from the first (a lot search has neither)
		return poiList(found, req.optInt("nCount"), req.optInt("nStartPos"));
	}

	/** The neighbourhood address of the nearest POI. */
	private static String geoCode(double lon, double lat) {
		Poi best = NativeNavi.nearest(lon, lat);
		return best == null ? "" : best.sido + " " + best.gugun + " " + best.dong;
	}
}
