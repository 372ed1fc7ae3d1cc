package biz.garvoza.newanavi.evsearch;

/**
 * The EV charger search filters as they are saved (Gson): connector types, charge option, search
 * distance index, free/paid and charge status. All connector types are on at first.
 */
public class saveEVSearchOptionList {
	public boolean	m_bEnableDCChaDemo	= true;
	public boolean	m_bEnableDCCombo	= true;
	public boolean	m_bEnableAC3		= true;
	public boolean	m_bEnableCHOption	= true;
	public int		m_nSearchDistIdx	= 0;
	public int		m_nEnableEVFree		= 0;
	public int		m_nChargeStatus		= 0;
}
