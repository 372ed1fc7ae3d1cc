/*
 * Drives the guidance hooks of AMapSDKRouteDriveInfoFragment inside an FMBaseActivity and reads
 * the results back from its views. updateCurTbt sets the turn distance text and the turn image,
 * and updateCurDongName sets the address line.
 */
package biz.garvoza.fminterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.R;
import biz.garvoza.fminterface.drivefragment.AMapSDKRouteDriveInfoFragment;
import biz.garvoza.newanavi.manager.AMapResouceManager;

@RunWith(RobolectricTestRunner.class)
public class AMapSDKRouteDriveInfoFragmentTest {

    /** The drive fragment as an FMBaseActivity host shows it. */
    private static AMapSDKRouteDriveInfoFragment shownInAnFMBaseActivity() {
        FMBaseActivity activity = Robolectric.buildActivity(FMBaseActivity.class).setup().get();
        AMapSDKRouteDriveInfoFragment fragment = new AMapSDKRouteDriveInfoFragment();
        activity.addAllowingStateLossFragment(android.R.id.content, fragment, "rg");
        // Runs the add now, so the fragment's view exists before the tests call getView().
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void guidanceHooksShowTheTurnAndDistanceGiven() {
        AMapSDKRouteDriveInfoFragment fragment = shownInAnFMBaseActivity();

        // The test expects 857 m to be shown as "850 m", not as the exact figure.
        fragment.updateCurTbt(12, 857, 0);

        TextView dist = fragment.getView().findViewById(R.id.txt_turn_dist);
        ImageView turn = fragment.getView().findViewById(R.id.img_tbt_ando);
        assertEquals("850 m", dist.getText().toString());
        // The expected image comes from the same getCurTbtImageRes(12, 0) lookup, so the test
        // checks the wiring rather than a fixed resource id.
        assertEquals(AMapResouceManager.getCurTbtImageRes(12, 0), shadowOf(turn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void roadNameFromGuidanceShowsInTheAddressLine() {
        AMapSDKRouteDriveInfoFragment fragment = shownInAnFMBaseActivity();

        // With an empty second argument, only the first name should fill the address line.
        fragment.updateCurDongName("Teheran-ro", "");

        TextView address = fragment.getView().findViewById(R.id.txt_address);
        assertEquals("Teheran-ro", address.getText().toString());
    }
}
