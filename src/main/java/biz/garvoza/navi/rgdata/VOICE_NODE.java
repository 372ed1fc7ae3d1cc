package biz.garvoza.navi.rgdata;

/** A voice announcement point and its settings. */
public class VOICE_NODE {
	public static class CFG {
		public int nType;
		public int[] nDist = new int[2];
	}

	public boolean bUse;
	public CFG cfg = new CFG();
}
