/*
 * Reads the number of spots for a progress view from XML attributes or the theme once, at
 * construction, and exposes it read-only. Every constructor ends in init, which resolves the
 * Dialog styleable and stores the value.
 */
package biz.garvoza.exlib.spotdialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import biz.garvoza.R;

/**
 * FrameLayout that has a spots count property.
 */
public class ProgressLayout extends FrameLayout {

    /**
     * Used when neither the XML, the defStyleAttr style nor defStyleRes supplies DialogSpotCount.
     */
    private static final int DEFAULT_COUNT = 5;

    private int spotsCount;

    public ProgressLayout(@NonNull final Context context) {
        this(context, null);
    }

    public ProgressLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs, defStyleAttr, 0);
    }

    public ProgressLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Values resolve in obtainStyledAttributes order: explicit XML attributes first, then the
     * defStyleAttr style, then defStyleRes. The shorter constructors pass 0 for the styles they
     * lack.
     */
    private void init(@Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // Load attributes
        final TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);

        spotsCount = a.getInt(R.styleable.Dialog_DialogSpotCount, DEFAULT_COUNT);

        // The TypedArray goes back to the pool, so no reads may follow; spotsCount already holds
        // the value.
        a.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }
}
