package biz.velmeno.anavi.route.fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment{
    private FMPMainActivity m_MainActivity;
    private ANaviApplication m_gApp;
    private LayoutInflater layoutInflater;
    private CustomProgressDialog m_CustomProgressDialog;

    private ArrayList<DtoPoiInfo> m_Recent_details;
    private searchNameResultAdapter m_recentDataAdapter;
    private ArrayList<DtoPoiInfo> m_Favorite_details;
    private searchNameResultAdapter m_FavoriteDataAdapter;

    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    private ArrayAdapter<String> m_TopAdapter;
    private final ArrayList<String> m_arTopDessert = new ArrayList<>();
    private ArrayAdapter<String> AdapterRecentSearchName;
    private ArrayList<String> arRecentSearchName = new ArrayList<>();

    private AMapGoogleSearchUtil m_SearchAddr;
    private Route m_routeApi;

    private searchNameResultAdapter listAdapter;
    /**
     * Held statically and passed to DongResultHandler when an address search starts.
     */
    private static FatosRoutePosSelectFragmentVol2 fatosRoutePosSelectFragment;
    private static InputMethodManager mImm;
    private View mView;

    private List<RoutePosition> m_PosList;
    private PathPointInfo m_RoutePathInfo;

    private LinearLayout m_layoutTitlebar;
    private LinearLayout m_layoutContent;

    private LinearLayout m_layoutTabFavorite, m_layoutTabRecent, m_layoutTabResult, m_layoutSort;
    private TextView m_txtTabFavorite, m_txtTabRecent, m_txtTabResult;
    private TextView m_txtSort;
    private View m_vFavoriteUnderline_Enable, m_vRecentUnderline_Enable, m_vResultUnderline_Enable;
    private ImageView m_imgSort;
    private ImageView m_img_map_center;

    private LinearLayout m_layoutInputcancel;
    private ImageView m_imgInputcancel;
    private TextView m_txtSearchCnt;

    private LinearLayout m_layoutEmptyImage;

    private ListView m_ResultListView, m_RecentListView, m_FavoritesListView, m_PoiSuggestListView, m_PoiHistoryListView;
    private EditText m_editTxtName;

    private LinearLayout m_layoutRoute;
    private ImageView m_imgRoute;
    private TextView m_txtRoute;

    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoMenu;

    private LinearLayout m_layoutGoFirst;
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;

    private RelativeLayout m_layoutMapFatosLogo;
    private FrameLayout m_layoutMapControl;

    private Context m_Context = null;
    private ImageButton m_CurPoiPos = null;

    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private RouteCenter m_httpRpUtil;

    /**
     * Both handlers post to the main looper, so the debounced search and the zoom hide timer run
     * on the UI thread.
     */
    private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());
    private boolean bW3wSearch = false;
    private FMBaseActivity.OnFatosMapListener onFatosMapListener = null;
    private int m_nLastSelPosition;
    /**
     * Posted by the TextWatcher with a 500 ms delay. A new edit removes it before reposting.
     */
    private final Runnable mAllSearch;

    /**
     * Holds the fragment weakly, so a pending address result does not keep a closed fragment
     * alive. A message that arrives after the fragment is gone is dropped without being handled.
     */
    static class DongResultHandler extends Handler {
        private final WeakReference<FatosRoutePosSelectFragmentVol2> mActivity;

        DongResultHandler(FatosRoutePosSelectFragmentVol2 activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message m) {
            FatosRoutePosSelectFragmentVol2 searchPOIActivity = mActivity.get();
            if (searchPOIActivity != null) {
                searchPOIActivity.handleDongname(m);
            }
        }
    }

    private TextView m_txtUILevel;
    private ImageButton m_ZoomIn, m_ZoomOut;
    private final Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private final Runnable mZoomInOutView;

    /**
     * onScrollFinished fires only when the list is idle and at least one row was visible on the
     * last onScroll. onScrolling runs on every state change, including right after
     * onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if(isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                return true;
            }
            return false;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }

    private void initView() {
        // The fragment must be attached when this runs: m_Context comes from getActivity and is
        // dereferenced right away.
        m_Context = getActivity();
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        m_PosList = m_gApp.getM_PosListTemp();
        m_img_map_center	=  mView.findViewById(R.id.img_map_center);

        m_MainActivity = (FMPMainActivity) getActivity();
        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_imgGoFirst = mView.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = mView.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = mView.findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is set so the map-switch broadcast reaches only this app.
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = mView.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = mView.findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_SearchAddr = new AMapGoogleSearchUtil();
        m_imgRoute = mView.findViewById(R.id.fmp_img_route);
        m_txtRoute = mView.findViewById(R.id.fmp_txt_route);
        m_layoutRoute = mView.findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the center marker is shown, the button resolves the address of the map
                // center instead of registering a chosen POI.
                if (m_img_map_center.isShown()) {
                    // One-element arrays act as out parameters that the native call fills with the
                    // WGS84 X and Y.
                    double[] InitMarkX = new double[1];
                    double[] InitMarkY = new double[1];
                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, InitMarkX, InitMarkY);

                    // Y is passed before X, so the latitude-like value comes first. The result is
                    // delivered through DongResultHandler to handleDongname.
                    m_SearchAddr.requestAddrSearch(new DongResultHandler(fatosRoutePosSelectFragment), InitMarkY[0], InitMarkX[0], true);
                    m_layoutRoute.setEnabled(true);
                } else {
                    // Without a selected POI the slot is not replaced. A confirm dialog is shown
                    // instead, and the button is re-enabled.
                    DtoPoiInfo selectPoi = getSelectPoi();
                    if(selectPoi==null) {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false).setEnableBackBtn(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }, 100);
                                    }
                                }).show();
                        m_layoutRoute.setEnabled(true);
                        return;
                    }
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

                    // Each registered position gets its own freshly inflated row view and drop
                    // layout, attached to the RoutePosition.
                    View vGoalPosRootView = layoutInflater.inflate(R.layout.route_pos, null);
                    RoutePosition routePosition = new RoutePosition();

                    routePosition.nPosKind = 1;
                    routePosition.x = selectPoi.dGuideX;
                    routePosition.y = selectPoi.dGuideY;
                    routePosition.name = selectPoi.strName;
                    routePosition.poiFlag = selectPoi.strRpFlag;
                    routePosition.addr = selectPoi.strAddress;

                    AMapSCDropLayout dropLayout = vGoalPosRootView.findViewById(R.id.layout_drop_root);
                    routePosition.setDropLayout(dropLayout);
                    routePosition.setRootView(vGoalPosRootView);

                    // This replaces the slot at the index the route edit screen is editing. The
                    // index must lie within m_PosList, or set() throws. The whole list is then
                    // stored back in the application before the broadcast.
                    m_PosList.set(FMPRouteEditFragment.getM_nRoutePosEditIdx(), routePosition);
                    m_gApp.setM_PosList(m_PosList);

                    // The broadcast is limited to this package, so only this app's receivers
                    // switch to the route edit screen.
                    Intent intent = new Intent();
                    intent.setAction("GO_ROUTEEDIT_FRAGMENT");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                    m_layoutRoute.setEnabled(true);
                }
            }
        });

        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                }
                return false;
            }
        });

        m_txtUILevel = mView.findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = mView.findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(fLevel);
                }
                updateMapMode(fLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A non-null mHandler means a repeat loop is already pending.
                            // Returning here keeps a second DOWN from starting a second loop.
                            if (mHandler != null) return true;
                            mHandler = new Handler();
                            // Repeating starts only after a 300 ms hold. A shorter tap is left to
                            // onClick, because onTouch returns false and the view's own click
                            // handling still runs.
                            mHandler.postDelayed(mAction, 300);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            break;
                    }
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The zooming flag is cleared in both the app and the native map on every
                    // release, even when no repeat loop ran.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // With no pending loop there is nothing to cancel, so this returns
                            // early. The 5 s hide timer is then not re-armed.
                            if (mHandler == null) return true;
                            mHandler.removeCallbacks(mAction);
                            mHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            // Clearing the handler lets the next ACTION_DOWN start a fresh loop.
                            mHandler = null;
                            break;
                    }
                }
                return false;
            }
            final Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    // One step per tick, clamped to 0.75..18.5. For example, 18.3 plus an interval
                    // of 0.5 gives 18.8, which is stored as 18.5.
                    float ViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    ViewLevel += NativeNavi.nativeMapLevelInterval();
                    if (ViewLevel < 0.75f) ViewLevel = (float) 0.75f;
                    else if (ViewLevel > 18.5f) ViewLevel = (float) 18.5f;
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, ViewLevel);
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // The runnable reposts itself every 10 ms, so holding the button zooms in
                    // continuously until ACTION_UP removes it. The 5 s hide timer is cancelled on
                    // each tick, so it only restarts after release.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });
        m_ZoomOut = mView.findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(fLevel);
                }
                updateMapMode(fLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Same guard as zoom-in: only one repeat loop per press.
                            if (mHandler != null) return true;
                            mHandler = new Handler();
                            mHandler.postDelayed(mAction, 300);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            break;
                    }
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (mHandler == null) return true;
                            mHandler.removeCallbacks(mAction);
                            mHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            mHandler = null;
                            break;
                    }
                }
                return false;
            }
            final Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float ViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    float tmplevel = ViewLevel;
                    ViewLevel -= NativeNavi.nativeMapLevelInterval();
                    if (ViewLevel < 0.75f) ViewLevel = (float) 0.75f;
                    else if (ViewLevel > 18.5f) ViewLevel = (float) 18.5f;
                    // The new level is applied only when the level before the step is below the
                    // native maximum plus one interval. For example, with a maximum of 18 and an
                    // interval of 0.5, a start of 18.4 is applied and a start of 18.6 is left
                    // unchanged. The clamp above still limits any applied value to 0.75..18.5.
                    if (tmplevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, ViewLevel);
                    }
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // Reposts every 10 ms while held, and cancels the 5 s hide timer on each tick.
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_CurPoiPos = mView.findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position is applied first. The map mode is updated 300 ms later with
                // -1.
                updateCurPoiPos();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMapMode(-1);
                    }
                }, 300);
            }
        });
        m_CurPoiPos .setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos .setImageResource(R.mipmap.d_search_here_sel);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos .setImageResource(R.mipmap.d_search_here_nor);
                }
                return false;
            }
        });

        m_layoutMapFatosLogo = mView.findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = mView.findViewById(R.id.fmp_map_control_layout);

        // The shared tab index is reset to 0 before any listener can read it. It is set to 0 again
        // at the end of initView.
        ANaviApplication.m_nSelectTab = 0;
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        m_layoutEmptyImage = mView.findViewById(R.id.fmp_poi_empty_layout);
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyBoard();
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_layoutTitlebar = mView.findViewById(R.id.fmp_layout_titlebar);

        m_layoutContent = mView.findViewById(R.id.fmp_layout_contents);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
        // A weight of 10 is set on the content area in code, overriding the layout's weight for
        // it.
        params.weight = 10.0f;
        m_layoutContent.setLayoutParams(params);
        m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_imgInputcancel = mView.findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt = mView.findViewById(R.id.fmp_txt_searchcnt);
        m_layoutInputcancel = mView.findViewById(R.id.fmp_layout_input_cancel);
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field also hides both overlay lists and restores the list of the
                // current tab. The tab index itself is not changed.
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                m_editTxtName.setText("");
                if(m_PoiSuggestListView.isShown()) {
                    m_PoiSuggestListView.setVisibility(View.GONE);
                }
                if(m_PoiHistoryListView.isShown()) {
                    m_PoiHistoryListView.setVisibility(View.GONE);
                }
                activeList(ANaviApplication.m_nSelectTab);
                updateSubMapList(100,0);
            }
        });
        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });
        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        // keyword suggestions
        m_TopAdapter = new ArrayAdapter<>(m_Context, R.layout.list_search_keyword,m_arTopDessert);
        m_PoiSuggestListView = mView.findViewById(R.id.fmp_list_poi_search_res);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a click position past the current suggestion list, which can
                // change between drawing and the click.
                if(m_arTopDessert.size()<=i) {
                    return;
                }
                String strName = m_arTopDessert.get(i);
                // w3wCheck sets bW3wSearch, which decides the branch below. For a what3words
                // entry, substring(3) drops the first three characters, so the name must be at
                // least 3 long.
                w3wCheck(strName);

                if (bW3wSearch) {
                    ArrayList<String> words = new ArrayList<>();
                    words.add(strName.substring(3));
                    setW3W(words, 0);
                } else {
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_arTopDessert.get(i) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                    m_CustomProgressDialog.show();

                    // Source 0 marks a search started from the suggestion list. The history list
                    // passes 1.
                    selectSearch(strName, 0);
                }
                // The cursor is placed at the end of the text. Setting the text also runs the
                // TextWatcher, which may schedule a debounced search.
                m_editTxtName.setText(strName);
                m_editTxtName.setSelection(m_editTxtName.getText().length());
            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {

            }
        });

        // recent search names
        m_PoiHistoryListView = mView.findViewById(R.id.fmp_list_poi_history_res);
        m_PoiHistoryListView.setVisibility(View.GONE);
        // The returned list is reversed in place and becomes the adapter's backing list. When it
        // is null, no adapter is set.
        ArrayList<String> RecentSearchName = m_gApp.getRecentSearchName(m_Context);
        arRecentSearchName = RecentSearchName;
        if(RecentSearchName!=null) {
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
        }
        m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked name is re-added to the recent names before the search runs.
                String strName = arRecentSearchName.get(i);
                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(i));
                w3wCheck(strName);
                if (bW3wSearch) {
                    ArrayList<String> w3wSearchWord = new ArrayList<>();
                    w3wSearchWord.add(strName.substring(3));
                    setW3W(w3wSearchWord, 0);
                } else {
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(i) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                    m_CustomProgressDialog.show();

                    // Source 1 marks a search started from the history list.
                    selectSearch(strName, 1);
                }
                m_editTxtName.setText(strName);
                m_editTxtName.setSelection(strName.length());
            }
        });

        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {

            }
        });

        m_editTxtName = mView.findViewById(R.id.fmp_edit_searchtext);

        // The input limit depends on the service type: 61 for type 48, 30 otherwise. The filter is
        // given this byte limit together with the KSC5601 charset name.
        int nMaxLen = ( PathPointInfo.m_nServiceType == 48 ) ? 61 : 30;
        ByteLengthFilter byteLengthFilter = new ByteLengthFilter(nMaxLen, "KSC5601");
        InputFilter[] fltArray = new InputFilter[1];
        fltArray[0] = byteLengthFilter;
        m_editTxtName.setFilters(fltArray);

        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // In hybrid build mode the list visibility follows the same rules as route
                    // comm mode 2 below.
                    if(FatosBuildConfig.buildLohimHybridMode==true) {
                        if(m_editTxtName.getText().length()>0) {
                            if(m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        } else {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if(m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        }
                    }
                    else {
                        // Mode 1 always behaves like online. Mode 2 behaves like offline. Mode 0
                        // picks between the two by the current network status. Online shows
                        // history when the field is empty and suggestions when it has text.
                        // Offline only hides the overlays.
                        switch(ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                            case 0:
                                // A status other than 0 is treated as connected and follows the
                                // mode 1 rules.
                                if(!(AMapUtil.checkNetworkStatus(m_Context, false)==0)) {
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);

                                    if(m_editTxtName.getText().length()>0) {
                                        if(m_PoiHistoryListView.isShown()) {
                                            m_PoiHistoryListView.setVisibility(View.GONE);
                                        }
                                        if(!m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                        if(m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                } else  {
                                    if(m_editTxtName.getText().length()>0) {
                                        if(m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if(m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                            case 1:
                                m_layoutInputcancel.setVisibility(View.VISIBLE);

                                if(m_editTxtName.getText().length()>0) {
                                    if(m_PoiHistoryListView.isShown()) {
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                    }
                                    if(!m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    if(m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 2:
                                if(m_editTxtName.getText().length()>0) {
                                    if(m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if(m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_editTxtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Every edit ends in afterTextChanged. This checks the what3words prefix first, then
        // schedules the combined search.
        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This updates bW3wSearch for the current text before the prefix check below.
                w3wCheck(editable.toString());
                if(editable.toString().length()>=3) {
                    String word = editable.toString().substring(0, 3);
                    // A "///" prefix is rejected when the network status is 0 or route comm mode
                    // is 2. The text is cleared and a dialog is shown. Clearing calls this watcher
                    // again with empty text.
                    if (word.equals("///")) {
                        if ((AMapUtil.checkNetworkStatus(m_Context, false) == 0) || ANaviApplication.getAppSettingInfo().m_nRouteComm == 2) {
                            m_editTxtName.setText("");
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                }

                // search as you type unless the option value is 4
                if(ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption != 4) {
                    // Debounce: any pending search is removed before posting, so only the last
                    // edit within 500 ms runs mAllSearch. For example, three keys typed 200 ms
                    // apart trigger a single search 500 ms after the third.
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                    m_SearchHandler.postDelayed(mAllSearch, 500);
                }
            }
        });

        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, send and done from the keyboard all run the same search. Returning true
                // consumes the action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE)) {
                    excuteSearch();
                    return true;
                }
                return false;
            }
        });

        // recents
        m_RecentListView = mView.findViewById(R.id.fmp_list_recent);
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        // With no recents the list is hidden, but its listeners are still attached below.
        if(m_Recent_details ==null || m_Recent_details.size()<1) {
            m_RecentListView.setVisibility(View.GONE);
        }
        if(m_Recent_details !=null) {
            // Sort option 0 orders recents by use count, descending. Any other value orders them
            // by date, descending.
            if(ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            m_recentDataAdapter = new searchNameResultAdapter(getActivity(), m_Recent_details);
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }
        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() { }
        });

        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float height1 = event.getY();
                float y = height1;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > y) {
                            Log.v("AMAP", "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                if(m_Recent_details == null) {
                    return;
                }

                // The click acts only while the list is visible. The selection is reset with -1
                // before updateSubMapList(200, position) shows the clicked row.
                if(m_RecentListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }

            }
        });

        // favorites
        m_FavoritesListView = mView.findViewById(R.id.list_favorite_result);
        m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

        // Index 1 is checked and removed before index 0 on purpose. Removing index 0 first would
        // shift the second entry down, and the next get(1) would read the wrong row or run past
        // the end. The list must hold at least two entries here, or get(1) throws
        // IndexOutOfBoundsException.
        if(m_Favorite_details.get(1).dGuideX ==0.0 || m_Favorite_details.get(1).dGuideY ==0.0) {
            m_Favorite_details.remove(1);
        } else {
            // The entry is kept only when both guide coordinates are non-zero. Its name then gets
            // a fixed prefix and " - " in front of the stored name, and this changes the object
            // held in the list.
            m_Favorite_details.get(1).strName = "\ud68c\uc0ac"+" - "+m_Favorite_details.get(1).strName;
        }
        // This runs after the index-1 check, so index 0 is still the original first entry whether
        // or not index 1 was removed.
        if(m_Favorite_details.get(0).dGuideX ==0.0 || m_Favorite_details.get(0).dGuideY ==0.0) {
            m_Favorite_details.remove(0);
        } else {
            m_Favorite_details.get(0).strName = "\uc6b0\ub9ac\uc9d1"+" - "+m_Favorite_details.get(0).strName;
        }

        if(m_Favorite_details ==null || m_Favorite_details.size()<1) {
            m_FavoritesListView.setVisibility(View.GONE);
        }
        if(m_FavoritesListView !=null) {
            m_FavoriteDataAdapter = new searchNameResultAdapter(getActivity(), m_Favorite_details);
            m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
        }
        m_FavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {
            }
        });

        m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float height1 = event.getY();
                float y = height1;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > y) {
                            Log.v("AMAP", "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                if(m_Favorite_details == null) {
                    return;
                }

                // Same rule as the recent list: the previous selection is cleared with -1 before
                // the clicked row is shown.
                if(m_FavoritesListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }

            }
        });

        // list search results
        m_ResultListView = mView.findViewById(R.id.fmp_list_result);
        if(poiSearchList ==null || poiSearchList.size()<1) {
            m_ResultListView.setVisibility(View.GONE);
        }

        listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
        m_ResultListView.setAdapter(listAdapter);

        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {
            }
        });

        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float height1 = event.getY();
                float y = height1;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > y) {
                            Log.v("AMAP", "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<DtoPoiInfo> list = poiSearchList;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                if(poiSearchList == null) {
                    return;
                }

                // Only acts while the result list is visible, so the same rule applies to search
                // results.
                if(m_ResultListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_txtTabRecent = mView.findViewById(R.id.fmp_txt_btn_recent);
        m_layoutTabRecent = mView.findViewById(R.id.layout_btn_recent);
        m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab switch clears the last selected position, sets the shared tab index,
                // and refreshes the sub map with code 100 and position 0.
                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = 0;
                activeList(ANaviApplication.m_nSelectTab);

                updateSubMapList(100,0);
            }
        });
        m_vRecentUnderline_Enable =  mView.findViewById(R.id.enable_underline_recent);
        m_vFavoriteUnderline_Enable =  mView.findViewById(R.id.enable_underline_favorite);
        m_vResultUnderline_Enable =  mView.findViewById(R.id.enable_underline_result);

        m_txtTabFavorite = mView.findViewById(R.id.fmp_txt_btn_favorite);
        m_layoutTabFavorite = mView.findViewById(R.id.layout_btn_favorite);
        m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // && binds tighter than ||, so this reads as "null, or (fewer than 3 entries and
                // the first two both have dGuideX of 0)". For example, 2 entries with both X at 0
                // show the toast and stay on the current tab. Any list of 3 or more entries always
                // opens the tab.
                if(m_gApp.getFavoriteForAuto(m_Context)==null || m_gApp.getFavoriteForAuto(m_Context).size() < 3 && m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX==0 && m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX==0) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                    return;
                }
                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = 1;
                activeList(ANaviApplication.m_nSelectTab);

                updateSubMapList(100,0);
            }
        });

        m_txtTabResult = mView.findViewById(R.id.fmp_txt_btn_searchres);
        m_layoutTabResult = mView.findViewById(R.id.layout_btn_searchres);
        m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result tab cannot be opened while there are no search results. A toast is
                // shown instead.
                if((poiSearchList ==null || poiSearchList.size()<1) ) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                    return;
                }
                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = 2;
                activeList(ANaviApplication.m_nSelectTab);

                updateSubMapList(100,0);
            }
        });

        m_imgSort = mView.findViewById(R.id.fmp_img_tab_sort);
        m_txtSort = mView.findViewById(R.id.fmp_txt_tab_sort);
        m_layoutSort =  mView.findViewById(R.id.fmp_layout_tab_sort);
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyListSort();
            }
        });

        //default showing
        showDefaultSubMap();

        // For service type 20 the host activity is chosen by its local class name. In every case
        // the map mode is set to 0 after 300 ms. Exceptions in that call are caught and ignored,
        // so a failure leaves the map mode unchanged.
        if(PathPointInfo.m_nServiceType == 20) {
            FragmentActivity oActivity = getActivity();
            String className = oActivity.getLocalClassName();
            if(className.equals("TrptDetailActivity")) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TrptDetailActivity)getActivity()).updateMapMode(0);
                                    }
                                    catch(Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
                }
            } else if(className.equals("TmsdgTrptAddActivity")) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(0);
                                    }
                                    catch(Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
                }
            }
        } else {
            if (m_MainActivity != null) {
                m_MainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    m_MainActivity.updateMapMode(0);
                                }
                                catch(Exception e) {
                                }
                            }
                        }, 300);
                    }
                });
            }
        }

        // The first recent row is preselected on the sub map when the recent list has any rows.
        if(m_RecentListView.getCount()>0) {
            updateSubMapList(200, 0);
        }
        Editable text = m_editTxtName.getText();
        // Text is cleared only when present, so the TextWatcher does not fire on an already empty
        // field.
        if(text!=null) {
            if(text.length()>0) {
                text.clear();
            }
        }
        // The soft keyboard stays hidden when the screen opens, and the window pans rather than
        // resizes when it appears.
        m_MainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        fatosInputMethod.getHangulAutomataType(m_Context);

        mView.findViewById(R.id.fmp_image_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                excuteSearch();
            }
        });

        // The sort label is refreshed before the recent tab is forced as the final state, so tab 0
        // is always active when initView returns.
        updateRecentSortInfo();
        ANaviApplication.m_nSelectTab = 0;
        activeList(ANaviApplication.m_nSelectTab);
    }
}
