package biz.velmeno.anavi.route.fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for choosing a route position: it replaces the edited entry in the route list from an
 * address search result, and draws what3words grid lines on the sub map.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {

    private Context m_Context = null;
    private LayoutInflater layoutInflater;
    private ANaviApplication m_gApp;

    private TextView m_txtUILevel;
    private int m_nUIViewLevel;

    private ImageView m_imgRoute;
    private TextView m_txtRoute;

    private List<RoutePosition> m_PosList;

    private boolean bW3wSearch = false;

    private final Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Draws the what3words grid lines for the visible map area.
     */
    private void showGridLine(){
        int[] dLeftTop = new int[2];
        int[] dRigthBottom = new int[2];

        double dLeftTopWgs84[] = new double[2];
        double dRigthBottomWgs84[] = new double[2];

        // With build_onemap the screen corners are read from m_MapHandle, otherwise from
        // m_MapautoSubMap; the drawing below always targets m_MapautoSubMap.
        if (FatosBuildConfig.build_onemap) {
            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0, 0, dLeftTop);
            NativeNavi.nativeConvWorldtoWGS84(dLeftTop[0], dLeftTop[1], dLeftTopWgs84);

            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0x01, 0x01, dRigthBottom);
            NativeNavi.nativeConvWorldtoWGS84(dRigthBottom[0], dRigthBottom[1], dRigthBottomWgs84);
        } else {
            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, dLeftTop);
            NativeNavi.nativeConvWorldtoWGS84(dLeftTop[0], dLeftTop[1], dLeftTopWgs84);

            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0x01, 0x01, dRigthBottom);
            NativeNavi.nativeConvWorldtoWGS84(dRigthBottom[0], dRigthBottom[1], dRigthBottomWgs84);
        }

        What3WordsV3 what3WordsV3 = new What3WordsV3();
        // The result is either the literal "W3W_RESULT_FALSE" or JSON whose "lines" member holds
        // an array of start/end points.
        String linesReturn = what3WordsV3.getGridSection(String.valueOf(dLeftTopWgs84[0]), String.valueOf(dLeftTopWgs84[1]), String.valueOf(dRigthBottomWgs84[0]),String.valueOf(dRigthBottomWgs84[1]), ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
        if(linesReturn.equals("W3W_RESULT_FALSE")){
            Log.d("AMAP", "W3W_RESULT_FALSE : " + dLeftTopWgs84[0]+ ", " + dLeftTopWgs84[1]+ ", " + dRigthBottomWgs84[0]+ ", " + dRigthBottomWgs84[1]);

        }else {

            String lines = null;
            try {
                JSONObject jsonLineObject = new JSONObject(linesReturn);
                // "lines" is read as text and parsed again, so it must hold a JSON array; a
                // missing key throws JSONException, which is caught and logged.
                lines = jsonLineObject.getString("lines");
                JSONArray json_array = new JSONArray(lines);

                // An empty result returns before clearing, so any previously drawn grid stays on
                // the map.
                if(json_array.length() < 1){
                    return;
                }

                // Style is set before the lines: clear, type, visible level 18 to 18 (so only at
                // level 18), colors, then the coordinates.
                NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
                NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 0x02);
                NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);

                int[] color = new int[2];
                // 0x4D is 77, and 77/255 is about 0.30.
                color[0] = Color.parseColor("#4D6E7280"); // opacity 30%
                color[1] = Color.argb(255,0,255,0);
                NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, color);

                // Laid out as start lng, start lat, end lng, end lat per line; for example, 3
                // lines give 12 doubles.
                double[] lineLoc = new double[json_array.length() * 4]; // 2 points for each line, 2 coordinates for each point

                int idx = 0;
                for(int i = 0; i < json_array.length();i++){
                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("start").getString("lng")) ;
                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("start").getString("lat"));

                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("end").getString("lng")) ;
                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("end").getString("lat"));

                    // Each line adds at least 1 ms. An interrupt leaves the loop after the
                    // geometry was cleared and before any lines are set.
                    Thread.sleep(1);
                }

                NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, lineLoc);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Sets bW3wSearch when the search text looks like a what3words address.
     */
    private void w3wCheck(String strSearch){
        bW3wSearch = false;
        if (strSearch.length() >= 3 && strSearch.substring(0, 3).equals("///")) {
            int cnt = 0;

            for (int i = 0; i < strSearch.length(); i++) {
                if (strSearch.charAt(i) == '.') cnt++;
            }

            if (cnt == 2) { // ///abc.efg.hijk
                bW3wSearch = true;
            }
        }
    }

    /**
     * Messages that arrive after the fragment has been collected are dropped silently.
     */
    static class DongResultHandler extends Handler {
        /*
         * Using a weak reference means you won't prevent garbage collection
         */
        private final WeakReference<FatosRoutePosSelectFragmentVol2> mActivity;

        DongResultHandler(FatosRoutePosSelectFragmentVol2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragmentVol2 activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }

    /**
     * Only "addr_search_success" == 1 counts as success. Any other value, including a missing key
     * (read as 0), shows the server-failure dialog.
     */
    private void handleDongname(Message msg) {

        switch (msg.getData().getInt("addr_search_success")) {
            case 1:
                double[] dWgs84X = new double[1];
                double[] dWgs84Y = new double[1];

                // The new point is whatever nativeMapGetPosWGS84 reports for m_MapHandle when the
                // message is handled; the message carries only the address text.
                NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dWgs84X, dWgs84Y);

                String addrSearchResult = msg.getData().getString("addr_search_success_result");

                // A null result does nothing at all, while an empty string shows the add-goal
                // failure dialog.
                if(addrSearchResult != null){
                    if(addrSearchResult.equals("")){
                        // Posting with a delay of 0 to the main looper shows the dialog after this
                        // message has finished handling.
                        m_Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_string_alert))
                                        .setContentText(getResources().getString(R.string.string_addGoalFail))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }).show();
                            }
                        }, 0);

                    } else {

                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                        poiInfo.lSaveTime = -1;
                        // Center and guide point are the same coordinate.
                        poiInfo.dCenterX = dWgs84X[0];
                        poiInfo.dCenterY = dWgs84Y[0];
                        poiInfo.dGuideX = dWgs84X[0];
                        poiInfo.dGuideY = dWgs84Y[0];
                        poiInfo.nDist = 0;
                        poiInfo.nSelectCount = 0;
                        poiInfo.strAddress = addrSearchResult;
                        poiInfo.strRpFlag = "G";
                        poiInfo.strPoiID = "0";
                        poiInfo.strName = addrSearchResult;

                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                        m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

                        // Each replacement gets its own freshly inflated row view.
                        View m_newRoot = layoutInflater.inflate(R.layout.route_pos, null);
                        RoutePosition m_newPosition = new RoutePosition();
                        m_newPosition.nPosKind = 1;
                        m_newPosition.x = poiInfo.dGuideX;
                        m_newPosition.y = poiInfo.dGuideY;
                        m_newPosition.name = poiInfo.strName;
                        m_newPosition.poiFlag = poiInfo.strRpFlag;
                        m_newPosition.addr = poiInfo.strAddress;
                        m_newPosition.setDropLayout((AMapSCDropLayout)m_newRoot.findViewById(R.id.layout_drop_root));
                        m_newPosition.setRootView(m_newRoot);

                        // Replaces the entry in place, so the list size never changes. The index
                        // from FMPRouteEditFragment must be within m_PosList, otherwise set()
                        // throws IndexOutOfBoundsException.
                        m_PosList.set(FMPRouteEditFragment.getM_nRoutePosEditIdx(), m_newPosition);
                        // The list is published to the application before the broadcast, so
                        // receivers read the updated list.
                        m_gApp.setM_PosList(m_PosList);

                        Intent intent = new Intent();
                        intent.setAction("GO_ROUTEEDIT_FRAGMENT");
                        // Limits delivery to receivers in this app's package.
                        intent.setPackage(m_gApp.getPackageName());
                        m_gApp.sendBroadcast(intent);

                    }
                }

                break;
            default:
                m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();

                    }
                }, 0);
                break;
        }
    }



    private void updateMapMode(final int nCode)
    {
        // The level is rounded up and shown minus one; for example, 14.2 becomes 15 and is
        // displayed as "14".
        m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

        new Thread(new Runnable() {
            @Override
            public void run() {

                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
            }
        });
    }

    private void updateMapMode(final float fNaviZoom)
    {
        // Same rounding as above: 3.5 becomes 4 and is displayed as "3".
        m_nUIViewLevel = (int)Math.ceil(fNaviZoom);

        new Thread(new Runnable() {
            @Override
            public void run() {

                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
            }
        });
    }




    public void onUpdateMapStatus(int nCode) {

    }


    /**
     * Uses the same weak-reference pattern and forwards every message to the fragment's
     * handleMessage.
     */
    static class HttpResultHandler extends Handler {
        /*
         * Using a weak reference means you won't prevent garbage collection
         */
        private final WeakReference<FatosRoutePosSelectFragmentVol2> mActivity;

        HttpResultHandler(FatosRoutePosSelectFragmentVol2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragmentVol2 activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    /**
     * onScrollFinished fires only on a state change to idle while the last onScroll reported at
     * least one visible item. Before any onScroll the count is 0, so it cannot fire. onScrolling
     * runs on every state change, after onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        protected abstract void onScrolling();
        protected abstract void onScrollFinished();

        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;

            if(isScrollCompleted()){
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }
            return false;
        }
    }
}
