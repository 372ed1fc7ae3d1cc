package biz.garvoza.exlib.smarttablayout.utils.v4;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.util.SparseArray;

/** Pager adapter over FragmentPagerItems; getPage gives the fragment a position holds now. */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems pages;
    private final SparseArray<Fragment> holder = new SparseArray<>();

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = Fragment.instantiate(pages.context, pages.classNames.get(position));
        f.setArguments(pages.args.get(position));
        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) holder.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.titles.get(position);
    }

    public Fragment getPage(int position) {
        return holder.get(position);
    }

    public void setPageTitle(int position, String title) {
        pages.titles.set(position, title);
        notifyDataSetChanged();
    }
}
