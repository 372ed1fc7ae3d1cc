package biz.garvoza.newanavi.list;

/**
 * One main menu entry: name, image and whether it is enabled.
 */
public class mainMenuItemDetailList {
	public String	m_strMenuName;
	public int		m_nImgSrc;
	public boolean	m_bEnable;
}
