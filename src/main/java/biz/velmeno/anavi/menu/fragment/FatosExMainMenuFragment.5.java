package biz.velmeno.anavi.menu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPSettingCarInfoForAutoActivity;
import biz.velmeno.anavi.activity.FMPSettingCommonActivity;
import biz.velmeno.anavi.activity.FMPSettingMapUpdateActivity;
import biz.velmeno.anavi.activity.FMPSettingNavigationActivity;
import biz.velmeno.anavi.activity.FMPSettingRGActivity;
import biz.velmeno.anavi.activity.FMPSettingRG_MAPITActivity;
import biz.velmeno.anavi.activity.FMPSettingRouteActivity;
import biz.velmeno.anavi.activity.FMPSettingRouteCDGActivity;
import biz.velmeno.anavi.activity.FMPSettingRoute_MAPITActivity;
import biz.velmeno.anavi.activity.FMPSettingSystemInfoActivity;
import biz.velmeno.anavi.truck.truck_SettingCarInfoActivity;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMBaseRGFragment;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;
import java.util.Locale;

/**
 * Hosts the main menu and settings pager adapters. A confirmed reset refreshes pages of both
 * adapters.
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener {

    private FMPApplication m_gApp;

    private FragmentPagerItemAdapter adapterMainMenu = null;
    private FragmentPagerItemAdapter adapterSetting = null;

    /**
     * Opens the settings entry for the menu index, 0 through 7. Case 4 shows a reset dialog
     * instead of starting a screen, and any other index does nothing.
     */
    public void actionSetting(int intindex) {
        Intent intent = null;
        switch (intindex) {
            case 0:
                intent = new Intent(getActivity(), FMPSettingCommonActivity.class);
                break;
            case 1:
                // Service types 21, 28 and 27 use the MAPIT setting screens. Case 3 uses the same
                // set, so keep the two lists in sync.
                if(PathPointInfo.m_nServiceType == 21 ||
                        PathPointInfo.m_nServiceType == 28 ||
                        PathPointInfo.m_nServiceType == 27) {
                    intent = new Intent(getActivity(), FMPSettingRG_MAPITActivity.class);
                }
                else {
                    intent = new Intent(getActivity(), FMPSettingRGActivity.class);
                }
                break;
            case 2:
                // This truck service list matches the one used when settings are reset, so keep
                // both lists in sync.
                if(PathPointInfo.m_nServiceType == 23 ||
                        PathPointInfo.m_nServiceType == 20 ||
                        PathPointInfo.m_nServiceType == 47 ||
                        PathPointInfo.m_nServiceType == 29 ||
                        PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 63 ||
                        PathPointInfo.m_nServiceType == 50) {

                    intent = new Intent(getActivity(), truck_SettingCarInfoActivity.class);
                } else {
                    intent = new Intent(getActivity(), FMPSettingCarInfoForAutoActivity.class);
                }
                break;
            case 3:
                // MAPIT 경로 설정 화면은 애니메이션 제거 플래그 없이 실행
                if(PathPointInfo.m_nServiceType == 21 ||
                        PathPointInfo.m_nServiceType == 28 ||
                        PathPointInfo.m_nServiceType == 27) {
                    intent = new Intent(getActivity(), FMPSettingRoute_MAPITActivity.class);
                } else if(PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 48) {
                    // Services 49 and 48 use the CDG route settings screen.
                    intent = new Intent(getActivity(), FMPSettingRouteCDGActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                } else {
                    intent = new Intent(getActivity(), FMPSettingRouteActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                // Case 3 starts its own activity and returns, so the shared launch at the end
                // never runs for it. This is why the flag is added per branch here.
                startActivityForResult(intent, 1);
                return;
            case 4:
                // Reset asks for confirmation first. Nothing is cleared unless the confirm button
                // is pressed, and cancel only dismisses the dialog.
                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(getActivity(), 3);
                pDialog.setTitleText(this.getResources().getString(R.string.fmp_txt_setting_init_title))
                        .setContentText(this.getResources().getString(R.string.fmp_txt_setting_init))
                        .setCancelText(this.getResources().getString(R.string.string_no))
                        .setConfirmText(this.getResources().getString(R.string.string_yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        m_gApp.getAppSettingInfo().initSettingInfo();
                        // Only service 47 also clears the app cache, saved favorites and recent
                        // destinations. Other services keep them on reset.
                        if (PathPointInfo.m_nServiceType == 47) {
                            AMapUtil.AppDeleteCache(getContext());
                            m_gApp.DeleteFavoriteForAuto(getContext());    // 즐겨찾기 삭제
                            m_gApp.DeleteRecentsforAuto(getContext());     // 최근 목적지 삭제
                        }

                        // A route option of -1 left by the reset is replaced with a build-specific
                        // value, 0 normally and 2 for LOHIM builds, before the first save.
                        if(m_gApp.getAppSettingInfo().m_nRouteComm == -1) {
                            if(!FatosBuildConfig.buildLOHIM)
                                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                            else
                                m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                        }
                        m_gApp.saveSettingInfoForAuto(getActivity(), m_gApp.getAppSettingInfo());

                        sweetAlertDialog.dismiss();

                        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_preferences_reset));

                        m_gApp.getAppSettingInfo().updateSDIInfo();

                        // 경로가 있는 상태에서 초기화 한 경우 재경로 시도
                        if (NativeNavi.nativeIsRoute() == true) {
                            m_gApp.setManualReroute(true);
                        }
                        ((FMPMainActivity) getActivity()).updateResetUIStatus();
                        // The TruckScania build takes its language from the current resource
                        // locale instead of the reset default: "ko" maps to 0 and anything else to
                        // 1. It saves this before the common SetLanguage call below, which then
                        // sends the language again for every build.
                        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                            if(getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                                m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                                ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                                NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                                        getResources().getConfiguration().locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

                                Configuration config = new Configuration();
                                config.locale = getResources().getConfiguration().locale;
                                getContext().getApplicationContext().getResources().updateConfiguration(config, null);
                                getActivity().getBaseContext().getResources().updateConfiguration(config,
                                        getActivity().getBaseContext().getResources().getDisplayMetrics());
                            }else {
                                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                                m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                                ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                                NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                                        getResources().getConfiguration().locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

                                Configuration config = new Configuration();
                                config.locale = getResources().getConfiguration().locale;
                                getContext().getApplicationContext().getResources().updateConfiguration(config, null);
                                getActivity().getBaseContext().getResources().updateConfiguration(config,
                                        getActivity().getBaseContext().getResources().getDisplayMetrics());
                            }

                            // These flags are set only for the TruckScania build, after its
                            // language has been chosen.
                            SharedPreferences.Editor prefs = getContext().getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE).edit();
                            prefs.putBoolean("NEED_ALERT", true);
                            prefs.putBoolean("firstrun", true);
                            prefs.apply();
                        }
                        ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                        // LOCALE_NAME_LIST is indexed by m_nDefaultLanguage, so that value must be
                        // a valid index after initSettingInfo and the TruckScania branch. The
                        // resulting locale feeds the native language, the app resources and TTS
                        // below.
                        Locale locale = new Locale(FMPApplication.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
                        NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                                locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

                        // This service type list must match the one in case 2. These services get
                        // the truck defaults, and car info is 112 except 111 for service 20.
                        if(PathPointInfo.m_nServiceType == 23 ||
                                PathPointInfo.m_nServiceType == 20 ||
                                PathPointInfo.m_nServiceType == 47 ||
                                PathPointInfo.m_nServiceType == 29 ||
                                PathPointInfo.m_nServiceType == 49 ||
                                PathPointInfo.m_nServiceType == 63 ||
                                PathPointInfo.m_nServiceType == 50) {

                            m_gApp.getAppSettingInfo().m_nCarInfo = 112;
                            if(PathPointInfo.m_nServiceType == 20)
                                m_gApp.getAppSettingInfo().m_nCarInfo = 111;

                            m_gApp.getAppSettingInfo().m_nTruck_Height = 2.4;
                            // The defaults are height 2.4, length 4.5, width 2 and line info 4.
                            // The total weight of 2 equals the two weight fields of 1 each.
                            m_gApp.getAppSettingInfo().m_nTruck_Weight = 1;
                            m_gApp.getAppSettingInfo().m_nTruck_carWeight = 1;
                            m_gApp.getAppSettingInfo().m_nTruck_Weight_total = 2;
                            m_gApp.getAppSettingInfo().m_nTruck_Width = 2;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_height = false;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_weight = false;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_length = false;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_width = false;
                            m_gApp.getAppSettingInfo().m_nTruck_LineInfo = 4;
                            m_gApp.getAppSettingInfo().m_nTruck_Length = 4.5;
                            m_gApp.getAppSettingInfo().m_nOilInfo = 1;
                            m_gApp.getAppSettingInfo().m_nCarIcon = 0;
                            m_gApp.saveSettingInfoForAuto(getActivity(), m_gApp.getAppSettingInfo());

                            // Truck screens are told through a broadcast limited to this package,
                            // while the non-truck branch applies the car icon directly to the map
                            // handle.
                            Intent intent = new Intent();
                            intent.setAction("TRUCK_INFO_CHANGED");
                            intent.setPackage(m_gApp.getPackageName());
                            getActivity().sendBroadcast(intent);
                        } else {
                            m_gApp.getAppSettingInfo().m_nCarIcon = 0;
                            m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                            NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_nCarIcon);
                        }

                        // These two fields and the 48/49 traffic flags below are changed after the
                        // earlier saves, so they only reach storage through the save that comes
                        // just before setEnableSaveGPSLog; moving that save up would drop them.
                        m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;

                        if(PathPointInfo.m_nServiceType == 21 ||
                                PathPointInfo.m_nServiceType == 28 ||
                                PathPointInfo.m_nServiceType == 27)
                            m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;

                        if (PathPointInfo.m_nServiceType == 49){
                            m_gApp.getAppSettingInfo().m_nTraffic = true;
                            m_gApp.getAppSettingInfo().m_nPattern = true;
                        }

                        if (PathPointInfo.m_nServiceType == 48){
                            m_gApp.getAppSettingInfo().m_nTraffic = true;
                            m_gApp.getAppSettingInfo().m_nPattern = false;
                        }
                        sweetAlertDialog.dismiss();
                        updateViewPage();

                        m_gApp.setFatosLocale(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getApplicationContext().getResources().updateConfiguration(config, null);
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());

                        TTSEngine.getInstance().setLocale(locale);

                        Intent intent = new Intent();
                        intent.setAction("EV_CHANGE_ACTION");
                        intent.setPackage(m_gApp.getPackageName());
                        getActivity().sendBroadcast(intent);

                        // Settings page 0 holds a different fragment type per site or service. The
                        // W3W site check takes priority over service types 20 and 33. The
                        // instanceof tests skip the refresh when page 0 is some other fragment.
                        if (FMPApplication.m_bIsW3wUseSite == true) {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part3Fragment) {
                                ((FatosExSetting_Part3Fragment) adapterSetting.getPage(0)).updateViewPage();
                            }
                        }
                        else if(PathPointInfo.m_nServiceType == 20) {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part2Fragment) {
                                ((FatosExSetting_Part2Fragment) adapterSetting.getPage(0)).updateViewPage();
                            }
                        }
                        else if(PathPointInfo.m_nServiceType == 33) {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part4Fragment_cits_taxi) {
                                ((FatosExSetting_Part4Fragment_cits_taxi) adapterSetting.getPage(0)).updateViewPage();
                            }
                        } else {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part1Fragment) {
                                ((FatosExSetting_Part1Fragment) adapterSetting.getPage(0)).updateViewPage();
                            }
                        }

                        // 메인메뉴 업데이트
                        if(PathPointInfo.m_nServiceType == 20) {
                            // Service 20 shows Part3 as its only refreshed main menu page. Every
                            // other service refreshes Part1 at page 0 and Part2 at page 1.
                            if(adapterMainMenu.getPage(0) instanceof FatosExMainMenu_Part3Fragment) {
                                ((FatosExMainMenu_Part3Fragment)adapterMainMenu.getPage(0)).updateViewPage();
                            }

                        } else {
                            if(adapterMainMenu.getPage(0) instanceof FatosExMainMenu_Part1Fragment) {
                                ((FatosExMainMenu_Part1Fragment) adapterMainMenu.getPage(0)).updateViewPage();
                            }

                            if(adapterMainMenu.getPage(1) instanceof FatosExMainMenu_Part2Fragment) {
                                ((FatosExMainMenu_Part2Fragment)adapterMainMenu.getPage(1)).updateViewPage();
                            }
                        }

                        NativeNavi.nativeMapSetNightMode(m_gApp.getAppSettingInfo().m_nDayNightMode);

                        // 경로선 색상 반영
                        int routeColorIndex = 0;
                        int[] forecolortable = new int[2];
                        int[] backcolortable = new int[2];

                        // The stored route line colour index selects an ARGB value from
                        // SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR, and m_nRouteColor is overwritten
                        // with that colour.
                        m_gApp.getAppSettingInfo().m_nRouteColor = ANaviApplication.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[m_gApp.getAppSettingInfo().m_nRouteLineColor];
                        routeColorIndex = m_gApp.getAppSettingInfo().m_nRouteColor;

                        // Fore and back tables are identical. Slot 0 holds the chosen route colour
                        // and slot 1 is opaque black (alpha 0xFF, RGB 0,0,0).
                        forecolortable[0] = routeColorIndex;
                        forecolortable[1] = Color.argb(0xFF, 0, 0, 0);

                        backcolortable[0] = routeColorIndex;
                        backcolortable[1] = Color.argb(0xFF, 0, 0, 0);

                        // The same colour pair is applied to route line indexes 0 through 3, so
                        // every route line shows the reset colour.
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, forecolortable, backcolortable);
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 1, forecolortable, backcolortable);
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 2, forecolortable, backcolortable);
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 3, forecolortable, backcolortable);

                        // GPS Log ON/OFF 설정 값 반영
                        m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                        m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());

                        // 오토마타 설정
                        if (FatosBuildConfig.m_strBuildKind.equals("auto_navicall") == true)
                        {
                            // The auto_navicall build uses automata type 1 and forces Korean input
                            // mode. ToggleAutomataMode flips the mode, so it is called only when
                            // Korean is not already active.
                            fatosInputMethod.saveHangulAutomataType(getContext(), 1);

                            // 혹시 모를 예외 처리
                            NaviInterface.FinishAutomataWithoutInput();

                            if (!NaviInterface.IsAutomataKoreanMode()) {
                                NaviInterface.ToggleAutomataMode();
                            }
                        }
                        else
                        {
                            // Every other build stores automata type 2 and leaves the current
                            // input mode unchanged.
                            fatosInputMethod.saveHangulAutomataType(getContext(), 2);
                        }

                        // GPS 서비스 재시작 요청
                        Intent intent_saveGpsLog = new Intent();
                        intent_saveGpsLog.setAction("RESTART_GPSSERVICE");
                        getActivity().sendBroadcast(intent_saveGpsLog);
                    }
                }).show();

                return;
            case 5:
                intent = new Intent(getActivity(), FMPSettingSystemInfoActivity.class);
                break;
            case 6:
                intent = new Intent(getActivity(), FMPSettingNavigationActivity.class);
                break;
            case 7:
                intent = new Intent(getActivity(), FMPSettingMapUpdateActivity.class);
                break;
        }

        // The intent is null for indexes outside 0 to 7. Every screen launched here has no
        // animation and uses request code 1.
        if(intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
        }
    }

}
