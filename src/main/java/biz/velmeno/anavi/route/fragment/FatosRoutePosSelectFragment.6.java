package biz.velmeno.anavi.route.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * Lets the user pick a route point from one of three lists: search results, recent places or
 * favourites. Whichever list is on screen decides which data a position indexes into. The host
 * activity is worked out from PathPointInfo.m_nServiceType and the activity's local class name.
 */
public class FatosRoutePosSelectFragment extends AMapBaseFragment {


    Context m_Context = null;

    private ListView m_ResultListView;
    private ListView m_RecentListView;
    private ListView m_FavoritesListView;

    /**
     * Runs the delayed list scrolls. Each posted task checks again, when it runs, which list is
     * shown.
     */
    private final Handler m_ListUpdateHandler;
    /**
     * One animation object is shared by every map move and is reset before each use, so settings
     * from the last move do not carry over.
     */
    private final MapAnimation m_MapAnimation;

    /**
     * Stays null until recent places are loaded. Reading it before then throws inside
     * updateSubMapList, and that method swallows the exception.
     */
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    private searchNameResultAdapter listAdapter = null;

    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    /**
     * When true, map moves use level 18.5 and marker type 9, and the sub-map option is turned off.
     * When false, they use level 17.2 and marker type 7, and the sub-map option is turned on.
     */
    private boolean bW3wSearch = false;

    /**
     * Holds the position of the last selected row. mapMoveLand and updateSubMapList both write it.
     */
    private int m_nLastSelPosition;
    ANaviApplication m_gApp;
    PathPointInfo m_RoutePathInfo;

