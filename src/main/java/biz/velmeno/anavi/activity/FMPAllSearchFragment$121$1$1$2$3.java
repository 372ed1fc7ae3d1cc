/*
 * A Runnable that shows the route result dialog for one error code. It keeps the code and message
 * it was built with, so they are fixed when it runs later. It picks the dialog type and text from
 * the code. It builds and shows a SweetNoAniAlertDialog only if the fragment's
 * m_sweetNoAniAlertDialog is null, and stores the dialog there. Its confirm and cancel handlers
 * update FMPApplication.m_nRoute_Error_Code, dismiss the dialog and clear the field so another
 * dialog can appear.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FMPAllSearchFragment$121$1$1$2$3 implements Runnable {

    /**
     * Enclosing object; the fragment is four parent hops away from it.
     */
    final FMPAllSearchFragment$121$1$1$2 parent;
    /**
     * Captured at construction and read later by run and by the confirm listener.
     */
    final int errorCode;
    final String msg;

    FMPAllSearchFragment$121$1$1$2$3(final FMPAllSearchFragment$121$1$1$2 parent, final int errorCode, final String msg) {
        this.parent = parent;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public void run() {
        int type;
        String content;
        // time-restricted route errors get a dialog whose confirm retries the route
        if (this.errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
            type = 7;
            content = this.msg + this.parent.parent.parent.parent.fragment.m_Context.getResources().getString(R.string.alert_route_error_time);
        } else {
            type = 3;
            content = this.msg;
        }
        // When a dialog is still referenced, this run shows nothing.
        if (this.parent.parent.parent.parent.fragment.m_sweetNoAniAlertDialog == null) {
            this.parent.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(this.parent.parent.parent.parent.fragment.m_Context, type);
            this.parent.parent.parent.parent.fragment.m_sweetNoAniAlertDialog.setTitleText(this.parent.parent.parent.parent.fragment.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(content).setConfirmText(this.parent.parent.parent.parent.fragment.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                public void onClick(SweetNoAniAlertDialog sDialog) {
                    // For the time-control code, confirm resets the error code to 0 and calls
                    // route again with the stored m_PoiItemTemp. For any other code it records -1.
                    if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                        FMPApplication.m_nRoute_Error_Code = 0;
                        parent.parent.parent.parent.fragment.route(FMPAllSearchFragment.m_PoiItemTemp);
                        sDialog.dismiss();
                        parent.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = null;
                        return;
                    }
                    FMPApplication.m_nRoute_Error_Code = -1;
                    sDialog.dismiss();
                    parent.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = null;
                }
            }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                // Cancel always records -1, whatever the code was.
                public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                    FMPApplication.m_nRoute_Error_Code = -1;
                    sweetNoAniAlertDialog.dismiss();
                    parent.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = null;
                }
            }).show();
        }
    }
}
