/*
 * Plain data holder for one via point, made parcelable by Parceler's @Parcel annotation; every
 * value, the coordinates included, is kept as a string.
 */
package biz.velmeno.anavi.tmsdg;

import org.parceler.Parcel;

/**
 * A via point of a TransAdd: name, address and position (longitude x, latitude y, as text).
 */
@Parcel
public class TransAddVialocs {
    /**
     * The fields stay public, with the default constructor, because TransAddVialocs$$Parcelable
     * creates the object and assigns them directly.
     */
    public String sn;
    public String vialocNm;
    public String vialocAddr;
    public String vialocGeomX;
    public String vialocGeomY;

    public String getSn() {return sn;}
    public void setSn(String sn) {this.sn = sn;}

    public String getVialocNm() {return vialocNm;}
    public void setVialocNm(String vialocNm) {this.vialocNm = vialocNm;}

    public String getVialocAddr() {return vialocAddr;}
    public void setVialocAddr(String vialocAddr) {this.vialocAddr = vialocAddr;}

    public String getVialocGeomX() {return vialocGeomX;}
    public void setVialocGeomX(String vialocGeomX) {this.vialocGeomX = vialocGeomX;}

    public String getVialocGeomY() {return vialocGeomY;}
    public void setVialocGeomY(String vialocGeomY) {this.vialocGeomY = vialocGeomY;}
}
