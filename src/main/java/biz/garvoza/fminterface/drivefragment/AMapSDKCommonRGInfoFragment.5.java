package biz.garvoza.fminterface.drivefragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 일반 길안내 상태 설정 ! (방면안내, 도착안내, 종료시 음성등..)
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private ANaviApplication m_gApp = null;
    private PopupWindow m_PopupWindow;
    private FMPLaneView laneView = null;
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    private boolean m_bMapMoveMode = false;

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout ll_roadName;
    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed200;
    private LinearLayout m_popupSimulSpeed120;

    private TextView tv_roadName;
    private TextView m_DirectionTxt = null;

    private ImageButton m_BottomMainMenu;
    private ImageButton m_SearchBtn;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout linearLayout_GoalTbt;

    private TextView textView_Location;
    View view_shadow;


    @Override
    public void updateRouteCancel(boolean bRouteCancel) {

        // Clear the road name only when it is visible.
        if(ll_roadName.getVisibility() == View.VISIBLE) {
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        ANaviApplication.m_bSelectStartRG = false;


        /* 경로 및 길안내 종료 */
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        // Service types 34, 26, 48 and 1 use the Onemap layouts and textView_Location. All other
        // types use m_layoutAndo and m_DirectionTxt.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
            this.textView_Location.setText("");

            if(this.linearLayout_Onemap != null) {
                // The main layout slides away only when neither sub panel is shown. Otherwise the
                // shown sub panel is animated out with true instead.
                if(this.linearLayout_Onemap.isShown() && (!this.linearLayout_OnemapNextTbt.isShown() && !this.linearLayout_GoalTbt.isShown())) {
                    animateMainTbtLayoutDisable(this.linearLayout_Onemap);
                    this.view_shadow.setVisibility(View.INVISIBLE);
                }
                else if(this.linearLayout_Onemap.isShown() && this.linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(this.linearLayout_OnemapNextTbt, true);
                }
                else if(this.linearLayout_Onemap.isShown() && this.linearLayout_GoalTbt.isShown()) {
                    animateSubupdownOut(this.linearLayout_GoalTbt, true);
                }
                else {
                    // When the main layout is not shown there is nothing to animate, so only the
                    // flag is reset.
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }
        else
        {
            this.m_DirectionTxt.setText("");

            if (this.m_layoutAndo != null) {
                if (this.m_layoutAndo.isShown() && !this.m_layoutNextTbt.isShown()) {
                    animateMainTbtLayoutDisable(this.m_layoutAndo);
                } else if (this.m_layoutAndo.isShown() && this.m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(this.m_layoutNextTbt, true);
                } else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }

        // Type 26 is not in this list, so for it the else branch below runs against
        // m_layoutNextTbt.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)  {

            if(linearLayout_OnemapNextTbt.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, false);
            };

            if(linearLayout_GoalTbt.isShown()) {
                animateSubupdownOut(linearLayout_GoalTbt, false);
            }
        }
        else{
            if(this.m_layoutNextTbt != null && this.m_layoutNextTbt.isShown()) {
                animateSubupdownOut(this.m_layoutNextTbt, false);
            }
        }

        if(this.laneView != null) {
            this.laneView.setVisibility(View.INVISIBLE);
        }

        // Both position lists are emptied so the next route starts without old points.
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // Type 25 never gets a toast. On cancel, only types 34, 26, 48 and 1 show the cancel
        // message. Without cancel, every other type shows the arrival message.
        if(bRouteCancel && ANaviApplication.getRoutePathInfo().m_nServiceType != 25) {

            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                FatosToast.ShowFatosYellow(getResources().getString( R.string.string_routecancel_status ));

        }
        else {

            if(ANaviApplication.getRoutePathInfo().m_nServiceType != 25)
                FatosToast.ShowFatosYellow(getResources().getString( R.string.string_arrived_destination ));
        }

        // Drop the pending cross-name runnable and every other callback or message on this
        // handler, so nothing updates the direction name after guidance has ended.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        // Screen X goes back to 0.5 after ArriveGoal and before the map moves to the current
        // position.
        m_gApp.ArriveGoal(getActivity());
        ANaviApplication.m_fScreenX = 0.5f;
        ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();


        // The trip is finished and stored only when the user cancels, a trip save is running and a
        // trip handle is open (-1 means none). Service types 8, 12, 9, 22, 34 and 48 skip this
        // block.
        if(bRouteCancel && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1) {
            if((ANaviApplication.getRoutePathInfo().m_nServiceType != 8)  && (ANaviApplication.getRoutePathInfo().m_nServiceType != 12) && (ANaviApplication.getRoutePathInfo().m_nServiceType != 9)
                && (ANaviApplication.getRoutePathInfo().m_nServiceType != 22) && (ANaviApplication.getRoutePathInfo().m_nServiceType != 34) && (ANaviApplication.getRoutePathInfo().m_nServiceType != 48)) {
                // End and close the session, then set the handle to -1 before saving. This makes
                // the guard above fail on later calls, so a closed handle is never ended again.
                NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
                NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);//Trip close
                ANaviApplication.m_TripHandle = -1;
                m_gApp.saveTrip();//Trip Save

                tripUserData tud = new tripUserData();
                StringBuffer strOut = new StringBuffer("");
                int[] sResult = new int[1];
                //Trip User정보 가져오기
                NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+ m_gApp.getCurTripFileName(), strOut, sResult);

                Gson gsonTripUserDatas = new Gson();

                String strTripUserDatas = strOut.toString().trim();

                JsonReader readerTripUserDatas = new JsonReader(new StringReader(strTripUserDatas));
                // The reader is lenient, so the native text need not be strict JSON. Gson returns
                // null for an empty document, and then no user data is written back.
                readerTripUserDatas.setLenient(true);

                tud = gsonTripUserDatas.fromJson(readerTripUserDatas, tripUserData.class);
                if (tud != null) {
                    // Seconds since the stored start time, truncated. For example, a start 90,500
                    // ms ago gives 90.
                    int nRealTotalTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - tud.getM_lStartTime());
                    tud.setM_nRealTotalDist(sResult[0]);
                    tud.setM_nRealTotalTime(nRealTotalTime);
                    tud.setM_lGoalTime(System.currentTimeMillis());

                    tud.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                    tud.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());

                    tud.setM_fDestLonX(AMapPositionManager.getDestLongX());
                    tud.setM_fDestLatY(AMapPositionManager.getDestLatY());


                    // The date uses the default locale, unlike the goal time below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    tud.setM_strDate(sdf.format(new Date()));
                    Calendar calendar = Calendar.getInstance();
                    // A US English locale keeps the markers as "AM"/"PM", so the replace calls
                    // always match. "hh" is the 12-hour clock, so 14:05 becomes "02:05 pm".
                    tud.setM_strGoalTime(new SimpleDateFormat("hh:mm a", new Locale("en", "us")).format(calendar.getTime()).replace("AM", "am").replace("PM", "pm"));

                    int[] nColorTripBegin1 = new int[2];
                    int[] nColorTripBegin2 = new int[2];

                    // Both colour pairs get the same two values.
                    nColorTripBegin1[0] = Color.argb(255, 186, 240, 0);
                    nColorTripBegin1[1] = Color.argb(255, 0, 0, 0);

                    nColorTripBegin2[0] = Color.argb(255, 186, 240, 0);
                    nColorTripBegin2[1] = Color.argb(255, 0, 0, 0);
                    NativeNavi.nativeMapSetTriplineColor(nColorTripBegin1, nColorTripBegin2);

                    String strJson = gsonTripUserDatas.toJson(tud);

                    // The trip file is reopened by path only to attach the user data. This handle
                    // is closed at once and never stored in m_TripHandle.
                    long handle_new = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                    NativeNavi.nativeSaveTripSessionUserData(handle_new, strJson);
                    NativeNavi.nativeCloseTripSession(handle_new);
                }
            }
        }

        m_gApp.m_nCurrentSpeed = 0;

        // The maximum speed popup closes when guidance ends.
        if (m_PopupWindow != null && m_PopupWindow.isShowing()) /* 길안내 종료시 최대속도 팝업메뉴 사라진다 */
            m_PopupWindow.dismiss();

        m_gApp.setMainMapOption(false, false, false, false);

    }

