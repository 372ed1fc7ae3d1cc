/*
 * Holds one charging station for the EV lists on top of the inherited POI entry; its fields match
 * CHARGESTATION's one for one except the coordinate. Access is through plain getter and setter
 * pairs, and nothing checks or converts a value. AMapUtil.EvSearchCountDescCompare orders these
 * items by their inherited select count.
 */
package biz.garvoza.newanavi.list;

/**
 * One EV charging station of a list: a POI entry plus the station's ids, names, addresses and
 * charger data (connector format and type, state, hours, paid or free, charger counts, distance).
 */
public class evSearchDataItemDetailList extends poiDataItemDetailList {
	private String	m_strID;
	private String	m_strName;
	private String	m_strSvcID;
	private String	m_strSvcName;
	private String	m_strAddrDoro;
	private String	m_strAddrJibun;
	/**
	 * Only this string starts as ""; the other strings stay null until their setter runs, so
	 * readers must allow for null there.
	 */
	private String	m_strOpentime		= "";
	private String	m_strElapsetime;
	private String	m_strDetailInfo;
	private boolean	m_bCostType;
	/**
	 * Connector format, charger type and current state are kept as raw int codes, not Java enums.
	 */
	private int		m_nChformat;
	private int		m_nChtype;
	private int		m_nCurrentstate;
	/**
	 * The counts are independent ints; nothing here ties the charging counts to the totals or
	 * keeps any of them non-negative.
	 */
	private int		m_nFastCnt;
	private int		m_nSlowCnt;
	private int		m_nMixCnt;
	private int		m_nConcentCnt;
	private int		m_nFChargingCnt;
	private int		m_nSChargingCnt;
	/**
	 * Stored as given, with no unit conversion here.
	 */
	private int		m_nDistance;

	public String getID() { return m_strID; }
	public void setID(String strID) { m_strID = strID; }
	public String getName() { return m_strName; }
	public void setName(String strName) { m_strName = strName; }
	public String getSvcID() { return m_strSvcID; }
	public void setSvcID(String strSvcID) { m_strSvcID = strSvcID; }
	public String getSvcName() { return m_strSvcName; }
	public void setSvcName(String strSvcName) { m_strSvcName = strSvcName; }
	public String getAddrDoro() { return m_strAddrDoro; }
	public void setAddrDoro(String strAddrDoro) { m_strAddrDoro = strAddrDoro; }
	public String getAddrJibun() { return m_strAddrJibun; }
	public void setAddrJibun(String strAddrJibun) { m_strAddrJibun = strAddrJibun; }
	public String getOpentime() { return m_strOpentime; }
	public void setOpentime(String strOpentime) { m_strOpentime = strOpentime; }
	public String getElapsetime() { return m_strElapsetime; }
	public void setElapsetime(String strElapsetime) { m_strElapsetime = strElapsetime; }
	public String getDetailInfo() { return m_strDetailInfo; }
	public void setDetailInfo(String strDetailInfo) { m_strDetailInfo = strDetailInfo; }
	public boolean getCostType() { return m_bCostType; }
	public void setCostType(boolean bCostType) { m_bCostType = bCostType; }
	public int getChformat() { return m_nChformat; }
	public void setChformat(int nChformat) { m_nChformat = nChformat; }
	public int getChtype() { return m_nChtype; }
	public void setChtype(int nChtype) { m_nChtype = nChtype; }
	public int getCurrentstate() { return m_nCurrentstate; }
	public void setCurrentstate(int nCurrentstate) { m_nCurrentstate = nCurrentstate; }
	public int getFastCnt() { return m_nFastCnt; }
	public void setFastCnt(int nFastCnt) { m_nFastCnt = nFastCnt; }
	public int getSlowCnt() { return m_nSlowCnt; }
	public void setSlowCnt(int nSlowCnt) { m_nSlowCnt = nSlowCnt; }
	public int getMixCnt() { return m_nMixCnt; }
	public void setMixCnt(int nMixCnt) { m_nMixCnt = nMixCnt; }
	public int getConcentCnt() { return m_nConcentCnt; }
	public void setConcentCnt(int nConcentCnt) { m_nConcentCnt = nConcentCnt; }
	public int getFChargingCnt() { return m_nFChargingCnt; }
	public void setFChargingCnt(int nFChargingCnt) { m_nFChargingCnt = nFChargingCnt; }
	public int getSChargingCnt() { return m_nSChargingCnt; }
	public void setSChargingCnt(int nSChargingCnt) { m_nSChargingCnt = nSChargingCnt; }
	public int getDistance() { return m_nDistance; }
	public void setDistance(int nDistance) { m_nDistance = nDistance; }
}
