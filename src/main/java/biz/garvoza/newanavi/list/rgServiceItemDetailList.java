package biz.garvoza.newanavi.list;

/**
 * One guidance point of a route list: turn text and code, a sub line, its time and distance
 * texts with the running time sum, and its WGS84 x/y as text.
 */
public class rgServiceItemDetailList {
	private String	m_strTxtInfoName;
	private int		m_nTbtCode;
	private String	m_strSubInfo;
	private String	m_strTime;
	private String	m_strDist;
	private int		m_nSecSumTime;
	private String	m_strCoordX;
	private String	m_strCoordY;

	public String getTxtInfoName() { return m_strTxtInfoName; }
	public void setTxtInfoName(String strTxtInfoName) { m_strTxtInfoName = strTxtInfoName; }
	public int getTbtCode() { return m_nTbtCode; }
	public void setTbtCode(int nTbtCode) { m_nTbtCode = nTbtCode; }
	public String getSubInfo() { return m_strSubInfo; }
	public void setSubInfo(String strSubInfo) { m_strSubInfo = strSubInfo; }

	public void setTimeDistInfo(String strTime, String strDist, int nSecSumTime) {
		m_strTime = strTime;
		m_strDist = strDist;
		m_nSecSumTime = nSecSumTime;
	}

	public String getTime() { return m_strTime; }
	public String getDist() { return m_strDist; }
	public int getSecSumTime() { return m_nSecSumTime; }
	public String getCoordX() { return m_strCoordX; }
	public void setCoordX(String strCoordX) { m_strCoordX = strCoordX; }
	public String getCoordY() { return m_strCoordY; }
	public void setCoordY(String strCoordY) { m_strCoordY = strCoordY; }
}
