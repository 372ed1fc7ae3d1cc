package biz.garvoza.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.AutoCompleteItem;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.openapi.common.httpHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Route{

    public interface FindAllPOIListenerCallback{
        public void onFindAllPOI(ArrayList<POIItem> items);
    }
    public interface AutoCompleteListenerCallback{
        public void onAutoComplete(ArrayList<String> items);
    }
    public interface RouteLGListenerCallback{
        public void onRouteData(RgDataContext gRgDataContext);
        public void onErrorCode(int nErrorCode);
    }

    public interface OnResponseCodeInfoCallback{
        public void onResponseCodeInfo(String strName, int nResponseCode,String  strDescription);
    }

    class RouteMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only message 1 is handled; the update runs under m_RouteSync on the
                    // handler's thread, and other message codes are ignored.
                    synchronized(m_RouteSync) {
                        routeResultUpdate((RouteResult)msg.obj);
                    }
                    break;
            }
        }
    }

    private final boolean m_bJSON = true;
    private String[] m_strName = new String[2];
    public RouteParam m_RouteParam = new RouteParam();
    private RouteMessageHandler m_RouteHandler;
    private RouteCallback m_RouteCallback;
    private RouteResult m_RouteResult = new RouteResult();
    private Object m_RouteSync = new Object();
    private Context m_Context = null;
    /**
     * Static, so the cache is shared by every Route; insertion order makes the first key the
     * oldest.
     */
    private static Map<String, AutoCompleteItem> autoName = new LinkedHashMap<String, AutoCompleteItem>();
    private boolean m_bRouteLocalMode;
    private static OnResponseCodeInfoCallback responseCodeListener =null;
    private ANaviApplication m_gApp;
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private RouteLGListenerCallback m_findPathDataLGListener;

    /**
     * Must stay declared before m_dX and m_dY: field initializers run in order, and a later
     * m_nPosition would still be 0 there, giving zero-length arrays. Changing m_nPosition
     * afterwards does not resize them.
     */
    private int m_nPosition = 2;
    private double[] m_dX = new double[m_nPosition];
    private double[] m_dY = new double[m_nPosition];

    private static String m_strFormat;

    private static String mApiKey;
    private static String google_Url;
    private static String naver_Url;
    private static String fatos_Url;
    private static String tmap_autoCompleteUrl;
    private static String tmap_findAllPoiUrl;
    private static String tmap_carPathUrl;
    private static String tmap_carPathMultiLanguageUrl;
    private static String tmap_carPath2Url;
    private static String tmap_PedestrianPathUrl;
    private static String tmap_BicyclePathUrl;
    private static String fatos_carPathUrl;

    private static String tmap_Url;

    public Route(String strApiKey, Context context){
        // Static, so each new Route replaces the key for all instances.
        mApiKey = strApiKey;
        m_Context = context;
        // The application object must be an ANaviApplication, or this cast throws
        // ClassCastException.
        m_gApp= (ANaviApplication) m_Context.getApplicationContext();
        initRoute();
    }
    public void initRoute(){
        fatos_Url = FatosBuildConfig.getFatos_Uri();

        // tmap_Url must be set before setBaseUrl runs, because several URLs are built from it; in
        // the other order they would start with "null/tmap/...".
        tmap_Url = "https://api2.sktelecom.com";
        setBaseUrl();
        // m_bJSON is final and true, so the format is always "json". Being static, the value is
        // shared across instances.
        m_strFormat = "xml";
        if(m_bJSON)
            m_strFormat = "json";
        // Handler() binds to the calling thread's Looper, so a Route must be built on a thread
        // that has one; otherwise Android throws a RuntimeException here.
        m_RouteHandler = new RouteMessageHandler();
        m_RouteCallback = new RouteCallback(m_RouteHandler);
    }

    /**
     * All URLs are static and read FatosBuildConfig at call time; each ends in "?" so the
     * parameter string is appended directly.
     */
    private static void setBaseUrl(){
        fatos_Url = FatosBuildConfig.getFatos_Uri();

        tmap_autoCompleteUrl = FatosBuildConfig.getFatosSearch_Uri() +"/top/pois/autoComplete/?";
        tmap_findAllPoiUrl = FatosBuildConfig.getFatosSearch_Uri() +"/search/POI?";
        tmap_carPathUrl = fatos_Url + "/fatosRpT.php?";
        tmap_carPathMultiLanguageUrl = fatos_Url + "/fatosRpTL.php?";
        tmap_carPath2Url = tmap_Url + "/tmap/routes/navi?";

        tmap_PedestrianPathUrl = tmap_Url + "/tmap/routes/pedestrian?";

        tmap_BicyclePathUrl = tmap_Url + "/tmap/routes/bicycle?";

        fatos_carPathUrl = fatos_Url + "/fatosRp.php?";
        naver_Url = "http://maps.naver.com/spirra/findCarRoute.nhn?";
        google_Url = fatos_Url +"/fatosRpG.php?";
    }

    private JSONObject getFindAllPoiParams(String strKeyWord) throws JSONException {

        JSONObject params = new JSONObject();
        params.put("version", "1");
        params.put("searchType", "all");
        params.put("resCoordType", "WGS84GEO");
        params.put("format", m_strFormat);
        params.put("searchKeyword", strKeyWord);

        return params;
    }

    // Each character as a two-digit hex code followed by a space
    public static String stringToHex(String base)
    {
        String hex = "";
        for (int i = 0; i < base.length(); i++)
        {
            // %02X is only a minimum width: "AB" gives "41 42 ", while a character such as U+AC00
            // gives "AC00 ".
            hex += String.format("%02X ", (int) base.charAt(i));
        }
        return hex;
    }

    private JSONObject getFindAllPoiParamsForFatos(String strKeyWord) throws JSONException {
        JSONObject params = new JSONObject();

        double[] dXGisX = new double[1];
        double[] dYGisY = new double[1];

        double[] dLng = new double[1];
        double[] dLat = new double[1];
        // The one-element arrays act as output parameters; sx/sy get the map centre while cx/cy
        // get the current position.
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dXGisX, dYGisY);
        dLng[0] = AMapPositionManager.getCurrentLonX();
        dLat[0] = AMapPositionManager.getCurrentLatY();

        DtoPoiInfo pCenterInfo = new DtoPoiInfo();
        pCenterInfo.dCenterX = dXGisX[0];
        pCenterInfo.dCenterY = dYGisY[0];

        params.put("version", "1");
        params.put("stype", "0");//find keyword search 항상 0 으로 고정
        params.put("cx", dLng[0]);//현재 위치정보 x(경도)
        params.put("cy", dLat[0]);//현재 위치정보 y(위도)
        params.put("sx", dXGisX[0]);//현재 지도 중심 x(경도)
        params.put("sy", dYGisY[0]);//현재 지도 중심 y(위도)
        params.put("sort", "1");

        params.put("searchType", "all");
        params.put("resCoordType", "WGS84GEO");
        params.put("format", m_strFormat);

        ANaviApplication.getRoutePathInfo();
        params.put("key",  PathPointInfo.m_strAPIKEY );
        // The keyword is sent in this hex form rather than as plain text.
        params.put("kwd", stringToHex(strKeyWord));

        return params;
    }

    private void setFindAllPoiJSON(String strKeyWord, ArrayList<POIItem> arrAllPOIItem){
        String strInfo = null;
        try {
            // Any failure while building or fetching leaves strInfo null, so the list stays empty
            // and the caller still gets an empty list.
            strInfo = getHttpUrlJSON(new URL(tmap_findAllPoiUrl
                    +  httpHelper.getParamString(getFindAllPoiParams(strKeyWord))).toString(),"findAllPOI");
            Log.v("params", strInfo);
        } catch (Exception e) {
        }
        if(strInfo != null) {
            Gson gson  = new GsonBuilder()
                    .create();
            CFindAllPoi findAllPoiData = gson.fromJson(strInfo, CFindAllPoi.class);
            if(findAllPoiData != null) {
                Log.v("params", "findAllPoiData JSON :: "+ findAllPoiData.searchPoiInfo.count);
                // count arrives as a string and is parsed; that many entries are copied from
                // pois.poi by index.
                for(int i=0;i<Integer.parseInt(findAllPoiData.searchPoiInfo.count);i++){
                    arrAllPOIItem.add(findAllPoiData.searchPoiInfo.pois.poi.get(i));
                }
            }
        }
    }

    private void setFindAllPoiXML(String strKeyWord, ArrayList<POIItem> arrAllPOIItem) {
        Document doc = null;
        try {
            doc = getHttpUrl(new URL(tmap_findAllPoiUrl+ httpHelper.getParamString(getFindAllPoiParams(strKeyWord))).toString(),"findAllPOI");
        } catch (Exception e) {
            doc = null;
        }
        if (doc != null) {
            // Each "poi" element becomes one POIItem, copying the child text of each named tag.
            NodeList list = doc.getElementsByTagName("poi");
            for (int i = 0; i < list.getLength(); i++) {
                POIItem poiItem = new POIItem();

                Element ele = (Element) list.item(i);

                poiItem.id = httpHelper.getContentFromNode(ele, "id");
                poiItem.name = httpHelper.getContentFromNode(ele, "name");
                poiItem.telNo = httpHelper.getContentFromNode(ele, "telNo");
                poiItem.frontLat = httpHelper.getContentFromNode(ele, "frontLat");
                poiItem.frontLon = httpHelper.getContentFromNode(ele, "frontLon");
                poiItem.noorLat = httpHelper.getContentFromNode(ele, "noorLat");
                poiItem.noorLon = httpHelper.getContentFromNode(ele, "noorLon");
                poiItem.upperAddrName = httpHelper.getContentFromNode(ele, "upperAddrName");
                poiItem.middleAddrName = httpHelper.getContentFromNode(ele, "middleAddrName");
                poiItem.lowerAddrName = httpHelper.getContentFromNode(ele, "lowerAddrName");
                poiItem.detailAddrName = httpHelper.getContentFromNode(ele, "detailAddrName");
                poiItem.firstNo = httpHelper.getContentFromNode(ele, "firstNo");
                poiItem.secondNo = httpHelper.getContentFromNode(ele, "secondNo");
                poiItem.roadName = httpHelper.getContentFromNode(ele, "roadName");
                poiItem.firstBuildNo = httpHelper.getContentFromNode(ele, "firstBuildNo");
                poiItem.secondBuildNo = httpHelper.getContentFromNode(ele, "secondBuildNo");
                poiItem.radius = httpHelper.getContentFromNode(ele, "radius");
                poiItem.bizName = httpHelper.getContentFromNode(ele, "bizName");
                poiItem.upperBizName = httpHelper.getContentFromNode(ele, "upperBizName");
                poiItem.middleBizName = httpHelper.getContentFromNode(ele, "middleBizName");
                poiItem.lowerBizName = httpHelper.getContentFromNode(ele, "lowerBizName");
                poiItem.detailBizName = httpHelper.getContentFromNode(ele, "detailBizName");
                poiItem.rpFlag = httpHelper.getContentFromNode(ele, "rpFlag");
                poiItem.parkFlag = httpHelper.getContentFromNode(ele, "parkFlag");
                poiItem.detailInfoFlag = httpHelper.getContentFromNode(ele, "detailInfoFlag");
                poiItem.desc = httpHelper.getContentFromNode(ele, "desc");
                arrAllPOIItem.add(poiItem);
            }
        }
    }
    /**
     * The search and the callback both run on a new background thread, not the caller's thread.
     * Runtime exceptions are rethrown there; checked ones are dropped and the listener is then not
     * called.
     */
    public void findAllPOI(final String strKeyWord, final FindAllPOIListenerCallback findAllPoiListener){
        Thread requestthread = new Thread() {
            public void run() {
                try {
                    ArrayList<POIItem> arrAllPOIItem = new ArrayList<>();
                    setFindAllPoiJSON(strKeyWord,arrAllPOIItem);
                    findAllPoiListener.onFindAllPOI(arrAllPOIItem);

                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {

                }
            }

        };
        requestthread.start();
    }

    private JSONObject getAutoCompleteParams(String strKeyWord) throws JSONException {

        JSONObject params = new JSONObject();

        params.put("version", "1");
        params.put("searchKeyword", strKeyWord);
        params.put("page", "");
        params.put("format", m_strFormat);

        ANaviApplication.getRoutePathInfo();
        params.put("key", PathPointInfo.m_strAPIKEY);

        return params;
    }

    private void setAutoCompleteJSON(String strKeyWord, AutoCompleteItem autoCompletelItem) {
        String strInfo = null;
        try {
            strInfo = getHttpUrlJSON(new URL(tmap_autoCompleteUrl
                    + httpHelper.getParamString(getAutoCompleteParams(strKeyWord))).toString(),"autoComplete");
        } catch (Exception e) {
        }
        if(strInfo != null) {
            Gson gson  = new GsonBuilder()
                    .create();
            CAutoComplete autoCompleteData = gson.fromJson(strInfo, CAutoComplete.class);
            if(autoCompleteData != null) {
                Log.v("params", "autoCompleteData JSON :: "+ autoCompleteData.toString());
                // totalCount sets the loop bound and each suggestion is read by index.
                for(int i=0;i<autoCompleteData.response.totalCount;i++){
                    autoCompletelItem.addName(((CAutoCompleteSuggestions) autoCompleteData.response.suggestions.get(i)).keyword);
                }
            }
        }
    }

    private void setAutoCompleteXML(String strKeyWord, AutoCompleteItem autoCompletelItem) {
        Document doc = null;
        try {
            doc = getHttpUrl(new URL(tmap_autoCompleteUrl+ httpHelper.getParamString(getAutoCompleteParams(strKeyWord))).toString(),"autoComplete");
        } catch (Exception e) {
            doc = null;
        }
        if (doc != null) {
            NodeList list = doc.getElementsByTagName("suggestions");
            for (int i = 0; i < list.getLength(); i++) {
                Element ele = (Element) list.item(i);
                String name = httpHelper.getContentFromNode(ele, "keyword");
                autoCompletelItem.addName(name);
            }
        }
    }
    public void autoComplete(final String strKeyWord, final AutoCompleteListenerCallback autoCompleteListener){
        // An empty keyword returns without calling the listener; a null keyword throws
        // NullPointerException.
        if(strKeyWord.length() == 0){
            return ;
        }
        // The listener is called on this worker thread, from the cache on a hit or after the
        // request on a miss.
        Thread requestthread = new Thread() {
            public void run() {
                AutoCompleteItem m_AutocompleteItem = getAutoName(strKeyWord);
                if(m_AutocompleteItem != null){
                    ArrayList<String> m_AutoCompltedItemArry = m_AutocompleteItem.getNameArry();
                    autoCompleteListener.onAutoComplete(m_AutoCompltedItemArry);
                }
                else {
                    AutoCompleteItem autoCompletelItem = new AutoCompleteItem();
                    // A failed request still caches the empty item, so the same keyword returns an
                    // empty list without a new request until it is evicted.
                    setAutoCompleteJSON(strKeyWord, autoCompletelItem);
                    addAutoName(strKeyWord, autoCompletelItem);
                    autoCompleteListener.onAutoComplete(autoCompletelItem.getNameArry());
                }
            }

        };
        requestthread.start();
    }
    // Keeps at most ten cached keywords, dropping the oldest first
    private void addAutoName(String strKeyWord, AutoCompleteItem m_AutocompleteItem) {
        // The check runs before put, so with ten entries a new key evicts the first-inserted one,
        // e.g. the 11th keyword drops the 1st. Re-putting an existing key keeps its original
        // position.
        if(autoName.size() > 9){
            Set<String> key = autoName.keySet();
            Iterator<String> keyIterator = key.iterator();
            if(keyIterator != null) {
                try {
                    autoName.remove(keyIterator.next());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        autoName.put(strKeyWord, m_AutocompleteItem);
    }
    private AutoCompleteItem getAutoName(String strKeyWord) {
        return autoName.get(strKeyWord);
    }

    /**
     * Chooses local or server routing, then starts the native request; on an error code the
     * request is never made.
     */
    public void RequestRoute(RouteParam routeParam){


        // In hybrid mode the local DB is required; if it fails the check, error 1001 is reported.
        if(FatosBuildConfig.buildLohimHybridMode){
            if(!NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                m_findPathDataListener.onErrorCode(1001);
                return ;
            }
            else{
                m_bRouteLocalMode = true;
            }
        }
        else{
            // 0 routes locally only when checkNetworkStatus returns 0 and reports 1002 if the DB
            // is absent; 1 always uses the server; 2 requires the DB and reports 1001. Any other
            // value leaves m_bRouteLocalMode as the last request left it, false on the first one.
            int nComm =ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nComm){
                case 0:
                    if(AMapUtil.checkNetworkStatus(m_Context, false) == 0){
                        if(!NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                            m_findPathDataListener.onErrorCode(1002);
                            return ;
                        }
                        else{
                            m_bRouteLocalMode = true;
                        }
                    }
                    else{
                        m_bRouteLocalMode = false;
                    }
                    break;
                case 1:
                    m_bRouteLocalMode = false;
                    break;
                case 2:
                    if(!NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                        m_findPathDataListener.onErrorCode(1001);
                        return ;
                    }
                    else{
                        m_bRouteLocalMode = true;
                    }
                    break;
            }
        }
        NativeNavi.nativeRequestRoute(m_bRouteLocalMode,routeParam);
    }
    /**
     * Gson fills these by field name, so the field names must match the JSON keys.
     */
    private class CAutoCompleteSuggestions {
        private String keyword;
        private String coordinates;
        private String rpFlag;
        public CAutoCompleteSuggestions(String keyword, String coordinates, String rpFlag) {
            this.keyword = keyword;
            this.coordinates = coordinates;
            this.rpFlag = rpFlag;
        }

        @Override
        public String toString() {
            return "keyword = "+keyword+" coordinates = "+coordinates+" rpFlag = "+rpFlag;
        }
    }
    private class CAutoComplete {
        private CAutoCompleteResponse response;
        public CAutoComplete(CAutoCompleteResponse response) {
            this.response = response;
        }
        @Override
        public String toString() {
            return "returnCode = "+response.returnCode+" totalCount = "+response.totalCount+" { "+response.suggestions+" } ";
        }
    }
    /**
     * searchPoiInfo must match the top-level JSON key for Gson to fill it.
     */
    private class CFindAllPoi {
        private CSearchPoiInfo searchPoiInfo;

        public CFindAllPoi(CSearchPoiInfo searchPoiInfo) {
            this.searchPoiInfo = searchPoiInfo;
        }
    }
}
