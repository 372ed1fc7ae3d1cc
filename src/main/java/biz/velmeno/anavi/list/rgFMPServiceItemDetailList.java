package biz.velmeno.anavi.list;

import java.util.ArrayList;

/**
 * One turn (service link) of a route for the turn lists: its text, turn code and angle, distance,
 * position (WGS84 as text) and the facility flags of a rest area.
 */
public class rgFMPServiceItemDetailList {
    private String m_strTxtInfoName;
    private String m_strSubInfo;
    private String m_strDist;
    private int m_nTbtCode;
    private int m_nAngle;
    private String m_strCoordX;
    private String m_strCoordY;
    private ArrayList<Integer> m_intSaInfo = new ArrayList<Integer>();

    public String getTxtInfoName() { return m_strTxtInfoName; }
    public void setTxtInfoName(String strName) { m_strTxtInfoName = strName; }
    public void setSubInfo(String strSubInfo) { m_strSubInfo = strSubInfo; }

    /** time and distance of this link as text, and the time summed up to it; the lists show the distance */
    public void setTimeDistInfo(String strTime, String strDist, int nTotalTime) {
        m_strDist = strDist;
    }

    public String getDist() { return m_strDist; }
    public int getTbtCode() { return m_nTbtCode; }
    public void setTbtCode(int nTbtCode) { m_nTbtCode = nTbtCode; }
    public int getM_nAngle() { return m_nAngle; }
    public void setM_nAngle(int nAngle) { m_nAngle = nAngle; }
    public String getCoordX() { return m_strCoordX; }
    public void setCoordX(String strCoordX) { m_strCoordX = strCoordX; }
    public String getCoordY() { return m_strCoordY; }
    public void setCoordY(String strCoordY) { m_strCoordY = strCoordY; }
    public ArrayList<Integer> getM_intSaInfo() { return m_intSaInfo; }
    public void setM_intSaInfo(ArrayList<Integer> intSaInfo) { m_intSaInfo = intSaInfo; }
}
