package biz.garvoza.exlib.numberprogressbar;

import android.content.Context;
import android.util.AttributeSet;

/** The NumberProgressBar library's bar (reached part, percentage, unreached part). */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {
    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
