/*
 * Draws a row of lane cells from a HIPASSINFO. Each lane whose bit is set in nHiLane becomes a
 * bold white cell with its 1-based number, and each run of unset lanes collapses into one "..."
 * cell. onDestroy sets a flag that turns later updates into no-ops. The two margin methods cast
 * the view's current layout params to AMapSCRelativeLayout.LayoutParams, so the view must sit in a
 * parent that supplies that type.
 */
package biz.velmeno.anavi.rgview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.exlib.fatoslayout.AMapSCRelativeLayout;
import biz.garvoza.navi.rgdata.HIPASSINFO;

public class FMPHipassView extends RelativeLayout {

    private AMapSCLinearLayout laneArea = null;
    private AMapSCLinearLayout laneAreaLine = null;
    /**
     * Once set by onDestroy this flag is never cleared, so settingHipass and
     * setFatosHispassLaneInfo return without touching views.
     */
    private boolean isDestroyed = false;
    private int currentLaneDist = -1;
    private int[] currentLaneRes = null;
    /**
     * True while the last cell added was a "..." placeholder, so consecutive non-hi-pass lanes add
     * only one placeholder.
     */
    private boolean m_bBeforeComma = false;

    public FMPHipassView(Context context) {
        super(context);
        initView(context);
    }

    public FMPHipassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FMPHipassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hipass, this, true);
        laneArea = (AMapSCLinearLayout) findViewById(R.id.laneImgArea);
    }

    /**
     * The value -1 is the placeholder marker and shows "..."; any other value is shown in decimal.
     * Cells are appended to laneArea in call order.
     */
    private void settingHipass(int laneNumber, AMapSCLinearLayout.LayoutParams params) {
        if (isDestroyed) return;
        TextView imgLane = new TextView(getContext());
        imgLane.setTextColor(Color.WHITE);
        imgLane.setTextSize(17);
        if(laneNumber == -1){
            imgLane.setText("...");
        }else{
            imgLane.setText(String.format("%d", laneNumber));
        }
        imgLane.setTypeface(Typeface.DEFAULT_BOLD);
        imgLane.setGravity(Gravity.CENTER);
        imgLane.setLayoutParams(params);
        laneArea.addView(imgLane);
    }

    public void onDestroy() {
        this.isDestroyed = true;
    }

    public void setFatosHispassLaneInfo(HIPASSINFO info) {
        if (isDestroyed) return;
        // Clearing first keeps repeated updates from stacking cells from earlier infos.
        laneArea.removeAllViews();
        int nLaneCount = info.nLaneCnt;
        int shift = 1;
        m_bBeforeComma = false;
        AMapSCLinearLayout.LayoutParams params = new AMapSCLinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.view_lane_img_param_width),
                (int) getResources().getDimension(R.dimen.view_lane_img_param_height)
        );
        // Hi-pass lanes are shown by number; runs of other lanes collapse into a single "..."
        for (int i = 0; i < nLaneCount; i++) {
            // Bits at nLaneCnt or above are never read. With nLaneCnt 5 and nHiLane 18 (binary
            // 10010), the cells are "...", "2", "...", and "5"; lane 4 adds nothing because lane 3
            // already placed a placeholder.
            if(((info.nHiLane >> i) & shift) ==1){
                m_bBeforeComma = false;
                settingHipass((i + 1), params);
            }else{
                if(!m_bBeforeComma)	settingHipass(-1, params);
                m_bBeforeComma = true;
            }
        }
    }

    /**
     * This sets only the bottom margin and reapplies the params so the parent lays the view out
     * again.
     */
    public void setOrientation() {
        AMapSCRelativeLayout.LayoutParams params = (AMapSCRelativeLayout.LayoutParams) getLayoutParams();

        params.bottomMargin = (int) getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);

        setLayoutParams(params);
    }

    /**
     * The right margin toggles with the list mode, and the bottom margin is reset on every call.
     */
    public void setLaneTBTListMode(boolean isShowList) {
        AMapSCRelativeLayout.LayoutParams params = (AMapSCRelativeLayout.LayoutParams) getLayoutParams();

        if (isShowList) {
            params.rightMargin = (int) getResources().getDimension(R.dimen.view_lane_framelayout_margin_right);
        } else {
            params.rightMargin = 0;
        }
        params.bottomMargin = (int) getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);
        setLayoutParams(params);
    }
}
