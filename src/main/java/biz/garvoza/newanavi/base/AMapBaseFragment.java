package biz.garvoza.newanavi.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments (map fragments, pager pages, guidance fragments).
 */
public class AMapBaseFragment extends Fragment {
}
