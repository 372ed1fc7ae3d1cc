package biz.garvoza.auth;

/** Expiry date of the device certification, stored with Gson by the application. */
public class FatosCertificationDateInfo {
	private int m_nYear;
	private int m_nMonth;
	private int m_nDay;

	public void setM_nYear(int nYear) { m_nYear = nYear; }

	public void setM_nMonth(int nMonth) { m_nMonth = nMonth; }

	public void setM_nDay(int nDay) { m_nDay = nDay; }
}
