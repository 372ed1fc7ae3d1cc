package biz.garvoza.navi.common;

/** A point (x longitude, y latitude) kept with a search result. */
public class VERTEX32 {
	public double x;
	public double y;
}
