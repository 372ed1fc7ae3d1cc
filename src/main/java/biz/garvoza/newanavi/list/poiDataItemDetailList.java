/*
 * Holds one point of interest record: its id, a route flag, an address, start and goal names, and
 * coordinates kept as strings. It also holds an optional front coordinate pair, a phone number, a
 * floor, upper and lower business names, and two display flags. Setters only store values, without
 * checks or parsing. A selection count and its last-update time change together, and only through
 * setPlusCount.
 */
package biz.garvoza.newanavi.list;

public class poiDataItemDetailList {
	private boolean m_bArriveGoal		= false;
	private boolean m_bShowSubMenu		= false;

	private String	strPoiID;
	private String	strRpFlag;
	private String	m_strAddress;
	
	private String	m_strStartPosName;
	private String	m_strGoalPosName;
	private String	m_strCurCoordX;
	private String	m_strCurCoordY;
	/**
	 * Front coordinates start null, so a null getter result means no front pair has been set.
	 */
	private String	m_strFrontCurCoordX = null;
	private String	m_strFrontCurCoordY = null;
	private String	m_strTelNo;
	/**
	 * Public as well as having accessors, so it can be changed without going through setFloor.
	 */
	public String	m_strFloor;

	private String	m_strLowerBizName;
	private String	m_strUpperBizName;
	
	/**
	 * Starts at zero and only grows, since no setter or reset exists for it.
	 */
	private int		m_nSelectCount = 0;
	/**
	 * Stays 0 until the first setPlusCount call, so 0 means the record has never been counted.
	 */
	private long    m_lSaveTime = 0;

	public String getLowerBizName() {
		return m_strLowerBizName;
	}

	public void setLowerBizName(String strLowerBizName) {
		this.m_strLowerBizName = strLowerBizName;
	}

	public String getUpperBizName() {
		return m_strUpperBizName;
	}

	public void setUpperBizName(String strUpperBizName) {
		this.m_strUpperBizName = strUpperBizName;
	}

	public String getTelNo() {
		return m_strTelNo;
	}

	public void setTelNo(String strTelNo) {
		this.m_strTelNo = strTelNo;
	}

	public String getFloor() {
		return m_strFloor;
	}

	public void setFloor(String strFloor) {
		this.m_strFloor = strFloor;
	}

	public boolean IsArriveGoal() {
		return m_bArriveGoal;
	}

	public void setArriveGoal(boolean bArriveGoal) {
		this.m_bArriveGoal = bArriveGoal;
	}

	public boolean IsShowSubMenu() {
		return m_bShowSubMenu;
	}

	public void setShowSubMenu(boolean bShowSubMenu) {
		this.m_bShowSubMenu = bShowSubMenu;
	}

	public int getSelectCount() {
		return m_nSelectCount;
	}

	public long getSaveTime() {
		return m_lSaveTime;
	}

	/**
	 * Each call adds one and stamps the current wall-clock time in milliseconds. For example,
	 * after three calls the count is 3 and the time is that of the third call.
	 */
	public void setPlusCount() {
		this.m_nSelectCount += 1;
		this.m_lSaveTime = System.currentTimeMillis();
	}

	public String getCoordX() {
		return m_strCurCoordX;
	}

	public void setCoordX(String strCoordX) {
		this.m_strCurCoordX = strCoordX;
	}

	public String getCoordY() {
		return m_strCurCoordY;
	}

	public void setCoordY(String strCoordY) {
		this.m_strCurCoordY = strCoordY;
	}

	public String getFrontCoordX() {
		return m_strFrontCurCoordX;
	}

	public void setFrontCoordX(String strFrontCoordX) {
		this.m_strFrontCurCoordX = strFrontCoordX;
	}

	public String getFrontCoordY() {
		return m_strFrontCurCoordY;
	}

	public void setFrontCoordY(String strFrontCoordY) {
		this.m_strFrontCurCoordY = strFrontCoordY;
	}

	public String getPoiID() {
		return strPoiID;
	}

	public void setPoiID(String strPoiID) {
		this.strPoiID = strPoiID;
	}

	public String getRpFlag() {
		return strRpFlag;
	}

	public void setRpFlag(String strRpFlag) {
		this.strRpFlag = strRpFlag;
	}

	public String getAddrName() {
		return m_strAddress;
	}

	public void setAddrName(String strAddrName) {
		this.m_strAddress = strAddrName;
	}

	public String getStartPosName() {
		return m_strStartPosName;
	}

	public void setStartPosName(String strPosName) {
		this.m_strStartPosName = strPosName;
	}

	public String getGoalPosName() {
		return m_strGoalPosName;
	}

	public void setGoalPosName(String strPosName) {
		this.m_strGoalPosName = strPosName;
	}

}
