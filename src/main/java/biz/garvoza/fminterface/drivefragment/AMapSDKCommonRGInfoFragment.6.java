package biz.garvoza.fminterface.drivefragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 *         라우팅중 주행안내용 레이아웃이다.
 *         - SDK 기본용 레이아웃
 */
public  class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private TextView m_AddressTxt;
    private ImageButton m_CurPos;

    private LinearLayout m_layoutAndo, linearLayout_Onemap, linearLayout_OnemapNextTbt, linearLayout_GoalTbt;
    View view_shadow;
    private LinearLayout m_layoutCurPos;
    private LinearLayout m_layoutNextTbt;

    private TextView m_DirectionTxt = null;
    private TextView textView_Location;

    private ANaviApplication m_gApp = null;

    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    /**
     * These names are written from route updates and read in animation callbacks; volatile makes
     * each write visible to the reading thread.
     */
    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";

    private boolean m_bMapMoveMode = false;
    /**
     * -1 means no map status has been received yet.
     */
    private int m_nMapStatus = -1;
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();

    private boolean m_bPortrait = true;
    private boolean m_bShowTbtLayout = true;
    private int m_nUIMode = 0;
    private int m_nGpsAppMode = 0;
    private boolean m_bToggleDirNTurn = false;

    /* Play Main TBT layout Animation */
    private void animateMainTbtLayoutEnable(final View layoutObject, boolean bIsVisibleNextTbtLayout) {
        // animate enable

        layoutObject.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.top_in);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                m_bMainTbtLayoutFinishedAnimation = false;
                // Service types 34, 26, 48 and 1 use the onemap layouts; every other type uses
                // m_layoutAndo and m_layoutNextTbt. The same four-value test recurs throughout
                // this class.
                if ( m_gApp.getRoutePathInfo().m_nServiceType == 34
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    // Next-TBT layouts stay hidden while the main layout slides in, and are
                    // revealed only in onAnimationEnd.
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                } else {
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation anim) {


                if ( m_gApp.getRoutePathInfo().m_nServiceType == 34
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    //다음안내가 있을때만(정차시 마지막이동로 다음안내 없음)
                    if (bIsVisibleNextTbtLayout) {

                        animateSubupdownIn(linearLayout_OnemapNextTbt);
                        animateSubupdownOut(linearLayout_GoalTbt, false);

                    } else {
                        animateSubupdownIn(linearLayout_GoalTbt);
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);

                    }

                } else {
                    if (bIsVisibleNextTbtLayout) {
                        animateSubupdownIn(m_layoutNextTbt);
                    }
                }
                // The flag is true only between the end of the enter animation and the end of a
                // later exit animation.
                m_bMainTbtLayoutFinishedAnimation = true;


                }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    private void animateMainTbtLayoutDisable(final View layoutObject) {
        // animate disable
        layoutObject.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.top_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });

        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    /* Play Subupdownin layout Animation */

    private void animateSubupdownIn(final View layoutObject) {
        // This test lists only 34, 48 and 1. For type 26 the gate below is m_layoutAndo, not
        // linearLayout_Onemap.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  1) {
            // The sub layout slides in only while its parent TBT layout is actually on screen;
            // otherwise it is left unchanged.
            if (linearLayout_Onemap==null) return;
            else if (!linearLayout_Onemap.isShown()) return;
        } else {
            if (m_layoutAndo != null && m_layoutAndo.isShown()) {
            } else return;
        }

        layoutObject.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.sub_updown_in);

        animation.setDuration(1000);

        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    private void animateSubupdownOut(final View layoutObject, final boolean bRouteCancel) {
        layoutObject.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.sub_updown_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // With bRouteCancel, the main TBT layout exits only after this sub layout has
                // finished sliding out. Each sub layout passed true triggers its own exit of the
                // main layout.
                if (bRouteCancel) {
                    if( m_gApp.getRoutePathInfo().m_nServiceType == 34
                            ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                            ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                            || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        animateMainTbtLayoutDisable(linearLayout_Onemap);

                        view_shadow.setVisibility(View.INVISIBLE);
                    } else {
                        animateMainTbtLayoutDisable(m_layoutAndo);

                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    private void animateFadeIn(View layoutObject) {
        layoutObject.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.fade_in);

        animation.setDuration(1000);
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    private void animateFadeOut(View layoutObject) {
        layoutObject.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.fade_out);

        animation.setDuration(1000);
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    private void animateUpDownIn(View layoutObject) {
        layoutObject.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.up_down_in);

        // This animation runs for 300 ms; the others in this class run for 1000 ms.
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

                // The flag flips on every slide-in, so successive calls alternate the label
                // between the direction name and the turn name.
                m_bToggleDirNTurn = !m_bToggleDirNTurn;

                if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                        || m_gApp.getRoutePathInfo().m_nServiceType == 26
                        || m_gApp.getRoutePathInfo().m_nServiceType == 48
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {

                    if (m_bToggleDirNTurn) {
                        textView_Location.setText(m_strDirName);
                    } else {
                        textView_Location.setText(m_strTurnName);
                    }
                } else {

                    if (m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    } else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();

    }

    private void animateUpDownOut(View layoutObject) {
        layoutObject.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.up_down_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        // In POI-view mode, updateUIStatus has already run, but screen X, the portrait recentre
        // and the scale bar position are left as they are.
        if (m_gApp.m_bViewPoiPosition)
            return;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // m_fScreenX is the horizontal map centre as a fraction of width; it changes only
                // while a route is active. For example, 0.725 on a 1000 px wide screen puts the
                // centre at 725 px.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.m_fScreenX = 0.725f;
                }
                m_bPortrait = false;
                // Scale bar position is given as fractions of the screen, so landscape puts it at
                // 55% across and 17.5% down.
                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.55f, 0.175f);

                break;

            case Configuration.ORIENTATION_PORTRAIT:
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.m_fScreenX = 0.5f;
                }
                m_bPortrait = true;

                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
                break;
        }
    }

    @Override
    public void doBack() {
        // Simulation takes priority: it is stopped and the route summary opens with request code
        // 5. With neither simulation nor a route, back does nothing here.
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();

            ANaviApplication.m_bNewRouteSummary = false;

            Intent i = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(i, 5);

            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (NativeNavi.nativeIsRoute()) {
            updateRouteCancel(true);
        }
    }

    @Override
    public void enableTBT(boolean bIsEnable, boolean bIsVisibleNextTbtLayout) {
        // When m_bShowTbtLayout is false, TBT show and hide requests are ignored entirely.
        if (!m_bShowTbtLayout)
            return;
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            //onemap tbt
            if (bIsEnable && !linearLayout_Onemap.isShown()) {
                animateMainTbtLayoutEnable(linearLayout_Onemap, bIsVisibleNextTbtLayout);
                view_shadow.setVisibility(View.VISIBLE);
            } else if (!bIsEnable && linearLayout_Onemap.isShown()) {
                // Disabling does not hide the main layout directly. The sub layouts slide out with
                // bRouteCancel set, and the main layout follows from their end callbacks.
                animateSubupdownOut(linearLayout_OnemapNextTbt, true);
                animateSubupdownOut(linearLayout_GoalTbt,true);

            }
        } else {
            if (bIsEnable && !m_layoutAndo.isShown()) {
                animateMainTbtLayoutEnable(m_layoutAndo, bIsVisibleNextTbtLayout);
            } else if (!bIsEnable && m_layoutAndo.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode, int nMapStatus) {

        // Mode and status are stored before the view check, so they are kept even when the views
        // do not exist yet.
        m_bMapMoveMode = bIsMapMoveMode;
        m_nMapStatus = nMapStatus;

        if (m_CurPos == null)
            return;

        // All view work is posted to the UI thread.
        Thread oThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bIsMapMoveMode) {
                            m_AddressTxt.setText("");

                            // removeCallbacksAndMessages(null) clears everything pending on this
                            // handler. Each call therefore restarts the 5-second countdown to
                            // mZoomInOutView.
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            // UI modes 1 and 4 never show the current-position layout and skip the
                            // recentring below.
                            if (m_nUIMode == 1 || m_nUIMode == 4) {
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                            } else {
                                m_layoutCurPos.setVisibility(View.VISIBLE);
                                // In two-touch mode the button is shown but the map centre is not
                                // moved.
                                if (m_gApp.m_bTwoTouchMode)
                                    return;

                                if (((FMBaseActivity) AMapSDKCommonRGInfoFragment.this.getActivity()) != null) {
                                    // Recentring resets the horizontal centre to the middle,
                                    // overriding any landscape 0.725 value.
                                    m_gApp.m_fScreenX = 0.5f;
                                    viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                    mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                }
                            }
                        } else {
                            // m_CurPos is checked again because this runs later on the UI thread.
                            if (m_CurPos == null)
                                return;

                            if (m_nUIMode == 1 || m_nUIMode == 4) {}
                            else {
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                                m_gApp.m_fScreenX = 0.5f;
                                ((FMBaseActivity) AMapSDKCommonRGInfoFragment.this.getActivity()).mapMoveCurrnetPostion();
                            }

                        }
                    }
                });
            }
        });
        oThread.start();
    }

    @Override
    public void closeEvPopup() {
        // Closing the EV popup restarts the same 5-second zoom-view countdown as entering map move
        // mode.
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    @Override
    public void updateStringLink(SERVICE_LINK serviceLink, int nSDToTG, String cur_sz, String next_sz) {
        if (serviceLink == null)
            return;
        // Updates are skipped unless the link has both a voice node and waypoint data.
        if (serviceLink.voiceNode == null || serviceLink.wpGP == null)
            return;
        if (serviceLink.voiceNode == null)
            return;
        updateCurTbtCrossName(cur_sz, next_sz);
    }

    @Override
    public void updateRoadTurnString(String curRoadName, String turnName, int nSDToTG) {


        if(m_gApp.getRoutePathInfo().m_nServiceType == 34
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            // An empty turn name leaves the previous label text in place.
            if(!TextUtils.isEmpty(turnName)){
                textView_Location.setText(turnName);

                if (m_nUIMode != 1) {
                    int nGpsAppMode = m_nGpsAppMode;
                }
            }
        } else {
            // The non-onemap layout receives an empty current name and only the turn name.
            updateCurTbtCrossName("",turnName);
        }
    }
}
