/*
 * Abstract splash-screen activity: onCreate reads the package version, lets a subclass fill a
 * ConfigSplash through initSplash, sets a layout chosen by the app-wide service type and build
 * flags, then animates the logo and calls the subclass's animationsFinished when that ends. For
 * several service type values onCreate returns right after super.onCreate, so no layout is set and
 * no animation or callback runs. The logo either plays a YoYo animation whose end calls
 * animationsFinished, or, with animation disabled, a Handler posts mAction after one second, which
 * onDestroy removes if still pending. Separately, initPathAnimation builds a path loader whose
 * listener starts startTextAnimation.
 */
package biz.garvoza.exlib.sssplash.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.fatoslayout.AMapSCRelativeLayout;
import biz.garvoza.exlib.sssplash.model.ConfigSplash;
import biz.garvoza.exlib.sssplash.utils.ValidationUtil;
import biz.garvoza.newanavi.ANaviApplication;

import com.daimajia.androidanimations.library.YoYo;
import com.github.jorgecastillo.FillableLoader;
import com.github.jorgecastillo.FillableLoaderBuilder;
import com.github.jorgecastillo.clippingtransforms.PlainClippingTransform;
import com.github.jorgecastillo.listener.OnStateChangeListener;
import com.nineoldandroids.animation.Animator;

/**
 * Subclasses implement initSplash, which fills the configuration before any view is touched, and
 * animationsFinished, which runs once the logo phase ends.
 */
public abstract class AwesomeSplashVol2 extends Activity {
    /** member variable */
    private RelativeLayout mRlParent, mRlReveal;
    private FrameLayout mFl;
    private ImageView mImgLogo, mImgLogoForAuto;
    private AMapSCRelativeLayout mSplashLayout;
    private AppCompatTextView mTxtTitle;
    private ConfigSplash mConfigSplash;
    private FillableLoader mPathLogo;
    private AppCompatTextView mCopyright;
    private Handler mHandler;
    private boolean hasAnimationStarted = false;
    private int pathOrLogo = 0, m_versionCode = 0;
    private String m_versionName,m_copyright;
    private ProgressBar loading_progress;
    private ANaviApplication          m_gApp;
    private Context m_Context = null;


