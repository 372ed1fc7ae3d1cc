package biz.garvoza.newanavi.list;

/**
 * The last route's goal as it is saved (Gson): a POI entry plus the route and fee option that
 * were chosen for it.
 */
public class lastRouteDataItem extends poiDataItemDetailList {
	private int		m_nSearchOption;
	private int		m_nFeeOption;

	public int getSearchOption() {
		return m_nSearchOption;
	}

	public void setSearchOption(int nSearchOption) {
		this.m_nSearchOption = nSearchOption;
	}

	public int getFeeOption() {
		return m_nFeeOption;
	}

	public void setFeeOption(int nFeeOption) {
		this.m_nFeeOption = nFeeOption;
	}
}
