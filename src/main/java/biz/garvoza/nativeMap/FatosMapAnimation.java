/*
 * Plays a timed map camera animation. setAnimationInfo reads the current map state from the native
 * layer and builds a 400-frame table for each enabled channel (view level, angle, tilt, screen
 * center, world position), using the per-channel type from a MapAnimation, and then records the
 * start time. Animate is then called again and again with the current time. It turns elapsed
 * milliseconds into a frame index, takes each enabled channel's frame, can pull position and angle
 * toward the car, and sends the values through nativeMapSetStatus. A channel type of -1 means off,
 * and a start time of zero means no animation is running.
 */
package biz.garvoza.nativeMap;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;

public class FatosMapAnimation {
    private static final String TAG = "FMapAnimation";

    /**
     * Frame tables with one entry per RESOLUTION_COUNT step, filled by setAnimationInfo and read
     * by Animate and the getAni accessors. Only a channel whose type is not -1 holds values from
     * the current animation.
     */
    private double[] m_fTarget_Level = new double[RESOLUTION_COUNT];
    private double[] m_fTarget_Angle = new double[RESOLUTION_COUNT];
    private double[] m_fTarget_Tilt = new double[RESOLUTION_COUNT];
    private double[] m_fTarget_yCenter = new double[RESOLUTION_COUNT];
    private double[] m_fTarget_xCenter = new double[RESOLUTION_COUNT];
    private double[] m_fTarget_xPos = new double[RESOLUTION_COUNT];
    private double[] m_fTarget_yPos = new double[RESOLUTION_COUNT];

    /**
     * Slot indices into the five-float status arrays exchanged with nativeMapGetStatus and
     * nativeMapSetStatus.
     */
    private static final int LATC_COUNT = 5;
    private static final int LATC_LEVEL = 0;
    private static final int LATC_ANGLE = 1;
    private static final int LATC_TILT = 2;
    private static final int LATC_CENTERX = 3;
    private static final int LATC_CENTERY = 4;

    /**
     * Map state read at the start of setAnimationInfo; every interpolated table starts from these
     * values.
     */
    private int[] m_iNowPosition = new int[2];
    private float[] m_fNow_LATC = new float[5];

    /**
     * Per-slot flags and values passed to nativeMapSetStatus on each frame. Animate clears the
     * flags first, so only the channels that are animating get marked.
     */
    private boolean[] m_bSet_LATC = new boolean[5];
    private float[] m_fSet_LATC = new float[5];
    private int[] m_iSetPosition = new int[2];
    private boolean m_bSetPosition = false;

    /**
     * When true, Animate pulls position and angle toward the car instead of reading those two
     * tables.
     */
    private boolean m_bAuto = false;

    /**
     * Wall-clock milliseconds at which the tables were finished. Zero means idle, and Animate sets
     * it back to zero once the last frame is reached.
     */
    private long m_fMakeTime = 0;

    private long m_hMapHandle = 0;

    /**
     * Animation type per channel, copied from MapAnimation. -1 disables the channel, and
     * setAnimationInfo also sets -1 when the map is already at that channel's target.
     */
    private int m_fAniType_Level = -1;
    private int m_fAniType_Angle = -1;
    private int m_fAniType_Tilt = -1;
    private int m_fAniType_Center = -1;
    private int m_fAniType_Pos = -1;

    private boolean m_bSetDEMMode = false;

    private int[] m_iMapCurPos = new int[2];
    private double m_arMapCurPosX[] = new double[1];
    private double m_arMapCurPosY[] = new double[1];
    private float m_arMapCenterPosX[] = new float[1];
    private float m_arMapCenterPosY[] = new float[1];

    private ANaviApplication m_gApp;

    /**
     * Keeps the native map handle used for status reads and writes, and the application object
     * through which Animate applies the view level.
     */
    public FatosMapAnimation(long hMapHandle, ANaviApplication app) {
        m_hMapHandle = hMapHandle;
        m_gApp = app;
    }

