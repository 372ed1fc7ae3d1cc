/*
 * Writes a TransPlanMaterial to an Android Parcel as an identity int followed by its three
 * strings, and rebuilds it from the same layout. TransPlan$$Parcelable calls the static write and
 * read with its own identity map, so materials shared within a plan stay shared. writeToParcel and
 * CREATOR start an empty map for a material parcelled on its own.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TransPlanMaterial$$Parcelable
        implements Parcelable, ParcelWrapper<biz.velmeno.anavi.tmsdg.TransPlanMaterial>
{

    private biz.velmeno.anavi.tmsdg.TransPlanMaterial transMttrPlan;

    public TransPlanMaterial$$Parcelable(biz.velmeno.anavi.tmsdg.TransPlanMaterial material) {
        transMttrPlan = material;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void writeToParcel(Parcel parcel, int flags) {
        write(transMttrPlan, parcel, flags, new IdentityCollection());
    }

    /**
     * An object already in the map costs one int. A new one gets a fresh identity, then tmmpSn,
     * dgstNo and mttrNm in that order, which read consumes in the same order.
     */
    public static void write(TransPlanMaterial plan, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(plan);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(plan);
            parcel.writeInt(identity);
            parcel.writeString(plan.tmmpSn);
            parcel.writeString(plan.dgstNo);
            parcel.writeString(plan.mttrNm);
        }
    }

    public biz.velmeno.anavi.tmsdg.TransPlanMaterial getParcel() {
        return transMttrPlan;
    }

    public static biz.velmeno.anavi.tmsdg.TransPlanMaterial read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the instance built earlier in this read, so two list entries
        // that were one object before parcelling are one object afterwards. A still-reserved
        // identity stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((TransPlanMaterial) identityMap.get(identity));
        }
        int reservation = identityMap.reserve();
        biz.velmeno.anavi.tmsdg.TransPlanMaterial material = new biz.velmeno.anavi.tmsdg.TransPlanMaterial();
        identityMap.put(reservation, material);
        material.tmmpSn = parcel.readString();
        material.dgstNo = parcel.readString();
        material.mttrNm = parcel.readString();
        // Registers the finished material under the identity read from the parcel, so later
        // references to that number resolve to it.
        identityMap.put(identity, material);
        return material;
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<TransPlanMaterial$$Parcelable> CREATOR = new Creator<TransPlanMaterial$$Parcelable>() {


    @SuppressWarnings("unchecked")
    public TransPlanMaterial$$Parcelable createFromParcel(Parcel parcel) {
        return new TransPlanMaterial$$Parcelable(TransPlanMaterial$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public TransPlanMaterial$$Parcelable[] newArray(int size) {
        return new TransPlanMaterial$$Parcelable[size];
    }
    };
}
