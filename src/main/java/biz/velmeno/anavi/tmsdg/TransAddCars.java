/*
 * Data holder for one TransAddCars entry, serialized by TransAddCars$$Parcelable; carRegNo starts
 * as an empty string, while sn and vhcleClCd start as null.
 */
package biz.velmeno.anavi.tmsdg;

import org.parceler.Parcel;

@Parcel
public class TransAddCars {
    public String sn;
    public String carRegNo = "";
    public String vhcleClCd;

    // 시리얼 번호
    public String getSn() {return sn;}
    public void setSn(String sn) {this.sn = sn;}

    // 차량 번호
    public String getCarRegNo() {return carRegNo;}
    public void setCarRegNo(String carRegNo) {this.carRegNo = carRegNo;}

    // 차량 유형코드
    public String getVhcleClCd() {return vhcleClCd;}
    public void setVhcleClCd(String vhcleClCd) {this.vhcleClCd = vhcleClCd;}
}
