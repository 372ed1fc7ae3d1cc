package biz.garvoza.newanavi.struct;

/**
 * The POI that a list hands to the map screen to show: WGS84 x/y (and front x/y) as text, id,
 * route flag, name, the list row it came from and which list (tab) that was.
 */
public class PoiPositionInfo {
	private String	m_strCoordX;
	private String	m_strCoordY;
	private String	m_strFrontCoordX;
	private String	m_strFrontCoordY;
	private String	m_strId;
	private String	m_strRpFlag;
	private String	m_strPoiName;
	private int		m_nLastIdx;
	private int		m_nSelectGubun;

	public String getCoordX() { return m_strCoordX; }
	public void setCoordX(String strCoordX) { m_strCoordX = strCoordX; }
	public String getCoordY() { return m_strCoordY; }
	public void setCoordY(String strCoordY) { m_strCoordY = strCoordY; }
	public String getFrontCoordX() { return m_strFrontCoordX; }
	public void setFrontCoordX(String strFrontCoordX) { m_strFrontCoordX = strFrontCoordX; }
	public String getFrontCoordY() { return m_strFrontCoordY; }
	public void setFrontCoordY(String strFrontCoordY) { m_strFrontCoordY = strFrontCoordY; }
	public String getId() { return m_strId; }
	public void setId(String strId) { m_strId = strId; }
	public String getRpFlag() { return m_strRpFlag; }
	public void setRpFlag(String strRpFlag) { m_strRpFlag = strRpFlag; }
	public String getPoiName() { return m_strPoiName; }
	public void setPoiName(String strPoiName) { m_strPoiName = strPoiName; }
	public int getLastIdx() { return m_nLastIdx; }
	public void setLastIdx(int nLastIdx) { m_nLastIdx = nLastIdx; }
	public int getSelectGubun() { return m_nSelectGubun; }
	public void setSelectGubun(int nSelectGubun) { m_nSelectGubun = nSelectGubun; }
}
