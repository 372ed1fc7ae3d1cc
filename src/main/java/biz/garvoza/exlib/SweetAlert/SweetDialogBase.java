/*
 * Shared builder for the sweet-alert dialogs, parameterised on the concrete subclass so every
 * setter can return it for chaining. Setters only store their value until onCreate creates the
 * views. onCreate then builds the layout and replays the stored texts and cancel flag through the
 * same setters, so calls made before and after show() behave alike. The click handlers are read
 * from fields when a button is tapped, so they can be swapped while the dialog is open.
 */
package biz.garvoza.exlib.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Common body of the sweet-alert dialogs: a coloured band for the alert type, a title, a content
 * text and the confirm and cancel buttons (android.R.id.button1 and button2). A button without a
 * listener dismisses the dialog.
 */
public abstract class SweetDialogBase<D extends SweetDialogBase<D>> extends Dialog {
    /**
     * Alert types index TYPE_COLORS to pick the band colour.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    // band colour per alert type; types past the table use the last one
    private static final int[] TYPE_COLORS = {0xFF8CD4F5, 0xFFF27474, 0xFFA5DC86, 0xFFF8BB86, 0xFF8CD4F5, 0xFF8CD4F5, 0xFFFFB300, 0xFFE53935, 0xFF1E88E5};

    /**
     * Package-private; subclasses wrap their own public listener types into it.
     */
    interface Click<D> { void onClick(D dialog); }

    protected final int mAlertType;
    private final int mContentGravity;
    private String mTitleText, mContentText, mConfirmText, mCancelText;
    /**
     * The back key closes the dialog unless setEnableBackBtn(false) is called.
     */
    private boolean mShowCancel, mEnableBackBtn = true;
    private Click<D> mConfirmClick, mCancelClick;
    private TextView mTitleView, mContentView;
    private Button mConfirmButton, mCancelButton;

    protected SweetDialogBase(Context context, int alertType, int contentAlign) {
        super(context);
        mAlertType = alertType;
        // Only 1 left-aligns the content text; every other value centres it.
        mContentGravity = contentAlign == 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The unchecked cast holds because each subclass passes itself as D.
     */
    @SuppressWarnings("unchecked")
    private D self() { return (D) this; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View band = new View(c);
        // Clamps the type into the table, so -1 uses entry 0 and 12 uses the last entry.
        band.setBackgroundColor(TYPE_COLORS[Math.min(Math.max(mAlertType, 0), TYPE_COLORS.length - 1)]);
        // The band is half the padding tall, 8 dp.
        root.addView(band, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad / 2));
        mTitleView = new TextView(c);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(20);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setPadding(pad, pad, pad, pad / 2);
        root.addView(mTitleView);
        mContentView = new TextView(c);
        mContentView.setTextColor(Color.DKGRAY);
        mContentView.setGravity(mContentGravity);
        mContentView.setPadding(pad, 0, pad, pad);
        root.addView(mContentView);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        buttons.setPadding(pad, 0, pad, pad);
        mCancelButton = new Button(c);
        mCancelButton.setId(android.R.id.button2);
        mCancelButton.setBackgroundColor(Color.LTGRAY);
        mCancelButton.setTextColor(Color.BLACK);
        // Reads the handler at tap time, so a handler set after the dialog is shown still applies.
        mCancelButton.setOnClickListener(v -> { if (mCancelClick != null) mCancelClick.onClick(self()); else dismiss(); });
        mConfirmButton = new Button(c);
        mConfirmButton.setId(android.R.id.button1);
        mConfirmButton.setBackgroundColor(0xFF1E88E5);
        mConfirmButton.setTextColor(Color.WHITE);
        mConfirmButton.setOnClickListener(v -> { if (mConfirmClick != null) mConfirmClick.onClick(self()); else dismiss(); });
        // Zero width with weight 1 splits the row equally between the visible buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(pad / 2, 0, pad / 2, 0);
        buttons.addView(mCancelButton, lp);
        // A copy, so each button has its own params object.
        buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);
        setContentView(root);
        // Saved first because replaying a non-null cancel text turns the cancel button on;
        // applying the saved flag last lets an earlier showCancelButton(false) still win.
        boolean showCancel = mShowCancel;
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
        showCancelButton(showCancel);
    }

    public D setTitleText(String text) {
        mTitleText = text;
        if (mTitleView != null) {
            mTitleView.setText(text);
            // Null text hides the title instead of leaving an empty line.
            mTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return self();
    }

    public D setContentText(String text) {
        mContentText = text;
        if (mContentView != null) {
            mContentView.setText(text);
            mContentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return self();
    }

    public D setConfirmText(String text) {
        mConfirmText = text;
        // Null falls back to the platform's OK label, as the cancel setter does with the Cancel
        // label.
        if (mConfirmButton != null)
            mConfirmButton.setText(text != null ? text : getContext().getString(android.R.string.ok));
        return self();
    }

    public D setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null)
            mCancelButton.setText(text != null ? text : getContext().getString(android.R.string.cancel));
        // Setting a cancel text also shows the cancel button.
        if (text != null) showCancelButton(true);
        return self();
    }

    public D showCancelButton(boolean show) {
        mShowCancel = show;
        if (mCancelButton != null) mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return self();
    }

    public D setEnableBackBtn(boolean enable) {
        mEnableBackBtn = enable;
        return self();
    }

    D setConfirmClick(Click<D> click) {
        mConfirmClick = click;
        return self();
    }

    D setCancelClick(Click<D> click) {
        mCancelClick = click;
        return self();
    }

    @Override
    public void onBackPressed() {
        // When disabled, the back key is ignored and the dialog stays open.
        if (mEnableBackBtn) super.onBackPressed();
    }
}
