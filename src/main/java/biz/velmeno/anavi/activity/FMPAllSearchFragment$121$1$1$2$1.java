/*
 * A Runnable that, when run, re-enables the fragment's m_layoutRoute, reaching the fragment
 * through four parent hops.
 */
package biz.velmeno.anavi.activity;

class FMPAllSearchFragment$121$1$1$2$1 implements Runnable {

    final FMPAllSearchFragment$121$1$1$2 parent;

    FMPAllSearchFragment$121$1$1$2$1(final FMPAllSearchFragment$121$1$1$2 parent) { this.parent = parent; }

    public void run() {
        this.parent.parent.parent.parent.fragment.m_layoutRoute.setEnabled(true);
    }
}
