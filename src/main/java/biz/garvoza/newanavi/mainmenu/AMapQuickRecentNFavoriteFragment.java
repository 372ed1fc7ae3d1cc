/*
 * Shows a panel of recent and favorite destinations in two horizontal grids, starts a route search
 * when one is tapped, and closes the panel itself after a countdown. A tap handled by
 * QuickGridElementAdapter calls route(), which writes the start and goal into the shared path info
 * and the position manager and asks the route API for path data. It then bumps the item's use
 * count and saves and re-sorts its list. The route callback stores the returned bytes and calls
 * updateGRouteData, which passes them to the native engine through procRouteResponse; on success
 * it opens the route summary, closes the panel and saves the destination as the last route. Three
 * handlers run the countdown and the blinking of the two scroll hint images, any touch on a grid
 * item stops the countdown, and onDestroy cancels all three.
 */
package biz.garvoza.newanavi.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapQuickRecentNFavoriteFragment extends AMapBaseFragment implements AMapMainActivity.OnRecentNFavoriteListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapQuickRecentNFavoriteFragment";

    public static final String TAG = "AMAP";

    private Context m_Context;
    private ANaviApplication m_gApp;
    private SlidrConfig m_Config;

    private Button m_btnClose;
    private LinearLayout m_LayoutMain;

    private TextView m_titile_recent;
    private TextView m_titile_favorite;
    private HorizontalGridView m_RecentGrid;
    private HorizontalGridView m_FavoriteGrid;
    private TextView m_txtTemp;

    private ScrollView m_ScrollView;

    private ImageView m_ImgLeft;
    private ImageView m_ImgLeft2;

    /**
     * Lists behind the recent and favorite grids; while null, onConfigurationChanged leaves the
     * matching hint image alone.
     */
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;

    private static final long FRAGMENT_SHOW_TIME = 1000;
    /**
     * Ticks counted by checkShowTime, reset to 0 when the panel closes.
     */
    private int m_CloseCnt = 0;
    /**
     * Created without an explicit looper, so these handlers post to the looper of the thread that
     * constructs the fragment.
     */
    private final Handler m_ShowCountHandler = new Handler();
    private final Handler m_ImgToggleHandler = new Handler();
    private final Handler m_ImgToggleHandlerTwo = new Handler();

    private Route m_routeApi = null;

    /**
     * Last route bytes delivered by the route API, read by updateGRouteData.
     */
    private ByteArrayOutputStream m_bufRouteData;

    private SpotsDialog m_PorgressDlg;

    private PathPointInfo m_RoutePathInfo;

    /**
     * True while m_ImgLeft is hidden by the blink cycle.
     */
    private boolean m_bImgToggle = false;

    /**
     * Blinks the recent grid's scroll hint: each run flips the image between visible and invisible
     * and reposts itself 500 ms later, so one full cycle takes 1 s. Clearing the queue first keeps
     * at most one pending copy; only onDestroy stops the cycle.
     */
    private final Runnable imgToggle = new Runnable() {
        public void run() {

            if (m_bImgToggle){
                m_ImgLeft.setVisibility(View.VISIBLE);
                m_ImgToggleHandler.removeCallbacks(imgToggle);
                m_ImgToggleHandler.removeCallbacksAndMessages(null);
                m_bImgToggle = false;
            }else{
                m_bImgToggle = true;
                m_ImgLeft.setVisibility(View.INVISIBLE);
                m_ImgToggleHandler.removeCallbacks(imgToggle);
                m_ImgToggleHandler.removeCallbacksAndMessages(null);
            }

            m_ImgToggleHandler.postDelayed(imgToggle, 500);
        }
    };

    private boolean m_bImgToggleTwo = false;

    /**
     * Same blink cycle as imgToggle, for the favorite grid's hint image m_ImgLeft2 with its own
     * flag and handler.
     */
    private final Runnable imgToggleTwo = new Runnable() {
        public void run() {

            if (m_bImgToggleTwo){
                m_ImgLeft2.setVisibility(View.VISIBLE);
                m_ImgToggleHandlerTwo.removeCallbacks(imgToggleTwo);
                m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);
                m_bImgToggleTwo = false;
            }else{
                m_bImgToggleTwo = true;
                m_ImgLeft2.setVisibility(View.INVISIBLE);
                m_ImgToggleHandlerTwo.removeCallbacks(imgToggleTwo);
                m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);
            }

            m_ImgToggleHandlerTwo.postDelayed(imgToggleTwo, 500);
        }
    };

    // Counts down once per second and closes the panel after the fifth tick
    private final Runnable checkShowTime = new Runnable() {
        public void run() {

            m_CloseCnt = m_CloseCnt + 1;

            if (m_CloseCnt > 4){
                m_ShowCountHandler.removeCallbacks(checkShowTime);
                m_ShowCountHandler.removeCallbacksAndMessages(null);
                animateDisable(m_LayoutMain);
                ((AMapMainActivity)getActivity()).removeRecentNFavorite();
                m_CloseCnt = 0;
            }else{
                // The label shows 7 minus the tick count, for example "6" after the first tick and
                // "3" after the fourth; no number is shown on the fifth tick, which closes the
                // panel.
                String strCount = "" + (7 - m_CloseCnt);
                m_txtTemp.setText(strCount);
                // Clearing before reposting leaves a single pending tick, even if this runnable
                // was posted more than once.
                m_ShowCountHandler.removeCallbacks(checkShowTime);
                m_ShowCountHandler.removeCallbacksAndMessages(null);
                m_ShowCountHandler.postDelayed(checkShowTime, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be attached here; m_Context is later cast to Activity to reach the UI
        // thread in route().
        m_Context = getActivity();
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

        m_routeApi = m_gApp.getRouteApiInstance();
        // route() writes its request fields into this path info object each time a grid item is
        // tapped.
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
    }

    /**
     * Bound to the main looper, so the scroll posted below runs on the UI thread from any calling
     * thread.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Scrolls only the recent grid, to the given adapter position, after the delay.
     */
    public void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Any exception during the scroll, such as the grid not being set yet, is dropped
                // so the delayed task cannot crash the app.
                try{
                    m_RecentGrid.smoothScrollToPosition(position);
                }catch (Exception e){

                }
            }
        }, delayMillis);
    }

    @Override
    public void doBackkey() {
        // Turns off simulation mode, plays the exit animation, then asks the main activity to
        // remove this panel.
        m_gApp.setSimulateMode(false);
        animateDisable(m_LayoutMain);
        ((AMapMainActivity)getActivity()).removeRecentNFavorite();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every pending countdown and blink task so none of them touches views after the
        // fragment is gone.
        m_ShowCountHandler.removeCallbacks(checkShowTime);
        m_ShowCountHandler.removeCallbacksAndMessages(null);

        m_ImgToggleHandler.removeCallbacks(imgToggle);
        m_ImgToggleHandler.removeCallbacksAndMessages(null);

        m_ImgToggleHandlerTwo.removeCallbacks(imgToggleTwo);
        m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);
    }

    private void animateEnable(View p_layout){
        // Loads the slide-in animation, overrides its duration to 1 s and starts it on the given
        // view.
        Animation l_hideAnim = AnimationUtils.loadAnimation(p_layout.getContext(), R.anim.top_in);
        l_hideAnim.setDuration(1000);
        p_layout.setAnimation(l_hideAnim);
        p_layout.animate();
        l_hideAnim.start();
    }

    private void animateDisable(View p_layout){
        // Slide-out counterpart of animateEnable, also fixed at 1 s; the listener callbacks take
        // no action.
        Animation l_showAnim = AnimationUtils.loadAnimation(p_layout.getContext(), R.anim.top_out);
        l_showAnim.setDuration(1000);

        l_showAnim.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        p_layout.setAnimation(l_showAnim);
        p_layout.animate();
        l_showAnim.start();

    }

    private void route(poiDataItemDetailList item) {

        // Copies the route type from the position manager; reqType and, below, searchOption and
        // directionOption are fixed values for every request made here.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem poi = new POIItem();

        poi.noorLat = "37.497310";
        poi.noorLon = "127.043202";
        poi.name = "Start";

        // With a saved start position flag the route starts from that stored point and its name;
        // otherwise it starts from the current X (longitude) and Y (latitude) and takes its name
        // from the local POI object.
        if(m_gApp.m_bStartPoiPosition){
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }else{
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();

            m_RoutePathInfo.startName = poi.getPOIName();

            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        // Goal coordinates are stored as strings in the item; Double.valueOf throws
        // NumberFormatException on a non-numeric string, and that exception reaches the tap
        // handler.
        m_RoutePathInfo.endX = Double.valueOf(item.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(item.getCoordY());

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(item.getCoordX(), item.getCoordY());

        m_RoutePathInfo.endName = item.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);

        AMapPositionManager.setGoalAddrName(item.getAddrName());

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // Any re-route via point held by the position manager is carried into this request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // All request fields are filled in synchronously above, so later changes to the tapped
        // item, such as its re-sort, do not alter this request. The worker thread only posts back
        // to the UI thread, where findPathData is called.
        new Thread() {
            public void run() {

                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback( ) {

                                @Override
                                public void onRouteStart() {
                                }

                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {

                                    Log.d("params", String.valueOf(bufRouteData));
                                    // The buffer is kept in a field because updateGRouteData reads
                                    // it from there.
                                    m_bufRouteData = bufRouteData;

                                    updateGRouteData();
                                }

                                @Override
                                public void onErrorCode(int nErrorCode) {
                                    // Only error code 1 produces a message and dismisses the
                                    // progress dialog; other codes are not acted on in this
                                    // callback.
                                    if (nErrorCode == 1) {
                                        FatosToast.ShowFatosYellow(getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
                                            m_PorgressDlg.dismiss();
                                        }
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * The dialog is dismissed whatever the result. Only a successful parse opens the summary,
     * closes this panel and records the destination as the last route; a failed route (no data,
     * or data the engine refuses) shows a message and leaves the panel open.
     */
    private void updateGRouteData() {
        boolean bResult;

        // The native parse runs before the dialog is dismissed, so the spinner stays up for the
        // whole engine step.
        bResult = procRouteResponse(m_bufRouteData);

        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
            m_PorgressDlg.dismiss();
        }

        if (bResult) {
            // The flag is raised before the summary screen starts, so that screen can read it.
            ANaviApplication.m_bNewRouteSummary = true;
            // Request code 5 identifies the summary screen's result when it comes back.
            startActivityForResult(new Intent(m_Context, AMapRouteSummaryActivity.class), 5);
            ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);

            m_gApp.setSimulateMode(false);
            animateDisable(m_LayoutMain);
            ((AMapMainActivity)getActivity()).removeRecentNFavorite();
            // Runs after the panel is removed and reads the goal name and address that route()
            // stored in the position manager.
            SaveLastRouteData();
        }else{
            FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
        }
    }

    private boolean procRouteResponse(ByteArrayOutputStream bufData) {

        // Maps the route source to the option passed to the engine: sources 0 and 4 give 0, 2
        // gives 2, 3 gives 3, and any other value, 1 included, gives 1.
        int nRgAvoidOption = 0;

        boolean bResult;

        // Maps the route source to the native route option
        switch (AMapPositionManager.getRpSource())
        {
            case 0:
                nRgAvoidOption = 0;
                break;

            case 2:
                nRgAvoidOption = 2;
                break;

            case 3:
                nRgAvoidOption = 3;
                break;

            case 4:
                nRgAvoidOption = 0;
                break;
            default:
                nRgAvoidOption = 1;
        }

        try{
            RgDataContext rgDataContext = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            // Passes the whole buffer and its size; on success the engine fills rgDataContext,
            // which becomes the application's route guidance data.
            if(NativeNavi.nativeSetRoute(nRgAvoidOption, true, bufData.toByteArray(), bufData.size(), rgDataContext)){
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(rgDataContext);
                bResult = true;
            }else{
                bResult = false;
            }

        }catch (Exception e){
            // Any exception, for example a null buffer, counts as a failed route.
            bResult = false;
        }

        return bResult;
    }

    private void SaveLastRouteData(){
        // Builds a fresh item from the position manager's destination fields; its use count is
        // bumped once before saving.
        poiDataItemDetailList item = new poiDataItemDetailList();

        double destY = AMapPositionManager.getDestLatY();
        // Coordinates become strings by concatenation, for example 126.5 becomes "126.5".
        String destX = "" + AMapPositionManager.getDestLongX();
        String destY_Str = "" + destY;

        item.setPlusCount();

        item.setCoordX(destX);
        item.setCoordY(destY_Str);
        item.setGoalPosName(AMapPositionManager.getGoalName());
        item.setAddrName(AMapPositionManager.getGoalAddrName());

        m_gApp.saveLastRouteInfo(m_Context, item);
    }

    public int getRecentGridCheckCount() {
        WindowManager lWinManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = lWinManager.getDefaultDisplay();

        // Landscape only when width exceeds height, so a square display counts as portrait.
        boolean isLandscape = display.getWidth() > display.getHeight();

        // Number of recent items that fit before the hint is needed: landscape gives 6 for
        // dimension values 0 or 1, 8 for 2 and 10 for 3; portrait gives 4 for 0 to 2 and 6 for 3.
        if (isLandscape) {
            if (ANaviApplication.m_nDimenValue == 0 || ANaviApplication.m_nDimenValue == 1) {
                return 6;
            } else if (ANaviApplication.m_nDimenValue == 2) {
                return 8;
            } else if (ANaviApplication.m_nDimenValue == 3) {
                return 10;
            }
        } else {
            if (ANaviApplication.m_nDimenValue == 0 || ANaviApplication.m_nDimenValue == 1 || ANaviApplication.m_nDimenValue == 2) {
                return 4;
            } else if (ANaviApplication.m_nDimenValue == 3) {
                return 6;
            }
        }

        // Any other dimension value, in either orientation, falls back to 2.
        return 2;
    }

    public int getFavoriteGridCheckCount() {
        WindowManager lWinManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = lWinManager.getDefaultDisplay();

        boolean isLandscape = display.getWidth() > display.getHeight();

        // Favorite grid limits: landscape gives 3 for dimension values 0 or 1, 4 for 2 and 5 for
        // 3.
        if (isLandscape) {
            if (ANaviApplication.m_nDimenValue == 0 || ANaviApplication.m_nDimenValue == 1) {
                return 3;
            } else if (ANaviApplication.m_nDimenValue == 2) {
                return 4;
            } else if (ANaviApplication.m_nDimenValue == 3) {
                return 5;
            }
        } else {
            // In portrait only dimension value 3 gives 3; 0 to 2 fall through to the default of 2.
            if (ANaviApplication.m_nDimenValue == 3) {
                return 3;
            }
        }

        return 2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Show the scroll hint only when the items do not fit into the grid
        if (m_Recent_details != null) {
            // For example, 7 recents in portrait with dimension value 0 exceed the limit of 4, so
            // the hint shows; a running blink cycle will go on to rewrite this visibility.
            if (m_Recent_details.size() > getRecentGridCheckCount()) {
                m_ImgLeft.setVisibility(View.VISIBLE);
            } else {
                m_ImgLeft.setVisibility(View.INVISIBLE);
            }
        }

        if (m_Favorite_details != null) {
            if (m_Favorite_details.size() > getFavoriteGridCheckCount()) {
                m_ImgLeft2.setVisibility(View.VISIBLE);
            } else {
                m_ImgLeft2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds one list of destinations to a grid; a tap routes to the item, counts the use, saves
     * the list and re-sorts it.
     */
    public class QuickGridElementAdapter extends RecyclerView.Adapter<QuickGridElementAdapter.SimpleViewHolder> {

        private Context context;
        /**
         * The caller's list is held by reference, so the sort in the tap handler reorders the
         * caller's list as well.
         */
        private ArrayList<poiDataItemDetailList> elements;
        private int m_nTabIdx;
        /**
         * Selects which store receives the list after a tap; the three-argument constructor leaves
         * it false, so that grid saves to favorites.
         */
        private boolean bRecent = false;

        public QuickGridElementAdapter(Context context, int nTabIdx, ArrayList<poiDataItemDetailList> elements) {
            this.context = context;
            this.m_nTabIdx = nTabIdx;
            this.elements = elements;
        }

        public QuickGridElementAdapter(Context context, int nTabIdx, ArrayList<poiDataItemDetailList> elements, boolean bRecent) {
            this.context = context;
            this.m_nTabIdx = nTabIdx;
            this.elements = elements;
            this.bRecent = bRecent;
        }

        /**
         * Only swaps the list reference; the grid shows the new data only after the caller
         * notifies the adapter.
         */
        public void setElementUpdate(ArrayList<poiDataItemDetailList> elements){
            this.elements = elements;
        }

        /**
         * ViewHolder for the each of the items in the @{@link RecyclerView}.
         * Extending from @{@link RecyclerView.ViewHolder} which provides basic
         * implementation for a view holder.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {

            public final Button imggrid;
            public final TextView txtRouteCnt;


            /**
             * The item view in the @{@link RecyclerView} list
             * which is represented by this view holder.
             *
             * @param itemView The item view which corresponds the element of the list
             */
            public SimpleViewHolder(View itemView) {
                super(itemView);
                // Initialize the views of item layout.
                this.imggrid = (Button) itemView.findViewById(R.id.grid_item_btn);
                this.txtRouteCnt = (TextView) itemView.findViewById(R.id.txt_route_cnt);

                // The route count text is hidden as soon as each item view is created.
                txtRouteCnt.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Inflate the item layout.
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View itemLayoutView = layoutInflater
                    .inflate(R.layout.quick_recent_n_favorite, parent, false);
            // Any click or touch on the item view stops the auto-close countdown, so the panel
            // stays open once the user interacts.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    m_ShowCountHandler.removeCallbacks(checkShowTime);
                    m_ShowCountHandler.removeCallbacksAndMessages(null);
                }
            });
            itemLayoutView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    m_ShowCountHandler.removeCallbacks(checkShowTime);
                    m_ShowCountHandler.removeCallbacksAndMessages(null);

                    // Returning false leaves the touch unconsumed, so the normal click handling
                    // still runs.
                    return false;
                }
            });

            // Create the view holder with the above layout view.
            return new SimpleViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
            // Retrieve the data for that position.
            holder.imggrid.setText(elements.get(position).getGoalPosName());

            holder.imggrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ignore taps while a route search is running
                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
                        return;
                    }

                    // The dialog is shown before routing and also serves as the busy flag checked
                    // above; updateGRouteData or error code 1 dismisses it.
                    m_PorgressDlg.show();

                    m_ShowCountHandler.removeCallbacksAndMessages(null);

                    route(elements.get(position));
                    // The count is bumped after route() has already copied the item's data, so the
                    // request is not affected.
                    elements.get(position).setPlusCount();


                    if(bRecent){
                        // The whole list, with the new count, is written to the recent or favorite
                        // store.
                        m_gApp.saveRecents(m_Context, elements);
                    }else{
                        m_gApp.saveFavorite(m_Context, elements);
                    }

                    // The sort is by use count, descending. The position captured in this listener
                    // refers to the order at bind time, so the grid is rebound to the new order.
                    Collections.sort(elements, new AMapUtil.PoiCountDescCompare());
                    notifyDataSetChanged();
                }
            });

            holder.imggrid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    m_ShowCountHandler.removeCallbacks(checkShowTime);
                    m_ShowCountHandler.removeCallbacksAndMessages(null);
                    return false;
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Ids follow position, so after a re-sort an id names a slot in the grid, not a
            // destination.
            return position;
        }

        @Override
        public int getItemCount() {
            // Calls size() on the held list, so the list must not be null.
            return elements.size();
        }
    }


}
