// Stand-in for the AndroidFillableLoaders library (com.github.jorgecastillo), which no registry serves.
package com.github.jorgecastillo.clippingtransforms;

import android.graphics.Canvas;
import android.view.View;

/** Clips the canvas to the part of the view that the fill covers at a fill phase (0 to 1). */
public interface ClippingTransform {
    void transform(Canvas canvas, float currentFillPhase, View view);
}
