/*
 * Plain data holder for one TransAdd record: scalar string fields, four child lists (TransAddCars,
 * TransAddDrivers, TransAddMttrs, TransAddVialocs), and accessors around them. Several strings
 * start as "-", the rest start as null, and every list starts as null until it is set or added to.
 * The list getters always return a fresh ArrayList copy, empty when the field is null, so callers
 * cannot change the stored list through them, and the setters copy their argument into a new
 * ArrayList. The fields are public and TransAdd$$Parcelable reads and writes them directly,
 * bypassing these accessors.
 */
package biz.velmeno.anavi.tmsdg;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TransAdd {
    public String trnsprtPlanNo;
    /**
     * Fields initialised to "-" read back as "-" when never set, while those without an
     * initializer stay null; the parcel round trip preserves either value.
     */
    public String strtpntNm = "-";
    public String mxldg;
    public String startPrarnde;
    public String arvlPrarnde;
    public String startAddr = "-";
    public String startDetailAddr;
    public String strtpntGeomX = "-";
    public String strtpntGeomY = "-";
    public String dstnNm = "-";
    public String dstnAddr = "-";
    public String dstnDetailAddr;
    public String dstnGeomX = "-";
    public String dstnGeomY = "-";
    public String bizrno = "-";

    /**
     * Any of these lists may be null after construction or after unparceling a null list, so
     * direct field access must check for null; the getters already do.
     */
    public List<TransAddCars> transAddCarsList;
    public List<TransAddDrivers> transAddDriversList;
    public List<TransAddMttrs> transAddMttrsList;
    public List<TransAddVialocs> addVialocsList;

    // 오더 번호
    public String getTrnsprtPlanNo() {return trnsprtPlanNo;}
    public void setTrnsprtPlanNo(String trnsprtPlanNo) {this.trnsprtPlanNo = trnsprtPlanNo;}

    // 적재량
    public String getMxldg() {return mxldg;}
    public void setMxldg(String mxldg) {this.mxldg = mxldg;}

    // 시작 일시
    public String getStartPrarnde() {return startPrarnde;}
    public void setStartPrarnde(String startPrarnde) {this.startPrarnde = startPrarnde;}

    // 도착일시
    public String getArvlPrarnde() {return arvlPrarnde;}
    public void setArvlPrarnde(String arvlPrarnde) {this.arvlPrarnde = arvlPrarnde;}

    // 상차지명
    public String getStrtpntNm() {return strtpntNm;}
    public void setStrtpntNm(String strtpntNm) {this.strtpntNm = strtpntNm;}

    // 상차지주소
    public String getStartAddr() {return startAddr;}
    public void setStartAddr(String startAddr) {this.startAddr = startAddr;}

    // 상세주소
    public String getStartDetailAddr() {return startDetailAddr;}
    public void setStartDetailAddr(String startDetailAddr) {this.startDetailAddr = startDetailAddr;}

    // X좌표
    public String getStrtpntGeomX() {return strtpntGeomX;}
    public void setStrtpntGeomX(String strtpntGeomX) {this.strtpntGeomX = strtpntGeomX;}

    // Y좌표
    public String getStrtpntGeomY() {return strtpntGeomY;}
    public void setStrtpntGeomY(String strtpntGeomY) {this.strtpntGeomY = strtpntGeomY;}

    // 하차지명
    public String getDstnNm() {return dstnNm;}
    public void setDstnNm(String dstnNm) {this.dstnNm = dstnNm;}

    // 하차지 주소
    public String getDstnAddr() {return dstnAddr;}
    public void setDstnAddr(String dstnAddr) {this.dstnAddr = dstnAddr;}

    // 상세주소
    public String getDstnDetailAddr() {return dstnDetailAddr;}
    public void setDstnDetailAddr(String dstnDetailAddr) {this.dstnDetailAddr = dstnDetailAddr;}

    // 하차지 X 좌표
    public String getDstnGeomX() {return dstnGeomX;}
    public void setDstnGeomX(String dstnGeomX) {this.dstnGeomX = dstnGeomX;}

    // 하차지 Y 좌표
    public String getDstnGeomY() {return dstnGeomY;}
    public void setDstnGeomY(String dstnGeomY) {this.dstnGeomY = dstnGeomY;}

    // 사업자 번호
    public String getBizrno() {return bizrno;}
    public void setBizrno(String bizrno) {this.bizrno = bizrno;}

    // 차량 정보
    public List<TransAddCars> getTransAddCarsList() {
        // Copying keeps the stored list private to this object; adding to or removing from the
        // returned list does not affect it.
        List<TransAddCars> lst = new ArrayList<>();
        if( transAddCarsList != null )
            lst.addAll(transAddCarsList);

        return lst;
    }

    public void setTransAddCarsList(List<TransAddCars> transAddCarsList) {
        // The argument must be non-null, since addAll on null throws NullPointerException; later
        // changes to the caller's list do not reach this copy.
        this.transAddCarsList = new ArrayList<>();
        this.transAddCarsList.addAll(transAddCarsList);
    }

    public void addTransAddCar(TransAddCars task) {
        // Lazily creates the list, so the first add works even if no list was set before.
        if( transAddCarsList == null )
            transAddCarsList = new ArrayList<>();

        transAddCarsList.add(task);
    }

    public void pushTransAddCarList (List<TransAddCars> lst)
    {
        // Replaces the contents in place, so the stored list must already exist and lst must be
        // non-null; an empty lst leaves the list cleared.
        transAddCarsList.clear();
        if( lst.size() > 0 )
            transAddCarsList.addAll(lst);

    }

    // 기사 정보
    public List<TransAddDrivers> getTransAddDriversList() {
        List<TransAddDrivers> lst = new ArrayList<>();
        if( transAddDriversList != null )
            lst.addAll(transAddDriversList);
        return lst;
    }

    public void AddTransAddDriver(TransAddDrivers m) {
        // Same lazy creation as addTransAddCar, so adding works on a fresh object.
        if( transAddDriversList == null )
            this.transAddDriversList = new ArrayList<TransAddDrivers>();
        this.transAddDriversList.add(m);
    }

    public void setTransAddDriversList(List<TransAddDrivers> transAddDriversList) {
        this.transAddDriversList = new ArrayList<>();
        this.transAddDriversList.addAll(transAddDriversList);
    }

    public void pushTransAddDriversList (List<TransAddDrivers> lst)
    {
        // Like pushTransAddCarList, this needs an existing list; the clear happens before the size
        // check, so an empty lst empties it.
        transAddDriversList.clear();

        if( lst.size() > 0 )
            transAddDriversList.addAll(lst);
    }

    public List<TransAddMttrs> getTransAddMttrsList() {
        // Null-safe copy, like the other list getters, so callers always receive a list they can
        // iterate.
        List<TransAddMttrs> lst = new ArrayList<>();
        if( transAddMttrsList != null )
            lst.addAll(transAddMttrsList);
        return lst;
    }

    public void setTransAddMttrsList(List<TransAddMttrs> transAddMttrsList) {
        this.transAddMttrsList = new ArrayList<>();
        this.transAddMttrsList.addAll(transAddMttrsList);
    }

    public void pushTransAddMttrsList (List<TransAddMttrs> lst)
    {
        // Requires the stored list and lst to be non-null, since both are dereferenced without a
        // check.
        transAddMttrsList.clear();

        if( lst.size() > 0 )
            transAddMttrsList.addAll(lst);
    }

    // 경유지 정보
    public List<TransAddVialocs> getAddVialocsList() {
        List<TransAddVialocs> lst = new ArrayList<>();
        if( addVialocsList != null )
            lst.addAll(addVialocsList);
        return lst;
    }

    public void setAddVialocsList(List<TransAddVialocs> addVialocsList) {
        // Replaces the via-location list with a private copy; a null argument throws
        // NullPointerException from addAll.
        this.addVialocsList = new ArrayList<>();
        this.addVialocsList.addAll(addVialocsList);
    }
}
