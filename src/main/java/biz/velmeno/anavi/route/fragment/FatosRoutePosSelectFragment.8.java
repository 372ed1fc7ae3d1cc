package biz.velmeno.anavi.route.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatosRoutePosSelectFragment extends AMapBaseFragment {
    Context m_Context = null;
    ANaviApplication m_gApp;
    private ListView m_PoiSuggestListView;
    private ListView m_RecentListView;
    private EditText m_editTxtName;
    CustomProgressDialog m_CustomProgressDialog;
    private ListView m_ResultListView;
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    private searchNameResultAdapter listAdapter = null;
    private ArrayAdapter<String> m_TopAdapter;
    private final ArrayList<String> m_arTopDessert = new ArrayList<>();
    private ArrayList<String> arRecentSearchName = new ArrayList<String>();
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private boolean bW3wSearch = false;
    private int m_nLastSelPosition;

    /**
     * Resolves what3words input in one of three ways. Mode 0 resolves the first entry with a
     * progress dialog. Mode 1 resolves every entry into one result list. Any other mode fetches
     * auto-suggestions for the first entry. The network work runs on a worker thread, and results
     * come back through handlerW3W or runOnUiThread.
     */
    private void setW3W(final ArrayList<String> strW3W, int searchMode) {
        final Handler handlerW3W;
        // This Handler binds to the calling thread's Looper, so setW3W must be called from a
        // Looper thread such as the UI thread. The posted runnables that touch views run there.
        handlerW3W = new Handler();
        if (searchMode == 0) {

            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources()
                    .getString(R.string.app_name), strW3W + getResources().getString(R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();

                    // W3W_RESULT_FALSE is the failure marker compared against here. Any other
                    // string is parsed as JSON.
                    String result = w3w.w3wToCoord(strW3W.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                    if (result.equals("W3W_RESULT_FALSE")) {
                        // On failure the result list is hidden and both cached search lists are
                        // cleared. The dialog is dismissed before handing off to
                        // setHandlerMessage(0).
                        handlerW3W.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                m_ResultListView.setVisibility(View.GONE);
                                if (arRecentSearchName != null)
                                    arRecentSearchName.clear();
                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();

                                if ((m_CustomProgressDialog != null) && (m_CustomProgressDialog.isShowing())) {
                                    m_CustomProgressDialog.dismiss();
                                }

                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            final ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                            // Every key read below is required. A missing country, language, map
                            // or square still throws JSONException, so that result is dropped even
                            // though only the coordinates and names are used.
                            JSONObject jObj = new JSONObject(result);

                            // Country name
                            String country = jObj.getString("country");

                            // Nearest Place (Name)
                            final String nearestPlace = jObj.getString("nearestPlace");

                            // What3words Address (///word.word.word)
                            final String words = "///"+jObj.getString("words");

                            // Language
                            String language = jObj.getString("language");

                            // What3words Map URL
                            String strMap = jObj.getString("map");
                            String strUrl = URLDecoder.decode(strMap, "UTF-8");

                            // Square
                            JSONObject square = jObj.getJSONObject("square");
                            JSONObject jsonSouthWest = square.getJSONObject("southwest");
                            String strSouthWestLng = jsonSouthWest.getString("lng");
                            String strSouthWestLat = jsonSouthWest.getString("lat");

                            JSONObject jsonNorthEast = square.getJSONObject("northeast");
                            String strNorthEastLng = jsonNorthEast.getString("lng");
                            String strNorthEastLat = jsonNorthEast.getString("lat");

                            // Coordinates
                            JSONObject coordinates = jObj.getJSONObject("coordinates");
                            final String strCoordinatesLng = coordinates.getString("lng");
                            final String strCoordinatesLat = coordinates.getString("lat");

                            DtoPoiInfo info = new DtoPoiInfo();
                            // dGuideX holds the longitude and dGuideY the latitude, matching the
                            // mapMoveLand(lng, lat) call later.
                            info.dGuideX = Double.valueOf(strCoordinatesLng);
                            info.dGuideY = Double.valueOf(strCoordinatesLat);
                            info.strName = words;
                            info.strAddress = nearestPlace;

                            poiItem.add(info);

                            handlerW3W.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();

                                    if (poiItem != null) {
                                        // The adapter is built once and reused afterwards.
                                        // setArrayList below swaps its contents on each search.
                                        if (listAdapter == null) {
                                            listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                        }

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);

                                        listAdapter.setArrayList(poiItem);
                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        // m_Recent_details only grows here, while poiSearchList is
                                        // replaced with the new result.
                                        if (m_Recent_details == null)
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        m_Recent_details.addAll(poiItem);

                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
                                    }

                                    // 검색된 첫번째 아이템 위치로 지도를 이동시킨다.
                                    double dLng = Double.valueOf(strCoordinatesLng);
                                    double dLat = Double.valueOf(strCoordinatesLat);
                                    mapMoveLand(dLng, dLat, 0);

                                    if ((m_CustomProgressDialog != null) && (m_CustomProgressDialog.isShowing())) {
                                        m_CustomProgressDialog.dismiss();
                                    }

                                }
                            }, 500);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // The text box is filled and the keyboard hidden right away on the calling thread.
            // This does not wait for the lookup to finish.
            m_editTxtName.setText(strW3W.get(0));
            m_editTxtName.setSelection(strW3W.get(0).length());

            hideKeyBoard();
        }
        else if (searchMode == 1) {
            // Mode 1 shows no progress dialog and leaves the suggestion list's visibility
            // unchanged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();

                    final ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                    // Entries that fail or don't parse are skipped. poiItem keeps only the
                    // successful ones, in input order.
                    for (int i = 0; i < strW3W.size(); i++) {
                        String result = w3w.w3wToCoord(strW3W.get(i).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                        if (result.equals("W3W_RESULT_FALSE")) {

                        } else {
                            try {

                                JSONObject jObj = new JSONObject(result);

                                // Country name
                                String country = jObj.getString("country");

                                // Nearest Place (Name)
                                final String nearestPlace = jObj.getString("nearestPlace");

                                // What3words Address (///word.word.word)
                                final String words = "///"+jObj.getString("words");

                                // Language
                                String language = jObj.getString("language");

                                // What3words Map URL
                                String strMap = jObj.getString("map");
                                String strUrl = URLDecoder.decode(strMap, "UTF-8");

                                // Square
                                JSONObject square = jObj.getJSONObject("square");
                                JSONObject jsonSouthWest = square.getJSONObject("southwest");
                                String strSouthWestLng = jsonSouthWest.getString("lng");
                                String strSouthWestLat = jsonSouthWest.getString("lat");

                                JSONObject jsonNorthEast = square.getJSONObject("northeast");
                                String strNorthEastLng = jsonNorthEast.getString("lng");
                                String strNorthEastLat = jsonNorthEast.getString("lat");

                                // Coordinates
                                JSONObject coordinates = jObj.getJSONObject("coordinates");
                                final String strCoordinatesLng = coordinates.getString("lng");
                                final String strCoordinatesLat = coordinates.getString("lat");

                                DtoPoiInfo info = new DtoPoiInfo();
                                info.dGuideX = Double.valueOf(strCoordinatesLng);
                                info.dGuideY = Double.valueOf(strCoordinatesLat);
                                info.strName = words;
                                info.strAddress = nearestPlace;

                                poiItem.add(info);

                                // One runnable is posted per successful entry, and each one
                                // redisplays all of poiItem as it stands at run time.
                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {
                                            if (listAdapter == null) {
                                                listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                            }

                                            m_RecentListView.setVisibility(View.GONE);
                                            m_ResultListView.setVisibility(View.VISIBLE);

                                            listAdapter.setArrayListAll(poiItem);
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.setAdapter(listAdapter);
                                            m_ResultListView.invalidateViews();

                                            if (m_Recent_details == null)
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);

                                        }

                                        // 검색된 첫번째 아이템 위치로 지도를 이동시킨다.
                                        double dLng = poiItem.get(0).dGuideX;
                                        // The map moves to poiItem's first element, which is the
                                        // first entry that resolved, not necessarily
                                        // strW3W.get(0).
                                        double dLat = poiItem.get(0).dGuideY;
                                        mapMoveLand(dLng, dLat, 0);

                                    }
                                }, 500);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            }).start();

            m_editTxtName.setText(strW3W.get(0));
            m_editTxtName.setSelection(strW3W.get(0).length());

            hideKeyBoard();
        } else {

            // AutoSuggest
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();

                    // For auto-suggest, only the "///"-prefixed words of each suggestion go into
                    // the list.
                    String result = w3w.autoSuggestW3w(strW3W.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                    final ArrayList<String> poiItem = new ArrayList<String>();
                    if (result.equals("W3W_RESULT_FALSE")) {

                    } else {
                        try {
                            JSONObject jObj = new JSONObject(result);

                            JSONArray jArr = jObj.getJSONArray("suggestions");

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jsonObj = jArr.getJSONObject(i);

                                // Country name
                                String country = jsonObj.getString("country");

                                // Nearest Place (Name)
                                String nearestPlace = jsonObj.getString("nearestPlace");

                                // What3words Address (///word.word.word)
                                String words = "///"+jsonObj.getString("words");

                                // Rank
                                String rank = jsonObj.getString("rank");

                                // Language
                                String language = jsonObj.getString("language");

                                poiItem.add(words);
                            }

                            // An empty or failed suggestion result posts nothing, so the previous
                            // suggestions stay on screen.
                            if (poiItem.size() > 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        m_arTopDessert.clear();
                                        m_arTopDessert.addAll(poiItem);
                                        m_TopAdapter.notifyDataSetChanged();

                                        m_PoiSuggestListView.invalidateViews();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }

    }

    /**
     * nSelectSearch == 1 means a search that is not saved to recents, and it resets the last
     * selected row to -1. Any other value saves to recents.
     */
    private void selectSearch(String strSearchName, int nSelectSearch) {
        int nAutoLabSearchOption = m_gApp.getAppSettingInfo().m_nAutoLabSearchOption;
        // Option 4 sends a POI search with the text, "TH" and the current lon/lat, and the result
        // comes back through HttpResultHandler. The other options go through m_SearchHttpUtil.
        if (nAutoLabSearchOption == 4) {
            ArrayList<String> arLoadPoiName = new ArrayList<String>();
            arLoadPoiName.add(strSearchName);
            arLoadPoiName.add("TH");
            arLoadPoiName.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arLoadPoiName.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arLoadPoiName, false);
        } else {
            m_SearchHttpUtil.setLastSearchText(strSearchName);
            if (nSelectSearch == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            } else {
                m_SearchHttpUtil.setSaverecent(true);
            }

            // After 0.5 s the runnable reads the last search text and the option from their
            // current values, not from those at call time. A second call inside the delay
            // therefore sets the text that both runnables search for.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    // Option 0 picks between searchPOIName and findAllPoi using the saverecent
                    // flag set above. Any other option uses requestMapSearch.
                    if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                        if (m_SearchHttpUtil.getSaverecent()) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }

                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FatosRoutePosSelectFragment.this),
                                m_SearchHttpUtil.getLastSearchText());
                    }

                    if ((m_CustomProgressDialog != null) && (m_CustomProgressDialog.isShowing())) {
                        m_CustomProgressDialog.dismiss();
                    }

                }

            }, 500); // 0.5 second.

        }
    }


    /**
     * Draws the grid from a worker thread after a 300 ms pause, so showGridLine and its network
     * request run off the UI thread.
     */
    private void drawGridLine() {
        Thread gridThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(300);
                    showGridLine();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        gridThread.start();
    }

    /**
     * Builds the grid line geometry on the sub map for the box between the world positions of
     * screen points (0,0) and (1,1). It blocks on the network call, so it must not run on the UI
     * thread.
     */
    private void showGridLine() {
        int nWLeftTopX[] = new int[2];
        double dWGS84LeftTop[] = new double[2];
        int nWRightBottomX[] = new int[2];
        double dWGS84RightBottom[] = new double[2];

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, nWLeftTopX);

        NativeNavi.nativeConvWorldtoWGS84(nWLeftTopX[0], nWLeftTopX[1], dWGS84LeftTop);


        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 1, 1, nWRightBottomX);

        NativeNavi.nativeConvWorldtoWGS84(nWRightBottomX[0], nWRightBottomX[1], dWGS84RightBottom);

        String gridSection = "";

        What3WordsV3 w3w = new What3WordsV3();

        gridSection = w3w.getGridSection(String.valueOf(dWGS84LeftTop[0]), String.valueOf(dWGS84LeftTop[1]), String.valueOf(dWGS84RightBottom[0]), String.valueOf(dWGS84RightBottom[1]), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        if (gridSection.equals("W3W_RESULT_FALSE")) {
            Log.d("AMAP", "W3W_RESULT_FALSE : " + dWGS84LeftTop[0] + ", " + dWGS84LeftTop[1] + ", " + dWGS84RightBottom[0] + ", " + dWGS84RightBottom[1]);
        } else {
            try {
                JSONObject jObj = new JSONObject(gridSection);
                final String lines = jObj.getString("lines");

                JSONArray jArr = new JSONArray(lines);

                // With an empty line list the method returns before nativeMapGeomClear, so any
                // grid already drawn stays as it was.
                if (jArr.length() < 1)
                    return;

                // The geometry is cleared and then its type, visible level range (18 to 18) and
                // colors are set before the lines are handed over.
                NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
                NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
                NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);
                int[] color = new int[]{Color.parseColor("#4D6E7280"), Color.argb(0xFF, 0x00, 0xFF, 0x00)};

                NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, color);

                double[] ampTopPos = new double[jArr.length() * 4];
                int nIndex = 0;
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObj2 = null;

                    jObj2 = jArr.getJSONObject(i);
                    JSONObject jStart = jObj2.getJSONObject("start");
                    ampTopPos[nIndex++] = Double.parseDouble(jStart.getString("lng"));
                    ampTopPos[nIndex++] = Double.parseDouble(jStart.getString("lat"));

                    JSONObject jEnd = jObj2.getJSONObject("end");
                    ampTopPos[nIndex++] = Double.parseDouble(jEnd.getString("lng"));
                    ampTopPos[nIndex++] = Double.parseDouble(jEnd.getString("lat"));

                    // This 1 ms sleep per line adds at least one millisecond per line, so 200
                    // lines take 200 ms or more.
                    Thread.sleep(1);
                }
                // If a line fails to parse, the exception skips this call, and the sub map is left
                // with cleared geometry and no lines.
                NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, ampTopPos);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets bW3wSearch only for text that starts with "///" and has exactly two dots anywhere in
     * it. "///a.b.c" passes, while "///a.b", "//a.b.c" and "///a.b.c.d" do not. Text shorter than
     * 3 characters always fails.
     */
    private void w3wCheck(String strWord) {
        // The flag is reset first, so any input that fails the check clears a previous true.
        bW3wSearch = false;
        if (strWord.length() >= 3) {
            String strFirst3Word = strWord.substring(0, 3);
            if (strFirst3Word.equals("///")) {
                int nDotCount = 0;
                for (int i = 0; i < strWord.length(); i++) {
                    char ch = strWord.charAt(i);
                    if (ch == '.') {
                        nDotCount++;
                    }
                }
                if (nDotCount == 2) {
                    bW3wSearch = true;
                }
            }
        }

    }

    public void onUpdateMapStatus(int status) {

    }

    /**
     * Holds the fragment weakly so that queued HTTP results don't keep it alive. A message that
     * arrives after the fragment has been collected is dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FatosRoutePosSelectFragment> mActivity;

        HttpResultHandler(FatosRoutePosSelectFragment cc) {
            mActivity = new WeakReference<FatosRoutePosSelectFragment>(cc);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragment cc = mActivity.get();
            if (cc != null) {
                cc.handleMessage(msg);
            }
        }
    }

    /**
     * onScrollFinished fires when the scroll state turns idle while the last onScroll reported at
     * least one visible row. onScrolling then runs after it on every state change, including that
     * one.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;

        int mCurrentScrollState;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        private boolean isScrollCompleted() {
            // The visible count comes from the most recent onScroll call. An idle state before any
            // row has been reported as visible does not count as finished.
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            } else {
                return false;
            }
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

}
