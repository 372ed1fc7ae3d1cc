/*
 * Wraps POI search, keyword autocomplete and route requests for the navigation app. Search and
 * autocomplete each run on a new thread. They build a query string from JSONObject parameters,
 * fetch it over HTTP through httpHelper, decode the JSON with Gson and hand a list to the caller's
 * callback. Most route methods also start a thread that copies a PathPointInfo and the app
 * settings into the shared m_RouteParam, m_dX, m_dY and m_strName, picks local or server routing,
 * maps a service type and calls NativeNavi. Their results come back through RouteCallback, which
 * posts them to RouteMessageHandler, and routeResultUpdate passes them to whichever listener
 * m_findPathDataListener holds last.
 */
package biz.garvoza.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NativeNaviRoute;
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
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.tripreport.tripUserData;
import com.google.gson.stream.JsonReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import junit.framework.Assert;
import android.graphics.Color;
import android.text.TextUtils;
import biz.garvoza.openapi.common.TruckInfo;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

public class Route{

    /**
     * Receives the list built by findAllPOI. It is called on the worker thread that made the
     * request, not on the thread that called findAllPOI.
     */
    public interface FindAllPOIListenerCallback{
        public void onFindAllPOI(ArrayList<POIItem> items);
    }
    /**
     * Receives the suggested keywords from autoComplete, on the worker thread. The list may come
     * from the static cache rather than a new request.
     */
    public interface AutoCompleteListenerCallback{
        public void onAutoComplete(ArrayList<String> items);
    }
    /**
     * Taken only by findPathDataVol2_LGD. onRouteData gets an RgDataContext returned directly by
     * the native call instead of raw route bytes, and a negative native error code goes to
     * onErrorCode instead.
     */
    public interface RouteLGListenerCallback{
        public void onRouteData(RgDataContext gRgDataContext);
        public void onErrorCode(int nErrorCode);
    }

    /**
     * Called by the HTTP helper methods once per request with the request key (such as findAllPOI
     * or findPathData), the HTTP status code and the full URL that was requested.
     */
    public interface OnResponseCodeInfoCallback{
        public void onResponseCodeInfo(String strName, int nResponseCode,String  strDescription);
    }

    /**
     * Built with the no-argument Handler constructor inside initRoute, so it binds to the Looper
     * of the thread that constructs Route. That thread must have a Looper, and every native route
     * result is delivered on it.
     */
    class RouteMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the value RouteCallbackRunnable sets as NAVI_ROUTE_RESUlT_UPDATE, is
            // handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    // Holding m_RouteSync, on top of routeResultUpdate being synchronized on this,
                    // lets only one result reach the listener at a time.
                    synchronized(m_RouteSync) {
                        routeResultUpdate((RouteResult)msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Final and true, so initRoute always ends with m_strFormat set to json and every search
     * request asks for JSON.
     */
    private final boolean m_bJSON = true;
    /**
     * Start name at index 0 and goal name at index 1, parallel to m_dX and m_dY. Every request
     * method overwrites both before calling nativeSetRouteParam, and the arrays are reused across
     * requests rather than allocated per call.
     */
    private String[] m_strName = new String[2];
    /**
     * The parameter object handed to nativeRequestRoute, nativeUpdateRouteParam and
     * nativeRequestRouteOnemap. Request methods mutate this one shared instance field by field, so
     * fields a method does not set keep the previous request's values; requestRoute replaces the
     * whole object.
     */
    public RouteParam m_RouteParam = new RouteParam();
    private RouteMessageHandler m_RouteHandler;
    /**
     * Registered with the native engine in initRoute. It forwards results to m_RouteHandler.
     */
    private RouteCallback m_RouteCallback;
    /**
     * Output object passed to nativeSetRouteParam and nativeRoute. The offline branches of
     * findPathData and findPathData_LGD read buffer and bisLocalRp from it after nativeRoute
     * returns true.
     */
    private RouteResult m_RouteResult = new RouteResult();
    /**
     * Lock taken by RouteMessageHandler around each result delivery.
     */
    private Object m_RouteSync = new Object();
    private Context m_Context = null;
    /**
     * Static, so the autocomplete cache is shared by every Route instance. LinkedHashMap keeps
     * insertion order, which addAutoName relies on to find the oldest keyword. Every read and
     * write is synchronized on the map itself.
     */
    private static Map<String, AutoCompleteItem> autoName = new LinkedHashMap<String, AutoCompleteItem>();
    /**
     * Set by each request from the build flags, m_nRouteComm, the network status and the part DB
     * check. When m_nRouteComm is outside 0 to 2 it keeps its previous value. updateRouteParam,
     * updateRouteParamOneMap and requestRoute read it without choosing again.
     */
    private boolean m_bRouteLocalMode;
    /**
     * Static; when non-null, it is told the status code of every HTTP request made through the
     * helper methods.
     */
    private static OnResponseCodeInfoCallback responseCodeListener =null;
    private ANaviApplication m_gApp;
    /**
     * Target of routeResultUpdate for both route data and error codes. Most request methods store
     * their caller's listener here on their worker thread. A result that arrives after a newer
     * request has stored its listener therefore goes to the newer listener.
     */
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    /**
     * Set by findPathDataVol2_LGD, which reports to it directly on its own worker thread.
     */
    private RouteLGListenerCallback m_findPathDataLGListener;

    /**
     * Count of points given to the native calls and the length of m_dX and m_dY. Only start and
     * goal travel through these arrays; waypoints go through m_RouteParam.posList.
     */
    private int m_nPosition = 2;
    private double[] m_dX = new double[m_nPosition];
    private double[] m_dY = new double[m_nPosition];

    /**
     * Static, and set to json by initRoute because m_bJSON is always true.
     */
    private static String m_strFormat;

    /**
     * Static, and overwritten by each constructor, so every HTTP helper sends the key of the most
     * recently created Route.
     */
    private static String mApiKey;
    /**
     * The endpoint prefixes below are static and rebuilt by setBaseUrl on every initRoute.
     * findPathData and findPathData_LGD choose the route prefixes by Type, and the search methods
     * use the two search prefixes.
     */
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

    /**
     * Host prefix used by setBaseUrl for the car path 2, pedestrian and bicycle routes. initRoute
     * must assign it before calling setBaseUrl, or those three prefixes begin with the text null.
     */
    private static String tmap_Url;

    /**
     * The context's application context must be an ANaviApplication, or the cast throws
     * ClassCastException. Construction also registers a new native route callback, so the newest
     * Route receives every native route result from then on.
     */
    public Route(String strApiKey, Context context){
        mApiKey = strApiKey;
        m_Context = context;
        m_gApp= (ANaviApplication) m_Context.getApplicationContext();
        initRoute();
    }
    /**
     * Order matters here. tmap_Url is set before setBaseUrl concatenates it, and the handler
     * exists before RouteCallback wraps it and the native side receives the callback. Calling this
     * again replaces the handler and callback, so later results go to this instance's listener.
     */
    public void initRoute(){
        fatos_Url = FatosBuildConfig.getFatos_Uri();

        tmap_Url = "https://api2.sktelecom.com";
        setBaseUrl();
        m_strFormat = "xml";
        if(m_bJSON)
            m_strFormat = "json";
        m_RouteHandler = new RouteMessageHandler();
        m_RouteCallback = new RouteCallback(m_RouteHandler);
        NativeNavi.nativeSetRouteCallback(m_RouteCallback);
    }

    /**
     * Each prefix ends with '?' so that httpHelper.getParamString output can be appended directly.
     * The search prefixes come from FatosBuildConfig.getFatosSearch_Uri and the route prefixes
     * from fatos_Url or tmap_Url, so both must be set first.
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

    /**
     * Parameters for the POI search used by setFindAllPoiJSON and setFindAllPoiXML. The keyword is
     * sent as plain text and no key is added, unlike getFindAllPoiParamsForFatos, which
     * hex-encodes the keyword and adds the key.
     */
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
        // Appended one character at a time; an empty base returns an empty string.
        String hex = "";
        for (int i = 0; i < base.length(); i++)
        {
            // %02X pads to at least two digits but never cuts wider values. "AB" gives "41 42 ",
            // while a char above 0xFF such as U+AC00 gives "AC00 ". The result always ends with a
            // space unless the input is empty.
            hex += String.format("%02X ", (int) base.charAt(i));
        }
        return hex;
    }

    /**
     * Sends two positions: cx and cy are the current location from AMapPositionManager, and sx and
     * sy are the map center the engine reports for ANaviApplication.m_MapHandle. The keyword goes
     * through stringToHex, and the key is read from the static PathPointInfo.m_strAPIKEY after
     * ANaviApplication.getRoutePathInfo() is called.
     */
    private JSONObject getFindAllPoiParamsForFatos(String strKeyWord) throws JSONException {
        JSONObject params = new JSONObject();

        double[] dXGisX = new double[1];
        double[] dYGisY = new double[1];

        double[] dLng = new double[1];
        double[] dLat = new double[1];
        // One-element arrays act as out parameters; the native call writes the map center in WGS84
        // into index 0 of each.
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dXGisX, dYGisY);
        dLng[0] = AMapPositionManager.getCurrentLonX();
        dLat[0] = AMapPositionManager.getCurrentLatY();

        DtoPoiInfo pCenterInfo = new DtoPoiInfo();
        pCenterInfo.dCenterX = dXGisX[0];
        pCenterInfo.dCenterY = dYGisY[0];

        params.put("version", "1");
        // stype and sort are sent as fixed strings on every call.
        params.put("stype", "0");//find keyword search 항상 0 으로 고정
        params.put("cx", dLng[0]);//현재 위치정보 x(경도)
        params.put("cy", dLat[0]);//현재 위치정보 y(위도)
        params.put("sx", dXGisX[0]);//현재 지도 중심 x(경도)
        params.put("sy", dYGisY[0]);//현재 지도 중심 y(위도)
        params.put("sort", "1");

        params.put("searchType", "all");
        params.put("resCoordType", "WGS84GEO");
        params.put("format", m_strFormat);

        // The return value is discarded; the key is then read from the static field on the next
        // line.
        ANaviApplication.getRoutePathInfo();
        params.put("key",  PathPointInfo.m_strAPIKEY );
        params.put("kwd", stringToHex(strKeyWord));

        return params;
    }

    /**
     * Appends to the caller's list instead of returning one. Any exception while building the URL
     * or fetching leaves strInfo null and adds nothing. Items are only added when Gson decodes a
     * CFindAllPoi from the body.
     */
    private void setFindAllPoiJSON(String strKeyWord, ArrayList<POIItem> arrAllPOIItem){
        String strInfo = null;
        try {
            // The full URL is the search prefix plus the parameters serialized by
            // httpHelper.getParamString.
            strInfo = getHttpUrlJSON(new URL(tmap_findAllPoiUrl
                    +  httpHelper.getParamString(getFindAllPoiParams(strKeyWord))).toString(),"findAllPOI");
            Log.v("params", strInfo);
        } catch (Exception e) {
        }
        if(strInfo != null) {
            Gson gson  = new GsonBuilder()
                    .create();
            // Gson maps JSON keys onto the same-named fields of CFindAllPoi, CSearchPoiInfo,
            // CSearchPoiInfoPois and POIItem.
            CFindAllPoi findAllPoiData = gson.fromJson(strInfo, CFindAllPoi.class);
            if(findAllPoiData != null) {
                Log.v("params", "findAllPoiData JSON :: "+ findAllPoiData.searchPoiInfo.count);
                // count is a string in the response and is parsed again on each loop test. The
                // first count entries of pois.poi are copied in order; for example, count "3"
                // copies indexes 0 to 2.
                for(int i=0;i<Integer.parseInt(findAllPoiData.searchPoiInfo.count);i++){
                    arrAllPOIItem.add(findAllPoiData.searchPoiInfo.pois.poi.get(i));
                }
            }
        }
    }

    /**
     * XML counterpart of setFindAllPoiJSON. Every poi element becomes a POIItem whose fields are
     * the texts of the child elements of the same names, read with httpHelper.getContentFromNode.
     * A failed fetch leaves doc null and adds nothing.
     */
    private void setFindAllPoiXML(String strKeyWord, ArrayList<POIItem> arrAllPOIItem) {
        Document doc = null;
        try {
            doc = getHttpUrl(new URL(tmap_findAllPoiUrl+ httpHelper.getParamString(getFindAllPoiParams(strKeyWord))).toString(),"findAllPOI");
        } catch (Exception e) {
            doc = null;
        }
        if (doc != null) {
            // getElementsByTagName searches the whole document, so poi elements at any depth are
            // collected in document order.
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
     * Runs setFindAllPoiJSON on a new thread and then calls the listener with the list, which is
     * empty when the fetch failed. A RuntimeException from parsing or from the listener is
     * rethrown on that thread, which ends the thread without a callback; checked exceptions are
     * dropped.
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

    /**
     * page is sent as an empty value. The key comes from the static PathPointInfo.m_strAPIKEY
     * after ANaviApplication.getRoutePathInfo() is called.
     */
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

    /**
     * Adds suggestion keywords to the caller's item. The loop runs totalCount times over the
     * suggestions list, so the response's totalCount must not exceed that list's length. A failed
     * fetch adds nothing.
     */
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
            // Gson fills CAutoComplete, CAutoCompleteResponse and CAutoCompleteSuggestions by
            // field name from the JSON keys.
            CAutoComplete autoCompleteData = gson.fromJson(strInfo, CAutoComplete.class);
            if(autoCompleteData != null) {
                Log.v("params", "autoCompleteData JSON :: "+ autoCompleteData.toString());
                for(int i=0;i<autoCompleteData.response.totalCount;i++){
                    autoCompletelItem.addName(autoCompleteData.response.suggestions.get(i).keyword);
                }
            }
        }
    }

