/*
 * Sweet-alert dialog whose window is resized on every start to fixed fractions of the display's
 * width and height, with click listeners typed to this class.
 */
package biz.garvoza.exlib.SweetAlert;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sweet-alert dialog sized to a share of the screen (the truck setting screens). */
public class SweetAlertDialogForTruck extends SweetDialogBase<SweetAlertDialogForTruck> {
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialogForTruck sweetAlertDialog);
    }

    private final float mWidthRatio, mHeightRatio;

    public SweetAlertDialogForTruck(Context context, int alertType, float widthRatio, float heightRatio) {
        super(context, alertType, 0);
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Runs after the base onStart; e.g. widthRatio 0.8 on a 1080-pixel-wide display gives 864
        // pixels, and the cast drops any fraction.
        getWindow().setLayout((int) (dm.widthPixels * mWidthRatio), (int) (dm.heightPixels * mHeightRatio));
    }

    public SweetAlertDialogForTruck setConfirmClickListener(OnSweetClickListener listener) {
        // Null clears the handler and restores dismiss-on-click.
        return setConfirmClick(listener == null ? null : listener::onClick);
    }

    public SweetAlertDialogForTruck setCancelClickListener(OnSweetClickListener listener) {
        return setCancelClick(listener == null ? null : listener::onClick);
    }
}
