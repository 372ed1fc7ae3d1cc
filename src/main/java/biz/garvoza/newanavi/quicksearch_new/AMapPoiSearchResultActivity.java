/*
 * Shows the POI search results held by the application in a swipeable list. Tapping a row asks for
 * a route to it, and swiping a row adds it to favorites. A tap shows the progress dialog, fills
 * the shared PathPointInfo and AMapPositionManager state in route(), and calls findPathData. The
 * route-data callback passes the bytes through updateGRouteData to procRouteResponse, which loads
 * them into the native engine. On success the destination is saved as a recent item, RESULT_FINISH
 * is broadcast and the screen closes. The showing dialog also blocks a second request while one is
 * pending.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AMapPoiSearchResultActivity extends AMapBaseActivity {
    public final static String TAG = "AMAP";
    private Context m_Context;
    private ANaviApplication m_gApp;
    /**
     * Route API instance taken from the application. route() calls findPathData on it and gets
     * results back through a RouteListenerCallback.
     */
    private Route m_routeApi = null;
    /**
     * Path request object obtained from ANaviApplication.getRoutePathInfo(). route() overwrites
     * its start, end, option and via-point fields on every request, so the values from the last
     * tap are the ones sent.
     */
    private PathPointInfo m_RoutePathInfo;

    private SwipeMenuListView m_PoiresultList;

    private searchPoiItemListAdapter listAdapter = null;

    /**
     * The same list object is handed to the adapter, so the position reported by a click or menu
     * event indexes straight into it.
     */
    private ArrayList<POIItem> poiSearchList;
    /**
     * Set by onRouteData just before updateGRouteData runs and read there. It holds only the most
     * recent response.
     */
    private ByteArrayOutputStream m_bufRouteData;
    private Button m_btnBack;
    private Button m_btnHome;
    /**
     * 로딩 다이얼로그
     */
    private SpotsDialog m_PorgressDlg;
    private SlidrConfig m_Config;

    // --------------------------------------------------------
    // Override Methods
    // --------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch_result2);

        m_gApp = (ANaviApplication) getApplicationContext();
        m_Context = this;
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

        setDismissKeyguard(m_Context);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        // Result list supplied by the application, which the adapter displays as it stands.
        poiSearchList = m_gApp.getPoiSearchDataTmap();

        m_PoiresultList = (SwipeMenuListView) findViewById(R.id.list_poi_search_result);
        m_PoiresultList.setSwipeDirection(1);
        listAdapter = new searchPoiItemListAdapter(this,poiSearchList);
        m_PoiresultList.setAdapter(listAdapter);
        m_PoiresultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignoring taps while the dialog is visible keeps only one route request in
                // flight. Taps work again once a callback dismisses the dialog.
                if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                    return;
                m_PorgressDlg.show();
                route(poiSearchList.get(position));
            }
        });


        // Builds a single menu item for each row at index 0, which the menu click handler below
        // treats as add to favorites.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "add favorite" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(
                        0x14, 0xA9, 0x66)));
                // set item width
                openItem.setWidth(dp2px(110));
                // set item title
                openItem.setTitle("\uc990\uaca8\ucc3e\uae30 \ucd94\uac00");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };

        m_PoiresultList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        m_PoiresultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                    return;
                m_PorgressDlg.show();
                route(poiSearchList.get(position));
            }
        });

        m_PoiresultList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
        // set creator
        m_PoiresultList.setMenuCreator(creator);

        // Handles taps on the swipe menu. position selects the POI, and index selects which menu
        // item was pressed.
        m_PoiresultList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 여기서는 그냥 무조건 즐겨찾기에 등록
                switch (index) {
                    // Index 0 is the only item the creator adds, so each menu tap lands here.
                    case 0:
                        poiDataItemDetailList favoriteitem = new poiDataItemDetailList();

                        // Coordinates are stored as strings through Double.toString. A longitude
                        // of 127.043202 is stored as "127.043202".
                        favoriteitem.setCoordX(Double.toString(poiSearchList.get(position).getLongitudeX()));
                        favoriteitem.setCoordY(Double.toString(poiSearchList.get(position).getLatitudeY()));
                        favoriteitem.setGoalPosName(poiSearchList.get(position).getPOIName());
                        favoriteitem.setAddrName(poiSearchList.get(position).getPOIAddress());
                        favoriteitem.setPlusCount();

                        // Any result other than 1 is reported as a new registration. The same
                        // toast helper is used in both branches, with a different string resource.
                        int nResult = m_gApp.addFavorite(m_Context, favoriteitem);
                        // 1 : 이미 등록된 항목
                        if(nResult == 1)
                        {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                        }
                        else
                        {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        m_btnBack = (Button) findViewById(R.id.poi_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The broadcast is limited to this app's package by setPackage, so only receivers inside
        // the app get RESULT_FINISH, and then this screen closes.
        m_btnHome = (Button) findViewById(R.id.poi_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });


        // 스와이프 백 처리(슬라이더 설정)
        int color1 = getResources().getColor(R.color.primaryDark);
        int color2 = getResources().getColor(R.color.red_500);

        // Slidr attaches a swipe-to-close gesture to this activity. The gesture uses these colors
        // and thresholds and a 32 dp touch size converted with AMapUtil.dpToPx.
        this.m_Config = new SlidrConfig.Builder()
                .primaryColor(color1)
                .secondaryColor(color2)
                .velocityThreshold(2400)
                .distanceThreshold(0.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        Slidr.attach(this, m_Config);
    }

    /**
     * 최근 목적지 추가 및 최종 경로 정보 저장
     */
    private void AddRecentData() {


        // Reads back the destination fields that route() wrote into AMapPositionManager. It must
        // therefore run after route() for the same destination, and it is called only from
        // updateGRouteData after the engine accepts the route.
        poiDataItemDetailList recentItem = new poiDataItemDetailList();

        // Concatenating with an empty string turns the double coordinates into their string form,
        // as setCoordX and setCoordY expect.
        String longx = AMapPositionManager.getDestLongX()+"";
        String laty = AMapPositionManager.getDestLatY()+"";

        recentItem.setPlusCount();
        recentItem.setCoordX(longx);
        recentItem.setCoordY(laty);
        recentItem.setGoalPosName(AMapPositionManager.getGoalName());
        recentItem.setAddrName(AMapPositionManager.getGoalAddrName());
        recentItem.setLowerBizName(AMapPositionManager.getLowerBizName());
        recentItem.setUpperBizName(AMapPositionManager.getUpperBizName());
        recentItem.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.addRecents(m_Context, recentItem);
        // The same item object is passed to both addRecents and saveLastRouteInfo.
        m_gApp.saveLastRouteInfo(m_Context, recentItem); // 최종 경로 정보 저장
    }

    /**
     * 경로 요청
     */
    private void route(POIItem destItem) {

        // The route type is copied from AMapPositionManager, and reqType is reset to 0 on every
        // request.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        // startItem is used only to supply startName when starting from the current position. Its
        // coordinate fields are never read into the request.
        POIItem startItem = new POIItem();
        startItem.noorLat = "37.497310";
        startItem.noorLon = "127.043202";
        startItem.name = "";

        // When the application flags a chosen start POI, its coordinates and name are used.
        // Otherwise the request starts at AMapPositionManager's current longitude and latitude.
        if(m_gApp.m_bStartPoiPosition)
        {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else
        {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            m_RoutePathInfo.startName = startItem.getPOIName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }

        m_RoutePathInfo.endX = destItem.getLongitudeX();
        m_RoutePathInfo.endY = destItem.getLatitudeY();

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        // Both flag setters receive longitude first, then latitude, as decimal strings.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = destItem.getPOIName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(destItem.getPOIAddress());

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // Via-point coordinates come from AMapPositionManager's reroute values and are added to
        // the request on every call.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(destItem.lowerBizName);
        AMapPositionManager.setUpperBizName(destItem.upperBizName);
        AMapPositionManager.setTelNo(destItem.telNo);

        // setRoutePosition receives latitude-before-longitude pairs. The first pair is the start,
        // and the end pair is passed twice.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread only posts a Runnable back to the UI thread, so findPathData itself is called
        // on the UI thread. Results arrive through the callback methods below.
        Thread rpThread = new Thread() {
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

                                public void onRouteStart() {

                                }
                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {

                                    Log.d("params", String.valueOf(bufRouteData));
                                    // The buffer is stored in the field first, because
                                    // updateGRouteData reads it from m_bufRouteData rather than
                                    // from a parameter.
                                    m_bufRouteData = bufRouteData;

                                    updateGRouteData();
                                }

                                @Override
                                public void onErrorCode(int nErrCode) {
                                    // Error code 1 additionally shows a specific message. For
                                    // every error code the dialog is dismissed, so taps become
                                    // possible again.
                                    if(nErrCode == 1)
                                    {
                                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                    }

                                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                        m_PorgressDlg.dismiss();
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                }
            }
        };
        rpThread.start();
    }

    /**
     * Feeds the received route to the native engine. The dialog is dismissed whether or not that
     * succeeds. Only on success does it stop simulation, save the destination, reset the total
     * route distance, broadcast RESULT_FINISH and close this screen; a failed route (no data or
     * data the engine refuses) shows a message and leaves the list open.
     */
    private void updateGRouteData() {
        boolean bResult = procRouteResponse(m_bufRouteData);
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();
        if(bResult) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);

            AddRecentData();
            ANaviApplication.m_nTotalRouteDist = 0;
            Intent intent = new Intent();
            intent.setAction("RESULT_FINISH");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            finish();
        }
        else
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_getdirectionsfailed));

    }
    /**
     * Loads the route bytes into the native engine with a route type chosen from the route source.
     * On success it stores the filled RgDataContext in the application and returns true. It
     * returns false if the engine refuses the data or anything throws; for example, a null buffer
     * raises an exception that is caught here.
     */
    private boolean procRouteResponse(ByteArrayOutputStream routeData) {
        boolean bResult = false;

        // 경로 탐색 소스에 따른 네이티브 경로 타입
        int maproute_type = 0;
        // Sources 0, 2 and 3 keep their value as the native type, 4 becomes 6, and any other
        // source, including 1, becomes 1. For example, source 4 sends type 6 to nativeSetRoute.
        switch(AMapPositionManager.getRpSource())
        {
            case 2:
                maproute_type = 2;
                break;
            case 0:
                maproute_type = 0;
                break;
            case 4:
                maproute_type = 6;
                break;
            case 3:
                maproute_type = 3;
                break;
            default:
                maproute_type = 1;
                break;
        }

        try {
            RgDataContext rgDataCtx = new RgDataContext();
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");

            // The byte array and size() describe the same buffer contents. rgDataCtx is kept only
            // when the call returns true.
            if(NativeNavi.nativeSetRoute(maproute_type, true, routeData.toByteArray(), routeData.size(), rgDataCtx)) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(rgDataCtx);
                bResult = true;
            }

        } catch(Exception ex) {
        }

        return bResult;
    }
    /**
     * applyDimension multiplies dp by the display density, and the int cast truncates. For
     * example, 110 dp at density 2.625 gives 288.75, which becomes 288.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    // --------------------------------------------------------
    // Override Methods
    // --------------------------------------------------------

    @Override
    public void onBackPressed() {

        // If the adapter's doButtonVisiableAndDismiss returns true, the back press is only logged
        // and the activity stays open. Otherwise, including when no adapter exists, the default
        // back handling runs.
        boolean bAlreadyHave = false;
        if(listAdapter != null)
            bAlreadyHave = listAdapter.doButtonVisiableAndDismiss();
        if(listAdapter != null && bAlreadyHave)
        {
            Log.i(TAG, "listAdapter != null && listAdapter.doButtonVisiableAndDismiss()");
        }
        else
            super.onBackPressed();



    }
}
