package biz.garvoza.navi.rgdata;

/** A point of the engine's route data (x longitude, y latitude). */
public class VERTEX32 {
	public double x;
	public double y;

	public VERTEX32() {}

	public VERTEX32(double x, double y) { this.x = x; this.y = y; }
}
