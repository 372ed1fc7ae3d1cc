package biz.velmeno.anavi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPEVPickerActivity;
import biz.velmeno.anavi.activity.FMPLogisAllPickerActivity;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryFragment;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.menuItemList;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener, GPSService.GPSServiceListener {

    /**
     * This is a single static fragment instance, shared by every instance of this activity.
     */
    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

    // Setting Fragment
    public Fragment  fmp_allsearch_fragment;        // 전체 검색에 대한 Fragment
    public Fragment  fmp_routeedit_fragment;            // 경로 설정하는 fragment
    public Fragment  fmp_routeselect_fragment;      // 경로 선택 fragment
    public Fragment  fmp_summary_fragment;              // 경로 설정시 요약보기 fragment

    private MapAnimation m_MapAnimation;
    FMPApplication m_gApp;

    private ArrayList<DtoCateInfo> m_CategoryItems;
    // 검색된 위치를 찾아주는 좌표
    public double[] search_position = new double[]{126.8959, 37.4828};

    // 검색된 위치의 주소를 설정할 문자열 변수
    public String m_strAddress = "";
    private ArrayList<menuItemList> m_arCateInfo;

    private int deviceWidth;


    // 현재 화면 상태(current_fragment)에 맞게 프래그먼트와 지도 옵션을 전환한다.
    private void ChangeSurfaceFragment() {
        // Single-element arrays act as out-parameters for nativeMapGetPosWGS84.
        double posX[] = new double[1];
        double posY[] = new double[1];

        // Resize and mode update run before every state. State 0 runs them a second time.
        updateAeroNDEMMode();
        MapResize();

        NativeNavi.nativeMapRefresh();
        switch (ANaviApplication.current_fragment) {

            // 메인 화면상태
            case 0: {

                //메인 화면 Noti Message 전송
                FatosNotiManager.send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(m_Context, 0);

                updateAeroNDEMMode();
                MapResize();

                addAndoFragment();
                UpdateAMapFragment();
                m_gApp.setMainMapDrawLine(true);

                m_gApp.setTbtShowAndHide(true);

                // Shows the map fragment if it is hidden or not yet added. Otherwise, while
                // m_nFatosAutoApp_Interface is 0, the stored map animation is replayed once.
                if (!m_AndoFragment.isVisible() || m_AndoFragment.isAdded() == false) {
                    showAllowingStateLossFragment(m_AndoFragment);
                } else {
                    if(ANaviApplication.m_nFatosAutoApp_Interface == 0) {
                        if (m_MapAnimation != null) {
                            getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                        }
                        // Setting the flag to -1 makes the animation replay happen only once until
                        // something sets the flag back to 0.
                        ANaviApplication.m_nFatosAutoApp_Interface = -1;
                    }

                }

                // With an active route, turn-by-turn is shown and the guidance service is
                // refreshed. Without one, turn-by-turn is hidden.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setMainMapOption(true, true, false, true, true);
                    m_gApp.setTbtShowAndHide(true);
                    UpdateRGService();
                } else {
                    m_gApp.setTbtShowAndHide(false);
                    m_gApp.setMainMapOption(false, false, false, true, true);
                }

                //교통정보를 갱신한다.
                m_gApp.setUpdateTrafficInfo();

                // The casts below assume these fields hold FMPRouteSummaryFragment,
                // FMPAllSearchFragment and FMPRouteEditFragment. Only state 0 checks them for
                // null. States 1 to 6 cast without a check, so these fields must be set before
                // switching to those states.
                if (fmp_summary_fragment != null && fmp_allsearch_fragment != null && fmp_routeedit_fragment != null) {
                    if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing() || ((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing() || ((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                        if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                            ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                        }
                        if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                            ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                        }
                        if (((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                            ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(false);
                        }

                        // The route guidance reset runs only when at least one overlay was open
                        // and has just been closed.
                        if(m_AndoFragment != null) {
                            m_AndoFragment.updateInitRGService();
                        }
                    }
                }
                
                if(m_AndoFragment != null) {
                    m_AndoFragment.updateUIStatus();
                }
                break;
            }

            // 경로 요약 화면 상태
            case 1:
            // States 1 and 6 share the summary layout.
            case 6: {
                m_gApp.setMainMapDrawLine(true);
                m_gApp.setMainMapOption(true, true, false, false, false);

                if (m_AndoFragment.isVisible()) {
                    hideAllowingStateLossFragment(m_AndoFragment);
                }
                if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                    ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                }
                if (((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                    ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(false);
                }

                ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(true);
                m_gApp.setCustomTrafficInfo(true, false);
            }
            break;

            // 검색 화면상태
            case 2: {

                // 지도의 중심좌표를 받아서 바로 그 위치를 뿌려준다.
                NativeNavi.nativeMapGetPosWGS84(FMPApplication.m_MapHandle, posX, posY);
                // search_position keeps X first and Y second, the same order as the initial value.
                search_position[0] = posX[0];
                search_position[1] = posY[0];

                if (m_AndoFragment.isVisible()) {
                    hideAllowingStateLossFragment(m_AndoFragment);
                }
                if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                    ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                }
                ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(true);

                m_gApp.setCustomTrafficInfo(false, false);
            }
            break;

            // 경로 편집 화면 상태
            case 3:
            case 4: {
                // 지도의 중심좌표를 받아서 바로 그 위치를 뿌려준다.
                NativeNavi.nativeMapGetPosWGS84(FMPApplication.m_MapHandle, posX, posY);
                search_position[0] = posX[0];
                search_position[1] = posY[0];

                m_gApp.setMainMapOption(false, false, true, false, false);
                m_gApp.setMainMapDrawLine(false);

                if (m_AndoFragment.isVisible()) {
                    hideAllowingStateLossFragment(m_AndoFragment);
                }
                if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                    ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                }
                if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                    ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                }

                ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(true);
                m_gApp.setCustomTrafficInfo(true, false);
            }
            break;

            // 메인 메뉴로 이동했으면 열려 있는 화면들을 닫는다.
            case 5:
                // Overlays are closed only when moveMainMenu() returns true. Otherwise state 5
                // changes nothing here.
                if (moveMainMenu()) {
                    if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                        ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                    }
                    if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                        ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                    }
                    if (((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                        ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(false);
                    }
                    if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                        ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    // 앱을 종료하는 메소드
    public void exitFatosAuto() {
        // moveTaskToBack : 현재 액티비티를 백그라운드로 이동시킨다
        moveTaskToBack(true);

        // 딜레이 적용해서 앱 프로세스 종료시킨다.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The end-state notification with value 1 is sent before the service is stopped
                // and the SDK is released.
                FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context, 1);        //실행상태 던진다

                if(m_intentService != null) {
                    stopService(m_intentService);
                }

                releaseFatosAuto();							// fatosAuto 해제
                // removeTask() 호출로 전체 태스크 종료

                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finishAffinity();
                }

                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid()); // 프로세스 종료
            }
        }, 500);
    }

    public void routeExternal(lastRouteDataItem mDtoTotalRouteInfo) {
        routeVol2(mDtoTotalRouteInfo);
    }

    public void routeExternal(DtoPoiInfo m_PoiItemTemp) {
        route(m_PoiItemTemp);
    }

    public void routeViaExternal(List<RoutePosition> m_PoiItemTemp) {
        routeVia(m_PoiItemTemp);
    }

    // 화면 방향이 바뀔 때 지도 영역 크기 계산에 쓰는 폭을 갱신
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Landscape takes size.x and portrait takes size.y. Either way deviceWidth holds the
        // landscape-width edge, for example 1920 for a 1080x1920 screen held in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            deviceWidth = size.x;
        } else {
            deviceWidth = size.y;
        }
    }

    private void MapResize()
    {
        if (m_AndoFragment != null || fmp_summary_fragment != null || fmp_allsearch_fragment != null || fmp_routeedit_fragment != null || fmp_routeselect_fragment != null)
        {
            // States 0, 1, 5 and 6 all get a full-width, centered map. Both branches apply the
            // same layout.
            if (ANaviApplication.getCurrent_fragment() == 0
                    || ANaviApplication.getCurrent_fragment() == 1
                    || ANaviApplication.getCurrent_fragment() == 6
                    || ANaviApplication.getCurrent_fragment() == 5)
            {

                if (ANaviApplication.getCurrent_fragment() == 0 ||
                        ANaviApplication.getCurrent_fragment() == 5){
                    // Layout params are changed inside runOnUiThread so the view is only modified
                    // on the UI thread.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout lay = (LinearLayout) findViewById(R.id.mapviewParent);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay.getLayoutParams();
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            lay.setLayoutParams(params);
                        }
                    });
                }
                else{
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout lay = (LinearLayout) findViewById(R.id.mapviewParent);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay.getLayoutParams();
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            lay.setLayoutParams(params);
                        }
                    });
                }
            }
            else
            {
                // In every state other than 0, 1, 5 and 6, the map takes half of deviceWidth, for
                // example 1920 becomes 960, and is aligned to the bottom. It sits on the right
                // when m_nServiceType is 20 and on the left otherwise.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout lay = (LinearLayout) findViewById(R.id.mapviewParent);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay.getLayoutParams();
                        params.width = (int) (deviceWidth * 0.5);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        if(PathPointInfo.m_nServiceType == 20) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }else{
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.addRule(RelativeLayout.LEFT_OF);
                        }
                        lay.setLayoutParams(params);
                    }
                });
            }
        }

    }

    // GPS, 네트워크 위치 사용이 모두 체크되어야 정확한 서비스 가능
    private boolean chkGpsService() {

        String gps = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // LOCATION_PROVIDERS_ALLOWED is a provider list. Both "gps" and "network" must appear in
        // it. In every other case the dialog is shown and false is returned, whatever the user
        // picks.
        if (!(gps.matches(".*gps.*") && gps.matches(".*network.*")))
        {
            
            // GPS OFF 일때 Dialog 표시
            AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
            gsDialog.setTitle("위치 서비스 설정");
            gsDialog.setMessage("무선 네트워크 사용, GPS 위성 사용을 모두 체크하셔야 정확한 위치 서비스가 가능합니다.\n위치 서비스 기능을 설정하시겠습니까?");
            gsDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS설정 화면으로 이동
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    }).setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { return; }
                    }).create().show();
        }
        else
        {
            
            return true;
            
        }
        return false;
    }

    // GPS가 켜져 있는지 확인
    public boolean checkGPSService() {
        // GPS OFF 일때 Dialog 표시
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked here, unlike chkGpsService, which also needs network.
        // False is returned right away while the dialog is still open.
        if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
            gsDialog.setTitle("위치 서비스 설정");
            gsDialog.setMessage("무선 네트워크 사용, GPS 위성 사용을 모두 체크하셔야 정확한 위치 서비스가 가능합니다.\n위치 서비스 기능을 설정하시겠습니까?");
            gsDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS설정 화면으로 이동
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    }).setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { return; }
                    }).create().show();
            return false;
        } else {
            return true;
        }
    }

    // 검색 카테고리 목록을 받아오는 핸들러
    private void handleMessage(Message msg) {
        // Categories from a successful result are appended to m_arCateInfo. The list is not
        // cleared here, so each successful message adds its entries again.
        String strResultCallback = msg.getData().getString("result");
        if (strResultCallback.equals("success_nostra_result")) {
            m_CategoryItems = m_gApp.getNostraCategoryItem();
            if (m_CategoryItems.size() > 0) {
                for (int nIndex = 0; nIndex < m_CategoryItems.size(); nIndex++) {
                    menuItemList tempCate = new menuItemList();
                    tempCate.setM_strCateID(m_CategoryItems.get(nIndex).strId);

                    // Language setting 1 uses strName as the title. Every other setting uses
                    // strLocName. The subtitle is always strName.
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1) {
                        tempCate.setM_strTitle(m_CategoryItems.get(nIndex).strLocName);
                    } else {
                        tempCate.setM_strTitle(m_CategoryItems.get(nIndex).strName);
                    }

                    tempCate.setM_strSubTitle(m_CategoryItems.get(nIndex).strName);
                    tempCate.setM_bEnable(true);
                    m_arCateInfo.add(tempCate);
                }
            }
        } else if (strResultCallback.equals("error_nostra_result")) {
            // An error result empties the application's category list.
            m_gApp.getNostraCategoryItem().clear();
        }
    }

    // 주소 검색 결과를 받아오는 핸들러
    private void handleMessageAddr(Message msg) {
        String strResultCallback = msg.getData().getString("result");
        // A timeout or a Google error resets the address to an empty string. Any other result
        // leaves the previous address unchanged.
        if (strResultCallback.equals("success_fatosgeocording_result")) {
            m_strAddress = msg.getData().getString("Addr");
        } else if (strResultCallback.equals("timeout_result")) {
            m_strAddress = "";
        } else if (strResultCallback.equals("error_google_result")) {
            m_strAddress = "";
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * This static context is used as the Intent context when the picker activities are opened.
     */
    public static Context m_Context;
    Intent m_intentService;

    public void showEVChargerInfoPopup(String sString, double dLatitude, double dLongitude)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(sString);
            String sStationID = jsonObject.optString("id");
            String sNameEV = jsonObject.optString("name");
            // optString returns "" for a missing key. The popup opens only when both id and name
            // are present and non-empty.
            if(sStationID.isEmpty() == false && sNameEV.isEmpty() == false)
            {
                // The id must be a decimal integer.
                int nStationID = Integer.parseInt(sStationID);
                NativeNavi.nativeEvGetChargeInfo(nStationID);
                m_gApp.showEvPopup(true);
                Intent intent = new Intent(FMPMainActivity.m_Context, FMPEVPickerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", sNameEV);
                bundle.putBoolean("available", false);
                // Payment, speed and connector type are fixed strings, and available is always
                // false. None of them come from the JSON.
                bundle.putString("payable", "무료");
                bundle.putString("speed", "급속");
                bundle.putString("type", "DC콤보");
                // Key "x" carries dLatitude and "y" carries dLongitude. Both popups use this same
                // mapping.
                bundle.putDouble("x", dLatitude);
                bundle.putDouble("y", dLongitude);
                intent.putExtras(bundle);
                // Both popups use request code 7, so the result handler cannot tell them apart by
                // code alone.
                startActivityForResult(intent, 7);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showLogisAllInfoPopup(String sString, double dLatitude, double dLongitude)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(sString);
            String sStationID = jsonObject.optString("id");
            String sNameLogistics = jsonObject.optString("name");
            String sFlag = jsonObject.optString("flag");

            // Only the id is checked for emptiness here. The flag is parsed without a check.
            if(sStationID.isEmpty() == false)
            {
                int nStationID = Integer.parseInt(sStationID);
                int nFlag = Integer.parseInt(sFlag);

                String sLogisAllNodeInfo = NativeNavi.nativeGetLogisallPOIInfo(nStationID, nFlag);
                JSONArray jArray = new JSONArray(sLogisAllNodeInfo);
                // Only the first element of the returned array is used. An empty array throws
                // JSONException, which is caught below.
                JSONObject sJObj = jArray.getJSONObject(0);
                String address = sJObj.optString("주소");
                String phoneNumber = sJObj.optString("전화번호");
                String info1, info2, info3; //여러가지 정보 표현하기 위해...
                Bundle bundle = new Bundle();
                bundle.putString("name", sNameLogistics);
                bundle.putString("address", address);
                bundle.putString("phonenumber", phoneNumber);
                bundle.putDouble("x", dLatitude);
                bundle.putDouble("y", dLongitude);
                // Flag 0 fills the three info lines with collection-quantity fields and sets
                // available to false. Any other flag uses type, quantity and remarks and sets
                // available to true.
                if(nFlag == 0) {
                    info1 = "월평균회수량 : " + sJObj.optString("월평균회수량");
                    info2 = "전월회수량 : " + sJObj.optString("전월회수량");
                    info3 = "당월회수량 : " + sJObj.optString("당월회수량");
                    bundle.putBoolean("available", false);
                } else {
                    info1 = "유형 : " + sJObj.optString("유형");
                    info2 = "수량 : " + sJObj.optString("수량");
                    info3 = "비고 : " + sJObj.optString("비고");
                    bundle.putBoolean("available", true);
                }
                bundle.putString("info1", info1);
                bundle.putString("info2", info2);
                bundle.putString("info3", info3);

                m_gApp.showEvPopup(true);
                Intent intent = new Intent(FMPMainActivity.m_Context, FMPLogisAllPickerActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
