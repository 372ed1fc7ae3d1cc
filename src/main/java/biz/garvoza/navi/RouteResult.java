package biz.garvoza.navi;

/** The engine's answer to a route request: error code and the route data. */
public class RouteResult {
	public int errorCode;
	public boolean bisLocalRp;
	public int size;
	public byte[] buffer;
}
