package biz.garvoza.navi;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the EV charger server (fatosEv.php, served by LocalApiServer): the EV charging
 * stations (category 9) of the stand-in POI file near the asked point (long, lat), within
 * distance_limit ("3km", "5mi"; a bare number, as the search screen sends, is km), or whose
 * name holds distance_limit when it is no distance; or,
 * with an id, the station nearest the point. The reply is the framing that AMapEVSearchUtil reads:
 * a 4-byte big-endian length, the request header, the response header and the station list, as
 * protobuf messages with the field numbers that FatosEVProtos names.
 */
class EvServerStandIn {
	private static final Pattern DIST = Pattern.compile("\\s*([0-9.]+)\\s*(km|mi|m)?\\s*");

	static byte[] fatosEv(Map<String, String> q) throws IOException {
		double[] g = NativeNavi.toWGS84(Integer.parseInt(q.get("long")), Integer.parseInt(q.get("lat")));
		String limit = q.getOrDefault("distance_limit", "");
		Matcher m = DIST.matcher(limit);
		double maxDist = !m.matches() ? Double.MAX_VALUE : Double.parseDouble(m.group(1)) * (m.group(2) == null || m.group(2).equals("km") ? 1000 : m.group(2).equals("mi") ? 1609.344 : 1);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CodedOutputStream bodyOut = CodedOutputStream.newInstance(body);
		NativeNavi.Poi nearest = null;
		double nearestDist = Double.MAX_VALUE;
		for (NativeNavi.Poi p : NativeNavi.pois()) {
			double dist = NativeNavi.haversine(g[0], g[1], p.lon, p.lat);
			if (p.cate != 9 || dist > maxDist || (!m.matches() && !q.containsKey("id") && !p.name.contains(limit))) continue;
			if (q.containsKey("id")) {
				if (dist < nearestDist) { nearest = p; nearestDist = dist; }
			} else {
				bodyOut.writeByteArray(1, station(p, dist));
			}
		}
		if (nearest != null) bodyOut.writeByteArray(1, station(nearest, nearestDist));
		bodyOut.flush();
		byte[] resHeader = header(body.size()), reqHeader = header(resHeader.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) (reqHeader.length >>> 24), (byte) (reqHeader.length >>> 16), (byte) (reqHeader.length >>> 8), (byte) reqHeader.length });
		out.write(reqHeader);
		out.write(resHeader);
		body.writeTo(out);
		return out.toByteArray();
	}

	private static byte[] header(int bodysize) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		CodedOutputStream o = CodedOutputStream.newInstance(b);
		o.writeInt32(1, bodysize);
		o.flush();
		return b.toByteArray();
	}

	/** Even station ids have all connector kinds and are free; odd ones have DC CHAdeMO only and are paid. */
	private static byte[] station(NativeNavi.Poi p, double dist) throws IOException {
		boolean even = Integer.parseInt(p.id) % 2 == 0;
		int[] world = new int[2];
		NativeNavi.nativeConvWGS84toWorld(p.lon, p.lat, world);
		ByteArrayOutputStream coord = new ByteArrayOutputStream();
		CodedOutputStream c = CodedOutputStream.newInstance(coord);
		c.writeInt32(1, world[0]);
		c.writeInt32(2, world[1]);
		c.flush();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		CodedOutputStream o = CodedOutputStream.newInstance(b);
		o.writeString(1, p.id);
		o.writeString(2, p.name);
		o.writeString(3, "SI");
		o.writeString(4, "Stand-in EV");
		o.writeString(5, p.roadAddress());
		o.writeString(6, p.jibunAddress());
		o.writeByteArray(7, coord.toByteArray());
		o.writeEnum(8, even ? 6 : 1);
		o.writeEnum(9, 1);
		o.writeEnum(10, 2);
		o.writeString(11, "24h");
		o.writeString(12, "");
		o.writeBool(13, !even);
		o.writeString(14, p.tel);
		o.writeInt32(15, 2);
		o.writeInt32(16, even ? 2 : 0);
		o.writeInt32(17, 0);
		o.writeInt32(18, 0);
		o.writeInt32(19, 1);
		o.writeInt32(20, even ? 1 : 0);
		o.writeInt32(21, (int) dist);
		o.flush();
		return b.toByteArray();
	}
}
