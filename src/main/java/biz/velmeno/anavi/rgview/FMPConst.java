/*
 * Holds shared constants for the route-guidance views: two int values and a nested table of
 * eight-character lane code strings. Nothing here has behaviour; every member is a public static
 * final compile-time constant, so javac copies each value into the classes that read it, and a
 * changed value only takes effect once those classes are recompiled. The lane codes follow one
 * fixed pattern, traced at the groups below. Each constant's value is its own name with the
 * leading L removed.
 */
package biz.velmeno.anavi.rgview;

/**
 * The class declares no constructor, so Java supplies a public no-argument one, though no member
 * here needs an instance.
 */
public class FMPConst {

    /**
     * The two turn values are independent ints with no link to the lane codes. Being constant
     * expressions, they can serve as case labels in a switch over an int.
     */
    public static final int eTurn_viaGoalS = 100;
    public static final int eTurn_viaGoalE = 200;

    /**
     * RG and LaneCode are static nested classes that act only as namespaces, so a code is reached
     * as FMPConst.RG.LaneCode.L00120000 without creating any object.
     */
    static public final class RG {
        /**
         * Each code is a four-digit group followed by a four-digit suffix. The group holds one to
         * four digits from 1 to 7, left-padded with 0, as in 0001, 0012, 0123 and 1234. For each
         * group the suffixes are 0000, then each digit of the group alone, zero-padded and in
         * ascending order, then the whole group again. A group of n digits therefore has n + 2
         * codes, except single-digit groups, where the lone digit and the whole group are the same
         * suffix, leaving two.
         */
        static public final class LaneCode {
            /**
             * Single-digit groups run from 0001 to 0007. For group 0003 the two codes are 00030000
             * and 00030003.
             */
            public static final String L00010000 = "00010000";
            /**
             * Every value is exactly eight characters, so substring(0, 4) yields the group and
             * substring(4) the suffix. For 00010001 both halves are 0001.
             */
            public static final String L00010001 = "00010001";
            public static final String L00020000 = "00020000";
            public static final String L00020002 = "00020002";
            public static final String L00030000 = "00030000";
            public static final String L00030003 = "00030003";
            public static final String L00040000 = "00040000";
            public static final String L00040004 = "00040004";
            public static final String L00050000 = "00050000";
            public static final String L00050005 = "00050005";
            public static final String L00060000 = "00060000";
            public static final String L00060006 = "00060006";
            /**
             * Group 0007 closes the single-digit run. Digit 7 recurs in later groups, where it is
             * always written before the other digits.
             */
            public static final String L00070000 = "00070000";
            public static final String L00070007 = "00070007";
            /**
             * Two-digit groups start here with four codes each. Group 0012 yields suffixes 0000,
             * 0001, 0002 and finally 0012.
             */
            public static final String L00120000 = "00120000";
            public static final String L00120001 = "00120001";
            public static final String L00120002 = "00120002";
            public static final String L00120012 = "00120012";
            public static final String L00130000 = "00130000";
            public static final String L00130001 = "00130001";
            public static final String L00130003 = "00130003";
            public static final String L00130013 = "00130013";
            public static final String L00140000 = "00140000";
            public static final String L00140001 = "00140001";
            public static final String L00140004 = "00140004";
            public static final String L00140014 = "00140014";
            public static final String L00150000 = "00150000";
            public static final String L00150001 = "00150001";
            public static final String L00150005 = "00150005";
            public static final String L00150015 = "00150015";
            public static final String L00160000 = "00160000";
            public static final String L00160001 = "00160001";
            public static final String L00160006 = "00160006";
            public static final String L00160016 = "00160016";
            /**
             * Groups led by 2 pair it with each of 3 to 6, so 0023 through 0026 appear, in the
             * same four-code layout.
             */
            public static final String L00230000 = "00230000";
            public static final String L00230002 = "00230002";
            public static final String L00230003 = "00230003";
            public static final String L00230023 = "00230023";
            public static final String L00240000 = "00240000";
            public static final String L00240002 = "00240002";
            public static final String L00240004 = "00240004";
            public static final String L00240024 = "00240024";
            public static final String L00250000 = "00250000";
            public static final String L00250002 = "00250002";
            public static final String L00250005 = "00250005";
            public static final String L00250025 = "00250025";
            public static final String L00260000 = "00260000";
            public static final String L00260002 = "00260002";
            public static final String L00260006 = "00260006";
            public static final String L00260026 = "00260026";
            public static final String L00340000 = "00340000";
            public static final String L00340003 = "00340003";
            public static final String L00340004 = "00340004";
            public static final String L00340034 = "00340034";
            public static final String L00350000 = "00350000";
            public static final String L00350003 = "00350003";
            public static final String L00350005 = "00350005";
            public static final String L00350035 = "00350035";
            public static final String L00360000 = "00360000";
            public static final String L00360003 = "00360003";
            public static final String L00360006 = "00360006";
            public static final String L00360036 = "00360036";
            /**
             * After the pairs led by 3, only 0045, 0046 and 0056 remain before the 7-led pairs.
             * Group 0056 yields 00560000, 00560005, 00560006 and 00560056.
             */
            public static final String L00450000 = "00450000";
            public static final String L00450004 = "00450004";
            public static final String L00450005 = "00450005";
            public static final String L00450045 = "00450045";
            public static final String L00460000 = "00460000";
            public static final String L00460004 = "00460004";
            public static final String L00460006 = "00460006";
            public static final String L00460046 = "00460046";
            public static final String L00560000 = "00560000";
            public static final String L00560005 = "00560005";
            public static final String L00560006 = "00560006";
            public static final String L00560056 = "00560056";
            /**
             * In the 7-led pairs the group itself is not ascending, yet the single-digit suffixes
             * still are. Group 0072 yields 00720002 before 00720007, then 00720072.
             */
            public static final String L00720000 = "00720000";
            public static final String L00720002 = "00720002";
            public static final String L00720007 = "00720007";
            public static final String L00720072 = "00720072";
            public static final String L00730000 = "00730000";
            public static final String L00730003 = "00730003";
            public static final String L00730007 = "00730007";
            public static final String L00730073 = "00730073";
            public static final String L00740000 = "00740000";
            public static final String L00740004 = "00740004";
            public static final String L00740007 = "00740007";
            public static final String L00740074 = "00740074";
            public static final String L00750000 = "00750000";
            public static final String L00750005 = "00750005";
            public static final String L00750007 = "00750007";
            public static final String L00750075 = "00750075";
            public static final String L00760000 = "00760000";
            public static final String L00760006 = "00760006";
            public static final String L00760007 = "00760007";
            public static final String L00760076 = "00760076";
            /**
             * Three-digit groups start here with five codes each. Group 0145 gives 01450000,
             * 01450001, 01450004, 01450005 and 01450145.
             */
            public static final String L01230000 = "01230000";
            public static final String L01230001 = "01230001";
            public static final String L01230002 = "01230002";
            public static final String L01230003 = "01230003";
            public static final String L01230123 = "01230123";
            public static final String L01240000 = "01240000";
            public static final String L01240001 = "01240001";
            public static final String L01240002 = "01240002";
            public static final String L01240004 = "01240004";
            public static final String L01240124 = "01240124";
            public static final String L01340000 = "01340000";
            public static final String L01340001 = "01340001";
            public static final String L01340003 = "01340003";
            public static final String L01340004 = "01340004";
            public static final String L01340134 = "01340134";
            public static final String L01450000 = "01450000";
            public static final String L01450001 = "01450001";
            public static final String L01450004 = "01450004";
            public static final String L01450005 = "01450005";
            public static final String L01450145 = "01450145";
            public static final String L01460000 = "01460000";
            public static final String L01460001 = "01460001";
            public static final String L01460004 = "01460004";
            public static final String L01460006 = "01460006";
            public static final String L01460146 = "01460146";
            public static final String L01560000 = "01560000";
            public static final String L01560001 = "01560001";
            public static final String L01560005 = "01560005";
            public static final String L01560006 = "01560006";
            public static final String L01560156 = "01560156";
            public static final String L02340000 = "02340000";
            public static final String L02340002 = "02340002";
            public static final String L02340003 = "02340003";
            public static final String L02340004 = "02340004";
            public static final String L02340234 = "02340234";
            public static final String L02350000 = "02350000";
            public static final String L02350002 = "02350002";
            public static final String L02350003 = "02350003";
            public static final String L02350005 = "02350005";
            public static final String L02350235 = "02350235";
            public static final String L02450000 = "02450000";
            public static final String L02450002 = "02450002";
            public static final String L02450004 = "02450004";
            public static final String L02450005 = "02450005";
            public static final String L02450245 = "02450245";
            public static final String L02460000 = "02460000";
            public static final String L02460002 = "02460002";
            public static final String L02460004 = "02460004";
            public static final String L02460006 = "02460006";
            public static final String L02460246 = "02460246";
            public static final String L02560000 = "02560000";
            public static final String L02560002 = "02560002";
            public static final String L02560005 = "02560005";
            public static final String L02560006 = "02560006";
            public static final String L02560256 = "02560256";
            /**
             * Groups 0346, 0356 and 0456 close the groups that lack digit 7. For 0346 the
             * single-digit suffixes are 0003, 0004 and 0006.
             */
            public static final String L03460000 = "03460000";
            public static final String L03460003 = "03460003";
            public static final String L03460004 = "03460004";
            public static final String L03460006 = "03460006";
            public static final String L03460346 = "03460346";
            public static final String L03560000 = "03560000";
            public static final String L03560003 = "03560003";
            public static final String L03560005 = "03560005";
            public static final String L03560006 = "03560006";
            public static final String L03560356 = "03560356";
            public static final String L04560000 = "04560000";
            public static final String L04560004 = "04560004";
            public static final String L04560005 = "04560005";
            public static final String L04560006 = "04560006";
            public static final String L04560456 = "04560456";
            /**
             * Group 0723 again puts 7 first, while its suffixes run 0000, 0002, 0003, 0007 and
             * then 0723.
             */
            public static final String L07230000 = "07230000";
            public static final String L07230002 = "07230002";
            public static final String L07230003 = "07230003";
            public static final String L07230007 = "07230007";
            public static final String L07230723 = "07230723";
            public static final String L07240000 = "07240000";
            public static final String L07240002 = "07240002";
            public static final String L07240004 = "07240004";
            public static final String L07240007 = "07240007";
            public static final String L07240724 = "07240724";
            public static final String L07340000 = "07340000";
            public static final String L07340003 = "07340003";
            public static final String L07340004 = "07340004";
            public static final String L07340007 = "07340007";
            public static final String L07340734 = "07340734";
            public static final String L07450000 = "07450000";
            public static final String L07450004 = "07450004";
            public static final String L07450005 = "07450005";
            public static final String L07450007 = "07450007";
            public static final String L07450745 = "07450745";
            public static final String L07460000 = "07460000";
            public static final String L07460004 = "07460004";
            public static final String L07460006 = "07460006";
            public static final String L07460007 = "07460007";
            public static final String L07460746 = "07460746";
            public static final String L07560000 = "07560000";
            public static final String L07560005 = "07560005";
            public static final String L07560006 = "07560006";
            public static final String L07560007 = "07560007";
            public static final String L07560756 = "07560756";
            /**
             * Four-digit groups fill all eight characters with no leading zero, so each has six
             * codes. Group 1234 gives 12340000, then 12340001 to 12340004, then 12341234.
             */
            public static final String L12340000 = "12340000";
            public static final String L12340001 = "12340001";
            public static final String L12340002 = "12340002";
            public static final String L12340003 = "12340003";
            public static final String L12340004 = "12340004";
            public static final String L12341234 = "12341234";
            /**
             * Group 1236 skips 4 and 5, so its single-digit suffixes are 0001, 0002, 0003 and
             * 0006.
             */
            public static final String L12360000 = "12360000";
            public static final String L12360001 = "12360001";
            public static final String L12360002 = "12360002";
            public static final String L12360003 = "12360003";
            public static final String L12360006 = "12360006";
            public static final String L12361236 = "12361236";
            public static final String L12460000 = "12460000";
            public static final String L12460001 = "12460001";
            public static final String L12460002 = "12460002";
            public static final String L12460004 = "12460004";
            public static final String L12460006 = "12460006";
            public static final String L12461246 = "12461246";
            /**
             * Group 2456 yields single-digit suffixes 0002, 0004, 0005 and 0006 between 24560000
             * and 24562456.
             */
            public static final String L24560000 = "24560000";
            public static final String L24560002 = "24560002";
            public static final String L24560004 = "24560004";
            public static final String L24560005 = "24560005";
            public static final String L24560006 = "24560006";
            public static final String L24562456 = "24562456";

            /**
             * The 7-led four-digit groups follow the same six-code layout. Group 7236 yields
             * suffixes 0000, 0002, 0003, 0006, 0007 and finally 7236.
             */
            public static final String L72340000 = "72340000";
            public static final String L72340002 = "72340002";
            public static final String L72340003 = "72340003";
            public static final String L72340004 = "72340004";
            public static final String L72340007 = "72340007";
            public static final String L72347234 = "72347234";
            public static final String L72360000 = "72360000";
            public static final String L72360002 = "72360002";
            public static final String L72360003 = "72360003";
            public static final String L72360006 = "72360006";
            public static final String L72360007 = "72360007";
            public static final String L72367236 = "72367236";
            public static final String L72460000 = "72460000";
            public static final String L72460002 = "72460002";
            public static final String L72460004 = "72460004";
            public static final String L72460006 = "72460006";
            public static final String L72460007 = "72460007";
            /**
             * As String compile-time constants these values are interned and usable as case labels
             * in a switch on a String. A string built at run time, such as one parsed from data,
             * still has to be compared with equals rather than ==.
             */
            public static final String L72467246 = "72467246";
        }
    }
}
