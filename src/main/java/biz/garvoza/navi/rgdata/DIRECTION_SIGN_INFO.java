package biz.garvoza.navi.rgdata;

/**
 * Direction signs ahead: nCount signs at nDist metres, each a name ("a||b" joins several) and a
 * sign type.
 */
public class DIRECTION_SIGN_INFO {
    public int nCount;
    public int nDist;
    public DIRECTION_SIGN[] arrDirectionSign;

    public static class DIRECTION_SIGN {
        public String szName;
        public int nType;
    }
}
