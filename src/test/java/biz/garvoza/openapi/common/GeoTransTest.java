/*
 * Checks that GeoTrans.convert turns a KATEC grid point at Seoul City Hall into its WGS84
 * longitude and latitude, within 0.0001 degrees.
 */
package biz.garvoza.openapi.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoTransTest {

    @Test
    public void katecPointOfSeoulCityHallGivesItsWgs84Position() {
        GeoPoint wgs84 = GeoTrans.convert(1, 0, new GeoPoint(309947, 552092));

        assertEquals(126.978388, wgs84.getX(), 0.0001);
        assertEquals(37.566610, wgs84.getY(), 0.0001);
    }
}
