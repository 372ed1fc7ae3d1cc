/*
 * Holds the splash screen's settings with their defaults: a logo image resource with its entrance
 * animation, an outline path with its stroke and fill timings, and a title with its animation and
 * style. Only the logo resource, its animation duration and technique, and the animation switch
 * have setters; the path and title fields keep their initial values.
 */
package biz.garvoza.exlib.sssplash.model;

import com.daimajia.androidanimations.library.Techniques;

/** What the splash shows and how it animates; the subclass of AwesomeSplashVol2 fills it. */
public class ConfigSplash {
    /**
     * Resource id of the logo; 0 until set.
     */
    private int logoSplash;
    private int animLogoSplashDuration = 1000;
    private Techniques animLogoSplashTechnique = Techniques.FadeIn;
    private boolean enableAni = true;
    // path logo (no path: the splash shows the logo image)
    private String pathSplash = "";
    private int originalWidth = 400, originalHeight = 400, pathSplashStrokeSize = 3;
    /**
     * These are colour resource ids, not ARGB values, so they must be resolved through the
     * resources before drawing.
     */
    private int pathSplashStrokeColor = android.R.color.white, pathSplashFillColor = android.R.color.white;
    private int animPathStrokeDrawingDuration = 1000, animPathFillingDuration = 1000;
    // title
    private Techniques animTitleTechnique = Techniques.FadeIn;
    /**
     * titleTextColor is likewise a colour resource id.
     */
    private int animTitleDuration = 1000, titleTextColor = android.R.color.white;
    private float titleTextSize = 30f;
    /**
     * No font name by default.
     */
    private String titleFont = "";

    public int getLogoSplash() { return logoSplash; }

    public void setLogoSplash(int logoSplash) { this.logoSplash = logoSplash; }

    public int getAnimLogoSplashDuration() { return animLogoSplashDuration; }

    public void setAnimLogoSplashDuration(int animLogoSplashDuration) { this.animLogoSplashDuration = animLogoSplashDuration; }

    public Techniques getAnimLogoSplashTechnique() { return animLogoSplashTechnique; }

    public void setAnimLogoSplashTechnique(Techniques animLogoSplashTechnique) { this.animLogoSplashTechnique = animLogoSplashTechnique; }

    public boolean getEnableAni() { return enableAni; }

    public void setEnableAni(boolean enableAni) { this.enableAni = enableAni; }

    /**
     * With no setter this keeps its initial value, so ValidationUtil.hasPath picks WITH_LOGO.
     */
    public String getPathSplash() { return pathSplash; }

    public int getOriginalWidth() { return originalWidth; }

    public int getOriginalHeight() { return originalHeight; }

    public int getPathSplashStrokeSize() { return pathSplashStrokeSize; }

    public int getPathSplashStrokeColor() { return pathSplashStrokeColor; }

    public int getPathSplashFillColor() { return pathSplashFillColor; }

    public int getAnimPathStrokeDrawingDuration() { return animPathStrokeDrawingDuration; }

    public int getAnimPathFillingDuration() { return animPathFillingDuration; }

    public Techniques getAnimTitleTechnique() { return animTitleTechnique; }

    public int getAnimTitleDuration() { return animTitleDuration; }

    public int getTitleTextColor() { return titleTextColor; }

    public float getTitleTextSize() { return titleTextSize; }

    public String getTitleFont() { return titleFont; }
}
