package biz.velmeno.anavi.drive.fragment;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/*
    네비게이션용 지도 Fragment. 
  */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    /**
     * Used without null checks in updateUIStatus, so it must be assigned before the first refresh.
     */
    private FMPApplication m_gApp = null;

    /**
     * Selects the center image and current-position button state in updateUIStatus.
     */
    private boolean m_bMapMoveMode = false;
    // 진행방향 정보
    private LinearLayout m_layoutDir = null;
    private LinearLayout m_layoutTBT = null;
    private rgFMPServiceItemListAdapter m_NextListAdapter = null;
    /**
     * Backs m_NextListAdapter. It is cleared and refilled from GetRpResults on each refresh while
     * a route exists.
     */
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtList = new ArrayList<rgFMPServiceItemDetailList>();
    private FMPHipassView hipassView = null;
    // 現在位置のイメージボタン
    private ImageButton m_CurPos = null;

    private ImageButton m_btnHybridStatus = null;

    private ImageButton m_MainMenuBtn = null;    // 메인메뉴 버튼
    private ImageButton m_AirModeBtn = null;    // 航空地図ボタン
    private ImageButton m_SearchBtn = null;

    // 리스트의 현재 선택된 항목 번호
    private int m_nCurIdx = -1;

    boolean m_bNightMode = false;

    //高速道路 显示车道级别引导图
    private FMPLaneView laneView = null;

    /**
     * Shown as "<n>km" in the label of the native range circle.
     */
    private int m_nAvailableDrive;//给电动车用，可行驶距离
    private LinearLayout m_layoutEvInfo;
    private ImageView m_imgIconDistance;
    private ImageView m_imgDistToggle;
    private LinearLayout m_layoutHipass;//嗨特诱导界面信息

    private LinearLayout m_layoutLeftSideSimul;//模拟诱导左侧

    /*
        맵 및 맵UI를 갱신해준다.
     */
    @Override
    public void updateUIStatus() {
        // All view work is posted to the main looper, so this method may be called from any
        // thread. The changes happen later, not before it returns. Anything after the post, such
        // as the type 55 check, runs before the Runnable does.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setDirBtnAlpha();


                m_gApp.ChangeMapViewMode(0,true);

                // Truck dimensions are pushed to the native engine only for these service types.
                // For any other type, the native truck settings are left as last set.
                if (PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 50 ||
                        PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 63) {
                    NativeNavi.nativeSetTruckCarInfo(
                            m_gApp.getAppSettingInfo().m_nTruck_Weight_total,
                            m_gApp.getAppSettingInfo().m_nTruck_Height,
                            m_gApp.getAppSettingInfo().m_nTruck_Length,
                            m_gApp.getAppSettingInfo().m_nTruck_LineInfo,
                            m_gApp.getAppSettingInfo().m_nTruckCarType);
                }
                m_btnHybridStatus.setImageResource(getHybridStatus());
                //设置3W状态
                getW3WStatus();
                // 地図モード
                if (m_gApp.getAppSettingInfo().m_nRouteComm == 2){
                    NativeNavi.nativeSetMapMode(true);
                }
                else{
                    NativeNavi.nativeSetMapMode(false);
                }

                // 已経路検索の場合(TMS主案内画面以外で)
                if (m_gApp.getAppSettingInfo().m_nRouteComm != 2) {
                    if (FatosBuildConfig.buildDigiparts && PathPointInfo.m_nServiceType == 13) {
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    } else if (FatosBuildConfig.buildCNSLink && PathPointInfo.m_nServiceType == 17) {  // CNSLink
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    } else if (FatosBuildConfig.buildJYCustom  || FatosBuildConfig.buildEX ){                                   // JUYANG/EX
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }

                    //TMS
                    if(PathPointInfo.m_nServiceType == 20) {
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }
                    else if(PathPointInfo.m_nServiceType == 51) {
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }
                    else if(PathPointInfo.m_nServiceType == 33){// E-SIGN
                        m_AirModeBtn.setVisibility(View.GONE);
                    }
                    else{
                        m_AirModeBtn.setVisibility(View.VISIBLE);
                    }

                    m_gApp.getRoutePathInfo();
                    // Icon rules: type 1 picks a day or night selector, and 48 and 49 delegate to
                    // setAirModeBtnImage. Every other type uses m_nAirLocalBuild 0 to 3, and any
                    // other value leaves the current image unchanged.
                    if (PathPointInfo.m_nServiceType == 1) {
                        getMapModeImage();//判断该模式该怎样显示
                        if (m_bNightMode){
                            m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                        }else{
                            m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                        }
                    }else if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){
                        setAirModeBtnImage();//判断该模式该怎样显示
                    }
                    else {
                        switch (m_gApp.getAppSettingInfo().m_nAirLocalBuild) {
                            // 航空地図ボタン
                            case 0:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                                }
                                break;

                            case 1:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                                }
                                break;

                            case 2:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                                }
                                break;

                            case 3:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                                }
                                break;
                        }

                    }
                }
                // TMS主案内画面・選択画面以外で経路検索の場合でない場合
                else {
                    //tms
                    if(PathPointInfo.m_nServiceType == 33 ){// E-SIGN
                        m_AirModeBtn.setVisibility(View.GONE);
                    }
                    else{
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }
                }

                // Settings are saved on every refresh, before the EV block below runs. The
                // m_bReminDist reset further down is therefore written only by a later refresh.
                m_gApp.saveSettingInfoForAuto(getActivity(), m_gApp.getAppSettingInfo());

                // Language codes 0, 5 and 7 have their own images and every other code falls back
                // to English. In simulation, code 1 also falls back to English.
                if (m_gApp.IsSimulateMode()) {
                    if( 0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage ) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_nor);
                    }else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_nor);
                    }else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_nor);
                    }else {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_nor);
                    }
                    // In simulation the search button becomes the simulation exit and is enabled.
                    // The non-simulation branch changes its image but not its enabled state.
                    m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
                    m_SearchBtn.setEnabled(true);
                } else {
                    if( 0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage ) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_nor);
                    }else if(1 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
                    }else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_nor);
                    }else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_nor);
                    }
                    else{
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
                    }
                    //tms
                    if (PathPointInfo.m_nServiceType == 20) {
                        // For type 20 the search button is configured by SetTmsdgUse instead of
                        // showing the search icon.
                        SetTmsdgUse();
                    } else {
                        m_SearchBtn.setImageResource(R.mipmap.d_search_nor);
                    }
                }

                // 手動再探索を実行する。
                if (m_gApp.IsManualReroute() && NativeNavi.nativeIsRoute()) {
                    ((FMPMainActivity) getActivity()).manualReRouteMenu();
                    m_gApp.setManualReroute(false);

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                }

                if (NativeNavi.nativeIsRoute()) { // ところ経路が定まった時

                    // マップ移動モードでない時
                    if (m_bMapMoveMode == false) {
                        if (m_CurPos != null){
                            if(m_CurPos.getVisibility() != View.VISIBLE ){
                                m_CurPos.setVisibility(View.VISIBLE);
                            }
                        }
                        // The center image is false here and true in map-move mode, matching the
                        // getCenterImage calls below.
                        getCenterImage(false);//设置中心点图片

                        if (NativeNavi.nativeIsSimulationMode()) { // シミュレーションモード

                            showTruckInfo(true);

                            // Simulation images are set only while the left-side simulation layout
                            // is hidden. Otherwise the button keeps its current image.
                            if (m_layoutLeftSideSimul.getVisibility() != View.VISIBLE){
                                if (m_bNightMode){
                                    if (0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage ) {
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
                                    }else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
                                    else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
                                    else
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
                                }else{
                                    if( 0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage )
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
                                    else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
                                    else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
                                    else
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
                                }
                            }
                        } else { // リアルモード

                            if (m_bNightMode)
                                m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                            else
                                m_CurPos.setImageResource(R.mipmap.d_here_nor);

                            if (m_bMapMoveMode) {
                                m_CurPos.setVisibility(View.VISIBLE);
                            } else {
                                // m_nOilInfo 4 keeps the button showing the EV icon instead of
                                // hiding it. The same value drives the range circle and battery
                                // info below.
                                if (m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                                    if (m_bNightMode){
                                        m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                                    }else{
                                        m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                                    }
                                }else {

                                    m_CurPos.setVisibility(View.INVISIBLE);
                                }
                            }

                            showTruckInfo(true);
                        }
                    }
                    // マップ移動モードの時
                    else {

                        getCenterImage(true);//中心点设为true

                        if (m_bNightMode)
                            m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                        else
                            m_CurPos.setImageResource(R.mipmap.d_here_nor);
                    }
                }
                // 経路が定まらない時(案内終了・案内出発前の状態)
                else {

                    if (m_bNightMode)
                        m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                    else
                        m_CurPos.setImageResource(R.mipmap.d_here_nor);

                    // マップ移動モード
                    if (m_bMapMoveMode) {
                        m_CurPos.setVisibility(View.VISIBLE);
                        getCenterImage(true);
                        // Truck info is hidden only when there is no route and the map is being
                        // moved. Every other path shows it.
                        showTruckInfo(false);

                    } else {
                        // With no route and not in map-move mode, the button stays visible only
                        // for m_nOilInfo 4, showing the EV icon.
                        if (m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                            m_CurPos.setVisibility(View.VISIBLE);
                            if (m_bNightMode){
                                m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                            }else{
                                m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                            }
                        } else {
                            m_CurPos.setVisibility(View.INVISIBLE);
                        }
                        getCenterImage(false);
                        showTruckInfo(true);
                    }
                }

                // (出発/経由地/目的地) 画像描画
                ((FMPMainActivity) getActivity()).DrawStartNGoalFlag();


                // 経路が定まらない時(案内終了・案内出発前の状態)
                if (NativeNavi.nativeIsRoute() == false) {

                    // Without a route all guidance panels are hidden. The hipass layout is hidden
                    // only when hipassView exists.
                    m_layoutDir.setVisibility(View.INVISIBLE);
                    m_layoutTBT.setVisibility(View.INVISIBLE);
                    if (FatosBuildConfig.buildLaneView) {//车道级别引导图
                        if(laneView != null){
                            laneView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if(hipassView != null){
                        hipassView.setVisibility(View.INVISIBLE);
                        m_layoutHipass.setVisibility(View.INVISIBLE);
                    }

                } else { // 経路が定まった時

                    m_layoutDir.setVisibility(View.VISIBLE);
                    m_layoutTBT.setVisibility(View.VISIBLE);
                    // The list is emptied before refilling, so a null result from GetRpResults
                    // leaves it empty. m_nCurIdx follows the route index held by the application.
                    m_NextTbtList.clear();

                    if (m_NextTbtList != null) {

                        m_nCurIdx = m_gApp.getM_nSelRouteIdx();

                        ArrayList<rgFMPServiceItemDetailList> NewList = GetRpResults(m_nCurIdx);

                        if (NewList != null) {
                            m_NextTbtList.addAll(NewList);
                            m_NextListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                if (m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                    // The label is the available distance with a unit suffix, e.g. 230 gives
                    // "230km". The fill is green at alpha 42 of 255, about 16% opacity.
                    String driveKm = String.format("%dkm",m_nAvailableDrive);//行驶距离
                    NativeNavi.nativeMapSetCarvataCircle(ANaviApplication.m_MapHandle, true,500,Color.argb(42, 47, 162, 61),driveKm);
                    m_layoutEvInfo.setVisibility(View.VISIBLE);//电量信息
                    m_imgDistToggle.setVisibility(View.VISIBLE);//里程
                    if (m_gApp.getAppSettingInfo().m_bReminDist){//里程显示
                        m_imgIconDistance.setImageResource(R.mipmap.d_bottom_icon_distance);
                    }else{//剩余可行驶电量显示
                        m_imgIconDistance.setImageResource(R.mipmap.m_s_info_icon_ev);
                    }
                    m_gApp.updateMainMapEvOption();//更新电量情况

                }else{
                    String driveKm = String.format("%dkm",m_nAvailableDrive);
                    // Passing false turns the range circle off. The label is still built because
                    // the native call takes it either way.
                    NativeNavi.nativeMapSetCarvataCircle(ANaviApplication.m_MapHandle, false,500,Color.argb(42, 47, 162, 61),driveKm);
                    m_layoutEvInfo.setVisibility(View.GONE);
                    m_imgDistToggle.setVisibility(View.GONE);
                    m_imgIconDistance.setImageResource(R.mipmap.d_bottom_icon_distance);
                    // Outside m_nOilInfo 4, distance display is forced on. Returning to that mode
                    // therefore starts with the distance icon.
                    m_gApp.getAppSettingInfo().m_bReminDist  = true;
                    m_gApp.updateMainMapEvOption();//更新电量情况
                }
            }
        });

        if(PathPointInfo.m_nServiceType == 55) {
        }
    }

}
