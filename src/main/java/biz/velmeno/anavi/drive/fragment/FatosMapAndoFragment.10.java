package biz.velmeno.anavi.drive.fragment;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.rgview.FMPHipassView;
import biz.velmeno.anavi.rgview.FMPLaneView;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import java.text.DecimalFormat;

public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    private ImageButton m_AirModeBtn;
    private ImageView m_imgNextGoal;
    private ImageView m_imgDouble;
    private ImageView m_imgQuadruple;
    private ImageView imageView_w3w_center;
    private TextView m_txtAeroMode;
    private TextView m_txtNextGoal;
    private RelativeLayout m_layoutTBTList, m_layoutTBTNonList;
    private RelativeLayout m_layoutAeroMode;
    private LinearLayout m_layoutNextGoal;
    private LinearLayout m_layoutLeftSideDefault, m_layoutLeftSideSimul, m_layoutLeftSideCate; // 좌측 컬럼
    private LinearLayout m_layoutTollFee; // 요금정보
    private TextView m_txtTollFee; // 요금정보
    private FMPHipassView hipassView = null;


    public TextView m_txtUILevel;
    ImageButton m_ZoomIn, m_ZoomOut;
    private int nBeforeAngle = 0;
    private ImageButton m_CurPos; // Here버튼

    private int m_nCurIdx = -1;

    /**
     * Formats a remaining distance given in metres. With m_nDistUnit 0 it shows kilometres from
     * 1000 m up, whole numbers at 10 km or more and one decimal below, so 5432 becomes "5.4".
     * Under 1000 m it shows metres rounded down to a multiple of 10, so 47 becomes "40". Negative
     * input shows as 0.
     */
    private String getTotalRemainDistStr(int nTotalDist)
    {
        String strRemainDist = "";
        if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0)
        {
            if(nTotalDist >= 1000)
            {
                float fTotalDist = (float)nTotalDist/1000.0f;
                if(fTotalDist >= 100.0f)
                {
                    int nDistKM = (int)fTotalDist;
                    strRemainDist = String.format("%d %s", nDistKM, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }
                else if(fTotalDist >= 10.0f)
                {
                    int nDistKM = (int)fTotalDist;
                    strRemainDist = String.format("%d %s", nDistKM, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }
                else
                    strRemainDist = String.format("%.1f %s", fTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_1));
            }
            else
            {
                if(nTotalDist <= 0)
                    nTotalDist = 0;

                if(nTotalDist >= 10)
                {
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    strRemainDist = String.format("%d %s", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
                else
                {
                    strRemainDist = String.format("%d %s", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        }
        else
        {
            // Any other unit setting switches to miles from 300 m up. The 100 and 10 thresholds
            // are still tested in kilometres, so 1500 m gives 0.9321 mi, shown as "0.93".
            if(nTotalDist >= 300)
            {
                float fTotalDist = (float)nTotalDist/1000.0f;
                // 0.6214 converts kilometres to miles. 100 km and above shows whole miles, so 150
                // km gives "93".
                float fTotalMile = fTotalDist*0.6214f;
                if(fTotalDist >= 100.0f)
                {
                    strRemainDist = String.format("%d %s", (int)fTotalMile, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }
                else if(fTotalDist >= 10.0f)
                    strRemainDist = String.format("%.1f %s", fTotalMile, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else
                    strRemainDist = String.format("%.2f %s", fTotalMile, getResources().getString(R.string.fmp_txt_setting_distunit_2));
            }
            else
            {
                if(nTotalDist <= 0)
                    nTotalDist = 0;

                if(nTotalDist >= 10)
                {
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    // 3.28084 converts metres to feet after rounding down to 10 m, so 257 m
                    // becomes 250 m and then "820 ft".
                    nTotalDist = (int) ((float) nTotalDist * 3.28084f);

                    strRemainDist = String.format("%d ft", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
                else
                {
                    nTotalDist = (int)((float)nTotalDist * 3.28084f);

                    strRemainDist = String.format("%d ft", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }

        return strRemainDist;
    }

    /**
     * Seconds up to 59, whole minutes from 60 on, truncated, so 119 shows as 1 minute.
     */
    private String getTotalTimeStr(int nTotalTime)
    {
        String txtETASNSUpdate = String.format("%d" + getResources().getString(R.string.string_sec), nTotalTime);
        if(nTotalTime > 59)
        {
            txtETASNSUpdate = String.format("%d" + getResources().getString(R.string.string_min), nTotalTime/60);
        }

        return txtETASNSUpdate;
    }

    @Override
    public void updateServiceLinkIdx(final int nLinkIdx, boolean bRouteSearch)
    {
        // A new route search clears the stored index so that the same link index still triggers an
        // update.
        if(bRouteSearch)
        {
            m_nCurIdx = -1;
        }

        if(m_nCurIdx != nLinkIdx) {
            m_nCurIdx = nLinkIdx;

            // The message carries no data and no what value set here. Only the handler receiving
            // it decides what happens on each link change.
            Thread countThread = new Thread() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            };

            countThread.start();
        }
    }

    private final Runnable mZoomInOutView;

    private final Handler handler;

    public void updateMapScaleInfo(int nViewLevel)
    {
        if(m_gApp != null)
        {
            // The displayed level is the engine level rounded up, minus one. 18 is the top and 0
            // the bottom, and at either end the matching zoom icon switches to its disabled image.
            m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
            final Runnable updateUI = new Runnable() {
                public void run() {
                    m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
                    if(m_nUIViewLevel-1 == 18)
                    {
                        if(m_bNightMode)
                            m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_dis);
                        else
                            m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_dis);
                    }
                    else
                    {
                        if(m_bNightMode)
                            m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                        else
                            m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    }

                    if(m_nUIViewLevel-1 == 0)
                    {
                        if(m_bNightMode)
                            m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_dis);
                        else
                            m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_dis);
                    }
                    else
                    {
                        if(m_bNightMode)
                            m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                        else
                            m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    }
                }
            };

            // The update is posted to the UI thread because views may only change there. Nothing
            // is shown when the fragment is detached.
            if(getActivity() != null)
                getActivity().runOnUiThread(updateUI);
        }
    }

    boolean m_bNightMode = false;

    public int m_nUIViewLevel;

    @Override
    public void updateNightMode(boolean bNightMode)
    {
            // Stored first, because the air mode branch below reads this field to pick day or
            // night images.
            m_bNightMode = bNightMode;
            if (bNightMode) {

                m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                m_txtUILevel.setTextColor(getResources().getColor(R.color.white));

                m_txtUILevel.setBackgroundResource(R.mipmap.d_n_zoom_level_bg);

                m_layoutNextGoal.setBackgroundResource(R.drawable.layout_aroundvia_round_night);
                m_imgNextGoal.setImageResource(R.mipmap.d_n_nextgoal_nor);
                m_txtNextGoal.setTextColor(getActivity().getResources().getColor(R.color.white));
                // An oil info setting of 4 swaps the current position button for the EV icon.
                if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)
                    m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                else
                    m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                updateSpeedColor(); // TBT속도 업데이트

                if (FMPApplication.m_bIsW3wUseSite) {
                    imageView_w3w_center.setImageResource(getCenterGridImage());
                }
            } else {

                m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));

                m_txtUILevel.setBackgroundResource(R.mipmap.d_zoom_level_bg);

                m_layoutNextGoal.setBackgroundResource(R.drawable.layout_aroundvia_round);
                m_imgNextGoal.setImageResource(R.mipmap.d_nextgoal_nor);
                m_txtNextGoal.setTextColor(getActivity().getResources().getColor(R.color.black));
                if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)
                    m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                else
                    m_CurPos.setImageResource(R.mipmap.d_here_nor);
                updateSpeedColor(); // TBT속도 업데이트

                if (FMPApplication.m_bIsW3wUseSite) {
                    imageView_w3w_center.setImageResource(getCenterGridImage());
                }
            }

            m_txtNextGoal.setText(getActivity().getResources().getString(R.string.fmp_txt_go_next_goal));

            FMPApplication.getRoutePathInfo();
            // Service type 1 and the interaction types 48 and 49 take their button image from
            // helpers. Every other type follows the air map setting, except type 20, which leaves
            // the button image as it was.
            if (PathPointInfo.m_nServiceType == 1) {
                getMapModeImage();
                if (m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                }
            } else if (PathPointInfo.m_nServiceType == 48 ||
                    PathPointInfo.m_nServiceType == 49) { // 인터랙션
                setAirModeBtnImage();
            } else {
                switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
                    case 0: // 에어맵 OFF
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode) {
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                            } else {
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                            }
                        }
                        break;
                    case 1: // 에어맵 도로만 켜짐
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode) {
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                            } else {
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                            }
                        }
                        break;
                    case 2: // 에어맵 도로, 건물 디폴트 상태
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode) {
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                            } else {
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                            }
                        }
                        break;
                    case 3: // 에어맵 도로, 건물 켜짐
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode)
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                            else
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                        }
                        break;
                }
            }
        updateCompass(nBeforeAngle);
    }

    private int m_nCurRoadCate = -1;

    @Override
    public void updateRoadCate( final int nRoadCate) {
        // Road category changes are ignored while the user is acting on the list view.
        if (m_gApp.m_bUserActionListView)
            return;

        // Only a change of category acts. The -1 starting value makes the first call always act,
        // and the stored value is updated only after the layout work.
        if (m_nCurRoadCate != nRoadCate) {
            switch (nRoadCate) {
                case 0:
                    {
                        if(FMPApplication.m_bIsW3wUseSite)
                            ; else {
                            FMPApplication.getRoutePathInfo();
                            if(PathPointInfo.m_nServiceType != 47) {
                                FMPApplication.getRoutePathInfo();
                                if (PathPointInfo.m_nServiceType != 33) {
                                    // Category 0 opens the TBT list unless this is a w3w site or
                                    // the service type is 47 or 33.
                                    m_gApp.m_bAutoExtendList = true;
                                    if (m_layoutTBTList.getVisibility() == View.GONE || m_layoutTBTList.getVisibility() == View.INVISIBLE) {
                                        m_layoutTBTList.clearAnimation();
                                        m_layoutTBTList.setVisibility(View.VISIBLE);
                                        showTbtListLayout(false);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                {
                    // 서비스 타입 47이 아니면 항상, 그 외에는 33이 아닐 때 레이아웃 갱신
                    boolean bUpdateLayout = false;
                    if(!FMPApplication.m_bIsW3wUseSite)
                    {
                        FMPApplication.getRoutePathInfo();
                        bUpdateLayout = PathPointInfo.m_nServiceType != 47;
                    }
                    if (!bUpdateLayout) {
                        FMPApplication.getRoutePathInfo();
                        bUpdateLayout = PathPointInfo.m_nServiceType != 33;
                    }
                    if (bUpdateLayout) {
                        if (m_layoutTBTNonList.getVisibility() == View.GONE || m_layoutTBTNonList.getVisibility() == View.INVISIBLE) {
                            m_layoutTBTNonList.setVisibility(View.VISIBLE);
                        }

                        if (m_layoutTBTList.getVisibility() == View.VISIBLE)
                            hideTbtListLayout(false);
                    }
                }
                    break;
            }
            updateMapCenterNScale(); // 센터, 스케일 바 세팅
            m_nCurRoadCate = nRoadCate;
        }
    }


    public  void updateSimulButton()
    {
        // 120, 240 and 480 are the 1x, 2x and 4x simulation speeds. The two buttons always show
        // the two speeds not in use. Any other value leaves the icons unchanged.
        int nSimulSpeed = NativeNavi.nativeGetSimulSpeed();
        switch(nSimulSpeed)
        {
            case 120:
                m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
                m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                break;
            case 240:
                m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_1x);
                m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                break;
            case 480:
                m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_1x);
                m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_2x);
                break;
        }
    }

    @Override
    public void updateInitRGService() {
        updateMapCenterNScale();
    }

    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private  boolean m_bMapMoveMode = false;

    public void updateGoCurPos()
    {
        if( NativeNavi.nativeIsRoute() )
        {
            if( m_bMapMoveMode )
            {
                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                m_layoutLeftSideSimul.setVisibility(View.GONE);
                m_layoutLeftSideCate.setVisibility(View.GONE);
                // The horizontal screen anchor is 0.5 with the non-list TBT layout and 0.37 with
                // the list shown. If neither is visible, the previous value stays.
                if( m_layoutTBTNonList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.5f;
                else if(m_layoutTBTList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.37f;

                ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
            }
        }
    }

    /**
     * Same as updateGoCurPos, but the map always moves to the current position, even with no route
     * or outside map move mode.
     */
    public void updateGoCurPosForOneMap()
    {
        if( NativeNavi.nativeIsRoute() )
        {
            if( m_bMapMoveMode )
            {
                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                m_layoutLeftSideSimul.setVisibility(View.GONE);
                m_layoutLeftSideCate.setVisibility(View.GONE);
                if( m_layoutTBTNonList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.5f;
                else if(m_layoutTBTList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.37f;

            }
        }
        ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
    }

    public void onAirModeOnOff()
    {
        // A route comm setting of 2 only dims the aero mode control. Nothing is switched or saved.
        if( FMPApplication.getAppSettingInfo().m_nRouteComm == 2 )
        {
            m_txtAeroMode.setAlpha(0.3f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.white));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_off);
        }
        else
        {

            FMPApplication.getRoutePathInfo();
            if (PathPointInfo.m_nServiceType == 1) {
                getMapModeImage();
                if (m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                }
            } else if (PathPointInfo.m_nServiceType == 48 ||
                    PathPointInfo.m_nServiceType == 49) { // 인터랙션
                setAirModeBtnImage();
            } else {
                switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
                    // Each case shows the image for the air map setting, has the activity update
                    // and save the aero and DEM mode, and then shows the matching toast.
                    case 0: // 에어맵 OFF
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on));
                        break;
                    case 1: // 에어맵 도로만 켜짐
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_build_off));
                        break;
                    case 2: // 에어맵 도로, 건물 디폴트 상태
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_off));

                        break;
                    case 3: // 에어맵 도로, 건물 켜짐
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_road_off));
                        break;
                }
            }
            m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
            NativeNavi.nativeMapRefresh();
            ((FMPMainActivity) getActivity()).setMainMapMode();

            ((FMPMainActivity) getActivity()).onAutoScaleDelay(true);

            // Clears every pending callback and message on this handler, then restarts the 5
            // second zoom view timer. Repeated taps therefore leave only one pending run.
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
            // Marks now as the last reroute tick.
            FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();

            m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

            updateMapModeInfo();
        }
    }

    private FMPLaneView laneView =  null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (FatosBuildConfig.buildLaneView) {
            if (null != laneView)
                laneView.setOrientation();
        }

        if (null != hipassView)
            hipassView.setOrientation();

    }

    private FMPApplication m_gApp;
    private double[] m_dMapWGS84;
    @Override
    public void updatePickerInfo(String strLabel, int x, int y) {
        // Fills m_dMapWGS84 in place, which therefore needs at least two elements. [0] and [1] are
        // passed on as the picked point's coordinates.
        NativeNavi.nativeConvWorldtoWGS84( x, y, m_dMapWGS84);

        // Service type 18 opens the logistics popup. Every other type opens the EV charger popup.
        if(PathPointInfo.m_nServiceType == 18)
            ((FMPMainActivity) getActivity()).showLogisAllInfoPopup(strLabel, m_dMapWGS84[0], m_dMapWGS84[1]);
        else
            ((FMPMainActivity) getActivity()).showEVChargerInfoPopup(strLabel, m_dMapWGS84[0], m_dMapWGS84[1]);
    }

    @Override
    public void updateAroundVia(boolean bShonwAroundvia) {
        if (bShonwAroundvia) {
            // The bounce plays only when coming from GONE. INVISIBLE becomes visible without it.
            if (m_layoutNextGoal.getVisibility() == View.GONE) {
                Animation showlayout = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                m_layoutNextGoal.startAnimation(showlayout);
            }

            if (m_layoutNextGoal.getVisibility() != View.VISIBLE) {
                m_layoutNextGoal.setVisibility(View.VISIBLE);
            }
        } else {
            if (m_layoutNextGoal.getVisibility() == View.VISIBLE) {
                m_layoutNextGoal.clearAnimation();
                m_layoutNextGoal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateTollFee(int nAmount, int nFee) {
        // The fee line shows only when the amount is positive and the fee is between 1 and 999.
        if (nAmount > 0 && nFee < 1000 && nFee > 0) {
            m_layoutTollFee.setVisibility(View.VISIBLE);
            String strAmount = Comma_won(nAmount + "");
            m_txtTollFee.setText(String.format("%s %s%s", getResources().getString(R.string.string_fee), strAmount, getResources().getString(R.string.string_fee_unit_ko)));
        } else
            m_layoutTollFee.setVisibility(View.GONE);
    }

    /**
     * Groups digits with commas, so "12345" gives "12,345". The input must parse as an int.
     */
    private static String Comma_won(String strMoney) {
        String strMoney1 = strMoney;
        int nAmount = Integer.parseInt(strMoney1);

        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(nAmount);
    }

    @Override
    public void updateLaneUI(LANEINFO laneInfo)
    {
        if (null != laneView) {
            // Lanes show only with at least one lane, a nonzero distance, outside map move mode
            // and while the hipass view is not visible. hipassView must therefore be non-null
            // whenever laneView is.
            if (null != laneInfo && laneInfo.nLane >= 1 && 0 != laneInfo.nDist && !m_bMapMoveMode
                && View.VISIBLE != hipassView.getVisibility()) {
                laneView.setFatosLaneInfo(laneInfo);
                laneView.setFar(laneInfo.nDist);
                // Only INVISIBLE is switched back. A GONE lane view stays GONE.
                if (View.INVISIBLE == laneView.getVisibility())
                    laneView.setVisibility(View.VISIBLE);
            } else
                laneView.setVisibility(View.INVISIBLE);
        }

    }

}
