package biz.velmeno.anavi.activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import biz.garvoza.newanavi.manager.AMapPositionManager;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class FMPRouteEditFragment
 * @brief 로컬검색 클래스
 */
public class FMPRouteEditFragment extends AMapBaseFragment {

    Context m_Context = null;
    ANaviApplication m_gApp;
    private boolean m_bW3wWord = false;

    // 최근목록, 즐겨찾는 목록 ListView
    private ListView m_RecentListView, m_FavoritesListView;

    // 검색 결과 ListView
    private ListView m_ResultListView;

    // EditText 타이핑시 나오는 리스트 바 = 탑 어댑터
    ArrayAdapter<String> m_TopAdapter;

    // 검색창에서 지명검색 결과 수 표출 (ex. 광화문 241건)
    private EditText m_editTxtName;

    // 검색창에서 지명 검색한 결과 나오는 수 ListBar
    ListView m_PoiSuggestListView;

    // 최근검색, 즐겨찾는리스트
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;

    //검색 결과 리스트
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    private searchNameResultAdapter listAdapter = null;

    // 최근목록, 즐겨찾는목록
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    // EditText 타이핑중 - 검색창에서 지명검색 결과 수 표출 (ex. 광화문 241건) 에 이 값을 넣는다.
    ArrayList<String> m_arTopDessert = new ArrayList<String>();

    //최근 검색어 이름 저장
    ArrayList<String> arRecentSearchName = new ArrayList<String>();

    // CustomProgressDialog
    CustomProgressDialog m_CustomProgressDialog;

    private Handler m_ListUpdateHandler;

