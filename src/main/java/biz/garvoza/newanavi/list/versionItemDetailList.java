package biz.garvoza.newanavi.list;

/**
 * One row of the version info list: a name and its version text.
 */
public class versionItemDetailList {
	public String	m_strSettingName;
	public String	m_strSettingDataName;
}
