/*
 * Pager adapter from the SmartTabLayout library, extended with per-position title overrides that
 * take precedence over the titles the pages were created with.
 */
package biz.garvoza.exlib.smarttablayout.utils.v4;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

/** The SmartTabLayout library's pager adapter, whose page titles can change. */
public class FragmentPagerItemAdapter extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter {
    private final SparseArray<String> titles = new SparseArray<>();

    public FragmentPagerItemAdapter(FragmentManager fm, com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        // Positions without an override keep the library's title.
        return title != null ? title : super.getPageTitle(position);
    }

    public void setPageTitle(int position, String title) {
        titles.put(position, title);
        // Notifies observers such as SmartTabLayout's, which then rewrites the tab texts.
        notifyDataSetChanged();
    }
}
