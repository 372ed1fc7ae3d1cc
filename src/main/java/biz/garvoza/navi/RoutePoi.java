package biz.garvoza.navi;

/** POI id and route option of one route point. */
public class RoutePoi {
	public int rpOption;
	public String strPoiID;
}
