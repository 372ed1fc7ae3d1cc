package biz.garvoza.navi.rgdata;

/** The routes the engine holds after a route request: one RouteData a route, and the selected one. */
public class RgDataContext {
	public int m_nContextCount;
	public RouteData[] m_pContext = new RouteData[0];
	public int m_nSelectIndex;
	public String m_strError;

	public RouteData getAt(int nIndex) {
		return (nIndex >= 0 && nIndex < m_nContextCount) ? m_pContext[nIndex] : null;
	}

	public void applySelectRoute(int nIndex) {
		if (nIndex >= 0 && nIndex < m_nContextCount) m_nSelectIndex = nIndex;
	}
}
