package biz.garvoza.navi.rgdata;

/** Length, time, turn type and texts of a service link. */
public class SERVICE_LINK_INFO {
	public int nType;
	public int nLength;
	public int nTime;
	public int nAngleIndex;
	public String szStringText;
	public String szVoiceText;
	public int nSAIdx;
}
