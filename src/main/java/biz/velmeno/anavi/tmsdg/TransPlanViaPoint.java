/*
 * Plain holder for one via point of a transport plan, with four string fields (coordinates kept as
 * text) and an int type. TransPlanViaPoint$$Parcelable copies the public fields to and from a
 * Parcel. TransPlan.printLog reads the sequence number, name and coordinates through these
 * getters.
 */
package biz.velmeno.anavi.tmsdg;

import org.parceler.Parcel;

@Parcel
public class TransPlanViaPoint {
    public String tmvpSn;  //경유지순번
    public String vialocNm;    //경유지명
    public String vialocX;    //경유지X
    public String vialocY;    //경유지Y
    /**
     * Primitive int, so it is 0 rather than null when unset.
     */
    public int nViaType;    //경유지타입

    public String getTmvpSn() {
        return tmvpSn;
    }

    public void setTmvpSn(String tmvpSn) {
        this.tmvpSn = tmvpSn;
    }

    public String getVialocNm() {
        return vialocNm;
    }

    public void setVialocNm(String vialocNm) {
        this.vialocNm = vialocNm;
    }

    public String getVialocX() {
        return vialocX;
    }

    public void setVialocX(String vialocX) {
        this.vialocX = vialocX;
    }

    public String getVialocY() {
        return vialocY;
    }

    public void setVialocY(String vialocY) {
        this.vialocY = vialocY;
    }

    public int getnViaType() {
        return nViaType;
    }

    public void setnViaType(int nViaType) {
        this.nViaType = nViaType;
    }
}