    /**
     * XML counterpart of setAutoCompleteJSON. Each suggestions element contributes the text of its
     * keyword child to the item.
     */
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
    /**
     * An empty keyword returns at once and the listener is never called. Otherwise a worker thread
     * answers from the static cache when the keyword was seen before. If not, it fetches the
     * names, caches the item and returns the new names.
     */
    public void autoComplete(final String strKeyWord, final AutoCompleteListenerCallback autoCompleteListener){
        if(strKeyWord.length() == 0){
            return ;
        }
        Thread requestthread = new Thread() {
            public void run() {
                // A cache hit makes no request at all. The listener receives the names stored by
                // the earlier call for the same exact keyword string.
                AutoCompleteItem m_AutocompleteItem = getAutoName(strKeyWord);
                if(m_AutocompleteItem != null){
                    ArrayList<String> m_AutoCompltedItemArry = m_AutocompleteItem.getNameArry();
                    autoCompleteListener.onAutoComplete(m_AutoCompltedItemArry);
                }
                else {
                    AutoCompleteItem autoCompletelItem = new AutoCompleteItem();
                    // The item is cached whatever the fetch yielded, so a repeat of the same
                    // keyword gets the same names, possibly none, without a new request.
                    setAutoCompleteJSON(strKeyWord, autoCompletelItem);
                    // Stored before the listener runs, so a request for the same keyword that
                    // starts while the listener is running already finds the item.
                    addAutoName(strKeyWord, autoCompletelItem);
                    autoCompleteListener.onAutoComplete(autoCompletelItem.getNameArry());
                }
            }

        };
        requestthread.start();
    }
    // Keeps at most ten cached keywords, dropping the oldest first
    private void addAutoName(String strKeyWord, AutoCompleteItem m_AutocompleteItem) {
      // Locks the static map shared with getAutoName, so the size check, the eviction and the
      // insert happen as one step across threads.
      synchronized (autoName) {
        // More than nine entries means the map is full at ten. Before an eleventh keyword goes in,
        // the first-inserted key is removed, and the map returns to ten after put. A keyword
        // already present keeps its old position, because LinkedHashMap.put on an existing key
        // does not reorder.
        if(autoName.size() > 9){
            Set<String> key = autoName.keySet();
            // The key set iterator of a LinkedHashMap walks in insertion order, so next() returns
            // the oldest keyword.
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
    }
    /**
     * Returns null when the keyword is not cached, and uses the same lock as addAutoName.
     */
    private AutoCompleteItem getAutoName(String strKeyWord) {
        synchronized (autoName) {
            return autoName.get(strKeyWord);
        }
    }

    /**
     * Chooses local or server routing and then calls nativeRequestRoute with the given parameters;
     * the route itself arrives later through RouteCallback. The hybrid build always routes locally
     * and reports 1001 without a part DB. Otherwise m_nRouteComm decides: 0 routes locally only
     * when checkNetworkStatus returns 0, reporting 1002 without a DB; 1 always uses the server; 2
     * requires the DB or reports 1001. Errors go to m_findPathDataListener, which an earlier
     * request must have set.
     */
    public void RequestRoute(RouteParam routeParam){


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
        // An m_nRouteComm outside 0 to 2 leaves m_bRouteLocalMode at its previous value. The int
        // returned by nativeRequestRoute is not examined here.
        NativeNavi.nativeRequestRoute(m_bRouteLocalMode,routeParam);
    }
    /**
     * Gson target for one autocomplete suggestion. Gson fills fields by name, so keyword,
     * coordinates and rpFlag must match the JSON keys. setAutoCompleteJSON reads only keyword.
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
    /**
     * Top-level Gson target for the autocomplete body. Its single field corresponds to a JSON
     * object named response.
     */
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
     * Top-level Gson target for the POI search body. setFindAllPoiJSON reaches the POI list as
     * searchPoiInfo.pois.poi and the number to copy as searchPoiInfo.count.
     */
    private class CFindAllPoi {
        private CSearchPoiInfo searchPoiInfo;

        public CFindAllPoi(CSearchPoiInfo searchPoiInfo) {
            this.searchPoiInfo = searchPoiInfo;
        }
    }

    /**
     * Endpoint selector read through PathPointInfo.getRpType in findPathData and findPathData_LGD.
     * FATOS_CAR_PATH and every TMAP value are fetched as binary through getHttpUrlBuffer.
     * NAVER_CAR_PATH and GOOGLE_CAR_PATH are fetched as text through getHttpUrlJSON and then
     * converted to bytes.
     */
    public enum Type{
        FATOS_CAR_PATH,
        TMAP_CAR_PATH1,
        TMAP_CAR_PATH2,
        TMAP_PEDESTRIAN_PATH,
        TMAP_BICYCLE_PATH,
        TMAP_CAR_PATH1_MUTILANGUAGE,
        NAVER_CAR_PATH,
        GOOGLE_CAR_PATH,
    }

    /**
     * Runs entirely on a new thread. It copies start and goal into the shared arrays for
     * nativeSetRouteParam, then fetches or computes the route itself rather than calling
     * nativeRequestRoute. The listener is therefore called from this thread, not through
     * RouteMessageHandler, and m_findPathDataListener is left unchanged.
     * FatosBuildConfig.OnOffLineMode selects between HTTP fetching and the synchronous
     * nativeRoute.
     */
    public void findPathData(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener ) {
    	new Thread() {
			public void run() {
		        // The two slots are filled before nativeSetRouteParam reads them; index 0 is the
		        // start and index 1 the goal.
		        m_dX[0] = pathPointInfo.startX;
		        m_dY[0] = pathPointInfo.startY;
		        m_dX[1] = pathPointInfo.endX;
		        m_dY[1] = pathPointInfo.endY;
		        m_strName[0] = pathPointInfo.startName;
		        m_strName[1] = pathPointInfo.endName;		        

				/* Get HipassTraffic Option */
				m_RouteParam.m_nTraffic = ANaviApplication.getAppSettingInfo().m_nTraffic; 
				m_RouteParam.m_nPattern = ANaviApplication.getAppSettingInfo().m_nPattern; 
	
		        // Hands the engine the points, the request options and m_RouteResult before any
		        // fetch. The offline branch passes the same arrays again to nativeRoute.
		        NativeNavi.nativeSetRouteParam(m_nPosition
		        		, m_dX
		        		, m_dY
		        		, m_strName
		        		, pathPointInfo.reqType
		        		, pathPointInfo.directionOption
		        		,   pathPointInfo.angle
		        		, pathPointInfo.m_nDefaultLanguage
		        		,   PathPointInfo.m_nServiceType
		        		,   pathPointInfo.searchOption
		        		, m_RouteResult );

                // Stays null if the chosen fetch throws or returns nothing; the listener then
                // receives null.
                ByteArrayOutputStream baos = null;

				String strUrl = null;
				JSONObject jParma = null;

				if( FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE){ //온라인 요청
                    // Each branch builds its query from pathPointInfo.getPathInfoParams and sends
                    // it to the prefix chosen here.
                    Type rpType = pathPointInfo.getRpType();
					if( Type.FATOS_CAR_PATH == rpType){
						strUrl = fatos_carPathUrl;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							// Binary body read through getPBFData; null when an IOException
							// occurs.
							baos = getHttpUrlBuffer(strUrl, jParma, "findPathData");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( Type.NAVER_CAR_PATH == rpType){
						strUrl = naver_Url;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							// The text body becomes bytes in the platform default charset and is
							// wrapped in a stream, so every branch hands the listener the same
							// type. If getHttpUrlJSON returns null, getBytes throws, the stack
							// trace is printed and baos stays null.
							byte tmpStr[] = getHttpUrlJSON(strUrl, jParma, "findPathData").getBytes();
							baos = new ByteArrayOutputStream(tmpStr.length);
							baos.write( tmpStr, 0, tmpStr.length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( Type.GOOGLE_CAR_PATH == rpType){
						strUrl = google_Url;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							// Same conversion as the NAVER_CAR_PATH branch, with google_Url as the
							// prefix.
							byte tmpStr[] = getHttpUrlJSON(strUrl, jParma, "findPathData").getBytes();
							baos = new ByteArrayOutputStream(tmpStr.length);
							baos.write( tmpStr, 0, tmpStr.length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( Type.TMAP_CAR_PATH2 == rpType){
						strUrl = tmap_carPath2Url;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							// Read as binary, like FATOS_CAR_PATH, but from tmap_carPath2Url.
							baos = getHttpUrlBuffer(strUrl, jParma, "findPathData");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						// The four remaining Type values share one fetch, and only the URL
						// differs. Exceptions in this branch are dropped without printing.
						if( Type.TMAP_CAR_PATH1 == rpType){
							strUrl = tmap_carPathUrl;
						}else if( Type.TMAP_CAR_PATH1_MUTILANGUAGE == rpType){
							strUrl = tmap_carPathMultiLanguageUrl;
						}else if( Type.TMAP_PEDESTRIAN_PATH == rpType){
							strUrl = tmap_PedestrianPathUrl;
						}else if( Type.TMAP_BICYCLE_PATH == rpType){
							strUrl = tmap_BicyclePathUrl;
						}
						try {
							jParma = pathPointInfo.getPathInfoParams();
							baos = getHttpUrlBuffer(strUrl, jParma, "findPathData");
						} catch (Exception e) {

						}
					}

					//동시적 종료보고 및 경로요청 처리
					if( pathPointInfo.reqType == 0 && ANaviApplication.m_bSaveTripInfoProgress == true && ANaviApplication.m_TripHandle != -1 ) {

						// Runs when a request of type 0 arrives while a trip is being recorded and
						// the handle is valid. It ends and closes the session, then sets the
						// handle to -1, so a later request does not close it again.
						NativeNavi.nativeTripSessionEnd( ANaviApplication.m_TripHandle );
						NativeNavi.nativeCloseTripSession( ANaviApplication.m_TripHandle );
						ANaviApplication.m_TripHandle = -1;

						//Save Trip File.
						m_gApp.saveTrip();

						// Reads the saved trip's user data back as JSON, completes it with
						// distance, time, flags and dates, and writes it into a new session on the
						// same file.
						tripUserData pTrip = new tripUserData();
						StringBuffer sb = new StringBuffer("");
						int[] mDist = new int[1];
						String mTripFilePath = m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName();
						// Fills sb with the stored JSON and mDist[0] with the distance the engine
						// measured for the trip.
						NativeNavi.nativeGetTripUserData( mTripFilePath, sb, mDist );

						Gson gson = new Gson();
						String jsonStr = sb.toString();
						jsonStr = jsonStr.trim();
						JsonReader reader = new JsonReader(new StringReader(jsonStr));
						// Lenient parsing accepts the trimmed native string even where it is not
						// strict JSON.
						reader.setLenient(true);

						pTrip = gson.fromJson(reader, tripUserData.class);

						// Elapsed time since the trip start, truncated to whole seconds. A trip
						// started at 10:00:00.000 and ended at 10:25:30.500 gives 1,530,500 ms and
						// therefore 1530 s.
						long lDiff = System.currentTimeMillis() - pTrip.getM_lStartTime();
						long secondsDst = TimeUnit.MILLISECONDS.toSeconds(lDiff);

						pTrip.setM_nRealTotalDist(mDist[0]);
						pTrip.setM_nRealTotalTime((int)secondsDst);
						pTrip.setM_lGoalTime(System.currentTimeMillis());
						// Start flag and destination coordinates are taken from
						// AMapPositionManager at this moment, not from pathPointInfo.
						pTrip.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
						pTrip.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
						pTrip.setM_fDestLonX(AMapPositionManager.getDestLongX());
						pTrip.setM_fDestLatY(AMapPositionManager.getDestLatY());

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = simpleDateFormat.format(new Date());
						pTrip.setM_strDate(date);

						Calendar cal = Calendar.getInstance();
						// An English US locale makes the marker AM or PM, which the next line
						// lowercases. For example, 2:05 in the afternoon becomes 02:05 pm.
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
						String mDate = sdf.format(cal.getTime());
						pTrip.setM_strGoalTime(mDate.replace("AM", "am").replace("PM", "pm"));

						//Trip Line Color
						int[] m_nMainColor = new int[2];
						int[] m_nSubColor = new int[2];

						// Main and sub arrays get the same two colors, at index 0 and index 1, and
						// are set in the engine before the trip file is rewritten.
						m_nMainColor[0] = android.graphics.Color.argb(255, 186, 240, 0);
						m_nMainColor[1] = android.graphics.Color.argb(255, 0, 0, 0);

						m_nSubColor[0] = android.graphics.Color.argb(255, 186, 240, 0);
						m_nSubColor[1] = android.graphics.Color.argb(255, 0, 0, 0);

						NativeNavi.nativeMapSetTriplineColor(m_nMainColor, m_nSubColor);


						Gson gson2 = new Gson();
						String strArr = gson2.toJson(pTrip);

						long trip_handle = 0;
						// The file is opened again by path, because the original handle was closed
						// above. The completed user data is saved under the new handle, which is
						// then closed.
						trip_handle = NativeNavi.nativeOpenTripSession( mTripFilePath );
						NativeNavi.nativeSaveTripSessionUserData( trip_handle, strArr );
						NativeNavi.nativeCloseTripSession( trip_handle );

					}

					// Online results are always reported with bLocalRpResult false, including a
					// null baos after a failed fetch.
					findPathDataListener.onRouteData( baos, false);

					//For LAB TEST
					if(ANaviApplication.getAppSettingInfo().m_nLabTest == 1){
						// isKoreaArea takes the Y value first. With lab test mode 1 and either end
						// inside the area, a non-empty result is followed by onErrorCode(1) after
						// the route data was delivered.
						if(AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) == true || AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX) == true ){//경로내에 대한민국이 포함되있으면.
							if(baos != null &&  baos.size() > 0){
								findPathDataListener.onErrorCode(1); //메시지 표출
							}
						}

					}


				}else if( FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE){ //오프라인 사용시,
			        // Offline routing is synchronous. nativeRoute fills m_RouteResult, and on true
			        // its buffer is copied into a new stream and passed to the listener with
			        // bisLocalRp.
			        boolean bLocalRoute = NativeNavi.nativeRoute( m_nPosition
							        		, m_dX
							        		, m_dY
							        		, m_strName
							        		, pathPointInfo.reqType
							        		, pathPointInfo.directionOption
							        		, pathPointInfo.angle
							        		, pathPointInfo.m_nDefaultLanguage
							        		,   PathPointInfo.m_nServiceType
							        		,   pathPointInfo.searchOption
							        		, m_RouteResult );

					if( bLocalRoute == true ){
			            baos = new ByteArrayOutputStream(m_RouteResult.buffer.length);
			            baos.write( m_RouteResult.buffer, 0, m_RouteResult.buffer.length);
						findPathDataListener.onRouteData( baos, m_RouteResult.bisLocalRp);
			        }else{//경로요청 실패.
			        	// On failure the listener gets null data. Trip finishing happens only in
			        	// the online branch.
			        	findPathDataListener.onRouteData( null, m_RouteResult.bisLocalRp);
			            return;
			        }
				}else{
					// Any other OnOffLineMode value reports nothing to the listener.
					Assert.assertTrue(true);
				}
			}
		}.start();
    }

	/**
	 * Always routes locally. After filling m_RouteParam from pathPointInfo and the app settings,
	 * it calls nativeRequestRoute with local mode true. The route data comes back through
	 * RouteCallback to findPathDataListener, which is also registered with the app. A running
	 * route is cancelled first, and request type 0 calls ArriveGoalVol2.
	 */
	public void findPathDataVol3_LGD(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener ) {
		new Thread() {
			public void run() {
				/* RP Request Action */
				if( NativeNavi.nativeIsRoute() == true ) {
					NativeNavi.nativeCancelRoute();
				}

				if(pathPointInfo.reqType == 0){
					m_gApp.ArriveGoalVol2(m_Context);
				}

				// Stored before any early return, so the error codes reported below reach this
				// caller's listener.
				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);

				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;

				m_RouteParam.angle = pathPointInfo.angle;
				// When the app marks the start as a POI position, the heading is sent as -1
				// instead of pathPointInfo.angle.
				if(m_gApp.m_bStartPoiPosition == true){
					m_RouteParam.angle = -1;
				}

				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.sfloor = pathPointInfo.sfloor;
				m_RouteParam.gfloor = pathPointInfo.gfloor;
				m_RouteParam.carType = pathPointInfo.carType;
				m_RouteParam.m_nTruckCarType = ANaviApplication.getAppSettingInfo().m_nTruckCarType; //truck type
				// hipass is 1 only in highway mode and 0 otherwise.
				m_RouteParam.hipass = 0;
				if(ANaviApplication.getAppSettingInfo().m_bHighwayMode == true){
					m_RouteParam.hipass = 1;  //고속도로.
				}
				
				//경로 옵션
				m_RouteParam.searchOption = 0;		//최신경로-->기본값
				
				String strFeeOption = "";
				int nCnt = 0;
				// Walks the seven route options. Each enabled one adds its value to searchOption,
				// appends its fee string to strFeeOption, and is recorded in order in the app's
				// two selection arrays. With options 0 and 4 enabled and fee strings "1" and "0",
				// strFeeOption becomes "10" and feeOption 10.
				for(int i=0; i<7; i++){
					if(ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i] == true){
						m_RouteParam.searchOption += ANaviApplication.getAppSettingInfo().m_arRouteOption[i];
						strFeeOption += ANaviApplication.getAppSettingInfo().m_arFeeOption[i];
						m_gApp.m_arSelectRouteOption[nCnt] = ANaviApplication.getAppSettingInfo().m_arRouteOption[i];
						m_gApp.m_arSelectRouteFeeOption[nCnt] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[i]);
						nCnt++;
					}

				}
				// At least one option must be enabled. An empty strFeeOption makes
				// Integer.parseInt throw NumberFormatException, which ends the thread without a
				// callback.
				m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				// Cleared before the distance check, so an early return leaves posList empty.
				m_RouteParam.posList.clear();
				double[] a = new double[2];
				double[] b = new double[2];
				RoutePosition  pos1 = new RoutePosition();
				RoutePosition  pos2 = new RoutePosition();

				a[0] = pos1.x = pathPointInfo.startX; a[1] = pos1.y = pathPointInfo.startY;
				pos1.name = pathPointInfo.startName;
				b[0] = pos2.x = pathPointInfo.endX;   b[1] = pos2.y = pathPointInfo.endY;
				pos2.name = pathPointInfo.endName;

				//두개의 좌표간 거리 검출 ( 둘의 거리가 30m 미만일때 예외처리)
				if( NativeNavi.nativeMapGetDist( a, b ) < 30 ) {
					// nativeMapGetDist below 30 reports -5 and stops before any request;
					// m_RouteParam is left without positions.
					m_findPathDataListener.onErrorCode( -5 );
					return;
				}


				m_RouteParam.posList.add(pos1);
				m_RouteParam.posList.add(pos2);

				// Two POI entries pair with the two positions: the start always uses ID "0" and
				// the goal uses pathPointInfo.id.
				m_RouteParam.poiidList.clear();
				RoutePoi poi1 = new RoutePoi();
				poi1.rpOption = 0;
				poi1.strPoiID = "0";
				RoutePoi poi2 = new RoutePoi();
				poi2.rpOption = 0;
				poi2.strPoiID = pathPointInfo.id;

				m_RouteParam.poiidList.add(poi1);
				m_RouteParam.poiidList.add(poi2);

				// The arrays repeat the posList coordinates for nativeSetRouteParam, which takes
				// them as plain arrays.
				m_dX[0] = pathPointInfo.startX; m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX; m_dY[1] = pathPointInfo.endY;
				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;

				m_RouteParam.m_nTraffic = ANaviApplication.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = ANaviApplication.getAppSettingInfo().m_nPattern;

				NativeNavi.nativeSetRouteParam(m_nPosition
						, m_dX
						, m_dY
						, m_strName
						, pathPointInfo.reqType
						, pathPointInfo.directionOption
						, pathPointInfo.angle
						, pathPointInfo.m_nDefaultLanguage
						, PathPointInfo.m_nServiceType
						, pathPointInfo.searchOption
						, m_RouteResult );

				// Local mode is forced here without checking for a part DB.
				m_bRouteLocalMode = true;
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				// Set before the request, so this call goes out with nRoadCate -1.
				m_RouteParam.nRoadCate = -1;
				int nRet = NativeNavi.nativeRequestRoute( m_bRouteLocalMode, m_RouteParam);
				// Any value other than 1 is passed to the listener as the error. On 1 the route
				// data arrives later through the handler.
				if( nRet != 1) {
					m_findPathDataListener.onErrorCode( nRet );
				}
			}
		}.start();
	}

	/**
	 * Synchronous LGD variant. It builds m_RouteParam like findPathDataVol3_LGD but calls
	 * nativeRouteRequestLGD, which returns an RgDataContext and writes an error code into
	 * nErrorCode. The answer goes to findPathDataListener on this worker thread, not through
	 * RouteMessageHandler. No distance check, mode selection or truck fields are applied.
	 */
	public void findPathDataVol2_LGD(final PathPointInfo pathPointInfo, RouteLGListenerCallback findPathDataListener) {
		Thread t =new Thread() {
	    public void run() {

				// A running route is cancelled before ArriveGoalVol2; findPathDataVol2 does the
				// two steps in the opposite order.
				if(NativeNavi.nativeIsRoute() == true) {
					NativeNavi.nativeCancelRoute();
				}

	    	if(pathPointInfo.reqType == 0)
	    		m_gApp.ArriveGoalVol2(m_Context);
	    	
	    	m_findPathDataLGListener = findPathDataListener;
	    	
        //For LGD RouteRequest Code
        m_RouteParam.reqType = pathPointInfo.reqType; //route/detour
        m_RouteParam.directionOption = pathPointInfo.directionOption;  //direction option
        m_RouteParam.angle = pathPointInfo.angle;
        if(m_gApp.m_bStartPoiPosition)
        	m_RouteParam.angle = -1;
        m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
        m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
        m_RouteParam.speed = pathPointInfo.speed;
        m_RouteParam.sfloor = pathPointInfo.sfloor;
        m_RouteParam.gfloor = pathPointInfo.gfloor;

        // Reset so the loop below sums only the enabled options of this request.
        m_RouteParam.searchOption = 0x0;

			  String strStdImp = "";
			  int nCnt = 0;
			  // sum up the enabled route options of the app settings
		  	for (int nItm = 0; nItm < 7; nItm++) {
						if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nItm] == true) {
							m_RouteParam.searchOption += ANaviApplication.getAppSettingInfo().m_arRouteOption[nItm];
							strStdImp += ANaviApplication.getAppSettingInfo().m_arFeeOption[nItm];

				      m_gApp.m_arSelectRouteOption[nCnt] = ANaviApplication.getAppSettingInfo().m_arRouteOption[nItm];
				      // nCnt++ inside the index stores the fee in the same slot as the option on
				      // the line above before advancing.
				      m_gApp.m_arSelectRouteFeeOption[nCnt++] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[nItm]);
				  	}
				  }

      // Needs at least one enabled option, since Integer.parseInt throws on the empty string.
      m_RouteParam.feeOption = Integer.parseInt(strStdImp);
      m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
      m_RouteParam.posList.clear();
      RoutePosition SRP = new RoutePosition();
      RoutePosition GRP = new RoutePosition(); //stGoal.

      SRP.x = pathPointInfo.startX;
      SRP.y = pathPointInfo.startY;
      SRP.name = pathPointInfo.startName;
      GRP.x = pathPointInfo.endX;
      GRP.y = pathPointInfo.endY;
      GRP.name = pathPointInfo.endName;

      m_RouteParam.posList.add(SRP);
      m_RouteParam.posList.add(GRP);

      m_RouteParam.poiidList.clear();
      RoutePoi pathStart = new RoutePoi();
      pathStart.rpOption = 0;
      pathStart.strPoiID = "0";
      RoutePoi pathGoal = new RoutePoi();
      pathGoal.rpOption = 0;
      pathGoal.strPoiID = pathPointInfo.id;
      m_RouteParam.poiidList.add(pathStart);
      m_RouteParam.poiidList.add(pathGoal);
      
      // Preset to 1, so only a negative value written by the native call counts as an error; 0 and
      // positive values deliver the context.
      int[] nErrorCode = new int[1];
      nErrorCode[0] = 1;
      
      m_dX[0] = pathPointInfo.startX;
		  m_dY[0] = pathPointInfo.startY;
		  m_dX[1] = pathPointInfo.endX;
		  m_dY[1] = pathPointInfo.endY;
		  m_strName[0] = pathPointInfo.startName;
		  m_strName[1] = pathPointInfo.endName;
		 
			NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption
					, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption
					, m_RouteResult);

      RgDataContext RgCtxSet = NativeNavi.nativeRouteRequestLGD(m_RouteParam, "", nErrorCode);
      
      // Only negative codes are errors; the returned context is used as-is in every other case.
      if(nErrorCode[0] < 0) {
      	m_findPathDataLGListener.onErrorCode(nErrorCode[0]);
      } else {
      	m_findPathDataLGListener.onRouteData(RgCtxSet);
      }
	    }
	  };
	  t.start();
	}
	
	/**
	 * Same flow as findPathData. When online it fetches by Type, when offline it computes with
	 * nativeRoute, and it reports bytes to the listener on this thread without changing
	 * m_findPathDataListener. Trip finishing for request type 0 runs here too, after the fetch and
	 * before the route data is delivered.
	 */
	public void findPathData_LGD(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
		Thread t =new Thread() {
	    public void run() {
	    	ByteArrayOutputStream result = null;
	    	
	  	  m_dX[0] = pathPointInfo.startX;
				m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX;
				m_dY[1] = pathPointInfo.endY;
				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;
				
				// Traffic and pattern settings are copied into m_RouteParam, although this method
				// sends the points through nativeSetRouteParam and fetches the route itself.
				m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption
						, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption
						, m_RouteResult);
				
				if(FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE) {
		    	Type t = pathPointInfo.getRpType();
		    	if(Type.FATOS_CAR_PATH == t) {
	            String strUrl = fatos_carPathUrl;
	            try {
	            	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	  	        	result = getHttpUrlBuffer(strUrl, jPathInfo, "findPathData");
		          } catch (Exception e) {
		                    e.printStackTrace();
		          }
		    	} else if(Type.NAVER_CAR_PATH == t) {
		    			String strUrl = naver_Url;
	            try {
	            	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	            	// A null result from getHttpUrlJSON makes getBytes throw; the trace is printed
	            	// and result stays null.
	            	String strResult = getHttpUrlJSON(strUrl, jPathInfo, "findPathData");
	            	
	            	byte buffer[] = strResult.getBytes();
	            	result = new ByteArrayOutputStream(buffer.length);	
	            	result.write(buffer, 0, buffer.length);
		          } catch (Exception e) {
		                    e.printStackTrace();
		          }
		    	} else if(Type.GOOGLE_CAR_PATH == t) {
    			String strUrl = google_Url;
          try {
          	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
          	String strResult = getHttpUrlJSON(strUrl, jPathInfo, "findPathData");
          	
          	byte buffer[] = strResult.getBytes();
          	result = new ByteArrayOutputStream(buffer.length);	
          	result.write(buffer, 0, buffer.length);
		     } catch (Exception e) {
		                    e.printStackTrace();
		     }
	    	} else if (Type.TMAP_CAR_PATH2 == t) {
	        String strUrl = tmap_carPath2Url;
	        try{
	           	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	  	        result = getHttpUrlBuffer(strUrl, jPathInfo, "findPathData");
		      } catch(Exception e) {
		      	e.printStackTrace();
		      }
	    		
	    	} else {

	        String strUrl = null;
	        if(Type.TMAP_CAR_PATH1 == t)
	        	strUrl = tmap_carPathUrl;
	        else if (Type.TMAP_CAR_PATH1_MUTILANGUAGE == t)
	           	strUrl = tmap_carPathMultiLanguageUrl; 
	        else if (Type.TMAP_PEDESTRIAN_PATH == t)
	          	strUrl = tmap_PedestrianPathUrl; 
	       	else if (Type.TMAP_BICYCLE_PATH == t)
	          	strUrl = tmap_BicyclePathUrl; 

	        // An unmatched Type leaves strUrl null for this fetch; exceptions here are dropped
	        // without printing.
	        try{
	          	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	  	        result = getHttpUrlBuffer(strUrl, jPathInfo, "findPathData");
		      } catch(Exception e) {
		    	}
	    	}
		    	
		    	//자동차 경로일때 path정보 저장
	    		if(pathPointInfo.reqType == 0 && ANaviApplication.m_bSaveTripInfoProgress == true && m_gApp.m_TripHandle != -1) {
						
	    			//Trip Data
	    			NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
	          // The handle is closed and set to -1 before saveTrip, so this block runs at most
	          // once per recorded trip.
	          NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
	          m_gApp.m_TripHandle = -1;
						
	          m_gApp.saveTrip();
						
						tripUserData userData = new tripUserData();
            StringBuffer strOutUserData = new StringBuffer("");
            int[] outRealTotDist = new int[1];
            // The trip file path is the app's current trip folder plus file name; the same path is
            // reopened below.
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strOutUserData, outRealTotDist);
            
            
            String mStr = strOutUserData.toString();
            Gson gson1 = new Gson();
            mStr = mStr.trim();
            JsonReader reader1 = new JsonReader(new StringReader(mStr));
            // Lenient mode lets Gson read the trimmed native output even when it is not strict
            // JSON.
            reader1.setLenient(true);
            userData = gson1.fromJson(reader1, tripUserData.class);
            
            // Same arithmetic as findPathData: for example, 90,400 ms since the start gives 90 s,
            // because the seconds are truncated.
            int outRealTotTime = (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() -  userData.getM_lStartTime());
            
            userData.setM_nRealTotalDist(outRealTotDist[0]);
            userData.setM_nRealTotalTime(outRealTotTime);

            userData.setM_lGoalTime(System.currentTimeMillis());
            
            userData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
            userData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
            userData.setM_fDestLonX(AMapPositionManager.getDestLongX());
            userData.setM_fDestLatY(AMapPositionManager.getDestLatY());
            userData.setM_strDate((new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
            Calendar cal = Calendar.getInstance();
            
            // Fixed English US locale with the marker lowercased, so 9:30 in the morning is stored
            // as 09:30 am.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",new Locale("en", "us"));
            String timeStr = dateFormat.format(cal.getTime());
            userData.setM_strGoalTime(timeStr.replace("AM", "am").replace("PM", "pm"));
						
						int[] iBgColor = new int[2];
        		int[] iTraveledTripColor = new int[2];
		            
        		iBgColor[0] = Color.argb(255, 186, 240, 0);  //Outer
        		iBgColor[1] = Color.argb(255, 0, 0, 0);   //Inner   		             	

	          iTraveledTripColor[0] = Color.argb(255, 186, 240, 0);  //Outer
	          iTraveledTripColor[1] = Color.argb(255, 0, 0, 0);   //Inner
	 
	          NativeNavi.nativeMapSetTriplineColor(iBgColor, iTraveledTripColor);

	          // gson1 serializes the completed object it parsed above.
	          String sFullJson = gson1.toJson(userData);
            // Reopened by path because the first handle was closed; the completed JSON is saved
            // and this handle is closed too.
            long handle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
            NativeNavi.nativeSaveTripSessionUserData(handle, sFullJson);		    
		        NativeNavi.nativeCloseTripSession(handle);
					}

			    // Reported with bLocalRpResult false, even when result is null after a failed
			    // fetch.
			    findPathDataListener.onRouteData(result,false);
			    
	    		if( ANaviApplication.getAppSettingInfo().m_nLabTest == 1 ) {
							if( ( AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) == true ) || 
								( AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX) == true ) )
							{
			            // The lab-test error 1 follows only a non-empty result for routes touching
			            // the area.
			            if( result != null )
			            {
			                int iRealOutputSize = result.size();
			                if( iRealOutputSize > 0 )
			                {
			                    findPathDataListener.onErrorCode(1);
			                }
			            }
			        }
	    		}
		    	
			} else if(FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE){
				boolean bRet = false;
				// Offline routing fills m_RouteResult synchronously and returns whether a route
				// was found.
				bRet = NativeNavi.nativeRoute(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption
						, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption
						, m_RouteResult);

				if (bRet == true) {
					byte buffer[] = m_RouteResult.buffer;
					result = new ByteArrayOutputStream(buffer.length);	
					result.write(buffer, 0, buffer.length);
		    		
					findPathDataListener.onRouteData(result, m_RouteResult.bisLocalRp);
				} else {
					// A failed local route still reports bisLocalRp from m_RouteResult with null
					// data.
					findPathDataListener.onRouteData(null, m_RouteResult.bisLocalRp);
				}
			} else {
				//default
				Assert.assertTrue(true);
			}
	    }
	  };
	  t.start();
	}

    /**
     * (비공개)기존 길찾기 데이터를 이용한 재검색
     *
     * @param pathPointInfo 경로 검색 프로토
     */
    public void findPathDataReRouteVol2(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback listener){

        // Re-routes from a new start along the waypoints the app already holds. The app's stored
        // route and fee options are reused, and the app's first position is overwritten with
        // pathPointInfo's start. The request goes through nativeRequestReRoute, which only reports
        // success or failure; the route data follows through RouteCallback.
        new Thread() {
            @Override
            public void run() {

                // Stored first, so every error path below reaches this caller.
                m_findPathDataListener = listener;

                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                m_RouteParam.reqType = pathPointInfo.reqType;

                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition == true) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                // Reuses the app's last selected route option instead of summing the enabled ones.
                m_RouteParam.searchOption = m_gApp.getM_nSelRouteOption();

                if(FatosBuildConfig.buildExternalSDKVersion == true){
                    // 외부용 API는 최적경로검색을 무조건 추천경로로 대쳬하도록 처리한다.
                    if(m_RouteParam.searchOption == 0){
                        m_RouteParam.searchOption = 1;
                    }
                }

                // The fee option is also reused from the app and written back unchanged below.
                m_RouteParam.feeOption = m_gApp.getM_nSelRouteFeeOption();
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode == true) {
                    m_RouteParam.hipass = 1;
                }
                m_RouteParam.posList.clear();

                // Truck weight and height are scaled by ten and truncated toward zero: 12.5
                // becomes 125 and 2.57 becomes 25.
                m_RouteParam.m_nCarWeight = (int) (10.0 * m_gApp.getAppSettingInfo().m_nTruck_Weight_total);
                m_RouteParam.m_nCarHeight = (int) (10.0 * m_gApp.getAppSettingInfo().m_nTruck_Height);
                // Length is always sent as 0 by the settings-based methods; only the truck methods
                // take it from TruckInfo.
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                m_RouteParam.hipass = 0;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode == true) {
                    m_RouteParam.hipass = 1;
                }

                // 요금경로선택 저장값 갱신.
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // Start Point
                m_gApp.getM_PosList().get(0).x = pathPointInfo.startX;
                // The app's position list must hold at least one entry. Element 0 is changed in
                // place, so the app's own list shows the new start from now on.
                m_gApp.getM_PosList().get(0).y = pathPointInfo.startY;
                m_gApp.getM_PosList().get(0).name = pathPointInfo.startName;

                // 파라미터 세팅.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());

                // 경유지 POI ID 설정
                m_RouteParam.poiidList.clear();

                // Start POI ID is always "0"; the second entry takes pathPointInfo.id even when
                // the list holds waypoints.
                RoutePoi StartPoi = new RoutePoi();
                RoutePoi MiddlePoi = new RoutePoi();
                StartPoi.rpOption = 0;
                StartPoi.strPoiID = "0";
                MiddlePoi.rpOption = 0;
                MiddlePoi.strPoiID = pathPointInfo.id;
                m_RouteParam.poiidList.add(StartPoi);
                m_RouteParam.poiidList.add(MiddlePoi);

                // Search X/Y/Name
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;


                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
                        pathPointInfo.reqType, pathPointInfo.directionOption,
                        pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType, pathPointInfo.searchOption,
                        m_RouteResult);


                // Same routing-mode choice as RequestRoute: 1001 when the part DB is missing for
                // forced local routing, and 1002 when the network is down in automatic mode.
                if(FatosBuildConfig.buildLohimHybridMode == true){
                    if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == true){
                        m_bRouteLocalMode = true;
                    }else{
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                }else{
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0:{ //0: Auto(Net/Offline)
                            int nNetworkStatus = AMapUtil.checkNetworkStatus(m_Context, false);
                            if(nNetworkStatus == 0){ // offline
                                // 오프라인 모드인데 DB가 없다면 경로검색을 할 수 없다.
                                if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false){
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            }else{
                                m_bRouteLocalMode = false;
                            }
                        }
                        break;
                        case 1: {//1: Online
                            m_bRouteLocalMode = false;
                        }
                        break;
                        case 2: { //2: Offline
                            if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false){
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }

                            m_bRouteLocalMode = true;
                        }
                        break;
                    }
                }


                // Maps m_nAutoLabRouteOption to a service type; 5 and unknown values keep
                // PathPointInfo.m_nServiceType, which was set above.
                switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption){
                    case 0:
                        m_RouteParam.ServiceType = 12;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = 11;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = 2;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = 3;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = 25;
                        break;
                    case 5:
                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;
                        break;
                    default:
                        break;
                }

                m_gApp.getRoutePathInfo();
                // The overrides run in order and later ones win. AutoLab option 0 gives 12; path
                // service type 9 turns it into 11; local mode makes it 1. Path service type 34
                // with RP type 1 finally sets 26, so a local request can still carry a service
                // type other than 1 in this method.
                if((PathPointInfo.m_nServiceType == 9) && (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)){
                    // 구간의 경로쎄다구 서비스타입을 갱신한다.
                    m_RouteParam.ServiceType = 11;
                }

                if(m_bRouteLocalMode == true){
                    m_RouteParam.ServiceType = 1;
                }


                m_gApp.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 34){ // Current point ServiceType
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                        m_RouteParam.ServiceType = 2;
                    }else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                        m_RouteParam.ServiceType = 26;
                    }else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                        m_RouteParam.ServiceType = 2;
                    }
                }
                else{
                    m_gApp.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){ // RP Route일 경우
                        if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                            m_RouteParam.ServiceType = 2;
                        }else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                            m_RouteParam.ServiceType = 25;
                        }else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                            m_RouteParam.ServiceType = 2;
                        }
                    }
                }



                // The app records the final service type and mode before the engine is asked, so
                // they match this request even if it fails.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                // A false return is reported as error code 0. On success nothing is reported here;
                // the route arrives through RouteCallback.
                if(NativeNavi.nativeRequestReRoute() == false){
                    m_findPathDataListener.onErrorCode(0);
                }
            }
        }.start();
    }

    /**
     * Continues guidance along the app's stored position list with the stored route and fee
     * options. Unlike findPathDataReRouteVol2, it keeps the app's start position, does not cancel
     * a running route, and calls nativeRequestRoute, whose non-1 result is reported as the error.
     */
    public void findPathDataContinueRouteVol2(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = pathPointInfo.reqType; // request type
                m_RouteParam.directionOption = pathPointInfo.directionOption; // direction option
                m_RouteParam.angle = pathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage; // language code
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType; // service code
                m_RouteParam.speed = pathPointInfo.speed; // request speed
                m_RouteParam.searchOption = m_gApp.getM_nSelRouteOption(); // set RouteOption

                // With the external SDK build, a stored route option of 0 is sent as 1.
                if (FatosBuildConfig.buildExternalSDKVersion && m_RouteParam.searchOption == 0) {
                    m_RouteParam.searchOption = 1;
                }

                m_RouteParam.feeOption = m_gApp.getM_nSelRouteFeeOption();
                m_RouteParam.carType = ANaviApplication.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = ANaviApplication.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;
                if (ANaviApplication.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                // 경유지 정리
                m_RouteParam.posList.clear();

                // Weight and height are scaled by 10 before the cast, so 3.5 becomes 35.
                m_RouteParam.m_nCarWeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total*10.0);
                m_RouteParam.m_nCarHeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Height*10.0);
                m_RouteParam.m_nCarLength = 0;  //사용하지않음
                m_RouteParam.m_nCarUturn = ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = ANaviApplication.getAppSettingInfo().m_nTruckCarType;

                m_RouteParam.hipass = 0;
                if (ANaviApplication.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // All stored positions, waypoints included, are sent, and the app list itself is
                // not changed.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());
                m_RouteParam.poiidList.clear();

                RoutePoi rpStartOne = new RoutePoi();
                rpStartOne.rpOption = 0;
                rpStartOne.strPoiID = "0";

                RoutePoi rpStartTwo = new RoutePoi();
                rpStartTwo.rpOption = 0;
                rpStartTwo.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(rpStartOne);
                m_RouteParam.poiidList.add(rpStartTwo);

                m_dX[0] = pathPointInfo.startX; //start pointX
                m_dY[0] = pathPointInfo.startY; //start pointY
                m_dX[1] = pathPointInfo.endX;  //goal pointX
                m_dY[1] = pathPointInfo.endY;  //goal pointY
                m_strName[0] = pathPointInfo.startName; //start point name
                m_strName[1] = pathPointInfo.endName;  //goal point Name

                m_RouteParam.m_nTraffic = ANaviApplication.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = ANaviApplication.getAppSettingInfo().m_nPattern;

                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                //RP: 온라인 / 오프라인 모드 선택
                if(FatosBuildConfig.buildLohimHybridMode){
                    if ( NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false ) {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                    m_bRouteLocalMode = true;
                }else{
                    // Same three-way routing-mode choice as RequestRoute, with 1002 only for the
                    // offline case of automatic mode.
                    switch (ANaviApplication.getAppSettingInfo().m_nRouteComm){
                        case 0:
                            // offline falls back to the local DB
                            if ( AMapUtil.checkNetworkStatus( m_Context, false ) == 0 ) {
                                if ( NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath() ) == false ) {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            } else {
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1:
                            m_bRouteLocalMode = false;
                            break;
                        case 2:
                            if ( NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath() ) == false ) {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            m_bRouteLocalMode = true;
                            break;
                    }
                }

                // No default: values 5 and above 6 keep PathPointInfo.m_nServiceType.
                switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:
                        m_RouteParam.ServiceType = 12;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = 11;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = 2;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = 3;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = 25;
                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;
                        break;
                }

                if (PathPointInfo.m_nServiceType == 9){
                    if ((m_RouteParam.ServiceType==12)||(m_RouteParam.ServiceType==2))
                        m_RouteParam.ServiceType = 11;
                }

                // Local mode sets 1, but the RP type overrides below come later and replace it for
                // path service types 34, 26, 48 and 49.
                if (m_bRouteLocalMode){
                    m_RouteParam.ServiceType = 1;
                }

                if (PathPointInfo.m_nServiceType == 34) {
                    if (ANaviApplication.getAppSettingInfo().m_nRPType == 0) m_RouteParam.ServiceType = 2;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 1) m_RouteParam.ServiceType = 26;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 2) m_RouteParam.ServiceType = 2;
                }else if (PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                    if (ANaviApplication.getAppSettingInfo().m_nRPType == 0) m_RouteParam.ServiceType = 2;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 1) m_RouteParam.ServiceType = 25;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 2) m_RouteParam.ServiceType = 2;
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                int nError = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // Reset after the native call, so the -1 takes effect for the next request rather
                // than this one.
                m_RouteParam.nRoadCate = -1;

                if(nError != 1)
                    m_findPathDataListener.onErrorCode(nError);

            }
        };
        thread.start();
    }
	/**
	 * Route calculation 
	 */
	public void findPathDataVol2(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener)
	{
		// Requests a fresh two-point route. Request type 0 calls ArriveGoalVol2, a running route
		// is cancelled with its simulation and the selected route index set to 0, and the app's
		// position list is rebuilt from start and goal. nativeRequestRoute is then called in the
		// chosen mode. The route data arrives later through RouteCallback and
		// m_findPathDataListener.
		new Thread()
		{
			public void run()
			{
				if(pathPointInfo.reqType == 0)
					m_gApp.ArriveGoalVol2(m_Context);

				if(NativeNavi.nativeIsRoute())
				{
					m_gApp.setM_nSelRouteIdx(0);
					NativeNavi.nativeCancelRoute();
					NativeNavi.nativeStopSimulation();
				}

				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);

				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				if(m_gApp.m_bStartPoiPosition)
					m_RouteParam.angle = -1;

				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				// Reset, so the sum below reflects only the options enabled in the settings.
				m_RouteParam.searchOption = 0;

				// For path service type 9 outside the buildFATOSauto build, the app's own settings
				// are rewritten so that only options 0, 1 and 4 are enabled. The change stays in
				// the settings object for later requests too.
				if(m_gApp.getRoutePathInfo().m_nServiceType == 9 && FatosBuildConfig.buildFATOSauto == false) // Low cost
				{
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
				}

				// sum the enabled route options and join their fee option digits
				int RouteOptionMax = 0;
				String fee_option = "";
				// Same summing as in findPathDataVol3_LGD: with options 0, 1 and 4 enabled and
				// hypothetical values 1, 2 and 16, searchOption becomes 19.
				for(int nLoop = 0; nLoop < 7; nLoop++)
				{
					if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nLoop] == true)
					{
						m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[nLoop];//searchoption
						fee_option += m_gApp.getAppSettingInfo().m_arFeeOption[nLoop];
						m_gApp.m_arSelectRouteOption[RouteOptionMax] = m_gApp.getAppSettingInfo().m_arRouteOption[nLoop];
						m_gApp.m_arSelectRouteFeeOption[RouteOptionMax] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nLoop]);
						RouteOptionMax++;
					}
				}
				// Not guarded: with no enabled option, Integer.parseInt throws on the empty string
				// and the thread ends without a callback.
				m_RouteParam.feeOption = Integer.parseInt(fee_option);

				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;			// vehicle type
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;			// fuel type

				m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);		// vehicle weight
				m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);				// vehicle height
				m_RouteParam.m_nCarLength = 0;																	    // Vehicle Length
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;						// type of vehicle

				m_RouteParam.hipass = 0;
				if(m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1; // Hipass

				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				m_RouteParam.posList.clear();
				// The app's position list is replaced as well, so later re-route and continue
				// requests start from these two points.
				m_gApp.getM_PosList().clear();

				double[] startPoint = new double[2];
				double[] endPoint = new double[2];
				RoutePosition start_pos = new RoutePosition();
				RoutePosition end_pos = new RoutePosition();

				start_pos.x = startPoint[0] = pathPointInfo.startX;
				start_pos.y = startPoint[1] = pathPointInfo.startY;
				start_pos.name = pathPointInfo.startName;
				start_pos.bDir = true;
				start_pos.nFloor = pathPointInfo.sfloor;
				start_pos.nPoiID = 0;
				// The start entry gets nPosKind 0 and the goal entry 1; both get bDir true, nPoiID
				// 0 and the floor from pathPointInfo.
				start_pos.nPosKind = 0;

				end_pos.x = endPoint[0] = pathPointInfo.endX;
				end_pos.y = endPoint[1] = pathPointInfo.endY;
				end_pos.name = pathPointInfo.endName;
				end_pos.bDir = true;
				end_pos.nFloor = pathPointInfo.gfloor;
				end_pos.nPoiID = 0;
				end_pos.nPosKind = 1;
				// Only the goal carries an address, taken from AMapPositionManager rather than
				// from pathPointInfo.
				end_pos.addr = AMapPositionManager.getGoalAddrName();

				// start and goal too close together
				if(NativeNavi.nativeMapGetDist(startPoint, endPoint) < 30)
				{
					// -5 is reported after both lists were cleared and before they are refilled,
					// leaving both empty.
					m_findPathDataListener.onErrorCode(-5);
					return;
				}

				m_RouteParam.posList.add(start_pos);
				m_RouteParam.posList.add(end_pos);
				// The app list receives the same RoutePosition objects, so later changes through
				// either list affect both.
				m_gApp.getM_PosList().addAll(m_RouteParam.posList);

				m_RouteParam.poiidList.clear();
				RoutePoi start_Poi = new RoutePoi();
				start_Poi.rpOption = 0;
				start_Poi.strPoiID = "0";

				RoutePoi end_Poi = new RoutePoi();
				end_Poi.rpOption = 0;
				end_Poi.strPoiID = pathPointInfo.id;


				m_RouteParam.poiidList.add(start_Poi);
				m_RouteParam.poiidList.add(end_Poi);

				m_dX[0] = pathPointInfo.startX;
				m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX;
				m_dY[1] = pathPointInfo.endY;


				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;

				// Special option, traffic and pattern are copied just before the engine sees the
				// points.
				m_RouteParam.m_nSpecialOption = pathPointInfo.m_nSpecialOption;
				m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
						pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle,
						pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

				if(FatosBuildConfig.buildLohimHybridMode)
				{
					if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
					{
						m_findPathDataListener.onErrorCode(1001); // no local db
						return;
					}
					m_bRouteLocalMode = true;
				}
				else // Auto routing mode
				{
					// m_nRouteComm 0 routes locally only when offline, 2 always locally, and 1
					// always through the server; other values keep the last mode.
					switch(m_gApp.getAppSettingInfo().m_nRouteComm)
					{
						case 0: // local route only when the network is unavailable
							if(AMapUtil.checkNetworkStatus(m_Context, false) == 0)
							{
								if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
								{
									m_findPathDataListener.onErrorCode(1002);
									return;
								}
								m_bRouteLocalMode = true;
							}
							else
								m_bRouteLocalMode = false;
							break;
						case 2: // local route always
							if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
							{
								m_findPathDataListener.onErrorCode(1001);
								return;
							}
							m_bRouteLocalMode = true;
							break;
						case 1: // server route always
							m_bRouteLocalMode = false;
							break;
					}
				}

				// setting route type
				switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption)
				{				

				case 0:
					m_RouteParam.ServiceType = 12;
					break;
				case 1:
					m_RouteParam.ServiceType = 11;
					break;
				case 2:
					m_RouteParam.ServiceType = 2;
					break;
				case 3:
					m_RouteParam.ServiceType = 3;
					break;
				case 4:
					m_RouteParam.ServiceType = 25;
					break;
				case 6:
					m_RouteParam.ServiceType = 14;
					break;
				}

				// Low cost service type
				if(m_gApp.getRoutePathInfo().m_nServiceType == 9)
					if(m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)
						m_RouteParam.ServiceType = 11;

				// Local mode sets 1, but the RP type overrides run after it. Path service type 34
				// gives 2 or 26, and 26, 48 or 49 give 2 or 25. Here RP type 2 maps like RP type
				// 1, unlike findPathDataReRouteVol2.
				if(m_bRouteLocalMode)
					m_RouteParam.ServiceType = 1;

				if(m_gApp.getRoutePathInfo().m_nServiceType == 34)       // Special route serviceType
				{
					if(m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType = 2;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType =  26;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType =  26;
				}
				else if(m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 48 || m_gApp.getRoutePathInfo().m_nServiceType == 49)
				{
					if(m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType = 2;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType =  25;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType =  25;
				}

				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

				// Set before the request, so this call goes out with nRoadCate -1.
				m_RouteParam.nRoadCate = -1;

				int nIsResult = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

				// 1 is the only success code. The route bytes then come through RouteCallback to
				// m_findPathDataListener.
				if(nIsResult != 1) // request failed: report the error code to the listener
				{
					m_findPathDataListener.onErrorCode(nIsResult);
					return;
				}
			}
		}.start();
	}

    /**
     * Rewrites the parameters of the current route instead of requesting a new one:
     * nativeUpdateRouteParam receives m_RouteParam. Request type 2 keeps a running route and its
     * simulation alive, while other types cancel them. Type 4 is sent as 0. The routing mode is
     * not chosen again, so the last m_bRouteLocalMode applies.
     */
    public void updateRouteParam(PathPointInfo pathPointInfo) {
        // Copied into a final local that the anonymous thread reads.
        final PathPointInfo pathPointInfoo = pathPointInfo;
        (new Thread() {

            public void run() {

                if (NativeNavi.nativeIsRoute()) {

                    // Request type 2 updates a route that is still running, so cancelling is
                    // skipped for it.
                    if (pathPointInfoo.reqType != 2) {

                        m_gApp.setM_nSelRouteIdx(0);
                        NativeNavi.nativeCancelRoute();
                        NativeNavi.nativeStopSimulation();
                    }
                }

                //입력된 목적지 Clear
                if (pathPointInfoo.reqType == 0) {
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                m_RouteParam.reqType        = (pathPointInfoo.reqType==4)?0: pathPointInfoo.reqType;
                m_RouteParam.directionOption = pathPointInfoo.directionOption;
                m_RouteParam.angle = pathPointInfoo.angle;

                if (m_gApp.m_bStartPoiPosition == true) {
                    m_RouteParam.angle = -1;
                }

                m_RouteParam.DefaultLanguage = pathPointInfoo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed       =  pathPointInfoo.speed;

                // searchOption starts from the caller's value. For types other than 2 and 4, the
                // enabled options are added onto it: a start of 0 with enabled values 1 and 16
                // gives 17, while a non-zero start grows by the same amount.
                m_RouteParam.searchOption = pathPointInfoo.searchOption;

                if ( ANaviApplication.getRoutePathInfo().m_nServiceType == 9 && !FatosBuildConfig.buildFATOSauto) {
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                }

                String strFeeOption = "";
                if ((pathPointInfoo.reqType != 2) && (pathPointInfoo.reqType != 4)) {

                    //경로 탐색 옵션 전체를 모두 적용 및 선택
                    int nCnt = 0;
                    // 7 route options in the app settings
                    for (int i = 0; i < 7; i++) {

                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                            m_gApp.m_arSelectRouteOption[nCnt] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            m_gApp.m_arSelectRouteFeeOption[nCnt] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                            nCnt++;
                        }
                    }
                } else {
                    //경로 탐색 선택(이미 변경 한 값을 적용)
                    int nIndex = 0;
                    // Types 2 and 4 select one option by mapping its single bit to a settings
                    // index: 1 to 0, 2 to 1, 4 to 2, 8 to 3, 16 to 4, 32 to 5 and 256 to 6. Any
                    // other value falls back to index 0.
                    if (pathPointInfoo.searchOption == 1) {
                        nIndex = 0;
                    } else if (pathPointInfoo.searchOption == 2) {
                        nIndex = 1;
                    } else if (pathPointInfoo.searchOption == 4) {
                        nIndex = 2;
                    } else if (pathPointInfoo.searchOption == 8) {
                        nIndex = 3;
                    } else if (pathPointInfoo.searchOption == 16) {
                        nIndex = 4;
                    } else if (pathPointInfoo.searchOption == 32) {
                        nIndex = 5;
                    } else if (pathPointInfoo.searchOption == 256){
                        nIndex = 6;
                    }

                    // searchOption and the fee string are replaced by that one index's entries,
                    // and only slot 0 of the app's selection arrays is written.
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);
                }

                // Not guarded: no enabled option outside types 2 and 4 leaves an empty string,
                // which Integer.parseInt rejects.
                m_RouteParam.feeOption   = Integer.parseInt(strFeeOption);
                //Car type
                m_RouteParam.carType     = m_gApp.getAppSettingInfo().m_nCarInfo;

                //Gas type
                m_RouteParam.oilInfo   = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn =  m_gApp.getAppSettingInfo().m_nTruck_LineInfo;

                //Truck Car-Type
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                // Positions come from the app's stored list, so waypoints added earlier are kept.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());


                //Clear routepoi
                m_RouteParam.poiidList.clear();

                //Start POI, GPS
                RoutePoi startRoutePoi = new RoutePoi();
                startRoutePoi.rpOption = 0;
                startRoutePoi.strPoiID = "0";

                //End POI
                RoutePoi endRoutePoi = new RoutePoi();
                endRoutePoi.rpOption = 0;
                endRoutePoi.strPoiID = pathPointInfoo.id;

                m_RouteParam.poiidList.add(startRoutePoi);
                m_RouteParam.poiidList.add(endRoutePoi);

                m_dX[0] = pathPointInfoo.startX;
                m_dY[0] = pathPointInfoo.startY;
                m_dX[1] = pathPointInfoo.endX  ;
                m_dY[1] = pathPointInfoo.endY  ;

                m_strName[0] = pathPointInfoo.startName;
                m_strName[1] = pathPointInfoo.endName;

                // Map the AutoLab route option to a route service type
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:    m_RouteParam.ServiceType = 12;    break;
                    case 1:    m_RouteParam.ServiceType = 11;    break;
                    case 2:    m_RouteParam.ServiceType = 2;     break;
                    case 3:    m_RouteParam.ServiceType = 3;     break;
                    case 4:    m_RouteParam.ServiceType = 25;    break;
                    case 6:    m_RouteParam.ServiceType = 14;    break;
                    default:break;
                }

                if ( ANaviApplication.getRoutePathInfo().m_nServiceType == 9 &&
                        (m_RouteParam.ServiceType==12 || m_RouteParam.ServiceType==2) ) {
                    m_RouteParam.ServiceType = 11;
                }

                if (m_bRouteLocalMode) {
                    m_RouteParam.ServiceType = 1;
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                // Sends the rebuilt parameters for the current route; no route request and no
                // listener callback happen here.
                NativeNavi.nativeUpdateRouteParam(m_RouteParam);
            }
        }).start();
    }

	/**
	 * 3rd경로안내서비스에서 상세정보를 기반으로 rp요청한다.
	 * @param ppi ：RP안내에 필요한 상세정보. startX, startY, endX, endY, angle, searchoption은 필수.
	 * @param frl ：RP요청이 비동기 방식이여서 결과를 되돌리는 RouteListenerCallback 
	 */
	public void findPathDataVol3(final PathPointInfo ppi, final ANaviApplication.RouteListenerCallback frl) {
		
		// Like findPathDataVol2, but it honours a caller-chosen searchOption. Types 2 and 4 pick
		// one option by bit, a zero searchOption sums all enabled options, and any other value
		// collects the fee strings of the options whose bits it shares. Vehicle fields come from
		// setCarParam, and a request that collects no fee string keeps the previous feeOption.
		new Thread() {
			public void run() {
				// Request type 2 keeps a running route; all other types cancel it together with
				// its simulation and reset the selected route index.
				if(NativeNavi.nativeIsRoute() && ppi.reqType != 2) {
					m_gApp.setM_nSelRouteIdx(0);
					NativeNavi.nativeCancelRoute();
					NativeNavi.nativeStopSimulation();
				}

				if(ppi.reqType == 0) {
					m_gApp.ArriveGoalVol2(m_Context);
				}
				
				m_findPathDataListener = frl;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);


				m_RouteParam.reqType = ppi.reqType == 4 ? 0 : ppi.reqType;

				// Path service types 0x31 and 0x30 set direction option 0 on the caller's
				// PathPointInfo itself, so the caller sees the change and nativeSetRouteParam
				// later receives 0 too.
				if (m_gApp.getRoutePathInfo().m_nServiceType == 0x31)
					ppi.directionOption=0;
				else if (m_gApp.getRoutePathInfo().m_nServiceType == 0x30)
					ppi.directionOption=0; 

				m_RouteParam.directionOption = ppi.directionOption;

				m_RouteParam.angle = ppi.angle;
				if (m_gApp.m_bStartPoiPosition)
					m_RouteParam.angle = -1;

				m_RouteParam.DefaultLanguage = ppi.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = ppi.speed;
				m_RouteParam.searchOption = ppi.searchOption;

				String strFee = "";
				int count = 0;
				
				if (ppi.reqType == 2 || ppi.reqType == 4) {  
					int searchOption = ppi.searchOption; 
					int RoutDelem = 0;
					// Single-bit mapping to the settings index, as in updateRouteParam; an
					// unlisted value keeps index 0.
					if (searchOption==1) RoutDelem=0;
					else if (searchOption==2) RoutDelem=1;
					else if (searchOption==4) RoutDelem=2;
					else if (searchOption==8) RoutDelem=3;
					else if (searchOption==16) RoutDelem=4;
					else if (searchOption==32) RoutDelem=5;
					else if (searchOption==256) RoutDelem=6; 
					
					m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[RoutDelem]; 
					// Assigned, not appended, so the fee string is exactly that one option's
					// entry.
					strFee = m_gApp.getAppSettingInfo().m_arFeeOption[RoutDelem];					
					m_gApp.m_arSelectRouteOption[count] = m_gApp.getAppSettingInfo().m_arRouteOption[RoutDelem];
					m_gApp.m_arSelectRouteFeeOption[count++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[RoutDelem]);					
				}else {
					if (m_RouteParam.searchOption == 0) {
						// Zero means no choice was made, so every enabled option is summed as in
						// findPathDataVol2.
						for (int i = 0; i < 7; i++) {
							if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
								m_RouteParam.searchOption	+= m_gApp.getAppSettingInfo().m_arRouteOption[i];
								strFee	+= m_gApp.getAppSettingInfo().m_arFeeOption[i];
								m_gApp.m_arSelectRouteOption[count] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[count++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
							}
						}					
					}else {
						for (int i = 0; i < 7; i++) {
							// Bit test against every option, enabled or not. A request of 17
							// matches any option value sharing a set bit with it, such as 1 or 16,
							// and their fee strings are joined in index order while searchOption
							// stays 17.
							if ((m_RouteParam.searchOption & m_gApp.getAppSettingInfo().m_arRouteOption[i]) != 0){
								strFee	+= m_gApp.getAppSettingInfo().m_arFeeOption[i];
								m_gApp.m_arSelectRouteOption[count] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[count++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
							}
						}					
					}
				}				

				// Guarded parse: when no fee string was collected, feeOption keeps the value from
				// the previous request.
				if (!TextUtils.isEmpty(strFee))
					m_RouteParam.feeOption = Integer.parseInt(strFee);

				// Fills carType, oilInfo, truck size and hipass from the settings in one place.
				setCarParam();
				
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);//현재 선택한 경로의 요금정보.

				//경로 필요한 파라미터 정의 - 데이터 채움
				m_RouteParam.posList.clear();
				// The app's position list is rebuilt from the two points below, replacing any
				// waypoints.
				m_gApp.getM_PosList().clear();
				
				double src[] = new double[2];
				double dst[] = new double[2];

				// 출발지
				RoutePosition rp_src = new RoutePosition();
				src[0] = rp_src.x 		= ppi.startX;
				src[1] = rp_src.y 		= ppi.startY;
				rp_src.name 			= ppi.startName;
				rp_src.bDir 			= true;
				rp_src.nFloor			= ppi.sfloor;
				rp_src.nPoiID 			= 0;
				rp_src.nPosKind 		= 0;
				              
				// 목적지
				RoutePosition rp_dst= new RoutePosition();
				dst[0] = rp_dst.x 		= ppi.endX;
				dst[1] = rp_dst.y 		= ppi.endY;
				rp_dst.name 			= ppi.endName;
				rp_dst.bDir 			= true;
				rp_dst.nFloor			= ppi.gfloor;
				rp_dst.nPoiID 			= 0;
				rp_dst.nPosKind 		= 1;
				rp_dst.addr = AMapPositionManager.getGoalAddrName(); // 주소 문자열 설정

				if(NativeNavi.nativeMapGetDist(src, dst) < 30) {		// 출발지, 목적지가 너무 가깝거나 좌표가 같은것을 방지
					m_findPathDataListener.onErrorCode(-5);
					return;
				}

				m_RouteParam.posList.add(rp_src);
				m_RouteParam.posList.add(rp_dst);

				// The app list receives the same two RoutePosition objects used for the request.
				m_gApp.getM_PosList().addAll(m_RouteParam.posList);
			
				m_RouteParam.poiidList.clear();
				RoutePoi poiInfo0 = new RoutePoi();
				poiInfo0.rpOption 			= 0;
				poiInfo0.strPoiID 			= "0";
				RoutePoi poiInfo1 = new RoutePoi();
				poiInfo1.rpOption 			= 0;
				poiInfo1.strPoiID			= ppi.id;
				m_RouteParam.poiidList.add(poiInfo0);
				m_RouteParam.poiidList.add(poiInfo1);

				m_dX[0] = ppi.startX;
				m_dY[0] = ppi.startY;
				m_dX[1] = ppi.endX;
				m_dY[1] = ppi.endY;
				m_strName[0] = ppi.startName;
				m_strName[1] = ppi.endName;
				m_RouteParam.m_nSpecialOption = ppi.m_nSpecialOption;
				m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
				//경로메시지 셋팅.
				NativeNavi.nativeSetRouteParam( m_nPosition, m_dX, m_dY, m_strName,
						ppi.reqType, ppi.directionOption, ppi.angle, ppi.m_nDefaultLanguage, PathPointInfo.m_nServiceType, ppi.searchOption, m_RouteResult );

				if (FatosBuildConfig.buildLohimHybridMode == true) {//Fatos 하이브리드 모드
					if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
						m_findPathDataListener.onErrorCode(1001);
						return;
					}
					m_bRouteLocalMode = true;
				} else {
					int nRouteComm = m_gApp.getAppSettingInfo().m_nRouteComm;
					if (nRouteComm	== 0)	{// 네트워크 우선
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0)	{// 인터넷 안됨
							if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
								m_findPathDataListener.onErrorCode(1002);
								return;
							}
							m_bRouteLocalMode = true;

						}	else {							
							m_bRouteLocalMode = false;
						}
					}	else if (nRouteComm == 1)	{// 서버경로
						m_bRouteLocalMode = false;
					}	else if (nRouteComm == 2)	{// 로컬경로
						if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
							m_findPathDataListener.onErrorCode(1001);
							return;
						} else {
							m_bRouteLocalMode = true;
						}
					}
				}
							
				// Same AutoLab mapping as the other methods; 5 and other unlisted values keep the
				// path service type.
				int nTmp = m_gApp.getAppSettingInfo().m_nAutoLabRouteOption;//오토랩에번에 설정된 defualt 차량정보...
				if(nTmp == 0	)
					m_RouteParam.ServiceType = 12;	//서비스타입
				else if(nTmp == 1)
					m_RouteParam.ServiceType = 11;	//서비스타입
				else if(nTmp == 2)
					m_RouteParam.ServiceType = 2;	//서비스타입
				else if(nTmp == 3)
					m_RouteParam.ServiceType = 3;	//서비스타입
				else if(nTmp == 4)
					m_RouteParam.ServiceType = 25;	//서비스타입
				else if(nTmp == 6)
					m_RouteParam.ServiceType = 14;	//서비스타입		
				
				if (m_gApp.getRoutePathInfo().m_nServiceType == 9){
					if (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)
						m_RouteParam.ServiceType	= 11;
				}
				// 0x22 is 34, and 0x1A, 0x30 and 0x31 are 26, 48 and 49. Every RP type here gives
				// 2 for the second group. These overrides run before the local-mode check below,
				// so local routing always sends service type 1 in this method.
				if (m_gApp.getRoutePathInfo().m_nServiceType == 0x22) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType 	= 2;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType 	= 26;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType 	= 26;					
				}
				else if (m_gApp.getRoutePathInfo().m_nServiceType == 0x1A || m_gApp.getRoutePathInfo().m_nServiceType == 0x30 || m_gApp.getRoutePathInfo().m_nServiceType == 0x31) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType 	= 2;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType 	= 2;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType 	= 2;					
				}

				if(m_bRouteLocalMode)
					m_RouteParam.ServiceType	= 1;
				
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				
				m_RouteParam.nRoadCate = -1;
				int calResult = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
				// Only 1 counts as success; the route data then arrives through RouteCallback.
				if (calResult != 1)
					m_findPathDataListener.onErrorCode(calResult);
			}
		}.start();
	}
	
	/**
	 * ルート検索（経由地指定）
	 *
	 * 別スレッドでルート条件を設定し、ルート探索を要求する。
	 * reqType が 4 の場合は 0 として要求する。
	 * @param pathPointInfo ルート検索用情報
	 * @param findPathDataListener 結果通知先
	 */
	public void findPathDataVol3forVia(PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
		// Via-point version of findPathDataVol3. The positions come from the app's stored list,
		// which is neither cleared nor changed, and no distance check is made. Route options
		// follow the same three cases: one bit for types 2 and 4, all enabled options for 0, and a
		// bit match otherwise.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String sFeeOption = "";
				//前回ルートキャンセル
				if(NativeNavi.nativeIsRoute()==true){
					// Type 2 keeps a running route; other types cancel it.
					if (pathPointInfo.reqType != 2){
						m_gApp.setM_nSelRouteIdx(0);
						NativeNavi.nativeCancelRoute();
						NativeNavi.nativeStopSimulation();
					}
				}
				if (pathPointInfo.reqType == 0) {
					m_gApp.ArriveGoalVol2(m_Context);
				}

				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);
				m_RouteParam.reqType = pathPointInfo.reqType;
				// Type 4 is requested as type 0, while nativeSetRouteParam below still receives
				// pathPointInfo.reqType unchanged.
				if(pathPointInfo.reqType == 4) {
					m_RouteParam.reqType = 0;
				}		
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				if(m_gApp.m_bStartPoiPosition){
					m_RouteParam.angle = -1;
				}
				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.searchOption = pathPointInfo.searchOption;
				if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
					//探索オプションのビット値から設定のインデックスを求める
					int nSearchOption = pathPointInfo.searchOption;
					int nSelectIdx = 0;
					// No default: an unlisted value keeps index 0.
					switch(nSearchOption) {
					case 1:
						nSelectIdx =  0;   
						break;
						
					case 2:
						nSelectIdx =  1;   
						break; 
					
					case 4:
						nSelectIdx =  2;   
						break; 
					
					case 8:
						nSelectIdx =  3;   
						break; 
					
					case 16:
						nSelectIdx =  4;   
						break;

					case 32:
						nSelectIdx =  5;   
						break; 
					
					case 256:
						nSelectIdx =  6;   
						break; 
					}
					m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nSelectIdx];
					sFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nSelectIdx]; 
					m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nSelectIdx];
					m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelectIdx]);
				} else {
				
					//リルート条件取得
					int nOptionCount = 0;
					int nReqSearchOption = m_RouteParam.searchOption;
					for(int i=0; i<7; i++) {
						// The requested option is read once before the loop, so with 0 every
						// enabled option is summed.
						if(nReqSearchOption == 0) {
							if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
								m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i]; 
								sFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i]; 
								m_gApp.m_arSelectRouteOption[nOptionCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[nOptionCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
								nOptionCount++;
							}
						} else { 
							// Bit test against each option regardless of its enabled flag;
							// searchOption itself is not changed in this case.
							if((m_RouteParam.searchOption & m_gApp.getAppSettingInfo().m_arRouteOption[i]) != 0) {
								sFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i]; 
								m_gApp.m_arSelectRouteOption[nOptionCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[nOptionCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]); 
								nOptionCount++;
							}
						}
					}					
				}
					
				// Guarded: a request matching no option keeps the previous feeOption.
				if (!TextUtils.isEmpty(sFeeOption)) {
					m_RouteParam.feeOption = Integer.parseInt(sFeeOption);
				}
				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
				m_RouteParam.hipass = 0;
				//トラック情報
				m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
				m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
				m_RouteParam.m_nCarLength = 0;
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
				//高速優先 
				m_RouteParam.hipass = 0;
				if(m_gApp.getAppSettingInfo().m_bHighwayMode){
					m_RouteParam.hipass = 1;
				}
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
				m_RouteParam.posList.clear();
				// Waypoints stored in the app come along unchanged, with the goal POI ID from
				// pathPointInfo.id.
				m_RouteParam.posList.addAll(m_gApp.getM_PosList());
				m_RouteParam.poiidList.clear();
				RoutePoi poi = new RoutePoi();
				poi.rpOption = 0;
				poi.strPoiID = "0";   
				RoutePoi poi1 = new RoutePoi();
				poi1.rpOption = 0;
				poi1.strPoiID = pathPointInfo.id;   
				m_RouteParam.poiidList.add(poi);
				m_RouteParam.poiidList.add(poi1);
				m_dX[0] = pathPointInfo.startX;
				m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX;
				m_dY[1] = pathPointInfo.endY;
				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;
			    m_RouteParam.m_nSpecialOption = pathPointInfo.m_nSpecialOption;
			    m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
			    m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
			    NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption,pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);
			    // Routing-mode choice shared with the other methods: hybrid builds are local only,
			    // and m_nRouteComm decides otherwise.
			    if(FatosBuildConfig.buildLohimHybridMode){
			    	if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
			    		m_findPathDataListener.onErrorCode(1001);
			    		return;
			    	}
			    	m_bRouteLocalMode = true; //LOHIMの場合はオフラインのみ
			    }else{
					//ルート検索状況
					int nStatus = m_gApp.getAppSettingInfo().m_nRouteComm;
					switch(nStatus) {
						case 0:	//通信環境自動判断
							if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
								if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
									m_findPathDataListener.onErrorCode(1002);
									return;
								}
								m_bRouteLocalMode = true;
							} else {
								m_bRouteLocalMode = false;
							}
							break;
						case 1: //オンライン
							m_bRouteLocalMode = false;
							break;
						case 2: 
						{
							//オフライン
							if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
								m_findPathDataListener.onErrorCode(1001);
								return;
							}
							m_bRouteLocalMode = true;
							break;
						}
					}
			    }
			    
			    //auto search
				switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption){
				case 0:
					m_RouteParam.ServiceType = 12;
					break;
				case 1:
					m_RouteParam.ServiceType = 11;
					break;
				case 2:
					m_RouteParam.ServiceType = 2;
					break;
				case 3:
					m_RouteParam.ServiceType = 3;
					break;
				case 4:
					m_RouteParam.ServiceType = 25;
					break;
				case 6:
					m_RouteParam.ServiceType = 14;
					break;
				}
				if((PathPointInfo.m_nServiceType == 9)&&
					((m_RouteParam.ServiceType == 12)||(m_RouteParam.ServiceType == 2))){
					m_RouteParam.ServiceType = 11;
				}
				// Path service type 34 maps RP types 1 and 2 to 26, and 26, 48 or 49 always map to
				// 2. The local check after this block then replaces either with 1.
				if((PathPointInfo.m_nServiceType == 34)){
					if(m_gApp.getAppSettingInfo().m_nRPType == 0){
						m_RouteParam.ServiceType = 2;
					} else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
						m_RouteParam.ServiceType = 26;
					} 
					else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
						m_RouteParam.ServiceType = 26;
					}
				} else if((PathPointInfo.m_nServiceType == 26) ||
						(PathPointInfo.m_nServiceType == 48) ||
						(PathPointInfo.m_nServiceType == 49)){
					if(m_gApp.getAppSettingInfo().m_nRPType == 0){
						m_RouteParam.ServiceType = 2;
					} else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
						m_RouteParam.ServiceType = 2;
					} else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
						m_RouteParam.ServiceType = 2;
					}
				}			    

				if(m_bRouteLocalMode){
					//ローカル探索の場合
					m_RouteParam.ServiceType = 1;
				}
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				m_RouteParam.nRoadCate = -1;
				int nRouteRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
				if(nRouteRet != 1){
					m_findPathDataListener.onErrorCode(nRouteRet);
				}
				
			}
		};
		thread.start();
	}

    public void findPathDataVol2forVia(PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        // Via-point variant that matches a non-zero searchOption differently. Only enabled options
        // are considered, and an option counts only when it equals the whole requested value. A
        // request of 17 therefore matches nothing and leaves the fee unchanged, while 16 matches
        // an enabled option whose value is 16.
        new Thread() {
            @Override
            public void run() {
                // Request type 2 keeps a running route; others cancel it and its simulation.
                if (NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2)	// 길안내 상태이면
                {
                    m_gApp.setM_nSelRouteIdx(0);

                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                if (pathPointInfo.reqType == 0) {
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                String strFeeOption = "";

                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;

                if (true == m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }

                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;

                m_RouteParam.speed = pathPointInfo.speed;

                m_RouteParam.searchOption = pathPointInfo.searchOption;

                // For path service type 9 outside buildFATOSauto, the app's settings are rewritten
                // so that only options 0, 1 and 4 stay enabled.
                if (m_gApp.getRoutePathInfo().m_nServiceType == 9 && FatosBuildConfig.buildFATOSauto == false) {
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                }

                if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
                    int nIndex;

                    // map the single search option bit to its index in the route settings
                    switch (pathPointInfo.searchOption) {
                        case 0x00000001:
                            nIndex = 0;
                            break;
                        case 0x00000002:
                            nIndex = 1;
                            break;
                        case 0x00000004:
                            nIndex = 2;
                            break;
                        case 0x00000008:
                            nIndex = 3;
                            break;
                        case 0x00000010:
                            nIndex = 4;
                            break;
                        case 0x00000020:
                            nIndex = 5;
                            break;
                        case 0x00000100:
                            nIndex = 6;
                            break;
                        // Values other than the seven bits fall back to index 0.
                        default:
                            nIndex = 0;
                            break;
                    }

                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];

                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);

                } else {
                    int nIndex = 0;
                    // Read once before the loop, so adding options on the zero path does not
                    // change which branch later iterations take.
                    int nSearchOption = m_RouteParam.searchOption;
                    int nRequestCnt = 0;

                    for (nIndex = 0; nIndex < 7; nIndex++) {
                        // Disabled options are skipped in both branches.
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] == false) continue;

                        if (nSearchOption == 0) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                            strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];

                            m_gApp.m_arSelectRouteOption[nRequestCnt] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                            m_gApp.m_arSelectRouteFeeOption[nRequestCnt++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);
                        } else {
                            if (nSearchOption == m_gApp.getAppSettingInfo().m_arRouteOption[nIndex]) {
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];

                                m_gApp.m_arSelectRouteOption[nRequestCnt] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                                m_gApp.m_arSelectRouteFeeOption[nRequestCnt++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);
                            }
                        }
                    }
                }

                // Guarded: no matching option keeps the previous feeOption.
                if (!TextUtils.isEmpty(strFeeOption))
                    m_RouteParam.feeOption = Integer.parseInt(strFeeOption);

                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                int nWeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarWeight = nWeight;

                int nHeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarHeight = nHeight;

                m_RouteParam.m_nCarLength = 0;

                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                // Positions, waypoints included, come from the app's stored list.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());

                m_RouteParam.poiidList.clear();

                RoutePoi startpoi = new RoutePoi();
                startpoi.rpOption = 0;
                startpoi.strPoiID = "0";

                RoutePoi endpoi = new RoutePoi();
                endpoi.rpOption = 0;
                endpoi.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(startpoi);
                m_RouteParam.poiidList.add(endpoi);

                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                m_RouteParam.m_nSpecialOption = pathPointInfo.m_nSpecialOption;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

            NativeNavi.nativeSetRouteParam(
                        m_nPosition,
                        m_dX,
                        m_dY,
                        m_strName,
                        pathPointInfo.reqType,
                        pathPointInfo.directionOption,
                        pathPointInfo.angle,
                        pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType,
                        pathPointInfo.searchOption,
                        m_RouteResult);
                // Hybrid builds route locally only and report 1001 without a part DB.
                if (FatosBuildConfig.buildLohimHybridMode) {
                    String strInfoPath = m_gApp.getFatosAutoStroagePath();

                    if (NaviInterface.CheckPartDB(0, strInfoPath)) {
                        m_bRouteLocalMode = true;
                    } else {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                } else {
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // Auto
                            if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                String strInfoPath = m_gApp.getFatosAutoStroagePath();

                                if (NaviInterface.CheckPartDB(0, strInfoPath)) {
                                    m_bRouteLocalMode = true;
                                } else {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                            } else {
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1: // Web
                            m_bRouteLocalMode = false;
                            break;
                        case 2: // Local
                            String strInfoPath = m_gApp.getFatosAutoStroagePath();

                            if (NaviInterface.CheckPartDB(0, strInfoPath)) {
                                m_bRouteLocalMode = true;
                            } else {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            break;
                    }
                }

                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:
                        m_RouteParam.ServiceType = 12;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = 11;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = 2;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = 3;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = 25;
                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;
                        break;
                }

                if (m_gApp.getRoutePathInfo().m_nServiceType == 9 &&
                        (m_RouteParam.ServiceType == 12 ||
                                m_RouteParam.ServiceType == 2)) {
                    m_RouteParam.ServiceType = 11;
                }

                // Local mode sets 1 before the RP type overrides, which then win for path service
                // types 34, 26, 48 and 49.
                if (m_bRouteLocalMode) {
                    m_RouteParam.ServiceType = 1;
                }

                if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    } else if (m_gApp.getAppSettingInfo().m_nRPType == 1 || m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = 26;
                    }
                } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26 ||
                        m_gApp.getRoutePathInfo().m_nServiceType == 48 ||
                        m_gApp.getRoutePathInfo().m_nServiceType == 49) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    } else if (m_gApp.getAppSettingInfo().m_nRPType == 1 || m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = 25;
                    }
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                int nResult;
                nResult = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                // 1 is success; any other value goes to the listener as the error.
                if(nResult != 1){
                    m_findPathDataListener.onErrorCode(nResult);
                }
            }
        }.start();
    }

    /**
     * 주어진 PathPointInfo 경로 데이터를 이용해 경로를 요청한다
     * @param pathPointInfo
     *  경로 데이터 구조체{@link PathPointInfo}
     * @param findPathDataListener
     *  경로 응답을 위한 콜백 리스너 {@link ANaviApplication.RouteListenerCallback}
     */
    public void findPathDataVol2_Only(PathPointInfo pathPointInfo , ANaviApplication.RouteListenerCallback findPathDataListener){
        // Requests a route without touching a running one or the goal state: there is no cancel
        // and no ArriveGoalVol2. Positions come from the app's stored list. Route options follow
        // updateRouteParam: one option by bit for types 2 and 4, otherwise enabled options added
        // onto the caller's value.
        new Thread() {
            @Override
            public void run() {
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                m_RouteParam.reqType = pathPointInfo.reqType;
                if (m_RouteParam.reqType == 4) {
                    m_RouteParam.reqType = 0;
                }
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                // Read through the instance, but this is the static field that other methods read
                // as PathPointInfo.m_nServiceType.
                m_RouteParam.ServiceType = pathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;

                // The settings rewrite for path service type 9 applies here as well, outside
                // buildFATOSauto.
                if (m_gApp.getRoutePathInfo().m_nServiceType == 9) {
                    if (!FatosBuildConfig.buildFATOSauto) {
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                    }
                }

                String strFee = "";
                if (pathPointInfo.reqType == 2 ||
                    pathPointInfo.reqType == 4) {
                    // 요청된 검색 옵션 비트값을 설정 배열의 인덱스로 변환
                    int nRpOption = 0;
                    // Single-bit mapping; the default leaves index 0.
                    switch (pathPointInfo.searchOption) {
                        case 1 :
                            nRpOption = 0;
                            break;
                        case 2 :
                            nRpOption = 1;
                            break;
                        case 4 :
                            nRpOption = 2;
                            break;
                        case 8 :
                            nRpOption = 3;
                            break;
                        case 16 :
                            nRpOption = 4;
                            break;
                        case 32 :
                            nRpOption = 5;
                            break;
                        case 256 :
                            nRpOption = 6;
                            break;
                        default :
                            break;
                    }
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nRpOption];
                    strFee = m_gApp.getAppSettingInfo().m_arFeeOption[nRpOption];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nRpOption];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nRpOption]);
                }
                else {
                    // 활성화된 경로 옵션을 모두 합산
                    for(int nIdx = 0, nCount = 0; nIdx < 7; nIdx++) {
                        // Enabled values are added onto the caller's searchOption, which is not
                        // reset first.
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx]) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[nIdx];
                            strFee += m_gApp.getAppSettingInfo().m_arFeeOption[nIdx];
                            m_gApp.m_arSelectRouteOption[nCount] = m_gApp.getAppSettingInfo().m_arRouteOption[nIdx];
                            m_gApp.m_arSelectRouteFeeOption[nCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIdx]);
                            nCount++;
                        }
                    }

                }

                // Not guarded: an empty fee string makes Integer.parseInt throw and ends the
                // thread without a callback.
                int nFee = Integer.parseInt(strFee);
                m_RouteParam.feeOption = nFee;

                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength =0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll( m_gApp.getM_PosList() );

                m_RouteParam.poiidList.clear();
                RoutePoi startPoi = new RoutePoi();
                startPoi.rpOption = 0;
                startPoi.strPoiID = "0";
                RoutePoi endPoi = new RoutePoi();
                endPoi.rpOption = 0;
                endPoi.strPoiID = pathPointInfo.id;
                m_RouteParam.poiidList.add(startPoi);
                m_RouteParam.poiidList.add(endPoi);

                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;

                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType,
                        pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        pathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                if(FatosBuildConfig.buildLohimHybridMode){
                    if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                        m_bRouteLocalMode = true;
                    }else{
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                }else{
                    switch(m_gApp.getAppSettingInfo().m_nRouteComm){
                        case 0:
                            if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                                    m_bRouteLocalMode = true;
                                }else{
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                            }else{
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1:
                            m_bRouteLocalMode = false;
                            break;
                        case 2:
                            if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                                m_bRouteLocalMode = true;
                            }else{
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }

                switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption){
                    case 0:
                        m_RouteParam.ServiceType = 12;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = 11;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = 2;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = 3;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = 25;
                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;
                        break;
                }

                if(m_gApp.getRoutePathInfo().m_nServiceType == 9 &&
                        (m_RouteParam.ServiceType == 12
                                || m_RouteParam.ServiceType == 2)){
                    m_RouteParam.ServiceType = 11;
                }

                // Local mode sets 1, but the RP type overrides below still replace it for path
                // service types 34, 26, 48 and 49.
                if(m_bRouteLocalMode)m_RouteParam.ServiceType = 1;

                // RP 타입에 따른 서비스 타입 설정
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)  {
                        m_RouteParam.ServiceType = 26;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)  {
                        m_RouteParam.ServiceType = 26;
                    }
                }
                else if ((m_gApp.getRoutePathInfo().m_nServiceType == 26) ||
                        (m_gApp.getRoutePathInfo().m_nServiceType == 48) ||
                        (m_gApp.getRoutePathInfo().m_nServiceType == 49)) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)  {
                        m_RouteParam.ServiceType = 25;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)  {
                        m_RouteParam.ServiceType = 25;
                    }
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,m_bRouteLocalMode);

                // 경로 요청시 경로 형태 설정
                m_RouteParam.nRoadCate = -1;

                int nRpReturn = NativeNavi.nativeRequestRoute(m_bRouteLocalMode,m_RouteParam);
                if (nRpReturn != 1) {
                    // 경로 요청 실패
                    m_findPathDataListener.onErrorCode(nRpReturn);
                }
            }
        }.start();
    }
		
		/**
		 * Truck route. Size and type come from truckInfo as given, without the tenfold scaling
		 * applied to the settings values. The service type is fixed at 14, becomes 11 for path
		 * service type 9 and 1 in local mode, and AutoLab and RP type settings are not consulted.
		 */
		public void findPathDataVol2forTruck(final PathPointInfo pathPointInfo, final TruckInfo truckInfo,final ANaviApplication.RouteListenerCallback findPathDataListener) {
			new Thread() {
				public void run() {
					// Without braces the outer if guards only the cancel block. The request type 0
					// check below runs whether or not a route exists.
					if(NativeNavi.nativeIsRoute())
						if(pathPointInfo.reqType != 2)
						{
							m_gApp.setM_nSelRouteIdx(0);
							NativeNavi.nativeCancelRoute();
							NativeNavi.nativeStopSimulation();
						}					

					
						if(pathPointInfo.reqType == 0)
						{
							m_gApp.ArriveGoalVol2(m_Context);
						}
					
					
					
					m_findPathDataListener=findPathDataListener;
					
					m_gApp.setRouteListenerCallback(m_findPathDataListener);
					
					m_RouteParam.reqType = (pathPointInfo.reqType == 4)?0:pathPointInfo.reqType;
					m_RouteParam.directionOption = pathPointInfo.directionOption;
					m_RouteParam.angle = pathPointInfo.angle;
					
					if(m_gApp.m_bStartPoiPosition)
						m_RouteParam.angle = -1;
					
					m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
					
					m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
					m_RouteParam.speed = pathPointInfo.speed; 		
					m_RouteParam.searchOption = pathPointInfo.searchOption;
					
					ANaviApplication.getRoutePathInfo();
					// The settings rewrite for path service type 9 applies here too, outside
					// buildFATOSauto.
					if(PathPointInfo.m_nServiceType == 9 &&!FatosBuildConfig.buildFATOSauto){
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
					
					}
					
					
					String strFeeOption = "";
					int nCount = 0;
					int nOption=0;
					if(pathPointInfo.reqType == 4
					|| pathPointInfo.reqType == 2 ){				
						
						// 탐색 옵션 비트값을 옵션 배열 인덱스로 변환
						nOption = 0;
						// Single-bit mapping; any unlisted value keeps index 0.
						if(pathPointInfo.searchOption == 0x00000001)
							nOption = 0;
						else if(pathPointInfo.searchOption == 0x00000002)
							nOption = 1;
						else if(pathPointInfo.searchOption == 0x00000004)
							nOption = 2;
						else if(pathPointInfo.searchOption == 0x00000008)
							nOption = 3;
						else if(pathPointInfo.searchOption == 0x00000010)
							nOption = 4;
						else if(pathPointInfo.searchOption == 0x00000020)
							nOption = 5;
						else if(pathPointInfo.searchOption == 0x00000100)
							nOption = 6;
						
						
						m_RouteParam.searchOption =m_gApp.getAppSettingInfo().m_arRouteOption[nOption];		
						strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nOption];
						m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nOption];
						m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nOption]);
					}
					else	
					{
						// 활성화된 경로 옵션을 모두 합산
						for(int i = 0;i < 7;i++)
						{
							if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
							{
								m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
								strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
								m_gApp.m_arSelectRouteOption[nCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[nCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);						
								nCount++;
							}
						}
					}
					
					// Not guarded: with no enabled option outside types 2 and 4, parsing the empty
					// string throws and ends the thread.
					m_RouteParam.feeOption = Integer.parseInt(strFeeOption);

					m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
					m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
					
					m_RouteParam.hipass = 0;
					// Truck values are copied unchanged, so the caller must supply them in the
					// unit nativeRequestRoute expects.
					m_RouteParam.m_nCarWeight = truckInfo.weight;
					m_RouteParam.m_nCarHeight = truckInfo.height;
					m_RouteParam.m_nCarLength = truckInfo.lenght;
					m_RouteParam.m_nCarUturn = truckInfo.uturn; 
					m_RouteParam.m_nTruckCarType = truckInfo.cartype;
					if(m_gApp.getAppSettingInfo().m_bHighwayMode)
						m_RouteParam.hipass = 1;
					m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
					
					m_RouteParam.posList.clear();
			    	// Positions come from the app's stored list.
			    	m_RouteParam.posList.addAll(m_gApp.getM_PosList());			    	
					
			    	
					m_RouteParam.poiidList.clear();	
					RoutePoi poia = new RoutePoi();
					poia.rpOption = 0;
					poia.strPoiID = "0";
					
					RoutePoi poia1 = new RoutePoi();
					poia1.rpOption = 0;
					poia1.strPoiID = pathPointInfo.id;
					
					m_RouteParam.poiidList.add(poia);
					m_RouteParam.poiidList.add(poia1);			
		
					m_dX[0] = pathPointInfo.startX;
					m_dY[0] = pathPointInfo.startY;
					m_dX[1] = pathPointInfo.endX;
					m_dY[1] = pathPointInfo.endY;
					
					m_strName[0] = pathPointInfo.startName;
					m_strName[1] = pathPointInfo.endName;
					
		
					m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
					m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
						
					NativeNavi.nativeSetRouteParam( m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption,
                            pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption,
                            m_RouteResult);
					
					if(FatosBuildConfig.buildLohimHybridMode){
						if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())==false){
							m_findPathDataListener.onErrorCode(1001);
							return;
						}
						m_bRouteLocalMode = true;
					}
					else{
	//경로통신모드 : 0 자동 선택, 1 서버 탐색, 2 로컬 탐색
	int nRouteCommType = m_gApp.getAppSettingInfo().m_nRouteComm;
	switch(nRouteCommType)
	{
		case 0:{

			//경로 수신 설정 : 자동 선택
			int nNetwork = AMapUtil.checkNetworkStatus(m_Context, false);

			if(nNetwork==0 ){
				if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())==false){
					m_findPathDataListener.onErrorCode(1002);

					return;
				}
				m_bRouteLocalMode = true;
			}else{
				m_bRouteLocalMode = false;
			}

		}
		break;
		case 1:{
			
			m_bRouteLocalMode = false;
		}
		break;
		case 2:{
			if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())==false){
				m_findPathDataListener.onErrorCode(1001);
				return;
			}
			m_bRouteLocalMode = true;
		}
		break;
	}
					}
					

	//경로탐색방법구분 : LocalMode or 실시간모드
	m_RouteParam.ServiceType = 14; 
	ANaviApplication.getRoutePathInfo();
	if(PathPointInfo.m_nServiceType == 9){
			m_RouteParam.ServiceType = 11;
	}
	
	
	if(m_bRouteLocalMode)
		m_RouteParam.ServiceType = 1;

	m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);


	
					
					// Set before the request, so this call goes out with nRoadCate -1.
					m_RouteParam.nRoadCate = -1;
					int iRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode,m_RouteParam);
					
	
					if (iRet != 1) {
						m_findPathDataListener.onErrorCode(iRet);
					}
				}
			}.start();
		}



    public void findPathDataVol3forTruck(PathPointInfo pathPointInfo, TruckInfo truckInfo, final ANaviApplication.RouteListenerCallback findPathDataListener){

        // Like findPathDataVol2forTruck, but with findPathDataVol3's option handling: one bit for
        // types 2 and 4, all enabled options for 0, and a bit match otherwise. carType is fixed at
        // 4, and truckInfo values are sent unchanged.
        new Thread() {

            public void run() {



                if(NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(pathPointInfo.reqType==0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                // Type 4 is requested as 0; nativeSetRouteParam later still receives the original
                // request type.
                m_RouteParam.reqType =  pathPointInfo.reqType == 4  ? 0: pathPointInfo.reqType;

                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;

                if(m_gApp.m_bStartPoiPosition)
                    m_RouteParam.angle = -1;



                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;


                if(m_gApp.getRoutePathInfo().m_nServiceType == 9 && !FatosBuildConfig.buildFATOSauto ) {
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                }


                int defOption = 0;

                if(pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
                    // There is no case for 1, so bit 1 and any unlisted value both use index 0.
                    // defOption first holds that index and is then overwritten with the parsed fee
                    // string of the same index.
                    switch (pathPointInfo.searchOption){
                        case 2:
                            defOption = 1;
                            break;
                        case 4:
                            defOption = 2;
                            break;
                        case 8:
                            defOption = 3;
                            break;
                        case 16:
                            defOption = 4;
                            break;
                        case 32:
                            defOption = 5;
                            break;
                        case 256:
                            defOption = 6;
                            break;
                    }
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[defOption];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[defOption];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[defOption]);
                    defOption = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[defOption]);
                } else {
                    int nIdx = 0;
                    String strFeeOption = "";
                    // 7 route options in the app settings
                    if(m_RouteParam.searchOption == 0) {
                        for (int i = 0; i < 7; i++) {
                            if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                                m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                                m_gApp.m_arSelectRouteOption[nIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                m_gApp.m_arSelectRouteFeeOption[nIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                nIdx++;
                            }
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            // Bit test against every option regardless of its enabled flag,
                            // joining matching fee strings in index order.
                            if ((m_RouteParam.searchOption & m_gApp.getAppSettingInfo().m_arRouteOption[i]) != 0) {
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                                m_gApp.m_arSelectRouteOption[nIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                m_gApp.m_arSelectRouteFeeOption[nIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                nIdx++;
                            }
                        }
                    }
                    // Not guarded: a non-zero request that matches no option leaves the string
                    // empty, and Integer.parseInt throws.
                    defOption = Integer.parseInt(strFeeOption);
                }
                m_RouteParam.feeOption = defOption;


                m_RouteParam.carType = 4;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                m_RouteParam.m_nCarWeight = truckInfo.weight;
                m_RouteParam.m_nCarHeight = truckInfo.height;
                m_RouteParam.m_nCarLength= truckInfo.lenght;
                m_RouteParam.m_nCarUturn = truckInfo.uturn;
                m_RouteParam.m_nTruckCarType = truckInfo.cartype;

                if(m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                ////////////////////////////////////////////////////////
                ///////////각종 설정값 적용 추가 부분////////////////////////
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());
                m_RouteParam.poiidList.clear();
                RoutePoi poi = new RoutePoi();
                poi.rpOption = 0;
                poi.strPoiID = "0"; // MyLoc
                RoutePoi poi2 = new RoutePoi();
                poi2.rpOption = 0;
                poi2.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(poi);
                m_RouteParam.poiidList.add(poi2);

                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);
                ///////////각종 설정값 적용 추가 부분////////////////////////
                ////////////////////////////////////////////////////////


               if(FatosBuildConfig.buildLohimHybridMode){
                   if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
                       m_findPathDataListener.onErrorCode(1001);
                       return;
                   }
                   m_bRouteLocalMode = true;
               } else {
                   switch(m_gApp.getAppSettingInfo().m_nRouteComm) {
                       case 0: // auto
                           if(AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                               // Online 연결 실패 시 로컬 맵이 없으면 경로 검색 불가
                               if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
                                   m_findPathDataListener.onErrorCode(1002);
                                   return;
                               }
                               m_bRouteLocalMode = true;
                           } else
                               m_bRouteLocalMode = false;
                           break;
                       case 1: // online
                           m_bRouteLocalMode = false;
                           break;
                       case 2: // local
                           if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
                               m_findPathDataListener.onErrorCode(1001);
                               return;
                           }
                           m_bRouteLocalMode = true;
                           break;
                   }
                }

                // Fixed at 14 unless the path service type is 9 (11) or routing is local (1).
                m_RouteParam.ServiceType = 14;

                if(m_gApp.getRoutePathInfo().m_nServiceType == 9)
                    m_RouteParam.ServiceType = 11;
                if(m_bRouteLocalMode)
                    m_RouteParam.ServiceType = 1;

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                int nRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // Reset after the native call, so the -1 applies to the next request.
                m_RouteParam.nRoadCate = -1;
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();

    }


    /**
     * Routes with an externally supplied route JSON. After cancelling any route,
     * updateRouteParamOneMap fills m_RouteParam and sends it with nativeUpdateRouteParam, then
     * nativeRequestRouteOnemap receives the JSON with the same parameters. For request type 0,
     * ArriveGoalVol2 runs here and a second time inside updateRouteParamOneMap.
     */
    public void findPathDataVol2forOnemap(final String strOnemapJson, final PathPointInfo i_pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {

            public void run() {

                // Cancels unconditionally, whatever the request type; updateRouteParamOneMap
                // checks again with the type-2 exception.
                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(i_pathPointInfo.reqType== 0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                updateRouteParamOneMap(i_pathPointInfo);
                // 1 is success; any other value goes to the listener as the error.
                int nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Same steps as findPathDataVol2forOnemap; only the parameter name differs.
     */
    public void findPathDataVol2reRouteforOnemap(final String strOnemapJson, final PathPointInfo i_RoutePathInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {

            public void run() {

                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(i_RoutePathInfo.reqType== 0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_RoutePathInfo);
                int nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Same steps as findPathDataVol2forOnemap, including the double ArriveGoalVol2 for request
     * type 0.
     */
    public void findPathDataVol2reContinueRouteforOnemap(final String strOnemapJson, final PathPointInfo i_RoutePathInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {

            public void run() {

                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(i_RoutePathInfo.reqType== 0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_RoutePathInfo);
                int nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Builds m_RouteParam from aPathPointInfo and the settings like updateRouteParam, but runs on
     * the caller's thread. It cancels a running route only for request types other than 2. After
     * the local-mode override, path service type 34 always ends with service type 26.
     */
    public void updateRouteParamOneMap (PathPointInfo aPathPointInfo) {
        if (NativeNavi.nativeIsRoute()) {
            if (aPathPointInfo.reqType != 2) {
                m_gApp.setM_nSelRouteIdx(0);

                NativeNavi.nativeCancelRoute();
                NativeNavi.nativeStopSimulation();
            }
        }

        if (aPathPointInfo.reqType == 0) {
            m_gApp.ArriveGoalVol2(m_Context);
        }

        m_RouteParam.reqType = (aPathPointInfo.reqType == 4 ? 0: aPathPointInfo.reqType);
        m_RouteParam.directionOption = aPathPointInfo.directionOption;
        m_RouteParam.angle = aPathPointInfo.angle;
        if (m_gApp.m_bStartPoiPosition) {
            m_RouteParam.angle = -1;
        }
        m_RouteParam.DefaultLanguage = aPathPointInfo.m_nDefaultLanguage;
        m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
        m_RouteParam.speed = aPathPointInfo.speed;
        m_RouteParam.searchOption = aPathPointInfo.searchOption;

        ANaviApplication.getRoutePathInfo();
        // Outside buildFATOSauto, path service type 9 rewrites the app settings so that only
        // options 0, 1 and 4 stay enabled.
        if ((PathPointInfo.m_nServiceType == 9)&&(!FatosBuildConfig.buildFATOSauto)) {
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
        }

        String feeOption = "";

        if (aPathPointInfo.reqType == 2 || aPathPointInfo.reqType == 4)
        {
            // 검색 옵션 값을 설정 인덱스로 변환
            int optionIndex = 0;
            // Single-bit mapping to the settings index; the default is index 0.
            switch (aPathPointInfo.searchOption) {
                case 1:
                    optionIndex = 0;
                    break;

                case 2:
                    optionIndex = 1;
                    break;

                case 4:
                    optionIndex = 2;
                    break;

                case 8:
                    optionIndex = 3;
                    break;

                case 16:
                    optionIndex = 4;
                    break;

                case 32:
                    optionIndex = 5;
                    break;

                case 256:
                    optionIndex = 6;
                    break;

                default:
                    optionIndex = 0;
                    break;
            }

            m_RouteParam.searchOption = ANaviApplication.getAppSettingInfo().m_arRouteOption[optionIndex];
            feeOption = ANaviApplication.getAppSettingInfo().m_arFeeOption[optionIndex];

            m_gApp.m_arSelectRouteOption[0] = ANaviApplication.getAppSettingInfo().m_arRouteOption[optionIndex];
            m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[optionIndex]);
        }
        else {
                int nIndex = 0;

            // Enabled options are added onto the caller's searchOption, which is not reset first.
            for (int i = 0; i < 7; i++) {

                if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {

                    m_RouteParam.searchOption += ANaviApplication.getAppSettingInfo().m_arRouteOption[i];

                    feeOption += ANaviApplication.getAppSettingInfo().m_arFeeOption[i];

                    m_gApp.m_arSelectRouteOption[nIndex] = ANaviApplication.getAppSettingInfo().m_arRouteOption[i];
                    m_gApp.m_arSelectRouteFeeOption[nIndex] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[i]);
                    ++nIndex;
                }
            }
        }

        // Not guarded: an empty fee string makes Integer.parseInt throw to the caller of this
        // method.
        m_RouteParam.feeOption = Integer.parseInt(feeOption);
        m_RouteParam.carType = ANaviApplication.getAppSettingInfo().m_nCarInfo;
        m_RouteParam.oilInfo = ANaviApplication.getAppSettingInfo().m_nOilInfo;

        m_RouteParam.hipass = 0;
        m_RouteParam.m_nCarWeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
        m_RouteParam.m_nCarHeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Height * 10.0);
        m_RouteParam.m_nCarLength = 0;
        m_RouteParam.m_nCarUturn = ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo;
        m_RouteParam.m_nTruckCarType = ANaviApplication.getAppSettingInfo().m_nTruckCarType;

        if (ANaviApplication.getAppSettingInfo().m_bHighwayMode)
            m_RouteParam.hipass = 1;

        m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

        m_RouteParam.posList.clear();
        // Positions come from the app's stored list.
        m_RouteParam.posList.addAll(m_gApp.getM_PosList());

        m_RouteParam.poiidList.clear();
        RoutePoi sPoi = new RoutePoi();
        sPoi.rpOption = 0;
        sPoi.strPoiID = "0";

        RoutePoi ePoi = new RoutePoi();
        ePoi.rpOption = 0;
        ePoi.strPoiID = aPathPointInfo.id;
        m_RouteParam.poiidList.add(sPoi);
        m_RouteParam.poiidList.add(ePoi);

        m_dX[0] = aPathPointInfo.startX;
        m_dY[0] = aPathPointInfo.startY;
        m_dX[1] = aPathPointInfo.endX;
        m_dY[1] = aPathPointInfo.endY;

        m_strName[0] = aPathPointInfo.startName;
        m_strName[1] = aPathPointInfo.endName;
        switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption) {
            case 0:
                m_RouteParam.ServiceType = 12;
                break;
            case 1:
                m_RouteParam.ServiceType = 11;
                break;
            case 2:
                m_RouteParam.ServiceType = 2;
                break;
            case 3:
                m_RouteParam.ServiceType = 3;
                break;
            case 4:
                m_RouteParam.ServiceType = 25;
                break;
            case 6:
                m_RouteParam.ServiceType = 14;
                break;
            default:
                break;
        }

        ANaviApplication.getRoutePathInfo();
        // Path service type 9 turns 12 or 2 into 11.
        if (PathPointInfo.m_nServiceType == 9) {
            if (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2) {
                m_RouteParam.ServiceType = 11;
            }
        }

        if (m_bRouteLocalMode) {
            m_RouteParam.ServiceType = 1;
        }

        ANaviApplication.getRoutePathInfo();
        // Applied after the local-mode override, so a local request with path service type 34 is
        // sent as 26.
        if (PathPointInfo.m_nServiceType == 34) {
            m_RouteParam.ServiceType = 26;
        }
        // 자동 검색 옵션 저장
        m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

        // Pushes the parameters to the engine; the Onemap request methods call the engine again
        // right after this returns.
        NativeNavi.nativeUpdateRouteParam(m_RouteParam);
    }

    /**
     * Always requests a local route, without checking for a part DB. The service type stays
     * PathPointInfo.m_nServiceType with no AutoLab mapping. No truck fields are set, so they keep
     * the values left in m_RouteParam by the previous request.
     */
    public void findPathDataVol2_local(final PathPointInfo aPathPointInfo, final ANaviApplication.RouteListenerCallback aFindPathDataListener) {

        Thread thread = new Thread() {
            public void run() {
                // ArriveGoalVol2 runs only when a route was running, whatever the request type.
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                m_findPathDataListener = aFindPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = aPathPointInfo.reqType;
                m_RouteParam.directionOption = aPathPointInfo.directionOption;
                m_RouteParam.angle = aPathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = aPathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = aPathPointInfo.speed;

                // searchOption is reset and rebuilt from the enabled options only, ignoring
                // aPathPointInfo.searchOption.
                m_RouteParam.searchOption = 0; //기본값 초기화
                String feeOption = ""; //기본값 초기화
                int nIndex = 0;
                for (int i = 0; i < 7; i++) {

                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {

                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];

                        feeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];

                        m_gApp.m_arSelectRouteOption[nIndex] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nIndex] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        ++nIndex;

                    }
                }

                // Not guarded: no enabled option leaves an empty string, which Integer.parseInt
                // rejects.
                m_RouteParam.feeOption = Integer.parseInt(feeOption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                double[] startPoint = {0,0};
                double[] endPoint = {0,0};
                RoutePosition sPoi = new RoutePosition();
                sPoi.x = aPathPointInfo.startX;
                startPoint[0] = aPathPointInfo.startX;
                sPoi.y = aPathPointInfo.startY;
                startPoint[1] = aPathPointInfo.startY;
                sPoi.name = aPathPointInfo.startName;

                RoutePosition ePoi = new RoutePosition();
                ePoi.x = aPathPointInfo.endX;
                endPoint[0] = aPathPointInfo.endX;
                ePoi.y = aPathPointInfo.endY;
                endPoint[1] = aPathPointInfo.endY;
                ePoi.name = aPathPointInfo.endName;

                int nDist = NativeNavi.nativeMapGetDist(startPoint, endPoint);
                // Start and goal closer than 30 by nativeMapGetDist report -5 after posList was
                // cleared.
                if (nDist < 30) {
                    m_findPathDataListener.onErrorCode(-5);
                    return;
                }

                m_RouteParam.posList.add(sPoi);
                m_RouteParam.posList.add(ePoi);

                m_RouteParam.poiidList.clear();
                RoutePoi sPoiId = new RoutePoi();
                sPoiId.rpOption = 0;
                sPoiId.strPoiID = "0";

                RoutePoi ePoiId = new RoutePoi();
                ePoiId.rpOption = 0;
                ePoiId.strPoiID = aPathPointInfo.id;
                m_RouteParam.poiidList.add(sPoiId);
                m_RouteParam.poiidList.add(ePoiId);

                m_dX[0] = aPathPointInfo.startX;
                m_dY[0] = aPathPointInfo.startY;
                m_dX[1] = aPathPointInfo.endX;
                m_dY[1] = aPathPointInfo.endY;

                m_strName[0] = aPathPointInfo.startName;
                m_strName[1] = aPathPointInfo.endName;

                /* 교통 패턴 설정 */
                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, aPathPointInfo.reqType, aPathPointInfo.directionOption, aPathPointInfo.angle, aPathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, aPathPointInfo.searchOption, m_RouteResult);

                // Forced local mode; the mapped service type overrides of the other methods are
                // not applied.
                m_bRouteLocalMode = true;

                // 자동 검색 옵션 저장
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                m_RouteParam.nRoadCate = -1;
                int nRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }

            }
        };
        thread.start();
    }

    /**
     * Always requests a server route, with local mode false. It sends two points, the enabled
     * route options and the unmapped service type. Like findPathDataVol2_local, it leaves the
     * truck fields as they were and reports a distance under 30 as -5.
     */
    public void findPathDataVol2_center(PathPointInfo info, ANaviApplication.RouteListenerCallback listener){
        Thread findPath = new Thread() {
            @Override
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                m_findPathDataListener = listener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = info.reqType;
                m_RouteParam.directionOption = info.directionOption;
                m_RouteParam.angle = info.angle;

                if(m_gApp.m_bStartPoiPosition){
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = info.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;

                m_RouteParam.speed = info.speed;

                int nRouteOptCount = 0;
                String strFeeOption = "";
                // Reset, so only the enabled options are summed.
                m_RouteParam.searchOption = 0;

                for(int i = 0;i<7;i++)
                {
                    if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                    {
                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];

                        strFeeOption += String.valueOf(m_gApp.getAppSettingInfo().m_arFeeOption[i]);

                        m_gApp.m_arSelectRouteOption[nRouteOptCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nRouteOptCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        nRouteOptCount++;
                    }
                }

                // Not guarded: no enabled option makes Integer.parseInt throw.
                m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                double []dstPos = new double[2];
                double []endPos = new double[2];

                RoutePosition position = new RoutePosition();
                RoutePosition position1 = new RoutePosition();

                dstPos[0] = position.x = info.startX;
                dstPos[1] = position.y = info.startY;
                position.name = info.startName;

                endPos[0] = position1.x = info.endX;
                endPos[1] = position1.y = info.endY;
                position1.name = info.endName;

                if (NativeNavi.nativeMapGetDist(dstPos, endPos) < 30) {
                    m_findPathDataListener.onErrorCode(-5);
                    return;
                }

                m_RouteParam.posList.add(position);
                m_RouteParam.posList.add(position1);

                m_RouteParam.poiidList.clear();
                RoutePoi poi = new RoutePoi();
                RoutePoi poi1 = new RoutePoi();
                poi.rpOption = 0;
                poi.strPoiID = "0";

                poi1.rpOption = 0;
                poi1.strPoiID = info.id;

                m_RouteParam.poiidList.add(poi);
                m_RouteParam.poiidList.add(poi1);

                m_dX[0] = info.startX;
                m_dY[0] = info.startY;
                m_dX[1] = info.endX;
                m_dY[1] = info.endY;
                m_strName[0] = info.startName;
                m_strName[1] = info.endName;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, info.reqType,
                        info.directionOption, info.angle, info.m_nDefaultLanguage, PathPointInfo.m_nServiceType, info.searchOption, m_RouteResult);

                // Server routing is forced without checking the network.
                m_bRouteLocalMode = false;
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,m_bRouteLocalMode);

                m_RouteParam.nRoadCate = -1;
                int nRouteError = NativeNavi.nativeRequestRoute(m_bRouteLocalMode,m_RouteParam);
                if( nRouteError != 1 )
                    m_findPathDataListener.onErrorCode(nRouteError);
            }
        };
        findPath.start();
    }

    /**
     * Bridge from the native engine to Route; initRoute passes an instance to
     * NativeNavi.nativeSetRouteCallback. updateRouteResultData packs an error code, a local flag
     * and bytes into a RouteResult. updateRouteResult posts a runnable to the handler, and the
     * runnable sends message 1, which RouteMessageHandler turns into a routeResultUpdate call.
     */
    public class RouteCallback {
        public final static int NAVI_ROUTE_RESUlT_ERROR = 0;
        /**
         * The what value RouteMessageHandler checks for.
         */
        public final static int NAVI_ROUTE_RESUlT_UPDATE = 1;
        public static final String TAG = "AMAP"; // log tag

        private boolean           m_bUpdate = false;
        private Object            m_Sync = new Object();
        private Handler           routeHandler;
        /**
         * Each update posts its own runnable, so every result is delivered.
         */
        private RouteCallbackRunnable m_RouteCallBack = new RouteCallbackRunnable();

        /**
         * Runs on the handler's thread and turns the posted result into a message, so delivery
         * takes two turns through that thread's queue.
         */
        public class RouteCallbackRunnable implements Runnable {
            private RouteResult m_res;

            public RouteCallbackRunnable() {}

            public RouteCallbackRunnable(RouteResult res) {
                m_res = res;
            }

            public void setRouteResult(RouteResult res) {
                m_res = res;
            }

            public void run() {
                // obtainMessage takes a message from the global pool that is already targeted at
                // routeHandler.
                Message msg = routeHandler.obtainMessage();
                msg.what = NAVI_ROUTE_RESUlT_UPDATE;
                msg.obj = m_res;
                // arg1 is set to 1, but RouteMessageHandler reads only what and obj.
                msg.arg1 = 1;
                routeHandler.sendMessage(msg);
            }
        }

        public RouteCallback(Handler handler) {
            routeHandler = handler;
        }

        /**
         * Posting happens under one lock, so concurrent updates are posted one at a time.
         */
        private void updateRouteResult(RouteResult res) {
            synchronized (m_Sync) {
                routeHandler.post(new RouteCallbackRunnable(res));
            }
        }

        /**
         * A null routeData gives size 0 and a null buffer. routeResultUpdate reports that as
         * onErrorCode(0) when the error code is 0.
         */
        private void updateRouteResultData(int nError, boolean bisLocalRp, byte[] routeData) {
            RouteResult result = new RouteResult();

            result.errorCode = nError;
            result.bisLocalRp = bisLocalRp;

            if (routeData != null) {
                result.size = routeData.length;
                result.buffer = routeData;
            } else {
                result.size = 0;
                result.buffer = null;
            }

            updateRouteResult(result);
        }
    }

    /**
     * Gson target for the response object. returnCode, totalCount and suggestions must match the
     * JSON keys, and totalCount bounds the loop in setAutoCompleteJSON.
     */
    private class CAutoCompleteResponse {
        private int returnCode;
        private int totalCount;
        private List<CAutoCompleteSuggestions> suggestions;

        public CAutoCompleteResponse(int retCode, int cntTotal, List<CAutoCompleteSuggestions> suggestions) {
            returnCode = retCode;
            totalCount = cntTotal;
            this.suggestions = suggestions;
        }

        public String toString() {
            return "returnCode = " + returnCode + " totalCount = " + totalCount + " { " + suggestions + " } ";
        }
    }

    /**
     * Gson target whose poi list holds the POIItem entries copied by setFindAllPoiJSON.
     */
    private class CSearchPoiInfoPois
    {
        private List<POIItem>   poi;

        public CSearchPoiInfoPois() {}
    }

    /**
     * Gson target for the search info. count is a string that setFindAllPoiJSON parses to decide
     * how many entries to copy; totalCount and page are decoded but not read.
     */
    private class CSearchPoiInfo
    {
        private String totalCount;
        private String    count;
        private String    page;
        private CSearchPoiInfoPois pois;

        public CSearchPoiInfo() {}
    }
    /**
     * Opens a GET through httpHelper with the static API key and reports the status to
     * responseCodeListener if set. It then reads the body as text and parses it into a DOM
     * Document. An IOException returns null, and the connection is disconnected only when every
     * step succeeds.
     */
    private Document getHttpUrl(String apiUrl, String szKey){
        HttpURLConnection conn = httpHelper.GetHttp(apiUrl, mApiKey);
        Document doc = null;
        try {
            if (responseCodeListener != null)
                responseCodeListener.onResponseCodeInfo(szKey, conn.getResponseCode(), apiUrl);
            String jsonData = httpHelper.getJsonString(conn);
            Log.v("params", jsonData);
            doc = httpHelper.getDocument(jsonData);
            conn.disconnect();
        } catch (IOException ioe) {
        }
        return doc;
    }

    /**
     * Same as getHttpUrl but returns the body text; null on IOException, with no disconnect on
     * that path.
     */
    private String getHttpUrlJSON(String apiUrl, String szKey){
        HttpsURLConnection conn = httpHelper.GetHttp(apiUrl, mApiKey);
        String    jsonData = null;
        try {
            if (responseCodeListener != null)
                responseCodeListener.onResponseCodeInfo(szKey, conn.getResponseCode(), apiUrl);
            jsonData = httpHelper.getJsonString(conn);
            Log.v("params", jsonData);
            conn.disconnect();
        } catch (IOException ioe) {
        }
        return jsonData;
    }


    /**
     * Passes the parameters as a JSONObject to httpHelper.GetHttp instead of a finished URL; the
     * route fetches for NAVER_CAR_PATH and GOOGLE_CAR_PATH use it.
     */
    private String getHttpUrlJSON(String apiUrl, JSONObject jsonObject, String szKey){
        HttpURLConnection conn = httpHelper.GetHttp(apiUrl, jsonObject, mApiKey);
        String    jsonData = null;
        try {
            if (responseCodeListener != null)
                responseCodeListener.onResponseCodeInfo(szKey, conn.getResponseCode(), apiUrl);
            jsonData = httpHelper.getJsonString(conn);
            Log.v("params", jsonData);
            conn.disconnect();
        } catch (IOException ioe) {
        }
        return jsonData;
    }

    /**
     * POST counterpart of getHttpUrlJSON; the body is not logged.
     */
    private String postHttpUrlJSON(String apiUrl, JSONObject jsonObject, String szKey){
        HttpURLConnection conn = httpHelper.PostHttp(apiUrl, jsonObject, mApiKey);
        String    jsonData = null;
        try {
            if (responseCodeListener != null)
                responseCodeListener.onResponseCodeInfo(szKey, conn.getResponseCode(), apiUrl);
            jsonData = httpHelper.getJsonString(conn);
            conn.disconnect();
        } catch (IOException ioe) {
        }
        return jsonData;
    }

    /**
     * Reads the body as raw bytes through httpHelper.getPBFData for the binary route endpoints.
     * Returns null on IOException and does not disconnect.
     */
    private ByteArrayOutputStream getHttpUrlBuffer(String apiUrl, JSONObject jsonObject, String szKey){
        ByteArrayOutputStream    pbfData = null;
        HttpURLConnection conn = httpHelper.GetHttp(apiUrl, jsonObject, mApiKey);
        try {
            if(responseCodeListener != null)
                responseCodeListener.onResponseCodeInfo(szKey, conn.getResponseCode(), apiUrl);

            pbfData = httpHelper.getPBFData(conn);
        } catch (IOException e) {
        }
        return pbfData;
    }

    /**
     * Changes only the service type of the current route parameters and pushes them to the engine;
     * nothing happens when no route is active.
     */
    public void setAutoReRouteforOnemap(int nServiceType) {

        if( NativeNavi.nativeIsRoute() ) {

            // 서비스 타입 변경
            m_RouteParam.ServiceType = nServiceType;

            NativeNavi.nativeUpdateRouteParam(m_RouteParam);

        }

    }

    /**
     * Delivers one native result. Error code 0 with bytes copies the buffer into a new stream and
     * calls onRouteData with the local flag. Error code 0 without bytes, and any non-zero code, go
     * to onErrorCode. It runs on the handler thread and uses whichever listener was stored last.
     */
    private synchronized void routeResultUpdate(RouteResult res) {
        if (res != null && (res.errorCode == 0)) {
            if (res.buffer != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(res.buffer.length);
                baos.write(res.buffer, 0, res.buffer.length);
                m_findPathDataListener.onRouteData(baos, res.bisLocalRp);
            }else{
                m_findPathDataListener.onErrorCode(res.errorCode);
            }
        } else m_findPathDataListener.onErrorCode(res.errorCode);
    }

    /**
     * Separate from ANaviApplication.RouteListenerCallback, which the request methods take.
     */
    public interface RouteListenerCallback{
        public void onRoute(String routeResultStatus);
    }

    /** The route parameters of the vehicle that the settings hold. */
    private void setCarParam() {
        m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
        m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
        m_RouteParam.hipass  = 0;
        // The cast truncates toward zero: a total weight of 2.57 gives 25 and 12.5 gives 125.
        m_RouteParam.m_nCarWeight  = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total*10.0);
        m_RouteParam.m_nCarHeight  = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height*10.0);
        // Length is always 0 here, matching the other settings-based methods.
        m_RouteParam.m_nCarLength  = 0;
        m_RouteParam.m_nCarUturn   = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
        m_RouteParam.m_nTruckCarType  = m_gApp.getAppSettingInfo().m_nTruckCarType;
        m_RouteParam.hipass  = 0;
        // hipass is assigned 0 twice above and becomes 1 only in highway mode.
        if(m_gApp.getAppSettingInfo().m_bHighwayMode)
            m_RouteParam.hipass  = 1;
    }

    /**
     * Routes through the start, via point and goal of pathPointInfo in the engine and waits for
     * the answer; returns the engine's result code (1 is success).
     */
    public int requestRoute(PathPointInfo pathPointInfo){
        // The engine's answer arrives through m_RouteHandler: keep it as the app's route data.
        m_findPathDataListener = new ANaviApplication.RouteListenerCallback() {
            public void onRouteStart() { }
            // Errors and the start notification are ignored by this listener.
            public void onErrorCode(int code) { }
            // Route bytes from routeResultUpdate are handed to the app with the local flag.
            public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) { m_gApp.setRouteData(bufRouteData, bLocalRpResult); }
        };
        // m_RouteParam is replaced by a new object from NativeNaviRoute.getRouteParam. Fields set
        // by earlier requests, and any outside reference to the old object, no longer apply.
        m_RouteParam = NativeNaviRoute.getRouteParam(pathPointInfo);
        // Overwrites the vehicle fields of the new parameters with the current settings.
        setCarParam();
        // Runs on the caller's thread, reuses the last m_bRouteLocalMode and returns the engine's
        // code at once. The route bytes arrive later through RouteMessageHandler.
        return NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
    }

    public int requestRoute(Context context, PathPointInfo pathPointInfo){
        // The context is not used; this delegates to requestRoute(PathPointInfo).
        return requestRoute(pathPointInfo);
    }

    public void calculRoute(PathPointInfo pathPointInfo){
        // Same request as requestRoute, with the result code discarded.
        requestRoute(pathPointInfo);
    }
}
