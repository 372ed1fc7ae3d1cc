package biz.garvoza.exlib.sssplash.utils;

import biz.garvoza.exlib.sssplash.model.ConfigSplash;

public class ValidationUtil {
    public static final int WITH_PATH = 1;
    public static final int WITH_LOGO = 2;

    /** Whether the splash draws a path logo or shows the logo image. */
    public static int hasPath(ConfigSplash config) {
        return config.getPathSplash() == null || config.getPathSplash().isEmpty() ? WITH_LOGO : WITH_PATH;
    }
}
