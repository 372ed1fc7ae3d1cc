/*
 * Holds one item ahead on the route: its type, limits, distances, position and the voice points
 * tied to it.
 */
package biz.garvoza.navi.rgdata;

/** A speed camera or limit ahead on the route. */
public class SDI_SERVICE {
	public static class VoiceNodeInfo {
		public VOICE_NODE[] voiceNodes = new VOICE_NODE[0];

		/**
		 * Returns null for any index outside the array, including every index while the array is
		 * empty.
		 */
		public VOICE_NODE getVoiceNode(int nIndex) {
			return (nIndex >= 0 && nIndex < voiceNodes.length) ? voiceNodes[nIndex] : null;
		}
	}

	public int nType;
	public int nMaxSpeed;
	public int nDist;
	public int nSectionDist;
	public int nHeight;
	public int nWeight;
	public int x;
	public int y;
	public VoiceNodeInfo voiceNodeInfo = new VoiceNodeInfo();
}
