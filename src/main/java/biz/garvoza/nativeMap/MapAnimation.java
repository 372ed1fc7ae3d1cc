package biz.garvoza.nativeMap;

import biz.garvoza.navi.NativeNavi;

/**
 * The goals of one map animation: level, angle, tilt, screen centre and position, each with an
 * animation type (-1 = leave as is). FatosMapAnimation turns it into frames.
 */
public class MapAnimation {

    public int m_nAniType_Level = -1;
    public int m_nAniType_Angle = -1;
    public int m_nAniType_Tilt = -1;
    public int m_nAniType_Center = -1;
    public int m_nAniType_Position = -1;

    public boolean m_nIsDEMMode = false;

    public float m_fGoalLevel = 0;
    public float m_fVIALevel = 0;
    public float m_fTargetAngle = 0;
    public float m_fTargetTilt = 0;
    public float m_fMap_xCenter = 0.5f;
    public float m_fMap_yCenter = 0.5f;
    public int[] m_fTargetixy = new int[2];

    public void Reset() {
        m_nAniType_Level = -1;
        m_nAniType_Angle = -1;
        m_nAniType_Tilt = -1;
        m_nAniType_Center = -1;
        m_nAniType_Position = -1;
    }

    /**
     * Level through fViaLevel to fGoalLevel (types 0, 2 and 4 pass the via level; 3 and 5 go
     * straight to the goal).
     */
    public void setLevel(float fViaLevel, float fGoalLevel, int nAniType) {
        m_fVIALevel = fViaLevel;
        m_fGoalLevel = fGoalLevel;
        m_nAniType_Level = nAniType;
    }

    public void setLevel(float fViaLevel, float fGoalLevel) {
        setLevel(fViaLevel, fGoalLevel, 2);
    }

    public void setAngle(float fAngle, int nAniType) {
        m_fTargetAngle = fAngle;
        m_nAniType_Angle = nAniType;
    }

    public void setTilt(float fTilt, int nAniType) {
        m_fTargetTilt = fTilt;
        m_nAniType_Tilt = nAniType;
    }

    public void setTilt(float fTilt) {
        setTilt(fTilt, 2);
    }

    /**
     * Screen centre of the map as fractions of the view (0.5, 0.5 is the middle).
     */
    public void setCenter(float x, float y, int nAniType) {
        m_fMap_xCenter = x;
        m_fMap_yCenter = y;
        m_nAniType_Center = nAniType;
    }

    public void setCenter(float x, float y) {
        setCenter(x, y, 2);
    }

    public void setMapWGS84(double dLonX, double dLatY, int nAniType) {
        NativeNavi.nativeConvWGS84toWorld(dLonX, dLatY, m_fTargetixy);
        m_nAniType_Position = nAniType;
    }
}
