package biz.garvoza.openapi.common;

/** Truck profile for a truck route request. */
public class TruckInfo {
	public int cartype;
	public int height;
	public int lenght;
	public int uturn;
	public int weight;
}
