package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Search screen fragment that merges POI results from several sources into one result list, shows
 * it, and moves the map to a chosen POI. Map level changes are shown on the main thread through
 * mHandler.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
    Context m_Context = null;
    private int m_nUIViewLevel;
    private boolean isVoiceSearch;

    private RelativeLayout fmp_root_layout_sort_recent;
    private RelativeLayout m_layoutSortRoot;

    private TextView m_txtSearchCnt;

    //////////////////////////////////////////////////////////////
    private ArrayList<DtoPoiInfo> poiSearchLastResultList; //전체 결과리스트 관리
    /**
     * List currently shown to the user. The show methods append to it, so whatever it holds before
     * a call stays in the shown result and the count.
     */
    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiInfo> searchResultTemp; // 검색 결과 리스트 임시저장
    private searchNameResultAdapter listAdapter;

    private TextView m_txtUILevel;

    private ListView m_RecentListView;
    private ListView m_PoiSuggestListView;
    private ListView m_ResultListView;

    private boolean bW3wSearch;

    /**
     * Bound to the main looper, so posted runnables may touch views even when the caller runs on
     * another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // POI Position move
    private MapAnimation m_MapAnimation;
    private FMBaseActivity.OnFatosMapListener onFatosMapListener;

    ANaviApplication m_gApp;

    // 검색결과 POI LIst를 보여주는 함수
    private void showPOIListAlert() {

        // Merged order is the Nostra entries first, then the Google entries, then the Tmap
        // entries; nothing here sorts them afterwards.
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();

        // All three working lists are emptied first so that repeated searches replace the old
        // results instead of piling up.
        poiSearchList.clear();
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        for (int i = 0; i < poiSearchDataNostra.size(); i++) {
            DtoPoiInfo poi = new DtoPoiInfo();
            poi.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            poi.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            poi.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            poi.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();
            poi.strName = poiSearchDataNostra.get(i).getPOIName();
            poi.strPoiID = poiSearchDataNostra.get(i).getPOIID();
            poi.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            poi.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            poi.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            poi.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            poi.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            // The distance stored on the source item is used as it is.
            poi.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();
            searchResultTemp.add(poi);
        }

        for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
            DtoPoiInfo poi = new DtoPoiInfo();
            poi.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            poi.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            poi.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            poi.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();
            poi.strName = poiSearchDataGoogle.get(i).getPOIName();
            poi.strPoiID = poiSearchDataGoogle.get(i).getPOIID();
            poi.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            poi.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            poi.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            poi.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            poi.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();
            poi.nDist = poiSearchDataGoogle.get(i).getnFromCurPosDist();
            searchResultTemp.add(poi);
        }

        for (int i = 0; i < poiSearchDataTmap.size(); i++) {
            DtoPoiInfo poi = new DtoPoiInfo();
            poi.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            poi.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            poi.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            poi.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();
            poi.strName = poiSearchDataTmap.get(i).getPOIName();
            poi.strPoiID = poiSearchDataTmap.get(i).getPOIID();
            poi.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            poi.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            poi.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            poi.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            poi.strAddress = poiSearchDataTmap.get(i).getPOIAddress();

            // Only the Tmap entries get their distance recomputed from the current position. The
            // result is also written back into the source item, so later readers of that item see
            // the same distance.
            double[] tmpMyPos = new double[2];
            double[] tempSearchPos = new double[2];

            tmpMyPos[0] = AMapPositionManager.getCurrentLonX();
            tmpMyPos[1] = AMapPositionManager.getCurrentLatY();
            tempSearchPos[0] = poi.dCenterX;
            tempSearchPos[1] = poi.dCenterY;
            poiSearchDataTmap.get(i).setnFromCurPosDist(NativeNavi.nativeMapGetDist(tmpMyPos, tempSearchPos));
            poi.nDist = poiSearchDataTmap.get(i).getnFromCurPosDist();
            searchResultTemp.add(poi);
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(m_Context, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            // The adapter is handed the freshly merged list, while poiSearchList keeps everything
            // it held plus these entries.
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        // With at least one result the sort bar replaces the recent-search bar; with none, the
        // recent-search bar shows. Exactly one of the two is visible after this.
        if (poiSearchList.size() > 0) {
            // Results are pushed to the driving fragment only for voice searches, and only when
            // there is at least one result.
            if (isVoiceSearch) {
                FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
            }
            updateSubMapList(200, 0);

            m_layoutSortRoot.setVisibility(View.VISIBLE);
            fmp_root_layout_sort_recent.setVisibility(View.GONE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }

        updateDicSortInfo();

    }

    // 검색결과 POI LIst를 보여주는 함수 - Mapit POI Search
    private void showPOIListAlertforMapIT() {
        poiSearchLastResultList.clear();

        // searchResultTemp is empty after this, so the addAll calls below add nothing.
        // poiSearchList is not cleared here, so its current contents are what gets shown and
        // counted.
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(m_Context, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        if (m_txtSearchCnt != null) {
            m_txtSearchCnt.setVisibility(View.VISIBLE);
            // The count is zero-padded to three digits, for example 7 becomes "(007)"; 1234 still
            // prints in full as "(1234)".
            m_txtSearchCnt.setText(String.format("(%03d)", (poiSearchList.size())));
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
            m_layoutSortRoot.setVisibility(View.VISIBLE);
            fmp_root_layout_sort_recent.setVisibility(View.GONE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }

    }

    // Voice Search list update Function
    private void showPOIListForVoice() {
        // Same flow as the MapIT variant. poiSearchLastResultList becomes a copy of poiSearchList
        // as it stands.
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(m_Context, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        if (m_txtSearchCnt != null) {
            m_txtSearchCnt.setVisibility(View.VISIBLE);
            m_txtSearchCnt.setText(String.format("(%03d)", (poiSearchList.size())));
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);

            m_layoutSortRoot.setVisibility(View.VISIBLE);
            fmp_root_layout_sort_recent.setVisibility(View.GONE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }
    }

    // 선택된 POI 위치로 지도를 이동하고 핀을 표시
    public void movePoiPos(boolean bClick) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();

        // A click animates over 2 time units, any other call over 3.
        int nAniTime = (bClick ? 2 : 3);

        // Clears earlier targets so only the centre, level and position set below are animated.
        m_MapAnimation.Reset();

        // The horizontal screen anchor depends on the service type. It is kept in the static
        // ANaviApplication.m_fScreenX, so other users of that field see the same value.
        if (PathPointInfo.m_nServiceType == 20) {
            ANaviApplication.m_fScreenX = (float) 0.55;
        } else {
            ANaviApplication.m_fScreenX = (float) 0.45;
        }

        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, (float) 0.55, nAniTime);
        m_MapAnimation.setLevel(1.28f, (float) 0.28, nAniTime);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), nAniTime);

        // Without a listener the animation is prepared but neither it nor the pin is sent to the
        // map.
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);
            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }

    }

    private void updateMapMode(final int nStatus) {
        // The fractional view level is rounded up and shown minus one. For example, 12.3 becomes
        // 13 and displays as "12".
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so a later call that lands before then
                // decides what is shown.
                m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));

                if (((m_nUIViewLevel == 19) && (bW3wSearch == true))) {
                    if (nStatus == 1) {
                    } else if (nStatus == 0) {

                    }
                }

                // Only status -1 requests the centre image, with false.
                if (nStatus == -1) {
                    getCenterImage(false);
                }

                setButtonUI();

            }
        });
    }

    private void updateMapMode(float nMapAutoLevel) {
        // Same rounding as the other overload: 4.01 becomes 5 and displays as "4".
        m_nUIViewLevel = (int) Math.ceil(nMapAutoLevel);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));

                // Returning here also skips setButtonUI, so the buttons are refreshed only while
                // m_AndoFragment exists.
                if (FMPMainActivity.m_AndoFragment == null) {
                    return;
                }

                // This already runs on the main looper, so runOnUiThread executes the update at
                // once instead of queueing it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FMPMainActivity.m_AndoFragment.m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));
                    }
                });

                if (m_nUIViewLevel == 19 && (bW3wSearch == true)) {
                }

                setButtonUI();
            }
        });

    }

    /**
     * Requires listAdapter to have been set; it only redraws and does not change the list
     * contents.
     */
    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

}
