/*
 * Refreshes a map fragment's zoom controls from its view level: the label shows m_nUIViewLevel
 * minus one, and each zoom button gets a disabled image at its end of the range or its normal
 * image otherwise. The night-mode image set is used when m_bNightMode is set. It writes the
 * fragment's views directly, so it must run on the thread that owns them.
 */
package biz.velmeno.anavi.drive.fragment;

import biz.velmeno.anavi.R;

class FatosMapAndoZoomUpdater implements Runnable
{
    final FatosMapAndoFragment fragment;

    FatosMapAndoZoomUpdater( FatosMapAndoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.m_txtUILevel.setText(String.format("%d", (fragment.m_nUIViewLevel-1)));
        // Example: m_nUIViewLevel 19 shows "18" and disables zoom-in, while 1 shows "0" and
        // disables zoom-out.
        if((fragment.m_nUIViewLevel-1) == 18) {
            // 확대버튼 비활성화
            if (fragment.m_bNightMode)
                fragment.m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_dis);
            else
                fragment.m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_dis);
        }else {
            if (fragment.m_bNightMode)
                fragment.m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
            else
                fragment.m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
        }

        if((fragment.m_nUIViewLevel-1) == 0) {
            // 축소버튼 비활성화
            if (fragment.m_bNightMode)
                fragment.m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_dis);
            else
                fragment.m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_dis);
        }else {
            if (fragment.m_bNightMode)
                fragment.m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
            else
                fragment.m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
        }
    }
}
