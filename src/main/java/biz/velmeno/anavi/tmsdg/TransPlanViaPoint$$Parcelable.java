/*
 * Converts a TransPlanViaPoint to and from an Android Parcel as an identity int, four strings and
 * the int nViaType. Within a plan, TransPlan$$Parcelable passes its identity map into write and
 * read. As a result, one via-point object referenced twice is written once and rebuilt as a single
 * instance. writeToParcel and CREATOR begin with an empty map.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TransPlanViaPoint$$Parcelable
        implements Parcelable, ParcelWrapper<biz.velmeno.anavi.tmsdg.TransPlanViaPoint>
{

    private biz.velmeno.anavi.tmsdg.TransPlanViaPoint transViaPoint;

    public TransPlanViaPoint$$Parcelable(biz.velmeno.anavi.tmsdg.TransPlanViaPoint point) {
        transViaPoint = point;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void writeToParcel(Parcel parcel, int flags) {
        write(transViaPoint, parcel, flags, new IdentityCollection());
    }

    public static void write(TransPlanViaPoint point, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(point);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(point);
            parcel.writeInt(identity);
            // Written as vialocY, vialocX, vialocNm, tmvpSn, nViaType, which is not declaration
            // order. read takes them in this same order, so changing only one side would put the Y
            // value into vialocX.
            parcel.writeString(point.vialocY);
            parcel.writeString(point.vialocX);
            parcel.writeString(point.vialocNm);
            parcel.writeString(point.tmvpSn);
            parcel.writeInt(point.nViaType);
        }
    }

    public biz.velmeno.anavi.tmsdg.TransPlanViaPoint getParcel() {
        return transViaPoint;
    }

    public static biz.velmeno.anavi.tmsdg.TransPlanViaPoint read(Parcel parcel, IdentityCollection identityMap) {
        // A known identity returns the existing point without reading further. Otherwise the new
        // point is stored under a reservation first, and under the parcel's identity once all five
        // values are read.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((TransPlanViaPoint) identityMap.get(identity));
        }
        int reservation = identityMap.reserve();
        biz.velmeno.anavi.tmsdg.TransPlanViaPoint point = new biz.velmeno.anavi.tmsdg.TransPlanViaPoint();
        identityMap.put(reservation, point);
        point.vialocY = parcel.readString();
        point.vialocX = parcel.readString();
        point.vialocNm = parcel.readString();
        point.tmvpSn = parcel.readString();
        // readInt matches the writeInt in write; a point whose nViaType was never set arrives as
        // 0.
        point.nViaType = parcel.readInt();
        identityMap.put(identity, point);
        return point;
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<TransPlanViaPoint$$Parcelable> CREATOR = new Creator<TransPlanViaPoint$$Parcelable>() {


    @SuppressWarnings("unchecked")
    public TransPlanViaPoint$$Parcelable createFromParcel(Parcel parcel) {
        return new TransPlanViaPoint$$Parcelable(TransPlanViaPoint$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public TransPlanViaPoint$$Parcelable[] newArray(int size) {
        return new TransPlanViaPoint$$Parcelable[size];
    }
    };
}
