/*
 * Fetches EV charging stations around the last saved map position from a remote server, decodes
 * the binary reply into the application's shared station list, and reports the outcome to the
 * caller through a Handler. requestMapSearch stores the Handler, builds the query and starts
 * EVSearchThread. That thread performs an HTTP GET and hands the reply to responseSearchHandler on
 * the same worker thread. Every outcome is posted as a Message whose Bundle holds one status
 * string under the RESULT key, and stringData keeps the last error text. distance and getAddress
 * are standalone helpers for metre distances and reverse geocoding.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.evsearch.FatosEVProtos;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AMapEVSearchUtil {
    /**
     * Static, so it is shared by all instances; the Context constructor always overwrites it,
     * while CreateInstance only fills it when it is still null.
     */
    private static Context mContext;
    private static ANaviApplication m_gApp;
    private HttpClient httpclient;
    private EVSearchThread        searchThread;

    /**
     * Set by requestMapSearch and read from the worker thread each time a status message is sent.
     */
    private Handler               resultHandler;
    /**
     * Holds the exception text after a failure and an empty string after a successful decode; the
     * declared-empty reply path leaves it unchanged.
     */
    public String stringData;
    /**
     * Static, so the last search text is shared by all instances even though it is reached through
     * instance methods.
     */
    public static String          m_strLastSearchName;
    private boolean m_bSaveRecent = false;

    public final static String    TAG    = "AMap";
    /**
     * Bundle key under which every status message carries one of "success_evware_result",
     * "error_evware_result" or "timeout_result".
     */
    public final static String    RESULT = "result";
    public static String          API_KEY;

    public AMapEVSearchUtil() {
    }

    /**
     * Always overwrites the shared context and also records the application object, which the
     * response handler and getAddress use.
     */
    public AMapEVSearchUtil(Context context) {
        mContext = context;
        m_gApp = (ANaviApplication)(context.getApplicationContext());
    }

    public static void CreateInstance(Context context){
        if(mContext == null){
            mContext = context;
        }
    }

    public void setLastSearchText(String strSearch){
        m_strLastSearchName = strSearch;
    }
    public String getLastSearchText(){
        return m_strLastSearchName;
    }
    public void setSaverecent(boolean saveRecent){
        m_bSaveRecent = saveRecent;
    }
    public boolean getSaverecent(){
        return m_bSaveRecent;
    }

    /**
     * Returns at once; the result arrives later as a message on handler. The position, page 1 and
     * 10 results per page are fixed, and subKey is sent unchanged as distance_limit.
     */
    public void requestMapSearch(Handler handler, String subKey)
    {
        resultHandler = handler;
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        // Sends the integer world coordinates saved in AMapPositionManager as decimal text;
        // station coordinates in the reply are converted to WGS84 further down.
        requestData.add(new BasicNameValuePair("long", Integer.toString(AMapPositionManager.m_nWSaveLonX)));
        requestData.add(new BasicNameValuePair("lat", Integer.toString(AMapPositionManager.m_nWSaveLatY)));
        requestData.add(new BasicNameValuePair("page", "1"));
        requestData.add(new BasicNameValuePair("per_page","10"));
        requestData.add(new BasicNameValuePair("distance_limit", subKey));

        // Each call starts a fresh thread, and the query string is built when the thread object is
        // constructed.
        searchThread = new EVSearchThread(requestData.toArray(new BasicNameValuePair[requestData.size()]));
        searchThread.start();
    }

    /**
     * Runs on EVSearchThread inside httpclient.execute. Any exception during decoding is caught
     * here and turned into an error message, so only failures before the reply is handled reach
     * the thread's own catch blocks.
     */
    private ResponseHandler<String> responseSearchHandler   = new ResponseHandler<String>() {
        private String jsonString   = "";
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
            try{
                // getContentLength() is -1 when the length is unknown, so only replies declared
                // empty are reported as errors here. The value returned is whatever
                // stringData held before.
                if (response.getEntity().getContentLength() == 0) {
                    Message childMsg = resultHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString(RESULT, "error_evware_result");
                    childMsg.setData(data);
                    resultHandler.sendMessage(childMsg);
                    return stringData;
                }

                final byte[] body   = EntityUtils.toByteArray(response.getEntity());
                final int size      = body.length;
                // With an unknown content length (-1) the body can still turn out empty; the
                // decode is then skipped, the list keeps its old contents, and a success message
                // is still sent.
                if (body != null && size > 0) {
                    final ByteArrayInputStream bais = new ByteArrayInputStream(body);
                    byte[] reqLength                = new byte[4];

                    // Reply layout is a 4-byte length N, then N bytes of REQ_HEADER_EV, whose
                    // bodysize gives the length of a RES_HEADER_EV, whose bodysize gives the
                    // length of the RES_BODY_EV_SCH. For a 100-byte body with N = 10, the request
                    // header spans bytes 4–13 and offset becomes 14. A bodysize of 20 then puts
                    // the response header at 14–33 and offset at 34, so the station body may be at
                    // most 66 bytes.
                    int offset      = bais.read(reqLength, 0, 4);
                    // checkLength rejects a length that is negative or longer than the bytes left,
                    // so each allocation and read below gets exactly that many bytes; a rejected
                    // length throws and ends in the error message.
                    final int reqHeaderLength = checkLength(AMapUtil.byteArrayToInt(reqLength), size - offset);
                    final byte[] ReqHeader = new byte[reqHeaderLength];
                    // reset returns to position 0, the default mark of a ByteArrayInputStream, and
                    // skip moves to offset, so each section is read right after the previous one.
                    bais.reset();
                    bais.skip(offset);
                    offset += bais.read(ReqHeader, 0, reqHeaderLength);

                    final FatosEVProtos.REQ_HEADER_EV reqHeader   = FatosEVProtos.REQ_HEADER_EV.parseFrom(CodedInputStream.newInstance(ReqHeader));
                    // offset counts only bytes actually read, so each remaining-size check uses
                    // the true position.
                    final int reqBodyLength                     = checkLength(reqHeader.getBodysize(), size - offset);

                    final byte[] resLength                      = new byte[reqBodyLength];
                    bais.reset();
                    bais.skip(offset);
                    offset += bais.read(resLength, 0, reqBodyLength);

                    final FatosEVProtos.RES_HEADER_EV resHeader = FatosEVProtos.RES_HEADER_EV.parseFrom(CodedInputStream.newInstance(resLength));
                    final int resBodyLength                     = checkLength(resHeader.getBodysize(), size - offset);

                    final byte[] resBody                        = new byte[resBodyLength];
                    bais.reset();
                    bais.skip(offset);
                    bais.read(resBody, 0, resBodyLength);

                    // Bytes after the station body, if any, are ignored.
                    final FatosEVProtos.RES_BODY_EV_SCH resBodyData = FatosEVProtos.RES_BODY_EV_SCH.parseFrom(CodedInputStream.newInstance(resBody));

                    final ArrayList<evSearchDataItemDetailList> evSearchList = m_gApp.getEVWareSearchData();
                    // The shared list is emptied only after the whole reply has parsed, so a reply
                    // that fails to parse leaves the previous results in place.
                    evSearchList.clear();
                    evSearchDataItemDetailList searchItem;
                    double [] position = new double [2];

                    for (int ii = 0; ii < resBodyData.getStationCount(); ++ii) {
                        searchItem = new evSearchDataItemDetailList();
                        final FatosEVProtos.CHARGESTATION chStation = resBodyData.getStation(ii);
                        searchItem.setID(chStation.getId());
                        searchItem.setName(chStation.getName());

                        searchItem.setSvcID(chStation.getSvcid());
                        searchItem.setSvcName(chStation.getSvcname());
                        searchItem.setAddrDoro(chStation.getAddrDoro());
                        searchItem.setAddrJibun(chStation.getAddrJibun());

                        // The array is reused for every station, so it is zeroed before each
                        // conversion; index 0 becomes CoordX and index 1 CoordY, stored as text.
                        position[0] = 0.0f;
                        position[1] = 0.0f;
                        NativeNavi.nativeConvWorldtoWGS84(chStation.getCoord().getX(), chStation.getCoord().getY(), position);

                        searchItem.setCoordX(Double.toString(position[0]));
                        searchItem.setCoordY(Double.toString(position[1]));

                        searchItem.setChformat(chStation.getChformatValue());
                        searchItem.setChtype(chStation.getChtypeValue());
                        searchItem.setCurrentstate(chStation.getCurrentstateValue());
                        searchItem.setOpentime(chStation.getOpentime());
                        searchItem.setElapsetime(chStation.getElapsetime());

                        searchItem.setCostType(chStation.getCosttype());
                        searchItem.setDetailInfo(chStation.getDetailinfo());

                        searchItem.setFastCnt(chStation.getFastcnt());
                        searchItem.setSlowCnt(chStation.getSlowcnt());
                        searchItem.setMixCnt(chStation.getMixcnt());
                        searchItem.setConcentCnt(chStation.getConcentcnt());
                        searchItem.setFChargingCnt(chStation.getFchargingcnt());
                        searchItem.setSChargingCnt(chStation.getSchargingcnt());

                        searchItem.setDistance(chStation.getDistance());

                        // Combines the station and service names into the destination label, e.g.
                        // name "A" and service name "B" give "A(B)"; the jibun address doubles as
                        // the display address.
                        searchItem.setGoalPosName(chStation.getName() + "(" + chStation.getSvcname() + ")");
                        searchItem.setAddrName(chStation.getAddrJibun());
                        evSearchList.add(searchItem);
                    }
                }

                // Reached both after a full decode and when the body was empty.
                Message childMsg = resultHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString(RESULT, "success_evware_result");
                childMsg.setData(data);
                resultHandler.sendMessage(childMsg);
            }catch (Exception e) {
                Message childMsg = resultHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString(RESULT, "error_evware_result");
                childMsg.setData(data);
                resultHandler.sendMessage(childMsg);
                stringData = "evware >> " + "\n" + e.toString();
                return stringData;
            }

            // jsonString is never reassigned, so a successful decode always leaves stringData
            // empty.
            stringData = jsonString;
            return stringData;
        }
    };

    /**
     * Handles one request: it builds the query once, performs the GET with a short-lived client,
     * and maps transport failures to status messages.
     */
    private class EVSearchThread extends Thread {

        private String parameters;
        /**
         * Reads the base URL when the thread object is created, not when it runs.
         */
        private String fatos_url = FatosBuildConfig.getFatos_Uri();

        public EVSearchThread(NameValuePair[] parameters)
        {
            this.parameters = encodeParams(parameters);
        }

        public void run() {
            HttpGet getRequest;
            // Creates a new client for each request, which the finally block releases whatever the
            // outcome.
            final HttpClient httpclient = new DefaultHttpClient();

            try {
                getRequest = new HttpGet();
                getRequest.setURI(new URI(fatos_url + "/fatosEv.php?" + parameters));

                HttpParams httpParameters = httpclient.getParams();
                httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                //connection time out
                HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);
                //getting data time out
                HttpConnectionParams.setSoTimeout(httpParameters, 3000);
                // The response handler both decodes the reply and posts the status message, so
                // this method sends nothing itself on success.
                httpclient.execute(getRequest, responseSearchHandler);

            } catch (ConnectTimeoutException e) {
                Message childMsg = resultHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString(RESULT, "timeout_result");
                childMsg.setData(data);
                resultHandler.sendMessage(childMsg);
                stringData  = e.toString();
            } catch (Exception e) {
                Message childMsg = resultHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putString(RESULT, "error_evware_result");
                childMsg.setData(data);
                resultHandler.sendMessage(childMsg);
                stringData  = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

        }
    }
    /**
     * The valid range is 0 to available inclusive. For example, length 70 with 66 bytes left
     * throws, while 0 is allowed and gives an empty section.
     */
    private static int checkLength(int length, int available) throws IOException
    {
        if (length < 0 || length > available) {
            throw new IOException("invalid length: " + length);
        }
        return length;
    }

    /**
     * Joins pairs as name=value separated by '&' in the given order, e.g. "page=1&per_page=10"; an
     * empty array gives an empty string.
     */
    private String encodeParams(NameValuePair[] params)
    {
        StringBuilder encodedParams = new StringBuilder();

        for(int i = 0; i < params.length; i++) {
            encodedParams.append(params[i].getName());
            encodedParams.append('=');
            // Only spaces are changed, to '+', so "5 km" becomes "5+km"; every other character
            // goes into the URI as given.
            encodedParams.append(params[i].getValue().replace(" ", "+"));

            if(i + 1 < params.length)
                encodedParams.append('&');
        }

        return encodedParams.toString();
    }

    /**
     * The inputs are degrees. Location.distanceTo returns the distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2){
        Location locationA = new Location("point A");

        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);

        Location locationB = new Location("point B");

        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);

        // distanceTo returns a float, which is widened here to double.
        return locationA.distanceTo(locationB);
    }
    /**
     * Returns null when AMapUtil.checkNetworkStatus reports 0. Otherwise it returns the first
     * geocoder match as up to four space-separated parts: admin area, locality, sub-locality and
     * thoroughfare, skipping null or empty ones. It returns an empty string when there is no match
     * or the geocoder throws IOException.
     */
    public static String getAddress(double la, double lo){
        StringBuilder strAdd = new StringBuilder();

        if(AMapUtil.checkNetworkStatus(mContext, false) != 0){
            Address address = null;

            Geocoder geocoder = new Geocoder(mContext, m_gApp.getFatosLocale());
            try {
                List<Address> addresses = geocoder.getFromLocation(la, lo, 1);
                if(addresses != null && addresses.size() > 0)
                {
                    address = addresses.get(0);
                    // Tracks whether any part has been appended, so a space goes only between
                    // parts: admin area "A", no locality, sub-locality "B" and thoroughfare "C"
                    // give "A B C".
                    boolean bLoc = false;
                    if(address.getAdminArea() != null && !address.getAdminArea().equals("")){
                        strAdd.append(address.getAdminArea());
                        bLoc    = true;
                    }
                    if(address.getLocality() != null && !address.getLocality().equals("")){
                        if(bLoc){
                            strAdd.append(" ");
                        }
                        strAdd.append(address.getLocality());
                        bLoc    = true;
                    }
                    if(address.getSubLocality() != null && !address.getSubLocality().equals("")){
                        if(bLoc){
                            strAdd.append(" ");
                        }
                        strAdd.append(address.getSubLocality());
                        bLoc    = true;
                    }
                    if(address.getThoroughfare() != null && !address.getThoroughfare().equals("")){
                        if(bLoc){
                            strAdd.append(" ");
                        }
                        strAdd.append(address.getThoroughfare());
                        bLoc    = true;
                    }
                }
            } catch (IOException e) {
            }
        } else {
            return null;
        }

        return strAdd.toString();

    }
}
