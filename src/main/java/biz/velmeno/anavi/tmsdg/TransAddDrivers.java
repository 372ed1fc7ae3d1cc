/*
 * Data holder for one TransAddDrivers entry: the four strings start as "-" and m_nDrverType starts
 * as 0, and TransAddDrivers$$Parcelable reads and writes the public fields directly. Accessor
 * names do not always match the fields; getDrverNm and setDrverNm work on driverNm.
 */
package biz.velmeno.anavi.tmsdg;

import org.parceler.Parcel;

@Parcel
public class TransAddDrivers {
    public String sn = "-";
    public String driverNm = "-";
    public String drverQualfNo = "-";
    public String drverTelno = "-";
    public int m_nDrverType = 0;

    // 시리얼 번호
    public String getSn() {return sn;}
    public void setSn(String sn) {this.sn = sn;}

    // 기사 명
    public String getDrverNm() {return driverNm;}
    public void setDrverNm(String drverNm) {this.driverNm = drverNm;}

    // 기사 자격 번호
    public String getDrverQualfNo() { return drverQualfNo;}

    public String getDrverTelno() {
        return drverTelno;
    }
    public void setDrverTelno(String m_strDrverTelno) {this.drverTelno = m_strDrverTelno;}

    public int getM_nDrverType() {
        return m_nDrverType;
    }
    public void setM_nDrverType(int m_nDrverType) {this.m_nDrverType = m_nDrverType; }
    public void setDrverQualfNo(String drverQualfNo) {this.drverQualfNo = drverQualfNo;}

    /**
     * gettelNo and settelNo are a second pair of accessors on drverTelno, so they and
     * getDrverTelno/setDrverTelno always see the same value.
     */
    public String gettelNo() {return drverTelno;}
    public void settelNo(String telNo) {this.drverTelno = telNo;}
}
