/*
 * A splash overlay: an icon centred in a frame. The frame starts fading to fully transparent as
 * soon as it is attached to a window and, if asked, removes itself from its parent when the fade
 * ends. setDuration only takes effect if it is called before attachment, because the fade reads
 * the duration then; the removal flag is read only when the fade ends.
 */
package biz.garvoza.newanavi.splash.splashview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A splash: the icon in its colour, centred on the background, that fades out over the duration
 * once shown and then, if asked, leaves its parent.
 */
public class AMapSplashView extends FrameLayout {
	private final ImageView	m_Icon;
	/**
	 * Fade length in milliseconds.
	 */
	private int				m_nDuration				= 500;
	private boolean			m_bRemoveFromParentOnEnd	= false;

	public AMapSplashView(Context context) {
		super(context);
		m_Icon = new ImageView(context);
		addView(m_Icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setDuration(int nDuration) {
		m_nDuration = nDuration;
	}

	public void setIconColor(int nColor) {
		// SRC_IN keeps the icon's shape and alpha but replaces the colour of every pixel with
		// nColor, so the icon draws in one flat colour.
		m_Icon.setColorFilter(nColor, PorterDuff.Mode.SRC_IN);
	}

	public void setIconResource(int nResId) {
		m_Icon.setImageResource(nResId);
	}

	public void setRemoveFromParentOnEnd(boolean bRemove) {
		m_bRemoveFromParentOnEnd = bRemove;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animate().alpha(0f).setDuration(m_nDuration).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The parent check covers the case where the view was already removed during the
				// fade.
				if (m_bRemoveFromParentOnEnd && getParent() != null) {
					((ViewGroup) getParent()).removeView(AMapSplashView.this);
				}
			}
		});
	}
}
