/*
 * Tests the NMEA text that NMEAData builds from a Location and the satellite status of a
 * LocationManager. SkyShadow answers LocationManager.getGpsStatus with two GPS satellites, both
 * marked as used in the fix. The first test checks sentence order, checksums and GGA fields. The
 * second checks the RMC fields under a Seoul default time zone and a German default locale.
 */
package biz.garvoza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = NMEADataTest.SkyShadow.class)
public class NMEADataTest {

    /** Robolectric blocks the old GpsStatus API that NMEAData reads: answer with two satellites. */
    @Implements(LocationManager.class)
    public static class SkyShadow {
        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            // After the constellation come the satellite id, signal strength, elevation, azimuth
            // and the ephemeris, almanac and used-in-fix flags, then the carrier frequency and
            // baseband signal flags and values, all left unset.
            GnssStatus gnss = new GnssStatus.Builder()
                    .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f)
                    .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 25f, 20f, 10f, true, true, true, false, 0f, false, 0f)
                    .build();
            // GpsStatus has no public constructor, so its hidden static create is called by
            // reflection with the GNSS status and a time to first fix of 0.
            return ReflectionHelpers.callStaticMethod(GpsStatus.class, "create",
                    ClassParameter.from(GnssStatus.class, gnss), ClassParameter.from(int.class, 0));
        }
    }

    @Test
    public void rawInfoGivesFourSentencesWithValidChecksums() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(37.5665);
        loc.setLongitude(126.9780);
        loc.setTime(1_700_000_000_000L);
        String[] lines = new NMEAData(lm).getRawInfo(loc).split("\r\n");

        assertEquals(4, lines.length);
        String[] kinds = {"$GPGSA", "$GPGGA", "$GPGLL", "$GPRMC"};
        for (int i = 0; i < 4; i++) {
            String s = lines[i];
            assertTrue(s, s.startsWith(kinds[i]));
            int star = s.lastIndexOf('*');
            int sum = 0;
            // The NMEA checksum is the XOR of every character between the leading $ and the *,
            // written as two upper-case hex digits.
            for (char c : s.substring(1, star).toCharArray()) sum ^= c;
            assertEquals(s, String.format("%02X", sum), s.substring(star + 1));
        }
        // Latitude 37.5665 in degrees and minutes: 0.5665 × 60 = 33.99 minutes, hence "3733.99".
        assertTrue(lines[1].contains("3733.99"));
        assertTrue(lines[1].contains(",N,"));
        assertTrue(lines[1].contains(",E,"));
        // In GGA these fields are fix quality 1, the two satellites from SkyShadow, an empty HDOP
        // and an altitude of 0.0 metres.
        assertTrue(lines[1], lines[1].contains(",1,2,,0.0,M,"));
    }

    @Test
    public void rmcGivesUtcTimeKnotsAndDotDecimalsInSeoulInGerman() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // Seoul is nine hours ahead of UTC and the German locale writes decimals with a comma, so
        // these defaults show whether NMEAData formats with UTC and a dot; the finally block
        // restores both defaults.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        Locale.setDefault(Locale.GERMANY);
        try {
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            Location loc = new Location(LocationManager.GPS_PROVIDER);
            loc.setLatitude(37.5665);
            loc.setLongitude(126.9780);
            loc.setSpeed(10f);
            loc.setBearing(90.5f);
            loc.setTime(1_700_000_000_000L); // 2023-11-14 22:13:20 UTC
            String[] rmc = new NMEAData(lm).getRawInfo(loc).split("\r\n")[3].split(",");

            // The time field must be the fix's UTC time; in Seoul the same instant is 07:13:20 the
            // next day.
            assertEquals("221320.00", rmc[1]);
            assertEquals("3733.9900", rmc[3]);
            // Longitude 126.9780: 0.978 × 60 = 58.68 minutes, hence "12658.6800", written with a
            // dot despite the German locale.
            assertEquals("12658.6800", rmc[5]);
            // A speed of 10 m/s is 10 × 3600 / 1852 ≈ 19.44 knots.
            assertEquals(19.44, Double.parseDouble(rmc[7]), 0.01);
            assertEquals("90.500000", rmc[8]);
            // The date field is day, month and two-digit year of the UTC time, not of the Seoul
            // local time.
            assertEquals("141123", rmc[9]);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
