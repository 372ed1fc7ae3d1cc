/*
 * Flattens a TransPlan, along with its material and via-point lists, into an Android Parcel and
 * rebuilds it from one. writeToParcel and CREATOR each start a fresh IdentityCollection and hand
 * it to the static write or read. Those pass the same map down to the TransPlanMaterial and
 * TransPlanViaPoint wrappers, so every object in one plan shares one numbering. read must consume
 * values in exactly the order write produces them. Each list goes out as a count followed by its
 * elements, with -1 marking a null list.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TransPlan$$Parcelable
        implements Parcelable, ParcelWrapper<biz.velmeno.anavi.tmsdg.TransPlan>
{

    private biz.velmeno.anavi.tmsdg.TransPlan transPlan;

    public TransPlan$$Parcelable(biz.velmeno.anavi.tmsdg.TransPlan plan) {
        transPlan = plan;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void writeToParcel(Parcel parcel, int flags) {
        write(transPlan, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity int always comes first. If the map already holds this plan, only that int is
     * written; otherwise the plan is registered under a new identity and all its fields follow.
     */
    public static void write(TransPlan plan, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(plan);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(plan);
            parcel.writeInt(identity);
            // The order of these calls is the wire format. read takes the same values in the same
            // sequence, so adding, dropping or moving one entry on only one side shifts every
            // later value.
            parcel.writeString(plan.opratCd);
            parcel.writeString(plan.drverQualfNo);
            parcel.writeString(plan.dstnNm);
            parcel.writeString(plan.dstnY);
            parcel.writeString(plan.qualfNo);
            parcel.writeString(plan.carWeight);
            parcel.writeString(plan.biz_reg_no);
            parcel.writeString(plan.telNo);
            parcel.writeString(plan.strtpntNm);
            parcel.writeString(plan.trnsprtPlanNo);
            parcel.writeString(plan.startPrarnde);
            parcel.writeInt(plan.carUTurn);
            parcel.writeString(plan.drverNm);

            // List<TransPlanMaterial> 처리
            if (plan.tpsMttrPlans == null) {
                // -1 keeps null apart from empty: a null list writes -1 and reads back as null,
                // while an empty list writes 0 and reads back as an empty ArrayList.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(plan.tpsMttrPlans.size());
                for (TransPlanMaterial transPlanMaterial : plan.tpsMttrPlans)
                {
                    // The shared identityMap means a material object listed twice is written in
                    // full once and as its bare identity int the second time.
                    TransPlanMaterial$$Parcelable.write(transPlanMaterial, parcel, flags, identityMap);
                }
            }

            parcel.writeString(plan.carHeight);
            parcel.writeString(plan.arvlPrarnde);
            parcel.writeString(plan.dstnX);
            parcel.writeString(plan.carLength);
            parcel.writeString(plan.center_no);
            parcel.writeString(plan.strtpntX);

            // List<TransPlanViaPoint> 처리
            if (plan.tpsVialocPlans == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(plan.tpsVialocPlans.size());
                for (TransPlanViaPoint trnsViaPoint : plan.tpsVialocPlans) {
                    TransPlanViaPoint$$Parcelable.write(trnsViaPoint, parcel, flags, identityMap);
                }
            }

            parcel.writeString(plan.stdrDe);
            parcel.writeString(plan.strtpntY);

        }
    }

    public biz.velmeno.anavi.tmsdg.TransPlan getParcel() {
        return transPlan;
    }

    /**
     * Mirrors write. If the first int is an identity already in the map, the earlier instance is
     * returned and nothing more is read. Otherwise a new plan is registered and its fields are
     * filled in write order.
     */
    public static biz.velmeno.anavi.tmsdg.TransPlan read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // An identity still marked reserved has no finished instance behind it, so read stops
            // with ParcelerRuntimeException rather than return it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((TransPlan) identityMap.get(identity));
        }
        int reservation = identityMap.reserve();
        biz.velmeno.anavi.tmsdg.TransPlan plan = new biz.velmeno.anavi.tmsdg.TransPlan();
        identityMap.put(reservation, plan);
        plan.opratCd = parcel.readString();
        plan.drverQualfNo = parcel.readString();
        plan.dstnNm = parcel.readString();
        plan.dstnY = parcel.readString();
        plan.qualfNo = parcel.readString();
        plan.carWeight = parcel.readString();
        plan.biz_reg_no = parcel.readString();
        plan.telNo = parcel.readString();
        plan.strtpntNm = parcel.readString();
        plan.trnsprtPlanNo = parcel.readString();
        plan.startPrarnde = parcel.readString();
        plan.carUTurn = parcel.readInt();
        plan.drverNm = parcel.readString();

        // List<TransPlanMaterial> 처리
        int iSize = parcel.readInt();
        ArrayList<TransPlanMaterial> materials = null;
        // A negative count, which write emits only for a null list, restores null. A count of 3
        // allocates a list of capacity 3 and reads three materials in a row.
        if (iSize < 0) {
            materials = null;
        } else {
            materials = new ArrayList<TransPlanMaterial>(iSize);
            for(int i=0; i<iSize; i++) {
                materials.add(TransPlanMaterial$$Parcelable.read(parcel, identityMap));
            }
        }
        plan.tpsMttrPlans = materials;

        plan.carHeight = parcel.readString();
        plan.arvlPrarnde = parcel.readString();
        plan.dstnX = parcel.readString();
        plan.carLength = parcel.readString();
        plan.center_no = parcel.readString();
        plan.strtpntX = parcel.readString();

        // List<TransPlanViaPoint> 처리
        int iSize_1 = parcel.readInt();
        ArrayList<TransPlanViaPoint> viaPoints = null;
        if (iSize_1 < 0) {
            viaPoints = null;
        } else {
            viaPoints = new ArrayList<TransPlanViaPoint>(iSize_1);
            for(int i=0; i<iSize_1; i++) {
                viaPoints.add(TransPlanViaPoint$$Parcelable.read(parcel, identityMap));
            }
        }
        plan.tpsVialocPlans = viaPoints;

        plan.stdrDe = parcel.readString();
        plan.strtpntY = parcel.readString();


        // Binds the identity read from the parcel to the finished plan, so later references to
        // that number in this read resolve to this instance.
        identityMap.put(identity, plan);
        return plan;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild the wrapper on the receiving side. Each
     * call starts its own identity map, so identities never carry over between parcels.
     */
    public static final Creator<TransPlan$$Parcelable> CREATOR = new Creator<TransPlan$$Parcelable>() {


    @SuppressWarnings("unchecked")
    public TransPlan$$Parcelable createFromParcel(Parcel parcel) {
        return new TransPlan$$Parcelable(TransPlan$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public TransPlan$$Parcelable[] newArray(int size) {
        return new TransPlan$$Parcelable[size];
    }
    };
}
