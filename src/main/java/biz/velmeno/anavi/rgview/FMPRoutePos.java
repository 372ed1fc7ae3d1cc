/*
 * A RelativeLayout whose three constructors all inflate the route_pos layout into the view itself.
 * It adds no behaviour beyond that, so it can be created from code or from XML with the same child
 * views.
 */
package biz.velmeno.anavi.rgview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;

public class FMPRoutePos extends RelativeLayout {

    private AMapSCLinearLayout laneArea = null;
    private TextView farText = null;


    public FMPRoutePos(Context context) {
        super(context);
        initView(context);
    }

    public FMPRoutePos(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FMPRoutePos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passing true attaches the inflated views as children of this view, so no separate addView
     * call is needed.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.route_pos, this, true);
    }
}
