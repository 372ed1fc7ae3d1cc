/*
 * Converts points from KATEC grid coordinates to WGS84 longitude and latitude in degrees. An
 * inverse transverse Mercator projection on the Bessel ellipsoid gives Bessel latitude and
 * longitude, and a three-parameter datum shift then moves them to WGS84. convert handles only that
 * direction plus the identity case; any other pair of types throws IllegalArgumentException. All
 * helpers are static and work in radians.
 */
package biz.garvoza.openapi.common;

/**
 * Coordinate conversion between WGS84 longitude/latitude (GEO) and KATEC, the transverse Mercator
 * grid on the Bessel ellipsoid that local search services answer in.
 */
public class GeoTrans {
	public static final int GEO = 0;
	public static final int KATEC = 1;

	/**
	 * Bessel semi-major axis in metres, flattening, and the scale factor on the central meridian.
	 */
	private static final double A = 6377397.155, F = 1 / 299.1528128, K0 = 0.9999;
	/**
	 * Projection origin at 38 degrees north, 128 degrees east, with false easting and northing in
	 * metres added to every grid coordinate.
	 */
	private static final double LAT0 = Math.toRadians(38.0), LON0 = Math.toRadians(128.0), FE = 400000.0, FN = 600000.0;
	// Bessel (Tokyo datum) to WGS84 shift in metres
	private static final double DX = -146.43, DY = 507.89, DZ = 681.46;

	public static GeoPoint convert(int srcType, int dstType, GeoPoint in) {
		// Same type returns a copy, so callers can change the result without touching the input.
		if (srcType == dstType) return new GeoPoint(in.getX(), in.getY());
		if (srcType == KATEC && dstType == GEO) {
			double[] ll = tmInverse(in.getX(), in.getY());
			double[] w = besselToWgs84(ll[0], ll[1]);
			// The shift returns latitude first, but GeoPoint holds longitude in x, so the indexes
			// swap here.
			return new GeoPoint(Math.toDegrees(w[1]), Math.toDegrees(w[0]));
		}
		throw new IllegalArgumentException("unsupported conversion " + srcType + " -> " + dstType);
	}

	/**
	 * Meridian arc length from the equator to lat, by the series in e2 up to its sixth power;
	 * tmInverse uses it for the origin's arc.
	 */
	private static double meridian(double lat, double e2) {
		double e4 = e2 * e2, e6 = e4 * e2;
		return A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * lat - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * lat)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * lat) - (35 * e6 / 3072) * Math.sin(6 * lat));
	}

	/** KATEC x, y to Bessel latitude, longitude in radians. */
	private static double[] tmInverse(double x, double y) {
		double e2 = 2 * F - F * F, ep2 = e2 / (1 - e2);
		// The point's meridian distance is the origin's arc plus the northing with the false
		// northing and scale undone; y equal to FN gives exactly the origin's arc.
		double m = meridian(LAT0, e2) + (y - FN) / K0;
		double mu = m / (A * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
		// Footpoint latitude: the latitude whose meridian arc equals m, found by a series in e1.
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu) + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu);
		double s = Math.sin(phi1), c = Math.cos(phi1), t = Math.tan(phi1);
		double n1 = A / Math.sqrt(1 - e2 * s * s), r1 = A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
		// d is the scaled distance from the central meridian; x equal to FE gives d = 0, so lat is
		// the footpoint latitude and lon is LON0.
		double c1 = ep2 * c * c, t1 = t * t, d = (x - FE) / (n1 * K0);
		double lat = phi1 - (n1 * t / r1) * (d * d / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lon = LON0 + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6 + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / c;
		return new double[] { lat, lon };
	}

	/** Bessel latitude, longitude (radians) to WGS84 by a three-parameter shift through geocentric coordinates. */
	private static double[] besselToWgs84(double lat, double lon) {
		double e2 = 2 * F - F * F, n = A / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
		double X = n * Math.cos(lat) * Math.cos(lon) + DX, Y = n * Math.cos(lat) * Math.sin(lon) + DY, Z = n * (1 - e2) * Math.sin(lat) + DZ;
		double a = 6378137.0, f = 1 / 298.257223563, we2 = 2 * f - f * f, p = Math.sqrt(X * X + Y * Y);
		// Starting value for geodetic latitude; the loop refines it over a fixed five passes, with
		// no convergence test.
		double phi = Math.atan2(Z, p * (1 - we2));
		for (int i = 0; i < 5; i++) {
			double nn = a / Math.sqrt(1 - we2 * Math.sin(phi) * Math.sin(phi));
			phi = Math.atan2(Z + we2 * nn * Math.sin(phi), p);
		}
		// Longitude comes straight from the shifted geocentric X and Y; the height above the
		// ellipsoid is taken as zero in both steps.
		return new double[] { phi, Math.atan2(Y, X) };
	}
}
