package biz.garvoza.navi.rgdata;

/** Toll-gate lanes ahead: distance, lane count and a bit a hipass lane. */
public class HIPASSINFO {
	public int nLaneCnt;
	public int nHiLane;
	public int nHiLaneCnt;
	public int nRemainDist;
}
