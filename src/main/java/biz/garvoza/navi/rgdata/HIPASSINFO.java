package biz.garvoza.navi.rgdata;

/** Toll-gate lanes: count and a bit a hipass lane. */
public class HIPASSINFO {
	public int nLaneCnt;
	public int nHiLane;
}
