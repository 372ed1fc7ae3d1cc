package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;

/** Row of a reorderable list that is dragged and dropped; it knows its index in the list. */
public class AMapSCDropLayout extends AMapSCLinearLayout {
    private int m_Idx;

    public AMapSCDropLayout(Context context) {
        super(context);
    }

    public AMapSCDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getM_Idx() {
        return m_Idx;
    }

    public void setM_Idx(int m_Idx) {
        this.m_Idx = m_Idx;
    }
}
