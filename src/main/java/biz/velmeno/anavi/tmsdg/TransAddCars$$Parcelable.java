/*
 * Writes and reads a TransAddCars through an Android Parcel, either standalone through CREATOR or
 * nested inside TransAdd$$Parcelable via the static write and read, which share the caller's
 * IdentityCollection. Each instance is preceded by its identity int, and a repeat occurrence
 * writes only that int. The three strings follow as sn, carRegNo, vhcleClCd, and read must take
 * them in that same order.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcelable;

public class TransAddCars$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<TransAddCars> {

	private TransAddCars transAddCars$$0;

	public TransAddCars$$Parcelable(TransAddCars transAddCars$$2) {
		transAddCars$$0 = transAddCars$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		write(transAddCars$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(TransAddCars transAddCars$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(transAddCars$$1);
		// Already written in this parcel, so only the bare identity goes out and the reader
		// returns the earlier instance.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(transAddCars$$1));
			parcel$$1.writeString(transAddCars$$1.sn);
			parcel$$1.writeString(transAddCars$$1.carRegNo);
			parcel$$1.writeString(transAddCars$$1.vhcleClCd);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public TransAddCars getParcel() {
		return transAddCars$$0;
	}

	public static final Parcelable.Creator<TransAddCars$$Parcelable> CREATOR = new Parcelable.Creator<TransAddCars$$Parcelable>() {
		@Override
		public TransAddCars$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
			return new TransAddCars$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
		}

		@Override
		public TransAddCars$$Parcelable[] newArray(int size) {
			return new TransAddCars$$Parcelable[size];
		}
	};

	public static TransAddCars read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$3.readInt();
		// A known identity returns the existing car, and a reserved one aborts as an instance
		// loop.
		if (identityMap$$1.containsKey(identity$$2)) {
			if (identityMap$$1.isReserved(identity$$2))
				throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (TransAddCars) identityMap$$1.get(identity$$2);
		} else {
			// Registering the empty instance before reading fields keeps the reader's numbering in
			// step with the writer, which assigned this identity before writing fields.
			int size$$0 = identityMap$$1.reserve();
			TransAddCars transAddCars$$3 = new TransAddCars();
			identityMap$$1.put(size$$0, transAddCars$$3);
			transAddCars$$3.sn = parcel$$3.readString();
			transAddCars$$3.carRegNo = parcel$$3.readString();
			transAddCars$$3.vhcleClCd = parcel$$3.readString();
			// Final registration under the identity read from the stream, for later
			// back-references.
			identityMap$$1.put(identity$$2, transAddCars$$3);
			return transAddCars$$3;
		}
	}

}
