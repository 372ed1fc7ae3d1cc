package biz.garvoza.navi;

import java.util.ArrayList;
import java.util.List;

/** Route request handed to the engine (NativeNavi.nativeRequestRoute): points and options. */
public class RouteParam {
	public int ServiceType;
	public int DefaultLanguage;
	public int angle;
	public int carType;
	public int directionOption;
	public int feeOption;
	public int sfloor;
	public int gfloor;
	public int hipass;
	public int m_nCarHeight;
	public int m_nCarLength;
	public int m_nCarUturn;
	public int m_nCarWeight;
	public int m_nPattern;
	public int m_nSpecialOption;
	public int m_nTraffic;
	public int m_nTruckCarType;
	public int nRoadCate;
	public int oilInfo;
	public int reqType;
	public int searchOption;
	public int speed;
	public List<RoutePosition> posList = new ArrayList<RoutePosition>();
	public List<RoutePoi> poiidList = new ArrayList<RoutePoi>();
}
