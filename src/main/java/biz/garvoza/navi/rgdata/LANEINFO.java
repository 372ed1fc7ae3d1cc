package biz.garvoza.navi.rgdata;

/** Lane guidance: lane count, distance and per-lane direction bits. */
public class LANEINFO {
	public int nLane;
	public int nDist;
	public int[] bitEtclane = new int[16];
	public int[] bitVallane = new int[16];
	public int[] bitInVallane = new int[16];
}
