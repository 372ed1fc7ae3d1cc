/*
 * Flattens a TransAdd object graph into an Android Parcel and rebuilds it, sharing one
 * IdentityCollection across the whole graph. Each nested TransAddDrivers, TransAddVialocs,
 * TransAddCars and TransAddMttrs entry goes through the static write and read of its own wrapper.
 * Every instance starts with an int identity, and an identity already seen means only that int is
 * written, so an object appearing twice is written once and read back as the same instance. Lists
 * go out as -1 for null, or as a count followed by the entries. read must consume fields in
 * exactly the order write emits them, which is not declaration order, so any field change needs
 * matching edits in both methods.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class TransAdd$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<TransAdd> {

	/**
	 * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
	 */
	private TransAdd transAdd$$0;

	public TransAdd$$Parcelable(TransAdd transAdd$$2) {
		transAdd$$0 = transAdd$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		// A fresh IdentityCollection per top-level write means identities are shared only within
		// this one parcel.
		write(transAdd$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(TransAdd transAdd$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		// getKey yields -1 when the instance has not yet been written into this parcel; any other
		// value is the identity from its first write.
		int identity$$0 = identityMap$$0.getKey(transAdd$$1);
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			// put registers the instance and returns its new identity; the reader reserves slots
			// in the same order, which keeps both sides numbering instances alike.
			parcel$$1.writeInt(identityMap$$0.put(transAdd$$1));
			if (transAdd$$1.transAddDriversList == null) {
				// -1 marks a null list so read can restore null rather than an empty list; an
				// empty list writes 0 and no entries.
				parcel$$1.writeInt(-1);
			} else {
				// Example: two drivers write 2, then each driver's identity int followed by its
				// fields, or only the identity if that driver was already written earlier in this
				// parcel.
				parcel$$1.writeInt(transAdd$$1.transAddDriversList.size());
				Iterator<TransAddDrivers> iter0 = transAdd$$1.transAddDriversList.iterator();
				while (iter0.hasNext()) {
					TransAddDrivers$$Parcelable.write(iter0.next(), parcel$$1, flags, identityMap$$0);
				}
			}
			parcel$$1.writeString(transAdd$$1.dstnNm);
			if (transAdd$$1.addVialocsList == null) {
				parcel$$1.writeInt(-1);
			} else {
				parcel$$1.writeInt(transAdd$$1.addVialocsList.size());
				Iterator<TransAddVialocs> iter1 = transAdd$$1.addVialocsList.iterator();
				while (iter1.hasNext()) {
					TransAddVialocs$$Parcelable.write(iter1.next(), parcel$$1, flags, identityMap$$0);
				}
			}
			parcel$$1.writeString(transAdd$$1.strtpntGeomX);
			parcel$$1.writeString(transAdd$$1.strtpntGeomY);
			if (transAdd$$1.transAddCarsList == null) {
				parcel$$1.writeInt(-1);
			} else {
				parcel$$1.writeInt(transAdd$$1.transAddCarsList.size());
				Iterator<TransAddCars> iter2 = transAdd$$1.transAddCarsList.iterator();
				while (iter2.hasNext()) {
					TransAddCars$$Parcelable.write(iter2.next(), parcel$$1, flags, identityMap$$0);
				}
			}
			parcel$$1.writeString(transAdd$$1.dstnDetailAddr);
			parcel$$1.writeString(transAdd$$1.strtpntNm);
			parcel$$1.writeString(transAdd$$1.trnsprtPlanNo);
			parcel$$1.writeString(transAdd$$1.startPrarnde);
			parcel$$1.writeString(transAdd$$1.dstnGeomX);
			parcel$$1.writeString(transAdd$$1.startDetailAddr);
			parcel$$1.writeString(transAdd$$1.dstnGeomY);
			parcel$$1.writeString(transAdd$$1.arvlPrarnde);
			if (transAdd$$1.transAddMttrsList == null) {
				parcel$$1.writeInt(-1);
			} else {
				parcel$$1.writeInt(transAdd$$1.transAddMttrsList.size());
				Iterator<TransAddMttrs> iter3 = transAdd$$1.transAddMttrsList.iterator();
				while (iter3.hasNext()) {
					TransAddMttrs$$Parcelable.write(iter3.next(), parcel$$1, flags, identityMap$$0);
				}
			}
			parcel$$1.writeString(transAdd$$1.dstnAddr);
			parcel$$1.writeString(transAdd$$1.bizrno);
			parcel$$1.writeString(transAdd$$1.mxldg);
			parcel$$1.writeString(transAdd$$1.startAddr);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public TransAdd getParcel() {
		return transAdd$$0;
	}

	public static final Parcelable.Creator<TransAdd$$Parcelable> CREATOR = new Parcelable.Creator<TransAdd$$Parcelable>() {
		@Override
		public TransAdd$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
			// Each unparcel starts a new IdentityCollection, matching the fresh one used in
			// writeToParcel.
			return new TransAdd$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
		}

		@Override
		public TransAdd$$Parcelable[] newArray(int size) {
			return new TransAdd$$Parcelable[size];
		}
	};

	public static TransAdd read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$3.readInt();
		// A known identity means this instance was already rebuilt earlier in the parcel, so the
		// existing object is returned instead of a copy.
		if (identityMap$$1.containsKey(identity$$2)) {
			// isReserved flags an identity whose object is still being constructed; the library
			// treats that as an instance loop and aborts with an exception.
			if (identityMap$$1.isReserved(identity$$2))
				throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (TransAdd) identityMap$$1.get(identity$$2);
		} else {
			// The slot is reserved and filled with the empty instance before any field is read, so
			// nested reads that refer back to this identity get this same object.
			int size$$0 = identityMap$$1.reserve();
			TransAdd transAdd$$3 = new TransAdd();
			identityMap$$1.put(size$$0, transAdd$$3);
			ArrayList<TransAddDrivers> arrayList$$1;
			int size$$2 = parcel$$3.readInt();
			// A negative count is the null marker written by write, so the field becomes null.
			if (size$$2 < 0) {
				arrayList$$1 = null;
			} else {
				// The count sets the initial capacity; entries are then read one by one through
				// the element wrapper, each consuming its own identity int first.
				arrayList$$1 = new ArrayList<TransAddDrivers>(size$$2);
				int i$$1 = 0;
				while (i$$1 < size$$2) {
					arrayList$$1.add(TransAddDrivers$$Parcelable.read(parcel$$3, identityMap$$1));
					i$$1++;
				}
			}
			transAdd$$3.transAddDriversList = arrayList$$1;
			transAdd$$3.dstnNm = parcel$$3.readString();
			ArrayList<TransAddVialocs> arrayList$$3;
			int size$$3 = parcel$$3.readInt();
			if (size$$3 < 0) {
				arrayList$$3 = null;
			} else {
				arrayList$$3 = new ArrayList<TransAddVialocs>(size$$3);
				int i$$3 = 0;
				while (i$$3 < size$$3) {
					arrayList$$3.add(TransAddVialocs$$Parcelable.read(parcel$$3, identityMap$$1));
					i$$3++;
				}
			}
			transAdd$$3.addVialocsList = arrayList$$3;
			transAdd$$3.strtpntGeomX = parcel$$3.readString();
			transAdd$$3.strtpntGeomY = parcel$$3.readString();
			ArrayList<TransAddCars> arrayList$$5;
			int size$$4 = parcel$$3.readInt();
			if (size$$4 < 0) {
				arrayList$$5 = null;
			} else {
				arrayList$$5 = new ArrayList<TransAddCars>(size$$4);
				int i$$5 = 0;
				while (i$$5 < size$$4) {
					arrayList$$5.add(TransAddCars$$Parcelable.read(parcel$$3, identityMap$$1));
					i$$5++;
				}
			}
			transAdd$$3.transAddCarsList = arrayList$$5;
			transAdd$$3.dstnDetailAddr = parcel$$3.readString();
			transAdd$$3.strtpntNm = parcel$$3.readString();
			transAdd$$3.trnsprtPlanNo = parcel$$3.readString();
			transAdd$$3.startPrarnde = parcel$$3.readString();
			transAdd$$3.dstnGeomX = parcel$$3.readString();
			transAdd$$3.startDetailAddr = parcel$$3.readString();
			transAdd$$3.dstnGeomY = parcel$$3.readString();
			transAdd$$3.arvlPrarnde = parcel$$3.readString();
			ArrayList<TransAddMttrs> arrayList$$7;
			int size$$5 = parcel$$3.readInt();
			if (size$$5 < 0) {
				arrayList$$7 = null;
			} else {
				arrayList$$7 = new ArrayList<TransAddMttrs>(size$$5);
				int i$$7 = 0;
				while (i$$7 < size$$5) {
					arrayList$$7.add(TransAddMttrs$$Parcelable.read(parcel$$3, identityMap$$1));
					i$$7++;
				}
			}
			transAdd$$3.transAddMttrsList = arrayList$$7;
			transAdd$$3.dstnAddr = parcel$$3.readString();
			transAdd$$3.bizrno = parcel$$3.readString();
			transAdd$$3.mxldg = parcel$$3.readString();
			transAdd$$3.startAddr = parcel$$3.readString();
			// Registers the finished instance under the identity taken from the stream, so later
			// back-references in the parcel resolve to it.
			identityMap$$1.put(identity$$2, transAdd$$3);
			return transAdd$$3;
		}
	}

}
