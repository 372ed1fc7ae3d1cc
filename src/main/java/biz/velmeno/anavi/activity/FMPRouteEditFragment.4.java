package biz.velmeno.anavi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.LinkedList;
import java.util.List;

/**
 * Route edit screen: finds the views, wires their click, touch and drag listeners,
 * and manages the zoom buttons and the route position list.
 */
public class FMPRouteEditFragment extends AMapBaseFragment {
    private static View mView;
    private LayoutInflater layoutInflater;
    private ScrollView m_PosScroll;
    private LinearLayout m_layoutSubMenu1Main;
    private LinearLayout m_layoutRootRoutePos;
    private LinearLayout m_layoutContent;
    private EditText m_editTxtName;
    ANaviApplication m_gApp = null;
    public List<RoutePosition> m_PosList;
    private LinearLayout m_layoutGoMenu;
    PathPointInfo m_RoutePathInfo = null;
    private LinearLayout m_layoutTitlebar;

    Context m_Context = null;

    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;
    private RelativeLayout m_layoutRouteEditRoot;

    private ImageView m_imgRoute;
    private TextView m_txtRoute;
    LinearLayout m_layoutRoute;
    private RelativeLayout m_layout_submenu1;
    private TextView m_txtUILevel = null;
    private ImageButton m_ZoomIn = null;
    private ImageButton m_ZoomOut = null;

    private RelativeLayout m_layoutMapFatosLogo = null;
    private FrameLayout m_layoutMapControl = null;
    private boolean bIsForVolvo = false;
    Handler m_Handler = new Handler(Looper.getMainLooper());
    private TextView m_txtGoMenu;
    private ImageButton m_CurPoiPos = null;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Static flag. When true, the menu button returns to the route summary instead of the main
     * menu.
     */
    public static boolean m_bFromSummary = false;

    //路径点长按拖动后 最后记录落下的点是什么，以此为参数记录。
    public static int m_nLastDropIdx = -1;


    /**
     * Index of the row that the route button replaces while the selection panel is open. It is
     * static, so all instances share it, and it is -1 until set.
     */
    public static int m_nRoutePosEditIdx = -1;
    private ImageView m_img_map_center;

    public List<RoutePosition> m_PosListFirstMemory = new LinkedList();

    private ImageView fmp_btn_back;
    private TextView textView_Title;
    private FrameLayout fl_contents_select;

    private ImageButton fmp_btn_mapmode;

    Route m_routeApi = null;

    public FMBaseActivity.OnFatosMapListener onFatosMapListener;
    private MapAnimation m_MapAnimation;

