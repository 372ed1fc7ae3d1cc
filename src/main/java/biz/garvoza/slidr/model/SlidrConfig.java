/*
 * Settings that Slidr.attach reads for each slide. A colour of -1 leaves the status bar alone at
 * that moment. The velocity is compared with VelocityTracker's x-velocity in pixels per second.
 * The distance is a fraction of the panel width.
 */
package biz.garvoza.slidr.model;

/** How a slide-to-close screen reacts: colours, thresholds and the edge touch area. */
public class SlidrConfig {
    public int primaryColor = -1, secondaryColor = -1;
    /**
     * touchSize starts at 0, so with edge on, only a touch that starts at x <= 0 can drag. The
     * distance default of 0.25 on a 1080 px panel means passing 270 px.
     */
    public float velocityThreshold = 5f, distanceThreshold = 0.25f, touchSize;
    public boolean edge;

    public static class Builder {
        /**
         * build returns this same instance, not a copy, so builder calls made after build still
         * change that config.
         */
        private final SlidrConfig config = new SlidrConfig();

        public Builder primaryColor(int color) { config.primaryColor = color; return this; }

        public Builder secondaryColor(int color) { config.secondaryColor = color; return this; }

        public Builder velocityThreshold(float threshold) { config.velocityThreshold = threshold; return this; }

        public Builder distanceThreshold(float threshold) { config.distanceThreshold = threshold; return this; }

        public Builder edge(boolean edge) { config.edge = edge; return this; }

        public Builder touchSize(float size) { config.touchSize = size; return this; }

        public SlidrConfig build() { return config; }
    }
}