    /**
     * Turns off every channel and auto mode. m_fMakeTime is left as it is, so Animate keeps
     * sending frames with every flag cleared until the time span runs out.
     */
    public void Reset() {
        m_fAniType_Level = -1;
        m_fAniType_Angle = -1;
        m_fAniType_Tilt = -1;
        m_fAniType_Center = -1;
        m_fAniType_Pos = -1;
        m_bAuto = false;
    }

    /**
     * Builds the frame tables for a new animation. The starting status comes from the stored
     * handle, while the "already at target" checks query the hMapHandle argument.
     */
    public void setAnimationInfo(long hMapHandle, MapAnimation mapAni) {

        NativeNavi.nativeMapGetStatus(m_hMapHandle, m_fNow_LATC, m_iNowPosition);
        m_fAniType_Level = mapAni.m_nAniType_Level;
        m_fAniType_Angle = mapAni.m_nAniType_Angle;
        m_fAniType_Tilt = mapAni.m_nAniType_Tilt;
        m_fAniType_Center = mapAni.m_nAniType_Center;
        m_fAniType_Pos = mapAni.m_nAniType_Position;
        m_bSetDEMMode = mapAni.m_nIsDEMMode;
        // The level channel animates only when the live view level differs from the goal;
        // otherwise it is switched off.
        if (m_fAniType_Level != -1 && NativeNavi.nativeMapGetViewLevel(hMapHandle) != mapAni.m_fGoalLevel) {
            // Type 0 uses two straight legs, now to VIA and then VIA to goal. Example: now 10, VIA
            // 14, goal 16 gives 10 + 0.02·i up to 13.98 at index 199, then 14 + 0.01·i from index
            // 200.
            if (m_fAniType_Level == 0) {
                double a = m_fNow_LATC[0];
                double b;
                b = mapAni.m_fVIALevel - m_fNow_LATC[0];
                b *= RESOLUTION_COUNT_HALF_R;
                m_fTarget_Level[0] = a;
                int i;
                for (i = 0; i < RESOLUTION_COUNT_HALF; ++i) {
                    a = m_fNow_LATC[0] + i * b;
                    m_fTarget_Level[i] = a;

                }
                a = mapAni.m_fVIALevel;
                b = mapAni.m_fGoalLevel - mapAni.m_fVIALevel;
                b *= RESOLUTION_COUNT_HALF_R;
                for (i = 0; i < RESOLUTION_COUNT_HALF; ++i) {
                    a = mapAni.m_fVIALevel + i * b;
                    // The second leg fills indices 200 to 399, which start at
                    // RESOLUTION_COUNT_HALF.
                    m_fTarget_Level[i + 200] = a;
                }
                // Each leg stops one step short (15.99 in the example above), so the last frame is
                // set exactly to the goal.
                m_fTarget_Level[RESOLUTION_COUNT - 1] = mapAni.m_fGoalLevel;
            } else if (m_fAniType_Level == 2) {
                double a = m_fNow_LATC[0];
                double a2 = a;
                double r = 0.02;
                m_fTarget_Level[0] = a;
                for (int i = 1; i < RESOLUTION_COUNT_HALF; ++i) {
                    a2 = a + r * (mapAni.m_fVIALevel - a);
                    m_fTarget_Level[i] = a2;
                    a = a2;
                }
                for (int i = RESOLUTION_COUNT_HALF; i < RESOLUTION_COUNT; ++i) {
                    a2 = a + r * (mapAni.m_fGoalLevel - a);
                    m_fTarget_Level[i] = a2;
                    a = a2;
                }
                // Easing never quite arrives, so the last frame is set to the goal.
                m_fTarget_Level[RESOLUTION_COUNT - 1] = mapAni.m_fGoalLevel;


            } else if (m_fAniType_Level == 3) {
                // Type 3 jumps: every frame holds the goal.
                for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                    m_fTarget_Level[i] = mapAni.m_fGoalLevel;
                }
            } else if (m_fAniType_Level == 4) {
                // Type 4 eases in the same way as type 2, but any frame that comes out exactly 0.0
                // is replaced by the goal. At the end, Animate returns 4 instead of writing the
                // last frame.
                double a = m_fNow_LATC[0];
                double a2 = a;
                double r = 0.02;
                m_fTarget_Level[0] = a;
                for (int i = 1; i < RESOLUTION_COUNT_HALF; ++i) {
                    a2 = a + r * (mapAni.m_fVIALevel - a);
                    if (a2 == 0.0) {
                        m_fTarget_Level[i] = mapAni.m_fGoalLevel;
                    } else {
                        m_fTarget_Level[i] = a2;
                    }
                    a = a2;
                }
                for (int i = RESOLUTION_COUNT_HALF; i < RESOLUTION_COUNT; ++i) {
                    a2 = a + r * (mapAni.m_fGoalLevel - a);
                    if (a2 == 0.0) {
                        m_fTarget_Level[i] = mapAni.m_fGoalLevel;
                    } else {
                        m_fTarget_Level[i] = a2;
                    }
                    a = a2;
                }
                m_fTarget_Level[RESOLUTION_COUNT - 1] = mapAni.m_fGoalLevel;

            } else if (m_fAniType_Level == 5) {
                // Type 5 is a single ease straight to the goal over all 400 frames, and VIA is
                // ignored. At the end, Animate returns 5.
                double a = m_fNow_LATC[0];
                double a2 = a;
                double r = 0.02;
                m_fTarget_Level[0] = a;
                for (int i = 1; i < RESOLUTION_COUNT; ++i) {
                    a2 = a + r * (mapAni.m_fGoalLevel - a);
                    m_fTarget_Level[i] = a2;
                    a = a2;
                }
                m_fTarget_Level[RESOLUTION_COUNT - 1] = mapAni.m_fGoalLevel;
            }
        } else m_fAniType_Level = -1;

