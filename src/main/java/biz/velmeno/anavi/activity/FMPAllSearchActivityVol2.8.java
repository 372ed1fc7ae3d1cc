package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPAllSearchActivityVol2 extends FMActivity {

    Context m_Context = null;

    ANaviApplication m_gApp;

    private long backPressedTime;

    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private EditText m_editTxtName;
    private ArrayList<DtoPoiInfo> poiSearchList;
    private searchNameResultAdapter listAdapter;
    private ArrayList<String> arRecentSearchName;
    private int m_nLastSelPosition;

    public void onClickSearch(View view) throws IOException {
        excuteSearch();

    }

    CustomProgressDialog m_CustomProgressDialog;

    private void selectSearch(String name, int searchtype) {

        // Auto-search option 4 sends the query to FM_SearchPOI_ForNostra. Every other option goes
        // through m_SearchHttpUtil after a delay.
        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4) {
            // The list is positional: name, "TH", current longitude, current latitude. Keep this
            // order.
            ArrayList<String> arrlist = new ArrayList<String>();

            arrlist.add(name);
            arrlist.add("TH");
            arrlist.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arrlist.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arrlist, false);
        } else {
            m_SearchHttpUtil.setLastSearchText(name);
            // Search type 1 does not save the query to recents and clears the remembered list
            // selection (-1). Any other type saves it.
            if (searchtype == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            } else {
                m_SearchHttpUtil.setSaverecent(true);
            }
            Handler handler = new Handler();
            // After 500 ms the runnable reads the query back from m_SearchHttpUtil, not from name.
            // If a second call lands inside that window, only the latest text is searched.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Results from the previous query are cleared before the new request is
                    // issued.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {

                        // With option 0, a query that is saved to recents goes to searchPOIName. A
                        // query that is not saved goes to findAllPoi.
                        if (m_SearchHttpUtil.getSaverecent() == true) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            FMPAllSearchActivityVol2.this.findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }

                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearchActivityVol2.this), m_SearchHttpUtil.getLastSearchText());
                    }
                    // The dialog is closed once the request has been dispatched, not when its
                    // results arrive.
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                        m_CustomProgressDialog.dismiss();
                    }
                }
            }, 500);
        }
    }

    private ArrayAdapter<String> m_TopAdapter;
    private ArrayList<String> m_arTopDessert;

    /**
     * nbT selects the W3W mode. 0 resolves strWords.get(0) to one coordinate and moves the map
     * there. 1 resolves every entry in strWords. Any other value fetches autosuggestions into the
     * top list. All three modes read strWords.get(0), so the list must not be empty.
     */
    private void setW3W(ArrayList<String> strWords, int nbT) {
        // This is created on the calling thread. Work posted to it from the worker threads below
        // runs back on that thread, where the views may be touched.
        final Handler handlerW3W = new Handler();
        if (nbT == 0) {
            m_CustomProgressDialog = new CustomProgressDialog(
                    this.m_Context, R.style.Theme_TransparentBackground,
                    this.m_Context.getResources().getString(R.string.app_name), strWords + getResources().getString(R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();


            //What3Words

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();
                    String lang = strWords.get(0).trim();
                    String result =  w3w.w3wToCoord(lang, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    // "W3W_RESULT_FALSE" is the failure value returned by What3WordsV3. The
                    // comparison is an exact string match.
                    if (result.equals("W3W_RESULT_FALSE") == true) {

                        handlerW3W.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, the result list and both search caches are cleared
                                // before setHandlerMessage(0) is sent.
                                m_ResultListView.setVisibility(View.GONE);
                                if (arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }
                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();

                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }
                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            final ArrayList<DtoPoiInfo> poiItem;

                            JSONObject json = new JSONObject(result);

                            String strCountry = json.getString("country");
                            String strNearestPlace = json.getString("nearestPlace");
                            // The "///" prefix gives the displayed name the same form as typed
                            // input, so w3wCheck accepts it again.
                            String strWords = "///" + json.getString("words");
                            String strLanguage = json.getString("language");
                            String strMap = json.getString("map");
                            strMap = URLDecoder.decode(strMap, "UTF-8");

                            JSONObject Jsonsquare = json.getJSONObject("square");
                            JSONObject SquareSouthwest = Jsonsquare.getJSONObject("southwest");
                            String strSquareSouthwestLng = SquareSouthwest.getString("lng");
                            String strSquareSouthwestLat = SquareSouthwest.getString("lat");


                            JSONObject SquareNortheast = Jsonsquare.getJSONObject("northeast");
                            String strSquareNortheastLng = SquareNortheast.getString("lng");
                            String strSquareNortheastLat = SquareNortheast.getString("lat");

                            JSONObject Jsoncoordinates = json.getJSONObject("coordinates");
                            final String strCoordinatesLng = Jsoncoordinates.getString("lng");
                            final String strCoordinatesLat = Jsoncoordinates.getString("lat");

                            poiItem = new ArrayList<DtoPoiInfo>();

                            DtoPoiInfo item = new DtoPoiInfo();
                            // dGuideX holds longitude and dGuideY holds latitude. mapMoveLand
                            // takes them in that same order.
                            item.dGuideX = Double.valueOf(strCoordinatesLng);
                            item.dGuideY = Double.valueOf(strCoordinatesLat);
                            item.strName = strWords;
                            item.strAddress = strNearestPlace;
                            poiItem.add(item);

                            handlerW3W.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();

                                    if (poiItem != null) {

                                        // The adapter is created only once. Later calls swap its
                                        // data with setArrayList.
                                        if (null == listAdapter) {
                                            listAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this.m_Context, poiItem);
                                        }

                                        // Only the result list stays visible. The recent and
                                        // suggestion lists are hidden.
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);

                                        listAdapter.setArrayList(poiItem);
                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        if (m_Recent_details == null) {
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }

                                        // m_Recent_details is only appended to here, so it grows
                                        // with every resolved address.
                                        m_Recent_details.addAll(poiItem);

                                        // poiSearchList is replaced rather than appended to.
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
                                    }
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);
                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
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
            });
            thread.start();

            // The edit box is filled and the keyboard hidden right away, without waiting for the
            // background lookup.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());

            hideKeyBoard();

        } else if (nbT == 1) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();
                    // One list collects every address resolved in the loop. Each success posts a
                    // UI update that shows the whole list built so far.
                    ArrayList<DtoPoiInfo> poiItem;
                    poiItem = new ArrayList<DtoPoiInfo>();
                    String lang;
                    String result;
                    for (int i = 0; i < strWords.size(); i++) {
                        lang = strWords.get(i).trim();
                        result = w3w.w3wToCoord(lang, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
                        // Entries that fail to resolve are skipped, and the loop goes on with the
                        // rest.
                        if (result.equals("W3W_RESULT_FALSE") != true) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String strCountry = json.getString("country");
                                String strNearestPlace = json.getString("nearestPlace");
                                String strWords = "///" + json.getString("words");
                                String strLanguage = json.getString("language");
                                String strMap = json.getString("map");
                                strMap = URLDecoder.decode(strMap, "UTF-8");

                                JSONObject Jsonsquare = json.getJSONObject("square");
                                JSONObject SquareSouthwest = Jsonsquare.getJSONObject("southwest");
                                String strSquareSouthwestLng = SquareSouthwest.getString("lng");
                                String strSquareSouthwestLat = SquareSouthwest.getString("lat");


                                JSONObject SquareNortheast = Jsonsquare.getJSONObject("northeast");
                                String strSquareNortheastLng = SquareNortheast.getString("lng");
                                String strSquareNortheastLat = SquareNortheast.getString("lat");

                                JSONObject Jsoncoordinates = json.getJSONObject("coordinates");
                                String strCoordinatesLng = Jsoncoordinates.getString("lng");
                                String strCoordinatesLat = Jsoncoordinates.getString("lat");


                                DtoPoiInfo item = new DtoPoiInfo();
                                item.dGuideX = Double.valueOf(strCoordinatesLng);
                                item.dGuideY = Double.valueOf(strCoordinatesLat);
                                item.strName = strWords;
                                item.strAddress = strNearestPlace;
                                poiItem.add(item);

                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {

                                            if (null == listAdapter) {
                                                listAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this.m_Context, poiItem);
                                            }

                                            m_RecentListView.setVisibility(View.GONE);
                                            m_ResultListView.setVisibility(View.VISIBLE);

                                            // This branch fills the adapter through
                                            // setArrayListAll, whereas nbT 0 uses setArrayList.
                                            listAdapter.setArrayListAll(poiItem);
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.setAdapter(listAdapter);
                                            m_ResultListView.invalidateViews();

                                            if (m_Recent_details == null) {
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }

                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);
                                        }
                                        // The map always moves to the first resolved address,
                                        // whichever entry triggered this update.
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);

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
            });
            thread.start();
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());
            hideKeyBoard();
        } else {
            Thread thread = new Thread((new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();
                    String lang = strWords.get(0).trim();
                    String result = w3w.autoSuggestW3w(lang, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
                    final ArrayList<String> poiItem = new ArrayList<String>();

                    // Every suggestion is shown as "///" plus its words.
                    if (!result.equals("W3W_RESULT_FALSE")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            JSONArray apppliedRules = json.getJSONArray("suggestions");
                            for (int i = 0; i < apppliedRules.length(); i++) {
                                JSONObject doc = apppliedRules.getJSONObject(i);
                                String strCountry = doc.getString("country");
                                String strNearestPlace = doc.getString("nearestPlace");
                                String strWords = "///" + doc.getString("words");
                                String strRank = doc.getString("rank");
                                String strLanguage = doc.getString("language");
                                poiItem.add(strWords);
                            }
                            // An empty suggestion set leaves the previous suggestions on screen.
                            if (poiItem.size() > 0) {

                                // The suggestion list and its adapter must be changed on the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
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
            }));
            thread.start();

        }
    }


    private Thread gridThread;


    /**
     * With grid true, a second call within 300 ms of the last recorded one interrupts gridThread.
     * Otherwise the grid routine runs and the time is recorded. With grid false, it always
     * interrupts. The lower bound of 0 ignores a clock that moved backwards.
     */
    public void drawGridLine(boolean grid) {
        if (grid) {
            long intervalTime = System.currentTimeMillis() - backPressedTime;

            if (0 <= intervalTime && 300 >= intervalTime) {
                gridThread.interrupt();
            } else {
                gridThread.run();
                backPressedTime = System.currentTimeMillis();
            }

        } else {
            gridThread.interrupt();
        }

    }

    /**
     * Callbacks for map level changes, custom zoom end, pin drawing and map animation.
     */
    public interface OnFatosMapListener {
        void onMapLevelInOut(float nMapLevel);

        void onCustomZoomInOutEnd(boolean bMapZoomOption);

        void onMapDrawPinImg(double dGuideX, double dGuideY, int ndegree);

        void onMapAnimation(MapAnimation mapAnimation);
    }

    private ListView m_ResultListView, m_RecentListView, m_PoiSuggestListView;
    private ArrayList<DtoPoiInfo> m_Recent_details;

    /**
     * Sets bW3wSearch only when the text starts with "///" and has exactly two dots anywhere in
     * it. For example, "///a.b.c" gives true, while "///a.b" and "///a.b.c.d" give false. The flag
     * is reset first, so a true from an earlier query never carries over.
     */
    private void w3wCheck(String name) {
        bW3wSearch = false;
        // Service type 20 never uses the W3W path.
        if(PathPointInfo.m_nServiceType==20){
            return;
        }
        // The length test keeps substring(0, 3) from throwing on input shorter than three
        // characters.
        if (name.length() >=3 && name.substring(0, 3).equals("///")) {
            int cnt = 0;

            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) == '.') {
                    cnt++;
                }
            }

            if (cnt == 2) {
                bW3wSearch = true;
            }


        }

    }

    private boolean bW3wSearch;

    @Override
    public void onUpdateMapMode(int i) {
    }

    /**
     * Calls onScrollFinished when the list goes idle with at least one visible item. onScrolling
     * runs on every state change, including right after onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            this.mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The visible count from the latest onScroll is what isScrollCompleted checks.
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            if (this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }
            return false;
        }

        protected abstract void onScrolling();

        protected abstract void onScrollFinished();
    }

    /**
     * Holds the activity only weakly, so a queued message cannot keep a destroyed activity alive.
     * Messages that arrive after the activity has been collected are dropped.
     */
    static class DongResultHandler extends Handler {

        private final WeakReference<FMPAllSearchActivityVol2> mActivity;

        DongResultHandler(FMPAllSearchActivityVol2 activity) {

            mActivity = new WeakReference<FMPAllSearchActivityVol2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchActivityVol2 activity = mActivity.get();

            if (activity != null)
                activity.handleDongname(msg);
        }
    }

    /**
     * Result handler passed to the search requests. It forwards to handleMessage only while the
     * activity is still reachable.
     */
    static class HttpResultHandler extends Handler {

        private final WeakReference<FMPAllSearchActivityVol2> mActivity;

        HttpResultHandler(FMPAllSearchActivityVol2 activity) {

            mActivity = new WeakReference<FMPAllSearchActivityVol2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchActivityVol2 activity = mActivity.get();

            if (activity != null)
                activity.handleMessage(msg);
        }
    }
}
