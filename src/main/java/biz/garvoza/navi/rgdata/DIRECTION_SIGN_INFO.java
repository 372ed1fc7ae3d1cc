package biz.garvoza.navi.rgdata;

/** Direction signs ahead: distance and one name and type a sign. */
public class DIRECTION_SIGN_INFO {
	public static class DIRECTION_SIGN {
		public int nType;
		public String szName;
	}

	public int nCount;
	public int nDist;
	public DIRECTION_SIGN[] arrDirectionSign = new DIRECTION_SIGN[0];
}
