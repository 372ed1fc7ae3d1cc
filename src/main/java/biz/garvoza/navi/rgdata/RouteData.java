package biz.garvoza.navi.rgdata;

/** One route: totals and its service links (one link a manoeuvre). */
public class RouteData {
	public static class KSLink {
		public String id;
		public int dist;
	}

	public int nType;
	public int nLength;
	public int nTime;
	public int nFee;
	public int nServiceLinkCount;
	public SERVICE_LINK[] pServiceLink = new SERVICE_LINK[0];
	public int nKSLinkCount;
	public KSLink[] pKSLink = new KSLink[0];
}
