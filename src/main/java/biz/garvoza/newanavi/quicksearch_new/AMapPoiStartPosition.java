package biz.garvoza.newanavi.quicksearch_new;

/**
 * A start position chosen from a list instead of the current position: WGS84 x/y as text and
 * its name.
 */
public class AMapPoiStartPosition {
	private String m_strCoordX;
	private String m_strCoordY;
	private String m_strStartPosName;

	public void setCoordX(String strCoordX) {
		m_strCoordX = strCoordX;
	}

	public void setCoordY(String strCoordY) {
		m_strCoordY = strCoordY;
	}

	public double getDoubleCoordX() {
		return Double.parseDouble(m_strCoordX);
	}

	public double getDoubleCoordY() {
		return Double.parseDouble(m_strCoordY);
	}

	public String getStartPosName() {
		return m_strStartPosName;
	}

	public void setStartPosName(String strStartPosName) {
		m_strStartPosName = strStartPosName;
	}
}
