package biz.garvoza.newanavi.list;

/**
 * Saved (Gson) certification state of an auto build.
 */
public class autoCertification {
	private boolean m_bIsCertification = false;

	public boolean isM_bIsCertification() {
		return m_bIsCertification;
	}

	public void setM_bIsCertification(boolean bIsCertification) {
		this.m_bIsCertification = bIsCertification;
	}
}
