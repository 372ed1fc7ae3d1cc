package biz.garvoza.fminterface;

import biz.garvoza.newanavi.base.AMapRGFragment;

/**
 * Guidance-fragment base under the fminterface name; the hooks live in AMapRGFragment.
 */
public class FMBaseRGFragment extends AMapRGFragment {
}
