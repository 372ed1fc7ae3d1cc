package biz.garvoza.navi.rgdata;

/** One stretch of a route ending at a manoeuvre point wpGP. */
public class SERVICE_LINK {
	public SERVICE_LINK_INFO slinkInfo = new SERVICE_LINK_INFO();
	public VOICE_NODE voiceNode;
	public VERTEX32 wpGP;
}
