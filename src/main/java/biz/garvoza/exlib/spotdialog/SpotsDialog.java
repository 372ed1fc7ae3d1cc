/*
 * Non-cancelable loading dialog built in code: a title read from the dialog theme sits above a row
 * of round spots whose alpha pulses with staggered starts. The animators are made in onCreate,
 * started in onStart and cancelled in onStop. showProgress may be called before or after creation,
 * because the flag is stored and replayed.
 */
package biz.garvoza.exlib.spotdialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;

/**
 * Progress dialog of blinking spots under a title. The spot count comes from the theme's
 * DialogSpotCount (through ProgressLayout), the title from its DialogTitleText.
 */
public class SpotsDialog extends Dialog {
    private ProgressLayout mProgress;
    private ObjectAnimator[] mSpots;
    private boolean mShowProgress = true;

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The back key and outside taps do not close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        float dp = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
        TextView title = new TextView(c);
        // Reads the Dialog styleable from the context's theme; an unset title attribute gives a
        // null text.
        TypedArray a = c.getTheme().obtainStyledAttributes(R.styleable.Dialog);
        title.setText(a.getText(R.styleable.Dialog_DialogTitleText));
        // Returns the TypedArray to the shared pool, so it must not be read after this.
        a.recycle();
        root.addView(title);
        mProgress = new ProgressLayout(c);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER);
        // One animator per spot, with the count taken from the ProgressLayout.
        mSpots = new ObjectAnimator[mProgress.getSpotsCount()];
        for (int i = 0; i < mSpots.length; i++) {
            View spot = new View(c);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            spot.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (10 * dp), (int) (10 * dp));
            lp.setMargins((int) (4 * dp), (int) (8 * dp), (int) (4 * dp), 0);
            row.addView(spot, lp);
            // Fades from 20 % to full opacity.
            mSpots[i] = ObjectAnimator.ofFloat(spot, View.ALPHA, 0.2f, 1f);
            mSpots[i].setDuration(600);
            // With four spots the starts fall at 0, 150, 300 and 450 ms, which makes the pulse
            // travel along the row.
            mSpots[i].setStartDelay(i * 150L);
            mSpots[i].setRepeatCount(ValueAnimator.INFINITE);
            // Infinite and reversing, so each spot fades in and out until it is cancelled.
            mSpots[i].setRepeatMode(ValueAnimator.REVERSE);
        }
        mProgress.addView(row);
        root.addView(mProgress);
        setContentView(root);
        // Applies a flag set before onCreate, when mProgress was still null.
        showProgress(mShowProgress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has run by now, so mSpots is filled.
        for (ObjectAnimator spot : mSpots) spot.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled on stop, so the infinite animators halt when the dialog is dismissed.
        for (ObjectAnimator spot : mSpots) spot.cancel();
    }

    /** Shows or hides the spots; the title stays. */
    public void showProgress(boolean show) {
        mShowProgress = show;
        if (mProgress != null) mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
