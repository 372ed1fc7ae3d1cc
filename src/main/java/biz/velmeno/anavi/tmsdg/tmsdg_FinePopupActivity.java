/*
 * Shows one of two fragments in a single container, starting with the first, and onFragmentChange
 * swaps between them by index. Both fragments are created once in initView and reused on every
 * swap.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import biz.velmeno.anavi.R;

public class tmsdg_FinePopupActivity extends AppCompatActivity
{
    private tmsdg_FinePopupSub1Fragment tmsdg_finePopupSub1Fragment;
    private tmsdg_FinePopupSub2Fragment tmsdg_finePopupSub2Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmsdg_fine_popup);

        initView();
    }

    private void initView()
    {
        tmsdg_finePopupSub1Fragment = new tmsdg_FinePopupSub1Fragment();
        tmsdg_finePopupSub2Fragment = new tmsdg_FinePopupSub2Fragment();
        // Skips adding when the container already holds a fragment, for example one restored after
        // the activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout_container) == null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_container, tmsdg_finePopupSub1Fragment).commit();
        }
    }

    /**
     * 0 shows the first fragment and 1 shows the second, and any other index is ignored.
     */
    public void onFragmentChange(int index)
    {
        if (index == 0)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_container, tmsdg_finePopupSub1Fragment).commit();
        }
        else if (index == 1)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_container, tmsdg_finePopupSub2Fragment).commit();
        }
    }

    // The back key is ignored in this popup
    @Override
    public void onBackPressed()
    {
    }
}
