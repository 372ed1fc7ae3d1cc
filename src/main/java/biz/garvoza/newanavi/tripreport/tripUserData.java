/*
 * A plain holder for one trip's record: planned and actually driven distance and time, start and
 * destination coordinates and names, and the date plus start and arrival times, both as numbers
 * and as display text. It only stores and returns values, with no checks or conversions, so fields
 * that are never set stay 0, 0.0 or null.
 */
package biz.garvoza.newanavi.tripreport;

/**
 * What a trip session stores as its user data (Gson): planned and driven distance and time,
 * start and goal with their names, and the date and times of the trip.
 */
public class tripUserData {
	/**
	 * Start and arrival as raw long values. The string time fields below hold the display text
	 * separately, so the two forms can disagree if only one of them is set.
	 */
	private long	m_lStartTime;
	private long	m_lGoalTime;
	/**
	 * Planned totals. The Real totals below hold what was actually driven; nothing here derives
	 * one from the other.
	 */
	private int		m_nTotalDist;
	private int		m_nTotalTime;
	private int		m_nRealTotalDist;
	private int		m_nRealTotalTime;
	/**
	 * Destination and start-flag coordinates, with latitude named Y and longitude named X, so
	 * callers must pair lat with LatY and lon with LonX.
	 */
	private double	m_fDestLatY;
	private double	m_fDestLonX;
	private double	m_fStartFlagLatY;
	private double	m_fStartFlagLonX;
	/**
	 * Date and times kept as ready-made text; nothing here formats or parses them.
	 */
	private String	m_strDate;
	private String	m_strStartTime;
	private String	m_strGoalTime;
	private String	m_strStartPosName;
	private String	m_strGoalPosName;

	/**
	 * Accessors copy values in and out unchanged.
	 */
	public long getM_lStartTime() { return m_lStartTime; }
	public void setM_lStartTime(long lStartTime) { m_lStartTime = lStartTime; }
	public long getM_lGoalTime() { return m_lGoalTime; }
	public void setM_lGoalTime(long lGoalTime) { m_lGoalTime = lGoalTime; }
	public int getM_nTotalDist() { return m_nTotalDist; }
	public void setM_nTotalDist(int nTotalDist) { m_nTotalDist = nTotalDist; }
	public int getM_nTotalTime() { return m_nTotalTime; }
	public void setM_nTotalTime(int nTotalTime) { m_nTotalTime = nTotalTime; }
	public int getM_nRealTotalDist() { return m_nRealTotalDist; }
	public void setM_nRealTotalDist(int nRealTotalDist) { m_nRealTotalDist = nRealTotalDist; }
	public int getM_nRealTotalTime() { return m_nRealTotalTime; }
	public void setM_nRealTotalTime(int nRealTotalTime) { m_nRealTotalTime = nRealTotalTime; }
	public double getM_fDestLatY() { return m_fDestLatY; }
	public void setM_fDestLatY(double fDestLatY) { m_fDestLatY = fDestLatY; }
	public double getM_fDestLonX() { return m_fDestLonX; }
	public void setM_fDestLonX(double fDestLonX) { m_fDestLonX = fDestLonX; }
	public double getM_fStartFlagLatY() { return m_fStartFlagLatY; }
	public void setM_fStartFlagLatY(double fStartFlagLatY) { m_fStartFlagLatY = fStartFlagLatY; }
	public double getM_fStartFlagLonX() { return m_fStartFlagLonX; }
	public void setM_fStartFlagLonX(double fStartFlagLonX) { m_fStartFlagLonX = fStartFlagLonX; }
	public String getM_strDate() { return m_strDate; }
	public void setM_strDate(String strDate) { m_strDate = strDate; }
	public String getM_strStartTime() { return m_strStartTime; }
	public void setM_strStartTime(String strStartTime) { m_strStartTime = strStartTime; }
	public String getM_strGoalTime() { return m_strGoalTime; }
	public void setM_strGoalTime(String strGoalTime) { m_strGoalTime = strGoalTime; }
	public String getM_strStartPosName() { return m_strStartPosName; }
	public void setM_strStartPosName(String strStartPosName) { m_strStartPosName = strStartPosName; }
	public String getM_strGoalPosName() { return m_strGoalPosName; }
	public void setM_strGoalPosName(String strGoalPosName) { m_strGoalPosName = strGoalPosName; }
}
