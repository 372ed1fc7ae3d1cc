/*
 * Tab strip from the SmartTabLayout library, extended so that when the ViewPager's adapter reports
 * a data change, each plain-text tab takes the adapter's current page title.
 */
package biz.garvoza.exlib.smarttablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The SmartTabLayout library's tab strip for a ViewPager (custom tabs: app:stl_customTabTextLayoutId).
 * Plain text tabs follow title changes that the adapter reports.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(final ViewPager viewPager) {
        super.setViewPager(viewPager);
        // Without a pager or an adapter, nothing is observed.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        // Each call registers a further observer on the adapter.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    View tab = getTabAt(i);
                    // Tabs whose view is not a TextView, such as custom tab layouts, keep their
                    // text.
                    if (tab instanceof TextView) ((TextView) tab).setText(viewPager.getAdapter().getPageTitle(i));
                }
            }
        });
    }
}
