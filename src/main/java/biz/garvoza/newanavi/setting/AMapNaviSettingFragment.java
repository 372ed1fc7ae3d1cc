/*
 * Builds the navigation settings page in code: a vertical column holding a title and a full-width
 * strip 48 pixels high, painted with the route colour from the app's saved settings. onCreateView
 * creates the strip before calling updateViewPage. updateViewPage can be called again later to
 * repaint the strip after the colour changes.
 */
package biz.garvoza.newanavi.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;

/**
 * Page 1 (navigation) of the settings: shows the route-line colour that the colour buttons of
 * AMapSettingActivity set.
 */
public class AMapNaviSettingFragment extends AMapBaseFragment {
	/**
	 * Null until onCreateView runs; updateViewPage checks for that, so an earlier call does
	 * nothing.
	 */
	private View m_RouteColorView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		title.setText(R.string.string_navigation);
		layout.addView(title);
		m_RouteColorView = new View(getActivity());
		layout.addView(m_RouteColorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
		// Paints the strip at once, so the page opens showing the saved colour instead of a blank
		// strip.
		updateViewPage();
		return layout;
	}

	/** Shows the saved route-line colour. */
	public void updateViewPage() {
		if (m_RouteColorView != null) {
			m_RouteColorView.setBackgroundColor(ANaviApplication.getAppSettingInfo().m_nRouteColor);
		}
	}
}
