package biz.garvoza.navi.rgdata;

/** One route: totals, its service links (one link a manoeuvre) and service areas. */
public class RouteData {
	public static class KSLink {
		public String id;
		public int dist;
	}

	public static class SAInfo {
		public int nServiceInfo;
	}

	public int nType;
	public int nLength;
	public int nTime;
	public int nFee;
	public int nServiceLinkCount;
	public SERVICE_LINK[] pServiceLink = new SERVICE_LINK[0];
	public int nKSLinkCount;
	public KSLink[] pKSLink = new KSLink[0];
	public int nSACount;
	public SAInfo[] pSAInfo = new SAInfo[0];
}
