// Stand-in for the AndroidFillableLoaders library (com.github.jorgecastillo), which no registry serves.
package com.github.jorgecastillo.listener;

public interface OnStateChangeListener {
    /** state: 0 not started, 1 stroke drawing, 2 filling, 3 finished */
    void onStateChange(int state);
}
