/*
 * Click handler for a route-error dialog button that branches on the error code captured by its
 * enclosing runnable. For the time-control code it sets the global route error code to 0, calls
 * reroute() and closes the dialog. For any other code it sets the global code to -1 and only
 * closes the dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FMPMainActivity$20$1$1$3$2 implements SweetNoAniAlertDialog.OnSweetClickListener {
    final FMPMainActivity$20$1$1$3 dialogRunnable;

    FMPMainActivity$20$1$1$3$2(FMPMainActivity$20$1$1$3 dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        if (this.dialogRunnable.val$nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
            FMPApplication.m_nRoute_Error_Code = 0;
            this.dialogRunnable.this$3.this$2.this$1.this$0.reroute();
            sweetAlertDialog.dismiss();
            return;
        }
        FMPApplication.m_nRoute_Error_Code = -1;
        sweetAlertDialog.dismiss();
    }
}