    /**
     * Reads m_gApp, m_Context and the static mView, so all three must be set before this runs. It
     * loads the route position list from the application and builds one row per entry.
     */
    private void initView() {
        textView_Title = (TextView) mView.findViewById(R.id.textView_Title);
        fmp_btn_mapmode = (ImageButton) mView.findViewById(R.id.fmp_btn_mapmode);
        fl_contents_select = (FrameLayout) mView.findViewById(R.id.fl_contents_select);
        m_editTxtName = (EditText) fl_contents_select.findViewById(R.id.fmp_edit_searchtext);
        m_img_map_center = (ImageView) mView.findViewById(R.id.img_map_center);

        fmp_btn_back = (ImageView) mView.findViewById(R.id.fmp_btn_back);

        textView_Title.setText(getResources().getString(R.string.fmp_txt_route_edit));
        m_editTxtName.setHint(getResources().getString(R.string.fmp_txt_inputname));

        // Back leaves the point-selection view without changing the list and restores the route
        // button to its guide icon and text.
        fmp_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                m_img_map_center.setVisibility(View.GONE);
                changeView(false);

                m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

                updateMapViewStatus();

            }
        });
        m_img_map_center.setVisibility(View.GONE);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        m_PosList       = m_gApp.getM_PosList();
        // The snapshot is filled before the clear below, so m_PosListFirstMemory keeps the entries
        // as they were on entry even when the working list is emptied. It holds the same
        // RoutePosition objects, not copies of them.
        m_PosListFirstMemory.clear();
        m_PosListFirstMemory.addAll(m_PosList);
        // With no active route, the list is cleared and rebuilt below as a current-location start
        // plus an empty goal.
        if (!NativeNavi.nativeIsRoute()) {//没有路径点时  不缓存列表信息 使用当前位置相关信息
            m_PosList.clear();
        }
        m_PosScroll = (ScrollView) mView.findViewById(R.id.scrollView1);
        m_layoutSubMenu1Main = (LinearLayout) mView.findViewById(R.id.fmp_layout_submenu1_main);
        m_layoutRootRoutePos = (LinearLayout) mView.findViewById(R.id.fmp_layout_root_routepos);
        // Clears rows left from an earlier display; they are rebuilt from m_PosList below.
        m_layoutRootRoutePos.removeAllViews();

        m_layoutContent = (LinearLayout) mView.findViewById(R.id.fmp_layout_contents);
        m_layoutRouteEditRoot = (RelativeLayout) mView.findViewById(R.id.layout_routeedit_root);
        m_layoutRouteEditRoot.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    int nLastDropIdx = m_nLastDropIdx;
                    int nLastIdx = m_PosList.size() - 1;

                    // A drop swaps the row recorded in m_nLastDropIdx with the last row, so the
                    // dragged point becomes the goal and the old goal takes its place; with four
                    // rows and a drop index of 1, rows 1 and 3 trade places. Only ACTION_DROP
                    // changes the list.
                    RoutePosition temp = m_PosList.get(nLastDropIdx);
                    if (temp != null && m_PosList.get(nLastIdx) != null) {
                        m_PosList.set(nLastDropIdx, m_PosList.get(nLastIdx));
                        m_PosList.set(nLastIdx, temp);
                        updatePosInfo();
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    // Every other drag action returns true, because a view that does not accept
                    // ACTION_DRAG_STARTED receives no further events for that drag, including the
                    // drop.
                    return true;
                }
            }
        });
        layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty list gets exactly two rows. Index 0 is the current location with nPosKind 0.
        // Index 1 is a goal with nPosKind 2, at 0,0 and with no name. The route button's check
        // refuses that 0,0 goal until a real one is set.
        if (m_PosList != null && m_PosList.size() == 0) {
            // 点终点 都没有  那么目的地  和  当前位置  踢出来
            View view = layoutInflater.inflate(R.layout.route_pos, null);
            RoutePosition currentPos = new RoutePosition();
            currentPos.nPosKind = 0;
            currentPos.x 				= AMapPositionManager.getCurrentLonX();
            currentPos.y 				= AMapPositionManager.getCurrentLatY();
            currentPos.name 			= getString(R.string.fmp_txt_current_location);
            currentPos.setDropLayout((AMapSCDropLayout)view.findViewById(R.id.layout_drop_root));
            currentPos.setRootView(view);
            m_PosList.add(currentPos);


            View viewGoal = layoutInflater.inflate(R.layout.route_pos, null);
            RoutePosition goalPos = new RoutePosition();
            goalPos.nPosKind = 2;
            goalPos.x 				= 0;
            goalPos.y 				= 0;
            goalPos.name 			= "";
            goalPos.setDropLayout((AMapSCDropLayout)viewGoal.findViewById(R.id.layout_drop_root));
            goalPos.setRootView(viewGoal);
            m_PosList.add(goalPos);

        } else {
            // Each existing entry gets a freshly inflated row and drop layout, because the
            // container's old rows were removed above. Every entry needs both before updatePosInfo
            // runs.
            View[] view = new View[m_PosList.size()];
            for (int i = 0; i < m_PosList.size(); i++) {
                view[i] = layoutInflater.inflate(R.layout.route_pos, null);
                m_PosList.get(i).setDropLayout((AMapSCDropLayout) view[i].findViewById(R.id.layout_drop_root));
                m_PosList.get(i).setRootView(view[i]);
            }
        }

        updatePosInfo();

        m_layoutTitlebar = (LinearLayout) mView.findViewById(R.id.fmp_layout_titlebar);
        // Returning false does not consume the touch, so it still reaches the view's other
        // handling.
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }

                return false;
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
        params.weight = 10;
        m_layoutContent.setLayoutParams(params);

        m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView) mView.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) mView.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_firstmap);
        m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position list is saved before leaving the screen, whichever destination the
                // broadcast selects.
                setPoiListFirst();
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // Setting the package limits delivery of the broadcast to receivers in this app.
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });

        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView) mView.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_menu);
        // m_bFromSummary chooses both the label here and the broadcast sent on click:
        // GO_SUMMARY_FRAGMENT when true, GO_MAIN_MENU otherwise.
        if (m_bFromSummary) {
            m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_labtest_routesummary));
        } else {
            m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_go_menu));

        }
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPoiListFirst();
                if (m_bFromSummary) {
                    Intent intent = new Intent();
                    intent.setAction("GO_SUMMARY_FRAGMENT");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MENU");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                }
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        // 导航路径按钮
        m_imgRoute = (ImageView) mView.findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) mView.findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) mView.findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the selection panel is shown, outside the bIsForVolvo mode, the button
                // does not route. It writes the chosen point into the row at m_nRoutePosEditIdx
                // and returns.
                if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE && !bIsForVolvo) {
                    // When the center marker is visible, the new point is the map center read
                    // through nativeMapGetPosWGS84. Both its name and its address come from
                    // FM_GetAddressVol2 for that position.
                    if (m_img_map_center.isShown()) {
                        double[] dX = new double[1];
                        double[] dY = new double[1];
                        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dX, dY);
                        DtoPoiInfo stPoi = new DtoPoiInfo();
                        stPoi.lSaveTime = (long) -1;
                        stPoi.dCenterX = dX[0];
                        stPoi.dCenterY = dY[0];
                        stPoi.dGuideX = stPoi.dCenterX;
                        stPoi.dGuideY = stPoi.dCenterY;
                        stPoi.nDist = 0;
                        stPoi.nSelectCount = 0;
                        stPoi.strName = FMInterface.GetInstance().FM_GetAddressVol2(stPoi.dGuideX, stPoi.dGuideY);
                        stPoi.strRpFlag = "G";
                        stPoi.strPoiID = "0";
                        stPoi.strAddress = FMInterface.GetInstance().FM_GetAddressVol2(stPoi.dGuideX, stPoi.dGuideY);

                        changeView(false);

                        View viewZero = layoutInflater.inflate(R.layout.route_pos, null);
                        RoutePosition goalPosZero = new RoutePosition();
                        goalPosZero.nPosKind = 1;
                        goalPosZero.x = stPoi.dGuideX;
                        goalPosZero.y = stPoi.dGuideY;
                        goalPosZero.name = stPoi.strName;
                        goalPosZero.poiFlag = stPoi.strRpFlag;
                        goalPosZero.addr = stPoi.strAddress;
                        goalPosZero.setDropLayout((AMapSCDropLayout) viewZero.findViewById(R.id.layout_drop_root));
                        goalPosZero.setRootView(viewZero);

                        // The new entry replaces the row at m_nRoutePosEditIdx and gets nPosKind
                        // 1, whatever the kind of the row it replaces.
                        m_PosList.set(m_nRoutePosEditIdx, goalPosZero);
                        updatePosInfo();


                        // A zero delay still runs after the current click has finished, so the
                        // button is re-enabled only once this handler has returned.
                        m_Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_layoutRoute.setEnabled(true);
                            }
                        }, 0);
                        // 同时隐藏 地图 中心气泡
                        m_img_map_center.setVisibility(View.GONE);
                    } else {
                        // Without a center marker the point comes from the selected POI. When
                        // there is none, a dialog is shown and the list is left unchanged.
                        DtoPoiInfo stPoi = getSelectPoi();
                        if (stPoi == null) {
                            // 找不到  无需更新
                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                        } else {
                            changeView(false);
                            m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                            m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));


                            View viewZero = layoutInflater.inflate(R.layout.route_pos, null);
                            RoutePosition goalPosZero = new RoutePosition();
                            goalPosZero.nPosKind = 1;
                            goalPosZero.x = stPoi.dGuideX;
                            goalPosZero.y = stPoi.dGuideY;
                            goalPosZero.name = stPoi.strName;
                            goalPosZero.poiFlag = stPoi.strRpFlag;
                            goalPosZero.addr = stPoi.strAddress;
                            goalPosZero.setDropLayout((AMapSCDropLayout) viewZero.findViewById(R.id.layout_drop_root));
                            goalPosZero.setRootView(viewZero);

                            m_PosList.set(m_nRoutePosEditIdx, goalPosZero);
                            updatePosInfo();

                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                            return;
                        }
                    }
                    return;
                } else {
                    // 首先判断   路径点小于3  起点终点不能为0
                    if (m_PosList.size() < 3) {// 此情况不能有中间路径点  终点不能为0
                        // On this path the goal slot, index 1, is overwritten with the POI from
                        // getSelectPoi before the zero check below runs.
                        if (bIsForVolvo) {
                            DtoPoiInfo stPoi = getSelectPoi();
                            RoutePosition goalPosZero;
                            View viewZero = layoutInflater.inflate(R.layout.route_pos, null);
                            goalPosZero = new RoutePosition();
                            goalPosZero.nPosKind = 1;
                            goalPosZero.x = stPoi.dGuideX;
                            goalPosZero.y = stPoi.dGuideY;
                            goalPosZero.name = stPoi.strName;
                            goalPosZero.poiFlag = stPoi.strRpFlag;
                            goalPosZero.addr = stPoi.strAddress;
                            goalPosZero.setDropLayout((AMapSCDropLayout) viewZero.findViewById(R.id.layout_drop_root));
                            goalPosZero.setRootView(viewZero);
                            m_PosList.set(1, goalPosZero);
                        }
                        // Start and goal are refused if either of their coordinates is exactly 0,
                        // not only when both are. This check runs only for lists of fewer than
                        // three rows.
                        if (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0
                                || m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0) {
                            // 当前位置或者  终点不合法  无需更新
                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                            return;
                        }

                    }
                    // 终点以外的路径点坐标不能为0  相邻两点不能重合
                    for (int i = 0; i < m_PosList.size() - 1; i++) {
                        // The loop stops one short of the end, so every row except the last is
                        // checked for a 0,0 position, and each row is compared with the next. With
                        // three rows it checks rows 0 and 1 and compares 0 with 1 and 1 with 2.
                        // Two neighbours with identical coordinates stop the route with the
                        // directions-failed dialog.
                        if (m_PosList.get(i).x == 0 && m_PosList.get(i).y == 0) {
                            // POI  无需更新
                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            return;

                        } else if (m_PosList.get(i).x == m_PosList.get(i + 1).x
                                && m_PosList.get(i).y == m_PosList.get(i + 1).y) {

                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                            return;
                        }
                    }

                    // route() is reached only after all of the checks above have passed.
                    route();
                }
            }
        });

        // The pressed look depends on whether the selection panel is visible: the goal icon while
        // a point is being chosen, the guide icon otherwise.
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE) {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_sel);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                        m_txtRoute.setAlpha(0.4f);
                    } else {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                        m_txtRoute.setAlpha(0.4f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE) {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                        m_txtRoute.setAlpha(1.0f);
                    } else {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                        m_txtRoute.setAlpha(1.0f);
                    }
                }
                return false;
            }
        });

        m_layout_submenu1 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu1);

        m_txtUILevel = (TextView) mView.findViewById(R.id.fmp_txt_zoomlevel);

        m_ZoomIn = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float nowLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                m_MapAnimation.Reset();
                // The click target comes from getZoomInLevel and is capped at 18.5. Below the cap,
                // the animation starts and ends at the same level.
                if(nowLevel > 18.5f) {
                    m_MapAnimation.setLevel(nowLevel, 18.5f, 5);
                }else{
                    m_MapAnimation.setLevel(nowLevel, nowLevel, 5);
                }
                // Service type 20 passes 0.55, 0.55 to setCenter; all other types pass 0.45, 0.55.
                if (PathPointInfo.m_nServiceType == 20){
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                }else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }
                // The tilt is reset to 0 before the animation is handed to the activity's map
                // listener. getActivity() must be an FMPMainActivity here.
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0);
                ((FMPMainActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                updateMapMode(nowLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float m_MapLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    m_MapLevel += NativeNavi.nativeMapLevelInterval();
                    if (m_MapLevel < 0.75f) {
                        m_MapLevel = 0.75f;
                    } else if (m_MapLevel > 18.5f) {
                        m_MapLevel = 18.5f;
                    }
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, m_MapLevel);
                    if (m_gApp.isZooming() == false) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // The action re-posts itself every 10 ms while the button is held. Each time
                    // it adds nativeMapLevelInterval and clamps the result to 0.75 through 18.5.
                    // It also cancels the pending mZoomInOutView, so that timer only runs out
                    // after release.
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Above level 18, touches are consumed without any action, which also keeps the
                // click listener from firing, so the button does nothing near the top of the
                // range.
                float m_MapLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
                if (m_MapLevel > 18) {
                    return true;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
                    } else {
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    }
                    // A non-null mHandler means a press is already being handled, so a second
                    // ACTION_DOWN does not start a second repeat. The first step waits 300 ms, so
                    // a tap released sooner changes the level only through the click listener.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    // mZoomInOutView runs 5000 ms after the last press or release.
                    // removeCallbacksAndMessages(null) also drops anything else queued on
                    // m_ZoomInOutHandler.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // 让地图ZOOM结束时重绘
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                    } else {
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    }
                    // Zooming is switched off before this check, so the map is told to stop
                    // zooming even if no repeat was armed. Clearing mHandler lets the next press
                    // arm a new repeat.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                // Returning false leaves the event to the view, so a short tap still reaches the
                // click listener.
                return false;
            }
        });

        m_ZoomOut = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float nowLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                m_MapAnimation.Reset();
                // The zoom-out target is raised to 0.75 when it falls below that level.
                if(nowLevel < 0.75f){
                    m_MapAnimation.setLevel(nowLevel, 0.75f, 5);
                }else{
                    m_MapAnimation.setLevel(nowLevel, nowLevel, 5);
                }
                if (PathPointInfo.m_nServiceType == 20){
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                }else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0);
                ((FMPMainActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                updateMapMode(nowLevel);
            }
        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    float m_MapLevel = viewLevel - NativeNavi.nativeMapLevelInterval();
                    if (m_MapLevel < 0.75f) {
                        m_MapLevel = 0.75f;
                    } else if (m_MapLevel > 18.5f) {
                        m_MapLevel = 18.5f;
                    }
                    // The level is written only while the current level is below nativeMapLevelMax
                    // plus one interval. The value written is already clamped to 0.75 through
                    // 18.5.
                    if (viewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, m_MapLevel);
                    }
                    if (m_gApp.isZooming() == false) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float m_MapLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
                // Below level 1, touches are consumed without action, mirroring the upper limit on
                // the zoom-in button.
                if (m_MapLevel < 1) {
                    return true;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_sel);
                    } else {
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    }
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // 让地图ZOOM结束时重绘
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                    } else {
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    }
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                return false;
            }
        });
        m_CurPoiPos = (ImageButton) mView.findViewById(R.id.fmp_btn_curpos);
        // 当前位置查找
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE) {
                    // CURPOS
                    updateCurPoiPos();

                    m_img_map_center.setVisibility(View.GONE);
                    // The map mode is refreshed 300 ms after the recentre, with -1 passed in place
                    // of a level.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMapMode(-1);
                        }
                    }, 300);

                }
            }
        });
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout) mView.findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout) mView.findViewById(R.id.fmp_map_control_layout);
        updateMapMode(-1);

        // Resets the shared tab selection to 0 each time the view is built.
        ANaviApplication.m_nSelectTab = 0;

        // For these service types the logo layout is made INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50) {
            LinearLayout route_edit_logo_layout = (LinearLayout) mView.findViewById(R.id.fmp_routeedit_logo_layout);
            route_edit_logo_layout.setVisibility(View.INVISIBLE);
        }
    }



}
