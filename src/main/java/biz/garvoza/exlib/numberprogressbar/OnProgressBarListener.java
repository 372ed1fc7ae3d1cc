package biz.garvoza.exlib.numberprogressbar;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
