/*
 * Extends AppCompatImageView with an integer index, m_Idx, that callers can set and read. Its
 * three constructors only pass their arguments to the parent class.
 */
package biz.velmeno.anavi.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FatosImageView extends AppCompatImageView {

    public FatosImageView(Context context) {
        super(context);
    }

    public FatosImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FatosImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Starts at 0; the field is not part of the view's saved instance state, so it must be set
     * again after the view is recreated.
     */
    private int m_Idx = 0;

    public int getM_Idx() {
        return m_Idx;
    }

    public void setM_Idx(int m_Idx) {
        this.m_Idx = m_Idx;
    }

}
