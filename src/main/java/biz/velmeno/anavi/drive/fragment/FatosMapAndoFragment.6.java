package biz.velmeno.anavi.drive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.rgview.FMPHipassView;
import biz.velmeno.anavi.rgview.FMPLaneView;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Map fragment that drives route guidance: leaving the guidance screen, starting and
 * cancelling routes, saving the last route, and switching between map-move mode and
 * follow mode.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    boolean m_bNightMode = false;
    private Context m_nContext;
    private LinearLayout m_layoutLeftSideSimul;
    private LinearLayout m_layoutLeftSideDefault;
    private LinearLayout m_layoutLeftSideCate;

    private TextView textView_w3w;

    private FMPLaneView laneView = null;
    private FMPApplication m_gApp;   // Application 객체

    private LinearLayout m_layoutTollFee;

    private ImageButton m_CurPos;
    private LinearLayout m_layoutHipass;

    private FMPHipassView hipassView;

    private final Runnable mZoomInOutView;

    private final Runnable mUpdateDirNTurnName;

    private int m_nMapStatus = -1;
    // true while the map is in move mode
    private boolean m_bMapMoveMode = false;

    /**
     * Back key handling. In simulation it asks before stopping the simulation and opening a route
     * summary. During guidance it asks before cancelling the route. With neither a simulation nor
     * a route, nothing happens.
     */
    @Override
    public void doBack() {
        if( m_gApp.IsSimulateMode() )
        {
            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(getActivity(), 3);
            pDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
                    .setContentText(getResources().getString(R.string.string_routesimul_exit))
                    .setCancelText(getResources().getString(R.string.string_no))
                    .setConfirmText(getResources().getString(R.string.string_yes))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
                                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                                m_layoutLeftSideSimul.setVisibility(View.GONE);
                                m_layoutLeftSideCate.setVisibility(View.GONE);
                            }

                            // The toll fee panel is null-checked here, but the side panels above
                            // are not.
                            if (m_layoutTollFee != null)
                                m_layoutTollFee.setVisibility(View.GONE);

                            NativeNavi.nativeStopSimulation();
                            updateSoundStatus(1);

                            // Built on every confirm but sent only for summary option 2.
                            // setPackage keeps the broadcast inside this app's package.
                            Intent intent3 = new Intent();
                            intent3.setAction("GO_SUMMARY_FRAGMENT");
                            intent3.setPackage(m_nContext.getPackageName());

                            Intent refreshIntent = null;
                            // Options 0 and 1 open a summary activity, and 2 hands off to a
                            // summary fragment by broadcast. Any other value opens nothing,
                            // although the simulation has already stopped.
                            switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
                                case 0:
                                    refreshIntent = new Intent(getContext(), FMPRouteSummaryActivity.class);
                                    break;
                                case 1:
                                    refreshIntent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
                                    break;
                                case 2:
                                    m_gApp.sendBroadcast(intent3);
                                    break;
                            }

                            if (refreshIntent != null) {
                                refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // The result comes back to onActivityResult with request code 5.
                                startActivityForResult(refreshIntent, 5);
                            }

                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
        else
        {
            if (NativeNavi.nativeIsRoute()) {
                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(getActivity(), 3);
                pDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
                        .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                        .setCancelText(getResources().getString(R.string.string_no))
                        .setConfirmText(getResources().getString(R.string.string_yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                // For service type 20 with a transport ID, the route is not
                                // cancelled here. Cancel kind 1 is recorded and a cancel request
                                // is sent. Every other case cancels locally at once.
                                if (PathPointInfo.m_nServiceType == 20 && !ANaviApplication.m_strTrnspID.isEmpty()) {
                                    ANaviApplication.m_nTrnspCancelKind = 1;
                                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(getContext(), "cancel", ANaviApplication.m_strTrnspID);
                                } else {
                                    updateRouteCancel(true);
                                    updateUIStatus();
                                    updateFixMapCenter();
                                }

                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();

            }
        }
    }

    /**
     * Commits the selected route for guidance. It must run while the route selection still holds,
     * because SaveLastRouteData and the line colours read m_nSelRouteIdx, which updateRouteCancel
     * resets to 0. Any running simulation is stopped before the route is saved and recoloured.
     */
    private void startRGService() {

        ANaviApplication.m_bNewRouteSummary = false;
        ANaviApplication.m_bSelectStartRG = true;
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;

        m_gApp.setMainMapOption(true, true, true, false);

        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }

        SaveLastRouteData();

        // Only the first entry of the selected colour pair is set from settings. The second entry
        // and the non-selected colours keep what they hold.
        selectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx(), selectRouteLineColor, nonSelectRouteLineColor);
        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());

        Intent refresh = new Intent();

        refresh.setAction("RESULT_FINISH");
        refresh.setPackage(m_nContext.getPackageName());
        // Must run while attached, because getActivity() is dereferenced without a check.
        getActivity().sendBroadcast(refresh);
    }

    /**
     * Stores the current destination as the last route. Both coordinate pairs get the destination,
     * so the front coordinate equals the goal. The selected route index must be within both option
     * arrays.
     */
    public void SaveLastRouteData() {
        lastRouteDataItem lastRouteData = new lastRouteDataItem();
        double lBizName = AMapPositionManager.getDestLatY();
        double uBizName = AMapPositionManager.getDestLongX();
        // Concatenation gives Double.toString output, e.g. 127.0276 becomes "127.0276" and 37.0
        // becomes "37.0". x holds the longitude and y the latitude.
        String x = uBizName + "";
        String y = lBizName + "";

        lastRouteData.setSearchOption(m_gApp.m_arSelectRouteOption[m_gApp.getM_nSelRouteIdx()]);
        lastRouteData.setFeeOption(m_gApp.m_arSelectRouteFeeOption[m_gApp.getM_nSelRouteIdx()]);
        lastRouteData.setPlusCount();
        lastRouteData.setCoordX(x);
        lastRouteData.setCoordY(y);
        lastRouteData.setFrontCoordX(x);
        lastRouteData.setFrontCoordY(y);
        lastRouteData.setGoalPosName(AMapPositionManager.getGoalName());
        lastRouteData.setAddrName(AMapPositionManager.getGoalAddrName());

        lastRouteData.setLowerBizName(AMapPositionManager.getLowerBizName());
        lastRouteData.setUpperBizName(AMapPositionManager.getUpperBizName());
        lastRouteData.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfoforAuto(getActivity(), lastRouteData);
    }

    /**
     * Ends guidance. ncancel true means the user cancelled and false means arrival. It selects the
     * toast, the map options and the arrival notice.
     */
    @Override
    public void updateRouteCancel(boolean ncancel) {
        // Driving habits are saved for these service types before the native route is dropped. The
        // flag is true on arrival and false on cancel.
        if((PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 23 ||
                PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50)){
            m_gApp.saveDrivingHabitsFull(!ncancel);
        }

        NativeNavi.nativeCancelRoute();

        FMBaseActivity.m_uTickReRoute = 0;

        m_gApp.setSimulateMode(false);
        // Resets the selection to route 0, which updateRouteReset does not do.
        m_gApp.setM_nSelRouteIdx(0);
        ANaviApplication.m_bSelectStartRG = false;

        m_gApp.ArriveGoalforAuto(getActivity());

        // removeCallbacksAndMessages(null) already clears every pending item on this handler, the
        // turn-name runnable included.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        updateUIStatus();
        updateFixMapCenter();
        updateAroundVia(false);

        if (ncancel) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
            m_gApp.setMainMapOption(false, false, false, false);
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
            m_gApp.setMainMapOption(false, true, false, false);

            FMPApplication.getRoutePathInfo();

            // Only service type 33 gets the arrival notice, with result 0.
            if (PathPointInfo.m_nServiceType == 33) {
                FatosNotiManager.send_AUTO_OUT_RES_NAVI_ARRIVED(getContext(), 0);
            }
        }

        // Position lists are cleared last, after every call above has run.
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();
    }

    /**
     * Like updateRouteCancel, but without the driving-habit save, the toasts, the route-index
     * reset or the around-via update. It hides the simulation panel instead. With ncancel false
     * the map options stay as they are.
     */
    public void updateRouteReset(boolean ncancel) {

        NativeNavi.nativeCancelRoute();

        FMBaseActivity.m_uTickReRoute = 0;

        m_gApp.setSimulateMode(false);
        ANaviApplication.m_bSelectStartRG = false;

        if(m_layoutLeftSideSimul != null){
            m_layoutLeftSideSimul.setVisibility(View.GONE);
        }

        m_gApp.ArriveGoalforAuto(getActivity());

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        updateUIStatus();
        updateFixMapCenter();

        if (ncancel) {
            m_gApp.setMainMapOption(false, false, false, false);
        }

        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();
    }

    /**
     * Two-entry colour arrays passed to the native route line.
     */
    private int[] selectRouteLineColor = new int[2];
    private int[] nonSelectRouteLineColor = new int[2];

    /**
     * Switches the map between move mode and follow mode. While another screen is shown, the
     * request is forwarded to that screen and this fragment's mode is reset to follow.
     */
    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode, final int m_nMapStatus) {
        if( ANaviApplication.current_fragment != 0 )
        {
            m_bMapMoveMode = false;
            // Screen 2 goes to the search fragment, and 3 and 4 go to the route edit fragment.
            // Other nonzero values drop the request.
            switch (ANaviApplication.current_fragment) {
                case 2:
                    FMPAllSearchFragment ALLSearchFragment = (FMPAllSearchFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment);
                    ALLSearchFragment.onUpdateMapMode(m_nMapStatus);
                    break;
                case 3:
                case 4:
                    FMPRouteEditFragment EditFragment = (FMPRouteEditFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_routeedit_fragment);
                    EditFragment.onUpdateMapMode(m_nMapStatus);
                    break;
            }
            return;
        }

        // Views are not bound yet, so it returns before the status is stored.
        if(m_CurPos == null)
            return;

        // The parameter shadows the field, so the field is written through this.
        this.m_nMapStatus = m_nMapStatus;

        if(FMPApplication.m_bIsW3wUseSite) {
            if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
                // Status 0 calls getW3WWord(). Any other status posts the placeholder text to the
                // main thread.
                if (m_nMapStatus == 0) {
                    getW3WWord();
                } else {
                    final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            textView_w3w.setText("/// -----.-----.-----");
                        }
                    });
                }
            }
        }

        // Repeating the current mode only restarts the 5 s (5000 ms) zoom view timer and asks the
        // main activity to delay auto scale. The marker and panels are not touched.
        if (m_bMapMoveMode == bIsMapMoveMode) {
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
            ((FMPMainActivity) getActivity()).onAutoScaleDelay(true);
            return;
        }

        // The field changes on the calling thread before the UI work below runs, so the runnable
        // may see the value from a later call. Checks of m_bMapMoveMode inside it read the field,
        // while the outer branch reads the parameter.
        m_bMapMoveMode = bIsMapMoveMode;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("enableMapMoveMode");

                // A detached fragment drops the UI update, while the mode flag set above stays
                // changed.
                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Thread.currentThread().setName("enableMapMoveMode::Runnable");

                                // Move mode hides the lane and hipass views, shows the plain
                                // marker, restarts the 5 s zoom timer and returns the left side to
                                // the default panel.
                                if (bIsMapMoveMode) {
                                    if (FatosBuildConfig.buildLaneView && laneView != null)
                                        laneView.setVisibility(View.INVISIBLE);

                                    if (hipassView != null) {
                                        hipassView.setVisibility(View.INVISIBLE);
                                        m_layoutHipass.setVisibility(View.INVISIBLE);
                                    }

                                    if(m_bNightMode)
                                        m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                                    else
                                        m_CurPos.setImageResource(R.mipmap.d_here_nor);

                                    m_CurPos.setVisibility(View.VISIBLE);

                                    // Reads the field, not the parameter. Both are normally true
                                    // here.
                                    if (m_bMapMoveMode) {
                                        getCenterImage(true);
                                    } else {
                                        getCenterImage(false);
                                    }

                                    showTruckInfo(false);

                                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);

                                    m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                                    m_layoutLeftSideSimul.setVisibility(View.GONE);
                                    m_layoutLeftSideCate.setVisibility(View.GONE);

                                } else {
                                    // oil info 4: electric vehicle
                                    if(m_gApp.getAppSettingInfo().m_nOilInfo != 4 )
                                        m_CurPos.setVisibility(View.INVISIBLE);

                                    getCenterImage(false);

                                    showTruckInfo(true);

                                    // With an active route, the simulation marker shows while
                                    // simulating, otherwise the plain or EV marker.
                                    if ( NativeNavi.nativeIsRoute() && !m_bMapMoveMode ) {
                                        if (NativeNavi.nativeIsSimulationMode()) {
                                            m_CurPos.setVisibility(View.VISIBLE);

                                            // language 0: Korean, 5: Chinese, 7: Vietnamese
                                            if( m_bNightMode ){
                                                if( m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0 ) {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
                                                }else if(5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage){
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
                                                }else if(7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
                                                }else {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
                                                }
                                            } else{
                                                if( m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0 ) {
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
                                                }else if(5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage){
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
                                                }else if(7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
                                                }else {
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
                                                }
                                            }
                                        } else {
                                            // Repeats the showTruckInfo(true) call made at the
                                            // start of this branch.
                                            showTruckInfo(true);
                                            if ( m_bNightMode ) {
                                                m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                                            }
                                            else {
                                                m_CurPos.setImageResource(R.mipmap.d_here_nor);
                                            }

                                            // In this follow branch m_bMapMoveMode is normally
                                            // false, so the VISIBLE case applies only if a later
                                            // call flipped it. With oil info 4 the EV icon is set
                                            // but visibility stays as it was.
                                            if (m_bMapMoveMode) {
                                                m_CurPos.setVisibility(View.VISIBLE);
                                            } else if(m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                                                if (m_bNightMode ) {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                                                }
                                                else {
                                                    m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                                                }
                                            }else{
                                                m_CurPos.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    } else {
                                        if (m_bNightMode ) {
                                            m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                                        }
                                        else {
                                            m_CurPos.setImageResource(R.mipmap.d_here_nor);
                                        }

                                        if (m_bMapMoveMode) {
                                            m_CurPos.setVisibility(View.VISIBLE);
                                        } else if(m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                                            if (m_bNightMode ) {
                                                m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                                            }
                                            else {
                                                m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                                            }
                                        }else{
                                            m_CurPos.setVisibility(View.INVISIBLE);
                                        }

                                        showTruckInfo(true);
                                    }
                                }
                            }
                        }
                );
            }
        }).start();
    }
}
