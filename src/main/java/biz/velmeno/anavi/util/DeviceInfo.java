/*
 * Holds screen width, height, density and density DPI in static fields for use anywhere in the
 * app. The fields are public and also have static getters and setters, and each reads 0 until a
 * setter or a direct assignment runs.
 */
package biz.velmeno.anavi.util;

public class DeviceInfo {
    public static int width;
    public static int height;
    public static int densityDPI;
    public static double density;

    /*
    ldpi (120dpi)
    mdpi (160dpi)
    hdpi (240dpi)
    xhdpi (320dpi)
    xxhdpi (480dpi)
	*/

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int _height) {
        height = _height;
    }

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int _width) {
        width = _width;
    }

    public static double getDensity() {
        return density;
    }

    public static void setDensity(double _density) {
        density = _density;
    }

    public static int getDensityDPI() {
        return densityDPI;
    }

    public static void setDensityDPI(int _density) {
        densityDPI = _density;
    }
}
