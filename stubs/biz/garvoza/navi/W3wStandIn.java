package biz.garvoza.navi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the what3words v3 server (served by LocalApiServer under /w3w/v3/): its own plain,
 * reversible scheme, not the real one. The region lon 124..132, lat 33..39 is cut into cells of
 * 0.002 degrees; a cell's index (row * COLS + col) is written in base 256 as three words, each made
 * of two of the sixteen syllables below, so three words convert back to the centre of their cell.
 * convert-to-coordinates, convert-to-3wa, autosuggest (the third word's prefix) and grid-section
 * (the cell lines in a box of at most 0.1 degree) answer in the JSON shape the app reads (words may
 * come with a leading "///"); a word or point outside the scheme is refused with status 400.
 */
class W3wStandIn {
	private static final String[] SYLLABLES = { "ba", "ko", "li", "mu", "te", "sa", "ri", "no", "da", "fe", "gu", "hi", "jo", "ke", "pa", "vo" };
	private static final double WEST = 124, SOUTH = 33, CELL = 0.002;
	private static final int COLS = 4000, ROWS = 3000;

	/** The reply body, or null for a refused request. */
	static String answer(String call, Map<String, String> q) throws JSONException {
		if (call.equals("convert-to-coordinates")) { int cell = index(q.getOrDefault("words", "")); return cell < 0 ? null : place(cell, q).toString(); }
		if (call.equals("convert-to-3wa")) {
			String[] latLng = q.getOrDefault("coordinates", "").split(",");
			double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
			int row = (int) Math.floor((lat - SOUTH) / CELL), col = (int) Math.floor((lng - WEST) / CELL);
			return row < 0 || row >= ROWS || col < 0 || col >= COLS ? null : place(row * COLS + col, q).toString();
		}
		if (call.equals("autosuggest")) return autosuggest(q);
		if (call.equals("grid-section")) return gridSection(q.getOrDefault("bounding-box", ""));
		return null;
	}

	private static String word(int i) { return SYLLABLES[i / 16] + SYLLABLES[i % 16]; }

	private static int wordIndex(String w) {
		for (int i = 0; i < 256; i++) if (word(i).equals(w)) return i;
		return -1;
	}

	/** The cell of "a.b.c", or -1. */
	private static int index(String words) {
		String[] w = words.trim().toLowerCase().replaceFirst("^///", "").split("\\.");
		if (w.length != 3) return -1;
		int a = wordIndex(w[0]), b = wordIndex(w[1]), c = wordIndex(w[2]);
		int cell = (a << 16) | (b << 8) | c;
		return a < 0 || b < 0 || c < 0 || cell >= ROWS * COLS ? -1 : cell;
	}

	private static String words(int cell) { return word(cell >> 16) + "." + word((cell >> 8) & 255) + "." + word(cell & 255); }

	private static JSONObject lngLat(double lng, double lat) throws JSONException { return new JSONObject().put("lng", lng).put("lat", lat); }

	/** Nearest place to a point: the address of the stand-in POI file's nearest place. */
	private static String nearestPlace(double lng, double lat) {
		NativeNavi.Poi nearest = NativeNavi.nearest(lng, lat);
		return nearest == null ? "" : nearest.sido + " " + nearest.gugun;
	}

	private static JSONObject place(int cell, Map<String, String> q) throws JSONException {
		double west = WEST + (cell % COLS) * CELL, south = SOUTH + (cell / COLS) * CELL;
		return new JSONObject().put("country", "KR").put("nearestPlace", nearestPlace(west + CELL / 2, south + CELL / 2)).put("words", words(cell))
				.put("language", q.getOrDefault("language", "en")).put("map", "")
				.put("square", new JSONObject().put("southwest", lngLat(west, south)).put("northeast", lngLat(west + CELL, south + CELL)))
				.put("coordinates", lngLat(west + CELL / 2, south + CELL / 2));
	}

	/** "a.b.c" with c a prefix: the cells whose third word starts with it, up to n-results. */
	private static String autosuggest(Map<String, String> q) throws JSONException {
		String[] w = q.getOrDefault("input", "").trim().toLowerCase().replaceFirst("^///", "").split("\\.", -1);
		JSONArray suggestions = new JSONArray();
		int max = Integer.parseInt(q.getOrDefault("n-results", "3"));
		if (w.length == 3 && wordIndex(w[0]) >= 0 && wordIndex(w[1]) >= 0)
			for (int c = 0; c < 256 && suggestions.length() < max; c++) {
				int cell = (wordIndex(w[0]) << 16) | (wordIndex(w[1]) << 8) | c;
				if (word(c).startsWith(w[2]) && cell < ROWS * COLS)
					suggestions.put(place(cell, q).put("rank", suggestions.length() + 1));
			}
		return new JSONObject().put("suggestions", suggestions).toString();
	}

	/** bounding-box "lat,lng,lat,lng" (any two corners): the cell borders inside it. */
	private static String gridSection(String box) throws JSONException {
		String[] b = box.split(",");
		double s = Math.min(Double.parseDouble(b[0]), Double.parseDouble(b[2])), n = Math.max(Double.parseDouble(b[0]), Double.parseDouble(b[2]));
		double w = Math.min(Double.parseDouble(b[1]), Double.parseDouble(b[3])), e = Math.max(Double.parseDouble(b[1]), Double.parseDouble(b[3]));
		if (n - s > 0.1 || e - w > 0.1) return null;
		JSONArray lines = new JSONArray();
		for (double lng = WEST + Math.ceil((w - WEST) / CELL) * CELL; lng <= e; lng += CELL)
			lines.put(new JSONObject().put("start", lngLat(lng, s)).put("end", lngLat(lng, n)));
		for (double lat = SOUTH + Math.ceil((s - SOUTH) / CELL) * CELL; lat <= n; lat += CELL)
			lines.put(new JSONObject().put("start", lngLat(w, lat)).put("end", lngLat(e, lat)));
		return new JSONObject().put("lines", lines).toString();
	}
}