    /**
     * Posted only by startLogoAnimation's no-animation branch, so both endings of the logo phase
     * lead to the same animationsFinished call.
     */
    Runnable mAction = new Runnable() {
        public void run() {
            animationsFinished();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Context = this;
        // The application object must be an ANaviApplication, or this cast throws
        // ClassCastException.
        m_gApp = (ANaviApplication) getApplicationContext();

        // If the lookup fails, pInfo stays null and the exception is only printed.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // these service types do not show this splash screen
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 23){
            return;
        }

        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
            return;
        }

        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 37){
            return;
        }

        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 47){
            return;
        }
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 29){
            return;
        }
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 63){
            return;
        }
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 50){
            return;
        }

        m_versionCode = pInfo.versionCode;
        m_versionName = pInfo.versionName;
        m_copyright = "v" + m_versionName + " Build." +m_versionCode + getString(R.string.copyright);

        /** init variable */
        mConfigSplash = new ConfigSplash();

        /** init splash */
        initSplash(mConfigSplash);

        /** init UI */
        pathOrLogo = ValidationUtil.hasPath(mConfigSplash);
        // initSplash has already filled mConfigSplash, and this must come before
        // startLogoAnimation, which uses the mImgLogo found here.
        initUI(pathOrLogo);

        /** start animation */
        startLogoAnimation();
    }

    /**
     * Sets a base layout, looks up the shared views and refreshes settings, then runs an if-else
     * chain in which the first matching service type, or failing those the build flags, picks the
     * background and image. Several branches call setContentView again with another layout; views
     * looked up before that call still refer to the first layout.
     */
    public void initUI(int pathOrLogo) {

        // Type 33 also reaches its own branch further down, which swaps this layout for
        // fatos_splash_cits_taxi.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 33) {
            setContentView(R.layout.activity_main_lib_vol2_cits_taxi);
        }else {
            setContentView(R.layout.activity_main_lib_vol2);
        }

        mSplashLayout = (AMapSCRelativeLayout) findViewById(R.id.splashparent);
        mRlParent = findViewById(R.id.rfParent);
        mRlReveal = findViewById(R.id.rlColor);
        mImgLogo = findViewById(R.id.imgLogo );
        mImgLogoForAuto = findViewById(R.id.imgLogo_forauto);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);

        // Runs before the branches, one of which reads getAppSettingInfo.
        m_gApp.updateSettingInfo();

        // choose the splash layout and image by service type
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
            loading_progress.setVisibility(View.VISIBLE);
            mSplashLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mImgLogoForAuto.setImageResource(R.drawable.splash_ts);
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 27){
            mImgLogoForAuto.setImageResource(R.drawable.sla_splash);
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 1 ||
                ANaviApplication.getRoutePathInfo().m_nServiceType == 53 ||
                ANaviApplication.getRoutePathInfo().m_nServiceType == 28 ||
                ANaviApplication.getRoutePathInfo().m_nServiceType == 31){
            // Replaces the layout set at the top; the background view must be looked up in the new
            // tree.
            setContentView(R.layout.fatos_splash);
            LinearLayout mTopLayout_w3w = (LinearLayout) findViewById(R.id.linearLayout_background);
            if(ANaviApplication.m_bIsW3wUseSite){
                String szDaulaAutoSite = "Autolite";
                String szFlavorName = "";

                szFlavorName = m_gApp.getFlavor();

                // Only the exact flavor string "Autolite" gets the lite background; every other
                // flavor gets auto_splash.
                if(szFlavorName.equals(szDaulaAutoSite)){
                    mTopLayout_w3w.setBackgroundResource(R.drawable.auto_splash_lite);
                }else{
                    mTopLayout_w3w.setBackgroundResource(R.drawable.auto_splash);
                }
            }else {
                mTopLayout_w3w.setBackgroundResource(R.drawable.auto_splash);
            }
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 37){
            setContentView(R.layout.fatos_splash);
            LinearLayout mTopLayout_LusPlanet = (LinearLayout) findViewById(R.id.linearLayout_background);
            if (ANaviApplication.m_bIsW3wUseSite) {
                String szDaulaAutoSite = "Autolite";
                String szFlavorName = "";

                szFlavorName = m_gApp.getFlavor();

                if (szFlavorName.equals(szDaulaAutoSite)) {
                    mTopLayout_LusPlanet.setBackgroundResource(R.drawable.auto_splash_lite);
                } else {
                    mTopLayout_LusPlanet.setBackgroundResource(R.drawable.auto_splash);
                }
            } else {
                // Without the site flag, type 37 swaps fatos_splash for the truck layout and must
                // look up the background again, because the earlier reference belongs to the
                // replaced view tree.
                setContentView(R.layout.fatos_truck_splash);
                mTopLayout_LusPlanet = (LinearLayout) findViewById(R.id.linearLayout_background);
                mTopLayout_LusPlanet.setBackgroundResource(R.drawable.splash_truck_en);
            }
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 21){
            setContentView(R.layout.fatos_splash);
            LinearLayout mTopLayout_Auto = (LinearLayout) findViewById(R.id.linearLayout_background);
            mTopLayout_Auto.setBackgroundResource(R.drawable.auto_splash);
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26){
            mSplashLayout.setBackgroundColor(getResources().getColor(R.color.cdg_splash_background_color));
            mImgLogoForAuto.setImageResource(R.drawable.cdg_splash_720);
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 48){
            setContentView(R.layout.fatos_splash);

            LinearLayout mTopLayout = (LinearLayout) findViewById(R.id.linearLayout_background);
            TextView mTextViewTop =  (TextView) findViewById(R.id.textView_top1);
            LinearLayout mTextViewBottom = (LinearLayout) findViewById(R.id.linearLayout_TextBottom1);

            mTopLayout.setBackgroundResource(R.drawable.auto_splash_cdg);
            // Both text areas are hidden rather than removed, so the layout keeps their space.
            mTextViewTop.setVisibility(View.INVISIBLE);
            mTextViewBottom.setVisibility(View.INVISIBLE);

        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 49){
            setContentView(R.layout.fatos_truck_splash);

            LinearLayout mTopLayout = (LinearLayout) findViewById(R.id.linearLayout_background);
            TextView mTextViewTop =  (TextView) findViewById(R.id.textView_top1);
            LinearLayout mTextViewBottom = (LinearLayout) findViewById(R.id.linearLayout_TextBottom1);

            mTopLayout.setBackgroundResource(R.drawable.truck_splash_cdg);
            mTextViewTop.setVisibility(View.INVISIBLE);
            mTextViewBottom.setVisibility(View.INVISIBLE);

        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 51){
            setContentView(R.layout.fatos_splash);

            LinearLayout mTopLayout = (LinearLayout) findViewById(R.id.linearLayout_background);

            mTopLayout.setBackgroundResource(R.drawable.auto_splash_tmap);
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 33){
            setContentView(R.layout.fatos_splash_cits_taxi);

            LinearLayout docuLayout = (LinearLayout) findViewById(R.id.linearLayout_background);

            docuLayout.setBackgroundResource(R.drawable.auto_splash_tmap);
        } else if (FatosBuildConfig.buildLOHIM && !FatosBuildConfig.buildJYCustom && !FatosBuildConfig.buildEX && !FatosBuildConfig.buildCNSLink && !FatosBuildConfig.buildDigiparts) {
            mRlParent.setBackgroundResource(R.drawable.splash_bg);
            mImgLogo.setImageResource(mConfigSplash.getLogoSplash());
        } else if (FatosBuildConfig.buildTimeLock) {
            // Default test image; the switch below overrides it for some language values.
            mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest);
            // pick the test splash by default language
            switch (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage) {
                case 1: {
                    mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_eng);
                }
                break;
                case 7: {
                    mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_vietnam);
                }
                break;
                case 5: {
                    mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_china);
                }
                break;
                // Any other language value keeps the splash_bg_fortest image set above.
                default: {
                }
            }
        } else {
            // Fallback when no service type or build flag matched: the generic splash layout with
            // the auto_splash_tmap background.
            setContentView(R.layout.fatos_splash);
            LinearLayout docuLayout = (LinearLayout) findViewById(R.id.linearLayout_background);
            docuLayout.setBackgroundResource(R.drawable.auto_splash_tmap);
        }
    }

    /** get inches of screen */
    public double getScreenInches() {
        // Diagonal in inches from pixel size and physical density per axis, e.g. 1080x1920 at 480
        // dpi on both axes gives 2.25 and 4 inches, so sqrt(5.0625 + 16) is about 4.59.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // xdpi and ydpi are physical pixels per inch, which can differ by axis, so each side is
        // divided by its own value.
        double dWidthInch = (double) screenWidth / dm.xdpi;
        double dHeightInch = (double) screenHeight / dm.ydpi;

        return Math.sqrt(Math.pow(dWidthInch, 2) + Math.pow(dHeightInch, 2));
    }

    /** init splash */
    public abstract void initSplash(ConfigSplash configSplash);


    /** call when animation is finished */
    public abstract void animationsFinished();

    /**
     * Only delegates; the focus change does not start or stop any animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // mHandler is created only when the logo animation is disabled, so it may be null here.
        // Removing the post keeps animationsFinished from running after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAction);
        }
        super.onDestroy();
    }

    /**
     * Builds a square FillableLoader inside mFl, with every setting taken from mConfigSplash, so
     * it must run after initSplash. Each colour resource is masked with 0xFFFFFF and formatted as
     * six hex digits, which drops alpha: 0x80FF0000 becomes "#FF0000", an opaque red.
     */
    public void initPathAnimation() {
        /** create config size path logo */
        int pathSize = getResources().getDimensionPixelSize(R.dimen.fourthSampleViewSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pathSize, pathSize);
        // Bottom margin of 50 pixels, not dp, so the gap shrinks in physical size on denser
        // screens.
        params.setMargins(0, 0, 0, 50);

        /** create path logo */
        mPathLogo = new FillableLoaderBuilder().parentView(mFl).layoutParams(params).svgPath(mConfigSplash.getPathSplash()).originalDimensions(mConfigSplash.getOriginalWidth(), mConfigSplash.getOriginalHeight()).strokeWidth(mConfigSplash.getPathSplashStrokeSize()).strokeColor(Color.parseColor("#" + String.format("%06X", 0xFFFFFF & getResources().getColor(mConfigSplash.getPathSplashStrokeColor())))).fillColor(Color.parseColor("#" + String.format("%06X", 0xFFFFFF & getResources().getColor(mConfigSplash.getPathSplashFillColor())))).strokeDrawingDuration(mConfigSplash.getAnimPathStrokeDrawingDuration()).fillDuration(mConfigSplash.getAnimPathFillingDuration()).clippingTransform(new PlainClippingTransform()).build();

        /** listener animation path */
        mPathLogo.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                // Only a state value of 3 starts the title text; other states are ignored.
                if (state == 3) {
                    startTextAnimation();
                }
            }
        });
    }

    /**
     * Only sets the flag; no reveal animation runs here.
     */
    public void startCircularReveal() {
        hasAnimationStarted = true;
    }

    /**
     * Shows the configured logo and ends the logo phase in one of two ways, so animationsFinished
     * runs once per call in either branch.
     */
    public void startLogoAnimation() {
        mImgLogo.setVisibility(View.VISIBLE);
        mImgLogo.setImageResource(mConfigSplash.getLogoSplash());

        if (mConfigSplash.getEnableAni()) {
            /** animation logo */
            YoYo.with(mConfigSplash.getAnimLogoSplashTechnique()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a normal end calls animationsFinished; a cancelled animation leaves the
                    // splash waiting.
                    animationsFinished();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).duration(mConfigSplash.getAnimLogoSplashDuration()).playOn(mImgLogo);
        } else {
            // The Handler binds to the calling thread's looper, so when called from onCreate
            // mAction runs on the main thread 1000 ms later.
            mHandler = new Handler();
            mHandler.postDelayed(mAction, 1000);
        }
    }

    /**
     * Shows the version as the title, e.g. name 2.1 and code 57 give "2.1 #57", then styles,
     * places and animates it with values from mConfigSplash. Nothing happens when this animation
     * ends.
     */
    public void startTextAnimation() {
        String versionCode = " #" + String.valueOf(m_versionCode);
        String versionName = m_versionName + versionCode;
        mTxtTitle.setText(versionName);

        /** setting text */
        mTxtTitle.setTextSize(mConfigSplash.getTitleTextSize());
        mTxtTitle.setTextColor(getResources().getColor(mConfigSplash.getTitleTextColor()));

        // An empty font path keeps the view's current typeface.
        if (!mConfigSplash.getTitleFont().isEmpty()) {
            setFont(mConfigSplash.getTitleFont());
        }

        /** setting layout params */
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the title directly below the view with id flCentral, centred across the parent.
        lp.addRule(RelativeLayout.BELOW, R.id.flCentral);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTxtTitle.setLayoutParams(lp);

        /** make visible text */
        mTxtTitle.setVisibility(View.VISIBLE);

        /** start animation text */
        YoYo.with(mConfigSplash.getAnimTitleTechnique()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).duration(mConfigSplash.getAnimTitleDuration()).playOn(mTxtTitle);
    }

    /**
     * fontPath is resolved inside the app's assets, and the resulting typeface is applied only to
     * mTxtTitle.
     */
    public void setFont(String fontPath) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
        mTxtTitle.setTypeface(typeface);
    }

}
