/*
 * Wraps a TransAddVialocs so it can travel in an Android Parcel through Parceler. write() puts an
 * int identity key first and then the five string fields in a fixed order. read() takes the key
 * and either returns the instance already built for it or builds a new one from the same five
 * strings. One IdentityCollection is shared across a parcel, so the read order must match the
 * write order exactly.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Parcelable;

/**
 * Parceler's form of TransAddVialocs, written like the other checked-in X$$Parcelable classes.
 */
public class TransAddVialocs$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<TransAddVialocs> {

	/**
	 * The wrapped value that getParcel() hands out, set once by the constructor or by CREATOR
	 * after reading.
	 */
	private TransAddVialocs transAddVialocs$$0;

	public TransAddVialocs$$Parcelable(TransAddVialocs transAddVialocs$$2) {
		transAddVialocs$$0 = transAddVialocs$$2;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
		// Each top-level write starts a fresh IdentityCollection, so shared instances are detected
		// only within this one call.
		write(transAddVialocs$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
	}

	public static void write(TransAddVialocs transAddVialocs$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(transAddVialocs$$1);
		// An entry already written in this parcel is written only as its key, so the same instance
		// listed twice comes back as one shared instance.
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			// put() records the instance and gives its new key. A new field must be written here
			// and read in read() at the same position.
			parcel$$1.writeInt(identityMap$$0.put(transAddVialocs$$1));
			parcel$$1.writeString(transAddVialocs$$1.sn);
			parcel$$1.writeString(transAddVialocs$$1.vialocNm);
			parcel$$1.writeString(transAddVialocs$$1.vialocAddr);
			parcel$$1.writeString(transAddVialocs$$1.vialocGeomX);
			parcel$$1.writeString(transAddVialocs$$1.vialocGeomY);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public TransAddVialocs getParcel() {
		return transAddVialocs$$0;
	}

	/**
	 * Android finds this field by name when unparceling, and createFromParcel also starts with an
	 * empty IdentityCollection, as writeToParcel does.
	 */
	public static final Parcelable.Creator<TransAddVialocs$$Parcelable> CREATOR = new Parcelable.Creator<TransAddVialocs$$Parcelable>() {
		@Override
		public TransAddVialocs$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
			return new TransAddVialocs$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
		}

		@Override
		public TransAddVialocs$$Parcelable[] newArray(int size) {
			return new TransAddVialocs$$Parcelable[size];
		}
	};

	public static TransAddVialocs read(android.os.Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$3.readInt();
		if (identityMap$$1.containsKey(identity$$2)) {
			// A key that is only reserved means that instance is still being built, so reading
			// stops with an exception instead of returning a half-read object.
			if (identityMap$$1.isReserved(identity$$2))
				throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (TransAddVialocs) identityMap$$1.get(identity$$2);
		} else {
			// Register the instance before reading its fields, as TransAdd does.
			int size$$0 = identityMap$$1.reserve();
			TransAddVialocs transAddVialocs$$3 = new TransAddVialocs();
			identityMap$$1.put(size$$0, transAddVialocs$$3);
			transAddVialocs$$3.sn = parcel$$3.readString();
			transAddVialocs$$3.vialocNm = parcel$$3.readString();
			transAddVialocs$$3.vialocAddr = parcel$$3.readString();
			transAddVialocs$$3.vialocGeomX = parcel$$3.readString();
			transAddVialocs$$3.vialocGeomY = parcel$$3.readString();
			// Also store it under the key read from the parcel.
			identityMap$$1.put(identity$$2, transAddVialocs$$3);
			return transAddVialocs$$3;
		}
	}

}
