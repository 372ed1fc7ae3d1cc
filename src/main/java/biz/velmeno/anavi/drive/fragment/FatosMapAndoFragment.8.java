package biz.velmeno.anavi.drive.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Driving screen fragment showing safety camera alerts, remaining distance and time, and the
 * current or goal place name.
 */
public class FatosMapAndoFragment extends AMapRGFragment  implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    private FMPApplication m_gApp = null;
    private LinearLayout m_andolayout, m_andoDist,m_DistNTimeLayout;
    private TextView m_ReminDist, m_ReminDistUnit, m_ReminTime,m_CameraDist,m_CurSpeed;
    private TextView m_ReminTimeUnit, m_AddressTxt;
    private TextView m_CameraSpeed1, m_CameraSpeed2,m_txtAvgSpeed,m_txtAvgSpeedTitle,m_txtRemainTime;
    private FrameLayout m_andoSpeedWarning;

    private LinearLayout m_andocameraspeed1, m_andocameraspeed2,m_gugan_end;
    private ImageButton m_imgCamera,m_imgGuganCamera;
    private int m_nToggleCount;
    private boolean m_bViewGoalName;

    private DateFormat outputFormat;
    private DateFormat outputFormatTemp;
    private int m_nSecTimeTemp;
    private int m_nTotalDistTemp;

    @Override
    public void updateSDIService(boolean bShow, int nType, int nSpeed, int nDist, int cameraLimit ,int nAvgSpeed,int nSecTime,String sHeight, String sWeight) {
        // nType indexes SDI_ATTR_LIST_FOR_AUTO and both image lists, so out-of-range values hide
        // the panel and return before any array access.
        if(ANaviApplication.SDI_ATTR_LIST_FOR_AUTO.length <= nType || nType < 0)
        {
            if(m_andolayout.getVisibility() == View.VISIBLE) {
                m_andolayout.setVisibility(View.INVISIBLE);
                m_andoDist.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // Truncating conversion to mph: a 100 km/h limit becomes 62.
        if(FMPApplication.getAppSettingInfo().m_nSpeedUnit == 1) {  //mph
            nSpeed = (int) ((float) nSpeed * 0.6214f);
        }

        if(bShow) {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            if (nType == 13) //신호과속
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            else if (nType == 9) //이동식단속
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            else
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);

            // Background above is chosen from the raw nType; the layout branch below uses the
            // mapped attribute value.
            int iSdiType = ANaviApplication.SDI_ATTR_LIST_FOR_AUTO[nType];

            switch (iSdiType) {
                case 5: // 단속
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }

                    // Fixed cameras hide the distance box that was made visible above.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    if (nType == 33) { //신호과속단속카메라
                        // Toggling visibility on every call makes the warning blink while current
                        // speed exceeds the limit. m_CurSpeed must hold plain integer text, or
                        // parseInt throws NumberFormatException.
                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed)
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            else
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        else
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    } else
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                case 4: // 구간단속 - 구간
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }

                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;

                case 3: // 구간단속 - 종단
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }
                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(nAvgSpeed));
                    int sec, min;
                    // Java's % keeps the sign of the dividend, so for negative input min stays
                    // negative and sec is flipped positive: -125 gives "-2:05". Whole hours are
                    // dropped by % 3600: 3725 gives "2:05".
                    if(nSecTime < 0) {
                        min = (nSecTime % (60 * 60)) / 60;
                        sec = (nSecTime % 60) * -1;
                    } else {
                        min = (nSecTime % (60 * 60)) / 60;
                        sec = nSecTime % 60;
                    }
                    String time = String.format("%d:%02d", min, sec);
                    m_txtRemainTime.setText(time);

                    // Unlike the fixed camera above, this warning also needs a distance under 600
                    // m and no simulation.
                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        else
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    } else
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;

                case 2:  // 단속예고
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }

                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        else
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    } else
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                        m_andocameraspeed1.setVisibility(View.VISIBLE);
                        m_andocameraspeed2.setVisibility(View.INVISIBLE);
                        m_gugan_end.setVisibility(View.INVISIBLE);
                        // Neither height nor weight given, so the plain speed limit is shown.
                        if (sHeight.equals("") && sWeight.equals("")) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            int topMargin = layoutParams.topMargin;

                            if (topMargin > 0)
                                layoutParams.topMargin = 0;
                            m_CameraSpeed1.setLayoutParams(layoutParams);
                            m_CameraSpeed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                            m_CameraSpeed1.setText(String.valueOf(nSpeed));
                        } else {
                            // Only types 39 and 40 use the height or weight; any other type with
                            // either string set leaves m_CameraSpeed1 showing its previous text.
                            if (nType == 39) {
                                if (!sHeight.equals("")) { //제한높이 정보가 있다.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    int topMargin = layoutParams.topMargin;

                                    if (topMargin > 0)
                                        layoutParams.topMargin = 0;
                                    m_CameraSpeed1.setLayoutParams(layoutParams);
                                    m_CameraSpeed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                    float textSize = m_CameraSpeed1.getTextSize();
                                    m_CameraSpeed1.setText(String.format("%sm", sHeight));

                                    // A truck taller than the posted limit sets nSpeed to 0, so
                                    // the warning below blinks whenever the vehicle is moving;
                                    // otherwise nSpeed becomes current speed plus one, so the
                                    // warning never fires.
                                    if (FMPApplication.getAppSettingInfo().m_nTruck_Height > Double.parseDouble(sHeight)) { //설정 차량 높이보다 작은 값.. --> 단속으로 표시한다.
                                        nSpeed = 0;
                                    } else { // 설정 차량 높이보다 높은 값.. --> 높이제한
                                        nSpeed = Integer.parseInt(m_CurSpeed.getText().toString()) + 1;
                                    }
                                }
                            } else if (nType == 40) {
                                if (!sWeight.equals("")){
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Weight text is pushed down by a padding, while speed and
                                    // height text use no top margin.
                                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_truck_weight_padding);
                                    m_CameraSpeed1.setLayoutParams(layoutParams);
                                    m_CameraSpeed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                    // parseDouble throws on non-numeric text; "12.5" is shown as
                                    // "12t".
                                    int weightTotal = (int)Double.parseDouble(sWeight);
                                    m_CameraSpeed1.setText(String.format("%st", Integer.toString(weightTotal)));

                                    // Same trick as for height: 0 forces the warning while moving,
                                    // current speed plus one suppresses it. Compares against the
                                    // truncated weight, so a limit of "12.9" is treated as 12.
                                    if (FMPApplication.getAppSettingInfo().m_nTruck_Weight_total > weightTotal) { //설정 차량 중량보다 작은 값.. --> 단속으로 표시한다.
                                        nSpeed = 0;
                                    } else { // 설정 차량 중량보다 높은 값.. --> 중량제한
                                        nSpeed = Integer.parseInt(m_CurSpeed.getText().toString()) + 1;
                                    }
                                }
                            }
                        }
                        m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                        m_imgCamera.setVisibility(View.VISIBLE);

                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                        } else {
                            m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                        }
                        m_imgGuganCamera.setVisibility(View.INVISIBLE);

                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            else
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        } else
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        else
        {
            // The panel is only hidden if currently visible; the distance box is hidden together
            // with it.
            if(m_andolayout.getVisibility() == View.VISIBLE) {
                m_andolayout.setVisibility(View.INVISIBLE);
                m_andoDist.setVisibility(View.INVISIBLE);
            }
            // Always cleared so a blinking warning stops as soon as the alert ends.
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats a distance in metres for the alert panel using the unit setting. Negative input
     * shows as 0. Metric: 457 gives "450" plus the metre unit, 1234 gives "1.2" km, 123456 gives
     * "123" km. Below 1000 m values are rounded down to 10 m.
     */
    private String getAndoDist(int nDist)
    {
        String sDist = "";

        if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0) //km
        {
            if(nDist >= 1000)
            {
                float fDist = (float)nDist/1000;
                if(fDist >= 100.0f)
                    sDist = String.format("%d %s",(int)fDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                else if(fDist >= 10)
                    sDist = String.format("%.1f %s",fDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                else
                    sDist = String.format("%.1f %s",fDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1));
            }
            else
            {
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10)
                    sDist = String.format("%d%s", nDist - (nDist%10), this.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                else
                    sDist = String.format("%d%s", nDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
            }
        }
        else //mile
        {
            float fDist = 0;
            // Miles start at 300 m: 300 gives 0.3 km * 0.6214 = "0.19" mi. Below that feet are
            // shown after rounding down to 10 m: 257 gives 250 * 3.28084 = "820".
            if(nDist >= 300)
            {
                fDist = (float) nDist/1000;
                if(fDist >= 100.0f)
                    sDist = String.format("%d %s",(int) (fDist*0.6214f), this.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else if(fDist >= 10)
                    sDist = String.format("%.1f %s",fDist*0.6214f, this.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else
                    sDist = String.format("%.2f %s",fDist*0.6214f, this.getResources().getString(R.string.fmp_txt_setting_distunit_2));
            }
            else
            {
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10)
                    sDist = String.format("%d %s", (int) ((nDist - (nDist%10))*3.28084f), this.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                else
                    sDist = String.format("%d %s", (int) (nDist*3.28084f), this.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
            }
        }

        return sDist;
    }

    @Override
    public void updateCurDongName(String curDongName, String goalName) {

        if (!TextUtils.isEmpty(curDongName)) {
            // Stored before the visibility checks, so the last location keeps updating even while
            // the fragment is hidden.
            FMPApplication.setLastLocation(curDongName);
        }

        // Names of one character or less are ignored, and the shown text falls back to goal name,
        // then last location, then empty.
        if (curDongName == null || curDongName.isEmpty() || curDongName.length() <= 1 || !isVisible() || m_gApp == null) {
            if (!TextUtils.isEmpty(goalName)) {
                m_AddressTxt.setText(goalName);
            } else if (!TextUtils.isEmpty(FMPApplication.getLastLocation())) {
                m_AddressTxt.setText(FMPApplication.getLastLocation());
            } else {
                m_AddressTxt.setText("");
            }
            return;
        }

        if (m_AddressTxt != null) {
            // The counter reaches 5 on the fifth accepted call, then resets and flips, so goal and
            // current name alternate every five updates.
            if (++m_nToggleCount > 4) {
                m_nToggleCount = 0;
                m_bViewGoalName = !m_bViewGoalName;
            }

            if (m_bViewGoalName) {
                if (NativeNavi.nativeIsRoute() && !TextUtils.isEmpty(goalName)) {
                    m_AddressTxt.setText(goalName);
                } else if (!TextUtils.isEmpty(curDongName)) {
                    m_AddressTxt.setText(curDongName);
                } else if (!TextUtils.isEmpty(FMPApplication.getLastLocation())) {
                    m_AddressTxt.setText(FMPApplication.getLastLocation());
                } else {
                    m_AddressTxt.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(curDongName)) {
                    m_AddressTxt.setText(curDongName);
                } else if (!TextUtils.isEmpty(goalName)) {
                    m_AddressTxt.setText(goalName);
                } else if (!TextUtils.isEmpty(FMPApplication.getLastLocation())) {
                    m_AddressTxt.setText(FMPApplication.getLastLocation());
                } else {
                    m_AddressTxt.setText("");
                }
            }
        }
    }

    /**
     * Returns whatever the address view shows, which may be the goal name or last location rather
     * than the current name.
     */
    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Same display update as updateTimeNDist, but with no route check and no caching.
     */
    private void updateTimeNDistManual(int nTotalDist, int nTotalSec) {
        m_ReminTime.setText(updateTotalRemainTime(nTotalSec));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Values are cached in the temp fields only while a route is active. Without a route the
     * layout is set to GONE and nothing in this method shows it again.
     */
    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        if(NativeNavi.nativeIsRoute())
        {
            m_nSecTimeTemp = nTotalSec;
            m_nTotalDistTemp = nTotalDist;
            m_ReminTime.setText(updateTotalRemainTime(m_nSecTimeTemp));
            m_ReminDist.setText(updateTotalRemainDist(m_nTotalDistTemp));
        }
        else
            m_DistNTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Returns only the number; the matching unit is written to m_ReminDistUnit as a side effect,
     * so the caller must set both together.
     */
    @Override
    public String updateTotalRemainDist(int nTotalDist) {
        String sTemp = "";
        if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4 && !FMPApplication.getAppSettingInfo().m_bReminDist) {
            m_ReminDistUnit.setText("kWh");
            sTemp = "24.7";

        } else {
            if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0) //km
            {
                // Same thresholds as getAndoDist: 1000 m switches to km, and under that metres are
                // rounded down to 10.
                if (nTotalDist >= 1000) {
                    float fDist = (float)nTotalDist / 1000;
                    if(fDist >= 100.0f)
                        sTemp = String.format("%d", (int) fDist);
                    else if(fDist >= 10)
                        sTemp = String.format("%.1f",fDist);
                    else
                        sTemp = String.format("%.1f",fDist);

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1));
                    }

                } else {
                    if (nTotalDist <= 0)
                        nTotalDist = 0;

                    if(nTotalDist >= 10)
                        sTemp = String.format("%d", nTotalDist - (nTotalDist%10));
                    else
                        sTemp = String.format("%d", nTotalDist);

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                    }
                }
            }
            else //mile
            {
                float fDist = 0;
                // Miles apply from 300 m and feet below, as in getAndoDist.
                if(nTotalDist >= 300)
                {
                    fDist = (float) nTotalDist/1000;
                    if(fDist >= 100.0f)
                        sTemp = String.format("%d",(int)(fDist*0.6214f));
                    else if(fDist >= 10)
                        sTemp = String.format("%.1f",fDist*0.6214f);
                    else
                        sTemp = String.format("%.2f",fDist*0.6214f);

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2));
                    }
                }
                else
                {
                    if(nTotalDist <= 0)
                        nTotalDist = 0;

                    if(nTotalDist >= 10)
                        sTemp = String.format("%d", (int) ((nTotalDist - (nTotalDist%10))*3.28084f));
                    else
                        sTemp = String.format("%d", (int) (nTotalDist*3.28084f));

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                    }
                }
            }
        }
        return sTemp;
    }

    @Override
    public String updateTotalRemainTime(int nTotalSec) {
        Calendar calendar = Calendar.getInstance();

        // Anything under a minute is raised to 60 s, so remaining time never shows "00:00" and
        // arrival time is always at least one minute ahead.
        if (nTotalSec < 60) {
            nTotalSec = 60;
        }

        String sTemp = "";
        if (FMPApplication.getAppSettingInfo().m_bArriveTime) { // 도착시간 표시
            Calendar calendarTemp = (Calendar) calendar.clone();
            calendarTemp.add(Calendar.SECOND, nTotalSec);
            String s = outputFormatTemp.format(calendarTemp.getTime());
            sTemp = outputFormat.format(calendarTemp.getTime());

            // The AM/PM marker is read from outputFormatTemp's text; if it contains neither, the
            // unit label keeps its previous value. Both formats must be non-null when arrival time
            // is on.
            if (s.indexOf("am") != -1 || s.indexOf("AM") != -1) {
                if (m_ReminTimeUnit != null) {
                    m_ReminTimeUnit.setText("AM");
                }
            } else if (s.indexOf("pm") != -1 || s.indexOf("PM") != -1) {
                if (m_ReminTimeUnit != null) {
                    m_ReminTimeUnit.setText("PM");
                }
            }

        } else { // 남은시간 표시
            // Examples: 2700 s gives "00:45", 3600 s gives "01:00", 3725 s gives 62 min and
            // "01:02".
            int nCurTotalMin = nTotalSec / 60; //min
            int nCurTotalHour = nCurTotalMin / 60; //hour

            if(60 > nCurTotalMin) {
                sTemp = String.format("00:%02d", nCurTotalMin);
            }
            else
            {
                nCurTotalMin = nCurTotalMin%60;
                if (nCurTotalMin == 0) {
                    sTemp = String.format("%02d:00", nCurTotalHour);
                } else {
                    sTemp = String.format("%02d:%02d", nCurTotalHour, nCurTotalMin);
                }
            }

            if (m_ReminTimeUnit != null) {
                m_ReminTimeUnit.setText(getResources().getString(R.string.fmp_route_remain_time_need));
            }
        }

        return sTemp;
    }

}