    // After the given delay, selects the item at pos in the visible list and moves the map to it.
    private void updateSubMapList(long _time, final int pos) {
        // new Handler() binds to the looper of the calling thread, so this must be called from a
        // thread that has one. The outer try catches everything. An out-of-range pos or a null
        // list or adapter ends the run with no effect and no log.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMap(pos);
                    m_nLastSelPosition = pos;
                    // Only the first shown list is used, checked in the order results, recent,
                    // favourites. pos must be a valid index into that list's data.
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        w3wCheck(poiSearchList.get(pos).strName);
                        // Uses the coordinate overload, which moves to the given point, not to an
                        // entry of poiSearchList.
                        mapMoveLand(poiSearchList.get(pos).dGuideX, poiSearchList.get(pos).dGuideY, pos);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        // Service type 20 means the host is TrptDetailActivity or
                        // TmsdgTrptAddActivity, matched by exact local class name. Any other name
                        // gets no map-mode refresh. With any other service type, the host is cast
                        // to FMPRouteEdit20Activity.
                        if (PathPointInfo.m_nServiceType == 20) {
                            FragmentActivity activity = getActivity();
                            if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                                if (getActivity() != null) {
                                    // updateMapMode(-1) runs 300 ms after the move has started. If
                                    // the fragment has detached by then, getActivity() is null and
                                    // the exception is swallowed. A host of another type is
                                    // handled the same way through the ClassCastException.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPRouteEdit20Activity) getActivity()).updateMapMode(-1);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        }

                    } else if (m_RecentListView.isShown()) {
                        // Same steps as for the result list, but indexing m_Recent_details.
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(pos).strName);
                        mapMoveLand(m_Recent_details.get(pos).dGuideX, m_Recent_details.get(pos).dGuideY, pos);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        if (PathPointInfo.m_nServiceType == 20) {
                            FragmentActivity activity = getActivity();
                            if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPRouteEdit20Activity) getActivity()).updateMapMode(-1);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        }

                    } else if (m_FavoritesListView.isShown()) {
                        // Same steps again for favourites, indexing m_Favorite_details.
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Favorite_details.get(pos).strName);
                        mapMoveLand(m_Favorite_details.get(pos).dGuideX, m_Favorite_details.get(pos).dGuideY, pos);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 300);

                        if (PathPointInfo.m_nServiceType == 20) {
                            FragmentActivity activity = getActivity();
                            if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPRouteEdit20Activity) getActivity()).updateMapMode(-1);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, _time);
    }

    /**
     * Highlights the row in whichever list is shown. A null adapter skips the highlight, but the
     * scroll still happens. Passing -1 goes to the adapter but schedules no scroll.
     */
    private void setSelectedSubMap(int selectedItemPos) {
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(selectedItemPos);
            }
            if (selectedItemPos != -1) {
                // The scroll is delayed 100 ms, after the notifyDataSetChanged that
                // updateSubMapList issues next.
                timerDelayRunForScroll(100, selectedItemPos);
            }
        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(selectedItemPos);
            }


            if (selectedItemPos != -1) {
                timerDelayRunForScroll(100, selectedItemPos);
            }
        } else if (m_FavoritesListView.isShown()) {
            if (m_FavoriteDataAdapter != null) {
                m_FavoriteDataAdapter.setSelectedItem(selectedItemPos);
            }
            if (selectedItemPos != -1) {
                timerDelayRunForScroll(100, selectedItemPos);
            }

        }
    }

    private void timerDelayRunForScroll(long time, final int selectedItemPos) {
        // If the user switches lists within the delay, the newly shown list is scrolled to this
        // position instead. Exceptions from the scroll are swallowed.
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(selectedItemPos);
                    } else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(selectedItemPos);
                    } else if (m_FavoritesListView.isShown()) {
                        m_FavoritesListView.smoothScrollToPosition(selectedItemPos);
                    }
                } catch (Exception e) {
                }
            }
        }, time);
    }

    /**
     * Only the result list is touched. A position of -1 leaves its current highlight as it is.
     */
    private void setSelectedListColor(int lastSel, int selectedItemPos) {
        if (m_ResultListView.isShown()) {
            if (selectedItemPos != -1) {
                listAdapter.setSelectedItem(selectedItemPos);
            }
        }
    }

    /**
     * Always reads the coordinates from poiSearchList, whichever list is shown. position must be a
     * valid index into it. Nothing here catches an out-of-range index or a null activity.
     */
    public void mapMoveLand(int position) {


        int nMarkType;
        // The highlight is set before the map moves, and the last position is updated to match.
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);

            nMarkType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);

            nMarkType = 7;
        }


        // The trailing 3 matches the value passed to setLevel above.
        m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, 3);

        // For service type 20, a host that is neither matched activity gets no animation, no pin
        // and no map-mode update.
        if (PathPointInfo.m_nServiceType == 20) {
            FragmentActivity activity = getActivity();
            if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkType);
            } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkType);
            }
            // updateMapMode receives the same level given to setLevel in each branch, except where
            // a value is written out directly below.
            if (bW3wSearch) {
                if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
                } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
                }

            } else {
                if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
                } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
                }
            }
        } else {
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkType);
            if (bW3wSearch) {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(18.5f);

            } else {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(17.2f);
            }
        }

    }

    /**
     * Moves the map to explicit WGS84 coordinates. updateSubMapList uses this for all three lists.
     * Level, marker type and sub-map option follow bW3wSearch, as in the public overload.
     */
    private void mapMoveLand(double x, double y, int position) {


        int nMarkType;
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);

            nMarkType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);

            nMarkType = 7;
        }


        // Unlike the public overload, the target comes from the arguments, so any list's entry can
        // be shown.
        m_MapAnimation.setMapWGS84(x, y, 3);

        if (PathPointInfo.m_nServiceType == 20) {
            FragmentActivity activity = getActivity();
            if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, nMarkType);
            } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, nMarkType);
            }

            if (bW3wSearch) {
                if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
                } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
                }
            } else {
                if (activity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(17.2f);
                } else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
                }
            }
        } else {
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, nMarkType);
            if (bW3wSearch) {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(18.5f);
            } else {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(17.2f);
            }
        }
    }

    public void hideKeyBoard(EditText editText) {
        // Needs m_Context to be set before the call. A flag value of 0 hides the keyboard with no
        // extra conditions.
        InputMethodManager imm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Fills m_RoutePathInfo for a route to item and copies the same values into
     * AMapPositionManager. The manager then holds the start, goal, names and business details for
     * the request.
     */
    private void route(DtoPoiInfo item) {
        // Takes the route-point type currently held by AMapPositionManager.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem poi = new POIItem();
        poi.noorLat = "37.497310";
        poi.noorLon = "127.043202";
        poi.name = "";

        // With a chosen start POI, the start uses that point and its name. Otherwise it uses the
        // current position, and startName and the manager's start name are left unchanged.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }
        // The POI id and rp flag come straight from item and are copied into the manager below.
        m_RoutePathInfo.id = item.strPoiID;
        m_RoutePathInfo.rpFlag = item.strRpFlag;

        // The test is an exact comparison with 0. A guide point with either axis at 0 counts as
        // missing, and both end coordinates then come from the centre point.
        if (item.dGuideX == 0 || item.dGuideY == 0) { // 대표좌표가 없는경우
            m_RoutePathInfo.endX = item.dCenterX;
            m_RoutePathInfo.endY = item.dCenterY;
        } else {
            m_RoutePathInfo.endX = item.dGuideX;
            m_RoutePathInfo.endY = item.dGuideY;
        }

        // Heading and speed are read once, at call time, not when the route is requested.
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        // Coordinates are turned into strings with Double.toString. For example, 127.5 becomes
        // "127.5". Values below 0.001 or at least 10,000,000 in magnitude come out in E notation.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = item.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(item.strAddress);
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        // Via points are taken from the manager's reroute values.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setLowerBizName(item.strLowerBizName);
        AMapPositionManager.setUpperBizName(item.strUpperBizName);
        AMapPositionManager.setTelNo(item.strTelNo);
        // Start and end are passed Y first, then X. The centre point is passed X first, then Y.
        // Keep this order if these arguments are changed.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, item.dCenterX, item.dCenterY);

        Thread t = new Thread() {
            @Override
            public void run() {
            }
        };
        t.start();
    }

}
