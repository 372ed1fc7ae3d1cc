/*
 * Click handler for a route-error dialog button: it sets the global route error code to -1 and
 * dismisses the dialog without starting any new route.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FMPMainActivity$20$1$1$3$1 implements SweetNoAniAlertDialog.OnSweetClickListener {
    final FMPMainActivity$20$1$1$3 dialogRunnable;

    FMPMainActivity$20$1$1$3$1(FMPMainActivity$20$1$1$3 dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        FMPApplication.m_nRoute_Error_Code = -1;
        sweetAlertDialog.dismiss();
    }
}
