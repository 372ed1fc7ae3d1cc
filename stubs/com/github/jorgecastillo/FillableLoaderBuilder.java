// Stand-in for the AndroidFillableLoaders library (com.github.jorgecastillo), which no registry serves.
package com.github.jorgecastillo;

import android.view.ViewGroup;

import com.github.jorgecastillo.clippingtransforms.ClippingTransform;
import com.github.jorgecastillo.clippingtransforms.PlainClippingTransform;

/** Builds a FillableLoader and adds it to the parent view. */
public class FillableLoaderBuilder {
    private ViewGroup parentView;
    private ViewGroup.LayoutParams layoutParams;
    private String svgPath = "";
    private int originalWidth = 1, originalHeight = 1, strokeWidth = 2, strokeColor = 0xFFFFFFFF, fillColor = 0xFFFFFFFF;
    private int strokeDrawingDuration = 1000, fillDuration = 1000;
    private ClippingTransform clippingTransform = new PlainClippingTransform();

    public FillableLoaderBuilder parentView(ViewGroup parentView) { this.parentView = parentView; return this; }

    public FillableLoaderBuilder layoutParams(ViewGroup.LayoutParams layoutParams) { this.layoutParams = layoutParams; return this; }

    public FillableLoaderBuilder svgPath(String svgPath) { this.svgPath = svgPath; return this; }

    public FillableLoaderBuilder originalDimensions(int width, int height) { originalWidth = width; originalHeight = height; return this; }

    public FillableLoaderBuilder strokeWidth(int strokeWidth) { this.strokeWidth = strokeWidth; return this; }

    public FillableLoaderBuilder strokeColor(int strokeColor) { this.strokeColor = strokeColor; return this; }

    public FillableLoaderBuilder fillColor(int fillColor) { this.fillColor = fillColor; return this; }

    public FillableLoaderBuilder strokeDrawingDuration(int duration) { strokeDrawingDuration = duration; return this; }

    public FillableLoaderBuilder fillDuration(int duration) { fillDuration = duration; return this; }

    public FillableLoaderBuilder clippingTransform(ClippingTransform transform) { clippingTransform = transform; return this; }

    public FillableLoader build() {
        FillableLoader loader = new FillableLoader(parentView.getContext(), svgPath, originalWidth, originalHeight, strokeWidth,
                strokeColor, fillColor, strokeDrawingDuration, fillDuration, clippingTransform);
        if (layoutParams != null) parentView.addView(loader, layoutParams);
        else parentView.addView(loader);
        return loader;
    }
}
