package biz.garvoza.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.openapi.common.httpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class Route {
    private static String					mApiKey; // API authentication key
    private static OnResponseCodeInfoCallback responseCodeListener;
    public RouteParam						m_RouteParam;
    private boolean							m_bRouteLocalMode;
    private Context                         m_Context;
    private ANaviApplication				m_gApp;
    private int                             m_nPosition;
    private double[]                        m_dX;
    private double[]                        m_dY;
    private String[]                        m_strName;
    private RouteResult                     m_RouteResult;
    private Object                          m_RouteSync;
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;

    public interface AutoCompleteListenerCallback {
        public void onAutoComplete(ArrayList<String> strAutoCompleteInfo);
    }

    public interface RouteLGListenerCallback {
        public void onRouteData(RgDataContext rgData);
        public void onErrorCode(int  ErrCode);
    }

    public interface FindAllPOIListenerCallback {
        public void onFindAllPOI(ArrayList<POIItem> arrPOIItem);
    }

    /**
     * Enumeration of supported path calculation service API types
     */
    public static enum Type {
        /** FATOS Route api */
        FATOS_CAR_PATH,
        /** Tmap Driving Vol1 */
        TMAP_CAR_PATH1,
        /** Tmap Driving Vol2  */
        TMAP_CAR_PATH2,
        /** Tmap routing API - Pedestrian compatible route API **/
        TMAP_PEDESTRIAN_PATH,
        /** Tmap routing API - Bicycle compatible route API **/
        TMAP_BICYCLE_PATH,
        /** Tmap Driving Vol1 Multilanguge */
        TMAP_CAR_PATH1_MUTILANGUAGE,
        /** NAVER driving route API **/
        NAVER_CAR_PATH,
        /** GOOGLE driving route API **/
        GOOGLE_CAR_PATH,
    }

    public void findPathDataVol2_center(PathPointInfo info, ANaviApplication.RouteListenerCallback listener){
        Thread findPath = new Thread() {
            @Override
            public void run() {
                // Runs on a worker thread. A route already in progress is cancelled and closed out
                // first, so the new request never overlaps an active one.
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                // The listener is stored before any check, so even the early -5 rejection below
                // reaches the caller of this request.
                m_findPathDataListener = listener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = info.reqType;
                m_RouteParam.directionOption = info.directionOption;
                m_RouteParam.angle = info.angle;

                // When the start is a POI position, the caller's heading is replaced by -1 in the
                // route parameters.
                if(m_gApp.m_bStartPoiPosition){
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = info.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;

                m_RouteParam.speed = info.speed;

                int nRouteOptCount = 0;
                String strFeeOption = "";
                m_RouteParam.searchOption = 0;

                // Walks the seven option slots in order. Enabled slots fill m_arSelectRouteOption
                // and m_arSelectRouteFeeOption from index 0 with no gaps, and nRouteOptCount ends
                // as the number of enabled slots.
                for(int i = 0;i<7;i++)
                {
                    if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                    {
                        // searchOption is the sum of the enabled option values, so each enabled
                        // value adds into one combined number.
                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];

                        // Fee options are joined as digit strings and parsed once below. For
                        // example, enabled fees "1", "0" and "2" give "102", which becomes 102.
                        // Fees "0" and "1" give "01", which becomes 1.
                        strFeeOption += String.valueOf(m_gApp.getAppSettingInfo().m_arFeeOption[i]);

                        m_gApp.m_arSelectRouteOption[nRouteOptCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nRouteOptCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        nRouteOptCount++;
                    }
                }

                // At least one option must be enabled, because Integer.parseInt rejects an empty
                // string.
                m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // posList is cleared here, before the distance check, so a rejected request leaves
                // it empty.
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

                // Start and end closer than 30 by nativeMapGetDist are rejected with -5, and no
                // route request is sent.
                if (NativeNavi.nativeMapGetDist(dstPos, endPos) < 30) {
                    m_findPathDataListener.onErrorCode(-5);
                    return;
                }

                // Order matters: index 0 is the start and index 1 is the end. poiidList and the
                // m_dX, m_dY and m_strName arrays follow the same order.
                m_RouteParam.posList.add(position);
                m_RouteParam.posList.add(position1);

                m_RouteParam.poiidList.clear();
                RoutePoi poi = new RoutePoi();
                RoutePoi poi1 = new RoutePoi();
                poi.rpOption = 0;
                // The start always carries POI id "0". Only the end uses the caller's id.
                poi.strPoiID = "0";

                poi1.rpOption = 0;
                poi1.strPoiID = info.id;

                m_RouteParam.poiidList.add(poi);
                m_RouteParam.poiidList.add(poi1);

                // These arrays need at least two slots.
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

                // This request is always a server route, not a local one. The flag is recorded
                // with the service type before the request is made.
                m_bRouteLocalMode = false;
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,m_bRouteLocalMode);

                m_RouteParam.nRoadCate = -1;
                // A return of 1 means the request was accepted. The route itself arrives later
                // through RouteCallback and routeResultUpdate. Any other return value goes
                // straight to the listener as the error code.
                int nRouteError = NativeNavi.nativeRequestRoute(m_bRouteLocalMode,m_RouteParam);
                if( nRouteError != 1 )
                    m_findPathDataListener.onErrorCode(nRouteError);
            }
        };
        findPath.start();
    }

    /**
     * Handles result messages on the handler's looper thread and locks m_RouteSync around each
     * update. Messages with any other what value are ignored.
     */
    class RouteMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RouteCallback.NAVI_ROUTE_RESUlT_UPDATE: {
                    synchronized (m_RouteSync) {
                        routeResultUpdate((RouteResult) msg.obj);
                    }
                }
            }
        }
    }

    /**
     * Moves native route results onto routeHandler's thread as NAVI_ROUTE_RESUlT_UPDATE messages.
     */
    public class RouteCallback {
        public final static int NAVI_ROUTE_RESUlT_ERROR = 0;
        public final static int NAVI_ROUTE_RESUlT_UPDATE = 1;
        public static final String TAG = "AMAP"; // log tag

        private boolean           m_bUpdate = false;
        private Object            m_Sync = new Object();
        private Handler           routeHandler;
        /**
         * A single runnable is reused for every update. If a new result is set before an earlier
         * post runs, both posts deliver the newer result.
         */
        private RouteCallbackRunnable m_RouteCallBack = new RouteCallbackRunnable();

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
                Message msg = routeHandler.obtainMessage();
                msg.what = NAVI_ROUTE_RESUlT_UPDATE;
                msg.obj = m_res;
                msg.arg1 = 1;
                routeHandler.sendMessage(msg);
            }
        }

        public RouteCallback(Handler handler) {
            routeHandler = handler;
        }

        /**
         * Setting the result and posting happen under one lock, so a concurrent update cannot slip
         * between them.
         */
        private void updateRouteResult(RouteResult res) {
            synchronized (m_Sync) {
                m_RouteCallBack.setRouteResult(res);
                routeHandler.post(m_RouteCallBack);
            }
        }

        /**
         * A null routeData gives size 0 and a null buffer. With errorCode 0, routeResultUpdate
         * then reports onErrorCode(0) instead of route data.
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
     * Holders for autocomplete responses. Their toString output is meant for logs.
     */
    private class CAutoCompleteSuggestions {
        private String keyword;
        private String coordinates;
        private String rpFlag;

        public CAutoCompleteSuggestions(String strkeyword, String strcoordinates, String strrpFlag) {
            keyword = strkeyword;
            coordinates = strcoordinates;
            rpFlag = strrpFlag;
        }

        public String toString() {
            return "keyword = " + keyword + " coordinates = " + coordinates + " rpFlag = " + rpFlag;
        }
    }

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

    private class CAutoComplete {
        private CAutoCompleteResponse response;

        public CAutoComplete(CAutoCompleteResponse res) {
            response = res;
        }

        public String toString() {
            return "returnCode = " + response.returnCode + " totalCount = " + response.totalCount + " { " + response.suggestions + " } ";
        }
    }

    private class CSearchPoiInfoPois
    {
        private List<POIItem>   poi;

        public CSearchPoiInfoPois() {}
    }

    private class CSearchPoiInfo
    {
        private String totalCount;
        private String    count;
        private String    page;
        private CSearchPoiInfoPois pois;

        public CSearchPoiInfo() {}
    }

    private class CFindAllPoi
    {
        private CSearchPoiInfo searchPoiInfo;

        public CFindAllPoi(CSearchPoiInfo res) {
            searchPoiInfo = res;
        }
    }

    /********************* PATH ********************/
    public interface OnResponseCodeInfoCallback {
        void onResponseCodeInfo(String httpAdress, int httpResCode, String httpResBody);
    }
    /**
     * The listener gets szKey first and apiUrl last, whatever its parameter names say. An
     * IOException is swallowed and null is returned.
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
     * Returns the raw response text, or null on IOException.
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
     * Sends jsonObject with a GET through httpHelper. Returns null on IOException.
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
     * Same as the GET variant but uses POST, and does not log the response body.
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
     * Returns binary response data, or null on IOException.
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
     * Only acts while a route is active. It changes the service type of the current parameters in
     * the native engine, and does nothing otherwise.
     */
    public void setAutoReRouteforOnemap(int nServiceType) {

        if( NativeNavi.nativeIsRoute() ) {

            // 서비스 타입 변경
            m_RouteParam.ServiceType = nServiceType;

            NativeNavi.nativeUpdateRouteParam(m_RouteParam);

        }

    }

    /**
     * Route data is passed on only when errorCode is 0 and a buffer is present. The buffer is
     * copied into a stream of exactly its length.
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
}
