/*
 * Writes and reads a TransAddDrivers through an Android Parcel, used standalone through CREATOR or
 * nested from the driver list in TransAdd$$Parcelable with a shared IdentityCollection. Each
 * instance is prefixed by its identity int, and a repeat writes only that int and reads back as
 * the same object. The fields follow in the fixed order driverNm, drverQualfNo, drverTelno,
 * m_nDrverType, sn, and read mirrors that order.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcelable;

public class TransAddDrivers$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<TransAddDrivers> {

	private TransAddDrivers transAddDrivers$$0;

	public TransAddDrivers$$Parcelable(TransAddDrivers transAddDrivers$$2) {
		transAddDrivers$$0 = transAddDrivers$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		write(transAddDrivers$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(TransAddDrivers transAddDrivers$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(transAddDrivers$$1);
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(transAddDrivers$$1));
			parcel$$1.writeString(transAddDrivers$$1.driverNm);
			parcel$$1.writeString(transAddDrivers$$1.drverQualfNo);
			parcel$$1.writeString(transAddDrivers$$1.drverTelno);
			// The int is written with writeInt and must be read with readInt at the same position;
			// reading it out of step with the string reads would shift every later field.
			parcel$$1.writeInt(transAddDrivers$$1.m_nDrverType);
			parcel$$1.writeString(transAddDrivers$$1.sn);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public TransAddDrivers getParcel() {
		return transAddDrivers$$0;
	}

	public static final Parcelable.Creator<TransAddDrivers$$Parcelable> CREATOR = new Parcelable.Creator<TransAddDrivers$$Parcelable>() {
		@Override
		public TransAddDrivers$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
			// A new IdentityCollection per standalone unparcel, matching the one writeToParcel
			// creates.
			return new TransAddDrivers$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
		}

		@Override
		public TransAddDrivers$$Parcelable[] newArray(int size) {
			return new TransAddDrivers$$Parcelable[size];
		}
	};

	public static TransAddDrivers read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$3.readInt();
		if (identityMap$$1.containsKey(identity$$2)) {
			// A reserved identity aborts as an instance loop; a filled one returns the driver
			// already rebuilt.
			if (identityMap$$1.isReserved(identity$$2))
				throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (TransAddDrivers) identityMap$$1.get(identity$$2);
		} else {
			// Registering before the fields are read keeps the reader's numbering aligned with the
			// writer's.
			int size$$0 = identityMap$$1.reserve();
			TransAddDrivers transAddDrivers$$3 = new TransAddDrivers();
			identityMap$$1.put(size$$0, transAddDrivers$$3);
			transAddDrivers$$3.driverNm = parcel$$3.readString();
			transAddDrivers$$3.drverQualfNo = parcel$$3.readString();
			transAddDrivers$$3.drverTelno = parcel$$3.readString();
			transAddDrivers$$3.m_nDrverType = parcel$$3.readInt();
			transAddDrivers$$3.sn = parcel$$3.readString();
			identityMap$$1.put(identity$$2, transAddDrivers$$3);
			return transAddDrivers$$3;
		}
	}

}
