/*
 * Runnable that shows a yellow toast with the reroute-status string, reaching the activity's
 * resources through the chain of enclosing instances.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.splash.FatosToast;

class FMPMainActivity$20$1$1$1 implements Runnable {
    final FMPMainActivity$20$1$1 listener;

    FMPMainActivity$20$1$1$1(FMPMainActivity$20$1$1 listener) {
        this.listener = listener;
    }

    public void run() {
        FatosToast.ShowFatosYellow(this.listener.this$2.this$1.this$0.getResources().getString(R.string.string_reroute_status));
    }
}
