/*
 * Plain holder for one transported material with three string fields;
 * TransPlanMaterial$$Parcelable copies the public fields directly, bypassing these accessors.
 */
package biz.velmeno.anavi.tmsdg;

import org.parceler.Parcel;

@Parcel
public class TransPlanMaterial {
    public String tmmpSn;	//운송물질순번
    public String dgstNo;	//구분번호
    public String mttrNm;	//물질명

    public String getTmmpSn() {
        return tmmpSn;
    }

    public void setTmmpSn(String tmmpSn) {
        this.tmmpSn = tmmpSn;
    }

    public String getDgstNo() {
        return dgstNo;
    }

    public void setDgstNo(String dgstNo) {
        this.dgstNo = dgstNo;
    }

    public String getMttrNm() {
        return mttrNm;
    }

    public void setMttrNm(String mttrNm) {
        this.mttrNm = mttrNm;
    }
}
