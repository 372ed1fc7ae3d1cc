package biz.velmeno.anavi.drive.fragment;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.rgFMPServiceItemDetailList;
import biz.velmeno.anavi.list.rgFMPServiceItemListAdapter;
import biz.velmeno.anavi.rgview.FMPHipassView;
import biz.velmeno.anavi.rgview.FMPLaneView;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * This is the driving map screen. It keeps the map center, the map-mode popup, the TBT list and
 * the air mode and menu buttons in step with the route state and the app settings.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    private FMPApplication m_gApp;
    private boolean m_bMapMoveMode = false;

    // Direction
    private LinearLayout m_layoutDir, m_layoutTBT, m_layoutHipass;
    private RelativeLayout m_layoutTBTNonList;
    private RelativeLayout m_layoutTBTList;
    private FMPHipassView hipassView;
    private FMPLaneView laneView = null;
    boolean m_bNightMode = false;

    // Bird View UI
    private RelativeLayout m_layoutBirdViewMode, m_layoutNorthupMode, m_layoutAeroMode, m_layoutGeneralMode;
    private TextView m_txtBirdViewMode, m_txtNorthupMode, m_txtAeroMode, m_txtGeneralMode;

    // Search Route List
    private ListView routeSummaryList;
    private TextView m_ReminTimeUnit;
    private rgFMPServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtList = new ArrayList<>();

    // UI Elements
    private ImageButton m_AirModeBtn;
    private ImageButton m_CurPos;
    private ImageButton m_SearchBtn;
    private ImageButton m_MainMenuBtn;
    private ImageButton m_btnHybridStatus;

    private LinearLayout linearLayout_SimulIndex;
    private LinearLayout linearLayout_complex;

    private Handler m_ListUpdateHandler;

    // Media Player
    private MediaPlayer mpTMSDGSiren, mpTMSDGInfo, mpTMSDGCaution;

    // Car Icon Animation
    private AnimationDrawable m_AniFrame;
    /**
     * Static, so the timer outlives a single fragment instance and every instance shares it.
     */
    private static AutoRGStartTimer m_autoRGStartTimer;

    private static boolean m_bCallStop;

    // ===== Map Mode Methods =====

    private void updateMapModeInfo() {
        if (FMPApplication.getAppSettingInfo().m_bAeroMode) {
            m_txtAeroMode.setAlpha(1.0f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_on);
        } else {
            m_txtAeroMode.setAlpha(0.3f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.white));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_off);
        }

        // This must come after the aero block above. Route comm 2 forces the aero label and icon
        // to their off look, whatever m_bAeroMode says.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
            m_txtAeroMode.setAlpha(0.3f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.white));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_off);
        }

        // Map modes are 0 for bird view, 1 for north-up and 2 for general. Any other value leaves
        // these backgrounds and labels unchanged.
        switch (m_gApp.m_nCurMapMode) {
            case 0:
                m_layoutBirdViewMode.setBackgroundResource(R.mipmap.d_popup_map_icon3_sel);
                m_layoutNorthupMode.setBackgroundResource(R.mipmap.d_popup_map_icon4_nor);
                m_layoutGeneralMode.setBackgroundResource(R.mipmap.d_popup_map_icon2_nor);
                m_txtBirdViewMode.setAlpha(1.0f);
                m_txtBirdViewMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
                m_txtGeneralMode.setAlpha(0.3f);
                m_txtGeneralMode.setTextColor(getResources().getColor(R.color.white));
                m_txtNorthupMode.setAlpha(0.3f);
                m_txtNorthupMode.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                m_layoutBirdViewMode.setBackgroundResource(R.mipmap.d_popup_map_icon3_nor);
                m_layoutNorthupMode.setBackgroundResource(R.mipmap.d_popup_map_icon4_sel);
                m_layoutGeneralMode.setBackgroundResource(R.mipmap.d_popup_map_icon2_nor);
                m_txtBirdViewMode.setAlpha(0.3f);
                m_txtBirdViewMode.setTextColor(getResources().getColor(R.color.white));
                m_txtGeneralMode.setAlpha(0.3f);
                m_txtGeneralMode.setTextColor(getResources().getColor(R.color.white));
                m_txtNorthupMode.setAlpha(1.0f);
                m_txtNorthupMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
                break;
            case 2:
                m_layoutBirdViewMode.setBackgroundResource(R.mipmap.d_popup_map_icon3_nor);
                m_layoutNorthupMode.setBackgroundResource(R.mipmap.d_popup_map_icon4_nor);
                m_layoutGeneralMode.setBackgroundResource(R.mipmap.d_popup_map_icon2_sel);
                m_txtBirdViewMode.setAlpha(0.3f);
                m_txtBirdViewMode.setTextColor(getResources().getColor(R.color.white));
                m_txtGeneralMode.setAlpha(1.0f);
                m_txtGeneralMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
                m_txtNorthupMode.setAlpha(0.3f);
                m_txtNorthupMode.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * The scroll runs later on the list handler. Any exception it throws is swallowed so a late
     * scroll cannot end the app.
     */
    private void timerDelayRunForScroll(long time, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    routeSummaryList.smoothScrollToPosition(position);
                } catch (Exception e) {
                }
            }
        }, time);
    }

    private void updateMapCenterNScale() {
        // Single-element arrays act as out-parameters that receive the center coordinates from the
        // native call.
        float mapCenter[] = new float[1];
        float mapCenterY[] = new float[1];

        // While the user is moving the map, the automatic center is left alone so it does not snap
        // back under the user's gesture.
        if (m_bMapMoveMode == true)
            return;

        if (true == NativeNavi.isLoaded()) {
            NativeNavi.nativeGetMapCenter(ANaviApplication.m_MapHandle, mapCenter, mapCenterY);

            // This returns before any layout check when the TBT layout has not been bound yet.
            if (m_layoutTBT == null)
                return;

            if (m_layoutTBT.getVisibility() == View.VISIBLE &&
                    m_layoutTBTNonList.getVisibility() == View.VISIBLE && linearLayout_complex.getVisibility() != View.VISIBLE) {
                // In non-list TBT mode the map is centered horizontally at 0.5, and the native
                // center's current Y is kept. The native setter is called only when X actually
                // changed.
                ANaviApplication.m_fScreenX = (float) 0.5;
                if (mapCenter[0] != ANaviApplication.m_fScreenX) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, mapCenterY[0]);
                }
                if (FatosBuildConfig.buildLaneView) {
                    if (laneView != null)
                        laneView.setLaneTBTListMode(false);
                }
                if (hipassView != null)
                    hipassView.setLaneTBTListMode(false);

                truckInfo_setLaneTBTListMode(false);
            } else if ((m_layoutTBT.getVisibility() == View.VISIBLE &&
                    m_layoutTBTList.getVisibility() == View.VISIBLE) || linearLayout_complex.getVisibility() == View.VISIBLE) {
                // With the TBT list or the complex layout showing, the map center moves left of
                // the middle to 0.37 of the screen width.
                ANaviApplication.m_fScreenX = (float) 0.37;
                // Re-centering, and the switch of the lane, hipass and truck views into list mode,
                // happen only when X differs from 0.37 or Y differs from 0.7. An unchanged center
                // leaves those views as they are.
                if ((mapCenter[0] != ANaviApplication.m_fScreenX) || (mapCenterY[0] != (float) 0.7)) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, ANaviApplication.m_fScreenY);

                    if (FatosBuildConfig.buildLaneView) {
                        if (laneView != null)
                            laneView.setLaneTBTListMode(true);
                    }
                    if (hipassView != null)
                        hipassView.setLaneTBTListMode(true);

                    truckInfo_setLaneTBTListMode(true);
                }
            }
        }
    }

    // ===== Lifecycle Methods =====

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // 차량 아이콘 Animation
        if (m_autoRGStartTimer != null) {
            // The car icon animation pauses together with the auto-RG timer, and onResume restarts
            // both. Both are skipped while no timer exists.
            m_AniFrame.stop();
            m_autoRGStartTimer.cancel();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // m_bCallStop is static, so the flag is shared by every instance of this fragment. It is
        // set only here, which lets onResume tell a return from a fully stopped state apart from a
        // plain pause.
        m_bCallStop = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each player is stopped before release. A null player was never created and is skipped.
        if (mpTMSDGSiren != null) {
            mpTMSDGSiren.stop();
            mpTMSDGSiren.release();
        }

        if (mpTMSDGInfo != null) {
            mpTMSDGInfo.stop();
            mpTMSDGInfo.release();
        }

        if (mpTMSDGCaution != null) {
            mpTMSDGCaution.stop();
            mpTMSDGCaution.release();
        }

        if (FatosBuildConfig.buildLaneView) {
            if (laneView != null)
                laneView.onDestroy();
        }
        if (hipassView != null)
            hipassView.onDestroy();

        // The native navigation is closed only after the lane and hipass views have been torn
        // down.
        CloseNavi();
    }

    @Override
    public void onResume() {
        // 차량 아이콘 Animation
        if (m_autoRGStartTimer != null) {
            m_AniFrame.start();
            m_autoRGStartTimer.start();
        }

        super.onResume();

        // The page texts and the simulation indicator are refreshed only after onStop has run. A
        // resume that follows only onPause skips that refresh.
        if (!m_bCallStop)
            return;

        m_bCallStop = false;

        updateViewPage();
    }

    private void updateViewPage() {
        m_txtAeroMode.setText(getResources().getString(R.string.fmp_map_airmode));
        m_txtNorthupMode.setText(getResources().getString(R.string.fmp_map_mapmode_northup));
        if (m_ReminTimeUnit != null)
            m_ReminTimeUnit.setText(getResources().getString(R.string.fmp_route_remain_time_need));

        // Writes the current route option back through its own setter; the value itself does not
        // change.
        m_gApp.setM_nSelRouteOption(m_gApp.getM_nSelRouteOption());

        if (FMPApplication.getAppSettingInfo().m_bSimulGps) {
            linearLayout_SimulIndex.setVisibility(View.VISIBLE);
        } else {
            linearLayout_SimulIndex.setVisibility(View.GONE);
        }
    }

    // ===== updateFixMapCenter - TBT Non-List Mode UI =====

    @Override
    public void updateFixMapCenter() {
        // Only the Y coordinate of the current center is reused. X is forced to 0.5 to match the
        // non-list TBT layout.
        float mapCenterX[] = new float[1];
        float mapCenterY[] = new float[1];

        NativeNavi.nativeGetMapCenter(ANaviApplication.m_MapHandle, mapCenterX, mapCenterY);

        ANaviApplication.m_fScreenX = (float) 0.5;
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, mapCenterY[0]);

        m_layoutTBTNonList.setVisibility(View.VISIBLE);
        hideTbtListLayout(false);
        truckInfo_setLaneTBTListMode(false);
    }

    // ===== updateResetUIStatus - Full UI State Reset =====

    public void updateResetUIStatus() {
        // 하이브리드 모드 표시
        m_btnHybridStatus.setImageResource(getHybridStatus());
        getW3WStatus();

        // Native map mode is true only for route comm 2.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2)
            NativeNavi.nativeSetMapMode(true);
        else
            NativeNavi.nativeSetMapMode(false);

        // 에어모드 표시
        if (FMPApplication.getAppSettingInfo().m_nRouteComm != 2) {
            if (FatosBuildConfig.buildDigiparts && PathPointInfo.m_nServiceType == 13) { // 디지파츠 하이패스 전용
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (FatosBuildConfig.buildCNSLink && PathPointInfo.m_nServiceType == 17) {
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX) { // JY, EX 빌드는 에어모드 숨김
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (PathPointInfo.m_nServiceType == 20) {
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (PathPointInfo.m_nServiceType == 51) {
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (PathPointInfo.m_nServiceType == 33) {
                m_AirModeBtn.setVisibility(View.GONE);
            } else {
                m_AirModeBtn.setVisibility(View.VISIBLE);
            }
            // This is called right before the service type is read again. Its return value is not
            // used.
            FMPApplication.getRoutePathInfo();
            if (PathPointInfo.m_nServiceType == 1) {
                // 주간/야간 맵모드-스킨 변경 이미지 설정
                getMapModeImage();
                if (m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                }

            } else if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {

                setAirModeBtnImage();

            } else {
                // Only values 0 to 3 set an icon. Any other value leaves the previous image on the
                // button.
                switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
                    case 0:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                        break;
                    case 1:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                        break;
                    case 3:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                        break;
                    case 2:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                        break;
                }
            }
        } else {
            if (PathPointInfo.m_nServiceType == 33)
                m_AirModeBtn.setVisibility(View.GONE);
            else
                m_AirModeBtn.setVisibility(View.INVISIBLE);
        }
        // Settings are saved after the map mode and air mode button have been applied.
        m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

        if (m_gApp.IsSimulateMode()) {
            // Only language codes 0, 5 and 7 have their own simulation images. Every other code
            // falls back to the English variant.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_nor);
            } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_nor);
            } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_nor);
            } else {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_nor);
            }

            m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
            m_SearchBtn.setEnabled(true);

        } else {
            // Outside simulation, code 1 and any unlisted code both use d_menu_nor.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_nor);
            } else if (1 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
            } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_nor);
            } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_nor);
            } else {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
            }
            // 검색 버튼
            if (PathPointInfo.m_nServiceType == 20) {
                SetTmsdgUse();
            } else {
                m_SearchBtn.setImageResource(R.mipmap.d_search_nor);
            }
        }

        // The manual reroute flag is consumed only while a route exists. It is cleared right after
        // the menu call so it fires once. Without a route it stays set for a later reset.
        if (m_gApp.IsManualReroute() == true && NativeNavi.nativeIsRoute() == true) {
            ((FMPMainActivity) getActivity()).manualReRouteMenu(); // 새로고침
            m_gApp.setManualReroute(false);
        }

        // The current-position button shows only in two cases: a route with simulation and no map
        // move, or a map move without a route. Otherwise it stays INVISIBLE but still gets the day
        // or night image.
        if (NativeNavi.nativeIsRoute()) {
            if (m_bMapMoveMode == false) {
                m_CurPos.setVisibility(View.VISIBLE);
                getCenterImage(false);
                showTruckInfo(true);

                if (NativeNavi.nativeIsSimulationMode()) {

                    if (m_bNightMode) {
                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
                        } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
                        } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
                        } else {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
                        }
                    } else {
                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
                        } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
                        } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
                        } else {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
                        }
                    }
                } else {
                    if (m_bNightMode) {
                        m_CurPos.setImageResource(R.mipmap.d_n_poi_nor);
                    } else {
                        m_CurPos.setImageResource(R.mipmap.d_poi_nor);
                    }
                    m_CurPos.setVisibility(View.INVISIBLE);
                    showTruckInfo(true);
                }
            } else {
                if (m_bNightMode) {
                    m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                } else {
                    m_CurPos.setImageResource(R.mipmap.d_here_nor);
                }
                m_CurPos.setVisibility(View.INVISIBLE);
                getCenterImage(false);
                showTruckInfo(true);
            }
        } else {
            if (m_bNightMode) {
                m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
            } else {
                m_CurPos.setImageResource(R.mipmap.d_here_nor);
            }

            if (m_bMapMoveMode == true) {
                m_CurPos.setVisibility(View.VISIBLE);
                getCenterImage(true);
                showTruckInfo(false);
            } else {
                m_CurPos.setVisibility(View.INVISIBLE);
                getCenterImage(false);
                showTruckInfo(true);
            }
        }

        ((FMPMainActivity) getActivity()).DrawStartNGoalFlag();

        if (NativeNavi.nativeIsRoute()) {
            m_layoutDir.setVisibility(View.VISIBLE);
            m_layoutTBT.setVisibility(View.VISIBLE);

            // The list is cleared before the refill so that repeated resets do not stack duplicate
            // entries.
            m_NextTbtList.clear();
            if (m_NextTbtList != null) {
                ArrayList<rgFMPServiceItemDetailList> rpList = GetRpResults(0);

                m_NextTbtList.addAll(rpList);
                m_NextListAdapter.notifyDataSetChanged();
            }
        } else {
            m_layoutDir.setVisibility(View.INVISIBLE);
            m_layoutTBT.setVisibility(View.INVISIBLE);

            if (FatosBuildConfig.buildLaneView) {
                if (laneView != null)
                    laneView.setVisibility(View.INVISIBLE);
            }
            // The hipass layout is hidden only when a hipass view exists.
            if (hipassView != null) {
                hipassView.setVisibility(View.INVISIBLE);
                m_layoutHipass.setVisibility(View.INVISIBLE);
            }
        }

        // 에어 모드 설정 유지.
        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
    }
}
