package biz.garvoza.exlib.smarttablayout.utils.v4;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** The pages of a FragmentPagerItemAdapter: a title and a fragment class (with arguments) each. */
public class FragmentPagerItems {
    final Context context;
    final ArrayList<String> titles = new ArrayList<>();
    final ArrayList<String> classNames = new ArrayList<>();
    final ArrayList<Bundle> args = new ArrayList<>();

    private FragmentPagerItems(Context context) {
        this.context = context;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {
        private final FragmentPagerItems items;

        Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(String title, Class<? extends Fragment> clazz) {
            return add(title, clazz, new Bundle());
        }

        public Creator add(String title, Class<? extends Fragment> clazz, Bundle args) {
            items.titles.add(title);
            items.classNames.add(clazz.getName());
            items.args.add(args);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