    // 선택된 poi 를 리스트 내에서 색을 반전시키기 위해서 사용
    private void setSelectedSubMap(int nIndex) {
        // Each shown list gets the same index. With nIndex -1 the selection is still passed on,
        // but no scroll is scheduled.
        if(m_ResultListView != null && m_ResultListView.isShown() == true) {	// 검색 목록
            if(listAdapter != null) {
                listAdapter.setSelectedItem(nIndex);
                // notifyDataSetChanged always runs on the main thread, even when setSelectedItem
                // ran on another.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });

            }
            if(nIndex != -1 ) {
                timerDelayRunForScroll(100, nIndex);
            }
        }

        if(m_RecentListView != null  && m_RecentListView.isShown() == true) { // 최근 목록
            if(m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(nIndex);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        m_recentDataAdapter.notifyDataSetChanged();

                    }
                });

            }
            if(nIndex != -1 ) {
                timerDelayRunForScroll(100, nIndex);
            }
        }

        if(m_FavoritesListView != null  && m_FavoritesListView.isShown() == true) { // 상세정보에서 담기한 목록
            if(m_FavoriteDataAdapter != null) {
                m_FavoriteDataAdapter.setSelectedItem(nIndex);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    }
                });
            }
            if(nIndex != -1 ) {
                timerDelayRunForScroll(100, nIndex);
            }

        }
    }

    public void timerDelayRunForScroll(long nMilliesec, final int nIndex) {
        // m_ListUpdateHandler must be set before this is called.
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                // Any exception, such as one from a null list view, is caught, and only that
                // scroll is dropped.
                try {
                    // Lists are checked in the order result, recent, favorites, and only the first
                    // one shown is scrolled.
                    if(m_ResultListView.isShown() == true) 	{
                        m_ResultListView.smoothScrollToPosition(nIndex);
                    }
                    else if(m_RecentListView.isShown() == true) 	{
                        m_RecentListView.smoothScrollToPosition(nIndex);
                    }
                    else if(m_FavoritesListView.isShown() == true) 	{
                        m_FavoritesListView.smoothScrollToPosition(nIndex);
                    }
                } catch(Exception e) {}
            }
        }, nMilliesec);
    }

    private void setSelectedListColor(int nListType, int nIndex) {
        // Only the result list is handled here, and its adapter is not notified, so the highlight
        // appears on the next redraw.
        if(m_ResultListView != null  && m_ResultListView.isShown() == true && nIndex != -1) { // 검색 목록
            listAdapter.setSelectedItem(nIndex);
        }
    }

    /**
     * nTypw 0 resolves one three-word address and 1 resolves every entry of strWords. Any other
     * value fetches suggestions for the first entry. strWords must hold at least one entry, since
     * every branch reads index 0.
     */
    private void setW3W(final ArrayList<String> strWords, final int nTypw){
        // This handler is bound to the calling thread's Looper, so the method must be called from
        // the UI thread. Every result runnable below touches views through it.
        Handler handlerW3W = new Handler();
        if(nTypw == 0){ //3words
            // The dialog text starts with the whole list in its toString form, such as "[a.b.c]",
            // followed by the centering message.
            m_CustomProgressDialog = new CustomProgressDialog(this.m_Context, R.style.Theme_TransparentBackground,m_Context.getResources().getString(R.string.app_name), strWords  + getResources().getString (R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final What3WordsV3 w3w = new What3WordsV3();

                    // The lookup runs on this worker thread. The literal "W3W_RESULT_FALSE" marks
                    // failure; anything else is parsed as JSON.
                    String responceWords = w3w.w3wToCoord(strWords.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

                    if (responceWords.equals("W3W_RESULT_FALSE")) {	// 검색된 목록이 없어요.
                        handlerW3W.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no match, this hides the result list and clears the recent
                                // names and both stored search result sets. Then it closes the
                                // dialog.
                                m_ResultListView.setVisibility(View.GONE);
                                if(arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }
                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }

                                // Message 0 reaches handler by way of a separate thread.
                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            JSONObject paseJson = new JSONObject(responceWords);

                            String strCountry = paseJson.getString("country");
                            String strNearestPlace = paseJson.getString("nearestPlace");
                            String strWords = "///" + paseJson.getString("words");
                            String strLanguage = paseJson.getString("language");
                            String strMap = URLDecoder.decode(paseJson.getString("map"), "UTF-8");

                            JSONObject jsonSquare = paseJson.getJSONObject("square");

                            JSONObject jsonSouthwest = jsonSquare.getJSONObject("southwest");
                            String strSouthwestLng = jsonSouthwest.getString("lng");
                            String strSouthwestLat = jsonSouthwest.getString("lat");

                            JSONObject jsonNortheast = jsonSquare.getJSONObject("northeast");
                            String strNortheastLng = jsonNortheast.getString("lng");
                            String strNortheastLat = jsonNortheast.getString("lat");

                            JSONObject jsonCoordinates = paseJson.getJSONObject("coordinates");
                            String strCoordinatesLng = jsonCoordinates.getString("lng");
                            String strCoordinatesLat = jsonCoordinates.getString("lat");

                            final ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();
                            DtoPoiInfo oNameInfo = new DtoPoiInfo();

                            oNameInfo.dGuideX = Double.valueOf(strCoordinatesLng);
                            oNameInfo.dGuideY = Double.valueOf(strCoordinatesLat);
                            oNameInfo.strName = strWords;
                            oNameInfo.strAddress = strNearestPlace;

                            double dPosM[] = new double[2];
                            double dPosL[] = new double[2];

                            dPosM[0] = AMapPositionManager.getCurrentLonX();
                            dPosM[1] = AMapPositionManager.getCurrentLatY();
                            dPosL[0] = oNameInfo.dGuideX;
                            dPosL[1] = oNameInfo.dGuideY;

                            // Distance from the current position to the resolved point, with
                            // longitude first in both arrays.
                            oNameInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dPosM, dPosL);


                            poiItem.add(oNameInfo);

                            // Results are applied 500 ms later on the handler's thread. The
                            // adapter is created once and then reused, so later searches only swap
                            // its list.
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

                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        listAdapter.setArrayList(poiItem);

                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        if(m_Recent_details == null){
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }

                                        // m_Recent_details is only appended to here, so each
                                        // resolved search adds to it.
                                        m_Recent_details.addAll(poiItem);

                                        // poiSearchList is replaced rather than appended, so it
                                        // mirrors the rows just shown.
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
                                    }
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);	// 맵 이동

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
            }).start();
            // These run right after the worker starts, without waiting for the lookup. The field
            // shows the first entry with the cursor at its end.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());
            hideKeyBoard();
        }
        else if(nTypw == 1){ // 여러개 (자동완성 리스트 다중)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final What3WordsV3 w3w = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                    // Words are resolved one after another on a single worker. A word that fails
                    // or does not parse is skipped and the loop goes on.
                    for(int index = 0; index < strWords.size(); index++){
                        String responceWords = w3w.w3wToCoord(strWords.get(index).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

                        if (responceWords.equals("W3W_RESULT_FALSE")) {

                        }else{
                            try {
                                JSONObject paseJson = new JSONObject(responceWords);

                                String strCountry = paseJson.getString("country");
                                String strNearestPlace = paseJson.getString("nearestPlace");
                                String strWords = "///" + paseJson.getString("words");
                                String strLanguage = paseJson.getString("language");
                                String strMap = URLDecoder.decode(paseJson.getString("map"), "UTF-8");

                                JSONObject jsonSquare = paseJson.getJSONObject("square");

                                JSONObject jsonSouthwest = jsonSquare.getJSONObject("southwest");
                                String strSouthwestLng = jsonSouthwest.getString("lng");
                                String strSouthwestLat = jsonSouthwest.getString("lat");

                                JSONObject jsonNortheast = jsonSquare.getJSONObject("northeast");
                                String strNortheastLng = jsonNortheast.getString("lng");
                                String strNortheastLat = jsonNortheast.getString("lat");

                                JSONObject jsonCoordinates = paseJson.getJSONObject("coordinates");
                                String strCoordinatesLng = jsonCoordinates.getString("lng");
                                String strCoordinatesLat = jsonCoordinates.getString("lat");


                                DtoPoiInfo oNameInfo = new DtoPoiInfo();

                                oNameInfo.dGuideX = Double.valueOf(strCoordinatesLng);
                                oNameInfo.dGuideY = Double.valueOf(strCoordinatesLat);
                                oNameInfo.strName = strWords;
                                oNameInfo.strAddress = strNearestPlace;

                                double dPosM[] = new double[2];
                                double dPosL[] = new double[2];

                                dPosM[0] = AMapPositionManager.getCurrentLonX();
                                dPosM[1] = AMapPositionManager.getCurrentLatY();
                                dPosL[0] = oNameInfo.dGuideX;
                                dPosL[1] = oNameInfo.dGuideY;

                                oNameInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dPosM, dPosL);


                                poiItem.add(oNameInfo);

                                // A runnable is posted for each resolved word. Each one holds the
                                // same poiItem list, which may already contain later words by the
                                // time it runs.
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

                                            if(m_Recent_details == null){
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }

                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);
                                        }
                                        //첫번째 아이템으로 맵이동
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
            }).start();
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());
            hideKeyBoard();
        }
        else { //3words suggestion

            new Thread(new Runnable() {
                @Override
                public void run() {
                    final What3WordsV3 w3w = new What3WordsV3();
                    String responceWords = w3w.autoSuggestW3w(strWords.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                    ArrayList<String> poiItem = new ArrayList<String>();

                    if (responceWords.equals("W3W_RESULT_FALSE")) {

                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(responceWords);
                            JSONArray jsonArraySuggestions = jsonObject.getJSONArray("suggestions");

                            for (int index = 0; index < jsonArraySuggestions.length(); index++) {
                                JSONObject jsonObjItem = jsonArraySuggestions.getJSONObject(index);


                                String country = jsonObjItem.getString("country");
                                String nearestPlace = jsonObjItem.getString("nearestPlace");

                                // Suggestions are given the "///" prefix, the same form w3wCheck
                                // looks for.
                                String words = "///" + jsonObjItem.getString("words");
                                String rank = jsonObjItem.getString("rank");    // 근접도
                                String language = jsonObjItem.getString("language");

                                poiItem.add(words);
                            }

                            // An empty suggestion list leaves the previous suggestions in
                            // m_arTopDessert as they were.
                            if(poiItem.size() > 0) {
                                // The list is changed and the adapter notified together on the UI
                                // thread.
                                getActivity().runOnUiThread(new Runnable() {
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
            }).start();
        }
    }


    public void drawGridLine() {
        // showGridLine runs on this worker thread after a 300 ms pause. This keeps its network
        // request and native calls off the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(300);
                    showGridLine();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void showGridLine(){
        int[] nLeftTop = new int[2];
        int[] nRightBottom = new int[2];

        double[] dRight_bottom = new double[2];

        double dLeft_top[] = new double[2];

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, nLeftTop);
        NativeNavi.nativeConvWorldtoWGS84(nLeftTop[0], nLeftTop[1], dLeft_top);

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 1, 1, nRightBottom);
        NativeNavi.nativeConvWorldtoWGS84(nRightBottom[0], nRightBottom[1], dRight_bottom);

        What3WordsV3 w3wLine = new What3WordsV3();
        String responseWords = w3wLine.getGridSection(String.valueOf(dLeft_top[0]), String.valueOf(dLeft_top[1]), String.valueOf(dRight_bottom[0]), String.valueOf(dRight_bottom[1]), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        // On failure the viewport corners are logged and the map geometry is left unchanged.
        if(responseWords.equals("W3W_RESULT_FALSE")){
            Log.d("AMAP", "W3W_RESULT_FALSE : " + dLeft_top[0] + ", " +  dLeft_top[1] + ", " + dRight_bottom[0] + ", " + dRight_bottom[1]);
            return;
        }
        try {
            JSONObject paseJson = new JSONObject(responseWords);
            String strlines = paseJson.getString("lines");
            JSONArray jsonArrayLine = new JSONArray(strlines);
            // An empty line set returns before the clear, so grid lines already drawn stay on the
            // map.
            if(jsonArrayLine.length() < 1) return;
            // Old geometry is cleared, and type, level and colors are set, before the new lines
            // are handed over.
            NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
            NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);//타입 라인으로 설정
            // Lines are shown only at map level 18.
            NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap,18,18);//보여질 레벨
            int nColor2[] = {Color.parseColor("#4D6E7280"), Color.argb(255, 0, 255, 0)};
            NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, nColor2);
            // Each line takes four values: start lng, start lat, end lng, end lat. For example,
            // 250 lines give an array of 1000 doubles.
            double[] dLine = new double[jsonArrayLine.length() * 4];	// 라인마다 시작점, 끝점의 lng, lat
            int nLineCnt = 0;
            for(int i=0; i<jsonArrayLine.length(); i++) {
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("start").getString("lng"));
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("start").getString("lat"));
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("end").getString("lng"));
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("end").getString("lat"));
                // Sleeps 1 ms per line, so 250 lines add at least a quarter second before drawing.
                Thread.sleep(1);
            }
            NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, dLine);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void w3wCheck(String strWord){
        // Reset first, so a failed check clears a match left by earlier input.
        m_bW3wWord = false;

        if(strWord.length() >=3){
            if(strWord.substring(0,3).equals("///")){
                int dotCount = 0;

                for(int index = 0; index < strWord.length(); index++) {
                    char c = strWord.charAt(index);

                    if (c == '.') {
                        dotCount++;
                    }

                }
                // Dots are counted over the whole string. "///a.b.c" matches, but "///a.b" and
                // "///a.b.c.d" do not.
                if(dotCount == 2) {
                    m_bW3wWord = true;
                }
            }
        }
    }

    private void setHandlerMessage(final int nType) {
        new Thread() {

            @Override
            public void run() {
                // The message's what field carries nType. It is delivered on handler's own Looper,
                // not on this thread.
                Message msg = handler.obtainMessage(nType);     //쓰레드 통신 메시지 생성
                handler.sendMessage(msg);
            }
        }.start();
    }

    final Handler handler;
}
