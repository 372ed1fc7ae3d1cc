package biz.garvoza.newanavi.list;

/**
 * One row of the general settings list: its name, its current value's text, whether it is
 * enabled and its row type.
 */
public class settingItemDetailList {
	public String	m_strSettingName;
	public String	m_strSettingDataName;
	public boolean	m_bEnable;
	public int		m_nType;
}
