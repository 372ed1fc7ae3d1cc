/*
 * Data holder for one material entry: thirteen string fields and an int count with public
 * accessors. TransAddMttrs$$Parcelable carries it between components and reads and writes the
 * fields directly.
 */
package biz.velmeno.anavi.tmsdg;

import org.parceler.Parcel;

/**
 * A material (hazardous goods) entry of a TransAdd: filled from the fleet app's material search
 * answer, then given amount, unit and content on the danger popup.
 */
@Parcel
public class TransAddMttrs {
    /**
     * The fields stay public because the parcel wrapper sets them without calling setters, and it
     * also needs the default no-argument constructor. Renaming or reordering a field means
     * changing both its write and its read.
     */
    public String sn;
    public String groupSn;
    public String dgstNo;
    public String casNo;
    public String mttrClCd;
    public String mttrNm;
    public String mttrEngNm;
    public String unNo;
    public String div;
    public String ldg;
    public String unitCd;
    public String cont;
    public String prvnbeEqpmn;
    /**
     * Written and read as a plain int, so it is 0 rather than null when never set.
     */
    public int totalCount;

    /**
     * Getters return the stored values as they are, with nothing trimmed or defaulted, so an unset
     * string field comes back null.
     */
    public String getSn() {return sn;}
    public void setSn(String sn) {this.sn = sn;}

    public String getGroupSn() {return groupSn;}
    public void setGroupSn(String groupSn) {this.groupSn = groupSn;}

    public String getDgstNo() {return dgstNo;}
    public void setDgstNo(String dgstNo) {this.dgstNo = dgstNo;}

    public String getCasNo() {return casNo;}
    public void setCasNo(String casNo) {this.casNo = casNo;}

    public String getMttrClCd() {return mttrClCd;}
    public void setMttrClCd(String mttrClCd) {this.mttrClCd = mttrClCd;}

    public String getMttrNm() {return mttrNm;}
    public void setMttrNm(String mttrNm) {this.mttrNm = mttrNm;}

    public void setMttrEngNm(String mttrEngNm) {this.mttrEngNm = mttrEngNm;}

    public String getUnNo() {return unNo;}
    public void setUnNo(String unNo) {this.unNo = unNo;}

    public String getDiv() {return div;}
    public void setDiv(String div) {this.div = div;}

    public String getLdg() {return ldg;}
    public void setLdg(String ldg) {this.ldg = ldg;}

    public String getUnitCd() {return unitCd;}
    public void setUnitCd(String unitCd) {this.unitCd = unitCd;}

    public String getCont() {return cont;}
    public void setCont(String cont) {this.cont = cont;}

    public String getPrvnbeEqpmn() {return prvnbeEqpmn;}
    public void setPrvnbeEqpmn(String prvnbeEqpmn) {this.prvnbeEqpmn = prvnbeEqpmn;}

    // total hit count of the search this entry came from
    public int getTotalCount() {return totalCount;}
    public void setTotalCount(int totalCount) {this.totalCount = totalCount;}
}
