// Stand-in for the AndroidFillableLoaders library (com.github.jorgecastillo), which no registry serves.
package com.github.jorgecastillo.clippingtransforms;

import android.graphics.Canvas;
import android.view.View;

/** The fill rises from the bottom with a straight edge. */
public class PlainClippingTransform implements ClippingTransform {
    @Override
    public void transform(Canvas canvas, float currentFillPhase, View view) {
        canvas.clipRect(0, view.getHeight() * (1 - currentFillPhase), view.getWidth(), view.getHeight());
    }
}
