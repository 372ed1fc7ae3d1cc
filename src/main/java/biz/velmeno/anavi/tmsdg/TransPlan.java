/*
 * Holds one transport plan: driver and schedule strings, start and destination names with
 * coordinates kept as text, vehicle size strings, the int carUTurn, and two child lists.
 * TransPlan$$Parcelable reads and writes the public fields directly, so a null list stays null
 * across a parcel. The list accessors work on copies instead: getters return a fresh ArrayList,
 * empty when the field is null, and setters copy the argument into a new ArrayList. printLog
 * assembles a labelled multi-line text of the plan and of every list entry.
 */
package biz.velmeno.anavi.tmsdg;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TransPlan {
    /**
     * The fields are public because the parcel wrapper accesses them without accessors. Their
     * declaration order has no effect on the parcel layout, which is fixed by the call order in
     * write and read.
     */
    public String trnsprtPlanNo ;          // 운송계획번호
    public String stdrDe;                        // 운송일
    public String drverNm;                       // 운전자
    public String telNo;
    public String drverQualfNo;                  // 면허번호
    public String startPrarnde;                  // 출발예정시간
    public String arvlPrarnde;                   // 도착예정시간
    public String strtpntNm;                     // 출발지명
    public String strtpntX;                      // 출발지X
    public String strtpntY;                      // 출발지Y
    public String dstnNm;                        // 도착지명
    public String dstnX;                         // 도착지X
    public String dstnY;                         // 도착지Y
    public String opratCd;                       // 운송상태
    public String qualfNo;
    public String center_no;
    public String biz_reg_no;                    // 사업자등록번호
    /**
     * May be null. Only the getter turns null into an empty list; the parcel wrapper keeps it null
     * by writing a count of -1.
     */
    public List<TransPlanViaPoint> tpsVialocPlans;              // 경유지 리스트
    public List<TransPlanMaterial> tpsMttrPlans;                // 운송물질 리스트
    /**
     * Primitive int, so it is 0 when never set, and it travels through writeInt/readInt rather
     * than as a string.
     */
    public int carUTurn;    // 유턴가능여부
    public String carWeight;    // 차량중량
    public String carHeight;    // 차량높이
    public String carLength;   // 차량길이


    public String getQualfNo() {
        return qualfNo;
    }

    public void setQualfNo(String qualfNo) {
        this.qualfNo = qualfNo;
    }

    public String getCenter_no() {
        return center_no;
    }

    public void setCenter_no(String center_no) {
        this.center_no = center_no;
    }

    public String getBiz_reg_no() {
        return biz_reg_no;
    }

    public void setBiz_reg_no(String biz_reg_no) {
        this.biz_reg_no = biz_reg_no;
    }

    public String getTrnsprtPlanNo() {
        return trnsprtPlanNo;
    }

    public void setTrnsprtPlanNo(String trnsprtPlanNo) {
        this.trnsprtPlanNo = trnsprtPlanNo;
    }

    public String getStdrDe() {
        return stdrDe;
    }

    public void setStdrDe(String stdrDe) {
        this.stdrDe = stdrDe;
    }

    public String getDrverNm() {
        return drverNm;
    }

    public void setDrverNm(String drverNm) {
        this.drverNm = drverNm;
    }

    public String gettelNo() {
        return telNo;
    }

    public void settelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getDrverQualfNo() {
        return drverQualfNo;
    }

    public void setDrverQualfNo(String drverQualfNo) {
        this.drverQualfNo = drverQualfNo;
    }

    public String getStartPrarnde() {
        return startPrarnde;
    }

    public void setStartPrarnde(String startPrarnde) {
        this.startPrarnde = startPrarnde;
    }

    public String getArvlPrarnde() {
        return arvlPrarnde;
    }

    public void setArvlPrarnde(String arvlPrarnde) {
        this.arvlPrarnde = arvlPrarnde;
    }

    public String getStrtpntNm() {
        return strtpntNm;
    }

    public void setStrtpntNm(String strtpntNm) {
        this.strtpntNm = strtpntNm;
    }

    public String getStrtpntX() {
        return strtpntX;
    }

    public void setStrtpntX(String strtpntX) {
        this.strtpntX = strtpntX;
    }

    public String getStrtpntY() {
        return strtpntY;
    }

    public void setStrtpntY(String strtpntY) {
        this.strtpntY = strtpntY;
    }

    public String getDstnNm() {
        return dstnNm;
    }

    public void setDstnNm(String dstnNm) {
        this.dstnNm = dstnNm;
    }

    public String getDstnX() {
        return dstnX;
    }

    public void setDstnX(String dstnX) {
        this.dstnX = dstnX;
    }

    public String getDstnY() {
        return dstnY;
    }

    public void setDstnY(String dstnY) {
        this.dstnY = dstnY;
    }

    public String getOpratCd() {
        return opratCd;
    }

    public void setOpratCd(String opratCd) {
        this.opratCd = opratCd;
    }

    /**
     * Returns a new ArrayList on every call, so adding to or removing from the result leaves the
     * plan's list untouched, though the elements are shared. A null field yields an empty list, so
     * callers can't tell null from empty here.
     */
    public List<TransPlanViaPoint> getTpsVialocPlans() {
        List<TransPlanViaPoint> lstViaPoints = new ArrayList<>();


        if(tpsVialocPlans!=null) {
            lstViaPoints.addAll(tpsVialocPlans);
        }

        return lstViaPoints;
    }

    public void setTpsVialocPlans(List<TransPlanViaPoint> tpsVialocPlans) {
        // Replaces the field with a copy, so later changes to the caller's list don't reach the
        // plan. The argument must be non-null, since addAll(null) throws NullPointerException; an
        // empty argument leaves an empty, non-null list.
        this.tpsVialocPlans = new ArrayList<>();
        this.tpsVialocPlans.addAll(tpsVialocPlans);
    }

    /**
     * Same copying as getTpsVialocPlans: a fresh list each call, empty when the field is null.
     */
    public List<TransPlanMaterial> getTpsMttrPlans() {
        List<TransPlanMaterial> lstMttrPlans = new ArrayList<>();

        if(tpsMttrPlans!=null) {
            lstMttrPlans.addAll(tpsMttrPlans);
        }

        return lstMttrPlans;
    }

    public void setTpsMttrPlans(List<TransPlanMaterial> tpsMttrPlans) {
        // Same rule as setTpsVialocPlans: the argument is copied and must be non-null.
        this.tpsMttrPlans = new ArrayList<>();
        this.tpsMttrPlans.addAll(tpsMttrPlans);
    }


    public String getCarWeight() {
        return carWeight;
    }

    public void setCarWeight(String carWeight) {
        this.carWeight = carWeight;
    }

    public String getCarHeight() {
        return carHeight;
    }

    public void setCarHeight(String carHeight) {
        this.carHeight = carHeight;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public int getCarUTurn() {
        return carUTurn;
    }

    public void setCarUTurn(int carUTurn) {
        this.carUTurn = carUTurn;
    }

    /**
     * Builds a header holding childPosition in brackets, for example [2] for 2, then one labelled
     * line per plan field. A separator-led block follows for each via point and each material,
     * with the vehicle length, height and weight last. Both loops read the fields directly rather
     * than through the null-tolerant getters, so both lists must be non-null when this is called.
     */
    public void printLog(int childPosition) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("\n\n-----------------------------\n");
        strBuilder.append(" 운송계획["+childPosition+"]");
        strBuilder.append("\n-----------------------------");
        strBuilder.append("\n운송계획번호 : "+trnsprtPlanNo);
        strBuilder.append("\n운송일 : "+stdrDe);
        strBuilder.append("\n운전자명 : "+drverNm);
        strBuilder.append("\n운전자 전화번호 : "+telNo);
        strBuilder.append("\n면허번호 : "+drverQualfNo);
        strBuilder.append("\n출발예정시간 : "+startPrarnde);
        strBuilder.append("\n도착예정시간 : "+arvlPrarnde);
        strBuilder.append("\n출발지명 : "+strtpntNm);
        strBuilder.append("\n출발지 x좌표 : "+strtpntX);
        strBuilder.append("\n출발지 y좌표 : "+strtpntY);
        strBuilder.append("\n도착지명 : "+dstnNm);
        strBuilder.append("\n도착지 x좌표 : "+dstnX);
        strBuilder.append("\n도착지 y좌표 : "+dstnY);
        strBuilder.append("\n운송상태(예정/운송중/완료/취소) : "+opratCd);
        strBuilder.append("\n경유지 정보 : ");
        // Entries follow list order. The index only fetches each element; the number printed is
        // each point's own tmvpSn, not i.
        for(int i=0;i<tpsVialocPlans.size();i++){
            strBuilder.append("\n--------------------");
            strBuilder.append("\n경유지 순번: "+tpsVialocPlans.get(i).getTmvpSn());
            strBuilder.append("\n경유지명: "+tpsVialocPlans.get(i).getVialocNm());
            strBuilder.append("\n경유지 X좌표: "+tpsVialocPlans.get(i).getVialocX());
            strBuilder.append("\n경유지 Y좌표: "+tpsVialocPlans.get(i).getVialocY());
        }
        strBuilder.append("\n운송물질 정보 : ");
        for(int i=0;i<tpsMttrPlans.size();i++){
            strBuilder.append("\n--------------------");
            strBuilder.append("\n운송물질 순번: "+tpsMttrPlans.get(i).getTmmpSn());
            strBuilder.append("\n운송물질 구분번호: "+tpsMttrPlans.get(i).getDgstNo());
            strBuilder.append("\n운송물질명: "+tpsMttrPlans.get(i).getMttrNm());
        }
        strBuilder.append("\n차량길이 : "+carLength);
        strBuilder.append("\n차량높이 : "+carHeight);
        strBuilder.append("\n차량중량 : "+carWeight);
    }
}
