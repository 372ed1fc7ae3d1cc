package biz.garvoza.navi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the route, search and device-certification servers the app calls (biz.garvoza.openapi,
 * biz.garvoza.auth). A small HTTP server on 127.0.0.1 at the address NativeNavi.serverUrl() returns,
 * answering only the requests the app sends, computed from each request:
 * /route/fatosRp*.php (straight legs through start, passList and goal, as the engine's route data),
 * /search/search/POI and /search/top/pois/autoComplete/ (the stand-in POI file), and
 * /route/fatosPoiW.php (place search by name), /route/fatosEv.php (EvServerStandIn), /w3w/v3/* (W3wStandIn),
 * /route/fatosUpdate.php (the update file of a section, map data or the app, whose version on the server is later
 * than the installed one) and /auth/fatosAuth.php, which always refuses.
 */
public class LocalApiServer {
	private static HttpServer sServer;

	/**
	 * Starts the server once; returns its base URL. Without the property set, it takes a free port
	 * and sets the property to its address, so that each process has its own server.
	 */
	public static synchronized String start() throws IOException {
		if (sServer == null) {
			String configured = System.getProperty(NativeNavi.SERVER_URL_PROPERTY);
			HttpServer server;
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", configured == null ? 0 : URI.create(configured).getPort()), 0);
			} catch (java.net.BindException e) {
				// already serving there (started by another class loader of this process)
				return NativeNavi.serverUrl();
			}
			server.createContext("/", LocalApiServer::handle);
			server.start();
			sServer = server;
			if (configured == null) System.setProperty(NativeNavi.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		}
		return NativeNavi.serverUrl();
	}

	public static synchronized void stop() {
		if (sServer != null) sServer.stop(0);
		sServer = null;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw == null) return params;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			try {
				params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return params;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		int status = 200;
		byte[] body;
		try {
			if (path.startsWith("/route/fatosRp")) {
				Object route = route(q);
				if (route instanceof NativeNavi.RoutePath) body = ((NativeNavi.RoutePath) route).toBytes();
				else { status = 400; body = new JSONObject().put("errorCode", route).toString().getBytes(StandardCharsets.UTF_8); }
			} else if (path.startsWith("/search/search/POI")) {
				body = findAllPoi(q).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/search/top/pois/autoComplete")) {
				body = autoComplete(q.get("searchKeyword")).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/route/fatosPoiW.php")) {
				body = placeSearch(q).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/route/fatosEv.php")) {
				body = EvServerStandIn.fatosEv(q);
			} else if (path.startsWith("/w3w/v3/")) {
				String answer = W3wStandIn.answer(path.substring("/w3w/v3/".length()), q);
				if (answer == null) status = 400;
				body = (answer == null ? new JSONObject().put("error", path).toString() : answer).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/route/fatosUpdate.php")) {
				String name = q.get("name"), file = name + "_" + serverVersion(name) + ("app".equals(name) ? ".apk" : ".db");
				body = serverVersion(name) > Integer.parseInt(q.get("date")) ? updateFile(file) : new byte[0];
				if (body.length == 0) status = 404;
				else ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file + "\"");
			} else if (path.startsWith("/auth/fatosAuth.php")) {
				body = new JSONObject().put("result", "FAIL").put("code", "KN00").toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = new byte[0];
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The version the update server holds of a section: the app's build number (setting anavi.update.app), else the data's date (anavi.update.date). */
	static int serverVersion(String name) {
		return "app".equals(name) ? Integer.getInteger("anavi.update.app", 1) : Integer.getInteger("anavi.update.date", 20240101);
	}

	/** An update file of 1 MB that names itself in its first line. */
	private static byte[] updateFile(String file) {
		byte[] body = new byte[1 << 20];
		byte[] head = (file + "\n").getBytes(StandardCharsets.UTF_8);
		System.arraycopy(head, 0, body, 0, head.length);
		return body;
	}

	/** Start, via points ("x,y_x,y") and goal of a route request. */
	static Object route(Map<String, String> q) {
		List<double[]> pts = new ArrayList<double[]>();
		List<String> names = new ArrayList<String>();
		pts.add(new double[] { Double.parseDouble(q.get("startX")), Double.parseDouble(q.get("startY")) });
		names.add(q.get("startName"));
		String pass = q.get("passList");
		if (pass != null && !pass.isEmpty())
			for (String p : pass.split("_")) { String[] xy = p.split(","); pts.add(new double[] { Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) }); names.add(""); }
		pts.add(new double[] { Double.parseDouble(q.get("endX")), Double.parseDouble(q.get("endY")) });
		names.add(q.get("endName"));
		return NativeNavi.makeRoute(pts, names);
	}

	/** The keyword as text, or as the app's hex form ("41 42 ") in kwd. */
	private static String keyword(Map<String, String> q) {
		if (q.containsKey("searchKeyword")) return q.get("searchKeyword");
		StringBuilder sb = new StringBuilder();
		for (String hex : q.getOrDefault("kwd", "").trim().split("\\s+")) if (!hex.isEmpty()) sb.append((char) Integer.parseInt(hex, 16));
		return sb.toString();
	}

	private static String findAllPoi(Map<String, String> q) throws JSONException {
		double cx = q.containsKey("cx") ? Double.parseDouble(q.get("cx")) : 126.978388, cy = q.containsKey("cy") ? Double.parseDouble(q.get("cy")) : 37.566610;
		JSONArray poi = new JSONArray();
		for (NativeNavi.Poi p : NativeNavi.searchByName(keyword(q), cx, cy)) {
			String[] no = p.jibun.split("-");
			poi.put(new JSONObject().put("id", p.id).put("name", p.name).put("telNo", p.tel)
					.put("frontLat", String.valueOf(p.lat)).put("frontLon", String.valueOf(p.lon)).put("noorLat", String.valueOf(p.lat)).put("noorLon", String.valueOf(p.lon))
					.put("upperAddrName", p.sido).put("middleAddrName", p.gugun).put("lowerAddrName", p.dong).put("detailAddrName", "")
					.put("firstNo", no[0]).put("secondNo", no.length > 1 ? no[1] : "").put("roadName", p.road).put("firstBuildNo", p.buildNo).put("secondBuildNo", "")
					.put("upperBizName", NativeNavi.category(p.cate)[1]).put("lowerBizName", NativeNavi.category(p.cate)[2]).put("rpFlag", "16"));
		}
		String n = String.valueOf(poi.length());
		return new JSONObject().put("searchPoiInfo", new JSONObject().put("totalCount", n).put("count", n).put("page", "1")
				.put("pois", new JSONObject().put("poi", poi))).toString();
	}

	/** fatosPoiW.php: places of the POI file whose name holds geohash (the search text), nearest to lon/lat first. */
	private static String placeSearch(Map<String, String> q) throws JSONException {
		JSONArray items = new JSONArray();
		for (NativeNavi.Poi p : NativeNavi.searchByName(q.getOrDefault("geohash", ""), Double.parseDouble(q.getOrDefault("lon", "126.978388")), Double.parseDouble(q.getOrDefault("lat", "37.566610"))))
			items.put(new JSONObject().put("geohash", p.name).put("juso", p.roadAddress()).put("lon", String.valueOf(p.lon)).put("lat", String.valueOf(p.lat)));
		JSONObject response = new JSONObject().put("resultcnt", String.valueOf(items.length())).put("resultitems", items);
		if (items.length() == 0) response.put("error_message", "no result");
		return new JSONObject().put("response", response.toString()).toString();
	}

	private static String autoComplete(String keyword) throws JSONException {
		JSONArray suggestions = new JSONArray();
		for (NativeNavi.Poi p : NativeNavi.searchByName(keyword, 126.978388, 37.566610))
			suggestions.put(new JSONObject().put("keyword", p.name).put("coordinates", p.lon + "," + p.lat).put("rpFlag", "16"));
		return new JSONObject().put("response", new JSONObject().put("returnCode", 0).put("totalCount", suggestions.length()).put("suggestions", suggestions)).toString();
	}
}