        // The live world position that the target is compared against to decide whether the
        // position channel runs.
        NativeNavi.nativeMapGetPosWorld(hMapHandle, m_iMapCurPos);

        if (m_fAniType_Pos != -1 && (mapAni.m_fTargetixy[0] != m_iMapCurPos[0] || mapAni.m_fTargetixy[1] != m_iMapCurPos[1])) {
            // If the position read at setup already equals the target, every frame holds the
            // target.
            if (m_iNowPosition[0] == mapAni.m_fTargetixy[0] && m_iNowPosition[1] == mapAni.m_fTargetixy[1]) {
                for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                    m_fTarget_xPos[i] = mapAni.m_fTargetixy[0];
                    m_fTarget_yPos[i] = mapAni.m_fTargetixy[1];
                }
            } else {
                if (m_fAniType_Pos == 0) {
                    // Straight-line move. Example: from (0,0) to (400,800) the steps are (1,2), so
                    // frame i is (i, 2i) and the last frame is set to the target.
                    double dis_x = mapAni.m_fTargetixy[0] - m_iNowPosition[0];
                    double dis_y = mapAni.m_fTargetixy[1] - m_iNowPosition[1];
                    dis_x *= RESOLUTION_COUNT_R;
                    dis_y *= RESOLUTION_COUNT_R;
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_xPos[i] = m_iNowPosition[0] + i * dis_x;
                        m_fTarget_yPos[i] = m_iNowPosition[1] + i * dis_y;
                    }
                    m_fTarget_xPos[RESOLUTION_COUNT - 1] = mapAni.m_fTargetixy[0];
                    m_fTarget_yPos[RESOLUTION_COUNT - 1] = mapAni.m_fTargetixy[1];

                } else if (m_fAniType_Pos == 2) {
                    // Types 2 and 4 both ease the position in. The loop starts at 0 and overwrites
                    // the starting entry, so frame 0 is already one 2% step along.
                    double a_x = m_iNowPosition[0];
                    double a_y = m_iNowPosition[1];
                    double a2_x = a_x, a2_y = a_y;
                    double r = 0.02;
                    m_fTarget_xPos[0] = a_x;
                    m_fTarget_yPos[0] = a_y;
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        a2_x = a_x + r * (mapAni.m_fTargetixy[0] - a_x);
                        m_fTarget_xPos[i] = a2_x;
                        a_x = a2_x;

                        a2_y = a_y + r * (mapAni.m_fTargetixy[1] - a_y);
                        m_fTarget_yPos[i] = a2_y;
                        a_y = a2_y;
                    }
                    m_fTarget_xPos[RESOLUTION_COUNT - 1] = mapAni.m_fTargetixy[0];
                    m_fTarget_yPos[RESOLUTION_COUNT - 1] = mapAni.m_fTargetixy[1];

                } else if (m_fAniType_Pos == 3) {
                    // Type 3 jumps straight to the target.
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_xPos[i] = mapAni.m_fTargetixy[0];
                        m_fTarget_yPos[i] = mapAni.m_fTargetixy[1];
                    }
                } else if (m_fAniType_Pos == 4) {
                    double a_x = m_iNowPosition[0];
                    double a_y = m_iNowPosition[1];
                    double a2_x = a_x, a2_y = a_y;
                    double r = 0.02;
                    m_fTarget_xPos[0] = a_x;
                    m_fTarget_yPos[0] = a_y;
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        a2_x = a_x + r * (mapAni.m_fTargetixy[0] - a_x);
                        m_fTarget_xPos[i] = a2_x;
                        a_x = a2_x;

                        a2_y = a_y + r * (mapAni.m_fTargetixy[1] - a_y);
                        m_fTarget_yPos[i] = a2_y;
                        a_y = a2_y;
                    }
                    m_fTarget_xPos[RESOLUTION_COUNT - 1] = mapAni.m_fTargetixy[0];
                    m_fTarget_yPos[RESOLUTION_COUNT - 1] = mapAni.m_fTargetixy[1];

                }
            }
        } else m_fAniType_Pos = -1;
        // The angle channel runs only when the live view angle differs from the target.
        if (m_fAniType_Angle != -1 && NativeNavi.nativeMapGetViewAngle(hMapHandle) != mapAni.m_fTargetAngle) {
            if (m_fNow_LATC[LATC_ANGLE] == mapAni.m_fTargetAngle) {
                for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                    m_fTarget_Angle[i] = mapAni.m_fTargetAngle;
                }
            } else {
                if (m_fAniType_Angle == 0) {
                    // Type 0 interpolates the raw difference, so going from 350 to 10 moves -0.85
                    // per frame and sweeps 340 degrees down through 180.
                    float a = m_fNow_LATC[LATC_ANGLE];
                    double dis = mapAni.m_fTargetAngle - a;
                    dis *= RESOLUTION_COUNT_R;
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_Angle[i] = a + i * dis;
                    }
                } else if (m_fAniType_Angle == 2) {
                    double a = m_fNow_LATC[LATC_ANGLE];
                    double a2 = a;
                    double r = 0.02;
                    m_fTarget_Angle[0] = a;
                    double angleDif = 0.0;
                    for (int i = 1; i < RESOLUTION_COUNT; ++i) {
                        // Type 2 uses the wrapped difference, so it turns the short way: from 350
                        // to 10 the difference is 20 and frame 1 is 350.4. Frames rise above 360
                        // without wrapping, and the int casts drop the fractional parts of both
                        // angles.
                        angleDif = getAngleDiff((int) mapAni.m_fTargetAngle, (int) a);
                        a2 = a + r * angleDif;
                        m_fTarget_Angle[i] = a2;
                        a = a2;
                    }
                } else if (m_fAniType_Angle == 3) {
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_Angle[i] = mapAni.m_fTargetAngle;
                    }
                }
                // The final frame always holds the target value, which for type 2 can equal the
                // last eased frame only modulo 360.
                m_fTarget_Angle[RESOLUTION_COUNT - 1] = mapAni.m_fTargetAngle;
            }
        } else m_fAniType_Angle = -1;

        // Tilt follows the same pattern: it animates only when the live tilt differs from the
        // target.
        if (m_fAniType_Tilt != -1 && NativeNavi.nativeMapGetViewTilt(hMapHandle) != mapAni.m_fTargetTilt) {
            if (m_fNow_LATC[LATC_TILT] == mapAni.m_fTargetTilt) {
                for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                    m_fTarget_Tilt[i] = mapAni.m_fTargetTilt;
                }
            } else {
                // Straight-line tilt from the starting value; the final frame is set just below
                // this block.
                if (m_fAniType_Tilt == 0) {
                    float a = m_fNow_LATC[LATC_TILT];
                    double dis = mapAni.m_fTargetTilt - a;
                    dis *= RESOLUTION_COUNT_R;
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_Tilt[i] = a + i * dis;
                    }
                } else if (m_fAniType_Tilt == 2) {
                    // Eases the tilt in at 2% of the remaining gap per frame.
                    double a = m_fNow_LATC[LATC_TILT];
                    double a2 = a;
                    double r = 0.02;
                    m_fTarget_Tilt[0] = a;
                    for (int i = 1; i < RESOLUTION_COUNT; ++i) {
                        a2 = a + r * (mapAni.m_fTargetTilt - a);
                        m_fTarget_Tilt[i] = a2;
                        a = a2;
                    }
                } else if (m_fAniType_Tilt == 3) {
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_Tilt[i] = mapAni.m_fTargetTilt;
                    }
                }
                m_fTarget_Tilt[RESOLUTION_COUNT - 1] = mapAni.m_fTargetTilt;
            }
        } else m_fAniType_Tilt = -1;

        // The live screen center, read through single-element arrays, decides whether the center
        // channel runs.
        NativeNavi.nativeGetMapCenter(hMapHandle, m_arMapCenterPosX, m_arMapCenterPosY);
        if (m_fAniType_Center != -1 && (m_arMapCenterPosX[0] != mapAni.m_fMap_xCenter || m_arMapCenterPosY[0] != mapAni.m_fMap_yCenter)) {
            // If the center read at setup already equals the target, every frame holds the target.
            if ((m_fNow_LATC[3] == mapAni.m_fMap_xCenter) && (m_fNow_LATC[4] == mapAni.m_fMap_yCenter)) {
                for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                    m_fTarget_xCenter[i] = mapAni.m_fMap_xCenter;
                    m_fTarget_yCenter[i] = mapAni.m_fMap_yCenter;
                }
            } else {
                if (m_fAniType_Center == 0) {
                    // Straight-line center move over 400 frames; the final frame is set just below
                    // this block.
                    double dis_x = mapAni.m_fMap_xCenter - m_fNow_LATC[3];
                    double dis_y = mapAni.m_fMap_yCenter - m_fNow_LATC[4];
                    dis_x *= RESOLUTION_COUNT_R;
                    dis_y *= RESOLUTION_COUNT_R;
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_xCenter[i] = m_fNow_LATC[3] + i * dis_x;
                        m_fTarget_yCenter[i] = m_fNow_LATC[4] + i * dis_y;
                    }
                } else if (m_fAniType_Center == 2) {
                    // Eased center move. As with position, the loop from 0 overwrites the starting
                    // entry.
                    double a_x = m_fNow_LATC[3];
                    double a_y = m_fNow_LATC[4];
                    double a2_x = a_x, a2_y = a_y;
                    double r = 0.02;
                    m_fTarget_xCenter[0] = m_fNow_LATC[LATC_CENTERX];
                    m_fTarget_yCenter[0] = m_fNow_LATC[LATC_CENTERY];
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        a2_x = a_x + r * (mapAni.m_fMap_xCenter - a_x);
                        m_fTarget_xCenter[i] = a2_x;
                        a_x = a2_x;

                        a2_y = a_y + r * (mapAni.m_fMap_yCenter - a_y);
                        m_fTarget_yCenter[i] = a2_y;
                        a_y = a2_y;
                    }
                } else if (m_fAniType_Center == 3) {
                    for (int i = 0; i < RESOLUTION_COUNT; ++i) {
                        m_fTarget_xCenter[i] = mapAni.m_fMap_xCenter;
                        m_fTarget_yCenter[i] = mapAni.m_fMap_yCenter;
                    }
                }
                m_fTarget_xCenter[RESOLUTION_COUNT - 1] = mapAni.m_fMap_xCenter;
                m_fTarget_yCenter[RESOLUTION_COUNT - 1] = mapAni.m_fMap_yCenter;
            }
        } else m_fAniType_Center = -1;
        // The start time is set only after all tables are filled, so Animate returns -1 until
        // then.
        m_fMakeTime = System.currentTimeMillis();
    }

    /**
     * Sends one frame for currentTime. Returns -1 when idle or before the start, 5 or 4 at the end
     * of those eased types, and -2 after sending a frame.
     */
    public int Animate(long currentTime) {
        if (m_fMakeTime == 0) return -1;

        // One frame every 5 ms, so the full animation takes 2000 ms. lIndex runs twice as fast and
        // is used only for tilt, so tilt ends at 1000 ms. Example: at 1500 ms, index is 300 and
        // lIndex is 600, which is clamped to 399.
        int index = getIndex(currentTime);
        int lIndex = getHalfIndex(currentTime);
        int lResultCode = -1;
        if (index < 0)
            return lResultCode;

        // Past the end, the last frame is used and the start time is cleared, so the next call
        // returns -1.
        if (index >= RESOLUTION_COUNT) {
            index = RESOLUTION_COUNT - 1;
            m_fMakeTime = 0;
            // These codes return before the final frame is written, so the caller must handle the
            // end state.
            if (m_fAniType_Level == 5) {
                lResultCode = 5;
                return lResultCode;
            } else if (m_fAniType_Pos == 4 || m_fAniType_Level == 4 || m_fAniType_Tilt == 4) {
                lResultCode = 4;
                return lResultCode;
            }
        }
        if (lIndex >= RESOLUTION_COUNT) lIndex = RESOLUTION_COUNT - 1;
        if (lIndex < 0) lIndex = 0;

        // Flags are reset on every call; only channels that are enabled or overridden below send
        // values.
        m_bSet_LATC[LATC_TILT] = false;
        m_bSet_LATC[LATC_ANGLE] = false;
        m_bSet_LATC[LATC_CENTERX] = false;
        m_bSet_LATC[LATC_CENTERY] = false;
        m_bSet_LATC[LATC_LEVEL] = false;
        m_bSetPosition = false;

        if (m_fAniType_Tilt != -1) {
            m_bSet_LATC[LATC_TILT] = true;
            m_fSet_LATC[LATC_TILT] = (float) m_fTarget_Tilt[lIndex];
        }
        if (m_fAniType_Angle != -1) {
            m_bSet_LATC[LATC_ANGLE] = true;
            m_fSet_LATC[LATC_ANGLE] = (float) m_fTarget_Angle[index];
        }
        if (m_fAniType_Center != -1) {
            m_bSet_LATC[LATC_CENTERX] = true;
            m_bSet_LATC[LATC_CENTERY] = true;
            m_fSet_LATC[3] = (float) m_fTarget_xCenter[index];
            m_fSet_LATC[4] = (float) m_fTarget_yCenter[index];
        }
        if (m_fAniType_Level != -1) {
            m_bSet_LATC[LATC_LEVEL] = true;
            m_fSet_LATC[0] = (float) m_fTarget_Level[index];
            // The level is also applied through the application, besides being sent in the status
            // call.
            m_gApp.setViewLevel(m_hMapHandle, m_fSet_LATC[0]);
        }
        if (m_fAniType_Pos != -1) {
            m_bSetPosition = true;
            m_iSetPosition[0] = (int) m_fTarget_xPos[index];
            m_iSetPosition[1] = (int) m_fTarget_yPos[index];
        }
        // Auto mode overrides position and angle, starting from the map's live state and the car's
        // position.
        if (isAuto() == true) {
            int[] car_pos = new int[2];
            float[] car_angle = new float[1];
            NativeNavi.nativeGetCarPos(ANaviApplication.m_MapHandle, car_pos, car_angle);
            car_angle[0] = -car_angle[0];// converts car angle to map angle
            float[] nowLATC = new float[5];
            int[] posw = new int[2];
            NativeNavi.nativeMapGetStatus(ANaviApplication.m_MapHandle, nowLATC, posw);
            // t grows with the frame: index 100 gives 0.25. Because each call starts from the live
            // map state, the steps add up, and each frame covers fraction t of the gap that
            // remains.
            double t = (double) index * RESOLUTION_COUNT_R;
            if (m_fAniType_Pos != -1) {
                int[] setPos = ivector2_Lerp(posw, car_pos, t);
                m_bSetPosition = true;
                m_iSetPosition[0] = setPos[0];
                m_iSetPosition[1] = setPos[1];
            }
            if (m_fAniType_Angle != -1) {
                // Moves the angle by t times the wrapped gap to the car heading. Example: map at
                // 30, car heading converted to 10, t = 0.5 gives 20.
                nowLATC[1] = (float) (nowLATC[1] - getAngleDiff(nowLATC[1], car_angle[0]) * t);
                m_bSet_LATC[LATC_ANGLE] = true;
                m_fSet_LATC[LATC_ANGLE] = nowLATC[1];
            }
        }
        // -2 tells the caller a frame was sent and the animation is still running.
        lResultCode = -2;
        NativeNavi.nativeMapSetStatus(m_hMapHandle, m_bSet_LATC, m_fSet_LATC, m_bSetPosition, m_iSetPosition);

        return lResultCode;
    }

    /**
     * True when the channel is enabled and the index lies in [0, 400). It does not check whether
     * an animation is running.
     */
    public boolean isAniLevel(int index) {
        if (m_fAniType_Level != -1) {
            if (index > -1 && index < RESOLUTION_COUNT) {
                return true;
            }
        }
        return false;
    }

    public boolean isAniAngle(int index) {
        if (m_fAniType_Angle != -1) {
            if (index > -1 && index < RESOLUTION_COUNT) {
                return true;
            }
        }
        return false;
    }

    public boolean isAniTilt(int index) {
        if (m_fAniType_Tilt != -1) {
            if (index > -1 && index < RESOLUTION_COUNT) {
                return true;
            }
        }
        return false;
    }

    public boolean isAniCenter(int index) {
        if (m_fAniType_Center != -1) {
            if (index > -1 && index < RESOLUTION_COUNT) {
                return true;
            }
        }
        return false;
    }

    public boolean isAniPosWorld(int index) {
        if (m_fAniType_Pos != -1) {
            if (index > -1 && index < RESOLUTION_COUNT) {
                return true;
            }
        }
        return false;
    }

    /**
     * 400 frames at 5 ms each. HALF (200) is where the two-leg level animation switches legs.
     * ONETHIRD is a quarter of the count, 100.
     */
    public static final int RESOLUTION_INDEX = 5;
    public static final int RESOLUTION_COUNT = 400;
    public static final int RESOLUTION_COUNT_HALF = (RESOLUTION_COUNT / 2);
    public static final int RESOLUTION_COUNT_ONETHIRD = (RESOLUTION_COUNT / 4);
    /**
     * Reciprocals, so per-frame steps are computed by multiplying instead of dividing.
     */
    private static final double RESOLUTION_COUNT_R = (1.0 / (double)RESOLUTION_COUNT);
    private static final double RESOLUTION_COUNT_HALF_R = (1.0 / (double)RESOLUTION_COUNT_HALF);
    private static final double RESOLUTION_COUNT_ONETHIRD_R = (1.0 / (double)RESOLUTION_COUNT_ONETHIRD);

    // one animation step every RESOLUTION_INDEX milliseconds since the animation was set up
    public int getIndex(long currentTime) {
        return (int) ((double) (currentTime - m_fMakeTime) / RESOLUTION_INDEX);
    }

    /**
     * Twice getIndex, so a table is run through in half the time; the result can exceed
     * RESOLUTION_COUNT, and callers clamp it.
     */
    public int getHalfIndex(long currentTime) {
        return (int) (((double) (currentTime - m_fMakeTime) / RESOLUTION_INDEX) * 2);
    }

    /**
     * Out-of-range indices, whether negative or past the end, return the final frame. The table is
     * read whatever the channel type.
     */
    public float getAniLevel(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (float) m_fTarget_Level[index];
        else
            return (float) m_fTarget_Level[RESOLUTION_COUNT - 1];
    }

    public float getAniAngle(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (float) m_fTarget_Angle[index];
        else
            return (float) m_fTarget_Angle[RESOLUTION_COUNT - 1];
    }

    public float getAniTilt(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (float) m_fTarget_Tilt[index];
        else
            return (float) m_fTarget_Tilt[RESOLUTION_COUNT - 1];
    }

    /**
     * Writes into element 0 of each caller array, so both need at least one element. Indices are
     * clamped as in the other getters.
     */
    public void getAniCenter(int index, float[] fMap_xCenter, float[] fMap_yCenter) {
        if (index > -1 && index < RESOLUTION_COUNT) {
            fMap_xCenter[0] = (float) m_fTarget_xCenter[index];
            fMap_yCenter[0] = (float) m_fTarget_yCenter[index];
        } else {
            fMap_xCenter[0] = (float) m_fTarget_xCenter[RESOLUTION_COUNT - 1];
            fMap_yCenter[0] = (float) m_fTarget_yCenter[RESOLUTION_COUNT - 1];
        }
    }

    public float getAniCenterX(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (float) m_fTarget_xCenter[index];
        else
            return (float) m_fTarget_xCenter[RESOLUTION_COUNT - 1];
    }

    public float getAniCenterY(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (float) m_fTarget_yCenter[index];
        else
            return (float) m_fTarget_yCenter[RESOLUTION_COUNT - 1];
    }

    public int getAniPosWorld_X(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (int) m_fTarget_xPos[index];
        else
            return (int) m_fTarget_xPos[RESOLUTION_COUNT - 1];
    }

    public int getAniPosWorld_Y(int index) {
        if (index > -1 && index < RESOLUTION_COUNT)
            return (int) m_fTarget_yPos[index];
        else
            return (int) m_fTarget_yPos[RESOLUTION_COUNT - 1];
    }

    /**
     * Takes effect on the next Animate call; Reset turns it off again.
     */
    public void setAuto(boolean auto) {
        m_bAuto = auto;
    }

    public boolean isAuto() {
        return m_bAuto;
    }

    /**
     * Linear blend from a (t = 0) to b (t = 1), with the int cast truncating. Example: a =
     * (100,200), b = (300,0), t = 0.25 gives (150,150).
     */
    int[] ivector2_Lerp(int[] a, int[] b, double t) {
        int[] r = new int[2];
        r[0] = (int) (a[0] + ((double) b[0] - a[0]) * t);
        r[1] = (int) (a[1] + ((double) b[1] - a[1]) * t);
        return r;
    }

    /**
     * Returns curAngle minus carAngle, folded once into [-180, 180). Example: 350 and 10 give 340,
     * which becomes -20. Only one 360 correction is applied, so the result lands in range only if
     * the raw gap lies in [-540, 540).
     */
    public float getAngleDiff(float curAngle, float carAngle) {
        float gap = curAngle - carAngle;
        if (gap >= 180.0f) {
            gap -= 360.0f;
        } else if (gap < (-180.0f)) {
            gap += 360.0f;
        }
        return gap;
    }
}
