package biz.velmeno.anavi;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * Runs a test class as the build its package names: biz.velmeno.anavi.tmsdg as biz.velmeno.auto.tmsdg (fleet),
 * biz.velmeno.anavi.truck as biz.velmeno.auto.truck (truck), biz.velmeno.anavi.azure as biz.velmeno.auto.azure (the full
 * menu: no 3-word site, no fleet or truck). pom.xml writes each build's resource apk beside the
 * default one, its manifest's package renamed; the app takes its service type from that package name.
 */
public class AppBuildRunner extends RobolectricTestRunner {
    public AppBuildRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        properties.putAll(super.getBuildSystemApiProperties());
        String build = getTestClass().getJavaClass().getPackage().getName().replace("biz.velmeno.anavi.", "biz.velmeno.auto.");
        properties.setProperty("android_resource_apk", properties.getProperty("android_resource_apk").replace("resources.ap_", "resources-" + build + ".ap_"));
        return properties;
    }
}
