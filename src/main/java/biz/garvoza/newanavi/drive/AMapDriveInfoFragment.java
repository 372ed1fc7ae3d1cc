/*
 * Shows the driving overlay: search, zoom and map-mode buttons, current and next turn icons with
 * distances, speed, and a bottom line holding either the current address or the remaining distance
 * and time. AMapMainActivity pushes guidance data into the update* methods once the fragment
 * registers as its listener. A Handler alternates m_bViewAddress while a route exists, and
 * updateTimeNDist writes the bottom line only in the time phase. A worker thread and the UI thread
 * exchange "xy" and "dong" messages over one queue to look up a new address after moves of more
 * than 1000 m. onDestroy cancels the toggle and joins the worker.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiSearchActivity;
import biz.garvoza.tts.ThreadSafeList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AMapDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener
{
    public static final String TAG = "AMAP";
    private Context m_Context = null;

    private boolean m_InitMenu = false;

    private ImageButton m_SearchBtn, m_SubMenuBtn, m_MapModeBtn, m_ZoomIn, m_ZoomOut;

    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    /**
     * True shows the estimated arrival clock time and false the remaining duration.
     * updateTotalRemainTime reads it, and each touch-down on the address text flips it.
     */
    private boolean m_bArriveTime = true;

    private final Handler      m_BottomToggleHandler   = new Handler();
    /**
     * True while the bottom line is in its address phase, when updateTimeNDist writes nothing. The
     * toggle forces it back to true whenever no route exists.
     */
    private boolean            m_bViewAddress          = true;
    private static final long  UPDATE_TIME_DIST_PERIOD = 5000; // 5 sec
    /**
     * Used as the delay after m_bViewAddress turns false, so the time/distance phase lasts 10 s
     * while the address phase lasts 5 s.
     */
    private static final long  UPDATE_ADDRESS_PERIOD   = 10000; // 10 sec

    private String             m_strFPS                = "60";

    private LinearLayout m_bottomlayout, m_layoutAndo, m_toplayout, m_layoutDirectionInfo;
    private TextView m_AddressTxt, m_DirectionTxt, m_CurSpeed, m_FirstTbtDist, m_SecondTbtDist;
    private ImageView m_FirstTbtImg, m_SecondTbtImg;

    private ANaviApplication m_gApp;

    public static final String FRAGMENT_TAG = "biz.velmeno.AMapDriveInfoFragment";

    @Override
    public void updateActivityListener()
    {
        // Registers only while the fragment is attached. The cast requires the host to be an
        // AMapMainActivity.
        if(this.getActivity() != null) {
            AMapMainActivity activity = (AMapMainActivity)this.getActivity();
            activity.setOnMainActivityListener(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View RootView = inflater.inflate(R.layout.amap_driveinfo, container, false);
        final AMapMainActivity m_MainActivity = (AMapMainActivity) getActivity();
        // Registering here routes the activity's guidance callbacks into this fragment's update*
        // methods as soon as its views exist.
        m_MainActivity.setOnMainActivityListener(this);

        // The application object is cast to ANaviApplication. Map level, map mode and HTML
        // stripping all go through it.
        m_gApp =  (ANaviApplication)getContext().getApplicationContext();

        m_toplayout = (LinearLayout)RootView.findViewById(R.id.driveinfo_top_layout);
        m_bottomlayout = (LinearLayout)RootView.findViewById(R.id.drive_bottom_layout);

        m_layoutAndo = (LinearLayout)RootView.findViewById(R.id.drive_ando_layout);
        // The turn-by-turn layouts start hidden. enableTBT uses isShown() on m_layoutAndo to
        // decide whether to animate them in or out.
        m_layoutAndo.setVisibility(View.INVISIBLE);


        m_layoutDirectionInfo = (LinearLayout)RootView.findViewById(R.id.drive_directioninfo_layout);
        m_layoutDirectionInfo.setVisibility(View.INVISIBLE);


        // all search button
        m_SearchBtn = (ImageButton)RootView.findViewById(R.id.btn_allsearch);
        // Started through the activity, so the search result with request code 1 is delivered to
        // AMapMainActivity.onActivityResult rather than to this fragment.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AMapPoiSearchActivity.class);
                ((AMapMainActivity) getActivity()).startActivityForResult(intent, 1);
            }
        });
        // Swaps to pressed artwork on down and back on up. Returning false leaves the event
        // unconsumed, so the click listener still fires.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });


        // turn name text
        TextView pwd = (TextView) RootView.findViewById(R.id.txt_direction);
        pwd.setVisibility(View.INVISIBLE);
        m_DirectionTxt = (TextView)RootView.findViewById(R.id.txt_dirinfo);
        // Selection lets the marquee ellipsize scroll. onResume sets it again.
        m_DirectionTxt.setSelected(true);

        //  sub menu
        m_SubMenuBtn = (ImageButton)RootView.findViewById(R.id.btn_submenu);
        m_SubMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Same pressed-artwork swap as the search button.
        m_SubMenuBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_SubMenuBtn.setImageResource(R.drawable.btn_1_6_3_down);
                    m_SubMenuBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_SubMenuBtn.setImageResource(R.drawable.btn_1_6_3);
                    m_SubMenuBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        // zoom in
        m_ZoomIn = (ImageButton)RootView.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Holding the button repeats a zoom step every 10 ms until release or cancel. The
        // per-listener Handler doubles as the flag that a repeat is running.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second down while a repeat is already scheduled is consumed without
                    // starting a parallel loop.
                    if( mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // An up or cancel with no running repeat is consumed and nothing is removed.
                    if( mHandler == null) {
                        return true;
                    }
                    else {
                        // Removing the pending callback and dropping the Handler stops the loop
                        // and lets the next press start a new one.
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                    }
                }
                return false;
            }
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    
                    // Holds the current view level of the shared map handle.
                    float fSpeed = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    
                    
                    // Lowers the level by one nativeMapLevelInterval() only while it exceeds that
                    // interval plus 0.05, so each step leaves a level above 0.05. At or below that
                    // threshold the loop keeps running but changes nothing.
                    if(fSpeed > NativeNavi.nativeMapLevelInterval()+0.05f) {
                        fSpeed = fSpeed - NativeNavi.nativeMapLevelInterval();
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fSpeed);
                    }
                    // Reschedules itself, so the loop ends only through removeCallbacks in the
                    // up/cancel branch.
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        // zoom out
        m_ZoomOut = (ImageButton)RootView.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Mirrors the zoom-in listener but raises the level instead.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if( mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if( mHandler == null) {
                        return true;
                    }
                    else {
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                    }
                }
                return false;
            }
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fSpeed = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // Adds one interval while the level is below nativeMapLevelMax() plus one
                    // interval. With max M and interval I, a level of M + 0.5I steps to M + 1.5I,
                    // and the loop then stops changing it.
                    if ((fSpeed) < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())) {
                        fSpeed = fSpeed + NativeNavi.nativeMapLevelInterval();
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fSpeed);
                    }
                    mHandler.postDelayed(this, 10);

                }
            };
        });

        // 차 아이콘
        m_MapModeBtn = (ImageButton)RootView.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stamps the activity's static m_uTickAutoScale with the current time before the
                // mode changes. A mode outside 0, 1 and 2 is left as it is.
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                // cycle map mode 0 -> 2 -> 1 -> 0
                if(m_gApp.m_nCurMapMode == 0)
                {
                    m_gApp.m_nCurMapMode = 2;
                }else if(m_gApp.m_nCurMapMode== 2)
                {
                    m_gApp.m_nCurMapMode = 1;
                }else if(m_gApp.m_nCurMapMode== 1)
                {

                    m_gApp.m_nCurMapMode = 0;
                }



            }
        });


        // 주소 하단
        m_AddressTxt = (TextView)(RootView.findViewById(R.id.txt_address));
        // Each touch-down flips between arrival time and remaining duration. The change shows on
        // the next updateTimeNDist call during the time phase.
        m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_AddressTxt.getClass() == v.getClass()) {
                        m_bArriveTime = !m_bArriveTime;
                    }
                }
                // Every event is consumed, so the view never runs its own click or long-press
                // handling.
                return true;
            }
        });


        m_FirstTbtImg = (ImageView)RootView.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView)RootView.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView)RootView.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView)RootView.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView)RootView.findViewById(R.id.txt_speed);

        setGlobalFont(RootView);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_AddressTxt);


        
        ViewTreeObserver vto = RootView.getViewTreeObserver();
        // Only the first focus change sets m_InitMenu; later ones return at once.
        vto.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged( boolean hasFocus) {
                if(m_InitMenu) return;


                m_InitMenu = true;
            }
        });
        // The worker is created once per fragment instance. startLocationNameUpdateThread only
        // creates m_SearchUtil, and the worker itself is started on the next line.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        // Removing first keeps a single pending toggle even if the view is created again. The
        // first toggle runs 5 s later.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_TIME_DIST_PERIOD);

        return RootView;
    }

    private void updateLayoutRouteStatus()
    {
        if (NativeNavi.nativeIsRoute()) {
            this.Animation_BoomBtn(true);

        }
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    private void Animation_BoomBtn(final boolean bShow) {
        Animation animatin;
        if(bShow) {
            animatin = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in);
            animatin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animatin = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out);
            animatin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        animatin.reset();
    }

    private void Animation_DirectName(final boolean bShow) {
        Animation animatin;
        if(bShow) {
            animatin = AnimationUtils.loadAnimation(this.getContext(), R.anim.top_in);
            animatin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animatin = AnimationUtils.loadAnimation(this.getContext(), R.anim.top_out);
            animatin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        animatin.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(animatin);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-selecting after resume keeps the direction marquee scrolling.
        m_DirectionTxt.setSelected(true);
        
        updateLayoutRouteStatus();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy() and blocks until the address worker has finished.
        CloseNavi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    private void animateEnable(View view) {
        // The view is made visible before the bottom_in animation starts so the slide-in is drawn.
        // The resource's duration is replaced with 1000 ms.
        view.setVisibility(View.VISIBLE);

        Animation m_AniBottomIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);
        m_AniBottomIn.setDuration(1000);
        view.setAnimation(m_AniBottomIn);
        view.animate();
        m_AniBottomIn.start();
    }


    private void animateDisable(View view) {
        // Uses the bottom_out resource with the same 1000 ms duration override.
        view.setVisibility(View.INVISIBLE);

        Animation m_AniBottomOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
        m_AniBottomOut.setDuration(1000);
        view.setAnimation(m_AniBottomOut);
        view.animate();

        m_AniBottomOut.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void closeEvPopup(){
        
    }



    @Override
    public void enableMapMoveMode(boolean bEnable)
    {
    }



    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
    
        // Both layouts follow the visibility of m_layoutAndo, so a repeated enable or disable
        // while already in that state animates nothing.
        if(bEnable && !m_layoutAndo.isShown()) {
            animateEnable(m_layoutAndo);
            animateEnable(m_layoutDirectionInfo);
        } else if(!bEnable && m_layoutAndo.isShown()) {
            animateDisable(m_layoutAndo);
            animateDisable(m_layoutDirectionInfo);
        }
    }
    

    @Override
    public void updateCompass(int nAngle)
    {
        // The compass image becomes the map-mode button's background, chosen by AMapResouceManager
        // from the angle.
        m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
    }


    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch)
    {


    }



    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex)
    {
        // The image is chosen from the next-turn type and the angle index.
        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nAngleIndex));
        String strText = "";
        // From 10 km up, whole kilometres are truncated (15300 -> "15 km"). From 1 km up, one
        // decimal is shown (2400 -> "2.4 km"). Below 1 km, the value is rounded down to tens of
        // metres (347 -> "340 m"). Values under 10 m are shown as they are, and negatives become
        // "0 m".
        if(nNextDist >= 1000) {
            // String.format uses the default locale, so the decimal mark in "%.1f km" follows the
            // device settings.
            float fDist = (float)nNextDist/1000.0f;
            if(fDist >= 100.f)
                strText = String.format("%d km", (int)fDist);
            else if(fDist >= 10.f)
                strText = String.format("%d km", (int)fDist);
            else
                strText = String.format("%.1f km", fDist);
        } else {
            if(nNextDist <=0 ) nNextDist = 0;
            if(nNextDist>=10)
            {
                // Subtracting the remainder truncates to a multiple of 10: 347 - 7 = 340.
                int nTmp = nNextDist%10;
                nNextDist = nNextDist-nTmp;
                strText = String.format("%d m", nNextDist);
            }
            else
            {
                strText = String.format("%d m", nNextDist);
            }
        }
        m_SecondTbtDist.setText(strText);
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle)
    {
        // The next-turn views are hidden only for type 50 and shown again for every other type.
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nAngle));
        String strText = "";
        // turn type 50: arrived, no next turn
        if(nTbtType == 50) {
            m_SecondTbtImg.setVisibility(View.INVISIBLE);
            m_SecondTbtDist.setVisibility(View.INVISIBLE);
        } else {
            m_SecondTbtImg.setVisibility(View.VISIBLE);
            m_SecondTbtDist.setVisibility(View.VISIBLE);
        }

        // Same distance formatting as updateNextTbt: 999 -> "990 m" and 1000 -> "1.0 km".
        if(nDist >= 1000) {
            float fDist = (float)nDist/1000.0f;
            if(fDist >= 100.f)
                strText = String.format("%d km", (int)fDist);
            else if(fDist >= 10.f)
                strText = String.format("%d km", (int)fDist);
            else
                strText = String.format("%.1f km", fDist);
        } else {
            if(nDist <=0 ) nDist = 0;
            if(nDist >= 10) {
                int nTmp = nDist % 10;
                nDist = nDist - nTmp;
                strText = String.format("%d m", nDist);
            } else {
                strText = String.format("%d m", nDist);
            }
        }
        m_FirstTbtDist.setText(strText);
    }

    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName)
    {

        m_DirectionTxt.setText(strTurnName);

        // Names longer than 15 characters scroll as a single-line marquee. A TextView marquee
        // scrolls only while the view is selected, so selection is switched together with the
        // ellipsize mode. strTurnName must not be null, since its length is read.
        if(strTurnName.length() > 15) {
            m_DirectionTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            m_DirectionTxt.setSelected(true);
            m_DirectionTxt.setSingleLine(true);
        } else {
            m_DirectionTxt.setSelected(false);
            m_DirectionTxt.setSingleLine(false);
        }

    }
    
    @Override
    public void updateFPSText(String strFPS)
    {
        m_strFPS = strFPS;
    }

    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName)
    {
        
    }

    @Override
    public void updateCurSpeed(String speed)
    {
        // m_CurSpeed stays null until onCreateView runs, so early calls are ignored, as are null
        // strings.
        if(speed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(speed);
        }
    }
    

    @Override
    public void updateCurDongName(String strDongName, String uState) {

        // The name goes through the application's RemoveHTMLTag before display.
        String strTmp = m_gApp.RemoveHTMLTag(strDongName);
        m_AddressTxt.setText(strTmp);
    }
    
   public String getCurDongName()
    {
    	// Returns whatever the bottom line currently shows, which during the time phase is the
    	// distance and time text.
    	return m_AddressTxt.getText().toString();
    }

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec)
    {
        // During the address phase the bottom line is left alone.
        if(m_bViewAddress) return;

        // With arrival time off, 2400 m and 1500 s give "2.4 km     25min", with five spaces
        // between the parts.
        m_AddressTxt.setText(updateTotalRemainDist(nTotalDist) + "     " + updateTotalRemainTime(nTotalSec));
    }

    @Override
    public String updateTotalRemainDist(int uDist)
    {
        String strText = "";
        if(uDist >= 1000) {
            float fDist = (float)uDist/1000.0f;
            if(fDist >= 100.f)
                strText = String.format("%d km", (int)fDist);
            else if(fDist >= 10.f)
                strText = String.format("%d km", (int)fDist);
            else
                strText = String.format("%.1f km", fDist);
        } else {
            // Negative distances are shown as 0 m.
            if(uDist <=0 ) uDist = 0;
            // Below 1 km the value is truncated to tens of metres: 58 -> "50 m" and 9 -> "9 m".
            if(uDist >= 10) {
                int nTmp = uDist % 10;
                uDist = uDist - nTmp;
                strText = String.format("%d m", uDist);
            } else {
                strText = String.format("%d m", uDist);
            }
        }

        return strText;
    }
    
    /**
     * Anything under 60 s is treated as 60 s, so a remaining time never shows as zero minutes. In
     * arrival mode the result is now plus uTime, shown as a 12-hour clock with hours 01 to 12
     * ("hh:mm a"). In duration mode: 1500 s -> "25min", 3900 s -> "01h 05m", 7200 s -> "02hour".
     */
    @Override
    public String updateTotalRemainTime(int uTime)
    {
        String strTime = "";

        Calendar calendar = Calendar.getInstance();
        int nTotalSecond = uTime;
        // Negative values are also lifted to 60 s.
        if (nTotalSecond < 60)
            nTotalSecond = 60;

        if(m_bArriveTime) {
            // Adds the remaining seconds to a copy of the current time. For example, 14:50 plus
            // 1500 s formats as "03:15 PM" in an English locale.
            Calendar newCal = (Calendar)(calendar.clone());
            newCal.add(Calendar.SECOND, nTotalSecond);

            // The AM/PM marker from pattern letter a depends on the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            strTime = simpleDateFormat.format(newCal.getTime());
        } else {
            int nMinute = nTotalSecond / 60;
            if (60 > nMinute) {
                // %02d pads single digits: 300 s -> "05min".
                strTime = String.format("%02dmin", nMinute);
            } else {
                int nHour = nMinute / 60;
                nMinute = nMinute % 60;
                if (0 == nMinute)
                    strTime = String.format("%02dhour", nHour);
                else
                    strTime = String.format("%02dh %02dm", nHour, nMinute);
            }
        }

        return strTime;
    }

    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
			// The default re-post delay is 5 s. It is 10 s only right after switching into the
			// time/distance phase.
			long uTime = UPDATE_TIME_DIST_PERIOD;
			// With a route, the phase alternates on every run. Without one, the address phase is
			// forced and the toggle keeps polling every 5 s.
			if(NativeNavi.nativeIsRoute()) {
				m_bViewAddress = !m_bViewAddress;
				if (!m_bViewAddress) uTime = UPDATE_ADDRESS_PERIOD;
			} else {
				m_bViewAddress = true;
			}

			// Removing before posting keeps at most one toggle pending.
			m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
			m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, uTime);
        }
    };

    public synchronized void startLocationNameUpdateThread() {

        // Creates the search helper once, on the first call.
        if (this.m_SearchUtil == null) {
            this.m_SearchUtil = new AMapGoogleSearchUtil(this.getContext());
        }
    }

    public synchronized void endLocationNameUpdateThread() {
        // Only a running worker has its queue closed. closeThread closes mUpdateList, and the run
        // loop tests mUpdateList.isExit() after each wait.
        if (mLocationNameUpdateThread.isRunning()) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    private void stopLocationNameUpdateThread() {

        endLocationNameUpdateThread();
        // join is retried until it returns normally, so an interrupt of the caller cannot skip the
        // wait. The caller blocks for as long as the worker's current wait or lookup takes.
        boolean join = true;
        while (join) {
            try {
                mLocationNameUpdateThread.join();
                join = false;
            } catch (Exception e) {
            }
        }

        // The field is cleared under the class lock once the worker has ended, so a later
        // onCreateView can create a new one.
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    private void CloseNavi()
    {
        // The toggle is removed first so no callback runs during or after the shutdown join.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        stopLocationNameUpdateThread();
    }

    @Override
    public void doBack()
    {
    }

    /**
     * Message loop for address lookups. The UI thread enqueues "xy,<lat>,<lon>" after a distance
     * check, and the worker answers with "dong,<name>" on the same queue before posting the name
     * to the UI thread. A timeout on an empty queue triggers the next distance check.
     */
    class LocationNameUpdateThread extends Thread {

        private boolean mIsRun = false;

        /**
         * Shared between the UI thread, which produces "xy", and this worker, which produces
         * "dong" and is the sole consumer; hence the thread-safe list.
         */
        private ThreadSafeList< String > mUpdateList = new ThreadSafeList<String>(-1);

        /**
         * Position of the last lookup request. Both values are 0 until the first "xy" message is
         * handled.
         */
        private double fLatY = 0;
        private double longitude = 0;

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        /**
         * Spherical law of cosines: the central angle in degrees is multiplied by 60 nautical
         * miles, by 1.1515 for statute miles, by 1.609344 for kilometres and by 1000 for metres.
         * One degree of latitude along one meridian gives 60 x 1.1515 x 1.609344 x 1000, about
         * 111190 m.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {

            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;
            dist = dist *1000;

            return dist;
        }

        /**
         * The check runs on the UI thread via runOnUiThread with a copy of the last lookup
         * position. The comparison with AMapPositionManager's current position happens there.
         */
        private void calcDistUpdate() {

            class ParamRunable implements Runnable {
                public double latitude = 0f;
                public double longitude = 0f;

                @Override
                public void run() {
                    double dist = Float.MAX_VALUE;

                    // A zero latitude or longitude means no lookup has been made yet, so the
                    // current position is queued at once.
                    if (latitude != 0 && longitude != 0) {

                        dist = calDistance(latitude, longitude,
                                AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()); // CurrentPositionX

                        // Only a move of more than 1000 m from the last looked-up point queues a
                        // new lookup.
                        if (dist > 1000) {

                            this.latitude = AMapPositionManager.getCurrentLatY(); // CurrentPositionY
                            this.longitude = AMapPositionManager.getCurrentLonX(); // CurrentPositionX


                            // The message has the form "xy,<lat>,<lon>" using Double's string
                            // form, for example "xy,37.5,127.25". run() splits it on commas.
                            String strParam = "xy" + "," + this.latitude + "," + this.longitude;

                            mUpdateList.push_back(strParam, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    } else {

                        this.latitude = AMapPositionManager.getCurrentLatY(); // CurrentPositionY
                        this.longitude = AMapPositionManager.getCurrentLonX(); // CurrentPositionX

                        String strParam = "xy" + "," + this.latitude + "," + this.longitude;

                        mUpdateList.push_back(strParam, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                }
            };

            ParamRunable r = new ParamRunable();

            r.latitude = this.fLatY;
            r.longitude = this.longitude;

            getActivity().runOnUiThread(r);

        }

        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        private double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }

        private void updateDongName(String strDongName) {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                @Override
                public void run() {
                    // Runs on the UI thread. The text is replaced only by a non-empty name that
                    // differs from what the bottom line currently shows.
                    String strLD = m_AddressTxt.getText().toString();

                    if (mStrDongName != null) {
                        if (strLD != null) {
                            if (!mStrDongName.isEmpty()) {
                                if (!mStrDongName.equals("")) {
                                    if (!strLD.equals(mStrDongName)) {
                                        updateCurDongName(mStrDongName,"");
                                    }
                                }
                            }
                        }
                    }
                }
            };

            ParamRunable r = new ParamRunable();

            r.mStrDongName = strDongName;

            getActivity().runOnUiThread(r);
        }

        public void run() {

            // Set on entry; endLocationNameUpdateThread closes the queue only while this is true.
            mIsRun = true;

            do {

                // An InterruptedException is swallowed, and the loop continues until
                // mUpdateList.isExit().
                try {
                    // Waits up to 1000 ms, and null means the wait timed out. Each timeout
                    // schedules a distance check, so checks happen about once a second while the
                    // queue is idle.
                    String strParam = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if (strParam == null) {
                        calcDistUpdate();
                    } else {

                        String strStringArray[] = strParam.split(",");

                        if (strStringArray[0].equals("xy")) {
                            // An "xy" message updates the reference position before the lookup, so
                            // the next distance check measures from this point.
                            fLatY = Double.parseDouble(strStringArray[1]);
                            longitude = Double.parseDouble(strStringArray[2]);

                            // 구글 맵 정보를 조회한다.
                            String strDongName = AMapGoogleSearchUtil.getAddress(fLatY, longitude);

                            // Only a non-null, non-empty name is queued back as "dong,<name>". The
                            // lookup itself runs on this worker thread, off the UI thread.
                            if (strDongName != null && (strDongName.isEmpty() == false || strDongName.length() != 0)) {
                                String strParamGoo = "dong," + strDongName;
                                mUpdateList.push_back(strParamGoo, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if (strStringArray[0].equals("dong")) {

                            // Everything after the first comma is kept, so a name containing
                            // commas survives: "dong,Main St, Springfield" -> "Main St,
                            // Springfield".
                            updateDongName(strParam.substring(strParam.indexOf(',') + 1));
                        }
                    }

                } catch (InterruptedException e) {
                }

            } while (!mUpdateList.isExit());
            mIsRun = false;
        }
    }
}
