package biz.garvoza.fminterface.drivefragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Route guidance info fragment. It switches the TBT layouts by service type, sets control
 * visibility by UI mode, and runs the route popup menu.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private ANaviApplication m_gApp = null;

    private ImageView img_gpsstatus;

    private LinearLayout m_layoutAndo;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout linearLayout_GoalTbt;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_layoutCurPos;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_CommpassLayout;

    private LinearLayout m_popDismiss;
    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popRouteSimul;

    private TextView m_CurSpeed;

    private PopupWindow m_PopupWindow;

    private TextView textView_Goal;

    private boolean m_bShowTbtLayout = true;
    View view_shadow;
    private int m_nUIMode = 0;
    private int m_nGpsAppMode = 0;

    /**
     * Builds and shows the full-screen route menu popup over parent and wires a touch handler to
     * each item. Each item shows a pressed background on ACTION_DOWN and restores it on ACTION_UP.
     */
    private void popupInitRouteMode(View parent){
        m_PopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout)parent.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every item in this popup starts with this same check, so no item acts unless a
                // route is active.
                if( NativeNavi.nativeIsRoute() == false) {   // 길안내중이 아닌데 팝업이 열려있으면... 팝업을 닫아버린다.
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    // This toast is reached only if the popup was already closed when the finger
                    // lifted; while it is showing, the branch above dismisses it and returns
                    // first.
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                }
                // Returning true here is required: a listener that does not consume ACTION_DOWN
                // never receives the matching ACTION_UP, so the release branch above would not
                // run.
                return true;
            }
        });

        m_popupRouteInfo = (LinearLayout)parent.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popDismiss = (LinearLayout)parent.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popupRouteCancel = (LinearLayout)parent.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                    // The confirmation dialog opens on ACTION_DOWN, not on release, and this item
                    // leaves the popup open behind it.
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 3);
                    pDialog.setTitleText(getResources().getString(R.string.string_routeguidance)).setContentText(getResources().getString(R.string.string_routeguidance_exit));
                    pDialog.setCancelText(getResources().getString(R.string.string_no));
                    pDialog.setConfirmText(getResources().getString(R.string.string_yes));
                    pDialog.showCancelButton(true);
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The route is cancelled only on confirm; the cancel button just
                            // closes the dialog.
                            updateRouteCancel(true);
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }
                return true;
            }
        });

        m_popRouteSimul = (LinearLayout)parent.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

                    // Checked again because the check at the top lets the event through when there
                    // is no route but the popup is already closed.
                    if( NativeNavi.nativeIsRoute()) {
                        // This toggles simulation. Leaving it stops the simulation and restarts
                        // real guidance; entering it sets the speed before starting. Either way
                        // the map then moves to the current position.
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode( true);
                            NativeNavi.nativeSetSimulationSpeed( 120);
                            NativeNavi.nativeStartSimulation();
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older platform versions.
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        // The touch, focus, background and animation settings are applied before the popup is
        // shown.
        m_PopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }
    @Override
    public void showTbtLayout(boolean bShow)
    {
        // Only hiding changes views here. Passing true just records the flag and leaves visibility
        // as it is.
        m_bShowTbtLayout = bShow;

        if( !bShow )
        {
            // The return value is not kept; the service type is read from PathPointInfo just
            // after.
            ANaviApplication.getRoutePathInfo();
            int nServiceCode = PathPointInfo.m_nServiceType;
            // These three service types use the one-map TBT layouts; any other type uses the
            // m_layoutAndo / m_layoutNextTbt pair.
            if( nServiceCode == 0x22 || nServiceCode == 0x30 || nServiceCode == 0x01 )
            {
                linearLayout_Onemap.setVisibility(View.INVISIBLE);
                view_shadow.setVisibility(View.INVISIBLE);
                linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                if (linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                }
                if (linearLayout_GoalTbt.isShown()) {
                    animateSubupdownOut(linearLayout_GoalTbt, false);
                }
            }
            else {
                m_layoutAndo.setVisibility(View.INVISIBLE);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);

                if (m_layoutNextTbt != null && m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(m_layoutNextTbt,false);
                }
            }
        }
    }


    @Override
    public void setUIMode(int nMode)
    {
        m_nUIMode = nMode;
        if( m_gApp.getM_PosList() != null) {
            // The goal text is posted to run after the current message, so this method changes
            // layout visibility first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The last entry of the position list is taken as the goal. Lists with fewer
                    // than two entries leave the goal text unchanged.
                    if (m_gApp.getM_PosList().size() >= 2) {
                        RoutePosition goalpos = (RoutePosition) m_gApp.getM_PosList().get(m_gApp.getM_PosList().size() - 1);
                        textView_Goal.setText(goalpos.name);
                    }
                }
            });
        }


        // Modes 0, 2 and 3 give the same layout. Mode 1 removes speed and GPS status with GONE,
        // and no other mode here makes them visible again. Values outside 0 to 4 change nothing.
        switch( m_nUIMode) {
            case 0: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                m_CurSpeed.setVisibility(View.GONE);
                img_gpsstatus.setVisibility(View.GONE);
                m_AerialLayout.setVisibility(View.GONE);
                m_CommpassLayout.setVisibility(View.GONE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 4: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.INVISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
    @Override
    public void setGpsAppMode(int nMode)
    {
        // Only stored; nothing shown here reads it.
        m_nGpsAppMode = nMode;
    }
}
