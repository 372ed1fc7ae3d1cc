package biz.garvoza.exlib.numberprogressbar;

/** The NumberProgressBar library's listener: onProgressChange(int current, int max). */
public interface OnProgressBarListener extends com.daimajia.numberprogressbar.OnProgressBarListener {
}
