/*
 * A FrameLayout holding one AMapSplashView, which it sets up at construction with a 500 duration,
 * a white background, a blue ic_fatos icon and removal from its parent when it ends.
 * unsetSplashView only clears the field, so getSplashView then returns null.
 */
package biz.garvoza.newanavi.splash.splashview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import biz.garvoza.R;

public class AMapView extends FrameLayout {

    private AMapSplashView mSplashView;

    public AMapView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        Context context = getContext();
        mSplashView = new AMapSplashView(context);
        mSplashView.setDuration(500);
        mSplashView.setBackgroundColor(Color.WHITE);
        mSplashView.setIconColor(Color.rgb(23, 169, 229));
        mSplashView.setIconResource(R.drawable.ic_fatos);
        mSplashView.setRemoveFromParentOnEnd(true);
        addView(mSplashView);
    }

    public void unsetSplashView() {
        mSplashView = null;
    }

    public AMapSplashView getSplashView() {
        return mSplashView;
    }
}
