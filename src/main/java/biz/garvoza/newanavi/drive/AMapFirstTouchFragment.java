package biz.garvoza.newanavi.drive;

import androidx.fragment.app.Fragment;

/**
 * The first-touch layer of the main map screen, which the main screen holds but does not add.
 */
public class AMapFirstTouchFragment extends Fragment {
}
