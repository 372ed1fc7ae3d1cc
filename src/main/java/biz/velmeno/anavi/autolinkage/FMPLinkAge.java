/*
 * Defines two integer notice codes and a static method that takes one code.
 */
package biz.velmeno.anavi.autolinkage;

class FMPLinkAge {
    public static final int FAL_NAVI_START = 0;
    public static final int FAL_END_START = 1;

    public static void send_FMP_message( int notice) {
    }
}
