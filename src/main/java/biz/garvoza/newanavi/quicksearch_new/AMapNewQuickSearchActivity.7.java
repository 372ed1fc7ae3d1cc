package biz.garvoza.newanavi.quicksearch_new;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.common.POIItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {
    private static Context m_Context;
    private ListView m_SwipeFavoritesListView;
    private ListView m_SwipeRecentListView;
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter = null;
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;
    ListView m_ListPoiSearchSuggest;
    ArrayAdapter<String> AdapterRecentSearchName;
    ArrayList<String> arRecentSearchName = new ArrayList<>();
    private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
    private ListView m_SwipeResultListView;
    private searchPoiItemListAdapter listAdapter = null;
    private EditText startEditText = null;
    private boolean m_bPortrait = false;
    /**
     * -1 means no row has been selected yet.
     */
    private int m_nLastSelPosition = -1;
    private MapAnimation m_MapAnimation = new MapAnimation();
    private boolean m_bMapMove = false;
    private SpotsDialog m_SearchPorgressDlg;
    private ANaviApplication m_gApp;
    private ImageButton m_imgbtnWhereIsApp;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    public OnFatosMapListener onFatosMapListener = null;
    /**
     * Bound to the main Looper, so the scroll runnables below run on the UI thread whatever thread
     * posts them.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation p_MapAnimation);

        void onMapDrawPinImg(double p_dTargetLongitudeX, double p_dTargetLatitudeY, int p_nPinType);
    }

    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bIsMapMove);
    }


    /**
     * Fires onScrollFinished only when the list goes idle after onScroll has reported at least one
     * visible item. onScrolling runs on every state change, including right after
     * onScrollFinished.
     */
    abstract public class OnScrollFinishListener implements AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(
                AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) {
                this.onScrollFinished();
            }
            // Called after the finished check, so a listener sees onScrollFinished before
            // onScrolling for the same idle event.
            this.onScrolling();
        }

        @Override

        public void onScroll(AbsListView view,
                             int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();

        private boolean isScrollCompleted() {
            // Stays false until onScroll has run with a non-zero visible count, so an empty list
            // never counts as a finished scroll.
            if (this.mCurrentVisibleItemCount > 0 &&
                    this.mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }
            return false;
        }
    }

    /**
     * Copies the chosen item into the shared PoiPositionInfo, marks that a position should be
     * shown, and closes this screen.
     */
    public void showExtendPoiView(final POIItem poiitem, int nIdx) {
        if (poiitem == null) {
            return;
        }

        // Choosing a place always turns EV simulation off.
        ANaviApplication.m_bIsEVSimulMode = false;

        PoiPositionInfo poiinfo = m_gApp.getPoiPositionInfo();
        poiinfo.setId(poiitem.getPOIID());
        poiinfo.setRpFlag(poiitem.getRPFlag());

        // Without a front point, the front coordinates get the item's own coordinates, so a reader
        // always finds both pairs set.
        if (poiitem.IsExistFrontXY() == true) {
            poiinfo.setFrontCoordX(poiitem.getStrFrontLongitudeX());
            poiinfo.setFrontCoordY(poiitem.getStrFrontLatitudeY());
            poiinfo.setCoordX(poiitem.getStrLongitudeX());
            poiinfo.setCoordY(poiitem.getStrLatitudeY());
        } else {
            poiinfo.setFrontCoordX(poiitem.getStrLongitudeX());
            poiinfo.setFrontCoordY(poiitem.getStrLatitudeY());
            poiinfo.setCoordX(poiitem.getStrLongitudeX());
            poiinfo.setCoordY(poiitem.getStrLatitudeY());
        }

        poiinfo.setLastIdx(nIdx);
        poiinfo.setPoiName(poiitem.getPOIName());
        poiinfo.setSelectGubun(ANaviApplication.m_nSelectTab);
        m_nLastSelPosition = nIdx;
        m_gApp.m_bViewPoiPosition = true;

        setInitListColor();
        setInitListSubMapInfo();

        // This Handler binds to the calling thread's Looper, so the method must run on a thread
        // that has one. finish runs 100 ms later, after the shared state above is already set.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    public void showExtendPoiView(final poiDataItemDetailList poiitem, int nIdx) {
        if (poiitem == null) {
            return;
        }
        ANaviApplication.m_bIsEVSimulMode = false;
        PoiPositionInfo poiinfo = m_gApp.getPoiPositionInfo();
        poiinfo.setId(poiitem.getPoiID());
        poiinfo.setRpFlag(poiitem.getRpFlag());

        // The front point is used only when both front values are non-null. Otherwise the item's
        // own coordinates fill both pairs.
        if (poiitem.getFrontCoordX() != null && poiitem.getFrontCoordY() != null) {
            poiinfo.setFrontCoordX(poiitem.getFrontCoordX());
            poiinfo.setFrontCoordY(poiitem.getFrontCoordY());
            poiinfo.setCoordX(poiitem.getCoordX());
            poiinfo.setCoordY(poiitem.getCoordY());
        } else {
            poiinfo.setFrontCoordX(poiitem.getCoordX());
            poiinfo.setFrontCoordY(poiitem.getCoordY());
            poiinfo.setCoordX(poiitem.getCoordX());
            poiinfo.setCoordY(poiitem.getCoordY());
        }

        // Whichever branch ran, the main coordinates end up as the item's own.
        poiinfo.setCoordX(poiitem.getCoordX());
        poiinfo.setCoordY(poiitem.getCoordY());

        poiinfo.setLastIdx(nIdx);
        poiinfo.setPoiName(poiitem.getGoalPosName());
        poiinfo.setSelectGubun(ANaviApplication.m_nSelectTab);

        m_nLastSelPosition = nIdx;
        m_gApp.m_bViewPoiPosition = true;

        setInitListColor();
        setInitListSubMapInfo();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * Acts only on the list that is currently shown, checked in the order recent, favorites,
     * results. Recents and favorites are saved right after removal, so the stored list matches the
     * screen. The results list is only refreshed. An invalid position throws inside the try and is
     * ignored.
     */
    public void updateDeleteMapList(long timer, final int position) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_SwipeRecentListView.isShown()) {
                        m_Recent_details.get(position).getGoalPosName();
                        m_Recent_details.remove(position);
                        m_gApp.saveRecents(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeFavoritesListView.isShown()) {
                        m_Favorite_details.remove(position);
                        m_gApp.saveFavorite(m_Context, m_Favorite_details);
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    }
                    else if (m_SwipeResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    /**
     * Marks the row as selected, records it as the last selection, then refreshes whichever list
     * is visible. Errors are ignored.
     */
    public void updateSubMapList(long timer, final int position) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    if (m_SwipeRecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeFavoritesListView.isShown()) {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    /**
     * nIdx must be a valid index into poiSearchList, and onFatosMapListener must be set; neither
     * is checked here. The pin type is 6, or 5 while the start field has focus.
     */
    public void mapMoveLand(int nIdx) {
        int nImgType = 6;
        // Applies in landscape only: the where-is button shows when the item's m_nSearchGubun is
        // 0.
        if (!m_bPortrait) {
            if (poiSearchList.get(nIdx).m_nSearchGubun == 0) {
                m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
            } else {
                m_imgbtnWhereIsApp.setVisibility(View.GONE);
            }
        }
        // Receives the old selection before m_nLastSelPosition is overwritten, so the previous row
        // can be restored.
        setSelectedListColor(m_nLastSelPosition, nIdx);
        m_nLastSelPosition = nIdx;
        m_bMapMove = false;
        // Resets the shared animation object first so settings from an earlier move do not carry
        // over.
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(3, 0.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(nIdx).getLongitudeX(), poiSearchList.get(nIdx).getLatitudeY(), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        if (startEditText != null && startEditText.isFocused())
        {
            nImgType = 5;
        }
        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nIdx).getLongitudeX(), poiSearchList.get(nIdx).getLatitudeY(), nImgType);
    }

    /**
     * Copies coordinates and name into the shared start position and sets the flag that tells
     * readers a start point was chosen.
     */
    private void setPoiStartPosition(poiDataItemDetailList poi) {
        m_gApp.getPoiStartPos().setCoordX(poi.getCoordX());
        m_gApp.getPoiStartPos().setCoordY(poi.getCoordY());
        m_gApp.getPoiStartPos().setStartPosName(poi.getGoalPosName());
        m_gApp.m_bStartPoiPosition = true;
    }

    private void setPoiStartPosition(POIItem poi) {
        m_gApp.getPoiStartPos().setCoordX(poi.getStrLongitudeX());
        m_gApp.getPoiStartPos().setCoordY(poi.getStrLatitudeY());
        m_gApp.getPoiStartPos().setStartPosName(poi.getPOIName());
        m_gApp.m_bStartPoiPosition = true;
    }

    /**
     * Dispatches on the bundle's "result" string, which must be present. A missing key yields
     * null, and the first equals call then throws.
     */
    private void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String result = data.getString("result");
        ArrayList<POIItem> poiitems = new ArrayList<POIItem>();

        if (result.equals("success_google_result")) {
            showGooglePOIListAlert();
        }
        else if (result.equals("success_infoseed_result")) {
            // 새로운 POI 리스트가 생성되었다.
            String ntext = m_SearchHttpUtil.getLastSearchText();
            // An empty last search text returns here, before the history update and before the
            // progress dialog below is handled.
            if(ntext.isEmpty()){
                FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
                return;
            }
            m_gApp.addRecentSearchName(m_Context, ntext);

            // Reloads the stored names and reverses them so the newest come first, matching add(0,
            // ...) below. The reverse runs after setAdapter, and the adapter shows the reversed
            // order because the ArrayAdapter wraps this same list.
            if(arRecentSearchName == null){
                arRecentSearchName  = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }

            // A repeated search text is not inserted again and keeps its current place in the
            // list. Only new text goes to the front.
            boolean bExist = false;
            for(int i = 0 ; i < arRecentSearchName.size(); i++){
                if(arRecentSearchName.get(i).equals(ntext)){
                    bExist = true;
                }
            }

            if(!bExist){
                arRecentSearchName.add(0, ntext);
            }

            if(AdapterRecentSearchName!=null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }
            showPOIListAlert();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        } else if (result.equals("success_naver_result")) {
            // 새로운 POI 리스트가 생성되었다.
            String ntext = m_SearchHttpUtil.getLastSearchText();
            if(ntext.isEmpty()){
                FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
                return;
            }
            m_gApp.addRecentSearchName(m_Context, ntext);

            if(arRecentSearchName == null){
                arRecentSearchName  = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }

            boolean bExist = false;
            for(int i = 0 ; i < arRecentSearchName.size(); i++){
                if(arRecentSearchName.get(i).equals(ntext)){
                    bExist = true;
                }
            }

            if(!bExist){
                arRecentSearchName.add(0, ntext);
            }

            if(AdapterRecentSearchName!=null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }
            showPOIListAlert();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        } else if (result.equals("rp_success_result") || result.equals("rp_reroute_success_result")) {
            // A reroute result starts guidance first. Both route results then stop simulation,
            // zero the total distance, return RESULT_OK and close the screen.
            if (result.equals("rp_reroute_success_result")) {
                NativeNavi.nativeStartRouteGuidance();
            }
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);

            ANaviApplication.m_nTotalRouteDist = 0;
            setInitListSubMapInfo();

            Intent rintent = new Intent();
            setResult(RESULT_OK, rintent);
            finish();
        } else if (result.equals("timeout_result")) {
            Toast toast = Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG);
            toast.show();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }

        } else if (result.equals("fail_map_result")) {
            Toast toast = Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_LONG);
            toast.show();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        } else if (result.equals("error_google_result")){
            m_gApp.getPoiSearchDataGoogle().clear();
            showGooglePOIListAlert();
        } else if (result.equals("error_naver_result")){
            m_gApp.getPoiSearchDataNaver().clear();
            showNaverPOIListAlert();
        } else if (result.equals("error_infoseed_result")){
            m_gApp.getPoiSearchDataInfoseed().clear();
            showInfoseedPOIListAlert();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Search failed " + result, Toast.LENGTH_LONG);
            toast.show();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        }
    }

    /**
     * Holds the activity weakly so queued results do not keep it alive. A message that arrives
     * after the activity is gone is dropped without any handling.
     */
    static class HttpResultHandler extends Handler {

        private final WeakReference<AMapNewQuickSearchActivity> mActivity;

        HttpResultHandler(AMapNewQuickSearchActivity activity){
            mActivity = new WeakReference<AMapNewQuickSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapNewQuickSearchActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    protected void setGlobalFont(View root) {
    }

    protected void setGlobalMapFont(View root) {

    }

    protected void setNanumLightFont(View root) {
    }

    protected void setNanumBoldFont(View root) {
    }

    /**
     * Scrolls after the given delay. Any error, such as a list that is not ready, is ignored.
     */
    public void timerDelayRunForRecentScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SwipeRecentListView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    public void timerDelayRunForFavoriteScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SwipeFavoritesListView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    public void timerDelayRunForResultScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SwipeResultListView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, timer);
    }
}
