package biz.garvoza.navi;

import android.os.Handler;
import android.os.Message;

import biz.garvoza.openapi.common.PathPointInfo;

/** Route requests straight from a PathPointInfo to the engine. */
public class NativeNaviRoute {

	/** The engine's route parameters for the start, via points and goal of info. */
	public static RouteParam getRouteParam(PathPointInfo info) {
		RouteParam param = new RouteParam();
		param.reqType = info.reqType;
		param.directionOption = info.directionOption;
		param.angle = info.angle;
		param.speed = info.speed;
		param.searchOption = info.searchOption;
		param.DefaultLanguage = info.m_nDefaultLanguage;
		param.ServiceType = PathPointInfo.m_nServiceType;
		param.m_nSpecialOption = info.m_nSpecialOption;
		param.carType = info.carType;
		param.posList.add(position(info.startX, info.startY, info.startName, info.sfloor, 0));
		for (double[] via : info.getViaPoint()) param.posList.add(position(via[0], via[1], null, 0, 2));
		param.posList.add(position(info.endX, info.endY, info.endName, info.gfloor, 1));
		return param;
	}

	private static RoutePosition position(double x, double y, String name, int nFloor, int nPosKind) {
		RoutePosition pos = new RoutePosition();
		pos.x = x; pos.y = y; pos.name = name; pos.nFloor = nFloor; pos.nPosKind = nPosKind; pos.bDir = true;
		return pos;
	}

	/**
	 * Routes through info's points in one call, which hands no answer to the route API's callback;
	 * returns the engine's result code (1 is success).
	 */
	public static int requestRoute(PathPointInfo info) {
		RouteParam param = getRouteParam(info);
		int n = param.posList.size();
		double[] x = new double[n], y = new double[n];
		String[] names = new String[n];
		for (int i = 0; i < n; i++) { x[i] = param.posList.get(i).x; y[i] = param.posList.get(i).y; names[i] = param.posList.get(i).name; }
		RouteResult result = new RouteResult();
		return NativeNavi.nativeRoute(n, x, y, names, param.reqType, param.directionOption, param.angle, param.DefaultLanguage, param.ServiceType, param.searchOption, result) ? 1 : result.errorCode;
	}

	/** Routes through info's points and sends the result code to handler as the message's what. */
	public static void nativeRequestRoute(PathPointInfo info, Handler handler) {
		int nResult = requestRoute(info);
		if (handler != null) handler.sendMessage(Message.obtain(handler, nResult));
	}
}
