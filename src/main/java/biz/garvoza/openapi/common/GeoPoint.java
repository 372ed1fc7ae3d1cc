package biz.garvoza.openapi.common;

/** A point in one of GeoTrans's coordinate systems (x easting or longitude, y northing or latitude). */
public class GeoPoint {
	private double x;
	private double y;

	public GeoPoint() {}

	public GeoPoint(double x, double y) { this.x = x; this.y = y; }

	public void setXY(Double x, Double y) { this.x = x; this.y = y; }

	public double getX() { return x; }

	public double getY() { return y; }
}
