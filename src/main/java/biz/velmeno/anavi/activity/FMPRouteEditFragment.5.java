package biz.velmeno.anavi.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NativeNaviRoute;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.LinkedList;
import java.util.List;

public class FMPRouteEditFragment extends AMapBaseFragment {
    private static Fragment m_Fragment;
    ANaviApplication m_gApp;
    Context m_Context = null;

    Handler m_Handler = new Handler(Looper.getMainLooper());
    public static int m_nRoutePosEditIdx = -1;
    public static boolean m_bFromSummary = false;
    private boolean bIsForVolvo = false;

    private TextView m_txtUILevel;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

    private FrameLayout m_layoutMapControl;
    private RelativeLayout m_layoutMapFatosLogo;

    private ImageView m_imgRoute;
    private TextView m_txtRoute;

    public List<RoutePosition> m_PosList;
    List<RoutePosition> m_PosListTemp = new LinkedList<>();

    LinearLayout m_layoutRoute;

    PathPointInfo m_RoutePathInfo;

    private EditText m_editTxtName = null;

    private fatosInputMethod mCustomKeyboard;


    private static InputMethodManager mImm;

    public static double[] xyArray;
    private float[] scaleScreen = new float[2];
    private float[] m_fLevel = new float[1];
    private double[] m_dCenterXY = new double[2];

    public int m_nUIViewLevel;

    public FMBaseActivity.OnFatosMapListener onFatosMapListener;

    private MapAnimation m_MapAnimation;

