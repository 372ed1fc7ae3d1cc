package biz.garvoza.exlib.smarttablayout.utils.v4;

import android.content.Context;

/** The SmartTabLayout library's page list: FragmentPagerItems.with(context).add(title, class).create(). */
public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {
    public FragmentPagerItems(Context context) {
        super(context);
    }
}
