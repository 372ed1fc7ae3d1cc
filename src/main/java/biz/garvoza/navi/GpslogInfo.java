package biz.garvoza.navi;

/** One GPS sample kept for the route server. */
public class GpslogInfo {
	public double dLon;
	public double dLat;
	public int nAngle;
	public int nSpeed;
	public int nMapmatchingCode;
	public int nMeasurement;
}
