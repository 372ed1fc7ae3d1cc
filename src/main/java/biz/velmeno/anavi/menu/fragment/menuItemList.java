/*
 * Plain holder for one menu entry: a title, a subtitle, normal and selected icon resource IDs, an
 * enabled flag, and a category ID kept as both a string and an int. Each getter returns its field
 * as last set, with no checks. The settings fragment fills only the title and the two icon IDs, so
 * the remaining fields stay null or zero there.
 */
package biz.velmeno.anavi.menu.fragment;

public class menuItemList {
    private int m_nResourceID;
    private int m_nSelResourceID;
    private String m_strTitle;
    private String m_strSubTitle;
    /**
     * Starts as true, so an entry counts as enabled unless a caller clears it.
     */
    private boolean m_bEnable = true;
    private String m_strCateID;
    private int m_nCateID;

    public int getM_nCateID() {
        return m_nCateID;
    }

    public void setM_nCateID(int m_nCateID) {
        this.m_nCateID = m_nCateID;
    }

    public String getM_strCateID() {
        return m_strCateID;
    }

    public void setM_strCateID(String m_strCateID) {
        this.m_strCateID = m_strCateID;
    }


    public int getM_nSelResourceID() {
        return m_nSelResourceID;
    }

    public void setM_nSelResourceID(int m_nSelResourceID) {
        this.m_nSelResourceID = m_nSelResourceID;
    }


    public boolean isM_bEnable() {
        return m_bEnable;
    }

    public void setM_bEnable(boolean m_bEnable) {
        this.m_bEnable = m_bEnable;
    }

    public int getM_nResourceID() {
        return m_nResourceID;
    }

    public void setM_nResourceID(int m_nResourceID) {
        this.m_nResourceID = m_nResourceID;
    }

    public String getM_strTitle() {
        return m_strTitle;
    }

    public void setM_strTitle(String m_strTitle) {
        this.m_strTitle = m_strTitle;
    }

    public String getM_strSubTitle() {
        return m_strSubTitle;
    }

    public void setM_strSubTitle(String m_strSubTitle) {
        this.m_strSubTitle = m_strSubTitle;
    }
}
