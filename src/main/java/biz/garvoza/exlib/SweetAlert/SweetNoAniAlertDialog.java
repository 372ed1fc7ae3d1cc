/*
 * Sweet-alert dialog shown without an animation, whose constructors can choose the content
 * alignment and whose click listeners are typed to this class.
 */
package biz.garvoza.exlib.SweetAlert;

import android.content.Context;

/** Sweet-alert dialog shown without animation. */
public class SweetNoAniAlertDialog extends SweetDialogBase<SweetNoAniAlertDialog> {
    public interface OnSweetClickListener {
        void onClick(SweetNoAniAlertDialog sweetAlertDialog);
    }

    public SweetNoAniAlertDialog(Context context, int alertType) {
        // Content alignment 0 centres the content text.
        super(context, alertType, 0);
    }

    /** contentAlign 1 left-aligns a long content text. */
    public SweetNoAniAlertDialog(Context context, int alertType, int contentAlign) {
        super(context, alertType, contentAlign);
    }

    public SweetNoAniAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        // A null listener leaves the button to dismiss the dialog.
        return setConfirmClick(listener == null ? null : listener::onClick);
    }

    public SweetNoAniAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        return setCancelClick(listener == null ? null : listener::onClick);
    }
}
