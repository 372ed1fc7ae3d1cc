/*
 * Shows a modal dialog, built in code, with a title, an optional spinner and a message on a dark
 * translucent panel. The constructor records the texts and flags and drops the window title.
 * onCreate builds the views from them, and setChangeMessage updates the message at any time,
 * before or after the dialog is shown.
 */
package biz.garvoza.exlib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Progress dialog with a spinner, a title and a message, in the given theme. */
public class CustomProgressDialog extends Dialog {
    private final String mTitle;
    private String mMessage;
    private final boolean mShowProgress;
    private TextView mMessageView;

    /**
     * Shows the spinner by default.
     */
    public CustomProgressDialog(Context context, int themeResId, String title, String message, boolean cancelable) {
        this(context, themeResId, title, message, cancelable, true);
    }

    public CustomProgressDialog(Context context, int themeResId, String title, String message, boolean cancelable, boolean showProgress) {
        super(context, themeResId);
        mTitle = title;
        mMessage = message;
        mShowProgress = showProgress;
        setCancelable(cancelable);
        // Must run before onCreate sets the content view, because window features cannot be
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        // 16 dp in pixels, e.g. 32 at density 2.0; the cast drops any fraction.
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        TextView title = new TextView(c);
        title.setText(mTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        root.addView(title);
        ProgressBar progress = new ProgressBar(c);
        progress.setVisibility(mShowProgress ? View.VISIBLE : View.GONE);
        root.addView(progress);
        mMessageView = new TextView(c);
        mMessageView.setText(mMessage);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(mMessageView);
        setContentView(root);
    }

    public void setChangeMessage(String message) {
        mMessage = message;
        // Before onCreate the view does not exist yet, so the text is only stored and onCreate
        // applies it.
        if (mMessageView != null) mMessageView.setText(message);
    }
}