    private TextView m_txtSort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (m_Fragment == null) {
            newInstance();
        }
    }

    public void onUpdateMapStatus(int nStatus) {
        // Restarts the 5-second timer for mZoomInOutView on every status update, so it runs only
        // after 5 s without updates.
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
        updateMapMode(-1);
    }

    public void movePoiPos(boolean bReverse){
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        int mapAnimationPosType = 3;
        if ( bReverse )
            mapAnimationPosType = 2;

        m_MapAnimation.Reset();
        // The shared horizontal screen anchor is reset to the middle before it is used as the
        // animation center.
        ANaviApplication.m_fScreenX = 0.5f;

        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, mapAnimationPosType);
        m_MapAnimation.setLevel(1.28f, 0.28f, mapAnimationPosType);

        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()),
                Double.valueOf(poiPositionInfo.getCoordY()), mapAnimationPosType);

        if ( onFatosMapListener != null ) {
            onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                    Double.valueOf(poiPositionInfo.getCoordY()), 7);
            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }
        m_gApp.setMainMapOption(false, false, true, false);
    }

    public void updateMapMode(int nLevel) {
        // The level is rounded up and shown minus one; for example, a view level of 12.3 becomes
        // 13 and is shown as "12".
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
        // TextView updates must run on the main thread, because callers may be on worker threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
                setButtonUI();
            }
        });

    }

    public void updateMapMode(float fLevel) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_nUIViewLevel = (int) Math.ceil(fLevel);
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
                setButtonUI();
            }
        });
    }

    public void setOnFatosMapListener(FMBaseActivity.OnFatosMapListener _onFatosMapListener)
    {
        onFatosMapListener = _onFatosMapListener;
    }

    public FMBaseActivity.OnFatosMapListener getOnFatosMapListener()
    {
        return onFatosMapListener;
    }

    public void hideKeyBoard(EditText txt)
    {
        InputMethodManager keyboard = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(txt.getWindowToken(),0);
    }

    public void hideKeyBoard()
    {
        // Type 2 uses the system input method; every other type uses the custom keyboard.
        int iType = fatosInputMethod.getHangulAutomataType(m_Context);
        if (iType == 2) {
            if (m_editTxtName != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
            }
        } else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException if this receiver is not registered on m_gApp, so
        // registration and this call must stay paired.
        m_gApp.unregisterReceiver(quickMenuFinishReceiver);
        // Drops pending route results queued for this handler so they are not handled after the
        // fragment is destroyed.
        m_SearchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showEventKeyboard() {
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Builds the route request from m_PosList and sends it on a worker thread; the result comes
     * back through m_SearchHandler. On failure it returns early and leaves m_PosList unchanged.
     */
    final void route() {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        boolean bCurrentPos = false;

        m_PosListTemp.clear();
        // An entry whose x or y is 0 counts as unset and is dropped, so empty slots in the edit
        // list never reach the request.
        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0) {
                // Only the first entry of the unfiltered list sets the angle. If that entry is
                // dropped, angle keeps its previous value.
                if(i == 0){
                    // The current location is recognised by an empty address plus the localized
                    // label. Only then does the request carry the device heading; otherwise angle
                    // is -1.
                    if(TextUtils.isEmpty(m_PosList.get(i).addr)
                            && m_PosList.get(i).name.equals(getString(R.string.fmp_txt_current_location)))
                        bCurrentPos = true;
                    else
                        bCurrentPos = false;
                    if(bCurrentPos)
                        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
                    else
                        m_RoutePathInfo.angle = -1;
                }
                m_PosListTemp.add(m_PosList.get(i));
            }
        }

        // At least a start and a goal are needed. The alert is shown and the route button is
        // enabled again so the user can retry.
        if (m_PosListTemp.size() < 2) {
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false).setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, 100);
                        }
                    }).show();

            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_layoutRoute.setEnabled(true);
                }

            }, 0);


            return;
        }

        // The caller's list is replaced with the filtered one only after validation passes, so
        // later code can rely on index 0 and the last index.
        m_PosList.clear();
        m_PosList.addAll(m_PosListTemp);

        // The first point is the start and the last is the goal; the POI id also comes from the
        // goal.
        m_RoutePathInfo.startX = m_PosList.get(0).x;
        m_RoutePathInfo.startY = m_PosList.get(0).y;
        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        // When the start is the current location, startName is not assigned and keeps its previous
        // value.
        if(!m_PosList.get(0).name.equals(getString(R.string.fmp_txt_current_location))) {
            m_RoutePathInfo.startName = m_PosList.get(0).name;
            m_gApp.m_bStartPoiPosition = true;
        }else
            m_gApp.m_bStartPoiPosition = false;
        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        // Y comes before X here, and the goal is passed both as the middle and as the end
        // position.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The special option is set only when the previous error code is 0. The code is then reset
        // to -1, so it affects one request at a time.
        if ( FMPApplication.m_nRoute_Error_Code == 0 )
        {
            m_RoutePathInfo.m_nSpecialOption = 1;
        }
        else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The toll ticket info must be set before nativeRequestRoute, because the native
                // request runs right after on the same thread.
                if ( FMPApplication.m_Opt.m_nExpressOption == FMPApplication.EXPRESS_OPT_APPLY_UCOS ) {

                    int nSubcptnUcosLimit = FMPApplication.getSubcptnSvc().getUcosLimit_forRoute();
                    if ( nSubcptnUcosLimit > 0 ) {
                        // An existing positive start limit is kept, so repeated requests reuse the
                        // first value fetched.
                        if ( ANaviApplication.m_nStartUcosLimit <= 0 )
                            ANaviApplication.m_nStartUcosLimit = FMPApplication.getSubcptnSvc().getUcosLimit_forRoute();

                        NativeNavi.nativeSetTollTicketInfo(ANaviApplication.m_nStartUcosLimit, 400);
                    }
                    else {
                        // Resetting to -1 makes the next request with a positive subscription
                        // limit fetch it again.
                        ANaviApplication.m_nStartUcosLimit = -1;
                        NativeNavi.nativeSetTollTicketInfo(0, 0);
                    }
                }
                else
                {
                    ANaviApplication.m_nStartUcosLimit = -1;
                    NativeNavi.nativeSetTollTicketInfo(0, 0);
                }
                NativeNaviRoute.nativeRequestRoute(m_RoutePathInfo, m_SearchHandler);
            }

        }.start();
    }

    /**
     * Only these two codes get native text in the user's default language. All others show the
     * generic failure string, both as "[code] text".
     */
    final String getRouteErrorMsg(int nErrCode){
        String msg;

        if ( nErrCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL
                || nErrCode == FMPApplication.ERR_RP_RESTRICTION_CRITICAL_LINK )
        {
            msg = String.format("[%d] %s", nErrCode,
                    NativeNavi.nativeRouteErrorCodeString(nErrCode,
                            ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
        }
        else
        {
            msg = String.format("[%d] %s",
                    nErrCode, getResources().getString(R.string.route_failed_error));
        }

        return msg;
    }

    /**
     * Guidance and simulation are stopped and route totals reset before the new route summary is
     * shown.
     */
    final void updateGRouteData() {
        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;

        double start_y = m_PosList.get(0).y;
        double start_x = m_PosList.get(0).x;

        // The middle position is the goal point, not an intermediate stop.
        double mid_y = m_PosList.get(m_PosList.size() - 1).y;
        double mid_x = m_PosList.get(m_PosList.size() - 1).x;

        double end_y = m_PosList.get(m_PosList.size() - 1).y;
        double end_x = m_PosList.get(m_PosList.size() - 1).x;

        AMapPositionManager.setRoutePosition(start_y, start_x, mid_y, mid_x, end_y, end_x);

        // When opened from the summary, GO_FROM_ROUTEEDiT is always sent. GO_SUMMARY_FRAGMENT is
        // sent only when the summary option is 2.
        if (m_bFromSummary) {
            Intent quickIntent = new Intent();
            quickIntent.setAction("GO_FROM_ROUTEEDiT");
            // setPackage limits delivery of the broadcast to this app.
            quickIntent.setPackage(m_Context.getPackageName());
            m_gApp.sendBroadcast(quickIntent);

            Intent intent = new Intent();
            intent.setAction("GO_SUMMARY_FRAGMENT");
            intent.setPackage(m_Context.getPackageName());
            if (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption == 2)
                m_gApp.sendBroadcast(intent);
        } else {

            Intent intent = new Intent();
            intent.setAction("GO_SUMMARY_FRAGMENT");
            intent.setPackage(m_Context.getPackageName());

            Intent intentA = null;
            int opt = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;

            // Options 0 and 1 open a summary activity and 2 broadcasts to the fragment. Any other
            // value shows no summary.
            switch (opt)
            {
                case 1:
                {
                    intentA = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                } break;
                case 0:
                {
                    intentA = new Intent(m_Context, FMPRouteSummaryActivity.class);
                } break;
                case 2:
                {
                    m_gApp.sendBroadcast(intent);
                } break;
            }

            if(intentA != null) {
                intentA.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intentA, 1);
            }
        }
    }

    public void showVolvoView() {
        // The current fragment id is set before initView so the view setup sees it.
        m_bFromSummary = false;
        bIsForVolvo = true;
        ANaviApplication.setCurrent_fragment(3);
        initView();
        changeView(true);

        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
        GetVolvoPoiList();
        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
        m_nRoutePosEditIdx = 1;
        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
        m_txtRoute.setText(R.string.fmp_txt_route);

        m_gApp.setMainMapOption(false, false, false, false, false);
        m_gApp.setMainMapDrawLine(false);

        ((FMPMainActivity) getActivity()).dismissDialog();
    }

    BroadcastReceiver quickMenuFinishReceiver;

    public void updateMapViewStatus(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);

                        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, 0.5f, 0.4f);

                        if ( m_PosListTemp.size() > 1) {
                            // Points are packed as interleaved x,y pairs; three points give an
                            // array of length 6.
                            xyArray = new double[m_PosListTemp.size() * 2];
                            int k = 0;
                            for (int i = 0; i < m_PosListTemp.size(); i++) {
                                xyArray[k++] = m_PosListTemp.get(i).x;
                                xyArray[k++] = m_PosListTemp.get(i).y;
                            }

                            // Flags are set only for the middle points, not the first or last, and
                            // passing points are skipped. With only two points, flag slots 2 to 29
                            // are cleared instead.
                            if ( m_PosListTemp.size() > 2) {
                                int xy[] = new int[2];
                                for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
                                    if ( !m_PosListTemp.get(i).bPassingPoint ) {
                                    NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, xy);
                                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, xy[0], xy[1], i);
                                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, xy[0], xy[1], i);
                                    }
                                }
                            }
                            else {
                                for (int i = 2; i < 30; i++) {
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                                }
                            }

                            if ( onFatosMapListener != null ) {
                                onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
                                onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size()-1).x, m_PosListTemp.get(m_PosListTemp.size()-1).y, 6);
                            }

                            // If no fitting level is found, the map is neither animated nor
                            // relabelled.
                            if ( NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapHandle, scaleScreen, m_fLevel, m_dCenterXY, xyArray))
                            {
                                m_MapAnimation.Reset();

                                // The animation starts at 1.5 times the fitted level, at most 1.0
                                // above it, and never above 18.5. For example, a fitted level of
                                // 10 gives 15, which is capped to 11.
                                float fMaxLevel = 5.5f;
                                float fLevel = m_fLevel[0] * 1.5f;
                                if ( fLevel - m_fLevel[0] > 1.0f ) {
                                    fLevel = m_fLevel[0] + 1.0f;
                                }
                                if ( fLevel > fMaxLevel + 13.0f ) {
                                    fLevel = fMaxLevel + 13.0f;
                                }
                                m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
                                m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

                                if ( onFatosMapListener != null ) {
                                    onFatosMapListener.onMapAnimation(m_MapAnimation);
                                }
                                updateMapMode(m_fLevel[0]);
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