//==================================================================================================//
//      배속
//==================================================================================================//

    private void updateSimulSpeedButton(int nType) {
        // Only 70, 120 and 200 are handled. Exactly one button gets popup_round_down. Any other
        // value leaves the backgrounds as they are.
        switch (nType) {
            case 70:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;

            case 120:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;
            case 200:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                break;
        }
    }

//==================================================================================================//
// 애니메이션 세부 설정 !
//==================================================================================================//

    private void Animation_ZoomInOut(boolean bShowing) {
        Animation animation = null;
        if (bShowing == true) {
            // When showing, the layout becomes visible as the slide-in starts.
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When hiding, the layout stays visible during the slide-out and is hidden
                    // only at its end.
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Clear any running animation first, so a new call replaces it rather than overlapping.
        animation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(animation);
    }

    private void Animation_DirectName(boolean bShowing) {
        Animation animation = null;
        if (bShowing == true) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Pick the same view that the animation is started on below.
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_Location.setVisibility(View.VISIBLE);
                    }else{
                        m_DirectionTxt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_Location.setVisibility(View.INVISIBLE);
                    }else{
                        m_DirectionTxt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        animation.reset();

        // Types 34, 26, 48 and 1 animate textView_Location. Others animate m_DirectionTxt.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
            textView_Location.clearAnimation();
            textView_Location.startAnimation(animation);
        }else{
            m_DirectionTxt.clearAnimation();
            m_DirectionTxt.startAnimation(animation);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        // Button icons are refreshed on every resume, because simulation mode may have changed
        // while paused.
        this.updateUIStatus();
    }

    @Override
    public void updateUIStatus()
    {
        // In simulation mode the menu button shows a close icon and the search button shows the
        // simulation icon.
        if(m_gApp.IsSimulateMode()==true) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }
        else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }

        if(m_gApp.IsSimulateMode()==true) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloseNavi();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnData ) {
        super.onActivityResult(requestCode, resultCode, returnData);

        // Only request codes 4 and 1 are handled. Result codes outside 400, 402, 403 and 404 are
        // ignored.
        if(requestCode == 4 || requestCode == 1){
            switch (resultCode)
            {
                case 400: /* 재탐색 */
                    // With a route, an open popup is only dismissed. Otherwise a reroute message
                    // is shown. Without a route, nothing happens.
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_PopupWindow != null && m_PopupWindow.isShowing())
                            m_PopupWindow.dismiss();
                        else
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    }
                    break;

                case 402: /* 종료 */
                    // Guidance ends only on confirm, through updateRouteCancel(true), so trip
                    // saving can run. Cancel just closes the dialog.
                    new SweetAlertDialog(getActivity(), 3)
                            .setTitleText(getResources().getString(R.string.string_routeguidance))
                            .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                            .setCancelText( getResources().getString(R.string.string_no) )
                            .setConfirmText( getResources().getString(R.string.string_yes) )
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    updateRouteCancel(true);
                                    sDialog.dismiss();
                                }
                            })
                            .show();

                    break;

                case 403: /* 모의주행 */ {
                    // Toggles simulation only while a route exists.
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            // Stop the simulation before restarting real guidance.
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            // Recenter on the current position only in map move mode.
                            if( m_bMapMoveMode ) {
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        } else {
                            m_gApp.setSimulateMode(true);
                            // Speed is set to 120 before the simulation starts.
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            if( m_bMapMoveMode ) {
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                    break;
                }
                case 404:
                    // Only leaves simulation. When not simulating, nothing changes.
                    if(m_gApp.IsSimulateMode())
                    {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if (m_PopupWindow != null && m_PopupWindow.isShowing())
                            m_PopupWindow.dismiss();
                    }
                    break;
            }
        }
    }



}
