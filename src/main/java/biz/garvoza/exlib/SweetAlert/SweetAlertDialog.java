/*
 * Sweet-alert dialog that, each time it starts, adds a 200 ms scale-in from 70 % to full size
 * centred on the window, and offers click listeners typed to this class.
 */
package biz.garvoza.exlib.SweetAlert;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;

/** Sweet-alert dialog that scales in when it shows. */
public class SweetAlertDialog extends SweetDialogBase<SweetAlertDialog> {
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View root = getWindow().getDecorView();
        ScaleAnimation in = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, root.getWidth() / 2f, root.getHeight() / 2f);
        in.setDuration(200);
        root.startAnimation(in);
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        // A null listener clears the handler, so the confirm button falls back to dismissing the
        // dialog.
        return setConfirmClick(listener == null ? null : listener::onClick);
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        return setCancelClick(listener == null ? null : listener::onClick);
    }
}
