package biz.velmeno.anavi.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * Copy of an AnimationDrawable's frames that shows each frame for one duration (setDuration);
 * run() steps to the next frame and keeps the animation going.
 */
public class FatosAnimationDrawable extends AnimationDrawable {
    private int mDuration = 0;

    public FatosAnimationDrawable(AnimationDrawable anim) {
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            addFrame(anim.getFrame(i), anim.getDuration(i));
        }
        setOneShot(anim.isOneShot());
    }

    /** Shows every frame for nDuration ms; 0 keeps each frame's own duration. */
    public void setDuration(int nDuration) {
        mDuration = nDuration;
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        super.scheduleSelf(what, mDuration > 0 ? SystemClock.uptimeMillis() + mDuration : when);
    }
}
